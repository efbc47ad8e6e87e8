/*
 * Modal dialog that shows autoconnection and autoconfiguration progress, a status line and
 * Enable/Disable buttons, all fed by one AutoconfigurationModel. As an observer, each modelUpdated
 * call refreshes the label and buttons and may open a confirmation or error dialog. A button click
 * first refuses while a snapshot is opening, then resets the autoconfiguration step statuses and
 * asks the model to change state. Showing or hiding the dialog also sets the autoconfiguration
 * flag in SWUpdateStopper.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.software.SWUpdateStopper;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ChangeAutoconfStateListener;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.buttons.PButton;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.progress.ProgressController;
import com.jalsalor.widgets.progress.ProgressFactory;
import com.jalsalor.widgets.progress.models.StepProgressModel;
import com.jalsalor.widgets.progress.views.StepProgressUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class AutoconfigurationView extends ManagerDialogView implements ModelObserver {

    private PLabel myAutoconnectionTitleLabel;
    private PLabel myAutoconfigurationTitleLabel;
    private PButton myEnable;
    private PButton myDisable;
    private StepProgressUI myAutoconnectionProgressUi;
    private StepProgressUI myAutoconfigurationProgressUi;
    private PLabel myStatus;
    /**
     * Taken from the controller and shared with both step progress models built in initUI.
     */
    private final AutoconfigurationModel myModel;

    public AutoconfigurationView(Controller aController) {
        super(aController, "BTS_Autoconfiguration");
        myModel = (AutoconfigurationModel) aController.getModel();
        // The observer is added before initUI, so modelUpdated can run while fields are still
        // null; the null checks in modelUpdated and enableButtons cover that window.
        myModel.addObserver(this);
        initUI();
    }

    private void initUI() {
        setTitle(getString("Autoconfiguration.Title_Text"));

        myAutoconnectionTitleLabel = new PLabel();
        myAutoconnectionTitleLabel.setName("Autoconfiguration.TitleLabel.Autoconnection");
        myAutoconnectionTitleLabel.setLabelType(ClientProperties.LABEL_TITLE);
        myAutoconfigurationTitleLabel = new PLabel();
        myAutoconfigurationTitleLabel.setName("Autoconfiguration.TitleLabel.Autoconfiguration");
        myAutoconfigurationTitleLabel.setLabelType(ClientProperties.LABEL_TITLE);

        myStatus = new PLabel();
        myStatus.setText(getString("Autoconfiguration.Label.Status_Text") + " " + getStatusText());
        myStatus.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        myAutoconnectionProgressUi =
                (StepProgressUI) ProgressFactory.createStepProgressControl(new AutoconnectionStepProgressModel(myModel))
                    .getView();
        // Kept in a final local so both button listeners can reach its model and reset step
        // statuses; the autoconnection control keeps only its view.
        final ProgressController AutoconfigurationProgressController =
                ProgressFactory.createStepProgressControl(new AutoconfigurationStepProgressModel(myModel));
        myAutoconfigurationProgressUi = (StepProgressUI) AutoconfigurationProgressController.getView();

        myEnable = new PButton();
        myEnable.setName("Autoconfiguration.Button.Enable");
        myEnable.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                if (showSnapshotNotSupportedError()) {
                    return;
                }

                // The button stays disabled until a model update makes enableButtons recompute
                // both buttons.
                myEnable.setEnabled(false);
                ((StepProgressModel) AutoconfigurationProgressController.getModel()).resetStepStatuses();
                myModel.changeState(ChangeAutoconfStateListener.EnabledState.ENABLED);
            }
        });

        myDisable = new PButton();
        myDisable.setName("Autoconfiguration.Button.Disable");
        myDisable.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                if (showSnapshotNotSupportedError()) {
                    return;
                }

                myDisable.setEnabled(false);
                ((StepProgressModel) AutoconfigurationProgressController.getModel()).resetStepStatuses();
                myModel.changeState(ChangeAutoconfStateListener.EnabledState.DISABLED);
            }
        });

        layoutUI();
        enableButtons();
        localise(this);
        pack();
        // Widens the packed size by 20 pixels and keeps the packed height.
        setSize(getWidth() + 20, getHeight());

        setModal(true);
        setResizable(false);
        // Centred after pack and resize so the position uses the final size.
        setLocation(Tools.getCenterLocation(this));
    }

    /**
     * Returns true after showing the snapshot-mode error; callers then return and the click has no
     * effect.
     */
    private boolean showSnapshotNotSupportedError() {
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            StaticDialogs.showSnapshotModeError(getTitle());
            return true;
        }
        return false;
    }

    private void layoutUI() {

        getUpperPanel().setLayout(new MigLayout());
        getUpperPanel().add(myAutoconnectionTitleLabel, "wrap");
        getUpperPanel().add(myAutoconnectionProgressUi, "wrap");
        getUpperPanel().add(myAutoconfigurationTitleLabel, "wrap");
        getUpperPanel().add(myStatus, "wrap");
        getUpperPanel().add(myEnable, "split 2");
        getUpperPanel().add(myDisable, "wrap");
        getUpperPanel().add(myAutoconfigurationProgressUi, "gaptop 12, wrap");
    }

    private void enableButtons() {
        // Guards calls that arrive before initUI has created the buttons.
        if (myEnable != null && myDisable != null) {
            // Exactly one button ends up enabled: Enable for any state other than "enabled", null
            // included, and Disable otherwise.
            myEnable.setEnabled(!"enabled".equals(myModel
                    .getAutoconfigurationStateInBTSSM()));
            myDisable.setEnabled(!myEnable.isEnabled());
        }
    }

    @Override
    public void modelUpdated(Model aModel) {

        if (myStatus != null) {
            myStatus.setText(getString("Autoconfiguration.Label.Status_Text") + " " + getStatusText());
            enableButtons();
        }

        // The confirmation appears only while RESETTING with this dialog hidden; because of
        // else-if, a pending error dialog is then left for a later update.
        if (myModel.getConfigurationStatus() == AutoconfigurationModel.ConfigurationStatus.RESETTING && !isVisible()) {
            showConfirm();
        } else if (myModel.isShowErrorDialog()) {
            showError();
            // Clearing the flag keeps the same error from opening again on the next update.
            myModel.setShowErrorDialog(false);
        }

        repaint();
    }

    private void showConfirm() {
        StaticDialogs.getInformationDialog(getString("Autoconfiguration.Inform.UpdateComplete_Title"),
            getString("Autoconfiguration.Inform.UpdateComplete_Header"),
            getString("Autoconfiguration.Inform.UpdateComplete_Text"), null).setVisible(true);
    }

    private void showError() {
        // Runs later on the Swing event thread, so it reads the error code and enabled state as
        // they are then, not at call time.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // BTS did not respond
                if (myModel.getErrorCode() == 68) {
                    StaticDialogs.showBTSNotRespondError(getTitle());
                }
                // otherwise show custom error
                else {
                    String header = null;
                    String text = null;
                    if (myModel.getEnabledState() == ChangeAutoconfStateListener.EnabledState.ENABLED) {
                        header = getString("Autoconfiguration.Error.CannotEnable_Header");
                        text = getString("Autoconfiguration.Error.CannotEnable_Text");
                    } else {
                        header = getString("Autoconfiguration.Error.CannotDisable_Header");
                        text = getString("Autoconfiguration.Error.CannotDisable_Text");
                    }
                    StaticDialogs.getErrorDialog(getTitle(), header, text, null).setVisible(true);
                }
            }
        });
    }

    @Override
    public boolean connectionInterrupted(ConnectionProgressNotifier aNotifier) throws Exception {

        // default handling only while resetting and shown
        if (myModel.isResetting() && isVisible()) {
            super.connectionInterrupted(aNotifier);
        }
        // Returns true whether or not the default handling ran.
        return true;
    }

    @Override
    public void setVisible(boolean visible) {

        // The flag follows visibility: true when shown, false when hidden.
        SWUpdateStopper.setIsAutoconfiguration(visible);
        super.setVisible(visible);

        // Registered on every call, whether showing or hiding.
        StatusListenerHandler.addPermanentConnectionStatusListener(this);
    }

    /**
     * Any state other than "enabled", null included, gives the disabled text.
     */
    private String getStatusText() {

        return getString("enabled".equals(myModel.getAutoconfigurationStateInBTSSM()) ?
            "Autoconfiguration.Label.Status.Enabled_Text" : "Autoconfiguration.Label.Status.Disabled_Text");
    }
}
