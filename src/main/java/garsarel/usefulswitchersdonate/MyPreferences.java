/*
 * Reads and writes string values in one private shared-preferences file named "preferences",
 * opened through the application context so every caller reaches the same store.
 */
package garsarel.usefulswitchersdonate;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPreferences {

	private final String PREFS_NAME = "preferences";
	private SharedPreferences prefs;
	private Context currentContext;
	
	// constructor
	public MyPreferences(Context context){
		currentContext = context;
		prefs = currentContext.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
	
	// get value from preferences
	public String get(String name)
	{
		String data = "";
		try
		{
			// A missing key returns "", and a key holding a non-string value throws
			// ClassCastException, which is swallowed so "" is returned then too.
			data = prefs.getString(name, "");
		}
		catch (ClassCastException e)
		{
		}
		return data;
	}

	// put a value in preferences
	public void put(String name, String value)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(name, value);
		// commit writes the change synchronously before put returns.
		editor.commit();
	}			
}
