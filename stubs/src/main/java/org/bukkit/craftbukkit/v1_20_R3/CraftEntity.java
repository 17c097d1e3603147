// Stand-in for the game server: every entity (mobs, players, NPCs, arrows, items, TNT) with health, damage, metadata, effects and, for players, inventory and permissions.
package org.bukkit.craftbukkit.v1_20_R3;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.*;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.permissions.PermissionAttachmentInfo;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;

class CraftEntity implements Entity {
    // max health, width, height, dropped experience, then the drops
    private static final Map<EntityType, Object[]> KINDS = new EnumMap<>(EntityType.class);
    static {
        Object[][] kinds = {{EntityType.PLAYER, 20, .6, 1.8, 0}, {EntityType.ZOMBIE, 20, .6, 1.95, 5, Material.ROTTEN_FLESH},
            {EntityType.SKELETON, 20, .6, 1.99, 5, Material.BONE, Material.ARROW}, {EntityType.CREEPER, 20, .6, 1.7, 5, Material.GUNPOWDER},
            {EntityType.SPIDER, 16, 1.4, .9, 5, Material.STRING}, {EntityType.SLIME, 4, 1.04, 1.04, 2, Material.SLIME_BALL},
            {EntityType.COW, 10, .9, 1.4, 1, Material.LEATHER}, {EntityType.PIG, 10, .9, .9, 1, Material.PORKCHOP},
            {EntityType.SHEEP, 8, .9, 1.3, 1, Material.WHITE_WOOL}, {EntityType.CHICKEN, 4, .4, .7, 1, Material.FEATHER},
            {EntityType.WOLF, 8, .6, .85, 1}, {EntityType.VILLAGER, 20, .6, 1.95, 0}, {EntityType.IRON_GOLEM, 100, 1.4, 2.7, 0, Material.IRON_INGOT},
            {EntityType.ARMOR_STAND, 20, .5, 1.975, 0}, {EntityType.ARROW, 0, .5, .5, 0}, {EntityType.DROPPED_ITEM, 0, .25, .25, 0},
            {EntityType.PRIMED_TNT, 0, .98, .98, 0}};
        for (Object[] k : kinds) KINDS.put((EntityType) k[0], k);
    }

    CraftServer server;
    EntityType type;
    Location location;
    int id;
    UUID uuid;
    String name;
    boolean dead, online, blocking;
    Vector velocity = new Vector();
    int fireTicks, freezeTicks, maxNoDamageTicks = 20, noDamageTicks;
    double health, maxHealth, lastDamage;
    final MetaStore meta = new MetaStore();
    final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    final ItemStack[] armor = new ItemStack[6]; // hand, off hand, boots, leggings, chestplate, helmet of mobs
    GameMode gameMode = GameMode.SURVIVAL;
    final Map<String, Boolean> permissions = new LinkedHashMap<>();
    CraftInventory inventory;
    CraftInventoryView openView;
    ItemStack cursor, itemStack;
    AnimalTamer owner;
    ProjectileSource shooter;

    static CraftEntity create(CraftServer server, EntityType type, Location location) {
        CraftEntity e = switch (type) {
            case PLAYER -> new CraftPlayer();
            case ZOMBIE -> new CraftZombie();
            case SKELETON -> new CraftSkeleton();
            case CREEPER -> new CraftCreeper();
            case SPIDER -> new CraftSpider();
            case SLIME -> new CraftSlime();
            case COW -> new CraftCow();
            case PIG -> new CraftPig();
            case SHEEP -> new CraftSheep();
            case CHICKEN -> new CraftChicken();
            case WOLF -> new CraftWolf();
            case VILLAGER -> new CraftVillager();
            case IRON_GOLEM -> new CraftIronGolem();
            case ARMOR_STAND -> new CraftArmorStand();
            case ARROW -> new CraftArrow();
            case DROPPED_ITEM -> new CraftItem();
            case PRIMED_TNT -> new CraftTNTPrimed();
        };
        e.server = server; e.type = type; e.location = location;
        e.id = server.nextEntityId++;
        // A name-based UUID made from the entity number, so every run repeats the same ids,
        // whereas the server gives entities random UUIDs.
        e.uuid = UUID.nameUUIDFromBytes(("Entity:" + e.id).getBytes(StandardCharsets.UTF_8));
        e.health = e.maxHealth = kind(type, 1);
        if (e instanceof HumanEntity) e.inventory = new CraftInventory((HumanEntity) e, 41, "Inventory");
        ((CraftWorld) location.getWorld()).entities.add(e);
        return e;
    }

    static double kind(EntityType type, int i) { return ((Number) KINDS.get(type)[i]).doubleValue(); }

    /** How the console names this entity, e.g. "ZOMBIE #3" or "Steve". */
    String label() { return type == EntityType.PLAYER ? name : type + " #" + id; }

