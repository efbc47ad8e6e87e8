/*
 * Controls the quick parameter change dialog. It builds the view, starts a quick-change
 * commissioning session over the model's SCF bean restricted to BTS elements, and on a send
 * request validates the SCF through each commissioning mediator and collects delta entries. It
 * then asks for confirmation, telling the view whether a restart is needed, and sends the SCF.
 * Progress comes back through the step-progress listener methods. The session is static and
 * shared, and each new controller replaces it. mySending is set once sending starts and cleared on
 * completion or failure. Read-only users are stopped before any validation, and parameters can
 * also be saved to a file the user picks.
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
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;
import com.nokia.em.sitemgr.gui.SaveChooserFactory;
import com.nokia.em.sitemgr.services.authorization.AuthorizationService;
import com.nokia.em.sitemgr.services.authorization.AuthorizationServiceImpl;
import com.nokia.em.sitemgr.services.authorization.UserProf;
import com.nokia.em.sitemgr.services.commission.CommissionMediator;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.ApplyMode;
import com.nokia.em.sitemgr.services.commission.CommissionUtils;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;
import com.nokia.em.sitemgr.services.commission.SCFCollector;
import com.nokia.em.sitemgr.services.commission.CheckResult;
import com.nokia.em.sitemgr.services.commission.CommissionException;
import com.nokia.em.sitemgr.services.commission.Configuration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ParameterQuicklyChangeController extends ControllerBase implements BTSExecutable, PStepProgressListener
{
    /**
     * Static, so one session is shared by all instances and static callers; each constructor
     * replaces it, so getCurrentCommissionSession returns the session of the most recently
     * constructed controller.
     */
    private static CommissionSessionQuickChange currentSession;

    private ParameterQuicklyChangeModel myQuicklyChangeModel;

    private ParameterQuicklyChangeView myQuicklyChanageView;

    private final ResourceBundle myRB;

    /**
     * True from the moment sendSCF has been started until operationCompleted or operationFailed
     * runs.
     */
    private boolean mySending = false;

    private final Logger myLogger;
    /**
     * Compared exactly, case included, with the modification type from parameter and list metadata
     * in isReStartNeeded.
     */
    public static final String RESTART_NEEDED_STR = "BTS restart needed";

    /**
     * Computed once in the constructor, so a later change of user profile is not seen by this
     * controller.
     */
    private boolean myReadOnlyState;

    public ParameterQuicklyChangeController(ParameterQuicklyChangeModel model)
    {
        myQuicklyChangeModel = model;
        myQuicklyChanageView = new ParameterQuicklyChangeView(this, myQuicklyChangeModel);
        setView(myQuicklyChanageView);
        setModel(myQuicklyChangeModel);
        // The session must exist before the SCF bean is set on it and commissioning is started on
        // its elements.
        initCommissionSession();
        currentSession.setScfForQuickChange(myQuicklyChangeModel.getScfBean());
        List<CommissionableElement> elements = currentSession.getAllElements();

        // Commissioning starts on the BTS elements only, in template apply mode with an empty
        // configuration.
        currentSession.startCommission(filterBtsElements(elements), ApplyMode.TEMPLATE, new Configuration());

        myLogger = Logger.getLogger(getClass());
        myRB = I18n.getI18n().getBundle(getClass());

        AuthorizationServiceImpl service = PoseidonRuntime.getRuntime().getService(
                AuthorizationServiceImpl.class);
        UserProf profile = null;
        if (service != null)
        {
            profile = service.getUserProf();
        }
        // Read-only only when the authorization service and a profile exist and the profile says
        // so; without the service the dialog stays editable.
        myReadOnlyState = (profile != null && profile.isReadOnly()) ? true : false;
    }

    public static void initCommissionSession()
    {
        currentSession = new CommissionSessionQuickChange(CommissionMode.SCF_CREATION);
    }

    public static CommissionSessionQuickChange getCurrentCommissionSession()
    {
        return currentSession;
    }

    /**
     * Keeps, in order, the elements whose name equals the BTS element name; an empty input gives
     * an empty list.
     */
    private List<CommissionableElement> filterBtsElements(List<CommissionableElement> elements)
    {
        List<CommissionableElement> elemBts = new ArrayList<CommissionableElement>();
        for (CommissionableElement elem : elements)
        {
            if (elem.getName().equals(CommissionableElement.ELEMENT_NAME_BTS))
            {
                elemBts.add(elem);
            }
        }
        return elemBts;
    }

    /**
     * Returns true at the first parameter or list whose metadata has the restart-needed
     * modification type, and false otherwise; items without metadata are skipped. Example: one
     * managed object whose parameter A has type "On-line" and whose list L has type "BTS restart
     * needed" fails the parameter check and returns true at L.
     */
    @SuppressWarnings("unchecked")
    private boolean isReStartNeeded(List<RAMLEntry> deltaEntries)
    {
        RAMLMetaParameter metaParam = null;
        String modifyType;

        for (RAMLEntry item : deltaEntries)
        {
            List<RAMLManagedObject> mos = item.getRootObject().getCMData().getMOs();
            for (RAMLManagedObject mo : mos)
            {
                for (RAMLParameter parameter : mo.getParametersCollection())
                {
                    metaParam = parameter.getMetaData();
                    if (metaParam != null)
                    {
                        modifyType = metaParam.getModificationType();
                        if (modifyType != null && modifyType.equals(RESTART_NEEDED_STR))
                            return true;
                    }
                }

                for (RAMLList<?> list : mo.getLists())
                {
                    metaParam = list.getMetaData();
                    if (metaParam != null)
                    {
                        modifyType = metaParam.getModificationType();
                        if (modifyType != null && modifyType.equals(RESTART_NEEDED_STR))
                            return true;
                    }
                }
            }
        }

        return false;
    }

    public void sendParams()
    {
        // The send is abandoned when ManagerBundle reports the action is not executable for this
        // dialog, before the read-only check.
        if (!ManagerBundle.isExecutable(myQuicklyChanageView,
                myRB.getString("ParameterQuicklyChangeDialog_Title_Text")))
            return;
        if (myReadOnlyState)
        {
            myQuicklyChanageView.showNotReadOnlyFunctionMessage();
            return;
        }
        myLogger.debug("Send params requested.");
        // The flag is reset to 0 before the mediators re-evaluate it through
        // checkOnlyFullCommissioningAllowed.
        currentSession.setOnlyFullCommissioningAllowedFlag(0);
        Configuration scfInfo = new Configuration();
        List<RAMLEntry> deltaEntries = new ArrayList<RAMLEntry>();
        for (CommissionMediator mediator : currentSession.getCommissionMediators())
        {
            // Only CommissioningMediator instances offer SCF validation and delta saving, so other
            // mediators are skipped.
            if (!(mediator instanceof CommissioningMediator))
            {
                continue;
            }

            ((CommissioningMediator) mediator).resetDeltaFileEntry();
            // After the delta entry is reset, the model's SCF is validated and its check result is
            // added to scfInfo, whether or not the delta save below succeeds.
            CheckResult scfEntry = ((CommissioningMediator) mediator).validateScf(myQuicklyChangeModel.getScf());
            scfInfo.addEntry(scfEntry);
            // A CommissionException from the delta save is only printed; that mediator then adds
            // no delta entry and skips the full-commissioning check, and the loop goes on.
            try
            {
                RAMLEntry item = ((CommissioningMediator) mediator).saveDeltaSCF();
                deltaEntries.add(item);
                ((CommissioningMediator) mediator).checkOnlyFullCommissioningAllowed();
            }
            catch (CommissionException e)
            {
                e.printStackTrace();
            }
        }

        // When any entry is invalid, the validity is shown; whether sending goes on then depends
        // on the hasProblems test below.
        if (!scfInfo.allValid())
        {
            myQuicklyChanageView.displayValidity(scfInfo);

            if (!scfInfo.hasProblems())
            {
                return;
            }
        }

        // The confirmation dialog is told whether any collected delta entry needs a restart; if
        // the user declines, nothing is sent and mySending stays false.
        if (!myQuicklyChanageView.showSendingConfirmDialog(isReStartNeeded(deltaEntries)))
        {
            return;
        }

        // This controller is passed as the progress listener, so the completion, failure and
        // update callbacks below receive the send's events.
        currentSession.sendSCF(this);
        myQuicklyChanageView.startSending();
        mySending = true;
    }

    @Override
    public void execute()
    {
        myQuicklyChanageView.setVisible(true);
    }

    public void saveParamsRequested()
    {
        // The default file name is built from the session's elements and the site name read from
        // the session.
        String siteName = (String) currentSession.findValue(1);
        String defaultFileName = CommissionUtils.createFileName(currentSession.getElements(),
                siteName);
        // The extension filter uses the text after the last dot of the default name, for example
        // "site.xml" gives "xml"; with no dot, lastIndexOf returns -1 and the whole name is used.
        SaveChooserController chooser = SaveChooserFactory.createSaveChooser(
                myRB.getString("CommissionView.SaveCommissioningAs"),
                defaultFileName, // default file name
                CommissionUtils.getExtensionFilter(defaultFileName.substring(defaultFileName.lastIndexOf('.') + 1)),
                "ParametersSavingLocation", null);

        chooser.setVisible(true);
        File destination = chooser.selectFile();

        // A null destination means the chooser returned no file, and nothing is saved.
        if (destination != null)
        {
            saveParams(destination);
        }

    }

    public boolean isSending()
    {
        return mySending;
    }

    /**
     * Writes the single entry to temporary files through the SCFCollector service, copies the
     * first temporary file to the target location, then clears the temporary files.
     */
    private void saveScf(File backUpLocation, RAMLEntry scf) throws IOException
    {
        List<RAMLEntry> entries = new ArrayList<RAMLEntry>();
        entries.add(scf);

        SCFCollector collector = PoseidonRuntime.getRuntime().getService(SCFCollector.class);
        List<File> tempFiles = collector.collectSCF(RAMLUtils.getRAMLFiles(entries));
        PFileUtils.copyFile(backUpLocation, tempFiles.get(0));
        collector.clearTempFiles();
    }

    /**
     * Saves a freshly produced SCF from the bean; any failure is logged and printed but not
     * rethrown, so the caller gets no signal.
     */
    public void saveParams(File destination)
    {
        try
        {
            saveScf(destination, myQuicklyChangeModel.getScfBean().saveSCF());
        }
        catch (Exception exception)
        {
            myLogger.error("Saving params failed", exception);
            exception.printStackTrace();
        }
    }

    @Override
    public void setVisible(boolean visible)
    {
        // Both the base controller and the view are shown or hidden.
        super.setVisible(visible);
        myView.setVisible(visible);
    }

    @Override
    public void setProgressTasks(List<PStepProgressTask> tasks)
    {

    }

    @Override
    public void operationCompleted(PStepProgressEvent event)
    {
        // A completion event that arrives while no send is active does nothing.
        if (mySending)
        {
            mySending = false;
            StaticInfo.addEvent(myRB.getString("ParameterQuicklyDialogView.EventCompleted"), null, false);
            myQuicklyChanageView.finishSending();
            myQuicklyChanageView.clearEditingIcons();
            myQuicklyChanageView.showCompletedDialog();
        }
    }

    @Override
    public void operationFailed(PStepProgressErrorEvent event)
    {
        // Unlike completion, failure is handled whatever the state of mySending.
        mySending = false;
        StaticInfo.addEvent(myRB.getString("ParameterQuicklyDialogView.EventFailed"), null, false);
        myQuicklyChanageView.finishSending();
        Object oError = event.getMyProgressError().getErrorCode();
        // When the error carries no code, the fixed code 102 is passed to the failure dialog
        // instead.
        if (oError != null)
        {
            myQuicklyChanageView.showFailedDialog(event.getMyProgressError().getErrorCode(),
                    event);
        }
        else
        {
            myQuicklyChanageView.showFailedDialog(102, event);
        }
    }

    @Override
    public void taskUpdated(PStepProgressEvent event)
    {
        // Every task update is forwarded to the view's progress label.
        myQuicklyChanageView.updateProgressLabel(event);
    }

}
