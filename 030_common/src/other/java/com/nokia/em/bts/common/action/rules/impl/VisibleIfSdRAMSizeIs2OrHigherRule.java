/*
 * Matches a cabinet unit reporting an SDRAM size of at least 2.0, so a size of 1.5 fails.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractUpdateHWModelRule;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;

public class VisibleIfSdRAMSizeIs2OrHigherRule extends AbstractUpdateHWModelRule {
  @Override
  public boolean matchesCabinetUnit(CabinetUnit unit) {
    return unit.getSdRamSize() >= 2.0;
  }
}
