/*
 * Box2D obstacle made of two gravity-free bodies, a solid hand and a sensor support, created side
 * by side and always rebuilt together. Contacts with the up and down sensor edges flip the
 * vertical velocity of whichever body touched them; every other event only raises needsReset or
 * frozenContact. update acts on those flags outside the contact callback, because Box2D locks the
 * world there. It also flags a reset once the hand has moved 0.3 past the ball.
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

/**
 * Hand that bounces between sensors at y = 5 and y = 0.7 while drifting right at 0.2. Reaching the
 * x = 9.5 sensor, passing the ball, or hitting the ball sends it back to startX. handBody is the
 * solid body typed OBSTACLE_HAND. supportBody is the sensor body typed OBSTACLE_HAND_SUPPORT, and
 * it is placed 0.02 further right.
 */
public final class PendulumHandObstacle extends Obstacle implements ContactReceiver {
    /**
     * Shared vector reused for every velocity written to either body.
     */
    private final Vector2 velocity = new Vector2();
    /**
     * Working vector for the spawn and rebuild positions.
     */
    private final Vector2 scratch = new Vector2();
    private BallLevel ball;
    private GameplayScreen gameplay;
    private Body handBody;
    private Body supportBody;
    private boolean needsReset;
    private boolean frozenContact;
    private Sprite handSprite;
    private Sprite supportSprite;
    /**
     * X of the spawn point, 2.25; resets return the hand here and the support to startX + 0.02.
     */
    private float startX;
    /**
     * Set identically by both create methods, so it is current after any rebuild.
     */
    private float handSpeed;

    public PendulumHandObstacle(BallLevel ballLevel, GameplayScreen playGameScreen, Sprite handTexture, Sprite supportTexture) {
        this.ball = ballLevel;
        this.gameplay = playGameScreen;
        this.handSprite = handTexture;
        this.supportSprite = supportTexture;
        // Both horizontal edges run from x = 2 to x = 10, which covers the hand's path up to the
        // reset edge at x = 9.5.
        createEdgeSensor(playGameScreen.world, new Vector2(2.0f, 5.0f), new Vector2(10.0f, 5.0f), CourtPart.HAND_CHEACK_UP);
        createEdgeSensor(playGameScreen.world, new Vector2(2.0f, 0.7f), new Vector2(10.0f, 0.7f), CourtPart.HAND_CHEACK_DOWN);
        createEdgeSensor(playGameScreen.world, new Vector2(9.5f, 6.0f), new Vector2(9.5f, 0.0f), CourtPart.HAND_CHEACK_RIGHT);
        scratch.set(2.25f, 2.25f);
        startX = scratch.x;
        createHandBody(scratch);
        scratch.set(2.27f, 2.25f);
        createSupportBody(scratch);
    }

