/*
 * Modal dialog that shows autoconnection and autoconfiguration progress, the site's enabled state,
 * and Enable and Disable buttons. The constructor registers the view as an observer of the
 * controller's model before building the UI. modelUpdated then refreshes the status text and
 * button states and may post a completion notice or an error dialog to the event queue. Both
 * buttons first check snapshot and read-only mode, then disable themselves and call changeState;
 * both step progress models read the same model. setVisible also tells SWUpdateStopper whether the
 * dialog is showing and registers for connection status, while a flag records whether the close
 * button hid the dialog.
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
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.views.StepProgressUI;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * Autoconfiguration dialog view.
 */
public class AutoconfigurationView extends ManagerDialogView implements ModelObserver {
    /**
     * Kept in a field, unlike the autoconnection model, so getAutoconfigurationStepProgressModel
     * can return it.
     */
    private AutoconfigurationStepProgressModel myAutoStepModel;

    private PLabel myAutoconnectionTitleLabel;
    private PLabel myAutoconfigurationTitleLabel;
    private PButton myEnable;
    private PButton myDisable;
    private StepProgressUI myAutoconnectionProgressUi;
    private StepProgressUI myAutoconfigurationProgressUi;
    private PLabel myStatus;
    private PLabel myStatusValue;
    private final AutoconfigurationModel myModel;
    /**
     * Set only when the close button leaves the dialog hidden or disposed; cleared on show and by
     * resetClosedByUserFlag.
     */
    private boolean myClosedByUser;

    /**
     * Creates the Autoconfiguration main dialog.
     * 
     * @param dlgController
     *            dialog controller
     */
    public AutoconfigurationView(Controller dlgController) {
        super(dlgController, "BTS_Autoconfiguration");
        // The controller's model must be an AutoconfigurationModel, or this cast throws
        // ClassCastException; if the model notifies during initUI, the null checks in modelUpdated
        // and enableButtons skip widgets not yet built.
        myModel = (AutoconfigurationModel) dlgController.getModel();
        myModel.addObserver(this);
        initUI();
    }

