/*
 * Shows a language picker as a dialog over an otherwise empty activity, marks the current UI
 * language, and stores the one the user chooses. onCreate first applies AppSettings.UILanguage to
 * the resources. It then builds fifteen title/icon rows for a SimpleAdapter, sets the click
 * handler, and creates and shows the dialog. A tap maps the row index to a language code, saves
 * it, reloads strings through WifiDevice.fillStrings, and closes both the dialog and the activity;
 * cancelling the dialog closes them too. The row order in the list and the codes in the switch
 * must stay in step.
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

public class LanguageActivity extends Activity {			
    private ListView lvLanguage;
    private SimpleAdapter aradapt;
    private ArrayList<HashMap<String, String>> listlanguageitem = new ArrayList<HashMap<String, String>>();
	/**
	 * Package-private so the anonymous click and cancel listeners and onDestroy can dismiss it. It
	 * is assigned after the click listener is set, which works because no tap can arrive before
	 * show().
	 */
	AlertDialog languagedialog;
	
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
		
		// language layout
		View languageView = getLayoutInflater().inflate(R.layout.language, null);
        // controls
        lvLanguage = (ListView) languageView.findViewById(R.id.lvLanguage);
        
        // different languages
        HashMap<String, String> languageitem;
        
        // 1. Chinese (Simplified)
        languageitem = new HashMap<String, String>();
        // Each row maps "title" to its display text and "imagesetting" to a drawable id written as
        // a string. SimpleAdapter parses that string back into a resource id when binding it to
        // the ImageView, so the row whose code equals UILanguage gets the selected icon.
        languageitem.put("title", "Chinese (Simplified)");
        // If UILanguage matches none of the fifteen codes, every row shows the unselected icon.
        if(AppSettings.UILanguage.equals("zh"))
        	languageitem.put("imagesetting", String.valueOf(R.drawable.selected));
        else
        	languageitem.put("imagesetting", String.valueOf(R.drawable.noselected));        
        // Insertion order sets the row index the switch below relies on: Chinese is 0 and
        // Ukrainian is 14.
        listlanguageitem.add(languageitem);

        // 2. Czech
        languageitem = new HashMap<String, String>();
        languageitem.put("title", "Czech");
        if(AppSettings.UILanguage.equals("cs"))
        	languageitem.put("imagesetting", String.valueOf(R.drawable.selected));
        else
        	languageitem.put("imagesetting", String.valueOf(R.drawable.noselected));
        listlanguageitem.add(languageitem);
           
        // 3. Dutch
        languageitem = new HashMap<String, String>();
        languageitem.put("title", "Dutch");
        if(AppSettings.UILanguage.equals("nl"))
        	languageitem.put("imagesetting", String.valueOf(R.drawable.selected));
        else
        	languageitem.put("imagesetting", String.valueOf(R.drawable.noselected));        
        listlanguageitem.add(languageitem);

        // 4. English
        languageitem = new HashMap<String, String>();
        languageitem.put("title", "English");
        if(AppSettings.UILanguage.equals("en"))
        	languageitem.put("imagesetting", String.valueOf(R.drawable.selected));
        else
        	languageitem.put("imagesetting", String.valueOf(R.drawable.noselected));        
        listlanguageitem.add(languageitem);
        
        // 5. French
        languageitem = new HashMap<String, String>();
        languageitem.put("title", "French");
        if(AppSettings.UILanguage.equals("fr"))
        	languageitem.put("imagesetting", String.valueOf(R.drawable.selected));
        else
        	languageitem.put("imagesetting", String.valueOf(R.drawable.noselected));        
        listlanguageitem.add(languageitem);
        
        // 6. German
        languageitem = new HashMap<String, String>();
        languageitem.put("title", "German");
        if(AppSettings.UILanguage.equals("de"))
        	languageitem.put("imagesetting", String.valueOf(R.drawable.selected));
        else
        	languageitem.put("imagesetting", String.valueOf(R.drawable.noselected));        
        listlanguageitem.add(languageitem);

        // 7. Italian
        languageitem = new HashMap<String, String>();
        languageitem.put("title", "Italian");
        if(AppSettings.UILanguage.equals("it"))
        	languageitem.put("imagesetting", String.valueOf(R.drawable.selected));
        else
        	languageitem.put("imagesetting", String.valueOf(R.drawable.noselected));        
        listlanguageitem.add(languageitem);
        
        // 8. Lithuanian
        languageitem = new HashMap<String, String>();
        languageitem.put("title", "Lithuanian");
        if(AppSettings.UILanguage.equals("lt"))
        	languageitem.put("imagesetting", String.valueOf(R.drawable.selected));
        else
        	languageitem.put("imagesetting", String.valueOf(R.drawable.noselected));        
        listlanguageitem.add(languageitem);

        // 9. Portuguese
        languageitem = new HashMap<String, String>();
        languageitem.put("title", "Portuguese");
        if(AppSettings.UILanguage.equals("pt"))
        	languageitem.put("imagesetting", String.valueOf(R.drawable.selected));
        else
        	languageitem.put("imagesetting", String.valueOf(R.drawable.noselected));        
        listlanguageitem.add(languageitem);
        
        // 10. Polish
        languageitem = new HashMap<String, String>();
        languageitem.put("title", "Polish");
        if(AppSettings.UILanguage.equals("pl"))
        	languageitem.put("imagesetting", String.valueOf(R.drawable.selected));
        else
        	languageitem.put("imagesetting", String.valueOf(R.drawable.noselected));        
        listlanguageitem.add(languageitem);
        
        // 11. Russian
        languageitem = new HashMap<String, String>();
        languageitem.put("title", "Russian");
        if(AppSettings.UILanguage.equals("ru"))
        	languageitem.put("imagesetting", String.valueOf(R.drawable.selected));
        else
        	languageitem.put("imagesetting", String.valueOf(R.drawable.noselected));        
        listlanguageitem.add(languageitem);

        // 12. Serbian
        languageitem = new HashMap<String, String>();
        languageitem.put("title", "Serbian");
        if(AppSettings.UILanguage.equals("sr"))
        	languageitem.put("imagesetting", String.valueOf(R.drawable.selected));
        else
        	languageitem.put("imagesetting", String.valueOf(R.drawable.noselected));        
        listlanguageitem.add(languageitem);
        
        // 13. Spanish
        languageitem = new HashMap<String, String>();
        languageitem.put("title", "Spanish");
        if(AppSettings.UILanguage.equals("es"))
        	languageitem.put("imagesetting", String.valueOf(R.drawable.selected));
        else
        	languageitem.put("imagesetting", String.valueOf(R.drawable.noselected));        
        listlanguageitem.add(languageitem);

        // 14. Swedish
        languageitem = new HashMap<String, String>();
        languageitem.put("title", "Swedish");
        if(AppSettings.UILanguage.equals("sv"))
        	languageitem.put("imagesetting", String.valueOf(R.drawable.selected));
        else
        	languageitem.put("imagesetting", String.valueOf(R.drawable.noselected));        
        listlanguageitem.add(languageitem);

        // 15. Ukrainian
        languageitem = new HashMap<String, String>();
        languageitem.put("title", "Ukrainian");
        if(AppSettings.UILanguage.equals("uk"))
        	languageitem.put("imagesetting", String.valueOf(R.drawable.selected));
        else
        	languageitem.put("imagesetting", String.valueOf(R.drawable.noselected));        
        listlanguageitem.add(languageitem);
       
        
        // The from/to arrays pair "title" with the text view and "imagesetting" with the image
        // view of each languageviewitem row.
        aradapt = new SimpleAdapter(this, listlanguageitem,
				R.layout.languageviewitem,
				new String[] { "title", "imagesetting" }, 
				new int[] { R.id.tvTitleLanguage, R.id.ivLanguageSelected });
        
		lvLanguage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// The handler saves the choice in this order: preferences under "language", then the
			// in-memory AppSettings, then a string reload. This way the choice survives a restart
			// and is seen by code already running before the dialog and activity close.
			public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
				
				// Starts empty, but each of the fifteen row indexes has a case, so a tap on any
				// row replaces it.
				String newLanguage = "";
				
				// all languages
				switch(position)
				{
				// For example, a tap on the fourth row, index 3, yields "en".
				case 0:
					newLanguage = "zh";
					break;
				case 1:
					newLanguage = "cs";
					break;
				case 2:
					newLanguage = "nl";
					break;
				case 3:
					newLanguage = "en";
					break;
				case 4:
					newLanguage = "fr";
					break;
				case 5:
					newLanguage = "de";
					break;
				case 6:
					newLanguage = "it";
					break;
				case 7:
					newLanguage = "lt";
					break;
				case 8:
					newLanguage = "pt";
					break;
				case 9:
					newLanguage = "pl";
					break;
				case 10:
					newLanguage = "ru";
					break;
				case 11:
					newLanguage = "sr";
					break;
				case 12:
					newLanguage = "es";
					break;
				case 13:
					newLanguage = "sv";
					break;
				case 14:
					newLanguage = "uk";
					break;
				}
				
				// save in preferences
				new MyPreferences(LanguageActivity.this).put("language", newLanguage);
				// save in appsettings
				AppSettings.UILanguage = newLanguage;
				// reload strings
				WifiDevice.fillStrings(LanguageActivity.this);
								
				// close language balloon
				languagedialog.dismiss();
				// finish language dialog activity
				finish();
				}
		});
		// Both the adapter and the click listener are in place before the dialog shows the list.
		lvLanguage.setAdapter(aradapt);
            
	    // main language menu
		languagedialog = new AlertDialog.Builder(this)
			    .setTitle(R.string.language)
			    .setIcon(0)
			    .setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						// Runs on a back press and, because of setCanceledOnTouchOutside below, on
						// a touch outside the dialog; finishing the activity keeps the empty
						// activity from remaining after the dialog is gone.
						dialog.dismiss();
						// finish language activity
						LanguageActivity.this.finish();
					}
				})
			    .setView(languageView).create();
	    
	    // Turns a touch outside the dialog into a cancel, which goes through the cancel listener
	    // above.
	    languagedialog.setCanceledOnTouchOutside(true);
	    // create balloon
		languagedialog.show();
	}
	
    public void onDestroy() {
    	// Dismisses the dialog if the activity is destroyed while it is still showing, for example
    	// after finish() in one of the listeners.
    	if (languagedialog != null)
    		languagedialog.dismiss();
    	super.onDestroy();
    }
	
}
