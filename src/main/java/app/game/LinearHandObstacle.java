/*
 * Box2D obstacle: a thin, gravity-free hand body that is aimed straight at the ball. Contact
 * callbacks only set needsReset or frozenContact. The later update call destroys and recreates the
 * hand body, because Box2D locks the world during contact callbacks. After each rebuild, and on
 * applyVelocity, aimAlongLine points the hand toward the ball's current position.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public final class LinearHandObstacle extends Obstacle implements ContactReceiver {
    /**
     * Holds the hand's position while aiming and then the velocity written to the body.
     */
    private final Vector2 velocity = new Vector2();
    /**
     * Shared working vector for the spawn position, the reset position and the ball position.
     */
    private final Vector2 scratch = new Vector2();
    private LineEquation line;
    private BallLevel ball;
    private GameplayScreen gameplay;
    private Body handBody;
    private boolean frozenContact;
    private boolean needsReset;
    private Sprite handSprite;
    /**
     * X of the spawn point, 2.25; resets return here while keeping the current y.
     */
    private float startX;
    /**
     * Recomputed on every rebuild from GameSettings.difficultyLevel.
     */
    private float handSpeed;

    public LinearHandObstacle(BallLevel ballLevel, GameplayScreen gameplay, Sprite handTexture) {
        this.line = new LineEquation();
        this.ball = ballLevel;
        this.gameplay = gameplay;
        this.handSprite = handTexture;
        createEdgeSensor(gameplay.world, new Vector2(9.0f, 6.0f), new Vector2(9.0f, 0.0f), CourtPart.HAND_CHEACK_RIGHT);
        this.scratch.set(2.25f, 2.25f);
        this.startX = this.scratch.x;
        createHand(this.scratch);
    }

    private void createHand(Vector2 position) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(position);
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.gravityScale = 0.0f;
        PolygonShape polygonShape = new PolygonShape();
        // Half extents give a box 0.1 wide and 0.8 tall.
        polygonShape.setAsBox(0.05f, 0.4f);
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
        // Example: difficultyLevel 1 gives 0.2 and difficultyLevel 3 gives 0.4.
        this.handSpeed = (GameSettings.instance.difficultyLevel * 0.1f) + 0.1f;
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
        // A ball that is not frozen triggers a reset to startX and notifies the gameplay screen
        // and the ball; the mirrored branch covers the other fixture order.
        if (type1 == CourtPart.OBSTACLE_HAND && type2 == CourtPart.USER_BALL && !infoTwo.frozen) {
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
        } else if (type1 == CourtPart.HAND_CHEACK_RIGHT && (type2 == CourtPart.OBSTACLE_HAND || type2 == CourtPart.OBSTACLE_HAND_SUPPORT)) {
            this.needsReset = true;
        } else if (type2 == CourtPart.HAND_CHEACK_RIGHT && (type1 == CourtPart.OBSTACLE_HAND || type1 == CourtPart.OBSTACLE_HAND_SUPPORT)) {
            this.needsReset = true;
        }
    }

    @Override
    public final void update() {
        // needsReset is handled first, so if both flags are set the hand returns to startX and is
        // then rebuilt again at that spot.
        if (this.needsReset) {
            this.needsReset = false;
            this.scratch.set(this.handBody.getPosition());
            this.scratch.x = this.startX;
            this.gameplay.world.destroyBody(this.handBody);
            createHand(this.scratch);
            aimAlongLine(this.handBody, this.handSpeed);
        }
        // Rebuilding in place and re-aiming replaces whatever motion the contact gave the hand.
        if (this.frozenContact) {
            this.frozenContact = false;
            this.scratch.set(this.handBody.getPosition());
            this.gameplay.world.destroyBody(this.handBody);
            createHand(this.scratch);
            aimAlongLine(this.handBody, this.handSpeed);
        }
    }

    // Sends the body toward the ball along the line between them.
    private void aimAlongLine(Body body, float speed) {
        this.velocity.set(body.getPosition());
        this.scratch.set(this.ball.getPosition());
        LineEquation line = this.line;
        float x1 = this.velocity.x;
        float x2 = this.scratch.x;
        float y1 = this.velocity.y;
        float y2 = this.scratch.y;
        line.x1 = x1;
        line.x2 = x2;
        line.y1 = y1;
        line.y2 = y2;
        line = this.line;
        // A vertical line divides by zero, giving an infinite slope, or NaN when both points
        // coincide.
        line.slope = (line.y2 - line.y1) / (line.x2 - line.x1);
        line = this.line;
        line.intercept = line.y2 - (line.slope * line.x2);
        double angle;
        // Example: hand (2.25, 2.25) and ball (4.25, 4.25) give slope 1 and angle atan(1), so at
        // speed 0.2 the velocity is about (0.141, 0.141). A ball at (0.25, 4.25) gives slope -1,
        // takes the next branch, and the angle becomes PI - PI/4, up and to the left.
        if (this.line.y2 > this.line.y1 && this.line.slope > 0.0f || this.line.y2 < this.line.y1 && this.line.slope < 0.0f) {
            angle = Math.atan(this.line.slope);
        } else if (this.line.y2 > this.line.y1 && this.line.slope < 0.0f || this.line.y2 < this.line.y1 && this.line.slope > 0.0f) {
            angle = Math.PI + Math.atan(this.line.slope);
        } else if (this.line.x2 > this.line.x1 && this.line.slope == 0.0f) {
            angle = 0.0d;
        } else if (this.line.x2 < this.line.x1 && this.line.slope == 0.0f) {
            angle = Math.PI;
        } else if (this.line.y2 > this.line.y1 && this.line.x1 == this.line.x2) {
            angle = 1.5707963267948966d;
        } else {
            // Coincident points make the slope NaN, so every test above fails and the hand is sent
            // straight down.
            angle = 4.71238898038469d;
        }
        // Both components are scaled by speed, so the velocity's length equals handSpeed whatever
        // the distance to the ball.
        this.velocity.set(MathUtils.cos((float) angle) * speed, MathUtils.sin((float) angle) * speed);
        body.setLinearVelocity(this.velocity);
    }

    @Override
    public final void onReset() {
        // Only raises the flag; the rebuild at startX waits for the next update.
        this.needsReset = true;
    }

    @Override
    public final void applyVelocity() {
        // Re-aims at the ball's current position without rebuilding the body.
        aimAlongLine(this.handBody, this.handSpeed);
    }
}
