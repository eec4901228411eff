/*
 * Chooses which ad network fills each of two interstitial slots, using a JSON config kept in the
 * "ad_network_pref" shared preferences and refreshed by a background fetch thread. The constructor
 * loads the stored config and starts a fetch when none is stored or the last request is stale,
 * then runs refreshAds. onConfigFetched stores the new config and its timestamps, then runs
 * refreshAds again. refreshAds writes the primary networks into ads and the backup networks into
 * fallbackAds.
 */
package app.game;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.dalnotix.bbshoot_30108895.MainActivity;

import java.util.Calendar;

public final class AdConfigLoader implements ConfigCallback {
  /**
   * Primary network per slot, always two entries; the interstitial display code walks it in slot
   * order.
   */
  public AdPreferences.AdPrefKind[] ads;
  private AdPreferences.AdPrefKind[] fallbackAds;
  private AdPreferences config;

  /**
   * Starts true and is replaced by AppUtils.isDebuggable once the UI-thread task runs; refreshAds
   * uses whatever value it holds at the time it is called.
   */
  boolean debuggable = true;

  Context context = null;
  private boolean debugLog;

  public AdConfigLoader(MainActivity _context, boolean bLogOn) {
    context  = _context;
    debugLog = false;

    ads = new AdPreferences.AdPrefKind[2];
    fallbackAds = new AdPreferences.AdPrefKind[2];
    String json = context.getSharedPreferences("ad_network_pref", Context.MODE_PRIVATE).getString("app_data", null);

    // With no stored config this stays null, and refreshAds then keeps every slot on MM.
    config = json == null ? null : new AdPreferences(json);

    ((Activity) context).runOnUiThread(new Runnable() {
      @Override public void run() {
        debuggable = AppUtils.isDebuggable(context);
      }
    });

    // The config is fetched again when the last request is older than five days.
    long refetch_interval = 432000000L;
    long last_request_time = context.getSharedPreferences("ad_network_pref", Context.MODE_PRIVATE).getLong("app_last_req_time", 0);
    // With no stored request time the default 0 makes this true, so a first run always fetches.
    boolean stale = refetch_interval + last_request_time < Calendar.getInstance().getTimeInMillis();

    if (config == null || stale) {
      EndpointClients clients = new EndpointClients(context);
      String packageName = context.getPackageName();

      // The listener is set before start(), so the thread already has it when it reports back.
      AdPrefsFetchThread fetchThread = new AdPrefsFetchThread(packageName, clients.adDetailsService);
      fetchThread.listener = this;
      fetchThread.start();
    }

    // Runs on the stored config straight away rather than waiting for the fetch to finish.
    refreshAds();
  }

  private void refreshAds() {
    // Every slot is reset to MM first, so an unrecognised code or a config array shorter than two
    // leaves MM in that slot.
    setAdSlot(ads, 0, AdPreferences.AdPrefKind.MM.code);
    setAdSlot(ads, 1, AdPreferences.AdPrefKind.MM.code);
    setAdSlot(fallbackAds, 0, AdPreferences.AdPrefKind.MM.code);
    setAdSlot(fallbackAds, 1, AdPreferences.AdPrefKind.MM.code);

    if (config == null) return;

    //Fetching backup ads.
    for (int i = 0, length = config.prioritySpaceAd.length; i < length; i++) {
      // The slot index follows the array index, so this and the other config arrays must hold at
      // most two codes; a third would index past the two-slot arrays.
      setAdSlot(fallbackAds, i, config.prioritySpaceAd[i]);
    }

    // The day-limit ads apply once the configured number of days has passed since the first request.
    boolean timeLimitTriggered = false;

    long currentTime = Calendar.getInstance().getTimeInMillis();
    long installTime =
      context.getSharedPreferences(
        "ad_network_pref"
        , Context.MODE_PRIVATE).getLong("first_req_time", 0
    );

    long time = installTime;
    int daysLimit = config.appDaysLimit;

    // A first_req_time of 0 means no fetch has succeeded yet, so the limit cannot trigger.
    // Example: daysLimit 3 adds 259200000 ms, so the limit applies from three days after the first
    // successful fetch.
    timeLimitTriggered = installTime != 0 && (time + daysLimit * 86400000L) < currentTime;

    if (debugLog) {
      System.out.println("time : first: " + installTime + "   curr: " + currentTime + " num:" + daysLimit);
      System.out.println("time diff :" + (currentTime - installTime) + "   " + (installTime + daysLimit * 86400000L < currentTime));
    }

    // Slots come from one array in priority order: day-limit ads, then nonGooglePrefAd when not
    // debuggable, else googlePrefAd; the earlier branches return, so later arrays never overwrite
    // them.
    if (timeLimitTriggered == true) {
      for (int i = 0, length = config.appDaysLimitAd.length; i < length; i++) {
        setAdSlot(ads, i, config.appDaysLimitAd[i]);
      }

      return;
    }

    if (!debuggable) {
      for (int i = 0, length = config.nonGooglePrefAd.length; i < length; i++) {
        setAdSlot(ads, i, config.nonGooglePrefAd[i]);
      }
      return;
    }

    for (int i = 0, length = config.googlePrefAd.length; i < length; i++) {
        setAdSlot(ads, i, config.googlePrefAd[i]);
    }
  }

  @Override public final void onConfigFetched(final AdPreferences pref) {
    if (debugLog) {
      AppUtils.log(context, "Interstitial fetched from server");

      if (pref != null) {
        System.out.println("Server fetch: " + pref.toJson());
      }
    }

    // A null result keeps the current config and leaves the stored timestamps untouched.
    if (pref == null) return;

    config = pref;

    String data = pref.toJson();
    SharedPreferences.Editor editor = context.getSharedPreferences("ad_network_pref", Context.MODE_PRIVATE).edit();

    editor.putString("app_data", data);
    // Saved so the next constructor call can pick slots before any fetch completes.
    editor.commit();

    long current_time = Calendar.getInstance().getTimeInMillis();

    editor = context.getSharedPreferences("ad_network_pref", Context.MODE_PRIVATE).edit();
    editor.putLong("app_last_req_time", current_time);
    editor.commit();

    long first_req_time = context.getSharedPreferences("ad_network_pref", Context.MODE_PRIVATE).getLong("first_req_time", 0);
    // Written only on the first successful fetch, which makes it the start point of the day limit.
    if (first_req_time == 0) {
      editor = context.getSharedPreferences("ad_network_pref", Context.MODE_PRIVATE).edit();
      editor.putLong("first_req_time", current_time);
      editor.commit();
    }

    refreshAds();
  }

  /**
   * Nothing is stored here, so app_last_req_time stays stale and the next loader built will fetch
   * again.
   */
  @Override public final void onConfigFailed() {
    if (debugLog) {
      AppUtils.log(context, "Interstitial Fetch FAILED from SERVER");
    }
  }

  private static void setAdSlot(
      AdPreferences.AdPrefKind[] ads,
      int index,
      int adCode
  ) {
    // Maps a numeric network code to its AdPrefKind.
    if (adCode == AdPreferences.AdPrefKind.CB.code) {
      ads[index] = AdPreferences.AdPrefKind.CB;
    } else if (adCode == AdPreferences.AdPrefKind.MM.code) {
      ads[index] = AdPreferences.AdPrefKind.MM;
    }
  }
}
