/*
 * Handles the /ct command: it checks for op or the admin permission before anything else, then
 * picks a subcommand from the lowercased first argument. The give, setdamage and autofix work is
 * split into private helpers. Each helper gets the messages file and MensajesManager read at the
 * start of onCommand and answers the sender through them. Any unknown, missing or short subcommand
 * falls back to printing the commandList lines without the prefix.
 */
package ct.ajneb97;

import ct.ajneb97.managers.ErrorManager;
import ct.ajneb97.managers.ItemManager;
import ct.ajneb97.managers.MensajesManager;
import ct.ajneb97.model.PluginErrorType;
import ct.ajneb97.model.estructura.Turret;
import ct.ajneb97.model.estructura.TurretItemType;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * The /ct command. Every subcommand needs op or complexturrets.admin; reload, give, giveammo,
 * autofix and migrate also run from the console.
 */
public class Comando implements CommandExecutor {

	/**
	 * Shared plugin instance, used to reach the messages, managers and config on every call.
	 */
	private ComplexTurrets plugin;

	public Comando(ComplexTurrets plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Read once per command; the reload branch reads both again because these values date from
		// before the reload.
		FileConfiguration messages = plugin.getMessages();
		MensajesManager msgManager = plugin.getMensajesManager();
		// Checked before the subcommand is parsed, so without permission even the help list is
		// refused.
		if(!sender.isOp() && !sender.hasPermission("complexturrets.admin")) {
			msgManager.enviarMensaje(sender, messages.getString("noPermissions"), true);
			return true;
		}
		// No arguments gives an empty string, which reaches the help list; lowercasing makes
		// "RELOAD" and "reload" the same.
		String sub = args.length == 0 ? "" : args[0].toLowerCase();
		if(sub.equals("reload")) {
			plugin.recargarConfigs();
			plugin.getMensajesManager().enviarMensaje(sender, plugin.getMessages().getString("configReloaded"), true);
		}else if((sub.equals("give") || sub.equals("giveammo")) && args.length >= 4) {
			give(sender, args, sub.equals("giveammo"), messages, msgManager);
		}else if(sub.equals("migrate")) {
			if(plugin.getDependencyManager().hasDefensiveTurrets()) {
				plugin.getDependencyManager().migrateFromDefensiveTurrets(sender);
			}else {
				msgManager.enviarMensaje(sender, messages.getString("migrateNoDefensiveTurrets"), true);
			}
		}else if(sub.equals("autofix") && args.length >= 2) {
			autofix(sender, args, messages, msgManager);
		}else if(sub.equals("setdamage") || sub.equals("errors")) {
			// Both subcommands need a player: errors are sent to a Player and setdamage reads the
			// main hand.
			if(!(sender instanceof Player)) {
				msgManager.enviarMensaje(sender, messages.getString("commandOnlyPlayers"), true);
			}else if(sub.equals("errors")) {
				// A false result from enviarErrores leads to the noErrors message instead.
				if(!plugin.getErrorManager().enviarErrores((Player) sender)) {
					msgManager.enviarMensaje(sender, messages.getString("noErrors"), true);
				}
			}else {
				setDamage((Player) sender, args, messages, msgManager);
			}
		}else {
			// Reached by unknown subcommands, no arguments, and give, giveammo or autofix with too
			// few arguments.
			for(String line : messages.getStringList("commandList")) {
				msgManager.enviarMensaje(sender, line, false);
			}
		}
		// Every path returns true, so Bukkit never prints the command's usage text.
		return true;
	}

	/**
	 * give <player> <turret> <level> gives one turret block item; giveammo <player> <turret>
	 * <amount> gives that many ammunition items. A full inventory drops them at the player.
	 */
	private void give(CommandSender sender, String[] args, boolean ammo, FileConfiguration messages, MensajesManager msgManager) {
		// Null means no online player matched args[1], and the command stops with playerNotOnline.
		Player player = Bukkit.getPlayer(args[1]);
		if(player == null) {
			msgManager.enviarMensaje(sender, messages.getString("playerNotOnline").replace("%player%", args[1]), true);
			return;
		}
		Turret turret = plugin.getTurretsManager().getTurret(args[2]);
		if(turret == null) {
			msgManager.enviarMensaje(sender, messages.getString("turretDoesNotExists").replace("%turret%", args[2]), true);
			return;
		}
		// An unparsable number becomes 0 so it fails the check below, e.g. "abc" gives 0 and
		// invalidNumber is sent with %number% set to "abc".
		int number;
		try {
			number = Integer.parseInt(args[3]);
		}catch(NumberFormatException e) {
			number = 0;
		}
		// For give the number is a level and must be an upgrade the turret defines; for giveammo
		// it is an amount, and any positive value passes.
		if(number <= 0 || (!ammo && turret.getUpgrade(number) == null)) {
			msgManager.enviarMensaje(sender, messages.getString("invalidNumber").replace("%number%", args[3]), true);
			return;
		}
		if(ammo && turret.getTurretItemByType(TurretItemType.AMMUNITION) == null) {
			msgManager.enviarMensaje(sender, messages.getString("turretNoAmmunition").replace("%turret%", turret.getName()), true);
			return;
		}
		ItemStack item;
		if(ammo) {
			// Ammunition is built with level 0 and then given the requested stack size.
			item = plugin.getItemManager().createTurretItem(player, turret, TurretItemType.AMMUNITION, 0, null);
			item.setAmount(number);
		}else {
			item = plugin.getItemManager().createTurretItem(player, turret, TurretItemType.BLOCK, number, null);
		}
		// The item is dropped at the player only when the inventory has no empty slot; otherwise
		// addItem places it.
		if(player.getInventory().firstEmpty() == -1) {
			player.getWorld().dropItemNaturally(player.getLocation(), item);
		}else {
			player.getInventory().addItem(item);
		}
		// Both %level% and %amount% receive the same number, so each message template can use its
		// own placeholder.
		msgManager.enviarMensaje(sender, messages.getString(ammo ? "giveAmmoCorrect" : "giveCorrect").replace("%player%", player.getName())
				.replace("%turret%", turret.getName()).replace("%level%", number+"").replace("%amount%", number+""), true);
	}

