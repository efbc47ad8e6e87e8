package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.RETSettings;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;

import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Class for Tilt Settings EQView implementation which highlights the current
 * tilt, its antennas and their linked cells.
 *
 */
public abstract class TiltSettingsEQView extends PageEQView {

    /**
     * TiltSettingsEQView constructor.
     *
     * @param pageModel page model
     */
    public TiltSettingsEQView(PageModel pageModel) {
        super(pageModel);
    }

    @Override
    public void updateEQView() {
        // Runs later on the Swing event thread, so the clear and all highlights happen together
        // after this returns.
        SwingUtilities.invokeLater(() -> {
            getEQView().clearAll();
            showHighlightedTilt();
            showHighlightedAntennas();
            showHighlightedCells();
        });
    }

    /**
     * Returns the current list of antennas.
     * @return List of AntennaModel.
     */
    protected abstract List<AntennaModel> getCurrentAntennas();

    /**
     * Returns the current RET settings.
     * @return RETSettings
     */
    protected abstract RETSettings getCurrentRETSettings();

    /**
     * Highlights the current tilt RET model.
     */
    protected void showHighlightedTilt() {
        // With no RET settings or no model, nothing is highlighted for the tilt, but antennas and
        // cells are still highlighted.
        if (getCurrentRETSettings() == null || getCurrentRETSettings().getModel() == null) {
            return;
        }

        getEQView().showHighlighted(new int[] {getCurrentRETSettings().getModel().getId()});
        getEQView().setSelectedEqObject(getCurrentRETSettings().getModel().getUnitId());
        dohighlightModuleRae();
        ((EqViewController)getEQView()).getOperationalCabinet().expandAll();
    }

    /**
     * Hook called after the tilt is highlighted and before the cabinet is expanded.
     */
    protected void dohighlightModuleRae() {
        // Does nothing by default; subclasses may override
    }

    private void showHighlightedAntennas() {
        for (AntennaModel antenna : getCurrentAntennas()) {
            int[] number = {antenna.getNumber()};
            getEQView().showAntennaHighlighted(antenna.getOwner().getId(), number);
        }
    }

    private void showHighlightedCells() {
        for (AntennaModel antennaModel : getCurrentAntennas()) {
            showHighlightedCells(antennaModel);
        }
    }

    private void showHighlightedCells(AntennaModel antennaModel) {
        // A null antenna in the list is skipped here but would fail earlier in
        // showHighlightedAntennas, which runs first.
        if (antennaModel == null) {
            return;
        }

        List<AbstractCellModel> cellModels = antennaModel.getLinkedCells();

        for (AbstractCellModel cellModel : cellModels) {
            getEQView().showHighlighted(new int[] {cellModel.getId()});
        }
    }
}
