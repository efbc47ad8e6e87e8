/*
 * Adapts the input-port settings of a CommissioningModel3 site model into table rows, one per port
 * in the INPUT scope and group key, where row r is port number r + 1. Columns 4 and 5 show the
 * port's contact type and severity as shared ChoiceItem entries, and columns 6 and 7 show its
 * critical and severe values as integers. Every other column goes to the base class. Edits write
 * straight into the PortSetting and can clear a paired port, and the editability check can switch
 * off a paired port as well.
 */
package com.nokia.em.bts.common.commissioning.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.nokia.em.bts.common.eac.model.TestItemBase;
import com.nokia.em.bts.common.eac.model.TestItemBase.ContactType;
import com.nokia.em.bts.common.hwmodel.HwConstants;
import com.nokia.em.bts.common.util.ui.ChoiceItem;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.PortTypes.Direction;

public class InputPortTableModel extends AbstractHwTableModel {
	
	private static final long serialVersionUID = 1L;

	public static final int COLUMN_MINOR_ALARM = 4;
	public static final int COLUMN_MAJOR_ALARM = 5;
	public static final int COLUMN_CRITICAL_ALARM = 6;
	public static final int COLUMN_SEVERITY_EMPTY = 7;
	
	/**
	 * Filled once in the constructor with a blank-labelled EMPTY entry. getValueAt hands out these
	 * same instances and setValueAt reads the enum back through getValue, so a contact type with
	 * no entry shows as null.
	 */
	private Map<ContactType, ChoiceItem<ContactType>> contactTypeEditors = new HashMap<ContactType, ChoiceItem<ContactType>>();
	private Map<TestItemBase.Severity, ChoiceItem<TestItemBase.Severity>> severityEditors = new HashMap<TestItemBase.Severity, ChoiceItem<TestItemBase.Severity>>();
	
