/*
 * Shows the action when the first hardware interface has type 1 or 2, and checks again whenever
 * the hardware model group changes. The constructor subscribes to HwModelGroup if the main
 * application is available. modelChanged routes each event to doCheck. afterStateCheck reads the
 * interface type and hands the resulting boolean to notifyChange.
 */
package com.nokia.em.bts.trs.gui.config.rules.visibility;

import com.nokia.em.bts.trs.gui.config.rules.AbstractGuiStateListener;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelChangeListener;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.poseidon.PoseidonRuntime;

/**
 * Sets visibility to an action depending on the type of the first
 * hardware interface.
 */
public class CesInterfaceTypeVisibilityRule extends AbstractGuiStateListener 
	implements ModelChangeListener {

    public CesInterfaceTypeVisibilityRule() {
        EmMainControl emMain =
    		PoseidonRuntime.getRuntime().getApplication(EmMainControl.class);
        // Without a main application no listener is registered, so model changes never reach this
        // rule.
        if (emMain != null) {
        	emMain.getModelRoot().getModelGroup(HwModelGroup.class).addChangeListener(this);
        }
    }
    
	@Override
	public void modelChanged(ModelChangeEvent event) {
		doCheck();
	}

	@Override
	protected void afterStateCheck(EmMainControl emMain, ModelRoot root) {
		HwModelGroup hw = emMain.getModelRoot().getModelGroup(HwModelGroup.class);
        
		// The type stays 0 when there are no interfaces, so an empty list hides the action; the
		// loop reads only the first element and stops.
		int type = 0;
		for (Interface i : hw.getInterfaces()) {
			type = i.getType();
			break;
		}
		
		notifyChange(type == 1 || type == 2);
	}

	protected void notifyChange(boolean tdmSelected) {
		setVisible(tdmSelected);
	}
}
