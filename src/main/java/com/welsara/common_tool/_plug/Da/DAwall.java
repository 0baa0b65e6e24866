/*
 * Contract for an offer wall: show it, query or spend points, and report the balance.
 */
package com.welsara.common_tool._plug.Da;

/**
 *  提供积分墙基本功能的接口
 */

public interface DAwall {
	public void ShowAdWall();
	public void requestPoints();
	public void consumPoints(int point);
	public void onGetMoneySucceed();
}
