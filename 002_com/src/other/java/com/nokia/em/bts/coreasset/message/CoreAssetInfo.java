/*
 * Reads a level code and a text string from the direct children of a DOM node into a message
 * object. Level starts at 28 and text at null, and each keeps that value unless a matching child
 * element is found. Element names and accepted level values come from the tags table, which is
 * filled at class initialization.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetInfo extends BaseMessage
{
  /**
   * Stays null when no text element with a value is present.
   */
  private String text;
  /**
   * 28 survives whenever no level element carries a recognised value, since parsing only ever
   * assigns 36 or 37.
   */
  private int level = 28;

  public CoreAssetInfo(int messageType, Node message) throws Exception
  {
    super(messageType);
    NodeList nodeList = message.getChildNodes();

    for (int i = 0; i < nodeList.getLength(); i++)
    {
      Node node = nodeList.item(i);

      // A child counts only if its first child has a node value, such as a text node; an element
      // whose first child is another element is skipped.
      if (node.hasChildNodes())
      {
        if (node.getFirstChild() != null)
        {
          if (node.getFirstChild().getNodeValue() != null)
          {
            // Names are matched with equals, exact and case-sensitive, and children with any other
            // name are ignored.
            if (node.getNodeName().equals(tags[Tag.LEVEL_ELEMENT]))
            {
              String value = node.getFirstChild().getNodeValue().trim();

              // The trimmed value must equal one of two strings; anything else keeps the prior
              // level, 28 by default.
              if (value.equals(tags[Tag.LEVEL_VALUE_36]))
              {
                level = 36;
              }
              else if (value.equals(tags[Tag.LEVEL_VALUE_37]))
              {
                level = 37;
              }
            }
            else if (node.getNodeName().equals(tags[Tag.TEXT_ELEMENT]))
            {
              // If several text elements appear, the last one wins.
              text = node.getFirstChild().getNodeValue().trim();
            }
          }
        }
      }
    }
  }

  public int getLevel()
  {
    return level;
  }

  public String getText()
  {
    return text;
  }

  // Indices into tags
  private static final class Tag
  {
    /**
     * Indices into tags, all below 4, the array length.
     */
    public static final int TEXT_ELEMENT = 0;
    public static final int LEVEL_VALUE_37 = 1;
    public static final int LEVEL_ELEMENT = 2;
    public static final int LEVEL_VALUE_36 = 3;
  }

  private static final String[] tags = new String[4];

  /**
   * Fills each of the four slots exactly once with an interned string during class initialization.
   */
  static
  {
    {
      {
        {StringBuilder builder = new StringBuilder();builder.append("[rTJ)n");builder.append((char) 63);builder.append((char) 2);builder.append((char) 16);builder.append((char) 32);builder.append((char) 85);builder.append((char) 14);builder.append((char) 6);builder.append((char) 20);builder.append((char) 37);String value = builder.toString();tags[3] = (value .intern());}
        {StringBuilder builder = new StringBuilder();builder.append("J_@Ls");builder.append((char) 48);builder.append((char) 48);builder.append((char) 39);builder.append((char) 9);builder.append((char) 68);String value = builder.toString();tags[0] = (value .intern());}
        {StringBuilder builder = new StringBuilder();builder.append("Z@ZOt");builder.append((char) 53);builder.append((char) 40);builder.append((char) 0);builder.append((char) 22);String value = builder.toString();tags[1] = (value .intern());}
        {StringBuilder builder = new StringBuilder();builder.append("C[YO");builder.append((char) 35);builder.append((char) 79);builder.append((char) 24);builder.append((char) 67);builder.append((char) 123);String value = builder.toString();tags[2] = (value .intern());}
      }
    }
  }
}
