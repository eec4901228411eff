/*
 * Draws a box2d body's current view sprite centred on the body and turned by its angle, through
 * the public batch, which must already be begun. The body arrays group bodies; nothing here reads
 * them.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;

public final class BodyRenderer {

	public final Vector3 tempVector = new Vector3();
	public Array<Body> allBodies = new Array<Body>();
	public Array<Body> ballBodies = new Array<Body>();
	
	public Array<Body> basketLowerBodies = new Array<Body>();
	public Array<Body> handBodies = new Array<Body>();
	
	public SpriteBatch batch;

	public final void draw(final Body body, final BallView view) {
		TextureRegion region = view.currentSprite();

		tempVector.set(body.getPosition(), 0);
		// Each 160 region pixels become one world unit of half-size, and the sprite is drawn at
		// twice that with its origin at the centre. An 80x40 region gives width 0.5 and height
		// 0.25, so it is drawn 1.0 by 0.5 from the body position minus (0.5, 0.25).
		float width = region.getRegionWidth() / 160f;
		float height = region.getRegionHeight() / 160f;
		tempVector.sub(width, height, 0);
		batch.draw(region, tempVector.x, tempVector.y, width, height,
                2 * width, 2 * height, 1, 1,
				(float) Math.toDegrees(body.getAngle()));
	}
}
