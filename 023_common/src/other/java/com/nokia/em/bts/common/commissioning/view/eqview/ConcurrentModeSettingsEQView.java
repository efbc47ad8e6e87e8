/*
 * Refreshes the equipment view for the concurrent-mode page along one of three paths, each
 * starting from a cleared view. With RF sharing disabled, only the page model's selected unit is
 * highlighted. With a master baseband model of release 4 or later, the operational cabinet is
 * expanded and nothing is highlighted. Otherwise every baseband model flagged as another
 * technology is highlighted. The hardware data comes from the editable commissioning site model,
 * fetched through the runtime's hardware model service.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.ConcurrentModeSettingsModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for RF Sharing View implementation in EQView.
 */
public class ConcurrentModeSettingsEQView extends PageEQView {

    /**
     * Constructor for ConcurrentModeSettingsEQView.
     *
     * @param pageModel  page model
     */
    public ConcurrentModeSettingsEQView(PageModel pageModel) {
            super(pageModel);
    }

    @Override
    public void updateEQView() {
        getEQView().clearAll();
        // The cast requires the constructor to have received a ConcurrentModeSettingsModel.
        ConcurrentModeSettingsModel pageModel = (ConcurrentModeSettingsModel)getPageModel();
        if (!pageModel.isRFSharingEnabled())  {

            // Returning here keeps the RF sharing site-model checks from running when sharing is
            // off.
            this.highlightEQViewForRFCDMAShare(pageModel);
            return;
        }
        AbstractSiteModel siteModel;

        final BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class);

        siteModel = hwService.getEditableSiteModel(AbstractSiteModel.class, "HW_MODEL_KEY_COMMISSIONING");
        List<BBModel> fsms = siteModel.getCabinet().getAllBBModels();

        // The null check guards the release test; on the release 4+ path the method returns before
        // any ids are collected.
        if (siteModel.getCabinet().getMasterBBModel() != null &&
                siteModel.getCabinet().getMasterBBModel().isRelease4OrBigger()) {

            ((EqViewController)getEQView()).getOperationalCabinet().expandAll();
            return;
        }
        List<Integer> idList = new ArrayList<Integer>();
        // Example: three baseband models of which one is another technology give a one-element id
        // array.
        for (BBModel fsm : fsms)  {
            if (fsm.isAnotherTechnology()) {
                idList.add(fsm.getId());
            }
        }
        // With no matching baseband model nothing is highlighted and the cabinet is not expanded.
        if (!idList.isEmpty() && idList.size() > 0) {
            int[] idArray = new int[idList.size()];
            for (int i = 0; i < idList.size(); i++) {
                idArray[i] = idList.get(i).intValue();
            }
            getEQView().showHighlighted(idArray);
            ((EqViewController)getEQView()).getOperationalCabinet().expandAll();
        }
    }

    private void highlightEQViewForRFCDMAShare(ConcurrentModeSettingsModel pageModel) {
        UnitModel unit = pageModel.getSelectedUnit();
        // Without a selected unit the view stays cleared and collapsed.
        if (unit != null) {
            int highlight = unit.getId();
            getEQView().showHighlighted(new int[]{highlight});
            ((EqViewController)getEQView()).getOperationalCabinet().expandAll();
        }
    }
}
