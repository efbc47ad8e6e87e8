/*
 * Carries a file-transfer message as an integer type plus either a string value or a
 * FileTransferInfo holding host, user, path and password. Two constructors take these parts
 * directly, and the third builds them from the child elements of an XML node. That constructor
 * maps the text of a type element to one of four numeric codes, takes the text of a value element,
 * and passes a nested element's children to parseEntry. Every element name it compares against
 * comes from tagNames, which the static initializer fills once through decode.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileTransferMessage extends BaseMessage {

private String value;
private int type;
private FileTransferInfo entry;

private static final String tagA, tagB, tagC, tagD, tagE, tagF, tagG, tagH, tagI,
tagJ;
private static final String[] tagNames;

public FileTransferMessage(int id, int type, String value) {
  super(id);
  this.type = type;
  this.value = value;
}

/**
 * Leaves value null, so getValue returns null for messages built this way; the first constructor
 * leaves entry null instead.
 */
public FileTransferMessage(int id, int type, FileTransferInfo entry) {
  super(id);
  this.type = type;
  this.entry = entry;
}

public final int getType() {
  return this.type;
}

public final String getValue() {
  return this.value;
}

public final FileTransferInfo getEntry() {
  return this.entry;
}

/**
 * Matches each child by exact name to one of four fields and ignores unmatched names; a later
 * duplicate overwrites an earlier one.
 */
private FileTransferInfo parseEntry(NodeList nodes) {
  Node node;
  FileTransferInfo entry = new FileTransferInfo();
  // Host is set to null explicitly, so it stays null when no host element is present.
  entry.setHost(null);
  for (int i = 0; i < nodes.getLength(); i++) {
    node = nodes.item(i);
    // An element's own node value is null, so a child whose first child is an element, such as
    // <x><y/></x>, is skipped.
    if (node.getFirstChild() != null && node.getFirstChild().getNodeValue() != null) {
      if (node.getNodeName().compareTo(this.tagNames[1]) == 0) {
        entry.setHost(node.getFirstChild().getNodeValue().trim());
      } else if (node.getNodeName().compareTo(this.tagNames[3]) == 0) {
        entry.setUser(node.getFirstChild().getNodeValue().trim());
      } else if (node.getNodeName().compareTo(this.tagNames[2]) == 0) {
        entry.setPath(node.getFirstChild().getNodeValue().trim());
      } else if (node.getNodeName().compareTo(this.tagNames[0]) == 0) {
        // The password is stored as a char array rather than a String.
        entry.setPassword(node.getFirstChild().getNodeValue().trim().toCharArray());
      }
    }
  }
  return entry;
}

public FileTransferMessage(int id, Node xmlInput) throws Exception {
  super(id);
  // These defaults remain for any element that is absent, and type stays -1 when the type text
  // matches none of the four names.
  this.type = -1;
  this.value = this.tagNames[5];
  this.entry = null;

  Node node;
  NodeList nodes = xmlInput.getChildNodes();
  for (int i = 0; i < nodes.getLength(); i++) {
    node = nodes.item(i);
    if (node.getNodeName().compareTo(this.tagNames[11]) == 0 && node.getFirstChild() != null) {
      String inputMsgType = nodes.item(i).getFirstChild().getNodeValue().trim();
      // compareTo returning 0 means an exact, case-sensitive match on the trimmed text; for
      // example, text equal to tagNames[4] sets type to 10.
      if (inputMsgType.compareTo(this.tagNames[4]) == 0) {
        this.type = 10;
      } else if (inputMsgType.compareTo(this.tagNames[7]) == 0) {
        this.type = 11;
      } else if (inputMsgType.compareTo(this.tagNames[6]) == 0) {
        this.type = 43;
      } else if (inputMsgType.compareTo(this.tagNames[10]) == 0) {
        this.type = 54;
      }
    } else if (node.getNodeName().compareTo(this.tagNames[9]) == 0 && node.getFirstChild() != null) {
      // When several value elements appear, the last one wins.
      this.value = nodes.item(i).getFirstChild().getNodeValue().trim();
    } else if (node.getNodeName().compareTo(this.tagNames[8]) == 0) {
      if (node.getFirstChild() != null) {
        // Without a child node, entry stays null.
        this.entry = parseEntry(nodes.item(i).getChildNodes());
      }
    }
  }
}

static {
  tagC = decode("");
  tagA = decode("");
  tagE = decode("");
  tagD = decode("");
  tagJ = decode("");
  tagG = decode("");
  tagH = decode("");
  tagF = decode("");
  tagB = decode("");
  tagI = decode("");

  // Index use: 0 to 3 are entry field names; 4, 6, 7 and 10 are type texts; 5 is the default
  // value; 8, 9 and 11 name the entry, value and type elements.
  String[] decodedData = new String[12];
  decodedData[0] = decode("");
  decodedData[1] = decode("");
  decodedData[2] = decode("");
  decodedData[3] = decode("");
  decodedData[4] = decode("");
  decodedData[5] = decode("");
  decodedData[6] = decode("");
  decodedData[7] = decode("");
  decodedData[8] = decode("");
  decodedData[9] = decode("");
  decodedData[10] = decode("");
  decodedData[11] = decode("");
  tagNames = decodedData;
}

// Reverses the XOR obfuscation applied to the string constants.
private static String decode(String encoded) {
  // Each character is XORed with one of five keys chosen by i % 5, so the key pattern repeats
  // every five characters; for example, index 7 uses the key for 2, which is 16.
  char[] data = encoded.toCharArray();
  for (int i = 0; i < data.length; i++) {
    int key;
    switch (i % 5) {
      case 0:
        key = 61;
        break;
      case 1:
        key = 55;
        break;
      case 2:
        key = 16;
        break;
      case 3:
        key = 115;
        break;
      default:
        key = 73;
        break;
    }
    data[i] = (char) (data[i] ^ key);
  }
  // Interning lets equal results share one instance.
  return new String(data).intern();
}
}
