/*
 * Calls the methods of the JavaScript interface that MainActivity registers on its WebView under
 * the name app, and checks their effects: the JavaScript URL loaded back into the page, toasts,
 * started intents and dialogs. The interface object is taken from the WebView shadow, so the calls
 * run directly without any page.
 */
package bgy.com.m;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 页面经 JavaScript 接口 "app" 调用的功能
 */
public class JavaScriptBridgeTest extends AppTestBase {
	private MainActivity activity;
	private WebView webView;
	private MainActivity.MyJavaScriptInterface app;

	@Before
	public void start() {
		activity = startApp();
		webView = activity.findViewById(R.id.wbvArticlePage);
		// The cast depends on MainActivity registering a MyJavaScriptInterface instance under that
		// name.
		app = (MainActivity.MyJavaScriptInterface) shadowOf(webView).getJavascriptInterface("app");
	}

	@Test
	public void saveAndGetUser() {
		// The second value contains a quote, a backslash, a newline and a carriage return, and
		// each must be escaped to keep the generated JavaScript string literal valid.
		app.saveuser("张三", "a'b\\c\nd\re");
		app.getuser();
		// In the expected URL, ' becomes \', \ becomes \\, and the line breaks become \n and \r.
		assertEquals("javascript:postuserinfo('张三','a\\'b\\\\c\\nd\\re')", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void toast() {
		app.Toast("保存成功");
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void callPhone() {
		app.CallPhone("10086");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// 打开拨号界面，由用户确认后拨打
		assertEquals(Intent.ACTION_DIAL, intent.getAction());
		assertEquals("tel:10086", intent.getDataString());
	}

	@Test
	public void playVideo() {
		app.PlayVideo("http://m.portal.example/v.mp4");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://m.portal.example/v.mp4", intent.getDataString());
		assertEquals("video/mp4", intent.getType());
	}

	@Test
	public void alertDialog() {
		// 两个按钮，确定调用回调
		app.AlertDialog("标题", "内容", "确定", "取消", "done");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("内容", shadowOf(dialog).getMessage().toString());
		assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		// Clicking the confirm button loads javascript: followed by the callback name and (), here
		// done().
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:done()", shadowOf(webView).getLastLoadedUrl());
		// 只有取消按钮
		app.AlertDialog("标题", "内容", "", "取消", "done");
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
		assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		// 只有确定按钮
		app.AlertDialog("标题", "内容", "确定", null, "ok");
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:ok()", shadowOf(webView).getLastLoadedUrl());
		// 没有按钮
		app.AlertDialog("标题", "内容", null, null, "done");
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
		assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
	}
}
