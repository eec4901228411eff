/*
 * Builds an alert dialog for one randomly picked tip from a TipList. The dialog shows the tip's
 * title as an HTML heading, its message, and its icon scaled to 60 by 60.
 */
package app.game;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.Spanned;

import com.dalnotix.bbshoot_30108895.MainActivity;

public final class RandomTipDialog {
	private Spanned title;
	private String message;
	private String url;
	private int iconResId;
	private AlertDialog dialog;

	private final MainActivity activity;

	private boolean shown;

	public RandomTipDialog (final MainActivity activity, final String config, final String language, final boolean performRandomization) {

		this.activity = activity;
		this.shown = false;

		final TipList gameTips = new TipList(activity, config, language);
		// With no icons the constructor returns early, leaving title, message, url and dialog
		// null.
		if (gameTips.icons.size() - 1 < 0) {
			return;
		}

		// Math.random is below 1, so the index stays within 0..size-1. With 4 icons, 0.9 gives
		// index 3. The titles, urls and messages lists are read at the same index.
		final int index = (int) (gameTips.icons.size() * Math.random());
		final String titleStr = gameTips.titles.get(index);
		final String urlStr = gameTips.urls.get(index);
		final String iconStr = gameTips.icons.get(index);
		final String msgStr = gameTips.messages.get(index);

		this.title = Html.fromHtml("<h1>" + titleStr + "</h1>");
		this.url = urlStr;
		this.iconResId = AppUtils.getResourceId(activity, iconStr);
		this.message = msgStr;

		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);

		 Bitmap originalBitmap = BitmapFactory.decodeResource(activity.getResources(), iconResId);
		 Bitmap resizedBitmap = Bitmap.createScaledBitmap(originalBitmap, 60, 60, true);

		dialogBuilder.setTitle(title)
			.setMessage(message)
			.setIcon(new BitmapDrawable(resizedBitmap));

		// Both buttons have null listeners, and the dialog cannot be cancelled.
		dialogBuilder.setPositiveButton("Download", null)
			.setNegativeButton("Later", null)
			.setCancelable(false);

		this.dialog = dialogBuilder.create();
	}


}
