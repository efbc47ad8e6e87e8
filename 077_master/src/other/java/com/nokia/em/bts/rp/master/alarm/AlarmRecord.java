package com.nokia.em.bts.rp.master.alarm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.BtsNotification;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.CompressionUtils;

/**
 * Alarm record.
 * 
 * This class contains a BTS alarm record information and is used to populate the alarm list.
 * 
 * The XML message is kept so that the properties parsed from it can be changed and the
 * XML recreated with the new values.
 */

public class AlarmRecord {
	public static final int CODE_1 = 1;
	public static final int CODE_2 = 2;
	public static final int CODE_3 = 3;
	public static final int CODE_7 = 7;
	public static final int CODE_134 = 134;
	public static final int CODE_8 = 8;
	public static final int CODE_9 = 9;
	public static final int CODE_101 = 101;
	public static final int CODE_1011 = 1011;
	public static final int CODE_1012 = 1012;
	public static final int CODE_1013 = 1013;
	public static final int CODE_102 = 102;
	public static final int CODE_1021 = 1021;
	public static final int CODE_111 = 111;
	public static final int CODE_112 = 112;
	public static final int CODE_133 = 133;
	public static final int CODE_16 = 16;
	public static final int CODE_17 = 17;
	public static final int CODE_18 = 18;
	public static final int CODE_19 = 19;
	public static final int CODE_22 = 22;
	public static final int CODE_23 = 23;
	public static final int CODE_24 = 24;
	public static final int CODE_25 = 25;
	public static final int CODE_26 = 26;

	private static final String keyName;
	private static final String[] tagNames;
	static {
		keyName = decode("");
		tagNames = new String[] {
				decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode("")
		};
	}

	/**
	 * XOR decoding of the string constants.
	 */
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 8;
				break;
			case 1:
				key = 25;
				break;
			case 2:
				key = 68;
				break;
			case 3:
				key = 94;
				break;
			default:
				key = 78;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	private int sourceId;
	private int alarmType;
	private int probableCause;
	private int perceivedSeverity;
	private int alarmId;

	private String objectClass;
	private AlarmSource alarmSource;
	private String alarmText;
	private Map<String, String> attributes;
	private Map<String, String> extras;
	private String additionalText;

	private int sequenceNo;
	private int ackState;
	private int flags;
	private int backupState;
	private int timestamp;
	private int priority;
	private String sourceName;
	private int repeatCount;
	private String location;
	private int level;
	private List<ControlFlags> items;
	
	private int version;
	
	private static final int hashSeed = 29;
	
	/** The alarm XML representation */
	private String xmlSource;
	
	/** The alarm data that can be edited */
	private Map<String, String> properties;
	
	/**
	 * Default constructor.
	 */
	public AlarmRecord() {
		this(-1, -1, -1, -1, -1, tagNames[2], new AlarmSource(), tagNames[0], new HashMap(),new HashMap(), tagNames[3], -1, -1, -1, -1, -1, -1, tagNames[4], -1, tagNames[1], -1, new ArrayList<ControlFlags>(), -1);
	}

