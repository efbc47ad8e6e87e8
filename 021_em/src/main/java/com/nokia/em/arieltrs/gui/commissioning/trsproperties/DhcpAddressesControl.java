package com.nokia.em.arieltrs.gui.commissioning.trsproperties;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.dhcp.DhcpClientIdConfig;
import com.nokia.em.bts.trs.model.dhcp.DhcpConfiguration;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroup;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

/**
 * Controller of the DhcpAddressesView
 *  
 */
public class DhcpAddressesControl extends ControllerBase {

    /** Reference to parent main controller */
    private SitePropertiesPageControl myParentController;

    /** Logger from log4j */
    private Logger myLogger;

    /** Reference to parent view */
    private JFrame myParentView;

    /** Dhcp model */
    private DhcpModelGroup myDhcpModelGroup;

    /** Dcn model */
    private DcnModelGroup myDcnModelGroup;

    /** Reference to my view */
    private DhcpAddressesView myView;

    /**
     * Constructor
     *
     * @param parentController reference to parent controller
     * @param mainController Reference to TRS main controller
     * @param dhcpModelGroup reference to the dhcp model
     * @param dcnModelGroup reference to the dcn model
     * @param parentView reference to parent view
     */
    public DhcpAddressesControl(final SitePropertiesPageControl parentController, final EmMainControl mainController,
            final DhcpModelGroup dhcpModelGroup, final DcnModelGroup dcnModelGroup, final JFrame parentView) {
        // The constructor finishes by showing the window, so building this controller also loads
        // the model into the view and displays it.
        super();

        myParentController = parentController;
        myParentView = parentView;
        myDhcpModelGroup = dhcpModelGroup;
        myDcnModelGroup = dcnModelGroup;

        myLogger = Logger.getLogger(this.getClass());

        // The view is created here, so every later call that goes through myView depends on this
        // line having run first.
        myView = new DhcpAddressesView(this, myDhcpModelGroup, myParentView, mainController.getSettings());

        setView(myView);

        showWindow();
    }

    /**
     * @see com.nokia.em.poseidon.frameworks.mvc.ControllerBase#doDestroy()
     */
    @Override
    public void doDestroy() {
        // References are dropped before the view is disposed; after this runs, any call that
        // reaches myView or myLogger throws a NullPointerException.
        myDhcpModelGroup = null;
        myDcnModelGroup = null;
        myParentController = null;
        myParentView = null;
        myLogger = null;

        if (myView != null) {
            myView.dispose();
            myView = null;
        }

        super.doDestroy();
    }

    /**
     * Clears the view
     */
    public void clear() {
        myView.clear();
    }

    /**
     * Show the window
     */
    public void showWindow() {

        // Refresh runs before updateGuiState so that the button states are computed from freshly
        // loaded model data.
        refresh();
        myView.updateGuiState();
        myView.showRequest();
    }

    /**
     * @return true if changes applied
     */
    public boolean applyChangesRequest() {

        myLogger.info("Applying DHCP Changes");

        /* first check for validity*/
        boolean isOk = myView.validateChanges(true);

        // Nothing reaches the model or the durable store unless validation passes; on failure the
        // user's edits stay in the view.
        if (isOk) {
            storeChangesToDataModel();
            myParentController.saveModelChanges();
            // Reloading after the save keeps the view in step with the model it has just written.
            refresh();
        }

        return isOk;
    }

    /** cancel user has cancelled ongoing changes */
    public void cancelChangesRequest() {
        // Cancelling throws the edits away by reloading the view from the model; nothing is
        // stored.
        myLogger.info("User cancelled changes");
        // reload data
        refresh();
    }

    /**
     * executed if changes are done in the view
     */
    public void viewEditedNotify() {
        myView.updateGuiState();
    }

    /**
     * @return true if changes are valid; does not apply changes into model nor save changes
     */
    public boolean validateChangesAndShowError() {

        /* first check for validity*/
        return myView.validateChanges(true);
    }

    /**
     * Reloads the view from the model
     */
    public void refresh() {
        myLogger.debug("Ip addresses refresh starting; DhcpAddressesControl");

        // The view is cleared before the model is set again, so rows from the previous load do not
        // linger.
        clear();
        myView.setUsedModel();
        myView.updateGuiState();
    }

    /**
     * Open the help topic in which the addresses are explained
     */
    public void showHelpRequest() {
        myParentController.getMainControl().helpRequested(myView, "TRS_IPAddressesviaDHCP");
    }

