package app.game;

import java.util.HashMap;

/**
 * Platform hooks the game calls on the Android side.
 */
public interface Platform {
    void showToast(String message);

    void closeActivity();

    void showReviewDialog(ReviewTarget target);

    boolean isPackageInstalled(String packageName);

    void installPackage(String title, String message, String appName, String packageName, InstallCallback installCallback);

    void shareApp();

    void logEvent(String event);

    void logEventWithParams(String event, HashMap<String, String> params);

    void showUpdatePrompt();

    /** Called when a dialog's choice is done. */
    interface PlatformCallback {
        void onAccept();
    }

    /** The home screen that asked for the review prompt. */
    final class ReviewTarget {
        public HomeScreen screen;
        public PrefsStore data;

        public ReviewTarget(HomeScreen screen, PrefsStore data) {
            this.screen = screen;
            this.data = data;
        }
    }
}
