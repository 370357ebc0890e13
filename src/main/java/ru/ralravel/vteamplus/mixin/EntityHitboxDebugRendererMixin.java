package ru.ralravel.vteamplus.mixin;

import net.minecraft.client.renderer.debug.EntityHitboxDebugRenderer;
import net.minecraft.gizmos.GizmoProperties;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.ralravel.vteamplus.manager.ConfigManager;
import ru.ralravel.vteamplus.manager.FriendManager;
import ru.ralravel.vteamplus.util.TeamUtils;

/**
 * Mixin for EntityHitboxDebugRenderer to apply team color and customize look
 * vector rendering.
 */
@Mixin(EntityHitboxDebugRenderer.class)
public abstract class EntityHitboxDebugRendererMixin {

    /**
     * These fields hold state for one showHitboxes call. They are set at its HEAD and read by the
     * later handlers in that same call, and stay stale in between.
     */
    @Unique
    private Entity vteamplus$currentEntity;

    @Unique
    private boolean vteamplus$isServerEntity;

    /**
     * Capture the entity and its type (client vs server) at the start of
     * showHitboxes method.
     */
    @Inject(method = "showHitboxes", at = @At("HEAD"))
    private void vteamplus$captureEntity(Entity entity, float partialTicks, boolean isServerEntity, CallbackInfo ci) {
        // The STORE and arrow handlers get no entity parameter, so they rely on these fields being
        // set first.
        this.vteamplus$currentEntity = entity;
        this.vteamplus$isServerEntity = isServerEntity;
    }

    /**
     * Modify the ARGB color variable (which is ordinal 0) based on the
     * entity's team color.
     */
    @ModifyVariable(method = "showHitboxes", at = @At("STORE"), ordinal = 0)
    private int vteamplus$modifyColor(int original) {
        // Server entities keep the original color
        if (vteamplus$isServerEntity) {
            return original;
        }

        if (this.vteamplus$currentEntity != null) {
            int customColor = TeamUtils.getEntityColor(this.vteamplus$currentEntity);
            // A result of 0 means "no team color", so a team color whose ARGB is exactly 0 is
            // never applied.
            if (customColor != 0) {
                return customColor;
            }
        }
        return original;
    }

    /**
     * Bypass the invisibility check for friends so their gizmos are still
     * emitted.
     */
    @Redirect(method = "emitGizmos", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Entity;isInvisible()Z"))
    private boolean vteamplus$forceRenderIfFriend(Entity instance) {
        // This replaces the isInvisible call inside emitGizmos. Returning false makes the renderer
        // treat the entity as visible.
        boolean invisible = instance.isInvisible();
        // If entity is invisible but it's a friend and ghost mode is on,
        // report it as visible.
        if (invisible && ConfigManager.ghostModeEnabled && FriendManager.getInstance().isFriend(instance)) {
            // Spectators are not bypassed
            if (!instance.isSpectator()) {
                // Invisible spectators stay hidden even when they are friends.
                return false;
            }
        }
        return invisible;
    }

    /**
     * Customize the look vector rendering (Arrow -> Line -> Dot) and color mode.
     */
    @Redirect(method = "showHitboxes", at = @At(value = "INVOKE", target = "Lnet/minecraft/gizmos/Gizmos;arrow(Lnet/minecraft/world/phys/Vec3;Lnet/minecraft/world/phys/Vec3;I)Lnet/minecraft/gizmos/GizmoProperties;"))
    private GizmoProperties vteamplus$redirectLookVector(
            Vec3 posVec, Vec3 endPos, int color) {

        // The look vector is drawn with -16776961 (Blue).
        // We only want to affect the Look Vector.
        if (color == -16776961) {
            // Style 0 means off, 1 line and 3 dot. Any other value draws an arrow.
            int style = ConfigManager.lookVectorStyle;

            // Style 0: OFF (Do not render)
            // A zero-size point with color 0 at the start position hides it.
            if (style == 0) {
                // The redirect must return GizmoProperties, so the arrow is replaced with a size-0
                // point instead of being skipped.
                return Gizmos.point(posVec, 0, 0.0f);
            }

            // Apply scaling
            float scale = ConfigManager.lookVectorScale;
            Vec3 dir = endPos.subtract(posVec);
            // newEnd = start + (end - start) * scale. For example, start (0,0,0), end (0,0,2) and
            // scale 1.5 give (0,0,3).
            Vec3 newEnd = posVec.add(dir.scale(scale));

            // Handle color mode
            int finalColor = color;
            // Mode 1 uses the team color and mode 0 the custom color. Any other mode keeps the
            // original color.
            if (ConfigManager.lookVectorColorMode == 1) {
                // Team color if available
                int customColor = 0;
                if (vteamplus$currentEntity != null) {
                    customColor = TeamUtils.getEntityColor(vteamplus$currentEntity);
                }

                if (customColor != 0) {
                    finalColor = customColor;
                } else {
                    // Fallback: Green for Server, White for Client
                    finalColor = this.vteamplus$isServerEntity ? 0xFF00FF00 : 0xFFFFFFFF; // Green : White
                }
            } else if (ConfigManager.lookVectorColorMode == 0) {
                // Custom: use user-defined color for look vector
                finalColor = ConfigManager.lookVectorCustomColor;
            }

            // Style 1: LINE
            if (style == 1) {
                return Gizmos.line(posVec, newEnd, finalColor);
            }

            // Style 3: DOT (At end of the scaled arrow)
            if (style == 3) {
                return Gizmos.point(newEnd, finalColor, 4.0f);
            }

            // Style 2: ARROW (Default)
            // arrow(start, end) shows arrow pointing TO 'end'.
            return Gizmos.arrow(posVec, newEnd, finalColor);
        }

        // Fallback: keep original behavior for other colors
        return Gizmos.arrow(posVec, endPos, color);
    }
}
