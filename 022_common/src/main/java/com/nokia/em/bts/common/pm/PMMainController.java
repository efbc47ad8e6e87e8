/*
 * Drives the performance-measurement screen: it starts counter-file fetches through a data
 * listener, follows their progress in a step progress model, and reacts in modelUpdated to the
 * numeric state the PM data handler reports. Errors found along the way are kept in myErrorList as
 * dialogs or balloons, and they are shown only when the PM navigation item is active and the BTS
 * is connected or a snapshot is opening. Edited measurement configuration goes to the BTS as a
 * delta SCF that holds only PMRNL objects, and an inner callback reports the transfer and
 * activation results. start must run first, because it creates the model and the data listener
 * that most other methods dereference. Flags such as myFetchFinished, myHasOngoingRequest,
 * myIsToRequestAgain and myIsErrorInvokeLater are shared between the fetch callbacks, the
 * connection events and the view-display path.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.commissioning.core.LatestScfSender;
import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;
import com.nokia.em.bts.common.commissioning.scf.raml.PerformanceManagmentBean;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.pm.model.MeasurementConfTableModel;
import com.nokia.em.bts.common.pm.model.MeasurementTypeModel;
import com.nokia.em.bts.common.pm.model.PMModel;
import com.nokia.em.bts.common.pm.view.DefaultPMMainView;
import com.nokia.em.bts.common.pm.view.PMMainView;
import com.nokia.em.bts.common.scf.SupportedSCFTypes;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileActivationListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.SendFileToBTSListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.frameworks.progress.PProgressSource;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLHeader;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.gui.common.CloseConfirmationMessage;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PStateException;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.frameworks.raml.DeltaSCFFactory;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;
import com.nokia.em.sitemgr.services.commission.SCFCollector;
import com.nokia.em.sitemgr.services.semui.SemUI;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressDialogController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.models.ProgressDialogModel;
import com.nokia.widgets.progress.views.AbstractProgressDialog;
import com.nokia.widgets.progress.views.ProgressDialogCloseListener;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Serves as its own progress source, connection status listener, service and SemUI property
 * listener, so events from several subsystems all land on this one instance and its shared flags.
 */
