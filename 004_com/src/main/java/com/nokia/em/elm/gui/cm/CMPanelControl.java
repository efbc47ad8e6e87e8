/*
 * Controls a panel that edits a working copy of one configuration managed object while the
 * original stays in the model group. Each refresh re-fetches the original, strips listeners and
 * dependencies from the old copy, takes a fresh copy, installs dependencies and listeners on it
 * and hands it to the view. Edits on the copy reach the inner listener, which recomputes the
 * unsaved-changes flag and the Apply button state; storing pushes the copy's objects into the
 * group and fires a modify event. Group change events either trigger a full refresh or copy one
 * changed item value into the copy, with a flag muting the listener meanwhile.
 */
package com.nokia.em.elm.gui.cm;

import com.nokia.em.elm.model.GroupOperationCompleteModelChangeEvent;
import com.nokia.em.elm.model.TopLevelGroupOperation;
import com.nokia.em.elm.model.cm.CMModelGroup;
import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.CMModelRefreshedEvent;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.cm.dependency.Dependency;
import com.nokia.em.elm.model.cm.mo.OnTheFlyMO;
import com.nokia.em.poseidon.trs.gui.main.EmMainControl;
import com.nokia.em.poseidon.trs.gui.properties.SubviewControlBase;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperation;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class CMPanelControl extends CMPanelControlBase {

	/**
	 * Listened to from construction until doDestroy, then set to null.
	 */
	private CMModelGroup myCMModelGroup;
    private CMView myView;

    /**
     * Replaced on every refreshOriginalMo, and may become null when the group no longer returns an
     * object for the id.
     */
    private CMModelObject originalMo;
    /**
     * Kept separately so the object can still be looked up after originalMo has become null.
     */
    private String originalMoId;
    /**
     * The copy the user edits; null until the first refresh finds an original and whenever the
     * original is missing.
     */
    private CMModelObject editableCopyMo;
    private EditableMoItemListener editableMoItemListener;
    
    /**
     * True only around the programmatic value write in modelChanged, so that write is not handled
     * as a user edit.
     */
    private boolean ignoreCfgItemChangeEvent = false;
    
    /**
     * The view is created while editableCopyMo is still null; the closing refresh supplies the
     * first copy through setUsedModel.
     */
    public CMPanelControl(final SubviewControlBase parent_, final EmMainControl main_, final CMModelGroup model_, final CMModelObject originalMo_) {
    	super(parent_, main_);
    	myCMModelGroup = model_;
    	myCMModelGroup.addChangeListener(this);
    	originalMo = originalMo_;
    	originalMoId = originalMo_.getObjectId().toString();
    	editableMoItemListener = new EditableMoItemListener();
        myView = new CMView(this, myCMModelGroup, editableCopyMo);
        setView(myView);
        fireControllerCreated();
        refresh();
    }

	/**
	 * Attaches the one shared listener to each item; refresh calls this only after dependencies
	 * are installed on the copy.
	 */
	private void installListeners(final CMModelObject obj) {
    	for (CfgItem item : obj.getCfgItems()) {
			item.addListener(editableMoItemListener);
		}
	}

	/**
	 * Accepts null so refresh can call it before any copy exists; removes both the listener and
	 * each item's dependencies.
	 */
	private void uninstallListenersAndDependencies(final CMModelObject obj) {
		if (obj == null)
			return;
    	for (CfgItem i : obj.getCfgItems()) {
			i.removeListener(editableMoItemListener);
			i.clearDependencies();
		}
	}
	
	/**
	 * Runs validate on every dependency of every item in the copy, so the copy must be non-null.
	 */
	public void revalidateDependencies() {
		for (CfgItem i :  editableCopyMo.getCfgItems()) {
			for (Dependency d : i.getDependencies()) {
				d.validate();
			}
		}
	}
	
	@Override
	public void doDestroy() {
		if (editableCopyMo != null) {
			for (CfgItem item : editableCopyMo.getCfgItems()) {
				item.removeListener(editableMoItemListener);
			}
		}
		if (myCMModelGroup != null) {
			myCMModelGroup.removeChangeListener(this);
		}
		myCMModelGroup = null;
		myView = null;
		super.doDestroy();
	}
	
	public void setUsedModel(Object model) {
    }

    /**
     * Delegates to the view; CMView answers true.
     */
    public boolean validateChangesAndShowError() {
    	return myView.isAllViewDataValid();
    }

    public void activateNotify() {
        super.activateNotify();
        if (myView != null) {
            myView.viewActivated();
        }
    }

    public void deactivateNotify() {
        super.deactivateNotify();
        if (myView != null) {
            myView.viewDeactivated();
        }
    }

    /**
     * Listeners and dependencies come off the old copy before it is replaced, so discarded items
     * stop reporting to this controller. A RuntimeException is logged and not rethrown.
     */
    public void refresh() {
        try {
            Logger.getLogger(getClass()).debug("CM view refresh startingCMPanelControl");
            
            clear();
            
            refreshOriginalMo();

            // Original no longer in the group: the view is given no model.
            if (originalMo == null) {
            	uninstallListenersAndDependencies(editableCopyMo);
                editableCopyMo = null;
                myView.setUsedModel(null);
                myView.updateGuiState();
                return;
            }
            
            if (editableCopyMo != null) {
                uninstallListenersAndDependencies(editableCopyMo);
            }
            
            // Copied after refreshOriginalMo, so the copy carries current model values.
            editableCopyMo = (CMModelObject)originalMo.getCopy();
            
            myCMModelGroup.getDependencyFactory().installDependencies(editableCopyMo);
            
            myView.setUsedModel(editableCopyMo);
        	installListeners(editableCopyMo);
            // A fresh copy equals the original, so no unsaved changes remain.
            setHasUnsavedChanges(false);
            myView.updateGuiState();
        } catch (RuntimeException ex) {
            Logger.getLogger(getClass()).error("RuntimeException - Error handling here is missing. Throw fatal exception here!!!!", ex);
        }
    }
    
    /**
     * An OnTheFlyMO refreshes itself in place; any other object is looked up again by id, using
     * originalMoId when the previous lookup returned null.
     */
    private void refreshOriginalMo() {
    	// Re-fetch the original object from the model group on every refresh.
    	if (originalMo instanceof OnTheFlyMO) {
    		((OnTheFlyMO)originalMo).refresh();
    	} else {
	        if (originalMo != null) {
	            originalMo = myCMModelGroup.getManagedObject((String)((ModelObjectImpl)originalMo).getObjectId());
	        } else {
	        	originalMo = myCMModelGroup.getManagedObject(originalMoId);
	        }
    	}
    }
    
    public CfgItemListener getEditableMoItemListener() {
		return editableMoItemListener;
	}

	/**
	 * Handles three cases: completed top-level modify operations, refresh events for the whole
	 * model or this object, and modify events on single items.
	 */
	public void modelChanged(final ModelChangeEvent event_) {
        if (!(event_.getModelGroup() instanceof CMModelGroup)) {
            return;
        }
        
        if (event_ instanceof GroupOperationCompleteModelChangeEvent) {
            ModelOperation mo = ((GroupOperationCompleteModelChangeEvent) event_).getOperation();
            if ((mo instanceof TopLevelGroupOperation)) {
                TopLevelGroupOperation tlgo = (TopLevelGroupOperation) mo;
                // Only top-level modify operations cause a refresh; other types are ignored.
                if (tlgo.getOperationType() != ModelOperationImpl.OPER_TYPE_MODIFY) {
                    return;
                }
                refresh();
            }
        }
        else if (event_ instanceof CMModelRefreshedEvent) {
        	final CMModelRefreshedEvent e = (CMModelRefreshedEvent) event_;
            if (e.getType() == CMModelRefreshedEvent.Type.ENTIRE_MODEL) {
            	refresh();
            } else if (e.getType() == CMModelRefreshedEvent.Type.MANAGED_OBJECT && e.getId().equals(originalMoId)) {
            	refresh();
            }
        } else {
        	// Updates cfgItem values in the editable copy when a value changes in the model
        	if (event_.getModelObject() instanceof CfgItem) {
        		// TYPE_MODIFY is the same type this class fires after storing changes.
        		if (event_.getChangeType() == ModelChangeEvent.TYPE_MODIFY) {
        			// Without a copy there is nothing to update.
        			if (editableCopyMo == null) {
        				return;
        			}
        			final CfgItem changedObj = (CfgItem)event_.getModelObject();
        			final String parentId = getParentMoId(changedObj);
        			// Accepts items belonging to the copy itself or, for an on-the-fly copy, to
        			// any of its real objects; an item id "A/B/x" has parent "A/B".
        			if (parentId.equals(editableCopyMo.getObjectId()) ||
        				(editableCopyMo instanceof OnTheFlyMO && customMoContainsRealMo((OnTheFlyMO)editableCopyMo, parentId))) {
        				// Items are matched by object id and the first match ends the loop.
        				for (CfgItem item : getCfgItems(editableCopyMo)) {
        					if (((CfgItemImpl)changedObj).getObjectId().equals(((CfgItemImpl)item).getObjectId())) {
        				        // The original is re-fetched before the write, so later isModified
        				        // comparisons see the new model value.
        				        refreshOriginalMo();
        				        // Without the flag the write would reach EditableMoItemListener
        				        // and be counted as a user edit.
        				        ignoreCfgItemChangeEvent  = true;
        				    	((CfgItemImpl)item).setValueWithoutValidation(((CfgItemImpl)changedObj).getValue());
        				    	ignoreCfgItemChangeEvent = false;
        						break;
        					}
        				}
        			}
        		}
        	}
        }
	}

	/**
	 * Takes everything before the last '/', e.g. "CM/NE/X/item" gives "CM/NE/X"; an id without '/'
	 * gives index -1 and substring throws StringIndexOutOfBoundsException.
	 */
	private static String getParentMoId(final CfgItem i) {
    	final String cfgItemId = (String)((CfgItemImpl)i).getObjectId();
    	return cfgItemId.substring(0, cfgItemId.lastIndexOf('/'));
    }
    
	/**
	 * Linear scan comparing each real object's id with equals.
	 */
	private static boolean customMoContainsRealMo(final OnTheFlyMO customMo, final String moId) {
		for (CMModelObject mo : customMo.getManagedObjects()) {
			if (mo.getObjectId().equals(moId)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * For an OnTheFlyMO builds a new list of all real objects' items in order; otherwise returns
	 * the object's own list.
	 */
	private static List<CfgItem> getCfgItems(final CMModelObject mo) {
		final List<CfgItem> items;
		if (mo instanceof OnTheFlyMO) {
			items = new ArrayList<CfgItem>();
			for (CMModelObject realMo : ((OnTheFlyMO)mo).getManagedObjects()) {
				items.addAll(realMo.getCfgItems());
			}
		} else {
			items = mo.getCfgItems();
		}
		return items;
	}

	/**
	 * The first failing item decides; validity is checked before the mandatory-value test, and an
	 * object with no items allows Apply.
	 */
	public boolean isApplyAllowed() {

        for (CfgItem cfgitem : this.editableCopyMo.getCfgItems()) {
            if (!cfgitem.isValid()) {
                Logger.getLogger(getClass()).trace("Apply button is disabled because item is invalid: " + cfgitem.getItemId() + ": " + cfgitem.getValidity().getErrorMessage());
                return false;
            }
            if (cfgitem.isMandatoryButMissing()) {
                Logger.getLogger(getClass()).trace("Mandatory field has no value: " + cfgitem.getItemId());
                return false;
            }
        }

        return true;
    }

    public boolean isModelForThisController(final Object model) {
        return model instanceof CMModelGroup;
    }

    /**
     * Does nothing when the copy equals the original; an on-the-fly copy hands each real object to
     * the group separately.
     */
    public void storeChangesToDataModel() {
        if (doModificationsExist()) {
        	if (editableCopyMo instanceof OnTheFlyMO) {
        		for (CMModelObject mo : ((OnTheFlyMO)editableCopyMo).getManagedObjects()) {
        			myCMModelGroup.addChanges(mo);
        		}
        	} else {
        		myCMModelGroup.addChanges(editableCopyMo);
        	}
            ((ModelGroupImpl) myCMModelGroup).fireModelChanged(new ModelChangeEvent(myCMModelGroup, editableCopyMo, ModelChangeEvent.TYPE_MODIFY));
        }
    }

    protected boolean isSnapshotMode() {
        // STATE_SNAPSHOT of the main control is treated as snapshot mode, in which editing is disabled.
        return myMainControl.getStateOld() == EmMainControl.STATE_SNAPSHOT;
    }
    
    /**
     * Supplies the original to the base class's doModificationsExist.
     */
    protected CMModelObject getModelObject() {
        return originalMo;
    }
    
    /**
     * Supplies the copy to the base class's doModificationsExist.
     */
    protected CMModelObject getCopyModelObject() {
        return editableCopyMo;
    }
    
	public CMModelGroup getCMModelGroup() {
		return myCMModelGroup;
	}

	/**
	 * One instance listens to every item of the current copy.
	 */
	private class EditableMoItemListener extends CfgItemAdapter {

        public void cfgitemValueChanged(final CfgItem cfgItem_) {
        	if (ignoreCfgItemChangeEvent) {
        		return;
        	}
            // Compares the item with the item of the same id in its group's model root; on a
            // mismatch with the current flag the state is recomputed for the whole object, since
            // other items may still differ.
            boolean modified = cfgItem_.isModified((CfgItem) ((CfgItemImpl) cfgItem_).getModelGroup().getModelRootImpl().getObject(cfgItem_.getObjectId()));
            if (hasUnsavedChanges() != modified) {
                updateHasChangesState();
            }

            setApplyButtonEnabled(isApplyAllowed());
        }

        /**
         * A validity change affects only Apply, not the unsaved-changes flag.
         */
        public void cfgitemValidityChanged(final CfgItem cfgItem_) {
            setApplyButtonEnabled(isApplyAllowed());
        }

    }

}
