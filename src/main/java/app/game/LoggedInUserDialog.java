/*
 * Shows a prompt that cannot be cancelled, naming the signed-in user with their profile picture,
 * and lets them either sign out to switch accounts or continue the pending share action. One
 * shared instance is reused, and forUser swaps in the user before it is shown.
 */
package app.game;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.ProfilePictureView;
import com.dalnotix.library.facebook.FacebookShare;

public final class LoggedInUserDialog extends BaseDialogFragment implements DialogInterface.OnClickListener {
	private static LoggedInUserDialog instance;
	private static GraphUser user;
	
	/**
	 * Must run before onCreateDialog, which reads the static user.
	 */
	public static LoggedInUserDialog forUser(GraphUser user) {
		if (instance == null) {
			instance = new LoggedInUserDialog();
		}
		LoggedInUserDialog.user = user;
		return instance;
	}
	
	@Override
	public final Dialog onCreateDialog() {
		final ProfilePictureView view = new ProfilePictureView(getActivity());
		view.setProfileId(user.getId());

		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Currently Logged in as " + user.getName());
		builder.setView(view);
		builder.setMessage("Would you like to continue ?");
		builder.setPositiveButton("Change User", this);
		builder.setNegativeButton("Continue", this);

		return builder.create();
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		cancelled = false;
		// Back presses and outside taps then cannot dismiss it, so the user has to pick a button.
		if (dialog != null) dialog.setCancelable(false);
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The host activity must be a FacebookShare.
		FacebookShare share = (FacebookShare) getActivity();
		switch(which) {
		case DialogInterface.BUTTON_POSITIVE:
			Session.getActiveSession().closeAndClearTokenInformation();
			Session.setActiveSession(null);
			share.signOut();
			// Marks that a new sign-in is expected after signing out.
			share.userChangePending = true;
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			share.startAction(FacebookShare.action);
			break;
		default:
			break;
		}
		dismissDialog(false);
	}
}
