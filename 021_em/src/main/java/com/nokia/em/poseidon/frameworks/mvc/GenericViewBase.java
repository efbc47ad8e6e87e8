/*
 * Keeps a view's state in plain fields instead of a Swing component: the controller, visibility,
 * disposed flag and a set of GUI listeners. setController also registers the controller as a GUI
 * listener, so fireGuiEvent reaches it. setVisible reports real changes to the controller, and
 * dispose cuts both links.
 */
package com.nokia.em.poseidon.frameworks.mvc;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Generic base class for implementing views.
 *
 */
public abstract class GenericViewBase implements View
{
   protected Controller myController;
   protected boolean myIsDisposed;
   protected boolean myIsVisible;
   protected Set<GuiListener> myListeners;


   public GenericViewBase( Controller aController )
   {
      myListeners = new HashSet<GuiListener>();

      setController( aController );
   }


   /**
    * Notifies all listeners about an event coming from GUI.
    * @param aEvent The event.
    */
   protected void fireGuiEvent( GuiEvent aEvent )
   {
      // Iterating a copy lets a listener add or remove listeners, for example through
      // setController, during dispatch without a ConcurrentModificationException.
      for ( GuiListener listener : new ArrayList<GuiListener>( myListeners ) )
         listener.processGuiEvent( aEvent );
   }


   @Override
   public void setController( Controller aController )
   {
      // Setting or clearing the controller removes the old controller from listeners.
      removeGuiListener( myController );
      if ( aController != null )
         addGuiListener( aController );

      myController = aController;
   }


   @Override
   public Controller getController()
   {
      return myController;
   }


   @Override
   public void setVisible( boolean aIsVisible )
   {
      // Only a real change notifies the controller, so calling setVisible(true) twice sends one
      // viewShownNotify.
      if ( myIsVisible == aIsVisible )
         return;

      myIsVisible = aIsVisible;

      if ( myController != null )
      {
         if ( aIsVisible )
            myController.viewShownNotify();
         else
            myController.viewHiddenNotify();
      }
   }


   @Override
   public boolean isVisible()
   {
      return myIsVisible;
   }


   @Override
   public void dispose()
   {
      if ( isDisposed() )
         return;

      myIsDisposed = true;

      // Visibility is cleared directly, so disposing a visible view sends no viewHiddenNotify.
      myIsVisible = false;

      myListeners.clear();

      myController = null;
   }


   @Override
   public boolean isDisposed()
   {
      return myIsDisposed;
   }

   @Override
   public void addGuiListener( GuiListener aListener )
   {
      myListeners.add( aListener );
   }

   @Override
   public void removeGuiListener( GuiListener aListener )
   {
      myListeners.remove( aListener );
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
      // Shares the visibility flag with isVisible, so the two always agree.
      return myIsVisible;
   }
}
