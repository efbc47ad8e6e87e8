/*
 * Holds the contents of one alarm reported by a BTS, either from values passed in directly or by
 * parsing the alarm's XML DOM node. The XML constructor first fills every field with a sentinel
 * (-1 for numbers, "Coreasset_Unknown" for text, empty collections). It then walks the top-level
 * children and hands each recognised section to one of four private parsers: object, unit, alarm
 * and transport information. These parsers overwrite the shared fields in document order, so a
 * later element wins over an earlier one. The alarm parser also picks the final observation time
 * from the activity and the collected timestamps. The public getters return the stored values and
 * collections as they are.
 */
package com.nokia.em.bts.rp.master.message;

import com.nokia.em.bts.rp.master.alarm.AlarmAdditionalInformation;
import com.nokia.em.bts.rp.master.alarm.AlarmCellularInformation;
import com.nokia.em.bts.rp.master.tool.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class to encapsulate all information transmitted via an alarm from the BTS.
 */
public class AlarmObservation extends BTSInboundMessage {

    /**
     * Alarm code as parsed from _alarmNumber; stays -1 when the XML has no such element.
     */
    private int myAlarmNumber;
    private int myAlarmDetailNbr;
    /**
     * Coded activity: 1 for cancel, 2 for set, 3 for transient, -1 when the text matched none of
     * these.
     */
    private int myAlarmActivity;
    private int myUnitIndex;
    private int mySubUnitNumber;
    /**
     * One entry per recognised child of ObjectInformation; the XML constructor only appends to it.
     */
    private List<AlarmCellularInformation> myCellularInformation;
    private int myRack;
    private int mySlot;
    private int myShelf;
    /**
     * Coded event type chosen in getAlarmInformation: 22 to 26, or -1 when the text is
     * unrecognised or absent.
     */
    private int myEventType;
    /**
     * Coded severity: 16 for a1, 17 for a2, 18 for a3, 19 for notice, otherwise -1.
     */
    private int mySeverity;
    private String myAlarmDetail;
    /**
     * Created only by the XML constructor and filled by parseAdditionalInfos; the value-based
     * constructor does not assign it.
     */
    private AlarmAdditionalInformation myAdditionalInfo;
    private String myTypeOfPlugInUnit;
    /**
     * Starts as _observationTime, but getAlarmInformation may replace it with the set or cancel
     * timestamp.
     */
    private String myObservationTime;
    /**
     * Keyed by element name, or by a fixed display name for the two remapped "attribute" entries;
     * a repeated key keeps only the last value.
     */
    private Map<String, String> myAlarmAttributes;
    /**
     * LinkedHashMap in the XML constructor, so iteration follows the order in which names first
     * appeared in the XML.
     */
    private Map<String, String> myAlarmAdditionalAttributes;
    private int myProbableCause;
    private String myObject;
    private int myReportedNumber;
    private String myArgumentInfo;
    private int myNotificationId;
    /**
     * getClass() names the logger after the runtime class, so any subclass logs under its own
     * name.
     */
    private Logger myLogger = Logger.getLogger(this.getClass());
    /**
     * Filled from the _id element of UnitInformation.
     */
    private int myUnitInformationId;

    /**
     * The top-level section names and the names inside ObjectInformation are compared
     * case-insensitively, so "objectinformation" also matches.
     */
    private static final String OBJECT_INFORMATION_NODENAME                             = "ObjectInformation";
    private static final String CELLULAR_OBJECT_TYPE_NODENAME                           = "_cellularObjectType";
    /**
     * Text values of _cellularObjectType; getCellularObjectType compares them case-insensitively
     * and several of them share one code.
     */
    private static final String CELLULAR_OBJECT_TYPE_BS_NODEVALUE                       = "bs";
    private static final String CELLULAR_OBJECT_TYPE_LNBTS_NODEVALUE                    = "LNBTS";
    private static final String CELLULAR_OBJECT_TYPE_BTSSCW_NODEVALUE                   = "BTSSCW";
    private static final String CELLULAR_OBJECT_TYPE_ANTMOD_NODEVALUE                   = "ANTMOD";
    private static final String CELLULAR_OBJECT_TYPE_ANTMOD_R_NODEVALUE                 = "ANTMOD_R";
    private static final String CELLULAR_OBJECT_TYPE_APEQM_R_NODEVALUE                  = "APEQM_R";
    private static final String CELLULAR_OBJECT_TYPE_APMOD_R_NODEVALUE                  = "APMOD_R";
    private static final String CELLULAR_OBJECT_TYPE_APMOD_NODEVALUE                    = "APMOD";
    private static final String CELLULAR_OBJECT_TYPE_APANTMOD_NODEVALUE                 = "APANTMOD";
    private static final String CELLULAR_OBJECT_TYPE_CELL_NODEVALUE                     = "cell";
    private static final String CELLULAR_OBJECT_TYPE_LNCEL_NODEVALUE                    = "LNCEL";
    private static final String CELLULAR_OBJECT_TYPE_LCELW_NODEVALUE                    = "LCELW";
    private static final String CELLULAR_OBJECT_TYPE_CHANNEL_NODEVALUE                  = "channel";
    private static final String CELLULAR_OBJECT_TYPE_ADJ_NODEVALUE                      = "adj";
    private static final String CELLULAR_OBJECT_TYPE_LNADJ_NODEVALUE                    = "LNADJ";
    private static final String CELLULAR_OBJECT_TYPE_LNADJG_NODEVALUE                   = "LNADJG";
    private static final String CELLULAR_OBJECT_TYPE_LNADJW_NODEVALUE                   = "LNADJW";
    private static final String CELLULAR_OBJECT_TYPE_MME_NODEVALUE                      = "mme";
    private static final String CELLULAR_OBJECT_TYPE_LNMME_NODEVALUE                    = "LNMME";
    private static final String CELLULAR_OBJECT_TYPE_LNMCE_NODEVALUE                    = "LNMCE";
    private static final String CELLULAR_OBJECT_TYPE_SCTP_NODEVALUE                     = "sctp";
    private static final String CELLULAR_OBJECT_TYPE_GTPU_NODEVALUE                     = "gtpu";
    private static final String CELLULAR_OBJECT_TYPE_LNM3_NODEVALUE                     = "LNM3";
    private static final String CELLULAR_OBJECT_TYPE_CBSD_NODEVALUE                     = "CBSD";
    private static final String CELLULAR_OBJECT_TYPE_LNADJT_NODEVALUE                   = "LNADJT";
    private static final String CELLULAR_OBJECT_TYPE_LNADJX_NODEVALUE                   = "LNADJX";
    private static final String CELLULAR_OBJECT_TYPE_LNADJGNB_NODEVALUE                 = "LNADJGNB";

