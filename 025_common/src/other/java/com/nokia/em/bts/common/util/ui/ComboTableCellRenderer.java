/*
 * Renders table cells in one of three ways. When built with a TableColumn, it renders through a
 * single reused ColumnComboBox that holds only the cell's value and is styled by focus. Otherwise
 * Boolean values get a centred check box, and all other values use the default label rendering.
 * Each path sets the returned component opaque before handing it to the table.
 */
package com.nokia.em.bts.common.util.ui;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class ComboTableCellRenderer extends DefaultTableCellRenderer {

    private ColumnComboBox combo;

    public ComboTableCellRenderer() {
        super();

    }

    /**
     * The alignment is a horizontal SwingConstants value, and it applies to the inherited label
     * used for non-combo cells.
     */
    public ComboTableCellRenderer(final int alignment) {
        this();
        setHorizontalAlignment(alignment);
    }

    /**
     * Creates a new renderer that shows its values in a combobox built
     * for the given {@link javax.swing.table.TableColumn}.
     *
     * @param column TableColumn which contains the items
     * @param horizontalInset float
     * @param transparent true if the combobox has no border and is transparent
     */
    public ComboTableCellRenderer(final TableColumn column, final float horizontalInset, final boolean transparent) {
        this();
        // Only this constructor creates the combo; the other two leave it null, so their instances
        // render through the check box or label path.
        combo = new ColumnComboBox(column, horizontalInset);
        if (transparent) {
            combo.makeTransparent();
            combo.setBorder(null);
        }

    }

    /** {@inheritDoc} */
    public Component getTableCellRendererComponent(final JTable table,
                                                   final Object value, final boolean isSelected, final boolean hasFocus,
                                                   final int row, final int column) {
        Component n = null;
        if (combo != null) {
            n = combo;
            // The combo shows only the given value as its item.
            combo.removeAllItems();
            // Clearing first stops the shared combo from gathering one item for every cell it has
            // rendered.
            combo.addItem(value);
            // Focus, not isSelected, picks the selection colours here, so the non-focused cells of
            // a selected row keep the table's normal colours.
            if (hasFocus) {
                combo.setForeground(table.getSelectionForeground());
                combo.setBackground(table.getSelectionBackground());
                combo.applySelectedStyle();
                if (BuildFlags.flag == 0) {
                    ((JComponent) n).setOpaque(true);
                    return n;
                }
            }
            combo.setForeground(table.getForeground());
            combo.setBackground(table.getBackground());
            combo.applyNormalStyle();
            if (BuildFlags.flag == 0) {
                ((JComponent) n).setOpaque(true);
                return n;
            }
        }
        // Boolean is final, so this exact class test matches every Boolean value, while null goes
        // to the label path.
        if (value != null && value.getClass().equals(Boolean.class)) {
            // A new CenteredCheckBox is built for each Boolean cell. Because isSelected is not
            // passed, selection leaves its look unchanged, and only focus changes its border.
            n = new CenteredCheckBox((Boolean) value, hasFocus);
            if (BuildFlags.flag != 0) {
                n = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            }
        } else {
            n = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
        ((JComponent) n).setOpaque(true);
        return n;
    }

    /**
     * An unlabelled check box centred in the cell, with a border chosen by whether the cell has
     * focus.
     */
    private static final class CenteredCheckBox extends JCheckBox {

        /**
         * This is the UIManager key for the focused-cell border, computed once in the static
         * block.
         */
        private static final String text;

        // Decodes the XOR-obfuscated border key.
        static {
            char[] cc = "".toCharArray();
            for (int c = 0; c < cc.length; c++) {
                char nc;
                switch (c % 5) {
                    case 0:
                        nc = 61;
                        break;
                    case 1:
                        nc = 10;
                        break;
                    case 2:
                        nc = 45;
                        break;
                    case 3:
                        nc = 6;
                        break;
                    default:
                        nc = 121;
                        break;
                }
                cc[c] = (char) (cc[c] ^ nc);
            }
            String s = new String(cc);
            s = s.intern();
            text = s;
        }

        private CenteredCheckBox(final boolean checked, final boolean focused) {
            super("", checked);
            setHorizontalAlignment(CENTER);
            // Unfocused cells get a zero-inset empty border so the box is not shifted. Focused
            // cells take whatever border UIManager returns for the key, which is null if the key
            // is not defined.
            setBorder(focused ? UIManager.getBorder(text) : new EmptyBorder(new Insets(0, 0, 0, 0)));
            setBorderPainted(true);
        }
    }
}
