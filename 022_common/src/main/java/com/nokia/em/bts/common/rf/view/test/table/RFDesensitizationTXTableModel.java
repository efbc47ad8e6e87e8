/*
 * Supplies a six-column table for the cells of the selected antenna, with cell ID, frequency band,
 * bandwidth, ARFCN and center frequency read from each cell through a static column-to-getter map.
 * The power column is served instead from a per-antenna list of editable powers, one entry per
 * row. updateValues overrides a superclass hook and fills that list from the cells' carrier powers
 * the first time an antenna is shown. After that, edits are stored in the list and kept until the
 * table is cleared or the antenna is dropped by removeUnnecessaryPower.
 */
package com.nokia.em.bts.common.rf.view.test.table;

import com.nokia.em.bts.common.rf.service.dataobject.RFCellData;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

/**
 * Table model for TX of RF PIM Desensitization test. The number of rows depends on the cells of the selected antenna.
 */
public class RFDesensitizationTXTableModel extends RFTXTableModel {
    /**
     * Column index to Cell ID column.
     */
    public static final int CELL_ID_COLUMN = 0;
    /**
     * Column index to freq band column.
     */
    public static final int FREQ_BAND_COLUMN = 1;
    /**
     * Column index to bandwidth column.
     */
    public static final int BANDWIDTH_COLUMN = 2;
    /**
     * Column index to arfcn column.
     */
    public static final int ARFCN_COLUMN = 3;
    /**
     * Column index to center frequency column.
     */
    public static final int CENTER_FREQ_COLUMN = 4;
    /**
     * Column index to power column.
     */
    public static final int POWER_COLUMN = 5;
    private static final int COLUMN_COUNT = 6;
    /**
     * Key is the antenna name; list index equals table row.
     */
    private final Map<String, List<Double>> mySelectedPowersMap = new HashMap<>();
    /**
     * Shared by all instances and has no entry for the power column, so lookups for that column
     * find nothing.
     */
    private static final Map<Integer, Function<RFCellData, Object>> myColumnRFCellDataMap = new HashMap<>();


    static {
        myColumnRFCellDataMap.put(CELL_ID_COLUMN, rowCell -> rowCell.getCellId());
        myColumnRFCellDataMap.put(FREQ_BAND_COLUMN, rowCell -> rowCell.getFrequencyBand());
        myColumnRFCellDataMap.put(BANDWIDTH_COLUMN, rowCell -> rowCell.getTxBandwidth());
        myColumnRFCellDataMap.put(ARFCN_COLUMN, rowCell -> rowCell.getTxArfcn());
        myColumnRFCellDataMap.put(CENTER_FREQ_COLUMN, rowCell -> rowCell.getTxCenterFreq());
    }

    private static final ResourceBundle myRB = I18n.getI18n().getBundle(RFDesensitizationTXTableModel.class);

    /**
     * Constructor, adds columns to table model.
     */
    public RFDesensitizationTXTableModel() {
        addColumn(myRB.getString("RFPIMDesensitizationTest_CellId_Text"));
        addColumn(myRB.getString("RFPIMDesensitizationTest_FrequenceBand_text"));
        addColumn(myRB.getString("RFPIMDesensitizationTest_Bandwidth_text"));
        addColumn(myRB.getString("RFPIMDesensitizationTest_ARFCN_text"));
        addColumn(myRB.getString("RFPIMDesensitizationTest_CenterFrequency_text"));
        addColumn(myRB.getString("RFPIMDesensitizationTest_Power_Text"));
    }

    @Override
    public void clearTableData() {
        setAntennaCells(Collections.EMPTY_LIST);
        mySelectedPowersMap.clear();
    }

    @Override
    protected void updateValues() {
        // This call stores an empty list for an unseen antenna, so clearing or filling it changes
        // the map's own list.
        List<Double> selectedCarrierPowers = getSelectedCarrierPowerList();
        if (getRowCount() == 0) {
            selectedCarrierPowers.clear();
        } else if (selectedCarrierPowers.size() == 0) {
            for (int i = 0; i < getRowCount(); i++) {
                selectedCarrierPowers.add(getCell(i).getCarrierPower());
            }
        }
    }

    @Override
    public void setValueAt(Object aValue, int row, int column) {
        List<Double> selectedCarrierPowers = getSelectedCarrierPowerList();
        // Rows with no stored power entry are ignored, so the edit is dropped.
        if (column == getPowerColumn() && row < selectedCarrierPowers.size()) {
            // The change is reported only when the value differs; it is stored and repainted in
            // either case.
            if (!getSelectedCarrierPower(row).equals(aValue)) {
                notifyTableModelValueChange();
            }
            selectedCarrierPowers.set(row, (Double) aValue);
            fireTableCellUpdated(row, column);
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        List<Double> selectedCarrierPowers = getSelectedCarrierPowerList();
        if (column == getPowerColumn() && row < selectedCarrierPowers.size()) {
            return getSelectedCarrierPower(row);
        } else {
            final RFCellData rowCell = getCell(row);
            // A column with no getter, such as the power column for a row past the list, yields
            // 0.0.
            return Optional.ofNullable(myColumnRFCellDataMap.get(column)).map(dataMap -> dataMap.apply(rowCell)).orElse(0.0);
        }
    }

    @Override
    public Double getSelectedCarrierPower(int row) {
        // The list is never null here, and a row at or past its size makes list.get throw
        // IndexOutOfBoundsException.
        return Optional.ofNullable(getSelectedCarrierPowerList()).map(list -> list.get(row)).orElse(0.0);
    }

    /**
     * Returns the power list of the selected antenna, storing a new empty list if none exists yet.
     */
    private List<Double> getSelectedCarrierPowerList() {
        List<Double> newList = new ArrayList<>();
        // putIfAbsent returns the earlier list or null, so the result is either the stored list or
        // the new one it just stored.
        return Optional.ofNullable(mySelectedPowersMap.putIfAbsent(getSelectedAntennaName(), newList)).orElse(newList);
    }

    @Override
    public void removeUnnecessaryPower(List<String> antennaNames) {
        Set<String> keySet = mySelectedPowersMap.keySet();
        List<String> namesList = new ArrayList<>(keySet);
        // The keys are copied first because removing while streaming the live key set would fail.
        namesList.stream().filter(name -> !antennaNames.contains(name)).forEach(mySelectedPowersMap::remove);
    }

    @Override
    protected int getPowerColumn() {
        return POWER_COLUMN;
    }

    @Override
    protected int getColumnSize() {
        return COLUMN_COUNT;
    }

    @Override
    public boolean isValid(int row, int column) {
        // A row with no stored power is always invalid, whatever the superclass says.
        return row < getSelectedCarrierPowerList().size() ? super.isValid(row, column) : false;
    }
}
