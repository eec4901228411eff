/*
 * Click handler for the "later" choice: adds a "Later" entry to the owner's extras and logs a
 * "Remove Ads" event with Flurry. It then calls onAccept on the owner's callback if one is set and
 * dismisses the owner's dialog.
 */
package app.game;

import android.view.View;

import com.flurry.android.FlurryAgent;

final class UpdateDismissListener implements android.view.View.OnClickListener {
    private UpdateDialog owner;

    UpdateDismissListener(UpdateDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void onClick(View view) {
        owner.extras.put("Later", "Later");
        FlurryAgent.logEvent("Remove Ads", owner.extras);
        if (owner.callback != null)
            owner.callback.onAccept();
        owner.dialog.dismiss();
    }
}