    boolean intersects(Location l, double x, double y, double z) {
        double w = kind(type, 2) / 2, dx = Math.abs(location.getX() - l.getX()), dz = Math.abs(location.getZ() - l.getZ());
        return !dead && dx < x + w && dz < z + w && location.getY() < l.getY() + y && location.getY() + kind(type, 3) > l.getY() - y;
    }

    void tick() {
        if (noDamageTicks > 0) noDamageTicks--;
        if (freezeTicks > 0) freezeTicks = Math.max(0, freezeTicks - 2);
        if (fireTicks > 0 && --fireTicks % 20 == 0) damage(1, null, DamageCause.FIRE_TICK);
        for (PotionEffect e : new ArrayList<>(effects.values())) {
            if (e.getDuration() <= 1) effects.remove(e.getType());
            else effects.put(e.getType(), new PotionEffect(e.getType(), e.getDuration() - 1, e.getAmplifier()));
        }
    }

    /** Damage as the server deals it: no-damage ticks, the damage event, then health; at 0 the entity dies. */
    void damage(double amount, Entity damager, DamageCause cause) {
        if (!(this instanceof LivingEntity) || dead || (type == EntityType.PLAYER && gameMode != GameMode.SURVIVAL && gameMode != GameMode.ADVENTURE)) return;
        boolean hurtAgain = noDamageTicks > maxNoDamageTicks / 2f;
        if (hurtAgain && amount <= lastDamage) return;
        EntityDamageEvent event = damager == null ? new EntityDamageEvent(this, cause, amount) : new EntityDamageByEntityEvent(damager, this, cause, amount);
        server.callEvent(event);
        if (event.isCancelled()) return;
        double applied = hurtAgain ? amount - lastDamage : amount;
        lastDamage = amount;
        if (!hurtAgain) noDamageTicks = maxNoDamageTicks;
        health = Math.max(0, health - applied);
        if (health == 0) die();
    }

    void die() {
        if (dead) return;
        List<ItemStack> drops = new ArrayList<>();
        Object[] kind = KINDS.get(type);
        for (int i = 5; i < kind.length; i++) drops.add(new ItemStack((Material) kind[i]));
        EntityDeathEvent event = new EntityDeathEvent((LivingEntity) this, drops, (int) kind(type, 4));
        // A player is never marked dead here: it stays where it is with full health and gets a
        // plain EntityDeathEvent, whereas the server fires PlayerDeathEvent and waits for a
        // respawn.
        dead = type != EntityType.PLAYER;
        server.callEvent(event);
        if (!dead) {
            server.out.println(name + " died");
            health = maxHealth; fireTicks = 0; freezeTicks = 0; effects.clear();
            return;
        }
        server.out.println(label() + " died" + (event.getDroppedExp() > 0 ? " (" + event.getDroppedExp() + " exp)" : ""));
        world().entities.remove(this);
        for (ItemStack drop : event.getDrops()) world().dropItemNaturally(location, drop);
    }

    CraftWorld world() { return (CraftWorld) location.getWorld(); }

    void teleport(Location to) {
        world().entities.remove(this);
        location = to.clone();
        world().entities.add(this);
    }

    // ---- entities ----
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    /**
     * The velocity is only stored; tick never moves the entity by it, unlike the server.
     */
    public void setVelocity(Vector v) { velocity = v.clone(); }
    public UUID getUniqueId() { return uuid; }
    public void setFireTicks(int ticks) { fireTicks = ticks; }
    public void setFreezeTicks(int ticks) { freezeTicks = ticks; }
    public void remove() {
        dead = true;
        world().entities.remove(this);
    }
    public boolean isDead() { return dead; }
    public void setMetadata(String key, MetadataValue value) { meta.set(key, value); }
    public List<MetadataValue> getMetadata(String key) { return meta.get(key); }
    public boolean hasMetadata(String key) { return meta.has(key); }
    public void removeMetadata(String key, Plugin plugin) { meta.remove(key, plugin); }

    // ---- command sender, permissions ----
    public void sendMessage(String message) {
        if (type == EntityType.PLAYER && message != null) for (String line : CraftServer.plain(message).split("\n")) server.out.println("[" + name + "] " + line);
    }
    public String getName() {
        if (name != null) return name;
        // Built from the enum constant, e.g. IRON_GOLEM gives "Iron golem", whereas the server
        // uses the entity's display name.
        String n = type.name().replace('_', ' ').toLowerCase();
        return Character.toUpperCase(n.charAt(0)) + n.substring(1);
    }
    public Player.Spigot spigot() {
        return new Player.Spigot() {
            @Override
            public void sendMessage(BaseComponent... components) {
                StringBuilder s = new StringBuilder(BaseComponent.toPlainText(components));
                for (BaseComponent c : components) {
                    if (c.getHoverEvent() != null) for (net.md_5.bungee.api.chat.hover.content.Content content : c.getHoverEvent().getContents())
                        if (content instanceof net.md_5.bungee.api.chat.hover.content.Text t)
                            s.append(" <hover: ").append((t.getValue() instanceof BaseComponent[] b ? BaseComponent.toPlainText(b) : String.valueOf(t.getValue())).replace("\n", " | ")).append('>');
                    if (c.getClickEvent() != null) s.append(" <click: ").append(c.getClickEvent().getValue()).append('>');
                }
                CraftEntity.this.sendMessage(s.toString());
            }
        };
    }
    public boolean hasPermission(String node) {
        // Only nodes set on this entity count, and any other node falls back to op status; the
        // server also applies a registered permission's default and child nodes.
        Boolean value = permissions.get(node.toLowerCase());
        return value != null ? value : isOp();
    }
    public Set<PermissionAttachmentInfo> getEffectivePermissions() {
        Set<PermissionAttachmentInfo> result = new LinkedHashSet<>();
        permissions.forEach((node, value) -> result.add(new PermissionAttachmentInfo(this, node, null, value)));
        return result;
    }
    public boolean isOp() { return type == EntityType.PLAYER && server.ops.contains(uuid); }

