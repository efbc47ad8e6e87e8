/*
 * Adapts the LN QoS controller to a commissioning wizard page. The wizard has no apply button, so
 * the apply-enabled state drives the owning page's Next button, and each refresh recomputes it.
 * Editing is always allowed, and the controller counts as active only while its page is visible.
 */
package com.nokia.em.arieltrs.gui.commissioning.lnqos;

import com.nokia.em.arieltrs.gui.ipproperties.lnqos.LnQosControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;

public class LnCwQosControl extends LnQosControl {

    /** parent controller */
    private LnQosPageControl myPageControl;

    public LnCwQosControl(EmMainControl mainControl, LnQosPageControl pageControl, DcnModelGroup group) {
        super(mainControl, group);
        myPageControl = pageControl;
    }

    @Override
    public void setApplyButtonEnabled(boolean applyEnabled) {
        // Next stands in for apply, and the view is then updated so its widgets match the new
        // state.
        myPageControl.setNextEnabled(applyEnabled);
        myQosView.updateGuiState();
    }

    @Override
    public boolean isInCommissioningWizard() {
        return true;
    }

    @Override
    public EmMainControl getMainControl() {
        return myMainControl;
    }

    @Override
    public void refresh() {
        super.refresh();
        // Recomputed after the refresh so that Next reflects the refreshed values.
        setApplyButtonEnabled(isApplyAllowed());
    }

    @Override
    public boolean isControllerActive() {
        // A hidden wizard page makes this controller report itself inactive.
        return isActive() && myPageControl.isVisible();
    }

    @Override
    public boolean isModifyingAllowed() {
        return true;
    }

}
