package com.nokia.em.poseidon.gui.progress;

import com.nokia.em.poseidon.frameworks.hmvc.Controller;
import com.nokia.em.poseidon.frameworks.hmvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.progress.PProgressErrorEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.frameworks.progress.PProgressSource;

import javax.swing.Timer;

/**
 * Controller implementation to be used with PProgressView and PProgressDialog
 * views.
 */
public class PProgressController extends ControllerBase implements PProgressListener
{
    // Defines the delay (milliseconds) before the progress dialog/view is visible after
    // a delayed start. If the operation has time to complete before
    // the activation delay expires, the progress dialog/view is never shown.
    protected static final int DELAY_START = 2000;

    // defines the delay (milliseconds) before the progress dialog/view is hidden after
    // the operation has been completed.
    protected static final int DELAY_COMPLETION = 500;

    // defines the elapsed time timer delay. 
    protected static final int DELAY_ELAPSED_TIME = 1000;

    // The progress dialog view instance.
    protected PProgressView myView;

    // The progress source instance
    protected PProgressSource myProgressSource;

    /** the last received progress event */
    protected PProgressEvent myLastProgress;

    /**
     * The timer used to control the delay between starting the progress
     * monitoring and setting the progress dialog visible.
     */
    protected Timer myStartTimer;

    /**
     * The timer used to control the elapsed time 
     */
    protected Timer myElapsedTimeTimer;
    /**
     * The timer used to control the completion of the operation and removal of
     * the progress dialog from screen.
     */
    protected Timer myCompletionTimer;

    /**
     * Set when close was requested while the completion timer was running;
     * the completion timer listener then closes the controller.
     */
    protected boolean myCloseRequest;
    protected boolean myIsRunning;
    protected String myUserTask = "";


    protected int myElapsedTimeHours;
    protected int myElapsedTimeMinutes;
    protected int myElapsedTimeSeconds;

    // indicates whether the operation progress bar remains on screen
    // after operation completion.
    protected boolean myOperationEmphasis = false;

    /**
     * indicates whether the controller is destroyed
     */
    protected boolean myControllerDestroyed = false;

    // shared static flag; not read within this class
    public static int controlFlag;

    /**
     * Constructs new PProgressController with given controller as the
     * parent controller. This constructor does not associate any progress source to
     * the controller, nor does it associate any progress view.
     * 
     * @param parent reference to parent controller.
     * @param task human readable string of the user task, presented in the
     * progres view/dialog.
     */
    public PProgressController(Controller parent, String task)
    {
        this(parent, task, null, null);
    }

    /**
     * Constructs new PProgressController with a reference to given
     * controller, as the parent controller. The constructed controller is
     * associated with the given progress source. This constructor does not
     * associate this controller with any progress view.
     * 
     * @param parent reference to parent controller.
     * @param task human readable string of the user task, presented in the
     * progres view/dialog.
     * @param progressSource reference to the PProgressSource emplementation
     * used as the source of progress information.
     */
    public PProgressController(Controller parent, String task, PProgressSource progressSource)
    {
        this(parent, task, progressSource, null);
    }

    /**
     * Constructs new PProgressController with a reference to given
     * controller, as the parent controller. The constructed controller is
     * associated with the given progress source. Furthermore, the constructed
     * controller binds itself to the given view - hereinto both are bound to
     * each others (same as if setProgressView(view) was called).
     * 
     * @param parent reference to parent controller.
     * @param task the human readable string of the user task, presented in the
     * progres view/dialog.
     * @param progressSource reference to the PProgressSource emplementation
     * used as the source of progress information.
     * @param view reference to the PProgressView implementation used as the
     * view of this progress controller.
     */
    public PProgressController(Controller parent, String task,
            PProgressSource progressSource, PProgressView view)
    {
        super(parent);
        
        this.myUserTask       = task;
        this.myProgressSource = progressSource;

        setProgressView(view);

        myElapsedTimeTimer = new Timer(DELAY_ELAPSED_TIME, new PProgressController$ElapsedTimerListener(this));

        // create close timer. This timer hides the progress view after completion.
        myCompletionTimer = new Timer(DELAY_COMPLETION, new PProgressController$CompletionTimerListener(this));
        myCompletionTimer.setRepeats(false);

        // create show timer. This timer delays showing the progress view.
        myStartTimer = new Timer(DELAY_START, new PProgressController$StartTimerListener(this));
        myStartTimer.setRepeats(false);

        fireControllerCreated();
    }

