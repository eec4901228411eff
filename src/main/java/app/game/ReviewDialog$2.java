package app.game;

import android.view.View;

public final class ReviewDialog$2 implements View.OnClickListener {
	
	private ReviewDialog review;

	public ReviewDialog$2(ReviewDialog reviewDialog) {
		review = reviewDialog;
	}

	/**
	 * "Review": isReviewed is stored and "Reviewed" recorded only when a target exists. Opening
	 * the store and dismissing happen in every case.
	 */
	@Override
	public void onClick(View dialog) {
		if (review.request != null) {
			ReviewDialog.Request request = review.request;
			if (request.target != null) {
				Platform.RemoveAdsChoice removeAds = request.target;
				PrefsStore.preferences.putBoolean("isReviewed", true);
				PrefsStore.preferences.flush();
				HomeScreen.getEventParams(removeAds.screen).put(HomeScreen.getReviewTag(removeAds.screen), "Reviewed");
				removeAds.screen.services.navigator.logEventWithParams("mainScreen", HomeScreen.getEventParams(removeAds.screen));
			}
		}
		AppUtils.openStore(review.activity, review.requestCode, review.appPackage);
		review.dialog.dismiss();
	}
}
