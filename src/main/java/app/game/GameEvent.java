/*
 * Holds one EventType, set at construction and publicly changeable afterwards.
 */
package app.game;

public final class GameEvent {

	public static enum EventType {
		PLAY_BASKET, PLAY_SAVIOUR, PLAY_TIME, TIME_MODE_OVER, BONUS_TIME_OVER, SETTING_ANIM, BTN_PLAY, ON_CHALLENGE_COMPLETE, ON_DAILY_CHALLENGE, ON_SHOW_COMPLETE
	}

	public EventType type;

	public GameEvent(EventType type) {
		this.type = type;
	}
}