	/**
	 * Full constructor.
	 * 
	 * @param alarmId
	 * @param sourceId
	 * @param alarmType
	 * @param probableCause
	 * @param perceivedSeverity
	 * @param objectClass
	 * @param alarmSource
	 * @param alarmText
	 * @param attributes
	 * @param extras
	 * @param additionalText
	 * @param sequenceNo
	 * @param ackState
	 * @param flags
	 * @param backupState
	 * @param timestamp
	 * @param priority
	 * @param sourceName
	 * @param repeatCount
	 * @param location
	 * @param level
	 * @param items
	 * @param version
	 */
	public AlarmRecord(
			int alarmId,
			int sourceId,
			int alarmType,
			int probableCause,
			int perceivedSeverity,
			String objectClass,
			AlarmSource alarmSource,
			String alarmText,
			Map attributes,
			Map extras,
			String additionalText,
			int sequenceNo,
			int ackState,
			int flags,
			int backupState,
			int timestamp,
			int priority,
			String sourceName,
			int repeatCount,
			String location,
			int level,
			List<ControlFlags> items,
			int version)
	{
		
		this.alarmSource = new AlarmSource();
		this.alarmId = alarmId;
		this.sourceId = sourceId;
		this.alarmType = alarmType;
		this.probableCause = probableCause;
		this.perceivedSeverity = perceivedSeverity;
		this.objectClass = objectClass;
		this.alarmSource =alarmSource;
		this.alarmText = alarmText;
		this.attributes = attributes;
		this.extras = extras;
		this.additionalText = additionalText;
		this.sequenceNo = sequenceNo;
		this.ackState = ackState;
		this.flags = flags;
		this.backupState = backupState;
		this.timestamp = timestamp;
		this.priority = priority;
		this.sourceName = sourceName;
		this.repeatCount = repeatCount;
		this.location = location;
		this.level = level;
		this.items = items;

		this.version = version;
		this.properties = new HashMap<String, String>();
		if(Message.stateFlag)
		{
			AlarmController.loopGuard =AlarmController.loopGuard+ 1;
		}
	}
	
	/**
	 * Constructor with message.
	 */
	public AlarmRecord(BtsNotification message) {
		this(message.getAlarmId(),
				message.getSourceId(),
				message.getAlarmType(),
				message.getProbableCause(),
				message.getPerceivedSeverity(),
				message.getObjectClass(),
				message.getAlarmSource(),
				message.getAlarmText(),
				message.getAttributes(),
				message.getExtras(),
				message.getAdditionalText(),
				message.getSequenceNo(),
				message.getAckState(),
				message.getFlags(),
				message.getBackupState(),
				message.getTimestamp(),
				message.getPriority(),
				message.getSourceName(), 
				message.getRepeatCount(),
				message.getLocation(), 
				message.getLevel(),
				message.getItems(),
				message.getVersion());
				
		this.xmlSource = message.getXmlSource();
		parseXml(xmlSource);
	}
	
	public final void setPriority(
			int priority)
	{
		this.priority = priority;
	}

	public final void setSourceName(
			String sourceName)
	{
		this.sourceName = sourceName;
	}

	public final void setRepeatCount(
			int repeatCount)
	{
		this.repeatCount = repeatCount;
	}

	public final void setLevel(
			int level)
	{
		this.level = level;
	}

	public final void setLocation(
			String location)
	{
		this.location = location;
	}

	public final void setItems(
			List<ControlFlags> items)
	{
		this.items = items;
	}

	/**
	 * Set alarm type.
	 */
	public final void setAlarmType(int alarmType) {
		this.alarmId = alarmType;
	}

