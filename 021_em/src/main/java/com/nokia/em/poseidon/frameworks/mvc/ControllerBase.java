package com.nokia.em.poseidon.frameworks.mvc;

import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Base implementation for controllers.
 * Overriding classes are free to override the protected doXXX methods, but must make
 * sure these protected methods are still called.
 *
 */
public class ControllerBase implements Controller, ModelObserver
{
   /**
    * Held in a copy-on-write set so a listener may add or remove listeners, or destroy the
    * controller, while an event is being fired without breaking the loop in fireControllerEvent.
    */
   protected Set<ControllerListener> myListeners;
   protected View myView;
   protected Object myModel;
   protected boolean myIsDestroyed;


   public ControllerBase()
   {
      myListeners = new CopyOnWriteArraySet<ControllerListener>();
   }


   /**
    * Clears the view reference and all listeners and marks the controller destroyed.
    */
   protected void doDestroy()
   {
      myView = null;

      myIsDestroyed = true;

      myListeners.clear();
   }


   /**
    * Notifies all listeners about an event coming from controller.
    * @param aEvent The event.
    */
   protected void fireControllerEvent( ControllerEvent aEvent )
   {
      for ( ControllerListener listener : myListeners )
         listener.processControllerEvent( aEvent );
   }


   @Override
   public void setView( View aView )
   {
      // Returning early avoids detaching and reattaching the same view, which would remove and
      // re-add this controller as its GUI listener.
      if ( aView == myView )
         return;

      // The old view is told to drop this controller first, so it stops sending GUI events here
      // once it is replaced.
      if ( myView != null )
         myView.setController( null );

      myView = aView;

      if ( myView != null )
         myView.setController( this );
   }


   @Override
   public View getView()
   {
      return myView;
   }


   public void setVisible( boolean aIsVisible )
   {
      if ( getView() != null )
         getView().setVisible( aIsVisible );
   }


   @Override
   public boolean isVisible()
   {
      if ( getView() != null )
         return getView().isVisible();

      return false;
   }


   @Override
   public void destroy()
   {
      if ( isDestroyed() )
         return;

      // The view is disposed before doDestroy clears the reference; the other order would leave
      // the view undisposed with nothing pointing at it.
      if ( getView() != null )
         getView().dispose();

      if ( myModel instanceof Model )
         ((Model)myModel).removeObserver( this );

      doDestroy();
   }


   @Override
   public boolean isDestroyed()
   {
      return myIsDestroyed;
   }


   public void viewShownNotify()
   {
   }


   public void viewHiddenNotify()
   {
   }


   @Override
   public void processGuiEvent( GuiEvent aEvent )
   {
   }


   @Override
   public void addControllerListener( ControllerListener aListener )
   {
      myListeners.add( aListener );
   }


   @Override
   public void removeControllerListener( ControllerListener aListener )
   {
      myListeners.remove( aListener );
   }


   @SuppressWarnings( "unchecked" )
   @Override
   public <T> T getModel()
   {
      return (T)myModel;
   }


   @Override
   public <T> void setModel( T aModel )
   {
      // Only Model instances are observed; any other model object is stored as is, with no
      // observer registration.
      if ( myModel instanceof Model )
         ((Model)myModel).removeObserver( this );

      myModel = aModel;

      if ( myModel instanceof Model )
         ((Model)myModel).addObserver( this );
   }


   @Override
   public void modelUpdated( Model aModel )
   {
   }


   /**
    * No logic is implemented by default, push the responsibility to the subclass
    * @param aController
    */
   public ControllerBase(Controller aController)
   {
      this();
   }


   /**
    * No logic is implemented by default, push the responsibility to the subclass
    */
   public void fireControllerCreated()
   {

   }

   @Override
   public boolean hideRequest() {
      // The view's own answer is ignored; this always reports that hiding is allowed, even with no
      // view.
      if ( getView() != null )
         getView().hideRequest();
      return true;
   }


   @Override
   public void showRequest() {
      if ( getView() != null )
         getView().showRequest();
   }


   @Override
   public boolean closeRequest() {
      // Destroying disposes the view, so after this call isDestroyed returns true as the
      // Controller contract requires.
      destroy();
      return true;
   }


	/**
	 * Returns whether the controller can be hidden; always true by default.
	 */
	public boolean canHide()
	{
		return true;
	}

	@Override
   public boolean isShown() {
      if ( getView() != null)
         return getView().isShown();
      return false;
   }
}
