package app.game;

import android.view.View;

/**
 * Click handler for a gift prompt's download button; it opens the store page for the gift's
 * package and leaves the dialog open.
 */
final class GiftDownloadListener implements View.OnClickListener {
	private GiftManager manager;
	private final Gift gift;

	GiftDownloadListener(GiftManager giftManager, final Gift gift,
			final PromptHandler handler) {
		this.manager = giftManager;
		this.gift = gift;
	}

	@Override
	public void onClick(View view) {
		AppUtils.openStore(manager.activity,
                -1, gift.packageName);
	}
}
