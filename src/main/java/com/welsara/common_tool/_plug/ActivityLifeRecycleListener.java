/*
 * Callback contract with four lifecycle hooks for create, resume, pause and destroy.
 */
package com.welsara.common_tool._plug;

public interface ActivityLifeRecycleListener {
	public void onCreate();
	public void onResume();
	public void onPause();
	public void onDestory();
}
