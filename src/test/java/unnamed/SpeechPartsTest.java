/*
 * Tests that XModeMsgHeader reads its fields from eight bytes or takes them from its other
 * constructor, and that calling SpeechPrompt.startPrompt() twice starts the recognizer only once.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpeechPartsTest {

    @Test
    public void headerReadsItsFieldsFromTheBytes() {
        // Bytes 0x01,0x02 give cmd 0x0102 and bytes 0,0,0x01,0x00 give length 256, so both are
        // read most significant byte first.
        XModeMsgHeader header = new XModeMsgHeader(new byte[] {7, 2, 0x01, 0x02, 0, 0, 0x01, 0x00});
        assertEquals(7, header.protocol);
        assertEquals(2, header.version);
        assertEquals(0x0102, header.cmd);
        assertEquals(256, header.length);
        header = new XModeMsgHeader((byte) 1, (byte) 3, (short) 9, 40);
        assertEquals(1, header.protocol);
        assertEquals(3, header.version);
        assertEquals(9, header.cmd);
        assertEquals(40, header.length);
    }

    @Test
    public void promptStartsOnce() {
        final int[] starts = {0};
        SpeechPrompt prompt = new SpeechPrompt();
        prompt.recognizer = (callback, listener) -> starts[0]++;
        prompt.startPrompt();
        prompt.startPrompt();
        assertEquals(1, starts[0]);
    }
}
