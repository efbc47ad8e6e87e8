package com.nokia.em.bts.common.rf.view.test.table;

import com.nokia.em.bts.common.rf.service.dataobject.RFAntenna;
import com.nokia.em.bts.common.rf.service.dataobject.RFCellData;
import com.nokia.em.bts.common.rf.view.table.RFTableModelListener;
import com.nokia.widgets.table.PValidatableTableModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

/**
 * The abstract table class for the rf table model of DTPTX test model and DesensitizationTX test model.
 */
public abstract class RFTXTableModel extends DefaultTableModel implements PValidatableTableModel
{
    protected final List<RFCellData> myAntennaCells = new ArrayList<>();

    private final List<String> myColumnNames = new ArrayList<>();

    private final List<RFTableModelListener> myListeners = new ArrayList<>();

    private RFAntenna mySelectedAntenna;

    /** 
     * Map to store selected carrier power. SelectedPowerManager is for store 
     * each row carrier power for each antenna. Key is name of antenna,
     * value is SelectedPowerManager.
     */
    protected final Map<String, SelectedPowerManager> mySelectedPowersMap = new HashMap<String, SelectedPowerManager>();

    /**
     * Get RFCellData of the given row from cell candidates.
     * 
     * @param row
     * @return RFCellData at the row
     * @throws IndexOutOfBoundsException
     *             - if the index is out of range (index < 0 || index >=
     *             size())
     */
    public RFCellData getCell (int row)
    {
        return myAntennaCells.get(row);
    }

    /**
     * Set selected antenna. 
     */
    public void setSelectedAntenna (RFAntenna antenna)
    {
        mySelectedAntenna = antenna;
        setAntennaCells(antenna.getTxCells());
    }

    protected void addColumn (String columnName)
    {
        myColumnNames.add(columnName);
    }

    public String getSelectedAntennaName ()
    {
        // A null antenna gives a null name, which is still used as a map key by the per-antenna
        // stores.
        return Optional.ofNullable(mySelectedAntenna).isPresent() ? mySelectedAntenna.toString() : null;
    }

    protected void setAntennaCells (List<RFCellData> antennaCells)
    {
        // The list is replaced in place, not reassigned, because the field is final and shared
        // with subclasses.
        myAntennaCells.clear();
        myAntennaCells.addAll(antennaCells);
        // Default selections are seeded before listeners are told the table changed.
        updateValues();
        fireTableChanged(new TableModelEvent(this));
    }

    /**
     * Get cell candidates.
     * 
     * @return Candidates cell list.
     */
    public List<RFCellData> getAntennaCells ()
    {
        return myAntennaCells;
    }

    @Override
    public Class<?> getColumnClass (int columnIndex)
    {
        if (columnIndex == getPowerColumn())
        {
            return Double.class;
        }

        return Object.class;
    }

    @Override
    public boolean isCellEditable (int row, int column)
    {
        if (column == getCellIdColumn())
        {
            return myAntennaCells.size() > 2;
        }

        if (column == getPowerColumn())
        {
            return getValueAt(row, 0) != null;
        }

        return false;
    }

    @Override
    public int getRowCount ()
    {
        // At most two rows are shown, whatever the number of antenna cells.
        return myAntennaCells != null && myAntennaCells.size() > 2 ? 2 : Optional.ofNullable(myAntennaCells).map(List::size).orElse(0);
    }

    @Override
    public int getColumnCount ()
    {
        // myColumnNames is a final field set at construction, so the column count comes from the
        // added names and getColumnSize is not used.
        return myColumnNames != null ? myColumnNames.size() : getColumnSize();
    }

    @Override
    public String getColumnName (int column)
    {
        return myColumnNames.get(column);
    }

    @Override
    public boolean isValid (int row, int column)
    {
        if (column == getCellIdColumn())
        {
            return getValueAt(row, column) != null;
        }
        else if (column == getPowerColumn())
        {
            RFCellData selectedRFCellData = getSelectedRFCellData(row);
            if (selectedRFCellData == null)
            {
                return true;
            }
            double currentPower = selectedRFCellData.getCarrierPower();
            Double valueAt = getSelectedCarrierPower(row);
            // Valid when the value is between 0.1 and the cell's carrier power, inclusive of the
            // carrier power. A carrier power of 0 or below accepts any value.
            return (valueAt <= currentPower && !(valueAt < 0.1)) || currentPower <= 0;
        }
        return true;
    }

    @Override
    public boolean isMandatory (int row, int column)
    {
        if (column == 0)
        {
            return true;
        }

        return false;
    }

    @Override
    public boolean isMissing (int row, int column)
    {
        if (column == 0)
        {
            return getValueAt(row, column) == null;
        }

        return false;
    }

    /**
     * Add listener
     * @param listener
     */
    public void addRFParameterTableModelListener (RFTableModelListener listener)
    {
        myListeners.add(listener);
    }

    /**
     * Remove listener
     * @param listener
     */
    public void removeRFParameterTableModelListener (RFTableModelListener listener)
    {
        myListeners.remove(listener);
    }

    protected void notifyTableModelValueChange ()
    {
        myListeners.forEach(RFTableModelListener::tableValueChange);
    }

