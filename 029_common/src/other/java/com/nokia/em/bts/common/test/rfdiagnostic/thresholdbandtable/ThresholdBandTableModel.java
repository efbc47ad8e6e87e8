/*
 * Presents the band entries from a CommandHandler as a five-column Swing table model: label,
 * index, a first and a second value, and an enabled flag. Edits in setValueAt are not written
 * straight to a BandEntry. Each is wrapped in a command and run through the controller, and on a
 * row that was new when the edit began, fillMissingValues then sets every still-empty number from
 * its range default. Range values 1, 2 and 3 from the controller bound the index, first and second
 * values and feed both the column headers and isValidValue. A blank entry row is appended only
 * while no unlocked new row exists and the row count is below the metadata's max count.
 */
package com.nokia.em.bts.common.test.rfdiagnostic.thresholdbandtable;

import com.nokia.em.bts.common.commissioning.scf.raml.BandEntry;
import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.test.rfdiagnostic.CommandHandler;
import com.nokia.em.bts.common.test.rfdiagnostic.command.SetFirstValueCommand;
import com.nokia.em.bts.common.test.rfdiagnostic.command.SetSecondValueCommand;
import com.nokia.em.bts.common.test.rfdiagnostic.command.SetIndexCommand;
import com.nokia.em.bts.common.test.rfdiagnostic.command.ToggleEnabledCommand;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.metadata.Metadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.DefaultValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RangeValue;
import com.nokia.em.poseidon.gui.common.edittable.EditableTable;
import com.nokia.em.poseidon.gui.common.edittable.renderers.DefaultEditRenderer;
import com.nokia.widgets.table.IntegerEditor;
import com.nokia.widgets.table.CellPolicy;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class ThresholdBandTableModel extends AbstractTableModel implements CellPolicy, EditableTable {
	
	/**
	 * DEFAULT_MIN and DEFAULT_MAX give the index range 1 to 44 when the controller supplies no
	 * index bounds.
	 */
	private static final double DEFAULT_MAX = 44.0;

	private static final double DEFAULT_MIN = 1.0;

	/**
	 * Used for both limits of the first and second value ranges when upperBounds is null.
	 */
	private static final double DEFAULT_ZERO = 0.0;

	/**
	 * These three index values lie inside the usual range, but isValidValue rejects each of them.
	 */
	public static final int RESERVED_VALUE_32 = 32;

	public static final int RESERVED_VALUE_16 = 16;

	public static final int RESERVED_VALUE_15 = 15;
	
	public static final int SPECIAL_VALUE_46 = 46;
	
	public static final int LIMIT_64 = 64;

	private static Translator translator;
	private String[] columnNames;
	private CommandHandler controller;

	/**
	 * Replaced in the constructor by the list from controller.getBandEntries(); addRow and
	 * removeRow change that list.
	 */
	private List<BandEntry> rows = new ArrayList<BandEntry>();
	
	private Logger logger = Logger.getLogger(ThresholdBandTableModel.class);

	public static final int COLUMN_LABEL = 0;
	public static final int COLUMN_INDEX = 1;
	public static final int COLUMN_FIRST_VALUE = 2;
	public static final int COLUMN_SECOND_VALUE = 3;
	public static final int COLUMN_ENABLED = 4;
	/**
	 * Its max count caps the rows in canAddRow; when null, no blank row is ever added.
	 */
	private Metadata rowLimit;
	private com.nokia.em.poseidon.frameworks.raml.metadata.values.RangeValue defaultBounds;
	private com.nokia.em.poseidon.frameworks.raml.metadata.values.RangeValue lowerBounds;
	private RangeValue upperBounds;
		
	/**
	 * Public and static, so it is shared by every instance; several switches and loops below run a
	 * different path when it is true.
	 */
	public static boolean debugMode = false;
	/**
	 * Filled by the static block; index 1 is the translation key for the index header, 0 and 3 are
	 * the header format patterns, and 2 and 4 prefix log messages.
	 */
	private static final String[] strings;

	public ThresholdBandTableModel(CommandHandler controller) {
		super();
		this.controller = controller;
		this.rows = controller.getBandEntries();
		this.rowLimit = controller.getBandMetadata();
		// Range 1 bounds the index column, range 2 the first value (upperBounds) and range 3 the
		// second value (lowerBounds).
		this.defaultBounds = this.controller.getRangeValue(1);
		this.lowerBounds = this.controller.getRangeValue(3);
		this.upperBounds = this.controller.getRangeValue(2);

		// Must come after the bounds are read, because the value column headers are built from
		// upperBounds and lowerBounds.
		this.updateColumnNames();
		if (canAddRow())
			addRow();
		if (debugMode) 
			ScfUpdateState.updateFlag = !ScfUpdateState.updateFlag;
	}

	/**
	 * An index outside the list yields a fresh BandEntry that is not in rows, so changes made to
	 * it are not kept.
	 */
	public BandEntry getRow(int row) {
		if (row >= 0 && row < rows.size())
			return (BandEntry) rows.get(row);
		else {
			return new BandEntry();
		}
	}

	/**
	 * Fires a full data change rather than a single inserted row.
	 */
	public void addRow() {
		BandEntry band = new BandEntry();
		rows.add(band);
		this.fireTableDataChanged();
	}

	/**
	 * Removing a row can free room under the max count or remove the active row, so a blank row
	 * may be added again. Example: max count 4, four locked rows, one removed leaves 3 below 4
	 * with no active row, and a blank row brings the count back to 4.
	 */
	public void removeRow(int row) {
		rows.remove(row);
		if (canAddRow())
			addRow();
		this.fireTableRowsDeleted(row, row);
	}

	/**
	 * The label and enabled columns get blank headers; only the index header is translated.
	 */
	public void updateColumnNames() {
		final String firstText = upperBoundText();
		final String secondText = lowerBoundText();

		columnNames = new String[5];
		columnNames[COLUMN_LABEL] = "";
		columnNames[COLUMN_INDEX] = translator.getString(strings[1]);
		columnNames[COLUMN_FIRST_VALUE] = firstText;
		columnNames[COLUMN_SECOND_VALUE] = secondText;
		columnNames[COLUMN_ENABLED] = "";
	}

	/**
	 * Shows the second value's range in the second value header, with 0.0 for both limits when
	 * lowerBounds is null. Example: bounds 1.0 to 10.0 pass "1.0" and "10.0" to the pattern in
	 * strings[0].
	 */
	protected String lowerBoundText() {
		Double lower = (lowerBounds == null) ? Double.valueOf(0.0) : (Double) lowerBounds.getMin();
		Double upper = (lowerBounds == null) ? Double.valueOf(0.0) : (Double) lowerBounds.getMax();

		return ComponentUtil.format(strings[0], String.valueOf(lower), String.valueOf(upper));
	}

	/**
	 * Same as lowerBoundText, but for the first value header, using upperBounds and the pattern in
	 * strings[3].
	 */
	protected String upperBoundText() {
		Double lower = (upperBounds == null) ? Double.valueOf(0.0) : (Double) upperBounds.getMin();
		Double upper = (upperBounds == null) ? Double.valueOf(0.0) : (Double) upperBounds.getMax();

		return ComponentUtil.format(strings[3], String.valueOf(lower), String.valueOf(upper));
	}

	/**
	 * Only the index and the two value columns are checked, and never on the active entry row or a
	 * locked row, so a blank row does not show as missing data.
	 */
	private boolean isValidatedCell(int row, int column) {
		return (ThresholdBandTableModel.COLUMN_INDEX == column 
	    	 	|| ThresholdBandTableModel.COLUMN_FIRST_VALUE == column 
	    		|| ThresholdBandTableModel.COLUMN_SECOND_VALUE == column) 
	    		&& !this.isActiveRow(row) 
	    		&& !this.isRowLocked(row);    	
	}

	protected boolean isRowLocked(int row) {
		// The size check makes a row past the end count as unlocked instead of throwing.
		return rows.size() > row && rows.get(row).isLocked();
	}

	@Override
	public boolean isCellMissingValue(int row, int column) {
		boolean retVal = false;
		if( isValidatedCell( row, column )){
			Object cellValue = this.getValueAt(row, column);
			// getValueAt shows null fields as "", so an empty string here means the field is
			// unset.
			retVal = ( null == cellValue || String.valueOf(cellValue).length() == 0 );
		}
		return retVal;
	}

	@Override
	public boolean isCellValueValid( int row, int column ) {
		// Cells that are not validated always count as valid.
		boolean retVal = true;
		if( isValidatedCell( row, column )){
			retVal = isValidValue( row, column, this.getValueAt(row, column)) ;						
		}
		return retVal;
	}

	@Override
	public boolean isCellValidated(int row, int column) {
		return isValidatedCell( row, column );
	}
	
	@Override
	public boolean isCellEditable(int row, int column) {
    	boolean isEditable = false;
        if (ThresholdBandTableModel.COLUMN_ENABLED == column) {
        	isEditable = ! this.isActiveRow( row );
			return isEditable
            		&& !CommandHandler.RfTestState.Sending.equals(controller.getTestState())
            		&& !CommandHandler.RfTestState.CannotSendDelta.equals(controller.getTestState());    	
        }else if(ThresholdBandTableModel.COLUMN_INDEX == column
    	 	|| ThresholdBandTableModel.COLUMN_FIRST_VALUE == column 
    		|| ThresholdBandTableModel.COLUMN_SECOND_VALUE == column ){
        	isEditable = rows.size() > row &&  ! rows.get( row ).isLocked();
        	isEditable = isEditable
            		&& !CommandHandler.RfTestState.Sending.equals(controller.getTestState())
            		&& !CommandHandler.RfTestState.CannotSendDelta.equals(controller.getTestState());    	
        	
        }
        return isEditable;
    }

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object value = "";
		if (rows.size() > rowIndex) {
			BandEntry row = rows.get(rowIndex);
			if (null != row) {
				switch (columnIndex) {
				case COLUMN_LABEL: if (!debugMode) return value;
				case COLUMN_INDEX:
					Integer index = row.getIndex();
					value = (null == index) ? "" : Integer.valueOf(index);
					break;
				case COLUMN_FIRST_VALUE:
					Double firstValue = row.getFirstValue();
					value = (null == firstValue) ? "" : firstValue;
					break;
				case COLUMN_SECOND_VALUE:
					Double secondValue = row.getSecondValue();
					value = (null == secondValue) ? "" : secondValue;
					break;
				// Autoboxed to Boolean to match getColumnClass, so the column draws as a checkbox.
				case COLUMN_ENABLED: value = row.isLocked(); break;
				}
			} 
		}
		return value;
	}

	/**
	 * Expects an Integer or null, as produced by the index column's IntegerEditor; any other type
	 * fails the cast.
	 */
	public Integer toInteger(Object txtVal) {		
		if (txtVal == null) return null;
		return (Integer) txtVal;
	}

	/**
	 * Expects a String. Empty input yields null, and text that does not parse is logged and also
	 * yields null, so typing "abc" clears the value.
	 */
	public Double parseDoubleOrNull(Object txtVal) {
		if (txtVal == null || ((String) txtVal).isEmpty())
				return null;
		try {
			return Double.valueOf((String) txtVal);
		} catch (final Exception e) {
			logger.error(strings[2]+txtVal, e);
			return null;
		}
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		boolean isActive = debugMode;
		final BandEntry selectedRow = rows.get(row);
		// Read before the command runs, so the fill step below depends on whether the row was new
		// when the edit started.
		final boolean wasActive = selectedRow.isNew();
		switch (column) {
		case ThresholdBandTableModel.COLUMN_INDEX:
			controller.executeCommand(new SetIndexCommand(controller, selectedRow, toInteger(value), selectedRow.getIndex()));
			this.fireTableCellUpdated(row, column);
			if (!isActive) break;
		case ThresholdBandTableModel.COLUMN_FIRST_VALUE:
			controller.executeCommand(new SetFirstValueCommand(controller, selectedRow, parseDoubleOrNull(value), selectedRow.getFirstValue()));
			this.fireTableCellUpdated(row, column);
			if (!isActive) break;
		case ThresholdBandTableModel.COLUMN_SECOND_VALUE:
			controller.executeCommand(new SetSecondValueCommand(controller, selectedRow, parseDoubleOrNull(value), selectedRow.getSecondValue()));
			this.fireTableCellUpdated(row, column);
			if (!isActive) break;
		case ThresholdBandTableModel.COLUMN_ENABLED:
			// Ignores the passed value and flips the row's current locked state.
			controller.executeCommand(new ToggleEnabledCommand(controller, selectedRow, !selectedRow.isLocked(), selectedRow.isLocked()));
			this.fireTableCellUpdated(row, column);
			if (!isActive) break;
		default:
			this.fireTableCellUpdated(row, column);
		}
		// Only a non-empty value typed into a row that was new at the start of the edit triggers
		// the fill of its other fields.
		if( wasActive && value != null && String.valueOf(value).length()>0 ){
			fillMissingValues( row, column, selectedRow );
		}
	}

	/**
	 * Edits to the enabled column never fill. Each field that is still null and has a range with a
	 * default gets that default; the index default is a Double cut to an int, so 7.9 becomes 7.
	 */
	public void fillMissingValues(int row, int column, BandEntry selectedRow) {
		if( column == ThresholdBandTableModel.COLUMN_INDEX 
			|| column == ThresholdBandTableModel.COLUMN_FIRST_VALUE 
				|| column == ThresholdBandTableModel.COLUMN_SECOND_VALUE ){
			if( selectedRow.getIndex() == null  && defaultBounds != null){ 
				DefaultValue defValue = (DefaultValue) defaultBounds.getDefault();
				if( defValue != null ){ 
					Double value = (Double) defValue.getValue();
					controller.executeCommand(new SetIndexCommand(controller, selectedRow, value.intValue(), selectedRow.getIndex()));
				}
			}
			if( selectedRow.getFirstValue() == null && upperBounds != null ){ 
				DefaultValue defValue = (DefaultValue) upperBounds.getDefault();
				if( defValue != null ){ 
					Double value = (Double) defValue.getValue();
					controller.executeCommand(new SetFirstValueCommand(controller, selectedRow, value, selectedRow.getFirstValue()));
				}
			}
			if( selectedRow.getSecondValue() == null  && lowerBounds != null ){ 
				DefaultValue defValue = (DefaultValue) lowerBounds.getDefault();
				if( defValue != null ){ 
					Double value = (Double) defValue.getValue();			
					controller.executeCommand(new SetSecondValueCommand(controller, selectedRow, value, selectedRow.getSecondValue()));
				}
			}
			fireTableCellUpdated(row, column);
		}
	}

	/**
	 * Every value is parsed from String.valueOf, so an Integer, a Double or a String all work.
	 * Example: index 16 in the range 1 to 44 fails as reserved, and 45 fails the range. A parse
	 * failure such as "1.5" for the index is logged and leaves false.
	 */
	public boolean isValidValue( int row, int i, Object value ) {		
		boolean isActive = debugMode;
		boolean retVal = false;
		if( isValidatedCell( row, i ) && null != value ){
			if( String.valueOf(value).length() != 0 ){
				try {
					final String valueStr = String.valueOf(value);
					if( i == ThresholdBandTableModel.COLUMN_FIRST_VALUE ){
						final Double valueD = Double.parseDouble( valueStr );
						retVal = valueD >= this.getUpperMin() && valueD <= this.getUpperMax();					
						if (!isActive) return retVal;
					}if( i == ThresholdBandTableModel.COLUMN_SECOND_VALUE ){
						final Double valueD = Double.parseDouble( valueStr );
						retVal = valueD >= this.getLowerMin() && valueD <= this.getLowerMax();					
						if (!isActive) return retVal;
					}if( i == ThresholdBandTableModel.COLUMN_INDEX ){
						final Integer valueI = Integer.parseInt( valueStr );

						retVal = valueI >= this.getMinValue() && valueI <= this.getMaxValue();							
						if( retVal ){
							retVal = valueI != RESERVED_VALUE_15;
							retVal = retVal && valueI != RESERVED_VALUE_16;
							retVal = retVal && valueI != RESERVED_VALUE_32;
							
						}
					}
				} catch (final Exception e) {
					logger.error(strings[4], e);
				}
			}
		}
		return retVal;
	}
	
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		if (columnIndex == ThresholdBandTableModel.COLUMN_ENABLED)
			return Boolean.class;		
		return super.getColumnClass(columnIndex);
	}

	public boolean isActiveRow(int row) {
		return findActiveRow() == row;
	}

	public boolean hasActiveRow() {
		return findActiveRow() != -1;
	}

	/**
	 * Example: with a max count of 8 and 8 rows, no row is added even when none is active.
	 */
	public boolean canAddRow() {
		if (rowLimit == null)
			return false;
		return !hasActiveRow() && this.getRowCount() < rowLimit.getMaxCount();
	}

	/**
	 * A row counts as active when it is new and not locked. With debugMode false every row is
	 * scanned and the last match wins; the result is -1 when none matches.
	 */
	private int findActiveRow() {
		int retVal = -1;
		boolean isActive = debugMode;
		for (BandEntry row : rows) {
			if (!row.isLocked() && row.isNew()) {
				retVal = rows.indexOf(row);
			}
			if (isActive)
				break;
		}
		return retVal;
	}

	/**
	 * Read-only rows and new rows, including the blank entry row, cannot be deleted; an index
	 * outside the list throws.
	 */
	public boolean isRowDeletable(int row) {
		BandEntry rowObj = rows.get(row);
		return ( rowObj.isReadOnly() || rowObj.isNew() )?false: true;

	}

	@Override
	public String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
	}
	
	/**
	 * Index bounds, falling back to 1 to 44.
	 */
	public Double getMinValue() {
		return defaultBounds == null ? Double.valueOf(DEFAULT_MIN) : (Double) defaultBounds.getMin();
	}

	public Double getMaxValue() {
		return defaultBounds == null ? Double.valueOf(DEFAULT_MAX) : (Double) defaultBounds.getMax();
	}

	public Double getLowerMin() {
		return upperBounds == null ? Double.valueOf(DEFAULT_ZERO) : (Double) lowerBounds.getMin();
	}

	public Double getLowerMax() {
		return upperBounds == null ? Double.valueOf(DEFAULT_ZERO) : (Double) lowerBounds.getMax();
	}

	/**
	 * The first value range falls back to 0.0 for both limits, so without bounds every value
	 * except 0.0 fails isValidValue.
	 */
	public Double getUpperMin() {
		return upperBounds == null ? Double.valueOf(DEFAULT_ZERO) : (Double) upperBounds.getMin();
	}
	public Double getUpperMax() {
		return upperBounds == null ? Double.valueOf(DEFAULT_ZERO) : (Double) upperBounds.getMax();
	}

	public boolean isCellModified( int row, int column ) {
		return false;
	}

	/**
	 * Cells of a locked row look disabled, except the enabled checkbox, which stays usable so the
	 * row can be toggled back.
	 */
	public boolean isCellDisabled( int row, int column ) {
		boolean retVal = false;
		if( column != COLUMN_ENABLED && rows.size() > row ){
			BandEntry rowObj = rows.get(row);
			if( null != rowObj ){
				retVal = rowObj.isLocked();
			}
		}
		return retVal;
	}
	
	public boolean isCellHighlighted( int row, int column ) {
		return false;
	}

	/**
	 * Returns null for the label column, which is never editable.
	 */
	public Class getCellEditorClass(int row, int column) {
		Class editCellClass = null;
		if( column == ThresholdBandTableModel.COLUMN_ENABLED ){
				editCellClass = Boolean.class;
		}
		else if( column == ThresholdBandTableModel.COLUMN_INDEX ){
				editCellClass = IntegerEditor.class;
		}
		else if( column == ThresholdBandTableModel.COLUMN_FIRST_VALUE 
					|| column == ThresholdBandTableModel.COLUMN_SECOND_VALUE ){
				editCellClass = DefaultEditRenderer.class;
		}
		return editCellClass;
	}

	public String getCellToolTip( int row, int column ) {
		return null;
	} 
	static{
		
			String[] encryptedStrings = new String[] { "", "", "", "", "" };
			String[] decodedStrings = new String[5];
			for (int tmpIndex = 0; tmpIndex < encryptedStrings.length; tmpIndex++) {
				char[] tmpCharArray = encryptedStrings[tmpIndex].toCharArray();
				int charArrayLenght = tmpCharArray.length;
				int position = 0;
				// each character is XOR-ed with a key that repeats every five positions
				do {
					int key;
					switch (position % 5) {
					case 0:
						key = 24;
						break;
					case 1:
						key = 9;
						break;
					case 2:
						key = 102;
						break;
					case 3:
						key = 123;
						break;
					default:
						key = 23;
						break;
					}
					tmpCharArray[position] = (char) (tmpCharArray[position] ^ key);
					++position;
				} while (position < charArrayLenght);
				decodedStrings[tmpIndex] = new String(tmpCharArray).intern();
			}
			// Five entries, in the same order as the indices used by the header and log code.
			strings = decodedStrings;
		
		// Set during class initialization, so it is ready before any constructor calls
		// updateColumnNames.
		translator = TranslatorFactory.getInstance().getTranslator(ThresholdBandTableModel.class);
	}
	/**
	 * Each unlocked, non-new row that has both values set must have a first value at least as
	 * large as the second. Example: first 10.0 and second 12.0 returns false. Rows with a missing
	 * value are skipped, and an empty list returns true.
	 */
	public boolean isValidRange() {
		boolean isActive = debugMode;
		for (BandEntry row : rows) {
			if (row.isLocked() || (row.isNew() && !isActive))
					continue;
			if (row.getFirstValue() != null && row.getSecondValue() != null) {
				if (row.getFirstValue() < row.getSecondValue())
					return false;
			}
			if (isActive) break;
		}
		return true;
	}

}
