/*
 * Checks that a masked profile is named Player and carries one textures property made from
 * SkinProvider's default texture and signature, and that copying a profile keeps its UUID, name
 * and textures.
 */
package com.garribex.identity;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.comphenix.protocol.wrappers.WrappedGameProfile;
import com.comphenix.protocol.wrappers.WrappedSignedProperty;
import com.garribex.StandInTest;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class SkinProviderTest extends StandInTest {

    @Test
    void maskedProfilesCarryTheDefaultTexturesAndCopiesKeepTheOriginal() {
        WrappedSignedProperty textures = new WrappedSignedProperty("textures",
            SkinProvider.DEFAULT_MASKED_SKIN_TEXTURE, SkinProvider.DEFAULT_MASKED_SKIN_SIGNATURE);

        WrappedGameProfile masked = SkinProvider.createMaskedProfile();
        assertEquals("Player", masked.getName());
        assertEquals(List.of(textures), List.copyOf(masked.getProperties().get("textures")));

        UUID id = UUID.randomUUID();
        WrappedGameProfile original = new WrappedGameProfile(id, "Alice");
        // The copy is compared with this same property, so the textures must carry over unchanged,
        // signature included.
        original.getProperties().put("textures", textures);
        WrappedGameProfile copy = SkinProvider.copyProfileTextures(original);
        assertEquals(id, copy.getUUID());
        assertEquals("Alice", copy.getName());
        assertEquals(List.of(textures), List.copyOf(copy.getProperties().get("textures")));
    }
}