    /**
     * Get RFCellData of specific row. 
     * 
     * @param row
     * @return the cell data of the row's selected cell id, or null
     */
    public RFCellData getSelectedRFCellData (int row)
    {
        Integer cellId = getSelectedCellId(row);
        if (cellId == null)
        {
            return null;
        }
        // Integer is compared to int by unboxing, so a null cell id would throw, which the check
        // above prevents.
        List<RFCellData> rowRFCellData = getAntennaCells().stream().filter(cell -> cell.getCellId() == cellId).collect(Collectors.toList());
        return rowRFCellData.isEmpty() ? null : rowRFCellData.get(0);
    }

    /**
     * Whether the power spinner is enabled.
     * @return true
     */
    public boolean isDTPSpinnerEnable ()
    {
        return true;
    }

    public double getCommonSpinerMaximumPower ()
    {
        return 0;
    }

    public List<Double> getComboboxCommonPower ()
    {
        return Collections.EMPTY_LIST;
    }

    public Double getSelectedCarrierPower (int row)
    {
        // Uses get, not putIfAbsent, so this throws NullPointerException before any power manager
        // exists for the antenna.
        return mySelectedPowersMap.get(getSelectedAntennaName()).getSelectedCarrierPower(row);
    }

    public SelectedPowerManager getSelectedCarrierPowerManager ()
    {
        SelectedPowerManager selectedPowers = new SelectedPowerManager();
        // Creates and stores the manager on first use, then returns the same instance.
        return Optional.ofNullable(mySelectedPowersMap.putIfAbsent(getSelectedAntennaName(), selectedPowers)).orElse(selectedPowers);
    }

    public abstract Integer getSelectedCellId (int row);

    public abstract void clearTableData ();

    protected abstract void updateValues ();

    protected abstract int getPowerColumn ();

    protected abstract int getColumnSize ();

    protected abstract int getCellIdColumn ();

    /**
     * Remove the stored powers of antennas not in the given list.
     * @param antennaNames
     */
    public void removeUnnecessaryPower (List<String> antennaNames)
    {
        Set<String> keySet = mySelectedPowersMap.keySet();
        List<String> namesList = new ArrayList<>(keySet);

        // A copy of the keys is iterated so that removing from the map does not break the
        // iteration.
        namesList.stream().filter(name -> !antennaNames.contains(name)).forEach(mySelectedPowersMap::remove);
    }

    public boolean isSmallerOrEqual (double first, double second)
    {
        // new BigDecimal(double) keeps the exact binary value, so 0.1 and a computed
        // 0.1000000000000001 do not compare equal.
        BigDecimal firstBigDecimal = new BigDecimal(first);
        BigDecimal secondBigDecimal = new BigDecimal(second);
        return -1 == firstBigDecimal.compareTo(secondBigDecimal) || 0 == firstBigDecimal.compareTo(secondBigDecimal);
    }

    public void setCarrierPower (Object aValue, int row, SelectedPowerManager selectedCarrierPowers)
    {
        if (aValue == null)
        {
            // Null keeps the row's current value, but the value is still stored, which seeds it if
            // it was missing.
            selectedCarrierPowers.setSelectedCarrierPower(row, getSelectedCarrierPower(row));
        }
        else
        {
            // Values that are neither BigDecimal nor Double throw ClassCastException.
            Double powerValue = aValue instanceof BigDecimal ? ((BigDecimal)aValue).doubleValue() : (double)aValue;
            selectedCarrierPowers.setSelectedCarrierPower(row, powerValue);
        }
    }

    /**
     * The purpose of this class is to store power and cell information with corresponding relations between powers and cells .
     */
    class SelectedPowerManager
    {
        /**
         * Powers are keyed by cell data, not by row, so a power follows its cell when the row
         * selection changes.
         */
        private Map<RFCellData, Double> mySelectedCellDataPowerMap = new HashMap<>();

        /**
         * Mapping power to specified row value in power DTP table. 
         * @param row
         * @param power
         */
        public void setSelectedCarrierPower (int row, Double power)
        {
            RFCellData selectedRFCellData = getSelectedRFCellData(row);
            if (selectedRFCellData == null)
            {
                // With no selected cell, the power is stored under the row's candidate cell.
                mySelectedCellDataPowerMap.put(getCell(row), power);
                return;
            }
            mySelectedCellDataPowerMap.put(selectedRFCellData, power);
        }

        /**
         * Get the mapping power to specified row value in power DTP table. 
         * @param row
         * @return power
         */
        public Double getSelectedCarrierPower (int row)
        {
            RFCellData selectedRFCellData = getSelectedRFCellData(row);
            if (selectedRFCellData == null)
            {
                selectedRFCellData = getCell(row);
                // getCell throws rather than returning null for an out-of-range row, so this 0.0
                // branch only runs for a null list entry.
                if (selectedRFCellData == null)
                {
                    return 0.0;
                }
            }
            if (mySelectedCellDataPowerMap.get(selectedRFCellData) == null)
            {
                // A missing power is filled lazily with the cell's carrier power, so reads can
                // grow getSelectedPowerSize.
                mySelectedCellDataPowerMap.put(selectedRFCellData, selectedRFCellData.getCarrierPower());
            }
            return mySelectedCellDataPowerMap.get(selectedRFCellData);

        }

        /**
         * @return the size of power in the power table.
         */
        public int getSelectedPowerSize ()
        {
            return mySelectedCellDataPowerMap.size();
        }

        /**
         * clear the power table
         */
        public void clear ()
        {
            mySelectedCellDataPowerMap.clear();
        }
    }
}
