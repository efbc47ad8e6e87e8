package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.CommissioningPageModel;
import com.nokia.em.bts.common.commissioning.view.ALMView;
import com.nokia.em.bts.common.commissioning.view.eqview.PageEQView;

/**
 * ALM(Antenna Line Management) Controller for ALM Page 
 */
public class ALMController extends PageController
{

    /**
     * Constructor
     * 
     * @param aPageTitle
     *            title of the page managed by this controller.
     * @param aPageModel
     *            Page model used by the page.
     * @param aPageEQView
     *            View used by the page managed by this controller.
     */
    public ALMController(String aPageTitle, CommissioningPageModel aPageModel, PageEQView aPageEQView)
    {
        super(aPageTitle, aPageModel, aPageEQView);
        // The view is built here with the page model, so the one passed to the constructor is
        // replaced.
        setView(new ALMView(this, aPageModel));
    }

    @Override
    public String getPageHelpId()
    {
        return "BTS_Commissioning_AntennaLineManagement";
    }

}
