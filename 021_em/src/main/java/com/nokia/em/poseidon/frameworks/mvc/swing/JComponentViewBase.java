package com.nokia.em.poseidon.frameworks.mvc.swing;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;
import com.nokia.em.poseidon.frameworks.mvc.GuiListener;
import com.nokia.em.poseidon.frameworks.mvc.View;

import java.awt.Container;

import javax.swing.JComponent;

/**
 * Base class for JComponent views.
 * 
 */
public abstract class JComponentViewBase extends JComponent implements View
{
   protected Controller myController;
   protected boolean myIsDisposed;


   /**
    * Constructs a view for given controller.
    * 
    * @param aController
    *           The controller.
    */
   public JComponentViewBase( Controller aController )
   {
      setController( aController );
   }


   /**
    * Notifies all listeners about an event coming from GUI.
    * 
    * @param aEvent
    *           The event.
    */
   protected void fireGuiEvent( GuiEvent aEvent )
   {
      // The listener list is copied to an array first, so listeners may change the list while the
      // event is delivered.
      GuiListener[] listeners = listenerList.getListeners( GuiListener.class );

      for ( GuiListener listener : listeners )
         listener.processGuiEvent( aEvent );
   }


   @Override
   public void setController( Controller aController )
   {
      // Remove old controller from listeners
      removeGuiListener( myController );

      // Null is never added, so a null controller leaves the view with no controller listener.
      if ( aController != null )
         addGuiListener( aController );

      myController = aController;
   }


   @Override
   public Controller getController()
   {
      return myController;
   }


   /**
    * @see com.nokia.em.poseidon.frameworks.mvc.View#setVisible
    *      (boolean aVisible)
    */
   @Override
   public void setVisible( boolean aVisible )
   {
      // JComponent.isVisible reports the component's own flag, so this skips the notification when
      // nothing changes.
      if ( isVisible() == aVisible )
         return;

      super.setVisible( aVisible );

      if ( myController != null )
      {
         if ( aVisible )
            myController.viewShownNotify();
         else
            myController.viewHiddenNotify();
      }
   }


   /**
    * @see com.nokia.em.poseidon.frameworks.mvc.View#dispose()
    */
   @Override
   public void dispose()
   {
      if ( isDisposed() )
         return;

      // Force removal from parent.
      Container parent = getParent();
      // A component with no parent has nothing to detach; with one, validate and repaint make the
      // parent lay out and draw again without it.
      if ( parent != null )
      {
         parent.remove( this );
         parent.validate();
         parent.repaint();
      }

      // Remove all listeners.
      for ( GuiListener listener : listenerList.getListeners( GuiListener.class ) )
         listenerList.remove( GuiListener.class, listener );

      // Dropping the controller after the listeners means no shown or hidden notification can
      // reach it from a later setVisible.
      myController = null;
      myIsDisposed = true;
   }


   /**
    * @see com.nokia.em.poseidon.frameworks.mvc.View#isDisposed()
    */
   @Override
   public boolean isDisposed()
   {
      return myIsDisposed;
   }


   /**
    * @see com.nokia.em.poseidon.frameworks.mvc.View#addGuiListener
    *      (GuiListener aListener)
    */
   @Override
   public void addGuiListener( GuiListener aListener )
   {
      listenerList.add( GuiListener.class, aListener );
   }


   /**
    * @see com.nokia.em.poseidon.frameworks.mvc.View#removeGuiListener
    *      (GuiListener aListener)
    */
   @Override
   public void removeGuiListener( GuiListener aListener )
   {
      listenerList.remove( GuiListener.class, aListener );
   }
   
   @Override
   public void showRequest()
   {
      setVisible( true );
   }

   @Override
   public void hideRequest()
   {
      setVisible( false );
   }
   
   @Override
   public boolean isShown()
   {
      // A JComponent is shown if it is visible
      return isVisible();
   }
}
