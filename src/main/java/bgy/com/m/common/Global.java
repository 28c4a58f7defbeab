/*
 * Reports the running device's Android API level from Build.VERSION.SDK_INT.
 */
package bgy.com.m.common;

import android.os.Build;

public class Global {

	/**
	 * 取得系统的 API 版本
	 */
	public static int getAndroidVersion() {
		return Build.VERSION.SDK_INT;
	}
}
