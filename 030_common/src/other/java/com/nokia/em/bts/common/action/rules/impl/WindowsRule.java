/*
 * Hides the action unless a system property, named by the first constant, contains the second
 * constant after lower-casing. If the property is missing, the action is hidden too.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.poseidon.services.ui.action.ActionBase;

public class WindowsRule extends ActionBase {

  private static final String[] WINDOWS_CHECK = new String[2];

  static {
    WINDOWS_CHECK[0] = decode("");
    WINDOWS_CHECK[1] = decode("");
  }

  // Decodes a scrambled string constant
  private static String decode(String text) {
    char[] chars = text.toCharArray();
    // Each character is XORed with a key picked by its position modulo 5, so position 5 reuses the
    // key 2 of position 0.
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 2;
          break;
        case 1:
          key = 97;
          break;
        case 2:
          key = 109;
          break;
        case 3:
          key = 127;
          break;
        default:
          key = 95;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }

  public WindowsRule() {
    String osName = System.getProperty(WINDOWS_CHECK[0]);
    if (osName == null || osName.toLowerCase().indexOf(WINDOWS_CHECK[1]) <= -1) {
      setVisible(false);
    }
  }
}
