/*
 * Sets up the shared parts of a physics-driven game screen: an orthographic camera, a Box2D world
 * with downward gravity, a debug renderer and a body renderer. The world sends its contacts to the
 * screen itself, so concrete subclasses must implement the begin and end contact callbacks, while
 * preSolve and postSolve stay empty. Subclasses also supply press, drag and release handling, the
 * per-frame update and the round-clear and game-over checks.
 */
package app.game;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;

public abstract class BaseWorldScreen implements ContactListener, ContactReceiver{
	public OrthographicCamera camera;
	public Box2DDebugRenderer debugRenderer;
	public World world;
	public BodyRenderer bodyRenderer;
	
	public BaseWorldScreen(){
		camera = new OrthographicCamera();
		// The view covers a 10 by 6 region with y pointing up, in the same units as the physics
		// world.
		camera.setToOrtho(false, 10, 6);
		camera.update();
		
		// allocate the debug renderer
		debugRenderer = new Box2DDebugRenderer();

		// The false argument turns off body sleeping, so resting bodies keep being simulated.
		world = new World(new Vector2(0, -10), false);
		world.setContinuousPhysics(true);
		world.setWarmStarting(true);
		// A world has one contact listener, so every contact in this world reaches this screen's
		// callbacks.
		world.setContactListener(this);
		
		bodyRenderer = new BodyRenderer();
	}
	
	public abstract void onRelease();
	
	public abstract boolean isOver();
	
	public abstract void onDrag(float xP, float yP);

	public abstract boolean isRoundClear();

	public abstract void update();

	public abstract void onPress(float xP, float yP);
	
	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}

	/**
	 * Does nothing here; subclasses may override it.
	 */
	public void onStep() {
	}
}
