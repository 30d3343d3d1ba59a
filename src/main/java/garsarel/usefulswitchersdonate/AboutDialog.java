/*
 * Shows an About screen as an AlertDialog over an otherwise empty activity. onCreate builds and
 * shows the dialog, and both the OK button and a cancel close it and finish the activity.
 * buildDialog first applies the language in AppSettings.UILanguage to the default locale and the
 * base resources, so that the strings and layout it loads use that language. It then puts the
 * installed version name into the layout and starts the translators' flipper. onDestroy dismisses
 * the dialog if one was built.
 */
package garsarel.usefulswitchersdonate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.Locale;

/**
 * About-диалог
 * 
 */
public class AboutDialog extends Activity
{
	// Диалог окна
	AlertDialog aboutdialog;
	
	// Создание диалога
	private void buildDialog()
	{
		// Применение языка
		Locale locale = new Locale(AppSettings.UILanguage);
	    // The locale has to be set before the layout is inflated and strings are read, because
	    // updateConfiguration on the base resources is what makes later inflate and getString
	    // calls use it.
	    Locale.setDefault(locale);
	    Configuration config = new Configuration();
	    config.locale = locale;
	    getBaseContext().getResources().updateConfiguration(config,
	                     getBaseContext().getResources().getDisplayMetrics());
		// Установка разметки вида для диалога about
		View aboutDialogView = getLayoutInflater().inflate(R.layout.about, null);
		// Текущая версия программы
		TextView currentVersion = (TextView) aboutDialogView.findViewById(R.id.tvVersion);
		PackageInfo infoapp = null;
		try
		{
			// Looks up this package by its fixed name with no extra flags; only versionName is
			// read from the result.
			infoapp = getPackageManager().getPackageInfo("garsarel.usefulswitchersdonate", 0);
		}
		catch (Exception ex)
		{
		}
		// For example, if programversion reads "Version" and versionName is "2.1", the label
		// becomes "Version 2.1".
		String version = new StringBuilder(getString(R.string.programversion)).append(" ").append(infoapp.versionName).toString();
		currentVersion.setText(version);
		// Блок переводчиков
		ViewFlipper flipper = (ViewFlipper) aboutDialogView.findViewById(R.id.vfTranslators);
		// Cycles through the flipper's child views.
		flipper.startFlipping();
		flipper.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
		// Параметры диалога
		aboutdialog = new AlertDialog.Builder(this)
				.setTitle(R.string.about)
				.setIcon(0)
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					// Finishing as well as dismissing keeps the empty host activity from staying
					// on screen after the dialog closes.
					public void onCancel(DialogInterface dialog) 
					{
						dialog.dismiss();
						finish();
					}
				})
				.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() 
				{
					// Does the same as a cancel: closes the dialog and ends the activity.
					public void onClick(DialogInterface dialog, int whichButton)
					{
						dialog.dismiss();
						finish();
					}
				})
				.setView(aboutDialogView)
				.create();
		// A tap outside the dialog cancels it, which runs the cancel listener above and so also
		// finishes the activity.
		aboutdialog.setCanceledOnTouchOutside(true);
		// Показываем диалог
		aboutdialog.show();
	}
	
	// включение
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Создаём диалог
		buildDialog();
	}
	
	// выключение
	@Override
	public void onDestroy() 
	{
		if (aboutdialog != null)
			aboutdialog.dismiss();
		// Стандартное событие
		super.onDestroy();
	}
} // end class
