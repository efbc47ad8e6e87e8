/*
 * Rejects any operation mode other than the value "1" while the hardware model holds at least one
 * MetroHopper unit, on any Flexbus and at either end.
 */
package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.hw.ElmHwModelGroup;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.elm.model.hw.fxfa.MetroHopperModelImpl;
import com.nokia.em.poseidon.trs.model.hw.HwModelGroup;

public class MetrohopperOperationModeDependency extends Dependency {

  private final CfgItemImpl opModeItem;
  private final ElmHwModelGroup hwGroup;

  public MetrohopperOperationModeDependency(CfgItem item) {
    super(new CfgItem[] {item}, new CfgItem[] {item});
    this.opModeItem = (CfgItemImpl) item;
    // The hardware group is resolved once here, so the item must already be attached to a model
    // root when this dependency is built.
    hwGroup = (ElmHwModelGroup)opModeItem.getModelGroup().getModelRootImpl().getModelGroup(HwModelGroup.class);
  }

  @Override
  protected ValidationResult doValidate() {
    boolean hasMetrohopper = false;
    for(ElmUnit fl : hwGroup.getUnits()) {
      // Far-end units and the Flexbus number are not considered here, so any MetroHopper unit
      // triggers the rule.
      if(fl instanceof MetroHopperModelImpl) {
        hasMetrohopper=true;
        break;
      }
    }
    
    // This is an exact string comparison, so a value such as "01" does not count as single mode.
    final boolean singleMode = opModeItem.getValueAsString().equals("1");
    if(hasMetrohopper && singleMode==false) {
      return new ValidationResult(false, "Only single operation mode is allowed for MetroHopper radios.");
    } else {
      return ValidationResult.OK;
    }
  }

}
