package com.nokia.em.bts.common.view.alarm;

import com.nokia.em.bts.common.component.module.AlarmUtils;
import com.nokia.em.bts.common.component.module.Tools;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.rp.master.alarm.AlarmCellularInformation;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmUtils;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Alarm entry for the BTS views. equals and hashCode split alarms into BTS and TRS kinds via
 * AlarmUtils.isBTSAlarm; a BTS alarm never equals a TRS alarm.
 */
public class AlarmEntry extends PAlarmEntry 
{
	
    /**
     * the resource bundle
     */
    private static final ResourceBundle theRB = I18n.getI18n().getBundle(
            BTSAlarmDetailsView.class);	
	
    /**record the hw path*/
    public static final String KEY_HW_PATH = "_path";
    
    /**recod the CA partner id*/
    public static final String KEY_CAPARTNER_ID = "_caPartnerId";

    private String mySubApplication = ""; 
    
    /**
     * Never null after construction by the first two constructors; the list-taking constructor and
     * the setter store the given reference as is, so a null there makes the loops below throw.
     */
    private List<AlarmCellularInformation> myCellularInformation 
    = new ArrayList<AlarmCellularInformation>();
    
    /**
     * -1 means no unit id was given; it still becomes the first part of getUniqueId.
     */
    private int myUnitId = -1;
    
    // Origin source of the alarm; when empty, the source is used instead.
    private String myOriginSource = "";

    public static final String PROPERTY_KEY_TRANSIENT = "Transient";
    
    /**
     * Creates new AlarmEntry
     */
    public AlarmEntry()
    {
        super();
        // default value
    }

    /**
     * Creates new AlarmEntry with default value
     * 
     * @param theSubApplication the subapplication name to which the alarm
     *            belongs.
     * @param theSeverity the severity of the alarm entry.
     * @param theCode the alarm code.
     * @param theTime the time when the alarm was raised.
     * @param theClearedTime the time when the alarm is cleared.
     * @param theDescription the alarm description string.
     * @param theSource the source of the alarm.
     * @param theHelpRequestId the help page reference information.
     * @param theApplication the application to which the alarm belongs.
     * @param theAlarmState the alarm state such as - active or cleared.
     * @param theUnitId record the alarm's unit Id
     */
    public AlarmEntry(String theSubApplication, int theSeverity, long theCode,
            Calendar theTime, Calendar theClearedTime, String theDescription,
            String theSource, String theHelpRequestId,
            Application theApplication, boolean theAlarmState, int theUnitId)
    {
        super(theSeverity, theCode, theTime, theClearedTime, theDescription,
                theSource, theHelpRequestId, theApplication, theAlarmState, 0, 0);
        mySubApplication = theSubApplication;
    	myUnitId = theUnitId;
    }
    
    /**
     * The list is kept by reference, not copied, so later changes by the caller show through here.
     */
    public AlarmEntry(String theSubApplication, int theSeverity, long theCode,
            Calendar theTime, Calendar theClearedTime, String theDescription,
            String theSource, String theHelpRequestId,
            Application theApplication, boolean theAlarmState, List<AlarmCellularInformation> theAlarmCellularInformation, 
            int theUnitId, String theOriginSource) {
        super(theSeverity, theCode, theTime, theClearedTime, theDescription,
                theSource, theHelpRequestId, theApplication, theAlarmState, 0, 0);
        mySubApplication = theSubApplication;
        myCellularInformation = theAlarmCellularInformation;
        myUnitId = theUnitId;
        myOriginSource = theOriginSource;
    }
    /**
     * Get the origin source for the alarm entry
     * @return The origin source for the alarm
     */
    public String getOriginSource() {
        // Falls back to the plain source when the origin source is null or empty, so ids built
        // from it always have a source part.
        return( (myOriginSource != null) && !myOriginSource.isEmpty() ?
                myOriginSource : super.getSource() );
    }
		
