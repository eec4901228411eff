/*
 * Stack-style pool: acquire pops the most recently released item, or asks the subclass's create
 * for a new one when the pool is empty. release pushes an item back. An optional listener sees
 * each item as it leaves and returns; the no-arg constructor leaves the listener null.
 */
package app.game;

import java.util.ArrayList;

public abstract class ObjectPool<T> {
    
    public interface Listener<T> {
        void onGet(T result);
        void onPut(T result);
    }

    // =========================================================================

    private ArrayList<T>	items;
    private Listener<T>		listener;

    // =========================================================================

    public ObjectPool(int capacity, Listener<T> listener) {
        items = new ArrayList<T>(capacity);
        this.listener = listener;
    }

    // =========================================================================

    protected ObjectPool() { items = new ArrayList<T>(); }

    // =========================================================================

    abstract protected T create();

    // =========================================================================

    public final T acquire() {
        T result;
        // Taking from the end of the ArrayList gives last-in-first-out reuse and avoids shifting
        // the remaining elements.
        if (items.isEmpty()) result = create();
        else result = items.remove(items.size() - 1);
        if (listener != null)
            listener.onGet(result);
        return result;
    }

    // =========================================================================

    public final void release(T item) {
        // contains scans the whole list using equals, so releasing an item that is already pooled
        // is ignored without calling onPut, and each release costs time in proportion to the
        // pool's size.
        if (items.contains(item)) return;
        if (listener != null)
            listener.onPut(item);
        items.add(item);
    }
}
