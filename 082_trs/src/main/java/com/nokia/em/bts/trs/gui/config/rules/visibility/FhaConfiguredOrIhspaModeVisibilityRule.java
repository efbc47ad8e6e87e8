/*
 * Shows the action when the IHspaIpInfo entry has a non-empty public address, or when ModelHelper
 * reports iHSPA release 3 as supported and on. The constructor registers for DcnModelGroup
 * changes, and each change runs doCheck. afterStateCheck computes the combined flag and passes it
 * to notifyChange.
 */
package com.nokia.em.bts.trs.gui.config.rules.visibility;

import com.nokia.em.bts.trs.gui.config.rules.AbstractGuiStateListener;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelChangeListener;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.PoseidonRuntime;

/**
 * Sets visibility to an action when FHA has been configured or
 * iHSPA release 3 is supported and on.
 */
public class FhaConfiguredOrIhspaModeVisibilityRule extends AbstractGuiStateListener 
	implements ModelChangeListener {

    public FhaConfiguredOrIhspaModeVisibilityRule() {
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
		// While the DCN group is absent or incomplete, the current visibility is left as it is
		// rather than hidden.
		if (dcn != null && dcn.isComplete()) {
			IpInfo ip = dcn.findIpInfo("IHspaIpInfo");
			boolean hasIp = false;
			// A missing IHspaIpInfo entry and an empty public address both count as no address.
			if (ip != null && !ip.getPublicIpAddress().isEmpty()) {
				hasIp = true;
			}
			boolean irhspa = ModelHelper.isIHspaRel3SupportedAndOn(dcn);
			notifyChange(hasIp || irhspa);
		}
	}

	protected void notifyChange(boolean configured) {
		setVisible(configured);
	}
}
