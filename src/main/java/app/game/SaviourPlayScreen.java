package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

import unnamed.SpeechPlayer;

/**
 * Play screen of saviour mode. It draws the HUD, challenge strip and popups over the physics world, and
 * receives game and pause events from LevelController and ChallengeOverlay.
 */
public final class SaviourPlayScreen extends BaseScreen implements GameEventListener, RoundListener {

        /**
         * An instance of the Level controller
         */
        private LevelController levelController;
        private BitmapFont fontScore;
        private BitmapFont plusOneFont;
        private Texture imageBg;
        private TextureAtlas atlasPlay;
        private ProgressBar powerBar;
        private Sprite roundPopup, goPopup, sDragHere, arrowSprite;
        private MenuButton buttonPause;
        private Texture imagePoint;
        /**
         * List of points to draw
         */
        private ArrayList<Vector2> gameListPoint;

        private Sprite spriteTexNice;
        private Sprite strip, strip1;
        private Sprite challengeDone, challengeUndone;
        /**
         * Signifies whether the challenge list is shown over the paused game
         */
        private boolean showingChallenges;
        /**
         * Signifies whether the plus one sprite is animating
         */
        public boolean showPlusOne;
        public boolean showPoints;
        private int gameCountFrame;
        /**
         * X of the scrolling challenge text. It starts at 800, moves left 1 px per frame and wraps
         * once it passes -200.
         */
        private float gameStripX = 800;
        private int visiblePoints;
        private int gameHud;
        private boolean inputEnabled = true;
        private int challengeIndex = 0;
        //X,Y co-ordinates for +1 to to be placed
        private float plusOnePosX = 75, plusOnePosY = 300;

        /**
         * Constructor
         */
        public SaviourPlayScreen(GameApp game, SpriteBatch batch) {
                // The renderer is given this screen as overlay and draws the bodies' sprites.
                super(game, batch);

                // Initialize the camera
                GameViewport.initCamera();

                // Create an instance of the level controller
                levelController = new LevelController(game, this, this.batch);

                // Initialize the physics world
                PhysicsWorldRenderer.getInstance().init(levelController, this.batch);

                // Sets overlay for PhysicsWorldRenderer
                PhysicsWorldRenderer.getInstance().overlay = this;

                // Draw the sprites (flag 2) instead of the debug view
                PhysicsWorldRenderer.getInstance().renderFlags = 2;
        }
        /**
         * Created in layout(), so render() and onEvent() need layout() to have run first.
         */
        private ChallengeOverlay challengeOverlay;
        private boolean isDailyChallengeActive;

        /**
         * @see BaseScreen#load()
         */
        @Override
        public void load() {

                // Create the fonts
                fontScore = SpeechPlayer.loadFont("font.fnt", "font.png");
                // A separate font for +1 so its dark red colour does not tint the score text.
                fontScore.getData().setScale(0.7f);
                plusOneFont = SpeechPlayer.loadFont("font.fnt", "font.png");
                plusOneFont.setColor(Color.valueOf("660000"));

                // Get the image point
                FileHandle pointFile = Gdx.files.internal("point.png");
                imagePoint = new Texture(pointFile);

                // Choose the background texture
                imageBg = new Texture(Gdx.files.internal("data/courts/" + SpeechPlayer.courtImage()), true);
                // The texture is created with mipmaps (true) and drawn with linear filtering.
                imageBg.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

                // Create the atlas and all the sprites
                FileHandle fileAtlasPlay = Gdx.files.internal("data/playscreen/playscreen.atlas");
                atlasPlay = new TextureAtlas(fileAtlasPlay, false);
                buttonPause = new MenuButton(atlasPlay, "pause_non_focus", "pause_focus");
                roundPopup = atlasPlay.createSprite("round_popup");
                goPopup = atlasPlay.createSprite("go_popup");
                sDragHere = atlasPlay.createSprite("drag_here");
                spriteTexNice = atlasPlay.createSprite("sprite_nice");

                strip = atlasPlay.createSprite("strip");
                strip1 = atlasPlay.createSprite("strip1");

                challengeDone = atlasPlay.createSprite("challenge_done");
                challengeUndone = atlasPlay.createSprite("challenge_undone");

                // Initialize the progress bar
                FileHandle progressAtlasFile = Gdx.files.internal("bars/bars.atlas");
                TextureAtlas progressAtlas = new TextureAtlas(progressAtlasFile, false);

                Sprite progressBg = progressAtlas.createSprite("bar_loading");
                Sprite progressFront = progressAtlas.createSprite("bar_fill");
                arrowSprite = progressAtlas.createSprite("arrow");
                arrowSprite.setPosition(120, 80);

                // Instantiate the progress bar
                powerBar = new ProgressBar(progressFront, progressBg, 0, 0, false);
                
                // Must run before difficultyLevel is read below.
                if (GameSettings.instance == null) {
                    GameSettings.instance = new GameSettings();
                }

                // Set the number of aiming points drawn
                visiblePoints = 100 - (GameSettings.getInstance().difficultyLevel << 2);
                if (visiblePoints < 50) {
                    visiblePoints = 50;
                }
        }

