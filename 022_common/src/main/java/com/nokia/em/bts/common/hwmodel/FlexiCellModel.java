package com.nokia.em.bts.common.hwmodel;

import com.jalsalor.widgets.spinner.DecimalSpinnerModel;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.bts.coreasset.configuration.Cell;

import java.util.ArrayList;
import java.util.List;

/**
 * The cell model of FlexiCabinetModel. The band range is made as the other version's concrete
 * CellModel (021) makes it, the power list as the other version's CellModel (022) makes it. No part gives the per-cell Tx/Rx limits or the power spinner's range,
 * so those throw.
 */
public class FlexiCellModel extends AbstractCellModel {

    /**
     * Message of every getter below that throws.
     */
    private static final String NO_VALUE = "no part of the program gives this value";

    public FlexiCellModel(Cell cell) {
        super(cell);
    }

    public FlexiCellModel(Cell cell, long timeStamp) {
        super(cell, timeStamp);
    }

    @Override
    protected BandFrequencyRange createBandFrequencyRange(String type, double min, double max, String band) {
        // The cell's filter support, antennas and main Tx antenna are read when the range is made,
        // so later changes don't reach it.
        return new BandFrequencyRange(isFilterSupported(), min, max, this, band, getAntennas(), getMainTxAntenna());
    }

    @Override
    public List<ListItem<Double>> getPowerList() {
        List<ListItem<Double>> result = new ArrayList<ListItem<Double>>();
        // One item per power, in the order getPowers gives them. The dBm value is the item's value
        // and toString is its text.
        for (Power p : getPower().getPowers()) {
            result.add(new ListItem<Double>(p.getDbm(), p.toString()));
        }
        return result;
    }

    /**
     * This getter and the others down to getPowerSpinnerModel always throw
     * UnsupportedOperationException. Callers must not use them on this model.
     */
    @Override
    public int getMaxTxForCell() {
        throw new UnsupportedOperationException(NO_VALUE);
    }

    @Override
    public int getMaxRxForCell() {
        throw new UnsupportedOperationException(NO_VALUE);
    }

    @Override
    public int getMinTxForCell() {
        throw new UnsupportedOperationException(NO_VALUE);
    }

    @Override
    public int getMinRxForCell() {
        throw new UnsupportedOperationException(NO_VALUE);
    }

    @Override
    public int getMimoMinTxForCell() {
        throw new UnsupportedOperationException(NO_VALUE);
    }

    @Override
    public int getMimoMinRxForCell() {
        throw new UnsupportedOperationException(NO_VALUE);
    }

    @Override
    public DecimalSpinnerModel getPowerSpinnerModel() {
        throw new UnsupportedOperationException(NO_VALUE);
    }
}
