/*
 * Static helpers that the platform classes call with the activity or a context. They cover thread
 * dispatch, installed-package and store access, metadata and preference reads, toasts, drawable
 * lookup and network checks. No method keeps state. A missing package, a missing store app or a
 * failed stream close is caught and becomes a printed trace or a null result rather than an
 * exception.
 */
package app.game;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.dalnotix.bbshoot_30108895.MainActivity;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Static Android helpers shared by the platform classes.
 */
public final class AppUtils {
    private AppUtils() {}

    public static void runOnUiThread(MainActivity activity, Runnable runnable) {
        activity.runOnUiThread(runnable);
    }

    public static void runInBackground(MainActivity activity, Runnable runnable) {
        // Each call starts a new thread, and nothing keeps a handle to it or joins it.
        new Thread(runnable).start();
    }

    /** The package names installed on the device. */
    public static ArrayList getInstalledPackages(MainActivity activity) {
        ArrayList<String> names = new ArrayList<String>();
        // Flag 0 asks for the plain list with no extra data, and only each entry's package name is
        // kept.
        List<ApplicationInfo> apps = activity.getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo app : apps) {
            names.add(app.packageName);
        }
        return names;
    }

    /** Opens the store page of the package; an empty package means this app. */
    public static void openStore(MainActivity activity, int requestCode, String packageName) {
        if (packageName == null || packageName.length() == 0) {
            packageName = activity.getPackageName();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        try {
            // A negative requestCode starts the store without expecting a result. Zero or more
            // sends the result back to the activity under that code.
            if (requestCode >= 0) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            // A device with no app for market links lands here. The trace is printed and the call
            // returns normally.
            e.printStackTrace();
        }
    }

    /** Closes the stream if it was opened; a failure to close is only printed. */
    public static void close(Closeable stream) {
        try {
            if (stream != null) stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean isDebuggable(Context context) {
        // Tests the debuggable bit of the application flags.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void log(Context context, String message) {
        Log.d(context.getPackageName(), message);
    }

    public static String getMetaData(Context context, String key) {
        try {
            // GET_META_DATA is required for metaData to be filled. An app with no meta-data
            // entries gives null, so that case and a missing key both return null.
            Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return data == null ? null : data.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Reads the purchase flag from the game's preferences (ads are removed when willShowAdd is false). */
    public static boolean isAdsRemoved(MainActivity activity, boolean defaultValue) {
        // The stored value and its default are both inverted. With nothing stored and defaultValue
        // true, getBoolean returns false and the method returns true. A stored willShowAdd of true
        // returns false whatever the default is.
        return !activity.getSharedPreferences("game_data", Context.MODE_PRIVATE)
                .getBoolean("willShowAdd", !defaultValue);
    }

    public static void showMessage(final Context context, final String message) {
        // Posting to the main looper lets callers on any thread show the toast. It appears after
        // the main thread's current work.
        new android.os.Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static int getResourceId(MainActivity activity, String name) {
        // Only drawables are searched, and an unknown name gives 0.
        return activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Gate before a Facebook share. FacebookShare signs in by itself, so a share can go ahead
     * whenever the network is up.
     */
    public static boolean isLoggedIn(MainActivity activity) {
        return isOnline(activity);
    }

    public static Intent createIntent(Context context, Class<?> cls) {
        return new Intent(context, cls);
    }
}
