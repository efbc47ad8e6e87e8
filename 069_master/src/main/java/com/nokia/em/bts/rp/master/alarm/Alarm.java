package com.nokia.em.bts.rp.master.alarm;

import com.nokia.em.bts.rp.master.RPMaster;
import com.nokia.em.bts.rp.master.message.AlarmObservation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This class represents BTS alarm.
 *
 */
public class Alarm {

  /**
   * Integer value to represent cancel alarm.
   */
  public static final int CANCEL = 1;
  /**
   * Integer value to represent set alarm.
   */
  public static final int SET = 2;
  /**
   * Integer value to represent transient alarm.
   */
  public static final int TRANSIENT = 3;

  /**
   * Integer value to represent Base Station.
   */
  public static final int BS = 7;
  /**
   * Integer value to represent Cell.
   */
  public static final int CELL = 8;
  /**
   * Integer value to represent Channel.
   */
  public static final int CHANNEL = 9;

  /**
   * Integer value to represent A1 alarm.
   */
  public static final int A1 = 16;
  /**
   * Integer value to represent A2 alarm.
   */
  public static final int A2 = 17;
  /**
   * Integer value to represent A3 alarm.
   */
  public static final int A3 = 18;

  /**
   * Integer value to represent NOTICE alarm.
   */
  public static final int NOTICE = 19;

  /**
  * Integer value to represent AlarmNb_Communication_Failure.
  */
  public static final int COMMUNICATION_FAILURE = 22;

  /**
  * Integer value to represent AlarmNb_Quality_Of_Service.
  */
  public static final int QUALITY_OF_SERVICE = 23;

  /**
  * Integer value to represent AlarmNb_Processing_Failure.
  */
  public static final int PROCESSING_FAILURE = 24;

  /**
  * Integer value to represent AlarmNb_Equipment_Failure.
  */
  public static final int EQUIPMENT_FAILURE = 25;

  /**
  * Integer value to represent AlarmNb_Environment_Failure.
  */
  public static final int ENVIRONMENT_FAILURE = 26;

  // Alarm data
  private int myAlarmNumber;
  /**
   * CANCEL, SET and TRANSIENT above are the activity values. Nothing here checks that a stored
   * value is one of them.
   */
  private int myAlarmActivity;
  private int myUnitIndex;
  private int mySubUnitNumber;
  private int mySeverity;
  private String myAlarmDetail;
  private String myObservationTime;
  private String myTypeOfPlugInUnit;
  private int myRackOfUnit;
  private int myShelfOfUnit;
  private int mySlotOfUnit;
  private int myEventType;
  private int myAlarmDetailNbr;
  private int myProbableCause;
  private String myObject;
  private int myReportedNumber;
  private String myArgumentInfo;
  private int myNotificationId;
  /**
   * May be null when given to the constructor or to setCellInformation. equals treats a null list
   * as equal only to another null list.
   */
  private List<AlarmCellularInformation>  myCellularInformation;
  private int myUnitInformationId;

  /**
   * Multiplier for the hashCode chain, applied once per field in a fixed order.
   */
  private static final int HASHCODE_SEED = 29;
  /**
   * Only the AlarmObservation constructor sets this field. It plays no part in equals or hashCode.
   */
  private String myCodedMessage;
  /** Additional information of the alarm; empty unless the alarm comes from an observation. */
  private AlarmAdditionalInformation myAdditionalInfo = new AlarmAdditionalInformation();
  /** The alarm attributes of the observation (e.g. "_path"); empty unless the alarm comes from an observation. */
  private Map<String, String> myAlarmAttributes = new HashMap<String, String>();
  /** The additional attributes of the observation, in their reported order. */
  private Map<String, String> myAlarmAdditionalAttributes = new LinkedHashMap<String, String>();
  /** Details the receiver attaches to the alarm (e.g. when it was received); not part of equals. */
  private final Map<String, String> myAttachedDetails = new HashMap<String, String>();
  
