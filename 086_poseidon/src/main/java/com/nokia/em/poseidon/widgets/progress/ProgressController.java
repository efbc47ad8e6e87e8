package com.nokia.em.poseidon.widgets.progress;

import com.nokia.em.poseidon.widgets.progress.models.AbstractProgressModel;
import com.nokia.em.poseidon.widgets.progress.views.AbstractProgressUI;
import com.nokia.widgets.progress.views.GuiListener;
import com.nokia.widgets.progress.views.ProgressGuiEvent;

import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Action;

/**
 * The ProgressController is the main component to control progress bars. It manages
 * everything in cooperation with ProgressModels and ProgressViews.
 * <p/>
 * Users can pass several ProgressSource objects to the controller that make necessary
 * actions if the user clicks on the ProgressViews controls (like a 'cancel' button, etc).
 */
public class ProgressController implements GuiListener {

    /**
     * Holds the {@link AbstractProgressModel} object this controller is built for.
     */
    protected AbstractProgressModel myModel;
    /**
     * Holds the {@link AbstractProgressUI} object this controller is built for.
     */
    protected AbstractProgressUI myView;
    /**
     * Hold handlers for user's actions like stop, cancel and start.
     */
    protected Set<ProgressSource> mySources;
    /**
     * Action to be performed if 'cancel' is pressed.
     */
    protected Action myCancelAction;
    /**
     * Action to be performed if 'start' is pressed.
     */
    protected Action myStartAction;
    /**
     * Action to be performed if 'stop' is pressed.
     */
    protected Action myStopAction;

    /**
     * Creates an instance.
     */
    public ProgressController() {
        super();
        mySources = new HashSet<ProgressSource>();
        myCancelAction = new ProgressController$CancelAction(this);
        myStartAction = new ProgressController$StartAction(this);
        myStopAction = new ProgressController$StopAction(this);
    }

    /**
     * Starts the timer that measures elapsed time of progress, unless the progress
     * is already {@link AbstractProgressModel.ProgressState#STARTED}.
     * <p/>
     * If noCancelOrRepeat is set, the progress state of the managed model is also set to
     * {@link AbstractProgressModel.ProgressState#STARTED}. That is the default case of the
     * {@link ProgressController#start()} method.
     *
     * @param noCancelOrRepeat if set to true the progress state is set to started as well.
     */
    public void start(final boolean noCancelOrRepeat) {
        if (myModel.getProgressState().equals(AbstractProgressModel.ProgressState.STARTED)) {
            return;
        }

        myModel.startElapsedTimeTimer();
        if (noCancelOrRepeat) {
            myModel.setProgressState(AbstractProgressModel.ProgressState.STARTED);
        }
    }

    /**
     * Starts the progress by setting the progress state to
     * {@link AbstractProgressModel.ProgressState#STARTED}. Also starts the timer that measures
     * elapsed time of progress.
     * <p/>
     * @see ProgressController#start(boolean).
     */
    public void start() {
        start(true);
    }

    /**
     * Stops the progress in managed model and views by setting the progress state to
     * {@link AbstractProgressModel.ProgressState#STOPPED}. Stops also the timer
     * that measures elapsed time of progress.
     */
    public void stop() {
        myModel.setProgressState(AbstractProgressModel.ProgressState.STOPPED);
        myModel.stopElapsedTimeTimer();
    }

    /**
     * Destructs the controller by destructing the view and removing this controller
     * as listener of the view.
     */
    public void destroy() {
        myView.destroy();
        myView.removeGuiListener(this);
    }

    /**
     * Checks if the progress state of the model of this controller is
     * {@link AbstractProgressModel.ProgressState#STARTED} or not.
     *
     * @return true if the managed progress is started, false otherwise.
     */
    public boolean isStarted() {
        return myModel.getProgressState().equals(AbstractProgressModel.ProgressState.STARTED);
    }

    /**
     * Adds a {@link ProgressSource} to the list of sources that gets informed by started,
     * cancelled and stopped events from the view.
     *
     * @param progressSource a new progress source to be managed with this controller.
     */
    public void addSource(final ProgressSource progressSource) {
        mySources.add(progressSource);
    }

