/*
 * Abstract base for a commissioning wizard that joins a commission session, a commissioning model
 * and a RAML source. initialize sets up the session and model and takes the RAML service from a
 * remote session. start and loadFile load data and register for save-status checks, and dispose
 * writes a commissioning report to a temporary file, destroys step components and releases the
 * model. RAML comes from the service or the model; prepareRaml merges it with the model's current
 * SCF and strips status attributes and empty entries in several cleanup passes. importFile and
 * readFile parse XML for the model, and computeCommissionState derives a numeric state code and
 * stores it in the session.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.commissioning.controller.ControlFlags;
import com.nokia.em.bts.common.commissioning.model.AbstractCommissioningModel;
import com.nokia.em.bts.common.commissioning.model.BTSSettingsModel;
import com.nokia.em.bts.common.commissioning.model.ConcurrentModeSettingsModel;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlConstants;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissioning;
import com.nokia.em.bts.common.component.xml.XmlUtils;
import com.nokia.em.bts.common.core.ComponentBinder;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionObserver;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.util.BuildFlags;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.mvc.MvcComponent;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlEntry;
import com.nokia.em.poseidon.frameworks.raml.RamlParser;
import com.nokia.em.poseidon.frameworks.raml.RamlProperty;
import com.nokia.em.poseidon.frameworks.wizard.WizardBase;
import com.nokia.em.poseidon.frameworks.wizard.WizardEvent;
import com.nokia.em.poseidon.frameworks.wizard.WizardStep;
import com.nokia.em.poseidon.gui.treeview.TreeNode;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.util.file.FileUtil;
import com.nokia.em.sitemgr.frameworks.raml.RamlBundle;
import com.nokia.em.sitemgr.frameworks.raml.RamlBundleUtil;
import com.nokia.em.sitemgr.frameworks.raml.RamlDocumentReader;
import com.nokia.em.sitemgr.gui.GuiValidator;
import com.nokia.em.sitemgr.gui.commission.pages.ReportWriter;
import com.nokia.em.sitemgr.operations.close.SaveStatus;
import com.nokia.em.sitemgr.operations.close.SaveStatusMessage;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.nokia.em.sitemgr.services.commission.CommissionException;
import com.nokia.em.sitemgr.services.commission.CommissionItem;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionOperation;
import com.nokia.em.sitemgr.services.commission.CommissionProvider;
import com.nokia.em.sitemgr.services.commission.CommissionResult;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionSessionImpl;
import com.nokia.em.sitemgr.services.commission.CommissionSubject;
import com.nokia.em.sitemgr.services.commission.ValidationCode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * Base class for commissioning wizards, providing RAML handling, file import and
 * commissioning report generation.
 */
public abstract class CommissioningWizardBase extends WizardBase implements CommissionProvider, ConnectionListener, ConnectionObserver {
    /**
     * Looked up with the runtime class, so each concrete wizard resolves its localized keys in its
     * own bundle rather than in this base class's bundle.
     */
    private final MessageBundle localizer = MessageBundleFactory.getInstance().getBundle(getClass());

    protected AbstractCommissioning context;
    protected List<CommissionItem> commissionItems;
    protected AbstractCommissioningModel model;
    /**
     * Session this wizard registers with as a provider in initialize and unregisters from in
     * dispose; its activity and unsaved-change flags drive reportSaveStatus.
     */
    protected CommissionSession commissionState;
    /**
     * When non-null, getRaml and prepareRaml read RAML from this service instead of building it
     * from the model. It is filled by initialize for remote sessions or by setRamlService.
     */
    protected RamlCommissioning ramlService;
    /**
     * Result of the most recent prepareRaml call; clearRaml resets it to null.
     */
    protected RamlBundle lastRaml;
    /**
     * Set by suspendSaveListener so reportSaveStatus stops blocking saves; start, loadFile,
     * dispose and steps with action 2 or 3 reset it to false.
     */
    protected boolean saveSuppressed;
    /**
     * Static, so all wizard instances share one report file; writing a new report deletes whatever
     * file the previous write left, whichever instance wrote it.
     */
    private static File reportFile;
    /**
     * True once writeCommissioningReport found at least one tree node; a write failure sets it
     * back to false. copyReportTo copies only while it is true.
     */
    private boolean reportPending = false;
    private final Logger log = Logger.getLogger(this.getClass());
    /**
     * Filled once by the static initializer below and read by fixed index for log texts, keys and
     * attribute names throughout the class.
     */
    private static final String[] STRINGS;

    // Decodes the string table used throughout this class.
    static {
        // One entry per index used in the class; the loop below produces STRINGS with the same
        // length and order.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        STRINGS = new String[encoded.length];
        // Each character is XORed with a mask picked by its position, so the same transformation
        // applied again restores the input.
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                // The mask depends only on pos % 5, so it repeats every five characters: positions
                // 0, 5 and 10 share one mask, positions 1, 6 and 11 the next.
                switch (pos % 5) {
                    case 0:
                        mask = 80;
                        break;
                    case 1:
                        mask = 109;
                        break;
                    case 2:
                        mask = 125;
                        break;
                    case 3:
                        mask = 114;
                        break;
                    default:
                        mask = 73;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            // Interned so that equal entries share one String instance.
            STRINGS[index] = new String(chars).intern();
        }
    }

