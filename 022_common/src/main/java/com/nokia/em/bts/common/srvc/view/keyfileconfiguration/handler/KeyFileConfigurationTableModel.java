package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler;

import com.nokia.em.bts.common.srvc.model.keyfileconfiguration.KeyFileValidationRules;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;

/**
 * Table model for Key File Configuration view.
 *
 */
public class KeyFileConfigurationTableModel extends AbstractTableModel implements PValidatableTableModel {

	/** the key value starts with this String */
	private static final String KEY_VALUE_STRING = "ssh";
	
	/** the key description starts with this String */
	private static final String KEY_DESCRIPTION_PREFIX_STRING = "#";
	
	/** the default string in the key description cell of the new row */
	private static final String DEFAULT_NEW_ROW_STRING = "<Enter key description>";

	/** the default String in the key value cell of the new row */
	private static final String DEFAULT_VALUE_STRING = "";

	/** Key for default Key Value Column header */
	private static final String KEY_VALUE_TABLE_HEADER_STRING_KEY = "ServiceAccessSettings.KeyFileConfigurationTab.KeyValueTableHeader";

	/** Key for default Key Description Column header */
	private static final String KEY_DESCRIPTION_TABLE_HEADER_STRING_KEY = "ServiceAccessSettings.KeyFileConfigurationTab.KeyDescriptionTableHeader";

	/** the key values in the table */
	private List<KeyFile> myKeyFiles;

	/** the backup key values in the table */
	private List<KeyFile> myBackupKeyFiles;

	/** array of column names */
	private String[] myColumnNames;

	/** Resource bundle */
	private ResourceBundle myRB;

	/** Maximum row count */
	public static final int MAXIMUM_ROW_COUNT = 10;
	
	/** Value Index in Value class array for modifier rectangle icon */
	public static final int VALUE_INDEX_MODIFIED = 0;
	
	/** Value Index in Value class array for key description */
	public static final int VALUE_INDEX_KEY_DESCRIPTION = 1;

	/** Value Index in Value class array for key Value */
	public static final int VALUE_INDEX_KEY_VALUE = 2;
	
	/** Value Index in Value class array for button Column */
	public static final int VALUE_INDEX_DELETE_KEY_FILE = 3;

	/** KeyFile limit and validation information */
	public static final int KEY_VALUE_FIELD_MAX_INPUT = 1000;
	/**
	 * Both limits are compared against the raw string length in characters, prefix included, so a
	 * description may be at most 100 characters counting the leading "#".
	 */
	public static final int KEY_DESCRIPTION_FIELD_MAX_INPUT = 100;

	/**
	 * Constructor
	 */
	public KeyFileConfigurationTableModel() {
		init();
	}

	/**
	 * Creates List objects for storing KeyFile objects. Also the
	 * String[] myColumnNames table columns are formed
	 */
	public void init() {
		// The bundle must be set before the headers are looked up, since getRB() is read on the
		// next lines.
		this.setRB(I18n.getI18n().getBundle(this.getClass()));
		myKeyFiles = new ArrayList<KeyFile>();
		myBackupKeyFiles = new ArrayList<KeyFile>();
		String keyDescriptionHeader = this.getRB().getString(KeyFileConfigurationTableModel.KEY_DESCRIPTION_TABLE_HEADER_STRING_KEY);
		String keyValueHeader = this.getRB().getString(KeyFileConfigurationTableModel.KEY_VALUE_TABLE_HEADER_STRING_KEY);
		// Columns 0 and 3 have empty headers; the order here must match the VALUE_INDEX_*
		// constants and the column switches below.
		myColumnNames = new String[] { "", keyDescriptionHeader,
				keyValueHeader, "" };
		this.fireTableDataChanged();
	}
	
	/**
	 * One empty row gets added to the model.
	 * Model data is not changed.
	 * Empty line added to the given index.
	 * 
	 * @param index position index of the empty line, where this new empty line shall be added.
	 */
	public void addEmptyRow( int index ) {
		// This goes through addNewRow, so nothing is inserted once MAXIMUM_ROW_COUNT rows exist.
		addNewRow( true, true, "", "", index );
	}

