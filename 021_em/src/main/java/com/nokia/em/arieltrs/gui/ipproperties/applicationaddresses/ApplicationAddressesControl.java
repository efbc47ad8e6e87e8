package com.nokia.em.arieltrs.gui.ipproperties.applicationaddresses;

import com.nokia.em.arieltrs.gui.ipproperties.IpPropertiesControlBase;
import com.nokia.em.arieltrs.gui.ipproperties.IpSubviewControl;
import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidator;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidatorFactory;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationResult;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 *
 *         Control in the example MVC framework for Ariel TRS.
 *
 *         Handles the application addresses properties MVC.
 */
public class ApplicationAddressesControl extends IpPropertiesControlBase {
    /**
     * Helper class for internal usage: Member of ApplicationAddressesControl.
     *
     * Holds the data for a single address interface.
     */
    protected final class IpInterfaceAddress {
        /** The actual address. */
        private final IpAddress myAddress;

        /** The name on the GUI. */
        private final String myName;

        /**
         * Constructor.
         *
         * @param address The actual address.
         * @param name The name on the GUI.
         */
        public IpInterfaceAddress(IpAddress address, String name) {
            myAddress = address;
            myName = name;
        }

        /**
         *
         * @return The actual address.
         */
        public IpAddress getAddress() {
            return myAddress;
        }

        /**
         *
         * @return The name on the GUI.
         */
        public String getName() {
            return myName;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String toString() {
            // Example: an address followed by a space and the GUI name.
            return MessageFormat.format("{0} {1}", myAddress, myName);
        }
    }

    /**
     * Helper class for internal usage: Member of ApplicationAddressesControl.
     *
     * Holds the data for a single application address: both the external interface, and all internal IP addresses that
     * are associated with it.
     */
    protected static final class ApplicationAddress {
        /** The IP info ID (resource key). */
        private final String myId;

        /** The name that to present on the GUI. */
        private final String myName;

        /** The internal IP addresses that are associated with the external IP address. */
        private final List<IpInterfaceAddress> myIpInterfaceAddresses = new ArrayList<IpInterfaceAddress>(10);

        /** The original data model IP info object (can be newly created). */
        private final IpInfo myOriginal;

        /** The copy of the data model IP info object that is used in the UI to make the changes on. */
        private final IpInfo myCopy;

        /**
         * Constructor.
         *
         * @param id The ID (resource key) of the external IP interface. It is used to identify it in data model and to
         *            map with the GUI text.
         * @param name The name on the GUI.
         * @param dcnModelGroup The data model group.
         */
        protected ApplicationAddress(String id, String name, DcnModelGroup dcnModelGroup) {
            myId = id;
            myName = name;

            IpInfo existingIpInfo = dcnModelGroup.findIpInfo(id);
            // Both branches give an object owned by this entry: a new IP info when the data model
            // has none for the ID, otherwise a copy, so edits never reach the data model until
            // they are stored.
            myOriginal = (existingIpInfo == null) ? dcnModelGroup.createIpInfo(id) : (IpInfo) existingIpInfo.getCopy();
            // A second copy is what the UI edits; isModified compares it against the first, so the
            // two must not be the same object.
            myCopy = (IpInfo) myOriginal.getCopy();
        }

        /**
         * Adds a single internal IP address that is associated with the external IP address.
         *
         * @param ipInterfaceAddress The address to add.
         */
        public void addIpInterfaceAddress(IpInterfaceAddress ipInterfaceAddress) {
            myIpInterfaceAddresses.add(ipInterfaceAddress);
        }

        /**
         * Adds a list of internal IP addresses that are associated with the external IP address.
         *
         * @param ipInterfaceAddresses List of the addresses.
         */
        public void addIpInterfaceAddresses(List<IpInterfaceAddress> ipInterfaceAddresses) {
            myIpInterfaceAddresses.addAll(ipInterfaceAddresses);
        }

        /**
         * Gets the external IP address.
         *
         * @return The external IP address of the UI's copy.
         */
        public IpAddress getAddress() {
            return myCopy.getPublicIpAddress();
        }

        /**
         * Gets the IP info ID.
         *
         * @return The IP info ID (resource key).
         */
        public String getId() {
            return myId;
        }

