/*
 * Hides the action when StaticInfo.isSmallCell() is true, checked once here and never again.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

/**
 * Hides an action in Small Cell
 *
 */
public class HideOnSmallCellRule extends ActionRule {

    public HideOnSmallCellRule() {        
        setVisible(!StaticInfo.isSmallCell());
    }

   
}