    public void reset()
    {
        if (null != this.myView)
        {
            if (this.myView instanceof PProgressPanelView) 
            {
                (myElapsedTimeTimer).stop();
                ((PProgressPanelView)this.myView).reset();
            }
        }
    }
    
    /**
     * Sets the progress source for this progress dialog controller.
     * 
     * @param source reference to the progress source. Null value is accepted.
     */
    public void setProgressSource(PProgressSource source)
    {
        this.myProgressSource = source;
    }

    /**
     * Sets the view to use as the view of this controller. Null value is
     * accepted, in which case operation progress will not be visualized at all.
     * The previous view, if any, is disposed.
     * 
     * @param view reference to the PProgressView implementation used as the
     * view
     */
    public void setProgressView(PProgressView view)
    {
        if (this.myView != null)
        {
            this.myView.dispose(); 
        }

        this.myView = view;

        if (null != this.myView)
        {
            this.myView.setController(this);
            this.myView.setUserTask(myUserTask);
        }

        setView(this.myView);
    }

    /**
     * Starts the progress monitoring and the elapsed time tracking.
     * 
     * @param delay if true, the progress view/dialog will be shown after
     * the startup delay has expired. If false, the progress view/dialog is
     * shown immediately.
     */
    public void start(boolean delay)
    {
        // nothing to do once the controller is destroyed
        if (!isControllerDestroyed())
        {
            // stop any pending close timer first
            if (myCompletionTimer.isRunning())
            {
                myCompletionTimer.stop();
            }

            if (!myElapsedTimeTimer.isRunning())
            {
                // reset and start the elapsed time timer
                myElapsedTimeHours   = 0;
                myElapsedTimeMinutes = 0;
                myElapsedTimeSeconds = 0;
            
                myElapsedTimeTimer.start();
            }

            myIsRunning = true;

            if (delay)
            {
                if (!this.myStartTimer.isRunning())
                {
                    this.myStartTimer.start();
                }
            }
            else
            {
                if (this.myStartTimer.isRunning())
                {
                    this.myStartTimer.stop();
                }
                
                // show the view immediately and update its cancel state
                if (this.myView != null)
                {
                    (this.myView).showRequest();

                    updateViewCancellableState();
                }
            }

            this.myCloseRequest = false;
        }
    }

    /**
     * Returns true if the currently monitored operation can be cancelled.
     * 
     * @return true if operation can be cancelled, false otherwise.
     */
    public boolean isCancellable()
    {
        if (this.myProgressSource != null)
        {
            return ((this.myProgressSource).isCancellable());
        }
        else
        {
            return false;
        }
    }

    public boolean isRunning()
    {
        return this.myIsRunning;
    }

    /**
     * Cancels the operation being monitored by this progress dialog controller.
     * If the operation cannot be cancelled (example: isCancellable returns
     * false), method will fail. The cancellation is notified using cancel(...)
     * method of the progress source associated with this controller.
     * 
     * @return true if operation was successfully cancelled, false if operation
     * cancellation failed.
     */
    public boolean cancel()
    {
        boolean retVal = false;

        if (isCancellable())
        {
            retVal = this.myProgressSource.cancel();
        }

        return retVal;
    }

    /**
     * Closes the controller: stops all timers, disposes the view and releases
     * references. If the completion timer is running, the close is deferred
     * until the completion timer fires.
     *
     * @return always true.
     */
    @Override
    public boolean closeRequest()
    {
        if (!isControllerDestroyed())
        {
        if ((myCompletionTimer != null) && (this.myCompletionTimer.isRunning()))
        {
            // we keep the dialog present if ongoing completion effect, even
            // if "close" is forced. This is accomplished by setting
            // closeRequest to true, which is handled in completion timer
            // listener.
            this.myCloseRequest = true;

            fireControllerDestroyed();
            this.addControllerListener(null);

            return true;
        }

        this.myStartTimer.stop();

        this.myElapsedTimeTimer.stop();

        if (this.myCompletionTimer != null)
        {
            this.myCompletionTimer.stop();
        }

        if (this.myView != null)
        {
            (this.myView).dispose();
        }

        this.myView            = null;
        this.myProgressSource  = null;
        this.myLastProgress    = null;
        this.myStartTimer      = null;
        this.myElapsedTimeTimer= null;
        this.myCompletionTimer = null;
        this.myCloseRequest    = false;
        this.myUserTask        = null;
        this.myIsRunning       = false;

        super.closeRequest();

        this.setView(null);

        return true;

        }
        
        return true;
    }

