// Stand-in for Minecraft's EntityHitboxDebugRenderer, the hitbox debug view: a box round each
// visible entity and an arrow along its look, for the client's entities and, when the game hosts
// the world, the server's copies of them.
package net.minecraft.client.renderer.debug;

import net.minecraft.client.Minecraft;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class EntityHitboxDebugRenderer {
    private static final int SERVER_BOX_COLOR = 0xFF00AAFF;

    private final Minecraft minecraft;

    public EntityHitboxDebugRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void emitGizmos(float partialTicks) {
        for (Entity entity : minecraft.level.entitiesForRendering()) {
            if (entity.isInvisible()) continue;
            showHitboxes(entity, partialTicks, false);
            Entity serverEntity = minecraft.level.getServerEntity(entity.getId());
            if (serverEntity != null) showHitboxes(serverEntity, partialTicks, true);
        }
    }

    private void showHitboxes(Entity entity, float partialTicks, boolean isServerEntity) {
        int color = isServerEntity ? SERVER_BOX_COLOR : 0xFFFFFFFF;
        Vec3 position = entity.position();
        double half = entity.getBbWidth() / 2.0;
        Gizmos.cuboid(position.add(-half, 0, -half), position.add(half, entity.getBbHeight(), half), color);
        // The game's view also draws a red eye-height line.
        Vec3 eye = entity.getEyePosition(partialTicks);
        Gizmos.arrow(eye, eye.add(entity.getViewVector(partialTicks).scale(2.0)), -16776961);
    }
}