        /**
         * @return The internal IP addresses that are associated with the external IP address.
         */
        public List<IpInterfaceAddress> getIpInterfaceAddresses() {
            return myIpInterfaceAddresses;
        }

        /**
         *
         * @return The name that to present on the GUI.
         */
        public String getName() {
            return myName;
        }

        /**
         * Are the modifications made on the UI?
         *
         * @return True if the data model object differs from the UI's copy, false if not.
         */
        public boolean isModified() {
            // True when the UI copy differs from the data model object or the newly created one.
            return myOriginal.isModified(myCopy);
        }

        /**
         * Changes the external IP address.
         *
         * @param address The new external IP address.
         */
        public void setAddress(IpAddress address) {
            // Only the UI copy changes; the data model is updated when storeChangesToDataModel
            // adds the copy.
            myCopy.setPublicIpAddress(address);
        }

        /**
         *
         * @return IP info copy object.
         */
        protected IpInfo getCopyIpInfo() {
            return myCopy;
        }
    }

    /** ID (Resource key values) of the associated IP info objects. */
    private final String[] myApplicationAddressIpInfoIds;

    /** Names on the GUI. */
    private final String[] myApplicationAddressNames;

    /** The view. */
    private final ApplicationAddressesView myApplicationView;

    /** The data model group. */
    private final DcnModelGroup myDcn;

    /** The current UI model. */
    private final List<ApplicationAddress> myUiModel = new ArrayList<ApplicationAddress>(10);

    /**
     * Constructor.
     *
     * This type of constructor is used, when the control is used as "main level" control. So it will have no parent
     * control.
     *
     * @param emMainControl Reference to em-main.
     * @param model The model.
     */
    public ApplicationAddressesControl(EmMainControl emMainControl, ModelRoot model) {
        super(emMainControl);
        myDcn = model.getModelGroup(DcnModelGroup.class);
        myApplicationView = new ApplicationAddressesView(this);
        setView(myApplicationView);
        // Both arrays are built after setView and depend on the main control, so they are read
        // only from refresh and validation, never from the superclass constructor.
        myApplicationAddressIpInfoIds = initIpInfoIds();
        myApplicationAddressNames = initNames();
    }

    /**
     * Constructor.
     *
     * This type of constructor is used, when the control is used as "sub level" control. So it will have a parent
     * control.
     *
     * @param parentControl Reference to parent control.
     * @param emMainControl The Em main control.
     * @param model The model.
     */
    public ApplicationAddressesControl(IpSubviewControl parentControl, EmMainControl emMainControl, ModelRoot model) {
        super(parentControl, emMainControl);
        myDcn = model.getModelGroup(DcnModelGroup.class);
        // Only the sub level constructor registers for data model changes; doDestroy removes the
        // listener in both cases.
        myDcn.addChangeListener(this);
        myApplicationView = new ApplicationAddressesView(this);
        setView(myApplicationView);
        myApplicationAddressIpInfoIds = initIpInfoIds();
        myApplicationAddressNames = initNames();
    }

    /**
     * Clears the view and the UI model.
     */
    @Override
    public void clear() {
        super.clear();
        myUiModel.clear();
    }

    /**
     * Removes the change listener, clears the UI model and destroys the control.
     */
    @Override
    public void doDestroy() {
        // The listener is removed before clearing, so a late change event cannot refresh a control
        // that is being destroyed.
        myDcn.removeChangeListener(this);
        myUiModel.clear();
        super.doDestroy();
    }

    /**
     * @return True, when modifications done by the user exist, false otherwise.
     */
    @Override
    public boolean doModificationsExist() {
        return myApplicationView.doModificationsExist();
    }

    /**
     * @return Is apply operation allowed in the current situation
     */
    @Override
    public boolean isApplyAllowed() {
        return myApplicationView.isApplyAllowed();
    }

    /**
     * Checks if the model object is handled by this control.
     *
     * @param model The model object from the change event.
     * @return True if this control is relevant to the model change, false if not.
     */
    @Override
    public boolean isModelForThisController(Object model) {
        return model instanceof IpInfo || model instanceof EthernetDcnIface;
    }

