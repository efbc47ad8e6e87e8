/*
 * Requires the change-over value to be "0" whenever the operation mode value is "1"; every other
 * combination is valid.
 */
package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;

public class OperationModeChangeOverDependency extends Dependency {

  private final CfgItemImpl opModeItem;
  private final CfgItemImpl changeOverItem;
  
  public OperationModeChangeOverDependency(CfgItem item1, CfgItem item2) {
    // Both items go in the first array, but only the change-over item goes in the second.
    super(new CfgItem[] {item1, item2}, new CfgItem[] {item2});
    this.opModeItem = (CfgItemImpl) item1;
    this.changeOverItem = (CfgItemImpl) item2;
  }

  @Override
  protected ValidationResult doValidate() {
    final boolean singleMode = opModeItem.getValueAsString().equals("1");
    // Both checks are exact string comparisons, so any change-over value other than "0" counts as
    // not off.
    final boolean changeOverOff = changeOverItem.getValueAsString().equals("0");
    if(singleMode && !changeOverOff) {
      return new ValidationResult(false, "Change over class should be off in Single operation mode.");
    } else {
      return ValidationResult.OK;
    }
  }

}
