/*
 * Highlights the whole cabinet of the editable commissioning site model on the equipment view.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;

public class CabinetHighlightedEqView extends PageEQView {
    
    public CabinetHighlightedEqView(PageModel model) {
        super(model);
    }

    public void updateEQView() {
        // Unlike the other page views shown here, this one checks for a missing view itself, so a
        // direct call with no view does nothing.
        if (getEQView() != null) {
            getEQView().clearAll();
            BTSHwModelService modelService = 
                (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
            // Needs the editable model under this key to exist, because its cabinet is read
            // without a check.
            SiteModel site = modelService.getEditableSiteModel(SiteModel.class, 
                    "HW_MODEL_KEY_COMMISSIONING");
            getEQView().showHighlighted(new int[] {site.getCabinet().getId()});
        }
    }
}
