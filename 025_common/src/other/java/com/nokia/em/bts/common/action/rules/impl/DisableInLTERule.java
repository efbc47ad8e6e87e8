/*
 * Reads the LTE flag once, in the constructor: LTE disables the action, and otherwise the
 * ActionRule default stays.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

/**
 * Disables the action in LTE.
 */
public class DisableInLTERule extends ActionRule {

    public DisableInLTERule() {
        if (ConnectionInfo.isLteEnabled()) {
            setEnabled(false);
        }
    }
}
