/*
 * Bridges progress reports to a widget. Construction opens the widget, each update copies the
 * model's fields into the widget's model, and finish closes the widget. Cancel requests flow the
 * other way once setCancellable has registered this adapter as the widget's listener, and are then
 * forwarded to the stored Cancellable.
 */
package com.nokia.em.poseidon.frameworks.progress.adapters;

import com.nokia.em.poseidon.frameworks.progress.Cancellable;
import com.nokia.em.poseidon.frameworks.progress.ProgressListener;
import com.nokia.em.poseidon.frameworks.progress.ProgressModel;
import com.nokia.widgets.progress.ProgressWidget;
import com.nokia.widgets.progress.ProgressWidgetListener;
import com.nokia.widgets.progress.models.ProgressWidgetModel;

public class ProgressWidgetAdapter implements ProgressWidgetListener, ProgressListener
{
    protected Cancellable cancellable;
    
    protected ProgressWidget widget;
    
    public ProgressWidgetAdapter(ProgressWidget widget)
    {
        this.widget = widget;
        this.widget.open();
    }
    
	public void initialize() { }
	
	public void release()    { }
	
	
	@Override
	public void update(ProgressModel model)
	{
	    // Assumes the widget's model is a ProgressWidgetModel. Every field is copied on each call
	    // regardless of its changed flag, and only the message flag is passed on.
	    ProgressWidgetModel progress = (ProgressWidgetModel) this.widget.getModel();    
	    progress.setValue(model.getValue());
	    progress.setMessage(model.getMessage());
	    progress.setMaximum(model.getMax());
	    progress.setMinimum(model.getMin());
	    progress.setTitle(model.getTitle());
	    // The widget expresses the inverse notion, so a cancellable model means cancel is enabled.
	    progress.setCancelDisabled(!model.isCancellable());
	    progress.setMessageChanged(model.isMessageChanged());
	}

	@Override
	public void finish(ProgressModel context) { this.widget.close(); }
	
	public Cancellable getCancellable() { return this.cancellable; }
	/**
	 * Registering here rather than in the constructor means widget callbacks can only reach cancel
	 * and isCancellable once a Cancellable is stored.
	 */
	public void setCancellable(Cancellable cancellable) { this.cancellable = cancellable; this.widget.setListener(this); }
	
	public boolean isCancellable() { return this.cancellable.isCancellable(); }
	
	public boolean isClosable() { return true; }
	
	public void cancel() { this.cancellable.cancel(); }
}
