/*
 * Maps string keys to strings, boxed numbers, arrays or nested bundles; a second put under the
 * same key replaces the first value.
 */
package unnamed;

import java.util.HashMap;

public final class ParameterBundle {
    /**
     * A HashMap, so iterating the entries does not follow the order of the puts.
     */
    public final HashMap<String, Object> entries = new HashMap<String, Object>();

    public void put(String key, String value) { entries.put(key, value); }

    public void put(String key, int value) { entries.put(key, value); }

    public void put(String key, double value) { entries.put(key, value); }

    public void put(String key, NativeArray value) { entries.put(key, value); }

    public void put(String key, ParameterBundle value) { entries.put(key, value); }
}
