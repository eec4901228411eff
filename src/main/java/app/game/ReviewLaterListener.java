/*
 * Handles the review dialog's later click: logs a mainScreen event marked Not Reviewed for the
 * requesting home screen, then dismisses the dialog.
 */
package app.game;

import android.view.View;

public final class ReviewLaterListener implements View.OnClickListener {
	private ReviewDialog review;

	public ReviewLaterListener(ReviewDialog reviewDialog) {
		this.review = reviewDialog;
	}

	@Override
	public void onClick(View view) {
		// With no request or target nothing is logged, but the dialog still closes.
		if (review.request != null) {
			ReviewDialog.Request request = review.request;
			if (request.target != null) {
				Platform.ReviewTarget target = request.target;
				HomeScreen.getEventParams(target.screen).put(HomeScreen.getReviewTag(target.screen), "Not Reviewed");
				target.screen.services.navigator.logEventWithParams("mainScreen", HomeScreen.getEventParams(target.screen));
			}
		}
		review.dialog.dismiss();
	}
}
