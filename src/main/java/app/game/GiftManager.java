package app.game;

import android.graphics.Bitmap;

import com.dalnotix.bbshoot_30108895.MainActivity;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import unnamed.PromptCallback;

/**
 * Keeps the gift list cached on disk, refreshes it when it is missing or stale, and downloads gift
 * images.
 */
public final class GiftManager implements GiftListCallback, ImageDownloader.BitmapListener {

	private List<Gift> ads;
	private HashMap<String, Gift> adsByName = new HashMap<String, Gift>();
	private boolean loading;
	public MainActivity activity;
	
	public ImageDownloader loaderThread;
	public Gift currentAd;
	static final String DOWNLOAD_LABEL = "Download";
	static final String LATER_LABEL = "Later";
	public ArrayList adList;

	private GiftManager(MainActivity activity, boolean history) {
		this.activity = activity;
		loading = false;
		// loadSavedAds returns null on any failure, including a missing file, and a null list
		// forces a refresh.
		ads = (List<Gift>) loadSavedAds();
		// reload when nothing is cached or the last request is more than five days old
		if (ads == null || 432000000L + this.activity.getSharedPreferences("ad_network_pref", 0)
				.getLong("app_last_req_time", 0L) < Calendar.getInstance().getTimeInMillis()) {
			AppInfoProvider aip = new AppInfoProvider(this.activity);
			GiftLoadThread giftLoadThread = new GiftLoadThread("com.dalnotix", aip.appId);
			giftLoadThread.listener = this;
			giftLoadThread.start();
		}
		// The loader starts at once with the cached list; a finished refresh restarts it with the
		// new list.
		startAdLoader();
		AppUtils.runInBackground(activity, new Runnable() {

			@Override
			public void run() {
				adList = AppUtils.loadAds(activity);
			}
		});
	}

	public GiftManager(MainActivity activity) {
		this(activity, false);
	}

	/**
	 * Shows the prompt for the first downloaded gift that is not installed, once the image loader
	 * has finished. Returns false when there is none.
	 */
	public boolean showAds() {
		if (loaderThread == null || loaderThread.isAlive()) return false;
		for (Object loaded : loaderThread.loadedImages) {
			Gift gift = (Gift) loaded;
			if (adList == null || !adList.contains(gift.packageName)) {
				currentAd = gift;
				new GiftPrompt(this, null).run();
				return true;
			}
		}
		return false;
	}

	private void startAdLoader() {
		// The map is rebuilt from scratch. When package names repeat, the last gift wins.
		adsByName.clear();
		if (ads != null) {
			for (int i = 0; i < ads.size(); i++) {
				Gift gift = ads.get(i);
				adsByName.put(gift.packageName, gift);
			}
		}
		loaderThread = new ImageDownloader(this, activity.getFilesDir().getAbsolutePath(), ads, false);
		loaderThread.start();
	}

	@Override
	public void onGiftsLoaded(ArrayList ads) {
		// The new list is used even if writing the cache fails; the failure is only printed.
		this.ads = ads;
		List<Gift> giftList = this.ads;
		OutputStream file = null;
		try {
			file = activity
					.openFileOutput(
							"internal_ad",
							0);
			ObjectOutputStream stream = new ObjectOutputStream(file);
			stream
					.writeObject(giftList);
			stream.flush();
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			AppUtils.close(file);
		}
		startAdLoader();
	}

	/**
	 * Any read or class error gives null, the same result as no cache.
	 */
	private Object loadSavedAds() {
		InputStream file = null;
		try {
			file = activity.openFileInput("internal_ad");
			ObjectInputStream stream = new ObjectInputStream(file);
			Object promptList = stream.readObject();
			stream.close();
			return promptList;
		} catch (Exception e) {
			return null;
		} finally {
			AppUtils.close(file);
		}
	}

	@Override
	public void onBitmapLoaded(String link, Bitmap bitmap) {
		// Each downloaded bitmap is saved in the files directory under its link.
		PromptCallback.saveBitmap(activity.getFilesDir().getAbsolutePath(), link, bitmap);
	}
	
}
