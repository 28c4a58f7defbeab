/*
 * Bound service that holds one shared AsynImageLoader and decides, from default shared
 * preferences, whether to run an update check through UpdateManager. A client binds, takes the
 * instance from LocalBinder.getService and calls checkAppUpdate at start, which caches the switch
 * and frequency settings in fields. checkAppUpdateAfterSetting compares freshly read settings
 * against those cached fields, while checkAppUpdateForce ignores settings. Each check runs later
 * through a Handler made on the calling thread and uses the context stored by the most recent
 * call.
 */
package bgy.com.m;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import bgy.com.m.control.AsynImageLoader;
import bgy.com.m.update.UpdateManager;

import java.util.Date;

public class LocalService extends Service {
	/**
	 * Set by every check call; the delayed runnables read it when they fire, not when they are
	 * posted.
	 */
	private Context context;
	private boolean updateSwitch = true;
	/**
	 * Frequency in whole hours as a string, where "0" means check on every start.
	 */
	private String updateFrequency = "0";
	private long lastUpdateTime = 0;

	// 图片加载
	private AsynImageLoader asynImageLoader = null;

	/**
	 * Created with the service, so every bound client shares this one loader through
	 * getAsynImageLoader.
	 */
	public LocalService() {
		asynImageLoader = new AsynImageLoader();
	}

	// local bind
	private final IBinder binder = new LocalBinder();

	public class LocalBinder extends Binder {

		LocalService getService() {
			return LocalService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public AsynImageLoader getAsynImageLoader() {
		return asynImageLoader;
	}

	public void checkAppUpdate(Context context) {
		this.context = context;
		// 取得预设值
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		updateSwitch = settings.getBoolean(
				context.getResources().getString(R.string.auto_update_switch_key),
				true);
		updateFrequency = settings.getString(
				context.getResources().getString(
						R.string.auto_update_frequency_key), "0");
		lastUpdateTime = settings.getLong(
				context.getResources().getString(
						R.string.auto_update_last_time_key), 0);

		// 延时启动自动更新
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// Runs 2000 ms after the call on the calling thread's Looper, which that thread
				// must have for new Handler() to work.
				if (updateSwitch == false) {
					return;
				}
				boolean needupdate = false;
				if ("0".equals(updateFrequency)) {
					// 每次启动时更新
					needupdate = true;
				} else {
					// 根据时间更新
					if (lastUpdateTime == 0) {
						// A last time of 0 means no time is stored, so the check runs whatever the
						// frequency.
						needupdate = true;
					} else {
						// Example: "24" with last time T runs the check once now >= T +
						// 24*3600*1000 = T + 86,400,000 ms; a non-numeric string makes parseInt
						// throw.
						int frequency = Integer.parseInt(updateFrequency); // 更新频率小时
						long nowtime = new Date().getTime();
						if (nowtime >= (lastUpdateTime + frequency*3600*1000)) {
							needupdate = true;
						}
					}
				}

				if (needupdate) {
					UpdateManager manager = new UpdateManager(LocalService.this.context);
					manager.checkUpdateAuto();
					Log.d("LocalService", "检查更新");
				}
			}

		}, 2000);
	}
	
	public void checkAppUpdateForce(Context context) {
		this.context = context;
		
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// Runs after only 20 ms and calls checkUpdate rather than checkUpdateAuto, with no
				// look at the switch or frequency.
				UpdateManager manager = new UpdateManager(LocalService.this.context);
				Log.d("LocalService", "检查更新");
				manager.checkUpdate();	
			}

		}, 20);
	}

	public void checkAppUpdateAfterSetting(Context context) {
		this.context = context;
		Log.d("MainActivity", context.toString());

		// 取得预设值
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean updateSwitchNew = settings.getBoolean(
				context.getResources().getString(R.string.auto_update_switch_key),
				true);
		String updateFrequencyNew = settings.getString(
				context.getResources().getString(
						R.string.auto_update_frequency_key), "0");
		lastUpdateTime = settings.getLong(
				context.getResources().getString(
						R.string.auto_update_last_time_key), 0);

		Log.d("MainActivity", "取得更新配置:" + updateSwitchNew + ";"
				+ updateFrequencyNew + ";" + lastUpdateTime);

		// 判断是否需要更新
		boolean doUpdate = false;

		// Switching from off to on checks at once, whatever the frequency or last time.
		if (!updateSwitch && updateSwitchNew) {
			// 开关由关转开，直接启动检查
			doUpdate = true;
		} else {
			// 频率更改
			if (updateSwitchNew && !updateFrequencyNew.equals(updateFrequency)) {
				// Reached only when the switch is on and the frequency changed; example: "24" to
				// "0" gives 0 hours, so any now at or after the last time triggers a check.
				int frequency = Integer.parseInt(updateFrequencyNew); // 更新频率小时
				long nowtime = new Date().getTime();
				if (nowtime >= (lastUpdateTime + frequency*3600*1000)) {
					doUpdate = true;
				}
			}
		}
		// Caching the new values makes the next call compare against these, so returning again
		// with no change does nothing.
		updateSwitch = updateSwitchNew;
		updateFrequency = updateFrequencyNew;

		if (doUpdate) {
			Log.d("MainActivity", "延时启动自动更新");
			// 延时启动自动更新
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					UpdateManager manager = new UpdateManager(LocalService.this.context);
					manager.checkUpdateAuto();
					Log.d("LocalService", "检查更新");
				}

			}, 2000);
		}
	}
}
