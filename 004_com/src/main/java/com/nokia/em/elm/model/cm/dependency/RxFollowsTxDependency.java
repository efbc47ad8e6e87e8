package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;

/**
 * Dependency which keeps RX value at the delta from TX value
 * that was present on the first validation.
 *
 */
public class RxFollowsTxDependency extends Dependency {

  /**
   * Keeps RX at TX plus the offset seen on first validation; for example RX 2100 and TX 1900 give
   * delta 200, so TX 2000 sets RX 2200.
   */
  private final CfgItem rxItem;
  private final CfgItem txItem;
  private boolean initialized;
  private long delta;
  
  public RxFollowsTxDependency(CfgItem rxItem, CfgItem txItem) {
    // Only TX triggers validation, and no item is marked as validated.
    super(new CfgItem[]{txItem},new CfgItem[]{});
    this.rxItem = rxItem;
    this.txItem = txItem;
    initialized = false;
    delta = 0;
  }

  @Override
  protected ValidationResult doValidate() {
    if(!initialized) {
      // The first call only records the delta; a non-numeric value here returns an error and
      // leaves the delta unrecorded.
      try {
        delta = Long.parseLong(rxItem.getValueAsString()) - Long.parseLong(txItem.getValueAsString());
      } catch(NumberFormatException e) {
        return ValidationResult.ERROR;
      }
      initialized = true;
      return ValidationResult.OK;
    } else {
      long txValue;
      try {
       txValue = Long.parseLong(txItem.getValueAsString());
      } catch(NumberFormatException e) {
        //TX value's format is invalid
        return ValidationResult.ERROR;
      }
      // RX is rewritten on every later TX change, overwriting manual RX edits.
      rxItem.setValueAsString(""+(txValue+delta));
      return ValidationResult.OK;
    }
  }

}
