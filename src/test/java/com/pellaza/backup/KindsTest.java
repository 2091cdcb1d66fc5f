/*
 * Round-trip tests for the five kinds other than the call log. Each kind gets its own fake
 * provider with a few rows, and tasks run inline because the executor is overridden. After the
 * screen's backup button writes the file, the provider's tables are wiped, and clicking the list's
 * first row restores the file. The assertions then read the provider again, so a row passes only
 * if export and import carried every non-null column through XML.
 */
package com.pellaza.backup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Playlists;
import android.provider.Settings;
import android.provider.UserDictionary;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

/** Each kind's rows, backed up from its screen and restored from its list, come back whole. */
@RunWith(RobolectricTestRunner.class)
public class KindsTest {

	private static ContentValues row(String... pairs) {
		ContentValues values = new ContentValues();
		// Arguments alternate name and value, so row("a", "1") holds one column a = "1".
		for (int i = 0; i < pairs.length; i += 2)
			values.put(pairs[i], pairs[i + 1]);
		return values;
	}

	/** Backs up with the screen's Backup button, empties the phone's data and restores the file. */
	private void roundTrip(Class<? extends BaseActivity> screen, int backupButton, String kind,
			TableProvider provider) {
		Robolectric.setupActivity(screen).findViewById(backupButton).performClick();
		// Idling after each click runs the work posted to the main looper, so the export, and
		// later the restore, has finished before the next step.
		shadowOf(Looper.getMainLooper()).idle();
		// Clearing after the backup means every row the assertions find was written by the
		// restore.
		provider.tables.clear();
		ListContentActivity list = Robolectric.buildActivity(ListContentActivity.class,
				new Intent().putExtra("backup_type", kind)).setup().visible().get();
		shadowOf((ListView) list.findViewById(R.id.listView)).performItemClick(0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void everyKindComesBackWhole() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		TableProvider sms = TableProvider.register("sms");
		// The body holds <, > and &, which must survive being written as an XML attribute and
		// parsed back.
		sms.insert(android.net.Uri.parse("content://sms"), row("address", "555-0101", "body", "Hi <there> & bye", "type", "1"));
		roundTrip(MainActivityMessage.class, R.id.btnMessageBackup, "messages", sms);
		// The restored row has the three columns and a fresh _id of 1. The other exported columns
		// were null and wrote no attribute.
		assertEquals(row("address", "555-0101", "body", "Hi <there> & bye", "type", "1", "_id", "1").toString(),
				sms.tables.get("").get(0).toString());

		TableProvider words = TableProvider.register(UserDictionary.AUTHORITY);
		words.insert(UserDictionary.Words.CONTENT_URI, row("word", "pellaza", "frequency", "250"));
		roundTrip(MainActivityDictionary.class, R.id.btnDictionaryBackup, "userdictionary", words);
		assertEquals("pellaza", words.table(UserDictionary.Words.CONTENT_URI).get(0).getAsString("word"));

		TableProvider contacts = TableProvider.register(ContactsContract.AUTHORITY);
		contacts.insert(Contacts.CONTENT_URI, row(Contacts.DISPLAY_NAME, "Ann"));
		contacts.insert(Phone.CONTENT_URI, row(Phone.CONTACT_ID, "1", Phone.NUMBER, "555-0101", Phone.TYPE, "2"));
		// This number belongs to contact 9, not to Ann, so the export's contact-id query leaves it
		// out and only Ann's number comes back.
		contacts.insert(Phone.CONTENT_URI, row(Phone.CONTACT_ID, "9", Phone.NUMBER, "555-0199"));
		roundTrip(MainActivityContacts.class, R.id.backup_contact_backup, "contacts", contacts);
		assertEquals(1, contacts.table(RawContacts.CONTENT_URI).size());
		List<ContentValues> data = contacts.table(Data.CONTENT_URI);
		assertEquals(2, data.size());
		// The first data row is the name that restoreItem adds for the new raw contact 1; the
		// second is the phone child attached to it.
		assertEquals(row(StructuredName.DISPLAY_NAME, "Ann", Data.RAW_CONTACT_ID, "1",
				Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE, "_id", "1").toString(), data.get(0).toString());
		assertEquals(row(Phone.NUMBER, "555-0101", Phone.TYPE, "2", Data.RAW_CONTACT_ID, "1",
				Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE, "_id", "2").toString(), data.get(1).toString());

		TableProvider media = TableProvider.register(MediaStore.AUTHORITY);
		media.insert(Playlists.EXTERNAL_CONTENT_URI, row(Playlists.NAME, "Road"));
		// The member sits under playlist 1, and the restored member is read back from that same
		// uri, so the new playlist must again get id 1.
		media.insert(Playlists.Members.getContentUri("external", 1), row(Playlists.Members.AUDIO_ID, "7"));
		roundTrip(MainActivityPlayList.class, R.id.btnPlayListBackup, "playlists", media);
		assertEquals("Road", media.table(Playlists.EXTERNAL_CONTENT_URI).get(0).getAsString(Playlists.NAME));
		assertEquals("7", media.table(Playlists.Members.getContentUri("external", 1)).get(0)
				.getAsString(Playlists.Members.AUDIO_ID));

		TableProvider settings = TableProvider.register(Settings.AUTHORITY);
		settings.insert(Settings.System.CONTENT_URI, row(Settings.System.NAME, "screen_off_timeout",
				Settings.System.VALUE, "42000"));
		roundTrip(MainActivitySettings.class, R.id.btnSettingsBackup, "settings", settings);
		// Settings are restored through Settings.System.putString, so the value is checked through
		// Settings.System.getString rather than through the fake table.
		assertEquals("42000", Settings.System.getString(RuntimeEnvironment.getApplication()
				.getContentResolver(), "screen_off_timeout"));
	}
}
