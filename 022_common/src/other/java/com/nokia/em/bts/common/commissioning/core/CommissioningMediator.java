/*
 * Drives BTS commissioning for one wizard session: it builds a commissioning model and its wizard
 * page groups, validates full and delta SCF files, and produces the full or delta RAML entry to
 * send. A subclass is constructed, then init() must run, and then offerSCF() or initReconfig()
 * creates the pages; deactivate() tears down the listeners, pages and model. Saving goes through
 * the quick-change SCF bean when the session provides one, and through the model's XML otherwise.
 * saveDeltaSCF() compares the local SCF with the one received from the BTS, then strips serial and
 * product-code parameters from update operations. The commissioning report snapshot is held in a
 * static temp file that every instance shares.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.commissioning.controller.PageController;
import com.nokia.em.bts.common.commissioning.model.BTSSettingsModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.ConcurrentModeSettingsModel;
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
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.em.sitemgr.frameworks.raml.DeltaSCFFactory;
import com.nokia.em.sitemgr.frameworks.raml.RAMLCaches;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;
import com.nokia.em.sitemgr.gui.BTSTargetElement;
import com.nokia.em.sitemgr.gui.SitemgrSCFChecker;
import com.nokia.em.sitemgr.operations.close.DataSaveStatus;
import com.nokia.em.sitemgr.operations.close.SaveDetail;
import com.nokia.em.sitemgr.services.commission.CommissionMediator;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionParameterInfo;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionSessionImpl;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.commission.CommissionWizardGroup;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;
import com.nokia.em.sitemgr.services.commission.InfoBuilder;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;
import com.nokia.em.sitemgr.services.commission.ScfEntry;
import com.nokia.em.sitemgr.services.commission.ScfException;
import com.nokia.em.sitemgr.services.commission.ScfValidity;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * Subclasses supply page creation, model building and the original root MO class name. The rest of
 * the wizard, save and validation flow is shared here.
 */
