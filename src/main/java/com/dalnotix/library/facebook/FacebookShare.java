/*
 * Runs a single Facebook Graph action, chosen by the static action field, inside a full-screen
 * activity that shows a progress layout. onCreate restores the action, then reuses an open
 * session, reopens one from a saved token, or logs in. Session status changes arrive in call(),
 * which saves the token once and hands over to runAction. runAction clears the action and
 * dispatches to a request method. A method lacking permissions starts a permission request and
 * puts the action back, so the next opened-session callback runs it again. Results end in
 * showResult or a callback, then finish().
 */
package com.dalnotix.library.facebook;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.dalnotix.bbshoot_30108895.R;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.game.AccessToken2;
import app.game.AppNode;
import app.game.AppUtils;
import app.game.BaseDialogFragment;
import app.game.FacebookPoster;
import app.game.RequestCallbackHolder;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import app.game.LikePageDialog;
import app.game.LoggedInUserDialog;
import app.game.ResultCallback;
import app.game.ScoreNode;
import app.game.UserNode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SerializedStore;

/**
 * Most state is static (action, intent, activeInstance, callbacks, current user) and is read by
 * async request callbacks, so each launch overwrites what the previous instance left.
 */
@SuppressLint("ValidFragment")
public final class FacebookShare extends FragmentActivity implements Session.StatusCallback {
	
	/**
	 * NONE means no action is pending. runAction does nothing for LIKE_PAGE, so that action leaves
	 * the progress screen open.
	 */
	public static enum ShareAction {
	    NONE, POST_PHOTO, POST_FEED, POST_STATUS, POST_SCORE,
	    POST_ON_PAGE, READ_SCORE, READ_ALL_SCORE, INVITE_FRIENDS,
	    LIKE_PAGE, FETCH_USER_INFO, LIKE_APP
	}
	
	/**
	 * Holds the poster whose activity is used to show a message when the signed-in user changes.
	 */
	public static final class UserCallback {

		private FacebookPoster poster;
		private FragmentManager.OnBackStackChangedListener listener;

		public UserCallback (FacebookPoster poster, FragmentManager.OnBackStackChangedListener listener) {
			this.poster = poster;
			this.listener = null;
		}
		
		/**
		 * A null user produces no message.
		 */
		public void onUserChanged(GraphUser user) {
			if(user != null) {
				AppUtils.showMessage(poster.activity, "User Changed : " + user.getName());
			}
		}

		
	}
	
	/**
	 * Used when rebuilding a token from the saved copy and when opening a session for publish.
	 */
	private static final List<String> publishPermissions = Arrays.asList("publish_actions", "publish_stream");
	
    /**
     * runAction resets this to NONE before dispatching. Request methods set it again when
     * permissions are missing, and call() then reruns it once the session reopens with the new
     * grant.
     */
    public static ShareAction action = ShareAction.NONE;
    
    /**
     * Set by login() so that the first opened session after a login is written to the token file.
     * call() clears it after writing.
     */
    private boolean saveToken;
    static GraphUser currentUser;
    /**
     * Callbacks use this reference to finish the activity, show messages and reach the fragment
     * manager.
     */
    static FacebookShare activeInstance;

	static UserCallback userCallback ;
    public static ResultCallback shareCallback;
	/**
	 * When true at finish(), the user callback receives currentUser and the flag is reset.
	 */
	public boolean userChangePending;
	/**
	 * Launching intent kept statically; its extras supply both the action and the request
	 * parameters.
	 */
	private static Intent intent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    setRequestedOrientation(getRequestedOrientation());
	    super.onCreate(savedInstanceState);
	    // Must run before setContentView, which is called further down.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    activeInstance = this;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Adds full-screen and keep-screen-on flags to the existing window flags rather than
        // replacing them.
        params.flags = params.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getWindow().setAttributes(params);

	    intent = getIntent();
	    
	    // After recreation the action comes back by name from onSaveInstanceState. On a fresh
	    // start it is read from the "action" extra as a serialized enum.
	    if (savedInstanceState != null) {
	    	action = ShareAction.valueOf(savedInstanceState.getString("action"));
	    } else {
	    	action = (ShareAction) intent.getExtras().get("action");
	    }
	    