    /**
     * Set the origin source for the alarm entry
     * @param theOriginSource The origin source to set
     */
    public void setOriginSource(String theOriginSource) {
        myOriginSource = theOriginSource;
    }

	/**
     * Get alarm cellular information
     * 
     * @return List<AlarmCellularInformation>
     */
    public List<AlarmCellularInformation> getCellularInformation() {
        return myCellularInformation;
    }
    
    public void setCellularInformation(List<AlarmCellularInformation> theCellularInformation)
    {
        myCellularInformation = theCellularInformation;
    }

    /**
     * Returns the subapplication name.
     * 
     * @return the subapplication name.
     */
    public String getSubApplication()
    {
        return mySubApplication;
    }

    /**
     * Return the unique ID of the alarm entry that can be used on the map.
     * 
     * @return the unique ID.
     */
    public String getUniqueId()
    {
    	
      // includes an active indicator, the object types and ids, and the identifying additional info
        
        StringBuilder uniqueId = new StringBuilder().append(myUnitId);
        
        // Key layout: unitId_originSource_code_millis_type:lcrXindexY,..._activeFlag_info1_info2.
        // For unit 3, source "A", code 7, time 1000, one entry of type 8 with lcr 2 and index 0,
        // active, no info: "3_A_7_1000_8:lcr2index0,_true".
        uniqueId.append("_").append(getRealUniqueId()).append("_");
        for (AlarmCellularInformation alarmCellularInformation : myCellularInformation)
        {
            uniqueId.append(alarmCellularInformation.getType());
            uniqueId.append(':');
            uniqueId.append("lcr" + alarmCellularInformation.getLcrId());
            uniqueId.append("index" + alarmCellularInformation.getIndex());
            uniqueId.append(',');
        }
        uniqueId.append("_");
        uniqueId.append(isActive());
        // Each present identifying value adds "_value"; absent keys add nothing, so two entries
        // differing only in which key holds a value can get the same key.
        uniqueId.append(getIdentifyAdditionalInfo());
        
        return uniqueId.toString();
    }
     
    /**
     * Return if an antenna module related or not
     *
     * @return boolean
     */
    public boolean isAntmodRelated()
    {
        boolean isAntennaObjectType = false;
        
        for (AlarmCellularInformation alarmCellularInformation : myCellularInformation)
        {
            // Stops at the first match; the result is the same either way, as in isApantmodRelated
            // which keeps looping.
            if( 135 == alarmCellularInformation.getType())
            {
                isAntennaObjectType = true;
                break;
            }
        }
        
        return isAntennaObjectType;
    }    


    /**
     * Return if an antenna port related or not
     *
     * @return boolean
     */
    public boolean isApantmodRelated()
    {
        boolean isApantmodObjectType = false;
        
        for (AlarmCellularInformation alarmCellularInformation : myCellularInformation)
        {
            if( 136 == alarmCellularInformation.getType())
            {
                isApantmodObjectType = true;
            }
        }        
        return isApantmodObjectType;
    }
    
    public boolean isCellRelated()
    {
        boolean isCellObjectType = false;
        
        for (AlarmCellularInformation alarmCellularInformation : myCellularInformation)
        {
            if( 8 == alarmCellularInformation.getType())
            {
                isCellObjectType = true;
                break;
            }
        }
        
        return isCellObjectType;
    }    

    public int getAPNumber()
    {
        int apNumber = -1;
        // Result is the index of the first entry of type 134, or -1 when none exists.
        apNumber = getCellularIndex( 134 );
        return apNumber;
    }
    
    public int getCellId()
    {
        int cellId = -1;
        
        for (AlarmCellularInformation alarmCellularInformation : myCellularInformation)
        {
            if( 8 == alarmCellularInformation.getType())
            {
            	// Prefers the lcr id and uses the index only when the lcr id is -1; only the first
            	// entry of type 8 counts.
            	cellId = (alarmCellularInformation.getLcrId() != -1) ? alarmCellularInformation.getLcrId() : alarmCellularInformation.getIndex();
            	break;
                
            }
  
        }
        return cellId;
    }     
      
