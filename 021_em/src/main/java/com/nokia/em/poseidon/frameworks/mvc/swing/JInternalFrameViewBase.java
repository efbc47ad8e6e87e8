package com.nokia.em.poseidon.frameworks.mvc.swing;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;
import com.nokia.em.poseidon.frameworks.mvc.GuiListener;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.ViewUtils;
import com.nokia.em.poseidon.util.logging.LoggerWrapper;

import java.awt.Rectangle;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Abstract base class for using internal frames in views.
 *
 */
public abstract class JInternalFrameViewBase extends JInternalFrame implements View
{
   /**
    * These suffixes are added to the class name to make the settings keys for the iconified and
    * maximized states.
    */
   protected final String IS_ICON = ".is_icon";
   protected final String IS_MAXIMUM = ".is_maximum";
   protected Controller myController;
   protected boolean myIsDisposed;
   protected boolean myDestroyOnClose;
   protected InternalFrameAdapter myInternalFrameAdapter;


   /**
    * Constructs a view for given controller.
    * 
    * @param aController
    *           The controller of view
    */
   public JInternalFrameViewBase( Controller aController )
   {
      // The default is an untitled frame that cannot be resized, closed, maximized or iconified.
      this( aController, "", false, false, false, false );
   }


   /**
    * Constructs a view for the given controller and title.
    * 
    * @param aController
    *           The controller of the view.
    * @param aTitle
    *           The title of view.
    */
   public JInternalFrameViewBase( Controller aController, String aTitle )
   {
      this( aController, aTitle, false, false, false, false );
   }


   /**
    * Constructs a view for given controller, title and resizability.
    * 
    * @param aController
    *           The controller of view.
    * @param aTitle
    *           Title of internal frame.
    * @param aIsResizable
    *           Whether is resizable or not.
    */
   public JInternalFrameViewBase( Controller aController, String aTitle, boolean aIsResizable )
   {
      this( aController, aTitle, aIsResizable, false, false, false );
   }


   /**
    * Constructs a view for given controller, title, resizability and closeability.
    * 
    * @param aController
    *           The controller of view.
    * @param aTitle
    *           Title of internal frame.
    * @param aIsResizable
    *           Whether is resizable or not.
    * @param aIsClosable
    *           Whether is closable or not.
    */
   public JInternalFrameViewBase( Controller aController, String aTitle, boolean aIsResizable, boolean aIsClosable )
   {
      this( aController, aTitle, aIsResizable, aIsClosable, false, false );
   }


   /**
    * Constructs a view for given controller, title, resizability, closeability and maximizability.
    * 
    * @param aController
    *           The controller of view.
    * @param aTitle
    *           Title of internal frame.
    * @param aIsResizable
    *           Whether is resizable or not.
    * @param aIsClosable
    *           Whether is closable or not.
    * @param aIsMaximizable
    *           Whether is maximizable or not.
    */
   public JInternalFrameViewBase( Controller aController, String aTitle, boolean aIsResizable, boolean aIsClosable,
         boolean aIsMaximizable )
   {
      this( aController, aTitle, aIsResizable, aIsClosable, aIsMaximizable, false );
   }


   /**
    * Constructs a view for given controller, title, resizability, closeability, maximizability and
    * iconifiability.
    * 
    * @param aController
    *           The controller of view.
    * @param aTitle
    *           Title of internal frame.
    * @param aIsResizable
    *           Whether is resizable or not.
    * @param aIsClosable
    *           Whether is closable or not.
    * @param aIsMaximizable
    *           Whether is maximizable or not.
    * @param aIsIconifiable
    *           Whether is iconifiable or not.
    */
   public JInternalFrameViewBase( Controller aController, String aTitle, boolean aIsResizable, boolean aIsClosable,
         boolean aIsMaximizable, boolean aIsIconifiable )
   {
      super( aTitle, aIsResizable, aIsClosable, aIsMaximizable, aIsIconifiable );

      init();
      setController( aController );
   }


   /**
    * Initializes the view.
    */
   protected void init()
   {
      myDestroyOnClose = true;

      // Closing only fires internalFrameClosing, so the adapter below decides between destroy and
      // hide.
      setDefaultCloseOperation( JInternalFrame.DO_NOTHING_ON_CLOSE );

      myInternalFrameAdapter = new InternalFrameAdapter()
      {
         public void internalFrameClosing( InternalFrameEvent aEvent )
         {
            // The check is repeated inside handleWindowClosing, so a subclass override of that
            // method is only called while a controller is set.
            if ( myController != null )
               handleWindowClosing();
         }
      };
      addInternalFrameListener( myInternalFrameAdapter );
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
      // The listeners are copied to an array, so a listener may deregister during delivery.
      GuiListener[] listeners = listenerList.getListeners( GuiListener.class );

      for ( GuiListener listener : listeners )
         listener.processGuiEvent( aEvent );
   }


   /**
    * Stores location and size in settings.
    */
   protected void storeSettings()
   {
      ViewUtils.storeSettings( getClass().getName(), getBounds() );
      PSettings settings = PSettings.getInstance();
      // Both flags are stored under keys based on the class name, so every instance of one view
      // class shares them.
      settings.set( getClass().getName() + IS_ICON, isIcon() );
      settings.set( getClass().getName() + IS_MAXIMUM, isMaximum() );
   }


   /**
    * Restores location and size from settings.
    */
   protected void restoreSettings()
   {
      Rectangle defaultBounds = ViewUtils.getDefaultBounds( getSize(), getParent() );
      Rectangle restoredBounds = ViewUtils.restoreSettings( getClass().getName(), defaultBounds );
      setBounds( restoredBounds );
      // The frame is iconified before it is maximized; if either change is vetoed the exception is
      // logged and the restored bounds stay in place.
      try
      {
         PSettings settings = PSettings.getInstance();
         setIcon( settings.get( getClass().getName() + IS_ICON, false ) );
         setMaximum( settings.get( getClass().getName() + IS_MAXIMUM, false ) );
      }
      catch ( PropertyVetoException e )
      {
         LoggerWrapper.getLogger().error( "Failed to load internal frame state", e );
      }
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

      // Remove all listeners.
      for ( GuiListener listener : listenerList.getListeners( GuiListener.class ) )
         listenerList.remove( GuiListener.class, listener );

      // Without this, a closing event after dispose could still reach handleWindowClosing.
      removeInternalFrameListener( myInternalFrameAdapter );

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
      return isVisible();
   }
}
