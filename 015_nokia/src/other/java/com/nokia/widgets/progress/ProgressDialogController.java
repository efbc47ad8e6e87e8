/*
 * Couples a progress dialog to a ProgressController. The constructor registers a participant on
 * the controller, so the controller's start, cancel and finish loops also set or clear the dialog
 * model's active flag. setModel and setView subscribe this object as an Observer of the
 * controller's progress model. When update sees the status go from 0 to 1, it activates the dialog
 * model and, if a delay is set, posts a named event to onEvent after waiting. onEvent sends named
 * events to the cancel callback, to controller start, or to a resync and repack of the dialog
 * view. Showing and hiding are queued on the AWT event queue through small Runnable tasks.
 */
package com.nokia.widgets.progress;

import com.nokia.widgets.progress.models.ProgressDialogModel;
import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.progress.views.BaseProgressView;
import com.nokia.widgets.progress.views.ProgressDialog;
import com.nokia.widgets.progress.views.ProgressDialogListener;
import com.nokia.widgets.progress.views.ProgressEvent;
import com.nokia.widgets.progress.views.ProgressEventListener;

import java.awt.EventQueue;
import java.util.Observable;
import java.util.Observer;

/**
 * Default progress frame or dialog controller implementation.
 *
 */
public class ProgressDialogController implements ProgressEventListener, Observer {
 
    /**
     * Dialog model.
     */
    protected ProgressDialogModel model;

    /**
     * Dialog view.
     */
    protected ProgressDialog view;

    /**
     * Progress controller.
     */
    protected ProgressController controller;

    /**
     * The previous model status.
     */
    protected int previousState = 1;

    /**
     * Dialog callback.
     */
    protected ProgressDialogListener callback;


    /**
     * Construct a dialog controller with the given progress controller.
     * 
     * @param controller The progress controller.
     *
     */
    public ProgressDialogController(ProgressController controller) {
        this.controller = controller;
        // The participant reads this object's dialog model field, so setModel must have been
        // called before the controller runs any start, cancel or finish loop.
        controller.addListener(new DefaultProgressCallback());
    }

    /**
     * Return the progress controller.
     * 
     * @return The progress controller.
     *
     */
    public ProgressController getController() {
        return controller;
    }

    /**
     * With ProgressController.guard at zero, true shows the dialog and false hides it. With a
     * non-zero guard, true shows the dialog and then also queues a hide.
     */
    public void setShown(boolean shown) {
        if (shown) {
            show();
            if (ProgressController.guard == 0) {
                return;
            }
        }
        hide();
    }

    /**
     * Show the dialog.
     */
    public void showDialog(boolean force) {
    	
        // A running controller is synced first and then stopped. force becomes the commit flag, so
        // only true writes status 0 back into the progress model after its reset.
        if (!controller.isStopped()) {
            syncState();
            getController().stopProgress(force);
        }
        // If the dialog model already reports shown, the view is made visible at once. With guard
        // at zero this skips the queued show task; with a non-zero guard the task is queued as
        // well.
        if (model.isShown()) {
        	view.setVisible(true);
        	if (ProgressController.guard == 0) {
        	    return;
        	}
        }
        // invokeLater runs the show on the event dispatch thread, after events already queued.
        EventQueue.invokeLater(new ShowDialogTask(this));
    }

    /**
     * Show the dialog.
     *
     */
    public void show() {
    	// Always passes true, so a running controller's stopped status is committed before
    	// showing.
    	showDialog(true);
    }

    /**
     * Hide the dialog.
     *
     */
    public void hide() {
        // Queued the same way as a show, so it runs after any show posted earlier.
        EventQueue.invokeLater(new HideDialogTask(this));
    }

    /**
     * Close the dialog.
     * 
     * Detaches the progress view, then clears the dialog view's listeners,
     * removes this controller from it and disposes it.
     */
    public void close() {
        // Detaching disposes the progress view and unhooks the progress controller from it. Only
        // the dialog view is null-checked, so close needs the progress controller to have a view.
        controller.detachView();

        if (view != null) {
            view.clearListeners();
            view.removeController(this);
            view.dispose();
        }
    }

