package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.btsproperties.BTSProperties;
import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.commissioning.core.BPFHelper;
import com.nokia.em.bts.common.component.module.Tools;
import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.bts.common.hwmodel.exception.CustomAttributeException;
import com.nokia.em.bts.common.hwmodel.scfupdate.MoCommissionData;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Represents the object model of the GPS unit.
 * 
 */
public class GPSModel extends UnitModel {
    
    private int myGpsSelfSurveyProgress = -1;
    private boolean myInternalGPS = false;
    private String  myGSPMode;
    
    /**
     * Used to fire the event when the gps mode changes.
     */
    public static final String PROPERTY_GPS_MODE_CHANGED = "gpsModeChanged";
    
    public static final String TAKEOVERSUPPORT = "TakeOverSupport";

    public static final String GNSSEBEAN_NAME = "GNSSE";

    public static final String GNSSIBEAN_NAME = "GNSSI";

    private String  GNSS_CONTROL_MODE = "gnssControlMode";
    
    private String  myGnssControlMode;

    private static final Logger log = Logger.getLogger(GPSModel.class);
    /**
     * Creates a new object model of the GPS.
     * 
     * @param caUnit Reference to the CA/IB model
     */
    public GPSModel(Unit caUnit) {
        super(caUnit);
        // Only this constructor enables events. The timestamped constructor does not.
        enableEvents();
        handleCustomAttributes();
    }

    /**
     * Creates a new object model of the GPS.
     * 
     * @param caUnit  Reference to the CA/IB model
     * @param timeStamp  The time when the module was created
     */
    public GPSModel(Unit caUnit, long timeStamp) {
        super(caUnit, timeStamp);
        handleCustomAttributes();
    }
    
    
    @Override
    protected void init(BTSConfigObject caUnit){
		super.init(caUnit);
		setCustomAttributesByBPF();
	}
    
    /**
     * Returns the progress of the self survey.
     * @return The progress percentage of the self survey or -1 if it has
     *         not been read yet.
     */
    public int getSelfSurveyProgress() {
        return myGpsSelfSurveyProgress;
    }
    

    /**
     * Returns custom attribute GpsLongitude value.
     * 
     * @return The custom attribute GpsLongitude value.
     */
    public String getLongitude() {
        return myUnit.getCustomAttributeValue("GpsLongitude");
    }
    
    /**
     * Returns custom attribute GpsLatitude value.
     * 
     * @return The custom attribute GpsLatitude value.
     */
    public String getLatitude() {
        return myUnit.getCustomAttributeValue("GpsLatitude");
    }
    
    /**
     * Returns custom attribute GpsAltitude value rounded to one decimal.
     * 
     * @return The rounded GpsAltitude value, the unknown marker if the value
     *         cannot be read, or null if the value is missing or unknown.
     */    
    public String getAltitude() {
        String altitude = myUnit.getCustomAttributeValue("GpsAltitude");
        // Missing and unknown values return null, while an unparseable value returns the unknown
        // marker. Callers test for both before they show the number.
        if (altitude != null && !altitude.equals("Coreasset_Unknown")) {
            try {
                BigDecimal bd = new BigDecimal(altitude);
                // The value is rounded half up to one decimal, so 123.45 becomes 123.5 and 100
                // becomes 100.0.
                return bd.setScale(1, BigDecimal.ROUND_HALF_UP).toString();
            } catch (Exception e) {
                Logger.getLogger(getClass()).debug("Failed to read GPS altitude", e);
                return "Coreasset_Unknown";
            }
        }
        return null;
    }
    
    /**
     * Returns the text for latitude as degrees.
     * 
     * @return Latitude in degrees converted into text.
     */
    public String getLatitudeText() {
        String text = myRB.getString("ModuleGPS_Updating_Text");
        String latitude = getLatitude();
        if (latitude != null && !latitude.equals("Coreasset_Unknown")) {
            // Any minus anywhere in the text is treated as southern latitude and every minus is
            // then removed, so the value reaching convertLocation is always non-negative.
            boolean isMinusFound = latitude.indexOf("-") > -1;
            String endMark = isMinusFound ? "S" : "N";
            if (isMinusFound) {
                latitude = latitude.replace("-", "");
            }
            text = convertLocation(latitude, endMark);
        }
        return text;
    }
    
