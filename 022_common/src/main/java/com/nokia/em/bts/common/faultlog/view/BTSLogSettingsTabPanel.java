/*
 * Base panel for the tabs of BTSLogSettingsView. It gives subclasses an indeterminate progress
 * bar, error dialogs, and string, icon and mnemonic lookup from a resource bundle picked by the
 * concrete subclass. Subclasses must call initiliazeProgressBar before startProgress, either stop
 * method or resetProgress, because the progress model and controller stay null until then.
 */
package com.nokia.em.bts.common.faultlog.view;

import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;

import java.awt.LayoutManager;
import java.awt.event.ActionListener;

import javax.swing.Icon;

import org.apache.log4j.Logger;

public abstract class BTSLogSettingsTabPanel extends PPanel implements ActionListener
{
    private BTSLogSettingsView myParentView;

    private ProgressBarModel myProgressModel;

    private ProgressController myProgressController;

    private ResourceBundle myResourceBundle;

    protected Logger myLogger;

    public BTSLogSettingsTabPanel(BTSLogSettingsView parentView, LayoutManager layout)
    {
        super(layout);
        myParentView = parentView;
        myLogger = Logger.getLogger(getClass());
        // Both the logger and the bundle are keyed on getClass(), so each concrete tab resolves
        // strings, icons and mnemonics from its own bundle.
        myResourceBundle = I18n.getI18n().getBundle(getClass());
    }

    public BTSLogSettingsView getParentView()
    {
        return myParentView;
    }

    public ProgressController getProgressController()
    {
        return myProgressController;
    }

    public ProgressBarModel getProgressModel()
    {
        return myProgressModel;
    }

    /**
     * Initialize progress bar
     */
    protected void initiliazeProgressBar()
    {
        myProgressModel = new ProgressBarModel();
        myProgressModel.setProgressText(" ");
        myProgressModel.setEstimatedDurationVisible(false);
        myProgressModel.setActionButtonVisible(false);
        myProgressModel.setIndeterminated(true);
        myProgressModel.setProperty("animation", true);
        myProgressModel.setProperty("indeterminated", true);
        // State 2 is the starting state, and resetProgress returns the model to it.
        myProgressModel.setProgressState(2);

        myProgressController = ProgressFactory.createProgressBarControl(myProgressModel);
    }

    protected void startProgress(String text, int direction)
    {
        myProgressModel.setProgressText(text);
        myProgressModel.setIndeterminatedAnimationDirection(direction);
        myProgressController.start();
    }

    protected void stopProgressCompleteState(String text)
    {
        myProgressModel.setProgressText(text);
        myProgressController.stop();
    }

    /**
     * Unlike stopProgressCompleteState, this does not call the controller's stop. It sets the
     * model to state 3 and halts the elapsed-time timer.
     */
    public void stopProgressFailedState(String text)
    {
        myProgressModel.setProgressText(text);
        myProgressModel.setProgressState(3);
        myProgressModel.stopElapsedTimeTimer();
    }

    /**
     * Restores the state and the single-space text set at initialization and zeroes the elapsed
     * time, so the bar can serve the next operation.
     */
    protected void resetProgress()
    {
        myProgressModel.setProgressState(2);
        myProgressModel.setProgressText(" ");
        myProgressModel.setElapsedTime(0);
    }

    protected String getString(String key)
    {
        return myResourceBundle.getString(key);
    }

    protected Icon getImageIcon(String key)
    {
        return myResourceBundle.getImageIcon(key);
    }

    protected int getMnemonic(String key)
    {
        return myResourceBundle.getMnemonic(key);
    }

    protected void displayTimeOutMessage()
    {
        getParentView()
                .showErrorMessage(getParentView().getTitle(), getString("BTSNotRespondErrorHeadLine"),
                        getString("BTSNotRespondErrorText"));
    }

    /**
     * This dialog comes from StaticDialogs rather than from the parent view, with the parent
     * view's title and a null final argument.
     */
    protected void displayRestoreErrorMessage()
    {
        StaticDialogs.getErrorDialog(getParentView().getTitle(), getString("BTS_FDL.View.RestoreDefaults.Error.Headline"), getString("BTSLogCategories.Constant.Text.Error_1_Failed_Text"), null);
    }

}
