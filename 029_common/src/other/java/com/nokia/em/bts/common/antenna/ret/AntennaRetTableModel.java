package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.bts.common.commissioning.scf.raml.RamlNode;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfParam;
import com.nokia.em.bts.common.component.module.ModuleUtil;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaData;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.util.Constants;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.gui.common.edittable.ChoiceCell;
import com.nokia.em.poseidon.gui.common.edittable.EditableTable;
import com.nokia.widgets.table.CellPolicy;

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

/** 
 * Table model for editing RET settings.
 * Besides the table content it keeps metadata about each table row
 * (RetRow objects) used for validation and data transfer.
 */
public class AntennaRetTableModel extends DefaultTableModel implements EditableTable, CellPolicy {
    
    // Column indices of the editable table.
    /** Column holding the row id. */
    public static final int COLUMN_ID = 0;
    /** Column with the configuration file choice. */
    public static final int COLUMN_FILE = 1;
    /** Column of the value parameter. */
    public static final int COLUMN_VALUE = 2;
    /** COLUMN_LOWER is the lower end of the tilt range. */
    public static final int COLUMN_LOWER = 3;
    /** COLUMN_UPPER is the upper end of the tilt range. */
    public static final int COLUMN_UPPER = 4;
    /** COLUMN_TILT is the set tilt value. It must be within the tilt range. */
    public static final int COLUMN_TILT = 5;
    /** COLUMN_ENABLED is the enabled flag for the row. */
    public static final int COLUMN_ENABLED = 6;
    /** COLUMN_DEVICE is the type of RET device. */
    public static final int COLUMN_DEVICE = 7;
    /** Label column filled from the module id of the RET. */
    public static final int COLUMN_MIN_LABEL = 8;
    /** Label column filled from the key of the RET. */
    public static final int COLUMN_MAX_LABEL = 9;
    
    /** Mask bit selecting the not-set label in label matching. */
    public static final int CELL_VALUE = COLUMN_VALUE;
    /** Mask bit selecting the no-file label in label matching. */
    public static final int CELL_UPPER = COLUMN_UPPER;

    /** Flag for reset of the Value parameter. */
    public static final int FLAG_RESET_VALUE = 1;
    /** Flag for reset of the tilt range lower end. */
    public static final int FLAG_RESET_LOWER = 2;
    /** Flag for reset of the tilt range upper end. */
    public static final int FLAG_RESET_UPPER = 4;
    /** Flag for reset of the tilt value. */
    public static final int FLAG_RESET_TILT = 8;
    
    public static final String BLANK = " ";

    /** Marker value of an unset decimal parameter. */ 
    public static final BigDecimal UNSET_VALUE = new BigDecimal(Constants.UNDEFINED_VALUE.floatValue()).setScale(1);
    /** Minimum tilt value in degrees. */ 
    public static final double MIN_TILT = -90;
    /** Maximum tilt value in degrees. */
    public static final double MAX_TILT = 90;
    /** Minimum tilt value as BigDecimal. */
    public static final BigDecimal MIN_TILT_VALUE = new BigDecimal(MIN_TILT);
    /** Maximum tilt value as BigDecimal. */
    public static final BigDecimal MAX_TILT_VALUE = new BigDecimal(MAX_TILT);

    public static final int NO_ROW = -1;
    public static final int MAX_ROW = 2147483647;
    // Row entries by RET key.
    private final Map<Integer, RetRow> rowsByKey = new TreeMap<Integer, RetRow> ();
    private String NOT_SET_LABEL = "";
    // Display names of the file choices
    private Map<File, String> fileNames = new HashMap<File, String> (0);
    // Indices of the table rows with changes, found by the last validation
    private List<Integer> rowsWithErrors = new ArrayList<Integer> (4);
    // List of available options in the file choice cells
    private List<Object> choices = new ArrayList<Object> (6);
    // Icon offered as a choice in the file cells
    private ImageIcon defaultIcon;
    private static final Translator translator = TranslatorFactory.getInstance().getTranslator(AntennaRetTableModel.class);
    private static final String NO_FILE_LABEL = translator.translate(decode(""));
    // Whether the enabled column can be edited
    private boolean controlEnabled = true;

    public AntennaRetTableModel () {
        super ();
        initColumns ();
    }

    @Override
    public Class<?> getColumnClass(final int column) {
        return getColumnType(column);
    }
    
    // ------------------------------------------------------------------------
    // CellPolicy
    // ------------------------------------------------------------------------