    /**
     * Returns the text for longitude as degrees.
     * 
     * @return Longitude in degrees converted into text.
     */    
    public String getLongitudeText() {
        String text = myRB.getString("ModuleGPS_Updating_Text");
        String longitude = getLongitude();
        if (longitude != null && !longitude.equals("Coreasset_Unknown")) {
            // A minus means western longitude. It is removed so that convertLocation only ever
            // sees a non-negative value.
            boolean isMinusFound = longitude.indexOf("-") > -1;
            String endMark = isMinusFound ? "W" : "E";
            if (isMinusFound) {
                longitude = longitude.replace("-", "");
            }
            text = convertLocation(longitude, endMark);
        }
        return text;
    }
    
    /**
     * Returns the text for altitude as meters.
     * 
     * @return Altitude in meters as text.
     */
    public String getAltitudeText() {
        String text = myRB.getString("ModuleGPS_Updating_Text");
        String altitude = getAltitude();
        // getAltitude may return null or the unknown marker, and in either case the updating text
        // stays in place.
        if (altitude != null && !altitude.equals("Coreasset_Unknown")) {
            text = altitude + " m";
        }
        return text;
    }

    public String getGPSOutputLNAPowerSupplyEnabledText(){
        String gpsLnaPowerSupplyEnabled = myUnit.getCustomAttributeValue("ActGpsOutputLNAPowerSupply");
        if(null != gpsLnaPowerSupplyEnabled && !"Coreasset_Unknown".equals(gpsLnaPowerSupplyEnabled)){
            return "enabled".equalsIgnoreCase(gpsLnaPowerSupplyEnabled)? myRB.getString("Enabled_Text"):myRB.getString("Disabled_Text");
        }
        // An unknown or missing value gives an empty string, not the disabled text. Any value
        // other than "enabled" is shown as disabled.
        return ""; 
    }
    
    public String getHoldoverFunctionEnabledText(){
        String holdoverFunctionEnabled = myUnit.getCustomAttributeValue("HoldoverFunction");
        if(null != holdoverFunctionEnabled
                && !"Coreasset_Unknown".equals(holdoverFunctionEnabled)){
            return "enabled".equalsIgnoreCase(holdoverFunctionEnabled)? myRB.getString("Enabled_Text"):myRB.getString("Disabled_Text");
        }
        return ""; 
    }
    
    public String getGnssCableLength(){
        return myUnit.getCustomAttributeValue("gnssCableLength");
    }

    public String getGnssTotalAntennaLineDelay(){
        return myUnit.getCustomAttributeValue("gnssTotalAntennaLineDelay");
    }
    
    public String getGnssConstellationMode(){
    	String input = myUnit.getCustomAttributeValue("gnssConstellationMode");
    	return input != null && !"Coreasset_Unknown".equals(input)?input:"";
    }

    @Override
    public void readCustomAttributes() throws CustomAttributeException {
        super.readCustomAttributes();
        // The product properties are applied after the base read. They therefore override the
        // attributes that super.readCustomAttributes just loaded.
        setCustomAttributesByBPF();
        // InternalGPS must be set before setControlMode, because getMappingMOClass chooses the
        // GNSSI or GNSSE object from it.
        myInternalGPS = "TRUE".equalsIgnoreCase(myUnit.getCustomAttributeValue("InternalGPS"));
        setControlMode();
        handleSelfSurveyProgress();
        String newValue = myUnit.getCustomAttributeValue("GpsMode");
        // The event fires only when the mode actually changes, or the first time a mode is read. A
        // null new value after a null old one fires again on every read.
        if(myGSPMode == null || !(myGSPMode.equals(newValue))){
        	String oldGPSMode = myGSPMode;
        	myGSPMode = newValue;
        	firePropertyChange(PROPERTY_GPS_MODE_CHANGED, oldGPSMode, myGSPMode);
        }
    }

