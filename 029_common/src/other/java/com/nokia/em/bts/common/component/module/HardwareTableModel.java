/*
 * Serves a three-column Swing table of hardware items (name, number, value) and also acts as the
 * table widget's CellPolicy, reporting which rows and cells are filled, empty or valid. Every
 * row-indexed method reads through getRows, so a subclass that overrides it changes where the
 * whole model gets its data. Edits go through setValueAt, which changes the HardwareItem, passes
 * it back with updateItem and fires a row update. In editable mode, fetching the third column's
 * header is what stores the value bounds that setValueAt checks. getDetailModel lazily adds one
 * editable sub-model whose rows live in the hardware model's property map.
 */
package com.nokia.em.bts.common.component.module;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import com.nokia.em.bts.common.commissioning.model.AbstractCommissioningModel;
import com.nokia.em.bts.common.hwmodel.HardwareItem;
import com.nokia.em.bts.common.hwmodel.HardwareModel;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.table.CellPolicy;

public class HardwareTableModel extends AbstractTableModel implements CellPolicy {

	/**
	 * Built on the first getDetailModel call and reused after that.
	 */
	private DetailTableModel detailModel;

	private final HardwareModel model;

	public static final int COLUMN_FIRST = 0;

	public static final int COLUMN_SECOND = 1;

	public static final int COLUMN_THIRD = 2;

	/**
	 * Chooses the item list that is requested, whether names or display names are shown, which
	 * headers are used, and whether cells can be edited and checked.
	 */
	private boolean editable;

	protected Translator messages;

	/**
	 * Lower and upper bounds for third-column input. Both stay 0.0 until
	 * getColumnName(COLUMN_THIRD) runs on an editable model, so before that only 0.0 is stored.
	 */
	private double minValue = 0.0;

	private double maxValue = 0.0;

	/** Message keys, stored encoded. */
	private static final String[] KEYS = { decode(""), decode(""), decode(""), decode(""), decode("") };

	/** Property keys used by the detail model, stored encoded. */
	private static final String[] DETAIL_KEYS = { decodeDetailKey(""), decodeDetailKey("") };

	public HardwareTableModel(HardwareModel model, boolean editable) {
		this.model = model;
		this.editable = editable;
		// getClass() is the runtime class, so a DetailTableModel looks up its messages under its
		// own class, not this one.
		this.messages = TranslatorFactory.getInstance().getTranslator(this.getClass());
	}

