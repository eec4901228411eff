package app.game;

import org.codehaus.jackson.util.CharTypes;

public final class JsonValue extends JsonNode {
    /**
     * childCount starts at -1 so the first needsComma call returns false.
     */
    public JsonValue(JsonValue parent, int type, int start, int end) { this.type = type; this.parent = parent; this.start = start; this.end = end; childCount = -1; }
    
    public String name;
    public JsonValue parent;
    public int start, end;
    private JsonValue spare = null;
    
    /**
     * Each node owns one reusable child: later calls reset and return the same instance, so the
     * previous child must no longer be in use.
     */
    public final JsonValue startArray(int start, int end) { final JsonValue spare = this.spare;
        if (spare == null) {
            JsonValue value = new JsonValue(this, 1, start, end);
            return this.spare = value;
        }
        spare.type = 1;
        spare.childCount = -1;
        spare.start = start;
        spare.end = end;
        spare.name = null;
        return spare;
    }
    
    public final JsonValue startObject(int start, int end) { final JsonValue spare = this.spare;
        if (spare == null) {
            JsonValue value = new JsonValue(this, 2, start, end);
            return this.spare = value;
        }
        spare.type = 2;
        spare.childCount = -1;
        spare.start = start;
        spare.end = end;
        spare.name = null;
        return spare;
    }
    
    public final boolean needsComma() {
        // For an array or object, successive calls return false, true, true and so on; type 0
        // never asks for a comma.
        int count = ++childCount;
        return type != 0 && count > 0;
    }
    
    @Override
    public final String toString() { StringBuilder sb = new StringBuilder(64);
        // Type 0 prints "/", type 1 prints brackets, and type 2 prints braces around the quoted,
        // escaped name or "?".
        switch (type) {
            case 0: { sb.append("/"); break; }
            case 1: {
                sb.append('[');      sb.append(describe());      sb.append(']');
                break;
            }
            case 2: {
                sb.append('{');
                if (name != null) {            sb.append('"');                    CharTypes.appendQuoted(sb, name);                    sb.append('"');
                }
                else { sb.append('?'); }
                sb.append('}');
                break;
            }
        }
        return sb.toString();
    }
}