    /**
     * getting assigned values directly from SCF
     */
    // set control mode in gps tab
    public void setControlMode() {
        SCFReceiver scfReceiver = PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
        if (scfReceiver != null) {
            RAMLEntry scfEntry = scfReceiver.getSCFEntry();
            if (scfEntry != null) {
                RAMLManagedObject rootObject = scfReceiver.getSCFEntry().getRootObject();
                if (rootObject != null) {
                    // The managed object class depends on isInternalGPS. If the list is empty, the
                    // previous control mode is kept unchanged.
                    List<RAMLManagedObject> gpsMOlist = rootObject.getChildMOsByClass(getMappingMOClass());
                    if (gpsMOlist != null && !gpsMOlist.isEmpty()) {
                        // only the first gps object is used
                        RAMLParameter controlModel = gpsMOlist.get(0).getParameter(GNSS_CONTROL_MODE);
                        myGnssControlMode = controlModel != null ? controlModel.getValue() : null;
                    }
                }
            }
        }
    }

    /**
     * To get the module name that to be displayed in TIP to the corresponding module
     * 
     * @return Name as a String
     */
    @Override
    public String getLocalisedModuleType() {
        return myRB.getString("Module_GPS_Text");
    }

    public boolean isInternalGPS() {
        return myInternalGPS;
    }
    
	public String getFactoryCodeList() {
		return myUnit.getCustomAttributeValue("factoryCode");
	}
	
	public String getFactoryCode() {
		String factoryCodeList = getFactoryCodeList();
		String factoryCode = "";
		String hwVersion = getHwVersion();
		
		if(Tools.isValid(factoryCodeList)) {
			// The list has the form "hwVersion,code;hwVersion,code". If the same hwVersion appears
			// more than once, the last matching entry wins. An entry without a comma throws
			// ArrayIndexOutOfBoundsException.
			String[] codes = factoryCodeList.split(";");
			for (String code : codes) {
				String[] kv =code.split(","); 
				String key = kv[0];
				String value = kv[1];
				if(key != null && key.equals(hwVersion)) {
					factoryCode = value;
				}
			}
		}
		return factoryCode;
	}
	
	@Override
	public java.lang.String getSerialNumber()
	{
        String serialNumber = super.getSerialNumber();
        
        StringBuilder tempBuilder = new StringBuilder();
        // The factory code is prefixed only when the flag is on and the serial number is valid.
        // Otherwise the serial number is returned as it is, and a null serial number becomes the
        // text "null".
        if (FlagManager.isLTE2867Supported()&& Tools.isValid(serialNumber)) {
            String factoryCode = getFactoryCode();
            if (null != factoryCode && !factoryCode.isEmpty()) {
	            tempBuilder.append(factoryCode);
            }
        }
        tempBuilder.append(serialNumber);
        return tempBuilder.toString();
	}
    
    /**
     * Reads the self survey progress and fires a change event when it changes.
     */
    public void handleSelfSurveyProgress() {
        try {
            int gpsSelfSurveyProgress = readCustomAttributeInteger("GpsSelfSurveyProgress"); 
            // Comparing with -1 makes the first real reading always fire, even when the value read
            // is itself -1.
            if (myGpsSelfSurveyProgress == -1 || myGpsSelfSurveyProgress != gpsSelfSurveyProgress) {
                int oldValue = myGpsSelfSurveyProgress;
                myGpsSelfSurveyProgress = gpsSelfSurveyProgress;
                firePropertyChange("general", oldValue, myGpsSelfSurveyProgress);              
            }
        } catch (CustomAttributeException e) {
            // On a read failure the last known progress is kept and no event is fired.
            myLogger.error(createLogString("[Custom attr] ", getCreationInfo(),
                getUnitName(), " unexpected custom attribute error"), e.getCause());
        }
    }

