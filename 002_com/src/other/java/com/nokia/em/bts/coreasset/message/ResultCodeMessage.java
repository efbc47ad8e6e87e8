/*
 * Holds an integer result code, either given directly or read from the child elements of a DOM
 * node. Reading keeps only text that matches the tags[0] pattern, and isValid tells callers
 * whether value holds a parsed code or is still the default of -1.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.BaseMessage;

public class ResultCodeMessage extends BaseMessage
{
  private boolean valid = false;
  private int value = -1;

  public ResultCodeMessage(int xmlid, int value) {
    super(xmlid);
    this.valid = true;
    this.value = value;
  }

  public ResultCodeMessage(int xmlid, Node node) throws Exception
  {
    super(xmlid);
    NodeList children = node.getChildNodes();
    for (int i = 0; i < children.getLength(); i++) {
      if (children.item(i).getNodeName().compareTo(tags[2]) == 0) {
        Node key = children.item(i).getFirstChild();
        // An empty tags[2] element is ignored rather than treated as an error, leaving the
        // previous value in place.
        if (children.item(i).getFirstChild() != null) {
          String text = key.getNodeValue().trim();
          // Text that fails the pattern leaves valid false; if several tags[2] elements match, the
          // last one sets value. If matching text does not fit an int, parseInt throws
          // NumberFormatException.
          if (text.matches(tags[0])) {
            value = Integer.parseInt(text);
            valid = true;
          }
        }
      }
      else if (children.item(i).getNodeType() != Node.TEXT_NODE) {
        throw new InstantiationException(tags[1]);
      }
    }
  }

  public final int getValue()
  {
    return value;
  }

  public final boolean isValid()
  {
    return valid;
  }

  private static final String tags[];
  private static final String tagConstantG;
  static {
    tagConstantG = decode("");
    tags = new String[] {decode(""), decode(""), decode("")};
  }

  // XORs each character with a rotating five-value key; the first character is always decoded.
  private static String decode(String tstring)
  {
    char[] achar = tstring.toCharArray();
    int i = 0;
    do {
      int tmp;
      switch (i % 5) {
      case 0:
        tmp = 14;
        break;
      case 1:
        tmp = 50;
        break;
      case 2:
        tmp = 8;
        break;
      case 3:
        tmp = 70;
        break;
      default:
        tmp = 124;
      }
      achar[i] = (char) (achar[i] ^ tmp);
      i++;
    } while (i < achar.length);
    return new String(achar).intern();
  }
}