    /**
     * Check whether a cell can be edited.
     * 
     * @param   row     row index, zero based
     * @param   column  column index, zero based
     * @return  True if editing should be allowed. False by default.
     */
    @Override
    public final boolean isCellEditable (final int row, final int column) {
        final RetRow retEntry = getRowEntry(row);
        if (retEntry == null || !retEntry.isControllable() || !retEntry.getAntenna().isConfigurable()) {
            return false;
        }
        final Object choice = retEntry.getSelectedChoice();
        if (column == COLUMN_VALUE) {
            // Require valid and set file
            return !isCellEmpty(row, COLUMN_FILE) && !choice.equals(NOT_SET_LABEL);
        }
        if (column == COLUMN_LOWER || column == COLUMN_UPPER) {
            // Require valid and set file
            final AntennaData retModel = retEntry.getAntenna();
            final String key = column == COLUMN_LOWER ? STRINGS[0]
                    : STRINGS[1];
            boolean usePreset = retModel.isPreset(key);
            boolean modifyable = retModel.isLocked(key);
            return !usePreset && !modifyable && !isCellEmpty(row, COLUMN_FILE)
                    && (choice.equals(NO_FILE_LABEL) || choice.equals(retEntry.getOriginalValue(COLUMN_FILE)))
                    && !choice.equals(NOT_SET_LABEL);
        }
        if (column == COLUMN_TILT) {
            /* Guard against usage in factory environment */
            if (isFactoryEditLocked()) {
                return false;
            }
            if (retEntry.isImported()) {
                if (choice.equals(NOT_SET_LABEL)) {
                    return false;
                }
                return true;
            }
            // Only allow tilt settings with no file or the original file
            if (choice.equals(NO_FILE_LABEL) || choice.equals(retEntry.getOriginalValue(COLUMN_FILE))) {
                if (choice.equals(NOT_SET_LABEL)) {
                    return false;
                }
                return !isCellEmpty(row, COLUMN_UPPER) && !isCellEmpty(row, COLUMN_LOWER)
                        && isCellValid(row, COLUMN_LOWER) && isCellValid(row, COLUMN_UPPER) 
                        || isCellReadOnly(row, COLUMN_UPPER) && isCellEmpty(row, COLUMN_UPPER)
                        && isCellReadOnly(row, COLUMN_LOWER) && isCellEmpty(row, COLUMN_LOWER);
            }
        }
        if (column == COLUMN_ENABLED) {
            if (!controlEnabled) {
                return false;
            }
            return retEntry.getSelectedChoice().equals(retEntry.getOriginalValue(COLUMN_FILE))
                    || matchesLabel(row, CELL_VALUE | CELL_UPPER);
        }
        if (column == COLUMN_FILE) {
            return true;
        }
        return false;
    }
    
    public boolean isFactoryEditLocked() {
        return (FactoryConfig.isFactoryMode() || FactoryConfig.isFactoryTestMode()) && !isBtsSiteType();
    }
    
    public boolean isBtsSiteType() {
        AbstractSiteModel siteModel = lookupSiteModel();
        if (null != siteModel && null != siteModel.getSiteType()) {
            return STRINGS[18].equalsIgnoreCase(siteModel.getSiteType());
        } else {
            return false;
        }
    }
    
    private AbstractSiteModel lookupSiteModel() {
        BTSHwModelService modelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        AbstractSiteModel siteModel = modelService.getSiteModel(AbstractSiteModel.class);
        return siteModel;
    }

    /**
     * Check whether a cell has no content. A file cell of a row whose
     * selected choice is blank counts as empty.
     */
    public boolean isCellEmpty(final int row, final int column) {
        if (column == COLUMN_FILE && getRowEntry(row).getSelectedChoice().equals(BLANK)) {
            return true;
        }
        return getValueAt(row, column) == null || getValueAt(row, column).toString().length() == 0;
    }
    
    @Override
    public Object getValueAt(int row, int column) {
        if (!getRowEntry(row).getAntenna().isConfigurable()) {
            if (column == COLUMN_FILE || column == COLUMN_VALUE || column == COLUMN_LOWER
                    || column == COLUMN_UPPER || column == COLUMN_TILT
                    || column == COLUMN_MAX_LABEL || column == COLUMN_DEVICE) {
                return "";
            }
            if (column == COLUMN_ENABLED)
                return false;
        }
        return super.getValueAt(row, column);
    }

    /**
     * Set the table value. Values of decimal cells are converted to
     * BigDecimal with one decimal place.
     */
    @Override
    public void setValueAt(final Object value, final int row, final int column) {
        // Unset cell
        if (value == null) {
            super.setValueAt(null, row, column);
            return;
        }
        // Decimal editing -> round input values to decimal value
        if (column == COLUMN_VALUE || column == COLUMN_LOWER 
                || column == COLUMN_UPPER || column == COLUMN_TILT) {
            try {
                final BigDecimal fieldValue = new BigDecimal(value.toString()).setScale(1);
                super.setValueAt(fieldValue, row, column);
            } catch (Exception e) {
                // Incompatible value entered -> empty cell
                super.setValueAt(null, row, column);
            }
        } else {
            // File editing or other copy action -> update value
            super.setValueAt(value, row, column);
        }
    }
    
    public boolean containsValue(final int row, Object value) {
        return getRowEntry(row).getChoiceValue().contains(value);
    }

    /**
     * Add a choice to the file cells. Files get a display name; duplicate
     * names get a distinguishing display name.
     * 
     * @param row   index of the row to change; no check
     * @param value choice object, should be a <em>File</em>
     */
    public void addFile(final int row, final Object value) {
        final RetRow retEntry = getRowEntry(row);
        if (value instanceof File) {
            final File fileObject = (File) value;
            final String base = fileObject.getName(); // original name
            List<File> namedFiles = findFilesNamed(retEntry, base);
            if (namedFiles.size() == 1) {
                final File oldFile = namedFiles.get(0);
                fileNames.put(oldFile, base + STRINGS[3]);
                fileNames.put(fileObject, base + STRINGS[2]);
                choices.add(choices.size() - 2, value); // insert before the two label choices
                return;
            }
            else if (namedFiles.size() > 1) {
                // create display name
                fileNames.put(fileObject, base + " " + (namedFiles.size() + 1));
            }
            else {
                fileNames.put(fileObject, base);
            }
        }
        choices.add(choices.size() - 2, value); // insert before the two label choices
    }

