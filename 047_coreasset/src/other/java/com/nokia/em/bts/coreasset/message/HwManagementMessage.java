/*
 * Builds a hardware management configuration from the child elements of an XML node. The
 * constructor first passes the number to the parent message and marks a fresh config ACTIVE. It
 * then reads each direct child's trimmed text and hands it to the config setter chosen by matching
 * the child's name against a static table of eleven element names. That table is filled once when
 * the class loads. getHwConfig returns the object built here.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementConfig;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HwManagementMessage extends MasterMessage {
  /**
   * Created only in the constructor, so every call to getHwConfig returns this one instance.
   */
  private HwManagementConfig hwConfig;
  /**
   * Holds eleven names, indexed 0 to 10; a child whose name matches none of them is ignored.
   */
  private static final String[] elementNames;

  static {
    // Every slot is filled through decode when the class loads, before any constructor runs.
    String[] dbTbl = new String[11];
    for (int i = 0; i < dbTbl.length; i++) {
      dbTbl[i] = decode("");
    }
    elementNames = dbTbl;
  }

  // Element names are stored XOR-encoded with a five-value rolling key.
  private static String decode(String encoded) {
    // Each character is XORed with the key chosen by its index modulo 5, so the output has the
    // same length as the input; for example, index 7 gives 7 % 5 = 2, which selects 105.
    char[] arrayOfChar = encoded.toCharArray();
    for (int i = 0; i < arrayOfChar.length; i++) {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 118;
        break;
      case 1:
        key = 70;
        break;
      case 2:
        key = 105;
        break;
      case 3:
        key = 82;
        break;
      default:
        key = 56;
        break;
      }
      arrayOfChar[i] = (char) (arrayOfChar[i] ^ key);
    }
    // Interning makes equal decoded names share one String instance.
    return new String(arrayOfChar).intern();
  }

  public HwManagementMessage(int xNr, Node cNode)
    throws Exception
  {
    super(xNr);

    this.hwConfig = new HwManagementConfig();
    // This is set before the children are parsed, so the config is ACTIVE whatever the children
    // contain.
    this.hwConfig.setActivationState(HwManagementConfig.ActivationState.ACTIVE);

    // Only direct children are examined; their text comes from each one's first child.
    NodeList nl = cNode.getChildNodes();

    for (int i = 0; i < nl.getLength(); i++)
    {
      Node n = nl.item(i).getFirstChild();
      // Children with no child node, such as empty elements, are skipped.
      if (n == null)
      {
        continue;
      }

      // The first matching element name wins.
      String nodeName = nl.item(i).getNodeName();
      try
      {
        if (nodeName.equals(elementNames[10])) {
          // Surrounding whitespace is removed before the value is stored.
          this.hwConfig.setElement10Value(n.getNodeValue().trim());
        }
        else if (nodeName.equals(elementNames[5])) {
          this.hwConfig.setElement5Value(n.getNodeValue().trim());
        }
        else if (nodeName.equals(elementNames[8])) {
          this.hwConfig.setElement8Value(n.getNodeValue().trim());
        }
        else if (nodeName.equals(elementNames[1])) {
          this.hwConfig.setElement1Value(n.getNodeValue().trim());
        }
        else if (nodeName.equals(elementNames[7])) {
          this.hwConfig.setElement7Value(n.getNodeValue().trim());
        }
        else if (nodeName.equals(elementNames[0])) {
          this.hwConfig.setElement0Value(n.getNodeValue().trim());
        }
        else if (nodeName.equals(elementNames[4])) {
          this.hwConfig.setElement4Value(n.getNodeValue().trim());
        }
        else if (nodeName.equals(elementNames[6])) {
          this.hwConfig.setElement6Value(n.getNodeValue().trim());
        }
        else if (nodeName.equals(elementNames[9])) {
          this.hwConfig.setElement9Value(n.getNodeValue().trim());
        }
        else if (nodeName.equals(elementNames[3])) {
          this.hwConfig.setElement3Value(n.getNodeValue().trim());
        }
        else if (nodeName.equals(elementNames[2]))
          this.hwConfig.setElement2Value(n.getNodeValue().trim());
      } catch (Exception ex) {
        throw ex;
      }
    }
  }

  /**
   * Returns the config filled in by the constructor itself, not a copy.
   */
  public HwManagementConfig getHwConfig()
  {
    return this.hwConfig;
  }
}
