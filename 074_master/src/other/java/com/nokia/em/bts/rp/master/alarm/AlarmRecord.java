package com.nokia.em.bts.rp.master.alarm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.AlarmMessage;
import com.nokia.em.bts.rp.master.tool.XmlUtils;

/**
* Class that holds alarm record data.
*
*/
public class AlarmRecord {

    // Alarm codes.
    public static final int ALARM_CODE_1 = 1;

    public static final int ALARM_CODE_2 = 2;

    public static final int ALARM_CODE_3 = 3;

    public static final int ALARM_CODE_7 = 7;

    public static final int ALARM_CODE_135 = 135;

    public static final int ALARM_CODE_154 = 154;

    public static final int ALARM_CODE_155 = 155;

    public static final int ALARM_CODE_MINUS_2 = -2;

    public static final int ALARM_CODE_134 = 134;

    public static final int ALARM_CODE_136 = 136;

    public static final int ALARM_CODE_8 = 8;

    public static final int ALARM_CODE_9 = 9;

    public static final int ALARM_CODE_101 = 101;

    public static final int ALARM_CODE_1011 = 1011;

    public static final int ALARM_CODE_1012 = 1012;

    public static final int ALARM_CODE_1013 = 1013;

    public static final int ALARM_CODE_102 = 102;

    public static final int ALARM_CODE_1021 = 1021;

    public static final int ALARM_CODE_150 = 150;

    public static final int ALARM_CODE_111 = 111;

    public static final int ALARM_CODE_112 = 112;

    public static final int ALARM_CODE_133 = 133;

    public static final int ALARM_CODE_151 = 151;

    public static final int ALARM_CODE_152 = 152;

    public static final int ALARM_CODE_153 = 153;

    public static final int ALARM_CODE_16 = 16;

    public static final int ALARM_CODE_17 = 17;

    public static final int ALARM_CODE_18 = 18;

    public static final int ALARM_CODE_19 = 19;

    public static final int ALARM_CODE_22 = 22;

    public static final int ALARM_CODE_23 = 23;

    public static final int ALARM_CODE_24 = 24;

    public static final int ALARM_CODE_25 = 25;

    public static final int ALARM_CODE_26 = 26;

    private static final String decodedLabel;

    private final static int DEFAULT_CODE = 19;

    private int sourceId;

    private int typeCode;

    private int subType;

    private int causeCode;

    private int alarmId;

    private String name;

    private AlarmDetails details = new AlarmDetails();

    private String description;

    private Map<String, String> attributes;

    private Map<String, String> extras;

    private String location;

    private int severity;

    private int state;

    private int priority;

    private int category;

    private int groupId;

    private int sequenceNo;

    private String timestamp;

    private int revision;

    private String source;

    private int flags;

    private List<AlarmItem> items;

    private int level;

    private static final int HASH_MULTIPLIER = 29;

    private String xmlText;



    private Map<String, String> properties;

    private static final String[] strings;

