/*
 * Builds the Ethernet port security dialog and connects it to the shared service obtained from the
 * runtime. The constructor creates the view and registers a view mediator and an event mediator as
 * service listeners. When a snapshot is opening, it seeds the service's flag from a snapshot file.
 * The enable and disable buttons forward to changeEthernetSecurityStatus, and showing the dialog
 * resynchronizes the flag from the site model unless the view reports progress. Each construction
 * adds two more listeners to the same service instance.
 */
package com.nokia.em.bts.common.eps;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * controller of Ethernet Port Security.
 */
public final class EthernetPortSecurityController extends ControllerBase implements EthernetPortSecurityViewHandler, BTSExecutable
{
    //Member variables
    private EthernetPortSecurityView myEthernetPortSecurityView;
    /**
     * Listener that updates the view when the service reports status changes.
     */
    private EthernetPortSecurityViewMediator myEthernetPortSecurityViewUpdater;
    /**
     * Listener that turns service status callbacks into application events.
     */
    private EthernetPortSecurityEventMediator myEthernetPortSecurityEventHandler;
    private EthernetPortSecurityService myEthernetPortSecurityService;

    private Logger myLogger = Logger.getLogger(this.getClass());
    private ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());

    private static final String SNAPSHOT_FILE_NAME_KEY = "Snapshot_EthernetPortSecurityFileName";
    private static final String SNAPSHOT_DIRECTORY_KEY = "Snapshot_EthernetPortSecurityDirectory";

    /**
     * default constructor.
     */
    public EthernetPortSecurityController()
    {

        myEthernetPortSecurityView = new EthernetPortSecurityView(this
                                                                  , this
                                                                  , ((UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame()
                                                                  , "BTS_EthernetPortSecurity" );
        setView( myEthernetPortSecurityView );
        myEthernetPortSecurityViewUpdater = new EthernetPortSecurityViewMediator(myEthernetPortSecurityView);
        myEthernetPortSecurityEventHandler = new EthernetPortSecurityEventMediator();

        // A single runtime service instance, so every controller shares its flag, scenario and
        // listener list.
        myEthernetPortSecurityService = (EthernetPortSecurityService) PoseidonRuntime.getRuntime().getService(EthernetPortSecurityService.class);
        // The event mediator is added before the view mediator, so for each callback the event is
        // posted before the view is updated.
        myEthernetPortSecurityService.addListener(myEthernetPortSecurityEventHandler);
        myEthernetPortSecurityService.addListener(myEthernetPortSecurityViewUpdater);

        // read ethernet port security state from the snapshot
        if(ManagerBundle.getSnapshotManager().isSnapshotOpening())
        {
            String state = readSnapshotEthernetPortSecurityState();
            myEthernetPortSecurityService.setSnapshotEthernetPortSecurityState(state);
        }
    }

    /**
     * Display view and synch eps
     */
    public void showRequest(){
        // The resync runs only when the view reports no progress; synchEPSState would otherwise
        // overwrite the flag, which during a change holds the requested value.
        if(!myEthernetPortSecurityView.getProgressState()) {
            myEthernetPortSecurityService.synchEPSState();
        }
        myEthernetPortSecurityView.repaint();
        myEthernetPortSecurityView.setVisible(true);
    }

    private String readSnapshotEthernetPortSecurityState()
    {
        // Default used when the file is missing, unreadable or empty.
        String state = myRB.getString("EthernetPortSecurityCurrentStatusValueDisable_Text");

        String separator = System.getProperty("file.separator");
        // Path is the snapshot location, then a directory, then a file name, both taken from the
        // resource bundle.
        String file = ManagerBundle.getSnapshotManager().getSnapshotOpenLocation().getPath() + separator
            + myRB.getString(SNAPSHOT_DIRECTORY_KEY) + separator
            + myRB.getString(SNAPSHOT_FILE_NAME_KEY);
        BufferedReader br = null;

        try
        {
            br = new BufferedReader( new FileReader( new File(file)) );
            String line  = null;

            // The last line wins; a file with lines "a" then "b" yields "b".
            while( ( line = br.readLine() ) != null )
            {
                state = line;
            }
        }
        catch (Exception e) {
            // Any failure is only logged, and the result is the default or the last line read
            // before the failure.
            myLogger.error("Failed to read snapshot ethernet port security state.", e);
        }
        finally
        {
            // The reader is null if opening the file failed, so close is attempted only when it
            // was created.
            if (br != null)
            {
                try
                {
                    br.close();
                }
                catch (IOException e1)
                {
                    myLogger.debug("Failed to close file input stream");
                }
            }
        }
        return state;
    }

    /**
     * Shows EthernetPortSecurityView
     */
    @Override
    public void execute()
    {
        showRequest();
    }

    @Override
    public void enableButtonActionPerformed()
    {
        myEthernetPortSecurityService.changeEthernetSecurityStatus(true);
    }

    /**
     * This is called when disabled button is pressed.
     */
    @Override
    public void disableButtonActionPerformed()
    {
        myEthernetPortSecurityService.changeEthernetSecurityStatus(false);
    }

    /**
     * start an update of eth port sec state
     * @return true if the stored state already matches the site model
     */
    @Override
    public boolean updateEPSState()
    {
        // False from the service means the flag was just overwritten or no site model is bound,
        // and either case fires the already-changed action.
        if( !myEthernetPortSecurityService.updateEPSState())
        {
            myEthernetPortSecurityService.doStatusAlreadyChangedAction();
            return false;
        }
        return true;
    }

    @Override
    public boolean isAccessOngoing()
    {
        return myEthernetPortSecurityService.isAccessOngoing();
    }
}
