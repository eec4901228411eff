/*
 * Loads a RUBE physics scene and a net texture atlas, tags every scene body with a BallView whose
 * CourtPart comes from the body's custom id, and makes the scene's Box2D world the screen's world.
 * The contact callbacks read those tags: beginContact plays a board sound, switches the net's
 * first fixture between sensor and solid, and picks the net frame, while endContact restores the
 * idle frame and clears the edge flag. Subclasses supply onContact, which runs first in each
 * beginContact, and reset, which the constructor calls last.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;
import com.gushikustudios.rube.RubeScene;
import com.gushikustudios.rube.loader.RubeSceneLoader;

import java.util.Random;

public abstract class BasketNetBase implements ContactReceiver {
	protected BaseWorldScreen screen;

	/**
	 * Scratch vectors shared by every instance and overwritten on each predictPosition call.
	 */
	protected static final Vector2 velocityOffset = new Vector2();
	protected static final Vector2 gravityOffset = new Vector2();
	protected RoundListener roundListener;
	protected Random random = new Random();

	protected float bounceFactor = 2f;
	protected int trailPointCount = 100;

	protected TextureAtlas atlas;
	protected BallView netData;
	public Vector2 position = new Vector2();
	private Body netBody;

	/**
	 * The atlas must exist before loadBodies cuts sprites from it. The old world is disposed only
	 * after the bodies are tagged, so afterwards bodies made through screen.world share the net's
	 * world. reset runs before any subclass constructor body or field initializer.
	 */
	protected BasketNetBase(BaseWorldScreen screen, RoundListener roundListener) {
		this.screen = screen;
		this.roundListener = roundListener;
		RubeSceneLoader sceneLoader = new RubeSceneLoader();
		RubeScene scene = sceneLoader
				.loadScene(Gdx.files.internal("world/bballscene1.json"));

		FileHandle atlasFile = Gdx.files.internal("data/nets/nets.atlas");
		this.atlas = new TextureAtlas(atlasFile);

		loadBodies(scene);

		screen.world.dispose();
		screen.world = scene.getWorld();

		reset();
	}

	/**
	 * Every body gets a BallView, even when its id matches no case and its type stays unset,
	 * because both callbacks cast the user data of both bodies. Only id 16 sets netData and
	 * netBody, which the callbacks expect to exist.
	 */
	private void loadBodies(RubeScene scene) {
		Sprite upper = atlas.createSprite("upper");
		Array<Body> bodies = scene.getBodies();
		for (int i = 0; i < bodies.size; ++i) {
			Body body = bodies.get(i);
			int id = (Integer) scene.getCustom(body, "id");
			BallView data = new BallView();
			switch (id) {
			case 5:
				data.type = CourtPart.BASKET_BOARD;
				break;

			case 4:
				data.type = CourtPart.BASKET_POLE_DOWN;
				break;
			case 15:
				data.type = CourtPart.BASKET_UPPER;
				data.idleSprite = upper;
				break;
			case 7:
				data.type = CourtPart.EDGE_UP;
				break;
			case 14:
				data.type = CourtPart.EDGE_UP_1;
				break;
			case 1:
				data.type = CourtPart.BOTTOM_BOUNDARY;
				break;
			case 2:
				data.type = CourtPart.RIGHT_BOUNDARY;
				break;
			case 100:
				data.type = CourtPart.EDGE_LEFT;
				break;
			case 101:
				data.type = CourtPart.EDGE_RIGHT;
				break;
			case 8:
				data.type = CourtPart.EDGE_CHECK_1;
				break;
			case 9:
				data.type = CourtPart.EDGE_CHECK_2;
				break;
			case 10:
				data.type = CourtPart.EDGE_CHECK_3;
				break;
			case 11:
				data.type = CourtPart.EDGE_CHECK_4;
				break;
			case 12:
				data.type = CourtPart.EDGE_CHECK_5;
				break;
			case 13:
				data.type = CourtPart.EDGE_CHECK_DOWN;
				break;
			case 16:
				Sprite n1 = atlas.createSprite("net_a1");
				Sprite n2 = atlas.createSprite("net_a2");
				Sprite n3 = atlas.createSprite("net_a3");
				Sprite n4 = atlas.createSprite("net_a4");
				Sprite n5 = atlas.createSprite("net_a5");
				Sprite n6 = atlas.createSprite("net_a6");
				data.type = CourtPart.BASKET_LOWER;
				// Index 0 is the idle frame; contacts with EDGE_CHECK_1 to EDGE_CHECK_4 pick
				// indices 1 to 4, and leaving EDGE_CHECK_5 returns to 0.
				data.sprites = new Sprite[] { n1, n2, n3, n4, n4, n5, n6 };
				data.idleSprite = data.sprites[0];
				netData = data;
				netBody = body;
			}
			body.setUserData(data);
		}

	}

	protected BodyDef createBodyDef(Vector2 position, BodyDef.BodyType type) {
		BodyDef bodyDef = new BodyDef();
		bodyDef.position.set(position);
		bodyDef.type = type;

		return bodyDef;
	}

	public final void beginContact(Contact contact) {
		onContact(contact);
		Fixture a = contact.getFixtureA();
		Body bodyB = contact.getFixtureB().getBody();

		BallView aData = (BallView) a.getBody().getUserData();
		BallView bData = (BallView) bodyB.getUserData();

		CourtPart type1 = bData.type;
		CourtPart type2 = aData.type;
		// Only the first matching branch acts, so a contact with the upper basket only plays the
		// sound. EDGE_UP always makes the net a sensor, but EDGE_UP_1 makes it solid only while
		// edgeTriggered is false. Both set the flag, so after EDGE_UP the net stays a sensor until
		// an EDGE_CHECK_DOWN contact ends.
		if (type1 == CourtPart.BASKET_UPPER
				|| type2 == CourtPart.BASKET_UPPER) {
			unnamed.LooperThread.DelayedTask.playSound(unnamed.LooperThread.DelayedTask.boardHitSound);
		} else if (type1 == CourtPart.EDGE_UP) {
			netBody.getFixtureList().get(0).setSensor(true);
			edgeTriggered = true;
		} else if (type2 == CourtPart.EDGE_UP) {
			netBody.getFixtureList().get(0).setSensor(true);
			edgeTriggered = true;
		} else if (type1 == CourtPart.EDGE_UP_1 && !edgeTriggered) {
			netBody.getFixtureList().get(0).setSensor(false);
			edgeTriggered = true;
		} else if (type2 == CourtPart.EDGE_UP_1 && !edgeTriggered) {
			netBody.getFixtureList().get(0).setSensor(false);
			edgeTriggered = true;
		} else if (type1 == CourtPart.EDGE_CHECK_1) {
			netData.idleSprite = netData.sprites[1];
		} else if (type2 == CourtPart.EDGE_CHECK_1) {
			netData.idleSprite = netData.sprites[1];
		} else if (type1 == CourtPart.EDGE_CHECK_2) {
			netData.idleSprite = netData.sprites[2];
		} else if (type2 == CourtPart.EDGE_CHECK_2) {
			netData.idleSprite = netData.sprites[2];
		} else if (type1 == CourtPart.EDGE_CHECK_3) {
			netData.idleSprite = netData.sprites[3];
		} else if (type2 == CourtPart.EDGE_CHECK_3) {
			netData.idleSprite = netData.sprites[3];
		} else if (type1 == CourtPart.EDGE_CHECK_4) {
			netData.idleSprite = netData.sprites[4];
		} else if (type2 == CourtPart.EDGE_CHECK_4) {
			netData.idleSprite = netData.sprites[4];
		}
	}

	protected static void fadeBall(BallView ball) {
		Sprite s = ball.idleSprite;
		// Steps 1 to 4 lower alpha from 0.8 to 0.2; from step 5 on, alpha is left as it is.
		ball.fadeStep += 1;

		if (ball.fadeStep == 1) {
			s.setAlpha(0.8f);
			return;
		} else if (ball.fadeStep == 2) {
			s.setAlpha(0.6f);

			return;
		} else if (ball.fadeStep == 3) {
			s.setAlpha(0.4f);

			return;
		} else if (ball.fadeStep == 4) {
			s.setAlpha(0.2f);
			return;
		}
	}

	public abstract void onContact(Contact contact);

	/**
	 * Cleared only when a contact with EDGE_CHECK_DOWN ends.
	 */
	private boolean edgeTriggered;

	public final void endContact(Contact contact) {
		Fixture fixtureB = contact.getFixtureB();
		Fixture fixtureA = contact.getFixtureA();
		if (fixtureB == null || fixtureA == null)
			return;
		Body bodyB = fixtureB.getBody();

		BallView aData = (BallView) fixtureA.getBody().getUserData();
		BallView bData = (BallView) bodyB.getUserData();

		// A rope fixture becomes solid again when its contact ends.
		if (bData.type == CourtPart.BASKET_ROPE) {
			fixtureB.setSensor(false);
		} else if (aData.type == CourtPart.BASKET_ROPE) {
			fixtureA.setSensor(false);
		} else if (bData.type == CourtPart.EDGE_CHECK_5) {
			netData.idleSprite = netData.sprites[0];
		} else if (aData.type == CourtPart.EDGE_CHECK_5) {
			netData.idleSprite = netData.sprites[0];
		} else if (bData.type == CourtPart.EDGE_CHECK_DOWN)
			edgeTriggered = false;
		else if (aData.type == CourtPart.EDGE_CHECK_DOWN)
			edgeTriggered = false;
	}

	// Moves startposition forward by the given number of 1/60 s steps under world gravity.
	protected final Vector2 predictPosition(Vector2 startposition,
			Vector2 velocity, int steps) {
		// After n steps the offset is n·v/60 plus gravity/3600 times 1+2+…+n = (n·n+n)/2, as when
		// velocity gains gravity before each position update. Example: 60 steps, velocity (3,0)
		// and gravity (0,-10) give offsets (3,0) and (0, 1830·-10/3600 ≈ -5.08).
		Vector2 velocityPerStep = new Vector2();
		velocityPerStep.set(velocity.x * (1 / 60f), velocity.y * (1 / 60f));
		Vector2 gravityVelocityPerStep = new Vector2();
		gravityVelocityPerStep
				.set(screen.world.getGravity().x * (1 / 3600f),
						screen.world.getGravity().y * (1 / 3600f));
		velocityOffset.set(steps * velocityPerStep.x, steps * velocityPerStep.y);
		gravityOffset.set((steps * steps + steps) * 0.5f
				* gravityVelocityPerStep.x, (steps * steps + steps) * 0.5f
				* gravityVelocityPerStep.y);

		// Vector2.add changes and returns startposition itself, so the caller's vector is moved.
		return startposition.add(velocityOffset).add(gravityOffset);
	}

	/**
	 * Called last in the constructor, after the scene world is in place.
	 */
	public abstract void reset();

}