    /**
     * Get the currently displayed name of a file.
     */
    public String getDisplayName(final File file) {
        return fileNames.get(file);
    }

    /**
     * Restore the original cell values of a row and select the given choice.
     * 
     * @param rowIndex
     *            table row index
     * @param defaultChoice
     *            the choice to select (not validated here)
     */
    public void applyRowValue(final int rowIndex, final Object defaultChoice) {
        final RetRow retEntry = getRowEntry(rowIndex);

        // Apply all defaults
        setValueAt(retEntry.getOriginalValue(2), rowIndex, 2);
        setValueAt(retEntry.getOriginalValue(3), rowIndex, 3);
        setValueAt(retEntry.getOriginalValue(4), rowIndex, 4);
        setValueAt(retEntry.getOriginalValue(5), rowIndex, 5);
        if (!NOT_SET_LABEL.equals(defaultChoice)
                || retEntry.getChoiceValue().getValue() instanceof File
                && !retEntry.getOriginalValue(1).equals(retEntry.getChoiceValue().getValue())) {
            setValueAt(retEntry.getOriginalValue(6), rowIndex, 6);
        }
        retEntry.getChoiceValue().setValue(defaultChoice);
    }

    public boolean isNotSetRow(final int row) {
        return NOT_SET_LABEL.equals(getRowEntry(row).getChoiceValue().getValue());
    }

    public Object getRowValue(int row) {
        return getRowEntry(row).getChoiceValue().getValue();
    }

    /**
     * Check whether a cell content changed compared to initial load.
     * 
     * @param rowIndex
     *            table row index
     * @param columnIndex
     *            table column index
     * @return whether the object value is changed
     */
    public boolean isCellChanged(final int rowIndex, final int columnIndex) {
        final RetRow retEntry = getRowEntry(rowIndex);
        if (!retEntry.isControllable() || !retEntry.getAntenna().isConfigurable()) {
            return false;
        }
        Object currValue = null;
        if (columnIndex == 1) {
            if (matchesLabel(rowIndex, CELL_VALUE | CELL_UPPER)) {
                return false;
            }
            currValue = retEntry.getSelectedChoice();
        } else {
            currValue = getValueAt(rowIndex, columnIndex);
        }
        // Process checkbox
        if (columnIndex == 6) {
            return Boolean.TRUE.equals(currValue);
        }
        // Process other cell types
        final Object origValue = retEntry.getOriginalValue(columnIndex);
        if (currValue == null || (currValue.toString().length() == 0
                && origValue == null)) {
            return false;
        }
        return !currValue.equals(origValue);
    }

    /**
     * Check whether a cell holds a valid value.
     * <ul>
     * <li> Rows with the not-set choice are valid.
     * <li> Empty cells are valid unless the row requires input.
     * <li> Decimal values must match the range constraints.
     * </ul>
     * 
     * @param row       table row index
     * @param column    table column index, 0-based counting
     * @return          validation result
     */
    public boolean isCellValid(final int row, final int column) {
        // -- Accept not-set rows and non-editable range cells ---------------------------------
        if (isNotSetRow(row) || (!matchesLabel(row, CELL_VALUE | CELL_UPPER) 
                && !isCellEditable(row, column) && (column == COLUMN_LOWER 
                || column == COLUMN_UPPER || column == COLUMN_TILT))) {
            return true;
        }
        final Object left = getValueAt(row, column);

        // -- Handle empty cells ----------------------------------------------------------------
        if (left == null || left.toString().length() == 0) {
            if (getRowEntry(row).isImported() && (column != COLUMN_LOWER && column != COLUMN_UPPER
                    || isCellEmpty(row, COLUMN_UPPER) && isCellEmpty(row, COLUMN_LOWER))) {
                return true;
            }
            
            RetRow retEntry = getRowEntry(row);
            if (retEntry == null || !retEntry.isControllable() || !retEntry.getAntenna().isConfigurable()) {
                return true;
            }
            
            // Empty tilt is accepted while factory edit lock is active
            if (column == COLUMN_TILT && isFactoryEditLocked()) {
                return true;
            }
            
            return false;
        }
        // -- Handle decimal value editing columns ----------------------------------------------
        if (column == COLUMN_VALUE) {
            return isInRange(getDecimalValue(row, column));

        } else if (column == COLUMN_LOWER) {
            return isInRange(getDecimalValue(row, column)) 
                    && (isCellEmpty(row, COLUMN_UPPER)
                    || !isInRange(getDecimalValue(row, COLUMN_UPPER)) 
                    || getDecimalValue(row, COLUMN_UPPER).compareTo(getDecimalValue(row, column)) >= 0);

        } else if (column == COLUMN_UPPER) {
            return isInRange(getDecimalValue(row, column)) 
                    && (isCellEmpty(row, COLUMN_LOWER)
                    || !isInRange(getDecimalValue(row, COLUMN_LOWER))
                    || getDecimalValue(row, column).compareTo(getDecimalValue(row, COLUMN_LOWER)) >= 0);

        } else if (column == COLUMN_TILT) {
            if (getRowEntry(row).isImported() && (isCellEmpty(row, COLUMN_LOWER) 
                    && isCellEmpty(row, COLUMN_UPPER))) {
                return true;
            }
            
            if (isFactoryEditLocked()) {
                return true;
            }
            
            // Preset range parameters: only check the absolute limits
            RetRow entry = getRowEntry(row);
            AntennaData retData = entry.getAntenna();
            if (retData.isPreset(STRINGS[36])
                    || retData.isPreset(STRINGS[35])) {
                return isInRange(getDecimalValue(row, column));
            }
            
            return isCellValid(row, COLUMN_LOWER)
                    && (getDecimalValue(row, column).compareTo(getDecimalValue(row, COLUMN_LOWER)) >= 0)
                    && isCellValid(row, COLUMN_UPPER)
                    && (getDecimalValue(row, column).compareTo(getDecimalValue(row, COLUMN_UPPER)) <= 0)
                    && isInRange(getDecimalValue(row, column));
        }
        // All other types should be OK
        return true;
    }

