/*
 * Collects mixed values in insertion order in one public list; the numeric overloads box ints to
 * Integer and doubles to Double.
 */
package unnamed;

import java.util.ArrayList;

public final class NativeArray {
    public final ArrayList<Object> items = new ArrayList<Object>();

    public void add(String value) { items.add(value); }

    public void add(NativeArray value) { items.add(value); }

    public void add(ParameterBundle value) { items.add(value); }

    /**
     * Numbers go through addValue rather than add, so each numeric type keeps its own boxed form
     * in the list.
     */
    public void addValue(int value) { items.add(value); }

    public void addValue(double value) { items.add(value); }
}
