package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.gui.raml.ValidationDetailsController;
import com.nokia.em.poseidon.gui.raml.ValidationDetailsUIFactory;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.services.commission.CheckResult;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Messages that the commissioning shows about a checked configuration file.
 */
public final class CommissionMessageFactory {

    private CommissionMessageFactory() {
    }

    /**
     * Shows that a configuration file has incorrect content: an error dialog whose Details button
     * opens the validation details of the entry, and a Close button.
     * 
     * @param parent the parent component of the dialog, can be null
     * @param entry the checked entry; its validation context holds the details
     * @param bundle the caller's resources, giving the button texts
     * @param texts the localized title, headline and message of the dialog
     */
    public static void showIncorrectContentErrorMessage(final Component parent, final CheckResult entry,
            final ResourceBundle bundle, final String[] texts) {
        // The details dialog is made anew on each press, owned by the application frame and titled
        // with texts[0].
        Action details = new AbstractAction(bundle.getString("CommissionMessage.Details")) {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                ValidationDetailsController dialog = ValidationDetailsUIFactory.getInstance().createControllerWithDialog(
                        PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(),
                        texts[0]);
                // The details shown are the validation context of the entry's request.
                dialog.setValidationContext(entry.getRequest());
                dialog.setVisible(true);
            }
        };
        Action close = PStaticDialogs.getEmptyAction(bundle.getString("CommissionMessage.Close"));

        // texts needs at least three strings (title, headline and message); a shorter array throws
        // ArrayIndexOutOfBoundsException. The actions are passed with Details first, then Close.
        PStaticDialogs.showErrorDialog(parent, texts[0], texts[1], texts[2], null, new Action[] { details, close });
    }
}
