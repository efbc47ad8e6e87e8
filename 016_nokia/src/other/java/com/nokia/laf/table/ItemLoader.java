/*
 * Collects the values of the owner's column from its filtered table model in compute, and finished
 * rebuilds the owner's combo model from that list. The rebuilt list starts with the shared blank
 * item, followed by the column values. While it rebuilds, it holds the owner's loading flag so
 * that its own text changes do not restart filtering. On success it restores typed text as the
 * selection, refreshes the popup and marks items as loaded. On any exception it clears both flags,
 * refilters the table and hides the popup.
 */
package com.nokia.laf.table;

import com.nokia.laf.NokiaComboBoxUI;
import com.nokia.widgets.table.FilteredTableModel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.BackgroundTask;
import com.nokia.widgets.util.Messages;

import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

class ItemLoader extends BackgroundTask<List<Object>>
{
	/**
	 * Combo box being filled; the loader reads and writes its package-private table, columnIndex,
	 * loading and itemsLoaded fields.
	 */
	final TableComboBox owner;
	private static final String lookupStrings[];

	@Override
	protected List<Object> compute() throws Exception
	{
		FilteredTableModel tableModel = (FilteredTableModel)owner.table.getModel();
		return tableModel.getColumnValues(owner.columnIndex);
	}

	@Override
	protected void finished()
	{
		boolean flag = TableComboBox.controlFlag != 0;
		try
		{
			// Set before touching the model because insertUpdate and CellEditor.setItem both
			// return early while loading is true, so rebuilding the list does not restart the
			// filter timer.
			owner.loading = true;
			List values = (List)get();
			DefaultComboBoxModel model = (DefaultComboBoxModel)owner.getModel();
			String textValue = ((PTextField)owner.getTextField()).getText();
			// Computed before removeAllElements, because DefaultComboBoxModel clears its selection
			// when emptied and the selected item would no longer be blank-or-not.
			boolean keepText = textValue != null && textValue.length() > 0 && !TableComboBox.blankItem.equals(owner.getSelectedItem());
			model.removeAllElements();
			// The blank item always comes first so the user can pick it to clear the filter.
			model.addElement(TableComboBox.blankItem);
			for(Iterator<Object> iterator = values.iterator(); iterator.hasNext();)
			{
				Object value = iterator.next();
				model.addElement(value);
				if(flag)
					break;
			}
			if(keepText)
				model.setSelectedItem(textValue);

			PTextField textField = (PTextField)owner.getTextField();
			if(textField.getText() == null || "".equals(textField.getText()))
			{
				String msg = (!TableComboBox.blankItem.equals(owner.getSelectedItem())) ? Messages.get(lookupStrings[1]) : Messages.get(lookupStrings[0]);
				textField.setPrompt(msg);
			}
			((NokiaComboBoxUI)owner.getUI()).getComboPopup().refresh();
			owner.loading = false;
			owner.itemsLoaded = true;
		}
		catch(Exception e)
		{
			// Any exception from get() or the model rebuild lands here, leaving items marked
			// unloaded so the next popup opening retries.
			owner.loading = false;
			owner.itemsLoaded = false;
			((FilteredTableModel)owner.table.getModel()).refilter();
			((NokiaComboBoxUI)owner.getUI()).getComboPopup().hide();
		}
	}

	ItemLoader(TableComboBox _owner)
	{
		owner = _owner;
	}

	static 
	{
		String encoded[] = {
			"", ""
		};
		String decoded[] = new String[encoded.length];
		for(int index = 0; index < encoded.length; index++)
			decoded[index] = TableComboBox.decode(encoded[index], 18, 60, 68, 4, 82);
		lookupStrings = decoded;
	}
}
