/*
 * Pause-time dialog asking whether to save the current game, drawn over the level's court image.
 * Touch-down logs the yes or no choice as a "Pause Save" event and highlights the button. Touch-up
 * on save copies game state from GameSettings.instance into PrefsStore unless saviour or time mode
 * is on; either button then opens a new HomeScreen. The back key is consumed, so the dialog is
 * left only through its buttons.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.HashMap;

import unnamed.SpeechPlayer;

public final class SaveGameScreen extends BaseScreen {
    private Texture background;
    private BitmapFont font;
    /**
     * data is reused for each logged choice and cleared first, so each event carries only the
     * latest answer.
     */
    private HashMap<String,String> data=new HashMap<String,String>();
    private Sprite popup;
    private MenuButton saveButton;
    private MenuButton discardButton;


    public SaveGameScreen(GameApp game, SpriteBatch batch) {
        super(game, batch);
        // The camera is set up in the constructor, before show runs load and layout against it.
        GameViewport.initCamera();
    }

    public void load() {
        TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("data/savescreen/savescreen.atlas"));
        // The court image of the level (or time-mode challenge) is loaded. The texture is created with mipmaps.
        this.background=new Texture(Gdx.files.internal("data/courts/"+SpeechPlayer.courtImage()),true);
        this.font=new BitmapFont(Gdx.files.internal("font/font.fnt"));
        this.popup=atlas.createSprite("popup_bg");
        this.saveButton = new MenuButton(atlas, "save_focus", "save_nonfocus");
        this.discardButton= new MenuButton(atlas, "discard_focus", "discard_nonfocus");

    }

    public void layout() {
        // The popup is centred, and both buttons sit one button-height above its bottom edge, save
        // at its left edge + 20 and discard at its midpoint + 20. For example, a 400-wide popup at
        // x = 200 puts save at 220 and discard at 420.
        this.popup.setX(GameViewport.getCenterX()-(this.popup.getWidth()/2));
        this.popup.setY(GameViewport.getCenterY()-(this.popup.getHeight()/2));
        this.saveButton.setX(this.popup.getX()+20);
        this.saveButton.setY(this.popup.getY()+this.saveButton.currentSprite.getHeight());
        this.discardButton.setX(this.popup.getX()+(this.popup.getWidth()/2)+20);
        this.discardButton.setY(this.popup.getY()+this.discardButton.currentSprite.getHeight());
    }

    public void render(float delta) {
        Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        Gdx.gl.glClear(16384);
        this.batch.setProjectionMatrix(GameViewport.getCamera().combined);
        this.batch.begin();
        // The court texture is drawn at the world origin at its own size, with no scaling to the
        // viewport.
        this.batch.draw(this.background, 0, 0);
        this.popup.draw(this.batch);
        // Both text lines are offset from the popup's position, so they follow it wherever layout
        // places it.
        this.font.draw(this.batch,"Do you want to save ",this.popup.getX()+50,this.popup.getY()+this.popup.getHeight()-50);
        this.font.draw(this.batch,"your current game?",this.popup.getX()+55,this.popup.getY()+(this.popup.getHeight()/2)+20);
        this.saveButton.currentSprite.draw(this.batch);
        this.discardButton.currentSprite.draw(this.batch);
        this.batch.end();
    }

    public void resize(int width, int height) {
        GameViewport.updateViewport(width, height);
    }

    /**
     * The choice is logged on press, before the release is known, so a press that slides off still
     * counts; every touch-down reports handled.
     */
    public boolean onTouchDown(float x, float y) {
        if(this.saveButton.currentSprite.getBoundingRectangle().contains(x, y)) {
                trackSaveChoice("yes");
                this.saveButton.select();
                return true;
            }else if(this.discardButton.currentSprite.getBoundingRectangle().contains(x, y)) {
            trackSaveChoice("no");
            this.discardButton.select();
            return true;
            }

        return true;

    }

    private void trackSaveChoice(String choice) {
        data.clear();
        data.put("On Save",choice);
        this.services.platform.logEventWithParams("Pause Save", data);
    }

    /**
     * A touch-up outside both buttons is still reported handled.
     */
    public boolean onTouchUp(float x, float y) {
     if(this.saveButton.currentSprite.getBoundingRectangle().contains(x, y)) {
            this.saveButton.currentSprite = this.saveButton.defaultSprite;
            this.saveButton.currentSprite.setScale(1.0F, 1.0F);
            if(GameSettings.instance==null){
                GameSettings.instance=new GameSettings();
            }
            // Progress is written only when saviourMode and timeMode are both false. Each key is
            // flushed right after it is put.
            if(!GameSettings.instance.saviourMode&& !GameSettings.instance.timeMode){
                PrefsStore.getInstance();
                PrefsStore.preferences.putBoolean("isSaved", true);
                PrefsStore.preferences.flush();
                int currentScore=GameSettings.instance.score;
                PrefsStore.getInstance();
                PrefsStore.preferences.putInteger("currentScore_Basket", currentScore);
                PrefsStore.preferences.flush();
                // Ten shots end a round: the saved round is difficultyLevel + 1, and shots and
                // baskets are reset before being written below. For example, difficultyLevel 2
                // with 10 shots saves round 3, moves 0 and goal count 0.
                if(GameSettings.instance.shotsTaken==10){
                    int round=GameSettings.instance.difficultyLevel+1;
                    PrefsStore.getInstance();
                    PrefsStore.preferences.putInteger("round_Basket", round);
                    PrefsStore.preferences.flush();
                    if(GameSettings.instance==null){
                        GameSettings.instance=new GameSettings();
                    }
                    GameSettings.instance.shotsTaken=0;
                    GameSettings.instance.basketsMade = 0;
                }else{
                    // Mid-round, difficultyLevel is saved unchanged as the round.
                    int round=GameSettings.instance.difficultyLevel;
                    PrefsStore.getInstance();
                    PrefsStore.preferences.putInteger("round_Basket", round);
                    PrefsStore.preferences.flush();
                }
                int basketStreak=GameSettings.instance.basketStreak;
                PrefsStore.getInstance();
                PrefsStore.preferences.putInteger("continuousBallCount_Basket", basketStreak);
                PrefsStore.preferences.flush();
                int highScore=GameSettings.instance.bestScore;
                PrefsStore.getInstance();
                PrefsStore.preferences.putInteger("HighScore_Basket", highScore);
                PrefsStore.preferences.flush();
                int ballsLeft=GameSettings.instance.ballsLeft;
                PrefsStore.getInstance();
                PrefsStore.preferences.putInteger("ballRemaing_Basket", ballsLeft);
                PrefsStore.preferences.flush();
                int moves=GameSettings.instance.shotsTaken;
                PrefsStore.getInstance();
                PrefsStore.preferences.putInteger("currentMoves_Basket", moves);
                PrefsStore.preferences.flush();
                int basketsMade=GameSettings.instance.basketsMade;
                PrefsStore.getInstance();
                PrefsStore.preferences.putInteger("GoalCount_Basket", basketsMade);
                PrefsStore.preferences.flush();
                int sweetSpotStreak=GameSettings.instance.sweetSpotStreak;
                PrefsStore.getInstance();
                PrefsStore.preferences.putInteger("sweet_basket_count", sweetSpotStreak);
                PrefsStore.preferences.flush();
            }
            // A new HomeScreen is built here rather than an existing one reused, and changeScreen
            // disposes this dialog first.
            this.changeScreen(new HomeScreen(this.batch,this.game));
            return true;

        }else if(this.discardButton.currentSprite.getBoundingRectangle().contains(x, y)) {
         // Discard writes nothing, so isSaved and the other keys keep whatever values they already
         // held.
         this.changeScreen(new HomeScreen(this.batch,this.game));
         return true;
        }
        return true;
    }

    /**
     * Returning true consumes the back key, so BaseScreen.keyUp never closes the activity while
     * this dialog is shown.
     */
    public boolean handleBack() {
        return true;

    }

    public void dispose() {
        this.background.dispose();
        this.font.dispose();
        this.popup.getTexture().dispose();
        this.saveButton.disposeTextures();
        this.discardButton.disposeTextures();
    }
}
