/*
 * Holds one alarm observation, built either from explicit values or by parsing a DOM node whose
 * child groups are ObjectInformation, UnitInformation, AlarmInformation and TransportInformation.
 * The parsing constructor first resets the parsed fields to -1, "Unknown" or empty holders. It
 * then passes each group's child list to its own private parser, which overwrites only the fields
 * whose tags it recognises. Text values for activity, severity, event type and cellular object
 * type are turned into fixed integer codes. Repeated scalar tags overwrite earlier ones, while
 * cellular entries accumulate in a list. The getters expose the instance fields written during
 * construction.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.alarm.AlarmAdditionalInformation;
import com.nokia.em.bts.coreasset.alarm.AlarmCellularInformation;
import com.nokia.em.bts.coreasset.scenario.tool.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AlarmObservation extends BTSMessage
{

	private int myAlarmNumber;
	private int myAlarmDetailNbr;
	/**
	 * Activity code is 1 for cancel, 2 for set and 3 for transient, or -1 when the tag is missing
	 * or unmatched; it also decides which timestamp replaces the observation time.
	 */
	private int myAlarmActivity;
	/**
	 * Written by both the _unitNumber and the _unitIndex tags, so whichever comes later in
	 * UnitInformation wins.
	 */
	private int myUnitIndex;
	private int mySubUnitNumber;
	/**
	 * Gets one entry per ObjectInformation child that carried at least one recognised cellular
	 * tag.
	 */
	private List <AlarmCellularInformation> myCellularInformation;
	private int myRack;
	private int mySlot;
	private int myShelf;
	/**
	 * Parsed codes are 22 to 26, assigned in getAlarmInformation, or -1 when the tag is missing or
	 * unmatched.
	 */
	private int myEventType;
	/**
	 * Parsed codes are 16, 17, 18 and 19 in that order, or -1 when the tag is missing or
	 * unmatched.
	 */
	private int mySeverity; // A1, A2, A3 or notice
	private String myAlarmDetail;
	/**
	 * Filled by parseAdditionalInfos; the value constructor never assigns it, so it stays null for
	 * objects built that way.
	 */
	private AlarmAdditionalInformation myAdditionalInfo;
	private String myTypeOfPlugInUnit;
	/**
	 * Always non-null after XML parsing, but may be null from the value constructor, which
	 * getObservationTime handles.
	 */
	private String myObservationTime;
	private int myProbableCause;
	private String myObject;
	private int myReportedNumber;
	private String myArgumentInfo;
	private int myNotificationId;

	/**
	 * Used only to record failures while parsing cellular object tags.
	 */
	private Logger myLogger = Logger.getLogger (getClass ());

	/**
	 * Taken from the _id tag inside UnitInformation.
	 */
	private int myUnitInformationId;
	// xml nodes
	private static final String OBJECT_INFORMATION_NODENAME = "ObjectInformation";
	/**
	 * The values below map in getObjectInformation to codes 7, 8, 9, 101, 102, 111 and 112, in
	 * declaration order, compared case-insensitively.
	 */
	private static final String CELLULAR_OBJECT_TYPE_NODENAME = "_cellularObjectType";
	private static final String CELLULAR_OBJECT_TYPE_BS_NODEVALUE = "bs";
	private static final String CELLULAR_OBJECT_TYPE_CELL_NODEVALUE = "cell";
	private static final String CELLULAR_OBJECT_TYPE_CHANNEL_NODEVALUE = "channel";
	private static final String CELLULAR_OBJECT_TYPE_ADJ_NODEVALUE = "adj";
	private static final String CELLULAR_OBJECT_TYPE_MME_NODEVALUE = "mme";
	private static final String CELLULAR_OBJECT_TYPE_SCTP_NODEVALUE = "sctp";
	private static final String CELLULAR_OBJECT_TYPE_GTPU_NODEVALUE = "gtpu";
	/**
	 * The additional info tag names are compared case-insensitively in parseAdditionalInfos.
	 */
	private static final String ALARM_ADDITIONAL_INFO_SHARED_NODENAME = "shared";	
	private static final String ALARM_ADDITIONAL_INFO_SOURCE_IP_ADDR_NODENAME = "sourceIPAddr";
	private static final String ALARM_ADDITIONAL_INFO_DEST_IP_ADDR_NODENAME = "destinationIPAddr";
	private static final String ALARM_ADDITIONAL_INFO_FEATURE_CODE_NODENAME = "featureCode";
	
	private static final String ALARM_ADDITIONAL_INFO_ADDITIONL_DEST_IP_ADDR_NODENAME = "supplDestinationIPAddr";
	private static final String ALARM_ADDITIONAL_INFO_ADDITIONL_FAULT_REASON_NODENAME = "additionalFaultReason";
	private static final String ALARM_ADDITIONAL_INFO_SUPPLY_INFO_NODENAME = "supplAlarmInfo";	
	

	private static final String CELLULAR_OBJECT_INDEX_NODENAME = "_cellularObjectIndex";

	private static final String UNIT_INFORMATION_NODENAME = "UnitInformation";
	private static final String ALARM_INFORMATION_NODENAME = "AlarmInformation";
	private static final String TRANSPORT_INFORMATION_NODENAME = "TransportInformation";

	private static final String PROBABLE_CAUSE_NODENAME = "_probableCause";
	private static final String OBJECT_NODENAME = "_object";
	private static final String REPORTED_NUMBER_NODENAME = "_reportedNumber";
	private static final String ARGUMENT_INFO_NODENAME = "_argumentInfo";
	private static final String NOTIFICATION_ID_NODENAME = "_notificationId";

	private static final String RACK_NODENAME = "_rack";
	private static final String SHELF_NODENAME = "_shelf";
	private static final String SLOT_NODENAME = "_slot";
	private static final String TYPE_OF_PLUGIN_UNIT_NODENAME = "_typeOfPlugInUnit";
	private static final String UNIT_NUMBER_NODENAME = "_unitNumber";
	private static final String UNIT_INDEX_NODENAME = "_unitIndex";
	private static final String SUB_UNIT_NUMBER_NODENAME = "_subUnitNumber";

	private static final String ALARM_NUMBER_NODENAME = "_alarmNumber";
	private static final String ALARM_ACTIVITY_NODENAME = "_alarmActivity";

	/**
	 * Activity values are compared case-sensitively, so for example "Set" is not recognised and
	 * leaves the activity at -1.
	 */
	private static final String ALARM_ACTIVITY_CANCEL_NODEVALUE = "cancel";
	private static final String ALARM_ACTIVITY_SET_NODEVALUE = "set";
	private static final String ALARM_ACTIVITY_TRANSIENT_NODEVALUE = "transient";

	private static final String SEVERITY_NODENAME = "_severity";
	private static final String SEVERITY_A1_NODEVALUE = "a1";
	private static final String SEVERITY_A2_NODEVALUE = "a2";
	private static final String SEVERITY_A3_NODEVALUE = "a3";
	private static final String SEVERITY_NOTICE_NODEVALUE = "notice";

	private static final String ALARM_TEXT_NODENAME = "AlarmText";
	private static final String ALARM_DETAIL_NODENAME = "_alarmDetail";
	private static final String ALARM_DETAIL_NUMBER_NODENAME = "_alarmDetailNbr";
	private static final String ALARM_ADDITIONAL_INFO_NODENAME = "_alarmAdditionalInfo";

	private static final String EVENT_TYPE_NODENAME = "_eventType";
	private static final String EVENT_TYPE_EQUIPMENT_FAILURE_NODEVALUE = "equipmentFailure";
	private static final String EVENT_TYPE_COMMUNICATION_FAILURE_NODEVALUE = "communicationFailure";
	private static final String EVENT_TYPE_QUALITY_OF_SERVICE_NODEVALUE = "qualityOfService";
	private static final String EVENT_TYPE_PROCESSING_FAILURE_NODEVALUE = "processingFailure";
	private static final String EVENT_TYPE_ENVIRONMENT_FAILURE_NODEVALUE = "environmentFailure";

	private static final String TIMESTAMP_SET_NODENAME = "_timeStampSet";
	private static final String TIMESTAMP_CANCEL_NODENAME = "_timeStampCancel";
	private static final String OBSERVATION_TIME_NODENAME = "_observationTime";

	private static final String ID_NODENAME = "_id";

	private static final String CELLULAR_OBJECT_LCRID_NODENAME = "_lcrId";
	/**
	 * Stores the given values without setting a coded message; the list is kept by reference, not
	 * copied.
	 */
	public AlarmObservation (int _requestId, int _alarmNumber, int _alarmDetailNbr, int _alarmActivity, int _unitIndex,
							  int _subUnitNumber, int _rack, int _slot, int _shelf, int _eventType, int _severity,
							  String _alarmDetail, String _typeOfPlugInUnit, String _observationTime,
							  int _probableCause, String _object, int _reportedNumber, String _argumentInfo,
							  int _notificationId, List <AlarmCellularInformation> _listCellularInformation,
							  int _unitInformationId)
	{
		super (_requestId);
		myAlarmNumber = _alarmNumber;
		myAlarmDetailNbr = _alarmDetailNbr;
		myAlarmActivity = _alarmActivity;
		myUnitIndex = _unitIndex;
		mySubUnitNumber = _subUnitNumber;
		myRack = _rack;
		mySlot = _slot;
		myShelf = _shelf;
		myEventType = _eventType;
		mySeverity = _severity;
		myAlarmDetail = _alarmDetail;

		myTypeOfPlugInUnit = _typeOfPlugInUnit;
		myObservationTime = _observationTime;
		myProbableCause = _probableCause;
		myObject = _object;
		myReportedNumber = _reportedNumber;
		myArgumentInfo = _argumentInfo;
		myNotificationId = _notificationId;
		myCellularInformation = _listCellularInformation;

		myUnitInformationId = _unitInformationId;
	}

	/**
	 * Serialises the node into the coded message before reading any field. A number tag in the
	 * unit, alarm or transport group whose text does not parse makes Integer.parseInt throw
	 * NumberFormatException, which ends construction.
	 */
	public AlarmObservation (int _requestId, Node _alarmObservation) throws Exception
	{
		super (_requestId);
		setCodedMessage (Tools.xmlToString(_alarmObservation));

		// set default values
		myAlarmActivity = -1;
		// These defaults remain whenever the matching tag is missing or its text is not one of the
		// recognised values.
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

		// New holders let the parsers fill them without null checks.
		myAdditionalInfo = new AlarmAdditionalInformation();
		myObservationTime = "Unknown";
		myTypeOfPlugInUnit = "Unknown";
		myProbableCause = -1;
		myObject = "Unknown";
		myReportedNumber = -1;
		myArgumentInfo = "Unknown";
		myNotificationId = -1;
		myCellularInformation = new ArrayList <AlarmCellularInformation>();
		myUnitInformationId = -1;

		NodeList _list = _alarmObservation.getChildNodes ();

		// Children are visited in document order. If a group appears twice, its later scalar
		// values replace the earlier ones, while cellular entries from both occurrences are added.
		for (int _nodeCount = 0; _nodeCount < _list.getLength (); _nodeCount++)
		{
			Node _node = _list.item (_nodeCount);

			// Text nodes, such as whitespace between elements, have no children and are skipped
			// here, as are empty groups; group names match case-insensitively.
			if (_node.hasChildNodes ())
			{
				if (_node.getNodeName ().equalsIgnoreCase (OBJECT_INFORMATION_NODENAME))
				{
					getObjectInformation (_node.getChildNodes ());
				}
				else if (_node.getNodeName ().equalsIgnoreCase (UNIT_INFORMATION_NODENAME))
				{
					getUnitInformation (_node.getChildNodes ());
				}
				else if (_node.getNodeName ().equalsIgnoreCase (ALARM_INFORMATION_NODENAME))
				{
					getAlarmInformation (_node.getChildNodes ());
				}
				else if (_node.getNodeName ().equalsIgnoreCase (TRANSPORT_INFORMATION_NODENAME))
				{
					getTransportInformation (_node.getChildNodes ());
				}
			}
		}
	}

	/**
	 * Returns the internal list itself, so changes a caller makes to it are visible in this
	 * object.
	 */
	public final List <AlarmCellularInformation> getCellularInformation ()
	{
		return myCellularInformation;
	}

	public final int getProbableCause ()
	{
		return myProbableCause;
	}

	public final String getObject ()
	{
		return myObject;
	}

	public final int getReportedNumber ()
	{
		return myReportedNumber;
	}

	public final String getArgumentInfo ()
	{
		return myArgumentInfo;
	}

	public final int getNotificationId ()
	{
		return myNotificationId;
	}

	public final int getSeverity ()
	{
		return mySeverity;
	}

	public final int getAlarmNumber ()
	{
		return myAlarmNumber;
	}

	public final int getAlarmActivity ()
	{
		return myAlarmActivity;
	}

	public final String getAlarmDetail ()
	{
		return myAlarmDetail;
	}

	public final AlarmAdditionalInformation getAdditionalInfo ()
	{
		return myAdditionalInfo;
	}

	public final int getAlarmDetailNbr ()
	{
		return myAlarmDetailNbr;
	}

	public final int getEventType ()
	{
		return myEventType;
	}

	public final int getUnitIndex ()
	{
		return myUnitIndex;
	}

	public final int getSubUnitNumber ()
	{
		return mySubUnitNumber;
	}

	public final String getObservationTime ()
	{
		// Only an object from the value constructor can reach null here; parsing always leaves at
		// least "Unknown".
		if (myObservationTime != null)
		{
			return myObservationTime;
		}
		else
		{
			return "";
		}
	}

	public final String getTypeOfPlugInUnit ()
	{
		return myTypeOfPlugInUnit;
	}

	/**
	 * @return the myRack
	 */
	public final int getRackOfUnit ()
	{
		return myRack;
	}

	/**
	 * @return the myShelf
	 */
	public final int getShelfOfUnit ()
	{
		return myShelf;
	}

	/**
	 * @return the mySlot
	 */
	public final int getSlotOfUnit ()
	{
		return mySlot;
	}

	public final int getUnitInformationId ()
	{
		return myUnitInformationId;
	}

	/**
	 * Treats each child of ObjectInformation as one cellular object and scans its children for
	 * type, index and lcrId tags, matching names case-insensitively.
	 */
	private void getObjectInformation (NodeList _nodeList)
	{

		for (int _nodeCount = 0; _nodeCount < _nodeList.getLength (); _nodeCount++)
		{
			Node node = _nodeList.item (_nodeCount);
			NodeList _cellularInfoList = node.getChildNodes ();
			int _index;
			int _objectType;
			int _object_lcrId;
			// Reset for every child, so values never carry over from the previous object.
			_index = _objectType = _object_lcrId = -1;
			for (int _infoCount = 0; _infoCount < _cellularInfoList.getLength (); _infoCount++)
			{
				Node _tempNode = _cellularInfoList.item (_infoCount);
				if (_tempNode.getNodeName ().equalsIgnoreCase (CELLULAR_OBJECT_TYPE_NODENAME))
				{
					try
					{
						String _objectTypeString = _tempNode.getFirstChild ().getNodeValue ().trim ();
						// A type string outside the seven known values leaves the type at -1
						// without logging.
						if (_objectTypeString.equalsIgnoreCase (CELLULAR_OBJECT_TYPE_BS_NODEVALUE))
							_objectType = 7;
						else if (_objectTypeString.equalsIgnoreCase (CELLULAR_OBJECT_TYPE_CELL_NODEVALUE))
							_objectType = 8;
						else if (_objectTypeString.equalsIgnoreCase (CELLULAR_OBJECT_TYPE_CHANNEL_NODEVALUE))
							_objectType = 9;
						else if (_objectTypeString.equalsIgnoreCase (CELLULAR_OBJECT_TYPE_ADJ_NODEVALUE))
							_objectType = 101;
						else if (_objectTypeString.equalsIgnoreCase (CELLULAR_OBJECT_TYPE_MME_NODEVALUE))
							_objectType = 102;
						else if (_objectTypeString.equalsIgnoreCase (CELLULAR_OBJECT_TYPE_SCTP_NODEVALUE))
							_objectType = 111;
						else if (_objectTypeString.equalsIgnoreCase (CELLULAR_OBJECT_TYPE_GTPU_NODEVALUE))
							_objectType = 112;
					}
					catch (Exception _objectTypeException)
					{
						// Any failure here, such as a tag with no text child, is only logged; the
						// type stays -1 and parsing continues.
						myLogger.error ("cannot set object type.", _objectTypeException);
					}
				}
				else if (_tempNode.getNodeName ().equalsIgnoreCase (CELLULAR_OBJECT_INDEX_NODENAME))
				{
					try
					{
						// A value that does not parse is logged by the catch below and leaves the
						// index at -1.
						_index = Integer.parseInt (_tempNode.getFirstChild ().getNodeValue ().trim ());
					}
					catch (Exception _objectExcption)
					{
						myLogger.error ("cannot set object index.", _objectExcption);
					}
				}
				else if (_tempNode.getNodeName ().equalsIgnoreCase (CELLULAR_OBJECT_LCRID_NODENAME))
				{
					try
					{
						_object_lcrId = Integer.parseInt (_tempNode.getFirstChild ().getNodeValue ().trim ());
					}
					catch (Exception _objectExcption)
					{
						myLogger.error ("cannot se object lcrId.", _objectExcption);
					}
				}
			}
			// Whitespace text children have no children of their own, so all three stay -1 and
			// nothing is added. For example, type "cell" with index 3 and no lcrId adds an entry
			// with type 8, index 3 and lcrId -1.
			if (_index != -1 || _objectType != -1 || _object_lcrId != -1)
			{
				myCellularInformation.add (new AlarmCellularInformation (_objectType, _index, _object_lcrId));
			}
		}
	}//end getObjectInformation

	/**
	 * Matches names case-insensitively and has no catch, so a non-numeric number tag aborts the
	 * constructor.
	 */
	private void getTransportInformation (NodeList _nodeList)
	{
		Node _node;
		for (int i = 0; i < _nodeList.getLength (); i++)
		{
			_node = _nodeList.item (i);
			if (_node.hasChildNodes ())
			{
				if (_node.getNodeName ().equalsIgnoreCase (PROBABLE_CAUSE_NODENAME))
				{
					myProbableCause = Integer.parseInt (_node.getFirstChild ().getNodeValue ().trim ());
				}
				else if (_node.getNodeName ().equalsIgnoreCase (OBJECT_NODENAME))
				{
					myObject = _node.getFirstChild ().getNodeValue ().trim ();
				}
				else if (_node.getNodeName ().equalsIgnoreCase (REPORTED_NUMBER_NODENAME))
				{
					myReportedNumber = Integer.parseInt (_node.getFirstChild ().getNodeValue ().trim ());
				}
				else if (_node.getNodeName ().equalsIgnoreCase (ARGUMENT_INFO_NODENAME))
				{
					myArgumentInfo = _node.getFirstChild ().getNodeValue ().trim ();
				}
				else if (_node.getNodeName ().equalsIgnoreCase (NOTIFICATION_ID_NODENAME))
				{
					myNotificationId = Integer.parseInt (_node.getFirstChild ().getNodeValue ().trim ());
				}
			}
		}
	}//end getTransportInformation

	/**
	 * Unlike the object and transport parsers, it matches names case-sensitively, so "_Rack" is
	 * ignored.
	 */
	private void getUnitInformation (NodeList _nodeList)
	{
		Node _node;
		for (int i = 0; i < _nodeList.getLength (); i++)
		{
			_node = _nodeList.item (i);
			if (_node.hasChildNodes ())
			{
				if (_node.getNodeName ().equals (RACK_NODENAME))
				{
					myRack = Integer.parseInt (_node.getFirstChild ().getNodeValue ().trim ());
				}
				else if (_node.getNodeName ().equals (SHELF_NODENAME))
				{
					myShelf = Integer.parseInt (_node.getFirstChild ().getNodeValue ().trim ());
				}
				else if (_node.getNodeName ().equals (SLOT_NODENAME))
				{
					mySlot = Integer.parseInt (_node.getFirstChild ().getNodeValue ().trim ());
				}
				else if (_node.getNodeName ().equals (TYPE_OF_PLUGIN_UNIT_NODENAME))
				{
					myTypeOfPlugInUnit = _node.getFirstChild ().getNodeValue ().trim ();
				}
				else if (_node.getNodeName ().equals (UNIT_NUMBER_NODENAME))
				{
					myUnitIndex = Integer.parseInt (_node.getFirstChild ().getNodeValue ().trim ());
				}
				else if (_node.getNodeName ().equals (UNIT_INDEX_NODENAME))
				{
					myUnitIndex = Integer.parseInt (_node.getFirstChild ().getNodeValue ().trim ());
				}
				else if (_node.getNodeName ().equals (SUB_UNIT_NUMBER_NODENAME))
				{
					mySubUnitNumber = Integer.parseInt (_node.getFirstChild ().getNodeValue ().trim ());
				}
				else if (_node.getNodeName ().equals (ID_NODENAME))
				{
					myUnitInformationId = Integer.parseInt (_node.getFirstChild ().getNodeValue ().trim ());
				}
			}
		}
	}//end getUnitInformation

	/**
	 * Matches names case-sensitively. The set and cancel timestamps are only gathered in the loop
	 * and applied after it, once the final activity is known.
	 */
	private void getAlarmInformation (NodeList _nodeList)
	{
		Node _node;

		// An empty string means the timestamp tag was absent.
		String _setTimestamp = "";
		String _cancelTimestamp = "";

		for (int i = 0; i < _nodeList.getLength (); i++)
		{
			_node = _nodeList.item (i);
			if (_node.hasChildNodes ())
			{
				if (_node.getNodeName ().equals (ALARM_NUMBER_NODENAME))
				{
					myAlarmNumber = Integer.parseInt (_node.getFirstChild ().getNodeValue ().trim ());
				}
				else if (_node.getNodeName ().equals (ALARM_ACTIVITY_NODENAME))
				{
					// The trimmed text is compared exactly; any other text leaves the activity
					// unchanged.
					if (_node.getFirstChild ().getNodeValue ().trim ().equals (ALARM_ACTIVITY_CANCEL_NODEVALUE))
					{
						myAlarmActivity = 1;
					}
					else if (_node.getFirstChild ().getNodeValue ().trim ().equals (ALARM_ACTIVITY_SET_NODEVALUE))
					{
						myAlarmActivity = 2;
					}
					else if (_node.getFirstChild ().getNodeValue ().trim ().equals (ALARM_ACTIVITY_TRANSIENT_NODEVALUE))
					{
						myAlarmActivity = 3;
					}
				}
				else if (_node.getNodeName ().equals (SEVERITY_NODENAME))
				{
					if (_node.getFirstChild ().getNodeValue ().trim ().equals (SEVERITY_A1_NODEVALUE))
					{
						mySeverity = 16;
					}
					else if (_node.getFirstChild ().getNodeValue ().trim ().equals (SEVERITY_A2_NODEVALUE))
					{
						mySeverity = 17;
					}
					else if (_node.getFirstChild ().getNodeValue ().trim ().equals (SEVERITY_A3_NODEVALUE))
					{
						mySeverity = 18;
					}
					else if (_node.getFirstChild ().getNodeValue ().trim ().equals (SEVERITY_NOTICE_NODEVALUE))
					{
						mySeverity = 19;
					}
				}
				else if (_node.getNodeName ().equals (ALARM_TEXT_NODENAME))
				{
					// Alarm detail tags may come nested in AlarmText or, as handled further down,
					// directly in AlarmInformation; whichever is read later wins.
					NodeList _alarmDetailList = _node.getChildNodes ();// this tag holds the alarm detail tags
					Node _alarmDetailNode;
					for (int j = 0; j < _alarmDetailList.getLength (); j++)
					{
						_alarmDetailNode = _alarmDetailList.item (j);
						if (_alarmDetailNode.hasChildNodes ())
						{
							if (_alarmDetailNode.getNodeName ().equals (ALARM_DETAIL_NODENAME))
							{
								myAlarmDetail = _alarmDetailNode.getFirstChild ().getNodeValue ().trim ();
							}
							else if (_alarmDetailNode.getNodeName ().equals (ALARM_DETAIL_NUMBER_NODENAME))
							{
								myAlarmDetailNbr = Integer.parseInt (_alarmDetailNode.getFirstChild ().getNodeValue ().trim ());
							}
							else if (_alarmDetailNode.getNodeName ().equals (ALARM_ADDITIONAL_INFO_NODENAME))
							{
								// Gets the whole tag node, not its text, because the info can be
								// plain text or child elements.
								parseAdditionalInfos (_alarmDetailNode);
							}
						}
					}
				}
				else if (_node.getNodeName ().equals (ALARM_DETAIL_NODENAME))
				{
					myAlarmDetail = _node.getFirstChild ().getNodeValue ().trim ();
				}
				else if (_node.getNodeName ().equals (EVENT_TYPE_NODENAME))
				{
					// Unmatched text leaves the event type unchanged.
					if (_node.getFirstChild ().getNodeValue ().trim ().equals (EVENT_TYPE_EQUIPMENT_FAILURE_NODEVALUE))
					{
						myEventType = 25;
					}
					else if (_node.getFirstChild ().getNodeValue ().trim ().equals (EVENT_TYPE_COMMUNICATION_FAILURE_NODEVALUE))
					{
						myEventType = 22;
					}
					else if (_node.getFirstChild ().getNodeValue ().trim ().equals (EVENT_TYPE_QUALITY_OF_SERVICE_NODEVALUE))
					{
						myEventType = 23;
					}
					else if (_node.getFirstChild ().getNodeValue ().trim ().equals (EVENT_TYPE_PROCESSING_FAILURE_NODEVALUE))
					{
						myEventType = 24;
					}
					else if (_node.getFirstChild ().getNodeValue ().trim ().equals (EVENT_TYPE_ENVIRONMENT_FAILURE_NODEVALUE))
					{
						myEventType = 26;
					}
				}

				else if (_node.getNodeName ().equals (TIMESTAMP_SET_NODENAME))
				{
					// Read into a local and used only by the activity check after the loop.
					_setTimestamp = _node.getFirstChild ().getNodeValue ().trim ();
				}
				else if (_node.getNodeName ().equals (TIMESTAMP_CANCEL_NODENAME))
				{
					_cancelTimestamp = _node.getFirstChild ().getNodeValue ().trim ();
				}
				else if (_node.getNodeName ().equals (OBSERVATION_TIME_NODENAME))
				{
					myObservationTime = _node.getFirstChild ().getNodeValue ().trim ();
				}
			}
		}
		//update time stamp
		if (myAlarmActivity == 1 && !_cancelTimestamp.equals (""))
		{
			// This runs after the loop, so tag order does not matter. With activity cancel,
			// _timeStampCancel "T2" and _observationTime "T0", the result is "T2"; with a missing
			// or empty cancel timestamp, "T0" stays.
			myObservationTime = _cancelTimestamp;
		}
		else if ((myAlarmActivity == 2 || myAlarmActivity == 3) && !_setTimestamp.equals (""))
		{
			// Set and transient both use the set timestamp; with activity -1, neither branch
			// applies and the observation time is left as parsed.
			myObservationTime = _setTimestamp;
		}
	}//end getAlarmInformation

	/**
	 * Accepts either a single text value or a set of named child elements, checked in that order.
	 */
	private void parseAdditionalInfos (Node _alarmDetailNode)
	{
		// For example: <_alarmAdditionalInfo>Alarm=QOS:C=14,AlarmAdditional=[2B02250003CX030000],MID=0x54232,PID=0x0.</_alarmAdditionalInfo>
		Node firstChild = _alarmDetailNode.getFirstChild ();
		// A whitespace-only first text node, as before indented child elements, fails this test
		// and leads to the structured parse below.
		if (firstChild != null && (Node.TEXT_NODE==firstChild.getNodeType()) && !firstChild.getNodeValue ().trim ().isEmpty ())
		{
			myAdditionalInfo.setInfoValue (firstChild.getNodeValue ().trim ());
			return;
		}

		// did we get additional info as structured nodes
		NodeList childNodes = _alarmDetailNode.getChildNodes();
		for (int index = 0; index < childNodes.getLength(); index++) 
		{
			Node _additionalInfoNode;
	    	String value;
			_additionalInfoNode = childNodes.item(index);
	    	// An element without children yields an empty string, so its setter is still called,
	    	// with "".
	    	value = _additionalInfoNode.hasChildNodes()?_additionalInfoNode.getFirstChild().getNodeValue().trim():"";
			// The name checks are separate ifs, but each node can match at most one name. Text
			// nodes and unknown elements match none and are ignored.
			if(ALARM_ADDITIONAL_INFO_SOURCE_IP_ADDR_NODENAME.equalsIgnoreCase( _additionalInfoNode.getNodeName()))
	    	{
				myAdditionalInfo.setSourceIPAddr(value);    		
	    	}
			if(ALARM_ADDITIONAL_INFO_DEST_IP_ADDR_NODENAME.equalsIgnoreCase( _additionalInfoNode.getNodeName()))
			{
				myAdditionalInfo.setDestinationIPAddr(value);
			}
			if(ALARM_ADDITIONAL_INFO_FEATURE_CODE_NODENAME.equalsIgnoreCase(_additionalInfoNode.getNodeName()))
			{
				myAdditionalInfo.setFeatureCode(value);
			}
			if(ALARM_ADDITIONAL_INFO_SHARED_NODENAME.equalsIgnoreCase(_additionalInfoNode.getNodeName()))
			{
				myAdditionalInfo.setShared(value);
			}
			if(ALARM_ADDITIONAL_INFO_ADDITIONL_DEST_IP_ADDR_NODENAME.equalsIgnoreCase( _additionalInfoNode.getNodeName()))
			{
				myAdditionalInfo.setAdditionalDestIPAddr(value);
			}
			
			if(ALARM_ADDITIONAL_INFO_ADDITIONL_FAULT_REASON_NODENAME.equalsIgnoreCase( _additionalInfoNode.getNodeName()))
			{
				myAdditionalInfo.setAdditionalFaultReason(value);
			}
			
			if(ALARM_ADDITIONAL_INFO_SUPPLY_INFO_NODENAME.equalsIgnoreCase( _additionalInfoNode.getNodeName()))
			{
				myAdditionalInfo.setSupplyInfo(value);
	    	}
		}
	}
}//end class
