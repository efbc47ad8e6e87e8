package com.nokia.widgets.progress;

import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.progress.views.AbstractProgressUI;
import com.nokia.widgets.progress.views.GuiListener;
import com.nokia.widgets.progress.views.ProgressGuiEvent;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * This class represents a controller element that allows user interaction with
 * the progress view and gives control over it to its components. A progress
 * UI is built by attaching a progress model and a progress view compatible
 * with it to a progress controller. This controller allows functionalities such as:
 * <ul>
 *   <li> global controls - starting, canceling and stopping progress</li>   
 *   <li> starting, stopping and cancelling the contained sources of progress
 *   together with the progress itself</li>
 * </ul>
 * <p>
 * A ProgressController defines cancel, start and stop actions. These actions
 * can be attached to any UI component.
 * </p>
 * <p>
 * A list of <code>ProgressSource</code> instances is notified when the
 * progress is started, stopped or cancelled. See <code>ProgressSource</code>'s
 * documentation for more details in this regard.
 * </p>
 * <p>
 * Subclasses may customize the behavior of the actions
 * (<code>getCancelAction</code>, <code>getStartAction</code>,
 * <code>getStopAction</code>) by overriding
 * <code>handleCancel()</code>, <code>handleStart()</code> and
 * <code>handleStop()</code>.
 * </p>
 * @see ProgressDialogController
 */
public class ProgressController implements GuiListener {
    
    protected ProgressModel myModel; 
    protected AbstractProgressUI myView;
    protected List mySources = new ArrayList();
    protected Action myCancelAction = new CancelAction();
    protected Action myStartAction = new StartAction();
    protected Action myStopAction = new StopAction();

    /**
     * Starts tracking the progress handled by this object.
     * Does nothing if the progress is already running.
     * @param startProgress starts progress too.
     */
    public void start(boolean startProgress) {
        // progress state 0: running
        if (myModel.getProgressState() == ProgressModel.STATE_RUNNING) return;
        // The elapsed-time timer starts even when startProgress is false, so time is tracked while
        // the state stays as it was.
        myModel.startElapsedTimeTimer();
        if (startProgress) myModel.setProgressState(ProgressModel.STATE_RUNNING);
    }

    /**
     * Starts tracking the progress handled by this object.
     */
    public void start() {
        // Equivalent to start(true): the model is put into the running state as well as timing.
        start(true);
    }
    
    /**
     * Stops tracking the progress handled by this object.
     */
    public void stop() {
        // progress state 1: completed
        myModel.setProgressState(ProgressModel.STATE_COMPLETED);
        // The state is set before the timer stops, so observers see completed (1) while the timer
        // is still running.
        myModel.stopElapsedTimeTimer();
    }
    
    /**
     * Stops tracking the progress handled by this object and sets its state to
     * <code>FAILED</code>.
     */
    public void fail() {
        // progress state 3: failed
        myModel.setProgressState(ProgressModel.STATE_FAILED);
        // Unlike stop(), this leaves state 3 (failed), which isStarted() and the dialog's
        // completion check both treat as not running.
        myModel.stopElapsedTimeTimer();
    }
    
    /**
     * Tells the UI attached to this controller to clean its internal data
     * structures. A destroyed controller can not be used again.
     */
    public void destroy() {
        // The view is destroyed before this controller unregisters, so it may still send GUI
        // events while being torn down.
        myView.destroy();
        myView.removeGuiListener(this);
    }
    
    /**
     * Returns true if this controller is tracking the progress
     * of a progress process.
     * @return true if this controller is tracking the progress
     * of a progress process.
     */
    public boolean isStarted() {
        // Only state 0 counts as started; completed (1), failed (3) and any other state all report
        // false.
        if (myModel.getProgressState() == ProgressModel.STATE_RUNNING) {
            return true;
        }
        return false;
    }
    
