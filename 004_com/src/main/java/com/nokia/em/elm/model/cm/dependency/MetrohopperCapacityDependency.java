/*
 * Checks a Flexbus capacity setting against the hardware model: when a near-end MetroHopper unit
 * sits on the same Flexbus, only the capacity value "2" passes. The constructor fixes which
 * Flexbus the item belongs to. Each validation then scans the current unit list afresh.
 */
package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.hw.ElmHwModelGroup;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.elm.model.hw.fxfa.MetroHopperModelImpl;
import com.nokia.em.poseidon.trs.model.hw.HwModelGroup;

public class MetrohopperCapacityDependency extends Dependency {

  private final CfgItemImpl capacityItem;
  private final int flexbusNumber;
  
  public MetrohopperCapacityDependency(CfgItem capacityItemParam) {
    super(new CfgItem[] {capacityItemParam}, new CfgItem[] {capacityItemParam});
    this.capacityItem = (CfgItemImpl) capacityItemParam;
    // Any item id other than "FB1CAPA" maps to Flexbus 2.
    this.flexbusNumber = capacityItemParam.getItemId().equals("FB1CAPA") ? 1 : 2;
  }

  @Override
  protected ValidationResult doValidate() {
    // The hardware group is looked up on every call, so units added after construction are seen.
    ElmHwModelGroup hw = (ElmHwModelGroup) capacityItem.getModelGroup().getModelRootImpl().getModelGroup(HwModelGroup.class);
    boolean hasMetrohopper = false;
    
    for(ElmUnit fl : hw.getUnits()) {
      // Far-end units are skipped. Only a near-end MetroHopper whose SDN gives this Flexbus number
      // counts, and the first such match ends the scan.
      if(fl instanceof MetroHopperModelImpl &&
         !CommonSdns.isFarEndSdn(fl.getSDN()) &&
         CommonSdns.getFlexBusNumber(fl.getSDN())==flexbusNumber) {
        hasMetrohopper=true;
        break;
      }
    }
    
    if(hasMetrohopper && capacityItem.compareValueTo("2")!=0) { // 4xE1
      return new ValidationResult(false, "Only 4xE1 capacity can be used with a MetroHopper radio.");
    } else {
      return ValidationResult.OK;
    }
  }

}
