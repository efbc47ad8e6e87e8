package com.nokia.em.bts.common.util.ui;

import com.jalsalor.widgets.labels.PLabel;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Default generic renderer for combo box objects. Just paints object's toString() value in its JLabel.
 * Icons are only shown when generateIcon is overridden.
 */
public class ListTableCellRenderer extends DefaultTableCellRenderer
{

    /**
     * One panel and its labels are reused for every cell, so each call must reset every property
     * it sets.
     */
    private JPanel panel = new JPanel(new BorderLayout());
    protected PLabel valueLabel = new PLabel();
    private PLabel iconLabel = new PLabel();

    /** The label that shows the cell's icon; subclasses may change its state. */
    protected PLabel getIconLabel() {
        return iconLabel;
    }

    /**
     * Default constructor.
     */
    public ListTableCellRenderer()
    {
        // Padding of 6 top, 3 left, 6 bottom, 6 right around the text.
        valueLabel.setBorder(BorderFactory.createEmptyBorder(6, 3, 6, 6));
        panel.add(valueLabel, BorderLayout.CENTER);
        // The icon sits to the left of the text; an empty icon label takes no width.
        panel.add(iconLabel, BorderLayout.WEST);
    }

    /**
     * Cell renderer method where selection and focus is controlled
     * {@inheritDoc}
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column)
    {
        if (isSelected)
        {
            panel.setBackground(table.getSelectionBackground());
            panel.setForeground(table.getSelectionForeground());
        }
        else
        {
            panel.setBackground(table.getBackground());
            panel.setForeground(table.getForeground());
        }

        if (hasFocus)
        {
            // The focus border comes from the look and feel so it matches other tables.
            panel.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
        }
        else
        {
            panel.setBorder(noFocusBorder);
        }

        // Text and icon are set through overridable hooks, so subclasses customise them without
        // touching the colours and borders.
        valueLabel.setText(generateText(table, value, isSelected, hasFocus, row, column));
        iconLabel.setIcon(generateIcon(table, value, isSelected, hasFocus, row, column));
        return panel;
    }

    /**
     * {@inheritDoc}
     */
    public void setValue(Object value)
    {
        // Null values show as empty text instead of "null".
        valueLabel.setText((value == null) ? "" : value.toString());
    }

    /**
     * Override this to make custom icon rendering for that object.
     * @param table
     * @param value
     * @param isSelected
     * @param hasFocus
     * @param row
     * @param column
     * @return the icon to show, or null for none
     */
    public Icon generateIcon(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        return null;
    }

    /**
     * @param table
     * @param value
     * @param isSelected
     * @param hasFocus
     * @param row
     * @param column
     * @return Override this to make custom text display for that object
     */
    public String generateText(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        return (value == null) ? "" : value.toString();
    }
}
