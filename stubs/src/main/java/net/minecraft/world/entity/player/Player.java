// Stand-in for Minecraft's Player: a profile, the main-hand item and the spectator state.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.item.ItemStack;

public class Player extends Avatar {
    private final GameProfile profile;
    private ItemStack mainHand = ItemStack.EMPTY;
    private boolean spectator;

    public Player(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    @Override
    public UUID getUUID() {
        return profile.id();
    }

    @Override
    public Component getName() {
        return Component.literal(profile.name());
    }

    public ItemStack getMainHandItem() {
        return mainHand;
    }

    public void setMainHandItem(ItemStack stack) {
        this.mainHand = stack;
    }

    @Override
    public boolean isSpectator() {
        return spectator;
    }

    /**
     * This setter exists only in the stub; in Minecraft the spectator state comes from the
     * player's game mode.
     */
    public void setSpectator(boolean spectator) {
        this.spectator = spectator;
    }
}
