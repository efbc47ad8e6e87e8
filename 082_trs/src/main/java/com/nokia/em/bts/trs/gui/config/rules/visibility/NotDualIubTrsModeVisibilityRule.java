/*
 * Shows the action for every transport mode except DUAL_IUB, the inverse of
 * DualIubTrsModeVisibilityRule.
 */
package com.nokia.em.bts.trs.gui.config.rules.visibility;

import com.nokia.em.bts.trs.gui.config.rules.AbstractTrsModeRule;
import com.nokia.em.bts.trs.model.dcn.IpNe;

public class NotDualIubTrsModeVisibilityRule extends AbstractTrsModeRule {

    @Override
	protected void notifyChange(IpNe.TransportMode mode) {
		setVisible(mode != IpNe.TransportMode.DUAL_IUB);
	}
}
