/*
 * Fills a combo-box table cell editor with the allowed choices for the row being edited. When the
 * table asks for an editor, the row's SettingItem is fetched from the CommissioningTableModel. Its
 * definition kind is used to ask the panel's ModuleSettingsModel for choices. The combo is
 * cleared, refilled with re-cased labels, and set to the row's current display value.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.CommissioningTableModel;
import com.nokia.em.bts.common.commissioning.model.ModuleSettingsModel;
import com.nokia.em.bts.common.commissioning.model.SettingItem;
import com.nokia.widgets.CellEditorHelper;
import com.nokia.widgets.table.CellEditor;

import java.awt.Component;
import java.util.Iterator;

import javax.swing.JComboBox;
import javax.swing.JTable;

class ComboCellEditor extends CellEditor
{
    private static final long serialVersionUID = 7549287214004266774L;
    /**
     * Supplies the SettingItem for the row index passed to getTableCellEditorComponent.
     */
    final CommissioningTableModel tableModel;
    /**
     * Used only to reach the ModuleSettingsModel through getModel, which must be of that type or
     * the cast fails.
     */
    final ModuleSettingsPanel panel;

    ComboCellEditor(ModuleSettingsPanel panel, JComboBox paramJComboBox, CommissioningTableModel tableModel)
    {
        super(paramJComboBox);
        this.panel = panel;
        this.tableModel = tableModel;
    }

    @Override
    public Component getTableCellEditorComponent(JTable paramJTable, Object paramObject, boolean paramBoolean, int row, int column)
    {
        // Read once per call; the item loop below repeats only while this value is zero, so a
        // nonzero flag adds at most one choice.
        int flag = ValidatingBalloonPanel.singleFlag;
        Component localComponent = super.getTableCellEditorComponent(paramJTable, paramObject, paramBoolean, row, column);
        // Components that are not CellEditorHelper are returned exactly as the superclass built
        // them.
        if ((localComponent instanceof CellEditorHelper))
        {
            SettingItem localSettingItem = this.tableModel.getRow(row);
            if (localSettingItem != null)
            {
                CellEditorHelper localCellEditorHelper = (CellEditorHelper)localComponent;
                // Clearing first stops choices from a previously edited row from piling up in the
                // shared editor component.
                localCellEditorHelper.removeAllItems();
                // A null result leaves the combo empty, but the display value is still selected
                // below.
                ModuleSettingsModel.ModuleChoices localModuleChoices = ((ModuleSettingsModel)this.panel.getModel()).getChoices(localSettingItem.getDefinitionKind());
                if (localModuleChoices != null)
                {
                    Iterator localIterator = localModuleChoices.getValues().iterator();
                    do
                    {
                        if (!localIterator.hasNext())
                            break;
                        String item = (String)localIterator.next();
                        // For example "ACTIVE" becomes "Active"; an empty string is added
                        // unchanged.
                        String label = item;
                        // Keep the first character, lower-case the rest
                        if (label.length() > 0)
                            label = label.charAt(0) + label.substring(1).toLowerCase();
                        localCellEditorHelper.addItem(label);
                    }
                    while (flag == 0);
                }
                localCellEditorHelper.setSelectedItem(localSettingItem.getDisplayValue());
            }
        }
        return localComponent;
    }
}
