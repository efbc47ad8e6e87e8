/*
 * Holds one alarm record: severity, alarm number and activity, unit location (index, sub-unit,
 * rack, shelf, slot), probable cause and object, plus text fields and per-cell details. An
 * instance is built in one of three ways: the no-argument constructor fills placeholders, the full
 * constructor takes every field, and the AlarmObservation constructor copies an incoming
 * observation field by field and also keeps its coded message. After construction, each field
 * except the coded message can be changed through its setter. equals and hashCode are built over
 * the same field set, so alarms that compare equal also hash equal.
 */
package com.nokia.em.bts.coreasset.alarm;

import com.nokia.em.bts.coreasset.message.AlarmObservation;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents one Alarm. An Alarm can also be built from an
 * incoming alarm observation.
 */
public class Alarm {
    /*************************
     * Alarm severity constants 
     *************************/
    public static final int CANCEL                     = 1;
    /**
     * These severity codes, like the type, class and X.733 codes below, carry the same values as
     * the matching constants in AlarmManager, so a value stored through either name compares
     * equal.
     */
    public static final int SET                        = 2;
    public static final int TRANSIENT                  = 3;

    /*************************
     * Alarm type constants
     *************************/
    public static final int BS                         = 7;
    public static final int CELL                       = 8;
    public static final int CHANNEL                    = 9;
    public static final int ADJ                        = 101;
    public static final int MME                        = 102;


    /*************************
     * Alarm class constants
     *************************/
    public static final int A1                         = 16;
    public static final int A2                         = 17;
    public static final int A3                         = 18;
    public static final int NOTICE                     = 19;


    /*************************
     * X.733 class constants
     *************************/
    public static final int COMMUNICATION_FAILURE      = 22;
    public static final int QUALITY_OF_SERVICE         = 23;
    public static final int PROCESSING_FAILURE         = 24;
    public static final int EQUIPMENT_FAILURE          = 25;
    public static final int ENVIRONMENT_FAILURE        = 26;

    /**
     * The fields below are plain values with no range checks; the setters and constructors store
     * whatever they are given, including the -1 and "Unknown" placeholders.
     */
    private int myAlarmNumber;
    private int myAlarmActivity;
    private int myUnitIndex;
    private int mySubUnitNumber;
    private int mySeverity;
    private String myAlarmDetail;
    private String myAdditionalInfo;
    private String myObservationTime;
    private String myTypeOfPlugInUnit;
    private int myRackOfUnit;
    private int myShelfOfUnit;
    private int mySlotOfUnit;
    private int    myEventType;
    private int    myAlarmDetailNbr;

    private int myProbableCause;
    private String myObject;           
    private int myReportedNumber;

    private String myArgumentInfo;
    private int myNotificationId;
    /**
     * Compared entry by entry in equals but left out of hashCode, which keeps the two consistent
     * because hashCode never reads it.
     */
    private List<AlarmCellularInformation>  myCellularInformation;
    private int myUnitInformationId;

    /**
     * Multiplier for the running hash; each field is folded in as result * 29 + field.
     */
    private static final int HASHCODE_SEED = 29;

    /**
     * Only the AlarmObservation constructor sets this; it has no setter, stays null on the other
     * constructors, and takes no part in equals or hashCode.
     */
    private String myCodedMessage;

    /**
     * Every int field becomes -1, every String field becomes "Unknown" and the cell list is a new
     * empty list, so getters never return null here except for the coded message.
     */
    public Alarm() {
        this(-1,-1,-1,-1,-1,"Unknown","Unknown","Unknown","Unknown",
                -1,-1,-1,-1,-1,-1,"Unknown",-1,"Unknown",-1,
                new ArrayList(),-1);
    }
    

