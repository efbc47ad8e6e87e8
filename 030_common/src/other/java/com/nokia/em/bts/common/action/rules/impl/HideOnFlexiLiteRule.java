package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWModelListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.BlockService;
import com.nokia.em.poseidon.services.state.State;
import com.nokia.em.poseidon.services.ui.action.ActionBase;
import com.nokia.em.sitemgr.services.state.ConfiguringState;
import com.nokia.em.sitemgr.services.state.OperationalState;

/**
 * Hides actions on Flexi Lite units. 
 * Visibility is updated whenever the HW model is created, and also at construction
 * if the BTS is already configuring or operational.
 */
public class HideOnFlexiLiteRule extends ActionBase implements HWModelListener{

    public HideOnFlexiLiteRule() {
        ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).addHWModelListener(this);
        
        State currentState = ((BlockService) PoseidonRuntime.getInstance().getService(BlockService.class)).getCurrentState();
        if (currentState instanceof ConfiguringState || currentState instanceof OperationalState) {
            setVisible(!FactoryMode.isFlexiLite());
        }
    }

    @Override
    public void hwModelCreated() {
        setVisible(!FactoryMode.isFlexiLite());
    }

    @Override
    public void hwModelDestroyed() {
       
    }
}
