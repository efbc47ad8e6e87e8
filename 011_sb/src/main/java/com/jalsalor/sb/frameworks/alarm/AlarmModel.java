/*
 * Turns one raw alarm record into a display entry by filling the inherited entry fields once, in
 * the constructor: severity, time, description, source path, alarm code, scope text, active state
 * and additional information. The source text and the numeric code are derived here, and the later
 * identity checks compare them, so equals, equalsIgnoreTime and hashCode depend on the constructor
 * having run fully. The BTS id is not known at construction; setBTSId supplies it afterwards and
 * it becomes part of getUniqueId. Site lookups for unit names go through the runtime's
 * NetworkModel service, so that service must be available while source text is built.
 */
package com.jalsalor.sb.frameworks.alarm;

import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.rp.master.alarm.Alarm;
import com.nokia.em.bts.rp.master.alarm.AlarmAdditionalInformation;
import com.nokia.em.bts.rp.master.alarm.AlarmCellularInformation;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.sb.application.SBApplication;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.network.NetworkModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class AlarmModel extends PAlarmEntry {

  /**
   * The raw record the entry was built from; the identity checks read the plug-in unit type, alarm
   * number and detail from it.
   */
  private Alarm myCoreassetAlarm;
  private Logger myLogger = Logger.getLogger(getClass());
  /**
   * Stays null until setBTSId is called, and getUniqueId then appends the text "null".
   */
  private String myBTSId;
  /**
   * Instance bundle used for scope texts and additional-info labels; RB below is the static bundle
   * for the same class, used for the fixed source texts.
   */
  private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

  private static ResourceBundle RB = I18n.getI18n().getBundle(AlarmModel.class);
  private static final String NE_TEXT = RB.getString("Alarm.NeTypeBts_Text");
  private static final String TRS_TEXT = RB.getString("Alarm.NeTypeTrs_Text");
  private static final String BS_TEXT = RB.getString("Alarm.ObjTypeBs_Text");
  private static final String CELL_TEXT = RB.getString("Alarm.ObjTypeCell_Text");
  private static final String CHANNEL_TEXT = RB.getString("Alarm.ObjTypeChannel_Text");
  private static final String myADJText = RB.getString("Alarm.ObjTypeADJ_Text");
  private static final String myMMEText = RB.getString("Alarm.ObjTypeMME_Text");
  private static final String mySCTPText = RB.getString("Alarm.ObjTypeSCTP_Text");
  private static final String myGTPUText = RB.getString("Alarm.ObjTypeGTPU_Text");
  /**
   * These three markers are matched as substrings of the extracted unit type to decide whether the
   * parent unit name is added to the source.
   */
  private static final String FSP_TEXT = "FSP";
  private static final String ANTENNALINE_TEXT = "AntennaLine";
  private static final String FAN_TEXT = "FAN";
  /**
   * Parsed observation times at or below this value are treated as not given by the BTS, and the
   * entry keeps the current time.
   */
  private static final long ALARM_TIME_THRESHOLD = 1264888800000L;

  /**
   * Its description text is the fallback scope when an alarm code has no description of its own.
   */
  public static final long TRS_ALARM_CODE = 7665;
  public static final String KEY_EVENT_TYPE = "EventType";


  public AlarmModel(Alarm myCoreassetAlarm) {
    this.myCoreassetAlarm = myCoreassetAlarm;
    // Timing source 1 is the default and is switched to 0 only when a usable observation time is
    // parsed below.
    setTimingSource(1);
    setSeverity(convertSeverity(myCoreassetAlarm.getSeverity()));

    //parse date
    Calendar c = Calendar.getInstance();
    try  {                
      SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssZ");
      Date d = format.parse(myCoreassetAlarm.getObservationTime());

      //If time is not given from BTS directly,
      //date defaults to 1970
      if (d.getTime() > ALARM_TIME_THRESHOLD) {
        c.setTime(d);
        setTimingSource(0);
      } else {
        myLogger.debug("BTS din't have NTP time for this alarm");
      }
    }
    catch (Exception e)  {
      myLogger.error("Failed to parse alarm time: ", e);
    }

    setTime(c);

    StringBuilder description = new StringBuilder(myCoreassetAlarm.getAlarmDetail());
    // The digits leading the plug-in unit text are shown as a number after the detail, e.g. a
    // detail "X" with raw unit "7543FSP" gives "X (7543)"; the unknown marker or a non-digit start
    // adds nothing.
    if (!extractRawAlarmNumber(myCoreassetAlarm.getTypeOfPlugInUnit()).isEmpty()){
      description.append(" (" + extractRawAlarmNumber(myCoreassetAlarm.getTypeOfPlugInUnit()) + ")");
    }
    setDescription(description.toString());
    setHelpRequestId(parseHelpId(myCoreassetAlarm));

    setApplication(PoseidonRuntime.getRuntime().getObject(SBApplication.class));

    // A probable cause other than -1 takes the TRS path, which prefixes the TRS text, ends the
    // path with the alarm object and also sets the event type and fault code; every other alarm
    // gets the network element path from createSourceInformation.
    if (myCoreassetAlarm.getProbableCause() != -1) {
      //TRS alarm
      StringBuffer source = new StringBuffer(TRS_TEXT).append(" : ");
      for (AlarmCellularInformation cellularInfo : myCoreassetAlarm.getCellularInformation()) {
        int objectType = cellularInfo.getType();
        int lcrId = cellularInfo.getLcrId();
        int objectIndex = -1;
        
        // For object type 8 a given LCR id replaces the plain index in the path.
        if ((cellularInfo.getType() == 8) && (lcrId != -1)) {
            objectIndex = lcrId;
        } else {
            objectIndex = cellularInfo.getIndex();
        }
        source.append(getObjectTypeText(objectType));
        source.append(" ").append(objectIndex).append(" / ");
      }
      source.append(myCoreassetAlarm.getObject());
      setSource(source.toString());

      setEventType(myCoreassetAlarm.getEventType());

      long faultCode = myCoreassetAlarm.getReportedNumber();
      setFaultCode(faultCode);
    }
    else {
      setSource(createSourceInformation(myCoreassetAlarm));
    }

    // The alarm number is reread as hexadecimal digits, e.g. 30001 is 0x7531 and becomes 7531; a
    // hex form with letters such as "1a" fails to parse and the original number is kept.
    long code = myCoreassetAlarm.getAlarmNumber();
    try {
      code = Long.parseLong(Long.toHexString(code));
    } catch (NumberFormatException e) {
      //do nothing, use the number in case of errors
    }
    setAlarmCode(code);
    // Must follow setAlarmCode, since getScopeValue looks up its text by the converted code.
    setAlarmScope(getScopeValue());
    // Only activity value 2 marks the alarm as active.
    setStateActive(myCoreassetAlarm.getAlarmActivity() == 2);

    setAdditionalInfo(this, myCoreassetAlarm.getAdditionalInfo());
  }

    /**
     * Stores the event type under KEY_EVENT_TYPE and reports the change under the property name
     * "Code" with the previous value.
     */
    private void setEventType(int eventType) {
        Object oldValue = get(KEY_EVENT_TYPE);
        put(KEY_EVENT_TYPE, eventType);
        propertyChanged("Code", eventType, oldValue);
    }
  
  /**
   * Maps 16, 17 and 18 to 1, 2 and 3; any other value, including negatives, maps to 0.
   */
  private int convertSeverity(int severity) {
    int retVal = 0;
    switch (severity) {
      case 16:
        retVal = 1;
        break;
      case 17:
        retVal = 2;
        break;
      case 18:
        retVal = 3;
        break;
      default:
        retVal = 0;
        break;
    }
    return retVal;
  }

  public Alarm getCoreassetAlarm() {
    return myCoreassetAlarm;
  }

  /**
   * Two alarms are equal if
   * (severity is same) AND ( UniqueId and additional info are same )
   *
   * @param object
   * @return true if alarms are equal
   */
  @Override
  public boolean equals(Object object) {
    // Checks run from cheapest to the full unique id, which includes the BTS id and the
    // time-dependent part of the inherited id.
    boolean equals = false;
    if (object instanceof AlarmModel){
      AlarmModel testAlarm = (AlarmModel) object;
      if (getSeverity() == testAlarm.getSeverity()){
        if (equalsIgnoreUniqueId(testAlarm)){
          if (testAlarm.getUniqueId().equals(getUniqueId())) {
            equals = true;
          }
        }
      }
    }
    return equals;
  }

  /**
   * Two alarms are equal if
   * ( UniqueId and additional info are the same )
   *
   * @param object
   * @return true if alarms are equal
   */
  public boolean equalsIgnoreTime(Object object) {
    // Unlike equals, severity is not compared, and the unique id is replaced by source plus alarm
    // code, so the same alarm seen at different times or severities still matches.
    boolean equals = false;
    if (object instanceof AlarmModel){
      AlarmModel testAlarm = (AlarmModel) object;
      if (equalsIgnoreUniqueId(testAlarm)) {
        if (testAlarm.getUniqueIdWithoutTime().equals(getUniqueIdWithoutTime())) {
          equals = true;
        }
      }
    }
    return equals;
  }

  /**
   * Compares plug-in unit type, alarm number, alarm detail and the
   * identifying additional information, without the unique id.
   * @param testAlarm
   * @return true if all of these are equal
   */
  private boolean equalsIgnoreUniqueId(AlarmModel testAlarm){
    // Additional info counts through getIdentifyAdditionalInfo, so only the literal info text or
    // the source, destination and feature code values take part.
    return testAlarm.getCoreassetAlarm().getTypeOfPlugInUnit().equals(getCoreassetAlarm().getTypeOfPlugInUnit()) &&
            testAlarm.getCoreassetAlarm().getAlarmNumber() == getCoreassetAlarm().getAlarmNumber() &&
            testAlarm.getCoreassetAlarm().getAlarmDetail().equals(getCoreassetAlarm().getAlarmDetail()) &&
            testAlarm.getIdentifyAdditionalInfo().equals(getIdentifyAdditionalInfo());
  }

  /**
   * Get a unique ID without time specification,
   * built from source and alarm code
   * @return uniqueID
   *
   */
  private String getUniqueIdWithoutTime() {
    // E.g. source "BTS : FSP 1" with alarm code 7531 gives "BTS : FSP 1_7531".
    StringBuffer uniqueId = new StringBuffer();
    uniqueId.append(getSource());
    uniqueId.append("_");
    uniqueId.append(getAlarmCode());

    return uniqueId.toString();
  }


  public String getBTSID()  {
    return myBTSId;
  }

  //check that BTSIDs match, if both are given
  public boolean equalsBTSID(AlarmModel csAlarm) {
    // A missing or empty id on either side is not a mismatch, so the method returns true unless
    // both ids are present and differ.
    if (csAlarm.getBTSID() != null && getBTSID() != null
        && !csAlarm.getBTSID().isEmpty() && !getBTSID().isEmpty())
        return csAlarm.getBTSID().equals(getBTSID());
    return true;
  }

  @Override
  public int hashCode() {
    // Every value hashed here is also compared by equals, so equal alarms always get the same
    // hash; severity and additional info are left out of the hash.
    Alarm alarm = getCoreassetAlarm();
    return (alarm.getTypeOfPlugInUnit().hashCode() +
            String.valueOf(alarm.getAlarmNumber()).hashCode() +
            alarm.getAlarmDetail().hashCode() + getUniqueId().hashCode());
  }

  @Override
  public String getUniqueId() {
    // Adding the BTS id keeps the same alarm from two BTSs apart; calling setBTSId after the entry
    // is put in a hash collection changes its hash.
    return super.getUniqueId() + "_" + myBTSId;
  }

  public void setBTSId(String id)  {
    myBTSId = id;
  }

  /**
   * Returns the detail number as text, or null with an error logged if reading it throws.
   */
  private String parseHelpId(Alarm al){
    String hlId = null;
    try {
      hlId = String.valueOf(al.getAlarmDetailNbr());
    } catch (Exception ex) {
      myLogger.error("AlarmMediatorImpl: NullPointerException, alarm detail number missing");
    }
    return hlId;
  }

  /**
   * Alarm source information is generated based on the information
   * given by CoreAsset.
   * @param coreassetAlarm Alarm from CoreAsset
   */
  private String createSourceInformation(Alarm coreassetAlarm) {
    // Each cellular object adds "type index / ", e.g. a type 7 object with index 3 gives "<NE> :
    // <BS> 3 / " before the unit part.
    StringBuffer source = new StringBuffer(NE_TEXT).append(" : ");

    // Holds the index of the last type 7 object, or 0 when there is none, and is used as the BTS
    // id when looking up the site for a unit name.
    int cell = 0;

    for (AlarmCellularInformation cellularInfo : coreassetAlarm.getCellularInformation()) {
      int objectType = cellularInfo.getType();
      int lcrId = cellularInfo.getLcrId();
      int objectIndex = -1;

      if ((cellularInfo.getType() == 8) && (lcrId != -1)) {
          objectIndex = lcrId;
      } else {
          objectIndex = cellularInfo.getIndex();
      }
      if (objectType == 7) {
        cell = objectIndex;
      }
      source.append(getObjectTypeText(objectType));
      source.append(" ").append(objectIndex).append(" / ");
    }

    String unitType = extractUnitType(coreassetAlarm.getTypeOfPlugInUnit());
    if (!"".equals(unitType)) {
      if ((unitType.indexOf(FAN_TEXT) != -1) ||
              (unitType.indexOf(ANTENNALINE_TEXT) != -1) ||
              (unitType.indexOf(FSP_TEXT) != -1)) {
        // The parent unit name comes before the unit, e.g. "... / <parent> 2 / FAN 1"; it is empty
        // when the site, the unit or its parent is not found.
        String unit = getUnitName(coreassetAlarm.getUnitInformationId(), cell);
        source.append(unit).append(" / ");
      }
      source.append(unitType).append(" ").append(coreassetAlarm.getUnitIndex());
    } else {
      // With no unit type the last two characters are dropped, which removes the final "/ " and
      // leaves a trailing space, or removes ": " when there were no cellular objects.
      source.delete(source.length() - 2, source.length() );
    }

    return source.toString();
  }

  private String getUnitName(int unitId, int bsId) {
    // The site match compares the model's BTS id with the decimal text of bsId, so cell 0 looks
    // for a site with id "0".
    Site productConfigSite = getSite(bsId);
    if (productConfigSite != null && productConfigSite.getUnit(unitId) != null) {
      Unit parentUnit = productConfigSite.getUnit(unitId).getParentUnit();
      if (parentUnit != null) {
        StringBuffer parentText = new StringBuffer();
        parentText.append(parentUnit.getUnitName());
        parentText.append(" ");
        parentText.append(parentUnit.getNumber());
        return parentText.toString();
      } else {
        return "";
      }
    }

    return "";
  }

  private Site getSite(int bsId) {
    List<SiteNode> sites = PoseidonRuntime.getRuntime().getService(NetworkModel.class).getSiteNodes();
    for (SiteNode siteNode : sites) {
      // The first site whose BTS id matches wins; no match returns null and the caller uses an
      // empty name.
      if (siteNode.getSiteModel().getBTSId().equals(String.valueOf(bsId))){
        return siteNode.getSiteModel().getSite();
      }
    }
    return null;
  }

  /**
   * Known types map to localised texts; any other type is returned as the boxed number, so the
   * path shows the raw type value.
   */
  private Object getObjectTypeText(int objectType) {
      if (objectType == 7) {
          return BS_TEXT;
      }
      else if (objectType == 8) {
          return CELL_TEXT;
      }
      else if (objectType == 9) {
          return CHANNEL_TEXT;
      }
      else if (objectType == 101) {
          return myADJText;
      }
      else if (objectType == 102) {
          return myMMEText;
      }
      else if (objectType == 111) {
          return mySCTPText;
      }
      else if (objectType == 112) {
          return myGTPUText;
      }
      return objectType;
  }

  /**
   * Raw typeOfPlugInUnit includes both the plugInUnit
   * and the alarm code. They need to be separated 
   *  
   * @param rawUnitTypeInfo includes both plugInUnit and alarm code
   * @return the unit type like FSP, FAJ etc.     
   */
  private String extractUnitType(String rawUnitTypeInfo) {
    // The unknown marker gives an empty type, which makes createSourceInformation trim its
    // trailing separator.
    if ("Coreasset_Unknown".equals(rawUnitTypeInfo)) {
      return "";
    }

    char[] chars = rawUnitTypeInfo.toCharArray();

    int i;
    // The first non-digit splits the text, e.g. "7543FSP" gives "FSP", and a text of only digits
    // gives "".
    for (i = 0; i < chars.length; i++) {
      if (!Character.isDigit(chars[i])) {
        break;
      }
    }
    return rawUnitTypeInfo.substring(i);
  }

  /**
   * Raw typeOfPlugInUnit includes both the plugInUnit
   * and the alarm code. They need to be separated 
   *  
   * @param rawUnitTypeInfo includes both plugInUnit and alarm code
   * @return alarm number like 7543
   */
  private String extractRawAlarmNumber(String rawUnitTypeInfo) {
      // Mirror of extractUnitType: returns the leading digits, e.g. "7543" for "7543FSP", and ""
      // when the text starts with a non-digit.
      if ("Coreasset_Unknown".equals(rawUnitTypeInfo)) {
          return "";
      }

      char[] chars = rawUnitTypeInfo.toCharArray();

      int i;
      for (i = 0; i < chars.length; i++) {
        if (!Character.isDigit(chars[i])) {
          break;
        }
      }
      return rawUnitTypeInfo.substring(0,i);
  }

  public String getScopeValue() {
    try {
      // Codes 7401 to 7424 share one external alarm text, checked against the hex-converted code.
      if (getAlarmCode() >= 7401 && getAlarmCode() <= 7424) {
        return myRB.getString("External_Alarm");
      }
      
      String key = "Alarm" + getAlarmCode() + "Description_Text";
      String text = myRB.getString(key);
      // When the lookup hands back the key itself, the TRS description is used instead; any
      // exception during lookup gives "-".
      if (key.equals(text)) {
          return myRB.getString("Alarm" + TRS_ALARM_CODE + "Description_Text");
      }
      return text;
    } catch (Exception e) {
      return "-";
    }

  }

  private void setAdditionalInfo(PAlarmEntry pae, AlarmAdditionalInformation infos) {
    // A real literal value wins and the separate fields are ignored; otherwise each field not
    // equal to the unknown marker, ignoring case, is stored under its label key.
    if (!infos.getInfoValue().equalsIgnoreCase("Coreasset_Unknown")) {
      pae.setAdditionalInformation(infos.getInfoValue());
    } else {
      if (!"Coreasset_Unknown".equalsIgnoreCase(infos.getSourceIPAddr())) {
        pae.addAdditionalInfo("Alarm.additionalInfo.SourceIpAddr_Text", infos.getSourceIPAddr());
      }

      if (!"Coreasset_Unknown".equalsIgnoreCase(infos.getDestinationIPAddr())) {
        pae.addAdditionalInfo("Alarm.additionalInfo.DestinationIpAddr_Text", infos.getDestinationIPAddr());
      }

      if (!"Coreasset_Unknown".equalsIgnoreCase(infos.getAdditionalDestIPAddr())) {
        pae.addAdditionalInfo("Alarm.additionalInfo.AdditionalDestinationIpAddr_Text", infos.getAdditionalDestIPAddr());
      }

      if (!"Coreasset_Unknown".equalsIgnoreCase(infos.getShared())) {
        pae.addAdditionalInfo("Alarm.additionalInfo.Shared_Text", infos.getShared());
      }

      if (!"Coreasset_Unknown".equalsIgnoreCase(infos.getAdditionalFaultReason())) {
        pae.addAdditionalInfo("Alarm.additionalInfo.AdditionalFaultReason_Text", infos.getAdditionalFaultReason());
      }

      if (!"Coreasset_Unknown".equalsIgnoreCase(infos.getFeatureCode())) {
        pae.addAdditionalInfo("Alarm.additionalInfo.FeatureCode_Text", infos.getFeatureCode());
      }

    }
  }

  /**
   * Feature code is not listed, so it is stored and used for identity but never shown by
   * additionalInfoToString.
   */
  public List<String> getDisplayableAdditionalInfoKeys() {
    List<String> keysUINames = new ArrayList<String>();
    keysUINames.add("Alarm.additionalInfo.SourceIpAddr_Text");
    keysUINames.add("Alarm.additionalInfo.DestinationIpAddr_Text");
    keysUINames.add("Alarm.additionalInfo.AdditionalDestinationIpAddr_Text");
    keysUINames.add("Alarm.additionalInfo.Shared_Text");
    keysUINames.add("Alarm.additionalInfo.AdditionalFaultReason_Text");
    return keysUINames;
  }

  @Override                      
  protected String additionalInfoToString() {
    String literalValue = super.additionalInfoToString();
    // The literal text from the inherited entry is preferred when present, matching the choice
    // made in setAdditionalInfo.
    if (!literalValue.isEmpty()) {
      return literalValue;
    }

    final StringBuilder infos = new StringBuilder();
    final List<String> uiKeysNames = getDisplayableAdditionalInfoKeys();
    for (final String uiKey : uiKeysNames) {
      final String value = getAdditionalInfo(uiKey);
      if (value != null) {
        // Each present field becomes its own line starting with a newline, e.g. "\nSource:
        // a\nDestination: b", so the result starts with a line break.
        infos.append("\n").append(myRB.getString(uiKey)).append(": ").append(value);
      }
    }

    return infos.toString();
  }

  private String getIdentifyAdditionalInfo() {
    String info = getAdditionalInformation();
    // A literal info text is returned as is; otherwise the present identifying values are joined,
    // each preceded by "_", e.g. source "a" and feature "c" give "_a_c", and none give "".
    if (info != null) return info;

    StringBuilder identifyInfos = new StringBuilder();
    List<String> keys = getIdentifyAdditionalInfoKeys();
    for (String key : keys) {
      info = getAdditionalInfo(key);
      if (info != null) {
        identifyInfos.append("_");
        identifyInfos.append(info);
      }      
    }
    return identifyInfos.toString();
  }

  /**
   * Only these three fields decide identity, so alarms that differ only in shared state,
   * additional destination or fault reason still compare equal.
   */
  public List<String> getIdentifyAdditionalInfoKeys() {
    List<String> nodeNames = new ArrayList<String>();
    nodeNames.add("Alarm.additionalInfo.SourceIpAddr_Text");
    nodeNames.add("Alarm.additionalInfo.DestinationIpAddr_Text");
    nodeNames.add("Alarm.additionalInfo.FeatureCode_Text");
    return nodeNames;
  }

  public String getHelpId() {
    return null;
  }
}
