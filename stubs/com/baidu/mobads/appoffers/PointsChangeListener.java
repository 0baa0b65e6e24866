package com.baidu.mobads.appoffers;

/** Stand-in for Baidu mobads' offer wall: told the new balance after each change. */
public interface PointsChangeListener {
	void onPointsChanged(int newPoints);
}
