package com.nokia.em.bts.common.srvc.view.handler;

import com.nokia.em.bts.common.srvc.model.ServiceAccessState;
import com.nokia.em.bts.common.srvc.view.ServiceAccessStaticDialogs;
import com.nokia.em.bts.common.srvc.view.handler.objects.ServiceAccessSendComponent;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.models.ProgressModel;

import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 *Service Access Configuration view send button handler. <br>
 * 
 * After the correct values are entered and validation is performed the Progress Bar and send button state changes according to the 
 * configuration control notification received on obsever changes. <br>
 * Send button is also updated with a default button to enable the button via keyboard.
 */
public class ServiceAccessConfigurationSendViewHandler implements ServiceAccessSendViewHandler<ServiceAccessState> {

    private static final String DEFAULT_PROGRESS_LABEL_TEXT = " ";
    private static final String ERROR_DIALOG_SEND_FAILED_INSTRUCTION_KEY = "ServiceAccessConfiguration.SetUp.Dialog.Send.Failed.Instruction";
    private static final String ERROR_DIALOG_SEND_FAILED_DETAIL_KEY = "ServiceAccessConfiguration.SetUp.Dialog.Send.Failed.Detail";
    private static final String SENDING_COMPLETED_PROGRESS_TEXT_KEY = "ServiceAccessConfiguration.SetUp.Dialog.Send.Progress.Completed";
    private static final String SENDING_FAILED_PROGRESS_TEXT_KEY = "ServiceAccessConfiguration.SetUp.Dialog.Send.Progress.Failed";
    private static final String SENDING_PROGRESS_TEXT_KEY = "ServiceAccessConfiguration.SetUp.Dialog.Send.Progress.Sending";

    private ResourceBundle myRB;

    private JButton mySendButton;

    private JLabel myTextInfo;

    private JLabel myProgressLabel;

    private ProgressModel myProgressModel;

    private ProgressController myProgressController;

    private boolean myIsEdited;

    private boolean myCCNStatus;

    private JButton myDefaultButton;

    private JButton myInitialDefaultButton;

    private Component myParent;

    public ServiceAccessConfigurationSendViewHandler(ServiceAccessSendComponent sendComponents, JButton defaultButton) {
        this.mySendButton = sendComponents.getSendButton();
        this.myTextInfo = sendComponents.getTextInfoLabel();
        this.myProgressLabel = sendComponents.getProgressLabel();
        this.myProgressController = sendComponents.getProgressController();
        this.myProgressModel = myProgressController.getModel();
        this.myRB = I18n.getI18n().getBundle(getClass());
        this.myCCNStatus = false;
        this.myDefaultButton = defaultButton;
        this.myInitialDefaultButton = defaultButton;
        this.myParent = sendComponents.getParentComponent();
    }

    @Override
    public void updateComponentsState(ServiceAccessState state) {
        // Each state number selects one reaction; any number not listed is ignored.
        switch (state.getState()) {

        case 1:
            enableSendButton(false);
            break;
        // The progress bar is failed first, then the dialog shown, and the button re-enabled last
        // so it becomes the default button only after the error.
        case 4:
            showFailedProgressBar();
            if (state.getData() != null) {
                showFailedDialog(state.getData().toString());
            }
            enableSendButton(true);
            break;
        case 5:
            enableSendButton(false);
            // Set after disabling the button, because once true enableSendButton returns early and
            // the button stays locked until state 13 or resetView clears it.
            myCCNStatus = true;
            if (state.getData() != null) {
                showInfoTextLabel(state.getData().toString());
            }
            break;
        case 6:
            enableSendButton(true);
            disableProgressBar();
            break;
            
        case 13:
            // Clears the CCN lock, but the button keeps its current enabled state until the next
            // state change.
            myTextInfo.setText(DEFAULT_PROGRESS_LABEL_TEXT);
            myCCNStatus = false;
            setEdited(false);
            break;

        case 34:
            enableSendButton(true);
            showCompletedProgressBar();
            setEdited(false);
            break;

        case 52:
            enableSendButton(false);
            showStartedProgressBar();
            break;
        default:
            break;
        }
    }

    /**
     * set view is edited or not
     */
    @Override
    public void setEdited(boolean edited) {
        this.myIsEdited = edited;
    }

    /**
     * @return boolean is view edited or not
     */
    @Override
    public boolean isEdited() {
        return myIsEdited;
    }

    @Override
    public String getViewID() {
        return null;
    }

    @Override
    public void displayed() {
    }

    @Override
    public void hidden() {
    }

