/*
 * Holds one alarm message's header numbers, identifiers, text, two string maps and a list of
 * sub-alarms, and carries a set of extra attributes to and from an XML document. A static
 * initializer fills a table of eight strings plus one leading string; the table gives the
 * no-argument constructor its default texts and gives the XML methods their tag names. The
 * FileNodeMessage constructor copies every field from the message, keeps its XML text and fills
 * extraAttributes from the children of one element in it; toXml later writes those attributes back
 * into a new parse of the same text. equals and hashCode read the static changeCounter, which the
 * main constructor raises when Message.sequenceCounter is nonzero.
 */
package com.nokia.em.bts.rp.master.alarm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.FileNodeMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.XmlFileUtils;

public class AlarmRecord
{

  public static final int STATUS_ACTIVE = 1;

  public static final int STATUS_CLEARED = 2;

  public static final int STATUS_ACKNOWLEDGED = 3;

  public static final int TYPE_SYSTEM = 7;

  public static final int CODE_EQUIPMENT_FAULT = 135;

  public static final int CODE_EQUIPMENT_WARNING = 134;

  public static final int CODE_EQUIPMENT_INFO = 136;

  public static final int TYPE_QUERY = 8;

  public static final int TYPE_REPLY = 9;

  public static final int KIND_ALARM_REPORT = 101;

  public static final int KIND_ALARM_REPORT_EXT1 = 1011;

  public static final int KIND_ALARM_REPORT_EXT2 = 1012;

  public static final int KIND_ALARM_REPORT_EXT3 = 1013;

  public static final int KIND_ALARM_CLEAR = 102;

  public static final int KIND_ALARM_CLEAR_EXT = 1021;

  public static final int KIND_SET = 111;

  public static final int KIND_GET = 112;

  public static final int CODE_EQUIPMENT_UNKNOWN = 133;

  public static final int FIELD_CODE_16 = 16;

  public static final int FIELD_CODE_17 = 17;

  public static final int FIELD_CODE_18 = 18;

  public static final int FIELD_CODE_19 = 19;

  public static final int FIELD_CODE_22 = 22;

  public static final int FIELD_CODE_23 = 23;

  public static final int FIELD_CODE_24 = 24;

  public static final int FIELD_CODE_25 = 25;

  public static final int FIELD_CODE_26 = 26;

  private static final String LEADING_STRING;

  /**
   * Threshold for isDescriptionLong: a description counts as long only when it has more than this
   * many characters.
   */
  private static final int LONG_DESCRIPTION_LENGTH = 19;

  private int sourceId;

  private int targetId;

  private int originId;

  private int priority;

  private int messageType;

  private String alarmId;

  private AlarmParams parameters;

  private String description;

  private Map<String, String> properties;

  private Map<String, String> extendedProperties;

  private String remark;

  private int severity;

  private int acknowledgeState;

  private int category;

  private int retryCount;

  private int sequence;

  private int timeout;

  private String ownerName;

  private int count;

  private String uniqueKey;

  private int level;

  private List<SubAlarm> subAlarms;

  private int periodicity;

  /**
   * Factor applied at every step of hashCode, so each field's place in the order changes the
   * result.
   */
  private static final int HASH_MULTIPLIER = 29;

  /**
   * XML text taken from the source message; loadFromXml only reads it, and toXml parses it again
   * on every call.
   */
  private String xmlSource;

  /**
   * Name-to-text pairs read by loadFromXml and written out by toXml; a later put for the same name
   * replaces the earlier value.
   */
  private Map<String,String> extraAttributes;

  /**
   * Shared by all instances and publicly writable; when it is nonzero at the start of toXml,
   * loadFromXml, equals or hashCode, those methods take their shortened paths.
   */
  public static int changeCounter;

  /**
   * Filled once by the static block; slots 2 to 6 supply the no-argument constructor's texts and
   * slots 0, 1 and 7 the tag names used by toXml and loadFromXml.
   */
  private static final String[] stringTable;
  
