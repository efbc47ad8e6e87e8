/*
 * Wraps a ProgressController in a dialog window that has its own dialog model. The constructor
 * registers a ProgressCallback on the controller, so controller start, stop and resume calls
 * toggle the dialog model's busy flag. update observes the controller's model and reacts when its
 * state changes from 0 to 1, optionally after a delay run on a background thread. Window events
 * and events from the controller's view both arrive in dispatchEvent. The controller's model and
 * view must already exist before setModel and setWindow run, because both call into them.
 */
package com.nokia.widgets.progress;

import com.nokia.widgets.progress.models.BaseProgressModel;
import com.nokia.widgets.progress.models.ProgressDialogModel;
import com.nokia.widgets.progress.views.BaseProgressDialog;
import com.nokia.widgets.progress.views.BaseProgressView;
import com.nokia.widgets.progress.views.ProgressDialogCallback;
import com.nokia.widgets.progress.views.ProgressEvent;
import com.nokia.widgets.progress.views.ProgressEventHandler;

import java.awt.EventQueue;
import java.util.Observable;
import java.util.Observer;

/**
 * ProgressDialog object.
 *
 */
public class ProgressDialogController implements ProgressEventHandler, Observer {
    protected ProgressDialogModel model;
    protected BaseProgressDialog window;
    protected ProgressController controller;
    /**
     * Starts at 1, so update does nothing special until it has first seen the progress model in
     * state 0.
     */
    protected int previousState = 1;
    protected ProgressDialogCallback callback;
    /**
     * Shared static switch that this class and ProgressController read to choose between returning
     * early and going on to later checks.
     */
    public static boolean enabled;
    /**
     * Built at class load in the same way as ProgressController's table, but with a different
     * cycle of five XOR keys.
     */
    private static final String[] lookupStrings;

