package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.view.ChangeListener2;
import com.jalsalor.widgets.table.BaseTable;

import java.awt.Component;

import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

/**
 * Table which notifies a {@link ChangeListener2} when a cell editor is
 * prepared.
 *
 */
@SuppressWarnings("serial")
public class CellSettingsTable extends BaseTable
{
	protected ItemListSource cellsModel;

	/**
	 * Notified when an editor is prepared.
	 */
	protected ChangeListener2 view;

	/**
	 * Constructor
	 *
	 * @param updater
	 *            {@link ChangeListener2}
	 */
	public CellSettingsTable(ChangeListener2 updater, ItemListSource model)
	{
		super();
		this.view = updater;
		this.cellsModel = model;
	}

	/**
	 * Calls {@link ChangeListener2#valueChanged} when the cell is selected for
	 * editing.
	 *
	 * {@inheritDoc}
	 */
	@Override
	public Component prepareEditor(TableCellEditor editor, int row, int column)
	{
		view.valueChanged(row, column);
		// Call super to allow table to additionally update e.g. selection state.
		return super.prepareEditor(editor, row, column);
	}

	@Override
	public void editingStopped(ChangeEvent e)
	{
		// The editor is removed before its value is stored.
		TableCellEditor editor = this.getCellEditor();
		if (editor != null)
		{
			Object value = editor.getCellEditorValue();
			int col = this.editingColumn;
			int row = this.editingRow;
			removeEditor();
			setValueAt(value, row, col);
		}
	}

	/**
	 * Set value updater.
	 *
	 * @param updater
	 *            Value updater {@link ChangeListener2}
	 */
	public void setUpdater(ChangeListener2 updater)
	{
		this.view = updater;
	}
}
