package app.game;

import android.view.View;

final class AdManager2$3 implements View.OnClickListener {
	private AdManager2 manager;
	private final Gift gift;

	AdManager2$3(AdManager2 adManager, final Gift gift,
			final PromptHandler administrator) {
		this.manager = adManager;
		this.gift = gift;
	}

	/**
	 * Opens the store page for the gift. The dialog stays open because this listener never
	 * dismisses it.
	 */
	@Override
	public void onClick(View dialog) {
		AppUtils.openStore(manager.activity,
                -1, gift.packageName);
	}
}
