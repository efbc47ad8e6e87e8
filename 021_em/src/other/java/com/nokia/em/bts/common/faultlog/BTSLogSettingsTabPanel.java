package com.nokia.em.bts.common.faultlog;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.progress.ProgressController;
import com.jalsalor.widgets.progress.ProgressFactory;
import com.jalsalor.widgets.progress.models.ProgressBarModel;

import java.awt.LayoutManager;
import java.awt.event.ActionListener;

import javax.swing.Icon;

import org.apache.log4j.Logger;

public abstract class BTSLogSettingsTabPanel extends PPanel implements ActionListener, ModelObserver {

    /**
     * Logger
     */
    protected Logger myLogger;
    private BTSFaultDiagnosisLogController myController;
    private BTSFaultDiagnosisLogView myParentView;
    private ProgressBarModel myProgressModel;
    private ProgressController myProgressController;
    private ResourceBundle myResourceBundle;

    /**
     * Creates tab panel object.
     *
     * @param aController Controller for the view.
     * @param aParentView Main view.
     * @param aModel Model for listening.
     * @param aLayoutManager Layout manager.
     */
    public BTSLogSettingsTabPanel(BTSFaultDiagnosisLogController aController, BTSFaultDiagnosisLogView aParentView,
            BTSLogSettingsModel aModel, final LayoutManager aLayoutManager) {
        super(aLayoutManager);
        myController = aController;
        myParentView = aParentView;

        myLogger = Logger.getLogger(this.getClass());
        myResourceBundle = I18n.getI18n().getBundle(this.getClass());
        // The panel listens to the model for its whole lifetime, until the parent view removes it
        // as an observer.
        aModel.addObserver(this);
    }

    /**
     * Returns Controller for this view.
     *
     * @return Controller for this view.
     */
    public BTSFaultDiagnosisLogController getController() {
        return myController;
    }

    /**
     * Returns View which may contact to main view.
     *
     * @return View which may contact to main view.
     */
    public BTSFaultDiagnosisLogView getParentView() {
        return myParentView;
    }

    /**
     * Returns progress controller.
     *
     * @return progress controller.
     */
    public ProgressController getProgressController() {
        return myProgressController;
    }

    /**
     * Returns progress bar model.
     *
     * @return progress bar model.
     */
    public ProgressBarModel getProgressModel() {
        return myProgressModel;
    }

    /**
     * Initiliazing Progress Bar
     */
    protected void initiliazeProgressBar() {
        // Progress bar initialization.
        myProgressModel = new ProgressBarModel();
        myProgressModel.setProgressText(" ");
        myProgressModel.setEstimatedDurationVisible(false);
        myProgressModel.setActionButtonVisible(false);
        myProgressModel.setIndeterminated(true);
        myProgressModel.setProperty("animation", Boolean.valueOf(true));
        myProgressModel.setProperty("indeterminated", Boolean.valueOf(true));
        // resetProgress sets the same state value 2, restoring the progress bar to its initial
        // condition.
        myProgressModel.setProgressState(2);
        myProgressController = ProgressFactory.createProgressBarControl(myProgressModel);
    }

    /**
     * Starts the progress bar.
     *
     * @param aMessage Text message of label.
     * @param aAnimationDirection Animation direction of label.
     */
    protected void startProgress(final String aMessage, final int aAnimationDirection) {
        // Setup text message.
        myProgressModel.setProgressText(aMessage);

        // Setup animation direction.
        myProgressModel.setIndeterminatedAnimationDirection(aAnimationDirection);

        myProgressController.start();
    }

    /**
     * Stops progress bar.
     *
     * @param aMessage Text message.
     */
    protected void stopProgress(final String aMessage) {
        // Setup final message to be shown.
        myProgressModel.setProgressText(aMessage);

        myProgressController.stop();
    }

    /**
     * Reset Progress bar.
     */
    protected void resetProgress() {
        // Reset Progress bar to be default.
        myProgressModel.setProgressState(2);
        myProgressModel.setProgressText(" ");
        myProgressModel.setElapsedTime(0);
    }

    /**
     * Get String content based on it's key in resource bundle.
     *
     * @param aKey Key for content.
     * @return String content.
     */
    protected String getString(final String aKey) {
        return myResourceBundle.getString(aKey);
    }

    /**
     * Get Icon based on it's key in resource bundle.
     *
     * @param aKey Key for icon
     * @return Icon image content.
     */
    protected Icon getImageIcon(final String aKey) {
        return myResourceBundle.getImageIcon(aKey);
    }

    /**
     * Get mnemonic based on it's key in resource bundle.
     *
     * @param aKey Key for mnemonic
     * @return mnemonic value.
     */
    protected int getMnemonic(final String aKey) {
        return myResourceBundle.getMnemonic(aKey);
    }

    /**
     * Updates the UI.
     *
     * @param currentState Current state.
     * @param previousState Previous state.
     */
    protected void updateUI(final BTSLogSettingsModel.State currentState, final BTSLogSettingsModel.State previousState) {
        // setup progress bar from ready state to restore default operation.
        if (BTSLogSettingsModel.State.RESTORING_DEFAULTS == currentState) {
            startProgress(getString("BTS_FDL.View.Component.Progress.RestoreFactoryDefaults_Text"),
                    0);
        }
        else if (BTSLogSettingsModel.State.RESTORING_DEFAULTS == previousState) {
            switch (currentState) {
            case COMPLETED:
                stopProgress(getString("BTS_FDL.View.Component.Progress.RestoreFactoryDefaultsFinished_Text"));
                break;
            case FAILED:
                stopProgress(getString("BTS_FDL.View.Component.Progress.RestoreFactoryDefaultsFailed_Text"));
                break;
            default:
                break;
            }
        }

    }

    /**
     * Displays Time out message
     */
    protected void displayTimeOutMessage() {
        getParentView().showErrorMessage(getParentView().getTitle(), getString("BTSNotRespondErrorHeadLine"),
                getString("BTSNotRespondErrorText"));
    }

    public void modelUpdated(Model aModel) {
        // Models of any other type are ignored.
        if (aModel instanceof BTSLogSettingsModel) {
            BTSLogSettingsModel btsLogSettingsModel = (BTSLogSettingsModel) aModel;

            updateUI(btsLogSettingsModel.getState(), btsLogSettingsModel.getPreviousState());
        }
    }

}
// EOF