        /**
         * @see BaseScreen#layout()
         */
        @Override
        public void layout() {

                // Set the button position
                buttonPause.setPosition(buttonPause.currentSprite.getWidth(), GameViewport.getHeight() - buttonPause.currentSprite.getHeight() * 2);

                roundPopup.setPosition(0, GameViewport.getCenterY() - roundPopup.getHeight() / 2);
                goPopup.setPosition(0, GameViewport.getCenterY() - goPopup.getHeight() / 2);
                sDragHere.setPosition(GameViewport.getCenterX() - sDragHere.getWidth() / 2, GameViewport.getCenterY() - sDragHere.getHeight() / 2);
                spriteTexNice.setPosition(GameViewport.getCenterX(), GameViewport.getCenterY());
                // Challenge icons sit just right of strip1 along the bottom edge.
                challengeUndone.setPosition(strip1.getWidth(), 0);
                challengeDone.setPosition(strip1.getWidth(), 0);


                // initial state
                showIntro = true;
                challengeOverlay = new ChallengeOverlay();
                ChallengeTracker.getInstance().listener = this;
                ChallengeTracker.getInstance();

                // One-time step: the first time the required level is reached, flag 2 is set and
                // isLevelReached is persisted, so later layouts skip this.
                if (GameSettings.getInstance().difficultyLevel >= ChallengeManager.level) {
                        if (!PrefsStore.getInstance().preferences.getBoolean("isLevelReached", false)) {
                                ChallengeTracker.flagSetter.setFlag(2);
                                PrefsStore.getInstance().preferences.putBoolean("isLevelReached", true);
                                PrefsStore.preferences.flush();
                                ChallengeTracker.checkChallengeDone();
                        }
                }

        }
        private boolean showIntro;