    /**
     * Child element names under _alarmAdditionalInfo, compared case-insensitively in
     * parseAdditionalInfos.
     */
    private static final String ALARM_ADDITIONAL_INFO_SHARED_NODENAME                   = "shared";
    private static final String ALARM_ADDITIONAL_INFO_SOURCE_IP_ADDR_NODENAME           = "sourceIPAddr";
    private static final String ALARM_ADDITIONAL_INFO_DEST_IP_ADDR_NODENAME             = "destinationIPAddr";
    private static final String ALARM_ADDITIONAL_INFO_FEATURE_CODE_NODENAME             = "featureCode";
    private static final String ALARM_ADDITIONAL_INFO_ADDITIONL_DEST_IP_ADDR_NODENAME   = "supplDestinationIPAddr";
    private static final String ALARM_ADDITIONAL_INFO_DESTINATION_PORT_NUM_NODENAME     = "destinationPortNum";
    private static final String ALARM_ADDITIONAL_INFO_ADDITIONL_FAULT_REASON_NODENAME   = "additionalFaultReason";
    private static final String ALARM_ADDITIONAL_INFO_SUPPLY_INFO_NODENAME              = "supplAlarmInfo";
    private static final String CELLULAR_OBJECT_INDEX_NODENAME                          = "_cellularObjectIndex";

    /**
     * The only four top-level sections the XML constructor acts on; any other child of the alarm
     * node is ignored.
     */
    private static final String UNIT_INFORMATION_NODENAME                               = "UnitInformation";
    private static final String ALARM_INFORMATION_NODENAME                              = "AlarmInformation";
    private static final String TRANSPORT_INFORMATION_NODENAME                          = "TransportInformation";
    private static final String PROBABLE_CAUSE_NODENAME                                 = "_probableCause";
    private static final String OBJECT_NODENAME                                         = "_object";
    private static final String REPORTED_NUMBER_NODENAME                                = "_reportedNumber";
    private static final String ARGUMENT_INFO_NODENAME                                  = "_argumentInfo";
    private static final String NOTIFICATION_ID_NODENAME                                = "_notificationId";
    /**
     * Names inside UnitInformation and AlarmInformation are compared with equals, so their case
     * must match exactly.
     */
    private static final String RACK_NODENAME                                           = "_rack";
    private static final String SHELF_NODENAME                                          = "_shelf";
    private static final String SLOT_NODENAME                                           = "_slot";
    private static final String TYPE_OF_PLUGIN_UNIT_NODENAME                            = "_typeOfPlugInUnit";
    private static final String UNIT_NUMBER_NODENAME                                    = "_unitNumber";
    private static final String UNIT_INDEX_NODENAME                                     = "_unitIndex";
    private static final String SUB_UNIT_NUMBER_NODENAME                                = "_subUnitNumber";
    private static final String ALARM_NUMBER_NODENAME                                   = "_alarmNumber";
    private static final String ALARM_ACTIVITY_NODENAME                                 = "_alarmActivity";
    /**
     * Activity, severity and event-type values are also compared case-sensitively after trimming;
     * "Set" would leave the activity at -1.
     */
    private static final String ALARM_ACTIVITY_CANCEL_NODEVALUE                         = "cancel";
    private static final String ALARM_ACTIVITY_SET_NODEVALUE                            = "set";
    private static final String ALARM_ACTIVITY_TRANSIENT_NODEVALUE                      = "transient";
    private static final String SEVERITY_NODENAME                                       = "_severity";
    private static final String SEVERITY_A1_NODEVALUE                                   = "a1";
    private static final String SEVERITY_A2_NODEVALUE                                   = "a2";
    private static final String SEVERITY_A3_NODEVALUE                                   = "a3";
    private static final String SEVERITY_NOTICE_NODEVALUE                               = "notice";
    private static final String ALARM_TEXT_NODENAME                                     = "AlarmText";
    private static final String ALARM_DETAIL_NODENAME                                   = "_alarmDetail";
    private static final String ALARM_DETAIL_NUMBER_NODENAME                            = "_alarmDetailNbr";
    private static final String ALARM_ADDITION_FAULT_ID                                 = "additionalFaultID";
    private static final String ALARM_ADDITIONAL_INFO_NODENAME                          = "_alarmAdditionalInfo";
    private static final String EVENT_TYPE_NODENAME                                     = "_eventType";
    private static final String EVENT_TYPE_EQUIPMENT_FAILURE_NODEVALUE                  = "equipmentFailure";
    private static final String EVENT_TYPE_COMMUNICATION_FAILURE_NODEVALUE              = "communicationFailure";
    private static final String EVENT_TYPE_QUALITY_OF_SERVICE_NODEVALUE                 = "qualityOfService";
    private static final String EVENT_TYPE_PROCESSING_FAILURE_NODEVALUE                 = "processingFailure";
    private static final String EVENT_TYPE_ENVIRONMENT_FAILURE_NODEVALUE                = "environmentFailure";
    private static final String TIMESTAMP_SET_NODENAME                                  = "_timeStampSet";
    private static final String TIMESTAMP_CANCEL_NODENAME                               = "_timeStampCancel";
    private static final String OBSERVATION_TIME_NODENAME                               = "_observationTime";
    private static final String ALARM_ATTRIBUTES                                        = "AlarmAttributes";
    private static final String ID_NODENAME                                             = "_id";
    private static final String CELLULAR_OBJECT_LCRID_NODENAME							= "_lcrId";

