// Stand-in for appcompat-v7's ActionBarActivity, which no registry here serves: the framework Activity with the one member the app calls.
package android.support.v7.app;

import android.app.Activity;

public class ActionBarActivity extends Activity {

	public boolean supportRequestWindowFeature(int featureId) {
		return requestWindowFeature(featureId);
	}
}
