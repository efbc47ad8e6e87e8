package com.nokia.em.bts.common.util.ui;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 *         Class NlafTableCellRenderer is responsible for painting the various types of
 *         cell renderer components.
 */
public class NlafTableCellRenderer extends DefaultTableCellRenderer
{

    /** Custom editor combo, for editable table use */
    private TableCellComboBox rendererCombo;

    /**
     * Creates a new NlafTableCellRenderer object
     */
    public NlafTableCellRenderer()
    {
        super();
    }

    /**
     * Creates a new NlafTableCellRenderer object.
     * 
     * @param alignment
     *            The alignment of the foreground text of the cell
     */
    public NlafTableCellRenderer(int alignment)
    {

        super();
        setHorizontalAlignment(alignment);
    }

    /**
     * Creates a new NlafTableCellRenderer object with a JComboBox field.
     */
    public NlafTableCellRenderer(TableColumn column, float fontDelta, boolean bgx)
    {
        super();
        // With a combo set, every cell is drawn with that combo, whatever the value type.
        rendererCombo = new TableCellComboBox(column, fontDelta);
        if (bgx)
        {
            // The combo border is fully removed, both its own and the Swing border.
            rendererCombo.clearBorder();
            rendererCombo.setBorder(null);
        }
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column)
    {
        Component renderer;
        if (rendererCombo != null)
        {
            renderer = rendererCombo;
            // The shared combo holds only the current value, so the closed combo shows that value.
            rendererCombo.removeAllItems();
            rendererCombo.addItem(value);
            // Colours follow focus rather than selection, so a selected but unfocused cell shows
            // normal colours.
            if (hasFocus)
            {
                rendererCombo.setForeground(table.getSelectionForeground());
                rendererCombo.setBackground(table.getSelectionBackground());
                rendererCombo.showFocusBorder();
            }
            else
            {
                rendererCombo.setForeground(table.getForeground());
                rendererCombo.setBackground(table.getBackground());
                rendererCombo.normalizeBorder();
            }
        }
        else if (value != null && value.getClass().equals(Boolean.class))
        {
            // A new check box is created for each Boolean cell painted.
            renderer = new BoxRenderer((Boolean) value, hasFocus);
        }
        else
        {
            // handle normal text/labels
            renderer = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                    column);
        }
        // fill the rectangle of the button model
        ((JComponent) renderer).setOpaque(true);

        return renderer;
    }

    private final class BoxRenderer extends JCheckBox
    {
        /**
         * Creates a new BoxRenderer object.
         * 
         * @param status
         *            boolean value of the Box
         * @param hasFocus
         *            whether the cell has the focus
         */
        private BoxRenderer(boolean status, boolean hasFocus)
        {
            super("", status);
            setHorizontalAlignment(SwingConstants.CENTER);

            setBorder(hasFocus ? UIManager.getBorder("Table.focusCellHighlightBorder")
                    : new EmptyBorder(new Insets(0, 0, 0, 0)));

            // The border is only drawn when painting is enabled, so the focus border shows.
            setBorderPainted(true);

        }
    }

}
