package ct.ajneb97.model;

/**
 * What a turret sees in an entity. INVALID is never a target (not living, armour stands).
 */
public enum TurretEntityType {
    MONSTER,
    ANIMAL,
    PLAYER,
    OTHER,
    INVALID
}
