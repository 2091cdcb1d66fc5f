/*
 * Base screen that requests an action bar, applies the glass theme and handles the shared options
 * menu. onCreate does this before subclasses call setContentView. The menu items open more apps,
 * rating or sharing through Utils.
 */
package com.pellaza.backup;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import utill.backup.GlassTheamMenager;

public class BaseActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		supportRequestWindowFeature(Window.FEATURE_ACTION_BAR);
		int backgroundWindowColor = 
				getResources().getColor(R.color.defaultBackgroundActionBarBackground);
		// Both colours read the same resource, so the window and the action bar get one colour.
		int backgroundActionBarColor =
				getResources().getColor(R.color.defaultBackgroundActionBarBackground);
	    GlassTheamMenager.applyGlassTheam(this, backgroundWindowColor, backgroundActionBarColor); 
		} 


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
	
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		 if (id == R.id.actMoreApp) {
			Utils.moreApps(this);

		} else if (id == R.id.actRate) {
			Utils.rateApp(this);

		}
		else {
			if (id == R.id.actShare) {
				Utils.shareApp(this, "Share with Friends ");
			}
			// Share falls through to here as well, so after its chooser starts the return value
			// comes from the parent handler.
			return super.onOptionsItemSelected(item);
		}

		return true;
	}
	
	

}
