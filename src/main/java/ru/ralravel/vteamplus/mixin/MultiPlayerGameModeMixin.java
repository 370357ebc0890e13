/*
 * Intercepts the client's attack call before it runs. When the target is a friended player and the
 * main-hand item passes TeamUtils.isWeapon, the attack is cancelled and, if warnings are enabled,
 * an overlay message names the target. An empty hand against a friend goes through, optionally
 * with a "Push allowed" notice; any other item, and every non-friend target, is left to the normal
 * attack.
 */
package ru.ralravel.vteamplus.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.ralravel.vteamplus.manager.ConfigManager;
import ru.ralravel.vteamplus.manager.FriendManager;
import ru.ralravel.vteamplus.util.TeamUtils;

@Mixin(MultiPlayerGameMode.class)
public abstract class MultiPlayerGameModeMixin {

    /**
     * The client instance held by the game mode, used here for the local-player check and the
     * overlay GUI.
     */
    @Shadow
    @Final
    private Minecraft minecraft;

    @Inject(method = "attack", at = @At("HEAD"), cancellable = true)
    private void vteamplus$preventFriendlyFire(Player player, Entity target, CallbackInfo ci) {
        if (target instanceof Player targetPlayer && FriendManager.getInstance().isFriend(targetPlayer)) {
            ItemStack mainHand = player.getMainHandItem();

            // Block the attack if it's a weapon
            if (TeamUtils.isWeapon(mainHand)) {
                if (ConfigManager.antiFFWarningEnabled && this.minecraft.player != null) {
                    String name = targetPlayer.getName().getString();
                    // The section-sign codes are Minecraft text formatting: red tag, white text,
                    // green name.
                    this.minecraft.gui.setOverlayMessage(
                            Component.literal("§c[VTeam] §fAttack blocked on §a" + name), false);
                }
                // Cancelling at HEAD means the original attack body never runs, so no attack is
                // sent from here.
                ci.cancel();
                return;
            }

            // Explicitly allow push attacks (empty hand)
            if (mainHand.isEmpty() && this.minecraft.player != null) {
                if (ConfigManager.antiFFWarningEnabled) {
                    this.minecraft.gui.setOverlayMessage(Component.literal("§a[VTeam] §fPush allowed"), false);
                }
                // Returning without cancel lets the empty-hand hit continue as a normal attack.
                return;
            }
        }
    }
}
