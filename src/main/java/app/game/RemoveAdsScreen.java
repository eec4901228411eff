/*
 * Screen for removing ads: the player can install a promoted game, share to Facebook or use the
 * price button, which sends a fixed string to services.textSink. The share, price and back sprite
 * buttons are hit-tested through BaseScreen's touch callbacks. A horizontal scroll pane in a
 * scene2d Stage lists the promoted games that are not installed, and an InputMultiplexer gives the
 * stage the first pick of each event. A TouchButtonListener on the pane reports taps through
 * onEvent, which starts an install guarded by the downloading flag. ResultListener and
 * ReturnListener receive the screen, and ResultListener reaches shareData and services through the
 * static accessors.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.viewport.FitViewport;

import java.util.HashMap;

import unnamed.StateListener;

public final class RemoveAdsScreen extends BaseScreen implements TweenCallback {
    private TweenManager effects;
    private MenuButton facebookButton;
    private MenuButton priceButton;
    private MenuButton backButton;
    private Sprite background;
    /**
     * downloading is set by onEvent when an install starts and cleared by
     * InstallCallback.onAccept; it is protected so that class, in the same package, can write it.
     */
    protected boolean downloading;
    /**
     * shareData collects share outcomes across attempts: ResultListener puts entries, this class
     * never clears them, and the whole map goes with each "Share to remove" event.
     */
    private HashMap<String,String> shareData=new HashMap<String,String>();
    private Stage stage;
    private Table rootTable;
    private Skin skin;
    /**
     * menuScreen is the existing HomeScreen that both the back button and the back key return to;
     * it is reused, not rebuilt.
     */
    private HomeScreen menuScreen;

    public RemoveAdsScreen(GameApp game, SpriteBatch batch, HomeScreen screen) {
        super(game, batch);
        menuScreen=screen;

    }

    public void load() {
        // Every sprite, button and skin drawable on this screen comes from this one atlas.
        TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("removeadds/remove_adds.atlas"));
        this.background=atlas.createSprite("sprite_bg");
        this.facebookButton = new MenuButton(atlas, "sprite_btnfb");
        this.priceButton = new MenuButton(atlas, "sprite_btnprice");
        this.backButton = new MenuButton(atlas, "sprite_back");
        // The stage letterboxes the 800x480 view with the game's own camera, as GameViewport does.
        this.stage = new Stage(new FitViewport(800.0F, 480.0F, GameViewport.getCamera()));
        Tween.registerAccessor(Button.class, new ButtonAccessor());
        // The stage is added first so scroll-pane touches reach it before this screen's own
        // handlers. This multiplexer replaces the processor that BaseScreen.show set just before
        // calling load.
        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(this.stage);
        multiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(multiplexer);
        this.skin = new Skin(atlas);
        this.rootTable = new Table();
        this.rootTable.setPosition(0.0F, 180.0F);
        this.stage.addActor(this.rootTable);
        this.rootTable.setFillParent(true);
        Table itemTable = new Table();
        ScrollPane.ScrollPaneStyle style = new ScrollPane.ScrollPaneStyle();
        ScrollPane pane = new ScrollPane(itemTable, style);
        pane.setFadeScrollBars(true);
        // Vertical scrolling is disabled and horizontal scrolling is forced, so the games form one
        // scrollable row even when they all fit.
        pane.setScrollingDisabled(false, true);
        pane.setForceScroll(true, false);
        TouchButtonListener touchListener = new TouchButtonListener(GameViewport.getCamera(), this);
        PromotedGame[] games = PromotedGame.values();

        // The loop index is the constant's ordinal and is passed to StyledButton, so indices skip
        // numbers when installed games are filtered out.
        for(int i = 0; i < games.length; ++i) {
            // Only games that are not installed yet are offered
            if (!this.services.platform.isPackageInstalled(games[i].packageName)) {
                BitmapFont font = new BitmapFont(false);
                // The skin holds the font, so disposing the skin disposes it.
                this.skin.add(games[i].title, font);
                // skin.getDrawable looks up a region named after the game's title, so the atlas
                // must hold one under each listed title or the lookup throws.
                StyledButton button = new StyledButton(i,
                        new TextButton.TextButtonStyle(this.skin.getDrawable(games[i].title), null, null, font));
                button.setUserObject(games[i]);
                // Each cell is 80x90 with 2 units of right padding; for example, five uninstalled
                // games make a row 5 * 82 = 410 units wide.
                itemTable.add(button).padLeft(0.0F).padRight(2.0F).width(80.0F).height(90.0F);
            }
        }

        // One listener on the pane serves all game buttons; it is given the camera for its own
        // touch mapping and this screen as its TweenCallback, which leads to onEvent.
        pane.addListener(touchListener);
        this.rootTable.add(pane);
        this.rootTable.pack();
        this.effects = new TweenManager();
        // Pulse the facebook button: shrink, grow back, repeat
        TweenSequence sequence = TweenSequence.begin();
        MoveTween shrink = MoveTween.create(this.facebookButton.currentSprite, 3, 2.0F);
        shrink.targetValues[0] = 0.7F;
        shrink.targetValues[1] = 0.7F;
        TweenSequence afterShrink = sequence.then(shrink);
        MoveTween grow = MoveTween.create(this.facebookButton.currentSprite, 3, 2.0F);
        grow.targetValues[0] = 1.0F;
        grow.targetValues[1] = 1.0F;
        // The looping chain is owned by effects, which render advances each frame; without that
        // update the pulse would not move.
        afterShrink.then(grow).repeatForever().addTo(this.effects);
    }

    public void layout() {
        // For example, on an 800-wide view with a 100x60 button and centre y 240, x = 800 - 100 -
        // 50 = 650 and y = 240 + 60 = 300, one button-height above the centre.
        this.facebookButton.setPosition(GameViewport.getWidth() - this.facebookButton.currentSprite.getWidth() - 50.0F  ,GameViewport.getCenterY() + this.facebookButton.currentSprite.getHeight());
        // The price button is centred horizontally, 20 units above the bottom edge.
        this.priceButton.setPosition(GameViewport.getCenterX() - this.priceButton.currentSprite.getWidth() / 2.0F, 20.0F);
        // The back button sits 10 units in from the top-right corner.
        this.backButton.setPosition(GameViewport.getWidth() - this.backButton.currentSprite.getWidth() - 10.0F, GameViewport.getHeight() - this.backButton.currentSprite.getHeight() - 10.0F);
    }

    public void render(float delta) {
        Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        // Only the colour buffer is cleared.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        this.batch.setProjectionMatrix(GameViewport.getCamera().combined);
        // The static PRESS_TWEENS manager belongs to TouchButtonListener and advances only because
        // this screen updates it; effects drives the facebook pulse.
        TouchButtonListener.PRESS_TWEENS.update(delta);
        this.effects.update(delta);
        this.batch.begin();
        this.background.draw(batch);
        this.facebookButton.currentSprite.draw(this.batch);
        this.priceButton.currentSprite.draw(this.batch);
        this.batch.end();
        // The stage draws with its own batch, so the first batch is ended before it runs.
        // Background, share and price are drawn beneath the scroll row and the back button above
        // it.
        this.stage.act();
        this.stage.draw();
        this.batch.begin();
        this.backButton.currentSprite.draw(this.batch);
        this.batch.end();
    }

    public void resize(int width, int height) {
        GameViewport.updateViewport(width, height);
        // Both the shared GameViewport and the stage's FitViewport are updated, so stage touches
        // and sprite hit tests stay in one coordinate space.
        this.stage.getViewport().update(width, height);
    }

    public void hide() {
    }

    public void pause() {
    }

    /**
     * Only the first sprite under the point is selected, checked in the order share, price, back;
     * false leaves the touch unhandled.
     */
    public boolean onTouchDown(float x, float y) {
        if(this.facebookButton.currentSprite.getBoundingRectangle().contains(x, y)) {
            this.facebookButton.select();
            return true;
        } else if(this.priceButton.currentSprite.getBoundingRectangle().contains(x, y)) {
            this.priceButton.select();
            return true;
        }
        else if(this.backButton.currentSprite.getBoundingRectangle().contains(x, y)) {
            this.backButton.select();
            return true;
        }else {
            return false;
        }
    }

    /**
     * Release acts only on a button sprite, checked in the order share, back, price. Each branch
     * first restores the default sprite at scale 1, undoing the press effect.
     */
    public boolean onTouchUp(float x, float y) {
        if(this.facebookButton.currentSprite.getBoundingRectangle().contains(x, y)) {
            this.facebookButton.currentSprite = this.facebookButton.defaultSprite;
            this.facebookButton.currentSprite.setScale(1.0F, 1.0F);
            FacebookPoster facebookPoster=this.services.facebook;
            // ShareHandler receives the listener, so ResultListener gets the post's outcome
            // string, records it in shareData and shows a toast.
            ResultListener resultListener=new ResultListener(this);
            facebookPoster.share(StateListener.DEFAULT_CAPTION,
                    "https://fbcdn-photos-e-a.akamaihd.net/hphotos-ak-ash3/t39.2081-0/p128x128/851548_228842223979756_599388584_n.png",
                    "http://market.android.com/search?q=pname:com.samplegames.bbshoot_30108895", StateListener.DEFAULT_LINK_LABEL,
                    "Try out the new court game. One of the best I played so far.", new ShareHandler(resultListener,facebookPoster,0));
            return true;
        }else if(this.backButton.currentSprite.getBoundingRectangle().contains(x, y)) {
            this.backButton.currentSprite = this.backButton.defaultSprite;
            this.backButton.currentSprite.setScale(1.0F, 1.0F);
            // changeScreen disposes this screen, so nothing of it may be used after this call.
            this.changeScreen(this.menuScreen);
            return true;
        }
        else if(this.priceButton.currentSprite.getBoundingRectangle().contains(x, y)) {
            this.priceButton.currentSprite = this.priceButton.defaultSprite;
            this.priceButton.currentSprite.setScale(1.0F, 1.0F);
            TextSink sink = services.textSink;
            sink.send("com.samplegames.basketballshoot_1");
            sink.send(new ReturnListener(this));
            return true;
        }else {
            return false;


        }
    }

    /**
     * The back key always returns to the stored menu screen and reports handled, so
     * BaseScreen.keyUp never closes the activity from this screen.
     */
    public boolean handleBack() {
        this.changeScreen(this.menuScreen);
        return true;
    }

    /**
     * Ignored while downloading is set, and the flag stays set until InstallCallback.onAccept
     * runs. source.userData must be a StyledButton or the cast throws.
     */
    public void onEvent(int type, Tween<?> source) {
        if(!this.downloading) {
            this.downloading = true;
            this.services.platform.logEvent("Download for Ad");
            Object userObject = ((StyledButton)source.userData).getUserObject();
            if(userObject instanceof PromotedGame) {
                PromotedGame selected = (PromotedGame)userObject;
                this.services.platform.installPackage(selected.title, selected.description, selected.iconName, selected.packageName, new InstallCallback(this));
                HashMap<String, String>eventParams = new HashMap<String, String>();
                eventParams.put("Game Name",selected.title);
                this.services.platform.logEventWithParams("Remove Ads",eventParams);
            }
        }
    }

    public void dispose() {
        // Stage.dispose also releases the batch the stage created for itself; the shared batch
        // field is left alone.
        this.background.getTexture().dispose();
        this.facebookButton.disposeTextures();
        this.priceButton.disposeTextures();
        this.backButton.disposeTextures();
        this.skin.dispose();
        this.stage.dispose();
    }

    /**
     * Returns the screen's AppServices, not the GameApp.
     */
    public static AppServices getServices(RemoveAdsScreen screen) {
        return screen.services;
    }

    /**
     * The raw map type returns the live shareData field, not a copy, so callers' puts land in this
     * screen's map.
     */
    public static HashMap getShareData(RemoveAdsScreen screen) {
        return screen.shareData;
    }

}
