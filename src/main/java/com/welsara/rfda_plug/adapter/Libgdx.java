package com.welsara.rfda_plug.adapter;

/**libgdx 基类
 * 
 * 这个类里面的都是关于libgdx的东西
 */
public class Libgdx {
	
}
