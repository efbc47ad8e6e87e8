/*
 * Carries a message id and an int value as a BtsMessage, optionally tagged with a node type, and
 * renders that value wrapped by two entries of a string table that the static block builds once
 * when the class loads.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class CoreMessage extends BtsMessage
{
  private static final String[] strings;
  private int value;

  public CoreMessage(int t_messageId, int t_value)
  {
    super(t_messageId);
    value = t_value;
  }
  
  public CoreMessage(int t_messageId, int t_value, BtsMessage.NodeType t_nodeType)
  {
    super(t_messageId, t_nodeType);
    value = t_value;
  }
  
  /**
   * The result is strings[1], then the value in decimal, then strings[0]; a value of -7 puts "-7"
   * between the two entries.
   */
  public String describe() 
  {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(strings[1]);
    stringBuilder.append(value);
    stringBuilder.append(strings[0]);
    return stringBuilder.toString();
  }
  
  static
  {
    // decode the obfuscated string table
    String[] encoded = { "", "" };
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++)
    {
      char[] chars = encoded[index].toCharArray();
      int position = 0;
      do
      {
        int key;
        // The key repeats with period five through 33, 75, 4, 119, 76; position 7 gives 7 % 5 = 2
        // and so key 4.
        switch (position % 5)
        {
        case 0:
          key = 33;
          break;
        case 1:
          key = 75;
          break;
        case 2:
          key = 4;
          break;
        case 3:
          key = 119;
          break;
        default:
          key = 76;
          break;
        }
        chars[position] = (char) (chars[position] ^ key);
        position++;
      }
      while (position < chars.length);
      // Interned so that equal text shares one String instance.
      decoded[index] = new String(chars).intern();
    }
    strings = decoded;
  }
}
