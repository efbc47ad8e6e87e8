/*
 * Defines a BtsMessage subtype whose message name joins two strings decoded at class load; both
 * constructors only forward the id and the optional target type.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;

public class NameMessageB extends BtsMessage {
  public NameMessageB(int messageId) {
    super(messageId);
  }

  public NameMessageB(int messageId, TargetType targetType) {
    super(messageId, targetType);
  }

  /**
   * Builds the name anew on each call, tags[1] first and tags[0] second, so swapping the array
   * order in the static block changes the result.
   */
  @Override
  public String getMessageName() {
    StringBuilder builder = new StringBuilder();
    builder.append(tags[1]);
    builder.append(tags[0]);
    return builder.toString();
  }

  private static final String tags[];
  static {
    tags = new String[] {decode(""), decode("")};
  }

  // XORs each character with a rotating five-value key; the first character is always decoded.
  private static String decode(String tstring) {
    char[] achar = tstring.toCharArray();
    int i = 0;
    do {
      int tmp;
      switch (i % 5) {
      case 0:
        tmp = 73;
        break;
      case 1:
        tmp = 44;
        break;
      case 2:
        tmp = 18;
        break;
      case 3:
        tmp = 29;
        break;
      default:
        tmp = 104;
      }
      achar[i] = (char) (achar[i] ^ tmp);
      i++;
    } while (i < achar.length);
    return new String(achar).intern();
  }
}
