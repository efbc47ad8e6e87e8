package com.nokia.em.bts.common.test.rfdiagnostic.thresholdbandtable;

import com.nokia.em.bts.common.commissioning.scf.raml.RangeRow;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.test.rfdiagnostic.RfDiagnosticModel;
import com.nokia.em.bts.common.test.rfdiagnostic.command.BandAdjustCommand;
import com.nokia.em.bts.common.test.rfdiagnostic.command.BandUpdateCommand;
import com.nokia.em.bts.common.test.rfdiagnostic.command.SetEnabledCommand;
import com.nokia.em.bts.common.test.rfdiagnostic.command.SetIndexCommand;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadataItem;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RamlRange;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RamlValue;
import com.nokia.em.poseidon.gui.common.edittable.EditableValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.DefaultValueRenderer;
import com.nokia.widgets.table.EditTableRenderer;
import com.nokia.widgets.table.EditableTableModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class BandThresholdTableModel extends AbstractTableModel implements
               EditableTableModel, EditableValue {
	
	private static final double DEFAULT_MAX_VALUE = 44.0;
	private static final double DEFAULT_MIN_VALUE = 1.0;
	private static final double DEFAULT_LIMIT = 0.00;
	
	public final static int EXCLUDED_BAND_32 = 32;
	public final static int EXCLUDED_BAND_16 = 16;
	public final static int EXCLUDED_BAND_15 = 15;
	
	private static MessageBundle messages = TranslatorFactory.getInstance()
            .getBundle(BandThresholdTableModel.class);

	private String[] columnNames;
	
	private RfDiagnosticModel diagnostic;
	
	private List<RangeRow> rows = new ArrayList<RangeRow>();
	
	private Logger logger = Logger.getLogger(BandThresholdTableModel.class);

	public final static int COLUMN_LABEL = 0;
	public final static int COLUMN_INTEGER_VALUE = 1;
	public final static int COLUMN_MIN = 2;
	public final static int COLUMN_MAX = 3;
	public final static int COLUMN_ENABLED = 4;
	
	private RamlMetadataItem bandTableSpec;
	private RamlRange bandOneRange;
	private RamlRange bandThreeRange;
	private RamlRange bandTwoRange;
	
	// message keys, decoded when the class is loaded
	private final static String[] 
    CLASS_MESSAGE_ID_START = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

	/**
	 * Constructor
	 * @param diagnostic The model this table represents
	 */
	public BandThresholdTableModel(RfDiagnosticModel diagnostic) {

		this.diagnostic = diagnostic;
		rows = diagnostic.getRangeRows();
		bandTableSpec = this.diagnostic.getBandTableMetadata();
		bandOneRange = this.diagnostic.getBandRange(1);
		bandThreeRange = this.diagnostic.getBandRange(3);
		bandTwoRange = this.diagnostic.getBandRange(2);
		
		updateColumnNames();
		
		// Keep an empty row available for new input.
		if (canAddRow()) {
			addRow();
		}
	}
	
	/**
	 * Get row data for row index
	 * @param rowIndex Row index of requested data
	 * @return The RangeRow at index, or a new empty RangeRow if the index is out of range
	 */
	public RangeRow getRow(int rowIndex) {
		if (rowIndex >= 0 && rowIndex < rows.size()) {
			return rows.get(rowIndex);
		}
		else return new RangeRow();
	}

	/**
	 * Add a row to the table.
	 */
	public void addRow() {
		RangeRow rangeRow = new RangeRow();
	
		rows.add(rangeRow);
		this.fireTableDataChanged();
	}
	
	/**
	 * Remove an existing row
	 * @param row The index of the row to be removed
	 */
	public void removeRow(int row) {
		rows.remove(row);
		
		// Always have a 'new row' row at the end for a user to enter data.
		if (canAddRow()) {
			addRow();
		}

		this.fireTableRowsDeleted(row, row);
	}
	
	/**
	 * Update column names, using the RAML ranges for the band columns
	 */
	public void updateColumnNames() {
		
		String bandTwoLabel = formatBandTwoRange();
		String bandThreeLabel = formatBandThreeRange();
		
		columnNames = new String[] { "",
		  			                 messages.getString(CLASS_MESSAGE_ID_START[COLUMN_LABEL]),
					                 bandTwoLabel,
					                 bandThreeLabel,
					                 "" };
	}
	
	/**
	 * Builds the column header for the band three range.
	 * @return the formatted header text
	 */
	protected String formatBandThreeRange() {
		Double bandThreeMin = 0.0;
		
		if (bandThreeRange != null) {
			bandThreeMin = (Double) bandThreeRange.getMin();
		}
		
		Double bandThreeMax = 0.0;
		
		if (bandThreeRange != null) {
			bandThreeMax = (Double) bandThreeRange.getMax();
		}
		
		return ComponentText.formatMessage(CLASS_MESSAGE_ID_START[2], 
									String.valueOf(bandThreeMin),
									String.valueOf(bandThreeMax));
	}
	
	/**
	 * Builds the column header for the band two range.
	 * @return the formatted header text
	 */
	protected String formatBandTwoRange() {
		Double bandTwoMin = 0.0;
		
		if (bandTwoRange != null) {
			bandTwoMin = (Double) bandTwoRange.getMin();
		}
		
		Double bandTwoMax = 0.0;
		
		if (bandTwoRange != null) {
			bandTwoMax = (Double) bandTwoRange.getMax();
		}
		return ComponentText.formatMessage(CLASS_MESSAGE_ID_START[3], 
									String.valueOf(bandTwoMin),
									String.valueOf(bandTwoMax));
	}

	/**
	 *  Tests whether cell is potentially able to have an invalid value for validation purposes.
	 */
	private boolean isCellValidatable(int row, int column) {
		return (column == COLUMN_INTEGER_VALUE || column == COLUMN_MIN || column == COLUMN_MAX) && !isActiveRow(row) && !isRowCommitted(row);
	}
	
	/**
	 *  Tests whether affected row has already been committed
	 */
	protected boolean isRowCommitted(int row) {
		return (rows.size() > row && rows.get(row).isCommitted());
	}
	
	/**
	 * Determines whether value in a cell is empty
	 * @param row Row index of the data to be tested
	 * @param column Column index of the data to be tested
	 * @return true if the data is empty, false if it is not
	 */
	@Override
	public boolean isCellEmpty(int row, int column) {
		boolean result = false;

		if (isCellValidatable(row, column)) {
			Object value = getValueAt(row, column);
			result = null == value || String.valueOf(value).length() == 0;
		}
		return result;
	}
	
	/**
	 * Determines whether the value is cell is valid 
	 * @param row Row index of the data to be tested
	 * @param column Column index of the data to be tested
	 * @return true if the data is valid, false if it is not
	 */
	@Override
	public boolean isCellValid(int row, int column) {
		boolean result = true;
		
		if (isCellValidatable(row, column)) {
			result = isValueValid(row, column, getValueAt(row, column));
		}
		return result;
	}
	
	/**
	 * Tells whether the cell takes part in validation.
	 * @param row Row index of the cell
	 * @param column Column index of the cell
	 * @return true if the cell is validated
	 */
	@Override
	public boolean isValidatable(int row, int column) {
		return isCellValidatable(row, column);
	}

	/** 
	 * @param row The row whose value is to be queried
     * @param column The column whose value is to be queried
     * @return true if the cell is editable false otherwise.
     * @see #setValueAt
	 */
	@Override
	public boolean isCellEditable(int row, int column) {

		boolean cellEditable = false;

		if (4 == column){
			cellEditable = !isActiveRow(row);
			return cellEditable && !RfDiagnosticModel.SendState.Sending.equals(diagnostic.getSendState()) && !RfDiagnosticModel.SendState.CannotSendDelta.equals(diagnostic.getSendState());
		}
		
		if (COLUMN_INTEGER_VALUE == column || COLUMN_MIN == column || COLUMN_MAX == column) {
			boolean rowCommitted = rows.size() > row && 
					rows.get(row).isCommitted();
			cellEditable = !rowCommitted;
		} 
		return cellEditable  && !RfDiagnosticModel.SendState.Sending.equals(diagnostic.getSendState()) && !RfDiagnosticModel.SendState.CannotSendDelta.equals(diagnostic.getSendState());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getRowCount() {
		return rows.size();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object value = "";
		if (rows.size() > rowIndex) {
			RangeRow rangeRow = rows.get(rowIndex);

			if (null != rangeRow) {
				switch (columnIndex) {
				case (COLUMN_INTEGER_VALUE): {
						Integer intValue = rangeRow.getBand();
						value = null == intValue ? "" : Integer.valueOf(intValue);
						break;
					}
				case (COLUMN_MIN): {
						Double minValue = rangeRow.getMinValue();
						value = null == minValue ? "" : minValue;
						break;
					}
				case (COLUMN_MAX): {
						Double maxValue = rangeRow.getMaxValue();
						value = null == maxValue ? "" : maxValue;
						break;
					}
				case (COLUMN_ENABLED): {
						value = rangeRow.isCommitted();
						break;
					}
				case (COLUMN_LABEL): {
						break;
					}
				default: {
					value = "";
				}
				}
			}
		}
		return value;
	}
	
	public Integer toInteger(Object value) {
		if (value == null)
			return null;
		return (Integer) value;
	}
	
	public Double toDouble(Object value) {
		if (value == null || ((String) value).isEmpty())
			return null;
		return Double.valueOf((String)value);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setValueAt(Object value, int rowIndex, int columnId) {

			RangeRow rangeRow = rows.get(rowIndex);
			
			boolean wasActiveRow = rangeRow.isNew();
			
		
			switch (columnId) {
			case (COLUMN_INTEGER_VALUE): {
					diagnostic.execute(new SetIndexCommand(diagnostic,
											rangeRow, 
											toInteger(value),
											rangeRow.getBand()));
					this.fireTableCellUpdated(rowIndex, columnId);
					break;
				}
			case (COLUMN_MIN): {
						diagnostic.execute(new BandAdjustCommand(diagnostic,
								rangeRow,
								toDouble(value),
								rangeRow.getMinValue()));
						this.fireTableCellUpdated(rowIndex, columnId);
						break;
					
				}
			case (COLUMN_MAX): {
						diagnostic.execute(new BandUpdateCommand(diagnostic,
								rangeRow,
								toDouble(value),
								rangeRow.getMaxValue()));
						this.fireTableCellUpdated(rowIndex, columnId);
						break;
				}
			case (COLUMN_ENABLED): {
						diagnostic.execute(new SetEnabledCommand(diagnostic,
															rangeRow, 
															!rangeRow.isCommitted(),
															rangeRow.isCommitted()));
						this.fireTableCellUpdated(rowIndex, columnId);
						break;
					}
			default: {
					this.fireTableCellUpdated(rowIndex, columnId);
				}
			}
			
			if (wasActiveRow && value != null && String.valueOf(value).length() > 0) {
				applyDefaultThresholds(rowIndex, columnId, rangeRow);
			}
		}

	/**
	 * Catch the issue where no default threshold value is present in
	 * the model. Apply defaults if the user adds values.
	 * @param rowIndex The index of the row being manipulated
	 * @param columnId The columnIndex of the row being manipulated
	 * @param rangeRow The rangeRow object being manipulated
	 */
	public void applyDefaultThresholds(int rowIndex, int columnId, RangeRow rangeRow) {
		
		if (columnId != COLUMN_INTEGER_VALUE 
				&& columnId != COLUMN_MIN 
				&& columnId != COLUMN_MAX) {
			return;
		}
		if (rangeRow.getBand() == null && bandOneRange != null) {
			RamlValue defaultValue = (RamlValue) bandOneRange.getDefaultValue();
			if (defaultValue != null) {
				Double defaultBand = (Double) defaultValue.getValue();
				diagnostic.execute(new SetIndexCommand(diagnostic, 
				 		rangeRow, 
				 		Integer.valueOf(defaultBand.intValue()),
				 		rangeRow.getBand()));
			}
		}

		if (rangeRow.getMinValue() == null && bandTwoRange != null) {
			RamlValue defaultValue = (RamlValue) bandTwoRange.getDefaultValue();
			if (defaultValue != null) {
				Double defaultMax = (Double) defaultValue.getValue();
				diagnostic.execute(new BandAdjustCommand(diagnostic, 
				 		rangeRow, 
				 		defaultMax, 
				 		rangeRow.getMinValue()));
			}
		}

		if (rangeRow.getMaxValue() == null && bandThreeRange != null) {
			RamlValue defaultValue = (RamlValue) bandThreeRange.getDefaultValue();
			if (defaultValue != null) {
				Double defaultMin = (Double) defaultValue.getValue();
				diagnostic.execute(new BandUpdateCommand(diagnostic, 
				 		rangeRow, 
				 		defaultMin, 
				 		rangeRow.getMaxValue()));
			}	
		}
		
		this.fireTableCellUpdated(rowIndex, columnId);
	}
	
	/**
	 * Assess whether entered value is valid
	 * @param row int row whose value is to be queried
     * @param col int column whose value is to be queried
	 * @param	 input Object to be tested for validation
	 * @return boolean - is the row valid or not?
	 */
	public boolean isValueValid(int row, int col, Object input) {
		
		if (!isCellValidatable(row, col) || null == input) return false;
		
		if (String.valueOf(input).length() == 0) {
			return false;
		}
		
		try {
			 if (col == COLUMN_MIN) {
				Double minValue = Double.parseDouble(String.valueOf(input));
				return (minValue >= getBandTwoMin() && minValue <= getBandTwoMax());
			}
			 
			 if (col == COLUMN_MAX) {
				Double maxValue = Double.parseDouble(String.valueOf(input));
				return (maxValue >= getBandThreeMin() && maxValue <= getBandThreeMax());
			}
			
			if (col == COLUMN_INTEGER_VALUE) {
				 Integer band = Integer.parseInt(String.valueOf(input));
				 
				 if (hasDuplicateBand(band)) {
					 // The currently selected value matches a previously saved band.
					 return false;
				 }
				 else if (band >= getBandOneMin() 
						 && band <= getBandOneMax()) {
					 if (band == (EXCLUDED_BAND_15))
						 return false;
					 else if (band == (EXCLUDED_BAND_16))
						 return false;
					 else if (band == (EXCLUDED_BAND_32))
						 return false;
					 else
						 return true;
				 }
				
				return false;
			}
			
		} catch (Exception ex) {
			 // value could not be parsed or compared
			logger.error(CLASS_MESSAGE_ID_START[1], ex);
		}
		return false;
	}
	
	/**
	 * Determine whether a band entered previously exists.
	 * @param band the band number to look for
	 * @return true if more than one row holds the band
	 */
	private boolean hasDuplicateBand(int band) {
		int counter = 0;
		for (int i = 0; i < rows.size(); i++) {
			Integer candidate = rows.get(i).getBand();
			if (null != candidate && (band == candidate)) {
				counter++;
			}
		}
		// more than one is a duplicate.
		return counter > 1;
	}
	
	@Override
	public Class<?> getColumnClass(int column) {
		if (column == COLUMN_ENABLED) {
			return Boolean.class;
		}
		return super.getColumnClass(column);
	}
	
	public boolean isActiveRow(int row) {
		return findActiveRowIndex() == row;
	}
	
	public boolean hasActiveRow() {
		return findActiveRowIndex() != -1;
	}
	
	public boolean canAddRow() {
		if(bandTableSpec == null)
		{
			return false;
		}
		return !hasActiveRow() && getRowCount() < bandTableSpec.getMaxCount();
	}
	
	private int findActiveRowIndex() {
		int index = -1;
		
		for (Iterator<RangeRow> iterator = rows.iterator(); iterator.hasNext();) {
			RangeRow rangeRow = iterator.next();
			if (!rangeRow.isCommitted() && rangeRow.isNew()) {
				index = rows.indexOf(rangeRow);	
			}
		}
		return index;
	}
	
	public boolean isRowRemovable(int row) {
		RangeRow rangeRow = rows.get(row);
		return !rangeRow.isReadOnly() && !rangeRow.isNew();
	}
	
	public String getColumnName(int index) {
		return columnNames[index];
	}
	
	public Double getBandOneMin() {
		if (bandOneRange == null) return DEFAULT_MIN_VALUE;
		return (Double) bandOneRange.getMin();
	}

	public Double getBandOneMax() {
		if (bandOneRange == null) return DEFAULT_MAX_VALUE;
		return (Double) bandOneRange.getMax();
	}

	public Double getBandThreeMin() {
		if (bandThreeRange == null) return DEFAULT_LIMIT;
		return (Double) bandThreeRange.getMin();
	}

	public Double getBandThreeMax() {
		if (bandThreeRange == null) return DEFAULT_LIMIT;
		return (Double) bandThreeRange.getMax();
	}

	public Double getBandTwoMin() {
		if (bandTwoRange == null) return DEFAULT_LIMIT;
		return (Double) bandTwoRange.getMin();
	}

	public Double getBandTwoMax() {
		if (bandTwoRange == null) return DEFAULT_LIMIT;
		return (Double) bandTwoRange.getMax();
	}
	
	public boolean isCellOverridden(int row, int column) {
		return false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean isCellCommitted(int row, int column) {
		boolean committed = false;
		if (column != COLUMN_ENABLED && rows.size() > row) {			
			RangeRow selectedRangeRow = rows.get(row);
			if (null != selectedRangeRow) {
				committed = selectedRangeRow.isCommitted();
			}
		}
		return committed;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean isCellLocked(int row, int column) {
		return false;
	}
	/**
	 * {@inheritDoc}
	 */
	public Class getRendererClass(int row, int column) {
		if (column == COLUMN_ENABLED){
			return Boolean.class;
		} else if (column == COLUMN_INTEGER_VALUE) {
			return EditTableRenderer.class;
		} else if (column == COLUMN_MIN || column == COLUMN_MAX) {
			return DefaultValueRenderer.class;
		}
		return null;
	}
	/**
	 * {@inheritDoc}
	 */
	public String getCellToolTip(int row, int column) {
		// We dont wish to show a tooltip.
		return null;
	}
	
	public boolean isRangeValid() {
		for (RangeRow row : rows) {
			if (row.isCommitted()) {
				// committed row no longer relevant.
				continue;
			}
			
			if (row.isNew()) {
				// the row for new input is not checked.
				continue;
			}
			
			if (null != row.getMinValue() && null != row.getMaxValue() && row.getMinValue() < row.getMaxValue()) {
				return false;
			}
		}
		
		return true;
	}

	// XOR-decodes an encoded message key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 38;
				break;
			case 1:
				mask = 31;
				break;
			case 2:
				mask = 9;
				break;
			case 3:
				mask = 77;
				break;
			default:
				mask = 76;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

}
