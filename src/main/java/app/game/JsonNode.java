package app.game;

/**
 * Read-context base of JsonValue: type 0 is the root, 1 an array, 2 an object; childCount stays -1
 * until the first entry.
 */
public abstract class JsonNode {
    protected int type;
    protected int childCount;

    public final int describe() { return childCount < 0 ? 0 : childCount; }
}
