/*
 * Holds one alarm: numeric location ids, codes and state, free text, an AlarmIdentity, two string
 * maps of attributes, a list of AlarmEntry items and a separate map of extras. A record is built
 * empty, from explicit values, or from an AlarmReport. In the AlarmReport case the report's XML
 * source is kept and the extras are loaded from one container element inside it. toXml writes the
 * current extras back into a fresh parse of that kept source and returns the serialized text.
 * equals and hashCode cover the fields and entries but neither the extras nor the XML source, and
 * each uses only three identity fields.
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

import com.nokia.em.bts.rp.master.message.AlarmReport;
import com.nokia.em.bts.rp.master.tool.XmlUtils;

/**
 * Represents a single BTS alarm including its identity, attributes, extended attributes and extra values.
 */
public class AlarmRecord {

  /**
   * These code constants carry the same names and values as those declared in AlarmRegistry.
   */
  public static final int STATUS_ON = 1;
  public static final int STATUS_OFF = 2;
  public static final int STATUS_TEST = 3;

  public static final int PRIORITY_HIGH = 7;
  public static final int MSG_ALARM_REPORT = 135;
  public static final int MSG_ALARM_ACK = 134;
  public static final int MSG_ALARM_CLEAR = 136;
  public static final int PRIORITY_MEDIUM = 8;
  public static final int PRIORITY_LOW = 9;

  public static final int MSG_SET_CONFIG = 101;
  public static final int MSG_SET_CONFIG_ITEM = 1011;
  public static final int MSG_SET_CONFIG_ACK = 1012;
  public static final int MSG_SET_CONFIG_NACK = 1013;
  public static final int MSG_GET_CONFIG = 102;
  public static final int MSG_GET_CONFIG_ITEM = 1021;

  public static final int MSG_RESET = 111;

  public static final int MSG_RESET_ACK = 112;

  public static final int MSG_ALARM_QUERY = 133;
  public static final int ERROR_TIMEOUT = 16;
  public static final int ERROR_BUSY = 17;
  public static final int ERROR_NOT_FOUND = 18;
  public static final int ERROR_INVALID = 19;
  public static final int ERROR_NO_RESOURCE = 22;

  public static final int ERROR_DENIED = 23;

  public static final int ERROR_RANGE = 24;

  public static final int ERROR_UNKNOWN = 25;

  public static final int ERROR_INTERNAL = 26;
  private static final String LABEL = decode("");

  /**
   * Length limit for isExtendedReason: a reason counts as extended only when it is strictly longer
   * than this.
   */
  private static final int REASON_THRESHOLD = 19;

  private int siteId;
  private int cellId;
  private int trxId;
  private int moduleId;

  private int category;
  private String description;
  private AlarmIdentity identity;
  private String reason;

  /**
   * Both maps are held exactly as handed to the constructor, not copied, so putAttribute and
   * putExtendedAttribute write into the caller's map.
   */
  private Map<String, String> attributes;
  private Map<String, String> extendedAttributes;

  private String alarmTime;
  private int priority;
  private int state;
  private int level;

  private int errorCode;
  private int subCode;
  private int repeatCount;

  private String actionText;
  private int mask;
  private String note;
  private int flags;
  private List<AlarmEntry> entries;
  private int timeout;

  private static final int HASH_MULTIPLIER = 29;

  public AlarmRecord()
  {
    // Every int starts at -1 and every string at empty, with new empty maps, a new list and a
    // default AlarmIdentity. xmlSource stays null on this path.
    this(-1, -1, -1, -1, -1, "", new AlarmIdentity(), "", new HashMap(), new HashMap(),"",-1,-1, -1, -1, -1, -1, "", -1, "", -1, new ArrayList(), -1);
  }


  /**
   * Parameter order differs from field order: category comes first, before siteId. The maps and
   * the entries list are stored by reference.
   */
  public AlarmRecord(int category, int siteId, int cellId, int trxId, int moduleId,
                     String description, AlarmIdentity identity, String reason,
                     Map attributes, Map extendedAttributes, String alarmTime,
                     int priority, int state, int level,
                     int errorCode, int subCode, int repeatCount, String actionText,
                     int mask, String note, int flags,
                     List<AlarmEntry> entries, int timeout) {
    this.identity = new AlarmIdentity();
    this.category = category;
    this.siteId = siteId;
    this.cellId = cellId;
    this.trxId = trxId;
    this.moduleId = moduleId;
    this.description = description;
    this.identity = identity;
    this.reason = reason;
    this.attributes = attributes;
    this.extendedAttributes = extendedAttributes;
    this.alarmTime = alarmTime;
    this.priority = priority;
    this.state = state;
    this.level = level;
    this.errorCode = errorCode;
    this.subCode = subCode;
    this.repeatCount = repeatCount;
    this.actionText = actionText;
    this.mask = mask;
    this.note = note;
    this.flags = flags;
    this.entries = entries;
    this.timeout = timeout;
    // extras is always a fresh empty map, never taken from a caller. The AlarmReport constructor
    // relies on it existing before readXml runs.
    this.extras = new HashMap<String, String>();
  }


