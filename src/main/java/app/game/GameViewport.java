/*
 * Keeps one shared 800x480 orthographic camera and a letterboxed GL viewport that fits that stage
 * into the real screen at 5:3. initCamera must run before unproject or getCamera, since both read
 * the static camera and viewport. updateViewport recalculates the box on resize.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public final class GameViewport {

	private static float aspectRatio;

	private static Rectangle viewport;
	private static OrthographicCamera camera;
	private static Vector3 touchPoint = new Vector3();

	// 5/3 WVGA - width / height
	static {
		aspectRatio = 5f / 3f;
	}

	public static void initCamera() {
		int screenWidth = Gdx.graphics.getWidth();
		int screenHeight = Gdx.graphics.getHeight();

		camera = new OrthographicCamera();
		camera.setToOrtho(false, 800, 480);
		camera.update();
		updateViewport(screenWidth, screenHeight);
	}

	/**
	 * Scales by whichever side limits the fit and centres the leftover. For example, a 1000x480
	 * screen (ratio 2.08) gives scale 1, a stage width of 800, and 100-pixel bars left and right.
	 */
	public static void updateViewport(float screenWidth, float screenHeight) {

		float screenRatio = screenWidth / screenHeight;
		Vector2 offset = new Vector2(0, 0);
		float scale = 1f;

		// compare screen to stage ratios
		if (screenRatio > aspectRatio) {
			// screen is wider than stage
			scale = screenHeight / 480;
			float stageWidth = 800 * scale;
			offset.x = (screenWidth - stageWidth) / 2;
			offset.y = 0;
		} else if (screenRatio < aspectRatio) {
			// screen is taller than stage
			scale = screenWidth / 800;
			float stageHeight = 480 * scale;
			offset.y = (screenHeight - stageHeight) / 2;
			offset.x = 0;
		} else {
			// aspect ratios are the same
			scale = screenWidth / 800;
		}

		float viewportWidth = 800 * scale;
		float viewportHeight = 480 * scale;
		viewport = new Rectangle(offset.x, offset.y, viewportWidth, viewportHeight);

		Gdx.gl.glViewport((int) viewport.x, (int) viewport.y,
				(int) viewport.width, (int) viewport.height);
	}

	/**
	 * Converts a touch point in place from screen pixels to stage coordinates, taking the bar
	 * offsets into account.
	 */
	public static void unproject(Vector3 touch) {
		camera.unproject(touch, viewport.x, viewport.y, viewport.width,
				viewport.height);
	}

	public static void updateCamera() {
		camera.update();
	}

	public static OrthographicCamera getCamera() {
		return camera;
	}

	public static int getWidth() {
		return 800;
	}

	public static int getHeight() {
		return 480;
	}

	public static int getCenterX() {
		return 400;
	}

	public static int getCenterY() {
		return 240;
	}
}
