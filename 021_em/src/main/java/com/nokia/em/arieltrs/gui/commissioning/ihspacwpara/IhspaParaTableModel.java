package com.nokia.em.arieltrs.gui.commissioning.ihspacwpara;

import com.nokia.em.bts.trs.gui.widgets.EditableTableModel;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PIconHeaderRenderer;
import com.nokia.widgets.text.TextFieldFactory;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.table.TableColumn;

/**
 * Table model for the IHSPA CW parameters on the commissioning property page.
 */
public class IhspaParaTableModel extends EditableTableModel
{
	private static final long serialVersionUID = 1L;
	private static int povis = -1;
	private IhspaCwParaPageView myView;
	private DcnModelGroup myDcnModelGroup;
	
	// columns
	/**
	 * Index of the parameter column.
	 */
	public static final int PARA_COLUMN_INDEX										= 0;
	/**
	 * Index of the delete column.
	 */
	public static final int DELETE_COLUMN_INDEX									= 1;
	/** The maximum allowed number of parameters */
	public static final int MAX_PARAMETERS = 100;
	
	private TableColumn[] myColumns;
	
	private List<IhspaParaConfigData> myIhaspParas = new ArrayList<IhspaParaTableModel.IhspaParaConfigData>();
	private IpNe myIpNeCopy;
	
	
	public IhspaParaTableModel(IhspaCwParaPageView view, DcnModelGroup modelGroup)
	{
		myView = view;
		myDcnModelGroup = modelGroup;
		
		initTableColumns();
	}
	
	private void initTableColumns()
	{
		TableColumn column;
		ResourceBundle bundle = I18n.getI18n().getBundle(getClass());
		
		column = new TableColumn(PARA_COLUMN_INDEX); 
		column.setCellEditor(new IhspaParameterEditor());
		column.setHeaderValue(bundle.getString("CommissioningHwPropPageView.ParameterColumnHeader_Text"));
        // Column widths are read from the resource bundle and must parse as integers, or
        // NumberFormatException is thrown.
        column.setMinWidth(Integer.parseInt(bundle.getString("CommissioningHwPropPageView.ParameterColumnWidth_Text")));
        column.setPreferredWidth(Integer.parseInt(bundle.getString("CommissioningHwPropPageView.ParameterColumnWidth_Text")));
		
		TableColumn column2 = new TableColumn(DELETE_COLUMN_INDEX);
		column2.setHeaderValue(new PTextIconValue(bundle.getImageIcon("DeleteColumnHeader_Icon")));
		column2.setHeaderRenderer(new PIconHeaderRenderer());
		column2.setMinWidth(Integer.parseInt(bundle.getString("CommissioningHwPropPageView.DeleteColumnWidth_Text")));
		column2.setPreferredWidth(Integer.parseInt(bundle.getString("CommissioningHwPropPageView.DeleteColumnWidth_Text")));
		
		myColumns = new TableColumn[2];
		myColumns[0] = column;
		myColumns[1] = column2;
	}
	
	/**
	 * Initialize the model and set its used data.
	 */
	public void setUsedModel()
	{
		// Edits are collected on a copy, so the IpNe held by the model group stays unchanged until
		// the caller applies the result of getModifiedIpNe.
		myIpNeCopy = (IpNe)myDcnModelGroup.getIpNe().getCopy();
		povis = -1;
		
		/* Create a copy of the data model.
		 * All modifications should be set directly on this data model,
		 * so that modification and validation checks can be done.*/
		IhspaParaConfigData data = null;
		List<String> ihspaPara = myDcnModelGroup.getIpNe().getIhspaCwPara();
		
		if(ihspaPara.size() == 0)
		{
			// With no stored parameters, the model starts with one blank fresh entry so that the
			// user has a row to type into.
			data = new IhspaParaConfigData("", true);
			myIhaspParas.add(data);
		}
		else
		{
			for (String para : ihspaPara)
			{
				data = new IhspaParaConfigData(para, false);
				myIhaspParas.add(data);
			}
		}
		
		
		fireTableDataChanged();
	}
	
