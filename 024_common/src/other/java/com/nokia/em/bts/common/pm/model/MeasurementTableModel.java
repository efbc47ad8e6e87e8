/*
 * Adapts a pair of measurement models to a four-column Swing table: the primary model holds the
 * rows the user edits, while the reference model keeps the last loaded or pushed values so each
 * row can be checked for changes. initModels must run before any other call, because row lookups
 * go straight to the primary model. loadValues fills both models from a RAML document,
 * refreshFromReference reverts edits and pushToReference commits them. Column headers come from a
 * message bundle, using keys decoded from a static table.
 */
package com.nokia.em.bts.common.pm.model;

import com.nokia.em.bts.common.commissioning.scf.raml.RamlDocument;
import com.nokia.em.bts.common.pm.view.MeasurementConfigPanel;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlProperty;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadata;
import com.nokia.em.poseidon.gui.common.edittable.TableCellValueType;

import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class MeasurementTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 8575429992552508057L;
	
	/**
	 * Column indices used by every switch below; they must match the order of the headers in
	 * columnNames.
	 */
	public final static int COLUMN_INDEX = 0;
	public final static int COLUMN_SELECTED = 1;
	public final static int COLUMN_NAME = 2;
	public final static int COLUMN_VALUE = 3;
	
	/**
	 * Key of the XOR encoding used by the string table.
	 */
	private static final int[] STRING_KEY = {114, 38, 38, 11, 42};
	
	/**
	 * Decoded once at class load; STRING_KEY is declared above this table, so it is already set
	 * when decode runs here.
	 */
	private static final String[] STRINGS = {
		decode(""),
		decode(""),
		decode("")
	};
	
	private MeasurementModel primaryModel;
	private MeasurementModel referenceModel;
	private boolean readOnly = false;
	
	/**
	 * Headers are looked up in the bundle of the configuration panel, not of this class.
	 */
	private MessageBundle messages = MessageBundleFactory.getInstance().getBundle(MeasurementConfigPanel.class);
	/**
	 * The index column has a blank header; the other three headers use the decoded keys in column
	 * order.
	 */
	private String[] columnNames = {
		"",
		messages.getString(STRINGS[0]),
		messages.getString(STRINGS[1]),
		messages.getString(STRINGS[2])
	};

	public MeasurementTableModel() {
		super();
	}
	
	/**
	 * XORs each character with the key entry at position i modulo the key length, so the key
	 * repeats: with a five-entry key the sixth character reuses the first entry. The result is
	 * interned.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ STRING_KEY[i % STRING_KEY.length]);
		}
		return new String(chars).intern();
	}
	
	@Override
	public int getRowCount() {
		// Throws a NullPointerException if initModels has not been called yet, since primaryModel
		// is still null.
		return primaryModel.getRowCount();
	}
	
	/**
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	@Override
	public String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
	}
	
	/**
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	@Override
	public int getColumnCount() {
		return columnNames.length;
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// The index column returns null, as does an unknown column or a row whose entry is
		// missing.
		Object o = null;
		if (getEntry(rowIndex) != null) {
			MeasurementRow entry = getEntry(rowIndex);
			switch (columnIndex) {
				case COLUMN_INDEX: break;
				case COLUMN_SELECTED:
					o = entry.isSelected();
					break;
				case COLUMN_NAME:
					o = entry.getName(); 
					break;
				case COLUMN_VALUE:
					o = entry.getDisplayValue();
					break;
			}
		}
		return o;
	}
	
	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		// Null values are ignored; once the entry exists, a row update event fires for any column,
		// even one that nothing was written to.
		if (value != null && getEntry(rowIndex) != null) {
			MeasurementRow entry = getEntry(rowIndex);
			if (columnIndex == COLUMN_SELECTED) {
				// The cast assumes the selected column receives a Boolean, matching
				// getColumnClass.
				entry.setSelected(((Boolean)value).booleanValue());
			}
			if (columnIndex == COLUMN_NAME) {
				entry.setName(value.toString());
			}
			if (columnIndex == COLUMN_VALUE) {
				entry.setValue(value.toString());
			}
			this.fireTableRowsUpdated(rowIndex, rowIndex);
		}
	}
	
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		Class<?> o = null;
		switch (columnIndex) {
			case COLUMN_INDEX: o =  Integer.class; break;
			case COLUMN_SELECTED: o = Boolean.class; break;
			case COLUMN_NAME:
				o = String.class; 
				break;
			case COLUMN_VALUE:
				// Declaring this class lets the table pick the renderer and editor registered for
				// it.
				o = TableCellValueType.class;
				break;
		}
		return o;
	}
	
	public MeasurementModel getPrimaryModel() {
		return primaryModel;
	}
	
	/**
	 * Maps the row index to a key through the primary model's key list, then fetches the row by
	 * key, so row order follows getKeys.
	 */
	public MeasurementRow getEntry(int rowIndex) {
		String key = primaryModel.getKeys().get(rowIndex);
		return primaryModel.getEntries().get(key);
	}

	/**
	 * Method detects if there is any change in the model compared to reference model.
	 * Compares the selected and value columns.
	 */
	public boolean isRowModified(int rowIndex) {
		// Short-circuits: when the selection differs, the value comparison is skipped.
		return isRowDiffering(rowIndex, COLUMN_SELECTED) ||
		       isRowDiffering(rowIndex, COLUMN_VALUE);
	}
	
	private boolean isRowDiffering(int rowIndex, int columnIndex) {
		MeasurementRow entry = getEntry(rowIndex);
		// Rows are matched to the reference by key, not by position.
		MeasurementRow reference = referenceModel.findEntry(entry.getKey());
		if (columnIndex == COLUMN_SELECTED) {
			return reference.isSelected() != entry.isSelected();
		}
		if (columnIndex == COLUMN_VALUE) {
			// Raw values are compared, not display values, so formatting alone never marks a row
			// modified.
			return !reference.getRawValue().equals(entry.getRawValue());
		}
		// Any other column never counts as differing.
		return false;
	}

	public void refreshFromReference() {
		for (Map.Entry<String, MeasurementRow> entry : primaryModel.getEntries().entrySet()) {
			// Copies each reference raw value back into the matching primary row, discarding
			// edits; one data-changed event then repaints the whole table.
			String value = referenceModel.findEntry(entry.getKey()).getRawValue();
			entry.getValue().setValue(value);
		}
		fireTableDataChanged();
	}

	public void pushToReference() {
		// Commits primary raw values to the reference. No table event fires, because the primary
		// rows on screen are unchanged.
		for (String key : primaryModel.getKeys()) {
			String value = primaryModel.findEntry(key).getRawValue();
			referenceModel.findEntry(key).setValue(value);
		}
	}

	public void loadValues(RamlDocument raml) {
		// Both models receive the same document values, so the reference matches what was loaded.
		loadValuesInto(raml, primaryModel);
		loadValuesInto(raml, referenceModel);
		fireTableDataChanged();
	}
	
	private void loadValuesInto(RamlDocument raml, MeasurementModel model) {
		for (Map.Entry<String, MeasurementRow> entry : model.getEntries().entrySet()) {
			RamlProperty prop = raml.getProperty(entry.getKey());
			// Rows with no matching property keep their current value.
			if (prop != null) {
				String value = prop.getValue();
				entry.getValue().setValue(value);
			}
		}
	}

	/**
	 * Initialize models with raml metadata.
	 */
	public void initModels(RamlMetadata meta) {
		// Two separate models built from the same metadata, so edits to the primary never touch
		// the reference; calling this again replaces both and discards loaded values.
		primaryModel = new MeasurementModel();
		primaryModel.init(meta);
		referenceModel = new MeasurementModel();
		referenceModel.init(meta);
	}
	
	/**
	 * Return <code>true</code> for PMS that were activated by user.
	 */
	@Override
	public boolean isCellEditable(int row, int col) {
		boolean editable=false;
		// When read-only nothing is editable; otherwise the checkbox is always editable and the
		// value cell only while its row is selected, so unticking a row locks its value.
		if (readOnly == false) {
			if(col == MeasurementTableModel.COLUMN_VALUE) {
				editable = getEntry(row).isSelected();
			}
			if (col == MeasurementTableModel.COLUMN_SELECTED) {
				editable = true;
			}
		}
		return editable;
	}

	/**
	 * If set to read only, no cell is editable.
	 */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	/**
	 * Starts the primary model.
	 */
	public void startModel() {
		// Start and end are delegated only to the primary model; the reference is never started
		// here.
		primaryModel.start();
	}
	
	/**
	 * Ends the primary model.
	 */
	public void endModel() {
		primaryModel.end();
	}
}
