package com.nokia.em.bts.common.srvc.view.handler;

import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRootPane;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.srvc.model.ServiceEvent;
import com.nokia.em.bts.common.srvc.view.DialogUtils;
import com.nokia.em.bts.common.srvc.view.handler.objects.DialogContext;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.progress.ProgressIndicator;
import com.nokia.widgets.progress.models.ProgressModel;

public class ProgressPanelHandler implements ProgressListener<ServiceEvent>
    {
        private static final String spaceText = " ";
        
        private static final String waitingText;
        
        private static final String doneText;
        
        private static final String cancelText;
        
        private static final String errorText;
        
        private static final String progressText;
        
        private Translator messageSource;
        
        private JButton primaryButton;
        
        private JLabel detailLabel;
        
        private JLabel statusLabel;
        
        private ProgressModel progressModel;
        
        private ProgressIndicator progressController;
        
        private boolean busy;
        
        private boolean errorShown;
        
        private JButton defaultButton;
        
        private JButton secondaryButton;
        
        private Component parentComponent;
        
        private static final String[] texts;
        
        static
        {
            progressText = decode("");
            doneText = decode("");
            waitingText = decode("");
            errorText = decode("");
            cancelText = decode("");
            texts = new String[] { decode(""), decode(""), decode(""), decode(""), decode("") };
        }
        
        /**
         * Reverses the XOR encoding of the stored text constants.
         */
        private static String decode(String encoded)
        {
            char[] chars = encoded.toCharArray();
            for (int index = 0; index < chars.length; index++)
            {
                int key;
                switch (index % 5)
                {
                    case 0:
                        key = 122;
                        break;
                    case 1:
                        key = 44;
                        break;
                    case 2:
                        key = 4;
                        break;
                    case 3:
                        key = 95;
                        break;
                    default:
                        key = 114;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
            }
            return new String(chars).intern();
        }
        
        public ProgressPanelHandler(com.nokia.em.bts.common.srvc.view.handler.objects.DialogContext dialogContext, JButton defaultButton)
        {
            int guard = ServiceFormHandler.guardCounter;
            this.primaryButton = dialogContext.getPrimaryButton();
            this.detailLabel = dialogContext.getDetailLabel();
            this.statusLabel = dialogContext.getStatusLabel();
            this.progressController = dialogContext.getProgressIndicator();
            this.progressModel = progressController.getModel();
            this.messageSource = TranslatorFactory.getInstance().getTranslator(getClass());
            this.errorShown = false;
            this.defaultButton = defaultButton;
            this.secondaryButton = defaultButton;
            this.parentComponent = dialogContext.getParentComponent();
            if (ScfUpdateFlags.guardFlag)
            {
                guard++;
                ServiceFormHandler.guardCounter = guard;
            }
        }
        
        /**
         * Handles incoming progress events and updates the UI accordingly.
         * Processes different event codes to show progress, success, error, or idle states.
         * While the guard counter is set, each case continues into the following ones.
         */
        @Override
        public void onProgress(ServiceEvent progressEvent)
        {
            int guard = ServiceFormHandler.guardCounter;
            switch (progressEvent.getEventCode())
            {
                case 6:
                    setPrimaryEnabled(true);
                    resetProgress();
                    if (guard == 0)
                        return;
                    
                case 1:
                    setPrimaryEnabled(false);
                    if (guard == 0)
                        return;
                    
                case 52:
                    setPrimaryEnabled(false);
                    showInitialState();
                    if (guard == 0)
                        return;
                    
                case 34:
                    setPrimaryEnabled(true);
                    showRunningState();
                    setBusy(false);
                    if (guard == 0)
                        return;
                    
                case 4:
                    showCompleted();
                    if (progressEvent.getPayload() != null)
                    {
                        showErrorDialog(progressEvent.getPayload().toString());
                    }
                    setPrimaryEnabled(true);
                    if (guard == 0)
                        return;
                    
                case 5:
                    setPrimaryEnabled(false);
                    errorShown = true;
                    if (progressEvent.getPayload() == null)
                        return;
                    showDetail(progressEvent.getPayload().toString());
                    if (guard == 0)
                        return;
                    
                case 13:
                    detailLabel.setText(spaceText);
                    errorShown = false;
                    setBusy(false);
                    return;
                    
                default:
                    return;
            }
        }
        
        /**
         * Sets the busy status.
         * @param status {@code true} if the controller is busy, {@code false} otherwise.
         */
        @Override
        public void setBusy(boolean status)
        {
            busy = status;
        }
        
        /**
         * Returns the stored busy status.
         * @return {@code true} if the controller is busy, {@code false} otherwise.
         */
        @Override
        public boolean isBusy()
        {
            return busy;
        }
        
        /**
         * Returns no label text.
         *
         * @return always {@code null}
         */
        @Override
        public String getLabelText()
        {
            return null;
        }
        
        @Override
        public void onAttach()
        {
        }
        
        @Override
        public void onDetach()
        {
        }
        
        /**
         * Puts the progress model into state 0 and resets it.
         */
        public void showIdle()
        {
            progressModel.setMode(0);
            progressModel.reset();
        }
        
        /**
         * Resets the progress of the task.
         * Clears the status message, puts the progress model into state 2
         * and sets the progress value to zero.
         */
        public void resetProgress()
        {
            setMessage(spaceText);
            progressModel.setMode(2);
            progressModel.setValue(0);
            
        }
        
        /**
         * Sets the status message displayed in the associated {@link JLabel}.
         * @param newMessageText the new message to be displayed in the status label
         */
        public void setMessage(String newMessageText)
        {
            statusLabel.setText(newMessageText);
        }
        
        /**
         * Marks the task as completed on the progress indicator.
         */
        public void showDone()
        {
            progressModel.setMode(3);
            progressController.finish();
            progressModel.update();
        }
        
        /**
         * Displays the progress as active and running.
         */
        public void showRunning()
        {
            progressModel.setMode(1);
            progressController.start();
            progressModel.update();
        }
        
        /**
         * Shows an error dialog with a specific message in the parent component.
         * <p>
         * The dialog includes a translated title and a message formatted with the given text.
         * @param messageTail the text inserted into the translated message.
         */
        public void showErrorDialog(String messageTail)
        {
            String title = messageSource.getString(texts[2]);
            String message = MessageFormat
                    .format(messageSource.getString(texts[1]), messageTail);
            DialogUtils.showMessage(parentComponent, title, message);
        }
        
        /**
         * Prepares the UI for the initial state of the update process.
         * <p>
         * Sets the status message, resets the progress bar to its idle state
         * and disables the primary action button.
         */
        public void showInitialState()
        {
            setMessage(messageSource.getString(texts[0]));
            showIdle();
            setPrimaryEnabled(false);
        }
        
        /**
         * Resets the state back to initial idle mode.
         * Clears the message, hides the detail label and disables controls.
         */
        public void resetState()
        {
            setPrimaryEnabled(false);
            setMessage(spaceText);
            detailLabel.setVisible(false);
            progressModel.setMode(2);
            progressModel.setValue(0);
            errorShown = false;
        }
        
        /**
         * Marks the current task as completed.
         * Updates the UI to show a completed state,
         * displays a message, and enables the primary action.
         */
        public void showCompleted()
        {
            setMessage(messageSource.getString(texts[4]));
            showDone();
            setPrimaryEnabled(true);
        }
        
        /**
         * Sets the UI widgets for the task which is in running state.
         */
        public void showRunningState()
        {
            setMessage(messageSource.getString(texts[3]));
            showRunning();
            setPrimaryEnabled(false);
        }
        
        /**
         * Displays a detail message and makes the detail label visible.
         * @param message the message to be shown in the detail label
         */
        private void showDetail(String message)
        {
            detailLabel.setText(message);
            detailLabel.setVisible(true);
        }
        
        /**
         * Enables or disables the primary button based on the given parameter.
         * Skips the operation while an error detail is shown.
         *
         * @param enabled whether the primary button should be enabled
         */
        private void setPrimaryEnabled(boolean enabled)
        {
            if (errorShown)
                return;
            primaryButton.setEnabled(enabled);
            updateDefaultButton(enabled);
        }
        
        /**
         * Updates the default button based on whether the primary button is enabled.
         * @param enabled whether the primary button should be enabled
         */
        private void updateDefaultButton(boolean enabled)
        {
            if (enabled)
            {
                defaultButton = primaryButton;
                if (ServiceFormHandler.guardCounter != 0)
                {
                    defaultButton = secondaryButton;
                }
            }
            else
            {
                defaultButton = secondaryButton;
            }
            
            applyDefaultButton();
        }
        
        /**
         * No-op.
         */
        @Override
        public void onReset()
        {
        }
        
        /**
         * Applies the currently selected default button to the parent dialog's root pane.
         * <p>
         * This method ensures that the button marked as the current default (based on UI state)
         * is assigned as the default button of its containing {@link javax.swing.JRootPane}.
         * This allows users to trigger the default action with the Enter key.
         * <p>
         * The root pane is obtained directly from the {@code defaultButton} component itself.
         */
        public void applyDefaultButton()
        {
            JRootPane rpc = defaultButton.getRootPane();
            rpc.setDefaultButton(defaultButton);
        }
    }
