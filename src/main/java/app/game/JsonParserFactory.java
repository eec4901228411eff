/*
 * Builds Jackson 1.x parsers from byte streams or readers. Each factory shares one pair of root
 * name-canonicalizer tables, and each thread gets its own BufferRecycler. Stream parsing hands
 * both root tables to ByteSourceBootstrapper, which detects the encoding and builds the parser.
 * Reader parsing takes an IOContext from the caller and uses a child of the char table configured
 * from the feature bits. Both feature masks start from Jackson's collected defaults.
 */
package app.game;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.lang.ref.SoftReference;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.impl.ByteSourceBootstrapper;
import org.codehaus.jackson.impl.ReaderBasedParser;
import org.codehaus.jackson.io.IOContext;
import org.codehaus.jackson.sym.BytesToNameCanonicalizer;
import org.codehaus.jackson.sym.CharsToNameCanonicalizer;
import org.codehaus.jackson.util.BufferRecycler;

public final class JsonParserFactory {
    private static int DEFAULT_PARSER_FEATURES 	  = JsonParser.Feature.collectDefaults();
    private static int DEFAULT_GENERATOR_FEATURES = JsonGenerator.Feature.collectDefaults();
    /**
     * Each thread holds its recycler through a SoftReference, so the garbage collector may clear
     * it under memory pressure; getRecycler then builds a replacement.
     */
    private static ThreadLocal<SoftReference<BufferRecycler>> recyclerRef = new ThreadLocal<SoftReference<BufferRecycler>>();


    private int              parserFeatures;
    public  int              generatorFeatures;
    private CharsToNameCanonicalizer symbols;
    private BytesToNameCanonicalizer byteSymbols;

    // =========================================================================
    // Configuration

    private ObjectPool pool;
    /**
     * The public constructor delegates here, so every factory starts with its own fresh root
     * symbol tables and the default parser and generator feature masks.
     */
    private JsonParserFactory(ObjectPool charPool) {
        // createRoot seeds each table from the clock, so the byte table gets its own seed.
        this.symbols = CharsToNameCanonicalizer.createRoot();

        this.byteSymbols = BytesToNameCanonicalizer.createRoot();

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
    public final JsonParser createParser(InputStream in) throws IOException {
        // The recycler comes from the calling thread, and false tells IOContext that the stream is
        // not a resource managed by the parser.
        IOContext context = new IOContext(getRecycler(), in, false);
        // The bootstrapper inspects the leading bytes to detect the encoding, then picks a parser
        // that uses either the byte table or the char table; the null argument means no
        // ObjectCodec is attached.
        return new ByteSourceBootstrapper(context, in)
                .constructParser(this.parserFeatures, null, byteSymbols, this.symbols);
    }

    // =========================================================================

    public final ReaderBasedParser createParser(Reader reader, IOContext ctxt) {
        // Each reader-based parser gets its own child of the root char table; the two flags test
        // the bit 1 << ordinal for each feature in parserFeatures, which is the same layout
        // collectDefaults uses for its masks.
        return new ReaderBasedParser(
                ctxt,
                this.parserFeatures,
                reader,
                null,
                this.symbols.makeChild(
                        (this.parserFeatures & 1 << JsonParser.Feature.CANONICALIZE_FIELD_NAMES.ordinal()) != 0,
                        (this.parserFeatures & 1 << JsonParser.Feature.INTERN_FIELD_NAMES.ordinal()) != 0
                )
        );
    }

    // =========================================================================

    public static BufferRecycler getRecycler() {
        // Because the ThreadLocal is static, the recycler is shared per thread across all
        // factories, not per factory.
        SoftReference<BufferRecycler> ref = recyclerRef.get();
        BufferRecycler recycler = (ref == null) ? null : ref.get();

        // A null here covers both the first call on a thread and a reference that the collector
        // has already cleared.
        if (recycler == null) {
            recycler = new BufferRecycler();
            recyclerRef.set(new SoftReference<BufferRecycler>(recycler));
        }
        return recycler;
    }
}