  // Decodes the obfuscated string constants.
  static
  {
    String[] table = new String[8];
    String leading = null;
    // Starting in state 7 sends the first string to leading; state then becomes -1, so the default
    // branch fills slot 0, each numbered case fills the next slot, and case 6 writes slot 7 and
    // leaves the labelled loop, nine strings in all.
    int state = 7;
    String encoded = "";
    int index = 0;
    decode:
    while (true)
    {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      do
      {
        // Each character is XORed with the key keyChar picks from its position modulo 5, so
        // positions 0, 5 and 10 share one key and positions 4 and 9 fall to the default key.
        for (chars[pos] = (char) (chars[pos] ^ keyChar(pos, 5)); length > ++pos; chars[pos] = (char) (chars[pos]
            ^ keyChar(pos, 5)))
        {
        }
        // Interning returns the pool instance, so equal strings in the table are the same object.
        String decoded = new String(chars).intern();
        switch (state)
        {
          case 0:
            table[index] = decoded;
            index = 2;
            state = 1;
            encoded = "";
            break;
          case 1:
            table[index] = decoded;
            index = 3;
            state = 2;
            encoded = "";
            break;
          case 2:
            table[index] = decoded;
            index = 4;
            state = 3;
            encoded = "";
            break;
          case 3:
            table[index] = decoded;
            index = 5;
            state = 4;
            encoded = "";
            break;
          case 4:
            table[index] = decoded;
            index = 6;
            state = 5;
            encoded = "";
            break;
          case 5:
            table[index] = decoded;
            index = 7;
            state = 6;
            encoded = "";
            break;
          case 6:
            table[index] = decoded;
            break decode;
          case 7:
            leading = decoded;
            state = -1;
            encoded = "";
            break;
          default:
            table[index] = decoded;
            index = 1;
            state = 0;
            encoded = "";
            break;
        }
      }
      while (pos < length);
    }
    LEADING_STRING = leading;
    stringTable = table;
  }

  /**
   * Picks one of five key characters by position % modulus; with modulus 5 the four numbered cases
   * and the default cover every remainder.
   */
  private static char keyChar(int position, int modulus)
  {
    switch (position % modulus)
    {
      case 0:
        return (char) 124;
      case 1:
        return (char) 96;
      case 2:
        return (char) 16;
      case 3:
        return (char) 103;
      default:
        return (char) 67;
    }
  }

  public final int getTimeout()
  {
    return timeout;
  }

  public final int getCount()
  {
    return count;
  }

  public final String getUniqueKey()
  {
    return uniqueKey;
  }

  public final int getLevel()
  {
    return level;
  }

  /**
   * Returns the stored list itself, so a caller that changes it also changes what equals and
   * hashCode see for this record.
   */
  public final List<SubAlarm> getSubAlarms()
  {
    return subAlarms;
  }

  /**
   * Every number field starts at -1, the text fields come from the string table, and the maps and
   * list start empty, so putProperty and putExtendedProperty work right away.
   */
  public AlarmRecord()
  {
    this(-1, -1, -1, -1, -1, stringTable[3], new AlarmParams(), stringTable[6],

    new HashMap(), new HashMap(), stringTable[4], -1, -1, -1, -1, -1, -1,
        stringTable[5], -1, stringTable[2], -1, new ArrayList(), -1);
  }

