/*
 * Sends chat messages and converts colour markup in strings. enviarMensaje optionally puts the
 * stored prefix in front and colours the result through getMensajeColor, which handles #RRGGBB hex
 * codes and then '&' codes.
 */
package ct.ajneb97.managers;

import ct.ajneb97.utils.UtilsOthers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.CommandSender;

public class MensajesManager {

	private String prefix;
	
	public MensajesManager(String prefix) {
		this.prefix = prefix;
	}
	
	/**
	 * Empty messages are dropped without sending. The prefix is joined before colouring, so '&'
	 * codes in the prefix are translated too.
	 */
	public void enviarMensaje(CommandSender sender,String mensaje,boolean usePrefix) {
		if(!mensaje.isEmpty()) {
			if(usePrefix) {
				sender.sendMessage(getMensajeColor(prefix+mensaje));
			}else {
				sender.sendMessage(getMensajeColor(mensaje));
			}
		}
	}
		
	public static String getMensajeColor(String message) {

		// Runs only when UtilsOthers.isNew() is true. Each hex match such as "#FF0000Hi" becomes
		// ChatColor.of("#FF0000") followed by "Hi". The matcher is rebuilt after every replace
		// because the string has changed.
		if(UtilsOthers.isNew()) {
			final Pattern hexPattern = Pattern.compile("#[a-fA-F0-9]{6}");
		    Matcher matcher = hexPattern.matcher(message);
		    while (matcher.find()) {
		        final String color = message.substring(matcher.start(), matcher.end());
		        message = message.replace(color, ChatColor.of(color) + "");
		        matcher = hexPattern.matcher(message);
		    }
		}		
	    
		return ChatColor.translateAlternateColorCodes('&', message);
	}
	
}