	/**
	 * Change single row in the Table Model.
	 * Now supports only same row modifications in the Key view.
	 * Row indexing cannot be changed. And row number should not be 
	 * bigger than current row count of the model.
	 * 
	 * @param index representing row index to be replaced
	 * @param newRow KeyFile info
	 */
	public void modifyRow( int index, KeyFile newRow ) {
		// Fields are copied into the existing object rather than replacing it, so the list keeps
		// the same instance; an index outside the list throws.
		KeyFile oldRow = myKeyFiles.get(index);
		oldRow.setEnabled( newRow.isEnabled() );
		oldRow.setModified( newRow.isModified() );
		oldRow.setKeyDescription( newRow.getKeyDescription() );
		oldRow.setKeyValue( newRow.getKeyValue() );
		this.fireTableRowsUpdated(index, index);
	}

	/**
	 * Adds the button row to the model. NON-enabled. Collapsed.
	 * Last empty line in the model.
	 */
	public void addButtonRow() {
		// The placeholder row is disabled, so isCellEditable returns false for all of its cells
		// and allRowsEnabled returns false while it is present.
		addNewRow(false, false, DEFAULT_NEW_ROW_STRING, DEFAULT_VALUE_STRING,
				myKeyFiles.size());
	}

	/**
	 * addNewRow adds a new row to the model, unless the maximum row count
	 * has been reached.
	 * 
	 * @param enabled
	 * @param modificationFlag
	 * @param keyDescription
	 * @param keyValue
	 * @param index position index of the new row, where this new line shall be added.
	 */
	private void addNewRow(boolean enabled, boolean modificationFlag,
			String keyDescription, String keyValue, int index) {
		// Inserts are silently dropped at the limit, so a caller cannot tell whether a row was
		// added; with 10 rows the list stays at 10.
		if (getRowCount() < MAXIMUM_ROW_COUNT) {
			KeyFile newRow = new KeyFile(enabled, modificationFlag,
					keyDescription, keyValue);
			myKeyFiles.add(index, newRow);
			
			this.fireTableRowsInserted(index, index);

		}
	}

	/**
	 * Adds List of KeyFile objects to the model. Adds the black box at the end
	 * of the table. Makes backup of the current KeyFiles.
	 * 
	 * @param keyFiles
	 */
	public void initKeyFiles(List<KeyFile> keyFiles) {
		// The caller's list is kept and mutated directly, so the placeholder row appended next
		// also appears in that list.
		myKeyFiles = keyFiles;

		// Add black box
		addButtonRow();

		// The backup is taken after the placeholder row is added, so that row counts as unchanged
		// in isChanged and isLineModified.
		backupKeyFiles();
		
		// notify model data changes
		this.fireTableDataChanged();
	}

	/**
	 * Adds List of KeyFile objects to the model. WITHOUT backup action.
	 * 
	 * @param fromFile
	 */
	public void overwriteKeyFiles(List<KeyFile> fromFile) {
		// models remove existing keys, if this becomes empty
		// and adds keys from file
		myKeyFiles = fromFile;
		
		// Add black box
		addButtonRow();
		
		// notify model data changes
		this.fireTableDataChanged();
	}
	
	/**
	 * Removes row from table and deletes the KeyFile from the List
	 * 
	 * @param selectedRow
	 */
	public void removeRow(int selectedRow) {
		// When the last remaining row is removed, a placeholder row is put back so the table never
		// stays empty.
		myKeyFiles.remove(selectedRow);
		// add back, if removed first row
		if (myKeyFiles.size() == 0) {
			addButtonRow();
		}

		// The delete event is fired after any re-add, so listeners see the insert before the
		// delete.
		this.fireTableRowsDeleted(selectedRow, selectedRow);

	}

