package app.game;

import android.content.Intent;
import android.os.Bundle;

import com.dalnotix.bbshoot_30108895.MainActivity;
import com.dalnotix.library.facebook.FacebookShare;

import java.util.ArrayList;

/**
 * Sends wall and page posts by launching the FacebookShare activity. Both share calls post nothing
 * unless the user is logged in.
 */
public final class FacebookPoster implements ShareService {
    /**
     * The current activity
     */
    public final MainActivity activity;
    
    /**
     * Whether a share is pending
     */
    private boolean pending;
    
    /**
     * Pending share data
     */
    private final ArrayList<String> pendingNames;
    private final ArrayList<String> pendingCaptions;
    private final ArrayList<String> pendingLinks;
    
    FacebookShare.UserCallback facebookCallback;
    
    public FacebookPoster(MainActivity activity, boolean isReviewEnabled) {
        pendingNames = new ArrayList<String>();
        pendingCaptions = new ArrayList<String>();
        pendingLinks = new ArrayList<String>();
        
        this.activity = activity;
        pending = false;
        
        // Created once here and registered again at the start of every share, so FacebookShare is
        // pointed back at this poster each time.
        facebookCallback = new FacebookShare.UserCallback(this, null);
    }
    
    /**
     * Share on wall
     * @param name full name (title) of this object
     * @param picture picture attached to this post
     * @param link link attached to this post
     * @param caption caption line between the title and the body text
     * @param description description of this post
     * @param callback callback interface for share result
     */
    @Override
    public final void share(final String name, final String picture,
            final String link, final String caption, final String description,
            final ShareHandler callback) {
        // The work runs on the UI thread because it starts an activity and sets listeners on the
        // FacebookShare class.
        AppUtils.runOnUiThread(activity, new Runnable() {
            @Override
            public void run() {
                FacebookShare.setUserCallback(facebookCallback);
                
                // Wraps the caller's callback so that a null callback is allowed; the result is
                // then simply dropped.
                ResultCallback listener = new ResultCallback() {
                    @Override
                    public void onResult(String result) {
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                };
                
                // When the user is not logged in, nothing is posted and the callback is never
                // called.
                if (AppUtils.isLoggedIn(activity)) {
                    System.out.println("Facebook.postFeed()");
                    // The listener is set on the FacebookShare class, not carried in the intent,
                    // so it must be set before the activity starts.
                    FacebookShare.setShareCallback(listener);
                    
                    Bundle bundle = new Bundle();
                    bundle.putString("name", name);
                    bundle.putString("picture", picture);
                    bundle.putString("link", link);
                    bundle.putString("caption", caption);
                    bundle.putString("description", description);
                    
                    Intent intent = AppUtils.createIntent(activity, FacebookShare.class);
                    intent.putExtras(bundle);
                    // The action extra selects a feed post; the page share below differs only in
                    // this action, the page name and the message.
                    intent.putExtra("action", FacebookShare.ShareAction.POST_FEED);
                    intent.putExtra("show_Notifications", false);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * Share on a page
     * @param pageName name of the page to post on
     * @param message message of this post
     * @param picture picture attached to this post
     * @param link link attached to this post
     * @param name full name (title) of this object
     * @param caption caption line between the title and the body text
     * @param description description of this post
     * @param callback callback interface for share result
     */
    @Override
    public final void share(final String pageName, final String message, 
            final String picture, final String link,
            final String name, final String caption, final String description,
            final PageShareCallback callback) {
        AppUtils.runOnUiThread(activity, new Runnable() {
            @Override
            public void run() {
                FacebookShare.setUserCallback(facebookCallback);
                
                ResultCallback listener = new ResultCallback() {
                    @Override
                    public void onResult(String result) {
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                };
                
                // Same rule as the wall share: without a login nothing happens and the callback is
                // not called.
                if (AppUtils.isLoggedIn(activity)) {
                    FacebookShare.setShareCallback(listener);
                    
                    Bundle bundle = new Bundle();
                    bundle.putString("message", message);
                    bundle.putString("picture", picture);
                    bundle.putString("link", link);
                    bundle.putString("name", name);
                    bundle.putString("caption", caption);
                    bundle.putString("description", description);
                    
                    Intent intent = AppUtils.createIntent(activity, FacebookShare.class);
                    intent.putExtras(bundle);
                    // The page name goes as its own extra, outside the bundle of post fields.
                    intent.putExtra("page_name", pageName);
                    intent.putExtra("action", FacebookShare.ShareAction.POST_ON_PAGE);
                    intent.putExtra("show_Notifications", false);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                }
            }
        });
    }
}
