/*
 * Whether a turret aims at its enemies or at its allies.
 */
package ct.ajneb97.model.estructura;

public enum TargetType {
    ENEMIES,
    ALLIES
}
