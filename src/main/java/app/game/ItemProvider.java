package app.game;

import java.util.ArrayList;

/**
 * Returns a raw ArrayList, so callers must cast each element themselves.
 */
public interface ItemProvider {
    /**
     * Provides list of items
     * @return list of items
     */
    public ArrayList getItems();
}
