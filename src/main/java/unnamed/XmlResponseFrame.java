package unnamed;

import java.util.HashMap;

/**
 * A reply carried as named attributes.
 */
public final class XmlResponseFrame extends ResponseFrame {
    public final HashMap<String, String> attributes = new HashMap<String, String>();

    public String getAttribute(String name) {
        return attributes.get(name);
    }
}
