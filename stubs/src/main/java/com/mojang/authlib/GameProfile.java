// Stand-in for the authlib library: a player profile; only its properties (such as skin textures) are kept, as nothing reads the id or name.
package com.mojang.authlib;

import com.mojang.authlib.properties.PropertyMap;
import java.util.UUID;

public class GameProfile {
    private final PropertyMap properties = new PropertyMap();

    public GameProfile(UUID id, String name) {}

    public PropertyMap getProperties() { return properties; }
}
