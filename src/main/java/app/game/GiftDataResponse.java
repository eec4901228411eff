/*
 * Response body holding the list of gift strings for one request.
 */
package app.game;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;

public final class GiftDataResponse extends GenericJson {

    @Key
    public List<String> giftList;

    @Key
    private String giftKey;
}
