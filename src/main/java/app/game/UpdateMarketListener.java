/*
 * Click handler that opens the app's store listing through a market URI built from the owner's
 * package name. It then calls onAccept on the owner's callback if one is set and dismisses the
 * owner's dialog.
 */
package app.game;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dalnotix.bbshoot_30108895.MainActivity;

// ============================================================================

final class UpdateMarketListener implements android.view.View.OnClickListener {

    private UpdateDialog owner;

    // =========================================================================

    UpdateMarketListener(UpdateDialog dialog) {
        owner = dialog;
    }

    // =========================================================================

    @Override
    public final void onClick(View view) {
        android.net.Uri uri = Uri.parse((new StringBuilder("market://details?id=")).append(owner.packageName).toString());
        MainActivity activity = owner.activity;
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        // If no activity handles the URI, the failure is printed and the dialog still closes.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        // This runs whether or not the store activity started, so onAccept does not mean the store
        // page actually opened.
        if (owner.callback != null)
            owner.callback.onAccept();
        owner.dialog.dismiss();
    }
}
