package utill.backup;

import android.os.Environment;

import java.io.File;

public class FileHandling {

	/**
	 * The backup folder of one kind, such as "calllogs", on the external storage. It exists only
	 * once an export has written to it.
	 */
	public static File getFile(String kind) {
		// Only builds the path. Nothing is created or checked here.
		return new File(Environment.getExternalStorageDirectory(), "Backup/" + kind);
	}
}
