/*
 * Hides the action once, at construction, when the runtime's version property contains LN; a
 * missing version or any other value leaves visibility untouched.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

/**
 * Always invisible in LTE. Explicit version check
 */
public class InVisibleInLTERule extends ActionRule {

    public InVisibleInLTERule() {
        String version = (String)PoseidonRuntime.getRuntime().getRuntimeProperty("version");
        if (version != null && version.indexOf("LN") != -1) {
            setVisible(false);
        }
    }
}