    static {

        decodedLabel = decode("");
        strings = new String[] {
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
    }

    /**
     * Reverses the XOR masking applied to the string constants.
     */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 7;
                    break;
                default:
                    key = 73;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public AlarmRecord() {
        this(-1, -1, -1, -1, -1, strings[0], new AlarmDetails(), strings[4],
                new HashMap(), new HashMap(), strings[1], -1, -1, -1, -1, -1, -1,
                strings[3], -1, strings[2], -1, new ArrayList(), -1);


    }

    /**
     * Constructor with parameters
     *
     *	@param alarmId alarm id
     *  @param sourceId source id
     *  @param typeCode type code
     *  @param subType subtype code
     *  @param causeCode cause code
     *  @param name name of the alarm
     *  @param details alarm details
     *  @param description description of the alarm
     *  @param attributes attributes
     *  @param extras extras
     *  @param location location
     *  @param severity severity
     *  @param state state of the alarm
     *  @param priority priority
     *  @param category category
     *  @param groupId group id
     *  @param sequenceNo sequence number
     *  @param timestamp timestamp
     *  @param revision revision
     *  @param source source name
     *  @param flags flags
     *  @param items list of items
     *  @param level level
     */
    public AlarmRecord(int alarmId,
                      int sourceId,
                      int typeCode,
                      int subType,
                      int causeCode,
                      String name,
                      AlarmDetails details,
                      String description,
                      Map attributes,
                      Map extras,
                      String location,
                      int severity,
                      int state,
                      int priority,
                      int category,
                      int groupId,
                      int sequenceNo,
                      String timestamp,
                      int revision,
                      String source,
                      int flags,
                      List<AlarmItem> items,
                      int level) {
        super();
        this.alarmId = alarmId;
        this.sourceId = sourceId;
        this.typeCode = typeCode;
        this.subType = subType;
        this.causeCode = causeCode;
        this.name = name;
        this.details = details;
        this.description = description;
        this.attributes = attributes;
        this.extras = extras;
        this.location = location;
        this.severity = severity;
        this.state = state;
        this.priority = priority;
        this.category = category;
        this.groupId = groupId;
        this.sequenceNo = sequenceNo;
        this.timestamp = timestamp;
        this.revision = revision;
        this.source = source;
        this.flags = flags;
        this.items = items;
        this.level = level;
        this.properties = new HashMap<String, String>();

    }

    /**
     * Copying constructor for new message.
     */
    public AlarmRecord(AlarmMessage alarm) {


        this(
                alarm.getAlarmId(), // alarmId
                alarm.getSourceId(), // sourceId
                alarm.getTypeCode(), // typeCode
                alarm.getSubType(), // subType
                alarm.getCauseCode(), // causeCode
                alarm.getName(), // name
                alarm.getDetails(), // details
                alarm.getDescription(), // description
                alarm.getAttributes(), // attributes
                alarm.getExtras(), // extras
                alarm.getLocation(), // location
                alarm.getSeverity(), // severity
                alarm.getState(), // state
                alarm.getPriority(), // priority
                alarm.getCategory(), // category
                alarm.getGroupId(), // groupId
                alarm.getSequenceNo(), // sequenceNo
                alarm.getTimestamp(), // timestamp
                alarm.getRevision(), // revision
                alarm.getSource(), // source
                alarm.getFlags(), // flags
                alarm.getItems(), // items
                alarm.getLevel() // level
        );

        this.xmlText = alarm.getXmlText();
        parseProperties(this.xmlText);

    }

    /**
     * Sets sequence number
     *
     * @param sequenceNo sequence number
     */
    public final void setSequenceNo(int sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    /**
     * Sets timestamp
     *
     * @param timestamp timestamp
     */
    public final void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Sets revision
     *
     * @param revision revision
     */
    public final void setRevision(int revision) {
        this.revision = revision;
    }

    /**
     * Sets flags
     *
     * @param flags flags
     */
    public final void setFlags(int flags) {
        this.flags = flags;
    }

    /**
     * Sets source
     *
     * @param source source
     */
    public final void setSource(String source) {
        this.source = source;
    }

    /**
     * Sets items
     *
     * @param items items
     */
    public final void setItems(List<AlarmItem> items) {
        this.items = items;
    }

    /**
     * Sets alarm id
     *
     * @param alarmId alarm id
     */
    public final void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    /**
     * Sets source Id
     *
     * @param sourceId source id
     */
    public final void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Sets type code
     *
     * @param typeCode type code
     */
    public final void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    /**
     * Sets subtype code
     *
     * @param subType subtype code
     */
    public final void setSubType(int subType) {
        this.subType = subType;
    }

    /**
     * Sets cause code
     *
     * @param causeCode cause code
     */
    public final void setCauseCode(int causeCode) {
        this.causeCode = causeCode;
    }

    /**
     * Sets name of the alarm
     *
     * @param name name of the alarm
     */
    public final void setName(String name) {
        this.name = name;
    }

    /**
     * Sets description of the alarm
     *
     * @param description description of the alarm
     */
    public final void setDescription(String description) {
        this.description = description;
    }

    /**
     * Puts attribute to attributes enumeration
     *
     * @param key attibute key
     * @param value attribute value
     */
    public final void putAttribute(String key, String value) {
        this.attributes.put(key, value);
    }

    /**
     * Adds extra to extras enumeration
     *
     * @param key extra key
     * @param value extra value
     */
    public final void putExtra(String key, String value) {
        this.extras.put(key, value);
    }

    /**
     * Sets location
     *
     * @param location location
     */
    public final void setLocation(String location) {
        this.location = location;
    }

    /**
     * Sets severity
     *
     * @param severity severity
     */
    public final void setSeverity(int severity) {
        this.severity = severity;
    }

    /**
     * Sets state
     *
     * @param state state
     */
    public final void setState(int state) {
        this.state = state;
    }

    /**
     * Sets priority
     *
     * @param priority priority
     */
    public final void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Sets level
     *
     * @param level level
     */
    public final void setLevel(int level) {
        this.level = level;
    }

    /**
     * Sets category
     *
     * @param category category
     */
    public final void setCategory(int category) {
        this.category = category;
    }

    /**
     * Sets group id
     *
     * @param groupId group id
     */
    public final void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * Getter for sequence.
     *
     * @return	sequence number
     */
    public final int getSequenceNo() {
        return sequenceNo;
    }

    /**
     * Getter for timestamp.
     *
     * @return	timestamp
     */
    public final String getTimestamp() {
        return timestamp;
    }

    /**
     * Getter for revision.
     *
     * @return	revision
     */
    public final int getRevision() {
        return revision;
    }

    /**
     * Getter for source.
     *
     * @return	source
     */
    public final String getSource() {
        return source;
    }

    /**
     * Getter for flags.
     *
     * @return	flags
     */
    public final int getFlags() {
        return flags;
    }

    /**
     * Getter for items.
     *
     * @return	items
     */
    public final List<AlarmItem> getItems() {
        return items;
    }

    /**
     * Getter for alarm id.
     *
     * @return	alarm id
     */
    public final int getAlarmId() {
        return alarmId;
    }

    /**
     * Getter for source id.
     *
     * @return	source id
     */
    public final int getSourceId() {
        return sourceId;
    }

    /**
     * Getter for type.
     *
     * @return	type
     */
    public final int getTypeCode() {
        return typeCode;
    }

    /**
     * Getter for subtype.
     *
     * @return	sub type
     */
    public final int getSubType() {
        return subType;
    }

    /**
     * Getter for cause code.
     *
     * @return	cause code
     */
    public final int getCauseCode() {
        return causeCode;
    }

    /**
     * Getter for name.
     *
     * @return	name
     */
    public final String getName() {
        return name;
    }

    /**
     * Getter for alarm details.
     *
     * @return	alarm details
     */
    public final AlarmDetails getDetails() {
        return details;
    }

    /**
     * Getter for description.
     *
     * @return	description
     */
    public final String getDescription() {
        return description;
    }

    /**
     * Check if has long description
     *
     * @return        true if has long description
     */
    public boolean isLongDescription() {

        boolean isLong = false;

        if ((this.description != null) && (this.description.length() > DEFAULT_CODE)) {
            isLong = true;
        }

        return isLong;
    }

    /**
     * Getter for attribute.
     *
     * @param key	attribute key
     * @return	attribute 
     */
    public final String getAttribute(String key) {

        return this.attributes.get(key);

    }

    /**
     * getter for extra.
     *
     * @param key	extra key
     * @return	extra 
     */
    public final String getExtra(String key) {

        return this.extras.get(key);

    }

    /**
     * getter for extras.
     *
     * @return	hash map with extras
     */
    public final Map<String, String> getExtras() {

        return this.extras;

    }

    /**
     * getter for location.
     *
     * @return	location 
     */
    public final String getLocation() {
        return location;
    }

    /**
     * getter for severity.
     *
     * @return	severity 
     */
    public final int getSeverity() {
        return severity;
    }

    /**
     * getter for state.
     *
     * @return	state 
     */
    public final int getState() {
        return state;
    }

    /**
     * getter for priority.
     *
     * @return	priority 
     */
    public final int getPriority() {
        return priority;
    }

    /**
     * getter for level.
     *
     * @return	level 
     */
    public final int getLevel() {
        return level;
    }

    /**
     * getter for category.
     *
     * @return	category 
     */
    public final int getCategory() {
        return category;
    }

    /**
     * getter for group id.
     *
     * @return	group id 
     */
    public final int getGroupId() {
        return groupId;
    }

    /**
     * put a new property
     */
    public void putProperty(String key, String value) {
        this.properties.put(key, value);
    }

    /**
     * get a property
     */
    public String getProperty(String key) {
        return this.properties.get(key);
    }

    /**
     * Renders xml content from alarm data.
     *
     * @return        xml document
     */
    public final String toXml() {
        
        Element rootNode = XmlUtils.parseXml(this.xmlText);
        Document doc = rootNode.getOwnerDocument();
        NodeList list = rootNode.getElementsByTagName(strings[5]);
        Node propertiesNode = null;
        if (list == null || list.getLength() == 0) {
            propertiesNode = doc.createElement(strings[6]);
            rootNode.appendChild(propertiesNode);
        } else {
            propertiesNode = list.item(0);
        }

        Iterator i = this.properties.keySet().iterator();
        while (i.hasNext()) {
            String name = (String) i.next();
            String value = this.properties.get(name);
            Node propertyNode;
            NodeList propList = doc.getElementsByTagName(name);
            if (propList.getLength() == 0) {
                propertyNode = doc.createElement(name);
            } else {
                propertyNode = propList.item(0);
            }
            if (propertyNode.hasChildNodes()) {
                propertyNode.removeChild(propertyNode.getFirstChild());
            }
            Node textNode = doc.createTextNode(value);
            propertyNode.appendChild(textNode);
            propertiesNode.appendChild(propertyNode);
        }

        return XmlUtils.toXmlString(rootNode);
    }

    /**
     * Parse xml content from alarm data.
     *
     * @param source xml document
     */
    private void parseProperties(String source) {

        Element rootNode = XmlUtils.parseXml(source);
        NodeList list = rootNode.getElementsByTagName(strings[7]);
        if ((list == null) || (list.getLength() == 0)) {
            return;
        }

        Node propertiesNode = list.item(0);
        list = propertiesNode.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            Node propertyNode = list.item(i);
            this.putProperty(propertyNode.getNodeName(),
                    propertyNode.getFirstChild().getNodeValue().trim());
        }
    }

    /**
     * This method compares two AlarmRecord objects for equality.
     * 
     * @param object to be compared to this object
     * @return true if object is considered to be equivalent to this object,
     * false otherwise
     */
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof AlarmRecord)) {
            return false;
        }

        AlarmRecord alarmRecord = (AlarmRecord)object;

        if (this.typeCode != alarmRecord.typeCode) {
            return false;
        }


        if (this.sequenceNo != alarmRecord.sequenceNo) {
            return false;
        }


        if (this.timestamp != null && !this.timestamp.equals(alarmRecord.timestamp)) {
            return false;
        }


        if (this.revision != alarmRecord.revision) {
            return false;
        }


        if (this.source != null && !this.source.equals(alarmRecord.source)) {
            return false;
        }


        if (this.flags != alarmRecord.flags) {
            return false;
        }


        if (this.sourceId != alarmRecord.sourceId) {
            return false;

        }


        if (this.category != alarmRecord.category) {
            return false;
        }

        if (this.severity != alarmRecord.severity) {
            return false;
        }

        if (this.alarmId != alarmRecord.alarmId) {
            return false;
        }

        if (this.state != alarmRecord.state) {
            return false;
        }


        if (this.priority != alarmRecord.priority) {
            return false;
        }


        if (this.subType != alarmRecord.subType) {
            return false;
        }

        if (this.level != alarmRecord.level) {
            return false;
        }

        if (this.causeCode != alarmRecord.causeCode) {
            return false;
        }

        if (this.name != null && !this.name.equals(alarmRecord.name)) {
            return false;
        }

        if (this.name == null && alarmRecord.name != null) {
            return false;
        }


        if (this.description != null && !this.description.equals(alarmRecord.description)) {
            return false;
        }

        if (this.description == null && alarmRecord.description != null) {
            return false;
        }


        if (this.attributes != null && !this.attributes.equals(alarmRecord.attributes)) {
            return false;
        }

        if (this.attributes == null && alarmRecord.attributes != null) {
            return false;
        }

        if (this.extras != null && !this.extras.equals(alarmRecord.extras)) {
            return false;
        }

        if (this.extras == null && alarmRecord.extras != null) {
            return false;
        }


        if (this.location != null && !this.location.equals(alarmRecord.location)) {
            return false;
        }

        if (this.location == null && alarmRecord.location != null) {
            return false;
        }

        if (this.groupId != alarmRecord.groupId) {
            return false;
        }

        if ((this.items != null && alarmRecord.items != null)) {
            if (this.items.size() != alarmRecord.items.size()) {
                return false;
            } else {
                for (int itemsIndex = 0; itemsIndex < this.items.size(); itemsIndex++) {
                    AlarmItem alarmItem1 = this.items.get(itemsIndex);
                    AlarmItem alarmItem2 = alarmRecord.items.get(itemsIndex);
                    if (alarmItem1 != null && alarmItem2 != null) {
                        if (alarmItem1.getId() != alarmItem2.getId()) {
                            return false;
                        } else if (alarmItem1.getType() != alarmItem2.getType()) {
                            return false;
                        } else if (alarmItem1.getValue() != alarmItem2.getValue()) {
                            return false;
                        }
                    } else if (alarmItem1 == null || alarmItem2 == null) {
                        return false;
                    }
                }
            }
        }

        if ((this.items == null && alarmRecord.items != null)) {
            return false;
        }

        if ((this.items != null && alarmRecord.items == null)) {
            return false;
        }

        if (!this.details.getServiceName().equals(alarmRecord.getDetails().getServiceName())) {
            return false;
        }

        if (!this.details.getModelName().equals(alarmRecord.getDetails().getModelName())) {
            return false;
        }

        if (!this.details.getGroupName().equals(alarmRecord.getDetails().getGroupName())) {
            return false;
        }

        return true;
    }

    // For consistency with overriding equals, its 
    // usage in collection classes like Map also depends on 
    // override of hashCode
    public int hashCode() {

        int hash = this.sourceId;
        hash = HASH_MULTIPLIER * hash + this.typeCode;
        hash = HASH_MULTIPLIER * hash + this.subType;
        hash = HASH_MULTIPLIER * hash + this.causeCode;
        hash = HASH_MULTIPLIER * hash + this.alarmId;
        hash = HASH_MULTIPLIER * hash + this.groupId;
        hash = HASH_MULTIPLIER * hash + this.sequenceNo;

        hash = HASH_MULTIPLIER * hash + this.revision;
        hash = HASH_MULTIPLIER * hash + this.flags;

        if (this.timestamp != null) {
            hash = HASH_MULTIPLIER * hash + this.timestamp.hashCode();
        } else {
            hash = HASH_MULTIPLIER * hash;
        }

        if (this.source != null) {
            hash = HASH_MULTIPLIER * hash + this.source.hashCode();
        } else {
            hash = HASH_MULTIPLIER * hash;
        }

        if (this.name != null) {
            hash = HASH_MULTIPLIER * hash + this.name.hashCode();
        } else {
            hash = HASH_MULTIPLIER * hash;
        }


        if (this.description != null) {
            hash = HASH_MULTIPLIER * hash + this.description.hashCode();
        } else {
            hash = HASH_MULTIPLIER * hash;
        }


        if (this.attributes != null) {
            hash = HASH_MULTIPLIER * hash + this.attributes.hashCode();
        } else {
            hash = HASH_MULTIPLIER * hash;
        }


        if (this.extras != null) {
            hash = HASH_MULTIPLIER * hash + this.extras.hashCode();
        } else {
            hash = HASH_MULTIPLIER * hash;
        }

        if (this.location != null) {
             hash = HASH_MULTIPLIER * hash + this.location.hashCode();
        }

        if (this.items != null) {
             hash = HASH_MULTIPLIER * hash + this.items.hashCode();
        } else {
            hash = HASH_MULTIPLIER * hash;
        }



        hash = HASH_MULTIPLIER * hash + this.severity;
        hash = HASH_MULTIPLIER * hash + this.state;

        hash = HASH_MULTIPLIER * hash + this.priority;
        hash = HASH_MULTIPLIER * hash + this.category;
        hash = HASH_MULTIPLIER * hash + this.level;
        hash = HASH_MULTIPLIER * hash + this.details.getServiceName().hashCode();
        hash = HASH_MULTIPLIER * hash + this.details.getModelName().hashCode();
        hash = HASH_MULTIPLIER * hash + this.details.getGroupName().hashCode();
        return hash;
    }

}
