/*
 * Callback that receives the gifts loaded for one request as an untyped list.
 */
package app.game;

import java.util.ArrayList;

public interface GiftListCallback {
     public void onGiftsLoaded(ArrayList gifts);
}
