/*
 * Runs the home menu: it loads every sprite from one texture atlas, places them in an 800-wide
 * virtual space with the mode buttons and strips parked off-screen, and draws them each frame
 * while one TweenManager moves them. A touch-down hit-tests the buttons, logs analytics and calls
 * select, and the matching touch-up resets the sprite and acts: it opens the settings stack or the
 * credits, shares, opens other screens, or starts a game mode. The flags playEnabled,
 * settingsReady and creditOpen block input while an animation or the credit panel is active, and
 * onEvent clears them when a tween tagged with a GameEvent completes. Each mode starter replaces
 * GameSettings.instance with a fresh object holding that mode's flags and stored best score before
 * changing screen. Preferences keep the sound setting and the counters that pace the review dialog
 * and ads; load must run before layout because layout reads the sprite sizes that load creates.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.HashMap;

import app.game.GameEvent.EventType;
import app.game.Platform.ReviewTarget;
import unnamed.SpeechPlayer;

public final class HomeScreen extends BaseScreen implements TweenCallback
{
    /**
     * Holds every animation on this screen; it is advanced only inside render, so tweens progress
     * only while this screen is being drawn.
     */
    private TweenManager tweens;
    /**
     * Cleared when play is pressed and set again only by the BTN_PLAY completion in onEvent, so
     * every touch except a credit close is ignored while the mode buttons slide in.
     */
    private boolean playEnabled;
    /**
     * False while the settings stack is animating, so a second settings tap cannot start an open
     * or close on top of a running one; SETTING_ANIM completion restores it.
     */
    private boolean settingsReady;
    /**
     * While true, render draws the credit sprite over everything, touch-down is swallowed, and the
     * next touch-up or back press only closes the panel.
     */
    private boolean creditOpen;
    /**
     * Mirrors the "IsSound" preference (default true); it picks the sound button sprite and is
     * copied into GameSettings when a mode starts.
     */
    private boolean soundOn;
    /**
     * Chooses the direction of the next settings tap: false stacks the four items upward, true
     * sends them back below the screen.
     */
    private boolean settingsOpen;

    private String reviewTag = "onReview";
    /**
     * One map reused for every analytics call; it is cleared before each use, so each
     * logEventWithParams call sees only the keys put just before it.
     */
    private HashMap<String, String> eventParams;

    private Sprite background;
	private Sprite playSprite;
	private Sprite creditSprite;
    /**
     * The horizontal strip slides in behind the mode buttons, and the vertical strip rises behind
     * the settings column.
     */
    private Sprite horizontalStrip;
    private Sprite verticalStrip;

    /**
     * The four mode buttons start just left of x 0 and only reach the screen after play is
     * pressed.
     */
    private MenuButton playButton;
    private MenuButton basketButton;
    private MenuButton timeButton;
    private MenuButton saviourButton;
    private MenuButton tournamentButton;
    private MenuButton soundButton;
    private MenuButton shareButton;

    /**
     * These four items start hidden at y -80 in the settings column and are raised by the settings
     * button.
     */
    private MenuButton creditButton;
    private MenuButton removeAdsButton;
    private MenuButton settingsButton;
    private MenuButton moreAppsButton;

    public HomeScreen(SpriteBatch batch, GameApp game)
    {
        super(game, batch);

        // Both gates start open so the first play or settings tap is accepted.
        this.playEnabled = true;
        this.settingsReady = true;
        this.eventParams = new HashMap<String, String>();


        // init tween engine
        this.tweens = new TweenManager();
        // This is registered here, before show() and the touch handlers create MoveTween objects for
        // sprites.
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());

        // Read here, before load, because load chooses the sound button's sprite from this value.
        this.soundOn = PrefsStore.getInstance().preferences.getBoolean("IsSound",true); 

        // The camera is set up here, before layout calls GameViewport.updateCamera.
        GameViewport.initCamera();
        
        final PrefsStore data = PrefsStore.getInstance();
		// Review prompt pacing: once thirdCount reaches 2 and no review is recorded, the counter
		// goes back to 0 and is flushed before the dialog opens. A value of 2 therefore gives one
		// dialog and restarts the count.
		if (data.preferences.getInteger("thirdCount", 0) >=2 
				&& !data.preferences.getBoolean("isReviewed",false))

		{
			
			data.preferences.putInteger("thirdCount",0);
			data.preferences.flush();
			
  			// Emptied so the shared map holds no leftover keys when ReviewTarget receives this
  			// screen.
  			this.eventParams.clear();
			
			this.services.platform.showReviewDialog(new ReviewTarget(this, data));
		}	
  
    }

    /**
     * Static read access to this screen's review tag string.
     */
    public static String getReviewTag(HomeScreen screen)
    {
        return screen.reviewTag;
    }

    /**
     * Returns the live map itself, so a caller sees whatever keys the latest logging call left in
     * it.
     */
    public static HashMap getEventParams(HomeScreen screen)
    {
        return screen.eventParams;
    }

    @Override
    public void load()
    {
        // create sprites
        FileHandle atlasFile = Gdx.files.internal("data/homescreen1/mainscreen.atlas");
        // The flip argument is false, so regions keep the atlas orientation; every sprite and
        // button below comes from this one atlas.
        TextureAtlas atlas = new TextureAtlas(atlasFile, false);
        
        // inits sprites
        this.background = atlas.createSprite("bg");
        this.horizontalStrip = atlas.createSprite("spriteStripHorizontal");
        this.verticalStrip = atlas.createSprite("spriteStripVertical");
        this.playSprite = atlas.createSprite("play");
       
        // init buttons
        this.playButton = new MenuButton(atlas, "play ball");
        this.timeButton = new MenuButton(atlas, "time_mode_focus", "time_mode");
        this.basketButton = new MenuButton(atlas, "basket_mode_focus", "basket_mode");
        this.saviourButton = new MenuButton(atlas, "saviour_mode_focus", "saviour_mode");
        this.tournamentButton = new MenuButton(atlas, "tournament_mode_focus", "tournament_mode");
       
        this.creditSprite = atlas.createSprite("sprite_credit");
        this.shareButton = new MenuButton(atlas, "share");
        this.creditButton = new MenuButton(atlas, "credit");
        this.settingsButton = new MenuButton(atlas, "setting");
        this.moreAppsButton = new MenuButton(atlas, "more_apps");
        this.removeAdsButton = new MenuButton(atlas, "remove_adds");
        this.soundButton = new MenuButton(atlas, "sprite_sound_on", "sound_off");
 
        // The sound button shows state through its sprite: focusSprite means sound on and
        // defaultSprite means off, matching the touch handler.
        if(!soundOn)
        {
	    	this.soundButton.currentSprite = this.soundButton.defaultSprite;
        }else  	 
        {
        	this.soundButton.currentSprite  = this.soundButton.focusSprite;
        	
        }
    }
    
    @Override
    public void layout()
    {
        // update camera
        GameViewport.updateCamera();
        // Only the sound button uses the viewport height; the other rows are centred on the fixed
        // y of 240.
        final float virtualHeight = GameViewport.getHeight();

        // The play button sits at x 0 with its centre on y 240, and playSprite is centred over the
        // button's width. For example, a 200-wide button and a 100-wide sprite put playSprite at x
        // 50.
        this.playButton.setPosition(0, 240 - this.playButton.currentSprite.getHeight() / 2);
        this.playSprite.setPosition(this.playButton.currentSprite.getWidth() / 2 - this.playSprite.getWidth() / 2, 240 - this.playSprite.getHeight() / 2);

        // Mode rows start at x = -width, just off the left edge. The upper row's bottom is 10
        // above half a button height over 240, and the lower row sits 20 below half a height under
        // it; with 80-high buttons the rows land at y 290 and 180.
        this.basketButton.setPosition(-this.basketButton.currentSprite.getWidth(), 240 + this.basketButton.currentSprite.getHeight() / 2 + 10);
        // Saviour copies the basket y set on the line above, so this order must be kept;
        // tournament likewise copies time.
        this.saviourButton.setPosition(-this.saviourButton.currentSprite.getWidth(), this.basketButton.currentSprite.getY());
        this.timeButton.setPosition(-this.timeButton.currentSprite.getWidth(), 240 - this.basketButton.currentSprite.getHeight() / 2 - 20);
        this.tournamentButton.setPosition(-this.tournamentButton.currentSprite.getWidth(), this.timeButton.currentSprite.getY());

        // sound button
        this.soundButton.setPosition(20,virtualHeight - this.soundButton.currentSprite.getHeight() - 20);
        
        // The settings button sits 20 units in from the right edge of the 800-wide space, on the
        // bottom edge.
        this.settingsButton.setPosition(800 - this.settingsButton.currentSprite.getWidth()  - 20, 0);
        // All four settings items share the settings button's x and wait at y -80, below the
        // visible area.
        this.shareButton.setPosition(this.settingsButton.currentSprite.getX(), -80);
        this.creditButton.setPosition(this.settingsButton.currentSprite.getX(), -80);
        this.removeAdsButton.setPosition(this.settingsButton.currentSprite.getX(), -80);
        this.moreAppsButton.setPosition(this.settingsButton.currentSprite.getX(), -80);
        
        // The horizontal strip starts fully off the left edge, centred on y 240 like the play
        // button.
        this.horizontalStrip.setPosition(-this.horizontalStrip.getWidth(), 240 - this.horizontalStrip.getHeight() / 2);
        // The vertical strip starts fully below the screen in the settings column.
        this.verticalStrip.setPosition(800 - this.verticalStrip.getWidth() - 20, -this.verticalStrip.getHeight());

        // The credit panel is parked off the left edge at the top of the viewport; the credit
        // touch-up slides it to 0,0.
        this.creditSprite.setPosition(-this.creditSprite.getWidth(), GameViewport.getHeight());
     
    }

    @Override
    public void render(float delta)
    {
        // clear buffer
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // update batch camera
        this.batch.setProjectionMatrix(GameViewport.getCamera().combined);
        // The tweens are updated after begin and before any draw, so the sprites drawn this frame
        // already have this frame's positions.
        this.batch.begin();

        // render sprites
        this.tweens.update(Gdx.graphics.getDeltaTime());

        // Draw order is stacking order: the strip sits under the mode buttons, playSprite over the
        // play button, and the settings button is drawn after its items so they slide out from
        // behind it.
        background.draw(this.batch);
        
        this.horizontalStrip.draw(this.batch);
        this.basketButton.currentSprite.draw(this.batch);
        this.saviourButton.currentSprite.draw(this.batch);
        this.timeButton.currentSprite.draw(this.batch);
        this.tournamentButton.currentSprite.draw(this.batch);
       
        this.playButton.currentSprite.draw(this.batch);
        this.playSprite.draw(this.batch);

        this.soundButton.currentSprite.draw(this.batch);
    
     this.verticalStrip.draw(this.batch);
        
        this.moreAppsButton.currentSprite.draw(this.batch);
        this.removeAdsButton.currentSprite.draw(this.batch);
        this.creditButton.currentSprite.draw(this.batch);
        this.shareButton.currentSprite.draw(this.batch);
        this.settingsButton.currentSprite.draw(this.batch);
      
        // The credit panel is drawn last so it covers the whole menu; both paths end the batch
        // exactly once.
        if (this.creditOpen)
        {
        	this.creditSprite.draw(this.batch);
        	batch.end();
        	return;
        }
        
        this.batch.end();
    }

    @Override
    public void resize(int width, int height)
    {
        // Passes the new window size to GameViewport; positions stay in virtual units.
        GameViewport.updateViewport(width, height);
    }

    @Override
    public void show()
    {
        super.show();

        // The play button's sprite is given a tween that repeats forever, with target -360 for its
        // single value. It is started from show rather than load.
        MoveTween actionRotate = MoveTween.create(this.playButton.currentSprite, 2, 3);
        actionRotate.targetValues[0] = -360;
        actionRotate.repeatForever().addTo(this.tweens);

        PrefsStore data = PrefsStore.getInstance();
        // Ad pacing counts shows: 0 becomes 1, 1 becomes 2, and a show that finds 2 resets it to 0
        // and calls showAdIfAllowed. So every third show asks for an ad.
        if(data.preferences.getInteger("onShowCount",0)>=2)
        {
    		data.preferences.putInteger("onShowCount",0);
    		data.preferences.flush();
        	SpeechPlayer.showAdIfAllowed(services);
        }
        else
        {
        	int counter = data.preferences.getInteger("onShowCount",0)+1;
        	data.preferences.putInteger("onShowCount",counter);
        	data.preferences.flush();
        }
        
     }

    @Override
    public boolean onTouchDown(float x, float y)
    {
        // Credit panel open: the touch is swallowed here and the panel closes on the matching
        // touch-up.
        if (this.creditOpen) return true;

        // Also blocks every button while the play deployment animation runs.
        if (!this.playEnabled) return true;

        if (this.playButton.currentSprite.getBoundingRectangle().contains(x,y))
        {
            // The gate stays closed until the strip tween below completes and onEvent reopens it.
            this.playEnabled = false;

            final float yFocusPos = this.basketButton.currentSprite.getY();
            
            this.eventParams.clear();
            
            PrefsStore data = PrefsStore.getInstance();
            // Logs the stored playEfficiency value plus one as a string.
            int count = data.preferences.getInteger("playEfficiency", 0);
            count++;
            
            this.eventParams.put("Play Efficiency", String.valueOf(count));
            this.services.platform.logEventWithParams("Play Efficiency", this.eventParams);

            
            // Gives each mode button the same x and y that its tween below ends at: column 225 for
            // basket and time, 450 for saviour and tournament.
            this.basketButton.setFocusPosition(225, yFocusPos);
            this.timeButton.setFocusPosition(225, this.timeButton.currentSprite.getY());
            this.saviourButton.setFocusPosition(450, this.saviourButton.currentSprite.getY());
            this.tournamentButton.setFocusPosition(450, this.tournamentButton.currentSprite.getY());

    		// Each mode button slides from off-left to its column at its current y, one after
    		// another, because each then appends to the chain.
    		TweenSequence objDeploymentSequence = TweenSequence.create().start();

    		// slide the mode buttons in one after another (target x, y)
    		MoveTween basketMove = MoveTween.create(this.basketButton.currentSprite, 1, 2);
    		basketMove.targetValues[0] = 225;
    		basketMove.targetValues[1] = this.basketButton.currentSprite.getY();
    		basketMove.easing = Easing.SMOOTH;
    		// then returns the chain, so the variable is reassigned to keep building one sequence.
    		objDeploymentSequence = objDeploymentSequence.then(basketMove);

    		MoveTween timeMove = MoveTween.create(this.timeButton.currentSprite, 1, 2);
    		timeMove.targetValues[0] = 225;
    		timeMove.targetValues[1] = this.timeButton.currentSprite.getY();
    		timeMove.easing = Easing.SMOOTH;
    		objDeploymentSequence = objDeploymentSequence.then(timeMove);

    		MoveTween saviourMove = MoveTween.create(this.saviourButton.currentSprite, 1, 2);
    		saviourMove.targetValues[0] = 450;
    		saviourMove.targetValues[1] = this.saviourButton.currentSprite.getY();
    		saviourMove.easing = Easing.SMOOTH;
    		objDeploymentSequence = objDeploymentSequence.then(saviourMove);

    		MoveTween tournamentMove = MoveTween.create(this.tournamentButton.currentSprite, 1, 2);
    		tournamentMove.targetValues[0] = 450;
    		tournamentMove.targetValues[1] = this.tournamentButton.currentSprite.getY();
    		tournamentMove.easing = Easing.SMOOTH;
    		// Only the finished chain is added to the manager; adding it is what starts the four
    		// moves.
    		objDeploymentSequence.then(tournamentMove).addTo(this.tweens);

    		// The strip runs in parallel with the sequence and stops with its left edge at the
    		// play button's right edge, since the play button sits at x 0.
    		MoveTween stripMove = MoveTween.create(this.horizontalStrip, 1, 2);
    		stripMove.targetValues[0] = this.playButton.currentSprite.getWidth();
    		stripMove.targetValues[1] = this.horizontalStrip.getY();
    		stripMove.easing = Easing.SMOOTH;
    		Tween<?> startedStrip = stripMove.addTo(this.tweens);
    		// The callback onEvent in this class reads userData back as a GameEvent. A BTN_PLAY event with type
    		// COMPLETE is the only thing that sets playEnabled true again. The strip move is the one that
    		// carries it.
    		startedStrip.callback = this;
    		startedStrip.userData = new GameEvent(EventType.BTN_PLAY);
            return true;
        }

        // The mode buttons' rectangles lie left of x 0 until the play tweens move them in, so
        // these hits follow the play animation.
        if (this.basketButton.currentSprite.getBoundingRectangle().contains(x,y))
        {
        	// Logs the mode and stamps the start time, then select. The touch-up branch resets the
        	// sprite and starts the mode.
        	this.trackPlay("Basket Mode");

        	this.basketButton.select();
        	
            return true;
        }

        if (this.timeButton.currentSprite.getBoundingRectangle().contains(x,y))
        {
        	this.trackPlay("Time Mode");

        	this.timeButton.select();
            return true;
        }

        if (this.saviourButton.currentSprite.getBoundingRectangle().contains(x,y))
        {
        	this.trackPlay("Saviour Mode");
        	
        	this.saviourButton.select();
            return true;
        }
        
        if (this.tournamentButton.currentSprite.getBoundingRectangle().contains(x,y))
        {
        	this.trackPlay("Tournament Mode");

        	this.tournamentButton.select();
        	
            return true;
        }
      
        // Settings only logs and selects here; the open or close runs on touch-up.
        if (this.settingsButton.currentSprite.getBoundingRectangle().contains(x,y))
        {
        	this.services.platform.logEvent("Settings");
        	
            this.settingsButton.select();
            return true;
        }
 
        if (this.shareButton.currentSprite.getBoundingRectangle().contains(x,y))
        {
            this.shareButton.select();
            return true;
        }

        if (this.creditButton.currentSprite.getBoundingRectangle().contains(x,y))
        {
            this.creditButton.select();
            // Parks the credit panel off-screen again, so each opening slides in from the same
            // place even after an earlier opening left it at 0,0.
            this.creditSprite.setPosition(-this.creditSprite.getWidth(), GameViewport.getHeight());
            return true;
        }

        if (this.removeAdsButton.currentSprite.getBoundingRectangle().contains(x,y))
        {
        	this.services.platform.logEvent("Settings-Remove Ads");
        	
            this.removeAdsButton.select();
            return true;
        }

        if (this.moreAppsButton.currentSprite.getBoundingRectangle().contains(x,y))
        {
        	this.services.platform.logEvent("Settings-More apps");
        	
            this.moreAppsButton.select();
            return true;
        }

        // The sound toggle acts on touch-down: it flips soundOn, saves and flushes "IsSound", and
        // swaps the sprite to match.
        if (this.soundButton.currentSprite.getBoundingRectangle().contains(x,y))
        {            
            this.soundButton.select();
            
            if(!this.soundOn)
            {
            	this.soundOn = true;
            	PrefsStore data = PrefsStore.getInstance();
            	data.preferences.putBoolean("IsSound", this.soundOn);
    	        data.preferences.flush();
            	this.soundButton.currentSprite = this.soundButton.focusSprite;
            }else
            {
            	this.soundOn = false;
            	PrefsStore data = PrefsStore.getInstance();
            	data.preferences.putBoolean("IsSound", this.soundOn);
    	        data.preferences.flush();
            	this.soundButton.currentSprite = this.soundButton.defaultSprite;
            }
            return true;
        }
        
        // A touch on no button is still reported as consumed.
        return true;
    }
    
	/**
	 * Logs a "Play" event with the MODE key and stores the wall-clock milliseconds in
	 * SpeechPlayer.playStartMillis.
	 */
	private void trackPlay(String modeType) 
	{
		this.eventParams.clear();
		this.eventParams.put("MODE", modeType);
		this.services.platform.logEventWithParams("Play", this.eventParams);
		
		SpeechPlayer.playStartMillis = System.currentTimeMillis();
	}

    @Override
    public boolean onTouchUp(float x, float y)
    {
    	
    	// Any touch-up while the credits are open closes them. The panel stays at 0,0 but render
    	// stops drawing it.
    	if (this.creditOpen)
    	{
    		this.creditOpen = false;
            return true;
    	}
    	
        if (!this.playEnabled) return true;

        if (this.settingsButton.currentSprite.getBoundingRectangle().contains(x,y))
        {
            // Resets the settings button even when the animation gate turns the tap away below.
            this.settingsButton.currentSprite = this.settingsButton.defaultSprite;
            this.settingsButton.currentSprite.setScale(1.0f, 1.0f);

            if (!this.settingsReady) return true;

            // Closed here and reopened by the SETTING_ANIM completion of whichever stack sequence
            // starts below.
            this.settingsReady = false;

            TweenSequence settingsSequence;

            if (!this.settingsOpen)
            {
                // Flipped before the animation starts, so the next tap closes even if it arrives
                // mid-animation once settingsReady is back.
                this.settingsOpen = true;

        		settingsSequence = TweenSequence.begin().end();

        		// stack the settings buttons above the settings button (target x, y)
        		MoveTween shareMove = MoveTween.create(this.shareButton.currentSprite, 1, 0.5f);
        		shareMove.targetValues[0] = this.shareButton.currentSprite.getX();
        		shareMove.targetValues[1] = this.settingsButton.currentSprite.getHeight() + 5;
        		settingsSequence = settingsSequence.then(shareMove);

        		MoveTween creditMove = MoveTween.create(this.creditButton.currentSprite, 1, 0.45f);
        		creditMove.targetValues[0] = this.creditButton.currentSprite.getX();
        		creditMove.targetValues[1] = this.creditButton.currentSprite.getHeight() * 2 + 15;
        		settingsSequence = settingsSequence.then(creditMove);

        		MoveTween removeAdsMove = MoveTween.create(this.removeAdsButton.currentSprite, 1, 0.4f);
        		removeAdsMove.targetValues[0] = this.removeAdsButton.currentSprite.getX();
        		removeAdsMove.targetValues[1] = this.removeAdsButton.currentSprite.getHeight() * 3 + 20;
        		settingsSequence = settingsSequence.then(removeAdsMove);

        		MoveTween moreAppsMove = MoveTween.create(this.moreAppsButton.currentSprite, 1, 0.35f);
        		moreAppsMove.targetValues[0] = this.moreAppsButton.currentSprite.getX();
        		moreAppsMove.targetValues[1] = this.moreAppsButton.currentSprite.getHeight() * 4 + 25;
        		// Only the whole sequence carries SETTING_ANIM, so settingsReady returns once the
        		// last item has arrived, not after the first.
        		Tween<?> startedSequence = settingsSequence.then(moreAppsMove).addTo(this.tweens);
        		startedSequence.userData = new GameEvent(EventType.SETTING_ANIM);
        		startedSequence.callback = this;

                // At the same time the vertical strip rises to y -50 behind the column and the
                // settings button turns to -360. These carry no event, so onEvent ignores them.
                MoveTween stripMove = MoveTween.create(this.verticalStrip, 1, 2);
                stripMove.targetValues[0] = this.verticalStrip.getX();
                stripMove.targetValues[1] = -50;
                stripMove.addTo(this.tweens);

                MoveTween settingsRotate = MoveTween.create(this.settingsButton.currentSprite, 2, 2);
                settingsRotate.targetValues[0] = -360;
                settingsRotate.addTo(this.tweens);
                return true;
            }

    		// Closing runs the stack in reverse, top item first, back to y -80.
    		settingsSequence = TweenSequence.begin().end();

    		// move the settings buttons back below the screen
    		MoveTween moreAppsMove = MoveTween.create(this.moreAppsButton.currentSprite, 1, 0.35f);
    		// All four items keep the settings column x from layout, so reading another item's x
    		// gives the same value.
    		moreAppsMove.targetValues[0] = this.creditButton.currentSprite.getX();
    		moreAppsMove.targetValues[1] = -80;
    		settingsSequence = settingsSequence.then(moreAppsMove);

    		MoveTween removeAdsMove = MoveTween.create(this.removeAdsButton.currentSprite, 1, 0.4f);
    		removeAdsMove.targetValues[0] = this.removeAdsButton.currentSprite.getX();
    		removeAdsMove.targetValues[1] = -80;
    		settingsSequence = settingsSequence.then(removeAdsMove);

    		MoveTween creditMove = MoveTween.create(this.creditButton.currentSprite, 1, 0.45f);
    		creditMove.targetValues[0] = this.moreAppsButton.currentSprite.getX();
    		creditMove.targetValues[1] = -80;
    		settingsSequence = settingsSequence.then(creditMove);

    		MoveTween shareMove = MoveTween.create(this.shareButton.currentSprite, 1, 0.5f);
    		shareMove.targetValues[0] = this.shareButton.currentSprite.getX();
    		shareMove.targetValues[1] = -80;
    		Tween<?> startedSequence = settingsSequence.then(shareMove).addTo(this.tweens);
    		startedSequence.userData = new GameEvent(EventType.SETTING_ANIM);
    		startedSequence.callback = this;

            // The strip returns fully below the screen and the settings button turns back to 0,
            // the value the open branch turned away from.
            MoveTween stripMove = MoveTween.create(this.verticalStrip, 1, 2);
            stripMove.targetValues[0] = this.verticalStrip.getX();
            stripMove.targetValues[1] = -this.verticalStrip.getHeight();
            stripMove.addTo(this.tweens);

            MoveTween settingsRotate = MoveTween.create(this.settingsButton.currentSprite, 2, 2);
            settingsRotate.targetValues[0] = 0;
            settingsRotate.addTo(this.tweens);
            this.settingsOpen = false;
            return true;
        }

        if (this.shareButton.currentSprite.getBoundingRectangle().contains(x,y))
        {
            this.shareButton.currentSprite = this.shareButton.defaultSprite;
            this.shareButton.currentSprite.setScale(1.0f, 1.0f);

            // Share acts on release, after the sprite is reset.
            this.services.platform.shareApp();
            return true;
        }

        if (this.creditButton.currentSprite.getBoundingRectangle().contains(x,y))
        {
            this.creditButton.currentSprite = this.creditButton.defaultSprite;
            this.creditButton.currentSprite.setScale(1.0f, 1.0f);
            // Slides the credit panel to 0,0. creditOpen is set at once, so the panel is drawn on
            // top while it is still moving.
            MoveTween creditMove = MoveTween.create(this.creditSprite, 1, 2);
            creditMove.targetValues[0] = 0;
            creditMove.targetValues[1] = 0;
            creditMove.easing = Easing.DEFAULT;
            creditMove.addTo(this.tweens);

            this.creditOpen = true;
            return true;
        }

        if (this.removeAdsButton.currentSprite.getBoundingRectangle().contains(x,y))
        {
            this.removeAdsButton.currentSprite = this.removeAdsButton.defaultSprite;
            this.removeAdsButton.currentSprite.setScale(1.0f, 1.0f);
            
            // Marks the stack as closed and switches to RemoveAdsScreen, passing this screen as
            // its third argument.
            this.settingsOpen = false;
            
            this.game.setScreen(new RemoveAdsScreen(this.game, this.batch, this));
            
            return true;
        }

        if (this.moreAppsButton.currentSprite.getBoundingRectangle().contains(x,y))
        {
            this.moreAppsButton.currentSprite = this.moreAppsButton.defaultSprite;
            this.moreAppsButton.currentSprite.setScale(1.0f, 1.0f);
            this.services.store.showMoreApps();
            return true;
        }

        // Mode buttons start their mode on release through the same starters that onEvent uses.
        if (this.basketButton.currentSprite.getBoundingRectangle().contains(x,y))
        {
            this.basketButton.currentSprite = this.basketButton.defaultSprite;
            this.basketButton.currentSprite.setScale(1.0f, 1.0f);
            this.startBasketMode();
            return true;
        }

        if (this.timeButton.currentSprite.getBoundingRectangle().contains(x,y))
        {
            this.timeButton.currentSprite = this.timeButton.defaultSprite;
            this.timeButton.currentSprite.setScale(1.0f, 1.0f);
            this.startTimeMode();
            return true;
        }

        if (this.saviourButton.currentSprite.getBoundingRectangle().contains(x,y))
        {
            this.saviourButton.currentSprite = this.saviourButton.defaultSprite;
            this.saviourButton.currentSprite.setScale(1.0f, 1.0f);
            this.startSaviourMode();
            return true;
        }

        if (this.tournamentButton.currentSprite.getBoundingRectangle().contains(x,y))
        {
            this.tournamentButton.currentSprite = this.tournamentButton.defaultSprite;
            this.tournamentButton.currentSprite.setScale(1.0f, 1.0f);
        	
            // The tournament button shows the update prompt instead of starting a mode.
            this.services.platform.showUpdatePrompt();
            return true;
        }

        return true;
    }

    @Override
    public boolean handleBack()															// tracks the 'On Exit' event
    {
        // With the credits open, back only closes them and reports the press as handled.
        if (this.creditOpen)
        {
            this.creditOpen = false;
            return true;
        }
        HashMap<String, String> eventParams = new HashMap<String, String>();
        
        // Created if missing so the score read below does not dereference null.
        if(GameSettings.instance == null)
        {
        	GameSettings.instance = new GameSettings();
        }
        
        int highestScore = GameSettings.instance.score;
        eventParams.put("on Exit High Score", String.valueOf(highestScore));
        
        long currentTime = System.currentTimeMillis();
        PrefsStore data = PrefsStore.getInstance();
        // Elapsed milliseconds since the stored "Total Game Duration" timestamp. With nothing
        // stored, libGDX returns 0 and the value equals the current epoch time.
        long totalGameDuration = currentTime - data.preferences.getLong("Total Game Duration");
        
        eventParams.put("on Exit Toatal Duration", String.valueOf(totalGameDuration));
        
        this.services.platform.logEventWithParams("On Exit", eventParams);

        // Unlike the credit branch, this path returns false after logging, so the back press is
        // reported as not handled.
        return false;
    }

    /**
     * Called with the event stored in userData of the finishing Tween. Items started without one, such as
     * the strip moves and rotations, have a null userData and are ignored. Completion flags are cleared
     * only when type is Tween.COMPLETE. The PLAY_* events are handled whatever the type.
     */
    @Override
    public void onEvent(int type, Tween<?> source) 
    {
    	// In this class userData is only ever set to a GameEvent, so the cast holds for tweens
    	// started here.
    	GameEvent gameEvent = (GameEvent)source.userData;
    	
    	if(gameEvent == null)
    		return;
    	
    	EventType event = gameEvent.type;
    	
        // Only completion releases the gates; SETTING_ANIM or BTN_PLAY with any other type falls
        // through and matches none of the PLAY checks.
        if (type == Tween.COMPLETE)
        {
            if (event == EventType.SETTING_ANIM)
            {
                this.settingsReady = true;
            	return;
            }
            
            if(event == EventType.BTN_PLAY)
            {
            	this.playEnabled = true;
            	return;
            }
        }
        
    	// These start a mode whatever the callback type, through the same starters used by the
    	// touch-up branches.
    	if (event == EventType.PLAY_BASKET)
        {
            this.startBasketMode();
    		return;
        }

    	if (event == EventType.PLAY_SAVIOUR)
        {
        	this.startSaviourMode();
    		return;
        }
    	
        if (event == EventType.PLAY_TIME)
        {
         	this.startTimeMode();
    		return;
        }
    }
    
    private void startTimeMode()
    {
    	
    	// Called only for its side effect; the returned instance is not used.
    	LevelProgress.getInstance();
        if(GameSettings.instance == null)
        {
        	GameSettings.instance = new GameSettings();
        }
        
        // Replaced with a fresh instance so no flag or score from an earlier mode carries over,
        // then filled in for time mode with its own stored best score.
        GameSettings.instance = null;
        GameSettings.instance = new GameSettings();
        	GameSettings.instance.awaitingFirstTap = true;
        	if(GameSettings.instance == null)
            {
            	GameSettings.instance = new GameSettings();
            }
        	GameSettings.instance.soundOn = this.soundOn;
        	if(GameSettings.instance == null)
            {
            	GameSettings.instance = new GameSettings();
            }
			GameSettings.instance.timeMode = true;
			if(GameSettings.instance == null)
            {
            	GameSettings.instance = new GameSettings();
            }
			GameSettings.instance.bestScore = PrefsStore.getInstance().preferences.getInteger("high_score_time", 0);
			
        // Time mode opens PlayScreen directly, with no saved-game or help step.
        this.changeScreen(new PlayScreen(this.game, this.batch));
    }

    private void startBasketMode()
    {
        // Basket mode first resets the challenge tracker's flags, then builds a fresh
        // GameSettings; neither timeMode nor saviourMode is set on it.
        BasketChallengeTracker.getInstance().resetFlags(); 
		
        if(GameSettings.instance == null)
        {
        	GameSettings.instance = new GameSettings();
        }
        
        GameSettings.instance = null;
        GameSettings.instance = new GameSettings();
        	GameSettings.instance.awaitingFirstTap = true;
			if(GameSettings.instance == null)
            {
            	GameSettings.instance = new GameSettings();
            }
        	GameSettings.instance.soundOn = this.soundOn;

        PrefsStore data = PrefsStore.getInstance();
        // isSaved is cleared and flushed before ContinueGameScreen opens, so a saved game is offered
        // once.
        if(data.preferences.getBoolean("isSaved",false))
        {
        	data.preferences.putBoolean("isSaved",false);
        	data.preferences.flush();
        	
            this.changeScreen(new ContinueGameScreen(this.game, this.batch));
        	return;
        }

        if(GameSettings.instance == null)
        {
        	GameSettings.instance = new GameSettings();
        }

        // A new basket game takes its best score from HighScore_Basket and clears PlayBonusLevel
        // and is_HandHelpShown, flushing each, before opening PlayScreen.
        GameSettings.instance.bestScore = data.preferences.getInteger("HighScore_Basket", 0);

        data.preferences.putBoolean("PlayBonusLevel",false);
        data.preferences.flush();
        
        data.preferences.putBoolean("is_HandHelpShown",false);
        data.preferences.flush();

            this.changeScreen(new PlayScreen(this.game, this.batch));
    }
    
    /**
     * Saviour mode builds a fresh GameSettings with saviourMode set and its best score from
     * max_score_saviour.
     */
    private void startSaviourMode()
    {
        if(GameSettings.instance == null)
        {
        	GameSettings.instance = new GameSettings();
        }
        
        GameSettings.instance = null;
        GameSettings.instance = new GameSettings();
        	GameSettings.instance.awaitingFirstTap = true;
			if(GameSettings.instance == null)
            {
            	GameSettings.instance = new GameSettings();
            }
        	GameSettings.instance.soundOn = this.soundOn;
			if(GameSettings.instance == null)
            {
            	GameSettings.instance = new GameSettings();
            }
        	GameSettings.instance.saviourMode = true;
			if(GameSettings.instance == null)
            {
            	GameSettings.instance = new GameSettings();
            }
			GameSettings.instance.bestScore = PrefsStore.getInstance().preferences.getInteger("max_score_saviour",0);

			// The returned tracker is not used; only the call is made.
			ChallengeTracker.getInstance();
        	// willShowHelp defaults to true, so without a stored false the help screen opens
        	// instead of the game.
        	if(PrefsStore.getInstance().preferences.getBoolean("willShowHelp",true))
        	{
        		this.changeScreen(new HelpScreen(this.game, this.batch));
        		return;
        	}
			
  			this.changeScreen(new SaviourPlayScreen(this.game, this.batch));
    }
    
    @Override
	public void dispose() 
	{
        // Frees the textures behind each sprite and then each button's textures.
        this.background.getTexture().dispose();
        this.playSprite.getTexture().dispose();
        this.horizontalStrip.getTexture().dispose();
        this.verticalStrip.getTexture().dispose();
        this.creditSprite.getTexture().dispose();

        this.playButton.disposeTextures();
        this.basketButton.disposeTextures();
        this.basketButton.disposeTextures();
        this.saviourButton.disposeTextures();
        this.tournamentButton.disposeTextures();
        this.timeButton.disposeTextures();
        this.soundButton.disposeTextures();
        this.shareButton.disposeTextures();
        this.settingsButton.disposeTextures();
        this.creditButton.disposeTextures();
        this.removeAdsButton.disposeTextures();
        this.moreAppsButton.disposeTextures();
	}    
}
