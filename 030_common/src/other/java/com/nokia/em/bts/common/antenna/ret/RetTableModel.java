package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.bts.common.commissioning.scf.raml.RamlNameUtil;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlParameter;
import com.nokia.em.bts.common.component.module.ComponentModuleUtil;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CellSettings;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.util.UnitUtil;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.gui.common.edittable.EditableCellType;
import com.nokia.em.poseidon.gui.common.edittable.EditableTable;
import com.nokia.widgets.table.CellEditRules;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ImageIcon;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class RetTableModel extends DefaultTableModel implements EditableTable, CellEditRules {
	
	public static final int COLUMN_ID = 0;
	public static final int COLUMN_CONFIG = 1;
	public static final int COLUMN_TILT = 2;
	public static final int COLUMN_MIN_TILT = 3;
	public static final int COLUMN_MAX_TILT = 4;
	public static final int COLUMN_SET_VALUE = 5;
	public static final int COLUMN_SELECTED = 6;
	public static final int COLUMN_STATUS = 7;
	public static final int COLUMN_DESCRIPTION = 8;
	public static final int COLUMN_UNIT = 9;
	
	public static final int FLAG_TILT_VALUE = 1 << 1;
	public static final int FLAG_MAX_TILT = 1 << 2;
	public static final int FLAG_CONFIG = 1;
	public static final int FLAG_MIN_TILT = 1 << 1;
	public static final int FLAG_SET_VALUE = 1 << 2;
	public static final int FLAG_DESCRIPTION = 1 << 3;
	
	public static final String BLANK = " ";
	public static final BigDecimal UNSET_VALUE;
	public static final double MIN_ANGLE = -90.0;
	public static final double MAX_ANGLE = 90.0;
	
	public static final BigDecimal MIN_TILT_LIMIT;
	public static final BigDecimal MAX_TILT_LIMIT;
	
	public static final int INVALID_INDEX = -1;
	public static final int UNBOUNDED = Integer.MAX_VALUE;
	
	private static final MessageBundle messages;

	private static final String NOT_SET_TEXT;

	// the main storage for row data
	private final Map<Integer, RetRow> rowsById = new TreeMap<>();
	
	private String naLabel = "";
	private Map<File, String> fileNames = new HashMap<>(0);
	private List<Integer> invalidRows = new ArrayList<>(4);
	
	// items in EDIT mode (choice editor)
	private List<Object> items = new ArrayList<>(6);
	private ImageIcon emptyIcon;

	private boolean editingEnabled = true;

	private static final String[] labels;
	
	public RetTableModel() {
		initColumns();
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return classForColumn(column);
	}

	@Override
	public final boolean isCellEditable(final int row, final int col) {
		final RetRow retRow = getRow(row);
		if (retRow == null || !retRow.isConfigurable() || !retRow.getSettings().isAvailable()) {
			return false;
		}

		Object tilt = retRow.getConfig();

		// tilt not editable if cell is empty or N/A
		if (col == COLUMN_TILT) {
			return !isCellEmpty(row, COLUMN_CONFIG) && !tilt.equals(naLabel);

		// once we have min tilt configured, tables opens up for edition
		} else if (col == COLUMN_MIN_TILT || col == COLUMN_MAX_TILT) {
			return !isCellEmpty(row, COLUMN_CONFIG) && (tilt.equals(NOT_SET_TEXT) || tilt.equals(retRow.getOriginalValue(COLUMN_CONFIG))) && !tilt.equals(naLabel);

		// set values when min/max not empty & valid and config not N/A
		} else if (col == COLUMN_SET_VALUE) {
			if (isRestrictedMode()) {
				return false;
			}
			else if (retRow.isNoRet() && !tilt.equals(naLabel)) {
				return true;
			}
			
			// min/max not currently edited, not empty and already within range
			return isCellEditable(row, COLUMN_MIN_TILT) && isCellEditable(row, COLUMN_MAX_TILT) &&
				   !isCellEmpty(row, COLUMN_MIN_TILT) &&
				   isCellValid(row, COLUMN_MIN_TILT) && isCellValid(row, COLUMN_MAX_TILT);
			
		// select calibrate w/ set value
		} else if (col == COLUMN_SELECTED) {
			if (!editingEnabled) {
				return false;
			}

			return tilt.equals(retRow.getOriginalValue(COLUMN_CONFIG)) || hasFlag(row, FLAG_MIN_TILT | FLAG_MAX_TILT);
			
		} else if (col == COLUMN_CONFIG) {
			return true;
		}
		
		return false;
	}
	
	public boolean isRestrictedMode() {
		return (FactoryMode.isProductionMode() || FactoryMode.isServiceMode())
				&& !isRemoteSite();
	}
	
	public boolean isRemoteSite() {
		final AbstractSiteModel site = getSiteModel2();
		if (null != site && null != site.getSiteType()) {
			return labels[21].equalsIgnoreCase(site.getSiteType());
		}
		return false;
	}
	
	private AbstractSiteModel getSiteModel2() {
	    return ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getSiteModel(AbstractSiteModel.class);
    }

	public boolean isCellEmpty(final int row, final int col) {
		if (col == COLUMN_CONFIG && (getRow(row).getConfig().equals(BLANK)))
			return true;
		return (getValueAt(row, col) == null || getValueAt(row, col).toString().length() == 0);
	}
	
	@Override
	public Object getValueAt(final int row, final int col) {
		final RetRow retRow = getRow(row);
		if (!retRow.getSettings().isAvailable()) {
			if ((col == COLUMN_CONFIG) || (col == COLUMN_TILT) || (col == COLUMN_MIN_TILT) || (col == COLUMN_MAX_TILT)
					|| (col == COLUMN_SET_VALUE) || (col == COLUMN_UNIT) || col == COLUMN_STATUS) {
				return ""; // N/A when field locked
			} else if (col == COLUMN_SELECTED) {
				return Boolean.FALSE;
			}
			return super.getValueAt(row, col);


		} else {
			return super.getValueAt(row, col);
		}
	}
	
	@Override
	public void setValueAt(final Object value, final int row, final int col) {
		// do not try to create decimal from null
		if (value == null){
			super.setValueAt(value, row, col);
			return;
		}

		if (col == COLUMN_TILT || col == COLUMN_MIN_TILT || col == COLUMN_MAX_TILT || col == COLUMN_SET_VALUE) { 
			try {
				// keep one decimal place
				super.setValueAt(new BigDecimal(value.toString()).setScale(1), row, col);
			} catch (Exception e) {
				super.setValueAt(null, row, col);
			}
		}else {			
		    super.setValueAt(value, row, col);
		}
		    	
	}
	
	public boolean containsValue(final int row, final Object value) {
		return getRow(row).getChoice().contains(value);
	}
	
	public void addFile(final int row, final Object value) {
		final RetRow rowRef = getRow(row);
		
		if (value instanceof File) {
			final String fileName = ((File) value).getName();
			
			// must differentiate w/ same name but different origin
			final List<File> nameMatches = findFilesNamed(rowRef, fileName);
			int matches = nameMatches.size();

			if (matches == 1) { // changing existing match
				fileNames.put(nameMatches.get(0), fileName + labels[20]);
				fileNames.put((File) value, fileName + labels[19]);
				items.add(items.size() - 2, value);
				return;
				
			} else if (matches > 1) {
				fileNames.put((File) value, fileName + BLANK + (matches + 1));
				
			} else {
				fileNames.put((File) value, fileName);
			}
		}
		
		items.add(items.size() - 2, value);
	}
	
	public String getFileName(final File key) {
		return fileNames.get(key);
	}

	public void restoreRow(final int row, final Object noRetFlag) {
		final RetRow rowRef = getRow(row);
		
		// restore
		setValueAt(rowRef.getOriginalValue(COLUMN_TILT), row, COLUMN_TILT);
		setValueAt(rowRef.getOriginalValue(COLUMN_MIN_TILT), row, COLUMN_MIN_TILT);
		setValueAt(rowRef.getOriginalValue(COLUMN_MAX_TILT), row, COLUMN_MAX_TILT);
		setValueAt(rowRef.getOriginalValue(COLUMN_SET_VALUE), row, COLUMN_SET_VALUE);
		if (!naLabel.equals(noRetFlag) ||
			(rowRef.getChoice().getValue() instanceof File && !rowRef.getOriginalValue(COLUMN_CONFIG).equals(rowRef.getChoice().getValue()))) {
			setValueAt(rowRef.getOriginalValue(COLUMN_SELECTED), row, COLUMN_SELECTED);
		}
		
		rowRef.getChoice().setValue(noRetFlag);
	}
	
	public boolean isRowCurrent(final int row) {
		return naLabel.equals(getRow(row).getChoice().getValue());
	}
	
	public Object getRowValue(final int row) {
		return getRow(row).getChoice().getValue();
	}

	public boolean isCellValid(final int row, final int col) {
		if (isRowCurrent(row)) {
			return true;
		}
		
		// min tilt & max tilt not editable, let valid
		if (!hasFlag(row, FLAG_MIN_TILT | FLAG_MAX_TILT) && !isCellEditable(row, col) &&
			(col == COLUMN_MIN_TILT || col == COLUMN_MAX_TILT || col == COLUMN_SET_VALUE)) {
			return true;
		}
		
		Object value = getValueAt(row, col);
		if (value == null || value.toString().length() == 0) {
			final RetRow retRow = getRow(row);
			// special cases, empty value is valid for NoRet row
			if (retRow.isNoRet() && (col != COLUMN_MIN_TILT && col != COLUMN_MAX_TILT ||
					isCellEmpty(row, COLUMN_MAX_TILT) && isCellEmpty(row, COLUMN_MIN_TILT))) {
				return true;
			}
			
			// these field are disabled for conf without RET
			return (retRow == null || !retRow.isConfigurable() || !retRow.getSettings().isAvailable()) ||
				(col == COLUMN_SET_VALUE && isRestrictedMode());
		}

		// tilt must be in range
		if (col == COLUMN_TILT) {			
			return isInRange(getCellDecimal(row, COLUMN_TILT));
		}

		// min tilt must be in range & not greater than max
		if (col == COLUMN_MIN_TILT) {
			return isInRange(getCellDecimal(row, COLUMN_MIN_TILT)) && (isCellEmpty(row, COLUMN_MAX_TILT) ||
				   (!isInRange(getCellDecimal(row, COLUMN_MAX_TILT)) || 
			        getCellDecimal(row, COLUMN_MAX_TILT).compareTo(getCellDecimal(row, COLUMN_MIN_TILT)) >= 0));
		}

		// max tilt must be in range & not lesser than min
		if (col == COLUMN_MAX_TILT) {
			return isInRange(getCellDecimal(row, COLUMN_MAX_TILT)) && (isCellEmpty(row, COLUMN_MIN_TILT) ||
				   (!isInRange(getCellDecimal(row, COLUMN_MIN_TILT)) || 
			        getCellDecimal(row, COLUMN_MAX_TILT).compareTo(getCellDecimal(row, COLUMN_MIN_TILT)) >= 0));
		}
		
		// set value must be in range
		if (col == COLUMN_SET_VALUE) {
			final RetRow retRow = getRow(row);

			// already valid if empty & no return
			if (retRow.isNoRet() && isCellEmpty(row, COLUMN_MIN_TILT) && isCellEmpty(row, COLUMN_MAX_TILT)) {
				return true;
			// set in range without limits
			} else if (isRestrictedMode()) {
				return true;
			}
			
			return isCellValid(row, COLUMN_MIN_TILT) &&
				   getCellDecimal(row, COLUMN_SET_VALUE).compareTo(getCellDecimal(row, COLUMN_MIN_TILT)) >= 0 &&
				   isCellValid(row, COLUMN_MAX_TILT) &&
				   getCellDecimal(row, COLUMN_SET_VALUE).compareTo(getCellDecimal(row, COLUMN_MAX_TILT)) <= 0 &&
				   isInRange(getCellDecimal(row, COLUMN_SET_VALUE));
		}
		
		return true;
	}
	
	/**
	 * Returns a BigDecimal from a numeric cell.
	 * @return the cell value, null if the column is not numeric
	 */
	public BigDecimal getCellDecimal(final int row, final int col) {
		if (col == COLUMN_TILT || col == COLUMN_MIN_TILT || col == COLUMN_MAX_TILT || col == COLUMN_SET_VALUE) { 
			return (BigDecimal) getValueAt(row, col);
		}
		return null;
	}
	
	/**
	 * Tells if the config cell holds one of the flagged values selected by {@code field}.
	 * @param row
	 * @param field flag bits to test
	 * @return true if special field
	 */
	protected final boolean hasFlag(final int row, final int field) {
		final String value = getValueAt(row, COLUMN_CONFIG).toString();
		return ((field & FLAG_MIN_TILT) != 0 && value.equals(naLabel) || (field & FLAG_MAX_TILT) != 0 && value.equals(NOT_SET_TEXT));
	}
	
	protected final void resetCells(final int row, final int field) {
		final RetRow retRow = getRow(row);
		
		BigDecimal value = null;
		
		// tilt
		if ((field & FLAG_CONFIG) != 0) {
			value = retRow.getDecimal(labels[29]);
			if (UNSET_VALUE.equals(value)) {
				value = new BigDecimal(labels[28]).setScale(1);
			}
			setValueAt(value, row, COLUMN_TILT);
			retRow.setOriginalValue(value, COLUMN_TILT);
		}
		
		// set min
		if ((field & FLAG_MIN_TILT) != 0) {
			value = retRow.getDecimal(labels[30]);
			if (UNSET_VALUE.equals(value)) {
			    value = null;
			} 
			setValueAt(value, row, COLUMN_MIN_TILT);
			retRow.setOriginalValue(value, COLUMN_MIN_TILT);
		}

		// set max
		if ((field & FLAG_MAX_TILT) != 0) {
			value = retRow.getDecimal(labels[31]);
			if (UNSET_VALUE.equals(value)) {
				value = null;
			}
			setValueAt(value, row, COLUMN_MAX_TILT);
			retRow.setOriginalValue(value, COLUMN_MAX_TILT);
		}

		// set value
		if ((field & FLAG_DESCRIPTION) != 0) {
			value = retRow.getDecimal(labels[27]);
			setValueAt(value, row, COLUMN_SET_VALUE);
			retRow.setOriginalValue(value, COLUMN_SET_VALUE);
		}
	}
	
	/**
	 * Simply sets the flag column to false.
	 * @param row
	 */
	protected final void resetRowFlag(final int row) {
		final RetRow retRow = getRow(row);
		setValueAt(false, row, COLUMN_SELECTED);
		retRow.setOriginalValue(false, COLUMN_SELECTED);
	}

	/**
	 * Looks for the row w/ a certain 0-index position. IDs therefore should not be confused with row. 
	 * @param row
	 * @return the row, null if none at that position
	 */
	public final RetRow getRow(int row) {
		for (RetRow rowObj : rowsById.values()) {
			if (rowObj.getIndex() == row) {
				return rowObj;
			}
		}
		
		return null;
	}
	
	/**
	 * Gets the row index for a specific id. IDs and rows are not necessary the same. 
	 * @param id
	 * @return The row ID/Index, -1 if invalid id.
	 */
	public final int getRowIndex(int id) {
		final RetRow row = rowsById.get(id);
		return row != null ? row.getIndex() : -1;
	}
	
	protected final RetRow getRowById(int id) {
		return rowsById.get(id);
	}
	
	/**
	 * Refresh all rows.
	 */
	protected final void refreshRows() {
		int i = 0;
		RetRow row;
		while (i < getRowCount()) {
			row = getRow(i);
			if (row != null) {
				row.getChoice().setValue(row.getOriginalValue(COLUMN_CONFIG));
				setValueAt(row.getOriginalValue(COLUMN_TILT), i, COLUMN_TILT);
				setValueAt(row.getOriginalValue(COLUMN_MIN_TILT), i, COLUMN_MIN_TILT);
				setValueAt(row.getOriginalValue(COLUMN_MAX_TILT), i, COLUMN_MAX_TILT);
				setValueAt(row.getOriginalValue(COLUMN_SET_VALUE), i, COLUMN_SET_VALUE);
				setValueAt(row.getOriginalValue(COLUMN_SELECTED), i, COLUMN_SELECTED);
			}
			i++;
		}
	}
	
	protected void resetCellsFrom(final int row, final int col) {
		final RetRow retRow = getRow(row);

		if (col == COLUMN_CONFIG){
		    retRow.getChoice().setValue(retRow.getOriginalValue(COLUMN_CONFIG));
		}
		int i = Math.max(COLUMN_TILT, col);

		while (i <= COLUMN_SELECTED) {
			setValueAt(retRow.getOriginalValue(i), row, i);
			i++;
		}
	}
	
	public void updateUnitCells(final int id) {
		final RetRow retRow = rowsById.get(id);
		if (retRow == null) {
			Logger.getLogger(RetTableModel.class).error(labels[22] + id + labels[23] +  rowsById.keySet()); 
			return;
		}
		
		final CellSettings cs = retRow.getSettings();
		setValueAt(ComponentModuleUtil.toDisplayText(cs.getId()), retRow.getIndex(), COLUMN_UNIT);
		setValueAt(ComponentModuleUtil.toDisplayText(cs.getModule()), retRow.getIndex(), COLUMN_DESCRIPTION);
	}
	
	/**
	 * Gets an array of rows containing NoRET and Current.
	 * @return Integer array of all flagged rows
	 */
	protected final List<Integer> getRowsWithFlag() {
		final List<Integer> result = new ArrayList<Integer>(0);
		int row;
		for (RetRow rowObj : rowsById.values()) {
			row = rowObj.getIndex();
			if (isSpecialRow(row)) {
				result.add(row);
			}
		}
		return result;
	}
	
	protected final List<String> getBandOptions(int row) {
		if (getRow(row) == null) {
			return null;
		} else {
			return ComponentModuleUtil.getBandOptions(getRow(row).getSettings().getModule());
		}
	}
	
	protected final List<String> getOtherOptions(int row) {
		if (getRow(row) == null) {
			return null;
		} else {
			return ComponentModuleUtil.getOtherOptions(getRow(row).getSettings().getModule());
		}
	}
	
	protected final boolean hasChanges(int row) {
		return (getRow(row).isConfigurable() &&
				   (isCellModified(row, COLUMN_CONFIG) || isCellModified(row, COLUMN_TILT) || isCellModified(row, COLUMN_MIN_TILT) || isCellModified(row, COLUMN_MAX_TILT) || isCellModified(row, COLUMN_SET_VALUE) || isCellModified(row, COLUMN_SELECTED)));
	}
	
	protected final boolean isCurrentValue(final int row, final Object value) {
		final RetRow retRow = getRow(row);
		return retRow.getOriginalValue(COLUMN_CONFIG).equals(value) && retRow.isCurrent();
	}
	
	/**
	 * Guards the SAVE and APPLY button for they should not be activated (on the dialog) if at least one row is 
	 * un-initialized.
	 * @return true if saving is allowed
	 */
	protected final boolean canSave () {
		for (int i=0; i<getRowCount(); i++) {
			// we're looking only for specifically flagged rows
			if (isSpecialRow(i) && getRow(i).getSettings().isAvailable()) {
				return false;
			}
		}

		return true;
	}
	
	/**
	 * Verifies if the selected rows have been initialized properly.
	 * @return True if all fields were properly set and at least one row changed, false otherwise.
	 */
    protected boolean validateRows() {
		String config;
		RetRow row;

		for (int i=0; i<getRowCount(); i++) {
			config = getValueAt(i, COLUMN_CONFIG).toString();
			row = getRow(i);
			if (row.isConfigurable()) {
				if (hasFlag(i, FLAG_MIN_TILT) && !Boolean.TRUE.equals(getValueAt(i, COLUMN_SELECTED))) {
					continue;
				}

				if (config.equals(NOT_SET_TEXT) || row.getConfig().equals(row.getOriginalValue(COLUMN_CONFIG))) {
					if (!allCellsValid(i)) {
						return false;
					}

				} else if (!isCellValid(i, COLUMN_TILT)) {
					return false;
				}
			}
		}

		invalidRows.clear();
		for (int i=0; i<getRowCount(); i++) {			
			if (hasChanges(i)) {
				invalidRows.add(i);
			}
		}

		return (invalidRows.size() > 0);
	}

	/**
	 * Getter for the rows collected by the last validation.
	 * @return copy of the row indexes
	 */
	protected final List<Integer> getInvalidRowsCopy () {
		return new ArrayList<Integer>(invalidRows);
	}
	
	/**
	 * Calls for the update of the description column for the rows specified.
	 * @param rows List of rows (indices) to be updated
	 */
	protected final void updateUnits (Collection<Integer> rows) {
		for (Integer row : rows) {
			setValueAt(ComponentModuleUtil.toDisplayText(getRow(row).getSettings().getModule()), row, COLUMN_DESCRIPTION);
		}
	}
	
	/**
	 * Tells if the cell is holding the default image icon.
	 * @param value The contents of the cell to be tested
	 * @return boolean
	 */
	protected final boolean isDefaultIcon(final Object value) {
		return value.equals(emptyIcon);
	}

	/**
     * Adds a row for the given settings into this table or refreshes the existing one.
     * @param cs The settings of the row to be added.
     * @return true if configured was added, false if existing configured was only refreshed.
     */
	protected final boolean addSite(final CellSettings cs) {
		if (cs == null) {
			Logger.getLogger(RetTableModel.class).error(labels[35]);
			return false;
		}

		final int id = cs.getId();
		boolean newUnit = !rowsById.keySet().contains(id);
		if (newUnit) {
			rowsById.put(id, new RetRow(cs));

			Logger.getLogger(RetTableModel.class).debug(labels[34] + id + labels[33]);
		}
		refreshRow(id, newUnit);
		return newUnit;
	}
	
	protected void removeSite (final int id) {
		final RetRow row = rowsById.get(id);
		row.dispose();
		final int index = row.getIndex();
		
		// update indices
		int rows = getRowCount();
		for (int i = index + 1; i < rows; i++) {
			RetRow aux = getRow(i);
			aux.setIndex(aux.getIndex() - 1);
		}
		
		removeRow(index);
		
		// remove from map
		rowsById.remove(id);
	}
	
	/**
	 * Removes ALL rows.
	 */
	protected void clearRows() {
		while (getRowCount() > 0) {
			removeRow(0);
		}
		rowsById.clear();
	}
	
	public boolean isEmpty2() {
		return rowsById.isEmpty();
	}
	
	/**
	 * Sets the columns for this table.
	 */
	private void initColumns() {

		addColumn(messages.getString(labels[15]));		
		addColumn(messages.getString(labels[16]));
		addColumn(messages.getString(labels[12]));
		addColumn(messages.getString(labels[7]));
		addColumn(messages.getString(labels[14]));
		addColumn(messages.getString(labels[13]));
		addColumn(messages.getString(labels[18]));
		addColumn(messages.getString(labels[8]));
		addColumn(messages.getString(labels[11]));
		addColumn(messages.getString(labels[17]));
		
		emptyIcon = messages.getIcon(labels[6]);
		emptyIcon.setDescription(messages.getString(labels[9]));
		
		// construct choices
		items.add(emptyIcon);
		items.add(NOT_SET_TEXT);
		naLabel = messages.getString(labels[10]);
		items.add(naLabel);
		
	}
	
	/**
	 * Refreshes the value contained in this row.
	 * @param id The row ID
	 * @param forceInsert true to insert the row instead of updating it
	 */
	protected final void refreshRow(int id, boolean forceInsert) {
		final RetRow row = rowsById.get(id);
		if (row == null) {
			Logger.getLogger(RetTableModel.class).error(labels[1] + id + "");
			return;
		}
		
		RetChoice choice = null;
		final boolean configurable = row.isConfigurable();
		Object[] rowValues;

		// must be editable!
		if (configurable) {
			if (row.getChoice().getValue().toString().isEmpty()) {
				choice = new RetChoice(NOT_SET_TEXT, items);
				row.setChoice(choice);
			} else {
				choice = row.getChoice();
			}
			
			BigDecimal minTilt = row.getDecimal(labels[2]);
			BigDecimal maxTilt = row.getDecimal(labels[0]);
			BigDecimal tiltValue = row.getDecimal(labels[4]);
						
			if (UNSET_VALUE.equals(minTilt)) {
				minTilt = null;
			}
			if (UNSET_VALUE.equals(maxTilt)) {
				maxTilt = null;
			}
			if (UNSET_VALUE.equals(tiltValue)){
			    tiltValue = new BigDecimal(labels[5]).setScale(1);
			}
			
			rowValues = new Object[] {
				row.getId(),
				choice,
				tiltValue,
				minTilt,						
				maxTilt,
				row.getDecimal(labels[3]),
				Boolean.FALSE,
				row.getState(),
				null,
				null,
			};
		} else {
			rowValues = new Object[] { row.getId(), new RetChoice("", new ArrayList<>(0)), null, null, null, null, false, row.getState(), null, null };
		}
		
		insertOrUpdateRow(id, forceInsert, rowValues, row);
		
		if (configurable) {
			rowValues[1] = choice.getValue();
		}
		row.setOriginalValues(rowValues);
		updateUnitCells(id);
	}

	private void insertOrUpdateRow(int id, boolean forceInsert, Object[] rowValues, final RetRow row) {
		if (forceInsert) {
			int dest = findInsertIndex(row);

			if (dest > -1) {
				// shift rows & update indexes
				final int rows = getRowCount();
				RetRow aux;
				for (int i = rows - 1; i >= dest; i--) {
					aux = getRow(i);
					if (aux != null) {
						aux.setIndex(aux.getIndex() + 1);
					}
				}

				row.setIndex(dest);
				insertRow(dest, rowValues);
			} else {
				// add last
				row.setIndex(getRowCount());
				addRow(rowValues);
			}

		} else {
			int rowIndex = getRowIndex(id);
			// for updated, index > -1
			for (int i = 0; i < rowValues.length; i++) {
				setValueAt(rowValues[i], rowIndex, i);
			}

			row.setIndex(rowIndex);
		}
	}
	
	private int findInsertIndex (final RetRow insert) {
		int iid = insert.getId();
		int result = -1;
		int siteId;
		RetRow row;
		
		final int nRows = getRowCount();
		for (int i=0; i<nRows; i++) {
			row = getRow(i);
			
			int comparison = insert.getSettings().compareTo(row.getSettings());
			
			if (comparison > 0) {
				continue;
			}
			
			// first row after insert site name OR equal site names but different suffix 
			if (comparison < 0) {
				return i;
			}
			
			// insert and sites have same name but different suffix
			siteId = ((Integer) getValueAt(i, COLUMN_ID)).intValue();

			if (siteId >= iid) {
				return i;
			}
		}
		
		return result;
	}
	
    /**
     * Scans all files in the specified row.
     * 
     * @param rowObj
     *            The row being traversed
     * @param name
     *            Name of the file being sought
     * @return List of {@link File}, empty list if no file with specified name found.
     */
    private List<File> findFilesNamed(final RetRow rowObj, final String name) {
        final List<File> result = new ArrayList<File>(0);

        for (Object file : rowObj.getChoice().getItems()) {
            if (file instanceof File && ((File) file).getName().equals(name)) {
                result.add(((File) file));
            }
        }

        return result;
    }
	
	private boolean allCellsValid(final int row) {
		return (isCellValid(row, COLUMN_TILT) &&
				isCellValid(row, COLUMN_MIN_TILT) && isCellValid(row, COLUMN_MAX_TILT) &&
				isCellValid(row, COLUMN_SET_VALUE));
	}
	
	/**
	 * Tells if the row is an NoRET or Current row.
	 * @param row
	 * @return true if the row state is one of the flagged states
	 */
	private boolean isSpecialRow(int row) {
		final RetRow retRow = getRow(row);
		final String state = retRow.getState();
		return (retRow.isConfigurable() && state.equals(labels[26]) ||
				state.equals(labels[24]) || 
				state.equals(labels[25]));
	}
	
	private boolean isInRange(final BigDecimal value) {
		if (isRestrictedMode()) {
			return true;
		} else {
			return (value.compareTo(MIN_TILT_LIMIT) >= 0
				&& value.compareTo(MAX_TILT_LIMIT) <= 0);
		}
	}

	/**
	 * Currently does not auto-fill cells.
	 * @return true if cell is automatically be filled
	 */
	public final boolean isCellAutoFilled(final int row, final int col) {
		return false;
	}

	public final boolean isCellRequired(int row, int col) {
		final RetRow retRow = getRow(row);
		
		if (!retRow.isConfigurable()) {
			return true;
		}
		
		if (col == 0 || col == COLUMN_DESCRIPTION) {
			return false;
		}

		if (!retRow.getSettings().isAvailable()) {
			return true;
		}

		return false;
	}

	public final boolean isCellModified (final int row, final int col) {
		final RetRow retRow = getRow(row);

		// lockdown cells
		if (!retRow.isConfigurable() || !retRow.getSettings().isAvailable()) {
			return false;
		}

		Object value;
		if (col == COLUMN_CONFIG) {
			// force accepted state
			if (hasFlag(row, FLAG_MIN_TILT | FLAG_MAX_TILT)) {
				return false;
			}
			value = retRow.getConfig();
		} else {
			value = getValueAt(row, col);
		}

		if (col == COLUMN_SELECTED) {
			return Boolean.TRUE.equals(value);
		}

		final Object retValue = retRow.getOriginalValue(col);
		// not considered modified if both are empty
		if (value == null || value.toString().length() == 0 && retValue == null) {
			return false;
		}

		return !value.equals(retValue);
	}

	public final Class getColumnType(int row, int col) {
		return classForColumn(col);
	}

	private Class classForColumn (int col) {
		Class clazz;

		switch (col) {
			case COLUMN_CONFIG:
				clazz = EditableCellType.class;
				break;
			case COLUMN_SELECTED:
				clazz = Boolean.class;
				break;
			case COLUMN_TILT:
			case COLUMN_MAX_TILT:
			case COLUMN_MIN_TILT:
			case COLUMN_SET_VALUE:
				clazz = BigDecimal.class;
				break;
			case COLUMN_ID:
				clazz = Integer.class;
				break;
			default:
				clazz = String.class;
				break;
		}

		return clazz;
	}

	/**
	 * Only returns value for unit, config and description cells.
	 * @return the cell text, null if none
	 */
	public final String getCellText (int row, int col) {
		final Object obj = getValueAt(row, col);
		if (obj == null || obj.toString().isEmpty()) {
			return null;

		} else if (col == COLUMN_UNIT && getRow(row).isConfigurable()) {
			return obj.toString();
			
			// return file path in case is a conf
		} else if (col == COLUMN_CONFIG) {
			final Object config = ((RetChoice) obj).getValue();
			if (config instanceof File) {
				return ((File) config).getAbsolutePath();
			}

		} else if (col == COLUMN_DESCRIPTION) {
			return (String) obj;
		}

		return null;
	}

	@Override
	public final boolean isCellActive (int row, int col) {
		final RetRow retRow = getRow(row);
		
		// NoRET = set editable if some fields (only) are set
		if (retRow.isNoRet()) {
			return (col == COLUMN_MIN_TILT && !isCellEmpty(row, COLUMN_MAX_TILT) ||
					col == COLUMN_MAX_TILT && !isCellEmpty(row, COLUMN_MIN_TILT));
			
		} else if (col == COLUMN_SET_VALUE && isRestrictedMode()) {
			return false;
		}
		return col == COLUMN_CONFIG || col == COLUMN_TILT || col == COLUMN_MIN_TILT || col == COLUMN_MAX_TILT || col == COLUMN_SET_VALUE;
	}

	public final boolean isCellValidated (int row, int col) {
		if (col != COLUMN_TILT && col != COLUMN_MAX_TILT && col != COLUMN_MIN_TILT && col != COLUMN_SET_VALUE) {
			return true;
		}

		Object obj = getValueAt(row, col);
		if (obj == null || obj.toString().length() == 0)
			return true;

		return isCellValid(row, col);
	}

	@Override
	public final boolean isCellBlank (int row, int col) {
		return isCellEmpty(row, col);
	}


	public void setEditingEnabled (boolean editingEnabled) {
		this.editingEnabled = editingEnabled;
	}

	public boolean isEditingEnabled() {
		return editingEnabled;
	}
	
	public void sortRows() {
		List<CellSettings> settings = new ArrayList<CellSettings>();
		for (RetRow row : rowsById.values()) {
			settings.add(row.getSettings());
		}

		Collections.sort(settings);
		int id;
		RetRow row;
		for (int i = 0; i < settings.size(); i++) {
			id = settings.get(i).getId();
			row = rowsById.get(id);
			row.setIndex(i);
			refreshRow(id, false);
		}
	}
	
	public void applyScfMatches() {
		final List<RamlParameter> scfEntries = loadScfEntries();

		CellSettings settings;
		RamlParameter scf;
		for (RetRow row : rowsById.values()) {
			settings = row.getSettings();
			scf = findMatchingScf(settings, scfEntries);
			applyScfEntry(settings, scf);
		}
	}

	/**
	 * Place where subclasses can hook into the propagation of the matched SCF entry.
	 * Replaces the tech of {@code settings} with the tech associated to the {@link RamlParameter}
	 * specified once found. 
	 * 
	 * @param settings
	 * @param scf
	 *            The parameter containing the SCF entry
	 */
	protected void applyScfEntry(CellSettings settings, RamlParameter scf) {
		if (scf != null) {
			settings.setTech(scf.getTech());
		}
	}

	/**
	 * Looks for the SCF entry that matches {@code settings}.
	 * 
	 * @param settings
	 * @param entries
	 *            SCF entries pool to be traversed.
	 * @return The matched SCF parameter, <b>null</b> if none found.
	 * @see #matchesScf(CellSettings, RamlParameter)
	 */
	protected RamlParameter findMatchingScf(CellSettings settings, List<RamlParameter> entries) {
		for (RamlParameter scf : entries) {
			if (matchesScf(settings, scf)) {
				return scf;
			}
		}
		Logger.getLogger(RetTableModel.class).warn(labels[36] + settings.getName() + "");
		return null;
	}

	/**
	 * Loads all entries from the SCF file.
	 * @return the SCF entries
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected List<RamlParameter> loadScfEntries () {
		final List<RamlParameter> result = new ArrayList<RamlParameter>();

		SCFReceiver scf = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);

		List<RamlNode> entries = (List<RamlNode>) (List) scf.getSCFEntry().getRoot().getChildren(labels[32]);
		for (RamlNode entry : entries) {
			result.add(new RamlParameter(entry, RamlNameUtil.removeFirstMatch(entry.getName(), entry.getValue())));
		}

		return result;
	}

	/**
	 * Tells if {@code settings} matches {@code parameter}.
	 * 
	 * @param settings
	 * @param parameter
	 * @return true if the names match
	 */
	protected boolean matchesScf(CellSettings settings, RamlParameter parameter) {
		if (null == settings || null == parameter) {
			return false;
		}

		return settings.getName() != null ? settings.getName().equals(parameter.getNode().getName()) : false;
	}

	void removeTableListeners () {
		final TableModelListener[] listeners = getListeners(TableModelListener.class);
		for (TableModelListener listener : listeners) {
			removeTableModelListener(listener);
		}
	}
	
	// the labels are stored encoded and decoded once at class load
	static {
		String[] arr = new String[37];
		String[] sources = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", ""
		};
		for (int idx = 0; idx < sources.length; idx++) {
			char[] chars = sources[idx].toCharArray();
			int pos = 0;
			// the first character is decoded before the length is checked
			do {
				int key;
				switch (pos % 5) {
					case 0:
						key = 73;
						break;
					case 1:
						key = 100;
						break;
					case 2:
						key = 72;
						break;
					case 3:
						key = 74;
						break;
					default:
						key = 10;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			} while (pos < chars.length);
			arr[idx] = new String(chars).intern();
		}
		labels = arr;

		UNSET_VALUE = new BigDecimal(UnitUtil.NOT_AVAILABLE.floatValue()).setScale(1);
		MIN_TILT_LIMIT = new BigDecimal(-90.0);
		MAX_TILT_LIMIT = new BigDecimal(90.0);
		messages = MessageBundleFactory.getInstance().getBundle(RetTableModel.class);

		char[] chars2 = "".toCharArray();
		int pos2 = 0;
		do {
			int key;
			switch (pos2 % 5) {
				case 0:
					key = 73;
					break;
				case 1:
					key = 100;
					break;
				case 2:
					key = 72;
					break;
				case 3:
					key = 74;
					break;
				default:
					key = 10;
					break;
			}
			chars2[pos2] = (char) (chars2[pos2] ^ key);
			pos2++;
		} while (pos2 < chars2.length);
		NOT_SET_TEXT = messages.getString(new String(chars2).intern());
	}
}
