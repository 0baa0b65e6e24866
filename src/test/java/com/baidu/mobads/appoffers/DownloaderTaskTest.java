package com.baidu.mobads.appoffers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.baidu.mobads.appoffers.a.b;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Does the offer wall's part (it is not rebuilt): starts DownloaderTasks for files served from
 * 127.0.0.1 and lets the page's download start reach them.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloaderTaskTest {
	private static final byte[] OFFER = "an offered file".getBytes();
	private final Context app = RuntimeEnvironment.getApplication();
	private HttpServer server;
	private String base;

	@Before
	public void serve() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The AsyncTask's background work runs at once, as a quick background thread may: the
		// file's extension must be known before it starts.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/offer.txt", exchange -> {
			exchange.sendResponseHeaders(200, OFFER.length);
			exchange.getResponseBody().write(OFFER);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void downloadIsSavedUnderItsKeyThenRefusedAndACancelFreesItsUrl() throws Exception {
		String url = base + "/offer.txt";
		DownloaderTask task = new DownloaderTask(app, url, "Offer", "com.offer", 5);
		assertEquals(1, notifications().size());
		// What the WebView does when the offer page starts the download.
		shadowOf(task.webView).getDownloadListener().onDownloadStart(url, "ua", "", "application/octet-stream",
				OFFER.length);
		runDownload();
		assertEquals(100, task.getProgress());
		File saved = new File(DownloaderTask.getCacheDir(), b.c(url) + ".txt");
		assertArrayEquals(OFFER, Files.readAllBytes(saved.toPath()));
		assertTrue(notifications().isEmpty());

		assertEquals(-1, new DownloaderTask(app, url, "Offer", "com.offer", 5).getProgress());
		assertEquals("此应用已经下载", ShadowToast.getTextOfLatestToast());

		// The id counter is static and shared by every test in this JVM: restart it, so the
		// cancelled task has notification id 0 (the first task's id).
		Field counter = DownloaderTask.class.getDeclaredField("notifIdCounter");
		counter.setAccessible(true);
		counter.set(null, 0);
		String other = base + "/other.txt";
		DownloaderTask cancelled = new DownloaderTask(app, other, "Other", "com.other", 5);
		cancelled.cancel();
		assertTrue(notifications().isEmpty());
		assertEquals(0, new DownloaderTask(app, other, "Other", "com.other", 5).getProgress());
	}

	@Test
	public void aRunningDownloadIsRefusedAndAFailedOneFreesItsUrl() throws Exception {
		String url = base + "/gone.apk";
		DownloaderTask task = new DownloaderTask(app, url, "Gone", "com.gone", 5);
		assertEquals(-1, new DownloaderTask(app, url, "Gone", "com.gone", 5).getProgress());
		assertEquals("此应用正在下载", ShadowToast.getTextOfLatestToast());
		assertEquals(1, notifications().size());

		// The server has no such file (404): the task fails and lets the URL go.
		shadowOf(task.webView).getDownloadListener().onDownloadStart(url, "ua", "",
				"application/vnd.android.package-archive", 0);
		runDownload();
		assertEquals(-3, task.getProgress());
		assertTrue(notifications().isEmpty());
		assertEquals(0, new DownloaderTask(app, url, "Gone", "com.gone", 5).getProgress());
	}

	private void runDownload() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
	}
}
