/*
 * Robolectric tests of the backup flow against fake providers. Each test registers a TableProvider
 * with rows and drives a screen or an ExportTask. It then idles the main looper and checks the
 * file in the kind's backup folder, the screen's texts, the toast and the callbacks.
 * TableProvider.onQuery is a static hook, and tearDown clears it so that it does not carry into
 * the next test.
 */
package com.pellaza.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.UserDictionary;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;

import utill.backup.CallBack;
import utill.backup.FileHandling;
import utill.backup.General;
import utill.backup.exporter.ExportTask;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {

	static TableProvider phoneWithCalls(String... numbers) {
		// Exports run where they are started, so a test sees their end once the main looper idles.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Registering under the call log authority makes ExportTask's Calls query read these rows;
		// each row carries a fixed date and the incoming type.
		TableProvider calls = TableProvider.register(CallLog.AUTHORITY);
		for (String number : numbers) {
			ContentValues row = new ContentValues();
			row.put(CallLog.Calls.NUMBER, number);
			row.put(CallLog.Calls.DATE, 1700000000000L);
			row.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
			calls.insert(CallLog.Calls.CONTENT_URI, row);
		}
		return calls;
	}

	@Before
	public void setUp() {
		// Three calls, so a backup's count is 3 and the screen shows "3  Item's".
		phoneWithCalls("555-0101", "555-0102", "555-0103");
	}

	@After
	public void tearDown() {
		TableProvider.onQuery = null;
	}

	@Test
	public void backupButtonWritesTheCallLogAndTheScreenShowsIt() {
		MainActivityCallLog screen = Robolectric.setupActivity(MainActivityCallLog.class);
		screen.findViewById(R.id.btnCallRestore).performClick();
		// No backup has been made yet, so the restore button only shows a toast.
		assertEquals("No Backup Found", ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.btnCalllogBackup).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		File[] files = FileHandling.getFile("calllogs").listFiles();
		assertEquals(1, files.length);
		// The expected date is taken from the file through BackupFileNameFilter.getFileDate, so
		// the check does not depend on when the test runs.
		String date = new SimpleDateFormat("dd/MM/yyyy").format(BackupFileNameFilter.getFileDate(files[0]));
		assertEquals("3  Item's", ((TextView) screen.findViewById(R.id.txtBacupContentsCall_log)).getText().toString());
		// Only the text up to the date and its two spaces is checked; whatever follows is not
		// compared.
		assertEquals(true, ((TextView) screen.findViewById(R.id.txtLastBackupCall_log)).getText().toString()
				.startsWith("Last Back Created on " + date + "  "));

		screen.findViewById(R.id.btnCallRestore).performClick();
		Intent list = shadowOf(screen).getNextStartedActivity();
		assertEquals(ListContentActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("calllogs", list.getStringExtra("backup_type"));
	}

	@Test
	public void eachScreenShowsItsNewestBackupWhateverOrderTheFolderListsThemIn() throws IOException {
		String[] kinds = { "contacts", "messages", "calllogs", "settings", "playlists", "userdictionary" };
		Class<?>[] screens = { MainActivityContacts.class, MainActivityMessage.class, MainActivityCallLog.class,
				MainActivitySettings.class, MainActivityPlayList.class, MainActivityDictionary.class };
		int[] counts = { R.id.txtBacupContentsContacts, R.id.txtBacupContentsMessage, R.id.txtBacupContentsCall_log,
				R.id.txtBacupContentsSettings, R.id.txtBacupContentsPlayList, R.id.txtBacupContentsDictionary };
		for (int k = 0; k < kinds.length; k++) {
			File folder = FileHandling.getFile(kinds[k]), newest = null;
			folder.mkdirs();
			File[] files;
			int n = 0, newestCount = 0;
			// The n-th backup holds n items and is n days older (odd n) or newer (even n) than
			// 1700000000000, until the folder lists another one after the newest.
			do {
				n++;
				// For example, n = 1 is one day before the base, n = 2 two days after, and n = 3
				// three days before. The newest so far is therefore the latest even n, or n = 1
				// before any even one exists.
				long date = 1700000000000L + (n % 2 == 0 ? n : -n) * 86400000L;
				File backup = new File(folder, kinds[k] + "_Export_" + date + ".xml");
				// Each file holds only a root with its count, and that count is the figure the
				// screen is expected to show.
				Files.write(backup.toPath(), ("<backup count=\"" + n + "\"/>").getBytes());
				if (n == 1 || n % 2 == 0) {
					newest = backup;
					newestCount = n;
				}
				files = folder.listFiles();
			} while (n < 20 && files[files.length - 1].equals(newest));
			BaseActivity screen = Robolectric.setupActivity((Class<? extends BaseActivity>) screens[k]);
			TextView items = (TextView) screen.findViewById(counts[k]);
			assertEquals(kinds[k], newestCount + "  Item's", items.getText().toString());
		}
	}

	@Test
	public void cancelledOrEmptyExportLeavesNoFileAndCallsOnCancel() {
		MainActivityCallLog screen = Robolectric.setupActivity(MainActivityCallLog.class);
		final int[] successes = new int[1], cancels = new int[1];
		CallBack callBack = new CallBack() {
			@Override
			public void onSuccess() {
				successes[0]++;
			}

			@Override
			public void onCancel() {
				cancels[0]++;
			}
		};
		// The user cancels while the export reads the call log.
		final ProgressDialog dialog = new ProgressDialog(screen);
		General.checkProgressDialog(dialog);
		// This hook fires inside the export's query: it clicks the Cancel button set in
		// onPreExecute, cancelling the task before any row is written.
		TableProvider.onQuery = () -> {
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		};
		// Type 2 is the call log. The cursor has three rows, so a file is created, the loop writes
		// nothing because the task is already cancelled, and the file is deleted.
		General.checkExportTaskForIncompleteData(new ExportTask(screen, dialog, null, 2, callBack), screen);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, FileHandling.getFile("calllogs").listFiles().length);
		assertEquals(1, cancels[0]);

		// The user dictionary holds no words.
		TableProvider.onQuery = null;
		// An empty user dictionary provider: the query returns no rows, so the task stops before
		// creating the folder, and listFiles is therefore null.
		TableProvider.register(UserDictionary.AUTHORITY);
		General.checkExportTaskForIncompleteData(
				new ExportTask(screen, new ProgressDialog(screen), null, 4, callBack), screen);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("No data found", ShadowToast.getTextOfLatestToast());
		assertNull(FileHandling.getFile("userdictionary").listFiles());
		// The empty export reaches onPostExecute without a file, which counts as a second cancel
		// and no success.
		assertEquals(2, cancels[0]);
		assertEquals(0, successes[0]);
	}
}
