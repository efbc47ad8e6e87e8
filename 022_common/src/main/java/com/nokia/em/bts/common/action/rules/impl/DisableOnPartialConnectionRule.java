/*
 * Enables the action only when the plugin whose element name contains "TRS" is connected, or is in
 * snapshot state and answers a request. The constructor registers the rule as a state listener.
 * Each state change scans the state holders for the first matching plugin and sets the flag from
 * that plugin's state; if no plugin matches, the action is disabled.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.core.AppCommProxy;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.appcomm.PMessage;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PPlugin;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateHolder;
import com.nokia.em.poseidon.services.state.PStateListener;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.state.PStateManagerImpl;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.sitemgr.services.state.ConnectState;
import com.nokia.em.sitemgr.services.state.SnapshotState;

import java.util.List;

/**
 * This rule enables the action when TRS is in connected state, or in snapshot state and answering requests.
 *
 */
public class DisableOnPartialConnectionRule extends ActionRule implements PStateListener
{
    /**
     * Constructor
     */
    public DisableOnPartialConnectionRule()
    {
        // Until the first state change arrives, the enabled flag keeps the base class default.
        PoseidonRuntime.getRuntime().getService(PStateManager.class).addStateListener(this);
    }
    
    @Override
    public void stateChanged(PStateEvent event)
    {
        // The holders are read through the PStateManagerImpl service, while registration used the
        // PStateManager interface.
        List<PStateHolder> stateHolders = PoseidonRuntime.getRuntime().getService(PStateManagerImpl.class).getStateHolders();
        for (PStateHolder stateHolder : stateHolders)
        {
            if (stateHolder instanceof PPlugin) {
                PPlugin plugin = (PPlugin)stateHolder;
                // Substring match; the first matching plugin decides and ends the scan.
                if (plugin.getAppDescription().getStringProperty("elementName").contains("TRS")) {
                    setEnabled(isActiveState(plugin));
                    return;
                }
            }
        }
        // Reached only when no plugin's element name contains "TRS".
        setEnabled(false);
    }

    private boolean isActiveState(PPlugin plugin) 
    {
        // A connected plugin counts as active without any message being sent.
        if (plugin.getState() instanceof ConnectState) { 
            return true;
        } else if (plugin.getState() instanceof SnapshotState) {
            // In snapshot state, a "BTS" message with code 16 is sent to "TRS". Any non-null
            // response counts as active.
            PMessage message = new PMessage("BTS", 16, null);
            // An IllegalArgumentException from sendTo is swallowed, and the method falls through
            // to false.
            try {
                Object response = PoseidonRuntime.getRuntime().getService(AppCommProxy.class).sendTo(message, "TRS");
                return response == null ? false : true;
            } catch (IllegalArgumentException ex) {  
            }
        }
        // Any state other than connected or snapshot is inactive.
        return false;
    }

    /**
     * The body is empty, so block events never affect this rule.
     */
    @Override
    public void block(PBlockEvent event)
    {
    }
}
