/*
 * Wizard page for ALM commissioning that builds its own ALMCommissioningPanel over the given
 * model. Advancing goes through the inherited validation in onNext. When the settings model is
 * active, a request that needs confirmation is answered through an option dialog, and the choice
 * is stored as the model's read-only flag. A successful advance refreshes the availability of
 * sibling pages. Titles and dialog labels come from a six-entry message table filled once in the
 * static initializer.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.ALMModel;
import com.nokia.em.bts.common.commissioning.model.AbstractCommissioningModel;
import com.nokia.em.bts.common.commissioning.view.ALMCommissioningPanel;
import com.nokia.em.bts.common.commissioning.view.eqview.EqUpdater;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.util.BalloonRequest;
import com.nokia.em.bts.common.commissioning.view.ValidatingPanel;

public class AlmCommissioningController extends CommissioningWizardController {

    public AlmCommissioningController(String name,
            AbstractCommissioningModel model, EqUpdater equpdater) {
        super(name, model, equpdater);

        // The panel gets both this controller and the model. It is installed as the view that the
        // inherited methods cast to ValidatingPanel.
        ALMCommissioningPanel panel = new ALMCommissioningPanel(this, model);
        setView(panel);
    }

    /**
     * Override parent implementation
     */
    @Override
    public String getTitle() {
        // The title is the last entry of the message table.
        return messages[5];
    }

    /**
     * Override parent and add additional checks for model capability
     * 
     * @return current ability state
     */
    @Override
    public boolean isAvailable() {

        // never available in factory mode
        if (FactoryMode.isActive()) {
            // Factory mode hides the page before the model is consulted.
            return false;
        }

        ALMModel model = (ALMModel) getModel();
        if (!model.isConfigurable()) {
            return false;
        }

        // A configurable ALM model defers to the inherited availability check.
        return super.isAvailable();
    }

    /**
     * Advance in the current view. Also notifies the wizard model about new
     * settings.
     * 
     * @return advance permission
     */
    @Override
    public boolean onNext() {

        // The inherited onNext runs validation and canAdvance. Sibling pages are refreshed only
        // when it allows the advance, so a rejected step leaves their availability untouched.
        boolean result = super.onNext();

        if (result) {
            notifyWizardChildren();
        }

        return result;
    }

    @Override
    protected boolean canAdvance(ValidatingPanel panel,
            final BalloonRequest req) {

        // With the settings model active, confirmation goes to confirmRequest instead of the
        // panel. A request that needs no confirmation passes only if it is accepted.
        if (getModel().getSettingsModel().isActive()) {
            return (req.needsConfirmation()) ? confirmRequest(req) : req
                    .isAccepted();
        }

        // Otherwise this behaves like the inherited canAdvance.
        return (req.needsConfirmation()) ? panel.confirm(req) : req
                .isAccepted();
    }

    /*
     * Asks the user how to go on and stores the choice in the model.
     * 
     * @return advance permission
     */
    public boolean confirmRequest(BalloonRequest req) {

        req.getContent().toString();
        String label = req.getTitle();

        // The dialog offers three labels, taken from table entries 1, 0 and 4 in that order. The
        // fifth argument, 0, is passed to showOptionDialog alongside them.
        String[] buttons = new String[3];
        buttons[0] = messages[1];
        buttons[1] = messages[0];
        buttons[2] = messages[4];

        String userAction = Dialogs.showOptionDialog(label, req.getMessage(),
                req.getDetail(), buttons, 0, null);

        ALMModel model = (ALMModel) getModel();

        // A result equal to entry 3 marks the model read-only and lets the wizard advance.
        if (userAction.equals(messages[3])) {
            model.setReadOnly(true);
            return true;
        }

        // A result equal to entry 2 clears read-only and also advances.
        if (userAction.equals(messages[2])) {
            model.setReadOnly(false);
            return true;
        }

        // Any other result clears read-only and keeps the user on the page. The equals calls
        // assume showOptionDialog returns a non-null string.
        model.setReadOnly(false);
        return false;
    }

    static {
        // decode the message table
        String[] decoded = new String[6];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int step = -1;
        decode: while (true) {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int index = 0;
            int end = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int position = index;
                    while (true) {
                        char c = work[position];
                        int key;
                        switch (index % 5) {
                        case 0:
                            key = 97;
                            break;
                        case 1:
                            key = 120;
                            break;
                        case 2:
                            key = 108;
                            break;
                        case 3:
                            key = 41;
                            break;
                        default:
                            key = 42;
                            break;
                        }
                        work[position] = (char) (c ^ key);
                        index++;
                        if (end != 0) {
                            break;
                        }
                        work = buffer;
                        position = end;
                    }
                    state = 1;
                    continue;
                }
                if (end <= index) {
                    String value = new String(buffer).intern();
                    switch (current) {
                    case 0:
                        target[slot] = value;
                        target = decoded;
                        slot = 2;
                        encoded = "";
                        step = 1;
                        continue decode;
                    case 1:
                        target[slot] = value;
                        target = decoded;
                        slot = 3;
                        encoded = "";
                        step = 2;
                        continue decode;
                    case 2:
                        target[slot] = value;
                        target = decoded;
                        slot = 4;
                        encoded = "";
                        step = 3;
                        continue decode;
                    case 3:
                        target[slot] = value;
                        target = decoded;
                        slot = 5;
                        encoded = "";
                        step = 4;
                        continue decode;
                    case 4:
                        target[slot] = value;
                        messages = decoded;
                        break decode;
                    default:
                        target[slot] = value;
                        target = decoded;
                        slot = 1;
                        encoded = "";
                        step = 0;
                        continue decode;
                    }
                }
                state = 0;
            }
        }
    }

    /**
     * Holds six entries. The class reads indices 0 to 5: the title, button labels and the two
     * results that confirmRequest accepts.
     */
    private final static String[] messages;

}
