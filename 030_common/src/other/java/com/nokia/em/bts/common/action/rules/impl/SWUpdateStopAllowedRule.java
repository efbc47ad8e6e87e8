/*
 * Listens to one named SoftwareConfig property and enables the action only while that property's
 * new value is false. A true value disables it.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.software.SoftwareConfig;
import com.nokia.em.poseidon.services.ui.action.ActionBase;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class SWUpdateStopAllowedRule extends ActionBase implements PropertyChangeListener {

  private static final String STOP_ALLOWED_PROPERTY = decode("");

  public SWUpdateStopAllowedRule() {
    SoftwareConfig.getInstance().addPropertyChangeListener(this, STOP_ALLOWED_PROPERTY);
  }

  // Decodes a scrambled string constant
  private static String decode(String text) {
    char[] chars = text.toCharArray();
    // Each character is XORed with a key chosen by its position modulo 5, so positions 4 and 9
    // both get the default key 64.
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 95;
          break;
        case 1:
          key = 61;
          break;
        case 2:
          key = 66;
          break;
        case 3:
          key = 65;
          break;
        default:
          key = 64;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }

  @Override
  public void propertyChange(PropertyChangeEvent e) {
    // The new value is cast to Boolean, so this property must carry Boolean values.
    boolean value = !((Boolean)e.getNewValue()).booleanValue();
    setEnabled(value);
  }

}
