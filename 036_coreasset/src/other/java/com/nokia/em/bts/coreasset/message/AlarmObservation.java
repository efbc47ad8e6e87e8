/*
 * Builds an alarm observation message, either from explicitly supplied values or by walking an XML
 * DOM element. The XML constructor first stores the serialized XML through setCodedMessage and
 * sets every field to -1 or "Unknown". It then sends each non-empty child element, by name, to one
 * of four private parsers that overwrite the matching fields. Textual values for activity,
 * severity, event type and cellular object type become fixed integer codes, and unmatched text
 * keeps the -1 default. The getters return the stored values, and the cellular information list is
 * handed out as the same list object the instance holds.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.alarm.AlarmCellularInformation;
import com.nokia.em.bts.coreasset.scenario.tool.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds the decoded fields of one alarm observation on top of the id and coded message kept by
 * BTSMessage.
 */
public class AlarmObservation extends BTSMessage {

  private int myAlarmNumber;
  private int myAlarmDetailNbr;
  /**
   * Activity code: 1 for "cancel", 2 for "set", 3 for "transient". It stays -1 when the parsed XML
   * has no _alarmActivity element or has any other text.
   */
  private int myAlarmActivity;
  /**
   * Filled from either _unitNumber or _unitIndex, so whichever of the two appears later in
   * UnitInformation wins.
   */
  private int myUnitIndex;
  private int mySubUnitNumber;
  /**
   * One entry per ObjectInformation child that yielded at least one recognized value. The XML
   * constructor starts it as an empty list.
   */
  private List<AlarmCellularInformation> myCellularInformation;
  private int myRack;
  private int mySlot;
  private int myShelf;
  
  /**
   * Event type code, 22 to 26, mapped from the _eventType text in getAlarmInformation.
   */
  private int myEventType;
  /**
   * Severity code: 16 for a1, 17 for a2, 18 for a3, 19 for notice.
   */
  private int mySeverity;
  private String myAlarmDetail;
  private String myAdditionalInfo;
  private String myTypeOfPlugInUnit;

  /**
   * Set from _observationTime, but the matching set or cancel timestamp replaces it at the end of
   * getAlarmInformation.
   */
  private String myObservationTime;
  private int myProbableCause;
  private String myObject;
  private int myReportedNumber;
  private String myArgumentInfo;
  private int myNotificationId;
  
  /**
   * Used only to report per-value parse failures inside getObjectInformation.
   */
  private Logger myLogger = Logger.getLogger(this.getClass());
     
  /**
   * Taken from the _id element of UnitInformation.
   */
  private int myUnitInformationId;
  
