package com.nokia.em.poseidon.widgets.progress;

import com.nokia.em.poseidon.widgets.progress.models.AbstractProgressModel;
import com.nokia.em.poseidon.widgets.progress.models.ProgressDialogModel;
import com.nokia.em.poseidon.widgets.progress.views.AbstractProgressDialog;
import com.nokia.em.poseidon.widgets.progress.views.AbstractProgressUI;
import com.nokia.widgets.progress.views.GuiListener;
import com.nokia.widgets.progress.views.ProgressDialogCloseListener;
import com.nokia.widgets.progress.views.ProgressGuiEvent;

import java.awt.EventQueue;
import java.util.Observable;
import java.util.Observer;

import javax.swing.SwingUtilities;

/**
 * This class is responsible for accessing ProgressDialogModel and modifying it.
 * It also act as a controller between the view (AbstractProgressDialog) and the ProgressControlleer.
 * 
 */
public class ProgressDialogController implements GuiListener, Observer
{
  /**
   * The dialog model instance.
   */
  protected ProgressDialogModel myModel;

  /**
   * The dialog UI.
   */
  protected AbstractProgressDialog myView;
  
  /**
   * A progress controller instance.
   */
  protected ProgressController myProgressController;
  
  /**
   * Holds the previous progress state in order to detect some behaviors.
   */
  protected AbstractProgressModel.ProgressState myPreviousProgressState;
  
  /**
   * Listener to be notified when close request has occurred.
   */
  protected ProgressDialogCloseListener myCloseListener;
  
  /**
   * Creates a new instance of ProgressDialogController.
   * 
   * @param aProgressController
   *          the progress controller.
   */
  public ProgressDialogController(ProgressController aProgressController)
  {
    // The source is registered at construction, so ProgressSourceImpl callbacks can reach myModel
    // before setModel has run; the factory methods set the model right after to keep that window
    // short.
    myProgressController = aProgressController;
    myProgressController.addSource(new ProgressSourceImpl(this));
  }
  
  /**
   * Returns the progress controller.
   * 
   * @return the progress controller.
   */
  public ProgressController getProgressController()
  {
    return myProgressController;
  }
  
  /**
   * Shows or hides the dialog.
   * 
   * @param aVisibility
   *          true to display the dialog, false to hide it.
   */
  public void setVisible(boolean aVisibility)
  {
    if (aVisibility)
    {
      // If showing the dialog, call the show method.
      show();
    }
    else
    {
      // ... or hide it.
      hide();
    }
  }
  
  /**
   * Shows the dialog.
   *
   * @param aOwnThread
   *          passed to the progress controller when it is started.
   */
  public void show(boolean aOwnThread)
  {
    // The controller is synchronized and started only on the first show; later calls just make the
    // view visible again.
    if (!myProgressController.isStarted())
    {
      //synchronize the progress model with the progress controller model.
      synchronizeWithProgressControl();
     
      // Start the progress control.
       getProgressController().start(aOwnThread);
    }
    
    // For a blocking dialog setVisible does not return until the dialog closes, so show blocks the
    // caller for the life of the dialog.
    if (myModel.isBlocking())
    {
      // A blocking dialog is opened in the current thread.
      myView.setVisible(true);
    }
    else if (!SwingUtilities.isEventDispatchThread())
    {
      // Open the dialog on the event dispatch thread.
      EventQueue.invokeLater(new Runnable()
      {
        public void run()
        {
          myView.setVisible(true);
        }
      });
    }
    else
    {
      // Create a thread that display the dialog.
      new Thread(new Runnable()
      {
        public void run()
        {
          myView.setVisible(true);
        }
      }).start();
    }
  }
  
  /**
   * Shows the dialog.
   */
  public void show()
  {
    show(true);
  }
  
  /**
   * Hides the dialog.
   */
  public void hide()
  {
    // Hide the dialog.
    EventQueue.invokeLater(new Runnable()
    {
      public void run()
      {
        myView.setVisible(false);
      }
    });
  }
  