	/**
	 * Constructor.
	 */
  public Alarm() {
  	// Every field starts as unknown: -1 for numbers and "Unknown" for strings. The cellular list
  	// starts empty rather than null.
  	this(RPMaster.UNKNOWN_INT, 
        RPMaster.UNKNOWN_INT, 
        RPMaster.UNKNOWN_INT, 
        RPMaster.UNKNOWN_INT, 
        RPMaster.UNKNOWN_INT, 
        RPMaster.UNKNOWN_STRING, 
        RPMaster.UNKNOWN_STRING, 
        RPMaster.UNKNOWN_STRING, 
        RPMaster.UNKNOWN_INT, 
        RPMaster.UNKNOWN_INT, 
        RPMaster.UNKNOWN_INT, 
        RPMaster.UNKNOWN_INT, 
        RPMaster.UNKNOWN_INT, 
        RPMaster.UNKNOWN_INT, 
        RPMaster.UNKNOWN_STRING, 
        RPMaster.UNKNOWN_INT, 
        RPMaster.UNKNOWN_STRING, 
        RPMaster.UNKNOWN_INT, 
        new ArrayList<AlarmCellularInformation>(),
        RPMaster.UNKNOWN_INT);
        
	}

  /**
   * Constructor for alarm.
   *
   *
   * @param intSeverity severity
   * @param intAlarmNumber alarm number
   * @param intAlarmActivity alarm activity
   * @param intUnitIndex unit index
   * @param intSubUnitNumber subunit number
   * @param strAlarmDetail alarm detail
   * @param strObservationTime observation time
   * @param strTypeOfPlugInUnit type of plug-in unit
   * @param intRackOfUnit rack of unit
   * @param intShelfOfUnit shelf number of unit
   * @param intSlotOfUnit slot of unit
   * @param intEventType event type
   * @param intAlarmDetailNbr alarm detail number
   * @param probableCause probable cause
   * @param object object
   * @param reportedNumber reported number
   * @param argumentInfo argument information
   * @param notificationId notification id
   * @param cellularInformation cellular information
   * @param unitInformationId unit information id.
   */
  public Alarm(int intSeverity, int intAlarmNumber, int intAlarmActivity, int intUnitIndex,
               int intSubUnitNumber, String strAlarmDetail, String strObservationTime,
               String strTypeOfPlugInUnit, int intRackOfUnit, int intShelfOfUnit,
               int intSlotOfUnit, int intEventType, int intAlarmDetailNbr, int probableCause, 
               String object, int reportedNumber, String argumentInfo, int notificationId, 
               List<AlarmCellularInformation> cellularInformation, int unitInformationId) {
  	// Field initialisers run after this call and before the assignments below. The attribute maps
  	// and the empty additional info therefore already exist when the observation constructor fills
  	// them.
  	super();
    this.mySeverity = intSeverity;
    this.myAlarmNumber = intAlarmNumber;
    this.myAlarmActivity = intAlarmActivity;
    this.myUnitIndex = intUnitIndex;
    this.mySubUnitNumber = intSubUnitNumber;
    this.myAlarmDetail = strAlarmDetail;
    this.myObservationTime = strObservationTime;
    this.myTypeOfPlugInUnit = strTypeOfPlugInUnit;
    this.myRackOfUnit = intRackOfUnit;
    this.myShelfOfUnit = intShelfOfUnit;
    this.mySlotOfUnit = intSlotOfUnit;
    this.myEventType = intEventType;
    this.myAlarmDetailNbr = intAlarmDetailNbr; 
    this.myProbableCause = probableCause;
     this.myObject = object;
     this.myReportedNumber = reportedNumber;
     this.myArgumentInfo = argumentInfo;
     this.myNotificationId = notificationId;
     // The list is stored by reference, so later changes by the caller show up in this alarm, and
     // in equals.
     this.myCellularInformation = cellularInformation;
     this.myUnitInformationId = unitInformationId;
  }

  /**
   * Sets alarm data.
   *
   * @param alarmObservation alarmobservation information
   */
  public Alarm(AlarmObservation alarmObservation) {

    // alarmObservation must not be null; its getters supply every field in the order the main
    // constructor expects.
    this(alarmObservation.getSeverity(),
         alarmObservation.getAlarmNumber(),
         alarmObservation.getAlarmActivity(),
         alarmObservation.getUnitIndex(),
         alarmObservation.getSubUnitNumber(),
         alarmObservation.getAlarmDetail(),
         alarmObservation.getObservationTime(),
         alarmObservation.getTypeOfPlugInUnit(),
         alarmObservation.getRackOfUnit(),
         alarmObservation.getShelfOfUnit(),
         alarmObservation.getSlotOfUnit(),
         alarmObservation.getEventType(),
         alarmObservation.getAlarmDetailNbr(),
         alarmObservation.getProbableCause(),
         alarmObservation.getObject(),
         alarmObservation.getReportedNumber(),
         alarmObservation.getArgumentInfo(),
         alarmObservation.getNotificationId(),
         alarmObservation.getCellularInformation(),
         alarmObservation.getUnitInformationId()
         );
    // Set after delegating because the main constructor has no parameter for the coded message.
    this.myCodedMessage = alarmObservation.getCodedMessage();
    // Replaces the empty default with whatever the observation returns, so the two objects hold
    // the same instance.
    this.myAdditionalInfo = alarmObservation.getAdditionalInfo();
    // The null checks keep putAll from failing on an observation without attributes. In that case
    // the maps stay empty.
    if (alarmObservation.getAlarmAttributes() != null) {
      // The entries are copied, so later changes to the observation's map do not reach this alarm.
      this.myAlarmAttributes.putAll(alarmObservation.getAlarmAttributes());
    }
    if (alarmObservation.getAlarmAdditionalAttributes() != null) {
      // Copied into a LinkedHashMap, so the iteration order of the observation's map is kept.
      this.myAlarmAdditionalAttributes.putAll(alarmObservation.getAlarmAdditionalAttributes());
    }
  }

