package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.bts.common.component.module.ModuleTiltProperties;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.util.SiteConf;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.PComboValue;
import com.nokia.em.poseidon.gui.common.edittable.PEditTableModel;
import com.jalsalor.widgets.table.PValidatableTableModel;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * {@code RetModel} is a table model for RET units.
 */
public class RetModel extends DefaultTableModel implements PEditTableModel, PValidatableTableModel {

    /** Table column index for tilt unit number. */
    public static final int I_COL_TILT = 0;
    /** Table column index for tilt configuration. */
    public static final int I_COL_CONFIG = 1;
    /** Table column index for mechanical tilt angle. */
    public static final int I_COL_MOUNT = 2;
    /** Table column index for minimum tilting angle. */
    public static final int I_COL_MINANG = 3;
    /** Table column index for maximum tilting angle. */
    public static final int I_COL_MAXANG = 4;
    /** Table column index for current tilting angle. */
    public static final int I_COL_ANGLE = 5;
    /** Table column index for calibration control state. */
    public static final int I_COL_CALIB = 6;
    /** Table column index for RET state. */
    public static final int I_COL_STATE = 7;
    /** Table column index for error messages. */
    public static final int I_COL_ERROR = 8;
    /** Table column index for devices served by RET module. */
    public static final int I_COL_DEVICE = 9;
    /** Bit flag for configuration not being used with any RET unit. */
    public static final int SEL_SKIP = 2;
    /** Bit flag for RET using current configuration instead of config file. */
    public static final int SEL_CURR = 4;
    /** Bit flag for mechanical tilt angle of a RET. */
    public static final int SEL_MOUNT = 1;
    /** Bit flag for minimum tilt angle of a RET. */
    public static final int SEL_MINANG = 2;
    /** Bit flag for maximum tilt angle of a RET. */
    public static final int SEL_MAXANG = 4;
    /** Bit flag for current tilt angle of a RET. */
    public static final int SEL_ANGLE = 8;
    /** String with single space. */
    public static final String S_EMPTY = " ";
    /** Special angle value indicating that the angle has not been set by
     *  uploaded configuration. The mechanical tilt angle then uses default
     *  0.0 value, other angles are left empty. */
    public static BigDecimal ANGLE_NOT_SET_BY_UPLOAD =
            new BigDecimal(SiteConf.TILT_ANGLE_UNDEFINED.floatValue()).setScale(1);
    /** Minimum value for tilting angle. */
    public static final double D_ANGLE_ABS_MIN = -255.0;
    /** Maximum value for tilting angle. */
    public static final double D_ANGLE_ABS_MAX = 254.9;
    /** Minimum value for tilting angle as BigDecimal. */
    public static BigDecimal ANGLE_ABS_MIN = new BigDecimal(D_ANGLE_ABS_MIN);
    /** Maximum value for tilting angle as BigDecimal. */
    public static BigDecimal ANGLE_ABS_MAX = new BigDecimal(D_ANGLE_ABS_MAX);
    /** Constant to indicate invalid array index. */
    public static final int I_NONE = -1;
    /** Constant to indicate that a RET unit has no parent radio unit. */
    public static final int I_NO_PARENT_RADIO = Integer.MAX_VALUE;

    /** Localized resource bundle. */
    private static final ResourceBundle theRB = I18n.getI18n().getBundle(RetModel.class);
    /** Localized text for current configuration use. */
    private static final String strConfigUseCurrent = theRB.getString("Ret.ConfigCurrent_Text");

    /** Hash table saves tilt objects with ID number as key. */
    private final TreeMap<Integer, RetDataItem> hashTilts = new TreeMap<Integer, RetDataItem>();
    /** Localized text for configuration not being used. */
    private String strConfigSkip = "";
    /** Configuration file names loaded. */
    private HashMap<File, String> hashFileNames = new HashMap<File, String>(0);
    /** Array of modified tilt unit row indexes. */
    private ArrayList<Integer> modifiedTiltRows = new ArrayList<Integer>(4);
    /** Items for configuration list. */
    private ArrayList<Object> comboItems = new ArrayList<Object>(6);
    /** Icon to open a browse configuration file dialog. */
    private ImageIcon myBrowseComboItem = null;

    /**
     * Constructor.
     */
    public RetModel() {
        super();
        initModel();
    }

    /**
     * {@see DefaultTableModel#getColumnClass}.
     */
    public Class<?> getColumnClass(int columnIndex) {
        Class theClass = null;

        switch (columnIndex) {
            case I_COL_TILT :
                theClass = Integer.class;
                break;
            case I_COL_CONFIG :
                theClass = PComboValue.class;
                break;
            case I_COL_MOUNT :
            case I_COL_MINANG :
            case I_COL_MAXANG :
            case I_COL_ANGLE: {
                theClass = BigDecimal.class;
                break;
            }
            case I_COL_CALIB :
                theClass = Boolean.class;
                break;
            default :
                theClass = String.class;
                break;
        }

        return theClass;
    }

