package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.custom.renderers;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileConfigurationTableModel;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PTextIconTableCellRenderer;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PLookNFeelHelper;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;

/**
 * Renderer of the modification marker column of the key file table. The marker icon comes from
 * the table model; a row that is not enabled (the new-row creator row) is painted as disabled.
 */
@SuppressWarnings("serial")
public class KeyFileConfigurationTextIconTableCellRenderer extends PTextIconTableCellRenderer
{
    public KeyFileConfigurationTextIconTableCellRenderer(Icon modifyIcon, String iconPosition, int textPosition)
    {
        super(modifyIcon, iconPosition, textPosition);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column)
    {
        // The base renderer runs first, so the disabled state set below is applied on top of what
        // it painted.
        Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The model type is checked first, so in a table with another model no row is ever painted
        // disabled.
        if (table.getModel() instanceof KeyFileConfigurationTableModel
                && !((KeyFileConfigurationTableModel) table.getModel()).isEnabled(row))
        {
            myIsDisabled = true;
            PLookNFeelHelper.paintCellState(this, false);
        }
        return component;
    }
}
