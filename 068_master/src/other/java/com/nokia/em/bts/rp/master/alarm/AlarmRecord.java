/*
 * Represents one alarm as a mutable record: numeric identifiers and state, texts, two attribute
 * maps, a list of AlarmItem entries, an AlarmInfo, and an optional XML form. Building it from an
 * AlarmMessage copies the message fields, keeps the message XML, and reads the children of one
 * element of that XML into the extras map; toXml later writes extras back as child elements and
 * serializes the result. equals and hashCode cover most fields plus three AlarmInfo texts. The
 * public static flag is read at the start of the constructor, toXml, loadExtras, equals and
 * hashCode. It changes how their loops begin and how hashes are mixed, and it is linked both ways
 * to BaseMessage.flagCounter.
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

/**
 * An alarm record
 */
public class AlarmRecord {

    public static final int TYPE_SET = 1;
    public static final int TYPE_CLEAR = 2;
    public static final int TYPE_QUERY = 3;

    public static final int CMD_ACTIVATE = 7;
    public static final int CMD_DEACTIVATE = 8;
    public static final int CMD_RESET = 9;
    public static final int CMD_REPORT = 135;
    public static final int CMD_QUERY_REPLY = 134;
    public static final int CMD_REPORT_REPLY = 136;
    public static final int CMD_SYNC = 150;
    public static final int CMD_SYNC_ACK = 151;
    public static final int CMD_SYNC_NACK = 152;
    public static final int CMD_SYNC_END = 153;
    public static final int CMD_ACK = 154;
    public static final int CMD_NACK = 155;
    public static final int CMD_PING = 133;
    public static final int CMD_SYNC_ABORT = 156;
    public static final int NONE = -2;

    public static final int STATE_IDLE = 111;
    public static final int STATE_ACTIVE = 112;

    public static final int RESULT_OK = 101;
    public static final int ERROR_TIMEOUT = 1011;
    public static final int ERROR_BUSY = 1012;
    public static final int ERROR_DENIED = 1013;
    public static final int RESULT_PARTIAL = 102;
    public static final int ERROR_RETRY = 1021;

    public static final int LEVEL_MINOR = 16; // 0x10
    public static final int LEVEL_MAJOR = 17; // 0x11
    public static final int LEVEL_CRITICAL = 18; // 0x12
    public static final int LEVEL_WARNING = 19; // 0x13
    public static final int LEVEL_INFO = 22; // 0x16
    public static final int LEVEL_DEBUG = 23; // 0x17
    public static final int LEVEL_TRACE = 24; // 0x18
    public static final int LEVEL_NOTICE = 25; // 0x19
    public static final int LEVEL_EMERGENCY = 26; // 0x1a
    /** alarm type */
    private int alarmType;

    /** alarm entry */
    private int sourceId;
    private int unitId;
    private int faultId;
    private int causeId;
    private int sequence;

    /** alarm attributes */
    private int state;
    private int priority;
    private int level;
    private int count;

    private String alarmName;
    private String description;
    private String remark;
    private int timeout;
    private List<AlarmItem> items;

    private int severity;
    private String timestamp;
    private int category;
    private String location;
    private int ackState;

    /**
     * Always replaced by the constructor's info argument; equals and hashCode call its summary,
     * detail and category without checks, so the info and those three texts must be non-null by
     * then.
     */
    private AlarmInfo info = new AlarmInfo();
    /**
     * Both attribute maps are the objects the caller passed in, so putAttribute and
     * putExtraAttribute write into the caller's maps.
     */
    private Map<String, String> attributes;
    /**
     * A fresh HashMap from the constructor that no argument can supply; loadExtras and putExtra
     * fill it, and toXml reads it.
     */
    private Map<String, String> extras;
    private Map<String, String> extraAttributes;
    /**
     * Only the AlarmMessage constructor sets this; toXml parses it again on every call and never
     * writes the edited text back.
     */
    private String xml;

    /** description length above which the description counts as long */
    private static final int descriptionLimit = 19;

    /** the prime factor used in hashCode */
    private static final int HASH_PRIME = 29;

