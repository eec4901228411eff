package app.game;

/**
 * Receives the events of a tween or sequence, as the event flags of Tween (such as Tween.COMPLETE).
 */
public interface TweenCallback {

	void onEvent(int type, Tween<?> source);
}
