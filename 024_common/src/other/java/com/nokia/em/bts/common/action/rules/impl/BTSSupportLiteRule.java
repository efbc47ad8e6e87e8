/*
 * Hides the action in factory mode and otherwise shows it. The rule is always satisfied, and both
 * settings are fixed once at model creation.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.Flags;

public class BTSSupportLiteRule extends AbstractHWModelRule<Flags>{

	@Override
	protected void onModelCreated() {
		setVisible(!FactoryMode.isActive());
		setSatisfied(true);
	}
}