  /**
   * Destroys this instance of ProgressDialogController. It will dispose the view, close the dialog and stop
   * the progress control thread if running.
   */
  public void destroy()
  {
    // Stop the progress control
    myProgressController.destroy();

    // Stop the view
    if (myView != null)
    {
      // The view is destroyed before the listener is removed, so a close or cancel event it fires
      // while shutting down still reaches guiUpdated.
      myView.destroy();
      
      // Remove listener to do not track user changes anymore.
      myView.removeGuiListener(this);
      
      // Dispose the view.
      myView.dispose();
    }
  }
  
  /**
   * Sets the close listener.
   * 
   * @param aCloseListener
   *          the close listener.
   */
  public void setCloseListener( ProgressDialogCloseListener aCloseListener )
  {
    myCloseListener = aCloseListener;
  }
  
  /**
   * Sets the model.
   * 
   * @param aModel
   *          the model.
   */
  public void setModel(ProgressDialogModel aModel)
  {
    myModel = aModel;
    
    // Observe progress model changes.
    myProgressController.getModel().addObserver(this);
    
    // Inform the view of the model change.
    if (myView != null)
    {
      myView.setModel(myModel);
    }
  }
  
  /**
   * Returns the model.
   * 
   * @return the model.
   */
  public ProgressDialogModel getModel()
  {
    return myModel;
  }
  
  /**
   * Sets the view.
   * 
   * @param aView
   *          the view.
   */
  public void setView(AbstractProgressDialog aView)
  {
    myView = aView;

    // setView expects a non-null view; unlike setModel it does not test for null.
    myView.addGuiListener(this);
    
    // Inform the view of the model content.
    if (myModel != null)
    {
      myView.setModel(myModel);
    }
    
    // Observe progress model changes.
    myProgressController.getModel().addObserver(this);
    
    // Listen to progress control UI modifications.
    myProgressController.getView().addGuiListener(this);
  }
  
  /**
   * Returns the view associated with this controller.
   * 
   * @return the view
   */
  public AbstractProgressDialog getView()
  {
    return myView;
  }
  
  /**
   * Returns the model of the progress controller.
   * 
   * @return the model of the progress controller.
   */
  public AbstractProgressModel getProgressControllerModel()
  {
    return myProgressController.getModel();
  }
  
  /**
   * Changes the progress controller model.
   * 
   * @param aModel
   *          the model.
   */
  public void setProgressControllerModel(AbstractProgressModel aModel)
  {
    myProgressController.setModel(aModel);
  }
  
  /**
   * Returns the view of the progress controller.
   * 
   * @return the view.
   */  
  public AbstractProgressUI getProgressControllerView()
  {
    return myProgressController.getView();
  }
  
  /**
   * Changes the progress controller view.
   * 
   * @param aView
   *          the new view.
   */
  public void setProgressControllerView(AbstractProgressUI aView)
  {
    myProgressController.setView(aView);
  }
  
  /**
   * Handles a change in the view.
   * @categories Action handling
   * @param aEvent
   *        the ProgressGuiEvent that was sended by the view.
   */
  public void guiUpdated(ProgressGuiEvent aEvent)
  {
    if (aEvent.getID().equals(ProgressDialogModel.DialogAction.CLOSE.getID()))
    {
      // When a close listener is set, it alone decides what happens; the dialog is not destroyed
      // here.
      if( myCloseListener != null )
      {
        // Notify the close listener that the user try to close the dialog using
        // the upper right dialog button.
        myCloseListener.closeRequest();
      }
      else
      {
        // Without a close listener, the window close button works only while the action button is
        // both visible and enabled, that is, after progress has stopped.
        if (myModel.isActionButtonVisible() && myModel.isActionButtonEnabled() )
        {
          // If a "ACTION" button is present and enabled at this moment, assume it is to close the dialog and behave as if the user
          // pressed "ACTION".
          destroy();
        }
      }
    }
    else if (aEvent.getID().equals(ProgressDialogModel.DialogAction.CANCEL.getID()))
    {
      // Notify progress control that a cancel action was intended.
      myProgressController.handleCancel();
      
      // Destroy this controller.
      destroy();
    }
    // Synchronize the two progress control when the model of the progress view has changed.
    else if (aEvent.getID().equals(AbstractProgressUI.EVENT_FULL_UI_REBUILD))
    {
      // A full rebuild may have changed which buttons the progress UI shows, so the button states
      // are reconciled first and the dialog is then resized and re-centred to fit.
      synchronizeWithProgressControl();
      myView.pack();
      myView.setDefaultLocation();
    }
  }
  
