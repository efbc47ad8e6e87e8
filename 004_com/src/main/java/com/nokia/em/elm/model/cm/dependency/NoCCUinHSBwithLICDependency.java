/*
 * Blocks the HSB protection method when the hardware group holds a CCU plugin unit.
 */
package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.nokia.em.elm.model.hw.ElmUnit;

public class NoCCUinHSBwithLICDependency extends Dependency {

  CfgItem protectionMethod;
  ElmHwModelGroupImpl hwGroup;
  public NoCCUinHSBwithLICDependency(ElmHwModelGroupImpl hwGroup,CfgItem protectionMethod) {
    super(new CfgItem[]{protectionMethod},new CfgItem[]{protectionMethod});
    this.protectionMethod = protectionMethod;
    this.hwGroup= hwGroup;
  }

  @Override
  protected ValidationResult doValidate() {
    // The comparison ignores case, so "hsb" also triggers the check. Every other method passes
    // without scanning the units.
    if(protectionMethod.getValueAsString().equalsIgnoreCase("HSB")){
      for(ElmUnit u:hwGroup.getUnits()) {
        // This is a substring match: any unit whose SDN contains "XCCU" anywhere fails validation
        // at the first hit.
        if(u.getSDN().contains("XCCU")){
          return new ValidationResult(false, "Flexihub contains CCU plugin.\nHSB with LIC protection does not work when CCU plugin is present.");
        }
      }
      return ValidationResult.OK;
      
    }
    else
      return ValidationResult.OK;
  }

}
