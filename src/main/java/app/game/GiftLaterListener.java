package app.game;

import android.app.AlertDialog;
import android.view.View;

/**
 * Click handler for a gift prompt's later button; dismissing the dialog it was given is its only
 * action.
 */
final class GiftLaterListener implements View.OnClickListener {
	private GiftManager manager;
	private final AlertDialog dialog;

	GiftLaterListener(GiftManager giftManager, AlertDialog alertDialog,
			final PromptHandler handler) {
		this.manager = giftManager;
		this.dialog = alertDialog;
	}

	@Override
	public void onClick(final View view) {
		dialog.dismiss();
	}
}
