package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

/**
 * <code>InVisibleInLTERule</code> hides the action for LTE based products.
 * If product is not LTE based the visibility is left unchanged.
 */
public class InVisibleInLTERule extends ActionRule {
	@SuppressWarnings("unchecked")
	public InVisibleInLTERule() {
		// Only hides; for non-LTE products the visibility set elsewhere is kept.
		if (ProductInfo.isLTEBased()) {
			setVisible(false);
		}
	}
}
