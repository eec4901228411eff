/*
 * The program's start on the phone stand-in: starts the gift/ad-config server stand-in, builds MainActivity through Robolectric, idles the main Looper, prints
 * each dialog, toast and started activity (starting those of this app), and lets a typed line (a button's text or
 * number) press a button of the dialog showing. It ends when MainActivity finishes or the window closes. The app's
 * SharedPreferences files are kept between starts in target/phone-data, as a phone keeps an app's data until uninstall.
 */
package com.dalnotix.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.QueuedWork;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import com.dalnotix.bbshoot_30108895.MainActivity;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Runner {
    private static final File KEPT_PREFS = new File(System.getProperty("basedir", "."), "target/phone-data/shared_prefs");
    private final List<Activity> activities = new ArrayList<>();
    private Dialog shownDialog;
    private int toastsShown;

    @Test
    public void run() throws Exception {
        GiftServer.start();
        File prefs = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs");
        copy(KEPT_PREFS, prefs);
        Activity activity = Phone.start(MainActivity.class);
        activities.add(activity);
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        System.out.println("Phone: running MainActivity; type a button's text or number to press it.");
        while (!activity.isFinishing() && !Phone.isClosed()) {
            Phone.idle();
            report();
            if (System.in.available() > 0) press(console.readLine());
            Thread.sleep(30);
        }
        Phone.close();
        // The kept preferences are copied back only here, after the loop ends normally, so a run
        // that throws or is killed keeps none of its changes, whereas a phone keeps each write as
        // it is made.
        QueuedWork.waitToFinish(); // writes what the game's apply() calls left queued
        copy(prefs, KEPT_PREFS);
        System.out.println("Phone: the program ended.");
    }

    private static void copy(File from, File to) throws IOException {
        File[] files = from.listFiles();
        if (files == null) return;
        to.mkdirs();
        for (File file : files) {
            Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private void report() throws ClassNotFoundException {
        // Only the latest dialog is reported and can be pressed, so a dialog still showing beneath
        // a newer one can't be reached, unlike on a phone.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != shownDialog && dialog.isShowing()) {
            shownDialog = dialog;
            System.out.println("Dialog: " + describe(dialog));
        }
        if (ShadowToast.shownToastCount() != toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (Activity activity : new ArrayList<>(activities)) {
            for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
                System.out.println("Started: " + intent + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
                // Only intents naming a component in this app's package are started; others are
                // only printed, where Android would resolve and open them.
                if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(activity.getPackageName())) {
                    activities.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                            .asSubclass(Activity.class), intent).setup().get());
                }
            }
            if (activity.isFinishing() && activities.indexOf(activity) > 0) activities.remove(activity);
        }
    }

    private String describe(Dialog dialog) {
        StringBuilder text = new StringBuilder();
        if (dialog instanceof AlertDialog) {
            AlertDialog alert = (AlertDialog) dialog;
            text.append(shadowOf(alert).getTitle()).append(" | ").append(shadowOf(alert).getMessage());
        } else {
            for (TextView view : views(dialog, TextView.class, false)) text.append(view.getText()).append(" | ");
        }
        List<Button> buttons = views(dialog, Button.class, true);
        for (int i = 0; i < buttons.size(); i++) text.append(" [").append(i + 1).append(": ").append(buttons.get(i).getText()).append("]");
        return text.toString();
    }

    private void press(String line) {
        if (line == null || shownDialog == null || !shownDialog.isShowing()) {
            System.out.println("Phone: no dialog is showing.");
            return;
        }
        List<Button> buttons = views(shownDialog, Button.class, true);
        for (int i = 0; i < buttons.size(); i++) {
            Button button = buttons.get(i);
            if (line.trim().equals(String.valueOf(i + 1)) || line.trim().equalsIgnoreCase(button.getText().toString())) {
                System.out.println("Phone: pressing " + button.getText());
                button.performClick();
                return;
            }
        }
        System.out.println("Phone: no such button.");
    }

    private static <V extends View> List<V> views(Dialog dialog, Class<V> type, boolean buttons) {
        List<V> found = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), type, buttons, found);
        return found;
    }

    private static <V extends View> void collect(View view, Class<V> type, boolean buttons, List<V> found) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (type.isInstance(view) && (buttons || !(view instanceof Button)) && (!buttons || view instanceof Button)) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), type, buttons, found);
        }
    }
}
