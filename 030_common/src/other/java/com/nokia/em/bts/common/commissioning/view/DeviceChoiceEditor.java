/*
 * A device-selection table whose column 0 editor is a combo box that is refilled on every edit. It
 * lists modules from the shared selection list that the dialog does not report as used, plus the
 * module already in the edited cell.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.AbstractCommissioningModel2;
import com.nokia.em.bts.common.component.module.ModuleAntennaDevice;
import com.nokia.widgets.SelectableComboBox;

import java.awt.Component;

import javax.swing.table.TableCellEditor;

class DeviceChoiceEditor extends ModuleAntennaDevice.SelectionTable {

    DeviceChoiceEditor(CommissioningDialog dialog) {
        super();
        this.dialog = dialog;
    }

    protected void clearEditor() {
    }

    @Override
    public Component prepareEditor(TableCellEditor tablecelleditor, int row, int column) {
        boolean flag = ValidatingPanel.flag;
        // The superclass builds the editor component first. For column 0 it must be a
        // SelectableComboBox, or the cast below fails.
        Component component = super.prepareEditor(tablecelleditor, row, column);
        if (column == 0) {
            SelectableComboBox selectablecombobox = (SelectableComboBox) component;
            com.nokia.em.bts.common.hwmodel.HwComponent.HardwareModule hardwaremodule = (com.nokia.em.bts.common.hwmodel.HwComponent.HardwareModule) getValueAt(row, column);
            // Clearing the combo first stops choices from a previously edited row from remaining.
            selectablecombobox.removeAllItems();
            // Offer only modules not used elsewhere, plus the one currently in this cell
            for (com.nokia.em.bts.common.hwmodel.HwComponent.HardwareModule hardwaremodule1 : AbstractCommissioningModel2.getSelectionList()) {
                // Example: the list is A, B, C, the used items are A and B, and the cell holds B.
                // The combo then offers B and C.
                if (!dialog.getUsedItems().contains(hardwaremodule1) || hardwaremodule1.equals(hardwaremodule)) {
                    selectablecombobox.addItem(hardwaremodule1);
                }
                if (flag) {
                    break;
                }
            }

            // Refilling the combo can change its selection, so the cell's current module is
            // selected again.
            selectablecombobox.setSelectedItem(hardwaremodule);
        }
        return component;
    }

    final CommissioningDialog dialog;
}
