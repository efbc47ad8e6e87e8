/*
 * Backs a two-column Swing table of VSWR-capable hardware rows, with a checkbox column and a text
 * column, and turns the checked rows into a monitoring selection. The constructor builds the rows
 * once from the hardware model service. Cell reads and edits go to the ExtendedConfigItem row
 * objects, while editability and action dispatch ask the VswrController passed in. startMonitoring
 * copies the checked rows into selectedRows before telling the controller, so getSelectedRows
 * returns null until it has run once.
 */
package com.nokia.em.bts.common.antenna.vswr;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.util.ui.BaseTableModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class AntennaVswrTableModel
	extends BaseTableModel
	implements VswrTableOwner
{
	public static final int LEVEL_LOW = 0;
	public static final int LEVEL_MEDIUM = 1;
	public static final int LEVEL_HIGH = 2;

	public static final int THRESHOLD_WARN = 50;

	public static final int THRESHOLD_MAX = 120;
	
	/**
	 * Entries 0 and 1 are used as the column headers without translation, and entry 2 is the
	 * translation key for the tooltip on unavailable rows.
	 */
	private static final String[] messages = {
		 decode("")
		,decode("")
		,decode("")
	};
	
	private String[] columnNames = new String[] { 
			messages[0],
			messages[1]
			};
	
	private VswrController owner;
	
	private List<ExtendedConfigItem> rows;
	
	private List<ExtendedConfigItem> selectedRows;
	
	private Translator translator;
	
    /**
     * The translator is fetched before populateRows runs, and rows are built eagerly, so
     * getRowCount is valid as soon as construction ends.
     */
    public AntennaVswrTableModel(VswrController aOwner)
    {
        super();
        owner = aOwner;
        translator = TranslatorFactory.getInstance().getTranslator(this.getClass());
        populateRows();
    }
    
    // Reverses the XOR scrambling of the string table.
    private static String decode(String encoded)
    {
    	char[] chars = encoded.toCharArray();
    	for (int i = 0; i < chars.length; ++i)
    	{
    		int key;
    		// The key is picked by the index modulo 5, so the same five-key sequence repeats along
    		// the string. XOR with the same key restores each char, and intern returns the shared
    		// canonical String.
    		switch (i % 5)
    		{
    		case 0: key = 119;
    				break;
    		case 1: key = 70;
    				break;
    		case 2: key = 70;
    				break;
    		case 3: key = 124;
    				break;
    		default: key = 22;
    		}
    		chars[i] = (char) (chars[i] ^ key);
    	}
    	return new String(chars).intern();
    }
    
    private void populateRows()
    {
    	rows = new ArrayList<ExtendedConfigItem>();
    	
    	// A null cabinet model skips the loops and leaves rows as an empty list rather than null.
    	CabinetType cabinet = ((BTSHwModelService) PoseidonRuntime.getInstance()
    			.getService(BTSHwModelService.class))
    				.getCabinetModel(CabinetType.class);
    	
    	if (cabinet != null)
    	{
	    	for (HwUnit aCabinet : cabinet.getCabinets())
	    	{
	    		for (HwItem anItem : aCabinet.getItems())
	    		{
	    			HwUnit aModule = anItem.getModule();
	    			
	    			// One row is added per item that passes every check, and each row wraps the
	    			// item's cabinet, not its module, so a cabinet with three qualifying items
	    			// yields three rows for that cabinet.
	    			if ((aModule != null) && !aModule.isExcluded() && (cabinet.getConfiguredItems().contains(anItem)))
	    			{
	    				if (aModule.isVswrSupported())
	    				{
	    					ExtendedConfigItem aRow = new ExtendedConfigItem(aCabinet, aCabinet.getDescriptor());
	    					aRow.setOwner(this);
				    		rows.add(aRow);
	    				}	    				    				
	    			}
	    		}
	    	}
	    	
	    	// This sort relies on ExtendedConfigItem's natural ordering, and it must finish before
	    	// the index loop below so the indices match the final order.
	    	Collections.sort(rows);
    	}
    	// each row keeps its position in the sorted list
    	
    	for (int i = 0; i < rows.size(); ++i)
    	{
    		rows.get(i).setIndex(i);
    	}
    }

	@Override
	public int getRowCount()
	{
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return 2;
	}
	
	@Override
	public String getColumnName(int columnIndex) {
		// Only indices 0 and 1 exist, so any other index throws ArrayIndexOutOfBoundsException.
		return columnNames[columnIndex];
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		Class<?> returned;
		
		switch (columnIndex)
		{
		// A Boolean column lets JTable draw a checkbox, and startMonitoring reads this same column
		// to find the checked rows.
		case 0: returned = Boolean.class;
				break;
		case 1:	returned = String.class;
				break;
		default: returned = Object.class;
		}
		return returned;
	}
	
	public Class getCellType(int rowIndex, int columnIndex)
	{
		return getColumnClass(columnIndex);
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		// Availability is checked first, so an unavailable row is read-only in every column
		// whatever the controller state.
		if (!rows.get(rowIndex).getSource().isAvailable())
		{
			return false;
		}
		
		boolean returned = false;
		if (columnIndex == 0)
		{
			// Column 0 is editable only while the controller is connected and is not monitoring,
			// busy or stopping; every other column stays read-only.
			returned = !owner.isMonitoring() && !owner.isBusy() && owner.isConnected() && (!owner.isStopping());
		}
		return returned;
	}
	
	@Override
	public boolean isCellEditableAt(Object aValue, int rowIndex, int columnIndex)
	{
		return false;
	}
	
	public boolean isCellSelectable(int rowIndex, int columnIndex)
	{
		return false;
	}
	
	public boolean isCellVisible(int rowIndex, int columnIndex)
	{
		return false;
	}
	
	public boolean isCellHighlighted(int rowIndex, int columnIndex) {
		return false;
	}
	
	@Override
	public boolean isCellValid(Object aValue, int rowIndex, int columnIndex)
	{
		return false;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		return rows.get(rowIndex).getValue(columnIndex);
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
		rows.get(rowIndex).setValue(columnIndex, aValue);
		fireTableCellUpdated(rowIndex, columnIndex);
	}

	@Override
	public void addTableModelListener(TableModelListener l) {}

	@Override
	public void removeTableModelListener(TableModelListener l) {}
	
	@Override
	public void setRefreshing(boolean isRefreshing)
	{
	}

	public List<ExtendedConfigItem> getSelectedRows()
	{
		return selectedRows;
	}
	
	public List<ExtendedConfigItem> getRows()
	{
		return rows;
	}
	
	private void dispatchAction(VswrController.MonitorAction anAction)
	{
		owner.handleAction(anAction);
	}

	@Override
	public void onCellValueChanged(int rowIndex, int columnIndex, Object aValue)
	{
		// Only the column index reaches the controller; the row and the new value are dropped.
		owner.columnValueChanged(columnIndex);
	}

	public String getToolTipText(int rowIndex, int columnIndex)
	{
		String returned = null;
		if (rows.get(rowIndex).getSource().isAvailable() == false)
		{
			// A null result means no tooltip, so only column 0 of an unavailable row gets the
			// translated text.
			returned = columnIndex == 0 ? translator.translate(messages[2]) : null;
		}
		return returned;
	}
	
	public void startMonitoring()
	{
		// A new list replaces any earlier selection on each call.
		selectedRows = new ArrayList<ExtendedConfigItem>();
		for (int i = 0; i < rows.size(); ++i)
		{
			ExtendedConfigItem aRow = rows.get(i);
			Object value = aRow.getValue(0);
			// Only a true Boolean counts: for column-0 values true, false and null, only the first
			// row is selected.
			if ((value instanceof Boolean) && (((Boolean) value).booleanValue()))
			{
				selectedRows.add(aRow);  
			}
		}
		
		// Fires an UPDATE event (type 0) for column 0 of every row, so views redraw the checkboxes
		// before the controller is told that monitoring is starting.
		fireTableChanged(new TableModelEvent(this, 0, rows.size() - 1, 0, 0));		
		dispatchAction(VswrController.MonitorAction.START_MONITOR_INPROGRESS);
	}
	
	public void stopMonitoring()
	{
		// Fires an UPDATE event for column 0 before the stop action is sent to the controller.
		fireTableChanged(new TableModelEvent(this, -1, rows.size() - 1, 0, 0));
		dispatchAction(VswrController.MonitorAction.STOP_MONITOR_INPROGRESS);
	}
}
