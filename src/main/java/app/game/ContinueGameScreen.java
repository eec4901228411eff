/*
 * Asks whether to resume a saved basket game. Yes copies the saved round values from preferences
 * into GameSettings and opens PlayScreen; no opens PlayScreen with settings and preferences
 * untouched. Touch-down marks a button through select, and touch-up over a button performs its
 * action, whether or not touch-down was on it.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public final class ContinueGameScreen extends BaseScreen {

	private Sprite background,  popupSprite;
	private BitmapFont font;
	private MenuButton yesButton, noButton;

	public ContinueGameScreen(GameApp game, SpriteBatch batch) {
		super(game, batch);
		GameViewport.initCamera();
	}

	@Override
	public final void load() {
		final FileHandle file = Gdx.files
				.internal("data/savescreen/savescreen.atlas");
		TextureAtlas atlas = new TextureAtlas(file);
		
		final FileHandle bgFile = Gdx.files
				.internal("data/homescreen1/mainscreen.atlas");
		// The background comes from the home screen atlas, loaded unflipped.
		TextureAtlas bgAtlas = new TextureAtlas(bgFile, false);
		background = bgAtlas.createSprite("bg");

		FileHandle font2 = Gdx.files.internal("font/font.fnt");
		font = new BitmapFont(font2);

		popupSprite = atlas.createSprite("popup_bg");
		// The focus region is given first, so select swaps to the yes_focus sprite instead of
		// scaling.
		yesButton = new MenuButton(atlas, "yes_focus", "yes_nonfocus");
		noButton = new MenuButton(atlas, "no_focus", "no_nonfocus");
	}

	@Override
	public final void layout() {
		popupSprite.setX(GameViewport.getCenterX() - popupSprite.getWidth() / 2);
		popupSprite.setY(GameViewport.getCenterY() - popupSprite.getHeight()
				/ 2);

		yesButton.setX(popupSprite.getX() + 20);
		// Both buttons sit one button height above the popup's bottom; no starts 20 past the
		// popup's horizontal middle.
		yesButton.setY(popupSprite.getY() + yesButton.currentSprite.getHeight());
		noButton.setX(popupSprite.getX() + popupSprite.getWidth() / 2 + 20);
		noButton.setY(popupSprite.getY() + noButton.currentSprite.getHeight());
	}

	@Override
	public final void render(final float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		batch.setProjectionMatrix(GameViewport.getCamera().combined);
		batch.begin();

		batch.draw(background, 0, 0);
		popupSprite.draw(batch);

		// The two text lines sit at fixed offsets from the popup's top and middle.
		font.draw(batch, "Do you want to play ", popupSprite.getX() + 50,
				popupSprite.getY() + popupSprite.getHeight() - 50);
		font.draw(batch, "the saved game?", popupSprite.getX() + 55,
				popupSprite.getY() + popupSprite.getHeight() / 2 + 20);

		yesButton.currentSprite.draw(batch);
		noButton.currentSprite.draw(batch);

		batch.end();
	}

	@Override
	public final void resize(int width, int height) {
		GameViewport.updateViewport(width, height);
	}

	@Override
	public final boolean onTouchDown(float x, float y) {

		if (yesButton.currentSprite.getBoundingRectangle().contains(x, y)) {
			yesButton.select();
			return true;
		}

		if (noButton.currentSprite.getBoundingRectangle().contains(x, y)) {
			noButton.select();
			return true;
		}

		// Touches outside both buttons are still reported as handled.
		return true;
	}

	@Override
	public final boolean onTouchUp(float x, float y) {
		if (yesButton.currentSprite.getBoundingRectangle().contains(x, y)) {
			// Restores the default sprite after select swapped in the focus one.
			yesButton.currentSprite = yesButton.defaultSprite;
			yesButton.currentSprite.setScale(1f, 1f);

			if (GameSettings.instance == null)
				GameSettings.instance = new GameSettings();
			PrefsStore.getInstance();
			// Each value falls back to 0 when its key was never stored, so a missing save yields a
			// zeroed round.
			GameSettings.instance.ballsLeft = PrefsStore.preferences
					.getInteger("ballRemaing_Basket", 0);
			PrefsStore.getInstance();
			GameSettings.instance.score = PrefsStore.preferences
					.getInteger("currentScore_Basket", 0);
			PrefsStore.getInstance();
			GameSettings.instance.shotsTaken = PrefsStore.preferences
					.getInteger("currentMoves_Basket", 0);
			PrefsStore.getInstance();
			GameSettings.instance.bestScore = PrefsStore.preferences
					.getInteger("HighScore_Basket", 0);
			PrefsStore.getInstance();
			GameSettings.instance.basketStreak = PrefsStore.preferences
					.getInteger("continuousBallCount_Basket", 0);
			PrefsStore.getInstance();
			GameSettings.instance.difficultyLevel = PrefsStore.preferences
					.getInteger("round_Basket", 0);
			PrefsStore.getInstance();
			GameSettings.instance.basketsMade = PrefsStore.preferences
					.getInteger("GoalCount_Basket", 0);
			PrefsStore.getInstance();
			GameSettings.instance.sweetSpotStreak = PrefsStore.preferences
					.getInteger("sweet_basket_count", 0);
			PrefsStore.getInstance();
			// A set bonus flag stays true only when the loaded shotsTaken is 0. It is flushed so
			// the new value persists.
			if (PrefsStore.preferences.getBoolean("PlayBonusLevel", false)) {
				boolean newVal = GameSettings.instance.shotsTaken == 0;
				PrefsStore.preferences.putBoolean("PlayBonusLevel", newVal);
				PrefsStore.preferences.flush();

			}
			// The loaded values stay in GameSettings.instance when PlayScreen is created.
			changeScreen(new PlayScreen(game, batch));
			return true;
		}
		if (noButton.currentSprite.getBoundingRectangle().contains(x, y)) {
			// Leaves GameSettings and the stored preferences as they were.
			changeScreen(new PlayScreen(game, batch));
			return true;
		}
		return true;
	}

	@Override
	public final boolean handleBack() {
		// Back is reported handled and does nothing else.
		return true;
	}

	@Override
	public final void dispose() {
		background.getTexture().dispose();
		font.dispose();
		popupSprite.getTexture().dispose();
		yesButton.disposeTextures();
		noButton.disposeTextures();
	}
}
