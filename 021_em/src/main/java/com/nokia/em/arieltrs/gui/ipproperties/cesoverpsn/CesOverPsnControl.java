/*
 * Controls the CES-over-PSN configuration page by building its view and three child property
 * controllers for the interface, the tunnel and the pseudowire, each created with this controller
 * as parent, then passing each tree selection to the child that findControllerForModel returns.
 * New tunnels and pseudowires are created on a deep copy of the CES interface taken at the last
 * complete refresh, so they exist only in the view until stored. Model and alarm events lead to a
 * refresh that clears the page, reloads the view and then restores the earlier selection by
 * identity or by id. Storing first applies the tree's pending changes and then lets the base class
 * store the children's changes, while validation asks for confirmation before pseudowire deletions
 * and checks tunnel addresses, timeslots and UDP ports.
 */
package com.nokia.em.arieltrs.gui.ipproperties.cesoverpsn;

import com.nokia.em.arieltrs.gui.ipproperties.IpPropertiesControlBase;
import com.nokia.em.arieltrs.gui.ipproperties.IpSubviewControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.alarm.AlarmEntry;
import com.nokia.em.bts.trs.model.alarm.AlarmModelGroup;
import com.nokia.em.bts.trs.model.cesopsn.CesInterface;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroup;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowire;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowireTunnel;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.MutableBoolean;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidator;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.CustomAction;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;

import org.apache.log4j.Logger;

/**
 * The class implements the Controller for CES-over-PSN pseudowires configuration.
 * 
 */
public class CesOverPsnControl extends IpPropertiesControlBase {

    /**
     * Alarm codes that make processAlarmEvent refresh the page; alarms with any other code are
     * ignored.
     */
    private static final int CES_PWT_DOWN_ALARM_CODE = 61070;
    private static final int CES_PW_DOWN_ALARM_CODE = 61071;
    private static final int CES_PW_REMOTE_PACKET_LOSS_ALARM_CODE = 61072;

    private EmMainControl myMainControl; // Reference of the Main Controller
    protected CesOverPsnView myCesView; // Reference of the Main View
    protected CesModelGroup myCesModelGroup; // The model object that is being modified
    /**
     * Deep copy of the model's CES interface taken in refresh; new nodes are created on it. If the
     * model has no interface, the copy from an earlier refresh is kept, or it stays null, which
     * turns the new-node requests into no-ops.
     */
    private CesInterface myCopyCesInterface;
    /**
     * Taken from the main controller's model root, not from the root passed to init; it feeds both
     * alarm events and getMostCriticalAlarmForTheObject.
     */
    private AlarmModelGroup myAlarmModelGroup;

    /**
     * Constructor
     * 
     * @param aParent 
     *      A reference to the parent controller.
     * @param emMainControl
     *      A reference to the main controller.
     * @param cesModelGroup
     *      A reference to the CES model object.
     */
    public CesOverPsnControl(IpSubviewControl aParent, EmMainControl emMainControl,
            CesModelGroup cesModelGroup) {
        // The view is created and set before init runs, so it already exists when init builds the
        // child controllers.
        super(aParent, emMainControl);
        myCesView = new CesOverPsnView(this);
        setView(myCesView);
        // Only the group's model root is used; init looks the CES group up again from that root.
        init(emMainControl, cesModelGroup.getModelRoot());
    }

    /**
     * Constructor
     * 
     * @param emMainControl
     *      A reference to the main controller.
     * @param modelRoot
     *      A reference to the main model.
     */
    public CesOverPsnControl(EmMainControl emMainControl, ModelRoot modelRoot) {
        super(emMainControl);
        myCesView = new CesOverPsnView(this);
        setView(myCesView);
        init(emMainControl, modelRoot);
    }

    /**
     * Method that initializes the controller
     * 
     * @param emMainControl
     *      A reference to the main controller.
     * @param modelRoot
     *      A reference to the main model.
     */
    private void init(EmMainControl emMainControl, ModelRoot modelRoot) {

        myMainControl = emMainControl;
        myCesModelGroup = modelRoot.getModelGroup(CesModelGroup.class);
        myAlarmModelGroup = myMainControl.getModelRoot().getModelGroup(
                AlarmModelGroup.class);

        // In the commissioning wizard no listeners are added, so no model or alarm events reach
        // modelChanged from these groups.
        if (!isInCommissioningWizard()) {
            myAlarmModelGroup.addChangeListener(this);
            myCesModelGroup.addChangeListener(this);
        }

        // The children are not kept in fields; they are created with this controller as parent and
        // are later reached through findControllerForModel.
        new CesInterfacePropControl(this, myCesModelGroup);
        new CesTunnelPropControl(this, myCesModelGroup);
        DcnModelGroup dcnModelGroup = modelRoot
                .getModelGroup(DcnModelGroup.class);
        new CesPwPropControl(this, myMainControl, myCesModelGroup, dcnModelGroup);
    }

