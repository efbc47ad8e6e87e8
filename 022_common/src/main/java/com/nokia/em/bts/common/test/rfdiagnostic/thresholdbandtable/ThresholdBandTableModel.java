/*
 * Backs a Swing table that edits per-band RF thresholds: band class, total RF power high and low
 * thresholds, and a delete flag for each row. Every row is a bean in the list held by the
 * diagnostic model. Cell edits are not written to the bean here; they are wrapped in command
 * objects that carry the new and old value and are passed to the model's updateConfiguration.
 * Range checks, fallback ranges and default values come from the metadata value types the model
 * supplies. When metadata allows another occurrence, at most one blank row is kept at the end for
 * new input. Validation hooks tell the table which cells are mandatory, missing or out of range,
 * and all editing is blocked while the model's status is Sending or CannotSendDelta.
 */
package com.nokia.em.bts.common.test.rfdiagnostic.thresholdbandtable;

import com.nokia.em.bts.common.commissioning.scf.raml.RFTestBandThresholdsBean;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.test.rfdiagnostic.RFDiagnosticModel;
import com.nokia.em.bts.common.test.rfdiagnostic.command.DeleteBandClassConfiguration;
import com.nokia.em.bts.common.test.rfdiagnostic.command.UpdateBandClassConfiguration;
import com.nokia.em.bts.common.test.rfdiagnostic.command.UpdateTotalRFPowerHighThresholdConfiguration;
import com.nokia.em.bts.common.test.rfdiagnostic.command.UpdateTotalRFPowerLowThresholdConfiguration;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDefaultValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLNumber;
import com.nokia.em.poseidon.gui.common.edittable.PEditTableModel;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;
import com.nokia.em.poseidon.widgets.uicl.table.PComboBoxRenderer;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * RF diagnostic test table model.
 */
