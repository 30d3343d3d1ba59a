/*
 * Drives the Bluetooth adapter through reflection. The constructor fetches the BLUETOOTH_SERVICE
 * system object and looks up its enable, disable and isEnabled methods, and the public methods
 * invoke them. A broadcast receiver, registered between resume and pause, copies the state extra
 * of the state-changed action into the state field and reports each delivery to the optional
 * OnChangeListener. isBusy and getStatus are computed from that field. If a reflective call
 * throws, the exception is printed: enable and disable then return the current busy flag, and
 * isEnabled returns false.
 */
package garsarel.usefulswitchersdonate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.Settings;

import java.lang.reflect.Method;

/**
 * Bluetooth Device
 *
 */
public class BluetoothDevice
{
	
    public final String BLUETOOTH_STATE_CHANGED_ACTION = "android.bluetooth.intent.action.BLUETOOTH_STATE_CHANGED";

    /**
     * These are state codes read from the broadcast extra. OFF is also the default when the extra
     * is absent, and it is the starting value of state.
     */
    public static final int BLUETOOTH_STATE_TURNING_ON 	= 1;
    public static final int BLUETOOTH_STATE_ON 			= 2;
    public static final int BLUETOOTH_STATE_TURNING_OFF = 3;
    public static final int BLUETOOTH_STATE_OFF 		= 0;
    
    /**
     * Set when enable or disable is accepted and cleared by every delivered broadcast; enable and
     * disable return it.
     */
    private boolean mIsBusy = false;
	/**
	 * Direction of the last accepted request: true after enable, false after disable. isWait
	 * exposes it.
	 */
	private boolean mWaitState;
    private int state = BLUETOOTH_STATE_OFF;
    
	// Контекст интерфейса
	private final Context mContext;
	// Объект, через который рулим Bluetooth
	private Object mDevice;
	// Набор методов для работы с Bluetooth
	private Method mEnable;
	private Method mDisable;
	private Method mIsEnabled;

	// Ресиверы
	private IntentFilter mIntentFilter;
	private final BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver()
	{
	    public void onReceive(Context context, Intent intent) 
	    {	    	
	    	// Every delivered intent clears the busy flag and notifies the listener, but only the
	    	// state-changed action updates state.
	    	if (intent.getAction().equals(BLUETOOTH_STATE_CHANGED_ACTION))
	    		state = intent.getIntExtra("android.bluetooth.intent.BLUETOOTH_STATE", BluetoothDevice.BLUETOOTH_STATE_OFF);
	    	mIsBusy = false;
	    	callOnChangeListener();
	    }
	};
	
	/**
	 * Передаём слушателю событие
	 */
	protected void callOnChangeListener()
	{
		if (mOnChangeListener != null)
			mOnChangeListener.onChange(this);
	}
	
	/**
	 * Отключить
	 */
	public boolean disable()
	{
		Uri url = Settings.Secure.getUriFor(Settings.Secure.BLUETOOTH_ON);
    	mContext.getContentResolver().notifyChange(url, null);
		try 
		{
			// The reflective disable returns Boolean true when the request is accepted. Only then
			// is the object marked busy and waiting for off.
			if ((Boolean) mDisable.invoke(mDevice))
			{
				mIsBusy = true;
				mWaitState = false;
			} 
			// The listener is called whether or not the request was accepted.
			callOnChangeListener();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return mIsBusy;
	}
	
	/**
	 * Включить
	 */
	public boolean enable()
	{
		Uri url = Settings.Secure.getUriFor(Settings.Secure.BLUETOOTH_ON);
    	mContext.getContentResolver().notifyChange(url, null);
		try 
		{
			if ((Boolean) mEnable.invoke(mDevice))
			{
				mIsBusy = true;
				mWaitState = true;
			}
			callOnChangeListener();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return mIsBusy;
	}
	
	/**
	 * Получить описание статуса
	 */
	public String getStatus()
	{
		String str = null;
		// Returns null unless the last broadcast state is a transition. For example, state 1 gives
		// the turning-on text and state 3 gives the turning-off text.
		if (isBusy())
        {
            if (state == BLUETOOTH_STATE_TURNING_ON)
            {
                str = mContext.getString(R.string.bluetoothturningon);
            }
            else if (state == BLUETOOTH_STATE_TURNING_OFF)
            {
                str = mContext.getString(R.string.bluetoothturningoff);
            }
        }
		return str;
	}
	
	/**
	 * Находится ли устройство в процессе
	 * включения или отключения?
	 */
	public boolean isBusy()
	{
		return state == BLUETOOTH_STATE_TURNING_ON 
				|| state == BLUETOOTH_STATE_TURNING_OFF;
	}
	
	/**
	 * Включен?
	 */
	public boolean isEnabled()
	{
		boolean bEnabled = false;
		try 
		{
			// Asks the adapter directly rather than using the cached state, so the answer does not
			// depend on the receiver being registered.
			bEnabled = (Boolean) mIsEnabled.invoke(mDevice);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return bEnabled;
	}
	
	/**
	 * Ожидаем на включение?
	 */
	public boolean isWait()
	{
		return mWaitState;
	}
	
	/**
	 * Слушатель событий изменения состояния устройства
	 */
	protected OnChangeListener mOnChangeListener = null;	
	
	/**
	 * Слушатель событий изменения состояния устройства
	 */
	public static interface OnChangeListener
	{
		public void onChange(BluetoothDevice device);
	}
	
	
	// Конструктор класса
	public BluetoothDevice(Context context)
	{
		// Контекст интерфейса
		mContext = context;
		// Инициализируем параметры
		try 
		{
			mDevice = mContext.getSystemService(Context.BLUETOOTH_SERVICE);
			if (mDevice != null)
			{
				// Инициализация методов Bluetooth
				Class<?> bluetooth = mDevice.getClass();
				// getMethod finds only public methods. If one is missing, the exception skips the
				// remaining lookups and also skips creating the intent filter below.
				mEnable = bluetooth.getMethod("enable");
				mEnable.setAccessible(true);
				mDisable = bluetooth.getMethod("disable");
				mDisable.setAccessible(true);
				mIsEnabled = bluetooth.getMethod("isEnabled");
				mIsEnabled.setAccessible(true);
			}
			
			mIntentFilter = new IntentFilter(BLUETOOTH_STATE_CHANGED_ACTION);
			mIsBusy = false;
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Пауза
	 */
	public void pause()
	{
		// Must follow a matching resume, because unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		mContext.unregisterReceiver(mBluetoothReceiver);
	}

	/**
	 * Возобновление
	 */
	public void resume()
	{
		// Call this before expecting state, isBusy or getStatus to change, since only the
		// registered receiver updates them.
		mContext.registerReceiver(mBluetoothReceiver, mIntentFilter);
	}
	
	/**
	 * Слушатель событий изменения состояния устройства
	 */
	public void setOnChangeListener(OnChangeListener listener)
	{
		mOnChangeListener = listener;
	}
} // end class
