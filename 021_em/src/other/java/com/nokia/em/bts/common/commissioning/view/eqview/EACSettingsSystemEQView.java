package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;

/**
 * EacSystem equipment view controller. Handles synchronization of the EACSystem
 * settings page and the equipment view.
 */
public class EACSettingsSystemEQView extends PageEQView {
    
    /**
     * Constructor.
     * 
     * @param pageModel the model of the EACSystem page
     */
    public EACSettingsSystemEQView(PageModel pageModel) {
        super(pageModel);
    }

    @Override
    public void updateEQView() {
        getEQView().clearAll();
        
        // The commissioning site model is looked up again on each update, so the highlight always
        // follows the current hardware model.
        BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        SiteModel siteModel = hwService.getEditableSiteModel(SiteModel.class, "HW_MODEL_KEY_COMMISSIONING");
        // When the cabinet has no master baseband unit, nothing is highlighted and the cleared
        // view is left as it is.
        BBModel fsm = siteModel.getCabinet().getMasterBBModel();
        if (fsm != null) {
            int[] ids = { fsm.getId() };
            getEQView().showHighlighted(ids);
            ((EqViewController) getEQView()).getOperationalCabinet().expandAll();
        }
    }
    
   
}
