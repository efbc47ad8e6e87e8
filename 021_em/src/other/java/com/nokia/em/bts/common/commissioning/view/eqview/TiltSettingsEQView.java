/*
 * Draws tilt settings onto the equipment view. After clearing, it highlights the unit of the
 * current RET settings' model, each antenna the subclass supplies, and every cell linked to those
 * antennas. Subclasses provide the settings and the antenna list. The antenna list is requested
 * twice per update, once for the antennas and once for the cells.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.RETSettings;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.CellModel;

import java.util.List;

public abstract class TiltSettingsEQView extends PageEQView {

    public TiltSettingsEQView(PageModel model) {
        super(model);
    }

    protected abstract RETSettings getCurrentRETSettings();

    protected abstract List<AntennaModel> getCurrentAntennas();

    public void updateEQView() {
        getEQView().clearAll();
        showHighlightedTilt();
        showHighlightedAntennas();
        showHighlightedCells();
    }

    protected void showHighlightedTilt() {
        // Skipped when there are no settings or the settings have no model, which leaves only the
        // antenna and cell marks.
        if (getCurrentRETSettings() == null || getCurrentRETSettings().getModel() == null) {
            return;
        }
        getEQView().showHighlighted(new int[] { getCurrentRETSettings().getModel().getId() });
    }

    private void showHighlightedAntennas() {
        for (AntennaModel antenna : getCurrentAntennas()) {
            int[] currentAntenna = new int[] { antenna.getNumber() };
            // Antennas are addressed by the owning unit's id plus the antenna number.
            int ownerId = antenna.getOwner().getId();
            getEQView().showAntennaHighlighted(ownerId, currentAntenna);
        }
    }

    private void showHighlightedCells() {
        for (AntennaModel antenna : getCurrentAntennas()) {
            showHighlightedCells(antenna);
        }
    }

    private void showHighlightedCells(AntennaModel antenna) {
        // A null antenna contributes no cells.
        if (antenna == null) {
            return;
        }
        for (CellModel cell : antenna.getLinkedCells()) {
            // Each linked cell is highlighted through its own call.
            getEQView().showHighlighted(new int[] { cell.getId() });
        }
    }
}
