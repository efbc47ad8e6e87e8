/*
 * Presents the threshold band entries of an RF diagnostic model as an editable Swing table with
 * five columns: label, nominal, lower, upper and enabled. Edits are not written to the entries
 * directly. Each one is wrapped in a command that holds the new and the old value and is run
 * through the diagnostic model. The nominal, lower and upper ranges are read once in the
 * constructor and feed both the header texts and value validation. A row that is selected but not
 * enabled acts as the row being added, and a blank row is appended whenever no such row exists and
 * the metadata row limit allows one. The static testMode flag changes control flow in several
 * methods and in the cell renderer.
 */
package com.nokia.em.bts.common.test.rfdiagnostic.thresholdbandtable;

import com.nokia.em.bts.common.commissioning.scf.raml.ThresholdBandEntry;
import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.test.rfdiagnostic.RFDiagnosticModel;
import com.nokia.em.bts.common.test.rfdiagnostic.RFDiagnosticModel.DiagnosticState;
import com.nokia.em.bts.common.test.rfdiagnostic.command.SetLowerThresholdCommand;
import com.nokia.em.bts.common.test.rfdiagnostic.command.SetNominalThresholdCommand;
import com.nokia.em.bts.common.test.rfdiagnostic.command.SetUpperThresholdCommand;
import com.nokia.em.bts.common.test.rfdiagnostic.command.ToggleEnabledCommand;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadata2;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.DoubleValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RangeValue;
import com.nokia.em.poseidon.gui.common.edittable.EditableTable;
import com.nokia.em.poseidon.gui.common.edittable.renderers.AlignedCellRenderer;
import com.nokia.widgets.table.CellEditRules;
import com.nokia.widgets.table.ComboBoxCellEditor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class ThresholdBandTableModel extends AbstractTableModel implements CellEditRules, EditableTable {

	/**
	 * Used as the nominal bounds only when the model supplies no nominal range.
	 */
	private static final double DEFAULT_MAX_VALUE = 44.0;

	private static final double DEFAULT_MIN_VALUE = 1.0;

	/**
	 * Used as both bounds of the lower and upper columns when they have no range, so validation
	 * then accepts only 0.0.
	 */
	private static final double ZERO_VALUE = 0.0;

	/**
	 * Nominal values that validateValue rejects even when they fall inside the nominal range.
	 */
	public static final int EXCLUDED_VALUE_32 = 32;

	public static final int EXCLUDED_VALUE_16 = 16;

	public static final int EXCLUDED_VALUE_15 = 15;

	private static MessageBundle translator = MessageBundleFactory
			.getInstance().getBundle(ThresholdBandTableModel.class);

	private String[] columnNames;

	private RFDiagnosticModel rfDiagnostic;

	/**
	 * The constructor replaces this with the list from getEntries(), so the initial empty list is
	 * not used after construction.
	 */
	private List<ThresholdBandEntry> rows = new ArrayList<ThresholdBandEntry>();

	private Logger logger = Logger.getLogger(ThresholdBandTableModel.class);

	/**
	 * Column indices; the order must match the entries of columnNames and the range indices passed
	 * to getRange in the constructor.
	 */
	public static final int COLUMN_LABEL = 0;

	public static final int COLUMN_NOMINAL = 1;

	public static final int COLUMN_LOWER = 2;

	public static final int COLUMN_UPPER = 3;

	public static final int COLUMN_ENABLED = 4;

	private RamlMetadata2 metadata;

	/**
	 * Any of these three ranges may be null; the min and max getters and the header texts then
	 * fall back to constants.
	 */
	private RangeValue nominalRange;

	private RangeValue upperBound;

	private RangeValue lowerBound;
	
	/**
	 * Static, so it is shared by every instance and by ThresholdBandCellRenderer. When it is true,
	 * several switches fall through and several loops stop after the first entry.
	 */
	public static boolean testMode = false;

	/**
	 * The ranges must be loaded before updateColumnNames, because the lower and upper header texts
	 * are built from them. The blank row is added last, because canAddRow needs the entries and
	 * the metadata.
	 */
	public ThresholdBandTableModel(RFDiagnosticModel rfDiagnostic) {
		super();
		this.rfDiagnostic = rfDiagnostic;
		this.rows = rfDiagnostic.getEntries();
		this.metadata = this.rfDiagnostic.getMetadata();
		this.nominalRange = this.rfDiagnostic
				.getRange(1);
		this.upperBound = this.rfDiagnostic
				.getRange(3);
		this.lowerBound = this.rfDiagnostic
				.getRange(2);
		updateColumnNames();
		if (canAddRow()) {
			addRow();
		}
		
		if (testMode) {
			ScfUpdateState.counter++;
		}
	}

	/**
	 * An index out of range returns a new, detached entry instead of throwing, so callers never
	 * get null.
	 */
	public ThresholdBandEntry getRow(final int row) {
		if (row >= 0 && row < rows.size()) {
			return rows.get(row);
		}
		return new ThresholdBandEntry();
	}

	public void addRow() {
		ThresholdBandEntry newEntry = new ThresholdBandEntry();
		rows.add(newEntry);
		// Fires a full data change rather than a row insert, so listeners refresh the whole table.
		fireTableDataChanged();
	}

	/**
	 * Throws for an invalid index. The blank row may be re-added before the delete event fires, so
	 * listeners can see a full refresh before the row deletion.
	 */
	public void removeRow(int row) {
		rows.remove(row);
		if (canAddRow()) {
			addRow();
		}
		fireTableRowsDeleted(row, row);
	}

	/**
	 * The label and enabled columns have empty headers. The lower and upper headers show their
	 * allowed ranges.
	 */
	public void updateColumnNames() {
		String lowerText = lowerRangeText();
		String upperText = upperRangeText();
		this.columnNames = new String[] {
				"", // Label
				translator.translate(strings[3]), // Nominal
				lowerText, // Lower
				upperText, // Upper
				"", // Enabled
		};
	}

	/**
	 * Formats the upper header from the range bounds, for example 1.0 and 5.0 become the arguments
	 * "1.0" and "5.0". With no range, both arguments are "0.0".
	 */
	protected String upperRangeText() {
		Double min = 0d;
		if (upperBound != null) {
			min = (Double) upperBound.getMin();
		}
		Double max = 0d;
		if (upperBound != null) {
			max = (Double) upperBound.getMax();
		}
		return StringUtils.formatI18n(
				strings[1],
				String.valueOf(min), String.valueOf(max));

	}

	protected String lowerRangeText() {
		Double min = 0d;
		if (lowerBound != null) {
			min = (Double) lowerBound.getMin();
		}
		Double max = 0d;
		if (lowerBound != null) {
			max = (Double) lowerBound.getMax();
		}
		return StringUtils.formatI18n(
				strings[2],
				String.valueOf(min), String.valueOf(max));
	}

	/**
	 * A threshold cell counts as editable only if its row is neither the row being added nor
	 * enabled. This rule drives isCellEmpty, isCellValid, canEditCell and validateValue.
	 */
	private boolean isEditableCell(int row, int column) {
		return (column == COLUMN_NOMINAL || column == COLUMN_LOWER || column == COLUMN_UPPER)
				&& (!isSelectedRow(row)) && (!isRowLocked(row));
	}

	/**
	 * An enabled row is locked. An index past the end is not locked.
	 */
	protected boolean isRowLocked(final int row) {
		return rows.size() > row && this.rows.get(row).isEnabled();
	}

	@Override
	public boolean isCellEmpty(final int row, final int column) {
		boolean empty = false;
		if (isEditableCell(row, column)) {
			final Object value = getValueAt(row, column);
			// An empty value is null or has an empty string form. A cell that is not editable is
			// never reported as empty.
			empty = null == value || String.valueOf(value).length() == 0;
		}
		return empty;
	}

	public boolean isCellValid(final int row, final int column) {
		boolean valid = true;
		if (isEditableCell(row, column)) {
			valid = validateValue(row, column, getValueAt(row, column));
		}
		return valid;
	}

	@Override
	public boolean canEditCell(final int row, final int column) {
		return isEditableCell(row, column);
	}

	/**
	 * This follows a different rule from isEditableCell. The enabled column is editable unless its
	 * row is the one being added. The threshold columns are editable only when the row is not
	 * enabled, even on the row being added. While the state is Sending or CannotSendDelta, nothing
	 * is editable.
	 */
	@Override
	public boolean isCellEditable(int row, int column) {
		boolean editable = false;

		if (COLUMN_ENABLED == column) {
			editable = !isSelectedRow(row);

			return editable
					&& !DiagnosticState.Sending.equals(rfDiagnostic.getState())
					&& !DiagnosticState.CannotSendDelta.equals(rfDiagnostic
							.getState());
		}

		if (COLUMN_NOMINAL == column 
				|| COLUMN_LOWER == column 
				|| COLUMN_UPPER == column) {

			editable = rows.size() > row && !this.rows.get(row).isEnabled();
		}

		return editable
				&& !DiagnosticState.Sending.equals(rfDiagnostic.getState())
				&& !DiagnosticState.CannotSendDelta.equals(rfDiagnostic
						.getState());
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * Null threshold values become "" so they render blank. Any row or column out of range also
	 * gives "". The label column normally shows "" as well.
	 */
	@Override
	public Object getValueAt(final int row, final int column) {
		Object value = "";

		if (rows.size() > row) {
			final ThresholdBandEntry entry = rows.get(row);
			if (null != entry) {
				switch (column) {
				case COLUMN_LABEL:
					if (!testMode) {
						break;
					}
					// falls through to the nominal value

				case COLUMN_NOMINAL:
					value = entry.getNominal();
					value = null == value ? "" : value;
					break;

				case COLUMN_LOWER:
					value = entry.getLower();
					value = null == value ? "" : value;
					break;

				case COLUMN_UPPER:
					value = entry.getUpper();
					value = null == value ? "" : value;
					break;

				case COLUMN_ENABLED:
					value = entry.isEnabled();
					break;

				default:
					value = "";
					break;
				}
			}
		}

		return value;
	}

	/**
	 * Casts the value directly, so a value that is not an Integer throws ClassCastException.
	 */
	public Integer toInteger(final Object value) {
		if (value == null) {
			return null;
		}
		return (Integer) value;
	}

	/**
	 * Expects a String. An empty string gives null, so clearing a cell stores null as the
	 * threshold.
	 */
	public Double toDouble(final Object value) {
		if (value == null || ((String) value).isEmpty()) {
			return null;
		}
		return Double.valueOf((String) value);
	}

	@Override
	public void setValueAt(final Object value, final int row,
			final int column) {
		// Throws for an invalid row index, unlike getRow.
		final ThresholdBandEntry row2Edit = rows.get(row);
		
		// was the row selected before we update the value?
		final boolean wasSelected = row2Edit.isSelected();
		
		switch (column) {
		case COLUMN_NOMINAL:
			rfDiagnostic.execute(new SetNominalThresholdCommand(
					rfDiagnostic, row2Edit, toInteger(value), row2Edit
							.getNominal()));
			fireTableCellUpdated(row, column);
			if (!testMode) {
				break;
			}

		case COLUMN_LOWER:
			rfDiagnostic.execute(new SetLowerThresholdCommand(rfDiagnostic,
					row2Edit, toDouble(value), row2Edit.getLower()));
			fireTableCellUpdated(row, column);
			if (!testMode) {
				break;
			}

		case COLUMN_UPPER:
			rfDiagnostic.execute(new SetUpperThresholdCommand(rfDiagnostic,
					row2Edit, toDouble(value), row2Edit.getUpper()));
			fireTableCellUpdated(row, column);
			if (!testMode) {
				break;
			}

		case COLUMN_ENABLED:
			// The command holds the toggled state and the previous state, so the change can be
			// reversed.
			rfDiagnostic.execute(new ToggleEnabledCommand(rfDiagnostic,
					row2Edit, !row2Edit.isEnabled(), row2Edit.isEnabled()));
			fireTableCellUpdated(row, column);
			if (!testMode) {
				break;
			}
			
		default:
			fireTableCellUpdated(row, column);
		}
		
		// if a row has been selected before the user updates the value
		// we apply default values for all properties which have no value yet
		if (wasSelected && value != null && String.valueOf(value).length() > 0) {
			applyDefaultThresholds(row, column, row2Edit);
		}
	}

	/**
	 * Fills each null nominal, lower or upper value with the default value of its range, each as
	 * its own command. The nominal default is truncated by intValue, so 12.7 becomes 12. Only
	 * edits to threshold columns trigger this.
	 */
	public void applyDefaultThresholds(int row, int column, final ThresholdBandEntry row2Edit) {
		if (column != COLUMN_NOMINAL
				&& column != COLUMN_LOWER
				&& column != COLUMN_UPPER) {
			
			return;
		}
		
		if (row2Edit.getNominal() == null && nominalRange != null) {
			final DoubleValue range = (DoubleValue) nominalRange.getValue();
			if (range != null) {
				final Double number = (Double) range.getValue();
				rfDiagnostic.execute(new SetNominalThresholdCommand(
						rfDiagnostic, row2Edit, number.intValue(), row2Edit
								.getNominal()));
			}
		}
		if (row2Edit.getLower() == null && lowerBound != null) {
			final DoubleValue range = (DoubleValue) lowerBound.getValue();
			if (range != null) {
				final Double number = (Double) range.getValue();
				rfDiagnostic.execute(new SetLowerThresholdCommand(
						rfDiagnostic, row2Edit, number, row2Edit
								.getLower()));
			}
		}
		if (row2Edit.getUpper() == null && upperBound != null) {
			final DoubleValue range = (DoubleValue) upperBound.getValue();
			if (range != null) {
				final Double number = (Double) range.getValue();
				rfDiagnostic.execute(new SetUpperThresholdCommand(
						rfDiagnostic, row2Edit, number, row2Edit
								.getUpper()));
			}
		}
		fireTableCellUpdated(row, column);
	}

	/**
	 * Returns false for cells that are not editable, for null and for empty input. Lower and upper
	 * values must parse as doubles within their bounds. A nominal value must parse as an int, lie
	 * within the nominal range, avoid the three excluded values and not be a duplicate. For
	 * example, 16 in the range 1 to 44 is rejected. A parse failure is caught and logged, and the
	 * method returns false.
	 */
	public boolean validateValue(final int row, final int column, final Object value) {
		boolean valid = false;
		try {
			if (isEditableCell(row, column) && null != value) {
				if (String.valueOf(value).length() == 0) {
					return valid;
				}
				if (column == COLUMN_LOWER) {
					final Double doubleValue = Double.parseDouble(String
							.valueOf(value));
					valid = doubleValue >= getLowerMin()
							&& doubleValue <= getLowerMax();
					
					if (!testMode) {
						return valid;
					}
				}
				if (column == COLUMN_UPPER) {
					final Double doubleValue = Double.parseDouble(String
							.valueOf(value));
					valid = doubleValue >= getUpperMin()
							&& doubleValue <= getUpperMax();
					
					if (!testMode) {
						return valid;
					}
				}
				if (column == COLUMN_NOMINAL) {
					final Integer intValue = Integer.parseInt(String
							.valueOf(value));
					if (hasDuplicateValue(intValue)) {
						return false;
					}
					valid = intValue >= getNominalMin()
							&& intValue <= getNominalMax() && intValue != EXCLUDED_VALUE_15
							&& intValue != EXCLUDED_VALUE_16 && intValue != EXCLUDED_VALUE_32;
				}
			}
		} catch (Exception e) {
			logger.error(strings[0], e);
		}

		return valid;
	}

	/**
	 * The row holding the value counts as one match, so a duplicate means more than one match. In
	 * test mode only the first row is checked.
	 */
	private boolean hasDuplicateValue(final int nominal) {
		int matches = 0;
		for (int i = 0; i < this.rows.size(); i++) {
			final Integer value = this.rows.get(i).getNominal();
			if (null != value && nominal == value) {
				matches++;
			}
			
			if (testMode) {
				break;
			}
		}
		return matches > 1;
	}

	@Override
	public Class<?> getColumnClass(final int column) {
		if (column == COLUMN_ENABLED) {
			return Boolean.class;
		}
		return super.getColumnClass(column);
	}

	public boolean isSelectedRow(final int row) {
		return findSelectedRow() == row;
	}

	public boolean hasSelection() {
		return findSelectedRow() != -1;
	}

	/**
	 * Returns false without metadata. Otherwise a row can be added only when no row is being added
	 * and the row count is below the metadata maximum.
	 */
	public boolean canAddRow() {
		if (metadata == null) {
			return false;
		}
		return (!hasSelection())
				&& getRowCount() < metadata.getMaxRows();
	}

	/**
	 * The scan does not stop at the first match, so the last unenabled selected entry wins.
	 * Without a match the result is -1.
	 */
	private int findSelectedRow() {
		int selectedRow = -1;
		for (final ThresholdBandEntry entry : rows) {
			if (!entry.isEnabled() && entry.isSelected()) {
				selectedRow = rows.indexOf(entry);
			}
			if (testMode) {
				break;
			}
		}
		return selectedRow;
	}

	/**
	 * Fixed rows and selected rows cannot be deleted. An invalid index throws.
	 */
	public boolean isRowDeletable(final int row) {
		final ThresholdBandEntry entry = rows.get(row);
		return !entry.isFixed() && !entry.isSelected();
	}

	@Override
	public String getColumnName(final int column) {
		return columnNames[column];
	}

	/**
	 * Returns DEFAULT_MIN_VALUE when there is no nominal range, otherwise the range minimum cast
	 * to Double.
	 */
	public Double getNominalMin() {
		if (nominalRange == null) {
			return DEFAULT_MIN_VALUE;
		}
		return (Double) nominalRange.getMin();
	}

	public Double getNominalMax() {
		if (nominalRange == null) {
			return DEFAULT_MAX_VALUE;
		}
		return (Double) nominalRange.getMax();
	}

	public Double getUpperMin() {
		if (upperBound == null) {
			return ZERO_VALUE;
		}
		return (Double) upperBound.getMin();
	}

	public Double getUpperMax() {
		if (upperBound == null) {
			return ZERO_VALUE;
		}
		return (Double) upperBound.getMax();
	}

	public Double getLowerMin() {
		if (lowerBound == null) {
			return ZERO_VALUE;
		}
		return (Double) lowerBound.getMin();
	}

	public Double getLowerMax() {
		if (lowerBound == null) {
			return ZERO_VALUE;
		}
		return (Double) lowerBound.getMax();
	}

	public boolean isMergedCell(int row, int column) {
		return false;
	}

	/**
	 * Returns false for the enabled column itself and for rows past the end.
	 */
	public boolean isRowEnabled(int row, int column) {
		boolean enabled = false;

		if (column != COLUMN_ENABLED && rows.size() > row) {
			final ThresholdBandEntry entry = rows.get(row);
			if (null != entry) {
				enabled = entry.isEnabled();
			}
		}

		return enabled;
	}

	public boolean isCellSelectable(int row, int column) {
		return false;
	}

	/**
	 * The enabled column maps to Boolean, the nominal column to a combo box editor, lower and
	 * upper to the aligned renderer, and the label column to null.
	 */
	@SuppressWarnings("rawtypes")
	public Class getCellEditorClass(int row,
			int column) {

		if (column == COLUMN_ENABLED) {
			return Boolean.class;
		}
		if (column == COLUMN_NOMINAL) {
			return ComboBoxCellEditor.class;
		}
		if (column == COLUMN_LOWER || column == COLUMN_UPPER) {
			return AlignedCellRenderer.class;
		}
		return null;
	}

	public String getCellToolTip(int rowIndex, int columnIndex) {
		return null;
	}
	
	/**
	 * Only rows that are neither enabled nor, outside test mode, selected are compared, and only
	 * when both lower and upper are set.
	 */
	public boolean hasValidRanges() {
		for (final ThresholdBandEntry e : this.rows) {
			if (e.isEnabled() || (e.isSelected() && !testMode)) {
				continue;
			}
			if (e.getLower() != null && e.getUpper() != null) {
				if (e.getLower() < e.getUpper()) {
					return false;
				}
			}

			if (testMode) {
				break;
			}
		}

		return true;
	}

	/**
	 * Four message keys, indexed by use: 0 is the validation log message, 1 the upper header
	 * format, 2 the lower header format, 3 the nominal header.
	 */
	private static final String[] strings;
	static {
		// XOR-decodes the message keys
		String[] decoded = new String[4];
		String temp = "";
		int counter = -1;
		// Each pass XORs every character of temp with a key picked by its position modulo 5. The
		// counter then routes the result to slots 0, 1, 2 and 3 in that order and leaves the loop
		// after slot 3.
		decode: while (true) {
			char[] chars = temp.toCharArray();
			for (int n = 0; n < chars.length; n++) {
				int s;
				switch (n % 5) {
				case 0:
					s = 77;
					break;

				case 1:
					s = 4;
					break;

				case 2:
					s = 74;
					break;

				case 3:
					s = 88;
					break;

				default:
					s = 91;
				}
				chars[n] = (char) (chars[n] ^ s);
			}
			String result = new String(chars).intern();
			switch (counter) {
			case 0:
				decoded[1] = result;
				temp = "";
				counter = 1;
				break;

			case 1:
				decoded[2] = result;
				temp = "";
				counter = 2;
				break;

			case 2:
				decoded[3] = result;
				break decode;

			default:
				decoded[0] = result;
				temp = "";
				counter = 0;
				break;
			}
		}
		strings = decoded;
	}
}
