package com.nokia.em.arieltrs.gui.commissioning.ipiub;

import com.nokia.em.arieltrs.gui.ipproperties.ipiub.IpIubControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;

import javax.swing.JFrame;

/**
* Class for commissioning IP Iub page controller.
*/
public class CwIpIubControl extends IpIubControl {
    /**
     * Page controller that owns the wizard navigation buttons this controller drives.
     */
    private IpIubPageControl myPageControl;

    /**
    * Construct IP Iub controller for the commissioning wizard.
    *
    * @param control trs main control interface
    */
    public CwIpIubControl(EmMainControl control, IpIubPageControl pageControl,
            DcnModelGroup dataModel) {
        super(control, dataModel);
        myPageControl = pageControl;
    }

    /**
    * Check if allow to perform reconfiguration operations though this controller.
    * For this class the method will be always return TRUE.
    * @return true
    */
    public boolean isModifyingAllowed() {
        return true;
    }

    /**
    * Enable/disable navigation buttons in wizard.
    */
    public void setApplyButtonEnabled(boolean isEnabled) {
        myPageControl.setNextEnabled(isEnabled);
        myIpIubView.updateGuiState();
    }

    /**
    * This view is used within Commissioning Wizard.
    * @return true
    */
    public boolean isInCommissioningWizard() {
        return true;
    }

    /**
    * Implementing getMainControl from IpIubContol
    */
    public EmMainControl getMainControl() {
        return myMainControl;
    }

    /**
    * Do refresh
    */
    public void refresh() {
        // Refresh first so isApplyAllowed sees the reloaded data before Next is updated.
        super.refresh();
        setApplyButtonEnabled(isApplyAllowed());
    }

    /**
    * Indicates whether this controller is active.
    * This method must be used to allow/disallow some actions (like refresh())
    * while controller is not active.
    *
    * @return true if controller is currently active, false otherwise
    */
    public boolean isControllerActive() {
        // Active only while this controller is active and its wizard page is currently shown, so
        // hidden pages skip refresh-style work.
        return isActive() && myPageControl.isShown();
    }

    /**
    * Gives parent frame of controller Window described as Frame.
    * @return frame of the user interface service
    */
    public JFrame getParentFrame() {
        return PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
    }
}
