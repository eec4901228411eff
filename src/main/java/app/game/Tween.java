package app.game;

/**
 * Base of a tween or timeline: handles the delay, the duration, the repetitions
 * and the callbacks fired while the animation is updated.
 */
public abstract class Tween<T> {

	// General
	private int step;

	protected float duration;
	private boolean inDelay;
	/** Animation en cours ? */
	private boolean started;
	/** Animation  créée (donc à exécuter) ? */
	private boolean needsInit;
	private boolean isFinished;
	/** Le pas courant est sorti de la plage jouable */
	boolean ended;
	private boolean inIteration;
	protected float delay;
	/** Temps écoulé dans l'animation en cours */
	float position;
	/** Nombre de répétitions (-1 : infini) */
	int repeatCount;
	public Object userData;
	boolean initialized;
	private boolean begun;
	private float timeOffset;
	private int callbackFlags;
	private boolean repeatPending;
	public TweenCallback callback;


	// Timer/tick
	private float deltaTime;

	/** Accessors by target class, filled by registerAccessor. */
	private static final java.util.HashMap<Class<?>, TweenAccessor<?>> accessors = new java.util.HashMap<Class<?>, TweenAccessor<?>>();

	public static void registerAccessor(Class<?> type, TweenAccessor<?> accessor) {
		accessors.put(type, accessor);
	}

	/** The accessor registered for the class or its nearest superclass (AtlasSprite finds Sprite's). */
	static TweenAccessor<?> getAccessor(Class<?> type) {
		while (type != null && !accessors.containsKey(type)) {
			type = type.getSuperclass();
		}
		return type == null ? null : accessors.get(type);
	}

	/**
	 * Remet l'animation dans son état initial.
	 */
	protected void reset () {
		this.step = -2;
		this.repeatCount = 0;
		this.repeatPending = false;
		this.inIteration = false;
		this.deltaTime = 0;
		this.position = 0;
		this.timeOffset = 0;
		this.duration = 0;
		this.delay = 0;
		this.isFinished = false;
		this.inDelay = false;
		this.ended = false;
		this.begun = false;
		this.started = false;
		this.callback = null;
		this.callbackFlags = Tween.COMPLETE;
		this.userData = null;
		this.needsInit = true;
		this.initialized = true;
	}

	// ///////////////
	// ABSTRACTS //
	// ///////////////

	protected abstract void onForward();
	protected abstract void onBackward();

	// ///////////
	// BUILDER //
	// ///////////

	/**
	 * Construction de l'animation.
	 */
	public T build() {
		// Unchecked cast: T must be the concrete subclass.
		return (T) this;
	}

	/**
	 * Démarrage direct de l'animation.
	 */
	public T play() {
		// Does not reset begun or step, so a replay after reset relies on reset having run first.
		this.build();
		this.position = 0;
		this.started = true;
		return (T) this;
	}

	/**
	 * Démarrage de l'animation au sein d'un gestionnaire d'activité.
	 */
	public final T addTo (final TweenManager manager) {
		// The tween is added to the manager at most once.
		if (!manager.tweens.contains(this)) {
			manager.tweens.add(this);
		}
		if (this.needsInit) {
			this.play();
		}
		return (T) this;
	}



	public void onStart() {

	}

	/**
	 * Makes the tween (or timeline) repeat forever.
	 *
	 * @return The current object, for chaining instructions.
	 */
	public final T repeatForever() {

		// Must be called before play() or addTo(), otherwise it throws.
		if (this.started) {
			throw new RuntimeException("You can't change the repetitions of a tween or timeline once it is started");
		}

		// A negative repeatCount keeps processSteps looping regardless of step, and
		// getFullDuration returns -1.
		this.repeatCount = -1;
		this.timeOffset = 0;
		this.repeatPending = false;

		return (T) this;
	}

	// ////////////////
	// GETTERS //
	// ////////////////

	/**
	 * Returns the complete duration including the delay and the repetitions.
	 * @return Duration, or -1 when repeating forever
	 */
	public final float getFullDuration () {
		if (this.repeatCount < 0) {
			return -1;
		}
		// There is no delay between repetitions. For example, delay 1, duration 2 and repeatCount
		// 2 give 1 + 2 + 2*2 = 7.
		float duration = this.delay + this.duration;
		duration += (this.duration + 0) * this.repeatCount;
		return duration;
	}

