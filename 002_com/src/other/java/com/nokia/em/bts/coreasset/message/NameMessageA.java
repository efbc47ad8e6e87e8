/*
 * Defines a BtsMessage subtype whose message name is a constant string, decoded with this class's
 * own key when the class loads; both constructors only pass the id, and optionally the target
 * type, on to BtsMessage.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;

public class NameMessageA extends BtsMessage {
  public NameMessageA(int messageId) {
    super(messageId);
  }

  public NameMessageA(int messageId, TargetType targetType) {
    super(messageId, targetType);
  }

  /**
   * Returns the same interned string on every call, since it is computed only once.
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
        tmp = 76;
        break;
      case 1:
        tmp = 107;
        break;
      case 2:
        tmp = 98;
        break;
      case 3:
        tmp = 124;
        break;
      default:
        tmp = 16;
      }
      achar[i] = (char) (achar[i] ^ tmp);
      i++;
    } while (i < achar.length);
    return new String(achar).intern();
  }
}
