package com.nokia.em.arieltrs.gui.atmproperties.aoe;

import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import javax.swing.JFrame;

/**
 * Base class for pseudowire nodes: pseudowire NE, pseudowire tunnel and pseudowire tables node controls.
 * Contains common functionality for managing atm over ethernet licences and modification/open action apply/cancel effects checks.
 * 
 */

public abstract class PseudowireBaseControl extends ControlBase {
    ///////////////////////////////////////////////////////////////////////////////////////
    // Protected data members

    protected AtmOverEthernetControl myAtmOverEthernetControl;
    protected PseudowireModelGroup   myPwModelGroup;
    protected boolean                myIsCreatingNew;
    protected ResourceBundle         myResourceBundle;

    ///////////////////////////////////////////////////////////////////////////////////////
    // Private data members

    private String myAtmOverEthernetLicenseCode;

    /***********************************************************************
     * Class constructor.
     *
     * @param aAtmOverEthernetControl The control for managing pseudowire controls.
     * @param aPwModelGroup The pseudowire model group.
     ***********************************************************************/

    public PseudowireBaseControl(AtmOverEthernetControl aAtmOverEthernetControl, PseudowireModelGroup aPwModelGroup) {
        // The AtmOverEthernetControl is passed to ControlBase as well as kept here, so both levels
        // refer to the same managing control.
        super(aAtmOverEthernetControl);
        myAtmOverEthernetControl = aAtmOverEthernetControl;
        myPwModelGroup = aPwModelGroup;
        // The bundle is looked up for the runtime class, so each derived control reads its own
        // localized resources and not those of this base class.
        myResourceBundle = I18n.getI18n().getBundle(getClass());
        // The licence code is read once at construction; hasAtmOverEthernetLicence() checks this
        // stored value on every call.
        myAtmOverEthernetLicenseCode = myResourceBundle.getString("Licence_AtmOverEthernetLicenceCode");
    }

    /***********************************************************************
     * Does memory leak prevention.
     ***********************************************************************/

    public void doDestroy() {
        // References are dropped before super.doDestroy() so the destroyed control no longer holds
        // the managing control, model group or bundle.
        myAtmOverEthernetControl = null;
        myPwModelGroup = null;
        myResourceBundle = null;
        super.doDestroy();
    }
    
    /***********************************************************************
     * Checks if current controller (derived) has some unsaved data that is
     * going to be lost. If so, shows a lost changes warning (unless the GUI
     * state is 4) and logs the loss.
     ***********************************************************************/

    public void checkForLoosingData() {
        if (this.hasUnsavedChanges()) {
            // The lost changes dialog is skipped when the main control's GUI state is 4, but the
            // loss is still logged below.
            if (4 != this.getMainControl().getGuiState()) {
                // The warning is parented on the managing control's main control and uses this
                // class's bundle, looked up again because the field may already be null after
                // doDestroy().
                GuiHelper.showLostChangesWarning(myAtmOverEthernetControl.getMainControl(), "AtmOverEthernetView.LostChangesWarning",
                                                 I18n.getI18n().getBundle(this.getClass()));
            }
            myLogger.debug("Model change caused loosing user modifications; " + this.getClass().getName());
        }
    }

    /***********************************************************************
     * sets flag to indicate if new node is going to be created
     *
     * @param aIsCreating flag that determines if property is used to modify
     * existing node (false) or to create new node (true)
     ***********************************************************************/

    public void setCreatingNew(boolean aIsCreating) {
        myIsCreatingNew = aIsCreating;
    }

    /***********************************************************************
     * returns flag that indicates if property is used to modify
     * existing node (false) or to create new node (true)
     * @return flag that determines if property is used to modify
     * existing node (false) or to create new node (true)
     ***********************************************************************/

    public boolean isCreatingNew() {
        return myIsCreatingNew;
    }

    /***********************************************************************
     * Method that should be called when data is edited in the view.
     * @param aHasChanges if modifications exist in view
     ***********************************************************************/

    public void viewEditedNotify(boolean aHasChanges) {
        // The change state is recomputed only when the view's report differs from the stored flag,
        // which avoids repeated change notifications while the user keeps editing.
        if (this.hasUnsavedChanges() != aHasChanges) {
            updateHasChangesState();
        }

        // applyButton state needs to be updated anyway
        myAtmOverEthernetControl.setApplyButtonEnabled(this.isSendAllowed());
    }

