/*
 * User-dictionary backup screen. initObjects binds the views and fills the last-backup labels from
 * the userdictionary folder. initListeners wires Restore, which opens ListContentActivity for that
 * folder when backupFound is set, and Backup, which passes an ExportTask to General with this
 * activity as its CallBack and then rereads the folder. onSuccess and onCancel also reread it
 * through setLAstBackupHistory.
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

public class MainActivityDictionary extends BaseActivity implements CallBack {

	Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dictionary);
		initObjects();
		initListeners();

		// The handlers read callBack only on click, so setting it after initListeners still gives
		// them this activity.
		callBack = this;
	}

	Button btnBackup;
	Button btnRestore;

	TextView txtLastBackup;
	TextView txtBackupItems;

	CallBack callBack;

	/**
	 * Called after setContentView, because findViewById finds nothing before the layout is set and
	 * setLAstBackupHistory writes to these labels.
	 */
	private void initObjects() {
		context = this;
		btnBackup = (Button) findViewById(R.id.btnDictionaryBackup);
		btnRestore = (Button) findViewById(R.id.btnDictionaryRestore);

		txtLastBackup = (TextView) findViewById(R.id.txtLastBackupDictionary);
		txtBackupItems = (TextView) findViewById(R.id.txtBacupContentsDictionary);
		setLAstBackupHistory();

	}


	/**
	 * True only when the latest loadList found at least one file.
	 */
	boolean backupFound = false;
	private void initListeners() {

		btnRestore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!backupFound) {

					Toast.makeText(MainActivityDictionary.this,
							"No Backup Found", Toast.LENGTH_LONG).show();
				} else {
					Intent i = new Intent(getApplicationContext(),
							ListContentActivity.class);
					// Same key that loadList reads for this screen.
					i.putExtra("backup_type",
							"userdictionary");
					startActivity(i);
				}

			}
		});
		btnBackup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ProgressDialog exportDialog = new ProgressDialog(context);
				General.checkProgressDialog(exportDialog);
				
				// The int argument is this screen's own value, distinct from those the sibling
				// screens pass.
				ExportTask exportTask = new ExportTask(context,
						exportDialog, new BackupFilesListAdapter(context,
								getPreferences(MODE_PRIVATE), null),
						4, callBack);
				
				General.checkExportTaskForIncompleteData(exportTask, context);
				setLAstBackupHistory();
			}

		});

	}

	private List<ListAdapterHealper> listContainer;

	/**
	 * A null listFiles result, for example a missing folder, or an empty one gives an empty list
	 * and clears backupFound.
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
	void setLAstBackupHistory() {
		loadList("userdictionary");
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
		setLAstBackupHistory();
	}

	@Override
	public void onCancel() {
		setLAstBackupHistory();
		
	}

}
