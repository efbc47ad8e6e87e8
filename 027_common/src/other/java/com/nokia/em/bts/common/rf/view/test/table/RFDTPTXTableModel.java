/*
 * Backs a two-column Swing table of cell id and carrier power for the selected antenna's
 * transmitting cells, showing at most two rows. Selected cell ids and powers are stored per
 * antenna name, and updateValues seeds them from the antenna cells only when they are empty. Only
 * the row with the lower initial power is editable, and any power written goes to both rows. The
 * spinner and combobox helpers work out the power range shared by the selected cells, and
 * updatePowerValues() pulls both rows to the smaller valid value.
 */
package com.nokia.em.bts.common.rf.view.test.table;

import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.rf.service.dataobject.RFCellData;
import com.nokia.em.bts.common.rf.utils.RFCellDataUtils;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.spinner.SpinnerDoubleModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * The DTP TX table model. Provides the cell id and the carrier power of each row.
 */
public class RFDTPTXTableModel extends RFTXTableModel
{
    public final static int POWER_COLUMN = 1;
    public final static int CELL_ID_COLUMN = 0;
    private final static int COLUMN_COUNT = 2;

    /**
     * Row-ordered selected cell ids for each antenna, keyed by antenna name; the current antenna's
     * list is created on first access by getSelectedCellIdList.
     */
    private final Map<String, List<Integer>> mySelectedCellIdMap = new HashMap<String, List<Integer>>();

    /**
     * Row whose power cell is editable; it stays -1, leaving no power cell editable, until
     * updateValues seeds powers for the current antenna.
     */
    private int myEnabledPowerRow = -1;

    private final static ResourceBundle myRB = I18n.getI18n().getBundle(RFDTPTXTableModel.class);

    /**
     * Header order must match CELL_ID_COLUMN and POWER_COLUMN, since getColumnName indexes the
     * header list by column.
     */
    public RFDTPTXTableModel ()
    {
        addColumn(myRB.getString("RFDTPTest_CellId_Text"));
        addColumn(myRB.getString("RFDTPTest_Power_Text"));
    }

    /**
     * Emptying the cells runs updateValues with zero rows; both maps are then cleared for every
     * antenna, not only the selected one.
     */
    @Override
    public void clearTableData ()
    {
        setAntennaCells(Collections.EMPTY_LIST);
        mySelectedPowersMap.clear();
        mySelectedCellIdMap.clear();
    }

    /**
     * Returns false as soon as any row's selected cell model returns false from
     * onlyTxPrecisionTxUsed; rows with no selected cell are skipped, and otherwise the base result
     * applies.
     */
    @Override
    public boolean isDTPSpinnerEnable ()
    {
        int rowCount = getRowCount();//using the rowCount instead of myAntennaCells.size()

        for (int i = 0; i < rowCount; i++)
        {
            RFCellData rfCellData = getSelectedRFCellData(i);
            if (rfCellData != null)
            {

                AbstractCellModel cellModel = rfCellData.getCellModel();
                if (cellModel != null && !cellModel.onlyTxPrecisionTxUsed())
                {
                    return false;
                }
            }
        }
        return super.isDTPSpinnerEnable();
    }

    /**
     * Takes the minimum over selected cells of carrier power and spinner maximum; for example,
     * power 40 with maximum 46 and power 43 with maximum 38 give 38. With no contributing cell the
     * result is Double.MAX_VALUE.
     */
    @Override
    public double getCommonSpinerMaximumPower ()
    {
        double commonMaximumPower = Double.MAX_VALUE;
        int rowCount = getRowCount();//using the rowCount instead of myAntennaCells.size()

        for (int i = 0; i < rowCount; i++)
        {
            RFCellData rfCellData = getSelectedRFCellData(i);
            if (rfCellData != null)
            {
                AbstractCellModel cellModel = rfCellData.getCellModel();
                SpinnerDoubleModel spinnerDoubleModel = cellModel.getPowerSpinnerModel();
                if (spinnerDoubleModel != null)
                {
                    double currentPower = rfCellData.getCarrierPower();
                    double buildMaximum = (Double)spinnerDoubleModel.getMaximum();
                    buildMaximum = Math.min(currentPower, buildMaximum);
                    commonMaximumPower = Math.min(commonMaximumPower, buildMaximum);
                }

            }
        }
        return commonMaximumPower;
    }