    /**
     * A child named "attribute" is read from its name and value XML attributes rather than from
     * its text.
     */
    private static final String ADDITIONAL_ATTRIBUTE                                    = "attribute";
    private static final String ADDITIONAL_ATTR_NAME                                    = "name";
    private static final String ADDITIONAL_ATTR_VALUE                                   = "value";
    /**
     * These two attribute names are stored in the main attribute map under fixed display names
     * instead of in the additional map.
     */
    private static final String ADDITIONAL_ATTR_REAL_SOURCE                             = "realAlarmingObjectDistName";
    private static final String ADDITIONAL_ATTR_REAL_ALARM_NUMBER                       = "realAlarmNumber";


    /**
     * Constructor.
     * 
     * @param intSeqNbr - sequence number assigned to this message
     * @param intAlarmNumber - An alarm code, along with alarmDetailNbr
     * @param intAlarmDetailNbr - A sub-alarm code, along with alarmNumber
     * @param intAlarmActivity - Alarm activity: 1 cancel, 2 set, 3 transient.
     * @param intUnitIndex - Internal instance number of MO.
     * @param intSubUnitNumber - Sub unit number.
     * @param intRack - The BTS cabinet number.
     * @param intSlot - The slot of the unit.
     * @param intShelf - The BTS shelf number.
     * @param intEventType - Event type: 22 communication, 23 quality of service,
     *            24 processing, 25 equipment, 26 environment.
     * @param intSeverity - Severity: 16 a1, 17 a2, 18 a3, 19 notice.
     * @param strAlarmDetail - A description of the alarm.
     * @param strTypeOfPlugInUnit - The type of unit that has become faulty.
     * @param strObservationTime - Observation time of the ALARM.
     * @param alarmAttributes - Attributes transmitted with the alarm.
     * @param alarmAdditionalAttributes - Additional information from BTS.
     * @param probableCause - Probable cause.
     * @param object - The object that the BTS reported.
     * @param reportedNumber - Reported number
     * @param argumentInfo - Argument info
     * @param notificationId - Notification id.
     * @param cellularInformation - The cellular specific information.
     * @param unitInformationId - The id of the unit information.
     */
    @SuppressWarnings("unchecked")
    public AlarmObservation(int intSeqNbr,
                            int intAlarmNumber,
                            int intAlarmDetailNbr,
                            int intAlarmActivity,
                            int intUnitIndex,
                            int intSubUnitNumber,
                            int intRack,
                            int intSlot,
                            int intShelf,
                            int intEventType,
                            int intSeverity,
                            String strAlarmDetail,
                            String strTypeOfPlugInUnit,
                            String strObservationTime,
                            Map alarmAttributes,
                            Map alarmAdditionalAttributes,
                            int probableCause,
                            String object,
                            int reportedNumber,
                            String argumentInfo, int notificationId,
                            List<AlarmCellularInformation> cellularInformation,
                            int unitInformationId) {

        // The sequence number is handled by the superclass; every field below is stored exactly as
        // passed, with no parsing or defaults.
        super(intSeqNbr);

        myAlarmNumber               = intAlarmNumber;
        myAlarmDetailNbr            = intAlarmDetailNbr;
        myAlarmActivity             = intAlarmActivity;
        myUnitIndex                 = intUnitIndex;
        mySubUnitNumber             = intSubUnitNumber;
        myRack                      = intRack;
        mySlot                      = intSlot;
        myShelf                     = intShelf;
        myEventType                 = intEventType;
        mySeverity                  = intSeverity;
        myAlarmDetail               = strAlarmDetail;
        myTypeOfPlugInUnit          = strTypeOfPlugInUnit;
        myObservationTime           = strObservationTime;
        // The raw Map parameters are assigned to typed fields unchecked, so the caller must supply
        // String keys and values or a later get may fail with ClassCastException.
        myAlarmAttributes           = alarmAttributes;
        myAlarmAdditionalAttributes = alarmAdditionalAttributes;
        myProbableCause             = probableCause;
        myObject                    = object;
        myReportedNumber            = reportedNumber;
        myArgumentInfo              = argumentInfo;
        myNotificationId            = notificationId;
        // The list is kept by reference, so changes the caller makes to it later are visible
        // through getCellularInformation.
        myCellularInformation       = cellularInformation;
        myUnitInformationId         = unitInformationId;
    }

    
    /**
     * Builds the observation from the alarm XML sent by the BTS.
     *
     * @param intSeqNbr - sequence number assigned to this message
     * @param xmlNode - XML node of the alarm
     * @throws Exception if the XML cannot be converted or parsed
     */
    public AlarmObservation(int intSeqNbr, Node xmlNode) throws Exception {
        super(intSeqNbr);
        // The whole node is serialised to a string and stored on the message before any field is
        // parsed, so the coded form is set even if parsing later throws.
        setCodedMessage(Tools.xmlToString(xmlNode));
        // Every field gets a sentinel first, so whatever the XML leaves out reads as -1 or
        // "Coreasset_Unknown" instead of 0 or null.
        myAlarmActivity             = -1;
        myAlarmDetailNbr            = -1;
        myAlarmNumber               = -1;
        myEventType                 = -1;
        myRack                      = -1;
        mySeverity                  = -1;
        myShelf                     = -1;
        mySlot                      = -1;
        myUnitIndex                 = -1;
        mySubUnitNumber             = -1;
        myAlarmDetail               = "Coreasset_Unknown";
        // Created empty up front so parseAdditionalInfos can call its setters without a null
        // check.
        myAdditionalInfo            = new AlarmAdditionalInformation();
        myObservationTime           = "Coreasset_Unknown";
        myAlarmAttributes           = new HashMap<String, String>();
        // Insertion order is kept here so additional attributes can be listed in the order the BTS
        // sent them.
        myAlarmAdditionalAttributes = new LinkedHashMap<String, String>();
        myTypeOfPlugInUnit          = "Coreasset_Unknown";
        myProbableCause             = -1;
        myObject                    = "Coreasset_Unknown";
        myReportedNumber            = -1;
        myArgumentInfo              = "Coreasset_Unknown";
        myNotificationId            = -1;
        // Starts empty; an alarm without an ObjectInformation section yields an empty list, not
        // null.
        myCellularInformation       = new ArrayList<AlarmCellularInformation>();
        myUnitInformationId         = -1;

        NodeList nodeList = xmlNode.getChildNodes();

        for (int i = 0; i < nodeList.getLength(); i++) {

            Node node = nodeList.item(i);

            // Elements with no children, and whitespace text nodes between elements, are skipped
            // before the name check.
            if (node.hasChildNodes()) {

                // A section that appears twice is parsed twice: scalar fields take the later
                // value, while cellular objects from both copies are appended. A
                // NumberFormatException from a unit, alarm or transport parser ends the
                // constructor; only object parsing catches its own errors.
                if (node.getNodeName().equalsIgnoreCase(OBJECT_INFORMATION_NODENAME)) {

                    getObjectInformation(node.getChildNodes());

                } else if (node.getNodeName().equalsIgnoreCase(UNIT_INFORMATION_NODENAME)) {

                    getUnitInformation(node.getChildNodes());

                } else if (node.getNodeName().equalsIgnoreCase(ALARM_INFORMATION_NODENAME)) {

                    getAlarmInformation(node.getChildNodes());

                } else if (node.getNodeName().equalsIgnoreCase(TRANSPORT_INFORMATION_NODENAME)) {

                    getTransportInformation(node.getChildNodes());
                }
            }
        }
    }


