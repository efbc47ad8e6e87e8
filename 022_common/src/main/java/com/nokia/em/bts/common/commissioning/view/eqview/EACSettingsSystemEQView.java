/*
 * Highlights only the master baseband unit of the commissioning site model's cabinet on the
 * equipment view, then expands the cabinet.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;

/**
 * EQ View implementation for EAC settings system
 */
public class EACSettingsSystemEQView extends PageEQView {

    /**
     * Constructor
     * @param pageModel Page model
     */
    public EACSettingsSystemEQView(PageModel pageModel) {
        super(pageModel);
    }

    @Override
    public void updateEQView() {
    	
        // Clearing first means that, when no master unit exists, the view shows no markings at
        // all.
        getEQView().clearAll();

        BTSHwModelService hwService =
            PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);

        AbstractSiteModel siteModel = hwService.getEditableSiteModel(
            AbstractSiteModel.class, "HW_MODEL_KEY_COMMISSIONING");

        BBModel fsm = siteModel.getCabinet().getMasterBBModel();
        
        // A null master skips both the highlight and the expand.
        if (fsm != null) {
        	getEQView().showHighlighted(new int[]{fsm.getId()});
            ((EqViewController)getEQView()).getOperationalCabinet().expandAll();            
        }
    }
}
