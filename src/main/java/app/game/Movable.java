package app.game;

import com.badlogic.gdx.math.Vector2;

/**
 * The ball the obstacles hit (onBallHit) and follow (getPosition).
 */
public interface Movable {

	public abstract void onBallHit();

	public abstract Vector2 getPosition();
}
