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
 * Main view for TuneClockManually panel.
 *
 */
public abstract class AbstractTuneClockManuallyViewBase extends ManagerDialogView {

    private static final String CLOSE_BUTTON = "CloseButton"; //$NON-NLS-1$
    private static final String CANCEL_BUTTON = "CancelButton"; //$NON-NLS-1$

    protected static final int DIALOG_NORMAL_WIDTH = 670;
    protected static final int DIALOG_NORMAL_HEIGHT = 200;

    protected int myWidth;
    protected int myHeight;

    private String myWarningDialogSelectedButton;
    private String myDefaultOptionDialogResult;

    /** OptionDialogHandler for answering OptionDialogs. */
    protected OptionDialogHandler myOptionDialogHandler;

    private BTSBlockUnblockController myBlockUnblockController;
    private BTSSyncModeController mySyncModeController;

    /**
     * Creates a new <code>AbstractTuneClockManuallyViewBase</code> instance with th given <code>Controller</code>.
     *
     * @param ctrlr
     *        Controller for TuneClockManuallyPanel.
     */
    protected AbstractTuneClockManuallyViewBase(Controller ctrlr) {
        super(ctrlr, "BTS_TuneBTSClockManually"); //$NON-NLS-1$
        setController(ctrlr);

        initialise();
    }

    public void initialise() {
        // Each font size step widens the dialog by 40 and heights it by 12; with increment 2 the
        // base is 750 by 224.
        myWidth = DIALOG_NORMAL_WIDTH + 40 * NetLookAndFeel.getFontSizeIncrement();
        myHeight = DIALOG_NORMAL_HEIGHT + 12 * NetLookAndFeel.getFontSizeIncrement();

        localise(this);
        setTitle(getString("TuneBTSClockManually.DialogTitle_Text")); //$NON-NLS-1$
        setResizable(true);
        setLocation(GUIHelper.getCenterLocation(this));
        setModal(true);
        restoreSettings();
    }

    /**
     * Sets the Location, Size and Preferred Size for this dialog.
     */
    protected void resize() {

        // Set resize-able Manager Dialog of a Minimum Size.
        int dialogHeight;

        // The height is capped at the usable screen height; for example a preferred height of 400
        // gives 600 when the screen is 900 tall, but 900 when the screen is 500 tall.
        if (getPreferredSize().height + myHeight < GUIHelper.getEffectiveScreenSize().height) {
            dialogHeight = getPreferredSize().height + myHeight;
        } else {
            dialogHeight = GUIHelper.getEffectiveScreenSize().height;
        }

        setMinimumSize(new Dimension(myWidth, dialogHeight));
        // The preferred width is 240 more than the minimum, so with no font increment the dialog
        // prefers 910 and can shrink to 670.
        setPreferredSize(new Dimension(myWidth + 240, dialogHeight));

        // Set the position of the Window to centre screen.
        setLocation(GUIHelper.getCenterLocation(this));

        // Repaint and revalidate the window.
        repaint();
        // Location is set after the sizes because centring depends on the new size.
        validate();
    }

    /**
     * Sends a block request to BTS.
     */
    protected void block() {
        myBlockUnblockController.block();
    }

    /**
     * Sends an unblock request to BTS.
     */
    protected void unblock() {
        myBlockUnblockController.unblock();
    }

