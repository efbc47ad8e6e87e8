/*
 * Runs a BTS commissioning wizard. It binds a commissionable element and a commission session,
 * builds a CommissioningModel through a subclass hook, and leaves it to subclasses to create the
 * wizard page groups. An offered or validated file reaches the model through offerSCF or
 * validateScf, then initialiseModel or prepareForCommissioning. Saving turns the model, or a
 * quick-change bean, back into a RAMLEntry and may back-convert spares; saveDeltaSCF diffs that
 * result against the SCF read from the BTS. The class also forwards connection events to page
 * controllers on the Swing event thread, reports unsaved data, decides whether only full
 * commissioning is allowed, validates delta files and writes a temporary commissioning report on
 * deactivation. init must run before the other calls, because it sets the session, the group list
 * and the model.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.commissioning.controller.PageController;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.ConcurrentModeSettingsModel;
import com.nokia.em.bts.common.commissioning.model.RNWFileEditModel;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.DataSaveStatusListener;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLExtension;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.wizard.PWizardAdapter;
import com.nokia.em.poseidon.frameworks.wizard.PWizardEvent;
import com.nokia.em.poseidon.frameworks.wizard.PWizardGroup;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTreeViewFileWriter;
import com.nokia.em.poseidon.gui.treeview.PTreeViewFileWriterFactory;
import com.nokia.em.poseidon.services.cl.conf.Adaptation;
import com.nokia.em.poseidon.util.TempFileProtectService;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.em.sitemgr.frameworks.raml.DeltaSCFFactory;
import com.nokia.em.sitemgr.frameworks.raml.RAMLCaches;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLSpareUtils;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;
import com.nokia.em.sitemgr.gui.SitemgrSCFChecker;
import com.nokia.em.poseidon.core.DataSaveStatus;
import com.nokia.em.poseidon.core.SaveDetail;
import com.nokia.em.sitemgr.services.commission.CommissionMediator;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.NodeCollection;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionManager;
import com.nokia.em.sitemgr.services.commission.ApplyMode;
import com.nokia.em.sitemgr.services.commission.CommissionStep;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;
import com.nokia.em.sitemgr.services.commission.InfoBuilder;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;
import com.nokia.em.sitemgr.services.commission.CheckResult;
import com.nokia.em.sitemgr.services.commission.CommissionException;
import com.nokia.em.sitemgr.services.commission.EntryState;
import com.nokia.em.sitemgr.services.conninfo.AdaptationUtils;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.w3c.dom.Document;

/**
 * CommissioningMediator
 */
