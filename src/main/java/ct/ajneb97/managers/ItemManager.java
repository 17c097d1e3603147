/*
 * Builds Bukkit item stacks for turret blocks, upgrade and ammunition items, and for menu buttons
 * read from a configuration. It also counts and takes from a player's inventory the items an
 * upgrade costs, and reads and writes NBT tags on stacks. createTurretItem looks up the
 * TurretUpgrade for the given level and for the next one, fills lore placeholders with their
 * stats, expands the cost placeholder through getStatusItemCost and getAmountItemCost, then tags
 * block and ammunition items through the NBT helpers. Every builder sends an id starting with "ey"
 * to crearSkull, which reads it as base64 texture data, and any other id to crearItem.
 * getAmountItemCost and removeItemCost match stacks by the same material, name and lore rules.
 */
package ct.ajneb97.managers;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.model.PlayerTurret;
import ct.ajneb97.model.estructura.Turret;
import ct.ajneb97.model.estructura.TurretAttackPriority;
import ct.ajneb97.model.estructura.TurretItem;
import ct.ajneb97.model.estructura.TurretItemType;
import ct.ajneb97.model.estructura.TurretUpgrade;
import ct.ajneb97.model.estructura.UpgradeAction;
import ct.ajneb97.model.estructura.UpgradeItemCost;
import ct.ajneb97.model.others.SavedTurretProperties;
import ct.ajneb97.utils.ServerVersion;
import ct.ajneb97.utils.UtilsOthers;

import de.tr7zw.nbtapi.NBTItem;

import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.profile.PlayerProfile;
import org.bukkit.profile.PlayerTextures;

/**
 * Holds only the plugin reference; createTurretItem needs it for the default max ammo and the
 * messages file, while the builders and tag helpers are static and need no instance.
 */
public class ItemManager {

    // Clase que contiene métodos relacionados con ítems personalizados

    // Esta clase contiene métodos para crear ítems de inventario para las torretas,
    // comprobar y retirar los ítems que cuesta una mejora, y administrar las etiquetas de los ítems

    private ComplexTurrets plugin;

    public ItemManager(ComplexTurrets plugin) {
        this.plugin = plugin;
    }

