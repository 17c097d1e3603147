/*
 * An item that a turret defines, with its type, id, name, lore and custom model data, stored as
 * given and read back through getters.
 */
package ct.ajneb97.model.estructura;

import java.util.List;

public class TurretItem {
    /**
     * Tells whether this is the turret block, its ammunition or an upgrade item; the final upgrade
     * has a kind of its own.
     */
    private TurretItemType type;
    private String id;
    private String name;
    private List<String> lore;
    private int customModelData;

    public TurretItem(TurretItemType type, String id, String name, List<String> lore, int customModelData) {
        this.type = type;
        this.id = id;
        this.name = name;
        this.lore = lore;
        this.customModelData = customModelData;
    }

    public TurretItemType getType() {
        return type;
    }

    /**
     * A material name with an optional ":data", or a head texture starting with "ey".
     */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<String> getLore() {
        return lore;
    }

    public int getCustomModelData() {
        return customModelData;
    }
}