  /**
   * Make sure that the progress dialog and the progress control are synchronized.
   */
  protected void synchronizeWithProgressControl()
  {    
    AbstractProgressModel progressControlModel = getProgressController().getModel();
    // Only a visible cancel button on the progress UI is reconciled; in any other state both
    // models stay as they are.
    if (progressControlModel.isActionButtonVisible())
    {
      if (progressControlModel.getCurrentAction() == AbstractProgressModel.ProgressAction.CANCEL)
      {
        if (myModel.getCurrentAction() == ProgressDialogModel.DialogAction.CANCEL)
        {
          // If both the progress control and the progress dialog offer a cancel action,
          // hide the action button of the progress control.
          progressControlModel.setActionButtonVisible(false);
        }
        else
        {
          // Keep the cancel button of the progress UI and disable the dialog's action button.
          myModel.setActionButtonEnabled(false);
        }
      }
    }
  }
  
  /**
   * A progress model change was detected.
   * 
   * @param aObservable
   *          the model that was changed.
   * @param aArgument
   *          the argument of the modification.
   */
  public synchronized void update(Observable aObservable, Object aArgument)
  {
    // The observer is only ever added to the progress controller's model, so the cast is expected
    // to hold.
    AbstractProgressModel progressModel = (AbstractProgressModel)aObservable;
    
    // Detect the transition from started to stopped.
    if (myPreviousProgressState == AbstractProgressModel.ProgressState.STARTED && progressModel.getProgressState() == AbstractProgressModel.ProgressState.STOPPED)
    {
      if (progressModel.isActionButtonVisible())
      {
        if (progressModel.isActionButtonEnabled())
        {
          // Disable the "CANCEL" button on the progress UI.
          progressModel.setActionButtonEnabled(false);
        }
      }
      
      // Enable the "CLOSE" button
      myModel.setActionButtonEnabled(true);
      
      // A delay of zero or below turns auto-close off; the dialog then stays open until the user
      // closes it.
      if (myModel.getAutoCloseDelay() > 0)
      {
        // Create a thread that close the dialog after a delay.
        new Thread(new Runnable()
        {
          public void run()
          {
            try
            {
              // Wait for the grace period delay.
              Thread.sleep(myModel.getAutoCloseDelay());
            }
            catch (InterruptedException e)
            {
              // Interruption only shortens the delay.
            }

            
            // The close event is posted to the event dispatch thread, since guiUpdated may destroy
            // and dispose the Swing view.
            EventQueue.invokeLater(new Runnable() {
              public void run()
              {
                // This goes through the normal close path, so a close listener still takes over,
                // and without one the dialog closes only if its action button is still visible and
                // enabled.
                guiUpdated(new ProgressGuiEvent(ProgressDialogModel.DialogAction.CLOSE.getID()));
              }
            });
          }
        }).start();
      }
    }
    
    // Update previous progress status.
    myPreviousProgressState = progressModel.getProgressState();
  }
  
  /**
   * ProgressSource implementation that uses ProgressDialogController. This class reflects the "ProgressDialog protocol"
   */
  protected static class ProgressSourceImpl implements ProgressSource
  {
    /**
     * The ProgressDialogController instance that data are extracted from.
     */
    final ProgressDialogController controller;
    
    /**
     * Creates a new instance of ProgressSourceImpl.
     * 
     * @param aController
     *          the ProgressDialogController.
     */
    protected ProgressSourceImpl(ProgressDialogController aController)
    {
      controller = aController;
    }
    
    /**
     * The close button is off while work runs and comes back on when it stops or is cancelled.
     */
    public void start()
    {
      // Disable the "CLOSE" button.
      controller.myModel.setActionButtonEnabled(false);
    }
    
    public void stop()
    {
      // Enable the "CLOSE" button
      controller.myModel.setActionButtonEnabled(true);
    }
    
    public boolean canBeRestarted()
    {
      return true;
    }
    
    public boolean canBeCancelled()
    {
      return true;
    }
    
    public void cancel()
    {
      // Enable the "CLOSE" button
      controller.myModel.setActionButtonEnabled(true);
    }
  }
}