  /**
   * Copies every field through the main constructor, then keeps the report's XML text and loads
   * extras from it. readXml must come after this(...) because putExtra needs the extras map
   * created there.
   */
  public AlarmRecord(AlarmReport alarmReport) {
    this(alarmReport.getCategory(), alarmReport.getSiteId(), alarmReport.getCellId(), alarmReport.getTrxId(), alarmReport.getModuleId(),
            alarmReport.getDescription(), alarmReport.getIdentity(),
            alarmReport.getReason(), alarmReport.getAttributes(), alarmReport.getExtendedAttributes(), alarmReport.getAlarmTime(),
            alarmReport.getPriority(), alarmReport.getState(), alarmReport.getLevel(),
            alarmReport.getErrorCode(), alarmReport.getSubCode(), alarmReport.getRepeatCount(), alarmReport.getActionText(),
            alarmReport.getMask(), alarmReport.getNote(), alarmReport.getFlags(), alarmReport.getEntries(), alarmReport.getTimeout());
    // toXml re-parses this kept text, so later changes to ordinary fields never reach its output;
    // only extras are written back.
    xmlSource = alarmReport.getXmlSource();
    readXml(xmlSource);
  }

  public final void setRepeatCount(int repeatCount) {
    this.repeatCount = repeatCount;
  }

  public final void setActionText(String actionText) {
    this.actionText = actionText;
  }

  public final void setMask(int mask) {
    this.mask = mask;
  }

  public final void setFlags(int flags) {
    this.flags = flags;
  }

  public final void setNote(String note) {
    this.note = note;
  }

  public final void setEntries(List<AlarmEntry> entries) {
    this.entries = entries;
  }

  public final void setCategory(int category) {
    this.category = category;
  }

  public final void setSiteId(int siteId) {
    this.siteId = siteId;
  }

  public final void setCellId(int cellId) {
    this.cellId = cellId;
  }

  public final void setTrxId(int trxId) {
    this.trxId = trxId;
  }

  public final void setModuleId(int moduleId) {
    this.moduleId = moduleId;
  }

  public final void setDescription(String description) {
    this.description = description;
  }

  public final void setReason(String reason) {
    this.reason = reason;
  }

  /**
   * An existing name is overwritten, and the change is visible to whoever shares the attributes
   * map.
   */
  public final void putAttribute(String name, String value) {
    attributes.put(name, value);
  }

  public final void putExtendedAttribute(String name, String value) {
    extendedAttributes.put(name, value);
  }

  public final void setAlarmTime(String alarmTime) {
    this.alarmTime = alarmTime;
  }

  public final void setPriority(int priority) {
    this.priority = priority;
  }

  public final void setState(int state) {
    this.state = state;
  }

  public final void setLevel(int level) {
    this.level = level;
  }

  public final void setErrorCode(int errorCode) {
    this.errorCode = errorCode;
  }

  public final void setSubCode(int subCode) {
    this.subCode = subCode;
  }

  public final void setTimeout(int timeout) {
    this.timeout = timeout;
  }

  public final int getRepeatCount() {
    return repeatCount;
  }

  public final String getActionText() {
    return actionText;
  }

  public final int getMask() {
    return mask;
  }

  public final String getNote() {
    return note;
  }

  public final int getFlags() {
    return flags;
  }

  public final List<AlarmEntry> getEntries() {
    return entries;
  }

  public final int getCategory() {
    return category;
  }

  public final int getSiteId() {
    return siteId;
  }

  public final int getCellId() {
    return cellId;
  }

  public final int getTrxId() {
    return trxId;
  }

  public final int getModuleId() {
    return moduleId;
  }

  public final String getDescription() {
    return description;
  }

  public final AlarmIdentity getIdentity() {
    return identity;
  }

  public final String getReason() {
    return reason;
  }

  public final Map<String, String> getExtendedAttributes() {
    return extendedAttributes;
  }

  public final String getAlarmTime() {
    return alarmTime;
  }

  public final int getPriority() {
    return priority;
  }

  public final int getState() {
    return state;
  }

  public final int getLevel() {
    return level;
  }

  public final int getErrorCode() {
    return errorCode;
  }

  public final int getSubCode() {
    return subCode;
  }

  public final int getTimeout() {
    return timeout;
  }

