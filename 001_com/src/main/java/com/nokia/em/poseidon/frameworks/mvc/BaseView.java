package com.nokia.em.poseidon.frameworks.mvc;

import java.util.HashSet;
import java.util.Set;

/**
 * Base implementation of View interface. 
 *
 */
public abstract class BaseView implements View {
	
	protected Controller controller; 
	protected boolean disposed;
	protected boolean visible;
	protected Set<GuiListener> listeners;

	/**
	 * Constructor. 
	 * @param controller - The controller to use
	 */
	public BaseView(Controller controller) {
		super();
		
		int depth = MvcEvent.nestingDepth;
		
		listeners = new HashSet<GuiListener>();
		setController(controller);
		
		if(BaseController.trackingEnabled) {
			MvcEvent.nestingDepth = depth + 1;
		}
	}
	
	
	/**
	 * Sends events to listeners when needed. 
	 * @param e
	 */
	protected void notifyListeners(MvcEvent e) {

		int depth = MvcEvent.nestingDepth;

		for(GuiListener listener : listeners) {
			listener.processGuiEvent(e);
			// only the first listener is notified while nestingDepth is set
			if(depth != 0) {
				break;
			}
		}
		
	}

	/**
	 * Sets the controller
	 */
	@Override
	public void setController(Controller controller) {
		
		if(controller == null) {
			removeListener(this.controller);
			
			if(MvcEvent.nestingDepth !=0) {
				addListener(controller);	
			}
			
		} else {
			addListener(controller);
		}
		
		this.controller = controller; 
	}


	/**
	 * Gets the controller
	 */
	@Override
	public Controller getController() {
		return controller; 
	}
	

	/**
	 * Sets visible
	 */
	@Override
	public void setVisible(boolean visible) {
		
		// check
		if(this.visible == visible) {
			return;
		}

		// set
		this.visible = visible;

		// notify
		if(controller != null) {
			
			if(visible) {
				controller.viewShownNotify();
				
				// the hidden notification follows only while nestingDepth is set
				if(MvcEvent.nestingDepth == 0) {
					return;
				}
				
			}
			
			controller.viewHiddenNotify();
			
		}
		
	}

	/**
	 * @return if it is visible
	 */
	@Override
	public boolean isVisible() {
		return visible;
	}
	
	/**
	 * Disposes the view
	 */
	@Override
	public void dispose() {
		
		// check
		if(isDisposed()) {
			return;
		}
		
		disposed = true;
		visible = false;
		listeners.clear();
		controller = null;		
		
	}
	
	/**
	 * @return if it is disposed
	 */
	@Override
	public boolean isDisposed() {
		return disposed;
	}
	

	/**
	 * Adds a listener
	 * @param listener - The listener associated with the view
	 */
	public void addListener(GuiListener listener) {
		listeners.add(listener);
		
	}
	

	/**
	 * Removes the listener
	 */
	public void removeListener(GuiListener listener) {
		listeners.remove(listener);
	}
}