  /**
   * Element names and values are matched case-insensitively for the top-level sections,
   * ObjectInformation content and TransportInformation content. UnitInformation and
   * AlarmInformation children are matched case-sensitively with equals.
   */
  private final static String OBJECT_INFORMATION_NODENAME = "ObjectInformation";
  private final static String CELLULAR_OBJECT_TYPE_NODENAME = "_cellularObjectType";
  private final static String CELLULAR_OBJECT_TYPE_BS_NODEVALUE = "bs";
  private final static String CELLULAR_OBJECT_TYPE_CELL_NODEVALUE = "cell";
  private final static String CELLULAR_OBJECT_TYPE_CHANNEL_NODEVALUE = "channel"; 
  private final static String CELLULAR_OBJECT_TYPE_ADJ_NODEVALUE = "adj";
  private final static String CELLULAR_OBJECT_TYPE_MME_NODEVALUE = "mme";
  private final static String CELLULAR_OBJECT_INDEX_NODENAME = "_cellularObjectIndex";
  private final static String UNIT_INFORMATION_NODENAME = "UnitInformation";
  private final static String ALARM_INFORMATION_NODENAME = "AlarmInformation";
  private final static String TRANSPORT_INFORMATION_NODENAME = "TransportInformation";
  private final static String PROBABLE_CAUSE_NODENAME = "_probableCause";
  private final static String OBJECT_NODENAME = "_object";
  private final static String REPORTED_NUMBER_NODENAME = "_reportedNumber";
  private final static String ARGUMENT_INFO_NODENAME = "_argumentInfo";
  private final static String NOTIFICATION_ID_NODENAME = "_notificationId";
  private final static String RACK_NODENAME = "_rack";
  private final static String SHELF_NODENAME = "_shelf";
  private final static String SLOT_NODENAME = "_slot";
  private final static String TYPE_OF_PLUGIN_UNIT_NODENAME = "_typeOfPlugInUnit";
  private final static String UNIT_NUMBER_NODENAME = "_unitNumber";  
  private final static String UNIT_INDEX_NODENAME = "_unitIndex";  
  private final static String SUB_UNIT_NUMBER_NODENAME = "_subUnitNumber";
  private final static String ALARM_NUMBER_NODENAME = "_alarmNumber";
  private final static String ALARM_ACTIVITY_NODENAME = "_alarmActivity";
  private final static String ALARM_ACTIVITY_CANCEL_NODEVALUE = "cancel";
  private final static String ALARM_ACTIVITY_SET_NODEVALUE = "set";
  private final static String ALARM_ACTIVITY_TRANSIENT_NODEVALUE = "transient";
  private final static String SEVERITY_NODENAME = "_severity";
  private final static String SEVERITY_A1_NODEVALUE = "a1";
  private final static String SEVERITY_A2_NODEVALUE = "a2";
  private final static String SEVERITY_A3_NODEVALUE = "a3";
  private final static String SEVERITY_NOTICE_NODEVALUE = "notice";
  private final static String ALARM_TEXT_NODENAME = "AlarmText";
  private final static String ALARM_DETAIL_NODENAME = "_alarmDetail";
  private final static String ALARM_DETAIL_NUMBER_NODENAME = "_alarmDetailNbr";
  private final static String ALARM_ADDITIONAL_INFO_NODENAME = "_alarmAdditionalInfo";
  private final static String EVENT_TYPE_NODENAME = "_eventType";
  private final static String EVENT_TYPE_EQUIPMENT_FAILURE_NODEVALUE = "equipmentFailure";
  private final static String EVENT_TYPE_COMMUNICATION_FAILURE_NODEVALUE = "communicationFailure";
  private final static String EVENT_TYPE_QUALITY_OF_SERVICE_NODEVALUE = "qualityOfService";
  private final static String EVENT_TYPE_PROCESSING_FAILURE_NODEVALUE = "processingFailure";
  private final static String EVENT_TYPE_ENVIRONMENT_FAILURE_NODEVALUE = "environmentFailure";
  private final static String TIMESTAMP_SET_NODENAME = "_timeStampSet";
  private final static String TIMESTAMP_CANCEL_NODENAME = "_timeStampCancel";
  private final static String OBSERVATION_TIME_NODENAME = "_observationTime";
  private final static String ID_NODENAME = "_id";
  private final static String CELLULAR_OBJECT_LCRID_NODENAME = "_lcrId";
  
  /**
   * Copies each argument as given and stores the list reference itself. There is no parameter for
   * the additional info, so getAdditionalInfo returns null for objects built here, and
   * setCodedMessage is not called.
   */
  public AlarmObservation(int id,int alarmNumber, int alarmDetailNbr,  int alarmActivity,
                          int unitIndex,int subUnitNumber,
                          int rack, int slot, int shelf,
                          int eventType, int severity,
                          String alarmDetail, String typeOfPlugInUnit,
                          String observationTime,
                          int probableCause, String object, int reportedNumber, String  argumentInfo, 
                          int notificationId,
                          List<AlarmCellularInformation> cellularInformation,
                          int unitInformationId) {

    
    super(id);
    
    this.myAlarmNumber = alarmNumber;
    this.myAlarmDetailNbr = alarmDetailNbr;
    this.myAlarmActivity = alarmActivity;
    this.myUnitIndex = unitIndex;
    this.mySubUnitNumber = subUnitNumber;
    this.myRack = rack;
    this.mySlot = slot;
    this.myShelf = shelf;
    
    this.myEventType = eventType;
    this.mySeverity = severity;
    this.myAlarmDetail = alarmDetail;
    this.myTypeOfPlugInUnit = typeOfPlugInUnit;

    this.myObservationTime = observationTime;
    
    this.myProbableCause = probableCause;
    this.myObject = object;
    this.myReportedNumber = reportedNumber;
    this.myArgumentInfo = argumentInfo;
    this.myNotificationId = notificationId;
    this.myCellularInformation = cellularInformation;
    this.myUnitInformationId = unitInformationId;
  }
  
