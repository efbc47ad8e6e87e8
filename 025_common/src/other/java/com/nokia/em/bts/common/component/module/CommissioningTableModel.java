/*
 * Adapts the rows of an HwObject to a three-column Swing table of name, count and ratio, and
 * answers the fill, emptiness and validity checks that RowFilterTable asks for. Every read and
 * write fetches the row list again from model.getRows(editable), so the editable flag picks the
 * row set and whether names come from getValue or getOriginal. setValueAt converts the typed text,
 * writes it into the ValueTriple, stores the triple back with setRow and fires a row update. The
 * ratio bounds that setValueAt checks are only refreshed when getColumnName builds the range
 * header in editable mode, so headers must be built before ratio edits can be accepted.
 */
package com.nokia.em.bts.common.component.module;

import java.text.MessageFormat;

import javax.swing.table.AbstractTableModel;

import com.nokia.em.bts.common.commissioning.model.CommissioningFormBase;
import com.nokia.em.bts.common.hwmodel.HwObject;
import com.nokia.em.bts.common.hwmodel.ValueTriple;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.table.RowFilterTable;

/**
 * Table model for the commissioning table.
 */
public class CommissioningTableModel extends AbstractTableModel implements RowFilterTable {

	/**
	 * Source of every row; each method asks it for the current list instead of caching rows here.
	 */
	private final HwObject model;
	
	/**
	 * Column indices.
	 */
	public static final int COLUMN_NAME = 0;
	public static final int COLUMN_VALUE = 1;
	public static final int COLUMN_RANGE = 2;
	
	/**
	 * Selects the row set passed to getRows and also decides editability, since isCellEditable
	 * returns it for every cell.
	 */
	private boolean editable;
	
