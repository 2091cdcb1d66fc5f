/*
 * Lists the backup files of one type, shows each as a row with date, time, item count and size,
 * and lets the user act on them. The type comes from the starting intent, and loadList fills
 * listContainer from that type's folder. The adapter reads listContainer, and every delete, share
 * or restore acts on it by position. A swipe or long press opens a share and delete menu, and a
 * tap restores the file through ImportTask. The options menu can delete every file or load a
 * single chosen file. When back is pressed, the caller is told whether the list changed.
 */
package com.pellaza.backup;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import utill.backup.Contents;
import utill.backup.FileHandling;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;
import utill.backup.filechooser.FileChooser;
import utill.backup.parser.ImportTask;
import utill.backup.swipemenulistview.SwipeMenu;
import utill.backup.swipemenulistview.SwipeMenuCreator;
import utill.backup.swipemenulistview.SwipeMenuItem;
import utill.backup.swipemenulistview.SwipeMenuListView;

public class ListContentActivity extends MenageActionBarActivity {

	/**
	 * Set by any delete path and returned to the caller in onBackPressed.
	 */
	boolean backupItemsListChanged = false;
	private ProgressDialog importDialog;
	/**
	 * Request code that links fileChooserDialog to onActivityResult.
	 */
	public static int FILE_CHOOSER = 100;

	private MyListAdapter listAdapter;
	private SwipeMenuListView mListView;

	private List<ListAdapterHealper> listContainer;

	private boolean backup_manage = false;
	private String fileType = null;

