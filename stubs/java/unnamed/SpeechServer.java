package unnamed;

import java.util.List;

/**
 * Stand-in for the remote speech server the kit reaches at host:port. It answers in-process:
 * a recognition gets the text the stand-in was given, a query gets the given status, and a text to
 * speak gets silent audio.
 */
public final class SpeechServer {
    public static String recognitionText = "hello";
    public static String queryStatus = "ok";

    public final String host;
    public final int port;

    public SpeechServer(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public XmlResponseFrame recognize(byte[] audio, String language) {
        XmlResponseFrame frame = new XmlResponseFrame();
        frame.attributes.put("text", recognitionText);
        return frame;
    }

    public XmlResponseFrame query(String grammar, List commands) {
        XmlResponseFrame frame = new XmlResponseFrame();
        frame.attributes.put("status", queryStatus);
        return frame;
    }

    public byte[] synthesize(String text, String language) {
        return new byte[text.length() * 320];
    }
}