    /**
     * Called by the wizard panel when the user moves to next. Shall store the changes done by the
     * user to Ariel domain model.
     */
    public void storeChangesToDataModel() {

        // the RET1 client id configuration is mirrored into the Ret1IpInfo
        List<DhcpConfiguration> conflist = myView.getModifiedDhcpConfigurations();
        for (DhcpConfiguration config : conflist) {
            // Only a client-id configuration whose identifier is exactly "RET1" is mirrored into
            // the DCN model; every other configuration goes only to the DHCP model.
            if ((config instanceof DhcpClientIdConfig)
                    && ((DhcpClientIdConfig) config).getIdentifier().equals("RET1")) {
                IpInfo infoOrig = myDcnModelGroup.findIpInfo("Ret1IpInfo");
                // A deleted RET1 entry whose IpInfo does not exist falls through to the else
                // branch, which creates an IpInfo and copies the address into it.
                if (infoOrig != null && config.isDeleted()) {
                    // Changes are always made on a copy and handed to addChanges, so the stored
                    // IpInfo is never edited in place.
                    IpInfo info = (IpInfo) infoOrig.getCopy();
                    info.delete();
                    myDcnModelGroup.addChanges(info);
                } else {
                    IpInfo info;
                    if (infoOrig == null) {
                        info = myDcnModelGroup.createIpInfo("Ret1IpInfo");
                    } else {
                        info = (IpInfo) infoOrig.getCopy();
                    }

                    info.setPublicIpAddress(((DhcpClientIdConfig) config).getIpAddress());
                    myDcnModelGroup.addChanges(info);
                }
            }
            // Every modified configuration is queued, RET1 included, after its DCN mirror has been
            // handled.
            myDhcpModelGroup.addChanges(config);
        }
    }

    /**
     * Get reserved site addresses to be used by validation algorithm
     *
     * @return list of all reserved ipaddressess
     */
    public List<Long> getReservedSiteAddresses() {
        List<Long> ret = new ArrayList<Long>();

        // Each site IpInfo that exists and has a public address adds one entry, so the list may
        // hold between zero and four addresses.
        IpInfo ipInfo = myDcnModelGroup.findIpInfo("TrsIpInfo");
        if (ipInfo != null && !ipInfo.getPublicIpAddress().isEmpty()) {
            ret.add(ipInfo.getPublicIpAddress().getAddressLong());
        }
        ipInfo = myDcnModelGroup.findIpInfo("BtsIpInfo");
        if (ipInfo != null && !ipInfo.getPublicIpAddress().isEmpty()) {
            ret.add(ipInfo.getPublicIpAddress().getAddressLong());
        }
        ipInfo = myDcnModelGroup.findIpInfo("RncIpInfo");
        if (ipInfo != null && !ipInfo.getPublicIpAddress().isEmpty()) {
            ret.add(ipInfo.getPublicIpAddress().getAddressLong());
        }
        ipInfo = myDcnModelGroup.findIpInfo("MwrIpInfo");
        if (ipInfo != null && !ipInfo.getPublicIpAddress().isEmpty()) {
            ret.add(ipInfo.getPublicIpAddress().getAddressLong());
        }
        return ret;
    }

    /**
     * Get site subnetwork address to be used by validation algorithm
     *
     * @return site subnetwork address
     */
    public Long getSiteSubnetworkAddress() {
        IpInfo ipInfo = myDcnModelGroup.findIpInfo("TrsIpInfo");
        if (ipInfo != null && !ipInfo.getPublicIpAddress().isEmpty() && !ipInfo.getNetmask().isEmpty()) {
            return ipInfo.getPublicIpAddress().getAddressLong() & ipInfo.getNetmask().getNetmaskLong();
        }
        // Returns null, not zero, when TrsIpInfo or its address or netmask is missing, so callers
        // must check for null.
        return null;
    }

    /**
     * Deletes the given DHCP configuration and saves the model.
     *
     * @param config the configuration whose deletion has been requested
     */
    public void deleteDhcpConfigurationRequest(final DhcpConfiguration config) {
        // The deletion is applied to a copy and queued as a change, then saved at once, with no
        // separate apply step.
        DhcpConfiguration configCopy = (DhcpConfiguration) config.getCopy();
        configCopy.delete();
        myDhcpModelGroup.addChanges(configCopy);
        myParentController.saveModelChanges();
    }

}