    /**
     * Must run before start, loadFile or any getter that touches the model or session. Fields are
     * set first because createModel is given the values returned by getContext and
     * getCommissionState. Each call starts a fresh item list, dropping items from an earlier
     * initialization.
     */
    public void initialize(AbstractCommissioning context, CommissionSession commissionState) {
        this.context = context;
        this.commissionState = commissionState;
        this.commissionState.addProvider(this);
        this.commissionItems = new ArrayList<CommissionItem>();
        this.model = createModel(getContext(), getCommissionState());

        // Only a remote session supplies a RAML service; for any other session ramlService keeps
        // whatever value it had, for example one passed to setRamlService.
        if (commissionState instanceof RemoteCommissioningMode) {
            this.ramlService
                    = ((RemoteCommissioningMode)commissionState).getRamlCommissioning();
        }

    }
    /**
     * Called by start and by loadFile after the file has been read, so subclasses rebuild their
     * state from the model as it now stands.
     */
    public abstract void load();

    /**
     * Called once per initialize; the returned model stays in the model field until dispose
     * releases it.
     */
    public abstract AbstractCommissioningModel createModel(AbstractCommissioning context, CommissionSession commissionState);

    public AbstractCommissioningModel getModel() {
        return model;
    }

    /**
     * Registers for save-status queries before load runs, and clears any suppression left by
     * suspendSaveListener.
     */
    public void start() {
        log.debug(STRINGS[65]);
        FactoryMode.getSaveStatusManager().addDataSaveStatusListener(this);
        load();
        saveSuppressed = false;
    }

    /**
     * Disposes the commission session, writes the commissioning report unless an SCF is being created
     * and calls destroy on every MVC component belonging to the steps.
     */
    public void dispose() {
        // No report is written while an SCF is being created; every other operation produces one
        // before the model is released below.
        if (!CommissionOperation.SCF_CREATION.equals(commissionState.getOperation())) {
            writeCommissioningReport();
        }
        ComponentBinder.unbind(this);
        PreparationUtil.end();
        FactoryMode.getSaveStatusManager().removeDataSaveStatusListener(this);

        // Each component of each item is cast to MvcComponent through a raw list, so an item
        // holding other component types fails here with a ClassCastException.
        for (CommissionItem commissionItem: commissionItems) {
            for (MvcComponent component : (List<MvcComponent>) (List) commissionItem.getComponents()) {
                component.destroy();
            }
        }

        commissionItems.clear();
        commissionState.removeProvider(this);

        // After this the model is null, so methods that call getModel() directly need a new
        // initialize first; buildTreeNodes and getBtsId check for null and fall back.
        if (null != model) {
            model.dispose();
            model = null;
        }
        saveSuppressed = false;
    }

    /**
     * Clears all commission items.
     */
    public void clearCommissionItems() {
        // Guards against a call before initialize, when the list does not exist yet.
        if (commissionItems != null) {
            commissionItems.clear();
        }
    }

    /**
     * Returns the commission items.
     *
     * @return the commission items
     */
    public final List<CommissionItem> getCommissionItems() {
        return commissionItems;
    }

    /**
     * Adds given step to the current wizard.
     *
     * @param item
     *            the commission item to be added
     */
    public final void addCommissionItem(CommissionItem item) {
        commissionItems.add(item);
    }

    /**
     * Removes given wizard step from the current wizard.
     *
     * @param item the commission item to be removed
     */
    public final void removeCommissionItem(WizardStep item) {
        // List.remove matches by equals, so nothing changes when the step is not one of the stored
        // items.
        commissionItems.remove(item);
    }

    /**
     * Check if commission session is active
     *
     * @return true or false
     */
    public final boolean isSessionActive() {
        return commissionState.isActive();
    }

    /**
     * Returns the commission status of the current commission wizard
     *
     * @return the current commission status
     */
    public CommissionItem.CommissionStatus getCommissionStatus() {
        return commissionState.getStatus();
    }

    /**
     * Returns the current RAML bundle, or null if it cannot be loaded.
     * @return the RAML bundle or null
     */
    public RamlBundle getRamlSafely() {
        // Ends the preparation phase begun in loadFile before loading. getRaml turns every failure
        // into CommissionException, so any loading error here becomes a null return.
        PreparationUtil.end();
        RamlBundle retVal;
        try {
            retVal = getRaml();
        } catch (CommissionException ce) {
            retVal = null;
        }
        return retVal;
    }

    /**
     * {@inheritDoc}
     */ 
    @Override 
    public RamlBundle getRaml() throws CommissionException {
        // The RAML service, when present, takes priority; otherwise the bundle is built from the
        // model through loadRamlFromModel.
        RamlBundle retVal = null;
        try {
            if (this.ramlService != null) {
                retVal = this.ramlService.getRamlBundle();
            } else {
                retVal = loadRamlFromModel();
            }
        } catch (Exception e) {
            // The cause is only logged; the thrown CommissionException carries just a fixed
            // message, so callers cannot see the original exception.
            log.error(STRINGS[63], e);
            throw new CommissionException(STRINGS[64]);
        } 
        return retVal;
    }

    public RamlCommissioning getRamlService() {
        return this.ramlService;
    }
    
