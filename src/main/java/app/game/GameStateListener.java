package app.game;

/**
 * Game lifecycle callbacks and state queries; setPaused is the only setter.
 */
public interface GameStateListener {

	public abstract void onStart();

	public abstract void onReset();

    public abstract void onEnd();

	public abstract boolean isGameOver();

	public abstract boolean isWon();

	public abstract boolean isPaused();

	public abstract boolean isTimeUp();

	public abstract boolean isBonusRound();

	public abstract boolean isSoundOn();

	public abstract void setPaused(boolean isPaused);
}