    /**
     * Intersects the selected cells' power lists and drops, after each cell, any value above that
     * cell's current power. Example: [20, 30, 40] with current 35 becomes [20, 30]; a second cell
     * with [30, 40] and current 40 leaves [30]. Returns null when no row has selected cell data.
     */
    @Override
    public List<Double> getComboboxCommonPower ()
    {

        int rowCount = getRowCount();//using the rowCount instead of myAntennaCells.size()
        List<Double> allowedPowers = null;
        for (int i = 0; i < rowCount; i++)
        {
            RFCellData rfCellData = getSelectedRFCellData(i);
            if (rfCellData != null)
            {
                AbstractCellModel cellModel = rfCellData.getCellModel();
                if (allowedPowers == null)
                {
                    allowedPowers = cellModel.getPowerList();
                }
                else
                {
                    // From the second row on, allowedPowers is the new list built by the filter,
                    // so retainAll changes only that list and not a cell model's list.
                    allowedPowers.retainAll(cellModel.getPowerList());
                }
                //keep only powers not above the current carrier power
                Double currentPower = getCurrentPowerValue(cellModel);
                allowedPowers = filterAllowedPowersSmallerOrEqualCurrentPower(allowedPowers, currentPower);
            }

        }
        return allowedPowers;
    }

    /**
     * A null list gives an empty list; otherwise a new list keeps, in order, the values not above
     * currentPower, compared exactly through BigDecimal.
     */
    public List<Double> filterAllowedPowersSmallerOrEqualCurrentPower (List<Double> allowedPowers, Double currentPower)
    {
        if (allowedPowers == null)
        {
            return Collections.EMPTY_LIST;
        }
        List<Double> validPowers = new ArrayList<Double>();
        for (Double allowedPower : allowedPowers)
        {
            // Keep the power if it is less or equal(<=) value of "carrierPower" or "carrierPowerFromPMax" field.
            if (isSmallerOrEqual(allowedPower, currentPower))
            {
                validPowers.add(allowedPower);
            }
        }
        return validPowers;
    }

    /**
     * Parses the PMax-based carrier power when it is set, else the plain carrier power; any parse
     * failure yields 0.0, which filters out every positive allowed power.
     */
    public Double getCurrentPowerValue (AbstractCellModel cellModel)
    {
        //prefer the carrier power from PMax when it is present
        String carrierPowerString = (cellModel.getCarrierPowerFromPMax() != null) ? cellModel.getCarrierPowerFromPMax() : cellModel.getCarrierPower();
        Double pMax = 0.0;
        try
        {
            pMax = RFCellDataUtils.parsePower(carrierPowerString);
        }
        catch (Exception e)
        {
            pMax = 0.0;
        }
        return pMax;
    }

