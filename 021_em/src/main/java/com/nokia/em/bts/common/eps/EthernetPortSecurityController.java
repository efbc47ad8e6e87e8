/*
 * Shows and changes the ethernet port security status of the connected site, and saves and
 * restores that status in snapshots. The shown status is held in myEnableState. It is seeded from
 * the site model's active ethernet security flag, replaced by the snapshot file's value while a
 * snapshot is being opened, and kept current by site model property changes and connection events.
 * A change request starts a scenario from the scenario manager, which reports back through
 * statusChanged or statusChangeFailed; both clear the running scenario and update the view on the
 * event dispatch thread. Snapshot save and cancel each run on a thread of their own, with a Swing
 * timer that sends periodic progress updates until the work finishes or stopProcess ends it.
 */
package com.nokia.em.bts.common.eps;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EthernetSecurityStatusListener;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.log4j.Logger;

public class EthernetPortSecurityController extends ControllerBase implements ConnectionStatusListener,
                           EthernetSecurityStatusListener, SnapshotSaver, BTSExecutable, PropertyChangeListener,
                           EthernetPortSecurityViewHandler
{
    /**
     * Created in the constructor with this controller as both of its handler arguments, so every
     * button action and saver callback comes back here.
     */
    protected EthernetPortSecurityView myView;

    /**
     * Delay used to update snapshot saving progress dialog if taking a long time.
     */
    private static final int TIMEOUT_PERIOD = 20 * 1000;

    private Logger myLogger;
    /**
     * Set from the start of a status change until its scenario calls back; while it is non-null,
     * further change requests are refused and isAccessOngoing returns true.
     */
    private Scenario myScenario;
    /**
     * During a change this holds the requested status, so statusChanged can report it and
     * statusChangeFailed can revert it by negation; otherwise it holds the status that is shown.
     */
    private boolean myEnableState;
    private ResourceBundle myRB;
    /**
     * Holds one localized task name; getSavingTasks returns this same list for every snapshot
     * level.
     */
    private ArrayList myTasks;
    private Timer myCancelTimer = null;
    private Timer mySaverTimer = null;

    private Thread myThreadSave = null;
    private Thread myThreadCancel = null;

    /**
     * Becomes true once the snapshot file has been written, after which cancel does nothing.
     */
    private boolean myEventsSaved = false;
    /**
     * Loop conditions for the save and cancel threads, cleared by stopProcess,
     * cancelSnapshotSaving and the save handler itself.
     */
    private boolean myThreadSaveAlive = false;
    private boolean myThreadCancelAlive = false;

    public EthernetPortSecurityController()
    {
        myLogger = Logger.getLogger(getClass());
        myRB = I18n.getI18n().getBundle(this.getClass());

        myView = new EthernetPortSecurityView( this, this, PoseidonRuntime.getRuntime().getService( UserInterface.class ).getFrame(),
                "BTS_EthernetPortSecurity");
        setView( myView );

        // The status is read from the site model before the view first shows it.
        initEnableState();
        myView.setAccessEnabled(myEnableState);

        // Stays registered until destroy removes it, so connection interruptions reach this
        // controller even while the view is hidden.
        StatusListenerHandler.addPermanentConnectionStatusListener(this);

        myTasks = new ArrayList();
        myTasks.add(new String(myRB.getString("Snapshot_EthernetPortSecurityTask")));
        ManagerBundle.getSnapshotManager().addSnapshotSaver(this);
        // While a snapshot is being opened, the file's value overrides the site model's. A missing
        // or unreadable file yields the disabled text, so the status then becomes disabled.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening())
        {
            setSnapshotEthernetPortSecurityState(readSnapshotEthernetPortSecurityState());
            myView.setAccessEnabled(myEnableState);
        }

        // Every site model property change is routed to propertyChange.
        getSiteModel().addPropertyChangeListener(this);
    }

    public boolean isAccessOngoing()
    {
        return myScenario != null;
    }

    /**
     * The view's Enable button: requests the enabled status.
     */
    public void enableButtonActionPerformed()
    {
        changeEthernetSecurityStatus(true);
    }

    /**
     * The view's Disable button: requests the disabled status.
     */
    public void disableButtonActionPerformed()
    {
        changeEthernetSecurityStatus(false);
    }

    /**
     * Reads the status from the site model. When it differs from the shown one, the status was
     * already changed elsewhere: the shown status follows the site model, the view tells the
     * user (not in a read-only session) and false is returned.
     */
    public boolean updateEPSState()
    {
        // Only the text "true", in any letter case, counts as enabled; every other value counts as
        // disabled.
        boolean siteState = getSiteModel().getActEthernetSec().equalsIgnoreCase("true");
        if (siteState == myEnableState)
        {
            return true;
        }
        myEnableState = siteState;
        myView.setAccessEnabled(myEnableState);
        if (!ManagerBundle.getReadOnlyAccess())
        {
            myView.showStatusAlreadyChangedBalloon(myEnableState);
        }
        return false;
    }

    /**
     * @param aStatus requested ethernet port security status
     */
    public void changeEthernetSecurityStatus(boolean aStatus)
    {
        // One change at a time: a request made while a scenario runs is logged and dropped without
        // touching the view.
        if (null != myScenario)
        {
            myLogger.warn("Scenario is under execution, multiple scenarios are not allowed.");
            return;
        }

        // Stored before the scenario starts, so the callbacks can tell which status was requested.
        myEnableState = aStatus;

        String startedEvent;
        String msg;
        if (myEnableState)
        {
            startedEvent = "EthernetPortSecurityEnablingStartedEvent";
            msg = myRB.getString("EthernetPortSecurityProgressEnablingAccess_Text");
        }
        else
        {
            startedEvent = "EthernetPortSecurityDisablingStartedEvent";
            msg = myRB.getString("EthernetPortSecurityProgressDisablingAccess_Text");
        }
        StaticInfo.addEvent(startedEvent, null, false);
        myView.setProgressText(msg);
        myView.setProgressEnabled(true, 0);

        // Falls back to an empty id when the site model has no cabinet.
        String BB_unitId = getBBModelUnitId();

        // The scenario is stored before execute so the guard above is already in place while it
        // runs; the status callbacks clear it.
        myScenario = ManagerBundle.getScenarioManager().getChangeEthernetSecurityStatusScenario(this, myEnableState, BB_unitId);
        myScenario.execute();

        myLogger.debug((myEnableState) ? "Ethernet Port Security Enabling Started." : "Ethernet Port Security Disabling Started.");
    }

    public synchronized void statusChanged()
    {
        // Clearing the scenario lets the next change request through.
        myScenario = null;

        myLogger.debug("Ethernet Port Security state change finished. State is " + (myEnableState ? "enabled." : "disabled."));

        // Update the UI on the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                StaticInfo.addEvent(myEnableState ? "EthernetPortSecurityEnabledEvent" : "EthernetPortSecurityDisabledEvent", null, false);

                // set text to progress message here
                if (myEnableState)
                {
                	myView.setProgressText(myRB.getString("EthernetPortSecurityProgressEnableCompleted_Text"));
                }
                else
                {
                    myView.setProgressText(myRB.getString("EthernetPortSecurityProgressDiableCompleted_Text"));
                }

                myView.setAccessEnabled(myEnableState);
                myView.setProgressEnabled(false, 1);
            }
        });
    }

    public synchronized void statusChangeFailed(int aReason)
    {
        // The requested status is captured before the revert so that the queued messages describe
        // the request. For example, after a failed enable, enableState is true, myEnableState
        // becomes false and the view goes back to showing disabled.
        final boolean enableState = myEnableState;

        myEnableState = !myEnableState;

        myScenario = null;

        // The revert and the scenario clear above happen for every reason code. Only codes 27 to
        // 31 update the view; 85 and unknown codes are just logged, and 87 is ignored.
        switch (aReason)
        {
            // Failures that are reported to the user
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
                // Update the UI on the event dispatch thread.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        myLogger.debug((enableState) ? "Ethernet Port Security Enabling Failed." : "Ethernet Port Security Disabling Failed.");

                        String event;
                        String msg;
                        if (enableState)
                        {
                            event = "EthernetPortSecurityEnabledFailedEvent";
                            msg = myRB.getString("EthernetPortSecurityProgressEnablingFailed_Text");
                        }
                        else
                        {
                            event = "EthernetPortSecurityDisabledFailedEvent";
                            msg = myRB.getString("EthernetPortSecurityProgressDisablingFailed_Text");
                        }

                        StaticInfo.addEvent(event, null, false);
                        myView.setProgressText(msg);
                        myView.setProgressEnabled(false, 3);

                        // The error dialog appears only while this controller is visible; the
                        // progress text and status are updated either way.
                        if (isVisible())
                        {
                            myView.showStateChangeErrorDialog(enableState);
                        }
                        // Equal to the reverted myEnableState, so the view shows the status that
                        // was in place before the request.
                        myView.setAccessEnabled(!enableState);
                    }
                });

                myLogger.error("Status change failed, reason " + aReason);
                break;
            case 85: // snapshot not supported
                myLogger.error("Status change failed, snapshot not supported, reason " + aReason);
                break;
            case 87:
                break;
            default:
                myLogger.warn("Status change failed, unknown reason " + aReason);
        }
    }

    /**
     * Connection aborts need no handling here; interruption and resume do the view work.
     */
    public final void connectionAborted()
    {
    }

    /**
     * Forces the shown status to disabled, clears the progress display and disables the controls
     * until connectionResumed runs.
     */
    public synchronized boolean connectionInterrupted(ConnectionProgressNotifier aNotifier)
    {
        myView.setAccessEnabled(false);
        myEnableState =false;
        myView.setProgressEnabled(false, 1);
        myView.setProgressText(" ");
        myView.setComponentsEnabled(false);

        return true;
    }

    public void connectionResumed()
    {
        myView.setComponentsEnabled(true);
        // Re-reads the status from the site model instead of keeping the disabled value forced on
        // interruption.
        initEnableState();
        myView.setAccessEnabled(myEnableState);
    }

    public void showRequest()
    {
        myView.setVisible( true );
    }

    public boolean destroyRequestToView()
    {
        return false;
    }

    /**
     * Destroys the controller, releases all allocated resources.
     */
    public void destroy()
    {
        // Removes the registration made in the constructor before the base class tears down.
        StatusListenerHandler.removePermanentConnectionStatusListener(this);
        super.destroy();
    }

    public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level)
    {
        return myTasks;    
    }  

    public void save(final String aUrl, PSnapshotConst.SNAPSHOT_LEVEL level, final SaverProgressListener listener)
    {
        // Reports the task start with its localized name; the numeric arguments are passed through
        // to the listener unchanged.
        listener.taskStarted(myRB.getString("Snapshot_EthernetPortSecurityTask"), 7, 15000, false);

        // Creating the thread.
        myThreadSave = new Thread()
        {
            public void run()
            {
                myThreadSaveAlive = true;
                myEventsSaved = false;

                // The timer callback runs on the event dispatch thread and keeps firing until
                // completion, failure, cancel or stopProcess stops it.
                mySaverTimer = new Timer(TIMEOUT_PERIOD, new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        listener.taskUpdated(myRB.getString("Snapshot_EthernetPortSecurityTask"), 5, isLocalisationRequired());
                    }
                });
                mySaverTimer.start();

                // Event loop.
                while (myThreadSaveAlive)
                {
                    handleEthernetPortSecurityStateSaving(aUrl, listener);
                }
            }
        };
        myThreadSave.start();
    }

    public void cancel(final SaverProgressListener listener)
    {
        // Cancel only if saving has not finished.
        if (!myEventsSaved)
        {
            // The cancel
            myThreadCancel = new Thread()
            {
                public void run()
                {
                    myThreadCancelAlive = true;

                    // The timer
                    myCancelTimer = new Timer(TIMEOUT_PERIOD, new ActionListener()
                    {
                        public void actionPerformed(ActionEvent e)
                        {
                            listener.taskUpdated(myRB.getString("Snapshot_EthernetPortSecurityTask"), 5, isLocalisationRequired());
                        }
                    });
                    myCancelTimer.start();

                    // Event loop.
                    while (myThreadCancelAlive)
                    {
                        cancelSnapshotSaving(listener);
                    }
                }
            };
            myThreadCancel.start();
        }
    }

    public int getSavingPriority()
    {
        return 2;
    }

    public void stopProcess(int aProcessType)
    {
        // Type 13 ends the save loop; type 14 ends the cancel loop and also any save still
        // running. Type 13 expects a save to have been started so that mySaverTimer exists, and
        // type 14 likewise expects myCancelTimer to exist.
        switch (aProcessType)
        {
            case 13:
                mySaverTimer.stop();
                myThreadSaveAlive = false;
                break;
            case 14:
                myCancelTimer.stop();
                myThreadCancelAlive = false;
                if (myThreadSave != null && myThreadSave.isAlive())
                {
                    myThreadSaveAlive = false;
                }
                if (mySaverTimer != null && mySaverTimer.isRunning())
                {
                    mySaverTimer.stop();
                }
                break;
            default:
                myLogger.debug("StopProcess Invalid value of process type " + aProcessType);
        }
    }

    /**
     * Passed as false on every taskUpdated call made by this controller.
     */
    public boolean isLocalisationRequired()
    {
        return false;
    }

    /**
     * Ends both loops, stops both timers and reports the cancellation. Both timers must already
     * exist, which holds once a save and a cancel have started.
     */
    private void cancelSnapshotSaving(SaverProgressListener listener)
    {
        // To exit event loop.
        myThreadSaveAlive = false;
        myThreadCancelAlive = false;

        // Stop the timers.
        mySaverTimer.stop();
        myCancelTimer.stop();
        // When finish cancel this.
        listener.saveCancelled(this);
    }

    private void handleEthernetPortSecurityStateSaving(final String aUrl, final SaverProgressListener listener)
    {
        try
        {
            // Checked again because a cancel or stopProcess may have cleared the flag after the
            // loop condition passed.
            if (myThreadSaveAlive)
            {
                // Write the current state to the snapshot file.
                saveEthernetPortSecurityState(aUrl, myEnableState);
                myEventsSaved = true;
                // Stop save timer.
                mySaverTimer.stop();
                listener.taskUpdated(myRB.getString("Snapshot_EthernetPortSecurityTask"), 3, isLocalisationRequired());

                myLogger.debug("BTS Ethernet Port Security Setting Snapshot Save is Completed");
                // save is completed and will no longer be cancelled.
                listener.saveCompleted(this);
            }
        }
        catch(FileNotFoundException e)
        {
            myLogger.error("Failed to save BTS Ethernet Port Security Setting",e);
            mySaverTimer.stop();
            listener.taskUpdated(myRB.getString("Snapshot_EthernetPortSecurityTask"), 4, isLocalisationRequired());
            listener.saveCompleted(this);
        }
        // Clearing the flag on every path ends the save thread's loop after this call.
        myThreadSaveAlive = false;
    }

    private void saveEthernetPortSecurityState(String aUrl,boolean aState)throws FileNotFoundException
    {
        String fileName;
        String separator = "";

        // A separator is added only when the URL lacks a trailing slash. For example, "/snap"
        // becomes "/snap" + separator + directory name, while "/snap/" gets no extra separator;
        // the file name is then appended after File.separator.
        if (!(aUrl.endsWith("\\") || aUrl.endsWith("/")))
        {
            separator = System.getProperty("file.separator");
        }
        fileName = myRB.getString("Snapshot_EthernetPortSecurityDirectory") ;
        fileName = aUrl + separator + fileName;
        // The mkdir result is not checked; if the directory is missing, the FileOutputStream below
        // throws FileNotFoundException, which the caller handles.
        new File(fileName).mkdir();
        fileName = fileName + File.separator + myRB.getString("Snapshot_EthernetPortSecurityFileName");
        File ethernetPortSecurityState = new File(fileName);
        FileOutputStream fileOutputStream = new FileOutputStream(ethernetPortSecurityState);

        PrintWriter writer = new PrintWriter(fileOutputStream);
        String setting = null;

        if(aState)
        {
            setting = "EthernetPortSecurityCurrentStatusValueEnable_Text";
        }
        else
        {
            setting = "EthernetPortSecurityCurrentStatusValueDisable_Text";
        }

        // The file holds the localized status text rather than a boolean.
        // setSnapshotEthernetPortSecurityState compares it against the same bundle strings, so
        // text from a different bundle matches neither and leaves the status as it was.
        writer.print(myRB.getString(setting));

        writer.flush();
        writer.close();
    }

    private String readSnapshotEthernetPortSecurityState()
    {
        // Starts from the disabled text, so any read failure yields disabled.
        String state = myRB.getString("EthernetPortSecurityCurrentStatusValueDisable_Text");
        String separator = System.getProperty("file.separator");
        String filePath = ManagerBundle.getSnapshotManager().getSnapshotOpenLocation().getPath() + separator +
                myRB.getString("Snapshot_EthernetPortSecurityDirectory") + separator +
                myRB.getString("Snapshot_EthernetPortSecurityFileName");

        try
        {
            String aLine;
            BufferedReader reader = new BufferedReader(new FileReader(new File(filePath)));
            // Each line overwrites the previous one, so the last line of the file wins. A file
            // holding only the enable text returns that text, which then sets the status to
            // enabled.
            while ((aLine = reader.readLine()) != null)
            {
                state  = aLine;
            }
            reader.close();
        }
        catch (Exception e)
        {
            myLogger.error("Failed to read snapshot ethernet port security state.", e);
        }

        return state;
    }

    private void setSnapshotEthernetPortSecurityState(String aState)
    {
        // A null value, or text that matches neither bundle string, leaves myEnableState
        // unchanged.
        if(aState != null)
        {
            if (aState.equals(myRB.getString("EthernetPortSecurityCurrentStatusValueEnable_Text")))
            {
                myEnableState = true;
            }
            else if (aState.equals(myRB.getString("EthernetPortSecurityCurrentStatusValueDisable_Text")))
            {
                myEnableState = false;
            }
        }
    }

    public void execute()
    {
        // Running this as an action only shows the view; it starts no status change.
        showRequest();
    }

    private SiteModel getSiteModel()
    {
        // The hardware model service is looked up on every call, so the current site model is
        // always used.
        BTSHwModelService btsHwModelService =
        PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        return btsHwModelService.getSiteModel(SiteModel.class);
    }

    private String getBBModelUnitId()
    {
        CabinetModel aCabinetModel = getSiteModel().getCabinet();
        // The master baseband id becomes the unit id passed to the change scenario; it is empty
        // when there is no cabinet.
        return aCabinetModel != null ? String.valueOf(aCabinetModel.getMasterBBModel().getId()) : "";
    }

    private void initEnableState()
    {
        // Uses the same rule as updateEPSState: only the text "true", ignoring case, means
        // enabled.
        if(getSiteModel().getActEthernetSec().equalsIgnoreCase("true"))
        {
            myEnableState = true;
        }
        else
        {
            myEnableState = false;
        }
    }

    public void propertyChange(PropertyChangeEvent event)
    {
        // Any change from a SiteModel, whatever the property, re-reads the flag and refreshes the
        // view. Unlike updateEPSState, this shows no balloon.
        if(event.getSource() instanceof SiteModel)
        {
            if(((SiteModel) event.getSource()).getActEthernetSec().equalsIgnoreCase("true"))
            {
                myEnableState = true;
            }
            else
            {
                myEnableState = false;
            }
            myView.setAccessEnabled(myEnableState);
            myView.repaint();
        }
    }

}
