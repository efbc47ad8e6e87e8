/*
 * A BTS message that carries BackhaulParams. Its description wraps the parameters' XML between two
 * fixed labels, which are set up once when the class loads.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class ParamsUpdateRequest extends BtsMessage
{
  private BackhaulParams backhaulParams;
  private static final String[] fieldLabels;

  public ParamsUpdateRequest(int id, BackhaulParams parameters)
  {
    super(id);
    backhaulParams = parameters;
  }

  protected String getDescription()
  {
    // Appends label 0, then the XML from toXml, then label 1. A null parameters object fails here
    // at toXml, not in the constructor.
    StringBuilder sb = new StringBuilder();
    sb.append(fieldLabels[0]);
    sb.append(backhaulParams.toXml());
    sb.append(fieldLabels[1]);
    return sb.toString();
  }

  static
  {
    String[] data = new String[2];
    data[0] = decode("");
    data[1] = decode("");
    fieldLabels = data;
  }

  // XOR-decodes an obfuscated string literal with a five-value rolling key
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    // Each character is XORed with one of five keys picked by its index modulo 5, so the key
    // sequence repeats every five characters.
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 75;
        break;
      case 1:
        key = 95;
        break;
      case 2:
        key = 126;
        break;
      case 3:
        key = 82;
        break;
      default:
        key = 102;
        break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
