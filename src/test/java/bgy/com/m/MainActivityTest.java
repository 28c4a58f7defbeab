/*
 * Covers MainActivity's startup, link handling, menu and back-key confirmation, plus
 * AppSettingActivity's preferences, and uses the shared test server for any update check. Each
 * test builds what it needs, so the settings screen is started on its own rather than through the
 * menu.
 */
package bgy.com.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.KeyEvent;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.ListView;

import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * 启动应用：mvn -B test -Dtest=MainActivityTest
 */
public class MainActivityTest extends AppTestBase {

	@Test
	public void start() {
		MainActivity activity = startApp();
		WebView webView = activity.findViewById(R.id.wbvArticlePage);
		ShadowWebView shadow = shadowOf(webView);
		// One bound connection means the activity bound LocalService during startup.
		assertEquals(1, shadowOf(application).getBoundServiceConnections().size());
		assertEquals("http://m.portal.example/?a=mobile", shadow.getLastLoadedUrl());
		assertNotNull(shadow.getJavascriptInterface("app"));
		// 页面中的链接在同一个 WebView 中打开
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "http://m.portal.example/news"));
		assertEquals("http://m.portal.example/news", shadow.getLastLoadedUrl());
		// 门户以外的链接交给浏览器
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "http://other.example/"));
		// The URL is unchanged, which shows the outside link was not loaded in the WebView but
		// sent out as a VIEW intent.
		assertEquals("http://m.portal.example/news", shadow.getLastLoadedUrl());
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://other.example/", intent.getDataString());
	}

	@Test
	public void optionsMenu() throws Exception {
		// 启动时不检查：频率 24 小时，刚检查过
		prefs().edit().putString(key(R.string.auto_update_frequency_key), "24")
				.putLong(key(R.string.auto_update_last_time_key), new Date().getTime()).commit();
		MainActivity activity = startApp();
		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals("设置", menu.findItem(R.id.menu_settings).getTitle().toString());
		assertEquals("检查更新", menu.findItem(R.id.menu_update).getTitle().toString());
		// 从设置返回后按新的频率检查
		backFromSettings(activity, "0", true);
		assertVersionRequests(1);
	}

	@Test
	public void settingsScreen() {
		AppSettingActivity activity = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
		CheckBoxPreference updateSwitch = (CheckBoxPreference) activity.findPreference(key(R.string.auto_update_switch_key));
		ListPreference frequency = (ListPreference) activity.findPreference(key(R.string.auto_update_frequency_key));
		// With nothing saved, the defaults are switch on and frequency 0.
		assertTrue(updateSwitch.isChecked());
		assertEquals("0", frequency.getValue());
		ListView list = activity.getListView();
		// 第 0 行是分类标题
		list.performItemClick(null, 1, 0);
		assertFalse(prefs().getBoolean(key(R.string.auto_update_switch_key), true));
		// Row 2 is the frequency list; choosing its item at index 1 should store 24.
		list.performItemClick(null, 2, 0);
		AlertDialog dialog = (AlertDialog) frequency.getDialog();
		dialog.getListView().performItemClick(null, 1, 0);
		// 选中后 ListPreference 经窗口的绘制关闭对话框，Robolectric 中不绘制，这里代为关闭
		dialog.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("24", prefs().getString(key(R.string.auto_update_frequency_key), null));
	}

	@Test
	public void backKey() {
		MainActivity activity = startApp();
		// Back is handled in onKeyDown, which asks for confirmation instead of leaving at once.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("系统提示", shadowOf(dialog).getTitle().toString());
		// The negative button dismisses the prompt and keeps the activity running; the positive
		// one finishes it.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
