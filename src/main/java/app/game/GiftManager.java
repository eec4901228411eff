/*
 * Fetches a list of gift entries, caches it in a private file, downloads their images and shows a
 * prompt for one whose package is not installed. The constructor reads the cached list and, if
 * there is none or the stored request time is too old, starts a background load whose result
 * arrives in onGiftsLoaded. That callback rewrites the cache and restarts the image downloader.
 * Image downloading starts at once on the cached list, and the installed-package list is filled by
 * a background task. showGiftPrompt acts only once the current downloader thread has finished.
 */
package app.game;

import android.content.Context;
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

public final class GiftManager implements GiftListCallback, ImageDownloader.BitmapListener {

	private List<Gift> gifts;
	/**
	 * Rebuilt from gifts each time the downloader starts; keyed by package name, so a later gift
	 * with the same package replaces an earlier one.
	 */
	private HashMap<String, Gift> giftsByPackage = new HashMap<String, Gift>();
	private boolean loading;
	public MainActivity activity;
	
	public ImageDownloader loaderThread;
	public Gift currentGift;
	static final String DOWNLOAD_LABEL = "Download";
	static final String LATER_LABEL = "Later";
	/**
	 * Null until the background task fills it; showGiftPrompt treats null as nothing installed.
	 */
	public ArrayList installedPackages;

	private GiftManager(MainActivity activity, boolean history) {
		this.activity = activity;
		loading = false;
		// loadSavedGifts returns null on any failure, including a missing file, and a null list
		// forces a refresh.
		gifts = (List<Gift>) loadSavedGifts();
		// reload when nothing is cached or the last request is more than five days old
		if (gifts == null || 432000000L + this.activity.getSharedPreferences("ad_network_pref", Context.MODE_PRIVATE)
				.getLong("app_last_req_time", 0L) < Calendar.getInstance().getTimeInMillis()) {
			EndpointClients clients = new EndpointClients(this.activity);
			GiftLoadThread giftLoadThread = new GiftLoadThread("com.dalnotix", clients.giftDataClient);
			// The listener is set before start so the loaded list can reach onGiftsLoaded.
			giftLoadThread.listener = this;
			giftLoadThread.start();
		}
		// Starts on the cached list, which may be null, before any fresh load arrives.
		startImageDownloader();
		AppUtils.runInBackground(activity, new Runnable() {

			@Override
			public void run() {
				installedPackages = AppUtils.getInstalledPackages(activity);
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
	public boolean showGiftPrompt() {
		// A downloader restarted by onGiftsLoaded makes this return false again until that new
		// thread finishes.
		if (loaderThread == null || loaderThread.isAlive()) return false;
		for (Object loaded : loaderThread.loadedGifts) {
			Gift gift = (Gift) loaded;
			// With a null package list the first loaded gift is chosen.
			if (installedPackages == null || !installedPackages.contains(gift.packageName)) {
				// Set before the prompt is built because GiftPrompt reads the gift from the
				// manager, not from its arguments.
				currentGift = gift;
				new GiftPrompt(this, null).run();
				return true;
			}
		}
		return false;
	}

	private void startImageDownloader() {
		giftsByPackage.clear();
		if (gifts != null) {
			for (int i = 0; i < gifts.size(); i++) {
				Gift gift = gifts.get(i);
				giftsByPackage.put(gift.packageName, gift);
			}
		}
		// The downloader gets the current list, which may be null, and reports each image back to
		// onBitmapLoaded.
		loaderThread = new ImageDownloader(this, activity.getFilesDir().getAbsolutePath(), gifts, false);
		loaderThread.start();
	}

	@Override
	public void onGiftsLoaded(ArrayList gifts) {
		// The new list replaces the one in memory before the write; a write failure is only
		// printed, and the downloader still restarts with the new list.
		this.gifts = gifts;
		OutputStream file = null;
		try {
			file = activity
					.openFileOutput(
							"internal_ad",
							Context.MODE_PRIVATE);
			ObjectOutputStream stream = new ObjectOutputStream(file);
			stream
					.writeObject(this.gifts);
			stream.flush();
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the file even when creating or writing the object stream failed.
			AppUtils.close(file);
		}
		startImageDownloader();
	}

	private Object loadSavedGifts() {
		InputStream file = null;
		try {
			file = activity.openFileInput("internal_ad");
			ObjectInputStream stream = new ObjectInputStream(file);
			// The stored object is returned without a type check; the constructor casts it to a
			// list of gifts.
			Object savedGifts = stream.readObject();
			stream.close();
			return savedGifts;
		} catch (Exception e) {
			return null;
		} finally {
			AppUtils.close(file);
		}
	}

	@Override
	public void onBitmapLoaded(String fileName, Bitmap bitmap) {
		// Each downloaded bitmap is saved in the files directory under its file name.
		PromptCallback.saveBitmap(activity.getFilesDir().getAbsolutePath(), fileName, bitmap);
	}
	
}
