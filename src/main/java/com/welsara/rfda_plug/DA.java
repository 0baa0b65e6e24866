/*
 * Public class with no fields or methods.
 */
package com.welsara.rfda_plug;

public class DA {
	
}
