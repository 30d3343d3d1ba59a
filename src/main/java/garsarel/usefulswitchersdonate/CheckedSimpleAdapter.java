/*
 * Renders a fixed list of ten setting rows, taking each row's title, description, icon and
 * checkbox from public status fields rather than from the adapter's map data. The superclass
 * builds or recycles the row view. getView then resets the shared controls to their normal look
 * and fills the row by position, from 0 for ringer mode through 9 for auto-sync. The status fields
 * are plain public state that the caller updates, and a new value appears only when that row goes
 * through getView again. Airplane mode greys out and disables the Wi-Fi and Bluetooth rows.
 */
package garsarel.usefulswitchersdonate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public class CheckedSimpleAdapter extends SimpleAdapter {

	/**
	 * The three ringer flags are read as a set: silent wins over both vibrate flags, and the
	 * vibrate-without-music flag wins over the plain vibrate flag.
	 */
	public boolean	isSilentRinger;
	public boolean	isVibrateRinger;
	public boolean	isVibrateNoMusicRinger;
	public boolean 	wifiEnabling;
	public boolean 	wifiEnabled;
	/**
	 * wifiStatus and bluetoothStatus are shown as-is as the description while their radio is
	 * changing state; wifiStatus is also shown once Wi-Fi is on.
	 */
	public String	wifiStatus;
	public boolean 	gpsEnabled;
	public boolean 	wirelessLocationEnabled;
	public boolean 	bluetoothEnabling;
	public boolean 	bluetoothEnabled;
	public String	bluetoothStatus;
	public boolean 	airplanemodeEnabled;
	public boolean 	autoSyncEnabled;
	/**
	 * brightnessPercent and screenTimeout are shown as-is as the descriptions of rows 6 and 7; no
	 * formatting happens in this class.
	 */
	public String	brightnessPercent;
	public String	screenTimeout;

	/**
	 * The map data goes straight to SimpleAdapter, which sets the row count and binds its own
	 * from/to columns before getView overwrites the texts.
	 */
	public CheckedSimpleAdapter(Context context, List<? extends Map<String, ?>> data,  int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// default view
    	View v = super.getView(position, convertView, parent);
    	    	
    	// controls
        TextView tvDescription = (TextView) v.findViewById(R.id.tvDescription);
        // Row views are recycled, so every control that another position may have greyed, disabled
        // or hidden is reset here first; without this, a Wi-Fi row greyed by airplane mode could
        // pass its grey look to a later row.
        TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
        tvTitle.setTextColor(0xFFFFFFFF);
        tvDescription.setTextColor(0xFFBBBBBB);
        tvDescription.setEnabled(true);
        tvTitle.setEnabled(true);
        // Each position branch below fetches this same cbState checkbox again, so these resets
        // apply to whichever row the view now shows.
        CheckBox everyCheckBox = (CheckBox) v.findViewById(R.id.cbState);
        everyCheckBox.setVisibility(View.VISIBLE);
        everyCheckBox.setEnabled(true);
        v.setEnabled(true);
    	
    	// ringer mode
    	if(position == 0) {
    		// The ringer row hides its checkbox and picks one of four texts and icons, and the
    		// branches cover every flag combination: silent set gives silent; otherwise no-music
    		// vibrate gives vibrate only; otherwise vibrate off gives normal; otherwise vibrate
    		// with sound.
    		tvTitle.setText(R.string.ringermodetitle);
    		CheckBox ringerCheckBox = (CheckBox) v.findViewById(R.id.cbState);
    		ringerCheckBox.setVisibility(View.INVISIBLE);
    		ImageView ringerImageView = (ImageView) v.findViewById(R.id.ivPicSetting);
    	    if (isSilentRinger){
    	    	tvDescription.setText(R.string.ringermodedescriptionsilent);
    	    	ringerImageView.setImageResource(R.drawable.ringnosoundicon);
    	    }
    	    else if (isVibrateNoMusicRinger){
    	    	tvDescription.setText(R.string.ringermodedescriptiononlyvibro);
    	    	ringerImageView.setImageResource(R.drawable.ringvibroicon);
    	    }
    	    else if ((!isSilentRinger) && (!isVibrateRinger) && (!isVibrateNoMusicRinger)){
    	    	tvDescription.setText(R.string.ringermodedescriptionnormal);
    	    	ringerImageView.setImageResource(R.drawable.ringsoundicon);
    	    }
    	    else if ((!isSilentRinger) && (isVibrateRinger) && (!isVibrateNoMusicRinger)){
	    		tvDescription.setText(R.string.ringermodedescriptionmusicvibro);
    	    	ringerImageView.setImageResource(R.drawable.ringvibrosoundicon);
    	    }
    	}
        
    	// silent mode
    	if(position == 1) {
    		tvTitle.setText(R.string.silentmodetitle);
    		CheckBox silentCheckBox = (CheckBox) v.findViewById(R.id.cbState);
    	    if (isSilentRinger)
    	    	tvDescription.setText(R.string.silentmodedescriptionoff);
    	    else
    	    	tvDescription.setText(R.string.silentmodedescriptionon);
    	    // The checkbox follows isSilentRinger, the same flag that drives row 0.
    	    silentCheckBox.setChecked(isSilentRinger);
    	}
    	
    	// wi-fi
    	if(position == 2) {
        	
    		tvTitle.setText(R.string.wifititle);
    		CheckBox wifiCheckBox = (CheckBox) v.findViewById(R.id.cbState);
	    	// Airplane mode takes priority over any Wi-Fi state: the row and its checkbox are
	    	// disabled and shown unchecked even when wifiEnabled is true.
	    	if (airplanemodeEnabled){
	    		tvTitle.setTextColor(0xFF777777);
	    		tvDescription.setTextColor(0xFF777777);
	    		tvDescription.setEnabled(false);
	    		tvDescription.setText(R.string.wifidescriptionon);
	    		tvTitle.setEnabled(false);
	    		wifiCheckBox.setEnabled(false);
	    		wifiCheckBox.setChecked(false);v.setEnabled(false);
	    	}
	    	else
	        	if(wifiEnabling){
	        		tvTitle.setTextColor(0xFF777777);
	        		tvDescription.setTextColor(0xFF777777);
	        		tvDescription.setText(wifiStatus);
	        		v.setEnabled(false);
	        		wifiCheckBox.setEnabled(false);
	        	}
	        	else{
	        		if (wifiEnabled)
	        			tvDescription.setText(wifiStatus);
	        		else
	        			tvDescription.setText(R.string.wifidescriptionon);
	        		wifiCheckBox.setChecked(wifiEnabled);
	        		wifiCheckBox.setEnabled(true);
	        		v.setEnabled(true);
	        	}
    	}
    	
    	// gps
    	if(position == 3)
    	{
        	tvTitle.setText(R.string.gpstitle);
        	CheckBox gpsCheckBox = (CheckBox) v.findViewById(R.id.cbState);
    	    if (gpsEnabled)
    	    	tvDescription.setText(R.string.gpsdescriptionoff);
    	    else
    	    	tvDescription.setText(R.string.gpsdescriptionon);
    	    gpsCheckBox.setChecked(gpsEnabled);
    	}
    	
    	// wireless location
    	if(position == 4)
    	{
    		tvTitle.setText(R.string.wirelesslocation);
    		CheckBox wirelessLocationCheckBox = (CheckBox) v.findViewById(R.id.cbState);
	    	if (wirelessLocationEnabled)
	    		tvDescription.setText(R.string.wirelesslocationdescriptionoff);
	    	else
	    		tvDescription.setText(R.string.wirelesslocationdescriptionon);
	    	wirelessLocationCheckBox.setChecked(wirelessLocationEnabled);
    	}
    	
    	// bluetooth
    	if(position == 5)
    	{
    		tvTitle.setText(R.string.bluetoothtitle);
    		CheckBox bluetoothCheckBox = (CheckBox) v.findViewById(R.id.cbState);
	    	// Bluetooth follows the same order as Wi-Fi: airplane mode first, then the switching
	    	// state, then on or off.
	    	if (airplanemodeEnabled){
	    		tvTitle.setTextColor(0xFF777777);
	    		tvDescription.setTextColor(0xFF777777);
	    		tvDescription.setEnabled(false);
	    		tvDescription.setText(R.string.bluetoothdescriptionon);
	    		tvTitle.setEnabled(false);
	    		bluetoothCheckBox.setEnabled(false);
	    		bluetoothCheckBox.setChecked(false);v.setEnabled(false);
	    	}
	    	else
	        	if(bluetoothEnabling){
	        		tvTitle.setTextColor(0xFF777777);
	        		tvDescription.setTextColor(0xFF777777);
	        		tvDescription.setText(bluetoothStatus);
	        		v.setEnabled(false);
	        		bluetoothCheckBox.setEnabled(false);
	        	}
	        	else{
	        		// Unlike the Wi-Fi row, an enabled Bluetooth radio shows a fixed string here,
	        		// not bluetoothStatus.
	        		if (bluetoothEnabled)
	        			tvDescription.setText(R.string.bluetoothdescriptionoff);
	        		else
	        			tvDescription.setText(R.string.bluetoothdescriptionon);
	        		bluetoothCheckBox.setChecked(bluetoothEnabled);
	        		bluetoothCheckBox.setEnabled(true);
	        		v.setEnabled(true);
	        	}
    	}
    	
    	// brightness
    	if(position == 6)
    	{
    		tvTitle.setText(R.string.brightnesstitle);
    		CheckBox brightnessCheckBox = (CheckBox) v.findViewById(R.id.cbState);
	    	// Brightness and screen timeout are value rows, so the checkbox is hidden and the
	    	// string fields become the description.
	    	brightnessCheckBox.setVisibility(View.INVISIBLE);
	    	tvDescription.setText(brightnessPercent);
    	}
    	
    	// screen timeout
    	if(position == 7)
    	{
    		tvTitle.setText(R.string.screentimeouttitle);
    		CheckBox screentimeoutCheckBox = (CheckBox) v.findViewById(R.id.cbState);
	    	screentimeoutCheckBox.setVisibility(View.INVISIBLE);
	    	tvDescription.setText(screenTimeout);	  		
    	}

    	// airplane mode
    	if(position == 8)
    	{
    		tvTitle.setText(R.string.airplanemodetitle);
    		CheckBox airplaneCheckBox = (CheckBox) v.findViewById(R.id.cbState);
	    	if (airplanemodeEnabled)
	    		tvDescription.setText(R.string.airplanemodedescriptionoff);
	    	else
	    		tvDescription.setText(R.string.airplanemodedescriptionon);
	    	airplaneCheckBox.setChecked(airplanemodeEnabled);
	    	// The airplane row itself stays enabled, so airplane mode can still be turned off
	    	// while it greys out the radio rows.
	    	airplaneCheckBox.setEnabled(true);
	    	v.setEnabled(true);
    	}
    	
    	// autosync
    	if(position == 9)
    	{
        	tvTitle.setText(R.string.autosynctitle);
        	CheckBox autosyncCheckBox = (CheckBox) v.findViewById(R.id.cbState);
    	    if (autoSyncEnabled)
    	    	tvDescription.setText(R.string.autosyncdescriptionoff);
    	    else
    	    	tvDescription.setText(R.string.autosyncdescriptionon);
    	    autosyncCheckBox.setChecked(autoSyncEnabled);
    	}

        // Positions above 9 match no branch and return with only the reset defaults and the data
        // SimpleAdapter bound.
        return v;
    }
    
	private static final int FALLBACK_SCREEN_TIMEOUT_VALUE = 30000;

}