public class PMMainController
    extends ControllerBase
    implements PProgressSource, ConnectionStatusListener, Service, PropertyChangeListener, PMService
{

    /**
     * Event type passed to updateProgress; this value is accepted but does not change the progress
     * text.
     */
    public static final int FILE_TRANSFER_STARTED = 1; 
    
    /**
     * Event type that makes updateProgress advance the per-file counter and refresh the progress
     * text.
     */
    public static final int FILE_TRANSFER_FINISHED = 2;
    
    /**
     * Property name fired by setMeasurementConfTabEnabled with the old and new enabled state of
     * the measurement configuration tab.
     */
    public static final String MEASUREMENT_CONF_TAB = "MeasurementConfTabView";

    /** The PMModel. */
    protected PMModel myPMModel;
    /** The PM data listener instance. */
    protected PMDataListenerImpl myPMDataListener;
        
    /**
     * Step progress
     */
    protected ProgressController            myStepProgressController;
    /**
     * Created lazily by createProgress, so it stays null until the first fetch or view display;
     * several handlers check for null before touching it.
     */
    protected PMStepProgressModel           myStepProgressModel;
    
    /**
     * Balloon
     */
    protected Balloon                       myBalloon;
    
    /**
     * Logging in this class.
     */
    protected Logger myLogger = Logger.getLogger(getClass());

    /** Resource bundle where resources are got from. */
    protected ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    /**
     * Type of counter file, used for PM update 
     */
    protected String                        myPMCounterType;

    /**
     * Storages the different errors to be shown
     */
    protected List                          myErrorList = new ArrayList();
    /**
     * Each dialog field is non-null only while its dialog was built for the current round of
     * errors; uninitializeErrorDialogs sets them all back to null so the next failure builds a new
     * dialog.
     */
    protected JDialog                       myErrorForTimeOut;
    protected JDialog                       myErrorForNoFiles;
    protected JDialog                       myErrorForNoInfo;
    protected JDialog                       myErrorForFTPError;
    protected JDialog                       myUnknownError;
    protected JDialog                       myEmptyFileError;
    protected JDialog                       myErrorForCannotSendMeasurementConfig;
    
    /**
     * Last SCF passed to scfDelivered; sendDeltaToBTS rebuilds an unedited bean from it as the
     * baseline for the delta.
     */
    protected RAMLFile                                      myRamlFile;
    /**
     * Metadata captured in scfDelivered; it is used both to build beans and to initialise the
     * measurement table model.
     */
    protected RAMLMetaDataFile                              myRamlMetaData;
    /**
     * Bean whose PM data the user edits; its managed object becomes the updated side of the delta
     * in createDeltaFile.
     */
    protected MRBTSBean                                     myScfBeanForUpdate;
    /**
     * Gate for automatic re-requests in shouldRequestAgain; updatePMProperties clears it unless
     * the failure was a transfer error, and connectionResumed sets it again.
     */
    protected boolean myIsToRequestAgain = true;



    /**
     * Is error show
     */
    protected boolean                       myErrorIsShown;

    /**
     * Tracing the alternation: "<M50" and "<M57" match, "<M51" does not because 1 is outside
     * [02-9], and any text starting "<M8" matches.
     */
    private static final String             BTS_COUNTER_REGEX = "<M5[02-9]|<M8"; //Detect M50, M52-M59 and M8 class counters.

    /**
     * Compiled once for the class; containsBTSCounters creates a new matcher for each check.
     */
    private static final Pattern            BTS_COUNTER_PATTERN = Pattern.compile( BTS_COUNTER_REGEX );

    /**
     * Default model file name returned by getNamePMModelFile and passed to the PMModel
     * constructor.
     */
    private static final String             STR_FILE_NAME = "PM_counters_WBTS.xml";

    /**
     * Set false when a fetch starts and true in finishedPMDataFetching; viewDisplayed chooses
     * between restarting and showing results based on it.
     */
    private boolean                         myFetchFinished;
    /**
     * One-based number of the next finished file; groupFetchStarting resets it and updateProgress
     * post-increments it.
     */
    private int                             myFileCount = 1;
    /**
     * Arguments for the "PM.Progress_Text" format as [current file, total files]; the empty
     * strings are replaced by integers in groupFetchStarting.
     */
    private Object [ ]                      myPMFileCounter = new Object[] { "", "" };
    /**
     * Cached on the first getPMView call and reused after that.
     */
    private JPanelViewBase                  myPMView;
    private boolean                         myIsParsed;
    /**
     * True while a fetch is running; propertyChange does not show errors while it is set, and the
     * terminal model states clear it.
     */
    private boolean                         myHasOngoingRequest;
    /**
     * Mirrors the delta send in progress; setIsSending also pushes the value into the table model.
     */
    private boolean                         myIsSending;
    private MeasurementConfTableModel myMeasurementConfTableModel;
    /**
     * Recomputed by setMeasurementConfTabEnabled; it also decides whether the no-PM dialog is
     * suppressed and whether errors are cleared after showing.
     */
    private boolean                           myIsMeasurementConfTabEnabled;
    /**
     * Fires MEASUREMENT_CONF_TAB changes; PropertyChangeSupport skips the event when the old and
     * new values are equal.
     */
    private final PropertyChangeSupport       myPropertyChangeSupport = new PropertyChangeSupport( this );
    /**
     * Stops the no-PM-files dialog from being queued again while the configuration tab is enabled;
     * it is reset when errors are shown or cleared.
     */
    private boolean             myIsNoPMDialogShown;
    /**
     * Indeterminate dialog created for each delta send and destroyed by every callback method of
     * SendDeltaAsyncCallback.
     */
    private ProgressDialogController myProgressController;
    /**
     * Supplied through setLatestCounterFile and scanned by containsBTSCounters once an update
     * completes.
     */
    private File myLatestCounterFile;

    // Used when determining if the warning balloon "Cannot get all counter files" should 
    // be shown or not. It is cleared once the warning has been created and set again
    // when a transfer has finished or failed.
    private boolean myShowCannotGetCounterBalloon = true;

    /**
     * Looked up once when the controller is constructed and used by blockUI.
     */
    private PStateManager myPStateManager = 
        PoseidonRuntime.getRuntime().getService(PStateManager.class);
    
    /**
     * Makes the deferred error display run at most once per fetch; it is reset when a fetch
     * starts, on connection interruption, and by showErrorIfExists when the list is empty.
     */
    private boolean myIsErrorInvokeLater;
    
    /**
     * Set by newDataAvailable when a finished update holds BTS counters, and cleared once
     * updatePMData applies the results.
     */
    private boolean isNewDataAvailable = false;
/**
     * Creates the model and data listener and registers the listeners.
     */
public void start() {      
    // Must be read before createDataListener, because the listener constructor receives the
    // counter type.
    myPMCounterType = getNameCounterType(); 

    myPMModel = createModel();
    //set file amount to be transferred
    int myFileAmountToTransfer = Integer.parseInt(getExpectedFileAmountToTransfer());
    myPMModel.getPMDataHandler().setExpectedFiles( myFileAmountToTransfer );
    // Hands the model to the base controller before the data listener is created.
    setModel(myPMModel);
    createDataListener();
    
    // Registered permanently, so connectionInterrupted and connectionResumed reach this controller
    // on every connection change.
    StatusListenerHandler.addPermanentConnectionStatusListener(this);
    SemUI semUI = PoseidonRuntime.getRuntime().getService( SemUI.class );
    // SemUI property changes, including "ActiveView", arrive in propertyChange.
    semUI.addPropertyChangeListener( this );
}

/**
 * Nothing is unregistered here; the listeners added in start stay attached.
 */
public void stop() {
    
}

    /**
     * Starts a new PM data fetch.
     */
    
    public void startPMDataFetch()
    {
        // Cleared first so that viewDisplayed treats the data as not yet fetched until a terminal
        // state arrives.
        myFetchFinished = false;
        myHasOngoingRequest = true;
        // Must come before startCollecting, because createProgress is where the step progress
        // model is built.
        createProgress();
        getView().disableNewDataUI();
        // Drops the previous update result so an old result cannot be applied to the new fetch.
        myPMModel.setUpdateResult(null);
        // Flushes any fetch still running before the new request starts.
        myPMDataListener.stopFetching();
        myStepProgressModel.startCollecting();
        myPMDataListener.updatePMData();
        // Reset so the errors of this fetch can be shown once by invokeLaterShowErrorIfExists.
        myIsErrorInvokeLater = false;      }

/**
 * This method is called after the main PMView is shown. 
 * While the fetch is not finished a new request is started if needed and the progress is shown.
 * Otherwise the missing counter error or the new data available is shown.
 */

public void viewDisplayed() {
        // If the fetch has not finished, it may restart and then shows progress; if it has
        // finished, it queues the no-PM error or applies data that is waiting.
        if ( ! myFetchFinished ) {
            
            // Restarts only when the files are not received, no transfer is running, and automatic
            // re-requests are still allowed.
            if ( shouldRequestAgain() ) {
                myHasOngoingRequest = true;
                myIsErrorInvokeLater = false;
                // Errors from the earlier attempt are discarded before the new request so they do
                // not reappear.
                clearAllErrors();
            createProgress();
                myPMDataListener.stopFetching();
            myStepProgressModel.startCollecting();
            // Enables the first tab again so the counter view can show the progress.
            setEnableCounterView();
            myPMDataListener.updatePMData();
            }
            
            // Runs even when no new request was started, so a fetch already in progress still
            // shows its progress.
            showProgressView();
            
        } else {            
            // showNoPMFileErrorMessage only queues the dialog; it becomes visible later through
            // showErrorIfExists.
            if ( !myPMModel.hasBtsPmCounter() ) { 
                showNoPMFileErrorMessage();
            }
            else if( isNewDataAvailable )
            {
                // Applies the result that finishedPMDataFetching announced, then removes the
                // new-data prompt.
                updatePMData();
                getView().disableNewDataUI();
            }
        } 
    }

    
    /**
     * Creates the step progress once and attaches it to the view.
     */
    private void createProgress()
    {
        // The model and controller are built only once and reused by every later fetch; the
        // progress view is attached to the main view at that moment.
        if( myStepProgressController == null ) {
            
            myStepProgressModel = new PMStepProgressModel();
            myStepProgressModel.setActionButtonVisible(false);
            myStepProgressModel.setEstimatedDurationVisible(false);
            myStepProgressModel.setElapsedTime(0);
            myStepProgressController = ProgressFactory.createStepProgressControl(myStepProgressModel);
            
            if( getView() != null ) {
                getView().setProgressView(myStepProgressController.getView());
            }
        }
    }

    /**
     * Example: files not received, state 3 and the flag set gives true; the same case in state 5
     * gives false, so a running transfer is never restarted.
     */
    private boolean shouldRequestAgain() {
        // state 5: transferring
        return ! isPMFilesRecieved() && getPMDataHandler().getState() != 5 && myIsToRequestAgain;
    }

    
    
    /**
     * Tab index 0 is the one showProgressView checks for the summary view.
     */
    private void setEnableCounterView() {
         getView().getTabbedPane().setEnabledAt( 0, true );
    }
    
    
    /**
     * Metadata is fetched before the bean is built because createSCFBean needs both, and the table
     * refresh comes last because it reads the new bean.
     */
    public void scfDelivered( RAMLFile ramlFile)
    {
        myLogger.debug("SCF delivered");
        myRamlFile = ramlFile;
        myRamlMetaData = getMetaData();
        myScfBeanForUpdate = createSCFBean( myRamlFile, myRamlMetaData );
        updateMeasurementConfPage();
    }

    
    /**
     * Sends the changed measurement configuration to the BTS as a delta file.
     */
    
    public void sendDeltaToBTS()
    {
        // The base getPMBean returns null, so nothing is sent unless a subclass supplies the bean.
        PerformanceManagmentBean pmBean = getPMBean();
        
        if( pmBean != null ) { 
            
            // Copies the edited table values into the PM bean under its class name before the diff
            // is computed.
            pmBean.saveModelDataToBean ( myMeasurementConfTableModel.getMeasurementConfData(), pmBean.getClassName() );
            
            // Rebuilds an unedited bean from the stored RAML file as the baseline; a null result,
            // as in the base createSCFBean, skips the send.
            MRBTSBean original = createSCFBean( myRamlFile, myRamlMetaData );
            
            if( original != null ) {
                
                File file = createDeltaFile( original );
                myLogger.debug("delta transfer start");
                
                // The "PMRNL" class given here matches the only object class that removeExtraMOs
                // keeps in the delta; the results arrive in SendDeltaAsyncCallback.
                LatestScfSender.getInstance().send( CoreUtils.spinOver( new SendDeltaAsyncCallback()), file, "PMRNL" );
                StaticInfo.addEvent( "PM.sendToBTS.Event.Start", new String[] { "" } );
                // Marks the table as sending before the modal progress appears; every callback
                // path clears it again.
                setIsSending( true );
                showProgressDialogView();
            }       
        }
    }

    /**
     * Diffs the baseline against the edited managed object, keeps only PMRNL objects, and turns
     * the single delta entry into a file through SCFCollector, returning the first file it
     * produces.
     */
    private File createDeltaFile( MRBTSBean original ) {
        
        RAMLManagedObject originalMO = original.getManagedObject();
    
        RAMLManagedObject updatedMO = myScfBeanForUpdate.getManagedObject();
        
        // The header log is rewritten on the edited side before the diff is taken.
        updateDeltaMOLog(updatedMO);
        
        RAMLManagedObject delta = 
            DeltaSCFFactory.getInstance().createDeltaSCF( originalMO, updatedMO );
        
        removeExtraMOs( delta );
        
        RAMLEntry deltaRamlEntry = new RAMLEntry( delta );
        
        List<RAMLEntry> entries = new ArrayList<RAMLEntry>();
        
        entries.add( deltaRamlEntry );
        
        SCFCollector myCollector = PoseidonRuntime.getRuntime().getService( SCFCollector.class );
        
        File file = myCollector.collectSCF( RAMLUtils.getRAMLFiles( entries ) ).get( 0 );
        
        return file;
    }

    private void updateDeltaMOLog( final RAMLManagedObject updatedMO ) {
        
        // Clears any existing header logs and leaves a single "created" entry carrying the
        // application name and the managed object's version.
        RAMLHeader ramlHeader = updatedMO.getCMData().getHeader();
        ramlHeader.clearLogs();
        RAMLUtils.addRAMLHeaderLog( ramlHeader,
                                    I18n.getI18n().getBaseBundle().getString( "AppName" ),
                                    updatedMO.getVersion(),
                                    "created",
                                    "" );
    }

    private void removeExtraMOs( RAMLManagedObject deltaMo ) {
        
        // Unwanted objects are collected first and removed in a single call, so the list is not
        // changed while it is being iterated.
        List<RAMLManagedObject> allMOs = deltaMo.getCMData().getMOs();
        
        List<RAMLManagedObject> otherMos = new ArrayList<RAMLManagedObject>();
        
        for( RAMLManagedObject mo : allMOs ) {
            
            // A null object class does not equal "PMRNL", so such objects are removed too.
            if( ! "PMRNL".equals( mo.getMOClass() ) ) otherMos.add( mo ); 
        }
        
        // The remove call is skipped when every object is already PMRNL.
        if( otherMos.size() > 0 ) deltaMo.getCMData().removeMOs( otherMos );
    }

    private void setIsSending( final boolean sending ) {
        
        // The table is redrawn and then told the sending state, so its cells can follow the flag.
        myIsSending = sending;
        myMeasurementConfTableModel.fireTableDataChanged();
        myMeasurementConfTableModel.setControllerSending( sending );
    }
    
    private void showProgressDialogView() {
        
        // A new progress controller is built for every send, replacing the one from any earlier
        // send.
        createProgressController();
        
        createProgressView();
        
        myProgressController.show(true);
    }

    private void createProgressController() {
        
        ProgressDialogModel dialogModel = createProgressDialogModel();
        
        ProgressBarModel barModel = createProgressBarModel();

        // The dialog is parented to the frame that contains the PM view.
        myProgressController = ProgressFactory.createIndeterminatedProgressBarDialog( 
                                              JOptionPane.getFrameForComponent( getView() ),
                                              dialogModel,
                                              barModel );
    }

    private ProgressDialogModel createProgressDialogModel() {
        
        ProgressDialogModel dialogModel = new ProgressDialogModel();
        
        dialogModel.setActionButtonEnabled( false );
        dialogModel.setActionButtonVisible( false );
        return dialogModel;
    }

    private ProgressBarModel createProgressBarModel() {
        
        ProgressBarModel barModel = new ProgressBarModel();
        
        // Default icons are loaded first so the swap below has both icons to exchange.
        barModel.setDefaultIcons();
        
        // Holds the original right icon so it can become the left icon after the right one is
        // overwritten.
        Image left = barModel.getRightIcon();
        
        barModel.setActionButtonEnabled( false );
        barModel.setActionButtonVisible( false );
        barModel.setUseIndeterminatedAnimationFile( false );
        
        // swap the left and right icons
        barModel.setRightIcon( barModel.getLeftIcon() );
        
        barModel.setLeftIcon( left );
        
        barModel.setEstimatedDurationVisible( false );
        
        // Indeterminate because the send reports no measurable progress to this dialog.
        barModel.setIndeterminated( true );
        return barModel;
    }

    private void createProgressView() {
        
        AbstractProgressDialog view = myProgressController.getView();
        
        Dimension size = view.getPreferredSize();
        
        // Doubles only the preferred width; the height stays as computed.
        size.width = size.width * 2;
        
        String title = myRB.getString( "PMSendProgressDialog.Title" );
        view.setTitle( title );
        view.setResizable( false );
        view.setPreferredSize( size );
        
        myProgressController.setCloseListener( new ProgressDialogCloseListener() {

            // Ignores the close request when nothing is registered as a progress source or no
            // confirmation helper is available; otherwise it asks to stop and disconnect, using
            // the dialog title.
            public void closeRequest()
            {
                List sources = myProgressController.getProgressController().getSources();
                
                CloseConfirmationMessage closeMessageloseMessage = 
                           PoseidonRuntime.getRuntime().getObject(CloseConfirmationMessage.class);
                
                if( sources.isEmpty() || closeMessageloseMessage == null ) return ;
                
                closeMessageloseMessage.stopAndDisconnectRequested(null, title, myRB.getString("PM.StopOngoingAction_Text") );
            }
        });
        
    }

    /**
     * Updates timezone.
     * @param timezone String - timezone
     */
    public void updateTimeZone( String timezone ) {
        // Does nothing before a view exists.
        if( getView() != null ) {
            getView().updateTimeZone( timezone );
        }
    }

/**
 *  update the view with the new PM data parameters from the parsed xml file
 *  from the BTS.
 */  
    public void updatePMData() {
        // Moves the pending update result into the displayed results and clears the new-data flag.
        myPMModel.setPMResults( myPMModel.getUpdateResult());
        isNewDataAvailable = false;
    }


/**
 * show a dialog when the PM file cannot be read
*/  
    public void showCannotReadPMDataErrorDialog( ) {
        // Built directly instead of being added to myErrorList, so it does not wait for the PM
        // view to be active.
        StaticDialogs.getErrorDialog( myRB.getString("PM.InfoDialogTitle_Text"),
                                      myRB.getString("PM.ErrorCannotRead_Text"), 
                                      myRB.getString("PM.FlexiErrorCannotReadDescription_Text"),
                                      null);
    }
    
    public void blockUI( boolean enabled ) { 
        // Posts a block event carrying the given flag; the delta callback calls it with false
        // after a successful activation.
        myPStateManager.block( new PBlockEvent( this, enabled ) );
    }
    
    /**
     * @return true when the PM data listener has executed the PM scenario since the data was last
     *         requested; false while no listener exists
     */
    public boolean isPMScenarioExecuted() {
        return myPMDataListener != null && myPMDataListener.isPMScenarioExecuted();
    }

    public boolean isViewShown() {
        
        // A missing SemUI service yields an empty name, so the method returns false.
        SemUI ui = PoseidonRuntime.getRuntime().getService( SemUI.class );
        
        String currentView = ui != null ? ui.getCurrentNavigationItemName() : "";
        
        return currentView != null && currentView.equals( "PMViewAction" );
    }
    
    public boolean isParsed() {
        return myIsParsed;
    }
    
    public boolean isSending() {
        return myIsSending;
    }
    
    public boolean isMeasurementConfTabEnabled() {
        
        return myIsMeasurementConfTabEnabled;
    }

    public void setParsed( boolean isParsed ) {
        myIsParsed = isParsed;
    }
    
    public void setLatestCounterFile( File counterFile ) {
        myLatestCounterFile = counterFile;
    }

    public MeasurementConfTableModel getMeasurementConfTableModel() {
        return myMeasurementConfTableModel;   
    }
    
    /**
     * Returns the PMMainView
     */
    @Override
    public PMMainView getView()
    {
        // Creates the view on first access through createMainView; the cast requires any subclass
        // view to be a PMMainView.
        if ( super.getView() == null ) {
            setView( createMainView() );
        }

        return (PMMainView) super.getView();
    }
    
    public JPanelViewBase getPMView()
    {
        // Cached after the first call, so later calls return the same inner view.
        if ( myPMView == null ) {
            myPMView = getView().getView();
        }
        
        if( myPMView instanceof PMMainView ) {
            
            // Focus is requested on the event dispatch thread only when the inner view is itself a
            // PMMainView.
            SwingUtilities.invokeLater( new Runnable() {

                 public void run()
                 {
                     if( null != myPMView){
                         ((PMMainView)myPMView).getTabbedPane().requestFocusInWindow();
                     }
                }
            });
        }
        return myPMView;
    }
    
    public PMDataHandler getPMDataHandler(){
        return myPMModel.getPMDataHandler();
    }
    
    
    public PMModel getPMModel() {
        return myPMModel;
    }
    
/**
 * Return the interval that the X axis shall display.
 * @return the interval read from the resources
 */
    public int getIntervalInX(){
        // The resource must be an integer, or parseInt throws NumberFormatException.
        return Integer.parseInt( myRB.getString("PM.Interval.In.Axis") );
    }
    /**
     * Creates the PMMainView.
     * @return Instance of the PMMainView.
     */
    protected  PMMainView createMainView(){
        return new DefaultPMMainView( this );
   }
    /**
     * Creates the PMModel.
     * @return  Instance of the PMModel.
     */
    protected PMModel createModel() {
        // Built from getNamePMModelFile, which subclasses may override.
        return new PMModel( getNamePMModelFile() );
    }
    
    /**
     * Creates the PMDataListener.
     */
    protected void createDataListener() {
         // Uses the counter type read in start, so it must run after getNameCounterType.
         myPMDataListener = new PMDataListenerImpl( this, myPMCounterType );
    }
    
    
    /**
     * The base version returns null; subclasses build the bean from the file and its metadata.
     */
    protected MRBTSBean createSCFBean( RAMLFile ramlFile, RAMLMetaDataFile metaData )
    {
        return null;
    }
    
    protected void showProgressView() {
         // show progress always on summary view
        if ( getView().getTabbedPane().getSelectedIndex() == 0 ) {
            getView().showProgressView();
            getView().requestFocusInWindow();
        }
    }
    /**
     * Disables the save button and starts the progress of getting the PM files.
     * @param fileCount Number of files to transfer.
     */
    protected void groupFetchStarting( final int fileCount ){
        //disable Save button
        getView().setSaveButtonEnabled( false );
        //start the progress bar.
        try {            
            // Resets the counter so the first finished file reports as 1; a file count of zero
            // leaves the step model untouched.
            myFileCount = 1;
            myPMFileCounter[ 0 ] = 0;
            myPMFileCounter[ 1 ] = fileCount;
            if(fileCount!=0){
                myStepProgressModel.setFileCount(fileCount);
                myStepProgressModel.startGettingPMFiles();
            }
        } catch ( Exception e ) {
            e.printStackTrace();
            
        }
    }
    /**
     * Shows pending errors when the view is shown and updates the progress text
     * when a file transfer has finished.
     * @param eventType
     */
    protected void updateProgress( final int eventType ){
        
        // Pending errors are offered on every progress event while the PM view is current.
        if ( isViewShown() ) showErrorIfExists();
        // state 6: fetching is no longer ongoing
        if ( getPMDataHandler().getState() != 6 ) {
           
                if( eventType == FILE_TRANSFER_FINISHED ) {
            
                    // update the progress bar
                    try {
                        // Post-increment: the first finished file gives arguments {1, total} and
                        // leaves myFileCount at 2 for the next one.
                        myPMFileCounter[ 0 ] = myFileCount++;
                        myPMFileCounter[ 1 ] = myStepProgressModel.getFileAmount();
                        myStepProgressModel.updateProgressText( TextUtils.format( "PM.Progress_Text", myPMFileCounter ) );
                    }
                    catch(Exception e) {
                        myLogger.error( "PM: update progress error caused by ", e );
                    }
                }
           
        }        
    }
    
    protected void updateMeasurementConfPage()
    {
        // The table model is created once, with the metadata present at that time; later
        // deliveries reuse it.
        if ( myMeasurementConfTableModel == null ) {
            myMeasurementConfTableModel = new MeasurementConfTableModel();
            myMeasurementConfTableModel.initModel( myRamlMetaData );
        }
        
        // Without a bean for update the table keeps its previous values, but the tab state is
        // still recomputed.
        if ( myScfBeanForUpdate != null ) {
            
            PerformanceManagmentBean pmBean = getPMBean();
            
            if ( pmBean != null ) {
                myMeasurementConfTableModel.updateFromSCF( pmBean );
            }
        }
        
        setMeasurementConfTabEnabled();
    }

    private void setMeasurementConfTabEnabled() {
        
        MeasurementConfTableModel tableModel = getMeasurementConfTableModel();
        MeasurementTypeModel dataModel = tableModel.getMeasurementConfData();
        // The tab is enabled only when metadata produced measurement type definitions and a PM
        // bean exists; if either is missing, it is disabled.
        boolean isPDDBInitiated = ! dataModel.getMeasurementTypeDefinitions().isEmpty();
        boolean isPMBeanDefined = getPMBean() != null;
        boolean wasEnabled = myIsMeasurementConfTabEnabled;
        myIsMeasurementConfTabEnabled = isPDDBInitiated && isPMBeanDefined;
        // Listeners (e.g. action rules) follow whether the measurement configuration tab exists.
        myPropertyChangeSupport.firePropertyChange( MEASUREMENT_CONF_TAB, wasEnabled, myIsMeasurementConfTabEnabled );
    }

    /**
     * Adds a listener of the controller's properties ({@link #MEASUREMENT_CONF_TAB}).
     * 
     * @param listener the listener
     */
    public void addPropertyChangeListener( PropertyChangeListener listener ) {
        myPropertyChangeSupport.addPropertyChangeListener( listener );
    }

    /**
     * Removes a listener added with addPropertyChangeListener.
     * 
     * @param listener the listener
     */
    public void removePropertyChangeListener( PropertyChangeListener listener ) {
        myPropertyChangeSupport.removePropertyChangeListener( listener );
    }

    protected void switchToOtherView() {
        
        SemUI ui = PoseidonRuntime.getRuntime().getService( SemUI.class );
        
        // Switches to the HW view only if the PM view is the one currently active.
        if ( "PMViewAction".equals( ui.getCurrentNavigationItemName() ) ) {
            myLogger.debug( "Switch to HW view." );
            ui.invokeNavigationItem( "HWViewAction" );
        }
    }

    protected boolean isPMDataFetched() {
        
        return myFetchFinished;
    }
    
    protected boolean isPMFilesRecieved(){
        // Delegates to the data listener, so it needs start to have run.
        return myPMDataListener.isPMDataRecieved();
    }
    // methods which may be overridden by child classes
    
    protected String getNamePMModelFile() {
        // Overridable defaults follow; each reads a fixed name, a resource string or static
        // metadata.
        return STR_FILE_NAME;
    }
    
    protected RAMLMetaDataFile getMetaData() {
        return StaticInfo.getSCFMetaDataFile();
    }
    
    protected String getExpectedFileAmountToTransfer(){
      // Returned as a string; start parses it to an integer.
      return myRB.getString( "PM.CountersFileAmount_Text" );
    }
    
    protected String getNameCounterType() {
        return myRB.getString( "PM.CountersType_Text" );
    }
    
    public int getPMDataInterval() {
        // The resource must be an integer, or parseInt throws NumberFormatException.
        return Integer.parseInt( myRB.getString("PM.Data.Interval") );
    }
    
    /**
     * Returns null here, which disables sending and keeps the configuration tab off unless a
     * subclass overrides it.
     */
    protected PerformanceManagmentBean getPMBean() { return null; }
    
    
    /**
     * Shows the pending error messages later on the event dispatch thread.
     */
    
    protected void invokeLaterShowErrorIfExists() {
        // The flag is checked on the event dispatch thread when the task runs, so several queued
        // calls show the errors only once.
        SwingUtilities.invokeLater( new Runnable() {

            public void run()
            {
                if( isViewShown() && !myIsErrorInvokeLater ) {
                    myIsErrorInvokeLater = true;
                    showErrorIfExists();
                }
            }
        });
    }
    
        
    protected void showErrorIfExists() {
       
       // Errors stay queued while the BTS is disconnected and no snapshot is opening.
       if( isConnectedAndSnapshotOpening() ) {  
        if( !myErrorList.isEmpty() ) {
            // Show Errors
            showErrors();
            // After showing failure errors, the fetch is reset when the scenario failed or all
            // data arrived without BTS counters.
            if ( isToUpdatePMProperties() ) {
                updatePMProperties();
            }
            
            // In case Configuration tab is enabled then reset all errors to notify user
            // he/she can sending the parameters even without pm counter file.
            if( myIsMeasurementConfTabEnabled ) {
                clearAllErrors();
            }

            myIsNoPMDialogShown = false;
        } else {
            // With nothing to show, the flag is released so a later deferred call can still
            // display errors.
            myIsErrorInvokeLater = false;
        }
      }
    }
    
    protected boolean isConnectedAndSnapshotOpening() {
        return StaticInfo.getBTSApplication().getCurrentSession().isCurrentlyConnected() ||
        ManagerBundle.getSnapshotManager().isSnapshotOpening();
    }
    
    /**
     * Example: state 2 gives true; so does a complete fetch whose model holds no BTS PM counter.
     */
    private boolean isToUpdatePMProperties() {
        
        // state 2: scenario failed
        return getPMDataHandler().getState() == 2 
               || ( myPMDataListener.isAllPerformanceDataReceived()
               && !myPMModel.hasBtsPmCounter() );
    }
    
    // Show Errors
    private void showErrors() {
        // Subclass hook that can change the list just before it is displayed.
        modifyErrorList();
        myErrorIsShown = true;
        // Dialogs are made visible each time; balloons go through showBalloonError, which skips a
        // repeat of the last message.
        for ( int i = 0; i < myErrorList.size(); i++ ) {
            if ( myErrorList.get( i ) instanceof Balloon ) {
                showBalloonError( i );
            } else if ( myErrorList.get( i ) instanceof JDialog ) {
                ( (JDialog) myErrorList.get( i ) ).setVisible( true );
            }
        }
    }

    private void showBalloonError( int index ) {
        
        // Shows a balloon when none was shown yet or its message differs from the last one; a
        // second balloon with the same text is not shown again.
        if ( myBalloon == null ) {
            myBalloon = (Balloon) myErrorList.get( index );
            myBalloon.showBalloon();
        } else if ( ! ( (Balloon) myErrorList.get( index ) ).getBalloonMessage().
                equals( myBalloon.getBalloonMessage() ) ) {
            myBalloon = (Balloon) myErrorList.get( index );
            myBalloon.showBalloon();
        }
    }
    
    private void updatePMProperties() {
        
        // Steps run in order: close the balloon, cancel, set the handler state to 0, then decide
        // whether automatic re-requests are still allowed.
        closeBalloonMessage();
        //Cancel any PM data fetching activities on the Middleware
        cancel();
        //Clear first any not handled error cause.
        getPMDataHandler().setState( 0 );
        //Make sure no further automatic send until a new PM action is done from PM view
        myIsToRequestAgain = isTransferError();
    }
    
    /**
     * Reasons 3 and 8 are the ones that allow re-requests, and they are the same two reasons
     * showErrorDialogoForFailedScenario sends to the transfer-error dialog.
     */
    private boolean isTransferError() {
        // fail reasons 3 (FTP transfer failed) and 8 (HTTP transfer failed)
        return getPMDataHandler().getFailReason() == 3
               || getPMDataHandler().getFailReason() == 8;
    }
    
    //methods which may be overrided by subclasses
    
    protected void modifyErrorList() {
    }
    
    /**
     *  If switched out from PMView the balloon is closed, otherwise pending errors are shown.
     */
    public void propertyChange( PropertyChangeEvent evt )
    {
        
        // Only "ActiveView" changes matter; leaving the PM view closes the balloon, and returning
        // shows pending errors unless a request is running.
        if ( evt.getPropertyName().equals( "ActiveView" ) ) {
            
            if ( ! evt.getNewValue().equals( "PMViewAction" ) ) { // switched out from PM
                closeBalloonMessage();
            }else if ( !myHasOngoingRequest ) {
                showErrorIfExists();
            }
        }
    }
    // Methods for the handling of connection failures
    public boolean connectionInterrupted( ConnectionProgressNotifier progressNotifier ) throws Exception {
        
        // Clear all the errors shown or not
        clearAllErrors();
        // Released so that errors from the resumed connection can be shown again.
        myIsErrorInvokeLater = false;
        // In case PM fetching now ongoing commands needs to be flushed
        myPMDataListener.stopFetching();
        // The Swing work is posted to the event dispatch thread; the step progress is stopped only
        // if it had been started.
        Runnable runnable = new Runnable() {
              public void run()
              {
                  closeBalloonMessage();
                  closeErrorDialog();
                  // Forgets the last balloon so the next one is shown even if its message matches.
                  myBalloon = null;
                  // Locate in summary view
                  getView().setSaveButtonEnabled( false );
                  getView().showSummaryView();
                  
                  getView().clearView();
                  
                  if ( myStepProgressModel != null && myStepProgressModel.isStarted() ) {
                      myStepProgressModel.stop();
                  }
              }
        };
        SwingUtilities.invokeLater( runnable );
        // Always reports the interruption as handled.
        return true;
    }
    
    public void connectionResumed() throws Exception {
        
        // Earlier results are dropped so data from before the outage is not mixed with the new
        // fetch.
        if( myPMDataListener != null ) {
            myPMDataListener.clearPMResultData();
        }
            
        if ( myStepProgressModel != null ) {
            myStepProgressModel.startCollecting();
        }
        
        getView().showProgressView();
        // Allows automatic re-requests again after the reconnect.
        myIsToRequestAgain = true;        
        
        // switch to other view if the BTS is not configured.
        myLogger.debug("ConnectionResumed and update view");
        // Leaves the PM view when the site is not at least BTS-configured.
        updateView();
    }
    
    
    protected void updateView() {
        
        if( !getHWSiteMode().isAtLeastBTSConfigured() ) {
            switchToOtherView();
        }
    }
    
    protected SiteModel getHWSiteMode() {
        return getHWModelService().getSiteModel( SiteModel.class );
    }

    protected BTSHwModelService getHWModelService() {
        return PoseidonRuntime.getRuntime().getService( BTSHwModelService.class );
    }
    
    public void connectionAborted() throws Exception {
    }

    /**
     * Closes the balloon on the event dispatch thread.
     */
    protected void closeBalloonMessage() {
        // Off the event dispatch thread the method reposts itself, so closeBalloon always runs on
        // that thread.
        if (SwingUtilities.isEventDispatchThread()) {
            closeBalloon();
        } else {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    closeBalloonMessage();
                }
            });
        }
    }

    private void closeBalloon() {
        // A null or already closed balloon is left alone.
        if (myBalloon != null) {
            if (!myBalloon.isClosed())
                myBalloon.close();
        }
    }
    
    protected void closeErrorDialog() {
        
        // Disposes the no-files, timeout, transfer, no-info and send-failure dialogs; null fields
        // are skipped by closeDialog.
        closeDialog( myErrorForNoFiles );
        closeDialog( myErrorForTimeOut );
        closeDialog( myErrorForFTPError );
        closeDialog( myErrorForNoInfo );
        closeDialog( myErrorForCannotSendMeasurementConfig );
    }

    private void closeDialog( JDialog dialog ) {
        
        if ( dialog != null ) {
            dialog.dispose();
        }
    }
    
    /**
     * Displays the collected pm data.
     */
    protected void displayPMData() {
        // Ends the progress view so the collected data becomes visible.
        getView().cancelProgressView();
    }
    
    /**
     * Nothing to cancel here; always returns true.
     */
    public boolean cancel(){
      // Also called from updatePMProperties, where this version does nothing.
      return true;
    }
    /**
     * Indicates wheter the process is cancellable or not.
     *  This is a method required by the progress Source interface but is not needed in this occassion 
     *  where we have an indeterminate progress bar.
     *  @return abort boolean false to indicate it is not cancellable.
     */
    public boolean isCancellable(){
        return false;
    }
    
    /**
     * This method will be invoked when model has been updated.
     *
     * @param model Model which has been updated.
     */
    public void modelUpdated(Model model) {
        
        // state of pm data handler indicates the underlying work progress.
        int state = myPMModel.getPMDataHandler().getState();
        
        // Only states 2, 3, 4, 5, 7, 8 and 9 have handlers; any other state falls through with no
        // action.
        switch( state ) {
            
           case 2: { // scenario failed
               modelScenarioFailed();
               break;
           }
            case 3: { // transfer failed
                modelTransferFailed();
                break;
            }
            case 4: { // transfer ok
                modelTransferOK( state );
                break;
            }
            case 5: { // transferring
                modelTransferring();
                break;
            }
            case 7: { // update ok
                modelUpdateOK( state );
                break;
            }
            case 8: { // aborted
                modelAborted();
                break;
            }
            case 9: { // show ok
                modelShowOK();
                break;
            }
            default:
                break;
                
        }
        
        // Runs for every state, so errors queued by a handler are shown once on the event dispatch
        // thread.
        invokeLaterShowErrorIfExists();
        
        
    }

    /**
     * Stops the progress and displays the PM data.
     */
    private void modelShowOK() {
        
        // Stopped immediately; completion and data display follow on the event dispatch thread.
        myStepProgressModel.stop(); 
        
        // A successful display withdraws the failed-scenario errors that are still queued.
        removeFailedScenarioErrors();

        SwingUtilities.invokeLater( new Runnable() {

            public void run()
            {
                myStepProgressModel.setCompleted();
                displayPMData();
            }
        });
    }
    /**
     * This model state indicates that the transfer was successful and it is ready for data to be fetched.
     */
    private void modelTransferOK( final int state ) {
        
        myHasOngoingRequest = false;
        // Re-arms the missing-files balloon for the next transfer.
        myShowCannotGetCounterBalloon = true;
        finishedPMDataFetching( state );
        
        if ( myErrorForTimeOut != null ) {
            // A queued timeout dialog is withdrawn because the transfer succeeded.
            if ( myErrorList.contains( myErrorForTimeOut ) ) {
                myErrorList.remove( myErrorForTimeOut );
            } 
        }
        
    }

    /**
     * transfer was successfull and parse has been done.
     */
    private void modelUpdateOK( final int state ) {
        
        myHasOngoingRequest = false;
        // Failed-scenario errors are cleared before the completion logic runs.
        removeFailedScenarioErrors();
        finishedPMDataFetching( state );
    }

    /**
     * This model state indicates that the file transfer from the BTS is on going.
     */
    private void modelTransferring() {
        
        // Example: 3 files expected and 2 available shows the balloon once; further transferring
        // states add nothing until a finish or failure re-arms the flag.
        myHasOngoingRequest = true;
        
        int expectedFiles = myPMModel.getPMDataHandler().getExpectedFiles();
        int totalFiles = myPMModel.getPMDataHandler().getTotalFiles();
        
        if ( totalFiles < expectedFiles && myShowCannotGetCounterBalloon ) {
            makeBalloonError( expectedFiles, totalFiles );
        }
    }

    private void makeBalloonError( int expectedFiles, int totalFiles ) {
        
        // Cleared before the balloon is built, so only one such balloon is queued per transfer.
        myShowCannotGetCounterBalloon = false;
        
        // Message arguments as {available, expected}, for example {"2", "3"}.
        Object [ ] arguments = { String.valueOf( totalFiles ), String.valueOf( expectedFiles ) };
        
        String message = TextUtils.format( "PM.InfoCannotGetDescription_Text", arguments );
        
        // Anchored to the PM view and its window ancestor, so getPMView must return a displayed
        // component.
        Balloon errorballoon = new Balloon( getPMView(), SwingUtilities.getWindowAncestor( getPMView() ), 
                                            message,
             myRB.getString( "PM.InfoCannotGet_Text"), 0 ); 
        
        myErrorList.add( errorballoon );
        
        // The event text comes from resources, unlike the send events that pass a key.
        StaticInfo.addEvent( myRB.getString( "PM.EventCannotGet_Text" ), null, true );
    }

    /**
     * This model state indicates that the transfer has failed and data retrivial has failed.
     */
    private void modelTransferFailed() {
        
        myHasOngoingRequest = false;
        // Re-arms the missing-files balloon for the next attempt.
        myShowCannotGetCounterBalloon = true;
        // The dialog is only queued; it is shown later through showErrorIfExists.
        myErrorList.add( StaticDialogs.getInformationDialog( myRB.getString( "PM.InfoDialogTitle_Text" ), 
                           myRB.getString( "PM.InfoCannotTrasfer_Text" ), 
                           myRB.getString( "PM.InfoCannotDesc_Text" ), null ) );
        
    }
    
    

    /**
     * The PM scenario failed; the error for the fail reason is shown.
     */
    private void modelScenarioFailed(){
        myHasOngoingRequest = false;
          // Show the InformationDialog
          showErrorDialogoForFailedScenario();
          
          if( myStepProgressModel != null ) {
              // Marks the file step as skipped, because no files will follow a failed scenario.
              myStepProgressModel.setGettingPMFilesSkippedAndCompleted();
          }
    }

    /**
     * Informs user that the transfer was aborted.
     */
    private void modelAborted() {
        myHasOngoingRequest = false;
        // Only an event is logged; no dialog is queued for an abort.
        StaticInfo.addEvent( myRB.getString( "PM.EventTranferCanceled_Text" ), null, true );
    }

    /**
     * updates the view after PM data fetch is complete.
     */
    private void finishedPMDataFetching( final int state ) {
        
        myLogger.debug( "group fetch finished with state " + state );
        
        boolean isBTSHasPMCounter = myPMModel.hasBtsPmCounter();

        // Enable save button, if we are got some Performance Measurements 
        // data at least
        getView().setSaveButtonEnabled( isBTSHasPMCounter );
        
        // Set before any error or new-data handling, so viewDisplayed takes its finished branch
        // from here on.
        myFetchFinished = true;
        
        // State 4 logs completion and, without BTS counters, queues the no-files dialog and marks
        // the file step skipped.
        if ( state == 4 ) { // transfer ok
            
            StaticInfo.addEvent( myRB.getString( "PM.EventTranferCompleted_Text" ), null, true );
            
            if( ! isBTSHasPMCounter ) {
                showNoPMFileErrorMessage();
                myStepProgressModel.setGettingPMFilesSkippedAndCompleted();
            }
        } else if ( state == 7 && containsBTSCounters() ) { // update ok
            // Reached for state 7 when the latest counter file holds a BTS counter class; the view
            // offers new data instead of replacing the shown data.
            myLogger.debug( "Update is OK && !contains only trs counters"  );
            newDataAvailable();
        } else {
            myLogger.debug( "No action after group fetch finished" );
        }
    }

    private boolean containsBTSCounters() {
        
        try {
            
            // An IOException while reading counts as no BTS counters, so no new-data prompt is
            // offered.
            String fileContents = getFileContents( myLatestCounterFile );
            // find looks for the pattern anywhere in the file, so a single matching element is
            // enough.
            boolean hasBTSCounter = BTS_COUNTER_PATTERN.matcher( fileContents ).find();
            return hasBTSCounter;
            
        } catch ( IOException e ) {
            myLogger.error( "Error opening PM file." );
            return false;
        }
    }

    private String getFileContents( File file ) throws IOException {

        StringBuffer fileContents = new StringBuffer();

        // Reads in chunks of up to 1,048,576 characters and appends only the count actually read,
        // so the last partial chunk carries no stale characters.
        char [ ] buf = new char[ 1024 * 1024 ];
        int ret;

        FileReader reader = new FileReader( file );
        
        try {
            while ( ( ret = reader.read( buf ) ) != -1 ) {
                String data = String.valueOf( buf, 0, ret );
                fileContents.append( data );
            }
        }
        finally {
            // Closed in the finally block so a read failure does not leave the file open.
            reader.close();
            
        }
        
        return fileContents.toString();
    }

    private void newDataAvailable()
    {
        getView().newDataAvailable();
        // Checked by viewDisplayed, which applies the data the next time the view is shown.
        isNewDataAvailable = true;
    }

    private void showErrorDialogoForFailedScenario() {
        
    // Show the InformationDialog
    int reason = myPMModel.getPMDataHandler().getFailReason();
    
        // Reasons 3 and 8 queue the transfer dialog, 5 and 9 queue the cannot-read dialog, 7
        // builds the no-space dialog directly, 6 and 10 only log, and 1 queues the no-files
        // dialog; other reasons do nothing.
        switch ( reason ) {
            case 1: {
                showNoPMFileErrorMessage();
                break;
            }
            //File transfer FTP Failed
            case 3: {
                showCannotTransferPMDataErrorMessage( reason );
                break;
            }
            case 5: {
                showCannotReadPMDataErrorMessage();
                break;
            }
            case 6:
            case 10: {
                StaticInfo.addEvent( myRB.getString( "PM.EventTranferError_Text" ), null, true );
                break;
            }
            case 7: {
                showCannotReadPMDataNoSpaceErrorDialog();
                break;
            }
            // File transfer (HTTP) failed
            case 8: {
                showCannotTransferPMDataErrorMessage( reason );
                break;
            }
            case 9: {
                showPMEmptyFileErrorDialogBox();
                break;
            }
            default:
                break;
        }
    }
    
    protected void clearAllErrors() {
        // Clears the queue, forgets every dialog and allows the no-files dialog again.
        myErrorList.clear();
        uninitializeErrorDialogs();
        myIsNoPMDialogShown = false;
    }
    
    private void removeFailedScenarioErrors(){
        // Removing a null field leaves the list as it is unless it holds a null entry.
        myErrorList.remove( myErrorForNoFiles );
        myErrorList.remove( myErrorForFTPError );
        myErrorList.remove( myUnknownError );
        myErrorList.remove( myEmptyFileError );
        myErrorList.remove( myErrorForCannotSendMeasurementConfig );
        myErrorList.remove( myErrorForTimeOut );
        myErrorList.remove( myErrorForNoInfo );
        // The fields are reset so the next failure builds new dialogs.
        uninitializeErrorDialogs();
    }
    
    private void uninitializeErrorDialogs() {
        
         myErrorForNoFiles = null;
         myErrorForFTPError = null;
         myUnknownError = null;
         myEmptyFileError = null;
         myErrorForCannotSendMeasurementConfig = null;
         myErrorForTimeOut = null;
         myErrorForNoInfo = null;
    }

    private void showNoPMFileErrorMessage() {
        
        // Created once per error round, and not at all while the dialog was already shown with the
        // configuration tab enabled.
        if ( myErrorForNoFiles == null && ! myIsNoPMDialogShown ) {
            myErrorForNoFiles = getNoPMDataAvailableInformationDialog();
            myErrorList.add( myErrorForNoFiles );
            StaticInfo.addEvent( myRB.getString( "PM.EventNoFiles_Text" ), null, true );
            // Flagged only when the configuration tab is usable, so the prompt is not repeated
            // while the user edits the configuration.
            if ( myIsMeasurementConfTabEnabled ) {
                myIsNoPMDialogShown = true;
            }
        }
    }
    
    protected JDialog getNoPMDataAvailableInformationDialog() {
        JDialog dialog = StaticDialogs.getInformationDialog( myRB.getString( "PM.InfoDialogTitle_Text" ), 
                                           myRB.getString( "PM.FlexiInfoNoFiles_Text" ), 
                                           myRB.getString( "PM.FlexiInfoNoFilesDescription_Text" ), null );
        // Hiding instead of disposing makes closing fire componentHidden, which sends the user out
        // of the PM view.
        dialog.setDefaultCloseOperation( javax.swing.WindowConstants.HIDE_ON_CLOSE );
        // Each getPMViewSwitcher call creates a separate switcher instance for the window and
        // component events.
        dialog.addWindowListener( getPMViewSwitcher() );
        dialog.addComponentListener( getPMViewSwitcher() );
        return dialog;
    }

    private void showPMEmptyFileErrorDialogBox() {
        
        if ( myEmptyFileError == null ) {
            myEmptyFileError = getCannotReadPMDataErrorDialogBox();
            myErrorList.add( myEmptyFileError );
        }    
        
        StaticInfo.addEvent( myRB.getString( "PM.EventTranferError_Text" ), null, true );
    }
    
    private void showCannotReadPMDataErrorMessage() {
        
        // Queued only when no BTS counter was received and no cannot-read dialog is pending; the
        // event is logged either way.
        if ( ! myPMModel.hasBtsPmCounter() && myUnknownError == null ) {
            myUnknownError = getCannotReadPMDataErrorDialogBox();
            myErrorList.add( myUnknownError );
        }    
        
        StaticInfo.addEvent( myRB.getString( "PM.EventTranferError_Text" ), null, true );
    }

    protected JDialog getCannotReadPMDataErrorDialogBox() {
        JDialog dialog = StaticDialogs.getErrorDialogBox( myRB.getString( "PM.InfoDialogTitle_Text" ), 
                                        myRB.getString( "PM.ErrorCannotRead_Text" ), 
                                        myRB.getString( "PM.FlexiErrorCannotReadDescription_Text" ),
                                        new String[] { "CloseButton" }, 0, null );
        dialog.addWindowListener( getPMViewSwitcher() );
        dialog.addComponentListener( getPMViewSwitcher() );
        return dialog;
    }

    private void showCannotTransferPMDataErrorMessage( final int errorCode ) {
        
        // Queued only without BTS counters and only for the first transfer failure; later reasons
        // 3 or 8 just log the event.
        if ( ! myPMModel.hasBtsPmCounter() && myErrorForFTPError == null ) {
            // In some case FTP and other some other case Scenario failed messages come
            // So only create the tranfer error dialog for the first error message came 
            // (FTP or Scenario Failed)
            myErrorForFTPError = getCannotTransferPMDataErrorDialogBox( errorCode );
            myErrorList.add( myErrorForFTPError );
        }
        
        StaticInfo.addEvent( myRB.getString( "PM.EventTranferError_Text" ), null, true );
    }

    protected JDialog getCannotTransferPMDataErrorDialogBox( final int errorCode ) {
        
        String errorReason = getErrorReason( errorCode );
        JDialog dialog = StaticDialogs.getErrorDialogBox( myRB.getString( "PM.InfoDialogTitle_Text" ), 
                                                          myRB.getString( "PM.InfoTransferError_Text" ), 
                                                          TextUtils.format( "PM.FlexiInfoTranferErrorDescription_Text",
                                                          myRB.getString( errorReason ) ),
                                                          new String[] { "CloseButton" }, 0, null );
        dialog.addWindowListener( getPMViewSwitcher() );
        dialog.addComponentListener( getPMViewSwitcher() );
        return dialog;
    }

    protected String getErrorReason( final int errorCode ) {
        
        // Example: 3 maps to the FTP message and 8, like any other code, to the HTTP message.
        String errorReason = errorCode == 3
                             ? "PM.InfoTranferFtpError_Text" 
                             : "PM.InfoTranferHttpError_Text";
        return errorReason;
    }
    
    private void showCannotReadPMDataNoSpaceErrorDialog() {
        
        // The temporary directory path is put into the no-space description.
        String path = System.getProperty( "java.io.tmpdir" );
        
        StaticDialogs.getErrorDialog( myRB.getString( "PM.InfoDialogTitle_Text" ), 
             myRB.getString( "PM.ErrorCannotRead_Text" ),
             MessageFormat.format( myRB.getString("PM.ErrorNoSpaceDescription_Text"), path ), null );
    }

    protected PMViewSwitcher getPMViewSwitcher() {
        // A new switcher is returned on each call.
        return new  PMViewSwitcher();
    }

    /**
     * Receives the transfer result and then the activation result of the delta send; every path
     * destroys the progress dialog and clears the sending state.
     */
    private class SendDeltaAsyncCallback implements SendFileToBTSListener, FileActivationListener
    {

        public void fileActivationSucceeded( int resetCoverage,
                                             String operationFeedback )
        {
            // Activation is the last step, so the dialog closes, the table takes the sent values
            // as its new baseline, and the UI is unblocked.
            myProgressController.destroy();
            myLogger.debug("delta activation succeeded");
            StaticInfo.addEvent( "PM.sendToBTS.Event.Complete", new String[] { "" } );
            setIsSending( false );
            myMeasurementConfTableModel.updateModelCopy();
            myMeasurementConfTableModel.fireTableDataChanged();
            blockUI( false );
        }

        public void fileActivationFailed( int failReason, int resetCoverage,
                                          String operationFeedback )
        {
            myProgressController.destroy();
            myLogger.debug("delta activation failed, reson:" +  failReason + "; reset:" + resetCoverage + "; " + 
                           operationFeedback );
            // Default reason, replaced for codes 28 and 68; code 117 shows the unauthorized dialog
            // and returns without the send-error dialog.
            String reason = myRB.getString( "SendParameters.TaskName.ActivatingParameters.Failed.Other.Message_Text" );
            
            switch ( failReason ) {
            
                case 28:// invalid xml
                    reason = myRB.getString( "SendParameters.TaskName.ActivatingParameters.Failed.InvalidMessage.Message_Text" );
                    break;
                case 68:
                    reason = myRB.getString( "SendParameters.TaskName.ActivatingParameters.Failed.Timeout.Message_Text" );
                    break;
                case 117:
                    StaticDialogs.showUnauthorizedOperationError();
                    setIsSending( false );
                    return; //special case
                default:
                    break;
            }

            // Non-blank feedback is parsed, and the first validation detail is appended after a
            // blank line.
            if( operationFeedback != null && !operationFeedback.trim().isEmpty() ) {

                RAMLValidationContext validationContext = new RAMLValidationContext(this.getClass().getName(), operationFeedback);
                if( validationContext.getResults().size() > 0 ) {
                    reason += "\n\n- " + validationContext.getResults().get(0).getDetails();
                }
            }
            
            displayErrorMessage( reason );
            setIsSending( false );
        }
        
        public void fileTransferFailed( int failReason, int resetCoverage,
                                        String operationFeedback )
        {
            myProgressController.destroy();
            myLogger.debug("delta transfer failed: reason:" +  failReason + "; reset: " + resetCoverage + "; " + 
                           operationFeedback );
            // Code 117 returns early; codes 27, 28, 37, 68, 88 and 89 replace the raw feedback
            // with a resource text; other codes use the first validation detail when there is one.
            String reason = operationFeedback;
            
            switch ( failReason ) {
                case 117:
                    StaticDialogs.showUnauthorizedOperationError();
                    setIsSending( false );
                    return; //special case
                case 27:
                    reason = myRB.getString( "SendParameters.TaskName.SendingParameters.Failed.BTSRejected.Message_Text" );
                    break;
                case 28:
                    reason = myRB.getString( "SendParameters.TaskName.SendingParameters.Failed.InvalidMessage.Message_Text" );
                    break;
                case 37:
                    reason = myRB.getString( "SendParameters.TaskName.SendingParameters.Failed.Message_Text" );
                    break;
                case 68:
                    reason = myRB.getString( "SendParameters.TaskName.SendingParameters.Failed.Timeout.Message_Text" );
                    break;
                case 88:
                    reason = myRB.getString( "SendParameters.TaskName.SendingParameters.Failed.ValidationFailure.Message_Text" );
                    break;
                case 89:
                    reason = myRB.getString( "The commissioning file activation in the BTS site failed." );
                    break;
                default:
                    if( operationFeedback != null && !operationFeedback.trim().isEmpty() ) {
                        
                        RAMLValidationContext validationContext = new RAMLValidationContext("", operationFeedback);
                        if( validationContext.getResults().size() > 0 ) {
                            reason = validationContext.getResults().get(0).getDetails();
                        }
                    }
                    break;
            }
            
            displayErrorMessage( reason );
            setIsSending( false ); 
        }

        private void displayErrorMessage( final String string )
        {
            // The resource prefix and the reason are joined directly with no separator added.
            String msg = myRB.getString( "PM.sendToBTS.Error_Text" ) + string;
            
            myErrorForCannotSendMeasurementConfig = 
                StaticDialogs.getErrorDialogBox( 
                      myRB.getString( "PM.InfoDialogTitle_Text" ),
                      myRB.getString( "PM.sendToBTS.Error_Header" ),
                      msg,
                      new String [] { "CloseButton" }, 
                      0, null );
            
            // Shown at once while the PM view is current; otherwise queued for showErrorIfExists.
            if( isViewShown() ) {
                myErrorForCannotSendMeasurementConfig.setVisible( true );
            } else {
                myErrorList.add( myErrorForCannotSendMeasurementConfig );
            }
            StaticInfo.addEvent( "PM.sendToBTS.Event.Fail", new String[] { "" } );
        }

        public void fileTransferSucceeded( String fileName, int resetCoverage,
                                           String operationFeedback )
        {
            myProgressController.destroy();
            myLogger.debug("delta transfer succeeded");
            
            // A successful transfer starts activation with this same callback, so the activation
            // methods above receive the outcome.
            final int  fileType = PoseidonRuntime.getRuntime().getObject(SupportedSCFTypes.class).getSupportedSCFType();
            
            final Scenario scenario = ManagerBundle.getScenarioManager().getFileActivationScenario( CoreUtils.spinOver( this ),fileType, 3221225472l, 360000L);
            
            scenario.execute();
        }
        
    }

    /**
     * Attached to error dialogs so closing or hiding one moves the user from the PM view to the HW
     * view.
     */
    private class PMViewSwitcher extends WindowAdapter implements ComponentListener
    {

        @Override
        public void windowClosed( WindowEvent event )
        {
            // Fires when a dialog is disposed rather than hidden.
            myLogger.debug("Window Closed by PMViewSwitcher.");
            switchToOtherView();
        }
        
        
        public void componentHidden( ComponentEvent event ) {
            // Fires for dialogs set to HIDE_ON_CLOSE when the user closes them.
            myLogger.debug("Component Hidden by PMViewSwitcher.");
            switchToOtherView();
        }

        public void componentMoved( ComponentEvent event ) {
        }

        public void componentResized( ComponentEvent event ) {}
        
        public void componentShown( ComponentEvent event ) {}
    }
}