  /**
   * Parses an alarm element whose direct children are the ObjectInformation, UnitInformation,
   * AlarmInformation and TransportInformation sections. A non-numeric value in any section other
   * than ObjectInformation raises NumberFormatException, which leaves this constructor uncaught.
   */
  public AlarmObservation(int id, Node xmlRepresentation) throws Exception
  {       
    super(id);
    
    this.setCodedMessage(Tools.xmlToString(xmlRepresentation));
    
    // Defaults let callers tell absent elements apart from parsed ones: -1 for numbers and
    // "Unknown" for text.
    myAlarmActivity = -1;
    myAlarmDetailNbr = -1;
    myAlarmNumber = -1;
    myEventType = -1;
    myRack = -1;
    mySeverity = -1;
    myShelf = -1;
    mySlot = -1;
    myUnitIndex = -1;
    mySubUnitNumber = -1;

    myAlarmDetail = "Unknown";
    myAdditionalInfo = "Unknown";
    myObservationTime = "Unknown";
    myTypeOfPlugInUnit = "Unknown";

    myProbableCause = -1;
    myObject = "Unknown";
    myReportedNumber = -1;
    myArgumentInfo = "Unknown";
    myNotificationId = -1;
    myCellularInformation = new ArrayList<AlarmCellularInformation>();
    myUnitInformationId = -1;

    // Only direct children with content are examined, so whitespace text nodes and empty elements
    // are skipped, and unknown names are ignored. A repeated section overwrites earlier scalar
    // values, while repeated ObjectInformation sections keep appending to the list.
    NodeList nodes = xmlRepresentation.getChildNodes();
    
    for (int i = 0; i< nodes.getLength(); i++)
    {
      Node child = nodes.item(i);
    
      if (child.hasChildNodes()){
      
        if (child.getNodeName().equalsIgnoreCase(OBJECT_INFORMATION_NODENAME)){
          getObjectInformation(child.getChildNodes());
        }
        else if (child.getNodeName().equalsIgnoreCase(UNIT_INFORMATION_NODENAME)){
          getUnitInformation(child.getChildNodes());
        }
        else if (child.getNodeName().equalsIgnoreCase(ALARM_INFORMATION_NODENAME)){
          getAlarmInformation(child.getChildNodes());      
        }
        else if (child.getNodeName().equalsIgnoreCase(TRANSPORT_INFORMATION_NODENAME)){
          getTransportInformation(child.getChildNodes());
        }
      }    
    }
  }
   
  /**
   * Returns the live list, so changes made by a caller are visible through this object.
   */
  public final List<AlarmCellularInformation> getCellularInformation()
  {
    return myCellularInformation;
  }
  
  public final int getProbableCause(){return myProbableCause;}
  public final String getObject(){return myObject;}
  public final int getReportedNumber(){return myReportedNumber;}
  public final String getArgumentInfo(){return myArgumentInfo;}
  public final int getNotificationId(){return myNotificationId;}
  public final int getSeverity(){return mySeverity;}
  public final int getAlarmNumber(){return myAlarmNumber;}
  public final int getAlarmActivity(){return myAlarmActivity;}
  public final String getAlarmDetail(){return myAlarmDetail;}
  public final String getAdditionalInfo(){return myAdditionalInfo;}
  public final int getAlarmDetailNbr(){return myAlarmDetailNbr;}
  public final int getEventType(){return myEventType;}
  public final int getUnitIndex(){return myUnitIndex;}
  public final int getSubUnitNumber(){return mySubUnitNumber;}
  /**
   * A null time can only come from the value constructor; here it becomes an empty string rather
   * than null.
   */
  public final String getObservationTime(){
    if(myObservationTime != null)
    {
      return myObservationTime;
    }
    else{
      return "";
    } 
  }

  public final String getTypeOfPlugInUnit(){return myTypeOfPlugInUnit;}
  public final int getRackOfUnit(){return myRack;}
  public final int getShelfOfUnit(){return myShelf;}
  public final int getSlotOfUnit(){return mySlot;}
  public final int getUnitInformationId(){return myUnitInformationId;}


