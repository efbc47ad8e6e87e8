/*
 * Drives a parameter-editing dialog that loads an SCF, validates it and sends the edited values to
 * the network element through a shared quick-change commissioning session. The constructor builds
 * the view and replaces the static session. It hands the session the model's SCF bean, starts a
 * template commission on BTS elements only and runs a first validation. sendParams revalidates,
 * saves a delta SCF per commissioning mediator, asks the user to confirm (flagging when a restart
 * is needed) and then sends, with this controller as the progress listener. The progress callbacks
 * end the send through mySending and the view, while the save path writes the current SCF to a
 * user-chosen file instead of sending it.
 */
package com.nokia.em.bts.common.quicklychange;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.commissioning.core.CommissionSessionQuickChange;
import com.nokia.em.bts.common.commissioning.core.CommissioningMediator;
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
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;
import com.nokia.em.sitemgr.gui.SimpleSaveChooserDialog;
import com.nokia.em.sitemgr.operations.executor.ActionExecutableMonitor;
import com.nokia.em.sitemgr.services.commission.CommissionMediator;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.commission.CommissionUtils;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;
import com.nokia.em.sitemgr.services.commission.SCFCollector;
import com.nokia.em.sitemgr.services.commission.ScfEntry;
import com.nokia.em.sitemgr.services.commission.ScfException;
import com.nokia.em.sitemgr.services.commission.ScfInformation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Controller for the Simple Parameter Editor. Controller loads a SCF into the
 * Simple Parameter Editor and allows user to change parameters values and then
 * send changes to the network element.
 *
 */
