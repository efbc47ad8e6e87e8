package com.nokia.em.arieltrs.gui.commissioning.ipiub;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageControl;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpNe;

/**
* Controller for IP Iub page for Commissioning Wizard.
*/
public class IpIubPageControl extends CommissioningWizardPageControl {
    private static final String IP_IUB_INFO_LABEL =
            "IpIubView.IpIubTitleInfo_Text";
    private static final String HSPA_OVER_ETHERNET_INFO_LABEL =
            "IpIubView.HspaOverEthernetTitleInfo_Text";

    private DcnModelGroup myDcnModelGroup;
    private IpIubPageView myIpIubPageView;
    private CwIpIubControl myIpIubControl;

    /**
    * Ctor.
    * @param parentController parent page controller.
    * @param name page title
    */
    public IpIubPageControl(CommissioningMainControl parentController, String name) {
        super(parentController, name);

        // The model group is taken from the wizard's model root so the page and its controller
        // edit the same data.
        myDcnModelGroup = myParentController.getModelRoot().getModelGroup(DcnModelGroup.class);

        myIpIubControl = new CwIpIubControl(
                parentController.getArielMainControl(), this, myDcnModelGroup);

        // The page view embeds the controller's properties view, so the controller must exist
        // before the view is built.
        myIpIubPageView = new IpIubPageView(this, myIpIubControl.getPropertiesView());

        setView(myIpIubPageView);
        // This page never finishes the wizard; only Next and Previous apply.
        setFinishEnabled(false);
    }

    /**
    * Do clean up.
    */
    public void doDestroy() {
        // The child controller is destroyed before references are cleared and before the base
        // cleanup runs.
        myIpIubControl.doDestroy();
        myIpIubControl = null;
        myIpIubPageView = null;
        myDcnModelGroup = null;

        super.doDestroy();
    }

    /**
    * Invoked when the wizard is activated.
    *
    */
    protected void activatePanel() {
        myIpIubControl.activateNotify();

        if (isInIpIubMode()) {
            setName(myResourceBundle.getString("IpProperties.IpIub_Text"));
        } else {
            setName(myResourceBundle.getString("IpProperties.HspaOverEthernet_Text"));
        }

        // Next is enabled only when the current data could be applied.
        setNextEnabled(myIpIubControl.isApplyAllowed());
    }

    /**
    * Help id
    * @return help id
    */
    public String getHelpID() {
        // Any mode other than IUB_IP, including a missing IpNe, uses the dual Iub help topic.
        String helpId = "TRS_Commissioning_DualIub";

        if (isInIpIubMode()) {
            helpId = "TRS_Commissioning_IubIP";
        }

        return helpId;
    }

    /**
    * Get wizard page description.
    * @return page description
    */
    public String getDescription() {
        // Empty description when there is no IpNe; otherwise the text follows the transport mode.
        String pageTitle = "";

        if (myDcnModelGroup.getIpNe() != null) {
            if (myDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.IUB_IP) {
                pageTitle = myResourceBundle.getString(IP_IUB_INFO_LABEL);
            } else {
                pageTitle = myResourceBundle.getString(HSPA_OVER_ETHERNET_INFO_LABEL);
            }
        }

        return pageTitle;
    }

    /**
    * Goto next panel.
    * @return TRUE if was success.
    */
    public boolean doNext() {
        // Leaving forward validates and shows errors; the page only advances when the save
        // succeeded.
        boolean isComplete = saveChangesRequest(true, true);

        if (isComplete) {
            // all OK, goto next panel
            getParentControl().activateNextPanel(this);
        }

        return isComplete;
    }

    /**
    * Goto previous panel.
    * @return TRUE if was success.
    */
    public boolean doPrevious() {
        // Going back saves silently if possible, but navigation happens regardless of the save
        // result.
        if (myIpIubControl.isApplyAllowed()) {
            saveChangesRequest(true, false);
        }

        return super.doPrevious();
    }

    /**
    * Does most of the business logic for the update scenario.
    * @param validate If to run data validation procedure.
    * @param showError If to show error to the user if validation is unsuccessful.
    * @return result True if update operation is successful, false otherwise.
    */
    protected boolean saveChangesRequest(boolean validate, boolean showError) {
        boolean result = true;

        // Validate ANY actions
        if (validate) {
            if (showError) {
                result = myIpIubControl.validateSubtreeChangesAndShowError();
            } else {
                result = myIpIubControl.validateSubtreeChanges();
            }
        }

        // Store view edits into the model, apply them, then refresh so the view reflects the saved
        // state.
        if (result) {
            // Save all notifications from warning subtree
            myIpIubControl.storeChangesToDataModel();

            // Perform apply to DB
            saveModelChanges();
            myIpIubControl.refresh();
        }

        return result;
    }

    private boolean isInIpIubMode() {
       return (myDcnModelGroup.getIpNe() != null &&
           myDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.IUB_IP);
    }
}
