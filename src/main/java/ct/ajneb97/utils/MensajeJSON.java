/*
 * Builds one chat component and sends it. The constructor turns colour-coded text into components,
 * and hover and ejecutarComando return the same object so the calls can be chained. Nothing
 * reaches the player until enviar is called.
 */
package ct.ajneb97.utils;

import ct.ajneb97.managers.MensajesManager;

import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.entity.Player;

/**
 * A chat line with colour codes, optional hover lore and a command run on click.
 */
public class MensajeJSON {

    private Player player;
    private TextComponent component;

    public MensajeJSON(Player player, String text){
        this.player = player;
        this.component = new TextComponent(TextComponent.fromLegacyText(MensajesManager.getMensajeColor(text)));
    }

    // One lore entry a line
    public MensajeJSON hover(List<String> lore){
        // The lines are joined with newlines before colouring, so each entry shows as its own
        // hover line. Calling hover a second time replaces the first hover.
        BaseComponent[] hoverText = TextComponent.fromLegacyText(MensajesManager.getMensajeColor(String.join("\n", lore)));
        // From 1.16 on, hover content is passed as Text; older servers use the BaseComponent[]
        // constructor.
        if(UtilsOthers.isNew()){
            component.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text(hoverText)));
        }else{
            component.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, hoverText));
        }
        return this;
    }

    public MensajeJSON ejecutarComando(String command){
        component.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command));
        return this;
    }

    public void enviar(){
        player.spigot().sendMessage(component);
    }
}
