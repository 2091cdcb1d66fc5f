package com.pellaza.backup;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * The action bar menu's jobs: the app store's pages for this app's publisher and for this app, and
 * sharing the app's store link.
 */
public class Utils {

	static final String PUBLISHER = "Pellaza";

	public static void moreApps(Activity activity) {
		// A market: link needs a store app to handle it. Without one, startActivity throws
		// ActivityNotFoundException.
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://search?q=pub:" + PUBLISHER)));
	}

	public static void rateApp(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + activity.getPackageName())));
	}

	public static void shareApp(Activity activity, String title) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// The shared text is a web link, not market:, so a receiver without a store app can still
		// open it.
		intent.putExtra(Intent.EXTRA_TEXT,
				"https://play.google.com/store/apps/details?id=" + activity.getPackageName());
		activity.startActivity(Intent.createChooser(intent, title));
	}
}