  public AlarmRecord(int messageType, int sourceId, int targetId, int originId,
      int priority, String alarmId, AlarmParams parameters, String description,
      Map properties, Map extendedProperties, String remark, int severity,
      int acknowledgeState, int category, int retryCount, int sequence,
      int timeout, String ownerName, int count, String uniqueKey, int level,
      List<SubAlarm> subAlarms, int periodicity)
  {
    // changeCounter is read before the assignments and written back one higher only when
    // Message.sequenceCounter is nonzero, so each such construction raises the shared count by
    // one.
    int counter = changeCounter;

    this.parameters = new AlarmParams();
    this.messageType = messageType;
    this.sourceId = sourceId;
    this.targetId = targetId;
    this.originId = originId;
    this.priority = priority;
    this.alarmId = alarmId;
    this.parameters = parameters;
    this.description = description;
    this.properties = properties;
    this.extendedProperties = extendedProperties;
    this.remark = remark;
    this.severity = severity;
    this.acknowledgeState = acknowledgeState;
    this.category = category;
    this.retryCount = retryCount;
    this.sequence = sequence;
    this.timeout = timeout;
    this.ownerName = ownerName;
    this.count = count;
    this.uniqueKey = uniqueKey;
    this.level = level;
    this.subAlarms = subAlarms;
    this.periodicity = periodicity;
    // Always created empty here, so the FileNodeMessage constructor can call loadFromXml right
    // after delegating and find a map to write into.
    this.extraAttributes = new HashMap<String,String>();
    if (Message.sequenceCounter != 0)
    {
    	counter++;
    	AlarmRecord.changeCounter = counter;
    }
  }

  public AlarmRecord(final FileNodeMessage nodeReq)
  {
    this(nodeReq.getMessageType(), nodeReq.getSourceId(), nodeReq.getTargetId(), nodeReq.getOriginId(),
        nodeReq.getPriority(), nodeReq.getAlarmId(), nodeReq.getParameters(), nodeReq.getDescription(),

        nodeReq.getProperties(), nodeReq.getExtendedProperties(), nodeReq.getRemark(), nodeReq.getSeverity(),
        nodeReq.getAcknowledgeState(), nodeReq.getCategory(), nodeReq.getRetryCount(), nodeReq.getSequence(),
        nodeReq.getTimeout(), nodeReq.getOwnerName(), nodeReq.getCount(), nodeReq.getUniqueKey(),

        nodeReq.getLevel(), nodeReq.getSubAlarms(), nodeReq.getPeriodicity());
    // xmlSource must be set before loadFromXml runs, and toXml later parses the same text again.
    this.xmlSource = nodeReq.getXml();
    this.loadFromXml(this.xmlSource);
  }

  public final void setTimeout(final int value)
  {
    this.timeout = value;
  }

  public final void setOwnerName(final String value)
  {
    this.ownerName = value;
  }

  public final void setCount(final int value)
  {
    this.count = value;
  }

  public final void setLevel(final int value)
  {
    this.level = value;
  }

  public final void setUniqueKey(final String value)
  {
    this.uniqueKey = value;
  }

  public final void setSubAlarms(final List<SubAlarm> list)
  {
    this.subAlarms = list;
  }

  public final void setMessageType(final int value)
  {
    this.messageType = value;
  }

  public final void setSourceId(final int value)
  {
    this.sourceId = value;
  }

  public final void setTargetId(final int value)
  {
    this.targetId = value;
  }

  public final void setOriginId(final int value)
  {
    this.originId = value;
  }

  public final void setPriority(final int value)
  {
    this.priority = value;
  }

  public final void setAlarmId(final String value)
  {
    this.alarmId = value;
  }

  public final void setDescription(final String value)
  {
    this.description = value;
  }

  public final void setRemark(final String value)
  {
    this.remark = value;
  }

  /**
   * Writes into the map given at construction, so anyone else holding that same map sees the new
   * entry.
   */
  public final void putProperty(final String name, final String value)
  {
    this.properties.put(name, value);
  }

  public final void putExtendedProperty(final String key, final String value)
  {
    this.extendedProperties.put(key, value);
  }

  public final void setSeverity(final int value)
  {
    this.severity = value;
  }

  public final void setAcknowledgeState(final int value)
  {
    this.acknowledgeState = value;
  }

  public final void setCategory(final int value)
  {
    this.category = value;
  }

  public final void setPeriodicity(final int value)
  {
    this.periodicity = value;
  }

  public final void setRetryCount(final int value)
  {
    this.retryCount = value;
  }

  public final void setSequence(final int value)
  {
    this.sequence = value;
  }

  public final String getOwnerName()
  {
    return ownerName;
  }

  public final int getMessageType()
  {
    return messageType;
  }

  public final int getSourceId()
  {
    return sourceId;
  }

