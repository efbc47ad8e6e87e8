package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.poseidon.services.ui.action.ActionBase;

/**
 * Rule to hide actions in TDLTE. 
 */
public class HideOnTDLTERule extends ActionBase {

    /**
     * Constructor of hiding rule. On it the rule checks current mode and if there is TDLTE then
     * the action will be hidden. 
     */
    public HideOnTDLTERule() {
        setVisible(!FactoryMode.isTDLTE());
    }
}
