/*
 * Highlights on the equipment view every baseband unit in the commissioning site model that is
 * flagged as belonging to another technology. When at least one unit is flagged, the operational
 * cabinet is also expanded.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.ArrayList;
import java.util.List;

/**
 * EQ View implementation for concurrent mode settings
 */
public class ConcurrentModeSettingsEQView extends PageEQView {

    /**
     * Constructor
     * @param pageModel Page model
     */
    public ConcurrentModeSettingsEQView(PageModel pageModel) {
        super(pageModel);
    }

    @Override
    public void updateEQView() {       

        // Markings from the previous page or update are cleared first, because the show calls
        // below only add markings.
        getEQView().clearAll();

        BTSHwModelService hwService =
            PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);

        // The site model is read from the hardware model service under the commissioning key, the
        // same key the EAC settings view uses.
        AbstractSiteModel siteModel = hwService.getEditableSiteModel(
            AbstractSiteModel.class, "HW_MODEL_KEY_COMMISSIONING");

        // highlight all BB units that belong to another technology
        List<BBModel> fsms = siteModel.getCabinet().getAllBBModels();
        // The ids are collected in a list first because showHighlighted takes an int array.
        List<Integer> idList = new ArrayList<Integer>();
        for (BBModel fsm : fsms) {
            if (fsm.isAnotherTechnology()) {
                idList.add(fsm.getId());
            }
        }            
        
        if (!idList.isEmpty() && idList.size() > 0) {
            // For example, if units 3 and 7 are flagged, idArray becomes {3, 7} and both are
            // highlighted in one call.
            int[] idArray = new int[idList.size()];
            for (int i = 0; i < idList.size(); i++) {
                idArray[i] = idList.get(i);
            }
            
            // With no flagged units this block is skipped, so the view stays cleared and the
            // cabinet is not expanded.
            getEQView().showHighlighted(idArray);
            
            ((EqViewController)getEQView()).getOperationalCabinet().expandAll();
        }
    }
}
