/*
 * Shared activity whose options menu is inflated from the backup_action resource and shown because
 * onCreateOptionsMenu returns true.
 */
package com.pellaza.backup;

import android.support.v7.app.ActionBarActivity;
import android.view.Menu;

public class MenageActionBarActivity extends ActionBarActivity{

	@Override
	 public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.backup_action, menu);
        return true;
    }
			
			
		
    
}
