package garsarel.usefulswitchersdonate;

/**
 * Параметры приложения
 *
 *
 */
public final class AppSettings
{
	// Текущий язык UI
	public static String UILanguage = null;
    // Способ отображения окошка
	public static String WindowMode = null;
	// Способ отображения памяти
	public static String MemoryStatus = null;
	
    // Значения способ отображения окошка    
	public static String WindowModeDialog 	= "dialog";
	/**
	 * These strings are the values WindowMode and MemoryStatus are compared with. The three
	 * setting fields above start as null.
	 */
	public static String WindowModeFull 	= "fullscreen";
	public static String MemoryFree 		= "freetotal";
	public static String MemoryUsed 		= "usedtotal";
} // end class
