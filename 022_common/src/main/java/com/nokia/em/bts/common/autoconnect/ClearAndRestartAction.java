package com.nokia.em.bts.common.autoconnect;

/**
 * Clear and restart BTS action interface definition.
 */
public interface ClearAndRestartAction {

	/**
	 * The flags pass the current application and partial LTE or WCDMA state to the implementation.
	 */
	void clickClearAndRestartButton(boolean applicationExists, boolean isPartialLTE, boolean isPartialWCDMA,
			boolean isAC8021XConfParamsSelected);
	
	void clickCancelButton();
}
