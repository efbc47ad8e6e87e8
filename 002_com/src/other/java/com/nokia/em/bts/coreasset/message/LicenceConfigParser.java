/*
 * Builds licence data from an XML DOM node: the constructor walks the node's children, turning one
 * element's text into a numeric licence type and each licence element into a Licence that holds a
 * Config from its validity child and LicenceLimits from its limits child. parseLicenceValidity and
 * parseLicenceLimits each read one level of child elements by name, and they log bad values rather
 * than throw, so one malformed field does not stop the rest. All element names, expected values,
 * log texts and the date pattern come from the static strings table. The static initialiser fills
 * that table before any instance exists, and the shared dateFormat is built from its last entry.
 */
package com.nokia.em.bts.coreasset.message;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.licencemanagement.Config;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.Licence;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceLimits;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.FileTools;

public class LicenceConfigParser extends BaseMessage
{
  /**
   * Stays -1 when no type element is seen or its text matches none of the four known values;
   * otherwise it is 36, 77, 78 or 83.
   */
  private int licenceType;
  /**
   * Holds Licence objects in document order; getFeatures copies them out.
   */
  private List featureList;
  private static final SimpleDateFormat dateFormat;
  private Logger logger;
  private static final String MESSAGE_TEXT_01;
  private static final String MESSAGE_TEXT_02;
  private static final String MESSAGE_TEXT_03;
  private static final String MESSAGE_TEXT_04;
  private static final String MESSAGE_TEXT_05;
  private static final String MESSAGE_TEXT_06;
  private static final String MESSAGE_TEXT_07;
  private static final String MESSAGE_TEXT_08;
  private static final String MESSAGE_TEXT_09;
  private static final String MESSAGE_TEXT_10;
  private static final String MESSAGE_TEXT_11;
  private static final String MESSAGE_TEXT_12;
  private static final String MESSAGE_TEXT_13;
  private static final String MESSAGE_TEXT_14;
  private static final String MESSAGE_TEXT_15;
  private static final String MESSAGE_TEXT_16;
  private static final String MESSAGE_TEXT_17;
  private static final String MESSAGE_TEXT_18;
  private static final String MESSAGE_TEXT_19;
  private static final String MESSAGE_TEXT_20;
  private static final String MESSAGE_TEXT_21;
  private static final String MESSAGE_TEXT_22;
  private static final String MESSAGE_TEXT_23;
  private static final String MESSAGE_TEXT_24;
  private static final String MESSAGE_TEXT_25;
  private static final String MESSAGE_TEXT_26;
  private static final String MESSAGE_TEXT_27;
  private static final String MESSAGE_TEXT_28;
  /**
   * Indexed by fixed position throughout the parsing methods, so entries must not be reordered;
   * index 38 is the date pattern.
   */
  private static final String[] strings;

  public LicenceConfigParser(int paramInt, Node paramNode)
    throws Exception
  {
    super(paramInt);
    this.logger = Logger.getLogger(getClass());
    try {
      parseLicenceLimits(FileTools.a(paramNode));
      String str = "";

      // Set here so a node with no matching children still leaves an empty list and type -1, not a
      // null list and 0.
      this.featureList = new ArrayList();
      this.licenceType = -1;
      NodeList localNodeList = paramNode.getChildNodes();
      // Children are handled by name: the type element, licence elements and text nodes (DOM node
      // type 3, such as whitespace between elements) are accepted, while any other node, comments
      // included, aborts construction with InstantiationException.
      for (int i = 0; i < localNodeList.getLength(); i++) {
        // An element with the type name but no child skips this branch and is judged by the later
        // checks instead.
        if (localNodeList.item(i).getNodeName().compareTo(strings[16]) == 0 && localNodeList.item(i).getFirstChild() != null) {
          str = localNodeList.item(i).getFirstChild().getNodeValue().trim();

          if (str.compareTo(strings[15]) == 0)
            this.licenceType = 36;
          else if (str.compareTo(strings[20]) == 0)
            this.licenceType = 77;
          else if (str.compareTo(strings[14]) == 0)
            this.licenceType = 78;
          else if (str.compareTo(strings[19]) == 0)
            this.licenceType = 83;
        }
        else if (localNodeList.item(i).getNodeName().compareTo(strings[21]) == 0) {
          // Child elements other than the validity and limits names are ignored; if either appears
          // more than once, each one is passed to the Licence in turn.
          Licence licence = new Licence();
          NodeList localNodeList2 = localNodeList.item(i).getChildNodes();
          for (int j = 0; j < localNodeList2.getLength(); j++) {
            Node localNode = localNodeList2.item(j);
            if (localNode.getNodeName().compareTo(strings[18]) == 0) {
              Config config = parseLicenceValidity(localNode.getChildNodes());
              licence.a(config);
            } else if (localNode.getNodeName().compareTo(strings[22]) == 0) {
              LicenceLimits licenceLimits = parseLicenceLimits(localNode.getChildNodes());
              licence.a(licenceLimits);
            }
          }
          this.featureList.add(licence);
        }
        else if (localNodeList.item(i).getNodeType() != 3)
          throw new InstantiationException(strings[17]);
      }
    }
    catch (Exception localException) {
      throw localException;
    }
  }