    /**
     * Get a cell value cast to decimal data.
     * 
     * @param   row row index
     * @param   column column index
     * @return  value as big decimal, null if some other column than value,
     *          lower, upper or tilt is used
     */
    public BigDecimal getDecimalValue(final int row, final int column) {
        if (column != COLUMN_VALUE && column != COLUMN_LOWER 
                && column != COLUMN_UPPER && column != COLUMN_TILT) {
            return null;
        }
        return (BigDecimal) getValueAt(row, column);
    }

    // ------------------------------------------------------------------------
    // Internal utilities
    // ------------------------------------------------------------------------

    /**
     * Check whether the file cell shows one of the selected labels.
     * @param   row     row index of the table
     * @param   match   mask: CELL_VALUE selects the not-set label,
     *                  CELL_UPPER the no-file label
     * @return  true if any selected label matches
     */
    protected final boolean matchesLabel (final int row, final int match) {
        final String value = getValueAt(row, COLUMN_FILE).toString();
        return (match & CELL_VALUE) != 0 && (value.equals(NOT_SET_LABEL))
                || (match & CELL_UPPER) != 0 && (value.equals(NO_FILE_LABEL));
    }

    /** 
     * Replace the selected decimal cells of a row with their defaults.
     * @param   row index of the row that the operation applies
     * @param   replace mask of FLAG_RESET_* values
     */
    protected final void loadDefaults (final int row, final int replace) {
        final RetRow retEntry = getRowEntry(row);
        BigDecimal tiltValue = null;
        if ((replace & FLAG_RESET_VALUE) != 0) {
            tiltValue = retEntry.getDecimalParameter(STRINGS[8]);
            if (UNSET_VALUE.equals(tiltValue)) {
                tiltValue = new BigDecimal(STRINGS[11]).setScale(1);
            }
            setValueAt(tiltValue, row, COLUMN_VALUE);
            retEntry.setOriginalValue(tiltValue, COLUMN_VALUE); 
        }
        if ((replace & FLAG_RESET_LOWER) != 0) {
            tiltValue = retEntry.getDecimalParameter(STRINGS[9]);
            if (UNSET_VALUE.equals(tiltValue)) {
                tiltValue = null;
            }
            // Empty cells are accepted
            setValueAt(tiltValue, row, COLUMN_LOWER);
            retEntry.setOriginalValue(tiltValue, COLUMN_LOWER); 
        }
        if ((replace & FLAG_RESET_UPPER) != 0) {
            tiltValue = retEntry.getDecimalParameter(STRINGS[10]);
            if (UNSET_VALUE.equals(tiltValue)) {
                tiltValue = null;
            }
            // Empty cells are accepted
            setValueAt(tiltValue, row, COLUMN_UPPER);
            retEntry.setOriginalValue(tiltValue, COLUMN_UPPER);
        }
        if ((replace & FLAG_RESET_TILT) != 0) {
            tiltValue = retEntry.getDecimalParameter(STRINGS[7]);
            setValueAt(tiltValue, row, COLUMN_TILT);
            retEntry.setOriginalValue(tiltValue, COLUMN_TILT);
        }
    }

    /** 
     * Reset the enabled flag for the cell in the current row.
     */
    protected final void resetRowFlag (final int row) {
        RetRow retEntry = getRowEntry(row);
        setValueAt(false, row, COLUMN_ENABLED);
        retEntry.setOriginalValue(false, COLUMN_ENABLED);
    }

    // ------------------------------------------------------------------------
    // Row model access methods
    // ------------------------------------------------------------------------

    /**
     * Find the entry shown in the given table row.
     * 
     * @param   rowIndex    table row index
     * @return  the matching entry or null if no match is found
     */
    public final RetRow getRowEntry(final int rowIndex) {
        for (RetRow e : rowsByKey.values()) {
            if (e.getRowIndex() == rowIndex) {
                return e;
            }
        }
        return null;
    }

