package com.nokia.em.arieltrs.gui.commissioning.trsproperties.lte;

import com.nokia.em.arieltrs.gui.ipproperties.addresses.LnIpAddressesControl;
import com.nokia.em.arieltrs.gui.ipproperties.lndhcp.LnDhcpAddressesControl;
import com.nokia.em.arieltrs.gui.ipproperties.lndhcp.LnDhcpAddressesView;
import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroup;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import javax.swing.JFrame;

/**
 * Control class for the dialog holding the "DHCP address" component
 */
public class LnDhcpAddressesDlgControl extends ControllerBase {

    /** Dialog view */
    private LnDhcpAddressesDlgView myDhcpAddressesDialogView;

    /** Control for the "DHCP address" component */
    private LnDhcpAddressesControl myDhcpAddressesControl;

    /** TRS common main controller */
    private EmMainControlImpl myMainControl;

    /**
     * Constructor
     *
     * @param parentControl Parent control
     * @param mainController Main controller
     * @param dhcpModelGroup DhcpModelGroup
     * @param dcnModelGroup DcnModelGroup
     * @param parentFrame The Parent frame of this dialog.
     */
    public LnDhcpAddressesDlgControl(LnIpAddressesControl parentControl, EmMainControlImpl mainController,
            DhcpModelGroup dhcpModelGroup, DcnModelGroup dcnModelGroup, final JFrame parentFrame) {
        super();

        myMainControl = mainController;
        // Pending model changes are saved before the dialog is built, so the dialog starts from
        // the stored state.
        myMainControl.getCommissioningMainControl().saveModelChangesRequest();

        myDhcpAddressesDialogView = new LnDhcpAddressesDlgView(this, parentFrame);
        setView(myDhcpAddressesDialogView);

        myDhcpAddressesControl = new LnDhcpAddressesControl(myMainControl, dhcpModelGroup, dcnModelGroup, this);
        myDhcpAddressesDialogView.setPropertyView(myDhcpAddressesControl.getPropertiesView());
    }

    /**
     * @see com.nokia.em.poseidon.frameworks.mvc.ControllerBase#doDestroy()
     */
    @Override
    public void doDestroy() {

        if (myDhcpAddressesDialogView != null) {
            myDhcpAddressesDialogView.dispose();
            myDhcpAddressesDialogView = null;
        }

        myDhcpAddressesControl = null;
        myMainControl = null;

        super.doDestroy();
    }

    /**
     * Shows dialog
     * @param btsSubnetIpInfo BTS subnet address to be edited in this dialog
     */
    public void showRequest(IpInfo btsSubnetIpInfo) {

        // The BTS subnet is passed to the view only when it exists and has an address; otherwise
        // the view keeps the subnet it already had.
        if (btsSubnetIpInfo != null && !btsSubnetIpInfo.getPublicIpAddress().isEmpty()) {

            ((LnDhcpAddressesView) myDhcpAddressesControl.getPropertiesView()).updateBtsSubnet(btsSubnetIpInfo);
        }
        myDhcpAddressesControl.refresh();
        // The dialog is modal, so this call blocks until the dialog is hidden.
        super.setVisible(true);
    }

    /**
     * Updates apply button state.
     *
     * @param enabled Is the button enabled
     */
    public void updateApplyButtonState(boolean enabled) {
        myDhcpAddressesDialogView.updateGuiState(enabled);
    }

    /**
     * Performed when cancel is requested
     */
    void cancelRequest() {
        // Cancel and close only hide the dialog; it is kept open for reuse, and changes not yet
        // applied stay in the inner control.
        super.setVisible(false);
    }

    /**
     * Performed when close is requested
     */
    void closeDialogRequest() {
        super.setVisible(false);
    }

    /**
     * Performed when apply is requested
     */
    void applyRequest() {

        // The dialog stays open while validation fails, so the user can correct the input.
        if (myDhcpAddressesControl.validateChangesAndShowError()) {

            myDhcpAddressesControl.applyChangesRequest();
            // The change is stored both in the inner control and in the commissioning store, and
            // the dialog closes only after both have run.
            myMainControl.getCommissioningMainControl().saveModelChangesRequest();

            super.setVisible(false);
        }
    }

    /**
     * Checks if DHCP Addresses panel has changes
     * @return <code>true</code> if there are changes, <code>false</code> otherwise
     */
    boolean hasChanges() {
        return myDhcpAddressesControl.hasUnsavedChanges();
    }

    /**
     * Opens help for DHCP Addresses
     */
    void helpRequest() {
        myMainControl.helpRequested(myDhcpAddressesDialogView, "TRS_DHCPServers");
    }

    /**
     * Returns view
     *
     * @return view
     */
    public LnDhcpAddressesDlgView getDlgView() {
        return myDhcpAddressesDialogView;
    }
}
