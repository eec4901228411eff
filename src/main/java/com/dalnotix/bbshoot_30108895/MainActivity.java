/*
 * Builds the Android entry point: onCreate makes the promoter, ad controller and Facebook poster,
 * wires them into one AppServices object and starts the libGDX game with it. The start, stop and
 * destroy callbacks pass through to both ad objects the ad controller holds, and onResume stamps a
 * pause in preferences once a promoted package is found installed.
 */
package com.dalnotix.bbshoot_30108895;

import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import app.game.AdController;
import app.game.AppServices;
import app.game.AppPromoter;
import app.game.BillingSink;
import app.game.FacebookPoster;
import app.game.GameApp;

/**
 * Builds the Android side (platform hooks, ads, Facebook, purchase) and starts the game with it.
 */
public class MainActivity extends AndroidApplication {
    public AppPromoter promoter;
    public AdController adController;
    public FacebookPoster facebookPoster;
    public AppServices host;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        promoter = new AppPromoter(this);
        adController = new AdController(this, false);
        facebookPoster = new FacebookPoster(this, false);

        // The promoter backs three of the host's roles and the ad controller two, so each
        // interface the game calls resolves to one of these objects.
        host = new AppServices();
        host.platform = promoter;
        host.analytics = promoter;
        host.navigator = promoter;
        host.adDisplay = adController;
        host.store = adController;
        host.facebook = facebookPoster;
        host.textSink = new BillingSink(this);

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        initialize(new GameApp(host), config);
        // Catching BACK keeps Android from finishing the activity on that key, so the game
        // receives the press itself.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        adController.adManager.chartboostAd.onResume();
        adController.adManager.millennialAd.onResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once a promoted game from the install dialog is on the device, ads pause for 48 hours.
        android.content.SharedPreferences prefs = getSharedPreferences("game_data", MODE_PRIVATE);
        // Both checks are needed: the flag says an install was started from the dialog, and the
        // package check confirms it actually happened.
        if (prefs.getBoolean("isInstalling", false)
                && promoter.isPackageInstalled(prefs.getString("packageName", ""))) {
            // Records the pause with the current time as its start and clears isInstalling, so the
            // stamp is written once per install rather than on every resume.
            prefs.edit().putBoolean("stopForTwoDays", true).putLong("currentTime", System.currentTimeMillis())
                    .putBoolean("isInstalling", false).commit();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        adController.adManager.chartboostAd.onPause();
        adController.adManager.millennialAd.onPause();
    }

    @Override
    protected void onDestroy() {
        // Both ad objects are destroyed before super.onDestroy, while the activity is still alive.
        adController.adManager.chartboostAd.onDestroy();
        adController.adManager.millennialAd.onDestroy();
        super.onDestroy();
    }
}
