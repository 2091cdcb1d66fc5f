/*
 * Robolectric checks of the main screen. start registers fake StatFs figures for the phone storage
 * before creating MainActivity. The tests then read the storage texts and progress bars, the SD
 * card panel, the intents the buttons start and the menu's intents.
 */
package com.pellaza.backup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity start() {
		// 1000 blocks of 4096 bytes, 250 of them free: 75% used.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 250, 250);
		return Robolectric.setupActivity(MainActivity.class);
	}

	private String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void startShowsThePhoneStorageAndHidesTheSdCardWhenNoneIsMounted() {
		MainActivity activity = start();

		// 1000 * 4096 = 4,096,000 bytes shows as 4.1 MB, and 250 * 4096 = 1,024,000 shows as 1.0
		// MB.
		assertEquals("Total: 4.1 MB  Free: 1.0 MB", text(activity, R.id.txtStorage_phone));
		assertEquals(75, ((ProgressBar) activity.findViewById(R.id.progress_Storage_phone)).getProgress());
		// Nothing in this test marks external storage as mounted, so getStorageStatus returns only
		// the phone entry and the SD card panel is gone.
		assertEquals(View.GONE, activity.findViewById(R.id.lytStorageViewSdCard).getVisibility());
		assertEquals("Backup", activity.getActionBar().getTitle());
	}

	@Test
	public void startShowsTheSdCardWhenOneIsMounted() {
		// Marking the storage as mounted makes getStorageStatus add the SD card entry.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000, 1000, 1000);
		MainActivity activity = start();

		// 2000 blocks give 8,192,000 bytes, or 8.2 MB; 1000 available blocks give 4.1 MB and 50%
		// used.
		assertEquals("Total:8.2 MB  Free: 4.1 MB", text(activity, R.id.txtStorage_sd_card));
		assertEquals(50, ((ProgressBar) activity.findViewById(R.id.progress_Storage_sd_card)).getProgress());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.lytStorageViewSdCard).getVisibility());
	}

	@Test
	public void eachButtonOpensItsBackupScreen() {
		MainActivity activity = start();
		int[] buttons = { R.id.btnContacts, R.id.btnMessage, R.id.btnCallLog, R.id.btnSettings,
				R.id.btnPlayList, R.id.btnDicionary };
		Class<?>[] screens = { MainActivityContacts.class, MainActivityMessage.class,
				MainActivityCallLog.class, MainActivitySettings.class, MainActivityPlayList.class,
				MainActivityDictionary.class };
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			// Each started intent is used to build its screen, so the test also checks that every
			// backup screen starts without an error.
			Robolectric.buildActivity(screens[i].asSubclass(BaseActivity.class), started).setup();
		}
	}

	@Test
	public void menuItemsStartTheirIntents() {
		MainActivity activity = start();

		shadowOf(activity).clickMenuItem(R.id.actMoreApp);
		// The expected uris are Utils' store links, filled with the publisher name and the app's
		// package name.
		assertEquals("market://search?q=pub:Pellaza",
				shadowOf(activity).getNextStartedActivity().getDataString());
		shadowOf(activity).clickMenuItem(R.id.actRate);
		assertEquals("market://details?id=com.pellaza.backup",
				shadowOf(activity).getNextStartedActivity().getDataString());
		shadowOf(activity).clickMenuItem(R.id.actShare);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// The chooser carries the share title as its extra, and the wrapped send intent carries
		// the store link as its text.
		assertEquals("Share with Friends ", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("https://play.google.com/store/apps/details?id=com.pellaza.backup",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}
}