    /**
     * External method to get the cellular information.
     * 
     * @return Cellular (MonitoredObject) information.
     */
    public final List<AlarmCellularInformation> getCellularInformation() {
        // Returns the live list; callers that change it change this observation.
        return myCellularInformation;
    }
    
    
    /**
     * External method to get probable cause.
     * 
     * @return Probable Cause.
     */
    public final int getProbableCause() {
        return myProbableCause;
    }


    /**
     * External method to get object.
     * 
     * @return Object the BTS reported.
     */
    public final String getObject() {
        return myObject;
    }


    /**
     * External method to get Reported Number.
     * 
     * @return Reported number.
     */
    public final int getReportedNumber() {
        return myReportedNumber;
    }


    /**
     * External method to get Argument Info.
     * 
     * @return Argument Info.
     */
    public final String getArgumentInfo() {
        return myArgumentInfo;
    }


    /**
     * Gets the id assigned by the BTS for this notification.
     * 
     * @return Notification id.
     */
    public final int getNotificationId() {
        return myNotificationId;
    }


    /**
     * External method to get severity.
     * 
     * @return Severity.
     */
    public final int getSeverity() {
        return mySeverity;
    }


    /**
     * External method to get alarm number.
     * 
     * @return Alarm Number.
     */
    public final int getAlarmNumber() {
        return myAlarmNumber;
    }


    /**
     * External method to get alarm activity.
     * 
     * @return Alarm Activity.
     */
    public final int getAlarmActivity() {
        return myAlarmActivity;
    }


    /**
     * External method to get an description of the alarm from the BTS.
     *
     * @return Alarm Detail.
     */
    public final String getAlarmDetail() {
        return myAlarmDetail;
    }


    /**
     * @return Additional information from the BTS.
     */
    public final AlarmAdditionalInformation getAdditionalInfo() {
        return myAdditionalInfo;
    }


    /**
     * External method to get Alarm Detail Number.
     * 
     * @return Alarm Detail Number.
     */
    public final int getAlarmDetailNbr() {
        return myAlarmDetailNbr;
    }


    /**
     * External method to get event type.
     * 
     * @return Event Type.
     */
    public final int getEventType() {
        return myEventType;
    }


    /**
     * External method to get Unit Index.
     * 
     * @return Unit Index.
     */
    public final int getUnitIndex() {
        return myUnitIndex;
    }


    /**
     * External method to get sub unit number.
     * 
     * @return Sub Unit Number.
     */
    public final int getSubUnitNumber() {
        return mySubUnitNumber;
    }


    /**
     * External method to get observation time.
     * 
     * @return Observation Time. 
     */
    public final String getObservationTime() {
        // Only the value-based constructor can leave this null, and then callers get "" instead.
        if (myObservationTime != null) {
            return myObservationTime;
        } else {
            return "";
        }
    }


    /**
     * External method to get alarm attribute.
     * 
     * @param name - alarm attribute name
     * 
     * @return Alarm Attribute.
     */
    public final String getAlarmAttribute(String name) {
        // Returns null for a name that was never stored, as with any missing key in a Map.
        return myAlarmAttributes.get(name);
    }


    /**
     * External method to get the alarm attributes.
     * 
     * @return Alarm Attributes.
     */
    public final Map getAlarmAttributes() {
        // The map itself is returned, not a copy, and typed as a raw Map.
        return myAlarmAttributes;
    }


    /**
     * External method to get alarm attribute.
     * 
     * @param name - alarm attribute name
     * 
     * @return Alarm Additional Attribute.
     */
    public final String getAlarmAdditionalAttribute(String name) {
        // Looks in the additional map only; the two remapped names live in the main attribute map
        // under their display names.
        return myAlarmAdditionalAttributes.get(name);
    }


    /**
     * 
     * @return Alarm Additional Attributes.
     */
    public final Map getAlarmAdditionalAttributes() {
        // The map itself is returned; for XML-built alarms its iteration order follows the XML.
        return myAlarmAdditionalAttributes;
    }


    /**
     * 
     * @return Type of PlugIn Unit.
     */
    public final String getTypeOfPlugInUnit() {
        return myTypeOfPlugInUnit;
    }


    /**
     * @return Rack of Unit.
     */
    public final int getRackOfUnit() {
        return myRack;
    }


    /**
     * @return Shelf of Unit.
     */
    public final int getShelfOfUnit() {
        return myShelf;
    }


