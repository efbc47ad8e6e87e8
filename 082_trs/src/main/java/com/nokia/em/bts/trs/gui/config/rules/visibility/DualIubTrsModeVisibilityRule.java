/*
 * Makes the action visible only when the transport mode passed to notifyChange equals DUAL_IUB;
 * every other mode hides it.
 */
package com.nokia.em.bts.trs.gui.config.rules.visibility;

import com.nokia.em.bts.trs.gui.config.rules.AbstractTrsModeRule;
import com.nokia.em.bts.trs.model.dcn.IpNe;

public class DualIubTrsModeVisibilityRule extends AbstractTrsModeRule {

    @Override
	protected void notifyChange(IpNe.TransportMode mode) {
		setVisible(mode == IpNe.TransportMode.DUAL_IUB);
	}
}
