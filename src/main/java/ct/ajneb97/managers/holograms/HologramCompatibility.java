/*
 * Names the hologram plugins that turret holograms can be shown through.
 */
package ct.ajneb97.managers.holograms;

public enum HologramCompatibility {
    HOLOGRAPHIC_DISPLAY,CMI,DECENT_HOLOGRAMS;
}