    /**
     * Set the callback for the dialog.
     * 
     * @param callback The dialog callback.
     *
     */
    public void setCallback(ProgressDialogListener callback) {
        this.callback = callback;
    }

    /**
     * Set the dialog model.
     * 
     * @param model The dialog model.
     *
     */
    public void setModel(ProgressDialogModel model) {
        this.model = model;
        // Needs the progress controller to have a model already, since its model is dereferenced
        // here to subscribe update to status changes.
        controller.getModel().addObserver(this);

        if (view != null) {
            view.setModel(this.model);
        }
    }

    /**
     * Get the dialog model.
     * 
     * @return The dialog model.
     *
     */
    public ProgressDialogModel getModel() {
        return model;
    }

    /**
     * Set the dialog view.
     * 
     * @param view The dialog view.
     *
     */
    public void setView(ProgressDialog view) {
    	
        this.view = view;
        this.view.setController(this);

        // The dialog model is pushed only if it is already set; setModel pushes it later
        // otherwise.
        if (model != null) {
            this.view.setModel(model);
        }
        controller.getModel().addObserver(this);
        // Registers this dialog controller with the progress view as well, so events that view
        // fires can reach onEvent here. This needs the controller to have a view.
        controller.getView().setController(this);
    }

    /**
     * Return the dialog view.
     * 
     * @return The dialog view.
     *
     */
    public ProgressDialog getView() {
        return view;
    }

    /**
     * Returns the progress model.
     *
     * @return progress model
     */
    public ProgressModel getProgressModel() {
        return controller.getModel();
    }

    /**
     * Set the progress model.
     *
     * @param progressModel progress model
     */
    public void setProgressModel(ProgressModel progressModel) {
        // Delegates to the controller, which also passes the model on to its view when one is set.
        controller.setModel(progressModel);
    }

    /**
     * Return the progress view.
     *
     * @return progress view
     */
    public BaseProgressView getProgressView() {
        return controller.getView();
    }