  public final int getLicenceType() {
    return this.licenceType;
  }

  /**
   * Returns a fresh array on each call, and an empty array when no licence elements were present.
   */
  public final Licence[] getFeatures() {
    return (Licence[])this.featureList.toArray(new Licence[0]);
  }

  private Config parseLicenceValidity(NodeList paramNodeList)
  {
    Config localConfig = new Config();

    // Each child sits in its own try, so a bad value is logged and the remaining children are
    // still read; children without a first child, such as empty elements or whitespace text, are
    // skipped.
    for (int i = 0; i < paramNodeList.getLength(); i++)
      try {
        Node localNode = paramNodeList.item(i);
        if (localNode.getFirstChild() != null)
        {
          String str;
          if (localNode.getNodeName().compareTo(strings[5]) == 0) {
            localConfig.a(localNode.getFirstChild().getNodeValue().trim());
          } else {
            int j;
            if (localNode.getNodeName().compareTo(strings[3]) == 0) {
              str = localNode.getFirstChild().getNodeValue().trim();
              // Only the first 14 characters are parsed, so trailing text after them is ignored; a
              // shorter value makes substring throw StringIndexOutOfBoundsException, which the
              // generic catch logs.
              localConfig.a(dateFormat.parse(str.substring(0, 14)));
            } else if (localNode.getNodeName().compareTo(strings[7]) == 0) {
              str = localNode.getFirstChild().getNodeValue().trim();
              localConfig.b(dateFormat.parse(str.substring(0, 14)));
            } else if (localNode.getNodeName().compareTo(strings[6]) == 0) {
              // Unlike the other date branches, a null node value (an element rather than text as
              // first child) is skipped here instead of throwing.
              str = localNode.getFirstChild().getNodeValue();
              if (str != null) {
                str = str.trim();
                localConfig.c(dateFormat.parse(str.substring(0, 14)));
              }
            }
            else if (localNode.getNodeName().compareTo(strings[4]) == 0) {
              // Parsed as an int and then widened, so a value outside the int range fails with
              // NumberFormatException even though the setter takes a long.
              j = Integer.parseInt(localNode.getFirstChild().getNodeValue().trim());
              localConfig.a((long)j);
            } else if (localNode.getNodeName().compareTo(strings[1]) == 0) {
              j = Integer.parseInt(localNode.getFirstChild().getNodeValue().trim());
              localConfig.a(j);
            }
          }
        }
      } catch (ParseException localParseException) {
        this.logger.error(strings[2], localParseException);
      } catch (Exception localException) {
        this.logger.error(strings[0], localException);
      }
    return localConfig;
  }

  private LicenceLimits parseLicenceLimits(NodeList paramNodeList) {
    LicenceLimits localLicenceLimits = new LicenceLimits();
    String str = "";

    // Nodes with children are dispatched on their name; childless nodes, including whitespace text
    // between elements, only produce a debug line.
    for (int i = 0; i < paramNodeList.getLength(); i++) {
      try {
        Node localNode = paramNodeList.item(i);

        if (localNode.hasChildNodes()) {
          str = localNode.getNodeName();
          // If the first child is an element rather than text, its DOM node value is null and trim
          // throws, which the catch below logs before the loop moves on.
          String value = localNode.getFirstChild().getNodeValue().trim();

          // Four numeric fields use Long.parseLong, one keeps the raw trimmed text, and two map
          // text to small codes; an unknown element name is logged with the name and otherwise
          // ignored.
          if (str.compareTo(strings[29]) == 0)
            localLicenceLimits.a(Long.parseLong(value));
          else if (str.compareTo(strings[26]) == 0)
            localLicenceLimits.a(value);
          else if (str.compareTo(strings[27]) == 0)
            localLicenceLimits.a(parseFeatureMode(value));
          else if (str.compareTo(strings[32]) == 0)
            localLicenceLimits.b(Long.parseLong(value));
          else if (str.compareTo(strings[31]) == 0)
            localLicenceLimits.c(Long.parseLong(value));
          else if (str.compareTo(strings[30]) == 0)
            localLicenceLimits.d(Long.parseLong(value));
          else if (str.equals(strings[33]))
            localLicenceLimits.b(parseFeatureStatus(value));
          else
            this.logger.error(strings[37] + str + strings[36]);
        }
        else {
          this.logger.debug(strings[35] + localNode.getNodeName() + strings[34]);
        }
      } catch (Exception localException) {
        this.logger.error(strings[28], localException);
      }
    }

    return localLicenceLimits;
  }