    /**
     * @return Slot of Unit
     */
    public final int getSlotOfUnit() {
        return mySlot;
    }
    
    /**
     * The id of the unit information.
     * @return id
     */
    public final int getUnitInformationId()
    {
    	// -1 when the alarm had no UnitInformation _id element.
    	return myUnitInformationId;
    }
    
    /**
     * Extracts the alarm object information from the BTS message.
     *
     * @param objectList - Node that contains alarm object information
     */
    private void getObjectInformation(NodeList objectList) {

        // Each child of ObjectInformation is taken as one monitored object, whose own children
        // give its type, index and lcrId.
        for (int i = 0; i < objectList.getLength(); i++) {
            Node node = objectList.item(i);
            NodeList childNodes = node.getChildNodes();

            // -1 marks an undefined value
            int cellularObjectTypeValue = -1;
            int cellularObjectIndexValue = -1;
            int cellularObjectLcrIdValue = -1;

            // Children with other names are ignored, and a repeated child overwrites the earlier
            // value for the same object.
            for (int j = 0; j < childNodes.getLength(); j++) {
                Node cellularInfo = childNodes.item(j);
                if (cellularInfo.getNodeName().equalsIgnoreCase(CELLULAR_OBJECT_TYPE_NODENAME)) {
                    try {
                        // Errors are caught per field, so one bad value is logged and left at -1
                        // while the rest of the object is still read.
                        cellularObjectTypeValue = getCellularObjectType(cellularInfo);
                    } catch (Exception e) {
                        myLogger.error("cannot set object type.", e);
                    }

                } else if (cellularInfo.getNodeName().equalsIgnoreCase(CELLULAR_OBJECT_INDEX_NODENAME)) {
                    try {
                        // Fails, and is caught, both on non-numeric text and when the element has
                        // no text child (getFirstChild returns null).
                        cellularObjectIndexValue = Integer.parseInt(cellularInfo.getFirstChild().getNodeValue().trim());
                    } catch (Exception e) {
                        myLogger.error("cannot set object index.", e);
                    }
                } else if (cellularInfo.getNodeName().equalsIgnoreCase(CELLULAR_OBJECT_LCRID_NODENAME)) {
                    try {
                    	cellularObjectLcrIdValue = Integer.parseInt(cellularInfo.getFirstChild().getNodeValue().trim());
                    } catch (Exception e) {
                        myLogger.error("cannot se object lcrId.", e);
                    }            	
                }
            }

            // An object is recorded when at least one of its three values was read; for example a
            // child holding only _cellularObjectIndex 3 yields type -1, index 3, lcrId -1.
            if ((cellularObjectIndexValue != -1) ||
                (cellularObjectTypeValue != -1) ||
                (cellularObjectLcrIdValue != -1))
            {
                // APMOD_R objects (-2) are skipped
                if (cellularObjectTypeValue != -2) {
                    // Example: _cellularObjectType "LNCEL" with _cellularObjectIndex "2" gives an
                    // entry (8, 2, -1).
                    myCellularInformation.add(new AlarmCellularInformation(cellularObjectTypeValue, cellularObjectIndexValue, cellularObjectLcrIdValue));
                }
            }
        }
    }


    /**
     * Converts the BTS cellular object type to its coded value.
     *
     * @param cellularInfo - XML node
     * 
     * @return - coded cellular object type, -2 for APMOD_R, -1 if unknown
     */
    private int getCellularObjectType(Node cellularInfo) {
        // Returned unchanged when the text matches none of the names below, so an unknown type
        // gives -1.
        int value = -1;
        // Throws when the element has no text child; getObjectInformation catches it and keeps -1.
        String s = cellularInfo.getFirstChild().getNodeValue().trim();

        // Comparison ignores case: "bs", "LNBTS" and "btsscw" all yield 7.
        if (s.equalsIgnoreCase(CELLULAR_OBJECT_TYPE_BS_NODEVALUE) || 
            s.equalsIgnoreCase(CELLULAR_OBJECT_TYPE_LNBTS_NODEVALUE) || 
            s.equalsIgnoreCase(CELLULAR_OBJECT_TYPE_BTSSCW_NODEVALUE)) 
        {
            value = 7;
        } else if (s.equalsIgnoreCase(CELLULAR_OBJECT_TYPE_ANTMOD_NODEVALUE)) {
            value = 135;
        } else if (s.equalsIgnoreCase(CELLULAR_OBJECT_TYPE_ANTMOD_R_NODEVALUE)) {
            value = 154;
        } else if (s.equalsIgnoreCase(CELLULAR_OBJECT_TYPE_APEQM_R_NODEVALUE)) {
            value = 155;
        } else if (s.equalsIgnoreCase(CELLULAR_OBJECT_TYPE_APMOD_R_NODEVALUE)) {
            // The only negative code besides -1; getObjectInformation checks for it and does not
            // record the object.
            value = -2;
        } else if (s.equalsIgnoreCase(CELLULAR_OBJECT_TYPE_APMOD_NODEVALUE)) {
            value = 134;
        } else if (s.equalsIgnoreCase(CELLULAR_OBJECT_TYPE_APANTMOD_NODEVALUE)) {
            value = 136;
        } else if (s.equalsIgnoreCase(CELLULAR_OBJECT_TYPE_CELL_NODEVALUE) || 
        		   s.equalsIgnoreCase(CELLULAR_OBJECT_TYPE_LNCEL_NODEVALUE) ||
        		   s.equalsIgnoreCase(CELLULAR_OBJECT_TYPE_LCELW_NODEVALUE)) 
        {
            // Three names share code 8: "cell", "LNCEL" and "LCELW".
            value = 8;
        } else if (s.equalsIgnoreCase(CELLULAR_OBJECT_TYPE_CHANNEL_NODEVALUE)) {
            value = 9;
        } else if (s.equalsIgnoreCase(CELLULAR_OBJECT_TYPE_ADJ_NODEVALUE)) {
            value = 101;
        } else if (s.equalsIgnoreCase(CELLULAR_OBJECT_TYPE_LNADJ_NODEVALUE)) {
            // Each LNADJ-style name has its own code, distinct from the 101 used for "adj".
            value = 1011;
        }else if (s.equalsIgnoreCase(CELLULAR_OBJECT_TYPE_LNADJG_NODEVALUE)) {
            value = 1012;
        }else if (s.equalsIgnoreCase(CELLULAR_OBJECT_TYPE_LNADJW_NODEVALUE)) {
            value = 1013;
        } else if (s.equalsIgnoreCase(CELLULAR_OBJECT_TYPE_MME_NODEVALUE)) {
            value = 102;
        } else if (s.equalsIgnoreCase(CELLULAR_OBJECT_TYPE_LNMME_NODEVALUE)) {
            value = 1021;
        } else if (s.equalsIgnoreCase(CELLULAR_OBJECT_TYPE_LNMCE_NODEVALUE)) {
            value = 150;
        } else if (s.equalsIgnoreCase(CELLULAR_OBJECT_TYPE_SCTP_NODEVALUE)) {
            value = 111;
        } else if (s.equalsIgnoreCase(CELLULAR_OBJECT_TYPE_GTPU_NODEVALUE)) {
            value = 112;
        } else if (s.equalsIgnoreCase(CELLULAR_OBJECT_TYPE_LNM3_NODEVALUE)) {
            value = 133;
        } else if (s.equalsIgnoreCase(CELLULAR_OBJECT_TYPE_CBSD_NODEVALUE)) {
            value = 151;
        } else if (s.equalsIgnoreCase(CELLULAR_OBJECT_TYPE_LNADJT_NODEVALUE)) {
            value = 152;
        } else if (s.equalsIgnoreCase(CELLULAR_OBJECT_TYPE_LNADJX_NODEVALUE)) {
            value = 153;
        } else if (s.equalsIgnoreCase(CELLULAR_OBJECT_TYPE_LNADJGNB_NODEVALUE)) {
            value = 156;
        }
        // The checks are exclusive, so only the first matching name decides the result.
        return value;
    }


