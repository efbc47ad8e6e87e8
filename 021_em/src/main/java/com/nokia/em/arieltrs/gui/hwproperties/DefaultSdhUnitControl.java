package com.nokia.em.arieltrs.gui.hwproperties;

import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.SdhInterface;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.sync.Synchronization;
import com.nokia.em.bts.trs.model.sync.TimingSource;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Selected SDH unit's properties control.
 */
public class DefaultSdhUnitControl extends HwPropertiesControlBase {

    /** Interface properties user interface controller */
    protected SdhInterfacePropControl mySdhIfaceControl;

    /** Currently active Sdh-unit */
    protected Unit                    mySdhUnit;

    /** Active copy of the currently active Sdh-unit */
    protected Unit                    myCopySdhUnit;

    /** Active local copies of current Sdh interfaces */
    protected List<SdhInterface>      myCopySdhIfaces;

    protected DefaultSdhUnitView      myView;

    /**
     * Constructor(s).
     * 
     * @param subviewsControl_ subview controller
     * @param mainControl_ main controller
     * @param model_ model root
     */
    public DefaultSdhUnitControl(HwSubviewsControl subviewsControl_, EmMainControl mainControl_, ModelRoot model_) {
        super(subviewsControl_, mainControl_, model_);
        init();
    }

    /**
     * Constructor(s).
     * 
     * @param mainControl_ main controller
     * @param model_ model root
     */
    public DefaultSdhUnitControl(EmMainControl mainControl_, ModelRoot model_) {
        super(mainControl_, model_);
        init();
    }

    /**
     * Init method
     */
    private void init() {
        mySdhIfaceControl = new SdhInterfacePropControl(this);
        myView = new DefaultSdhUnitView(this, (SdhInterfacePropView)mySdhIfaceControl.getView());
        setView(myView);
    }

    /**
     * Shows tests dialog request.
     */
    protected void showTestRequest() {
        ((EmMainControlImpl)getMainControl())
                .showTestsDlgRequest(null != myCopySdhUnit ? myCopySdhUnit : mySdhUnit);
    }

    /**
     * Shows trail traces dialog request.
     */
    protected void showTrailTracesDialog() {
        ((EmMainControlImpl)getMainControl())
                .showTrailTracesDlgRequest(null != myCopySdhUnit ? myCopySdhUnit : mySdhUnit, null);
    }

    /**
     * Shows help
     */
    public void showHelpRequest() {
        ((EmMainControlImpl)getMainControl())
                .helpRequested("TRS_ Properties_UnitProperties");
    }

    /**
     * Destroys model objects
     */
    private void destroyModelObjects() {
        // Copies are destroyed one by one before the list is emptied; only the copies are
        // destroyed, never mySdhUnit, which is just dropped.
        if (null != myCopySdhIfaces) {
            for (Iterator j = myCopySdhIfaces.iterator(); j.hasNext();) {
                ModelObject in = (ModelObject)j.next();

                in.destroy();
            }

            myCopySdhIfaces.clear();
        }

        if (null != myCopySdhUnit) {
            myCopySdhUnit.destroy();
            myCopySdhUnit = null;
        }

        mySdhUnit = null;
    }

    /**
     * @see com.nokia.em.poseidon.frameworks.progress.PProgressListener#operationCompleted(com.nokia.em.poseidon.frameworks.progress.PProgressEvent)
     */
    public void operationCompleted(PProgressEvent e) {
        // With no own model operation in progress, completion is passed on only when there are no
        // local edits, so a refresh in the base never wipes pending changes.
        if (myModelOperation != null || !doModificationsExists()) {
            super.operationCompleted(e);
        }
    }

    /**
     * @return Class used by this controller
     */
    protected Class getRefreshClass() {
        return Interface.class;
    }

    /**
     * Check if there exist some modifications on this tab
     * 
     * @return true if modifications exists, else false
     */
    public boolean doModificationsExists() {
        // Without both the unit and its copy there is nothing to compare, so this reports no
        // modifications.
        if (null != myCopySdhUnit && null != mySdhUnit) {

            // Unit-level edits and interface edits are checked separately; either one counts as a
            // modification.
            return myCopySdhUnit.isModified(mySdhUnit) || mySdhIfaceControl.isCopyModelModified();
        }

        return false;
    }

    /**
     * set selected item into this view
     * 
     * @param selObj_ object to select
     */
    public void setSelectedItem(ModelObject selObj_) {
        if (null == selObj_) {
            return;
        }

        if (selObj_ instanceof SdhInterface) {
            mySdhIfaceControl.setSelectedItem((SdhInterface)selObj_);

            if (!isCommissioning()) {
                highlightInEqView(selObj_);
            }
        } else if (selObj_ instanceof Unit) {
            myView.setSelectedItem(selObj_);
        }
    }

    /**
     * Sets the new model, calls the refresh
     * 
     * @param changedModel_ the new model
     */
    public void setUsedModel(ModelObject changedModel_) {
        if (changedModel_ instanceof SdhInterface) {
            // Selecting an interface shows its whole unit; any other object type leaves the
            // current unit unchanged but still refreshes.
            mySdhUnit = ((Interface)changedModel_).getUnit();
        } else if (changedModel_ instanceof Unit) {
            mySdhUnit = (Unit)changedModel_;
        }

        refresh();
    }

    /**
     * Discards the changes by refreshing from the model
     */
    public void cancelChangesRequest() {
        // Discarding is a reload from the model followed by recomputing the changes state.
        refresh();
        updateHasChangesState();
    }

    /**
     * Not used in HW properties.
     */
    public void applyChanges() {
    }

