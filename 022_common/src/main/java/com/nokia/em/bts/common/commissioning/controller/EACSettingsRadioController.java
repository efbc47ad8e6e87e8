/*
 * Controls the external alarm and control settings page for radio modules, binding a UI model and
 * view filtered to the radio commissioning type. It supplies online and file-mode help IDs. It
 * enables the page unless the BTS is a lite one or the model lacks radio EAC support. It takes
 * page validity from the view's field validation and clears the equipment view before advancing.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.EACSettingsModel;
import com.nokia.em.bts.common.commissioning.model.EACSettingsUIModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.view.EACSettingsRadioView;
import com.nokia.em.bts.common.commissioning.view.EACSettingsView;
import com.nokia.em.bts.common.commissioning.view.eqview.PageEQView;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

/**
 * Class implementing controller of External Alarm and Control Settings page.
 */
public class EACSettingsRadioController extends  EACSettingsController {
    /**
     * Help page IDs modes.
     */
    private static final String ONLINE_HELP_ID = ProductInfo.isFDLTE() ? "BTS_Commissioning_RMExternalFaultAndControlSettings" : "BTS_Commissioning_ExternalAlarmandControlSettings";
    /**
     * The online help ID above is fixed once, at class initialisation, from ProductInfo.isFDLTE().
     * File mode always uses this single ID whatever the product.
     */
    private static final String FILE_MODE_HELP_ID = "BTS_CreateCommissioningFile_ExternalAlarmandControlSettings";

    /**
     * Public constructor.
     * 
     * @param name Name of EACSettingsController.
     * @param pageModel Instance of PageModel.
     * @param eqView Instance of PageEQView view.
     */
    public EACSettingsRadioController(final String name, final PageModel pageModel, final PageEQView eqView) {
        super(name, pageModel, eqView);

        EACSettingsUIModel uiModel;
        uiModel = new EACSettingsUIModel((EACSettingsModel) pageModel, HWConstants.RADIO_COMMISSIONG_TYPE);
        setView(new EACSettingsRadioView(this, pageModel, uiModel));

    }

    @Override
    protected String getPageHelpId() {
        return ONLINE_HELP_ID;
    }

    protected String getFileModeHelpId() {
        return FILE_MODE_HELP_ID;
    }

    @Override
    public boolean isEnabled() {
        // An undefined unit enables the page without checking for a lite BTS or for EAC support.
        if (isUnitUndefined()) {
            return true;
        }

        boolean lite = StaticInfo.isLiteBTS();
        EACSettingsModel eacModel = (EACSettingsModel) getPageModel();

        // For example, a lite BTS gives false even when the model supports radio EAC.
        return !lite && eacModel.isEACSupported(HWConstants.RADIO_COMMISSIONG_TYPE);
    }
    

    @Override
    public boolean isValid() {
        // The base check runs first, but the value returned comes only from the view's validateAll
        // over its fields.
        super.isValid();
        EACSettingsView view = (EACSettingsView)getView();
        return view.validateAll();
    }
    
    @Override
    public boolean doNext() {
        // Clearing happens before the base class's next-step handling, whatever result that
        // handling returns.
        getPageEQView().getEQView().clearAll();
        return super.doNext();
    }
}
