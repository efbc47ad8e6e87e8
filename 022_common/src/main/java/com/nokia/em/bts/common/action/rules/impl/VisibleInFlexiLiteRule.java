/*
 * Makes the action visible only when StaticInfo reports a Lite BTS, and enables it either way once
 * the hardware-model hook runs.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.ObjectModel;

public class VisibleInFlexiLiteRule extends AbstractHWModelRule<ObjectModel> {
	
	@Override
	protected void doHwModelCreated() {
		boolean isLiteBTS = StaticInfo.isLiteBTS();
		setVisible(isLiteBTS);
		setEnabled(true);
	}
}
