/*
 * Makes Entity.isInvisibleTo report false when ghost mode is on, the entity is a player, the
 * viewer is the local client player and FriendManager accepts the target; in every other case the
 * injection returns and the normal invisibility logic runs.
 */
package ru.ralravel.vteamplus.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.ralravel.vteamplus.manager.ConfigManager;
import ru.ralravel.vteamplus.manager.FriendManager;

/**
 * Mixin to make friends not invisible to the local player
 * if ghost mode is enabled.
 */
@Mixin(Entity.class)
public abstract class EntityInvisibilityMixin {

    @Inject(method = "isInvisibleTo", at = @At("HEAD"), cancellable = true)
    private void vteamplus$friendAlwaysVisible(Player player, CallbackInfoReturnable<Boolean> cir) {
        if (!ConfigManager.ghostModeEnabled)
            return;

        Entity self = (Entity) (Object) this;
        if (self instanceof Player targetPlayer) {
            Minecraft client = Minecraft.getInstance();
            // Reference comparison limits the override to queries made for the local player; other
            // viewers keep the normal result.
            if (client.player != null && player == client.player) {
                // Check if target is our friend
                if (FriendManager.getInstance().isFriend(targetPlayer)) {
                    // Setting the return value on a cancellable HEAD injection skips the original
                    // method body.
                    cir.setReturnValue(false);
                }
            }
        }
    }
}
