package com.xiaohuang;

/** Stand-in for the xiaohuang (DevInit) offer wall: answer to spendMoney. */
public interface SpendMoneyListener {
	void spendMoneySuccess(long balance);

	void spendMoneyFailed(String error);
}