    /**
     * A listener to the closeButton.
     */
    @Override
    protected void closeButton_actionPerformed() {
        // if a snapshot is opening then disable the prompt dialogs
        if (!ManagerBundle.getSnapshotManager().isSnapshotOpening() && !ManagerBundle.getReadOnlyAccess()) {
            // Each prompt below may set doClose to false; a later prompt only appears while it is
            // still true.
            boolean doClose = true;
            boolean updateDACWordInProgres = isUpdateDACWordInProgress();
            boolean unsavedChangesOnView = isNewDACWordUnsaved();
            // Counts as blocked only when the BTS is blocked and this panel did the blocking, so a
            // block made elsewhere does not trigger the warning.
            boolean isBlocked = myBlockUnblockController.isBlocked() && isBlockedByTuneClock();

            // if there is an update of DACWord in progress inform the user and give an option to close the panel
            if (updateDACWordInProgres) {
                // Confirming here closes at once, skipping the unsaved-changes and blocked
                // prompts.
                doClose = displayCloseConfirmationDACUpdateOngoing();
                if (doClose) {
                    close();
                    return;
                }
            }

            // if there are unsaved changes on view display information on unsaved changes
            if (unsavedChangesOnView && doClose) {
                doClose = displayCloseConfirmationUnsavedChanges();
                if (doClose) {
                    // discard the changes made at GUI
                    discardChanges();

                    // After discarding, the blocked warning is shown here and closing returns
                    // early, so it is not asked twice by the check below.
                    if (isBlocked) {
                        // if the BTS is blocked by this panel display the corresponding text
                        doClose = isCloseConfirmed();
                        if (doClose) {
                            close();
                            return;
                        }
                    }
                }
            }

            // if the BTS is blocked by this panel inform the user and ask for confirmation for closing dialog
            if (isBlocked && doClose) {
                // Reached when there were no unsaved changes, or the user discarded them while not
                // blocked.
                doClose = isCloseConfirmed();
                if (doClose) {
                    close();
                    return;
                }
            }

            if (doClose) {
                close();
            } else {
                // Cancelling any prompt leaves the dialog open and the view unchanged.
                return;
            }

        } else {
            // While a snapshot is opening or access is read-only, the dialog closes with no
            // prompts and no clear.
            super.closeButton_actionPerformed();
        }
    }

    /**
     * Close the tab
     */
    private void close() {
        // put view to initial state
        clear();

        // The view is cleared before the base close so it reopens in its initial state.
        super.closeButton_actionPerformed();
    }

    /**
     * Closes the open OptionDialogs.
     */
    protected void closeOptionDialog() {
        // A handler is created lazily so this works even if no option dialog has been opened.
        if (null == myOptionDialogHandler) {
            myOptionDialogHandler = new OptionDialogHandler();
        }
        // The result is whatever isCloseConfirmed last set, CANCEL_BUTTON there, so a forced close
        // counts as cancel; before that call it is null.
        myOptionDialogHandler.closeDialog(myDefaultOptionDialogResult);
    }

    /**
     * Display a confirmation dialog asking whether to continue close. This dialog is
     * shown when update operation is in progress.
     *
     * @return true if user wants to continue close
     */
    protected boolean displayCloseConfirmationDACUpdateOngoing() {
        String operation = getCloseConfirmationOperationText();
        String message = getMessageOfCloseConfirmationDACUpdateOngoingDialog();
        return myCloseMessage.closeAndContinueRequested(this, getTitle(), operation, operation, message);
    }

    /**
     * @return text describing the operation ongoing
     */
    protected String getCloseConfirmationOperationText() {
        return getString("TuneClockManually.Operation_Text");
    }

    /**
     * @return Text of close confirmation dialog shown when the operation to be shown may
     *               be cancelled
     */
    protected String getMessageOfCloseConfirmationDACUpdateOngoingDialog() {
        String message;

        if (isPhaseSyncMode()) {
            message = getString("TuneClockManually.PhaseSyncMode_Content_Text");
        } else {
            message = TextUtils.format(getString("CloseAndContinueContent_Text"), TextUtils
                    .upperFirstLetter(getString("TuneClockManually.Operation_Text")), getString("TuneClockManually.Title_Bar_Text"));
        }

        return message;
    }

