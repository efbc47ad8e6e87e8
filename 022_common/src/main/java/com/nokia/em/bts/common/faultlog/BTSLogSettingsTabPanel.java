/*
 * Provides a shared base for the settings tab panels of the fault diagnosis log dialog. The
 * constructor stores the controller and parent view, loads a logger and a resource bundle keyed by
 * the runtime class, and registers the panel as an observer of its model. Each model update passes
 * the model's current and previous state to updateUI, which drives an indeterminate progress bar
 * for restore defaults. The progress methods use the model and controller created by
 * initiliazeProgressBar, so that method must run first.
 */
package com.nokia.em.bts.common.faultlog;

import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;

import java.awt.LayoutManager;
import java.awt.event.ActionListener;

import javax.swing.Icon;

import org.apache.log4j.Logger;

public abstract class BTSLogSettingsTabPanel extends PPanel implements ActionListener, ModelObserver {
    
    protected Logger myLogger;
    
    private BTSFaultDiagnosisLogController myController;
    
    private BTSFaultDiagnosisLogView myParentView;
    
    private ProgressBarModel myProgressModel;
    
    private ProgressController myProgressController;
    
    private ResourceBundle myResourceBundle;
    
    
    /**
     * Creates the tab panel and registers it as an observer of the model.
     */
    public BTSLogSettingsTabPanel(final BTSFaultDiagnosisLogController controller,
            final BTSFaultDiagnosisLogView parentView, final BTSLogSettingsModel model, final LayoutManager layoutManager) {
        super(layoutManager);
        
        myController = controller;
        myParentView = parentView;
        myLogger = Logger.getLogger(this.getClass());
        // Keyed by getClass, so each concrete panel reads its own bundle rather than one belonging
        // to this base class.
        myResourceBundle = I18n.getI18n().getBundle(this.getClass());
        // The panel registers itself here; removing it as an observer is left to the caller, as
        // the view's destroyControllerAndObserver does.
        model.addObserver(this);
    }
    
    /**
     * Getter for the controller
     * @return the controller
     */
    public BTSFaultDiagnosisLogController getController() {
        return myController;
    }

    /**
     * @return Returns the parentView.
     */
    public BTSFaultDiagnosisLogView getParentView() {
        return myParentView;
    }
    
    public ProgressController getProgressController() {
        return myProgressController;
    }
    
    public ProgressBarModel getProgressModel() {
        return myProgressModel;
    }
    
    /**
     * Initiliazes the progress bar model. The method should be called during initialization.
     */
    protected void initiliazeProgressBar() {
        // Starts in progress state 2 with a blank text and an indeterminate animation, with no
        // estimated duration or action button. resetProgress returns to the same state 2 and blank
        // text.
        myProgressModel = new ProgressBarModel();
        myProgressModel.setProgressText(" ");
        myProgressModel.setEstimatedDurationVisible(false);
        myProgressModel.setActionButtonVisible(false);
        myProgressModel.setIndeterminated(true);
        myProgressModel.setProperty("animation", true);
        myProgressModel.setProperty("indeterminated", true);
        myProgressModel.setProgressState(2);
        
        myProgressController = ProgressFactory.createProgressBarControl(myProgressModel);
    }
    
    protected void startProgress(final String progressText, int animationDirection) {
        // updateUI passes 0 as the direction when restore defaults starts.
        myProgressModel.setProgressText(progressText);
        myProgressModel.setIndeterminatedAnimationDirection(animationDirection);
        myProgressController.start();
    }
    
    /**
     * The completion text is set before the controller is stopped, so the final text stays shown.
     */
    protected void stopProgressCompleteState(final String progressText) {
        myProgressModel.setProgressText(progressText);
        myProgressController.stop();
    }
    
    protected void stopProgressFailedState(final String progressText) {
        // The failure path sets state 3 and stops the elapsed timer directly; unlike the completed
        // path, it does not call stop on the controller.
        myProgressModel.setProgressText(progressText);
        myProgressModel.setProgressState(3);
        myProgressModel.stopElapsedTimeTimer();
    }
    
    protected void resetProgress() {
        // Also sets the elapsed time back to 0, so the next run starts counting from zero.
        myProgressModel.setProgressState(2);
        myProgressModel.setProgressText(" ");
        myProgressModel.setElapsedTime(0);
    }
    
    /**
     * Resolves a localized text for given id.
     * @param id id
     * @return String for given id in the current locale.
     */
    protected String getString(final String id) {
        return myResourceBundle.getString(id);
    }
    
    /**
     * Returns the image icon for given id.
     * @param id key for the icon
     * @return corresponding image icon
     */
    protected Icon getImageIcon(final String id) {
        return myResourceBundle.getImageIcon(id);
    }
    
    /**
     * Getter for mnemonic value in resource bundle
     * @param resourceBundleId mnemonic id
     * @return mnemonic constant
     */
    protected int getMnemonic(final String resourceBundleId) {
        return myResourceBundle.getMnemonic(resourceBundleId);
    }
    
    /**
     * Updates the progress shown for the restore defaults operation.
     */
    protected void updateUI(final BTSLogSettingsModel.State state, final BTSLogSettingsModel.State previousState) {
        // Progress starts on entering RESTORING_DEFAULTS and stops only when the previous state
        // was RESTORING_DEFAULTS and the new one is COMPLETED or FAILED. For example,
        // RESTORING_DEFAULTS followed by FAILED shows the failure text and an error dialog, while
        // RESTORING_DEFAULTS followed by TIMEOUT leaves the progress running.
        if (BTSLogSettingsModel.State.RESTORING_DEFAULTS == state) {
            startProgress(getString("BTS_FDL.View.Component.Progress.RestoreFactoryDefaults_Text"),
                    0);
        } else if (BTSLogSettingsModel.State.RESTORING_DEFAULTS == previousState) {
            switch (state) {
                case COMPLETED:
                    stopProgressCompleteState(getString("BTS_FDL.View.Component.Progress.RestoreFactoryDefaultsFinished_Text"));
                    break;
                case FAILED:
                    stopProgressFailedState(getString("BTS_FDL.View.Component.Progress.RestoreFactoryDefaultsFailed_Text"));
                    displayRestoreErrorMessage();
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * Displays required time out message.
     */
    protected void displayTimeOutMessage() {
        // Goes through the parent view, so the dialog is shown on the event dispatch thread and is
        // hidden by the view's closeErrorDialogs.
        getParentView().showErrorMessage(getParentView().getTitle(),
                getString("BTSNotRespondErrorHeadLine"), getString("BTSNotRespondErrorText"));
    }
    
    /**
     * Opens a dialog that informs the user that restoring the defaults
     * failed.
     */
    protected void displayRestoreErrorMessage() {
        // Uses StaticDialogs directly, so unlike displayTimeOutMessage this dialog is not kept in
        // the view's error dialog list.
        StaticDialogs.getErrorDialog(
                getParentView().getTitle(),
                getString("BTS_FDL.View.RestoreDefaults.Error.Headline"),
                getString("BTSLogCategories.Constant.Text.Error_1_Failed_Text"), null);
    }
    
    @Override
    public void modelUpdated(Model model) {
        // Updates from models that are not BTSLogSettingsModel are ignored; subclasses that
        // override updateUI receive both states.
        if (model instanceof BTSLogSettingsModel) {
            final BTSLogSettingsModel btsLogSettingsModel = (BTSLogSettingsModel) model;
            updateUI(btsLogSettingsModel.getState(), btsLogSettingsModel.getPreviousState());
        }
    }
}
