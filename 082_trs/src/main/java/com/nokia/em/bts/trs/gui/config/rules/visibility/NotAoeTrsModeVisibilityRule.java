/*
 * Shows the action for every transport mode except ATM_OVER_ETHERNET, the inverse of
 * AoeTrsModeVisibilityRule.
 */
package com.nokia.em.bts.trs.gui.config.rules.visibility;

import com.nokia.em.bts.trs.gui.config.rules.AbstractTrsModeRule;
import com.nokia.em.bts.trs.model.dcn.IpNe;

public class NotAoeTrsModeVisibilityRule extends AbstractTrsModeRule {

    @Override
	protected void notifyChange(IpNe.TransportMode mode) {
		setVisible(mode != IpNe.TransportMode.ATM_OVER_ETHERNET);
	}
}
