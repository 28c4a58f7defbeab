/*
 * Checks when LocalService contacts the version server on its own: at startup, depending on the
 * switch, the frequency in hours and the last check time, and after returning from settings. Each
 * test writes those preferences before startApp and then counts version file requests.
 */
package bgy.com.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * LocalService 何时自动检查更新：启动时与设置返回后
 */
public class LocalServiceTest extends AppTestBase {
	private static final long HOUR = 3600 * 1000;

	private MainActivity startWith(boolean updateSwitch, String frequency, long lastTime) {
		prefs().edit().putBoolean(key(R.string.auto_update_switch_key), updateSwitch)
				.putString(key(R.string.auto_update_frequency_key), frequency)
				.putLong(key(R.string.auto_update_last_time_key), lastTime).commit();
		return startApp();
	}

	@Test
	public void startWithSwitchOff() throws Exception {
		startWith(false, "0", 0);
		assertVersionRequests(0);
	}

	@Test
	public void startEveryTimeShowsNotice() throws Exception {
		// Frequency 0 checks on every start, even right after a check; server version 2 is newer,
		// so the notice appears.
		startWith(true, "0", new Date().getTime());
		assertVersionRequests(1);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("软件更新", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void startBeforeHoursPassed() throws Exception {
		startWith(true, "24", new Date().getTime() - HOUR);
		assertVersionRequests(0);
	}

	@Test
	public void startAfterHoursPassedIsSilent() throws Exception {
		// 25 hours exceeds the 24-hour frequency, so a check runs; server version 1 is not newer,
		// and an automatic check shows nothing.
		long last = new Date().getTime() - 25 * HOUR;
		serverVersion = "1";
		startWith(true, "24", last);
		assertVersionRequests(1);
		waitFor(() -> prefs().getLong(key(R.string.auto_update_last_time_key), 0) > last);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void settingsSwitchOffThenOn() throws Exception {
		MainActivity activity = startWith(true, "24", new Date().getTime());
		backFromSettings(activity, "24", false);
		assertVersionRequests(0);
		// Turning the switch back on causes a check even though the last one was just made.
		backFromSettings(activity, "24", true);
		assertVersionRequests(1);
	}

	@Test
	public void settingsFrequencyBeforeHoursPassed() throws Exception {
		MainActivity activity = startWith(true, "24", new Date().getTime() - HOUR);
		// One hour has passed, which is fewer than the new 168, so no check runs.
		backFromSettings(activity, "168", true);
		assertVersionRequests(0);
	}
}
