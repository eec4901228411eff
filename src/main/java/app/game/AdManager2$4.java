package app.game;

import android.app.AlertDialog;
import android.view.View;

final class AdManager2$4 implements View.OnClickListener {
	private AdManager2 manager;
	private final AlertDialog dialog;

	AdManager2$4(AdManager2 adManager, AlertDialog alertDialog,
			final PromptHandler administrator) {
		this.manager = adManager;
		this.dialog = alertDialog;
	}

	/**
	 * Only closes the dialog; nothing about the choice is recorded.
	 */
	@Override
	public void onClick(final View different) {
		dialog.dismiss();
	}
}