    /**
     * Controls the delay from the point when operationCompleted() for this
     * controller is called, until the progress dialog/view is removed from the
     * screen. The delay is given in milliseconds.
     * 
     * @param delay delay (ms) before removing the progress view from screen
     * after operation completion.
     */
    public void setCloseDelay(int delay)
    {
        myCompletionTimer.setDelay(delay);
        myCompletionTimer.setInitialDelay(delay);
    }

    /**
     * Controls the delay from the point when start(true) for this
     * controller is called, until the progress dialog/view is shown on screen.
     * The delay is given in milliseconds.
     * 
     * @param delay delay (ms) before showing the progress dialog/screen after
     * start(true) call.
     */
    public void setShowDelay(int delay)
    {
        myStartTimer.setDelay(delay);
        myStartTimer.setInitialDelay(delay);
    }

    /**
     * Returns the current close (operation completion) delay set to this
     * controller.
     * 
     * @return current close delay, in milliseconds.
     */
    public int getCloseDelay()
    {
        return myCompletionTimer.getDelay();
    }

    /**
     * Returns the current show (operation start) delay set to this controller.
     * 
     * @return current show delay, in milliseconds.
     */
    public int getShowDelay()
    {
        return myStartTimer.getDelay();
    }

    /**
     * Used to configure operation completion behaviour of the progress dialog
     * to remain on screen until user imposed close request is clicked on the
     * dialog. By default this is as set to false (not emphasised).
     * 
     * @param emphasis if true, the dialog will remain on screen until user
     * requests close, else the dialog will be automatically closed after
     * operationCompleted() is called for this controller.
     */
    public void setOperationEmphasis(boolean emphasis)
    {
        this.myOperationEmphasis = emphasis;

        if (this.myView != null)
        {
            if (this.myView instanceof PProgressDialog)
            {
                ((PProgressDialog) this.myView).setOperationEmphasis(emphasis);
            }
        }
    }

    /**
     * Returns the operation completion behaviour use on the progress
     * dialog/view associated with this controller. The completion behaviour
     * depends on operation emphasis configuration set by
     * setOperationEmphasis(...) method.
     * 
     * @return true if progress view/dialog is set to remain on screen even
     * after operation completion, else the view/dialog is automatically closed.
     */
    public boolean getOperationEmphasis()
    {
        return this.myOperationEmphasis;
    }

    // == implementation of PProgressListener ===================
    public void operationUpdated(PProgressEvent event)
    {
        if (!isControllerDestroyed())
        {
            this.myLastProgress = event;

            // update the dialog, only it is it exists
            if (this.myView != null)
            {
                (this.myView).updateProgress(event);
            }

            // on error, reset and stop the elapsed time tracking
            if (event instanceof PProgressErrorEvent)
            {
                myElapsedTimeHours   = 0;
                myElapsedTimeMinutes = 0;
                myElapsedTimeSeconds = 0;

                if (myElapsedTimeTimer.isRunning())
                {
                    myElapsedTimeTimer.stop();
                }
            }
        }
    }

    public void operationCompleted(PProgressEvent event)
    {
        if (!isControllerDestroyed())
        {
            this.myLastProgress = event;

            if (this.myStartTimer != null) { this.myStartTimer.stop(); }

            // stop the elapsed time tracking
            if (this.myElapsedTimeTimer != null) { this.myElapsedTimeTimer.stop(); }

            if (this.myView != null)
            {
                (this.myView).setCompleted(event);
            }

            if ((!this.myOperationEmphasis)
                    && (this.myCompletionTimer != null)
                    && (!this.myCompletionTimer.isRunning()))
            {
                this.myCompletionTimer.start();
            }

            this.myIsRunning = false;
        }
    }
    // ================================================================

    /**
     * Special helper method used to keep the view cancellable state up-to-date
     * inside this class. Does nothing if progress view is detached from this
     * controller.
     */
    protected void updateViewCancellableState()
    {
        if (this.myView != null)
        {
            this.myView.setCancellable(isCancellable());
        }
    }

    /**
     * @return true if controller is destroyed
     */
    private boolean isControllerDestroyed(){
        return myControllerDestroyed;
    }
}
