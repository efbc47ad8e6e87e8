package com.nokia.em.poseidon.frameworks.mvc.swing;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;
import com.nokia.em.poseidon.frameworks.mvc.GuiListener;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.util.ViewUtils;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Base class for dialogs.
 *
 */
public abstract class JDialogViewBase extends JDialog implements View
{
   protected Controller myController;
   protected boolean myIsDisposed;
   protected boolean myIsScaledByFontSize;
   protected Set<GuiListener> myListeners;
   protected boolean myDestroyOnClose;
   protected WindowAdapter myWindowAdapter;


   /**
    * Constructs a view for given controller.
    * 
    * @param aController
    *           The controller.
    * @throws HeadlessException
    */
   public JDialogViewBase(Controller aController)
         throws HeadlessException
   {
      this( aController, (Frame)null, false );
   }


   /**
    * Constructs a view for given controller with parent frame.
    * 
    * @param aController
    *           The controller.
    * @param aFrame
    *           The parent frame.
    * @throws HeadlessException
    */
   public JDialogViewBase( Controller aController, Frame aFrame )
         throws HeadlessException
   {
      this( aController, aFrame, false );
   }


   /**
    * Constructs a view for given controller with parent frame and modality.
    * 
    * @param aController
    *           The controller.
    * @param aFrame
    *           The parent frame.
    * @param aModal
    *           Modality of the dialog.
    * @throws HeadlessException
    */
   public JDialogViewBase( Controller aController, Frame aFrame, boolean aModal )
         throws HeadlessException
   {
      this( aController, aFrame, null, aModal );
   }


   /**
    * Constructs a view for given controller with parent frame and title.
    * 
    * @param aController
    *           The controller.
    * @param aFrame
    *           The parent frame.
    * @param aTitle
    *           The title.
    * @throws HeadlessException
    */
   public JDialogViewBase( Controller aController, Frame aFrame, String aTitle )
         throws HeadlessException
   {
      this( aController, aFrame, aTitle, false );
   }


   /**
    * Constructs a view for given controller with parent frame, title and modality.
    * 
    * @param aController
    *           The controller.
    * @param aFrame
    *           The parent frame.
    * @param aTitle
    *           The title.
    * @param aModal
    *           Modality of the dialog.
    * @throws HeadlessException
    */
   public JDialogViewBase( Controller aController, Frame aFrame, String aTitle, boolean aModal )
         throws HeadlessException
   {
      // The dialog must be built before init, since init uses the content pane and adds a window
      // listener.
      super( aFrame, aTitle, aModal );
      // init creates the listener set, so it must run before setController, which adds to that
      // set.
      init();
      setController( aController );
   }


   /**
    * Constructs a view for given controller with parent frame, title, modality and graphics configuration.
    * 
    * @param aController
    *           The controller.
    * @param aFrame
    *           The parent frame.
    * @param aTitle
    *           The title.
    * @param aModal
    *           Modality of the dialog.
    * @param aGc
    *           Graphics configuration for the dialog.
    */
   public JDialogViewBase( Controller aController, Frame aFrame, String aTitle, boolean aModal,
         GraphicsConfiguration aGc )
   {
      super( aFrame, aTitle, aModal, aGc );
      init();
      setController( aController );
   }


   /**
    * Constructs a view for given controller with parent dialog.
    * 
    * @param aController
    *           The controller.
    * @param aDialog
    *           The parent dialog.
    * @throws HeadlessException
    */
   public JDialogViewBase( Controller aController, Dialog aDialog )
         throws HeadlessException
   {
      this( aController, aDialog, false );
   }


   /**
    * Constructs a view for given controller with parent dialog and modality.
    * 
    * @param aController
    *           The controller.
    * @param aDialog
    *           The parent dialog.
    * @param aModal
    *           Modality of the dialog.
    * @throws HeadlessException
    */
   public JDialogViewBase( Controller aController, Dialog aDialog, boolean aModal )
         throws HeadlessException
   {
      this( aController, aDialog, null, aModal );
   }


   /**
    * Constructs a view for given controller with parent dialog and title.
    * 
    * @param aController
    *           The controller.
    * @param aDialog
    *           The parent dialog.
    * @param aTitle
    *           The title.
    * @throws HeadlessException
    */
   public JDialogViewBase( Controller aController, Dialog aDialog, String aTitle )
         throws HeadlessException
   {
      this( aController, aDialog, aTitle, false );
   }


