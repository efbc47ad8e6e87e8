/*
 * Enables or disables a navigation action according to the state of one application, identified by
 * appName. The constructor leaves the rule disabled unless selected is true, then registers it
 * with the runtime's state manager. After that, each state event whose plugin carries that
 * application name and whose desired state is CURRENT re-evaluates whether the action is enabled.
 * FlaggedState, BasicState and a SiteState in INCOMPATIBLE mode disable it; any other current
 * state enables it.
 */
package com.nokia.em.sitemgr.services.semui;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.PPlugin;
import com.nokia.em.poseidon.services.state.Mode;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateListener;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.sitemgr.services.state.BasicState;
import com.nokia.em.sitemgr.services.state.FlaggedState;
import com.nokia.em.sitemgr.services.state.SiteState;

/**
 * Class for defining rules of navigation actions.
 */
public class NavigationActionRule extends ActionRule implements PStateListener {

    private String appName;

    public NavigationActionRule(String appName, boolean selected) {
        this.appName = appName;

        if (!selected) {
            setEnabled(false);
        }

        // Because registration happens in the constructor, the rule receives state events from the
        // moment it is built.
        PStateManager stateManager = PoseidonRuntime.getRuntime().getService(PStateManager.class);
        stateManager.addStateListener(this);
    }

    public void stateChanged(PStateEvent event) {
        PState state = event.getDesiredState();
        PPlugin app = event.getPPlugin();
        String name = "";
        if (app != null) {
            // The property is cast to String, so any other value type throws ClassCastException.
            name = (String) app.getAppDescription().getProperty(appNameKey);
        }
        // Events for other applications, or with a non-CURRENT desired state, leave enablement
        // unchanged; for example, a current SiteState in any mode other than INCOMPATIBLE enables
        // the action.
        if (appName.equals(name) && state.getStatus() == PState.Status.CURRENT) {
            if (state instanceof FlaggedState || state instanceof BasicState
                    || (state instanceof SiteState
                        && Mode.INCOMPATIBLE.equals(state.getMode())))
            {
                setEnabled(false);
            } else {
                setEnabled(true);
            }
        }
    }

    /**
     * Block events never affect enablement.
     */
    public void block(PBlockEvent Stateblock) {

    }

    // Decodes an obfuscated string constant.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 16;
                    break;
                case 1:
                    mask = 9;
                    break;
                case 2:
                    mask = 61;
                    break;
                case 3:
                    mask = 123;
                    break;
                default:
                    mask = 111;
                    break;
            }
            // Applies the mask picked by index mod 5 to each character.
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    private static final String appNameKey = decode("");
}
