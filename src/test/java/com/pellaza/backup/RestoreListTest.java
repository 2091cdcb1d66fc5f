/*
 * Drives the backup list screen under Robolectric. Each test first writes real backup files by
 * clicking the call-log screen's backup button. It then opens ListContentActivity for a backup
 * kind and checks restoring, sharing, deleting and opening files. Restores land in the
 * TableProvider that setUp gets from BackupTest.phoneWithCalls. After each click, the test idles
 * the main looper so the work the screens posted runs. Results between activities are handed over
 * by hand, through receiveResult or onActivityResult.
 */
package com.pellaza.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import utill.backup.Contents;
import utill.backup.FileHandling;
import utill.backup.filechooser.FileChooser;

@RunWith(RobolectricTestRunner.class)
public class RestoreListTest {

	private TableProvider calls;

	@Before
	public void setUp() {
		// A fresh provider for each test, holding calls for these three numbers; the first test
		// expects them back in this order.
		calls = BackupTest.phoneWithCalls("555-0101", "555-0102", "555-0103");
	}

	/** Backs up the phone's call log as its screen does; returns the files written so far. */
	private File[] backup() throws InterruptedException {
		Thread.sleep(2); // a backup's name holds its millisecond
		MainActivityCallLog screen = Robolectric.setupActivity(MainActivityCallLog.class);
		screen.findViewById(R.id.btnCalllogBackup).performClick();
		// Idling runs the work the click posted to the main looper, so the backup file exists
		// before the folder is listed.
		shadowOf(Looper.getMainLooper()).idle();
		// listFiles promises no order, so callers may treat an index here only as any one of the
		// backups.
		return FileHandling.getFile("calllogs").listFiles();
	}

	private ListContentActivity openList() {
		Intent intent = new Intent().putExtra("backup_type", "calllogs");
		// visible() attaches and lays out the window so the ListView creates the row views that
		// getChildAt reads.
		return Robolectric.buildActivity(ListContentActivity.class, intent).setup().visible().get();
	}

	private static ListView list(ListContentActivity activity) {
		return (ListView) activity.findViewById(R.id.listView);
	}

	@Test
	public void tapRestoresTheBackupsItemsIntoThePhone() throws Exception {
		backup();
		// Emptying the tables means every row read afterwards was written by the restore.
		calls.tables.clear();
		ListContentActivity activity = openList();
		View row = list(activity).getChildAt(0);
		// The row's description counts the entries in the backup: three calls give "3 Items".
		assertEquals("3 Items", ((TextView) row.findViewById(R.id.sMenuDesc)).getText().toString());

		shadowOf(list(activity)).performItemClick(0);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("3 items restored", ShadowToast.getTextOfLatestToast());
		List<String> numbers = new ArrayList<String>();
		for (ContentValues restored : calls.table(CallLog.Calls.CONTENT_URI))
			numbers.add(restored.getAsString(CallLog.Calls.NUMBER));
		assertEquals(List.of("555-0101", "555-0102", "555-0103"), numbers);
	}

