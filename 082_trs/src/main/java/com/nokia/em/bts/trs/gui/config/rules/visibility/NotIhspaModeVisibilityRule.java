/*
 * Shows the action unless ModelHelper reports iHSPA release 3 as supported and on for the DCN
 * model group. The constructor subscribes to DcnModelGroup changes, and each change reruns
 * doCheck. afterStateCheck passes the negated flag to notifyChange, which sets it as the
 * visibility directly.
 */
package com.nokia.em.bts.trs.gui.config.rules.visibility;

import com.nokia.em.bts.trs.gui.config.rules.AbstractGuiStateListener;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelChangeListener;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.PoseidonRuntime;

/**
 * Sets visibility to an action when Ihspa mode is not on.
 */
public class NotIhspaModeVisibilityRule extends AbstractGuiStateListener
		implements ModelChangeListener {

	public NotIhspaModeVisibilityRule() {
		EmMainControl emMain =
    		PoseidonRuntime.getRuntime().getApplication(EmMainControl.class);
		// The listener is registered only for WN products, so for other products DCN changes never
		// reach modelChanged here.
		if (emMain != null && emMain.isWnProduct()) {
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
		// The flag is negated here, so notifyChange receives the final visibility value rather
		// than the iHSPA state.
		boolean notIhspa = !ModelHelper.isIHspaRel3SupportedAndOn(dcn);
		notifyChange(notIhspa);
	}

	protected void notifyChange(boolean visible) {
		setVisible(visible);
	}
}
