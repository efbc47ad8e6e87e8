package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.ALMModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningPageModel;
import com.nokia.em.bts.common.commissioning.view.ALMView;
import com.nokia.em.bts.common.commissioning.view.PageView;
import com.nokia.em.bts.common.commissioning.view.eqview.PageEQView;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.util.ValidationResult;

/**
 * Controller class for the ALM view.
 */
public class ALMController extends PageController {

    /**
     * Constructor
     * @param aPageName
     * @param aPageModel
     */
    public ALMController(String aPageName, CommissioningPageModel aPageModel, PageEQView aPageEQView) {
        super(aPageName, aPageModel, aPageEQView);
        // The view is built in the constructor, so it exists before the first activation;
        // subclasses can override setPageView to supply another view.
        setPageView(aPageModel);

    }

    /**
     * Method for defining the page's view
     * @param model
     */
    protected void setPageView(CommissioningPageModel model) {
        setView(new ALMView(this, model));

    }

    // ---------------------------------------------------------
    // Public methods
    // ---------------------------------------------------------

    public String getPageHelpId() {
        return "BTS_Commissioning_AntennaLineManagement";
    }

    @Override
    public boolean isEnabled() {
        
        // The page is always disabled for the Lite BTS, and also when the model says the page is
        // not shown for macro.
        if (StaticInfo.isLiteBTS() || !((ALMModel) getPageModel()).pageShownInMacro()){
            return false;
        }        
        return super.isEnabled();
    }

    /**
     * The method is triggered when the "Next" button in ALM page is clicked.
     *
     * @return true if the "Next" operation is successfully.
     */
    public boolean doNext() {

        // Next stops on permanent view errors first and only then shows the confirmation message
        // box; either one returning false blocks navigation.
        ALMView theView = (ALMView) myView;

        // If ALM view content contains permanent errors, the method will return false.
        if(!theView.validateNext()) {
            return false;
        }

        if (!theView.checkAndShowMessageBox()) {
            return false;
        }


        boolean result = super.doNext();
        // Other pages are re-enabled only after the base Next succeeds, so a failed write or
        // confirmation leaves their state unchanged.
        if (result) {
            setPagesEnabled();
        }
        return result;

    }

    /**
     * Overridden implementation, checks that there are no notify results
     */
    protected boolean isOkToNextPage(PageView view, ValidationResult result) {
        // Unlike the base class, a notify result is not offered for confirmation here; only an OK
        // result lets the wizard advance.
        return result.isOk();
    }

}
