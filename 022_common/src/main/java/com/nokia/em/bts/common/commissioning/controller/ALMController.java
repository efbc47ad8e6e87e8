package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.ALMModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningPageModel;
import com.nokia.em.bts.common.commissioning.view.ALMView;
import com.nokia.em.bts.common.commissioning.view.PageView;
import com.nokia.em.bts.common.commissioning.view.eqview.PageEQView;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.util.ValidationResult;

/**
 * Controller class for Antenna Line Management page.
 * Handles functionality to validate and confirm state of the page during wizard processing.
 */
public class ALMController extends PageController {



    public ALMController(String name, CommissioningPageModel pageModel, PageEQView pageEQView) {
        super(name,pageModel,pageEQView);
        setView(new ALMView(this,pageModel));
    }

    @Override
    public String getPageHelpId() {
        return "BTS_Commissioning_AntennaLineManagement";
    }

    @Override
    public boolean isEnabled() {
        // Lite BTS sites and configurations where the radios are not master never show this page,
        // whatever the base class would decide.
        if(StaticInfo.isLiteBTS() || !((ALMModel)getPageModel()).isRadiosMaster()) {
            return false;
        }
        return super.isEnabled();
    }

    /**
     * Go to next page - means validates state of the ALM page when next button is pressed. If ALM data is OK, then next page is activated.
     *
     * @return true if page is ready to proceed to the next page
     */
    @Override
    public boolean doNext() {
        // The base class validates, asks for confirmation if needed and notifies observers. Page
        // enabling is refreshed only after that succeeds, so a rejected Next leaves other pages'
        // states untouched.
        boolean result = super.doNext();
        if (result) {
            // refresh enabled state of all pages, as it may depend on the ALM data
            setPagesEnabled();
        }
        return result;
    }

    @Override
    protected boolean isOkToNextPage(PageView view, ValidationResult result) {
        // Online commissioning replaces the view's plain confirmation with a three-way
        // remove/keep/cancel choice. Without a notify flag, both modes fall back to the result's
        // OK state.
        if (getPageModel().getParentModel().isOnlineCommissioning()) {
            return result.isNotify() ?  showConfirmationMessageOnline(result) : result.isOk();
        }
        return result.isNotify() ? view.showConfirmationMessage(result) :
                result.isOk();
    }

    /**
     * @param validationResult Result whose message is shown in the confirmation dialog.
     * @return true if the user chose to keep or remove the antenna line devices, false if cancelled
     */
    public boolean showConfirmationMessageOnline(ValidationResult validationResult) {
        // This value is never read here. It throws if the result carries no custom information, so
        // the dialog depends on that being set.
        String customInfo = validationResult.getCustomInformation().toString();
        // remove or keep giving options
        String answer = StaticDialogs.getConfirmationDialog(validationResult.getTitle(), validationResult.getHeader(), validationResult.getText(), new String[]{ALMController.ALM_RBT_REMOVE, ALMController.ALM_RBT_KEEP, ALMController.ALM_RBT_CANCEL}, 0, null);

        ALMModel almModel = (ALMModel) getPageModel();
        // keep aldevices
        if (answer.equals(ALMController.ALM_RBT_KEEP)) {
            almModel.setMyKeepAntennaLineDevices(true);
            return true;
        }
        // remove aldevices
        else if (answer.equals(ALMController.ALM_RBT_REMOVE)) {
            almModel.setMyKeepAntennaLineDevices(false);
            return true;
        } else {
            // cancel
            almModel.setMyKeepAntennaLineDevices(false);
            return false;
        }
    }



    /** Confirm remove line radio button label */
    private static final String ALM_RBT_REMOVE = "ALM.RemoveButton";
    /** Confirm keep line radio button label */
    private static final String ALM_RBT_KEEP = "ALM.KeepButton";
    /** Cancel button label */
    private static final String ALM_RBT_CANCEL = "CancelButton";
}
