/*
 * Renders one table cell and resizes that cell's row as it draws. A selected cell is drawn in a
 * reused text area sized to the column width, so its row can grow to fit the whole text. An
 * unselected cell uses the inherited renderer, and its row goes back to that component's preferred
 * height.
 */
package com.nokia.em.poseidon.gui.raml;

import com.nokia.widgets.table.PTableCellRenderer;
import com.nokia.widgets.text.PTextArea;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;

public class ValidationDetailsMessageCellRenderer extends PTableCellRenderer
{

    /**
     * One text area serves every selected cell, so its text, font and size are reset on each call
     * before it is measured.
     */
    private PTextArea myRendererEditor = new TableCellTextArea();

    public ValidationDetailsMessageCellRenderer()
    {
        super();
    }

    @Override
    public Component getTableCellRendererComponent(JTable aTable, Object aValue, boolean aIsSelected,
                                                   boolean aHasFocus, int aRow, int aColumn)
    {
        int width = aTable.getColumnModel().getColumn(aColumn).getWidth();
        Font tableFont = aTable.getFont();
        if (aIsSelected)
        {
            myRendererEditor.setText(aValue.toString());
            myRendererEditor.setFont(tableFont);
            // The width is fixed to the column width before the preferred height is read, so the
            // height is measured for that width; the 1 is only a placeholder height.
            myRendererEditor.setSize(width, 1);
            // Adjust row height so the whole text of the selected cell is visible
            aTable.setRowHeight(aRow, myRendererEditor.getPreferredSize().height + 2);
            return myRendererEditor;
        }
        else
        {
            // Rows are resized on every render call; ValidationDetailsTable only applies a height
            // that differs from the current one.
            Component component = super.getTableCellRendererComponent(aTable, aValue, aIsSelected, aHasFocus, aRow,
                                                                      aColumn);
            // Adjust row height to entire message cell is visible
            aTable.setRowHeight(aRow, component.getPreferredSize().height + 1);
            return component;
        }
    }
}
