/*
 * Records where a JSON reader sits in the nesting of root, arrays and objects: type 0 prints as
 * the root, 1 as an array and 2 as an object. A context hands out its child through startArray or
 * startObject, and the child keeps a parent link so the reader can step back out. needsComma
 * advances the per-context entry counter, and toString renders the current position for messages.
 */
package app.game;

import org.codehaus.jackson.util.CharTypes;

public final class JsonReadContext extends JsonContext {
    /**
     * index starts at -1 so the first needsComma call returns false.
     */
    public JsonReadContext(JsonReadContext parent, int type, int line, int column) { this.type = type; this.parent = parent; this.line = line; this.column = column; index = -1; }
    
    /**
     * Current field name inside an object context; it is cleared when the context is reused and
     * printed as ? while null.
     */
    public String name;
    public JsonReadContext parent;
    public int line, column;
    /**
     * Lazily created child, shared by arrays and objects alike.
     */
    private JsonReadContext spare = null;
    
    /**
     * Each context owns one reusable child: later calls reset and return the same instance, so the
     * previous child must no longer be in use.
     */
    public final JsonReadContext startArray(int line, int column) { final JsonReadContext spare = this.spare;
        if (spare == null) {
            return this.spare = new JsonReadContext(this, 1, line, column);
        }
        // Reuse resets every field the constructor sets except parent, which already points at
        // this context.
        spare.type = 1;
        spare.index = -1;
        spare.line = line;
        spare.column = column;
        spare.name = null;
        return spare;
    }
    
    public final JsonReadContext startObject(int line, int column) { final JsonReadContext spare = this.spare;
        if (spare == null) {
            return this.spare = new JsonReadContext(this, 2, line, column);
        }
        spare.type = 2;
        spare.index = -1;
        spare.line = line;
        spare.column = column;
        spare.name = null;
        return spare;
    }
    
    /**
     * Each call counts one more entry; in an array the first call moves index from -1 to 0 and
     * returns false, and the second moves it to 1 and returns true. At the root (type 0) it never
     * asks for a comma, though it still counts.
     */
    public final boolean needsComma() {
        int count = ++index;
        return type != 0 && count > 0;
    }
    
    @Override
    public final String toString() { StringBuilder sb = new StringBuilder(64);
        switch (type) {
            case 0: { sb.append("/"); break; }
            case 1: {
                sb.append('[');      sb.append(currentIndex());      sb.append(']');
                break;
            }
            case 2: {
                sb.append('{');
                // Jackson's CharTypes.appendQuoted escapes the name, so quotes or control
                // characters in it stay inside the rendered quotes.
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
