/*
 * Backs a six-column Swing table for the selected antenna's transmitting cells, with at most two
 * rows showing cell id, band, bandwidth, ARFCN, center frequency and carrier power. Cell ids and
 * powers are stored per antenna name and seeded from the antenna cells by updateValues only when
 * empty. The four descriptive columns are read fresh from the antenna cell whose id matches the
 * row's selected id. Each row's power is set on its own.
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
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * RF table model for Srx PIM Desensitization test.
 */
public class RFDesensitizationTXTableModel extends RFTXTableModel
{

    public final static int CELL_ID_COLUMN = 0;
    public final static int FREQ_BAND_COLUMN = 1;
    public final static int BANDWIDTH_COLUMN = 2;
    public final static int ARFCN_COLUMN = 3;
    public final static int CENTER_FREQ_COLUMN = 4;
    public final static int POWER_COLUMN = 5;

    private final static int COLUMN_COUNT = 6;

    /**
     * Maps a column index to the getter for that column's value; the cell id and power columns are
     * absent because getValueAt answers them first.
     */
    private final static Map<Integer, Function<RFCellData, Object>> myColumnRFCellDataMap = new HashMap<Integer, Function<RFCellData, Object>>();

    private final static ResourceBundle myRB;

    /**
     * Row-ordered selected cell ids per antenna name, reached through getSelectedPowers.
     */
    private final Map<String, List<Integer>> mySelectedCellIdMap = new HashMap<String, List<Integer>>();

    static
    {
        myColumnRFCellDataMap.put(FREQ_BAND_COLUMN, rowCell -> rowCell.getFrequencyBand());
        myColumnRFCellDataMap.put(BANDWIDTH_COLUMN, rowCell -> rowCell.getTxBandwidth());
        myColumnRFCellDataMap.put(ARFCN_COLUMN, rowCell -> rowCell.getTxArfcn());
        myColumnRFCellDataMap.put(CENTER_FREQ_COLUMN, rowCell -> rowCell.getTxCenterFreq());
        myRB = I18n.getI18n().getBundle(RFDesensitizationTXTableModel.class);
    }

    /**
     * Cell table column names.
     */
    public RFDesensitizationTXTableModel ()
    {

        addColumn(myRB.getString("RFPIMDesensitizationTest_CellId_Text"));
        addColumn(myRB.getString("RFPIMDesensitizationTest_FrequenceBand_text"));
        addColumn(myRB.getString("RFPIMDesensitizationTest_Bandwidth_text"));
        addColumn(myRB.getString("RFPIMDesensitizationTest_ARFCN_text"));
        addColumn(myRB.getString("RFPIMDesensitizationTest_CenterFrequency_text"));
        addColumn(myRB.getString("RFPIMDesensitizationTest_Power_Text"));

    }

    @Override
    public void clearTableData ()
    {
        setAntennaCells(Collections.EMPTY_LIST);
        mySelectedPowersMap.clear();
        mySelectedCellIdMap.clear();
    }

    /**
     * Seeds stored powers and cell ids from the row cells only when they are empty, so an
     * antenna's selections survive reselecting it; with no rows, only the current antenna's lists
     * are cleared.
     */
    @Override
    protected void updateValues ()
    {
        List<Integer> selectedCellIds = getSelectedPowers();
        SelectedPowerManager selectedCarrierPowers = getSelectedCarrierPowerManager();
        if (getRowCount() == 0)
        {
            getSelectedPowers().clear();
            selectedCarrierPowers.clear();
            return;
        }

        if (selectedCarrierPowers.getSelectedPowerSize() == 0)
        {
            for (int i = 0; i < getRowCount(); i++)
            {
                selectedCarrierPowers.setSelectedCarrierPower(i, getCell(i).getCarrierPower());
            }
        }

        if (selectedCellIds.size() == 0)
        {
            for (int i = 0; i < getRowCount(); i++)
            {
                selectedCellIds.add(getCell(i).getCellId());
            }
        }
    }

