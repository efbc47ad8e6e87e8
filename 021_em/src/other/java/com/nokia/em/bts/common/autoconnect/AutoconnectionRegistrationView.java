/*
 * Modal dialog where the user edits a site ID and sends it for autoconnection registration. It
 * shows the serial number, GPS coordinates, an estimated duration, a progress bar and a status
 * label. The site ID field shares the model's document, so typing reaches the model directly. Each
 * model notification calls setValues, which rereads every value and enables controls from
 * isInProgress and isSiteIdModified. Send calls model.send unless a snapshot is opening. Closing
 * warns about an unsent site ID or, while work is running, offers to disconnect. destroy removes
 * the observer and disposes the dialog.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.util.TextFormatter;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.sitemgr.gui.common.actions.DisconnectAction;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.buttons.PButton;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.progress.ProgressController;
import com.jalsalor.widgets.progress.ProgressFactory;
import com.jalsalor.widgets.progress.models.ProgressBarModel;
import com.jalsalor.widgets.progress.views.ProgressBarUI;
import com.jalsalor.widgets.text.PTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import net.miginfocom.swing.MigLayout;

public class AutoconnectionRegistrationView extends ManagerDialogView implements ModelObserver {
    private AutoconnectionRegistrationModel myModel;
    private PLabel mySiteId;
    private PTextField mySiteIdField;
    private PLabel mySerialNumber;
    private PLabel myLatitude;
    private PLabel myLongitude;
    private PLabel myAltitude;
    private PLabel myEstimatedDuration;
    private PLabel myEstimatedDurationValue;
    private PLabel mySerialNumberValue;
    private PLabel myLatitudeValue;
    private PLabel myLongitudeValue;
    private PLabel myAltitudeValue;
    private PButton mySendButton;
    private ProgressController myProgressController;
    private PLabel myProgressLabel;
    private ProgressBarUI myProgress;
    private PLabel myIsSiteIdModified;
    /**
     * Set only at the end of initUI, so modelUpdated cannot call setValues before the labels and
     * progress controller exist.
     */
    private boolean myUiInitialized;

    public AutoconnectionRegistrationView(Controller controller) {
        super(controller, "BTS_AutoconnectionRegistration");
        // The controller's model must be an AutoconnectionRegistrationModel, or this cast throws.
        this.myModel = (AutoconnectionRegistrationModel)controller.getModel();
        this.myModel.addObserver(this);
        // This has to happen before initUI reads the GPS values, or the labels would get null when
        // no GPS model exists.
        this.myModel.setGpsNotFoundText(this.getString("Autoconnection.Value.GPSNotAvailable_Text"));
        this.initUI();
    }

    protected void closeButton_actionPerformed() {
        // An unsent site ID edit takes priority over the in-progress check. Only an idle dialog
        // with no edit closes without asking.
        if (this.myModel.isSiteIdModified()) {
            String title = this.getString("Autoconnection.CloseWarning_Headline");
            String message = this.getString("Autoconnection.CloseWarning_Text");
            // The dialog offers Close and Cancel, with index 1 (Cancel) as the default. After it
            // is shown, the choice is read back from the JOptionPane in its content pane.
            JDialog warningDialog = StaticDialogs.getInformationDialog(this.getTitle(), title, message, new String[]{"CloseButton", "CancelButton"}, 1, null);
            warningDialog.setVisible(true);
            JOptionPane joptionpane = (JOptionPane)warningDialog.getContentPane().getComponent(0);
            warningDialog.setVisible(false);
            Object selectedValue = null;
            int i = 0;
            boolean isCloseButtonPressed = false;
            Object[] options = joptionpane.getOptions();

            // Only a value matching option index 0 (Close) closes the view. For example, pressing
            // Cancel matches index 1 and leaves the view open. Dismissing the dialog without a
            // choice matches nothing and also leaves it open.
            for (Object option : options) {
                if (option.equals(joptionpane.getValue())) {
                    isCloseButtonPressed = i == 0;
                }

                ++i;
            }

            if (isCloseButtonPressed) {
                // Rereading the site model resets the document to the stored site ID, so the
                // unsent edit is dropped before the view hides.
                this.myModel.readSiteModelValues();
                this.myModel.setViewHasBeenClosed();
                this.setVisible(false);
            }
        } else if (this.myModel.isInProgress()) {
            this.confirmStopAction();
        } else {
            this.myModel.setViewHasBeenClosed();
            this.setVisible(false);
        }

    }

    private void confirmStopAction() {
        String disconnectButton = "Autoconnection.DisconnectButton";
        String answer = StaticDialogs.getWarningDialog(this.getTitle(), this.getString("Autoconnection.StopActionWarning_Headline"), this.getString("Autoconnection.StopActionWarning_Text"), new String[]{"Autoconnection.ContinueButton", "Autoconnection.DisconnectButton"}, 0, null);
        // Choosing Continue or dismissing the warning returns something other than the disconnect
        // key, so the registration keeps running.
        if (disconnectButton.equals(answer)) {
            (new DisconnectAction()).actionExecuted(null);
        }

    }

    private String getFailureText(String failure) {
        // The details string is a comma-separated list of reasons. A later known reason overrides
        // an earlier one, and neIDMismatch together with siteInfoMismatch gives a combined text.
        // Unknown tokens change nothing, so a string with no known token returns null. For
        // example, "busy,other" yields the "other" text.
        String failureDetails = null;
        String[] split = failure.split(",");
        boolean neIDMismatch = false;
        boolean siteInfoMismatch = false;

        for (String next : split) {
            if ("other".equals(next)) {
                failureDetails = this.getString("Autoconnection.Failure.other_Text");
            } else if ("busy".equals(next)) {
                failureDetails = this.getString("Autoconnection.Failure.busy_Text");
            } else if ("noLicenceAvailable".equals(next)) {
                failureDetails = this.getString("Autoconnection.Failure.noLicenceAvailable_Text");
            } else if ("noCapabilityForAutoDetection".equals(next)) {
                failureDetails = this.getString("Autoconnection.Failure.noCapabilityForAutoDetection_Text");
            } else if ("neIDMismatch".equals(next)) {
                neIDMismatch = true;
                failureDetails = this.getString("Autoconnection.Failure.neIDMismatch_Text");
            } else if ("siteInfoMismatch".equals(next)) {
                siteInfoMismatch = true;
                failureDetails = this.getString("Autoconnection.Failure.siteInfoMismatch_Text");
            } else if ("gpsInfoMismatch".equals(next)) {
                failureDetails = this.getString("Autoconnection.Failure.gpsInfoMismatch_Text");
            } else if ("hwInfoMismatch".equals(next)) {
                failureDetails = this.getString("Autoconnection.Failure.hwInfoMismatch_Text");
            }

            if (neIDMismatch && siteInfoMismatch) {
                failureDetails = this.getString("Autoconnection.Failure.neIDMismatchandAndSiteInfoMismatch_Text");
            }
        }

        return failureDetails;
    }

    private ProgressController getProgressController() {
        // Created lazily on the first call, which happens in initUI. updateProgress uses the field
        // directly and relies on that call having happened.
        if (this.myProgressController == null) {
            ProgressBarModel progressBarModel = new ProgressBarModel();
            this.myProgressController = ProgressFactory.createProgressBarControl(progressBarModel);
            progressBarModel.setUseIndeterminatedAnimationFile(true);
            progressBarModel.setActionButtonVisible(false);
            progressBarModel.setProgressState(2);
        }

        return this.myProgressController;
    }

    private void initUI() {
        this.myIsSiteIdModified = new PLabel();
        this.mySiteId = new PLabel();
        this.mySiteId.setName("Autoconnection.Label.SiteId");
        this.mySiteId.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        this.mySerialNumber = new PLabel();
        this.mySerialNumber.setName("Autoconnection.Label.SerialNumber");
        this.mySerialNumber.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        this.myLatitude = new PLabel();
        this.myLatitude.setName("Autoconnection.Label.Latitude");
        this.myLatitude.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        this.myLongitude = new PLabel();
        this.myLongitude.setName("Autoconnection.Label.Longitude");
        this.myLongitude.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        this.myAltitude = new PLabel();
        this.myAltitude.setName("Autoconnection.Label.Altitude");
        this.myAltitude.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        this.myEstimatedDuration = new PLabel();
        this.myEstimatedDuration.setName("Autoconnection.Label.EstimatedDuration");
        this.myEstimatedDuration.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        this.mySiteIdField = new PTextField();
        this.mySiteIdField.setColumns(25);
        this.mySiteIdField.setMandatoryEntry(false);
        this.mySiteIdField.setDocument(this.myModel.getSiteIdDocument());
        // The document's current value is given to the field as its unmodified value, and
        // setValues replaces it with the last valid ID on every update.
        this.mySiteIdField.setUnmodifiedValue(this.myModel.getSiteIdDocument().getValue());
        this.mySiteId.setLabelFor(this.mySiteIdField);
        this.mySerialNumberValue = new PLabel();
        this.mySerialNumberValue.setLabelType(ClientProperties.LABEL_VALUE_TEXT);
        this.myLatitudeValue = new PLabel(this.myModel.getLatitude());
        this.myLatitudeValue.setLabelType(ClientProperties.LABEL_VALUE_TEXT);
        this.myLongitudeValue = new PLabel(this.myModel.getLongitude());
        this.myLongitudeValue.setLabelType(ClientProperties.LABEL_VALUE_TEXT);
        this.myAltitudeValue = new PLabel(this.myModel.getAltitude());
        this.myAltitudeValue.setLabelType(ClientProperties.LABEL_VALUE_TEXT);
        this.myEstimatedDurationValue = new PLabel("-");
        this.myEstimatedDurationValue.setLabelType(ClientProperties.LABEL_VALUE_TEXT);
        this.myProgressLabel = new PLabel(" ");
        this.myProgressLabel.setLabelType(ClientProperties.LABEL_VALUE_TEXT);
        this.myProgressLabel.setVerticalTextPosition(1);
        // Calling the getter here creates the progress controller before any model update can
        // reach updateProgress.
        this.myProgress = (ProgressBarUI)this.getProgressController().getView();
        this.mySendButton = new PButton();
        this.mySendButton.setName("Autoconnection.Send");
        this.mySendButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // isSnapshotMode shows its own error dialog when it returns true, so nothing is
                // sent and the user is told why.
                if (!AutoconnectionRegistrationView.this.isSnapshotMode()) {
                    AutoconnectionRegistrationView.this.myModel.send();
                }

            }
        });
        // Layout and localisation come before pack so the size is known when the dialog is
        // centred. myUiInitialized is set before the first setValues so later notifications also
        // refresh the UI.
        this.layoutUI();
        this.localise(this);
        this.pack();
        this.setModal(true);
        this.setResizable(false);
        this.setLocation(Tools.getCenterLocation(this));
        this.myUiInitialized = true;
        this.setValues();
    }

    private void layoutUI() {
        this.setTitle(this.getString("Autoconnection.Title_Text"));
        // Three columns with a zero gap between the second and third, placing the modified-marker
        // label directly beside the text field.
        this.getUpperPanel().setLayout(new MigLayout(null, "[][]0[]", null));
        this.getUpperPanel().add(this.mySiteId);
        this.getUpperPanel().add(this.myIsSiteIdModified);
        this.getUpperPanel().add(this.mySiteIdField, "wrap");
        this.getUpperPanel().add(this.mySerialNumber, "gaptop 24, span 2");
        this.getUpperPanel().add(this.mySerialNumberValue, "wrap 0");
        this.getUpperPanel().add(this.myLatitude, "span 2");
        this.getUpperPanel().add(this.myLatitudeValue, "wrap 0");
        this.getUpperPanel().add(this.myLongitude, "span 2");
        this.getUpperPanel().add(this.myLongitudeValue, "wrap 0");
        this.getUpperPanel().add(this.myAltitude, "span 2");
        this.getUpperPanel().add(this.myAltitudeValue, "wrap");
        this.getUpperPanel().add(this.myEstimatedDuration, "gaptop 24, span 2");
        this.getUpperPanel().add(this.myEstimatedDurationValue, "wrap");
        // The status label has a fixed height of 50 and spans all columns to hold text wrapped at
        // 70 characters.
        this.getUpperPanel().add(this.myProgressLabel, "height 50!, span");
        this.getUpperPanel().add(this.myProgress, "span, center");
        this.addButtonsToButtonPanel(new JButton[]{this.mySendButton});
        this.setDefaultButton(this.mySendButton);
    }

    public void modelUpdated(Model model) {
        if (this.myUiInitialized) {
            this.setValues();
        }

    }

    private void setValues() {
        // Send is enabled only when idle and the site ID differs from the last valid one. The
        // estimated duration shows "-" unless Send is enabled or an update is running. The field,
        // its label and Close are disabled while in progress.
        this.mySerialNumberValue.setText(this.myModel.getCoreSerialNumber());
        this.myLatitudeValue.setText(this.myModel.getLatitude());
        this.myLongitudeValue.setText(this.myModel.getLongitude());
        this.myAltitudeValue.setText(this.myModel.getAltitude());
        this.mySiteIdField.setUnmodifiedValue(this.myModel.getLastValidSiteID());
        this.updateProgressLabel();
        this.updateProgress();
        this.mySendButton.setEnabled(!this.myModel.isInProgress() && this.myModel.isSiteIdModified());
        this.myEstimatedDurationValue.setText(!this.mySendButton.isEnabled() && !this.myModel.isInProgress() ? "-" : this.getString("Autoconnection.Value.EstimatedDuration_Text"));
        this.mySiteIdField.setEnabled(!this.myModel.isInProgress());
        this.mySiteId.setEnabled(!this.myModel.isInProgress());
        this.closeButton.setEnabled(!this.myModel.isInProgress());
        this.repaint();
        // A failed status with code 68 also opens the not-responding error dialog.
        if (this.myModel.getStatus() == AutoconnectionRegistrationModel.Status.FAILED && this.myModel.getFailureCode() == 68) {
            StaticDialogs.showBTSNotRespondError(this.getTitle());
        }

    }

    private void updateProgress() {
        // The controller starts or stops only on a change of in-progress state, so repeated
        // notifications do not restart the animation. Stopping restores progress state 2, the
        // value set at creation.
        if (this.myModel.isInProgress() && !this.myProgressController.isStarted()) {
            this.myProgressController.start();
        } else if (!this.myModel.isInProgress() && this.myProgressController.isStarted()) {
            this.myProgressController.stop();
            this.myProgressController.getModel().setProgressState(2);
        }

    }

    private void updateProgressLabel() {
        // The checks run in priority order: saving completed, sending details, Completed, then
        // Registered. Any other non-null details count as a failure and get a warning icon and the
        // parsed reason. For example, state "Rejected" with details
        // "neIDMismatch,siteInfoMismatch" shows the warning icon and the combined mismatch text.
        // If the reason is null, the previous text stays, but the icon is still updated.
        ImageIcon img = null;
        String labelText = "";
        String currentAutoconnectionState = this.myModel.getCurrentAutoconnectionState();
        String currentAutoconnectionDetail = this.myModel.getCurrentAutoconnectionDetails();
        if (this.myModel.isSavingCompleted()) {
            labelText = this.getString("Autoconnection.Progress.SavingCompleted_Text");
        } else if ("sending".equals(currentAutoconnectionDetail)) {
            labelText = this.getString("Autoconnection.Progress.Sending_Text");
        } else if ("Completed".equals(currentAutoconnectionState)) {
            labelText = this.getString("Autoconnection.Progress.Completed_Text");
        } else if ("Registered".equals(currentAutoconnectionState)) {
            labelText = this.getString("Autoconnection.Progress.RegCompleted_Text");
        } else if (currentAutoconnectionDetail != null) {
            img = this.getImageIcon("Warning_Icon");
            labelText = this.getFailureText(currentAutoconnectionDetail);
        }

        this.myProgressLabel.setIcon(img);
        if (labelText != null) {
            this.myProgressLabel.setText((new TextFormatter(70)).format(labelText));
        }

    }

    public void destroy() {
        // The observer is removed first so the model no longer calls back into the disposed
        // dialog.
        this.myModel.removeObserver(this);
        this.dispose();
    }

    protected boolean isSnapshotMode() {
        // Returns true, after showing an error dialog, while a snapshot is opening; otherwise
        // returns false.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            StaticDialogs.showSnapshotModeError(this.getTitle());
            return true;
        } else {
            return false;
        }
    }
}
