// Stand-in for Minecraft's GizmoProperties: one drawn debug shape, with its points, colour and size.
package net.minecraft.gizmos;

import java.util.List;

import net.minecraft.world.phys.Vec3;

public record GizmoProperties(String shape, List<Vec3> points, int color, float size) {
}
