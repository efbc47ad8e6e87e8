/*
 * Enables an action once the operational state reaches 38. Otherwise it enables the action when a
 * cabinet unit is FSM r3, and disables it if none is.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSOperationalStateRule;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;

import java.util.Iterator;
import java.util.List;

/**
 * Enables the action if the operational state is at least 38 or any cabinet unit is an FSM r3 unit, otherwise disables it.
 */
public class EthernetPortBTSCommissionedRule extends AbstractBTSOperationalStateRule {

   @Override
   protected void applyOperationalState(int newOperationState) {
      int forceTryCount = NoSWUpdateOngoingRule.loopGuard;
      CabinetModel model = getHwModelService().getCabinetModel(CabinetModel.class);      
      // For example, state 40 enables at once and returns when loopGuard is 0. State 37 falls
      // through to the unit scan.
      if (newOperationState >= 38) {
         setEnabled(true);
         if (forceTryCount == 0)
            return;
      }
      if (model != null) {
         List<CabinetUnit> cabinets = model.getUnits();
         if (cabinets != null) {
            Iterator<CabinetUnit> iterator = cabinets.iterator();
            // With loopGuard 0, this loops until an FSM r3 unit is found or the units run out. A
            // null model, a null unit list or no match ends in setEnabled(false).
            do {
               if (!iterator.hasNext())
                  break;
               CabinetUnit cabinet = iterator.next();
               if (cabinet.isFsmR3()) {
                  setEnabled(true);
                  return;
               }
            } while (forceTryCount == 0);
         }
      }
      setEnabled(false);
   }
   
}
