/*
 * Stand-in for the RUBE scene of the com.gushikustudios.rube loader (not served by Maven):
 * the Box2D world built from a scene file, its bodies and their custom properties.
 */
package com.gushikustudios.rube;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class RubeScene {
    private final World world;
    private final Array<Body> bodies = new Array<Body>();
    private final ObjectMap<Object, ObjectMap<String, Object>> customs = new ObjectMap<Object, ObjectMap<String, Object>>();

    public RubeScene(World world) {
        this.world = world;
    }

    public World getWorld() {
        return world;
    }

    public Array<Body> getBodies() {
        return bodies;
    }

    /** The custom property of that name on the body, or null. */
    public Object getCustom(Object item, String name) {
        ObjectMap<String, Object> props = customs.get(item);
        return props == null ? null : props.get(name);
    }

    public void addBody(Body body) {
        bodies.add(body);
    }

    public void setCustom(Object item, String name, Object value) {
        ObjectMap<String, Object> props = customs.get(item);
        if (props == null) {
            props = new ObjectMap<String, Object>();
            customs.put(item, props);
        }
        props.put(name, value);
    }
}
