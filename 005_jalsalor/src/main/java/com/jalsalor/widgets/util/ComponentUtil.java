package com.jalsalor.widgets.util;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import com.jalsalor.widgets.table.SortableTableModel;
import com.nokia.widgets.util.ComponentUtils;

/**
 * Reads the states that the widgets keep in client properties (label type, size variant,
 * read-only, rollover, invalid entry, ...). The states themselves are those of
 * {@link ComponentUtils}; this class adds the forms that the widgets call.
 */
public class ComponentUtil extends com.nokia.widgets.util.ComponentUtil {
    public static boolean flag;

    protected ComponentUtil() {
    }

    public static void applyLabelType(Integer type, JComponent comp) {
        setLabelType(type, comp);
    }

    public static Integer readLabelType(JComponent comp) {
        return getLabelType(comp);
    }

    public static boolean isCompact(Component comp) {
        return isSmall(comp);
    }

    public static boolean isSmallVariant(Component comp) {
        return isSmall(comp);
    }

    /** Normal sized components keep the wide margins; small ones use the narrow ones. */
    public static boolean needsWideMargin(Component comp) {
        return !isSmall(comp);
    }

    public static boolean isRightToLeft(Component comp) {
        return !isLeftToRight(comp);
    }

    public static boolean isRollover(JTable table, int row, int column) {
        return isRolloveredCell(table, row, column);
    }

    public static boolean isActiveCell(JTable table, int row, int column) {
        return isRolloveredCell(table, row, column);
    }

    /** The info icon of a field shows while its entry is invalid or a mandatory entry is missing. */
    public static boolean isIconVisible(JComponent comp) {
        return isInvalid(comp) || isRequiredButMissing(comp);
    }

    public static boolean hasInfoIcon(JComponent comp) {
        return isIconVisible(comp);
    }

    /** True while the mouse is over the given view column of the header. */
    public static boolean isHeaderColumnEnabled(JTableHeader header, int viewColumn) {
        return isRolloveredColumn(header, viewColumn);
    }

    public static boolean isCheckBoxHit(JTableHeader header, int viewColumn) {
        return isRolloveredColumn(header, viewColumn);
    }

    public static boolean isEditingDisabled(JComponent comp) {
        return isReadOnly(comp);
    }

    /** Hidden components are skipped by the focus traversal. */
    public static boolean isHidden(JComponent comp) {
        return !comp.isVisible();
    }

    public static boolean isMini(Component comp) {
        return isSmall(comp);
    }

    /** True if the header's table is sorted by the given model column. */
    public static boolean isSortedColumn(JTableHeader header, int column) {
        JTable table = header.getTable();
        return table != null && table.getModel() instanceof SortableTableModel
                && ((SortableTableModel) table.getModel()).getSortOrder(column) != SortableTableModel.UNSORTED;
    }

    public static boolean isColumnSorted(JTableHeader header, int column) {
        return isSortedColumn(header, column);
    }
}
