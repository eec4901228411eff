package app.game;

/**
 * Receives the events of a tween or timeline (8 = COMPLETE).
 */
public interface TweenCallback {

	void onEvent(int type, Tween<?> source);
}
