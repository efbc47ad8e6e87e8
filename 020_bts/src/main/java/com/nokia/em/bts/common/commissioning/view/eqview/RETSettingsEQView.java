package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.RETSettings;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.RAEModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;

import java.util.ArrayList;
import java.util.List;

/**
 * EQ view for ret settings view.
 */
public class RETSettingsEQView extends TiltSettingsEQView {

    /**
     * Constructor for RETSettingsEQView.
     *
     * @param aModel model.
     */
    public RETSettingsEQView(PageModel aModel) {
        super(aModel);
    }

    /**
     * Returns current ret Settings.
     *
     * @return Current RETSettings
     */
    @Override
    protected RETSettings getCurrentRETSettings() {
        return getPageModel().getCurrentRETSettings();
    }

    /**
     * Gets the PageModel using EQ view
     *
     * @return page model
     */
    @Override
    public RETSettingsModel getPageModel() {
        return (RETSettingsModel) super.getPageModel();
    }

    /**
     * Returns current Antennas.
     *
     * @return Current Antennas
     */
    @Override
    protected List<AntennaModel> getCurrentAntennas() {
        // Without current settings an empty, freshly created list is returned instead of null.
        if (getCurrentRETSettings() != null) {
            return getCurrentRETSettings().getAntennas();
        } else {
            return new ArrayList<AntennaModel>();
        }
    }

    /**
     * Highlights the RAE modules whose antennas are commissioned to the current RAE.
     *
     */
    @Override
    protected void dohighlightModuleRae() {
        // getCurrentRETSettings must not be null here, unlike in getCurrentAntennas, which checks
        // for it.
        TiltModel currentModel = getCurrentRETSettings().getModel();
        // Highlighting applies only to a RAE model; any other type, or no model, does nothing.
        if (currentModel == null || !HWConstants.RAE.equals(currentModel.getType())) {
            return;
        }
        for (TiltModel rae : currentModel.getCabinetModel().getRAEModels()) {
            // The commission check depends only on the current model, yet it is re-evaluated for
            // each RAE in the cabinet.
            if ((currentModel.isCommissionedToThisBts() || currentModel.isCommissionedToNotInUse()) && ((RAEModel) currentModel).isAntennasCommissionedToRAEs((RAEModel) rae)) {
                getEQView().showHighlighted(new int[] {rae.getId()});
                // When several RAEs match, each one is highlighted in turn and the last match ends
                // up selected.
                getEQView().setSelectedEqObject(rae.getUnitId());
            }
        }
    }
}
