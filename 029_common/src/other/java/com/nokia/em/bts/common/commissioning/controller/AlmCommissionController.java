/*
 * Commissioning step for an ALMModel, shown through its own AlmCommissioningView. The step is not
 * applicable on a virtual BTS or while the model is offline. applyChanges adds a view input check
 * in front of the base flow, and after a successful apply it refreshes the applicability of the
 * sibling steps. During reconfiguration, confirmation goes through a three-option dialog, and the
 * chosen option sets the model's locked flag.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.ALMModel;
import com.nokia.em.bts.common.commissioning.model.BaseModel;
import com.nokia.em.bts.common.commissioning.view.AlmCommissioningView;
import com.nokia.em.bts.common.commissioning.view.CommissioningBalloonPanel;
import com.nokia.em.bts.common.commissioning.view.eqview.EqInfoUpdater;
import com.nokia.em.bts.common.dialog.OptionDialog;
import com.nokia.em.bts.common.factory.BtsFactory;
import com.nokia.em.bts.common.util.BalloonMessage;

import java.awt.event.ActionListener;

public class AlmCommissionController extends AbstractCommissionController {

    /**
     * These constants are decoded once, when the class loads, by the local decrypt routine.
     */
    private static final String TITLE_TEXT = decrypt("");
    private static final String LOCK_RESULT = decrypt("");
    private static final String NO_LOCK_RESULT = decrypt("");
    private static final String THIRD_OPTION = decrypt("");
    private static final String FIRST_OPTION = decrypt("");
    private static final String SECOND_OPTION = decrypt("");

    public AlmCommissionController(String displayName, BaseModel model, EqInfoUpdater eqView) {
        super(displayName, model, eqView);
        // The view is built during construction, so getView is usable as soon as the constructor
        // returns.
        createView(model);
    }

    protected void createView(BaseModel model) {
        setView(new AlmCommissioningView(this, model));
    }

    @Override
    public String getTitleText() {
        return TITLE_TEXT;
    }

    @Override
    public boolean isApplicable() {
        // The virtual-BTS and online checks can veto the step; only when both pass does the base
        // applicability decide.
        if (BtsFactory.isVirtualBts() || !((ALMModel) getModel()).isOnline()) {
            return false;
        } else {
            return super.isApplicable();
        }
    }

    @Override
    public boolean applyChanges() {
        boolean success = false;
        // The view is read from the inherited viewComponent field, which must hold the
        // AlmCommissioningView set by createView.
        AlmCommissioningView view = ((AlmCommissioningView) viewComponent);
        if (view.isInputValid()) {
            success = super.applyChanges();
            if (success) {
                // Sibling steps are re-evaluated only after the base apply succeeded, since the
                // applied settings can change their applicability.
                notifyChildren();
            }
        }
        return success;
    }

    @Override
    protected boolean validateInput(CommissioningBalloonPanel view, BalloonMessage balloonMessage) {
        // Only in reconfiguration does a required confirmation use the three-option dialog;
        // otherwise the plain OK/Cancel prompt from the base behaviour is used.
        if (getModel().getContext().isReconfiguration()) {
            return balloonMessage.requiresConfirmation() ? confirmAlarm(balloonMessage) : balloonMessage.isAccepted();
        }
        return balloonMessage.requiresConfirmation() ? view.askOkCancel(balloonMessage) : balloonMessage.isAccepted();
    }

    public boolean confirmAlarm(BalloonMessage balloonMessage) {
        balloonMessage.getCode().toString();
        String title = balloonMessage.getTitle();
        String message = balloonMessage.getMessage();
        Object text = balloonMessage.getDetails();
        String[] options = new String[] { FIRST_OPTION, SECOND_OPTION, THIRD_OPTION };
        // The dialog preselects the first option and gets no action listener.
        String result = OptionDialog.showOptionDialog(title, message, text, options, 0, (ActionListener) null);
        ALMModel model = (ALMModel) getModel();
        // The first result locks the model and the second unlocks it, and both accept the message.
        // Any other result unlocks the model and returns false, so applyChanges fails.
        if (LOCK_RESULT.equals(result)) {
            model.setLocked(true);
            return true;
        } else if (NO_LOCK_RESULT.equals(result)) {
            model.setLocked(false);
            return true;
        } else {
            model.setLocked(false);
            return false;
        }
    }

    /**
     * Decodes a string constant masked with a repeating five-value XOR key.
     */
    private static String decrypt(String str) {
        char[] chars = str.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int codec;
            // The position modulo 5 picks the key, so the same five keys repeat along the string.
            if (pos % 5 == 0) {
                codec = 14;
            } else if (pos % 5 == 1) {
                codec = 75;
            } else if (pos % 5 == 2) {
                codec = 123;
            } else if (pos % 5 == 3) {
                codec = 27;
            } else {
                codec = 76;
            }
            chars[pos] = (char) (chars[pos] ^ codec);
        }
        return new String(chars).intern();
    }
}
