/*
 * Models a RAE sub-unit as a tilt device built on TiltModel, reading and writing its settings as
 * custom attributes of the wrapped unit. Related RAEs are gathered from the site's cabinet, either
 * by shared antenna line commissioning or by the same multi-antenna device. They are then sorted
 * by a comparator keyed on product code, serial number, manufacturer and sub-unit ID. When the
 * unit is not in use, commissioning lookups come from the scanned antenna interface instead of the
 * parent's logic. Angle and position attributes feed the additional properties list, and resetting
 * is gated by a flag plus software state checks.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.commissioning.model.AntennaDeviceSettings;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.util.CommonTools;
import com.nokia.em.bts.common.view.properties.PropertiesController;
import com.nokia.em.bts.common.view.properties.PropertiesViewListener;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class RAEModel extends TiltModel {
	
	/**
	 * Same value that getSubUnitID returns when no raeAntUnitNumber attribute is stored.
	 */
	public static final int RAE_UNIT_ID_DEFAULT_VALUE = -1;

	/**
	 * Changes between true and false according to whether RAE resetting is allowed or not
	 */
	private boolean myIsResettingAllowed = true;
	
	public RAEModel(Unit unit)
	{
		super(unit);
		// Set after the superclass constructor returns, so the RAE type is the value the model
		// holds once construction finishes.
		myUnitType = 2; // RAE unit type
  	}
	
	protected RAEModel(Unit unit, long timeStamp)
    {
        super(unit, timeStamp);
        myUnitType = 2; // RAE unit type
    }

    @Override
    public String getLocalisedModuleType() {
		return myRB.getString("Module_RAE_Text");
	}

	@Override
	protected String getHWVersionTiltName() {
		return myRB.getString("SiteInfo.HWVersion_RAE_Name");
	}
	
	@Override
	protected String getSubUnitTabName() {
		return myRB.getString("RaeProperties.RAESubUnitTab_Text");
	}

	@Override
	public boolean isSubUnit() {
		return true;
	}
	
	@Override
	public List<TiltModel> getRelatedModels(){
		// The properties view picks the grouping; getRelatedModels(int) maps 0 to group, 1 to
		// device and anything else to this RAE alone.
		int sortType = ((PropertiesController) getPropertyView()).getShownByType();
		return getRelatedModels(sortType);
    }
	
	/*
	 * Looks up the properties view listener; returns null if it can't be obtained
	 */
	public PropertiesViewListener getPropertyView(){
		// Any exception from the factory chain is logged and swallowed, so callers get null
		// instead of an exception.
		PropertiesViewListener pwl= null;
		try {
			pwl = StaticInfo.getBTSApplication().
				getCurrentFactory().
				getViewFactory().
				getPropertiesViewListener();
		} catch(Exception e) {
			myLogger.error("Can't get the propertiesView");
		}
		return pwl;
	}
	
	public List<TiltModel> getRelatedModels(int sortType){
        // Decide which related TiltModels are shown: 0 by group, 1 by device
        if (sortType == 0 )
        {
        	return getRelatedModelsByGroup();
        }
        else if (sortType == 1) {
			return getRelatedModelsByDevice();
		}
        else
        {
        	// Any sort type other than 0 or 1 lists only this RAE.
        	List<TiltModel> relatedRAEs = new ArrayList<TiltModel>();
        	relatedRAEs.add(this);
        	return relatedRAEs;
        }
    }
	
	public List<TiltModel> getRelatedModelsByGroup()
    {
        List<TiltModel> result = new ArrayList<TiltModel>();

        AbstractSiteModel site = getSiteModel();
        if (site != null)
        {
            for (TiltModel tilt : site.getCabinet().getRAEModels())
            {
                RAEModel rae = (RAEModel) tilt;
                // The check is on this RAE, not the loop item, so if this RAE is neither
                // commissioned to this BTS nor not in use, the loop stops at the first entry and
                // the result holds only this RAE.
                if (!isCommissionedToThisBts() && !isCommissionedToNotInUse()) break; // Not commissioned
                // This RAE is skipped here and added once after the loop, so it never appears
                // twice.
                if (this.equals(rae)) continue; // Skip this RAE
                if (isAntennasCommissionedToRAEs(rae)) result.add(rae); 
            }
        }

        result.add(this);
        // The order is product code, serial number and manufacturer, then sub-unit ID, as set by
        // RAEComparator.
        Collections.sort(result, getComparator());
        return result;
    }
	/**
	 * Get RAEModels like those related to current RAEModel by device according to the sorting criteria of RAEComparator
	 * 
	 * @return List of TiltModels 
	 */	
	private List<TiltModel> getRelatedModelsByDevice(){
		List<TiltModel> result = new ArrayList<TiltModel>();
		AbstractSiteModel site = getSiteModel();
        if (site != null)
        {
            for (TiltModel tilt : site.getCabinet().getRAEModels())
            {
                RAEModel rae = (RAEModel) tilt;
                // Unlike the group view, each candidate must itself be commissioned and sit on the
                // same multi-antenna device as this RAE.
                if (!this.equals(rae) && rae.isCommissioned() && this.isSameMultiAntennaDevice(rae)) result.add(rae);
            }
        }

        result.add(this);
        
        Collections.sort(result, getComparator());
        return result;
	}

	@Override
	protected List<TiltModel> getCabinetTiltModels() {
		AbstractSiteModel site = getSiteModel();
        if (site != null)
        {
        	return site.getCabinet().getRAEModels();
        }
        // With no site model an empty list is returned rather than null.
        return new ArrayList<TiltModel>();
	}

	@Override
	public String getAntennaLineDeviceName()
	{
		return myRB.getString("MultiAntennaRAE_Text");
	}
	
	public String getDeviceNameWithProcodeAndSernum()
	{
		String multiAntRAEname = myRB.getString("EqView.RAE_Text");
		// The localised RAE text, product code and serial number fill the MultiAntennaDevice_Text
		// pattern.
		return TextUtils.format("MultiAntennaDevice_Text", multiAntRAEname, getProductCode(), getSerialNumber());
	}
	
	/**Antennas of this RAE and another RAE are commissioned to same antenna lines*/
	public boolean isAntennasCommissionedToRAEs(RAEModel rae) 
	{
		RFModel commissionedRfModel = rae.getCommissionedRF();
	    RFModel thisCommissionedRfModel = this.getCommissionedRF();
		int num = rae.getSmallestCommissionedAntennaNumber();	
		// True only when the other RAE is commissioned to this BTS or not in use, both RAEs
		// resolve to RF models with the same ID, and both report the same smallest commissioned
		// antenna number; a null RF model on either side gives false.
		return (rae.isCommissionedToThisBts() || rae.isCommissionedToNotInUse()) && commissionedRfModel != null && thisCommissionedRfModel != null && 
        commissionedRfModel.getId() == thisCommissionedRfModel.getId() && num == this.getSmallestCommissionedAntennaNumber();
	}	
	
	@Override
	public List<AntennaModel> getCommissionedAntennas() {
        // A not-in-use RAE reports only its scanned antenna interface as commissioned; the list is
        // empty when none was scanned.
        if (isNotInUse()) {
			List<AntennaModel> commissionedAnts = new ArrayList<AntennaModel>();
			if (this.getScannedAntennaInterface() != null) {
				 commissionedAnts.add(this.getScannedAntennaInterface());
			}
			return commissionedAnts;
		}
        return super.getCommissionedAntennas();
	};
	
	@Override
	public RFModel getCommissionedRF() {
        if (isNotInUse()) {
			if (this.getScannedAntennaInterface() != null) {
				// The RF model is taken as the owner of the scanned antenna interface.
				return this.getScannedAntennaInterface().getOwner();
			}
			return null;
		}
        return super.getCommissionedRF();
    }

	@Override
	public List<RFModel> getCommissionedRadios(){
		if(isNotInUse()){
        	List<RFModel> rfModels = new ArrayList<RFModel>();
        	// Reuses getCommissionedRF, so a not-in-use RAE reports at most one radio.
        	RFModel rfModel = getCommissionedRF();
        	
        	if (rfModel != null){
        		rfModels.add(rfModel);
        	}
			return rfModels;
		}
        return super.getCommissionedRadios();
	}
	
	@Override
    public int getSmallestCommissionedAntennaNumber() {// Override for RAE
        if (isNotInUse()) {
			if (this.getScannedAntennaInterface() != null) {
				return getScannedAntennaInterface().getNumber();
			} else {
				// Zero stands for no scanned antenna, so two not-in-use RAEs without scanned
				// antennas both report 0 and compare equal in isAntennasCommissionedToRAEs.
				return 0;
			}
		}
        return super.getSmallestCommissionedAntennaNumber();
    }
	
	@Override
	public int getSubUnitID() {
		// A missing raeAntUnitNumber attribute maps to -1; when present the attribute is read
		// twice.
		return getCustomAttributeValueAsInteger("raeAntUnitNumber") == null ? -1 : getCustomAttributeValueAsInteger("raeAntUnitNumber").intValue();
	}

    public boolean isSubUnitIDEmpty() {
        // Lets callers tell a missing attribute apart from a stored -1, which getSubUnitID returns
        // in both cases.
        return getCustomAttributeValueAsInteger("raeAntUnitNumber") == null;
    }
	
	@Override
	public void setSubUnitID(int reaUnitID) {
		setCustomAttributeValue("raeAntUnitNumber", reaUnitID);
    }
	
	@Override
	public String toString() {
		// The number is passed as a String, so MessageFormat inserts it without locale number
		// formatting, while the sub-unit ID goes in as a number and is formatted by the locale.
		return MessageFormat.format(myRB.getString("RaeProperties.RAESubUnitTab_Text"), getNumber() + "", getSubUnitID());
	}

	// Additional properties for RAE: tilt angles and antenna position data
	@Override
	protected List<AdditionalProperty> getAntennaAdditionalProperties()
	{
		// Properties are added in this order: minimum, maximum and mechanical angle, then
		// altitude, longitude and latitude.
		List<AntennaLineDeviceModel.AdditionalProperty> antennaProperties = new ArrayList<AdditionalProperty>();

		addAdditionalProperty(antennaProperties,
				new AdditionalProperty( myRB.getString("RaeAdditionData.MinAngle"), getMinAngleString() ));
		addAdditionalProperty(antennaProperties,
				new AdditionalProperty( myRB.getString("RaeAdditionData.MaxAngle"), getMaxAngleString() ));
		addAdditionalProperty(antennaProperties,
				new AdditionalProperty( myRB.getString("RaeAdditionData.MechanicalAngle"), getMechanicalAngleString() ));
		addAdditionalProperty(antennaProperties, new AdditionalProperty( 
				myRB.getString("RaeAdditionData.AntennaAltitude"), getAntAltitudeText() )); 
		addAdditionalProperty(antennaProperties, new AdditionalProperty( 
				myRB.getString("RaeAdditionData.AntennaLongitude"), getAntLongitudeText() ));
		addAdditionalProperty(antennaProperties, new AdditionalProperty( 
				myRB.getString("RaeAdditionData.AntennaLatitude"), getAntLatitudeText() ));
		
		return antennaProperties;
	}

	public String getMinAngleString() {
		// Minimum and maximum angles are returned as stored, while the mechanical angle is
		// truncated through getAngleInfoString.
		return getCustomAttributeValue("MinimumTiltAngle");
	}
	
	public String getMaxAngleString() {
		return getCustomAttributeValue("MaximumTiltAngle");
	}

	public String getMechanicalAngleString() {
		return getAngleInfoString("MechanicalTiltAngle");
	}
	
	/**
	 * Truncates the attribute to one decimal toward zero, e.g. 12.37 becomes 12.3 and -5.68
	 * becomes -5.6; a missing value gives an empty string, and a non-numeric one is logged and
	 * returned unchanged.
	 */
	private String getAngleInfoString(String attrName){
		String value = myUnit.getCustomAttributeValue(attrName);
		if(value == null) {
			return "";
		} else {
			String decimaledString = "";
			try {
				decimaledString = new BigDecimal(value).setScale(1, BigDecimal.ROUND_DOWN).toString();
			} catch(NumberFormatException e) {
				Logger.getLogger(getClass()).error("Couldn't parse angle from _" + attrName + "_", e);
				decimaledString = value;
			}
			return decimaledString;
		}
	}
	
	
	/**
	 * The scale is the number of decimals in the configured altitude step, so the result keeps the
	 * step's precision.
	 */
	public BigDecimal getAntAltitude() {
		return getDecimalParam( "AntennaAltitude", 
				CommonTools.getScaleOfNumber(AntennaDeviceSettings.getAntAltitudeStep()) );
	}
	public String getAntAltitudeText() {
		// Returned as raw text, unlike longitude and latitude, which go through GPSModel
		// conversion.
		return myUnit.getCustomAttributeValue("AntennaAltitude");
	}
	public BigDecimal getAntLongitude() {
		return getDecimalParam( "AntennaLongitude", 
				CommonTools.getScaleOfNumber(AntennaDeviceSettings.getAntLongitudeStep()) );
	}
	public String getAntLongitudeText() {
		return GPSModel.convertLongitude(myUnit.getCustomAttributeValue("AntennaLongitude"));
	}
	public BigDecimal getAntLatitude() {
		return getDecimalParam( "AntennaLatitude",
				CommonTools.getScaleOfNumber(AntennaDeviceSettings.getAntLatitudeStep()) );
	}
	public String getAntLatitudeText() {
		return GPSModel.convertLatitude(myUnit.getCustomAttributeValue("AntennaLatitude"));
	}
	
	/**
	 * get double number with 'scale' decimals from param, using ROUND_HALF_UP
	 * @param param
	 * @param scale number of decimals
	 * @return the rounded value, or null if missing or not parseable
	 */
	private BigDecimal getDecimalParam(String param, int scale ) {
		String value = myUnit.getCustomAttributeValue(param);
		if(value == null) {
			return null;
		} else {
			try {
				// Parsing goes through double and then BigDecimal(double) before rounding half up,
				// e.g. with scale 2 the text 60.125 becomes 60.13; any parse failure is logged and
				// null is returned.
				double doubleValue = Double.valueOf(value).doubleValue();
				//set next digit up to scale
				return new BigDecimal(doubleValue).setScale(scale, BigDecimal.ROUND_HALF_UP);
				
			} catch(Exception e) {
				Logger.getLogger(getClass()).error("Couldn't parse angle from _" + param + "_ with value " +value, e);
			}
		}
		return null;
	}
	
	/**
	 * Set minimum tilt angle value
	 * @param minTiltAngle	minimum tilt angle value to set
	 */	
    public void setMinAngle(String minTiltAngle){
    	setCustomAttributeValue("MinimumTiltAngle", minTiltAngle);
    }

	/**
	 * Set maximum tilt angle value
	 * @param maxTiltAngle	maximum tilt angle value to set
	 */	
    public void setMaxAngle(String maxTiltAngle){
    	setCustomAttributeValue("MaximumTiltAngle", maxTiltAngle);
    }

    public void setMechanicalAngle(String mechanicalAngle) {
    	setCustomAttributeValue("MechanicalTiltAngle", mechanicalAngle);
	}
    
    public void setAntAltitude( String antAltitude ) {
    	// Position values are written directly on the unit, while the angle setters above go
    	// through setCustomAttributeValue.
    	myUnit.setCustomAttribute("AntennaAltitude", antAltitude);
	}
    
    public void setAntLongitude( String antLongitude ) {
    	myUnit.setCustomAttribute("AntennaLongitude", antLongitude);
	}
    
    public void setAntLatitude( String antLatitude ) {
    	myUnit.setCustomAttribute("AntennaLatitude", antLatitude);
	}
	
	@Override
	public String getTiltingState() {
		String state = myUnit.getCustomAttributeValue("RAEState");
		// Both a missing state and the localised unknown-status text are shown as an empty string.
		if(state == null || state.equals(myRB.getString("UnknownStatus_Text"))) {
			state = "";
		}
		return state;
	}
	
	@Override
	public boolean hasMissingData() {
		return false;
	}
	
	@Override
	public String getErrorCode() {
		return null;
	}	
	
	public boolean isWarning() {
		return (getWorkingState() == 54 ||
				getWorkingState() == 53 ||
				getSWState() != 39);
	}	
	
	@Override
	protected void clearOtherAdditionalData() {
		// All six angle and position attributes are cleared in one update by mapping each name to
		// null.
		Map<String, String> attributes = new HashMap<String, String>();
		attributes.put("MechanicalTiltAngle", null);
		attributes.put("MinimumTiltAngle", null);
		attributes.put("MaximumTiltAngle", null);
		attributes.put("AntennaAltitude", null);
		attributes.put("AntennaLongitude", null);
		attributes.put("AntennaLatitude", null);
		updateCustomAttributesQuietly(attributes);
	}

	@Override
	public void clearConfigurationData() {
	}

	public boolean isResettingAllowed() {
		return myIsResettingAllowed;
	}

	public void setIsResettingAllowed(boolean isResettingAllowed) {
		this.myIsResettingAllowed = isResettingAllowed;
		// Fired after the field changes, so listeners read the new value.
		this.firePropertyChange();
	}
	
	public boolean isResetRAEModuleEnabled() {
		// When resetting is not allowed the result is false without looking at other units.
		boolean enable =  getSWState() == 39 && isResettingAllowed();
		if(!enable && isResettingAllowed()) {
			// Otherwise the reset is still enabled if any unit returned by getAllPhyscialSameUnits
			// has software state 39.
			List<TiltModel> sameDeviceList = getAllPhyscialSameUnits();
			for(TiltModel tiltModel : sameDeviceList) {
				if(tiltModel.getSWState() == 39) {
					return true;
				}
			}
		}
		return enable;
	}

	@Override
	public void storeAdditionalDataInSCF() {

	}
	
	@Override
	public void storeConfigurationDataInSCF() {

	}

	@Override
	protected List<String> getRestrictedFieldsInSiteconfByType(String type) {
		return null;
	}

	@Override
	public void mergeRestrictedParameters(boolean online) {

	}
	
	@Override
	public Comparator<UnitModel> getComparator() {
		// One shared comparator instance serves every RAE.
		return RAEComparator.getInstance();
	}
	
	 /**
     * Comparator for sorting and finding User interface data of RAE units
     */
    private static class RAEComparator implements Comparator<UnitModel> {
        public static RAEComparator comparator = new RAEComparator();

        public static RAEComparator getInstance() {
            return comparator;
        }

        @Override
        public int compare(UnitModel unit1, UnitModel unit2) {
            RAEModel rae1, rae2;
            // Both arguments are cast to RAEModel, so this comparator only works on lists of RAE
            // models.
            rae1 = (RAEModel) unit1;
            rae2 = (RAEModel) unit2;
            // Product code, serial number and manufacturer are joined into one key per unit; equal
            // keys fall back to subtracting sub-unit IDs, e.g. IDs 3 and 1 give 2, so ID 1 sorts
            // first, while differing keys compare as strings.
            StringBuilder tiltCompareValue1 = new StringBuilder();
            tiltCompareValue1.append(rae1.getProductCode()).append(rae1.getSerialNumber()).append(rae1.getManufacturer());
            StringBuilder tiltCompareValue2 = new StringBuilder();
            tiltCompareValue2.append(rae2.getProductCode()).append(rae2.getSerialNumber()).append(rae2.getManufacturer());
            if (tiltCompareValue1.toString().equals(tiltCompareValue2.toString())) {
                return rae1.getSubUnitID() - rae2.getSubUnitID();
            } else {
                return tiltCompareValue1.toString().compareTo(tiltCompareValue2.toString());
            }
        }
    }

}
