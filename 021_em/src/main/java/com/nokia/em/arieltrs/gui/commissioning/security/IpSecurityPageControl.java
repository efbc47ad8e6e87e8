/*
 * Runs the IP security step of the commissioning wizard. The constructor builds a wizard-flavoured
 * security control bound to this page and wraps its properties view in the page view, with Finish
 * disabled. Moving forward or back goes through saveChangesRequest, which validates the edited
 * subtree, writes it to the data model, saves the model changes and refreshes the control. Next
 * advances the wizard only when that save succeeds.
 */
package com.nokia.em.arieltrs.gui.commissioning.security;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageControl;
import com.nokia.em.bts.trs.model.ModelRoot;

public class IpSecurityPageControl extends CommissioningWizardPageControl {

    private CwIpSecurityControl myIpSecurityControl;
    private IpSecurityPageView myIpSecurityPageView;

    private static final String SECURITY_INFO_LABEL = "IpSecurityPageView.SecurityPageInfo_Text";

    public IpSecurityPageControl(CommissioningMainControl myParentController, String aId) {
        super(myParentController, aId);
        ModelRoot modelRoot = myParentController.getModelRoot();
        // Passing this page lets the control's apply-state changes drive this page's Next button.
        myIpSecurityControl = new CwIpSecurityControl(this, myParentController.getArielMainControl(),
                                                      modelRoot);
        myIpSecurityPageView = new IpSecurityPageView(this, myIpSecurityControl.getPropertiesView());
        setView(myIpSecurityPageView);
        setFinishEnabled(false);
    }

    @Override
    public void doDestroy() {
        // The control is destroyed before its reference is dropped, and the base teardown runs
        // last.
        myIpSecurityControl.destroy();
        myIpSecurityControl = null;
        myIpSecurityPageView = null;
        super.doDestroy();
    }

    /**
     * When validation fails the method returns false and the wizard stays on this page. The error
     * has already been shown by the validation call.
     */
    public boolean doNext() {
        boolean ret = saveChangesRequest();
        if (ret) {
            getParentControl().activateNextPanel(this);
        }
        return ret;
    }

    @Override
    public boolean doPrevious() {
        /*
         * Commit the changes to the data model on back button click only
         * when the security page would also allow moving forward.
         */
        if(myIpSecurityControl.isNextAllowed()) {
            saveChangesRequest();
        }
        // Going back always proceeds, whether the save ran, succeeded or was skipped.
        return super.doPrevious();
    }

    public String getDescription() {
        return myResourceBundle.getString(SECURITY_INFO_LABEL);
    }

    @Override
    protected void activatePanel() {
        myIpSecurityControl.activateNotify();
        // Next is re-evaluated on every activation, so it follows the current state of the
        // security view.
        setNextEnabled(myIpSecurityControl.isApplyAllowed());
    }

    @Override
    public String getHelpID() {
        return "TRS_Commissioning_Security";
    }

    /**
     * Order matters here: changes are stored into the model before saveModelChanges, and the
     * refresh comes last because the save may change what the view shows. A validation failure
     * leaves the model untouched and returns false.
     */
    protected boolean saveChangesRequest() {
        boolean result = true;
        if (myIpSecurityControl.validateSubtreeChangesAndShowError()) {
            myIpSecurityControl.storeChangesToDataModel();
            saveModelChanges();
            // model change may have caused changes to the view
            myIpSecurityControl.refresh();
        } else {
            result = false;
        }
        return result;
    }
}
