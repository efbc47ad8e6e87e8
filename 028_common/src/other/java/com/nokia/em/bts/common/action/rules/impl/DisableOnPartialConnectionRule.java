/*
 * Sets an action's availability from the state of one particular application. On each
 * state-machine change it scans the state holders kept by the state manager and takes the first
 * application holder whose description property contains a fixed text. A connected state enables
 * the action. A partial state enables it only if a probe message sent through the communication
 * proxy gets a non-null reply. Any other state, or no matching holder, disables it.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.core.AppCommProxy;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.appcomm.AppCommMessage;
import com.nokia.em.poseidon.services.state.AppStateHolder;
import com.nokia.em.poseidon.services.state.StateChangeEvent;
import com.nokia.em.poseidon.services.state.StateContext;
import com.nokia.em.poseidon.services.state.StateHolder;
import com.nokia.em.poseidon.services.state.StateListener;
import com.nokia.em.poseidon.services.state.StateMachine;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.poseidon.services.state.PStateManagerImpl;
import com.nokia.em.sitemgr.services.state.ConnectedSiteState;
import com.nokia.em.sitemgr.services.state.PartialSiteState;

import java.util.List;

public class DisableOnPartialConnectionRule extends ActionRule implements StateListener {

    /**
     * Looked up by index. Entry 0 is the description property read in stateChanged and entry 1 the
     * text it must contain. Entry 3 is the probe message's first argument and entry 2 the target
     * passed to sendTo.
     */
    private static final String[] STRINGS;

    // decodes the obfuscated string constants
    static {
        String[] encoded = {"", "", "", ""};
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            do {
                int key;
                // Each character is XORed with a key chosen by its position modulo 5, so the five
                // keys repeat along the string, and the result is interned.
                switch (pos % 5) {
                    case 0:
                        key = 55;
                        break;
                    case 1:
                        key = 35;
                        break;
                    case 2:
                        key = 113;
                        break;
                    case 3:
                        key = 114;
                        break;
                    default:
                        key = 70;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            } while (pos < chars.length);
            STRINGS[index] = new String(chars).intern();
        }
    }

    /**
     * Constructor
     */
    public DisableOnPartialConnectionRule() {
        super();
        StateMachine stateMachine = (StateMachine) PoseidonRuntime.getInstance().getService(StateMachine.class);
        // This registration is what makes stateChanged run. Availability is set only from there,
        // never in the constructor.
        stateMachine.addStateListener(this);
    }

    @Override
    public void block(StateContext context) {
        // not interested
    }

    /**
     * This method is invoked every time the general state changes.
     */
    @Override
    public void stateChanged(StateChangeEvent event) {
        for (StateHolder stateHolder : (List<StateHolder>) (List) ((PStateManagerImpl) PoseidonRuntime.getInstance().getService(PStateManagerImpl.class)).getStateHolders()) {
            if (stateHolder instanceof AppStateHolder) {
                AppStateHolder appStateHolder = (AppStateHolder) stateHolder;
                // The first matching holder settles the result and returns, so later holders are
                // not examined.
                if (appStateHolder.getAppDescription().getProperty(STRINGS[0]).contains(STRINGS[1])) {
                    setAvailable(isPartiallyConnected(appStateHolder));
                    return;
                }
            }
        }
        // Reached when no application holder matches, which disables the action.
        setAvailable(false);
    }

    /**
     * Returns true for a connected state. For a partial state it returns true only when sendTo
     * gives a non-null reply. It returns false otherwise, including when sendTo throws
     * IllegalArgumentException.
     */
    private boolean isPartiallyConnected(AppStateHolder appStateHolder) {
        if (appStateHolder.getState() instanceof ConnectedSiteState) {
            return true;
        }
        if (appStateHolder.getState() instanceof PartialSiteState) {
            AppCommProxy proxy = ((AppCommProxy) PoseidonRuntime.getInstance().getService(AppCommProxy.class));
            AppCommMessage message = new AppCommMessage(STRINGS[3], 16, null);
            try {
				return proxy.sendTo(message, STRINGS[2]) != null;
			} catch (IllegalArgumentException ex) {
				// the message could not be sent
			}
        }

        return false;
    }
}
