/*
 * Paints an activity's window and its action bar with two solid colours, each wrapped in its own
 * ColorDrawable, using whatever int values the caller passes.
 */
package utill.backup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;

public class GlassTheamMenager {

	/** Colours a screen's window and its action bar. */
	public static void applyGlassTheam(Activity activity, int backgroundWindowColor,
			int backgroundActionBarColor) {
		activity.getWindow().setBackgroundDrawable(new ColorDrawable(backgroundWindowColor));
		activity.getActionBar().setBackgroundDrawable(new ColorDrawable(backgroundActionBarColor));
	}
}
