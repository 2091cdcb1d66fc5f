package utill.backup;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.List;

/**
 * The list of backup files that a screen hands to its export. The screens hand in none, and the
 * export needs nothing of it beyond its place in ExportTask's constructor.
 */
public class BackupFilesListAdapter {

	/**
	 * All three arguments are taken and dropped. Nothing of them is kept.
	 */
	public BackupFilesListAdapter(Context context, SharedPreferences preferences, List<File> files) {
	}
}