    /**
     * {@see #DefaultTableModel.isCellEditable}.
     */
    public final boolean isCellEditable(int row, int column) {
        // By default nothing is editable
        boolean bSelected = false;

        RetDataItem currentTilt = getTiltByRow(row);
        Object currentConfig = currentTilt.getCurrentComboValue();
        // currentTilt is dereferenced on the line above before this null check, so a row with no
        // item fails earlier.
        if (currentTilt == null || !currentTilt.getExist()) {
            // Nothing editable on RETs that don't exist
        } else if (column == I_COL_MOUNT) {
            // Cell is editable if configuration is used
            bSelected = !isCellEmpty(row, I_COL_CONFIG)  &&
                        !currentTilt.getCurrentComboValue().equals(strConfigSkip);

        } else if (column == I_COL_MINANG || column == I_COL_MAXANG) {
            // Cell is editable if configuration is RET's current one
            bSelected = !isCellEmpty(row, I_COL_CONFIG)                      &&
                        (currentConfig.equals(strConfigUseCurrent) ||
                         currentConfig.equals(currentTilt.getHwValue(I_COL_CONFIG) ));

        } else if (column == I_COL_ANGLE) {
            // Cell is editable if configuration is current one that has uncalibrated value
            bSelected = currentTilt.hasNotCalibratedError()   &&
                        isCellEmpty(row, I_COL_MINANG)        &&
                        isCellEmpty(row, I_COL_MAXANG)         &&
                        (currentConfig.equals(strConfigUseCurrent) ||
                         currentConfig.equals(currentTilt.getHwValue(I_COL_CONFIG)));

            // Otherwise editable when min/max angles are editable and valid
            if (bSelected == false) {
                // When the special uncalibrated case does not apply, the angle cell follows min
                // and max. It is editable only if both are editable, min is filled in, and both
                // are valid.
                bSelected = isCellEditable(row, I_COL_MINANG) &&
                            isCellEditable(row, I_COL_MAXANG) &&
                            !isCellEmpty(row, I_COL_MINANG)   &&
                            isCellValueOk(row, I_COL_MINANG)  &&
                            isCellValueOk(row, I_COL_MAXANG);
            }
        } else if (column == I_COL_CALIB) {
            // Cell is editable if configuration is the uploaded one or a skip/current selection
            bSelected = currentTilt.getCurrentComboValue().equals(currentTilt.getHwValue(I_COL_CONFIG))
                || isConfigSelection(row, I_COL_CALIB);

        } else if (column == I_COL_CONFIG) {
            bSelected = true;
        }

        return bSelected;
    }

    /**
     * Return whether given cell is considered empty.
     *
     * @param row    Row index.
     * @param column Column index.
     * @return True if the cell is empty, false if it has a value.
     */
    public boolean isCellEmpty(int row, int column) {
        if (column == I_COL_CONFIG) {
            // field is empty when none is selected
            if (getTiltByRow(row).getCurrentComboValue().equals(S_EMPTY)) {
                return true;
            }
        }

        return getValueAt(row, column) == null || getValueAt(row, column).equals("");
    }

    /**
     * {@see #DefaultTableModel.setValueAt}.
     */
    public void setValueAt(Object objVal, int rowIndex, int columnIndex) {

        if (objVal == null) {
            super.setValueAt(objVal, rowIndex, columnIndex);
        } else {
            switch (columnIndex) {
            case I_COL_MOUNT :
            case I_COL_MINANG :
            case I_COL_MAXANG :
            case I_COL_ANGLE:
                try {
                    // Angles are normalised to one decimal place. setScale(1) throws on values
                    // with more decimals, for example "12.34", and such input then clears the cell
                    // to null.
                    super.setValueAt(new BigDecimal(objVal.toString()).setScale(1), rowIndex, columnIndex);
                } catch(Exception exc) {
                    super.setValueAt(null, rowIndex, columnIndex);
                }
                break;
            default:
                super.setValueAt(objVal, rowIndex, columnIndex);
            }
        }
    }

    public boolean isConfigItem(int rowIndex, Object objVal) {
        return getTiltByRow(rowIndex).getConfigComboValues().isAvailableValue(objVal);
    }

    /**
     * Add an item to configuration file list.
     *
     * @param rowIndex   Table row index.
     * @param objVal     New item file object.
     */
    public void addConfigItem(int rowIndex, Object objVal) {
        RetDataItem tilt = getTiltByRow(rowIndex);
        if (objVal instanceof File) {
            File file = (File) objVal;
            String name = file.getName();

            ArrayList<File> sameNames = getSameNameFiles(tilt, name);
            // When a second file has the same name as one already listed, both get numbered
            // suffixes. A third gets " 3", and so on, so each combo entry has a distinct label.
            if (sameNames.size() == 1) {
                hashFileNames.put(sameNames.get(0), name + " 1");
                hashFileNames.put(file, name + " 2");
            } else if (sameNames.size() > 1) {
                hashFileNames.put(file, name + " " + (sameNames.size() + 1));
            } else {
                hashFileNames.put(file, name);
            }
        }
        // Add the item right before the last two items (current configuration and skip)
        comboItems.add(comboItems.size() - 2, objVal);
    }

    /**
     * Return the actual name of a file as in the combobox list.
     *
     * @param file    Configuration file.
     * @return    Name in the combobox.
     */
    public String getFileName(File file) {
        return hashFileNames.get(file);
    }

    /**
     * Set a chosen config file to combobox and read the configuration value
     * from the file to all table cells that are editable
     *
     * @param rowIndex   Row index in the table.
     * @param objVal     Selected configuration item
     */
    public void setSelectedConfigItem(int rowIndex, Object objVal) {

        RetDataItem currentTilt = getTiltByRow(rowIndex);
        setValueAt(currentTilt.getHwValue(I_COL_MOUNT), rowIndex, I_COL_MOUNT);
        setValueAt(currentTilt.getHwValue(I_COL_MINANG), rowIndex, I_COL_MINANG);
        setValueAt(currentTilt.getHwValue(I_COL_MAXANG), rowIndex, I_COL_MAXANG);
        setValueAt(currentTilt.getHwValue(I_COL_ANGLE), rowIndex, I_COL_ANGLE);
        // Restore the calibration value unless skipping keeps the current selection
        if (!strConfigSkip.equals(objVal) || currentTilt.getConfigComboValues().getCurrentValue() instanceof File &&
                !currentTilt.getHwValue(I_COL_CONFIG).equals(currentTilt.getConfigComboValues().getCurrentValue())) {
            setValueAt(currentTilt.getHwValue(I_COL_CALIB), rowIndex, I_COL_CALIB);
        }

        // Set the value in combobox to last because it triggers value setting event
        currentTilt.getConfigComboValues().setCurrentValue(objVal);
    }

