package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.CommissioningBase;
import com.nokia.em.bts.common.component.module.ModuleAntennaDevice;
import com.nokia.widgets.CellEditorHelper;

import java.awt.Component;
import java.util.List;

import javax.swing.table.TableCellEditor;

/**
 * Table whose first column offers, in a combo box, the current value and
 * the names not yet used by the owning panel.
 */
class ListComboCellEditor extends ModuleAntennaDevice.EditorTable
{
	final BasePanel _cdp;

	ListComboCellEditor(BasePanel cdp)
	{
		super();
		_cdp = cdp;
	}
	
	protected void init()
	{
		// nop
	}
	/**
	 * Limits the choices of the first column to the current value and
	 * the names not used yet.
	 */
	@Override
	public Component prepareEditor(TableCellEditor editor, int row,
			int col)
	{
		final Component comp = super.prepareEditor(editor, row, col);
		if (col == 0)
		{
			final CellEditorHelper comboBox = (CellEditorHelper) comp;
			final String selectedItem = (String) getValueAt(row, col);
			comboBox.removeAllItems();
			final List<String> allModels =
					CommissioningBase.getModelNames();
			final List<String> used = _cdp.getUsedNames();
			for (String model : allModels)
			{
				if (model.equals(selectedItem) || !used.contains(model))
				{
					comboBox.addItem(model);
				}
			}
			comboBox.setSelectedItem(selectedItem);
		}
		return comp;
	}		
}
