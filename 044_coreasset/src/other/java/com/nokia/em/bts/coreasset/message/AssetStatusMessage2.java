/*
 * Turns an XML status reply into an integer status code, or takes the code straight from a caller.
 * The static block unmasks the string table through decode at class load. The XML constructor then
 * compares the trimmed text of the first status element in the owning document against table
 * entries one at a time, mapping a match to a fixed code. getCode returns the result, with -1 for
 * no match.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;

public class AssetStatusMessage2 extends MasterMessage
{
  private int code;
  private static final String KEY_1;
  private static final String KEY_2;
  private static final String KEY_3;
  private static final String KEY_4;
  private static final String KEY_5;
  private static final String KEY_6;
  private static final String KEY_7;
  private static final String KEY_8;
  private static final String KEY_9;
  private static final String KEY_10;
  private static final String KEY_11;
  private static final String lookupStrings[];

  /**
   * Runs once at class load, so each lookupStrings entry is ready before a constructor indexes it.
   */
  static
  {
    KEY_4 = decode("");
    KEY_8 = decode("");
    KEY_7 = decode("");
    KEY_5 = decode("");
    KEY_2 = decode("");
    KEY_3 = decode("");
    KEY_10 = decode("");
    KEY_6 = decode("");
    KEY_11 = decode("");
    KEY_9 = decode("");
    KEY_1 = decode("");
    String as[] = new String[11];
    as[0] = decode("");
    as[1] = decode("");
    as[2] = decode("");
    as[3] = decode("");
    as[4] = decode("");
    as[5] = decode("");
    as[6] = decode("");
    as[7] = decode("");
    as[8] = decode("");
    as[9] = decode("");
    as[10] = decode("");
    lookupStrings = as;
  }

  // Unmasks a stored string constant by XOR with a repeating five-value pattern
  private static String decode(String s)
  {
    // An empty input yields an empty result.
    char ac[] = s.toCharArray();
    for (int i = 0; i < ac.length; i++)
    {
      int mask;
      // The mask depends only on position modulo 5: index 7 gives 7 % 5 = 2 and mask 6, and XOR
      // with the same mask again restores the character.
      switch (i % 5)
      {
      case 0:
        mask = 51;
        break;

      case 1:
        mask = 42;
        break;

      case 2:
        mask = 6;
        break;

      case 3:
        mask = 111;
        break;

      default:
        mask = 36;
        break;
      }
      ac[i] = (char)(ac[i] ^ mask);
    }
    return new String(ac).intern();
  }

  public final int getCode()
  {
    return code;
  }

  public AssetStatusMessage2(int assetType, int code)
  {
    super(assetType);
    this.code = code;
  }

  public AssetStatusMessage2(int assetType, Node node) throws Exception
  {
    super(assetType);
    // When false, the first match returns at once; when true, the remaining checks still run.
    boolean flag = BuildFlags.enabled;
    code = -1;
    // Searches the whole owner document, not just node; with no such element, item(0) is null and
    // the next call throws out of the constructor.
    NodeList status = node.getOwnerDocument().getElementsByTagName(lookupStrings[3]);

    // A compareTo result of 0 means exact, case-sensitive equality with the entry.
    if(status.item(0).getFirstChild().getNodeValue().trim().compareTo(lookupStrings[10]) == 0)
    {
      code = 34;
      if(!flag)
        return;
    }

    if(status.item(0).getFirstChild().getNodeValue().trim().compareTo(lookupStrings[6]) == 0)
    {
      code = 39;
      if(!flag)
        return;
    }

    if(status.item(0).getFirstChild().getNodeValue().trim().compareTo(lookupStrings[1]) == 0)
    {
      code = 40;
      if(!flag)
        return;
    }

    if(status.item(0).getFirstChild().getNodeValue().trim().compareTo(lookupStrings[4]) == 0)
    {
      code = 58;
      if(!flag)
        return;
    }

    if(status.item(0).getFirstChild().getNodeValue().trim().compareTo(lookupStrings[7]) == 0)
    {
      code = 59;
      if(!flag)
        return;
    }

    if(status.item(0).getFirstChild().getNodeValue().trim().compareTo(lookupStrings[8]) == 0)
    {
      code = 105;
      if(!flag)
        return;
    }

    if(status.item(0).getFirstChild().getNodeValue().trim().compareTo(lookupStrings[9]) == 0)
    {
      code = 106;
      if(!flag)
        return;
    }

    if(status.item(0).getFirstChild().getNodeValue().trim().compareTo(lookupStrings[0]) == 0)
    {
      code = 107;
      if(!flag)
        return;
    }

    if(status.item(0).getFirstChild().getNodeValue().trim().compareTo(lookupStrings[2]) == 0)
    {
      code = 108;
      if(!flag)
        return;
    }

    if(status.item(0).getFirstChild().getNodeValue().trim().compareTo(lookupStrings[5]) == 0)
    {
      code = 27;
      if(!flag)
        return;
    }

    // Reached only when no check returned.
    code = -1;
  }

}
