/*
 * Holds the audio player for text-to-speech playback, plus the flags PlayingState uses to start it
 * once and stop it once. The constructor builds the AudioPlayer with an Android context parameter
 * and the default audio settings, and leaves player null if creation fails. It also carries static
 * game helpers: an interstitial-ad gate driven by stored preferences, court image selection and
 * bitmap font loading.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.Vector;

import app.game.AppServices;
import app.game.ChallengeLevel;
import app.game.PrefsStore;
import app.game.GameSettings;
import app.game.SpeechKitUtils;

public final class SpeechPlayer {
    /**
     * Told through onPlayerFailed when the player cannot be started or stopped.
     */
    StateListener listener;
    private ResourceManager manager;
    StateContext stateContext;
    /**
     * PlayingState reads and writes these four flags. playerStopped is the condition exitPlaying
     * waits for on lock.
     */
    boolean playerStarted;
    boolean stopping;
    boolean playerStopped;
    boolean stopRequested;
    Object lock;
    private Object androidContext;
    private AudioPlaybackListener audioListener;
    AudioPlayer player;
    /**
     * Not read or written by anything in this class. The game keeps its play start time here (ms):
     * HomeScreen sets it, and the pause, game-over and result screens report durations from it.
     */
    public static long playStartMillis = 0;

    public SpeechPlayer() {
    }
    
    /**
     * Shows an interstitial unless the willShowAdd preference turns ads off or a timed pause is
     * still running. When a pause has expired, its flag is cleared and flushed before the ad is
     * shown.
     */
    public static void showAdIfAllowed(AppServices services) {
    	PrefsStore.getInstance();
      	PrefsStore.getInstance();
      	boolean bool2 = PrefsStore.preferences.getBoolean("willShowAdd", true);
      	if (!bool2) {
      		return;
      	}
      	// a pause set at "currentTime" keeps ads hidden for 48 or 2 hours
      	bool2 = PrefsStore.preferences.getBoolean("stopForTwoDays", false);
      	if (bool2) {
      		long l1 = System.currentTimeMillis();
      		long l2 = PrefsStore.preferences.getLong("currentTime");
      		// Elapsed hours, truncated: 47 h 59 min since currentTime gives 47, which is under 48,
      		// so no ad is shown. At 48 h the flag is cleared and checking goes on.
      		long l3 = (l1 - l2) / 1000L / 60L / 60L;
      		long l5 = 48L;
      		boolean bool4 = l3 < l5;
      		if (bool4) {
      			return;
      		}
      		PrefsStore.preferences.putBoolean("stopForTwoDays", false);
      		PrefsStore.preferences.flush();
      	}

      	bool2 = PrefsStore.preferences.getBoolean("stopFortwoHour", false);
      	if (bool2) {
      		long l1 = System.currentTimeMillis();
      		long l2 = PrefsStore.preferences.getLong("currentTime");
      		long l3 = (l1 - l2) / 1000L / 60L / 60L;
      		// The same truncation applies here: 1 h 59 min gives 1 and suppresses the ad, while 2
      		// h lets it through.
      		boolean bool3 = l3 < 2;
      		if (bool3) {
      			return;
      		}
      		PrefsStore.preferences.putBoolean("stopFortwoHour", false);
      		PrefsStore.preferences.flush();
      	}
      	services.adDisplay.showInterstitial();
    }
    
    /**
     * Picks the value mod 10 from the challenge background in time mode, otherwise from
     * the difficulty level. Both 0 and 5 map to court_5.png. A negative value gives a negative
     * remainder, which hits the default case and returns null.
     */
    public static String courtImage() {
    	int courtIndex = 0;
    	
    	// Creates the settings singleton on first use, so the timeMode read below never sees null.
    	if(GameSettings.instance == null){
    	  	GameSettings.instance = new GameSettings();
        }
    	
    	if(GameSettings.instance.timeMode == true) {
    		courtIndex = ChallengeLevel.getBackground() % 10;
    	}
    	else {
    	  	if(GameSettings.instance == null){
    	  		GameSettings.instance = new GameSettings();
    	    }
    		courtIndex = GameSettings.instance.difficultyLevel % 10;
    	}
    	
    	switch (courtIndex) {
    	case 0:
    		return "court_5.png";
    	case 1:
    		return "court_1.png";
    	case 2:
    		return "court_2.png";
    	case 3:
    		return "court_3.png";
    	case 4:
    		return "court_4.png";
    	case 5:
    		return "court_5.png";
    	case 6:
    		return "court_new_1.png";
    	case 7:
    		return "court_new_2.png";
    	case 8:
    		return "court_new_3.png";
    	case 9:
    		return "court_new_4.png";
    	default:;
		}
    	return null;
    }
    
    public static BitmapFont loadFont(String fontFile,
      String imageFile)
{
  // The font description and its page image both come from the internal font/ folder. The texture
  // gets linear filtering before it is wrapped as the font's single region.
  FileHandle fontHandle = Gdx.files.internal("font/" + fontFile);
  Texture texture = new Texture(Gdx.files.internal("font/" + imageFile));
  texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
  TextureRegion region = new TextureRegion(texture);
  return new BitmapFont(fontHandle, region);
}
    
    public SpeechPlayer(ResourceManager manager, StateContext stateContext, Context context, StateListener listener)
  {
    this.audioListener = new AudioPlaybackListener(this);
    this.listener = listener;
    this.manager = manager;
    this.stateContext = stateContext;
    this.playerStarted = false;
    this.stopping = false;
    this.playerStopped = false;
    this.stopRequested = false;
    this.lock = new Object();
    this.androidContext = context;
    ParameterList parameters = new ParameterList();
    // The Android context is the only entry of the parameter vector given to the AudioPlayer.
    ContextParameter contextParameter = new ContextParameter("Android_Context", this.androidContext, ContextParameter.ParameterType.ANDROID_CONTEXT);
    parameters.parameters.add(contextParameter);
    try
    {
      AudioPlaybackListener playbackListener = this.audioListener;
      Vector parameterVector = parameters.toVector();
      DefaultAudioSettings audioSettings = DefaultAudioSettings.instance;
      ResourceManager resourceManager = this.manager;
      // These checks throw inside the try, so a null listener or manager is logged like any other
      // creation error.
      if (playbackListener == null) 
        throw new NullPointerException("NMSPAudioPlaybackListener can not be null!");
      if (resourceManager == null) 
        throw new NullPointerException("Manager can not be null!");
      this.player = new AudioPlayer(playbackListener, resourceManager, parameterVector, audioSettings);
      return;
    }
    catch (Throwable error)
    {
      String message = SpeechKitUtils.formatMessage(this, "Error creating player");
      Log.e("SpeechKit", message, error);
      // PlayingState tests for a null player before starting or stopping it, and calls
      // onPlayerFailed when it finds one.
      this.player = null;
    }
  }      
}
