/*
 * Backs a one-row Swing table in which the user picks an antenna, a scan capture type and, for
 * CARRIER_RX only, a cell. One capture type and one cell are kept per antenna, in maps keyed by
 * the antenna's toString(), so switching back to an antenna brings back its earlier choices.
 * setAntennas and setSelectedAntenna change which antenna the row shows, and setValueAt stores
 * edits for that antenna. The getters, isValid and isMissing read the same maps back for the
 * selected antenna. Registered RFTableModelListener instances hear only about edits that replace
 * an earlier, different value, and are detached while the model fires whole-table change events.
 */
package com.nokia.em.bts.common.rf.view.test.table;

import com.nokia.em.bts.common.rf.service.dataobject.RFAntenna;
import com.nokia.em.bts.common.rf.service.dataobject.RFCellData;
import com.nokia.em.bts.common.rf.service.dataobject.RFScanCaptureType;
import com.nokia.em.bts.common.rf.view.table.RFTableModelListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

public class RFScanTableModel extends DefaultTableModel implements PValidatableTableModel
{
    public static final int ANTENNA_COLUMN = 0;
    public static final int CAPTURE_TYPE_COLUMN = 1;
    public static final int CELL_ID_COLUMN = 2;

    private static final int COLUMN_COUNT = 3;
    /**
     * The table never has more than this one row, which always shows the selected antenna.
     */
    private static final int ROW_COUNT = 1;

    private static final ResourceBundle myRB = I18n.getI18n().getBundle(RFScanTableModel.class);

    private final List<RFAntenna> myAntennas;
    private final List<String> myColumnNames;
    private RFAntenna mySelectedAntenna;
    /**
     * Cell chosen per antenna, keyed by the antenna's toString(); a key may map to null after its
     * capture type is switched away from CARRIER_RX.
     */
    private final Map<String, RFCellData> mySelectedCellId;
    private final Map<String, RFScanCaptureType> mySelectedCaptureType;

    /**
     * Receivers of tableValueChange, kept apart from Swing's own TableModelListener list that
     * fireTableChanged uses.
     */
    private final List<RFTableModelListener> myListeners;

    public RFScanTableModel()
    {
        myAntennas = new ArrayList<>();
        myColumnNames = new ArrayList<>();
        mySelectedCellId = new HashMap<>();
        mySelectedCaptureType = new HashMap<>();
        myListeners = new ArrayList<>();
        // The adding order must match ANTENNA_COLUMN, CAPTURE_TYPE_COLUMN and CELL_ID_COLUMN,
        // since getColumnName indexes this list by column number.
        myColumnNames.add(myRB.getString("RFScanTest_Antenna_Text"));
        myColumnNames.add(myRB.getString("RFScanTest_CaptureType_Text"));
        myColumnNames.add(myRB.getString("RFScanTest_CellId_Text"));
    }

    public List<RFAntenna> getAntennas()
    {
        // Returns the model's own list, so changes made through it reach the model without any
        // table event.
        return myAntennas;
    }

    public void clearTableData()
    {
        // Passing an empty list leaves no rows and sets the selected antenna to null; the maps are
        // then emptied so no choice outlives the cleared antennas.
        setAntennas(Collections.EMPTY_LIST);
        mySelectedCaptureType.clear();
        mySelectedCellId.clear();
    }

    public void setAntennas(List<RFAntenna> antennas)
    {
        myAntennas.clear();
        myAntennas.addAll(antennas);
        // The RF listeners are held aside while Swing listeners handle the change event, so any
        // setValueAt they trigger does not reach tableValueChange; they are restored afterwards in
        // the same order.
        List<RFTableModelListener> listeners = new ArrayList<>(myListeners);
        myListeners.clear();
        // getRowCount already reflects the new list here: for [A, B] it is 1 and A is selected,
        // and for an empty list it is 0 and the selection becomes null.
        mySelectedAntenna = (getRowCount() == 0) ? null : myAntennas.stream().findFirst().get();
        fireTableChanged(new TableModelEvent(this));
        myListeners.addAll(listeners);
    }

    public void setSelectedAntenna(RFAntenna antenna)
    {
        // A null antenna is ignored, leaving the current selection unchanged and firing no event.
        if (Optional.ofNullable(antenna).isPresent())
        {
            List<RFTableModelListener> listeners = new ArrayList<>(myListeners);
            myListeners.clear();
            mySelectedAntenna = antenna;
            fireTableChanged(new TableModelEvent(this));
            myListeners.addAll(listeners);
        }
    }

    public void removeUnnecessaryTableValues(List<String> antennaNames)
    {
        // Drops stored choices for antennas no longer named; for example keys {A, B} with names
        // [A] leave only A in both maps.
        removeUnnecessaryValues(antennaNames, mySelectedCellId);
        removeUnnecessaryValues(antennaNames, mySelectedCaptureType);
    }

