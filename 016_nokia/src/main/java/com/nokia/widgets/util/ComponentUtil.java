package com.nokia.widgets.util;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.JTableHeader;

/**
 * The names the look and feel and the renderers use for the checks of {@link ComponentUtils};
 * the checks it lacks read client properties of the component.
 */
public class ComponentUtil extends ComponentUtils {

    /**
     * These are client property keys; the flags among them count only when their value is
     * Boolean.TRUE.
     */
    public static final String INACTIVE = "OrangeTouch.inactive";
    public static final String DIALOG_BUTTON = "OrangeTouch.dialogButton";
    public static final String LEGACY = "OrangeTouch.legacyStyle";
    public static final String CLEAR_BUTTON = "OrangeTouch.clearButton";
    public static final String LEADING_ICON = "OrangeTouch.leadingIcon";
    public static final String NO_EDGE = "OrangeTouch.noEdge";
    public static final String SIDE_BUTTON = "OrangeTouch.sideButton";
    public static final String BORDERLESS = "OrangeTouch.borderless";

    /** Column positions in a header (the value of {@link #getColumnPosition}). */
    public static final String FIRST = "first";
    public static final String MIDDLE = "middle";
    public static final String LAST = "last";
    public static final String ONLY = "only";

    /**
     * The component comes second here, after the type.
     */
    public static void applyLabelType(Integer type, JComponent c) {
        setLabelType(type, c);
    }

    public static boolean isRolloverCell(JTable table, int row, int column) {
        return isRolloveredCell(table, row, column);
    }

    public static boolean isRolloverColumn(JTableHeader header, int column) {
        return isRolloveredColumn(header, column);
    }

    public static boolean isHovered(JComponent c) {
        return isRollovered(c);
    }

    /** The small size variant (or the condensed theme). */
    public static boolean isCompact(Component c) {
        return isSmall(c);
    }

    public static boolean isRightToLeft(Component c) {
        // This and isMirrored are both the negation of isLeftToRight.
        return !isLeftToRight(c);
    }

    public static boolean isMirrored(Component c) {
        return !isLeftToRight(c);
    }

    public static boolean isReadOnlyComponent(Component c) {
        return c instanceof JComponent && isReadOnly((JComponent) c);
    }

    /** The component is shown on the screen (it and all its ancestors are showing). */
    public static boolean isShowingOnScreen(Component c) {
        // isShowing also requires the component to be visible and displayable, not only its
        // ancestors.
        return c.isShowing();
    }

    public static final String HIGHLIGHTED = "OrangeTouch.highlighted";

    /** The component has the focus or is marked as highlighted. */
    public static boolean isHighlighted(JComponent c) {
        // The focus owner counts as highlighted without the property.
        return c.isFocusOwner() || ClientPropertyUtil.booleanValue(c, HIGHLIGHTED);
    }

    /** The component shows an arrow area: it is the editor of a combo box. */
    public static boolean hasArrowArea(JComponent c) {
        return c.getParent() instanceof JComboBox;
    }

    public static boolean isTextField(JComponent c) {
        return c instanceof JTextField;
    }

    public static boolean hasListener(JComponent c, Class listenerType, Object listener) {
        return containsListener(c, listenerType, listener);
    }

    /** A component (a combo box passed as Component) is read-only when its read-only property is set. */
    public static boolean isReadOnly(Component c) {
        return c instanceof JComponent && isReadOnly((JComponent) c);
    }

    public static boolean isInactive(JComponent c) {
        return ClientPropertyUtil.booleanValue(c, INACTIVE);
    }

    /**
     * For a button this overload is chosen; it reads the same key as the JComponent one.
     */
    public static boolean isInactive(AbstractButton b) {
        return ClientPropertyUtil.booleanValue(b, INACTIVE);
    }

    public static boolean isDialogButton(JComponent c) {
        return ClientPropertyUtil.booleanValue(c, DIALOG_BUTTON);
    }

    public static boolean isLegacy(AbstractButton b) {
        return ClientPropertyUtil.booleanValue(b, LEGACY);
    }

    public static boolean hasClearButton(JComponent c) {
        return ClientPropertyUtil.booleanValue(c, CLEAR_BUTTON);
    }

    public static boolean hasLeadingIcon(JComponent c) {
        // Any non-null value counts, not only Boolean.TRUE.
        return c.getClientProperty(LEADING_ICON) != null;
    }

    /** Combo boxes draw their edge unless told not to. */
    public static boolean hasEdge(JComboBox c) {
        // An unset key means the edge is drawn.
        return !ClientPropertyUtil.booleanValue(c, NO_EDGE);
    }

    public static boolean hasSideButton(JComboBox c) {
        return ClientPropertyUtil.booleanValue(c, SIDE_BUTTON);
    }

    public static boolean isBorderless(JTable table) {
        return ClientPropertyUtil.booleanValue(table, BORDERLESS);
    }

    public static boolean isGridDrawn(JTable table) {
        // Either horizontal or vertical lines are enough.
        return table.getShowHorizontalLines() || table.getShowVerticalLines();
    }

    /** True when the column is selected in the header's table. */
    public static boolean isColumnActive(JTableHeader header, int column) {
        // The column is an index into the column model, whose selection model holds the selected
        // columns.
        return header.getColumnModel().getSelectionModel().isSelectedIndex(column);
    }

    /** Where the column stands in the header: {@link #FIRST}, {@link #MIDDLE}, {@link #LAST} or {@link #ONLY}. */
    public static String getColumnPosition(JTableHeader header, int column) {
        int count = header.getColumnModel().getColumnCount();
        // One column, or none, is ONLY whatever index is passed.
        if (count <= 1) {
            return ONLY;
        }
        // A negative index counts as FIRST.
        if (column <= 0) {
            return FIRST;
        }
        // With 3 columns: 0 is FIRST, 1 is MIDDLE, and 2 or more is LAST.
        return column >= count - 1 ? LAST : MIDDLE;
    }
}
