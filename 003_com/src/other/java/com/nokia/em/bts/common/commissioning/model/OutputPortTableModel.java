/*
 * Adapts the output-port settings of a CommissioningModel3 site model into table rows, one per
 * port in the OUTPUT scope and group key. Column 4 shows the port's switch state as a shared
 * ChoiceItem, and other columns go to the base class. Edits write into the PortSetting and refresh
 * the paired port. For one group key, isCellEditable also relies on isReadOnlyCell, which locks
 * ports paired with active or enabled input ports and may switch the current port off.
 */
package com.nokia.em.bts.common.commissioning.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.nokia.em.bts.common.eac.model.TestItemBase.SwitchState;
import com.nokia.em.bts.common.util.ui.ChoiceItem;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.PortTypes.Direction;

public class OutputPortTableModel extends AbstractHwTableModel {
	
	private static final long serialVersionUID = 1L;

	public static final int COLUMN_STATE = 4;
	
	/**
	 * Built in the constructor with a blank-labelled EMPTY entry. getValueAt returns these shared
	 * instances, and a switch state with no entry shows as null.
	 */
	protected Map<SwitchState, ChoiceItem<SwitchState>> stateEditors = new HashMap<SwitchState, ChoiceItem<SwitchState>>();
	
	// Strings are stored XOR-encoded and decoded when the class is loaded.
	private static final String strings[] = { decode(""), decode(""), decode(""), decode("") };
	
	/**
	 * Uses the same scheme as the input model's decoder, but with its own five position keys.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0: key = 71; break;
			case 1: key = 54; break;
			case 2: key = 26; break;
			case 3: key = 65; break;
			default: key = 32; break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
	
	public OutputPortTableModel(CommissioningModel3 siteModel, String groupKey) {
		super(siteModel, groupKey);
		
		stateEditors.put(SwitchState.ON, new ChoiceItem<SwitchState>(SwitchState.ON, translate(strings[1])));
		stateEditors.put(SwitchState.OFF, new ChoiceItem<SwitchState>(SwitchState.OFF, translate(strings[2])));
		stateEditors.put(SwitchState.EMPTY, new ChoiceItem<SwitchState>(SwitchState.EMPTY, ""));
	}
	
	@Override
	public void setValueAt(Object value, int row, int col) {
		PortSetting port = siteModel.getPort(row, getHwScope(), getGroupKey());
		switch (col) {
		case COLUMN_STATE:
			port.setSwitchState((SwitchState) ((ChoiceItem<?>) value).getValue()); break;
		default:
			super.setValueAt(value, row, col); break;
		}
		fireTableCellUpdated(row, col);
		// After the cell event fires, a port whose name equals a fixed string-table entry
		// refreshes its output pair if enabled, otherwise its input pair, by one-based port
		// number.
		if (strings[0].equals(port.getName())) {
			if (port.isEnabled()) {
				siteModel.refreshOutputPair(row + 1);
			} else  {
				siteModel.refreshInputPair(row + 1);					
			}
		}
	}

	@Override
	public Object getValueAt(int row, int col) {
		Object out = null;
		PortSetting port = siteModel.getPort(row, getHwScope(), getGroupKey());
		switch (col) {
		case COLUMN_STATE:
			out = stateEditors.get(port.getSwitchState());  break;
		default:
			out = super.getValueAt(row, col);
		}
		return out;
	}		

	@Override
	public Class<?> getColumnClass(int col) {
		Class<?> out = null;		
		switch (col) {
			case COLUMN_STATE: out = String.class; break;
			default: out = super.getColumnClass(col);
		}
		return out;
	}
	
	@Override
	public boolean isCellEmpty(int row, int col) {
		switch (col) {
			case COLUMN_STATE:
				PortSetting port = siteModel.getPort(row, getHwScope(), getGroupKey()); 
				// A null switch state and EMPTY both count as unset.
				return port.getSwitchState() == null || port.getSwitchState().equals(SwitchState.EMPTY);
			default: return super.isCellEmpty(row, col);
		}
	}

	@Override
	protected Direction getHwScope() {
		return Direction.OUTPUT;
	}
	
	/* (non-Javadoc)
	 * @see com.nokia.em.bts.common.commissioning.model.AbstractHwTableModel#isCellEditable(int, int)
	 */
	@Override
	public boolean isCellEditable( int row, int col )
	{
		// The base rule applies first, and then a read-only cell or a DISABLED port forces false.
		// isReadOnlyCell runs on every call and can itself disable the port.
		boolean isEditable = super.isCellEditable( row, col );
		boolean isReadOnly = isReadOnlyCell( row, col );
        PortSetting port = siteModel.getPort( row, getHwScope(), getGroupKey() );
        if( isReadOnly )
        {
            isEditable = false;
        }
        else if( port.getState() == PortSetting.State.DISABLED )
        {
            isEditable = false;
        }
        return isEditable; 
	}
	
	@Override
	public boolean isSpecialRow(int row) {
		// The row is special when either its switch state cell or its column 3 cell is read-only.
		return isReadOnlyCell(row, COLUMN_STATE)
               || isReadOnlyCell(row, 3);
	}
	
	@Override
	public boolean isReadOnlyCell(int row, int col )
	{
	    boolean isReadOnly = false;
        PortSetting port = siteModel.getPort( row, getHwScope(), getGroupKey() );
	    // The pairing checks run only for the group key equal to a fixed string-table entry, and
	    // never for column 0.
	    if( strings[3].equals(getGroupKey()) && col != 0 )
	    {
	        // Counterpart of InputPortTableModel.isCellEditable(int, int): ports paired with an
	        // active or enabled port are read-only.
	        Set<Integer> activeOutputPorts = siteModel.getActiveOutputs();
	        List<Integer> inputPorts = siteModel.getInputPorts();
	        List<Integer> outputPorts = siteModel.getOutputPorts();
	        if ( activeOutputPorts.size() > 0 )
	        {
	            for ( Integer activated : activeOutputPorts )
	            {
	                if ( outputPorts.contains( activated ) )
	                {
	                    // Mirrors the input model with the lists swapped: the input number at the
	                    // same index as an active output marks the locked row. For example,
	                    // outputs [2, 4], inputs [1, 6] and active {4} lock row 5.
	                    int activePortFuse = inputPorts.get( outputPorts.indexOf( activated ) );
	                    if ( row + 1 == activePortFuse )
	                    {
	                        isReadOnly = true;
	                    }
	                }
	            }
	        }
	        for ( Integer portFuseOut : outputPorts )
	        {
	            // Each output number, minus one, indexes a row in the INPUT scope, and a null
	            // setting is skipped.
	            PortSetting fuseSetting = siteModel.getPort( portFuseOut.intValue() - 1, Direction.INPUT, getGroupKey() );
	            if ( fuseSetting != null && fuseSetting.isEnabled() )
	            {
	                int fuse = inputPorts.get( outputPorts.indexOf( portFuseOut ) );
	                if ( row + 1 == fuse )
	                {
	                    if ( port.isEnabled() )
	                    {
	                        // Disabling the port and refreshing its input pair here means a
	                        // read-only query changes the site model.
	                        port.setEnabled( false );
	                        siteModel.refreshInputPair( row + 1 );
	                    }
	                    isReadOnly = true;
	                }
	            }
	        }
	    }
        // A DISABLED port is read-only in every column except column 0, whatever the group key.
        if( port.getState() == PortSetting.State.DISABLED && col != 0 )
        {
            isReadOnly = true;
        }
	    return isReadOnly;
	}
}