    /**
     * Stores each argument as given; the list is kept by reference, so later changes the caller
     * makes to it show up in this alarm and in its equals result.
     */
    public Alarm(int severity, int alarmNumber, int alarmActivity, int unitId, 
				int subUnitNumber, String alarmDetail, String info, String observationTime, 
				String typeOfPlugInUnit, int rackOfUnit, int shelfOfUnit, 
				int slotOfUnit, int eventType, int alarmDetailNbr, 
				int probableCause, String object, int reportedNumber,  
				String argumentInfo, int notifId, List<AlarmCellularInformation> cellInformation, int uinfoId) {
        this.mySeverity = severity;
        this.myAlarmNumber = alarmNumber;
        this.myAlarmActivity = alarmActivity;
        this.myUnitIndex = unitId;
        this.mySubUnitNumber = subUnitNumber;
        this.myAlarmDetail = alarmDetail;
        this.myAdditionalInfo = info;
        this.myObservationTime = observationTime;
        this.myTypeOfPlugInUnit = typeOfPlugInUnit;
        this.myRackOfUnit = rackOfUnit;
        this.myShelfOfUnit = shelfOfUnit;
        this.mySlotOfUnit = slotOfUnit;
        this.myEventType = eventType;
        this.myAlarmDetailNbr = alarmDetailNbr;

        this.myProbableCause = probableCause;    
        this.myObject = object;           
        this.myReportedNumber = reportedNumber;
        this.myArgumentInfo = argumentInfo;
        this.myNotificationId = notifId;
        this.myCellularInformation = cellInformation;
        this.myUnitInformationId = uinfoId;
    }
    
    /**
     * Parameters are read in the exact order the full constructor expects them; for example
     * getUnitIndex feeds unitId and getAdditionalInfo feeds info. A null observation throws
     * NullPointerException on the first getter call.
     */
    public Alarm(AlarmObservation alarm) {
    	this(alarm.getSeverity(),
                alarm.getAlarmNumber(),
                alarm.getAlarmActivity(),
                alarm.getUnitIndex(),
                alarm.getSubUnitNumber(),
                alarm.getAlarmDetail(),
                alarm.getAdditionalInfo(),
                alarm.getObservationTime(),
                alarm.getTypeOfPlugInUnit(),
                alarm.getRackOfUnit(),
                alarm.getShelfOfUnit(),
                alarm.getSlotOfUnit(),
                alarm.getEventType(),
                alarm.getAlarmDetailNbr(),
                alarm.getProbableCause(),
                alarm.getObject(),
                alarm.getReportedNumber(),
                alarm.getArgumentInfo(),
                alarm.getNotificationId(),
                alarm.getCellularInformation(),
                alarm.getUnitInformationId());
        // Set after delegation because the this(...) call must come first and the full constructor
        // has no parameter for the coded message.
        myCodedMessage = alarm.getCodedMessage();
    }

    
    public final void setProbableCause(int cause) {
        myProbableCause = cause;
    }
    
    public final void setObject(String value) {
        myObject = value;
    }
    
    public final void setReportedNumber(int value) {
        myReportedNumber = value;
    }

    public final void setNotificationId(int notifId) {
        myNotificationId = notifId;
    }

    public final void setArgumentInfo(String info) {
        myArgumentInfo = info;
    }

    /**
     * Replaces the list reference without copying; passing null is allowed, and equals then treats
     * this alarm as unequal to any alarm that has a list.
     */
    public final void setCellInformation(List<AlarmCellularInformation> cellInfo) {
        this.myCellularInformation = cellInfo;
    }