  /**
   * @param name alarm attribute name
   * @return the alarm attribute, or null when the alarm has none of that name
   */
  public final String getAlarmAttribute(String name) {
    // Also null for a name stored with a null value, since HashMap allows null values.
    return myAlarmAttributes.get(name);
  }

  /**
   * @return the additional attributes of the alarm, by name, in their reported order
   */
  public final Map<String, String> getAllAdditionalAttributes() {
    // A read-only view, not a copy. Later changes to the alarm's map show through it, and writing
    // through it throws UnsupportedOperationException.
    return Collections.unmodifiableMap(myAlarmAdditionalAttributes);
  }

  /**
   * Attaches a detail to the alarm, replacing one of the same key.
   *
   * @param key detail key
   * @param value detail value
   */
  public final void addAttachedDetail(String key, String value) {
    // Every access to this map takes this lock, since HashMap is not safe for concurrent use. A
    // new access path must lock it too.
    synchronized (myAttachedDetails) {
      myAttachedDetails.put(key, value);
    }
  }

  /**
   * @param key detail key
   * @return the attached detail, or null when none is attached under the key
   */
  public final String getAttachedDetail(String key) {
    synchronized (myAttachedDetails) {
      return myAttachedDetails.get(key);
    }
  }

  /**
   * @return true when the observation time is given with milliseconds (yyyyMMddHHmmss.SSSZ)
   */
  public final boolean isObservationTimeExtended() {
    // Only the presence of a '.' is checked, not the rest of the format. Null or a time without a
    // dot gives false.
    return myObservationTime != null && myObservationTime.indexOf('.') > -1;
  }

  /**
   * Sets probable cause.
   *
   * @param cause probable cause
   */
  public final void setProbableCause(int cause) {
    myProbableCause = cause;
  }

  /**
   * Sets object.
   *
   * @param object object
   */
  public final void setObject(String object) {
    myObject = object;
  }

  /**
   * Sets reported number.
   *
   * @param reportedNumber reported number
   */
  public final void setReportedNumber(int reportedNumber) {
    myReportedNumber = reportedNumber;
  }

  /**
   * Sets notification id.
   *
   * @param notificationId notification id
   */
  public final void setNotificationId(int notificationId) {
    this.myNotificationId = notificationId;
  }

  /**
   * Sets argument info.
   *
   * @param argumentInfo argument info
   */
  public final void setArgumentInfo(String argumentInfo) {
    myArgumentInfo = argumentInfo;
  }

  /**
   * sets CellInformation.
   *
   * @param cellInformation cell information
   */
  public final void setCellInformation(List<AlarmCellularInformation> cellInformation) {
    // Stored by reference and may be null; equals handles a null list.
    this.myCellularInformation = cellInformation;
  }

  /**
   * Sets severity according input.
   *
   * @param intSeverity severity
   */
  public final void setSeverity(int intSeverity) {
    this.mySeverity = intSeverity;
  }

  /**
   * Sets alarm number according to input.
   *
   * @param intAlarmNumber alarm number
   */
  public final void setAlarmNumber(int intAlarmNumber) {
    this.myAlarmNumber = intAlarmNumber;
  }

  /**
   * Sets alarm activity according to input.
   *
   * @param intAlarmActivity alarm activity
   */
  public final void setAlarmActivity(int intAlarmActivity) {
    this.myAlarmActivity = intAlarmActivity;
  }

  /**
   * Sets unit index.
   *
   * @param intUnitIndex unit index
   */
  public final void setUnitIndex(int intUnitIndex) {
    this.myUnitIndex = intUnitIndex;
  }