    // decodes the obfuscated string table
    static {
        String[] encoded = { "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            do {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 73;
                        break;
                    case 1:
                        key = 78;
                        break;
                    case 2:
                        key = 19;
                        break;
                    case 3:
                        key = 81;
                        break;
                    default:
                        key = 104;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            } while (position < chars.length);
            decoded[index] = new String(chars).intern();
        }
        lookupStrings = decoded;
    }

    /**
     * The controller must not be null; the listener added here links the controller's listener
     * calls to this dialog's busy flag.
     */
    public ProgressDialogController(ProgressController controller) {
        this.controller = controller;
        this.controller.addListener(new ProgressDialogController.ProgressCallback());
    }

    public ProgressController getController() {
        return this.controller;
    }

    /**
     * With visible true and enabled false, this only shows. When visible is false, it only
     * schedules a hide; when visible is true and enabled is true, it shows and then schedules a
     * hide.
     */
    public void refresh(boolean visible) {
        if (visible) {
            this.show();
            if (!enabled) {
                return;
            }
        }

        this.scheduleHide();
    }

    /**
     * If the controller is not finished, the dialog state is applied first and then the controller
     * is hidden; resetState true drives its state to 0. An immediate dialog model makes the window
     * visible on the calling thread and, with enabled false, returns; otherwise showing is queued
     * on the event dispatch thread.
     */
    public void show(boolean resetState) {
        if (!this.controller.isFinished()) {
            this.applyState();
            this.getController().hide(resetState);
        }

        if (this.model.isImmediate()) {
            this.window.setVisible(true);
            if (!enabled) {
                return;
            }
        }

        EventQueue.invokeLater(new ShowWindowTask());
    }

    public void show() {
        this.show(true);
    }

    /**
     * Queued rather than immediate, so a show queued earlier runs first.
     */
    public void scheduleHide() {
        EventQueue.invokeLater(new HideWindowTask());
    }

    /**
     * Releases the controller's view first; the window part is skipped when no window was ever
     * set.
     */
    public void dispose() {
        this.controller.disposeView();
        if (this.window != null) {
            this.window.release();
            this.window.removeEventHandler(this);
            this.window.dispose();
        }

    }

    public void setCallback(ProgressDialogCallback callback) {
        this.callback = callback;
    }

    /**
     * Also registers this as an observer of the controller's model, so that model must already be
     * set.
     */
    public void setModel(ProgressDialogModel model) {
        this.model = model;
        this.controller.getModel().addObserver(this);
        if (this.window != null) {
            this.window.setModel(this.model);
        }

    }

    public ProgressDialogModel getModel() {
        return this.model;
    }

    /**
     * Requires the controller's model and view to be set, since both get this object registered.
     * Events from the dialog window and from the progress view then share dispatchEvent.
     */
    public void setWindow(BaseProgressDialog window) {
        this.window = window;
        this.window.addEventHandler(this);
        if (this.model != null) {
            this.window.setModel(this.model);
        }

        this.controller.getModel().addObserver(this);
        this.controller.getView().addEventHandler(this);
    }

    public BaseProgressDialog getWindow() {
        return this.window;
    }

    public BaseProgressModel getProgressModel() {
        return this.controller.getModel();
    }

    public void setProgressModel(BaseProgressModel progressModel) {
        this.controller.setModel(progressModel);
    }

    public BaseProgressView getProgressView() {
        return this.controller.getView();
    }

    public void setProgressView(BaseProgressView progressView) {
        this.controller.setView(progressView);
    }

    /**
     * Handles three commands. For the close command: a registered callback is told first and, with
     * enabled false, nothing else happens. Without a callback, the dialog disposes itself only
     * when the model is both closable and auto-hiding. The cancel command cancels through the
     * controller, and the third command re-applies state and then repacks and re-centres the
     * window.
     */
    @Override
    public void dispatchEvent(ProgressEvent event) {
        boolean flag = ProgressDialogController.enabled;
        if (event.getCommand().equals(lookupStrings[4])) {
            if (this.callback != null) {
                this.callback.onClose();
                if (!flag) {
                    return;
                }
            }

            if (!this.model.isClosable() || !this.model.isAutoHide()) {
                return;
            }

            this.dispose();
            if (!flag) {
                return;
            }
        }

        if (event.getCommand().equals(lookupStrings[2])) {
            this.controller.cancelAll();
            if (!flag) {
                return;
            }
        }

        if (event.getCommand().equals(lookupStrings[3])) {
            this.applyState();
            this.window.pack();
            this.window.setDefaultLocation();
        }

    }

    /**
     * Acts only when the progress model is immediate and in the mode named by the first table
     * entry. If the dialog model is in the second mode, the progress model is made non-immediate
     * and, with enabled false, the method returns. In the other case, the dialog's busy flag is
     * cleared.
     */
    protected void applyState() {
        BaseProgressModel progressModel = this.getController().getModel();
        if (progressModel.isImmediate() && lookupStrings[0].equals(progressModel.getMode())) {
            if (lookupStrings[1].equals(this.model.getMode())) {
                progressModel.setImmediate(false);
                if (!enabled) {
                    return;
                }
            }

            this.model.setBusy(false);
        }

    }

    /**
     * Runs on whatever thread notifies observers, so it locks this instance to keep previousState
     * consistent. For example, a sequence of states 0 then 1 triggers the block once; a repeated 1
     * does not, because previousState is then 1.
     */
    @Override
    public void update(Observable observable, Object argument) {
        synchronized (this) {
            BaseProgressModel progressModel = (BaseProgressModel) observable;
            if (this.previousState == 0 && progressModel.getState() == 1) {
                // An immediate, auto-hiding progress model is marked not busy before the dialog is
                // marked busy.
                if (progressModel.isImmediate() && progressModel.isAutoHide()) {
                    progressModel.setBusy(false);
                }

                this.model.setBusy(true);
                // A positive delay starts a new thread that sleeps that long and then posts an
                // event back onto the event dispatch thread, so dispatchEvent still runs on that
                // thread. With a delay of 0 or less, no event is posted.
                if (this.model.getDelay() > 0) {
                    (new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(ProgressDialogController.this.model.getDelay());
                            } catch (InterruptedException exception) {
                            }

                            EventQueue.invokeLater(new Runnable() {
                                // Event command sent to this controller after the delay, built at
                                // class load with its own cycle of five XOR keys.
                                private static final String eventName;

                                // decodes the obfuscated event name
                                static {
                                    char[] chars = "".toCharArray();
                                    int position = 0;
                                    do {
                                        int key;
                                        switch (position % 5) {
                                            case 0:
                                                key = 73;
                                                break;
                                            case 1:
                                                key = 33;
                                                break;
                                            case 2:
                                                key = 28;
                                                break;
                                            case 3:
                                                key = 53;
                                                break;
                                            default:
                                                key = 47;
                                                break;
                                        }
                                        chars[position] = (char) (chars[position] ^ key);
                                        position++;
                                    } while (position < chars.length);
                                    eventName = new String(chars).intern();
                                }

                                @Override
                                public void run() {
                                    ProgressDialogController.this.dispatchEvent(new ProgressEvent(eventName));
                                }
                            });
                        }
                    })).start();
                }
            }

            // Recorded on every notification, not only on the 0 to 1 change, so the next call
            // compares against the latest state.
            this.previousState = progressModel.getState();
        }

    }


    /**
     * Adapter registered on the controller. It always reports enabled and cancellable, so it never
     * blocks requestStop or cancelAll, and it maps stop to not busy and start2 or resume to busy.
     */
    protected class ProgressCallback implements ProgressListener {
        protected ProgressCallback() {
        }

        @Override
        public void stop() {
            ProgressDialogController.this.model.setBusy(false);
        }

        @Override
        public void start2() {
            ProgressDialogController.this.model.setBusy(true);
        }

        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public boolean isCancellable() {
            return true;
        }

        @Override
        public void resume() {
            ProgressDialogController.this.model.setBusy(true);
        }

    }

    /**
     * Queued by show when the dialog model is not immediate.
     */
    class ShowWindowTask implements Runnable {
        ShowWindowTask() {
        }

        public void run() {
            ProgressDialogController.this.window.setVisible(true);
        }
    }

    /**
     * Queued by scheduleHide so hiding happens on the event dispatch thread.
     */
    private class HideWindowTask implements Runnable {
        private HideWindowTask() {
        }

        public void run() {
            ProgressDialogController.this.window.setVisible(false);
        }
    }

}
