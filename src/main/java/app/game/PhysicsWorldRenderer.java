/*
 * Singleton that steps a screen's Box2D world and draws it. init stores the screen and batch and
 * configures the world, so it must run before stepAndRender. Each frame, stepAndRender either
 * hands control to the overlay, or steps the world, lets the screen update and draws according to
 * renderFlags. Sprite drawing sorts bodies into layers: most bodies first in world order, then
 * hands, then balls, then lower basket parts on top.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

public final class PhysicsWorldRenderer {
    // Bit 1 draws the debug renderer, bit 2 draws the sprites.
    public int renderFlags = 1;
    public RoundListener overlay;
    private BaseWorldScreen gameScreen;
    private SpriteBatch batch;

    public static PhysicsWorldRenderer instance;

    public static PhysicsWorldRenderer getInstance() {
        if (instance == null) {
            instance = new PhysicsWorldRenderer();
        }
        return instance;
    }

    public final void init(final BaseWorldScreen screen, final SpriteBatch spriteBatch) {
        this.gameScreen = screen;
        this.batch = spriteBatch;
        BaseWorldScreen current = this.gameScreen;
        // Gravity points 10 downward; continuous physics checks fast bodies for tunnelling, and
        // warm starting reuses the previous step's impulses.
        current.world.setGravity(new Vector2(0.0f, -10.0f));
        current.world.setContinuousPhysics(true);
        current.world.setWarmStarting(true);
        // The screen itself receives all contact callbacks.
        current.world.setContactListener(screen);
    }

    /**
     * Once the round is clear or the game is over, control goes to the overlay and the world is
     * neither stepped nor drawn that frame. The overlay must be set before then.
     */
    public final void stepAndRender(final float delta) {
        if (this.gameScreen.isRoundClear()) {
            this.overlay.onRoundClear();
            return;
        }
        if (this.gameScreen.isOver()) {
            this.overlay.onGameOver();
            return;
        }
        // Eight velocity and three position iterations per step; the screen update runs after the
        // step, so it sees the new positions.
        this.gameScreen.world.step(delta, 8, 3);
        this.gameScreen.update();
        // With the default flags of 1, only debug shapes are drawn; 3 draws both.
        if ((this.renderFlags & 0x1) == 0x1) {
            this.gameScreen.debugRenderer.render(this.gameScreen.world, this.gameScreen.camera.combined);
        }
        if ((this.renderFlags & 0x2) == 0x2) {
            this.batch.setProjectionMatrix(this.gameScreen.camera.combined);
            this.batch.begin();

            BodyRenderer bodyRenderer = this.gameScreen.bodyRenderer;
            World world = this.gameScreen.world;
            bodyRenderer.batch   = batch;
            // Refilled every frame, so removed bodies are not drawn.
            bodyRenderer.allBodies.clear();
            world.getBodies(bodyRenderer.allBodies);
            for (int i = 0; i < bodyRenderer.allBodies.size; ++i) {
                Body body = bodyRenderer.allBodies.get(i);
                BallView info = (BallView) body.getUserData();
                // Bodies without user data or without an idle sprite are skipped, balls included.
                if (info != null && info.idleSprite != null) {
                    if (info.type == CourtPart.USER_BALL || info.type == CourtPart.AUTO_BALL) {
                        bodyRenderer.ballBodies.add(body);
                    } else if (info.type == CourtPart.BASKET_LOWER) {
                        bodyRenderer.basketLowerBodies.add(body);
                    } else if (info.type == CourtPart.OBSTACLE_HAND) {
                        bodyRenderer.handBodies.add(body);
                    } else {
                        bodyRenderer.draw(body, info);
                    }
                }
            }
            // Deferred layers are drawn after all other bodies and cleared afterwards, so nothing
            // carries into the next frame.
            for (int i = 0; i < bodyRenderer.handBodies.size; ++i) {
                bodyRenderer.draw(bodyRenderer.handBodies.get(i), (BallView) bodyRenderer.handBodies.get(i).getUserData());
            }
            bodyRenderer.handBodies.clear();
            
            for (int i = 0; i < bodyRenderer.ballBodies.size; ++i) {
                final Body body = bodyRenderer.ballBodies.get(i);
                final BallView view = (BallView) bodyRenderer.ballBodies.get(i).getUserData();
                // Balls draw currentSprite rather than idleSprite, so the shown frame comes from
                // the view's current state.
                final Sprite sprite = view.currentSprite();
                bodyRenderer.tempVector.set(body.getPosition(), 0.0f);
                // Region pixels are divided by 160 for a half size, which means 80 pixels per
                // world unit. A 64 pixel region gives half size 0.4 and a 0.8 by 0.8 sprite
                // centred on the body.
                final float halfWidth = sprite.getRegionWidth() / 160.0f;
                final float halfHeight = sprite.getRegionHeight() / 160.0f;
                bodyRenderer.tempVector.sub(halfWidth, halfHeight, 0.0f);
                sprite.setBounds(bodyRenderer.tempVector.x, bodyRenderer.tempVector.y, 2.0f * halfWidth, 2.0f * halfHeight);
                sprite.setOrigin(halfWidth, halfHeight);
                // Box2D angles are radians, while Sprite rotation takes degrees.
                sprite.setRotation((float) Math.toDegrees(body.getAngle()));
                sprite.draw(bodyRenderer.batch);
            }
            bodyRenderer.ballBodies.clear();
            // Lower basket parts come last, so they are drawn over the balls.
            for (int i = 0; i < bodyRenderer.basketLowerBodies.size; ++i) {
                bodyRenderer.draw(bodyRenderer.basketLowerBodies.get(i), (BallView) bodyRenderer.basketLowerBodies.get(i).getUserData());
            }
            bodyRenderer.basketLowerBodies.clear();
            this.batch.end();
        }
    }
}
