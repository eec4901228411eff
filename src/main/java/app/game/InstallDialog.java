/*
 * Wraps an alert dialog whose Install and Later buttons are created with null listeners, plus two
 * inner click listeners. Each listener logs a Flurry event, calls the optional callback and
 * dismisses the dialog. Both share one eventParams map that is never cleared.
 */
package app.game;

import android.app.AlertDialog;
import android.view.View;

import com.dalnotix.bbshoot_30108895.MainActivity;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

/**
 * Offers a promoted game for install. Builds the dialog but does not show it; callers show it and
 * set the buttons' listeners.
 */
public final class InstallDialog {
    final MainActivity activity;
    public AlertDialog dialog;
    public Platform.PlatformCallback callback;
    public HashMap<String, String> eventParams = new HashMap<String, String>();
    public String packageName;

    InstallDialog(MainActivity activity, String title, String message, String appName, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The icon is the resource id found for appName.
        builder.setTitle(title).setMessage(message).setIcon(AppUtils.getResourceId(activity, appName))
                .setPositiveButton("Install", null).setNegativeButton("Later", null).setCancelable(false);
        dialog = builder.create();
    }

    /** "Install": opens the game's store page. */
    final class PositiveListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The shared map is never cleared, so after an earlier Later click this event carries
            // both keys.
            eventParams.put("Install", "Install");
            FlurryAgent.logEvent("Remove Ads", eventParams);
            AppUtils.openStore(activity, -1, packageName);
            if (callback != null)
                callback.onAccept();
            // Listeners set on the buttons replace the default close, so dismiss is called here.
            dialog.dismiss();
        }
    }

    /** "Later": only closes the dialog. */
    final class NegativeListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            eventParams.put("Later", "Later");
            FlurryAgent.logEvent("Remove Ads", eventParams);
            // Later calls onAccept as well, the same callback that Install calls.
            if (callback != null)
                callback.onAccept();
            dialog.dismiss();
        }
    }
}
