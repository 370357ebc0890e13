/*
 * Runs after the avatar renderer has filled its render state. For a friended player other than the
 * local one, it sets the name tag from the display name when the renderer left none and the player
 * is invisible to the local player.
 */
package ru.ralravel.vteamplus.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.ralravel.vteamplus.manager.FriendManager;

@Mixin(AvatarRenderer.class)
public abstract class PlayerEntityRendererMixin {

    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void vteamplus$ensureFriendNameVisible(Avatar entity, AvatarRenderState state, float tickDelta,
            CallbackInfo ci) {
        // Other avatar types are left untouched.
        if (!(entity instanceof Player player))
            return;

        Minecraft client = Minecraft.getInstance();
        // The local player's own render state is skipped, and nothing happens before a local
        // player exists.
        if (client.player != null && player != client.player) {
            if (FriendManager.getInstance().isFriend(player)) {
                // Show the name tag of an invisible friend
                if (state.nameTag == null && player.isInvisibleTo(client.player)) {
                    state.nameTag = player.getDisplayName();
                }
            }
        }
    }
}
