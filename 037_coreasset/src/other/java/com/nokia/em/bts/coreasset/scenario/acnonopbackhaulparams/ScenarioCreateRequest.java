/*
 * A BTS message that opens a scenario. It carries only the id it is given and describes itself
 * with one fixed text built at class load.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class ScenarioCreateRequest extends BtsMessage
{
  private static final String typeName;

  public ScenarioCreateRequest(int id)
  {
    super(id);
  }

  protected String getDescription()
  {
    return typeName;
  }

  static
  {
    // XOR-decodes the obfuscated string literal with a five-value rolling key
    char[] chars = "".toCharArray();
    // The key cycles every five characters by index modulo 5. The result is interned once and
    // returned by getDescription on every instance.
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 15;
        break;
      case 1:
        key = 83;
        break;
      case 2:
        key = 26;
        break;
      case 3:
        key = 6;
        break;
      default:
        key = 3;
        break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    typeName = new String(chars).intern();
  }
}