  /**
   * True only when reason is non-null and longer than REASON_THRESHOLD (19). A 20-char reason
   * gives true; a 19-char one gives false.
   */
  public boolean isExtendedReason() {
    return reason != null && reason.length() > REASON_THRESHOLD ? true : false;
  }

  public final String getAttribute(String name) {
    return attributes.get(name);
  }

  public final String getExtendedAttribute(String name) {
    return extendedAttributes.get(name);
  }

  /**
   * Filled by readXml from the report's XML and by putExtra. This is the only data toXml writes
   * back into the XML.
   */
  private Map<String, String> extras;

  /**
   * A repeated key replaces the old value, so each key appears at most once in toXml output.
   */
  public void putExtra(String key, String value) {
    extras.put(key, value);
  }

  public String getExtra(String key) {
    return extras.get(key);
  }

  private String xmlSource;

  /**
   * Parses the kept source anew on each call, so earlier toXml calls leave no trace. The container
   * for extras is found by its decoded tag name, or created and appended to the root if missing.
   */
  public final String toXml() {
    Element element = XmlUtils.parse(xmlSource);

    Document document = element.getOwnerDocument();
    NodeList nodeList = element.getElementsByTagName(decode(""));
    Node extendedElement;
    if ((nodeList == null) || (nodeList.getLength() == 0)) {
      extendedElement = document.createElement(decode(""));
      element.appendChild(extendedElement);
    }
    else {
      extendedElement = nodeList.item(0);
    }

    // Keys come from a HashMap, so the order in which children are appended is not fixed.
    Set<String> item = extras.keySet();
    for (String key : item) {
      String value = extras.get(key);
      // The lookup searches the whole document, not only the container. A matching element found
      // elsewhere is reused, and appendChild below then moves it under the container.
      nodeList = document.getElementsByTagName(key);
      Node child;
      if (nodeList.getLength() == 0) {
        child = document.createElement(key);
      }
      else {
        child = nodeList.item(0);
      }

      // Drops the first existing child, so an element whose only content is old text ends up
      // holding just the new value.
      if (child.hasChildNodes()) {
        child.removeChild(child.getFirstChild());
      }

      child.appendChild(document.createTextNode(value));
      extendedElement.appendChild(child);
    }



    // Serializes from the root element returned by the parse, so the whole document is returned,
    // not only the extras.
    return XmlUtils.serialize(element);
  }

  /**
   * Takes the first element with the decoded container tag, if there is one. Each child's node
   * name is stored as an extra, with its first child's value trimmed. A later child with the same
   * name overwrites an earlier one.
   */
  private void readXml(String xmlSource) {
    Element element = XmlUtils.parse(xmlSource);
    NodeList nodeList = element.getElementsByTagName(decode(""));
    if ((nodeList != null) && (nodeList.getLength() != 0)) {
      Node extendedElement = nodeList.item(0);
      NodeList childNodes = extendedElement.getChildNodes();
      for (int i = 0; i < childNodes.getLength(); i++) {
        Node child = childNodes.item(i);
        putExtra(child.getNodeName(), child.getFirstChild().getNodeValue().trim());
      }
    }
  }



