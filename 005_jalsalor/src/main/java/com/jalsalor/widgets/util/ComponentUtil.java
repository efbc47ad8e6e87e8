package com.jalsalor.widgets.util;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.text.JTextComponent;

import com.jalsalor.widgets.table.SortableTableModel;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.util.ComponentUtils;

/**
 * Reads the states that the widgets keep in client properties (label type, size variant,
 * read-only, rollover, invalid entry, ...). The states themselves are those of
 * {@link ComponentUtils}; this class adds the forms that the widgets call.
 */
public class ComponentUtil extends com.nokia.widgets.util.ComponentUtil {
    public static boolean flag;

    /**
     * Protected so the class can still be extended, as it extends its own base; all members are
     * static.
     */
    protected ComponentUtil() {
    }

    public static void applyLabelType(Integer type, JComponent comp) {
        setLabelType(type, comp);
    }

    public static Integer readLabelType(JComponent comp) {
        return getLabelType(comp);
    }

    /**
     * isCompact, isSmallVariant and isMini all answer isSmall, so they always agree.
     */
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

    /**
     * isRollover and isActiveCell both answer isRolloveredCell; neither looks at selection or
     * focus.
     */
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

    /**
     * Answers the rollover of the whole header column, the same as isHeaderColumnEnabled; the
     * checkbox's own bounds play no part.
     */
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
        // The column goes to the model as given, unlike getSortState, which converts a view column
        // first, so pass a model column here. A header not yet added to a table gives false.
        JTable table = header.getTable();
        return table != null && table.getModel() instanceof SortableTableModel
                && ((SortableTableModel) table.getModel()).getSortOrder(column) != SortableTableModel.UNSORTED;
    }

    public static boolean isColumnSorted(JTableHeader header, int column) {
        return isSortedColumn(header, column);
    }

    /** Client property: the component keeps the platform's own look. */
    public static final String NATIVE_LOOK = "OrangeTouch.nativeLook";
    /** Client property: the combo box is painted without its frame. */
    public static final String PLAIN_STYLE = "OrangeTouch.plainStyle";
    /** Client property: the component is left out of the look and feel's extra spacing. */
    public static final String EXCLUDED = "OrangeTouch.excluded";

    /** The table sorts through a {@link SortableTableModel}. */
    public static boolean isSortTable(JTable table) {
        return table != null && table.getModel() instanceof SortableTableModel;
    }

    /** The column of the header is selected in its table. */
    public static boolean isColumnSelected(JTableHeader header, int column) {
        // Column is a view index, checked against the view column count. With column selection off
        // the answer is false, whatever the selection model holds.
        JTable table = header.getTable();
        return table != null && table.getColumnSelectionAllowed() && column >= 0
                && column < table.getColumnCount() && table.isColumnSelected(column);
    }

    /**
     * Components that are not JComponents carry no client properties, so they count as not
     * excluded.
     */
    public static boolean isExcluded(Component c) {
        return c instanceof JComponent && Boolean.TRUE.equals(((JComponent) c).getClientProperty(EXCLUDED));
    }

    /**
     * Only Boolean.TRUE switches these flags on; a missing value, Boolean.FALSE or the string
     * "true" leaves them off.
     */
    public static boolean usesNativeLook(JComboBox comboBox) {
        return Boolean.TRUE.equals(comboBox.getClientProperty(NATIVE_LOOK));
    }

    public static boolean isPlainStyle(JComboBox comboBox) {
        return Boolean.TRUE.equals(comboBox.getClientProperty(PLAIN_STYLE));
    }

    public static boolean isTextEditor(JComponent c) {
        return c instanceof JTextComponent;
    }

    /** A tool button (painted flat, without its frame until rolled over). */
    public static boolean isFlat(JComponent c) {
        return Boolean.TRUE.equals(c.getClientProperty(ClientProperties.TOOL_BUTTON));
    }

    /** A label of the header type. */
    public static boolean isHeader(JComponent c) {
        return ClientProperties.LABEL_HEADER.equals(getLabelType(c));
    }

    /** The component is painted in its disabled style: disabled or read-only. */
    public static boolean isStyleDisabled(JComponent c) {
        return !c.isEnabled() || isReadOnly(c);
    }

    /** Client property: the button shows its alternate icon set. */
    public static final String ALTERNATE_ICON = "OrangeTouch.alternateIcon";
    /** Client property: the text component shows search highlights. */
    public static final String HIGHLIGHTABLE = "OrangeTouch.highlightable";
    /** Client property: the component uses the alternate (narrow) margin. */
    public static final String ALTERNATE_MARGIN = "OrangeTouch.alternateMargin";
    /** Client property: the text component keeps its own keymap (DELEGATING or WRAPPED). */
    public static final String KEYMAP = "OrangeTouch.keymap";
    /**
     * The two values KEYMAP is read for.
     */
    public static final String DELEGATING = "delegating";
    public static final String WRAPPED = "wrapped";
    /** Client property: the slider shows a simulated value. */
    public static final String SIMULATOR = "OrangeTouch.simulator";
    /** Client property of tables: the table style ("plain", "striped", "uniform", "bordered", "outer", "custom"). */
    public static final String TABLE_STYLE = "OrangeTouch.tableStyle";
    /** Client property: the scroll pane or combo box is decorated (frame, painted arrow, arrow button). */
    public static final String DECORATED = "OrangeTouch.decorated";
    /** Client property: the button is painted in its alternate style. */
    public static final String ALTERNATE_STYLE = "OrangeTouch.alternateStyle";

    public static boolean usesAlternateIcon(AbstractButton b) {
        return Boolean.TRUE.equals(b.getClientProperty(ALTERNATE_ICON));
    }

    public static boolean isHighlightable(JComponent c) {
        return Boolean.TRUE.equals(c.getClientProperty(HIGHLIGHTABLE));
    }

    public static boolean useAlternateMargin(Component c) {
        return c instanceof JComponent && Boolean.TRUE.equals(((JComponent) c).getClientProperty(ALTERNATE_MARGIN));
    }

    public static boolean needsDelegatingKeymap(JTextComponent c) {
        return DELEGATING.equals(c.getClientProperty(KEYMAP));
    }

    public static boolean needsWrappedKeymap(JTextComponent c) {
        return WRAPPED.equals(c.getClientProperty(KEYMAP));
    }

    /**
     * Any non-null value counts here, so a KEYMAP value other than DELEGATING or WRAPPED gives
     * true here but false from both needs...Keymap methods.
     */
    public static boolean hasCustomKeymap(JTextComponent c) {
        return c.getClientProperty(KEYMAP) != null;
    }

    /** The combo box edits a table cell (Swing's "JComboBox.isTableCellEditor"). */
    public static boolean isTableCell(JComboBox comboBox) {
        return Boolean.TRUE.equals(comboBox.getClientProperty("JComboBox.isTableCellEditor"));
    }

    /** The component lies in a table (an editor or renderer component). */
    public static boolean isTableCellComponent(Component c) {
        // Only the direct parent is checked: a component nested in a panel inside a cell gives
        // false, and so does null.
        return c != null && c.getParent() instanceof JTable;
    }

    /** The arrow stands on the right: the component is laid out left to right. */
    public static boolean isSimulator(JSlider slider) {
        // Reads only the SIMULATOR client property; the layout direction plays no part.
        return Boolean.TRUE.equals(slider.getClientProperty(SIMULATOR));
    }

    /**
     * The literal is the receiver, so a table without the property gives false. Matching is exact
     * and case-sensitive, and the property holds one style, so at most one of the checks below is
     * true.
     */
    private static boolean hasTableStyle(JTable table, String style) {
        return style.equals(table.getClientProperty(TABLE_STYLE));
    }

    public static boolean isBordered(JTable table) {
        return hasTableStyle(table, "bordered");
    }

    public static boolean isUniformBackground(JTable table) {
        return hasTableStyle(table, "uniform");
    }

    public static boolean hasOuterBorder(JTable table) {
        return hasTableStyle(table, "outer");
    }

    public static boolean isPlainTable(JTable table) {
        return hasTableStyle(table, "plain");
    }

    public static boolean hasCustomBorder(JTable table) {
        return hasTableStyle(table, "custom");
    }

    public static boolean isStripedTable(JTable table) {
        return hasTableStyle(table, "striped");
    }

    /**
     * The sort direction of the header's column (SortableTableModel.ASCENDING, DESCENDING or
     * UNSORTED).
     */
    public static int getSortState(JTableHeader header, int column) {
        // Column is a view index, e.g. from JTable.columnAtPoint, which gives -1 outside the
        // columns; -1 gives UNSORTED here. The index is converted to the model so moved columns
        // report their own order. An index at or past the view column count is not checked and
        // reaches the column model.
        JTable table = header.getTable();
        if (table == null || !(table.getModel() instanceof SortableTableModel) || column < 0) {
            return SortableTableModel.UNSORTED;
        }
        return ((SortableTableModel) table.getModel()).getSortOrder(table.convertColumnIndexToModel(column));
    }

    public static boolean isDecorated(JComponent c) {
        return Boolean.TRUE.equals(c.getClientProperty(DECORATED));
    }


    /** Text components and combo boxes tell; other components count as editable. */
    public static boolean isEditable(JComponent c) {
        if (c instanceof JTextComponent) {
            return ((JTextComponent) c).isEditable();
        }
        if (c instanceof JComboBox) {
            return ((JComboBox) c).isEditable();
        }
        return true;
    }

    public static boolean isAlternateStyle(AbstractButton b) {
        return Boolean.TRUE.equals(b.getClientProperty(ALTERNATE_STYLE));
    }
}
