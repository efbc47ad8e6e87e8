/*
 * Holds a list of FileEntry objects together with session, timestamp, priority, type, name and
 * status fields. It is built either from one given entry or from a DOM data node. The node
 * constructor walks the node's children: those matching tagNames[11] become FileEntry objects
 * filled by applyNodeValue, and the other children set the message type through lookupCode, the
 * name, the enabled flag, and the error and status codes. toXmlString writes the first entry back
 * as XML text from tagNames fragments. All tag texts come from decode in the static initializer,
 * which runs on class load before any constructor.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.poseidon.util.Util;
import com.nokia.em.poseidon.util.xml.XmlUtils;

/**
 * A message carrying file entries, built from its fields or parsed from an XML node.
 */
public class FileTransferMessage extends BaseMessage {

  private int sessionId;
  private long timestamp;
  /**
   * Stays true unless the node sets this field.
   */
  private boolean enabled = true;
  /**
   * A value of -1 marks priority, status code, error code and message type as not set; toXmlString
   * leaves the priority element out when it is -1.
   */
  private int priority = -1;
  private int statusCode = -1;
  private int errorCode = -1;
  private String name = "";
  /**
   * Constructors given a FileEntry hold exactly that one entry. The node constructor may leave the
   * list empty, and then toXmlString throws IndexOutOfBoundsException at entries.get(0).
   */
  private List<FileEntry> entries = new ArrayList<FileEntry>();
  private int messageType = -1;

  /**
   * A timestamp of -1 means none, and toXmlString then leaves out the timestamp block.
   */
  public FileTransferMessage(int type, FileEntry entry, int ses_id, long timestamp)
  {
    super(type);
    entries.add(entry);
    this.sessionId = ses_id;
    this.timestamp = timestamp;
  }

  public FileTransferMessage(int type, FileEntry entry, int ses_id, long timestamp, EntityType parent_type)
  {
    super(type, parent_type);
    entries.add(entry);
    this.sessionId = ses_id;
    this.timestamp = timestamp;
  }

  public FileTransferMessage(int type, FileEntry entry, int ses_id, EntityType parent_type)
  {
    // Passes a timestamp of -1L, so no timestamp block is written.
    this(type, entry, ses_id, -1L, parent_type);
  }

  public FileTransferMessage(int type, FileEntry entry, int ses_id)
  {
    this(type, entry, ses_id, -1L);
  }

  /**
   * Like the three-argument form, but also sets a priority, which toXmlString writes whenever it
   * is not -1.
   */
  public FileTransferMessage(int type, FileEntry entry, int ses_id, int pri)
  {
    this(type, entry, ses_id, -1L);
    this.priority = pri;
  }

  /**
   * In this path sessionId and timestamp stay 0 and priority stays -1; only the node content fills
   * the fields.
   */
  public FileTransferMessage(int type, Node data) throws Exception
  {
    super(type);
    NodeList children = data.getChildNodes();
    for (int j = 0, len2 = children.getLength(); j < len2; j++) {
      final Node file_entry = children.item(j);
      // Entry elements are matched by name ignoring case; among the field names only tagNames[10]
      // is compared with exact equals.
      if (children.item(j).getNodeName().equalsIgnoreCase(tagNames[11])) {
        final FileEntry new_entry = new FileEntry();
        NodeList fileChildren = children.item(j).getChildNodes();
        for (int k = 0, len3 = fileChildren.getLength(); k < len3; k++) {
          final Node child = fileChildren.item(k);
          // Applies a child only when its first child has a non-null value, such as a text node.
          // Empty elements, and elements whose first child is an element, are skipped.
          if (child.hasChildNodes() && (child.getFirstChild().getNodeValue() != null)) {
            applyNodeValue(new_entry, child);
          }
        }
        entries.add(new_entry);
      } else {
        Node child = file_entry;
        // Skips empty elements and whitespace text nodes, since neither has a first child carrying
        // a value.
        if (!(child.hasChildNodes() && (child.getFirstChild().getNodeValue() != null))) {
          continue;
        }
        if (tagNames[14].equalsIgnoreCase(child.getNodeName())) {
          // Unknown type text gives -1 from lookupCode.
          messageType = lookupCode(child.getFirstChild().getNodeValue().trim());
        } else if (tagNames[10].equals(child.getNodeName())) {
          name = child.getFirstChild().getNodeValue().trim();
        } else if (tagNames[12].equalsIgnoreCase(child.getNodeName())) {
          // Boolean.valueOf gives true only for "true" in any letter case; any other text sets
          // enabled to false.
          enabled = Boolean.valueOf(child.getFirstChild().getNodeValue().trim());
        } else if (tagNames[13].equalsIgnoreCase(child.getNodeName())) {
          final String enumValue = child.getFirstChild().getNodeValue().trim();
          // Text that Util.isNumeric rejects gives -1 instead of throwing.
          final int result = Util.isNumeric(enumValue) ? Integer.valueOf(enumValue) : -1;
          errorCode = result;
        } else if (tagNames[15].equalsIgnoreCase(child.getNodeName())) {
          final String enumValue = child.getFirstChild().getNodeValue().trim();
          final int result = Util.isNumeric(enumValue) ? Integer.valueOf(enumValue) : -1;
          statusCode = result;
        }
      }
    }
  }

