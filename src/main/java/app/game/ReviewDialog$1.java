package app.game;

import android.view.View;

public final class ReviewDialog$1 implements View.OnClickListener {
	private ReviewDialog review;

	public ReviewDialog$1(ReviewDialog reviewDialog) {
		this.review = reviewDialog;
	}

	/**
	 * "May be later": records "Not Reviewed" and returns to the main screen only when a request
	 * with a target exists. It always dismisses.
	 */
	@Override
	public void onClick(View dialog) {
		if (review.request != null) {
			ReviewDialog.Request request = review.request;
			if (request.target != null) {
				Platform.RemoveAdsChoice removeAds = request.target;
				HomeScreen.getEventParams(removeAds.screen).put(HomeScreen.getReviewTag(removeAds.screen), "Not Reviewed");
				removeAds.screen.services.navigator.logEventWithParams("mainScreen", HomeScreen.getEventParams(removeAds.screen));
			}
		}
		review.dialog.dismiss();
	}
}
