/*
 * Hosts one WebView that loads the portal's mobile page and exposes a JavaScript bridge named
 * "app", through which page scripts save and read credentials in default shared preferences, show
 * toasts and dialogs, open the dialer and play video. Links whose host is PORTAL_HOST stay in the
 * WebView; other links go to an external ACTION_VIEW handler. On create it binds LocalService, and
 * once connected the service starts a delayed update check. The menu opens the settings screen
 * with request code 2, and returning from it makes the service compare the new settings with its
 * cached ones. localService stays null until the connection arrives, so those menu and result
 * actions do nothing before then.
 */
package bgy.com.m;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import bgy.com.m.common.Global;

public class MainActivity extends Activity {
	private WebView wbvPage = null;
	private LinearLayout splashLayout;
	private LinearLayout headLayout;
	private String aid;

	private static final long SPLASHTIME = 5000;

	/**
	 * Message code assigned when page loading reaches 100 percent.
	 */
	private final static int STOPSPLASH = 0;

	// 门户站点，只有它的页面在带有 app 接口的 WebView 中打开
	private static final String PORTAL_HOST = "m.portal.example";

	// service
	private LocalService localService;
	/**
	 * Callbacks arrive on the main thread after bindService returns, never inside onCreate itself.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.d("MainActivity", "onServiceConnected");
			localService = ((LocalService.LocalBinder) service).getService();
			// Also hands the service to LocalApplication so other code can reach it through the
			// application object.
			app.setLocalService(localService);
			// 延时启动检查更新
			localService.checkAppUpdate(MainActivity.this);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clearing the field makes the null checks in the menu and result handlers skip the
			// service.
			localService = null;
		}
	};

	
	// Application
	private LocalApplication app;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The anonymous object with @SuppressLint keeps the StrictMode calls in a method that is
		// reached only past this version check, so older platforms never run them.
		if (Global.getAndroidVersion() >= Build.VERSION_CODES.GINGERBREAD_MR1) {
			// 开启StrictMode检测
			new Object() {
				@SuppressLint("NewApi")
				public void setStrictMode() {
					StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
							.detectDiskReads().detectDiskWrites()
							.detectNetwork().penaltyLog().build());
					// penaltyDeath ends the process when a leaked SQLite object is detected, not
					// just logging it.
					StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
							.detectLeakedSqlLiteObjects().penaltyLog()
							.penaltyDeath().build());
				}
			}.setStrictMode();
		}

		// Must be assigned before bindService, because onServiceConnected uses it.
		app = (LocalApplication) getApplication();

		// 绑定服务
		Intent intent = new Intent(this, LocalService.class);
		// BIND_AUTO_CREATE creates the service if it is not running; the binding lasts until
		// unbindService in onDestroy.
		bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		
		// --------load root page
		wbvPage = findViewById(R.id.wbvArticlePage);

		wbvPage.setHorizontalScrollBarEnabled(false);// 水平不显示
		wbvPage.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); // 滚动条风格
		wbvPage.setWebChromeClient(new MyChromeClient());
		wbvPage.setWebViewClient(new MyWebViewClient());
		WebSettings mWebSettings = wbvPage.getSettings();
		// Scripts are needed for the bridge below, whose methods page scripts call as
		// app.saveuser, app.getuser and so on.
		mWebSettings.setJavaScriptEnabled(true);
		wbvPage.addJavascriptInterface(new MyJavaScriptInterface(), "app");
		wbvPage.loadUrl("http://m.portal.example/?a=mobile");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		// Returning true makes the inflated menu show.
		return true;
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case R.id.menu_settings:
			// 设置功能设置
			OpenSettingWindow();
			break;
		case R.id.menu_update:
			// 检查更新
			Log.d("MainActivity", "检查更新按钮按下");
			// Null until the service connects or after it disconnects, so a tap before then is
			// ignored.
			if (localService != null) {
				localService.checkAppUpdateForce(MainActivity.this);
			}
			break;
		}
		return true;
	}
	
	private void OpenSettingWindow() {
		Log.d("MainActivity", "设置按钮按下");
		Intent intent = new Intent();
		intent.setClass(MainActivity.this, AppSettingActivity.class);
		// The request code 2 must match the check in onActivityResult.
		startActivityForResult(intent, 2);
	}

	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data)  
    {  
        // resultCode is not checked, so any return from settings, including back, triggers the
        // comparison.
        if (requestCode == 2)  
        {  
        	Log.d("MainActivity", "设置界面返回");
        	if (localService != null) {
        		Log.d("MainActivity", "检查自动更新");
        		localService.checkAppUpdateAfterSetting(MainActivity.this);
        	}
        }
	} 
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unbindService(mConnection);
	}

	/**
	 * Shared by both exit buttons; only the positive one finishes, and the negative one falls to
	 * default and just lets the dialog close.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case AlertDialog.BUTTON_POSITIVE:// "确认"按钮退出程序
				finish();
				break;
			default:
				break;
			}
		}
	};

	/** 监听 back 键 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every back press builds and shows a new confirmation dialog; setButton is the positive
		// button and setButton2 the negative one.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog isExit = new AlertDialog.Builder(this).create();
			isExit.setTitle("系统提示");
			isExit.setMessage("确定要退出吗");
			isExit.setButton("确定", listener);
			isExit.setButton2("取消", listener);
			isExit.show();
		}
		// Returns false for every key, so no key event is reported as handled here.
		return false;
	}

	class BtnBackListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}
	}

	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only an exact host match stays inside; a URL with no host, such as tel: or mailto:,
			// gives null and goes to the external branch.
			if (PORTAL_HOST.equals(Uri.parse(url).getHost())) {
				view.loadUrl(url);
			} else {
				// 门户以外的链接交给系统浏览器打开
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					// 没有能打开链接的程序时留在当前页面
				}
			}
			// Always true, so the WebView never navigates on its own; portal pages load through
			// the explicit loadUrl above.
			return true;
		}
	}

	class MyChromeClient extends WebChromeClient {

		/**
		 * Called repeatedly with progress from 0 to 100 while a page loads.
		 */
		public void onProgressChanged(WebView view, int newProgress) {
			Log.d("ArticleActivity", "加载：" + newProgress);
			if (newProgress == 100) {
				Message msg = new Message();
				msg.what = STOPSPLASH;
			}

			super.onProgressChanged(view, newProgress);
		};

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

	}

	final class MyJavaScriptInterface {

		/**
		 * Name of the page function run by the positive button; each AlertDialog call overwrites
		 * it, and clicks read it at click time, so an earlier dialog still open runs the latest
		 * callback.
		 */
		private String AlertDialogCallback;

		/**
		 * 存储用户信息
		 */
		public void saveuser(String name, String password) {
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(MainActivity.this);
			// commit writes synchronously, so a following getuser sees the new values.
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("user_name", name);
			editor.putString("user_password", password);
			// 提交
			editor.commit();
		}

		/**
		 * 获取用户信息
		 */
		public void getuser() {
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(MainActivity.this);
			// Empty strings when nothing was saved, so the page receives '' for both.
			String name = settings.getString("user_name", "");
			String password = settings.getString("user_password", "");
			// Calls the page function postuserinfo; example: name O'Neil becomes 'O\'Neil' inside
			// the script.
			wbvPage.loadUrl("javascript:postuserinfo('" + jsEscape(name) + "','" + jsEscape(password)
					+ "')");
		}

		/**
		 * 转义单引号字符串中的特殊字符
		 */
		private String jsEscape(String value) {
			if (value == null) {
				return null;
			}
			// Backslashes are doubled first so the escapes added afterwards are not doubled again;
			// example: a\b'c becomes a\\b\'c.
			return value.replace("\\", "\\\\").replace("'", "\\'")
					.replace("\n", "\\n").replace("\r", "\\r");
		}

		/**
		 * 提示对话窗口
		 */
		public void Toast(String text) {
			Toast.makeText(MainActivity.this, text, Toast.LENGTH_LONG).show();
		}

		/**
		 * 打电话
		 */
		public void CallPhone(String no) {
			// 封装一个打开拨号界面的intent，由用户确认后拨打，并且将电话号码包装成一个Uri对象传入
			Intent phoneIntent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + no));

			// The number is appended to tel: as given, with no checking.
			startActivity(phoneIntent);
		}

		/**
		 * 播放视频
		 */
		public void PlayVideo(String url) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The MIME type is always video/mp4 whatever the URL points to, so only players that
			// accept that type are offered.
			intent.setDataAndType(Uri.parse(url), "video/mp4");
			MainActivity.this.startActivity(intent);
		}

		/**
		 * 显示对话框
		 */
		public void AlertDialog(String title, String text, String positive,
				String negative, String callback) {
			boolean haspositive = false; // 确定按钮
			// A button counts only when its label is non-null and non-empty; the same rule holds
			// for the negative label below.
			if (positive != null && !"".equals(positive)) {
				haspositive = true;
			}
			boolean hasnegative = false; // 取消按钮
			if (negative != null && !"".equals(negative)) {
				hasnegative = true;
			}
			Dialog alertDialog = null;
			AlertDialogCallback = callback;
			// Four cases follow; example: positive "OK", negative "Cancel" and callback "done"
			// gives two buttons, where OK runs javascript:done() and Cancel only closes the
			// dialog.
			if (haspositive && hasnegative) {
				alertDialog = new AlertDialog.Builder(MainActivity.this)
						.setTitle(title)
						.setMessage(text)
						.setIcon(R.drawable.ic_launcher)
						.setPositiveButton(positive,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										wbvPage.loadUrl("javascript:"
												+ AlertDialogCallback + "()");
									}
								})
						.setNegativeButton(negative,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

									}
								}).create();
			} else if (haspositive == false && hasnegative) {
				alertDialog = new AlertDialog.Builder(MainActivity.this)
						.setTitle(title)
						.setMessage(text)
						.setIcon(R.drawable.ic_launcher)
						.setNegativeButton(negative,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								}).create();
			} else if (haspositive && hasnegative == false) {
				alertDialog = new AlertDialog.Builder(MainActivity.this)
						.setTitle(title)
						.setMessage(text)
						.setIcon(R.drawable.ic_launcher)
						.setPositiveButton(positive,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										wbvPage.loadUrl("javascript:"
												+ AlertDialogCallback + "()");
									}
								}).create();
			} else {
				// With neither label the dialog has no buttons and closes only by back or an
				// outside touch.
				alertDialog = new AlertDialog.Builder(MainActivity.this)
						.setTitle(title).setMessage(text)
						.setIcon(R.drawable.ic_launcher).create();
			}
			alertDialog.show();
		}
	}
}
