package com.nokia.em.poseidon.frameworks.mvc;

/**
 * Interface to controllers in MVC design pattern.
 *
 */
public interface Controller extends GuiListener
{
   /**
    * Sets the view.
    * @param aView The view.
    */
   void setView( View aView );


   /**
    * Returns the view.
    * @return The view.
    */
   View getView();


   /**
    * Sets the visibility
    * @param aIsVisible
    */
   void setVisible( boolean aIsVisible );


   /**
    * Returns true if view is visible, false otherwise.
    * @return View's visibility.
    */
   boolean isVisible();


   /**
    * Marks the controller destroyed. Discards the view and disposes it.
    * Controller can not be used after it's destroyed.
    */
   void destroy();


   /**
    * Check whether the controller is destroyed.
    * @return Controller's destroyed state.
    */
   boolean isDestroyed();


   /**
    * Notify the controller that the view has been shown.
    */
   void viewShownNotify();


   /**
    * Notify the controller that the view has been hidden.
    */
   void viewHiddenNotify();


   /**
    * Adds controller listener to controller.
    * @param aListener The listener.
    */
   void addControllerListener( ControllerListener aListener );


   /**
    * Removes controller listener from controller.
    * @param aListener The listener.
    */
   void removeControllerListener( ControllerListener aListener );


   /**
    * Sets the model.
    * @param aModel The model.
    */
   public <T> void setModel( T aModel );


   /**
    * Returns the model.
    * @return The model.
    */
   public <T> T getModel();


   /**
    * Requests the view to be shown.
    */
   void showRequest();


   /**
    * Requests the view to be hidden.
    * If requester decides that the controlled view must be hidden, isShown() must return false on
    * return.
    * @return Whether requester can be hidden.
    */
   boolean hideRequest();


   /**
    * Requests the controller to be closed.
    * If requester decides that the controlled view must be closed, isDestroyed() must return true on
    * return.
    * @return Whether requester can be closed.
    */
   boolean closeRequest();


   /**
    * Returns whether the view is shown or not.
    * @return Whether the view is shown or not.
    */
   public boolean isShown();
}
