// Stand-in for Minecraft's AvatarRenderState: what a player model is drawn with; here its name tag.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.network.chat.Component;

public class AvatarRenderState {
    public Component nameTag;
}