    @Override
    public boolean doModificationsExist() {
        // Pending changes are judged only by the view's tree, not by the child controllers.
        return myCesView.doModificationsExist();
    }

    @Override
    public boolean isModelForThisController(Object modelObject) {
        // Returns false for every object, so this controller never claims a model object for
        // itself.
        return false;
    }

    public void setSelectedItem(Object modelObject, Object parent, boolean createMode) {
        // The parent argument is ignored.
        setProperChildControl(modelObject, createMode);
    }

    /**
     * Method that connects the active child controller
     * 
     * @param modelObject
     *            A reference to the object that has been selected
     * @param createMode
     *            A flag indicating if the object will be created
     */
    public void setProperChildControl(Object modelObject, boolean createMode) {
        // With no matching child the selection is ignored, but the Apply button state below is
        // still recomputed. Any child that is found is cast to CesPropBaseControl.
        ControlBase childControl = findControllerForModel(modelObject);
        if (childControl != null) {
            ((CesPropBaseControl) childControl).setModelObject(modelObject);
            ((CesPropBaseControl) childControl).setCreateNew(createMode);
            // An inactive child has its properties view placed in the main view and becomes the
            // active child. An already active child only refreshes with the new object, so moving
            // between two pseudowires reuses the panel already shown.
            if (childControl.isActive() == false) {
                myCesView.setPropertyView(childControl.getPropertiesView());
                setActiveChildControl(childControl);
            } else {
                childControl.refresh();
            }
        }
        // update change applying status
        setApplyButtonEnabled(isApplyAllowed());
    }

    @Override
    public void refresh() {
        // The selection is captured before clear() so that it can be restored once the view is
        // rebuilt.
        Object selectedItem = storeLastSelection();
        clear();
        // While the group is incomplete the page stays cleared and the unsaved-changes flag is
        // left unchanged.
        if (myCesModelGroup.isComplete()) { // Check if all the Model Objects have been retrieved
            if (myCesModelGroup.getCesInterface() != null) {
                myCopyCesInterface = (CesInterface) myCesModelGroup.getCesInterface()
                        .getDeepCopy();
            }
            myCesView.setUsedModel(myCesModelGroup);

            // Refresh the base controller
            super.refresh();
            // The selection is restored after the base refresh. restoreLastSelection falls back to
            // matching by id when the old object is no longer in the reloaded lists.
            restoreLastSelection(selectedItem);
            setHasUnsavedChanges(false); // Set the flag to default to false
        }
    }