	/**
	 * Prepare this model for end of life.
	 */
	public void destroy()
	{
		// The entries are destroyed before the list reference is dropped, because clear iterates
		// the list.
		clear();
		myDcnModelGroup = null;
		myIhaspParas = null;
		myColumns = null;
		myView = null;
	}
	
	/**
	 * Clear the table. Release all resources. Cleanup view components. Used by destroy()
	 */
	public void clear()
	{
		for (IhspaParaConfigData data : myIhaspParas)
		{
			data.destroy();
		}
		// After clearing, only the placeholder row remains, since getRowCount returns 1.
		myIhaspParas.clear();
	}
	
	/**
	 * Return the IpNe with all modifications done in this model.
	 * @return The copy of the original IpNe, but with modifications in it.
	 */
	public IpNe getModifiedIpNe()
	{
		List<String> ihspaPara = new ArrayList<String>();;
		
		for (IhspaParaConfigData data : myIhaspParas)
		{
			if(data.isDeleted())
			{
				continue;
			}
			
			String para = data.getConfigPara();
			// Blank or null texts are skipped, so the blank entry kept for typing is never saved.
			if(para != null && !para.equals(""))
			{
			   ihspaPara.add(para);
			}
		}
		
		myIpNeCopy.setIhspaCwPara(ihspaPara);
		
		return myIpNeCopy;
	}

	protected TableColumn[] getTableColumns()
	{
		return myColumns;
	}
	
	@Override
	public void fireEditorDataChanged(Object aValue, int rowIndex, int columnIndex, boolean isAdjusting)
	{
		// Any editor change is forwarded to the view so it can update its edited state.
		myView.viewEditedNotify();
	}

	@Override
	public boolean isValueModifield(Object aValue, int rowIndex, int columnIndex)
	{
		IhspaParaConfigData data = getParaConfigurationData(rowIndex);

		if (data == null) { return true; }

		switch (columnIndex)
		{
			case PARA_COLUMN_INDEX:
				return ((String) aValue).equals(myIhaspParas.get(rowIndex));

			case DELETE_COLUMN_INDEX:
				return true;
				
			default:
				return false;
		}
	}

	/**
	 * Return config data object for given row index. Return null if no
	 * such object exists
	 * 
	 * @param rowIndex
	 *            int index to find configuration data object in configuration
	 *            data list.
	 * @return corresponding configuration data object or null
	 */
	public IhspaParaConfigData getParaConfigurationData(int rowIndex)
	{
		IhspaParaConfigData ret = null;
		try
		{
			// An index past the end of the list yields null instead of an exception, and callers
			// rely on null to recognise the trailing placeholder row.
			ret = myIhaspParas.get(rowIndex);
		}
		catch (IndexOutOfBoundsException e)
		{
			ret = null;
		}
		return ret;
	}

	@Override
	public boolean isValueValid(Object aValue, int rowIndex, int columnIndex)
	{
		// all data are valid
		return true;
	}

	@Override
	public Class<?> getCellClass(int rowIndex, int columnIndex)
	{
		// The placeholder row reports String for its delete cell, so it shows the empty text from
		// getDeleteColumnValue instead of a checkbox.
		if (getParaConfigurationData(rowIndex) == null && columnIndex == DELETE_COLUMN_INDEX)
		{
			return String.class;
		}
		else
		{
			return null;
		}
	}

	@Override
	public String getCellToolTipText(int rowIndex, int columnIndex)
	{
		// no tooltip is supported yet.
		return null;
	}

	@Override
	public boolean isCellDeleted(int rowIndex, int columnIndex)
	{
		// don't display delete column in deleted state
		if (columnIndex == DELETE_COLUMN_INDEX)
		{
			return false;
		}

		IhspaParaConfigData data = getParaConfigurationData(rowIndex);

		if (data != null)
		{
			return data.isDeleted();
		}
		else
		{
			return false;
		}
	}

	@Override
	public boolean isCellModified(int rowIndex, int columnIndex)
	{
		IhspaParaConfigData data = getParaConfigurationData(rowIndex);

		if (data != null)
		{
			return data.isModified();
		}
		else
		{
			return false;
		}
	}

