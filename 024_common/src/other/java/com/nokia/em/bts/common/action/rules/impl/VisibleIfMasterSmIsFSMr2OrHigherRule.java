/*
 * Overrides the unit test so it passes for any unit whenever the factory mode is FSM R2 or R3,
 * ignoring the unit itself.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;

public class VisibleIfMasterSmIsFSMr2OrHigherRule extends VisibleIfMasterSmIsFSMr3OrHigherRule {
    @Override
    protected boolean matchesUnit(CabinetUnit unit) {
        return FactoryMode.isFsmR2() || FactoryMode.isFsmR3();
    }
}
