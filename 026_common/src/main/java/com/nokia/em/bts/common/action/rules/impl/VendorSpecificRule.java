package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.poseidon.util.PCmdLineParams;

/**
 * Rule to set visibility of vendor specific actions.
 */
public class VendorSpecificRule extends ActionRule {
  
  // key that indicates that vendor specific capability is supported
  private static final String key = decode("");
  
    private static final String secondaryKey = decode("");

  public static boolean  sharedFlag = false;
  
  public VendorSpecificRule() {
      super();
      boolean isVendorSpecific = false;
      PCmdLineParams system = PoseidonRuntime.getRuntime().getParameters();
      if (system != null) {
          isVendorSpecific = system.isDefined(key);
      }

  // set visibility of actions to which this rule is applied
    setVisible(isVendorSpecific);
  }

  // restores a string stored in XOR-scrambled form
  private static String decode(String value) {
      char[] chars = value.toCharArray();
      int i = 0;
      do {
          int mask;
          switch (i % 5) {
              case 0:
                  mask = 26;
                  break;
              case 1:
                  mask = 97;
                  break;
              case 2:
                  mask = 99;
                  break;
              case 3:
                  mask = 91;
                  break;
              default:
                  mask = 4;
                  break;
          }
          chars[i] = (char) (chars[i] ^ mask);
          i++;
      } while (i < chars.length);
      return new String(chars).intern();
  }
}
