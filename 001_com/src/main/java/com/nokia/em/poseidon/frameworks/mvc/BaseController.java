package com.nokia.em.poseidon.frameworks.mvc;

import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Base implementation for controllers
 *
 */
public class BaseController implements Controller, ModelListener {
	
	protected Set<ControllerListener> listeners;
	public View view; 
	protected Object model;
	protected boolean destroyed; 
	public static boolean trackingEnabled; 
	public static boolean suppressNotifications;
	
	public BaseController() {
		super();
		listeners = new CopyOnWriteArraySet<ControllerListener>();
	}
	
	
	/**
	 * Resets the controller. 
	 */
	protected void reset() {
		view = null; 
		destroyed = true;
		listeners.clear();
	}
	
	/**
	 * Notifies listeners of the given event. 
	 * @param e
	 */
	protected void notifyListeners(ControllerEvent e) {
		
		int depth = MvcEvent.nestingDepth;

		for(ControllerListener listener : listeners) {
			listener.processControllerEvent(e);
			// only the first listener is notified while nestingDepth is set
			if(depth != 0) {
				break;
			}
			
		}
		
	}
	
	/**
	 * Sets view
	 */
	@Override
	public void setView(View view) {
		if(view == this.view)
			return;
		
		// remove controller ref from old view if needed
		if(this.view != null)
			this.view.setController(null);
		
		// set the new view
		this.view = view;
		
		// set the controller ref in the new view
		
		if(this.view != null)
			this.view.setController(this);
			
		
	}
	
	/**
	 * Gets the view
	 */
	@Override
	public View getView() {
		return view; 
	}
	
	/**
	 * Sets view visible
	 */
	public void setViewVisible(boolean visible) {
		
		if(getView() != null) {
			getView().setVisible(visible);
		}
		
	}

	/**
	 * If view is visible
	 */
	public boolean isViewVisible() {
		if(getView() != null) {
			return getView().isVisible();
		}
		return false;
	}

	/**
	 * Completely destroys the controller.
	 * 
	 */
	@Override
	public void destroy() {
		if(isDestroyed()) { 
			return;
		}
		
		// dispose view if there is one. 
		if(getView() != null) {
			getView().dispose();
		}
		
		// reset
		reset();

	}
	

	/**
	 * @return if it has been destroyed
	 */
	@Override
	public boolean isDestroyed() {
		return destroyed;
	}

	/**
	 * Called when the view has been shown
	 */
	public void onViewShown() {
		

	}

	/**
	 * Called when the view has been hidden
	 */
	public void onViewHidden() {
		

	}

	/**
	 * Called when the view fires an event
	 */
	public void handleViewEvent(MvcEvent e) {
	}
	

	/**
	 * Adds a listener
	 * @param listener
	 */
	public void addListener(ControllerListener listener) {
		listeners.add(listener);
	}

	/**
	 * Removes a Listener
	 * @param listener
	 */
	public void removeListener(ControllerListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Gets the model
	 */
	@Override
	@SuppressWarnings("unchecked")
	public <T> T getModel() {
		return (T)model;
	}

	/**
	 * Sets the model
	 */
	@Override
	public <T> void setModel(T model) {
		
		if(this.model instanceof Model) {
			((Model)this.model).removeObserver(this);
		}
		
		this.model = model;
		
		if(this.model instanceof Model) {
			((Model)this.model).addObserver(this);
		}
	
	}
	

	/**
	 * Called when model has been updated
	 */
	@Override
	public void modelUpdated(Model source) {

	}

	/**
	 * Sets view visible, as {@link #setViewVisible(boolean)}.
	 */
	@Override
	public void setVisible(boolean visible) {
		setViewVisible(visible);
	}

	/**
	 * If view is visible, as {@link #isViewVisible()}.
	 */
	@Override
	public boolean isVisible() {
		return isViewVisible();
	}

	@Override
	public void viewShownNotify() {
		onViewShown();
	}

	@Override
	public void viewHiddenNotify() {
		onViewHidden();
	}

	@Override
	public void addControllerListener(ControllerListener listener) {
		addListener(listener);
	}

	@Override
	public void removeControllerListener(ControllerListener listener) {
		removeListener(listener);
	}

	@Override
	public void showRequest() {
		if (getView() != null) {
			getView().showRequest();
		}
	}

	@Override
	public boolean hideRequest() {
		if (getView() != null) {
			getView().hideRequest();
		}
		return true;
	}

	@Override
	public boolean closeRequest() {
		destroy();
		return true;
	}

	@Override
	public boolean isShown() {
		return getView() != null && getView().isShown();
	}

	/**
	 * Called when the view fires an event: the view's events go to {@link #handleViewEvent(MvcEvent)}.
	 */
	@Override
	public void processGuiEvent(GuiEvent event) {
		if (event instanceof MvcEvent) {
			handleViewEvent((MvcEvent) event);
		}
	}
}
