/*
 * Holds a global, mutable debug flag, true by default.
 */
package com.welsara.rfda_plug.util;

public class Config {
	//调试开关 开放给用户的版本需要把这个设置为false，不打印log，可以标示不为调试版，开发中为了调试方便可以不写所有if(debug)了。
	public static boolean isDebug = true;
}
