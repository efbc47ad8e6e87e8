/*
 * Turns each port security model event into calls on the view, such as progress text, starting or
 * stopping the progress bar, button states and error dialogs. Only the failure event is moved onto
 * the Swing event thread with invokeLater; the others call the view on the thread that delivers
 * them. Text comes from a static resource bundle loaded for this class.
 */
package com.nokia.em.bts.common.eps;

import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class EthernetPortSecurityViewMediator implements EthernetPortSecurityModelListener {

    private EthernetPortSecurityView myView;

    /**
     * One bundle is shared by all instances; getString reads from it, not from the view's strings.
     */
    private static ResourceBundle myResourceBundle = I18n.getI18n().getBundle(
            EthernetPortSecurityViewMediator.class);

    /**
     * Holds the last error dialog built by showStateChangeErrorDialog.
     */
    private JDialog myErrorDialog;

    public EthernetPortSecurityViewMediator(EthernetPortSecurityView view) {
        myView = view;
    }

    public void showNotResponseErrorDialog() {
        StaticDialogs.getErrorDialog(myView, getString("EthernetPortSecurityTitle_Text"),
                getString("BTSNotRespondErrorHeadLine"), getString("BTSNotRespondErrorText"), null);
    }

    public void showStateChangeErrorDialog(boolean enableState) {
        if (enableState) {
            myErrorDialog = StaticDialogs.getErrorDialogBox(myView, 
                    getString("EthernetPortSecurityTitle_Text"),
                    getString("EthernetPortSecurityEnablingErrorHeadline_Text"),
                    getString("EthernetPortSecurityEnablingErrorMsg_Text"),
                    new String[] { "CloseButton" }, 0, null);
        } else {
            myErrorDialog = StaticDialogs.getErrorDialogBox(myView, 
                    getString("EthernetPortSecurityTitle_Text"),
                    getString("EthernetPortSecurityDisablingErrorHeadline_Text"),
                    getString("EthernetPortSecurityDisablingErrorMsg_Text"),
                    new String[] { "CloseButton" }, 0, null);
        }
        myErrorDialog.setVisible(true);
    }

    @Override
    public void setAccessEnabled(boolean enableState) {
        myView.setAccessEnabled(enableState);
    }

    public void setComponentsEnabled(boolean visible) {
        myView.setComponentsEnabled(visible);
    }

    @Override
    public void functionNotSupported(boolean enableState) {
        // The view closes itself first. The progress then stops with status 1, which sets no
        // failure state, and the buttons return to the opposite of enableState.
        myView.functionNotSupported();
        myView.setProgressEnabled(false, 1);
        setAccessEnabled(!enableState);
    }

    public void resetProgress() {
        myView.resetProgress();
    }

    public static String getString(String key) {
        return myResourceBundle.getString(key);
    }

    @Override
    public void statusChangeFailed(final boolean enableState, final boolean isNotResponded) {
        // The update runs later on the Swing event dispatch thread; the parameters are final so
        // the anonymous Runnable can capture them.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                String progresstext;
                if (enableState) {
                    progresstext = getString("EthernetPortSecurityProgressEnablingFailed_Text");
                } else {
                    progresstext = getString("EthernetPortSecurityProgressDisablingFailed_Text");
                }

                myView.setProgressText(progresstext);

                // The bar stops in its failed state before any error dialog opens.
                myView.setProgressEnabled(false, 3);
                // A device that does not respond gets the generic error; any other failure gets
                // the enabling or disabling error.
                if (isNotResponded) {
                    showNotResponseErrorDialog();
                } else {
                    showStateChangeErrorDialog(enableState);
                }
                // Restores the buttons to the opposite state: a failed enable (true) calls
                // setAccessEnabled(false), which leaves the enable button clickable again.
                setAccessEnabled(!enableState);
            }
        });
    }

    @Override
    public void connectionInterrupted() {
        // Stops the progress, disables every control, then clears the progress text and time.
        myView.setProgressEnabled(false, 1);
        setComponentsEnabled(false);
        resetProgress();
    }

    @Override
    public void statusChangeCompleted(boolean enableState) {
        if (enableState) {
            myView.setProgressText(getString("EthernetPortSecurityProgressEnableCompleted_Text"));
        } else {
            myView.setProgressText(getString("EthernetPortSecurityProgressDiableCompleted_Text"));
        }
        // Applies the new state before stopping the progress, so the buttons are already correct
        // when the close button comes back.
        myView.setAccessEnabled(enableState);
        myView.setProgressEnabled(false, 1);
    }

    @Override
    public void connectionResumed(boolean enableState) {
        // Enables every control, then setAccessEnabled narrows the two action buttons down to one.
        setComponentsEnabled(true);
        myView.setAccessEnabled(enableState);
    }

    @Override
    public void statusChangeStarted(boolean enableState) {
        String progresstext;
        if (enableState) {
            progresstext = getString("EthernetPortSecurityProgressEnablingAccess_Text");
        } else {
            progresstext = getString("EthernetPortSecurityProgressDisablingAccess_Text");
        }

        myView.setProgressText(progresstext);

        // The status argument is ignored here, because the view reads it only when stopping.
        myView.setProgressEnabled(true, 0);
    }
    
    @Override
    public void statusAlreadyChanged(boolean enableState) {
        // The balloon path also applies the state through setAccessEnabled.
        myView.showStatusAlreadyChangedBalloon(enableState);
    }
}