    /**
     * Returns a new stack on each call. level selects the current upgrade, and
     * getNextUpgrade(level) selects the one whose values fill the "next" placeholders.
     * savedTurretProperties may be null, and then a block item gets only its id and level tags.
     */
    public ItemStack createTurretItem(Player player, Turret turret, TurretItemType type, int level, SavedTurretProperties savedTurretProperties) {
        // Este método crea un ítem de inventario para una torreta, dado su jugador, torreta, tipo de ítem y nivel
        TurretUpgrade upgrade = turret.getUpgrade(level);
        // When there is no next upgrade, every next-level value keeps the default set below (0,
        // max targets 1, the configured default max ammo), and those defaults are what the upgrade
        // lore shows.
        TurretUpgrade upgradeToNextLevel = turret.getNextUpgrade(level);

        TurretItem turretItem = turret.getTurretItemByType(type);  // Obtiene el ítem de torreta correspondiente al tipo de ítem dado
        // Only UPGRADE and BLOCK have per-level overrides; any other type always uses the turret's
        // own item for that type.
        if (type.equals(TurretItemType.UPGRADE) && upgrade.getCustomUpgradeItem() != null) {
            turretItem = upgrade.getCustomUpgradeItem();  // Si el ítem es una mejora y la mejora correspondiente tiene un ítem personalizado, usa ese ítem
        } else if (type.equals(TurretItemType.BLOCK) && upgrade.getCustomBlockItem() != null) {
            turretItem = upgrade.getCustomBlockItem();  // Si el ítem es un bloque y la mejora correspondiente tiene un ítem personalizado, usa ese ítem
        }

        String id = turretItem.getId();

        ItemStack itemStack = null;
        // The same id field can hold either a material name or a head texture, so the prefix alone
        // decides which builder reads it.
        if (id.startsWith("ey")) {
            itemStack = crearSkull(id);  // Si el ID del ítem comienza con "ey", crea una cabeza de jugador personalizada
        } else {
            itemStack = crearItem(id);  // De lo contrario, crea un ítem normal
        }

        double minDamage = 0;
        double maxDamage = 0;
        double minHeal = 0;
        double maxHeal = 0;
        double speed = 0;
        String fireRate = "";
        int accuracy = 0;
        int health = 0;
        double range = 0;
        double splashRadius = 0;
        double criticalChance = 0;
        // Starts at 1 rather than 0, so lore for a missing upgrade still shows one target.
        int maxTargets = 1;
        // Starts at the main config default, and below only a non-zero value on the upgrade
        // replaces it, so an upgrade with max ammo 0 shows the default.
        int maxAmmo = plugin.getConfigsManager().getMainConfigManager().getDefaultMaxAmmo();

        ArrayList<UpgradeAction> actions = new ArrayList<>();

        if (upgrade != null) {
            // Si la mejora correspondiente no es nula, obtiene sus propiedades relacionadas con la torreta
            minDamage = upgrade.getMinDamage();
            maxDamage = upgrade.getMaxDamage();
            minHeal = upgrade.getMinHeal();
            maxHeal = upgrade.getMaxHeal();
            speed = upgrade.getSpeed();
            DecimalFormat decimalFormat = new DecimalFormat("#.##");
            // Fire rate is the reciprocal of speed, shown with at most two decimals: speed 0.5
            // gives "2", speed 3 gives "0.33". The comma replace keeps a dot in locales whose
            // DecimalFormat writes a decimal comma.
            fireRate = decimalFormat.format(1 / speed).replace(",", ".");
            accuracy = upgrade.getAccuracy();
            health = upgrade.getHealth();
            range = upgrade.getRange();
            splashRadius = upgrade.getSplashRadius();
            maxTargets = upgrade.getMaxTargets();
            actions = upgrade.getActions();
            if(upgrade.getCriticalHit() != null){
                criticalChance = upgrade.getCriticalHit().getChance();
            }
            // 0 counts as "not set" here, so the default from the main config stays.
            if(upgrade.getMaxAmmo() != 0){
                maxAmmo = upgrade.getMaxAmmo();
            }
        }

        double minDamageNextLevel = 0;
        double maxDamageNextLevel = 0;
        double minHealNextLevel = 0;
        double maxHealNextLevel = 0;
        double speedNextLevel = 0;
        String fireRateNextLevel = "";
        int accuracyNextLevel = 0;
        int healthNextLevel = 0;
        double rangeNextLevel = 0;
        // Only the next upgrade supplies a money cost; the current level's cost is never shown.
        int moneyCost = 0;
        double splashRadiusNextLevel = 0;
        int maxTargetsNextLevel = 1;
        double criticalChanceNextLevel = 0;
        int maxAmmoNextLevel = plugin.getConfigsManager().getMainConfigManager().getDefaultMaxAmmo();

        // Costs come from the next upgrade, so the lore lists what reaching level + 1 takes.
        ArrayList<UpgradeItemCost> itemsCost = new ArrayList<>();
        ArrayList<UpgradeAction> actionsNextLevel = new ArrayList<>();

        if (upgradeToNextLevel != null) {
            // Si la siguiente mejora no es nula, obtiene sus propiedades relacionadas con la torreta
            minDamageNextLevel = upgradeToNextLevel.getMinDamage();
            maxDamageNextLevel = upgradeToNextLevel.getMaxDamage();
            minHealNextLevel = upgradeToNextLevel.getMinHeal();
            maxHealNextLevel = upgradeToNextLevel.getMaxHeal();
            speedNextLevel = upgradeToNextLevel.getSpeed();
            DecimalFormat decimalFormatNextLevel = new DecimalFormat("#.##");
            fireRateNextLevel = decimalFormatNextLevel.format(1 / speedNextLevel).replace(",", ".");
            accuracyNextLevel = upgradeToNextLevel.getAccuracy();
            healthNextLevel = upgradeToNextLevel.getHealth();
            rangeNextLevel = upgradeToNextLevel.getRange();
            moneyCost = upgradeToNextLevel.getMoneyCost();
            splashRadiusNextLevel = upgradeToNextLevel.getSplashRadius();
            maxTargetsNextLevel = upgradeToNextLevel.getMaxTargets();
            actionsNextLevel = upgradeToNextLevel.getActions();
            itemsCost = upgradeToNextLevel.getItemCost();
            if(upgradeToNextLevel.getCriticalHit() != null){
                criticalChanceNextLevel = upgradeToNextLevel.getCriticalHit().getChance();
            }
            if(upgradeToNextLevel.getMaxAmmo() != 0){
                maxAmmoNextLevel = upgradeToNextLevel.getMaxAmmo();
            }
        }

        // Supplies itemCostFormat and the complete/incomplete status texts used when the cost
        // lines are built.
        FileConfiguration messages = plugin.getMessages();

        ItemMeta meta = itemStack.getItemMeta();
        meta.setDisplayName(MensajesManager.getMensajeColor(turretItem.getName()));  // Establece el nombre del ítem

        // Copying the configured lore keeps the placeholder filling and the line insertion below
        // from altering the TurretItem's own list.
        List<String> lore = new ArrayList<>(turretItem.getLore());

        // lore.size() is re-read on every pass because replaceUpgradeItemsCost can grow or shrink
        // the list while the loop runs.
        for (int i = 0; i < lore.size(); i++) {
            // Reemplaza los marcadores de posición en el texto del ítem con los valores correspondientes
            if (type.equals(TurretItemType.BLOCK)) {
                // Block lore shows only current-level values. Colours are translated before the
                // action placeholders are replaced, the reverse of the order used in the upgrade
                // branch.
                lore.set(i, replaceActions(actions, MensajesManager.getMensajeColor(lore.get(i)
                        .replace("%upgrade_level%", level + "")
                        .replace("%min_damage%", minDamage + "")
                        .replace("%max_damage%", maxDamage + "")
                        .replace("%min_heal%", minHeal + "")
                        .replace("%max_heal%", maxHeal + "")
                        .replace("%speed%", speed + "")
                        .replace("%accuracy%", accuracy + "")
                        .replace("%range%", range + "")
                        .replace("%health%", health + "")
                        .replace("%splash_radius%", splashRadius + "")
                        .replace("%max_targets%", maxTargets + "")
                        .replace("%fire_rate%", fireRate + "")
                        .replace("%critical_chance%",criticalChance + "")
                        .replace("%max_ammo%", maxAmmo + ""))));
            } else {
                // Any type whose enum name contains "UPGRADE" gets the current/next placeholders;
                // other non-block types, such as ammunition, only get colours translated.
                if (type.name().contains("UPGRADE")) {
                    if (lore.get(i).contains("%items_cost%")) {
                        // Si el texto del ítem contiene "%items_cost%", lo sustituye por las líneas de los ítems necesarios para la mejora
                        replaceUpgradeItemsCost(player, itemsCost, lore, i, messages);
                        // The cost lines now stand in place of this one, so the next line to fill
                        // comes right after them.
                        i += itemsCost.size() - 1;
                    } else {
                        // %next_level% is always level + 1, even when no next upgrade exists.
                        // Action placeholders are replaced before colours are translated.
                        lore.set(i, MensajesManager.getMensajeColor(replaceUpgradeActions(actions, actionsNextLevel, lore.get(i)
                                .replace("%current_level%", level + "")
                                .replace("%next_level%", (level + 1) + "")
                                .replace("%current_min_damage%", minDamage + "")
                                .replace("%next_min_damage%", minDamageNextLevel + "")
                                .replace("%current_max_damage%", maxDamage + "")
                                .replace("%next_max_damage%", maxDamageNextLevel + "")
                                .replace("%current_min_heal%", minHeal + "")
                                .replace("%next_min_heal%", minHealNextLevel + "")
                                .replace("%current_max_heal%", maxHeal + "")
                                .replace("%next_max_heal%", maxHealNextLevel + "")
                                .replace("%current_speed%", speed + "")
                                .replace("%next_speed%", speedNextLevel + "")
                                .replace("%current_range%", range + "")
                                .replace("%next_range%", rangeNextLevel + "")
                                .replace("%current_accuracy%", accuracy + "")
                                .replace("%next_accuracy%", accuracyNextLevel + "")
                                .replace("%current_health%", health + "")
                                .replace("%next_health%", healthNextLevel + "")
                                .replace("%money_cost%", moneyCost + "")
                                .replace("%next_splash_radius%", splashRadiusNextLevel + "")
                                .replace("%current_splash_radius%", splashRadius + "")
                                .replace("%current_max_targets%", maxTargets + "")
                                .replace("%next_max_targets%", maxTargetsNextLevel + "")
                                .replace("%next_fire_rate%", fireRateNextLevel + "")
                                .replace("%current_fire_rate%", fireRate + "")
                                .replace("%current_critical_chance%", criticalChance + "")
                                .replace("%next_critical_chance%", criticalChanceNextLevel+"")
                                .replace("%next_max_ammo%", maxAmmoNextLevel + "")
                                .replace("%current_max_ammo%", maxAmmo + ""))));
                    }
                } else {
                    // Non-block, non-upgrade lore only has its colour codes translated; none of
                    // its placeholders are replaced.
                    lore.set(i, MensajesManager.getMensajeColor(lore.get(i)));
                }
            }
        }
        meta.setLore(lore);
        // Hides attribute and unbreakable lines, so the tooltip shows only the name and the lore
        // built above.
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_UNBREAKABLE);
        // Custom model data is only set when UtilsOthers.isNew() returns true.
        if (UtilsOthers.isNew()) {
            // 0, the value of a turret item without custom_model_data, sets none.
            if (turretItem.getCustomModelData() != 0) {
                meta.setCustomModelData(turretItem.getCustomModelData());
            }
        }
        // The meta is applied before tagging, so the tag writes below act on a stack that already
        // carries the name, lore and flags.
        itemStack.setItemMeta(meta);

