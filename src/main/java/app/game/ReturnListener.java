/*
 * Handles the remove-ads purchase result from the billing flow. On success it persists the ad flag
 * and thanks the user; on failure it shows the error text.
 */
package app.game;

/**
 * Receives the purchase outcome for a RemoveAdsScreen; a successful purchase keeps ads off for good.
 */
final class ReturnListener implements TextPayload {
    private RemoveAdsScreen screen;

    ReturnListener(RemoveAdsScreen screen) {
        this.screen = screen;
    }

    public final void onResult(String result) {
        // A null or empty result means success.
        if (result == null || result.equals("")) {
            PrefsStore.getInstance();
            // The flag is saved as false, and flush writes it to storage.
            PrefsStore.preferences.putBoolean("willShowAdd", false);
            PrefsStore.preferences.flush();
            RemoveAdsScreen.getServices(this.screen).platform.showToast("Ads removed. Thank you!");
            RemoveAdsScreen.getServices(this.screen).platform.logEvent("Remove Ads Purchased");
        } else {
            RemoveAdsScreen.getServices(this.screen).platform.showToast("Purchase failed: " + result);
        }
    }
}