    /***********************************************************************
     * Gets the parent frame, e.g. for showing modal dialogs from derived
     * property views.
     *
     * @return Frame of AtmOverEthernetView.
     ***********************************************************************/

    public JFrame getParentFrame() {
        return myAtmOverEthernetControl.getParentFrame();
    }

    /***********************************************************************
     * Checks if pseudowire property view is shown in commissioning wizard.
     *
     * @return true if pseudowire property view is shown in commissioning wizard.
     ***********************************************************************/

    public boolean isInCommissioningWizard() {
        return myAtmOverEthernetControl.isInCommissioningWizard();
    }

    /***********************************************************************
     * Returns true when Atm over Ethernet Feature is unlocked, otherwise false.
     *
     * @return  true if AtmOverEthernet feature is unlocked
     *          or system is in commissioning mode, otherwise false.
     ***********************************************************************/

    public boolean hasAtmOverEthernetLicence() {
        // The licence check is skipped in the commissioning wizard, so the feature always counts
        // as licensed there.
        if (myAtmOverEthernetControl.isInCommissioningWizard()) {
            return true;
        }

        return isLicenceActive(myAtmOverEthernetLicenseCode);
    }

    /***********************************************************************
     * Sets used model to the pseudowire controller (derived class).
     *
     * @param aModel The model that is currently set used in derived pseudowire controller.
     ***********************************************************************/

    public abstract void setUsedModel(Object aModel);

    /***********************************************************************
     * Checks if there are modifications in the derived control.
     * Must be implemented by derived controls.
     ***********************************************************************/

    public abstract boolean doModificationsExist();

    /***********************************************************************
     * Checks if properties are correct and allow sending.
     *
     * @return true if send is allowed, false if disabled.
     ***********************************************************************/

    public abstract boolean isSendAllowed();

    /***********************************************************************
     * Checks if properties are correct and allow sending.
     * Can show the dialog if data is not valid.
     *
     * @param aShowError if error should be displayed.
     * @return true if data is valid, false otherwise.
     ***********************************************************************/

    public abstract boolean isDataValid(boolean aShowError);

    /***********************************************************************
     * @return Model object edited by the derived pseudowire control.
     ***********************************************************************/

    public abstract ModelObject getModelObject();

    /***********************************************************************
     * Updates the unsaved changes state from doModificationsExist() and,
     * outside the commissioning wizard, notifies the AtmOverEthernetControl
     * about the change state of the model object.
     ***********************************************************************/

    public void updateHasChangesState() {
        // The derived control's answer is computed once and used for both the local flag and the
        // notification, so they cannot disagree.
        boolean aModificationsExist = this.doModificationsExist();
        setHasUnsavedChanges(aModificationsExist);
        // Inside the commissioning wizard only the local flag is updated and the managing control
        // is not told about per-object changes.
        if (!isInCommissioningWizard()) {
            myAtmOverEthernetControl.notifyObjectChangeRequest(getModelObject(), aModificationsExist);
        }
    }

    /**
     * Hook for derived controls; this level holds no data of its own to apply.
     */
    public void applyChangesRequest() {
        // Nothing to apply at this level.
    }

    /**
     * Hook for derived controls; this level holds no data of its own to discard.
     */
    public void cancelChangesRequest() {
        // Nothing to cancel at this level.
    }

    /***********************************************************************
     * Checks if there are modificatons and if so controller checks if
     * changed data is acceptable.
     *
     * @return true if no modifications to data or if modifications contain valid data.
     * @return false if modifications do not have valid data.
     ***********************************************************************/

    public boolean validateChanges() {
        // Validation runs only when modifications exist, so an untouched control is always valid
        // and no error is raised.
        if (!doModificationsExist() || isDataValid(false)) {
            return true;
        }
        return false;
    }

    /**
     * Same rule as validateChanges(), but the derived isDataValid(true) may show an error dialog
     * for invalid modified data.
     */
    public boolean validateChangesAndShowError() {
        if (!doModificationsExist() || isDataValid(true)) {
            return true;
        }
        return false;
    }
    
    /***********************************************************************
     * {@inheritDoc}
     * Modifying is always allowed in commissioning wizard.
     ***********************************************************************/

	public boolean isModifyingAllowed() {
		// The wizard check comes first, so ControlBase's rule is only consulted outside the
		// commissioning wizard.
		return myAtmOverEthernetControl.isInCommissioningWizard() ||
			super.isModifyingAllowed();
	}    
    
}
