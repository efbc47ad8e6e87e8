package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Base model for Antenna Line Devices 
 *
 */
public abstract class AntennaLineDeviceModel extends UnitModel
{
	private AntennaModel myScannedAntenna;
    private List<AntennaModel> myCommissionedAntennas;
    private List<AntennaBand> myAntBandList;

    /**
     * The device's additional data as the site configuration holds it (by SCF field name), kept
     * for fields the device itself can't change (read only or unsupported).
     */
    protected Map<String, Object> myAdditionalDataInSCF = new HashMap<String, Object>();
    /**
     * Id of the NOTE (under the MNL's NOTES) that describes this device in the site configuration;
     * -1 while the device has none. Set from the SCF like the instance id.
     */
    private int myNoteId = -1;
/*
 * The maximum operational bands supported by BTS.
 */
    public final static int ANT_BAND_LIST_MAX_OCCURS = 4;
/**
 * constant value for operational bands parameter delimiter    
 */
	private final static String ANT_OPERATIONALBANDS_SPLIT = ";";
    public static final String PROPERTY_ANTENNA_FREQUENCY_BANDS = "AntDeviceAdditionData.AntennaFrequencyBands";
    public static final String PROPERTY_ANT_CELL_STATE = "antCellState";
	
	/** The scanned antenna frame interface name set to ALD when it is scanned, changes during allocation  */
    public static final String PROPERTY_SCANNED_ANTENNA_INTERFACE = "scannedAntennaInterface";
    /**
     * Constructor for ALD-specific model objects
     * @param unit Coreasset variant of the ALD logical resource thise model represents
     */
    public AntennaLineDeviceModel(final Unit unit)
	{
        super(unit);
    }


