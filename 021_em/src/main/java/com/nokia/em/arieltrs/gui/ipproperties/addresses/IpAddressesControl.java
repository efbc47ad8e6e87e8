package com.nokia.em.arieltrs.gui.ipproperties.addresses;

import com.nokia.em.arieltrs.gui.ipproperties.IpPropertiesControlBase;
import com.nokia.em.arieltrs.gui.ipproperties.IpSubviewControl;
import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dhcp.DhcpConfiguration;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnel;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.services.appcomm.PMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 *  Controller for IP addresses.
 *
 */
public class IpAddressesControl extends IpPropertiesControlBase {

    /**
     * Dhcp configurations.
     */
    private DhcpModelGroup myDhcpModelGroup;

    /**
     * Dcn configurations.
     */
    protected DcnModelGroup myDcnModelGroup;

    /** IP addresses masterview.*/
    private IpAddressesView myView;


    /**
     * Asynchronous model object refresh operation, if any.
     */
    protected RefreshOperation myRefreshOperation;

    /** Constructor.
      * @param parentControl get reference to the parent controller
      * @param mainControl Main control
      * @param dhcpModelGroup Ip's dhcp model
      * @param dcnModelGroup Ip's ne model
      */
    public IpAddressesControl(final IpSubviewControl parentControl,
        final EmMainControl mainControl,
        final DhcpModelGroup dhcpModelGroup,
        final DcnModelGroup dcnModelGroup) {
        // The super constructor registers the controller as a status listener on the main
        // controller.
        super(parentControl, mainControl);

        this.myDhcpModelGroup = dhcpModelGroup;
        this.myDcnModelGroup = dcnModelGroup;

        myView = new IpAddressesView(this, myDhcpModelGroup, myDcnModelGroup);
        setView(myView);
        // The controller listens to both groups. doDestroy unregisters from both.
        myDhcpModelGroup.addChangeListener(this);
        myDcnModelGroup.addChangeListener(this);
    }


    /* (none-Javadoc)
     * @see com.nokia.em.bts.trs.gui.main.ControllerBase#doDestroy()
     */
    @Override
    public void doDestroy() {

        // model operation null means that the listener callback is being processed
        // or the object has been destroyed
        myRefreshOperation = null;
        if (myDhcpModelGroup != null) {
            myDhcpModelGroup.removeChangeListener(this);
        }
        myDhcpModelGroup = null;
        if (myDcnModelGroup != null) {
            myDcnModelGroup.removeChangeListener(this);
        }
        myDcnModelGroup = null;

        myView = null;

        super.doDestroy();
    }


    /**
     * Validates changes and shows error messages if something is wrong.
     * @return true if changes are valid, false if error(s) were found
     */
    public boolean validateChangesAndShowError() {
        return myView.validateChanges(true);
    }

    @Override
    public boolean validateChanges() {
        return myView.validateChanges(false);
    }


    /**
     * Associate the model and the view.
     */
    @Override
    public void refresh() {
        myLogger.debug("Ip addresses refresh starting; IpAddressesControl");
        // clear() also resets myModelOperation, so after a refresh the controller no longer counts
        // as busy.
        clear();
        myView.setUsedModel(
            this.myDhcpModelGroup.getDhcpConfigurations(),
            this.myDcnModelGroup.getAllIpInfos());
        // The view has just been reloaded from the model, so there is nothing unsaved left.
        setHasUnsavedChanges(false);
        myView.updateGuiState();
    }

    /**
     * ModelChangeListener implementation.
     * @param event Specifies the change which has been done
     */
    @Override
    public void modelChanged(final ModelChangeEvent event) {

        // Events that arrive during a save are skipped. operationCompleted refreshes once the save
        // is done.
        if (!isActive() || this.hasOngoingOperations()) {
            return;
        }

        if (!(event.getModelGroup() instanceof DhcpModelGroup)
                && !(event.getModelGroup() instanceof DcnModelGroup)) {
            return;
        }

        // Accept the event
        ModelObject modelObject = event.getModelObject();
        // A null model object counts as a change to the whole group and always triggers a refresh.
        if (!this.isModelForThisController(modelObject) && modelObject != null) {

            // not related to this controller
            return;
        }

        // This must run before refresh. Afterwards the view no longer holds the user's edits to
        // detect.
        checkForLoosingData();
        refresh();
    }


    /* (none-Javadoc)
     * @see com.nokia.em.bts.trs.gui.main.ControllerBase
     * #doModificationsExist()
     */
    @Override
    public boolean doModificationsExist() {
        return myView.doModificationsExist();
    }


    @Override
    public boolean isApplyAllowed() {
        return myView.isApplyAllowed();
    }

