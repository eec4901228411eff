package app.game;

import com.badlogic.gdx.math.Interpolation;

/**
 * The easing curves used by the tweens.
 */
public final class Easing {

	/** Quadratic in-out. */
	public static final Interpolation DEFAULT = Interpolation.pow2;
	public static final Interpolation linear = Interpolation.linear;
	public static final Interpolation SMOOTH = Interpolation.smooth;
}
