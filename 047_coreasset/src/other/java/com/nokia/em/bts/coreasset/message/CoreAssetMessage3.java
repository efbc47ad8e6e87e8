/*
 * Builds a master message that carries a result code, a mode and a label, either straight from an
 * id and code or by scanning the child elements of a DOM node. The XML constructor compares each
 * child's name and trimmed text against tag names that the static initializer derives through
 * decode, and maps recognized text to fixed integer codes. AppConfig.flowFlag decides how far the
 * scan goes and whether later matches within one child may overwrite earlier ones.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import com.nokia.em.bts.rp.master.message.MasterMessage;

public class CoreAssetMessage3
  extends MasterMessage
{
  /**
   * The XML constructor sets this to -1, and it stays -1 until a matching child assigns 36 or 37.
   */
  private int resultCode;
  /**
   * After XML parsing this is -1 when no mode child matched and 1 to 4 otherwise; the int
   * constructor leaves it at its default 0.
   */
  private int mode;
  /**
   * Stays null when no label child with text is present.
   */
  private String label;
  private static final String nameTagA;
  private static final String nameTagB;
  private static final String nameTagC;
  private static final String nameTagD;
  private static final String nameTagE;
  private static final String nameTagF;
  private static final String nameTagG;
  private static final String nameTagH;
  private static final String nameTagI;
  private static final String[] tagNames;
  
  static
  {
    nameTagD = decode("");
    nameTagI = decode("");
    nameTagE = decode("");
    nameTagB = decode("");
    nameTagC = decode("");
    nameTagA = decode("");
    nameTagF = decode("");
    nameTagG = decode("");
    nameTagH = decode("");
    tagNames = new String[] {
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode("")
    };
  }
  
  /**
   * Each character is XORed with one of five keys chosen by its index modulo 5, so index 7 gives 7
   * % 5 = 2 and key 102; the result is interned so equal tag strings share one instance.
   */
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int n = 0; n < chars.length; n++)
    {
      int key;
      switch (n % 5)
      {
      case 0: 
        key = 115;
        break;
      case 1: 
        key = 49;
        break;
      case 2: 
        key = 102;
        break;
      case 3: 
        key = 53;
        break;
      default: 
        key = 23;
        break;
      }
      chars[n] = (char)(chars[n] ^ key);
    }
    return new String(chars).intern();
  }
  
  /**
   * Used when the code is already known; mode keeps its default 0 and label stays null, unlike the
   * -1 markers of the XML path.
   */
  public CoreAssetMessage3(int id, int resultCode)
  {
    super(id);
    this.resultCode = resultCode;
  }
  
  public CoreAssetMessage3(int id, Node node)
    throws Exception
  {
    super(id);
    // while the flag is zero, only the first matching value of a child applies
    int i = AppConfig.flowFlag;
    resultCode = -1;
    mode = -1;
    NodeList children = node.getChildNodes();
    // Later children overwrite values set by earlier ones, so with several matching children the
    // last one in document order wins.
    for (int j = 0; j < children.getLength(); j++)
    {
      // The result tag name and its values are compared case-sensitively here, while the mode and
      // label checks below ignore case.
      resultBlock:
      if (children.item(j).getNodeName().compareTo(tagNames[4]) == 0
          && children.item(j).getFirstChild() != null)
      {
        String value = children.item(j).getFirstChild().getNodeValue().trim();
        if (value.compareTo(tagNames[3]) == 0)
        {
          resultCode = 36;
          if (i == 0) {
            break resultBlock;
          }
        }
        if (value.compareTo(tagNames[2]) == 0) {
          resultCode = 37;
        }
      }
      modeBlock:
      if (children.item(j).getNodeName().equalsIgnoreCase(tagNames[7])
          && children.item(j).getFirstChild() != null)
      {
        String value = children.item(j).getFirstChild().getNodeValue().trim();
        if (value.equalsIgnoreCase(tagNames[6]))
        {
          mode = 2;
          if (i == 0) {
            break modeBlock;
          }
        }
        if (value.equalsIgnoreCase(tagNames[8]))
        {
          mode = 1;
          if (i == 0) {
            break modeBlock;
          }
        }
        if (value.equalsIgnoreCase(tagNames[1]))
        {
          mode = 3;
          if (i == 0) {
            break modeBlock;
          }
        }
        if (value.equalsIgnoreCase(tagNames[0])) {
          mode = 4;
        }
      }
      if (children.item(j).getNodeName().equalsIgnoreCase(tagNames[5])
          && children.item(j).getFirstChild() != null) {
        label = children.item(j).getFirstChild().getNodeValue().trim();
      }
      // A nonzero flag limits the scan to the first child node, whatever its name.
      if (i != 0) {
        break;
      }
    }
  }
  
  public final int getResultCode()
  {
    return resultCode;
  }
  
  public final int getMode()
  {
    return mode;
  }
  
  public final String getLabel()
  {
    return label;
  }
}
