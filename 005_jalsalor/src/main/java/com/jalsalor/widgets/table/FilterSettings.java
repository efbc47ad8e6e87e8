package com.jalsalor.widgets.table;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.ListCellRenderer;

/**
 * The inline filter settings of a table's columns: which columns can be filtered, which show
 * the filter combo box and which renderer the combo box uses. The setters tell whether the
 * setting changed.
 */
public class FilterSettings {
    /**
     * Columns with filtering switched on; a column not in this set cannot be filtered.
     */
    private final Set<Integer> filteringEnabled = new HashSet<Integer>();
    /**
     * The combo box shows by default, so only the columns that hide it are stored.
     */
    private final Set<Integer> comboBoxHidden = new HashSet<Integer>();
    private final Map<Integer, ListCellRenderer> renderers = new HashMap<Integer, ListCellRenderer>();

    /**
     * Returns true only if the set changed. For example, enabling an already enabled column
     * returns false.
     */
    public boolean setFilteringEnabled(int column, boolean enabled) {
        return enabled ? filteringEnabled.add(Integer.valueOf(column))
                : filteringEnabled.remove(Integer.valueOf(column));
    }

    public boolean isFilteringEnabled(int column) {
        return filteringEnabled.contains(Integer.valueOf(column));
    }

    public boolean setComboBoxVisible(int column, boolean visible) {
        return visible ? comboBoxHidden.remove(Integer.valueOf(column))
                : comboBoxHidden.add(Integer.valueOf(column));
    }

    public boolean isComboBoxVisible(int column) {
        return !comboBoxHidden.contains(Integer.valueOf(column));
    }

    public boolean setRenderer(int column, ListCellRenderer renderer) {
        // A null renderer removes the column's entry, so getRenderer then returns null.
        ListCellRenderer old = renderer == null ? renderers.remove(Integer.valueOf(column))
                : renderers.put(Integer.valueOf(column), renderer);
        // This is a reference comparison, so setting the same renderer instance again reports no
        // change.
        return old != renderer;
    }

    public ListCellRenderer getRenderer(int column) {
        return renderers.get(Integer.valueOf(column));
    }
}
