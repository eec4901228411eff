/*
 * Builds a non-cancelable AlertDialog without showing it: a fixed title, an HTML message, the app
 * icon, and "Check For Update" and "Cancel" buttons. The activity, its package name, an extras map
 * and an optional callback are kept in package fields. UpdateDismissListener and
 * UpdateMarketListener read these fields when they handle a click.
 */
package app.game;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.Spanned;

import com.dalnotix.bbshoot_30108895.MainActivity;
import com.dalnotix.bbshoot_30108895.R;

import java.util.HashMap;

public final class UpdateDialog {

    final MainActivity                      activity;
    /**
     * Parameters that UpdateDismissListener adds a "Later" entry to before logging them as an
     * analytics event.
     */
    HashMap<String, String> extras;
    protected String                        packageName;
    AlertDialog                             dialog;

    Platform.PlatformCallback               callback;

    UpdateDialog(MainActivity activity) {
        extras = new HashMap();
        packageName = activity.getPackageName();

        this.activity = activity;
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        builder.setTitle("COMING SOON..");
        
        // The format string has no specifiers, so the extra empty argument leaves the text
        // unchanged, and Html.fromHtml turns the br tag into a line break.
        Spanned message = Html.fromHtml(String.format("New Tournament mode available in the next version v1.7.<br> Enjoy playing the new world tournament and support your team.",
                        ""));
        
        builder.setMessage(message);
        android.content.res.Resources resource = activity.getResources();
        // The launcher icon is decoded into a bitmap and wrapped as a drawable for the title bar.
        Bitmap bitmap = BitmapFactory.decodeResource(resource, R.drawable.icon);
        BitmapDrawable bitmapdrawable = new BitmapDrawable(bitmap);
        builder.setIcon(bitmapdrawable);
        // With null listeners, either button only dismisses the dialog, because AlertDialog closes
        // itself after a button click.
        builder.setPositiveButton("Check For Update", null);
        builder.setNegativeButton("Cancel", null);
        // Non-cancelable means the back key and outside touches do not close the dialog, so only a
        // button can close it.
        builder.setCancelable(false);
        // create builds the dialog without showing it; show must be called on dialog separately.
        dialog = builder.create();
    }


}
