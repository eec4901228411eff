package app.game;

/**
 * Read-context base of JsonReadContext: type 0 is the root, 1 an array, 2 an object; index stays -1
 * until the first entry.
 */
public abstract class JsonContext {
    protected int type;
    protected int index;

    public final int currentIndex() { return index < 0 ? 0 : index; }
}