  /**
   * All scalar fields must match. Strings, maps and alarm time compare with equals, and two nulls
   * count as equal. Of the identity, only module name, software version and location are compared.
   * This record's three values and the other record's identity must be non-null. Extras and the
   * XML source are ignored.
   */
  @Override
  public boolean equals(Object o)
  {
    if (this == o) {
      return true;
    }
    if (!(o instanceof AlarmRecord)) {
      return false;
    }

    AlarmRecord alarm = (AlarmRecord)o;

    if (cellId != alarm.cellId)
      return false;
    if (repeatCount != alarm.repeatCount)
      return false;
    if ((actionText != null) && (!actionText.equals(alarm.actionText)))
      return false;
    if (mask != alarm.mask)
      return false;
    if ((note != null) && (!note.equals(alarm.note)))
      return false;
    if (flags != alarm.flags)
      return false;
    if (siteId != alarm.siteId)
      return false;
    if (errorCode != alarm.errorCode)
      return false;
    if (priority != alarm.priority)
      return false;
    if (category != alarm.category)
      return false;
    if (state != alarm.state)
      return false;
    if (level != alarm.level)
      return false;
    if (trxId != alarm.trxId)
      return false;
    if (timeout != alarm.timeout)
      return false;
    if (moduleId != alarm.moduleId)
      return false;
    if ((description != null) && (!description.equals(alarm.description)))
      return false;
    if ((description == null) && (alarm.description != null))
      return false;
    if ((reason != null) && (!reason.equals(alarm.reason)))
      return false;
    if ((reason == null) && (alarm.reason != null))
      return false;
    if ((attributes != null) && (!attributes.equals(alarm.attributes)))
      return false;
    if ((attributes == null) && (alarm.attributes != null))
      return false;
    if ((extendedAttributes != null) && (!extendedAttributes.equals(alarm.extendedAttributes)))
      return false;
    if ((extendedAttributes == null) && (alarm.extendedAttributes != null))
      return false;
    if ((alarmTime != null) && (!alarmTime.equals(alarm.alarmTime)))
      return false;
    if ((alarmTime == null) && (alarm.alarmTime != null))
      return false;
    if (subCode != alarm.subCode)
      return false;
    // Entries are compared by position, so the same items in a different order make two records
    // unequal. Two null slots at the same position count as matching.
    if ((entries != null) && (alarm.entries != null)) {
      if (entries.size() != alarm.entries.size()) {
        return false;
      }
      for (int i = 0; i < entries.size(); i++) {
        AlarmEntry thisEntry = entries.get(i);
        AlarmEntry otherEntry = alarm.entries.get(i);
        if ((thisEntry != null) && (otherEntry != null)) {
          if (thisEntry.getIndex() != otherEntry.getIndex())
            return false;
          if (thisEntry.getCode() != otherEntry.getCode())
            return false;
          if (thisEntry.getValue() != otherEntry.getValue())
            return false;
        } else {
          if ((thisEntry == null) || (otherEntry == null)) {
            return false;
          }
        }
      }
    }
    if ((entries == null) && (alarm.entries != null))
      return false;
    if ((entries != null) && (alarm.entries == null)) {
      return false;
    }

    if (!identity.getModuleName().equals(alarm.getIdentity().getModuleName()))
      return false;
    if (!identity.getSoftwareVersion().equals(alarm.getIdentity().getSoftwareVersion()))
      return false;
    if (!identity.getLocation().equals(alarm.getIdentity().getLocation())) {
      return false;
    }
    return true;
  }

  /**
   * Folds each field in with result = 29 * result + field, wrapping silently on int overflow. For
   * example, siteId 1, cellId 2, trxId 3 gives 1, then 31, then 902. A null reference field other
   * than alarmTime only multiplies by 29, as if it hashed to 0.
   */
  @Override
  public int hashCode()
  {
    int result = siteId;
    result = 29 * result + cellId;
    result = 29 * result + trxId;
    result = 29 * result + moduleId;
    result = 29 * result + category;
    result = 29 * result + subCode;
    result = 29 * result + repeatCount;
    result = 29 * result + mask;
    result = 29 * result + flags;
    if (actionText != null) {
      result = 29 * result + actionText.hashCode();
    } else {
      result = 29 * result;
    }

    if (note != null) {
      result = 29 * result + note.hashCode();
    } else {
      result = 29 * result;
    }

    if (description != null) {
      result = 29 * result + description.hashCode();
    } else {
      result = 29 * result;
    }

    if (reason != null) {
      result = 29 * result + reason.hashCode();
    } else {
      result = 29 * result;
    }

    if (attributes != null) {
      result = 29 * result + attributes.hashCode();
    } else {
      result = 29 * result;
    }

    if (extendedAttributes != null) {
      result = 29 * result + extendedAttributes.hashCode();
    } else {
      result = 29 * result;
    }

    // a missing alarm time leaves the value unchanged
    if (alarmTime != null) {
      result = 29 * result + alarmTime.hashCode();
    }

    if (entries != null) {
      // List.hashCode combines each AlarmEntry's own hashCode in list order.
      result = 29 * result + entries.hashCode();
    } else {
      result = 29 * result;
    }

    result = 29 * result + priority;
    result = 29 * result + state;
    result = 29 * result + level;
    result = 29 * result + errorCode;
    result = 29 * result + timeout;

    // Uses the same three identity fields as equals and, like equals, needs them to be non-null.
    result = 29 * result + identity.getModuleName().hashCode();
    result = 29 * result + identity.getSoftwareVersion().hashCode();
    result = 29 * result + identity.getLocation().hashCode();
    return result;
  }

  /**
   * Reverses the XOR obfuscation of a string constant.
   */
  private static String decode(String msg) {
    // Same position-cycled XOR scheme as in AlarmIdentity, but with five different keys, so the
    // two methods give different results for the same input. For example, index 6 gives 6 % 5 = 1
    // and key 114.
    char[] charArray = msg.toCharArray();
    for (int index = 0; index < charArray.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 121;
          break;
        case 1:
          key = 114;
          break;
        case 2:
          key = 90;
          break;
        case 3:
          key = 53;
          break;
        default:
          key = 108;
          break;
      }
      charArray[index] = ((char) (charArray[index] ^ key));
    }
    return new String(charArray).intern();
  }
}