	/**
	 * setdamage <min> <max> tags the bow or crossbow in hand with its own damage against turrets;
	 * setdamage alone removes the tags.
	 */
	private void setDamage(Player player, String[] args, FileConfiguration messages, MensajesManager msgManager) {
		// Exactly two arguments means a minimum was given without a maximum, e.g. "/ct setdamage
		// 5".
		if(args.length == 2) {
			msgManager.enviarMensaje(player, messages.getString("setDamageCommandError"), true);
			return;
		}
		ItemStack item = player.getInventory().getItemInMainHand();
		if(item == null || item.getType().equals(Material.AIR)) {
			msgManager.enviarMensaje(player, messages.getString("setDamageCommandNoItem"), true);
			return;
		}
		String type = item.getType().name();
		if(!type.equals("BOW") && !type.equals("CROSSBOW")) {
			msgManager.enviarMensaje(player, messages.getString("setDamageCommandInvalidItem"), true);
			return;
		}
		// Plain "/ct setdamage" removes both tags instead of setting them.
		if(args.length == 1) {
			ItemManager.removeTagItem(item, "complex_turrets_turret_damage_min");
			ItemManager.removeTagItem(item, "complex_turrets_turret_damage_max");
			msgManager.enviarMensaje(player, messages.getString("setDamageCommandRemoved"), true);
			return;
		}
		int min;
		int max;
		try {
			min = Integer.parseInt(args[1]);
			max = Integer.parseInt(args[2]);
		}catch(NumberFormatException e) {
			// A parse failure sets -1, which fails the min < 0 check and leads to
			// setDamageCommandInvalidDamage.
			min = -1;
			max = -1;
		}
		// Requires 0 <= min <= max: "5 3" is rejected, "0 0" and "2 7" are accepted.
		if(min < 0 || max < min) {
			msgManager.enviarMensaje(player, messages.getString("setDamageCommandInvalidDamage"), true);
			return;
		}
		// Written under the same two tag keys that the no-argument form removes.
		ItemManager.setTagIntItem(item, "complex_turrets_turret_damage_min", min);
		ItemManager.setTagIntItem(item, "complex_turrets_turret_damage_max", max);
		msgManager.enviarMensaje(player, messages.getString("setDamageCommandCorrect").replace("%min%", min+"").replace("%max%", max+""), true);
	}

	/**
	 * The forms PluginError.sendMessage makes clickable: invalid_turret_type <type> <file>,
	 * invalid_sound|invalid_particle <path> <file>, invalid_material <path> <file> <value>,
	 * invalid_world.
	 */
	private void autofix(CommandSender sender, String[] args, FileConfiguration messages, MensajesManager msgManager) {
		ErrorManager errorManager = plugin.getErrorManager();
		PluginErrorType type;
		try {
			// The argument is uppercased so "invalid_world" matches INVALID_WORLD; an unknown name
			// throws and becomes null.
			type = PluginErrorType.valueOf(args[1].toUpperCase());
		}catch(IllegalArgumentException e) {
			type = null;
		}
		boolean fixed = false;
		// INVALID_WORLD is the only type that needs no further arguments.
		if(type == PluginErrorType.INVALID_WORLD) {
			fixed = errorManager.fixInvalidWorld();
		}else if(type == PluginErrorType.INVALID_TURRET_TYPE && args.length >= 4) {
			fixed = errorManager.fixInvalidTurretType(args[2], args[3]);
		}else if(type != null && args.length >= 4) {
			// Other types need a path and a file; the fifth argument, a value, is passed only when
			// given and is otherwise null.
			fixed = errorManager.fixInvalidValue(type, args[2], args[3], args.length >= 5 ? args[4] : null);
		}
		// An unknown type or too few arguments leaves fixed false and sends autofixError.
		msgManager.enviarMensaje(sender, messages.getString(fixed ? "autofixCorrect" : "autofixError"), true);
	}
}
