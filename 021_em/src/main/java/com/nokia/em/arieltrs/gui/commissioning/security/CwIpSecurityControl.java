/*
 * Adapts the shared IP security control to the commissioning wizard. It always reports wizard mode
 * and allows editing, and it sends apply-state changes to the owning page's Next button instead of
 * an Apply button.
 */
package com.nokia.em.arieltrs.gui.commissioning.security;

import com.nokia.em.bts.trs.gui.ipproperties.security.IpSecurityControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelRoot;

public class CwIpSecurityControl extends IpSecurityControl {

    private IpSecurityPageControl myPageControl;

    public CwIpSecurityControl(IpSecurityPageControl aPageControl, EmMainControl aEmMainControl,
                               ModelRoot aModelRoot) {
        super(aEmMainControl, aModelRoot);
        myPageControl = aPageControl;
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

    /**
     * The inherited control calls this where it would toggle Apply, so here the wizard page's Next
     * button is enabled or disabled instead.
     */
    public void setApplyButtonEnabled(boolean aEnabled) {
        myPageControl.setNextEnabled(aEnabled);
    }
    
    /**
     * Next is allowed exactly when the embedded security view allows an apply.
     */
    protected boolean isNextAllowed() {
        return mySecurityView.isApplyAllowed();
    }
}
