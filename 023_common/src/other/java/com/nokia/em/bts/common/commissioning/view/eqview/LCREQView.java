package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.UnitHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * LCREQView highlights the cell of the selected LCR and its antennas in EQView.
 *
 */
public class LCREQView extends PageEQView {

    private LCRModel lcrModel;

    /**
     * Constructor for LCREQView.
     *
     * @param pageModel the LCR page model.
     */
    public LCREQView(PageModel pageModel) {
        super(pageModel);
        this.lcrModel = (LCRModel) pageModel;
    }

    @Override
    public void updateEQView() {
        getEQView().clearAll();

        //List for holding the Cell Unit Ids which has to be highlighted.
        List<Integer> highlightedIds = new ArrayList<Integer>();

        //List for holding the Cell Unit Ids of other cells which are defined but not valid
        List<Integer> errorIds = new ArrayList<Integer>();

        //List of Ids which has to be marked as edited(non editable)
        List<Integer> editedIds = new ArrayList<Integer>();

        // Column 0 of the selected LCR row holds the cell; any other value leaves all three lists
        // empty.
        Object o = lcrModel.getValue(lcrModel.getSelectedLcrIndex(), 0);
        if (o instanceof AbstractCellModel) {            
            AbstractCellModel cell = (AbstractCellModel) lcrModel.getValue(lcrModel.getSelectedLcrIndex(), 0);
            
            if (cell.isDefined()) {
                    highlightedIds.add(cell.getId());
                    // An unchanged defined cell is also shown as edited, so it appears both
                    // highlighted and read-only.
                    if (!cell.isChanged()) {
                        editedIds.add(cell.getId());
                    }
                    for (AntennaModel antenna : cell.getAntennas()){
                    int[] number = {antenna.getNumber()};
                    RFModel rfModel = antenna.getOwner();
                    this.showANTHighlight(rfModel, number);
                }
            }
            
            for (AbstractCellModel otherCell : lcrModel.getCells()) {
                // A cell is marked as an error only if it is defined, invalid, not an NB-IoT
                // in-band cell, and belongs to a different LCR than the selected one.
                if (otherCell.isNBIoTInBandCell() || (otherCell.getLcrId().equals(cell.getLcrId()) || (!otherCell.isDefined() || otherCell.isValid()))) {
                    continue;
                }
                errorIds.add(otherCell.getId());
            }
        }
        
        int[] ids = new int[highlightedIds.size()];
        for (int i = 0; i < highlightedIds.size(); i++) {
            ids[i] = highlightedIds.get(i);
        }
        //represent the  ids  with blue colored frame
        getEQView().showHighlighted(ids);
        // Expansion depends only on the highlighted cell, not on error or edited ids.
        if (ids.length > 0) {
            ((EqViewController) getEQView()).getOperationalCabinet().expandAll();
        }

        // The ids array is reused, so each show call gets its own freshly built array.
        ids = new int[errorIds.size()];
        for (int i = 0; i < errorIds.size(); i++) {
            ids[i] = errorIds.get(i);
        }
        //represent the  ids  with Red colored cross
        getEQView().showError(ids);

        ids = new int[editedIds.size()];
        for (int i = 0; i < editedIds.size(); i++) {
            ids[i] = editedIds.get(i);
        }

        //represent the  ids  with read-only
        getEQView().showEdited(ids);
    }

    /**
     * For an SFN RF unit, its parent unit is highlighted as well as the antenna.
     */
    private void showANTHighlight(RFModel rfModel, int[] number) {
        getEQView().showAntennaHighlighted(rfModel.getId(), number);
        if (UnitHelper.isSFNRFUnit(rfModel.getCoreModel())) {
            getEQView().showHighlighted(new int[]{rfModel.getCoreModel().getParentUnit().getId()});
        }
    }
}