    // ---- living ----
    public void damage(double amount) { damage(amount, null, DamageCause.CUSTOM); }
    public double getHealth() { return health; }
    public void setHealth(double value) {
        if (value < 0 || value > maxHealth) throw new IllegalArgumentException("health " + value + " is outside 0 to " + maxHealth);
        health = value;
        if (health == 0) die();
    }
    public double getMaxHealth() { return maxHealth; }
    public Location getEyeLocation() { return location.clone().add(0, type == EntityType.PLAYER ? 1.62 : kind(type, 3) * 0.85, 0); }
    public int getMaximumNoDamageTicks() { return maxNoDamageTicks; }
    public void setMaximumNoDamageTicks(int ticks) { maxNoDamageTicks = ticks; }
    public boolean addPotionEffect(PotionEffect effect) {
        PotionEffect old = effects.get(effect.getType());
        if (old != null && (old.getAmplifier() > effect.getAmplifier() || old.getAmplifier() == effect.getAmplifier() && old.getDuration() >= effect.getDuration())) return false;
        effects.put(effect.getType(), effect);
        return true;
    }
    public boolean hasPotionEffect(PotionEffectType t) { return effects.containsKey(t); }
    public EntityEquipment getEquipment() { return this instanceof LivingEntity ? new CraftEquipment(this) : null; }

    // ---- players ----
    public PlayerInventory getInventory() { return inventory; }
    public InventoryView getOpenInventory() { return openView != null ? openView : new CraftInventoryView(this, new CraftInventory((HumanEntity) this, 5, "Crafting")); }
    public InventoryView openInventory(Inventory inv) {
        closeInventory();
        openView = new CraftInventoryView(this, inv);
        server.out.println("[" + name + "] opened \"" + CraftServer.plain(openView.getTitle()) + "\" (" + inv.getSize() + " slots)");
        return openView;
    }
    public void closeInventory() {
        CraftInventoryView view = openView;
        if (view == null) return;
        openView = null;
        server.callEvent(new InventoryCloseEvent(view));
        // If the inventory is full, what addItem leaves over is lost here, where the server drops
        // it at the player's feet.
        if (cursor != null) { inventory.addItem(cursor); cursor = null; }
        server.out.println("[" + name + "] closed \"" + CraftServer.plain(view.getTitle()) + "\"");
    }
    public ItemStack getItemOnCursor() { return cursor == null ? new ItemStack(Material.AIR, 0) : cursor; }
    public GameMode getGameMode() { return gameMode; }
    public boolean isBlocking() { return blocking; }
    /**
     * Location, volume and pitch are ignored, and only the sound's name is printed.
     */
    public void playSound(Location l, Sound sound, float volume, float pitch) { server.out.println("[" + name + "] (sound " + sound + ")"); }
    public boolean isOnline() { return online; }

    // ---- tameables, projectiles, items ----
    public boolean isTamed() { return owner != null; }
    public AnimalTamer getOwner() { return owner; }
    public ProjectileSource getShooter() { return shooter; }
    public void setItemStack(ItemStack stack) { itemStack = stack == null ? null : stack.clone(); }
}

class CraftPlayer extends CraftEntity implements Player {}
class CraftZombie extends CraftEntity implements Zombie {}
class CraftSkeleton extends CraftEntity implements Skeleton {}
class CraftCreeper extends CraftEntity implements Creeper {}
class CraftSpider extends CraftEntity implements Spider {}
class CraftSlime extends CraftEntity implements Slime {}
class CraftCow extends CraftEntity implements Cow {}
class CraftPig extends CraftEntity implements Pig {}
class CraftSheep extends CraftEntity implements Sheep {}
class CraftChicken extends CraftEntity implements Chicken {}
class CraftWolf extends CraftEntity implements Wolf {}
class CraftVillager extends CraftEntity implements Villager {}
class CraftIronGolem extends CraftEntity implements IronGolem {}
class CraftArmorStand extends CraftEntity implements ArmorStand {}
class CraftArrow extends CraftEntity implements Arrow {}
class CraftItem extends CraftEntity implements Item {}
class CraftTNTPrimed extends CraftEntity implements TNTPrimed {}
