package com.nokia.em.arieltrs.gui.commissioning.routerqos;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageControl;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;

public class RouterAddrAndQosPageControl extends CommissioningWizardPageControl {

    /** host for router address and quality of service view */
    private RouterAddrAndQosPageView myRouterAddrAndQosPageView;

    /** Standard controller for router address and quality of service view */
    private CwRouterAddrAndQosControl myRouterAddrAndQosControl;

    /** Router address and quality of service label resource key */
    private static final String ROUTER_ADDR_AND_QOS_LABEL = "RouterAddrAndQosPageView.routerAddrAndQosTitleInfo_Text";
    
    /** Quality of service label */
    private static final String QOS_LABEL = "LnQosPageView.qosTitleInfo_Text";

    /**
     * model group for access to property meta information
     */
    private DcnModelGroup myDcnModelGroup;

    public RouterAddrAndQosPageControl(CommissioningMainControl parentController, String name) {
        super(parentController, name);
        myDcnModelGroup = myParentController.getModelRoot().getModelGroup(DcnModelGroup.class);
        // Built after the DCN group is fetched, because the controller reads the model root from
        // it.
        myRouterAddrAndQosControl = new CwRouterAddrAndQosControl(parentController.getArielMainControl(), this, myDcnModelGroup);
        myRouterAddrAndQosPageView = new RouterAddrAndQosPageView(this, myRouterAddrAndQosControl.getPropertiesView());
        setView(myRouterAddrAndQosPageView);
        setFinishEnabled(false);
    }

    public void doDestroy() {
        // The child controller is destroyed first, then references are cleared before base
        // teardown.
        myRouterAddrAndQosControl.doDestroy();
        myRouterAddrAndQosControl = null;
        myRouterAddrAndQosPageView = null;
        myDcnModelGroup = null;
        super.doDestroy();
    }

    protected void activatePanel() {
        myRouterAddrAndQosControl.activateNotify();

        setNextEnabled(myRouterAddrAndQosControl.isApplyAllowed());
    }
    
    public String getDescription() {
        // With IP interfaces view support and IP or dual Iub transport mode, only the QoS title is
        // shown; otherwise the title names router address and QoS.
        if (FlagManager.isIpInterfacesViewSupported() && (myParentController.isIpIubTransportMode() || myParentController.isDualIubTransportMode())) {
             return myResourceBundle.getString(QOS_LABEL);
        }
        else {
         return myResourceBundle.getString(ROUTER_ADDR_AND_QOS_LABEL);
        }
    }

    public String getHelpID() {
        return "TRS_Commissioning_TransportAddressandQoS";
    }

    public boolean doNext() {
        // Validation here shows errors; Next moves on only if storing succeeded.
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
        // On Previous, save quietly if apply is allowed; the result is ignored and navigation
        // always continues.
        if (myRouterAddrAndQosControl.isApplyAllowed()) {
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
                success = myRouterAddrAndQosControl.validateSubtreeChangesAndShowError();
            } else {
                success = myRouterAddrAndQosControl.validateSubtreeChanges();
            }
        }

        // Store to the data model, persist, then refresh so the view matches the saved state.
        if (success) {
            myRouterAddrAndQosControl.storeChangesToDataModel();
            saveModelChanges();
            // synchronize view
            myRouterAddrAndQosControl.refresh();
        }
        return success;
    }
}
