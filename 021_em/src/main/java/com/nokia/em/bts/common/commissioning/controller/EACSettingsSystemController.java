/*
 * Builds the system external alarm and control settings page. The constructor replaces the view
 * given to the superclass with an EACSettingsSystemView over an EACSettingsUIModel scoped to
 * HWConstants.SYSTEM, and validation then goes through that view.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.EACSettingsModel;
import com.nokia.em.bts.common.commissioning.model.EACSettingsUIModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.view.EACSettingsSystemView;
import com.nokia.em.bts.common.commissioning.view.EACSettingsView;
import com.nokia.em.bts.common.commissioning.view.eqview.PageEQView;
import com.nokia.em.bts.common.hwmodel.HWConstants;

/**
 * Page controller for EAC System Settings Page 
 * 
 */
public class EACSettingsSystemController extends PageController 
{
    private static final String ONLINE_HELP_ID = "BTS_Commissioning_ExternalAlarmandControlSettings";
    private static final String FILE_MODE_HELP_ID = "BTS_CreateCommissioningFile_ExternalAlarmandControlSettings";

    public EACSettingsSystemController(String aHeader, PageModel aModel, PageEQView aView)
    {
        super(aHeader, aModel, aView);
        EACSettingsUIModel tempEACModel = new EACSettingsUIModel((EACSettingsModel)aModel, HWConstants.SYSTEM);
        EACSettingsSystemView view = new EACSettingsSystemView(this, aModel, tempEACModel);
        setView(view);
    }
    
    protected String getPageHelpId()
    {
        return ONLINE_HELP_ID;
    }
    
    protected String getFileModeHelpId()
    {
        return FILE_MODE_HELP_ID;
    }

    public boolean isValid()
    {
        // The superclass result is discarded, so only the view's validateAll decides validity.
        super.isValid();
        EACSettingsView eacView = (EACSettingsView) getView();
        return eacView.validateAll();
    }
    
    public boolean doNext() {
    	// The equipment view is cleared before the superclass moves to the next page.
    	getPageEQView().getEQView().clearAll();
    	return super.doNext();
    }
}
