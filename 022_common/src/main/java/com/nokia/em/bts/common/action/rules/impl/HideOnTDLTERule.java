/*
 * Hides the action once, at construction, when StaticInfo.isTDLTE() is true; it is never
 * re-evaluated.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

public class HideOnTDLTERule extends ActionRule {
    @SuppressWarnings("unchecked")
	public HideOnTDLTERule() {
    	setVisible(! StaticInfo.isTDLTE());
    }
}
