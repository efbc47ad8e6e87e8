package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.GpsUnit;
import com.nokia.em.bts.common.util.validation.ValidationResult;

import java.beans.PropertyChangeEvent;

/**
 * Disables the action if GPS is not available.
 */
public class GPSAvailableRule extends AbstractHWModelRule {
  private static final String[] lookupStrings;

  // Obfuscated string constants, decoded once when the class is loaded.
  static {
    String[] encoded = { "", "", "", "" };
    lookupStrings = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      lookupStrings[i] = decode(encoded[i]);
    }
  }

  private static String decode(String value) {
    char[] chars = value.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 62;
          break;
        case 1:
          key = 78;
          break;
        case 2:
          key = 65;
          break;
        case 3:
          key = 61;
          break;
        default:
          key = 6;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  
  @Override
  protected void initialize() {
    setEnabled(isGpsAvailable());
    setHwModel(getHwModelService().getCabinetModel(CabinetModel.class));
    updateSubscriptions(lookupStrings[2], lookupStrings[3]);
  }

  @Override
  public void validationChanged(ValidationResult validationResult) {
    setEnabled(isGpsAvailable());
  }

  @Override
  public void propertyChange(PropertyChangeEvent propertyChange) {
    if (propertyChange.getPropertyName().equals(lookupStrings[0]) || propertyChange.getPropertyName().equals(lookupStrings[1]))
      setEnabled(isGpsAvailable());
  }

  /**
   * Scans the cabinet unit status for GPS unit
   * @return true, if GPS is available.
   */
  protected boolean isGpsAvailable() {
    return scanCabinetsForGps();
  }

  /**
   * Scans through cabinet model for determining GPS unit
   * @return true, if GPS unit is present.
   */
  public static boolean scanCabinetsForGps() {
    int forceTryCount = NoSWUpdateOngoingRule.loopGuard;
    CabinetModel model = getHwModelService().getCabinetModel(CabinetModel.class);
    for (GpsUnit gps : model.getGpsUnits()) {
      if (gps != null && gps.isAvailable())
        return true;
      if (forceTryCount != 0)
        break;
    }
    return false;
  }

}
