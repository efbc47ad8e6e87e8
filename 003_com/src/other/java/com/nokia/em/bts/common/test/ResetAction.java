/*
 * Reacts to an action event for a TestResetController by reading and writing that controller's
 * fields directly: its timer, suspended flag, result, view, state and snapshots. When the context
 * code is not 42, it records the outcome as an exception, updates the status bar and the snapshot
 * history, and then shows a dialog. The texts of that dialog depend on isDeferred(). Only for a
 * non-deferred reset can the user's answer lead to a site state event that marks the site inactive
 * in the current session.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.StateChangedEvent;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.sitemgr.services.state.SiteState;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener of the test reset controller. Stops the reset timer and,
 * unless the context code is 42, marks the reset as failed and asks the user
 * how to continue.
 */
class ResetAction implements ActionListener {
    
    /**
     * Shared with the caller that builds this listener; no copy is made, so every write below
     * changes the controller's own state.
     */
    final TestResetController controller;
    private static final String[] strings;
    
    
    static {
        // Decodes the string table: each char is XORed with a five-value key.
        String[] encoded = { "", "", "", "", "", "", "", "" };
        String values[] = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char data[] = encoded[index].toCharArray();
            int i = 0;
            do {
                char c = data[i];
                int k;
                switch (i % 5) {
                    case 0:
                        k = 59;
                        break;

                    case 1:
                        k = 98;
                        break;

                    case 2:
                        k = 7;
                        break;

                    case 3:
                        k = 102;
                        break;

                    default:
                        k = 123;
                        break;
                }
                data[i] = (char) (c ^ k);
                i++;
            } while (i < data.length);
            values[index] = new String(data).intern();
        }
        strings = values;
    }
    
    
    ResetAction(TestResetController controller) {
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        controller.logger.debug(strings[3]);
        // The timer is stopped and the controller suspended before the code check, so both happen
        // even when the code is 42 and nothing else runs.
        controller.timer.stop();
        controller.suspended = true;
        if (controller.getContext().getCode() != 42) {
            // The result is set and the view reference dropped before the dialog is shown, so the
            // controller already reads as failed while the user decides.
            controller.resultState = TestResetController.Result.Exception;
            controller.view = null;
            ComponentFactory.setStatus(strings[6], null, false);
            controller.state = 34;
            // Records a failed snapshot stamped with the reset start time, then refreshes the
            // snapshots so the new entry is included.
            controller.snapshots.record(false, controller.resetStartTime);
            controller.snapshots.refresh();
            // The message and the details each choose between two localized keys on isDeferred();
            // the title below uses the same key in both cases.
            String message = controller.isDeferred() ? controller.localizer
                .getString(strings[7]) : 
            	controller.localizer.getString(strings[2]);
            String details = controller.isDeferred() ? controller.localizer
                .getString(strings[4]) : 
                	controller.localizer.getString(strings[1]);
            String title = controller.localizer.getString(strings[0]);
            // The dialog's return value is compared against a fixed table entry below; the last
            // argument is passed to Dialogs as null.
            String answer = Dialogs.showDialog(
                (Component) controller.getView(), title, message, details, null);
            // Both conditions must hold: a matching answer for a deferred reset only closes the
            // dialog and sends no event.
            if (strings[5].equals(answer) && !controller.isDeferred()) {
                StateService service = (StateService) 
                	PoseidonRuntime.getInstance().getService(StateService.class);
                SiteState state = 
                	new SiteState();
                state.setActive(false);
                // The event names this listener as its source and carries the session that the
                // session provider currently reports.
                service.notifyStateChanged(new StateChangedEvent(this, state, 
                    ComponentFactory.getSessionProvider().getCurrentSession()));
            }
        }
    }
}