	/**
	 * Checks if all rows are persist on the table.
	 * 
	 * @return true when all rows are enabled otherwise false
	 */
	public boolean allRowsEnabled() {
		for (Iterator iterator = myKeyFiles.iterator(); iterator.hasNext();) {
			KeyFile line = (KeyFile) iterator.next();
			if (!line.isEnabled()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Gets the number of rows in table model.
	 * 
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	@Override
	public int getRowCount() {

		if (myKeyFiles == null) {
			return 0;
		} else {
			return myKeyFiles.size();
		}

	}

	/**
	 * Returns number of filled rows with valid key description and key value
	 * 
	 * @return
	 */
	public int getEnabledRowCount() {
		if (myKeyFiles == null) {
			return 0;
		}
		int s = 0;
		KeyFile file;
		for (int i = 0; i < myKeyFiles.size(); i++) {
			file = myKeyFiles.get(i);
			// A row counts only when something is filled in and both description and value pass
			// validation; the placeholder row, with an empty value, never counts.
			s +=  (isFilled(file) && isValueValid(VALUE_INDEX_KEY_DESCRIPTION, file) && isValueValid(VALUE_INDEX_KEY_VALUE, file) ? 1 : 0);
		}
		return s;
	}
	
	/**
	 * Gets the number of columns in table model.
	 * 
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	@Override
	public int getColumnCount() {
		if (myColumnNames == null) {
			return 0;
		} else {
			return myColumnNames.length;
		}
	}

	/**
	 * Gets the name of column by column index.
	 * 
	 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
	 */
	@Override
	public String getColumnName(int column) {
		return myColumnNames[column];
	}

	/**
	 * Sets cells editable for Key Description, Key Value and the button
	 * column of enabled rows. The modification icon column is not editable.
	 * 
	 * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// The row lookup happens before the column switch, so an out-of-range row throws even for
		// column 0.
		boolean isEnabled = this.isEnabled(rowIndex);
		boolean isEditable = false;
		switch (columnIndex) {
		case VALUE_INDEX_MODIFIED:
			isEditable = false;
			break;
		case VALUE_INDEX_KEY_DESCRIPTION:
			isEditable = true; // Key description
			break;
		case VALUE_INDEX_KEY_VALUE:
			isEditable = true; // Key value
			break;
		case VALUE_INDEX_DELETE_KEY_FILE:
			isEditable = true; // button
			break;
		default:
			break;
		}
		return isEnabled && isEditable;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.AbstractTableModel#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		KeyFile line = myKeyFiles.get(rowIndex);
		Object value;
		switch (columnIndex) {
		case VALUE_INDEX_MODIFIED:
			value = isModified(line);
			break;
		case VALUE_INDEX_KEY_DESCRIPTION:
			value = line.getKeyDescription();
			break;
		case VALUE_INDEX_KEY_VALUE:
			value = line.getKeyValue();
			break;
		case VALUE_INDEX_DELETE_KEY_FILE:
			// button column
			value = Boolean.FALSE;
			break;
		default:
			value = "";
		}
		return value;
	}

	/**
	 * Gets the class of the values in the given column
	 * 
	 * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		Class<?> value;
		switch (columnIndex) {
		case VALUE_INDEX_MODIFIED:
			value = PTextIconValue.class;
			break;
		case VALUE_INDEX_KEY_DESCRIPTION:
			value = String.class;
			break;
		case VALUE_INDEX_KEY_VALUE:
			value = String.class;
			break;
		case VALUE_INDEX_DELETE_KEY_FILE:
			value = Boolean.class;
			break;
		default:
			value = String.class;
		}
		return value;
	}

	/**
	 * Returns the enabled state of the given row
	 * 
	 * @return <code>true</code> if the row is enabled
	 *         <code>false</code> otherwise
	 */
	public boolean isEnabled(int rowIndex) {
		KeyFile keyFile = myKeyFiles.get(rowIndex);
		return keyFile.isEnabled();
	}

	/**
	 * Returns the icon value showing the modified model information
	 * 
	 * @return the edit icon if the key has been modified but not stored,
	 *         otherwise the placeholder icon
	 */
	private PTextIconValue isModified(KeyFile line) {

		PTextIconValue iconVal = new PTextIconValue("");
		Icon icon;
		if (line.isModified()) {
			icon = CommonIcons.getEditIcon();

		} else {
			icon = CommonIcons.getPlaceHolderIcon();
		}

		iconVal.setIcon(icon);
		return iconVal;
	}

	/**
	 * Data model value is replaced when value is changed.
	 * 
	 * @see javax.swing.table.AbstractTableModel#setValueAt(java.lang.Object,
	 *      int, int)
	 */
	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		KeyFile line = myKeyFiles.get(rowIndex);
		switch (columnIndex) {
		case VALUE_INDEX_KEY_DESCRIPTION:
			// key name
			line.setKeyDescription((String) value);
			// The modified flag is recomputed against the backup, so editing a cell back to its
			// stored text clears the flag.
			line.setModified(isLineModified(rowIndex));

			fireTableCellUpdated(rowIndex, columnIndex);
			// Column 0 is refreshed as well because its icon follows the modified flag.
			fireTableCellUpdated(rowIndex, VALUE_INDEX_MODIFIED);
			// The description cell of the last row is also refreshed after every edit.
			fireTableCellUpdated(myKeyFiles.size() - 1, VALUE_INDEX_KEY_DESCRIPTION);
			break;
		case VALUE_INDEX_KEY_VALUE:
			// key data
			line.setKeyValue((String) value);
			line.setModified(isLineModified(rowIndex));

			fireTableCellUpdated(rowIndex, columnIndex);
			fireTableCellUpdated(rowIndex, VALUE_INDEX_MODIFIED);
			fireTableCellUpdated(myKeyFiles.size() - 1, VALUE_INDEX_KEY_DESCRIPTION);
			break;
		default:
			// Nop operation: no editing in this column
			break;
		}
	}

	/**
	 * Check if the line inside a row is different to the corresponding line
	 * inside backup object
	 * 
	 * @param rowIndex
	 * @return <code>true</code> if lines are modified or the row has no backup,
	 *         <code>false</code> otherwise
	 */
	private Boolean isLineModified(int rowIndex) {
		// Rows beyond the backup, such as newly inserted ones, always count as modified.
		if (rowIndex >= myBackupKeyFiles.size()) {
			return true;
		} else {
			return !myKeyFiles.get(rowIndex).equals(
					myBackupKeyFiles.get(rowIndex));
		}
	}

	/**
	 * Returns boolean value of validation of key file lines
	 * 
	 * @return <code>true</code> if all enabled key rows are valid
	 *         <code>false</code> otherwise
	 */
	public boolean allRowsValid() {
		boolean valid = true;
		for (Iterator iterator = myKeyFiles.iterator(); iterator.hasNext();) {
			KeyFile keyFile = (KeyFile) iterator.next();
			// Disabled rows are skipped, so the disabled placeholder row never makes the table
			// invalid.
			if( keyFile.isEnabled() && (!isValueValid(VALUE_INDEX_KEY_DESCRIPTION, keyFile) || !isValueValid(VALUE_INDEX_KEY_VALUE, keyFile)) ) {
				valid = false;
			}
		}
		return valid;
	}


	/*
	 * 
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.nokia.widgets.table.PValidatableTableModel#isMandatory(int, int) {@inheritDoc}
	 */
	@Override
	public boolean isMandatory(int rowIndex, int columnIndex) {
		// Only the key value column is reported as mandatory; the description may stay empty.
		return columnIndex == VALUE_INDEX_KEY_VALUE ? true : false;
	}

	/*
	 * 
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.nokia.widgets.table.PValidatableTableModel#isValid(int, int) {@inheritDoc}
	 */
	@Override
	public boolean isValid(int rowIndex, int columnIndex) {
		// Disabled rows always report valid, whatever their content.
		return !this.isEnabled( rowIndex ) || isValueValid(columnIndex, myKeyFiles.get(rowIndex));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.nokia.widgets.table.PValidatableTableModel#isMissing(int, int) {@inheritDoc}
	 */
	@Override
	public boolean isMissing(int rowIndex, int columnIndex) {
		return isValueMissing(columnIndex, myKeyFiles.get(rowIndex));
	}

	/**
	 * Stores new KeyFiles array in the backup list. After this is called the
	 * tableview is considered unchanged.
	 */
	public void backupKeyFiles() {
		myBackupKeyFiles.clear();
		for (Iterator iterator = myKeyFiles.iterator(); iterator.hasNext();) {
			KeyFile keyFile = (KeyFile) iterator.next();
			// Backups are made with createNew so that later edits to the live rows do not alter
			// the backup.
			KeyFile other = (KeyFile) keyFile.createNew();
			myBackupKeyFiles.add(other);
		}
	}

	/**
	 * Compares if there are changed values in table view in respect to the last
	 * backup call.
	 * 
	 * @return <code>true</code> if there are changed values, otherwise
	 *         <code>false</code>.
	 */
	public boolean isChanged() {
		// A size difference alone counts as a change, even when the shared rows are equal.
		if (myKeyFiles.size() != myBackupKeyFiles.size()) {
			return true;
		}
		for (int i = 0; i < myKeyFiles.size(); i++) {
			if (!myKeyFiles.get(i).equals(myBackupKeyFiles.get(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Get function for all included KeyFile objects.
	 * 
	 * @return List of KeyFile objects added to Table Model
	 */
	public List<KeyFile> getKeyFiles() {
		// The live list is returned; changes made by the caller change the model without firing
		// events.
		return myKeyFiles;
	}

	/**
	 * Sets false to all key modified information.
	 */
	public void clearLinesModified() {
		KeyFile line;
		for (Iterator iterator = myKeyFiles.iterator(); iterator.hasNext();) {
			line = (KeyFile) iterator.next();
			line.setModified(false);
		}
		this.fireTableDataChanged();
	}

	/** getter for ResourceBundle */
	public ResourceBundle getRB() {

		return myRB;
	}

	/** setter for ResourceBundle */
	public void setRB(ResourceBundle bundle) {

		myRB = bundle;
	}

	/**
	 * Shall return true if the editing row contains any editor information
	 * 
	 * @param file to be checked
	 * @return is editor filled (true) or not (false)
	 */
	public boolean isFilled(KeyFile file) {
		// A row counts as empty only when both fields are null or whitespace; one filled field is
		// enough.
		if( (file.getKeyDescription() == null || file.getKeyDescription().trim().isEmpty() ) &&
				(file.getKeyValue() == null || file.getKeyValue().trim().isEmpty() ) ) {
			return false;
		}
		return true;
	}

	/**
	 * Validation controller for the model. Handles only validation of the
	 * supported columns.
	 * 
	 * @param valueId
	 *            describing data/column of the table model.
	 * @param file
	 *            information which value belongs to.
	 * @return true if validation is not supported of valid. Otherwise false.
	 */
	private boolean isValueValid(int valueId, KeyFile file) {
		switch (valueId) {
		case VALUE_INDEX_KEY_DESCRIPTION:
			return isKeyDescriptionValid(file);
		case VALUE_INDEX_KEY_VALUE:
			return isKeyValueValid(file);
		default:
			// swallow: Other values does not need validation OK
			return true;
		}
	}

	private boolean isKeyDescriptionValid(KeyFile file) {
		// An empty description is allowed; a non-empty one must start with "#" and be no longer
		// than 100 characters. A null description throws here.
		if (file.getKeyDescription().isEmpty()) {
			return true;
		}

		if (!KeyFileValidationRules.checkInputStartsWithPrefix(
				file.getKeyDescription(), KEY_DESCRIPTION_PREFIX_STRING)) {
			return false;
		}

		if (file.getKeyDescription().length() > KEY_DESCRIPTION_FIELD_MAX_INPUT) {
			return false;
		}
		
		return true;
	}

	private boolean isKeyValueValid(KeyFile file) {
		// Unlike the description, an empty value is invalid because it cannot start with "ssh".
		if (!KeyFileValidationRules.checkInputStartsWithPrefix(
				file.getKeyValue(), KEY_VALUE_STRING)) {
			return false;
		}

		if (file.getKeyValue().length() > KEY_VALUE_FIELD_MAX_INPUT) {
			return false;
		}
		
		return true;
	}

	/**
	 * Checks whether the value is missing
	 * 
	 * @param valueId
	 * @param file
	 * @return
	 */
	public boolean isValueMissing(int valueId, KeyFile file) {
		boolean returnValue = false;
		
		switch (valueId) {
		case VALUE_INDEX_KEY_DESCRIPTION:
			// Whitespace-only text counts as missing; a null field throws.
			returnValue = file.getKeyDescription().trim().length() == 0;
			break;
			
		case VALUE_INDEX_KEY_VALUE:
			returnValue = file.getKeyValue().trim().length() == 0;
			break;
			
		default:
			returnValue = false;
			break;
		}
		
		return returnValue;
	}
}
