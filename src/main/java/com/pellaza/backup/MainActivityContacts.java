/*
 * Contacts backup screen. It binds its views, fills the last-backup labels from the contacts
 * folder, and wires the Backup and Restore buttons. Backup hands a new ExportTask to General, with
 * this activity as its CallBack, and reloads the labels right away; onSuccess and onCancel reload
 * them again. Restore opens ListContentActivity for contacts only while the last loadList found
 * files; otherwise it shows a short toast.
 */
package com.pellaza.backup;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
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

public class MainActivityContacts extends BaseActivity implements CallBack {

	Context context;

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The click handlers read callBack only when clicked, so any point in onCreate before the
		// first click would work.
		callBack = this;
	
		setContentView(R.layout.contacts);
		inintObjects();
		initListeners();

	}

	Button btnBackup;
	Button btnRestore;
	TextView txtLastBackup;
	TextView txtBackupItems;
	CallBack callBack;

	/**
	 * Needs setContentView to have run first; it ends by loading the history, which writes to the
	 * labels found here.
	 */
	void inintObjects() {
		context = this;
		btnBackup = (Button) findViewById(R.id.backup_contact_backup);
		btnRestore = (Button) findViewById(R.id.backup_contact_restore);
		txtLastBackup = (TextView) findViewById(R.id.txtLastBackupContacts);
		txtBackupItems = (TextView) findViewById(R.id.txtBacupContentsContacts);
		
		setLastBackupHistory();

	}

	/**
	 * Written only by loadList and read by the Restore handler.
	 */
	boolean backupFound = false;
	
	void initListeners() {
		btnBackup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ProgressDialog exportDialog = new ProgressDialog(context);
				General.checkProgressDialog(exportDialog);
				
				// The int argument is the value this screen passes; each sibling screen passes a
				// different one.
				ExportTask exportTask = new ExportTask(context,
						exportDialog, new BackupFilesListAdapter(context,
								getPreferences(MODE_PRIVATE), null),
						8, callBack);
				
				General.checkExportTaskForIncompleteData(exportTask, context);
				 
				setLastBackupHistory();

			}
		});

		btnRestore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!backupFound) {
					Toast.makeText(MainActivityContacts.this, "No Backup Found",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent i = new Intent(getApplicationContext(),
							ListContentActivity.class);
					// Same key string that loadList uses, so restore lists the files counted here.
					i.putExtra("backup_type",
							"contacts");
					startActivity(i);
				}

			}
		});

	}

	private List<ListAdapterHealper> listContainer;

	/**
	 * Replaces listContainer on every call; a null or empty listFiles result gives an empty list
	 * and backupFound false.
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
			// In this branch files is never empty, so the test holds on the first pass.
			if (files.length > 0)
				backupFound = true;

		}
		}
	}

	@SuppressWarnings("deprecation")
	void setLastBackupHistory() {
		loadList("contacts");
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
