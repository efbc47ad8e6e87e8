/*
 * Base class for the tab panels of the debug-profiles dialog. The constructor stores the
 * controller and parent view, creates a logger and resource bundle keyed by the concrete subclass,
 * and subscribes the panel to the given model. A subclass must call initiliazeProgressBar before
 * any progress method, because those methods use the model and controller it creates. During an
 * operation, startProgress runs the indeterminate bar, one of the two stop methods ends it, and
 * resetCurrentProgress restores the initial text, state and elapsed time.
 */
package com.nokia.em.bts.common.debugprofiles;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;

import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public abstract class BTSAbstrDebugProfileTabPanel extends PPanel implements ActionListener, ModelObserver {

    /**
     * Replaceable through setController; the base class only stores it.
     */
    private BTSDebugProfilesController myController;
    private BTSDebugProfilesView myParentView;
    protected Logger myLogger;
    private ResourceBundle myResourceBundle;
    /**
     * Null until initiliazeProgressBar runs; every progress method below uses it.
     */
    private ProgressBarModel myProgressModel;
    private ProgressController myProgressController;

    /**
     * Constructor.
     * @param controller provide the controller instance to be associated with
     * @param parentView the parent view containing all the tab panels
     * @param model the model to observe
     * @param layoutManager used for the layoutManager
     */
    public BTSAbstrDebugProfileTabPanel(BTSDebugProfilesController controller, BTSDebugProfilesView parentView, IBTSDebugProfileModel model, LayoutManager layoutManager) {
        super(layoutManager);
        this.myController = controller;
        this.setParentView(parentView);
        // getClass() returns the runtime subclass, so each concrete tab gets its own logger and
        // bundle, not this abstract class's.
        this.myLogger = Logger.getLogger(getClass());
        this.myResourceBundle = I18n.getI18n().getBundle(getClass());
        // From here on the panel receives this model's notifications; nothing in this class
        // unsubscribes it.
        model.addObserver(this);
    }

    protected void initiliazeProgressBar() {
        myProgressModel = new ProgressBarModel();
        // A single space rather than empty text, the same value resetCurrentProgress writes back.
        myProgressModel.setProgressText(" ");
        myProgressModel.setEstimatedDurationVisible(false);
        // No action button
        myProgressModel.setActionButtonVisible(false);
        // Indeterminated, animated progress bar
        myProgressModel.setIndeterminated(true);
        myProgressModel.setProperty("animation", true);
        myProgressModel.setProperty("indeterminated", true);
        // Starting state value, the same one resetCurrentProgress restores.
        myProgressModel.setProgressState(2);
        // The controller drives the model built above, so text and state set on the model show
        // through it.
        setProgressController(ProgressFactory.createProgressBarControl(myProgressModel));
    }

    /**
     * Gets string from resource bundle
     * @param key the key of the resource
     */
    protected String getString(String key) {
        return myResourceBundle.getString(key);
    }

    /**
     * Gets mnemonic from resource bundle
     * @param key the key of the resource
     */
    protected int getMnemonic(String key) {
        return myResourceBundle.getMnemonic(key);
    }

    /**
     * Reset the state of the current progress bar
     */
    protected void resetCurrentProgress() {
        // Does not stop the controller; it only puts state, text and elapsed time back to their
        // initial values.
        myProgressModel.setProgressState(2);
        myProgressModel.setProgressText(" ");
        myProgressModel.setElapsedTime(0);// reset
    }

    /**
     * @see ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {

    }

    public BTSDebugProfilesController getController() {
        return myController;
    }

    public void setController(BTSDebugProfilesController myController) {
        this.myController = myController;
    }

    public BTSDebugProfilesView getParentView() {
        return myParentView;
    }

    public void setParentView(BTSDebugProfilesView myParentView) {
        this.myParentView = myParentView;
    }

    public ProgressController getProgressController() {
        return myProgressController;
    }

    public void setProgressController(ProgressController myProgressController) {
        this.myProgressController = myProgressController;
    }

    /**
     * animationDirection is passed unchanged to the model's indeterminate animation before the
     * controller starts.
     */
    protected void startProgress(String progressText, int animationDirection) {
        myProgressModel.setProgressText(progressText);
        myProgressModel.setIndeterminatedAnimationDirection(animationDirection);
        myProgressController.start();
    }

    protected void stopProgressCompleteState(String progressText) {
        myProgressModel.setProgressText(progressText);
        myProgressController.stop();
    }

    /**
     * Unlike the complete path, this sets a different state value on the model and stops its
     * elapsed-time timer itself instead of calling the controller's stop.
     */
    protected void stopProgressFailedState(String progressText) {
        myProgressModel.setProgressText(progressText);
        myProgressModel.setProgressState(3);
        myProgressModel.stopElapsedTimeTimer();
    }

    public ProgressBarModel getMyProgressModel() {
        return myProgressModel;
    }
}
