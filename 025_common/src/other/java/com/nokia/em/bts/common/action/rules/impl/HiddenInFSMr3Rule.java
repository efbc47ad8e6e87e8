/*
 * Hides an action when a cabinet unit is FSM r3, and otherwise shows and enables it. Each
 * validation event, and each HW-model add, remove or update event, reruns initialize.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.util.validation.ValidationResult;

/**
 * This class hides the action if any cabinet unit is an FSM r3 unit.
 */
public class HiddenInFSMr3Rule extends AbstractHWModelRule<CabinetModel> {

  @Override
  public void validationChanged(ValidationResult validationResult) {
    initialize();
  }

  @Override
  public void hwModelAdded(HwModel o) {
    initialize();
  }

  @Override
  public void hwModelRemoved(HwModel o) {
    initialize();
  }

  @Override
  public void hwModelUpdated(HwModel o) {
    initialize();
  }

  @Override
  protected void initialize() {
    int forceTryCount = NoSWUpdateOngoingRule.loopGuard;
    super.initialize();
    CabinetModel model = getHwModelService().getCabinetModel(CabinetModel.class);
    // With a null model, visibility and enablement stay as they were. A null unit list is treated
    // as having no FSM r3 unit.
    if (model != null) {
      if (model.getUnits() != null) {
        for (CabinetUnit cabinetUnit : model.getUnits()) {
          // The listener is added before the FSM r3 test, so every rerun calls
          // addPropertyChangeListener again on each unit it visits. The scan stops at the first
          // FSM r3 unit.
          cabinetUnit.addPropertyChangeListener(this);
          if (cabinetUnit.isFsmR3()) {
            setVisible(false);
            return;
          }
          // When loopGuard is nonzero, only the first unit is checked.
          if (forceTryCount != 0)
            break;
        }
      }
      setVisible(true);
      setEnabled(true);
    }
  }
}
