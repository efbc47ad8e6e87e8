/*
 * Disables the action once, at construction, for LTE connections; otherwise the inherited enabled
 * state is left as is.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.poseidon.services.ui.action.ActionBase;
import com.nokia.em.sitemgr.services.conninfo.ConnInfoChecker;

public class DisableInLTERule extends ActionBase {
    
    public DisableInLTERule() {
        if (ConnInfoChecker.isLte()) {            
            setEnabled(false);
        }
    }
}
