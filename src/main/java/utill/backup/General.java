package utill.backup;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import utill.backup.exporter.ExportTask;

public class General {

	/**
	 * Readies a dialog for ExportTask's percentages, 0 to 100. It is not cancelable, so the back
	 * key cannot close it mid-export.
	 */
	public static void checkProgressDialog(ProgressDialog pDialog) {
		pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pDialog.setProgress(0);
		pDialog.setMax(100);
		pDialog.setCancelable(false);
		pDialog.setMessage("");
	}

	/**
	 * Starts an export. A task that has already been started has no data left to give, so it is
	 * not started again.
	 */
	public static void checkExportTaskForIncompleteData(ExportTask exportTask, Context context) {
		// Calling execute on a running or finished AsyncTask throws IllegalStateException.
		if (exportTask.getStatus() == AsyncTask.Status.PENDING)
			exportTask.execute();
	}
}
