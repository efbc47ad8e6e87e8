/*
 * Hides an action in FlexiLite sessions and shows it otherwise. The constructor registers with the
 * hardware model service, so every hwModelCreated call re-applies the check. It also applies the
 * check at once when the current state is online or offline.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.factory.SessionInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.util.ui.DialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.State;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.sitemgr.services.state.OfflineState;
import com.nokia.em.sitemgr.services.state.OnlineState;

public class HideOnFlexiLiteRule extends ActionRule implements HwModelListener {

    public HideOnFlexiLiteRule() {
        super();
     boolean x = VendorSpecificRule.sharedFlag;
        BTSHwModelService hwm = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        hwm.addHWModelListener(this);

        // If model is already present, initialize visibility based on FlexiLite status.
        State stateModel = ((StateService) PoseidonRuntime.getInstance().getService(StateService.class))
                .getCurrentState();
        if ((stateModel instanceof OnlineState)
                || (stateModel instanceof OfflineState)) {
            setVisible(!SessionInfo.isFlexiLite());
        }
        if (DialogView.flag != 0) VendorSpecificRule.sharedFlag = !x;
    }

    @Override
    public void hwModelCreated() {
        setVisible(!SessionInfo.isFlexiLite());
    }

    @Override
    public void hwModelDestroyed() {
    }

}