    public void setRamlService(RamlCommissioning service) {
        this.ramlService = service;
    }
    
    /**
     * Builds the RAML of the current SCF and cleans it up using the current RAML.
     *
     * @return raml file representing the current state of the site model
     * @throws CommissionException
     *             Leaving through CommissionException
     */
    @Override
    public RamlBundle prepareRaml() throws CommissionException {
        // With a service set, the service is called directly, so its exceptions are not wrapped as
        // they are in getRaml; without one, getRaml does the model-based load.
        RamlBundle rb;

        try {
            if (this.ramlService != null) {
                rb = this.ramlService.getRamlBundle();
            } else {
                rb = this.getRaml();
            }
        } catch (CommissionException e) {
            throw e;
        } 
        
        // The loaded bundle serves two roles below: the root merged into the SCF baseline and the
        // old RAML compared against in applyRamlChanges.
        final RamlBundle znRb = rb;

        // The SCF held by the model is cast to RamlCommissioning; its bundle is changed in place
        // and also returned, so the model's SCF bundle carries all cleanups.
        RamlCommissioning currentScf = (RamlCommissioning) getModel().getCurrentScf();
        RamlBundle raml = currentScf.getRamlBundle();
        // Marked children are removed from the change entry before the changes are checked and
        // merged.
        removeMarkedNodes(currentScf.getChanges().getEntry());
        // Only with pending changes is the root replaced by the merge of the SCF baseline with the
        // loaded root; with no changes the SCF bundle keeps its own root.
        if (currentScf.getChanges().getItems().size() > 0) {
            RamlEntry scfEntry
                    = currentScf.getBaseline().getEntry();
            RamlEntry entry = znRb.getRoot();
            raml.setRoot(RamlBundleUtil.getInstance().merge(scfEntry, entry));
        }

        // Order matters: status cleanup first, then comparison with the loaded RAML, and
        // normalization last so it runs on the reduced tree.
        cleanupRaml(raml);
        applyRamlChanges(raml, znRb);
        RamlBundleUtil.normalize(raml.getRoot());
        lastRaml = raml;
        return raml;
    }
    
    /**
     * For entries of one type with a given status, two attributes are removed; an entry left with
     * no attributes and no parameters is taken out of the root's children. Concurrent-mode entries
     * are handled afterwards.
     */
    protected void cleanupRaml(RamlBundle ramlBundle) {
        List<RamlEntry> rpbList = ramlBundle.getRoot().getEntries(STRINGS[6]);
        for (RamlEntry rpb : rpbList) {
            if (STRINGS[4]
                    .equals(rpb.getStatus())) {
                rpb.removeAttribute(STRINGS[7]);
                rpb.removeAttribute(STRINGS[5]);
                if (rpb.getAttributes().size() == 0 && rpb.getParameters().size() == 0) {
                    ramlBundle.getRoot().getChildren().remove(rpb);
                }
            }
        }
 
        // The concurrent-mode settings sub-model is fetched by key and may be null;
        // cleanConcurrentModes then treats every numeric entry as unprotected.
        ConcurrentModeSettingsModel ccModel
                = (ConcurrentModeSettingsModel) getModel().
                        getModel(STRINGS[8]);
        cleanConcurrentModes(ramlBundle, ccModel);
    }
    
    /**
     * Only entries with numeric ids and the given status are touched; they lose two attributes and
     * are dropped when empty, unless the enabled settings model lists their id.
     */
    private void cleanConcurrentModes(RamlBundle ramlBundle,
                                       ConcurrentModeSettingsModel ccModel) {
        List<RamlEntry> cmodes = ramlBundle.getRoot().getEntries(STRINGS[0]);
        for (RamlEntry cm : cmodes) {
            String moId = cm.getId();
            if (BuildFlags.isNumeric(moId)) {
                if (STRINGS[2].equals(cm.getStatus())) {
                    // Example: an entry with id 3 is kept untouched if the settings model is
                    // enabled and its mode ids contain 3; with the model disabled or null, the
                    // same entry is stripped.
                    if (ccModel != null && ccModel.isEnabled() && ccModel.getModeIds().contains(Integer.parseInt(moId))) {
                        continue;
                    }
                    cm.removeAttribute(STRINGS[3]);
                    cm.removeAttribute(STRINGS[1]);
                    if (cm.getAttributes().size() == 0 && cm.getParameters().size() == 0) {
                        ramlBundle.getRoot().getChildren().remove(cm);
                    }
                }
            }
        }
    }
    

    /**
     * Postprocess the raml using old and new raml entries. Postprocess is
     * needed to clean extra data from the newly generated raml.
     * @param newRaml
     * @param oldRaml
     */
    protected void applyRamlChanges(RamlBundle newRaml, RamlBundle oldRaml) {
        // Reconfigured entries are handled before disabled entries; both passes read the old RAML
        // and change only the new one.
        cleanupReconfigured(newRaml, oldRaml);
        cleanupDisabledEntries(newRaml, oldRaml);
    }
    
