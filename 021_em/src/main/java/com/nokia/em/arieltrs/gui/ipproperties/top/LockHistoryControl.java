/*
 * Drives the lock history dialog. Showing the dialog loads a copy of the system time and a list of
 * clock quality values into the view and starts a one-minute Swing timer. Each timer tick, while
 * connected and with no refresh pending, starts a DCN refresh of TimingOverPacket data with this
 * control as progress listener. On completion the control reports any error, clears the pending
 * operation and reloads the view. State events from the main control stop, restart or clear the
 * refresh while the view is visible, and hiding or destroying the control stops the timer.
 */
package com.nokia.em.arieltrs.gui.ipproperties.top;

import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.bts.trs.gui.error.PErrorDescription;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;
import com.nokia.em.bts.trs.model.systemtime.SystemTime;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeModelGroup;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;

import org.apache.log4j.Logger;

public class LockHistoryControl extends ControllerBase implements ActionListener, PProgressListener, PropertyChangeListener
{
    /**
     * Timer delay in milliseconds, one tick per minute.
     */
    private static final int REFRESH_DELAY_TIME = 60000;
    private LockHistoryView myLockHistoryView;
    private DcnModelGroup myDcnModelGroup;
    private SystemTimeModelGroup mySystemTimeModelGroup;
    /**
     * The Swing timer uses this control as its action listener, so ticks arrive in actionPerformed
     * on the event dispatch thread.
     */
    private Timer myRefreshTimer = new Timer(REFRESH_DELAY_TIME, this);
    private EmMainControlImpl myMainControl;
    /**
     * Holds the pending DCN refresh from the timer tick until operationCompleted, so ticks cannot
     * stack up operations.
     */
    private ModelOperation myModelOperation;

    public LockHistoryControl(EmMainControlImpl mainControl)
    {
        super();
        myMainControl = mainControl;

        myDcnModelGroup = mainControl.getModelRoot().getModelGroup(DcnModelGroup.class);
        mySystemTimeModelGroup = mainControl.getModelRoot().getModelGroup(SystemTimeModelGroup.class);

        myLockHistoryView = new LockHistoryView(this, PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(),
                mainControl.getSettings());
        setView(myLockHistoryView);
        // Registering as status listener routes the main control's state events to propertyChange;
        // doDestroy removes the registration.
        myMainControl.addStatusListener(this);
    }

    /**
     * Clears all data.
     */
    public void clear()
    {
        if (myLockHistoryView != null)
        {
            myLockHistoryView.clear();
        }
    }

    /**
     * {@inheritDoc}
     */
    public void doDestroy()
    {
        // Stopping the timer first means no further ticks are scheduled once the fields below are
        // nulled.
        stopRefreshTimer();

        if (myMainControl != null)
        {
            myMainControl.removeStatusListener(this);
        }
        myMainControl = null;
        myDcnModelGroup = null;
        mySystemTimeModelGroup = null;
        myLockHistoryView = null;
        if (myRefreshTimer != null)
        {
            myRefreshTimer.stop();
        }
        myRefreshTimer = null;

        super.doDestroy();
    }

    /**
     * {@inheritDoc}
     */
    protected void helpRequest()
    {
        //TODO: Context sensitive help.
    }

    /**
     * Stops the refresh timer if currently running.
     */
    protected void stopRefreshTimer()
    {
        if (myRefreshTimer.isRunning())
        {
            myRefreshTimer.stop();
        }
    }

    /**
     * Starts the refresh timer if not running already.
     */
    private void startRefreshTimer()
    {
        // Does not start while disconnected. A later state event with value 3 calls this method
        // again.
        if (myMainControl.isConnected() && !myRefreshTimer.isRunning())
        {
            myRefreshTimer.start();
        }
    }

