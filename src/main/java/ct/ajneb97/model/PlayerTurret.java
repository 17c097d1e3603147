/*
 * Models one placed turret owned by a player: its type name, level, location, targeting flags,
 * health, whitelist, owner and ammo. Ammo is held as a list of numbered pages, each a list of
 * slots with amounts. The decrease, lookup and total methods walk that list, and
 * generateAmmoInventoryFromAmmo builds one from a plain count. Each turret owns a TurretCooldown.
 * The constructor starts it. upgrade and restartCooldown rebuild it from the definition found by
 * turretName in the turret manager and from main-config flags, and remove finishes it.
 */
package ct.ajneb97.model;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.configs.MainConfigManager;
import ct.ajneb97.model.estructura.Turret;
import ct.ajneb97.model.estructura.TurretAttackPriority;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

public class PlayerTurret {
	private String turretName;
	private int turretLevel;
	private Location location;
	private boolean attackMonsters;
	private boolean attackPlayers;
	private boolean attackAnimals;
	private boolean attackOthers;
	private TurretAttackPriority priority;
	private boolean enabled;

	private int ammo;
	/**
	 * Kept in ascending page-number order by addAmmoInventoryPage, so decreaseAmmo, which works on
	 * the last entry, draws from the highest page first.
	 */
	private List<PlayerTurretAmmoInventoryPage> ammoInventoryPages;

	private boolean infiniteAmmo;
	private int currentHealth;
	private int maxHealth;
    private long activationDelayMillis;
    private List<String> whitelistedPlayers;
	private String ownerUUID;
	private String ownerName;
	private TurretCooldown cooldown;
	private TurretHologram turretHologram;
	
	public PlayerTurret(String turretName,int turretLevel, Location location, boolean attackMonsters, boolean attackPlayers,
					    boolean attackAnimals, boolean attackOthers, TurretAttackPriority priority, boolean enabled,
						int ammo, boolean infiniteAmmo, List<String> whitelistedPlayers, String ownerUUID, String ownerName, ComplexTurrets plugin,
						int currentHealth, List<PlayerTurretAmmoInventoryPage> ammoInventoryPages, long activationDelayMillis) {
		this.turretName = turretName;
		this.turretLevel = turretLevel;
		this.location = location;
		this.attackMonsters = attackMonsters;
		this.attackPlayers = attackPlayers;
		this.attackAnimals = attackAnimals;
		this.attackOthers = attackOthers;
		this.priority = priority;
		this.enabled = enabled;
		this.ammo = ammo;
		this.infiniteAmmo = infiniteAmmo;
		this.whitelistedPlayers = whitelistedPlayers;
		this.ownerUUID = ownerUUID;
		this.ownerName = ownerName;
		this.currentHealth = currentHealth;
		// Max health is seeded from the starting health; only upgrade replaces it with the
		// manager's value for the level.
		this.maxHealth = currentHealth;
		this.ammoInventoryPages = ammoInventoryPages;
		this.activationDelayMillis = activationDelayMillis;
		// Called after every field is set, since startCooldown reads turretName and turretLevel
		// and hands this object to the new TurretCooldown.
		startCooldown(plugin);
	}

	public boolean isAttackMonsters() {
		return attackMonsters;
	}

	public void setAttackMonsters(boolean attackMonsters) {
		this.attackMonsters = attackMonsters;
	}

	public boolean isAttackPlayers() {
		return attackPlayers;
	}

	public void setAttackPlayers(boolean attackPlayers) {
		this.attackPlayers = attackPlayers;
	}

	public Location getLocation() {
		return location;
	}

