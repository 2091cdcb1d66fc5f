/*
 * Reads the backup file with a pull parser and turns each start tag's attributes into
 * ContentValues. An "item" goes to restoreItem, a "child" goes to restoreChild under the last
 * restored item, and the "backup" root is read and ignored. Progress counts items against the
 * count passed to the constructor, which sets the dialog's maximum. The Uri of the last item is
 * the only state carried between tags, so children attach to the item that precedes them.
 */
package utill.backup.parser;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.BaseColumns;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.MediaStore.Audio.Playlists;
import android.provider.Settings;
import android.util.Xml;
import android.widget.Toast;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import utill.backup.exporter.ExportTask;

/**
 * Restores the items of a file that ExportTask wrote into the phone's data of its kind.
 */
public class ImportTask extends AsyncTask<Void, Integer, Integer> {

	private final Context context;
	private final ProgressDialog dialog;
	private final File file;
	private final String kind;
	private final int count;

	public ImportTask(Context context, ProgressDialog dialog, File file, String kind, int count) {
		this.context = context;
		this.dialog = dialog;
		this.file = file;
		this.kind = kind;
		this.count = count;
	}

	@Override
	protected void onPreExecute() {
		dialog.setMax(count);
		dialog.setMessage("Restoring " + kind);
		dialog.show();
	}

	@Override
	protected Integer doInBackground(Void... params) {
		ContentResolver resolver = context.getContentResolver();
		int items = 0, restored = 0;
		Uri item = null;
		try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(reader);
			for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG)
					continue;
				ContentValues values = new ContentValues();
				for (int i = 0; i < parser.getAttributeCount(); i++)
					values.put(parser.getAttributeName(i), parser.getAttributeValue(i));
				// The exported row id is dropped so that the provider assigns a new one instead of
				// reusing the old key.
				values.remove(BaseColumns._ID);
				if (parser.getName().equals("item")) {
					item = restoreItem(resolver, values);
					// restored counts only inserts that returned a Uri, while items, and with it
					// the progress, counts every item tag.
					if (item != null)
						restored++;
					publishProgress(++items);
				} else if (parser.getName().equals("child") && item != null) {
					restoreChild(resolver, item, values);
				}
			}
		} catch (IOException | XmlPullParserException e) {
		}
		return restored;
	}

	private Uri restoreItem(ContentResolver resolver, ContentValues values) {
		switch (kind) {
		case "settings":
			String name = values.getAsString(Settings.System.NAME);
			// Settings are written by name through Settings.System.putString, which reports
			// success as a boolean. The setting's uri serves only as the non-null result that
			// marks the item as restored.
			return Settings.System.putString(resolver, name,
					values.getAsString(Settings.System.VALUE)) ? Settings.System.getUriFor(name) : null;
		case "contacts":
			// A contact becomes an empty raw contact plus a structured-name data row. The raw
			// contact's uri is returned so that the phone children can take its id.
			Uri contact = resolver.insert(RawContacts.CONTENT_URI, new ContentValues());
			if (contact != null) {
				ContentValues structuredName = new ContentValues();
				structuredName.put(StructuredName.DISPLAY_NAME,
						values.getAsString(Contacts.DISPLAY_NAME));
				insertData(resolver, contact, StructuredName.CONTENT_ITEM_TYPE, structuredName);
			}
			return contact;
		default:
			// Other kinds insert the attributes as columns straight into the uri that the export
			// read from.
			return resolver.insert(ExportTask.getUri(kind), values);
		}
	}

	private void restoreChild(ContentResolver resolver, Uri item, ContentValues values) {
		if (kind.equals("playlists"))
			resolver.insert(Playlists.Members.getContentUri("external", ContentUris.parseId(item)),
					values);
		else
			insertData(resolver, item, Phone.CONTENT_ITEM_TYPE, values);
	}

	private static void insertData(ContentResolver resolver, Uri contact, String mimeType,
			ContentValues values) {
		// values is changed in place: the data row gets the raw contact id and the mime type that
		// marks what the row holds.
		values.put(Data.RAW_CONTACT_ID, ContentUris.parseId(contact));
		values.put(Data.MIMETYPE, mimeType);
		resolver.insert(Data.CONTENT_URI, values);
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		dialog.setProgress(progress[0]);
	}

	@Override
	protected void onPostExecute(Integer restored) {
		dialog.dismiss();
		Toast.makeText(context, restored + " items restored", Toast.LENGTH_LONG).show();
	}
}
