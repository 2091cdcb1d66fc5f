/*
 * Playlist backup screen. initObjects binds the views and loads the last-backup labels from the
 * playlists folder. Backup passes a fresh ExportTask to General, with this activity as its
 * CallBack, and rereads the folder at once. Restore opens ListContentActivity for playlists when
 * the last read found files, and shows a toast otherwise. onSuccess and onCancel reread the folder
 * too.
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

public class MainActivityPlayList extends BaseActivity implements CallBack {

	Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.play_list);
		initObjects();
		initListeners();

		// The listeners read callBack only when clicked, so assigning it last still reaches them.
		callBack = this;
	}

	Button btnBackup;
	Button btnRestore;

	TextView txtLastBackup;
	TextView txtBackupItems;

	CallBack callBack;

	/**
	 * Runs after setContentView, because the history load at the end writes to the labels looked
	 * up here.
	 */
	void initObjects() {
		context = this;
		btnBackup = (Button) findViewById(R.id.btnPlayListBackup);
		btnRestore = (Button) findViewById(R.id.btnPlayListRestore);

		txtLastBackup = (TextView) findViewById(R.id.txtLastBackupPlayList);
		txtBackupItems = (TextView) findViewById(R.id.txtBacupContentsPlayList);
		setLastBackupHistory();

	}

	/**
	 * Kept in step with the folder by loadList; Restore checks it.
	 */
	boolean backupFound = false;

	void initListeners() {
		btnRestore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!backupFound) {
					Toast.makeText(MainActivityPlayList.this,
							"No Backup Found", Toast.LENGTH_LONG).show();
				} else {
					Intent i = new Intent(getApplicationContext(),
							ListContentActivity.class);
					// Same key as loadList uses for this screen.
					i.putExtra("backup_type",
							"playlists");
					startActivity(i);
				}

			}
		});

		btnBackup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ProgressDialog exportDialog = new ProgressDialog(context);
				General.checkProgressDialog(exportDialog);
				
				// The int argument is this screen's own value; the sibling screens each pass
				// another.
				ExportTask exportTask = new ExportTask(context,
						exportDialog, new BackupFilesListAdapter(context,
								getPreferences(MODE_PRIVATE), null),
						5, callBack);
				
				General.checkExportTaskForIncompleteData(exportTask, context);
				setLastBackupHistory();

			}
		});

	}

	private List<ListAdapterHealper> listContainer;

	void loadList(String fileType) {
		listContainer = new ArrayList<ListAdapterHealper>();
		
		File[] files = FileHandling.getFile(fileType).listFiles();
		ListAdapterHealper item;
		
		// A null or empty result from listFiles leaves listContainer empty.
		if(files==null || files.length==0){backupFound=false;}
		else
		{
		// Names differ only in their millis, so sorted by name the newest backup comes last.
		Arrays.sort(files);
		// Inside this branch files has at least one entry, so backupFound is always set here.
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
		loadList("playlists");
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
