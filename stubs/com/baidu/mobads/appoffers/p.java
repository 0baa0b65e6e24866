package com.baidu.mobads.appoffers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/** Stand-in for Baidu mobads' offer-wall internals: asks the system to install a downloaded apk. */
class p {
	static void b(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
