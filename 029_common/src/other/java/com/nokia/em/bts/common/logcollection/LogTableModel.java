package com.nokia.em.bts.common.logcollection;

import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.widgets.table.CellPolicy;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class LogTableModel extends AbstractTableModel implements CellPolicy {
	private String[]	columnNames;
	private List<LogItemRow>	rows			= new ArrayList<LogItemRow>();
	private static final long maxUnsigned32 = 4294967295L;
	static private final int defaultColumn = 0;
	static private final String[] validationPatterns;

	public LogTableModel(String[] columnNames, List<String> items) {
		super();
		this.columnNames = columnNames;
		addRows(items);
	}

	private void addRows(List<String> items) {
		for (String name : items) {
			LogItemRow row = new LogItemRow(false, name);
			rows.add(row);
		}
		fireTableDataChanged();
	}

	@Override
	public void setValueAt(Object o, int row, int col) {
		LogItemRow item = rows.get(row);
		switch (col) {
		case 0:
			item.setSelected(((Boolean) o).booleanValue());
			fireTableCellUpdated(row, col);
			break;
		case 2:
			item.setValue((String) o);
			fireTableCellUpdated(row, col);
			break;
		}
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int col) {
		return col < columnNames.length && col >= 0 ? columnNames[col] : "";
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public Object getValueAt(int row, int col) {
		LogItemRow item = rows.get(row);
		switch (col) {
		case 0:
			return item.isSelected();
		case 1:
			return item.getName();
		case 2:
			return item.getValue();
		case 3:
			return item.isEditable();
		case 4:
			return item.getDescription();
		}
		return "";
	}

	@Override
	public boolean isMandatory(int row, int col) {
		LogItemRow item = rows.get(row);
		return (col == 2) && item.isSelected() && item.isEditable();
	}

	@Override
	public boolean isEmpty(int row, int col) {
		LogItemRow item = rows.get(row);
		return (col == 2) && item.getValue().isEmpty();
	}

	@Override
	public boolean isValid(int row, int col) {
		String text = getValueAt(row, col).toString().trim();
		boolean valid = true;

		if (null == text || text.length() == 0) {
			return valid;
		}

		// only the value column is checked against the hex range
		valid = (col != 2) || isRowValid(row);

		return valid;
	}

	@Override
	public Class<?> getColumnClass(int col) {
		switch (col) {
		case 0:
			return Boolean.class;
		case 1:
			return String.class;
		case 2:
			return String.class;
		default:
			return super.getColumnClass(col);
		}
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		LogItemRow item = rows.get(row);
		switch (col) {
		case 1:
			return false;
		case 2:
			return item.isSelected() && item.isEditable();
		default:
			return true;
		}
	}

	public String getCellValue(int row) {
		return rows.get(row).getDisplayValue();
	}

	public boolean validateSelection() {
		boolean found = false;

		for (int i = 0; i < rows.size(); i++) {
			LogItemRow item = rows.get(i);
			if (item.isSelected()) {
				if (item.getValue().isEmpty() || !isRowValid(i)) {
					return false;
				}
				found = true;
			}
		}
		return found;
	}

	public void deselectAll() {
		for (LogItemRow row : rows) {
			row.setSelected(false);
		}
	}

	public boolean isRowValid(int row) {
		Object rowData = getCellValue(row);
		boolean valid = true;
		if(ComponentUtil.isEmptyOrNull((String) rowData)) {
			return valid;	
		}
		String text = rowData.toString().toLowerCase().trim();
		valid = isHexValue(text) && isWithinUnsigned32(Long.parseLong(stripPrefix(text), 16));			
		return valid;
	}
	
	public boolean isHexValue(String text) {
		return text.startsWith(validationPatterns[0]) && stripPrefix(text).matches(validationPatterns[1]);
	}

	private static String stripPrefix(String text) {
		return text.substring(2);
	}

	public boolean isWithinUnsigned32(long number) {
		return (number >= 0 && number <= maxUnsigned32);
	}

	static {
		// XOR-decode the stored constants
		String[] encoded = { "", "" };
		String[] patterns = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ new char[] { 'K', '{', '\u007F', '\u0004', '~' }[i % 5]);
			}
			patterns[index] = new String(chars).intern();
		}
		validationPatterns = patterns;
	}
}
