package app.game;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Button;

import com.flurry.android.FlurryAgent;
import com.dalnotix.bbshoot_30108895.MainActivity;
import com.dalnotix.bbshoot_30108895.R;

import java.util.HashMap;

/**
 * Platform hooks for the game: messages, dialogs, package checks, app sharing and event logging.
 */
public final class AppPromoter implements Platform{
    /*
     * Parent activity of this application
     */
    MainActivity activity;
    
    /*
     * Boolean to check the ads removal status for the app
     */
    boolean adsRemoved;
    
    /**
     * Constructor to initialize the activity of this application
     * @param activity parent activity
     */
    public AppPromoter(final MainActivity activity) {
        this.activity = activity;
        
        // adsRemoved is read on the UI thread, so it may not be set yet when the constructor
        // returns; until then it holds false.
        final AppPromoter mPlatform = this;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mPlatform.adsRemoved = 
                        AppUtils.isAdsRemoved(activity, false);
            }
        };
        AppUtils.runOnUiThread(activity, runnable);      
    }

    /**
     * Shows a message
     * @param message the message to be shown
     */
    @Override
    public final void showToast(final String message) {
        AppUtils.showMessage(activity, message);
    }
    
    /**
     * Closes current activity
     */
    @Override
    public final void closeActivity() {
        activity.finish();
    }
    
    /**
     * Shows the review dialog for the given target
     * @param target the screen that asked for the review
     */
    @Override
    public final void showReviewDialog(final ReviewTarget target) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ReviewDialog dialog = new ReviewDialog(activity, "",
                        1, "");   
                
                // Here "this" is the Runnable, not the AppPromoter.
                dialog.request = new ReviewDialog.Request(this, target);
                // The dialog must be shown before its buttons are fetched, because AlertDialog
                // creates them only on show; before that, getButton returns null.
                dialog.dialog.show();
                
                Button posButton = dialog.dialog.getButton(
                                DialogInterface.BUTTON_POSITIVE);
                // Setting the listener directly on the button replaces the dialog's own click
                // handling, so the button no longer dismisses the dialog by itself.
                posButton.setOnClickListener(new ReviewStoreListener(dialog));
                
                Button negButton = dialog.dialog.getButton(
                                DialogInterface.BUTTON_NEGATIVE);
                negButton.setOnClickListener(new ReviewLaterListener(dialog));
            }
        };
        
        AppUtils.runOnUiThread(activity, runnable);
    }

    /**
     * Checks if the package is already aboard the device or not
     * @param packageName unique name of the package
     * @return boolean showing if the package is installed of not
     */
    @Override
    public final boolean isPackageInstalled(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that case maps to false.
            activity.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Installs package to remove ad
     * @param packageName unique name of the package 
     */
    @Override
    public final void installPackage(final String title, final String message, 
            final String appName, final String packageName,
            final InstallCallback installCallback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {            
                InstallDialog installDialog = new InstallDialog(activity,
                        title, message, appName, packageName);
                
                PlatformCallback callback = new PlatformCallback() {
                    @Override
                    public void onAccept() {
                        // installCallback is not checked for null, so a caller must pass one if
                        // the user can accept.
                        installCallback.onAccept();
                    }
                };
                
                installDialog.callback = callback;
                
                installDialog.dialog.show();
                Button posButton = 
                        installDialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                
                // Both values are written and flushed as soon as the dialog appears, before either
                // button is pressed.
                PrefsStore.getInstance();
                PrefsStore.preferences.putBoolean("isInstalling", true);
                PrefsStore.preferences.flush();
                PrefsStore.getInstance();
                PrefsStore.preferences.putString("packageName", 
                        installDialog.packageName);
                PrefsStore.preferences.flush();
                posButton.setOnClickListener(installDialog.new PositiveListener());
                
                Button negButton = 
                        installDialog.dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                
                negButton.setOnClickListener(installDialog.new NegativeListener());
            }
        };
        
        AppUtils.runOnUiThread(activity, runnable);
    }

    /**
     * Shares this application
     */
    @Override
    public final void shareApp() {
        // Unlike the dialogs, this is not posted to the UI thread; it runs on the calling thread.
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.TEXT",
                activity.getString(R.string.share_via_msg));
        activity.startActivity(Intent.createChooser(intent, "Share Via.."));
    }

    /**
     * Logs an event to Flurry agent
     * @param param name of the event
     */
    @Override
    public final void logEvent(String param) {
        FlurryAgent.logEvent(param);
    }
    
    /**
     * Logs events and parameters to Flurry agent
     * @param event event string
     * @param params parameters of the event
     */
    @Override
    public final void logEventWithParams(String event,
            HashMap<String, String> params) {
        FlurryAgent.logEvent(event, params);
    }
    
    /**
     * Shows dialog for asking for update
     */
    @Override
    public final void showUpdatePrompt() {     
        
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                UpdateDialog updateDialog = new UpdateDialog(activity);
                
                // Accepting the update prompt triggers no extra action here.
                PlatformCallback callback = new PlatformCallback() {

                    @Override
                    public void onAccept() {
                    }
                    
                };
                
                updateDialog.callback = callback;
                
                updateDialog.dialog.show();
                Button posButton = 
                        updateDialog.dialog.getButton(
                                DialogInterface.BUTTON_POSITIVE);
                posButton.setOnClickListener(new UpdateMarketListener(updateDialog));
                
                Button negButton = 
                        updateDialog.dialog.getButton(
                                DialogInterface.BUTTON_NEGATIVE);
                
                negButton.setOnClickListener(new UpdateDismissListener(updateDialog));
            }          
        };
        
        AppUtils.runOnUiThread(activity, runnable);
    }
}
