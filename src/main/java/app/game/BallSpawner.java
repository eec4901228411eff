/*
 * Runs a round with two balls: reset spawns an auto ball at a random spot and a user ball at a
 * fixed spot, both as gravity-free sensor bodies. computeTrajectory predicts 100 points, passes
 * them to the renderer and tells the controller when the aim reaches the top or the target.
 * onContact changes fixture restitution and turns edge and bottom hits into save reports.
 * removeAutoBalls and removeUserBalls destroy finished bodies and signal the controller once the
 * round is over. reset must run first, since it sets controller and trajectoryRenderer.
 */
package app.game;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;

import unnamed.SpeechPrompt;
import unnamed.LooperThread.DelayedTask;

public final class BallSpawner extends BasketNetBase {
  GameStateListener controller;
  /**
   * The flying lists are filled by code that is not in this class; the remove methods only prune
   * them.
   */
  ArrayList<Body> flyingUserBalls = new ArrayList<>();
  ArrayList<Body> flyingAutoBalls = new ArrayList<>();
  boolean userBallsGone;
  boolean autoBallDue;
  Body autoBall;
  Body userBall;
  Vector2 spawnPosition = new Vector2();
  Vector2 spawnOffset;
  private final Vector2 hitPoint = new Vector2();
  private static final float restitution = (0.2F);
  boolean userBallDue;
  boolean autoBallsGone;
  private ArrayList<Vector2> trailPoints = new ArrayList<>();
  RoundListener trajectoryRenderer;
  public ArrayList<Vector2> trajectoryPoints = new ArrayList<>();

  public BallSpawner(LevelController screen, SaviourPlayScreen playScreen) {
    super(screen, playScreen);
  }

  /**
   * The auto ball is spawned before the user ball; both spawn methods reuse the shared
   * velocityOffset and gravityOffset vectors.
   */
  @Override
  public final void reset() {
    controller = (GameStateListener) screen;
    trajectoryRenderer = roundListener;
    spawnAutoBall(10);
    spawnUserBall();
  }

  /**
   * A body counts as finished once its vertical velocity is exactly 0 or its x leaves the range
   * (0, 10). Each destroyed body is also taken out of the list. If the list is empty on entry, the
   * loop never runs and autoBallsGone stays unchanged.
   */
  final void removeAutoBalls() {
    for (int i = 0; i < flyingAutoBalls.size(); i++) {
      BallView view = (BallView) flyingAutoBalls.get(i).getUserData();
      // Balls with fadeStep 4 or higher are removed without reporting a save.
      if (view.fadeStep >= 4) {
        World world = screen.world;
        world.destroyBody(flyingAutoBalls.get(i));
        // i-- makes up for the removal, so the element that moves into slot i is checked next.
        flyingAutoBalls.remove(i--);
      } else if (flyingAutoBalls.get(i).getLinearVelocity().y == 0
          || flyingAutoBalls.get(i).getPosition().x <= 0
          || flyingAutoBalls.get(i).getPosition().x >= (10)) {
        if (!view.reported) {
          controller.recordSave(true);
          view.reported = true;
        }
        World world = screen.world;
        world.destroyBody(flyingAutoBalls.get(i));
        flyingAutoBalls.remove(i--);
      }
      // autoBallsGone is set when the list empties. onBallsCleared runs only if the round is
      // finished.
      if (flyingAutoBalls.size() == 0) {
        autoBallsGone = true;
        if (controller.isRoundFinished()) {
          if (flyingAutoBalls.size() == 0) {
            controller.onBallsCleared();
          }
        }
      }
    }
  }

  /**
   * Same pruning as removeAutoBalls, but a user ball leaving play reports nothing.
   */
  final void removeUserBalls() {
    for (int i = 0; i < flyingUserBalls.size(); i++) {
      BallView view = (BallView) flyingUserBalls.get(i).getUserData();
      if (view.fadeStep >= 4) {
        World world = screen.world;
        world.destroyBody(flyingUserBalls.get(i));
        flyingUserBalls.remove(i--);
      } else if (flyingUserBalls.get(i).getLinearVelocity().y == 0
          || flyingUserBalls.get(i).getPosition().x <= 0
          || flyingUserBalls.get(i).getPosition().x >= (10)) {
        World world = screen.world;
        world.destroyBody(flyingUserBalls.get(i));
        flyingUserBalls.remove(i--);
      }
      if (flyingUserBalls.size() == 0) {
        userBallsGone = true;
        if (controller.isRoundFinished()) {
          if (flyingUserBalls.size() == 0) {
            controller.onBallsCleared();
          }
        }
      }
    }
  }

