package com.jalsalor.sb.util;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.progress.ProgressDialogController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressDialogModel;

/**
 * Progress dialogs of the site browser, over the main frame.
 */
public class SBProgressFactory
{
    /**
     * @param aTitle dialog title
     * @param aMessage message shown over the bar
     * @return controller of a dialog with an indeterminate bar, not yet shown
     */
    public static ProgressDialogController createIndeterminatedProgressBarDialog(String aTitle, String aMessage)
    {
        // Without a UserInterface service the dialog is made with no owner frame instead of
        // failing.
        UserInterface ui = PoseidonRuntime.getRuntime().getService(UserInterface.class);
        ProgressDialogModel model = new ProgressDialogModel();
        model.setTitle(aTitle);
        model.setMessage(aMessage);
        return ProgressFactory.createIndeterminatedProgressBarDialog(ui == null ? null : ui.getFrame(), model);
    }
}
