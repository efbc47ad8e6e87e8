package com.nokia.em.arieltrs.gui.atmproperties;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.main.TreeParentControlBase;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

/**
 * Abstract base class of the child controls of an ATM properties parent (summaries and property
 * pages of the objects selected in the parent's tree).
 */
public abstract class AtmPropertiesControlBase extends ControlBase implements AtmPropertiesControl {

    /**
     * The parent control, the tree whose selection this control shows.
     */
    protected TreeParentControlBase myControl;

    /**
     * The parent control, as the subclasses keep it.
     */
    protected TreeParentControlBase myController;

    /**
     * ATM model group handled by this control.
     */
    protected AtmModelGroup myAtmModelGroup;

    /**
     * Constructor.
     * @param parent the parent control
     * @param atmModelGroup ATM model group to handle
     */
    public AtmPropertiesControlBase(TreeParentControlBase parent, AtmModelGroup atmModelGroup) {
        super(parent);
        // Both fields hold the same parent, and subclasses use either name.
        myControl = parent;
        myController = parent;
        myAtmModelGroup = atmModelGroup;
    }

    @Override
    protected void doDestroy() {
        myControl = null;
        myController = null;
        myAtmModelGroup = null;
        super.doDestroy();
    }

    /**
     * @return the ATM model group handled by this control
     */
    public AtmModelGroup getAtmModelGroup() {
        return myAtmModelGroup;
    }

    @Override
    public EmMainControl getMainControl() {
        return myControl.getMainControl();
    }

    /**
     * @return true while the parent control runs inside the commissioning wizard
     */
    public boolean isInCommissioningWizard() {
        return myControl.isInCommissioningWizard();
    }

    /**
     * The user edited the view: the changes state and the parent's apply button follow it.
     * @param isEdited true if the view holds edits
     */
    public void viewEditedNotify(boolean isEdited) {
        // The changes state is updated first because the apply button reads hasUnsavedChanges.
        updateHasChangesState();
        myControl.setApplyButtonEnabled(hasUnsavedChanges() && isApplyAllowed());
    }

    @Override
    public void updateHasChangesState() {
        setHasUnsavedChanges(doModificationsExist());
    }

    /**
     * Checks whether user modifications will be lost when the model is updated now; if so, the
     * user is warned (when connected) and the modifications flag is reset.
     */
    public void checkForLoosingData() {
        // Nothing is reported while this control is saving.
        if (!hasOngoingOperations() && hasSubtreeUnsavedChanges()) {
            // The warning is shown only when connected. Offline, the flag is reset without a
            // message.
            if (getMainControl().isConnected()) {
                GuiHelper.showLostChangesWarning(
                    getMainControl(),
                    "GuiHelper.LostChangesWarning",
                    I18n.getI18n().getBundle(this.getClass()));
            }
            myLogger.debug("Model change caused loosing user modifications: "
                    + this.getClass().getName());
            // The flag is reset so the same loss is not reported again.
            setHasUnsavedChanges(false);
        }
    }

    /**
     * @return true while the control saves its changes
     */
    public boolean hasOngoingOperations() {
        // The parent control also counts a pending model operation as ongoing.
        return isSavingChanges();
    }
}
