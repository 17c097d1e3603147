/*
 * Which target a turret picks first: the closest or the one with the lowest health.
 */
package ct.ajneb97.model.estructura;

public enum TurretAttackPriority {
    CLOSEST,
    LOWEST_HEALTH
}
