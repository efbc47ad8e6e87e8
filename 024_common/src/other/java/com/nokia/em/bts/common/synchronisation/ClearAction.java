package com.nokia.em.bts.common.synchronisation;

import com.nokia.em.bts.common.core.SessionManager;
import com.nokia.em.bts.common.dialog.Dialogs;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action class for the Clear button.
 */
class ClearAction
        extends AbstractAction {
    final SynchronisationView owner;
    /*
     * Action class for the Clear button constructor.
     */
    ClearAction(SynchronisationView newOwner) {
        super();
        owner = newOwner;
    }
    /**
     * Called upon triggering the action event.
     * @param event  not used
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        // Set the synchronisation request flag to false and hide the
        // information balloon.
        owner.syncRequested = false;
        owner.infoBalloon.setVisible(false);
        if (SessionManager.getInstance().isConnected()) {
            Dialogs.showError((Component) owner.presenter.getView(),
                    owner.translate(errorMessage));
        } else {
            owner.frequencyDifferenceDataStarted();
            if (owner.currentSite != null &&
                    owner.currentSite.getId().equals(owner.lastSiteId)) {
                owner.resetSelection();
            }
            owner.getOwner().finish();
        }
    }
    private static final String errorMessage = decode("");
    /*
     * Restores a string stored masked with a repeating five-value XOR key.
     */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
            case 0:
                mask = 113;
                break;
            case 1:
                mask = 8;
                break;
            case 2:
                mask = 21;
                break;
            case 3:
                mask = 24;
                break;
            default:
                mask = 20;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
