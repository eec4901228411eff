package app.game;

import com.badlogic.gdx.math.Vector2;

/**
 * Something advanced once per update that reports its current position.
 */
public interface Movable {

	public abstract void update();

	public abstract Vector2 getPosition();
}
