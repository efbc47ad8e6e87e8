package com.nokia.em.poseidon.frameworks.hmvc.swing;

import com.nokia.em.poseidon.frameworks.hmvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;
import com.nokia.em.poseidon.frameworks.hmvc.GuiListener;
import com.nokia.em.poseidon.frameworks.hmvc.View;

import java.awt.Container;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * <code>JPanelViewBase</code> is an abstract implementation of
 * the <code>View</code> interface on top of a <code>JPanel</code>.
 */
public abstract class JPanelViewBase extends JPanel implements View
{
	/**
   * Reference to the controller belonging to this view
   */
  protected Controller myController;
  /**
   * Tells whether this view has been disposed.
   */
  protected boolean myIsDisposed;

	
  /**
   * Constructs a view with the given controller.
   * @param aController The controller that is associated with this view
   */
  public JPanelViewBase(Controller aController)
  {
    // JPanel's no-argument constructor gives a double-buffered panel with a FlowLayout.
    super();
    setController(aController);
  }

  
  public JPanelViewBase(Controller aController, LayoutManager layout, boolean isDoubleBuffered)
  {
    super(layout, isDoubleBuffered);
    // Every constructor registers the controller only after the panel superclass is built, because
    // registration uses the panel's listener list.
    setController(aController);
  }
  
  
  public JPanelViewBase(Controller aController, LayoutManager layout)
  {
  	super(layout);
  	setController(aController);
  }
  
  
  public JPanelViewBase(Controller aController, boolean isDoubleBuffered)
  {
  	super(isDoubleBuffered);
  	setController(aController);
  }
  
  
  /**
   * Fires an event associated with this View to this View's controller
   * (and registered listeners) 
   * @param anEvent The event to be fired
   */
  protected void fireGuiEvent(GuiEvent anEvent)
  {
  	// A snapshot array is taken, so listeners added or removed while an event is processed do not
  	// change this round.
  	Object[] listeners = this.listenerList.getListeners(GuiListener.class);
  	// The controller receives events here only as a registered GuiListener, so a view without a
  	// controller still notifies the other listeners.
  	for (Object currentListenerObject : listeners)
  	{
  		((GuiListener)currentListenerObject).processGuiEvent(anEvent);
  	}
  }
  
  
  /**
   * Sets the controller that will handle events fired by this view
   * @param aController The controller to which events will be fired
   */
  public void setController(Controller aController)
  {
		/* remove the previous controller as listener */
		removeGuiListener(myController);

    /* register the new given controller*/
    if (aController != null)
  	  addGuiListener(aController);
  	
		// The field is set after the listener swap so the next call can unregister this controller
		// as the previous one.
		myController = aController;
  }


  /**
   * Returns the controller associated with this view
   * @return The controller associated with this view
   */
  public Controller getController()
  {
    return myController;
  }
  

  /**
   * Shows/hides this JPanelViewBase and fires respective notifications to the
   * related controller
   * @param aShowThisView Determines whether this view is shown or hidden
   */
  public void setVisible(boolean aShowThisView)
  {
  	// Repeated calls with the current state return early, so the controller is notified only on an
  	// actual change.
  	if (isVisible() == aShowThisView)
  		return;
  	
  	// The panel's state changes before the controller is notified, so isShown already gives the
  	// new value inside the notification.
  	super.setVisible(aShowThisView);
  	
  	// A disposed view has no controller, so showing or hiding it afterwards sends no notification.
  	if (myController != null)
  	{
	  	if (aShowThisView == true)
	  		myController.viewShownNotify();
	  	else  		
	  		myController.viewHiddenNotify();
  	}
  }
  

  /**
   * Disposes any resources linked to this view and the controller
   * associated with it.
   */
  public void dispose()
  {
  	// A second call returns early, so the parent is not touched again.
  	if (isDisposed())
  		return;
  	
	  /* remove from parent component of this view and its listeners */
	  Container parent = getParent();
	  // A view that was never added to a container skips the removal step.
	  if (parent != null)
	  {
	  	// Removal comes before validate and repaint, so the parent's new layout no longer counts
	  	// this view.
	  	parent.remove(this);
	  	// The parent is validated and repainted so the freed space is laid out and drawn again at
	  	// once.
	  	parent.validate();
	  	parent.repaint();
	  }
	  
	  /* remove all GuiListeners */
	  GuiListener listenersToRemove[] = this.listenerList.getListeners(GuiListener.class);
	  // Removal goes through the snapshot array, so the loop does not depend on the list it
	  // changes.
	  for (GuiListener currentListener : listenersToRemove)
	    this.listenerList.remove(GuiListener.class, currentListener);
	  
	  /* this view is disposed */
  	myIsDisposed = true;
  	// Clearing the controller stops setVisible from notifying it after disposal.
  	myController = null;
  }
  

  /**
   * Returns whether this view has been disposed or not
   * @return <code>true</code> if this view has been disposed, <code>false</code> otherwise
   */
  public boolean isDisposed()
  {
  	return myIsDisposed;
  }


  /**
   * Returns whether the View is possible to dispose.
   * @return {@code false}: the View may be disposed directly.
   */
  public boolean canDispose()
  {
  	return false;
  }
    

	public void addGuiListener(GuiListener aGuiListenerToAdd)
	{
		// Adding the same listener twice makes it receive each event twice.
		this.listenerList.add(GuiListener.class, aGuiListenerToAdd);
	}


	/**
	 * Removing a null listener, or one that is not registered, changes nothing, so setController
	 * may pass a null previous controller.
	 */
	public void removeGuiListener(GuiListener aGuiListenerToRemove)
	{
		this.listenerList.remove(GuiListener.class, aGuiListenerToRemove);		
	}
  
  
  public void showRequest()
  {
  	// Show and hide requests go through setVisible, so the same-state check and the controller
  	// notification apply to them too.
  	setVisible(true);
  }


  public void hideRequest()
  {
  	setVisible(false);
  }


  /**
   * This reflects only the panel's own visibility flag, not whether its ancestors are showing.
   */
  public boolean isShown()
  {
  	return isVisible();
  }
}
