package app.game;

public abstract class BaseJsonGenerator extends GeneratorBase
{
    /**
     * One table is shared by all instances, and escapes starts pointing at it, so writing into it
     * in place affects every generator.
     */
    private static int[] sharedEscapes = CharTypes.getEscapes();

    protected int[] escapes = sharedEscapes;
    protected int  maxNonEscaped;
    protected CharacterEscapes characterEscapes;
    protected final BufferPool ioContext;

    public BaseJsonGenerator(BufferPool context, int features, unnamed.HandlerTask codec) {
        super(features, null);
        characterEscapes = EscapeDefaults.INSTANCE;
        ioContext = context;
        JsonGenerator.Feature fObject = JsonGenerator.Feature.ESCAPE_NON_ASCII;
        int mask = fObject.mask;
        int mode = this.features;
        // maxNonEscaped becomes 127 only when ESCAPE_NON_ASCII is set; otherwise it stays 0.
        boolean escapeNonAscii = (mask & mode) != 0;
        if (escapeNonAscii) {
            maxNonEscaped = 127;
        }
    }



    @Override
    public final JsonGenerator escapeNonAscii() {
        // Sets the same limit the feature flag sets in the constructor, but leaves features
        // unchanged.
        maxNonEscaped = 127;
        return this;
    }

    @Override
    public final BaseJsonGenerator setCharacterEscapes(CharacterEscapes esc) {
        characterEscapes = esc;
        return this;
    }
}