    private void createSupportBody(Vector2 position) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(position);
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.gravityScale = 0.0f;
        PolygonShape polygonShape = new PolygonShape();
        polygonShape.setAsBox(0.25f, 0.4f);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = polygonShape;
        fixtureDef.density = 2.0f;
        // As a sensor, the support reports contacts but gets no collision response, so only
        // handBody pushes the ball.
        fixtureDef.isSensor = true;
        fixtureDef.restitution = 1.0f;
        this.supportBody = this.gameplay.world.createBody(bodyDef);
        this.supportBody.createFixture(fixtureDef);
        polygonShape.dispose();
        BallView objectInfo = new BallView();
        objectInfo.type = CourtPart.OBSTACLE_HAND_SUPPORT;
        objectInfo.idleSprite = this.supportSprite;
        this.supportBody.setUserData(objectInfo);
        if (GameSettings.instance == null) {
            GameSettings.instance = new GameSettings();
        }
        // Example: difficultyLevel 1 gives 0.7 and difficultyLevel 2 gives 0.9.
        this.handSpeed = (GameSettings.instance.difficultyLevel * 0.2f) + 0.5f;
    }

    private void createHandBody(Vector2 position) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(position);
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.gravityScale = 0.0f;
        PolygonShape polygonShape = new PolygonShape();
        // Same 0.5 by 0.8 box as the support, but solid and heavy at density 1000.
        polygonShape.setAsBox(0.25f, 0.4f);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = polygonShape;
        fixtureDef.density = 1000.0f;
        fixtureDef.restitution = 1.0f;
        this.handBody = this.gameplay.world.createBody(bodyDef);
        this.handBody.createFixture(fixtureDef);
        polygonShape.dispose();
        BallView objectInfo = new BallView();
        objectInfo.type = CourtPart.OBSTACLE_HAND;
        objectInfo.idleSprite = this.handSprite;
        this.handBody.setUserData(objectInfo);
        if (GameSettings.instance == null) {
            GameSettings.instance = new GameSettings();
        }
        this.handSpeed = (GameSettings.instance.difficultyLevel * 0.2f) + 0.5f;
    }

    @Override
    public final void onContact(Contact contact) {
        Fixture fixtureA = contact.getFixtureA();
        Fixture fixtureB = contact.getFixtureB();
        Body bodyOne = fixtureA.getBody();
        Body bodyTwo = fixtureB.getBody();
        BallView infoOne = (BallView) bodyOne.getUserData();
        BallView infoTwo = (BallView) bodyTwo.getUserData();
        CourtPart type1 = infoOne.type;
        CourtPart type2 = infoTwo.type;
        // Touching the upper edge turns the touching body downward, and touching the lower edge
        // turns it upward, always keeping the 0.2 rightward drift. Each body is turned by its own
        // contact, so hand and support are steered separately.
        if (type1 == CourtPart.HAND_CHEACK_UP && (type2 == CourtPart.OBSTACLE_HAND || type2 == CourtPart.OBSTACLE_HAND_SUPPORT)) {
            this.velocity.set(0.2f, -this.handSpeed);
            bodyTwo.setLinearVelocity(velocity);
        } else if (type2 == CourtPart.HAND_CHEACK_UP && (type1 == CourtPart.OBSTACLE_HAND || type1 == CourtPart.OBSTACLE_HAND_SUPPORT)) {
            velocity.set(0.2f, -this.handSpeed);
            bodyOne.setLinearVelocity(velocity);
        } else if (type1 == CourtPart.HAND_CHEACK_DOWN && (type2 == CourtPart.OBSTACLE_HAND || type2 == CourtPart.OBSTACLE_HAND_SUPPORT)) {
            velocity.set(0.2f, this.handSpeed);
            bodyTwo.setLinearVelocity(velocity);
        } else if (type2 == CourtPart.HAND_CHEACK_DOWN && (type1 == CourtPart.OBSTACLE_HAND || type1 == CourtPart.OBSTACLE_HAND_SUPPORT)) {
            velocity.set(0.2f, this.handSpeed);
            bodyOne.setLinearVelocity(velocity);
        } else if (type1 == CourtPart.HAND_CHEACK_RIGHT && (type2 == CourtPart.OBSTACLE_HAND || type2 == CourtPart.OBSTACLE_HAND_SUPPORT)) {
            this.needsReset = true;
        } else if (type2 == CourtPart.HAND_CHEACK_RIGHT && (type1 == CourtPart.OBSTACLE_HAND || type1 == CourtPart.OBSTACLE_HAND_SUPPORT)) {
            this.needsReset = true;
        } else if (type1 == CourtPart.OBSTACLE_HAND && type2 == CourtPart.USER_BALL && !infoTwo.frozen) {
            this.needsReset = true;
            this.gameplay.onStep();
            this.ball.onBallHit();
        } else if (type2 == CourtPart.OBSTACLE_HAND && type1 == CourtPart.USER_BALL && !infoOne.frozen) {
            this.needsReset = true;
            this.gameplay.onStep();
            this.ball.onBallHit();
        } else if (type1 == CourtPart.OBSTACLE_HAND && type2 == CourtPart.USER_BALL && infoTwo.frozen) {
            this.frozenContact = true;
        } else if (type2 == CourtPart.OBSTACLE_HAND && type1 == CourtPart.USER_BALL && infoOne.frozen) {
            this.frozenContact = true;
        }
    }

    @Override
    public final void update() {
        if (this.needsReset) {
            this.needsReset = false;
            // The rebuilt hand keeps its current y, so the swing resumes from that height, moving
            // down.
            this.scratch.set(this.handBody.getPosition());
            this.scratch.x = this.startX;
            this.gameplay.world.destroyBody(this.handBody);
            // Both bodies are destroyed and recreated so they stay paired and start with the same
            // velocity.
            this.gameplay.world.destroyBody(this.supportBody);
            createHandBody(this.scratch);
            this.scratch.x += 0.02f;
            createSupportBody(this.scratch);
            applyVelocity();
        }
        // Runs after the reset branch, so when both flags are set the bodies are rebuilt a second
        // time at startX.
        if (this.frozenContact) {
            this.frozenContact = false;
            this.scratch.set(this.handBody.getPosition());
            this.gameplay.world.destroyBody(this.handBody);
            this.gameplay.world.destroyBody(this.supportBody);
            createHandBody(this.scratch);
            this.scratch.x += 0.02f;
            createSupportBody(this.scratch);
            applyVelocity();
        }
        // Example: with the ball at x = 4.0, a hand past x = 4.3 is flagged here and sent back on
        // the following update.
        if (this.handBody.getPosition().x > this.ball.getPosition().x + 0.3f) {
            this.needsReset = true;
        }
    }

    @Override
    public final void onReset() {
        // Only flags the reset; the bodies are rebuilt on the next update.
        this.needsReset = true;
    }

    @Override
    public final void applyVelocity() {
        // Both bodies move down at handSpeed and right at 0.2 until the next sensor contact
        // reverses the vertical part.
        this.handBody.setLinearVelocity(this.velocity.set(0.2f, -this.handSpeed));
        this.supportBody.setLinearVelocity(this.velocity.set(0.2f, -this.handSpeed));
    }
}