	    // Offline: notifyCallback is cleared so that dismissing the error dialog does not call
	    // shareCallback. showResult still finishes the activity.
	    if (!(AppUtils.isOnline(this))) {
	    	notifyCallback = false;
	    	showResult("Error", "Not connected to Internet", "Not connected to Internet");
	    	return;
	    }

		// The progress layout must be set before runAction looks up progress_bar_text.
		setContentView(R.layout.progress_bar_layout);
	    	    
	    try {
	    	
	    	Session session = Session.getActiveSession();
	
	    	// Reads the token file that call() writes after a login.
	    	AccessToken2 savedToken = (AccessToken2) SerializedStore.readObjectFromFile(this, "facebook_access_token");
	    	
	    	// Path for the listed device brand or for devices without the Facebook app, where
	    	// login goes through the web and a saved token can spare a new login.
	    	if(Build.BRAND.equalsIgnoreCase("Blackberry") || isFacebookInstalled() == false) {
	        	if ((session == null) || !session.isOpened()) {
	        		// The saved token is reused only while its expiry is still after the current
	        		// time. Opening with it reports back through call().
	        		if((savedToken != null) && savedToken.expiresAt.after(Calendar.getInstance().getTime())) {// not expired saved token
	        			
	        			AccessToken token = AccessToken.createFromExistingAccessToken(savedToken.token, savedToken.expiresAt, savedToken.lastRefresh, savedToken.source, publishPermissions);
	        			
	        			Session.openActiveSessionWithAccessToken(this, token, this);
	        		} else {
	        			login();
	        		}
	
	        	} else {
	        	
	        		// With a session already open, feed, photo and status posts show the
	        		// logged-in-user dialog first when notifications are on. Other actions run at
	        		// once.
	        		boolean fetchUserInfo = false;
	        		
	        		if((FacebookShare.action == ShareAction.POST_FEED) || 
	        				(FacebookShare.action == ShareAction.POST_PHOTO) || 
	        				(FacebookShare.action == ShareAction.POST_STATUS)) {
	        			fetchUserInfo = true;
	        		}
	        		
	        		if(fetchUserInfo && (intent.getBooleanExtra("show_Notifications", true))) {
	        			
	        			fetchUserInfo();
	        			
	        		} else {
	        			// Same steps as startAction, applied to the action that is already
	        			// pending.
	        			final ShareAction pendingAction = FacebookShare.action;
	        			if (Session.getActiveSession() != null) {
	        				FacebookShare.action = pendingAction;
	        				if (ensurePermissions("publish_actions")) {
	        					runAction();
	        				}
	        			}
	        		}	
	        		
	        	}
	
	    	} else {
	    	
		        // When the Facebook app is installed, an open session runs the action directly.
		        // Otherwise a login is started.
		        if ((session == null) || !session.isOpened()) {
		        	login();
		        } else {
		    		final ShareAction pendingAction = FacebookShare.action;
		    		if (Session.getActiveSession() != null) {
		    			FacebookShare.action = pendingAction;
		    			if (ensurePermissions("publish_actions")) {
		    				runAction();
		    			}
		    		}
		    	}	
	    	}	
	    
        } catch (Exception e) {
        	// The exception message serves as both the dialog text and the error passed to
        	// shareCallback.
        	showResult("Error", e.getMessage(), e.getMessage());
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Keeps the static reference on the instance that is currently shown.
		activeInstance = this;
	}

	@Override
	public void finish() {
		// The user callback fires at most once per finish, because the flag is cleared right
		// after.
		if (userChangePending && userCallback != null) {
			userCallback.onUserChanged(currentUser);
		}
		userChangePending = false;
		super.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards login and permission results to the active session so it can complete the open
		// or permission request, which then calls call().
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Back is ignored except for the two like actions, so the other flows cannot be left while
		// a request is in flight.
		if(action == ShareAction.LIKE_APP || action == ShareAction.LIKE_PAGE)
			super.onBackPressed();
	}
	