    private void initUI() {
        setTitle(getString("Autoconfiguration.Title_Text"));

        // Autoconnection progress panel
        myAutoconnectionTitleLabel = new PLabel();
        myAutoconnectionTitleLabel.setName("Autoconfiguration.TitleLabel.Autoconnection");
        myAutoconnectionTitleLabel.setLabelType(ClientProperties.LABEL_TITLE);

        // Autoconfiguration progress panel
        myAutoconfigurationTitleLabel = new PLabel();
        myAutoconfigurationTitleLabel.setName("Autoconfiguration.TitleLabel.Autoconfiguration");
        myAutoconfigurationTitleLabel.setLabelType(ClientProperties.LABEL_TITLE);

        // DISABLED or ENABLED depends of the state of autoconfig execution
        myStatus = PLabel.createSystemText();
        myStatus.setText(getString("Autoconfiguration.Label.Status_Text"));

        // Initial value text comes from the current site state; modelUpdated refreshes it.
        myStatusValue = PLabel.createValueText(getStatusText());

        // Autoconnection Progress Controller
        ProgressController prgCtrl = ProgressFactory.createStepProgressControl(
                new AutoconnectionStepProgressModel(myModel));
        myAutoconnectionProgressUi = (StepProgressUI) prgCtrl.getView();

        // Autoconfiguration Progress Controller
        myAutoStepModel = new AutoconfigurationStepProgressModel(myModel);
        prgCtrl = ProgressFactory.createStepProgressControl(myAutoStepModel);
        myAutoconfigurationProgressUi = (StepProgressUI) prgCtrl.getView();

        myEnable = new PButton();
        myEnable.setName("Autoconfiguration.Button.Enable");
        myEnable.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (showSnapshotNotSupportedError()) {
                    return;
                }
                // Disabled at once to block repeat requests; enableButtons sets both buttons again
                // on the next model update.
                myEnable.setEnabled(false);
                myModel.changeState(ChangeAutoconfStateListener.EnabledState.ENABLED);
            }
        });

        myDisable = new PButton();
        myDisable.setName("Autoconfiguration.Button.Disable");
        myDisable.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (showSnapshotNotSupportedError()) {
                    return;
                }
                myDisable.setEnabled(false);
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
        setLocation(Tools.getCenterLocation(this));
    }

    /**
     * Check if snapshot is opening or manager is run on read-only mode and show
     * corresponding dialog as the result of check.
     * 
     * @return true if snapshot/read-only mode check was failed.
     */
    private boolean showSnapshotNotSupportedError() {
        // Snapshot mode is checked first, so when both conditions hold only the snapshot error is
        // shown.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            StaticDialogs.showSnapshotModeError(this, getTitle());
            return true;
        } else if (ManagerBundle.getReadOnlyAccess())
        {
            StaticDialogs.showReadOnlyModeError(this, getTitle());
            return true;
        }

        return false;
    }

    /**
     * "split 2" puts two components in one cell and "wrap" ends the row: status label and value
     * share a row, the two buttons share the next, and the step list sits 12 pixels below.
     */
    private void layoutUI() {
        getUpperPanel().setLayout(new MigLayout());
        getUpperPanel().add(myAutoconnectionTitleLabel, "wrap");
        getUpperPanel().add(myAutoconnectionProgressUi, "wrap");
        getUpperPanel().add(myAutoconfigurationTitleLabel, "wrap");
        getUpperPanel().add(myStatus, "split 2");
        getUpperPanel().add(myStatusValue, "wrap");
        getUpperPanel().add(myEnable, "split 2");
        getUpperPanel().add(myDisable, "wrap");
        getUpperPanel().add(myAutoconfigurationProgressUi, "gaptop 12, wrap");
        setDefaultFocus(closeButton);
    }

    private void enableButtons() {
        // While a run is ongoing both buttons are off; otherwise exactly one is on, Enable when
        // the site state is not "enabled" and Disable when it is.
        if ((myEnable != null) && (myDisable != null)) {
            if (myModel.isOngoing()) {
                myEnable.setEnabled(false);
                myDisable.setEnabled(false);
            } else {
                myEnable.setEnabled(!"enabled"
                        .equals(myModel.getAutoconfigurationStateInBTSSM()));
                myDisable.setEnabled(!myEnable.isEnabled());
            }
        }
    }

    public void modelUpdated(Model model) {
        if (myStatus != null) {
            myStatus.setText(getString("Autoconfiguration.Label.Status_Text"));
            myStatusValue.setText(getStatusText());

            enableButtons();
        }
        // The completion notice appears only while the dialog is hidden and the model asks for it;
        // otherwise a pending error is shown and its flag cleared so one update gives one dialog,
        // and because of the else-if a pending error waits for a later update.
        if (myModel.getConfigurationStatus() == AutoconfigurationModel.ConfigurationStatus.RESETTING && !this.isVisible()
                && myModel.isNeedShowResetting()) {
            showConfirm();
        } else if (myModel.isShowErrorDialog()) {
            showError();
            myModel.setShowErrorDialog(false);
        }
        repaint();
    }

    private void showConfirm() {
        // Posted with invokeLater, so the notice is built on the event dispatch thread after this
        // update returns; this view is passed as the parent and as the last argument.
        Runnable confirmationDialogRunnable = new Runnable() {

            public void run() {
                String title = getString("Autoconfiguration.Inform.UpdateComplete_Title");
                String headline = getString("Autoconfiguration.Inform.UpdateComplete_Header");
                String message = getString("Autoconfiguration.Inform.UpdateComplete_Text");

                StaticDialogs.getInformationDialog(AutoconfigurationView.this, title, headline, message, null,
                        AutoconfigurationView.this);
            }
        };

		SwingUtilities.invokeLater(confirmationDialogRunnable);
    }

    private void showError() {
    	Runnable errorAutoconfiguration= new Runnable() {

			@Override
			public void run() {
		        // Error code 68 gets the not-responding dialog; any other code gets a generic
		        // message whose header follows the model's enabled state, with ENABLED reporting a
		        // failure to enable and any other state a failure to disable.
		        if (myModel.getErrorCode() == 68) {
		            StaticDialogs.showBTSNotRespondError((Component) myController.getView(), getTitle());
		        } else {
		            String headline = null;
		            String message = getString("Autoconfiguration.Error.CannotEnableDisable_Text");

		            if (myModel.getEnabledState() == ChangeAutoconfStateListener.EnabledState.ENABLED) {
		                headline = getString("Autoconfiguration.Error.CannotEnable_Header");
		            } else {
		                headline = getString("Autoconfiguration.Error.CannotDisable_Header");
		            }
		            
					StaticDialogs.getErrorDialog((Component) myController.getView(), getTitle(), headline, message,
							null);
				}
			}
		};
		SwingUtilities.invokeLater(errorAutoconfiguration);
    }
    
    public void resetClosedByUserFlag() {
        myClosedByUser = false;
    }

    public AutoconfigurationStepProgressModel getAutoconfigurationStepProgressModel() {
        return myAutoStepModel;
    }

    @Override
    public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception {
        // Only while the model reports a reset and the dialog is visible does the base handler
        // process the interruption, and false is returned; otherwise true is returned without
        // calling it.
        if (myModel.isResetting() && this.isVisible()) {
            // During reset we should process connection interrupted event
            super.connectionInterrupted(progressNotifier);
            return false;
        }
        return true;
    }

    /**
     * Showing clears the closed-by-user flag; the listener registration runs on every call, both
     * when showing and when hiding.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            myClosedByUser = false;
        }

        SWUpdateStopper.setIsAutoconfiguration(visible);
        super.setVisible(visible);
        StatusListenerHandler.addPermanentConnectionStatusListener(this);
    }

    private String getStatusText() {
        String key = "enabled".equals(myModel.getAutoconfigurationStateInBTSSM()) ? "Autoconfiguration.Label.Status.Enabled_Text"
                : "Autoconfiguration.Label.Status.Disabled_Text";
        return getString(key);
    }

    /**
     * The flag is set only if the base close handler actually hid or disposed the dialog.
     */
    protected void closeButton_actionPerformed() {
        super.closeButton_actionPerformed();
        if (!isVisible() || isDisposed()) {
            myClosedByUser = true;
        }
    }
    
    public boolean isClosedByUser() {
        return myClosedByUser;
    }

}
