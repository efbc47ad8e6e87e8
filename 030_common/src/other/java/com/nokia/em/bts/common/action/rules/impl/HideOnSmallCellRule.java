/*
 * Hides the action in small-cell factory mode, checked once at construction only.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.poseidon.services.ui.action.ActionBase;

public class HideOnSmallCellRule extends ActionBase {
    public HideOnSmallCellRule(){
        setVisible(!FactoryMode.isSmallCell());
    }
}
