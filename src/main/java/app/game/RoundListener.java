package app.game;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

/**
 * Callbacks from the world to the play screen: the aiming points, round clear and game over.
 * getScreen returns that screen, also to the pause overlay it opens.
 */
public interface RoundListener {

	void onPointsChanged(ArrayList<Vector2> textPoints);

	BaseScreen getScreen();

	void onGameOver();

    void hidePoints();

    void onRoundClear();

}