	// Strings are stored XOR-encoded and decoded when the class is loaded.
	private static final String strings[] = { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
	
	/**
	 * Rebuilds a string by XORing each character with one of five keys chosen by its position
	 * modulo 5, so position 7 uses the case 2 key; the result is interned.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0: key = 121; break;
			case 1: key = 13; break;
			case 2: key = 107; break;
			case 3: key = 14; break;
			default: key = 68; break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
	
	public InputPortTableModel(CommissioningModel3 siteModel, String groupKey) {
		super(siteModel, groupKey);
		
		severityEditors.put(TestItemBase.Severity.MINOR, new ChoiceItem<TestItemBase.Severity>(TestItemBase.Severity.MINOR, translate(strings[1])));
		severityEditors.put(TestItemBase.Severity.MAJOR, new ChoiceItem<TestItemBase.Severity>(TestItemBase.Severity.MAJOR, translate(strings[2])));
		severityEditors.put(TestItemBase.Severity.CRITICAL, new ChoiceItem<TestItemBase.Severity>(TestItemBase.Severity.CRITICAL, translate(strings[3])));
		severityEditors.put(TestItemBase.Severity.EMPTY, new ChoiceItem<TestItemBase.Severity>(TestItemBase.Severity.EMPTY, ""));
		
		contactTypeEditors.put(ContactType.NORMALLY_CLOSED, new ChoiceItem<ContactType>(ContactType.NORMALLY_CLOSED, translate(strings[0])));
		contactTypeEditors.put(ContactType.NORMALLY_OPEN, new ChoiceItem<ContactType>(ContactType.NORMALLY_OPEN, translate(strings[4])));
		contactTypeEditors.put(ContactType.EMPTY, new ChoiceItem<ContactType>(ContactType.EMPTY, ""));
	}
	
	/**
	 * <p>
	 * Returns whether the cell is editable.
	 * </p>
	 * 
	 * @see com.nokia.em.bts.common.commissioning.model.AbstractHwTableModel#isCellEditable(int,
	 *      int)
	 */
	@Override
	public boolean isCellEditable( int row, int col )
	{
		boolean isEditable = true;
		boolean hasNoAlarmsAllowed = false;
		// Ports paired with an active or enabled port are not editable; a paired port that is
		// still enabled gets switched off.
		Set<Integer> activeInputPorts = siteModel.getActiveInputs();
		List<Integer> inputPorts = siteModel.getInputPorts();
		List<Integer> outputPorts = siteModel.getOutputPorts();
		// inputPorts and outputPorts are read as parallel lists: the output number at the same
		// index as an active input is its pair, and the row with that port number is locked. For
		// example, inputs [3, 5], outputs [1, 2] and active {5} lock row 1.
		if ( activeInputPorts.size() > 0 )
		{
			for ( Integer activated : activeInputPorts )
			{
				if ( inputPorts.contains( activated ) )
				{
					int activePortFuse = outputPorts.get( inputPorts.indexOf( activated ) );
					if ( row + 1 == activePortFuse )
					{
						hasNoAlarmsAllowed = true;
					}
				}
			}
		}
		PortSetting port = siteModel.getPort( row, getHwScope(), getGroupKey() );
		for ( Integer portFuse : inputPorts )
		{
			// Each input number, minus one, is used as a row index into the OUTPUT scope. When
			// that setting is enabled, the number at the same position in outputPorts marks the
			// locked row.
			PortSetting fuseSetting = siteModel.getPort( portFuse.intValue() - 1, Direction.OUTPUT, getGroupKey() );
			if ( fuseSetting.isEnabled() )
			{
				int fuse = outputPorts.get( inputPorts.indexOf( portFuse ) );
				if ( row + 1 == fuse )
				{
					if ( port.isEnabled() )
					{
						// This happens inside an editability query, so any caller that merely asks
						// about a cell can disable the port and clear its input pair.
						port.setEnabled( false );
						siteModel.clearInputPair( row + 1 );
					}
					hasNoAlarmsAllowed = true;
				}
			}
		}
		if ( port.getState() == PortSetting.State.DISABLED )
		{
			hasNoAlarmsAllowed = true;
		}
		// Columns 4 to 7 stay editable unless the port is in MAINSBREAK state and not enabled, and
		// other columns use the base rule. The lock flags above override the result for every
		// column.
		switch ( col )
		{
			case COLUMN_MINOR_ALARM:
				isEditable = port.getState() != PortSetting.State.MAINSBREAK || port.isEnabled();
				break;
			case COLUMN_MAJOR_ALARM:
				isEditable = port.getState() != PortSetting.State.MAINSBREAK || port.isEnabled();
				break;
			case COLUMN_CRITICAL_ALARM:
				isEditable = port.getState() != PortSetting.State.MAINSBREAK || port.isEnabled();
				break;
			case COLUMN_SEVERITY_EMPTY:
				isEditable = port.getState() != PortSetting.State.MAINSBREAK || port.isEnabled();
				break;
			default:
				isEditable = super.isCellEditable( row, col );
		}
		return isEditable && !hasNoAlarmsAllowed;
	}
	
	@Override
	public void setValueAt(Object value, int row, int col) {
		PortSetting port = siteModel.getPort(row, getHwScope(), getGroupKey());
		switch (col) {
		case COLUMN_MINOR_ALARM:
			port.setContactType((ContactType) ((ChoiceItem<?>) value).getValue()); break;
		case COLUMN_MAJOR_ALARM:
			port.setSeverity((TestItemBase.Severity) ((ChoiceItem<?>) value).getValue()); break;
		case COLUMN_CRITICAL_ALARM:
			port.setCriticalValue(toInt(value)); break;
		case COLUMN_SEVERITY_EMPTY:
			port.setSevereValue(toInt(value)); break;
		default:
			super.setValueAt(value, row, col); break;
		}
		fireTableCellUpdated(row, col);
		// The update event covers only the edited cell. After it fires, a port whose name equals a
		// fixed string-table entry clears its output pair if enabled, otherwise its input pair, by
		// one-based port number.
		if (strings[5].equals(port.getName())) {
			if (port.isEnabled()) {
				siteModel.clearOutputPair(row + 1);
			} else  {
				siteModel.clearInputPair(row + 1);					
			}
		}
	}
	
	private int toInt(Object value) {
		// Blank text maps to 0. Any other value must be a String, and text that is not a whole
		// number makes Integer.parseInt throw NumberFormatException.
		if (!"".equals(value)) {
			return Integer.parseInt((String)value);
		} else return 0;
	}

	@Override
	public Object getValueAt(int row, int col) {
		Object out = null;
		PortSetting port = siteModel.getPort(row, getHwScope(), getGroupKey());
		switch (col) {
		case COLUMN_MINOR_ALARM:
			out = contactTypeEditors.get(port.getContactType()); break;
		case COLUMN_MAJOR_ALARM:
			out = severityEditors.get(port.getSeverity()); break;
		case COLUMN_CRITICAL_ALARM:
			int critValue = port.getCriticalValue();
			// An out-of-range value comes back as an empty string, so the cell shows blank and
			// isCellEmpty treats it as unset; with a range of {0, 100}, the value 150 shows blank.
			out = isInRange(critValue, CommissioningModel3.getCriticalValueRange()) ? critValue : ""; break;
		case COLUMN_SEVERITY_EMPTY:
			int severeValue = port.getSevereValue();
			out = isInRange(severeValue, CommissioningModel3.getSevereValueRange()) ? severeValue : ""; break;
		default:
			out = super.getValueAt(row, col); break;
		}
		return out;
	}

	/**
	 * Both bounds are inclusive, with range[0] as the minimum and range[1] as the maximum. With
	 * {1, 10}, the values 1 and 10 pass and 11 fails.
	 */
	private boolean isInRange( int number, int[] range ) {
		boolean result = false;
		int min = range[ 0 ];
		int max = range[ 1 ];
		if( number >= min && number <= max ) {
			result = true;
		}
		return result;
	}
	
	@Override
	public Class<?> getColumnClass(int col) {
		Class<?> out = null;		
		switch (col) {
			case COLUMN_MINOR_ALARM: out = String.class; break;
			case COLUMN_MAJOR_ALARM: out = String.class; break;
			case COLUMN_CRITICAL_ALARM: out = Integer.class; break;
			case COLUMN_SEVERITY_EMPTY: out = Integer.class; break;
			default: out = super.getColumnClass(col);
		}
		return out;
	}
	
	@Override
	public boolean isCellEmpty(int row, int col) {
		boolean isEmpty = true;
		PortSetting port = siteModel.getPort(row, getHwScope(), getGroupKey()); 
		switch (col) {
			// A null or EMPTY choice counts as empty. The numeric columns go through getValueAt,
			// so an out-of-range number counts as empty too.
			case COLUMN_MINOR_ALARM: isEmpty = port.getContactType() == null || port.getContactType().equals(ContactType.EMPTY);
				break;
			case COLUMN_MAJOR_ALARM: isEmpty = port.getSeverity() == null || port.getSeverity().equals(TestItemBase.Severity.EMPTY);
				break;
			case COLUMN_CRITICAL_ALARM:
			case COLUMN_SEVERITY_EMPTY: isEmpty = "".equals(getValueAt(row, col));
				break;
			default: isEmpty = super.isCellEmpty(row, col);
		}	
		return isEmpty;
	}
	
	@Override
	public boolean isSpecialRow(int row) {
		// Each check goes through the overridden isReadOnlyCell, so the shifted-column rule
		// applies to columns 3, 4 and 5.
		return isReadOnlyCell(row, COLUMN_MINOR_ALARM) || isReadOnlyCell(row, COLUMN_MAJOR_ALARM)
				|| isReadOnlyCell(row, 3);
	}
	
	@Override
	protected Direction getHwScope() {
		return Direction.INPUT;
	}
	
	@Override
	public boolean isReadOnlyCell(int row, int columnIndex) {
		// For the shifted-columns group key, each column is checked one place to the right in the
		// base class, so column 4 is tested as column 5.
		return super.isReadOnlyCell(row, columnIndex + (HwConstants.SHIFTED_COLUMNS_GROUP_KEY.equals(getGroupKey()) ? 1 : 0));
	}
}
