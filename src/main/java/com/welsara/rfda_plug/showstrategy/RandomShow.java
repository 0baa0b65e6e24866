/*
 * Allows a show with probability one in maxNumber: a new Random draws from 1 to maxNumber, e.g. 4
 * gives 25%.
 */
package com.welsara.rfda_plug.showstrategy;

import java.util.Random;

/**通过随机数，随机是否显示广告策略
 *
 */
public class RandomShow implements DAshowStrategy {

	private int maxNumber;

	/**设置随机数最大是maxNumber，如果随机到的number等于1就表示通过此策略可以显示一次广告
	 *
	 * 所以maxNumber越大广告显示频率越低
	 * @param m 参数表示随机数最大是maxNumber
	 */
	public RandomShow(int m) {
		maxNumber = m;
	}

	@Override
	public boolean getIsShow() {

		Random random = new Random();
		int number = random.nextInt(maxNumber) + 1;
		return number == 1;
	}

}
