package com.nokia.widgets.table;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.ListCellRenderer;

/**
 * The per-column filter settings of a filtering table, kept as a client property of the table
 * and read by the table header: which columns can be filtered, whether their filter combo box is
 * shown, and the renderer of its list. The setters tell whether anything changed.
 */
public class ColumnFilterState {

    /**
     * Columns are by index, and no column can be filtered until it is enabled.
     */
    private final Set<Integer> filteringEnabled = new HashSet<Integer>();
    /**
     * Only hidden columns are stored, so every column's combo box is shown by default.
     */
    private final Set<Integer> comboHidden = new HashSet<Integer>();
    private final Map<Integer, ListCellRenderer> renderers = new HashMap<Integer, ListCellRenderer>();

    /** Whether the column can be filtered; false when it was so already. */
    public boolean setFilteringEnabled(int column, boolean enabled) {
        Integer key = Integer.valueOf(column);
        // Set.add and Set.remove return true only when the set changed.
        return enabled ? filteringEnabled.add(key) : filteringEnabled.remove(key);
    }

    public boolean isFilteringEnabled(int column) {
        return filteringEnabled.contains(Integer.valueOf(column));
    }

    /** Whether the filter combo box of the column is shown (it is unless hidden). */
    public boolean setFilterComboVisible(int column, boolean visible) {
        Integer key = Integer.valueOf(column);
        // The set holds the hidden columns, so showing removes and hiding adds.
        return visible ? comboHidden.remove(key) : comboHidden.add(key);
    }

    public boolean isFilterComboVisible(int column) {
        return !comboHidden.contains(Integer.valueOf(column));
    }

    /** The renderer of the filter list of the column (null: the default one). */
    public boolean setFilterRenderer(int column, ListCellRenderer renderer) {
        ListCellRenderer old = renderer == null ? renderers.remove(Integer.valueOf(column))
                : renderers.put(Integer.valueOf(column), renderer);
        // Reports a change only when the stored renderer differs. Setting the same renderer twice,
        // or null on a column without a renderer, gives false.
        return old != renderer;
    }

    public ListCellRenderer getFilterRenderer(int column) {
        return renderers.get(Integer.valueOf(column));
    }

    // the names the tables and the table headers of the other versions use

    public boolean isVisible(int column) {
        // Means filtering is enabled for the column, not that its combo box is shown.
        return isFilteringEnabled(column);
    }

    public boolean isFilterVisible(int column) {
        return isFilteringEnabled(column);
    }

    public boolean isButtonVisible(int column) {
        // Means the combo box is shown, not that filtering is enabled.
        return isFilterComboVisible(column);
    }

    public boolean isComboBoxButtonVisible(int column) {
        return isFilterComboVisible(column);
    }

    public boolean setComboBoxVisible(int column, boolean visible) {
        return setFilterComboVisible(column, visible);
    }

    public boolean setFilterComboBoxVisible(int column, boolean visible) {
        return setFilterComboVisible(column, visible);
    }

    public boolean setSimpleFilterRenderer(int column, ListCellRenderer renderer) {
        return setFilterRenderer(column, renderer);
    }

    public ListCellRenderer getRenderer(int column) {
        return getFilterRenderer(column);
    }
}
