package app.game;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;

import java.io.File;

/**
 * Builds and shows the prompt for currentAd. It calls dialog.show, so it has to run on the UI
 * thread.
 */
public final class GiftPrompt implements Runnable {
	private GiftManager manager;

	public GiftPrompt(GiftManager adManager, final PromptHandler administrator) {
		this.manager = adManager;
	}

	@Override
	public void run() {
		GiftManager adManager = manager;
		Gift gift = adManager.currentAd;
		// The gift name is wrapped in h1 and rendered as HTML.
		Object string = Html.fromHtml(new StringBuilder(
				"<h1>").append(gift.name).append("</h1>").toString());
		AlertDialog.Builder builder = new AlertDialog.Builder(adManager.activity);
		Context activity = adManager.activity;
		String str = gift.fileName;
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(activity.getFilesDir().getAbsolutePath());
		stringBuilder.append("/");
		stringBuilder.append(str);
		Object file = new File(stringBuilder
				.toString());
		// The icon is read from files directory/gift file name. If the file is missing, the drawable
		// gets a null bitmap and shows nothing.
		if (!((File) file).exists()) {
			file = null;
		} else {
			stringBuilder = new StringBuilder();
			stringBuilder.append(
					activity.getFilesDir().getAbsolutePath())
					.append("/")
					.append(
							str);
			file = BitmapFactory.decodeFile(stringBuilder
					.toString());
		}
		// A found image is scaled to 100 by 100 pixels.
		builder.setTitle((CharSequence) string).setMessage(gift.message)
				.setIcon(new BitmapDrawable(
						adManager.activity.getResources(),
						file == null ? null : Bitmap.createScaledBitmap((Bitmap) file, 100, 100, true)));
		builder
				.setPositiveButton(GiftManager.DOWNLOAD_LABEL, null)
				.setNegativeButton(GiftManager.LATER_LABEL, null).setCancelable(
						false);
		AlertDialog dialog = builder.create();
		dialog.show();
		// -1 and -2 are the positive and negative buttons. getButton only returns them after show,
		// and these listeners replace the default close-on-click.
		dialog.getButton(-1)
				.setOnClickListener(
                        new GiftDownloadListener(adManager, gift,
								null));
		dialog.getButton(-2)
				.setOnClickListener(
                        new GiftLaterListener(adManager, dialog,
								null));
	}
}
