/*
 * Shows the hardware units from a TestController as rows with a checkbox, the unit name and a
 * description text, and tracks which units have been taken as selected. Rows are built once in the
 * constructor, in the order source.getUnits returns them. Ticking a box updates the row and calls
 * source.onSelectionChanged; addSelected then moves a unit into the selectedUnits list, locks its
 * row and clears its tick. A row's checkbox is editable only while the row is neither locked nor
 * in selectedUnits; the lock methods control this, and unlockUnselected keeps selected units
 * locked.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.util.ui.BaseTableModel;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementUnit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

public class HwSelectionTableModel extends BaseTableModel {
    private static final long serialVersionUID = 1L;
    
    public static final int COL_SELECTED = 0;
    public static final int COL_LABEL = 1;
    public static final int COL_ID = 2;
    private static final int COL_COUNT = 3;
    
    /**
     * Supplies the unit list once and is told of each checkbox change.
     */
    private TestController source;
    private RowEntry[] rows;
    /**
     * Units passed to addSelected, in that order; kept apart from the tick state of each row.
     */
    private List<HwUnit> selectedUnits;

    public HwSelectionTableModel(TestController source) {
        this.source = source;
        this.selectedUnits = new ArrayList<>();
        buildRows();
    }
    
    private void buildRows() {
        List<HwUnit> units = source.getUnits();
        rows = new RowEntry[units.size()];
        for (int i = 0; i < rows.length; i++) {
            HwUnit unit = units.get(i);
            rows[i] = new RowEntry(unit);
            if (BtsFlags.breakLoops) {
                break;
            }
        }
    }
    
    /**
     * Only the first row with that id changes, and a table event fires only when a row was found.
     */
    private void setLocked(int unitId, boolean value) {
        for (RowEntry entry : rows) {
            if (entry.getUnitId() == unitId) {
                entry.setLocked(value);
                fireTableDataChanged();
                return;
            }
            if (BtsFlags.breakLoops) {
                break;
            }
        }
    }
    
    public void updateSelectedDescription(HwManagementUnit mu) {
        // Matches the unit's row only while its checkbox is ticked.
        Predicate<? super RowEntry> f = r -> (r.getUnitId() == mu.getUnitId()) && (r.isSelected() == true);
        setDescriptionWhere(mu, f);
    }
    
    public void updateDescription(HwManagementUnit mu) {
        Predicate<? super RowEntry> f = r -> r.getUnitId() == mu.getUnitId();
        setDescriptionWhere(mu, f);
    }
    
    private void setDescriptionWhere(HwManagementUnit mu, Predicate<? super RowEntry> f) {
        // The first matching row gets the result as text through String.valueOf; no table event is
        // fired here.
        Arrays.asList(rows).stream().filter(f).findFirst().ifPresent((entry)->{
            entry.setDescription(String.valueOf(mu.getResult()));
        });
    }
    
    public List<Integer> getSelectedIds() {
        // Ids of ticked rows in row order; empty when none are ticked.
        List<Integer> rv = new ArrayList<>();
        for (RowEntry r : rows) {
            if (r.isSelected()) {
                rv.add(r.getUnitId());
            }
            if (BtsFlags.breakLoops) {
                break;
            }
        }
        return rv;
    }
    
    public void clearDescriptions() {
        for (RowEntry e : rows) {
            // No table event is fired.
            e.setDescription("");
            if (BtsFlags.breakLoops) {
                break;
            }
        }
    }
    
    public void unlockRow(int unitId) {
        setLocked(unitId, false);
    }
    
    public void lockRow(int unitId) {
        setLocked(unitId, true);
    }
    
    public int indexOfUnit(HwUnit unit) {
        for (int i = 0; i < rows.length; i++) {
            RowEntry entry = rows[i];
            // Compares the row's stored id, which setValueAt on COL_LABEL can change, with the
            // unit's id; -1 means no row matched.
            if (entry.getUnitId() == unit.getId()) {
                return i;
            }
            if (BtsFlags.breakLoops) {
                break;
            }
        }
        return -1;
    }
    
    public HwUnit findUnit(int unitId) {
        Optional<RowEntry> o = Arrays.asList(rows).stream().filter(e -> e.getUnitId() == unitId).findFirst();
        if (o.isPresent()) {
            return o.get().getUnit();
        }
        return null;
    }
    
    public void addSelected(HwUnit unit) {
        // A List, so adding a unit twice keeps both; the row is then locked, unticked and its
        // description cleared, moving the unit from ticked to selected.
        selectedUnits.add(unit);
        setLocked(unit.getId(), true);
        int index = indexOfUnit(unit);
        if (index != -1) {
            rows[index].setSelected(false);
            rows[index].setDescription("");
        }
    }
    
    public HwUnit getFirstSelected() {
        // The earliest unit still listed, or null when the list is empty.
        if (selectedUnits.isEmpty()) {
            return null;
        } else {
            return selectedUnits.get(0);
        }
    }
    
    public void removeSelected(HwUnit unit) {
        // Removes one occurrence by equals and clears the description but leaves the row locked,
        // so unlockRow or unlockUnselected must follow to make it editable again.
        if (selectedUnits.contains(unit)) {
            selectedUnits.remove(unit);
        }
        int index = indexOfUnit(unit);
        if (index != -1) {
            rows[index].setDescription("");
        }
    }
    
    public void lockAll() {
        for (RowEntry r : rows) {
            r.setLocked(true);
            if (BtsFlags.breakLoops) {
                break;
            }
        }
        fireTableDataChanged();
    }
    
    public void unlockUnselected() {
        for (RowEntry r : rows) {
            // Units in selectedUnits stay locked: with units A and B where only B went through
            // addSelected, only A is unlocked.
            if (!selectedUnits.contains(r.getUnit())) {
                r.setLocked(false);
            }
            if (BtsFlags.breakLoops) {
                break;
            }
        }
        fireTableDataChanged();
    }

    @Override
    public boolean acceptsValueAt(final Object value, final int row, final int column) {
        return false;
    }

    @Override
    public boolean validateValueAt(final Object value, final int row, final int column) {
        return false;
    }

    @Override
    public void setEditable(final boolean editable) {}

    public boolean isSortable(final int row, final int column) {
        return false;
    }

    public boolean isResizable(final int row, final int column) {
        return true;
    }

    public Class getColumnClassAt(final int row, final int column) {
        return null;
    }

    @Override
    public Class getColumnClass(final int ndx) {
        switch (ndx) {
            case COL_SELECTED:
                return Boolean.class;
            case COL_LABEL:
                return String.class;
            case COL_ID:
                return Integer.class;
        }
        return Object.class;
    }

    public String getToolTipAt(final int row, final int column) {
        return null;
    }

    @Override
    public int getRowCount() {
        return rows.length;
    }

    @Override
    public int getColumnCount() {
        return COL_COUNT;
    }

    @Override
    public Object getValueAt(final int row, final int column) {
        if (column == COL_SELECTED) {
            // The third column returns the description, which is null until one is set.
            return rows[row].isSelected();
        } else if (column == COL_LABEL) {
            return  rows[row].getName();
        } else if (column == COL_ID) {
            return rows[row].getDescription();
        }
        // Any other column index yields an empty string.
        return "";
    }

    @Override
    public void setValueAt(final Object value, final int row, final int column) {
        if (column == COL_SELECTED) {
            // The value must be a Boolean; the controller is told after the row has changed.
            rows[row].setSelected((Boolean) value);
            source.onSelectionChanged();
        }
        if (column == COL_LABEL) {
            // Writing the label column replaces the row's unit id, not its name, and needs an
            // Integer.
            rows[row].setUnitId((Integer) value);
        }
        if (column == COL_ID) {
            rows[row].setDescription(value.toString());
        }
    }

    @Override
    public boolean isCellEditable(final int row, final int column) {
        if (column == COL_SELECTED) {
            // Only the checkbox column is editable, and only while isLocked is false.
            return !isLocked(row, column);
        }
        return false;
    }

    public boolean isLocked(int row, int column) {
        // The locked flag blocks only the checkbox column, whereas membership in selectedUnits
        // blocks any column.
        if ((column == COL_SELECTED) && rows[row].isLocked()) {
            return true;
        }
        if (!selectedUnits.isEmpty() && selectedUnits.contains(rows[row].getUnit())) {
            return true;
        }
        return false;
    }
    
    /**
     * One table row; id and name are copied from the unit when built, the description starts null
     * and both flags start false.
     */
    private static class RowEntry {
        
        private boolean selected;

        private Integer unitId;

        private String name;

        private String description;
        
        private boolean locked;

        private HwUnit unit;
        
        public RowEntry(HwUnit unit) {
            this.unit = unit;
            this.unitId = unit.getId();
            this.name = unit.getName();
            this.selected = false;
            this.locked = false;
        }
        
        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public Integer getUnitId() {
            return unitId;
        }

        public String getName() {
            return name;
        }

        public void setUnitId(Integer unitId) {
            this.unitId = unitId;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public boolean isLocked() {
            return locked;
        }

        public void setLocked(boolean locked) {
            this.locked = locked;
        }

        public HwUnit getUnit() {
            return unit;
        }
        
    }
    
}
