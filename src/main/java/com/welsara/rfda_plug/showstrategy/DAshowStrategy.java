package com.welsara.rfda_plug.showstrategy;

/**DA扩展的显示策略 接口方便扩展显示的策略
 *
 */
public interface DAshowStrategy {

	/**获取是否可以显示
	 *
	 * @return 是否可以显示
	 */
	public abstract boolean getIsShow();


}