   /**
    * Constructs a view for given controller with parent dialog, title and modality.
    * 
    * @param aController
    *           The controller.
    * @param aDialog
    *           The parent dialog.
    * @param aTitle
    *           The title.
    * @param aModal
    *           Modality of the dialog.
    * @throws HeadlessException
    */
   public JDialogViewBase( Controller aController, Dialog aDialog, String aTitle, boolean aModal )
         throws HeadlessException
   {
      super( aDialog, aTitle, aModal );
      init();
      setController( aController );
   }


   /**
    * Constructs a view for given controller with parent dialog, title, modality and graphics configuration.
    * 
    * @param aController
    *           The controller.
    * @param aDialog
    *           The parent dialog.
    * @param aTitle
    *           The title.
    * @param aModal
    *           Modality of the dialog.
    * @param aGc
    *           Graphics configuration for the dialog.
    * @throws HeadlessException
    */
   public JDialogViewBase( Controller aController, Dialog aDialog, String aTitle, boolean aModal,
         GraphicsConfiguration aGc )
         throws HeadlessException
   {
      super( aDialog, aTitle, aModal, aGc );
      init();
      setController( aController );
   }


   /**
    * Initializes dialog for usage.
    */
   protected void init()
   {
      myListeners = new HashSet<GuiListener>();

      // Closing the window destroys the controller unless a subclass turns this off with
      // setDestroyOnClose.
      myDestroyOnClose = true;

      getContentPane().setLayout( new BorderLayout() );
      // The close box does nothing by itself; closing goes through handleWindowClosing so the
      // controller decides what happens.
      setDefaultCloseOperation( JDialog.DO_NOTHING_ON_CLOSE );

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
      // After dispose the controller is null, so a late closing event does nothing.
      if ( myController != null )
      {
         // Destroying the controller also disposes this dialog through ControllerBase.destroy;
         // otherwise the dialog is only hidden and can be shown again.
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
      // Settings are keyed by the class name, so every instance of one dialog class shares the
      // same stored bounds.
      ViewUtils.storeSettings( getClass().getName(), getBounds(), myIsScaledByFontSize );
   }


   /**
    * Restores location and size from settings.
    */
   protected void restoreSettings()
   {
      // The default bounds come from the current size and parent, so pack or size the dialog
      // before calling this.
      Rectangle defaultBounds = ViewUtils.getDefaultBounds( getSize(), getParent() );
      Rectangle restoredBounds = ViewUtils.restoreSettings( getClass().getName(), defaultBounds, myIsScaledByFontSize );
      setBounds( restoredBounds );
   }


   /**
    * Calculates default bounds for dialog.
    * 
    * @return Default bounds for dialog.
    */
   protected Rectangle getDefaultBounds()
   {
      return ViewUtils.getDefaultBounds( getSize(), getParent() );
   }


   /**
    * Restores location from settings.
    */
   protected void restoreLocation()
   {
      Rectangle defaultBounds = ViewUtils.getDefaultBounds( getSize(), getParent() );
      Rectangle restoredBounds = ViewUtils.restoreSettings( getClass().getName(), defaultBounds, myIsScaledByFontSize );
      // Only the stored position is applied; the stored size is read but not used, so the current
      // size stays.
      setLocation( restoredBounds.x, restoredBounds.y );
   }


   /**
    * Sets scaled by font size state. Default is false.
    * 
    * @param aIsScaledByFontSize
    *           Whether scaled by font size or not.
    */
   protected void setScaledByFontSize( boolean aIsScaledByFontSize )
   {
      myIsScaledByFontSize = aIsScaledByFontSize;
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
   public void setVisible( final boolean aVisible )
   {
      // Calls with the current visibility return before any notification is queued.
      if ( isVisible() == aVisible )
         return;

      // The notification is queued on the event thread instead of run now; for a modal dialog
      // super.setVisible(true) blocks, and the queued call then runs while the dialog is open.
      SwingUtilities.invokeLater( new Runnable() {
         @Override
         public void run()
         {
            // The controller is read when the queued task runs, so if the dialog is disposed
            // first, no notification is sent.
            if ( myController != null )
               if ( aVisible )
                  myController.viewShownNotify();
               else
                  myController.viewHiddenNotify();
         }
      } );

      super.setVisible( aVisible );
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

      // The flags go back to their init values, so a later storeSettings call uses the defaults.
      myDestroyOnClose = true;
      myIsScaledByFontSize = false;

      // Clear all listeners
      myListeners.clear();
      // The window adapter is removed so a closing event after dispose does not reach
      // handleWindowClosing.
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
      if( this.getParent() != null )
      {
         // The dialog is centred on its parent each time it is shown, so a position set by
         // restoreLocation or restoreSettings is replaced when there is a parent.
         this.setLocationRelativeTo( this.getParent() );
      }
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
