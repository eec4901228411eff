/*
 * Wraps a libGDX Pool whose newObject makes a fresh zero Vector2 whenever the pool has no freed
 * one to hand out.
 */
package app.game;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;

/**
 * Reuses the trajectory points.
 */
public final class VectorPool {
    public final Pool<Vector2> pool = new Pool<Vector2>() {
        @Override
        protected Vector2 newObject() {
            return new Vector2();
        }
    };
}