    /**
     * Get the table row index of a RET.
     *
     * @param key
     *            RET key
     * @return the row index of the RET, or NO_ROW if the key is unknown
     */
    public final int getRowPosition(final int key) {
        final RetRow retEntry = rowsByKey.get(key);
        if (retEntry != null) {
            return retEntry.getRowIndex();
        }
        return NO_ROW;
    }

    protected final RetRow getEntry(final int key) {
        return rowsByKey.get(key);
    }

    /**
     * Restore the original choice and cell values of all rows.
     */
    protected final void refreshRows() {
        Object retValue;                        
        for (int i = 0; i < getRowCount(); i++) {
            RetRow retRow = getRowEntry(i);
            if (retRow != null) {
                retRow.getChoiceValue().setValue(retRow.getOriginalValue(COLUMN_FILE));
                for (int j = COLUMN_VALUE; j <= COLUMN_ENABLED; j++) {
                    retValue = retRow.getOriginalValue(j);
                    setValueAt(retValue, i, j);
                }
            }
        }
    }
    
    protected void refreshRowFrom (final int rowIndex, int column) {
        final RetRow retEntry = getRowEntry(rowIndex);
        if (column == COLUMN_FILE) {
            retEntry.getChoiceValue().setValue(retEntry.getOriginalValue(COLUMN_FILE));
        }
        for (int j = Math.max(COLUMN_VALUE, column); j <= COLUMN_ENABLED; j++) {
            setValueAt(retEntry.getOriginalValue(j), rowIndex, j);
        }
    }
    
    /**
     * Update the label cells of one row.
     * 
     * @param key RET key that identifies a table row
     */
    public void updateRowDisplay (final int key) {
        final RetRow retRow = rowsByKey.get(key);
        if (retRow == null) {
            Logger.getLogger(AntennaRetTableModel.class).error(
                    STRINGS[21]
                            + key + STRINGS[20] + rowsByKey.keySet());
            return;
        }
        final AntennaData antennaType = retRow.getAntenna();
        this.setValueAt(ModuleUtil.getLabel(antennaType.getKey()),
                retRow.getRowIndex(), COLUMN_MAX_LABEL);
        this.setValueAt(ModuleUtil.getLabel(antennaType.getModuleId()),
                retRow.getRowIndex(), COLUMN_MIN_LABEL);
    }

    /**
     * Collect the table row indices of the entries for which
     * isRowBlocked() holds.
     */
    protected final List<Integer> getEditableRows() {
        final List<Integer> rows = new ArrayList<Integer> (0);
        for (RetRow retEntry : rowsByKey.values()) {
            int i = retEntry.getRowIndex();
            if (isRowBlocked(i)) {
                rows.add(i);
            }
        }
        return rows;
    }

    /**
     * Provide the available options for this row.
     * 
     * @param   row index of the row to review
     * @return  list of options or null if no row matches
     */
    protected final List<String> getRowOptions (final int row) {
        final RetRow retEntry = getRowEntry(row);
        return retEntry == null ? null 
                : ModuleUtil.getOptions(retEntry.getAntenna().getModuleId());
    }

    /**
     * Provide the alternative options for this row.
     * 
     * @param   row index of the row to review
     * @return  list of options or null if no row matches
     */
    protected final List<String> getRowAltOptions (final int row) {
        final RetRow retEntry = getRowEntry(row);
        return retEntry == null ? null 
                : ModuleUtil.getAlternativeOptions(retEntry.getAntenna().getModuleId());
    }

    /**
     * Check whether any cell of a controllable row changed.
     */
    protected final boolean hasRowChanges(final int row) {
        return getRowEntry(row).isControllable() && (isCellChanged(row, 1) || isCellChanged(row, 2)
                || isCellChanged(row, 3) || isCellChanged(row, 4) || isCellChanged(row, 5)
                || isCellChanged(row, 6));
    }

    /**
     * Check whether the given choice is the original file choice of the row
     * and the row entry confirms it.
     */
    protected final boolean isConfirmedChoice(final int row, final Object choice) {
        final RetRow retEntry = getRowEntry(row);
        return retEntry.getOriginalValue(1).equals(choice) && retEntry.isConfirmed();
    }

    /**
     * Check that no configurable row satisfies isRowBlocked().
     */
    protected final boolean hasNoBlockedRows() {
        for (int i = 0; i < getRowCount(); i++) {
            if (isRowBlocked(i) && getRowEntry(i).getAntenna().isConfigurable()) {
                return false;
            }
        }
        return true;
    }

    // ------------------------------------------------------------------------
    // Data validation
    // ------------------------------------------------------------------------

    /**
     * Validate the rows and collect the rows with changes.
     * 
     * @return false if a row is invalid or no row changed
     */
    protected boolean validateRows() {
        for (int j = 0; j < getRowCount(); j++) {
            final String currValue = getValueAt(j, COLUMN_FILE).toString();
            RetRow retEntry = getRowEntry(j);
            if (retEntry.isControllable()
                    && (!matchesLabel(j, CELL_VALUE) || Boolean.TRUE.equals(getValueAt(j, COLUMN_ENABLED)))) {
                if (currValue.equals(NO_FILE_LABEL) || retEntry.getSelectedChoice().equals(retEntry.getOriginalValue(COLUMN_FILE))) {
                    if (!isRowComplete(j)) {
                        return false;
                    }
                } else {
                    if (!isCellValid(j, CELL_VALUE)) {
                        return false;
                    }
                }
            }
        }
        // Collect list of changed rows
        rowsWithErrors.clear();
        for (int j = 0; j < getRowCount(); j++) {
            if (hasRowChanges(j)) {
                rowsWithErrors.add(j);
            }
        }
        return rowsWithErrors.size() > 0;
    }

