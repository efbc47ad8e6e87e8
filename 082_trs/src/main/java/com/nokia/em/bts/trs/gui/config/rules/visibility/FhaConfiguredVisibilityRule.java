/*
 * Shows the action when the DCN model's IHspaIpInfo entry has a non-empty public address, and
 * hides it otherwise. The constructor subscribes to DcnModelGroup changes, and modelChanged reruns
 * doCheck. afterStateCheck derives the flag and hands it to notifyChange, which a subclass
 * overrides to change how the flag maps to visibility.
 */
package com.nokia.em.bts.trs.gui.config.rules.visibility;

import com.nokia.em.bts.trs.gui.config.rules.AbstractGuiStateListener;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelChangeListener;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.poseidon.PoseidonRuntime;

/**
 * Sets visibility to an action when FHA has been configured.
 */
public class FhaConfiguredVisibilityRule extends AbstractGuiStateListener 
	implements ModelChangeListener {
    public static int polarity;


    public FhaConfiguredVisibilityRule() {
        EmMainControl emMain =
    		PoseidonRuntime.getRuntime().getApplication(EmMainControl.class);
        if (emMain != null) {
        	emMain.getModelRoot().getModelGroup(DcnModelGroup.class).addChangeListener(this);
        }
    }
    
	@Override
	public void modelChanged(ModelChangeEvent event) {
		doCheck();
	}

	@Override
	protected void afterStateCheck(EmMainControl emMain, ModelRoot root) {
		DcnModelGroup dcn = root.getModelGroup(DcnModelGroup.class);
		// Nothing changes while the DCN group is null or incomplete, so the previous visibility
		// stays in place.
		if (dcn != null && dcn.isComplete()) {
			IpInfo ip = dcn.findIpInfo("IHspaIpInfo");
			boolean hasIp = false;
			// A missing entry and an empty address are treated alike: both leave hasIp false.
			if (ip != null && !ip.getPublicIpAddress().isEmpty()) {
				hasIp = true;
			}
			notifyChange(hasIp);
		}
	}

	protected void notifyChange(boolean configured) {
		setVisible(configured);
	}
}