    /**
     * Display a confirmation dialog asking whether to continue close. This dialog is
     * shown when there are unsaved changes on view.
     *
     * @return <code>true</code> if user wants to continue close
     */
    private boolean displayCloseConfirmationUnsavedChanges() {
        // ***********************************************
        // 'Cancel' button is default value as use IDs to order buttons
        // ***********************************************
        String[] buttons = { "DiscardAndCloseButton", "CancelButton" };

        String title = TextUtils.format("ClosingTitleBar_Text", getTitle());
        String headline = getString("CloseAndDiscardHeadline_Text");
        String message = TextUtils.format("CloseAndDiscardUnsentContent_Text", getTitle());

        // Cancel is the default, so pressing Enter keeps the dialog open.
        int defaultButtonIndex = StaticDialogs.getButtonIndex(buttons, CANCEL_BUTTON);

        // Only the first button, discard and close, yields true; Cancel or dismissing the dialog
        // yields false.
        return buttons[0].equals(StaticDialogs.getConfirmationDialog(title, headline, message, buttons,
                defaultButtonIndex, null));
    }

    /**
     * Call when ongoing operation finishes.
     */
    protected void operationFinished() {
        myCloseMessage.operationFinished(this);
    }

    /**
     * This method shows a warning dialog if user wants to close the view when BTS is blocked. Shows
     * the dialog with the style given by a warning level and returns by which button user closed
     * the dialog. If this value is {@link #CLOSE_BUTTON} then the view should be closed
     * and if the value is {@link #CANCEL_BUTTON} or user just closes the dialog without
     * pressing either one of these buttons then this shouldn't be done.
     *
     * @return <code>true</code> if user wants to close the view, <code>false</code> otherwise
     */
    protected boolean isCloseConfirmed() {
        Action[] actionButtons = new Action[] { new CloseAction(), new CancelAction() };
        // Reset before showing, so dismissing the dialog without a button leaves an empty value
        // and counts as not confirmed.
        myWarningDialogSelectedButton = "";
        myDefaultOptionDialogResult = CANCEL_BUTTON;

        String title = TextUtils.format("TuneClockManually.Title_Bar_Text", getTitle());
        String headline = getString("TuneClockManually.BlockedHeadline_Text");
        String message = getString("TuneClockManually.BlockedContent_Text");

        // The return value relies on this call blocking until the dialog is closed, as the
        // selected button is read right after it.
        PStaticDialogs.showWarningDialog(this, title, headline, message, null, actionButtons);

        return CLOSE_BUTTON.equals(myWarningDialogSelectedButton);
    }

    /**
     * Checks the enabled/disabled state of close button and updates it.
     */
    protected void changeCloseButtonState() {
        changeCloseButtonState(shouldCloseButtonBeEnabled());
    }

    /**
     * Enables/disables the close button as parameter tells.
     *
     * @param isEnabled
     *        A boolean value showing whether the button is enabled or not.
     */
    protected void changeCloseButtonState(boolean isEnabled) {
        closeButton.setEnabled(isEnabled);
    }

    /**
     * Returns true if close button should be enabled.
     *
     * @return true if close button should be enabled.
     */
    protected boolean shouldCloseButtonBeEnabled() {
        // Closing is allowed only when no DAC word read, DAC word update or tuning history read is
        // running.
        return !isReadDACWordInProgress() && !isUpdateDACWordInProgress() && !isReadTuningHistoryInProgress();
    }

    /**
     * Returns true if a block or unblock request has been sent to BTS and response is
     * not received yet.
     *
     * @return true if a block or unblock operation is going on.
     */
    protected boolean isBlockUnblockOngoing() {
        return myBlockUnblockController.isBlockUnblockOperationOngoing();
    }

    public boolean isPhaseSyncMode() {
        return mySyncModeController.isPhaseSyncMode();
    }

    /**
     * Sets blockUnblockController
     *
     * @param controller
     *        controller to be set
     */
    public void setBlockUnblockController(BTSBlockUnblockController controller) {
        myBlockUnblockController = controller;
    }

    public void setSyncModeController(BTSSyncModeController controller) {
        mySyncModeController = controller;
    }

    public BTSBlockUnblockController getBTSBlockUnblockController() {
        return myBlockUnblockController;
    }