	// ///////////////
	// OVERRIDES //
	// ///////////////

	protected void onBegin() {

	}

	protected void onStepChange(final int step, final int stepLastUpdate, final boolean inIteration, final float deltaTime) {

	}

	// //////////////
	// CONTROL //
	// //////////////

	/**
	 * Rewinds the tween, and puts it at its beginning.
	 */
	protected final void rewind() {
		// A negative position makes the delay elapse before step 0 begins.
		this.position = -this.delay;
		this.step = -1;
		this.inIteration = false;
		this.onForward();
	}

	/**
	 * Seeks to a specified time, counted back from the end of the full duration.
	 */
	protected final void seek(final float time) {
		this.position = time - this.getFullDuration();
		// One past the last playable step, e.g. repeatCount 2 gives step 5, so update treats the
		// tween as past its end.
		this.step = (this.repeatCount << 1) + 1;
		this.inIteration = false;
		this.onBackward();
	}

	/**
	 * Advances the animation and fires the callbacks of the crossed steps.
	 *
	 * @param delta Elapsed time.
	 */
	public final void update(final float delta) {

		// Nothing advances until play() sets started.
		if (!this.started) {
			return;
		}

		this.deltaTime = delta;

		// Fires once when accumulated time reaches the delay. The overflow carries into the steps:
		// delay 1, position 0.8, delta 0.5 leaves deltaTime 0.3 at position 0.
		if (!this.begun && this.position + this.deltaTime >= this.delay) {
			this.onBegin();
			this.begun = true;
			this.inIteration = true;
			this.step = 0;
			this.deltaTime -= this.delay - this.position;
			this.position = 0;

			if ((null != this.callback) && ((this.callbackFlags & Tween.BEGIN) > 0)) {
				this.callback.onEvent(Tween.BEGIN, this);
			}
			if ((null != this.callback) && ((this.callbackFlags & Tween.START) > 0)) {
				this.callback.onEvent(Tween.START, this);
			}
		}

		if (this.begun) {

			// Moving forward again from before the start (step -1) re-enters step 0 and fires
			// BEGIN and START again.
			if (!this.inIteration && (this.repeatCount >= 0) && (this.step < 0)
					&& (this.position + this.deltaTime >= 0)) {
				assert this.step == -1;
				this.inIteration = true;
				this.step = 0;

				final float lastStepPos = 0 - this.position;
				this.deltaTime -= lastStepPos;
				this.position = 0;

				if ((null != this.callback) && ((this.callbackFlags & Tween.BEGIN) > 0)) {
					this.callback.onEvent(Tween.BEGIN, this);
				}
				if ((null != this.callback) && ((this.callbackFlags & Tween.START) > 0)) {
					this.callback.onEvent(Tween.START, this);
				}

				this.onStepChange(this.step, this.step - 1, this.inIteration, lastStepPos);

			} else if (!this.inIteration && (this.repeatCount >= 0) && (this.step > (this.repeatCount << 1))
					&& (this.position + this.deltaTime < 0)) {
				assert this.step == ((this.repeatCount << 1) + 1);
				this.inIteration = true;
				this.step = this.repeatCount << 1;

				final float lastStepPos = 0 - this.position;
				this.deltaTime -= lastStepPos;
				this.position = this.duration;

				if ((null != this.callback) && ((this.callbackFlags & Tween.BACK_BEGIN) > 0)) {
					this.callback.onEvent(Tween.BACK_BEGIN, this);
				}
				if ((null != this.callback) && ((this.callbackFlags & Tween.BACK_START) > 0)) {
					this.callback.onEvent(Tween.BACK_START, this);
				}

				this.onStepChange(this.step, this.step + 1, this.inIteration, lastStepPos);
			}

			this.processSteps();

			// True once step lies outside 0..2*repeatCount, in either direction. Never true when
			// repeating forever.
			this.ended = (this.repeatCount >= 0) && ((this.step > (this.repeatCount << 1)) || (this.step < 0));
		}

		// Any delta that processSteps did not consume still moves position, including during the
		// delay.
		this.position += this.deltaTime;
		this.deltaTime = 0;
	}

