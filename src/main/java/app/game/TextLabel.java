/*
 * Draws a text line at a fixed height, with an optional icon sprite placed just to its left.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class TextLabel {

	public Sprite sprite;
	public float textX;
	float textY;
	public String text;

	public TextLabel() {
	}

	public TextLabel(Sprite sprite) {
		this.sprite = sprite;
	}

	/**
	 * Fixes textY at 530 and places the sprite so that its right edge meets x and its top meets
	 * the text line.
	 */
	public final void setX(final float x) {
		this.textX = x;
		textY = 530;

		if (sprite == null)
			return;

		sprite.setPosition(x - sprite.getWidth(), textY - sprite.getHeight());
	}

	public final void draw(final SpriteBatch batch, final BitmapFont font) {
		// The sprite is drawn after the text, so it lies on top where they overlap.
		font.draw(batch, text, textX, textY);
		if (sprite == null)
			return;
		sprite.draw(batch);
	}
}