  /**
   * Compares ignoring case, and the first match wins. For example, text equal to tagNames[2] in
   * any case gives 66, and text that matches nothing gives -1.
   */
  static int lookupCode(String type)
  {
    if (type.equalsIgnoreCase(tagNames[5])) {
      return 36;
    } else if (type.equalsIgnoreCase(tagNames[4])) {
      return 37;
    } else if (type.equalsIgnoreCase(tagNames[2])) {
      return 66;
    } else if (type.equalsIgnoreCase(tagNames[0])) {
      return 88;
    } else if (type.equalsIgnoreCase(tagNames[3])) {
      return 89;
    } else if (type.equalsIgnoreCase(tagNames[1])) {
      return 27;
    } else {
      return -1;
    }
  }

  /**
   * Copies the trimmed text of one known child into the matching FileEntry setter and ignores any
   * other name. The password is passed as a char array.
   */
  static void applyNodeValue(final FileEntry new_entry, final Node child)
  {
    if (child.getNodeName().equalsIgnoreCase(tagNames[6])) {
      new_entry.setFileName(child.getFirstChild().getNodeValue().trim());
    } else if (child.getNodeName().equalsIgnoreCase(tagNames[9])) {
      new_entry.setSourcePath(child.getFirstChild().getNodeValue().trim());
    } else if (child.getNodeName().equalsIgnoreCase(tagNames[8])) {
      new_entry.setTargetPath(child.getFirstChild().getNodeValue().trim());
    } else if (child.getNodeName().equalsIgnoreCase(tagNames[7])) {
      new_entry.setPassword(child.getFirstChild().getNodeValue().trim().toCharArray());
    }
  }
  
  public List<FileEntry> getEntries()
  {
    return entries;
  }
  

  public String getName()
  {
    return name;
  }
  
  public int getMessageType()
  {
    return messageType;
  }

  public int getSessionId()
  {
    return sessionId;
  }

  public long getTimestamp()
  {
    return timestamp;
  }

  public boolean isEnabled()
  {
    return enabled;
  }

  public int getPriority()
  {
    return priority;
  }
    
  public int getStatusCode()
  {
      return statusCode;
  }
  
  public int getErrorCode()
  {
      return errorCode;
  }

  @Override
  public String toXmlString()
  {
    final StringBuilder b = new StringBuilder();
    // Only the first entry is written; any further entries are left out of the output.
    FileEntry entry = entries.get(0);
    b.append(tagNames[17]);
    b.append(escapeXml(entry.getFileName()));
    b.append(tagNames[27]);
    b.append(escapeXml(entry.getSourcePath()));
    b.append(tagNames[23]);
    b.append(escapeXml(entry.getTargetPath()));
    b.append(tagNames[16]);
    b.append(escapeXml(String.valueOf(entry.getPassword())));
    b.append(tagNames[19]);
    b.append(lookupName(sessionId));
    b.append(tagNames[22]);
    // This block repeats the entry's file name next to the timestamp and is written only when the
    // timestamp is not -1.
    if (timestamp != -1L) {
      b.append(tagNames[26]);
      b.append(escapeXml(entry.getFileName()));
      b.append(tagNames[18]);
      b.append(timestamp);
      b.append(tagNames[25]);
    }
    if (priority != -1) {
      b.append(tagNames[24]);
      b.append(priority);
      b.append(tagNames[20]);
    }
    b.append(tagNames[21]);
    return b.toString();
  }

  /**
   * String.valueOf turns null into the text "null" before XmlUtils.encode escapes the value.
   */
  private static String escapeXml(Object value)
  {
    return XmlUtils.encode(String.valueOf(value));
  }

  static final String labelOne;
  static final String labelTwo;
  static final String labelThree;
  static final String labelFour;
  static final String labelFive;
  static final String labelSix;
  static final String labelSeven;
  static final String labelEight;
  static final String labelNine;
  static final String labelTen;
  static final String labelEleven;
  static final String labelTwelve;
  static final String labelThirteen;
  static final String labelFourteen;
  static final String labelFifteen;
  static final String labelSixteen;

  /**
   * The parsing and output code reads this array by position, so its 28 entries must keep their
   * order.
   */
  private static final String[] tagNames;

  // XORs each character with a repeating five-value key and interns the result
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      // For example, position 8 gives 8 % 5 = 3 and so key 76, while position 5 wraps back to key
      // 41.
      switch (i % 5) {
        case 0:
          key = 41;
          break;
        case 1:
          key = 2;
          break;
        case 2:
          key = 8;
          break;
        case 3:
          key = 76;
          break;
        default:
          key = 94;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  static {
    // Runs on class load, before any constructor or static method, so every label and tag text is
    // set even though this block sits last in the class.
    labelFifteen = decode("");
    labelNine = decode("");
    labelSixteen = decode("");
    labelTwo = decode("");
    labelSix = decode("");
    labelThree = decode("");
    labelOne = decode("");
    labelEleven = decode("");
    labelFive = decode("");
    labelTen = decode("");
    labelFour = decode("");
    labelEight = decode("");
    labelTwelve = decode("");
    labelSeven = decode("");
    labelThirteen = decode("");
    labelFourteen = decode("");

    // The size 28 covers every tagNames index read above, the highest being 27.
    String[] names = new String[28];
    for (int i = 0; i < names.length; i++) {
      names[i] = decode("");
    }
    tagNames = names;
  }
}