public class ThresholdBandTableModel
    extends AbstractTableModel
    implements PValidatableTableModel, PEditTableModel
{

    /**
     * Fallback band class bounds used by the min and max getters when the model gives no band
     * class value type.
     */
    private static final double DEFAULTBANDCLASS_MAX = 44.0;

    private static final double DEFAULTBANDCLASS_MIN = 1.0;

    private static final double NO_METADATA_DEFAULRANGE_VALUE = 0.0; // if no metadta value found, for validate

    /**
     * The five NOTUSED constants are read only by isValidBand: 15, 16 and 47 are rejected on their
     * own, while 49 and 64 are the inclusive ends of a rejected span.
     */
    public static final int NOTUSED_BANDCLASS_16 = 16;

    public static final int NOTUSED_BANDCLASS_15 = 15;

    public static final int NOTUSED_BANDCLASS_64 = 64;

    public static final int NOTUSED_BANDCLASS_47 = 47;

    public static final int NOTUSED_BANDCLASS_49 = 49;

    /**
     * One static bundle, used for the band class column title.
     */
    private static ResourceBundle myRB = I18n.getI18n().getBundle(ThresholdBandTableModel.class);

    /**
     * Filled by initColumnNames; its length is the column count, so its order must match the
     * COLUMNINDEX constants.
     */
    private String[] myColumnName;

    private RFDiagnosticModel myModel;

    /**
     * Replaced in the constructor by the list from the model, so row indexes are positions in that
     * list.
     */
    private List<RFTestBandThresholdsBean> myThresholdsForBands = new ArrayList<RFTestBandThresholdsBean>();

    private Logger myLogger = Logger.getLogger(ThresholdBandTableModel.class);

    // bands table columns
    public static final int COLUMNINDEX_EDIT_ICON = 0;

    public static final int COLUMNINDEX_BAND_CLASS = 1;

    public static final int COLUMNINDEX_TOTALRFPOWERHIGHTHRESHOLD = 2;

    public static final int COLUMNINDEX_TOTALRFPOWERLOWTHRESHOLD = 3;

    public static final int COLUMNINDEX_DELETE_COLUMN = 4;

    /**
     * Its max occurrences caps how many rows may exist before a new blank row is added; when null,
     * no blank row is ever added.
     */
    private RAMLMetaParameter myThresholdsForBandsMetaParameter;

    /**
     * These three value types come from the model and may be null; they supply min, max and
     * default values, and every getter here has a fallback for null.
     */
    private RAMLNumber myBandClassValueType;

    private RAMLNumber myTotalRFPowerLowThresholdValueType;

    private RAMLNumber myTotalRFPowerHighThresholdValueType;

    /**
     * Constructor
     * @param model - rf diagnostics test model
     */
    public ThresholdBandTableModel(RFDiagnosticModel model)
    {
        myModel = model;
        // The value types must be read before initColumnNames, because the threshold column titles
        // embed their ranges.
        myThresholdsForBands = model.getThresholdsForBands();
        myThresholdsForBandsMetaParameter = myModel.getThresholdsForBandsMetaData();
        myBandClassValueType = myModel.getCorrespondingValueType(COLUMNINDEX_BAND_CLASS);
        myTotalRFPowerLowThresholdValueType = myModel.getCorrespondingValueType(COLUMNINDEX_TOTALRFPOWERLOWTHRESHOLD);
        myTotalRFPowerHighThresholdValueType = myModel
                .getCorrespondingValueType(COLUMNINDEX_TOTALRFPOWERHIGHTHRESHOLD);
        initColumnNames();

        // Adds the blank input row right away, as long as metadata exists, no blank row exists yet
        // and the row count is below the cap.
        if (isNewEmptyThresholdsForBandsAllowed())
        {
            addEmptyBandThreshold();
        }
    }

    /**
     * Get band class at given row index
     * @param rowIndex of bandClass
     * @return band class at given row index or new instance, when index is invalid
     */
    public RFTestBandThresholdsBean getBandThreshold(int rowIndex)
    {
        // An index out of range yields a fresh bean that is not added to the list, so callers
        // never get null.
        if (rowIndex < 0 || rowIndex >= myThresholdsForBands.size())
        {
            return new RFTestBandThresholdsBean();
        }

        return myThresholdsForBands.get(rowIndex);
    }

    /**
     * Adds new, empty band class
     */
    public void addEmptyBandThreshold()
    {
        RFTestBandThresholdsBean bandThresholdsBean = new RFTestBandThresholdsBean();
        myThresholdsForBands.add(bandThresholdsBean);
        // A full data change is fired because the row count grows.
        fireTableDataChanged();
    }

    /**
     * Removes row at given index
     * @param rowIndex to remove from table
     */
    public void removeRow(int rowIndex)
    {
        // After a removal the blank row may be re-created, for example when the removed row was
        // the blank one or the cap had been reached.
        myThresholdsForBands.remove(rowIndex);

        if (isNewEmptyThresholdsForBandsAllowed())
        {
            addEmptyBandThreshold();
        }

        fireTableRowsDeleted(rowIndex, rowIndex);
    }

    /**
     * Initialize column names.
     */
    public void initColumnNames()
    {
        String totalRfPowerHighThresholdColumnName = getTotalRfPowerHighThresholdColumnName();
        String totalRfPowerLowThresholdColumnName = getTotalRfPowerLowThresholdColumnName();
        // Column order is edit icon, band class, high, low, delete; the icon and delete columns
        // have empty titles.
        myColumnName = new String[] { "",
                myRB.getString("RFDiagnosticDialog.SetUp.ThresholdsForBands.Table.BandClass_Text"),
                totalRfPowerHighThresholdColumnName, totalRfPowerLowThresholdColumnName, "" };
    }

    /**
     * Get total rf power low threshold column name
     * @return the column name
     */
    protected String getTotalRfPowerLowThresholdColumnName()
    {
        // Without metadata both bounds stay 0.0, so the title shows "0.0" for min and for max.
        Double minTotalRfPowerLowThreshold = NO_METADATA_DEFAULRANGE_VALUE;
        if (myTotalRFPowerLowThresholdValueType != null)
        {
            minTotalRfPowerLowThreshold = (Double) myTotalRFPowerLowThresholdValueType.getMinValue();
        }

        Double maxTotalRfPowerLowThreshold = NO_METADATA_DEFAULRANGE_VALUE;
        if (myTotalRFPowerLowThresholdValueType != null)
        {
            maxTotalRfPowerLowThreshold = (Double) myTotalRFPowerLowThresholdValueType.getMaxValue();
        }

        // The resource key and the two bounds go to TextUtils.format, which puts the range into
        // the title text.
        String totalRfPowerLowThresholdColumnName = TextUtils
                .format("RFDiagnosticDialog.SetUp.ThresholdsForBands.Table.totalRFPowerLowThreshold_Text",
                        String.valueOf(minTotalRfPowerLowThreshold), String.valueOf(maxTotalRfPowerLowThreshold));
        return totalRfPowerLowThresholdColumnName;
    }

    /**
     * Get total rf power high threshold column name
     * @return the column name
     */
    protected String getTotalRfPowerHighThresholdColumnName()
    {
        Double minTotalRfPowerHighThreshold = NO_METADATA_DEFAULRANGE_VALUE;
        if (myTotalRFPowerHighThresholdValueType != null)
        {
            minTotalRfPowerHighThreshold = (Double) myTotalRFPowerHighThresholdValueType.getMinValue();
        }

        Double maxTotalRfPowerHighThreshold = NO_METADATA_DEFAULRANGE_VALUE;
        if (myTotalRFPowerHighThresholdValueType != null)
        {
            maxTotalRfPowerHighThreshold = (Double) myTotalRFPowerHighThresholdValueType.getMaxValue();
        }
        String totalRfPowerHighThresholdColumnName = TextUtils
                .format("RFDiagnosticDialog.SetUp.ThresholdsForBands.Table.totalRFPowerHighThreshold_Text",
                        String.valueOf(minTotalRfPowerHighThreshold), String.valueOf(maxTotalRfPowerHighThreshold));
        return totalRfPowerHighThresholdColumnName;
    }

    /**
     * Check if row and column needs to be validated
     * @param row - index of the row
     * @param col - index of the column
     * @return true if empty value is not allowed
     */
    private boolean isValidateNeeded(int row, int col)
    {
        // Only the three data columns are checked, and neither the blank input row nor a row
        // marked for deletion is, so an untouched blank row never shows as missing or invalid.
        return (col == COLUMNINDEX_BAND_CLASS || col == COLUMNINDEX_TOTALRFPOWERHIGHTHRESHOLD || col == COLUMNINDEX_TOTALRFPOWERLOWTHRESHOLD)
                && !isEmptyRow(row) && !isDeletedRow(row);
    }

    /**
     * Check if row is deleted
     * @param row - index of row
     * @return true if the row with given index is deleted
     */
    protected boolean isDeletedRow(int row)
    {
        // The size check makes any index past the end count as not deleted instead of throwing.
        return myThresholdsForBands.size() > row && myThresholdsForBands.get(row).isDelete();
    }

    @Override
    public boolean isMissing(int row, int col)
    {
        boolean isMissing = false;
        if (isValidateNeeded(row, col))
        {
            Object value = getValueAt(row, col);
            // getValueAt turns a null bean field into "", so an unset field on a checked row
            // counts as missing.
            isMissing = null == value || String.valueOf(value).length() == 0;
        }
        return isMissing;
    }

    @Override
    public boolean isValid(int row, int col)
    {
        boolean isValid = true;
        if (isValidateNeeded(row, col))
        {
            Object value = getValueAt(row, col);
            // For an empty value isThresholdBandClassValid returns false, so a blank mandatory
            // cell shows as both missing and invalid.
            isValid = isThresholdBandClassValid(row, col, value);
        }
        return isValid;
    }

    @Override
    public boolean isMandatory(int row, int col)
    {
        return isValidateNeeded(row, col);
    }

    /**
     * Check if cell is editable
     * @param row - index of row to be checked
     * @param col - column index
     * @return true or false depends is cell editable
     */
    @Override
    public boolean isCellEditable(int row, int col)
    {
        boolean isEditable = false;
        // The delete checkbox can be ticked on every row but the blank one; the edit icon column,
        // and any other index, stays not editable.
        if (COLUMNINDEX_DELETE_COLUMN == col)
        {
            isEditable = !isEmptyRow(row);
        }
        else if (COLUMNINDEX_BAND_CLASS == col || COLUMNINDEX_TOTALRFPOWERHIGHTHRESHOLD == col
                || COLUMNINDEX_TOTALRFPOWERLOWTHRESHOLD == col)
        {
            // Cells of a row marked for deletion are locked until the mark is removed.
            isEditable = myThresholdsForBands.size() > row ? !myThresholdsForBands.get(row).isDelete() : false;
        }

        // Whatever the column, editing is off while the model status is Sending or
        // CannotSendDelta.
        return isEditable && !RFDiagnosticModel.RFDiagnosticTestStatus.Sending.equals(myModel.getCurrentStatus())
                && !RFDiagnosticModel.RFDiagnosticTestStatus.CannotSendDelta.equals(myModel.getCurrentStatus());
    }

    @Override
    public int getRowCount()
    {
        return myThresholdsForBands.size();
    }

    @Override
    public int getColumnCount()
    {
        return myColumnName.length;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // A row past the end, a null bean and the edit icon column all yield "".
        Object value = "";
        if (myThresholdsForBands.size() > rowIndex)
        {
            RFTestBandThresholdsBean thresholdForBand = myThresholdsForBands.get(rowIndex);
            if (null != thresholdForBand)
            {
                switch (columnIndex)
                {
                    case COLUMNINDEX_EDIT_ICON:
                        break;
                    case COLUMNINDEX_BAND_CLASS:
                        Integer bandClass = thresholdForBand.getBandClass();
                        value = null == bandClass ? "" : bandClass;
                        break;
                    case COLUMNINDEX_TOTALRFPOWERHIGHTHRESHOLD:
                        Double totalRfPowerHighThreshold = thresholdForBand.getTotalRFPowerHighThreshold();
                        value = null == totalRfPowerHighThreshold ? "" : totalRfPowerHighThreshold;
                        break;
                    case COLUMNINDEX_TOTALRFPOWERLOWTHRESHOLD:
                        Double totalRfPowerLowThreshold = thresholdForBand.getTotalRFPowerLowThreshold();
                        value = null == totalRfPowerLowThreshold ? "" : totalRfPowerLowThreshold;
                        break;
                    case COLUMNINDEX_DELETE_COLUMN:
                        // Returns a Boolean, which fits the Boolean class given for this column.
                        value = thresholdForBand.isDelete();
                        break;
                    default:
                        value = "";
                }
            }
        }

        return value;
    }

    /**
     * Turns an editor value into the band class; null stays null, and any other value is cast to
     * Integer.
     */
    public Integer valueOfInteger(Object value)
    {
        if (value == null)
        {
            return null;
        }
        return (Integer) value;
    }

    /**
     * Parses a threshold typed as text; null or "" gives null, and a parse failure is logged and
     * also gives null, so the field is cleared.
     */
    public Double valueOfDouble(Object value)
    {
        if (value != null && !((String) value).isEmpty())
        {
            try
            {
                return Double.valueOf((String) value);
            }
            catch (Exception e)
            {
                myLogger.error("Conver value to Double encounter exception, value : " + value, e);
                return null;
            }
        }
        return null;
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex)
    {
        RFTestBandThresholdsBean bandThreshold = myThresholdsForBands.get(rowIndex);
        // Emptiness is read before the update, because once the first field is set the bean may no
        // longer be empty.
        boolean isEmptyRow = bandThreshold.isEmpty();
        switch (columnIndex)
        {
            case COLUMNINDEX_BAND_CLASS:
                // The command carries both the new value and the current one, so the model gets
                // the before and after state of the change.
                myModel.updateConfiguration(new UpdateBandClassConfiguration(myModel, bandThreshold,
                        valueOfInteger(value), bandThreshold.getBandClass()));
                fireTableCellUpdated(rowIndex, columnIndex);
                break;
            case COLUMNINDEX_TOTALRFPOWERHIGHTHRESHOLD:
                myModel.updateConfiguration(new UpdateTotalRFPowerHighThresholdConfiguration(myModel, bandThreshold,
                        valueOfDouble(value), bandThreshold.getTotalRFPowerHighThreshold()));
                fireTableCellUpdated(rowIndex, columnIndex);
                break;
            case COLUMNINDEX_TOTALRFPOWERLOWTHRESHOLD:
                myModel.updateConfiguration(new UpdateTotalRFPowerLowThresholdConfiguration(myModel, bandThreshold,
                        valueOfDouble(value), bandThreshold.getTotalRFPowerLowThreshold()));
                fireTableCellUpdated(rowIndex, columnIndex);
                break;
            case COLUMNINDEX_DELETE_COLUMN:
                // Ticking flips the flag: the new value is the negation of the current one, which
                // is passed as the old value.
                myModel.updateConfiguration(new DeleteBandClassConfiguration(myModel, bandThreshold,
                        !bandThreshold.isDelete(), bandThreshold.isDelete()));
                fireTableCellUpdated(rowIndex, columnIndex);
                break;
            default:
                fireTableCellUpdated(rowIndex, columnIndex);
                break;
        }
        // The first non-blank input in the blank row also fills that row's other unset fields with
        // metadata defaults.
        if (isEmptyRow && value != null && String.valueOf(value).length() > 0)
        {
            setDefaultValueForEmptyRow(rowIndex, columnIndex, bandThreshold);
        }
    }

    /**
     * Each field that is still null and has a value type with a default gets its own update
     * command; the delete and icon columns are skipped.
     */
    public void setDefaultValueForEmptyRow(int rowIndex, int columnIndex, RFTestBandThresholdsBean bandThreshold)
    {
        if (columnIndex != COLUMNINDEX_BAND_CLASS && columnIndex != COLUMNINDEX_TOTALRFPOWERHIGHTHRESHOLD
                && columnIndex != COLUMNINDEX_TOTALRFPOWERLOWTHRESHOLD)
        {
            return;
        }
        if (bandThreshold.getBandClass() == null && myBandClassValueType != null)
        {
            RAMLDefaultValue<Double> defaultBandClass = (RAMLDefaultValue) myBandClassValueType.getDefaultValue();
            if (defaultBandClass != null)
            {
                Double defaultBandClassDouble = defaultBandClass.getValue();
                // The band class default is held as a Double and cut to an int, so a default of
                // 5.0 becomes band class 5.
                myModel.updateConfiguration(new UpdateBandClassConfiguration(myModel, bandThreshold,
                        defaultBandClassDouble.intValue(), bandThreshold.getBandClass()));
            }
        }
        if (bandThreshold.getTotalRFPowerHighThreshold() == null && myTotalRFPowerHighThresholdValueType != null)
        {
            RAMLDefaultValue<Double> defaultTotalRFPowerHighThreshold = (RAMLDefaultValue) myTotalRFPowerHighThresholdValueType
                    .getDefaultValue();
            if (defaultTotalRFPowerHighThreshold != null)
            {
                Double defaultTotalRFPowerHighThresholdDouble = defaultTotalRFPowerHighThreshold.getValue();
                myModel.updateConfiguration(new UpdateTotalRFPowerHighThresholdConfiguration(myModel, bandThreshold,
                        defaultTotalRFPowerHighThresholdDouble, bandThreshold.getTotalRFPowerHighThreshold()));
            }
        }
        if (bandThreshold.getTotalRFPowerLowThreshold() == null && myTotalRFPowerLowThresholdValueType != null)
        {
            RAMLDefaultValue<Double> defaultTotalRFPowerLowThreshold = (RAMLDefaultValue) myTotalRFPowerLowThresholdValueType
                    .getDefaultValue();
            if (defaultTotalRFPowerLowThreshold != null)
            {
                Double defaultTotalRFPowerLowThresholdDouble = defaultTotalRFPowerLowThreshold.getValue();
                myModel.updateConfiguration(new UpdateTotalRFPowerLowThresholdConfiguration(myModel, bandThreshold,
                        defaultTotalRFPowerLowThresholdDouble, bandThreshold.getTotalRFPowerLowThreshold()));
            }
        }
        // Only the edited cell is reported as updated, even when defaults were set in other
        // columns of the row.
        fireTableCellUpdated(rowIndex, columnIndex);

    }

    /**
     * Check band class validation
     * @param row of value
     * @param column of value
     * @param value - value should be checked
     * @return true if the value is within the allowed range
     */
    public boolean isThresholdBandClassValid(int row, int column, Object value)
    {
        boolean isValid = false;
        // Null, "" and cells outside the checked set all give false.
        if (isValidateNeeded(row, column) && null != value && String.valueOf(value).length() != 0)
        {
            try
            {
                if (column == COLUMNINDEX_TOTALRFPOWERHIGHTHRESHOLD)
                {
                    Double inputDoubleValue = Double.parseDouble(String.valueOf(value));
                    // Bounds are inclusive; without metadata both are 0.0, so only 0 passes for
                    // either threshold.
                    isValid = inputDoubleValue >= getMinTotalRFPowerHighThreshold()
                            && inputDoubleValue <= getMaxTotalRFPowerHighThreshold();
                }
                else if (column == COLUMNINDEX_TOTALRFPOWERLOWTHRESHOLD)
                {
                    Double inputDoubleValue = Double.parseDouble(String.valueOf(value));
                    isValid = inputDoubleValue >= getMinTotalRFPowerLowThreshold()
                            && inputDoubleValue <= getMaxTotalRFPowerLowThreshold();
                }
                else if (column == COLUMNINDEX_BAND_CLASS)
                {
                    // Band class text must parse as an integer, and "abc" throws, is logged below,
                    // and leaves the result false; with no metadata the range is 1.0 to 44.0.
                    Integer inputIntegerValue = Integer.parseInt(String.valueOf(value));
                    isValid = inputIntegerValue >= getMinBandClass() && inputIntegerValue <= getMaxBandClass()
                            && isValidBand(inputIntegerValue);
                }
            }
            catch (Exception e)
            {
                myLogger.error("RF diagnostic test, isThresholdBandClassValid encountered exception ", e);
            }
        }

        return isValid;
    }

    /**
     * Rejects 15, 16, 47 and every value from 49 to 64 inclusive: 48 and 65 pass, while 50 fails
     * because it is neither above 64 nor below 49.
     */
    public boolean isValidBand(int bandValue)
    {
        return bandValue != NOTUSED_BANDCLASS_15 && bandValue != NOTUSED_BANDCLASS_16
                && bandValue != NOTUSED_BANDCLASS_47
                && (bandValue > NOTUSED_BANDCLASS_64 || bandValue < NOTUSED_BANDCLASS_49);
    }

    @Override
    public Class<?> getColumnClass(int columnIndex)
    {
        // A Boolean class makes JTable use its checkbox renderer and editor for the delete column;
        // other columns fall back to Object.
        if (columnIndex == COLUMNINDEX_DELETE_COLUMN)
        {
            return Boolean.class;
        }
        return super.getColumnClass(columnIndex);
    }

    /**
     * Compares against the single index getEmptyRowIndex reports, so with -1 no row counts as
     * empty.
     */
    public boolean isEmptyRow(int rowIndex)
    {
        return getEmptyRowIndex() == rowIndex;
    }

    public boolean hasEmptyRow()
    {
        return getEmptyRowIndex() != -1;
    }

    public boolean isNewEmptyThresholdsForBandsAllowed()
    {
        // With max occurrences 3, two filled rows and no blank row, this gives true and a third,
        // blank row is added; with three rows it gives false.
        if (myThresholdsForBandsMetaParameter == null)
        {
            return false;
        }
        return (!hasEmptyRow() && getRowCount() < myThresholdsForBandsMetaParameter.getMaxOccurs());
    }

    private int getEmptyRowIndex()
    {
        // The loop does not stop early, so the result comes from the last non-deleted empty bean,
        // mapped back to a position with indexOf; rows marked for deletion are never the blank
        // row.
        int returnValue = -1;

        Iterator<RFTestBandThresholdsBean> iterator = myThresholdsForBands.iterator();
        while (iterator.hasNext())
        {
            RFTestBandThresholdsBean someBandClass = iterator.next();
            if (!someBandClass.isDelete() && someBandClass.isEmpty())
            {
                returnValue = myThresholdsForBands.indexOf(someBandClass);
            }
        }

        return returnValue;
    }

    /**
     * Rows from the original band classes and the blank row cannot be deleted; unlike most members
     * this reads the list without a bounds check.
     */
    public boolean isDeleteBandThresholdCellEnabled(int row)
    {
        RFTestBandThresholdsBean bandThreshold = myThresholdsForBands.get(row);
        return !bandThreshold.isOriginalBandClass() && !bandThreshold.isEmpty();
    }

    @Override
    public String getColumnName(int columnIndex)
    {
        // Indexes straight into the title array, so it must be in the range 0 to 4.
        return myColumnName[columnIndex];
    }

    /**
     * Get band class min value
     * @return the min
     */
    public Double getMinBandClass()
    {
        if (myBandClassValueType == null)
        {
            return DEFAULTBANDCLASS_MIN;
        }
        // Min and max values from metadata are cast to Double and compared against parsed input in
        // isThresholdBandClassValid.
        return (Double) myBandClassValueType.getMinValue();
    }

    /**
     * Get band class max value
     * @return the max
     */
    public Double getMaxBandClass()
    {
        if (myBandClassValueType == null)
        {
            return DEFAULTBANDCLASS_MAX;
        }
        return (Double) myBandClassValueType.getMaxValue();
    }

    /**
     * Get total rf power low threshold min value
     * @return the min
     */
    public Double getMinTotalRFPowerLowThreshold()
    {
        if (myTotalRFPowerLowThresholdValueType == null)
        {
            return NO_METADATA_DEFAULRANGE_VALUE;
        }
        return (Double) myTotalRFPowerLowThresholdValueType.getMinValue();
    }

    /**
     * Get total rf power low threshold max value
     * @return the max
     */
    public Double getMaxTotalRFPowerLowThreshold()
    {
        if (myTotalRFPowerLowThresholdValueType == null)
        {
            return NO_METADATA_DEFAULRANGE_VALUE;
        }
        return (Double) myTotalRFPowerLowThresholdValueType.getMaxValue();
    }

    /**
     * Get total rf power high threshold min value
     * @return the min
     */
    public Double getMinTotalRFPowerHighThreshold()
    {
        if (myTotalRFPowerHighThresholdValueType == null)
        {
            return NO_METADATA_DEFAULRANGE_VALUE;
        }
        return (Double) myTotalRFPowerHighThresholdValueType.getMinValue();
    }

    /**
     * Get total rf power high threshold max value
     * @return the max
     */
    public Double getMaxTotalRFPowerHighThreshold()
    {
        if (myTotalRFPowerHighThresholdValueType == null)
        {
            return NO_METADATA_DEFAULRANGE_VALUE;
        }
        return (Double) myTotalRFPowerHighThresholdValueType.getMaxValue();
    }

    /*
     * Is one cell disabled? No cell is ever disabled here.
     */
    public boolean isCellDisabled(int rowIndex, int column)
    {
        return false;
    }

    /**
     * Is one cell deleted?
     */
    public boolean isCellDeleted(int rowIndex, int column)
    {
        boolean value = false;

        // Data cells of a row marked for deletion are reported as deleted, but the delete column
        // itself never is.
        if (column != COLUMNINDEX_DELETE_COLUMN && myThresholdsForBands.size() > rowIndex)
        {
            RFTestBandThresholdsBean thresholdForBand = myThresholdsForBands.get(rowIndex);
            if (null != thresholdForBand)
            {
                value = thresholdForBand.isDelete();
            }
        }
        return value;
    }

    public boolean isCellModified(int row, int column)
    {
        return false;
    }

    public Class getCellClass(int row, int column)
    {
        // Gives a renderer class for each column: combo box for band class, default renderer for
        // both thresholds, Boolean for delete and null for the edit icon.
        if (column == COLUMNINDEX_DELETE_COLUMN)
        {
            return Boolean.class;
        }
        else if (column == COLUMNINDEX_BAND_CLASS)
        {
            return PComboBoxRenderer.class;
        }
        else if (column == COLUMNINDEX_TOTALRFPOWERHIGHTHRESHOLD || column == COLUMNINDEX_TOTALRFPOWERLOWTHRESHOLD)
        {
            return PDefaultTableCellRenderer.class;
        }
        return null;
    }

    public String getCellToolTipText(int row, int column)
    {
        return null;
    }

    public boolean isTotalHighThresholdValid()
    {
        for (RFTestBandThresholdsBean bandclass : myThresholdsForBands)
        {
            // Only live, non-empty rows with both thresholds set are checked, and equal values
            // pass: high 5.0 with low 7.0 gives false, while 7.0 and 7.0 gives true.
            if (!bandclass.isDelete() && !bandclass.isEmpty()
                    && (bandclass.getTotalRFPowerHighThreshold() != null && bandclass.getTotalRFPowerLowThreshold() != null && (bandclass
                            .getTotalRFPowerHighThreshold() < bandclass.getTotalRFPowerLowThreshold())))
            {
                return false;
            }
        }
        return true;
    }
}
