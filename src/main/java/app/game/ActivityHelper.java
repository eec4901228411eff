package app.game;

import com.dalnotix.bbshoot_30108895.MainActivity;

/**
 * Holds the activity for ScreenHelper.
 */
final class ActivityHelper {
    final MainActivity activity;

    ActivityHelper(MainActivity activity) {
        this.activity = activity;
    }
}
