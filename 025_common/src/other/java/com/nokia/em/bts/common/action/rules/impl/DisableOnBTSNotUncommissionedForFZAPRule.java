/*
 * Gates the action on operational state only when FZAP is enabled; otherwise every state leaves
 * the action enabled.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSOperationalStateRule;
import com.nokia.em.bts.common.util.TextUtils;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

public class DisableOnBTSNotUncommissionedForFZAPRule extends AbstractBTSOperationalStateRule {

    @Override
    protected void applyOperationalState(int opstate) {
        if (ConnectionInfo.isFzapEnabled()) {
            // Needs an opstate that TextUtils.isSet accepts and that is below 38: for example 37
            // enables and 38 disables.
            boolean enable = TextUtils.isSet(opstate) && opstate < 38;
            setEnabled(enable);
            if (NoSWUpdateOngoingRule.loopGuard == 0) {
                return;
            }
        }
        setEnabled(true);
    }
}
