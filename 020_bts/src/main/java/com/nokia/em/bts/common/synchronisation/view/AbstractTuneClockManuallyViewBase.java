package com.nokia.em.bts.common.synchronisation.view;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.OptionDialogHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.synchronisation.controller.BTSBlockUnblockController;
import com.nokia.em.bts.common.synchronisation.controller.BTSSyncModeController;
import com.nokia.em.bts.common.util.GUIHelper;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.laf.NetLookAndFeel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * This class is a base class for BTS synchronization "Tune BTS Clock Manually" views
 * <p/>
 * This class implements common functionality of the "Tune BTS Clock Manually" views
 */
public abstract class AbstractTuneClockManuallyViewBase extends ManagerDialogView {

    private static final String CLOSE_BUTTON = "CloseButton";

    private static final String CANCEL_BUTTON = "CancelButton";

    /**
     * Base width of dialog
     */
    protected static final int DIALOG_NORMAL_WIDTH = 670;

    /**
     * Base height of dialog
     */
    protected static final int DIALOG_NORMAL_HEIGHT = 200;

    /**
     * Width of dialog
     */
    protected int myWidth;

    /**
     * Height of dialog
     */
    protected int myHeight;

    /**
     * Selected button on dialog
     */
    private String myWarningDialogSelectedButton;

    /**
     * Default result of option dialog
     */
    private String myDefaultOptionDialogResult;

    /**
     * Handler for simple option dialog
     */
    protected OptionDialogHandler myOptionDialogHandler;

    /**
     * BTS block/unblock controller
     */
    private BTSBlockUnblockController myBlockUnblockController;

    /**
     * Controller for data related to synchronization mode of specific BTS
     */
    private BTSSyncModeController mySyncModeController;

    /**
     * AbstractTuneClockManuallyViewBase constructor
     *
     * @param ctrlr the controller for this model
     */
    protected AbstractTuneClockManuallyViewBase(final Controller ctrlr) {
        // The key passed to super is presumably where restoreSettings keeps this dialog's saved
        // settings.
        super(ctrlr, "BTS_TuneBTSClockManually");

        setController(ctrlr);

        initialise();
    }

    /** {@inheritDoc} */
    public void initialise() {
        // Sizes scale with the look-and-feel font increment. For example, an increment of 1 gives
        // 670 + 40 = 710 wide and 200 + 12 = 212 high.
        myWidth = DIALOG_NORMAL_WIDTH + 10 * NetLookAndFeel.getFontSizeIncrement() * 4;
        myHeight = DIALOG_NORMAL_HEIGHT + 4 * NetLookAndFeel.getFontSizeIncrement() * 3;

        localise(this);
        setTitle(getString("TuneBTSClockManually.DialogTitle_Text"));
        setResizable(true);
        setLocation(GUIHelper.getCenterLocation(this));
        setModal(true);

        // Restored settings are applied last, so they override the computed size and centred
        // location.
        restoreSettings();
    }

    /**
     * Resizes dialog based on its content and screen size.
     */
    protected void resize() {
        // Content height plus myHeight, capped at the usable screen height. For example, 500 + 212
        // on a 1040-pixel screen gives 712, while 900 + 212 gives 1040.
        final int dialogHeight = getPreferredSize().height + myHeight < GUIHelper.getEffectiveScreenSize().height ?
                getPreferredSize().height + myHeight : GUIHelper.getEffectiveScreenSize().height;
        setMinimumSize(new Dimension(myWidth, dialogHeight));
        // Preferred width is 240 pixels wider than the minimum, for example 710 + 240 = 950.
        setPreferredSize(new Dimension(myWidth + 6 * 40, dialogHeight));
        // The dialog is re-centred after its size changes, since the centre location depends on
        // the size.
        setLocation(GUIHelper.getCenterLocation(this));
        repaint();
        validate();
    }

    /**
     * Sends block command
     */
    protected void block() {
        myBlockUnblockController.block();
    }

    /**
     * Sends unblock command
     */
    protected void unblock() {
        myBlockUnblockController.unblock();
    }

