package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.validator.RETSettingsModelValidator;
import com.nokia.em.bts.common.component.module.ModuleTiltProperties;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.TiltConfigurationFile;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.table.PDisabledTableModel;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

/**
 * Model of RET table. 
 */
public class RETManagementTableModel extends AbstractTableModel implements
        PValidatableTableModel, PDisabledTableModel, PropertyChangeListener
{
	/**
	 * I18n.
	 */
	protected static final ResourceBundle theRB = I18n.getI18n().getBundle(RETManagementTableModel.class);
	
	/**
	 * Table columns
	 */
	public static final int COLUMN_INDEX_RET_ID = 0;
	/**
	 * Table columns
	 */
	public static final int COLUMN_INDEX_CONFIGURATION_FILE = 1;
	/**
	 * Table columns
	 */
	public static final int COLUMN_INDEX_MECHANICAL_ANGLE = 2;
	/**
	 * Table columns
	 */
	public static final int COLUMN_INDEX_MIN_ANGLE = 3;
	/**
	 * Table columns
	 */
	public static final int COLUMN_INDEX_MAX_ANGLE = 4;
	/**
	 * Table columns
	 */
	public static final int COLUMN_INDEX_ANGLE = 5;
	/**
	 * Table columns
	 */
	public static final int COLUMN_INDEX_CALIBRATE = 6;
    /**
     * Table columns
     */
    public static final int COLUMN_INDEX_ANTENNAS_AND_CELLS = 7;
	
	/**
	 * Count of columns
	 */
	private static final int COLUMN_COUNT = 8;

	/** Is online commissioning in progress?*/
	private boolean myOnlineCommissioning = false;

	/**
	 * Tilt models added to this table model.
	 */
	protected List<TiltModel> myTilts = new ArrayList<TiltModel>();
	
	/**
	 * Set of TiltConfigurationFiles.
	 */
	private Set<TiltConfigurationFile> myConfigurationFileList = new HashSet<TiltConfigurationFile>(); 
	
	/**
	 * RETSettingsModelValidator for validating attributes in tilt model
	 */
	private RETSettingsModelValidator myTiltModelValidator = new RETSettingsModelValidator();

	/**
	 * Minimum mechanical angle of tilt
	 */
	private static BigDecimal theMinMechanialAngle;
	/**
	 * Maximum mechanical angle of tilt
	 */
	private static BigDecimal theMaxMechanialAngle;

	/**
	 * Minimum angle of tilt
	 */
	private static BigDecimal theMinAngle;

	/**
	 * Maximum angle of tilt
	 */
	private static BigDecimal theMaxAngle;

	/**
	 * Min value of minAngle
	 */
	private static BigDecimal theMinValueOfMinAngle;

	/**
	 * Max value of minAngle
	 */
	private static BigDecimal theMaxValueOfMinAngle;

	/**
	 * Min value of maxAngle
	 */
	private static BigDecimal theMinValueOfMaxAngle;

	/**
	 * Max value of maxAngle
	 */
	private static BigDecimal theMaxValueOfMaxAngle;

	/**
	 * Creates new RETManagementTableModel
	 */
	public RETManagementTableModel(boolean onlineCommissioning) {
		myOnlineCommissioning = onlineCommissioning;
	}
	
	/** {@inheritDoc}
	 * columns <br>
	 * 1) RET number <br>
	 * 2) Configuration file <br>
	 * 3) RET mount angle <br>
	 * 4) RET Min Angle <br>
	 * 5) RET Max Angle <br>
	 * 6) RET angle target or actual
	 * 7) Calibrate
     * 8) Nr of ANT & CELLS
	 */
	public int getColumnCount ()
	{
		return COLUMN_COUNT;
	}

	/** {@inheritDoc} */
	public int getRowCount ()
	{
		
		return myTilts.size();
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		// An out-of-range row throws IndexOutOfBoundsException; an unknown column gives null.
		TiltModel tilt = myTilts.get(rowIndex);
		Object result = null;
		
		switch (columnIndex) {
			case COLUMN_INDEX_RET_ID:
				result = tilt.getNumber();
				break;
			case COLUMN_INDEX_CONFIGURATION_FILE:
				result = tilt.getConfigurationFile();
				break;
			case COLUMN_INDEX_MECHANICAL_ANGLE:
				result = tilt.getMechanicalAngle();
				break;
			case COLUMN_INDEX_MIN_ANGLE:
				result = getMinAngle(tilt);
				break;
			case COLUMN_INDEX_MAX_ANGLE:
				result = getMaxAngle(tilt);
				break;
			case COLUMN_INDEX_ANGLE:
				result = tilt.getTiltAngle();
				break;
			case COLUMN_INDEX_CALIBRATE:
				result = tilt.getCalibrate();
				break;
			case COLUMN_INDEX_ANTENNAS_AND_CELLS:
				result = ModuleTiltProperties.createLineDevicesText(tilt);
				break;
		}

		return result;
	}

	/**
	 * 
	 * @param tilt TiltModel to get the min angle value from
	 * @return min angle
	 */
	private BigDecimal getMinAngle(TiltModel tilt) {
		BigDecimal rval;
		
		boolean unsupported = tilt.isParamUnsupported("minAngle");
		boolean readOnly = tilt.isParamReadOnly("minAngle");
		
		// A value is shown only if the parameter is supported and either commissioning is online
		// or the parameter is writable; offline read-only parameters show null.
		if ((unsupported == false) && (myOnlineCommissioning || (readOnly == false))) {
			// For a read-only parameter the value comes from the additional SCF data, not from the
			// tilt model's own field, and it must be a BigDecimal or the cast fails.
			if (readOnly) {
				rval = (BigDecimal) tilt.getAdditionalDataInSCF().get("minAngle");
			}
			else {
				rval = tilt.getMinAngle();
			}
		}  
		else {
			rval = null;
		}
		
		return rval;
	}
	
	/**
	 * 
	 * @param tilt TiltModel to get the max angle value from
	 * @return max angle
	 */
	private BigDecimal getMaxAngle(TiltModel tilt) {
		BigDecimal rval;

		boolean unsupported = tilt.isParamUnsupported("maxAngle");
		boolean readOnly = tilt.isParamReadOnly("maxAngle");
		
		// Same rule as getMinAngle, applied to the "maxAngle" parameter.
		if ((unsupported == false) && (myOnlineCommissioning || (readOnly == false))) {
			if (readOnly) {
				rval = (BigDecimal) tilt.getAdditionalDataInSCF().get("maxAngle");
			}
			else {
				rval = tilt.getMaxAngle();
			}
		}  
		else {
			rval = null;
		}
		
		return rval;
	}
	
	/**
	 * Sets the value of the given cell.
	 */
	public void setValueAt(Object value, int rowIndex, int columnIndex)
	{
		// Columns without a case, such as RET number and devices, are ignored and fire no event.
		TiltModel tilt = myTilts.get(rowIndex);
		switch (columnIndex) {
			case COLUMN_INDEX_CONFIGURATION_FILE:
				TiltConfigurationFile file = (TiltConfigurationFile)value;
				tilt.setConfigurationFile(file);
				
				// The configuration file has already been stored on the tilt, so the nested calls
				// below see the new file; a null value throws here because isActivationNeeded is
				// called on it.
				if (file.isActivationNeeded()) {
					//If activation of new configuration file is needed, calibrate flag must be true. 
					setValueAt(Boolean.TRUE, rowIndex, COLUMN_INDEX_CALIBRATE);
				}
				
				// Clearing goes through setValueAt so each cleared cell fires its own update;
				// without it a file that forbids editing would leave stale min and max angles that
				// isMandatory and isValid would still check.
				if (isMinMaxAngleEditable(tilt, file) == false) {
					setValueAt(null, rowIndex, COLUMN_INDEX_MIN_ANGLE);
					setValueAt(null, rowIndex, COLUMN_INDEX_MAX_ANGLE);
				}
		
				fireTableRowsUpdated(rowIndex,rowIndex);
				break;
			case COLUMN_INDEX_MECHANICAL_ANGLE:
				//For editbox
				tilt.setMechanicalAngle((BigDecimal)value);
				fireTableCellUpdated(rowIndex, columnIndex);
				break;
			case COLUMN_INDEX_MIN_ANGLE:
			    //For editbox
			    tilt.setMinAngle((BigDecimal)value);
			    fireTableRowsUpdated(rowIndex,rowIndex);
			    break;
			case COLUMN_INDEX_MAX_ANGLE:
			    //For editbox
			    tilt.setMaxAngle((BigDecimal)value);
			    fireTableRowsUpdated(rowIndex,rowIndex);
			    break;
			case COLUMN_INDEX_ANGLE:
				//For editbox
				tilt.setTiltAngle((BigDecimal)value);
				fireTableRowsUpdated(rowIndex,rowIndex);
				break;
			case COLUMN_INDEX_CALIBRATE:
				//For checkbox
				tilt.setCalibrate((Boolean) value);
				fireTableRowsUpdated(rowIndex,rowIndex);
				break;
		}
		
	}

	/** {@inheritDoc} */
	public String getColumnName(int column)
	{
		String result = null;

		switch (column) {
			case COLUMN_INDEX_RET_ID: 
				result = theRB.getString("Ret.RetColumn_Text");
				break;
			case COLUMN_INDEX_CONFIGURATION_FILE: 
				result = theRB.getString("Ret.CommissioningConfigColumn_Text");
				break;
			case COLUMN_INDEX_MECHANICAL_ANGLE: 
				result = theRB.getString("Ret.MountAngleColumn_Text");
				break;
			case COLUMN_INDEX_MIN_ANGLE: 
				result = theRB.getString("Ret.MinAngleColumn_Text");
				break;
			case COLUMN_INDEX_MAX_ANGLE: 
				result = theRB.getString("Ret.MaxAngleColumn_Text");
				break;
			case COLUMN_INDEX_ANGLE: 
				result = theRB.getString("Ret.AngleColumn_Text");
				break;
			case COLUMN_INDEX_CALIBRATE: 
				result = theRB.getString("Ret.CalibrateColumn_Text");
				break;
			case COLUMN_INDEX_ANTENNAS_AND_CELLS:
				result = theRB.getString("Ret.DevicesColumn_Text");
			    break;
		}

		return result;
	}

	/** {@inheritDoc} */
	public Class<?> getColumnClass(int columnIndex)
	{
		Class<?> result = null;
		
		switch(columnIndex) {
			case COLUMN_INDEX_RET_ID:
				result = Integer.class;
				break;
			case COLUMN_INDEX_CONFIGURATION_FILE:
				result = TiltConfigurationFile.class;
				break;
			case COLUMN_INDEX_ANGLE:
			case COLUMN_INDEX_MECHANICAL_ANGLE:
			case COLUMN_INDEX_MIN_ANGLE:
			case COLUMN_INDEX_MAX_ANGLE:
				result = BigDecimal.class;
				break;
			case COLUMN_INDEX_CALIBRATE:
				result = Boolean.class;
				break;
            // The devices column and any unknown index are typed as String.
            default:
                result =  String.class;
                break;
		}		
		return result;
	}
	
	/**
     * RET number and devices columns are never editable; other columns are
     * editable only while unit management is active.
     */
    public boolean isCellEditable(int row, int col)
    {
        boolean result = false;
        // RET number and devices are derived columns, so they are never editable.
        if (col != COLUMN_INDEX_RET_ID && col != COLUMN_INDEX_ANTENNAS_AND_CELLS)
        {
            TiltModel tilt = myTilts.get(row);
            result = true;
            
            // Outside unit management every column is read-only; inside it, only min and max angle
            // have a further check.
            if (tilt.isUnitManagementActive()) {
                if (col == COLUMN_INDEX_MIN_ANGLE || col == COLUMN_INDEX_MAX_ANGLE) {
                    result = isMinMaxAngleEditable(tilt, tilt.getConfigurationFile());
                }
            }
            else {
                result = false;
            }
        }
        return result;
    }

    protected boolean isMinMaxAngleEditable(TiltModel tilt, TiltConfigurationFile file) {
        boolean rval = false;
        
        // Only the "minAngle" parameter flags are read, so they decide editability for both the
        // min and max angle columns.
        boolean unsupported = tilt.isParamUnsupported("minAngle");
        boolean readOnly = tilt.isParamReadOnly("minAngle");
        
        if ((unsupported == false) && (readOnly == false)) {
            rval = true;
            // For the active unit, editing is blocked once a configuration file is chosen or the
            // current file still needs activation, so a file passed as null throws here.
            if (tilt.isActiveUnit()) {
                if ((file.getConfigurationFile() != null) || (file.isCurrent() && file.isActivationNeeded())) {
                    rval = false;
                }
            }
        }
        return rval;
    }

    public boolean isCellDisabled(int row, int column)
    {
      // The RET number column is never drawn disabled, even when the row is not under unit
      // management.
      if (column == COLUMN_INDEX_RET_ID)
      {
        return false;
      }
        TiltModel tilt = myTilts.get(row);
        if (tilt.isUnitManagementActive())
        {
            return false;
        }
        return true;
    }
    
	/**
	 * Add new configuration file
	 * @param file
	 */
	public void addConfigurationFile(TiltConfigurationFile file) {
		// Files are kept in a HashSet, so adding an equal file twice keeps one entry and iteration
		// order is not fixed.
		myConfigurationFileList.add(file);
	}
	
		
	/**
	 * 
	 * @return List of all existing configuration file.
	 */
	public Set<TiltConfigurationFile> getConfigurationFiles() {
		// The live set is returned, so changes made by callers change this model's file list.
		return myConfigurationFileList;
	}

	/**
	 * Adds tilt model in to table.
	 * @param tiltModel the model to add
	 */
	public void addTiltModel (TiltModel tiltModel)
	{
		// No table event is fired and duplicates are not checked, so the same model added twice
		// shows as two rows.
		myTilts.add(tiltModel);
	}

	/**
	 * Removes tilt model from the table.
	 * @param tiltModel the model to remove from table
	 */
	public void removeTiltModel (TiltModel tiltModel)
	{
		// Only the first equal entry is removed, and no table event is fired.
		myTilts.remove(tiltModel);
	}

	/**
	 * @return tilt model.
	 */
	public TiltModel getTiltModel (int rowIndex)
	{
		return myTilts.get(rowIndex);
	}
	
	/**
	 * Gets all tilt model
	 */
	public List<TiltModel> getTiltModels() 
	{
		// The live list is returned, so callers that change it change the rows without any table
		// event.
		return myTilts;
	}
	
    /**
     *{@inheritDoc}
     * min angle is mandatory when max angle is specified,
     * max angle is mandatory when min angle is specified,
     * nothing else is mandatory
     */
    public boolean isMandatory(int row, int column) 
    {
        //check is value of minimum and maximum angle is specified
        Object minAngelValue = getValueAt(row, COLUMN_INDEX_MIN_ANGLE);
        Object maxAngleValue = getValueAt(row, COLUMN_INDEX_MAX_ANGLE);
        switch (column)
        {              
            case COLUMN_INDEX_MIN_ANGLE:
                // Min and max must be given together; with both null neither is mandatory.
                if(maxAngleValue != null) // max is specified => min mandatory
                {
                    return true;
                }
                break;
            case COLUMN_INDEX_MAX_ANGLE:
                if(minAngelValue != null) // min is specified => max mandatory
                {
                    return true;
                }
                break;
            default:
                break;                
        }
        return false;       
    }

    /**
     * {@inheritDoc}
     */
    public boolean isMissing(int row, int column)
    {
        // Only the four angle columns can be reported missing, and only when their shown value is
        // null.
        Object value = getValueAt(row, column);
        switch (column)
        {
            case COLUMN_INDEX_MECHANICAL_ANGLE :
            case COLUMN_INDEX_ANGLE :
            case COLUMN_INDEX_MIN_ANGLE :
            case COLUMN_INDEX_MAX_ANGLE :
                return (value == null);
            default :
                return false;
                
        }
        
    }
    /**
     *{@inheritDoc} 
     */
    public boolean isValid(int rowIndex, int columnIndex) 
    {
        // if property is missing, then dont validate
        if(this.isMissing(rowIndex, columnIndex))return true;
        
        //get current tiltModel and validate it
        TiltModel tiltModel = getTiltModel(rowIndex);
        // Missing values were already treated as valid above, so the validator runs only on cells
        // that hold a value; a cell counts as valid only when the validator returns no errors.
        if(columnIndex == COLUMN_INDEX_MIN_ANGLE)
        {
            List<?> errors = myTiltModelValidator.validateMinAngle(tiltModel);
            return (errors.size() == 0) ? true : false;
        }
        else if(columnIndex == COLUMN_INDEX_MAX_ANGLE)
        {
            List<?> errors = myTiltModelValidator.validateMaxAngle(tiltModel);
            return (errors.size() == 0) ? true : false;
        }
        else if(columnIndex == COLUMN_INDEX_ANGLE)
        {
            List<?> errors = myTiltModelValidator.validateAngle(tiltModel);
            return (errors.size() == 0) ? true : false;
        }
        else if(columnIndex == COLUMN_INDEX_MECHANICAL_ANGLE)
        {
            List<?> errors = myTiltModelValidator.validateMechanicalAngle(tiltModel);
            return (errors.size() == 0) ? true : false;
        }
        else return true;
    }
    
    public boolean isCorrectedAngleInPDDB(int row) {
    	boolean result = true;
    	TiltModel tiltModel = getTiltModel(row);
    	
    	// A row with no tilt model counts as correct; otherwise the tilt angle is checked, and
    	// that angle may be null.
    	if (tiltModel != null) {
	    	BigDecimal angel = tiltModel.getTiltAngle(); 
	    	if (!myTiltModelValidator.isCorrectedAngleInPDDB(angel)) {
	    		result = false;
	    	}
    	}
    	
    	return result;
    }
    

	/**
	 * Method to listen model messages.
	 * Possible messages are unitCreated and unitDestroyed.
	 */
	public void propertyChange(PropertyChangeEvent evt) 
	{
		// A null property name throws here. The table is not notified after adding or removing a
		// row, so the caller must fire the table change itself.
		if(evt.getPropertyName().equals("unitCreated"))
		{
			Object addedTiltModel = evt.getNewValue();
			if(isManagedObject(addedTiltModel))
			{
				addTiltModel ((TiltModel) addedTiltModel);
			}
		}
		
		else if(evt.getPropertyName().equals("unitDestroyed"))
		{
			Object removedTiltModel = evt.getOldValue();
			if(isManagedObject(removedTiltModel))
			{
				removeTiltModel((TiltModel) removedTiltModel);
			}
		}
	}


	/**
	 * This method is for checking whether object to be added is TiltModel or not.
	 * If unit management needs something else, then this should be overridden in
	 * appropriate way
	 * @return true if unit object to be added is managed by this table model, false otherwise
	 */
	public boolean isManagedObject(Object unitObj)
	{
		// The object must be a TiltModel and also have the TILT type; other TiltModel types are
		// ignored.
		return (unitObj instanceof TiltModel) && (HWConstants.TILT.equals(((TiltModel)unitObj).getType()));
	}

	/**
	 * Returns positioner's minimum mechanical angle
	 * @return minimum mechanical angle of positioner
	 */
	public static BigDecimal getMinMechanicalAngle() {
		// These limits are static and shared by every instance; they stay null until the matching
		// setter is called.
		return theMinMechanialAngle;
	}

	/**
	 * Returns positioner's maximum mechanical angle
	 * @return positioner's maximum mechanical angle
	 */
	public static BigDecimal getMaxMechanicalAngle() {
		return theMaxMechanialAngle;
	}

	/**
	 * 
	 * @param minMechanicalAngle minimum mechanical angle
	 */
	public static void setMinMechanicalAngle(BigDecimal minMechanicalAngle) {
		theMinMechanialAngle = minMechanicalAngle;
	}

	/**
	 * 
	 * @param maxMechanicalAngle maximum mechanical angle
	 */
	public static void setMaxMechanicalAngle(BigDecimal maxMechanicalAngle) {
		theMaxMechanialAngle = maxMechanicalAngle;
	}

	
	/**
	 * Returns positioner's minimum angle
	 * @return positioner's minimum angle
	 */
	public static BigDecimal getMinAngle() {
		return theMinAngle;
	}
	
	/**
	 * 
	 * @param minAngle minimum angle
	 */
	public static void setMinAngle(BigDecimal minAngle) {
		theMinAngle = minAngle;
	}	

	/**
	 * Returns positioner's maximum angle
	 * @return positioner's maximum angle
	 */
	public static BigDecimal getMaxAngle() {
		return theMaxAngle;
	}
	
	/**
	 * 
	 * @param maxAngle maximum angle
	 */
	public static void setMaxAngle(BigDecimal maxAngle) {
		theMaxAngle = maxAngle;
	}

	/**
	 * @return the minValueOfMinAngle
	 */
	public static BigDecimal getMinValueOfMinAngle() {
		return theMinValueOfMinAngle;
	}

	/**
	 * @return the maxValueOfMinAngle
	 */
	public static BigDecimal getMaxValueOfMinAngle() {
		return theMaxValueOfMinAngle;
	}

	/**
	 * @return the minValueofMaxAngle
	 */
	public static BigDecimal getMinValueOfMaxAngle() {
		return theMinValueOfMaxAngle;
	}

	/**
	 * @return the maxValueofMaxAngle
	 */
	public static BigDecimal getMaxValueOfMaxAngle() {
		return theMaxValueOfMaxAngle;
	}

	/**
	 * @param minValueofMinAngle the minValueofMinAngle to set
	 */
	public static void setMinValueOfMinAngle(BigDecimal minValueofMinAngle) {
		theMinValueOfMinAngle = minValueofMinAngle;
	}

	/**
	 * @param maxValueofMinAngle the maxValueofMinAngle to set
	 */
	public static void setMaxValueOfMinAngle(BigDecimal maxValueofMinAngle) {
		theMaxValueOfMinAngle = maxValueofMinAngle;
	}

	/**
	 * @param minValueofMaxAngle the minValueofMaxAngle to set
	 */
	public static void setMinValueOfMaxAngle(BigDecimal minValueofMaxAngle) {
		theMinValueOfMaxAngle = minValueofMaxAngle;
	}

	/**
	 * @param maxValueofMaxAngle the maxValueofMaxAngle to set
	 */
	public static void setMaxValueOfMaxAngle(BigDecimal maxValueofMaxAngle) {
		theMaxValueOfMaxAngle = maxValueofMaxAngle;
	}

}
