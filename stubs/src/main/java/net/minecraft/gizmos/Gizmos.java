// Stand-in for Minecraft's Gizmos: debug shapes. Each one drawn is kept, in order, until cleared.
package net.minecraft.gizmos;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.Vec3;

public final class Gizmos {
    private static final List<GizmoProperties> DRAWN = new ArrayList<>();

    private Gizmos() {
    }

    public static GizmoProperties point(Vec3 position, int color, float size) {
        return draw(new GizmoProperties("point", List.of(position), color, size));
    }

    public static GizmoProperties line(Vec3 from, Vec3 to, int color) {
        return draw(new GizmoProperties("line", List.of(from, to), color, 1.0f));
    }

    public static GizmoProperties arrow(Vec3 from, Vec3 to, int color) {
        return draw(new GizmoProperties("arrow", List.of(from, to), color, 1.0f));
    }

    public static GizmoProperties cuboid(Vec3 min, Vec3 max, int color) {
        return draw(new GizmoProperties("cuboid", List.of(min, max), color, 1.0f));
    }

    public static List<GizmoProperties> drawn() {
        return DRAWN;
    }

    private static GizmoProperties draw(GizmoProperties gizmo) {
        DRAWN.add(gizmo);
        return gizmo;
    }
}