	@Override
	public int getColumnCount()
	{
		return myColumns.length;
	}

	@Override
	public int getRowCount()
	{
		// The row count is one more than the number of entries because the last row is a
		// placeholder for adding a new parameter; it has no data object behind it.
		return myIhaspParas.size()+1;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		IhspaParaConfigData data;
		Object value = null;

		data = getParaConfigurationData(rowIndex);

		switch (columnIndex)
		{
			case PARA_COLUMN_INDEX:
				value = getParaColumnValue(data);
				break;

			case DELETE_COLUMN_INDEX:
				value = getDeleteColumnValue(data);
				break;
		}

		return value;
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
		// A null value is ignored and does not create a new entry.
		if (null == aValue)
		{
			return;
		}
		
		IhspaParaConfigData data = getParaConfigurationData(rowIndex);
		/* Create a new data object */
		if ((data == null) && isDataValid())
		{
			data = new IhspaParaConfigData("", true);
			myIhaspParas.add(data);
			fireTableDataChanged();
		}
		
		/* update data object with new value */
		switch (columnIndex)
		{
			case PARA_COLUMN_INDEX:
				setParaColumnValue(aValue, data);
				break;

			case DELETE_COLUMN_INDEX:
				deleteConfiguration(aValue, data);
				break;

			default:
				// unknown column
				return;
		}

		// The view is notified only for the two known columns; an unknown column returns early.
		myView.viewEditedNotify();
	}
	
