package com.xiaohuang;

/** Stand-in for the xiaohuang (DevInit) offer wall: answer to getTotalMoney. */
public interface GetTotalMoneyListener {
	void getTotalMoneySuccessed(String currency, long money);

	void getTotalMoneyFailed(String message);
}