    /**
     * Set the progress view.
     *
     * @param progressView progress view
     */
    public void setProgressView(BaseProgressView progressView) {
        controller.setView(progressView);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onEvent(ProgressEvent event) {
        // Each branch compares the event name with an entry of the strings table. With guard at
        // zero, the first branch that acts ends the method; otherwise later branches are tested
        // too.
        if (event.getName().equals(strings[4])) {
            // When a callback is set, it handles the cancel, and with guard at zero nothing else
            // happens.
            if (callback != null) {
                callback.onCancel();
                if (ProgressController.guard == 0) {
                    return;
                }
            }
            // Otherwise the dialog closes only if its model is both modal and set to start on
            // show; in any other case the event is dropped.
            if (!model.isModal() || !model.isStartOnShow()) {
                return;
            }
            close();
            if (ProgressController.guard == 0) {
                return;
            }
        }
        if (event.getName().equals(strings[3])) {
            // The controller starts participants only when each of them reports that it can start.
            controller.start();
            if (ProgressController.guard == 0) {
                return;
            }
        }
        if (event.getName().equals(strings[2])) {
            // Resyncs state, then sizes the window to its contents and places it at the view's
            // default position.
            syncState();
            view.pack();
            view.setDefaultLocation();
        }
    }

    /**
     * Synchronizes the dialog model with the state of the progress model.
     */
    protected void syncState() {
    	
        ProgressModel progress = getController().getModel();
        // Acts only when the progress model is active and its state equals a table entry. If the
        // dialog key also matches, running is cleared, and with guard at zero the dialog stays
        // active. Otherwise the dialog model is deactivated.
        if (progress.isActive()
                && strings[1].equals(progress.getState())) {
            if (strings[0].equals(model.getKey())) {
                progress.setRunning(false);
                if (ProgressController.guard == 0) {
                    return;
                }
            }
            model.setActive(false);
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.util.Observer#update
     */
    @Override
    public void update(Observable o, Object obj) {
    	
        // Locks on this object, so previousState is read and written by one notifying thread at a
        // time.
        synchronized (this) {
            ProgressModel progress = (ProgressModel)o;

            // Only a change from status 0 to 1 acts. For example, 0 then 1 activates the dialog,
            // while 1 to 1 or 3 to 1 does not. Because previousState starts at 1, a status of 0
            // must be seen before the first activation.
            if (previousState == 0
                    && progress.getStatus() == 1) {
                // An active model that is paused is resumed as part of the restart.
                if (progress.isActive() && progress.isPaused()) {
                    progress.setPaused(false);
                }
                model.setActive(true);
                
                // A positive delay is waited out on a new thread, so the notifying thread does not
                // block. Thread.sleep takes milliseconds, so a delay of 500 waits half a second
                // before posting the event; a delay of zero or less posts nothing.
                if (model.getDelay() > 0) {
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // An interrupt only cuts the wait short; the event is still
                                // posted.
                                Thread.sleep(model.getDelay());
                            } catch (InterruptedException e) {
                            }
                            // Hands the event to the event dispatch thread, so onEvent and the
                            // view changes it makes run there.
                            EventQueue.invokeLater(new Runnable() {
                                private final String eventName;

                                {
                                    // the event name is stored XOR-masked with a repeating five-value key
                                    char[] chars = "".toCharArray();
                                    for (int i = 0; i < chars.length; i++) {
                                        int mask;
                                        switch (i % 5) {
                                        case 0:
                                            mask = 38;
                                            break;
                                        case 1:
                                            mask = 16;
                                            break;
                                        case 2:
                                            mask = 91;
                                            break;
                                        case 3:
                                            mask = 92;
                                            break;
                                        default:
                                            mask = 121;
                                            break;
                                        }
                                        chars[i] = (char) (chars[i] ^ mask);
                                    }
                                    eventName = new String(chars).intern();
                                }

                                @Override
                                public void run() {
                                    onEvent(new ProgressEvent(eventName));
                                }
                            });
                        }
                    });
                    thread.start();
                }
            }
            // Recorded after every notification, not only after changes, so the next call compares
            // against the latest status.
            previousState = progress.getStatus();
        }
    }

    /**
     * Default progress callback implementation.
     */
    protected class DefaultProgressCallback implements ProgressParticipant {

        /**
         * {@inheritDoc}
         */
        @Override
        public void onCancel() {
            // Cancel clears the dialog's active flag, while start and finish set it.
            model.setActive(false);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onFinish() {
            model.setActive(true);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean isFinished() {
            // This participant always reports finished and ready, so it never holds back the
            // controller's finish or start checks.
            return true;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean canStart() {
            return true;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onStart() {
           model.setActive(true);
        }
    }

    /**
     * Names compared in onEvent and syncState, built once when the class loads.
     */
    private static final String[] strings;
    static {
        // strings are stored XOR-masked with a repeating five-value key
        String[] values = { "", "", "", "", "" };
        for (int n = 0; n < values.length; n++) {
            char[] chars = values[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                case 0:
                    mask = 110;
                    break;
                case 1:
                    mask = 72;
                    break;
                case 2:
                    mask = 55;
                    break;
                case 3:
                    mask = 26;
                    break;
                default:
                    mask = 3;
                    break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            // Interning makes equal texts share one instance.
            values[n] = new String(chars).intern();
        }
        strings = values;
    }

    /**
     * Task that hides the dialog.
     *
     */
    protected class HideDialogTask implements Runnable {
        
	    /**
	     * The view is read from the container when the task runs, so a view set in between is the
	     * one that gets hidden.
	     */
	    private final ProgressDialogController container;

	    HideDialogTask(ProgressDialogController dialogcontroller) {
	        container = dialogcontroller;
	    }
	
	    public void run() {
	        container.view.hide();
	    }
    }

    /**
     * Task that shows the dialog.
     *
     */
    protected class ShowDialogTask implements Runnable {
        
	    private final ProgressDialogController container;

	    ShowDialogTask(ProgressDialogController dialogcontroller) {
	        container = dialogcontroller;
	    }
	
	    /**
	     * Runs on the event dispatch thread because showDialog posts it with invokeLater.
	     */
	    public void run() {
	        container.view.show();
	    }
    }
}
