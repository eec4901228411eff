/*
 * Runs one shot of the ball level: reset places a gravity-free ball at a random spot and may add
 * an obstacle chosen by difficulty or by the time-mode challenge. showTrajectory refills a pooled
 * list of predicted points that the play screen draws, and launchBall then turns gravity on and
 * gives the ball its velocity. onContact sorts each physics contact into edge, bottom or board
 * cases, which report baskets and sweeps to the gameplay screen. reset must run first, because it
 * sets the ball, playScreen and gameplay fields that every later call reads.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

import unnamed.SpeechPrompt;
import unnamed.LooperThread.DelayedTask;

public final class BallLevel extends BasketNetBase implements Movable {
  /**
   * Bodies already launched or hit; the same ball can be added by both launchBall and onBallHit.
   */
  public Array<Body> launchedBodies = new Array<>();
  boolean ballLaunched;
  private Body ball;
  /**
   * Pooled points from the last showTrajectory call; the play screen holds this same list object.
   */
  private ArrayList<Vector2> trailPoints = new ArrayList<>();
  private PlayScreen playScreen;
  private VectorPool vectorPool = new VectorPool();
  boolean ballReady;
  float poleX;
  Obstacle obstacle;
  GameplayScreen gameplay;

  /**
   * trailPointCount falls by 4 for each difficulty level, with a floor of 50: level 5 gives 100 -
   * 20 = 80, and level 13 gives 48, which is raised to 50.
   */
  public BallLevel(GameplayScreen screen, PlayScreen playScreen) {
    super(screen, playScreen);
    if (GameSettings.instance == null) {
      GameSettings.instance = new GameSettings();
    }
    trailPointCount = (100 - (GameSettings.instance.difficultyLevel << 2));
    if (trailPointCount < (50)) {
      trailPointCount = 50;
    }
  }

  /**
   * Reads the screen and listener as their concrete types before spawning, since spawnBall and
   * spawnObstacle both use them.
   */
  @Override
  public final void reset() {
    gameplay = (GameplayScreen) screen;
    playScreen = (PlayScreen) roundListener;
    spawnBall();
    if (GameSettings.instance == null) {
      GameSettings.instance = new GameSettings();
    }
    GameSettings settings = GameSettings.instance;
    // A difficulty-driven obstacle needs a level above 3, outside the bonus round and time mode. Then
    // (level - 3) % 4 cycles 1, 2, 3, 0: level 4 gives a hand, level 5 a pole, and levels 6 and 7
    // hit no case. Types 6 and 7 come only from getDifficulty.
    if (settings.difficultyLevel > (3) && !settings.bonusRound && !settings.timeMode) {
      spawnObstacle((settings.difficultyLevel - (3)) % 4);
    } else if (settings.timeMode) {
      int obstacleType = ChallengeLevel.getDifficulty();
      if (obstacleType == 0) {
        return;
      }
      spawnObstacle(obstacleType);
    }
  }

  /**
   * Before building the obstacle, it sets a stored preference on the first call ever and raises
   * the hand-help flag on the play screen. Both hand sprites are created for every type, and an
   * unknown type builds nothing.
   */
  private void spawnObstacle(int obstacleType) {
    PrefsStore.getInstance();
    if (!PrefsStore.preferences.getBoolean("is_HandHelpShown", false)) {
      PrefsStore.getInstance();
      PrefsStore.preferences.putBoolean("is_HandHelpShown", true);
      PrefsStore.preferences.flush();
      playScreen.handHelpVisible = true;
    }
    Sprite hand1 = atlas.createSprite("obstacle_hand_a1");
    Sprite hand2 = atlas.createSprite("obstacle_hand_a2");
    switch (obstacleType) {
      case 1:
        obstacle = new HandObstacle(gameplay.world, hand1, hand2);
        obstacle.applyVelocity();
        break;
      case 2:
        createPole();
        break;
      case 6:
        obstacle = new LinearHandObstacle(this, gameplay, hand1);
        obstacle.applyVelocity();
        break;
      case 7:
        obstacle = new PendulumHandObstacle(this, gameplay, hand1, hand2);
        obstacle.applyVelocity();
        break;
      default:
        break;
    }
  }

  /**
   * Level 10 gives 1 + 10 * 0.2 = 3.0; level 20 or higher gives 5.0 or more, which is then capped
   * at 5.
   */
  private void createPole() {
    if (GameSettings.instance == null) {
      GameSettings.instance = new GameSettings();
    }
    if (GameSettings.instance.timeMode) {
      PrefsStore.getInstance();
      int level = PrefsStore.preferences.getInteger("next_level_to_play", 0);
      poleX = 1.0F + (level * 0.2F);
    } else {
      if (GameSettings.instance == null) {
        GameSettings.instance = new GameSettings();
      }
      poleX = 1.0F + (GameSettings.instance.difficultyLevel * 0.2F);
    }
    if (poleX > 5.0F) {
      poleX = 5.0F;
    }
    // gravityOffset is reused as the pole centre. With half-height 2.1 centred at y = 2.1, the
    // pole spans y 0 to 4.2 in world units.
    gravityOffset.set(poleX, 2.1F);
    BodyDef bodyDef = createBodyDef(gravityOffset, BodyDef.BodyType.StaticBody);
    World world = gameplay.world;
    Body body = world.createBody(bodyDef);
    PolygonShape poleShape = new PolygonShape();
    // setAsBox takes half extents, so the pole is 0.3 wide and 4.2 tall.
    poleShape.setAsBox(0.15F, 2.1F);
    FixtureDef poleFixture = new FixtureDef();
    poleFixture.shape = poleShape;
    body.createFixture(poleFixture);
    poleShape.dispose();
    BallView poleMeta = new BallView();
    poleMeta.type = CourtPart.OBSTACLE_POLE;
    Sprite poleSprite = atlas.createSprite("obstacle_pole");
    poleMeta.idleSprite = poleSprite;
    body.setUserData(poleMeta);
  }

  /**
   * reset calls this before spawnObstacle, so poleX still holds the value from an earlier
   * createPole, or 0 if none has run. x starts in [0, 9) and y in [0, 5). Example: x = 3, poleX =
   * 0 gives 3 + 2 = 5, which is not below 3, so x stays 5 and px = 400. y = 0.5 becomes 1.5, so py
   * = 20 + 120 = 140.
   */
  final void spawnBall() {
    float ballX = random.nextFloat() * (9.0F);
    float ballY = random.nextFloat() * (5.0F);
    if (ballX < (4.0F)) {
      ballX += 2.0F;
    }
    // keep the ball clear of the pole
    if (ballX < (poleX + 3.0F)) {
      ballX += 3.0F;
    }
    if (ballY < (1.0F)) {
      ballY += 1.0F;
    }
    // position keeps the pixel form of the spawn point (80 per world unit, plus 20 on y), which
    // showTrajectory starts from.
    float px = ballX * (80.0F);
    float py = 20.0F + (ballY * (80.0F));
    position.set(px, py);
    BodyDef spawnDef = createBodyDef(new Vector2(ballX, ballY), BodyDef.BodyType.DynamicBody);
    // With zero gravity the ball hangs in place until launchBall sets the scale to 1.
    spawnDef.gravityScale = 0;
    CircleShape circleShape = new CircleShape();
    circleShape.setRadius(0.35F);
    FixtureDef fixtureDef = new FixtureDef();
    fixtureDef.shape = circleShape;
    fixtureDef.restitution = (0.5F);
    fixtureDef.density = (100.0F);
    // Fixtures sharing a negative group index never collide with each other in Box2D.
    fixtureDef.filter.groupIndex = (-2);
    World world = gameplay.world;
    ball = world.createBody(spawnDef);
    ball.createFixture(fixtureDef);
    circleShape.dispose();
    BallView view = new BallView();
    if (GameSettings.instance == null) {
      GameSettings.instance = new GameSettings();
    }
    if (GameSettings.instance.bonusRound) {
      SpeechPrompt.loadSprites(view, atlas, CourtPart.USER_BALL, "ball_bonus");
    } else {
      SpeechPrompt.loadSprites(view, atlas, CourtPart.USER_BALL, "ball");
    }
    ball.setUserData(view);
  }

  @Override
  public final void onContact(Contact contact) {
    if (obstacle != null) {
      obstacle.onContact(contact);
    }
    Fixture fixtureA = contact.getFixtureA();
    Fixture fixtureB = contact.getFixtureB();
    Body bodyA = fixtureA.getBody();
    Body bodyB = fixtureB.getBody();
    // Every body in a contact must carry a BallView as user data, or the cast or the type read
    // fails.
    BallView viewA = (BallView) bodyA.getUserData();
    BallView viewB = (BallView) bodyB.getUserData();
    CourtPart typeB = viewB.type;
    CourtPart typeA = viewA.type;
    // Edge checks come first, so an edge hit wins over the bottom and board cases. A ball that
    // touched the board first (touchedBoard) shows the sweet-spot combo.
    if (typeB == CourtPart.EDGE_CHECK_5) {
      if (viewA.touchedBoard) {
        playScreen.showingCombo = true;
        playScreen.animTimer = 0;
        playScreen.comboSprite = playScreen.sweetSpot;
      }
      handleEdgeHit(viewA);
    } else if (viewA.type == CourtPart.EDGE_CHECK_5) {
      if (viewB.touchedBoard) {
        playScreen.showingCombo = true;
        playScreen.animTimer = 0;
        playScreen.comboSprite = playScreen.sweetSpot;
      }
      handleEdgeHit(viewB);
    } else if (typeB == CourtPart.BOTTOM_BOUNDARY) {
      handleBottomHit(viewA);
    } else if (typeA == CourtPart.BOTTOM_BOUNDARY) {
      handleBottomHit(viewB);
    } else if (typeA == CourtPart.BASKET_BOARD) {
      viewB.touchedBoard = true;
    } else if (typeB == CourtPart.BASKET_BOARD) {
      viewA.touchedBoard = true;
    }
  }

  /**
   * The ground sound plays on every bottom contact, even for a ball that was already reported.
   */
  private void handleBottomHit(BallView view) {
    DelayedTask.playSound(DelayedTask.groundHitSound);
    // A miss is recorded once, only for a ball that never reached the edge sensor. reported blocks
    // repeat reports.
    if (!view.scored && !view.reported) {
      gameplay.recordBasket(false);
      gameplay.recordSweep(false);
      view.reported = true;
    }
    fadeBall(view);
  }

  /**
   * Net frame 5 is shown on each edge contact. A sweep counts only when the ball touched the board
   * before reaching the edge.
   */
  private void handleEdgeHit(BallView view) {
    netData.idleSprite = netData.sprites[5];
    DelayedTask.playSound(DelayedTask.goodBasketSound);
    view.scored = true;
    gameplay.onBallLanded();
    gameplay.recordBasket(true);
    if (view.touchedBoard) {
      gameplay.recordSweep(true);
    } else {
      gameplay.recordSweep(false);
    }
  }

  public final void launchBall(float speed, double angleRad) {
    // A nonzero gravity scale means the ball has already been launched, so repeat calls do
    // nothing.
    if (ball.getGravityScale() != 0) {
      return;
    }
    ball.setGravityScale(1);
    // For speed 10 at pi/4 rad, both components are about 7.07.
    float vx = (float) (speed * (Math.cos(angleRad)));
    float vy = (float) (speed * Math.sin(angleRad));
    Vector2 velocity = new Vector2(vx, vy);
    ball.setLinearVelocity(velocity);
    ball.setAngularVelocity(20.0F);
    launchedBodies.add(ball);
    BallView view = (BallView) ball.getUserData();
    view.idleSprite = view.sprites[2];
    view.frozen = true;
    ballLaunched = true;
    // Hand obstacles keep running, while other obstacle types are reset at launch.
    if (obstacle != null && !(obstacle instanceof HandObstacle)) {
      obstacle.onReset();
    }
  }

  public final void showTrajectory(float speed, double angleRad) {
    Vector2 vec = new Vector2();
    float vx = (float) (speed * (Math.cos(angleRad)));
    float vy = (float) (speed * Math.sin(angleRad));
    vec.set(new Vector2(vx, vy));
    // return the previous trail points to the pool
    for (int i = 0; i < trailPoints.size(); i++) {
      VectorPool pool = vectorPool;
      Vector2 vector2 = trailPoints.get(i);
      vector2.set(-1.0F, -1.0F);
      pool.pool.free(vector2);
    }
    trailPoints.clear();
    // Point i comes from predictPosition at step i, starting from the pixel spawn position;
    // velocityOffset only serves as scratch space.
    Vector2 simPos = new Vector2(position.x, position.y);
    for (int i = 0; i < trailPointCount; i++) {
      Vector2 predicted = predictPosition(simPos, vec, i);
      velocityOffset.set(predicted.x, predicted.y);
      VectorPool pool = vectorPool;
      Vector2 point = pool.pool.obtain();
      point.set(velocityOffset.x, velocityOffset.y);
      trailPoints.add(point);
    }
    // The screen receives the list by reference, so the next call here clears and refills what it
    // draws.
    playScreen.touchPoints = trailPoints;
    playScreen.hasTrail = true;
  }

  @Override
  public final void onBallHit() {
    BallView view = (BallView) ball.getUserData();
    view.fadeStep = 5;
    launchedBodies.add(ball);
    ballLaunched = true;
  }

  /**
   * Returns the body position in world units, unlike the pixel-scaled position field.
   */
  @Override
  public final Vector2 getPosition() {
    return ball.getPosition();
  }
}