    /*
     * Get the cellular related information according the type
     * 
     * @param type
     *            as the search condition for alarm cellular information.
     * 
     * @return the cellular index relate to the alarm for one type, if there has many just return as the
     *         first one. Otherwise return -1 when can't find matched information.
     */
    public int getCellularIndex(int theType)
    {
        int index = -1;
        
        for (AlarmCellularInformation alarmCellularInformation : myCellularInformation)
        {
            if( theType == alarmCellularInformation.getType())
            {
                index = alarmCellularInformation.getIndex();
                break;
            }
        }
        return index;
    }       
    
    
    /**
     * Get alarm unit id
     * 
     * @return int
     */
    public int getUnitId() {
        return myUnitId;
    }

    /**
     * Set alarm unit id
     * 
     * @param theUnitId
     */
    public void setUnitId(int theUnitId) {
        this.myUnitId = theUnitId;
    }

    /**
    * Get hw path
    * @return hw path
    */
   public String getHWPath()
   {
       // Returns "" when unset, so comparisons in isAlarmAttributesFieldSameIdentify treat unset
       // and empty alike.
       return ( (get(KEY_HW_PATH) == null) ? "" : (String) get(KEY_HW_PATH) );
   }

   /**
    * Get the CA partner Id
    * @return CA partner ID
    */
   public String getCaPartnerId()
   {
       return ( (get(KEY_CAPARTNER_ID) == null) ? "" : (String)get(KEY_CAPARTNER_ID) );
   }

    private String getRealUniqueId()
    {
        StringBuffer uniqueId = new StringBuffer();
        uniqueId.append(getOriginSource());
        uniqueId.append("_");
        uniqueId.append(getAlarmCode());

        uniqueId.append("_");
        // Raise time in epoch milliseconds; getTime() must not be null here or this throws.
        uniqueId.append(getTime().getTime().getTime());
        return uniqueId.toString();
    }


    
    /*
     * keys of the additional info that identify the alarm
     * 
     * @return List<String>
     */
    public List<String> getIdentifyAdditionalInfoKeys() {
        // A new list on every call; these keys feed getUniqueId, and the same five are compared in
        // isAdditionalInfoSameIdentify and hashed in generateBTSHashCode, which must stay in step
        // so equal alarms hash alike.
        List<String> nodeNames = new ArrayList<String>();
        nodeNames.add("Alarm.additionalInfo.SourceIpAddr_Text");
        nodeNames.add("Alarm.additionalInfo.DestinationIpAddr_Text");
        nodeNames.add("Alarm.additionalInfo.DestinationPortNum_Text");
        nodeNames.add("Alarm.additionalInfo.FeatureCode_Text");
        nodeNames.add("Alarm.additionalInfo.AdditionalFaultReason_Text");
        return nodeNames;
    }


    /**
     * getIdentifyAdditionalInfo
     * @return String
     */
    private String getIdentifyAdditionalInfo()
    {
        StringBuilder identifyInfos = new StringBuilder();
        List<String> keys = getIdentifyAdditionalInfoKeys();
        for(String key : keys) {
            String info = getAdditionalInfo(key);
            if(info != null) {
                identifyInfos.append("_");
                identifyInfos.append(info);
            }
        }
        return identifyInfos.toString();
    }


    /**
     * all of the additional data that should be displayed to the user
     * @return String
     */
    protected String additionalInfoToString()
    {
        // A literal additional-info text from the superclass wins; the keyed values are only
        // listed when it is empty.
        String literalValue = super.additionalInfoToString();
        if(!literalValue.isEmpty()) {
            return literalValue;
        }
        
        StringBuilder infos = new StringBuilder();
        List<String> uiKeysNames = getDisplayableAdditionalInfoKeys();
        for(String uiKey : uiKeysNames){
            String value = getAdditionalInfo(uiKey);
            // Shared-tag values that AlarmUtils marks as not for display are skipped before the
            // null check.
            if(AlarmUtils.isShareTagOfAlarmInfoNonDisplay(uiKey, value)){
                continue;
            }
            if(value == null) {
                continue;
            }
            infos.append("\n").append(theRB.getString(uiKey)).append(": ").append(value);
        }
        return infos.toString();
    }

