package com.nokia.em.arieltrs.gui.atmproperties.aoe;

import com.nokia.em.arieltrs.gui.atmproperties.AtmSubviewControl;
import com.nokia.em.bts.trs.gui.main.TreeParentControlBase;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelChangeListener;
import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.alarm.AlarmEntry;
import com.nokia.em.bts.trs.model.alarm.AlarmModelGroup;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.pw.Pseudowire;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireNe;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnel;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnelIp;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.gui.common.CustomAction;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.Action;
import javax.swing.JFrame;

/**
 * ATM over Ethernet TreeParentController specialization
 */
public class AtmOverEthernetControl extends TreeParentControlBase implements ModelChangeListener, PProgressListener,
		PropertyChangeListener {

	protected static final int ALARM_SEVERITY_NONE = -1;

	protected EmMainControl myMainControl;

	protected AtmSubviewControl myAtmSubViewControl;

	protected PseudowireModelGroup myPwModelGroup;

	protected HwModelGroup myHwModelGroup;

	protected AlarmModelGroup myAlarmModelGroup;

	protected AtmOverEthernetView myAoeView;

	private ModelOperation myModelOperation;

	protected PseudowireNe myPseudowireNe;

	private String myDeletePwTitleText;

	private String myDeletePwHeadingText;

	private String myDeletePwMessageText;

	private Action[] myDeletePwActions;

	protected boolean myDoDeletePw;

	/**
	 * Constructor
	 * 
	 * @param parent - parent controller (must be ATM subview controller)
	 * @param mainControl - main controller
	 * @param pwModelGroup - pseudowire model
	 * @param hwModelGroup - Hardware model
	 * @param atmModelGroup - ATM model
	 */
	public AtmOverEthernetControl(AtmSubviewControl parent, EmMainControl mainControl,
			PseudowireModelGroup pwModelGroup, HwModelGroup hwModelGroup, AtmModelGroup atmModelGroup) {
		super(parent);

		myAtmSubViewControl = parent;
		myMainControl = mainControl;
		myPwModelGroup = pwModelGroup;
		myPwModelGroup.addChangeListener(this);

		myHwModelGroup = hwModelGroup;

		// The alarm group is found from the model root in both constructors and listened to only in
		// this one; the parentless constructor registers no model listeners.
		myAlarmModelGroup = mainControl.getModelRoot().getModelGroup(AlarmModelGroup.class);
		myAlarmModelGroup.addChangeListener(this);

		// create and set own view
		myAoeView = new AtmOverEthernetView(this);
		setView(myAoeView);

		new PseudowireNePropertyControl(this, pwModelGroup);
		new PseudowireTunnelPropertyControl(this, pwModelGroup, hwModelGroup, atmModelGroup);
		new PseudowirePropertyControl(this, pwModelGroup);

		myMainControl.addStatusListener(this);

		init();
	}

	/**
	 * Constructor without parent controller
	 * 
	 * @param mainControl - main controller
	 * @param pwModelGroup - pseudowire model
	 * @param hwModelGroup - Hardware model
	 * @param atmModelGroup - ATM model
	 */
	public AtmOverEthernetControl(EmMainControl mainControl, PseudowireModelGroup pwModelGroup,
			HwModelGroup hwModelGroup, AtmModelGroup atmModelGroup) {
		// No parent control is set here, so showHelpRequest and isControllerActive cannot rely on
		// an ATM subview controller.
		super();

		myMainControl = mainControl;
		myPwModelGroup = pwModelGroup;
		myHwModelGroup = hwModelGroup;
		myAlarmModelGroup = mainControl.getModelRoot().getModelGroup(AlarmModelGroup.class);

		// create and set own view
		myAoeView = new AtmOverEthernetView(this);
		setView(myAoeView);

		new PseudowireNePropertyControl(this, pwModelGroup);
		new PseudowireTunnelPropertyControl(this, pwModelGroup, hwModelGroup, atmModelGroup);
		new PseudowirePropertyControl(this, pwModelGroup);

		myMainControl.addStatusListener(this);

		init();
	}

    /**
     * initialize texts and actions of the pseudowire delete confirmation
     */
    private void init() {

    	I18n i18n = I18n.getI18n();
    	ResourceBundle bundle = i18n.getBundle(this.getClass());

		myDeletePwTitleText = bundle.getString("AtmOverEthernetView.DeletePwTitle_Text");
		myDeletePwHeadingText = bundle.getString("AtmOverEthernetView.DeletePwHeading_Text");
		myDeletePwMessageText = bundle.getString("AtmOverEthernetView.DeletePwMessage_Text");

		Action cancelAction = PStaticDialogs.getEmptyAction(bundle.getString("CancelAction_Text"), '0');
    	CustomAction action = new CustomAction("AtmOverEthernetView.DeletePwAction", bundle, new ActionListener() {
    		@Override
    		public void actionPerformed(ActionEvent e) {
    			myDoDeletePw = true;
    		}
		});
    	// The delete action comes first, so it is the first option offered in the confirmation
    	// dialog.
    	myDeletePwActions = new Action[] { action, cancelAction };
	}

	@Override
	public void doDestroy() {
		if (myMainControl != null) {
			myMainControl.removeStatusListener(this);
		}
		if (myPwModelGroup != null) {
			myPwModelGroup.removeChangeListener(this);
		}
		if (myAlarmModelGroup != null) {
			myAlarmModelGroup.removeChangeListener(this);
		}
		myAlarmModelGroup = null;

		myPwModelGroup = null;
		myHwModelGroup = null;
		myMainControl = null;
		myAtmSubViewControl = null;

		// Listeners are removed before the references are cleared, so this controller gets no
		// events after destruction; the null checks allow the parentless constructor, which never
		// registered them.
		super.doDestroy();
	}

	@Override
	public boolean hasOngoingOperations() {
		// Requires myMainControl, which doDestroy sets to null, so this must not be called after
		// destruction.
		return (myMainControl.isSavingChanges() || myModelOperation != null);
	}

	public void setSelectedItem(Object selectedObject, boolean isCreatingNew) {
		ControlBase selectedObjController = findControllerForModel(selectedObject);
		// Tunnel and NE controllers edit the NE copy, so they get myPseudowireNe as their model
		// rather than the selected object.
		if (selectedObjController != null && selectedObjController instanceof PseudowireBaseControl) {
			((PseudowireBaseControl) selectedObjController).setCreatingNew(isCreatingNew);

			// if controller is PseudowirePropertyControl, usedModel is given as a parameter
			// otherwise it must be set to myPseudowireNe
			if (selectedObjController instanceof PseudowirePropertyControl) {
				((PseudowireBaseControl) selectedObjController).setUsedModel(selectedObject);
			} else {
				((PseudowireBaseControl) selectedObjController).setUsedModel(myPseudowireNe);
			}

			// The property view is swapped only when the controller changes; an active controller
			// keeps its view and just gets the new model.
			if (!selectedObjController.isActive()) {
				myAoeView.setPropertyView(selectedObjController.getPropertiesView());
				setActiveChildControl(selectedObjController);
			}
		}
	}

	@Override
	public void setApplyButtonEnabled(boolean b) {
		myAoeView.getApprovalBar().getPrimaryButton().setEnabled(b);
	}

	public JFrame getParentFrame() {
		UserInterface ui =
				PoseidonRuntime.getRuntime().getService(UserInterface.class);
		return ui.getFrame();
	}

	public void showHelpRequest() {
		myAtmSubViewControl.showHelpRequest();
	}

	@Override
	public void modelChanged(ModelChangeEvent event) {
		ModelGroup sourceModel = event.getModelGroup();

		if (isActive() && !hasOngoingOperations()) {
			if (sourceModel instanceof PseudowireModelGroup || sourceModel instanceof AlarmModelGroup) {
				// Filters out unrelated changes, so only pseudowire, tunnel or their alarm changes
				// trigger a refresh that discards the view's copy.
				if (!isChangedObjectForThisControl(event.getModelObject(), sourceModel)) {
					return;
				}

				// alarm change will not cause refresh or update, if child controller's image is modified
				if (sourceModel instanceof AlarmModelGroup && hasSubtreeUnsavedChanges()) {
					return;
				}

				// Refresh modifications, if there is already pseudowire model or tunnel model modifications.
				checkForLoosingData();
				refresh();
			}
		}
	}

	/**
	 * Updates the GUI state when the "state" property changes and no operation is ongoing
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		if (null == event) {
			return;
		}

		if (hasOngoingOperations() || !isActive()) {
			return;
		}

		if ("state".equals(event.getPropertyName())) {
			updateGuiState();
			return;
		}
	}

	/**
	 * Clears the pending operation before refresh, so the refresh and later model events are
	 * handled again.
	 */
	public void operationCompleted(PProgressEvent progressEvent) {
		if (myModelOperation != null) {
			myModelOperation.removeProgressListener(this);
		}
		myModelOperation = null;

		refresh();
	}

	public void operationUpdated(PProgressEvent progressEvent) {
		// not needed in this context
	}

	@Override
	public void clear() {
		// Dropping the NE copy before the base clear leaves nothing pointing at the old model
		// copy.
		myPseudowireNe = null;
		super.clear();
	}

	@Override
	public void updateHasChangesState() {
		setHasUnsavedChanges(doModificationsExist());
		updateChildrenHasChangesState();
	}

	public void applyChangesRequest() {
		storeChangesToDataModel();
		// A non-null operation makes hasOngoingOperations() true until operationCompleted clears
		// it, which suppresses model and state change handling during the save.
		myModelOperation = saveModelChanges();
		if (null != myModelOperation) {
			myModelOperation.addProgressListener(this);
		}
	}

	@Override
	public void cancelChangesRequest() {
		refresh();
	}

	@Override
	public void storeChangesToDataModel() {
		// Tree modifications take precedence: when the tree has changes, the active child's
		// property edits are not stored in the same apply.
		if (doModificationsExist()) {
			storeChangesFromMainViewToDataModel();
		} else {
			if (getActiveChildControl() != null) {
				getActiveChildControl().storeChangesToDataModel();
			}
		}
	}

	@Override
	public boolean isModelForThisController(Object object) {
		// pseudowire NE model is an extra instance for this controller,
		// and message are sent to method modelChanged()
		return false;
	}

	@Override
	public void refresh() {
		// The selection is copied before clear() drops the view's model, so it can still be
		// matched against the new model afterwards.
		Object oldSelection = storeLastSelection();

		clear();
		if (myPwModelGroup.getPseudowireNe() != null) {
			// The view edits a deep copy, so user changes do not reach the model group until they
			// are stored and saved.
			myPseudowireNe = (PseudowireNe) myPwModelGroup.getPseudowireNe().getDeepCopy();
			myAoeView.setUsedModel(myPseudowireNe);

			restoreLastSelection(oldSelection);

			setHasUnsavedChanges(false);
			updateChildrenHasChangesState();
			updateGuiState();
		} else {
			myLogger.error("Pseuodowire NE instance not available");
		}
	}

	@Override
	public void notifyObjectChangeRequest(Object changedObj, boolean isObjChanged) {
		// mark the changed node in the tree
		myAoeView.setNodeChanged(changedObj, isObjChanged, null);
	}

	@Override
	public void updateGuiState() {
		ControlBase child = getActiveChildControl();
		if (child != null) {
			child.updateGuiState();
		}
		myAoeView.updateGuiState();
	}

	/**
	 * Create new Pseudowire tunnel
	 */
	protected void createPwTunnelRequest() {
		PseudowireTunnelIp newPwTunnel = myPseudowireNe.createPseudowireTunnelIp();
		setSelectedItem(newPwTunnel, true);
		myAoeView.addNewItem(newPwTunnel);
		myAoeView.requestFocusToFirstComponent();
	}

	/**
	 * Create new PseudoWire
	 * 
	 * @param pwTunnel
	 */
	protected void createPseudowireRequest(PseudowireTunnel pwTunnel) {
		Pseudowire newPw = pwTunnel.createPseudowireMpls();
		setSelectedItem(newPw, true);
		myAoeView.addNewItem(newPw);
		myAoeView.requestFocusToFirstComponent();
	}

	/**
	 * Delete current selected item
	 */
	protected void deleteRequest() {
		// to be overridden in subclasses
	}

	/**
	 * @return true, if new Pseudowire creation is active, false is returned in default case
	 */
	protected boolean isCreatingNewPseudowire() {
		return false;
	}

	/**
	 * @return true, if this controller and its parent controller is active, otherwise false
	 */
	protected boolean isControllerActive() {
		// Without a parent, as with the parentless constructor, this is always false.
		if (this.isActive() && myAtmSubViewControl != null && myAtmSubViewControl.isActive()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @param sourceObject
	 * @return highest severity of the active alarms of given source
	 */
	protected int getAlarmSeverity(ModelObject sourceObject) {
		List<AlarmEntry> alarms = myAlarmModelGroup.getActiveAlarmsBySource(sourceObject);

		// Stays -1 when the source has no active alarms; otherwise it holds the largest severity
		// value, e.g. alarms with severities 2 and 4 give 4.
		int activeSeverity = ALARM_SEVERITY_NONE;
		for (AlarmEntry currEntry : alarms) {
			if (currEntry.getSeverity() > activeSeverity) {
				activeSeverity = currEntry.getSeverity();
			}
		}

		return activeSeverity;
	}

	/**
	 * @return true, if atleast one Ethernet interface is in use, otherwise false
	 */
	protected boolean hasEthernetInterfaces() {
		List<Interface> interfaces = myHwModelGroup.getInterfaces();
		boolean hasEthernetInterface = false;

		// Stops at the first Ethernet interface in use; an empty interface list gives false.
		for (Interface currIface : interfaces) {

			if (currIface instanceof EthernetInterface && currIface.isInUse()) {
				hasEthernetInterface = true;
				break;
			}
		}

		return hasEthernetInterface;
	}

	/*
	 * Change concerns this controller, if it is a pseudowire model change without object, a pseudowire or tunnel
	 * change, or an alarm whose source is a pseudowire or tunnel.
	 */
	private boolean isChangedObjectForThisControl(ModelObject changedObject, ModelGroup sourceModel) {

		Pseudowire changedPwInstance = null;

		// If PW model is changed, changedObject is null
		if (changedObject == null && sourceModel instanceof PseudowireModelGroup) {
			return true;
		}

		if (changedObject instanceof Pseudowire || changedObject instanceof PseudowireTunnel) {
			return true;
		}

		if (changedObject instanceof AlarmEntry) {
			AlarmEntry alarm = (AlarmEntry) changedObject;

			if ((alarm.getSourceObject() instanceof Pseudowire || alarm.getSourceObject() instanceof PseudowireTunnel)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * @return true, if tree model has modifications
	 */
	@Override
	public boolean doModificationsExist() {
		return myAoeView.doModificationsExist();
	}

	/**
	 * Store last selected item from the view
	 * 
	 * @return copy of last selected model object. The object will be used when new model is available and we have
	 *         refresh display to last selected item.
	 */
	private Object storeLastSelection() {
		Object selectedObject = myAoeView.getCurrentSelection();
		if (selectedObject != null && selectedObject instanceof ModelObject) {
			return ((ModelObject) selectedObject).getCopy();
		}
		return null;
	}

	/**
	 * @param selectedObject - model object, which is restored last selected item
	 */
	protected void restoreLastSelection(Object selectedObject) {
		Object selectedModelObject = null;

		// Any previously selected tunnel is mapped to the first tunnel of the new model, not to
		// the same tunnel.
		if (selectedObject instanceof PseudowireTunnel) {
			List<PseudowireTunnel> tunnels = myPwModelGroup.getPseudowireNe().getPseudowireTunnels();
			if (!tunnels.isEmpty()) {
				selectedModelObject = tunnels.get(0);
			}

		} else if (selectedObject instanceof Pseudowire) {

			// try to find PW from new model with same ID.
			for (PseudowireTunnel currTunnel : myPwModelGroup.getPseudowireNe()
					.getPseudowireTunnels()) {

				List<Pseudowire> pwList = currTunnel.getPseudowires();
				// indexOf relies on the pseudowire's equals; when that finds nothing, the
				// pseudowire ID is compared instead. The search does not stop at a match, so a
				// match in a later tunnel overrides an earlier one.
				int indexOfSelectedPw = pwList.indexOf(selectedObject);
				if (indexOfSelectedPw != -1) {
					selectedModelObject = pwList.get(indexOfSelectedPw);
				} else {
					for (Pseudowire currPw : pwList) {
						if (currPw.getPwId() == ((Pseudowire) selectedObject).getPwId()) {
							selectedModelObject = currPw;
							break;
						}
					}
				}
			}
		}

		// last selected object does not exist on the tree, then select Pw Ne
		if (selectedModelObject == null) {
			selectedModelObject = myPwModelGroup.getPseudowireNe();
		}

		setSelectedItem(selectedModelObject, false);
		myAoeView.setSelectedItem(selectedModelObject, null);
	}

	/*
	 * This is called only when model is changed by some reason. User is informed, if there are user modifications which
	 * are going to be lost. Otherwise the active child controller checks its own modifications. Refresh() must be
	 * called after this.
	 */
	private void checkForLoosingData() {
		@SuppressWarnings("unused")
		Object oldSelection = null;

		if (!hasOngoingOperations()) {

			// if main tree has modifications, warn that model modifications are
			// losing
			if (hasUnsavedChanges()) {
				// The warning is shown only while connected; without a connection the edits are
				// still discarded and only logged.
				if (myMainControl.isConnected()) {
					// inform user on lost changes
					GuiHelper.showLostChangesWarning(myMainControl, "AtmOverEthernetView.LostChangesWarning",
							I18n.getI18n().getBundle(this.getClass()));
				}
				myLogger.debug("Model change caused loosing user modifications; " + this.getClass().getName());
			} else {

				// check loosing data in sub controller, user can remove model object user modification
				if (getActiveChildControl() instanceof PseudowireBaseControl) {
					((PseudowireBaseControl) getActiveChildControl()).checkForLoosingData();
				}
			}
		}
	}

	/*
	 * Each change of the main view tree is added to the PW model group as a deleted copy. Deleting a pseudowire which
	 * has virtual channels needs user confirmation and removes its ATM interface configuration.
	 */
	private void storeChangesFromMainViewToDataModel() {
		// Every change listed by the tree is stored as a deletion; a pseudowire without virtual
		// channels is deleted without confirmation.
		List<ModelObject> listOfChanges = myAoeView.getTreeModelChanges();

		for (ModelObject currChange : listOfChanges) {
			if (currChange instanceof Pseudowire) {
				Pseudowire pw = (Pseudowire) currChange;

				// if there are VCs in pseudowire, user must confirm the delete
				if (!pw.getVirtualChannels().isEmpty()) {
					// A declined confirmation stops the whole store: this change and every later
					// change in the list are not added to the model group, while changes already
					// added earlier in the loop stay added.
					if (!doDeletePseudowire()) {
						return;
					}

					// Checked only after the user confirmed, and it also stops storing the
					// remaining changes, so nothing is removed from the ATM interface
					// configuration in snapshot mode.
					if (myMainControl.isSnapshotMode()) {
						myMainControl.notifyUser(EmMainControl.NotifyReason.SNAPSHOT_SENDING);
						return;
					}

		            // remove ATM interface configuration of the pseudowire
		            ModelHelper.removeAtmInterfaceConfiguration(pw, myPwModelGroup.getModelRoot());
				}
			}

			// The tree change is stored as a deleted copy, so the object held by the view is not
			// itself marked deleted.
			ModelObject copyOfChange = currChange.getCopy();
			copyOfChange.delete();
			myPwModelGroup.addChanges(copyOfChange);
		}
	}

	/**
	 * @return true, if user confirmed Pw deleting, otherwise false
	 */
	private boolean doDeletePseudowire() {
		// Reset before showing the dialog so only the delete action of this prompt can make the
		// result true; cancel or closing leaves it false. The result is read right after
		// showMessage returns, so this relies on the message being shown modally.
		myDoDeletePw = false;

		PAppMessage message =
				new PAppMessage(myDeletePwTitleText, myDeletePwHeadingText, myDeletePwMessageText, PAppMessage.MessageLevel.INFO,
						myDeletePwActions);

		GuiHelper.showMessage(myMainControl, message);

		return myDoDeletePw;
	}
}
