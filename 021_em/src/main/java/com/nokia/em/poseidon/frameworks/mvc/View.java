package com.nokia.em.poseidon.frameworks.mvc;

/**
 * Interface to views in MVC design pattern.
 *
 */
public interface View
{
   /**
    * Sets the controller to this view.
    * @param aController The controller.
    */
   public void setController( Controller aController );


   /**
    * Returns this views controller.
    * 
    * @return The controller.
    */
   public Controller getController();


   /**
    * Sets this views visibility. Views must call their controllers viewShownNotify and viewHiddenNotify
    * appropriately in setVisible.
    * 
    * @param aIsVisible
    */
   public void setVisible( boolean aIsVisible );


   /**
    * Returns true if this view is visible.
    * 
    * @return The visibility.
    */
   public boolean isVisible();


   /**
    * Disposes this view. No events should be coming from disposed view.
    * Implementation must clear its listeners and assign null to myController.
    */
   void dispose();


   /**
    * Returns whether this view is disposed or not.
    * @return Disposed state.
    */
   public boolean isDisposed();


   /**
    * Adds GUI listener to view.
    * @param aListener The listener.
    */
   void addGuiListener( GuiListener aListener );


   /**
    * Removes GUI listener from view.
    * @param aListener The listener.
    */
   void removeGuiListener( GuiListener aListener );
   /**
    * Shows the view.
    */
   public void showRequest();
   
   /**
    * Returns whether the view is shown or not.
    * @return Whether the view is shown or not.
    */
   public boolean isShown();
   
   /**
    * Hides the view.
    */
   public void hideRequest();


   /**
    * Adds a child view to this view. A view without children leaves it as it is.
    * 
    * @param aView
    *           The child view.
    * @param aConstraints
    *           Where the child is placed.
    */
   public default void add( View aView, Object aConstraints )
   {
   }
}
