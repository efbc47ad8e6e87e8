package com.nokia.em.arieltrs.gui.commissioning.dcnrouting;

import com.nokia.em.arieltrs.gui.ipproperties.routing.IpRoutingsControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroup;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;

import javax.swing.JFrame;

/**
 * DCN routings control used by the Commissioning Wizard.
 * Instead of an Apply button it enables/disables the Next button of its wizard page.
 */
public class CwDcnRoutingsControl extends IpRoutingsControl {

    private DcnRoutingPageControl myPageControl;

    public CwDcnRoutingsControl(EmMainControl mainControl, DcnRoutingPageControl dcnParentControl, IpRoutingModelGroup routingModelGroup, DcnModelGroup dcnModelGroup) {
        super(mainControl, routingModelGroup, dcnModelGroup);
        myPageControl = dcnParentControl;
    }

    public boolean isModifyingAllowed() {
        // Editing is always allowed in the wizard.
        return true;
    }

    /**
     * There is no Apply button in the wizard, so "apply enabled" is mapped onto the page's Next
     * button.
     */
    public void setApplyButtonEnabled(boolean isEnabled) {
        myPageControl.setNextEnabled(isEnabled);
        myView.updateGuiState();
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.arieltrs.gui.ipproperties.routing.IpRoutingsControl#isInCommissioningWizard()
     */
    @Override
    public boolean isInCommissioningWizard() {
        // We are inside CW...
        return true;
    }
    
	/* (non-Javadoc)
	 * @see com.nokia.em.arieltrs.gui.ipproperties.routing.IpRoutingsControl#getMainControl()
	 */
	@Override
	public EmMainControl getMainControl() {
		return myMainControl;
	}
	
	/* (non-Javadoc)
	 * @see com.nokia.em.arieltrs.gui.ipproperties.routing.IpRoutingsControl#refresh()
	 */
	@Override
	public void refresh() {
		super.refresh();
		
		// Runs after the base refresh, so Next reflects the state just reloaded.
		setApplyButtonEnabled(isApplyAllowed());
	}
	
	/**
	 * This control is active only when it is active itself
	 * and its Commissioning Wizard page is shown.
	 * @return True if we are active.
	 */
	@Override
	public boolean isControllerActive() {
		// Both must hold: the control is active and its wizard page is currently shown.
		return isActive() && myPageControl.isShown();
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.arieltrs.gui.ipproperties.routing.IpRoutingsControl#getParentFrame()
	 */
	@Override
	public JFrame getParentFrame() {
		// The frame is taken from the User Interface service
		UserInterface ui = PoseidonRuntime.getRuntime().getService(UserInterface.class);		
		// The frame is the application's main window, taken from the runtime service registry.
		return ui.getFrame();
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.arieltrs.gui.ipproperties.routing.IpRoutingsControl#getModelRoot()
	 */
	@Override
	public ModelRoot getModelRoot() {
		// The model root comes from the wizard's parent control, not from the model groups passed
		// in.
		return myPageControl.getParentControl().getModelRoot();
	}

	/**
	 * Checks the static route count through the view.
	 * @return True if everything is ok, false if problems.
	 */
	public boolean validateStaticRouteCount() {
		return myView.validateStaticRouteCount();
	}
	
}