    /**
     * Removes the status attribute from newly created entries whose id is referenced by
     * reconfigured, not removed entries of the old RAML, and drops such entries when they become empty.
     *
     * @param newRaml
     * @param oldRaml
     */
    protected void cleanupReconfigured(RamlBundle newRaml, RamlBundle oldRaml) {
        // First pass collects the attribute value of each old entry that has the required
        // parameter, whose flag parameter is not true and whose third parameter contains a given
        // substring. Second pass strips new entries of a given status whose attribute matches one
        // of those values.
        List<RamlEntry> oldEntries = oldRaml.getRoot().getEntries(STRINGS[13]);
        List<String> sectorEquipmentList = new ArrayList<>();

        for (RamlEntry oldEntry : oldEntries) {
            // Boolean.parseBoolean yields true only for the text true in any case, so any other
            // value counts as not removed.
            if ((oldEntry.getParameter(STRINGS[11]) != null) &&  !Boolean.parseBoolean(oldEntry.getParameter(STRINGS[16]).getValue())) {
                if ((oldEntry.getParameter(STRINGS[12]) != null) &&
                        (oldEntry.getParameter(STRINGS[18]).getValue().indexOf(STRINGS[20]) > -1)) {
                    sectorEquipmentList.add(oldEntry.getAttribute(STRINGS[15]));
                }
            } 
        }

        List<RamlEntry> newEntries = newRaml.getRoot().getEntries(STRINGS[19]);
        for (RamlEntry newEntry : newEntries) {
            if (STRINGS[17].equals(newEntry.getStatus())) {
                // Lookup in an ArrayList is linear and tolerates duplicates; a value collected
                // twice has the same effect as once.
                if (sectorEquipmentList.contains(newEntry.getAttribute(STRINGS[14]))) {
                    newEntry.removeAttribute(STRINGS[21]);
                    // An entry is dropped only when stripping left it with neither attributes nor
                    // parameters, so entries carrying real data remain.
                    if (newEntry.getAttributes().size() == 0 && newEntry.getParameters().size() == 0) {
                        newRaml.getRoot().getChildren().remove(newEntry);
                    }
                }
            }
        }
    }
    
    /**
     * Removes the action and status attributes from newly created entries whose id is referenced
     * by not disabled entries of the old RAML, and drops such entries when they become empty.
     *
     * @param newRaml
     * @param oldRaml
     */
    protected void cleanupDisabledEntries(RamlBundle newRaml, RamlBundle oldRaml) {
        // Old entries with the required parameter whose flag does not parse as true contribute
        // their attribute value; new entries of a given status referencing one of them lose two
        // attributes and are dropped when empty.
        List<RamlEntry> oldEntries = oldRaml.getRoot().getEntries(STRINGS[85]);
        List<String> inhibitRequestList = new ArrayList<>();

        for (RamlEntry oldEntry : oldEntries) {
            if (oldEntry.getParameter(STRINGS[77]) != null 
                    && !Boolean.parseBoolean(oldEntry.getParameter(STRINGS[82]).getValue())) {
                inhibitRequestList.add(oldEntry.getAttribute(STRINGS[81]));
            } 
        }

        List<RamlEntry> newEntries = newRaml.getRoot().getEntries(STRINGS[80]);
        for (RamlEntry newEntry : newEntries) {
            if (STRINGS[78].equals(newEntry.getStatus())) {
                if (inhibitRequestList.contains(newEntry.getAttribute(STRINGS[83]))) {
                    newEntry.removeAttribute(STRINGS[79]);
                    newEntry.removeAttribute(STRINGS[84]);
                    if (newEntry.getAttributes().size() == 0 && newEntry.getParameters().size() == 0) {
                        newRaml.getRoot().getChildren().remove(newEntry);
                    }
                }
            }
        }
    }

    /**
     * Returns the current RAML with a site information element added.
     *
     * @return A RAML bundle, containing the modified site model.
     * @throws CommissionException
     *            If reading or modifying the raml fails.
     */
    public RamlBundle getRamlForSave() throws CommissionException {
        // Any failure of getRaml reaches the caller as CommissionException; the site information
        // element is added to the root of the bundle it returned.
        return addSiteInfo(getRaml());
    }
    
    /**
     * Builds an element with a fixed type and one fixed property, appends it to the root and logs
     * it.
     */
    private RamlBundle addSiteInfo(RamlBundle bundle) {
        RamlElement element = new RamlElement();
        element.setType(STRINGS[75]);
        element.addProperty(new RamlProperty(STRINGS[73], STRINGS[72]));
        bundle.getRoot().addElement(element);
        log.debug(STRINGS[74] + element);
        return bundle;
    }

