/*
 * Response body whose jsonDetails string holds the raw ad-settings JSON text.
 */
package app.game;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class AdDetailsResponse extends GenericJson {

    @Key
    public String jsonDetails;

    @Key
    private String pkgName;

}
