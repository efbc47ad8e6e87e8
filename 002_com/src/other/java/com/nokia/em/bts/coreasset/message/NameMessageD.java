/*
 * Defines a BtsMessage subtype with a constant message name, decoded once at class load with a key
 * of its own; both constructors hand the id, and the target type when given, straight to
 * BtsMessage.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;

public class NameMessageD extends BtsMessage {
  public NameMessageD(int messageId) {
    super(messageId);
  }

  public NameMessageD(int messageId, TargetType targetType) {
    super(messageId, targetType);
  }

  /**
   * Hands back the cached static string without further work.
   */
  @Override
  public String getMessageName() {
    return name;
  }

  private static final String name;
  static {
    name = decode("");
  }

  // XORs each character with a rotating five-value key; the first character is always decoded.
  private static String decode(String tstring) {
    char[] achar = tstring.toCharArray();
    int i = 0;
    do {
      int tmp;
      switch (i % 5) {
      case 0:
        tmp = 51;
        break;
      case 1:
        tmp = 103;
        break;
      case 2:
        tmp = 55;
        break;
      case 3:
        tmp = 15;
        break;
      default:
        tmp = 56;
      }
      achar[i] = (char) (achar[i] ^ tmp);
      i++;
    } while (i < achar.length);
    return new String(achar).intern();
  }
}
