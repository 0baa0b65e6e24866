package com.baidu.mobads.appoffers.a;

import android.util.Log;

/** Stand-in for Baidu mobads' offer-wall internals: its log. */
public class c {
	/** Logs its arguments as one line. */
	public static void a(Object... args) {
		StringBuilder line = new StringBuilder();
		for (Object arg : args) {
			if (line.length() > 0) {
				line.append(' ');
			}
			line.append(arg);
		}
		Log.d("appoffers", line.toString());
	}
}
