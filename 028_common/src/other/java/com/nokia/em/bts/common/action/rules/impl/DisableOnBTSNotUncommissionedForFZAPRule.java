package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSOperationalStateRule;
import com.nokia.em.bts.common.util.StringUtils;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;

/**
 * Checks if this action should be enabled based of the BTS status
 * 
 */
public class DisableOnBTSNotUncommissionedForFZAPRule extends AbstractBTSOperationalStateRule {

    @Override
    protected void applyState(int state_p) {
        if (ConnInfo.isFZAP()) {
            setDisabled(StringUtils.isValidState(state_p) && state_p < 38);
        } else {
            setDisabled(true);
        }
    }
}