  /**
   * Treats each item of nodeList as one cellular object and reads its type, index and lcrId
   * children. Whitespace text items have no children, so they produce all -1 values and are not
   * added. For example, an object with type "cell" and index " 3 " is added as (8, 3, -1).
   */
  private void getObjectInformation(NodeList nodeList){
    
    for(int j = 0; j < nodeList.getLength(); j++){

      NodeList objectChildren = nodeList.item(j).getChildNodes();

      // Reset for each object so values from one object never leak into the next.
      int myCellularObjectType = -1;
      int myCellularObjectIndex = -1;
      int myCellularObjectLcrId = -1;
      
      for (int k=0; k < objectChildren.getLength(); k++)
      {
        Node objectInformationNode = objectChildren.item(k);
       
        if(objectInformationNode.getNodeName().equalsIgnoreCase(CELLULAR_OBJECT_TYPE_NODENAME)){
          // A missing text child or an unrecognized type is not fatal: failures are logged and the
          // type stays -1 while the remaining children are still read.
          try{
            String cellularObjectType = objectInformationNode.getFirstChild().getNodeValue().trim();
            
            if(cellularObjectType.equalsIgnoreCase(CELLULAR_OBJECT_TYPE_BS_NODEVALUE)){
              myCellularObjectType = 7;
            }
            else if(cellularObjectType.equalsIgnoreCase(CELLULAR_OBJECT_TYPE_CELL_NODEVALUE)){
              myCellularObjectType = 8;
            }
            else if(cellularObjectType.equalsIgnoreCase(CELLULAR_OBJECT_TYPE_CHANNEL_NODEVALUE)){
              myCellularObjectType = 9;
            }
            else if(cellularObjectType.equalsIgnoreCase(CELLULAR_OBJECT_TYPE_ADJ_NODEVALUE)){
              myCellularObjectType = 101;
            }
            else if(cellularObjectType.equalsIgnoreCase(CELLULAR_OBJECT_TYPE_MME_NODEVALUE)){
              myCellularObjectType = 102;
            }
          }
          catch(Exception e){
            myLogger.error("cannot set object type." , e);
          }
          
        }
        else if(objectInformationNode.getNodeName().equalsIgnoreCase(CELLULAR_OBJECT_INDEX_NODENAME)){
          try{
            // A non-numeric index is logged and left at -1 instead of aborting the whole message.
            myCellularObjectIndex = Integer.parseInt(objectInformationNode.getFirstChild().getNodeValue().trim());
          }
          catch(Exception e){
            myLogger.error("cannot set object index." , e);
          }
          
        }
        else if(objectInformationNode.getNodeName().equalsIgnoreCase(CELLULAR_OBJECT_LCRID_NODENAME)){
          try{
            myCellularObjectLcrId = Integer.parseInt(objectInformationNode.getFirstChild().getNodeValue().trim());
          }
          catch(Exception e){
            myLogger.error("cannot se object lcrId." , e);
          }          
        }
      }      

      // Skips objects where none of the three values was recognized, so empty entries never reach
      // the list.
      if(myCellularObjectIndex != -1 || myCellularObjectType != -1 || myCellularObjectLcrId != -1)
      {
        myCellularInformation.add(new AlarmCellularInformation(myCellularObjectType, myCellularObjectIndex, myCellularObjectLcrId));
      }
    }
  }
  
  
  /**
   * Copies probable cause, object, reported number, argument info and notification id. Unlike
   * getObjectInformation it has no error handling, so bad numbers propagate to the constructor.
   */
  private void getTransportInformation(NodeList transportChildren){
    
    for (int j = 0; j < transportChildren.getLength(); j++){
      
      Node objectInformationNode = transportChildren.item(j);

      // Empty elements are skipped, so those fields keep their defaults.
      if (objectInformationNode.hasChildNodes()){
        
        if (objectInformationNode.getNodeName().equalsIgnoreCase(PROBABLE_CAUSE_NODENAME)){
          myProbableCause = Integer.parseInt(objectInformationNode.getFirstChild().getNodeValue().trim());
        }
        else if (objectInformationNode.getNodeName().equalsIgnoreCase(OBJECT_NODENAME)){
          myObject = objectInformationNode.getFirstChild().getNodeValue().trim() ;
        }
        else if (objectInformationNode.getNodeName().equalsIgnoreCase(REPORTED_NUMBER_NODENAME)){
          myReportedNumber = Integer.parseInt(objectInformationNode.getFirstChild().getNodeValue().trim());
        }
        else if (objectInformationNode.getNodeName().equalsIgnoreCase(ARGUMENT_INFO_NODENAME)){
          myArgumentInfo = objectInformationNode.getFirstChild().getNodeValue().trim();
        }
        else if (objectInformationNode.getNodeName().equalsIgnoreCase(NOTIFICATION_ID_NODENAME)){
          myNotificationId = Integer.parseInt(objectInformationNode.getFirstChild().getNodeValue().trim());
        }
      }
    }
  }
  
