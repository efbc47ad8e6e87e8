/*
 * Disables the action once, at construction, when the runtime's version property contains LN; a
 * missing version or any other value leaves the enabled state untouched.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

/**
 * Always disabled in LTE. Explicit version check
 */
public class DisableInLTERule extends ActionRule {

    public DisableInLTERule() {
        String version = (String)PoseidonRuntime.getRuntime().getRuntimeProperty("version");
        if (version != null && version.indexOf("LN") != -1) {
            setEnabled(false);
        }
    }
}