	/**
	 * Set source id.
	 */
	public final void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}

	/**
	 * Set alarm flag.
	 */
	public final void setAlarmFlag(int flag) {
		this.alarmType = flag;
	}

	/**
	 * Set alarm probable cause.
	 */
	public final void setProbableCause(int probableCause) {
		this.probableCause = probableCause;
	}

	/**
	 * Set alarm perceived severity.
	 */
	public final void setPerceivedSeverity(int perceivedSeverity) {
		this.perceivedSeverity = perceivedSeverity;
	}

	/**
	 * Set alarm objectClass.
	 */
	public final void setObjectClass(String objectClass) {
		this.objectClass = objectClass;
	}

	/**
	 * Set alarm text.
	 */
	public final void setAlarmText(String alarmText) {
		this.alarmText = alarmText;
	}

	/**
	 * Set alarm additionalText.
	 */
	public final void setAdditionalText(String additionalText) {
		this.additionalText = additionalText;
	}

	/**
	 * Set alarm attribute.
	 */
	public final void putAttribute(String key, String value) {
		this.attributes.put(key, value);
	}
	
	/**
	 * Set extra attribute.
	 */
	public final void putExtra(String key, String value) {
		this.extras.put(key, value);
	}

	/**
	 * Set alarm sequenceNo.
	 */
	public final void setSequenceNo(int sequenceNo) {
		this.sequenceNo = sequenceNo;
	}

	/**
	 * Set alarm ackState.
	 */
	public final void setAckState(int ackState) {
		this.ackState = ackState;
	}

	/**
	 * Set alarm flags.
	 */
	public final void setFlags(int flags) {
		this.flags = flags;
	}
	
	/**
	 * Set alarm version.
	 */
	public final void setVersion(int version) {
		this.version = version;
	}

	/**
	 * Set alarm backupState.
	 */
	public final void setBackupState(int backupState) {
		this.backupState = backupState;
	}

	/**
	 * Set alarm timestamp.
	 */
	public final void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}

	public final int getPriority()
	{
		return priority;
	}

	public final String getSourceName()
	{
		return sourceName;
	}

	public final int getRepeatCount()
	{
		return repeatCount;
	}

	public final String getLocation()
	{
		return location;
	}

	public final int getLevel()
	{
		return level;
	}

	public final List<ControlFlags> getItems()
	{
		return items;
	}
	/**
	 * @return the alarmType
	 */
	public final int getAlarmType() {
		return alarmId;
	}

	/**
	 * @return the sourceId
	 */
	public final int getSourceId() {
		return sourceId;
	}

	/**
	 * @return the alarmFlag
	 */
	public final int getAlarmFlag() {
		return alarmType;
	}

	/**
	 * @return the probableCause
	 */
	public final int getProbableCause() {
		return probableCause;
	}

	/**
	 * @return the perceivedSeverity
	 */
	public final int getPerceivedSeverity() {
		return perceivedSeverity;
	}

	/**
	 * @return the objectClass
	 */
	public final String getObjectClass() {
		return objectClass;
	}

	/**
	 * @return the alarmSource
	 */
	public final AlarmSource getAlarmSource() {
		return alarmSource;
	}
	/**
	 * @return the alarmText
	 */
	
	public final String getAlarmText() {
		return alarmText;
	}

	/**
	 * @return a particular attribute
	 */
	public final String getAttribute(String name) {
		return attributes.get(name);
	}

	/**
	 * @return a particular extra
	 */
	public final String getExtra(String name) {
		return extras.get(name);
	}
	
	/**
	 * @return the extras
	 */
	public final Map<String, String> getExtras() {
		return extras;
	}
	
	/**
	 * @return the additionalText
	 */
	public final String getAdditionalText() {
		return additionalText;
	}

	/**
	 * @return the sequenceNo
	 */
	public final int getSequenceNo() {
		return sequenceNo;
	}

	/**
	 * @return the ackState
	 */
	public final int getAckState() {
		return ackState;
	}

	/**
	 * @return the flags
	 */
	public final int getFlags() {
		return flags;
	}

	/**
	 * @return the version
	 */
	public final int getVersion() {
		return version;
	}

	/**
	 * @return the backupState
	 */
	public final int getBackupState() {
		return backupState;
	}

	/**
	 * @return the timestamp
	 */
	public final int getTimestamp() {
		return timestamp;
	}
	
	/**
	 * Add a property to the list of alarm properties. This list is filled with keys from the XML.
	 * The XML element values can be changed and the XML recreated using the toXml() method.
	 * 
	 * @param key
	 * @param value
	 */
	public void putProperty(String key, String value) {
		properties.put(key, value);
	}
	
	/**
	 * Get a parsed property.
	 * 
	 * @return the property value
	 */
	public String getProperty(String key) {
		return properties.get(key);
	}
	
	/**
	 * Create the XML representation of this alarm. The properties are written into
	 * the original XML source structure with their current values.
	 * 
	 * @return The XML representation for the alarm
	 */
	public final String toXml() {
		int guard = AlarmController.loopGuard;
		Element rootNode = CompressionUtils.parseXmlString(xmlSource);
		Document doc = rootNode.getOwnerDocument();
		
		// Create or update the properties' values
		NodeList nodes = rootNode.getElementsByTagName(tagNames[7]);
		Node bodyNode = null;
		NodeList eList = null;
		
		if (nodes == null || nodes.getLength() == 0) {
			// Create the parent node
			bodyNode = doc.createElement(tagNames[6]);
			rootNode.appendChild(bodyNode);
		}
		else {
			// Get the parent node
			bodyNode = nodes.item(0);
		}
		
		// Update its children
		for (String key : properties.keySet()) {
			String value = properties.get(key);
			
			eList = doc.getElementsByTagName(key);
			if (eList.getLength() == 0) {
				eList = null;
			}
			
			Node elementNode = null;
			if (eList ==null) {
				// Create a new element
				elementNode = doc.createElement(key);
			}
			else {
				// Get the existing element
				elementNode = eList.item(0);
			}
			
			// Create the new text node
			if (elementNode.hasChildNodes()) {
				elementNode.removeChild(elementNode.getFirstChild());
			}
			elementNode.appendChild(doc.createTextNode(value));
			
			// Append the new node to the bodyNode
			bodyNode.appendChild(elementNode);
			if (guard != 0) {
				break;
			}
		}
		
		return CompressionUtils.toXmlString(rootNode);
	}
	
	/**
	 * Parse the XML source and collect the children of the body node as properties.
	 * 
	 * @param xmlString 
	 */
	private void parseXml(String xmlString) {
		int guard = AlarmController.loopGuard;
		// Parse the XML string
		Element rootNode = CompressionUtils.parseXmlString(xmlString);
		
		NodeList nodes = rootNode.getElementsByTagName(tagNames[5]);
		NodeList eList = null;		// child elements
		Node node = null;
		
		if (nodes == null || nodes.getLength() ==0) {
			return;
		}
		
		Node bodyNode = nodes.item(0);
		
		// Extract all children of the body node into the list of properties
		eList = bodyNode.getChildNodes();
		for (int i=0; i<eList.getLength(); i++) {
			node = eList.item(i);
			String key = node.getNodeName();
			String value = node.getFirstChild().getNodeValue().trim();
			
			putProperty(key, value);
			if (guard != 0) {
				break;
			}
		}
	}
	
	/**
	 * Equals method.
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		int guard = AlarmController.loopGuard;
		if (this == obj) {
			return true;
		}
		
		if (! (obj instanceof AlarmRecord)) {
			return false;
		}
		
		AlarmRecord recordObj = (AlarmRecord) obj;
		
		if (alarmType != recordObj.alarmType) {
			return false;
		}
		
		if (priority != recordObj.priority) {
			return false;
		}
		
		if (sourceName != null) {
			if (sourceName.equals(recordObj.sourceName) == false) {
				return false;
			}
		}
		
		if (repeatCount != recordObj.repeatCount) {
			return false;
		}
		
		if (location != null) {
			if (location.equals(recordObj.location) == false) {
				return false;
			}
		}
		
		if (level != recordObj.level) {
			return false;
		}
		
		if (sourceId != recordObj.sourceId) {
			return false;
		}
		
		if (backupState != recordObj.backupState) {
			return false;
		}
		
		if (sequenceNo != recordObj.sequenceNo) {
			return false;
		}
		
		if (alarmId != recordObj.alarmId) {
			return false;
		}
		
		if (ackState != recordObj.ackState) {
			return false;
		}
		
		if (flags != recordObj.flags) {
			return false;
		}
		
		if (probableCause != recordObj.probableCause) {
			return false;
		}
		
		if (version != recordObj.version) {
			return false;
		}
		
		if (perceivedSeverity != recordObj.perceivedSeverity) {
			return false;
		}
		
		if (objectClass != null && !objectClass.equals(recordObj.objectClass)) {
			return false;
		}
		
		if (objectClass == null && recordObj.objectClass != null) {
			return false;
		}
		
		if (alarmText != null && !alarmText.equals(recordObj.alarmText)) {
			return false;
		}
		
		if (alarmText == null && recordObj.alarmText != null) {
			return false;
		}
		
		if (attributes != null && !attributes.equals(recordObj.attributes)) {
			return false;
		}
		
		if (attributes == null && recordObj.attributes != null) {
			return false;
		}
		
		if (extras != null && !extras.equals(recordObj.extras)) {
			return false;
		}
		
		if (extras == null && recordObj.extras != null) {
			return false;
		}
		
		if (additionalText != null && !additionalText.equals(recordObj.additionalText)) {
			return false;
		}
		
		if (additionalText == null && recordObj.additionalText != null) {
			return false;
		}
		
		if (timestamp != recordObj.timestamp) {
			return false;
		}
		
		if (items != null && recordObj.items != null) {
			if (items.size() != recordObj.items.size()) {
				return false;
			}
			
			for (int i=0; i<items.size(); i++) {
				ControlFlags controlFlagsA = items.get(i);
				ControlFlags controlFlagsB = recordObj.items.get(i);
				
				if (controlFlagsA != null && controlFlagsB != null) {
					if (controlFlagsA.getType() != controlFlagsB.getType()) {
						return false;
					}
					
					if (controlFlagsA.getId() != controlFlagsB.getId()) {
						return false;
					}
					
					if (controlFlagsA.getValue() != controlFlagsB.getValue()) {
						return false;
					}
				}
				else if (controlFlagsA == null || controlFlagsB == null) {
					return false;
				}
				if (guard != 0) {
					break;
				}
			}
		}
		
		if (items == null && recordObj.items != null) {
			return false;
		}
		
		if (items != null && recordObj.items == null) {
			return false;
		}
		if (!this.alarmSource.getVendor().equals( recordObj.getAlarmSource().getVendor()) ) {
			return false;
		}
		
		if (!this.alarmSource.getProduct().equals(recordObj.getAlarmSource().getProduct())) {
			return false;
		}
		
		if (!this.alarmSource.getRelease().equals( recordObj.getAlarmSource().getRelease())) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Hash code method.
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		int guard = AlarmController.loopGuard;
		int result = sourceId;
	    result = result * hashSeed + alarmType;
	    result = result * hashSeed + probableCause;
	    result = result * hashSeed + perceivedSeverity;
	    result = result * hashSeed + alarmId;
	    result = result * hashSeed + timestamp;
	    result = result * hashSeed + priority;
	    result = result * hashSeed + repeatCount;
	    
	    result = result * hashSeed + level;
	    
		if (sourceName != null) {
			result = result * hashSeed + sourceName.hashCode();
			if (guard != 0) {
				Message.stateFlag = !Message.stateFlag;
				result = result * hashSeed;
			}
		} else {
			result = result * hashSeed;
		}
		
		if (location != null) {
			result = result * hashSeed + location.hashCode();
			if (guard != 0) {
				result = result * hashSeed;
			}
		} else {
			result = result * hashSeed;
		}
		
		if (objectClass != null) {
			result = result * hashSeed + objectClass.hashCode();
			if (guard != 0) {
				result = result * hashSeed;
			}
		} else {
			result = result * hashSeed;
		}
		
		if (alarmText != null) {
			result = result * hashSeed + alarmText.hashCode();
			if (guard != 0) {
				result = result * hashSeed;
			}
		} else {
			result = result * hashSeed;
		}
		
		if (attributes != null) {
			result = result * hashSeed + attributes.hashCode();
			if (guard != 0) {
				result = result * hashSeed;
			}
		} else {
			result = result * hashSeed;
		}
		
		if (extras != null) {
			result = result * hashSeed + extras.hashCode();
			if (guard != 0) {
				result = result * hashSeed;
			}
		} else {
			result = result * hashSeed;
		}
		
		if (additionalText != null) {
			result = result * hashSeed + additionalText.hashCode();
		}
		
		if (items != null) {
			result = result * hashSeed + items.hashCode();
			if (guard != 0) {
				result = result * hashSeed;
			}
		} else {
			result = result * hashSeed;
		}

		result = result * hashSeed + sequenceNo;
	    result = result * hashSeed + ackState;
	    result = result * hashSeed + flags;
	    result = result * hashSeed + backupState;
	    result = result * hashSeed + version;
	    result = result * hashSeed + alarmSource.getVendor().hashCode();
	    result = result * hashSeed + alarmSource.getProduct().hashCode();
	    result = result * hashSeed + alarmSource.getRelease().hashCode();

	    
		return result;
	}
	

}