  /**
   * Reads rack, shelf, slot, plug-in unit type, unit index, sub-unit number and id. Names here
   * must match exactly in case.
   */
  private void getUnitInformation(NodeList unitInformationChildren){
    
    for (int k =0; k < unitInformationChildren.getLength(); k++){
      
      Node unitInformationNode = unitInformationChildren.item(k);
      
      if (unitInformationNode.hasChildNodes()){
        
        if (unitInformationNode.getNodeName().equals(RACK_NODENAME)){
          myRack = Integer.parseInt(unitInformationNode.getFirstChild().getNodeValue().trim());
        }
        else if (unitInformationNode.getNodeName().equals(SHELF_NODENAME)){
          myShelf = Integer.parseInt(unitInformationNode.getFirstChild().getNodeValue().trim());
          }
        else if (unitInformationNode.getNodeName().equals(SLOT_NODENAME)){
          mySlot = Integer.parseInt(unitInformationNode.getFirstChild().getNodeValue().trim());
        }
        else if (unitInformationNode.getNodeName().equals(TYPE_OF_PLUGIN_UNIT_NODENAME)){
          myTypeOfPlugInUnit = unitInformationNode.getFirstChild().getNodeValue().trim();
        }
        else if (unitInformationNode.getNodeName().equals(UNIT_NUMBER_NODENAME)){
          // Both _unitNumber and _unitIndex assign myUnitIndex; for example, _unitNumber 4
          // followed by _unitIndex 7 leaves 7.
          myUnitIndex = Integer.parseInt(unitInformationNode.getFirstChild().getNodeValue().trim());
        }
        else if (unitInformationNode.getNodeName().equals(UNIT_INDEX_NODENAME)){
          myUnitIndex = Integer.parseInt(unitInformationNode.getFirstChild().getNodeValue().trim());
        }
        else if (unitInformationNode.getNodeName().equals(SUB_UNIT_NUMBER_NODENAME)){
          mySubUnitNumber = Integer.parseInt(unitInformationNode.getFirstChild().getNodeValue().trim());
        }
        else if (unitInformationNode.getNodeName().equals(ID_NODENAME)){
          myUnitInformationId = Integer.parseInt(unitInformationNode.getFirstChild().getNodeValue().trim());
        }
      }
    }
  }
  
