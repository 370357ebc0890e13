// Stand-in for Fabric API's KeyMappingHelper: adds a mod's key mapping to the game's options,
// which is what lets a key press reach it.
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    private KeyMappingHelper() {
    }

    public static KeyMapping registerKeyMapping(KeyMapping keyMapping) {
        // No duplicate check here; Fabric API rejects a second mapping with the same name.
        KeyMapping.ALL.add(keyMapping);
        return keyMapping;
    }
}