    public final void setSeverity(int severity) {
        mySeverity = severity;
    }
    public final void setAlarmNumber(int alarm) {
        myAlarmNumber = alarm;
    }
    public final void setAlarmActivity(int activity) {
        myAlarmActivity = activity;
    }
    public final void setUnitIndex(int index) {
        myUnitIndex = index;
    }
    public final void setSubUnitNumber(int subUnitNumber) {
        mySubUnitNumber = subUnitNumber;
    }
    public final void setAlarmDetail(String detail) {
        myAlarmDetail = detail;
    }
    public final void setAdditionalInfo(String additional) {
        myAdditionalInfo = additional;
    }
    public final void setObservationTime(String time) {
        myObservationTime = time;
    }
    public final void setTypeOfPlugInUnit(String plugin) {
        myTypeOfPlugInUnit = plugin;
    }
    public final void setRackOfUnit(int rack) {
        myRackOfUnit = rack;
    }
    public final void setShelfOfUnit(int shelf) {
        myShelfOfUnit = shelf;
    }
    public final void setSlotOfUnit(int slot) {
        mySlotOfUnit = slot;
    }
    public final void setUnitInformationId(int id) {
        myUnitInformationId = id;
    }
    public final void setEventType(int type) {
        myEventType = type;
    }
    public final void setAlarmDetailNbr(int nbr) {
        myAlarmDetailNbr = nbr;
    }

    public final int getProbableCause() {
        return myProbableCause;
    }

    public final String getObject() {
        return myObject;
    }

    public final int getReportedNumber() {
        return myReportedNumber;
    }

    public final String getArgumentInfo() {
        return myArgumentInfo;
    }

    public final int getNotificationId() {
        return myNotificationId;
    }

    /**
     * Returns the stored list itself, so callers that add or remove entries change this alarm and
     * its equality with others.
     */
    public final List<AlarmCellularInformation> getCellularInformation() {
        return myCellularInformation;
    }
    
    public final int getSeverity() {
        return mySeverity;
    }
    public final int getAlarmNumber() {
        return myAlarmNumber;
    }
    public final int getAlarmActivity() {
        return myAlarmActivity;
    }
    public final int getUnitIndex() {
        return myUnitIndex;
    }
    public final int getSubUnitNumber() {
        return mySubUnitNumber;
    }
    public final String getAlarmDetail() {
        return myAlarmDetail;
    }
    public final String getAdditionalInfo() {
        return myAdditionalInfo;
    }
    public final String getObservationTime() {
        return myObservationTime;
    }
    public final String getTypeOfPlugInUnit() {
        return myTypeOfPlugInUnit;
    }
    public final int getRackOfUnit() {
        return myRackOfUnit;
    }
    public final int getShelfOfUnit() {
        return myShelfOfUnit;
    }
    public final int getSlotOfUnit() {
        return mySlotOfUnit;
    }
    public final int getUnitInformationId() {
        return myUnitInformationId;
    }
    public final int getEventType() {
        return myEventType;
    }
    public final int getAlarmDetailNbr() {
        return myAlarmDetailNbr;
    }

    public final String getCodedMessage() {
        return myCodedMessage;
    }