  /**
   * x in [0, 4) moves to [5, 9), so x ends in [4, 9). y under 1 gains 1 and y over 4 loses 3, so y
   * ends in [1, 4]. Example: y = 4.5 becomes 1.5, and py = 20 + 120 = 140.
   */
  final void spawnAutoBall(int density) {
    float planeX = random.nextFloat() * (9.0F);
    float planeY = random.nextFloat() * (5.0F);
    if (planeX < (4.0F)) {
      planeX += 5.0F;
    }
    if (planeY < (1.0F)) {
      planeY += 1.0F;
    } else if (planeY > (4.0F)) {
      planeY -= 3.0F;
    }
    float px = planeX * (80.0F);
    float py = 20.0F + (planeY * (80.0F));
    position.set(px, py);
    velocityOffset.set(planeX, planeY);
    gravityOffset.set(0.37F, 0.0F);
    createAutoBody(velocityOffset, gravityOffset, density);
  }

  /**
   * spawnOffset.x is used as the circle radius: 0.37 for the auto ball.
   */
  private void createAutoBody(
      Vector2 spawnPosition,
      Vector2 spawnOffset,
      int density) {
    BodyDef spawnDef = new BodyDef();
    spawnDef.position.set(spawnPosition);
    spawnDef.type = BodyDef.BodyType.DynamicBody;
    spawnDef.gravityScale = 0;
    CircleShape circleShape = new CircleShape();
    circleShape.setRadius(spawnOffset.x);
    FixtureDef fixtureDef = new FixtureDef();
    fixtureDef.shape = circleShape;
    fixtureDef.restitution = 0.2F;
    fixtureDef.density = (density);
    fixtureDef.filter.groupIndex = (-3);
    // In Box2D a sensor reports contacts but gets no collision response.
    fixtureDef.isSensor = true;
    World world;
    world = screen.world;
    autoBall = world.createBody(spawnDef);
    autoBall.createFixture(fixtureDef);
    circleShape.dispose();
    BallView view = new BallView();
    CourtPart part = CourtPart.AUTO_BALL;
    String ball = "ball";
    SpeechPrompt.loadSprites(view, atlas, part, ball);
    autoBall.setUserData(view);
  }

  /**
   * trajectoryPoints is cleared and then refilled one point at a time. The renderer is called
   * after each point with the same growing list, so it sees partial trajectories during the loop.
   */
  public final void computeTrajectory(float speed, double angleRad) {
    Vector2 vec = new Vector2();
    float vx = (float) (speed * (Math.cos(angleRad)));
    float vy = (float) (speed * Math.sin(angleRad));
    vec.set(new Vector2(vx, vy));
    trajectoryPoints.clear();
    // startPos copies the pixel spawn position, so the prediction starts where spawnAutoBall last
    // placed the ball.
    Vector2 simPos = new Vector2(position.x, position.y);
    Vector2 startPos = new Vector2();
    startPos.set(simPos);
    // The trajectory always has 100 points. Each point can trigger onAimAtTarget or onAimAtTop again, so
    // those callbacks may run many times per call.
    for (int step = 0; step < (100); step++) {
      Vector2 nextPos = predictPosition(startPos, vec, step);
      hitPoint.set(nextPos);
      if (controller.isAimAtTop()) {
        // Once the aim has reached the top (onAimAtTop), a point at x <= 120 and y >= 300 (pixels)
        // fires onAimAtTarget.
        if (hitPoint.x <= (120) && hitPoint.y >= (300)) {
          controller.onAimAtTarget();
        }
      }
      float pointY = hitPoint.y;
      GameViewport.getHeight();
      if (pointY >= (380)) {
        controller.onAimAtTop();
      }
      trajectoryPoints.add(new Vector2(hitPoint.x, hitPoint.y));
      trajectoryRenderer.onPointsChanged(trajectoryPoints);
    }
  }

  /**
   * The user ball always starts at world (1.5, 1), whatever the auto ball's position.
   */
  final void spawnUserBall() {
    velocityOffset.set(1.5F, 1);
    // The restitution constant (0.2) supplies the user ball radius here. The ball sits at (1.5, 1).
    gravityOffset.set(restitution, 0);
    createUserBody(velocityOffset, gravityOffset);
  }

