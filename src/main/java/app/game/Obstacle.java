package app.game;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

/**
 * Base of the court obstacles (the hands); it also builds the edge sensors they move between.
 */
public abstract class Obstacle
{
    /**
     * Makes a static edge body from start to end. The fixture is a sensor, so it reports contacts
     * without pushing bodies. The BallView user data carries the sensor's tag so contact code can
     * find it.
     */
    public static void createEdgeSensor(World world, Vector2 start, Vector2 end, CourtPart sensor) {
        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.StaticBody;

        EdgeShape shape = new EdgeShape();
        shape.set(start, end);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.isSensor = true;
        fixtureDef.shape = shape;

        Body body = world.createBody(def);
        body.createFixture(fixtureDef);
        shape.dispose();

        BallView sensorData = new BallView();
        sensorData.type = sensor;
        body.setUserData(sensorData);
    }

    /**
     * Hooks an obstacle implements: the per-frame update, each contact, setting it moving and reset.
     */
    public abstract void update();

    public abstract void onContact(Contact contact);

    public abstract void applyVelocity();

    public abstract void onReset();
}