    /**
    * @return String
    */
    protected String subunitNumToString()
    {
    	StringBuilder subunitNum = new StringBuilder();
    	// The sub-unit line is shown only in RD mode and only when the value is set.
    	if(StaticInfo.isRdMode() && null != get("BTSAlarmDetailsView.SubUnitNumber_Text"))
    	{
    		subunitNum.append("\n").append(theRB.getString("BTSAlarmDetailsView.SubUnitNumber_Text")).
                			append(": ").append((Object) get("BTSAlarmDetailsView.SubUnitNumber_Text"));
    	}
    	return subunitNum.toString();
    }
    
    
    /**
     * whether the alarm has additional info to displays
     * @return boolean
     */
    public boolean hasAdditionalInfo()
    {
        // Any literal additional information counts, even an empty string.
        if(getAdditionalInformation() != null){
            return true;
        }
        for(String key : getDisplayableAdditionalInfoKeys()){
            String value = getAdditionalInfo(key);
            if(AlarmUtils.isShareTagOfAlarmInfoNonDisplay(key, value)){
                continue;
            }
            if(value == null) {
                continue;
            }

            return true;
        }
        return false;
    }

    /*
     * get ListOfUniKeyUIName
     * @return List<String>
     */
    public List<String> getDisplayableAdditionalInfoKeys() {
        List<String> keysUINames = new ArrayList<String>();
        keysUINames.add("Alarm.additionalInfo.SupplyInfo_Text");
        keysUINames.add("Alarm.additionalInfo.SourceIpAddr_Text");
        keysUINames.add("Alarm.additionalInfo.DestinationIpAddr_Text");
        keysUINames.add("Alarm.additionalInfo.AdditionalDestinationIpAddr_Text");
        keysUINames.add("Alarm.additionalInfo.DestinationPortNum_Text");
        keysUINames.add("Alarm.additionalInfo.Shared_Text");
        keysUINames.add("Alarm.additionalInfo.SharedMode_Text");
        keysUINames.add("Alarm.additionalInfo.AdditionalFaultReason_Text");
        keysUINames.add("Alarm.additionalInfo.FeatureCode_Text");
        return keysUINames;

    }

    

    /**
     * @return String return all of the additional data that should be displayed to the user for 
     * the alarm.
     */
    public String getAdditionalInformationPrintValue()
    {
        if(!hasAdditionalInfo())
        {
            return "";
        }
        
        String literalValue = getAdditionalInformation();
        if(literalValue != null)
        {   
            // Lines are wrapped at 50 characters, as are the keyed values below.
            return TextUtils.textWrap(literalValue, 50);
        }
        
        StringBuilder printValues = new StringBuilder();
        List<String> uiKeys = getDisplayableAdditionalInfoKeys();
        
        for(String uiKey : uiKeys)
        {
            String infoValue = getAdditionalInfo(uiKey);
            if(AlarmUtils.isShareTagOfAlarmInfoNonDisplay(uiKey, infoValue))
            {
                continue;
            }
            if(infoValue == null) {
                continue;
            }
            printValues.append(theRB.getString(uiKey)).append(": ").append(TextUtils.textWrap(infoValue, 50))
                .append(System.getProperty("line.separator"));            
        }
        
        return printValues.toString();
    }

