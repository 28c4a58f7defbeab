/*
 * Runs each test against a local HTTP server that serves the version file and a 5000-byte package,
 * and points the update_url preference at that server before every test. Tests start the app
 * through startApp, drive the main looper themselves, and use waitFor to collect results that
 * worker threads post back. versionRequests, serverVersion and apkGate are the values tests read
 * or set to control what the server returns and when.
 */
package bgy.com.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * 测试公共部分：用 JDK 自带的 HttpServer 在 127.0.0.1 上扮演更新服务器，
 * 并像 Android 一样从启动器 intent 启动应用
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Application application;
	protected HttpServer server;
	protected String base;
	// 版本文件被请求的次数
	protected final AtomicInteger versionRequests = new AtomicInteger();
	// 服务器上的版本号，为 null 时版本文件无法读取
	protected volatile String serverVersion = "2";
	protected final byte[] apk = new byte[5000];
	// 安装包发出一半后等待它打开
	protected volatile CountDownLatch apkGate = new CountDownLatch(0);

	@Before
	public void startServer() throws Exception {
		application = RuntimeEnvironment.getApplication();
		// Byte i holds i mod 256, so the installed file can be compared byte for byte with what
		// was served.
		for (int i = 0; i < apk.length; i++) {
			apk[i] = (byte) i;
		}
		// Port 0 lets the system choose a free port, and base is then built from the port that was
		// actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/update/version.xml", exchange -> {
			versionRequests.incrementAndGet();
			String version = serverVersion;
			if (version == null) {
				reply(exchange, 404, "not found".getBytes());
			} else {
				reply(exchange, 200, ("<update>\n\t<version>" + version + "</version>\n\t<url>" + base
						+ "/m.apk</url>\n</update>\n").getBytes());
			}
		});
		// Sends the first half, then waits up to 5 seconds on apkGate; the default zero-count
		// latch passes at once, while a test holding the gate can watch progress stop at 50 and
		// cancel mid-download.
		server.createContext("/m.apk", exchange -> {
			exchange.sendResponseHeaders(200, apk.length);
			OutputStream os = exchange.getResponseBody();
			os.write(apk, 0, apk.length / 2);
			os.flush();
			try {
				apkGate.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				return;
			}
			os.write(apk, apk.length / 2, apk.length - apk.length / 2);
			os.close();
		});
		server.start();
		// Writes the key UpdateManager reads in place of its built-in version file address.
		prefs().edit().putString("update_url", base + "/update/version.xml").commit();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	protected static void reply(HttpExchange exchange, int code, byte[] body) throws java.io.IOException {
		exchange.sendResponseHeaders(code, body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}

	protected SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(application);
	}

	protected String key(int id) {
		return application.getString(id);
	}

	/** 先建立服务，再从启动器 intent 启动 MainActivity */
	protected MainActivity startApp() {
		LocalService service = Robolectric.buildService(LocalService.class).create().get();
		// Registers the service's binder so that the activity's bindService connects to this
		// instance.
		shadowOf(application).setComponentNameAndServiceForBindService(
				new ComponentName(application, LocalService.class), service.onBind(null));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				application.getPackageManager().getLaunchIntentForPackage("bgy.com.m")).setup().get();
		// Runs pending main-thread work, such as the service connection callback, before the test
		// continues.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** 经菜单打开设置界面再返回 */
	protected void backFromSettings(MainActivity activity, String frequency, boolean updateSwitch) {
		// 启动后延时 2 秒的检查先运行，它读取的字段会被设置返回改写
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		ShadowActivity shadow = shadowOf(activity);
		shadow.clickMenuItem(R.id.menu_settings);
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		assertEquals(AppSettingActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(2, started.requestCode);
		// Writes the preferences the settings screen would have saved, then delivers RESULT_OK to
		// the activity.
		prefs().edit().putString(key(R.string.auto_update_frequency_key), frequency)
				.putBoolean(key(R.string.auto_update_switch_key), updateSwitch).commit();
		shadow.receiveResult(started.intent, Activity.RESULT_OK, null);
	}

	/** 等待另一线程的结果，期间运行主线程上的消息 */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 500 times with 10 ms sleeps, about five seconds in all, and idles the main
		// looper each round so that runnables posted from worker threads execute.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("等待超时");
	}

	/** 运行延时 2 秒的检查，再看版本文件被请求的次数 */
	protected void assertVersionRequests(int expected) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		if (expected > 0) {
			waitFor(() -> versionRequests.get() >= expected);
		} else {
			// When no request is expected, waits 300 ms so that any check started anyway has time
			// to reach the server; the exact comparison also fails on extra requests.
			Thread.sleep(300);
		}
		assertEquals(expected, versionRequests.get());
	}
}