    /**
     * Invoked when user presses the close button in "Tune BTS clock manually" window.
     * Checks if it is possible to close window and asks for confirmation where needed.
     */
    @Override
    protected void closeButton_actionPerformed() {
        // When the BTS cannot be modified, none of the confirmations apply and the view closes
        // directly, without calling clear().
        if (!ManagerBundle.isCurrentlyBTSModifiable()) {
            super.closeButton_actionPerformed();
            return;
        }

        boolean doClose = true;
        // All three states are captured before any dialog is shown, so later steps use the state
        // at click time. The controller must be set before this runs.
        final boolean updateDACWordInProgres = isUpdateDACWordInProgress();
        final boolean unsavedChangesOnView = isNewDACWordUnsaved();
        // Only a block made by this view triggers the blocked warning; a block made elsewhere does
        // not.
        final boolean isBlocked = myBlockUnblockController.isBlocked() && isBlockedByTuneClock();

        if (updateDACWordInProgres) {
            // Confirming here closes at once and skips the unsaved-changes and blocked checks.
            // Declining leaves doClose false, so nothing below runs.
            doClose = displayCloseConfirmationDACUpdateOngoing();
            if (doClose) {
                // User pressed confirmation button. So we have to close the dialog.
                close();
                return;
            }
        }

        if (unsavedChangesOnView && doClose) {
            doClose = displayCloseConfirmationUnsavedChanges();
            if (doClose) {
                // Changes are discarded even if the user then cancels at the blocked warning,
                // which leaves the view open without its unsent edits.
                discardChanges();
                if (isBlocked) {
                    // If the user declines here, doClose is false, so the blocked check below is
                    // not asked a second time.
                    doClose = isCloseConfirmed();
                    if (doClose) {
                        close();
                        return;
                    }
                }
            }
        }

        if (isBlocked && doClose) {
            doClose = isCloseConfirmed();
            if (doClose) {
                close();
                return;
            }
        }

        // Reached with doClose still true only when none of the checks applied.
        if (doClose) {
            close();
        }
    }

    /**
     * Tune clock view (window) is cleared and closed.
     */
    private void close() {
        // The view is cleared before the dialog closes, so the next opening starts empty.
        clear();
        super.closeButton_actionPerformed();
    }

    /**
     * Closes the option dialog.
     */
    protected void closeOptionDialog() {
        if (myOptionDialogHandler == null) {
            // Created lazily, so this can be called before any option dialog was set up.
            myOptionDialogHandler = new OptionDialogHandler();
        }
        
        // Closes with the last default result, which isCloseConfirmed sets to the cancel button.
        myOptionDialogHandler.closeDialog(myDefaultOptionDialogResult);
    }

    /**
     * If DAC word update is ongoing, this method will be invoked as part of "close validation" sequence.
     * CloseAndContinue dialog is shown to the user.
     * 
     * @return boolean - flag indicating that dialog was closed. Otherwise false.
     */
    protected boolean displayCloseConfirmationDACUpdateOngoing() {
        final String title = getTitle();
        final String operation = getCloseConfirmationOperationText();
        final String messageContent = getMessageOfCloseConfirmationDACUpdateOngoingDialog();

        // The operation text is passed for two arguments of closeAndContinueRequested.
        return myCloseMessage.closeAndContinueRequested(this, title, operation, operation, messageContent);
    }
    
    /**
     * Gets the operation string that will be shown in UI message dialogs.
     * 
     * @return String operation text
     */
    protected String getCloseConfirmationOperationText() {
        return getString("TuneClockManually.Operation_Text");
    }
    
    /**
     * Gets the message string that will be shown in UI message dialog, to ask
     * user for continue of closing view.
     * 
     * @return String message content: cannot close view
     */
    protected String getMessageOfCloseConfirmationDACUpdateOngoingDialog() {
        final String closeContent;
        // Phase sync mode has its own message; all other modes use the generic close-and-continue
        // text.
        if (isPhaseSyncMode()) {
            closeContent = getString("TuneClockManually.PhaseSyncMode_Content_Text");
        } else {
            closeContent = TextUtils.format(getString("CloseAndContinueContent_Text"),
                        com.nokia.em.poseidon.util.TextUtils.capitalizeFirstLetter(getString("TuneClockManually.Operation_Text")),
                        getString("TuneClockManually.Title_Bar_Text"));
        }
        return closeContent;
    }

    /**
     * If there are unsaved changes on EM side, this method is called in close button handler.
     * It will ask user for confirmation of discarding the changes and closing the window.
     *
     * @return True if user approved discarding and closing, false otherwise.
     */
    private boolean displayCloseConfirmationUnsavedChanges() {
        final String[] buttons = new String[] { "DiscardAndCloseButton", "CancelButton" };
        // Here the key itself is formatted rather than the text looked up with getString, unlike
        // the headline.
        final String title = TextUtils.format("ClosingTitleBar_Text", getTitle());
        final String headline = getString("CloseAndDiscardHeadline_Text");
        final String message = TextUtils.format("CloseAndDiscardUnsentContent_Text", getTitle());

        // Cancel is the default button, so pressing Enter keeps the view open.
        final int defaultButtonIndex = StaticDialogs.getButtonIndex(buttons, CANCEL_BUTTON);
        final String result = StaticDialogs.getConfirmationDialog(title, headline, message, buttons, defaultButtonIndex, null);
        // Only the discard button counts as approval; cancel or any other result counts as
        // refusal.
        return buttons[0].equals(result);
    }