	/**
	 * Walks through the step boundaries crossed by the pending delta.
	 */
	private void processSteps() {

		// Even steps are iterations with inIteration true. Odd steps are the zero-length gaps
		// between them. Each pass crosses at most one edge of the pending delta.
		while (((this.step >= 0) && (this.step <= (this.repeatCount << 1)))
				|| (this.repeatCount < 0)) {

			// In a gap and moving back: enter the previous iteration at its end, so position
			// becomes duration.
			if (!this.inIteration && (this.position + this.deltaTime <= 0)) {

				this.inIteration = true;
				this.step--;

				final float lastStepPositon = 0 - this.position;
				this.deltaTime -= lastStepPositon;
				this.position = this.duration;

				this.onBackward();

				if ((null != this.callback) && ((this.callbackFlags & Tween.BACK_START) > 0)) {
					this.callback.onEvent(Tween.BACK_START, this);
				}

				this.onStepChange(this.step, this.step + 1, this.inIteration, lastStepPositon);

			} else if (!this.inIteration && (this.position + this.deltaTime >= 0)) {

				this.inIteration = true;
				this.step++;

				final float lastStepPositon = 0 - this.position;
				this.deltaTime -= lastStepPositon;
				this.position = 0;

				this.onForward();

				if ((null != this.callback) && ((this.callbackFlags & Tween.START) > 0)) {
					this.callback.onEvent(Tween.START, this);
				}

				this.onStepChange(this.step, this.step - 1, this.inIteration, lastStepPositon);

			} else if (this.inIteration && (this.position + this.deltaTime < 0)) {

				this.inIteration = false;
				this.step--;

				final float lastStepPositon = 0 - this.position;
				this.deltaTime -= lastStepPositon;
				this.position = 0;

				this.onStepChange(this.step, this.step + 1, this.inIteration, lastStepPositon);

				if ((null != this.callback) && ((this.callbackFlags & Tween.BACK_END) > 0)) {
					this.callback.onEvent(Tween.BACK_END, this);
				}

				if ((this.step < 0) && (this.repeatCount >= 0)) {

					if ((null != this.callback) && ((this.callbackFlags & Tween.BACK_COMPLETE) > 0)) {
						this.callback.onEvent(Tween.BACK_COMPLETE, this);
					}

				} else {
					this.position = 0;
				}

			} else if (this.inIteration && (this.position + this.deltaTime > this.duration)) {

				this.inIteration = false;
				this.step++;

				final float lastStepPositon = this.duration - this.position;
				this.deltaTime -= lastStepPositon;
				this.position = this.duration;

				this.onStepChange(this.step, this.step - 1, this.inIteration, lastStepPositon);

				if ((null != this.callback) && ((this.callbackFlags & Tween.END) > 0)) {
					this.callback.onEvent(Tween.END, this);
				}
				// COMPLETE fires only when the final iteration ends, never while repeating
				// forever.
				if ((this.step > (this.repeatCount << 1)) && (this.repeatCount >= 0)
						&& (null != this.callback) && ((this.callbackFlags & Tween.COMPLETE) > 0)) {
					this.callback.onEvent(Tween.COMPLETE, this);
				}
				// Gaps have no length, so the next pass starts from 0.
				this.position = 0;

			} else {

				if (this.inIteration) {
					final float lastStepPositon = this.deltaTime;
					this.deltaTime -= lastStepPositon;
					this.position += lastStepPositon;
					this.onStepChange(this.step, this.step, this.inIteration, lastStepPositon);
				} else {
					final float lastStepPositon = this.deltaTime;
					this.deltaTime -= lastStepPositon;
					this.position += lastStepPositon;
				}
				return;
			}
		}
	}
	
	// ////////////////////
	// STATIC CALLBACKS //
	// ////////////////////

	// Event flags passed to the callback, filtered by callbackFlags.
	public static final int BEGIN				= 0x01;
	public static final int START				= 0x02;
	public static final int END				= 0x04;
	public static final int COMPLETE			= 0x08;
	public static final int BACK_BEGIN	 		= 0x10;
	public static final int BACK_START			= 0x20;
	public static final int BACK_END 			= 0x40;
	public static final int BACK_COMPLETE 		= 0x80;
}