	/**
	 * Translator looked up with the runtime class from getClass(); it resolves the header texts in
	 * getColumnName.
	 */
	protected Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());
	
	
	/**
	 * Inclusive bounds for ratios accepted by setValueAt; both start at 0, so until
	 * getColumnName(COLUMN_RANGE) runs in editable mode only a ratio of exactly 0 passes.
	 */
	private double minValue = 0;
	private double maxValue = 0;
	
	
	/**
	 * Creates a new table model.
	 * @param model  the model object
	 * @param editable  true if table is editable
	 */
	public CommissioningTableModel(final HwObject model, final boolean editable) {
		this.model = model;
		this.editable = editable;
	}
	
	
	public int getColumnCount() {
		// Always three, matching the COLUMN_ constants 0, 1 and 2.
		return 3;
	}

	
	public int getRowCount() {
		// Re-reads the list size on each call, so rows added to the model appear without any event
		// from this class.
		return model.getRows(editable).size();
	}

	
	public Object getValueAt(int rowIndex, int columnIndex) {
		
		// Stays null for a column index outside 0..2.
		Object o = null;
		
		// get row
		ValueTriple t = (ValueTriple) model.getRows(editable).get(rowIndex);
		
		// distinct by column
		switch(columnIndex) {
			
		case COLUMN_NAME:
			// The editable table shows the user's value, the read-only table the original one.
			if (editable) {
				o = t.getValue();
			} else {
				o = t.getOriginal();
			}
			break;
			
		case COLUMN_VALUE:
			o = t.getCount();
			break;
			
		case COLUMN_RANGE:
			o = t.getRatio();
			break;
			
		}
		
		return o;
	}

	
	/**
	 * Null or empty input clears a cell to null instead of failing. A non-numeric count makes
	 * parseInt throw NumberFormatException, while a non-numeric ratio is caught and stored as
	 * null. Example with bounds 0.5..2.0: "1.5" is stored, while "3" and "abc" both store null.
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		
		// get row
		ValueTriple t = (ValueTriple) model.getRows(editable).get(rowIndex);
		
		// distinct by column
		switch(columnIndex) {
			
			case COLUMN_NAME:
				t.setValue(String.valueOf(aValue));
				// With BuildFlags.mode 0 each case stops after its own column; with any other mode
				// control falls into the following cases, which also apply the same input to count
				// and ratio.
				if (BuildFlags.mode == 0) break;
			
			case COLUMN_VALUE:
				t.setCount(aValue == null || aValue.toString().isEmpty() ? 
						null : Integer.parseInt(aValue.toString()));
				if (BuildFlags.mode == 0) break;
				
			case COLUMN_RANGE:
				{
					Double d = null;
					if (aValue == null || aValue.toString().isEmpty()) {
						t.setRatio(d);
						// This break leaves the switch, so the cleared triple is still saved and
						// the update still fired.
						break;
					}
					try {
						double newValue = Double.parseDouble(aValue.toString());
						// accept only values within the current range
						if(newValue >= minValue && newValue <= maxValue) {
							t.setRatio(newValue);
							if (BuildFlags.mode == 0) break;
						}
						t.setRatio(d);
					} catch (final Exception e) {
						t.setRatio(d);
					}
				}
		}
		
		// save into model
		model.setRow(rowIndex, t);
		// update table
		fireTableRowsUpdated(rowIndex, rowIndex);
	}
	
	
	/**
	 * Editable headers put the current bounds into translated patterns; read-only headers are
	 * plain translated texts. An index outside 0..2 returns null.
	 */
	public String getColumnName(int i) {
		String s = null;
		switch(i) {
		case COLUMN_NAME:
			s = messages.getString(STRINGS[3]);
			break;
		case COLUMN_VALUE:
			if (editable) {
				// vals[0] and vals[1] are the lower and upper count bounds, the same pair
				// isCellValid checks against.
				int [] vals = CommissioningFormBase.getLayoutIndex();
				s = MessageFormat.format(messages.getString(STRINGS[1]), vals[0], vals[1]);
			} else {
				s = messages.getString(STRINGS[4]);
			}
			break;
		case COLUMN_RANGE:
			if (editable) {
				double[] ranges = CommissioningFormBase.getScaleFactors();
				// The only place the bounds used by setValueAt are updated.
				minValue = ranges[0];
				maxValue = ranges[1];
				s = MessageFormat.format(messages.getString(STRINGS[2]), 
						String.valueOf(ranges[0]),
						String.valueOf(ranges[1]));
			} else {
				s = messages.getString(STRINGS[0]);
			}
			break;
		}
		return s;
	}
	
	
	public Class<?> getColumnClass(int columnIndex) {
		// With mode 0 this gives String, Integer and Double for columns 0..2; any other index
		// keeps Object.
		Class<?> c = Object.class;
		switch(columnIndex) {
		case COLUMN_NAME:
			c = String.class;
			if (BuildFlags.mode == 0) break;
		case COLUMN_VALUE:
			c = Integer.class;
			if (BuildFlags.mode == 0) break;
		case COLUMN_RANGE:
			c = Double.class;
			break;
		}
		return c;
	}
	
	
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Editability depends only on the flag, never on row or column.
		return editable;
	}

	/**
	 * In an editable table a row counts as filled when any of name, count or ratio is set; the
	 * column index is not used. getValue() must not return null here, or equals throws
	 * NullPointerException.
	 */
	public boolean isRowFilled(int rowIndex, int columnIndex) {
		
		// if table is not editable
		if (!editable) {
			// Read-only rows always count as unfilled.
			return false;
		}
		
		// get row
		ValueTriple t = (ValueTriple) model.getRows(editable).get(rowIndex);
		
		// if everything is empty
		if (t.getValue().equals("") 
				&& t.getCount() == null
				&& t.getRatio() == null){
			return false;
		}
		
		// otherwise
		return true;
	}

	/**
	 * The name column compares the edited value with ""; the other columns use getValueAt and test
	 * for null.
	 */
	public boolean isCellEmpty(int rowIndex, int columnIndex) {
		
		// get row
		ValueTriple t = (ValueTriple) model.getRows(editable).get(rowIndex);
		
		// differentiate by column index
		switch(columnIndex) {
		
			
		case COLUMN_NAME:
			return t.getValue().equals("");
			
		default:
			return getValueAt(rowIndex, columnIndex) == null;
		}
	}

	/**
	 * Read-only tables treat every cell as valid. A name is checked against the rows above it; a
	 * duplicate is cleared through setValueAt, which saves the row and fires an update, and is
	 * then reported as invalid, so the earlier row keeps the name. Example: names "A", "B", "A"
	 * clear row 2. Count and ratio must lie within the inclusive bounds from
	 * CommissioningFormBase, and null counts as valid.
	 */
	public boolean isCellValid(int rowID, int columnId) {
		
		// check if table is editable
		if (!editable) {
			return true;
		}
		
		// handle name verification
		
		if (columnId == 0){
			
			final Object newName = getValueAt(rowID, columnId);
			
			// allow empty name
			if (newName.equals("")) {
				// An empty name is never reported as a duplicate.
				return true;
			} 

			// check for not unique name
			for (int i = 0; i < rowID; i++) {
				ValueTriple t = (ValueTriple) model.getRows(editable).get(i);
				if (t.getValue().equals(newName)) {
					// reset value to empty
					setValueAt("", rowID, columnId);
					return false;
				}
                if (BuildFlags.mode != 0) break;
			}
			
			// currently existing (forewarned or user given) name is accepted
			return true;
		} 
		
		
		// handle from to valid value
		if (columnId == 1){
			final Object count = getValueAt(rowID, columnId);
			
			final int i[] = CommissioningFormBase.getLayoutIndex();
			// Example with bounds 1..12: counts 0 and 13 fail, 1 and 12 pass.
			if ( (count != null) && (Integer.parseInt(count.toString() ) > i[1] || 
						Integer.parseInt(count.toString() ) < i[0]) ){
				return false;
			} 
			return true;
		}
		
		if (columnId == 2){
			final Object ratio = getValueAt(rowID, columnId);
			
			final double r[] = CommissioningFormBase.getScaleFactors();
			// Ratios are read back as text and compared with the current scale factors, not with
			// minValue and maxValue.
			if ( (ratio != null) && (Double.parseDouble(ratio.toString() ) > r[1] || 
					Double.parseDouble(ratio.toString() ) < r[0]) ){
				return false;
			} 
			return true;
		}
		
		
		// otherwise
		return true;
	}
	
	/**
	 * Five texts, assigned once by the static block below and read by index as translator keys in
	 * getColumnName.
	 */
	private static final String[] STRINGS;

	static {
		// Fills slots 0 to 4 in order: state -1 writes slot 0, states 0 to 2 write slots 1 to 3,
		// and state 3 writes slot 4 and publishes the array.
		String[] strings = new String[5];
		int index = 0;
		String encoded = "";
		int state = -1;
		decoding: while (true) {
			int current = state;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			boolean scanning = length > 1;
			while (true) {
				if (!scanning) {
					// decode one character with the rotating key
					char ch = chars[pos];
					int key;
					switch (pos % 5) {
					case 0:
						key = 49;
						break;
					case 1:
						key = 29;
						break;
					case 2:
						key = 125;
						break;
					case 3:
						key = 99;
						break;
					default:
						key = 8;
						break;
					}
					chars[pos] = (char) (ch ^ key);
					pos++;
					scanning = true;
					continue;
				}
				if (length <= pos) {
					// Each finished value is interned before it is stored.
					String value = new String(chars).intern();
					switch (current) {
					case 0:
						strings[index] = value;
						index = 2;
						encoded = "";
						state = 1;
						continue decoding;
					case 1:
						strings[index] = value;
						index = 3;
						encoded = "";
						state = 2;
						continue decoding;
					case 2:
						strings[index] = value;
						index = 4;
						encoded = "";
						state = 3;
						continue decoding;
					case 3:
						strings[index] = value;
						STRINGS = strings;
						break decoding;
					default:
						strings[index] = value;
						index = 1;
						encoded = "";
						state = 0;
						continue decoding;
					}
				}
				scanning = false;
			}
		}
	}
}
