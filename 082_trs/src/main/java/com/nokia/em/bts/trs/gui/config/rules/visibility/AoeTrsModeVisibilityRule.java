/*
 * Makes the action visible only when the transport mode passed to notifyChange equals
 * ATM_OVER_ETHERNET; any other mode hides it.
 */
package com.nokia.em.bts.trs.gui.config.rules.visibility;

import com.nokia.em.bts.trs.gui.config.rules.AbstractTrsModeRule;
import com.nokia.em.bts.trs.model.dcn.IpNe;

public class AoeTrsModeVisibilityRule extends AbstractTrsModeRule {

    @Override
	protected void notifyChange(IpNe.TransportMode mode) {
		setVisible(mode == IpNe.TransportMode.ATM_OVER_ETHERNET);
	}
}