    /**
     * Notifies Close message handler that closing operation can continue
     */
    protected void operationFinished() {
        // Lets a close request waiting in displayCloseConfirmationDACUpdateOngoing go ahead.
        myCloseMessage.operationFinished(this);
    }

    /**
     * Displays confirmation dialog when closing view in "blocked" state.
     *
     * @return True if user requested close, false otherwise.
     */
    protected boolean isCloseConfirmed() {
        final Action[] actionButtons = { new CloseAction(), new CancelAction() };
        // Resetting to an empty string means a warning dismissed without pressing either button
        // counts as not confirmed.
        myWarningDialogSelectedButton = "";
        myDefaultOptionDialogResult = CANCEL_BUTTON;
       
        String title = TextUtils.format("TuneClockManually.Title_Bar_Text", getTitle());
        String headline = getString("TuneClockManually.BlockedHeadline_Text");
        String message = getString("TuneClockManually.BlockedContent_Text");

        // The result is read straight after this call, so it relies on the warning dialog blocking
        // until an action fires.
        PStaticDialogs.showWarningDialog(this, title, headline,
                message, null, actionButtons);

        return CLOSE_BUTTON.equals(myWarningDialogSelectedButton);
    }

    /**
     * Changes state of close button based on DAC update/number of rows in tuning history/etc.
     */
    protected void changeCloseButtonState() {
        // Close is enabled only when no DAC read, DAC update or tuning-history read is running.
        changeCloseButtonState(shouldCloseButtonBeEnabled());
    }

    /**
     * Changes state of close button based on DAC update/number of rows in tuning history/etc.
     *
     * @param isEnabled Defines if closeButton should be enabled or not.
     */
    protected void changeCloseButtonState(final boolean isEnabled) {
        closeButton.setEnabled(isEnabled);
    }

    /**
     * Calculates close button status.
     * @return true if the button should be enabled.
     */
    protected boolean shouldCloseButtonBeEnabled() {
        return !isReadDACWordInProgress() && !isUpdateDACWordInProgress()
                && !isReadTuningHistoryInProgress();
    }

    /**
     * Checks if block/unblock is in progress.
     *
     * @return True if block/unblock is in progress, false otherwise.
     */
    protected boolean isBlockUnblockOngoing() {
        // Requires setBlockUnblockController to have been called; the other block and unblock
        // helpers rely on this too.
        return myBlockUnblockController.isBlockUnblockOperationOngoing();
    }

    /**
     * Utility method for detection of PhaseSync mode.
     * @return true if Phase Sync mode.
     */
    public boolean isPhaseSyncMode() {
        // Requires setSyncModeController to have been called; the three mode queries share this
        // precondition.
        return mySyncModeController.isPhaseSyncMode();
    }

    /**
     * Utility method for detection of FreqSync mode.
     * @return true if Freq. Sync mode.
     */
    public boolean isFreqSyncMode() {
        return mySyncModeController.isFreqSyncMode();
    }

    /**
     * Utility method for detection of Loose Phase And Time Sync mode.
     * @return true if Loose Phase And Time Sync mode.
     */
    public boolean isLoosePhaseAndTimeSyncMode() {
        return mySyncModeController.isLoosePhaseAndTimeSyncMode();
    }
    
    /**
     * Sets controller which is responsible for handling of block/unblock for specific BTS.
     *
     * @param blockUnblockController Controller which is responsible for handling of block/unblock for specific BTS.
     */
    public void setBlockUnblockController(final BTSBlockUnblockController blockUnblockController) {
        myBlockUnblockController = blockUnblockController;
    }

    /**
     * Sets controller which is responsible for handling of data related to synchronization of specific BTS.
     *
     * @param syncModeController Controller which is responsible for handling of data related to synchronization of specific BTS
     */
    public void setSyncModeController(final BTSSyncModeController syncModeController) {
        mySyncModeController = syncModeController;
    }

    /**
     * Returns controller which is responsible for handling of block/unblock for specific BTS.
     *
     * @return controller which is responsible for handling of block/unblock for specific BTS.
     */
    public BTSBlockUnblockController getBTSBlockUnblockController() {
        return myBlockUnblockController;
    }