	public String getOwnerUUID() {
		return ownerUUID;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public String getTurretName() {
		return turretName;
	}

	public void setTurretName(String turretName) {
		this.turretName = turretName;
	}

	public int getTurretLevel() {
		return turretLevel;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public boolean isAttackAnimals()
	{
		return attackAnimals;
	}

	public void setAttackAnimals(boolean attackAnimals)
	{
		this.attackAnimals = attackAnimals;
	}

	public boolean isAttackOthers()
	{
		return attackOthers;
	}

	public void setAttackOthers(boolean attackOthers)
	{
		this.attackOthers = attackOthers;
	}

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

	public boolean isInfiniteAmmo() {
		return infiniteAmmo;
	}

	public void setInfiniteAmmo(boolean infiniteAmmo){
		this.infiniteAmmo = infiniteAmmo;
	}
	public List<String> getWhitelistedPlayers(){
		return whitelistedPlayers;
	}
	public void setWhitelistedPlayers(List<String> whitelistedPlayers){this.whitelistedPlayers = whitelistedPlayers;}

	public int getCurrentHealth() {
        return currentHealth;
    }

    public void setCurrentHealth(int currentHealth) {
        this.currentHealth = currentHealth;
    }

	public TurretAttackPriority getPriority() {
		return priority;
	}

	public void setPriority(TurretAttackPriority priority) {
		this.priority = priority;
	}

    /**
     * Takes the targeting flags, priority and enabled state from the definition's defaults. It
     * starts with zero ammo, no infinite ammo, an empty whitelist and no ammo pages; both lists
     * are new ArrayLists, so later adds work.
     */
    public static PlayerTurret createDefault(String turretName, int level, Location location, String ownerUUID, String ownerName,
											 ComplexTurrets plugin, int currentHealth, Turret turret, long activationDelayMillis){
		return new PlayerTurret(turretName,level,location,
				turret.isAttackMonstersDefault(),
				turret.isAttackPlayersDefault(),
				turret.isAttackAnimalsDefault(),
				turret.isAttackOthersDefault(),
				turret.getAttackPriorityDefault(),
				turret.isEnabledDefault(),
				0,
				false,
				new ArrayList<>(),
				ownerUUID,
				ownerName ,
				plugin,
				currentHealth,
				new ArrayList<>(),
				activationDelayMillis);
	}
	
	/**
	 * Returns without touching cooldown when turretName has no definition, so a turret built that
	 * way keeps a null cooldown. Otherwise a new TurretCooldown is configured through update with
	 * the definition, the level and four main-config flags, and only then started.
	 */
	public void startCooldown(ComplexTurrets plugin) {
		Turret turret = plugin.getTurretsManager().getTurret(turretName);
		if(turret == null) {
			return;
		}
		MainConfigManager mainConfigManager = plugin.getConfigsManager().getMainConfigManager();
		cooldown = new TurretCooldown(plugin, this);
		cooldown.update(turret, turretLevel, mainConfigManager.isEnableTurretsOnlyWhenOwnerIsOnline(), mainConfigManager.isAllyProtection(), mainConfigManager.isIgnoreDamageToInvisiblePlayers(), mainConfigManager.isWallsBetterCheck());
		cooldown.start();
	}
	
	/**
	 * The level is incremented first, so both the max health lookup and the rebuilt cooldown use
	 * the new level; current health is left unchanged.
	 */
	public void upgrade(ComplexTurrets plugin) {
		turretLevel++;

		maxHealth = plugin.getTurretsManager().getMaxHealthTurret(turretName,turretLevel);
		restartCooldown(plugin);
	}
	
	/**
	 * Expects a cooldown from an earlier successful startCooldown; the old one is finished before
	 * startCooldown replaces the field.
	 */
	public void restartCooldown(ComplexTurrets plugin) {
		cooldown.finish();
		startCooldown(plugin);
	}
	
	public void remove() {
		cooldown.finish();
	}

	public TurretCooldown getCooldown() {
		return cooldown;
	}

	/**
	 * Takes one unit from the last slot of the last page. If that slot holds 5 it becomes 4. If it
	 * holds 1 it is zeroed and removed, and the page is dropped when its remaining slots sum to 0.
	 * An already empty last page is removed without consuming anything, and with no pages the call
	 * does nothing.
	 */
	public void decreaseAmmo() {
		if(ammoInventoryPages.isEmpty()){
			return;
		}
		PlayerTurretAmmoInventoryPage pageObject = ammoInventoryPages.get(ammoInventoryPages.size()-1);
		List<PlayerTurretAmmoInventorySlot> slots = pageObject.getSlots();
		if(slots.isEmpty()){
			ammoInventoryPages.remove(ammoInventoryPages.size()-1);
			return;
		}
		PlayerTurretAmmoInventorySlot slot = slots.get(slots.size()-1);
		if(slot.getAmount() <= 1){
			slot.setAmount(0);
			slots.remove(slots.size()-1);
			if(getPageAmmo(pageObject) == 0){
				ammoInventoryPages.remove(ammoInventoryPages.size()-1);
			}
		}else{
			slot.setAmount(slot.getAmount()-1);
		}

	}

	/**
	 * Matches by page number, not list index, and returns the first match or null.
	 */
	public PlayerTurretAmmoInventoryPage getAmmoInventoryPage(int page){
		for(PlayerTurretAmmoInventoryPage ammoPage : ammoInventoryPages){
			if(ammoPage.getPage() == page) {
				return ammoPage;
			}
		}
		return null;
	}

	/**
	 * Checks pages page+1 through maxPages+1 for ammo; for example, page 1 and maxPages 3 check
	 * pages 2, 3 and 4. Missing pages are skipped.
	 */
	public boolean isMoreAmmoInNextPages(int page, int maxPages) {
		for(int i=page-1;i<maxPages;i++){
			PlayerTurretAmmoInventoryPage ammoPage = getAmmoInventoryPage(i+2);
			if(ammoPage != null){
				if(getPageAmmo(ammoPage) > 0){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Sums the slot amounts on the page; a page with no slots gives 0.
	 */
	public int getPageAmmo(PlayerTurretAmmoInventoryPage pageObject) {
		int total = 0;
		for(PlayerTurretAmmoInventorySlot slot : pageObject.getSlots()){
			total+=slot.getAmount();
		}
		return total;
	}

	/**
	 * Recomputed from the pages on every call; with no pages the result is 0.
	 */
	public int getTotalAmmo() {
		int total = 0;
		for(PlayerTurretAmmoInventoryPage pageObject : ammoInventoryPages){
			total+=getPageAmmo(pageObject);
		}
		return total;
	}

	/**
	 * Only exactly zero health makes the turret not damageable.
	 */
	public boolean isDamageable() {
        if (this.currentHealth == 0) return false;

        return true;
    }

	/**
	 * True only when current health equals max health exactly.
	 */
	public boolean isMaxHealth(){
		if (this.currentHealth == this.maxHealth) return true;
		return false;
	}
	public int getMaxHealth(){return  maxHealth;}

	public TurretHologram getTurretHologram() {
		return turretHologram;
	}

	public void setTurretHologram(TurretHologram turretHologram) {
		this.turretHologram = turretHologram;
	}

    public List<PlayerTurretAmmoInventoryPage> getAmmoInventoryPages() {
		return ammoInventoryPages;
    }

	public void setAmmoInventoryPages(List<PlayerTurretAmmoInventoryPage> ammoInventoryPages) {
		this.ammoInventoryPages = ammoInventoryPages;
	}

	public long getActivationDelayMillis() {
		return activationDelayMillis;
	}
	
	/**
	 * Appends the page and then re-sorts the whole list by page number with a pairwise exchange.
	 * Example: pages [1,3] plus 2 gives [1,3,2]; comparing index 1 with index 2 swaps them to
	 * [1,2,3]. A duplicate page number is kept as a separate entry.
	 */
	public void addAmmoInventoryPage(PlayerTurretAmmoInventoryPage pageObject){
		ammoInventoryPages.add(pageObject);
		
		for(int i = 0; i < ammoInventoryPages.size(); i++){
			for(int j = i + 1; j < ammoInventoryPages.size(); j++){
				PlayerTurretAmmoInventoryPage p1 = ammoInventoryPages.get(i);
				PlayerTurretAmmoInventoryPage p2 = ammoInventoryPages.get(j);

				if(p1.getPage() > p2.getPage()){
					
					ammoInventoryPages.set(j, p1);
					ammoInventoryPages.set(i, p2);
				}
			}
		}

	}

	/**
	 * Removes only the first page with that number; if none matches, nothing changes.
	 */
	public void removeAmmoInventoryPage(int page){
		for(int i = 0; i < ammoInventoryPages.size(); i++){
			if(ammoInventoryPages.get(i).getPage() == page){
				ammoInventoryPages.remove(i);
				break;
			}
		}
	}

	/**
	 * Lays ammo out as stacks of 64, 45 slots per page, with any leftover in the next free slot.
	 * Example: 3000 gives 46 full stacks and 56 left over. Page 1 gets slots 0 to 44, and page 2
	 * gets slot 0 with 64 and slot 1 with 56. Zero ammo yields a single empty page 1.
	 */
	public static List<PlayerTurretAmmoInventoryPage> generateAmmoInventoryFromAmmo(int ammo) {
		List<PlayerTurretAmmoInventoryPage> ammoPages = new ArrayList<>();
		ammoPages.add(new PlayerTurretAmmoInventoryPage(1,new ArrayList<>()));
		int amountOf64 = 0;
		int remaining = 0;
		// Counts full stacks and the leftover; the else branch brings ammo to 0, which ends the
		// loop.
		while(ammo != 0){
			if(ammo >= 64){
				amountOf64++;
				ammo -= 64;
			}else{
				remaining = ammo;
				ammo -= ammo;
			}
		}

		int slot = 0;
		int maxSlot = 44;

		int page = 1;
		List<PlayerTurretAmmoInventorySlot> slots = new ArrayList<>();
		while(amountOf64 != 0){
			slots.add(new PlayerTurretAmmoInventorySlot(slot,64));
			slot++;
			amountOf64--;

			// After the 45th stack on a page it is stored and a fresh page is begun. With exactly
			// 45 stacks, the new page 2 stays empty unless a leftover fills its slot 0.
			if(slot > maxSlot){
				ammoPages.get(ammoPages.size()-1).setSlots(slots);
				page++;
				ammoPages.add(new PlayerTurretAmmoInventoryPage(page,new ArrayList<>()));
				slot = 0;
				slots = new ArrayList<>();
			}
		}
		// Stores the slots of the page still being filled, which may be none.
		ammoPages.get(ammoPages.size()-1).setSlots(slots);

		if(remaining != 0){
			PlayerTurretAmmoInventoryPage lastPage = ammoPages.get(ammoPages.size()-1);
			int amountSlots = lastPage.getSlots().size();
			if(amountSlots > maxSlot){
				PlayerTurretAmmoInventorySlot slotObject = new PlayerTurretAmmoInventorySlot(0,remaining);
				PlayerTurretAmmoInventoryPage pageObject = new PlayerTurretAmmoInventoryPage(ammoPages.size()+1,new ArrayList<>());
				pageObject.getSlots().add(slotObject);
				ammoPages.add(pageObject);
			}else{
				// The slot index equals the number of slots already on the page, placing the
				// leftover right after the last full stack.
				PlayerTurretAmmoInventorySlot slotObject = new PlayerTurretAmmoInventorySlot(amountSlots,remaining);
				lastPage.getSlots().add(slotObject);
			}
		}

		return ammoPages;
	}
}
