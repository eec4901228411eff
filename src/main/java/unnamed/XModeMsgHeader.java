/*
 * Holds the fixed fields of a message header (protocol, version, command and length), built either
 * from given values or by parsing a byte array.
 */
package unnamed;

import app.game.Logger;
import app.game.LoggerFactory;

public class XModeMsgHeader {
    static final Logger log = LoggerFactory.getLogger(XModeMsgHeader.class);
    public byte protocol;
     byte version;
    public short cmd;
    public int length;

    public XModeMsgHeader(byte protocol, byte version, short cmd, int length) {
        if (log.isDebugEnabled()) {
            log.debug("Constructing XModeMsgHeader(protocol=" + protocol + ", version=" + version + ", cmd=" + cmd + ", len=" + length + ")");
        }
         this.protocol = protocol;
         this.version = version;
         this.cmd = cmd;
         this.length = length;
     }
    
    public XModeMsgHeader(byte[] bytes) {
        if (log.isDebugEnabled()) {
            log.debug("Constructing XModeMsgHeader(byte[])");
            log.debugBytes(bytes);
        }
        // Bytes 0 and 1 are read directly; cmd and length are read through ByteUtils from offsets
        // 2 and 4 of the same array.
        this.protocol = bytes[0];
        this.version = bytes[1];
        this.cmd = ByteUtils.readShort(bytes, 2);
        this.length = ByteUtils.readInt(bytes, 4);
    }
}
