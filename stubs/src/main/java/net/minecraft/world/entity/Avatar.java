// Stand-in for Minecraft's Avatar: an entity drawn with a player model.
package net.minecraft.world.entity;

public abstract class Avatar extends Entity {
    protected Avatar() {
        super(0.6f, 1.8f);
    }
}