    /**
     * Enables the progress bar.
     */
    public void enableProgressBar() {
        // State numbers passed to the progress model follow this handler's usage: 0 when started,
        // 1 when stopped, 2 when idle, 3 when failed.
        myProgressModel.setProgressState(0);
        myProgressModel.startElapsedTimeTimer();
    }

    /**
     * Disables the progress bar.
     */
    public void disableProgressBar() {
        setProgressText(DEFAULT_PROGRESS_LABEL_TEXT);
        myProgressModel.setProgressState(2);
        myProgressModel.setElapsedTime(0);
    }

    /**
     * Sets the text on progress bar based on given status.
     * 
     * @param status
     *            to decide what text to be shown
     */
    public void setProgressText(String status) {
        myProgressLabel.setText(status);
    }

    /**
     * Fails progress bar.
     */
    public void failProgressBar() {
        myProgressModel.setProgressState(3);
        myProgressController.fail();
        myProgressModel.stopElapsedTimeTimer();
    }

    /**
     * Stops progress bar.
     */
    public void stopProgressBar() {
        myProgressModel.setProgressState(1);
        myProgressController.stop();
        myProgressModel.stopElapsedTimeTimer();
    }

    /**
     * Shows error dialog with given parameter.
     * 
     * @param failedReason
     *            to be shown on error dialog
     */
    public void showFailedDialog(String failedReason) {
        String title = myRB.getString(ERROR_DIALOG_SEND_FAILED_INSTRUCTION_KEY);
        String error = MessageFormat.format(myRB.getString(ERROR_DIALOG_SEND_FAILED_DETAIL_KEY), failedReason);

        ServiceAccessStaticDialogs.showErrorDialog(myParent, title, error);
    }

    /**
     * Shows started progress bar.
     */
    public void showStartedProgressBar() {
        setProgressText(myRB.getString(SENDING_PROGRESS_TEXT_KEY));
        enableProgressBar();
        enableSendButton(false);
    }

    /**
     * Resets the send button, labels and progress bar to their initial state.
     */
    public void resetView() {

        enableSendButton(false);
        setProgressText(DEFAULT_PROGRESS_LABEL_TEXT);
        // The info text is hidden, not cleared; showInfoTextLabel overwrites it and makes it
        // visible again.
        myTextInfo.setVisible(false);
        myProgressModel.setProgressState(2);
        myProgressModel.setElapsedTime(0);
        myCCNStatus = false;
    }

    /**
     * Shows failed progress bar.
     */
    public void showFailedProgressBar() {
        setProgressText(myRB.getString(SENDING_FAILED_PROGRESS_TEXT_KEY));
        failProgressBar();
        enableSendButton(true);
    }

    /**
     * Shows completed progrss bar.
     */
    public void showCompletedProgressBar() {
        setProgressText(myRB.getString(SENDING_COMPLETED_PROGRESS_TEXT_KEY));
        stopProgressBar();
        enableSendButton(false);
    }

    /**
     * Shows text info label.
     * 
     * @param text
     *            to show on text info label
     */
    private void showInfoTextLabel(String text) {
        myTextInfo.setText(text);
        myTextInfo.setVisible(true);
    }

    /**
     * Enables or disables the Send button after a change of the fields; the default button
     * follows it.
     * 
     * @param enabled
     *            true to enable the Send button
     */
    public void updateSendButton(boolean enabled) {
        enableSendButton(enabled);
    }

    /**
     * Disables/enables Send button
     * 
     * @param flag
     *            - if true enables send button if false disable it.
     */
    private void enableSendButton(boolean flag) {
        // While a CCN notification is pending, every enable or disable request is ignored,
        // including the default button change.
        if (myCCNStatus) {
            return;
        }
        mySendButton.setEnabled(flag);
        setDefaultButton(flag);
    }
    
    /**
     * Updates the default button.
     * 
     * @param state
     *            of send button. If true Send button becomes default button else default button becomes initial default button.
     */
    private void setDefaultButton(boolean state) {
        // When the send button is disabled the default goes back to the button passed to the
        // constructor, so Enter never targets a disabled send button.
        if (state) {
            myDefaultButton = mySendButton;
        } else {
            myDefaultButton = myInitialDefaultButton;
        }
        applyDefaultButton();
    }

    @Override
    public void reset() {
    }
    
    /**
     * Applies set default button to its root pane.
     */
    public void applyDefaultButton() {
        // Throws if the button is not yet inside a root pane, so this must run only after the view
        // is shown.
        myDefaultButton.getRootPane().setDefaultButton(myDefaultButton);
    }
}