    /**
     * Extracts the transport information from the BTS message.
     *
     * @param transportInformation - Node that contains transport information
     */
    private void getTransportInformation(NodeList transportInformation) {

        // No errors are caught here: a non-numeric _probableCause, _reportedNumber or
        // _notificationId throws NumberFormatException out of the XML constructor.
        for (int i = 0; i < transportInformation.getLength(); i++) {
            Node node = transportInformation.item(i);
            if (node.hasChildNodes()) {
                if (node.getNodeName().equalsIgnoreCase(PROBABLE_CAUSE_NODENAME)) {
                    // Text is trimmed before parsing, so surrounding whitespace such as " 42 "
                    // still parses to 42.
                    myProbableCause = Integer.parseInt(node.getFirstChild().getNodeValue().trim());
                } else if (node.getNodeName().equalsIgnoreCase(OBJECT_NODENAME)) {
                    // Stored as trimmed text; an element with no text child is skipped by the
                    // hasChildNodes check above.
                    myObject = node.getFirstChild().getNodeValue().trim();
                } else if (node.getNodeName().equalsIgnoreCase(REPORTED_NUMBER_NODENAME)) {
                    myReportedNumber = Integer.parseInt(node.getFirstChild().getNodeValue().trim());
                } else if (node.getNodeName().equalsIgnoreCase(ARGUMENT_INFO_NODENAME)) {
                    myArgumentInfo = node.getFirstChild().getNodeValue().trim();
                } else if (node.getNodeName().equalsIgnoreCase(NOTIFICATION_ID_NODENAME)) {
                    myNotificationId = Integer.parseInt(node.getFirstChild().getNodeValue().trim());
                }
            }
        }
    }


    /**
     * Extracts the unit information from the BTS message.
     *
     * @param unitInfoNodeList - Node that contains unit information
     */
    private void getUnitInformation(NodeList unitInfoNodeList) {
        for (int i = 0; i < unitInfoNodeList.getLength(); i++) {
            Node node = unitInfoNodeList.item(i);
            if (node.hasChildNodes()) {
                // Exact-case match, unlike the case-insensitive section dispatch in the
                // constructor.
                if (node.getNodeName().equals(RACK_NODENAME)) {
                    myRack = Integer.parseInt(node.getFirstChild().getNodeValue().trim());
                } else if (node.getNodeName().equals(SHELF_NODENAME)) {
                    myShelf = Integer.parseInt(node.getFirstChild().getNodeValue().trim());
                } else if (node.getNodeName().equals(SLOT_NODENAME)) {
                    mySlot = Integer.parseInt(node.getFirstChild().getNodeValue().trim());
                } else if (node.getNodeName().equals(TYPE_OF_PLUGIN_UNIT_NODENAME)) {
                    myTypeOfPlugInUnit = node.getFirstChild().getNodeValue().trim();
                } else if (node.getNodeName().equals(UNIT_NUMBER_NODENAME)) {
                    // Both _unitNumber and _unitIndex write the same field, so if both are present
                    // the one later in the XML wins.
                    myUnitIndex = Integer.parseInt(node.getFirstChild().getNodeValue().trim());
                } else if (node.getNodeName().equals(UNIT_INDEX_NODENAME)) {
                    myUnitIndex = Integer.parseInt(node.getFirstChild().getNodeValue().trim());
                } else if (node.getNodeName().equals(SUB_UNIT_NUMBER_NODENAME)) {
                    mySubUnitNumber = Integer.parseInt(node.getFirstChild().getNodeValue().trim());
                } else if (node.getNodeName().equals(ID_NODENAME)) {
                    // A non-numeric value here, as for the other numeric fields, throws out of the
                    // XML constructor.
                    myUnitInformationId = Integer.parseInt(node.getFirstChild().getNodeValue().trim());
                }
            }
        }
    }