    /**
     * Retrieves latest data from the model.
     */
    private void refresh()
    {
        // Clock quality values are random test values.
        clear();
        // Thirty values in the range [0.6, 1.0): 0.6 plus up to 0.4. Part of them fall below the
        // 0.8 threshold at which the table model shows a warning icon.
        List<Double> testValList = new ArrayList<Double>();
        for (int i = 0; i < 30; i++)
        {
            testValList.add(Double.valueOf(0.6 + Math.random() * 0.4));
        }
        // The view receives getCopy of the current system time together with the quality list.
        myLockHistoryView.setUsedModel((SystemTime)mySystemTimeModelGroup.getSystemTime().getCopy(), testValList);
    }

    /**
     * Checks if there are any operations that need waiting.
     *
     * @return <code>true</code> if there are operations still in progress,
     * <code>false</code> otherwise.
     */
    protected boolean hasOngoingOperations()
    {
        // Either a pending refresh or a save in progress in the main control counts as ongoing.
        return (myModelOperation != null || myMainControl.isSavingChanges());
    }

    /**
     * {@inheritDoc}
     */
    public void showRequest()
    {
        // Data is loaded before the timer starts, so the view is filled at once instead of after
        // the first one-minute tick.
        refresh();
        startRefreshTimer();
        super.showRequest();
    }

    /**
     * {@inheritDoc}
     */
    public boolean hideRequest()
    {
        boolean canHide = super.hideRequest();
        if (canHide)
        {
            stopRefreshTimer();
        }
        return canHide;
    }

    /**
     * Handles {@link javax.swing.Timer} event.
     *
     * @param event action event.
     */
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            // Skips the tick while an earlier refresh is still pending or while disconnected.
            // Completion arrives in operationCompleted because this control is passed as listener.
            if (myModelOperation == null && myMainControl.isConnected())
            {
                myModelOperation = myDcnModelGroup.refresh(TimingOverPacket.class, this);
            }
        }
        catch (Throwable t)
        {
            // A failure to start the refresh is only logged at debug level. The repeating timer
            // tries again on the next tick.
            Logger.getLogger(getClass()).debug("Refresh operation failed on lock history view.", t);
        }
    }

    //
    // Implements PProgressListener
    //

    /**
     * {@inheritDoc}
     */
    public void operationUpdated(PProgressEvent event)
    {
        // nothing to be done here, since only interested when operation is completed.
    }

    /**
     * {@inheritDoc}
     */
    public void operationCompleted(PProgressEvent event)
    {
        // The event is cast to ModelProgressEvent, so any other event type here would throw
        // ClassCastException.
        Throwable operationError = ((ModelProgressEvent)event).getError();
        if( operationError != null )
        {
            // Show error message if the operation failed.
            PErrorDescription pErrorDescription = new PErrorDescription(
                    "LockHistoryView.LockHistoryDialogTitle_Text",
                    null,
                    "LockHistoryView.TopOperationFailedShort_Text",
                    null,
                    "LockHistoryView.TopOperationFailedLong_Text",
                    null,
                    null,
                    null,
                    "LockHistoryView.TopOperationFailesRecovery_Text",
                    null,
                    null,
                    null,
                    0,
                    null,
                    null,
                    operationError);
            myMainControl.handleError(pErrorDescription, myLockHistoryView);
        }
        // Removing the listener and clearing the field lets the next tick start a new refresh. The
        // view is reloaded even after an error.
        if (myModelOperation != null)
        {
            myModelOperation.removeProgressListener(this);
            myModelOperation = null;
        }
        refresh();

    }

    //
    // Implements PropertyChangeListener
    //

    /**
     * {@inheritDoc}
     */
    public void propertyChange(PropertyChangeEvent event)
    {
        // State events are ignored while the view is hidden; showRequest reloads and restarts on
        // its own when the view is shown.
        if (myLockHistoryView.isVisible())
        {
            if (event.getPropertyName() == "state")
            {
                // Value 1 stops the timer and clears the view, 3 reloads and restarts the timer,
                // and 8 only stops it. Other values change nothing.
                switch ((Integer)event.getNewValue())
                {
                case 1:
                    stopRefreshTimer();
                    clear();
                    break;
                case 3:
                    refresh();
                    startRefreshTimer();
                    break;
                case 8:
                    stopRefreshTimer();
                    break;
                default:
                    break;
                }

            }
        }
    }
}