	/**
	 * Determine if a new row may be created, i.e. there is no other
	 * empty row in the table.
	 * @return true if no empty row exists
	 */
	private boolean isDataValid()
	{
		/* only valid if there are no other empty rows */
		if (getEmptyRow() >= 1)
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Get the number of rows whose parameter is empty.
	 * @return int	Return the number of empty rows
	 */
	private int getEmptyRow()
	{
		int emptyRows = 0;
		
		for (int row = 0; row < myIhaspParas.size(); row++)
		{
			// Only the empty string counts as blank here; an entry whose text is null is not
			// counted.
			if ("".equals(myIhaspParas.get(row).getConfigPara()))
			{
				emptyRows++;
			}
		}
		
		return emptyRows;
	}
	
	private void setParaColumnValue(Object aValue, IhspaParaConfigData data)
	{
		if (data != null && aValue instanceof String)
		{
			data.setConfigPara((String) aValue);
		}
	}
	
	private void deleteConfiguration(Object aValue, IhspaParaConfigData data)
	{
		if (data != null)
		{
			// Fresh or blank entries are removed from the list outright, because they have nothing
			// in the original IpNe to compare with.
			if (data.isFresh() || "".equals(data.getConfigPara()))
			{
				if (getRowCount() == 1)
				{
					data.setConfigPara("");
				}
				else
				{
					/* delete the data object */
					myIhaspParas.remove(data);
					data.destroy();
				}
				fireTableDataChanged();
			}
			else
			{
				// Existing entries are only flagged as deleted, so unticking the box restores
				// them; getModifiedIpNe leaves flagged entries out.
				data.setDeleted((Boolean) aValue);
			}
		}
	}

	private Object getParaColumnValue(IhspaParaConfigData data)
	{
		Object value = "";
		if (data != null)
		{
			value = data.getConfigPara();
		}
		else if (isMaxParasReached())
		{
			final String msg = I18n.getI18n().getBundle(getClass()).getString("CommIhspaPropertyView.MaxParassCreated_Text");					
			// The message is shown only in the placeholder row once MAX_PARAMETERS entries exist.
			value = MessageFormat.format(msg, Integer.valueOf(MAX_PARAMETERS));
		}
		return value;
	}
	
	
	private boolean isMaxParasReached()
	{
		return myIhaspParas.size() >= MAX_PARAMETERS;
	}
	
	private Object getDeleteColumnValue(IhspaParaConfigData data)
	{
		Object value = "";
		if (data != null)
		{
			value = data.isDeleted();
		}
		else
		{
			/* if no data configuration exist, return nothing */
		}

		return value;
	}
	

	@Override
	public boolean isCellDisabled(int rowIndex, int columnIndex)
	{
		IhspaParaConfigData data = getParaConfigurationData(rowIndex);

		// Once the limit is reached, the placeholder row is locked. For example, with 100 entries,
		// rows 0 to 99 hold data and row 100 only shows the limit message.
		if (isMaxParasReached() && rowIndex == getRowCount()-1)
		{
			// disable editing in last row once the max num of parameters was reached
			return true;
		}
		else if (columnIndex == PARA_COLUMN_INDEX && data == null && getEmptyRow() >= 1) 
		{
			return true;		
		}
		else if (columnIndex == DELETE_COLUMN_INDEX && getRowCount()== 1 && (data == null || "".equals(data.getConfigPara())))
		{
			return true;
		}
		else if(columnIndex == DELETE_COLUMN_INDEX && (getRowCount()-1) == rowIndex)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public Class<?> getColumnClass(int columnIndex)
	{
		Class<?> rv = null;

		switch (columnIndex)
		{
			case PARA_COLUMN_INDEX:
				rv = String.class;
				break;
			case DELETE_COLUMN_INDEX:
				rv = Boolean.class;
				break;
			default:
				rv = Object.class;
		}

		return rv;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		IhspaParaConfigData data = getParaConfigurationData(rowIndex);

		// These editability rules match isCellDisabled, and the two methods must be changed
		// together.
		if (isMaxParasReached() && rowIndex == getRowCount()-1)
		{
			// disable editing in last row once the max num of parameters was reached
			return false;
		}	
		if (columnIndex == PARA_COLUMN_INDEX)
		{
			 if (data == null)
			 {
				if (getEmptyRow() < 1)
				{
					// empty rows are available
					return true;
				}
				else
				{
					return false;
				}
			 }
			 else if (data.isDeleted())
			 {
				 return false;	// For deleted row, disable editing on parameter column
			 }
		}
		else if (columnIndex == DELETE_COLUMN_INDEX && getRowCount() == 1&& (data == null || "".equals(data.getConfigPara())))
		{
			return false;
		}
		if (columnIndex == DELETE_COLUMN_INDEX && (getRowCount()-1 == rowIndex))
		{
			return false;
		}
		return true;
	}

	/**
	 * Inserts new IHSPA parameter to the indicated position.
	 * 
	 * @param index
	 *            - the index at which the new row is inserted
	 */
	public void insertNewIhspaPara(int index)
	{
		if (isIhspaParaValid())
		{
			IhspaParaConfigData configurationData = new IhspaParaConfigData("", true);
			// Index must lie between 0 and the list size; the new entry is fresh, so it counts as
			// modified at once.
			myIhaspParas.add(index, configurationData);
			fireTableDataChanged();
		}
	}

	/**
	 * Move a row up or down by swapping it with its neighbour.
	 * 
	 * @param index
	 *            int row index
	 * @param up
	 *            boolean  {@code true} if row is moved up, {@code false} if it is moved down
	 */
	public void shiftRow(int index, boolean up)
	{
		if (isIhspaParaValid())
		{
			int newIndex; // the index of the moved row

			// some checks
			if (index < 0 || index >= myIhaspParas.size()) { return; }
			IhspaParaConfigData data = myIhaspParas.get(index);

			if (up) // move the row up
			{
				// checks
				newIndex = index - 1;
				// The first row cannot move up.
				if (newIndex < 0) { return; }

				// swap the objects
				IhspaParaConfigData buffer = myIhaspParas.get(newIndex);
				myIhaspParas.set(newIndex, data);
				myIhaspParas.set(index, buffer);
				data.setDataModified();
				buffer.setDataModified();

				fireTableDataChanged();
			}
			else
			// move the row down
			{
				// checks
				newIndex = index + 1;
				// A move down stops before the placeholder row. For example, with 3 entries the
				// row count is 4, and moving index 2 gives newIndex 3, so 4 >= 4 returns.
				if (newIndex + 1 >= getRowCount()) { return; }

				// swap the objects
				IhspaParaConfigData buffer = myIhaspParas.get(newIndex);
				myIhaspParas.set(newIndex, data);
				myIhaspParas.set(index, buffer);
				data.setDataModified();
				buffer.setDataModified();

				fireTableDataChanged();
			}
		}
	}
	
	/**
	 * Checks if the entries of the table are valid. Currently always true.
	 * 
	 * @return true if entries are valid otherwise false.
	 */
	private boolean isIhspaParaValid()
	{
		return true;
	}

	/**
	 * Checks if there is at least one entry that was modified in the table.
	 * 
	 * @return true if entry was modified otherwise false.
	 */
	public boolean doModificationsExist()
	{
		for (IhspaParaConfigData data : myIhaspParas)
		{
			if (data.isModified()) { return true; }
		}

		return false;
	}
	
	/**
	 * Decides if given configuration data entry differs from the original IpNe.
	 * 
	 * @param data
	 *            configuration data entry to check.
	 * 
	 * @return true if given entry was modified otherwise false.
	 */
	protected boolean hasObjectChanged(IhspaParaConfigData data)
	{
		
		// compare the position of the entry and its parameter string with the original data
		int rowIndex = myIhaspParas.indexOf(data); 
		
		//check if rows are in original order
		if(rowIndex != data.origIndex)
		{
			return true;
		}
		
		//check if the parameter has changed
		String moName = data.getConfigPara();
		
		List<String> configParas = myDcnModelGroup.getIpNe().getIhspaCwPara();
		// With no original parameters, every entry counts as changed.
		if(configParas == null || configParas.size() <= 0)
		{
			return true;
		}
		
		return !moName.equals(configParas.get(rowIndex));
	}

	/**
	 * Text field cell editor with a fixed maximum length for IHSPA parameters.
	 */
	class IhspaParameterEditor extends DefaultCellEditor
	{
		private static final long serialVersionUID = 1L;

		IhspaParameterEditor()
		{
			// Parameter text is limited to 255 characters by the editor's text field.
			super(TextFieldFactory.createFixedLengthTextField(255));
		}
	}
	
	private class IhspaParaConfigData
	{
		private String ihspaPara;
		private boolean isFresh;
		private boolean isDeleted;
		private boolean modified;
		private int origIndex;
		
		protected IhspaParaConfigData(String ihspaPara, boolean isFresh)
		{
			this.ihspaPara = ihspaPara;
			this.isFresh = isFresh;
			
			/*alter the number of the used configuration data*/
			if(!isFresh)
			{
				origIndex = ++povis;
			}
		}
		
		public void setDeleted(Boolean aValue)
		{
			// The modified flag is recomputed only when the deleted state actually changes.
			if (isDeleted != aValue)
			{
				isDeleted = aValue;
				setDataModified();	
			}
		}
		
		public boolean isDeleted()
		{
			return isDeleted;
		}
		
		protected String getConfigPara()
		{
			return ihspaPara;
		}
		
		protected void setConfigPara(String aValue)
		{
			ihspaPara = aValue;
			setDataModified();
		}
		
		public boolean isFresh()
		{
			return isFresh;
		}
		
		/**
		 * Prepare this object for end of life
		 */
		protected void destroy()
		{
			ihspaPara = null;
		}
		
		/**
		 * Has this data object been modified?
		 * 
		 * @return true if modified
		 * 
		 */
		protected boolean isModified()
		{
			return modified;
		}

		/**
		 * Set the modified flag of this data object if it contains
		 * something that is modified
		 */
		protected void setDataModified()
		{
			// Deleted and fresh entries always count as modified, whatever their text.
			if (isDeleted || isFresh)
			{
				modified = true;
			}
			else
			{
				// An entry that is neither fresh nor deleted counts as modified only if its
				// position or its text differs from the original IpNe list.
				modified = IhspaParaTableModel.this.hasObjectChanged(this);
			}
			return;
		}
	}
}
