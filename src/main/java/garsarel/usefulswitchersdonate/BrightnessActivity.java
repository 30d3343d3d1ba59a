/*
 * Lets the user pick the screen brightness in a dialog shown over an otherwise empty activity. The
 * slider covers system values 30 to 255 as progress 0 to 225. Moving it only previews the level on
 * this activity's window. The system SCREEN_BRIGHTNESS setting is written only by Save, by the
 * three preset images, or, on cancel, with mOldBrightness, the value to restore or keep. onDestroy
 * notifies observers of that setting and reapplies mOldBrightness to the window. posSeek remembers
 * the slider position so that onResume can put it back.
 */
package garsarel.usefulswitchersdonate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Responsible for brightness control
 * 
 *
 */
public class BrightnessActivity extends Activity
{
	// Диалог настройки яркости
	AlertDialog brightnessdialog;
	// Полоса прокрутки
	private SeekBar mSeekBar;
	// Текстовое значение яркости
	private TextView tvPercents;
	// Значения яркости
	private static final int MINIMUM_BACKLIGHT = 30;
	private static final int MAXIMUM_BACKLIGHT = 255;
	// Текущее значение яркости
	int mOldBrightness;
	// Текущая позиция SeekBar ползунка
	int posSeek = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// Стандартное событие
		super.onCreate(savedInstanceState);
		// Применение языка
		Locale locale = new Locale(AppSettings.UILanguage);
	    Locale.setDefault(locale);
	    Configuration config = new Configuration();
	    config.locale = locale;
	    getBaseContext().getResources().updateConfiguration(config,
	                     getBaseContext().getResources().getDisplayMetrics());
		// Вызываем диалог выбора ползунка яркости
		View brightnessDialogView = getLayoutInflater().inflate(R.layout.brightness, null);
		
	    mSeekBar = (SeekBar) brightnessDialogView.findViewById(R.id.seekBrightness);
	    tvPercents = (TextView) brightnessDialogView.findViewById(R.id.tvPercents);
	    mSeekBar.setMax(MAXIMUM_BACKLIGHT - MINIMUM_BACKLIGHT);

		// Reads the current system value. If the setting does not exist, the dialog starts from
		// full brightness.
		try
		{
			// Запомнить старую яркость
			mOldBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
		}
		catch (Settings.SettingNotFoundException snfe)
		{
			// Присваиваем старой яркости, максимальную яркость как дефолтную после последних действий
			mOldBrightness = MAXIMUM_BACKLIGHT;
		}
		
		// Converts the system value into slider progress, e.g. 130 - 30 = 100.
		posSeek = mOldBrightness - MINIMUM_BACKLIGHT;

	    // For example, progress 100 shows 100 * 100 / 225 = 44%.
	    tvPercents.setText(toBrightnessPercent(posSeek));
	    