    /**
     * Called after blocking or unblocking has been performed successfully.
     */
    protected void blockUnblockSuccessful() {
        // Called on the event thread through BTSBlockUnblockViewMediator.
        changeCloseButtonState();
        refreshButtonStates();
    }

    @Override
    public void setVisible(boolean isVisible) {
        // Button state is refreshed before the dialog is shown, since a modal setVisible(true)
        // blocks until it closes.
        changeCloseButtonState();

        visibilityChanged(isVisible);

        super.setVisible(isVisible);
    }

    @Override
    public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception {
        // Dialogs are closed first so none outlive the panel closing below.
        closeOpenedDialogs();
        // Close the panel without confirmation as the connection is lost
        super.closeButton_actionPerformed();
        return true;
    }

    @Override
    public void connectionResumed() throws Exception {
        super.connectionResumed();
        reconnect();
    }

    /**
     * This method will clear all data from the view
     */
    protected abstract void clear();

    /**
     * This method will set the panel to deferred state
     */
    protected abstract void setToDeferredState();

    /**
     * This method will set the panel to blocked state.
     */
    protected abstract void setToBlockedState();

    /**
     * This method will set the panel to unblocked state.
     */
    protected abstract void setToUnblockedState();

    /**
     * This method should return update DacWord operation state
     *
     * @return update DacWord operation state
     */
    protected abstract boolean isUpdateDACWordInProgress();

    /**
     * This method should return read DacWord operation state
     *
     * @return read DacWord operation state
     */
    protected abstract boolean isReadDACWordInProgress();

    /**
     * This method should return read tuning history operation state
     *
     * @return read tuning history operation state
     */
    protected abstract boolean isReadTuningHistoryInProgress();

    /**
     * This method should return the state of new Dac Word changes
     *
     * @return the state of new Dac Word changes
     */
    protected abstract boolean isNewDACWordUnsaved();

    /**
     * This method should return block state initiated from TuneClock GUI
     *
     * @return block state initiated from TuneClock GUI
     */
    protected abstract boolean isBlockedByTuneClock();

    /**
     * This method should return which block button is clicked
     *
     * @return which block button is clicked
     */
    protected abstract boolean isBlockUnblockButtonClicked();

    /**
     * This method will close opened dialogs
     */
    protected abstract void closeOpenedDialogs();

    /**
     * This method will reconnect this dialog
     */
    protected abstract void reconnect();

    /**
     * This method will be called when block unblock operation starts
     */
    protected abstract void blockUnblockStarted();

    /**
     * This method will refresh button states
     */
    protected abstract void refreshButtonStates();

    /**
     * This method will set panel state to unblocked due to block failure
     */
    protected abstract void blockFailed();

    /**
     * This method will set panel state to blocked due to unblock failure
     */
    protected abstract void unblockFailed();

    /**
     * This method will be called after visibility of this dialog is changed
     * @param isVisible new visibility status of this dialog
     */
    protected abstract void visibilityChanged(boolean isVisible);

    /**
     * This method will discard changes made at GUI
     */
    protected abstract void discardChanges();

    /**
     * Class is used in Cancel/Close-dialog.
     */
    private class CloseAction extends AbstractAction {
        public CloseAction() {
            putValue(Action.NAME, "Close");
            putValue(Action.DEFAULT, false);
        }

        /**
         * Only records the choice; isCloseConfirmed reads it after the dialog returns.
         */
        public void actionPerformed(ActionEvent e) {
            myWarningDialogSelectedButton = CLOSE_BUTTON;
        }
    }

    /**
     * Class is used in Cancel/Close-dialog.
     */
    private class CancelAction extends AbstractAction {
        public CancelAction() {
            putValue(Action.NAME, "Cancel");
            putValue(Action.DEFAULT, false);
        }

        public void actionPerformed(ActionEvent e) {
            myWarningDialogSelectedButton = CANCEL_BUTTON;
        }
    }
}
