/*
 * Base for tables that list the TX cells of a selected antenna, one row per cell, with one
 * editable power column whose index subclasses supply through getPowerColumn. Subclasses add
 * column names with addColumn and keep their own chosen powers, read back through
 * getSelectedCarrierPower. setSelectedAntenna loads the antenna's TX cells, calls updateValues and
 * then fires a whole-table change. isValid limits a chosen power to the cell's current carrier
 * power.
 */
package com.nokia.em.bts.common.rf.view.test.table;

import com.nokia.em.bts.common.rf.service.dataobject.RFAntenna;
import com.nokia.em.bts.common.rf.service.dataobject.RFCellData;
import com.nokia.em.bts.common.rf.view.table.RFTableModelListener;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

public abstract class RFTXTableModel extends DefaultTableModel implements PValidatableTableModel
{
    private final List<RFCellData> myAntennaCells;
    private final List<String> myColumnNames;
    private final List<RFTableModelListener> myListeners;
    private RFAntenna mySelectedAntenna;

    public RFTXTableModel()
    {
        myAntennaCells = new ArrayList<>();
        myColumnNames = new ArrayList<>();
        myListeners = new ArrayList<>();
    }

    protected abstract int getPowerColumn();

    protected abstract int getColumnSize();

    public abstract void removeUnnecessaryPower(List<String> antennaNames);

    public abstract Double getSelectedCarrierPower(int row);

    public abstract void clearTableData();

    /**
     * Hook run after the cell list is replaced and before the change event, so views redrawn by
     * that event see the updated subclass values.
     */
    protected abstract void updateValues();

    public RFCellData getCell(int row)
    {
        return myAntennaCells.get(row);
    }

    public void setSelectedAntenna(RFAntenna antenna)
    {
        mySelectedAntenna = antenna;
        // The antenna must be non-null, because its TX cells are read right away.
        setAntennaCells(antenna.getTxCells());
    }

    protected void addColumn(String columnName)
    {
        myColumnNames.add(columnName);
    }

    protected String getSelectedAntennaName()
    {
        return Optional.ofNullable(mySelectedAntenna).isPresent() ? mySelectedAntenna.toString() : null;
    }

    protected void setAntennaCells(List<RFCellData> antennaCells)
    {
        myAntennaCells.clear();
        // The cells are copied into the model's own list, so later changes to the passed list do
        // not change the rows.
        myAntennaCells.addAll(antennaCells);
        updateValues();
        fireTableChanged(new TableModelEvent(this));
    }

    @Override
    public Class<?> getColumnClass(int columnIndex)
    {
        if (columnIndex == getPowerColumn())
        {
            return Double.class;
        }
        return Object.class;
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
        if (column == getPowerColumn())
        {
            return true;
        }
        return false;
    }

    @Override
    public int getRowCount()
    {
        return Optional.ofNullable(myAntennaCells).map(List::size).orElse(0);
    }

    @Override
    public int getColumnCount()
    {
        // As with the names list, the getColumnSize fallback applies only while the superclass
        // constructor runs, before the field is assigned.
        return myColumnNames != null ? myColumnNames.size() : getColumnSize();
    }

    @Override
    public String getColumnName(int column)
    {
        return myColumnNames.get(column);
    }

    /**
     * Returns true if the value is valid in the cell.
     *
     * @param row    The row number.
     * @param column The column number.
     * @return True if the value is valid.
     */
    @Override
    public boolean isValid(int row, int column)
    {
        // Return true if the value is valid, otherwise return false;
        if (column == getPowerColumn())
        {
            double currentPower = getCell(row).getCarrierPower();
            // A carrier power of zero or below sets no limit. For example, a current power of 40.0
            // accepts 40.0 but rejects 43.0, while 0.0 accepts any value.
            return (getSelectedCarrierPower(row) <= currentPower) || (currentPower <= 0);
        }
        return true;
    }

    @Override
    public boolean isMandatory(int row, int column)
    {
        return false;
    }

    @Override
    public boolean isMissing(int row, int column)
    {
        return false;
    }

    public void addRFParameterTableModelListener(RFTableModelListener listener)
    {
        myListeners.add(listener);
    }

    public void removeRFParameterTableModelListener(RFTableModelListener listener)
    {
        myListeners.remove(listener);
    }

    protected void notifyTableModelValueChange()
    {
        // Subclasses call this to report value changes; nothing in this base class calls it.
        myListeners.forEach(RFTableModelListener::tableValueChange);
    }
}