    /**
     * Removes the specified progressSource from the list of sources that get informed
     * by current events from the managed view.
     *
     * @param progressSource the source to be removed.
     */
    public void removeSource(final ProgressSource progressSource) {
        mySources.remove(progressSource);
    }

    /**
     * Sets the model that is managed by this controller.
     *
     * @param model the model to set.
     */
    public void setModel(final AbstractProgressModel model) {
        myModel = model;
        if (myView != null) {
            myView.setModel(myModel);
        }
    }

    /**
     * @return the model that is managed by this controller.
     */
    public AbstractProgressModel getModel() {
        return myModel;
    }

    /**
     * Sets the view managed by this controller.
     *
     * @param view the view to bet set.
     */
    public void setView(final AbstractProgressUI view) {
        myView = view;
        myView.addGuiListener(this);
        if (myModel != null) {
            myView.setModel(myModel);
        }
    }

    /**
     * @return the view managed by this controller.
     */
    public AbstractProgressUI getView() {
        return myView;
    }

    /*
     * (non-Javadoc)
     *
     * @see GuiListener#guiUpdated(ProgressGuiEvent)
     */
    @Override
    public void guiUpdated(final ProgressGuiEvent event) {
        if (event.getID().equals(AbstractProgressModel.ProgressAction.CANCEL.getID())) {
            myCancelAction.actionPerformed(new ActionEvent(myView, 0,
                    AbstractProgressModel.ProgressAction.CANCEL.getID()));
        }   else if (event.getID().equals(AbstractProgressModel.ProgressAction.START.getID()))         {
            myStartAction.actionPerformed(new ActionEvent(myView, 1,
                    AbstractProgressModel.ProgressAction.START.getID()));
        } else if (event.getID().equals(AbstractProgressModel.ProgressAction.STOP.getID())) {
            myStopAction.actionPerformed(new ActionEvent(myView, 2,
                    AbstractProgressModel.ProgressAction.STOP.getID()));
        }
    }

    /**
     * The method that will be called if the {@link ProgressController$StopAction}
     * object has been selected.
     */
    protected void handleStop() {
        stop();
        for (ProgressSource ps : mySources) {
            ps.stop();
        }

        // if all existing sources can be restarted,
        // we won't disable the action button but offer the 'start' action again
        boolean repeat = true;
        for (final ProgressSource ps : mySources) {
            repeat = ps.canBeRestarted();
            if (!repeat) {
                break;
            }
        }

        // either offer the start action on the action button or disable it.
        if (repeat) {
            myModel.setCurrentAction(AbstractProgressModel.ProgressAction.START);
        } else {
            myModel.setActionButtonEnabled(false);
        }
    }

    /**
     * The method that will be called if the {@link ProgressController$StartAction}
     * object has been selected.
     */
    protected void handleStart() {
        for (ProgressSource ps : mySources) {
            ps.start();
        }

        start();
        myModel.setCurrentAction(AbstractProgressModel.ProgressAction.STOP);
    }

    /**
     * The method that will be called if the {@link ProgressController$CancelAction}
     * object has been selected.
     */
    protected void handleCancel() {
        // check for every source if cancelling is allowed. If one of the sources
        // say no, we will not cancel the operation at all.
        final boolean cancelOk = requestCancel();
        if (!cancelOk) {
            return;
        }

        myModel.stopElapsedTimeTimer();
        myModel.cancelProgress();

        for (ProgressSource ps : mySources) {
            ps.cancel();
        }
    }

    /**
     * Requests all sources if they can be cancelled.
     *
     * @return true if all sources say OK for cancelling, false otherwise.
     */
    protected boolean requestCancel() {
        boolean result = true;
        for (ProgressSource ps : mySources) {
            /*
             * Check if a source wants to abort cancelling the running process.
             */
            result = ps.canBeCancelled();
            if (!result) {
                break;
            }
        }

        return result;
    }

    /**
     * @return the cancelAction
     */
    public Action getCancelAction() {
        return myCancelAction;
    }

    /**
     * @return the startAction
     */
    public Action getStartAction() {
        return myStartAction;
    }

    /**
     * @return the stopAction
     */
    public Action getStopAction() {
        return myStopAction;
    }

    /**
     * @return the sources
     */
    public Set<ProgressSource> getSources() {
        return mySources;
    }
}
