/*
 * Holds a single mutable name string with a plain getter and setter.
 */
package com.welsara.baymax;

public class Paper {
	String paperName;
	
	public  String getPaperName(){
		return paperName;
	}
	
	public  void setPaperName(String paperName){
		this.paperName = paperName;
	}

}
