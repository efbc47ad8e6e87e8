/*
 * Specializes the PM configuration controller for the commissioning wizard. It takes the PM model
 * group from the given model root, always permits editing, reports that it runs inside the wizard,
 * and passes the apply-enabled state to the owning page's Next button.
 */
package com.nokia.em.arieltrs.gui.commissioning.pmconf;

import com.nokia.em.arieltrs.gui.newpm.configuration.PmConfigurationControl;
import com.nokia.em.arieltrs.gui.newpm.configuration.PmConfigurationView;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.pm.PmModelGroup;

/**
 * Wizard page controller for PM configuration.
 * 
 */
public class CwPmConfigurationControl extends PmConfigurationControl {

    /** Parent page controller */
    private PmConfigurationPageControl myPmConfigurationPageControl;

    public CwPmConfigurationControl(PmConfigurationPageControl pageControl, EmMainControl mainControl, ModelRoot root) {
        // The PM group is looked up here, so root must be non-null.
        super(mainControl,        root.getModelGroup(PmModelGroup.class));
        myPmConfigurationPageControl = pageControl;
    }

    public EmMainControl getMainControl() {
        return myMainControl;
    }

    public boolean isInCommissioningWizard() {
        return true;
    }

    public boolean isModifyingAllowed() {
        return true;
    }

    public void setApplyButtonEnabled(boolean enabled) {
        // Only Next is toggled; no view update follows, unlike the router and LN controllers.
        myPmConfigurationPageControl.setNextEnabled(enabled);
    }

    protected boolean isNextAllowed() {
        // getView must return a PmConfigurationView, or the cast throws ClassCastException.
        return ((PmConfigurationView)getView()).isAppliedAllowed();
    }
}
