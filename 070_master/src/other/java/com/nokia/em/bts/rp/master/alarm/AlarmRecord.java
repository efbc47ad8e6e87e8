/*
 * Represents one alarm as a mutable record built from an AlarmMessage, and rewrites that message's
 * XML with locally edited values. The message constructor copies every field through the full
 * constructor and keeps the raw XML. It then calls loadFromXml, which reads the children of the
 * first matching element into the xmlValues name-to-text map. putXmlValue and getXmlValue edit
 * that map. toXml reparses the raw XML, writes every map entry back as an element inside a
 * container element, and serializes the result. equals and hashCode cover the same field set,
 * including three AlarmDetails strings.
 */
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
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.XmlUtils;

public class AlarmRecord {

    public static final int STATUS_NEW        = 1;
    public static final int STATUS_UPDATED    = 2;
    public static final int STATUS_CLEARED    = 3;

    /**
     * For config get and set, the reply codes append one digit to the request code: 101 becomes
     * 1011, 1012 and 1013, and 102 becomes 1021.
     */
    public static final int MSG_SYNC_REQUEST  =    7;
    public static final int MSG_ALARM_REPORT  =  135;
    public static final int MSG_ALARM_CLEAR_REPORT = 134;
    public static final int MSG_ALARM_ACK     =  136;
    public static final int MSG_HEARTBEAT     =    8;
    public static final int MSG_STATUS        =    9;
    public static final int MSG_CONFIG_GET    =  101;
    public static final int MSG_CONFIG_GET_ACK = 1011;
    public static final int MSG_CONFIG_GET_ERROR = 1012;
    public static final int MSG_CONFIG_GET_TIMEOUT = 1013;
    public static final int MSG_CONFIG_SET    =  102;
    public static final int MSG_CONFIG_SET_ACK = 1021;
    public static final int MSG_RESET         =  111;
    public static final int MSG_RESET_ACK     =  112;
    public static final int MSG_SYNC_ACK      =  133;

    /**
     * Priority codes run consecutively from 16 to 19 and level codes from 22 to 26, so the two
     * sets never share a value.
     */
    public static final int PRIORITY_LOW      =   16;
    public static final int PRIORITY_MEDIUM   =   17;
    public static final int PRIORITY_HIGH     =   18;
    public static final int PRIORITY_CRITICAL =   19;

    public static final int LEVEL_WARNING     =   22;
    public static final int LEVEL_MINOR       =   23;
    public static final int LEVEL_MAJOR       =   24;
    public static final int LEVEL_CRITICAL    =   25;
    public static final int LEVEL_UNKNOWN     =   26;

    private int unitId;
    private int alarmType;
    private int alarmSubType;
    private int severity;
    private int sourceId;
    private String description;
    private AlarmDetails details;
    private String timestamp;
    /**
     * putAttribute, getAttribute, putExtension and getExtension call straight into these maps, so
     * they must be non-null before those methods are used.
     */
    private Map<String, String> attributes;
    private Map<String, String> extensions;
    private String location;
    private int priority;
    private int state;
    private int category;
    private int counter;
    private int flags;
    private int ackCode;
    private String ackText;
    private int ackTime;
    private String ackNote;
    private int ackStatus;
    private List<AlarmItem> items;
    private int version;

    /**
     * Set only by the AlarmMessage constructor; toXml parses it, so toXml depends on a record that
     * came from a message.
     */
    private String rawXml;
    /**
     * Maps element name to trimmed text. loadFromXml and putXmlValue fill it and toXml writes it
     * out; putting an existing name replaces the earlier value.
     */
    private Map<String, String> xmlValues;
    public static boolean dirtyFlag;
    private static final String[] XML_KEYS;

    /**
     * Sets every int field to -1 and fills the string fields from XML_KEYS slots 3 to 7. It also
     * creates fresh empty maps and an empty list, so the put methods work straight away.
     */
    public AlarmRecord() {
        this(
            /* sourceId    */ -1,
            /* unitId      */ -1,
            /* alarmType   */ -1,
            /* alarmSubType*/ -1,
            /* severity    */ -1,
            /* description */ XML_KEYS[4],
            /* details     */ new AlarmDetails(),
            /* timestamp   */ XML_KEYS[3],
            /* attributes  */ new HashMap(),
            /* extensions  */ new HashMap(),
            /* location    */ XML_KEYS[5],
            /* priority    */ -1,
            /* state       */ -1,
            /* category    */ -1,
            /* counter     */ -1,
            /* flags       */ -1,
            /* ackCode     */ -1,
            /* ackText     */ XML_KEYS[6],
            /* ackTime     */ -1,
            /* ackNote     */ XML_KEYS[7],
            /* ackStatus   */ -1,
            /* items       */ new ArrayList(),
            /* version     */ -1);
    }

