package com.nokia.em.arieltrs.gui.commissioning.ipsec;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl;
import com.nokia.em.arieltrs.gui.ipproperties.ipsec.IpSecConfigurationControl;
import com.nokia.em.arieltrs.gui.ipproperties.ipsec.IpSecPolicyPropControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.security.IpSecPolicy;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;

/**
* Controller for IpSec properties view within Commissioning Wizard.
*/
public class CWIpSecConfigurationControl extends IpSecConfigurationControl {
    private IpSecConfigurationPageControl myIpsecPageControl;
    /**
     * False only for one call: set when a failed save reverts the tree selection, so the selection
     * event caused by that revert is swallowed.
     */
    private boolean myIsValideValues;

    /**
    * Ctor.
    * @param mainController controller of the commisioning wizard.
    * @param modelGroup
    */
    public CWIpSecConfigurationControl(IpSecConfigurationPageControl ipsecPageControl,
            CommissioningMainControl mainController, SecurityModelGroup modelGroup) {
        super(mainController.getArielMainControl(), modelGroup);
        myIsValideValues = true;
        myIpsecPageControl = ipsecPageControl;
    }

    /**
    * @return true.
    */
    public boolean isModifyingAllowed() {
        return true;
    }

    /**
    * Gets the main control.
    *
    * @return Main control where this editor panel is opened.
    */
    public EmMainControl getMainControl() {
        return myMainControl;
    }

    /**
    * Gives the commissioning wizard main control.
    * @return Commissioning main control.
    */
    public CommissioningMainControl getCwMainControl() {
        return myIpsecPageControl.getParentControl();
    }

    /**
    * This view is used within Commissioning Wizard.
    * @return true
    */
    public boolean isInCommissioningWizard() {
        return true;
    }

    /**
    * @see com.nokia.em.arieltrs.gui.ipproperties.ipsec.IpSecConfigurationControl#isControllerActive().
    * @return false.
    */
    public boolean isControllerActive() {
        // Always inactive, so base logic gated on activity does not run for this wizard copy.
        return false;
    }

    /**
    * Returns flag indicating whether delete Ipsec policy action is allowed in the current state.
    * @return true if delete action is allowed and false otherwise.
    */
    protected boolean isDeletePolicyAllowed() {
        return true;
    }

    /**
    * Called when the user wishes to create a new IP Security policy.
    * @param trafficType type of the traffic for new policy.
    */
    protected void createPolicy(IpSecPolicy.TrafficType trafficType) {
        // Pending edits must validate and save before a new policy is created; a failed save
        // cancels creation.
        if (myIpsecPageControl.saveChangesRequest(isNeedValidation(), true)) {
            super.createPolicy(trafficType);
        }
    }

    /**
    * Selects a tree item, saving pending changes first.
    * @param value new selection
    * @param prevSelection previous selection
    */
    public void setSelectedItem(Object value, Object prevSelection, boolean forceUpdate) {
        // Consumes the selection event produced by reverting to the previous node and resets the
        // flag.
        if (!myIsValideValues) {
            myIsValideValues = true;
            return;
        }

        // Saving is attempted only with unsaved changes, and on LN products only when apply is
        // allowed; otherwise selection changes directly.
        if (hasSubtreeUnsavedChanges() && (!isLnProduct() || isApplyAllowed())) {
            if (myIpsecPageControl.saveChangesRequest(true, true)) {
                // The previous selection passed on is always NORMAL traffic type, not
                // prevSelection.
                super.setSelectedItem(value, IpSecPolicy.TrafficType.NORMAL, forceUpdate);
                refresh();
            } else {
                // if save operation failed we must select previous value
                // in tree, and set boolean flag to guaranty safe setting of previous value.
                // we need flag because this method is not dropping selection of value.
                myIsValideValues = false;
                myIpsecView.setSelectedTreeNode(prevSelection);
            }
        } else {
            super.setSelectedItem(value, IpSecPolicy.TrafficType.NORMAL, forceUpdate);
        }
    }

    /**
    * Need to enable wizard button.
    * @param isApplyAllowed.
    */
    public void setApplyButtonEnabled(boolean isApplyAllowed) {
        // Apply state is shown as the wizard Next button, then the view updates its controls.
        myIpsecPageControl.setNextEnabled(isApplyAllowed);
        myIpsecView.updateGuiState();
    }

    /**
    * Checks if the main tree is enabled in the view.
    * @return apply allowed state for LN products, true otherwise.
    */
    public boolean isTreeActionAllowed() {
        if (isLnProduct()) {
            return isApplyAllowed();
        } else {
            return true;
        }
    }

    /**
    * @return true if apply is allowed.
    */
    protected boolean isNewPolicyAllowed() {
        return isApplyAllowed();
    }

    /**
    * Refreshes properties view and saves IPSec in use field data in the model.
    */
    protected void saveInuseFieldChanges() {
        // Saved without validation so the in-use flag is stored even if other fields are invalid.
        if (myIpsecPageControl.saveChangesRequest(false, false)) {
            refresh();
        }
    }

    /**
    * Deletes IPSec policy data.
    */
    protected void deletePolicyRequest() {
        // Saving happens only for an existing policy; a policy still being created has nothing
        // stored to delete.
        if ((getActiveChildControl() instanceof IpSecPolicyPropControl)) {
            if (!((IpSecPolicyPropControl) getActiveChildControl()).isCreateNew()) {
                myIpsecPageControl.saveChangesRequest(false, false);
            }
        }

        refresh();
    }
}
