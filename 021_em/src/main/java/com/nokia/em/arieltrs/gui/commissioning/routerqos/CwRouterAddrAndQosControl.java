/*
 * Adapts the router address and QoS controller to a commissioning wizard page. Apply-enabled state
 * drives the page's Next button and is recomputed on each refresh. The controller counts as active
 * only while the page is shown. Validation with error display writes its messages to the page's
 * dummy error label and, when the values pass, applies the router address at once.
 */
package com.nokia.em.arieltrs.gui.commissioning.routerqos;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageView;
import com.nokia.em.arieltrs.gui.ipproperties.routerqos.RouterAddrAndQosControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;

import javax.swing.JFrame;

public class CwRouterAddrAndQosControl extends RouterAddrAndQosControl {

    private RouterAddrAndQosPageControl myPageControl;

    private ModelRoot myModelRoot;

    public CwRouterAddrAndQosControl(EmMainControl mainControl, RouterAddrAndQosPageControl pageControl,
            DcnModelGroup group) {
        super(mainControl, group);
        myPageControl = pageControl;
        myModelRoot = group.getModelRoot();
    }

    public void setApplyButtonEnabled(boolean applyEnabled) {
        myPageControl.setNextEnabled(applyEnabled);
        // The router view is updated after Next changes so its widgets match.
        myRouterView.updateGuiState();
    }

    public boolean isInCommissioningWizard() {
        return true;
    }

    public EmMainControl getMainControl() {
        return myMainControl;
    }

    public void refresh() {
        super.refresh();
        // Next is re-evaluated against the refreshed values.
        setApplyButtonEnabled(isApplyAllowed());
    }

    public boolean isControllerActive() {
        return isActive() && myPageControl.isShown();
    }

    public JFrame getParentFrame() {
        // The frame comes from the runtime's UserInterface service, not from the page.
        UserInterface ui = PoseidonRuntime.getRuntime().getService(UserInterface.class);
        return ui.getFrame();
    }

    @Override
    public boolean isModifyingAllowed() {
        return true;
    }

    public ModelRoot getModelRoot() {
        return myModelRoot;
    }

    @Override
    public boolean validateChangesAndShowError() {
        // Errors go to the wizard page's dummy error label; the page view must be a
        // CommissioningWizardPageView for this cast.
        boolean success = myRouterView.validateChanges(true, ((CommissioningWizardPageView) myPageControl.getPageView())
                .getDummyErrorLabel());
        // The router address is applied only after validation passes, and a failed apply also
        // makes the method return false.
        if (success) {
            success = doApplyForRouterAddr();
        }
        return success;
    }
}
