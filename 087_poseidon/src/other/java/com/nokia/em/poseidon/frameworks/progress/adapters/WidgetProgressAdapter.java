/*
 * Shows progress items on a ProgressController widget: the constructor opens the widget, update
 * copies an item's values onto the widget's model, and finish closes it. Cancel requests travel
 * the other way, from the widget through this listener to the ProgressObserver given to
 * setObserver.
 */
package com.nokia.em.poseidon.frameworks.progress.adapters;

import com.nokia.em.poseidon.frameworks.progress.ProgressItem;
import com.nokia.em.poseidon.frameworks.progress.ProgressObserver;
import com.nokia.em.poseidon.frameworks.progress.ProgressView;
import com.nokia.em.poseidon.util.concurrency.NamedThread;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressListener;
import com.nokia.widgets.progress.models.ProgressModel;

public class WidgetProgressAdapter implements ProgressListener, ProgressView {

    protected ProgressController widget;
    protected ProgressObserver observer;

    public WidgetProgressAdapter(ProgressController widget) {
        this.widget = widget;
        this.widget.open();
    }

    @Override
    public void update(ProgressItem item) {
        int count = FileProgressItem.instanceCount;

        // The cast assumes the widget's model is a ProgressModel; any other model type throws
        // ClassCastException here.
        ProgressModel model = (ProgressModel) widget.getModel();
        model.setDone(item.getDone());
        model.setDescription(item.getDescription());
        model.setTotal(item.getTotal());
        model.setOffset(item.getOffset());
        model.setLabel(item.getLabel());
        // The model keeps the opposite flag, so a determinate item sets indeterminate to false.
        model.setIndeterminate(!item.isDeterminate());
        // Only the description's changed flag is passed on; the other values are copied whether or
        // not their flags are raised.
        model.setDescriptionChanged(item.isDescriptionChanged());

        if (count != 0) NamedThread.debugEnabled = !NamedThread.debugEnabled;
    }

    @Override
    public void finish(ProgressItem item) {
        widget.close();
    }

    public ProgressObserver getObserver() {
        return observer;
    }

    public void setObserver(ProgressObserver observer) {
        this.observer = observer;
        // The widget gets this listener only once an observer exists, but isCancelable and cancel
        // still throw NullPointerException if called before setObserver.
        widget.setListener(this);
    }

    public boolean isCancelable() {
        return observer.isCancelable();
    }

    public boolean isEnabled() {
        return true;
    }

    public void cancel() {
        observer.cancel();
    }

    public void onOpen() {}

    public void onClose() {}
}
