/*
 * Swing dialog for picking a software package file (an XML target file, or a ZIP that holds one),
 * showing its version and type, starting an update through the controller and tracking it in a
 * five-task step progress view. File selection flows from the combo box's item listener into
 * checkSelection, which validates the path, unpacks ZIPs on a worker thread into a temp folder and
 * reads the package through a collector. The results are cached per absolute path in two maps. The
 * controller drives the rest by calling the show*, fileTransfer* and connection methods, which
 * start, stop, cancel or reset steps and switch the buttons through updateFunctionality.
 * initToDefault must run before these callbacks, since it builds the layout and the step model
 * they use.
 */
package com.nokia.em.bts.common.software;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.dialog.ManagerFileFilter;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.open.FileSelectionListener;
import com.nokia.em.bts.common.open.SWFileChooser;
import com.nokia.em.bts.common.util.Const;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.gui.common.file.FileComboBox;
import com.nokia.em.poseidon.gui.common.file.FileComboBoxModel;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.labels.PStaticLabel;
import com.jalsalor.widgets.progress.ProgressController;
import com.jalsalor.widgets.progress.ProgressDialogController;
import com.jalsalor.widgets.progress.ProgressFactory;
import com.jalsalor.widgets.progress.models.ProgressBarModel;
import com.jalsalor.widgets.progress.models.ProgressDialogModel;
import com.jalsalor.widgets.progress.models.StepProgressModel;
import com.jalsalor.widgets.progress.models.StepProgressTask;
import com.jalsalor.widgets.progress.views.StepProgressUI;
import com.jalsalor.widgets.util.PListFocusTraversalPolicy;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.TextLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.DefaultCaret;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Implements ActionListener for its own three buttons and FileSelectionListener so it can be
 * handed to the file chooser; the controller passed in also goes to the base dialog view.
 */
