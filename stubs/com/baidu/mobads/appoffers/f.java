package com.baidu.mobads.appoffers;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Stand-in for Baidu mobads' offer-wall internals: the download page's client; a failed page fails the task. */
class f extends WebViewClient {
	private DownloaderTask task;

	f(DownloaderTask task) {
		this.task = task;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		task.progress = -3;
		task.onDownloadFailed("下载失败，请检查网络与sd卡配置");
	}
}
