/*
 * Offers a choice between AppSettings.MemoryFree and AppSettings.MemoryUsed and saves the one the
 * user picks. onCreate applies the saved UI language, builds the two rows with the current option
 * marked, and shows them in a dialog. A tap writes the option to preferences under "memorystatus"
 * and to AppSettings.MemoryStatus, then closes the dialog and the activity. Cancelling the dialog
 * also finishes the activity.
 */
package garsarel.usefulswitchersdonate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class MemoryStatusActivity extends Activity {			
    private ListView lvMemoryStatus;
    private SimpleAdapter aradapt;
    private ArrayList<HashMap<String, String>> listmemorystatusitem = new ArrayList<HashMap<String, String>>();
	AlertDialog memorystatusdialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

        // fix locale
        Locale locale = new Locale(AppSettings.UILanguage); 
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		
		// display memory status layout
		View memoryStatusView = getLayoutInflater().inflate(R.layout.language, null);
        // controls
        lvMemoryStatus = (ListView) memoryStatusView.findViewById(R.id.lvLanguage);
        
        // different memory statuses
        HashMap<String, String> memorystatusitem;
        
        // 1. Free
        memorystatusitem = new HashMap<String, String>();
        memorystatusitem.put("title", getString(R.string.freememorydisplay));
        // The current option gets the selected icon; if MemoryStatus equals neither constant, both
        // rows show the unselected icon.
        if(AppSettings.MemoryStatus.equals(AppSettings.MemoryFree))
        	memorystatusitem.put("imagesetting", String.valueOf(R.drawable.selected));
        else
        	memorystatusitem.put("imagesetting", String.valueOf(R.drawable.noselected));        
        listmemorystatusitem.add(memorystatusitem);
        
        // 2. Used
        memorystatusitem = new HashMap<String, String>();
        memorystatusitem.put("title", getString(R.string.usedmemorydisplay));
        if(AppSettings.MemoryStatus.equals(AppSettings.MemoryUsed))
        	memorystatusitem.put("imagesetting", String.valueOf(R.drawable.selected));
        else
        	memorystatusitem.put("imagesetting", String.valueOf(R.drawable.noselected));        
        listmemorystatusitem.add(memorystatusitem);
        
        aradapt = new SimpleAdapter(this, listmemorystatusitem,
				R.layout.languageviewitem,
				new String[] { "title", "imagesetting" }, 
				new int[] { R.id.tvTitleLanguage, R.id.ivLanguageSelected });
        
		lvMemoryStatus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
				
				// The list has only rows 0 and 1 and both have a case, so a tap always replaces
				// the empty default with MemoryFree or MemoryUsed.
				String newMemoryStatus = "";
				
				// all memory statuses
				switch(position)
				{
				case 0:
					newMemoryStatus = AppSettings.MemoryFree;
					break;
				case 1:
					newMemoryStatus = AppSettings.MemoryUsed;
					break;
				}
				
				// save in preferences
				new MyPreferences(MemoryStatusActivity.this).put("memorystatus", newMemoryStatus);
				// save in appsettings
				AppSettings.MemoryStatus = newMemoryStatus;
				
				// close settings balloon
				memorystatusdialog.dismiss();
				// finish memory status dialog activity
				finish();
				}
		});
		lvMemoryStatus.setAdapter(aradapt);
            
	    // main settings menu
		memorystatusdialog = new AlertDialog.Builder(this)
			    .setTitle(R.string.memorystatus)
			    .setIcon(0)
			    .setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
						// finish memory status activity
						MemoryStatusActivity.this.finish();
					}
				})
			    .setView(memoryStatusView).create();
	    
		// A touch outside the dialog cancels it, which runs the cancel listener and finishes the
		// activity.
		memorystatusdialog.setCanceledOnTouchOutside(true);
	    // create balloon
		memorystatusdialog.show();
	}
	
    public void onDestroy() {
    	// Covers destruction while the dialog is still showing, for example after finish() from
    	// the click handler.
    	if (memorystatusdialog != null)
    		memorystatusdialog.dismiss();
    	super.onDestroy();
    }
	
}
