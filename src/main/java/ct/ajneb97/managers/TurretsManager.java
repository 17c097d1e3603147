/*
 * Holds the loaded turret definitions and places turrets in the world. createTurret builds the
 * block column, creates the PlayerTurret with the upgrade's health and activation time, and copies
 * any saved targeting settings. It then registers the turret under its owner and may spawn an
 * information hologram. Definitions are found by exact name with a linear search over the list.
 */
package ct.ajneb97.managers;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.configs.MainConfigManager;
import ct.ajneb97.model.PlayerTurret;
import ct.ajneb97.model.estructura.Turret;
import ct.ajneb97.model.estructura.TurretUpgrade;
import ct.ajneb97.model.others.SavedTurretProperties;
import ct.ajneb97.utils.UtilsOthers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.SkullType;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Skull;
import org.bukkit.entity.Player;
import org.bukkit.material.MaterialData;

public class TurretsManager {
    private ArrayList<Turret> turrets;
    private ComplexTurrets plugin;
    public TurretsManager(ComplexTurrets plugin){
        this.turrets = new ArrayList<Turret>();
        this.plugin = plugin;
    }

    public ArrayList<Turret> getTurrets() {
        return turrets;
    }

    public void setTurrets(ArrayList<Turret> turrets) {
        this.turrets = turrets;
    }

    /**
     * Matching is exact and case-sensitive; the method returns null when no name matches.
     */
    public Turret getTurret(String name) {
        for(Turret turret : turrets){
            if(turret.getName().equals(name)) return turret;
        }
        return null;
    }

    /**
     * Returns 0 for an unknown turret name. The upgrade for the given level is used directly,
     * without a null check.
     */
    public int getMaxHealthTurret(String name, int level){
        Turret turret = getTurret(name);
        if(turret != null){
            return turret.getUpgrade(level).getHealth();
        }
        return 0;
    }

    public void createTurret(Player player, Turret turret, int upgradeLevel, Location location, SavedTurretProperties savedTurretProperties) {
        createStructure(turret, location);
        int health = turret.getUpgrade(upgradeLevel).getHealth();
        int activationDelay = turret.getActivationDelay();
        long activationFinalTime = 0;
        // The delay is in seconds. A delay of 5 gives now + 5000 ms, and 0 leaves
        // activationFinalTime at 0.
        if(activationDelay != 0){
            activationFinalTime = System.currentTimeMillis() + activationDelay*1000;
        }
        PlayerTurret jugadorTurret = PlayerTurret.createDefault(turret.getName(), upgradeLevel, location, player.getUniqueId().toString(), player.getName(), plugin, health, turret,activationFinalTime);
        if(savedTurretProperties != null){
            jugadorTurret.setAttackAnimals(savedTurretProperties.isAttackAnimals());
            jugadorTurret.setAttackMonsters(savedTurretProperties.isAttackMonsters());
            jugadorTurret.setAttackOthers(savedTurretProperties.isAttackOthers());
            jugadorTurret.setAttackPlayers(savedTurretProperties.isAttackPlayers());
            jugadorTurret.setPriority(savedTurretProperties.getPriority());
            // The whitelist is copied into a new list, so the turret and the saved properties do
            // not share one list.
            jugadorTurret.setWhitelistedPlayers(new ArrayList<>(savedTurretProperties.getWhitelistedPlayers()));
        }

        plugin.getJugadorManager().addTurret(player.getUniqueId().toString(), player.getName(), jugadorTurret);

        MainConfigManager mainConfigManager = plugin.getConfigsManager().getMainConfigManager();
        if(mainConfigManager.isInformationHolograms() && mainConfigManager.isInformationHologramsAlwaysVisible()){
            plugin.getDependencyManager().getHologramsManager().createInformationHologram(null,jugadorTurret);
        }
    }

    /**
     * Registers an existing PlayerTurret under its owner without building blocks or creating a
     * hologram.
     */
    public void createTurret(PlayerTurret jugadorTurret){
        plugin.getJugadorManager().addTurret(jugadorTurret.getOwnerUUID(), jugadorTurret.getOwnerName(), jugadorTurret);
    }

    /**
     * The structure list runs from top to bottom, so the loop starts at the last entry and places
     * it at the base. For ["A","B","C"], C goes at y+0, B at y+1 and A at y+2. An entry starting
     * with "ey" becomes a textured head, "MATERIAL:data" sets legacy block data, and anything else
     * is a plain material name.
     */
    public void createStructure(Turret turret, Location location){
        List<String> structure = turret.getStructure();
        int count = 0;
        for(int i = structure.size()-1; i >= 0; i--){
            Location loc = location.clone().add(0, count , 0);
            if(structure.get(i).startsWith("ey")){
                //Cabeza custom
                if(UtilsOthers.isLegacy()){
                    loc.getBlock().setType(Material.valueOf("SKULL"));
                }
                else{
                    loc.getBlock().setType(Material.valueOf("PLAYER_HEAD"));
                }
                Skull s = (Skull) loc.getBlock().getState();

                if(UtilsOthers.isLegacy()){
                    s.setSkullType(SkullType.PLAYER);
                    s.setRawData((byte)1);
                }

                // The texture value is stored in a new GameProfile and set into the skull's
                // private "profile" field through reflection. If that fails, the stack trace is
                // printed and the skull is still updated, but without the texture.
                GameProfile profile = new GameProfile(UUID.randomUUID(), "");
                profile.getProperties().put("textures", new Property("textures",structure.get(i)));
                Field profileField = null;
                try {
                    profileField = s.getClass().getDeclaredField("profile");
                    profileField.setAccessible(true);
                    profileField.set(s, profile);
                }catch (IllegalArgumentException | NoSuchFieldException | SecurityException | IllegalAccessException error) {
                    error.printStackTrace();
                }

                s.update();
            }else if(structure.get(i).contains(":")){
                //El contenido despues de los : hace referencia al data.
                String[] ma = structure.get(i).split(":");
                Material material = Material.valueOf(ma[0]);
                // The data part must parse as a byte; otherwise Byte.valueOf throws and placement
                // stops at this block.
                byte data = Byte.valueOf(ma[1]);
                Block block = loc.getBlock();
                block.setType(material);
                BlockState blockState = block.getState();
                blockState.setData(new MaterialData(material, data));
                blockState.update();
            }else{
                loc.getBlock().setType(Material.valueOf(structure.get(i)));
            }
            count++;
        }
    }

    /**
     * The upgrade's max ammo overrides the config default unless the upgrade is missing or its
     * value is 0. With a default of 100 and an upgrade value of 0, the result is 100.
     */
    public int getMaxAmmo(Turret turret, int upgradeLevel){
        int maxAmmo = plugin.getConfigsManager().getMainConfigManager().getDefaultMaxAmmo();
        TurretUpgrade upgrade = turret.getUpgrade(upgradeLevel);
        if(upgrade != null){
            if(upgrade.getMaxAmmo() != 0){
                maxAmmo = upgrade.getMaxAmmo();
            }
        }
        return maxAmmo;
    }
}
