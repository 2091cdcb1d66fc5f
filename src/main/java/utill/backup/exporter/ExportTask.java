/*
 * Runs a backup as an AsyncTask. onPreExecute shows the dialog with a Cancel button.
 * doInBackground queries the kind's provider, streams each row into the XML file and publishes
 * percent progress. onPostExecute or onCancelled then closes the dialog and tells the CallBack.
 * The kind string, fixed once from the type, selects the uri, the columns and whether child rows
 * are read. The file field links these steps: it is set only once a file is opened, and whether
 * that file still exists decides between onSuccess and onCancel.
 */
package utill.backup.exporter;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.MediaStore.Audio.Playlists;
import android.provider.Settings;
import android.provider.Telephony.Sms;
import android.provider.UserDictionary.Words;
import android.util.Xml;
import android.widget.Toast;

import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import utill.backup.BackupFilesListAdapter;
import utill.backup.CallBack;
import utill.backup.FileHandling;

/**
 * Backs up one kind of the phone's data to <kind>_Export_<millis>.xml in the kind's folder: a
 * "backup" element with the count and date, and in it an "item" a row, whose attributes are the
 * row's columns. A contact's phone numbers and a playlist's members are its "child" elements.
 */
public class ExportTask extends AsyncTask<Void, Integer, String> {

	/** The kinds by the type that each screen passes. */
	static final String[] KINDS = { null, null, "calllogs", "messages", "userdictionary",
			"playlists", "settings", null, "contacts" };

	private final Context context;
	private final ProgressDialog dialog;
	private final String kind;
	private final CallBack callBack;
	private File file;

	public ExportTask(Context context, ProgressDialog dialog, BackupFilesListAdapter adapter,
			int type, CallBack callBack) {
		this.context = context;
		this.dialog = dialog;
		// The type is an index into KINDS, so 2 gives "calllogs" and 4 gives "userdictionary", as
		// the tests pass them.
		this.kind = KINDS[type];
		this.callBack = callBack;
	}

	public static Uri getUri(String kind) {
		switch (kind) {
		case "calllogs":
			return Calls.CONTENT_URI;
		case "messages":
			return Uri.parse("content://sms");
		case "userdictionary":
			return Words.CONTENT_URI;
		case "playlists":
			return Playlists.EXTERNAL_CONTENT_URI;
		case "settings":
			return Settings.System.CONTENT_URI;
		default:
			return Contacts.CONTENT_URI;
		}
	}

	/** For contacts and playlists the first column, the row's id, finds its children. */
	private static String[] getColumns(String kind) {
		switch (kind) {
		case "calllogs":
			return new String[] { Calls.NUMBER, Calls.DATE, Calls.DURATION, Calls.TYPE, Calls.CACHED_NAME };
		case "messages":
			return new String[] { Sms.ADDRESS, Sms.DATE, Sms.BODY, Sms.TYPE, Sms.READ };
		case "userdictionary":
			return new String[] { Words.WORD, Words.FREQUENCY, Words.LOCALE };
		case "playlists":
			return new String[] { Playlists._ID, Playlists.NAME };
		case "settings":
			return new String[] { Settings.System.NAME, Settings.System.VALUE };
		default:
			return new String[] { Contacts._ID, Contacts.DISPLAY_NAME };
		}
	}

	private Cursor queryChildren(ContentResolver resolver, long id) {
		// A playlist's members come from the member uri built from its id. For every other kind
		// that reaches here, which is contacts, the numbers are found in the phone table by
		// contact id.
		if (kind.equals("playlists"))
			return resolver.query(Playlists.Members.getContentUri("external", id), new String[] {
					Playlists.Members.AUDIO_ID, Playlists.Members.PLAY_ORDER }, null, null, null);
		return resolver.query(Phone.CONTENT_URI, new String[] { Phone.NUMBER, Phone.TYPE },
				Phone.CONTACT_ID + " = ?", new String[] { String.valueOf(id) }, null);
	}

	@Override
	protected void onPreExecute() {
		dialog.setMessage("Backing up " + kind);
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// cancel(false) only sets the cancelled flag; the row loop checks
						// isCancelled before each row and stops there.
						cancel(false);
					}
				});
		dialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		ContentResolver resolver = context.getContentResolver();
		try (Cursor cursor = resolver.query(getUri(kind), getColumns(kind), null, null, null)) {
			// With no rows the task returns before making the folder or the file, so file stays
			// null and onPostExecute reports onCancel.
			if (cursor == null || cursor.getCount() == 0)
				return "No data found";
			File folder = FileHandling.getFile(kind);
			folder.mkdirs();
			long date = System.currentTimeMillis();
			file = new File(folder, kind + "_Export_" + date + ".xml");
			try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
				XmlSerializer xml = Xml.newSerializer();
				xml.setOutput(writer);
				xml.startDocument("UTF-8", null);
				xml.startTag(null, "backup").attribute(null, "count", "" + cursor.getCount())
						.attribute(null, "date", "" + date);
				// The loop ends at the last row or as soon as the task is cancelled. endDocument
				// then closes the tags still open, so even a file cut short is well formed before
				// it is deleted.
				while (!isCancelled() && cursor.moveToNext()) {
					writeRow(xml.startTag(null, "item"), cursor);
					if (kind.equals("contacts") || kind.equals("playlists"))
						try (Cursor children = queryChildren(resolver, cursor.getLong(0))) {
							while (children != null && children.moveToNext())
								writeRow(xml.startTag(null, "child"), children).endTag(null, "child");
						}
					xml.endTag(null, "item");
					// This is the percent done after this row, in integer arithmetic: with 3 rows
					// the dialog moves to 33, 66 and 100.
					publishProgress(100 * (cursor.getPosition() + 1) / cursor.getCount());
				}
				xml.endDocument();
			} catch (IOException e) {
				// A write failure removes the partial file, so file.exists() is false afterwards
				// and the callback gets onCancel.
				file.delete();
				return "Backup failed: " + e.getMessage();
			}
			if (isCancelled())
				file.delete();
			return cursor.getCount() + " items backed up";
		}
	}

	private static XmlSerializer writeRow(XmlSerializer xml, Cursor row) throws IOException {
		for (int i = 0; i < row.getColumnCount(); i++)
			if (!row.isNull(i))
				xml.attribute(null, row.getColumnName(i), row.getString(i));
		return xml;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		dialog.setProgress(progress[0]);
	}

	@Override
	protected void onPostExecute(String message) {
		dialog.dismiss();
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		// onSuccess needs a file that was written and not deleted; the empty and failed paths end
		// in onCancel.
		if (file != null && file.exists())
			callBack.onSuccess();
		else
			callBack.onCancel();
	}

	/**
	 * AsyncTask calls this in place of onPostExecute once cancel has been called, so the dialog is
	 * closed here and the result string is never shown.
	 */
	@Override
	protected void onCancelled() {
		dialog.dismiss();
		callBack.onCancel();
	}
}
