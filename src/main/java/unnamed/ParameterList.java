/*
 * Keeps context parameters in a list and copies them into a Vector on request.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

final class ParameterList {
    final List<ContextParameter> parameters = new ArrayList<ContextParameter>();

    /**
     * Builds a new Vector from the list as it is now; later changes to the list do not reach a
     * Vector already returned.
     */
    Vector toVector() {
        return new Vector<ContextParameter>(parameters);
    }
}
