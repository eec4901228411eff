/*
 * Builds, without showing, a review dialog whose message is the title placed between two string
 * resources and rendered as HTML. Both buttons get null listeners here, and the dialog cannot be
 * cancelled, so only a listener attached later can close it. ReviewStoreListener reads its
 * request, requestCode, appPackage, activity and dialog fields.
 */
package app.game;

import android.app.AlertDialog;
import android.text.Html;

import com.dalnotix.bbshoot_30108895.MainActivity;
import com.dalnotix.bbshoot_30108895.R;

/**
 * Dialog asking the user to review the app.
 */
public final class ReviewDialog {
	
	/**
	 * Pairs a review target with an owner runnable; ReviewStoreListener reads only the target.
	 */
	public static final class Request {
		public final Platform.ReviewTarget target;
		private Runnable owner;

		public Request(Runnable owner,
				Platform.ReviewTarget target) {
			this.owner = owner;
			this.target = target;
		}
	}

	private static final String POSITIVE_LABEL = "Review";
	private static final String NEGATIVE_LABEL = "May be later";
	private final String title;
	public Request request;
	int requestCode;
	String appPackage;
	final MainActivity activity;
	public AlertDialog dialog;

	public ReviewDialog(final MainActivity activity, String title, int requestCode, String appPackage) {
		this.activity = activity;
		this.title = title;
		this.requestCode = requestCode;
		this.appPackage = appPackage;

		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setTitle(title);
		builder.setMessage(Html.fromHtml(String.format(this.activity
				.getString(R.string.review_msg_start) + title
				+ this.activity.getString(R.string.review_msg_end), "")));
		// With cancelable false, the back key and outside taps do not close the dialog.
		builder.setCancelable(false).setPositiveButton(POSITIVE_LABEL, null)
				.setNegativeButton(NEGATIVE_LABEL, null);
		dialog = builder.create();
	}
}
