// Stand-in of Mojang's authlib: a player profile, its id kept as a String, with its properties.
package com.mojang.authlib;

import com.mojang.authlib.properties.PropertyMap;

public class GameProfile {
    private final String id;
    private final String name;
    private final PropertyMap properties = new PropertyMap();

    public GameProfile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PropertyMap getProperties() {
        return properties;
    }
}
