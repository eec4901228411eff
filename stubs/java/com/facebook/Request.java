// Stand-in for the Facebook Android SDK 3 class com.facebook.Request (not on Maven Central): a local
// Graph stand-in. Requests complete on the main Looper (executeAsync) or on the calling thread
// (executeAndWait). "me" answers the local user; a GET of */scores answers the scores posted to
// me/scores; /fql answers no rows; any other request answers an id.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unlike the SDK's Request, which calls the Graph API over HTTP, every answer is built in-process
 * from static state shared by all requests, and the session argument is ignored.
 */
public class Request {

  public interface Callback {
    void onCompleted(Response response);
  }

  public interface GraphUserCallback {
    void onCompleted(GraphUser user, Response response);
  }

  private static final String USER_ID = "100000000000001";
  private static final String USER_NAME = "Local User";

  /** When set (by a test), every request fails with this error message. */
  public static String failure;
  /** Every request answered, as "METHOD path", oldest first. */
  public static final List<String> sent = Collections.synchronizedList(new ArrayList<String>());

  private static final JSONArray scores = new JSONArray();
  private static int ids;

  private final String graphPath;
  private final Bundle parameters;
  private final HttpMethod httpMethod;
  private final Callback callback;

  public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod,
      Callback callback) {
    this.graphPath = graphPath;
    this.parameters = parameters == null ? new Bundle() : parameters;
    this.httpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
    this.callback = callback;
  }

  public static Request newMeRequest(Session session, final GraphUserCallback callback) {
    return new Request(session, "me", null, HttpMethod.GET, new Callback() {
      public void onCompleted(Response response) {
        callback.onCompleted((GraphUser) response.getGraphObject(), response);
      }
    });
  }

  public static Request newGraphPathRequest(Session session, String graphPath, Callback callback) {
    return new Request(session, graphPath, null, HttpMethod.GET, callback);
  }

  public static Request newStatusUpdateRequest(Session session, String message, Callback callback) {
    Bundle parameters = new Bundle();
    parameters.putString("message", message);
    return new Request(session, "me/feed", parameters, HttpMethod.POST, callback);
  }

  /**
   * The SDK sends these as one batched HTTP call, but here each request runs and completes on its
   * own.
   */
  public static void executeBatchAsync(Request... requests) {
    for (Request request : requests) {
      request.executeAsync();
    }
  }

  /**
   * The request itself runs on the main thread here, whereas the SDK runs it in a background task
   * and only calls back on the UI thread.
   */
  public void executeAsync() {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      public void run() {
        Response response = executeAndWait();
        if (callback != null) {
          callback.onCompleted(response);
        }
      }
    });
  }

  public Response executeAndWait() {
    sent.add(httpMethod + " " + graphPath);
    if (failure != null) {
      return new Response(null, new FacebookRequestError(failure));
    }
    try {
      JSONObject user = new JSONObject().put("id", USER_ID).put("name", USER_NAME);
      if (graphPath.equals("me")) {
        return new Response(new GraphUser(user), null);
      }
      JSONObject answer = new JSONObject();
      if (graphPath.endsWith("/scores") && httpMethod == HttpMethod.GET) {
        answer.put("data", scores);
      } else if (graphPath.equals("/fql")) {
        answer.put("data", new JSONArray());
      } else {
        if (graphPath.equals("me/scores")) {
          scores.put(new JSONObject().put("user", user).put("score", parameters.getString("score")));
        }
        answer.put("id", httpMethod == HttpMethod.POST ? USER_ID + "_" + (++ids)
            : String.valueOf(Math.abs(graphPath.hashCode())));
      }
      return new Response(new GraphObject(answer), null);
    } catch (JSONException e) {
      return new Response(null, new FacebookRequestError(e.getMessage()));
    }
  }
}
