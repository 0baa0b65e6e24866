/*
 * Single-method lookup that returns the named parameter as a String.
 */
package com.welsara.common_tool._plug;

/**
 * 获取服务器参数的接口，需要设置的参数实时变化
 */

public interface Server {
	public String getParameter(String parmeterName);
}
