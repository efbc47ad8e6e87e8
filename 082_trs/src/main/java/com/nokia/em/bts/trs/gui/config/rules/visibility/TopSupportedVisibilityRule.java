/*
 * Sets the target visible only when the EmMainControl application exists and its "TopSupported"
 * setting is true, checked once in the constructor.
 */
package com.nokia.em.bts.trs.gui.config.rules.visibility;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

/**
 * Rule for TOP flag
 * 
 * 
 */
public class TopSupportedVisibilityRule extends ActionRule {

    public TopSupportedVisibilityRule() {
        EmMainControl myMc = PoseidonRuntime.getRuntime().getApplication(EmMainControl.class);
        // A missing application leaves the target hidden.
        setVisible(myMc != null && myMc.getSettings().get("TopSupported", false));
    }
}