    protected final List<Integer> getErrorRows () {
        return new ArrayList<Integer> (rowsWithErrors);
    }

    // ------------------------------------------------------------------------
    // Validation helpers
    // ------------------------------------------------------------------------

    /**
     * Refresh the module label cell of the given rows.
     */
    protected final void refreshRowLabels (final Collection<Integer> rows) {
        for (Integer key : rows) {
            setValueAt(ModuleUtil.getLabel(getRowEntry(key).getAntenna().getModuleId()), key, COLUMN_MIN_LABEL);
        }
    }

    protected final boolean isDefaultIcon (final Object choice) {
        return choice.equals (defaultIcon);
    }

    /**
     * Add a new RET row or update the existing row of the RET.
     * 
     * @param entry model data of the RET
     * @return true if a new key was created, otherwise the existing key was
     *         used
     */
    protected final boolean addEntry (final AntennaData entry) {
        if (entry == null) {
            Logger.getLogger(AntennaRetTableModel.class).error(
                    STRINGS[6]);
            return false;
        }
        final int key = entry.getKey();
        final boolean isNew = !rowsByKey.keySet().contains(key);
        if (isNew) {
            rowsByKey.put (key, new RetRow (entry));
            Logger.getLogger(AntennaRetTableModel.class).debug(
                    STRINGS[5] + key + STRINGS[4]);
        }
        updateRow (key, isNew);
        return isNew;
    }

    /**
     * Remove one entry and its table row; row indices of the following
     * rows are shifted.
     * 
     * @param key RET key that identifies a table row
     */
    protected void removeEntry (final int key) {
        final RetRow ret = rowsByKey.get (key);
        ret.dispose();
        final int rowId = ret.getRowIndex();
        // Update indices of following rows
        for (int i = rowId + 1, ret_rows = this.getRowCount(); i < ret_rows; i++) {
            RetRow e = getRowEntry(i);
            e.setRowIndex(e.getRowIndex() - 1);
        }
        this.removeRow(rowId);
        rowsByKey.remove(key);
    }

    /**
     * Remove all entries and table rows.
     */
    protected void removeAllEntries () {
        while (this.getRowCount() > 0) {
            this.removeRow(0);
        }
        rowsByKey.clear();
    }

    public boolean hasNoEntries () {
        return rowsByKey.isEmpty();
    }

    // ------------------------------------------------------------------------
    // Internal content builder
    // ------------------------------------------------------------------------

    private void initColumns () {
        addColumn(translator.translate(STRINGS[27]));
        addColumn(translator.translate(STRINGS[24]));
        addColumn(translator.translate(STRINGS[31]));
        addColumn(translator.translate(STRINGS[23]));
        addColumn(translator.translate(STRINGS[33]));
        addColumn(translator.translate(STRINGS[22]));
        addColumn(translator.translate(STRINGS[30]));
        addColumn(translator.translate(STRINGS[26]));
        addColumn(translator.translate(STRINGS[32]));
        addColumn(translator.translate(STRINGS[25]));

        defaultIcon = translator.getIcon(STRINGS[29]);
        defaultIcon.setDescription(translator.translate(STRINGS[28]));
        choices.add (defaultIcon);
        choices.add (NO_FILE_LABEL);
        NOT_SET_LABEL = translator.translate(STRINGS[34]);
        choices.add (NOT_SET_LABEL);
    }

    /**
     * Fill the table row of an entry.
     * @param addRow row will be added if true, otherwise content of rows
     *               are only refreshed
     */
    protected final void updateRow (final int key, 
            final boolean addRow) {
        ChoiceValue choiceValue = null;
        final RetRow dstEntry = rowsByKey.get (key);
        if (dstEntry == null) {
            Logger.getLogger(AntennaRetTableModel.class).error(
                    STRINGS[16]
                    + key + "");
            return;
        }
        
        Object defaultTilt;
        Object cell[];
        BigDecimal t1, t2, t3;
        final boolean isWritable = dstEntry.isControllable();
        if (isWritable) {
            if (dstEntry.getChoiceValue().getValue().toString().isEmpty()) {
                ChoiceValue oldChoice = new ChoiceValue (NO_FILE_LABEL, choices);
                dstEntry.setChoiceValue (oldChoice);
                choiceValue = oldChoice;
            } else {
                choiceValue = dstEntry.getChoiceValue();
            }
            t1 = dstEntry.getDecimalParameter(STRINGS[15]);
            t2 = dstEntry.getDecimalParameter(STRINGS[14]);
            t3 = dstEntry.getDecimalParameter(STRINGS[12]);
            if (UNSET_VALUE.equals(t1)) {
                t1 = null;
            }
            if (UNSET_VALUE.equals(t2)) {
                t2 = null;
            }
            if (UNSET_VALUE.equals(t3)) {
                t3 = new BigDecimal(STRINGS[17]).setScale(1);
            }
            defaultTilt = dstEntry.getDecimalParameter(STRINGS[13]);
            cell = new Object[] { 
                    dstEntry.getId(), choiceValue, t3, t1, t2, 
                    defaultTilt, false, 
                    dstEntry.getDeviceType(), null, null 
            };
        } else {
            cell = new Object[] { 
                    dstEntry.getId(), new ChoiceValue ("", 
                    new ArrayList<Object> (0)), null, null, null, null, 
                    false, dstEntry.getDeviceType(), null, null 
            };
        }
        insertOrUpdateRow(key, addRow, cell, dstEntry);
        if (isWritable) {
            cell[1] = choiceValue.getValue();
        }
        dstEntry.setOriginalValues (cell);
        updateRowDisplay(key);
    }

