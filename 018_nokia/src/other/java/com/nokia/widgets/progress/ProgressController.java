/*
 * Coordinates one progress model, one view and a list of ProgressListener objects. The view
 * reports user commands through dispatchEvent, which hands them to three Swing actions. Each
 * action calls back into cancelAll, completeAll or requestStop, which drive the listeners and then
 * update the model's state, message or busy flag. Model and view may be set in either order,
 * because whichever setter runs second links the model into the view. Several methods read the
 * static ProgressDialogController.enabled flag once at entry, and its value decides which early
 * returns and loop checks take effect.
 */
package com.nokia.widgets.progress;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

import com.nokia.laf.util.LafPaintUtil;
import com.nokia.widgets.progress.models.BaseProgressModel;
import com.nokia.widgets.progress.views.BaseProgressView;
import com.nokia.widgets.progress.views.ProgressEvent;
import com.nokia.widgets.progress.views.ProgressEventHandler;

/**
 * ProgressController object base class.
 *
 */
public class ProgressController implements ProgressEventHandler {
    /**
     * Shared progress state; most methods dereference it, so setModel must run before show, hide,
     * pause, isFinished or any of the listener-driving methods.
     */
    protected BaseProgressModel model;
    /**
     * Receives the model in setModel or setView and sends user commands back to this controller
     * through dispatchEvent.
     */
    protected BaseProgressView view;
    /**
     * Live list of ProgressListener objects, visited in insertion order by requestStop,
     * completeAll, cancelAll and canCancelAll; duplicates are allowed, and a listener added twice
     * is called twice.
     */
    protected List listeners;
    /**
     * Each action forwards to the matching protected method, so callers can bind it to buttons or
     * menus while dispatchEvent reuses the same path.
     */
    protected Action cancelAllAction;
    protected Action completeAllAction;
    protected Action requestStopAction;
    /**
     * Command names and model messages, built once when the class loads and then indexed by
     * position in dispatchEvent, requestStop and completeAll.
     */
    private static final String[] lookupStrings;

