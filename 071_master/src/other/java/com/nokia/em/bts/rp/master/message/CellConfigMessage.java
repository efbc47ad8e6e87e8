/*
 * Builds a cell configuration message from a DOM node, turning the text of one statement element
 * into an integer status code and, for some statements, filling radio, transceiver or sector
 * holders from child elements. The parsing constructor searches the node's whole owner document by
 * tag names from a shared string table. It picks a status code by comparing the statement text
 * with table entries and calls the private parse helpers, which write into the three holder
 * objects the getters later return. The other constructor sets the status code directly and leaves
 * the holders empty.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CellConfigMessage extends DefaultMessage
{
  private int               statusCode;
  /**
   * The three holders are created up front so the getters never return null, even when no branch
   * parses into them; the parse helpers change these same instances.
   */
  private SectorInfo        sectorInfo        = new SectorInfo();
  private RadioConfig       radioConfig       = new RadioConfig();
  private TransceiverConfig transceiverConfig = new TransceiverConfig();

  public CellConfigMessage(int messageType, int code) {
    super(messageType);
    statusCode = code;
  }

  public CellConfigMessage(int messageType, Node cellConfig) throws Exception {
    super(messageType);
    // The shared parse flag decides how the branches below end: when it is zero, a matched branch
    // returns at once; when it is not, control runs on into the checks that follow.
    int flag = DefaultMessage.parseFlag;
    // Placeholder that every returning path overwrites before it leaves the constructor.
    statusCode = -1;

    // getElementsByTagName on the owner document searches the whole document, not only the subtree
    // under cellConfig.
    NodeList elementList = cellConfig.getOwnerDocument().getElementsByTagName(tagNames[19]);

    // Without any statement element the message is built from radio and transceiver data instead,
    // with status 34.
    if (elementList.getLength() == 0)
    {
      statusCode = 34;

      NodeList radioList = cellConfig.getOwnerDocument().getElementsByTagName(tagNames[10]);
      if (radioList.getLength() > 0) {
        parseRadioNodes(radioList);
      }

      // The list variable is reused: if transceiver elements exist and the flag is nonzero, the
      // statement text below is read from the first transceiver element.
      elementList = cellConfig.getOwnerDocument().getElementsByTagName(tagNames[18]);
      if (elementList.getLength() <= 0) {
        return;
      }
      parseTransceiverNodes(elementList);
      if (flag == 0) {
        return;
      }
    }

    // Only the first statement element counts; if it has no child node, getFirstChild returns null
    // and this line throws a NullPointerException out of the constructor.
    String statement = elementList.item(0).getFirstChild().getNodeValue().trim();

    // compareTo returns zero only for exactly equal strings, case included; for example, text
    // equal to tagNames[12] sets status 30 below.
    if (statement.compareTo(tagNames[5]) == 0) {
      statusCode = 75;
      if (flag == 0) {
        return;
      }
    }

    if (statement.compareTo(tagNames[12]) == 0) {
      statusCode = 30;
      if (flag == 0) {
        return;
      }
    }

    if (statement.compareTo(tagNames[11]) == 0) {
      statusCode = 76;
      if (flag == 0) {
        return;
      }
    }

    if (statement.compareTo(tagNames[6]) == 0) {
      statusCode = 116;
      NodeList sectorList = cellConfig.getOwnerDocument().getElementsByTagName(tagNames[8]);
      // Sector data is parsed only when exactly one sector element exists; with zero or two the
      // status stays 116 and sectorInfo keeps its defaults.
      if (sectorList.getLength() != 1) {
        return;
      }
      parseSectorNodes(sectorList);
      if (flag == 0) {
        return;
      }
    }

    if (statement.compareTo(tagNames[15]) == 0) {
      statusCode = 140;
      // This branch looks up tagNames[9], whereas the no-statement path above uses tagNames[10]
      // for radio data.
      NodeList radioList = cellConfig.getOwnerDocument().getElementsByTagName(tagNames[9]);
      if (radioList.getLength() <= 0) {
        return;
      }
      parseRadioNodes(radioList);
      if (flag == 0) {
        return;
      }
    }

    // Two different statement texts share status 118.
    if ((statement.compareTo(tagNames[16]) == 0) || (statement.compareTo(tagNames[17]) == 0)) {
      statusCode = 118;
      if (flag == 0) {
        return;
      }
    }

    if (statement.compareTo(tagNames[14]) == 0) {
      statusCode = 141;
      if (flag == 0) {
        return;
      }
    }

    if (statement.compareTo(tagNames[13]) == 0) {
      statusCode = 142;
      if (flag == 0) {
        return;
      }
    }

    // Any statement text that matches none of the entries reaches here, and the exception message
    // is tagNames[7] followed by that text.
    throw new InstantiationException(tagNames[7] + statement);
  }

  /**
   * Reads only the children of the first node in the list; each child is matched by element name
   * against table entries and its trimmed text copied into radioConfig.
   */
  private void parseRadioNodes(NodeList radioNode)
  {
    int flag = DefaultMessage.parseFlag;
    NodeList nl = radioNode.item(0).getChildNodes();
    Node node = null;
    int i = 0;

    while (i < nl.getLength()) {
      node = nl.item(i);
      // The labelled block lets a matched child skip the remaining name checks when the flag is
      // zero, while the index still advances after it.
      handled: {
        if (tagNames[4].equals(node.getNodeName())) {
          // An enabled element with no text is ignored, so radioConfig keeps its previous enabled
          // value; with text, enabled is true only when the text equals tagNames[2] ignoring case.
          if (!node.hasChildNodes()) {
            break handled;
          }
          radioConfig.setEnabled(tagNames[2].equalsIgnoreCase(node.getFirstChild().getNodeValue()));
          if (flag == 0) {
            break handled;
          }
        }
        if (tagNames[0].equals(node.getNodeName())) {
          // Unlike the enabled case, these fields assume a text child; an empty element makes
          // getFirstChild null and throws.
          radioConfig.setName(node.getFirstChild().getNodeValue().trim());
          if (flag == 0) {
            break handled;
          }
        }
        if (tagNames[1].equals(node.getNodeName())) {
          radioConfig.setValue(node.getFirstChild().getNodeValue().trim());
          if (flag == 0) {
            break handled;
          }
        }
        if (tagNames[3].equals(node.getNodeName())) {
          radioConfig.setDescription(node.getFirstChild().getNodeValue().trim());
        }
      }
      i++;
      // When the flag is nonzero the loop stops after the first child node.
      if (flag != 0)
        break;
    }
  }

  /**
   * Same walk as the radio parser, copying the trimmed text of children named by table entries 25,
   * 22, 24 and 23 into transceiverConfig as id, name, type and value.
   */
  private void parseTransceiverNodes(NodeList transceiverNode) {
    int flag = DefaultMessage.parseFlag;
    NodeList nl = transceiverNode.item(0).getChildNodes();
    Node node = null;
    int i = 0;

    while (i < nl.getLength()) {
      node = nl.item(i);
      handled: {
        if (tagNames[25].equals(node.getNodeName())) {
          transceiverConfig.setId(node.getFirstChild().getNodeValue().trim());
          if (flag == 0) {
            break handled;
          }
        }
        if (tagNames[22].equals(node.getNodeName())) {
          transceiverConfig.setName(node.getFirstChild().getNodeValue().trim());
          if (flag == 0) {
            break handled;
          }
        }
        if (tagNames[24].equals(node.getNodeName())) {
          transceiverConfig.setType(node.getFirstChild().getNodeValue().trim());
          if (flag == 0) {
            break handled;
          }
        }
        if (tagNames[23].equals(node.getNodeName())) {
          transceiverConfig.setValue(node.getFirstChild().getNodeValue().trim());
        }
      }
      i++;
      if (flag != 0)
        break;
    }
  }

  private void parseSectorNodes(NodeList sectorNode) {
    int flag = DefaultMessage.parseFlag;
    NodeList nl = sectorNode.item(0).getChildNodes();
    Node node = null;
    int i = 0;

    while (i < nl.getLength()) {
      node = nl.item(i);
      handled: {
        // Text nodes between elements have no child and empty elements have no first child, so
        // both are skipped here rather than throwing.
        if ((node != null) && (node.getFirstChild() != null) && (node.getFirstChild().getNodeValue() != null)) {
          if (node.getNodeName().equals(tagNames[21])) {
            sectorInfo.setName(node.getFirstChild().getNodeValue().trim());
            if (flag == 0) {
              break handled;
            }
          }
          // If the same name appears twice, the later child overwrites the earlier value.
          if (node.getNodeName().equals(tagNames[20])) {
            sectorInfo.setId(node.getFirstChild().getNodeValue().trim());
          }
        }
      }
      i++;
      if (flag != 0)
        break;
    }
  }

  public final int getStatusCode()
  {
    return statusCode;
  }

  /**
   * Getters return the holder instances themselves, so callers see and can change the parsed
   * state.
   */
  public final RadioConfig getRadioConfig() {
    return radioConfig;
  }

  public final TransceiverConfig getTransceiverConfig() {
    return transceiverConfig;
  }

  public SectorInfo getSectorInfo() {
    return sectorInfo;
  }

  private static final String textConstant1;
  private static final String textConstant2;
  private static final String textConstant3;
  private static final String textConstant4;
  private static final String textConstant5;
  private static final String textConstant6;
  private static final String textConstant7;
  private static final String textConstant8;
  private static final String textConstant9;
  private static final String textConstant10;
  private static final String textConstant11;
  private static final String textConstant12;
  private static final String textConstant13;
  private static final String textConstant14;
  private static final String textConstant15;
  private static final String textConstant16;
  private static final String textConstant17;
  /**
   * Entries 18 to 27 are public; the rest stay private to this class.
   */
  public static final String textConstant18;
  public static final String textConstant19;
  public static final String textConstant20;
  public static final String textConstant21;
  public static final String textConstant22;
  public static final String textConstant23;
  public static final String textConstant24;
  public static final String textConstant25;
  public static final String textConstant26;
  public static final String textConstant27;
  /**
   * Twenty-six entries, indexed 0 to 25 by the parsers and the constructor.
   */
  private static final String[] tagNames;

  static
  {
    textConstant16 = decode("");
    textConstant18 = decode("");
    textConstant11 = decode("");
    textConstant4 = decode("");
    textConstant26 = decode("");
    textConstant1 = decode("");
    textConstant8 = decode("");
    textConstant17 = decode("");
    textConstant15 = decode("");
    textConstant5 = decode("");
    textConstant25 = decode("");
    textConstant2 = decode("");
    textConstant23 = decode("");
    textConstant22 = decode("");
    textConstant9 = decode("");
    textConstant24 = decode("");
    textConstant19 = decode("");
    textConstant3 = decode("");
    textConstant10 = decode("");
    textConstant12 = decode("");
    textConstant6 = decode("");
    textConstant13 = decode("");
    textConstant21 = decode("");
    textConstant27 = decode("");
    textConstant7 = decode("");
    textConstant14 = decode("");
    textConstant20 = decode("");

    // Built in the static initializer so the table is complete before any constructor reads it.
    tagNames = new String[] {
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode("")
    };
  }

  // Reverses the XOR obfuscation of the string table using a five-byte repeating key.
  private static String decode(String encoded)
  {
    char[] arrayOfChar = encoded.toCharArray();
    int k = 0;
    do
    {
      char c = arrayOfChar[k];
      int n;
      // The key value depends only on the position modulo 5, so the five values repeat; position
      // 7, for example, uses the case 2 value 55.
      switch (k % 5) {
      case 0:
        n = 25; break;
      case 1:
        n = 91; break;
      case 2:
        n = 55; break;
      case 3:
        n = 114; break;
      default:
        n = 73;
      }
      arrayOfChar[k] = ((char)(c ^ n));
      k++;
    }
    while (k < arrayOfChar.length);
    // intern returns the canonical pooled instance, so equal decoded strings share one object.
    return new String(arrayOfChar).intern();
  }
}
