/*
 * Shows ten device switches (ringer, silent mode, Wi-Fi, GPS, network location, Bluetooth,
 * brightness, screen timeout, airplane mode, auto-sync) with battery and storage readouts, either
 * full screen or inside an AlertDialog. onCreate loads stored preferences into AppSettings, builds
 * the rows in the user's saved order and creates the device helpers. onResume applies the locale,
 * starts the listeners and receivers and calls refreshToggles; onPause stops those listeners and
 * receivers. Device state lives in public fields of the CheckedSimpleAdapter, and each device
 * listener writes those fields before calling notifyDataSetChanged. A tap either opens a detail
 * screen or flips a switch directly, greying the row while the change is pending.
 */
package garsarel.usefulswitchersdonate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class UsefulSwitchers extends Activity{
	/**
	 * Set only in dialog mode and null in full-screen mode, which is why onDestroy and the close
	 * button check it before dismissing.
	 */
	AlertDialog mainDialog;
	MyPreferences mypref;
	TextView tvBatteryLevel;
	TextView tvFlashCardCapacity;
	TextView tvInternalMemoryCapacity;
	private ListView lvSettings;	
	/**
	 * Row data for the adapter, one map per row with keys title, description and imagesetting; the
	 * click handlers identify a row only by its index in this list.
	 */
	private ArrayList<HashMap<String, String>> mMainListViewAllItems;
	private CheckedSimpleAdapter aradapt;
	private TelephonyManager telephonyManager; 
	private AirplaneModeEnabler airplanemodeenabler;
	private AutoSyncManager mSyncSettings;
	/**
	 * Raw system brightness, shifted down by MINIMUM_BACKLIGHT before it is turned into a percent.
	 */
	private int mBrightness;
	/**
	 * Together with MINIMUM_BACKLIGHT this defines the percentage span: 255 minus 30 gives 225
	 * steps.
	 */
	private static final int MAXIMUM_BACKLIGHT = 255;
    private static final int MINIMUM_BACKLIGHT = 30;
    /**
     * Screen-off timeout in milliseconds (30 seconds), used when the system setting is absent.
     */
    private static final int FALLBACK_SCREEN_TIMEOUT_VALUE = 30000;
    private ContentResolver mContentResolver;
    /**
     * Holds the list's selected position across notifyDataSetChanged so each refresh can restore
     * it.
     */
    private int currentItemOfList = 0;
	/** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mypref = new MyPreferences(this);	        		
        String curLanguage;
        // Each of the three settings follows one pattern: an empty stored value means first use,
        // so a default is written back and also used now.
        curLanguage = mypref.get("language"); 
		if (curLanguage.equals("")){
			mypref.put("language","en");
			curLanguage = "en";
		}
		// Read later by onResume to build the Locale applied to resources.
		AppSettings.UILanguage = curLanguage; 
		
		String curWindowMode;
		curWindowMode = mypref.get("windowmode");
		if (curWindowMode.equals("")){
			mypref.put("windowmode",AppSettings.WindowModeDialog);
			curWindowMode = AppSettings.WindowModeDialog;
		}
		AppSettings.WindowMode = curWindowMode;
		String curMemoryStatus;
		curMemoryStatus = mypref.get("memorystatus");
		if (curMemoryStatus.equals("")){
			mypref.put("memorystatus",AppSettings.MemoryFree);
			curMemoryStatus = AppSettings.MemoryFree;
		}
		AppSettings.MemoryStatus = curMemoryStatus;
		// Must be set before createDevices, which hands it to AutoSyncManager.
		mContentResolver = this.getContentResolver();
		
		View mainDialogView;
		// In full mode the title bar is removed before setContentView, since Android rejects
		// requestWindowFeature once content is set; in dialog mode the inflated view is not the
		// activity content but is handed to the AlertDialog below.
		if(AppSettings.WindowMode.equals(AppSettings.WindowModeFull)){
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			mainDialogView = getLayoutInflater().inflate(R.layout.newdialogmain, null);
			setContentView(mainDialogView);
		} else{
			mainDialogView = getLayoutInflater().inflate(R.layout.dialogmain, null);			
		}
		
        // Assigns lvSettings and the text view fields, so it must run before setAdapter and before
        // any receiver writes to those views.
        setListenersForWidgets(mainDialogView);
        // Capacity 10 matches the ten rows fillMainListOfSettings adds.
        mMainListViewAllItems = new ArrayList<HashMap<String, String>>(10);
        fillMainListOfSettings();
        // The three map keys bind to the row's title, description and image views.
        aradapt = new CheckedSimpleAdapter(this, mMainListViewAllItems,
                R.layout.settingviewitem,
                	new String[] {"title", "description", "imagesetting"},
                	new int[] {R.id.tvTitle, R.id.tvDescription, R.id.ivPicSetting});
        lvSettings.setAdapter(aradapt);
        
        // Builds the helpers that onResume and onPause use; onCreate completes before onResume, so
        // they exist there. aradapt is created first because the listeners write to it.
        createDevices();	
        if (!AppSettings.WindowMode.equals(AppSettings.WindowModeFull)){
        	mainDialog = new AlertDialog.Builder(this)
			.setTitle(R.string.app_name)
			.setIcon(R.drawable.icon)
			.setView(mainDialogView)
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				// Backing out of the dialog ends the activity too, since in dialog mode the
				// activity shows nothing of its own.
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();                    
					finish();

				}
			})
			.create();
        	mainDialog.show();
        }
    }
	@Override
	public void onDestroy() {
		// Dismissing here keeps the dialog window from outliving its activity.
		if (mainDialog != null)
			mainDialog.dismiss();
		super.onDestroy(); 
	}

	/**
	 * Fills mMainListViewAllItems in the order the user saved. On the first run (empty "firstrun")
	 * rows go in a fixed order and positions 0 to 9 are stored under keys such as "wifiposition".
	 * Later runs read the ten positions back and walk slots 0 to 9, adding for each slot the first
	 * setting in the else-if chain whose position equals it. Example: wifiposition "0" and
	 * ringermodeposition "2" put Wi-Fi in slot 0 and the ringer in slot 2. A slot no setting
	 * claims adds nothing; if two settings share a slot, only the earlier one in the chain is
	 * added.
	 */
	private void fillMainListOfSettings() {
		boolean isFirstRun = false;
		if (mypref.get("firstrun").equals(""))
		{
			mypref.put("firstrun","yes");
			isFirstRun = true;
		}
		else
		{			
			// Any later run marks the flag "no"; only an empty value triggers the defaults.
			mypref.put("firstrun","no");			
		}	
		
		if (isFirstRun)
		{
			AddListElementInHash(R.string.ringermodetitle, R.string.ringermodedescriptionnormal, R.drawable.ringsoundicon);
			mypref.put("ringermodeposition","0");				
			AddListElementInHash(R.string.silentmodetitle, R.string.silentmodedescriptionon, R.drawable.silentmodeicon);
			mypref.put("silentmodeposition","1");					
			AddListElementInHash(R.string.wifititle, R.string.wifidescriptionon, R.drawable.wifiicon);
			mypref.put("wifiposition","2");					
			AddListElementInHash(R.string.gpstitle, R.string.gpsdescriptionon, R.drawable.gpsicon);		
			mypref.put("gpsposition","3");		
			AddListElementInHash(R.string.wirelesslocation, R.string.wirelesslocationdescriptionon, R.drawable.wirelessicon);
			mypref.put("wirelesslocationposition","4");		
			AddListElementInHash(R.string.bluetoothtitle, R.string.bluetoothdescriptionon,  R.drawable.bluetoothicon);
			mypref.put("bluetoothposition","5");				
			AddListElementInHash(R.string.brightnesstitle, R.string.brightnessdefault,  R.drawable.brightnessicon);
			mypref.put("brightnessposition","6");	
			AddListElementInHash(R.string.screentimeouttitle, R.string.screentimeoutdefault, R.drawable.screentimeouticon); 
			mypref.put("screentimeoutposition","7");	 
			AddListElementInHash(R.string.airplanemodetitle, R.string.airplanemodedescriptionon, R.drawable.airplaneicon);
			mypref.put("airplanemodeposition","8");				
			AddListElementInHash(R.string.autosynctitle, R.string.autosyncdescriptionon, R.drawable.autosync);
			mypref.put("autosyncposition","9");	
		}else{
			// Integer.parseInt throws NumberFormatException for any stored value that is not a
			// decimal integer.
			int ringermodeposition = Integer.parseInt(mypref.get("ringermodeposition"));
			int silentmodeposition = Integer.parseInt(mypref.get("silentmodeposition"));
			int wifiposition = Integer.parseInt(mypref.get("wifiposition"));
			int gpsposition = Integer.parseInt(mypref.get("gpsposition"));
			int wirelesslocationposition = Integer.parseInt(mypref.get("wirelesslocationposition"));
			int bluetoothposition = Integer.parseInt(mypref.get("bluetoothposition"));
			int brightnessposition = Integer.parseInt(mypref.get("brightnessposition"));
			int screentimeoutposition = Integer.parseInt(mypref.get("screentimeoutposition"));
			int airplanemodeposition = Integer.parseInt(mypref.get("airplanemodeposition"));				
			int autosyncposition = Integer.parseInt(mypref.get("autosyncposition"));	
			for (int i=0;i<10;i++)
		    {		       	
		       if (i == ringermodeposition)
		       {
		       		AddListElementInHash(R.string.ringermodetitle, R.string.ringermodedescriptionnormal, R.drawable.ringsoundicon);					
			   }
		       else if (i == silentmodeposition)
		       {
		    	   	AddListElementInHash(R.string.silentmodetitle, R.string.silentmodedescriptionon, R.drawable.silentmodeicon);
				} 
		       else if (i == wifiposition)
		       {
		    	   	AddListElementInHash(R.string.wifititle, R.string.wifidescriptionon, R.drawable.wifiicon);
		       }
		       else if (i == gpsposition)
		       {
		    	   	AddListElementInHash(R.string.gpstitle, R.string.gpsdescriptionon, R.drawable.gpsicon);		    	   	
		       }
		       else if (i == wirelesslocationposition)
		       {
		    	   AddListElementInHash(R.string.wirelesslocation, R.string.wirelesslocationdescriptionon, R.drawable.wirelessicon);
		       }
		       else if (i == bluetoothposition)
		       {
		    	    AddListElementInHash(R.string.bluetoothtitle, R.string.bluetoothdescriptionon,  R.drawable.bluetoothicon);
		       }
		       else if (i == brightnessposition)
		       {
		           AddListElementInHash(R.string.brightnesstitle, R.string.brightnessdefault,  R.drawable.brightnessicon);
		       }		 
		       else if (i == screentimeoutposition)
		       {
		           AddListElementInHash(R.string.screentimeouttitle, R.string.screentimeoutdefault, R.drawable.screentimeouticon);  
		       }
		       else if (i == airplanemodeposition)
		       {
		           AddListElementInHash(R.string.airplanemodetitle, R.string.airplanemodedescriptionon, R.drawable.airplaneicon);
		       }		    
		       else if (i == autosyncposition)
		       {
		           AddListElementInHash(R.string.autosynctitle, R.string.autosyncdescriptionon, R.drawable.autosync);
		       }		       
			}
		}
	}
    
	public void onPause() {
        super.onPause();
        // LISTEN_NONE pairs with the LISTEN_SERVICE_STATE registration in onResume. The receivers
        // are registered again on every resume, so they are unregistered here, and
        // unregisterReceiver throws for a receiver that is not registered.
        telephonyManager.listen(airplanemodeenabler.mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        ringermanager.pause();
        wifidevice.pause();
        bluetoothDevice.pause();
        unregisterReceiver(mBatteryInfoReceiver);
        unregisterReceiver(mMemoryInfoReceiver);
    }
    
	public void onResume() {
		super.onResume();   
		// Rebuilds resources with AppSettings.UILanguage each time the activity comes to the
		// front, before refreshToggles loads any strings.
		Locale locale = new Locale(AppSettings.UILanguage); 
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
			          
		telephonyManager.listen(airplanemodeenabler.mPhoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE);	      
		ringermanager.resume();
		wifidevice.resume();
		bluetoothDevice.resume();
		registerReceiver(mBatteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// Every storage event is sent to updateMemorySize. The "file" data scheme is needed
		// because media broadcasts carry a file URI, and a filter without a scheme would not match
		// them.
		IntentFilter intentFilterForMemory = new IntentFilter(Intent.ACTION_MEDIA_REMOVED);
		intentFilterForMemory.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		intentFilterForMemory.addAction(Intent.ACTION_MEDIA_MOUNTED);
		intentFilterForMemory.addAction(Intent.ACTION_MEDIA_SHARED);
		intentFilterForMemory.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		intentFilterForMemory.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
		intentFilterForMemory.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		intentFilterForMemory.addDataScheme("file");
	    registerReceiver(mMemoryInfoReceiver, intentFilterForMemory);
	    // The storage receiver fires only on later media events, so both sizes and all switch
	    // states are read once here.
	    updateMemorySize();
	    refreshToggles();
	} 
	
	/**
	 * Copies the current state of every device into the adapter's fields, then redraws the list
	 * while keeping the selected row.
	 */
	private void refreshToggles(){		
		aradapt.airplanemodeEnabled = airplanemodeenabler.isEnabled();
		aradapt.autoSyncEnabled = mSyncSettings.getState();
		int screentimeout;	
		String screenTimeoutText = ""; 
		// Milliseconds become seconds; under 60 a seconds label is chosen, otherwise minutes.
		// Example: 120000 gives 120 s, then 120/60 = 2 and the two-minutes label; 15000 gives the
		// 15-seconds label. A value with no matching case, such as 45000 or 300000, leaves the
		// text empty, and -1 shows the never label.
		screentimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, FALLBACK_SCREEN_TIMEOUT_VALUE);
	    if(screentimeout != -1){
	    	screentimeout = screentimeout/1000;
	    	if (screentimeout<60){
	    		switch(screentimeout){
		    		case 15:
		    			screenTimeoutText = getString(R.string.timeout15seconds);
		    			break;
		    		case 30:
		    			screenTimeoutText = getString(R.string.timeout30seconds);	    			
		    			break;
		    	} 	
	    	} else {	    	
	    		switch(screentimeout/60){
		    		case 1:
		    			screenTimeoutText = getString(R.string.timeout1minute);
		    			break;
		    		case 2:
		    			screenTimeoutText = getString(R.string.timeout2minutes);
		    			break;	    	
		    		case 10:
		    			screenTimeoutText = getString(R.string.timeout10minutes);
		    			break;
	    		} 	
	    	}
		    aradapt.screenTimeout = screenTimeoutText;	
	    } else {
	    	aradapt.screenTimeout = getString(R.string.timeoutnever);
	    }
	    try {
	    	mBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
	    } catch (Settings.SettingNotFoundException snfe) {
	    	// A missing brightness setting counts as full brightness.
	    	mBrightness = MAXIMUM_BACKLIGHT;
	    }
	    // Shifting by the minimum maps 30..255 onto 0..225. Example: 255 becomes 225, giving
	    // 225*100/225 = 100%; 142 becomes 112, giving 112*100/225 = 49%.
	    mBrightness -= MINIMUM_BACKLIGHT;
	    aradapt.brightnessPercent = toBrightnessPercent(mBrightness);

    	aradapt.wifiEnabled = wifidevice.isEnabled();
    	aradapt.bluetoothEnabled = bluetoothDevice.isEnabled();
        aradapt.isSilentRinger = ringermanager.isSilent();
        aradapt.isVibrateRinger = ringermanager.isVibrate();
        aradapt.isVibrateNoMusicRinger = ringermanager.isVibrateNoMusic();
        aradapt.gpsEnabled = locationDevice.getStatus(LocationDevice.providerGPS);
        aradapt.wirelessLocationEnabled = locationDevice.getStatus(LocationDevice.providerNETWORK);
        // Saving and restoring the selection around notifyDataSetChanged keeps a keyboard or
        // trackball selection from being lost on redraw.
        currentItemOfList = lvSettings.getSelectedItemPosition();
        aradapt.notifyDataSetChanged();
        lvSettings.setSelection(currentItemOfList);    		   	    
	}
	
	private BroadcastReceiver mBatteryInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                // Percent is level*100/scale in integer math, with a scale of 100 when the extra
                // is absent. Example: level 45 with scale 100 shows 45%, and level 9 with scale 10
                // shows 90%.
                int level = intent.getIntExtra("level", 0);
                int scale = intent.getIntExtra("scale", 100);
                tvBatteryLevel.setText(getString(R.string.batterytitle) + " " + String.valueOf(level*100/scale)+"%");
            }			
		}

	};
	private BroadcastReceiver mMemoryInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
            // Any of the media actions registered in onResume triggers a full re-read of both
            // storages; the intent itself is not inspected.
            updateMemorySize();
		}

	};
	
	/**
	 * Writes "used or free / total" for the external card and for the data partition, picking free
	 * or used from AppSettings.MemoryStatus. Sizes are block count times block size, in long
	 * arithmetic. The card is queried only when mounted, and an IllegalArgumentException from
	 * StatFs is swallowed, leaving the card text as it was. The data partition is always queried.
	 */
	private void updateMemorySize() {
		String sdCardMemorySize;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				try{
					File path = Environment.getExternalStorageDirectory(); 
					StatFs stat = new StatFs(path.getPath());
					long blockSize = stat.getBlockSize();
					long totalBlocks = stat.getBlockCount();
					long availableBlocks = stat.getAvailableBlocks();
					if (AppSettings.MemoryStatus.equals(AppSettings.MemoryFree)) {
						// Example: 1000 free blocks of 4096 bytes is 4,096,000 bytes, which
						// formatMemorySize shows as 3 plus the megabytes suffix.
						sdCardMemorySize = formatMemorySize(availableBlocks * blockSize);
					}
					else {
						sdCardMemorySize = formatMemorySize((totalBlocks -availableBlocks) * blockSize);				
					
					}
					tvFlashCardCapacity.setText(getString(R.string.sdcard) + " " + sdCardMemorySize + " / " +  formatMemorySize(totalBlocks * blockSize));
				}
				catch(IllegalArgumentException iae) {}					
        } else{
        	tvFlashCardCapacity.setText(R.string.sdcardno);
        }
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		long availableBlocks = stat.getAvailableBlocks();
		String internalMemorySize;
		if (AppSettings.MemoryStatus.equals(AppSettings.MemoryFree)) {
			internalMemorySize = formatMemorySize(availableBlocks * blockSize);
		}
		else {
			internalMemorySize = formatMemorySize((totalBlocks -availableBlocks) * blockSize);				
		
		}
		tvInternalMemoryCapacity.setText(getString(R.string.internalmemory) + " " + internalMemorySize + " / " +  formatMemorySize(totalBlocks * blockSize));			
	}
	  
    /**
     * Scales bytes to kilobytes and then megabytes by whole-number division, stopping at
     * megabytes, and groups the digits by thousands. Values under 1024 get no suffix. Example:
     * 3,000,000,000 bytes becomes 2929687 KB, then 2861 MB, shown as "2,861" plus the megabytes
     * string.
     */
    private String formatMemorySize(long size) {
        String suffix = null;

        if (size >= 1024) {
            suffix = this.getString(R.string.kilobytes);
            size /= 1024;
            if (size >= 1024) {
                suffix = this.getString(R.string.megabytes);
                size /= 1024;
            }
        }

        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

        // Commas go in from the right every three digits: for "1234567", offsets 4 then 1 give
        // "1,234,567". Three digits or fewer get none.
        int commaOffset = resultBuffer.length() - 3;
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }

        if (suffix != null) resultBuffer.append(suffix);
        return resultBuffer.toString();
    }
	/**
	 * Looks up the fixed text views and buttons in the inflated layout and wires every click
	 * handler; the list handlers switch on the row index.
	 */
	private void setListenersForWidgets(View mainView){
		tvBatteryLevel = (TextView)mainView.findViewById(R.id.tvBatteryLevel);
		tvFlashCardCapacity = (TextView)mainView.findViewById(R.id.tvFlashCard);
		tvInternalMemoryCapacity = (TextView)mainView.findViewById(R.id.tvInternalMemory);
		Button btn2g3g = (Button)mainView.findViewById(R.id.btn2g3g);
		btn2g3g.setOnClickListener(new View.OnClickListener()
		{		
			public void onClick(View v){				
				 Intent newIntent = new Intent(Intent.ACTION_MAIN);			     
			     // Opens the phone app's settings screen by explicit component name.
			     newIntent.setClassName("com.android.phone","com.android.phone.Settings");			    
				startActivity(newIntent);
			}});
		
		Button btnClose = (Button)mainView.findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener()
		{		
			public void onClick(View v){
				if (mainDialog != null)
					mainDialog.dismiss();
				finish();
			}});
		
		Button btnFlashlight = (Button)mainView.findViewById(R.id.btnFlashlight);
		btnFlashlight.setOnClickListener(new View.OnClickListener()
		{		
			public void onClick(View v){				
				Intent newIntent = new Intent(UsefulSwitchers.this, FlashlightActivity.class);					
				startActivity(newIntent);
			}});
		
		Button btnAbout = (Button)mainView.findViewById(R.id.btnAbout);
		btnAbout.setOnClickListener(new View.OnClickListener()
		{		
			public void onClick(View v){				
				Intent newIntent = new Intent(UsefulSwitchers.this, AboutDialog.class);					
				startActivity(newIntent);
			}});
		Button btnPreferences = (Button)mainView.findViewById(R.id.btnPreferences);
		btnPreferences.setOnClickListener(new View.OnClickListener()
		{		
			public void onClick(View v){				
				Intent newIntent = new Intent(UsefulSwitchers.this, PreferencesActivity.class);					
				startActivity(newIntent);
			}});
		lvSettings = (ListView)mainView.findViewById(R.id.lvSettings);
		// A long press on row 2, 5 or 9 opens the system Wi-Fi, Bluetooth or sync settings.
		// Returning true for every row consumes the press, so no normal click follows.
		lvSettings.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(final AdapterView<?> parent, final View view,
                    int position, long id) {
            	Intent newIntent;
            	switch (position) {
                case 2:
                	newIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);                                                       
    				startActivity(newIntent);
    				return true;
                case 5:
                	newIntent = new Intent(Intent.ACTION_MAIN);                                                        
                    newIntent.setClassName("com.android.settings", "com.android.settings.bluetooth.BluetoothSettings");
    				startActivity(newIntent); 
    				return true;
                case 9:
                	newIntent = new Intent();
            		newIntent.setClassName("com.android.providers.subscribedfeeds", "com.android.settings.SyncSettings");                
                    startActivity(newIntent);
                    return true;    
                default:
                	return true;
                }                
            }
        });
		// Rows 0, 3, 4, 6 and 7 open a detail screen. Then, depending on the row's checkbox, rows
		// 1, 2, 5, 8 and 9 flip their switch.
		lvSettings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> parent, final View view,
                    int position, long id) {					
				CheckBox chkState = (CheckBox)view.findViewById(R.id.cbState);
				TextView tvDescription = (TextView)view.findViewById(R.id.tvDescription);
				TextView tvTitle = (TextView)view.findViewById(R.id.tvTitle);			
				if (position == 0){
					Intent newIntent = new Intent(UsefulSwitchers.this, RingerActivity.class);
					String ringer_mode = ""; 
					// Silent wins, then vibrate-without-music ("vibro"), then all flags false
					// ("normal"), then vibrate alone ("vibromusic"); any other combination sends
					// an empty string.
					if (aradapt.isSilentRinger)
						ringer_mode = "silent";
					else if (aradapt.isVibrateNoMusicRinger)
						ringer_mode = "vibro";
					else if (!aradapt.isSilentRinger && !aradapt.isVibrateRinger && !aradapt.isVibrateNoMusicRinger )
						ringer_mode = "normal";
					else if (!aradapt.isSilentRinger && aradapt.isVibrateRinger && !aradapt.isVibrateNoMusicRinger )
						ringer_mode = "vibromusic";
					newIntent.putExtra("RINGER_MODE", ringer_mode);
					startActivity(newIntent);
				}
				// Rows 3 and 4 share the location settings screen, and their checkbox is never
				// changed by this handler.
				if (position == 3 || position == 4){
					Intent newIntent  = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);                                                       
    				startActivity(newIntent);
				}
				if (position == 6){
					Intent newIntent = new Intent(UsefulSwitchers.this, BrightnessActivity.class);					
					startActivity(newIntent);
				}
				if (position == 7){
					Intent newIntent = new Intent(UsefulSwitchers.this, ScreenTimeoutActivity.class);
					int screentimeout;
					screentimeout = Settings.System.getInt(UsefulSwitchers.this.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, FALLBACK_SCREEN_TIMEOUT_VALUE);
					newIntent.putExtra("SCREEN_TIMEOUT", screentimeout);
					startActivity(newIntent);
				}
				// A checked box means "turn off": the box is cleared first (except on rows 3 and
				// 4), then the switch starts the change.
				if (chkState.isChecked())
				{					
					if (position != 3  && position != 4)
						chkState.setChecked(false);
					switch (position) 
			         {
			             case 1:
			            	 tvDescription.setText(R.string.silentmodedescriptionon);
			            	 RingerManager.mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			                 break;
			             case 2:
			            	 // While airplane mode is on, the Wi-Fi radio is left as is. Otherwise
			            	 // the row is greyed and disabled while the change is pending, and the
			            	 // Wi-Fi listener in createDevices then refreshes the adapter.
			            	 if (!aradapt.airplanemodeEnabled){
				            	 tvTitle.setTextColor(0xFF777777);
				            	 tvDescription.setTextColor(0xFF777777);
			            		 tvDescription.setText(R.string.wifiturningoff);
			            		 wifidevice.disable();
			            		 view.setEnabled(false);
			            		 chkState.setEnabled(false);
			            	 }
			            	 break;
			             case 5:
			            	 if (!aradapt.airplanemodeEnabled){
			            		 tvTitle.setTextColor(0xFF777777);
				            	 tvDescription.setTextColor(0xFF777777);
			            		 tvDescription.setText(R.string.bluetoothturningoff);
			            		 view.setEnabled(false);
			            		 chkState.setEnabled(false);
			            		 bluetoothDevice.disable();
			            	 }
			            	 break;
			             case 8:
			            	 // Airplane mode rows are greyed the same way; the phone state
			            	 // listener refreshes the flag once service powers off or returns.
			            	 tvTitle.setTextColor(0xFF777777);
			            	 tvDescription.setTextColor(0xFF777777);
			            	 tvDescription.setText(R.string.airplanemodedisabling);			            	
			            	 view.setEnabled(false);
			            	 chkState.setEnabled(false);	
			            	 airplanemodeenabler.setEnabled(false);
			                 break;		             
			             case 9:
			            	 tvDescription.setText(R.string.autosyncdescriptionon);	        			             
		        			   // Both branches toggle auto-sync the same way, and only the
		        			   // description text differs. Turning it on starts syncs and turning
		        			   // it off cancels them; the broadcast announces the new state.
		        			   boolean oldstate = mSyncSettings.getState();
		        			   mSyncSettings.setState(!oldstate);
		        			   if(!oldstate)
		        				   mSyncSettings.startSyncForEnabledProviders();
		        			   else
		        				   mSyncSettings.cancelSyncForEnabledProviders();
		        			   aradapt.autoSyncEnabled = mSyncSettings.getState();
	        			       Intent syncintent = new Intent();		        			   
		        			   syncintent.setAction("com.android.sync.SYNC_CONN_STATUS_CHANGED");							   		        			  
							   sendBroadcast(syncintent);		
							   break;
			         }
				}
				else {
					// An unchecked box means "turn on".
					switch (position) 
			         {
			             case 1:
			            	 tvDescription.setText(R.string.silentmodedescriptionoff);
			            	 RingerManager.mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			                 break;
			             case 2:
			            	 if (!aradapt.airplanemodeEnabled){
		            			 tvTitle.setTextColor(0xFF777777);
		            			 tvDescription.setTextColor(0xFF777777);
		            			 tvDescription.setText(R.string.wifiturningon);
		            			 wifidevice.enable();
		            			 view.setEnabled(false);
		            			 chkState.setEnabled(false);
			            	 }
			            	 break;
			             case 5:
			            	 if (!aradapt.airplanemodeEnabled){
			            		 tvTitle.setTextColor(0xFF777777);
		            			 tvDescription.setTextColor(0xFF777777);
			            		 tvDescription.setText(R.string.bluetoothturningon);
			            		 view.setEnabled(false);
			            		 chkState.setEnabled(false);
			            		 bluetoothDevice.enable();
			            	 }
			            	 break;
			             case 8:
			            	 tvTitle.setTextColor(0xFF777777);
			            	 tvDescription.setTextColor(0xFF777777);
			            	 tvDescription.setText(R.string.airplanemodeenabling);			            	
			            	 view.setEnabled(false);
			            	 chkState.setEnabled(false);		            	 
			            	 airplanemodeenabler.setEnabled(true);
			                 break;			             
			             case 9:
			            	 tvDescription.setText(R.string.autosyncdescriptionoff);
			        			   boolean oldstate = mSyncSettings.getState();
			        			   mSyncSettings.setState(!oldstate);
			        			   if(!oldstate)
			        				   mSyncSettings.startSyncForEnabledProviders();
			        			   else
			        				   mSyncSettings.cancelSyncForEnabledProviders();
			        			   aradapt.autoSyncEnabled = mSyncSettings.getState();
		        			       Intent syncintent = new Intent();		        			   
			        			   syncintent.setAction("com.android.sync.SYNC_CONN_STATUS_CHANGED");			        			  
								   sendBroadcast(syncintent);							  
								   break;
			         }
					// The box becomes checked only if it is still enabled, so rows greyed out
					// above stay unchecked until their device callback refreshes them. Silent mode
					// (row 1), for example, stays enabled and is checked at once.
					if (position != 3  && position != 4)
						chkState.setChecked(chkState.isEnabled());
				}
			}
		});
	}
	
    /**
     * Each row map stores the resolved title and description strings and the drawable id as
     * decimal text.
     */
    private void AddListElementInHash(int title, int description, int imagesetting) {
    	HashMap<String, String> mainListViewItem = new HashMap<String, String>(3);
	    mainListViewItem.put("title", getString(title));
	    mainListViewItem.put("description", getString(description));
	    mainListViewItem.put("imagesetting", String.valueOf(imagesetting));
		mMainListViewAllItems.add(mainListViewItem);		
	}
	
    /**
     * Integer percent of the 225-step span; the input is already offset by MINIMUM_BACKLIGHT.
     * Example: 45 gives 45*100/225 = 20%.
     */
    private String toBrightnessPercent(int valueBrightness){
    	int brightnesspercent = valueBrightness*100/(MAXIMUM_BACKLIGHT-MINIMUM_BACKLIGHT);
    	return String.valueOf(brightnesspercent)+"%";
    }
    private RingerManager ringermanager;
    private WifiDevice wifidevice;
    private BluetoothDevice bluetoothDevice;
    private LocationDevice locationDevice;	
    /**
     * Builds the device helpers and hooks up their change listeners. Each listener copies state
     * into aradapt and redraws the list with the selection kept.
     */
    private void createDevices() {
    	mSyncSettings = new AutoSyncManager(mContentResolver);    	
    	bluetoothDevice = new BluetoothDevice(this);
    	bluetoothDevice.setOnChangeListener(new BluetoothDevice.OnChangeListener() {
            public void onChange(BluetoothDevice device) {
            	// While Bluetooth is busy, the adapter shows its transitional status; otherwise
            	// the transitional flag is cleared.
            	if (device.isBusy())
            	{
            		aradapt.bluetoothStatus = device.getStatus();
            		aradapt.bluetoothEnabling = true;
            	}
            	else
            		aradapt.bluetoothEnabling = false;
            	aradapt.bluetoothEnabled = bluetoothDevice.isEnabled(); 
            	currentItemOfList = lvSettings.getSelectedItemPosition();
                aradapt.notifyDataSetChanged();
                lvSettings.setSelection(currentItemOfList);
            }
        });
        telephonyManager = (TelephonyManager)
         getSystemService(Context.TELEPHONY_SERVICE);	
        airplanemodeenabler = new AirplaneModeEnabler(this);	              	        	      
        airplanemodeenabler.setPhoneStateListener(new PhoneStateListener() {
        	@Override
            public void onServiceStateChanged(ServiceState serviceState) {        		
        		int state = serviceState.getState();
                // Only the settled states, radio off or in service, refresh the airplane flag;
                // intermediate states are ignored.
                if (state == ServiceState.STATE_POWER_OFF || state == ServiceState.STATE_IN_SERVICE) {                	
                    aradapt.airplanemodeEnabled = airplanemodeenabler.isEnabled();                    
                    currentItemOfList = lvSettings.getSelectedItemPosition();
                    aradapt.notifyDataSetChanged();
                    lvSettings.setSelection(currentItemOfList);
             }
    	}});
        
        locationDevice = new LocationDevice(this);
        
        ringermanager = new RingerManager(this);	
        ringermanager.setOnChangeListener(new RingerManager.OnChangeListener() {
            public void onChange(RingerManager device) {
            	// The ringer state is re-read before the three flags are copied from it.
            	device.updateState();
            	aradapt.isSilentRinger = ringermanager.isSilent();
            	aradapt.isVibrateRinger = ringermanager.isVibrate();
            	aradapt.isVibrateNoMusicRinger = ringermanager.isVibrateNoMusic();  
            	currentItemOfList = lvSettings.getSelectedItemPosition();
                aradapt.notifyDataSetChanged();
                lvSettings.setSelection(currentItemOfList);
            }
        });
        wifidevice = new WifiDevice(this);
        wifidevice.setOnChangeListener(new WifiDevice.OnChangeListener() {
            public void onChange(WifiDevice device) {
            	// Enabling and disabling show a transitional label. Enabled or disabled show the
            	// device status, or a failure label when networkinfo is null. Any other Wi-Fi
            	// state leaves the label unchanged, but wifiEnabled is refreshed in every case.
            	if (device.GetState() == WifiManager.WIFI_STATE_ENABLING || device.GetState() == WifiManager.WIFI_STATE_DISABLING){
            		aradapt.wifiEnabling = true;
            		if (device.GetState() == WifiManager.WIFI_STATE_ENABLING)
            			aradapt.wifiStatus = getString(R.string.wifiturningon);
            		else
            			aradapt.wifiStatus = getString(R.string.wifiturningoff);
            	}
            	else if (device.GetState() == WifiManager.WIFI_STATE_ENABLED ||
            			 device.GetState() == WifiManager.WIFI_STATE_DISABLED){
            		if (device.networkinfo != null){
            			aradapt.wifiEnabling = false;
            			aradapt.wifiStatus = wifidevice.getStatus(UsefulSwitchers.this);
            		}
            		else {
            			aradapt.wifiEnabling = false;
            			aradapt.wifiStatus = getString(R.string.status_failed);
            		}
            	}          	
            	aradapt.wifiEnabled = wifidevice.isEnabled();
            	currentItemOfList = lvSettings.getSelectedItemPosition();
                aradapt.notifyDataSetChanged();
                lvSettings.setSelection(currentItemOfList);
            }
        });
    }

}