    public AlarmRecord(int alarmType, int sourceId, int unitId, int faultId, int causeId, String alarmName,
            AlarmInfo info, String description, Map attributes, Map extraAttributes, String remark, int level,
            int state, int priority, int count, int timeout, int severity, String timestamp, int category,
            String location, int ackState, List<AlarmItem> items, int sequence) {
        // flag is captured before anything else runs; at the end, if BaseMessage.flagCounter is
        // non-zero, flag becomes the opposite of this captured value, so every construction made
        // while the counter is non-zero toggles the one static flag that all instances read.
        boolean flagState = flag;
        // Every argument is stored as given, including the caller's maps and item list, with no
        // copying and no validation.
        this.alarmType = alarmType;
        this.sourceId = sourceId;
        this.unitId = unitId;
        this.faultId = faultId;
        this.causeId = causeId;

        this.alarmName = alarmName;
        this.info = info;
        this.description = description;
        this.attributes = attributes;
        this.extraAttributes = extraAttributes;
        this.remark = remark;

        this.level = level;
        this.state = state;
        this.priority = priority;
        this.count = count;
        this.timeout = timeout;

        this.severity = severity;
        this.timestamp = timestamp;
        this.category = category;
        this.location = location;
        this.ackState = ackState;

        this.items = items;
        this.sequence = sequence;

        extras = new HashMap();
        if (BaseMessage.flagCounter != 0) {
            flag = !flagState;
        }
    }

    public AlarmRecord() {
        // Uses -1 for every numeric field, new empty maps and list, and a new default AlarmInfo,
        // with table entries 5, 6, 2, 3 and 4 as name, description, remark, timestamp and
        // location; xml stays unset.
        this(-1, -1, -1, -1, -1, lookupTable[5], new AlarmInfo(), lookupTable[6], new HashMap(), new HashMap(),
                lookupTable[2], -1, -1, -1, -1, -1, -1, lookupTable[3], -1, lookupTable[4], -1, new ArrayList(), -1);
    }

    public AlarmRecord(AlarmMessage alarmMessage) {
        this(alarmMessage.getAlarmType(), alarmMessage.getSourceId(), alarmMessage.getUnitId(), alarmMessage
                .getFaultId(), alarmMessage.getCauseId(), alarmMessage.getAlarmName(), alarmMessage.getAlarmInfo(),
                alarmMessage.getDescription(), alarmMessage.getAttributes(), alarmMessage.getExtraAttributes(),
                alarmMessage.getRemark(), alarmMessage.getLevel(), alarmMessage.getState(), alarmMessage
                        .getPriority(), alarmMessage.getCount(), alarmMessage.getTimeout(), alarmMessage
                        .getSeverity(), alarmMessage.getTimestamp(), alarmMessage.getCategory(), alarmMessage
                        .getLocation(), alarmMessage.getAckState(), alarmMessage.getItems(), alarmMessage
                        .getSequence());
        // This runs after this(...) has returned, so the extras map already exists when loadExtras
        // fills it.
        this.xml = alarmMessage.getXml();
        loadExtras(xml);
    }

    public final void setSeverity(int severity) {
        this.severity = severity;
    }

    public final void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public final void setCategory(int category) {
        this.category = category;
    }

    public final void setAckState(int ackState) {
        this.ackState = ackState;
    }

    public final void setLocation(String location) {
        this.location = location;
    }

    public final void setItems(List<AlarmItem> items) {
        this.items = items;
    }

    public final void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public final void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public final void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public final void setFaultId(int faultId) {
        this.faultId = faultId;
    }

