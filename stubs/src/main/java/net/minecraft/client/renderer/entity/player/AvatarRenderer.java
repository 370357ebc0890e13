// Stand-in for Minecraft's AvatarRenderer: fills a player's render state, with no name tag for a
// player that is invisible to the local player.
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.player.Player;

public class AvatarRenderer {
    public void extractRenderState(Avatar entity, AvatarRenderState state, float partialTicks) {
        Player viewer = Minecraft.getInstance().player;
        // The game's renderer also weighs distance and team rules.
        state.nameTag = viewer != null && entity.isInvisibleTo(viewer) ? null : entity.getDisplayName();
    }
}