    private void insertOrUpdateRow(final int key, 
            final boolean addRow, 
            Object[] newRow, 
            final RetRow dstEntry) {
        int rowId;
        if (addRow) {
            int idx;
            if ((idx = findInsertIndex(dstEntry)) > NO_ROW) {
                // Update indices of following rows
                for (int i = getRowCount() - 1; i >= idx; i--) {
                    RetRow e = getRowEntry(i);
                    if (e != null) {
                        e.setRowIndex(e.getRowIndex() + 1);
                    }
                }
                dstEntry.setRowIndex (idx);
                insertRow(idx, newRow);
            } else {
                // append rows to the end of table
                dstEntry.setRowIndex (this.getRowCount());
                addRow(newRow);
            }
        } else {
            // refresh row content
            rowId = getRowPosition(key);
            for (int i = 0; i < newRow.length; i++) {
                this.setValueAt(newRow[i], rowId, i);
            }
            dstEntry.setRowIndex (rowId);
        }
        
    }

    /**
     * Find the table row before which a new entry is inserted: the first row
     * whose RET sorts after the new one, or sorts equal and has an id not
     * lower than the new one.
     * @param anEntry the new entry
     * @return row index, or NO_ROW to append the entry
     */
    private int findInsertIndex (final RetRow anEntry) {
        int rowId = NO_ROW;
        int ref;
        ref = anEntry.getId();
        
        int upper = this.getRowCount();
        for (int i = 0, cols = upper; i < cols; i++) {
            final RetRow entry = getRowEntry(i);
            final int order = anEntry.getAntenna().compareTo(entry.getAntenna());
            if (order > 0) {
                continue;
            }
            if (order < 0) {
                return i;
            }
            if (((Integer) getValueAt(i, COLUMN_ID)).intValue() >= ref) {
                return i;
            }
        }
        return rowId;
    }

    private List<File> findFilesNamed (final RetRow dstInfo, final String match) {
        final List<File> files = new ArrayList<File> (0);
        for (Object choice: dstInfo.getChoiceValue().getChoices()) {
            final Object value = choice;
            if (value instanceof File) {
                if (((File)value).getName().equals(match)) {
                    files.add((File)value);
                }
            }
        }
        return files;
    }

    private boolean isRowComplete (final int row) {
        return isCellValid(row, CELL_VALUE) && isCellValid(row, COLUMN_LOWER) 
                && isCellValid(row, CELL_UPPER) && isCellValid(row, COLUMN_TILT);
    }

    /**
     * Check the device type of the row against the blocked types.
     */
    private boolean isRowBlocked (final int row) {
        RetRow retEntry = getRowEntry(row);
        String type = retEntry.getDeviceType();
        return retEntry.isControllable() && type.equals(STRINGS[39])
            || type.equals(STRINGS[37])
            || type.equals(STRINGS[38]);
    }

    private boolean isInRange(final BigDecimal val) {
        if (isFactoryEditLocked()) { // allow all tilt values if factory edit lock-down 
            return true;
        }
        return val.compareTo(MIN_TILT_VALUE) >= 0 && val.compareTo(MAX_TILT_VALUE) <= 0;
    }

    // ------------------------------------------------------------------------
    // Appearance definition
    // ------------------------------------------------------------------------

    /**
     * Check whether a cell is locked. No cell is locked.
     * 
     * @param   row row index, zero based
     * @param   column column index, zero based
     * @return  always false
     */
    public final boolean isCellLocked (final int row, final int column) {
        return false;
    }

    /**
     * Check whether a cell is read-only.
     * 
     * @param   row row index, zero based
     * @param   column column index, zero based
     * @return  true if editing should be blocked
     */
    public final boolean isCellReadOnly (final int row, final int column) {
        final RetRow retEntry = getRowEntry(row);
        if (!retEntry.isControllable()) {
            return true;
        }
        if (column == COLUMN_LOWER || column == COLUMN_UPPER
                || column == COLUMN_TILT || column == COLUMN_ENABLED) {
            return !isCellEditable(row, column);
        }
        if (column == COLUMN_ID || column == COLUMN_MIN_LABEL) {
            return false;
        }
        if (!retEntry.getAntenna().isConfigurable()) {
            return true;
        }
        return false;
    }

    public final Class getCellClass (final int row, final int column) {
        return getColumnType(column);
    }

