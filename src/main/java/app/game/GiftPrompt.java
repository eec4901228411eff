package app.game;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.Spanned;

import java.io.File;

/**
 * Builds and shows the prompt for currentGift. It calls dialog.show, so it has to run on the UI
 * thread.
 */
public final class GiftPrompt implements Runnable {
	private GiftManager manager;

	public GiftPrompt(GiftManager giftManager, final PromptHandler handler) {
		this.manager = giftManager;
	}

	@Override
	public void run() {
		Gift gift = manager.currentGift;
		// The gift name is wrapped in h1 and rendered as HTML.
		Spanned title = Html.fromHtml(new StringBuilder(
				"<h1>").append(gift.name).append("</h1>").toString());
		AlertDialog.Builder builder = new AlertDialog.Builder(manager.activity);
		Context activity = manager.activity;
		String fileName = gift.fileName;
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(activity.getFilesDir().getAbsolutePath());
		stringBuilder.append("/");
		stringBuilder.append(fileName);
		File file = new File(stringBuilder
				.toString());
		// The icon is read from files directory/gift file name. If the file is missing, the drawable
		// gets a null bitmap and shows nothing.
		Bitmap icon;
		if (!file.exists()) {
			icon = null;
		} else {
			stringBuilder = new StringBuilder();
			stringBuilder.append(
					activity.getFilesDir().getAbsolutePath())
					.append("/")
					.append(
							fileName);
			icon = BitmapFactory.decodeFile(stringBuilder
					.toString());
		}
		// A found image is scaled to 100 by 100 pixels.
		builder.setTitle(title).setMessage(gift.message)
				.setIcon(new BitmapDrawable(
						manager.activity.getResources(),
						icon == null ? null : Bitmap.createScaledBitmap(icon, 100, 100, true)));
		builder
				.setPositiveButton(GiftManager.DOWNLOAD_LABEL, null)
				.setNegativeButton(GiftManager.LATER_LABEL, null).setCancelable(
						false);
		AlertDialog dialog = builder.create();
		dialog.show();
		// getButton only returns the buttons after show, and these listeners replace the default
		// close-on-click.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE)
				.setOnClickListener(
                        new GiftDownloadListener(manager, gift,
								null));
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
				.setOnClickListener(
                        new GiftLaterListener(manager, dialog,
								null));
	}
}
