/*
 * Shows a dialog listing six fixed screen-off timeouts, marks the one matching the millisecond
 * value passed in the SCREEN_TIMEOUT extra, and writes the tapped choice to the system
 * SCREEN_OFF_TIMEOUT setting. onCreate first applies the app's UI language, then builds one map
 * per row. A row's list position is also the index the click handler switches on, so the row order
 * and the switch cases must stay aligned. The list lives inside the dialog, and both a choice and
 * a cancel dismiss it and finish the activity.
 */
package garsarel.usefulswitchersdonate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class ScreenTimeoutActivity extends Activity {
	private ListView lvScreenTimeouts;
	/**
	 * Row data for the adapter: each map holds a "title" string and an "imagesetting" string that
	 * is a drawable resource id, which SimpleAdapter turns into the row's image.
	 */
	private ArrayList<HashMap<String,String>> listscreentimeoutitem = new ArrayList<HashMap<String,String>>();
	private SimpleAdapter aradapt;
	/**
	 * Assigned near the end of onCreate; the click listener and onDestroy reach the dialog through
	 * this field.
	 */
	AlertDialog screentimeoutdialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The locale must be set before inflating and calling getString, so that the row titles
		// resolve in AppSettings.UILanguage.
		Locale locale = new Locale(AppSettings.UILanguage); 
		Locale.setDefault(locale);
	    Configuration config = new Configuration();
	    config.locale = locale;
	    getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		View screenTimeoutView = getLayoutInflater().inflate(R.layout.screentimeout, null);
		lvScreenTimeouts = (ListView) screenTimeoutView.findViewById(R.id.lvScreenTimeouts);
		// -1 means the extra was absent, and it is also the value the Never row writes, so it
		// marks Never.
		int screentimeout = getIntent().getIntExtra("SCREEN_TIMEOUT", -1);
		boolean isMinutes = false;
		boolean isSeconds = false;
		if (screentimeout != -1)  // Convert milliseconds to seconds, or to minutes from one minute up
		{
			// Integer division drops remainders: 90000 ms becomes 90 s, then 1 minute, which marks
			// the 1 minute row; 45000 ms becomes 45 s and matches no row, so no row is marked.
			screentimeout = screentimeout/1000;
			if (screentimeout >= 60){
				screentimeout = screentimeout/60;
				isMinutes = true;
			}
			else
			{
				isSeconds = true;
			}
		}
		HashMap<String,String> screentimeoutitem = new HashMap<String,String>();
		screentimeoutitem.put("title", this.getString(R.string.timeout15seconds));
		if (isSeconds && screentimeout == 15)
        {
            screentimeoutitem.put("imagesetting", String.valueOf(R.drawable.selected));
        }
		else
        {
        	screentimeoutitem.put("imagesetting", String.valueOf(R.drawable.noselected));
        }
		listscreentimeoutitem.add(screentimeoutitem);
		screentimeoutitem = new HashMap<String,String>();
		screentimeoutitem.put("title", this.getString(R.string.timeout30seconds));
		if (isSeconds && screentimeout == 30)
        {
            screentimeoutitem.put("imagesetting", String.valueOf(R.drawable.selected));
        }
		else
        {
        	screentimeoutitem.put("imagesetting", String.valueOf(R.drawable.noselected));
        }
		listscreentimeoutitem.add(screentimeoutitem);
		screentimeoutitem = new HashMap<String,String>();
		screentimeoutitem.put("title", this.getString(R.string.timeout1minute));
		if (isMinutes && screentimeout == 1)
        {
            screentimeoutitem.put("imagesetting", String.valueOf(R.drawable.selected));
        }
		else
        {
        	screentimeoutitem.put("imagesetting", String.valueOf(R.drawable.noselected));
        }
		listscreentimeoutitem.add(screentimeoutitem);
		screentimeoutitem = new HashMap<String,String>();
		screentimeoutitem.put("title", this.getString(R.string.timeout2minutes));
		if (isMinutes && screentimeout == 2)
        {
            screentimeoutitem.put("imagesetting", String.valueOf(R.drawable.selected));
        }
		else
        {
        	screentimeoutitem.put("imagesetting", String.valueOf(R.drawable.noselected));
        }
		listscreentimeoutitem.add(screentimeoutitem);
		screentimeoutitem = new HashMap<String,String>();
		screentimeoutitem.put("title", this.getString(R.string.timeout10minutes));
		if (isMinutes && screentimeout == 10)
        {
            screentimeoutitem.put("imagesetting", String.valueOf(R.drawable.selected));
        }
		else
        {
        	screentimeoutitem.put("imagesetting", String.valueOf(R.drawable.noselected));
        }
		listscreentimeoutitem.add(screentimeoutitem);
		screentimeoutitem = new HashMap<String,String>();
		screentimeoutitem.put("title", this.getString(R.string.timeoutnever));
		// No unit flag is needed here because -1 is never divided; a value under 1000 ms divides
		// to 0 and also matches no row.
		if (screentimeout == -1)
        {
            screentimeoutitem.put("imagesetting", String.valueOf(R.drawable.selected));
        }
		else
        {
        	screentimeoutitem.put("imagesetting", String.valueOf(R.drawable.noselected));
        }
		listscreentimeoutitem.add(screentimeoutitem);
		// The keys bind each title to the text view and each drawable id string to the image view,
		// pairing them in array order.
		aradapt = new SimpleAdapter(this, 
	    		  listscreentimeoutitem, R.layout.screentimeoutsviewitem,
	    		  new String[] {"title", "imagesetting"}, 
	    		  new int[] {R.id.tvTitleScreenTimeout, R.id.ivTimeoutSelected});
		// Clicks can only arrive after show() below, and by then screentimeoutdialog has been
		// assigned.
		lvScreenTimeouts.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int newScreenTimeout = 0;
				// The cases follow the row order built above; a position outside 0..5 would leave
				// newScreenTimeout at 0.
				switch (position) {
				case 0:
					newScreenTimeout = 15 * 1000;
					break;
				case 1:
					newScreenTimeout = 30 * 1000;
					break;
				case 2:
					newScreenTimeout = 60 * 1000;
					break;
				case 3:
					newScreenTimeout = 120 * 1000;
					break;
				case 4:
					newScreenTimeout = 600 * 1000;
					break;
				case 5:
					newScreenTimeout = -1;
					break;
				}

				try
				{ 
					Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, newScreenTimeout); 
					// notifyChange tells observers registered on this setting's URI that its value
					// changed.
					Uri url = Settings.System.getUriFor(Settings.System.SCREEN_OFF_TIMEOUT); 
					getContentResolver().notifyChange(url, null);
				}
				catch (NumberFormatException nfe) {} 
				screentimeoutdialog.dismiss();
				ScreenTimeoutActivity.this.finish();  // - завершение работы
			}
			
		});
		lvScreenTimeouts.setAdapter(aradapt);
		screentimeoutdialog = new AlertDialog.Builder(this)
			.setTitle(R.string.screentimeouttitle)
			.setIcon(0)
			.setOnCancelListener(new DialogInterface.OnCancelListener() {

				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
					ScreenTimeoutActivity.this.finish();
				}
			})
			.setView(screenTimeoutView)
			.create();
		// A touch outside the dialog cancels it, which runs the cancel listener and finishes the
		// activity.
		screentimeoutdialog.setCanceledOnTouchOutside(true);
		screentimeoutdialog.show();
	}
	
	@Override
	public void onDestroy() {
		// The null check covers a destroy before the dialog was created; dismissing here stops the
		// dialog window from outliving the activity.
		if (screentimeoutdialog != null) screentimeoutdialog.dismiss();
		super.onDestroy();
	}
}
