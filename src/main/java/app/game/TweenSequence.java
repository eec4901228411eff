package app.game;

import java.util.ArrayList;

/**
 * A sequence: its children run one after another, each starting when the one before ends.
 */
public final class TweenSequence extends Tween<TweenSequence> {

	private final ArrayList<Tween<?>> children = new ArrayList<Tween<?>>();

	public static TweenSequence begin() {
		TweenSequence sequence = new TweenSequence();
		sequence.reset();
		return sequence;
	}

	public static TweenSequence create() {
		return begin();
	}

	public TweenSequence start() {
		return this;
	}

	public TweenSequence end() {
		return this;
	}

	public TweenSequence then(Tween<?> child) {
		children.add(child);
		return this;
	}

	/** Each child waits for the ones before it; the sequence lasts as long as all of them. */
	@Override
	public TweenSequence build() {
		duration = 0;
		for (Tween<?> child : children) {
			child.delay = duration;
			duration += child.duration;
			child.play();
		}
		return this;
	}

	@Override
	protected void onStepChange(int step, int stepLastUpdate, boolean inIteration, float deltaTime) {
		// When an iteration ends, the children get a second more so the last one passes its end
		// (a tween ends only once its time goes past its duration) and reports COMPLETE.
		float childDelta = (!inIteration && step > stepLastUpdate) ? deltaTime + 1 : deltaTime;
		for (int i = 0; i < children.size(); i++) {
			children.get(i).update(childDelta);
		}
	}

	/** A repeat puts the children back to their starts, last first, so the first child's start values stay. */
	@Override
	protected void onForward() {
		for (int i = children.size() - 1; i >= 0; i--) {
			children.get(i).rewind();
		}
	}

	@Override
	protected void onBackward() {
	}
}