  public final int getTargetId()
  {
    return targetId;
  }

  public final int getOriginId()
  {
    return originId;
  }

  public final int getPriority()
  {
    return priority;
  }

  public final String getAlarmId()
  {
    return alarmId;
  }

  public final AlarmParams getParameters()
  {
    return parameters;
  }

  public final String getDescription()
  {
    return description;
  }

  public boolean isDescriptionLong()
  {
    // For example a description of 20 characters returns true and one of 19 returns false; a null
    // description returns false.
    if ((description != null) && (description.length() > LONG_DESCRIPTION_LENGTH)) { return true; }
    return false;
  }

  public final String getProperty(final String key)
  {
    return properties.get(key);
  }

  public final String getExtendedProperty(final String key)
  {
    return extendedProperties.get(key);
  }

  /**
   * Returns the stored map itself rather than a copy, so changes through it alter this record's
   * equality and hash.
   */
  public final Map<String, String> getExtendedProperties()
  {
    return extendedProperties;
  }

  public final String getRemark()
  {
    return remark;
  }

  public final int getSeverity()
  {
    return severity;
  }

  public final int getAcknowledgeState()
  {
    return acknowledgeState;
  }

  public final int getCategory()
  {
    return category;
  }

  public final int getPeriodicity()
  {
    return periodicity;
  }

  public final int getRetryCount()
  {
    return retryCount;
  }

  public final int getSequence()
  {
    return sequence;
  }

  public void putExtraAttribute(final String key, final String value)
  {
    extraAttributes.put(key, value);
  }

  public String getExtraAttribute(final String key)
  {
    return extraAttributes.get(key);
  }

  /**
   * Builds the XML text by parsing xmlSource, picking or creating a holder element, and placing
   * one element per extra attribute under it with the attribute's value as its text.
   */
  public final String toXml()
  {
    Document doc;
    Node root;
    int counter = changeCounter;

    Element elem = XmlFileUtils.parseXmlString(this.xmlSource);
    doc = elem.getOwnerDocument();

    NodeList nodeList = elem.getElementsByTagName(stringTable[0]);
    root = null;
    // The first element named stringTable[0] gets the attributes; when there is none, a new
    // element named stringTable[1] is appended to the parsed root instead.
    if (nodeList != null && nodeList.getLength() != 0)
    {
      root = nodeList.item(0);
    }
    else
    {
      root = doc.createElement(stringTable[1]);
      elem.appendChild(root);
    }

    Set<String> keys = this.extraAttributes.keySet();

    for (String key : keys)
    {
      String val = this.extraAttributes.get(key);

      // The tag is searched in the whole document, not only under root; an existing element is
      // reused, and because appendChild moves a node that already has a parent, it ends up under
      // root.
      nodeList = doc.getElementsByTagName(key);
      Node node = null;
      if (nodeList.getLength() == 0)
      {
        node = doc.createElement(key);
      }
      else
      {
        node = nodeList.item(0);
      }

      // Only the first child is removed, so an element that held a single text node ends up with
      // just the new value.
      if (node.hasChildNodes())
      {
        node.removeChild(node.getFirstChild());
      }

      node.appendChild(doc.createTextNode(val));
      root.appendChild(node);
      // When changeCounter was nonzero at entry, only the first key the set yields is written.
      if (counter != 0) break;
    }
    return XmlFileUtils.nodeToString(elem);
  }

  /**
   * Reads the first element named stringTable[7] and stores each of its child nodes as an extra
   * attribute named after the node.
   */
  private void loadFromXml(final String xml)
  {
    int counter = changeCounter;

    Element elem = XmlFileUtils.parseXmlString(xml);
    NodeList nodeList = elem.getElementsByTagName(stringTable[7]);
    // With no such element, extraAttributes stays as it was and nothing is read.
    if (nodeList == null || nodeList.getLength() == 0) return;

    Node root = nodeList.item(0);
    nodeList = root.getChildNodes();

    int i = 0;
    while (i < nodeList.getLength())
    {
      Node key = nodeList.item(i);
      // Each child must have a first child whose value holds the text; that value is trimmed
      // before storing, and a repeated child name keeps the later value.
      String value = key.getFirstChild().getNodeValue().trim();
      putExtraAttribute(key.getNodeName(), value);
      i++;
      // When changeCounter was nonzero at entry, only the first child is read.
      if (counter != 0) break;
    }
  }

