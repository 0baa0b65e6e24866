/*
 * Holds the drawable resource id sequences for the pet animations: a three-frame blink and
 * seven-frame walks to the left and to the right.
 */
package com.welsara.baymax.view;

import com.welsara.baymax.R;

public class AnimationImages {
	public static int[] blink = new int[] { R.drawable.a01, R.drawable.a02,
			R.drawable.a03 };
	public static int[] walkToLeft = new int[] { R.drawable.l_1, R.drawable.l_2,
			R.drawable.l_3, R.drawable.l_4, R.drawable.l_5, R.drawable.l_6,
			R.drawable.l_7 };
	public static int[] walkToRight = new int[] { R.drawable.r_1, R.drawable.r_2,
			R.drawable.r_3, R.drawable.r_4, R.drawable.r_5, R.drawable.r_6,
			R.drawable.r_7 };

}