    // decodes the obfuscated string table
    static {
        // Each entry is turned into its final text by XOR-ing every character with a key chosen
        // from five values by position modulo 5, so positions 0, 5, 10 share one key.
        String[] encoded = { "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            do {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 10;
                        break;
                    case 1:
                        key = 67;
                        break;
                    case 2:
                        key = 111;
                        break;
                    case 3:
                        key = 46;
                        break;
                    default:
                        key = 124;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            } while (position < chars.length);
            // Interning lets the resulting strings share identity with equal literals; the
            // comparisons below still use equals.
            decoded[index] = new String(chars).intern();
        }
        lookupStrings = decoded;
    }

    /**
     * ProgressController constructor.
     */
    public ProgressController() {
        // The flag is read before the actions are created; if LafPaintUtil.counter is nonzero at
        // construction, the shared static flag is set to the opposite of that earlier value, which
        // changes the branch taken by every method here that reads it.
        boolean flag = ProgressDialogController.enabled;
        this.listeners = new ArrayList();
        this.cancelAllAction = new ProgressController.CancelAllAction();
        this.completeAllAction = new ProgressController.CompleteAllAction();
        this.requestStopAction = new ProgressController.RequestStopAction();
        if (LafPaintUtil.counter != 0) {
            ProgressDialogController.enabled = !flag;
        }
    }

    /**
     * Does nothing when the state is already 0. Otherwise the model is reset, and with resetState
     * true the state is also set to 0, so isFinished then returns true.
     */
    public void hide(boolean resetState) {
        if (this.model.getState() != 0) {
            this.model.reset();
            if (resetState) {
                this.model.setState(0);
            }

        }
    }

    public void hide() {
        this.hide(true);
    }

    /**
     * Sets state 1 and notifies model observers; ProgressDialogController.update reacts to a
     * change from 0 to 1.
     */
    public void show() {
        this.model.setState(1);
        this.model.fireChanged();
    }

    /**
     * Sets state 3, which is neither finished nor the shown state that the dialog controller
     * watches for.
     */
    public void pause() {
        this.model.setState(3);
        this.model.fireChanged();
    }

    /**
     * Releases the view and detaches this handler so later view events no longer reach
     * dispatchEvent.
     */
    public void disposeView() {
        this.view.release();
        this.view.removeEventHandler(this);
    }

    public boolean isFinished() {
        return this.model.getState() == 0;
    }

    public void addListener(ProgressListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(ProgressListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * A null view is allowed here; setView will pass the model on later.
     */
    public void setModel(BaseProgressModel model) {
        this.model = model;
        if (this.view != null) {
            this.view.setModel(this.model);
        }

    }

    public BaseProgressModel getModel() {
        return this.model;
    }

    /**
     * Registers this controller as the view's event handler before linking the model. The view
     * must not be null.
     */
    public void setView(BaseProgressView view) {
        this.view = view;
        this.view.addEventHandler(this);
        if (this.model != null) {
            this.view.setModel(this.model);
        }

    }

    public BaseProgressView getView() {
        return this.view;
    }

    /**
     * Compares the event command with three table entries and fires cancel, complete or
     * request-stop with ActionEvent ids 0, 1 and 2 and the view as source. With enabled false, the
     * first match returns at once; with it true, later commands are still compared after a match.
     */
    @Override
    public void dispatchEvent(ProgressEvent event) {
        boolean flag = ProgressDialogController.enabled;
        if (event.getCommand().equals(lookupStrings[2])) {
            this.cancelAllAction.actionPerformed(new ActionEvent(this.view, 0, lookupStrings[4]));
            if (!flag) {
                return;
            }
        }

        if (event.getCommand().equals(lookupStrings[7])) {
            this.completeAllAction.actionPerformed(new ActionEvent(this.view, 1, lookupStrings[5]));
            if (!flag) {
                return;
            }
        }

        if (event.getCommand().equals(lookupStrings[6])) {
            this.requestStopAction.actionPerformed(new ActionEvent(this.view, 2, lookupStrings[3]));
        }

    }

    /**
     * Shows the model, calls start2 on each listener, then asks each listener whether it is
     * enabled. With enabled false, the check stops at the first disabled listener, so allowed is
     * false if any listener refuses. With it true, every listener is asked and allowed keeps only
     * the last answer. When allowed, a message is set; otherwise busy is cleared.
     */
    protected void requestStop() {
        boolean flag = ProgressDialogController.enabled;
        this.show();
        Iterator iterator = this.listeners.iterator();
        boolean checkNext;
        // With enabled true, this also increments the shared LafPaintUtil.counter, which the
        // constructor reads when later controllers are created.
        if (flag) {
            ++LafPaintUtil.counter;
            checkNext = false;
        } else {
            checkNext = true;
        }

        // While checkNext is true this is an ordinary hasNext loop; it starts false only when
        // enabled is true.
        while (!checkNext || iterator.hasNext()) {
            ((ProgressListener) iterator.next()).start2();
            checkNext = true;
        }

        boolean allowed = true;
        Iterator listenerIterator = this.listeners.iterator();
        checkNext = !flag;
        while (!checkNext || listenerIterator.hasNext()) {
            allowed = ((ProgressListener) listenerIterator.next()).isEnabled();
            if (!allowed && !flag) {
                break;
            }
            checkNext = true;
        }

        // With enabled false, an allowed request sets only the message and returns. With it true,
        // it sets the message and then also clears busy.
        if (allowed) {
            this.model.setMessage(lookupStrings[0]);
            if (!flag) {
                return;
            }
        }

        this.model.setBusy(false);
    }

    /**
     * Stops every listener first, then hides with a state reset to 0, and only then writes the
     * completion message, so the message is set on an already finished model.
     */
    protected void completeAll() {
        boolean flag = ProgressDialogController.enabled;
        Iterator iterator = this.listeners.iterator();
        boolean checkNext = !flag;

        while (!checkNext || iterator.hasNext()) {
            ((ProgressListener) iterator.next()).stop();
            checkNext = true;
        }

        this.hide();
        this.model.setMessage(lookupStrings[1]);
    }

    /**
     * Does nothing unless every listener reports it can be cancelled. When all agree, it cancels
     * the model and then calls resume on each listener.
     */
    protected void cancelAll() {
        boolean flag = ProgressDialogController.enabled;
        if (this.canCancelAll()) {
            this.model.cancel();
            Iterator iterator = this.listeners.iterator();
            boolean checkNext = !flag;

            while (!checkNext || iterator.hasNext()) {
                ((ProgressListener) iterator.next()).resume();
                checkNext = true;
            }
        }
    }

    /**
     * Starts from true and turns false when a listener reports it cannot be cancelled. With
     * enabled false it stops at that listener; otherwise it keeps iterating, but the result stays
     * false.
     */
    protected boolean canCancelAll() {
        boolean flag = ProgressDialogController.enabled;
        boolean cancellable = true;
        Iterator iterator = this.listeners.iterator();
        boolean checkNext = !flag;

        while (!checkNext || iterator.hasNext()) {
            checkNext = true;
            if (!((ProgressListener) iterator.next()).isCancellable()) {
                cancellable = false;
                if (!flag) {
                    break;
                }
            }
        }
        return cancellable;
    }

    public Action getCancelAllAction() {
        return this.cancelAllAction;
    }

    public Action getCompleteAllAction() {
        return this.completeAllAction;
    }

    public Action getRequestStopAction() {
        return this.requestStopAction;
    }

    /**
     * Returns the field itself, so changes to the returned list change the listeners this
     * controller calls.
     */
    public List getListeners() {
        return this.listeners;
    }


    /**
     * Inner class bound to the enclosing controller; the event argument is ignored.
     */
    protected class CancelAllAction extends AbstractAction {
        protected CancelAllAction() {
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            ProgressController.this.cancelAll();
        }
    }

    /**
     * Ignores its event and runs completeAll on the enclosing controller.
     */
    protected class CompleteAllAction extends AbstractAction {
        private static final long serialVersionUID = -4518372576402677182L;

        protected CompleteAllAction() {
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            ProgressController.this.completeAll();
        }
    }

    /**
     * Despite the name, runs requestStop, which first shows the model and starts listeners.
     */
    protected class RequestStopAction extends AbstractAction {
        private static final long serialVersionUID = 5360156452895168929L;

        protected RequestStopAction() {
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            ProgressController.this.requestStop();
        }
    }
}
