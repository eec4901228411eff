package app.game;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A DialogFragment whose settings are plain fields. cancelable and showsDialog are applied when the
 * fragment is created; style and theme when the dialog is built, which keeps it in dialog.
 */
public class BaseDialogFragment extends DialogFragment {
  public boolean cancelable = true;
  public boolean showsDialog = true;
  public boolean cancelled;
  public Dialog dialog;
  public int style;
  public int theme;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setCancelable(cancelable);
    setShowsDialog(showsDialog);
  }

  @Override public final Dialog onCreateDialog(Bundle savedInstanceState) {
    setStyle(style, theme);
    dialog = onCreateDialog();
    return dialog;
  }

  public Dialog onCreateDialog() {
    return new Dialog(getActivity(), theme);
  }

  /** support-v4 r7 has no state-loss dismiss; callers pass false. */
  public void dismissDialog(boolean allowStateLoss) {
    dismiss();
  }
}
