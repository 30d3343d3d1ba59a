package garsarel.usefulswitchersdonate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Wraps the system ringer mode. The flags are a cached copy, refreshed only by updateState.
 */
public class RingerManager {
	/** Состояние режима звонка **/
    private boolean mIsSilent;
    private boolean mIsVibrate;
    private boolean mIsVibrateNoMusic;
    
    private Context mContext;
    
    /**
     * Static, and replaced by each new instance. RingerActivity reads it directly.
     */
    public static AudioManager mAudioManager;

    /** Используется для сообщения об изменении состояния **/
    public interface OnChangeListener {
		void onChange (RingerManager manager);
	}

	/**
	 * Создаёт компонент в соответствии с Context'ом,
	 * используйте его для передачи различных возможностей Android OS.
	 */
    public RingerManager(Context context) {
		 mContext = context;
		 mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
	}
	

	/**
	 * Does not refresh the cached flags. A listener should call updateState before reading them.
	 */
	final private BroadcastReceiver mRingerModeReceiver = new BroadcastReceiver () {
		@Override
		public void onReceive (Context context, Intent intent) {
			callOnChangeListener();
		}
	};

	protected OnChangeListener mOnChangeListener = null;

	protected void callOnChangeListener() {
		if (null != mOnChangeListener) {
			mOnChangeListener.onChange(this);
		}
	}

	/**
	 * Устанавливает OnChangeListener, который будет вызван когда
	 * режим звонка изменится.
	 */
    public void setOnChangeListener (OnChangeListener listener) {
		mOnChangeListener = listener;
	}

	
	/**
	 * @return true если "Не беспокоить" включён.
	 */
	public boolean isSilent () {		
		return mIsSilent;
	}
	
	/**
	 * @return true если вибро включено.
	 */
	public boolean isVibrate () {		
		return mIsVibrate;
	}
	
	/**
	 * @return true если только вибро.
	 */
	public boolean isVibrateNoMusic () {		
		return mIsVibrateNoMusic;
	}

	/**
	 * Прекращает отслеживание изменений режима звонка. Вызовите это в -onPause () своей Activity.
	 */
	 public void pause () {
		 // Call only after resume. Unregistering a receiver that is not registered throws
		 // IllegalArgumentException.
		 mContext.unregisterReceiver(mRingerModeReceiver);
	}

	/**
	 * Обновляет состояние и начинает отслеживать изменения режима звонка. Вызовите это в -onResume () своей Activity.
	 */
	 public void resume () {
		// State is refreshed before registering, so a change arriving right away finds current
		// values.
		updateState();
		IntentFilter intentFilter = new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION);
		mContext.registerReceiver(mRingerModeReceiver, intentFilter);
	}

	 /**
	  * Обновляет состояние из AudioManager, используйте его для синхронизации состояния с UI.
	  */
	public void updateState() {
			// Vibrate follows the ringer vibrate setting whatever the mode. Vibrate-no-music is
			// true only in RINGER_MODE_VIBRATE.
			mIsSilent = mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT;
			mIsVibrate = mAudioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_ON;
			mIsVibrateNoMusic = mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE;
	    }
}