    /**
     * Change close button state after successful completion of block/unblock operation.
     */
    protected void blockUnblockSuccessful() {
        changeCloseButtonState();
        // The close button is updated before the subclass refreshes the other buttons.
        refreshButtonStates();
    }

    /**
     * Invoked when "Tune BTS clock manually" view visibility has changed.
     *
     * @param isVisible visibility flag
     */
    @Override
    public void setVisible(final boolean isVisible) {
        // The close-button state is set before the subclass reacts and before the dialog is shown,
        // so it is already correct when the dialog appears.
        changeCloseButtonState();
        visibilityChanged(isVisible);
        super.setVisible(isVisible);
    }

    /**
     * Closes all opened dialogs related to this view.
     *
     * @param progressNotifier progress notifier
     * @return true if connection successfully interrupted
     * @throws Exception if this method fail then it will abort connection
     */
    @Override
    public boolean connectionInterrupted(final ConnectionProgressNotifier progressNotifier) throws Exception {
        // Close all opened dialogs from this view
        closeOpenedDialogs();

        // On a lost connection, the parent close runs directly, skipping every confirmation and
        // clear().
        super.closeButton_actionPerformed();
        return true;
    }

    /**
     * Invoked when connection has been resumed; the view reconnects.
     *
     * @throws Exception if this method fail then it will abort connection
     */
    @Override
    public void connectionResumed() throws Exception {
        super.connectionResumed();

        // Need to refresh controller
        reconnect();
    }

    /*
     * Abstract methods.
     */

    /**
     * Clears the view (data-model).
     */
    protected abstract void clear();

    /**
     * Sets view to deferred state.
     */
    protected abstract void setToDeferredState();

    /**
     * Sets view to block state.
     */
    protected abstract void setToBlockedState();

    /**
     * Sets view to unblock state.
     */
    protected abstract void setToUnblockedState();

    /**
     * @return True if DAC word update is in progress, false otherwise.
     */
    protected abstract boolean isUpdateDACWordInProgress();

    /**
     * @return True if reading DAC word is in progress, false otherwise.
     */
    protected abstract boolean isReadDACWordInProgress();

    /**
     * @return True if reading tuning history is in progress, false otherwise.
     */
    protected abstract boolean isReadTuningHistoryInProgress();

    /**
     * @return True if user has updated the new dac word number but has not sent it, false otherwise.
     */
    protected abstract boolean isNewDACWordUnsaved();

    /**
     * This method checks if the block state is because of this view or not.
     *
     * @return True if the view is blocked because of tune clock view, false otherwise.
     */
    protected abstract boolean isBlockedByTuneClock();

    /**
     * @return True if block/unblock button is clicked, false otherwise.
     */
    protected abstract boolean isBlockUnblockButtonClicked();

    /**
     * Closes dialogs opened from this view.
     * This is done when the connection is interrupted.
     */
    protected abstract void closeOpenedDialogs();

    /**
     * Refreshes references needed by the view after the connection is resumed.
     */
    protected abstract void reconnect();

    /**
     * Invoked before block fail/unblock fail/block succeeded/unblock succeeded
     * command send process begins
     */
    protected abstract void blockUnblockStarted();

    /**
     * Refresh button states
     */
    protected abstract void refreshButtonStates();

    /**
     * Invoked after block command fails
     */
    protected abstract void blockFailed();

    /**
     * Invoked after unblock command fails
     */
    protected abstract void unblockFailed();

    /**
     * Update view accordingly to specified visibility
     *
     * @param isVisible visibility of view
     */
    protected abstract void visibilityChanged(final boolean isVisible);
    
    /**
     * Removes all changes.
     */
    protected abstract void discardChanges();

    /**
     * Represents the close action.
     */
    private class CloseAction extends AbstractAction {
        /**
         * CloseAction constructor
         */
        public CloseAction() {
            putValue(NAME, "Close");
            // Neither action is marked as the default.
            putValue(DEFAULT, false);
        }

        /**
         * The action performed actions.
         */
        @Override
        public void actionPerformed(final ActionEvent e) {
            // Only records the choice; isCloseConfirmed reads it once the warning dialog returns.
            myWarningDialogSelectedButton = CLOSE_BUTTON;
        }
    }

    /**
     * Represents the cancel action.
     */
    private class CancelAction extends AbstractAction {
        /**
         * CancelAction constructor
         */
        public CancelAction() {
            putValue(NAME, "Cancel");
            putValue(DEFAULT, false);
        }

        @Override
        public void actionPerformed(final ActionEvent e) {
            // Recording cancel makes isCloseConfirmed return false.
            myWarningDialogSelectedButton = CANCEL_BUTTON;
        }
    }
}