        /**
         * @see BaseScreen#render(float)
         */
        @Override
        public void render(float delta) {
                // Clear the screen
                Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

                // Tell the sprite batch to use the current projection matrix
                batch.setProjectionMatrix(GameViewport.getCamera().combined);
                batch.begin();

                // Draw the background
                batch.draw(imageBg, 0, 0);

                // The intro is counted in frames, not time. Frames 0–29 show the round popup and
                // 30–59 the go popup. Each early return ends the batch so begin/end stay paired.
                if (showIntro) {
                        if (gameCountFrame < 30) {
                                roundPopup.draw(batch);

                                gameCountFrame++;
                                // End the sprite batch
                                batch.end();
                                return;
                        } else if (gameCountFrame < 60) {
                                goPopup.draw(batch);

                                gameCountFrame++;
                                // End the sprite batch
                                batch.end();
                                return;
                        }

                        showIntro = false;
                        // gameCountFrame is shared with the +1 animation, so it must start from 0
                        // again.
                        gameCountFrame = 0;
                }

                final GameSettings gameSettings = GameSettings.getInstance();

                // Check whether the game is paused
                if (showingChallenges) {
                        // The batch is ended before the physics step, because that renderer was
                        // handed this same batch in the constructor. The projection is set again
                        // before the pause popup is drawn.
                        batch.end();

                        // Render the physics
                        PhysicsWorldRenderer.getInstance().stepAndRender(delta);

                        batch.setProjectionMatrix(GameViewport.getCamera().combined);

                        // Start the sprite batch
                        batch.begin();

                        // Render the challenge list
                        challengeOverlay.render(delta, batch);

                        // end the sprite batch
                        batch.end();

                        return;
                }

                /*
                 * Show the overlay and pause the game
                 */
                if (gameSettings.awaitingFirstTap) {

                        // awaitingFirstTap is consumed once. It stops the controller, opens the
                        // overlay and pauses. Input stays off until onStart().
                        levelController.enabled = false;
                        gameSettings.awaitingFirstTap = false;
                        challengeOverlay.show(this);
                        showingChallenges = true;
                        inputEnabled = false;

                        // End the sprite batch
                        batch.end();

                        return;
                }

                // Draw the pause button
                buttonPause.currentSprite.draw(batch);

                // Draw the HUD
                fontScore.draw(batch, " " + gameSettings.ballsLeft, 60, gameHud);
                fontScore.draw(batch, "ROUND: " + gameSettings.difficultyLevel, 150, gameHud);
                fontScore.draw(batch, "BALLS: " + gameSettings.shotsTaken, 280, gameHud);
                fontScore.draw(batch, "SAVES: " + gameSettings.saves, 400, gameHud);
                fontScore.draw(batch, "BEST: " + gameSettings.bestScore, 600, gameHud);
                
                // Frames per second, drawn at (100, 100).
                fontScore.draw(batch, "" + Gdx.graphics.getFramesPerSecond(), 100, 100);

                /*
                 * Draw the points
                 */
                if (showPoints) {
                        for (int i = 0; i < visiblePoints; i++) {
                                batch.draw(imagePoint, gameListPoint.get(i).x, gameListPoint.get(i).y);
                        }

                }

                // Update and draw the Progress Bar
                float percentStatus = levelController.power / 30;
                if (percentStatus > 1) {
                        percentStatus = 1f;
                }
                float percentStatus2 = 0;
                if (percentStatus >= percentStatus2) {
                        percentStatus2 = percentStatus;
                }
                powerBar.barHeight = powerBar.barSprite.getHeight() * percentStatus2;
                batch.draw(powerBar.fillSprite, 0, 0);
                batch.draw(powerBar.barSprite, 0, 0, powerBar.barWidth, powerBar.barHeight);
                
                // Draw the arrow
                batch.draw(arrowSprite, 120, 70, 0, arrowSprite.getHeight() / 2, arrowSprite.getWidth(), arrowSprite.getHeight(),
                        1f, 1f, (float) Math.toDegrees(levelController.angle));

                /*
                 * Draw the strip
                 */
                strip.draw(batch);
                // Draw it
                String text = ChallengeManager.getDetails().get(challengeIndex);
                int textLength = ChallengeManager.getDetails().size() -1;

                // Post-decrement: drawn at the current x, then moved 1 px left for the next frame.
                fontScore.draw(batch, text, gameStripX--, 25);

                // Draw the second strip
                strip1.draw(batch);

                // Draw the label
                fontScore.setColor(Color.RED);
                fontScore.draw(batch, "DAILY CHALLENGE: ", 0, 25);
                fontScore.setColor(Color.WHITE);

                // Draw the icon
                if (ChallengeTracker.getInstance().flags.get(challengeIndex)) {
                        challengeDone.draw(batch);
                } else {
                        challengeUndone.draw(batch);
                }

                /*
                 * Check if the strip is complete and update the variables
                 */
                if (gameStripX >= -200) {
                } else {

                        GameViewport.initCamera();

                        // After scrolling off, the text restarts at 800 and shows the next
                        // challenge, wrapping to index 0.
                        gameStripX = 800;
                        if (challengeIndex < textLength - 1) {
                                challengeIndex++;
                        } else {
                                challengeIndex = 0;
                        }
                }

                if (isDailyChallengeActive) {
                        challengeOverlay.renderPopup(delta, batch);
                }

                /*
                 *  Animate the plus one
                 */
                if (showPlusOne) {

                        // The +1 runs for 41 frames (0–40), drifting 0.2 px left and 3.5 px up per
                        // frame, about 8 px left and 143 px up in total.
                        if (gameCountFrame <= 40) {
                                plusOneFont.draw(batch, "+1", plusOnePosX, plusOnePosY);
                                plusOnePosX -= .2f;
                                plusOnePosY += 3.5f;
                                gameCountFrame++;
                                spriteTexNice.draw(batch);

                        } else {
                                showPlusOne = false;
                                plusOnePosX = 75;
                                plusOnePosY = 300;
                                gameCountFrame = 0;
                        }

                }

                // end the sprite batch
                batch.end();

                // Render the physics
                PhysicsWorldRenderer.getInstance().stepAndRender(delta);
        }

