/*
 * Lets the user walk the external storage one folder at a time. show lists a folder through a
 * FileFilter and keeps the sorted array, so a clicked position maps back to its File.
 * onListItemClick either opens a chosen folder in the same way or returns a chosen file and
 * finishes.
 */
package utill.backup.filechooser;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Browses folders from the external storage, showing the folders and the files whose names end in
 * one of the "filterFileExtension" extensions; returns the chosen file's path under "fileSelected".
 * The first row, "..", goes up a folder.
 */
public class FileChooser extends ListActivity {

	private ArrayList<String> extensions;
	private File folder;
	private File[] entries;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		extensions = getIntent().getStringArrayListExtra("filterFileExtension");
		show(Environment.getExternalStorageDirectory());
	}

	private void show(File folder) {
		this.folder = folder;
		setTitle(folder.getPath());
		entries = folder.listFiles(new FileFilter() {
			@Override
			public boolean accept(File file) {
				// A name passes if it ends with any requested extension; anything else passes only
				// if it is a folder.
				for (String extension : extensions)
					if (file.getName().endsWith(extension))
						return true;
				return file.isDirectory();
			}
		});
		if (entries == null)
			entries = new File[0];
		Arrays.sort(entries);
		ArrayList<String> names = new ArrayList<String>();
		names.add("..");
		for (File entry : entries)
			names.add(entry.isDirectory() ? entry.getName() + "/" : entry.getName());
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Position 0 is ".." and goes to the parent folder. Position n shows entries[n - 1]
		// because the names list is shifted by that first row. When the folder has no parent,
		// getParentFile gives null and the click does nothing.
		File chosen = position == 0 ? folder.getParentFile() : entries[position - 1];
		if (chosen == null)
			return;
		if (chosen.isDirectory()) {
			show(chosen);
		} else {
			setResult(RESULT_OK, new Intent().putExtra("fileSelected", chosen.getPath()));
			finish();
		}
	}
}
