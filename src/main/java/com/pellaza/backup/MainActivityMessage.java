/*
 * Messages backup screen. Unlike the sibling screens, it loads the last-backup labels from
 * onCreate after the views and listeners are set, not inside inintObjects. Backup hands an
 * ExportTask to General with this activity as its CallBack, then rereads the messages folder.
 * Restore opens ListContentActivity for messages only if that reread found files. onSuccess and
 * onCancel reread the folder as well.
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

public class MainActivityMessage extends BaseActivity implements CallBack {

	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.messages);
		inintObjects();
		initListeners();
		// Must follow inintObjects, which looks up the labels this call writes.
		setLastBackupHistory();

		callBack = this;

	}

	Button btnBackup;
	Button btnRestore;
	TextView txtLastBackup;
	TextView txtBackupItems;
	CallBack callBack;

	/**
	 * Only binds views; nothing here reads the backup folder.
	 */
	void inintObjects() {
		context = this;
		btnBackup = (Button) findViewById(R.id.btnMessageBackup);
		btnRestore = (Button) findViewById(R.id.btnMessageRestore);
		txtLastBackup = (TextView) findViewById(R.id.txtLastBackupMessage);
		txtBackupItems = (TextView) findViewById(R.id.txtBacupContentsMessage);

	}

	/**
	 * Reset by every loadList call and checked by Restore.
	 */
	boolean backupFound = false;

	void initListeners() {
		btnBackup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ProgressDialog exportDialog = new ProgressDialog(context);
				General.checkProgressDialog(exportDialog);
				
				// The int argument is this screen's own value; each sibling screen passes a
				// different one.
				ExportTask exportTask = new ExportTask(context,
						exportDialog, new BackupFilesListAdapter(context,
								getPreferences(MODE_PRIVATE), null),
						3, callBack);
				
				General.checkExportTaskForIncompleteData(exportTask, context);
				setLastBackupHistory();

			}
		});

		btnRestore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!backupFound) 
				{
					Toast.makeText(MainActivityMessage.this, "No Backup Found",Toast.LENGTH_LONG).show();
				}
				else
				{
					Intent i = new Intent(getApplicationContext(),ListContentActivity.class);
					// Matches the key loadList reads, so the list screen shows the files counted
					// here.
					i.putExtra("backup_type","messages");
					startActivity(i);
				}
			}

		});

	}

	private List<ListAdapterHealper> listContainer;

	/**
	 * Unlike the sibling screens, entries are built only when backupFound is true.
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
		// In this branch files is non-empty, so backupFound always ends up true here.
		if (files.length > 0)
			backupFound = true;
		if (backupFound) {
			for (int i = 0; i < files.length; i++) {

				item = BackupFileNameFilter.getListAdapterHelper(this,
						files[i], fileType);
				listContainer.add(item);
			}
		}
		}
	}

	@SuppressWarnings("deprecation")
	void setLastBackupHistory() {

		loadList("messages");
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

}
