/*
 * A plain holder for one row of a backup list. Setters store the values a screen computes and
 * getters hand them back unchanged, with no checks, so each field stays null until its setter is
 * called.
 */
package com.pellaza.backup;

import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * One backup file as a list shows it: its icon, date, time, item count and size.
 */
public class ListAdapterHealper {

	/**
	 * The backup file itself, kept beside its display strings so that a row can reach the file it
	 * stands for.
	 */
	private File file;
	private String header, time, desc, fileSize;
	private Drawable icon;

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
}
