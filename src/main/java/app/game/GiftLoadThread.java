/*
 * Background thread that fetches gift data for one id, wraps each returned string in a Gift and
 * hands the list to the listener on this thread.
 */
package app.game;

import java.util.ArrayList;
import java.util.List;

public final class GiftLoadThread extends Thread {
    public GiftManager listener = null;
    private GiftDataClient client;
    private String giftId;

    public GiftLoadThread(String giftId, GiftDataClient client) {
        this.giftId = giftId;
        this.client = client;
    }

    @Override
    public final void run() {
        try {
            // Any exception, including a response with no giftList, ends the thread silently
            // without calling the listener.
            GiftDataResponse response = this.client.newGiftDataRequest(giftId).execute();
            List<String> list = response.giftList;

            ArrayList<Gift> gifts = new ArrayList();
            for (int i = 0; i < list.size(); i++) {
                Gift gift = new Gift(list.get(i));
                gifts.add(gift);
            }

            if (listener != null) {
                listener.onGiftsLoaded(gifts);
            }
        } catch (Exception e) {

        }
    }
}
