/*
 * Tests UpdateManager through the update menu item: the no-update toast, the notice, downloading
 * and installing, cancelling midway, and an unreadable version file. The automatic switch is
 * turned off before the app starts, so versionRequests and the stored check time reflect only menu
 * checks.
 */
package bgy.com.m;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * 菜单中的检查更新、下载与安装
 */
public class UpdateManagerTest extends AppTestBase {
	private MainActivity activity;

	@Before
	public void start() {
		// 关闭自动更新，只由菜单检查
		prefs().edit().putBoolean(key(R.string.auto_update_switch_key), false).commit();
		activity = startApp();
	}

	private void checkFromMenu() {
		shadowOf(activity).clickMenuItem(R.id.menu_update);
		// Idles 20 ms of main-looper time so that the click handler runs and the check thread is
		// started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	private AlertDialog waitForDialog(String title) throws InterruptedException {
		// The title is compared because, while the download dialog is awaited, the latest dialog
		// may still be the earlier notice.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private long lastTime() {
		return prefs().getLong(key(R.string.auto_update_last_time_key), 0);
	}

	@Test
	public void menuCheckShowsToastOrNotice() throws Exception {
		serverVersion = "1";
		checkFromMenu();
		waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		// A successful check stores its time even when nothing is newer.
		assertTrue(lastTime() > 0);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		serverVersion = "2";
		checkFromMenu();
		AlertDialog notice = waitForDialog("软件更新");
		assertEquals("检测到新版本，立即更新吗？", shadowOf(notice).getMessage().toString());
	}

	@Test
	public void downloadAndInstall() throws Exception {
		checkFromMenu();
		waitForDialog("软件更新").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog download = waitForDialog("正在更新");
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installed file must equal all 5000 served bytes, and progress reaches 100 because
		// the count equals the content length.
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		assertEquals(100, ((ProgressBar) download.findViewById(R.id.update_progress)).getProgress());
		assertFalse(download.isShowing());
	}

	@Test
	public void cancelStopsDownload() throws Exception {
		// Holding the gate stops the server after half the package, so progress sits at 50 while
		// cancel is pressed.
		apkGate = new CountDownLatch(1);
		checkFromMenu();
		waitForDialog("软件更新").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog download = waitForDialog("正在更新");
		ProgressBar progress = download.findViewById(R.id.update_progress);
		waitFor(() -> progress.getProgress() > 0);
		download.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Releasing the gate lets the blocked read return, so the loop sees the cancel flag and
		// logs the cancel message.
		apkGate.countDown();
		waitFor(() -> ShadowLog.getLogsForTag("UpdateManager").stream().anyMatch(l -> l.msg.equals("下载已取消")));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(download.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void unreadableVersionFileShowsNothing() throws Exception {
		// A null version makes the server answer 404, so reading fails and the exception is logged
		// with its throwable.
		serverVersion = null;
		checkFromMenu();
		waitFor(() -> ShadowLog.getLogsForTag("UpdateManager").stream().anyMatch(l -> l.throwable != null));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, versionRequests.get());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The failed check must not store a check time.
		assertEquals(0, lastTime());
	}
}
