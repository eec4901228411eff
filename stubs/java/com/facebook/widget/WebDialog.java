// Stand-in for the Facebook Android SDK 3 dialog com.facebook.widget.WebDialog (not on Maven
// Central). The requests dialog sends the request as soon as it shows, then closes and completes with
// the request id or the error.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;

/**
 * The builder's parameters are ignored and no web page loads, unlike the SDK's dialog, whose
 * requests page is built from those parameters.
 */
public class WebDialog extends Dialog {

  public interface OnCompleteListener {
    void onComplete(Bundle values, FacebookException error);
  }

  public static class RequestsDialogBuilder {
    private final Context context;
    private final Session session;

    public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
      this.context = context;
      this.session = session;
    }

    public WebDialog build() {
      return new WebDialog(context, session);
    }
  }

  private final Session session;
  private OnCompleteListener listener;

  WebDialog(Context context, Session session) {
    super(context);
    this.session = session;
  }

  public void setOnCompleteListener(OnCompleteListener listener) {
    this.listener = listener;
  }

  @Override
  public void show() {
    super.show();
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      public void run() {
        Response response = new Request(session, "me/apprequests", null, HttpMethod.POST, null).executeAndWait();
        dismiss();
        if (listener == null) {
          return;
        }
        if (response.getError() != null) {
          listener.onComplete(null, new FacebookException(response.getError().getErrorMessage()));
        } else {
          Bundle values = new Bundle();
          values.putString("request", (String) response.getGraphObject().getProperty("id"));
          listener.onComplete(values, null);
        }
      }
    });
  }
}
