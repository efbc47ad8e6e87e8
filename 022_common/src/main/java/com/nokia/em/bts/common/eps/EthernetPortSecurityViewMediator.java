/*
 * Receives EthernetPortSecurityModelListener callbacks and turns them into calls on
 * EthernetPortSecurityView. Starting, completing, already-changed and connection callbacks update
 * the view directly on the calling thread. A failure is instead queued onto the Swing event
 * thread, where it sets the progress text, stops the bar, shows the matching error dialog and
 * restores the buttons. The error dialogs here use the mediator's own resource bundle and are
 * shown with the view as their parent.
 */
package com.nokia.em.bts.common.eps;

import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Mediator for control BTS Ethernet Port Security model and view
 */
public class EthernetPortSecurityViewMediator implements EthernetPortSecurityModelListener
{

    /** Message bundle */
    private static ResourceBundle         myResourceBundle    = I18n.getI18n().getBundle(
                                                                      EthernetPortSecurityViewMediator.class);
    /** Error dialog */
    private JDialog                       myErrorDialog;

    /** The View */
    private EthernetPortSecurityView myView;


    /**
     * Constructor
     * 
     * @param view Ethernet Port Security View
     */
    public EthernetPortSecurityViewMediator(EthernetPortSecurityView view)
    {
        // Every callback below acts on this view.
        myView = view;
    }


    /** Show Not Responding error dialog */
    public void showNotResponseErrorDialog()
    {
        StaticDialogs.getErrorDialog(myView,
                getString("EthernetPortSecurityTitle_Text"),
                getString("BTSNotRespondErrorHeadLine"),
                getString("BTSNotRespondErrorText"),
                null);
    }


    /**
     * Show status change error dialog
     * 
     * @param enableState True if enabling failed. false if disabling failed
     */
    public void showStateChangeErrorDialog(boolean enableState)
    {

        // The dialog is stored in the mediator's own field, separate from the view's
        // myErrorDialog, so the view's connectionInterrupted does not hide it.
        if (enableState)
        {
            myErrorDialog = StaticDialogs.getErrorDialogBox(
                    myView,
                    getString("EthernetPortSecurityTitle_Text"),
                    getString("EthernetPortSecurityEnablingErrorHeadline_Text"),
                    getString("EthernetPortSecurityEnablingErrorMsg_Text"),
                    new String[]
                    { "CloseButton" },
                    0,
                    null);
        }
        else
        {
            myErrorDialog = StaticDialogs.getErrorDialogBox(
                    myView,
                    getString("EthernetPortSecurityTitle_Text"),
                    getString("EthernetPortSecurityDisablingErrorHeadline_Text"),
                    getString("EthernetPortSecurityDisablingErrorMsg_Text"),
                    new String[]
                    { "CloseButton" },
                    0,
                    null);
        }
        myErrorDialog.setVisible(true);
    }


    /** {@inheritDoc} */
    public void setAccessEnabled(boolean enableState)
    {
        myView.setAccessEnabled(enableState);
    }


    /**
     * Enable/Disable all view components
     * 
     * @param visible Component Visibility
     */
    public void setComponentsEnabled(boolean visible)
    {
        myView.setComponentsEnabled(visible);
    }


    /**
     * Reset Progress to initial state
     */
    public void resetProgress()
    {
        myView.resetProgress();
    }


  /**
   * Static, so it resolves keys from this class's bundle and can also be used inside the Runnable
   * below.
   */
  public static String getString(String i18n)
    {
        return myResourceBundle.getString(i18n);
    }


    /** {@inheritDoc} */
    public void statusChangeFailed(final boolean enableState, final boolean isNotResponded)
    {
        // The whole failure handling runs later on the event thread, in the order shown.
        SwingUtilities.invokeLater(new Runnable()
        {

            public void run()
            {
                String progresstext = enableState ? getString("EthernetPortSecurityProgressEnablingFailed_Text"):
                                                    getString("EthernetPortSecurityProgressDisablingFailed_Text");
                myView.setProgressText(progresstext);
                // The status of 3 makes the view set the model's progress state to 3 after
                // stopping.
                myView.setProgressEnabled(false, 3);

                // A BTS that did not respond gets the generic not-responding dialog; any other
                // failure gets the enable or disable error dialog.
                if (isNotResponded)
                {
                 showNotResponseErrorDialog();
                }
                else
                {
                 showStateChangeErrorDialog(enableState);
                }

                // Puts the buttons back to the opposite of the attempted state. For example, a
                // failed enable (true) leaves Enable active and the status text showing disabled.
                setAccessEnabled(!enableState);

            }
        });

    }


    /** {@inheritDoc} */
    public void connectionInterrupted()
    {
        // setProgressEnabled(false, ...) re-enables Close, and setComponentsEnabled(false) then
        // disables it again, so this order leaves every component disabled.
        myView.setProgressEnabled(false, 1);
        setComponentsEnabled(false);
        resetProgress();
    }


    /** {@inheritDoc} */
    public void statusChangeCompleted(boolean enableState)
    {
        if(enableState)
        {
         myView.setProgressText(getString("EthernetPortSecurityProgressEnableCompleted_Text"));

        }
        else
        {
            myView.setProgressText(getString("EthernetPortSecurityProgressDiableCompleted_Text"));
        }

        // The state is set before stopping. Because 1 is not 3, the model's progress state is not
        // changed.
        myView.setAccessEnabled(enableState);
        myView.setProgressEnabled(false, 1);
    }


    /** {@inheritDoc} */
    public void connectionResumed(boolean enableState)
    {
        // Enabling all components turns both buttons on; the following setAccessEnabled makes them
        // opposite again, so the order matters.
        setComponentsEnabled(true);
        myView.setAccessEnabled(enableState);
    }


    /** {@inheritDoc} */
    public void statusChangeStarted(boolean enableState)
    {
        String progresstext = enableState ? getString("EthernetPortSecurityProgressEnablingAccess_Text"):
                                            getString("EthernetPortSecurityProgressDisablingAccess_Text");
        myView.setProgressText(progresstext);
        // Starting the bar also disables the Close button until the operation ends.
        myView.setProgressEnabled(true, 0);
        
    }


    /** {@inheritDoc} */
    public void statusAlreadyChanged(boolean enableState)
    {
        myView.showStatusAlreadyChangedBalloon(enableState);    
    }
}
