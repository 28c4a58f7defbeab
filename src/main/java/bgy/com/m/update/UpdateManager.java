/*
 * Compares a remote XML version file with the installed app's versionCode and, when the server's
 * is higher, offers to download and install the package. check reads the version file address from
 * default preferences, runs isUpdate on a worker thread, records the check time, and posts either
 * the notice dialog or the no-update toast to the main thread through mHandler. Accepting the
 * notice opens a progress dialog and starts DownloadApkThread, which uses the package address
 * isUpdate stored in mApkUrl, so a successful check must come before any download. The download
 * loop and the dialog's cancel button share the volatile cancelUpdate flag.
 */
package bgy.com.m.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import bgy.com.m.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class UpdateManager {
	// 版本文件地址的设置项
	private static final String UPDATE_URL_KEY = "update_url";
	/**
	 * Used only when no preference is stored under UPDATE_URL_KEY; the tests point that preference
	 * at a local server.
	 */
	private static final String UPDATE_URL = "http://m.portal.example/update/version.xml";

	private Context mContext;
	// 回到主线程显示对话框
	private Handler mHandler = new Handler(Looper.getMainLooper());

	// 新版本的下载地址
	private String mApkUrl;
	// 下载进度
	private ProgressBar mProgress;
	private Dialog mDownloadDialog;
	// 是否取消下载
	private volatile boolean cancelUpdate = false;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * 手动检查更新，没有新版本时提示
	 */
	public void checkUpdate() {
		check(true);
	}

	/**
	 * 自动检查更新，没有新版本时不提示
	 */
	public void checkUpdateAuto() {
		check(false);
	}

	/**
	 * showNoUpdate separates the manual path, which toasts when nothing is newer, from the
	 * automatic path, which stays silent in that case.
	 */
	private void check(final boolean showNoUpdate) {
		final SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		final String updateUrl = settings.getString(UPDATE_URL_KEY, UPDATE_URL);
		new Thread() {
			@Override
			public void run() {
				final boolean hasNew;
				try {
					hasNew = isUpdate(updateUrl);
				} catch (Exception e) {
					Log.e("UpdateManager", "读取版本文件失败:" + updateUrl, e);
					// A failed read or parse returns before the check time is written, so the
					// stored last-check time is left unchanged.
					return;
				}
				// 记录本次检查时间
				settings.edit().putLong(mContext.getString(R.string.auto_update_last_time_key),
						new Date().getTime()).commit();
				// Dialogs and toasts must be shown on the main thread, so the result is handed
				// over through the main-looper handler.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (hasNew) {
							showNoticeDialog();
						} else if (showNoUpdate) {
							Toast.makeText(mContext, R.string.soft_update_no, Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 读取版本文件，与当前版本比较
	 */
	private boolean isUpdate(String updateUrl) throws Exception {
		int versionCode = mContext.getPackageManager().getPackageInfo(
				mContext.getPackageName(), 0).versionCode;
		HttpURLConnection conn = (HttpURLConnection) new URL(updateUrl).openConnection();
		try {
			InputStream is = conn.getInputStream();
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
			// Takes the first version and url elements; a missing element or a non-integer version
			// throws, and check logs it.
			int serviceCode = Integer.parseInt(doc.getElementsByTagName("version").item(0)
					.getTextContent().trim());
			mApkUrl = doc.getElementsByTagName("url").item(0).getTextContent().trim();
			Log.d("UpdateManager", "服务器版本:" + serviceCode + ";当前版本:" + versionCode);
			// Only a strictly higher server version counts: server 2 against installed 1 gives
			// true, while equal codes give false.
			return serviceCode > versionCode;
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 显示更新提示对话框
	 */
	private void showNoticeDialog() {
		new AlertDialog.Builder(mContext)
				.setTitle(R.string.soft_update_title)
				.setMessage(R.string.soft_update_info)
				.setPositiveButton(R.string.soft_update_updatebtn,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								showDownloadDialog();
							}
						})
				.setNegativeButton(R.string.soft_update_later, null).create().show();
	}

	/**
	 * 显示下载对话框并开始下载
	 */
	private void showDownloadDialog() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.progress_update, null);
		mProgress = v.findViewById(R.id.update_progress);
		mDownloadDialog = new AlertDialog.Builder(mContext)
				.setTitle(R.string.soft_updating)
				.setView(v)
				.setNegativeButton(R.string.soft_update_cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// 取消下载
								cancelUpdate = true;
							}
						}).create();
		mDownloadDialog.show();
		new DownloadApkThread().start();
	}

	/**
	 * 下载安装包到外部存储
	 */
	private class DownloadApkThread extends Thread {
		@Override
		public void run() {
			try {
				File dir = new File(Environment.getExternalStorageDirectory(), "download");
				dir.mkdirs();
				// Names the file after the last path segment of the package address, so an address
				// ending in /m.apk is saved as download/m.apk; with no slash, lastIndexOf gives -1
				// and the whole string becomes the name.
				final File apkFile = new File(dir, mApkUrl.substring(mApkUrl.lastIndexOf('/') + 1));
				HttpURLConnection conn = (HttpURLConnection) new URL(mApkUrl).openConnection();
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(apkFile);
				int count = 0;
				byte[] buf = new byte[1024];
				int numread;
				try {
					// cancelUpdate is tested before each read, so cancelling takes effect at the
					// next buffer and does not interrupt a read that is already blocked.
					while (!cancelUpdate && (numread = is.read(buf)) > 0) {
						fos.write(buf, 0, numread);
						count += numread;
						// Multiplying as long avoids int overflow on large files; with 2500 of
						// 5000 bytes read this gives 50, and an unknown length (not positive)
						// keeps the bar at 0.
						final int progress = length > 0 ? (int) (count * 100L / length) : 0;
						// 更新进度
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								mProgress.setProgress(progress);
							}
						});
					}
				} finally {
					fos.close();
					is.close();
					conn.disconnect();
				}
				// A cancelled download returns after the streams are closed, so no install is
				// started.
				if (cancelUpdate) {
					Log.d("UpdateManager", "下载已取消");
					return;
				}
				// 下载完成，安装
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mDownloadDialog.dismiss();
						installApk(apkFile);
					}
				});
			} catch (Exception e) {
				Log.e("UpdateManager", "下载失败:" + mApkUrl, e);
			}
		}
	}

	/**
	 * 安装下载的安装包
	 */
	private void installApk(File apkFile) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		mContext.startActivity(i);
	}
}
