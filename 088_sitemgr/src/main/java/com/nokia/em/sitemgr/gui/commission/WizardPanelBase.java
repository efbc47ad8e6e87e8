package com.nokia.em.sitemgr.gui.commission;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.gui.wizard.PWizardController;
import com.nokia.em.poseidon.gui.wizard.PWizardPageController;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.border.Border;

/**
 * A page of a commissioning wizard step with a panel of its own. Before the wizard is left the
 * page asks the user to confirm ({@link #onConfirm()}); the choice is kept in
 * {@link #navigation} by the back and cancel actions.
 */
public abstract class WizardPanelBase extends PWizardPageController {

    /** Resource keys of the names of the back and cancel actions. */
    private static final String BACK_KEY = "WizardPanelBase.Back";

    private static final String CANCEL_KEY = "WizardPanelBase.Cancel";

    protected final ResourceBundle messages;

    /** The user's choice in the confirmation. */
    protected CommissionController.NavigationState navigation = CommissionController.NavigationState.RETURN;

    private final PWizardController wizard;

    private final JPanelViewBase panel;

    protected WizardPanelBase(PWizardController wizard, String stepKey) {
        // The step key serves as both the name and the description of the page.
        super(stepKey, stepKey);
        this.wizard = wizard;
        // The bundle is looked up by the runtime class, so each subclass's bundle must hold the
        // back and cancel keys.
        this.messages = I18n.getI18n().getBundle(getClass());
        this.panel = new JPanelViewBase(this, new BorderLayout()) {
        };
        setView(panel);
    }

    /**
     * @return the wizard the page belongs to
     */
    public PWizardController getWizard() {
        return wizard;
    }

    /**
     * Sets the border of the page's panel.
     */
    public void setBorder(Border border) {
        panel.setBorder(border);
    }

    /**
     * Asks the user to confirm leaving the wizard and moves the wizard as chosen.
     */
    public abstract void onConfirm();

    /**
     * Cancelling is confirmed first; the page moves the wizard itself.
     */
    @Override
    public boolean doCancel() {
        // Returning false keeps the wizard from cancelling on its own; any move is left to
        // onConfirm.
        onConfirm();
        return false;
    }

    /**
     * Chooses going back to the previous page.
     */
    protected class BackAction extends AbstractAction {

        public BackAction() {
            // This reads the page's bundle, so the action can only be made after the page
            // constructor has set messages.
            super(messages.getString(BACK_KEY));
        }

        public void actionPerformed(ActionEvent e) {
            // This only records the choice; the wizard is moved by whatever reads navigation.
            navigation = CommissionController.NavigationState.BACK;
        }
    }

    /**
     * Chooses leaving the wizard.
     */
    protected class CancelAction extends AbstractAction {

        public CancelAction() {
            super(messages.getString(CANCEL_KEY));
        }

        public void actionPerformed(ActionEvent e) {
            navigation = CommissionController.NavigationState.CANCEL;
        }
    }
}