    /**
     * Adds a progress source to the list of those monitored by this controller.
     * See the <code>ProgressSource</code> documentation for
     * details about the interaction with this kind of object.
     * @param source ProgressSource to be monitored by this controller
     */
    public void addSource(ProgressSource source) {
        // Duplicates are not checked, so a source added twice is notified twice on every start,
        // stop and cancel.
        mySources.add(source);
    }
    
    /**
     * Stops monitoring the given progress source, removing it from the list.
     * This method does nothing if this controller does not know about
     * the passed parameter.
     * @param source previously monitored ProgressSource.
     */
    public void removeSource(ProgressSource source) {
        // Removes only the first matching entry; a source added twice stays in the list once more.
        mySources.remove(source);
    }
    
    /**
     * Attaches the given <code>ProgressModel</code> as the model object
     * for this controller.
     * @param model ProgressModel to be handled by this controller.
     */
    public void setModel(ProgressModel model) {
        myModel = model;
        // The view is only synced when already attached; setView() pushes the model later if the
        // view comes second.
        if (myView != null) myView.setModel(myModel);
    }
    
    /**
     * Returns the progress model currently attached to this controller.
     * @return the progress model currently attached to this controller.
     */
    public ProgressModel getModel() {
        return myModel;
    }
    
    /**
     * Attaches the given <code>AbstractProgressUI</code> as the view object
     * for this controller.
     * @param view ProgressUI control to be handled by this controller.
     */
    public void setView(AbstractProgressUI view) {
        // The view must not be null; it is registered as a listener before the model is pushed,
        // and a previous view is not unregistered.
        myView = view;
        myView.addGuiListener(this);
        if (myModel != null) myView.setModel(myModel);
    }
    
    /**
     * Returns the progress view currently attached to this controller.
     * @return the progress view currently attached to this controller.
     */
    public AbstractProgressUI getView() {
        return myView;
    }
    
    /**
     * Maps view event IDs onto the three actions, so GUI buttons and external users of
     * getXxxAction() share one code path; unknown IDs are ignored.
     */
    @Override
    public void guiUpdated(ProgressGuiEvent event) {
        if (event.getID().equals("cancelaction")) {
            myCancelAction.actionPerformed(new ActionEvent(myView, 0, "cancelaction"));
        } else if (event.getID().equals("startaction")) {
            myStartAction.actionPerformed(new ActionEvent(myView, 1, "startaction"));
        } else if (event.getID().equals("stopaction")) {
            myStopAction.actionPerformed(new ActionEvent(myView, 2, "stopaction"));
        }
    }
    
    /**
     * This method encapsulates a common behavior that may be executed
     * upon on request to stop tracking the progress process. By default
     * it invokes the <code>stop()</code> method and then
     * <code>ProgressSource.stop()</code> on each object of the
     * <code>ProgressSource</code> list controlled by this object.
     * This method is called by the internal implementation of the 
     * stop action.
     */
    protected void handleStop() {
        // The controller's own state moves to completed before any source is told to stop, so
        // sources see the model already stopped.
        stop();
        Iterator it = mySources.iterator();
        while (it.hasNext()) {
            ((ProgressSource)it.next()).stop();
        }

        // Every source must allow a restart; one refusal stops the check and disables the action
        // button instead of offering start. With no sources the button switches to start.
        boolean restartOK = true;
        it = mySources.iterator();
        while (it.hasNext()) {
            restartOK = ((ProgressSource)it.next()).canBeRestarted();
            if (!restartOK) break;
        }

        if (restartOK) {
            // After a stop, the single action button turns into a start button.
            myModel.setCurrentAction("startaction");
        } else {
            myModel.setActionButtonEnabled(false);
        }
    }
    
    /**
     *  This method encapsulates a common behavior that may be executed
     *  upon on request to start tracking the progress process.
     *  Subclasses can override this method to perform the
     *  desired operation when such request is received by this
     *  controller. By default it invokes <code>ProgressSource.start()</code>
     *  on each object of the <code>ProgressSource</code> list controlled
     *  by this object and then the <code>start()</code> method.
     *  This method is called by the internal implementation of the
     *  start action.
     */
    protected void handleStart() {
        // Sources are started before the model runs, so they can prepare before observers see
        // state 0.
        Iterator it = mySources.iterator();
        while (it.hasNext()) {
            ((ProgressSource)it.next()).start();
        }
        start();
        // After starting, the same action button now offers stop.
        myModel.setCurrentAction("stopaction");
    }
    
