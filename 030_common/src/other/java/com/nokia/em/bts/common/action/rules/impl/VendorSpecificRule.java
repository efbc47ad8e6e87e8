/*
 * Shows the action only when the runtime settings flag named by VENDOR_PROPERTY is set. Without
 * runtime settings the action stays hidden.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionBase;
import com.nokia.em.poseidon.util.RuntimeSettings;

public class VendorSpecificRule extends ActionBase {

  private static final String VENDOR_PROPERTY = decode("");
  private static final String VENDOR_NAME = decode("");

  // Decodes a scrambled string constant
  private static String decode(String text) {
    char[] chars = text.toCharArray();
    // Characters are XORed with keys that repeat every five positions, so positions 1 and 2 share
    // key 27.
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 118;
          break;
        case 1:
          key = 27;
          break;
        case 2:
          key = 27;
          break;
        case 3:
          key = 15;
          break;
        default:
          key = 35;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }

  public VendorSpecificRule() {
    boolean visible = false;
    RuntimeSettings runtimeSettings = PoseidonRuntime.getInstance().getRuntimeSettings();
    // The settings may be absent, so visibility keeps its default of false instead of reading a
    // null object.
    if (runtimeSettings != null) {
      visible = runtimeSettings.getFlag(VENDOR_PROPERTY);
    }
    setVisible(visible);
  }

}