    /**
     * Seeding happens only when the current antenna has no stored powers or no cell ids, so
     * earlier selections survive reselecting it. Powers are seeded before cell ids, so on the
     * first fill they are keyed by getCell(i). With no rows, stored powers for all antennas are
     * cleared.
     */
    @Override
    protected void updateValues ()
    {
        List<Integer> selectedCellIds = getSelectedCellIdList();
        SelectedPowerManager selectedCarrierPowers = getSelectedCarrierPowerManager();
        if (getRowCount() == 0)
        {
            selectedCellIds.clear();
            mySelectedPowersMap.clear();
            return;
        }

        if (selectedCarrierPowers.getSelectedPowerSize() == 0)
        {

            // With exactly one cell, row 1 is not read and row 0 is used for both powers.
            Double cell1Power = getCell(0).getCarrierPower();
            Double cell2Power = (getRowCount() > 1) ? getCell(1).getCarrierPower() : cell1Power;
            // The lower-powered row gets the editable power, and ties go to row 0; for example,
            // 43.0 and 40.0 enable row 1.
            myEnabledPowerRow = (cell1Power <= cell2Power) ? 0 : 1;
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

    @Override
    public Object getValueAt (int row, int column)
    {
        Integer cellId = getSelectedCellId(row);
        if (cellId == null)
        {
            return null;
        }
        if (column == CELL_ID_COLUMN)
        {
            return getSelectedCellId(row);
        }
        if (column == POWER_COLUMN)
        {
            return getSelectedCarrierPower(row);
        }
        return null;
    }

    /**
     * return the cell id in the row
     * @param row
     * @return null or CellId
     */
    @Override
    public Integer getSelectedCellId (int row)
    {
        // An empty list means nothing is selected yet; otherwise a row beyond the list size makes
        // get throw IndexOutOfBoundsException.
        if (getSelectedCellIdList().isEmpty())
        {
            return null;
        }
        return getSelectedCellIdList().get(row);
    }

    /**
     * return the cell id list
     * @return selected cell id list
     */
    private List<Integer> getSelectedCellIdList ()
    {
        // putIfAbsent returns the stored list if there is one, else it stores newList and returns
        // null, so each antenna's list is created once and then reused.
        List<Integer> newList = new ArrayList<>();
        return Optional.ofNullable(mySelectedCellIdMap.putIfAbsent(getSelectedAntennaName(), newList)).orElse(newList);
    }

    /**
     * Power edits notify listeners only when the value changes, and the value is then written to
     * both rows; a cell-id edit replaces the id at an existing row position.
     */
    @Override
    public void setValueAt (Object aValue, int row, int column)
    {
        List<Integer> selectedCellIds = getSelectedCellIdList();
        if (column == getPowerColumn())
        {
            if (!getSelectedCarrierPower(row).equals(aValue))
            {
                notifyTableModelValueChange();
            }
            updatePowerValues(aValue);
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
     * In combobox mode, each row value that is missing from the common list is replaced by the
     * list's first entry. Two doubles collapse to the smaller in both rows, so 40.0 and 38.0 give
     * 38.0 twice. A single double is written only to its own row, and with none the stored values
     * are rewritten unchanged.
     */
    public void updatePowerValues ()
    {
        Object powerValueFirstRow = getValueAt(0, POWER_COLUMN);
        Object powerValueSecondRow = getValueAt(1, POWER_COLUMN);

        if (!isDTPSpinnerEnable())
        {
            List<Double> commonPowers = getComboboxCommonPower();
            if (!commonPowers.contains(powerValueFirstRow))
            {
                powerValueFirstRow = getFirstValidPower(commonPowers);
            }
            if (!commonPowers.contains(powerValueSecondRow))
            {
                powerValueSecondRow = getFirstValidPower(commonPowers);
            }
        }

        if (powerValueFirstRow instanceof Double && powerValueSecondRow instanceof Double)
        {
            updatePowerValues(((double)powerValueFirstRow < (double)powerValueSecondRow) ? powerValueFirstRow : powerValueSecondRow);
        }
        else if (powerValueFirstRow instanceof Double)
        {
            setCarrierPower(powerValueFirstRow, 0, getSelectedCarrierPowerManager());
        }
        else if (powerValueSecondRow instanceof Double)
        {
            setCarrierPower(powerValueSecondRow, 1, getSelectedCarrierPowerManager());
        }
        else
        {
            updatePowerValues(null);
        }
    }

    private Double getFirstValidPower (List<Double> commonPowers)
    {
        return commonPowers != null && !commonPowers.isEmpty() ? commonPowers.get(0) : null;
    }

    /**
     * Rows 0 and 1 are fixed because the table shows at most two rows; a null value keeps each
     * row's stored power through setCarrierPower.
     */
    private void updatePowerValues (Object newValue)
    {
        SelectedPowerManager selectedCarrierPowers = getSelectedCarrierPowerManager();
        setCarrierPower(newValue, 0, selectedCarrierPowers);
        setCarrierPower(newValue, 1, selectedCarrierPowers);
    }

    /**
     * Cell ids can be chosen only when the antenna has more than the two shown cells; power is
     * editable only in myEnabledPowerRow, and only once that row has a cell id.
     */
    @Override
    public boolean isCellEditable (int row, int column)
    {
        if (column == getCellIdColumn())
        {
            return myAntennaCells.size() > 2;
        }

        if (column == POWER_COLUMN && getValueAt(row, 0) == null)
        {
            return false;
        }

        if (column == POWER_COLUMN && row == myEnabledPowerRow)
        {
            return true;
        }

        return false;
    }

    @Override
    protected int getColumnSize ()
    {
        return COLUMN_COUNT;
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
}