  /**
   * Group -2 differs from the auto ball's -3, so Box2D falls back to category and mask filtering
   * between them, and their contacts still reach onContact.
   */
  private void createUserBody(
      Vector2 spawnPosition,
      Vector2 spawnOffset) {
    BodyDef.BodyType bodyType = BodyDef.BodyType.DynamicBody;
    BodyDef spawnDef = new BodyDef();
    spawnDef.position.set(spawnPosition);
    spawnDef.type = bodyType;
    spawnDef.gravityScale = 0;
    CircleShape circleShape = new CircleShape();
    circleShape.setRadius(spawnOffset.x);
    FixtureDef fixtureDef = new FixtureDef();
    fixtureDef.shape = circleShape;
    fixtureDef.restitution = 0.2F;
    fixtureDef.filter.groupIndex = (-2);
    fixtureDef.density = 100;
    fixtureDef.isSensor = true;
    World world = screen.world;
    userBall = world.createBody(spawnDef);
    userBall.createFixture(fixtureDef);
    circleShape.dispose();
    // Bullet mode turns on Box2D continuous collision checks for this fast body.
    userBall.setBullet(true);
    BallView view = new BallView();
    CourtPart part = CourtPart.USER_BALL;
    String ballBonus = "ball_bonus";
    SpeechPrompt.loadSprites(view, atlas, part, ballBonus);
    userBall.setUserData(view);
  }

  /**
   * Sets only position and type; all other BodyDef fields keep their defaults.
   */
  @Override
  public final BodyDef createBodyDef(Vector2 spawnPosition, BodyDef.BodyType bodyType) {
    BodyDef spawnDef = new BodyDef();
    spawnDef.position.set(spawnPosition);
    spawnDef.type = bodyType;
    return spawnDef;
  }

  /**
   * A bottom contact counts only for an AUTO_BALL. The user ball hitting the auto ball only plays
   * a sound.
   */
  @Override
  public final void onContact(Contact contact) {
    Fixture fixtureA = contact.getFixtureA();
    Fixture fixtureB = contact.getFixtureB();
    Body bodyA = fixtureA.getBody();
    Body bodyB = fixtureB.getBody();
    BallView viewA = (BallView) bodyA.getUserData();
    BallView viewB = (BallView) bodyB.getUserData();
    CourtPart typeB = viewB.type;
    CourtPart typeA = viewA.type;
    // A ball reaching the edge sensor gets restitution 0.5, and an auto ball touching the board
    // gets 0.
    if (typeB == CourtPart.EDGE_CHECK_5) {
      fixtureA.setRestitution(0.5F);
      handleEdgeHit(viewA);
    } else if (typeA == CourtPart.EDGE_CHECK_5) {
      fixtureB.setRestitution(0.5F);
      handleEdgeHit(viewB);
    } else if (typeB == CourtPart.BOTTOM_BOUNDARY && typeA == CourtPart.AUTO_BALL) {
      handleBottomHit(viewA);
    } else if (typeA == CourtPart.BOTTOM_BOUNDARY && typeB == CourtPart.AUTO_BALL) {
      handleBottomHit(viewB);
    } else if (typeB == CourtPart.USER_BALL && typeA == CourtPart.AUTO_BALL) {
      DelayedTask.playSound(DelayedTask.groundHitSound);
    } else if (typeA == CourtPart.USER_BALL && typeB == CourtPart.AUTO_BALL) {
      DelayedTask.playSound(DelayedTask.groundHitSound);
    } else if (typeA == CourtPart.BASKET_BOARD && typeB == CourtPart.AUTO_BALL) {
      fixtureB.setRestitution(0.0F);
    } else if (typeB == CourtPart.BASKET_BOARD && typeA == CourtPart.AUTO_BALL) {
      fixtureA.setRestitution(0.0F);
    }
  }

  /**
   * After an edge hit, scored is true, so a later bottom contact can report recordSave(false) once
   * more if reported is still unset.
   */
  private void handleBottomHit(BallView view) {
    DelayedTask.playSound(DelayedTask.groundHitSound);
    // A ball that scored breaks the save streak, while one that never scored counts as a save.
    // reported makes either report happen once.
    if (view.scored && !view.reported) {
      controller.recordSave(false);
      view.reported = true;
    }
    if (!view.scored && !view.reported) {
      controller.recordSave(true);
      view.reported = true;
    }
    fadeBall(view);
  }

  /**
   * It reports a failed save on every edge contact, since no reported check applies here.
   */
  private void handleEdgeHit(BallView view) {
    netData.idleSprite = netData.sprites[5];
    DelayedTask.playSound(DelayedTask.goodBasketSound);
    view.scored = true;
    controller.recordSave(false);
  }
}