    /**
     * This method encapsulates a common behavior that may be executed
     * upon on request to canceling a progress process.
     * Subclasses can override this method to perform the desired operation
     * when such request is received by this controller.
     * By default it must notify
     * the cancelation to all objects in the <code>ProgressSource</code> list
     * controlled by this object, and it can be divided into 2 steps:
     * <ol>
     * <li> a call to each <code>ProgressSource.canBeCancelled()</code>
     * method is made, ensuring that this operation is allowed by any progress
     * source monitored by this controller.</li>
     * <li> if the request has to be satisfied (each source allowed the
     * cancelation), the <code>ProgressModel.cancelProgress</code> method is
     * called noticing the controllers depending on this progress of the new
     * state. Finally, a call to the cancelation method of each progress source
     * (<code>ProgressSource.cancel()</code>) informs all the sources of this 
     * action.</li>
     * </ol>
     * This method is called by the internal implementation of the cancel
     * action.
     */
    protected void handleCancel() {

        // Cancelling is all or nothing: one veto from any source leaves the model and every source
        // untouched.
        boolean cancelOK = requestCancel();

        if (cancelOK) {
            // The model is cancelled first; sources learn of the cancel only after its observers
            // have been notified.
            myModel.cancelProgress();
            Iterator it = mySources.iterator();
            while (it.hasNext()) {
                ((ProgressSource)it.next()).cancel();
            }
        }
    }
    
    /**
     * Asks each <code>ProgressSource</code> associated with this controller
     * about the possibility to cancel. If none of them vetoes this
     * action it returns true.
     * @return true if the cancelation can take place.
     */
    protected boolean requestCancel() {
        // With no sources registered, cancelling is always allowed.
        boolean cancelOK = true;
        Iterator it = mySources.iterator();
        while (it.hasNext()) {
            if (!((ProgressSource)it.next()).canBeCancelled()) {
                cancelOK = false;
                break;
            }
        }
        return cancelOK;
    }
    
    /**
     * Returns the cancel action of this controller.
     * @return the cancel action of this controller.
     */
    public Action getCancelAction() {
        // The same Action instance is returned on every call, so enabling or disabling it affects
        // every component it is bound to.
        return myCancelAction;
    }
    
    /**
     * Returns the start action of this controller.
     * @return the start action of this controller.
     */
    public Action getStartAction() {
        return myStartAction;
    }
    
    /**
     * Returns the stop action of this controller.
     * @return the stop action of this controller.
     */
    public Action getStopAction() {
        return myStopAction;
    }
    
    /**
     * Returns a List containing all progress sources associated to this
     * controller. Please notice that the returned object is a reference to
     * the internal list, so modifications made to it will affect the behavior
     * of this object. In order to modify the monitored progress sources
     * please use the <code>addSource(ProgressSource)</code> and
     * <code>removeSource(ProgressSource)</code> methods.
     * @return a List containing all associated progress sources.
     */
    public List getSources() {
        // Callers get the live list, not a copy; changing it while a handle method iterates can
        // make the iterator fail.
        return mySources;
    }

    /**
     * Each action only hands off to an overridable handleXxx() method, which is where subclasses
     * change behavior.
     */
    protected class CancelAction extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent e) {
            handleCancel();
        }
    }

    protected class StartAction extends AbstractAction {
        private static final long serialVersionUID = -4518372576402677182L;
        @Override
        public void actionPerformed(ActionEvent e) {
            handleStart();
        }
    }
    
    protected class StopAction extends AbstractAction {
        private static final long serialVersionUID = 5360156452895168929L;
        @Override
        public void actionPerformed(ActionEvent e) {
            handleStop();
        }
    }

}
