package com.baidu.mobads.appoffers;

import android.content.Context;

import com.baidu.mobads.appoffers.a.c;

/** Stand-in for Baidu mobads' offer-wall internals: install reports; there is no ad server, so it logs them. */
class j {
	private Context context;

	private j(Context context) {
		this.context = context;
	}

	static j a(Context context) {
		return new j(context);
	}

	void a(String pkgName, String url, int points) {
		c.a("j", "install reported from", context.getPackageName(), pkgName, url, points);
	}
}