public class ParameterQuicklyChangeController extends ControllerBase implements BTSExecutable,
        PStepProgressListener {

    private ParameterQuicklyChangeModel myQuicklyChangeModel;
    private ParameterQuicklyChangeView myQuicklyChanageView;
    private final ResourceBundle myRB;

    /**
     * Is this controller currently activly sending.
     */
    private boolean mySending = false;

    private final Logger myLogger;

    /**
     * Held statically, so every controller and getCurrentCommissionSession see the same session;
     * each constructor call or initCommissionSession call replaces it for all callers.
     */
    private static CommissionSessionQuickChange currentSession;

    /**
     * Compared exactly against a metadata modification type in isReStartNeeded; any other text, or
     * a null type, counts as no restart.
     */
    public static final String RESTART_NEEDED_STR = "BTS restart needed";

    public ParameterQuicklyChangeController(ParameterQuicklyChangeModel model) {
        this.myQuicklyChangeModel = model;
        // The view receives this controller while the constructor is still running, before
        // myLogger and myRB are assigned below.
        this.myQuicklyChanageView = new ParameterQuicklyChangeView(this, myQuicklyChangeModel);

        setView(myQuicklyChanageView);
        setModel(myQuicklyChangeModel);
        // The session must be replaced before the SCF bean is set on it, because every following
        // call goes through currentSession.
        initCommissionSession();
        currentSession
                .setScfForQuickChange(
                        myQuicklyChangeModel.getScfBean());
        List<CommissionableElement> elements = currentSession.getCommissionableElements();
        // Only elements named as BTS take part, and the commission runs as a template with an
        // empty ScfInformation.
        currentSession.startCommission(filterBtsElements(elements), CommissionType.TEMPLATE, new ScfInformation());

        myLogger = Logger.getLogger(getClass());
        myRB = I18n.getI18n().getBundle(getClass());
        // Initial validation of the model's SCF by each CommissioningMediator; other mediator
        // types are skipped and the returned entries are not kept here.
        for (CommissionMediator mediator : currentSession.getCommissionMediators()) {

            if (!(mediator instanceof CommissioningMediator)) {
                continue;
            }
            ((CommissioningMediator) mediator)
                    .validateScf(myQuicklyChangeModel.getScf());
        }
    }

    /**
     * Being public and static, this resets the shared session to a fresh one in SCF creation mode
     * without needing a controller instance.
     */
    public static void initCommissionSession() {
        currentSession = new CommissionSessionQuickChange(CommissionMode.SCF_CREATION);
    }

    public static CommissionSessionQuickChange getCurrentCommissionSession() {
        return currentSession;
    }

    /**
     * Filter elements for BTS.
     */
    private List<CommissionableElement> filterBtsElements(List<CommissionableElement> elements) {
        // Keeps elements whose name equals ELEMENT_NAME_BTS in their original order; an empty
        // input or no match yields an empty list, which the constructor then passes to
        // startCommission.
        List<CommissionableElement> elemBts = new ArrayList<CommissionableElement>();
        for (CommissionableElement elem : elements) {
            if (elem.getName().equals(CommissionableElement.ELEMENT_NAME_BTS)) {
                elemBts.add(elem);
            }
        }
        return elemBts;
    }

    /**
     * Find out if Bts restart is needed to apply parameter changes.
     *
     * @param deltaEntries
     *            - entries for all technologies.
     * @return boolean
     */
    private boolean isReStartNeeded(List<RAMLEntry> deltaEntries) {
        // Walks each delta entry, each managed object in its CM data, then that object's
        // parameters and after them its lists, and returns true at the first metadata whose
        // modification type equals RESTART_NEEDED_STR. Items without metadata are skipped, and an
        // empty delta list gives false. For example, one list whose metadata type is "BTS restart
        // needed" makes the result true even if no parameter needs a restart.
        RAMLMetaParameter metaParam = null;
        for (RAMLEntry item : deltaEntries) {
            List<RAMLManagedObject> mos = item.getRootObject().getCMData().getMOs();
            for (RAMLManagedObject mo : mos) {
                for (RAMLParameter parameter : mo.getParametersCollection()) {
                    metaParam = parameter.getMetaData();
                    if (metaParam != null) {
                        String modifyType = metaParam.getModificationType();
                        if ((modifyType != null) && modifyType.equals(RESTART_NEEDED_STR)) {
                            return true;
                        }
                    }
                }
                for (RAMLList<?> list : mo.getLists()) {
                    metaParam = list.getMetaData();
                    if (metaParam != null) {
                        String modifyType = metaParam.getModificationType();
                        if ((modifyType != null) && modifyType.equals(RESTART_NEEDED_STR)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Sends the parameter changes to the network element.
     */
    public void sendParams() {

        // Returns at once when the executable monitor refuses, so nothing is validated or sent.
        if (!ActionExecutableMonitor.checkExecutable()) {
            return;
        }

        myLogger.debug("Send params requested.");
        // Cleared before the loop so that each mediator's checkOnlyFullCommissioningAllowed call
        // below sets it afresh for this send.
        currentSession.clearOnlyFullCommissioningAllowedFlag();
        ScfInformation scfInfo = new ScfInformation();
        List<RAMLEntry> deltaEntries = new ArrayList<>();

        for (CommissionMediator mediator : currentSession.getCommissionMediators()) {
            if (!(mediator instanceof CommissioningMediator)) {
                continue;
            }
            ((CommissioningMediator) mediator).resetDeltaFileEntry();

            // Revalidates the edited SCF after the mediator's delta entry has been reset; the
            // entry is added to scfInfo even if saving the delta then fails.
            ScfEntry scfEntry = ((CommissioningMediator) mediator)
                    .validateScf(myQuicklyChangeModel.getScf());
            scfInfo.addEntry(scfEntry);
            // If saveDeltaSCF throws, that mediator adds no delta entry and its full-commissioning
            // check is skipped; the exception is only printed, the loop goes on, and the restart
            // check sees fewer entries.
            try {
                RAMLEntry item = ((CommissioningMediator) mediator).saveDeltaSCF();
                deltaEntries.add(item);
                ((CommissioningMediator) mediator).checkOnlyFullCommissioningAllowed();
            } catch (ScfException e) {
                e.printStackTrace();
            }
        }
        // Every invalid entry is shown to the user, but only a result counted as a validation
        // error stops the send; other problems still reach the confirmation dialog.
        if (!scfInfo.areAllValid()) {
            myQuicklyChanageView.displayValidity(scfInfo);
            if (RAMLUtils.isValidationErrorResult(scfInfo)) {
                return;
            }
        }

        // The dialog is told whether a restart is needed; declining ends the method with nothing
        // sent.
        if (!myQuicklyChanageView.showSendingConfirmDialog(isReStartNeeded(deltaEntries))) {
            return;
        }

        // The session reports progress back to this controller's listener methods; mySending is
        // set afterwards so operationCompleted can tell that a send started here.
        currentSession.sendSCF(this);
        myQuicklyChanageView.startSending();
        mySending = true;

    }

    @Override
    public void execute() {
        // Only shows the view, because the session was already started in the constructor.
        this.myQuicklyChanageView.setVisible(true);
    }

    /**
     * Launched when user has requested to save params to the file.
     */
    public void saveParamsRequested() {
        // property 1 holds the site name
        String siteName = (String) currentSession.getProperty(1);
        // The default name comes from the session's commission targets and the site name. The file
        // filter uses the text after the last dot, so "site.xml" gives "xml"; with no dot,
        // lastIndexOf returns -1 and the whole name is used.
        String defaultFileName = CommissionUtils.getCommissioningFileName(
                currentSession.getCommissionTargets(), siteName);

        SaveChooserController chooser = SimpleSaveChooserDialog.getFileNameCharacterValidatorController(
                myRB.getString("CommissionView.SaveCommissioningAs"),
                defaultFileName,
                CommissionUtils.createFileFilter(defaultFileName.substring(defaultFileName
                        .lastIndexOf('.') + 1)), "ParametersSavingLocation", null);
        chooser.setVisible(true);
        File destination = chooser.selectFile();

        // A null selection, such as a cancelled dialog, saves nothing.
        if (destination != null) {
            this.saveParams(destination);
        }
    }

    public boolean isSending() {
        return mySending;
    }

    private void saveScf(File backUpLocation, RAMLEntry scf) throws IOException {
        // collectSCF takes a list, so the single SCF entry is wrapped, and only the first temp
        // file it returns is used.
        List<RAMLEntry> entries = new ArrayList<RAMLEntry>();
        entries.add(scf);
        /*
         * This is where the SCF file is written.
         */
        SCFCollector collector = (SCFCollector) PoseidonRuntime.getRuntime().getService(
                SCFCollector.class);
        List<File> tempFiles = collector.collectSCF(entries);
        // If the copy throws IOException, the exception propagates before clearTempFiles runs.
        PFileUtils.copyFile(backUpLocation, tempFiles.get(0));
        collector.clearTempFiles();
    }

    public void saveParams(File destination) {
        try {
            // Saves the model's SCF bean in its current, edited state; every exception is logged
            // and printed, so callers get no failure signal.
            saveScf(destination, myQuicklyChangeModel.getScfBean().saveSCF());
        } catch (Exception exception) {
            myLogger.error("Saving params failed", exception);
            exception.printStackTrace();
        }
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // Besides the base-class handling, the flag is forwarded to the view field inherited from
        // ControllerBase.
        myView.setVisible(visible);
    }

    @Override
    public void setProgressTasks(List<PStepProgressTask> tasks) {

    }

    @Override
    public void taskUpdated(PStepProgressEvent event) {
        // Each progress step is passed straight to the view to update its label.
        this.myQuicklyChanageView.updateProgressLabel(event);

    }

    @Override
    public void operationCompleted(PStepProgressEvent event) {
        // Acts only while a send started by sendParams is running; the flag is cleared first, so a
        // repeated completion event shows nothing.
        if (mySending) {
            mySending = false;
            StaticInfo
                    .addEvent(myRB.getString("ParameterQuicklyDialogView.EventCompleted"), null, false);
            myQuicklyChanageView.finishSending(true);
            myQuicklyChanageView.clearEditingIcons();
            myQuicklyChanageView.showCompletedDialog();
        }
    }

    @Override
    public void operationFailed(PStepProgressErrorEvent event) {
        // Unlike completion, failure clears the flag and reports whether or not a send was marked
        // active.
        mySending = false;
        StaticInfo.addEvent(myRB.getString("ParameterQuicklyDialogView.EventFailed"), null, false);
        myQuicklyChanageView.finishSending(false);
        Object oError = event.getMyProgressError().getErrorCode();
        // A present error code is converted through toString and parsed as an Integer before the
        // failed dialog is shown.
        if (oError != null) {
            myQuicklyChanageView.showFailedDialog(
                    Integer.valueOf(event.getMyProgressError().getErrorCode().toString()), event);
        } else {
            // no error code available, fall back to generic error code
            myQuicklyChanageView.showFailedDialog(102, event);
        }
    }

}
