package com.nokia.em.sitemgr.services.semui;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.Application;
import com.nokia.em.poseidon.services.state.Compatibility;
import com.nokia.em.poseidon.services.state.ServiceState;
import com.nokia.em.poseidon.services.state.StateBlock;
import com.nokia.em.poseidon.services.state.StateChangeRequest;
import com.nokia.em.poseidon.services.state.StateListener;
import com.nokia.em.poseidon.services.state.StateManager;
import com.nokia.em.poseidon.services.ui.action.BaseAction;
import com.nokia.em.sitemgr.services.state.BasicState;
import com.nokia.em.sitemgr.services.state.FlaggedState;
import com.nokia.em.sitemgr.services.state.SiteState;

/**
 * Class for defining rules of navigation actions.
 */
public class NavigationActionRule extends BaseAction implements StateListener {

    private String appName;

    public NavigationActionRule(String appName, boolean selected) {
        this.appName = appName;

        if (!selected) {
            setEnabled(false);
        }

        StateManager stateManager = (StateManager) PoseidonRuntime.getInstance().getService(StateManager.class);
        stateManager.addStateListener(this);
    }

    public void stateChanged(StateChangeRequest event) {
        ServiceState state = event.getState();
        Application app = event.getApplication();
        String name = "";
        if (app != null) {
            name = app.getAppDescription().getProperty(appNameKey);
        }
        if (appName.equals(name) && state.getStatus() == ServiceState.Status.CURRENT) {
            if (state instanceof FlaggedState || state instanceof BasicState
                    || (state instanceof SiteState
                        && Compatibility.INCOMPATIBLE.equals(state.getCompatibility())))
            {
                setEnabled(false);
            } else {
                setEnabled(true);
            }
        }
    }

    public void block(StateBlock Stateblock) {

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
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    private static final String appNameKey = decode("");
}