    /**
     * Return the configuration value selected in combobox
     *
     * @param rowIndex   Row index in the table.
     * @return   Selected configuration.
     */
    public Object getSelectedConfigItem(int rowIndex) {
        return getTiltByRow(rowIndex).getConfigComboValues().getCurrentValue();
    }

    /**
     * Check is the value in given table cell valid.
     *
     * @param rowIndex    Table row index.
     * @param columnIndex Table column index.
     * @return Boolean value that indicates if the value is valid.
     */
    public boolean isCellValueOk(int rowIndex, int columnIndex) {
        boolean bOk = false;
        Object value = getValueAt(rowIndex, columnIndex);

        if (value == null || value.toString().equals("")) {
            // An empty cell counts as valid only for a RET with a not-calibrated error. For min
            // and max, both must be empty together.
            bOk = (getTiltByRow(rowIndex).hasNotCalibratedError() &&
                   (!(columnIndex == I_COL_MINANG || columnIndex == I_COL_MAXANG) ||
                    (isCellEmpty(rowIndex, I_COL_MAXANG) && isCellEmpty(rowIndex, I_COL_MINANG))));
        } else if (columnIndex == I_COL_MOUNT) {
            bOk = isAngleBetweenAbsoluteLimits(getAngleAt(rowIndex, I_COL_MOUNT));

        } else if (columnIndex == I_COL_MINANG) {
            // Min must lie within the absolute limits and must not exceed max. The comparison is
            // skipped while max is empty or out of range, so only max's own check reports that
            // case.
            bOk = isAngleBetweenAbsoluteLimits(getAngleAt(rowIndex, I_COL_MINANG)) &&
                  (isCellEmpty(rowIndex, I_COL_MAXANG) ||
                   !isAngleBetweenAbsoluteLimits(getAngleAt(rowIndex, I_COL_MAXANG)) ||
                   getAngleAt(rowIndex, I_COL_MAXANG).compareTo(getAngleAt(rowIndex, I_COL_MINANG)) >= 0);
        } else if (columnIndex == I_COL_MAXANG) {
            bOk = isAngleBetweenAbsoluteLimits(getAngleAt(rowIndex, I_COL_MAXANG)) &&
                  (isCellEmpty(rowIndex, I_COL_MINANG) ||
                   !isAngleBetweenAbsoluteLimits(getAngleAt(rowIndex, I_COL_MINANG)) ||
                   getAngleAt(rowIndex, I_COL_MAXANG).compareTo(getAngleAt(rowIndex, I_COL_MINANG)) >= 0);
        } else if (columnIndex == I_COL_ANGLE) {
            // An uncalibrated RET with empty min and max accepts any current angle. Otherwise the
            // angle must lie within min..max and within the absolute limits.
            if (getTiltByRow(rowIndex).hasNotCalibratedError() && isCellEmpty(rowIndex, I_COL_MINANG) &&
                isCellEmpty(rowIndex, I_COL_MAXANG)) {
                bOk = true;
            } else {
                bOk = isCellValueOk(rowIndex, I_COL_MINANG) &&
                      getAngleAt(rowIndex, I_COL_ANGLE).compareTo(getAngleAt(rowIndex, I_COL_MINANG)) >= 0 &&
                      isCellValueOk(rowIndex, I_COL_MAXANG) &&
                      getAngleAt(rowIndex, I_COL_ANGLE).compareTo(getAngleAt(rowIndex, I_COL_MAXANG)) <= 0 &&
                      isAngleBetweenAbsoluteLimits(getAngleAt(rowIndex, I_COL_ANGLE));
            }


        } else {
            bOk = true;
        }
        return bOk;
    }

    /**
     * Return the angle of a table cell.
     *
     * @param rowIndex    Table row index.
     * @param columnIndex Table column index.
     * @return Angle value of the cell or null, if not valid value or column.
     */
    public BigDecimal getAngleAt(int rowIndex, int columnIndex) {
        if (columnIndex == I_COL_MOUNT || columnIndex == I_COL_MINANG ||
            columnIndex == I_COL_MAXANG || columnIndex == I_COL_ANGLE) {
            return (BigDecimal) getValueAt(rowIndex, columnIndex);
        }

        return null;
    }

    /**
     * Return whether the configuration selection matches the given selection flags.
     *
     * @param rowIndex    Table row index.
     * @param nStatus     Selection flags (SEL_SKIP, SEL_CURR).
     * @return  True if the selection is one of the flagged selections, else false.
     */
    protected final boolean isConfigSelection(int rowIndex, int nStatus) {
        String strValue = getValueAt(rowIndex, I_COL_CONFIG).toString();

        // Only the SEL_SKIP and SEL_CURR bits are tested. Callers passing I_COL_CALIB (6)
        // therefore match both skip and current.
        return ((nStatus & SEL_SKIP) != 0 && strValue.equals(strConfigSkip)) ||
               ((nStatus & SEL_CURR) != 0 && strValue.equals(strConfigUseCurrent));
    }

