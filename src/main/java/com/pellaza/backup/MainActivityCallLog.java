/*
 * Call-log backup screen. On creation it binds two buttons and two labels, then fills the labels
 * from the newest file in the calllogs backup folder. Backup builds a ProgressDialog and an
 * ExportTask and hands both to General, passing this activity as the CallBack so that onSuccess
 * and onCancel can reload the labels; the screen also reloads them right after the hand-off.
 * Restore opens ListContentActivity for calllogs only while backupFound, set by the last loadList,
 * is true, and the labels reload again when that activity returns.
 */
package com.pellaza.backup;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import utill.backup.BackupFilesListAdapter;
import utill.backup.CallBack;
import utill.backup.FileHandling;
import utill.backup.General;
import utill.backup.exporter.ExportTask;

public class MainActivityCallLog extends BaseActivity implements CallBack {

	Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.call_log);
		inintObjects();
		initListeners();

		// The click handlers read callBack only when tapped, so assigning it after initListeners
		// still gives them this activity.
		callBack = this;
	}

	Button btnBackup;
	Button btnRestore;
	Button btnMenage;

	TextView txtLastBackup;
	TextView txtBackupItems;

	CallBack callBack;

	/**
	 * Must run after setContentView, because it looks the views up and then writes to the labels
	 * through setLastBackupHistory.
	 */
	void inintObjects() {
		context = this;
		btnBackup = (Button) findViewById(R.id.btnCalllogBackup);
		btnRestore = (Button) findViewById(R.id.btnCallRestore);

		txtLastBackup = (TextView) findViewById(R.id.txtLastBackupCall_log);
		txtBackupItems = (TextView) findViewById(R.id.txtBacupContentsCall_log);

		setLastBackupHistory();

	}

	/**
	 * Written only by loadList; it decides whether Restore opens the list or shows the toast.
	 */
	boolean backupFound = false;
	void initListeners() {
		btnRestore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (!backupFound) {
					Toast.makeText(MainActivityCallLog.this, "No Backup Found",
							Toast.LENGTH_LONG).show();
				} else {
					Intent i = new Intent(getApplicationContext(),
							ListContentActivity.class);
					// The extra value is the same key that loadList reads, so the list screen
					// works on the same backup folder.
					i.putExtra("backup_type",
							"calllogs");
					// non-negative request code so onActivityResult refreshes the history
					startActivityForResult(i, 0);
				}

			}
		});

		btnBackup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ProgressDialog exportDialog = new ProgressDialog(context);
				General.checkProgressDialog(exportDialog);
				
				// The adapter gets this activity's private preferences; the int argument is this
				// screen's own value, and each sibling screen passes a different one.
				ExportTask exportTask = new ExportTask(context, exportDialog,
						new BackupFilesListAdapter(context, getPreferences(MODE_PRIVATE),
								null), 2, callBack);
				
				General.checkExportTaskForIncompleteData(exportTask, context);
				setLastBackupHistory();
			}

		});

	}

	private List<ListAdapterHealper> listContainer;

	/**
	 * Rebuilds listContainer from scratch on each call; for example, three files in the folder
	 * give three entries in name order and set backupFound to true.
	 */
	void loadList(String fileType) {
		listContainer = new ArrayList<ListAdapterHealper>();
		
		File[] files = FileHandling.getFile(fileType).listFiles();
		ListAdapterHealper item;
		
		if(files==null || files.length==0){
			backupFound=false;
		}
		else{
			// Names differ only in their millis, so sorted by name the newest backup comes last.
			Arrays.sort(files);

		for (int i = 0; i < files.length; i++) {

			item = BackupFileNameFilter.getListAdapterHelper(this, files[i],
					fileType);
			listContainer.add(item);
			if (files.length > 0)
				backupFound = true;

		}
		}
	}

	@SuppressWarnings("deprecation")
	void setLastBackupHistory() {
		loadList("calllogs");

		if (listContainer.size() == 0) {
			txtLastBackup.setText("No Back Yet Created ");
			txtBackupItems.setText("0 items");
		} else {
			// loadList sorted the files, so the last entry is the newest.
			ListAdapterHealper item = listContainer.get(listContainer.size() - 1);
			txtLastBackup.setText("Last Back Created on " + item.getHeader()
					+ "  " + item.getTime());
			txtBackupItems.setText(item.getDesc() + "  Item's");
		}

	}

	@Override
	public void onSuccess() {
		setLastBackupHistory();
	}

	@Override
	public void onCancel() {
		setLastBackupHistory();

	}
	 @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        setLastBackupHistory();
	    }
}
