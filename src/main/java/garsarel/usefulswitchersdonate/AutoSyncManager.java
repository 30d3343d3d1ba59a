package garsarel.usefulswitchersdonate;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * AutoSync Manager
 * 
 * Класс предназначен для получения состояния автосинхронизации, его изменения, запуска и остановки
 * принудительной синхронизации.
 * 
 * Класс использует рефлексию для доступа к внутренним методам ядра Android, которые
 * не доступны напрямую через API.
 * 
 */
public class AutoSyncManager 
{
	//Параметры
	public static final String SETTING_SYNC_PROVIDER_PREFIX = "sync_";
	/**
	 * Each row of this feed list has an "authority" column that names a provider to sync or
	 * cancel.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://subscribedfeeds/feeds");
	
	ContentResolver mContentResolver;
	Object mContentService;
	Class<? extends Object> mContentServiceClass;
	
	// Вспомогательные статические методы
	private static void cancelOrStartSyncForEnabledProviders(ContentResolver contentResolver, boolean startSync)
	{
		// A null or empty cursor does nothing at all, not even the main authority below.
		Cursor cursor = contentResolver.query(CONTENT_URI, null, null, null, null);
		try 
		{
			if (cursor != null && cursor.moveToFirst()) 
			{
				do 
				{
					String authority = cursor.getString(cursor.getColumnIndex("authority"));
					if (startSync) 
						startSync(contentResolver, authority);
					else 
						cancelSync(contentResolver, authority);
				} while (cursor.moveToNext());
				// After the rows, the feed list's own authority is started or cancelled as well.
				String authoritymain = CONTENT_URI.getAuthority();
				if (startSync) 
					startSync(contentResolver, authoritymain);
				else 
					cancelSync(contentResolver, authoritymain);
			}
		}
		finally 
		{
			// The cursor is closed even if a sync call throws.
			if (cursor != null) 
				cursor.close();
		}
	}
	private static void cancelSync(ContentResolver contentResolver, String authority)
	{
		contentResolver.cancelSync(Uri.parse("content://" + authority));
	}
	private static void startSync(ContentResolver contentResolver, String providerName) 
	{
		// A null providerName is passed on as a null Uri.
		Uri uri = null;
		if (providerName != null) 
			uri = Uri.parse("content://" + providerName);
		Bundle extras = new Bundle();
		// Принудительная синхронизация
		extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
		// SYNC_EXTRAS_MANUAL marks the request as user-initiated.
		contentResolver.startSync(uri, extras);
	}
	
	// Конструктор
	public AutoSyncManager(ContentResolver contentResolver)
	{
		mContentResolver = contentResolver;
		// getContentService is found by reflection on the resolver's runtime class. Any caught
		// failure is only printed and leaves mContentService and mContentServiceClass null; getState
		// then returns false and setState does nothing.
		Class<? extends ContentResolver> contentResolverClass = mContentResolver.getClass();
		
		try 
		{	
			// ищем метод, который позволяет нам прочитать сервис свойств
			Method getContentService = contentResolverClass.getMethod("getContentService");
			getContentService.setAccessible(true);
			if (getContentService != null) 
			{
				// Получаем свойства автосинхронизации
				Object contentService = getContentService.invoke(mContentResolver);
				if (contentService != null) 
				{
					mContentService = contentService;
					Class<? extends Object> contentServiceClass = mContentService.getClass();
					if (contentServiceClass != null) 
						mContentServiceClass = contentServiceClass;
				}
			}
		}
		catch (SecurityException e) 
		{
			e.printStackTrace();
		} 
		catch (NoSuchMethodException e) 
		{
			e.printStackTrace();
		}
		catch (IllegalArgumentException e) 
		{
			e.printStackTrace();
		} 
		catch (IllegalAccessException e) 
		{
			e.printStackTrace();
		} 
		catch (InvocationTargetException e) 
		{
			e.printStackTrace();
		} 
	}
	
	// Отменяем все сейчас идущие операции синхронизации
	public void cancelSyncForEnabledProviders() 
	{
		cancelOrStartSyncForEnabledProviders(mContentResolver, false);
	}
	
	// Получаем статус автосинхронизации
	public boolean getState()
	{
		if (mContentServiceClass == null)
			return false;
		try 
		{
			// The auto-sync flag is read through getListenForNetworkTickles. Any caught reflection
			// failure returns false.
			Method getListenForNetworkTickles = mContentServiceClass.getMethod("getListenForNetworkTickles");
			getListenForNetworkTickles.setAccessible(true);
			if (getListenForNetworkTickles != null) 
			{
				// Выдаёт true, если запущена, в противном случае false
				Boolean result = (Boolean) getListenForNetworkTickles.invoke(mContentService);
				return result.booleanValue();
			}
		} 
		catch (SecurityException e) 
		{
			e.printStackTrace();
		} 
		catch (NoSuchMethodException e) 
		{
			e.printStackTrace();
		}
		catch (IllegalArgumentException e) 
		{
			e.printStackTrace();
		} 
		catch (IllegalAccessException e) 
		{
			e.printStackTrace();
		} 
		catch (InvocationTargetException e) 
		{
			e.printStackTrace();
		}
		return false;
	}
	
	// Меняем состояние автосинхронизации
	public void setState(boolean newState)
	{
		// The flag is written by reflection with newState. Caught failures are only printed and
		// return nothing.
		if (mContentServiceClass == null)
			return;
		try 
		{
			Method setListenForNetworkTickles = mContentServiceClass.getMethod("setListenForNetworkTickles", boolean.class);
			setListenForNetworkTickles.setAccessible(true);
			if (setListenForNetworkTickles != null) 
			{
				setListenForNetworkTickles.invoke(mContentService, newState);
			}
		} 
		catch (SecurityException e) 
		{
			e.printStackTrace();
		} 
		catch (NoSuchMethodException e) 
		{
			e.printStackTrace();
		}
		catch (IllegalArgumentException e) 
		{
			e.printStackTrace();
		} 
		catch (IllegalAccessException e) 
		{
			e.printStackTrace();
		} 
		catch (InvocationTargetException e) 
		{
			e.printStackTrace();
		}
	}
	
	// Принудительно запускаем синхронизацию провайдера
	public void startSyncForEnabledProviders()
	{
		cancelOrStartSyncForEnabledProviders(mContentResolver, true);
	}
} // end class