    /**
     * The first two parameters are sourceId then unitId, the reverse of the field order. The maps,
     * list and details are stored by reference, so changes made through the caller's references
     * show in this record and the reverse. xmlValues is the only object created here, so every
     * other constructor must run through this one before putXmlValue can be used.
     */
    public AlarmRecord(int sourceId, int unitId, int alarmType, int alarmSubType, int severity, String description, AlarmDetails details, String timestamp, Map attributes, Map extensions, String location, int priority, int state, int category, int counter, int flags, int ackCode, String ackText, int ackTime, String ackNote, int ackStatus, List<AlarmItem> items, int version) {
        super();
        boolean dirty = dirtyFlag;
        this.details = new AlarmDetails();
        this.sourceId = sourceId;
        this.unitId = unitId;
        this.alarmType = alarmType;
        this.alarmSubType = alarmSubType;
        this.severity = severity;
        this.description = description;
        this.details = details;
        this.timestamp = timestamp;
        this.attributes = attributes;
        this.extensions = extensions;
        this.location = location;
        this.priority = priority;
        this.state = state;
        this.category = category;
        this.counter = counter;
        this.flags = flags;
        this.ackCode = ackCode;
        this.ackText = ackText; 
        this.ackTime = ackTime; 
        this.ackNote = ackNote; 
        this.ackStatus = ackStatus; 
        this.items = items;
        this.version = version;
        this.xmlValues = new HashMap<String, String>();
        if (BaseMessage.flagState) {
            dirtyFlag = !dirty;
        }
    }

    /**
     * Passes each message getter to the matching parameter, then keeps the raw XML. loadFromXml
     * must come after this(...) because it writes into the xmlValues map that constructor creates.
     */
    public AlarmRecord(AlarmMessage p) {
        this(p.getSourceId(), p.getUnitId(), p.getAlarmType(), p.getAlarmSubType(), p.getSeverity(), p.getDescription(), p.getDetails(), p.getTimestamp(), p.getAttributes(), p.getExtensions(), p.getLocation(), p.getPriority(), p.getState(), p.getCategory(), p.getCounter(), p.getFlags(), p.getAckCode(), p.getAckText(), p.getAckTime(), p.getAckNote(), p.getAckStatus(), p.getItems(), p.getVersion());
        this.rawXml = p.getRawXml();
        this.loadFromXml(this.rawXml);
    }

    public final void setAckCode(int ackCode) {
        this.ackCode = ackCode;
    }
    
    public final void setAckText(String ackText) {
        this.ackText = ackText;
    }
    
    public final void setAckTime(int ackTime) {
        this.ackTime = ackTime;
    }
    
    public final void setAckStatus(int ackStatus) {
        this.ackStatus = ackStatus;
    }
    
    public final void setAckNote(String ackNote) {
        this.ackNote = ackNote;
    }
    
    public final void setItems(List<AlarmItem> items) {
        this.items = items;
    }
    
