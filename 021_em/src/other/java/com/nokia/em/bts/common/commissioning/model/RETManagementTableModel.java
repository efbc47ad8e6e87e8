package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.validator.RETSettingsModelValidator;
import com.nokia.em.bts.common.component.module.ModuleTiltProperties;
import com.nokia.em.bts.common.hwmodel.TiltConfigurationFile;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.widgets.table.PValidatableTableModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

/**
 * a table model class for management of all RETs of RTC module.
 */
public class RETManagementTableModel extends AbstractTableModel
    implements PValidatableTableModel, PropertyChangeListener {
    /** Reference to the I18n resource bundle. */
    private static final ResourceBundle theRB = I18n.getI18n().getBundle(RETManagementTableModel.class);

    /** column index of RET ID */
    public static final int COLUMN_INDEX_RET_ID = 0;
    /** column index of configuration file selection */
    public static final int COLUMN_INDEX_CONFIGURATION_FILE = 1;
    /** column index of mechanical angle configuration */
    public static final int COLUMN_INDEX_MECHANICAL_ANGLE = 2;
    /** column index of minimum angle */
    public static final int COLUMN_INDEX_MIN_ANGLE = 3;
    /** column index of maximum angle */
    public static final int COLUMN_INDEX_MAX_ANGLE = 4;
    /** column index of tilt angle */
    public static final int COLUMN_INDEX_ANGLE = 5;
    /** column index of calibrate */
    public static final int COLUMN_INDEX_CALIBRATE = 6;
    /** column index of devices attached */
    public static final int COLUMN_INDEX_ANTENNAS_AND_CELLS = 7;

    /**
     * This must match the number of COLUMN_INDEX_* constants, 0 through 7.
     */
    private static final int COLUMN_COUNT = 8;

    private List<TiltModel> myTilts = new ArrayList<TiltModel>();
    /**
     * A set, so adding the same configuration file twice keeps one entry, as decided by its equals
     * and hashCode.
     */
    private Set<TiltConfigurationFile> myConfigurationFileList =
        new HashSet<TiltConfigurationFile>();

    private RETSettingsModelValidator myTiltModelValidator = new RETSettingsModelValidator();

    /** minimum value for mechanical angle */
    private static BigDecimal theMinMechanialAngle;

    /** maximum value for mechanical angle */
    private static BigDecimal theMaxMechanialAngle;

    /** minimum value for angle */
    private static BigDecimal theMinAngle;

    /** maximum value for angle */
    private static BigDecimal theMaxAngle;

    /** minimum value of minimum angle */
    private static BigDecimal theMinValueOfMinAngle;

    /** maximum value of minimum angle */
    private static BigDecimal theMaxValueOfMinAngle;

    /** minimum value of maximum angle */
    private static BigDecimal theMinValueOfMaxAngle;

    /** maximum value of maximum angle */
    private static BigDecimal theMaxValueOfMaxAngle;

    @Override
    public int getColumnCount() {
        return COLUMN_COUNT;
    }

    @Override
    public int getRowCount() {
        return myTilts.size();
    }

    @Override
    public Object getValueAt(int row, int column) {
        TiltModel model = myTilts.get(row);
        // Column 7 is not stored on the tilt; it is built from the model each time it is read.
        switch (column) {
            case COLUMN_INDEX_CONFIGURATION_FILE: {
                return model.getConfigurationFile();
            }
            case COLUMN_INDEX_MECHANICAL_ANGLE: {
                return model.getMechanicalAngle();
            }
            case COLUMN_INDEX_MIN_ANGLE: {
                return model.getMinAngle();
            }
            case COLUMN_INDEX_MAX_ANGLE: {
                return model.getMaxAngle();
            }
            case COLUMN_INDEX_ANGLE: {
                return model.getTiltAngle();
            }
            case COLUMN_INDEX_CALIBRATE: {
                return model.getCalibrate();
            }
            case COLUMN_INDEX_ANTENNAS_AND_CELLS: {
                return ModuleTiltProperties.createLineDevicesText(model);
            }
            case COLUMN_INDEX_RET_ID: {
                return model.getNumber();
            }
            default: {
                // Any column outside 0 to 7 reads as null instead of throwing.
                return null;
            }
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        TiltModel model = myTilts.get(row);
        switch (column) {
            case COLUMN_INDEX_CONFIGURATION_FILE:
                // A null value would fail on the isActivationNeeded call below, so this column
                // expects a file object.
                TiltConfigurationFile configurationFile = (TiltConfigurationFile) value;
                model.setConfigurationFile(configurationFile);
                if (configurationFile.isActivationNeeded()) {
                    // A file that needs activation turns on calibrate for this row; that call
                    // fires its own cell update before the update for the file cell.
                    setValueAt(Boolean.TRUE, row, COLUMN_INDEX_CALIBRATE);
                }
                fireTableCellUpdated(row, column);
                break;
            case COLUMN_INDEX_MECHANICAL_ANGLE:
                model.setMechanicalAngle((BigDecimal) value);
                fireTableCellUpdated(row, column);
                break;
            case COLUMN_INDEX_MIN_ANGLE:
                model.setMinAngle((BigDecimal) value);
                // The min, max and tilt angle columns refresh the whole row, because isValid and
                // isMandatory for one angle depend on the others in the row.
                fireTableRowsUpdated(row, row);
                break;
            case COLUMN_INDEX_MAX_ANGLE:
                model.setMaxAngle((BigDecimal) value);
                fireTableRowsUpdated(row, row);
                break;
            case COLUMN_INDEX_ANGLE:
                model.setTiltAngle((BigDecimal) value);
                fireTableRowsUpdated(row, row);
                break;
            case COLUMN_INDEX_CALIBRATE:
                model.setCalibrate((Boolean) value);
                fireTableCellUpdated(row, column);
                // The ID and devices columns have no case, so writes to them are silently ignored.
                break;
        }
    }

    @Override
    public String getColumnName(int column) {
        switch (column) {
            case COLUMN_INDEX_CONFIGURATION_FILE: {
                return theRB.getString("Ret.ConfigColumn_Text");
            }
            case COLUMN_INDEX_MECHANICAL_ANGLE: {
                return theRB.getString("Ret.MountAngleColumn_Text");
            }
            case COLUMN_INDEX_MIN_ANGLE: {
                return theRB.getString("Ret.MinAngleColumn_Text");
            }
            case COLUMN_INDEX_MAX_ANGLE: {
                return theRB.getString("Ret.MaxAngleColumn_Text");
            }
            case COLUMN_INDEX_ANGLE: {
                return theRB.getString("Ret.AngleColumn_Text");
            }
            case COLUMN_INDEX_CALIBRATE: {
                return theRB.getString("Ret.CalibrateColumn_Text");
            }
            case COLUMN_INDEX_ANTENNAS_AND_CELLS: {
                return theRB.getString("Ret.DevicesColumn_Text");
            }
            case COLUMN_INDEX_RET_ID: {
                return theRB.getString("Ret.RetColumn_Text");
            }
            default: {
                return null;
            }
        }
    }

    @Override
    public Class< ? > getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case COLUMN_INDEX_CONFIGURATION_FILE:
                return TiltConfigurationFile.class;
            case COLUMN_INDEX_CALIBRATE:
                return Boolean.class;
            case COLUMN_INDEX_MECHANICAL_ANGLE:
            case COLUMN_INDEX_MIN_ANGLE:
            case COLUMN_INDEX_MAX_ANGLE:
            case COLUMN_INDEX_ANGLE:
                return BigDecimal.class;
            case COLUMN_INDEX_RET_ID:
                return Integer.class;
            default:
                // The devices column and any unknown index are rendered as text.
                return String.class;
        }
    }

    /** {@inheritDoc} */
    public final boolean isCellEditable(int theRowIndex, int theColumnIndex) {
        // The RET ID and ANTENNAS_AND_CELL columns contain only text and are not editable...
        if (theColumnIndex == COLUMN_INDEX_RET_ID || theColumnIndex == COLUMN_INDEX_ANTENNAS_AND_CELLS) {
            return false;
        } else {
            // ...all the rest columns are editable.
            return true;
        }
    }

    /**
     * add configuration file to the internal configuration list.
     * @param theConfigurationFile tilt configuration file to be added
     */
    public void addConfigurationFile(final TiltConfigurationFile theConfigurationFile) {
        myConfigurationFileList.add(theConfigurationFile);
    }

    /**
     * get all TiltConfigurationFiles contained by this model.
     * @return all TiltConfigurationFiles in a Set 
     */
    public Set<TiltConfigurationFile> getConfigurationFiles() {
        return myConfigurationFileList;
    }

    /**
     * add a TiltModel to the tilt list that will be managed by this table model.
     * @param theTiltModel the TiltModel object to be added
     */
    public void addTiltModel(final TiltModel theTiltModel) {
        myTilts.add(theTiltModel);
    }

    /**
     * Remove a TiltModel from the tilt list that will be managed by this table model.
     * @param theTiltModel the TiltModel object to be removed
     */
    public void removeTiltModel(final TiltModel theTiltModel) {
        myTilts.remove(theTiltModel);
    }

    /**
     * add multiple TiltModel to the tilt list that will be managed by this table model.
     * @param theTiltModels the TiltModel objects to be added
     * @throws NullPointerException if theTiltModels is {@code null}
     */
    public void addTiltModels(final List<TiltModel> theTiltModels) {
        myTilts.addAll(theTiltModels);
    }

    /**
     * get specified Tiltmodel.
     * @param theRow getting the Nth TiltModel in internal TiltModel list
     * @return specified TiltModel
     */
    public TiltModel getTiltModel(final int theRow) {
        return myTilts.get(theRow);
    }

    /**
     * get all Tiltmodels contained by this component.
     * @return all TiltModels of this model
     */
    public List<TiltModel> getTiltModels() {
        return myTilts;
    }

    /** {@inheritDoc} */
    public boolean isMandatory(int theRow, int theColumn) {
        Object minAngle = getValueAt(theRow, COLUMN_INDEX_MIN_ANGLE);
        Object maxAngle = getValueAt(theRow, COLUMN_INDEX_MAX_ANGLE);

        switch (theColumn) {
            case COLUMN_INDEX_MIN_ANGLE:
                // Min and max angle are an all-or-nothing pair: once one is filled in, the other
                // becomes mandatory.
                if (maxAngle != null) {
                    return true;
                } else {
                    return false;
                }

            case COLUMN_INDEX_MAX_ANGLE:
                if (minAngle != null) {
                    return true;
                } else {
                    return false;
                }

            default:
                return false;
        }
    }

    /** {@inheritDoc} */
    public boolean isMissing(int theRow, int theColumn) {
        Object value = getValueAt(theRow, theColumn);

        // Missing only applies to the angle columns; a blank configuration file or calibrate value
        // never counts as missing.
        switch (theColumn) {
            case COLUMN_INDEX_MIN_ANGLE:
            case COLUMN_INDEX_MAX_ANGLE:
                return value == null;

            case COLUMN_INDEX_MECHANICAL_ANGLE:
            case COLUMN_INDEX_ANGLE:
                return value == null;

            default:
                return false;
        }
    }

    /** {@inheritDoc} */
    public boolean isValid(int theRow, int theColumn) {

        if (isMissing(theRow, theColumn)) {
            // An empty cell counts as valid here, because isMissing and isMandatory handle the
            // absence separately; this keeps the validator from running on null angles.
            return true;
        }

        TiltModel tiltModel = getTiltModel(theRow);

        switch (theColumn) {
            case COLUMN_INDEX_MIN_ANGLE:
                // The validator returns a list of problems, and an empty list means the cell is
                // valid.
                return myTiltModelValidator.validateMinAngle(tiltModel).size() == 0;

            case COLUMN_INDEX_MAX_ANGLE:
                return myTiltModelValidator.validateMaxAngle(tiltModel).size() == 0;

            case COLUMN_INDEX_ANGLE:
                return myTiltModelValidator.validateAngle(tiltModel).size() == 0;

            default:
                return true;
        }
    }

    /** {@inheritDoc} */
    public void propertyChange(PropertyChangeEvent theEvent) {
        if (theEvent.getPropertyName().equals("unitCreated")) {
            // an unit has been created in the upper level
            Object newValue = theEvent.getNewValue();
            if (newValue instanceof TiltModel) {
                // Rows added from these events fire no table event, so a view showing this model
                // only updates when something else triggers a refresh.
                addTiltModel((TiltModel) newValue);
            }
        } else if (theEvent.getPropertyName().equals("unitDestroyed")) {
            // an unit has been set to be deleted in the upper level
            Object oldValue = theEvent.getOldValue();
            if (oldValue instanceof TiltModel) {
                // Removal uses equals on TiltModel and removes only the first match.
                removeTiltModel((TiltModel) oldValue);
            }
        }
    }

    /**
     * get minimum mechanical angle.
     * 
     * @return BigDecimal, minimum mechanical angle
     */
    public static BigDecimal getMinMechanicalAngle() {
        // These limits are static, so they are shared by every instance of this model and stay
        // null until their setters are called.
        return theMinMechanialAngle;
    }

    /**
     * get maximum mechanical angle.
     * 
     * @return BigDecimal, maximum mechanical angle
     */
    public static BigDecimal getMaxMechanicalAngle() {
        return theMaxMechanialAngle;
    }

    /**
     * set minimum mechanical angle.
     * 
     * @param theMinMechanialAngleToSet new value to be set to minimum mechanical angle
     */
    public static void setMinMechanicalAngle(BigDecimal theMinMechanialAngleToSet) {
        theMinMechanialAngle = theMinMechanialAngleToSet;
    }

    /**
     * set maximum mechanical angle.
     * 
     * @param theMaxMechanialAngleToSet new value to be set to maximum mechanical angle
     */
    public static void setMaxMechanicalAngle(BigDecimal theMaxMechanialAngleToSet) {
        theMaxMechanialAngle = theMaxMechanialAngleToSet;
    }

    /**
     * get minimum electrical angle.
     * 
     * @return BigDecimal, minimum electrical angle
     */
    public static BigDecimal getMinAngle() {
        return theMinAngle;
    }

    /**
     * set minimum electrical angle.
     * 
     * @param theMinAngleToSet new minimum electrical angle to be set
     */
    public static void setMinAngle(BigDecimal theMinAngleToSet) {
        theMinAngle = theMinAngleToSet;
    }

    /**
     * get maximum electrical angle.
     * 
     * @return BigDecimal, maximum electrical angle
     */
    public static BigDecimal getMaxAngle() {
        return theMaxAngle;
    }

    /**
     * set maximum electrical angle.
     * 
     * @param theMaxAngleToSet new maximum electrical angle to be set
     */
    public static void setMaxAngle(BigDecimal theMaxAngleToSet) {
        theMaxAngle = theMaxAngleToSet;
    }

    /**
     * get minimum value for minimum angle.
     * 
     * @return BigDecimal, minimum value for minimum angle
     */
    public static BigDecimal getMinValueOfMinAngle() {
        return theMinValueOfMinAngle;
    }

    /**
     * get maximum value for minimum angle.
     * 
     * @return BigDecimal, maximum value for minimum angle
     */
    public static BigDecimal getMaxValueOfMinAngle() {
        return theMaxValueOfMinAngle;
    }

    /**
     * get minimum value for maximum angle.
     * 
     * @return BigDecimal, minimum value for maximum angle
     */
    public static BigDecimal getMinValueOfMaxAngle() {
        return theMinValueOfMaxAngle;
    }

    /**
     * get maximum value for maximum angle.
     * 
     * @return BigDecimal, maximum value for maximum angle
     */
    public static BigDecimal getMaxValueOfMaxAngle() {
        return theMaxValueOfMaxAngle;
    }

    /**
     * set minimum value of minimum angle.
     * 
     * @param theMinValueToSet minimum value for minimum angle
     */
    public static void setMinValueOfMinAngle(BigDecimal theMinValueToSet) {
        theMinValueOfMinAngle = theMinValueToSet;
    }

    /**
     * set maximum value of minimum angle.
     * 
     * @param theMaxValueToSet maximum value for minimum angle
     */
    public static void setMaxValueOfMinAngle(BigDecimal theMaxValueToSet) {
        theMaxValueOfMinAngle = theMaxValueToSet;
    }

    /**
     * set minimum value of maximum angle.
     * 
     * @param theMinValueToSet minimum value for maximum angle
     */
    public static void setMinValueOfMaxAngle(BigDecimal theMinValueToSet) {
        theMinValueOfMaxAngle = theMinValueToSet;
    }

    /**
     * set maximum value of maximum angle.
     * 
     * @param theMaxValueToSet maximum value for maximum angle
     */
    public static void setMaxValueOfMaxAngle(BigDecimal theMaxValueToSet) {
        theMaxValueOfMaxAngle = theMaxValueToSet;
    }
}
