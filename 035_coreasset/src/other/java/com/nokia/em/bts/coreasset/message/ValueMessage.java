/*
 * Reads one numeric value from a DOM node's children into a master message. The child whose name
 * matches tagNames[1], ignoring case, has its trimmed text parsed as a float. A value that fails
 * to parse is logged with tagNames[0] as a prefix and does not change the stored value.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ValueMessage extends MasterMessage
{
  private static final String constantText;

  /**
   * Stays 0.0 when no child matches or when parsing fails.
   */
  private float value = 0.0F;

  private static final String[] tagNames;

  static
  {
    constantText = decode("");
    tagNames = new String[] { decode(""), decode("") };
  }

  // XORs each character with a key that repeats every five characters
  private static String decode(String s)
  {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 66;
          break;
        case 1:
          key = 46;
          break;
        case 2:
          key = 24;
          break;
        case 3:
          key = 27;
          break;
        default:
          key = 107;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public ValueMessage(int id, Node itemRef)
      throws Exception
  {
    super(id);
    int mode = ParseFlags.mode;

    NodeList nodeList = itemRef.getChildNodes();
    // the bound is not checked on the first pass when the mode flag is set
    for (int n = 0; (n == 0 && mode != 0) || n < nodeList.getLength(); ++n)
    {
      Node node = nodeList.item(n);
      // This check makes sure getFirstChild below is non-null. A null node value still fails at
      // trim and is rethrown.
      if (node.hasChildNodes())
      {
        try
        {
          if (node.getNodeName().equalsIgnoreCase(tagNames[1]))
          {
            // If several children match, the last one that parses wins.
            setValue(node.getFirstChild().getNodeValue().trim());
          }
        }
        catch (Exception e1)
        {
          throw e1;
        }
      }
    }
  }

  public final float getValue()
  {
    return this.value;
  }

  private void setValue(String strValue)
  {
    try
    {
      // For example, "3.5" gives 3.5F, while "abc" throws NumberFormatException, which is logged
      // and not passed on.
      this.value = Float.parseFloat(strValue);
    }
    catch (Exception e)
    {
      Logger.getLogger(getClass())
          .error(tagNames[0] + strValue, e);
    }
  }
}