  /**
   * Sets sub unit number.
   *
   * @param intSubUnitNumber sub unit number
   */
  public final void setSubUnitNumber(int intSubUnitNumber) {
    this.mySubUnitNumber = intSubUnitNumber;
  }

  /**
   * Sets alarm detail.
   *
   * @param strAlarmDetail alarm detail
   */
  public final void setAlarmDetail(String strAlarmDetail) {
    this.myAlarmDetail = strAlarmDetail;
  }

  /**
   * Sets observation time.
   *
   * @param strObservationTime observation time
   */
  public final void setObservationTime(String strObservationTime) {
    this.myObservationTime = strObservationTime;
  }

  /**
   * Sets type of plug in unit.
   *
   * @param strTypeOfPlugInUnit type of plug in unit
   */
  public final void setTypeOfPlugInUnit(String strTypeOfPlugInUnit) {
    this.myTypeOfPlugInUnit = strTypeOfPlugInUnit;
  }

  /**
   * Sets alarm's rack.
   *
   * @param intRackOfUnit rack of the unit
   */
  public final void setRackOfUnit(int intRackOfUnit) {
    this.myRackOfUnit = intRackOfUnit;
  }

  /**
   * Sets alarm's shelf.
   *
   * @param intShelfOfUnit shelf of the unit
   */
  public final void setShelfOfUnit(int intShelfOfUnit) {
    this.myShelfOfUnit = intShelfOfUnit;
  }

  /**
   * Sets alarm's slot.
   *
   * @param intSlotOfUnit slot of the unit
   */
  public final void setSlotOfUnit(int intSlotOfUnit) {
    this.mySlotOfUnit = intSlotOfUnit;
  }

  /**
   * Sets unit information id.
   *
   * @param unitInformationId unit information id
   */
  public final void setUnitInformationId(int unitInformationId) {
    this.myUnitInformationId = unitInformationId;
  }

  /**
   * Sets alarm event type.
   *
   * @param intEventType alarm's eventType
   */
  public final void setEventType(int intEventType) {
    this.myEventType = intEventType;
  }

  /**
   * Sets alarm detail number.
   *
   * @param intAlarmDetailNbr alarm's detail number
   */
  public final void setAlarmDetailNbr(int intAlarmDetailNbr) {
    this.myAlarmDetailNbr = intAlarmDetailNbr;
  }

  // -----------------------------Reader Methods -----------------------------

  /**
   * Returns probable cause.
   *
   * @return probable cause
   */
  public final int getProbableCause() {
    return myProbableCause;
  }
  
  /**
   * Returns object.
   *
   * @return object
   */
  public final String getObject() {
    return myObject;
  }
  
  /**
   * Returns reported number.
   *
   * @return reported number
   */
  public final int getReportedNumber() {
    return myReportedNumber;
  }
  
  /**
   * Returns argument info.
   *
   * @return argument info
   */
  public final String getArgumentInfo() {
    return myArgumentInfo;
  }
  
  /**
   * Returns notification id.
   *
   * @return notification id
   */
  public final int getNotificationId() {
    return myNotificationId;
  }
  
  /**
   * Returns cell information.
   *
   * @return cell information list
   */
  public final List<AlarmCellularInformation> getCellularInformation() {
    // Returns the held list itself, so a caller's changes alter this alarm and its equality.
    return myCellularInformation;
  }

  /**
   * Returns Severity.
   *
   * @return severity
   */
  public final int getSeverity() {
    return mySeverity;
  }

  /**
   * Returns alarm number.
   *
   * @return alarm number
   */
  public final int getAlarmNumber() {
    return myAlarmNumber;
  }

  /**
   * Returns alarm activity.
   *
   * @return alarm activity
   */
  public final int getAlarmActivity() {
    return myAlarmActivity;
  }

  /**
   * Returns unit index.
   *
   * @return unit index
   */
  public final int getUnitIndex() {
    return myUnitIndex;
  }

  /**
   * Returns sub unit number.
   *
   * @return sub unit number
   */
  public final int getSubUnitNumber() {
    return mySubUnitNumber;
  }

  /**
   * Returns alarm detail.
   *
   * @return alarm detail
   */
  public final String getAlarmDetail() {
    return myAlarmDetail;
  }

  /**
   * Returns observation time.
   *
   * @return observation time
   */
  public final String getObservationTime() {
    return myObservationTime;
  }

