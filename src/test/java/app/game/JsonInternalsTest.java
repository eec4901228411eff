/*
 * Unit tests for helper classes around JSON reading and writing: a character buffer, a pooled
 * input stream, an object pool, a pretty printer, a read context and a parse exception. Each test
 * builds its object directly, without a running game, and checks the outputs against fixed strings
 * and object identities. Jackson supplies the generator and location types.
 */
package app.game;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.Arrays;
import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonLocation;
import org.junit.Test;

public class JsonInternalsTest {
    @Test
    public void textBufferHoldsContentsAndDecimal() {
        CharSegmentBuffer b = new CharSegmentBuffer(null);
        // resetWith takes 4 chars from offset 1, so the contents are 3.25 without the x and y
        // around them.
        b.resetWith("x3.25y".toCharArray(), 1, 4);
        assertEquals("3.25", b.getContentsAsString());
        assertEquals(new BigDecimal("3.25"), b.getContentsAsDecimal());
        // Each append is checked to replace the earlier contents rather than add to them.
        b.append("12345".toCharArray(), 0, 5);
        assertEquals("12345", b.getContentsAsString());
        b.append("6".toCharArray(), 0, 1);
        assertEquals("append replaces", "6", b.toString());
        char[] digits = new char[2500];
        Arrays.fill(digits, '7');
        // 2500 chars check that length, string, decimal and the raw char array all agree on a
        // larger content.
        b.append(digits, 0, digits.length);
        assertEquals(2500, b.length());
        assertEquals(new String(digits), b.getContentsAsString());
        assertEquals(new BigDecimal(new String(digits)), b.getContentsAsDecimal());
        assertArrayEquals(digits, Arrays.copyOf(b.getCharArray(), b.length()));
    }

    static ObjectPool<byte[]> pool() {
        // A pool of capacity 2 whose create makes an empty array, so an acquire that builds a new
        // object can be told apart from one that hands back a released buffer.
        return new ObjectPool<byte[]>(2, null) {
            @Override protected byte[] create() { return new byte[0]; }
        };
    }

    @Test
    public void pooledStreamServesBufferThenSourceAndReturnsBuffer() throws Exception {
        ObjectPool<byte[]> pool = pool();
        byte[] head = "xABC".getBytes();
        // The stream first serves bytes 1 to 3 of head, which are ABC, and then the wrapped
        // source.
        PooledInputStream in = new PooledInputStream(pool, new ByteArrayInputStream("DEF".getBytes()), head, 1, 4);
        // markSupported is false while buffered bytes remain and true once they are used up.
        assertFalse(in.markSupported());
        byte[] got = new byte[10];
        // A read of 10 returns only the 3 buffered bytes and does not run on into the source; the
        // next read comes from the source.
        assertEquals(3, in.read(got, 0, 10));
        assertEquals('D', in.read());
        assertTrue(in.markSupported());
        in.close();
        // After close the buffer has gone back to the pool once only: the first acquire returns it
        // and the second makes a new array.
        assertSame(head, pool.acquire());
        assertNotSame("given back once only", head, pool.acquire());

        pool = pool();
        in = new PooledInputStream(pool, new ByteArrayInputStream("DEFGH".getBytes()), head, 0, 4);
        // skip(2) stays inside the buffer. skip(5) takes the 2 remaining buffered bytes plus 3
        // from the source, leaving G next. Using up the buffer by skipping returns it to the pool
        // without close.
        assertEquals(2, in.skip(2));
        assertEquals(2 + 3, in.skip(5));
        assertEquals('G', in.read());
        assertSame(head, pool.acquire());
    }

    @Test
    public void poolMadeWithoutArgumentsKeepsReleasedItems() {
        ObjectPool<byte[]> pool = new ObjectPool<byte[]>() {
            @Override protected byte[] create() { return new byte[1]; }
        };
        byte[] made = pool.acquire();
        pool.release(made);
        assertSame(made, pool.acquire());
    }

    @Test
    public void prettyPrinterIndentsTwoSpacesPerLevel() throws Exception {
        StringWriter w = new StringWriter();
        JsonGenerator g = new JsonFactory().createJsonGenerator(w);
        PrettyPrinter pp = new PrettyPrinter();
        // Each write starts a new line and indents two spaces per level: level 0 gives only the
        // line separator, level 2 gives four spaces and level 40 gives eighty.
        pp.write(g, 0);
        g.writeRaw("|");
        pp.write(g, 2);
        g.writeRaw("|");
        pp.write(g, 40);
        g.flush();
        String nl = System.lineSeparator();
        // new char[80] with its zero chars replaced by spaces builds the 80-space indent.
        assertEquals(nl + "|" + nl + "    |" + nl + new String(new char[80]).replace('\0', ' '), w.toString());
        assertFalse(pp.isFinished());
    }

    @Test
    public void readContextPathAndCommaRule() {
        // A root context never needs a comma and prints as /.
        JsonReadContext root = new JsonReadContext(null, 0, 1, 0);
        assertFalse(root.needsComma());
        assertFalse("root never", root.needsComma());
        assertEquals("/", root.toString());
        // An array context prints its next index, [0] before the first value. needsComma is false
        // for the first value and true for the second, which moves the index to [1].
        JsonReadContext arr = root.startArray(1, 1);
        assertEquals("[0]", arr.toString());
        assertFalse(arr.needsComma());
        assertTrue(arr.needsComma());
        assertEquals("[1]", arr.toString());
        // An object context prints {?} until a name is set, then prints the name quoted, with
        // inner quotes escaped.
        JsonReadContext obj = arr.startObject(1, 5);
        assertEquals("{?}", obj.toString());
        obj.name = "na\"me";
        assertEquals("{\"na\\\"me\"}", obj.toString());
        assertSame(arr.parent, root);
        // Starting a child again from the same parent reuses the spare child object, reset to
        // index 0 with no pending comma.
        JsonReadContext again = arr.startArray(2, 1);
        assertSame("spare child reused", obj, again);
        assertEquals("[0]", again.toString());
        assertFalse(again.needsComma());
    }

    @Test
    public void errorMessageCarriesLocation() {
        JsonLocation at = new JsonLocation("src", 10, 2, 5);
        NumberFormatException cause = new NumberFormatException();
        DataParseException e = new DataParseException("bad", at, cause);
        assertEquals("bad\n at [Source: src; line: 2, column: 5]", e.getMessage());
        assertSame(cause, e.getCause());
        assertEquals("app.game.DataParseException: bad\n at [Source: src; line: 2, column: 5]", e.toString());
        // A null message prints as N/A, and without a location the message stays as given and the
        // cause is null.
        assertEquals("N/A\n at [Source: src; line: 2, column: 5]", new DataParseException(null, at).getMessage());
        assertEquals("bad", new DataParseException("bad").getMessage());
        assertNull(new DataParseException("bad", at).getCause());
    }
}
