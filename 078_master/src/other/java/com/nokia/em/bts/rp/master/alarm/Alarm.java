/*
 * Holds one alarm record: its location ids, numeric type, code, severity and status fields,
 * several strings, two string maps, an AlarmDetails, a list of AlarmItem and a separate extras
 * map. An alarm built from an AlarmMessage copies every field from the message, keeps the
 * message's XML, and loads the child elements of one XML element into extras. toXml later parses
 * that stored XML again, writes the extras back into it and serializes the result. equals and
 * hashCode both use the same set of fields, which leaves out extras and the stored XML. Fixed
 * strings come from a table built once when the class loads.
 */
package com.nokia.em.bts.rp.master.alarm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.AlarmMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.XmlUtil;

public class Alarm {

    /**
     * Numeric alarm codes. AlarmHandler declares the same values under almost the same names, so a
     * change here has to be matched there.
     */
    public static final int ALARM_CODE_1 = 1;

    public static final int ALARM_CODE_2 = 2;

    public static final int ALARM_CODE_3 = 3;

    public static final int ALARM_CODE_7 = 7;

    public static final int ALARM_CODE_134 = 134;

    public static final int ALARM_CODE_8 = 8;

    public static final int ALARM_CODE_9 = 9;

    public static final int ALARM_CODE_101 = 101;

    public static final int ALARM_CODE_1011 = 1011;

    public static final int ALARM_CODE_1012 = 1012;

    public static final int ALARM_CODE_1013 = 1013;

    public static final int ALARM_CODE_102 = 102;

    public static final int ALARM_CODE_1021 = 1021;

    public static final int ALARM_CODE_111 = 111;

    public static final int ALARM_CODE_112 = 112;

    public static final int ALARM_CODE_133 = 133;

    public static final int ALARM_CODE_16 = 16;

    public static final int ALARM_CODE_17 = 17;

    public static final int ALARM_CODE_18 = 18;

    public static final int ALARM_CODE_19 = 19;

    public static final int ALARM_CODE_22 = 22;

    public static final int ALARM_CODE_23 = 23;

    public static final int ALARM_CODE_24 = 24;

    public static final int ALARM_CODE_25 = 25;

    public static final int ALARM_CODE_26 = 26;

    /**
     * Receives the first entry the static initializer produces. That entry is kept apart from the
     * strings table.
     */
    private static final String marker;

    /**
     * isDescriptionLong compares against this value with a strict greater-than. A 20-character
     * description counts as long; a 19-character one does not.
     */
    private static final int MIN_DESCRIPTION_LENGTH = 19;

    private int siteId;

    private int cellId;

    private int unitId;

    private int boardId;

    private int alarmType;

    private String alarmName;

    /**
     * equals and hashCode call getVersion, getSerial and getContact on this object. It and those
     * three values must therefore be non-null on both alarms, or those methods throw
     * NullPointerException.
     */
    private AlarmDetails details;

    private String description;

    /**
     * putParameter and getParameter go straight to this map with no null check, so it must be
     * non-null before either is called.
     */
    private Map<String, String> properties;

    private Map<String, String> attributes;

    private String source;

    private int code;

    private int level;

    private int group;

    private int state;

    private int flags;

    private int severity;

    private String text;

    private int priority;

    private String comment;

    private int retryCount;

    private List<AlarmItem> items;

    private int duration;

    /**
     * Also written as the literal 29 in several hashCode steps. Both stand for the same
     * multiplier, so change them together.
     */
    private static final int HASH_MULTIPLIER = 29;

    /**
     * Only the AlarmMessage constructor assigns this. toXml parses it again on every call and
     * never writes back to the string, so repeated calls all start from the original XML.
     */
    private String xmlSource;

    /**
     * Name-to-text pairs read from the message XML and written back by toXml. They take no part in
     * equals or hashCode.
     */
    private Map<String, String> extras;

