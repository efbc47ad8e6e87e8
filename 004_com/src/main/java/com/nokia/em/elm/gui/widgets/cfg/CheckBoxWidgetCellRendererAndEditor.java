package com.nokia.em.elm.gui.widgets.cfg;

import com.nokia.em.elm.model.cm.cfgitem.CfgItemAccess;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Shows and edits the check box widget of a table cell. Toggling the check box writes the value
 * of the cell's CfgBoolean item through the widget.
 */
public class CheckBoxWidgetCellRendererAndEditor extends AbstractCellEditor implements TableCellRenderer, TableCellEditor {

    private static final long serialVersionUID = 1L;

    private final CheckBoxWidget widget;
    private final JCheckBox checkBox;

    /**
     * @param widget the widget of the cell
     * @param horizontalAlignment alignment of the check box in the cell (SwingConstants)
     */
    public CheckBoxWidgetCellRendererAndEditor(CheckBoxWidget widget, int horizontalAlignment) {
        // One check box serves as both renderer and editor for every cell this object handles.
        this.widget = widget;
        checkBox = new JCheckBox();
        checkBox.setHorizontalAlignment(horizontalAlignment);
        // Opaque so the background set in prepare is painted.
        checkBox.setOpaque(true);
        checkBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The value is written through the widget at once, then editing ends so the table
                // reads the new value from getCellEditorValue.
                CheckBoxWidgetCellRendererAndEditor.this.widget.setSelected(checkBox.isSelected());
                stopCellEditing();
            }
        });
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        prepare(table, isSelected);
        return checkBox;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
            int row, int column) {
        // The editor is always painted in selection colours.
        prepare(table, true);
        return checkBox;
    }

    public Object getCellEditorValue() {
        // Read from the item, not the check box, so the cell holds what the item stores after the
        // write.
        return widget.getCfgItem().getValueAsString();
    }

    private void prepare(JTable table, boolean isSelected) {
        // Because the check box is shared, its state is reset from the item on every call.
        checkBox.setSelected(widget.isSelected());
        checkBox.setEnabled(widget.getCfgItem().isEnabled()
                && widget.getCfgItem().getAccess() == CfgItemAccess.READ_AND_WRITE);
        checkBox.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        checkBox.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
    }
}