    /**
     * Constructor for ALD-specific model objects
     * @param unit Coreasset variant of the ALD logical resource thise model represents
     * @param timeStamp timestamp of the BTSconfig from which this model originally was read
     */
    protected AntennaLineDeviceModel(final Unit unit, final long timeStamp)
	{
        super(unit, timeStamp);
        // makeNotCommissioned clears myCommissionedAntennas, which is created in init; this relies
        // on the super constructor having called init before this line runs.
        makeNotCommissioned();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void init(final BTSConfigObject caUnit)
    {
		   super.init(caUnit);
		   myCommissionedAntennas = new ArrayList<AntennaModel>();
		   handleCustomAttributes();
    }
    
    /**
     * Make ALd not commissioned 
     */
    private void makeNotCommissioned() 
    {
    	setCommissionedStatus(false);
    	myCommissionedAntennas.clear();
    	// The custom attribute map is changed and then written back through setCustomAttributes,
    	// so the removal only takes effect in the unit after that call.
    	Map<String, String> customAttributes = myUnit.getCustomAttributes();
    	customAttributes.remove("FRAntList");
    	myUnit.setCustomAttributes(customAttributes);
		clearAdditionalData(); 		
    }
    
    /**
     * reads the scanned antenna interface  
     * If scanned antenna interface is defined then read interface and find scanned 
     * antenna reference from site tree. 
     */
    protected void readScannedAntennaInterface() 
    {
        String antInterface = null;
    	// With the LTE1701 flag on, an ALD that is not commissioned or is being edited reads the
    	// detected interface; otherwise the stored scanned interface is used.
    	if (FlagManager.isLTE1701Supported() && (!isCommissioned() || isEditable())) {
    		 antInterface = myUnit.getCustomAttributeValue("DetectedScannedAntennaInterface");
    	} else {
	        antInterface = myUnit.getCustomAttributeValue("ScannedAntennaInterface");
	    }
        SiteModel siteModel = getSiteModel();
        // With no interface or no site, myScannedAntenna keeps whatever value it already had, so a
        // stale antenna can be returned.
        if (antInterface == null || siteModel == null) 
        {
    		return;
    	}
        
		CabinetModel cabinetModel = siteModel.getCabinet();
		if(cabinetModel == null) {
			return;
		}
    	RFModel rf = null;
    	AntennaModel antenna = null;
    	Iterator<RFModel> itr = cabinetModel.getRFModels().iterator();
		while (itr.hasNext()) {
			rf = itr.next();
			// The interface prefix is matched against the RF id under LTE1701 and against the
			// site-configuration name otherwise, so the stored format must follow the same flag.
			if (antInterface.startsWith(FlagManager.isLTE1701Supported()?rf.getId()+"":rf.getSiteconfName())) {
				Iterator<AntennaModel> antennaItr = rf.getAntennas().iterator();
				while (antennaItr.hasNext()) {
					antenna = antennaItr.next();
					
					// The part after the first HWConstants.ANTENNA_TYPE separator must be a
					// decimal antenna number; a value without the separator throws
					// ArrayIndexOutOfBoundsException, and non-numeric text throws
					// NumberFormatException.
					String antNum = antInterface.split(HWConstants.ANTENNA_TYPE)[1];
						
					if (Integer.parseInt(antNum) == antenna.getNumber()) {
						myScannedAntenna = antenna;
						// This break leaves only the antenna loop, so later RF models whose id or
						// name also prefixes the interface are still searched and a later match
						// overwrites the earlier one.
						break;
					}

				}
			}
		}    	
    }
    
    /**
     * Sets the ALD connection type
     * @param connection ALD connection type
     */
    public void setALDConnection(final String connection) {
    	myUnit.setCustomAttribute("AldConnection", connection);
    }

    /**
     * Sets a new unit number
     * @param newNumber new Unit Number
     */
    public void changeNumber(final int newNumber)
	{
    	myUnit.setNumber(newNumber);
    }
    
    /**
     * Add a commissioned antenna path in ALD unit. 
     * If antenna path is already added then nothing happens else added to list and update the
     * custom attribute list. 
     * @param antenna which is to be added
     */
    public void addCommissionedAntenna(final AntennaModel antenna) 
    {
    	// Duplicates are ignored by equals, so adding the same antenna twice does not rewrite
    	// FRAntList.
    	if (!myCommissionedAntennas.contains(antenna)) {        
            myCommissionedAntennas.add(antenna);
            writeFRAntList();
        }
    }
    
    /**
     * Remove a commissioned antenna from Ald custom attribute.
     * @param antenna which is to be removed
     */
    public void removeCommissionedAntenna(final AntennaModel antenna) 
    {
        // The attribute is rewritten even when the antenna was not in the list.
        myCommissionedAntennas.remove(antenna)	;
        writeFRAntList();
    }

    
    /**
     * Write all the antenna path list into custom attribute
     */
    private void writeFRAntList() 
    {
		// Builds "rf,antenna" pairs joined by ';', sorted by AntennaModel ordering so the same set
		// always gives the same text, for example "1,1;1,2" under LTE1701, or an identifier with
		// '_' in place of the id otherwise.
		StringBuffer sb = new StringBuffer(20);
		List<AntennaModel> tmp = new ArrayList<AntennaModel>(myCommissionedAntennas);
		Collections.sort(tmp);
		
		for (int i = 0; i < tmp.size(); i++) {
			AntennaModel ant = tmp.get(i);
			if (FlagManager.isLTE1701Supported()) {
				sb.append(ant.getOwner().getId());
				sb.append(',');
				sb.append(ant.getNumber());
			} else {
			sb.append(ant.getOwner().getIdentifier("_"));
			sb.append(',');
			sb.append(ant.getNumber());
		}
			if (i + 1 < tmp.size()) {
				sb.append(';');
			}
		}
       
        Map<String, String> customAttributes = myUnit.getCustomAttributes();
        // An empty list removes the attribute instead of storing an empty string, so readers see
        // null for an ALD without commissioned antennas.
        if (0 == sb.length()) {
        	customAttributes.remove("FRAntList");
        } else {
        	customAttributes.put("FRAntList", sb.toString());
        }
        
        myUnit.setCustomAttributes(customAttributes);
        
    }

    

    /**
     * return the ALD connection string
     * @return String ALD connection ID
     */
    public String getALDConnection() {
    	return myUnit.getCustomAttributeValue("AldConnection");	
    }

    
    /**
     * Check ALD belong to current configuration or not 
     * @return true if ALD belong to current configuration
     */
    public boolean isCommissionedToThisBts() {
    	if(getALDConnection() != null) {
    		// Only "Internal" or "Shared" connections, compared without case, count as this BTS,
    		// and only while the ALD is commissioned; a null connection gives false.
    		return (getALDConnection().equalsIgnoreCase("Internal") || 
    				getALDConnection().equalsIgnoreCase("Shared")) &&
    				isCommissioned();
    	}
    	else {
    		return false;
    	}
    }
    
    /**
     * Check ALD shared with other BTS. 
     * @return true is ALD shared with BTS
     */
    public boolean isCommissionedToOtherBts() {
    	if(getALDConnection() != null) {
    		return getALDConnection().equalsIgnoreCase("External") && isCommissioned();
    	}
    	else {
    		return false;
    	}
    }
    
    /**
     * Check ALD is commissioned with connection NotInUse.
     * @return true if ALD is commissioned as not in use
     */
    public boolean isCommissionedToNotInUse() {
    	if(getALDConnection() != null) {
    		return getALDConnection().equalsIgnoreCase("NotInUse") && isCommissioned();
    	}
    	else {
    		return false;
    	}
    }
    
    /**
     * return true if ald connection is Shared.
     */
    public boolean isShared() {
    	// Unlike isCommissionedToThisBts, this check is case-sensitive and ignores the
    	// commissioned status.
    	return "Shared".equals(getALDConnection());
    }

    /**
     * return true if ald connection is External.
     */
    public boolean isExternal() {
    	return "External".equals(getALDConnection());
    }
    
    public boolean hasMissingData() {
	  return false;
    }

  
    /**
     * returns the scanned Antenna frame interface.
     * @return Returns the scanned antenna
     */
    public AntennaModel getScannedAntennaInterface() 
    {    	
        // The scanned antenna is re-resolved from the custom attributes on every call, so a value
        // set through setScannedAntennaInterface can be replaced here.
        readScannedAntennaInterface();     
        return myScannedAntenna;
    }

    /**
     * set the scanned antenna
     * @param antenna Defines the scanned antenna value
     */
    public void setScannedAntennaInterface(final AntennaModel antenna) 
    {
    	AntennaModel oldValue = myScannedAntenna;
        myScannedAntenna = antenna;
        // Listeners are told about the change only while the model is editable; the field itself
        // is always updated.
        if (isEditable()) {
        	firePropertyChange(PROPERTY_SCANNED_ANTENNA_INTERFACE, oldValue, myScannedAntenna);
        }
    }

    /**
     * returns detected rf
     * @return RFModel rf which is parent of this antenna
     */
    public RFModel getDetectedRF() {      	
    	AntennaModel antenna = getScannedAntennaInterface();
    	if (null != antenna) {
            return antenna.getOwner();
    	}
    	
        return null;
    }
    

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateContainedUnits() {
	    super.updateContainedUnits();
        final RFModel radio = getDetectedRF();
	    if (null != radio) {        
	        // Removing before adding keeps a single registration when updateContainedUnits runs
	        // more than once.
	        radio.removePropertyChangeListener("antennasCreated", this);
	        radio.addPropertyChangeListener("antennasCreated", this);
	    }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        if (event.getPropertyName().equals("antennasCreated")) {
	        // The event's new value is taken to be the RF's freshly created antenna list; both the
	        // commissioned list and the scanned antenna are rebound to its entries.
	        final List<AntennaModel> currentAntennas = (List<AntennaModel>) event.getNewValue();
	        updateCommissionedAntennas(currentAntennas);
	        updateScannedAntenna(currentAntennas);
        } 
    }

	/**
	 * Replaces commissioned antennas with the current antennas of the same model name
	 */
	protected void updateCommissionedAntennas(final List<AntennaModel> currentAntennas)
	{
		AntennaModel originalAntenna = null;
		for (int i = 0; i < myCommissionedAntennas.size(); i++)
		{
			originalAntenna = myCommissionedAntennas.get(i);
			AntennaModel currentAntenna = null;
			for (int j = 0; j < currentAntennas.size(); j++)
			{
				currentAntenna = currentAntennas.get(j);
				// Matching is by model name; with several equal names the last one in
				// currentAntennas wins.
				if (currentAntenna.getModelName().equals(originalAntenna.getModelName()))
				{
					myCommissionedAntennas.set(i, currentAntenna);
				}
			}
		}
	}

	/**
	 * Replaces the scanned antenna with the current antenna of the same model name
	 */
	protected void updateScannedAntenna(final List<AntennaModel> currentAntennas)
	{
		if (myScannedAntenna == null) {
			return;
		}
		for (AntennaModel currentAntenna : currentAntennas)
		{
		    // With no scanned antenna set there is nothing to replace.
		    if (currentAntenna.getModelName().equals(myScannedAntenna.getModelName())) {
		        myScannedAntenna = currentAntenna;
		    }
		}
	}
	
    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean validateRelations() {
    	// Relations are valid only when the software state equals 39.
    	return getSWState()==39;
    }

	// seeks a reference to radio model
    /**
     * seek the rf model
     * @param frid value id
     * @return RFModel model of given id
     */
	protected RFModel seekRadio(final String frid) {

		if (getSiteModel() == null || getSiteModel().getCabinet() == null) 
		{
			return null;
		}
		
		Iterator<RFModel> itr = getSiteModel().getCabinet().getRFModels().iterator();
		RFModel rf = null;
		while (itr.hasNext()) {
			rf = itr.next();

			// Under LTE1701 frid must be numeric or parseInt throws; the identifier comparison
			// below is still tried for each RF when the id does not match.
			if (FlagManager.isLTE1701Supported() && rf.getId() == Integer.parseInt(frid)) {
				return rf;
			}
			
			if (rf.getIdentifier("_").equals(frid)) {
				return rf;
			}

		}

		return null;
	}    

	
	/**
	 * The site configuration fields of the given restriction type ("unsupported" or "readOnly")
	 * for this device. The device types that have restricted fields override this; here there
	 * are none.
	 * @param type restriction type
	 * @return the restricted field names, or null when there are none
	 */
	protected List<String> getRestrictedFieldsInSiteconfByType(String type) {
		return null;
	}

	/**
	 * @return the device's additional data as stored in the site configuration, by field name
	 */
	public Map<String, Object> getAdditionalDataInSCF() {
		return myAdditionalDataInSCF;
	}

	/**
	 * Stores the device's current additional data (model, serial number, bearing, installation
	 * data, BTS and sector ids and the operating bands) as the site configuration's values.
	 */
	public void storeAdditionalDataInSCF() {
		myAdditionalDataInSCF.put("antModel", getAntennaModelNumber());
		myAdditionalDataInSCF.put("antSerial", getAntennaSerialNumber());
		myAdditionalDataInSCF.put("antBearing", getAntennaBearing());
		myAdditionalDataInSCF.put("installDate", getInstallationDate());
		myAdditionalDataInSCF.put("installerID", getInstallerID());
		myAdditionalDataInSCF.put("baseStationID", getBTSID());
		myAdditionalDataInSCF.put("sectorID", getSectorID());
		myAdditionalDataInSCF.put("antBandList", new ArrayList<AntennaBand>(getAntennaBands(true)));
	}

	/**
	 * The setter that writes a site configuration field into the model, or null for a field the
	 * device has no setter for. Device types with further fields override this.
	 * @param field site configuration field name
	 * @return the setter, or null
	 */
	@SuppressWarnings("unchecked")
	protected Consumer<Object> getSetter(String field) {
		switch (field) {
			case "antModel":
				return value -> setAntennaModelNumber((String) value);
			case "antSerial":
				return value -> setAntennaSerialNumber((String) value);
			case "antBearing":
				return value -> setAntennaBearing((Double) value);
			case "installDate":
				return value -> setInstallationDate((String) value);
			case "installerID":
				return value -> setInstallerID((String) value);
			case "baseStationID":
				return value -> setBTSID((String) value);
			case "sectorID":
				return value -> setSectorID((String) value);
			case "antBandList":
				return value -> setAntennaBands((List<AntennaBand>) value);
			default:
				return null;
		}
	}

	/**
	 * Writes the stored site configuration values of the restricted fields back into the model,
	 * so that fields the device can't change keep the site configuration's value: the read-only
	 * fields always, and the unsupported ones too when the data did not come from the BTS.
	 * @param online true when the model's data was read from the BTS
	 */
	public void mergeRestrictedParameters(boolean online) {
		List<String> fields = new ArrayList<String>();
		List<String> readOnly = getRestrictedFieldsInSiteconfByType("readOnly");
		if (readOnly != null) {
			fields.addAll(readOnly);
		}
		List<String> unsupported = getRestrictedFieldsInSiteconfByType("unsupported");
		if (!online && unsupported != null) {
			fields.addAll(unsupported);
		}
		for (String field : fields) {
			Consumer<Object> setter = getSetter(field);
			if (setter != null && myAdditionalDataInSCF.containsKey(field)) {
				setter.accept(myAdditionalDataInSCF.get(field));
			}
		}
	}

	/**
	 * @return whether the BTS manages the device; device types whose management can be turned off
	 * override this
	 */
	public boolean isUnitManagementActive() {
		return true;
	}

	/**
	 * @return the error code the device reports, or null when its type reports none
	 */
	public String getErrorCode() {
		return null;
	}

	/**
	 * @return the name of the device shown to the user: its localised module type
	 */
	public String getAntennaLineDeviceName() {
		return getLocalisedModuleType();
	}

	/**
	 * @param param site configuration field name, e.g. "minAngle"
	 * @return true when the field is not supported for this device
	 */
	public boolean isParamUnsupported(String param) {
		List<String> fields = getRestrictedFieldsInSiteconfByType("unsupported");
		return fields != null && fields.contains(param);
	}

	/**
	 * @param param site configuration field name, e.g. "maxAngle"
	 * @return true when the field is read only for this device
	 */
	public boolean isParamReadOnly(String param) {
		List<String> fields = getRestrictedFieldsInSiteconfByType("readOnly");
		return fields != null && fields.contains(param);
	}

	/**
	 * Returns the id of the ALD object that holds this device in the configuration, read from the
	 * "ALD-n" part of its distinguished name (e.g. 3 for ".../APEQM-1/ALD-3/RETU-1").
	 * @return the ALD id, or -1 when the device has no ALD in its distinguished name
	 */
	public int getAldId() {
		String distName = getDistNameFromDB();
		int start = distName.indexOf("ALD-");
		while (start > 0 && distName.charAt(start - 1) != '/') {
			start = distName.indexOf("ALD-", start + 1);
		}
		if (start < 0) {
			return -1;
		}
		int end = distName.indexOf('/', start);
		String id = distName.substring(start + "ALD-".length(), end < 0 ? distName.length() : end);
		return id.matches("\\d+") ? Integer.parseInt(id) : -1;
	}

	public int getNoteId() {
		return myNoteId;
	}

	public void setNoteId(int noteId) {
		myNoteId = noteId;
	}

	/**
	 * Returns 3GPP Release ID
	 * @return String 3GPP Release ID
	 */
    public String get3GPPReleaseID() {
    	return myUnit.getCustomAttributeValue("ReleaseId3Gpp");	
    }    


    /**
     * Sets the AntennaModelNumber
     * @param antModel ALD Antenna Model Number
     */
    public void setAntennaModelNumber(final String antModel) {
    	myUnit.setCustomAttribute("AntennaModel", antModel);	
    }
    
    /**
     * Returns "true" if current site configuration is commissioned at BTS
     * @return boolean true if current site has been commissioned at BTS
     */
    public boolean isSiteConfCommissioned() {
        final Boolean commStatus = getCoreModel().getCommissionedStatus();
        return commStatus == null ? false : commStatus.booleanValue();
    }
    
    /**
     * Returns the custom attribute value from coremodel
     * @param attributeName
     * @return attribute value
     */
    public String getCustomAttributeValueFromBTS(final String attributeName) {
    	final String value = getCoreModel().getCustomAttributeValue(attributeName);
    	// "Coreasset_Unknown" is treated like a missing value, and real values are returned
    	// trimmed.
    	if (value == null || "Coreasset_Unknown".equals(value)) {
    		return null;
    	}
    	return value.trim();
    }
    

    /**
     * Sets the FRAntList with the value passed from the ALD model.
     * @param aldModel ALD model to copy the FRAntList from
     */
    public void setFRAntList(final AntennaLineDeviceModel aldModel) {	
		final Map<String, String> customAttributes = myUnit.getCustomAttributes();
		String frAnt = aldModel.getFRAntList();
		// A null list on the other model is stored as a null entry rather than removing the key.
		customAttributes.put("FRAntList", frAnt);
		myUnit.setCustomAttributes(customAttributes);
    }

    /**
     * Returns Assigned AntennaPaths ID list
     * @return String Assigned AntennaPaths ID List
     */
    public String getFRAntList() {
    	return myUnit.getCustomAttributeValue("FRAntList");	
    }

    /**
     * Returns the AntennaModelNumber assigned for the ALD
     * @return AntModel Antenna Model Number
     */
    public String getAntennaModelNumber() {
    	return myUnit.getCustomAttributeValue("AntennaModel");
    }
    
    /**
     * Sets the AntennaSerialNumber
     * @param antSerial ALD Antenna Serial Number
     */
    public void setAntennaSerialNumber(final String antSerial) {
    	myUnit.setCustomAttribute("AntennaSerialNumber", antSerial);	
    }

    /**
     * Returns the AntennaSerialNumber of the ALD
     * @return AntennaSerialNumber 
     */
    public String getAntennaSerialNumber() {
    	return myUnit.getCustomAttributeValue("AntennaSerialNumber");
    }

    /**
     * Sets the AntennaBearing
     * @param antBearing ALD Antenna Bearing
     */
    public void setAntennaBearing(final Double antBearing) {
    	setCustomAttributeValue("AntennaBearing", antBearing);	
    }
    
    /**
     * Returns the AntennaBearing of   
     * the ALD
     * @return AntennaBearing 
     */
    public Double getAntennaBearing() {
    	return getCustomAttributeValueAsDouble("AntennaBearing");
    }

    /**
     * Sets the Installation Date for the ALD
     * @param installDate ALD Installation Date
     */
    public void setInstallationDate(final String installDate) {
    	myUnit.setCustomAttribute("InstallationDate", installDate);	
    }
    
    /**
     * Returns the Installation Date for the ART
     * @return Installation Date 
     */
    public String getInstallationDate() {
    	return myUnit.getCustomAttributeValue("InstallationDate");
    }

    /**
     * Sets the InstallerID
     * @param installerID ALD InstallerID
     */
    public void setInstallerID(final String installerID) {
    	myUnit.setCustomAttribute("InstallerID", installerID);	
    }
    
    /**
     * Returns the InstallerID of the ALD
     * @return Installer ID 
     */
    public String getInstallerID() {
    	return myUnit.getCustomAttributeValue("InstallerID");
    }

   
    /**
     * Sets the BTSID for the ALD
     * @param baseStationID ALD BTS ID
     */
    public void setBTSID(final String baseStationID) {
    	myUnit.setCustomAttribute("BaseStationID", baseStationID);	
    }
    
    /**
     * Returns the BTS ID of the ALD
     * @return BTS ID 
     */
    public String getBTSID() {
    	return myUnit.getCustomAttributeValue("BaseStationID");
    }
    
    /**
     * Sets the Sector ID assigned for the ALD
     * @param sectorID ALD Sector ID
     */
    public void setSectorID(final String sectorID) {
    	myUnit.setCustomAttribute("SectorID", sectorID);	
    }
    
    /**
     * Returns the Sector ID of Sector ID assigned for the ALD
     * @return Sector ID assigned for the ALD
     */
    public String getSectorID() {
    	return myUnit.getCustomAttributeValue("SectorID");
    }
    
    /**
     * Adds the Antenna Bands Information in to List
     * */
    public void addAntennaBand(final int index, final AntennaBand antennaBand){     	
    	// A band already present at index is replaced; otherwise the band is inserted and later
    	// entries shift. An index above the current size throws IndexOutOfBoundsException.
    	if(myAntBandList == null) {
    		myAntBandList = new ArrayList<AntennaBand>();
    	}
    	else if(index < myAntBandList.size() && myAntBandList.get(index) != null){    		
    		myAntBandList.remove(index);
    	}
    	myAntBandList.add(index, antennaBand); 	
    }
    
    /**
     * Initializes the AntennaBands to empty values
     */
    public void resetAntennaBands(){
    	if(myAntBandList != null){
    		myAntBandList.clear();
    	}
    	else{
    		myAntBandList = new ArrayList<AntennaBand>();
    	}    	
    }
    
    /**
     * Returns the AntennaBands assigned for the ALD
     * @return AntennaBand List assigned for the ALD
     */
    public List<AntennaBand> getAntennaBands(boolean isEditable){
    	// A read-only model always reloads the bands from the unit, which discards edits held in
    	// memory.
    	if (myAntBandList == null || !isEditable())
    	{
    		myAntBandList = new ArrayList<AntennaBand>(); 
    		myAntBandList = getAntennaBands(myUnit);
    	}
    	if(isEditable){    		
    		// Editable callers get the list padded with empty bands up to
    		// ANT_BAND_LIST_MAX_OCCURS, for example 1 stored band plus 3 empty ones; a list
    		// already at 4 or more is left as it is.
    		for(int i= myAntBandList.size(); i < ANT_BAND_LIST_MAX_OCCURS; i++){
    			myAntBandList.add(i, new AntennaBand());
    		}
    	}
    	return myAntBandList;
    }
    
	/** 
	 * Reads the given antenna band information in to list
	 * @param unit Unit object which represent antenna unit
	 * @return List of AntennaBand 
	 */
	public List<AntennaBand> getAntennaBands(Unit unit) {
		List<AntennaBand> antBandList = new ArrayList<AntennaBand>();
		final String antennaOperatingBands = unit.getCustomAttributeValue("AntennaOperatingBands");

		if ((null != antennaOperatingBands && !antennaOperatingBands.isEmpty())
				&& !"Coreasset_Unknown".equals(antennaOperatingBands)) {
			// Bands are separated by ';' with one AntennaBand per piece; an empty value or
			// "Coreasset_Unknown" gives an empty list.
			String[] antBandArray = antennaOperatingBands.split(ANT_OPERATIONALBANDS_SPLIT);			
			for (String antBand : antBandArray) {					
				antBandList.add(new AntennaBand(antBand));
			}			
		}
		return antBandList;
	}
   
	 /**
     * Assigns the AntennaBands for the ALD
     */
    public void setAntennaBands(final List<AntennaBand> antennaBand){
    	if (antennaBand != myAntBandList) {
    		resetAntennaBands();
    	}
    	// The caller's list is kept by reference, so changes the caller makes later also change
    	// this model.
    	myAntBandList  = antennaBand;    	
    }
	
	/**
	 * @return true if antenna bands are not empty
	 */
	public boolean isAntennaBandsNotEmpty() {

		// myAntBandList must have been set first; if it is still null, this line throws
		// NullPointerException.
		for(AntennaBand band : myAntBandList){
			if(!band.isEmpty()){
				return true;
			}
		}
		return false;
	}
    /**
     * Returns the status of RadioUnit
     * 
     * @return true if parent radiounit has been blocked
     */
    public boolean isParentRFBlocked() {
    	final RFModel rfModel = getParentRF();
    	if (rfModel != null && rfModel.isBlocked()) {
    		return true;
    	}
        return false;
    }
    
    /**
     * returns active parent RF if exists otherwise null
     * @return RFModel parent RF if exists otherwise null
     */
    public RFModel getParentRF() {
    	return getDetectedRF();
    }
    
    /**
     * @return an empty string
     */
    public String getCommissionedParentRFName() {    	    
    	return "";    	
    }
    /**
     * This method returns the antenna name and allocated radio names
     * 
     * @return getNameWithRF
     *
     */
    
    public String getNameWithRF() {
    	String nameWithRF = "";
    	// The prefix is the empty string here, so the name starts with a space unless a subclass
    	// overrides getCommissionedParentRFName.
    	nameWithRF = getCommissionedParentRFName() + " " + getInstanceName();    	
    	
    	if(false == isCommissioned()) {
        		nameWithRF += " " + myRB.getString("SiteInfo.ALDNotCommissioned_Text");
    	} else if(isExternal()) {
    		nameWithRF += " " + myRB.getString("SiteInfo.ALDOtherBTS_Text");
    	}
    	
    	return nameWithRF;
    }
    
	/**
	 * Get all related models depending on hardware
	 */
	public List<? extends AntennaLineDeviceModel> getRelatedModels()
{
        return new ArrayList<AntennaLineDeviceModel>();
    }


	/**
	 * Get the physical unit of the same type
	 */
    public List<? extends AntennaLineDeviceModel> getAllPhyscialSameUnits() {
        return new ArrayList<AntennaLineDeviceModel>();
    }
    
    private void setCustomAttributeValue(final String name, final Object value) {
    	final Object oldValue = myUnit.getCustomAttributeValue(name);
    	
    	if (value != null) {
    		myUnit.setCustomAttribute(name, value.toString());
    	} else {
    		myUnit.setCustomAttribute(name, null);
    	}
    	
    	// The old value is a String from the unit, while the new value keeps its own type such as
    	// Double, so listeners can see mixed types.
    	firePropertyChange(name, oldValue, value);
    }
    
	/**
	 * This class represents one additonal property.
	 */
	public static class  AdditionalProperty {
		
		private final String myName;
		private final Object myValue;

        /**
         * The constructor.
         * @param name Name of property.
         * @param value Value of property.
         */
        public AdditionalProperty(final String name, final Object value) {
            super();
            myName = name;
            myValue = value;
        }
        
       	/**
       	 * Evaluates if the property has value. Some of the values are returned as "Coreasset_Unknown" from the Coreasset
       	 * @return True if the value can be shown in the UI, otherwise false.
       	 */
        public  boolean hasValue() {
            // A list-valued property with no entries counts as having no value, just like null, an
            // empty string or "Coreasset_Unknown".
            if ((myValue != null) && !myValue.toString().isEmpty() && !"Coreasset_Unknown".equals(myValue) && !(myValue instanceof java.util.List && 
            		0 == ((java.util.List)myValue).size())) {
                return true;
            }
            return false;
        }

	    /**
	     * @return name of the property
	     */
        public String getName() {
            return myName;
        }
        
	    /**
	     * @return value of the property
	     */
        public Object getValue() {
            return myValue;
        }
        
        /**
         * {@inheritDoc}
         */
        @Override
		public String toString()
		{
			return myName + ": " + myValue;
		}

    }
    
    /**
	 * @return Double custom attribute value, null if attribute value is missing or "Coreasset_Unknown".
	 */
    protected Double getCustomAttributeValueAsDouble(final String name) 
    {
        if(myUnit.getCustomAttributeValue(name) != null 
                && !"Coreasset_Unknown".equals(myUnit.getCustomAttributeValue(name))) {
            // A value that is present but not numeric throws NumberFormatException rather than
            // returning null.
            return Double.parseDouble(myUnit.getCustomAttributeValue(name));
        }
        return null;
    }
    
    /**
	 * @return Integer custom attribute value, null if attribute value is missing or "Coreasset_Unknown".
     */
    protected Integer getCustomAttributeValueAsInteger(final String name)
    {
        if(myUnit.getCustomAttributeValue(name) != null
                && !"Coreasset_Unknown".equals(myUnit.getCustomAttributeValue(name))) {
            // A value that is present but not an integer throws NumberFormatException rather than
            // returning null.
            return Integer.parseInt(myUnit.getCustomAttributeValue(name));
        }
        return null;
    }
    

    /**
     * Set Integer to custom attribute.
     *
     * @param name Name of the attribute
     * @param value Value to be set. Null to clear value.
     */
    protected void setCustomAttributeInteger(final String name, final Integer value) 
    {
    	if (value == null)
    	{
    		myUnit.setCustomAttribute(name, null);
    	}
    	else
    	{
    		myUnit.setCustomAttribute(name, value.toString());
    	}
    }

	/**
	 * This methods returns the list of additional properties  which could be listed in the table.
	 * @return List of additonal property objects.
	 */
	abstract public List<AdditionalProperty> getAdditionalProperties();
	
	/**
	 * This methods returns the list of additional properties  which could be listed in the table, without SubUnit additional data
	 * @return List of additonal property objects.
	 */
	abstract public List<AdditionalProperty> getAdditionalPropertiesNoSubunitInfo();

	/**
	 * Constructs the common antenna additional properties (only the once that should be added for all types of ALD)
	 * @return List of additional properties objects
	 */
	 protected List<AdditionalProperty> getCommonAdditionalProperties() {
			List<AdditionalProperty> commonAdditionalProperties = new ArrayList<AdditionalProperty>();

			addAdditionalProperty(commonAdditionalProperties, new AdditionalProperty(myRB.getString("AntDeviceAdditionData.AntennaModelNumber"),getAntennaModelNumber()));
			addAdditionalProperty(commonAdditionalProperties, new AdditionalProperty(myRB.getString("AntDeviceAdditionData.AntennaSerialNumber"),getAntennaSerialNumber()));
			addAdditionalProperty(commonAdditionalProperties, new AdditionalProperty(myRB.getString("AntDeviceAdditionData.AntennaBearing"),getAntennaBearing()));
			addAdditionalProperty(commonAdditionalProperties, new AdditionalProperty(myRB.getString("AntDeviceAdditionData.InstallationDate"),getInstallationDate()));
			addAdditionalProperty(commonAdditionalProperties, new AdditionalProperty(myRB.getString("AntDeviceAdditionData.InstallerID"),getInstallerID()));
			addAdditionalProperty(commonAdditionalProperties, new AdditionalProperty(myRB.getString("AntDeviceAdditionData.BaseStationID"),getBTSID()));
			addAdditionalProperty(commonAdditionalProperties, new AdditionalProperty(myRB.getString("AntDeviceAdditionData.SectorID"),getSectorID()));

			return commonAdditionalProperties;
	 }
	 
	 /**
	  * Convenience method for adding only properties with value
	  * @param additionalProperties List of additional properties to be extended
	  * @param additionalProperty Property to be added if it has a value
	  */
	 protected void addAdditionalProperty(final List<AdditionalProperty> additionalProperties, final AdditionalProperty additionalProperty) {
		   if (additionalProperty.hasValue()) {
		       additionalProperties.add(additionalProperty);
	       }
	 }
	 
	 /**
	  * Clears the additional data in the ALD model.
	  */
	 protected void clearAdditionalData() 
	 {
		// Each setter writes null into the unit's custom attribute; the bearing also fires a
		// property change.
		setAntennaModelNumber(null);
		setAntennaSerialNumber(null);
		setAntennaBearing(null);
		setInstallationDate(null);
		setInstallerID(null);
		setBTSID(null);
		setSectorID(null);
		resetAntennaBands(); 
	 }
	 
	     /**
     * Gets the RF model the ALD is commissioned to, from the first FRAntList entry or the parent unit.
     *
     * @return commissioned RF model, null if there is no site or cabinet
     */
    public RFModel getCommissionedRF() {
        String rfId = myUnit.getCustomAttributeValue("FRAntList");

        final SiteModel site = getSiteModel();
        if (site == null || site.getCabinet() == null) {
        	return null;
        }
		if (rfId != null && !"Coreasset_Unknown".equals(rfId)) {
			String[] tmp = rfId.split(";");

			// Only the first entry is used: the method returns on the first loop pass with the RF
			// part of "rf,antenna".
			for (String s : tmp) {
				String[] values = s.split(",");

				return seekRadio(values[0]);
			}
		}

		// With no FRAntList, the RF that holds the unit's parent id is used instead.
		return site.getCabinet().getRFModel(myUnit.getParentUnitId());
    }

    /**
     * Checks if unit is in active state.
     *
     * @return whether device is in active state or not
     */
    public abstract boolean isActiveUnit();


}