    public final void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }
    
    public final void setUnitId(int unitId) {
        this.unitId = unitId;
    }
    
    public final void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }
    
    public final void setAlarmSubType(int alarmSubType) {
        this.alarmSubType = alarmSubType;
    }
    
    public final void setSeverity(int severity) {
        this.severity = severity;
    }
    
    public final void setDescription(String description) {
        this.description = description;
    }
    
    public final void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
    
    /**
     * Putting an existing key replaces its value, as Map.put does.
     */
    public final void putAttribute(String key, String value) {
        this.attributes.put(key, value);
    }
    
    public final void putExtension(String key, String value) {
        this.extensions.put(key, value);
    }
    
    public final void setLocation(String location) {
        this.location = location;
    }
    
    public final void setPriority(int priority) {
        this.priority = priority;
    }
    
    public final void setState(int state) {
        this.state = state;
    }
    
    public final void setCategory(int category) {
        this.category = category;
    }
    
    public final void setVersion(int version) {
        this.version = version;
    }
    
    public final void setCounter(int counter) {
        this.counter = counter;
    }
    
    public final void setFlags(int flags) {
        this.flags = flags;
    }
    
    public final int getAckCode() {
        return this.ackCode;
    }

    public final String getAckText() {
        return this.ackText;
    }

    public final int getAckTime() {
        return this.ackTime;
    }

    public final String getAckNote() {
        return this.ackNote;
    }

    public final int getAckStatus() {
        return this.ackStatus;
    }

    public final List<AlarmItem> getItems() {
        return this.items;
    }

    public final int getSourceId() {
        return this.sourceId;
    }

    public final int getUnitId() {
        return this.unitId;
    }

    public final int getAlarmType() {
        return this.alarmType;
    }

    public final int getAlarmSubType() {
        return this.alarmSubType;
    }

    public final int getSeverity() {
        return this.severity;
    }

    public final String getDescription() {
        return this.description;
    }
    
    public final AlarmDetails getDetails() {
        return this.details;
    }
    
    public final String getTimestamp() {
        return this.timestamp;
    }

    /**
     * True only for a non-null timestamp longer than 19 characters. A 20-character value gives
     * true; a 19-character value or null gives false.
     */
    public boolean hasLongTimestamp() {
        if (this.timestamp != null) {
            if (this.timestamp.length() > 19) {
                return true;
            }
        }
        return false;
    }

    public final String getAttribute(String key) {
        return this.attributes.get(key);
    }
    
    public final String getExtension(String key) {
        return this.extensions.get(key);
    }
    
    public final Map<String, String> getExtensions() {
        return this.extensions;
    }
    
    public final String getLocation() {
        return this.location;
    }
    
    public final int getPriority() {
        return this.priority;
    }
    
    public final int getState() {
        return this.state;
    }
    
    public final int getCategory() {
        return this.category;
    }
    
    public final int getVersion() {
        return this.version;
    }

    public final int getCounter() {
        return this.counter;
    }

    public final int getFlags() {
        return this.flags;
    }

    public void putXmlValue(String key, String value) {
        this.xmlValues.put(key, value);
    }

    public String getXmlValue(String key) {
        return this.xmlValues.get(key);
    }

    public final String toXml() {
        boolean dirty = dirtyFlag;
        // Parses rawXml afresh on each call, so earlier toXml calls leave no trace; only xmlValues
        // carries edits from one call to the next.
        Element root = XmlUtils.parseElement(this.rawXml);
        Document document = root.getOwnerDocument();

        // Looks for the container by XML_KEYS[2] but creates a missing one under XML_KEYS[1]. When
        // several elements match, only the first is used.
        NodeList nodeList = root.getElementsByTagName(XML_KEYS[2]);
        Node altinity = null;
        if ((nodeList == null) || (nodeList.getLength() == 0)) {
            altinity = document.createElement(XML_KEYS[1]);
            root.appendChild(altinity);
        } else {
            altinity = nodeList.item(0);
        }

        // HashMap key order is unspecified, so the order in which elements are written can differ
        // between runs.
        Iterator iterator = this.xmlValues.keySet().iterator();

        // while the flag is set, the first entry is read before hasNext() is checked
        while (dirty || iterator.hasNext()) {
            dirty = false;
            String key = (String)iterator.next();
            String value = this.xmlValues.get(key);
            // Searches the whole document, not just the container, and takes the first element
            // with this name. A new element is created only when none exists.
            nodeList = document.getElementsByTagName(key);
            Node node = null;
            if (nodeList.getLength() == 0) {
                node = document.createElement(key);
            } else {
                node = nodeList.item(0);
            }
            // Removes only the first child before adding the new text, so an element with several
            // children keeps the others.
            if (node.hasChildNodes()) {
                node.removeChild(node.getFirstChild());
            }
            node.appendChild(document.createTextNode(value));
            // appendChild moves an existing element out of its old parent, so every written key
            // ends up under the container.
            altinity.appendChild(node);
        }
        // Serializes from root, so the output includes the container and every element moved into
        // it.
        return XmlUtils.serialize(root);
    }

    private void loadFromXml(String xmlString) {
        boolean dirty = dirtyFlag;
        Element root = XmlUtils.parseElement(xmlString);
        // When no element is named XML_KEYS[0], xmlValues is left unchanged.
        NodeList nodeList = root.getElementsByTagName(XML_KEYS[0]);

        if ((nodeList == null) || (nodeList.getLength() == 0)) {
            return;
        }

        // Reads only the direct children of the first match; elements nested below them are not
        // visited.
        nodeList = nodeList.item(0).getChildNodes();

        for (int i = 0; dirty || i < nodeList.getLength(); i++) {
            dirty = false;
            Node node = nodeList.item(i);
            // Stores each child's name with its first child's value, trimmed of surrounding
            // whitespace. A name that repeats keeps the value of its last occurrence.
            this.putXmlValue(node.getNodeName(), node.getFirstChild().getNodeValue().trim());
        }
    }

    @Override
    public boolean equals(Object obj) {
        boolean dirty = dirtyFlag;
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof AlarmRecord)) {
            return false;
        }

        AlarmRecord other = (AlarmRecord)obj;

        if (this.alarmType != other.alarmType) {
            return false;
        }

        if(this.ackCode != other.ackCode) {
            return false;
        }
        
        if((this.ackText != null) && (!this.ackText.equals(other.ackText))) {
            return false;
        }
        
        if(this.ackTime != other.ackTime) {
            return false;
        }
        
        if((this.ackNote != null) && (!this.ackNote.equals(other.ackNote))) {
            return false;
        }
        
        if(this.ackStatus != other.ackStatus) {
            return false;
        }

        if(this.unitId != other.unitId) {
            return false;
        }
        if(this.counter != other.counter) {
            return false;
        }
        if(this.priority != other.priority) {
            return false;
        }
        if(this.sourceId != other.sourceId) {
            return false;
        }
        if(this.state != other.state) {
            return false;
        }
        if(this.category != other.category) {
            return false;
        }
        if(this.alarmSubType != other.alarmSubType) {
            return false;
        }
        if(this.version != other.version) {
            return false;
        }

        if(this.severity != other.severity) {
            return false;
        }
        // Together with the following check, a null description matches only a null description;
        // timestamp, attributes, extensions and location use the same pair of checks.
        if((this.description != null) && (!this.description.equals(other.description))) {
            return false;
        }

        if((this.description == null) && (other.description != null)) {
            return false;
        }

        if((this.timestamp != null) && (!this.timestamp.equals(other.timestamp))) {
            return false;
        }
        if((this.timestamp == null) && (other.timestamp != null)) {
            return false;
        }

        if((this.attributes != null) && (!this.attributes.equals(other.attributes))) {
           return false;
        }
        if((this.attributes == null) && (other.attributes != null)) {
                return false;
            }

        if((this.extensions != null) && (!this.extensions.equals(other.extensions))) {
           return false;
        }
        if((this.extensions == null) && (other.extensions != null)) {
            return false;
        }

        if((this.location != null) && (!this.location.equals(other.location))) {
            return false;
        }
        if((this.location == null) && (other.location != null)) {
            return false;
        }

        if(this.flags != other.flags) {
            return false;
        }
        
        // Lists match only when both are null, or both are non-null with the same size. In the
        // second case, each pair at the same index must be non-null on both sides and pass the !=
        // checks on name, index and count.
        if((this.items !=null) && (other.items!= null)) {
            if(this.items.size() != other.items.size()) {
                return false;
            }
            // while the flag is set, the first item is compared before the size is checked
            for (int i = 0; dirty || i < this.items.size(); i++) {
                dirty = false;
                AlarmItem item = this.items.get(i);
                AlarmItem otherItem = other.items.get(i);
                if((item != null) && (otherItem != null)) {
                    if (item.getName() != otherItem.getName()) {
                        return false;
                    }
                    if (item.getIndex() != otherItem.getIndex()) {
                        return false;
                    }
                    if (item.getCount() != otherItem.getCount()) {
                        return false;
                    }
                } else {
                    if((item == null) || (otherItem == null)) {
                        return false;
                    }
                }
            }
        }
        
        if((this.items == null) && (other.items != null)) {
            return false;
        }
        
        if((this.items != null) && (other.items == null)) {
            return false;
        }
        
        // This record's details and its cause, location and info must be non-null, or a
        // NullPointerException is thrown. The other record's details must also be non-null; a null
        // string on that side just makes the result false.
        if(!this.details.getAlarmCause().equals(other.getDetails().getAlarmCause())) {
            return false;
        }
        
        if(!this.details.getAlarmLocation().equals(other.getDetails().getAlarmLocation())) {
            return false;
        }
        
        if(!this.details.getAlarmInfo().equals(other.getDetails().getAlarmInfo())) {
            return false;
        }
        

        return true;
    }

    @Override
    public int hashCode() {
        boolean dirty = dirtyFlag;
        int hash = 0;
        hash = hash * 29 + this.unitId;
        hash = hash * 29 + this.alarmType;
        hash = hash * 29 + this.alarmSubType;
        hash = hash * 29 + this.severity;
        hash = hash * 29 + this.sourceId;
        hash = hash * 29 + this.flags;
        hash = hash * 29 + this.ackCode;
        hash = hash * 29 + this.ackTime;
        hash = hash * 29 + this.ackStatus;
        if(ackText != null) {
            hash = hash * 29 + this.ackText.hashCode();
            if(dirty) {
                BaseMessage.flagState = !BaseMessage.flagState;
                hash = hash * 29 + 0;
            }
        } else {
            // A null field still multiplies by 29, so later fields keep the same weight whether or
            // not this one is set.
            hash = hash * 29 + 0;
        }
        if(ackNote != null) {
            hash = hash * 29 + this.ackNote.hashCode();
            if(dirty) hash = hash * 29 + 0;
        } else {
            hash = hash * 29 + 0;
        }
        if (this.description != null) {
            hash = hash * 29 + this.description.hashCode();
            if(dirty) hash = hash * 29 + 0;
        } else {
            hash = hash * 29 + 0;
        }
        if (this.timestamp != null) {
            hash = hash * 29 + this.timestamp.hashCode();
            if(dirty) hash = hash * 29 + 0;
        } else {
            hash = hash * 29 + 0;
        }
        if (this.attributes != null) {
            hash = hash * 29 + this.attributes.hashCode();
            if(dirty) hash = hash * 29 + 0;
        } else {
            hash = hash * 29 + 0;
        }
        if (this.extensions != null) {
            hash = hash * 29 + this.extensions.hashCode();
            if(dirty) hash = hash * 29 + 0;
        } else {
            hash = hash * 29 + 0;
        }
        // Unlike the other reference fields, a null location adds no step at all.
        if (this.location != null) {
            hash = hash * 29 + this.location.hashCode();
        }
        if (this.items != null) {
            // List.hashCode combines the elements' own hash codes in list order.
            hash = hash * 29 + this.items.hashCode();
            if(dirty) hash = hash * 29 + 0;
        } else {
            hash = hash * 29 + 0;
        }
        hash = hash * 29 + this.priority;
        hash = hash * 29 + this.state;
        hash = hash * 29 + this.category;
        hash = hash * 29 + this.counter;
        hash = hash * 29 + this.version;
        // Requires details and its cause, location and info to be non-null, as equals does.
        hash = hash * 29 + details.getAlarmCause().hashCode();
        hash = hash * 29 + details.getAlarmLocation().hashCode();
        hash = hash * 29 + details.getAlarmInfo().hashCode();
        return hash;
    }

    // Decodes the string table with a rolling five-value XOR key.
    static {
        String[] encoded = { "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        // Each slot restarts the key sequence at position 0, as in AlarmDetails, but with its own
        // five keys.
        for (int slot = 0; slot < encoded.length; slot++) {
            char[] chars = encoded[slot].toCharArray();
            int index = 0;
            // the first character is decoded before the length is checked
            do {
                int key;
                // Position 6 uses 6 % 5 = 1 and key 112; positions 0, 5 and 10 use 52.
                switch (index % 5) {
                    case 0:
                        key = 52;
                        break;
                    case 1:
                        key = 112;
                        break;
                    case 2:
                        key = 58;
                        break;
                    case 3:
                        key = 4;
                        break;
                    default:
                        key = 8;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);
            decoded[slot] = new String(chars).intern();
        }
        // The constructors, toXml and loadFromXml all read this table, and they run only after
        // class initialization has finished.
        XML_KEYS = decoded;
    }
}
