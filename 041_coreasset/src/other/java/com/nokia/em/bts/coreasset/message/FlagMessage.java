/*
 * Holds a message ID and one on/off flag, set either directly or from a status element in an XML
 * document. The XML constructor reads a static table of tag names that is decoded once when the
 * class loads.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FlagMessage extends BaseMessage
{
  private boolean enabled;

  public FlagMessage(int messageId, boolean status)
  {
    super(messageId);
    enabled = status;
  }

  public FlagMessage(int messageId, Node statusNode)
    throws Exception
  {
    super(messageId);
    // Searches the whole owning document, not just the statusNode subtree, and only the first
    // match is used; a missing element or an empty one makes the next line throw.
    NodeList statusData = statusNode.getOwnerDocument().getElementsByTagName(tagNames[0]);
    // The trimmed text is checked against tagNames[3] first (false) and then tagNames[2] (true);
    // any other text throws with tagNames[1] as the message.
    if(statusData.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[3]) == 0)
    {
      enabled = false;
    } else
    if(statusData.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[2]) == 0)
    {
      enabled = true;
    } else
    {
      throw new InstantiationException(tagNames[1]);
    }
  }

  public final boolean isEnabled()
  {
    return enabled;
  }

  private static final String[] tagNames;
  static
  {
    String[] decoded = new String[4];
    for(int i = 0; i < decoded.length; i++)
    {
      decoded[i] = decode("");
    }
    tagNames = decoded;
  }

  // Strings are stored XOR-encoded with a key that repeats every five characters
  private static String decode(String s)
  {
    char[] ac = s.toCharArray();
    for(int i = 0; i < ac.length; i++)
    {
      int key;
      switch(i % 5)
      {
      case 0:
        key = 74;
        break;

      case 1:
        key = 93;
        break;

      case 2:
        key = 2;
        break;

      case 3:
        key = 103;
        break;

      default:
        key = 29;
        break;
      }
      // Each character is XORed with the cycling key; at i = 7, 7 % 5 = 2 selects key 2.
      ac[i] = (char)(ac[i] ^ key);
    }
    return new String(ac).intern();
  }
}