  /**
   * Case-insensitive match onto codes 1 to 3; anything else quietly returns -1, unlike
   * parseFeatureStatus, which logs.
   */
  private int parseFeatureMode(String paramString) {
    int i = -1;

    if (paramString.equalsIgnoreCase(strings[25])) {
      i = 1;
    }
    else if (paramString.equalsIgnoreCase(strings[24])) {
      i = 2;
    }
    else if (paramString.equalsIgnoreCase(strings[23])) {
      i = 3;
    }
    return i;
  }

  /**
   * Exact, case-sensitive match onto codes 1 to 4 in the order shown (strings[13] gives 1,
   * strings[12] gives 4); no match logs the value and returns -1.
   */
  private int parseFeatureStatus(String paramString) {
    int i = -1;

    if (paramString.equals(strings[13]))
      i = 1;
    else if (paramString.equals(strings[11]))
      i = 2;
    else if (paramString.equals(strings[10]))
      i = 3;
    else if (paramString.equals(strings[12]))
      i = 4;
    else {
      this.logger.error(strings[9] + paramString + strings[8]);
    }
    return i;
  }

  // Strings are kept XOR-masked with a five-value key and unmasked once at class load.
  private static String decode(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    for (int i = 0; i < arrayOfChar.length; i++) {
      int key;
      // The key repeats every five characters, so index 7 uses the case 2 key, 0x7D; because XOR
      // undoes itself, the same routine both masks and unmasks.
      switch (i % 5) {
      case 0:
        key = 0x28;
        break;
      case 1:
        key = 0x6D;
        break;
      case 2:
        key = 0x7D;
        break;
      case 3:
        key = 0x0D;
        break;
      default:
        key = 0x2A;
        break;
      }
      arrayOfChar[i] = (char)(arrayOfChar[i] ^ key);
    }
    // Interning makes equal results share one instance.
    return new String(arrayOfChar).intern();
  }

  static
  {
    MESSAGE_TEXT_13 = decode("");
    MESSAGE_TEXT_21 = decode("");
    MESSAGE_TEXT_02 = decode("");
    MESSAGE_TEXT_14 = decode("");
    MESSAGE_TEXT_07 = decode("");
    MESSAGE_TEXT_08 = decode("");
    MESSAGE_TEXT_20 = decode("");
    MESSAGE_TEXT_18 = decode("");
    MESSAGE_TEXT_03 = decode("");
    MESSAGE_TEXT_19 = decode("");
    MESSAGE_TEXT_04 = decode("");
    MESSAGE_TEXT_25 = decode("");
    MESSAGE_TEXT_11 = decode("");
    MESSAGE_TEXT_24 = decode("");
    MESSAGE_TEXT_10 = decode("");
    MESSAGE_TEXT_09 = decode("");
    MESSAGE_TEXT_12 = decode("");
    MESSAGE_TEXT_27 = decode("");
    MESSAGE_TEXT_15 = decode("");
    MESSAGE_TEXT_01 = decode("");
    MESSAGE_TEXT_23 = decode("");
    MESSAGE_TEXT_28 = decode("");
    MESSAGE_TEXT_16 = decode("");
    MESSAGE_TEXT_26 = decode("");
    MESSAGE_TEXT_17 = decode("");
    MESSAGE_TEXT_05 = decode("");
    MESSAGE_TEXT_22 = decode("");
    MESSAGE_TEXT_06 = decode("");

    String[] arrayOfString = {
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", ""
    };
    // Every table entry is unmasked in place before strings is published, so the parsing methods
    // only ever see plain values.
    for (int i = 0; i < arrayOfString.length; i++) {
      arrayOfString[i] = decode(arrayOfString[i]);
    }
    strings = arrayOfString;
    // Created after strings is assigned because its pattern is entry 38; this one formatter is
    // shared by all instances.
    dateFormat = new SimpleDateFormat(strings[38]);
  }
}
