package app.game;

import com.dalnotix.bbshoot_30108895.MainActivity;

/**
 * Holds the activity and creates an ActivityHelper for it when constructed.
 */
public final class ScreenHelper {
	private MainActivity activity;
	private ActivityHelper helper;

	public ScreenHelper(MainActivity activity) {
		this.activity = activity;
		helper = new ActivityHelper(activity);
	}
}
