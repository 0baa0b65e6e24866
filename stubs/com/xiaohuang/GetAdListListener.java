package com.xiaohuang;

import java.util.List;

/** Stand-in for the xiaohuang (DevInit) offer wall: answer to an ad list request. */
public interface GetAdListListener {
	void getAdListSucceeded(List adlist);

	void getAdListFailed(String str);
}