    @Override
    public boolean equals(Object obj)
    {
    	boolean equalFlag = false;
    	if(obj instanceof AlarmEntry) {
    		// whether the alarm is a BTS alarm
    		AlarmEntry another = (AlarmEntry) obj;
    		// Both alarms must be BTS alarms for the detailed comparison; a mix is never equal.
    		boolean isOtherBTSAlarm = AlarmUtils.isBTSAlarm(another);	
    		boolean isThisBTSAlarm = AlarmUtils.isBTSAlarm(this);
    		if(isOtherBTSAlarm && isThisBTSAlarm){
    			equalFlag = isSameBTSAlarm(another);
    		}else if(isOtherBTSAlarm || isThisBTSAlarm){    			
    			equalFlag = false;
    		}else{ // TRS alarm
    			// active and cleared TRS alarms are distinguished by their state
    			equalFlag = isSameTRSAlarm(another) && another.isActive() == isActive();
    		}
    	}  		
    	return equalFlag;
    }
    
	private boolean isSameTRSAlarm(AlarmEntry another) {
		final String notificationIdKey = "NotificationId";
		Object value1 = another.get(notificationIdKey);
		Object value2 = get(notificationIdKey);
		// A missing NotificationId on the other alarm makes TRS alarms never equal, even to
		// themselves.
		if(value1 != null){
			return isSameAP(another) &&  value1.equals(value2);
		}
		return false;	
	}

	private boolean isSameAP(AlarmEntry another) {
		// Both sides default to -1, so two alarms without an AP entry count as the same AP.
		int index1 = another.getAPNumber();
		int index2 = getAPNumber();
		return index1 == index2;
	}

	private boolean isSameBTSAlarm(AlarmEntry another) {
		// Severity takes part, so the same fault at a new severity is a different entry.
		return super.equals(another) && getSeverity() == another.getSeverity() && isAdditionalInfoSameIdentify(another)
		&& isAlarmAttributesFieldSameIdentify(another) && isAlarmAdditionalAttributesSameIdentify(another);
	}
    
    @Override
    public int hashCode()
    {
    	// Must branch the same way as equals so that equal alarms get equal hash codes.
    	if( AlarmUtils.isBTSAlarm(this) )
    	{
    		return generateBTSHashCode();
    	}else{ // TRS alarm
    		return generateTRSHashCode();
    	}
    }

	private int generateTRSHashCode() {
    	final int prime = 31;
        int result = 1;
			
		int apNumber = getAPNumber();
		final String fieldNotificationId = "NotificationId";
		result = prime * result + String.valueOf(apNumber).hashCode();
		Object value = get(fieldNotificationId);
		if(value != null){				
			result = prime * result + value.hashCode();
		}
		return result;
	}

	private int generateBTSHashCode() {
		StringBuffer buffer = new StringBuffer();
		String value = getAdditionalInfo("Alarm.additionalInfo.SourceIpAddr_Text");
		if( value != null ){
			buffer.append( value );
		}
		value = getAdditionalInfo("Alarm.additionalInfo.DestinationIpAddr_Text");
		if( value != null ){
			buffer.append( value );
		}
		value = getAdditionalInfo("Alarm.additionalInfo.DestinationPortNum_Text");
		if( value != null ){
			buffer.append( value );
		}
		value = getAdditionalInfo("Alarm.additionalInfo.FeatureCode_Text");
		if( value != null ){
			buffer.append( value );
		}
		value = getAdditionalInfo("Alarm.additionalInfo.AdditionalFaultReason_Text");
		if( value != null ){
			buffer.append( value );
		}
		// Uses the same five keys as isAdditionalInfoSameIdentify; SupplyInfo is compared there
		// but not hashed, which only widens buckets.
		return buffer.toString().hashCode() + getSeverity() + super.hashCode();
	}

