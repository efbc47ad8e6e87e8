/*
 * For FZAP connections, enables the action only when the operational state is set and below 38;
 * any other connection type keeps it enabled. A set stop flag lets the FZAP branch fall through to
 * enabling.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSOperationalStateRule;
import com.nokia.em.bts.common.util.TextUtils;
import com.nokia.em.sitemgr.services.conninfo.ConnInfoChecker;

public class DisableOnBTSNotUncommissionedForFZAPRule extends AbstractBTSOperationalStateRule {
    
    @Override 
    protected void applyState(int opState) { 
        if (ConnInfoChecker.isFzap()) {
            setEnabled(TextUtils.isSet(opState) && opState < 38); 
            
            if (! NoSWUpdateOngoingRule.stopAfterFirstMatch) {
                return;
            }
        }
        setEnabled(true);
    }
}
