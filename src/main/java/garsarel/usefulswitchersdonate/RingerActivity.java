package garsarel.usefulswitchersdonate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Dialog-only activity listing four ringer modes. Picking one applies it and finishes the
 * activity.
 */
public class RingerActivity extends Activity {
	private ArrayList<HashMap<String, String>> listringermodesitem = new ArrayList<HashMap<String, String>>();
	private SimpleAdapter aradapt;
	AlertDialog ringerdialog; //диалог.
	private ListView lvRingerModes; //список объектов
	
	public void onCreate(Bundle savedInstanceState) {			
		super.onCreate(savedInstanceState);
		
		// Locale is applied before the getString calls below so the titles use the chosen UI
		// language.
		Locale locale = new Locale(AppSettings.UILanguage);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());			
		
		View ringerModeView = getLayoutInflater().inflate(R.layout.ringermode, null);
		lvRingerModes = (ListView) ringerModeView.findViewById(R.id.lvRingerModes);
		
		// Must be present, since it is compared with equals. Expected values are "normal",
		// "vibromusic", "vibro" and "silent". Any other value leaves every item with its black
		// icon.
		String ringer_mode = getIntent().getStringExtra("RINGER_MODE");
		
		HashMap<String, String> ringermodeitem;
		
		ringermodeitem = new HashMap<String, String>();
		ringermodeitem.put("title", RingerActivity.this.getString(R.string.ringermodedescriptionnormal)); //указать заголовок пункта настроек
		if(ringer_mode.equals("normal")) {
			// Icon ids are stored as strings. SimpleAdapter binds a numeric string to an ImageView
			// as a resource id.
			ringermodeitem.put("imagesetting", String.valueOf(R.drawable.ringsoundicon)); //указать иконку для пункта настроек если выбрано этот пункт
		}
		else {
			ringermodeitem.put("imagesetting", String.valueOf(R.drawable.blackringsoundicon)); //указать иконку для пункта настроек если не выбрано этот пункт
		}
		
		listringermodesitem.add(ringermodeitem);
		
		ringermodeitem = new HashMap<String, String>();
		ringermodeitem.put("title", RingerActivity.this.getString(R.string.ringermodedescriptionmusicvibro)); //указать заголовок пункта настроек
		if(ringer_mode.equals("vibromusic")) {
			ringermodeitem.put("imagesetting", String.valueOf(R.drawable.ringvibrosoundicon)); //указать иконку для пункта настроек если выбрано этот пункт
		}
		else {
			ringermodeitem.put("imagesetting", String.valueOf(R.drawable.blackringvibrosoundicon)); //указать иконку для пункта настроек если не выбрано этот пункт
		}
		
		listringermodesitem.add(ringermodeitem);
		
		ringermodeitem = new HashMap<String, String>();
		ringermodeitem.put("title", RingerActivity.this.getString(R.string.ringermodedescriptiononlyvibro)); //указать заголовок пункта настроек
		if(ringer_mode.equals("vibro")) {
			ringermodeitem.put("imagesetting", String.valueOf(R.drawable.ringvibroicon)); //указать иконку для пункта настроек если выбрано этот пункт
		}
		else {
			ringermodeitem.put("imagesetting", String.valueOf(R.drawable.blackringvibroicon)); //указать иконку для пункта настроек если не выбрано этот пункт
		}
			
		
		listringermodesitem.add(ringermodeitem);
		
		ringermodeitem = new HashMap<String, String>();
		ringermodeitem.put("title", RingerActivity.this.getString(R.string.ringermodedescriptionsilent)); //указать заголовок пункта настроек
		if(ringer_mode.equals("silent")) {
			ringermodeitem.put("imagesetting", String.valueOf(R.drawable.ringnosoundicon)); //указать иконку для пункта настроек если выбрано этот пункт
		}
		else {
			ringermodeitem.put("imagesetting", String.valueOf(R.drawable.blackringnosoundicon)); //указать иконку для пункта настроек если не выбрано этот пункт
		}
		
		listringermodesitem.add(ringermodeitem);
			
		aradapt = new SimpleAdapter(RingerActivity.this, listringermodesitem, R.layout.ringermodesviewitem, 
				new String[] { "title", "imagesetting"}, 
				new int[] { R.id.tvTitleRinger, R.id.ivPicSettingRinger});
			
		// Positions match the add order above. The calls go through the static audio manager set
		// by the RingerManager constructor, so one must exist before a click.
		lvRingerModes.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{		            
				switch(position) {		            
				// Cases 0 and 1 both use RINGER_MODE_NORMAL and differ only in the ringer vibrate
				// setting, off here and on in case 1.
				case 0: RingerManager.mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
						RingerManager.mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
						break;
				case 1: RingerManager.mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
						RingerManager.mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
						break;
				// Cases 2 and 3 leave the vibrate setting as it was.
				case 2: RingerManager.mAudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
						break;
				case 3: RingerManager.mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
						break;
				}
				
				// Any tap closes the dialog and the activity, including a tap on the mode already
				// selected.
				ringerdialog.dismiss();
				RingerActivity.this.finish();
			}
		});
		
		lvRingerModes.setAdapter(aradapt);
		
		ringerdialog = new AlertDialog.Builder(this).setTitle(R.string.ringermodetitle).setIcon(0).setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				RingerActivity.this.finish();
			}
		}).setView(ringerModeView).create();			
		
		ringerdialog.setCanceledOnTouchOutside(true); //разрешить закрывать касанием вне диалога
		ringerdialog.show(); //показать диалог
    }
	
	public void onDestroy () {
		// Dismissed here so the dialog window does not outlive the activity.
		if(ringerdialog!=null)
			ringerdialog.dismiss();
		
		super.onDestroy();
	}
}
