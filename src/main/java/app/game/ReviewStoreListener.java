package app.game;

import android.view.View;

/**
 * Handles the review button: with a request and target attached it stores isReviewed and logs a
 * Reviewed event for the target's screen, then in every case opens the store page and dismisses
 * the dialog.
 */
public final class ReviewStoreListener implements View.OnClickListener {
	
	private ReviewDialog review;

	public ReviewStoreListener(ReviewDialog reviewDialog) {
		review = reviewDialog;
	}

	@Override
	public void onClick(View view) {
		if (review.request != null) {
			ReviewDialog.Request request = review.request;
			if (request.target != null) {
				Platform.ReviewTarget target = request.target;
				PrefsStore.preferences.putBoolean("isReviewed", true);
				PrefsStore.preferences.flush();
				HomeScreen.getEventParams(target.screen).put(HomeScreen.getReviewTag(target.screen), "Reviewed");
				target.screen.services.navigator.logEventWithParams("mainScreen", HomeScreen.getEventParams(target.screen));
			}
		}
		AppUtils.openStore(review.activity, review.requestCode, review.appPackage);
		review.dialog.dismiss();
	}
}
