/*
 * The version gates compare ComplexTurrets.serverVersion against a fixed threshold by enum order,
 * so that field must be set before any of them is called.
 */
package ct.ajneb97.utils;

import ct.ajneb97.ComplexTurrets;

import org.bukkit.Location;

public class UtilsOthers {

    // 1.16+: hex colours and the newer chat hover API
    public static boolean isNew(){
        return ServerVersion.serverVersionGreaterEqualThan(ComplexTurrets.serverVersion, ServerVersion.v1_16_R1);
    }

    // Before 1.13: old material and sound names
    public static boolean isLegacy(){
        return !ServerVersion.serverVersionGreaterEqualThan(ComplexTurrets.serverVersion, ServerVersion.v1_13_R1);
    }

    // 1.19+
    public static boolean isChatNew(){
        return ServerVersion.serverVersionGreaterEqualThan(ComplexTurrets.serverVersion, ServerVersion.v1_19_R1);
    }

    public static boolean isChunkLoaded(Location location){
        // The shift by 4 turns block coordinates into chunk coordinates and floors negative
        // values: block -1 is in chunk -1, where /16 would give 0.
        return location.getWorld().isChunkLoaded(location.getBlockX() >> 4, location.getBlockZ() >> 4);
    }
}