	/**
     * String representation of this alarm.
     * 
     * @return String
     */
    public String toString()
    {
        StringBuilder builder = new StringBuilder();

        builder.append(
                theRB.getString("PAlarmView.Column.Severity_Text") + ": ");
        builder.append(serverityToString() + "\n");
        builder.append(
                theRB.getString("PAlarmView.Column.Time_Text") + ": ");
        builder.append((get("ActiveTime") != null) ? PAlarmUtils
                .localiseTime((Calendar) get("ActiveTime")) : "");
            
        // print timestamp source if it is not set as BTS
        if(get("ActiveTimeSource") != null)
        {
            // A time source of 0 prints nothing; any other value adds the PC-time note.
            builder.append(((Integer) get("ActiveTimeSource")).intValue() == 0 ? "" :
                " " +  theRB.getString("PAlarmView.TimeStamp_PcTime_Text"));
        }
            
        builder.append("\n");
        builder.append(theRB
                .getString("PAlarmView.Column.Description_Text")
                + ": ");
        builder.append((get("Description") != null) ? (Object) get("Description") : "");
        builder.append("\n");
        builder.append(theRB.getString("PAlarmView.Column.Source_Text") + ": ");
        builder.append((get("Source") != null) ? (Object) get("Source") : "");
        builder.append("\n");
        builder.append(theRB.getString("PAlarmView.Column.Code_Text") + ": ");
        builder.append((get("Code") != null) ? (Object) get("Code") : "");
        builder.append("\n");
        builder.append(theRB.getString("PDefaultAlarmFileWriter.Scope_Text") + ": ");
        builder.append((get("Scope") != null) ? (Object) get("Scope") : "");
        builder.append("\n");

        builder.append(theRB.getString("PDefaultAlarmFileWriter.Status_Text") + ": ");
            	
        // a transient alarm may have either alarm state, so transient is shown first
        if(get(PROPERTY_KEY_TRANSIENT) != null && ((Boolean) get(PROPERTY_KEY_TRANSIENT)))
        {
            builder.append(theRB.getString("PAlarmView.Transient_Text"));
        }
        else if((Boolean) get("AlarmState") != null)
        {
            builder.append(((Boolean) get("AlarmState")).booleanValue() ? theRB.getString("Common.Active_Text") : theRB.getString("PDefaultAlarmFileWriter.Cleared_Text"));
                
        }
        if(get("Toggling") != null && ((Boolean) get("Toggling")))
        {
            builder.append(theRB.getString("PAlarmView.Toggling_Text"));
        } 
        builder.append("\n");
        builder.append(theRB.getString("PAlarmView.Column.ClearTime_Text") + ": ");
            
        builder.append((get("ClearedTime") != null) ? PAlarmUtils
            .localiseTime((Calendar) get("ClearedTime")) : "");
            
        // print timestamp source if it is not set as BTS
        if(get("ClearTimeSource") != null)
        {
            builder.append(((Integer) get("ClearTimeSource")).intValue() == 0 ? "" :
                " " +  theRB.getString("PAlarmView.TimeStamp_PcTime_Text"));
        }
            
        //display HW Path & CA Partner ID

        String hwPath = (String) get(KEY_HW_PATH);
        // HW path is omitted for WNBTS and Flexi Lite products even when set.
        if (!ProductInfo.isWNBTS() && !ProductInfo.isFlexiLite() && Tools.isValid(hwPath))
        {
            builder.append("\n").append(theRB.getString("BTSAlarmExtraInfo.HWPath_Text")).append(": ").
            append(hwPath);
        }

        String caParterId = (String) get(KEY_CAPARTNER_ID);
        if(Tools.isValid(caParterId))
        {
            builder.append("\n").append(theRB.getString("BTSAlarmExtraInfo.CaParterId_Text")).
            append(": ").append(caParterId);		
        }
        
        builder.append(additionalAttributeToString());
            
        //add subunit number
        builder.append(subunitNumToString());

        builder.append(additionalInfoToString());

        return builder.toString();
    }
	    