    /**
     * Extracts the alarm information from the BTS message.
     *
     * @param alarmInfoNodeList - Node that contains alarm information
     */
    private void getAlarmInformation(NodeList alarmInfoNodeList) {
        // Both timestamps are collected first and applied only after the loop, because the
        // activity they depend on may appear after them.
        String strTimeStampSet = "";
        String strTimeStampCancel = "";

        for (int i = 0; i < alarmInfoNodeList.getLength(); i++) {
            Node node = alarmInfoNodeList.item(i);
            if (node.hasChildNodes()) {
                if (node.getNodeName().equals(ALARM_NUMBER_NODENAME)) {
                    // Throws NumberFormatException on non-numeric text; nothing in this method
                    // catches it.
                    myAlarmNumber = Integer.parseInt(node.getFirstChild().getNodeValue().trim());

                } else if (node.getNodeName().equals(ALARM_ACTIVITY_NODENAME)) {
                    // A value other than the three names leaves the activity unchanged, normally
                    // at -1.
                    if (node.getFirstChild().getNodeValue().trim().equals(ALARM_ACTIVITY_CANCEL_NODEVALUE)) {
                        myAlarmActivity = 1;

                    } else if (node.getFirstChild().getNodeValue().trim().equals(ALARM_ACTIVITY_SET_NODEVALUE)) {
                        myAlarmActivity = 2;

                    } else if (node.getFirstChild().getNodeValue().trim().equals(ALARM_ACTIVITY_TRANSIENT_NODEVALUE)) {
                        myAlarmActivity = 3;
                    }

                } else if (node.getNodeName().equals(SEVERITY_NODENAME)) {
                    if (node.getFirstChild().getNodeValue().trim().equals(SEVERITY_A1_NODEVALUE)) {
                        mySeverity = 16;
                    } else if (node.getFirstChild().getNodeValue().trim().equals(SEVERITY_A2_NODEVALUE)) {
                        mySeverity = 17;
                    } else if (node.getFirstChild().getNodeValue().trim().equals(SEVERITY_A3_NODEVALUE)) {
                        mySeverity = 18;
                    } else if (node.getFirstChild().getNodeValue().trim().equals(SEVERITY_NOTICE_NODEVALUE)) {
                        mySeverity = 19;
                    }

                } else if (node.getNodeName().equals(ALARM_TEXT_NODENAME)) {
                    // AlarmText nests the detail text, its number and the additional info one
                    // level deeper than the other alarm fields.
                    NodeList alarmTextNodeList = node.getChildNodes();
                    for (int k = 0; k < alarmTextNodeList.getLength(); k++) {
                        Node alarmTextNode = alarmTextNodeList.item(k);
                        if (alarmTextNode.hasChildNodes()) {
                            if (alarmTextNode.getNodeName().equals(ALARM_DETAIL_NODENAME)) {
                                myAlarmDetail = alarmTextNode.getFirstChild().getNodeValue().trim();
                            } else if (alarmTextNode.getNodeName().equals(ALARM_DETAIL_NUMBER_NODENAME)) {
                                // Same parse rules as _alarmNumber: trimmed, and throws on
                                // non-numeric text.
                                myAlarmDetailNbr = Integer.parseInt(alarmTextNode.getFirstChild().getNodeValue().trim());
                            } else if (alarmTextNode.getNodeName().equals(ALARM_ADDITIONAL_INFO_NODENAME)) {
                                // Only this nested path fills the additional info; an
                                // _alarmAdditionalInfo directly under AlarmInformation is ignored.
                                parseAdditionalInfos(alarmTextNode);
                            }
                        }
                    }
                } else if (node.getNodeName().equals(ALARM_DETAIL_NODENAME)) {
                    // _alarmDetail may also appear directly under AlarmInformation; whichever
                    // occurrence comes last in the XML is kept.
                    myAlarmDetail = node.getFirstChild().getNodeValue().trim();
                } else if (node.getNodeName().equals(EVENT_TYPE_NODENAME)) {
                    // Unrecognised event type text leaves myEventType unchanged.
                    if (node.getFirstChild().getNodeValue().trim().equals(EVENT_TYPE_EQUIPMENT_FAILURE_NODEVALUE)) {
                        myEventType = 25;
                    } else if (node.getFirstChild().getNodeValue().trim().equals(EVENT_TYPE_COMMUNICATION_FAILURE_NODEVALUE)) {
                        myEventType = 22;
                    } else if (node.getFirstChild().getNodeValue().trim().equals(EVENT_TYPE_QUALITY_OF_SERVICE_NODEVALUE)) {
                        myEventType = 23;
                    } else if (node.getFirstChild().getNodeValue().trim().equals(EVENT_TYPE_PROCESSING_FAILURE_NODEVALUE)) {
                        myEventType = 24;
                    } else if (node.getFirstChild().getNodeValue().trim().equals(EVENT_TYPE_ENVIRONMENT_FAILURE_NODEVALUE)) {
                        myEventType = 26;
                    }

                } else if (node.getNodeName().equals(TIMESTAMP_SET_NODENAME)) {
                    // An empty trimmed timestamp is treated below the same as a missing one.
                    strTimeStampSet = node.getFirstChild().getNodeValue().trim();

                } else if (node.getNodeName().equals(TIMESTAMP_CANCEL_NODENAME)) {
                    strTimeStampCancel = node.getFirstChild().getNodeValue().trim();

                } else if (node.getNodeName().equals(OBSERVATION_TIME_NODENAME)) {
                    // Serves as the fallback time when the activity's own timestamp is absent.
                    myObservationTime = node.getFirstChild().getNodeValue().trim();

                } else if (node.getNodeName().equals(ALARM_ATTRIBUTES)) {
                    // We have an alarm attributes node, lets create them.
                    createAlarmAttributes(node.getChildNodes());
                }
            }
        }

        // activity 1 = cancel, 2 = set, 3 = transient
        if (myAlarmActivity == 1 && !("".equals(strTimeStampCancel))) {
            // Example: activity "cancel" with _timeStampCancel "T2" and _observationTime "T0"
            // gives an observation time of "T2"; with no cancel timestamp it stays "T0".
            myObservationTime = strTimeStampCancel;
        } else if ((myAlarmActivity == 2 || 
                    myAlarmActivity == 3) && !("".equals(strTimeStampSet))) {
            // Set and transient alarms take _timeStampSet; when the activity is still -1 neither
            // timestamp is used and _observationTime, or "Coreasset_Unknown", remains.
            myObservationTime = strTimeStampSet;
        }
    }