    /**
     * Reads RAML from Model.
     *
     * @return RamlBundle with reflected model values
     * @throws Exception
     *            If reading or modifying the raml fails
     */
    private RamlBundle loadRamlFromModel() throws Exception {
        // applyToAllModels pushes every sub-model's values into its result, which must be a
        // RamlCommissioning for its bundle to be read.
        return ((RamlCommissioning) getModel().
                applyToAllModels()).getRamlBundle();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean connectionInterrupted(ConnectionEvent event) {
        // Listeners are notified later on the Swing event thread, so the method returns true
        // before any step component has run onConnectionInterrupted. Components are cast to
        // ControlFlags through a raw list.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                for (CommissionItem commissionItem : commissionItems) {
                    for (ControlFlags controlFlags : (List<ControlFlags>) (List) commissionItem.getComponents()) {
                        controlFlags.onConnectionInterrupted();
                    }
                }
            }
        });
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void connectionResumed() {
        // Like connectionInterrupted, each step component is notified later on the Swing event
        // thread and must implement ControlFlags.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                for (CommissionItem commissionItem : commissionItems) {
                    for (ControlFlags controlFlags : (List<ControlFlags>) (List) commissionItem.getComponents()) {
                        controlFlags.onConnectionResumed();
                    }
                }
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void connectionAborted() {
    }

    /**
     * Retrieves commission session.
     *
     * @return commission session
     */
    public CommissionSession getCommissionState() {
        return commissionState;
    }

    /**
     * Retrieves the commissioning context associated with this wizard.
     *
     * @return commissioning context
     */
    public AbstractCommissioning getContext() {
        return context;
    }

    /**
     * Filters commission items by given subjects.
     *
     * @param subjects
     *            list of commission subjects
     * @return filtered commission items, default implementation returns all items
     */
    public List<CommissionItem> filterCommissionItems(List<CommissionSubject> subjects) {
        // The given subjects are not used here; every item is returned. Subclasses override this
        // to narrow the list.
        return getCommissionItems();
    }

    /**
     * Loads given file into wizard.
     *
     * @param file
     *            the file to be loaded
     */
    public void loadFile(File file) {
        // Starts the preparation phase that getRamlSafely and dispose end. The model is reloaded
        // only when it has no sub-models. The save listener is registered again and suppression
        // cleared before reading, and load refreshes the steps after the file has been applied.
        PreparationUtil.begin();
        log.debug(STRINGS[41] + file);
        if (!getModel().hasModels()) {
            getModel().reload();
        }
        saveSuppressed = false;
        FactoryMode.getSaveStatusManager().addDataSaveStatusListener(this);
        readFile(file);
        load();

        // clear the UI SCF when the model is in a commissionable state
        if (getModel().isInCommissionableState()) {
            getModel().clearScf();
        }
    }

    /**
     * Three cases: a RAML document is read by file path with a fallback to the default format and
     * applied; any other XML document goes to model.load; without a document the model gets
     * loadRaml with null. Nothing is read when there is no model.
     */
    protected void readFile(File file) {
        InputStream is = null;
        // message logged if closing the file fails, depends on the path taken
        String closeFailedMessage = STRINGS[34];
        // Set on normal completion and on IOException only, so the final debug message is skipped
        // when another exception, such as a parse error, leaves the method; the stream is still
        // closed in finally.
        boolean completed = false;
        try {
            final AbstractCommissioningModel scm = getModel();
            if (scm != null) {
                Document document = null;
                if (file != null) {
                    is = new FileInputStream(file);
                    document = XmlUtils.parse(is, true);
                }

                if (document != null && RamlDocumentReader.isRaml(document)) {
                    // The file is parsed twice: once from the stream to test the document type,
                    // then again by path inside RamlDocumentReader.
                    RamlBundle simpleRaml = RamlDocumentReader.read(file, getFilePath());
                    if (simpleRaml == null) {
                        simpleRaml = RamlDocumentReader.read(file, RamlConstants.DEFAULT_FORMAT);
                    }
                    applyRaml(simpleRaml);
                } else if (document != null) {
                    log.debug(STRINGS[32]);
                    scm.load(document);
                } else {
                    log.debug(STRINGS[30]);
                    scm.loadRaml((RamlBundle) null);
                }
            }
            closeFailedMessage = STRINGS[33];
            completed = true;
        } catch (IOException ex) {
            log.error(STRINGS[31], ex);
            closeFailedMessage = STRINGS[28];
            completed = true;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                    log.error(closeFailedMessage, ex);
                }
            }
            if (completed) {
                log.debug(STRINGS[29]);
            }
        }
    }
    
    /**
     * Applies new RAML to the model.
     */
    public void applyRaml(RamlBundle ramlBundle) {
        // Any exception from loadRaml is logged and swallowed, so callers get no sign that
        // applying the RAML failed.
        try {
            log.debug(STRINGS[86] + ramlBundle);
            final AbstractCommissioningModel scm = getModel();


            try {
                if (scm != null) {
                    scm.loadRaml(ramlBundle);
                }
            } catch (Exception e) {
                throw e;
            } 


        } catch (Exception ex) {
            log.error(STRINGS[87], ex);
        }
    }

    /**
     * Returns a result whose validation code tells the outcome: format below 2.1 or any parse
     * error gives INCORRECT_FORMAT, failed GUI validation or unreadable RAML gives INVALID, a
     * missing file outside reconfiguration or an IOException gives FILE_OPENING_FAILED. Every
     * early return still runs the finally block that closes the stream.
     */
    public CommissionResult importFile(File file) {
        log.debug(STRINGS[52]);
        CommissionResult cresult = new CommissionResult(this, null, null);

        InputStream is = null;
        Document document = null;
        // message logged if closing the file fails, depends on the path taken
        String closeFailedMessage = STRINGS[44];
        try {
            if (file != null) {
                // Metadata with the file name is attached first and cleared again on the INVALID
                // paths.
                cresult.setMetadata(createMetadata(file.getName()));
                is = new FileInputStream(file);
                try {
                    document = XmlUtils.parse(is, true);
                    RamlParser parser = new RamlParser(file);
                    double format = parser.getFormatVersion();
                    // Example: a file declaring format 2.0 is rejected here, while 2.1 or higher
                    // goes on to validation.
                    if (format < 2.1) {
                        cresult.setValidationCode(ValidationCode.INCORRECT_FORMAT);
                        log.error(STRINGS[51] + file);
                        closeFailedMessage = STRINGS[56];
                        return cresult;
                    }
                    if (!GuiValidator.validate(STRINGS[49], file)) {
                        cresult.setValidationCode(ValidationCode.INVALID);
                        closeFailedMessage = STRINGS[60];
                        return cresult;
                    }
                } catch (Exception e) {
                    cresult.setValidationCode(ValidationCode.INCORRECT_FORMAT);
                    log.error(STRINGS[61] + file, e);
                    closeFailedMessage = STRINGS[62];
                    return cresult;
                }
            } else if (!CommissionMode.RECONFIGURATION.equals(getCommissionState().getMode())) {
                cresult.setValidationCode(ValidationCode.FILE_OPENING_FAILED);
                log.error(STRINGS[48] + file);
                closeFailedMessage = STRINGS[45];
                return cresult;
            }

            if (document != null && RamlDocumentReader.isRaml(document)) {
                RamlBundle simpleRaml = RamlDocumentReader.read(file, getFilePath());
                if (simpleRaml == null) {
                    // Second attempt reads the RAML with the name from getRamlFileName when
                    // reading by the context's file path gives nothing.
                    simpleRaml = RamlDocumentReader.read(file, getRamlFileName());
                }

                if (simpleRaml == null) {
                    cresult.setValidationCode(ValidationCode.INVALID);
                    cresult.setMetadata((Map<String, String>) null);
                    log.error(STRINGS[53] + file
                            + STRINGS[54]);
                    closeFailedMessage = STRINGS[47];
                    return cresult;
                }

                // VALID is set before commissioning so the model receives a result that already
                // marks the input valid and may update it further.
                cresult.setValidationCode(ValidationCode.VALID);
                getModel().commission(getCommissionState().getMode(), simpleRaml, cresult);
            } else {
                // A non-RAML document or a missing file in reconfiguration mode replaces the
                // result, dropping the metadata attached earlier.
                cresult = createValidResult(null);
            }
            closeFailedMessage = STRINGS[59];

        } catch (IOException e) {
            cresult.setValidationCode(ValidationCode.FILE_OPENING_FAILED);
            log.error(STRINGS[58] + file, e);
            closeFailedMessage = STRINGS[57];
        } catch (Exception ex) {
            cresult.setValidationCode(ValidationCode.INVALID);
            cresult.setMetadata((Map<String, String>) null);
            log.error(STRINGS[55] + file + STRINGS[50], ex);
            closeFailedMessage = STRINGS[46];
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    log.error(closeFailedMessage, e);
                }
            }
        }

        return cresult;
    }

    private Map<String, String> createMetadata(final String fileName) {
        // LinkedHashMap keeps insertion order; it holds one entry from a localized label to the
        // file name.
        final Map<String, String> metadata = new LinkedHashMap<String, String>();
        metadata.put(localizer.getString(STRINGS[9]), fileName);
        return metadata;
    }

    /**
     * Used by importFile as the second source for reading RAML when reading by the context's file
     * path yields nothing.
     */
    public abstract String getRamlFileName();

    /**
     * Creates a valid commission result and commissions the model with the given RAML.
     * @return the commission result
     */
    public CommissionResult createValidResult(RamlBundle ramlResponse) {
        // The result starts as VALID; only when a RAML service is set does it also get a File
        // object. The model is then commissioned in the session's mode, with ramlResponse possibly
        // null.
        CommissionResult cresult = new CommissionResult(this, ValidationCode.VALID, null);

        if (ramlService != null) {
            cresult.setFile(new File(""));
        }
        getModel().commission(getCommissionState().getMode(), ramlResponse, cresult);
        return cresult;
    }
    
    @Override
    public SaveStatus reportSaveStatus() {
        // An empty SaveStatus allows saving; it blocks saving with a localized message only while
        // the session is active, saving is not suppressed and the session has unsaved changes.
        SaveStatus status = new SaveStatus();

        if (commissionState.isActive() && !saveSuppressed) {
            // in case there is some edited data, user needs to be notified
            if (commissionState.hasUnsavedChanges()) {
                status.setSaveAllowed(false);
                status.addMessage(new SaveStatusMessage(localizer.getString(STRINGS[43])));
            }
        }
        return status;
    }
    
    /**
     * Yields zero or one node: the model's tree, or an empty list when the model is null, which
     * makes writeCommissioningReport skip the report.
     */
    public List<TreeNode> buildTreeNodes(CommissionContext ctx) {
        log.debug(STRINGS[42]);
        List<TreeNode> nodes = new ArrayList<TreeNode>();

        if (getModel() != null) {
            nodes.add(getModel().buildTree(ctx));
        }
        return nodes;
    }
    
    public boolean isReportPending() {
        return reportPending;
    }

    public String getFilePath() {
        return this.context.getFilePath();
    }

    /**
     * Returns false only when building the name or copying throws; with no pending report nothing
     * is copied and true is returned. The target is destination, separator and the report name
     * derived from the temporary file's name.
     */
    public boolean copyReportTo(SnapshotListener listener, int saveStage, String destination) {
        if (isReportPending()) {
            try {
                final File fileToCopy = new File(destination + File.separator + toReportName(reportFile.getName()));
                FileUtil.copy(fileToCopy, reportFile);
            } catch (Exception ex) {
               log.error(STRINGS[70] + destination + File.separator + toReportName(reportFile.getName())
                       + STRINGS[71] + reportFile.getAbsolutePath(), ex);
               return false;
            }
        }
        return true;
    }
    
    /**
     * Keeps the part of the name before the position found by lastIndexOf and appends a fixed
     * suffix from the table.
     */
    private String toReportName(String fileName) {
        final int extPos = fileName.lastIndexOf("");
        final String reportName = fileName.substring(0, extPos) + STRINGS[76];
        return reportName;
    }
    
    /**
     * Step changed
     *
     * @param event
     *            wizard changed event
     */
    @Override
    public void onStepChanged(WizardEvent event) {
        // Steps whose action is 2 or 3 clear save suppression before the base class handles the
        // event, so later save checks can block again.
        if (event.getStep().getAction() == 2
                || event.getStep().getAction() == 3) {
            saveSuppressed = false;
        }
        super.onStepChanged(event);
    }
    
    /**
     * Asks the hardware model service for the site model and compares its site type with one fixed
     * code; computeCommissionState treats a match like an unknown state.
     */
    protected boolean isSpecialSite() {
        final SiteModel siteModel = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getSiteModel(SiteModel.class);
        return (siteModel.getSiteType() == 37);
    }
    
    public void clearRaml() {
        this.lastRaml = null;
    }
    
    /*
     * Compute the state of the commissioning process and store it in the
     * commission session.
     *
     * @return computed commission state
     */
    public int computeCommissionState() {
        // A positive state already stored in the session is returned unchanged, so once set the
        // checks below are not run again. Otherwise, in order: unknown state gives 2, BTS id
        // mismatch gives 3, cookie mismatch gives 7, pending CCN buffer gives 13, each stored in
        // the session.
        final int currentState = ((CommissionSessionImpl) this.commissionState).getCommissionState();
        if (currentState > 0) {
            return currentState;
        }

        final boolean unknownState;
        // The state counts as unknown for a special site even when the model reports a known
        // state.
        if (!isSpecialSite() && getModel().isStateKnown()) {
            unknownState = false;
        } else {
            // we don't know the state
            unknownState = true;
        }

        if (unknownState) {
            final int newCommissionState = 2;
            ((CommissionSessionImpl) this.commissionState)
                    .setCommissionState(newCommissionState);
            log.debug(STRINGS[35]);
            return newCommissionState;
        }

        // check the btsId
        String ramlBtsid = ((SCFReceiver) PoseidonRuntime.getInstance()
                .getService(SCFReceiver.class)).getBTSIDFromSCF();
        // A missing BTS id in the SCF is replaced by a fixed fallback before comparing, so equals
        // never gets null from this side.
        if (ramlBtsid == null) {
            ramlBtsid = STRINGS[39];
        }

        // getBtsId().equals is called on the wizard's value, so the conflict flag and state 3 are
        // set whenever the two ids differ in any character.
        final boolean btsIdConflict = !getBtsId().equals(ramlBtsid);
        if (btsIdConflict) {
            ((CommissionSessionImpl) this.commissionState)
                    .setBtsIdConflict(true);
            final int newCommissionState = 3;
            ((CommissionSessionImpl) this.commissionState)
                    .setCommissionState(newCommissionState);
            log.debug(STRINGS[36]);
            return newCommissionState;
        }

        // check RAML cookie
        final String currentCookie = FactoryMode.getRamlCookie();
        final RamlBundle ramlBundle = ((SCFReceiver) PoseidonRuntime.getInstance()
                .getService(SCFReceiver.class)).getSCFEntry();
        // The cookie check runs only when the receiver holds an SCF entry; without one the check
        // is skipped and processing goes on to the buffer check.
        if (ramlBundle != null && !ramlBundle.getCookie().equals(currentCookie)) {
            final int newCommissionState = 7;
            ((CommissionSessionImpl) this.commissionState)
                    .setCommissionState(newCommissionState);
            log.debug(STRINGS[38]);
            return newCommissionState;
        }

        if (isCCNBufferPending()) {
            final int newCommissionState = 13;
            ((CommissionSessionImpl) this.commissionState)
                    .setCommissionState(newCommissionState);
            log.debug(STRINGS[37]);
            return newCommissionState;
        }

        // Example: stored state 0, ordinary site, known state, matching ids and cookie, finished
        // buffer: 0 is returned and needsCommissioning reports false.
        return currentState;
    }

    private boolean isCCNBufferPending() {
        final ConfigurationChangeReceiver ccnReceiver = (ConfigurationChangeReceiver) PoseidonRuntime.getInstance()
                .getService(ConfigurationChangeReceiver.class);
        // A missing receiver counts as a pending buffer, so computeCommissionState then yields 13.
        return ccnReceiver != null ? !ccnReceiver.isCCNBufferProcessingComplete() : true;
    }

    /**
     * Checks if BTS requires commissioning
     *
     * @return true if the computed commission state is positive
     */
    public boolean needsCommissioning() {
        // Calls computeCommissionState, which may store a new state and the BTS id conflict flag
        // in the session.
        return computeCommissionState() > 0;
    }
    
    /**
     * Stops save-status queries and marks saving as not blocked; start or loadFile register the
     * listener again.
     */
    public void suspendSaveListener() {
        FactoryMode.getSaveStatusManager().removeDataSaveStatusListener(this);
        saveSuppressed = true;
    }
    
    /**
     * Removes the child entries of the given entry whose text contains a marker string.
     * @param rpbNode node to remove the objects from
     */
    protected void removeMarkedNodes(RamlEntry rpbNode) {
        // Matching children are gathered first and removed afterwards, so the child list is not
        // changed while it is being iterated.
        List<RamlEntry> removable = new Vector<RamlEntry>();
        for (RamlEntry child : (List<RamlEntry>) (List) rpbNode.getChildren().getAll()) {
            if (child.getText().indexOf(STRINGS[10]) >= 0) {
                removable.add(child);
            }
        }

        if (removable.size() > 0) {
            rpbNode.getChildren().removeAll(removable);
        }
    }
    
    /**
     * Writes the commissioning report into a temporary file.
     */ 
    private void writeCommissioningReport() {
        // Builds a root holding every model node that has children and writes it with ReportWriter
        // to a new file in a directory taken from a system property. Any failure is logged and
        // reportPending cleared.
        TreeNode2 rootNode = null;
        try {
            // Collect the report tree nodes
            List<TreeNode> nodes = buildTreeNodes(CommissionContext.COMMISSIONING_REPORT_DATA);
            // Create the root node and add the non-empty nodes to it
            rootNode = new TreeNode2(STRINGS[26], true, 0, null);
            if (!nodes.isEmpty()) {
                // Set as soon as any node exists, even if none has children and the written root
                // stays empty.
                reportPending = true;
                for (TreeNode node : nodes) {
                    if(node != null  && node.getChildren() != null && node.getChildren().length > 0){
                        rootNode.addChild(node);
                    }
                }

                String reportName = buildReportName();
                // Clean up old report
                deleteReportFile();
                reportFile = new File(System.getProperty(STRINGS[25]), reportName);
                log.debug(STRINGS[27] + reportFile.getAbsolutePath());

                // Write the new report
                FileOutputStream os = new FileOutputStream(reportFile);
                ReportWriter reportWriter = new ReportWriter();
                reportWriter.write(os, rootNode, nodes.get(0).getName().replaceAll(" ", ""));
                // The file is marked for deletion at JVM exit, so it lasts only as long as the
                // application runs unless copyReportTo copies it.
                reportFile.deleteOnExit();
                os.close();
            }
        } catch (Exception ex) {
            log.error(STRINGS[24], ex);
            reportPending = false;
        }
    }
    
    /**
     * Remove the commissioning report
     */
    private void deleteReportFile() {
        // Nothing happens before the first report; a failed delete is only logged and reportFile
        // is still replaced by the caller.
        if (null != reportFile) {
            if (!reportFile.delete()) {
                log.error(STRINGS[40]); 
            }
        }
    }
    
    /**
     * Builds the commissioning report file name from a localized prefix, the identification
     * number, the current date and the current time in milliseconds.
     */
    private String buildReportName() {
        final StringBuilder reportName = new StringBuilder();
        reportName.append(localizer.getString(STRINGS[68])).append("");
        final String identificationNumber = FactoryMode.getIdentificationNumber();
        // An empty identification number is replaced by a localized default; a non-empty one goes
        // through FileUtil.toValidFileName first.
        reportName.append(identificationNumber.isEmpty() ? localizer.getString(STRINGS[69]) : FileUtil.toValidFileName(identificationNumber)).append("");
        final SimpleDateFormat sdf = new SimpleDateFormat(STRINGS[66]);
        reportName.append(sdf.format(new Date())).append("");
        // get current time in milliseconds and append to the name
        reportName.append(new Date().getTime());
        reportName.append(STRINGS[67]);
        return reportName.toString();
    }
    
    protected String getBtsId() {
        // The fixed fallback is kept when there is no model or the settings sub-model is missing,
        // for example after dispose.
        String btsId = STRINGS[89];
        AbstractCommissioningModel model = getModel();
        if (model != null) {
            BTSSettingsModel btsSettingsModel = (BTSSettingsModel) model.getModel(STRINGS[88]);
            if (btsSettingsModel != null) {
                btsId = btsSettingsModel.getBtsIdValue();
            }
        }
        return btsId;
    }
    
    public String extractTitle(RamlBundle ramlBundle) {
        String raml = ramlBundle.getRoot().getText();
        // The title starts one character after a marker, measured with the length of a second
        // localized string; if the marker is missing, indexOf gives -1 and start becomes that
        // length.
        int start = raml.indexOf(localizer.getString(STRINGS[22])) + localizer.getString(STRINGS[23]).length() + 1;
        int end = raml.indexOf("", start);
        // With no end found after start, the title runs to the end of the text.
        if (end < 0) {
            end = raml.length();
        }
        return raml.substring(start, end);
    }
    
    @Override
    public CommissionSubject getSubject() {
        // The commissioning context set in initialize doubles as the commission subject.
        return getContext();
    }
}
