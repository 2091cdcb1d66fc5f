/*
 * Home screen that shows phone and SD card storage use and opens one backup screen per data type.
 * onCreate binds the views first, because the storage status and the button listeners both use
 * those fields. The storage status takes the phone from the first StorageMedia entry and the SD
 * card from the second. If there is no second entry, the SD card panel is hidden. Each of the six
 * buttons starts its own activity with no extras.
 */
package com.pellaza.backup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import utill.backup.StorageMedia;

public class MainActivity extends BaseActivity {

	
	/**
	 * One button per backup type, each wired in initListeners to its own activity.
	 */
	Button  btnContacts, btnMessages, btnCallLogs,
	                              btnSettings, btnPlayList, btnDectionary;
	ProgressBar progressStoragePhone, progressStorage_sdCard;
	TextView txtStoragePhone, txtStorage_sdCard;
	ImageView imgStorage_phone, img_Storage_sdCard;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		initObjects();
		initStorageStatus();
		
		initListeners();
	}
	
	void initObjects(){
		imgStorage_phone = (ImageView) findViewById(R.id.imgStorage_phone);
		img_Storage_sdCard = (ImageView) findViewById(R.id.imgStorage_sd_card);
		txtStoragePhone  = (TextView) findViewById(R.id.txtStorage_phone);
		txtStorage_sdCard = (TextView) findViewById(R.id.txtStorage_sd_card);
		progressStoragePhone = (ProgressBar) findViewById(R.id.progress_Storage_phone);
		progressStorage_sdCard = (ProgressBar) findViewById(R.id.progress_Storage_sd_card);
		
		btnContacts = (Button) findViewById(R.id.btnContacts);
		btnMessages = (Button) findViewById(R.id.btnMessage);
		btnCallLogs = (Button) findViewById(R.id.btnCallLog);
		btnSettings = (Button) findViewById(R.id.btnSettings);
		btnPlayList = (Button) findViewById(R.id.btnPlayList);
		btnDectionary = (Button) findViewById(R.id.btnDicionary);
	}
	
	void initStorageStatus(){
		String strStorage_phone = "Total: ";
		String strStorage_sd_card = "Total:";
		int progressPhone =0, progressSD_card =0;
		// The list order sets the meaning: entry 0 is the phone and entry 1 is the SD card.
		ArrayList<StorageMedia.StorageInfo> listStorageStatus = StorageMedia.getStorageStatus();
		// With no entries, the phone text stays "Total: " and both progress bars stay at 0.
		if(listStorageStatus.size()>0){ //phone memory
			strStorage_phone += 
					listStorageStatus.get(0).getReadableTotalMemory() + 
					"  Free: " + listStorageStatus.get(0).getReadableFreeMemory(); 
			// progress is cast to int, so a fraction is dropped; for example 42.9 shows as 42.
			progressPhone = (int)listStorageStatus.get(0).progress;
			if(listStorageStatus.size()>1){ 
				strStorage_sd_card += 
						listStorageStatus.get(1).getReadableTotalMemory() + 
						       "  Free: " + listStorageStatus.get(1).getReadableFreeMemory();
				progressSD_card = (int)listStorageStatus.get(1).progress;
			}else{
				// Only reached when exactly one entry exists; the SD card panel is then hidden
				// below, so this value is never shown.
				strStorage_sd_card = null;
			}
		}
		txtStoragePhone.setText(strStorage_phone);
		// Fewer than two entries hides the whole SD card panel instead of showing empty text.
		if(listStorageStatus.size()>1)
		        txtStorage_sdCard.setText(strStorage_sd_card);
		else 
			    findViewById(R.id.lytStorageViewSdCard).setVisibility(View.GONE);
		progressStoragePhone.setProgress(progressPhone);
		// Set even when the SD card panel is hidden, so it stays at 0.
		progressStorage_sdCard.setProgress(progressSD_card);
	}
	
	void initListeners(){
		// Each listener only starts its screen; nothing is returned to this activity.
		btnContacts.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, MainActivityContacts.class);
				startActivity(intent);
			}
		});
		
		btnMessages.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, MainActivityMessage.class);
				startActivity(intent);
			}
		});
		
		btnCallLogs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, MainActivityCallLog.class);
				startActivity(intent);
			}
		});
		
		btnSettings.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, MainActivitySettings.class);
				startActivity(intent);
			}
		});
		
		btnPlayList.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, MainActivityPlayList.class);
				startActivity(intent);
			}
		});
		
		btnDectionary.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, MainActivityDictionary.class);
				startActivity(intent);
			}
		});
	}
	
	
	

}
