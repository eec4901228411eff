/*
 * Stand-in for the RUBE scene loader of com.gushikustudios.rube (not served by Maven). It reads
 * the subset of the RUBE JSON format the game's scenes use and builds a real Box2D world:
 * gravity; bodies with type (0 static, 1 kinematic, 2 dynamic), position, angle and
 * customProperties (int, float, string, bool); fixtures with sensor, friction, restitution,
 * density and a circle, polygon, chain or edge shape. A vector may be written as 0.
 */
package com.gushikustudios.rube.loader;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.gushikustudios.rube.RubeScene;

/**
 * Joints, images and every body or fixture key not read below are skipped, so bodies keep Box2D's
 * defaults for them (damping, fixed rotation, collision filter bits), unlike the full RUBE loader,
 * which applies them.
 */
public class RubeSceneLoader {

    public RubeScene loadScene(FileHandle file) {
        JsonValue root = new JsonReader().parse(file);
        World world = new World(vector(root.get("gravity")), root.getBoolean("allowSleep", true));
        RubeScene scene = new RubeScene(world);
        for (JsonValue jb = root.getChild("body"); jb != null; jb = jb.next) {
            BodyDef def = new BodyDef();
            int type = jb.getInt("type", 0);
            def.type = type == 2 ? BodyDef.BodyType.DynamicBody
                    : type == 1 ? BodyDef.BodyType.KinematicBody : BodyDef.BodyType.StaticBody;
            def.position.set(vector(jb.get("position")));
            def.angle = jb.getFloat("angle", 0);
            Body body = world.createBody(def);
            for (JsonValue jf = jb.getChild("fixture"); jf != null; jf = jf.next) {
                Shape shape = shape(jf);
                if (shape == null) {
                    continue;
                }
                FixtureDef fd = new FixtureDef();
                fd.shape = shape;
                fd.isSensor = jf.getBoolean("sensor", false);
                fd.friction = jf.getFloat("friction", 0);
                fd.restitution = jf.getFloat("restitution", 0);
                fd.density = jf.getFloat("density", 0);
                body.createFixture(fd);
                shape.dispose();
            }
            for (JsonValue jp = jb.getChild("customProperties"); jp != null; jp = jp.next) {
                scene.setCustom(body, jp.getString("name"), property(jp));
            }
            scene.addBody(body);
        }
        return scene;
    }

    /**
     * A property with no int, float or bool key and no string gives null; RUBE's vec2 and color
     * properties therefore also come back as null here.
     */
    private static Object property(JsonValue prop) {
        if (prop.has("int")) {
            return Integer.valueOf(prop.getInt("int"));
        }
        if (prop.has("float")) {
            return Float.valueOf(prop.getFloat("float"));
        }
        if (prop.has("bool")) {
            return Boolean.valueOf(prop.getBoolean("bool"));
        }
        return prop.getString("string", null);
    }

    private static Shape shape(JsonValue fixture) {
        if (fixture.has("circle")) {
            JsonValue c = fixture.get("circle");
            CircleShape circle = new CircleShape();
            circle.setPosition(vector(c.get("center")));
            circle.setRadius(c.getFloat("radius"));
            return circle;
        }
        if (fixture.has("polygon")) {
            PolygonShape polygon = new PolygonShape();
            polygon.set(vertices(fixture.get("polygon")));
            return polygon;
        }
        if (fixture.has("edge")) {
            Vector2[] v = vertices(fixture.get("edge"));
            EdgeShape edge = new EdgeShape();
            edge.set(v[0], v[1]);
            return edge;
        }
        if (fixture.has("chain")) {
            ChainShape chain = new ChainShape();
            chain.createChain(vertices(fixture.get("chain")));
            return chain;
        }
        return null;
    }

    private static Vector2[] vertices(JsonValue shape) {
        JsonValue v = shape.get("vertices");
        float[] xs = v.get("x").asFloatArray();
        float[] ys = v.get("y").asFloatArray();
        Vector2[] out = new Vector2[xs.length];
        for (int i = 0; i < xs.length; i++) {
            out[i] = new Vector2(xs[i], ys[i]);
        }
        return out;
    }

    private static Vector2 vector(JsonValue v) {
        if (v == null || !v.isObject()) {
            return new Vector2();
        }
        return new Vector2(v.getFloat("x", 0), v.getFloat("y", 0));
    }
}