    /**
     * A power write applies only to its own row, and only for rows that already have a stored
     * power; a cell id replaces the existing entry at that row. Writes to other columns are
     * ignored.
     */
    @Override
    public void setValueAt (Object aValue, int row, int column)
    {
        SelectedPowerManager selectedCarrierPowers = getSelectedCarrierPowerManager();
        List<Integer> selectedCellIds = getSelectedPowers();
        if (column == getPowerColumn() && row < selectedCarrierPowers.getSelectedPowerSize())
        {
            if (!getSelectedCarrierPower(row).equals(aValue))
            {
                notifyTableModelValueChange();
            }
            setCarrierPower(aValue, row, selectedCarrierPowers);
            fireTableCellUpdated(row, column);
        }
        else if (column == getCellIdColumn())
        {
            if ((getSelectedCellId(row) == null) || !getSelectedCellId(row).equals(aValue))
            {
                notifyTableModelValueChange();
            }
            selectedCellIds.set(row, (Integer)aValue);
            fireTableCellUpdated(row, column);
        }
    }

    /**
     * Other columns read the first antenna cell whose id equals the row's selected id, so that id
     * must be among the antenna cells or get(0) throws. A column with no getter, including power
     * for a row without a stored power, shows 0.0.
     */
    @Override
    public Object getValueAt (int row, int column)
    {
        Integer cellId = getSelectedCellId(row);
        if (cellId == null)
        {
            return null;
        }
        SelectedPowerManager selectedCarrierPowers = getSelectedCarrierPowerManager();
        List<Integer> selectedCellIds = getSelectedPowers();
        if (column == getPowerColumn() && row < selectedCarrierPowers.getSelectedPowerSize())
        {
            return getSelectedCarrierPower(row);
        }
        else if (column == getCellIdColumn() && row < selectedCellIds.size())
        {
            return getSelectedCellId(row);
        }
        RFCellData rowCell = getAntennaCells().stream().filter(cell -> cell.getCellId() == cellId).collect(Collectors.toList()).get(0);
        return Optional.ofNullable(myColumnRFCellDataMap.get(column)).map(dataMap -> dataMap.apply(rowCell))
                .orElse(0.0);
    }

    /**
     * return the cell id in the row
     * @param row
     * @return null or CellId
     */
    @Override
    public Integer getSelectedCellId (int row)
    {
        // Null while no ids are stored; a row beyond the stored ids makes get throw.
        if (getSelectedPowers().isEmpty())
        {
            return null;
        }
        return getSelectedPowers().get(row);
    }

    /**
     * return the cell id list
     * @return selected cell id list
     */
    private List<Integer> getSelectedPowers ()
    {
        // Returns the current antenna's selected cell-id list, storing a new empty one through
        // putIfAbsent on first access.
        List<Integer> newList = new ArrayList<>();
        return Optional.ofNullable(mySelectedCellIdMap.putIfAbsent(getSelectedAntennaName(), newList)).orElse(newList);
    }

    @Override
    protected int getPowerColumn ()
    {
        return POWER_COLUMN;
    }

    @Override
    protected int getCellIdColumn ()
    {
        return CELL_ID_COLUMN;
    }

    @Override
    protected int getColumnSize ()
    {
        return COLUMN_COUNT;
    }

    /**
     * A cell-id cell is valid when an id is selected. Other columns use the base checks only for
     * rows that have a stored power, for example a power not above the cell's carrier power and at
     * least 0.1, and are invalid otherwise.
     */
    @Override
    public boolean isValid (int row, int column)
    {
        if (column == CELL_ID_COLUMN)
        {
            return getValueAt(row, column) != null;
        }
        else if (row < getSelectedCarrierPowerManager().getSelectedPowerSize())
        {
            return super.isValid(row, column);
        }
        else
        {
            return false;
        }
    }
}
