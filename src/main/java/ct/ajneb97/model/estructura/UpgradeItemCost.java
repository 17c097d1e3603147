package ct.ajneb97.model.estructura;

import java.util.List;

/**
 * Id is the upper-case material name. Display name and lore, when set, must match the player's
 * items; the message display name is what cost lines show.
 */
public class UpgradeItemCost {
    private String id;
    private int amount;
    private String displayName;
    private List<String> lore;
    private String messageDisplayName;

    public UpgradeItemCost(String id, int amount, String displayName, List<String> lore, String messageDisplayName) {
        this.id = id;
        this.amount = amount;
        this.displayName = displayName;
        this.lore = lore;
        this.messageDisplayName = messageDisplayName;
    }

    public String getId() {
        return id;
    }

    public int getAmount() {
        return amount;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<String> getLore() {
        return lore;
    }

    public String getMessageDisplayName() {
        return messageDisplayName;
    }
}
