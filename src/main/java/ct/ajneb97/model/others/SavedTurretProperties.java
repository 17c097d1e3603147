/*
 * Carries a turret's targeting settings: four attack flags, an attack priority and a list of
 * whitelisted player names. createProperties reads these from a PlayerTurret. getWhitelistString
 * and createPropertiesFromStrings convert them to and from plain strings, with the whitelist
 * joined by semicolons. A null whitelist string is read back as an empty list, which matches
 * getWhitelistString returning null for an empty list.
 */
package ct.ajneb97.model.others;

import ct.ajneb97.model.PlayerTurret;
import ct.ajneb97.model.estructura.TurretAttackPriority;

import java.util.ArrayList;
import java.util.List;

public class SavedTurretProperties {

    private boolean attackMonsters;
    private boolean attackPlayers;
    private boolean attackAnimals;
    private boolean attackOthers;
    private TurretAttackPriority priority;
    /**
     * The constructor stores whatever list reference it is given, so this may be the same list
     * object the caller holds.
     */
    private List<String> whitelistedPlayers;

    public SavedTurretProperties(boolean attackMonsters, boolean attackPlayers, boolean attackAnimals, boolean attackOthers,
                                 TurretAttackPriority priority, List<String> whitelistedPlayers) {
        this.attackMonsters = attackMonsters;
        this.attackPlayers = attackPlayers;
        this.attackAnimals = attackAnimals;
        this.attackOthers = attackOthers;
        this.priority = priority;
        this.whitelistedPlayers = whitelistedPlayers;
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

    public boolean isAttackAnimals() {
        return attackAnimals;
    }

    public void setAttackAnimals(boolean attackAnimals) {
        this.attackAnimals = attackAnimals;
    }

    public boolean isAttackOthers() {
        return attackOthers;
    }

    public void setAttackOthers(boolean attackOthers) {
        this.attackOthers = attackOthers;
    }

    public TurretAttackPriority getPriority() {
        return priority;
    }

    public void setPriority(TurretAttackPriority priority) {
        this.priority = priority;
    }

    public List<String> getWhitelistedPlayers() {
        return whitelistedPlayers;
    }

    public void setWhitelistedPlayers(List<String> whitelistedPlayers) {
        this.whitelistedPlayers = whitelistedPlayers;
    }

    /**
     * Joins the names with ';' and adds no separator after the last one, so [a, b, c] becomes
     * "a;b;c". A null or empty list gives null rather than an empty string.
     */
    public String getWhitelistString() {
        if(whitelistedPlayers == null || whitelistedPlayers.isEmpty()){
            return null;
        }
        String list = "";
        for(int i=0;i<whitelistedPlayers.size();i++){
            if(i == whitelistedPlayers.size()-1){
                list+=whitelistedPlayers.get(i);
            }else{
                list+=whitelistedPlayers.get(i)+";";
            }
        }
        return list;
    }

    /**
     * The inverse of getWhitelistString: "a;b" becomes [a, b]. The argument must be non-null.
     * String.split drops trailing empty pieces, so "a;b;" also gives [a, b].
     */
    public static List<String> createWhitelistFromString(String whitelist){
        String[] split = whitelist.split(";");
        List<String> list = new ArrayList<>();
        for(String string : split){
            list.add(string);
        }
        return list;
    }

    public static SavedTurretProperties createProperties(PlayerTurret playerTurret){
        return new SavedTurretProperties(playerTurret.isAttackMonsters(),playerTurret.isAttackPlayers(),
                playerTurret.isAttackAnimals(),playerTurret.isAttackOthers(),playerTurret.getPriority(),
                playerTurret.getWhitelistedPlayers());
    }

    /**
     * Returns null only when sAnimals is null, which marks the properties as absent.
     * Boolean.valueOf gives true only for "true" in any letter case, so a null or unrecognised
     * flag reads as false. TurretAttackPriority.valueOf throws if basePriority is null or does not
     * name a constant.
     */
    public static SavedTurretProperties createPropertiesFromStrings(String sAnimals,String sMonsters,String sOthers,String sPlayers,String basePriority, String whitelist){
        if(sAnimals == null){
            return null;
        }
        boolean animals = Boolean.valueOf(sAnimals);
        boolean monsters = Boolean.valueOf(sMonsters);
        boolean others = Boolean.valueOf(sOthers);
        boolean players = Boolean.valueOf(sPlayers);
        TurretAttackPriority priority = TurretAttackPriority.valueOf(basePriority);
        List<String> whitelistedPlayers = new ArrayList<>();
        if(whitelist != null){
            whitelistedPlayers = createWhitelistFromString(whitelist);
        }
        // The parameter order here (animals, monsters, others, players) differs from the
        // constructor's (monsters, players, animals, others), so the values are reordered when
        // passed on.
        return new SavedTurretProperties(monsters,players,animals,others,priority,whitelistedPlayers);
    }
}