  /**
   * Returns type of plug in unit.
   *
   * @return type of plug in unit
   */
  public final String getTypeOfPlugInUnit() {
    return myTypeOfPlugInUnit;
  }

  /**
   * Returns rack of unit.
   *
   * @return rack of unit
   */
  public final int getRackOfUnit() {
    return myRackOfUnit;
  }

  /**
   * Returns shelf of unit.
   *
   * @return shelf of unit
   */
  public final int getShelfOfUnit() {
    return myShelfOfUnit;
  }

  /**
   * Returns slot of unit.
   *
   * @return slot of unit
   */
  public final int getSlotOfUnit() {
    return mySlotOfUnit;
  }

  /**
   * Returns unit information id.
   *
   * @return unit information id
   */
  public final int getUnitInformationId() {
    return myUnitInformationId;
  }
 
  /**
   * Returns event type.
   *
   * @return event type
   */
  public final int getEventType() {
    return myEventType;
  }

  /**
   * Returns alarm detail number.
   *
   * @return  alarm detail number
   */
  public final int getAlarmDetailNbr() {
    return myAlarmDetailNbr;
  }

  /**
   * Returns coded message.
   *
   * @return String
   */
  public final String getCodedMessage() {
    // Null for alarms not built from an observation, since no other path sets the field.
    return myCodedMessage;
  }
  
