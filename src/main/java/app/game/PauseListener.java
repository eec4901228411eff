package app.game;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

/**
 * Callbacks to the screen that opened a pause overlay; getScreen returns that screen.
 */
public interface PauseListener {

	void onPointsChanged(ArrayList<Vector2> textPoints);

	BaseScreen getScreen();

	void onRestart();

    void onResume();

    void onHome();

}
