/*
 * Carries a single long value, either given directly or parsed from the text of a matching child
 * element of a DOM node, with -1 when no child matches.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;

public class ValueMessage extends MasterMessage
{
  private long value;
  private static final String extraText;
  private static final String[] valueTagNames;

  public ValueMessage(int id, long value)
  {
    super(id);
    this.value = value;
  }

  public ValueMessage(int id, Node rootNode) throws Exception
  {
    super(id);

    String text = valueTagNames[1];
    this.value = -1L;
    NodeList nodes = rootNode.getChildNodes();
    int count = nodes.getLength();

    int i = 0;

    // Only direct children that have a first child are checked; if several match, the last parsed
    // value wins.
    while (i < count)
    {
      if (nodes.item(i).getFirstChild() != null)
      {
        if (nodes.item(i).getNodeName().equals(valueTagNames[2]))
        {
          try
          {
            // For example, text " 42 " trims to "42" and sets value to 42.
            text = nodes.item(i).getFirstChild().getNodeValue().trim();
            this.value = Long.parseLong(text);
          }
          catch (Exception e)
          {
            // Any read or parse failure is rethrown as a plain Exception whose message wraps the
            // current text: the trimmed text when parseLong rejects it, otherwise the earlier text
            // or the default at index 1.
            throw new Exception(valueTagNames[0] + text + valueTagNames[3]);
          }
        }
      }
      i++;
    }
  }

  public final long getValue()
  {
    return this.value;
  }

  // Strings are stored XOR-masked with a repeating five-value key.
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    int i = 0;
    do
    {
      int key;
      // Index 3 and index 8 both use key 115, since 8 % 5 = 3.
      switch (i % 5)
      {
      case 0:
        key = 9;
        break;
      case 1:
        key = 95;
        break;
      case 2:
        key = 24;
        break;
      case 3:
        key = 115;
        break;
      default:
        key = 31;
        break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    }
    while (i < chars.length);
    return new String(chars).intern();
  }

  static
  {
    extraText = decode("");

    String[] s = new String[4];
    s[0] = decode("");
    s[1] = decode("");
    s[2] = decode("");
    s[3] = decode("");
    valueTagNames = s;
  }
}
