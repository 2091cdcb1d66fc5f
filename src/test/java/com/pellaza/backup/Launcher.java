/*
 * Starts the app's launcher activity under Robolectric and prints its visible screen as text.
 * start sets up the phone storage figures and finds the launcher activity through the package
 * manager. print then walks the view tree depth first.
 */
package com.pellaza.backup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/**
 * The README's start command, not a test: starts the app in Robolectric the way a launcher does and
 * prints what its first screen shows. The host's storage figures stand in for the phone's.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		File data = Environment.getDataDirectory();
		// The host's total and usable space in the current folder, converted to blocks, become the
		// data folder's block count and available blocks; the free-block figure is left at 0.
		ShadowStatFs.registerStats(data, (int) (new File(".").getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
				0, (int) (new File(".").getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// The first activity in this package that answers MAIN with the launcher category is the
		// one started.
		ActivityInfo info = context.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo;
		intent.setClassName(info.packageName, info.name);
		Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class),
				intent).setup().get();
		System.out.println("== " + activity.getActionBar().getTitle() + " ==");
		print(activity.findViewById(android.R.id.content));
	}

	static void print(View view) {
		// A hidden view and everything under it are skipped.
		if (!view.isShown())
			return;
		// Clickable texts print in brackets, and progress bars print their value as a used
		// percentage.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
		else if (view instanceof TextView)
			System.out.println((view.isClickable() ? "[" + ((TextView) view).getText() + "]"
					: ((TextView) view).getText()));
		else if (view instanceof ProgressBar)
			System.out.println("used: " + ((ProgressBar) view).getProgress() + "%");
	}
}
