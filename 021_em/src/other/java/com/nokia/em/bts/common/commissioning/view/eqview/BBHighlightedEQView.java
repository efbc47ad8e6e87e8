/*
 * Highlights every baseband module in the cabinet of the editable commissioning site model, which
 * is looked up again from the hardware model service on each update.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.List;

public class BBHighlightedEQView extends PageEQView {
    
    public BBHighlightedEQView(PageModel model){
        super(model);
    }
    
    public void updateEQView(){
        getEQView().clearAll();
        BTSHwModelService modelService = 
            (BTSHwModelService) PoseidonRuntime.getRuntime().getService(
                    BTSHwModelService.class);
        // Needs the editable model under this key to exist already; the provider's view creation
        // ensures this outside file mode.
        SiteModel editableSite = modelService.getEditableSiteModel(SiteModel.class, //commission uses editable HW models
                "HW_MODEL_KEY_COMMISSIONING");
        
        List<BBModel> bbModels = editableSite.getCabinet().getBBModels();
        // The array is sized from the list, so the ids fill it in list order with no gaps.
        int[] ids = new int[bbModels.size()];
        int i = 0;
        for (BBModel bbModel: bbModels) {
            ids[i++] = bbModel.getId();
        }
        getEQView().showHighlighted(ids);
    }
}
