/*
 * Pairs a Bukkit Material with an integer armor point value; the constructor sets both fields, and
 * either can be replaced later through its setter, which does no range checking.
 */
package ct.ajneb97.model.others;

import org.bukkit.Material;

public class ArmorTypePoint {

    private Material material;
    private int armorPoints;

    public ArmorTypePoint(Material material, int armorPoints) {
        this.material = material;
        this.armorPoints = armorPoints;
    }

    public Material getMaterial() {
        return material;
    }

    public void setMaterial(Material material) {
        this.material = material;
    }

    public int getArmorPoints() {
        return armorPoints;
    }

    public void setArmorPoints(int armorPoints) {
        this.armorPoints = armorPoints;
    }
}
