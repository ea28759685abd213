package com.garribex.identity;

import com.comphenix.protocol.wrappers.WrappedGameProfile;
import com.comphenix.protocol.wrappers.WrappedSignedProperty;

import java.util.Collection;
import java.util.UUID;

/**
 * Provides default skin textures for new identities.
 */
public class SkinProvider {
    
    // Default masked skin texture (base64 encoded) and its signature
    public static final String DEFAULT_MASKED_SKIN_TEXTURE = "ewogICJ0aW1lc3RhbXAiIDogMTcwMzAwMDAwMDAwMCwKICAicHJvZmlsZUlkIiA6ICJkYThhMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAiLAogICJwcm9maWxlTmFtZSIgOiAiUGxheWVyIiwKICAic2lnbmF0dXJlUmVxdWlyZWQiIDogdHJ1ZSwKICAidGV4dHVyZXMiIDogewogICAgIlNLSU4iIDogewogICAgICAidXJsIiA6ICJodHRwOi8vdGV4dHVyZXMubWluZWNyYWZ0Lm5ldC90ZXh0dXJlLzQzZTVmMjZjNWRkZjU5Mjc1ZWQ1ZGQ2OWQ1OGE3ZWM2MTM2MzU5MTVhZTVhMzMxNDQ5YzZjNzQ0YjI1NjY3Y2MiLAogICAgICAibWV0YWRhdGEiIDogewogICAgICAgICJtb2RlbCIgOiAiY2xhc3NpYyIKICAgICAgfQogICAgfQogIH0KfQ==";
    public static final String DEFAULT_MASKED_SKIN_SIGNATURE = "iEnMiHPgJM8F8dPpYADfqL6HZ2BKnKcb7G5VdpF9O8C7x4dM8w9dL2V1F8J5nQ2Qz5nJ7xG4Q3pM6B9nX2T8E1N3qK0W5vL2Y6zC8dP4aR9sT3uJ6Zr1L2X7vO3Y9wE5cS6nL/qK0W5vL2Y6zC8dP4aR9sT3uJ6Zr1L2X7vO3Y9wE5cS6nL";
    
    /**
     * Create a masked player profile with default skin.
     */
    public static WrappedGameProfile createMaskedProfile() {
        // Each call draws a fresh random UUID, so two masked profiles never share an identity; the
        // name is always "Player", the same text ChatListener puts before every message.
        WrappedGameProfile profile = new WrappedGameProfile(UUID.randomUUID(), "Player");
        
        // Add a default skin texture
        try {
            // The texture value and its signature are a matched pair; changing one without the
            // other breaks the property.
            WrappedSignedProperty skinProperty = new WrappedSignedProperty(
                "textures",
                DEFAULT_MASKED_SKIN_TEXTURE,
                DEFAULT_MASKED_SKIN_SIGNATURE
            );
            // A failure here still returns the profile with its UUID and name, just without a skin
            // property.
            profile.getProperties().put("textures", skinProperty);
        } catch (Exception e) {
            // If we can't add the skin, just use the default profile
        }
        
        return profile;
    }
    
    /**
     * Copy skin textures from one profile to another.
     */
    public static WrappedGameProfile copyProfileTextures(WrappedGameProfile original) {
        // The copy keeps the original's UUID and name; of its properties, only the "textures"
        // entries are carried over.
        WrappedGameProfile copy = new WrappedGameProfile(
            original.getUUID(),
            original.getName()
        );
        
        // Copy texture properties
        try {
            // Any exception while reading or copying discards the partial copy and returns a
            // masked profile with a new random UUID instead.
            Collection<WrappedSignedProperty> textures = original.getProperties().get("textures");
            if (textures != null) {
                for (WrappedSignedProperty texture : textures) {
                    // put adds to the multimap rather than replacing, so every texture entry of
                    // the original is kept.
                    copy.getProperties().put("textures", texture);
                }
            }
        } catch (Exception e) {
            // Use default skin if copy fails
            return createMaskedProfile();
        }
        
        return copy;
    }
}
