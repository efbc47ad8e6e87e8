/*
 * Hides the action if ConnInfoChecker reports LTE at construction; otherwise visibility is left as
 * it is, and it is never rechecked.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.poseidon.services.ui.action.ActionBase;
import com.nokia.em.sitemgr.services.conninfo.ConnInfoChecker;

/**
 * Hides the action on LTE BTSs.
 */
public class InVisibleInLTERule extends ActionBase {

	public InVisibleInLTERule() {
        if (ConnInfoChecker.isLTE()) {
            setVisible(false);
        }
	}
}