    /**
     * @param alarmAttributes - XML node that contains alarm attributes.
     */
    private void createAlarmAttributes(NodeList alarmAttributes) {
        for (int i = 0; i < alarmAttributes.getLength(); i++) {

            Node node = alarmAttributes.item(i);

            String attributeName = node.getNodeName();

            // Any child not named "attribute" (case-insensitive) is stored under its own element
            // name with its trimmed text, or "" when it has no text.
            if(!attributeName.equalsIgnoreCase(ADDITIONAL_ATTRIBUTE)){

                String attributeValue = "";
                if (node.hasChildNodes()) {
                    attributeValue = node.getFirstChild().getNodeValue().trim();
                }
                myAlarmAttributes.put(attributeName, attributeValue);
            }
            else{
                // Lets handle a standard type attribute node.
                Node nameNode = node.getAttributes().getNamedItem(ADDITIONAL_ATTR_NAME);
                Node valueNode = node.getAttributes().getNamedItem(ADDITIONAL_ATTR_VALUE);

                // An "attribute" element missing either its name or its value XML attribute is
                // dropped without logging.
                if (nameNode != null && valueNode != null) {

                    // The value is trimmed before storing, whichever map it goes to.
                    String value = valueNode.getNodeValue().trim();

                    // if we are dealing with a specific attribute type lets perform some special manipulations.
                    if (nameNode.getNodeValue().trim().equals(ADDITIONAL_ATTR_REAL_SOURCE)) {

                        // Remapped key: looking up "realAlarmingObjectDistName" in either map
                        // finds nothing, while "Real source" in the main map does.
                        String name = "Real source";

                        myAlarmAttributes.put(name, value);
                    }
                    else if(nameNode.getNodeValue().trim().equals(ADDITIONAL_ATTR_REAL_ALARM_NUMBER)){

                        // Same remapping for the real alarm number, stored in the main map, not
                        // the additional one.
                        String name = "Real alarm number";

                        myAlarmAttributes.put(name, value);
                    }
                    else{

                        // Every other named attribute goes to the additional map; a repeated name
                        // replaces the value but keeps its first position in the LinkedHashMap.
                        String name = nameNode.getNodeValue().trim();

                        myAlarmAdditionalAttributes.put(name, value);
                    }
                }
            }
        }
    }


    /**
     * Parses the additional info node: either a plain text value or
     * a list of named child elements.
     *
     * @param infoNodes - additional info node
     */
    private void parseAdditionalInfos(Node infoNodes) {
        // Decides between the two layouts from the first child alone.
        Node firstChild = infoNodes.getFirstChild();
        // A non-blank text first child means a plain value, for example
        // "<_alarmAdditionalInfo>link down</_alarmAdditionalInfo>". Indentation before nested
        // elements trims to length 0, so that case falls through to the element branch.
        if (firstChild != null && firstChild.TEXT_NODE == firstChild.getNodeType() && firstChild.getNodeValue().trim().length() > 0) {
            myAdditionalInfo.setInfoValue(firstChild.getNodeValue().trim());
        } else {
            NodeList infoChildren = infoNodes.getChildNodes();
            for (int i = 0; i < infoChildren.getLength(); i++) {
                Node info = infoChildren.item(i);
                // Elements without a text child give "", so their setter is still called with an
                // empty string.
                String nodeValue = info.hasChildNodes() ? info.getFirstChild().getNodeValue().trim() : "";
                // The checks are independent ifs rather than else-if, and each name is compared
                // case-insensitively; a name listed twice is set twice, with the later value kept
                // by the setter.
                if (ALARM_ADDITIONAL_INFO_SOURCE_IP_ADDR_NODENAME.equalsIgnoreCase(info.getNodeName())) {
                    myAdditionalInfo.setSourceIPAddr(nodeValue);
                }
                if (ALARM_ADDITIONAL_INFO_DEST_IP_ADDR_NODENAME.equalsIgnoreCase(info.getNodeName())) {
                    myAdditionalInfo.setDestinationIPAddr(nodeValue);
                }
                if (ALARM_ADDITIONAL_INFO_FEATURE_CODE_NODENAME.equalsIgnoreCase(info.getNodeName())) {
                    myAdditionalInfo.setFeatureCode(nodeValue);
                }
                if (ALARM_ADDITIONAL_INFO_SHARED_NODENAME.equalsIgnoreCase(info.getNodeName())) {
                    myAdditionalInfo.setShared(nodeValue);
                }
                if (ALARM_ADDITIONAL_INFO_ADDITIONL_DEST_IP_ADDR_NODENAME.equalsIgnoreCase(info.getNodeName())) {
                    myAdditionalInfo.setAdditionalDestIPAddr(nodeValue);
                }
                if (ALARM_ADDITIONAL_INFO_DESTINATION_PORT_NUM_NODENAME.equalsIgnoreCase(info.getNodeName())) {
                    myAdditionalInfo.setDestinationPortNum(nodeValue);
                }
                if (ALARM_ADDITIONAL_INFO_ADDITIONL_FAULT_REASON_NODENAME.equalsIgnoreCase(info.getNodeName())) {
                    myAdditionalInfo.setAdditionalFaultReason(nodeValue);
                }
                if (ALARM_ADDITIONAL_INFO_SUPPLY_INFO_NODENAME.equalsIgnoreCase(info.getNodeName())) {
                    myAdditionalInfo.setSupplyInfo(nodeValue);
                }
                // Unknown child names and whitespace text nodes match none of the checks and are
                // ignored.
                if (ALARM_ADDITION_FAULT_ID.equalsIgnoreCase(info.getNodeName())) {
                    myAdditionalInfo.setAdditionalFaultId(nodeValue);
                }
            }
        }

    }

}
