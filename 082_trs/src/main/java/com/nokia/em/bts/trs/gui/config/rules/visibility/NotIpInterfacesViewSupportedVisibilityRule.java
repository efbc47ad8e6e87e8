package com.nokia.em.bts.trs.gui.config.rules.visibility;

import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

/**
 * Visibility: show when the IP interfaces view is not supported,
 * hide when it is supported.
 */
public class NotIpInterfacesViewSupportedVisibilityRule extends ActionRule {

    /**
     * The flag is read once, when the rule is built, so a later change to the flag does not change
     * the visibility of an existing rule.
     */
    public NotIpInterfacesViewSupportedVisibilityRule() {
        setVisible(!FlagManager.isIpInterfacesViewSupported());
    }
}
