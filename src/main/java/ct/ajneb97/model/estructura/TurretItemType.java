/*
 * Kinds of turret item: the placed block, ammunition, an upgrade and the final upgrade.
 */
package ct.ajneb97.model.estructura;

public enum TurretItemType {
    BLOCK,
    AMMUNITION,
    UPGRADE,
    LAST_UPGRADE
}
