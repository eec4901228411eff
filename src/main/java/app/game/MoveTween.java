package app.game;

import com.badlogic.gdx.math.Interpolation;

/**
 * Moves the values of one target (through the accessor registered for its class) from the values
 * it has on begin to targetValues.
 */
public final class MoveTween extends Tween<MoveTween> {

	public final float[] targetValues = new float[2];
	public Interpolation easing;
	private final float[] startValues = new float[2];
	private final float[] values = new float[2];
	private Object target;
	private int type;
	private TweenAccessor<Object> accessor;
	private int count;

	@SuppressWarnings("unchecked")
	public static MoveTween create(Object target, int type, float duration) {
		MoveTween tween = new MoveTween();
		tween.reset();
		tween.target = target;
		tween.type = type;
		tween.duration = duration;
		tween.accessor = (TweenAccessor<Object>) Tween.getAccessor(target.getClass());
		tween.easing = Easing.DEFAULT;
		return tween;
	}

	@Override
	protected void onBegin() {
		count = accessor.getValues(target, type, startValues);
	}

	@Override
	protected void onStepChange(int step, int stepLastUpdate, boolean inIteration, float deltaTime) {
		if (inIteration) {
			float progress = easing.apply(position / duration);
			for (int i = 0; i < count; i++) {
				values[i] = startValues[i] + (targetValues[i] - startValues[i]) * progress;
			}
			accessor.setValues(target, type, values);
		} else if (step > stepLastUpdate) {
			accessor.setValues(target, type, targetValues);
		}
	}

	/** A new iteration starts from the start values (count is 0 before begin). */
	@Override
	protected void onForward() {
		if (count > 0) {
			accessor.setValues(target, type, startValues);
		}
	}

	@Override
	protected void onBackward() {
		accessor.setValues(target, type, targetValues);
	}
}
