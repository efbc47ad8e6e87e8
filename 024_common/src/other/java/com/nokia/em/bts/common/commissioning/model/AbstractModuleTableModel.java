package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementTypes.HwTypeFilter;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.jalsalor.widgets.table.EditableTableModelPolicy;
import com.jalsalor.widgets.table.RowSelectable;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for module settings tables. 
 * Contains all the logic for RMOD and mainsbreaks.
 *
 */
public abstract class AbstractModuleTableModel extends AbstractTableModel
		implements EditableTableModelPolicy, RowSelectable
{
	/**
	 * Column numbers.
	 */
	public static final int COLUMN_NAME = 0;		
	/**
	 * Column number.
	 */
	public static final int COLUMN_VALUE = 1;		
	/**
	 * Column number.
	 */
	public static final int COLUMN_CHECKED = 2;	
	/**
	 * Column number.
	 */
	public static final int COLUMN_NOTES = 3;	
	/**
	 * Column names. 
	 */
	protected String[] columnNames;
		
	/** Site key */
	protected String siteKey;
	
	/** Messages bundle */
	private MessageBundle messages;		
	/** Data model */
	protected HwDataModel dataModel;

	/**
	 * Constructor
	 * 
	 * @param dataModel
	 *            Data model for which this model is registered.
	 * @param siteKey
	 *            Site key used to identify data store.
	 */
	public AbstractModuleTableModel(HwDataModel dataModel, String siteKey)
	{
		this.siteKey = siteKey;
		this.dataModel = dataModel;
		messages = MessageBundleFactory.getInstance().getBundle(getClass());
	}

	/**
	 * Sets the column names.
	 * 
	 * @param columnNames
	 */
	public void setColumnNames(String[] columnNames)
	{
		this.columnNames = columnNames;
	}

	/**
	 * @return Type filter.
	 */
	protected abstract HwTypeFilter getTypeFilter();
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	@Override
	public int getRowCount()
	{
		return dataModel.getItems(getTypeFilter(), getSiteKey()).size();
	}

	@Override
	public int getColumnCount()
	{
		return columnNames.length;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
	 */
	@Override
	public String getColumnName(int col)
	{
		return columnNames[col];
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Class getColumnClass(int col)
	{
		Class tmp = null;

		switch (col)
		{
			case COLUMN_NAME:
				tmp = String.class;
				break;
			case COLUMN_VALUE:
				tmp =  Integer.class;
				break;
			case COLUMN_CHECKED:
				tmp = Boolean.class;
				break;
			case COLUMN_NOTES:
				tmp = String.class;
				break;
		}

		return tmp;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	@Override
	public boolean isCellEditable(int row, int col)
	{

		boolean tmp = true;
		HwItem item = dataModel.getItem(row, getTypeFilter(), getSiteKey());
		
		switch (col)
		{
			case COLUMN_NAME:
				tmp = false;
				break;
			case COLUMN_VALUE:
				tmp = false;
				break;
			case COLUMN_CHECKED:
				if (item.getPortStatus() == HwItem.PortStatus.MAINSBREAK)
					tmp = item.isCheckEditable();
				break;
			case COLUMN_NOTES:
				if (item.getPortStatus() == HwItem.PortStatus.MAINSBREAK)
					tmp = false;
				break;
		}

		return tmp;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(int row, int col)
	{
		Object tmp = null;
		
		HwItem item = dataModel.getItem(row, getTypeFilter(), getSiteKey());
		
		switch (col)
		{
		case COLUMN_NAME:
			tmp = item.getName();
			break;
		case COLUMN_VALUE:
			tmp = item.getValue();
			break;
		case COLUMN_CHECKED:
			tmp = item.isChecked();
			break;
		case COLUMN_NOTES:
			tmp = item.getNotes();
			break;
		}

		return tmp;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
	 */
	@Override
	public void setValueAt(Object value, int row, int col)
	{
		HwItem item = dataModel.getItem(row, getTypeFilter(), getSiteKey());
		dataModel.markRowChanged(row);
		
		switch(col) 
		{
			case COLUMN_CHECKED:
				item.setChecked((Boolean)value);
				if (CommissioningModelBase.flag!=0) item.setNotes((String) value);
				break;
			case COLUMN_NOTES:
				item.setNotes((String) value);
				break;
		}
		fireTableCellUpdated(row, col);				
	}
	
	/**
	 * @return Column names.
	 */
	public String[] getColumnNames()
	{
		return columnNames;
	}

	/**
	 * Returns whether the cell is shown as read only. Cells in columns 0 and 1 never are.
	 */
	public boolean isReadOnly(int rowIndex, int columnIndex) {
		if (columnIndex == COLUMN_NAME || columnIndex == COLUMN_VALUE)
		{
			return false;
		}
		return !isCellEditable(rowIndex, columnIndex);
	}
	
	/**
	 * Gets localized message.
	 * 
	 * @param key Message key.
	 * @return Localized message.
	 */
	protected String localize(String key)
	{
		return messages.getString(key);
	}

	/**
	 * @return Site key.
	 */
	protected String getSiteKey()
	{
		return siteKey;
	}
	
	/**
	 * Returns true for a notes cell whose item has no notes. 
	 * @param row
	 * @param col
	 */
	@Override
	public boolean isCellEmpty(int row, int col) {
		boolean tmp = false;
		HwItem item = dataModel.getItem(row, getTypeFilter(), getSiteKey());
		
		switch (col)
		{
			case COLUMN_NAME:
			case COLUMN_VALUE:
			case COLUMN_CHECKED:		
				break;			
			case COLUMN_NOTES:
				tmp = item.getNotes() == null	|| item.getNotes().trim().length() == 0;

		}

		return tmp;	
	}

	/**
	 * Returns whether the cell is selectable; every cell is. 
	 * @param row
	 * @param col
	 */
	public boolean isCellSelectable(int row, int col) {
		return true;
	}

	/**
	 * Returns whether the row's item is checked or editable.
	 */
	@Override
	public boolean isItemActive(int row, int col) {
		return (dataModel.getItem(row, getTypeFilter(), getSiteKey()).isChecked() || 
				dataModel.getItem(row, getTypeFilter(), getSiteKey()).isEditable())? 
				true: false;
	}
	
}