	/**
	 * Session status callback for every open, permission or token change on the session this
	 * activity registered with.
	 */
	public void call(Session session, SessionState state, Exception exception) {    
		
		// Reports an error when an action is pending and the session raised an exception, or when
		// login failed. The action is then dropped.
		if ((FacebookShare.action != ShareAction.NONE && exception != null) || state == SessionState.CLOSED_LOGIN_FAILED) {
			showResult("Error", "Permission Not Granted", exception.getMessage());
			FacebookShare.action = ShareAction.NONE;
			return;
		}
		
        if(Build.BRAND.equalsIgnoreCase("Blackberry") || isFacebookInstalled() == false) {
        	boolean fetchUserInfo = false;
        	// On the web-login path, a freshly loaded token for a post action shows the user
        	// dialog and stops here, so runAction is not reached from this callback.
        	if(session.getState() == SessionState.CREATED_TOKEN_LOADED) {
        		if((FacebookShare.action == ShareAction.POST_FEED) || 
        				(FacebookShare.action == ShareAction.POST_PHOTO) || 
        				(FacebookShare.action == ShareAction.POST_STATUS)) {
        			fetchUserInfo = true;
        		}
        		
        		if(fetchUserInfo && (intent.getBooleanExtra("show_Notifications", true))) {
        			fetchUserInfo();
        			return;
        		}
        	}
        	
        }
        
        
		// Only an opened session saves the token and runs the action. runAction has already
		// cleared the action, so repeated callbacks do nothing unless a request method set it back
		// while waiting for permissions.
		if (session.isOpened()) {
			if (saveToken) {
				// The current time is stored as the last refresh, and the source is recorded as
				// the native application.
				AccessToken2 accessToken = new AccessToken2(session.getAccessToken(), session.getExpirationDate(), Calendar.getInstance().getTime(), session.getPermissions(), AccessTokenSource.FACEBOOK_APPLICATION_NATIVE);
				
			    OutputStream out = null;
			    ObjectOutputStream oos=null;
			    
			    try{
			            // Private file with the same name that onCreate reads and signOut deletes.
			            out = activeInstance.openFileOutput("facebook_access_token", Context.MODE_PRIVATE);
			            oos = new ObjectOutputStream(out);
			            oos.writeObject(accessToken);
			    }
			    catch(Exception e){
			            // Write failures are swallowed, so the pending action still runs.
			            e.getMessage();
			    }
			    finally{
			            // Each stream is flushed and closed in its own try, so a failure on one
			            // does not skip the other.
			            try {
			            	if(out != null) {
			            		out.flush();
			            		out.close();
			            	}
			            } catch (IOException e) {
			            	e.printStackTrace();
			            }
			            try {
			            	if(oos != null) {
			            		oos.flush();
			            		oos.close();
			            	}
			            } catch (IOException e) {
			            e.printStackTrace();
			            }
			    }
				
				// Cleared so later status callbacks do not rewrite the file.
				saveToken = false;
			}			
			runAction();
		}
	}
	
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
		System.out.println("FacebookShare.onSaveInstanceState()");	
		// Stored by name so that onCreate can restore it with valueOf after recreation.
		outState.putString("action", action.name());
    }
	
	private void runAction() {
		TextView tv = (TextView) findViewById(R.id.progress_bar_text);
		// The action is copied and cleared before the switch, so a second session callback cannot
		// run it twice.
		final ShareAction tempAction = action;
		action = ShareAction.NONE;
		
		switch (tempAction) {
        case POST_PHOTO:
        	postPhoto();
            break;
        case POST_FEED:
        	postFeed();
            break;
        case POST_STATUS:
        	postStatus();
            break;
        case POST_SCORE:
        	postScore();
            break;
        case READ_SCORE:
			tv.setText("Fetching Score");
        	fetchScore();
            break;
        case READ_ALL_SCORE:
			tv.setText("Fetching Score");
        	fetchAppScores();
            break; 
        case POST_ON_PAGE:
        	postToPage();
            break; 
        case FETCH_USER_INFO:
			tv.setText("Fetching User Info");
        	// Fetches the current user and stores it even on error. Only a successful fetch
        	// notifies the user callback, and both outcomes finish the activity.
        	final Session fbSession = Session.getActiveSession();
            if (fbSession != null) {
				Request request = Request.newMeRequest(fbSession, new Request.GraphUserCallback() {
	
		            @Override
		            public void onCompleted(GraphUser user, Response response) {
		            	currentUser = user;
		            	if (response.getError() != null) {
							AppUtils.showMessage(activeInstance, "cannot fetch user info");
						} else {
							if(userCallback != null) {
								userCallback.onUserChanged(currentUser);
							}
						}
		            	
		            	activeInstance.finish();
		            }
		        });
				request.executeAsync();	           
            }
            break;
        case INVITE_FRIENDS:
			tv.setText("Process Friend Selection Request");
    		showRequestsDialog();
            break;
        case LIKE_PAGE:
        	break;
        case LIKE_APP:
        	// The URL to check comes from the "app_url_to_like" extra.
        	String appWebUrl = intent.getStringExtra("app_url_to_like");
        	checkLikeStatus(appWebUrl);
        	break;
                
    }		
	}
	
	/**
	 * Graph ids cached on the instance. A value already set skips its lookup loop in
	 * checkLikeStatus.
	 */
	String pageId;
	String userId;
	private boolean notifyCallback = true;
	/**
	 * Attempt counter shared by both lookup loops and reset before each one.
	 */
	private int retries = 0;
	
	/**
	 * Resolves the user id and the page id on a background thread with blocking requests, then
	 * runs an FQL page_fan query from the UI thread. No matching row shows the like dialog. A
	 * match reports to shareCallback and finishes. Returns false at once; the outcome arrives only
	 * through those callbacks.
	 */
	private boolean checkLikeStatus(String webUrl) {
			
		Request userRequest = Request.newGraphPathRequest(Session.getActiveSession(), "me", null);
		
		Request pageRequest = Request.newGraphPathRequest(Session.getActiveSession(), webUrl, null);
		
		final Thread thread = new Thread(new Runnable() {
            public void run() {
            	retries = 0;
            	// The post-increment allows at most five attempts. For example, if the id stays
            	// null, retries goes through 0 to 4, five requests are sent, and the loop stops
            	// with retries at 5.
            	while((userId == null || userId.equals("")) && (retries++) < 5) {
			    	Response response = userRequest.executeAndWait();
			    	userId = response != null && response.getGraphObject() != null ? (String) response.getGraphObject().getProperty("id") : null;
            	}
            	retries = 0;
            	while((pageId == null || pageId.equals("")) && (retries++) < 5) {
			    	Response response = pageRequest.executeAndWait();
			    	pageId = response != null && response.getGraphObject() != null ? (String) response.getGraphObject().getProperty("id") : null;
            	}
            	
            	// If either id is still missing after its attempts, a network error is reported.
            	if((userId == null || userId.equals("")) || (pageId == null || pageId.equals(""))) { 
            		showResult("Error", "Error in Network Connection", "Error in Network Connection");
            	} else {
					
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
		        			// The query returns a row only when the user is a fan of that page.
		        			String fqlQuery = "SELECT page_id FROM page_fan WHERE uid=" + userId + " AND page_id=" + pageId;
		        			Bundle params = new Bundle();
		        			params.putString("q", fqlQuery);
		        			Session session = Session.getActiveSession();
		        			Request request = new Request(session,
		        			    "/fql",                         
		        			    params,                         
		        			    HttpMethod.GET,                 
		        			    new Request.Callback(){         
		        			        public void onCompleted(Response response) {
		        			        	
		        			        	new RequestCallbackHolder(this);
		        			        	
		        			        	String result = null;
		        			        	
		        	                    GraphObject graphObject = response.getGraphObject();
		        	                    if (graphObject != null) {
		        	                        JSONObject jsonObject = graphObject.getInnerJSONObject();
		        	                        try {
		        	                            JSONArray array = jsonObject.getJSONArray("data");
		        	                            // An empty data array leaves result null, which is
		        	                            // read as not liked.
		        	                            if (array.length() > 0) {
		        	                                JSONObject pageFanRow = (JSONObject) array.get(0);
		        	                                result = pageFanRow.get("page_id").toString();
		        	                            }
		        	                        } catch (JSONException e) {
		        	                            e.printStackTrace();
		        	                        }
		        	                    }
		        	                    
		        	                    // Not liked: the like dialog is shown and the activity
		        	                    // stays open until that dialog acts.
		        	                    if(result == null || result.equals("")) {
		        	                    	showLikeDialog();
		        	                    } else {
		        	                    	// Liked: shareCallback gets the response error
		        	                    	// message, or null when there is none.
		        	                    	String errorMsg = null;
		        	                    	if(response != null && response.getError() != null) {
		        	                    		errorMsg = response.getError().getErrorMessage();
		        	                    	}
		        	                    	
		        	                    	if(shareCallback != null) {
		        	                    		shareCallback.onResult(errorMsg);
		        	                    	}
		        	                    	
		        	                    	activeInstance.finish();
		        	                    }
		        			        }                  
		        			});
		        			request.executeAsync();
						}
					});
            	}
            }
		});
		
		thread.start();	
		
		return false;
	}

	// Shows the existing like dialog if there is one, otherwise adds a new one.
	private static void showLikeDialog() {
		FragmentManager fragmentManager = activeInstance.getSupportFragmentManager();
		LikePageDialog likeDialog = (LikePageDialog) fragmentManager.findFragmentByTag("like_on_facebook");
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (likeDialog != null) {
			transaction.show(likeDialog);
		} else {
			transaction.add(LikePageDialog.getInstance(), "like_on_facebook");
		}
		transaction.commit();
	}

	private void showRequestsDialog() {
		// The intent extras are passed as the dialog parameters. Any completion, whether sent,
		// cancelled or failed, finishes the activity.
		WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(activeInstance, Session.getActiveSession(), intent.getExtras())).build();

        requestsDialog.setOnCompleteListener(new WebDialog.OnCompleteListener() {
            @Override
            public void onComplete(Bundle values, FacebookException error) {
            	activeInstance.finish();
            }

        });

        requestsDialog.show();
    }

	private void postStatus() {
		// The status text is the "message" extra. Without the permission, ensurePermissions has
		// already started the request, and the action is set back so call() retries after the
		// grant.
		if (ensurePermissions("publish_actions")) {
			Request.newStatusUpdateRequest(Session.getActiveSession(), intent.getStringExtra("message"), new Request.Callback() {
				String errMsg = null;
				public void onCompleted(Response response) {
					String title, msg;
					if (response.getError() == null) {
						title = getString(R.string.success);
						msg = "Status Successfully Changed";
					} else {
						title = getString(R.string.error);
						msg = response.getError().getErrorMessage();
						errMsg = msg;
					}
					// On success errMsg stays null, so the callback receives null.
					showResult(title, msg, errMsg);
				}
			}).executeAsync();
		} else {
			action  = ShareAction.POST_STATUS;
		}
	}

	private void postPhoto() {
		if (ensurePermissions("publish_actions")) {
			// All intent extras are sent as POST parameters to me/photos.
			Request request = new Request(Session.getActiveSession(), "me/photos", intent.getExtras(), HttpMethod.POST, new Request.Callback() {
				String errMsg = null;
				public void onCompleted(Response response) {
					String title, msg;
					if (response.getError() == null) {
						title = getString(R.string.success);
						msg = "Photo Successfully Posted To Timeline";
					} else {
						title = getString(R.string.error);
						msg = response.getError().getErrorMessage();
						errMsg = msg;
					}
					showResult(title, msg, errMsg);
				}
			});
			request.executeAsync();
		} else {
			action = ShareAction.POST_PHOTO;
		}
	}

	private void postScore() {
		if (ensurePermissions("publish_actions")) {
			Request request = new Request(Session.getActiveSession(), "me/scores", intent.getExtras(), HttpMethod.POST, new Request.Callback() {
				String errMsg = null;
				public void onCompleted(Response response) {
					String title, msg;
					if (response.getError() == null) {
						title = getString(R.string.success);
						msg = "Score Successfully Posted To Timeline";
					} else {
						title = getString(R.string.error);
						msg = response.getError().getErrorMessage();
						errMsg = msg;
					}
					showResult(title, msg, errMsg);
				}
			});
			// A single request sent as a one-item batch.
			Request.executeBatchAsync(request);
		} else {
			action = ShareAction.POST_SCORE;
		}
	}

	private void postToPage() {
		// Posting to a page requires both publish permissions. A partial grant requests both
		// again.
		if (ensurePermissions("publish_actions", "publish_stream")) {
			final String pageName = intent.getStringExtra("page_name");
			intent.getExtras().putString("access_token", Session.getActiveSession().getAccessToken());
			// The page name from the extras forms the feed path, for example "mypage/feed/".
			Request request = new Request(Session.getActiveSession(), pageName + "/feed/", intent.getExtras(), HttpMethod.POST, new Request.Callback() {
				String errMsg = null;
				public void onCompleted(Response response) {
					String title, msg;
					if (response.getError() == null) {
						title = getString(R.string.success);
						msg = "Successfully Posted To Timeline";
					} else {
						title = getString(R.string.error);
						msg = response.getError().getErrorMessage();
						errMsg = msg;
					}
					showResult(title, msg, errMsg);
				}
			});
			request.executeAsync();
		} else {
			action = ShareAction.POST_ON_PAGE;
		}
	}

	private void postFeed() {
		if (ensurePermissions("publish_actions")) {
			Request request = new Request(Session.getActiveSession(), "me/feed", intent.getExtras(), HttpMethod.POST, new Request.Callback() {
				String errMsg = null;
				public void onCompleted(Response response) {
					String title, msg;
					if (response.getError() == null) {
						title = getString(R.string.success);
						msg = "Feed Successfully Posted To Timeline";
					} else {
						title = getString(R.string.error);
						msg = response.getError().getErrorMessage();
						errMsg = msg;
					}
					showResult(title, msg, errMsg);
				}
			});
			request.executeAsync();
		} else {
			action = ShareAction.POST_FEED;
		}
	}

	private void fetchScore() {
		// Only the all-apps variant needs user_games_activity. Without that extra, the request is
		// sent without a permission check.
		if (intent.getBooleanExtra("for_all_apps", false)) {
			if (ensurePermissions("user_games_activity")) {
				//user has given permission
			} else {
				action = ShareAction.READ_SCORE;
				return;
			}
		}
		
		Request scoreRequest = new Request(Session.getActiveSession(), "me/scores", null, HttpMethod.GET, new Request.Callback() {
			public void onCompleted(Response response) {
				FacebookRequestError error = response.getError();
				if (error != null) {
					showResult("Error", error.getErrorMessage(), error.getErrorMessage());
					return;
				}
				// The parsed list is returned to the caller under "scores". A parse failure puts
				// null there.
				activeInstance.setResult(RESULT_OK, new Intent().putExtra("scores", parseScores(response.getGraphObject().getInnerJSONObject())));
				activeInstance.finish();
			}
		});
		Request.executeBatchAsync(scoreRequest);
	}

	private void fetchAppScores() {
		String appId = intent.getStringExtra("app_id");
		// Reads the scores edge of the app given by the "app_id" extra. No permission is checked
		// here.
		Request scoreRequest = new Request(Session.getActiveSession(), appId + "/scores", null, HttpMethod.GET, new Request.Callback() {
			public void onCompleted(Response response) {
				FacebookRequestError error = response.getError();
				if (error != null) {
					showResult("Error", error.getErrorMessage(), error.getErrorMessage());
					return;
				}
				activeInstance.setResult(RESULT_OK, new Intent().putExtra("scores", parseScores(response.getGraphObject().getInnerJSONObject())));
				activeInstance.finish();
			}
		});

		Request.executeBatchAsync(scoreRequest);
	}

	/**
	 * Turns each entry of the "data" array into a ScoreNode. A missing score becomes the empty
	 * string via optString, and a missing user or application leaves that node null. A missing
	 * data array or other JSON error returns null instead of a partial list.
	 */
	private static ArrayList parseScores(JSONObject jsonObject) {
		try {
			ArrayList scoreData = new ArrayList();
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for(int i = 0; i < jsonArray.length(); i++) {
				JSONObject scoreJson = jsonArray.getJSONObject(i);

				ScoreNode scoreNode = new ScoreNode();
				JSONObject tempJson = scoreJson.optJSONObject("user");
				UserNode userNode = null;
				// optJSONObject returns null when the key is absent or not an object, and
				// instanceof is false for null.
				if(tempJson instanceof JSONObject) {
					userNode = new UserNode();
					userNode.name = tempJson.optString("name");
					userNode.id = tempJson.optString("id");
				}
				scoreNode.userNode = userNode;

				scoreNode.score = scoreJson.optString("score");

				tempJson = scoreJson.optJSONObject("application");
				AppNode appNode = null;
				if(tempJson instanceof JSONObject) {
					appNode = new AppNode();
					appNode.appName = tempJson.optString("name");
					appNode.appId = tempJson.optString("id");
				}
				scoreNode.appNode = appNode;
				scoreData.add(scoreNode);
			}

			return scoreData;

		} catch (JSONException e) {
			Log.d("Json","Exception occured "+e);
			return null;
		}
	}

	/**
	 * Returns true only when every requested permission is already granted. For example, with only
	 * publish_actions granted, asking for publish_actions and publish_stream counts 1 of 2 and
	 * requests both. An empty list counts 0 of 0 and returns true. All missing permissions, read
	 * ones included, are requested as publish permissions, and the answer arrives through
	 * onActivityResult and call().
	 */
	private boolean ensurePermissions(String... permissions) {
		int grantedCount = 0;
		Session session = Session.getActiveSession();
		for(String permission : permissions) {
			if (session.getPermissions().contains(permission)) {
				grantedCount++;
			}
		}
		if (grantedCount >= permissions.length) {
			return true;
		} else {
			Session.getActiveSession().requestNewPublishPermissions(
		            new Session.NewPermissionsRequest(FacebookShare.this, Arrays.asList(permissions)));
			return false;
		}
	}

	/**
	 * Makes the given action pending and runs it when publish_actions is granted. Otherwise it
	 * runs from call() after the permission request.
	 */
	public void startAction(ShareAction pendingAction) {
		if (Session.getActiveSession() != null) {
			FacebookShare.action = pendingAction;
			if (ensurePermissions("publish_actions")) {
				runAction();
			}
		}
	}

	/**
	 * Called after the session was cleared: forgets the saved token and signs in again, so the
	 * pending action runs for the new user.
	 */
	public void signOut() {
		// Deleting the token file stops onCreate from restoring it on later launches.
		deleteFile("facebook_access_token");
		login();
	}

	/**
	 * Marks the next opened session for saving, replaces a missing or closed session, and
	 * registers this activity for its status callbacks.
	 */
	public void login() {
		Session session = Session.getActiveSession();

		saveToken = true;
		
		if ((session == null) || (session.getState() == SessionState.CLOSED_LOGIN_FAILED) || (session.getState() == SessionState.CLOSED)) {
			session = new Session.Builder(activeInstance).build();
			Session.setActiveSession(session);
		}

    	Session.OpenRequest request = new Session.OpenRequest(this);
    	request.setDefaultAudience(SessionDefaultAudience.EVERYONE);
        request.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
        session.addCallback(this);
        
        // On the web-login path with a loaded token, the session opens for publish and the user
        // dialog is shown. Otherwise it opens for read with basic_info, and publish permissions
        // are requested later by ensurePermissions.
        if((Build.BRAND.equalsIgnoreCase("Blackberry") || isFacebookInstalled() == false) && session.getState() == SessionState.CREATED_TOKEN_LOADED) {

        	request.setPermissions(publishPermissions);
    		session.openForPublish(request);
    		
    		fetchUserInfo();
    		
    	} else {

    		request.setPermissions(Arrays.asList("basic_info"));
    		session.openForRead(request);
    	}
   		
	}

	/**
	 * Fetches the current user and shows the non-cancelable logged-in-user dialog even if the
	 * fetch failed, in which case the user may be null.
	 */
	private void fetchUserInfo() {
		final Session fbSession = Session.getActiveSession();
		
		if(fbSession == null) {
			return;
		}
		
		Request.executeBatchAsync(Request.newMeRequest(fbSession, new Request.GraphUserCallback() {

			@Override
			public void onCompleted(GraphUser user, Response response) {
				currentUser = user;
			
				if (response.getError() != null) {
					AppUtils.showMessage(activeInstance, "cannot fetch user info");
				}
				
				BaseDialogFragment userDialog = LoggedInUserDialog.forUser(currentUser);
				
				
				userDialog.cancelable = false;
				userDialog.showsDialog = true;
				
				FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
				fragmentTransaction.add(userDialog, "session_info");
				// Allows the commit after state has been saved, since the response can arrive at
				// any time.
				fragmentTransaction.commitAllowingStateLoss();
			}
		}));
	}

	/**
	 * Ends every action. With the Facebook app installed, it closes the session and clears its
	 * token so the next launch logs in again; the web path keeps the session. Then it shows a
	 * result dialog or calls shareCallback directly, and finishes.
	 */
	private void showResult(final String title, final String message, final String errMsg) {
	    if(Build.BRAND.equalsIgnoreCase("Blackberry") || isFacebookInstalled() == false) {
	
		} else if (Session.getActiveSession() != null) {
			Session.getActiveSession().closeAndClearTokenInformation();
			Session.setActiveSession(null);
		}
		

		if(intent.getBooleanExtra("show_Notifications", true)) {

			final FragmentTransaction ft = activeInstance.getSupportFragmentManager().beginTransaction();
			
			// Captures title, message and errMsg from the enclosing call. Its owner reference
			// gives access to notifyCallback.
			class ResultDialog extends BaseDialogFragment {
				private FacebookShare owner;
				
				ResultDialog(FacebookShare owner) {
					this.owner = owner;
				}
				
				@Override
				public Dialog onCreateDialog() {
					AlertDialog resultDialog = new AlertDialog.Builder(activeInstance)
							.setTitle(title)
							.setMessage(message)
							.setCancelable(false)
							.setPositiveButton(R.string.ok, null)
							.create();
					resultDialog.setOnShowListener(new DialogInterface.OnShowListener() {
						ResultDialog resultDialog;
						
						{
							resultDialog = ResultDialog.this;
						}
						
						@Override
						public void onShow(DialogInterface dialog) {
							// The positive button exists only once the dialog is shown, so its
							// click handler is attached here, replacing the null listener passed
							// to the builder.
							Button b = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
							b.setOnClickListener(new View.OnClickListener() {
								ResultDialog resultDialog;
								
								{
									resultDialog = ResultDialog.this;
								}
								
								@Override
								public void onClick(View view) {
									// notifyCallback is false after an offline start, which
									// suppresses the callback.
									if(shareCallback != null && resultDialog.owner.notifyCallback) {
										shareCallback.onResult(errMsg);
									}
									
									activeInstance.finish();
								}
							});
						}
					});
					
					return resultDialog;
				}
				
				@Override
		        public void onResume() {
		        	super.onResume();
		        	// Applies non-cancelable again on each resume, so back and outside taps cannot
		        	// dismiss the result.
		        	dialog.setCancelable(false);
		        }
				
			}
			
			ResultDialog resultDialog = new ResultDialog(this);
			
			ft.add(resultDialog, "Result_Dialog");
	    	ft.commit();
	    	
		} else {
			if(shareCallback != null && notifyCallback) {
				shareCallback.onResult(errMsg);
			}
			
			activeInstance.finish();
		}	

	}
	
	/**
	 * Setting either callback clears both first, so at most one of shareCallback and userCallback
	 * is set at a time.
	 */
	public static void setShareCallback(ResultCallback callback) {
		shareCallback = null;
		userCallback = null;
		FacebookShare.shareCallback = callback;
	}
	
	public static void setUserCallback(UserCallback callback) {
		shareCallback = null;
		userCallback = null;
		FacebookShare.userCallback = callback;
	}
	
	/**
	 * getApplicationInfo throws NameNotFoundException when the Facebook app package is not
	 * installed, which yields false.
	 */
	private boolean isFacebookInstalled() {
	    try {
	        getPackageManager().getApplicationInfo("com.facebook.katana", 0);
	        return true;
	    } catch (PackageManager.NameNotFoundException e) {
	    	// Do Nothing
	    }

	    return false;
	}

}
