package com.nokia.em.arieltrs.gui.commissioning.lnqos;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageControl;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;

public class LnQosPageControl extends CommissioningWizardPageControl {

    /** host for ln qos view */
    private LnQosPageView myQosPageView;

    /** Standard controller for quality of service view */
    private LnCwQosControl myQosControl;

    /** Quality of service title label resource key */
    private static final String LN_TANS_ADDR_LABEL = "LnQosPageView.qosTitleInfo_Text";

    /**
     * model group for access to property meta information
     */
    private DcnModelGroup myDcnModelGroup;

    public LnQosPageControl(CommissioningMainControl parentController, String name) {
        super(parentController, name);
        // The model group must exist before the controller, which is built from it.
        myDcnModelGroup = myParentController.getModelRoot().getModelGroup(DcnModelGroup.class);
        myQosControl = new LnCwQosControl(parentController.getArielMainControl(), this, myDcnModelGroup);
        // The page view wraps the controller's properties view, so the controller is created
        // first.
        myQosPageView = new LnQosPageView(this, myQosControl.getPropertiesView());
        setView(myQosPageView);
        // This page never finishes the wizard; leaving it is only by Next or Previous.
        setFinishEnabled(false);
    }

    @Override
    public void doDestroy() {
        // The child controller is destroyed before references are dropped and before the base
        // class tears down the page.
        myQosControl.doDestroy();
        myQosControl = null;
        myQosPageView = null;
        myDcnModelGroup = null;
        super.doDestroy();
    }

    protected void activatePanel() {
        myQosControl.activateNotify();
        // Next starts enabled only if the current values may be applied.
        setNextEnabled(myQosControl.isApplyAllowed());
    }

    public String getDescription() {
        return myResourceBundle.getString(LN_TANS_ADDR_LABEL);
    }

    public String getHelpID() {
        return "TRS_Commissioning_QoS";
    }

    public boolean doNext() {
        // Validation shows an error to the user; on failure the wizard stays on this page.
        boolean success = saveChangesRequest(true, true);
        // only if validation succeed, we go to the next pane
        if (success) {
            getParentControl().activateNextPanel(this);
        }
        return success;
    }

    /**
     * Override for 'validate and store changes' specialization. However if changed
     * values are invalid previous button behaves same as for parent.
     */
    public boolean doPrevious() {
        // Going back stores changes only when they are valid, silently; invalid edits are not
        // saved and do not block leaving.
        if (myQosControl.isApplyAllowed() && myQosControl.validateChanges()) {
            saveChangesRequest(true, false);
        }
        return super.doPrevious();
    }

    /**
     * @param validate validate state
     * @param showAlert do we show alert message on invalid value
     *
     * @return true, if successfully stored
     */
    protected boolean saveChangesRequest(boolean validate, boolean showAlert) {
        boolean success = true;
        if (validate) {
            if (showAlert) {
                success = myQosControl.validateSubtreeChangesAndShowError();
            } else {
                success = myQosControl.validateSubtreeChanges();
            }
        }

        if (success) {
            // Changes go to the data model before the model is saved, then the view is refreshed
            // to match.
            myQosControl.storeChangesToDataModel();
            saveModelChanges();
            // synchronize view
            myQosControl.refresh();
        }
        return success;
    }
}