    /**
     * Called on change of the data model.
     */
    @Override
    public void modelChanged(ModelChangeEvent evt) {
        // Change events are ignored while inactive or while an operation is running; the view is
        // then brought up to date only by a later refresh.
        if (isActive()) {
            if (!hasOngoingOperations()) {
                ModelObject model = evt.getModelObject();

                // A null model object is treated as a change that may affect everything, so it
                // also triggers a refresh.
                if (model == null || isModelForThisController(model)) {
                    // Checked before refresh, because refresh rebuilds the UI model from the data
                    // model and drops unsaved edits.
                    checkForLoosingData();
                    refresh();
                }
            }
        }
    }

    /**
     * Initializes the view and UI model of the control to match the data model.
     */
    @Override
    public void refresh() {
        // Rebuilds from scratch; without clearing, each refresh would append another set of
        // application addresses to the UI model.
        clear();
        ResourceBundle bundle = I18n.getI18n().getBundle(getClass());

        //
        // Create the BTS sub-net address.
        //
        IpInterfaceAddress btsSubnetAddress = null;

        if (getMainControl().isLnProduct()) {
            // For LN create the address if exists.
            IpInfo publicIpInfo = myDcn.findIpInfo("BtsSubnetIpInfo");
            // A missing IP info and an empty public address both mean no BTS subnet entry; on
            // non-LN products it is never added.
            if (publicIpInfo != null && !publicIpInfo.getPublicIpAddress().isEmpty()) {
                btsSubnetAddress =
                    new IpInterfaceAddress(publicIpInfo.getPublicIpAddress(), bundle
                        .getString("ApplicationAddressesView.BtsSubnetName_Text"));
            }
        }

        //
        // Create all IP interfaces addresses.
        //
        List<EthernetDcnIface> ethIfs = (List<EthernetDcnIface>) (List) myDcn.getEthernetDcnIfaces();
        List<IpInterfaceAddress> ipInterfaceAddresses = new ArrayList<IpInterfaceAddress>(7);

        for (EthernetDcnIface ethIf : ethIfs) {
            // Interfaces without a public address are left out, so the list can be empty and then
            // no internal address is offered.
            if (!ethIf.getPublicIpAddr().isEmpty()) {
                ipInterfaceAddresses.add(new IpInterfaceAddress(ethIf.getPublicIpAddr(),
                    GuiModelHelper.ethernetDcnInterfaceToGuiText(bundle, ethIf, true)));
            }
        }

        //
        // Get the public IP infos.
        //
        for (int ii = 0; ii < myApplicationAddressIpInfoIds.length; ii++) {
            ApplicationAddress applicationAddress = new ApplicationAddress(myApplicationAddressIpInfoIds[ii],
                myApplicationAddressNames[ii], myDcn);

            // The same interface address objects are shared by every application address and also
            // handed to the view.
            applicationAddress.addIpInterfaceAddresses(ipInterfaceAddresses);

            // Appended after the shared interface list, so only the management plane row offers
            // the BTS subnet address, and only when the refresh found one; the identity comparison
            // matches because the ID array holds the same literal.
            if (btsSubnetAddress != null && "BtsMplaneIpInfo" == myApplicationAddressIpInfoIds[ii]) {
                applicationAddress.addIpInterfaceAddress(btsSubnetAddress);
            }

            myUiModel.add(applicationAddress);
        }

        // The view is given the shared interface list separately from the UI model.
        myApplicationView.setUsedModel(myUiModel, ipInterfaceAddresses);

        // A freshly loaded model has nothing unsaved; this is cleared only after the view has been
        // given the new model.
        setHasUnsavedChanges(false);
        updateGuiState();
    }

    /**
     * Saves the pending changes temporarily to the data model.
     */
    @Override
    public void storeChangesToDataModel() {
        super.storeChangesToDataModel();

        // Only entries whose copy differs from the original are pushed, so untouched addresses add
        // no changes to the data model.
        for (ApplicationAddress applicationAddress : myUiModel) {
            if (applicationAddress.isModified()) {
                myDcn.addChanges(applicationAddress.getCopyIpInfo());
            }
        }
    }

    @Override
    public boolean validateChanges() {
        // The silent variant only reports the outcome; validateChangesAndShowError also shows the
        // first failing result in the view.
        return validateChanges(false);
    }

