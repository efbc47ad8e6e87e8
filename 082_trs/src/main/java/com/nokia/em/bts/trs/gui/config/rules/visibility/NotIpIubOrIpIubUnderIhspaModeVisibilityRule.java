package com.nokia.em.bts.trs.gui.config.rules.visibility;

import com.nokia.em.bts.trs.gui.config.rules.AbstractGuiStateListener;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelChangeListener;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.PoseidonRuntime;

/**
 * Visibility rule for components that are visible unless Transport mode is "IP Iub". When the TRS mode is "IP Iub" the components
 * are only visible if IHspa Rel3 is supported and on.
 */
public class NotIpIubOrIpIubUnderIhspaModeVisibilityRule extends AbstractGuiStateListener implements ModelChangeListener {

    private IpNe.TransportMode myLastMode;

    public NotIpIubOrIpIubUnderIhspaModeVisibilityRule() {

        // With no main control registered, no listener is added and the visibility stays at the
        // ActionRule default.
        EmMainControl mc = PoseidonRuntime.getRuntime().getApplication(EmMainControl.class);
        if (mc != null) {
            mc.getModelRoot().getModelGroup(DcnModelGroup.class).addChangeListener(this);
        }
    }

    /**
     * Listen to the change of the TRS mode.
     */
    public void modelChanged(ModelChangeEvent evt) {

        // Every DCN model change runs the full check; afterStateCheck sorts out whether the mode
        // has really changed.
        doCheck();
    }

    /**
     * React to the change of the TRS mode when the ip ne object is already created.
     */
    @Override
    protected void afterStateCheck(EmMainControl ctrl, ModelRoot root) {

        DcnModelGroup dcnMg = root.getModelGroup(DcnModelGroup.class);
        if (dcnMg != null) {
            IpNe ipNe = dcnMg.getIpNe();
            if (ipNe != null) {
                IpNe.TransportMode mode = ipNe.getTransportMode();
                // Only update the visibility from the mode when the mode has changed
                if (mode != null && mode != myLastMode) {
                    setVisible(mode != IpNe.TransportMode.IUB_IP);
                }
                myLastMode = mode;
                boolean ihspaRel3 = ModelHelper.isIHspaRel3SupportedAndOn(dcnMg);
                // In IP Iub mode, show only when IHspa Rel3 is supported and on
                if (mode == IpNe.TransportMode.IUB_IP) {
                    setVisible(ihspaRel3);
                }
            }
        }
    }
}