    private void removeUnnecessaryValues(List<String> antennaNames, Map valueMap)
    {
        Set<String> keySet = valueMap.keySet();
        // Keys are copied first because removing from the map while streaming over its live key
        // set would fail with a ConcurrentModificationException.
        List<String> namesList = new ArrayList<>(keySet);

        namesList.stream()
                .filter(name -> !antennaNames.contains(name))
                .forEach(valueMap::remove);
    }

    /**
     * Rechecks each stored cell against the cells its antenna now has: a cell still among them is
     * kept, otherwise the antenna's first cell replaces it. For example, a stored C3 when the
     * antenna now has [C1, C2] becomes C1. The event is fired with the RF listeners detached, as
     * in setAntennas.
     */
    public void setSelectedCellId()
    {
        List<RFTableModelListener> listeners = new ArrayList<>(myListeners);
        myListeners.clear();
        // Iterate over a copy, entries may be removed from the map inside the loop
        for(Map.Entry<String, RFCellData> entrySet : new HashMap<>(mySelectedCellId).entrySet())
        {
            String name = entrySet.getKey();
            RFCellData cell = entrySet.getValue();
            // Matches the antenna with this name.
            Optional<RFAntenna> optionalAntenna = myAntennas.stream()
                    .filter(antenna -> name.equals(antenna.getAntennaName())).findFirst();
            // With no match, or an antenna without cells, the entry is removed.
            if (optionalAntenna.isPresent())
            {
                RFAntenna antenna = optionalAntenna.get();
                if (Optional.ofNullable(antenna.getAntennaCells()).isPresent()
                        && !antenna.getAntennaCells().isEmpty())
                {
                    if (!antenna.getAntennaCells().contains(cell))
                    {
                        mySelectedCellId.replace(name, antenna.getAntennaCells().get(0));
                    }
                    // Skips the removal below for antennas that still have cells.
                    continue;
                }
            }
            mySelectedCellId.remove(name);
        }
        // Fired once after all entries are checked, not once per entry.
        fireTableChanged(new TableModelEvent(this));
        myListeners.addAll(listeners);
    }

    @Override
    public Object getValueAt(int row, int column)
    {
        // The row index is ignored because there is only one row; the other columns need a
        // selected antenna, since its toString() is the map key.
        if (column == ANTENNA_COLUMN)
        {
            return mySelectedAntenna;
        }
        else if (column == CAPTURE_TYPE_COLUMN)
        {
            return mySelectedCaptureType.get(mySelectedAntenna.toString());
        }
        else if (column == CELL_ID_COLUMN)
        {
            // The cell column reads null unless the capture type is CARRIER_RX, even when a cell
            // is still stored for the antenna.
            if (!isCaptureTypeCarrierRx())
            {
                return null;
            }
            return mySelectedCellId.get(mySelectedAntenna.toString());
        }

        return null;
    }

    @Override
    public void setValueAt(Object aValue, int row, int column)
    {
        if (column == ANTENNA_COLUMN)
        {
            // Notifies only for a non-null value whose text differs from the current antenna; the
            // new value is stored even when it is null.
            if (Optional.ofNullable(aValue).isPresent() && !aValue.toString().equals(mySelectedAntenna.toString()))
            {
                notifyTableModelValueChange();
            }
            mySelectedAntenna = (RFAntenna) aValue;
        }
        else if (column == CAPTURE_TYPE_COLUMN)
        {
            // isValueEquals is true only when a value is already stored and differs from aValue,
            // so the first choice for an antenna does not notify.
            if (isValueEquals(aValue, mySelectedCaptureType))
            {
                notifyTableModelValueChange();
            }
            // Stored before isCaptureTypeCarrierRx below, so that check sees the new type.
            mySelectedCaptureType.put(mySelectedAntenna.toString(), (RFScanCaptureType) aValue);
            if (!isCaptureTypeCarrierRx())
            {
                // Switching away from CARRIER_RX clears the antenna's cell by mapping it to null,
                // which keeps the key in the map.
                mySelectedCellId.put(mySelectedAntenna.toString(), null);
            }
        }
        else if (column == CELL_ID_COLUMN)
        {
            if (isValueEquals(aValue, mySelectedCellId))
            {
                notifyTableModelValueChange();
            }
            mySelectedCellId.put(mySelectedAntenna.toString(), (RFCellData) aValue);
        }

        // Fired for every column, including unknown ones where nothing was stored.
        fireTableCellUpdated(row, column);
    }

