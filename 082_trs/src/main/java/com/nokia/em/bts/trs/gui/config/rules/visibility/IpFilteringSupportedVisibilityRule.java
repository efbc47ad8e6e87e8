/*
 * Sets visibility once at construction from the IpFilteringSupported setting, which defaults to
 * false; the action stays hidden if no main application is registered.
 */
package com.nokia.em.bts.trs.gui.config.rules.visibility;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

public class IpFilteringSupportedVisibilityRule extends ActionRule {

    public IpFilteringSupportedVisibilityRule() {
        EmMainControl emMain =
                PoseidonRuntime.getRuntime().getApplication(EmMainControl.class);
        setVisible(emMain != null && emMain.getSettings().get("IpFilteringSupported", false));
    }
}
