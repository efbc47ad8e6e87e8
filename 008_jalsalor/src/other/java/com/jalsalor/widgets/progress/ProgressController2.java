/*
 * Connects an outer ProgressModel and ProgressWindow to an inner ProgressController session, which
 * has its own ProgressModel2 and BaseView. It observes the session model. When that model's state
 * moves from 0 to 1, it marks the outer model shown and, if a delay is set, sends an event back
 * into handleEvent on the AWT event thread after that delay. handleEvent dispatches on the event
 * name to cancel and close, to start every task in the session, or to re-sync state and lay out
 * the window again. Several steps return early only while ProgressController.skipFlag is zero;
 * with a nonzero flag the following steps run as well.
 */
package com.jalsalor.widgets.progress;

import com.jalsalor.widgets.progress.models.ProgressModel;
import com.jalsalor.widgets.progress.models.ProgressModel2;
import com.jalsalor.widgets.progress.views.BaseView;
import com.jalsalor.widgets.progress.views.ProgressActions;
import com.jalsalor.widgets.progress.views.ProgressEvent;
import com.jalsalor.widgets.progress.views.ProgressEventListener;
import com.jalsalor.widgets.progress.views.ProgressWindow;

import java.awt.EventQueue;
import java.util.Observable;
import java.util.Observer;

public class ProgressController2 implements ProgressEventListener, Observer {
    protected ProgressModel model;
    protected ProgressWindow view;
    protected ProgressController session;
    /**
     * Starts at 1, so the 0-to-1 transition in update is only detected after at least one
     * notification has reported state 0.
     */
    protected int lastState = 1;
    protected ProgressActions listener;
    /**
     * Event names and comparison values, each decoded by XOR with five position-cycled keys.
     * Indexes 0 to 2 are matched against event names in handleEvent, and 3 and 4 are used in
     * updateState.
     */
    private static final String[] strings;

