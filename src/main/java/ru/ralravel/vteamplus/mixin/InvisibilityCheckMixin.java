/*
 * Forces Entity.isInvisibleTo to return false at its start when ghost mode is enabled, this entity
 * is a player, the asking player is the local client player, and FriendManager counts the target
 * as a friend; otherwise the method proceeds unchanged.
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
 * Mixin to make friends visible regardless of invisibility status
 * when Ghost Mode is enabled and the player is our friend.
 */
@Mixin(Entity.class)
public abstract class InvisibilityCheckMixin {

    @Inject(method = "isInvisibleTo", at = @At("HEAD"), cancellable = true)
    private void vteamplus$friendAlwaysVisible(Player player, CallbackInfoReturnable<Boolean> cir) {
        if (!ConfigManager.ghostModeEnabled)
            return;

        Entity self = (Entity) (Object) this;
        if (self instanceof Player targetPlayer) {
            Minecraft client = Minecraft.getInstance();
            // A null local player or any other viewer leaves the check to the original method.
            if (client.player != null && player == client.player) {
                if (FriendManager.getInstance().isFriend(targetPlayer)) {
                    cir.setReturnValue(false);
                }
            }
        }
    }
}