    /**
     * if receive the equal alarm's severity lower or equals, we would not display it.
     * @param another the comparing AlarmEntry
     * @return if true, we will not display another alarm.
     */
    public boolean isLowerOrSameSeverityToCounterpart(AlarmEntry another)
    {
    	boolean isLowerOrSameAlarm = false;
    	// Despite the names, these flags hold whether each alarm is a BTS alarm.
    	boolean isOtherTransientAlarm = AlarmUtils.isBTSAlarm(another);
    	boolean isThisTransientAlarm = AlarmUtils.isBTSAlarm(this);    	
    	if(isOtherTransientAlarm && isThisTransientAlarm){
    		// True when this alarm matches the other with equal or lower severity; a BTS and a TRS
    		// alarm never match.
    		isLowerOrSameAlarm = super.equals(another) && getSeverity() <= another.getSeverity()
					&& isAdditionalInfoSameIdentify(another) &&isAlarmAttributesFieldSameIdentify(another) && isAlarmAdditionalAttributesSameIdentify(another);
        }else if(!isOtherTransientAlarm && !isThisTransientAlarm){
    		// TRS alarm
    		isLowerOrSameAlarm = isSameTRSAlarm(another) && getSeverity() <= another.getSeverity();
    	}
    	return isLowerOrSameAlarm;
    }
    
    protected boolean isAdditionalInfoSameIdentify(PAlarmEntry alarmEntry) {
        if( compareAdditionalInfoKeyValue("Alarm.additionalInfo.SourceIpAddr_Text", alarmEntry) 
                && compareAdditionalInfoKeyValue("Alarm.additionalInfo.DestinationIpAddr_Text", alarmEntry)
                && compareAdditionalInfoKeyValue("Alarm.additionalInfo.DestinationPortNum_Text", alarmEntry)
                && compareAdditionalInfoKeyValue("Alarm.additionalInfo.FeatureCode_Text", alarmEntry)
                && compareAdditionalInfoKeyValue("Alarm.additionalInfo.AdditionalFaultReason_Text", alarmEntry)
                && compareAdditionalInfoKeyValue("Alarm.additionalInfo.SupplyInfo_Text", alarmEntry) ) 
        {
            return true;
        }
        return false;
    }

    protected boolean isAlarmAttributesFieldSameIdentify(PAlarmEntry alarmEntry) 
    {
        // Casts to AlarmEntry; passing any other PAlarmEntry throws ClassCastException.
        return compareKeyValue(getHWPath(), ((AlarmEntry)alarmEntry).getHWPath()) && 
        compareKeyValue(getCaPartnerId(), ((AlarmEntry)alarmEntry).getCaPartnerId());
    }

    protected boolean isAlarmAdditionalAttributesSameIdentify(PAlarmEntry alarmEntry)
    {
        return equalMaps(getAdditionalAttributes(), alarmEntry.getAdditionalAttributes());
    }

    private boolean compareAdditionalInfoKeyValue(String key, PAlarmEntry alarmEntry) {
    	return compareKeyValue(getAdditionalInfo(key), alarmEntry.getAdditionalInfo(key));
    }

    private boolean compareKeyValue(String value1, String value2)
	{
    	// Two nulls match; one null and one value do not.
    	if(value1 != null && value2 != null) {
    		 if (value1.equals(value2))
                 return true;
    		 return false;
    	}
    	if(value1 == null && value2 == null) {
    		return true;	
    	}
		return false;
	}

    private boolean equalMaps(Map<String, String> map1, Map<String,String> map2)
	{
    	// A null on either side, even both, counts as different, so alarms without additional
    	// attributes never equal each other as BTS alarms.
    	if(map1 != null && map2 != null)
    	{
			if(map1.size() != map2.size())
			{
				return false;
			}
    		Set<String> keySet1 = map1.keySet();
    		for(String keyValue1: keySet1)
    		{
    			// A null value in map1 throws NullPointerException here.
    			if(!map1.get(keyValue1).equals(map2.get(keyValue1)))
    				return false;
    		}
    		return true;	
    	}
		return false;
	}


}