	@Test
	public void rowMenuSharesAndDeletesTheFile() throws Exception {
		backup();
		// Two backups, so the list starts with two rows and deleting one must leave one, both in
		// the list and in the folder.
		File[] files = backup();
		ListContentActivity activity = openList();
		ListView list = list(activity);
		// The long-click listener is called directly rather than through a touch; once the looper
		// is idled, the first row's menu must be visible.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// Each row is a frame holding its content at child 0 and its menu buttons at child 1;
		// button 0 shares and button 1 deletes.
		ViewGroup menu = (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(1);
		assertEquals(View.VISIBLE, menu.getVisibility());
		File first = ((ListAdapterHealper) list.getItemAtPosition(0)).getFile();

		menu.getChildAt(0).performClick();
		// The started intent wraps the send intent under EXTRA_INTENT, so the action and the
		// file's URI are read from the inner one.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(first), send.getParcelableExtra(Intent.EXTRA_STREAM));

		menu.getChildAt(1).performClick();
		assertFalse(first.exists());
		assertEquals(1, list.getCount());
		assertEquals(files.length - 1, FileHandling.getFile("calllogs").listFiles().length);

		// Back sets the result before the list finishes, so the call-log screen learns of the deletion.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra(Contents.IS_BACKUP_ITEM_LIST_CHANGED, false));
	}

	@Test
	public void deleteAllEmptiesTheFolderOnceConfirmed() throws Exception {
		backup();
		backup();
		ListContentActivity activity = openList();
		// Delete All asks first; the deletion happens only after the dialog's positive button is
		// clicked.
		shadowOf(activity).clickMenuItem(R.id.actDeleteAll);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// The toast text keeps its trailing space, so the match must be exact.
		assertEquals("2 files out of 2 deleted successfully ", ShadowToast.getTextOfLatestToast());
		assertEquals(0, FileHandling.getFile("calllogs").listFiles().length);
		assertEquals(0, list(activity).getCount());
	}

	@Test
	public void openListsTheChosenFileAndRefusesOneOfNoKind() throws Exception {
		backup();
		File chosen = backup()[0];
		// A file outside the backup folder, whose name is of no backup kind, for the list to
		// refuse.
		File other = new File(Environment.getExternalStorageDirectory(), "notes.xml");
		other.createNewFile();
		ListContentActivity activity = openList();
		assertEquals(2, list(activity).getCount());

		shadowOf(activity).clickMenuItem(R.id.actOpen);
		Intent open = shadowOf(activity).getNextStartedActivity();
		FileChooser chooser = Robolectric.buildActivity(FileChooser.class, open).setup().get();
		// Each name is looked up in the listing the previous click produced: directories appear
		// with a trailing slash, and clicking one relists them, while clicking a file finishes the
		// chooser; a missing name clicks nothing, and isFinishing then fails.
		for (String name : new String[] { "Backup/", "calllogs/", chosen.getName() })
			for (int i = 0; i < chooser.getListAdapter().getCount(); i++)
				if (chooser.getListAdapter().getItem(i).equals(name)) {
					shadowOf(chooser.getListView()).performItemClick(i);
					break;
				}
		assertTrue(chooser.isFinishing());
		// The chooser's result code and intent are passed back by hand; the list then holds only
		// the chosen file.
		shadowOf(activity).receiveResult(open, shadowOf(chooser).getResultCode(),
				shadowOf(chooser).getResultIntent());
		assertEquals(1, list(activity).getCount());
		assertEquals(chosen, ((ListAdapterHealper) list(activity).getItemAtPosition(0)).getFile());

		// A path of no backup kind makes the screen show "Invalid File " and keeps the one row it
		// had.
		shadowOf(activity).receiveResult(open, FileChooser.RESULT_OK,
				new Intent().putExtra("fileSelected", other.getPath()));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(activity.getWindow().getDecorView(), "Invalid File "));
		assertEquals(1, list(activity).getCount());

		// Opened from another kind's list, the call-log file is still restored into the call log.
		calls.tables.clear();
		ListContentActivity messages = Robolectric.buildActivity(ListContentActivity.class,
				new Intent().putExtra("backup_type", "messages")).setup().get();
		// The chooser's reply is delivered straight to onActivityResult with the FILE_CHOOSER
		// request code.
		messages.onActivityResult(ListContentActivity.FILE_CHOOSER, FileChooser.RESULT_OK,
				new Intent().putExtra("fileSelected", chosen.getPath()));
		shadowOf(list(messages)).performItemClick(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, calls.table(CallLog.Calls.CONTENT_URI).size());
	}

	/**
	 * Depth-first search of the view tree for a TextView whose text equals text exactly, trailing
	 * spaces included.
	 */
	private static boolean shown(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return true;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (shown(((ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}
}