    /**
     * Apply changes to data model without approval dialog.
     */
    public void storeChangesToDataModel() {
        if (doModificationsExists()) {
            // Only the unit copy is handed over; the interface copies come from that copy's
            // interface list, so they go with it.
            myHwModelGroup.addChanges(myCopySdhUnit);
        }
    }

    /**
     * Refresh the view
     */
    public void refresh() {
        myLogger.debug("Hw Property control refresh; SdhUnitControl");

        // A missing or destroyed unit leaves nothing to show; clearing also drops copies of a unit
        // that no longer exists.
        if (null == mySdhUnit || mySdhUnit.isDestroyed()) {
            clear();
            return;
        }

        // Edits go to a deep copy, so mySdhUnit keeps the stored state; each refresh replaces the
        // copy, and unapplied edits in it are lost.
        myCopySdhUnit = (Unit)mySdhUnit.getDeepCopy();
        // Built from the new copy, so the interface list refers to the same objects that the copy
        // unit holds.
        myCopySdhIfaces = getSdhInterfaces();

        mySdhIfaceControl.setUsedModel(myCopySdhIfaces, null);
        myView.setUsedModel(mySdhUnit, myCopySdhUnit);

        // A freshly taken copy matches the model, so the unsaved-changes flag starts false again.
        setHasUnsavedChanges(false);
        updateGuiState();
    }

    /**
     * Release resources
     */
    public void doDestroy() {
        // The listener is removed before the copies are destroyed, so no change event reaches a
        // half-destroyed control.
        if (null != myHwModelGroup) {
            myHwModelGroup.removeChangeListener(this);
        }

        destroyModelObjects();

        myCopySdhIfaces = null;
        mySdhIfaceControl = null;
        myView = null;
        super.doDestroy();
    }

    /**
     * Method which clears all data in this control (HW and interfaces)
     */
    public void clear() {
        mySdhIfaceControl.clear();

        destroyModelObjects();

        // Base clear runs only after the interface sub-control is cleared and the copies are
        // destroyed, so it never sees copies that are still live.
        super.clear();
    }

    /**
     * Update Gui state
     */
    public void updateGuiState() {
        if (null != mySdhIfaceControl) {
            mySdhIfaceControl.updateGuiState();
        }

        super.updateGuiState();
    }

    /**
     * Set focus to view.
     */
    public void setFocus() {
        myView.setFocus();
    }

    /**
     * @see com.nokia.em.arieltrs.gui.hwproperties.HwPropertiesControlBase#getCurrentUnit()
     */
    protected Unit getCurrentUnit() {
        return myCopySdhUnit;
    }

    /**
     * @see com.nokia.em.arieltrs.gui.hwproperties.HwPropertiesControlBase#isModelForThisController(java.lang.Object)
     */
    public boolean isModelForThisController(Object model_) {
        // 11 is the SDH unit type
        if (model_ instanceof Unit) {
            if (11 == ((Unit)model_).getActualType()) {
                return true;
            }
        } else if (model_ instanceof SdhInterface) {
            // An interface belongs here only when its owning unit is of type 11, the same test
            // used for units.
            if (11 == ((Interface)model_).getUnit().getActualType()) {
                return true;
            }
        } else if (model_ instanceof Synchronization || model_ instanceof TimingSource) {

            return true;
        }
        return false;
    }

    /**
     * Handle the model changes
     * 
     * @param event_ model change event
     */
    public void modelChanged(ModelChangeEvent event_) {
        // Events are skipped while inactive, with no unit chosen, or during ongoing operations, so
        // an operation's own model updates do not reload the copies half way.
        if (!isActive() || null == mySdhUnit || hasOngoingOperations()) {
            return;
        }
        super.modelChanged(event_);

        // Only hardware model changes can affect this view; other groups stop after the base class
        // has seen the event.
        if (!(event_.getModelGroup() instanceof HwModelGroup)) {
            return;
        }

        ModelGroup mgr = event_.getModelGroup();
        ModelObject moi = event_.getModelObject();

        // An event with no model object counts as relevant; one for an unrelated object, such as a
        // unit of another type, is ignored.
        if ((null != moi) && !isModelForThisController(moi)) {
            return;
        }

        // Checked before refresh, because refresh replaces the edited copy.
        checkForLoosingData();
        myHwModelGroup = (HwModelGroup)mgr;

        refresh();
    }
    
    /**
     * Not used for default control.
     * @return always false
     */
    protected boolean isCommissioning() {
        return false;
    }
    
    /**
     * {@inheritDoc}
     */
    public void setApplyEnabled(boolean flag_) {
        if(getPropertiesView() != null) {
            getPropertiesView().getApprovalBar().getPrimaryButton().setEnabled(flag_);
        }
    }
    
    /**
     * Creates local SDH interface copy list from the current unit.
     * 
     * @return list of current SDH interfaces.
     */
    protected List<SdhInterface>getSdhInterfaces() {
        // Only SdhInterface entries of the copy are kept, in the copy's order; other interface
        // kinds are left out.
        List<SdhInterface> ifaces = new ArrayList<SdhInterface>(myCopySdhUnit.getInterfaces().size());
        for (Interface iface : (List<Interface>)(List)myCopySdhUnit.getInterfaces()) {
            if (iface instanceof SdhInterface) {
                ifaces.add((SdhInterface)iface);
            }
        }
        return ifaces;
    }
    
    /**
     * @see com.nokia.em.arieltrs.gui.hwproperties.HwPropertiesControlBase#doModificationsExist()
     */
    public boolean doModificationsExist() {
        throw new Error("not used");
    }
}