    private boolean isValueEquals(Object aValue, Map map)
    {
        // For example, a stored CARRIER_RX with a different aValue gives true; no stored value, or
        // an equal one, gives false.
        Object value = map.get(mySelectedAntenna.toString());
        return Optional.ofNullable(value).isPresent()
                && !value.equals(aValue);
    }

    @Override
    public Class<?> getColumnClass(int columnIndex)
    {
        if (columnIndex == ANTENNA_COLUMN)
        {
            return RFAntenna.class;
        }
        else if (columnIndex == CAPTURE_TYPE_COLUMN)
        {
            return RFScanCaptureType.class;
        }
        else if (columnIndex == CELL_ID_COLUMN)
        {
            return RFCellData.class;
        }
        return Object.class;
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
        if (column == CELL_ID_COLUMN)
        {
            // The cell column is editable only under CARRIER_RX; the antenna and capture type
            // columns are always editable.
            return isCaptureTypeCarrierRx();
        }
        return true;
    }

    private boolean isCaptureTypeCarrierRx()
    {
        // Calling equals on the constant makes a missing capture type simply give false, but a
        // selected antenna is still needed.
        return RFScanCaptureType.CARRIER_RX.equals(mySelectedCaptureType.get(mySelectedAntenna.toString()));
    }

    @Override
    public int getColumnCount()
    {
        // myColumnNames is final and can be null only while the superclass constructor runs,
        // before this constructor assigns it; COLUMN_COUNT covers that case.
        return myColumnNames != null ? myColumnNames.size() : COLUMN_COUNT;
    }

    @Override
    public String getColumnName(int column)
    {
        return myColumnNames.get(column);
    }

    @Override
    public int getRowCount()
    {
        // The same null guard applies to myAntennas, and a non-empty list of any size still gives
        // one row.
        return Optional.ofNullable(myAntennas).isPresent() ? (myAntennas.isEmpty() ? 0 : ROW_COUNT) : 0;
    }

    public RFAntenna getSelectedAntenna()
    {
        return mySelectedAntenna;
    }

    public RFCellData getSelectedCellId()
    {
        // Unlike getValueAt, these getters return null when no antenna is selected.
        // getSelectedCellId returns a stored cell even when the capture type is not CARRIER_RX.
        if (mySelectedAntenna == null)
        {
            return null;
        }
        return mySelectedCellId.get(mySelectedAntenna.toString());
    }

    public RFScanCaptureType getSelectedCaptureType()
    {
        if (mySelectedAntenna == null)
        {
            return null;
        }
        return mySelectedCaptureType.get(mySelectedAntenna.toString());
    }

    @Override
    public boolean isMandatory(int row, int column)
    {
        // Value with red asterisk will display next to all cells value.
        return true;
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
        if (column == ANTENNA_COLUMN)
        {
            // Return true if the value is valid, otherwise return false;
            return Optional.ofNullable(mySelectedAntenna).isPresent();
        }
        else if (column == CAPTURE_TYPE_COLUMN)
        {
            // The capture type is valid once one is stored for the selected antenna.
            return Optional.ofNullable(mySelectedCaptureType.get(mySelectedAntenna.toString())).isPresent();
        }
        else if (column == CELL_ID_COLUMN)
        {
            // The cell is valid whenever the capture type is not CARRIER_RX; otherwise a cell must
            // be stored.
            return !isCaptureTypeCarrierRx()
                    || Optional.ofNullable(mySelectedCellId.get(mySelectedAntenna.toString())).isPresent();
        }
        // Unknown columns count as invalid here and as missing in isMissing.
        return false;
    }

    @Override
    public boolean isMissing(int row, int column)
    {
        if (column == ANTENNA_COLUMN)
        {
            // Return true if mandatory value is missing.
            return !Optional.ofNullable(mySelectedAntenna).isPresent();
        }
        else if (column == CAPTURE_TYPE_COLUMN)
        {
            return !Optional.ofNullable(mySelectedCaptureType.get(mySelectedAntenna.toString())).isPresent();
        }
        else if (column == CELL_ID_COLUMN)
        {
            // The cell is missing only under CARRIER_RX with no stored cell, the opposite of the
            // isValid check.
            return isCaptureTypeCarrierRx()
                    && !Optional.ofNullable(mySelectedCellId.get(mySelectedAntenna.toString())).isPresent();
        }
        return true;
    }

    public void addRFParameterTableModelListener(RFTableModelListener listener)
    {
        myListeners.add(listener);
    }

    public void removeRFParameterTableModelListener(RFTableModelListener listener)
    {
        myListeners.remove(listener);
    }

    private void notifyTableModelValueChange()
    {
        // Called only from setValueAt, and it reaches only the listeners attached at that moment.
        myListeners.forEach(RFTableModelListener::tableValueChange);
    }
}