    /**
     * Removes ControllerBase as progress listener to a particular
     * ModelOperation.
     *
     * @param event Progress event containing a message about operation
     *      completion
     */
    @Override
    public void operationCompleted(final PProgressEvent event) {
        super.operationCompleted(event);

        // The address is only sent out when connected. An empty string is sent if there is no
        // public BTS address.
        if (myMainControl.isConnected()) {

            // Inform btsPlugin about IP configuration changes
            String btsIpAddress = "";
            IpInfo info = myDcnModelGroup.findIpInfo("BtsIpInfo");
            if ((info != null) && (info.getPublicIpAddress() != null)
                    && !(info.getPublicIpAddress().isEmpty())) {
                btsIpAddress = info.getPublicIpAddress().getAddress();
            }

            // This is message type 10 on the "TRS" path, with the BTS public address or "" as
            // payload.
            PMessage msg =
                new PMessage("TRS", 10, btsIpAddress);

            try {
                // A failure to reach the BTS plugin is logged and does not undo the completed
                // save.
                myMainControl.sendCommPathMessage(msg, "BTS");
                Logger.getLogger(this.getClass()).
                    debug("Nofified BTS ip to BTS plugin");
            } catch (Throwable t) {
                Logger.getLogger(this.getClass()).
                    error("IpAddressesControl.operationCompleted: "
                        + "BTS not available", t);
            }
        }
    }


    @Override
    public boolean isModelForThisController(final Object modelObject) {
        return modelObject instanceof DhcpConfiguration
            || modelObject instanceof IpInfo;
    }


    /**
     * Stores changes from the view to the control's data model. The
     * data model is used for saving the changes asynchronously by the
     * modelOperation object.
     *
     * Modified objects are added to the data model change lists only
     * if the modifications differ from the original data in the model.
     */
    @Override
    public void storeChangesToDataModel() {

        // Without modifications, nothing is queued in either model group.
        if (!doModificationsExist()) {
            return;
        }

        // Store Dhcp configurations
        for (DhcpConfiguration dhcpConfiguration
                : myView.getModifiedDhcps()) {
            myDhcpModelGroup.addChanges(dhcpConfiguration);
        }

        // Store IP addresses
        for (IpInfo ipInfoModification : myView.getModifiedDcns()) {
            myDcnModelGroup.addChanges(ipInfoModification);
        }
        // Store IP nename
        IpNe newValue = myView.getModifiedIpNe();
        if (newValue != null) {
            // A null IpNe means the NE name was not changed.
            myDcnModelGroup.addChanges(newValue);
        }
    }


    /**
     * Invoked when user presses "Apply" button.
     * Stores all changes to the model and starts saving them.
     */
    @Override
    public void applyChangesRequest() {
        myLogger.info("Applying changes");
        storeChangesToDataModel();
        myModelOperation = saveModelChanges();
        if (null != myModelOperation) {
            myModelOperation.addProgressListener(this);
        }
    }

    /**
     * Checks whether the main controller is in snapshot mode.
     *
     * @return true if snapshot mode is on
     */
    protected boolean isSnapshotMode() {
        return myMainControl.isSnapshotMode();
    }

    /**
     * Collect ip addresses defined currently as PW Tunnel addresses.
     *
     * @return pw tunnel addresses
     */
    protected List<Long> collectPwTunnelAddresses() {

        List<Long> pwAddrList = new ArrayList<Long>();

        PseudowireModelGroup pseudowireModelGroup =
                myDcnModelGroup.getModelRoot()
                .getModelGroup(PseudowireModelGroup.class);
        // Without a pseudowire group or NE, the result is an empty list, never null.
        if (pseudowireModelGroup != null
                && pseudowireModelGroup.getPseudowireNe() != null) {

            List<PseudowireTunnel> tunnels = pseudowireModelGroup
                    .getPseudowireNe().getPseudowireTunnels();
            for (PseudowireTunnel tunnel : tunnels) {
                // The local and remote addresses are read without null checks, so every tunnel
                // must have both. The next hop is optional.
                pwAddrList.add(tunnel.getLocalIpAddr().getAddressLong());
                pwAddrList.add(tunnel.getRemoteIpAddr().getAddressLong());
                if (tunnel.getNextHopIpAddr() != null) {
                    pwAddrList.add(
                            tunnel.getNextHopIpAddr().getAddressLong());
                }
            }
        }
        return pwAddrList;
    }

    /**
     * @return <code>true</code> if trs's own ip is changable from this master
     * view, <code>false</code> is not
     */
    protected boolean isTrsIpAddrConfigurable() {
        // The TRS address can be edited when the connection is local, or in development mode even
        // when it is remote.
        return !((EmMainControlImpl) myMainControl).isRemotelyConnected()
                || ((EmMainControlImpl) myMainControl).isDevelopmentMode();
    }
}