    /**
     * Stores each argument exactly as given. The maps and the list are held by reference, so a
     * caller that keeps them still shares them with this alarm. The AlarmDetails created first is
     * overwritten by the details argument, so passing null leaves details null. Extras always
     * starts as a new empty map. The raw Map parameters go into generic fields unchecked.
     */
    public Alarm(int alarmType, int siteId, int cellId, int unitId, int boardId, String name, AlarmDetails details, String description, Map properties, Map attributes, String source, int code, int level, int group, int state, int flags, int severity, String text, int priority, String comment, int retryCount, List<AlarmItem> items, int duration) {
        this.details = new AlarmDetails();
        this.alarmType = alarmType;
        this.siteId = siteId;
        this.cellId = cellId;
        this.unitId = unitId;
        this.boardId = boardId;
        this.alarmName = name;
        this.details = details;
        this.description = description;
        this.properties = properties;
        this.attributes = attributes;
        this.source = source;
        this.code = code;
        this.level = level;
        this.group = group;
        this.state = state;
        this.flags = flags;
        this.severity = severity;
        this.text = text;
        this.priority = priority;
        this.comment = comment;
        this.retryCount = retryCount;
        this.items = items;
        this.duration = duration;
        extras = new HashMap<String, String>();
        if (Message.counter != 0) {
            instanceCount++;
        }
    }

    /**
     * The delegating constructor runs first and creates the empty extras map. loadFromXml fills
     * that map through putExtra, so the map must already exist when it runs.
     */
    public Alarm(AlarmMessage alarmRequest) {
        this(alarmRequest.getAlarmType(), alarmRequest.getSiteId(), alarmRequest.getCellId(), alarmRequest.getUnitId(), alarmRequest.getBoardId(), alarmRequest.getAlarmName(), alarmRequest.getDetails(), alarmRequest.getDescription(), alarmRequest.getProperties(), alarmRequest.getAttributes(), alarmRequest.getSource(), alarmRequest.getCode(), alarmRequest.getLevel(), alarmRequest.getGroup(), alarmRequest.getState(), alarmRequest.getFlags(), alarmRequest.getSeverity(), alarmRequest.getText(), alarmRequest.getPriority(), alarmRequest.getComment(), alarmRequest.getRetryCount(), alarmRequest.getItems(), alarmRequest.getDuration());
        xmlSource = alarmRequest.getXml();
        loadFromXml(xmlSource);
    }

    /**
     * Sets every int field to -1 and gives every collection and the details object a new empty
     * instance. Text, source, name, description and comment come from strings entries 0 to 4,
     * which the static initializer has filled before any constructor runs.
     */
    public Alarm() {
        this(-1, -1, -1, -1, -1, strings[2], new AlarmDetails(), strings[3], new HashMap(), new HashMap(), strings[1], -1, -1, -1, -1, -1, -1, strings[0], -1, strings[4], -1, new ArrayList(), -1);
    }

