/*
 * Builds a moving hand obstacle: a heavy solid hand box and a sensor support box, both dynamic
 * with gravity off, plus two horizontal edge sensors marking the top and bottom of its travel.
 * Touching a sensor reverses the vertical velocity of the hand body that touched it, so the pair
 * moves up and down between y 0.5 and 5.6 at a speed set by the difficulty. When the user ball
 * hits the hand, onContact only sets a flag and update later rebuilds both bodies, because Box2D
 * bodies cannot be destroyed during a contact callback. At difficulty 1 any contact freezes the
 * hand.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

public final class HandObstacle extends Obstacle implements ContactReceiver {
	private Body handBody;
	private Body supportBody;

	private World world;
	private float startX;
	/**
	 * Scratch vector reused for body positions across the constructor, update and rebuilds.
	 */
	private final Vector2 position = new Vector2();
	/**
	 * Scratch vector reused for every velocity set on the hand bodies.
	 */
	private final Vector2 velocity = new Vector2();
	private float handSpeed;
	/**
	 * Set in the contact callback and cleared by the next update that handles it.
	 */
	private boolean ballHit;
	private boolean frozen;
	private Sprite handSprite;
	private Sprite supportSprite;

	public HandObstacle(World world, Sprite handSprite, Sprite supportSprite) {
		this.world = world;
		this.handSprite = handSprite;
		this.supportSprite = supportSprite;
		// for check if hand support crossing max level
		createEdgeSensor(
				world,// world
				new Vector2(1.785F, 5.6F),// position 1
				new Vector2(2.785F, 5.6F),// position 2
				CourtPart.HAND_CHEACK_UP// tag
		);

		// for check if hand support crossing minimum level
		createEdgeSensor(
				world,// world
				new Vector2(1.785F, 0.5F),// position 1
				new Vector2(2.785F, 0.5F),// position 2
				CourtPart.HAND_CHEACK_DOWN// tag
		);

		// create hand
		position.set(2.265F, 4.0F);
		// Only x is kept: a rebuilt hand returns to this x but keeps the height it had when hit.
		startX = position.x;
		createHandBody(position);

		// create hand support
		position.set(2.365F, 4.0F);
		createSupportBody(position);
	}

	private void createSupportBody(Vector2 position) {
		BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(position);
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        // With gravity scale 0 the body moves only by the velocities set in this class.
        bodyDef.gravityScale = 0;

        PolygonShape boxShape = new PolygonShape();
        boxShape.setAsBox(0.25F, 0.4F);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = boxShape;
        fixtureDef.density = 2.0F;
        // As a sensor the support reports overlaps but does not collide with anything.
        fixtureDef.isSensor = true;
        fixtureDef.restitution = 1;

        supportBody = world.createBody(bodyDef);
        supportBody.createFixture(fixtureDef);
        // Box2D copies the shape into the fixture, so the shape can be disposed right after.
        boxShape.dispose();
        
        BallView ballView = new BallView();
		ballView.type = CourtPart.OBSTACLE_HAND_SUPPORT;
		ballView.idleSprite = supportSprite;

		supportBody.setUserData(ballView);
		
		// initially hand should move with this much speed
		if(GameSettings.instance == null){
			GameSettings.instance = new GameSettings();
		}
		// Example: difficulty level 3 gives 1 + 3 * 0.2 = 1.6 units per second; both create
		// methods compute the same value.
		handSpeed = 1f + (GameSettings.instance.difficultyLevel * 0.2F);
	}

	private void createHandBody(Vector2 position) {
		BodyDef bodyDef = new BodyDef();
		bodyDef.position.set(position);
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.gravityScale = 0;

		PolygonShape boxShape = new PolygonShape();
		boxShape.setAsBox(0.25F, 0.4F);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = boxShape;
		// The very high density gives the hand a large mass, so collisions change its motion
		// little.
		fixtureDef.density = 1000.0F;
		fixtureDef.restitution = 1;

		handBody = world.createBody(bodyDef);
		handBody.createFixture(fixtureDef);
		boxShape.dispose();

		BallView ballView = new BallView();
		ballView.type = CourtPart.OBSTACLE_HAND;
		ballView.idleSprite = handSprite;

		handBody.setUserData(ballView);
		
		// initially hand should move with this much speed
		if(GameSettings.instance == null){
			GameSettings.instance = new GameSettings();
		}
		handSpeed = 1f + (GameSettings.instance.difficultyLevel * 0.2F);
	}

	@Override
	public void onContact(Contact contact) {
		// Any contact reported here, sensor touches included, freezes the hand at difficulty 1 and
		// skips all other handling.
		if(TournamentMatch.getDifficulty() == 1){
			frozen = true;
			return;
		}
		
		Fixture fixtureA = contact.getFixtureA();
		Fixture fixtureB = contact.getFixtureB();

		Body bodyA = fixtureA.getBody();
		Body bodyB = fixtureB.getBody();

		// Every body in these contacts must carry a BallView as user data, or the cast or the type
		// read fails.
		BallView viewA = (BallView) bodyA.getUserData();
		BallView viewB = (BallView) bodyB.getUserData();

		CourtPart tagA = viewA.type;
		CourtPart tagB = viewB.type;

		// Top sensor sends the touching body down, bottom sensor sends it up; each body's velocity
		// is set from its own contact.
		if ((tagA == CourtPart.HAND_CHEACK_UP)
				&& (tagB == CourtPart.OBSTACLE_HAND || tagB == CourtPart.OBSTACLE_HAND_SUPPORT)) {
			velocity.set(0, -handSpeed);
			bodyB.setLinearVelocity(velocity);
        } else if ((tagB == CourtPart.HAND_CHEACK_UP)
				&& (tagA == CourtPart.OBSTACLE_HAND || tagA == CourtPart.OBSTACLE_HAND_SUPPORT)) {
			velocity.set(0, -handSpeed);
			bodyA.setLinearVelocity(velocity);
        } else if ((tagA == CourtPart.HAND_CHEACK_DOWN)
				&& (tagB == CourtPart.OBSTACLE_HAND || tagB == CourtPart.OBSTACLE_HAND_SUPPORT)) {
			velocity.set(0, handSpeed);
			bodyB.setLinearVelocity(velocity);
        } else if ((tagB == CourtPart.HAND_CHEACK_DOWN)
				&& (tagA == CourtPart.OBSTACLE_HAND || tagA == CourtPart.OBSTACLE_HAND_SUPPORT)) {
			velocity.set(0, handSpeed);
			bodyA.setLinearVelocity(velocity);
        } else if (viewA.type == CourtPart.OBSTACLE_HAND
				&& viewB.type == CourtPart.USER_BALL) {
			ballHit = true;
        } else if (viewB.type == CourtPart.OBSTACLE_HAND
				&& viewA.type == CourtPart.USER_BALL) {
			ballHit = true;
        }
    }

	@Override
	public void update() {
		// Once frozen, the hand is held still where it stands on every update.
		if(frozen){
			// Setting the angle to 0 also undoes any rotation; only the hand is held, the support
			// keeps its motion.
			handBody.setTransform(handBody.getPosition(), 0);
			handBody.setLinearVelocity(0, 0);
			return;
		}
		// Example: a hit with the hand at (3.0, 2.7) and startX 2.265 rebuilds the hand at (2.265,
		// 2.7) and the support at (2.365, 2.7), then both move down.
		if(ballHit){
			ballHit = false;
			position.set(handBody.getPosition());
			position.x = startX;
			// Destroying and recreating, rather than moving, also clears any spin or velocity the
			// hit gave the bodies.
			world.destroyBody(handBody);
			world.destroyBody(supportBody);
			
			createHandBody(position);
			position.x += 0.1f;// support sits 0.1 to the right of the hand
			createSupportBody(position);
			applyVelocity();
		}
	}

	@Override
	public void onReset() {
	}
	
	@Override
	public void applyVelocity() {
		// Both bodies get the same downward velocity so they start moving together.
		velocity.set(0, -handSpeed);
		handBody.setLinearVelocity(velocity);
		supportBody.setLinearVelocity(velocity);
	}
}