public abstract class CommissioningMediator extends PWizardAdapter
    implements CommissionMediator, ConnectionStatusListener, DataSaveStatusListener
{

    /** Temporary directory */
    private static final String theTempDir = System.getProperty("java.io.tmpdir");

    /** the commissioning wizard groups */
    protected java.util.List<CommissionStep> myCommissioningWizardGroups;

    /** the commissionable element */
    protected BTSCommissionableElement myCommissionElement;

    /** the commissioning model */
    protected CommissioningModel myCommissioningModel;

    /**
     * Element name used in the plugin SCF check and as the first argument of every delta-file
     * error message.
     */
    private static final String BTS_TARGET = CommissionableElement.ELEMENT_NAME_BTS;
    /**
     * Lowest RAML file version accepted by validateScf and validateDeltaFile. A file whose
     * getVersion() is below it is marked INCORRECT_FORMAT: 2.0 is rejected, while 2.1 and higher
     * go on to the next checks.
     */
    private static final double ACCEPTABLE_VESION = 2.1;

    /** The resource bundle for this class. */
    protected final ResourceBundle myRB;

    /** The logger for this class. */
    protected final org.apache.log4j.Logger myLogger;

    /** Have parameters been saved on any pages? */
    protected boolean myParametersSaved;

    /** The current commissioning session */
    protected CommissionSession myCurrentCommissionSession;

    /**
     * Quick-change bean. When it is non-null, saveSCF and saveDeltaSCF take the SCF from it
     * instead of serialising the commissioning model. init sets it only for
     * CommissionSessionQuickChange sessions; otherwise it changes only through the setter.
     */
    protected SCFBean myScfQuickChange;
    /**
     * Delta produced by the last saveDeltaSCF call, kept until resetDeltaFileEntry clears it.
     */
    protected RAMLEntry myDeltaFileEntry;

    /**
     * True only after backupCommissioningReport has written a report file; saveReportSnapshot
     * copies nothing while it is false.
     */
    private boolean myCommissioningReportAvailable = false;
    /**
     * Static, so all mediator instances share it: it always points at the latest temporary report
     * written by any instance, and the next backup deletes that file before writing a new one.
     */
    private static File myFileToSnapshot;

    /**
     * Constructor
     */
    public CommissioningMediator()
    {
        // Bundle and logger are looked up by the runtime class, so each subclass resolves its own
        // resource keys and logs under its own name.
        myRB = I18n.getI18n().getBundle(getClass());
        myLogger = org.apache.log4j.Logger.getLogger(getClass());
    }

    /**
     * Initialize the CommissioningMediator
     * @param target
     * @param session
     */
    public void init(BTSCommissionableElement target, CommissionSession session)
    {
        myCommissionElement = target;
        myCurrentCommissionSession = session;
        // Registering as a wizard listener is what routes page activation to activateNotify;
        // deactivate removes the registration again.
        myCurrentCommissionSession.addWizardListener(this);
        myCommissioningWizardGroups = new ArrayList<>();
        // buildCommissioningModel receives getElement() and getCurrentCommissionSession(), which
        // read the two fields assigned just above, so those assignments must come first.
        myCommissioningModel = buildCommissioningModel(getElement(), getCurrentCommissionSession());

        // Only quick-change sessions supply the bean here; for other sessions any bean already set
        // stays in place.
        if (session instanceof CommissionSessionQuickChange)
        {
            myScfQuickChange = ((CommissionSessionQuickChange) session)
                .getScfForQuickChange();
        }
    }

    /**
     * Subclass hook that builds the wizard pages and registers them through addGroup. initReconfig
     * and offerSCF call it after the model is ready.
     */
    public abstract void createBTSCommissioningPages();

    /**
     * Gets the commissioning model
     * @param target
     * @param session
     * @return the commissioning model
     */
    public abstract CommissioningModel buildCommissioningModel(BTSCommissionableElement target,
        CommissionSession session);

    /**
     * Get the commissioning model
     *
     * @return the commissioning model
     */
    public CommissioningModel getCommissioningModel()
    {
        return myCommissioningModel;
    }

    /**
     * Entry point for reconfiguration. It registers for data-save queries, creates the pages and
     * clears the saved flag, so reportSaveStatus can warn about unsaved parameters.
     */
    public void initReconfig()
    {
        myLogger.debug("Starting reconfiguration commissioning");

        StaticInfo.getBTSApplication().addDataSaveStatusListener(this);

        createBTSCommissioningPages();

        myParametersSaved = false;
    }

    /**
     * Deactivate resources (allocated to this controller) when the object life
     * cycle ends.
     */
    public void deactivate()
    {
        // The report is backed up only when the session's site type is not SCF_CREATION and the
        // session has an element list.
        if (((!CommissionMode.SCF_CREATION.equals(myCurrentCommissionSession.getSiteType())) && (myCurrentCommissionSession
            .getElements() != null)))
        {
            /*
             * backup report if commissioning not offline
             */
            backupCommissioningReport();
        }

        // Listener teardown comes before page destruction, so no connection or save callback
        // reaches a page that is being destroyed.
        StatusListenerHandler.removePermanentConnectionStatusListener(this);
        CommissioningHWChangeHandler.stopListening();

        StaticInfo.getBTSApplication().removeDataSaveStatusListener(this);

        // destroy pages
        for (CommissionStep group : myCommissioningWizardGroups)
        {
            // Every page of every group is cast to Controller and destroyed; a page of another
            // type would make the cast throw a ClassCastException.
            for (Object page : group.getPages())
            {
                ((Controller) page).destroy();
            }
        }
        // The groups are cleared after their pages are destroyed, so later calls to
        // getWizardGroups or filterSteps see an empty list.
        myCommissioningWizardGroups.clear();

        myCurrentCommissionSession.removeWizardListener(this);

        // The model is destroyed once and the reference nulled, so getCommissioningParameters
        // returns an empty list afterwards.
        if (myCommissioningModel != null)
        {
            myCommissioningModel.destroy();
            myCommissioningModel = null;
        }

        myParametersSaved = false;

    }

    /**
     * Remove all the wizards groups.
     */
    public void removeWizardGroups()
    {
        // The list exists only after init, so this guard lets removeWizardGroups run safely before
        // initialisation.
        if (myCommissioningWizardGroups != null)
        {
            myCommissioningWizardGroups.clear();
        }
    }

    /**
     * @return Returns the list of required pages.
     */
    public final java.util.List<CommissionStep> getWizardGroups()
    {
        // Returns the live list and not a copy; additions or removals by the caller change the
        // mediator's steps.
        return myCommissioningWizardGroups;
    }

    /**
     * Add a group to the list of wizard groups of the item.
     *
     * @param group
     *            the group (wizard) of the item.
     */
    public final void addGroup(CommissionStep group)
    {
        myCommissioningWizardGroups.add(group);
    }

    /**
     * Remove a group from the list of wizard groups of the item.
     *
     * @param group
     *            the group (wizard) of the item.
     */
    public final void removeGroup(final PWizardGroup group)
    {
        // Removal relies on equals, so a group that was never added is silently ignored.
        myCommissioningWizardGroups.remove(group);
    }

    /**
     * Returns whether a wizard is running for an item.
     *
     * @return <code>true</code> if a wizard is running
     * <code>false</code> otherwise
     */
    public final boolean isWizardRunning()
    {
        return myCurrentCommissionSession.isRunning();
    }

    /**
     * Gets the level of the current wizard group.
     *
     * @return the commissioning level
     */
    public CommissionStep.StepType getCommissioningLevel()
    {
        // Delegates to the session, so the level follows whatever step the session is currently
        // on.
        return myCurrentCommissionSession.getCurrentStep();
    }

    /**
     * Get the ramlEntry format SCF file for save
     *
     * @return
     */
    public RAMLEntry getSCFForSending()
    {
        // Hardware-change listening, started in offerSCF, is stopped before the save. A
        // CommissionException is swallowed and turned into null, so callers must check for null.
        CommissioningHWChangeHandler.stopListening();
        try
        {
            // Skips unchangeable parameters and back-converts spares, using the two-argument
            // overload's default.
            return saveSCF(true);
        }
        catch (final com.nokia.em.sitemgr.services.commission.CommissionException e)
        {
            return null;
        }
    }

    /**
     * Back conversion is on by default in this overload.
     */
    public RAMLEntry saveSCF(boolean shouldSkipUnchangeableParams) throws com.nokia.em.sitemgr.services.commission.CommissionException {
        return saveSCF(shouldSkipUnchangeableParams, true);
    }
    public RAMLEntry saveSCF(boolean shouldSkipUnchangeableParams, boolean backConvertAfterSave) throws CommissionException {
        RAMLEntry scfToSend = null;
        try
        {
            // A quick-change bean takes precedence over the commissioning model as the source of
            // the SCF.
            scfToSend =
                    myScfQuickChange != null ? myScfQuickChange.saveSCF(shouldSkipUnchangeableParams)
                            : storeSCFData(shouldSkipUnchangeableParams);
            if (backConvertAfterSave) {
                backConvertSCF(scfToSend);
            }
        }
        catch (final Exception e)
        {
            // Any failure, including one from back conversion, is logged with its cause and
            // rethrown as a CommissionException with a fixed message that does not chain the
            // cause.
            myLogger.error("Failed to save BTS file", e);

            throw new com.nokia.em.sitemgr.services.commission.CommissionException("Failed to save BTS file");
        }

        return scfToSend;
    }

    /**
     * Back-converts spare data in the entry against an original RAML file. It leaves the entry
     * unchanged when spares are not in use, when no session factory is registered, in MANUAL mode,
     * or in RECONFIGURATION mode when no SCFReceiver is available.
     */
    protected void backConvertSCF(RAMLEntry entry) {

        if (!RAMLSpareUtils.isSpareInUseInBTSSM()) {
            return;
        }

        com.nokia.em.sitemgr.services.commission.CommissionSessionFactory commissionSessionFactory =
                PoseidonRuntime.getRuntime().getService(com.nokia.em.sitemgr.services.commission.CommissionSessionFactory.class);
        if (commissionSessionFactory == null) {
            return;
        }

        RAMLFile originalRamlFile = null;
        if (com.nokia.em.sitemgr.services.commission.ApplyMode.MANUAL.equals(commissionSessionFactory.getCurrentSession().getMode())) {
            return;
        } else if (com.nokia.em.sitemgr.services.commission.ApplyMode.RECONFIGURATION.equals(commissionSessionFactory.getCurrentSession().getMode())) {
            // Reconfiguration compares against the original SCF received from the BTS.
            SCFReceiver scfReceiver = PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
            if (scfReceiver == null) {
                return;
            }
            originalRamlFile = scfReceiver.getOriScfFile();
        } else {
            // All other modes use the template file that validateScf records through
            // setOriginalTemplateFile.
            originalRamlFile = RAMLSpareUtils.getOriginalTemplateRamlFile();
        }

        RAMLSpareUtils.backConvertSCF(entry, originalRamlFile);
    }

    @Override
    public RAMLEntry saveSCF() throws com.nokia.em.sitemgr.services.commission.CommissionException
    {
        // The interface variant neither skips unchangeable parameters nor back-converts.
        return saveSCF(false, false);
    }

    public SCFBean getScfQuickChange()
    {
        return myScfQuickChange;
    }

    /**
     * @param scfQuickChange the scfQuickChange to set
     */
    public void setScfQuickChange(SCFBean scfQuickChange)
    {
        myScfQuickChange = scfQuickChange;
    }

    @Override
    public RAMLEntry saveDeltaSCF() throws com.nokia.em.sitemgr.services.commission.CommissionException
    {
        // Full local SCF, taken from the quick-change bean or from the model, used as the target
        // side of the diff.
        RAMLEntry scfLocalCopy = myScfQuickChange != null ? myScfQuickChange.saveSCF() : saveSCF();
        SCFBean fileInTheBTS = (SCFBean) getCommissioningModel().getBTSSCFBean();
        // The delta starts as the BTS bean's own save with unchangeable parameters skipped.
        RAMLEntry deltaToSend = fileInTheBTS.saveSCF(true);
        // FTM objects are removed from the BTS bean's root before its children are counted, so
        // transport objects never take part in the diff.
        removeTRSMOs(fileInTheBTS.getRootManagedObject().getManagedObject());
        // The root is replaced by a computed diff only when the BTS bean still has children;
        // otherwise deltaToSend keeps the BTS bean's save as its content.
        if (fileInTheBTS.getRootManagedObject().getChilds().size() > 0)
        {
            RAMLManagedObject managedObject = fileInTheBTS.getRootBean().getManagedObject();
            RAMLManagedObject rootObject = scfLocalCopy.getRootObject();
            // The diff is computed from the BTS root as the old side and the local root as the new
            // side.
            RAMLManagedObject deltaSCF =
                DeltaSCFFactory.getInstance().createDeltaSCF(managedObject, rootObject);
            deltaToSend.setRootObject(deltaSCF);
        }
        // The cleanup steps run on every path, and the cleaned entry is cached in myDeltaFileEntry
        // before it is returned.
        removeUnchangeableParametersFromDeltaFile(deltaToSend);

        DeltaSCFFactory.removeNotCommissionableObjects(deltaToSend.getRootObject());
        myDeltaFileEntry = deltaToSend;
        return deltaToSend;
    }

    /**
     * Drops serNum and prodCode from every RMOD marked "update" and removes an RMOD left with
     * neither parameters nor lists. It then applies the same rule to SMODs, taking RF sharing into
     * account.
     */
    protected void removeUnchangeableParametersFromDeltaFile(RAMLEntry scfToSend)
    {
        // List of all Unchangeable parameters
        for (RAMLManagedObject rmod : scfToSend.getRootObject().getChildMOsByClass("RMOD"))
        {
            if ("update".equals(rmod.getOperation()))
            {

                rmod.removeParameter("serNum");
                rmod.removeParameter("prodCode");
                if ((rmod.getParameters().size() == 0) && (rmod.getLists().size() == 0))
                {
                    scfToSend.getRootObject().getCMData().removeMO(rmod);
                }

            }
        }
        // The concurrent-mode model may be absent; the SMOD helper treats null as RF sharing being
        // disabled.
        ConcurrentModeSettingsModel model = ((ConcurrentModeSettingsModel) getCommissioningModel()
            .get("CONCURRENT_MODE_SETTINGS"));
        removeUnchangedParamterForSMOD(scfToSend, model);
    }

    /**
     * Same cleanup for SMOD objects, except that SMODs with a non-integer id, SMODs not marked
     * "update" and SMODs used by RF sharing are left untouched.
     */
    private void removeUnchangedParamterForSMOD(RAMLEntry scfToSend, ConcurrentModeSettingsModel model) {
        for (RAMLManagedObject smod : scfToSend.getRootObject().getChildMOsByClass("SMOD")) {

            // Check if mo id is integer
            String smodIdString = smod.getId();
            // Non-integer ids are skipped before Integer.parseInt below, which would otherwise
            // throw.
            if (!Tools.isInteger(smodIdString)) {
                continue;
            }

            if (!"update".equals(smod.getOperation())) {
                continue;
            }

            // don't remove the parameters which will be changed by RF sharing engine
            if (model != null && model.isRFSharingEnabled()) {
                // With RF sharing on, an SMOD whose id is in the sharing list keeps all its
                // parameters. For example, id "2" with the list [1, 2] is skipped.
                if (model.getRFSharingSMODMOIds().contains(Integer.parseInt(smodIdString))) {
                    continue;
                }
            }

            smod.removeParameter("serNum");
            smod.removeParameter("prodCode");
            // An SMOD is dropped only when nothing remains after the two removals.
            if ((smod.getParameters().size() == 0)
                    && (smod.getLists().size() == 0))
            {
                scfToSend.getRootObject().getCMData().removeMO(smod);
            }

        }
    }

    /**
     * Saves with unchangeable parameters skipped and back conversion on, then marks the result as
     * a full-scope BTS file.
     */
    public RAMLEntry saveScfWithExtension() throws com.nokia.em.sitemgr.services.commission.CommissionException {

        RAMLEntry scfWithoutExtension = saveSCF(true);
        return addBTSRAMLExtension(scfWithoutExtension);
    }

    private RAMLEntry addBTSRAMLExtension(RAMLEntry scf) {

        // Adds a BTSExtensions extension with scope=full to the root object. The passed entry is
        // modified in place and returned.
        RAMLExtension ramlExt = new RAMLExtension();
        ramlExt.setName("BTSExtensions");
        ramlExt.setParameter(new RAMLParameter("scope", "full"));
        scf.getRootObject().addExtension(ramlExt);

        myLogger.debug("Add BTSExtension to commissioning file: " + ramlExt);

        return scf;
    }

    /**
     * Save the SCF to be sent
     *
     * @return
     */
    private RAMLEntry storeSCFData(boolean shouldSkipUnchangeableParams) throws Exception
    {
        // The model serialises itself into an SCFBean, which then produces the RAMLEntry.
        final SCFBean bean = (SCFBean) getCommissioningModel().writeToXml();

        return bean.saveSCF(shouldSkipUnchangeableParams);
    }

    /**
     * Called when the connection is interrupted.
     *
     * @param connectProgressNotifier
     *            the connection progressMonitor
     * @return whether the connection could continue without interruption
     */
    @Override
    public boolean connectionInterrupted(ConnectionProgressNotifier connectProgressNotifier)
    {
        // Page notification is queued on the Swing event thread and the method returns true at
        // once, so the connection is never held up by the pages. Each page is cast to
        // PageController.
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                // The group list is read when the runnable runs, not when it is queued, so the
                // groups present at that moment are the ones notified.
                for (CommissionStep commissionWizardGroup : myCommissioningWizardGroups)
                {
                    java.util.List pages = commissionWizardGroup.getPages();

                    // Notify the page that the connection has been interrupted
                    for (Iterator iterator = pages.iterator(); iterator.hasNext();)
                    {
                        PageController pageController = (PageController) iterator.next();
                        pageController.connectionInterrupted();
                    }
                }
            }
        };
        SwingUtilities.invokeLater(runnable);
        return true;
    }

    /**
     * Called when the connection interrupted is resumed.
     */
    @Override
    public void connectionResumed()
    {
        // Mirrors connectionInterrupted: resumption is forwarded to every PageController page on
        // the Swing event thread.
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                for (CommissionStep commissionWizardGroup : myCommissioningWizardGroups)
                {
                    java.util.List pages = commissionWizardGroup.getPages();

                    // Notify the page that the connection has been resumed
                    for (Iterator iterator = pages.iterator(); iterator.hasNext();)
                    {
                        PageController pageController = (PageController) iterator.next();
                        pageController.connectionResumed();
                    }
                }
            }
        };
        SwingUtilities.invokeLater(runnable);
    }

    /**
     * Called when the connection interrupted is aborted.
     */
    @Override
    public void connectionAborted()
    {
        // nothing to track
    }

    /**
     * Gets the current commission session
     * @return the commission session
     */
    public CommissionSession getCurrentCommissionSession()
    {
        return myCurrentCommissionSession;
    }

    /**
     * Gets the commissionable element
     * @return the commissionable element
     */
    @Override
    public BTSCommissionableElement getElement()
    {
        return myCommissionElement;
    }

    /**
     * {@inheritDoc}
     * @see com.nokia.em.sitemgr.services.commission.SiteCommissioner#filterSteps(java.util.List)
     */
    public List<CommissionStep> filterSteps(List<CommissionableElement> targets)
    {
        // Ignores the targets and always returns the mediator's own live group list.
        return getWizardGroups();
    }

    /**
     * Offers the existing actual file of the target to be commissioned
     * @param scf
     */
    public void offerSCF(final File scf)
    {
        // The order is fixed: start hardware listening, build the model once, clear the saved
        // flag, register for save queries, load the file, then create pages, so the pages are
        // built from the loaded data.
        CommissioningHWChangeHandler.startListening();
        myLogger.debug("offerSCF called with entry: " + scf);
        // Building is skipped when the page model already exists, so repeated offers reuse it.
        if (!getCommissioningModel().isPageModelCreated())
        {
            // Build the model if it has not been created yet
            getCommissioningModel().build();
        }
        myParametersSaved = false;
        StaticInfo.getBTSApplication().addDataSaveStatusListener(this);
        initialiseModel(scf);

        // create pages, place UI in this method
        createBTSCommissioningPages();
    }

    /**
     * Loads the model from a file. A RAML document goes through a RAMLEntry for the subclass root
     * MO class, another XML document is passed to model.init(doc), and a null file gives
     * model.init(null). IOExceptions are logged, not thrown, and the stream is closed in finally.
     */
    protected void initialiseModel(final File file)
    {
        FileInputStream fins = null;
        try
        {
            final CommissioningModel model = getCommissioningModel();

            if (model != null)
            {
                Document doc = null;
                if (null != file)
                {
                    fins = new FileInputStream(file);
                    doc = XmlTools.parseDoc(fins, true);
                }

                if ((doc != null) && RAMLUtils.isRAML(doc))
                {
                    // The RAML branch parses the file again through RAMLUtils, filtering it by the
                    // root MO class.
                    RAMLEntry entry = RAMLUtils.getRAMLEntryForTarget(file, getSCFRootMOClassName());
                    initialiseModel(entry);
                }
                else if (doc != null)
                {
                    myLogger.debug("Initialising Commissioning Model from XML file.");
                    model.init(doc);
                }
                else
                {
                    myLogger.debug("Initialising Commissioning Model without template.");
                    model.init((RAMLEntry) null);
                }
            }
        }
        catch (final IOException ex)
        {
            myLogger.error("Initialising Commissioning Model failed.", ex);
        }
        finally
        {
            if (fins != null)
            {
                try
                {
                    fins.close();
                }
                catch (final IOException e)
                {
                    myLogger.error("Failed to close file input stream ", e);
                }
            }
        }
        myLogger.debug("Commissioning Model initialised.");
    }

    /**
     * Any exception from model.init is logged and swallowed, so callers cannot tell whether the
     * model was initialised.
     */
    public void initialiseModel(final RAMLEntry entry)
    {
        try
        {
            myLogger.debug("Initialising Commissioning Model from RAML file: " + entry);
            final CommissioningModel model = getCommissioningModel();
            if (model != null)
            {
                model.init(entry);
            }
        }
        catch (final Exception ex)
        {
            myLogger.error("Initialising Commissioning Model failed.", ex);
        }
    }

    /**
     * Checks a commissioning file and returns a CheckResult: the file must parse, meet the minimum
     * version and be a BTS plugin SCF. For RAML, an entry must be found for the root class or the
     * fallback class and its spare must not be rejected. A VALID entry is then passed to
     * prepareForCommissioning.
     */
    public CheckResult validateScf(final File file)
    {
        myLogger.debug("Starting to validate SCF");
        // contains the results
        CheckResult entry = new CheckResult(this, (EntryState) null, null);

        try
        {
            Document doc = null;

            if (file != null)
            {
                // Options start with a single file-name entry, shown alongside the result.
                entry.setOptions(parseFileNameInfo(file.getName()));
                try
                {
                    // Document and RAML file come from the shared cache, so repeated validations
                    // of the same file can reuse parsed data.
                    RAMLCaches instance = RAMLCaches.getInstance();
                    doc = instance.getDocument(file);
                    RAMLFile ramlFile = instance.getRAMLFile(file);
                    // The template's original content is read back for the spare back conversion.
                    RAMLSpareUtils.setOriginalTemplateFile(file);
                    // Files below the minimum version stop here with INCORRECT_FORMAT.
                    if (ramlFile.getVersion() < ACCEPTABLE_VESION)
                    {
                        entry.setState(EntryState.INCORRECT_FORMAT);
                        myLogger.error("File have not correct xml format" + file);
                        return entry;
                    }

                    // Check whether the file is a specified plugin SCF.
                    if (!SitemgrSCFChecker.isSpecifiedPluginSCF(BTS_TARGET, file))
                    {
                        // A file that is not a plugin SCF for BTS is INVALID.
                        entry.setState(EntryState.INVALID);
                        return entry;
                    }
                }
                catch (Exception e)
                {
                    // Any parse or lookup failure inside this block, including a missing RAML
                    // file, yields INCORRECT_FORMAT.
                    entry.setState(EntryState.INCORRECT_FORMAT);
                    myLogger.error("File have not correct xml format" + file, e);
                    return entry;
                }
            }
            else
            {
                // A null file is accepted only in RECONFIGURATION mode; doc then stays null and
                // the RAMLEntry overload handles the case.
                if (!ApplyMode.RECONFIGURATION.equals(getCurrentCommissionSession().getMode()))
                {
                    entry.setState(EntryState.FILE_OPENING_FAILED);
                    myLogger.error("Can not open " + file);
                    return entry;
                }
            }

            if ((doc != null) && RAMLUtils.isRAML(doc))
            {
                RAMLEntry ramlEntry = RAMLUtils.getRAMLEntryForTarget(file, getSCFRootMOClassName());

                if (ramlEntry == null) // fall back to the original root class
                {
                    // Fallback lookup with the subclass's original root class, used when the
                    // current root class finds nothing.
                    ramlEntry = RAMLUtils.getRAMLEntryForTarget(file, getOriginalRootClass());
                }

                if (ramlEntry != null)
                {
                    // An SCF whose spare has been rejected is treated as invalid
                    if (RAMLSpareUtils.isSpareNotInUseSCFRejected(ramlEntry))
                    {
                        // A rejected spare gives its own state, before the entry could become
                        // VALID.
                        entry.setState(EntryState.SPARE_STATE_INCORRECT);
                        return entry;
                    }

                    // VALID is set before prepareForCommissioning, which receives the same
                    // CheckResult to fill in.
                    entry.setState(EntryState.VALID);
                    getCommissioningModel().prepareForCommissioning(
                        getCurrentCommissionSession().getMode(), ramlEntry, entry);
                }
                else
                {
                    // No entry for either root class: the file belongs to another product, so the
                    // options are cleared with the INVALID state.
                    entry.setState(EntryState.INVALID);
                    entry.setOptions(null);
                    myLogger.error("Validating content: SCF " + file
                        + " is invalid because: it is not a comissioning file for this product");
                }
            }
            else
            {
                // Non-RAML content, or the null-file reconfiguration case, is delegated to the
                // RAMLEntry overload with null. Its result replaces entry, so the options set
                // earlier are dropped.
                entry = validateScf((RAMLEntry) null);
            }

        }
        catch (final Exception ex)
        {
            // Unexpected failures outside the inner checks end as INVALID with the options
            // cleared.
            entry.setState(EntryState.INVALID);
            entry.setOptions(null);
            myLogger.error("Validating content: SCF " + file
                + " is invalid because: ", ex);
        }

        return entry;
    }

    /**
     * LinkedHashMap keeps insertion order for display; the map holds only the localised file-name
     * label.
     */
    private Map<String, String> parseFileNameInfo(String fileName)
    {
        Map<java.lang.String, java.lang.String> info = new LinkedHashMap<>();
        info.put(myRB.getString("IntroFileName"), fileName);

        return info;
    }

    /**
     * Subclass hook giving the root MO class that validateScf tries when the current root class
     * finds no entry.
     */
    public abstract String getOriginalRootClass();

    /**
     * Validates a RAML Entry
     *
     * @param raml
     *            the entry to validate
     * @return the <code>CheckResult</code>
     */
    public CheckResult validateScf(final RAMLEntry raml)
    {
        // Always starts as VALID; prepareForCommissioning gets the session mode, the possibly null
        // entry and this result.
        CheckResult entry = new CheckResult(this, EntryState.VALID, null);
        if (myScfQuickChange!= null)
        {
            entry.setFile(new File(""));
        }
        getCommissioningModel().prepareForCommissioning(
            getCurrentCommissionSession().getMode(), raml, entry);
        return entry;

    }

    /**
     * Reports unsaved data only while the session is running, nothing has been saved and the
     * session says commissioning data should be saved; otherwise it returns a default
     * DataSaveStatus.
     */
    @Override
    public DataSaveStatus reportSaveStatus()
    {
        DataSaveStatus status = new DataSaveStatus();

        if (myCurrentCommissionSession.isRunning())
        {
            if (!myParametersSaved && myCurrentCommissionSession.shouldCommissionDataBeSaved())
            {
                status.setDataSaved(false);
                status.addDetail(new SaveDetail(
                    myRB.getString("Commissioning.Disconnect.UnsavedData_Text")));
            }
        }

        return status;
    }

    /**
     * Returns one report node for the level, or an empty list once the model has been destroyed.
     */
    public List<PAbstractNode> getCommissioningParameters(ParameterLevel level)
    {
        myLogger.debug("Get parameters called");

        List<PAbstractNode> parameters = new ArrayList<>();
        if (getCommissioningModel() != null)
        {
            parameters.add(getCommissioningModel().getReportNode(level));
        }

        return parameters;
    }

    public boolean hasCommissioningReport()
    {
        return myCommissioningReportAvailable;
    }

    public String getSCFRootMOClassName()
    {
        return myCommissionElement.getSCFRootMOClassName();
    }

    /**
     * When a report exists, copies it into the snapshot folder under its final name. The snapshot
     * folder path is the first argument of copyFile and the temporary report the second. An
     * IOException is logged with both paths and rethrown.
     */
    public void saveReportSnapshot(String snapshotURL) throws IOException
    {
        if (hasCommissioningReport())
        {
            try {
                PFileUtils.copyFile(new File(snapshotURL + File.separator
                                + generateFinalReportName(myFileToSnapshot.getName())), myFileToSnapshot);
            } catch (IOException e) {
                myLogger.error("Failed to save snapshot of commissioning report file to "
                                + snapshotURL + File.separator
                                + generateFinalReportName(myFileToSnapshot.getName())
                                + ". Source file is at "
                                + myFileToSnapshot.getAbsolutePath(), e);
                throw e;
            }

        }
    }

    private String generateFinalReportName(String tempFileName)
    {
        // Cuts the name at its last underscore, which drops the millisecond suffix: "R_S_D_T.txt"
        // becomes "R_S_D.txt". A name without "_" gives lastIndexOf -1, and substring then throws
        // StringIndexOutOfBoundsException.
        return tempFileName.substring(0, tempFileName.lastIndexOf("_")) + ".txt";

    }

    @Override
    public void activateNotify(PWizardEvent event)
    {
        // Activating page index 2 or 3 clears the saved flag, so reportSaveStatus warns again
        // until parameters are saved.
        if ((event.getCurrentPage().getIndex() == 2) || (event.getCurrentPage().getIndex() == 3))
        {
            myParametersSaved = false;
        }

        super.activateNotify(event);
    }

    /**
     * Returns whether the site's operational state is uncommissioned.
     */
    protected boolean isUnCommissioned() {
        // Uncommissioned when the site model's operational state equals 37.
        return PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class).getSiteModel(SiteModel.class).getOperationalState() == 37;
    }

    public void resetDeltaFileEntry() {
        // Clears the cached delta from saveDeltaSCF.
        this.myDeltaFileEntry = null;
    }

    /**
     * Returns the reason code for forcing full commissioning, cached on the session. A positive
     * stored flag is returned unchanged. Otherwise checks run in order: missing parameters give 2,
     * a BTS or LNBTS id change gives 3, an SCF version mismatch gives 7 and unfinished CCN
     * buffering gives 13. Each code is stored before it is returned.
     */
    public int checkOnlyFullCommissioningAllowed()
    {
        int fullCommFlag = ((CommissionManager) myCurrentCommissionSession)
            .getOnlyFullCommissioningAllowedFlag();
        // if value already set, return immediately.
        if (fullCommFlag > 0)
        {
            return fullCommFlag;
        }
        // check whether BTS reports it has any Commissioning settings
        boolean isParamsMissing = isUnCommissioned() || !getCommissioningModel().isCommissioningParamsReceived();
        // Reason 2: the site is uncommissioned or the model has not received commissioning
        // parameters.
        if (isParamsMissing)
        {
            fullCommFlag = 2;
            ((CommissionManager) myCurrentCommissionSession)
                .setOnlyFullCommissioningAllowedFlag(fullCommFlag);
            myLogger.debug("only full commissioning is allowed because BTS SCF is not received");
            return fullCommFlag;
        }
        String oldID =
            PoseidonRuntime.getRuntime().getService(SCFReceiver.class)
                .getBTSIDFromSCF();
        if (oldID == null)
        {
            // "-1" is also the default of getCurrentBTSID, so when both ids are absent they
            // compare equal and no change is flagged.
            oldID = "-1";
        }

        String newID = getCurrentBTSID();

        // Ids are compared as strings; for example "12" and "012" count as different.
        boolean btsIDChanged = !newID.equals(oldID);
        String oldLNBTSID = PoseidonRuntime.getRuntime().getService(SCFReceiver.class).getLNBTSIDFromSCF();

        if (oldLNBTSID == null) {
            oldLNBTSID = "-1";
        }

        String newLNBTSID = getCurrentLNBTSID();

        // Same comparison for the LNBTS id, with the same "-1" default on both sides.
        boolean lnBtsIDChanged = !newLNBTSID.equals(oldLNBTSID);
        // check whether BTS Id changes
        if (btsIDChanged || lnBtsIDChanged)
        {
            ((CommissionManager) myCurrentCommissionSession).setBTSIDMismatch(true);
            // Reason 3 also marks the session as having a BTS id mismatch.
            fullCommFlag = 3;
            ((CommissionManager) myCurrentCommissionSession)
                .setOnlyFullCommissioningAllowedFlag(fullCommFlag);
            myLogger.debug("only full commissioning is allowed because BTS ID changes.");
            return fullCommFlag;
        }
        else
        {
            RAMLEntry btsEntry =
                PoseidonRuntime.getRuntime().getService(SCFReceiver.class)
                    .getSCFEntry();
            // check whether BTS SCF is incorrect SCF
            boolean isScfVersionMatch = true;
            // Without an SCF entry from the BTS the version check is skipped and only the CCN
            // check remains.
            if (btsEntry != null)
            {
                isScfVersionMatch = isScfVersionMatch(btsEntry);
                if (!isScfVersionMatch)
                {
                    // Reason 7: the SCF on the BTS does not match the current version or
                    // adaptation.
                    fullCommFlag = 7;
                    ((CommissionManager) myCurrentCommissionSession)
                        .setOnlyFullCommissioningAllowedFlag(fullCommFlag);
                    myLogger.debug("Checking if only full commissioning allowed because incorrect SCF version in BTS site");
                    return fullCommFlag;
                }
            }
            // check whether any SCF updating for BTS site
            boolean isCCNHandling = isSCFUpdating();
            if (isCCNHandling)
            {
                // Reason 13: CCN buffer processing is unfinished, or no CCN receiver is
                // registered.
                fullCommFlag = 13;
                ((CommissionManager) myCurrentCommissionSession)
                    .setOnlyFullCommissioningAllowedFlag(fullCommFlag);
                myLogger.debug("only full commissioning is allowed because Configuration Change Notification (CCN) buffer handling has not been finished ");
                return fullCommFlag;
            }
        }
        // No check fired, so the value read at the start (zero or below) is returned and nothing
        // is stored.
        return fullCommFlag;
    }

    protected String getCurrentBTSID()
    {
        // "-1" when there is no model or no BTS bean; otherwise the bean's id.
        String newID = "-1";
        CommissioningModel commissioningModel = getCommissioningModel();
        if (commissioningModel != null)
        {
            if (commissioningModel.getBTSBean() != null)
            {
                newID = ((SCFBean) commissioningModel.getBTSBean()).getId();
            }
        }
        return newID;
    }

    /**
     * Gets current LNBTS ID from BTS site.
     */
    protected String getCurrentLNBTSID() {
        // "-1" when there is no model or no RNW file selection model; otherwise the id of the RNW
        // file's first LNBTS child.
        String newLNBTSID = "-1";
        CommissioningModel commissioningModel = getCommissioningModel();
        if (commissioningModel != null) {
            RNWFileEditModel rnwModel = (RNWFileEditModel) commissioningModel.get("RNW_FILE_SELECTION");
            if (rnwModel != null) {
                newLNBTSID = ((SCFBean) rnwModel.getRNWFile().getFirstChild("LNBTS")).getId();
            }
        }

        return newLNBTSID;
    }

    /**
     * Check whether scf Version is matched if the commissioned BTS has a commissioned configuration.
     */
    private boolean isScfVersionMatch(RAMLEntry ramlEntry)
    {
        // When adaptation version checks are supported they decide; otherwise the entry version
        // must equal the product's SCF version string.
        if (ProductInfo.isAdaptationVersionCheckSupported())
        {
            return AdaptationUtils.isScfAdaptationVersionMatch(ramlEntry);
        }
        return ProductInfo.getSCFVersion().equals(ramlEntry.getVersion());
    }

    /**
     * Returns whether the configuration change notification buffer is still being
     * processed, or no receiver is available.
     */
    private boolean isSCFUpdating()
    {
        ConfigurationChangeReceiver ccnReceiver = PoseidonRuntime
            .getRuntime().getService(ConfigurationChangeReceiver.class);
        if (ccnReceiver != null)
        {
            // Updating while the CCN buffer is still being processed.
            return !ccnReceiver.isCCNBufferProcessingComplete();
        }

        // A missing CCN receiver also counts as updating.
        return true;
    }

    public boolean isOnlyFullCommissioningAllowed()
    {
        // Every call re-runs the check, but a positive flag already on the session short-circuits
        // it.
        return checkOnlyFullCommissioningAllowed() > 0;
    }

    public void removeDataSaveStatusListener()
    {

        StaticInfo.getBTSApplication().removeDataSaveStatusListener(this);
        // Marks parameters as saved, so reportSaveStatus shows no unsaved-data warning afterwards.
        myParametersSaved = true;
    }

    protected void removeTRSMOs(RAMLManagedObject moToSend)
    {
        // FTM objects are gathered into a separate list and removed in one call, so the CM data
        // list is not modified while it is being iterated.
        List<RAMLManagedObject> trsMOs = new Vector<>();
        for (RAMLManagedObject ramlObject : moToSend.getCMData().getMOs())
        {
            // Matches any MO whose distinguished name contains "FTM" anywhere.
            if (ramlObject.getDistName().indexOf("FTM") >= 0)
            {
                trsMOs.add(ramlObject);
            }
        }
        if (trsMOs.size() > 0)
        {
            moToSend.getCMData().removeMOs(trsMOs);
        }

    }

    /**
     * Builds the commissioning report tree for all mediators of the session and writes it to a new
     * temporary file. It updates myFileToSnapshot and the availability flag for
     * saveReportSnapshot.
     */
    private void backupCommissioningReport()
    {
        /*
         * Build report tree
         */
        NodeCollection info = InfoBuilder.buildInfo(ParameterLevel.COMMISSIONING_REPORT_DATA,
                myCurrentCommissionSession, ((CommissionManager) myCurrentCommissionSession)
                        .getCommissionMediators());
        PAbstractNode rootNode = info.getRootNode();
        // An empty report tree (no children: null) writes no file and leaves the previous snapshot in place.
        PAbstractNode[] children = rootNode.getChildren();
        if (children == null || children.length == 0)
        {
            return;
        }

        // remove past temp snapshot if exists
        removeObsolescentReport();

        // The report goes to java.io.tmpdir, under a name made unique by its millisecond suffix.
        myFileToSnapshot = new File(theTempDir, generateTempReportName());

        try (FileOutputStream fos = new FileOutputStream(myFileToSnapshot))
        {

            // Writer 0 writes the tree with the localised report title.
            PTreeViewFileWriter writer = PTreeViewFileWriterFactory.getCurrentWriter(0);
            writer.writeTreeInfo(fos, rootNode, myRB.getString("ReportView.CommissioningReportTitle"));
            // The flag is set only after writeTreeInfo returns without an exception.
            myCommissioningReportAvailable = true;
            myLogger.debug("commissioning report file is saved with path" + myFileToSnapshot.getAbsolutePath());

            // Ensure to delete the temp file on exit
            myFileToSnapshot.deleteOnExit();

            // Protect this temp file, so the Temp file protector won't trace it.
            TempFileProtectService protectService = PoseidonRuntime
                    .getRuntime().getService(TempFileProtectService.class);
            // Protection is optional; when the service is missing the file is still deleted at
            // exit.
            if (protectService != null)
            {
                protectService.protect(myFileToSnapshot);
            }
        }
        catch (Exception e)
        {
            myLogger.error("Failed to save a temp snapshot of commissioning report file. ", e);
            // On failure the flag is cleared, but myFileToSnapshot still names the new file, which
            // the next backup tries to delete.
            myCommissioningReportAvailable = false;
        }
    }

    private void removeObsolescentReport() {
        // Only a previously written report is deleted; a failed delete is logged and the new
        // report is written anyway.
        if (myFileToSnapshot != null && !myFileToSnapshot.delete())
        {
            myLogger.error("Remove obsolescent commission report failed.");
        }
    }

    private String generateTempReportName() {
        // Builds prefix_site_yyyyMMdd_millis.txt. An empty site name is replaced by a localised
        // text, and other names lose characters invalid in file names. The last "_millis" part is
        // what generateFinalReportName removes.
        StringBuilder fileName = new StringBuilder();

        fileName.append(myRB.getString("TestUtils.DefaultCommReportFile"));
        fileName.append("_"); // NOI18N
        String siteName = StaticInfo.getSiteName();
        fileName.append(siteName.isEmpty() ? myRB.getString("unknown_Text")
                : PFileUtils.removeInvalidCharacters(siteName));
        fileName.append("_"); // NOI18N
        fileName.append(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        fileName.append("_"); // NOI18N
        fileName.append(new Date().getTime());
        fileName.append(".txt");  // NOI18N
        return fileName.toString();
    }

    public String getBTSIDFromEntry(RAMLEntry btsEntry)
    {
        String distName = btsEntry.getRootObject().getDistName();
        // The id starts one character after the localised product name, skipping its separator,
        // and ends at the next "/" or at the end of the string. With the name "P", "A-1/P-12/B-3"
        // gives start 4+1+1=6, end 8 and the id "12".
        int startIndex =
            distName.indexOf(myRB.getString("Root_Product_Name"))
                + myRB.getString("Root_Product_Name").length() + 1;
        int endIndex = distName.indexOf("/", startIndex);
        if (endIndex < 0)
        {
            endIndex = distName.length();
        }
        return distName.substring(startIndex, endIndex);
    }

    public com.nokia.em.sitemgr.services.commission.CheckResult validateDeltaFile(File deltaFile, boolean prepareCommissioning) throws com.nokia.em.sitemgr.services.commission.CommissionException
    {
        // The public variant can also prepare the model, passing a null RAMLEntry and the delta
        // result.
        com.nokia.em.sitemgr.services.commission.CheckResult scfEntry = validateDeltaFile(deltaFile);
        if (prepareCommissioning)
        {
            getCommissioningModel().prepareForCommissioning(
                    getCurrentCommissionSession().getMode(), null, scfEntry);
        }
        return scfEntry;
    }

    private com.nokia.em.sitemgr.services.commission.CheckResult validateDeltaFile(File deltaFile) throws com.nokia.em.sitemgr.services.commission.CommissionException
    {
        // Delta check order: parse, minimum version, exactly one cmData, at least one non-TRS
        // object, version or adaptation match, then content checks. Each failing step returns a
        // state, except parsing, which throws.
        com.nokia.em.sitemgr.services.commission.CheckResult deltaEntry = new com.nokia.em.sitemgr.services.commission.CheckResult(CommissionableElement.ELEMENT_NAME_BTS);
        deltaEntry.setFile(deltaFile);
        deltaEntry.setFile(deltaFile);
        deltaEntry.setDeltaData(true);

        RAMLFile ramlFile;
        try
        {
            ramlFile = new RAMLFile(deltaFile);
        }
        catch (Exception e)
        {
            myLogger.error("File have not correct xml format" + deltaFile, e);
            // A parse failure is thrown as a CommissionException instead of being reported as a
            // state.
            throw new com.nokia.em.sitemgr.services.commission.CommissionException("File have not correct xml format!");
        }

        if (ramlFile.getVersion() < ACCEPTABLE_VESION)
        {
            deltaEntry.setState(com.nokia.em.sitemgr.services.commission.EntryState.INCORRECT_FORMAT);
            return deltaEntry;
        }

        List<RAMLCMData> cmdDataList = ramlFile.getCMData();
        // A delta file with zero or several cmData blocks is INVALID.
        if (cmdDataList.size() != 1)
        {
            // Only can have one cmData in a SM delta file
            deltaEntry.setState(com.nokia.em.sitemgr.services.commission.EntryState.INVALID);
            return deltaEntry;
        }

        RAMLCMData cmdData = cmdDataList.get(0);
        List<RAMLManagedObject> moList = cmdData.getMOs();
        List<RAMLManagedObject> btsObjects = new ArrayList<RAMLManagedObject>();
        for (RAMLManagedObject ramlMO : moList)
        {
            // Transport objects are excluded from all later checks and from the file info.
            if (!RAMLUtils.isTRSMO(ramlMO))
            {
                btsObjects.add(ramlMO);
            }
        }
        if (btsObjects.isEmpty())
        {
            // The delta file must contain at least one BTS object
            deltaEntry.setState(com.nokia.em.sitemgr.services.commission.EntryState.INVALID);
            return deltaEntry;
        }

        if (ProductInfo.isAdaptationVersionCheckSupported())
        {
            // Each BTS object's class prefix must match an adaptation with an equal version. The
            // first object that fails makes the file INVALID with a message naming that object.
            for (RAMLManagedObject mo : btsObjects)
            {
                Optional<Adaptation> opAdaptation = ProductInfo.getAdaptationList().stream().filter(
                        adaptation -> adaptation.getName().equals(mo.getMOClassPrefix())).findAny();
                if (opAdaptation.isPresent()
                        && opAdaptation.get().getVersion().equals(mo.getVersion()))
                {
                    continue;
                }
                deltaEntry.setState(com.nokia.em.sitemgr.services.commission.EntryState.INVALID);
                Object[] keys = { BTS_TARGET, mo.getDistName(), deltaEntry.getFile().getName() };
                deltaEntry.putValue(com.nokia.em.sitemgr.services.commission.EntryState.INVALID,
                        MessageFormat.format(myRB.getString(getDeltaErrorMsgKey(DELTA_FILE_ERROR_TYPE.INCORRECT_VERSION)), keys));
                return deltaEntry;
            }
        }
        else
        {
            String currentVersion = ProductInfo.getSCFVersion();
            // Without adaptation support only the first BTS object's version is compared with the
            // product SCF version.
            boolean incorrectVersion = !currentVersion.equals(btsObjects.get(0).getVersion());
            if (incorrectVersion)
            {
                // For version incorrect error, need tell user both the current mediator version and
                // the delta file template version.
                deltaEntry.setState(com.nokia.em.sitemgr.services.commission.EntryState.VERSION_UNSUPPORTED);
                // VERSION_UNSUPPORTED carries both the file's and the mediator's version for the
                // message.
                deltaEntry.setTemplateVersion(btsObjects.get(0).getVersion());
                deltaEntry.setMediatorVersion(currentVersion);
                return deltaEntry;
            }
        }

        // The document is attached before the content checks, so it is present even if they mark
        // the entry INVALID.
        deltaEntry.setDocument(ramlFile);
        validateDeltaContent(deltaEntry, cmdData, btsObjects);

        return deltaEntry;
    }

    private void validateDeltaContent(com.nokia.em.sitemgr.services.commission.CheckResult deltaEntry, RAMLCMData cmdData,
                                      List<RAMLManagedObject> btsObjects)
    {
        // Checks each BTS object in order: duplicate distinguished name, wrong site id, then
        // "create" on an object that already exists on the BTS. The first failure stops the loop
        // and becomes an INVALID state with a localised message; otherwise file info is collected
        // and the state is VALID.
        DELTA_FILE_ERROR_TYPE errorType = null;
        String incorrectMOName = "";
        String actualSiteID = getActualSiteID();
        // Existing objects are looked up in the SCF entry received from the BTS.
        RAMLEntry actualEntry =
            PoseidonRuntime.getRuntime().getService(SCFReceiver.class).getSCFEntry();

        List<String> distNames = new ArrayList<String>();

        if (btsObjects.size() > 0)
        {
            for (int i = 0; i < btsObjects.size(); i++)
            {
                RAMLManagedObject deltaMO = btsObjects.get(i);
                String deltaDistName = deltaMO.getDistName();
                // Duplicates are checked against names collected from earlier objects, so only the
                // second occurrence is reported.
                if ((i != 0) && (distNames.contains(deltaDistName)))
                {
                    // Duplicate dist name
                    errorType = DELTA_FILE_ERROR_TYPE.DUPLICATE_MO;
                }
                else if (!actualSiteID.equals(RAMLUtils.getSiteIdFromMO(deltaMO)))
                {
                    // Site ID is not correct
                    errorType = DELTA_FILE_ERROR_TYPE.INCORRECT_SITE_ID;
                }
                else
                {
                    // Looks up the BTS object with the same class and id; only "create" on an
                    // existing object is rejected here.
                    RAMLManagedObject actualMO =
                        actualEntry.getRootObject()
                            .getMOByClassAndId(deltaMO.getMOClass(), deltaMO.getId());

                    if ((actualMO != null) && "create".equals(deltaMO.getOperation()))
                    {
                        // MO already exists. But now it's declared to be created in the SCF delta
                        // file. Not correct.
                        errorType = DELTA_FILE_ERROR_TYPE.CREATE_EXISTING_MO;
                    }
                }
                if (errorType != null)
                {
                    // The failing object's name fills the second placeholder of the error message.
                    incorrectMOName = deltaMO.getDistName();
                    break;
                }

                if (!RAMLUtils.isTRSMO(deltaMO))
                {
                    distNames.add(deltaDistName);
                }
            }
        }

        // A null error type maps to a null key, which means no error.
        String errorMsgKey = getDeltaErrorMsgKey(errorType);
        if (errorMsgKey != null)
        {
            deltaEntry.setState(com.nokia.em.sitemgr.services.commission.EntryState.INVALID);
            Object[] keys = { BTS_TARGET, incorrectMOName, deltaEntry.getFile().getName() };
            deltaEntry.putValue(com.nokia.em.sitemgr.services.commission.EntryState.INVALID,
                                              MessageFormat.format(myRB.getString(errorMsgKey), keys));
            return;
        }

        // The plan id is the cmData "id" attribute, shown in the file info.
        String planID = cmdData.getAttribute("id");
        collectDeltaFileInfo(deltaEntry, planID, btsObjects, actualSiteID, distNames);
        deltaEntry.setState(com.nokia.em.sitemgr.services.commission.EntryState.VALID);
    }

    /**
     * Maps each error type to its bundle message key; null, or any other value, gives null.
     */
    private String getDeltaErrorMsgKey(DELTA_FILE_ERROR_TYPE errorType)
    {
        String errorMsgKey = null;
        if (errorType == DELTA_FILE_ERROR_TYPE.DUPLICATE_MO)
        {
            errorMsgKey = "CommissionMessageFactory.IncorrectFile_duplicate_distname.Text";
        }
        else if (errorType == DELTA_FILE_ERROR_TYPE.INCORRECT_SITE_ID)
        {
            errorMsgKey = "CommissionMessageFactory.IncorrectFile_incorrect_siteid.Text";
        }
        else if (errorType == DELTA_FILE_ERROR_TYPE.INCORRECT_VERSION)
        {
            errorMsgKey = "CommissionMessageFactory.IncorrectFile_incorrect_version.Text";
        }
        else if (errorType == DELTA_FILE_ERROR_TYPE.CREATE_EXISTING_MO)
        {
            errorMsgKey = "CommissionMessageFactory.IncorrectFile_create_existing_MO.Text";
        }

        return errorMsgKey;
    }

    private void collectDeltaFileInfo(com.nokia.em.sitemgr.services.commission.CheckResult deltaEntry, String planID, List<RAMLManagedObject> btsObjects,
                                      String siteId, List<String> distNames)
    {
        // The map is attached before it is filled, and LinkedHashMap keeps the display order: file
        // name, version of the first object, plan id, site id, changed objects.
        Map<String, String> infoMap = new LinkedHashMap<String, String>();
        deltaEntry.setOptions(infoMap);

        infoMap.put(myRB.getString("IntroFileName"), deltaEntry.getFile().getName());
        infoMap.put(myRB.getString("IntroFileVersionId"), btsObjects.get(0).getVersion());
        infoMap.put(myRB.getString("RNWFileInfo.PlanId"), planID);
        infoMap.put(myRB.getString("SiteInfo_BTSId"), siteId);

        StringBuffer buffer = new StringBuffer();
        // One changed object uses the singular label, several use the plural label with names
        // joined by newlines, and an empty list adds no entry.
        if (distNames.size() == 1)
        {
            infoMap.put(myRB.getString("IntroFileChangedObject"), distNames.get(0));
        }
        else if (distNames.size() > 1)
        {
            // For the names a, b and c this builds "a\nb\nc", with no trailing newline.
            buffer.append(distNames.get(0)).append("\n");
            for (int i = 1; i < (distNames.size() - 1); i++)
            {
                buffer.append(distNames.get(i)).append("\n");
            }
            buffer.append(distNames.get(distNames.size() - 1));

            infoMap.put(myRB.getString("IntroFileChangedObjects"), buffer.toString());
        }
    }

    private String getActualSiteID()
    {
        // The site id is the hardware site model's BS id, compared with each delta object's site
        // id.
        return PoseidonRuntime.getRuntime().getService(BTSHwModelService.class).getSiteModel(
            SiteModel.class).getBSId();
    }

    /**
     * Delta-file error kinds, each mapped to its bundle message key by getDeltaErrorMsgKey.
     */
    private enum DELTA_FILE_ERROR_TYPE
    {
        INCORRECT_SITE_ID,
        INCORRECT_VERSION,
        DUPLICATE_MO,
        CREATE_EXISTING_MO;
    }

}