public abstract class CommissioningMediator extends PWizardAdapter implements CommissionMediator,
        ConnectionStatusListener, DataSaveStatusListener {

    /**
     * this is the temp directory to put commissioning report temp snapshot.
     */
    private static final String theTempDir = System.getProperty("java.io.tmpdir");

    /**
     * Wizard groups of the commissioning.
     */
    protected List<CommissionWizardGroup> myCommissioningWizardGroups;
    /**
     * Commissionable Element for BTS wizard.
     */
    protected BTSCommissionableElement myCommissionElement;

    /**
     * Commissioning data model used in commissioning wizard.
     */
    protected CommissioningModel myCommissioningModel;

    /**
     * Root node Name when select commissioning mode.
     */
    private static final String BTS_TARGET = BTSTargetElement.BTS_TARGET.getElementName();

    /**
     * acceptable SCF version.
     */
    private static final double ACCEPTABLE_VESION = 2.1;

    /**
     * Resource bundle.
     */
    protected final ResourceBundle myRB;
    /**
     * Created per concrete subclass in the constructor, so log categories follow the runtime
     * class.
     */
    protected final Logger myLogger;

    /**
     * False until removeDataSaveStatusListener() marks the data as saved. initReconfig(),
     * offerSCF(), deactivate() and activating wizard page 2 or 3 set it back to false.
     * reportSaveStatus() reads it to decide whether to warn about unsaved data.
     */
    protected boolean myParametersSaved;

    /**
     * validateDeltaContent() detects these kinds of error, and getDeltaErrorMsgKey() maps each one
     * to a resource message key. Only the first error found is reported.
     */
    private enum DELTA_FILE_ERROR_TYPE {
        INCORRECT_SITE_ID, INCORRECT_VERSION, DUPLICATE_MO, CREATE_EXISTING_MO
    };
    /**
     * this flag is used to indicate whether the BTS report file is available, only set to true after the report snapshot is written.
     */
    private boolean myCommissioningReportAvailable = false;
    /**
     * Set by init(). Most methods dereference it, so none of them may run before init().
     */
    protected CommissionSession myCurrentCommissionSession;
    /**
     * SCF for quick change handling.
     */
    protected SCFBean myScfQuickChange;

    /**
     * The delta file RAMLEntry to be send to BTS
     */
    protected RAMLEntry myDeltaFileEntry;

    /**
     * Temporary snapshot file of the commissioning report.
     */
    private static File myFileToSnapshot;

    /**
     * Commissioning Mediator Constructor, call init() after construction.
     */
    public CommissioningMediator() {
        super();
        // Keyed by getClass(), so the bundle and logger belong to the concrete subclass, not to
        // this base class.
        myRB = I18n.getI18n().getBundle(getClass());
        myLogger = Logger.getLogger(getClass());
    }

    /**
     * Must be called once after construction. It registers this mediator as a wizard listener of
     * the session and then asks the subclass to build the model.
     */
    public void init(BTSCommissionableElement target, CommissionSession currentCommissionSession) {
        myCommissionElement = target;
        myCurrentCommissionSession = currentCommissionSession;
        myCurrentCommissionSession.addWizardListener(this);
        myCommissioningWizardGroups = new ArrayList<CommissionWizardGroup>();
        // getElement() and getCurrentCommissionSession() read the fields assigned just above, so
        // those assignments must come first.
        myCommissioningModel = buildCommissioningModel(getElement(), getCurrentCommissionSession());
        // A quick-change session brings its own SCF bean. While that bean is set, saveSCF() and
        // saveDeltaSCF() save from it instead of from the model.
        if (currentCommissionSession instanceof CommissionSessionQuickChange) {
            myScfQuickChange = ((CommissionSessionQuickChange) currentCommissionSession).getScfForQuickChange();
        }
    }

    /**
     * Create the commissioning page and its sequence.This method should be called by mediators.
     */
    public abstract void createBTSCommissioningPages();

    /**
     * Build the commissioning page and its model.
     *
     * @return The commissioning model.
     */
    public abstract CommissioningModel buildCommissioningModel(BTSCommissionableElement container,
            CommissionSession session);

    public CommissioningModel getCommissioningModel() {
        return this.myCommissioningModel;
    }

    /**
     * Reconfiguration path without an offered file: it registers for data-save queries, creates
     * the pages and marks the parameters as unsaved.
     */
    public void initReconfig() {
        myLogger.debug("Starting reconfiguration commissioning");
        StaticInfo.getBTSApplication().addDataSaveStatusListener(this);
        createBTSCommissioningPages();
        myParametersSaved = false;
    }

    public void deactivate() {
        // The report is backed up only outside SCF-creation mode and only when the session has
        // targets. It happens first, while the pages and model still exist.
        if (!CommissionMode.SCF_CREATION.equals(myCurrentCommissionSession.getCommissionMode())) {
            if (myCurrentCommissionSession.getCommissionTargets() != null) {
                backupCommissioningReport();
            }
        }
        StatusListenerHandler.removePermanentConnectionStatusListener(this);
        CommissioningHWChangeHandler.stopListening();
        StaticInfo.getBTSApplication().removeDataSaveStatusListener(this);
        // Each page object is cast to Controller and destroyed; a page of any other type would
        // raise ClassCastException here.
        for (CommissionWizardGroup group : myCommissioningWizardGroups) {
            for (Object pageObj : group.getPages()) {
                Controller page = (Controller) pageObj;
                page.destroy();
            }
        }
        myCommissioningWizardGroups.clear();
        myCurrentCommissionSession.removeWizardListener(this);
        // After this, getCommissioningModel() returns null until init() runs again.
        // getCommissioningParameters() then yields an empty list, and saving would fail.
        if (myCommissioningModel != null) {
            myCommissioningModel.destroy();
            myCommissioningModel = null;
        }
        myParametersSaved = false;
    }

    /**
     * Unlike deactivate(), this only empties the list and does not destroy the pages.
     */
    public void removeWizardGroups() {
        if (myCommissioningWizardGroups != null) {
            myCommissioningWizardGroups.clear();
        }
    }

    @Override
    public final List<CommissionWizardGroup> getWizardGroups() {
        return myCommissioningWizardGroups;
    }

    public final void addGroup(CommissionWizardGroup group) {
        myCommissioningWizardGroups.add(group);
    }

    @Override
    public final void removeGroup(PWizardGroup group) {
        myCommissioningWizardGroups.remove(group);
    }

    @Override
    public final boolean isWizardRunning() {
        return myCurrentCommissionSession.isActive();
    }

    @Override
    public CommissionWizardGroup.Level getCommissioningLevel() {
        return myCurrentCommissionSession.getCurrentWizardGroupLevel();
    }

    @Override
    public RAMLEntry getSCFForSending() {
        // Hardware-change listening is stopped before the SCF is taken. A save failure is
        // swallowed and null is returned, so callers must handle null.
        CommissioningHWChangeHandler.stopListening();
        try {
            return saveSCF(true);
        } catch (ScfException e) {
            return null;
        }
    }

    /**
     * Saves through the quick-change bean if one is set; otherwise it writes the model to XML and
     * saves that. Any exception is logged with its cause and rethrown as an ScfException carrying
     * only a generic message.
     */
    public RAMLEntry saveSCF(boolean shouldSkipUnchangeableParams) throws ScfException {
        RAMLEntry scfToSend = null;
        try {
            scfToSend = (myScfQuickChange != null) ? myScfQuickChange.saveSCF(shouldSkipUnchangeableParams)
                    : storeSCFData(shouldSkipUnchangeableParams);
        } catch (Exception e) {
            myLogger.error("Failed to save BTS file", e);
            throw new ScfException("Failed to save BTS file");
        }
        return scfToSend;
    }

    @Override
    public RAMLEntry saveSCF() throws ScfException {
        // Keeps the unchangeable parameters; saveScfWithExtension() and getSCFForSending() pass
        // true instead.
        return saveSCF(false);
    }

    public SCFBean getScfQuickChange() {
        return myScfQuickChange;
    }

    public void setScfQuickChange(SCFBean scfQuickChange) {
        myScfQuickChange = scfQuickChange;
    }

    @Override
    public RAMLEntry saveDeltaSCF() throws ScfException {
        // Steps: take the full local copy, save the BTS-side bean with unchangeable parameters
        // skipped, then drop the FTM MOs from that bean's root. If children remain, the delta is
        // computed from the BTS bean against the local copy; otherwise the saved BTS entry is used
        // unchanged. The filters below then strip further parameters, and the result is kept in
        // myDeltaFileEntry until resetDeltaFileEntry().
        RAMLEntry scfLocalCopy = (myScfQuickChange != null) ? myScfQuickChange.saveSCF() : this.saveSCF();
        SCFBean fileInTheBTS = (SCFBean) getCommissioningModel().getBTSSCFBean();
        RAMLEntry deltaToSend = fileInTheBTS.saveSCF(true);
        // Runs after deltaToSend has been taken, and before the child count is checked that
        // decides whether a delta is computed.
        removeTRSMOs(fileInTheBTS.getRootManagedObject().getManagedObject());
        if (fileInTheBTS.getRootManagedObject().getChilds().size() > 0) {
            RAMLManagedObject managedObject = fileInTheBTS.getRootBean().getManagedObject();
            RAMLManagedObject rootObject = scfLocalCopy.getRootObject();
            RAMLManagedObject deltaSCF = DeltaSCFFactory.getInstance().createDeltaSCF(managedObject, rootObject);
            deltaToSend.setRootObject(deltaSCF);
        }
        removeUnchangeableParametersFromDeltaFile(deltaToSend);
        removeTMARETSerNumAndProCodeFromDeltaFile(deltaToSend, scfLocalCopy);
        DeltaSCFFactory.removeNotCommissionableObjects(deltaToSend.getRootObject());
        myDeltaFileEntry = deltaToSend;
        return deltaToSend;
    }

    protected void removeUnchangeableParametersFromDeltaFile(RAMLEntry scfToSend) {
        // Removing 'serNum','prodCode' parameters from RMOD MO.
        for (RAMLManagedObject rmod : scfToSend.getRootObject().getChildMOsByClass("RMOD")) {
            if ("update".equals(rmod.getOperation())) {
                rmod.removeParameter("serNum");
                rmod.removeParameter("prodCode");
                if ((rmod.getParameters().size() == 0) && (rmod.getLists().size() == 0)) {
                    scfToSend.getRootObject().getCMData().removeMO(rmod);
                }
            }
        }

        // Removing 'serNum','prodCode' parameters from SMOD MO.
        ConcurrentModeSettingsModel model = (ConcurrentModeSettingsModel) this.getCommissioningModel().get(
                "CONCURRENT_MODE_SETTINGS");
        removeUnchangedParamterForSMOD(scfToSend, model);
    }

    /**
     * SMOD objects whose id is not an integer are skipped. For update SMODs, serNum and prodCode
     * are kept only when RF sharing is enabled and the id is one of the RF-sharing SMOD ids.
     * Example: sharing enabled with ids {1, 2}: SMOD "2" keeps them, while SMOD "3" loses them and
     * is dropped if it is left empty.
     */
    private void removeUnchangedParamterForSMOD(RAMLEntry scfToSend, ConcurrentModeSettingsModel model) {
        for (RAMLManagedObject smod : scfToSend.getRootObject().getChildMOsByClass("SMOD")) {
            String smodIdString = smod.getId();
            if (Tools.isInteger(smodIdString) && "update".equals(smod.getOperation())) {
                if ((model == null) || (!model.isRFSharingEnabled())
                        || !model.getRFSharingSMODMOIds().contains(Integer.parseInt(smodIdString))) {
                    smod.removeParameter("serNum");
                    smod.removeParameter("prodCode");
                    if ((smod.getParameters().size() == 0) && (smod.getLists().size() == 0)) {
                        scfToSend.getRootObject().getCMData().removeMO(smod);
                    }
                }
            }
        }
    }

    /**
     * Applies the MHA filter, then the RET filter; both look up which objects are inactive in the
     * full local copy, not in the delta.
     */
    protected void removeTMARETSerNumAndProCodeFromDeltaFile(RAMLEntry scfToSend, RAMLEntry scfLocalCopy) {
        this.removeTMARETMHASerNumFromDeltaFile(scfToSend, scfLocalCopy);
        this.removeTMARETRETSerNumAndProCodeFromDeltaFile(scfToSend, scfLocalCopy);
    }

    /**
     * Collects the distNames of local MHAs whose "active" value is not "true" and whose mhaType
     * contains "TMARET". Update MHAs in the delta with those distNames lose only serNum; prodCode
     * stays. An MHA with no "active" or "mhaType" parameter is never collected.
     */
    protected void removeTMARETMHASerNumFromDeltaFile(RAMLEntry scfToSend, RAMLEntry scfLocalCopy) {
        // Removing 'serNum' parameters of unsupported MHA from delta file.
        List<RAMLManagedObject> mhaObjects = scfLocalCopy.getRootObject().getChildMOsByClass("MHA");
        List tmaretMHAList = new ArrayList();
        for (RAMLManagedObject mha : mhaObjects) {
            // Boolean.parseBoolean is true only for "true" in any case, so a value such as "yes"
            // counts as inactive here.
            if ((mha.getParameter("active") != null && !Boolean.parseBoolean(mha.getParameter("active").getValue()))
                    && (mha.getParameter("mhaType") != null && (mha.getParameter("mhaType").getValue().indexOf("TMARET")) > -1)) {
                tmaretMHAList.add(mha.getAttribute("distName"));
            }
        }
        for (Object mhaObject : scfToSend.getRootObject().getChildMOsByClass("MHA")) {
            RAMLManagedObject mha = (RAMLManagedObject) mhaObject;
            if ("update".equals(mha.getOperation()) && tmaretMHAList.contains(mha.getAttribute("distName"))) {
                mha.removeParameter("serNum");
                if ((mha.getParameters().size() == 0) && (mha.getLists().size() == 0)) {
                    scfToSend.getRootObject().getCMData().removeMO(mha);
                }
            }
        }
    }

    /**
     * Unlike the MHA filter, every RET with a non-"true" "active" value qualifies, whatever its
     * type. Matching update RETs in the delta lose both serNum and prodCode and are dropped if
     * they are left empty.
     */
    protected void removeTMARETRETSerNumAndProCodeFromDeltaFile(RAMLEntry scfToSend, RAMLEntry scfLocalCopy) {
        // Removing 'serNum','prodCode' parameters of unsupported RET from delta file.
        List<RAMLManagedObject> retObjects = scfLocalCopy.getRootObject().getChildMOsByClass("RET");
        List aisg11RetIdList = new ArrayList();
        for (RAMLManagedObject ret : retObjects) {
            if (ret.getParameter("active") != null && !Boolean.parseBoolean(ret.getParameter("active").getValue())) {
                aisg11RetIdList.add(ret.getAttribute("distName"));
            }
        }
        for (Object retObject : scfToSend.getRootObject().getChildMOsByClass("RET")) {
            RAMLManagedObject ret = (RAMLManagedObject) retObject;
            if ("update".equals(ret.getOperation()) && aisg11RetIdList.contains(ret.getAttribute("distName"))) {
                ret.removeParameter("serNum");
                ret.removeParameter("prodCode");
                if ((ret.getParameters().size() == 0) && (ret.getLists().size() == 0)) {
                    scfToSend.getRootObject().getCMData().removeMO(ret);
                }
            }
        }
    }

    /**
     * Save SCF with extension.
     */
    public RAMLEntry saveScfWithExtension() throws ScfException {
        // Unchangeable parameters are skipped before the BTSExtensions block is attached to the
        // root object.
        RAMLEntry scfWithoutExtension = saveSCF(true);

        return addBTSRAMLExtension(scfWithoutExtension);
    }

    /**
     * Add Extension to BTS RAML Entry.
     */
    private RAMLEntry addBTSRAMLExtension(RAMLEntry scfWithoutExtension) {

        // Builds an extension named "BTSExtensions" with the single parameter scope=full and adds
        // it to the same entry, which is then returned.
        RAMLExtension ramlExt = new RAMLExtension();
        ramlExt.setName("BTSExtensions");
        RAMLParameter param = new RAMLParameter("scope", "full");
        ramlExt.setParameter(param);
        scfWithoutExtension.getRootObject().addExtension(ramlExt);
        myLogger.debug("Add BTSExtension to commissioning file: " + ramlExt);

        return scfWithoutExtension;

    }

    private RAMLEntry storeSCFData(boolean shouldSkipUnchangeableParams) throws Exception {
        // The model's XML output is expected to be an SCFBean; any other type fails the cast, and
        // saveSCF() reports that as an ScfException.
        SCFBean bean = (SCFBean) this.getCommissioningModel().writeToXml();
        return bean.saveSCF(shouldSkipUnchangeableParams);
    }

    public boolean connectionInterrupted(ConnectionProgressNotifier connNotifier) {
        // Runs on the Swing event thread, so the method returns true before any page has been
        // told. Every page is expected to be a PageController.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for (CommissionWizardGroup commissionWizardGroup : myCommissioningWizardGroups) {
                    List pages = commissionWizardGroup.getPages();
                    Iterator iterator = pages.iterator();
                    while (iterator.hasNext()) {
                        PageController pageController = (PageController) iterator.next();
                        pageController.connectionInterrupted();
                    }
                }
            }
        };
        SwingUtilities.invokeLater(runnable);
        return true;
    }

    public void connectionResumed() {
        // Same dispatch as connectionInterrupted(): each page controller is notified later on the
        // Swing event thread.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for (CommissionWizardGroup commissionWizardGroup : myCommissioningWizardGroups) {
                    List pages = commissionWizardGroup.getPages();
                    Iterator iterator = pages.iterator();
                    while (iterator.hasNext()) {
                        PageController pageController = (PageController) iterator.next();
                        pageController.connectionResumed();
                    }
                }
            }
        };
        SwingUtilities.invokeLater(runnable);
    }

    public void connectionAborted() {
        // nothing to handle;
    }

    public CommissionSession getCurrentCommissionSession() {
        return myCurrentCommissionSession;
    }

    @Override
    public BTSCommissionableElement getElement() {
        return this.myCommissionElement;
    }

    @Override
    public List<CommissionWizardGroup> getWizardGroups(List<CommissionableElement> targetElements) {
        return getWizardGroups();
    }

    @Override
    public void offerSCF(File scf) {
        // Start listening to hardware changes when an SCF is offered.
        CommissioningHWChangeHandler.startListening();
        myLogger.debug("offerSCF called with entry: " + scf);
        // build the model
        if (!getCommissioningModel().isPageModelCreated()) {
            getCommissioningModel().build();
        }
        myParametersSaved = false;
        StaticInfo.getBTSApplication().addDataSaveStatusListener(this);
        initialiseModel(scf);
        createBTSCommissioningPages();
        if (getCommissioningModel().isOnlineCommissioning()) {
            getCommissioningModel().destorySCFBean();
        }
    }

    /**
     * Picks how to fill the model. A RAML document becomes the entry for this product's root MO
     * class; any other parsed XML goes to model.init(doc); a null file initialises without a
     * template. An IOException is logged and swallowed, and the stream is always closed in
     * finally.
     */
    protected void initialiseModel(final File file) {
        InputStream fins = null;
        try {
            CommissioningModel model = getCommissioningModel();
            if (model != null) {
                Document doc = null;
                if (file != null) {
                    fins = new FileInputStream(file);
                    doc = XmlTools.parseDoc(fins, true);
                }
                if (doc != null && RAMLUtils.isRAML(doc)) {
                    RAMLEntry entry = RAMLUtils.getRAMLEntryForTarget(file, getSCFRootMOClassName());
                    initialiseModel(entry);
                } else if (doc != null) {
                    myLogger.debug("Initialising Commissioning Model from XML file.");
                    model.init(doc);
                } else {
                    myLogger.debug("Initialising Commissioning Model without template.");
                    model.init((RAMLEntry) null);
                }

            }
        } catch (IOException ex) {
            myLogger.error("Initialising Commissioning Model failed.", ex);
        } finally {
            if (fins != null) {
                try {
                    fins.close();
                } catch (IOException e) {
                    myLogger.error("Failed to close file input stream ", e);
                }
            }
        }
        myLogger.debug("Commissioning Model initialised.");
    }

    /**
     * Every exception from model initialisation is logged rather than propagated, and a null model
     * is skipped.
     */
    public void initialiseModel(final RAMLEntry entry) {
        try {
            myLogger.debug("Initialising Commissioning Model from RAML file: " + entry);
            CommissioningModel model = getCommissioningModel();
            if (model != null) {
                model.init(entry);
            }
        } catch (Exception ex) {
            myLogger.error("Initialising Commissioning Model failed.", ex);
        }
    }

    /**
     * Order of checks: RAML version below 2.1 (for example 2.0) gives INCORRECT_FORMAT, a file
     * that is not a BTS plugin SCF gives INVALID, and a read error gives INCORRECT_FORMAT. A null
     * file is accepted only for reconfiguration and gives FILE_OPENING_FAILED otherwise. A valid
     * RAML file prepares the model for commissioning.
     */
    public ScfEntry validateScf(File file) {
        myLogger.debug("Starting to validate SCF");
        ScfEntry entry = new ScfEntry(this, null, null);
        try {
            Document doc = null;
            if (file != null) {
                entry.setInfo(parseFileNameInfo(file.getName()));
                try {
                    RAMLCaches instance = RAMLCaches.getInstance();
                    doc = instance.getDocument(file);
                    RAMLFile ramlFile = instance.getRAMLFile(file);
                    if (ramlFile.getVersion() < ACCEPTABLE_VESION) {
                        entry.setValidity(ScfValidity.INCORRECT_FORMAT);
                        myLogger.error("File have not correct xml format" + file);
                        return entry;
                    }
                    if (!SitemgrSCFChecker.isSpecifiedPluginSCF(BTS_TARGET, file)) {
                        entry.setValidity(ScfValidity.INVALID);
                        return entry;
                    }
                } catch (Exception e) {
                    entry.setValidity(ScfValidity.INCORRECT_FORMAT);
                    myLogger.error("File have not correct xml format" + file, e);
                    return entry;
                }
            } else {
                if (!CommissionType.RECONFIGURATION.equals(getCurrentCommissionSession().getCommissionType())) {
                    entry.setValidity(ScfValidity.FILE_OPENING_FAILED);
                    myLogger.error("Can not open " + file);
                    return entry;
                }
            }

            if (doc != null && RAMLUtils.isRAML(doc)) {
                RAMLEntry ramlEntry = RAMLUtils.getRAMLEntryForTarget(file, getSCFRootMOClassName());
                // Falls back to the subclass's original root class name when no entry exists for
                // the current one. If both lookups fail, the file belongs to another product.
                if (ramlEntry == null) {
                    ramlEntry = RAMLUtils.getRAMLEntryForTarget(file, getOriginalRootClass());
                }
                if (ramlEntry == null) {
                    entry.setValidity(ScfValidity.INVALID);
                    entry.setInfo(null);
                    myLogger.error("Validating content: SCF " + file
                            + " is invalid because: it is not a comissioning file for this product");
                    return entry;
                }

                entry.setValidity(ScfValidity.VALID);
                getCommissioningModel().prepareForCommissioning(getCurrentCommissionSession().getCommissionType(),
                        ramlEntry, entry);
                return entry;

            } else {
                // For a null file or a non-RAML document, validateScf(RAMLEntry) returns a new
                // entry, so the file-name info set above is not carried over.
                entry = validateScf((RAMLEntry) null);
                return entry;
            }

        } catch (Exception ex) {
            entry.setValidity(ScfValidity.INVALID);
            entry.setInfo(null);
            myLogger.error("Validating content: SCF " + file + " is invalid because: ", ex);
        }
        return entry;
    }

    private Map<String, String> parseFileNameInfo(String fileName) {
        // Insertion order is kept for display; the key is the localized file-name label.
        Map<String, String> info = new LinkedHashMap<String, String>();
        info.put(myRB.getString("IntroFileName"), fileName);
        return info;
    }

    /**
     * The root MO name used in original implementation.
     */
    public abstract String getOriginalRootClass();

    @Override
    public ScfEntry validateScf(RAMLEntry raml) {
        // Always reports VALID; it only prepares the model with the given entry for the session's
        // commission type.
        ScfEntry entry = new ScfEntry(this, ScfValidity.VALID, null);
        if (myScfQuickChange != null) {
            entry.setFile(new File(""));
        }
        getCommissioningModel().prepareForCommissioning(getCurrentCommissionSession().getCommissionType(), raml, entry);
        return entry;
    }

    public DataSaveStatus reportSaveStatus() {
        DataSaveStatus status = new DataSaveStatus();
        // Unsaved data is reported only if the session is active, nothing has been saved yet, and
        // the session says its commission data should be saved.
        if (myCurrentCommissionSession.isActive() && !myParametersSaved) {
            if (myCurrentCommissionSession.shouldCommissionDataBeSaved()) {
                status.setDataSaved(false);
                status.addDetail(new SaveDetail(myRB.getString("Commissioning.Disconnect.UnsavedData_Text")));
            }
        }

        return status;
    }

    @Override
    public List<PAbstractNode> getCommissioningParameters(ParameterLevel parameterLevel) {
        myLogger.debug("Get parameters called");
        // Holds at most one report node, and is empty once the model has been destroyed.
        List<PAbstractNode> parameters = new ArrayList<PAbstractNode>();
        if (getCommissioningModel() != null) {
            parameters.add(getCommissioningModel().getReportNode(parameterLevel));
        }
        return parameters;
    }

    public boolean hasCommissioningReport() {
        return myCommissioningReportAvailable;
    }

    @Override
    public String getSCFRootMOClassName() {
        return myCommissionElement.getSCFRootMOClassName();
    }

    @Override
    public void saveReportSnapshot(String snapshotURL) throws IOException {
        // Does nothing unless backupCommissioningReport() succeeded. The temp file is copied into
        // the snapshot directory under its final name; a copy failure is logged and rethrown.
        if (hasCommissioningReport()) {
            try {
                PFileUtils.copyFile(new File(snapshotURL + File.separator
                        + generateFinalReportName(myFileToSnapshot.getName())), myFileToSnapshot);
            } catch (IOException e) {
                myLogger.error("Failed to save snapshot of commissioning report file to " + snapshotURL + File.separator
                        + generateFinalReportName(myFileToSnapshot.getName()) + ". Source file is at "
                        + myFileToSnapshot.getAbsolutePath(), e);
                throw e;
            }
        }
    }

    /**
     * get the final report name from the temp report name
     */
    private String generateFinalReportName(String tempFileName) {
        // Cuts the name at the last underscore, dropping the millisecond stamp. Example:
        // "R_S_D_T.txt" becomes "R_S_D.txt". A name without any underscore would make substring
        // throw StringIndexOutOfBoundsException.
        return tempFileName.substring(0, tempFileName.lastIndexOf("_")) + ".txt";
    }

    @Override
    public void activateNotify(PWizardEvent event) {

        // Reaching wizard page index 2 or 3 marks the parameters as unsaved again before the
        // normal handling runs.
        if (event.getCurrentPage().getIndex() == 2 || event.getCurrentPage().getIndex() == 3) {
            myParametersSaved = false;
        }
        super.activateNotify(event);

    }

    protected boolean isUnCommissioned() {
        // Compares the site model's operational state against a fixed state code.
        return ((BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class))
                .getSiteModel(SiteModel.class).getOperationalState() == 37;
    }

    public void resetDeltaFileEntry() {
        myDeltaFileEntry = null;
    }

    /**
     * <pre>
     * 0: fully support incremental commissioning. i.e. raml file is restored successfully and version is matched.
     * 
     * 2: only full commissioning is allowed because BTS SCF is not received.
     * 3: only full commissioning is allowed because BTS ID is changed.
     * 7: only full commissioning is allowed because incorrect SCF version in BTS site.
     * 13: only full commissioning is allowed because Configuration Change Notification (CCN) buffer handling has not been finished yet.
     * </pre>
     * @return int result.
     */
    public int checkOnlyFullCommissioningAllowed() {
        // The result is cached in the session: a positive flag is returned at once without
        // rechecking. Otherwise the checks run in the documented order 2, 3, 7, 13, and the first
        // that fails stores its code in the session. If all pass, the session's non-positive value
        // is returned. The session must be a CommissionSessionImpl or the cast fails.
        int fullCommFlag = ((CommissionSessionImpl) myCurrentCommissionSession).getOnlyFullCommissioningAllowedFlag();
        if (fullCommFlag > 0) {
            return fullCommFlag;
        }

        // Code 2 is also chosen when the hardware model reports the uncommissioned state, even if
        // parameters exist.
        boolean isParamsMissing = isUnCommissioned() || !getCommissioningModel().isCommissioningParamsReceived();
        if (isParamsMissing) {
            fullCommFlag = 2;
            ((CommissionSessionImpl) myCurrentCommissionSession).setOnlyFullCommissioningAllowedFlag(fullCommFlag);
            myLogger.debug("only full commissioning is allowed because BTS SCF is not received");
            return fullCommFlag;
        }

        String oldID = ((SCFReceiver) PoseidonRuntime.getRuntime().getService(SCFReceiver.class)).getBTSIDFromSCF();
        // Both a missing ID from the received SCF and a missing ID in the model become "-1", so
        // when both are unknown they match and code 3 is not raised.
        if (oldID == null) {
            oldID = "-1";
        }
        String newID = getCurrentBTSID();
        boolean btsIDChanged = !newID.equals(oldID);
        if (btsIDChanged) {
            ((CommissionSessionImpl) myCurrentCommissionSession).setBTSIDMismatch(true);
            fullCommFlag = 3;
            ((CommissionSessionImpl) myCurrentCommissionSession).setOnlyFullCommissioningAllowedFlag(fullCommFlag);
            myLogger.debug("only full commissioning is allowed because BTS ID changes.");
            return fullCommFlag;
        }

        String scfMajorVersion = StaticInfo.getSCFVersion();
        RAMLEntry btsEntry = ((SCFReceiver) PoseidonRuntime.getRuntime().getService(SCFReceiver.class)).getSCFEntry();
        // No received SCF entry skips the version check instead of forcing code 7.
        if (btsEntry != null && (!btsEntry.getVersion().equals(scfMajorVersion))) {
            fullCommFlag = 7;
            ((CommissionSessionImpl) myCurrentCommissionSession).setOnlyFullCommissioningAllowedFlag(fullCommFlag);
            myLogger.debug("Checking if only full commissioning allowed because incorrect SCF version in BTS site");
            return fullCommFlag;
        }

        boolean isCCNHandling = isSCFUpdating();
        if (isCCNHandling) {
            fullCommFlag = 13;
            ((CommissionSessionImpl) myCurrentCommissionSession).setOnlyFullCommissioningAllowedFlag(fullCommFlag);
            myLogger.debug("only full commissioning is allowed because Configuration Change Notification (CCN) buffer handling has not been finished ");
            return fullCommFlag;
        }

        return fullCommFlag;

    }

    /**
     * Returns whether SCF updating is in progress now.
     * @return true if updating.
     */
    private boolean isSCFUpdating() {
        // Without a configuration change receiver service, the SCF is treated as still updating,
        // which forces code 13.
        ConfigurationChangeReceiver ccnReceiver = (ConfigurationChangeReceiver) PoseidonRuntime.getRuntime()
                .getService(ConfigurationChangeReceiver.class);
        if (ccnReceiver != null) {
            return !ccnReceiver.isCCNBufferProcessingComplete();
        } else {
            return true;
        }
    }

    public boolean isOnlyFullCommissioningAllowed() {
        return checkOnlyFullCommissioningAllowed() > 0;
    }

    public void removeDataSaveStatusListener() {
        // Marks the data as saved, so reportSaveStatus() no longer warns about unsaved data.
        StaticInfo.getBTSApplication().removeDataSaveStatusListener(this);
        myParametersSaved = true;
    }

    protected void removeTRSMOs(RAMLManagedObject moToSend) {
        // Objects whose distName contains "FTM" are gathered first and removed in one call
        // afterwards, so the list being iterated is not changed during the loop.
        List<RAMLManagedObject> trsMOs = new Vector<RAMLManagedObject>();
        for (RAMLManagedObject ramlObject : moToSend.getCMData().getMOs()) {
            if (ramlObject.getDistName().indexOf("FTM") >= 0) {
                trsMOs.add(ramlObject);
            }
        }
        if (trsMOs.size() > 0) {
            moToSend.getCMData().removeMOs(trsMOs);
        }
    }

    private void backupCommissioningReport() {
        // Builds the report tree from all mediators of the session. An empty tree writes nothing
        // and leaves the availability flag and any earlier temp file as they were.
        CommissionParameterInfo info = InfoBuilder.buildInfo(ParameterLevel.COMMISSIONING_REPORT_DATA,
                myCurrentCommissionSession,
                ((CommissionSessionImpl) myCurrentCommissionSession).getCommissionMediators());
        PAbstractNode rootNode = info.getRootNode();
        //check if report exist
        if (rootNode.getChildren().length == 0) {
            return;
        }
        //remove obsolescent temp report file if exists
        removeObsolescentReport();
        //create new temp report file for commissioning report
        myFileToSnapshot = new File(theTempDir, generateTempReportName());
        try (FileOutputStream fos = new FileOutputStream(myFileToSnapshot)) {
            PTreeViewFileWriter writer = PTreeViewFileWriterFactory.getCurrentWriter(0);
            writer.writeTreeInfo(fos, rootNode, myRB.getString("ReportView.CommissioningReportTitle"));
            // Set only after the tree has been written completely; any failure while opening or
            // writing clears the flag instead.
            myCommissioningReportAvailable = true;
            myLogger.debug("commissioning report file is saved with path" + myFileToSnapshot.getAbsolutePath());
            //delete snapshot file on exit VM
            myFileToSnapshot.deleteOnExit();
        } catch (Exception e) {
            myLogger.error("Failed to save a temp snapshot of commissioning report file. ", e);
            myCommissioningReportAvailable = false;
        }
    }

    /**
     * if there is an old temp report file exists, do remove.
     */
    private void removeObsolescentReport() {
        if (myFileToSnapshot != null) {
            // A failed delete is only logged, and the new report is still written under a new
            // name.
            if (!myFileToSnapshot.delete()) {
                myLogger.error("Remove obsolescent commission report failed.");
            }
        }
    }

    private String generateTempReportName() {
        // Name layout: default report name, "_", site name, "_", yyyyMMdd date, "_", epoch
        // milliseconds, ".txt". An empty site name becomes the localized "unknown" text. The
        // trailing millisecond part is what generateFinalReportName() removes.
        StringBuilder fileName = new StringBuilder();
        fileName.append(myRB.getString("TestUtils.DefaultCommReportFile"));
        fileName.append("_");
        String siteName = StaticInfo.getSiteName();
        fileName.append((siteName.isEmpty()) ? myRB.getString("unknown_Text") : PFileUtils
                .removeInvalidCharacters(siteName));
        fileName.append("_");
        fileName.append(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        fileName.append("_");
        fileName.append(new Date().getTime());
        fileName.append(".txt");
        return fileName.toString();
    }

    protected String getCurrentBTSID() {
        // Returns "-1" when the model or its BTS_SETTINGS entry is missing, matching the default
        // in checkOnlyFullCommissioningAllowed().
        CommissioningModel commissioningModel = getCommissioningModel();
        if (commissioningModel != null) {
            BTSSettingsModel btsSettingModel = (BTSSettingsModel) commissioningModel
                    .get("BTS_SETTINGS");
            if (btsSettingModel != null) {
                return btsSettingModel.getBTSId();
            }
        }
        return "-1";

    }

    public String getBTSIDFromEntry(RAMLEntry btsEntry) {
        // Skips past the localized product name plus one separator character and reads up to the
        // next "/" or the end. Example: with name "P" and distName "P-42/Q-1", start is 0+1+1=2,
        // end is 4, and the result is "42".
        String distName = btsEntry.getRootObject().getDistName();
        int startIndex = distName.indexOf(myRB.getString("Root_Product_Name"))
                + myRB.getString("Root_Product_Name").length() + 1;
        int endIndex = distName.indexOf("/", startIndex);
        if (endIndex < 0) {
            endIndex = distName.length();
        }
        return distName.substring(startIndex, endIndex);
    }

    /**
     * With prepareCommissioning set, the model is prepared with a null RAML entry after
     * validation, whatever the resulting validity.
     */
    public ScfEntry validateDeltaFile(File deltaFile, boolean prepareCommissioning) throws ScfException {
        ScfEntry scfEntry = validateDeltaFile(deltaFile);
        if (prepareCommissioning) {
            this.getCommissioningModel().prepareForCommissioning(this.getCurrentCommissionSession().getCommissionType(),
                    null, scfEntry);
        }
        return scfEntry;
    }

    /**
     * Rejects the file in this order: unparsable (throws ScfException), RAML version below 2.1,
     * not exactly one CM data block, no non-TRS objects, or a first-object version differing from
     * the product SCF version. Only when all pass is the content checked object by object.
     */
    private ScfEntry validateDeltaFile(File deltaFile) throws ScfException {
        ScfEntry deltaEntry = new ScfEntry(BTSTargetElement.BTS_TARGET.getElementName());
        deltaEntry.setFile(deltaFile);
        deltaEntry.setOriginalFle(deltaFile);
        deltaEntry.setDeltaData(true);
        RAMLFile ramlFile;
        try {
            ramlFile = new RAMLFile(deltaFile);
        } catch (Exception e) {
            myLogger.error("File have not correct xml format" + deltaFile, e);
            throw new ScfException("File have not correct xml format!");
        }
        //check if the format is valid
        if (ramlFile.getVersion() < ACCEPTABLE_VESION) {
            deltaEntry.setValidity(ScfValidity.INCORRECT_FORMAT);
            return deltaEntry;
        }
        List<RAMLCMData> cmdDataList = ramlFile.getCMData();
        if (cmdDataList.size() != 1) {
            deltaEntry.setValidity(ScfValidity.INVALID);
            return deltaEntry;
        }
        RAMLCMData cmdData = cmdDataList.get(0);
        List<RAMLManagedObject> moList = cmdData.getMOs();
        List<RAMLManagedObject> btsObjects = new ArrayList<RAMLManagedObject>();
        for (RAMLManagedObject ramlMO : moList) {
            if (!RAMLUtils.isTRSMO(ramlMO)) {
                btsObjects.add(ramlMO);
            }
        }

        if (btsObjects.isEmpty()) {
            deltaEntry.setValidity(ScfValidity.INVALID);
            return deltaEntry;
        }

        // check if the version is correct
        String currentVersion = ProductInfo.getSCFVersion();
        // Only the first BTS object is compared here; validateDeltaContent() repeats the version
        // check for each object.
        boolean incorrectVersion = !currentVersion.equals(btsObjects.get(0).getVersion());
        if (incorrectVersion) {
            deltaEntry.setValidity(ScfValidity.VERSION_UNSUPPORTED);
            deltaEntry.setTemplateVersion(btsObjects.get(0).getVersion());
            deltaEntry.setMediatorVersion(currentVersion);
            return deltaEntry;
        }

        deltaEntry.setRAMLFile(ramlFile);
        this.validateDeltaContent(deltaEntry, cmdData, btsObjects);
        return deltaEntry;
    }

    /**
     * Each object is tested in order: duplicate distName, site ID different from the hardware
     * model's, wrong version, then a "create" for an MO that already exists in the received SCF.
     * The first failing object stops the loop and its distName goes into the message. Example: two
     * objects sharing a distName fail on the second one with DUPLICATE_MO.
     */
    private void validateDeltaContent(ScfEntry deltaEntry, RAMLCMData cmdData, List<RAMLManagedObject> btsObjects) {
        DELTA_FILE_ERROR_TYPE errorType = null;
        String incorrectMOName = "";
        String currentVersion = ProductInfo.getSCFVersion();
        String actualSiteID = getActualSiteID();
        RAMLEntry actualEntry = ((SCFReceiver) PoseidonRuntime.getRuntime().getService(SCFReceiver.class)).getSCFEntry();
        List<String> distNames = new ArrayList<String>();
        if (btsObjects.size() > 0) {
            for (int i = 0; i < btsObjects.size(); i++) {//for loop here to check for duplicate MO, etc
                RAMLManagedObject deltaMO = btsObjects.get(i);
                String deltaDistName = deltaMO.getDistName();

                // check the duplicate mo
                if ((i != 0) && distNames.contains(deltaDistName)) {
                    errorType = DELTA_FILE_ERROR_TYPE.DUPLICATE_MO;
                }
                // check site id
                else if (!actualSiteID.equals(RAMLUtils.getSiteIdFromMO(deltaMO))) {
                    errorType = DELTA_FILE_ERROR_TYPE.INCORRECT_SITE_ID;
                }
                // verify the version is correct
                else if (!currentVersion.equals(deltaMO.getVersion())) {
                    errorType = DELTA_FILE_ERROR_TYPE.INCORRECT_VERSION;
                }
                // create existing MO
                else {
                    RAMLManagedObject actualMO = actualEntry.getRootObject().getMOByClassAndId(deltaMO.getMOClass(),
                            deltaMO.getId());
                    if ((actualMO != null) && "create".equals(deltaMO.getOperation())) {
                        errorType = DELTA_FILE_ERROR_TYPE.CREATE_EXISTING_MO;
                    }
                }

                if (errorType == null) {
                    if (!RAMLUtils.isTRSMO(deltaMO)) { // only non-TRS objects are listed
                        distNames.add(deltaDistName);
                    }
                } else {
                    incorrectMOName = deltaMO.getDistName();
                    break;
                }
            }
        }

        String errorMsgKey = getDeltaErrorMsgKey(errorType);
        if (errorMsgKey != null) {
            deltaEntry.setValidity(ScfValidity.INVALID);
            // Message arguments: {0} is the BTS target name, {1} is the failing MO's distName, {2}
            // is the delta file's name.
            Object[] keys = { BTS_TARGET, incorrectMOName, deltaEntry.getOriginalFle().getName() };
            deltaEntry.addCustomizedMessage(ScfValidity.INVALID,
                    MessageFormat.format(myRB.getString(errorMsgKey), keys));
            return;
        }
        // The plan ID shown to the user comes from the CM data "id" attribute.
        String planID = cmdData.getAttribute("id");
        collectDeltaFileInfo(deltaEntry, planID, btsObjects, actualSiteID, distNames);
        deltaEntry.setValidity(ScfValidity.VALID);
    }

    private String getDeltaErrorMsgKey(DELTA_FILE_ERROR_TYPE errorType) {
        // A null error type yields a null key, which validateDeltaContent() treats as valid.
        String errorMsgKey = null;
        if (errorType == DELTA_FILE_ERROR_TYPE.DUPLICATE_MO) {
            errorMsgKey = "CommissionMessageFactory.IncorrectFile_duplicate_distname.Text";
        } else if (errorType == DELTA_FILE_ERROR_TYPE.INCORRECT_SITE_ID) {
            errorMsgKey = "CommissionMessageFactory.IncorrectFile_incorrect_siteid.Text";
        } else if (errorType == DELTA_FILE_ERROR_TYPE.INCORRECT_VERSION) {
            errorMsgKey = "CommissionMessageFactory.IncorrectFile_incorrect_version.Text";
        } else if (errorType == DELTA_FILE_ERROR_TYPE.CREATE_EXISTING_MO) {
            errorMsgKey = "CommissionMessageFactory.IncorrectFile_create_existing_MO.Text";
        }
        return errorMsgKey;
    }

    private void collectDeltaFileInfo(ScfEntry deltaEntry, String planID, List<RAMLManagedObject> btsObjects,
            String siteId, List<String> distNames) {
        // Insertion-ordered rows: file name, version, plan ID, BTS ID, then the changed objects.
        Map<String, String> infoMap = new LinkedHashMap<String, String>();
        deltaEntry.setInfo(infoMap);
        infoMap.put(myRB.getString("IntroFileName"), deltaEntry.getFile().getName());
        infoMap.put(myRB.getString("IntroFileVersionId"), btsObjects.get(0).getVersion());
        infoMap.put(myRB.getString("RNWFileInfo.PlanId"), planID);
        infoMap.put(myRB.getString("SiteInfo_BTSId"), siteId);
        StringBuffer buffer = new StringBuffer();
        // One distName goes under the singular label; several are joined with newlines under the
        // plural label, for example [A, B, C] gives "A\nB\nC". No distNames adds no row.
        if (distNames.size() == 1) {
            infoMap.put(myRB.getString("IntroFileChangedObject"), distNames.get(0));
        } else if (distNames.size() > 1) {
            buffer.append(distNames.get(0));
            buffer.append("\n");
            for (int i = 1; i < distNames.size() - 1; i++) {
                buffer.append(distNames.get(i));
                buffer.append("\n");
            }
            buffer.append(distNames.get(distNames.size() - 1));
            infoMap.put(myRB.getString("IntroFileChangedObjects"), buffer.toString());
        }
    }

    private String getActualSiteID() {
        // The site ID is read from the hardware site model; delta objects must carry this same
        // site ID.
        return ((BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class))
                .getSiteModel(SiteModel.class).getBSId();
    }

}
