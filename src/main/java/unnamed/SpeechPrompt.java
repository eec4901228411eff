/*
 * Tracks one speech prompt: started lets recognition begin at most once, and PromptCallback sets
 * responded. loadSprites separately gives a BallView three atlas sprites.
 */
package unnamed;

import android.util.Log;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import app.game.BallView;
import app.game.CourtPart;
import app.game.SpeechKitUtils;

public final class SpeechPrompt {
    boolean started;
    boolean responded;
    Recognizer recognizer;
    Object lock;
    private PromptCallback callback;
    private RecordingTransaction transaction;

    public static void loadSprites(final BallView ball, final TextureAtlas atlas, final CourtPart type, final String prefix) {
         // With prefix "ball" this loads ball1, ball2 and ball3, and the first becomes idleSprite.
         ball.sprites = new Sprite[] {atlas.createSprite(prefix+1), atlas.createSprite(prefix+2), atlas.createSprite(prefix+3),};
         ball.type = type;
         ball.idleSprite = ball.sprites[0];
    }
    
    public final void startPrompt() {
        // A second call only logs an error.
        if (!started) {
            started = true;
            recognizer.start(callback, transaction);
        } else {
            Log.e("SpeechKit", SpeechKitUtils.formatMessage(this, "Prompt already started"));
        }
    }
}