    private Class getColumnType(final int column) {
        Class type = null;
        switch (column) {
        case COLUMN_ID:
            type = Integer.class;
            break;
        case COLUMN_FILE:
            type = ChoiceCell.class;
            break;
        case COLUMN_VALUE:
        case COLUMN_LOWER:
        case COLUMN_UPPER:
        case COLUMN_TILT:
            type = BigDecimal.class;
            break;
        case COLUMN_ENABLED:
            type = Boolean.class;
            break;
        default:
            type = String.class;
        }
        return type;
    }

    /**
     * Get a text for a cell: the value of the max label column of
     * controllable rows, the path of a selected file, or the min label.
     * 
     * @param row       row index, zero based
     * @param column    column index, zero based
     * @return          text or null
     */
    public final String getCellText(int row, int column) {
        final Object value = getValueAt(row, column);
        if (value == null || value.toString().isEmpty()) {
            return null;
        }
        if (column == COLUMN_MAX_LABEL && getRowEntry(row).isControllable()) {
            return value.toString();
        }
        if (column == COLUMN_FILE) {
            final Object content = ((ChoiceValue)value).getValue();
            if (content instanceof File) {
                return ((File)content).getAbsolutePath();
            }
        }
        if (column == COLUMN_MIN_LABEL) {
            return (String) value;
        }
        return null;
    }
    
    @Override
    public final boolean isCellEnabled (final int row, final int column) {
        RetRow retEntry = getRowEntry(row);
        if (retEntry.isImported()) {
            return column == COLUMN_LOWER && !isCellEmpty(row, COLUMN_UPPER)
                    || column == COLUMN_UPPER && !isCellEmpty(row, COLUMN_LOWER);
        }
        
        if (column == COLUMN_TILT && isFactoryEditLocked()) {
            return false;
        }
        
        return column == COLUMN_FILE || column == COLUMN_VALUE 
                || column == COLUMN_LOWER || column == COLUMN_UPPER
                || column == COLUMN_TILT;
    }
    
    /**
     * Check a non-empty decimal cell for validity; other cells are valid.
     */
    @Override
    public final boolean isCellContentValid (final int row, final int column) {
        if (column != COLUMN_VALUE && column != COLUMN_LOWER 
                && column != COLUMN_UPPER && column != COLUMN_TILT) {
            return true;
        }
        final Object test = getValueAt(row, column);
        if ((test == null) || test.toString().length() == 0) {
            return true;
        }
        return isCellValid(row, column);
    }

    @Override
    public final boolean isCellValueEmpty (final int row, final int column) {
        return this.isCellEmpty (row, column);
    }

    public void setControlEnabled(boolean controlEnabled) {
        this.controlEnabled = controlEnabled;
    }

    public boolean isControlEnabled() {
        return controlEnabled;
    }

    public void sortEntries () {
        final List<AntennaData> rows = new ArrayList<AntennaData> ();
        for (RetRow e : rowsByKey.values()) {
            rows.add(e.getAntenna());
        }
        Collections.sort(rows);
        int rowIndex = 0;
        for (AntennaData rowEntry : rows) {
            final int key = rowEntry.getKey();
            rowsByKey.get(key).setRowIndex(rowIndex++);
            updateRow(key, false);
        }
    }

    public void linkRamlEntries() {
        List<ScfParam> ramlRef = loadRamlEntries();
        for (RetRow retRow : rowsByKey.values()) {
            AntennaData retData = retRow.getAntenna();
            applyRamlEntry(retData, findRamlEntry(retData, ramlRef));
        }
    }
    
    protected void applyRamlEntry( AntennaData retData, ScfParam ramlEntry) {
        if (ramlEntry != null) {
            retData.setRamlValues(ramlEntry.getRamlValues());
        }
    }
    
    protected ScfParam findRamlEntry(AntennaData retData, List<ScfParam> paramList) {
        for (ScfParam param : paramList) {
            if (isSameEntry(retData, param)) {
                return param;
            }
        }
        Logger.getLogger(AntennaRetTableModel.class).warn(
                STRINGS[19] + retData.getAddress() + "");
        return null;
    }
   
    protected List<ScfParam> loadRamlEntries() {
        List<ScfParam> list = new ArrayList<ScfParam>();
        SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
        List<RamlDocument> raml = (List<RamlDocument>) (List) scfReceiver.getSCFEntry().getRaml().getObjectsByClass(STRINGS[40]);
        for ( RamlDocument ramlDoc : raml ) {
            list.add(new ScfParam(ramlDoc,
                    RamlNode.stripSuffix(ramlDoc.getDistName(), ramlDoc.getObjectClass())));
        }
        return list;
    }

    protected boolean isSameEntry(AntennaData retData, ScfParam param) {
        if ((retData == null) || (param == null)) {
            return false;
        }
        String deviceAddr = retData.getAddress();
        if (deviceAddr == null) {
            return false;
        }
        boolean result = (deviceAddr.equals(param.getRamlObject().getDistName()));
        return result;
    }

    void removeTableListeners () {
        for (TableModelListener listener : this.getListeners(TableModelListener.class)) {
            this.removeTableModelListener (listener);
        }
    }

    /** Reverses the XOR masking of the stored string constants. */
    private static String decode(final String masked) {
        final char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
            case 0:
                mask = 74;
                break;
            case 1:
                mask = 32;
                break;
            case 2:
                mask = 78;
                break;
            case 3:
                mask = 74;
                break;
            default:
                mask = 10;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode("")
    };
}
