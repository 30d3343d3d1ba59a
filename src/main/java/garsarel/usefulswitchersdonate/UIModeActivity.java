/*
 * Shows a two-row dialog for choosing between the dialog and full-screen window modes, marking the
 * row whose constant equals AppSettings.WindowMode. It reuses the language list layout and its
 * view ids. A tap saves the chosen constant under the "windowmode" preference, updates the static
 * AppSettings.WindowMode, shows a toast, then dismisses the dialog and finishes the activity.
 * Cancelling only finishes the activity.
 */
package garsarel.usefulswitchersdonate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class UIModeActivity extends Activity {
	private ListView lvUIMode;
	private ArrayList<HashMap<String,String>> listuimodeitem = new ArrayList<HashMap<String,String>>();
	private SimpleAdapter aradapt;
	AlertDialog uimodedialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The locale is applied before inflating and calling getString, so the row titles resolve
		// in AppSettings.UILanguage.
		Locale locale = new Locale(AppSettings.UILanguage); 
		Locale.setDefault(locale);
	    Configuration config = new Configuration();
	    config.locale = locale;
	    getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());	
		View uiModeView = getLayoutInflater().inflate(R.layout.language, null);
		lvUIMode = (ListView) uiModeView.findViewById(R.id.lvLanguage);
		HashMap<String,String> uimodeitem = new HashMap<String,String>();
		uimodeitem.put("title", this.getString(R.string.windowmode));
		// If WindowMode equals neither constant, both rows show as unselected.
		if (AppSettings.WindowMode.equals(AppSettings.WindowModeDialog))
        {
            uimodeitem.put("imagesetting", String.valueOf(R.drawable.selected));
        }
		else
        {
			uimodeitem.put("imagesetting", String.valueOf(R.drawable.noselected));
        }
		listuimodeitem.add(uimodeitem);
		uimodeitem = new HashMap<String,String>();
		uimodeitem.put("title", this.getString(R.string.fullscreenmode));
		if (AppSettings.WindowMode.equals(AppSettings.WindowModeFull))
        {
            uimodeitem.put("imagesetting", String.valueOf(R.drawable.selected));
        }
		else
        {
			uimodeitem.put("imagesetting", String.valueOf(R.drawable.noselected));
        }
		listuimodeitem.add(uimodeitem);
		aradapt = new SimpleAdapter(this, 
	    		  listuimodeitem, R.layout.languageviewitem,
	    		  new String[] {"title", "imagesetting"}, 
	    		  new int[] {R.id.tvTitleLanguage, R.id.ivLanguageSelected});
		lvUIMode.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String newUI = "";
				// Positions 0 and 1 match the order the rows were added; any other position would
				// store the empty string.
				switch (position) {
				case 0:
					newUI = AppSettings.WindowModeDialog;
					break;
				case 1:
					newUI = AppSettings.WindowModeFull;
					break;
				}
				new MyPreferences(UIModeActivity.this).put("windowmode", newUI);
				// Updating the static field as well as the stored preference keeps the in-memory
				// value in step with the saved one.
				AppSettings.WindowMode = newUI;
				Toast uiMessage = Toast.makeText(UIModeActivity.this, R.string.uimodemessage, Toast.LENGTH_LONG);
				// The toast is centred on both axes, then the negative y offset shifts it 156
				// pixels up.
				uiMessage.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, -156);
				uiMessage.show();
				// Clicks can only arrive after show() below, and by then uimodedialog has been
				// assigned.
				uimodedialog.dismiss();
				UIModeActivity.this.finish();
			}
			
		});
		lvUIMode.setAdapter(aradapt);
		uimodedialog = new AlertDialog.Builder(this)
			.setTitle(R.string.uimode)
			.setIcon(0)
			.setOnCancelListener(new DialogInterface.OnCancelListener() {

				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
					UIModeActivity.this.finish();
				}
			})
			.setView(uiModeView)
			.create();
		// A touch outside the dialog cancels it, which runs the cancel listener and finishes the
		// activity.
		uimodedialog.setCanceledOnTouchOutside(true);
		uimodedialog.show();
	}
	
	@Override
	public void onDestroy() {
		// The null check covers a destroy before the dialog was created; dismissing here stops the
		// dialog window from outliving the activity.
		if (uimodedialog != null) uimodedialog.dismiss();
		super.onDestroy();
	}
}