public class SWUpdateView extends ManagerDialogView implements
        ActionListener, FileSelectionListener {
    
    protected static final int I_SW_UPTODATE = 0;
    protected static final int I_SW_UPGRADE = 1;
    
    //names for task steps
    private static final String TASKSTEP_ID_DOWNLOAD      = "download";
    /**
     * These ids are the keys the step model uses in every start, stop, cancel, reset and
     * description call, so each must match the id its task was created with in initStepProgress.
     */
    private static final String TASKSTEP_ID_RESET         = "reset";
    private static final String TASKSTEP_ID_COMPLETED     = "completed";
    private static final String TASKSTEP_ID_TRANSFERRING  = "transferring";
    private static final String TASKSTEP_ID_BURNING       = "burning";
    
    // Selected SW package version
    private String strSelectedSwVersion = null;
    
    /**
     * Receives every user action (update, stop, report, close) and answers the state queries
     * (loading, reset coverage, scenario state) that decide how the callbacks redraw the view.
     */
    private final SWUpdateController myController;
    
    /*GUI Components*/
    /** Data model */
    private final SWUpdateModel filesModel = new SWUpdateModel();
    
    /**
     * Current release label
     */
    private final PLabel currReleaseLabel = new PLabel();
    
    /**
     * Holds the current release text; checkSelection reads it to reject LN packages on a WN5.0
     * release, and connectionResumed copies the new version into it once a reset completes.
     */
    private final PStaticLabel currReleaseValueLabel = new PStaticLabel();
    
    /**
     * Selected SW Update version
     */
    private final PLabel newReleaseLabel = new PLabel();
    
    /**
     * Selected SW Update version
     */
    private final PStaticLabel newReleaseValueLabel = new PStaticLabel();
    
    /**
     * File selection header
     */
    private final PLabel fileSelectionHeaderLabel = new PLabel();
    
    /**
     * Collector for the most recently parsed target file, replaced by getSwUpdateDatasFromFile and
     * checkSelection; getSwTargetType, getNewVersion and updateActivateSWSwitch read whichever one
     * was set last. Null until the first file is parsed.
     */
    private TargetBdCollector myCollector = null;
    
    /** Combo box for selecting the update file */
    private final FileComboBox myFileBox;
    
    /** Selected software update file */
    private SwUpdateFile updateFile;
    
    /** File chooser for the update file */
    private final SWFileChooser myOpenFileChooser;
    
    /** File name choose combo label, which displays the name of the selected
     * file. Can receive also from keyboard */
    private final PLabel myFileLabel;
    
    /** Label for the type of the selected file */
    private final PLabel fileTypeLabel;
    
    /** Type of the selected file */
    private final PStaticLabel fileTypeValueLabel = new PStaticLabel();
    
    /**
     * Activate target BD now
     */
    private final JCheckBox actChBox = new JCheckBox();
    
    /**
     * Progress label header
     */
    private final PLabel progressHeaderLabel = new PLabel();
    
    /**
     * Progress controller
     */
    private ProgressController myStepProgressController;
    
    /**
     * View taken from the step progress controller; its time and animation labels are switched
     * together with the dialog's own time label.
     */
    private StepProgressUI myStepProgressView;
    
    private StepProgressModel myStepProgressModel;
    
    /**
     * Top-level download step; the transferring and burning tasks are built with it as an extra
     * constructor argument.
     */
    private StepProgressTask download;
    
    private StepProgressTask reset;

    private StepProgressTask completed;
    
    private StepProgressTask myTransferringProgress;
    
    private StepProgressTask myBurningProgress;
    
    /** Update button */
    private final JButton updateButton = new JButton();
    
    /** View report button */
    private final JButton viewReportButton = new JButton();
    
    /** Stop button */
    private final JButton stopButton = new JButton();
    
    /** Elapsed time label */
    private final PLabel timeLabel = new PLabel();
    
    /************* Other stuff declarations *******************/
    /** Balloon for file selection error info */
    private Balloon fileErrorBalloon;
    
    /** Internal reference for logging */
    private final Logger myLogger;
    
    /** Resource bundle for re-using */
    private final ResourceBundle myRB;
    
    /**
     * Non-null only while askStopConfirmation shows its dialog, so connectionInterrupted can
     * disable that dialog's stop-and-close option if the link drops meanwhile.
     */
    private JOptionPane stopConfirmationPane;
    
    /**
     * Controller of the indeterminate decompressing dialog; replaced on each
     * createDecompressingProgressDlg and destroyed after extraction ends or when its window
     * closes.
     */
    private ProgressDialogController myDecompressingProgressController = null;
    
    private ProgressBarModel myProgressModel = null;
    
    /**
     * Temp folders created for extracted ZIPs, made lazily on the first extraction;
     * closeButton_actionPerformed marks them for deletion at JVM exit.
     */
    private List<File> myTempFolders = null;
    
    /**
     * Set by the extraction thread to the name of a ZIP entry containing TargetBD, made absolute
     * in unZipFile, read by the item listener and cleared at its end or when validation fails.
     */
    private String myTargetBDfilename;
    
    /**
     * Focus traversal policy
     */
    private final PListFocusTraversalPolicy myFocusPolicy = new PListFocusTraversalPolicy();
    
    /**
     * Absolute file path to the SW version read from that file; getNewSWVersion looks up the
     * selected combo item here.
     */
    private final HashMap<String, String> myVersionHash = new HashMap<String, String>();
    /**
     * Absolute file path to the file set parsed from it; the item listener loads the chosen entry
     * into filesModel.
     */
    private final HashMap<String, List<SWUpdateData>> myFileSetsHash = new HashMap<String, List<SWUpdateData>>();
    
    
    /**
     * File set from the last XML parse in checkSelection, cached by the item listener under the
     * selected path when that path has no entry yet.
     */
    private List<SWUpdateData> vecSelectedSwFiles;
    
    /**
     * Last percentage computed while block counts were known, returned again while a file is
     * loading but its counts are unknown.
     */
    private int myLastPercentage;
    /**
     * Error flag shared by checkSelection, unZipFile and extractFromArchive; extractFromArchive
     * sets it from the extraction thread.
     */
    private boolean myBlnError;
    /**
     * Creates the SW update view.
     *
     * @param controller SWUpdateController
     */
    SWUpdateView( SWUpdateController controller ) {
        super(controller, "BTS_UpdateSWtoBTSsite");
        
        myRB = I18n.getI18n().getBundle( getClass());
        myLogger = Logger.getLogger( getClass());
        myController = controller;
        
        myOpenFileChooser = new SWFileChooser( this );
        
        // The first two strings go in as settings keys together with the shared settings instance;
        // the box takes files only, is made mandatory and is then emptied so it starts with no
        // entries.
        myFileBox = new FileComboBox( "_DefaultSettingsKey",
                "_DefaultDirectory", 
                PSettings.getInstance(),
                FileComboBox.SELECTION_TYPE.FILE_SELECTION );
        
        myFileBox.setMandatoryEntry( true );
        ((FileComboBoxModel) myFileBox.getModel()).removeAllElements();
        // Needs both the chooser and the box to exist already, since it configures the chooser and
        // attaches it to the box.
        addFileChooser( myFileBox );
        
        myFileLabel = PLabel.createSystemText();
        myFileLabel.setText( myRB.getString( "SWUpdate.File_Text" ));
        myFileLabel.setDisplayedMnemonic( myRB.getMnemonic( "SWUpdate.File_Mnemonic" ));
        myFileLabel.setLabelFor( myFileBox );
        
        fileTypeLabel = PLabel.createSystemText();
        fileTypeLabel.setText( myRB.getString( "SWUpdate.Type_Text" ));
        
        // A window close request does not dismiss the dialog by itself;
        // closeButton_actionPerformed hides it after any confirmation.
        setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
    }
    
    /**
     * Configures the chooser's title, start directory and a single XML-or-ZIP filter, then
     * attaches it to the box. A missing localized extension or description falls back to the
     * generic FileFilterExtension or FileFilterDescription key. A failure while building filters
     * is only logged, and the chooser is attached anyway with whatever filters were added.
     */
    private final void addFileChooser( FileComboBox cmbBox ){
        //settings key of the last used directory
        String settingsKey = "btsgui.updateSWOpenKey";
        
        //get localised filter string(s)
        String[][] limitedFileFilter =
                new String[][] { {  myRB.getString( "XMLorZIPFileFilterExtension" ),
                myRB.getString( "XMLorZIPFileFilterDescription" ) } };
        
        myOpenFileChooser.setDialogTitle( getString( "SWUpdate.FileSelectionDialogTitle_Text" ));
        // The start directory comes from the btsgui.updateSWOpenKey setting, with the user home as
        // default.
        myOpenFileChooser.setCurrentDirectory( new File( restoreFilePath( settingsKey )));
        //show only limitedFileFilter files
        myOpenFileChooser.setAcceptAllFileFilterUsed( false );
        try{
            ManagerFileFilter[] filter = new ManagerFileFilter[ limitedFileFilter.length ];
            for( int i = 0; i < limitedFileFilter.length; i++ ){
                limitedFileFilter[ i ][ 0 ] = (limitedFileFilter[ i ][ 0 ] != null)? limitedFileFilter[ i ][ 0 ] : myRB.getString( "FileFilterExtension" );
                limitedFileFilter[ i ][ 1 ] = (limitedFileFilter[ i ][ 1 ] != null)? limitedFileFilter[ i ][ 1 ] : myRB.getString( "FileFilterDescription" );
            
                filter[ i ] = new ManagerFileFilter( limitedFileFilter[ i ][ 0 ],
                                limitedFileFilter[ i ][ 1 ] );
                myOpenFileChooser.addChoosableFileFilter( filter[ i ]);
            }
        }catch( Exception ex ){
            myLogger.error( "Settings file filters failed : ", ex );
        }
        cmbBox.setFileChooser( myOpenFileChooser );
    }
    
    /** Restores the directory path stored in the settings.
     * @param strProperties  settings key of the path
     * @return   stored path, or the user home directory by default
     */
    private String restoreFilePath( final String strProperties ){
        final String separator = System.getProperty( "file.separator" );
        PSettings prop = StaticInfo.getSettings();
        
        final String JWS_PATH = "";
        String strPath = PoseidonRuntime.getRuntime().getUserHome();
        // When the runtime's user home is not an existing directory, the stored path (or home plus
        // separator as default) is created with mkdir and returned as an absolute path ending in a
        // separator. Otherwise the stored value is returned as is, again defaulting to home plus
        // separator; for example, an existing home /u/a with nothing stored gives /u/a/.
        if( !new File( strPath ).isDirectory() ){
          String strDefaultPath = prop.get( strProperties, strPath + separator );
            File file = new File( strDefaultPath );
            try{
                file.mkdir();
            }catch( Exception ex ){
                myLogger.error( "Making directory failed : ", ex );
            }
            strPath = file.getAbsolutePath() + separator;
        } else {
            strPath = prop.get( strProperties, strPath + separator );
        }
        return strPath;
    }
    
    /******************* Inherited methods **********************/
    /**
     * Moves the focus to the file box and sets the dialog visible.
     * @param blnVisible
     */
    public final void setVisible( final boolean blnVisible ){
        // Focus is requested before showing, because once initThis has made the dialog modal,
        // super.setVisible(true) blocks until the dialog is hidden.
        myFileBox.grabFocus();
        super.setVisible( blnVisible );
    }
    
    public void setCurrentReleaseVersion( String version ){
        currReleaseValueLabel.setText( version );
        currReleaseValueLabel.repaint();
    }
    
    /**
     * Parses the file, caches its file set under the absolute path, then makes it the combo
     * selection. Clearing the selection to -1 first turns setSelectedItem into a real change even
     * when that file was already selected, so the item listener runs again. A file already listed,
     * compared case-insensitively, is not added twice, and a null file is ignored.
     */
    public void setSelectedFile( File targetBDfile ) {
        if( targetBDfile != null ) {
            String fileName = targetBDfile.getAbsolutePath();
            
            List <SWUpdateData> vecList = getSwUpdateDatasFromFile( targetBDfile );
            
            myFileSetsHash.put( fileName, vecList );
            myFileBox.setSelectedIndex( -1 );
            if( !isFileSelected( fileName ) ) {
                myFileBox.addItem( targetBDfile );
            }
            myFileBox.setSelectedItem( targetBDfile );
        }
    }
    
    /**
     * Creates a new collector for the file, replacing myCollector. On success it stores the file's
     * version in strSelectedSwVersion and in myVersionHash under the absolute path. Any exception
     * is logged and null is returned, leaving the version cache unchanged.
     */
    public List<SWUpdateData> getSwUpdateDatasFromFile(
            final File f )
    {
        this.myCollector = TargetBdCollectorFactory.getInstance().createTargetBdCollector( f.getAbsolutePath() );
        try{
            List<SWUpdateData> vecRet = myCollector.getSwUpdateDatas();
            strSelectedSwVersion = myCollector.getSwVersion();
            myVersionHash.put( f.getAbsolutePath(), strSelectedSwVersion );
            return vecRet;
        }catch( Exception ex ){
            myLogger.error( ex );
        }
        return null;
    }
    
    /**
     * Compares each item's text with the path, ignoring case; for File items the text is their
     * path, so /sw/TargetBD.xml matches /SW/targetbd.XML.
     */
    private boolean isFileSelected( String fileName ){
        for( int i = 0; i < myFileBox.getItemCount(); i++ ) {
            if( myFileBox.getItemAt( i ).toString().toUpperCase().equals( fileName.toUpperCase() ) ) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Looks up the version by the selected item's text, so it yields null when no version was
     * cached under that exact path string.
     */
    public String getNewSWVersion(){
        String fileName = myFileBox.getSelectedItem().toString();
        return (String) myVersionHash.get( fileName );
    }
    
    /**
     * Method to clear SW update dialog from its old status.
     */
    protected final void initToDefault(){
        getUpperPanel().removeAll();
        // initThis adds this view as listener to all three buttons again, so removing them first
        // keeps one registration per button across repeated calls; otherwise one click would run
        // its action several times.
        updateButton.removeActionListener( this );
        stopButton.removeActionListener( this );
        viewReportButton.removeActionListener( this );
        
        try{
            // initThis creates a fresh step model that the step calls below need; its failures are
            // only logged.
            initThis();
        }catch( Exception ex ){
            myLogger.error( "Initialization failed:", ex );
        }
        
        myController.getSWVersion();
        myFileBox.setEnabled( true );
        // If no collector exists yet, the target type is empty, which leaves the activate box
        // checked and enabled.
        updateActivateSWSwitch();
        
        updateButton.setEnabled(false);
        stopButton.setEnabled(false);
        viewReportButton.setEnabled(false);
        
        // The download description starts at 0 of the current file count and burning at 0, then
        // every step goes back to its initial state.
        myStepProgressModel.setStepDescription( TASKSTEP_ID_DOWNLOAD,
                myRB.getString( "SWUpdate.ProgressDownload_Text" ) + " 0/" + filesModel.getNumberOfFiles() );
        myStepProgressModel.setStepDescription( TASKSTEP_ID_BURNING,
                MessageFormat.format( myRB.getString( "SWUpdate.ProgressBurning_Text" ), "0" ) );
        myStepProgressModel.resetStep( TASKSTEP_ID_DOWNLOAD );
        myStepProgressModel.resetStep( TASKSTEP_ID_RESET );
        myStepProgressModel.resetStep( TASKSTEP_ID_COMPLETED );
        myStepProgressModel.resetStep( TASKSTEP_ID_TRANSFERRING );
        myStepProgressModel.resetStep( TASKSTEP_ID_BURNING );
        
        //update is possible only if there are files to load
        updateButton.setEnabled( filesModel.getNumberOfFiles() != 0 );
    }
    
    /**
     * Updates the activate switch according to the selected SW target type.
     */
    private void updateActivateSWSwitch(){
        // ADA targets force the box off and lock it, EXD targets force it on and lock it, and any
        // other type, including the empty string when no collector exists, leaves it on and
        // editable.
        String swTargetType  = getSwTargetType();     
        if( "ADA".equals(swTargetType)){
           actChBox.setSelected( false );
           actChBox.setEnabled( false );
           
        } else if( "EXD".equals(swTargetType) ){           
           actChBox.setSelected( true );
           actChBox.setEnabled( false );
           
        } else{
           actChBox.setSelected( true );
           actChBox.setEnabled( true );
        }
        
        
    }
    
    /**
     * Requires a file to have been parsed first, because myCollector starts out null.
     */
    protected final String getNewVersion(){
        return myCollector.getSwVersion();
    }
    
    /******************* Callback functions from controller *********************/
    /**
     * Stops the update if loading is ongoing and the user confirms it,
     * then closes the window.
     */
    protected final void closeButton_actionPerformed() {
        // Temp folder cleanup starts on its own thread before the confirmation, so it runs even if
        // the user cancels; it only registers files for deletion at JVM exit.
        new Thread(){
            public void run(){
                deleteFile( myTempFolders );
            }
        }.start();
        
        //if loading ongoing, ask if user really wants to stop and close
        if( myController.isLoading() ){
            // The confirmation returns the pressed button's key. Cancel leaves the dialog open and
            // the update running; otherwise the update is stopped without a second stop
            // confirmation, then the dialog closes.
            if( StaticDialogs.getConfirmationDialog( myRB.getString( "SWUpdate.Title_Text" ),
                    myRB.getString( "SWUpdate.GoingOnHeader_Text" ),
                    myRB.getString( "SWUpdate.GoingOnMessage_Text" ) +
                    "\n\n",
                    new String[] {
                    "SWUpdate.StopandCloseButton",
                    "SWUpdate.CancelButton" }, 0, null ).equals(
                    "SWUpdate.CancelButton" )){
                return;
            }
            stopButton_actionPerformed( false );
        }
        
        myController.close();
        setVisible( false );
    }

    /**
     * Reports the failed stop with a title from the selected file, so updateFile must be set. Only
     * while the dialog is shown and no reset is pending (reset coverage neither 1 nor 2, the
     * values showUpdateSuccess treats as a pending reset) are all steps marked stopped and the
     * busy indicator and timer turned off. The final updateFunctionality(false) sets the idle
     * button states that remain.
     */
    protected final void showStopFailure() {
        StaticDialogs.getErrorDialog( updateFile.getStopTitle(),
                myRB.getString( "SWUpdate.StopErrorHeader_Text" ),
                myRB.getString( "SWUpdate.StopErrorMessage_Text" ), null );

        if( isVisible() &&
            myController.getResetCoverage() != 1 
            && myController.getResetCoverage() != 2 ){
         stopButton.setEnabled( true );
         
         //stopping failed - all ProgressTasks set to stopped state:
         myStepProgressModel.stopStep( TASKSTEP_ID_DOWNLOAD, true );
         myStepProgressModel.stopStep( TASKSTEP_ID_TRANSFERRING, true );
         myStepProgressModel.stopStep( TASKSTEP_ID_BURNING, true );
         myStepProgressModel.stopStep( TASKSTEP_ID_RESET, true );
         myStepProgressModel.stopStep( TASKSTEP_ID_COMPLETED, true );
         
         updateProgressBar( false );
         updateFunctionality( false );
        }
    }
    
    /**
     * Shows a modal stop confirmation naming the update source from the site model. Returns true
     * only when the stop-and-close button was pressed; closing the window leaves the pane value
     * null and gives false.
     */
    protected final boolean askStopConfirmation()
    {
        int btsType = myController.isLoading() ? 74 : -1;
        
        BTSHwModelService hwservice = (BTSHwModelService)(PoseidonRuntime.getRuntime()
            .getService( BTSHwModelService.class ) );
        // This value from the hardware model service is what selects the source label below.
        btsType = hwservice.getSiteModel( SiteModel.class ).getSWUpdateSource();
        
        String sourceName = myRB.getString( "SWUpdate.BtsMgr_Text" );
        
        // 75 and 73 each pick one label, -1 joins all three labels with slashes, and any other
        // value keeps the BtsMgr_Text label.
        if( btsType == 75 )
        {
            sourceName = myRB.getString( "SWUpdate.NetAct_Text" );
        }
        else if( btsType == 73 )
        {
            sourceName = myRB.getString( "SWUpdate.Internal_Text" );
        }
        else if( btsType == -1 )
        {
            sourceName = myRB.getString( "SWUpdate.NetAct_Text" ) + " / " +
                myRB.getString( "SWUpdate.Internal_Text" ) + " / " +
                myRB.getString( "SWUpdate.BtsMgr_Text" );
        }
        
        // The message comes from the selected file when one is set, otherwise from the bundle,
        // with the source name substituted.
        String text = TextUtils.format( updateFile != null ?
            updateFile.getStopConfirmMessage() :
            myRB.getString( "SWUpdate.StopConfirmMessage_Text" ), sourceName );
                                
        // Kept in a field while the dialog is up so connectionInterrupted can reach its options.
        stopConfirmationPane = StaticDialogs.getConfirmationDialogWindow( 
                myRB.getString( "SWUpdate.StopConfirmHeader_Text" ), text,
                new String[] { "SWUpdate.StopandCloseButton", "SWUpdate.CancelButton" }, 0, null );
         
        String title = updateFile != null ? updateFile.getStopTitle() :
            myRB.getString( "SWUpdate.StopTitle_Text" );
        // JOptionPane.createDialog builds a modal dialog, so this blocks until a button is pressed
        // or the window is closed.
        stopConfirmationPane.createDialog( SWUpdateView.this, title ).setVisible( true );
        
        // The pane's value is the option that was pressed, a JButton whose name is its resource
        // key.
        JButton button = ( JButton ) stopConfirmationPane.getValue();
        boolean ret = ( button != null ) && button.getName().equals( "SWUpdate.StopandCloseButton" );

        // Stop is re-enabled only if the user declined and the scenario state is neither 3 nor 6;
        // 6 is the state showUpdateSuccess returns when no reset follows.
        stopButton.setEnabled( ! ret && myController.getScenarioState() != 3
                && myController.getScenarioState() != 6 );

        // Cleared so a later connection loss does not touch a dialog that is already closed.
        stopConfirmationPane = null;
        return ret;
    }
    
    /** As we're still connected wait for stopping to take place */
    protected void showStoppingOngoing()
    {
        // Files not yet loaded are marked failed, then the counter shows completed over total; for
        // example, 2 of 5 done reads 2/5.
        filesModel.markNotLoadedAsFailed();

        myStepProgressModel.setStepDescription(
                TASKSTEP_ID_DOWNLOAD,
                myRB.getString( "SWUpdate.ProgressDownload_Text" ) + " " +
                filesModel.getNumberOfCompletedFiles() + "/" + filesModel.getNumberOfFiles() );

        // The download step gets raw status 3 instead of being stopped. Transferring, burning and
        // reset are cancelled, and the completed step starts with the stopping text, which shows
        // the stop as still in progress.
        myStepProgressModel.getStep( TASKSTEP_ID_DOWNLOAD ).setStatus( 3 );

        myStepProgressModel.cancelStep( TASKSTEP_ID_TRANSFERRING );
        myStepProgressModel.cancelStep( TASKSTEP_ID_BURNING );
        myStepProgressModel.cancelStep( TASKSTEP_ID_TRANSFERRING );
        myStepProgressModel.cancelStep( TASKSTEP_ID_BURNING );
        myStepProgressModel.cancelStep( TASKSTEP_ID_RESET );
        
        myStepProgressModel.startStep( TASKSTEP_ID_COMPLETED );
        myStepProgressModel.setStepDescription( TASKSTEP_ID_COMPLETED,
                myRB.getString( "SWUpdate.ProgressStopping_Text" ) );
    }

    /** Software update stopped successfully */
    protected void showStopSuccess()
    {
        // Uses the same step layout as showStoppingOngoing, but download and completed are stopped
        // as successful, completed shows the stopped text, and the busy indicator, timer and
        // buttons return to idle.
        filesModel.markNotLoadedAsFailed();

        myStepProgressModel.setStepDescription(
                TASKSTEP_ID_DOWNLOAD,
                myRB.getString( "SWUpdate.ProgressDownload_Text" ) + " " +
                filesModel.getNumberOfCompletedFiles() + "/" + filesModel.getNumberOfFiles() );

        myStepProgressModel.stopStep( TASKSTEP_ID_DOWNLOAD, true );

        myStepProgressModel.cancelStep( TASKSTEP_ID_TRANSFERRING );
        myStepProgressModel.cancelStep( TASKSTEP_ID_BURNING );
        myStepProgressModel.cancelStep( TASKSTEP_ID_TRANSFERRING );
        myStepProgressModel.cancelStep( TASKSTEP_ID_BURNING );
        myStepProgressModel.cancelStep( TASKSTEP_ID_RESET );
        
        myStepProgressModel.stopStep( TASKSTEP_ID_COMPLETED, true );
        myStepProgressModel.setStepDescription( TASKSTEP_ID_COMPLETED,
                myRB.getString( "SWUpdate.ProgressStopped_Text" ) );

        updateProgressBar( false );
        updateFunctionality( false );
    }
    
    /** Shows installation report */
    protected final void showReport( final String strFileName ){
        // The report button is enabled first so the report can be opened again later. An empty
        // name means no report was produced and shows an error; otherwise the report controller is
        // created later on the event thread.
        viewReportButton.setEnabled( true );
        
        if( strFileName.equalsIgnoreCase( "" ) )
        {
            StaticDialogs.getErrorDialog( myRB.getString( "SWUpdate.Title_Text" ),
                    myRB.getString( "SWUpdate.ReportFailedHeader_Text" ),
                    myRB.getString( "SWUpdate.ReportFailedMessage_Text" ), null );
        }
        else
        {
            SwingUtilities.invokeLater( new Runnable()
            {
                public void run()
                {
                    new SWUpdateReportController( myController, strFileName );
                }
            } );
        }
    }
    
    /** Replies whether switch activate for target BD is selected. */
    protected final boolean isActivateNowSelected(){
        return actChBox.isSelected();
    }
    
    /** Notifies view of update starting. */
    protected final void showUpdateStart(){
        
        // Download and transferring start together, while burning is reset to waiting.
        myStepProgressModel.startStep( TASKSTEP_ID_DOWNLOAD );
        myStepProgressModel.startStep( TASKSTEP_ID_TRANSFERRING );
        myStepProgressModel.resetStep( TASKSTEP_ID_BURNING );
    }
    
    /**
     * Shows and handles update success information.
     * @param state state after update completes
     * @return next scenario state
     */
    protected final synchronized int showUpdateSuccess( final int state )
    {
        int iState = state;
        // The remaining count and plural suffixes feed the CounterExtraInfo text: with 5 files and
        // 2 completed, iRemain is 3 and both suffixes are s.
        final int iRemain = filesModel.getNumberOfFiles() - filesModel.getNumberOfCompletedFiles();
        final String strPluralCompleted = filesModel.getNumberOfCompletedFiles() > 1 ? "s" : "";
        final String strPluralRemains = iRemain > 1 ? "s" : "";
        final String strCompletedAll = MessageFormat.format(
                myRB.getString( "SWUpdate.CounterExtraInfo_Text" ),
                filesModel.getNumberOfCompletedFiles(),
                strPluralCompleted,
                iRemain,
                strPluralRemains );
        final String strRemainingText = strCompletedAll;
        
        // The counter text is added only while files remain; with every file done, the description
        // is the bare download text.
        myStepProgressModel.setStepDescription(
                TASKSTEP_ID_DOWNLOAD, myRB.getString( "SWUpdate.ProgressDownload_Text" ) + " " +
                ( iRemain > 0 ? " " + strRemainingText : "" ) );
        
        //reset follows if full or partial reset coverage is set
        boolean blnResetWaiting = myController.getResetCoverage() == 1 ||
                myController.getResetCoverage() == 2;
        
      // The return value is the next scenario state: 4 while a reset is pending (reset coverage 1
      // or 2), otherwise 6. connectionInterrupted and connectionResumed react to these same
      // values.
      int iRet = 6;
        
        if( blnResetWaiting )
        {
            iRet = 4;
        }

        // If at least one file was downloaded, the transfer steps count as successful; otherwise
        // they are cancelled.
        if( filesModel.isAnyFileDownloaded())
        {
            /* Current progress is considered as a success */
            myStepProgressModel.stopStep( TASKSTEP_ID_DOWNLOAD, true );
            myStepProgressModel.stopStep( TASKSTEP_ID_TRANSFERRING, true );
            myStepProgressModel.stopStep( TASKSTEP_ID_BURNING, true );
        }
        else
        {
            myStepProgressModel.cancelStep( TASKSTEP_ID_DOWNLOAD );
            myStepProgressModel.cancelStep( TASKSTEP_ID_TRANSFERRING );
            myStepProgressModel.cancelStep( TASKSTEP_ID_BURNING );
        }
        
        // A pending reset starts the reset step and leaves completed open; without one, reset is
        // cancelled and completed is marked done.
        if( blnResetWaiting )
        {
            myStepProgressModel.startStep( TASKSTEP_ID_RESET );
        }
        else
        {
            myStepProgressModel.cancelStep( TASKSTEP_ID_RESET );
            myStepProgressModel.stopStep( TASKSTEP_ID_COMPLETED, true );
        }
        
        //if nothing updated, inform user
        if( iState == 0 || blnResetWaiting )
        {
            //When only one file is downloaded consider it as failed.
            if( filesModel.getNumberOfCompletedFiles() <= 1 )
            {
                // Reached when state is 0 or a reset is pending, and at most one file completed.
                // The message gets the site-reset note when a reset follows and is shown later on
                // the event thread.
                String strMessage = myRB.getString( "SWUpdate.NothingUpdatedMessage_Text" );
                if( blnResetWaiting )
                {
                    strMessage = strMessage + Const.LF + myRB.getString( "SWUpdate.SiteWillReset_Text" );
                }

                // Copied to a final local because strMessage is reassigned above and the Runnable
                // can only capture a final value.
                final String finalMessage = strMessage;
                SwingUtilities.invokeLater( new Runnable()
                {
                    public void run()
                    {
                        StaticDialogs.getInformationDialog(
                                myRB.getString( "SWUpdate.Title_Text" ),
                                myRB.getString( "SWUpdate.NothingUpdatedHeader_Text" ),
                                finalMessage, null ).setVisible( true );
                    }
                });
            }
        }
        // Without a reset the view returns to idle. With one, only stop is disabled, so the file
        // and update controls stay locked until connectionResumed restores them.
        if( !blnResetWaiting )
        {
         updateFunctionality( false );
        } else {
         stopButton.setEnabled( false );
        }
        
        return iRet;
    }

    /**
     * Updates view to reflect changed state after connection loss situation.
     *
     * @param connectionLost true if connection to BTS was lost
     * @return false if connection was not lost and the site is resetting,
     *         otherwise true
     */
    protected boolean connectionInterrupted( boolean connectionLost )
    {
        // If the stop confirmation is open, its first option, the stop-and-close button, is
        // disabled.
        if( stopConfirmationPane != null )
        {
            // Disable stop and close button
            ( ( JButton )stopConfirmationPane.getOptions()[ 0 ] ).setEnabled( false );
        }

        // All inputs are locked, then stop is disabled too, so no update control is active during
        // the interruption.
        updateFunctionality(true);
        stopButton.setEnabled( false );

        // A real loss marks everything failed and returns true. Without a loss, state 4 (reset
        // pending, as returned by showUpdateSuccess) only logs and returns false, and any other
        // state returns true.
        if( connectionLost )
        {
            myLogger.debug( "Connection lost during sw update" );

            // Generate event to event viewer
            StaticInfo.addEvent( "SWUpdate.Failed_Event", null, false );
            
            // Update steps.
            myStepProgressModel.stopStep( TASKSTEP_ID_DOWNLOAD, false );
            // Download, transferring, burning and completed are stopped as failed, reset is
            // cancelled, and a failure event was logged above.
            myStepProgressModel.setStepDescription( TASKSTEP_ID_DOWNLOAD,
                    myRB.getString( "SWUpdate.ProgressDownload_Text" ) + " " +
                    myRB.getString( "SWUpdate.ProgressFailed_Text" ) );
            myStepProgressModel.stopStep( TASKSTEP_ID_TRANSFERRING, false );
            myStepProgressModel.stopStep( TASKSTEP_ID_BURNING, false );
            myStepProgressModel.cancelStep( TASKSTEP_ID_RESET );
            myStepProgressModel.setStepDescription( TASKSTEP_ID_COMPLETED,
                    myRB.getString( "SWUpdate.ProgressFailed_Text" ) );
            myStepProgressModel.stopStep( TASKSTEP_ID_COMPLETED, false );

            // No success. Inform the user. Single button dialog which is
            // closed automatically after 5 seconds.
            String messages[] =
                    {
                myRB.getString( "SWUpdate.ConnectionLostHeader_Text" ),
                myRB.getString( "SWUpdate.ConnectionLostMessage_Text" )
            };

            // A single-button error pane; its only option is the localized close button built
            // below.
            JOptionPane optionPane = new JOptionPane( messages,
                    JOptionPane.ERROR_MESSAGE,
                    JOptionPane.DEFAULT_OPTION, null );

            // A one-element array lets the anonymous listener refer to the dialog, which is
            // assigned only after the listener is created.
            final JDialog dialog[] = { null };

            // Create button.
            final JButton okButton = new JButton();
            okButton.setName( "SWUpdate.CloseButton" );
            // The button's name is its resource key, so localise fills in its text.
            localise( okButton );

            ActionListener okListener = new ActionListener()
            {

                public final void actionPerformed( ActionEvent e )
                {
                    dialog[ 0 ].dispose();
                }
            };

            // Add action listener.
            okButton.addActionListener( okListener );

            // Set the button.
            optionPane.setOptions( new Object[]
                    {
                okButton
            } );

            dialog[ 0 ] = optionPane.createDialog( this, myRB.getString( "SWUpdate.Title_Text" ) );
            // Blocks while shown; the user closes it, or the timer does after five seconds.
            showDialogForFiveSeconds( dialog[ 0 ] );
            
            return true;
        }
        else if( myController.getScenarioState() == 4 )
        {
            myLogger.debug( "Connection lost and site resetting..." );
        }
        else
        {
         return true;
        }
        return false;
    }
    
    /**
     * Updates the view when connectivity is resumed after a connection loss.
     */
    public void connectionResumed()
    {
        // Controls return to idle first. State 3 shows a failure dialog on the event thread. State
        // 6 makes the new release label the current one and closes the reset and completed steps
        // as successful. The busy indicator and timer stop in every case.
        updateFunctionality(false);
        if( myController.getScenarioState() == 3 )
        {
            myLogger.debug( "Connection resumed after it was lost during sw update" );

            SwingUtilities.invokeLater( new Runnable()
            {
                public void run()
                {
                    // No success. Inform the user through single button
                    // dialog.
                    StaticDialogs.getErrorDialog(
                            myRB.getString( "SWUpdate.Title_Text" ),
                            myRB.getString( "SWUpdate.FailedHeader_Text" ),
                            myRB.getString( "SWUpdate.FailedConnectionResumed_Text" ),
                            null );
                }
            } );
        }
        else if( myController.getScenarioState() == 6 )
        {
            // Reset completed, the new release is now the current one
            currReleaseValueLabel.setText( newReleaseValueLabel.getText() );
            myStepProgressModel.stopStep( TASKSTEP_ID_RESET, true );
            myStepProgressModel.stopStep( TASKSTEP_ID_COMPLETED, true );

            myLogger.debug( "Connection resumed and reset completed." );
        }
        
        updateProgressBar( false );
    }
    
    /** Shows update failure situation*/
    protected final void showUpdateFailure( int reason )
    {
        // Transfer statuses are cleared and the view returned to idle before the reason is
        // checked. Reason 30 resets the transfer steps and shows the FTPPortInUse balloon on the
        // update button; 33 resets them and shows the snapshot-mode error. Any other reason marks
        // the steps failed and offers to open the report.
        filesModel.resetTransferStatuses();
        updateProgressBar( false );
        updateFunctionality( false );
        if( reason == 30 )
        {
            //indicate in progress steps that update wasn't possible to be
            //started in the beginning.
            myStepProgressModel.resetStep( TASKSTEP_ID_DOWNLOAD );
            myStepProgressModel.resetStep( TASKSTEP_ID_TRANSFERRING );
            myStepProgressModel.resetStep( TASKSTEP_ID_BURNING );
            viewReportButton.setEnabled( false );

            // Any earlier balloon is disposed first so only one is shown.
            if( fileErrorBalloon != null )
            {
                fileErrorBalloon.dispose();
                fileErrorBalloon = null;
            }

            fileErrorBalloon = new Balloon( updateButton, this,
                    myRB.getString( "SWUpdate.FTPPortInUseMessage_Text" ),
                    myRB.getString( "SWUpdate.FTPPortInUseHeader_Text" ),
                    0, 0 );
            fileErrorBalloon.showBalloon();
        }
        else if( reason == 33 )
        {
            myStepProgressModel.resetStep( TASKSTEP_ID_DOWNLOAD );
            myStepProgressModel.resetStep( TASKSTEP_ID_TRANSFERRING );
            myStepProgressModel.resetStep( TASKSTEP_ID_BURNING );
            viewReportButton.setEnabled( false );
            StaticDialogs.showSnapshotModeError( myRB.getString( "SWUpdate.Title_Text" ) );
        }
        else
        {
            //a failure happened during the update -
            //indicate in progress steps that update failed:
            myStepProgressModel.stopStep( TASKSTEP_ID_DOWNLOAD, false );
            myStepProgressModel.stopStep( TASKSTEP_ID_TRANSFERRING, false );
            myStepProgressModel.stopStep( TASKSTEP_ID_BURNING, false );
            myStepProgressModel.setStepDescription( TASKSTEP_ID_DOWNLOAD,
                    myRB.getString( "SWUpdate.ProgressDownload_Text" ) + " " +
                    filesModel.getNumberOfCompletedFiles() + "/" + filesModel.getNumberOfFiles() + " " +
                    myRB.getString( "SWUpdate.ProgressFailed_Text" ) );
            myStepProgressModel.cancelStep( TASKSTEP_ID_RESET );
            myStepProgressModel.setStepDescription( TASKSTEP_ID_COMPLETED,
                    myRB.getString( "SWUpdate.ProgressFailed_Text" ) );
            myStepProgressModel.stopStep( TASKSTEP_ID_COMPLETED, false );


            // The error dialog returns the pressed button's key; choosing view report requests the
            // report at once.
            Object result =
                    StaticDialogs.getErrorDialog( myRB.getString( "SWUpdate.Title_Text" ),
                    myRB.getString( "SWUpdate.FailedHeader_Text" ),
                    myRB.getString( "SWUpdate.FailedMessage_Text" ),
                    new String[]
                        {
                        "SWUpdate.ViewReportButton",
                        "SWUpdate.CloseButton"
                    },
                    0, null );
            if( result.equals( "SWUpdate.ViewReportButton" ) )
                viewReportButton_actionPerformed();
        }
    }

    /**
     * Marks the file started and shows it as the next file in the counter: with 2 of 5 complete,
     * the description reads 3/5. Transferring restarts and burning resets for each file, and the
     * first percentage assumes no progress inside the current block.
     */
    protected final void fileTransferStarted( String fileName, long blockSize )
    {
        filesModel.markFileStarted( fileName );
        /* "begin download task" for this file. */
        myStepProgressModel.setStepDescription(
                TASKSTEP_ID_DOWNLOAD,
                myRB.getString( "SWUpdate.ProgressDownload_Text" ) + " " +
                ( filesModel.getNumberOfCompletedFiles() + 1 ) + "/" + filesModel.getNumberOfFiles() );
        
        myStepProgressModel.startStep( TASKSTEP_ID_TRANSFERRING );
        myStepProgressModel.resetStep( TASKSTEP_ID_BURNING );
        myStepProgressModel.setStepDescription(
                TASKSTEP_ID_TRANSFERRING,
                MessageFormat.format(
                myRB.getString( "SWUpdate.ProgressTransferring_Text" ),
                calculateFileTransferredPercentage( fileName, 0 ) ) );
    }
    
    /**
     * The float is truncated to int before scaling, and a result of 0 or less keeps the previous
     * text.
     */
    protected final void fileTransferUpdated( String fileName, float percentage )
    {
        /* Notify file's download progress */
        final int iPercent =
            calculateFileTransferredPercentage( fileName, ( int )percentage );
        /* Update label accordingly */
        if( iPercent > 0 )
        {
            myStepProgressModel.setStepDescription(
                    TASKSTEP_ID_TRANSFERRING,
                    MessageFormat.format(
                    myRB.getString( "SWUpdate.ProgressTransferring_Text" ),
                    iPercent+"" ) );
        }
    }
    
    protected final void fileTransferFailed( String fileName )
    {
        // Only the file model changes; the step display is updated by later callbacks.
        filesModel.markFileFailed( fileName );
    }
    
    protected final void fileTransferSucceeded( String fileName )
    {
        // Records a finished block, then recomputes the percentage with no partial block: 2 of 4
        // blocks gives 50, and a file the model reports complete gives 100. Transferring then ends
        // as successful and burning starts.
        filesModel.markBlockCompleted( fileName );
        /* Set download progress to completed */
        myStepProgressModel.setStepDescription(
                TASKSTEP_ID_TRANSFERRING,
                MessageFormat.format(
                myRB.getString( "SWUpdate.ProgressTransferring_Text" ),
                calculateFileTransferredPercentage( fileName, 0 ) ) );
        myStepProgressModel.stopStep( TASKSTEP_ID_TRANSFERRING, true );
        myStepProgressModel.startStep( TASKSTEP_ID_BURNING );
    }
    
    /****************** Helper methods. *************************/
    protected void localise( Container container )
    {
        // Looks up the Swing localizer, points it at this view's bundle and walks the container's
        // component tree.
        Localizer localizer = (Localizer)
                LocalizerRegistry.lookup( "swing" );
        localizer.setResourceBundle( myRB );
        localizer.localizeObjectHierarchy(
                new SwingHierarchyIterator( container ) );
    }
    
    /**
     * Method containing GUI initialization.
     * @throws Exception When initialization fails.
     */
    private final void initThis() throws Exception{
        
        // Buttons get resource-key names before localise runs on the whole dialog. Update becomes
        // the root pane's default button, so Enter triggers it while it is enabled.
        updateButton.setName( "SWUpdate.UpdateButton" );
        getRootPane().setDefaultButton( updateButton );
        updateButton.addActionListener( this );
        updateButton.setEnabled( false );
        
        stopButton.setName( "SWUpdate.StopButton" );
        stopButton.addActionListener( this );
        stopButton.setEnabled( false );
        
        viewReportButton.setName( "SWUpdate.ViewReportButton" );
        viewReportButton.addActionListener( this );
        viewReportButton.setEnabled( false );
        getButtonPanel().setVisibleUpperEdge(true);
        currReleaseLabel.setText( myRB.getString("SWUpdate.CurrentVersion_Text"));
        currReleaseLabel.setLabelType( ClientProperties.LABEL_SYSTEM_TEXT );
        // An anonymous caret that is never visible hides the cursor in the read-only value field;
        // MyInvisibleCaret does the same for the new version field.
        currReleaseValueLabel.getTextField().setCaret(new DefaultCaret(){
            
            public boolean isVisible(){
                return false;
            }
        });
        currReleaseValueLabel.setText( myRB.getString("NotAvailable_Text"));
        
        fileSelectionHeaderLabel.setText( myRB.getString("SWUpdate.FileSelectionHeader_Text"));
        fileSelectionHeaderLabel.setLabelType( ClientProperties.LABEL_TITLE );
        
        //file box is three times as wide as the viewReportButton
        localise( viewReportButton );
        // The report button is localised first so its preferred size reflects its translated text;
        // the box gets three times that width.
        Dimension dim = viewReportButton.getPreferredSize();
        myFileBox.setPreferredSize( new Dimension( dim.width*3, dim.height) );
        
        newReleaseLabel.setText( myRB.getString( "SWUpdate.NewVersion_Text" ));
        newReleaseLabel.setLabelType( ClientProperties.LABEL_SYSTEM_TEXT );
        newReleaseValueLabel.getTextField().setCaret(new MyInvisibleCaret());
        
        actChBox.setName( "SWUpdate.ActivateNow" );
        actChBox.setSelected(true);
        
        // Initialize step progress
        initStepProgress();

        timeLabel.setText( myRB.getString( "SWUpdate.ElapsedTime_Text" ));
        timeLabel.setLabelType( ClientProperties.LABEL_SYSTEM_TEXT );
        timeLabel.setEnabled(false);
        // The time display starts disabled and the animation hidden; updateProgressBar enables the
        // time labels while an update runs.
        myStepProgressView.getTimeLabel().setEnabled(false);
        myStepProgressView.getAnimationLabel().setVisible(false);
        progressHeaderLabel.setText( myRB.getString("SWUpdate.ProgressHeader_Text"));
        progressHeaderLabel.setLabelType( ClientProperties.LABEL_TITLE );
        
        PPanel contentPanel = getUpperPanel();
        // Each split 2 pair puts a label and its value on one line, wrap ends a row, and span 2
        // lets headers, the checkbox and the step view use both columns. The last row splits into
        // four cells: stop, report and both time labels.
        contentPanel.setLayout(new MigLayout());
        contentPanel.add(currReleaseLabel, "split 2");
        contentPanel.add(currReleaseValueLabel, "wrap");
        
        contentPanel.add(fileSelectionHeaderLabel, "span 2, gaptop 12, wrap");
        
        contentPanel.add(myFileLabel, "split 2");
        contentPanel.add(myFileBox, "gapleft 36, wrap");
        
        contentPanel.add(fileTypeLabel, "split 2");
        contentPanel.add(fileTypeValueLabel , "gapleft 31, wrap");
        
        contentPanel.add(newReleaseLabel, "split 2");
        contentPanel.add(newReleaseValueLabel, "wrap");
        contentPanel.add(actChBox, "span 2, wrap");
        contentPanel.add( updateButton, "split 2, wrap");
        
        contentPanel.add(progressHeaderLabel, "span 2,gaptop 12, wrap");
        contentPanel.add(myStepProgressView, "span 2, wrap");
        
        contentPanel.add(stopButton, "split 4");
        contentPanel.add(viewReportButton);
        contentPanel.add(timeLabel, "gapleft 96");
        contentPanel.add(myStepProgressView.getTimeLabel());
        
        this.setTitle(myRB.getString("SWUpdate.Title_Text"));
        // Tab order follows the list in addFocusTraversalPolicy rather than the layout order.
        addFocusTraversalPolicy();
        
        // localisation
        localise(this);
        // ensure same size for all buttons
        updateButton.setPreferredSize( viewReportButton.getPreferredSize() );
        stopButton.setPreferredSize( viewReportButton.getPreferredSize() );
        
        
        /* Pack the dialog. */
        this.pack();
        
        //Show this centered on the frame
        setLocation( Tools.getCenterLocation( this ) );
        
        //set dialog modal
        this.setModal( true );
        
        // Add listeners.
        addListeners();
    }
    
    /**
     * Returns an empty string when no file has been parsed; callers compare the result with fixed
     * type names such as ADA, EXD and BTS Site SW.
     */
    private String getSwTargetType(){
        if( myCollector != null ){
            return myCollector.getCollectorType();
        }else{
            return "";
        }
    }
    
    private void addListeners(){
        this.myFileBox.addItemListener( new ItemListener() {
            
            /** Set filename to combo */
            public void itemStateChanged(ItemEvent item) {
                
                // Deselection events are ignored; only the newly selected item is handled.
                if( item.getStateChange() == ItemEvent.DESELECTED ){
                    return;
                }
                // Only File items are handled; any other selected object is skipped.
                if( myFileBox.getSelectedItem() instanceof File ){
                    File newSelectedFile = ( File ) myFileBox.getSelectedItem();
                    
                    //zip file was extracted, use the extracted target BD file
                    if( myTargetBDfilename != null ){
                        // A pending extracted path from an earlier ZIP unpack replaces the
                        // selected file as the file to validate.
                        newSelectedFile = new File( myTargetBDfilename );
                        //add the extracted file to the combo box if it is not there yet
                        boolean blnFileBoxExist = false;
                        // The search starts at index 1, so the first entry is not compared. The
                        // extracted file is added and selected only if absent, and selecting it
                        // runs this listener again for that file.
                        for( int i = 1; i < myFileBox.getItemCount(); i++ ){
                            if( myFileBox.getItemAt( i ).toString().equalsIgnoreCase( newSelectedFile.getAbsolutePath() )){
                                blnFileBoxExist = true;
                                break;
                            }
                        }
                        if( !blnFileBoxExist ){
                            myFileBox.addItem( newSelectedFile );
                            myFileBox.setSelectedItem( newSelectedFile );
                        }
                    }
                    
                    // When validation fails the update button is disabled and nothing is cached
                    // for the selected path.
                    if( !checkSelection( newSelectedFile.getAbsolutePath() ) ){
                        updateButton.setEnabled( false );
                        myTargetBDfilename = null;
                        return;
                    }
                    updateFile = new SwUpdateFile( newSelectedFile );
                    
                    //remove zip file from combobox
                    for( int i = 1; i < myFileBox.getItemCount(); i++ ){
                        if( myFileBox.getItemAt( i ).toString().toUpperCase().endsWith( ".ZIP" )){
                            myFileBox.removeItemAt( i );
                            break;
                        }
                    }
                    
                    // Values from the last checkSelection parse are cached under the selected
                    // path, and an earlier entry for that path is kept.
                    if( myVersionHash.get( updateFile.getAbsolutePath() ) == null ){
                        myVersionHash.put( updateFile.getAbsolutePath(), strSelectedSwVersion );
                    }
                    if (myFileSetsHash.get( updateFile.getAbsolutePath()) == null ){
                        myFileSetsHash.put( updateFile.getAbsolutePath(), vecSelectedSwFiles );
                    }
                    
                    updateActivateSWSwitch();
                    updateButton.setEnabled( true );
                    
                    fileTypeValueLabel.setText( updateFile.getType() );
                    newReleaseValueLabel.setText( strSelectedSwVersion );
                    
                    //set the file set of the selected file to the model
                    filesModel.setData( myFileSetsHash.get( updateFile.getAbsolutePath() ) );
                    
                    String swVersion = ( String )myVersionHash.get( updateFile.getAbsolutePath() ) == null ? " " : " " +
                            (( String )myVersionHash.get( updateFile.getAbsolutePath() )).replaceAll( "_", " " );
                    // Overrides the raw version set above with the version cached for this path,
                    // with underscores turned into spaces and a leading space, so AB_1_2 shows as
                    // " AB 1 2"; a missing version shows a single space.
                    newReleaseValueLabel.setText( swVersion );
                    myStepProgressModel.setStepDescription(
                            TASKSTEP_ID_DOWNLOAD,
                            myRB.getString( "SWUpdate.ProgressDownload_Text" ) + " 0/" +
                            filesModel.getNumberOfFiles() );
                    timeLabel.setEnabled(false);
                    
                    // Update is possible only if there are files to load
                    updateButton.setEnabled( filesModel.getNumberOfFiles() != 0 );
                    
                    // The update button is localised again, then takes focus.
                    localise( updateButton );
                    updateButton.grabFocus();

                    // Measures the path in the box's font; a tooltip with the full path is set
                    // only when the text is wider than the box, and cleared otherwise.
                    TextLayout visualization = new TextLayout( updateFile.getAbsolutePath(), myFileBox.getFont(),
                            ( ( Graphics2D )getGraphics() ).getFontRenderContext() );
                    if( visualization.getBounds().getBounds().getWidth() > myFileBox.getWidth()){
                        myFileBox.setToolTipText( updateFile.getAbsolutePath() );
                    } else{
                        myFileBox.setToolTipText( null );
                    }
                    
                    // Cleared so the extracted path is used for one selection only.
                    myTargetBDfilename = null;
                }
            }
        });
    }
    
    /**
     * Order: file box, activate box, update, stop, report, then the base class's close and help
     * buttons.
     */
    private void addFocusTraversalPolicy(){
        myFocusPolicy.add( myFileBox );
        myFocusPolicy.add( actChBox );
        myFocusPolicy.add( updateButton );
        myFocusPolicy.add( stopButton );
        myFocusPolicy.add( viewReportButton );
        myFocusPolicy.add( closeButton );
        myFocusPolicy.add( helpButton );
        setFocusTraversalPolicy( myFocusPolicy );
    }
    
    /** Initializes progress bar. */
    private final void initStepProgress()
    {
        // Creates five tasks: download, reset and completed at the top level, and transferring and
        // burning built with the download task as an extra argument. Progress state 2 is the same
        // state updateProgressBar(false) sets, and the view comes from the controller the factory
        // creates.
        myStepProgressModel = new StepProgressModel();
        download = new StepProgressTask( TASKSTEP_ID_DOWNLOAD,
                myRB.getString( "SWUpdate.ProgressDownload_Text" ) + " 0/0" + " " );
        reset = new StepProgressTask( TASKSTEP_ID_RESET,
                myRB.getString( "SWUpdate.ProgressReset_Text" ) );
        completed = new StepProgressTask( TASKSTEP_ID_COMPLETED, 
                myRB.getString( "SWUpdate.ProgressCompleted_Text" ) );
       
        myTransferringProgress = new StepProgressTask( TASKSTEP_ID_TRANSFERRING,
                MessageFormat.format(
                myRB.getString( "SWUpdate.ProgressTransferring_Text" ), String.valueOf( 0 ) ),
                download );
        myBurningProgress = new StepProgressTask( TASKSTEP_ID_BURNING,
                myRB.getString( "SWUpdate.ProgressBurning_Text" ), download );
        myStepProgressModel.addStep( download );
        myStepProgressModel.addStep( reset );
        myStepProgressModel.addStep( completed );
        myStepProgressModel.addStep( myTransferringProgress );
        myStepProgressModel.addStep( myBurningProgress );
        myStepProgressModel.setUseScrolling( false );
        myStepProgressModel.setActionButtonVisible( false );
        myStepProgressModel.setTimeFieldVisible( false );
        myStepProgressModel.setEstimatedDurationVisible( false );
        myStepProgressModel.setProgressState( 2 );

        myStepProgressController =
            ProgressFactory.createStepProgressControl( myStepProgressModel );
        myStepProgressView = ( StepProgressUI )myStepProgressController.getView();

    }

    /**
     * Busy sets progress state 0, enables both time labels and starts the elapsed timer; not busy
     * sets state 2, stops the timer and disables the labels.
     */
    private final void updateProgressBar( boolean busy )
    {
        if( busy )
        {
            myStepProgressModel.setProgressState( 0 );
            timeLabel.setEnabled(true);
            myStepProgressView.getTimeLabel().setEnabled(true);
            myStepProgressModel.startElapsedTimeTimer();
        }
        else
        {
            myStepProgressModel.setProgressState( 2 );
            myStepProgressModel.stopElapsedTimeTimer();
            myStepProgressView.getTimeLabel().setEnabled(false);
            timeLabel.setEnabled(false);
        }
    }

    /**
     * If timer time passed, closes given dialog.
     *
     * @param dialog
     */
    private void showDialogForFiveSeconds( final JDialog dialog )
    {
        //have to use swing timer. It makes listener run always in event dispatch thread
        Timer timer = new Timer( 5000, new ActionListener()
        {

            public void actionPerformed( ActionEvent e )
            {
                if( ( dialog != null ) && dialog.isShowing() )
                {
                    dialog.setVisible( false );
                    dialog.dispose();
                }
            }
        } );
        // The timer fires once and is started before setVisible, because showing a modal dialog
        // blocks until it closes; if the user has already closed it, the timer does nothing.
        timer.setRepeats( false );
        timer.start();
        dialog.setVisible( true );
    }

    /**
     * Check update.
     */
    private final void updateButton_actionPerformed(){
        // Inputs are locked and stop disabled while the controller checks whether activation is
        // allowed. A refusal with the activate box checked returns the view to idle with the
        // report button off.
        updateFunctionality(true);
        stopButton.setEnabled( false );
        
        //start update
        if( actChBox.isSelected() && !myController.isTRSSwActivationAllowed()) {
            updateFunctionality( false );
            viewReportButton.setEnabled( false );
            return;
        }
        
        // Passes the selected item's text, which for a File item is its path, and whether
        // activation was requested.
        myController.startUpdate(myFileBox.getSelectedItem().toString(), actChBox.isSelected());
        
        // After the start request the timer runs, updateFunctionality(true) enables stop, and
        // focus moves there. The steps are then reset to a fresh 0/total download, with the other
        // steps waiting.
        updateProgressBar(true);
        updateFunctionality(true);
        //move focus to the stop button
        stopButton.grabFocus();

        filesModel.resetTransferStatuses();
        
        myStepProgressModel.startStep( TASKSTEP_ID_DOWNLOAD );
        myStepProgressModel.setStepDescription( TASKSTEP_ID_DOWNLOAD,
                myRB.getString( "SWUpdate.ProgressDownload_Text" ) + " " +
                " 0/" + filesModel.getNumberOfFiles() );
        myStepProgressModel.resetStep( TASKSTEP_ID_TRANSFERRING );
        myStepProgressModel.resetStep( TASKSTEP_ID_BURNING );
        myStepProgressModel.resetStep( TASKSTEP_ID_RESET );
        myStepProgressModel.resetStep( TASKSTEP_ID_COMPLETED );
        myStepProgressModel.setStepDescription( TASKSTEP_ID_COMPLETED, 
                myRB.getString( "SWUpdate.ProgressCompleted_Text" ) );
    }
    
    /**
     * Enable/disable component functionality according to parameter value.
     * @param updating
     */
    private final void updateFunctionality(boolean updating)
    {
        // Updating disables the file box, update and report and enables stop; idle does the
        // reverse. Only the BTS Site SW target type toggles the activate box; for other types it
        // keeps what updateActivateSWSwitch set.
        myFileBox.setEnabled(!updating);
        updateButton.setEnabled(!updating);
        viewReportButton.setEnabled(!updating);
        if( "BTS Site SW".equals( getSwTargetType())) {
            actChBox.setEnabled(!updating);
        }
        stopButton.setEnabled(updating);
        repaint();
    }

    /**
     * Stops the update.
     * @param blnStopConfirmation boolean
     */
    private final void stopButton_actionPerformed( boolean blnStopConfirmation ){
        // true from the stop button; false from closeButton_actionPerformed, which has already
        // asked the user.
        myController.stopUpdate( blnStopConfirmation );
    }
    
    /** Shows install report. */
    private final void viewReportButton_actionPerformed(){
        // Stays disabled until showReport enables it again.
        viewReportButton.setEnabled(false);
        myController.getSWReport();
    }
    
    /**
     * Actionlistener for the buttons on the view.
     * @param e
     */
    public void actionPerformed(ActionEvent e){
        // Dispatches on the event source among the three buttons registered in initThis; other
        // sources are ignored.
        Object source = e.getSource();
        if(source.equals(updateButton)){
            updateButton_actionPerformed();
        }else if(source.equals(stopButton)){
            stopButton_actionPerformed( true );
        } else if(source.equals(viewReportButton)){
            viewReportButton_actionPerformed();
        }
    }      
    
    /**
     * Validates the path and loads the package, returning true when the file may be used; on
     * failure an error balloon appears on the chooser's file-name field. Checks run in order and
     * stop at the first error: allowed characters, an ampersand in the file name, ZIP unpacking,
     * then the extension and XML parsing.
     */
    public boolean checkSelection( String path ){
        //initialize
        myBlnError = false;
        String strMessage = null;
        String strHeader = null;
        String tmpSelectedFile = path;
        
        final int iFileNameLength = path.length();
        for( int i = 0; (i < iFileNameLength) && !myBlnError; i++ ){
            final char c = tmpSelectedFile.charAt( i );
            // Only printable ASCII from space to tilde is accepted, and angle brackets are
            // refused, so a tab or a letter such as é fails.
            if( ( c < ' ') || ( c > '~') || ( c == '<')
            || ( c == '>')){
                myBlnError = true;
                strMessage = myRB.getString( "SWUpdate.InvalidFilePathMessage_Text" );
                strHeader = myRB.getString( "SWUpdate.InvalidFilePathHeader_Text" );
            }
        }
        //start of the file name
        int start = path.lastIndexOf( System.getProperty("file.separator") ) + 1;

        // check ampersand
        if (!myBlnError && start < iFileNameLength &&
            path.substring( start ).indexOf('&') > -1) {
            // Only the part after the last separator is searched for '&': /a&b/x.xml passes while
            // /a/x&y.xml fails. With no separator, start is 0 and the whole path is checked.
            myBlnError = true;
            strMessage = myRB.getString( "SWUpdate.InvalidFilePathMessage_Text" );
            strHeader = myRB.getString( "SWUpdate.InvalidFilePathHeader_Text" );
        }
        
        //check if zipped, if so then unzip file
        if( !myBlnError && tmpSelectedFile.toUpperCase().endsWith( ".ZIP" )){
            // unZipFile sets myTargetBDfilename when a TargetBD entry was extracted. A ZIP without
            // one is rejected as invalid, and on success validation continues with the extracted
            // path. If unZipFile itself failed, it has already shown its balloon and strMessage
            // stays null, so no second balloon appears.
            unZipFile( tmpSelectedFile );
            if( !myBlnError ){
                if( myTargetBDfilename == null ){
                    myBlnError = true;
                    strMessage = myRB.getString( "SWUpdate.InvalidZipFileMessage_Text" );
                    strHeader = myRB.getString( "SWUpdate.InvalidZipFileHeader_Text" );
                } else {
                    tmpSelectedFile = myTargetBDfilename;
                }
            }
        }

        // only XML and ZIP files are supported
        if( !myBlnError ){
            // The extension test also covers the extracted file, so an extracted entry ending in
            // neither .xml nor .zip fails here.
            if( !tmpSelectedFile.toUpperCase().endsWith( ".XML" )&& !tmpSelectedFile.toUpperCase().endsWith( ".ZIP" )){
                myBlnError = true;
                strMessage = myRB.getString( "SWUpdate.InvalidFileTypeMessage_Text" );
                strHeader = myRB.getString( "SWUpdate.InvalidFileTypeHeader_Text" );
            }else{
                if( tmpSelectedFile.toUpperCase().endsWith( ".XML" )){
               try{
                   // A new collector replaces myCollector; its file set and display version land
                   // in the fields the item listener caches.
                   vecSelectedSwFiles = new ArrayList<>();
                   myCollector = TargetBdCollectorFactory.getInstance().createTargetBdCollector( tmpSelectedFile );
                   vecSelectedSwFiles = myCollector.getSwUpdateDatas();
                   strSelectedSwVersion = getUpdateVersion();
                   
                   // A null raw version marks the file as not a target file; the exception is
                   // caught below and reported as an invalid file.
                   if( myCollector.getSwVersion() == null ) {
                       throw new Exception( "Not a valid target BD file" );
                   }
                   // LN packages are rejected when the current release is WN5.0
                   if(  strSelectedSwVersion.startsWith( "LN" ) && this.currReleaseValueLabel.getText().startsWith( "WN5.0" )) {
                       myBlnError = true;
                       strMessage = myRB.getString( "SWUpdate.InvalidSwPackageMessage_Text" );
                       strHeader = myRB.getString( "SWUpdate.InvalidSwPackageHeader_Text" );
                   } 
               }catch( Exception ex ){
                   myLogger.error( "XML document creation failed", ex );
                   myBlnError = true;
                   strMessage = myRB.getString( "SWUpdate.InvalidFileMessage_Text" );
                   strHeader = myRB.getString( "SWUpdate.InvalidFileHeader_Text" );
                }
            }
         }
        }
        
        // The balloon needs both texts; paths that already showed their own balloon leave them
        // null.
        if( myBlnError && strMessage != null && strHeader != null ){
         showErrorBalloon( strMessage, strHeader );
        }
        return !myBlnError;
        }
    
    /**
     * If selected zip file then unzip
     */
    protected void unZipFile( String selectedFile ){
        // Clears any earlier extracted name. For an existing file it creates a temp directory
        // named after the part before .zip (pkg.zip gives pkg), extracts on a worker thread and
        // shows the decompressing dialog. A missing file leaves the name null, which
        // checkSelection reports as an invalid ZIP.
        myTargetBDfilename = null;
        File f = new File( selectedFile );
        if( f.exists() ){
            final String fileName = f.getName();
            final File tempdir = PFileUtils.createTempDir( fileName.substring( 0, fileName.toLowerCase().indexOf( ".zip" ) ) );
            // An unwritable temp directory stops here with a rights balloon and no extraction.
            if( !tempdir.canWrite() ){
                //Balloon error; user does not have sufficient rights to extract SW package
                myBlnError = true;
                showErrorBalloon( myRB.getString( "SWUpdate.CannotExtractUserRightsMessage_Text" ),
                myRB.getString( "SWUpdate.CannotExtractHeader_Text" ) );
                return;
            }
            if( myTempFolders == null ){
                myTempFolders = new ArrayList<>();
            }
            // Recorded so the close handler can mark it for deletion.
            myTempFolders.add( tempdir );
            try{
                Thread t1 = new Thread(){
                public void run(){
                    extractFromArchive( f, tempdir );
                }
            };
            t1.start();
            createDecompressingProgressDlg();
            // Once the dialog call returns, a stored entry name is prefixed with the temp
            // directory's canonical path; entry TargetBD_x.xml under /tmp/pkg becomes
            // /tmp/pkg/TargetBD_x.xml.
            if( myTargetBDfilename != null ){
                    myTargetBDfilename =  tempdir.getCanonicalPath() +  File.separator + myTargetBDfilename;
                }
            }catch( IOException ex ){
                //Balloon error; Not enough space in system temp directory to extract SW package
                myBlnError = true;
                showErrorBalloon( myRB.getString( "SWUpdate.CannotExtractEnoughSpaceMessage_Text" ),
                myRB.getString( "SWUpdate.CannotExtractHeader_Text" ) );
                myLogger.error( "unZipIfZipFile failed, IOException.", ex );
            }catch( Exception ex ){
                myLogger.error( "unZipIfZipFile failed.", ex );
            }
        }
    }
    
    /**
     * Extract zip file contents to given temp directory.
     */
    private void extractFromArchive( File f, File tempdir ){
        // Runs on the worker thread started by unZipFile. Each entry is written below tempdir in 1
        // KB chunks, with parent folders created as needed; directory entries only create the
        // folder.
        try{
            byte[] buf = new byte[ 1024 ];
            FileInputStream fis = new FileInputStream( f );
            ZipInputStream zis = new ZipInputStream( fis );
            ZipEntry entry;
            // Read the entries
            while( ( entry = zis.getNextEntry() ) != null ){
                int n;
                FileOutputStream fos;
                // Any entry whose name contains TargetBD is remembered, so with several matches
                // the last one read wins; the stored name is relative to the archive.
                if( entry.getName().indexOf( "TargetBD" ) > -1 ){
                    myTargetBDfilename = entry.getName();
                }
                File entryFile = new File( tempdir, entry.getName() );
                // entries must stay inside the temp directory
                if( !entryFile.getCanonicalPath().startsWith( tempdir.getCanonicalPath() + File.separator ) ){
                    throw new IOException( "Invalid zip entry: " + entry.getName() );
                }
                File parentFile = entryFile.getParentFile();
                if( (parentFile != null) && !parentFile.exists() ){
                    parentFile.mkdirs();
                }
                if( !entry.isDirectory() ){
                    fos = new FileOutputStream( entryFile );
                    while( ( n = zis.read( buf, 0, buf.length ) ) > 0 ){
                        fos.write( buf, 0, n );
                    }
                    fos.close();
                } else {
                    entryFile.mkdirs();
                }
                zis.closeEntry();
            }
            // Close zis
            zis.close();
            fis.close();
        }catch( Exception ex ){
            // Any failure clears the name, sets the error flag and shows the general extraction
            // balloon.
            myLogger.error( "extractFromArchive failed.", ex );
            myBlnError = true;
            myTargetBDfilename = null;
            showErrorBalloon( myRB.getString( "SWUpdate.CannotExtractGeneral_Text" ),
            myRB.getString( "SWUpdate.CannotExtractHeader_Text" ) );
        }
        // The decompressing dialog is closed on the event thread after both success and failure.
        SwingUtilities.invokeLater( new Runnable(){
            public void run(){
                closeDecompressingProgress();
            }
        } );
    }
    
    /**
     * Each listed folder and everything under it is registered for deletion at JVM exit; a null
     * list does nothing.
     */
    private void deleteFile( List<File> vecFile ){
        if( vecFile != null ){
            for( File f : vecFile ){
                deleteFile( f );
            }
        }
    }
    
    private void deleteFile( File f ){
        // The parent is registered before its children, and deleteOnExit removes files in reverse
        // order of registration, so children go first and the directory is empty when its turn
        // comes.
        f.deleteOnExit();
        if( f.isDirectory() ){
            String[] files = f.list();
            if( files.length > 0 ){
                for( int i = 0; i < files.length; i++ ){
                    String fileName = f.getAbsolutePath() + File.separator + files[ i ];
                    deleteFile( new File( fileName ) );
                }
            }
        }
    }
    
    public void closeDecompressingProgress(){
        try{
            // Null when no dialog was created; errors while destroying are only logged.
            if( myDecompressingProgressController != null ){
                myDecompressingProgressController.destroy();
            }
        }catch( Exception ex ){
            myLogger.error( "closeDecompressingProgress failed.", ex );
        }
    }
    
    public void createDecompressingProgressDlg(){
        // Builds a blocking dialog with an indeterminate bar and no action button, owned by the
        // main frame from the user interface service; closing its window destroys the controller.
        myDecompressingProgressController = null;
        ProgressDialogModel model = new ProgressDialogModel();
        model.setTitle( myRB.getString( "SWUpdate.Title_Text" ));
        model.setHeadingText( myRB.getString( "SWUpdate.Decompressing_Text" ));
        model.setActionButtonVisible( false );
        model.setBlocking( true );
        myProgressModel = new ProgressBarModel();
        myProgressModel.setProperty( "progresstate", 2 );
        myProgressModel.setActionButtonVisible( false );
        myProgressModel.setIndeterminated( true );
        myProgressModel.setEstimatedDurationVisible( false );
        myProgressModel.setProgressTextVisibile( true );
        myProgressModel.setProgressText( "" );
        myDecompressingProgressController =
                ProgressFactory.createProgressBarDialog(
                ( ( UserInterface )PoseidonRuntime.getRuntime().getService( UserInterface.class ) ).getFrame(),
                model, myProgressModel );
        myDecompressingProgressController.getView().setResizable( false );
        myDecompressingProgressController.getView().setIconImage( null );
        myDecompressingProgressController.getView().setProgressWindowListener( new WindowAdapter(){
            
            public void windowClosing( WindowEvent e ){
                myDecompressingProgressController.destroy();
            }
        });
        myDecompressingProgressController.show();
    }
    
    public boolean isDialogClosingDenied(){
        // Answers true in every case.
        return true;
    }
    
    /**
     * Calculates the percentage of transferred bytes
     * @param fileName String
     * @param percentageFromBlockComplete progress of the current block
     * @return int
     */
    private int calculateFileTransferredPercentage( String fileName,
    int percentageFromBlockComplete ){
        // When both counts are known, the result is 100/blocks per loaded block plus the block
        // progress divided by blocks, in integer arithmetic, capped at 100: 3 blocks, 1 loaded and
        // 50% of the current block give 33 + 16 = 49. Negative counts mean unknown; then the last
        // known value is returned while any file is loading, or the raw block percentage
        // otherwise.
        final int numberOfBlocks = filesModel.getNumberOfBlocks( fileName );
        final int numberOfLoadedBlocks = filesModel.getNumberOfLoadedBlocks( fileName );
        int retVal = 0;
        if( ( numberOfLoadedBlocks > -1) && ( numberOfBlocks > -1) ){
            if( filesModel.isFileCompleted( fileName ) ){
                retVal = 100;
            } else {
                retVal = ( ( 100 / numberOfBlocks ) * numberOfLoadedBlocks ) + ( percentageFromBlockComplete / numberOfBlocks );
                if( retVal > 100 ){
                    retVal = 100;
                }
            }
            // Stored so later calls with unknown counts can repeat it.
            myLastPercentage = retVal;
        } else {
            if( filesModel.isAnyFileLoading() ){
                //some file is being loaded, but we can't determine its progress => return previous progress
                retVal = myLastPercentage;
            } else {
                retVal = percentageFromBlockComplete;
            }
        }
        
        return retVal;
    }
    
    private void showErrorBalloon( String strMessage, String strHeader ){
        // Any existing balloon is replaced by one anchored to the chooser's file-name field, so
        // errors appear on the chooser rather than on this dialog.
        if( fileErrorBalloon != null ){
            fileErrorBalloon.dispose();
            fileErrorBalloon = null;
        }
        fileErrorBalloon = new Balloon( myOpenFileChooser.searchFileNameFieldComponent(), myOpenFileChooser,
                strMessage, strHeader, 0, 0 );
        fileErrorBalloon.showBalloon();
    }
    
    private String getUpdateVersion(){
        // ADA and EXD packages show fixed localized labels instead of their version; other types
        // show the collector's version, which may be null.
        if( myCollector.getCollectorType().equals( "ADA" ) ){
            return myRB.getString( "SWUpdate.Version.ADA" );
        } else if( myCollector.getCollectorType().equals( "EXD" ) ) {
            return myRB.getString( "SWUpdate.Version.ExternalDevicesSW" );
        } else {
            return myCollector.getSwVersion();
        }
    }
    
    public SwUpdateFile getSwUpdateFile(){
        return updateFile;
    }
    
    /**
     * Select SW update file.
     */
    public void setSWUpdateFile( File swUpdateFile){
        // Replaces the selected file without touching the combo box or the caches.
        updateFile = new SwUpdateFile( swUpdateFile );
    }
    
    /**
     * Caret that never shows, used on the new version field so its read-only text shows no cursor.
     */
    private final class MyInvisibleCaret extends DefaultCaret{
        public final boolean isVisible(){
            return false;
        }
    }
}