  /**
   * Compares the number fields, the text fields, both maps, the sub-alarms in order and three of
   * the parameter keys; parameters and those three keys must be non-null on both records.
   */
  @Override
  public boolean equals(Object obj)
  {
    int counter = changeCounter;
    if (this == obj) { return true; }
    if (obj instanceof AlarmRecord)
    {
      AlarmRecord packet = (AlarmRecord) obj;
      if (this.targetId != packet.targetId) return false;
      if (this.timeout != packet.timeout) return false;
      if ((this.ownerName != null) && (!this.ownerName.equals(packet.ownerName))) return false;
      if (this.count != packet.count) return false;
      if ((this.uniqueKey != null) && (!this.uniqueKey.equals(packet.uniqueKey))) return false;
      if (this.level != packet.level) return false;
      if (this.sourceId != packet.sourceId) return false;
      if (this.retryCount != packet.retryCount) return false;
      if (this.severity != packet.severity) return false;
      if (this.messageType != packet.messageType) return false;
      if (this.priority != packet.priority) return false;
      if (this.category != packet.category) return false;
      if (this.originId != packet.originId) return false;
      if (this.periodicity != packet.periodicity) return false;
      if (this.acknowledgeState != packet.acknowledgeState) return false;
      if ((this.alarmId != null) && (!this.alarmId.equals(packet.alarmId))) return false;
      else if (this.alarmId == null && packet.alarmId != null) return false;
      if ((this.description != null) && (!this.description.equals(packet.description))) return false;
      else if (this.description == null && packet.description != null) return false;
      if ((this.properties != null) && (!this.properties.equals(packet.properties))) return false;
      else if (this.properties == null && packet.properties != null) return false;
      if ((this.extendedProperties != null) && (!this.extendedProperties.equals(packet.extendedProperties)))
        return false;
      else if (this.extendedProperties == null && packet.extendedProperties != null) return false;
      if ((this.remark != null) && (!this.remark.equals(packet.remark))) return false;
      else if (this.remark == null && packet.remark != null) return false;
      if (this.sequence != packet.sequence) return false;
      // Sub-alarms are compared pair by pair at the same index after the sizes match; two nulls at
      // one index count as equal, while a null against a non-null returns false.
      if ((this.subAlarms != null) && (packet.subAlarms != null))
      {
        if (this.subAlarms.size() != packet.subAlarms.size())
        {
          return false;
        }
        int i = 0;
        while (i < this.subAlarms.size())
        {
          SubAlarm s1 = this.subAlarms.get(i);
          SubAlarm s2 = packet.subAlarms.get(i);
          if ((s1 != null && s2 != null))
          {
            if (s1.getType() != s2.getType()) return false;
            if (s1.getId() != s2.getId()) return false;
            if (s1.getValue() != s2.getValue()) return false;
          }
          else if ((s1 == null) || (s2 == null)) { return false; }
          i++;
          // When changeCounter was nonzero at entry, only the first pair is compared.
          if (counter != 0) break;
        }
      }
      if (this.subAlarms == null && packet.subAlarms != null)
      {
        return false;
      }
      if (this.subAlarms != null && packet.subAlarms == null) { return false; }
      // Only the id, time and location keys of parameters take part; the other AlarmParams keys do
      // not affect equality.
      if (!this.parameters.getIdKey().equals(packet.getParameters().getIdKey())) { return false; }
      if (!this.parameters.getTimeKey().equals(packet.getParameters().getTimeKey())) { return false; }
      if (!this.parameters.getLocationKey().equals(packet.getParameters().getLocationKey())) { return false; }
      return true;
    }
    return false;
  }

