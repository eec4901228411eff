/*
 * Tests JSON parsing through JsonTokensExample and JsonParserFactory. The example test runs main
 * on a good file and a broken file with System.out captured, then checks the printed token table,
 * the decimal form, the pooled-buffer line, the pretty print and the located error. The other
 * tests check three things: UTF-16 bytes and a Reader give the same token stream, field names come
 * back interned, and each thread gets its own buffer recycler. tokens() drains any parser into
 * "TOKEN text" strings so two streams compare as plain lists.
 */
package app.game;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.io.IOContext;
import org.junit.Test;

public class JsonParserFactoryTest {
    /**
     * Holds one string, one integer, one boolean and one float, spread over an array and an object
     * field, so a single document reaches each scalar token kind.
     */
    static final String DOC = "{\"giftList\":[\"a\",2,true],\"giftKey\":1.5}";

    static List<String> tokens(JsonParser p) throws Exception {
        List<String> out = new ArrayList<>();
        // nextToken() returns null once input ends, which ends the loop; each entry pairs the
        // token name with its text, for example "VALUE_NUMBER_INT 2".
        for (JsonToken t; (t = p.nextToken()) != null; ) out.add(t + " " + p.getText());
        return out;
    }

    @Test
    public void examplePrintsTokensAndALocatedError() throws Exception {
        File ok = File.createTempFile("good", ".json"), bad = File.createTempFile("broken", ".json");
        Files.write(ok.toPath(), DOC.getBytes(StandardCharsets.UTF_8));
        Files.write(bad.toPath(), "{\"a\":[1,\n 2 x]}".getBytes(StandardCharsets.UTF_8));
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Autoflush and UTF-8 make every print from main land in buf with a known encoding; the
        // finally block puts the old stream back even if main throws.
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            JsonTokensExample.main(new String[] {ok.getPath()});
            // Runs after the good file into the same buffer, so the test needs main to print the
            // parse error rather than let it escape.
            JsonTokensExample.main(new String[] {bad.getPath()});
        } finally {
            System.setOut(old);
        }
        String out = buf.toString("UTF-8");
        // (?s) lets .* cross newlines, and " +" allows any column padding between the token, its
        // text, the path and the decimal value.
        assertTrue(out, out.matches("(?s).*VALUE_NUMBER_FLOAT +1\\.5 +/\\{\"giftKey\"\\}  decimal 1\\.5.*"));
        // Here the padding is exact, so a change to the table's column widths breaks this check.
        assertTrue(out, out.contains("VALUE_STRING       a            /{\"giftList\"}[0]"));
        assertTrue(out, out.contains("pooled buffer back in pool: true"));
        // Expects a two-space indent, with each array item on its own line.
        assertTrue(out, out.contains("{\n  \"giftList\": [\n    \"a\",\n    2,\n    true\n  ],\n  \"giftKey\": 1.5\n}"));
        assertTrue(out, out.contains("was expecting comma to separate ARRAY entries\n at [Source: "
                + bad.getPath() + "; line: 2, column: 5]"));
    }

    @Test
    public void parsesBytesAndCharsAlike() throws Exception {
        JsonParserFactory factory = new JsonParserFactory();
        List<String> fromBytes = tokens(factory.createParser(
                new java.io.ByteArrayInputStream(DOC.getBytes(StandardCharsets.UTF_16BE))));
        StringReader reader = new StringReader(DOC);
        // The char path takes an IOContext made from the current thread's recycler; false tells
        // Jackson the parser does not own the reader.
        JsonParser chars = factory.createParser(reader, new IOContext(JsonParserFactory.getRecycler(), reader, false));
        assertEquals(fromBytes, tokens(chars));
        // Each entry pairs the token with its text; the float keeps its written form "1.5".
        assertEquals("[START_OBJECT {, FIELD_NAME giftList, START_ARRAY [, VALUE_STRING a, VALUE_NUMBER_INT 2,"
                + " VALUE_TRUE true, END_ARRAY ], FIELD_NAME giftKey, VALUE_NUMBER_FLOAT 1.5, END_OBJECT }]",
                fromBytes.toString());
    }

    @Test
    public void fieldNamesAreInternedByDefault() throws Exception {
        StringReader reader = new StringReader("{\"giftKey\":0}");
        JsonParser p = new JsonParserFactory().createParser(reader, new IOContext(JsonParserFactory.getRecycler(), reader, false));
        p.nextToken();
        p.nextToken();
        // assertSame checks identity, not equality; it holds only because the literal is interned
        // and the parser returns an interned name.
        assertSame("giftKey", p.getCurrentName());
    }

    @Test
    public void recyclerIsPerThread() throws Exception {
        // Two calls on one thread must return the same object. The one-slot array lets the lambda
        // store the other thread's recycler, and join() both waits for that write and makes it
        // visible here.
        assertSame(JsonParserFactory.getRecycler(), JsonParserFactory.getRecycler());
        Object[] other = new Object[1];
        Thread t = new Thread(() -> other[0] = JsonParserFactory.getRecycler());
        t.start();
        t.join();
        assertNotSame(JsonParserFactory.getRecycler(), other[0]);
    }
}
