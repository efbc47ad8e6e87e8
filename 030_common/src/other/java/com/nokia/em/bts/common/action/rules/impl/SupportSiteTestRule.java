/*
 * Decides whether site test is supported by inspecting the units of the site model's cabinet.
 * onModelChanged must run first, because it stores the site model that isSupported reads and
 * registers this rule as its listener. Each validator change re-runs isSupported and enables the
 * action from the result.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.util.validation.ValidatorRegistry;

import java.util.List;

public class SupportSiteTestRule extends AbstractHWModelRule {

  private static final String SITE_TYPE = decode("");

  private AbstractSiteModel siteModel = null;

  // Decodes a scrambled string constant
  private static String decode(String text) {
    char[] chars = text.toCharArray();
    // Each character is XORed with a key taken from its position modulo 5, so positions 3 and 8
    // both use 71.
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 117;
          break;
        case 1:
          key = 106;
          break;
        case 2:
          key = 40;
          break;
        case 3:
          key = 71;
          break;
        default:
          key = 28;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }

  @Override
  protected void onModelChanged() {
    siteModel = hwModelService().getSiteModel(AbstractSiteModel.class);
    siteModel.addListener(this);
  }

  @Override
  public void onValidatorsChanged(ValidatorRegistry registry) {
    setEnabled(isSupported());
  }

  public boolean isSupported() {
    boolean activityFound = false;

    // If project has other than site type unit(s), then site test is supported.

    CabinetModel cabinet = siteModel.getCabinetModel();
    List units = cabinet.getUnits();
    HardwareUnit site = null;
    // Only units with a non-null cabinet are counted, and a second counted unit returns true at
    // once. When NoSWUpdateOngoingRule.stopAfterFirstMatch is set, the first counted unit returns
    // true and the loop checks at most one entry.
    for (Object entry : units) {
      HardwareUnit unit = (HardwareUnit) entry;
      if (unit.getCabinet() != null) {
        if (site != null) {
          return true;
        } else {
          site = unit;
          if (NoSWUpdateOngoingRule.stopAfterFirstMatch) {
            return true;
          }
        }
      }
      if (NoSWUpdateOngoingRule.stopAfterFirstMatch) {
        break;
      }
    }
    if (site != null) {
      // With one counted unit, support is denied only if it has type SITE_TYPE, the cabinet has no
      // owner and the master unit supports its hardware ID.
      if (SITE_TYPE.equals(site.getType()) && cabinet.getOwner() == null) {
        CabinetUnit cabinetUnit = cabinet.getMasterUnit();
        if (cabinetUnit != null && cabinetUnit.supports(site.getHwId())) {
          return false;
        }
        return true;
      } else {
        return true;
      }
    }
    // Reached only when no unit has a cabinet, so the result is false.
    return activityFound;
  }
}
