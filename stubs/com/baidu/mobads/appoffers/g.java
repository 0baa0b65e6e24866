package com.baidu.mobads.appoffers;

/** Stand-in for Baidu mobads' offer-wall internals: the time limit, failing a download that has not begun. */
class g implements Runnable {
	private DownloaderTask task;

	g(DownloaderTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (task.getProgress() == 0) {
			task.progress = -3;
			task.onDownloadFailed("下载超时");
		}
	}
}
