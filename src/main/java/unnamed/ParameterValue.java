package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A parameter in Java form; type says which value field holds it (0 string, 1 int, 2 list, 3 map,
 * 4 double).
 */
public final class ParameterValue {
    public int type;
    public String stringValue;
    public int intValue;
    public ArrayList arrayValue;
    public HashMap mapValue;
    public double doubleValue;
}
