/*
 * Shows a Facebook page in a full-screen WebView, taking the page path from the host activity's
 * "app_url_to_like" intent extra. The close button cancels the dialog. Cancelling sends an empty
 * result to FacebookShare.shareCallback and finishes the host activity.
 */
package app.game;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalnotix.bbshoot_30108895.R;
import com.dalnotix.library.facebook.FacebookShare;

public final class LikePageDialog extends BaseDialogFragment implements View.OnClickListener {

  private static LikePageDialog instance;

  /**
   * Lazily creates one shared instance; later calls return that same fragment.
   */
  public static LikePageDialog getInstance() {
    if (instance == null) instance = new LikePageDialog();
    return instance;
  }

  @Override public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    style = STYLE_NORMAL;
    if (style == STYLE_NO_FRAME || style == STYLE_NO_INPUT) {
      theme = android.R.style.Theme_Panel;
    }

    // The theme always ends as the light, title-less fullscreen theme.
    theme = android.R.style.Theme_Light_NoTitleBar_Fullscreen;
  }

  @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_like_page, null);

    view.findViewById(R.id.bt_close_dialog_like_page).setOnClickListener(this);

    View webViewLayout = view.findViewById(R.id.web_view_dialog_like_page);
    WebView webView = (WebView) webViewLayout.findViewById(R.id.web_view_dialog_like_page);

    webView.clearView();
    webView.setWebViewClient(new WebViewClient(){
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps link navigation inside this WebView.
        view.loadUrl(url);
        return true;
      }
    });

    webView.getSettings().setJavaScriptEnabled(true);
    // JavaScript is enabled before the load, so the page's scripts run in the view.
    webView.loadUrl("http://www.facebook.com/"+getActivity().getIntent().getStringExtra("app_url_to_like"));

    return view;
  }

  @Override public final void onCancel(DialogInterface dialog) {
    if (FacebookShare.shareCallback != null) {
      // The callback gets an empty string, not a page result.
      FacebookShare.shareCallback.onResult("");
    }

    // The host activity is finished before the base class handles the cancel.
    getActivity().finish();
    super.onCancel(dialog);
  }


  @Override public final void onClick(View target) {
    if (R.id.bt_close_dialog_like_page == target.getId()) {
      dialog.cancel();
    }
  }
}
