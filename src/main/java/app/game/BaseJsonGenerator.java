/*
 * Abstract base for JSON generators that holds the escape settings and a pool of byte buffers in
 * protected fields for subclasses. Construction sets characterEscapes to EscapeDefaults.INSTANCE.
 * When the ESCAPE_NON_ASCII bit is set in the features passed to the constructor, it also caps
 * unescaped characters at code 127.
 */
package app.game;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.impl.JsonGeneratorBase;
import org.codehaus.jackson.io.CharacterEscapes;
import org.codehaus.jackson.util.CharTypes;

public abstract class BaseJsonGenerator extends JsonGeneratorBase
{
    /**
     * The 7-bit escape table from CharTypes is fetched once, and every instance's escapes field
     * starts out pointing at this same array.
     */
    private static int[] sharedEscapes = CharTypes.get7BitOutputEscapes();

    protected int[] escapes = sharedEscapes;
    /**
     * Stays zero unless escapeNonAscii runs or ESCAPE_NON_ASCII is enabled at construction, and
     * both of those set it to 127.
     */
    protected int  maxNonEscaped;
    protected CharacterEscapes characterEscapes;
    protected final ObjectPool<byte[]> bufferPool;

    public BaseJsonGenerator(ObjectPool<byte[]> bufferPool, int features, unnamed.HandlerBase codec) {
        super(features, null);
        characterEscapes = EscapeDefaults.INSTANCE;
        this.bufferPool = bufferPool;
        if ((JsonGenerator.Feature.ESCAPE_NON_ASCII.getMask() & this._features) != 0) {
            maxNonEscaped = 127;
        }
    }



    /**
     * Has the same effect as constructing with ESCAPE_NON_ASCII, and returns this so calls can be
     * chained.
     */
    public final JsonGenerator escapeNonAscii() {
        maxNonEscaped = 127;
        return this;
    }

    @Override
    public final BaseJsonGenerator setCharacterEscapes(CharacterEscapes esc) {
        characterEscapes = esc;
        return this;
    }
}
