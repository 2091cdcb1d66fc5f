/*
 * Helpers that turn backup export files into list rows: a filename filter that picks XML exports,
 * optionally of one type, and static methods that describe a single file. getListAdapterHelper
 * reads the start of a file for its item count and date, falls back to the number in the file name
 * for the date, and packs date, time, count, size and a type icon into a ListAdapterHealper.
 * getBackupType maps words in a path to a type, getIcon maps a type to an icon, and
 * humanReadableByteCount formats the file length.
 */
package com.pellaza.backup;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;

import utill.backup.DateTimeUtil;

public class BackupFileNameFilter implements FilenameFilter {
	/**
	 * When null, accept checks only the name pattern; otherwise the name must also contain this
	 * text.
	 */
	private String fileType =null;
	public BackupFileNameFilter(String fileType) {
		this.fileType = fileType;
	}
	public BackupFileNameFilter() {
		this.fileType = null;
	}

	@Override
	public boolean accept(File dir, String name) {
		boolean accept =false;
		// A name passes only if it ends in .xml and holds "Export_" after its first character; a
		// name starting with "Export_" gives indexOf 0 and is rejected.
		accept = (name.endsWith(".xml") && name.indexOf("Export_")>0)?true:false;
		if(fileType!=null){
			accept = (accept && name.contains(fileType))?true:false;
		}
		return accept;
	}
	public final static String getBackupType(File file) {
		// The checks run in this order and the first word found anywhere in the full path wins, so
		// a path holding both "calllogs" and "contacts" gives "calllogs"; a path with none of them
		// gives an empty string.
		return file.toString().contains("calllogs")?"calllogs":
		    file.toString().contains("contacts")?"contacts":
		    	file.toString().contains("messages")?"messages":
		    		file.toString().contains("settings")?"settings":
		    			file.toString().contains("playlists")?"playlists":
		    				file.toString().contains("userdictionary")?"userdictionary":"";
	}
	
	public static long getFileDate(File file){
		long fileDate= 0;
		try {
			  String temp = file.toString();
		      // Takes the digits between the last underscore in the path and ".xml", so
		      // "Export_sms_12345.xml" gives 12345; any parse failure leaves 0.
		      fileDate = Long.parseLong(temp.substring(temp.lastIndexOf('_')+1
					, temp.indexOf(".xml")));
		}catch (Exception e) {}
		return fileDate;
	}
	
	public static ListAdapterHealper getListAdapterHelper(Context context, File file, String fileType) {
		ListAdapterHealper listAdapterHelper=new ListAdapterHealper();
		listAdapterHelper.setFile(file);
		 int count = 0;
		 String fileSize = humanReadableByteCount(file.length());
		 String temp = file.toString();
		 long fileDate =0;
		  
		  // One catch covers every step, so a bad count value also skips the date parse and
		  // fileDate stays 0.
		  try {
		        InputStreamReader reader = new InputStreamReader(new FileInputStream(file));
		        char [] data  = new char[100];  
		        // Only the first 100 characters are read, so the count and date attributes must
		        // appear within them to be found.
		        reader.read(data);  
		        reader.close();
		        String result= new String(data);
		        int startCount = result.indexOf("count=\"");
		        // Skips the 7 characters of count=" and reads up to the next quote; searching from
		        // one further on means the value has at least one character. A match at index 0 is
		        // ignored.
		        if(startCount>0) count = Integer.parseInt(result.substring(
		        		startCount+7, result.indexOf('\"', startCount+8)));
		        startCount = result.indexOf("date=\"");
		        if(startCount>0){
		        	fileDate = Long.parseLong(result.substring(
		        			startCount+6, result.indexOf('\"', startCount+7)));
		        }else {// try to get the date from temp
		        	// Without a date attribute, the number after the last underscore of the path
		        	// is used, as in getFileDate.
		        	fileDate = Long.parseLong(temp.substring(temp.lastIndexOf('_')+1
		        			, temp.lastIndexOf(".xml")));
		        }
		    } catch (Exception e) {}
		  
		  SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		  String date = format.format(fileDate);
		  String fileTime = DateTimeUtil.getTime(fileDate);
			
		  listAdapterHelper.setHeader(date);
		  listAdapterHelper.setTime(fileTime);
		  // The count is stored as text, and restore in ListContentActivity parses it back with
		  // Integer.parseInt; it is 0 when no count was found.
		  listAdapterHelper.setDesc(""+count);
		  listAdapterHelper.setIcon(getIcon(context, fileType));
		  listAdapterHelper.setFileSize( fileSize );
		return listAdapterHelper;
	}
	
	public static  String humanReadableByteCount(long bytes) {
		  boolean si=true;
		  int unit = si ? 1000 : 1024;
		  if (bytes < unit) return bytes + " B";
		  // exp is the power of 1000 that fits: 1500 bytes gives exp 1, prefix 'k' and "1.5 kB".
		  // Because si is fixed to true, only the decimal branch is taken.
		  int exp = (int) (Math.log(bytes) / Math.log(unit));
		  String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp-1) + (si ? "" : "i");
		  return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
		}

	private static Drawable getIcon( Context context, String fileType) {
		Drawable icon;
		
		switch (fileType) {
		case "contacts":
			icon = context.getResources().getDrawable(R.drawable.lst_icon_contacts);
			break;
		case "messages":
			icon = context.getResources().getDrawable(R.drawable.lst_icon_message);
			break;
		case "calllogs":
			icon = context.getResources().getDrawable(R.drawable.lst_icon_calllog);
			break;
		case "userdictionary":
			icon = context.getResources().getDrawable(R.drawable.lst_icon_dictionary);
			break;
		case "playlists":
			icon = context.getResources().getDrawable(R.drawable.lst_icon_playlst);
			break;
		case "settings":
			icon = context.getResources().getDrawable(R.drawable.lst_icon_settings);
			break;
		default:
			// Any type not listed, including the empty string from getBackupType, gets the
			// launcher icon.
			icon = context.getResources().getDrawable(R.drawable.ic_launcher);
			break;
		}
		
	
		return icon;
	}
	

}
