/*
 * Hides the action when ConnectionInfo.isLte() is true at construction. Otherwise visibility keeps
 * its default.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

public class InVisibleInLTERule extends ActionRule {
	public InVisibleInLTERule() {
    	if(ConnectionInfo.isLte()) {
    		setVisible(false);
    	}
    }
}
