/*
 * Shows or hides an action depending on StaticInfo.isLiteBTS(), hiding it when that reports true.
 * The constructor registers the rule as a hardware-model listener and applies the check at once
 * only in file-mode or prevalidation state. In other states visibility is first set when
 * hwModelCreated fires.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.sitemgr.services.state.FileModeState;
import com.nokia.em.sitemgr.services.state.PrevalidationState;

/**
 * Hides an action in Flexi Lite
 *
 */
public class HideOnFlexiLiteRule extends ActionRule implements BTSHwModelListener {

    public HideOnFlexiLiteRule() {        
        BTSHwModelService hwmodel = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        // Registration comes before the state check, so later hwModelCreated callbacks reach this
        // rule whatever the current state is.
        hwmodel.addHWModelListener(this);
        PStateManager stateMgr = PoseidonRuntime.getRuntime().getService(PStateManager.class);
        PState currentState = stateMgr.getCurrentState();        
        if (currentState instanceof FileModeState || currentState instanceof PrevalidationState) {
            setVisible(!StaticInfo.isLiteBTS());
        }        
    }

    @Override
    public void hwModelCreated() {
        // Rechecked on every model creation, so the flag is read again each time the model is
        // built.
        setVisible(!StaticInfo.isLiteBTS());        
    }

    @Override
    public void hwModelDestroyed() {
        
        
    }
    
}
