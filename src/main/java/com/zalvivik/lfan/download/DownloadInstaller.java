/*
 * Downloads an APK from a URL into the app's cache directory on a background thread, then hands it
 * to the system package installer. start drives the sequence. download streams the response into
 * update.apk and reports percentages. onInstallStart then fires, and install opens an ACTION_VIEW
 * intent on a content URI. An exception from either step ends in downloadException instead.
 */
package com.zalvivik.lfan.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版安装包并交给系统安装器。进度在下载线程里回调。
 */
public class DownloadInstaller {
	private static final String AUTHORITY = "com.donkor.demo.takephoto.fileprovider";

	private final Context context;
	private final String apkUrl;
	private final DownloadProgressCallBack callBack;

	/** isForce：调用方传 true（强制更新）；下载和安装的流程与之无关 */
	public DownloadInstaller(Context context, String apkUrl, boolean isForce, DownloadProgressCallBack callBack) {
		// The application context is kept so the object holds no reference to a short-lived
		// activity; it still works for startActivity with FLAG_ACTIVITY_NEW_TASK.
		this.context = context.getApplicationContext();
		this.apkUrl = apkUrl;
		this.callBack = callBack;
	}

	public void start() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Any exception thrown here, including one from install after onInstallStart has
				// fired, goes to downloadException.
				try {
					File apk = download();
					callBack.onInstallStart();
					install(apk);
				} catch (Exception e) {
					callBack.downloadException(e);
				}
			}
		}).start();
	}

	private File download() throws IOException {
		File dir = context.getCacheDir();
		// The same file name is reused, so each download overwrites the previous one.
		File apk = new File(dir, "update.apk");
		HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
		// The connect timeout is 15 s and the read timeout 30 s; exceeding either throws, which
		// reaches downloadException.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		try {
			int code = conn.getResponseCode();
			// Any status other than 200, such as 404 or a redirect that is not followed, fails the
			// download before any byte is written.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("下载失败: HTTP " + code);
			}
			// This is -1 when the server sends no length; then only 0 and 100 are reported.
			long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(apk);
			try {
				byte[] buf = new byte[8192];
				long done = 0;
				int last = 0;
				int n;
				callBack.downloadProgress(0);
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					done += n;
					if (total > 0) {
						// The arithmetic is done in long, so large files do not overflow; for
						// example, 5,000,000 of 20,000,000 bytes gives 25.
						int progress = (int) (done * 100 / total);
						// Each percentage is reported once; 100 is held back until the file is
						// complete and closed.
						if (progress != last && progress < 100) {
							last = progress;
							callBack.downloadProgress(progress);
						}
					}
				}
			} finally {
				// The file is closed before the installer may read it.
				out.close();
				in.close();
			}
			callBack.downloadProgress(100);
			return apk;
		} finally {
			// The connection is released even when the status check or the stream throws.
			conn.disconnect();
		}
	}

	private void install(File apk) {
		// A content URI is needed because the installer cannot read this app's private cache
		// directory through a file path.
		Uri uri = FileProvider.getUriForFile(context, AUTHORITY, apk);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// The read grant lets the installer open the URI; NEW_TASK is required when starting an
		// activity from a non-activity context.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
