/*
 * Reads a whole JSON input, feeds it to a parser through a pooled stream and walks the tokens
 * once. A hand-kept stack of JsonReadContext objects tracks depth, field names and entry counts,
 * and drives both the path column and the commas and indentation of the re-indented copy. Parse
 * errors stop the loop and are reported with the source name.
 */
package app.game;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonLocation;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.util.CharTypes;

/**
 * Reads JSON from the file named by the first argument (or standard input) through
 * JsonParserFactory and prints each token with its read-context path, numbers as decimals from the
 * text buffer, whether the pooled stream gave its buffer back, the document re-indented by
 * PrettyPrinter, and, for broken input, the parse error with its location.
 */
public final class JsonTokensExample {
    public static void main(String[] args) throws IOException {
        String source = args.length > 0 ? args[0] : "stdin";
        byte[] data = args.length > 0 ? Files.readAllBytes(Paths.get(args[0])) : System.in.readAllBytes();
        ObjectPool<byte[]> pool = new ObjectPool<byte[]>(1, null) {
            @Override protected byte[] create() { return new byte[0]; }
        };
        // The first bytes come from a pooled buffer, the rest from the stream behind it.
        int head = Math.min(data.length, 8);
        // At most eight leading bytes go in the first buffer; for empty input there is no first
        // buffer, and null is passed.
        byte[] first = head > 0 ? java.util.Arrays.copyOf(data, head) : null;
        // The wrapped stream starts at offset head, so with 20 bytes it yields bytes 8 to 19.
        PooledInputStream in = new PooledInputStream(pool, new ByteArrayInputStream(data, head, data.length - head), first, 0, head);
        JsonParser p = new JsonParserFactory().createParser(in);

        CharSegmentBuffer text = new CharSegmentBuffer(JsonParserFactory.getRecycler());
        StringWriter pretty = new StringWriter();
        JsonGenerator out = new JsonFactory().createJsonGenerator(pretty);
        PrettyPrinter indent = new PrettyPrinter();
        JsonReadContext ctx = new JsonReadContext(null, 0, 1, 0);
        int depth = 0;
        try {
            for (JsonToken t; (t = p.nextToken()) != null; ) {
                // The text buffer is pointed at the parser's current characters, so s and the
                // decimal both come from the same token text.
                text.resetWith(p.getTextCharacters(), p.getTextOffset(), p.getTextLength());
                String s = text.getContentsAsString();
                // Closers pop the context first; an index still at -1 means the container had no
                // entries, so "[]" stays on one line.
                if (t == JsonToken.END_OBJECT || t == JsonToken.END_ARRAY) {
                    boolean empty = ctx.index < 0;
                    ctx = ctx.parent;
                    // The closer is indented one level less than its entries, aligning it with its
                    // opener.
                    if (!empty) indent.write(out, depth - 1);
                    depth--;
                    out.writeRaw(s);
                } else {
                    // Commas and line breaks come before field names and before values in arrays
                    // or the root; a value inside an object follows its field name on the same
                    // line.
                    if (t == JsonToken.FIELD_NAME || ctx.type != 2) {
                        if (ctx.needsComma()) out.writeRaw(",");
                        // At the root the first value gets no leading line break: needsComma moves
                        // index to 0, so depth 0 and index 0 skip it, while a second root value
                        // gets one.
                        if (depth > 0 || ctx.currentIndex() > 0) indent.write(out, depth);
                    }
                    if (t == JsonToken.FIELD_NAME) ctx.name = s;
                    if (t == JsonToken.VALUE_STRING || t == JsonToken.FIELD_NAME) {
                        StringBuilder q = new StringBuilder("\"");
                        CharTypes.appendQuoted(q, s);
                        out.writeRaw(q.append(t == JsonToken.FIELD_NAME ? "\": " : "\"").toString());
                    } else out.writeRaw(s);
                    if (t == JsonToken.START_OBJECT || t == JsonToken.START_ARRAY) depth++;
                }
                // The path is taken before a child is pushed, so an opening token shows its
                // parent's path.
                String path = path(ctx);
                if (t == JsonToken.START_OBJECT) ctx = ctx.startObject(p.getCurrentLocation().getLineNr(), p.getCurrentLocation().getColumnNr());
                if (t == JsonToken.START_ARRAY) ctx = ctx.startArray(p.getCurrentLocation().getLineNr(), p.getCurrentLocation().getColumnNr());
                String number = t == JsonToken.VALUE_NUMBER_INT || t == JsonToken.VALUE_NUMBER_FLOAT ? "  decimal " + text.getContentsAsDecimal() : "";
                System.out.printf("%-18s %-12s %s%s%n", t, s, path, number);
            }
            out.flush();
            // A null first buffer, from empty input, prints false without touching the pool.
            System.out.println("pooled buffer back in pool: " + (first != null && pool.acquire() == first));
            System.out.println("indented:\n" + pretty);
        } catch (JsonParseException e) {
            String message = e.getMessage();
            // The part from "\n at " onward is dropped, and a new location carrying the source
            // name takes its place.
            int at = message.indexOf("\n at ");
            JsonLocation l = e.getLocation();
            System.out.println(new DataParseException(at < 0 ? message : message.substring(0, at),
                    new JsonLocation(source, l.getCharOffset(), l.getLineNr(), l.getColumnNr())).getMessage());
        }
    }

    /** The read-context path from the root, e.g. /{"giftList"}[1]. */
    static String path(JsonReadContext v) {
        // Recurses up to the root and appends each level, e.g. "/" then {"a"} then [1].
        return v.parent == null ? v.toString() : path(v.parent) + v;
    }
}