	/**
	 * Position whose swipe menu was last opened, or -1 when none; a tap on this row does not
	 * restore.
	 */
	private int openedMenu = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_swipemenu);
		listAdapter = new MyListAdapter();
       
		Intent intent = getIntent();
		fileType = intent.getStringExtra("backup_type");
		backup_manage = intent.getBooleanExtra("backu_manage",
				false);
		// The list is filled before the adapter is attached below, so no change notice is needed
		// here.
		loadList(fileType);

		mListView = (SwipeMenuListView) findViewById(R.id.listView);
		mListView.setAdapter(listAdapter);

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "share" item
				SwipeMenuItem shareItem = new SwipeMenuItem(
						getApplicationContext());
				shareItem.setWidth(dp2px(90));
				shareItem.setBackground(new ColorDrawable(Color.DKGRAY));
				shareItem.setIcon(R.drawable.ic_action_share);
				// Items are indexed in the order they are added, so share is 0 and delete is 1 in
				// the click handler.
				menu.addMenuItem(shareItem);

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setWidth(dp2px(90));
				deleteItem.setBackground(new ColorDrawable(Color.RED));
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		};
		mListView.setMenuCreator(creator);

		mListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						switch (index) {
						case 0:
                            shareFile(listContainer.get(position).getFile());
							break;
						case 1:
						   // delete
							deleteFile(position);
							break;
						}
						return false;
					}
				});

		// set SwipeListener
		mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
			@Override
			public void onSwipeStart(int position) {
				// swipe start
			}

			@Override
			public void onSwipeEnd(int position) {
				// swipe end
				openedMenu = position;
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position != openedMenu) {
					restore(position);
				}
			}
		});
		
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning false leaves the press unconsumed, so the tap handler may still run on
				// release; recording openedMenu first makes it skip the restore.
				mListView.smoothOpenMenu(position);
				openedMenu = position;
				return false;
			}
			
		});
		

	}

	private void manageBackup(int position) {
		mListView.smoothOpenMenu(position);
	}

	/** Load and display the list of backup files. */
	void loadList(String fileType) {
		// Files are listed without a filter, so every entry in the type's folder becomes a row,
		// each described by getListAdapterHelper.
		listContainer = new ArrayList<ListAdapterHealper>();

		File fileTemp = FileHandling.getFile(fileType);
		File[] listOffiles = fileTemp.listFiles();
		// listFiles gives null when the folder is missing or cannot be read, which leaves the list
		// empty.
		if (listOffiles != null) {
			for (int i = 0; i < listOffiles.length; i++) {
				ListAdapterHealper itemData = BackupFileNameFilter
						.getListAdapterHelper(this, listOffiles[i], fileType);
				listContainer.add(itemData);
			}
		}
	}

	/**
	 * Load and display the specified backup file.
	 * the method is called from onActivityResult.
	 */
	void loadList(File file, String fileType) {

		// Replaces the whole list with the single chosen file, which a tap restores as its own kind.
		this.fileType = fileType;
		listContainer.clear();
		ListAdapterHealper itemData = BackupFileNameFilter
				.getListAdapterHelper(this, file,fileType);
		listContainer.add(itemData);
		
		listAdapter.notifyDataSetChanged();
		
	}

	private int dp2px(int dp) {
		// Converts density-independent pixels to pixels, e.g. 90 dp at density 2.0 gives 180.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	private boolean restore(int position) {
		
		// One dialog is reused across restores; checkProgressDialog resets it to 0 of 100 and
		// makes it non-cancelable each time.
		if(importDialog==null)
			importDialog = new ProgressDialog(this);
		
		checkProgressDialog(importDialog);
		
		ListAdapterHealper item = listContainer.get(position);
		ImportTask importTask = new ImportTask(this, importDialog,
				item.getFile(), fileType, Integer.parseInt(item.getDesc()));
		importTask.execute();
		
		return true;
	}
	
	private void checkProgressDialog(ProgressDialog pDialog) {
		pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pDialog.setProgress(0);
		pDialog.setMax(100);
		pDialog.setCancelable(false);
		pDialog.setMessage("");
	}

	private void deleteFile(int position) {
		boolean deleted = false;

		// The row stays in the list when the file cannot be deleted.
		deleted = listContainer.get(position).getFile().delete();
		if (deleted) {
			listContainer.remove(position);

			Toast.makeText(ListContentActivity.this, "File Deleted Successfully  ",
					Toast.LENGTH_SHORT).show();

			listAdapter.notifyDataSetChanged();
			// The row that now stands at this position has no open menu.
			openedMenu = -1;
			
			// Reported to the caller when back leaves the list.
			backupItemsListChanged = true;
		} else {
			Toast.makeText(ListContentActivity.this, "Filed to delete ",
					Toast.LENGTH_SHORT).show();
		}

	}

	private void shareFile(File file){
	
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_STREAM, 
				Uri.parse("file://"+file.getAbsolutePath()));
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "SUBJECT");
		sendIntent.putExtra(Intent.EXTRA_TEXT, "BODY");
		startActivity(Intent.createChooser(sendIntent, "Email:"));
	}

	
	private void deleteAllFilesDialog() {
		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("Delete")
				.setMessage("Are you sure to delete all backup files")
				.setPositiveButton("Continue",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								// deleteAllFiles removes the rows of deleted files, and the
								// adapter is told afterwards so the list redraws once.
								deleteAllFiles();
								listAdapter.notifyDataSetChanged();

							}

						})
				.setNegativeButton("Cancel",
						null).show();

	}

	private void deleteAllFiles() {
		
		boolean deleted = false;
		int filesDeleted = 0;
		int total = listContainer.size();
		int i;
		// iterate backwards so removing an entry does not skip the next one
		for (i = total - 1; i >= 0; i--) {
			deleted = listContainer.get(i).getFile().delete();
			if (deleted)
			{
				filesDeleted++;
				listContainer.remove(i);
				
			}
				
		}
		
		// For example, with 5 files of which 2 cannot be deleted, this reports "3 files out of 5"
		// and those 2 rows stay.
		Toast.makeText(ListContentActivity.this, filesDeleted + " files out of " + total + " deleted successfully ",
				Toast.LENGTH_LONG).show();
		
		// Set even when no file was deleted.
		backupItemsListChanged = true;
	}
	
	void fileChooserDialog(){
		Intent intent = new Intent(ListContentActivity.this, FileChooser.class);
		ArrayList<String> listFilterExtension = new ArrayList<String>();
		// Only files ending in .xml are offered by the chooser.
		listFilterExtension.add(".xml");
		
		intent.putStringArrayListExtra("filterFileExtension", listFilterExtension);
		startActivityForResult(intent, FILE_CHOOSER);
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	
        if (item.getItemId() == R.id.actDeleteAll) {
			//delete all backup files.
        	deleteAllFilesDialog();
		}
        else if (item.getItemId() == R.id.actOpen) {
					//open a backup file.
				fileChooserDialog();
		}
	
        else
			return false;
		return true;
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the chooser is handled; any other result is ignored.
		if(resultCode==RESULT_OK)
			if(requestCode==FILE_CHOOSER){
				
				String fileSlected = data.getStringExtra("fileSelected");
				File tempFile = new File(fileSlected);
				// The type is taken from words in the chosen path; a path with none of the known
				// words is rejected with an alert.
				String type = BackupFileNameFilter.getBackupType(tempFile);
				if(type == ""){
					Crouton.makeText(ListContentActivity.this, "Invalid File ", Style.ALERT).show();
				}else{
					loadList(tempFile, type);
				}
				
			}
				
	}
	
	@Override
	public void onBackPressed() {
		// Tells the caller whether any backup file was deleted; finish hands the result on.
		Intent intent = new Intent();
		intent.putExtra(Contents.IS_BACKUP_ITEM_LIST_CHANGED, backupItemsListChanged);
		setResult(RESULT_OK, intent);
		finish();
	}

	class MyListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listContainer.size();
		}

		@Override
		public ListAdapterHealper getItem(int position) {
			return listContainer.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable id, so the position serves as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if (convertView == null) {
				view = View.inflate(getApplicationContext(),
						R.layout.item_list_app_swipemenu, null);
				
				// The holder's constructor tags itself onto the view, so getTag below works for
				// new and recycled views alike.
				new ViewHolder(view);
				
			} else {
				view = convertView;
			}
			ViewHolder holder = (ViewHolder) view.getTag();
			ListAdapterHealper item = getItem(position);
			holder.sMenuIcon.setImageDrawable(item.getIcon());
			holder.sMenuHeading.setText(item.getHeader());
			// Shows the count as "<count> Items"; a file with no count attribute shows "0 Items".
			holder.sMenuDesc.setText(item.getDesc() + " Items");
			holder.sMenuFileSize.setText(""+item.getFileSize());
			holder.sMenuTime.setText(item.getTime());
			return view;
		}

		class ViewHolder {
			TextView sMenuHeading, sMenuDesc,sMenuFileSize, sMenuTime;
			ImageView sMenuIcon;
			
			public ViewHolder(View view) {
				sMenuHeading = (TextView) view.findViewById(R.id.sMenuHeading);
				sMenuDesc = (TextView) view
						.findViewById(R.id.sMenuDesc);
				sMenuIcon = (ImageView) view.findViewById(R.id.sMenuIcon);
				
				sMenuFileSize = (TextView) view.findViewById(R.id.sMenuFileSize);
				sMenuTime = (TextView) view.findViewById(R.id.sMenuTime);

				view.setTag(this);
			}

		}
	}
}
