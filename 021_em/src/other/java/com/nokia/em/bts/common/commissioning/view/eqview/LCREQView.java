package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.CellModel;

import java.util.ArrayList;
import java.util.List;

/**
 * This class display HW objects on Equipment Configuration View (EQ View)
 * The cell of the selected LCR and its antennas are highlighted, an unchanged
 * cell is shown as edited, and invalid cells of other LCRs are shown as errors.
 */
public class LCREQView extends PageEQView {

    private LCRModel lcrModel;

    public LCREQView(final PageModel aPageModel) {
        super(aPageModel);
        this.lcrModel = (LCRModel) aPageModel;
    }

    /** {@inheritDoc} */
    @Override
    public void updateEQView() {
        getEQView().clearAll();
        List<Integer> highlightedIds = new ArrayList<Integer>();
        List<Integer> errorIds = new ArrayList<Integer>();
        List<Integer> editedIds = new ArrayList<Integer>();

        // The selected LCR's cell is read from column 0 of the model; a value that is not a
        // CellModel leaves every list empty.
        Object o = lcrModel.getValue(lcrModel.getSelectedLcrIndex(), 0);
        if (o instanceof CellModel) {
            CellModel cell = (CellModel) lcrModel.getValue(lcrModel.getSelectedLcrIndex(), 0);
            if (cell.isDefined()) {
                highlightedIds.add(cell.getId());
                // A cell that has not been changed is marked as edited, in addition to being
                // highlighted.
                if (cell.isChanged() == false) {
                    editedIds.add(cell.getId());
                }
                // Antenna highlights are sent right away, one call per antenna, instead of being
                // collected like the unit ids.
                for (AntennaModel antenna : cell.getAntennas()) {
                    final int[] number = { antenna.getNumber() };
                    getEQView().showAntennaHighlighted(antenna.getOwner().getId(), number);
                }
            }
            // Invalid defined cells which are not part of the selected LCR are shown as errors
            for (CellModel otherCell : lcrModel.getCells()) {
                // This compares LCR ids with equals, so getLcrId must not be null for any cell.
                if (otherCell.getLcrId().equals(cell.getLcrId())) {
                    continue;
                }
                if (otherCell.isDefined() && otherCell.isValid() == false) {
                    errorIds.add(otherCell.getId());
                }
            }
        }

        int [] ids = new int[highlightedIds.size()];
        for (int i = 0; i < highlightedIds.size(); i++) {
            ids[i] = highlightedIds.get(i);
        }
        // The calls run in the order highlight, error, edited. An id in more than one list gets
        // each state applied, and empty arrays are still passed on.
        getEQView().showHighlighted(ids);

        if (ids.length > 0) {
            ((EqViewController) getEQView()).getOperationalCabinet().expandAll();
        }

        ids = new int[errorIds.size()];
        for (int i = 0; i < errorIds.size(); i++) {
            ids[i] = errorIds.get(i);
        }
        getEQView().showError(ids);

        ids = new int[editedIds.size()];
        for (int i = 0; i < editedIds.size(); i++) {
            ids[i] = editedIds.get(i);
        }
        getEQView().showEdited(ids);
    }
}
