package com.nokia.em.poseidon.frameworks.mvc.swing;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;
import com.nokia.em.poseidon.frameworks.mvc.GuiListener;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.util.ViewUtils;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JFrame;

/**
 * Base class for frame views.
 *
 */
public abstract class JFrameViewBase extends JFrame implements View
{
   protected Controller myController;
   protected boolean myIsDisposed;
   protected Set<GuiListener> myListeners;
   protected boolean myDestroyOnClose;
   protected WindowAdapter myWindowAdapter;


   /**
    * Construct a frame with specific title and graphics configuration.
    * 
    * @param aController
    *           The controller for the view
    * @param aTitle
    *           Title of frame.
    * @param aConfiguration
    *           Graphics configuration.
    */
   public JFrameViewBase( Controller aController, String aTitle, GraphicsConfiguration aConfiguration )
   {
      super( aTitle, aConfiguration );
      init();
      setController( aController );
   }


   /**
    * Constructs a frame with specific title.
    * 
    * @param aController
    *           The controller for the view
    * @param aTitle
    *           Title of frame.
    */
   public JFrameViewBase( Controller aController, String aTitle )
   {
      super( aTitle );
      init();
      setController( aController );
   }


   /**
    * Constructs a frame with specific graphics configuration.
    * 
    * @param aController
    *           The controller for the view
    * @param aConfiguration
    *           Graphics configuration.
    */
   public JFrameViewBase( Controller aController, GraphicsConfiguration aConfiguration )
   {
      super( aConfiguration );
      init();
      setController( aController );
   }


   /**
    * Constructs a plain frame.
    * 
    * @param aController
    *           The controller for the view
    */
   public JFrameViewBase( Controller aController )
   {
      // The plain JFrame constructor runs implicitly before init, as in the other constructors.
      init();
      setController( aController );
   }


   /**
    * Initializes frame for usage.
    */
   protected void init()
   {
      myListeners = new HashSet<GuiListener>();

      myDestroyOnClose = true;

      // Closing goes through handleWindowClosing, so the controller chooses between destroy and
      // hide.
      setDefaultCloseOperation( JFrame.DO_NOTHING_ON_CLOSE );

      // Add a listener for window closing event
      myWindowAdapter = new WindowAdapter()
      {
         public void windowClosing( WindowEvent aEvent )
         {
            handleWindowClosing();
         }
      };
      addWindowListener( myWindowAdapter );
   }


   /**
    * Handles closing.
    */
   protected void handleWindowClosing()
   {
      if ( myController != null )
      {
         if ( myDestroyOnClose )
            myController.destroy();
         else
            myController.setVisible( false );
      }
   }


   /**
    * Sets destroy after close state. Default is true.
    * 
    * @param aDestroyOnClose
    *           Destroy or not on close.
    */
   protected void setDestroyOnClose( boolean aDestroyOnClose )
   {
      myDestroyOnClose = aDestroyOnClose;
   }


   /**
    * Notifies all listeners about an event coming from GUI.
    * 
    * @param aEvent
    *           The event.
    */
   protected void fireGuiEvent( GuiEvent aEvent )
   {
      for ( GuiListener listener : new HashSet<GuiListener>( myListeners ) )
         listener.processGuiEvent( aEvent );
   }


   /**
    * Stores location and size in settings.
    */
   protected void storeSettings()
   {
      ViewUtils.storeSettings( getClass().getName(), getBounds() );
      // The extended state is stored along with the bounds so that restoreSettings can bring back
      // a maximized frame.
      ViewUtils.storeExtendedState( getClass().getName(), getExtendedState() );
   }


   /**
    * Restores location and size from settings.
    */
   protected void restoreSettings()
   {
      Rectangle defaultBounds = ViewUtils.getDefaultBounds( getSize(), getParent() );

      GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
      Rectangle maxBounds = env.getMaximumWindowBounds();
      // Zero width and height are taken to mean no size has been set, so the frame falls back to
      // the full usable screen area.
      if ( defaultBounds.height == 0 && defaultBounds.width == 0 )
         defaultBounds = maxBounds;

      Rectangle restoredBounds = ViewUtils.restoreSettings( getClass().getName(), defaultBounds );
      setBounds( restoredBounds );

      // If maximized, set on extended state
      if ( maxBounds.equals( getBounds() ) )
         setExtendedState( MAXIMIZED_BOTH );
      else
         setExtendedState( ViewUtils.restoreExtendedState( getClass().getName(), JFrame.NORMAL ) );
   }


   @Override
   public void setController( Controller aController )
   {
      // Remove old controller from listeners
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


   /**
    * @see com.nokia.em.poseidon.frameworks.mvc.View#setVisible
    *      (boolean aVisible)
    */
   @Override
   public void setVisible( boolean aVisible )
   {
      if ( isVisible() == aVisible )
         return;

      // The frame is shown or hidden first, so the controller is notified only after the change.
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

      // Store properties
      storeSettings();

      super.dispose();

      myIsDisposed = true;

      myDestroyOnClose = true;

      // Clear all listeners
      myListeners.clear();
      // Removing the window adapter stops closing events after dispose from reaching the
      // controller.
      removeWindowListener( myWindowAdapter );

      myController = null;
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
      myListeners.add( aListener );
   }


   /**
    * @see com.nokia.em.poseidon.frameworks.mvc.View#removeGuiListener
    *      (GuiListener aListener)
    */
   @Override
   public void removeGuiListener( GuiListener aListener )
   {
      myListeners.remove( aListener );
   }
   
   @Override
   public void showRequest()
   {
      this.setVisible( true );
   }

   @Override
   public void hideRequest()
   {
      setVisible( false );
   }
   
   @Override
   public boolean isShown()
   {
      return isVisible();
   }
}