    /**
     * Update the values of angle types that are currently selected.
     *
     * @param rowIndex    Table row index.
     * @param statusFlags Flags that determine which RET angle types should update.
     */
    protected final void updateAngleValue(int rowIndex, int statusFlags) {
        RetDataItem currentTilt = getTiltByRow(rowIndex);
        BigDecimal objValue = null;

        if ((statusFlags & SEL_MOUNT) != 0) {
            objValue = currentTilt.getAngle("MechanicalTiltAngle");
            // Upload marks an unset angle with ANGLE_NOT_SET_BY_UPLOAD. The mechanical angle then
            // falls back to 0.0, and min and max become empty.
            if (ANGLE_NOT_SET_BY_UPLOAD.equals(objValue)) {
                objValue = new BigDecimal("0.0").setScale(1);
            }
            setValueAt(objValue, rowIndex, I_COL_MOUNT);
            currentTilt.setHwValue(objValue, I_COL_MOUNT);
        }
        if ((statusFlags & SEL_MINANG) != 0) {
            objValue = currentTilt.getAngle("MinimumTiltAngle");
            if (ANGLE_NOT_SET_BY_UPLOAD.equals(objValue)) {
                objValue = null;
            }
            setValueAt(objValue, rowIndex, I_COL_MINANG);
            currentTilt.setHwValue(objValue, I_COL_MINANG);
        }
        if ((statusFlags & SEL_MAXANG) != 0) {
            objValue = currentTilt.getAngle("MaximumTiltAngle");
            if (ANGLE_NOT_SET_BY_UPLOAD.equals(objValue)) {
                objValue = null;
            }
            setValueAt(objValue, rowIndex, I_COL_MAXANG);
            currentTilt.setHwValue(objValue, I_COL_MAXANG);
        }
        if ((statusFlags & SEL_ANGLE) != 0) {
            objValue = currentTilt.getAngle("TiltAngle");
            setValueAt(objValue, rowIndex, I_COL_ANGLE);
            currentTilt.setHwValue(objValue, I_COL_ANGLE);
        }
    }

    /**
     * Uncheck the "Calibrate" checkbox.
     *
     * @param rowIndex    Table row index.
     */
    protected final void clearCalibrationSelection(int rowIndex) {
        RetDataItem currentTilt = getTiltByRow(rowIndex);
        setValueAt(false, rowIndex, I_COL_CALIB);
        currentTilt.setHwValue(false, I_COL_CALIB);
    }

    /**
     * Get RET by current table index.
     * Note: Consider using getTiltByUnitId where applicable.
     * @param rowIndex Current table row index in unsorted GUI table.
     * @return RET object or null, if not found.
     */
    public final RetDataItem getTiltByRow(int rowIndex) {
        RetDataItem currentRet = null;
        // This is a linear search over all items by stored table index, so it depends on every
        // item's index being kept in step with its row on insert and remove.
        for (RetDataItem retIter: hashTilts.values()) {
            if (retIter.getTableIndex() == rowIndex) {
                currentRet = retIter;
                break;
            }
        }
        return currentRet;
    }

    /**
     * Gets the current table row index for given unit ID.
     * @param unitId RET number.
     * @return Row number or -1, if RET not found.
     */
    public final int getTiltRowById(int unitId) {
        RetDataItem tilt = hashTilts.get(unitId);
        return tilt != null ? tilt.getTableIndex() : -1;
    }

    /**
     * Get RET by its number.
     *
     * @param unitNum    RET number
     * @return Tilt object or null if not found
     */
    protected final RetDataItem getTiltByUnitId(int unitNum) {
        return hashTilts.get(unitNum);
    }

    /**
     * Reset all values in the model.
     */
    protected final void resetValues() {
        RetDataItem currentTilt = null;

        for (int rowIndex = 0; rowIndex < getRowCount(); rowIndex++) {
            currentTilt = getTiltByRow(rowIndex);
            currentTilt.getConfigComboValues().setCurrentValue(currentTilt.getHwValue(I_COL_CONFIG));
            setValueAt(currentTilt.getHwValue(I_COL_MOUNT), rowIndex, I_COL_MOUNT);
            setValueAt(currentTilt.getHwValue(I_COL_MINANG), rowIndex, I_COL_MINANG);
            setValueAt(currentTilt.getHwValue(I_COL_MAXANG), rowIndex, I_COL_MAXANG);
            setValueAt(currentTilt.getHwValue(I_COL_ANGLE), rowIndex, I_COL_ANGLE);
            setValueAt(currentTilt.getHwValue(I_COL_CALIB), rowIndex, I_COL_CALIB);
        }
    }

    /**
     * Reset all values and the config value of a specific RET.
     * @param rowIndex Row index to reset all values for.
     * @param nFirstValueColumn Column index where values are reset starting from. The config value is
     *                          reset only when this is the config column.
     */
    protected void resetRetValues(int rowIndex, int nFirstValueColumn) {
        RetDataItem currentTilt = getTiltByRow(rowIndex);
        if (nFirstValueColumn == I_COL_CONFIG) {
            currentTilt.getConfigComboValues().setCurrentValue(currentTilt.getHwValue(I_COL_CONFIG));
        }

        // Value columns start no earlier than the mount column. Every column from there through
        // calibration is restored from the stored hardware values.
        nFirstValueColumn = Math.max(I_COL_MOUNT, nFirstValueColumn);
        for (int nColumn = nFirstValueColumn; nColumn <= I_COL_CALIB; nColumn++) {
            setValueAt(currentTilt.getHwValue(nColumn), rowIndex, nColumn);
        }
    }

    /**
     * Updates fields from TiltModel of specified unit.
     * @param unitId Tilt unit ID.
     */
    private final void updateModuleInformation(int unitId) {
        RetDataItem tilt = hashTilts.get(unitId);
        if (tilt == null) {
            // An update for an unknown unit is logged and ignored, not treated as a failure.
            Logger.getLogger(RetModel.class).error("No RET unit found for TILT module <" + unitId + ">");
        } else {
            TiltModel model = tilt.getModel();
            setValueAt(ModuleTiltProperties.createLineDevicesText(model.getId()), tilt.getTableIndex(), I_COL_DEVICE);
            setValueAt(ModuleTiltProperties.getErrorCodesLine(model.getTiltErrorCode()),
                    tilt.getTableIndex(), I_COL_ERROR);
        }
    }

