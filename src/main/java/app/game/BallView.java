/*
 * Chooses the sprite drawn for a ball: unfrozen user and auto balls alternate two frames, and
 * every other case shows idleSprite.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.Sprite;

public final class BallView {
	public Sprite[] sprites;
	int fadeStep = 0;
	private int animFrame = 0;
	public boolean frozen;
	boolean reported;
	boolean touchedBoard;
	boolean scored;
	public CourtPart type;
	public Sprite idleSprite;

    public final Sprite currentSprite() {
    	
    	if (type == CourtPart.USER_BALL || type == CourtPart.AUTO_BALL) {
    		
    		if (!frozen) {
    			// Advances one frame per call: counts 1 to 19 give sprites[0], 20 to 39 give
    			// sprites[1], and 40 resets the count to zero.
    			++animFrame;
    			
    			if (animFrame < 20) 
    				return sprites[0];
    			else if (animFrame < 40)
    				return sprites[1];
    			else {
    				animFrame = 0;
    				return sprites[0];
    			}
    		} else return idleSprite;
    	} else return idleSprite;
    }
}
