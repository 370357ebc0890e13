// Stand-in for Minecraft's Entity: an id, a box size, a place and the invisible flag. Every entity
// stands where it was put (the origin until then) and looks along +z.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static int nextId = 1;

    private final int id = nextId++;
    private final UUID uuid = UUID.randomUUID();
    private final float width;
    private final float height;
    private Vec3 position = Vec3.ZERO;
    private final Vec3 lookAngle = new Vec3(0, 0, 1);
    private boolean invisible;

    protected Entity(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Component getName() {
        return Component.literal(getClass().getSimpleName());
    }

    public Component getDisplayName() {
        return getName();
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean isSpectator() {
        return false;
    }

    /**
     * This stub ignores the viewer, while Minecraft lets spectators and teammates who can see
     * friendly invisibles see the entity.
     */
    public boolean isInvisibleTo(Player player) {
        return isInvisible();
    }

    public Vec3 position() {
        return position;
    }

    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
    }

    public float getBbWidth() {
        return width;
    }

    public float getBbHeight() {
        return height;
    }

    public Vec3 getEyePosition(float partialTicks) {
        return position.add(0, height * 0.85, 0);
    }

    /**
     * The view vector is fixed at +z in this stub, unlike Minecraft, where it follows the entity's
     * pitch and yaw.
     */
    public Vec3 getViewVector(float partialTicks) {
        return lookAngle;
    }
}
