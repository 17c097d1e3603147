/*
 * How a turret shot travels: an instant line, a semi-parabolic arc or a parabolic arc.
 */
package ct.ajneb97.model.estructura;

public enum ShootType {
    INSTANT,
    SEMI_PARABOLIC,
    PARABOLIC
}