        /**
         * @see BaseScreen#resize(int, int)
         */
        @Override
        public void resize(int width, int height) {
                GameViewport.updateViewport(width, height);

                // HUD baseline 10 px below the viewport top. It stays 0 until the first resize.
                gameHud = GameViewport.getHeight() - 10;
        }

        /**
         * @see BaseScreen#show()
         */
        @Override
        public void show() {
                super.show(); 
        }

        /**
         * @see BaseScreen#dispose()
         */
        @Override
        public void dispose() {
                atlasPlay.dispose();
                imageBg.dispose();
                fontScore.dispose();
                plusOneFont.dispose();
                plusOneFont.getRegion().getTexture().dispose();
                imagePoint.dispose();
                buttonPause.disposeTextures();

                goPopup.getTexture().dispose();
                roundPopup.getTexture().dispose();
                sDragHere.getTexture().dispose();

                arrowSprite.getTexture().dispose();

                strip.getTexture().dispose();
                strip1.getTexture().dispose();

                challengeDone.getTexture().dispose();
                challengeUndone.getTexture().dispose();

                spriteTexNice.getTexture().dispose();

        }

        /**
         * Ignored during the intro, while paused, or while input is off. Touches outside the pause
         * button are passed to levelController.onPress.
         */
        @Override
        public boolean onTouchDown(float x, float y) {

                // Check if the game is paused or over
                if (showIntro) {
                        return true;
                }
                if (showingChallenges || !inputEnabled) {
                        return true;
                }

                // Check if the button was hit
                if (buttonPause.currentSprite.getBoundingRectangle().contains(x, y)) {
                        buttonPause.select();
                        return true;
                }

                levelController.onPress((int) x, (int) y);
                return true;

        }

        @Override
        public boolean onTouchUp(float x, float y) {

                // show continue and start sprites in the beginning
                if (showIntro) {
                        return true;
                }

                /*
                 * If the tutorial is shown dont check for
                 * anything else
                 */
                final GameSettings gameSettings = GameSettings.getInstance();
                if (gameSettings.awaitingFirstTap) {
                        return true;
                }

                // Any touch up while paused with input on resumes play.
                if (showingChallenges && inputEnabled) {

                        // Reset the variables and resume the game
                        showingChallenges = false;
                        levelController.enabled = true;
                        return true;
                }

               
                // Check if the pause button was hit
                if (buttonPause.currentSprite.getBoundingRectangle().contains(x, y)) {
                        buttonPause.currentSprite = buttonPause.defaultSprite;
                        buttonPause.currentSprite.setScale(1, 1);
                        // The pause screen is given this screen so it can return to it.
                        game.setScreen(new ChallengePauseScreen(batch, game, this));
                        return true;
                }

                // Release the shot
                levelController.onRelease();
                return true;
        }

        /**
         * @see BaseScreen#onTouchDragged(float, float)
         */
        @Override
        public void onTouchDragged(float x, float y) {
                
                if (showIntro) {
                        return;
                }

                final GameSettings gameSettings = GameSettings.getInstance();
                if (gameSettings.awaitingFirstTap) 
                {
                        return;
                }
                
                // Drags are passed to levelController.onDrag.
                levelController.onDrag((int) x, (int) y);
        }

        /**
         * This code switches to the the pause screen if the back button is
         * pressed
         * <p>
         * @see BaseScreen#handleBack()
         */
        @Override
        public boolean handleBack() {
                game.setScreen(new ChallengePauseScreen(batch, game, this));
                return true;
        }

        /**
         * Shows the round clear screen
         */
        @Override
        public void onRoundClear() {
                game.setScreen(new RoundClearScreen(game, batch));
        }

        /**
         * Shows the game over screen
         */
        @Override
        public void onGameOver() {
                game.setScreen(new GameOverScreen(game, batch));
        }

        @Override
        public void onPointsChanged(final ArrayList<Vector2> points) {
                // The list is kept by reference, and points stay visible until hidePoints().
                this.gameListPoint = points;
                showPoints = true;
        }

        @Override
        public void hidePoints() {
                showPoints = false;
        }

        @Override
        public BaseScreen getScreen() {
                return this;
        }

        @Override
        public void onStart() {
                // Re-enables the input that the tutorial overlay turned off.
                inputEnabled = true;
        }

        @Override
        public void onEvent(final String message) {
                // The popup is drawn every frame until onReset().
                challengeOverlay.show(message, this);
                isDailyChallengeActive = true;
        }

        @Override
        public void onReset() {
                isDailyChallengeActive = false;
        }
}