  /**
   * Reads the alarm number, activity, severity, event type, detail texts and timestamps. It then
   * chooses the final observation time from the activity. Element names and enumerated values are
   * compared case-sensitively after trimming.
   */
  private void getAlarmInformation(NodeList alarmInformationChildren){
    
    // The timestamps are held in locals and applied only after the loop, so the choice does not
    // depend on where _alarmActivity sits relative to them. An empty string means "not seen".
    String timeStampSet = "";
    String timeStampCancel = "";

    for (int k =0; k < alarmInformationChildren.getLength(); k++){
      
      Node alarmInformationNode = alarmInformationChildren.item(k);
      
      if (alarmInformationNode.hasChildNodes()){
        
        if (alarmInformationNode.getNodeName().equals(ALARM_NUMBER_NODENAME)){
          myAlarmNumber = Integer.parseInt(alarmInformationNode.getFirstChild().getNodeValue().trim());
        }
        else if (alarmInformationNode.getNodeName().equals(ALARM_ACTIVITY_NODENAME)){
          // Unrecognized activity text leaves the value at -1, which later means neither timestamp
          // is applied.
          if (alarmInformationNode.getFirstChild().getNodeValue().trim().equals(ALARM_ACTIVITY_CANCEL_NODEVALUE)){
           
             myAlarmActivity = 1;
          }
          else if (alarmInformationNode.getFirstChild().getNodeValue().trim().equals(ALARM_ACTIVITY_SET_NODEVALUE)){
            myAlarmActivity = 2;
          }
          else if (alarmInformationNode.getFirstChild().getNodeValue().trim().equals(ALARM_ACTIVITY_TRANSIENT_NODEVALUE)){
            myAlarmActivity = 3;
          }      
        }
        else if (alarmInformationNode.getNodeName().equals(SEVERITY_NODENAME)){
          
          // A value such as "A1" fails this exact comparison and leaves severity at -1.
          if (alarmInformationNode.getFirstChild().getNodeValue().trim().equals(SEVERITY_A1_NODEVALUE)){
            mySeverity = 16;
          }
          else if (alarmInformationNode.getFirstChild().getNodeValue().trim().equals(SEVERITY_A2_NODEVALUE)){
            mySeverity = 17;
          }
          else if (alarmInformationNode.getFirstChild().getNodeValue().trim().equals(SEVERITY_A3_NODEVALUE)){
            mySeverity = 18;
          }
          else if (alarmInformationNode.getFirstChild().getNodeValue().trim().equals(SEVERITY_NOTICE_NODEVALUE)){
            mySeverity = 19;
          }
        }
        else if (alarmInformationNode.getNodeName().equals(ALARM_TEXT_NODENAME)){

          // AlarmText nests the detail, detail number and additional info; each must itself have
          // content to be read.
          NodeList alarmTextChildren = alarmInformationNode.getChildNodes();

          for (int l =0; l < alarmTextChildren.getLength(); l++){
            
            Node alarmTextNode = alarmTextChildren.item(l);
            
            if (alarmTextNode.hasChildNodes()){
            
              if (alarmTextNode.getNodeName().equals(ALARM_DETAIL_NODENAME)){
                myAlarmDetail = alarmTextNode.getFirstChild().getNodeValue().trim();
              }
              else if (alarmTextNode.getNodeName().equals(ALARM_DETAIL_NUMBER_NODENAME)){
                myAlarmDetailNbr = Integer.parseInt(alarmTextNode.getFirstChild().getNodeValue().trim());
              }
              else if (alarmTextNode.getNodeName().equals(ALARM_ADDITIONAL_INFO_NODENAME)){
                myAdditionalInfo = alarmTextNode.getFirstChild().getNodeValue().trim();        
              }
            }
          }  
        }

        else if (alarmInformationNode.getNodeName().equals(ALARM_DETAIL_NODENAME)){
          // _alarmDetail is also accepted directly under AlarmInformation. If it appears both here
          // and inside AlarmText, the one met later wins.
          myAlarmDetail = alarmInformationNode.getFirstChild().getNodeValue().trim();
        }
        
        else if (alarmInformationNode.getNodeName().equals(EVENT_TYPE_NODENAME)){
          
          // Unmatched event type text keeps -1.
          if (alarmInformationNode.getFirstChild().getNodeValue().trim().equals(EVENT_TYPE_EQUIPMENT_FAILURE_NODEVALUE)){
            myEventType = 25;
          }
          else if (alarmInformationNode.getFirstChild().getNodeValue().trim().equals(EVENT_TYPE_COMMUNICATION_FAILURE_NODEVALUE)){
            myEventType = 22;  
          }
          else if (alarmInformationNode.getFirstChild().getNodeValue().trim().equals(EVENT_TYPE_QUALITY_OF_SERVICE_NODEVALUE)){
            myEventType = 23;
          }
          else if (alarmInformationNode.getFirstChild().getNodeValue().trim().equals(EVENT_TYPE_PROCESSING_FAILURE_NODEVALUE)){
            myEventType = 24;
          }
          else if (alarmInformationNode.getFirstChild().getNodeValue().trim().equals(EVENT_TYPE_ENVIRONMENT_FAILURE_NODEVALUE)){
            myEventType = 26;
          }
        }
        else if (alarmInformationNode.getNodeName().equals(TIMESTAMP_SET_NODENAME)){
          timeStampSet = alarmInformationNode.getFirstChild().getNodeValue().trim();
        }
        else if (alarmInformationNode.getNodeName().equals(TIMESTAMP_CANCEL_NODENAME)){
          timeStampCancel = alarmInformationNode.getFirstChild().getNodeValue().trim() ;
        }
        else if (alarmInformationNode.getNodeName().equals(OBSERVATION_TIME_NODENAME)){
          // The value read here survives only when no timestamp applies. For example, activity
          // "cancel" with _timeStampCancel "T1" and _observationTime "T0" ends with "T1". Without
          // a cancel timestamp it stays "T0", or "Unknown" if that element is also absent.
          myObservationTime = alarmInformationNode.getFirstChild().getNodeValue().trim() ;        
        }
      }
    }
    
    // cancelled alarms take the cancel timestamp, set and transient alarms the set timestamp
    if (myAlarmActivity == 1 && !timeStampCancel.equals(""))
      myObservationTime = timeStampCancel;
    else if ((myAlarmActivity == 2 || myAlarmActivity == 3) && !timeStampSet.equals(""))
      myObservationTime = timeStampSet;
  }
}