    /**
     * Compares every field except the additional info and the coded message. String fields are
     * compared null-safely: two nulls match, a null against a non-null does not.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Alarm)) {
            return false;
        }
        final Alarm alarm = (Alarm) o;
        if (myAlarmActivity != alarm.myAlarmActivity) {
            return false;
        }
        if (myProbableCause != alarm.myProbableCause) {
            return false;
        }
        if (myObject != null ? !myObject.equals(alarm.myObject) : alarm.myObject != null) {
            return false;
        }
        if (myReportedNumber != alarm.myReportedNumber) {
            return false;
        }
        if (myArgumentInfo != null ? !myArgumentInfo.equals(alarm.myArgumentInfo) : alarm.myArgumentInfo != null) {
            return false;
        }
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
        if (myAlarmDetail != null ? !myAlarmDetail.equals(alarm.myAlarmDetail) : alarm.myAlarmDetail != null) {
            return false;
        }
        if (myAlarmDetail == null && alarm.myAlarmDetail != null) {
            return false;
        }
        if (myObservationTime != null ? !myObservationTime.equals(alarm.myObservationTime) : alarm.myObservationTime != null) {
            return false;
        }
        if (myObservationTime == null && alarm.myObservationTime != null) {
            return false;
        }
        if (myTypeOfPlugInUnit != null ? !myTypeOfPlugInUnit.equals(alarm.myTypeOfPlugInUnit) : alarm.myTypeOfPlugInUnit != null) {
            return false;
        }
        if (myTypeOfPlugInUnit == null && alarm.myTypeOfPlugInUnit != null) {
            return false;
        }
        if (myAlarmDetailNbr != alarm.myAlarmDetailNbr) {
            return false;
        }
        // Cell entries are matched by position, so two lists holding the same entries in a
        // different order are unequal. Each pair must agree on getIndex, getType and getLcrId; two
        // null entries at the same position pass, while a null against a non-null fails.
        if (myCellularInformation != null && alarm.myCellularInformation != null) {
            // Checked first so that the loop below can read the other list at every index of this
            // one without running past its end.
            if (myCellularInformation.size() != alarm.myCellularInformation.size()) {
                return false;
            }

            for (int i = 0; i < myCellularInformation.size(); i++) {
                AlarmCellularInformation thisAlarmCellInfo = (AlarmCellularInformation)myCellularInformation.get(i);
                AlarmCellularInformation compareAlarmCellInfo = (AlarmCellularInformation)alarm.myCellularInformation.get(i);

                if ((thisAlarmCellInfo != null) && (compareAlarmCellInfo != null)) {
                    if (thisAlarmCellInfo.getIndex() != compareAlarmCellInfo.getIndex()) {
                        return false;
                    }
                    if (thisAlarmCellInfo.getType() != compareAlarmCellInfo.getType()) {
                        return false;
                    }
                    if (thisAlarmCellInfo.getLcrId() != compareAlarmCellInfo.getLcrId()) {
                        return false;
                    }
                }
                else if ((thisAlarmCellInfo == null) || (compareAlarmCellInfo == null)){
                    // Reached only when exactly one of the pair is null, since both null skips
                    // both branches.
                    return false;
                }
            }
        }

        // These two checks cover the cases the loop skips: a null list equals only another null
        // list, and an empty list is not equal to a null one.
        if(myCellularInformation == null && alarm.myCellularInformation != null) {
            return false;
        }
        
        if(myCellularInformation != null && alarm.myCellularInformation == null) {
            return false;
        }

        return true;
    }

    /**
     * Folds the fields in a fixed order, each step multiplying by 29 and adding the next field,
     * with null strings counting as 0. For example, alarm number 5 and activity 1 give 29*5+1 =
     * 146, then unit index 2 gives 146*29+2 = 4236. Int overflow wraps silently, which only
     * changes the value, not its consistency. The additional info, coded message and cell list are
     * left out, and equals ignores the first two, so alarms that compare equal always produce the
     * same hash.
     */
    public int hashCode() {
        int result = HASHCODE_SEED * myAlarmNumber + myAlarmActivity;
        result = result * HASHCODE_SEED + myUnitIndex;
        result = result * HASHCODE_SEED + mySubUnitNumber; 
        result = result * HASHCODE_SEED + mySeverity;
        result = result * HASHCODE_SEED + myAlarmDetailNbr;
        result = result * HASHCODE_SEED + myProbableCause;
        result = result * HASHCODE_SEED + myReportedNumber;
        result = result * HASHCODE_SEED + myNotificationId;
        result = result * HASHCODE_SEED + ((myObject != null) ? myObject.hashCode() : 0);
        result = result * HASHCODE_SEED + ((myArgumentInfo != null) ? myArgumentInfo.hashCode() : 0);
        result = result * HASHCODE_SEED + ((myAlarmDetail != null) ? myAlarmDetail.hashCode() : 0);
        result = result * HASHCODE_SEED + ((myObservationTime != null) ? myObservationTime.hashCode() : 0);
        result = result * HASHCODE_SEED + ((myTypeOfPlugInUnit != null) ? myTypeOfPlugInUnit.hashCode() : 0);
        result = result * HASHCODE_SEED + myRackOfUnit;
        result = result * HASHCODE_SEED + myShelfOfUnit;
        result = result * HASHCODE_SEED + mySlotOfUnit;
        result = result * HASHCODE_SEED + myEventType;
        result = result * HASHCODE_SEED + myUnitInformationId;

        return result;
    }
}
