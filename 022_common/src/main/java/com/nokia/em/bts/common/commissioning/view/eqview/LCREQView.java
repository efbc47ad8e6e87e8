/*
 * Redraws the equipment view for the LCR page from the row selected in the LCR model. The cell in
 * column 0 of that row, if it is defined, is highlighted together with its antennas. Its owning RF
 * units' parents are also highlighted when those units are SFN RF units. Other defined cells that
 * are not valid get error marks. Unit ids are collected into lists and then sent as int arrays to
 * the highlight, error and edited calls on the view.
 */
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
 * LCREQView is for handling EQView for LCR settings page
 */
public class LCREQView extends PageEQView {

    /** LCR model to provide LCR data */
    private LCRModel lcrModel;

    /**
     * Create an instance of LCREQView
     * 
     * @param pageModel
     *            - page model
     */
    public LCREQView( PageModel pageModel) {
        super( pageModel);
        // The page model must be an LCRModel, or this cast throws while the view is being
        // constructed.
        lcrModel = (LCRModel) pageModel;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.bts.common.commissioning.view.eqview.PageEQView#updateEQView
     * ()
     */
    @Override
    public void updateEQView() {

        getEQView().clearAll();

        List<Integer> highlightedIds = new ArrayList<Integer>();
        List<Integer> errorIds = new ArrayList<Integer>();
        List<Integer> editedIds = new ArrayList<Integer>();

        // column 0 holds the cell
        Object o = lcrModel.getValue( lcrModel.getSelectedLcrIndex(), 0);
        // If column 0 of the selected row does not hold a cell, no ids are collected, and the
        // highlight, error and edited calls all receive empty arrays.
        if ( o instanceof AbstractCellModel) {
            AbstractCellModel cell = (AbstractCellModel) lcrModel.getValue( lcrModel.getSelectedLcrIndex(), 0);
            if ( cell.isDefined()) {
                highlightedIds.add( cell.getId());
                if (!cell.isChanged()) {
                    editedIds.add( cell.getId());
                }
                // Antenna highlights are sent to the view at once, for each antenna, instead of
                // being collected like the unit ids.
                for ( AntennaModel antenna : cell.getAntennas()) {
                    int[] number = { antenna.getNumber()};
                    RFModel rfModel = antenna.getOwner();
                    showANTHighlight( rfModel, number);
                }

            }

            // Cells are compared by LCR id, so the selected cell is never error-marked here. This
            // loop runs even when the selected cell is undefined.
            for ( AbstractCellModel otherCell : lcrModel.getCells()) {
                if ( !otherCell.getLcrId().equals( cell.getLcrId())
                     && otherCell.isDefined() && !otherCell.isValid()) {

                    errorIds.add( otherCell.getId());
                }
            }

        }

        int[] ids = new int[highlightedIds.size()];
        for ( int i = 0; i < highlightedIds.size(); i++) {
            ids[i] = highlightedIds.get( i);
        }

        getEQView().showHighlighted( ids);
        
        // The cabinet is expanded only when the selected cell was highlighted.
        if (ids.length > 0) {
            ((EqViewController)getEQView()).getOperationalCabinet().expandAll();            
        }
        
        ids = new int[errorIds.size()];
        for ( int i = 0; i < errorIds.size(); i++) {
            ids[i] = errorIds.get( i);
        }

        getEQView().showError( ids);

        ids = new int[editedIds.size()];
        for ( int i = 0; i < editedIds.size(); i++) {
            ids[i] = editedIds.get( i);
        }

        getEQView().showEdited( ids);

    }

    /**
     * Show highlight for antennas. Call down to chain up to get necessary
     * objects highlighted.
     * 
     * @param rfModel
     *            - Current RF model
     * @param number
     *            - Antenna number to show highlight
     */
    private void showANTHighlight( RFModel rfModel, int[] number) {
        // The antenna is highlighted on its owning RF unit. For an SFN RF unit, the parent unit is
        // highlighted as well.
        getEQView().showAntennaHighlighted( rfModel.getId(), number);
        if ( UnitHelper.isSFNRFUnit( rfModel.getCoreModel())) {
            getEQView().showHighlighted( rfModel.getCoreModel().getParentUnit().getId());
        }
    }
}
