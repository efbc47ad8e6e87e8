/*
 * Runs a quick parameter-change dialog for the BTS on top of a shared static commissioning
 * session. The constructor builds the view, replaces that session with a new SCF-creation session,
 * attaches the model's SCF bean and starts a reconfiguration commission limited to BTS elements.
 * sendParams validates the model's SCF through each commissioning mediator and collects delta
 * entries. If no result is an error, it asks for confirmation, noting whether a restart is needed,
 * then sends the SCF with this controller as progress listener. The progress callbacks update the
 * view and clear the sending flag. saveParamsRequested lets the user pick a file and writes the
 * model's SCF bean to it through the SCF collector service.
 */
package com.nokia.em.bts.common.quicklychange;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.commissioning.core.CommissionSessionQuickChange;
import com.nokia.em.bts.common.commissioning.core.CommissioningMediator;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressErrorEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressListener;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.services.authorization.AuthorizationService;
import com.nokia.em.sitemgr.services.authorization.AuthorizationServiceImpl;
import com.nokia.em.sitemgr.services.authorization.UserProf;
import com.nokia.em.sitemgr.services.commission.CommissionMediator;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.commission.CommissionUtils;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;
import com.nokia.em.sitemgr.services.commission.FileNameCharacterValidator;
import com.nokia.em.sitemgr.services.commission.SCFCollector;
import com.nokia.em.sitemgr.services.commission.ScfEntry;
import com.nokia.em.sitemgr.services.commission.ScfException;
import com.nokia.em.sitemgr.services.commission.ScfInformation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ParameterQuicklyChangeController extends ControllerBase implements BTSExecutable, PStepProgressListener {

    /**
     * Static, so it is shared by every controller instance; each constructor call replaces it
     * through initCommissionSession, and getCurrentCommissionSession returns whichever session was
     * created last.
     */
    private static CommissionSessionQuickChange currentSession;
    private ParameterQuicklyChangeModel myQuicklyChangeModel;
    private ParameterQuicklyChangeView myQuicklyChanageView;
    private final ResourceBundle myRB; 
    /**
     * True only between a confirmed sendSCF call and the next completion or failure callback;
     * operationCompleted does nothing while it is false.
     */
    private boolean mySending = false;
    private final Logger myLogger;

    /**
     * Modification type of parameters and lists whose change requires a BTS restart.
     */
    public static final String RESTART_NEEDED_STR = "BTS restart needed";
    
     /**
     * The ReadOnly state of the AuthorizationService.
     */
    private boolean myReadOnlyState;

    /**
     * The order of steps matters: the session must be created before the SCF bean is attached and
     * the commission is started on it.
     */
    public ParameterQuicklyChangeController(final ParameterQuicklyChangeModel model) {
        myQuicklyChangeModel = model;
        myQuicklyChanageView = new ParameterQuicklyChangeView(this, myQuicklyChangeModel);
        setView(myQuicklyChanageView);
        setModel(myQuicklyChangeModel);
        
        initCommissionSession();
        
        currentSession.setScfForQuickChange(myQuicklyChangeModel.getScfBean());

        List<CommissionableElement> elements = currentSession.getCommissionableElements();
        // Only elements whose name equals the BTS element name are commissioned; any other element
        // the session reports is dropped here.
        elements = filterBtsElements(elements);
        currentSession.startCommission(elements, CommissionType.RECONFIGURATION, new ScfInformation());
        myLogger = Logger.getLogger(this.getClass());
        myRB = I18n.getI18n().getBundle(this.getClass());
        
        final AuthorizationService service = (AuthorizationService)
                PoseidonRuntime.getRuntime().getService(AuthorizationServiceImpl.class);
        UserProf profile = null;
        if (service != null) {
            profile = service.getUserProfile();
        }
        // Defaults to writable (false) when the authorization service or the user profile is
        // unavailable, so sending is then allowed.
        myReadOnlyState = profile != null ? profile.isReadOnly() : false;
    }
    
    public static void initCommissionSession() {
        currentSession = new CommissionSessionQuickChange(CommissionMode.SCF_CREATION);
    }
    
    public static CommissionSessionQuickChange getCurrentCommissionSession() {
        return currentSession;
    }
    
    /**
     * Keeps only the BTS elements.
     */
    private List<CommissionableElement> filterBtsElements(List<CommissionableElement> elements) {
        // Keeps the input order; an empty input list gives an empty result.
        List<CommissionableElement> elemBts = new ArrayList<CommissionableElement>();
        for (CommissionableElement elem: elements) {
            if (elem.getName().equals(CommissionableElement.ELEMENT_NAME_BTS)) {
                elemBts.add(elem);
            }
        }
        return elemBts;
    }
    
    /**
     * Walks every parameter and every list of each managed object in each delta entry's CM data.
     * It returns true at the first metadata whose modification type equals RESTART_NEEDED_STR.
     * Items without metadata or a modification type are skipped, and an empty delta list gives
     * false.
     */
    private boolean isReStartNeeded(List<RAMLEntry> deltaEntries) {
        RAMLMetaParameter metaParam = null;
        for (RAMLEntry item: deltaEntries) {
            List<RAMLManagedObject> mos = item.getRootObject().getCMData().getMOs();
            for (RAMLManagedObject mo: mos) {
                for (RAMLParameter parameter : mo.getParametersCollection()) {
                    metaParam = parameter.getMetaData();
                    if (metaParam != null) {
                        final String modifyType = metaParam.getModificationType();
                        if (modifyType != null && modifyType.equals(RESTART_NEEDED_STR)) {
                            return true;
                        }
                    }
                }
                // Lists carry their own metadata, separate from plain parameters, so they need
                // their own check.
                for (RAMLList<?> list : mo.getLists()) {
                    metaParam = list.getMetaData();
                    if (metaParam != null) {
                        final String modifyType = metaParam.getModificationType();
                        if (modifyType != null && modifyType.equals(RESTART_NEEDED_STR)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Only ERROR-state results count: warnings or other states leave this false, so sending can
     * still go ahead.
     */
    private boolean isValidationErrorResult(ScfInformation scfInfo) {
        for (ScfEntry entry: scfInfo.getEntries()) {
            for (RAMLValidationResult result: entry.getValidationContext().getResults()) {
                if (result.getState() == RAMLValidationResult.State.ERROR) {
                    return true;
                }                
            }            
        }
        return false;        
    }
    
    public void sendParams() {
        
        // Both guards return before the session is touched, so a blocked request leaves the
        // session flags and delta files unchanged.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            myQuicklyChanageView.showNotSnapshotFunctionMessage();
            return;
        }
        
        if (myReadOnlyState) {
            myQuicklyChanageView.showNotReadOnlyFunctionMessage();
            return;
        }
        
        myLogger.debug("Send params requested.");
        // Cleared before the loop so that only the mediator checks below can set the flag again
        // for this send.
        currentSession.clearOnlyFullCommissioningAllowedFlag();
        
        ScfInformation scfInfo = new ScfInformation();
        List<RAMLEntry> deltaEntries = new ArrayList<RAMLEntry>();
        RAMLEntry item;
        
        for (CommissionMediator mediator : currentSession.getCommissionMediators()) {
            // we expect only CommissioningMediators here
            if (mediator instanceof CommissioningMediator) {
                ((CommissioningMediator)mediator).resetDeltaFileEntry();
                ScfEntry scfEntry = ((CommissioningMediator) mediator).validateScf(myQuicklyChangeModel.getScf());
                scfInfo.addEntry(scfEntry);

                try {
                    // If saveDeltaSCF throws, that mediator adds no delta entry and its
                    // full-commissioning check is skipped. The loop still goes on to the remaining
                    // mediators, and its validation entry is already in scfInfo.
                    item = ((CommissioningMediator) mediator).saveDeltaSCF();
                    deltaEntries.add(item);
                    
                    //Check in particular if only full commissioning is allowed for this SCF.
                    ((CommissioningMediator) mediator).checkOnlyFullCommissioningAllowed();
                } catch (ScfException e) {
                    e.printStackTrace();
                }
            }
        }

        // Any non-valid results are shown to the user, but only an ERROR result stops the send;
        // other results fall through to the confirmation dialog.
        if (!scfInfo.areAllValid()) {
            myQuicklyChanageView.displayValidity(scfInfo); 
            if (isValidationErrorResult(scfInfo)) {
                return;
            }             
        }          
        
        // The restart flag only changes the confirmation dialog; the send itself is the same
        // either way. The flag is set after sendSCF starts, so a callback that runs before then
        // sees false and is ignored by operationCompleted.
        if (myQuicklyChanageView.showConfirmDialog(isReStartNeeded(deltaEntries))) {
            currentSession.sendSCF(this);
            myQuicklyChanageView.startSending();
            mySending = true;
        }
    }
    
    @Override
    public void execute() {
        myQuicklyChanageView.setVisible(true);
    }
    
    public void saveParamsRequested() {

        // property 1 holds the site name
        final String siteName = (String) currentSession.getProperty(1);
        // Property 1 of the session is read as the site name and combined with the commission
        // targets to build the default file name.
        final String defaultFileName = CommissionUtils.getCommissioningFileName(currentSession.getCommissionTargets(), siteName);

        // Create a file chooser
        final SaveChooserController chooser = SaveChooserFactory.createFileChooserController();
        final SaveChooserModel saveModel = chooser.getModel();
        saveModel.setDialogTitleKey("CommissionView.SaveCommissioningAs");
        saveModel.setSettings(PSettings.getInstance());
        saveModel.setSettingsKey("ParametersSavingLocation");
        saveModel.setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());
        saveModel.setDefaultFileName(defaultFileName);
        saveModel.setFileValidator(new FileNameCharacterValidator(saveModel));
        // The filter uses the text after the last dot of the default name; with no dot,
        // lastIndexOf returns -1 and the whole name is used.
        saveModel.setFileFilter(CommissionUtils.createFileFilter(defaultFileName.substring(defaultFileName.lastIndexOf('.') + 1)));

        chooser.setVisible(true);

        // Null when the user cancels, in which case nothing is written.
        final File destination = chooser.selectFile();
        if (destination != null) {
            saveParams(destination);
        }
    }

    public boolean isSending() {
        return mySending;
    }
    
    /**
     * Wraps the single entry in a list because the collector works on lists; only the first
     * temporary file it returns is copied to the chosen location.
     */
    private void saveScf(File backUpLocation, RAMLEntry scf) throws IOException {
        List<RAMLEntry> entries = new ArrayList<RAMLEntry>();
        entries.add(scf);
        final SCFCollector collector = (SCFCollector) PoseidonRuntime.getRuntime().getService(SCFCollector.class);
        List<File> tempFiles = collector.collectSCF(entries);        
        PFileUtils.copyFile(backUpLocation, tempFiles.get(0));
        collector.clearTempFiles();
    }
    
    /**
     * Saves the model's SCF bean, not the RAML entry validated by sendParams. Any exception is
     * logged and swallowed, so the caller gets no signal that the save failed.
     */
    public void saveParams(File destination) {
        try {
            saveScf(destination, myQuicklyChangeModel.getScfBean().saveSCF());
        } catch (Exception exception) {
            myLogger.error("Saving params failed", exception);
            exception.printStackTrace();
        }
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // The controller's own visibility and the view set in the constructor are switched
        // together.
        myView.setVisible(visible);
    }

    @Override
    public void operationCompleted(final PStepProgressEvent event) {
        // The guard keeps a completion event that arrives when no send is running from adding a
        // second event or dialog.
        if (mySending) {
            mySending = false;
            StaticInfo.addEvent(myRB.getString("ParameterQuicklyDialogView.EventCompleted"), null, false);
            myQuicklyChanageView.finishSending();
            myQuicklyChanageView.clearEditingIcons();
            myQuicklyChanageView.showCompletedDialog();
        }
    }

    @Override
    public void operationFailed(PStepProgressErrorEvent event) {
        // The flag is cleared unconditionally here, unlike in operationCompleted.
        mySending = false;
        StaticInfo.addEvent(myRB.getString("ParameterQuicklyDialogView.EventFailed"), null, false);
        myQuicklyChanageView.finishSending();
        // The error code is passed to the dialog as an integer parsed from its string form, so a
        // non-numeric code makes Integer.valueOf throw NumberFormatException. A null code falls
        // back to 102.
        Object oError = event.getMyProgressError().getErrorCode();
        if( oError != null ) {
            myQuicklyChanageView.showFailedDialog(Integer.valueOf(event.getMyProgressError().getErrorCode().toString()), event);
        } else {
            myQuicklyChanageView.showFailedDialog(102, event);
        }
    }

    @Override
    public void setProgressTasks(List<PStepProgressTask> tasks) {
    }

    @Override
    public void taskUpdated(PStepProgressEvent event) {
        // Each task update refreshes the progress label of the view while sending.
        myQuicklyChanageView.updateProgressLabel(event);
    }
}
