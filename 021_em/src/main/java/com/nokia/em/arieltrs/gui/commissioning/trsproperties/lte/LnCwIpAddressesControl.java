package com.nokia.em.arieltrs.gui.commissioning.trsproperties.lte;

import com.nokia.em.arieltrs.gui.ipproperties.addresses.LnIpAddressesControl;
import com.nokia.em.arieltrs.gui.ipproperties.addresses.LnIpAddressesView;
import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.arieltrs.gui.systemtime.SystemTimeControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.systemtime.NtpServer;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;

import javax.swing.JFrame;

/**
 * Controller class for the IP addresses used in the commissioning wizard
 */
public class LnCwIpAddressesControl extends LnIpAddressesControl {

    /** A reference to the parenting page control */
    private LnSitePropertiesPageControl myPageControl;

    /**
     * Constructor
     *
     * @param pageControl The parent page controller
     * @param mainControl Main controller
     * @param root Model root
     */
    public LnCwIpAddressesControl(final LnSitePropertiesPageControl pageControl, final EmMainControl mainControl,
            final ModelRoot root) {
        // myMainControl, myLnIpAddressesView and mySystemTimeModelGroup are used in this class
        // without being set here, so they come from this superclass call.
        super(mainControl, root);
        myPageControl = pageControl;
    }

    /**
     * @see LnIpAddressesControl#getMainControl()
     */
    @Override
    public EmMainControl getMainControl() {
        return myMainControl;
    }

    /**
     * @see com.nokia.em.arieltrs.gui.ipproperties.addresses.LnIpAddressesControl#isInCommissioningWizard()
     */
    @Override
    public boolean isInCommissioningWizard() {
        // Inside the wizard, editing is always allowed and this control reports that it is in the
        // commissioning wizard.
        return true;
    }

    /**
     * @see LnIpAddressesControl#isModifyingAllowed()
     */
    @Override
    public boolean isModifyingAllowed() {
        return true;
    }

    /**
     * @see LnIpAddressesControl#setApplyButtonEnabled(boolean)
     */
    @Override
    public void setApplyButtonEnabled(final boolean enabled) {
        // In the wizard there is no apply button; the Next button of the page stands in for it.
        myPageControl.setNextEnabled(enabled);
    }

    /**
     * @return the IP addresses view
     */
    public LnIpAddressesView getLnIpAddressesView() {
        return myLnIpAddressesView;
    }

    /**
     * @see LnIpAddressesControl#showNtpServersDialogRequest()
     */
    @Override
    protected void showNtpServersDialogRequest() {

        // Only the NTP server field is checked, so the dialog can open while other fields are
        // still invalid.
        if (myLnIpAddressesView.validateOnlyNtpServer(true)) {

            final NtpServer changedNtp = myLnIpAddressesView.getModifiedNtpServer();
            if (changedNtp != null) {
                // The NTP change is saved before the dialog opens, so the dialog reads the updated
                // value from the model.
                mySystemTimeModelGroup.addChanges(changedNtp);

                //Save changes
                myPageControl.saveModelChanges();
            }
            //Open dialog
            openSystemTimeDialog();
        }
    }

    /**
     * @see com.nokia.em.arieltrs.gui.ipproperties.addresses.LnIpAddressesControl#getSystemTimeControl()
     */
    @Override
    protected SystemTimeControl getSystemTimeControl() {
        // The cast assumes the main control is an EmMainControlImpl; any other type throws a
        // ClassCastException.
        return new SystemTimeControl((EmMainControlImpl) myMainControl,
                PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(),
                myPageControl);
    }

    /**
     * @see com.nokia.em.arieltrs.gui.ipproperties.addresses.LnIpAddressesControl#showDhcpConfigurationsRequest
     */
    @Override
    public void showDhcpConfigurationsRequest() {
        myPageControl.showDhcpConfigurationsDialog();
    }

    /**
     * @return the parent frame of the main control
     */
    public JFrame getParentFrame() {
        return getMainControl().getParentFrame();
    }

}
