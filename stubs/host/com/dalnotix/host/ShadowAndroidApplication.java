/*
 * Stand-in for the phone's GL surface. A Robolectric shadow of libGDX's AndroidApplication: all of Android
 * stays Robolectric's, only initialize() hands the ApplicationListener to an 800x480 LWJGL3 window (Phone),
 * and Gdx preferences are gdx-backend-android's AndroidPreferences over the activity's SharedPreferences.
 */
package com.dalnotix.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidPreferences;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(AndroidApplication.class)
public class ShadowAndroidApplication extends ShadowActivity {
    @RealObject AndroidApplication realApplication;
    private ApplicationListener listener;

    /**
     * The config is ignored and no view is set as the activity's content, unlike libGDX, which
     * builds its GL surface view from the config.
     */
    @Implementation
    protected void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
        this.listener = listener;
        Phone.show(realApplication, listener);
    }

    @Implementation
    protected void initialize(ApplicationListener listener) {
        initialize(listener, null);
    }

    @Implementation
    protected Preferences getPreferences(String name) {
        return new AndroidPreferences(realApplication.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    @Implementation
    protected ApplicationListener getApplicationListener() {
        return listener;
    }

    @Implementation
    protected void postRunnable(Runnable runnable) {
        Phone.post(runnable);
    }

    @Implementation
    protected void exit() {
        realApplication.runOnUiThread(realApplication::finish);
    }

    /**
     * Only Activity's own onPause runs, so the listener gets no pause(), unlike libGDX, whose
     * onPause pauses its graphics and so the listener.
     */
    @Implementation
    protected void onPause() {
        reflector(ActivityReflector.class, realApplication).onPause();
    }

    @Implementation
    protected void onResume() {
        reflector(ActivityReflector.class, realApplication).onResume();
    }

    @Implementation
    protected void onDestroy() {
        reflector(ActivityReflector.class, realApplication).onDestroy();
    }

    @Implementation
    protected void onWindowFocusChanged(boolean hasFocus) {
        reflector(ActivityReflector.class, realApplication).onWindowFocusChanged(hasFocus);
    }

    @Implementation
    protected void onConfigurationChanged(Configuration config) {
        reflector(ActivityReflector.class, realApplication).onConfigurationChanged(config);
    }

    @ForType(Activity.class)
    interface ActivityReflector {
        @Direct void onPause();
        @Direct void onResume();
        @Direct void onDestroy();
        @Direct void onWindowFocusChanged(boolean hasFocus);
        @Direct void onConfigurationChanged(Configuration config);
    }
}
