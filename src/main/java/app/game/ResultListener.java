/*
 * Handles the outcome of the Facebook share started on RemoveAdsScreen. A null or empty result
 * writes a flag and the current wall-clock milliseconds to PrefsStore, each flushed on its own,
 * then shows a success toast. Any other string shows a failure toast instead. Both paths add one
 * entry to the screen's shareData and log that whole map as "Share to remove".
 */
package app.game;

final class ResultListener implements ResultCallback {
    private RemoveAdsScreen screen;

    ResultListener(RemoveAdsScreen screen) {
        this.screen=screen;

    }

    public final void onResult(String result) {
        // An empty result means the post went through
        if (result == null || result.equalsIgnoreCase("")) {
            PrefsStore.getInstance();
            PrefsStore.preferences.putBoolean("stopFortwoHour", true);
            PrefsStore.preferences.flush();
            PrefsStore.getInstance();
            long currentTime = System.currentTimeMillis();
            PrefsStore.preferences.putLong("currentTime", currentTime);
            PrefsStore.preferences.flush();
            RemoveAdsScreen.getShareData(this.screen).put("Share Fail", "Fail");
            RemoveAdsScreen.getServices(this.screen).platform.showToast("Posted successfully on Facebook.");
        } else {
            RemoveAdsScreen.getShareData(this.screen).put("Share Success", "Fail");
            RemoveAdsScreen.getServices(this.screen).platform.showToast("Failed to post on Facebook...Try again");
        }
        RemoveAdsScreen.getServices(this.screen).platform.logEventWithParams("Share to remove", RemoveAdsScreen.getShareData(this.screen));
    }
}