	/**
	 * Each character is XORed with one of five fixed values picked by its index mod 5 (index 7
	 * uses the case-2 value), and the result is interned.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 101;
				break;
			case 1:
				key = 49;
				break;
			case 2:
				key = 26;
				break;
			case 3:
				key = 114;
				break;
			default:
				key = 21;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Uses the same scheme as decode with a different set of five values, for the property-map
	 * keys used by the detail model.
	 */
	private static String decodeDetailKey(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 98;
				break;
			case 1:
				key = 89;
				break;
			case 2:
				key = 16;
				break;
			case 3:
				key = 125;
				break;
			default:
				key = 112;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public int getColumnCount() {
		return 3;
	}

	public int getRowCount() {
		return getRows().size();
	}

	/**
	 * Editable models show the raw name and read-only ones the display name; any column outside 0
	 * to 2 yields null.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object value = null;
		HardwareItem row = getRows().get(rowIndex);
		switch (columnIndex) {
		case COLUMN_FIRST:
			if (this.editable){
				value = row.getName();
			}				
			else
				value = row.getDisplayName();
			break;
		case COLUMN_SECOND:
			value = row.getNumber();
			break;
		case COLUMN_THIRD:
			value = row.getValue();
			break;
		}

		return value;
	}

	/**
	 * Asks the hardware model for the item list that matches the editable flag.
	 */
	protected List<HardwareItem> getRows() {
		return model.getItems(editable);
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		HardwareItem row = getRows().get(rowIndex);
		
		switch (columnIndex) {
		case COLUMN_FIRST:
			row.setName(String.valueOf(aValue));
			break;
		case COLUMN_SECOND:
			// Null or empty text stores null; any other text must parse as an int.
			Integer number = null;
			if (aValue != null) {
				if (!aValue.toString().isEmpty()) {
					number = Integer.parseInt(aValue.toString());
				}
			}
			row.setNumber(number);
			break;
		case COLUMN_THIRD:
			// Empty, unparsable or out-of-range text stores null instead of the input. With bounds
			// 0.0 to 10.0, "12.5" parses but is stored as null.
			Double value = null;
			if (aValue != null) {
				try {
					if (!aValue.toString().isEmpty()) {
						value = Double.parseDouble(aValue.toString());
						if (value >= minValue && value <= maxValue) {
							row.setValue(value);
						} else {
							row.setValue((Double) null);
						}
					} else {
						row.setValue((Double) null);
					}
				} catch (Exception e) {
					row.setValue((Double) null);
				}
			} else {
				row.setValue(value);
			}	
			break;
		}

		// notify about update
		model.updateItem(rowIndex, row);
		this.fireTableRowsUpdated(rowIndex, rowIndex);
	}

	@Override
	public String getColumnName(int column) {
		// When editable, the second and third headers are message patterns filled with the allowed
		// ranges from AbstractCommissioningModel.
		String name = null;
		switch (column) {
		case COLUMN_FIRST:
			name = messages.getString(KEYS[2]);
			break;
		case COLUMN_SECOND:
			if (editable) {
				int[] size = AbstractCommissioningModel.getIds();
				name = MessageFormat.format(messages
						.getString(KEYS[1]), size[0], size[1]);
			} else {
				name = messages.getString(KEYS[0]);
			}			
			break;
		case COLUMN_THIRD:						
			if (editable) {
				// Besides building the header, this records the range that setValueAt enforces.
				double[] values = AbstractCommissioningModel.getValues();
				this.minValue = values[0];
				this.maxValue = values[1];
				name = MessageFormat.format(messages
						.getString(KEYS[4]), String.valueOf(values[0]), String.valueOf(values[1]));
			} else {
				name = messages.getString(KEYS[3]);
			}			
			break;
		}
		return name;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		Class<?> clazz = Object.class;
		switch (columnIndex) {
		case COLUMN_FIRST:
			clazz = String.class;
			break;
		case COLUMN_SECOND:
			clazz = Integer.class;
			break;
		case COLUMN_THIRD:
			clazz = Double.class;
			break;
		}

		return clazz;
	}

	/**
	 * Either every cell is editable or none is, decided only by the flag.
	 */
	public boolean isCellEditable(int row, int column) {
		return editable;
	}

	@Override
	public boolean isRowFilled(int row, int column) {
		if (!editable ) return false;
		boolean value = false;
		
		HardwareItem item = getRows().get(row);
		if (item.getName().equals("") && item.getNumber()==null && item.getValue()==null){
			value = false;
		}else{
			value = true;
		}		
		return value;
	}

	@Override
	public boolean isCellEmpty(int row, int column) {
		// The first column is tested on the raw name even in read-only mode; the other columns
		// count as empty when getValueAt returns null.
		boolean value = true;
		HardwareItem item = getRows().get(row);
		switch (column) {
		case COLUMN_FIRST:
			value = item.getName().equals("");
			break;
		default:
			value = getValueAt(row, column) == null;
			break;
		}
		return value;
	}

	@Override
	public boolean isValueValid(int rowIndex, int columnIndex) {
		boolean value = true;
		if (!editable) {
			return value;
		}
		if (columnIndex == 0) {
			Object obValue = getValueAt(rowIndex, columnIndex);
			if (obValue.equals("")) {
				return value;
			}
			
			// Only rows above this one are compared, so of two equal names the lower one is
			// cleared.
			for(int i = 0; i < rowIndex; i++) {
				String test = getRows().get(i).getName();
				if(test.equals(obValue)) {
                    setValueAt("",rowIndex,columnIndex);
                    value = false;
                    break;
				}
			}
	
		} else if (columnIndex == 1) {
			Object obValue = getValueAt(rowIndex, columnIndex);
			int[] range = AbstractCommissioningModel.getIds();
			if (obValue != null) {
				if (Integer.parseInt(obValue.toString()) > range[1]
						|| Integer.parseInt(obValue.toString()) < range[0]) {
					value = false;
				}
			}
		} else if (columnIndex == 2) {
			Object obValue = getValueAt(rowIndex, columnIndex);
			double[] range = AbstractCommissioningModel.getValues();
			if (obValue != null) {
				if (Double.parseDouble(obValue.toString()) > range[1]
						|| Double.parseDouble(obValue.toString()) < range[0]) {
					value = false;
				}
			}

		}
		return value;
	}

	/**
	 * Lazily created; later calls return the same instance.
	 */
	public DetailTableModel getDetailModel() {
		if (detailModel == null) {
			detailModel = new DetailTableModel(model);
		}
		return detailModel;
	}

	/**
	 * Editable model whose rows are kept in the hardware model's property map.
	 */
	private class DetailTableModel extends HardwareTableModel {

		public DetailTableModel(HardwareModel model) {
			// Always editable, so it uses raw names, the range-filled headers and the validation
			// rules.
			super(model, true);
		}

		@Override
		protected List<HardwareItem> getRows() {
			// Rows are read from the model's property map. When none are found, getMode() blank
			// HardwareItems are created, stored under DETAIL_KEYS[0] and returned, so a mode of 4
			// gives four blank rows and a mode of 0 gives none.
			List<HardwareItem> tableRows = (List<HardwareItem>) model.getProperties().get(DETAIL_KEYS[1]);
			if (tableRows == null) {
				tableRows = new ArrayList<HardwareItem>();
				for (int i = 0; i < AbstractCommissioningModel.getMode(); i++) {
					tableRows.add(i, new HardwareItem());
				}
				model.getProperties().put(DETAIL_KEYS[0], tableRows);
				return tableRows;
			} else {
				return tableRows;
			}
		}

	}
}