    /**
     * Returns table row indices of running tilt units, if any.
     *
     * @return Array of table row indices.
     */
    protected final List<Integer> getRunningTilts() {
        ArrayList<Integer> runningTilts = new ArrayList<Integer>(0);
        for (RetDataItem tilt: hashTilts.values()) {
            int nRet = tilt.getTableIndex();
            if (isRunningTilt(nRet)) {
                runningTilts.add(Integer.valueOf(nRet));
            }
        }
        return runningTilts;
    }

    /**
     * Get all error headers of a RET unit.
     *
     * @param rowIndex   Current row index.
     * @return List of error headers.
     */
    protected final List<String> getErrorHeaders(int rowIndex) {
        RetDataItem currentRet = getTiltByRow(rowIndex);
        return ModuleTiltProperties.getErrorHeaders(currentRet.getModel().getTiltErrorCode());
    }

    /**
     * Get all error messages of a RET unit.
     *
     * @param rowIndex   Current table row index.
     * @return List of error messages.
     */
    protected final List<String> getErrorMessages(int rowIndex) {
        RetDataItem currentRet = getTiltByRow(rowIndex);
        return ModuleTiltProperties.getErrorMessages(currentRet.getModel().getTiltErrorCode());
    }

    /**
     * Check is some RET's data changed since uploading.
     *
     * @param rowIndex    Table row index.
     * @return  True if some data is modified, else false.
     */
    protected final boolean isDataModified(int rowIndex) {

        RetDataItem currentTilt = getTiltByRow(rowIndex);

        return (currentTilt.getExist() &&
                (isCellModified(rowIndex, I_COL_CONFIG) ||
                 isCellModified(rowIndex, I_COL_MOUNT) ||
                 isCellModified(rowIndex, I_COL_MINANG) ||
                 isCellModified(rowIndex, I_COL_MAXANG) ||
                 isCellModified(rowIndex, I_COL_ANGLE) ||
                 isCellModified(rowIndex, I_COL_CALIB)));
    }

    /**
     * Return whether the given value is the uploaded configuration of this RET.
     *
     * @param rowIndex    Table row index.
     * @param valUpload   The configuration value to compare.
     * @return  True if the value equals the hardware configuration value and the RET is uploaded.
     */
    protected final boolean isConfigSource(int rowIndex, Object valUpload) {
        RetDataItem currentTilt = getTiltByRow(rowIndex);
        return currentTilt.getHwValue(I_COL_CONFIG).equals(valUpload) && currentTilt.isUploaded();
    }

