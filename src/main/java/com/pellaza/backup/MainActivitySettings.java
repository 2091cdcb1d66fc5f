/*
 * Settings backup screen. It binds btnBakup, btnRestore and two labels, then fills the labels from
 * the newest file in the settings folder. Backup gives General an ExportTask with this activity as
 * its CallBack and rereads the folder straight away. Restore opens ListContentActivity for
 * settings only while backupFound is true. onSuccess and onCancel reread the folder as well.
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

public class MainActivitySettings extends BaseActivity implements CallBack {

	Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.settings);
		initObjects();
		initListeners();
		// The handlers read callBack only on click, so setting it after initListeners still gives
		// them this activity.
		callBack = this;

	}

	Button btnBakup;
	Button btnRestore;

	TextView txtLastBackup;
	TextView txtBackupItems;

	CallBack callBack;

	/**
	 * Must follow setContentView, since setLastBackupHistory at the end writes to the labels found
	 * here.
	 */
	private void initObjects() {
		context = this;
		btnBakup = (Button) findViewById(R.id.btnSettingsBackup);
		btnRestore = (Button) findViewById(R.id.btnSettingsRestore);

		txtLastBackup = (TextView) findViewById(R.id.txtLastBackupSettings);
		txtBackupItems = (TextView) findViewById(R.id.txtBacupContentsSettings);
		setLastBackupHistory();
	}

	
	/**
	 * True only when the latest loadList found files; read by Restore.
	 */
	boolean backupFound = false;
	private void initListeners() {

		btnBakup.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				ProgressDialog exportDialog = new ProgressDialog(context);
				General.checkProgressDialog(exportDialog);
				
				// The int argument is this screen's own value, different from every sibling
				// screen's.
				ExportTask exportTask = new ExportTask(context,
						exportDialog, new BackupFilesListAdapter(context,
								getPreferences(MODE_PRIVATE), null),
						6, callBack);
				
				General.checkExportTaskForIncompleteData(exportTask, context);
				setLastBackupHistory();

			}
		});

		btnRestore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!backupFound) {

					Toast.makeText(MainActivitySettings.this,
							"No Backup Found", Toast.LENGTH_LONG).show();
				} else {
					Intent i = new Intent(getApplicationContext(),
							ListContentActivity.class);
					// Same key that loadList reads, so restore works on the folder counted here.
					i.putExtra("backup_type",
							"settings");
					startActivity(i);
				}

			}
		});

	}

	private List<ListAdapterHealper> listContainer;

	void loadList(String fileType) {
		listContainer = new ArrayList<ListAdapterHealper>();

		File[] files = FileHandling.getFile(fileType).listFiles();
		ListAdapterHealper item;
		// A missing, unreadable or empty folder gives an empty list.
		if(files==null || files.length==0){backupFound=false;}
		else
		{
		// Names differ only in their millis, so sorted by name the newest backup comes last.
		Arrays.sort(files);
		// This branch has a non-empty array, so the test always passes.
		if (files.length > 0)
			backupFound = true;
		for (int i = 0; i < files.length; i++) {
			item = BackupFileNameFilter.getListAdapterHelper(this, files[i],
					fileType);
			listContainer.add(item);
		}

	
		}
	}

	@SuppressWarnings("deprecation")
	void setLastBackupHistory() {
		loadList("settings");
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
