/*
 * Guards the packet layer: every outgoing packet passes through send, and only attack packets are
 * inspected. The target is resolved from the packet's entity id in the client level, so the check
 * covers attacks however they were issued. A friended player targeted while the local player holds
 * a weapon causes the packet to be dropped.
 */
package ru.ralravel.vteamplus.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientCommonPacketListenerImpl;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerboundAttackPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.ralravel.vteamplus.manager.FriendManager;
import ru.ralravel.vteamplus.util.TeamUtils;

/**
 * Mixin to intercept outgoing attack packets.
 * Checks the packet's target entity for friend status and weapon usage.
 */
@Mixin(ClientCommonPacketListenerImpl.class)
public abstract class NetworkHandlerMixin {

    @Inject(method = "send", at = @At("HEAD"), cancellable = true)
    private void vteamplus$interceptAttackPacket(Packet<?> packet, CallbackInfo ci) {
        if (packet instanceof ServerboundAttackPacket attackPacket) {
            Minecraft client = Minecraft.getInstance();
            // Without a loaded level or local player there is nothing to resolve the id against,
            // so the packet is sent as is.
            if (client.level == null || client.player == null)
                return;

            // The target comes from the packet, so it holds whatever aimed the attack.
            Entity targetedEntity = client.level.getEntity(attackPacket.entityId());
            // An id not found in the level gives null, which fails this instanceof, so the packet
            // is sent.
            if (targetedEntity instanceof Player targetPlayer) {
                if (FriendManager.getInstance().isFriend(targetPlayer)) {
                    // The weapon test uses the local player's current main-hand item, not anything
                    // carried in the packet.
                    ItemStack mainHand = client.player.getMainHandItem();

                    // Block attack if weapon
                    if (TeamUtils.isWeapon(mainHand)) {
                        // Dropped silently; unlike the attack-call guard, no overlay message is
                        // shown here.
                        ci.cancel();
                    }
                }
            }
        }
    }
}
