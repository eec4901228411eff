package app.game;

import java.io.InputStream;
import java.io.Reader;
import java.lang.ref.SoftReference;

public final class JsonParserFactory {
    private static int DEFAULT_PARSER_FEATURES 	  = ParserConfig.Feature.defaults();
    private static int DEFAULT_GENERATOR_FEATURES = GeneratorConfig.Feature.defaults();
    /**
     * Each thread keeps its own recycler behind a SoftReference, so the collector may clear it
     * under memory pressure and getRecycler then builds a fresh one.
     */
    private static ThreadLocal<SoftReference<BufferRecycler>> recyclerRef = new ThreadLocal<SoftReference<BufferRecycler>>();


    private int              parserFeatures;
    public  int              generatorFeatures;
    private SymbolTable      symbols;
    private ByteSymbolTable  byteSymbols;

    // =========================================================================
    // Configuration

    private ObjectPool pool;
    private JsonParserFactory(ObjectPool charPool) {
        long now = System.currentTimeMillis();
        // The seed comes from the clock, and seed | 1 makes it odd, e.g. 8 becomes 9.
        int seed = (((int) now) + ((int) now >>> 32));

        this.symbols = new SymbolTable(null, true, true,
                SymbolTable.DEFAULT.initTable,
                SymbolTable.DEFAULT.initBuckets,
                SymbolTable.DEFAULT.initArea,
                seed | 1,
                SymbolTable.DEFAULT.initCount);

        // The clock is read again, so the byte table gets its own seed.
        now = System.currentTimeMillis();
        seed = (((int) now) + ((int) now >>> 32));
        this.byteSymbols = new ByteSymbolTable(64, true, seed | 1);

        this.parserFeatures 	= DEFAULT_PARSER_FEATURES;
        this.generatorFeatures  = DEFAULT_GENERATOR_FEATURES;
        this.pool = null;
    }

    // =========================================================================

    public JsonParserFactory() {
        this(null);
    }

    // =========================================================================

    /**
     * Method for constructing json parser instance to
     * parse contents of specified input stream.
     *
     * @param in InputStream to use for reading JSON content to parse
     * @return Parser constructed
     */
    public final JsonParser createParser(InputStream in) {
        // Each parser gets a new IOContext backed by the calling thread's recycler.
        IOContext context = new IOContext(getRecycler(), in, false);
        return new StreamParser(context, in)
                .createParser(this.parserFeatures, byteSymbols, this.symbols);
    }

    // =========================================================================

    public final TextParser createParser(Reader reader, IOContext ctxt) {
        return new TextParser(
                ctxt,
                this.parserFeatures,
                reader,
                null,
                this.symbols.makeChild(
                        (this.parserFeatures & 1 << ParserConfig.Feature.CANONICALIZE_FIELD_NAMES.ordinal()) != 0,
                        (this.parserFeatures & 1 << ParserConfig.Feature.INTERN_FIELD_NAMES.ordinal()) != 0
                )
        );
    }

    // =========================================================================

    public static BufferRecycler getRecycler() {
        // Returns the calling thread's recycler, creating one when none exists yet or the old one
        // was cleared.
        SoftReference<BufferRecycler> ref = recyclerRef.get();
        BufferRecycler recycler = (ref == null) ? null : ref.get();

        if (recycler == null) {
            recycler = new BufferRecycler();
            recyclerRef.set(new SoftReference<BufferRecycler>(recycler));
        }
        return recycler;
    }
}
