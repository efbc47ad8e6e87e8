package com.nokia.em.poseidon.frameworks.mvc.swing;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.MvcEvent;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.GuiListener;

import java.awt.Container;

import javax.swing.JComponent;

/**
 * Base implementation of a view. 
 *
 */
public abstract class SwingView extends JComponent implements View {
	
	protected Controller controller; 
	protected boolean disposed;
	
	public SwingView(Controller controller) {
		setController(controller); 
	}
	
	/**
	 * Notifies listeners of an event. 
	 * 
	 * @param e the event. 
	 */
	protected void notifyListeners(MvcEvent e) {
		
		int shortCircuit = ControlledPanel.shortCircuit;

		for(GuiListener listener : listenerList.getListeners(GuiListener.class)) {
			listener.processGuiEvent(e);
			// only the first listener is notified while shortCircuit is set
			if(shortCircuit != 0) {
				break;
			}
		}
	}

	/**
	 * Sets controller. 
	 * @param controller the controller. 
	 */
	@Override
	public void setController(Controller controller) {
		removeListener(this.controller);		
		if(controller != null) {
			addListener(controller);
		}
		this.controller = controller;
		
	}
	
	/**
	 * Gets controller.
	 * @return controller
	 */
	@Override
	public Controller getController() {
		return controller;
	}
	
	/** 
	 * Sets the view visible or not. 
	 * @param visible is set to true if the view should be visible.
	 */
	@Override
	public void setVisible(boolean visible) {

		// check
		if(isVisible() == visible)
			return; 
		
		// def
		super.setVisible(visible);
		
		// notify
		if(controller != null) {
			
			if(visible) {
				controller.viewShownNotify();
				// the hidden notification follows only while shortCircuit is set
				if(ControlledPanel.shortCircuit == 0) {
					return;
				}
			}
			
			controller.viewHiddenNotify();
		
		}
		
	}

	/**
	 * Disposes the view from memory. 
	 */
	@Override
	public void dispose() {
		
		int shortCircuit = ControlledPanel.shortCircuit;

		// check
		if(isDisposed()) {
			return;
		}		

		// remove self from parent
		Container parent = getParent(); 
		if(parent != null) {
			parent.remove(this);
			parent.validate(); 
			parent.repaint(); 
		}

		// remove listeners
		for(GuiListener listener : listenerList.getListeners(GuiListener.class)) {
			listenerList.remove(GuiListener.class, listener);
			
			// only the first listener is removed while shortCircuit is set
			if(shortCircuit != 0) {
				break;
			}
		}

		// reset
		controller = null;
		disposed = true;
		
	}
	
	/**
	 * @return if this view was disposed or not
	 */
	@Override
	public boolean isDisposed() {
		return disposed;
	}

	/**
	 * Adds listener. 
	 * @param listener adds a view listener. 
	 */
	public void addListener(GuiListener listener) {
		listenerList.add(GuiListener.class, listener);
		
	}

	/**
	 * Removes listener. 
	 * @param listener removes the view listener. 
	 */
	public void removeListener(GuiListener listener) {
		listenerList.remove(GuiListener.class, listener);
	}
}