    public final void setSeverity(int severity) {
        this.severity = severity;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public final void setComment(String comment) {
        this.comment = comment;
    }

    public final void setItems(List<AlarmItem> alarmItems) {
        this.items = alarmItems;
    }

    public final void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public final void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public final void setCellId(int cellId) {
        this.cellId = cellId;
    }

    public final void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public final void setBoardId(int boardId) {
        this.boardId = boardId;
    }

    public final void setAlarmName(String name) {
        this.alarmName = name;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    /**
     * Writes into the properties map given at construction. A map shared with the caller therefore
     * sees the new entry.
     */
    public final void putParameter(String key, String value) {
        properties.put(key, value);
    }

    public final void putAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setGroup(int group) {
        this.group = group;
    }

    public final void setDuration(int duration) {
        this.duration = duration;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }

    public final int getSeverity() {
        return severity;
    }

    public final String getText() {
        return text;
    }

    public final int getPriority() {
        return priority;
    }

    public final String getComment() {
        return comment;
    }

    public final int getRetryCount() {
        return retryCount;
    }

    public final List<AlarmItem> getItems() {
        return items;
    }

    public final int getAlarmType() {
        return alarmType;
    }

    public final int getSiteId() {
        return siteId;
    }

    public final int getCellId() {
        return cellId;
    }

    public final int getUnitId() {
        return unitId;
    }

    public final int getBoardId() {
        return boardId;
    }

    public final String getAlarmName() {
        return alarmName;
    }

    public final AlarmDetails getDetails() {
        return details;
    }

    public final String getDescription() {
        return description;
    }

    public boolean isDescriptionLong() {
        return (description != null && description.length() > MIN_DESCRIPTION_LENGTH);
    }

    public final String getParameter(String key) {
        return properties.get(key);
    }

    public final String getAttribute(String key) {
        return attributes.get(key);
    }

    /**
     * Returns the live map, not a copy, so changes through it affect equals and hashCode.
     */
    public final Map<String, String> getAttributes() {
        return attributes;
    }

    public final String getSource() {
        return source;
    }

    public final int getCode() {
        return code;
    }

    public final int getLevel() {
        return level;
    }

    public final int getGroup() {
        return group;
    }

    public final int getDuration() {
        return duration;
    }

    public final int getState() {
        return state;
    }

    public final int getFlags() {
        return flags;
    }

    /**
     * A repeated key replaces the earlier value. toXml emits each key as an element name, so a key
     * must be a valid XML element name.
     */
    public void putExtra(String key, String value) {
        extras.put(key, value);
    }

    public String getExtra(String key) {
        return extras.get(key);
    }

    /**
     * Finds the first element under the root named by strings entry 6. If there is none, it
     * creates an element named by entry 7 and appends it to the root. It then writes each extra
     * into that container and returns the serialized root. The stored XML is never changed, so the
     * output reflects only the current extras.
     */
    public final String toXml() {
        int flag = instanceCount;
        Element rootElement = XmlUtil.parse(xmlSource);
        Document document = rootElement.getOwnerDocument();
        NodeList nodes = rootElement.getElementsByTagName(strings[6]);
        Node extrasElement;
        if (nodes != null && nodes.getLength() != 0) {
            extrasElement = nodes.item(0);
        } else {
            extrasElement = document.createElement(strings[7]);
            rootElement.appendChild(extrasElement);
        }
        // HashMap gives no iteration order, so elements that are newly appended can come out in a
        // different order from run to run.
        for (String key : extras.keySet()) {
            String value = extras.get(key);
            // The search covers the whole document, not just the container. An element with this
            // name anywhere in the XML is reused and then moved into the container.
            nodes = document.getElementsByTagName(key);
            Node item;
            if (nodes.getLength() == 0) {
                item = document.createElement(key);
            } else {
                item = nodes.item(0);
            }
            // Replace any existing value with the current one.
            if (item.hasChildNodes()) {
                // Only the first child is removed. An element that had several child nodes keeps
                // the rest ahead of the new text.
                item.removeChild(item.getFirstChild());
            }
            item.appendChild(document.createTextNode(value));
            // Under DOM rules, appending a node that is already in the document moves it. A reused
            // element therefore ends up as the container's last child.
            extrasElement.appendChild(item);
            if (flag != 0) {
                break;
            }
        }
        return XmlUtil.serialize(rootElement);
    }

    /**
     * Parses the XML and takes the first element named by strings entry 5; with no match it
     * returns and extras stays empty. Each child node becomes an extra, keyed by its node name,
     * with the trimmed value of its own first child as the value.
     */
    private void loadFromXml(String source) {
        int flag = instanceCount;
        NodeList nodes = XmlUtil.parse(source).getElementsByTagName(strings[5]);
        if (nodes == null || nodes.getLength() == 0) {
            return;
        }
        NodeList extras = nodes.item(0).getChildNodes();
        for (int i = 0; i < extras.getLength(); i++) {
            Node extraNode = extras.item(i);
            // Every child node must have a first child whose value is non-null, or this line
            // throws NullPointerException. That includes text nodes, which have no children, so
            // whitespace between the child elements is not accepted.
            putExtra(extraNode.getNodeName(), extraNode.getFirstChild().getNodeValue().trim());
            if (flag != 0) {
                break;
            }
        }
    }

    /**
     * Compares the int fields first, then the strings and the maps, then the items element by
     * element, and last the three AlarmDetails values. Extras and the stored XML are not compared,
     * so two alarms with different extras can still be equal.
     */
    @Override
    public boolean equals(Object o) {
        int flag = instanceCount;
        if (this == o) {
            return true;
        }
        if (!(o instanceof Alarm)) {
            return false;
        }
        Alarm other = (Alarm) o;
        if (cellId != other.cellId) {
            return false;
        }
        if (severity != other.severity) {
            return false;
        }
        if (text != null && !text.equals(other.text)) {
            return false;
        }
        if (priority != other.priority) {
            return false;
        }
        if (comment != null && !comment.equals(other.comment)) {
            return false;
        }
        if (retryCount != other.retryCount) {
            return false;
        }
        if (siteId != other.siteId) {
            return false;
        }
        if (state != other.state) {
            return false;
        }
        if (code != other.code) {
            return false;
        }
        if (alarmType != other.alarmType) {
            return false;
        }
        if (level != other.level) {
            return false;
        }
        if (group != other.group) {
            return false;
        }
        if (unitId != other.unitId) {
            return false;
        }
        if (duration != other.duration) {
            return false;
        }
        if (boardId != other.boardId) {
            return false;
        }
        if (alarmName != null && !alarmName.equals(other.alarmName)) {
            return false;
        }
        if (alarmName == null && other.alarmName != null) {
            return false;
        }
        if (description != null && !description.equals(other.description)) {
            return false;
        }
        if (description == null && other.description != null) {
            return false;
        }
        if (properties != null && !properties.equals(other.properties)) {
            return false;
        }
        if (properties == null && other.properties != null) {
            return false;
        }
        if (attributes != null && !attributes.equals(other.attributes)) {
            return false;
        }
        if (attributes == null && other.attributes != null) {
            return false;
        }
        if (source != null && !source.equals(other.source)) {
            return false;
        }
        if (source == null && other.source != null) {
            return false;
        }
        if (flags != other.flags) {
            return false;
        }
        // Both lists must have the same size. Elements are compared by position on getIndex,
        // getType and getValue, and a null on only one side makes the alarms unequal.
        if (items != null && other.items != null) {
            if (items.size() != other.items.size()) {
                return false;
            }
            for (int i = 0; i < items.size(); i++) {
                AlarmItem thisItem = items.get(i);
                AlarmItem otherItem = other.items.get(i);
                if (thisItem != null && otherItem != null) {
                    if (thisItem.getIndex() != otherItem.getIndex()) {
                        return false;
                    }
                    if (thisItem.getType() != otherItem.getType()) {
                        return false;
                    }
                    if (thisItem.getValue() != otherItem.getValue()) {
                        return false;
                    }
                } else if (thisItem == null || otherItem == null) {
                    return false;
                }
                if (flag != 0) {
                    break;
                }
            }
        }
        // Two null item lists are equal; a null list against a non-null one is not.
        if (items == null && other.items != null) {
            return false;
        }
        if (items != null && other.items == null) {
            return false;
        }
        // Only version, serial and contact of the details are compared. Vendor, model and the
        // other detail fields do not affect equality.
        if (!details.getVersion().equals(other.getDetails().getVersion())) {
            return false;
        }
        if (!details.getSerial().equals(other.getDetails().getSerial())) {
            return false;
        }
        if (!details.getContact().equals(other.getDetails().getContact())) {
            return false;
        }
        return true;
    }

    /**
     * Folds each field into the running result as result * 29 + field, starting from siteId and
     * cellId. For example, siteId 1 and cellId 2 give 29*1+2 = 31; unitId 3 then gives 29*31+3 =
     * 902. int overflow wraps around silently, which is harmless for a hash.
     */
    @Override
    public int hashCode() {
        int flag = instanceCount;
        int result = HASH_MULTIPLIER * this.siteId + this.cellId;
        result = HASH_MULTIPLIER * result + this.unitId;
        result = HASH_MULTIPLIER * result + this.boardId;
        result = HASH_MULTIPLIER * result + this.alarmType;
        result = HASH_MULTIPLIER * result + this.flags;
        result = HASH_MULTIPLIER * result + this.severity;
        result = HASH_MULTIPLIER * result + this.priority;
        result = HASH_MULTIPLIER * result + this.retryCount;
        if (text != null) {
            result = HASH_MULTIPLIER * result + text.hashCode();
            if (flag != 0) {
                Message.counter++;
                result = 29 * result;
            }
        } else {
            // A null reference field adds no term of its own and only multiplies the result by 29.
            // That keeps the positions of the later fields in the hash the same either way.
            result = 29 * result;
        }
        if (comment != null) {
            result = HASH_MULTIPLIER * result + comment.hashCode();
            if (flag != 0) {
                result = 29 * result;
            }
        } else {
            result = 29 * result;
        }
        if (alarmName != null) {
            result = HASH_MULTIPLIER * result + alarmName.hashCode();
            if (flag != 0) {
                result = 29 * result;
            }
        } else {
            result = 29 * result;
        }
        if (description != null) {
            result = HASH_MULTIPLIER * result + description.hashCode();
            if (flag != 0) {
                result = 29 * result;
            }
        } else {
            result = 29 * result;
        }
        if (properties != null) {
            result = HASH_MULTIPLIER * result + properties.hashCode();
            if (flag != 0) {
                result = 29 * result;
            }
        } else {
            result = 29 * result;
        }
        if (attributes != null) {
            result = HASH_MULTIPLIER * result + attributes.hashCode();
            if (flag != 0) {
                result = 29 * result;
            }
        } else {
            result = 29 * result;
        }
        if (source != null) {
            result = HASH_MULTIPLIER * result + source.hashCode();
        }
        if (items != null) {
            result = HASH_MULTIPLIER * result + items.hashCode();
            if (flag != 0) {
                result = 29 * result;
            }
        } else {
            result = 29 * result;
        }
        result = HASH_MULTIPLIER * result + this.code;
        result = HASH_MULTIPLIER * result + this.level;
        result = HASH_MULTIPLIER * result + this.group;
        result = HASH_MULTIPLIER * result + this.state;
        result = HASH_MULTIPLIER * result + this.duration;
        // The details values are hashed with no null check, so they must be non-null, as equals
        // also requires.
        result = HASH_MULTIPLIER * result + details.getVersion().hashCode();
        result = HASH_MULTIPLIER * result + details.getSerial().hashCode();
        result = HASH_MULTIPLIER * result + details.getContact().hashCode();
        return result;
    }

    /**
     * Shared by all instances. The constructor increments it when Message.counter is nonzero, and
     * toXml, loadFromXml, equals and hashCode each copy it into a local flag on entry.
     */
    public static int instanceCount = 0;

    /**
     * Filled by the static initializer. Entries 0 to 4 feed the no-argument constructor, entry 5
     * feeds loadFromXml, and entries 6 and 7 feed toXml.
     */
    private static final String[] strings;

    // Decodes the string table; the first entry is kept apart from the rest.
    static {
        // The loop runs sarr.length + 1 times, once for each case 0 to 8. Because i is incremented
        // before the result is stored, case 0 lands in first and cases 1 to 8 fill sarr[0] to
        // sarr[7].
        String[] sarr = new String[8];
        String first = null;
        char[] chars;
        for (int i = 0; i != sarr.length + 1; ) {
            String s = "";
            switch (i) {
                case 0 : {
                    s = "";
                    break;
                }
                case 1 : {
                    s = "";
                    break;
                }
                case 2 : {
                    s = "";
                    break;
                }
                case 3 : {
                    s = "";
                    break;
                }
                case 4 : {
                    s = "";
                    break;
                }
                case 5 : {
                    s = "";
                    break;
                }
                case 6 : {
                    s = "";
                    break;
                }
                case 7 : {
                    s = "";
                    break;
                }
                case 8 : {
                    s = "";
                    break;
                }
            }
            i++;
            chars = s.toCharArray();
            // Each character is XORed with one of five key values, chosen by its position modulo
            // 5. For example, position 6 uses the case 1 key and position 10 uses the case 0 key.
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 5) {
                    case 0 : {
                        key = 69;
                        break;
                    }
                    case 1 : {
                        key = 118;
                        break;
                    }
                    case 2 : {
                        key = 47;
                        break;
                    }
                    case 3 : {
                        key = 41;
                        break;
                    }
                    default : {
                        key = 123;
                        break;
                    }
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            // Interning lets every use of an entry share one canonical String instance.
            if (i == 1) {
                first = new String(chars).intern();
            } else {
                sarr[i - 2] = new String(chars).intern();
            }
        }
        marker = first;
        strings = sarr;
    }
}