    @Override
    public void notifyObjectChangeRequest(Object object, boolean hasChanges) {
        myCesView.setNodeChanged(object, hasChanges);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void storeChangesToDataModel() {
        // Tree changes are applied before the base class stores the child controllers' changes.
        storeMainViewChangesToDataModel();
        super.storeChangesToDataModel();
    }

    private void storeMainViewChangesToDataModel() {
        // Each object in the view's tree changes is deleted and then handed to the group as a
        // change, so this list is treated as a list of removals.
        List<ModelObject> modelObjects = myCesView.getTreeModelChanges();
        for (ModelObject modelObject : modelObjects) {
            modelObject.delete();
            myCesModelGroup.addChanges(modelObject);
        }
    }

    /**
     * Method that processes the received Alarm event.
     * 
     * @param alarmEntry
     *      The alarm event
     */

    private void processAlarmEvent(AlarmEntry alarmEntry) {
        // A null entry, which the unchecked cast in modelChanged allows, is ignored.
        if (null == alarmEntry) {
            return;
        }
        long alarmCode = alarmEntry.getCode();

        if (alarmCode == CES_PWT_DOWN_ALARM_CODE || alarmCode == CES_PW_DOWN_ALARM_CODE
                || alarmCode == CES_PW_REMOTE_PACKET_LOSS_ALARM_CODE) {

            // Any Throwable from refresh, errors included, is logged and not rethrown to the code
            // that delivered the event.
            try {
                if (null == myModelOperation) {
                    // Refresh only when no model operation is running
                    refresh(); // Refresh the data
                }
            } catch (Throwable t) {
                Logger logger = Logger.getLogger(getClass());
                logger.error("Refresh operation of Sync-model failed!", t);
            }
        }
    }

    public void updatePwNodeName(ModelObject modelObject) {
        myCesView.updatePwNodeName(modelObject);
    }

    protected void newTunnelRequest() {

        // Does nothing until a refresh has copied a CES interface.
        if (myCopyCesInterface != null) {
            CesPseudowireTunnel newTunnel = myCopyCesInterface.createPseudowireTunnel();
            createNewNode(newTunnel);
        }
    }

    protected void deleteRequest() {
    }

    private void createNewNode(ModelObject newNode) {

        // Actions are switched off while the new node is selected, and setProperChildControl is
        // then called directly in create mode, so the selection is handled once and with the
        // create flag set.
        myCesView.addNewItem(newNode);
        myCesView.setProcessActions(false);
        myCesView.setSelectedTreeNode(newNode);
        myCesView.setProcessActions(true);
        setProperChildControl(newNode, true);
        updateChildrenHasChangesState();
        if (getActiveChildControl() instanceof CesPropBaseControl) {
            ((CesPropBaseControl) getActiveChildControl()).focusDefaultComponent();
        }
        updateGuiState();
        // Marks the new node as changed in the view, which tree-based checks such as
        // doModificationsExist rely on.
        notifyObjectChangeRequest(newNode, true);
        setApplyButtonEnabled(isApplyAllowed());
    }

    protected void newPseudowireRequest() {

        // Pseudowires always go under the first tunnel of the copy, and only when the copy has at
        // least one tunnel.
        if (myCopyCesInterface != null && myCopyCesInterface.getCesPseudowireTunnels() != null
                && myCopyCesInterface.getCesPseudowireTunnels().size() > 0) {
            CesPseudowireTunnel pseudowireTunnel = myCopyCesInterface
                    .getCesPseudowireTunnels().get(0);
            // The view's frames-per-packet check on that tunnel must pass before a pseudowire is
            // created; otherwise nothing is added.
            if (myCesView.checkNumberOfFramesPerPacket(pseudowireTunnel) == true) {
                CesPseudowire newPw = pseudowireTunnel.createCesPseudowire();
                createNewNode(newPw);
            }
        }
    }

    @SuppressWarnings("unchecked")
    protected void restoreLastSelection(Object selectedItem) {

        Object itemToRestore = null;
        if (selectedItem instanceof CesPseudowire) {
            List<CesPseudowireTunnel> tunnelList = myCesModelGroup.getCesInterface()
                    .getCesPseudowireTunnels();
            // With no tunnels itemToRestore stays null, and the interface node is selected below.
            if (tunnelList.size() > 0) {
                List<CesPseudowire> pseudowires = tunnelList.get(0).getCesPseudowires();
                int index = pseudowires.indexOf(selectedItem);
                // indexOf uses equals, so an equal object in the reloaded list is used directly.
                // Otherwise ids are compared: for a selected id of 5 and reloaded ids 3, 5, 7 the
                // loop stops at 5, and for a selected id of 9 it ends on 7.
                if (index == -1) {
                    // Match by id; falls back to the last pseudowire when none matches
                    for (CesPseudowire oldPseudowire : pseudowires) {
                        itemToRestore = oldPseudowire;
                        if (oldPseudowire.getCesPwId() == ((CesPseudowire) selectedItem)
                                .getCesPwId()) {
                            break;
                        }
                    }
                } else {
                    itemToRestore = pseudowires.get(index);
                }
            }
        } else if (selectedItem instanceof CesPseudowireTunnel) {
            List<CesPseudowireTunnel> tunnelList = myCesModelGroup.getCesInterface()
                    .getCesPseudowireTunnels();
            // Tunnels are matched by id only, with the same rule: the tunnel with the same id,
            // otherwise the last tunnel. An empty list leaves null.
            for (CesPseudowireTunnel oldTunnel : tunnelList) {
                itemToRestore = oldTunnel;
                if (oldTunnel.getCesPwtId() == ((CesPseudowireTunnel) selectedItem)
                        .getCesPwtId()) {
                    break;
                }
            }
        }

        // A null selection, an object of another kind, or no candidates falls back to the CES
        // interface node.
        if (itemToRestore == null) {
            itemToRestore = myCesModelGroup.getCesInterface();
        }
        myCesView.setSelectedTreeNode(itemToRestore);
    }

    private Object storeLastSelection() {
        // Returns null when there is no active child or the active child is not a CES property
        // controller.
        if (getActiveChildControl() instanceof CesPropBaseControl) {
            return ((CesPropBaseControl) getActiveChildControl()).getModelObject();
        }
        return null;
    }

    @Override
    public void modelChanged(ModelChangeEvent modelChangeEvent) {
        // --- Skip processing of the event, when the object is not active.
        if ((isActive() == false) || (hasOngoingOperations() == true)
                || (isInCommissioningWizard() == true)) {
            return;
        }

        ModelGroup modelGroup = modelChangeEvent.getModelGroup();
        ModelObject modelObject = modelChangeEvent.getModelObject();

        if (modelGroup instanceof AlarmModelGroup) {
            // The alarm group's event object is cast to AlarmEntry without a check.
            processAlarmEvent((AlarmEntry) modelChangeEvent.getModelObject());
        } else if ((modelGroup instanceof CesModelGroup)
                || (modelObject instanceof CesPseudowireTunnel)
                || (modelObject instanceof CesInterface)
                || (modelObject instanceof CesPseudowire)) {
            // At this point we know that the information was changed
            checkForLoosingData();
            // Refresh runs only after the base class data-loss check, and it replaces the view
            // content with the reloaded model.
            refresh(); // Refresh the data
        }
    }

    @Override
    public boolean isApplyAllowed() {
        // Apply is decided only by the active child; with no active child it is always false.
        if (getActiveChildControl() != null) {
            return getActiveChildControl().isApplyAllowed();
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    protected boolean hasEtheIntfInuse() {

        // Returns true at the first Ethernet interface that is in use; returns false when none is
        // in use or when there is no CES group.
        if (myCesModelGroup != null) {
            HwModelGroup hwModelGroup = myCesModelGroup.getModelRoot()
                    .getModelGroup(HwModelGroup.class);
            List<Interface> interfaces = hwModelGroup.getInterfaces();
            for (Interface ethInterface : interfaces) {
                if ((ethInterface instanceof EthernetInterface)
                        && (ethInterface.isInUse() == true)) {
                    return true;
                }
            }
        }

        return false;
    }

    @SuppressWarnings("unchecked")
    protected boolean isFtfbUnit() {
        // Returns true at the first non-null unit whose actual type is 19 or 22, and false
        // otherwise.
        if (myCesModelGroup != null) {
            HwModelGroup hwModelGroup = myCesModelGroup.getModelRoot()
                    .getModelGroup(HwModelGroup.class);
            List<Unit> units = hwModelGroup.getUnits();
            for (Unit unit : units) {
                if (unit != null) {
                    int unitType = unit.getActualType();
                    if (19 == unitType || 22 == unitType) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true without asking when the permanent state is not 3, when no pseudowire is among
     * the tree changes, or in the wizard.
     */
    private boolean isUserConfirmed() {
        // Ask for confirmation only in permanent state 3 when pseudowires are deleted
        if ((this.myMainControl.getPermanentState() == 3)
                && (isDeletingPw()) && !isInCommissioningWizard()) {

            // Retrieve the proper ResourceBundle in order to translate the
            // Strings
            ResourceBundle bundle = I18n.getI18n().getBundle(getClass());

            // Create a new message and show it in a dialog
            final MutableBoolean userChoice = new MutableBoolean();

            // add delete and cancel actions
            Action[] actions = { 
                    new CustomAction("DeleteAction", bundle,
                            new ActionListener() {
                                public void actionPerformed(ActionEvent e) {
                                    // Only the Delete action sets the flag. Cancel, or leaving the
                                    // message without choosing, keeps it false and the method
                                    // returns false.
                                    userChoice.set(true);
                                }
                            }),
                    new CustomAction("CancelAction", bundle) };

            PAppMessage msg = new PAppMessage(bundle
                    .getString("CesOverPsnView.CesOverPsnConfirmTitle_Text"), bundle
                    .getString("CesOverPsnView.DeletePwConfirmHeading_Text"), bundle
                    .getString("CesOverPsnView.DeletePwConfirmMessage_Text"),
                    PAppMessage.MessageLevel.INFO, actions);

            GuiHelper.showMessage(myMainControl, msg);

            // Check if the user clicked DELETE button
            if (userChoice.get() != true) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private boolean isDeletingPw() {
        // True when at least one pseudowire is among the view's tree changes, the same list that
        // storeMainViewChangesToDataModel deletes; tunnels in that list do not count.
        boolean isDeleting = false;

        List<ModelObject> modelObjects = myCesView.getTreeModelChanges();
        for (ModelObject modelObject : modelObjects) {
            if (modelObject instanceof CesPseudowire) {
                isDeleting = true;
                break;
            }
        }
        return isDeleting;
    }

    /**
     * Validates the data entered in view. The is called by the Main Controller that passes the
     * result to the view so that it can show the error stack.
     * 
     * @return True when the data is validated , otherwise false.
     */
    public boolean validateChangesAndShowError() {
        // Only the deletion confirmation is checked here; addresses, timeslots and ports are
        // checked in validateCesPseudowireProperties.
        return isUserConfirmed();
    }

    @SuppressWarnings("unchecked")
    public boolean validateCesPseudowireProperties() {
        // Validation fails when there is no CES interface, but an interface with no tunnels
        // passes.
        if (myCesModelGroup.getCesInterface() != null) {

            // The double cast turns the raw list into a typed one with no runtime check of its
            // elements.
            for (CesPseudowireTunnel cesTunnel : (List<CesPseudowireTunnel>) (List) myCesModelGroup
                    .getCesInterface().getCesPseudowireTunnels()) {

                // Validate the tunnel destination address
                IpAddressValidator validator = IpAddressValidatorFactory
                        .getValidator(myCesModelGroup.getModelRoot());
                // The validator is cleared before each tunnel so that results from an earlier
                // tunnel do not carry over.
                validator.clear();
                if (!validator.validate(AddressType.CES_PW_TUNNEL_DESTINATION, cesTunnel, false)
                        .isSuccessful()) {
                    // On failure the tunnel is selected with actions off, its controller is
                    // activated, and its view is told to show the errors. Validation stops at the
                    // first failing object.
                    myCesView.setProcessActions(false);
                    myCesView.setSelectedTreeNode(cesTunnel);
                    myCesView.setProcessActions(true);
                    setProperChildControl(cesTunnel, false);
                    CesTunnelPropView tunnelView = (CesTunnelPropView) findControllerForModel(
                            cesTunnel).getView();
                    tunnelView.validateModifiedData(true);
                    return false;
                }

                for (int idx = 0; idx < cesTunnel.getCesPseudowires().size(); idx++) {
                    CesPseudowire pw = cesTunnel.getCesPseudowires().get(idx);

                    // A pseudowire fails when it has duplicated timeslots or shares its remote UDP
                    // port with a later pseudowire in the same tunnel. For ports 5000, 5001, 5000
                    // the first pseudowire fails against the third; comparing only later
                    // pseudowires still covers every pair once.
                    boolean isOk = pw.getDuplicatedTimeslots().isEmpty();
                    for (int idy = idx + 1; idy < cesTunnel.getCesPseudowires().size(); idy++) {
                        CesPseudowire speculatedPseudowire = cesTunnel
                                .getCesPseudowires().get(idy);
                        isOk = isOk
                                && (pw.getRemoteUdpPort() != speculatedPseudowire
                                        .getRemoteUdpPort());
                    }
                    if (!isOk) {
                        // As with tunnels, the failing pseudowire is selected and activated, and
                        // its view shows the errors.
                        myCesView.setProcessActions(false);
                        myCesView.setSelectedTreeNode(pw);
                        myCesView.setProcessActions(true);
                        setProperChildControl(pw, false);
                        CesPwPropView pwView = (CesPwPropView) findControllerForModel(pw)
                                .getView();
                        pwView.validateChanges(true);
                        return isOk;
                    }
                }
            }
        } else {
            return false;
        }

        return true;
    }

    @Override
    public boolean isTreeActionAllowed() {
        // In the wizard tree actions are always allowed; otherwise they are allowed only when
        // nothing is unsaved.
        if (isInCommissioningWizard()) {
            return true;
        } else {
            return !hasUnsavedChanges();
        }
    }

    /**
     * Will look at active alarms of this object and determine the one with the highest level of
     * criticality.
     * 
     * @param modelObject
     *            The model object that will be checked for the highest criticality alarm of active
     *            alarms.
     * @return The AlarmEntry of the most critical alarm out of all active alarms on this modelObject
     *         or if no alarms are active <b>null</b> will be returned.
     */
    @SuppressWarnings("unchecked")
    protected AlarmEntry getMostCriticalAlarmForTheObject(ModelObject modelObject) {
        // Starting at severity 0 means entries with severity 0 or below are never chosen, and on a
        // tie the first entry in list order wins. For severities 2, 4, 4 the first entry with 4 is
        // returned.
        AlarmEntry worstAlarm = null;
        int worstSeverity = 0;

        List<AlarmEntry> activeAlarmList = myAlarmModelGroup.getActiveAlarmsBySource(modelObject);
        for (AlarmEntry entry : activeAlarmList) {
            if (entry.getSeverity() > worstSeverity) {
                worstSeverity = entry.getSeverity();
                worstAlarm = entry;
            }
        }
        return worstAlarm;
    }

}
