package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.jalsalor.widgets.table.RowSelectable;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * ModuleSettingsTableModel defines a table model for displaying module options.
 *
 */
public class ModuleSettingsTableModel extends AbstractTableModel 
	implements RowSelectable 
{

	private static final long serialVersionUID = 1L;
	/** Column numbers. */
	public static final int COLUMN_NAME = 0;
	/** Column numbers. */
	public static final int COLUMN_TYPE = 1;
	/** Column numbers. */
	public static final int COLUMN_ENABLED = 2;
	/** Column numbers. */
	public static final int COLUMN_NOTES = 3;
	/** Encoded texts, decoded once when the class is loaded. */
	private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode("") };
	/** Messages bundle. */
	private static MessageBundle messages = MessageBundleFactory.getInstance().getBundle(ModuleSettingsTableModel.class);
	/** Column names. */
	private String[] columnNames = {
		messages.getString(STRINGS[2]),		
		messages.getString(STRINGS[3]),		
		messages.getString(STRINGS[0]),
		messages.getString(STRINGS[1])
	};
	
	/** Table's rows. */
	protected List<ModuleOption> rows;
	
	/** Text in column TYPE when the option is available */
	public static final String trueText = messages.getString(decode(""));
	/** Text in column TYPE when the option is not available */
	public static final String falseText = messages.getString(decode(""));

	/**
	 * XORs each character with a repeating five-value key.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int key;
			switch (index % 5)
			{
				case 0:
					key = 77;
					break;
				case 1:
					key = 126;
					break;
				case 2:
					key = 59;
					break;
				case 3:
					key = 18;
					break;
				default:
					key = 122;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Constructor
	 * @param rows
	 */
	public ModuleSettingsTableModel(List<ModuleOption> rows)
	{
		this.rows = rows;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	@Override
	public int getRowCount()
	{
		return rows.size();
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
	 */
	@Override
	public String getColumnName(int col)
	{
		return columnNames[col];
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	@Override
	public int getColumnCount()
	{
		return columnNames.length;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
	 */
	@Override
	public Class<?> getColumnClass(int col)
	{
		switch (col)
		{
			case COLUMN_NAME :
				return String.class;
			case COLUMN_TYPE :
				return String.class;
			case COLUMN_ENABLED:
				return Boolean.class;
			case COLUMN_NOTES :
				return List.class;
			default :
				return null;
		}
	}

	
	/**
	 * @return the row at given row index
	 */
	public ModuleOption getRow(int row)
	{
		ModuleOption item = null;
		
		if (rows != null && row < rows.size())
			item = rows.get(row);
		
		return item;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(int row, int col)
	{
		Object tmp = null;
		
		// check that the row is within range and has an item
		if (row < rows.size() && rows.get(row) != null ) 
		{
			ModuleOption item = rows.get(row);
			switch (col)
			{
				case COLUMN_NAME :
					tmp = item.getName();
					break;				
				case COLUMN_TYPE :
					tmp = (item.isAvailable()) ? trueText : falseText;
					break;
				case COLUMN_ENABLED :
					tmp = item.isEnabled();
					break;
				case	COLUMN_NOTES	:
					tmp = item.getNotes();
					break;
			}
		}

		return tmp;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
	 */
	@Override
	public void setValueAt(Object value, int row, int col)
	{
		if (value != null && row < rows.size() )
		{
			if (rows.get(row) != null)
			{
				ModuleOption item = rows.get(row);
				
				if (col == COLUMN_ENABLED)
				{
					item.setEnabled((Boolean) value);
				}
				
				if (col == COLUMN_NOTES)
				{
					item.setNotes(value.toString());
				}			
				
				fireTableRowsUpdated(row, row);
			}
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	@Override
	public boolean isCellEditable(int row, int col)
	{	
		boolean tmp = false;
		if (row < rows.size() && rows.get(row) != null)
		{
			ModuleOption item = rows.get(row);
			
			if (col == COLUMN_ENABLED)
			{
				tmp = item.isAvailable();	
			}
			
			if (col == COLUMN_NOTES)
			{
				tmp = item.isAvailable() && item.isEnabled();
			}		
		}		
		return tmp;
	}

	/**
	 * @return the rows
	 */
	public List<ModuleOption> getRows()
	{
		return rows;
	}
	  
	/**
	 * Returns true for the ENABLED cell of an option that is not available.
	 */
	public boolean isReadOnly(int row, int col) {
		boolean tmp = false;
		if (row < rows.size() && rows.get(row) != null)
		{
			ModuleOption item = rows.get(row);
			
			if (col == COLUMN_ENABLED && !item.isAvailable())
			{
				tmp = true;
			}
		}		
		return tmp;
	}
}