    /**
     * Check is any RET unit running configuration or calibration currently.
     *
     * @return  True if all units are idle, else false.
     */
    protected final boolean areAllRetsIdle() {

        for (int index = 0; index < getRowCount(); index++) {
            if (isRunningTilt(index)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Check is all TILT modules successfully configured.
     *
     * @return  True if all existing RET units are successfully configured, else false.
     */
    protected final boolean areAllRetsConfigured() {

        RetDataItem retIter = null;
        for (int i = 0; i < getRowCount(); i++) {
            retIter = getTiltByRow(i);
            if (retIter.getExist() && !retIter.isConfigured()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Check is all the entered/selected data valid and present for all units.
     *
     * @return    True if all entered data is valid, else false.
     */
    protected boolean isDataReadyToSend() {
        String strSelectedValue = "";
        RetDataItem currentRet = null;
        // Loop through all RET modules and check that all the entered/selected values are Ok
        for (int i = 0; i < getRowCount(); i++) {
            strSelectedValue = getValueAt(i, I_COL_CONFIG).toString();
            currentRet = getTiltByRow(i);
            // Rows that do not exist are never checked. A skipped row is checked only when
            // calibration is ticked.
            if (currentRet.getExist() && (!isConfigSelection(i, SEL_SKIP) || getValueAt(i, I_COL_CALIB).equals(true))) {
                // If config file not used, all items must be set in the table
                if (strSelectedValue.equals(strConfigUseCurrent)
                        || currentRet.getCurrentComboValue().equals(currentRet.getHwValue(I_COL_CONFIG))) {
                    if (!areAllAnglesOk(i)) {
                        return false;
                    }
                } else //  Otherwise only the mounting angle is mandatory
                if (!isCellValueOk(i, I_COL_MOUNT)) {
                    return false;
                }
            }
        }

        // modifiedTiltRows is rebuilt only here, after validation passes. An invalid row returns
        // before the list is refreshed, leaving the previous contents.
        modifiedTiltRows.clear();
        for (int index = 0; index < getRowCount(); index++) {
            if (isDataModified(index)) {
                modifiedTiltRows.add(Integer.valueOf(index));
            }
        }
        return modifiedTiltRows.size() > 0;
    }

    /**
     * Get tilt units modified after upload.
     *
     * @return Array of table row indexes.
     */
    protected final List<Integer> getModifiedTilts() {
        return modifiedTiltRows;
    }

    /**
     * Clear modified tilt list.
     */
    protected final void clearModifiedTilts() {
        modifiedTiltRows.clear();
    }

    /**
     * Clear error codes from given tilt units.
     * @param rows Collection of table row indexes.
     */
    protected final void clearErrorCodes(final Collection<Integer> rows) {
        for (Integer row : rows) {
            setValueAt("", row, I_COL_ERROR);
        }
    }

    /**
     * Update error codes to table cell.
     * @param rows Collection of table row indexes.
     */
    protected final void updateErrorCodes(final Collection<Integer> rows) {
        for (Integer row : rows) {
            setValueAt(ModuleTiltProperties.getErrorCodesLine(
                    getTiltByRow(row).getModel().getTiltErrorCode()), row, I_COL_ERROR);
        }
    }

    /**
     * Check whether the given combobox item is the browse item.
     *
     * @param item    Combobox item.
     * @return  True if the item is the browse item, else false.
     */
    protected final boolean isBrowseItem(Object item) {
        return item.equals(myBrowseComboItem);
    }

    /**
     * Check if current tilt unit is running configuration or calibration.
     *
     * @param rowIndex    Table row index.
     * @return  True if running, else false.
     */
    private final boolean isRunningTilt(int rowIndex) {
        RetDataItem currentTilt = getTiltByRow(rowIndex);
        String strState = currentTilt.getState();
        // The existence check applies only to "Configuring". "Calibrating" and "Tilting" count as
        // running even for RETs that do not exist.
        return (currentTilt.getExist() && strState.equals("Configuring")) ||
                strState.equals("Calibrating") ||
                strState.equals("Tilting");
    }

    /**
     * Check are all angle values valid.
     *
     * @param rowIndex    Table row index.
     * @return Boolean value that indicates if the all angles are valid.
     */
    private final boolean areAllAnglesOk(int rowIndex) {
        return (isCellValueOk(rowIndex, I_COL_MOUNT) &&
                isCellValueOk(rowIndex, I_COL_MINANG) &&
                isCellValueOk(rowIndex, I_COL_MAXANG) &&
                isCellValueOk(rowIndex, I_COL_ANGLE));
    }

    /**
     * Check if a given config file has the same name as previously loaded.
     *
     * @param currentTilt    Tilt object to check.
     * @param fileName       Selected file's name (without path).
     * @return The list of already loaded files with the same name.
     */
    private final ArrayList<File> getSameNameFiles(RetDataItem currentTilt, String fileName) {
        ArrayList<File> sameNameFiles = new ArrayList<File>(0);

        for (Object itemObj: currentTilt.getConfigComboValues().getAvailableValues()) {
            if ((itemObj instanceof File) && ((File) itemObj).getName().equals(fileName)) {
                sameNameFiles.add((File) itemObj);
            }
        }
        return sameNameFiles;
    }

    /**
     * Check whether a tilting angle value is considered valid or not.
     *
     * @param angle Tilting angle value.
     * @return True if the value is between minimum and maximum allowed values.
     */
    private final boolean isAngleBetweenAbsoluteLimits(BigDecimal angle) {
        // The limits are inclusive, -255.0 to 254.9. ANGLE_ABS_MAX is built from a double, so its
        // exact binary value sits slightly off 254.9.
        return angle.compareTo(ANGLE_ABS_MIN) >= 0 && angle.compareTo(ANGLE_ABS_MAX) <= 0;
    }

    //-----------------------------------------------------------------
    //
    //
    //     Poseidon specific methods
    //
    //
    //-----------------------------------------------------------------

    /**
     * {@see #PEditTableModel.isCellDeleted}.
     */
    public final boolean isCellDeleted(int rowIndex, int columnIndex) {
        return false;
    }

    /**
     * {@see #PEditTableModel.isCellDisabled}.
     */
    public final boolean isCellDisabled(int rowIndex, int columnIndex) {
        boolean isDisabled = false;
        RetDataItem currentTilt = getTiltByRow(rowIndex);
        if (!currentTilt.getExist()) {
            isDisabled = true;
        } else if (columnIndex == I_COL_CALIB) {
            isDisabled = !currentTilt.getCurrentComboValue().equals(currentTilt.getHwValue(I_COL_CONFIG)) &&
                         !isConfigSelection(rowIndex, I_COL_CALIB);
        }

        return isDisabled;
    }


    /**
     * {@see #PEditTableModel.isCellModified}.
     */
    public final boolean isCellModified(int rowIndex, int columnIndex) {
        boolean bChanged = false;
        Object objVal = null;
        if (!getTiltByRow(rowIndex).getExist()) {
            return bChanged;
        }
        if (columnIndex == I_COL_CONFIG) {
            // Skip and current selections never count as a modified configuration.
            if (isConfigSelection(rowIndex, I_COL_CALIB)) {
                return false;
            }
            objVal = getTiltByRow(rowIndex).getCurrentComboValue();
        } else {
            objVal = getValueAt(rowIndex, columnIndex);
        }

        // Calibration checkbox is modified whenever it is checked
        if (columnIndex == I_COL_CALIB) {
            // A ticked calibration checkbox always counts as a change, whatever the stored value
            // is.
            return objVal.equals(true);
        }

        Object objOrgValue = getTiltByRow(rowIndex).getHwValue(columnIndex);
        // A null cell, or an empty string with no stored value, is treated as unchanged.
        if (objVal == null || objVal.equals("") && objOrgValue == null) {
            return false;
        }
        return !objVal.equals(objOrgValue);
    }

    /**
     * {@see #PEditTableModel.getCellClass}.
     */
    public final Class getCellClass(int rowIndex, int columnIndex) {
        Class theClass = null;

        switch (columnIndex) {
            case I_COL_TILT :
                theClass = Integer.class;
                break;
            case I_COL_CONFIG :
                theClass = PComboValue.class;
                break;
            case I_COL_MOUNT :
            case I_COL_MINANG :
            case I_COL_MAXANG :
            case I_COL_ANGLE :
                theClass = BigDecimal.class;
                break;
            case I_COL_CALIB :
                theClass = Boolean.class;
                break;
            default :
                theClass = String.class;
                break;
        }

        return theClass;
    }

    /**
     * {@see #PEditTableModel.getCellToolTipText}.
     */
    public final String getCellToolTipText(int rowIndex, int columnIndex) {
        if (columnIndex == I_COL_DEVICE && getTiltByRow(rowIndex).getExist()) {
            return getValueAt(rowIndex, I_COL_DEVICE).toString();
        }
        if (columnIndex == I_COL_CONFIG) {
            Object comboValue = ((RetComboValue) getValueAt(rowIndex, I_COL_CONFIG)).getCurrentValue();
            if (comboValue instanceof File) {
                return ((File) comboValue).getAbsolutePath();
            }
        } else if (columnIndex == I_COL_ERROR) {
            String strValue = (String) getValueAt(rowIndex, I_COL_ERROR);
            // An empty error text gives no tooltip.
            return strValue.equals("") ? null : strValue;

        }

        return null;
    }

    /**
     * {@see #PValidatableTableModel.isMandatory}.
     */
    public final boolean isMandatory(int rowIndex, int columnIndex) {

        // For an uncalibrated RET, min and max are mandatory only as a pair, and nothing else is
        // mandatory.
        if (getTiltByRow(rowIndex).hasNotCalibratedError()) {
            return (columnIndex == I_COL_MINANG && !isCellEmpty(rowIndex, I_COL_MAXANG))
                   || (columnIndex == I_COL_MAXANG && !isCellEmpty(rowIndex, I_COL_MINANG));
        }
        return columnIndex == I_COL_CONFIG ||
         columnIndex == I_COL_MOUNT || columnIndex == I_COL_MINANG ||
         columnIndex == I_COL_MAXANG || columnIndex == I_COL_ANGLE;
    }

    /**
     * {@see #PValidatableTableModel.isValid}.
     */
    public final boolean isValid(int rowIndex, int columnIndex) {
        if (columnIndex == I_COL_MOUNT || columnIndex == I_COL_MINANG ||
            columnIndex == I_COL_MAXANG || columnIndex == I_COL_ANGLE) {
            return isCellValueOk(rowIndex, columnIndex);
        }
        return true;
    }

    /**
     * {@see #PValidatableTableModel.isMissing}.
     */
    public final boolean isMissing(int rowIndex, int columnIndex) {
        return isCellEmpty(rowIndex, columnIndex);
    }

    //-----------------------------------------------------------------
    //
    //
    //     Tilt Add/Remove methods
    //
    //
    //-----------------------------------------------------------------

    /**
     * Check whether RET with given unit ID is an item of this table contains.
     * If not, add it and create a RetDataItem object for it.
     * After that, set the RET values to table.
     * @param model The tilt module model to add.
     * @return True if a tilt was added, false if tilt already exists.
     */
    protected final boolean addTilt(TiltModel model) {
        boolean bAdded = false;
        if (model == null) {
            Logger.getLogger(RetModel.class).error("Model object is null.");
        } else {
            int retNum = model.getId();
            // An existing RET is not added again. Its row is refreshed in place from the model
            // instead.
            boolean bNewRet = !hashTilts.keySet().contains(retNum);
            if (bNewRet) {
                hashTilts.put(retNum, new RetDataItem(model));
            }
            setTableValues(retNum, bNewRet);
            bAdded = bNewRet;
        }
        return bAdded;
    }

    /**
     * Remove the tilt item from table and model.
     *
     * @param unitNum Unit number of the tilt module
     */
    protected void removeTilt(int unitNum) {
        RetDataItem currentTilt = hashTilts.get(unitNum);
        currentTilt.removePropertyChangeListener();

        // Update the associated table indexes
        int index = currentTilt.getTableIndex();
        int size = getRowCount();
        // Every row after the removed one moves up by one, so stored table indexes still match
        // rows after removeRow. This runs before hashTilts.remove because getTiltByRow searches
        // hashTilts by index.
        for (int i = index + 1; i < size; i++) {
            currentTilt = getTiltByRow(i);
            currentTilt.setTableIndex(currentTilt.getTableIndex() - 1);
        }

        // Remove the item
        removeRow(index);
        hashTilts.remove(Integer.valueOf(unitNum));
    }

    /**
     * Remove all table items.
     */
    protected void clearModel() {
        // Remove all rows
        while (getRowCount() > 0) {
            // Rows are removed one at a time from the front until the table is empty. The RET
            // items are dropped afterwards without resetting their table indexes.
            removeRow(0);
        }

        hashTilts.clear();
    }

    //-----------------------------------------------------------------
    //
    //
    //     Private methods
    //
    //
    //-----------------------------------------------------------------

    /**
     * Initialize table model.
     */
    private void initModel() {
        // Add columns
        addColumn(theRB.getString("Ret.RetColumn_Text"));
        addColumn(theRB.getString("Ret.ConfigColumn_Text"));
        addColumn(theRB.getString("Ret.MountAngleColumn_Text"));
        addColumn(theRB.getString("Ret.MinAngleColumn_Text"));
        addColumn(theRB.getString("Ret.MaxAngleColumn_Text"));
        addColumn(theRB.getString("Ret.AngleColumn_Text"));
        addColumn(theRB.getString("Ret.CalibrateColumn_Text"));
        addColumn(theRB.getString("Ret.StateColumn_Text"));
        addColumn(theRB.getString("Ret.ErrorColumn_Text"));
        addColumn(theRB.getString("Ret.DevicesColumn_Text"));

        // Add config combobox items
        myBrowseComboItem = theRB.getImageIcon("Ret.ConfigBrowse_Icon");
        myBrowseComboItem.setDescription(theRB.getString("Ret.ConfigBrowse_Text"));
        // This order fixes the combo tail as browse, then current, then skip, which addConfigItem
        // relies on when inserting before the last two.
        comboItems.add(myBrowseComboItem);
        comboItems.add(strConfigUseCurrent);
        strConfigSkip = theRB.getString("Ret.ConfigSkip_Text");
        comboItems.add(strConfigSkip);
    }

    /**
     * Add the RET values to the actual table.
     *
     * @param unitNum Unit number of the tilt module
     * @param bNewRet True if adding a new RET item, false if an existing one has data changes.
     */
    protected final void setTableValues(int unitNum, boolean bNewRet) {
        RetDataItem currentTilt = hashTilts.get(unitNum);
        if (currentTilt == null) {
            Logger.getLogger(RetModel.class).error("No RetDataItem object found with unit ID <" + unitNum + ">");
            return;
        }

        Object[] rowData = null;
        RetComboValue updateCombo = null;
        if (currentTilt.getExist()) {
            // Create a new combobox item list for this RET item
            updateCombo = new RetComboValue(strConfigUseCurrent, comboItems);
            currentTilt.setConfigComboValues(updateCombo);
            // Set hardware values to tilt angles
            BigDecimal minValue = currentTilt.getAngle("MinimumTiltAngle");
            BigDecimal maxValue = currentTilt.getAngle("MaximumTiltAngle");
            BigDecimal mountValue = currentTilt.getAngle("MechanicalTiltAngle");
            if (ANGLE_NOT_SET_BY_UPLOAD.equals(minValue))
                minValue = null;
            if (ANGLE_NOT_SET_BY_UPLOAD.equals(maxValue))
                maxValue = null;
            if (ANGLE_NOT_SET_BY_UPLOAD.equals(mountValue))
                mountValue = new BigDecimal("0.0").setScale(1);
            rowData = new Object[] {currentTilt.getNumber(),
                updateCombo,
                mountValue,
                minValue,
                maxValue,
                currentTilt.getAngle("TiltAngle"),
                Boolean.FALSE,
                currentTilt.getState(),
                null, null};
        } else { // Insert empty values if the RET doesn't exist
            // A RET that does not exist gets a blank, empty combo and empty angle cells, and
            // isCellDisabled disables the whole row.
            rowData = new Object[] {currentTilt.getNumber(),
                new RetComboValue("", new ArrayList<Object>(0)),
                null, null, null, null,
                Boolean.FALSE,
                null, null, null};
        }

        if (bNewRet) {
            // Find the sorted insert point for the row and add the new row
            int insertIndex = getNewTiltInsertIndex(currentTilt);
            if (insertIndex > -1) {
                // Rows at and after the insert point shift down by one before insertRow, keeping
                // each RetDataItem's table index equal to its row. For example, inserting at 2
                // into 4 rows moves rows 3 and 2 to 4 and 3.
                for (int index = getRowCount() - 1; index >= insertIndex; index--) {
                    RetDataItem shiftedTilt = getTiltByRow(index);
                    shiftedTilt.setTableIndex(shiftedTilt.getTableIndex() + 1);
                }

                insertRow(insertIndex, rowData);
                currentTilt.setTableIndex(insertIndex);
            } else {
                // No larger row was found, so the new row goes last and its index is the row count
                // before addRow.
                currentTilt.setTableIndex(getRowCount());
                addRow(rowData);
            }
        } else { // Set the values to the row
            int rowIndex = getTiltRowById(unitNum);
            for (int index = 0; index < rowData.length; index++) {
                setValueAt(rowData[index], rowIndex, index);
            }

            // The stored index is rewritten with the row looked up by ID, so it stays the same
            // after an in-place update.
            currentTilt.setTableIndex(rowIndex);
        }

        if (currentTilt.getExist()) {
            // Before storing the row as hardware values, the config slot is replaced by the
            // combo's selected value, so later equality checks against getHwValue(I_COL_CONFIG)
            // compare selections rather than combo objects.
            rowData[1] = updateCombo.getCurrentValue();
        }
        // This stored row is the baseline that isCellModified, resetValues and resetRetValues
        // compare against or restore from.
        currentTilt.setHwValues(rowData);

        // Copy TiltModel fields to model columns
        updateModuleInformation(unitNum);
    }

    /**
     * Find the table index for a new tilt item to be inserted.
     *
     * @param newRet      New item object.
     * @return   Table row index to insert the new row to or -1 if
     *           new row is to be inserted to last position.
     */
    private final int getNewTiltInsertIndex(RetDataItem newRet) {

        int newRetNum = newRet.getNumber();
        int newParentNum = newRet.getRadioComparableNumber();
        RetDataItem currentTilt = null;
        int retInsertIndex = -1;

        // Iterate through all rows
        int rowCount = getRowCount();
        for (int index = 0; index < rowCount; index++) {
            currentTilt = getTiltByRow(index);
            // Rows are kept ordered by parent radio number, then by RET number. The first row with
            // a larger radio number, or the same radio number and a larger RET number, marks the
            // insert point.
            if (currentTilt.getRadioComparableNumber() >= newParentNum) {
                // Check the parent radio unit number
                if (currentTilt.getRadioComparableNumber() > newParentNum) { // Insert before when parent radio number is larger
                    retInsertIndex = index;
                    break;
                } else { // Insert before when RET number is larger
                    // This reads the RET number from the table cell rather than the item, so it
                    // relies on column I_COL_TILT holding the Integer written by setTableValues.
                    int retNum = ((Integer) getValueAt(index, I_COL_TILT)).intValue();
                    if (retNum > newRetNum) {
                        retInsertIndex = index;
                        break;
                    }
                }
            }
        }
        return retInsertIndex;
    }

}
