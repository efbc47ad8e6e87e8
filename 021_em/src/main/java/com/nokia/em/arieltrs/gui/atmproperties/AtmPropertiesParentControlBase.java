package com.nokia.em.arieltrs.gui.atmproperties;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.main.TreeParentControlBase;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelChangeListener;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Abstract base class of the ATM properties controls that have child controls (the terminations,
 * traffic descriptors and ATM interfaces views). Listens to the main control's state and to the
 * ATM model group.
 */
public abstract class AtmPropertiesParentControlBase extends TreeParentControlBase
implements AtmPropertiesControl, PropertyChangeListener, ModelChangeListener, PProgressListener {

    /**
     * Main controller for the TRS application.
     */
    protected EmMainControl myMainControl;

    /**
     * ATM sub view controller.
     */
    protected AtmSubviewControl myAtmSubviewControl;

    /**
     * ATM model group handled by this control.
     */
    protected AtmModelGroup myAtmModelGroup;

    /**
     * Operation saving the changes of this control, null when none is going on.
     */
    protected ModelOperation myModelOperation;

    /**
     * Constructor.
     * @param parent ATM sub view control
     * @param mainControl main controller
     * @param atmModelGroup ATM model group to handle
     */
    public AtmPropertiesParentControlBase(AtmSubviewControl parent, EmMainControl mainControl,
            AtmModelGroup atmModelGroup) {
        super(parent);
        myAtmSubviewControl = parent;
        myMainControl = mainControl;
        myAtmModelGroup = atmModelGroup;
        // Registered here and removed in doDestroy. Until then the main control and the model
        // group keep a reference to this control.
        myMainControl.addStatusListener(this);
        myAtmModelGroup.addChangeListener(this);
    }

    /**
     * Constructor for a control without a sub view control.
     * @param mainControl main controller
     * @param atmModelGroup ATM model group to handle
     */
    public AtmPropertiesParentControlBase(EmMainControl mainControl, AtmModelGroup atmModelGroup) {
        // This constructor registers no listeners and leaves the sub view control null.
        super();
        myMainControl = mainControl;
        myAtmModelGroup = atmModelGroup;
    }

    @Override
    public void doDestroy() {
        // The null checks let doDestroy run again after the fields were cleared.
        if (myMainControl != null) {
            myMainControl.removeStatusListener(this);
        }
        if (myAtmModelGroup != null) {
            myAtmModelGroup.removeChangeListener(this);
        }
        myMainControl = null;
        myAtmSubviewControl = null;
        myAtmModelGroup = null;
        myModelOperation = null;
        super.doDestroy();
    }

    @Override
    public EmMainControl getMainControl() {
        return myMainControl;
    }

    /**
     * @return the ATM model group handled by this control
     */
    public AtmModelGroup getAtmModelGroup() {
        return myAtmModelGroup;
    }

    /**
     * Acts on the main control's state changes.
     */
    public void propertyChange(PropertyChangeEvent event) {
        if (null == event) {
            return;
        }
        // State changes during a save or while inactive are ignored. The refresh after the save
        // updates the GUI.
        if (!hasOngoingOperations() && isActive() && "state".equals(event.getPropertyName())) {
            updateGuiState();
        }
    }

    /**
     * The ATM model has changed: the view is reloaded unless a save of this control is going on.
     */
    public void modelChanged(ModelChangeEvent event) {
        // The model changes of this control's own save are skipped, and operationCompleted
        // refreshes once the save ends.
        if (!hasOngoingOperations()) {
            refresh();
        }
    }

    /**
     * Opens help.
     */
    public void showHelpRequest() {
        myAtmSubviewControl.showHelpRequest();
    }

    /**
     * Sets the object selected in the tree.
     * @param object the selected object
     */
    public abstract void setSelectedItem(Object object);

    @Override
    public boolean hasOngoingOperations() {
        // A started model operation counts as ongoing until operationCompleted or clear resets the
        // field.
        return isSavingChanges() || myModelOperation != null;
    }

    /**
     * Checks whether user modifications will be lost when the model is updated now; if so, the
     * user is warned (when connected) and the modifications flag is reset.
     */
    public void checkForLoosingData() {
        if (!hasOngoingOperations() && hasSubtreeUnsavedChanges()) {
            if (getMainControl().isConnected()) {
                GuiHelper.showLostChangesWarning(
                    getMainControl(),
                    "GuiHelper.LostChangesWarning",
                    I18n.getI18n().getBundle(this.getClass()));
            }
            myLogger.debug("Model change caused loosing user modifications: "
                    + this.getClass().getName());
            setHasUnsavedChanges(false);
        }
    }

    /**
     * The save operation has completed: the view is reloaded from the model.
     */
    public void operationCompleted(PProgressEvent event) {
        if (myModelOperation != null) {
            // The listener is removed, so later progress events of the finished operation no
            // longer reach this control.
            myModelOperation.removeProgressListener(this);
        }
        myModelOperation = null;
        // The refresh runs after the operation is cleared, so hasOngoingOperations is false by
        // then.
        refresh();
    }

    public void operationUpdated(PProgressEvent event) {
    }

    @Override
    public void clear() {
        // Without a pending operation, model changes trigger refreshes again.
        myModelOperation = null;
        super.clear();
    }
}
