// Stand-in for Minecraft's Gizmos: shapes drawn into the world for one tick - lines and boxes. The stand-in does
// not render the world; the shapes of the last tick are kept, in the order they were given, to be looked at.
package net.minecraft.gizmos;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class Gizmos {
	private static List<Gizmo> collecting = new ArrayList<>();
	private static List<Gizmo> shown = List.of();

	private Gizmos() {
	}

	/** One shape, with whether it shows through the world. */
	public static final class Gizmo {
		private final Object shape;
		private final GizmoStyle style;
		private boolean alwaysOnTop;

		private Gizmo(Object shape, GizmoStyle style) {
			this.shape = shape;
			this.style = style;
		}

		public Gizmo setAlwaysOnTop() {
			alwaysOnTop = true;
			return this;
		}

		public boolean alwaysOnTop() {
			return alwaysOnTop;
		}

		/** A {@link Line} or an {@link AABB}. */
		public Object shape() {
			return shape;
		}

		public GizmoStyle style() {
			return style;
		}
	}

	public record Line(Vec3 from, Vec3 to) {
	}

	public static Gizmo line(Vec3 from, Vec3 to, int color, float width) {
		return add(new Gizmo(new Line(from, to), GizmoStyle.stroke(color, width)));
	}

	public static Gizmo cuboid(AABB box, GizmoStyle style) {
		return add(new Gizmo(box, style));
	}

	private static Gizmo add(Gizmo gizmo) {
		collecting.add(gizmo);
		return gizmo;
	}

	/** A tick ended: its shapes are the ones shown until the next one ends. */
	public static void endTick() {
		shown = List.copyOf(collecting);
		collecting = new ArrayList<>();
	}

	public static List<Gizmo> shown() {
		return shown;
	}
}
