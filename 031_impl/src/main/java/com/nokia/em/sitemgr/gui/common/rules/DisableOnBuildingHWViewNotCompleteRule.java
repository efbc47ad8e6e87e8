package com.nokia.em.sitemgr.gui.common.rules;

import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

/**
 * Rule that keeps actions disabled while the HW view is being built. The HW view is built from
 * the HW model, so the rule is enabled when the HW model has been created and disabled again
 * when it is destroyed.
 */
public class DisableOnBuildingHWViewNotCompleteRule extends ActionRule implements BTSHwModelListener {

    /**
     * Constructor. Starts disabled until the HW model has been created.
     */
    public DisableOnBuildingHWViewNotCompleteRule() {
        // The rule is disabled first, so it stays off if the service is missing or the model never
        // reports.
        setEnabled(false);
        BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class);

        // Without the service no listener is registered, and the rule stays disabled.
        if (hwService != null) {
            hwService.addHWModelListener(this);
        }
    }

    @Override
    public void hwModelCreated() {
        // Enabling follows every create, and disabling follows every destroy, so the rule tracks
        // repeated cycles.
        setEnabled(true);
    }

    @Override
    public void hwModelDestroyed() {
        setEnabled(false);
    }
}