    public boolean validateChangesAndShowError() {
        return validateChanges(true);
    }

    /**
     * Initializes the ID's for constructing the model.
     *
     * @return The list of IPInfo ID values that are related to Application address IPs.
     */
    private String[] initIpInfoIds() {
        // LN products get four application addresses with a single user plane and no CES over PSN;
        // other products get six.
        return getMainControl().isLnProduct()
            ? new String[] { "UserPlane1IpInfo", "ControlPlaneIpInfo",
            "BtsMplaneIpInfo", "SynchronizationPlaneIpInfo" }
            : new String[] { "UserPlane1IpInfo", "UserPlane2IpInfo",
                "ControlPlaneIpInfo", "BtsMplaneIpInfo",
                "SynchronizationPlaneIpInfo", "CesOverPsnIpInfo", };
    }

    /**
     * Initializes the names on the view, with the same array index as the ID's in initIpInfoIds.
     *
     * @return The resource keys of the names on the view.
     */
    private String[] initNames() {
        // Must stay the same length and order as initIpInfoIds, since refresh pairs the two arrays
        // by index; for example index 2 is the control plane on LN and the user plane 2 at index 1
        // is skipped.
        return getMainControl().isLnProduct()
            ? new String[] { "ApplicationAddressesView.OnlyOneUserPlane", "ApplicationAddressesView.ControlPlane",
            "ApplicationAddressesView.ManagementPlane", "ApplicationAddressesView.SynchronizationPlane" }
            : new String[] { "ApplicationAddressesView.UserPlane1", "ApplicationAddressesView.UserPlane2",
            "ApplicationAddressesView.ControlPlane", "ApplicationAddressesView.ManagementPlane",
            "ApplicationAddressesView.SynchronizationPlane", "ApplicationAddressesView.CesOverPsnPlane" };
    }

    /**
     * Maps the IP info ID's (ResourceBundle key values) to address types defined in the application address validator.
     *
     * @param ipInfoId The ID.
     * @return The address type.
     */
    private AddressType mapIpInfoId(final String ipInfoId) {
        if ("BtsMplaneIpInfo".equals(ipInfoId)) {
            return AddressType.BTSMPLANE_IP;
        } else if ("CesOverPsnIpInfo".equals(ipInfoId)) {
            return AddressType.CESOPSN_PLANE;
        } else if ("ControlPlaneIpInfo".equals(ipInfoId)) {
            return AddressType.CONTROL_PLANE;
        } else if ("SynchronizationPlaneIpInfo".equals(ipInfoId)) {
            return AddressType.SYNCHRONIZATION_PLANE;
        } else if ("UserPlane1IpInfo".equals(ipInfoId)) {
            return AddressType.USER_PLANE_1;
        } else if ("UserPlane2IpInfo".equals(ipInfoId)) {
            return AddressType.USER_PLANE_2;
        } else {
            // Every ID from initIpInfoIds must appear here; an ID added there without a branch
            // here makes validation throw for both product variants.
            throw new IllegalArgumentException(
                "IP info ID to IP validator address type mapping missing for \"" + ipInfoId + "\"");
        }
    }

    /**
     * Validates all the application addresses with the global IP address validator.
     *
     * @param showGlobalError Show global error after validation.
     * @return true if all changes in direct application and global validation were valid
     */
    private boolean validateChanges(boolean showGlobalError) {
        IpAddressValidator ipValidator = IpAddressValidatorFactory.getValidator(myDcn);

        //
        // Initialize the validator.
        //
        for (ApplicationAddress applicationAddress : myUiModel) {
            // Every address type is initialized before any validate call, so validation sees all
            // application addresses of the model, not only those validated so far.
            ipValidator.initialize(mapIpInfoId(applicationAddress.getId()));
        }

        //
        // Validate all application address interfaces.
        //
        for (ApplicationAddress applicationAddress : myUiModel) {
            ValidationResult result =
                ipValidator.validate(mapIpInfoId(applicationAddress.getId()), applicationAddress.getCopyIpInfo(), true);
            if (!result.isSuccessful()) {
                if (showGlobalError) {
                    myApplicationView.showValidationResult(applicationAddress, result);
                }
                return false;
            }
        }

        //
        // Ok, validation was successful.
        //
        return true;
    }
}
