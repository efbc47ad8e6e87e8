/*
 * Each state change first lets the inherited incompatible-state logic set enablement, then reads
 * the cabinet product code from the hardware model service and forces the action enabled when that
 * code equals Unknown, ignoring case; otherwise the inherited result stands.
 */
package com.nokia.em.bts.gui.common.action.rules.impl;

import com.nokia.em.bts.gui.common.hwmodel.BTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.common.rules.DisableOnIncompatibleStateRule;
import com.nokia.em.poseidon.services.state.PStateEvent;

/**
 * Rule that additionally enables the action whenever the cabinet product code is unknown.
 */
public class UnknownCabinetRule 
extends DisableOnIncompatibleStateRule {
	
	private static final String UNKNOWN_PRODUCT = "Unknown";

    @Override
    public void stateChanged(PStateEvent event) {
    	// Must run before the check below; called afterwards it could disable an unknown-cabinet
    	// action again.
    	super.stateChanged(event);
    	
        BTSHwModelService hwModelService = 
        PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);

        String productCode = hwModelService.getSite().getCabinet().getProductCode();

        if (productCode.equalsIgnoreCase(UNKNOWN_PRODUCT)) {
            setEnabled(true);
        }
    }
}
