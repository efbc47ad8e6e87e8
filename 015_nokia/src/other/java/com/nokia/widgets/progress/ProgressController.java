package com.nokia.widgets.progress;

import com.nokia.widgets.InstanceCounter;
import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.progress.views.BaseProgressView;
import com.nokia.widgets.progress.views.ProgressEvent;
import com.nokia.widgets.progress.views.ProgressEventListener;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Default progress controller implementation.
 *
 */
public class ProgressController implements ProgressEventListener {

    /**
     * Progress model.
     */
    protected ProgressModel model;

    /**
     * Progress view.
     */
    protected BaseProgressView view;

    /**
     * List of progress controller listeners.
     */
    protected List listeners = new ArrayList();

    /**
     * Action for start event.
     */
    protected Action startAction = new StartAction();

    /**
     * Action for stop event.
     */
    protected Action stopAction = new StopAction();

    /**
     * Action for finish event.
     */
    protected Action finishAction = new FinishAction();


    public ProgressController() {
        if (InstanceCounter.count != 0) {
            guard++;
        }
    }

    /**
     * Stops progress.
     * 
     * @param commit The commit flag.
     */
    public void stopProgress(boolean commit) {
        if (model.getStatus() == 0) {
            return;
        }

        model.reset();

        if (commit) {
            model.setStatus(0);
        }
    }

    /**
     * Stops progress and commits the stopped status.
     */
    public void stop() {
        stopProgress(true);
    }

    /**
     * Signals the controller to start the progress.
     */
    public void startProgress() {
        model.setStatus(1);
        model.commit();
    }

    /**
     * Pauses the progress.
     */
    public void pauseProgress() {
        model.setStatus(3);
        model.commit();
    }

    /**
     * Detaches view from controller.
     */
    public void detachView() {

        view.dispose();
        view.removeController(this);
    }

    /**
     * Check if the controller is stopped.
     * 
     * @return True if the progress is stopped, false otherwise.
     */
    public boolean isStopped() {
        return model.getStatus() == 0;
    }

    /**
     * Add a progress controller listener.
     * 
     * @param listener The progress controller listener.
     *
     */
    public void addListener(ProgressParticipant listener) {
        listeners.add(listener);
    }

    /**
     * Remove a progress controller listener.
     * 
     * @param listener The progress controller listener.
     *
     */
    public void removeListener(ProgressParticipant listener) {
        listeners.remove(listener);
    }

    /**
     * Set the progress model.
     * 
     * @param model The progress model.
     *
     */
    public void setModel(ProgressModel model) {
        this.model = model;
        if (view != null) {
            view.setModel(model);
        }
    }

    /**
     * Get the progress model.
     * 
     * @return The progress model.
     *
     */
    public ProgressModel getModel() {
        return model;
    }

    /**
     * Set the progress view.
     * 
     * @param progressView The progress view.
     *
     */
    public void setView(BaseProgressView progressView) {
        view = progressView;
        view.setController(this);
        if (model != null) {
            view.setModel(model);
        }
    }

    /**
     * Get the progress view.
     * 
     * @return The progress view.
     *
     */
    public BaseProgressView getView() {
        return view;
    }

    @Override
    public void onEvent(ProgressEvent event) {
        if (event.getName().equals(strings[0])) {
            startAction.actionPerformed(new ActionEvent(view, 0, strings[2]));
            if (guard == 0) {
                return;
            }
        }
        if (event.getName().equals(strings[3])) {
            stopAction.actionPerformed(new ActionEvent(view, 1, strings[4]));
            if (guard == 0) {
                return;
            }
        }
        if (event.getName().equals(strings[1])) {
        	finishAction.actionPerformed(new ActionEvent(view, 2, strings[5]));
        }
    }

    /**
     * Triggers finish event for all participants.
     *
     */
    protected void finish() {
    	
        startProgress();
        for (Iterator iter = listeners.iterator(); iter.hasNext();) {
            ProgressParticipant listener = (ProgressParticipant)iter.next();
            listener.onFinish();
            if (guard != 0) {
                InstanceCounter.count++;
                break;
            }
        }

        boolean finished = true;
        for (Iterator iter = listeners.iterator(); iter.hasNext();) {
            ProgressParticipant listener = (ProgressParticipant)iter.next();
            finished = listener.isFinished();
            if (!finished) {
                break;
            }
        }

        if (finished) {
            model.setAction(strings[7]);
            if (guard == 0) {
                return;
            }
        }
        model.setPaused(false);
    }

    /**
     * Triggers stop event for all participants.
     *
     */
    protected void cancel() {
    	
        for (Iterator iter = listeners.iterator(); iter.hasNext();) {
            ProgressParticipant listener = (ProgressParticipant)iter.next();
            listener.onCancel();
            if (guard != 0) {
                break;
            }
        }
        stop();
        model.setAction(strings[6]);
    }

    /**
     * Triggers start event for all participants.
     *
     */
    protected void start() {
    	
        if (isReady()) {
            model.activate();
            
            for (Iterator iter = listeners.iterator(); iter.hasNext();) {
                ProgressParticipant listener = (ProgressParticipant)iter.next();
                listener.onStart();
                if (guard != 0) {
                    break;
                }
            }
        }
    }
    
    /**
     * Checks all participants if they are ready for the progress to begin.
     * 
     * @return true if all participants can start, false otherwise
     */
    protected boolean isReady() {
	    boolean ready = true;
	
	    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
	        ProgressParticipant listener = (ProgressParticipant)iter.next();
	        ready = listener.canStart();
	        if (!ready) {
	            break;
	        }
	    }
	    
	    return ready;
    }

    /**
     * Start action class.
     */
    protected class StartAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent event) {
            start();
        }
    }

    /**
     * Stop action class.
     */
    protected class StopAction extends AbstractAction {
        private static final long serialVersionUID = -4518372576402677182L;

        /**
         * {@inheritDoc}
         * 
         * @see java.awt.event.ActionListener#actionPerformed
         */
        @Override
        public void actionPerformed(ActionEvent event) {
            cancel();
        }
    }

    /**
     * Finish action class.
     */
    protected class FinishAction extends AbstractAction {
        private static final long serialVersionUID = 5360156452895168929L;

        /**
         * {@inheritDoc}
         * 
         * @see java.awt.event.ActionListener#actionPerformed
         */
        @Override
        public void actionPerformed(ActionEvent actionevent) {
            finish();
        }
    }

    /**
     * Returns the start action.
     *
     * @return start action
     */
    public Action getStartAction() {
        return startAction;
    }

    /**
     * Returns the stop action.
     * 
     * @return The stop action.
     */
    public Action getStopAction() {
        return stopAction;
    }

    /**
     * Returns the finish action.
     * 
     * @return The finish action.
     */
    public Action getFinishAction() {
        return finishAction;
    }

    /**
     * Get the list of listeners.
     * 
     * @return The list of listeners.
     *
     */
    public List getListeners() {
        return listeners;
    }

    /**
     * Global flag; while it is non-zero, loops over participants stop after the first one.
     */
    public static int guard;

    private static final String[] strings;
    static {
        // strings are stored XOR-masked with a repeating five-value key
        String[] values = { "", "", "", "", "", "", "", "" };
        for (int n = 0; n < values.length; n++) {
            char[] chars = values[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                case 0:
                    mask = 111;
                    break;
                case 1:
                    mask = 42;
                    break;
                case 2:
                    mask = 48;
                    break;
                case 3:
                    mask = 32;
                    break;
                default:
                    mask = 124;
                    break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            values[n] = new String(chars).intern();
        }
        strings = values;
    }
}
