package com.nokia.em.bts.trs.gui.config.rules.visibility;

import com.nokia.em.bts.trs.gui.config.rules.AbstractTrsModeRule;
import com.nokia.em.bts.trs.model.dcn.IpNe;

/**
 * Rule that is true when the argument is not "IP Iub". This rules controls if the component is visible when "IP Iub" TRS mode is NOT active.
 */
public class NotIpIubTrsModeVisibilityRule extends AbstractTrsModeRule {

    @Override
    protected void notifyChange(IpNe.TransportMode newValue) {

        // A null mode counts as "not IP Iub", so the component is shown.
        setVisible(newValue != IpNe.TransportMode.IUB_IP);
    }
}