	    // Если нажимается ЗЕРО
	    ImageView ivBright0 = (ImageView) brightnessDialogView.findViewById(R.id.ivBright0);
	    ivBright0.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Each preset saves at once and closes without needing Save. mOldBrightness is
				// updated first so that onDestroy reapplies the chosen value to the window.
				mOldBrightness = MINIMUM_BACKLIGHT;
		        setBrightness(mOldBrightness);
		        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, MINIMUM_BACKLIGHT);
		        
		        brightnessdialog.dismiss();
		        finish();
			} // end method
		});
	    // Если нажимается 50
	    ImageView ivBright50 = (ImageView) brightnessDialogView.findViewById(R.id.ivBright50);
	    ivBright50.setOnClickListener(new View.OnClickListener()
	    {
	    	public void onClick(View v)
	    	{
	    		// 143 sits at the middle of the 30 to 255 range, since (30 + 255) / 2 = 142.5.
	    		mOldBrightness = 143;
	    		setBrightness(mOldBrightness);
	    		Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 143);
	    		
	    		brightnessdialog.dismiss();
	    		finish();
	    	} // end method
	   });
	    // Если нажимается 100
	    ImageView ivBright100 = (ImageView) brightnessDialogView.findViewById(R.id.ivBright100);
	    ivBright100.setOnClickListener(new View.OnClickListener()
	    {
	    	public void onClick(View v)
	    	{
	    		mOldBrightness = MAXIMUM_BACKLIGHT;
	    		setBrightness(mOldBrightness);
	    		Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, MAXIMUM_BACKLIGHT);
	    		
	    		brightnessdialog.dismiss();
	    		finish();
	    	} // end method
	    });
	    
		// Если двигается ползунок
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
		{
			// Fires both for user drags and for setProgress in onResume. For example, progress 100
			// previews system value 130 on the window and shows 44%.
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
			{
		    	// Установка яркости
		    	setBrightness(progress + MINIMUM_BACKLIGHT);
			    tvPercents.setText(toBrightnessPercent(progress));
			    posSeek = progress;
			} // end onProgressChanged
			public void onStartTrackingTouch(SeekBar seekBar) 
			{				
			} // end onStartTrackingTouch
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			} // end onStopTrackingTouch
		});
		
		// Родитель и заголовок
		brightnessdialog = new AlertDialog.Builder(this)
				.setTitle(R.string.brightnesstitle)
				.setIcon(0)
				.setOnCancelListener(new DialogInterface.OnCancelListener() 
				{
					public void onCancel(DialogInterface dialog) 
					{
						// Возврат яркости и отмена
						Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, mOldBrightness);
						setBrightness(mOldBrightness);
						dialog.dismiss();
						finish();
					}
				})
				.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						// Maps the slider back to the 30 to 255 range, e.g. progress 225 becomes
						// 255. Keeping the result in mOldBrightness lets onDestroy apply it to the
						// window.
						Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, mSeekBar.getProgress() + MINIMUM_BACKLIGHT);
						mOldBrightness = mSeekBar.getProgress() + MINIMUM_BACKLIGHT;
						
						dialog.dismiss();
						finish();
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						// Возврат яркости и отмена
						Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, mOldBrightness);
						setBrightness(mOldBrightness);
						dialog.dismiss();
						finish();
					}
				})
				.setView(brightnessDialogView)
				.create();
		// A tap outside the dialog cancels it, which runs the cancel listener and restores the old
		// brightness.
		brightnessdialog.setCanceledOnTouchOutside(true);
		// Показываем диалог
		brightnessdialog.show();		
	}

	@Override
	public void onDestroy() 
	{
		if (brightnessdialog != null)
			brightnessdialog.dismiss();
		// Уведомляем об изменении яркости
		Uri url = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
    	// Tells observers of SCREEN_BRIGHTNESS to read the value again now that the dialog is
    	// closing.
    	getContentResolver().notifyChange(url, null);
    	// Применяем сохранённую яркость к окну
		setBrightness(mOldBrightness);
		// Стандартное событие
		super.onDestroy();
	}
	
	@Override
	public void onResume() 
	{
		// Стандартное событие
		super.onResume();
		// This also runs right after onCreate. When posSeek differs from the current progress,
		// setProgress fires onProgressChanged, which previews that level and updates the percent
		// text.
		mSeekBar.setProgress(posSeek);
	}
	
	/**
	 * Установка яркости подсветки окна
	 */
	private void setBrightness(int brightness) 
	{
		// Window brightness is a fraction of the maximum: 30 gives 30 / 255 ≈ 0.12 and 255 gives
		// 1.0.
		final float brightnesspercent = (float) brightness / MAXIMUM_BACKLIGHT;
	    Log.i("Useful Switchers", String.valueOf(brightnesspercent));
	    WindowManager.LayoutParams windowAttributes = getWindow().getAttributes();
	    windowAttributes.screenBrightness = brightnesspercent;
	    getWindow().setAttributes(windowAttributes);
	}
	
	/**
	 * Получение процента от яркости
	 */
	private String toBrightnessPercent(int valueBrightness)
	{
		// Integer division truncates: progress 0 gives 0%, 112 gives 49% and 225 gives 100%.
		final int brightnesspercent = valueBrightness * 100 / (MAXIMUM_BACKLIGHT - MINIMUM_BACKLIGHT);
		return new StringBuilder()
		.append(String.valueOf(brightnesspercent))
		.append("%")
		.toString();
	}
} // end class