        if (type.equals(TurretItemType.BLOCK)) {
            // Si el ítem es un bloque, establece algunas etiquetas adicionales relacionadas con la torreta
            setTagStringItem(itemStack, "complex_turrets_turret_id", turret.getName());
            setTagIntItem(itemStack, "complex_turrets_turret_level", level);

            if (savedTurretProperties != null) {
                // Booleans are stored as the strings "true" or "false", and the priority as its
                // enum constant name; all go through setTagStringItem.
                setTagStringItem(itemStack, "complex_turrets_turret_attack_animals", savedTurretProperties.isAttackAnimals() + "");
                setTagStringItem(itemStack, "complex_turrets_turret_attack_monsters", savedTurretProperties.isAttackMonsters() + "");
                setTagStringItem(itemStack, "complex_turrets_turret_attack_others", savedTurretProperties.isAttackOthers() + "");
                setTagStringItem(itemStack, "complex_turrets_turret_attack_players", savedTurretProperties.isAttackPlayers() + "");
                setTagStringItem(itemStack, "complex_turrets_turret_priority", savedTurretProperties.getPriority().name());
                String whitelistString = savedTurretProperties.getWhitelistString();
                // With no whitelist string the tag is left off, and getTagStringItem then returns
                // null for that key.
                if (whitelistString != null) {
                    setTagStringItem(itemStack, "complex_turrets_turret_whitelist", whitelistString);
                }
            }
        } else if (type.equals(TurretItemType.AMMUNITION)) {
            // Si el ítem es una munición, establece la etiqueta con el nombre de la torreta
            setTagStringItem(itemStack, "complex_turrets_ammunition_id", turret.getName());
        }
        // Upgrade items and any other types get no tags, only name, lore, flags and model data.
        return itemStack;
    }

    /**
     * Placeholder names are built from each action's name: an action named slow fills
     * %action_slow_probability% and %action_slow_duration%. Placeholders for actions the upgrade
     * lacks stay in the text unchanged.
     */
    private String replaceActions(ArrayList<UpgradeAction> actions, String text) {
        // Función auxiliar que reemplaza los marcadores de posición en el texto de las lore relacionados con las acciones que tiene una mejora
        for (UpgradeAction action : actions) {
            String probabilityPlaceholder = "%action_" + action.getName() + "_probability%";
            String durationPlaceholder = "%action_" + action.getName() + "_duration%";
            text = text.replace(probabilityPlaceholder, action.getProbability() + "").replace(durationPlaceholder, action.getDuration() + "");
        }
        return text;
    }

    /**
     * Current-level actions fill the %current_action_…% placeholders and next-level actions fill
     * the %next_action_…% ones. An action present at only one level leaves the other level's
     * placeholders as written.
     */
    private String replaceUpgradeActions(ArrayList<UpgradeAction> actions, ArrayList<UpgradeAction> actionsNextLevel, String text) {
        // Función auxiliar que reemplaza los marcadores de posición en el texto de las lore relacionados con las acciones
        // de la mejora actual y de la próxima mejora

        for (UpgradeAction action : actions) {
            String probabilityPlaceholder = "%current_action_" + action.getName() + "_probability%";
            String durationPlaceholder = "%current_action_" + action.getName() + "_duration%";
            text = text.replace(probabilityPlaceholder, action.getProbability() + "").replace(durationPlaceholder, action.getDuration() + "");
        }

        for (UpgradeAction action : actionsNextLevel) {
            String probabilityPlaceholder = "%next_action_" + action.getName() + "_probability%";
            String durationPlaceholder = "%next_action_" + action.getName() + "_duration%";
            text = text.replace(probabilityPlaceholder, action.getProbability() + "").replace(durationPlaceholder, action.getDuration() + "");
        }
        return text;
    }

    /**
     * Removes the placeholder line at lorePos and inserts one formatted line per cost at that
     * spot, pushing later lines down. The caller uses the number of costs to skip past the
     * inserted lines.
     */
    private void replaceUpgradeItemsCost(Player player, ArrayList<UpgradeItemCost> itemsCost, List<String> lore, int lorePos, FileConfiguration messages) {
        // Función auxiliar que sustituye la línea de la lore por una línea por cada ítem que cuesta la mejora
        lore.remove(lorePos);
        for (UpgradeItemCost itemCost : itemsCost) {
            // Each status line reflects the player's inventory when the item is built; it is not
            // updated afterwards.
            String status = getStatusItemCost(player, itemCost, messages);
            lore.add(lorePos, MensajesManager.getMensajeColor(messages.getString("itemCostFormat")
                    .replace("%required_amount%", itemCost.getAmount() + "")
                    .replace("%displayname%", itemCost.getMessageDisplayName())
                    .replace("%status%", status)));
            // Advancing the position keeps the cost lines in list order; inserting at a fixed
            // index would reverse them.
            lorePos++;
        }
    }

    /**
     * Chooses the complete message when the player holds at least the required amount: 5 held
     * against 3 required gives itemCostStatusComplete with 5 and 3 filled in, and 2 against 3
     * gives itemCostStatusIncomplete. A null player counts as holding 0.
     */
    public String getStatusItemCost(Player player, UpgradeItemCost itemCost, FileConfiguration messages) {
        int amount = itemCost.getAmount();

        int currentAmount = getAmountItemCost(player, itemCost);
        if (currentAmount >= amount) {
            return messages.getString("itemCostStatusComplete")
                    .replace("%current_amount%", currentAmount + "")
                    .replace("%required_amount%", amount + "");
        }
        return messages.getString("itemCostStatusIncomplete")
                .replace("%current_amount%", currentAmount + "")
                .replace("%required_amount%", amount + "");
    }

    /**
     * Sums the stack sizes of every inventory slot that matches the cost. The result can exceed
     * the required amount, and it is 0 for a null player.
     */
    public int getAmountItemCost(Player player, UpgradeItemCost itemCost) {
        // Función auxiliar que devuelve la cantidad de un ítem específico en el inventario del jugador
        if (player == null) return 0;

        ItemStack[] items = player.getInventory().getContents();
        int amount = 0;
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null && !items[i].getType().equals(Material.AIR)) {

                String material = itemCost.getId();
                String displayName = itemCost.getDisplayName();
                List<String> lore = itemCost.getLore();
                // The material's enum name must equal the cost id exactly; there is no
                // upper-casing or ":" parsing here, unlike in crearItem.
                if (items[i].getType().name().equals(material)) {
                    if (items[i].hasItemMeta()) {
                        ItemMeta meta = items[i].getItemMeta();
                        // Names are compared with colour codes stripped. A named stack only counts
                        // toward a cost that has a name, and a cost with a name never accepts an
                        // unnamed stack.
                        if (meta.hasDisplayName() && displayName != null) {
                            if (!(ChatColor.stripColor(meta.getDisplayName())).equals(
                                    ChatColor.stripColor(displayName))) {
                                continue;
                            }
                        } else if (meta.hasDisplayName() || displayName != null) {
                            continue;
                        }

                        if (meta.hasLore() && lore != null) {
                            // Lore is compared as the whole list's toString with colours stripped,
                            // so the line count, the order and the text must all agree.
                            if (!(ChatColor.stripColor(meta.getLore().toString())).equals(
                                    ChatColor.stripColor(lore.toString()))) {
                                continue;
                            }
                        } else if (meta.hasLore() || lore != null) {
                            continue;
                        }
                    } else {
                        // A stack without meta counts only for a cost that sets neither a name nor
                        // lore.
                        if (lore != null || displayName != null) {
                            continue;
                        }
                    }
                    amount += items[i].getAmount();
                }
            }
        }
        return amount;
    }

    /**
     * Walks the slots in order with the same matching rules as getAmountItemCost and takes up to
     * the cost amount. Example: a cost of 10 against matching stacks of 4 and 64 empties the first
     * (6 left to take) and leaves 58 in the second. If matching stacks total less than the cost,
     * all of them are emptied, so getAmountItemCost is what tells beforehand whether the full
     * amount is present.
     */
    public void removeItemCost(Player player, UpgradeItemCost itemCost) {
        // Función auxiliar que elimina un ítem específico del inventario del jugador
        ItemStack[] items = player.getInventory().getContents();
        int amount = itemCost.getAmount();

        for (int i = 0; i < items.length; i++) {
            if (items[i] != null && !items[i].getType().equals(Material.AIR)) {

                String material = itemCost.getId();
                String displayName = itemCost.getDisplayName();
                List<String> lore = itemCost.getLore();
                if (items[i].getType().name().equals(material)) {
                    if (items[i].hasItemMeta()) {
                        ItemMeta meta = items[i].getItemMeta();
                        if (meta.hasDisplayName() && displayName != null) {
                            if (!(ChatColor.stripColor(meta.getDisplayName())).equals(
                                    ChatColor.stripColor(displayName))) {
                                continue;
                            }
                        } else if (meta.hasDisplayName() || displayName != null) {
                            continue;
                        }

                        if (meta.hasLore() && lore != null) {
                            if (!(ChatColor.stripColor(meta.getLore().toString())).equals(
                                    ChatColor.stripColor(lore.toString()))) {
                                continue;
                            }
                        } else if (meta.hasLore() || lore != null) {
                            continue;
                        }
                    } else {
                        if (lore != null || displayName != null) {
                            continue;
                        }
                    }

                    // Si el ítem cumple con las condiciones, se elimina una cantidad específica
                    int amountItem = items[i].getAmount();
                    // The comparison is strict: a stack holding exactly the remaining amount takes
                    // the else branch, is emptied and leaves amount at 0. A later matching stack
                    // then passes the check and is set to its own size, unchanged, before the
                    // method returns.
                    if (amountItem > amount) {
                        items[i].setAmount(amountItem - amount);
                        return;
                    } else {
                        amount = amount - amountItem;
                        items[i].setAmount(0);
                    }
                }
            }
        }
    }

    /**
     * "stone:1" splits into the upper-cased material STONE and durability 1; an id without a colon
     * is used whole, upper-cased, and gives a stack of 1. A non-numeric part after the colon makes
     * Integer.valueOf throw NumberFormatException, and only the first two colon-separated parts
     * are read.
     */
    public static ItemStack crearItem(String id) {
        // Función auxiliar que crea un ítem a partir de su ID

        short durability = 0;
        ItemStack is = null;
        if (id.contains(":")) {
            String[] idArray = id.split(":");
            durability = Integer.valueOf(idArray[1]).shortValue();
            Material m = Material.getMaterial(idArray[0].toUpperCase());
            is = new ItemStack(m, 1, durability);
        } else {
            Material m = Material.getMaterial(id.toUpperCase());
            is = new ItemStack(m, 1);
        }

        return is;
    }

    /**
     * Uses the same skull-or-material dispatch as the other builders but sets no name, lore or
     * flags.
     */
    public static ItemStack crearItemInventory(String id) {
        // Función auxiliar que crea un ítem para agregar al inventario del jugador a partir de su ID
        ItemStack is = null;
        if (id.startsWith("ey")) {
            is = crearSkull(id);
        } else {
            is = crearItem(id);
        }

        return is;
    }

    /**
     * Reads id, name, and the optional lore and custom_model_data keys under path: for path
     * "menu.close" it reads "menu.close.id", "menu.close.name", and so on. Each lore line is
     * coloured in place before the list is set.
     */
    public static ItemStack crearItemConfig(FileConfiguration config, String path) {
        // Función auxiliar que crea un ítem a partir de una configuración dada y su ruta
        String id = config.getString(path + ".id");
        ItemStack itemStack = null;
        if (id.startsWith("ey")) {
            itemStack = crearSkull(id);
        } else {
            itemStack = crearItem(id);
        }

        ItemMeta meta = itemStack.getItemMeta();
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_UNBREAKABLE);
        meta.setDisplayName(MensajesManager.getMensajeColor(config.getString(path + ".name")));
        if (config.contains(path + ".lore")) {
            List<String> lore = config.getStringList(path + ".lore");

            for (int i = 0; i < lore.size(); i++) {
                lore.set(i, MensajesManager.getMensajeColor(lore.get(i)));
            }
            meta.setLore(lore);
        }
        if (UtilsOthers.isNew()) {
            if (config.contains(path + ".custom_model_data")) {
                meta.setCustomModelData(config.getInt(path + ".custom_model_data"));
            }
        }

        itemStack.setItemMeta(meta);
        return itemStack;
    }

    /**
     * An empty whitelist shows the lore_empty lines. Otherwise the lore has one line per player,
     * built from line_format with %player% replaced, in whitelist order, so two names give two
     * lines.
     */
    public static ItemStack crearItemWhitelistConfig(FileConfiguration config, String path, PlayerTurret playerTurret) {
        // Función auxiliar que crea un ítem que muestra los jugadores permitidos de una torreta
        String id = config.getString(path + ".id");
        ItemStack itemStack = null;
        if (id.startsWith("ey")) {
            itemStack = crearSkull(id);
        } else {
            itemStack = crearItem(id);
        }

        ItemMeta meta = itemStack.getItemMeta();
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_UNBREAKABLE);
        meta.setDisplayName(MensajesManager.getMensajeColor(config.getString(path + ".name")));
        List<String> players = playerTurret.getWhitelistedPlayers();
        if (players.isEmpty()) {
            //Empty Lore
            List<String> loreEmpty = config.getStringList(path + ".lore_empty");
            for (int i = 0; i < loreEmpty.size(); i++) {
                loreEmpty.set(i, MensajesManager.getMensajeColor(loreEmpty.get(i)));
            }
            meta.setLore(loreEmpty);
        } else {
            //Not Empty Lore
            String lineFormat = config.getString(path + ".line_format");
            List<String> lore = new ArrayList<>();
            for (String player : players) {
                String line = MensajesManager.getMensajeColor(lineFormat.replace("%player%", player));
                lore.add(line);
            }
            meta.setLore(lore);
        }

        if (UtilsOthers.isNew()) {
            if (config.contains(path + ".custom_model_data")) {
                meta.setCustomModelData(config.getInt(path + ".custom_model_data"));
            }
        }

        itemStack.setItemMeta(meta);
        return itemStack;
    }

    /**
     * status chooses both the icon (id_enabled or id_disabled) and the inventoryStatusEnabled or
     * inventoryStatusDisabled text. That text replaces %status% in the name and in every lore
     * line.
     */
    public static ItemStack crearItemStatusConfig(FileConfiguration config, FileConfiguration messages, String path, boolean status) {
        // Función auxiliar que crea un ítem para agregar al inventario para indicar el estado de una determinada característica de la torreta (e.g. attackPlayers, attackAnimals, etc)
        String idEnabled = config.getString(path + ".id_enabled");
        String idDisabled = config.getString(path + ".id_disabled");
        ItemStack itemStack = null;
        String statusMessageInventory = "";
        if (status) {
            statusMessageInventory = messages.getString("inventoryStatusEnabled");
            if (idEnabled.startsWith("ey")) {
                itemStack = crearSkull(idEnabled);
            } else {
                itemStack = crearItem(idEnabled);
            }
        } else {
            statusMessageInventory = messages.getString("inventoryStatusDisabled");
            if (idDisabled.startsWith("ey")) {
                itemStack = crearSkull(idDisabled);
            } else {
                itemStack = crearItem(idDisabled);
            }
        }

        ItemMeta meta = itemStack.getItemMeta();
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_UNBREAKABLE);
        meta.setDisplayName(MensajesManager.getMensajeColor(config.getString(path + ".name").replace("%status%", statusMessageInventory)));
        if (config.contains(path + ".lore")) {
            List<String> lore = config.getStringList(path + ".lore");

            for (int i = 0; i < lore.size(); i++) {
                lore.set(i, MensajesManager.getMensajeColor(lore.get(i).replace("%status%", statusMessageInventory)));
            }
            meta.setLore(lore);
        }
        if (UtilsOthers.isNew()) {
            if (config.contains(path + ".custom_model_data")) {
                meta.setCustomModelData(config.getInt(path + ".custom_model_data"));
            }
        }

        itemStack.setItemMeta(meta);
        return itemStack;
    }

    /**
     * CLOSEST uses lore_closest; every other priority value falls through to lore_health.
     */
    public static ItemStack crearItemPriorityConfig(FileConfiguration config, String path, TurretAttackPriority priority) {
        // Función auxiliar que crea un ítem que muestra la prioridad de ataque de una torreta
        String id = config.getString(path + ".id");
        ItemStack itemStack = null;
        if (id.startsWith("ey")) {
            itemStack = crearSkull(id);
        } else {
            itemStack = crearItem(id);
        }

        ItemMeta meta = itemStack.getItemMeta();
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_UNBREAKABLE);
        meta.setDisplayName(MensajesManager.getMensajeColor(config.getString(path + ".name")));

        List<String> lore = null;
        if (priority.equals(TurretAttackPriority.CLOSEST)) {
            lore = config.getStringList(path + ".lore_closest");
        } else {
            lore = config.getStringList(path + ".lore_health");
        }
        for (int i = 0; i < lore.size(); i++) {
            lore.set(i, MensajesManager.getMensajeColor(lore.get(i)));
        }
        meta.setLore(lore);

        if (UtilsOthers.isNew()) {
            if (config.contains(path + ".custom_model_data")) {
                meta.setCustomModelData(config.getInt(path + ".custom_model_data"));
            }
        }

        itemStack.setItemMeta(meta);
        return itemStack;
    }

    /**
     * An empty string returns an untextured head. From v1_20_R2 on, the skin URL is pulled out of
     * the decoded JSON and set through Bukkit's PlayerProfile API. On older servers the base64
     * string itself becomes an authlib "textures" property, written by reflection into the meta's
     * private profile field. A malformed URL makes the method print the stack trace and return
     * null.
     */
    public static ItemStack crearSkull(String base64) {
        // Función auxiliar que crea una cabeza de jugador personalizada a partir de su base64
        ItemStack item;
        if (UtilsOthers.isLegacy()) {
            // Material.valueOf with a string resolves SKULL_ITEM only at run time, so this line
            // compiles against APIs whose enum no longer has that constant; the head here uses
            // damage value 3.
            item = new ItemStack(Material.valueOf("SKULL_ITEM"), 1, (short) 3);
        } else {
            item = new ItemStack(Material.PLAYER_HEAD);
        }
        if (base64.isEmpty()) return item;
        SkullMeta meta = (SkullMeta) item.getItemMeta();

        ServerVersion serverVersion = ComplexTurrets.serverVersion;
        if (serverVersion.serverVersionGreaterEqualThan(serverVersion, ServerVersion.v1_20_R2)) {
            // Each head gets a fresh random UUID, so two heads built from the same texture carry
            // different profile ids.
            PlayerProfile profile = Bukkit.createPlayerProfile(UUID.randomUUID());
            PlayerTextures playerTextures = profile.getTextures();
            URL skinURL;
            try {
                String json = new String(Base64.getDecoder().decode(base64));

                String pattern = "\"SKIN\":{\"url\":";
                // Stripping all whitespace lets the fixed pattern match even when the decoded JSON
                // has spaces or line breaks around its keys.
                json = json.replaceAll("\\s", "");
                // Salta el patrón y la comilla inicial de la URL
                int urlIndex = json.indexOf(pattern) + pattern.length() + 1;
                // For text containing "SKIN":{"url":"U"}, urlIndex lands on the first character of
                // U and lastIndex on the brace after it; the substring's end of lastIndex - 1
                // drops the closing quote.
                int lastIndex = json.indexOf("}", urlIndex + 1);
                skinURL = new URL(json.substring(urlIndex, lastIndex - 1));
            } catch (MalformedURLException ex) {
                ex.printStackTrace();
                return null;
            }
            playerTextures.setSkin(skinURL);
            profile.setTextures(playerTextures);
            meta.setOwnerProfile(profile);
        } else {
            // On these versions the base64 string is not decoded; it is stored as the textures
            // property value.
            GameProfile profile = new GameProfile(UUID.randomUUID(), "");
            profile.getProperties().put("textures", new Property("textures", base64));

            try {
                // getDeclaredField looks only at the meta's runtime class, so the field must be
                // declared on that class itself and not on a superclass; any failure is printed
                // and the head is returned without a texture.
                Field profileField = meta.getClass().getDeclaredField("profile");
                profileField.setAccessible(true);
                profileField.set(meta, profile);
            } catch (IllegalArgumentException | NoSuchFieldException | SecurityException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        item.setItemMeta(meta);
        return item;
    }

    /**
     * Returns -1 for a null stack, an air stack or a missing key, so a stored -1 cannot be told
     * apart from "no tag".
     */
    public static double getTagDoubleItem(ItemStack item, String tag) {
        // Obtiene un valor de etiqueta de un ítem dado su clave
        if (item == null || item.getType().equals(Material.AIR)) return -1;
        NBTItem nbtItem = new NBTItem(item);
        if (nbtItem.hasKey(tag)) {
            return nbtItem.getDouble(tag);
        }
        return -1;
    }

    /**
     * Uses the same -1 convention as getTagDoubleItem; createTurretItem writes the turret level
     * through setTagIntItem, and this reads it back.
     */
    public static int getTagIntItem(ItemStack item, String tag) {
        // Obtiene un valor de etiqueta de un ítem dado su clave
        if (item == null || item.getType().equals(Material.AIR)) return -1;
        NBTItem nbtItem = new NBTItem(item);
        if (nbtItem.hasKey(tag)) {
            return nbtItem.getInteger(tag);
        }
        return -1;
    }

    /**
     * Null and air stacks are skipped silently, so nothing is written to an empty slot.
     */
    public static void setTagIntItem(ItemStack item, String tag, int value) {
        // Establece un valor de etiqueta en un ítem dado su clave
        if (item == null || item.getType().equals(Material.AIR)) return;
        NBTItem nbtItem = new NBTItem(item);
        nbtItem.setInteger(tag, value);
        // applyNBT copies the wrapper's data back onto item, which is what makes the tag visible
        // on the caller's stack.
        nbtItem.applyNBT(item);
    }

    /**
     * Returns null for a null stack, an air stack or a missing key; boolean tags come back as the
     * strings "true" or "false".
     */
    public static String getTagStringItem(ItemStack item, String tag) {
        // Obtiene un valor de etiqueta de un ítem dado su clave
        if (item == null || item.getType().equals(Material.AIR)) return null;
        NBTItem nbtItem = new NBTItem(item);
        if (nbtItem.hasKey(tag)) {
            return nbtItem.getString(tag);
        }
        return null;
    }

    /**
     * Overwrites any earlier value under the same key.
     */
    public static void setTagStringItem(ItemStack item, String tag, String value) {
        // Establece un valor de etiqueta en un ítem dado su clave
        if (item == null || item.getType().equals(Material.AIR)) return;
        NBTItem nbtItem = new NBTItem(item);
        nbtItem.setString(tag, value);
        nbtItem.applyNBT(item);
    }

    /**
     * Removing a key that is not present leaves the stack's other tags as they were; applyNBT then
     * writes the result back onto item.
     */
    public static void removeTagItem(ItemStack item, String tag) {
        // Elimina una etiqueta de un ítem dado su clave
        if (item == null || item.getType().equals(Material.AIR)) return;
        NBTItem nbtItem = new NBTItem(item);
        nbtItem.removeKey(tag);
        nbtItem.applyNBT(item);
    }

}