  /**
   * Folds the fields in a fixed order as hash = 29 * hash + value, starting from 0; for example
   * sourceId 1 then targetId 2 give 29 * 1 + 2 = 31 after two steps, and int overflow wraps
   * without error.
   */
  @Override
  public int hashCode()
  {
    int counter = changeCounter;

    int hash = 0;
    hash = HASH_MULTIPLIER * hash + sourceId;
    hash = HASH_MULTIPLIER * hash + targetId;
    hash = HASH_MULTIPLIER * hash + originId;
    hash = HASH_MULTIPLIER * hash + priority;
    hash = HASH_MULTIPLIER * hash + messageType;
    hash = HASH_MULTIPLIER * hash + sequence;
    hash = HASH_MULTIPLIER * hash + timeout;
    hash = HASH_MULTIPLIER * hash + count;
    hash = HASH_MULTIPLIER * hash + level;
    if (ownerName != null)
    {
      hash = HASH_MULTIPLIER * hash + ownerName.hashCode();
      // When changeCounter was nonzero at entry, each non-null reference field below gets one more
      // multiply by 29, and this branch also raises Message.sequenceCounter, which the constructor
      // checks.
      if (counter != 0)
      {
        Message.sequenceCounter++;
        hash = HASH_MULTIPLIER * hash;
      }
    }
    else
    {
      // A null field still multiplies by 29 but adds 0, so at this step null matches a value whose
      // hashCode is 0.
      hash = HASH_MULTIPLIER * hash;
    }

    if (uniqueKey != null)
    {
      hash = HASH_MULTIPLIER * hash + uniqueKey.hashCode();
      if (counter != 0) { hash = HASH_MULTIPLIER * hash; }
    }
    else
    {
      hash = HASH_MULTIPLIER * hash;
    }

    if (alarmId != null)
    {
      hash = HASH_MULTIPLIER * hash + alarmId.hashCode();
      if (counter != 0) { hash = HASH_MULTIPLIER * hash; }
    }
    else
    {
      hash = HASH_MULTIPLIER * hash;
    }

    if (description != null)
    {
      hash = HASH_MULTIPLIER * hash + description.hashCode();
      if (counter != 0) { hash = HASH_MULTIPLIER * hash; }
    }
    else
    {
      hash = HASH_MULTIPLIER * hash;
    }

    if (properties != null)
    {
      hash = HASH_MULTIPLIER * hash + properties.hashCode();
      if (counter != 0) { hash = HASH_MULTIPLIER * hash; }
    }
    else
    {
      hash = HASH_MULTIPLIER * hash;
    }

    if (extendedProperties != null)
    {
      hash = HASH_MULTIPLIER * hash + extendedProperties.hashCode();
      if (counter != 0) { hash = HASH_MULTIPLIER * hash; }
    }
    else
    {
      hash = HASH_MULTIPLIER * hash;
    }

    // remark adds a step only when it is non-null; when it is null the hash is left as it was.
    if (remark != null)
    {
      hash = HASH_MULTIPLIER * hash + remark.hashCode();
    }

    if (subAlarms != null)
    {
      hash = HASH_MULTIPLIER * hash + subAlarms.hashCode();
      if (counter != 0) { hash = HASH_MULTIPLIER * hash; }
    }
    else
    {
      hash = HASH_MULTIPLIER * hash;
    }

    hash = HASH_MULTIPLIER * hash + severity;
    hash = HASH_MULTIPLIER * hash + acknowledgeState;
    hash = HASH_MULTIPLIER * hash + category;
    hash = HASH_MULTIPLIER * hash + retryCount;
    hash = HASH_MULTIPLIER * hash + periodicity;
    // Uses the same three parameter keys as equals, so records that are equal on them add the same
    // amounts here; a null parameters object or a null key throws NullPointerException.
    hash = HASH_MULTIPLIER * hash + parameters.getIdKey().hashCode();
    hash = HASH_MULTIPLIER * hash + parameters.getTimeKey().hashCode();
    hash = HASH_MULTIPLIER * hash + parameters.getLocationKey().hashCode();
    return hash;
  }
}
