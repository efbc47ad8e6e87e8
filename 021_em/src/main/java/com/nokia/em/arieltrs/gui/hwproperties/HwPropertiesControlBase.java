/*
 * Shared base for hardware property controllers. It takes the HW, alarm, IMA and ATM model groups
 * from the model root, listens to main-control status and to model changes, and owns the save and
 * periodic-refresh operations. A save goes through applyChangesRequest, which stores edits, keeps
 * the returned operation in myModelOperation and listens to it; operationCompleted then clears
 * that field and calls refresh. While active outside commissioning, the control registers itself
 * with a repeating timer, and actionPerformed starts a model refresh only when nothing is pending,
 * no edits exist and no owned window is visible. The two operation fields are what
 * hasOngoingOperations reports, and several handlers skip their work while either is set.
 */
package com.nokia.em.arieltrs.gui.hwproperties;

import com.nokia.em.arieltrs.gui.eqview.EquipmentControl;
import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelChangeListener;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.alarm.AlarmEntry;
import com.nokia.em.bts.trs.model.alarm.AlarmModelGroup;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowireImpl;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.PdhInterface;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.ima.ImaGroup;
import com.nokia.em.bts.trs.model.ima.ImaLink;
import com.nokia.em.bts.trs.model.ima.ImaModelGroup;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class HwPropertiesControlBase
		extends ControlBase
		implements PProgressListener, ModelChangeListener, PropertyChangeListener, ActionListener {
	/**
	 * Resource key of the lost-changes warning, looked up in checkForLoosingData in the i18n
	 * bundle of the concrete subclass's class.
	 */
	private static final String HW_UNSAVED_DATA_LOST = "HwPropertiesView.LostChanges"; // $NON-NLS-0$
    /**
     * Period of the repeating refresh timer started in activateNotify: 10000 ms, one tick every
     * ten seconds.
     */
    private static final int REFRESH_TIMER_INTERVAL   = 10000; // milliseconds
	protected HwSubviewsControl myHwSubviewsControl;
	protected HwModelGroup myHwModelGroup;
	protected AlarmModelGroup myAlarmModelGroup;
	protected ImaModelGroup myImaModelGroup;
    protected AtmModelGroup myAtmModelGroup;
	/**
	 * Pending save, non-null from applyChangesRequest until operationCompleted, and counted by
	 * hasOngoingSaveOperations.
	 */
	protected ModelOperation myModelOperation;
	/**
	 * Pending background refresh, set in actionPerformed and cleared by its anonymous progress
	 * listener.
	 */
	protected ModelOperation myRefreshOperation;
	protected EmMainControl myMainControl;
	protected ModelRoot myModelRoot;
	/**
	 * Set only by the first constructor, through a cast of the main control to EmMainControlImpl;
	 * the second constructor leaves it null.
	 */
	private EquipmentControl mySharedEqController;

	/**
	 * Destroys every copy and then empties the list so destroyed objects are not left in it; a
	 * null list is ignored.
	 */
	protected static void destroyCopyModelObjects(List<? extends ModelObject> copies) {
		if (copies != null) {
			for (ModelObject copy : copies) {
				copy.destroy();
			}
			copies.clear();
		}
	}

	/**
	 * init must run before the two addChangeListener calls because it fills the group fields they
	 * are called on; mainControl must be an EmMainControlImpl or the cast fails.
	 */
	protected HwPropertiesControlBase(HwSubviewsControl hwSubviewsControl, EmMainControl mainControl,
			ModelRoot modelRoot) {
		super(hwSubviewsControl);
		myHwSubviewsControl = hwSubviewsControl;
		myMainControl = mainControl;
		myModelRoot = modelRoot;
		myMainControl.addStatusListener(this);
		mySharedEqController = ((EmMainControlImpl) myMainControl).getSharedEquipmentController();
		init();
		myHwModelGroup.addChangeListener(this);
		myAlarmModelGroup.addChangeListener(this);
	}

	protected HwPropertiesControlBase(EmMainControl mainControl, ModelRoot modelRoot) {
		// no parent control; no listeners are registered
		myMainControl = mainControl;
		myModelRoot = modelRoot;
		// The group fields are still filled, so the lookup methods work without a parent control.
		init();
	}

	private void init() {
		myHwModelGroup = myModelRoot.getModelGroup(HwModelGroup.class);
		myAlarmModelGroup = myModelRoot.getModelGroup(AlarmModelGroup.class);
		myImaModelGroup = myModelRoot.getModelGroup(ImaModelGroup.class);
        myAtmModelGroup = myModelRoot.getModelGroup(AtmModelGroup.class);
	}

	/**
	 * Updates the unsaved changes state when the edited state of the view differs from it.
	 * 
	 * @param isEdited whether the view has been edited
	 */
	public void viewEditedNotify(boolean isEdited) {
		// Recomputes only when the flag and the view disagree; e.g. flag false and isEdited true
		// lets doModificationsExists set the new value.
		if (hasUnsavedChanges() != isEdited) {
			updateHasChangesState();
		}
	}

	public void highlightInEqView(Collection<? extends ModelObject> modelObjects) {
		if (!isCommissioning()) {
			// Clearing first makes the new set replace the previous highlight instead of adding to
			// it.
			mySharedEqController.clearHighlightedItems();
			mySharedEqController.setHighlightedItems(modelObjects);
		}
	}

	public void highlightInEqView(ModelObject modelObject) {
		if (!isCommissioning()) {
			// Wraps the single object in a one-element list to reuse the collection overload.
			Collection<ModelObject> modelObjects = new ArrayList<ModelObject>();
			modelObjects.add(modelObject);
			highlightInEqView(modelObjects);
		}
	}

	public boolean hasOngoingOperations() {
		// True while a refresh or a save runs; a save also counts the main control's own saving
		// state.
		return ((myRefreshOperation != null) || hasOngoingSaveOperations());
	}

	public boolean hasOngoingSaveOperations() {
		return ((myModelOperation != null) || getMainControl().isSavingChanges());
	}

    public AtmModelGroup getAtmModelGroup() {
        return myAtmModelGroup;
    }

	
	/**
	 * Default reports no transport mode; subclasses may override.
	 */
	public IpNe.TransportMode getCurrentTransportMode() {
		return null;
	}

	public abstract void setApplyEnabled(boolean enable);

	public abstract void setUsedModel(ModelObject modelObject);

	public abstract void applyChanges();

	public abstract void setFocus();

	public abstract void setSelectedItem(ModelObject modelObject);

	public abstract boolean doModificationsExists();

	protected abstract Unit getCurrentUnit();

	protected abstract boolean isCommissioning();

	/**
	 * Tells whether automatic synchronisation is used. Can be overridden.
	 * 
	 * @return false by default
	 */
	protected boolean useAutomaticSync() {
		return false;
	}

	protected boolean isControllerActive() {
		// in commissioning, the controller behaves as a top-level
		// controller and only its own active state counts
		if (isCommissioning()) {
			return isActive();
		}

		// Outside commissioning, both this control and its parent must be active.
		return isActive() && getParentControl().isActive();
	}

	/**
	 * If unsaved modifications exist, a warning is shown to the user when connected, and
	 * the hasUnsavedChanges flag is set to false
	 */
	protected void checkForLoosingData() {
		final HwPropertiesControlBase activeChildControl;
		// Nothing is checked or reset while a save or refresh is pending.
		if (!hasOngoingOperations()) {
			if (hasUnsavedChanges()) {
				if (getMainControl().isConnected()) {
					GuiHelper.showLostChangesWarning(getMainControl(),
                                                     HW_UNSAVED_DATA_LOST,
                                                     I18n.getI18n().getBundle(this.getClass()));
				}
				myLogger.debug("Model change caused loosing user modifications; HwPropertiesControlBase"); // $NON-NLS-20$
				// The flag is cleared even when not connected, where no warning is shown.
				setHasUnsavedChanges(false);
			} else {
				// check child control for modifications too
				activeChildControl = (HwPropertiesControlBase) getActiveChildControl();
                if (activeChildControl != null) {
					activeChildControl.checkForLoosingData();
				}
			}
		}
	}

	/**
	 * Takes the highest-severity active alarm raised by the object; for a PDH interface it also
	 * scans all active alarms from CES pseudowires whose active PDH interface has the same
	 * position. The pseudowire alarm wins only if strictly more severe: own severity 2 and
	 * pseudowire 3 gives the pseudowire alarm, equal severities keep the own one. As both maximums
	 * start at 0, severities of 0 or less never win and null is returned.
	 */
	protected AlarmEntry getMostCriticalAlarmForTheObject(ModelObject modelObject) {
		if (isCommissioning()) {
			// no alarms are looked up in commissioning
			return null;
		}
		AlarmEntry criticalAlarm = null;
		AlarmEntry relatedInterfaceAlarm = null;
		List<AlarmEntry> activeAlarms =
			myAlarmModelGroup.getActiveAlarmsBySource(modelObject);
		List<AlarmEntry> allAlarms =
			myAlarmModelGroup.getActiveAlarms();
		int maxSeverity = 0;
		int maxRelatedInterfaceSeverity = 0;
		for (AlarmEntry ae : activeAlarms) {
			// The strict comparison keeps the first alarm found among equal severities.
			if (ae.getSeverity() > maxSeverity && ae.isActive()) {
				criticalAlarm = ae;
				maxSeverity = ae.getSeverity();
			}
		}

		if (modelObject instanceof PdhInterface) {
			for (AlarmEntry ae : allAlarms) {
				ModelObject alarmSource =
					ae.getSourceObject();
				if (alarmSource != null && alarmSource instanceof CesPseudowireImpl) {
					if (((PdhInterface)modelObject).getPosition() == ((CesPseudowireImpl)alarmSource).getActivePdhIf().getPosition()
							&& ae.getSeverity() > maxRelatedInterfaceSeverity
							&& ae.isActive()) {
						relatedInterfaceAlarm = ae;
						maxRelatedInterfaceSeverity = ae.getSeverity();
					}
				}
			}
		}

		if (maxRelatedInterfaceSeverity > maxSeverity) {
			return relatedInterfaceAlarm;
		} else {
			return criticalAlarm;
		}
	}

	/**
	 * Predicate method that checks if ATM configuration exists; modifications are not taken into account
	 * 
	 * @param currentUnit the unit to check
	 * @return true if ATM configuration exists
	 */
	protected boolean isAtmConfigured(Unit currentUnit) {
		// Checks the unit's own interfaces first, then the IMA groups that belong to the unit.
		AtmInterface atmInterface = null;
		// Case: ATM is configured on PDH interface
		for (Interface interf : currentUnit.getInterfaces()) {
			atmInterface = myAtmModelGroup.findAtmInterface(interf);
			if (atmInterface != null && atmInterface.hasAtmConfiguration()) {
				return true;
			}
		}

		if (isCommissioning()) {
			// Case: configuration in IMA groups, no link IF available. Search based on unit
			for (ImaGroup group : myImaModelGroup.getImaGroups()) {
				Unit unit = ModelHelper.getParentUnit(group);
				if (unit != null && unit.equals(currentUnit)) {
					atmInterface = myAtmModelGroup.findAtmInterface(group);
					if (null != atmInterface && atmInterface.hasAtmConfiguration()) {
						return true;
					}
				}

			}
		} else {
			// Outside commissioning a group belongs to the unit when one of its links has a
			// physical interface on that unit; only the first such link per group is checked,
			// since the break leaves the link loop whether or not configuration was found.
			for (ImaGroup imaGroup : myImaModelGroup.getImaGroups()) {
				for (ImaLink link : imaGroup.getImaLinks()) {
					if (link != null && link.getPhysicalInterface() != null
							&& link.getPhysicalInterface().getUnit() != null
							&& link.getPhysicalInterface().getUnit().equals(currentUnit)) {
						atmInterface = myAtmModelGroup.findAtmInterface(imaGroup);
						if (atmInterface != null && atmInterface.hasAtmConfiguration()) {
							return true;
						} else {
							break;
						}
					}
				}
			}
		}

		return false;
	}

	public void applyChangesRequest() {
		// first store changes to the model objects and then commit
		storeChangesToDataModel();
		// When saveModelChanges gives null, no operation is tracked, so no completion callback or
		// refresh follows from it.
		myModelOperation = saveModelChanges();
		if (null != myModelOperation) {
			myModelOperation.addProgressListener(this);
		}
	}

	public void updateHasChangesState() {
		// The flag simply mirrors the subclass's doModificationsExists.
		setHasUnsavedChanges(doModificationsExists());
	}

	@Override
	public void doDestroy() {
		// Each listener is removed before its field is nulled; the null checks make these steps
		// skip on a repeated call.
		if (myMainControl != null) {
			myMainControl.removeStatusListener(this);
			myMainControl = null;
		}
		if (myAlarmModelGroup != null) {
			myAlarmModelGroup.removeChangeListener(this);
			myAlarmModelGroup = null;
		}
		if (myHwModelGroup != null) {
			myHwModelGroup.removeChangeListener(this);
			myHwModelGroup = null;
		}

		myHwSubviewsControl = null;
		myModelOperation = null;
		myImaModelGroup = null;
		myRefreshOperation = null;

		super.doDestroy();
	}

	/* **************************************************************************
	 * From PProgressListener
	 * Save the model changes operation completed
	 * 
	 * @see
	 * com.nokia.em.poseidon.frameworks.progress.PProgressListener#operationCompleted
	 * (com.nokia.em.poseidon.frameworks.progress.PProgressEvent)
	 
	 ****************************************************************************/
	public void operationCompleted(PProgressEvent pe) {
		// Detaches from the finished save and clears the field so hasOngoingSaveOperations stops
		// reporting it before the view is reloaded.
		if (myModelOperation != null) {
			myModelOperation.removeProgressListener(this);
		}
		myModelOperation = null;

        // refresh after save is done
        refresh();
	}

	public void operationUpdated(PProgressEvent pe) {
	}

	/**
	 * From modelChangeListener
	 * 
	 * @param mce the model change event
	 */
	public void modelChanged(ModelChangeEvent mce) {
		// Only alarm-group changes reload the view, and never in commissioning; HW group changes
		// are ignored here.
		if ((mce.getModelGroup() instanceof AlarmModelGroup) && !isCommissioning()) {
			refresh();
		}
	}

	/**
     * A property change listener.
     * @param pe a property change event
     */
	public void propertyChange(PropertyChangeEvent pe) {
		// Ignored for null events, while an operation is pending, or while this control is
		// inactive.
		if (null != pe && !hasOngoingOperations() && this.isActive()) {
			if (pe.getPropertyName() == "state") {
				updateGuiState();
			}
		}
	}

	@Override
	public void activateNotify() {
		super.activateNotify();

		// The repeating timer starts only outside commissioning and when the main control's
		// permanent state is 3, with this control passed as its listener.
		if (!isCommissioning() && myMainControl.getPermanentState() == 3) {
			TimerService.getInstance().startTimer(System.currentTimeMillis(), this, REFRESH_TIMER_INTERVAL, true,
					0, true);
		}
	}

	@Override
	public void deactivateNotify() {
		super.deactivateNotify();

		// Stopped on every deactivation, even if it was never started.
		TimerService.getInstance().stopTimer(this);
	}

	public void actionPerformed(ActionEvent e) {
		// Refresh is requested only when idle, in permanent state 3, with no local edits and no
		// visible owned window.
		if (!hasOngoingOperations() && myMainControl.getPermanentState() == 3
				&& !doModificationsExists() && !isDialogOpen()) {
			try {
				// Subclasses choose the model class to refresh; the default null disables periodic
				// refresh.
				Class<?> refreshModelClass = getRefreshClass();
				if (refreshModelClass != null) {
					myRefreshOperation = myHwModelGroup.refresh(refreshModelClass, new PProgressListener() {
						public void operationCompleted(PProgressEvent progressEvent) {
							// Completion is ignored once the field was cleared elsewhere, e.g. by
							// doDestroy; otherwise the conditions are re-checked because they may
							// have changed while the refresh ran.
							if (myRefreshOperation != null) {
								myRefreshOperation.removeProgressListener(this);
								myRefreshOperation = null;
								if (!hasOngoingOperations()
										&& myMainControl.getPermanentState() == 3
										&& !doModificationsExists()) {
									refresh();
								}
							}
						}

						public void operationUpdated(PProgressEvent progressEvent) {
						}
					});
				}
			} catch (Throwable ignored) {
			}
		}
	}

	protected Class<?> getRefreshClass() {
		return null;
	}

	/**
	 * Treats any visible window owned by the main frame as an open dialog.
	 */
	private boolean isDialogOpen() {
		UserInterface ui = PoseidonRuntime.getRuntime().getService(UserInterface.class);
		Window parentFrame = ui.getFrame();
		Window[] windows = parentFrame.getOwnedWindows();
		for (Window window : windows) {
			if (window.isVisible()) {
				return true;
			}
		}
		return false;
	}
}
