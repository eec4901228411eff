/*
 * Holds a button's default sprite, an optional focus sprite, and currentSprite, which screens draw
 * and hit-test. select swaps or scales currentSprite, and the position setters move all the
 * sprites together so switching never shifts the button.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public final class MenuButton {

	public Sprite defaultSprite;
	public Sprite currentSprite;
	public Sprite focusSprite;
	/**
	 * Applied by select when there is no focus sprite; the screens' touch-up undoes it with
	 * setScale(1, 1).
	 */
	private float scaleX = 1.2f;
	private float scaleY = 1.2f;
	private float posX, posY;

	/**
	 * Buttons built this way have no focus sprite, so select enlarges them instead of swapping.
	 */
	public MenuButton(TextureAtlas atlas, String regionName) {
		defaultSprite = atlas.createSprite(regionName);
		currentSprite = defaultSprite;
	}

	public MenuButton(TextureAtlas atlas, String focusRegionName,
			String defaultRegionName) {
		focusSprite = atlas.createSprite(focusRegionName);
		defaultSprite = atlas.createSprite(defaultRegionName);
		currentSprite = defaultSprite;
	}

	/**
	 * Stores this button in GameSettings.pressedButton. With a focus sprite it switches to it; otherwise
	 * the current sprite is enlarged to 1.2.
	 */
	public final void select() {
		if (GameSettings.instance == null)
			GameSettings.instance = new GameSettings();
		GameSettings.instance.pressedButton = this;
		if (focusSprite != null) {
			currentSprite = focusSprite;
			return;
		}
		currentSprite.setScale(scaleX, scaleY);
	}

	public final void setPosition(float x, float y) {
		defaultSprite.setPosition(x, y);
		if (focusSprite != null)
			focusSprite.setPosition(x, y);
		currentSprite.setPosition(x, y);
		posX = x;
		posY = y;
	}

	public final void setX(float x) {
		if (focusSprite != null)
			focusSprite.setX(x);
		defaultSprite.setX(x);
		currentSprite.setX(x);
		posX = x;
	}

	public final void setY(float y) {
		if (focusSprite != null)
			focusSprite.setY(y);
		defaultSprite.setY(y);
		currentSprite.setY(y);
		posY = y;
	}

	/**
	 * Moves only the focus sprite and the stored position, leaving the default sprite where it
	 * was.
	 */
	final void setFocusPosition(float x, float y) {
		posX = x;
		posY = y;
		if (focusSprite != null) {
			focusSprite.setX(x);
			focusSprite.setY(y);
		}
	}

	public final void disposeTextures() {
		if (focusSprite != null)
			focusSprite.getTexture().dispose();
		defaultSprite.getTexture().dispose();
		currentSprite.getTexture().dispose();
	}
}
