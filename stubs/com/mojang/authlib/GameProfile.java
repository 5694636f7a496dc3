// Stand-in for authlib's GameProfile.
package com.mojang.authlib;

import com.mojang.authlib.properties.PropertyMap;

import java.util.UUID;

public class GameProfile {

    private final String name;
    private final PropertyMap properties = new PropertyMap();

    /**
     * The id is dropped; authlib keeps it.
     */
    public GameProfile(UUID id, String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PropertyMap getProperties() {
        return properties;
    }
}
