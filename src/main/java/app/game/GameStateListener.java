package app.game;

/**
 * What the ball spawner reports to and asks of the saviour-mode controller: saves, cleared balls,
 * the auto aim reaching its marks, and the round and shot state.
 */
public interface GameStateListener {

	public abstract void onBallsCleared();

	public abstract void onAimAtTarget();

    public abstract void onAimAtTop();

	public abstract boolean canThrowAutoBall();

	public abstract boolean isRoundFinished();

	public abstract boolean isAimAtTop();

	public abstract boolean isLastShot();

	public abstract boolean canShoot();

	public abstract boolean isFinished();

	public abstract void recordSave(boolean saved);
}