    static {
        String[] encoded = {"", "", "", "", ""};
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0: {
                        key = 2;
                        break;
                    }
                    case 1: {
                        key = 14;
                        break;
                    }
                    case 2: {
                        key = 70;
                        break;
                    }
                    case 3: {
                        key = 73;
                        break;
                    }
                    default: {
                        key = 28;
                    }
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            strings[index] = new String(chars).intern();
        }
    }

    public ProgressController2(ProgressController session) {
        this.session = session;
        // These callbacks let the session mirror its shown state onto the outer model. They
        // dereference model, so setModel must be called before the session fires them.
        this.session.addListener(new DefaultCallbacks());
    }

    public ProgressController getSession() {
        return session;
    }

    /**
     * With synchroniz true the window is shown immediately, and when skipFlag is nonzero a
     * deferred show is queued as well. With false, only the deferred show runs.
     */
    public void display(boolean synchroniz) {
        if (synchroniz) {
            this.show();
            if (ProgressController.skipFlag == 0) {
                return;
            }

        }
        this.scheduleShow();
    }

    /**
     * Syncs state only while the session is busy. It then either makes the window visible
     * directly, when the model says it is showing, or queues a ShowTask on the event thread; with
     * skipFlag nonzero both paths run.
     */
    public void refresh(boolean type) {
        if (!this.session.isIdle()) {
            this.updateState();
            this.getSession().updateState(type);
        }

        if (this.model.isShowing()) {
            this.view.setVisible(true);
            if (ProgressController.skipFlag == 0) {
                return;
            }

        }

        EventQueue.invokeLater(new ShowTask(this));
    }

    public void show() {
        this.refresh(true);
    }

    public void scheduleShow() {
        EventQueue.invokeLater(new DisplayTask(this));
    }

    public void close() {
        // The session closes first. The window is released, detached from this controller and
        // disposed only if setView was called.
        this.session.close();
        if (this.view != null) {
            this.view.release();
            this.view.detach(this);
            this.view.dispose();
        }

    }

    public void setListener(ProgressActions listener) {
        this.listener = listener;
    }

    public void setModel(ProgressModel model) {
        this.model = model;
        // Observable.addObserver ignores an observer that is already registered, so calling both
        // this method and setView still leaves a single registration.
        this.session.getModel().addObserver(this);
        if (this.view != null) {
            this.view.setModel(this.model);
        }

    }

    public ProgressModel getModel() {
        return this.model;
    }

    public void setView(ProgressWindow view) {
        this.view = view;
        // The session must already have a view, because its listener list is reached through
        // session.getView(); the factory sets that view before calling this method.
        this.view.attach(this);
        if (this.model != null) {
            this.view.setModel(this.model);
        }

        this.session.getModel().addObserver(this);
        this.session.getView().addListener(this);
    }

    public ProgressWindow getView() {
        return this.view;
    }

    public ProgressModel2 getDataModel() {
        return this.session.getModel();
    }

    public void setDataModel(ProgressModel2 dataModel) {
        this.session.setModel(dataModel);
    }

    public BaseView getPresentation() {
        return this.session.getView();
    }

    public void setPresentation(BaseView presentation) {
        this.session.setView(presentation);
    }

    @Override
    public void handleEvent(ProgressEvent coll) {
        // Read once, so every branch handling this event sees the same value.
        int flag = ProgressController.skipFlag;
        if (coll.getName().equals(strings[0])) {
            if (this.listener != null) {
                this.listener.onCancel();
                if (flag == 0) {
                    return;
                }
            }

            // When there is no listener, or skipFlag is nonzero, the window closes only if the
            // model is both active and ready; otherwise handling stops here.
            if (!this.model.isActive() || !this.model.isReady()) {
                return;
            }

            this.close();
            if (flag == 0) {
                return;
            }
        }

        if (coll.getName().equals(strings[2])) {
            this.session.startAll();
            if (flag == 0) {
                return;
            }
        }

        if (coll.getName().equals(strings[1])) {
            this.updateState();
            this.view.pack();
            this.view.setDefaultLocation();
        }

    }

    protected void updateState() {
        ProgressModel2 collection = this.getSession().getModel();
        // Acts only when the session model is open and its source matches strings[4]. A matching
        // model key closes the session model; otherwise the outer model is marked not shown. A
        // nonzero skipFlag makes both happen.
        if (collection.isOpen() && strings[4].equals(collection.getSource())) {
            if (strings[3]
                    .equals(this.model.getKey())) {
                collection.setOpen(false);
                if (ProgressController.skipFlag == 0) {
                    return;
                }
            }

            this.model.setShown(false);
        }

    }

    @Override
    public void update(Observable observable, Object arg) {
        synchronized (this) {
            // The cast assumes this observer is registered only on a ProgressModel2, as setModel
            // and setView arrange.
            ProgressModel2 collection = (ProgressModel2) observable;
            // reacts only to the change from state 0 to state 1
            if (this.lastState == 0
                    && collection.getState() == 1) {
                // A pending flag on an open model is cleared as the run starts.
                if (collection.isOpen() && collection.isPending()) {
                    collection.setPending(false);
                }

                this.model.setShown(true);
                // A zero or negative delay means no delayed event is sent.
                if (this.model.getDelay() > 0L) {
                    (new Thread(new Runnable() {
                        private static final String eventName;

                        static {
                            char[] chars = "".toCharArray();
                            for (int pos = 0; pos < chars.length; pos++) {
                                int key;
                                switch (pos % 5) {
                                    case 0: {
                                        key = 98;
                                        break;
                                    }
                                    case 1: {
                                        key = 117;
                                        break;
                                    }
                                    case 2: {
                                        key = 127;
                                        break;
                                    }
                                    case 3: {
                                        key = 119;
                                        break;
                                    }
                                    default: {
                                        key = 74;
                                    }
                                }
                                chars[pos] = (char) (chars[pos] ^ key);
                            }
                            eventName = new String(chars).intern();
                        }

                        @Override
                        public void run() {
                            try {
                                // An interrupt ends the wait early, but the event is still posted.
                                Thread.sleep(model.getDelay());
                            } catch (InterruptedException ignored) {
                            }

                            // Posting to the event queue runs handleEvent on the AWT thread, where
                            // it touches the window.
                            EventQueue.invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    handleEvent(new ProgressEvent(eventName));
                                }

                            });
                        }
                    })).start();
                }
            }

            // Recorded after every notification, not only on the transition, so a sequence of
            // states 0, 1, 1 triggers exactly once.
            this.lastState = collection.getState();
        }
    }

    /**
     * Callbacks handed to the session in the constructor. Showing and resetting mark the outer
     * model shown, hiding marks it not shown, and the session is always told that tasks are
     * cancelable and auto-close.
     */
    protected class DefaultCallbacks implements ProgressTask {
        @Override
        public void onHide() {
            ProgressController2.this.model.setShown(false);
        }

        @Override
        public void onShow() {
            ProgressController2.this.model.setShown(true);
        }

        @Override
        public boolean isCancelable() {
            return true;
        }

        @Override
        public boolean isAutoClose() {
            return true;
        }

        @Override
        public void onReset() {
            ProgressController2.this.model.setShown(true);
        }
    }
}
