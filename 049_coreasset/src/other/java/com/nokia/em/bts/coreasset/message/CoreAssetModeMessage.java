package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetModeMessage extends BaseMessage
{
  /**
   * Creates a new instance of the CoreAssetModeMessage class
   *
   * @param seq the message sequence number
   * @param enabled Flag to indicate CoreAssetMode enabling infomation  
   */
  public CoreAssetModeMessage (final int seq, final boolean enabled)
  {
    super(seq);
    this.enabled = enabled;
  }
  
  /**
   * Creates a new instance of the CoreAssetModeMessage class
   *
   * @param seq the message sequence number
   * @param n XML Node
   * @exception Exception Exception when any error happen 
   */
  public CoreAssetModeMessage (final int seq, final Node n)
    throws Exception
  {
    super(seq);

    NodeList locallist = n.getOwnerDocument().getElementsByTagName(keys[3]);
    
    if (locallist.item(0).getFirstChild().getNodeValue().
          trim().compareTo(keys[1]) == 0)
    {
      enabled = false;
    }
    else if (locallist.item(0).getFirstChild().getNodeValue().
          trim().compareTo(keys[0]) == 0)
    {
      enabled = true;
    }
    else 
    {
      throw new InstantiationException(keys[2]);
    }
  }
  
  /**
   * Returns current CoreAssetMode enabling status
   *
   * @return Flag of the CoreAssetMode enabling status
   */
  public final boolean isEnabled()
  {
    return this.enabled;
  }
 
  private boolean enabled;
  private static final String[] keys;

  // The strings are stored XOR-masked and decoded once when the class is loaded
  static
  {
    String[] encoded = { "", "", "", "" };
    keys = new String[encoded.length];
    for (int i = 0; i < encoded.length; ++i)
    {
      char[] chars = encoded[i].toCharArray();
      for (int j = 0; j < chars.length; ++j)
      {
        int mask;
        switch (j % 5)
        {
          case 0:
            mask = 85;
            break;
          case 1:
            mask = 57;
            break;
          case 2:
            mask = 108;
            break;
          case 3:
            mask = 3;
            break;
          default:
            mask = 26;
            break;
        }
        chars[j] = (char) (chars[j] ^ mask);
      }
      keys[i] = new String(chars).intern();
    }
  }
}
