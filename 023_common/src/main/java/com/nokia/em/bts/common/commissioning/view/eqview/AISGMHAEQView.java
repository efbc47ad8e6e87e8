/*
 * Refreshes the equipment view for the AISG MHA settings page. It clears all marks, then walks the
 * page model's active MHA list. The selected MHA is highlighted together with its commissioned
 * antenna and made the selected object; the other MHAs are validated and collected by unit id when
 * they report errors. The operational cabinet is expanded only when something was highlighted.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.AISGMHASettingsModel;
import com.nokia.em.bts.common.commissioning.model.MHASettings;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;

import java.util.ArrayList;
import java.util.List;

public class AISGMHAEQView extends PageEQView {
    public AISGMHAEQView(PageModel pageModel) {
        super(pageModel);
    }

    /**
     * The cast assumes the constructor was given an AISGMHASettingsModel; any other page model
     * throws ClassCastException here.
     */
    @Override
    public AISGMHASettingsModel getPageModel() {
        return (AISGMHASettingsModel) super.getPageModel();
    }

    @Override
    public void updateEQView() {
        // Clearing first keeps marks from a previous selection from staying on screen.
        getEQView().clearAll();

        //List for holding the MHA unit ids which has to be highlighted.
        List<Integer> highlightedIds = new ArrayList<Integer>();
        //List for holding the MHA unit ids whose settings fail validation
        List<Integer> errorIds = new ArrayList<Integer>();

        MHASettings selectedMHA = getPageModel().getSelectedActiveMHASettings();
        for (MHASettings mha : getPageModel().getActiveMHASettingsList()) {
            // MHAs that are not editable or have no model are skipped entirely, so they are
            // neither highlighted nor validated.
            if (mha.isEditable() && mha.getModel() != null) {
                // When no MHA is selected (null), equals never matches, so nothing is highlighted
                // and the cabinet stays collapsed.
                if (mha.equals(selectedMHA)) {
                    highlightedIds.add(mha.getUnitId());
                    AntennaModel antenna = mha.getCommissionedAntenna();
                    // An MHA without a commissioned antenna is still highlighted; only the antenna
                    // mark is left out.
                    if (antenna != null) {
                        getEQView().showAntennaHighlighted(
                                antenna.getOwner().getId(),
                                new int[]{antenna.getNumber()});
                    }
                    getEQView().setSelectedEqObject(mha.getUnitId());
                } else {
                    if (mha.validate().getErrorCount() > 0) {
                        errorIds.add(mha.getUnitId());
                    }
                }
            }
        }
        // The equipment view takes primitive int arrays, so the boxed ids are copied element by
        // element.
        int[] ids = new int[highlightedIds.size()];
        for (int i = 0; i < highlightedIds.size(); i++) {
            ids[i] = highlightedIds.get(i);
        }
        int[] idsError = new int[errorIds.size()];
        for (int i = 0; i < errorIds.size(); i++) {
            idsError[i] = errorIds.get(i);
        }
        getEQView().showHighlighted(ids);

        if (ids.length > 0) {
            ((EqViewController)getEQView()).getOperationalCabinet().expandAll();
        }
    }
}
