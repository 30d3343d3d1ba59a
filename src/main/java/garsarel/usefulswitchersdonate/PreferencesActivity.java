/*
 * Shows this screen as a dialog holding a three-entry settings list, where each entry starts its
 * own activity. onCreate builds the dialog and list once, and onResume must run after it, since it
 * uses both. Each resume reapplies the UI language from AppSettings, rebuilds the entry titles,
 * and shows the dialog again. Cancelling the dialog finishes the activity.
 */
package garsarel.usefulswitchersdonate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class PreferencesActivity extends Activity {
	/**
	 * One map per entry, holding only the "title" key that the adapter reads.
	 */
	private ArrayList<HashMap<String, String>> listpreferencesitem = new ArrayList<HashMap<String, String>>();
	private SimpleAdapter aradapt;
	AlertDialog preferencesdialog; //диалог.
	private ListView lvPreferences; //список объектов
	
	private void buildDialog() { //сборка диалога
		View preferencesView = getLayoutInflater().inflate(R.layout.preferencesdialog, null);
		lvPreferences = (ListView) preferencesView.findViewById(R.id.lvPreferences);
		
		lvPreferences.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		    {		            
		        Intent newIntent;		             
		        // Positions follow the order entries are added in onResume: 0 UI mode, 1 memory
		        // status, 2 language. Any other position does nothing.
		        switch(position) {
		        case 0: //UI режим
		        		newIntent = new Intent(PreferencesActivity.this, UIModeActivity.class);
		        		PreferencesActivity.this.startActivity(newIntent);
		        		break;
		        		
		        case 1: //Отображение памяти
		        		newIntent = new Intent(PreferencesActivity.this, MemoryStatusActivity.class);
		        		PreferencesActivity.this.startActivity(newIntent);
		        		break;
		        
		        case 2: //Язык интерфейса
		        		newIntent = new Intent(PreferencesActivity.this, LanguageActivity.class);
		        		PreferencesActivity.this.startActivity(newIntent);
		        		break;
		        }
		    }
        });
		
		// Back or a touch outside cancels the dialog, and this listener then ends the whole
		// activity, not just the dialog.
		preferencesdialog = new AlertDialog.Builder(this).setIcon(0).setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				PreferencesActivity.this.finish();
			}
		}).setView(preferencesView).create();
				
		preferencesdialog.setCanceledOnTouchOutside(true); //разрешить закрывать касанием вне диалога
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		buildDialog();
	}
	
	@Override
	public void onDestroy () {
		// The null check covers the case where buildDialog never assigned the dialog.
		if(preferencesdialog!=null)
			preferencesdialog.dismiss();
		
		super.onDestroy();
	}
    
	@Override
	public void onResume()
    {
    	super.onResume();		
		
		// The locale must be applied before the getString calls below, so titles and the dialog
		// title load in the chosen language after returning from LanguageActivity.
		Locale locale = new Locale(AppSettings.UILanguage);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    		
    	// Each resume adds three entries, so without clearing, a second resume would leave six
    	// rows.
    	listpreferencesitem.clear();
        	
    	HashMap<String, String> preferencesitem;
		
		preferencesitem = new HashMap<String, String>();
		preferencesitem.put("title", PreferencesActivity.this.getString(R.string.uimode)); //указать заголовок пункта настроек
		
		listpreferencesitem.add(preferencesitem);
		
		preferencesitem = new HashMap<String, String>();
		preferencesitem.put("title", PreferencesActivity.this.getString(R.string.memorystatus)); //указать заголовок пункта настроек
		
		listpreferencesitem.add(preferencesitem);
		
		preferencesitem = new HashMap<String, String>();
		preferencesitem.put("title", PreferencesActivity.this.getString(R.string.language)); //указать заголовок пункта настроек
		
		listpreferencesitem.add(preferencesitem);
		
		// A new adapter is built on each resume and binds each map's "title" to tvTitlePreference.
		aradapt = new SimpleAdapter(PreferencesActivity.this, listpreferencesitem, R.layout.preferencesdialogviewitem, 
				new String[] { "title"}, 
				new int[] { R.id.tvTitlePreference});
        lvPreferences.setAdapter(aradapt);
		
		// The title is set again on each resume so it follows a language change.
		preferencesdialog.setTitle(R.string.preferences);
		preferencesdialog.show(); //показать диалог
    }
}