    public final void setCauseId(int causeId) {
        this.causeId = causeId;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public final void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public final void setDescription(String desc) {
        this.description = desc;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Writes into the same map the constructor received; a null map there makes this call throw
     * NullPointerException.
     */
    public final void putAttribute(String id, String value) {
        this.attributes.put(id, value);
    }

    public final void putExtraAttribute(String id, String value) {
        this.extraAttributes.put(id, value);
    }

    public final int getSeverity() {
        return severity;
    }

    public final String getTimestamp() {
        return timestamp;
    }

    public final int getCategory() {
        return category;
    }

    public final String getLocation() {
        return location;
    }

    public final int getAckState() {
        return ackState;
    }

    public final List<AlarmItem> getItems() {
        return items;
    }

    public final int getAlarmType() {
        return alarmType;
    }

    public final int getSourceId() {
        return sourceId;
    }

    public final int getUnitId() {
        return unitId;
    }

    public final int getFaultId() {
        return faultId;
    }

    public final int getCauseId() {
        return causeId;
    }

    public final String getAlarmName() {
        return alarmName;
    }

    public final AlarmInfo getAlarmDetail() {
        return info;
    }

    public final String getDescription() {
        return description;
    }

    /**
     * True only when description is non-null and longer than descriptionLimit: a text of 20 chars
     * gives true, while a text of 19 chars or a null gives false.
     */
    public boolean isDescriptionLong() {
        if (description != null && description.length() > descriptionLimit) {
            return true;
        } else {
            return false;
        }

    }

    public final String getAttribute(String id) {
        return attributes.get(id);
    }

    public final String getExtraAttribute(String id) {
        return extraAttributes.get(id);
    }

    public final Map<String, String> getExtraAttributes() {
        return extraAttributes;
    }

    public final String getRemark() {
        return remark;
    }

    public final int getLevel() {
        return level;
    }

    public final int getState() {
        return state;
    }

    public final int getPriority() {
        return priority;
    }

    public final int getSequence() {
        return sequence;
    }

    public final int getCount() {
        return count;
    }

    public final int getTimeout() {
        return timeout;
    }

    /**
     * A repeated key replaces the earlier value, so only the last value for each name reaches
     * toXml.
     */
    public void putExtra(String key, String value) {
        extras.put(key, value);
    }

    public String getExtra(String key) {
        return extras.get(key);
    }

    /**
     * Writes the extra key/value pairs into the stored xml and returns it as a string.
     */
    public final String toXml() {
        boolean flagState = flag;
        Element docEle = XmlUtils.parseXmlString(xml);
        Document doc = docEle.getOwnerDocument();
        // Only the first element with tag entry 0 counts; if there is none, a new element with tag
        // entry 1 is created and appended to the root, and it receives the extras.
        NodeList nodeList = docEle.getElementsByTagName(lookupTable[0]);
        Node parentNode = null;
        if (nodeList == null || nodeList.getLength() == 0) {
            parentNode = doc.createElement(lookupTable[1]);
            docEle.appendChild(parentNode);
        } else {
            parentNode = nodeList.item(0);
        }
        // HashMap iteration order is unspecified, so the order in which extra elements are
        // appended may vary between runs.
        Iterator keys = extras.keySet().iterator();
        // when the flag is set, the first pass skips the hasNext check
        boolean skipCheck = flagState;
        // Each pass takes key from next(); the update clause only clears skipCheck, so after the
        // first pass the loop ends on hasNext alone.
        for (String key = null; skipCheck || keys.hasNext(); skipCheck = false) {
            key = (String) keys.next();
            String value = (String) extras.get(key);
            Node attribute = null;
            // The search covers the whole document, not only parentNode, and reuses the first
            // element whose tag equals the key; for example, with extras {a=1} and an existing
            // <a>old</a> anywhere in the document, that element is reused instead of a second one
            // being created.
            NodeList list = doc.getElementsByTagName(key);
            if (list.getLength() == 0) {
                attribute = doc.createElement(key);
            } else {
                attribute = list.item(0);
            }
            // Only the first child is removed, so an element with several children keeps the
            // others, and the new text is added after them.
            if (attribute.hasChildNodes()) {
                attribute.removeChild(attribute.getFirstChild());
            }
            attribute.appendChild(doc.createTextNode(value));
            // appendChild moves a node that is already in the tree, so a reused element ends up as
            // the last child of parentNode.
            parentNode.appendChild(attribute);
        }
        // The root element is serialized, so every change made above appears in the returned
        // string.
        return XmlUtils.nodeToString(docEle);
    }

    private void loadExtras(String xml) {
        boolean flagState = flag;
        // The given XML is parsed again here, and only the first element with tag entry 7 is read.
        NodeList nodeList = XmlUtils.parseXmlString(xml).getElementsByTagName(lookupTable[7]);
        Node node = null;
        if (nodeList != null && nodeList.getLength() != 0) {
            node = nodeList.item(0);
            NodeList extraNodeList = node.getChildNodes();
            // when the flag is set, the first pass skips the bounds check
            boolean skipCheck = flagState;
            for (int i = 0; skipCheck || i < extraNodeList.getLength(); i++, skipCheck = false) {
                Node attribute = extraNodeList.item(i);
                // Each child adds its node name as the key and its first child's value, trimmed,
                // as the value; for example, a child <x> 5 </x> becomes the entry x=5, and a later
                // child with the same name overwrites it.
                putExtra(attribute.getNodeName(), attribute.getFirstChild().getNodeValue().trim());
            }
        }
        return;
    }

    public boolean equals(Object o) {
        boolean flagState = flag;
        // After the identity shortcut, any object that is not an AlarmRecord, null included, is
        // unequal.
        if (this == o)
            return true;
        if (!(o instanceof AlarmRecord))
            return false;
        AlarmRecord alarm = (AlarmRecord) o;
        if (unitId != alarm.unitId)
            return false;
        if (severity != alarm.severity)
            return false;
        // timestamp and location are compared only when this record's value is non-null; name,
        // description, both attribute maps and remark below are checked in both directions.
        if (timestamp != null && !timestamp.equals(alarm.timestamp))
            return false;
        if (category != alarm.category)
            return false;
        if (location != null && !location.equals(alarm.location))
            return false;
        if (ackState != alarm.ackState)
            return false;
        if (sourceId != alarm.sourceId)
            return false;
        if (count != alarm.count)
            return false;
        if (level != alarm.level)
            return false;
        if (alarmType != alarm.alarmType)
            return false;
        if (state != alarm.state)
            return false;
        if (priority != alarm.priority)
            return false;
        if (faultId != alarm.faultId)
            return false;
        if (sequence != alarm.sequence)
            return false;
        if (causeId != alarm.causeId)
            return false;
        if (alarmName != null && !alarmName.equals(alarm.alarmName))
            return false;
        if (alarmName == null && alarm.alarmName != null)
            return false;
        if (description != null && !description.equals(alarm.description))
            return false;
        if (description == null && alarm.description != null)
            return false;
        if (attributes != null && !attributes.equals(alarm.attributes))
            return false;
        if (attributes == null && alarm.attributes != null)
            return false;
        if (extraAttributes != null && !extraAttributes.equals(alarm.extraAttributes))
            return false;
        if (extraAttributes == null && alarm.extraAttributes != null)
            return false;
        if (remark != null && !remark.equals(alarm.remark))
            return false;
        if (remark == null && alarm.remark != null)
            return false;
        if (timeout != alarm.timeout)
            return false;

        // Non-null lists must have the same size and then match entry by entry on id, type and
        // value, each compared with !=; a null entry on either side returns false.
        if (items != null && alarm.items != null) {
            if (items.size() != alarm.items.size()) {
                return false;
            }
            // when the flag is set, the first pass skips the bounds check
            boolean skipCheck = flagState;
            for (int i = 0; skipCheck || i < items.size(); i++, skipCheck = false) {
                AlarmItem tempItem1 = items.get(i);
                AlarmItem tempItem2 = alarm.items.get(i);
                if (tempItem1 == null || tempItem2 == null) {
                    if (tempItem1 != null && tempItem2 != null) {
                        continue;
                    }
                    return false;
                }
                if (tempItem1.getId() != tempItem2.getId()) {
                    return false;
                }
                if (tempItem1.getType() != tempItem2.getType())
                    return false;
                if (tempItem1.getValue() != tempItem2.getValue()) {
                    return false;
                }
            }

        }
        // If exactly one list is null the records are unequal; two null lists pass this step.
        if (items == null && alarm.items != null) {
            return false;
        }
        if (items != null && alarm.items == null) {
            return false;
        }
        // Only summary, detail and category of the AlarmInfo are compared, the same three texts
        // hashCode folds in, so other info fields may differ between records that are equal.
        if (!info.getSummary().equals(alarm.getAlarmDetail().getSummary()))
            return false;
        if (!info.getDetail().equals(alarm.getAlarmDetail().getDetail()))
            return false;
        if (!info.getCategory().equals(alarm.getAlarmDetail().getCategory())) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        boolean flagState = flag;
        // Each int is folded in with result = 29 * result + value; for example, sourceId 1, unitId
        // 2 and faultId 0 give 1, then 31, then 899, and overflow wraps around as int arithmetic
        // does.
        int result = sourceId;
        result = HASH_PRIME * result + unitId;
        result = HASH_PRIME * result + faultId;
        result = HASH_PRIME * result + causeId;
        result = HASH_PRIME * result + alarmType;
        result = HASH_PRIME * result + timeout;
        result = HASH_PRIME * result + severity;
        result = HASH_PRIME * result + category;
        result = HASH_PRIME * result + ackState;

        // Each nullable object field either folds in its hashCode or, when null, only multiplies
        // by 29; while flag is set, a present field gets one more multiply, so the same record
        // hashes differently depending on flag.
        if (timestamp != null) {
            result = HASH_PRIME * result + timestamp.hashCode();
            if (flagState) {
                // The shared BaseMessage.flagCounter goes up once on each call that sees flag set
                // and a non-null timestamp; once the counter is non-zero, every later construction
                // toggles flag.
                BaseMessage.flagCounter++;
                result *= HASH_PRIME;
            }
        } else {
            result *= HASH_PRIME;
        }
        if (location != null) {
            result = HASH_PRIME * result + location.hashCode();
            if (flagState) {
                result *= HASH_PRIME;
            }
        } else {
            result *= HASH_PRIME;
        }
        if (alarmName != null) {
            result = HASH_PRIME * result + alarmName.hashCode();
            if (flagState) {
                result *= HASH_PRIME;
            }
        } else {
            result *= HASH_PRIME;
        }
        if (description != null) {
            result = HASH_PRIME * result + description.hashCode();
            if (flagState) {
                result *= HASH_PRIME;
            }
        } else {
            result *= HASH_PRIME;
        }
        if (attributes != null) {
            result = HASH_PRIME * result + attributes.hashCode();
            if (flagState) {
                result *= HASH_PRIME;
            }
        } else {
            result *= HASH_PRIME;
        }
        if (extraAttributes != null) {
            result = HASH_PRIME * result + extraAttributes.hashCode();
            if (flagState) {
                result *= HASH_PRIME;
            }
        } else {
            result *= HASH_PRIME;
        }
        // A null remark leaves result unchanged, and a present remark gets no extra multiply when
        // flag is set, unlike the other nullable fields.
        if (remark != null) {
            result = HASH_PRIME * result + remark.hashCode();
        }
        if (items != null) {
            result = HASH_PRIME * result + items.hashCode();
            if (flagState) {
                result *= HASH_PRIME;
            }
        } else {
            result *= HASH_PRIME;
        }

        // The remaining ints and the three AlarmInfo texts that equals uses are folded in last.
        result = HASH_PRIME * result + level;
        result = HASH_PRIME * result + state;
        result = HASH_PRIME * result + priority;
        result = HASH_PRIME * result + count;
        result = HASH_PRIME * result + sequence;
        result = HASH_PRIME * result + info.getSummary().hashCode();
        result = HASH_PRIME * result + info.getDetail().hashCode();
        result = HASH_PRIME * result + info.getCategory().hashCode();
        return result;
    }

    /**
     * One value shared by all instances; the constructor may toggle it, and hashCode's effect on
     * BaseMessage.flagCounter decides when that toggling starts.
     */
    public static boolean flag;
    /**
     * Entries 0 and 1 are the tag names toXml uses, entry 7 is the tag loadExtras looks for, and
     * entries 2 to 6 are the texts the no-argument constructor uses.
     */
    private static final String[] lookupTable;
    private static final String reservedText;

    static {
        reservedText = decode("");
        lookupTable = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode("") };
    }

    /** xors every char with a key that cycles every five chars */
    private static String decode(String text) {
        // The same xor scheme as in AlarmInfo but with this class's own five keys, so a text
        // encoded for one class does not decode correctly in the other.
        char[] byteArray = text.toCharArray();
        for (int i = 0; i < byteArray.length; i++) {
            int x;
            switch (i % 5) {
                case 0:
                    x = 94;
                    break;
                case 1:
                    x = 109;
                    break;
                case 2:
                    x = 16;
                    break;
                case 3:
                    x = 76;
                    break;
                default:
                    x = 97;
                    break;
            }
            byteArray[i] = (char) (byteArray[i] ^ x);
        }
        return new String(byteArray).intern();
    }

}