  /**
   * Returns true if objects are equal.
   * 
   *
   * @return boolean true if method finds that object are equal
   */
  public boolean equals(Object o) {
    // Equality covers every data field except the coded message. Two null strings count as equal,
    // and a null never equals a non-null.
    if (this == o) {
      return true;
    }
    
    // Also false for null. Subclass instances pass this check and are compared field by field.
    if (! (o instanceof Alarm)) {
      return false;
    }

    Alarm alarm = (Alarm)o;
    
    // Compare alarm data
    //Activity
    if (myAlarmActivity != alarm.myAlarmActivity) {
      return false;
    }
    //cause
    if (myProbableCause != alarm.myProbableCause) {
      return false;
    }
    //object
    if (myObject != null) {
      if (!myObject.equals(alarm.myObject)) {
        return false;
      }
    }
    // Pairs with the check above; together they make null equal only to null for this field.
    if (myObject == null && alarm.myObject != null) {
      return false;
    }
    //reported number
    if (myReportedNumber != alarm.myReportedNumber) {
      return false;
    }
    //argument info
    if (myArgumentInfo != null) {
      if (!myArgumentInfo.equals(alarm.myArgumentInfo)) {
        return false;
      } 
    }
    if (myArgumentInfo == null && alarm.myArgumentInfo != null) {
      return false;
    }
    //notification
      if (myNotificationId != alarm.myNotificationId) {
        return false;
    }
    if (myAlarmNumber != alarm.myAlarmNumber) {
      return false;
    }
    
    if (myEventType != alarm.myEventType) {
      return false;
    }
    
    if (myRackOfUnit != alarm.myRackOfUnit) {
      return false;
    }
    
    if (mySeverity != alarm.mySeverity) {
      return false;
    }
    
    if (myShelfOfUnit != alarm.myShelfOfUnit) {
      return false;
    }
    
    if (mySlotOfUnit != alarm.mySlotOfUnit) {
      return false;
    }
 
    if (myUnitIndex != alarm.myUnitIndex) {
      return false;
    }
    
    if (myUnitInformationId != alarm.myUnitInformationId) {
      return false;
    }
    
    if (mySubUnitNumber != alarm.mySubUnitNumber) {
      return false;
    }

    // Same null rule as for the object field, written as one condition per case.
    if (myAlarmDetail != null && !myAlarmDetail.equals(alarm.myAlarmDetail)) {
      return false;
    }
    
    if (myAlarmDetail == null && alarm.myAlarmDetail != null) {
      return false;
    }
    
    if (myObservationTime != null && !myObservationTime.equals(alarm.myObservationTime)) {
      return false;
    }
    
    if (myObservationTime == null && alarm.myObservationTime != null) {
      return false;
    }
    
    if (myTypeOfPlugInUnit != null && !myTypeOfPlugInUnit.equals(alarm.myTypeOfPlugInUnit)) {
      return false;
    }
    
    if (myTypeOfPlugInUnit == null && alarm.myTypeOfPlugInUnit != null) {
      return false;
    }
    
    if (myAlarmDetailNbr != alarm.myAlarmDetailNbr) {
      return false;
    }

    // Cellular entries are compared by position, so the same entries in a different order make the
    // alarms unequal. Only index, type and lcrId are compared.
    if (myCellularInformation != null && alarm.myCellularInformation != null) {
      
      // Sizes are compared first so the indexed reads below stay inside the other list.
      if (myCellularInformation.size() != alarm.myCellularInformation.size()) {
        return false;
      }
      //Lists must match element by element.
      for (int i = 0; i < myCellularInformation.size(); i++) {
        AlarmCellularInformation cell_1 = myCellularInformation.get(i);
        AlarmCellularInformation cell_2 = alarm.myCellularInformation.get(i);

        // Two null entries at the same position count as equal and the loop continues. A single
        // null makes the alarms unequal.
        if (cell_1 != null && cell_2 != null) {
          
          if (cell_1.getIndex() != cell_2.getIndex()) {
            return false;
          }
          if (cell_1.getType() != cell_2.getType()) {
            return false;
          }
          if (cell_1.getLcrId() != cell_2.getLcrId()) {
            return false;
          }
        } else if (cell_1 == null || cell_2 == null) {
          //at least one of them was null
          return false;
        }
      }
    }
    
    //one is null and other is not null
    if (myCellularInformation == null && alarm.myCellularInformation != null) {
      // When both lists are null, neither check fires and the lists count as equal.
      return false;
    }
    
    //other is null but this is not
    if (myCellularInformation != null && alarm.myCellularInformation == null) {
      return false;
    }
    
    // Additional info, the attribute maps and attached details are never compared. Alarms that
    // differ only in those are equal.
    return true;
  }
  /**
   * Return hash code built from the alarm fields, excluding cellular information.
   *
   * @return int
   */
  public int hashCode() {
    //All alarm number fields
    int result = myAlarmNumber;
    // Arithmetic wraps on overflow, which is harmless for a hash. Cellular information and the
    // coded message are left out, so alarms that equals treats as equal still hash the same.
    result = HASHCODE_SEED * result + myAlarmActivity;
    // Worked case: alarm number 16 (A1) and activity 2 (SET) give 29 * 16 + 2 = 466 after the step
    // above. This line multiplies that by 29 again before adding the unit index.
    result = HASHCODE_SEED * result + myUnitIndex;
    result = HASHCODE_SEED * result + mySubUnitNumber;
    result = HASHCODE_SEED * result + mySeverity;
    result = HASHCODE_SEED * result + myAlarmDetailNbr;
    result = HASHCODE_SEED * result + myProbableCause;
    result = HASHCODE_SEED * result + myReportedNumber;
    result = HASHCODE_SEED * result + myNotificationId;
    //All alarm String fields
    if (myObject != null) {
      result = HASHCODE_SEED * result + myObject.hashCode();
    } else {
      // A null string contributes zero but still shifts the result, so a field's position keeps
      // affecting the hash.
      result = HASHCODE_SEED * result;
    }


    if (myArgumentInfo != null) {
      result = HASHCODE_SEED * result + myArgumentInfo.hashCode();
    } else {
      // Example: with result 466 so far, a null argument info gives 466 * 29 = 13514.
      result = HASHCODE_SEED * result;
    }
    
    if (myAlarmDetail != null) {
      result = HASHCODE_SEED * result + myAlarmDetail.hashCode();
    } else {
      result = HASHCODE_SEED * result;
    }

    if (myObservationTime != null) {
      result = HASHCODE_SEED * result + myObservationTime.hashCode();
    } else {
      result = HASHCODE_SEED * result;
    }
    
    if (myTypeOfPlugInUnit != null) {
      result = HASHCODE_SEED * result + myTypeOfPlugInUnit.hashCode();
    } else {
      result = HASHCODE_SEED * result;
    }
    //All alarm integer fields
    result = HASHCODE_SEED * result + myRackOfUnit;
    result = HASHCODE_SEED * result + myShelfOfUnit;
    result = HASHCODE_SEED * result + mySlotOfUnit;
    result = HASHCODE_SEED * result + myEventType;
    result = HASHCODE_SEED * result + myUnitInformationId;

    // Every field hashed here is also compared in equals. A field added here but left out of
    // equals would let equal alarms hash differently.
    return result;
  }

  /**
   * Returns the additional information of the alarm.
   *
   * @return additional information, never null
   */
  public final AlarmAdditionalInformation getAdditionalInfo() {
    // The held instance itself, so a caller's changes alter this alarm. After the observation
    // constructor it is whatever the observation returned.
    return myAdditionalInfo;
  }
}
