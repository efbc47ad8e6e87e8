/*
 * Runs one PM data fetch session. begin() sets status 5, and connect() then registers for
 * hardware-model events, creates a PM scenario with this object as its listener, and tries to
 * start it. The scenario starts only when it exists, is not already running, has not been started
 * since the last connect, and the operational-state rule is satisfied. startIfReady is retried
 * when the hardware model is created and when the site model fires a property change. Scenario and
 * transfer callbacks write progress, state, errors and data into the shared PmModel fetch status,
 * and forward fetch-state and counter-file events to the PMMainController.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.action.rules.impl.BTSOperationalStateAtleastConfiguredRule;
import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.common.core.ComponentLookup;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.pm.model.PmModel;
import com.nokia.em.bts.coreasset.scenario.ScenarioService;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PmDataItem;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PmMeasurementData;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PmScenario;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PmScenarioContext;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PmScenarioListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.services.ui.action.ActionRuleRegistry;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Collection;

import org.apache.log4j.Logger;

/* 
    BTS PM Data Fetcher class
    Fetches new data from BTS and supports also for example starting/stopping of fetch
    operations.
*/
public class PMDataFetcher extends FileTransferAdapter implements
        PmScenarioListener, PropertyChangeListener,
        HwModelListener
{
    /**
     * Null until connect succeeds; isScenarioMissing, isRunning, reset and startIfReady all test
     * it before use.
     */
    protected ScenarioService scenarioService;
    protected MessageBundle messages = TranslatorFactory.getInstance()
            .getBundle( this.getClass() );
    /**
     * Set true by onDataReceived, even when parsing then fails; nothing in this class sets it back
     * to false.
     */
    protected boolean fetchActive;

    private PMMainController mainController;
    private PmModel pmModel;
    private String fileName;
    private Logger logger = Logger.getLogger( this.getClass() );
    /**
     * Cleared by connect and set once the model reports complete data, so it describes the current
     * session only.
     */
    private boolean dataReady;
    /**
     * Guards startIfReady so that start() is called at most once per connect, even when several
     * model events arrive before isRunning reports true.
     */
    private boolean started;

    /*
     * construct fetcher class
     */

    public PMDataFetcher( PMMainController parent, String fileName )
    {
        // The model is read once here, so every callback in this object writes to this same
        // PmModel instance.
        this.mainController = parent;
        this.pmModel = parent.getPMModel();
        this.fileName = fileName;
    }

    /*
     * Starts the data fetching.
     */

    public void startFetch()
    {
        // Only marks the model's fetch status and logs; the scenario itself is not touched.
        pmModel.getFetchStatus().setStarted();
        logger.info( stringTable[2] );
    }

    /*
     * Stops the data fetching.
     */

    public void stopFetch()
    {
        pmModel.getFetchStatus().setStopped();
        logger.info( stringTable[1] );
    }

    /*
     * Update data fetch state to PM model
     */

    public void onFetchStateChanged( int state )
    {
        // The status is recorded before the controller's beginFetch receives the same value.
        pmModel.getFetchStatus().setFetchState( state );
        mainController.beginFetch( state );
        logger.info( stringTable[9] + state );
    }

    /*
     * Unused callback from PM NW request
     */

    public void onItemsUpdated( PmMeasurementData[] measurements )
    {
    }

    /*
     * Data received, parses and feeds data to PM model
     */

    public void onDataReceived(
            Collection<PmDataItem> pmDataList )
    {
        // Set before the try block, so a batch that fails to parse still counts as activity.
        fetchActive = true;
        try
        {
            // In mode 6 each batch is added to what the model already holds; any other mode
            // replaces the data. For example, two batches in mode 6 leave both in the model, but
            // in mode 0 only the second remains.
            if ( pmModel.getFetchStatus().getMode() == 6 )
            {
                pmModel.appendData( pmDataList );
            }
            else
            {
                pmModel.loadData( pmDataList );
            }
            // Completeness is checked after every batch; once set, dataReady stays true until the
            // next connect.
            if ( pmModel.isDataComplete() )
            {
                pmModel.getFetchStatus().setDataReady();
                logger.info( stringTable[6] );
                dataReady = true;
            }
        }
        catch ( final Exception ex )
        {
            // Failures from append, load or the completeness check are logged at info level and
            // swallowed, so the scenario never sees them and dataReady is left unchanged.
            logger.info( stringTable[5], ex );
        }
    }

    /*
     * PM data file receive error from BTS.
     */

    public void onError( int error )
    {
        // Every error code is recorded, but only code 1 also marks the model inactive.
        pmModel.getFetchStatus().setError( error );
        if ( error == 1 )
        {
            pmModel.setActive( false );
        }
        logger.error( stringTable[10] + error );
    }

    /*
     * Returns dataReady flag
     */

    public boolean isDataReady()
    {
        return dataReady;
    }

    /*
     * Stores the latest counter file
     */

    public void onCounterFile( File file )
    {
        // Passed straight to the controller; this class keeps no reference to the file.
        mainController.setLatestCounterFile( file );
    }

    /*
     * Progress update
     */

    public void onProgress( int progress )
    {
        // The value is stored as given, with no range check.
        pmModel.getFetchStatus().setProgress( progress );
    }

    /*
     * File set transfer failed from PM NW
     */

    public void fileSetTransferFailed( int reason )
    {
        pmModel.getFetchStatus().setTransferFailed( reason );
        logger.warn( stringTable[0] );
    }

    /*
     * File transfer started from PM NW, updates fetch state
     */

    @Override
    public void fileTransferStarted( String name, long size )
    {
        // Name and size are ignored; only fetch state 1 goes to the controller.
        mainController.onFetchStateChanged( 1 );
        logger.debug( stringTable[12] );
    }

    /*
     * File transfer succeed from PM NW
     */

    @Override
    public void fileTransferSucceeded( String fileName )
    {
        // Reports fetch state 2 through the controller; the file name argument is not used.
        mainController.onFetchStateChanged( 2 );
        logger.debug( stringTable[3] );
    }

    /*
     * Reset
     */

    public void reset()
    {
        // A failing stop is only logged, so the status, progress and active-flag reset below
        // happen in every case. scenarioService itself is kept.
        try
        {
            if ( scenarioService != null )
                scenarioService.stop();
        }
        catch ( final Exception ex )
        {
            logger.error( stringTable[11], ex );
        }
        pmModel.getFetchStatus().setStatus( 0 );
        pmModel.getFetchStatus().setProgress( 0 );
        pmModel.setActive( false );
    }

    /*
     * Begin
     */

    public void begin()
    {
        // Status 5 is set before connecting, so it stays recorded even if connect fails and only
        // logs.
        pmModel.getFetchStatus().setStatus( 5 );
        connect();
    }

    /*
     * Restart
     */

    public void restart()
    {
        ((PmScenario)scenarioService).restart();
    }

    /*
     * Connect to PM NW
     */

    protected void connect()
    {
        try
        {
            // Clearing both flags lets this new scenario be started and report data readiness
            // afresh.
            started = false;
            dataReady = false;
            getHwModelService().addHWModelListener( this );
            // The scenario takes the model's target and parameters, this object as listener, the
            // file name given to the constructor, and a context resolved through ComponentLookup.
            scenarioService = AppSession
                .getInstance()
                .createPmScenario(
                        pmModel.getScenarioTarget(),
                        (PmScenarioContext)ComponentLookup.resolve(this),
                        this, fileName,
                            pmModel.getScenarioParameters(), false );
            // Tried at once in case the hardware model and operational state are already ready;
            // otherwise hwModelCreated or propertyChange retries it.
            startIfReady();
        }
        catch ( final Exception ex )
        {
            // On failure scenarioService keeps whatever value it had before, which may be null.
            logger.error( stringTable[8], ex );
        }
    }

    /*
     * Returns fetch active state
     */

    protected boolean isFetchActive()
    {
        return fetchActive;
    }

    /*
     * Returns info about scenario state
     */

    protected boolean isScenarioMissing()
    {
        return scenarioService == null;
    }

    /*
     * Is PM fetch active
     */

    protected boolean isRunning()
    {
        // A missing scenario counts as not running, so callers need no null check.
        if ( isScenarioMissing() )
            return false;
        else
            return ((PmScenario)scenarioService).isRunning();
    }

    /*
     * Site model changed, start PM session if ready
     */

    @Override
    public void propertyChange( PropertyChangeEvent propertyChangeEvent )
    {
        // Only events from a SiteModel retry the start; the property-name filter is set up in
        // hwModelCreated.
        if ( propertyChangeEvent.getSource() instanceof SiteModel )
        {
            startIfReady();
        }
    }

    /*
     * HW model destroyed
     */

    @Override
    public void hwModelDestroyed()
    {}

    /*
     * HW model ready
     */

    @Override
    public void hwModelCreated()
    {
        // Listens to the site model for the single property name in stringTable[7] only, then
        // retries the start, since the model may now allow it.
        getHwModelService().getSiteModel( SiteModel.class ).addPropertyChangeListener(
                this,new String[] { stringTable[7] } );
        startIfReady();
    }

    /*
     * Start PM session if ready
     */

    private void startIfReady()
    {
        if ( scenarioService != null && isOperationalStateOk() )
        {
            // Example: hwModelCreated and propertyChange both fire after connect. The first call
            // starts the scenario and sets started; the second sees started and does nothing.
            if ( !((PmScenario)scenarioService).isRunning() && !started )
            {
                    // The status message is shown and dialogs are cleared before start, so the
                    // user sees the status while the scenario starts.
                    ComponentFactory.showStatus(
                            messages.getString( stringTable[4] ),
                            null, true );
                mainController.clearDialogs();
                scenarioService.start();
                started = true;
            }
        }
    }

    /*
     * Is operational state ok
     */

    private boolean isOperationalStateOk()
    {
        // Looks up the registered rule instance by its class and asks whether it is satisfied.
        return ( (BTSOperationalStateAtleastConfiguredRule) ActionRuleRegistry
                .getInstance().getRule(
                BTSOperationalStateAtleastConfiguredRule.class ) )
                .isSatisfied();
    }

    /*
     * Get HW model service
     */

    private BTSHwModelService getHwModelService()
    {
        // Looked up on each call, so nothing is cached between connect and hwModelCreated.
        return (BTSHwModelService) PoseidonRuntime.getInstance().getService(
                BTSHwModelService.class );
    }
    /**
     * Holds 13 strings, built once when the class initializes; log messages, the bundle key and
     * the property name above index into it.
     */
    private static final String[] stringTable;
static {
// State -1 fills s[0]. Each later state k fills s[k+1], and state 11 fills s[12] and leaves the
// loop.
String[] s = new String[13];
String obStr = "";
int state = -1;
decode: while( true ) {
int oldState = state;
char[] decCa = obStr.toCharArray();
int decRes = decCa.length;
int pos = 0;
// Strings of length zero or one have their first position processed before the length test.
boolean decodeNext = decRes <= 1;
// XOR each character with a five-byte rolling key
while( true ) {
if( decodeNext ) {
int decB;
switch( pos % 5 ) {
case 0:
decB = 106;
break;
case 1:
decB = 22;
break;
case 2:
decB = 58;
break;
case 3:
decB = 1;
break;
default:
decB = 99;
break;
}
decCa[pos] = ( char ) ( decCa[pos] ^ decB );
pos++;
decodeNext = false;
continue;
}
if( decRes <= pos ) {
break;
}
decodeNext = true;
}
// Interned, so equal decoded strings share one instance.
String str = new String( decCa ).intern();
// The state from before this pass picks the slot, which is why oldState is saved at the top of the
// loop.
switch( oldState ) {
case 0:
s[1] = str;
obStr = "";
state = 1;
continue decode;
case 1:
s[2] = str;
obStr = "";
state = 2;
continue decode;
case 2:
s[3] = str;
obStr = "";
state = 3;
continue decode;
case 3:
s[4] = str;
obStr = "";
state = 4;
continue decode;
case 4:
s[5] = str;
obStr = "";
state = 5;
continue decode;
case 5:
s[6] = str;
obStr = "";
state = 6;
continue decode;
case 6:
s[7] = str;
obStr = "";
state = 7;
continue decode;
case 7:
s[8] = str;
obStr = "";
state = 8;
continue decode;
case 8:
s[9] = str;
obStr = "";
state = 9;
continue decode;
case 9:
s[10] = str;
obStr = "";
state = 10;
continue decode;
case 10:
s[11] = str;
obStr = "";
state = 11;
continue decode;
case 11:
s[12] = str;
break decode;
default:
s[0] = str;
obStr = "";
state = 0;
continue decode;
}
}
// Assigned only after all 13 slots are filled.
stringTable = s;
}
}
