package com.nokia.em.bts.trs.gui.properties;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.services.licence.PLicence;
import com.nokia.em.poseidon.services.licence.PLicenceListener;
import com.nokia.em.poseidon.services.licence.PLicenceService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Base class for all property controllers.
 * 
 */

public abstract class ControlBase extends ControllerBase implements
		PLicenceListener {
	/**
	 * Logger is created per concrete subclass, so log output is attributed to the subclass, not to
	 * ControlBase.
	 */
	protected final Logger myLogger;
    /**
     * Package-private flag that the save methods set and clear; isSavingChanges reads it only on
     * the root of the tree.
     */
    boolean myIsSavingChanges;
    private ControlBase myActiveChildControl;
    private boolean myHasUnsavedChanges;
    private boolean myIsActive;
    /**
     * Licence code to cached state: null means not yet evaluated, -1 means no active licence,
     * otherwise the summed capacity of active licences.
     */
    private final Map<String, Integer> myLicenceCodes = new HashMap<String, Integer>(4);
    private ControlBase myParentControl;
    private ViewBase myPropertiesView;
    private final List<ControlBase> mySubControllers = new ArrayList<ControlBase>(4);

	/*
	 * ------------------------------------------------------------------------
	 * ----------
	 */
	/* PUBLIC INTERFACE */
	/*
	 * ------------------------------------------------------------------------
	 * ----------
	 */

    /**
     * Create a control layer element without a parent.
     */
    protected ControlBase() {
        super();
        myLogger = Logger.getLogger(getClass());
    }
    
    /**
     * Create a control layer element and set it's parent. The new control will be
     * added as a sub-controller to the parent.
     */
    protected ControlBase(ControlBase aParentControl) {
        // Chaining to this() makes sure the logger is set before the parent link is made.
        this();
        myParentControl = aParentControl;

        // Register with the parent, but don't force this control to be active
        myParentControl.addChildControl(this);
    }

    /**
     * The flag is set before refresh so that refresh and the child activation see this control as
     * active; only the active child is activated, not every sub-controller.
     */
    public void activateNotify() {
        myIsActive = true;
        refresh();
        final ControlBase activeChild = getActiveChildControl();
        if (activeChild != null) {
            activeChild.activateNotify();
        }
        updatePropertyViewAsPolicyProvider();
    }

    public void addChildControl(ControlBase aChildControl) {
        if ((aChildControl == null) || mySubControllers.contains(aChildControl)) {
            return;
        }
        mySubControllers.add(aChildControl);
    }

    /**
     * Adds a licence feature code to this controller. The code is added to a watch list, and when
     * changes occur to it's state licencesChanged() is called.
     * 
     * @param aLicenceCode a licence to add to the list of monitored cases.
     */
    public final void addLicenceCode(final String aLicenceCode) {
        // Duplicate codes are ignored, so a code already watched is not re-evaluated and
        // licencesChanged is not triggered again.
        if (myLicenceCodes.containsKey(aLicenceCode)) {
            return;
        }
        addLicenceCodeImpl(aLicenceCode, true);
    }

    public void applyChangesRequest() {
        for (final ControlBase controlBase : getSubControllers()) {
            if (controlBase instanceof ControlBase) {
            	controlBase.applyChangesRequest();
            }
        }
    }

    /**
     * Blocking requests climb the parent chain until a class such as SubviewControlBase answers
     * them; a root without an override returns false.
     */
    public boolean blockGuiFor(ControlBase aController) {
        if (getParentControl() != null) {
            return getParentControl().blockGuiFor(aController);
        }
        return false;
    }

    public boolean blockGuiForMe() {
        if (myParentControl != null) {
            return myParentControl.blockGuiFor(this);
        }
        return false;
    }

    public void cancelChangesRequest() {
        for (final ControlBase controlBase : getSubControllers()) {
            if (controlBase instanceof ControlBase) {
            	controlBase.cancelChangesRequest();
            }
        }
    }

    public void clear() {
        for (ControlBase control : getSubControllers()) {
            if ((control instanceof ControlBase)) {
                control.clear();
            }
        }
        myHasUnsavedChanges = false;
        // The view is cleared only if one has been set.
        if (myPropertiesView != null) {
            myPropertiesView.clear();
        }
    }

    public boolean closeRequest() {
        destroy();
        return true;
    }

    /**
     * The active child is deactivated after this flag is cleared, which is the reverse of
     * activateNotify.
     */
    public void deactivateNotify() {
        myIsActive = false;
        final ControlBase activeChild = getActiveChildControl();
        if (null != activeChild) {
            activeChild.deactivateNotify();
        }
        updatePropertyViewAsPolicyProvider();
    }

	/*
     * (non-Javadoc)
     * @see com.nokia.em.poseidon.frameworks.mvc.ControllerBase#destroy()
     */

    @Override
    public void destroy() {
        // Destroying twice is harmless: the tree and licence clean-up runs once, and after that
        // only the super call repeats.
        if (!isDestroyed()) {
            if (myParentControl != null) {
                myParentControl.removeChildControl(this);
                myParentControl = null;
            }
            {
                // The children are copied into an array first, because each child's destroy
                // removes it from mySubControllers; iterating the live list would throw
                // ConcurrentModificationException.
                final ControlBase[] subControls = mySubControllers.toArray(new ControlBase[mySubControllers.size()]);
                for (final ControlBase subController : subControls) {
                    subController.destroy();
                }
                mySubControllers.clear();
            }
            {
                final Set<String> licenseCodeSet = myLicenceCodes.keySet();
                // The keys are copied for the same reason: removeLicenceCode changes the map, and
                // removing the last key unregisters the licence listener.
                final String[] codes = licenseCodeSet.toArray(new String[licenseCodeSet.size()]);
                for (final String licenseCode : codes) {
                    removeLicenceCode(licenseCode);
                }
            }
        }

        super.destroy();
    }

	public abstract boolean doModificationsExist();

	public ControlBase findBlockingController() {
		final EmMainControl mainControl = getMainControl();
		if ((mainControl != null) && mainControl.isBlocked() && (mainControl.getBlocker() == this)) {
			return this;
		}
		ControlBase retCtrl = null;
		// The search stops at the first blocking controller found, in depth-first order, with this
		// control checked before its children.
		for (final Iterator<ControlBase> it = getSubControllers().iterator(); (null == retCtrl) && it.hasNext();) {
			final Object controller = it.next();
			if (controller instanceof ControlBase) {
				retCtrl = ((ControlBase)controller).findBlockingController();
			}
		}

		return retCtrl;
	}
	
	/**
	 * Returns the active (visible) child control.
	 * Can be overridden in child class when needed. May return null.
	 * @return active child control or null
	 */
	public ControlBase getActiveChildControl() {
		return myActiveChildControl;
	}	

	/**
	 * Find a child control of a specific type.
	 * @param aClass Class object specifying the wanted class type.
	 * @return A control, or null, if none was found.
	 */
	@SuppressWarnings("unchecked")
	public <T extends ControlBase> T findChildControl(Class<T> aClass) {
		if (aClass == null) {
			return null;
		}
		for (Object controlBase : getSubControllers().toArray()) {
			// The class must match exactly; a subclass of aClass does not match.
			if (aClass == controlBase.getClass()) {
				return aClass.cast(controlBase);
    		}
		}
		return null;
	}

	public ControlBase findControllerForModel(Object somePoseidonLogicalId) {
		if (null == somePoseidonLogicalId) {
			return null;
		}
		for (final ControlBase next : getSubControllers()) {
			if (next instanceof ControlBase) {
				ControlBase ctrl = next;
				if (ctrl.isModelForThisController(somePoseidonLogicalId)) {
					return ctrl;
				}
			}
		}
		return null;
	}

    /**
     * Returns a reference to the main control of the program
     * 
     * @return the main control.
     */
	public EmMainControl getMainControl() {
		if (myParentControl != null) {
			return myParentControl.getMainControl();
		}
		return null;
	}

	/**
     * Get the parent of this controller.
     * 
     * @return This controller's parent, or null if it has no parent (is a main
     *         controller)
     */
    public ControlBase getParentControl() {
        return myParentControl;
    }

    public ViewBase getPropertiesView() {
        return myPropertiesView;
    }

    /**
     * Returns the live list, not a copy, so callers must not change it while iterating here.
     */
    public List<ControlBase> getSubControllers() {
        return mySubControllers;
    }

    public SubviewControlBase getSubviewGroupControl() {
        if (myParentControl != null) {
            return myParentControl.getSubviewGroupControl();
        }
        return null;
    }

    public boolean hasSubtreeUnsavedChanges() {
        boolean retBool = hasUnsavedChanges();
        
        // Stops at the first subtree that reports unsaved changes.
        for (final Iterator<ControlBase> it = getSubControllers().iterator(); !retBool && it.hasNext();) {
            final Object next = it.next();
            if (next instanceof ControlBase) {
                retBool |= ((ControlBase)next).hasSubtreeUnsavedChanges();
            }
        }

        return retBool;
    }

	public boolean hasUnsavedChanges() {
		return myHasUnsavedChanges;
	}

    public boolean hideRequest() {
		if (getView() != null) {
			getView().setVisible(false);
		}
        return true;
    }

    public boolean isActive() {
        return myIsActive;
    }

    public boolean isApplyAllowed() {
        return true;
    }

    public boolean isBlockingGui() {
		final EmMainControl mainControl = getMainControl();
		return (mainControl != null) && mainControl.isBlocked() && (mainControl.getBlocker() == this);
    }

	/**
	 * Check if the licence for some feature code is valid
	 * 
	 * @param aLicenceCode
	 *            The feature code.
	 * @return True if the licence is deemed active.
	 */
	public final boolean isLicenceActive(final String aLicenceCode) {
		if (FlagManager.isLicencesSupported()) {
			if (!myLicenceCodes.containsKey(aLicenceCode)) {
				addLicenceCodeImpl(aLicenceCode, false);
			}

			// Any state of 0 or above counts as active, including a licence whose total capacity
			// is 0.
			return myLicenceCodes.get(aLicenceCode) >= 0;
		} else {
			return true;
		}
	}

	/**
	 * Check the current capacity of a licence.
	 * 
	 * @param aLicenceCode the feature code of the licence.
	 * @return The capacity, but 0 if there is no valid licence for the given code.
	 */
	public final int getLicenceCapacity(String aLicenceCode) {
		if (!myLicenceCodes.containsKey(aLicenceCode)) {
			addLicenceCodeImpl(aLicenceCode, false);
		}
		// When licences are not supported, this still asks the licence service, unlike
		// isLicenceActive. An inactive code, stored as -1, is reported as 0.
		int result = myLicenceCodes.get(aLicenceCode);
		if (result < 0) {
			result = 0;
		}
		return result;
	}

    public abstract boolean isModelForThisController(Object someModel);

    public boolean isModifyingAllowed() {
		// The GUI state values that forbid editing come from EmMainControl and are not defined
		// here. Editing is allowed only while the GUI is unblocked, or blocked by this controller,
		// and not read-only. getMainControl must not return null here.
		final int guiState = getMainControl().getGuiState();
		return ((guiState != 10) && (guiState != 1)
				&& (guiState != 4) && (guiState != 2)
				&& (guiState != 7)
				&& (!getMainControl().isBlocked() || isBlockingGui()) && !getMainControl().isReadOnly());
    }

    public boolean isShown() {
		if (getView() != null) {
			return getView().isVisible();
		}
		return false;
    }

    public boolean isSubtreeBlockingGui() {
        boolean retVal = isBlockingGui();

        if (!retVal) {
            for (final ControlBase controlBase : getSubControllers()) {
                if ((controlBase instanceof ControlBase) && controlBase.isSubtreeBlockingGui()) {
                    retVal = true;
                    break;
                }
            }
        }
        return retVal;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.poseidon.services.licence.PLicenceListener#licenceActivated(com.nokia.em.poseidon.services.licence.PLicence)
     */

    public final void licenceActivated(PLicence aLic) {
        // These listener methods ignore which licence changed and re-evaluate every watched code,
        // notifying only when something changed.
        checkLicences(true);
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.poseidon.services.licence.PLicenceListener#licenceDeactivated(com.nokia.em.poseidon.services.licence.PLicence)
     */

    public final void licenceDeactivated(PLicence aLic) {
        checkLicences(true);
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.poseidon.services.licence.PLicenceListener#licenceDeleted(com.nokia.em.poseidon.services.licence.PLicence)
     */
    
    public final void licenceDeleted(PLicence aLic) {
        checkLicences(true);
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.poseidon.services.licence.PLicenceListener#licenceDownloaded(com.nokia.em.poseidon.services.licence.PLicence)
     */

    public final void licenceDownloaded(PLicence aLic) {
        checkLicences(true);
    }

    public void licencesChanged() {
    	if (myPropertiesView != null) {
            myPropertiesView.licencesChanged();
    	}
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.poseidon.services.licence.PLicenceListener#licencesUpdated(java.util.List)
     */

    public final void licencesUpdated(List aLicenceList) {
        checkLicences(true);
    }

    public void refresh() {
        for (final ControlBase controlBase : getSubControllers()) {
            if (controlBase instanceof ControlBase) {
                controlBase.refresh();
            }
        }
    }

    public void removeChildControl(ControlBase aController) {
        mySubControllers.remove(aController);
    }

    /**
     * Removes one licence feature code from the list of feature codes that this
     * object cares about. The code will no longer be evaluated, so state changes
     * for it will never trigger licencesChanged. The current state of the 
     * code will be forgotten, and re-evaluted if it is added again.
     *  
     * @param aLicenceCode a licence to remove from the list of monitored cases.
     * 
     */
	public final void removeLicenceCode(final String aLicenceCode) {
		myLicenceCodes.remove(aLicenceCode);
		// The service listener is removed when the last watched code goes away; addLicenceCodeImpl
		// registers it again when the first code is added.
		if (myLicenceCodes.isEmpty()) {
			((PLicenceService) PoseidonRuntime.getRuntime().getService(
					PLicenceService.class)).removeLicenceListener(this);
		}
	}

    public void setHasUnsavedChanges(boolean hasChanges) {
        myHasUnsavedChanges = hasChanges;
        if (hasChanges) {
            // Unsaved changes make this controller the GUI blocker, so other controllers become
            // read-only until the changes are saved or cleared.
            blockGuiForMe();
        } else {
            unblockGuiForMe();
        }
        updateGuiState();
    }

    @Override
    public void setView(View someView) {
        if (!(someView instanceof ViewBase)) {
            // Narrows the framework's view type; any view that is not a ViewBase is rejected.
            throw new IllegalArgumentException("PropertiesControlBase subclasses can only handle views that are subclasses of PropertiesViewBase");
        }
        setView((ViewBase) someView);
    }

	/**
     * Set the view that belongs to this controller.
     * 
     * @param aPropertiesView
     *            A show/hide-able view for a tree node's properties
     */
	public void setView(ViewBase aPropertiesView) {
		super.setView(aPropertiesView);
		myPropertiesView = aPropertiesView;
	}

	public void showRequest() {
		if (getView() != null) {
			getView().setVisible(true);
		}
	}

    public void storeChangesToDataModel() {
        for (final ControlBase controlBase : getSubControllers()) {
            if (controlBase instanceof ControlBase) {
                controlBase.storeChangesToDataModel();
            }
        }
    }

    public boolean unblockGuiFor(ControlBase aController) {
        // Only the controller that currently holds the block can release it.
        if (aController.isBlockingGui() && (getParentControl() != null)) {
            return getParentControl().unblockGuiFor(aController);
        }
        return false;
    }

    public boolean unblockGuiForMe() {
        if (myParentControl != null) {
            return myParentControl.unblockGuiFor(this);
        }
        return false;
    }

	/*
         * Go through all subcontrols and update there "hasChanges" state
         */

    public void updateChildrenHasChangesState() {
        for (final ControlBase controlBase : getSubControllers()) {
            if (controlBase instanceof ControlBase) {
            	controlBase.updateHasChangesState();
            }
        }
    }

    /*
     * Go through this and all subcontrols and enable/disable the gui where this
     * is allowed.
     */

    public void updateGuiState() {
		if (myPropertiesView != null) {
			myPropertiesView.updateGuiState();
		}
        for (final ControlBase controlBase : getSubControllers()) {
            if (controlBase instanceof ControlBase) {
            	controlBase.updateGuiState();
            }
        }
    }

	/*
	 * Update the "hasChanges" state; by default only the subcontrols are updated.
	 */

	public void updateHasChangesState() {
        updateChildrenHasChangesState();
    }

	public void updateParentView() {
		// Default: call parent and let parent handle
		if (null != myParentControl) {
			myParentControl.updateParentView();
		}
	}

    public boolean validateChanges() {
        return true;
    }

    public boolean validateChangesAndShowError() {
		return true;
    }

    public boolean validateSubtreeChanges() {
        if (!validateChanges()) {
            return false;
        }
        for (final ControlBase controlBase : getSubControllers()) {
            // Only each direct child's own validateChanges is checked, not the child's subtree.
            if ((controlBase instanceof ControlBase) && !controlBase.validateChanges()) {
                return false;
            }
        }
        return true;
    }

    public boolean validateSubtreeChangesAndShowError() {
        if (!validateChangesAndShowError()) {
            return false;
        }
        for (final ControlBase control : getSubControllers()) {
            if ((control instanceof ControlBase) && !control.validateChangesAndShowError()) {
                return false;
            }
        }
        return true;
    }

	/*
	 * ------------------------------------------------------------------------
	 * ----------
	 */
	/* PROTECTED INTERFACE */
	/*
	 * ------------------------------------------------------------------------
	 * ----------
	 */

    @Override
    protected void doDestroy() {
        super.doDestroy();

        // Runs from the super.destroy call after destroy has already detached this control from
        // its parent and children; here only the references are released.
        myParentControl = null;
        myPropertiesView = null;
        myHasUnsavedChanges = false;
        myIsActive = false;
        myActiveChildControl = null;
    }

    /**
     * @return true if any changes to current model are currently being saved, false otherwise
     */
    protected boolean isSavingChanges() {
        // Saving state is kept by the root of the tree, so every descendant reports the root's
        // flag.
        if (myParentControl != null) {
            return myParentControl.isSavingChanges();
        }
        return myIsSavingChanges;
    }
    
    /**
     * @return true if any changes to current model or any subcontroller's model are currently being
     *         saved, false otherwise
     */
    protected boolean isSubtreeSavingChanges() {
        if (myIsSavingChanges) {
            return true;
        }
        for (ControlBase controlBase : getSubControllers()) {
            if ((controlBase instanceof ControlBase) && controlBase.isSubtreeSavingChanges()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requests parent controller to save model changes that are in parent controller's responsibility. Sets my own
     * isSavingChanges after calling parent controller.
     * Recursive.
     * 
     * @return a ModelOperation if parent controller saved changes and created an operation listener for the save
     *         operation, null otherwise
     */
    protected ModelOperation saveModelChanges() {
        // The flag is set before calling the parent, so controls that query saving state during
        // the parent's save see it as on.
        if (myParentControl != null) {
            myIsSavingChanges = true;
            ModelOperation resultOperation = myParentControl.saveModelChanges();
            // While the permanent state is EmMainControl.STATE_CONNECTED the flag
            // stays on until the returned operation completes; otherwise it is cleared at once and
            // the controller refreshes.
            if (getMainControl().getPermanentState() == EmMainControl.STATE_CONNECTED) {
                // in order to update GUI under load, isSavingChanges must be cleared in this controller
                // when the operation is finished
                if (resultOperation == null) {
                    // response was not expected from parent, GUI will not be updated afterwards, clear here
                    myIsSavingChanges = false;
                } else {
                    resultOperation.addProgressListener(new PProgressListener() {
                        public void operationCompleted(PProgressEvent aEvent) {
                            myIsSavingChanges = false;
                        }

                        public void operationUpdated(PProgressEvent aEvent) {
                        }
                    });
                }
                return resultOperation;
            } else {
                // GUI will be updated, no need to keep isSavingChanges on
                myIsSavingChanges = false;
                refresh();
                return null;
            }
        }
        return null;
    }
    
    /**
     * Sets the currently active child control
     * 
     * @param anActiveControl the currently active child control
     */
    protected void setActiveChildControl(ControlBase anActiveControl) {
    	// Setting the same child again does nothing. While inactive, the reference is only
    	// swapped, and no notifications or view update are sent.
    	if (myActiveChildControl != anActiveControl) {
    		if (isActive()) {
    			// Deactivate, reset, and activate as necessary
    	    	if (myActiveChildControl != null) {
    	    		myActiveChildControl.deactivateNotify();
    	    	}
    	    	myActiveChildControl = anActiveControl;
    	    	if (myActiveChildControl != null) {
        			myActiveChildControl.activateNotify();
    	    	}
    	    	// Force update of parent view
    			updateParentView();
    		} else {
    			myActiveChildControl = anActiveControl;
    		}
    	}
    }

	/*
	 * ------------------------------------------------------------------------
	 * ----------
	 */
	/* PRIVATE INTERFACE */
	/*
	 * ------------------------------------------------------------------------
	 * ----------
	 */

	/**
	 * Internally adds a feature code to the list of watched ones, and conditionally
	 * evalutate if the "activeness" of that feature code changes.
	 * 
	 * @param aLicenceCode a licence to add to the list of monitored cases.
	 * @param aDoNotifyIfChanged an indicator saying if this operation should
	 *     trigger licencesChanged if the activity of the code changes as
	 *     a consequence of adding it to the watch list.
	 */
	private void addLicenceCodeImpl(final String aLicenceCode, final boolean aDoNotifyIfChanged) {
		// The service listener is registered on the first watched code, before the put, while the
		// map is still empty.
		if(myLicenceCodes.isEmpty()) {
			((PLicenceService)PoseidonRuntime.getRuntime().getService(PLicenceService.class)).addLicenceListener(this);
		}
		
		// A null value marks the code as unevaluated, so checkLicences always treats it as changed
		// and stores its first real state.
		myLicenceCodes.put(aLicenceCode, null);
		checkLicences(aDoNotifyIfChanged);
	}

	/**
	 * Forces a re-evaluation of the watched license codes, and calls
	 * licencesChanged if any state has changed.
	 * 
	 * @param aDoNotifyIfChanged an indicator saying if this operation should
	 *     trigger licencesChanged if the activity of the code changes as
	 *     a consequence of adding it to the watch list. 
	 */
	@SuppressWarnings("unchecked")
	private void checkLicences(final boolean aDoNotifyIfChanged) {
		final PLicenceService licenceService = (PLicenceService)PoseidonRuntime.getRuntime().getService(PLicenceService.class);

		boolean changed = false;
		final Set<String> licenceCodeSet = myLicenceCodes.keySet();
		for (final String licenceCode : licenceCodeSet) {
			boolean active = false;
			int totCapacity = 0;
			for (final PLicence next : (Collection<PLicence>) (Collection) licenceService.getFeatureLicences(licenceCode)) {
				if (next.getStatus() == PLicence.LICENCE_STATUS.ACTIVE) {
					active = true;
					final int capacity = next.getCapacity();
					// A negative capacity on an active licence counts as 1. For example, active
					// capacities 5 and -1 give a total of 6.
					totCapacity += (capacity >= 0) ? capacity : 1;
				}
			}

			if (!active) {
				totCapacity = -1;
			}

			// Has state changed?
			if (myLicenceCodes.get(licenceCode) == null || totCapacity != myLicenceCodes.get(licenceCode)) {
				changed = true;

				// Set new state
				myLicenceCodes.put(licenceCode, Integer.valueOf(totCapacity));
			}
		}

		if (aDoNotifyIfChanged && changed) {
			licencesChanged();
		}
	}
	
	/**
	 * Perform a full re-examination of those properties in the state that 
	 * dynamically could influence the FocusTraversalPolicyProvider.
	 * This method is only to be used if there exists actual FocusTraversalPolicy for this property view.
	 */
	private void updatePropertyViewAsPolicyProvider() {
		if (myPropertiesView != null && myPropertiesView.isFocusTraversalPolicySet()) {
			// Only a view with its own focus traversal policy becomes a policy provider, and only
			// while this control is active.
			myPropertiesView.setFocusTraversalPolicyProvider(myIsActive);
		}

	}
}