    public boolean isModeNormal(){
    	// A mode that has not been read yet counts as Normal.
    	return (myGSPMode == null)? true:myGSPMode.equals("Normal");
    }
    /**
  	 * AutoCommissioned flag should always be true
  	 */
    @Override
   	public boolean isAutoCommissioned() {
   		return true;
   	}

    /**
     * Converts a location value in decimal degrees to degrees, minutes and
     * seconds followed by the end mark.
     * @param decimalValue:
     *            The value in decimal degrees to be converted
     * @param endMask The direction mark appended to the text
     * @return converted String, or empty string if conversion fails
     */
    private String convertLocation(String decimalValue, String endMask) {
        try {
            double value = Double.parseDouble(decimalValue);
            // The fraction is taken from the value without its sign, because the callers strip the
            // minus and express it as S or W. A negative value here would give a wrong floor and a
            // wrong fraction.
            double reminder = value - Math.floor(value);
            // get integer part
            int deg  = (int) Math.floor(value);
            // get minutes after fraction is calculated
            int min = (int) Math.floor(reminder * 3600) / 60 % 60;
            // get seconds rounded to 2 decimal numbers
            float sec =    Math.round((reminder * 3600) % 60 * 100.00F) / 100.00F;
            return String.format("%s%s %s' %s\" %s",deg, myRB.getString("GPS_Degree"),min,new DecimalFormat("0.00").format(sec),endMask);
        }catch (Exception ex){
            log.warn("Error in converting GPS location value", ex);
        }
        
        return "";
    }
    
    protected void setCustomAttributesByBPF(){
    	if(FlagManager.isLTE2867Supported()){
	    	String productCode = myUnit.getProductCode();
	    	// Without a product code there is nothing to look up, so the unit's attributes are
	    	// left untouched.
	    	if(!Tools.isValid(productCode)){
	    		return;
	    	}else{
	    		BTSProperties btsProperties = BPFHelper.getBTSProperties();
	    		HWResource resource = btsProperties.getHWResourceByProductCode(productCode);
		    	if (resource != null) {
		    		// Static properties are applied first and public properties second, so a key
		    		// present in both takes its public value.
		    		myUnit.replaceCustomAttributes(resource.getStaticProperties());
		    		myUnit.replaceCustomAttributes(resource.getPublicProperties());
		    	}
	    	}
    	}
	}
    
    @Override
    public boolean equals(Object o) {
    	return super.equals(o);
    }
    
    @Override
    public int hashCode() {
    	return super.hashCode();
    }
    
    @Override
    public String getInstanceName() {
        return getUnitName();	
    }
    
    public boolean isTakeOverSupported() {
        return String.valueOf(Boolean.TRUE).equalsIgnoreCase(myUnit.getCustomAttributeValue(TAKEOVERSUPPORT));
    }

    public String getGnssControlMode() {
        return myGnssControlMode == null ? "" : myGnssControlMode;
    }

    @Override
    protected void ccnUpdateModel(RAMLEntry scfEntry, boolean isScfReceiving) {
        updateGPSModel();
    }

    protected String getMappingMOClass() {
        return isInternalGPS() ? GNSSIBEAN_NAME : GNSSEBEAN_NAME;
    }

    private void updateGPSModel() {
        // This performs the same control mode lookup as setControlMode, but it reads from the
        // commission data instead of the SCF receiver. Null data leaves the previous value in
        // place.
        MoCommissionData moCommissionData = getMoCommissionData(getMappingMOClass());
        if (moCommissionData != null) {
            RAMLParameter gnssControlMode = moCommissionData.getParameter(GNSS_CONTROL_MODE);
            myGnssControlMode = gnssControlMode != null ? gnssControlMode.getValue() : null;
        }
    }

    public void setGSPMode(String GSPMode){
        this.myGSPMode = GSPMode;
    }    
}
