/*
 * Offers registration through a cached RegistrationModel when the site enters the pending or
 * awaiting state. isRegistrationNeeded remembers the last state it saw, so a transition triggers
 * at most once. canAutoconfigure sets registrationShown when all of its checks pass, and
 * resetShown clears it. Destroying the hardware model forgets the last state.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.autoconnect.AutoConnectSnapshotTask;
import com.nokia.em.bts.common.autoconnect.RegistrationModel;

public class AutoconnectionRegistrationAction extends
		AutoconAction<AutoConnectSnapshotTask> {

	public AutoconnectionRegistrationAction() {
		super(AutoconnectionRegistrationAction.class);
	}

	private RegistrationModel registrationModel;
	private String lastState = null;
	private boolean registrationShown = false;

	@Override
	public RegistrationModel createTask() {
		if (registrationModel == null) {
			// The model is given this action as its constructor argument.
			registrationModel = new RegistrationModel(this);
		}
		return registrationModel;
	}

	@Override
	protected boolean canAutoconfigure() {
		// The final term is an assignment that always yields true. registrationShown is therefore
		// set only when the earlier terms hold, and isRegistrationNeeded, which updates lastState,
		// runs only when a site model exists.
		return getSiteModel2() != null
				&& isRegistrationNeeded()
				&& (registrationModel == null || !registrationModel.getView().isVisible())
				&& (registrationShown = true);
	}

	public boolean isRegistrationNeeded() {
		boolean result = false;
		// If lastState equals either registrationStates entry, the result stays false even for a
		// pending site. A null lastState, either initially or after hwModelDestroyed, passes this
		// check.
		if (!registrationStates[1].equals(lastState) && !registrationStates[0].equals(lastState)) {
			result = isPending() || isAwaiting();
		}
		if (siteModel != null) {
			// Updated on every call whatever the result. A second call in the same state sees the
			// stored state, so each transition is consumed once.
			lastState = siteModel.getState();
		}
		return result;
	}

	public boolean isRegistrationShown() {
		return registrationShown;
	}

	public void resetShown() {
		registrationShown = false;
	}

	@Override
	public void hwModelDestroyed() {
        lastState = null;
	    super.hwModelDestroyed();
    }

    /**
     * Previous states after which registration is not offered again.
     */
    private static final String[] registrationStates = { unmask(""), unmask("") };

    // Reverses the XOR mask on stored strings.
    private static String unmask(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 65;
                    break;
                default:
                    key = 60;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
