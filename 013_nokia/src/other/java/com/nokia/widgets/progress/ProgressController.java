package com.nokia.widgets.progress;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.progress.views.ActionHandler;
import com.nokia.widgets.progress.views.ProgressBarView;
import com.nokia.widgets.progress.views.ProgressCommand;

/**
 * Connects a {@link ProgressModel} with a {@link ProgressBarView} and forwards the
 * commands of the view to the registered {@link ProgressTask}s.
 */
public class ProgressController implements ActionHandler
{
	/**
	 *  The model to listen to.
	 */
	protected ProgressModel model;

	/**
	 *  the view instance to be updated.
	 */
	protected ProgressBarView view;

	/**
	 * List of tasks to listen
	 */
	protected List listeners = new ArrayList();
	
	/**
	 * action for click on cancel button in the window
	 */
	protected Action cancelAction;
	
	/**
	 * action for click on close button in the window
	 */
	protected Action finishAction;
	
	/**
	 * For internal uses only
	 */
	protected Action resetAction;
	
	/**
	 * Command and task strings, stored encoded.
	 */
	private static final String[] STRINGS;
	
	static {
		String[] encoded = { "", "", "", "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			STRINGS[i] = decode(encoded[i]);
		}
	}
	
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 103;
					break;
				case 1:
					key = 52;
					break;
				case 2:
					key = 73;
					break;
				case 3:
					key = 119;
					break;
				default:
					key = 59;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Constructs a new controller. The members {@link #model} and {@link #view} can be
	 * initialized separately.
	 */
	public ProgressController()
	{
		final boolean enabled = ProgressDialogController.enabled;
		this.cancelAction = new CancelAction();
		this.finishAction = new FinishAction();
		this.resetAction = new ResetAction();
		if (LafUtils.depth != 0) {
			ProgressDialogController.enabled = !enabled;
		}
	}

	/**
	 * Stops the model unless its state is already 0.
	 * 
	 * @param resetState if true, the state of the model is set to 0 afterwards
	 */
	public void finish(boolean resetState)
	{
		if(this.model.getState() == 0)
			return;
		
		this.model.stop();
		if(resetState)
			this.model.setState(0);
    }
    
	/**
	 * Call finish(true)
	 */
	public void finish()
	{
		this.finish(true);
	}
	
	/**
	 * Sets the model state to 1 and notifies its observers.
	 */
	public void pause() {
		 this.model.setState(1);
		 this.model.fireStateChanged();
	}
	
	/**
	 * Sets the model state to 3 and notifies its observers.
	 */
	public void cancel() {
		 this.model.setState(3);
		 this.model.fireStateChanged();
	}	
	
    /**
     * Unbinds the view and removes this controller from its handlers.
     */
    public void detach()
    {
    	this.view.unbind();
    	this.view.removeActionHandler(this);
    }

    public boolean isDone() {
    	if (model.getState() == 0)
    		return true;
    	return false;
    }    
    
    // admin tasks
    
    /**
     * Add a listener to this controller.
     * @param listener
     */
    public void addListener(ProgressTask listener) {
    	this.listeners.add(listener);
    }
	
    /**
     * Remove a particular task listener
     * @param listener
     */
    public void removeListener(ProgressTask listener) {
    	this.listeners.remove(listener);
    }
    
	/**
	 * Sets {@link #model} and passes it to {@link #view} if there is one.
	 * @param newModel a new model
	 */
	public void setModel(ProgressModel newModel)
	{
		this.model = newModel;
		if(this.view != null)
			this.view.setModel(this.model);
	}

	/**
	 * Returns the model instance
	 * @return the model
	 */
	public ProgressModel getModel()
	{
		return this.model;
	}

	/**
	 * Sets the view instance to update.
	 * @param newView a new view
	 */
	public void setView(ProgressBarView newView)
	{
		this.view = newView;
		this.view.addActionHandler(this);
		if(model != null)
			this.view.setModel(this.model);
	}
	
	/**
	 * Returns the view instance
	 * @return the view
	 */
	public ProgressBarView getView()
	{
		return this.view;
	}
	
	@Override
	public void handleCommand(ProgressCommand cmd) {
		final boolean enabled = ProgressDialogController.enabled;
		if (cmd.getCommand().equals(STRINGS[4])) {
			cancelAction.actionPerformed(new ActionEvent(view, 0, STRINGS[1]));
			if (!enabled)
				return;
		}
		if (cmd.getCommand().equals(STRINGS[3])) {
			finishAction.actionPerformed(new ActionEvent(view, 1, STRINGS[2]));
			if (!enabled)
				return;
		}
		if (cmd.getCommand().equals(STRINGS[5])) {
			resetAction.actionPerformed(new ActionEvent(view, 2, STRINGS[0]));
		}
	}
	
	/**
	 * Pauses, notifies all listeners and asks them whether the work can be completed.
	 */
	protected void tryComplete() {
		final boolean enabled = ProgressDialogController.enabled;
		pause();
		if (enabled) {
			LafUtils.depth++;
		}
		Iterator iterator = listeners.iterator();
		while (iterator.hasNext()) {
			((ProgressTask) iterator.next()).onPause();
		}
		
		boolean flag = true;
		Iterator checkIterator = listeners.iterator();
		while (checkIterator.hasNext()) {
			flag = ((ProgressTask) checkIterator.next()).canComplete();
			if (!flag && !enabled) {
				break;
			}
		}
		
		if (flag) {
			model.setTask(STRINGS[7]);
			if (!enabled)
				return;
		}
		model.setClosable(false);
	}
	
	/**
	 * Notifies all listeners, finishes the model and sets its task text.
	 */
	protected void finishAll() {
		Iterator iterator = listeners.iterator();
		while (iterator.hasNext()) {
			((ProgressTask) iterator.next()).onFinish();
		}
		finish();
		model.setTask(STRINGS[6]);
	}

	/**
	 * Cancels the model and notifies all listeners if all of them allow it.
	 */
	protected void cancelAll() {
		if(canCancel()) {
			model.requestCancel();
			Iterator iterator = listeners.iterator();
			while (iterator.hasNext()) {
				((ProgressTask) iterator.next()).onCancel();
			}
		}
	}
	
	/**
	 * @return true if no listener refuses the cancellation
	 */
	protected boolean canCancel() {
		final boolean enabled = ProgressDialogController.enabled;
		boolean canComplete = true;
		Iterator iterator = listeners.iterator();
		while (iterator.hasNext()) {
			if (!((ProgressTask) iterator.next()).canCancel()) {
				canComplete = false;
				if (!enabled)
					break;
			}
		}
		
		return canComplete;
	}
	
	protected class FinishAction extends AbstractAction {
			
		private static final long serialVersionUID = -4518372576402677182L;

		@Override
		public void actionPerformed(ActionEvent e) {
			finishAll();
		}
		
	}

	protected class CancelAction extends AbstractAction {
		
		@Override
		public void actionPerformed(ActionEvent e) {
			cancelAll();
		}
		
	}
	
	protected class ResetAction extends AbstractAction {
		
		private static final long serialVersionUID = 5360156452895168929L;

		@Override
		public void actionPerformed(ActionEvent e) {
			tryComplete();
		}
		
	}
	
	public Action getCancelAction() {
		return cancelAction;
	}

	public Action getFinishAction() {
		return finishAction;
	}

	public Action getResetAction() {
		return resetAction;
	}
	
	public List getListeners() {
		return listeners;
	}
}
