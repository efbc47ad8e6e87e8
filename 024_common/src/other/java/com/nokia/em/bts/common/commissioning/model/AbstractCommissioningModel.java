/*
 * Runs a commissioning pass for one RAML bundle. It checks the bundle's version against the
 * factory version and builds a commissioning target from the bundle or from a core snapshot. It
 * then feeds that target, and its XML form, into every registered CommissioningModel and gathers
 * their validation errors into a CommissionResult. The models map is the shared state:
 * registerModel fills it, and reload clears it and lets the subclass refill it through applyEntry.
 * currentEntry and currentScf hold the bundle and target of the run in progress. Subclasses supply
 * createScfFromEntry, createDefaultScf and applyEntry, and runtime services supply the state, SCF
 * entry and hardware model.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.core.AbstractCommissioning;
import com.nokia.em.bts.common.commissioning.core.PreparationUtil;
import com.nokia.em.bts.common.commissioning.model.validator.CommissioningValidator;
import com.nokia.em.bts.common.commissioning.scf.CommissioningTarget;
import com.nokia.em.bts.common.commissioning.scf.raml.AbstractEditNode;
import com.nokia.em.bts.common.commissioning.scf.raml.CommissioningNode;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissioning;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlDocument;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlTreeNode;
import com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD.SCFDConvertService;
import com.nokia.em.bts.common.component.ComponentTextUtil;
import com.nokia.em.bts.common.component.xml.XmlUtils;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.scf.ScfCache;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlEntry;
import com.nokia.em.poseidon.frameworks.raml.RamlMessage;
import com.nokia.em.poseidon.frameworks.raml.RamlValue;
import com.nokia.em.poseidon.gui.treeview.TreeNode;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.sitemgr.frameworks.raml.RamlBundle;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionResult;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionStatus;
import com.nokia.em.sitemgr.services.commission.CommissionTreeUtil;
import com.nokia.em.sitemgr.services.state.ReadyState;
import com.nokia.em.sitemgr.services.state.SiteMgrState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * 
 * @description AbstractCommissioningModel
 */
public abstract class AbstractCommissioningModel {

    /**
     * getClass() is evaluated per instance, so the logger is named after the concrete subclass.
     */
    protected final Logger logger = Logger.getLogger(getClass());

    /**
     * Also keyed on the runtime class, so message lookups resolve against the subclass's bundle.
     */
    protected final MessageBundle messages = MessageBundleFactory
            .getInstance().createBundle(getClass());

    /**
     * LinkedHashMap keeps registration order, so every loop over the models (applying, validating,
     * building the tree) visits them in the order registerModel was called; re-registering an id
     * replaces the model but keeps its first position.
     */
    protected Map<String, CommissioningModel> models = new LinkedHashMap<String, CommissioningModel>();

    /**
     * Bundle the current target comes from: set by updateEntry and createScf, cleared by
     * clearEntry, and handed to applyEntry on reload.
     */
    protected RamlBundle currentEntry;

    /**
     * Each copySnapshot call yields the bundle used for reconfiguration, buildScf and
     * getCoreEntry.
     */
    protected final AbstractCommissioning coreContext;

    private final CommissionSession commissionService;

    /**
     * Built lazily in refresh, replaced in commission, and set to null by clearEntry and clearScf.
     */
    protected CommissioningTarget currentScf;

    /**
     * When true, applyToAllModels logs the first model failure, resets this flag and returns the
     * partly filled target instead of rethrowing.
     */
    private boolean recoverable;

    /**
     * Set when an outdated file was converted during commission; at the end of the run it forces
     * the status back to VERSION_INCORRECT.
     */
    private boolean validating = false;

    /**
     * Cached by getReconfigScf; reset at the start of every createScf and set there only in
     * reconfiguration mode.
     */
    private CommissioningTarget reconfigScf;

    /**
     * Exposed through getItemStates; the code here only creates it.
     */
    protected Map<String, Boolean> itemStates;

    /**
     * Starts non-recoverable with an empty item-state map; models arrive later through
     * registerModel.
     */
    public AbstractCommissioningModel(AbstractCommissioning core,
            CommissionSession commissionService) {
        this.commissionService = commissionService;
        this.coreContext = core;
        this.recoverable = false;
        itemStates = new HashMap<String, Boolean>();
    }

    public void registerModel(String modelId, CommissioningModel model) {
        models.put(modelId, model);
    }

    protected abstract void applyEntry(RamlBundle entry);

    public CommissionMode getCommissionMode() {
        return commissionService.getCommissionMode();
    }

    public CommissionSession getCommissionService() {
        return commissionService;
    }

    /**
     * Looks up the state service on each call and returns false in a ReadyState or SiteMgrState,
     * true in any other state.
     */
    public boolean isInCommissionableState() {
        StateService stateService = (StateService) PoseidonRuntime.getInstance().getService(
                StateService.class);
        return !((stateService.getCurrentState() instanceof ReadyState) || (stateService
                .getCurrentState() instanceof SiteMgrState));
    }

    public CommissioningModel getModel(String id) {
        return models.get(id);
    }

    /**
     * Picks the models whose hasChanges() is true, in registration order; collectErrors validates
     * only these.
     */
    public Collection<Validator> getEnabledModels() {
        List<Validator> actives = new ArrayList<Validator>();
        for (CommissioningModel model : models.values()) {
            if (model.hasChanges()) {
                actives.add(model);
            }
        }
        return actives;
    }

    /**
     * parseDocument returns null unless overridden, so in that case the models receive a null
     * target next to a freshly built default XML target.
     */
    public void loadDocument(Document document) {
        currentScf = parseDocument(document);
        applyResults(currentScf, (RamlCommissioning) createDefaultScf());
    }

    /**
     * isSameEntry is false when either bundle is null, so a null argument always drops the old
     * entry and target; refresh then rebuilds the target from the new currentEntry.
     */
    public void updateEntry(RamlBundle entry) {
        if (!isSameEntry(entry)) {
            clearEntry();
            this.currentEntry = entry;
        }
        refresh();
    }

    /**
     * Builds the target lazily, then pairs it with itself as the XML side when it is a
     * RamlCommissioning, or with a new default target otherwise.
     */
    public void refresh() {
        if (currentScf == null) {
            currentScf = createScfFromEntry(currentEntry);
        }
        RamlCommissioning scf = currentScf instanceof RamlCommissioning ? (RamlCommissioning) currentScf
                : (RamlCommissioning) createDefaultScf();
        applyResults(currentScf, scf);
    }

    /**
     * XML goes in before the target, so models that take the RAML item are set up before
     * addScfItem runs.
     */
    public void applyResults(CommissioningTarget target,
            RamlCommissioning scfXML) {
        applyXmlToModels(scfXML);
        applyScfToModels(target);
    }

    /**
     * Only models with a pending RAML item take the XML; a failure is logged and the model is
     * still made writable.
     */
    public void applyXmlToModels(RamlCommissioning scfXML) {
        for (CommissioningModel model : models.values()) {
            if (model.addRamlItem_pending()) {
                try {
                    model.addRamlItem(scfXML);
                } catch (Exception e) {
                    logger.error(strings[24], e);
                }
                model.setReadOnly(false);
            }
        }
    }

    /**
     * Only models reporting isValid() are touched; each is marked non-editable and modified
     * afterwards, even when adding the target failed and it got null instead.
     */
    public void applyScfToModels(CommissioningTarget target) {
        for (CommissioningModel model : models.values()) {
            if (model.isValid()) {
                try {
                    // For RNW file models the configuration tree's selection is matched against
                    // the reconfiguration target's root entries, but only in a commissionable
                    // state with an SCF entry present; otherwise the list stays null and
                    // reconcileNodes selects everything.
                    if (model instanceof RNWFileEditModel) {
                        model.addScfItem(target);

                        List<RamlEntry> list = null;
                        if (isInCommissionableState() && hasScfEntry()) {
                            list = ((RamlCommissioning) getReconfigScf())
                                    .getRoot().getDocument().getRootNode()
                                    .getChildEntries();
                        }
                        reconcileNodes(
                                ((RNWFileEditModel) model).getConfiguration(),
                                list);
                    } else {
                        model.addScfItem(target);
                    }
                } catch (Exception e) {
                    model.addScfItem(null);
                    logger.error(strings[15] + model.toString(), e);
                }
                model.setEditable(false);
                model.setModified(true);
            }
        }
    }

    /**
     * Walks child fields depth-first. With a null list every RamlTreeNode and every edit node
     * under a CommissioningNode is selected; with a list, a tree node stays selected unless an
     * entry of the same name exists (entries A and B deselect child A and keep child C selected),
     * and edit nodes are left as they are. Any exception ends the walk with the selections made so
     * far.
     */
    private void reconcileNodes(RamlTreeNode rnwFileNode,
            List<RamlEntry> nodeList) {
        try {
            List<?> childFields = rnwFileNode.getChildFields();
            for (Object child : childFields) {
                if (child instanceof RamlTreeNode) {
                    RamlTreeNode rnwChild = (RamlTreeNode) child;
                    // Children are reconciled before the node itself, with the same list at every
                    // depth.
                    reconcileNodes(rnwChild, nodeList);
                    if (nodeList == null) {
                        rnwChild.setSelected(true);
                        continue;
                    }

                    rnwChild.setSelected(true);
                    for (RamlEntry entry : nodeList) {
                        if (rnwChild.getModel().getName()
                                .equals(entry.getName())) {
                            rnwChild.setSelected(false);
                            break;
                        }
                    }
                } else if (child instanceof CommissioningNode) {
                    CommissioningNode commissioningNode = (CommissioningNode) child;
                    List<AbstractEditNode> editNodes = commissioningNode
                            .getEditNodes();
                    if (nodeList == null) {
                        for (AbstractEditNode node : editNodes) {
                            node.setSelected(true);
                        }
                    }
                }

            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns a target built from a fresh snapshot on each call, not currentScf; getScf returns
     * the stored one.
     */
    public CommissioningTarget getCurrentScf() {
        return buildScf();
    }

    public void clearEntry() {
        this.currentScf = null;
        this.currentEntry = null;
    }

    /**
     * In reconfiguration mode the entry argument is ignored: a core snapshot becomes currentEntry
     * and its target is cached as reconfigScf. In any other mode currentEntry becomes the
     * argument.
     */
    protected CommissioningTarget createScf(CommissionMode mode,
            RamlBundle entry) {
        CommissioningTarget scf;
        // Cleared first so a run outside reconfiguration leaves no stale cache; getReconfigScf
        // then builds one from a snapshot on demand.
        reconfigScf = null;
        if (CommissionMode.RECONFIGURATION.equals(mode)) {

            currentEntry = coreContext.copySnapshot();

            scf = createScfFromEntry(currentEntry);
            reconfigScf = scf;
        } else {
            currentEntry = entry;
            scf = createScfFromEntry(entry);
        }
        return scf;
    }

    /**
     * Every call takes a new snapshot and builds a new target from it.
     */
    public CommissioningTarget buildScf() {
        RamlBundle entry = coreContext.copySnapshot();
        return createScfFromEntry(entry);
    }

    /**
     * Built at most once until createScf resets the cache.
     */
    public CommissioningTarget getReconfigScf() {
        if (reconfigScf == null) {
            reconfigScf = buildScf();
        }
        return reconfigScf;
    }

    /**
     * Steps: version check, early exit on an unusable version, optional conversion, building the
     * target, model rebuild, validation, content checks, then currentScf is dropped. Results land
     * in the result argument's status and report.
     */
    public void commission(CommissionMode mode, RamlBundle entry,
            CommissionResult result) {

        logger.debug(strings[27]);
        PreparationUtil.prepare();
        setValidating(false);
        if (CommissionMode.RECONFIGURATION.equals(mode)) {
            SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(
                    SCFReceiver.class);
            // In reconfiguration mode the version is checked on the receiver's SCF entry, not the
            // argument; either way the checked bundle is first stored in ScfCache.
            RamlBundle scfEntry = scfReceiver.getSCFEntry();
            ScfCache.getInstance().setEntry(scfEntry);

            checkVersion(scfEntry, result);
        } else {
            ScfCache.getInstance().setEntry(entry);

            checkVersion(entry, result);
        }

        // Version of the passed entry, left empty when the entry or its tree is null; it becomes
        // the target's identity and the reported RAML version.
        String scfFactory = "";
        if (entry != null && entry.getTree() != null) {
            scfFactory = entry.getTree().getVersion();
        }

        // An invalid or unsupported version reports both versions and returns before any target is
        // built, leaving currentScf as it was.
        if (result.getStatus().equals(CommissionStatus.INVALID)
                || result.getStatus()
                        .equals(CommissionStatus.VERSION_UNSUPPORTED)) {
            result.setVersion(FactoryMode.getVersion());
            result.setRamlVersion(scfFactory);
            return;
        }

        // An outdated but supported file is converted before the target is built, and validating
        // is set so that outcome survives the later checks.
        if (result.getStatus().equals(CommissionStatus.VERSION_INCORRECT)) {
            if (CommissionMode.RECONFIGURATION.equals(mode)) {
                RamlBundle copySnapshot = coreContext.copySnapshot();

                convertScfd(copySnapshot);
            } else {
                convertScfd(entry);
            }
            setValidating(true);
        }

        // The build mode comes from the session's commission mode, not from the mode parameter.
        currentScf = createScf(getCommissionMode(), entry);

        ((RamlCommissioning) currentScf).setIdentity(scfFactory);

        // In site manager or ready state, with a bundle loaded, BTS properties are reloaded and
        // the bundle is applied to the factory mode before the models are rebuilt.
        StateService stateService = (StateService) PoseidonRuntime.getInstance().getService(
                StateService.class);
        boolean sitemgrState = stateService.getCurrentState() instanceof SiteMgrState;
        boolean readyState = stateService.getCurrentState() instanceof ReadyState;

        if ((sitemgrState || readyState) && currentEntry != null) {

            HWConfigurationModel.loadBtsProperties();

            FactoryMode.applyBundle(currentEntry);

        }

        // Validation and result data go onto the target before it is initialized.
        applyResultToScf(result);
        if (!"".equals(scfFactory)) {
            result.setRamlVersion(scfFactory);
        }

        // Models are rendered only for these three statuses; collectErrors and checkContent also
        // run for them, or in site manager state.
        boolean renderedModels = result.getStatus().equals(
                CommissionStatus.VALID)
                || result.getStatus().equals(
                        CommissionStatus.VERSION_INCORRECT)
                || result.getStatus().equals(
                        CommissionStatus.CONTENT_INCORRECT);

        logger.debug(strings[26]);
        // Subclass hook, called before the target is initialized and the models rebuilt.
        onPrepare();

        ((RamlCommissioning) currentScf).initialize();
        // reload discards every registered model and lets applyEntry register them again, so
        // applyResults below reaches the new models, with the target used as both target and XML.
        reload();
        applyResults(currentScf, (RamlCommissioning) currentScf);

        validateScf(result);
        if (sitemgrState || renderedModels) {
            collectErrors(result);
            //validate ref ID	
            checkContent(entry, result);
        }

        // After a conversion the status is reset so a CONTENT_INCORRECT from the content checks
        // does not hide that the file was outdated.
        if (isValidating() && renderedModels) {
            result.setStatus(CommissionStatus.VERSION_INCORRECT);
        }

        // After commission returns, getScf yields null until another target is set.
        clearScf();

    }

    /**
     * Returns the map itself, so callers share it with this object.
     */
    public Map<String, Boolean> getItemStates() {
        return itemStates;
    }

    protected void onPrepare() {
    }

    /**
     * Node checks run only when the factory check is enabled; any message left on the result turns
     * concurrent mode on.
     */
    private void validateScf(CommissionResult result) {

        RamlDocument ramlScf = (RamlDocument) currentScf;
        if (FactoryMode.isCheckEnabled()) {
            CommissioningValidator.validateNodes(ramlScf.getNodeTree(), result);
        }

        CommissioningValidator.validateResult(result);
        if (result.getMessages().size() != 0) {
            flagConcurrentMode();
        }
    }

    /**
     * Does nothing unless the model under that id is a ConcurrentModeSettingsModel.
     */
    private void flagConcurrentMode() {
        CommissioningModel model = getModel(strings[25]);
        if (model != null && model instanceof ConcurrentModeSettingsModel) {
            ((ConcurrentModeSettingsModel) model).setConcurrentMode(true);
        }

    }

    // check ref Id and set content success or fail
    protected void checkContent(RamlBundle entry, CommissionResult result) {
        logger.debug(strings[33]);
        // Proceeds only when the entry holds at least one match for the first looked-up key; the
        // site's reference id is then compared with the one from a second entry.
        if (entry != null
                && entry.getTree().getEntries(
                        messages.getMessage(strings[40])).size() != 0) {

            RamlEntry site = (RamlEntry) entry.getTree()
                    .getEntries(messages.getMessage(strings[30])).get(0);

            String siteRefId = site.getChild(strings[32]).getValue();
            if (entry.getTree().getEntries(strings[31]).size() != 0) {
                RamlEntry ttl = (RamlEntry) entry.getTree().getEntries(strings[38])
                        .get(0);

                // A second entry without this child skips the comparison, so the status is left as
                // it was.
                if (ttl.getChild(strings[37]) == null) {
                    return;
                }
                String trRefId = ttl.getChild(strings[39]).getValue();
                // On mismatch the status becomes CONTENT_INCORRECT and an error tied to the site
                // entry is added, with a code and hint.
                if (!siteRefId.equals(trRefId)) {
                    //content incorrect
                    result.setStatus(CommissionStatus.CONTENT_INCORRECT);
                    StringBuilder errorString = new StringBuilder();

                    String error = messages.getMessage(strings[34]);
                    errorString.append(strings[35]);
                    errorString.append(error);

                    errorString.append(strings[28]);

                    RamlMessage errorMessage = createError(entry, errorString
                            .toString());
                    errorMessage.setEntryName(site.getName());
                    errorMessage.setCode(strings[29]);
                    errorMessage.setHint(messages.getMessage(strings[36]));
                    result.getReport().getErrors().add(errorMessage);
                }
            }
        }
    }

    /**
     * Compares the configuration entry's version child with the tree's RAML version; a missing
     * child counts as empty, so it mismatches any non-empty file version. A mismatch sets
     * CONTENT_INCORRECT and adds an error naming the selected BTS from the BTS settings model.
     */
    protected void checkContentVersion(RamlBundle entry, CommissionResult result) {

        logger.debug(strings[6]);

        if (entry == null) {
            return;
        }

        List<RamlEntry> entries = entry.getTree().getEntries(
                messages.getMessage(strings[3]));
        // No bundle or no configuration entry means nothing is checked and the status is
        // unchanged.
        if (entries == null || entries.size() == 0) {
            return;
        }

        String fileVersion = entry.getTree().getRamlVersion();
        RamlEntry configuration = entries.get(0);

        RamlValue versionValue = configuration.getChild(strings[9]);
        String contentVersion = "";
        if (versionValue != null) {
            contentVersion = versionValue.getValue();
        }

        if (!contentVersion.equals(fileVersion)) {
            BTSSettingsModel btsSettings = (BTSSettingsModel) getModel(strings[5]);

            //content incorrect
            result.setStatus(CommissionStatus.CONTENT_INCORRECT);
            StringBuilder errorString = new StringBuilder();

            String error = ComponentTextUtil
                    .formatMessage(strings[8], btsSettings
                            .getSelectedBtsName(), fileVersion);
            errorString.append(error);
            RamlMessage errorMessage = new RamlMessage(RamlMessage.Severity.ERROR,
                    errorString.toString(), entry.getFileName(), "",
                    entry.getTree().getVersion(), strings[4]);
            errorMessage.setEntryName(configuration.getName());
            errorMessage.setCode(strings[2]);
            errorMessage.setHint(messages.getMessage(strings[7]));
            result.getReport().getErrors().add(errorMessage);
        }

    }

    public boolean isValidating() {
        return validating;
    }

    public void setValidating(boolean validating) {
        this.validating = validating;
    }

    /**
     * Validation is applied before the result, both on currentScf, which must be a
     * RamlCommissioning.
     */
    protected void applyResultToScf(CommissionResult result) {

        ((RamlCommissioning) currentScf).applyValidation(result);
        ((RamlCommissioning) currentScf).applyResult(result);
    }

    /**
     * Outcomes: base-version mismatch or a file factory level above the application's gives
     * VERSION_UNSUPPORTED; a parse failure gives INVALID; a level below the minimum gives
     * VERSION_UNSUPPORTED; a lower level otherwise, or an equal level with a different revision,
     * gives VERSION_INCORRECT; in any other case the status is left alone. With application level
     * 5.0 and minimum 3.0, a file at 4.0 is incorrect, 2.0 or 6.0 unsupported.
     */
    protected void checkVersion(RamlBundle entry, CommissionResult result) {

        logger.debug(strings[54]);
        if (!isVersionSupported(entry)) {
            result.setStatus(CommissionStatus.VERSION_UNSUPPORTED);
            result.getReport().getErrors().add(
                    createError(entry, strings[48]));
            return;
        }
        // Levels are Double and revisions int; revisions stay 0 when there is only one piece.
        Double scfdFactory = 0D;
        int scfdRevision = 0;
        Double scfFactory = 0D;
        int scfRevision = 0;
        //check scf factory
        try {
            String scfVersion = entry.getTree().getVersion();
            String factoryVersion = FactoryMode.getVersion();

            String scfFactoryStr[] = scfVersion.split("");
            String factoryStr[] = factoryVersion.split("");

            // The first piece gives the factory level and the last piece, when there are several,
            // the revision; each is stripped by a regex before parsing.
            scfFactory = Double
                    .parseDouble(scfFactoryStr[0].replaceAll(strings[59],
                            ""));
            scfdFactory = Double
                    .parseDouble(factoryStr[0].replaceAll(strings[55], ""));
            scfRevision = 0;
            if (scfFactoryStr.length > 1) {
                scfRevision = Integer
                        .parseInt(scfFactoryStr[scfFactoryStr.length - 1]
                                .replaceAll(strings[57], ""));
            }

            if (factoryStr.length > 1) {
                scfdRevision = Integer
                        .parseInt(factoryStr[factoryStr.length - 1]
                                .replaceAll(strings[56], ""));
            }

        } catch (Exception e) {
            logger.error(strings[46]
                    + FactoryMode.getVersion());
            logger.error(strings[49]
                    + entry.getTree().getVersion());
            logger.error(strings[53], e);
            result.setStatus(CommissionStatus.INVALID);
            StringBuilder errorString = new StringBuilder();
            String message = strings[47] + e.getMessage();
            errorString.append(message);

            result.getReport().getErrors().add(
                    createError(entry, errorString.toString()));
            return;
        }

        // A file made for a newer factory level than this application supports is rejected
        // outright.
        if (scfdFactory < scfFactory) {
            logger.debug(strings[58]
                    + scfFactory);
            result.setStatus(CommissionStatus.VERSION_UNSUPPORTED);

            result.getReport().getErrors().add(
                    createError(entry, strings[51]));
            return;

        }

        if (scfFactory < scfdFactory) {
            // The lowest accepted level is read from the message bundle and parsed as a number.
            Double factoryLevl = Double.parseDouble(messages
                    .getMessage(strings[52]));
            if (scfFactory < factoryLevl) {
                logger.debug(strings[50]
                        + scfFactory);
                result.setStatus(CommissionStatus.VERSION_UNSUPPORTED);

                result.getReport().getErrors().add(
                        createError(entry, strings[60]));
                return;
            }
            result.setStatus(CommissionStatus.VERSION_INCORRECT);
            return;
        }

        // Reached only with equal levels, where just a revision difference marks the file
        // outdated.
        if (scfRevision != scfdRevision) {
            result.setStatus(CommissionStatus.VERSION_INCORRECT);
            return;
        }

    }

    /**
     * Conversion is delegated to the runtime's SCFD conversion service for the given bundle.
     */
    protected void convertScfd(RamlBundle entry1) {
        SCFDConvertService scfdService = (SCFDConvertService) PoseidonRuntime.getInstance()
                .getService(SCFDConvertService.class);
        scfdService.startConvert(entry1);

    }

    /**
     * Concatenates a bundle message, a separator, the path name and the factory version, each with
     * a pattern removed, and a suffix.
     */
    protected String buildDisplayName(RamlBundle entry) {
        String fileName = entry.getPathName().replaceAll("" + strings[45], "");
        String seviceName = FactoryMode.getVersion().replaceAll(strings[41],
                "");
        return messages.getMessage(strings[44]) + strings[43]
                + fileName + seviceName + strings[42];
    }

    /**
     * @return RamlMessage
     */
    private RamlMessage createError(RamlBundle entry, String errorMsg) {
        // Errors carry the bundle's file name and tree version, an empty second field and a fixed
        // trailing field.
        return new RamlMessage(RamlMessage.Severity.ERROR, errorMsg, entry.getFileName(),
                "", entry.getTree().getVersion(), strings[66]);
    }

    /**
     * A null file version is unsupported; otherwise both versions are normalized with regex
     * replacements, the file one first rewritten when it starts with a given prefix
     * (case-insensitive), and then compared for equality.
     */
    private boolean isVersionSupported(RamlBundle ramlEntry) {
        String baseVersion = FactoryMode.getVersion();
        String scfVersion = ramlEntry.getTree().getVersion();

        if (scfVersion == null) {
            return false;
        }

        if (scfVersion.toUpperCase().startsWith(strings[62])) {
            scfVersion = scfVersion.replaceAll(strings[63],
                    strings[64]);
        }

        scfVersion = scfVersion.replaceAll(strings[65], "");

        baseVersion = baseVersion.replaceAll(strings[61], "");
        return scfVersion.equals(baseVersion);
    }

    /**
     * Each model with changes validates against the target's name; a model that throws counts as
     * invalid. A failed model's messages get the target name as file name and go into the report.
     */
    protected void collectErrors(CommissionResult result) {
        logger.debug(strings[13]);
        List<RamlMessage> messages = new ArrayList<RamlMessage>();
        for (Validator model : getEnabledModels()) {
            boolean isValid = false;
            try {
                isValid = model.validate(currentScf.getName(), messages);
            } catch (Exception e) {
                logger.error(strings[12]
                        + model.getClass().getSimpleName() + strings[14],
                        e);
            }
            if (!isValid) {
                for (RamlMessage message : messages) {
                    message.setFileName(currentScf.getName());
                }
                result.getReport().getErrors().addAll(messages);
                messages.clear();
            }

        } // end for
        // Any collected error turns the status into CONTENT_INCORRECT, except that
        // VERSION_INCORRECT is kept.
        if (!result.getStatus().equals(CommissionStatus.VERSION_INCORRECT)) {
            if (result.getReport().getErrors().size() > 0) {
                result.setStatus(CommissionStatus.CONTENT_INCORRECT);
            }
        }
        logger.debug(strings[11]
                + result.getStatus() + "\n" + result.getReport());
    }

    /**
     * Order matters: models are committed and removed, the editable site model is rebuilt, then
     * applyEntry registers models for currentEntry.
     */
    public void reload() {
        clearModels();
        createSiteModel();
        applyEntry(currentEntry);
    }

    /**
     * Destroys the editable site model only when one exists.
     */
    protected void clearEditableSiteModel() {
        BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance()
                .getService(BTSHwModelService.class);

        Object object = hwModelService.getEditableSiteModel(SiteModel.class, strings[17]);
        if (object != null) {
            hwModelService.destroyEditableSiteModel(strings[16]);
        }
    }

    protected void createSiteModel() {
        clearEditableSiteModel();
        BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance()
                .getService(BTSHwModelService.class);

        StateService stateService = (StateService) PoseidonRuntime.getInstance().getService(
                StateService.class);
        // A clean editable site model is created only outside ready and site manager states, so in
        // those states none remains after clearEditableSiteModel.
        if (!(stateService.getCurrentState() instanceof ReadyState || stateService
                .getCurrentState() instanceof SiteMgrState)) {
            hwModelService.createCleanEditableSiteModel(strings[23]);
        }

    }

    /**
     * The root element name must equal a bundle message; then a trimmed child value of the first
     * element with a given tag must be among the supported node names, and both rejections are
     * logged.
     */
    public boolean matchesDocument(Document document) {
        String rootElement = document.getDocumentElement().getNodeName();
        if (rootElement.equals(messages.getMessage(strings[19]))) {
            String value = XmlUtils.getTrimmedChildValue(document
                    .getElementsByTagName(strings[22]).item(0), strings[21], true);
            boolean contains = getSupportedNodeNames().contains(value);
            if (!contains) {
                logger.debug(strings[18]
                        + value);
            }
            return contains;
        }
        logger.debug(strings[20]
                + rootElement);
        return false;
    }

    /**
     * Empty here, so matchesDocument rejects every document unless a subclass supplies names.
     */
    protected List<String> getSupportedNodeNames() {
        return new ArrayList<String>();
    }

    /**
     * Equality-based; null on either side is never the same entry.
     */
    public boolean isSameEntry(RamlBundle entry) {
        if (currentEntry == null || entry == null) {
            return false;
        }

        return currentEntry.equals(entry);
    }

    /**
     * One group node collects every model's tree nodes in registration order, skipping nulls and
     * expanding each node before adding it.
     */
    public TreeNode buildTree(CommissionContext context) {
        TreeNode2 group = new TreeNode2(messages.getMessage(strings[10]),
                false, 0, new ImageIcon());
        for (CommissioningModel model : models.values()) {
            for (TreeNode treeNode : model.buildTree(context)) {
                if (treeNode == null) {
                    continue;
                }
                CommissionTreeUtil.expandNode(treeNode);
                group.addChild(treeNode);
            }

        }
        return group;
    }

    public abstract CommissioningTarget createScfFromEntry(RamlBundle entry);

    public CommissioningTarget parseDocument(Document document) {
        return null;
    }

    public abstract CommissioningTarget createDefaultScf();

    /**
     * Marks every model both editable and read-only.
     */
    public void enableAllModels() {
        for (CommissioningModel model : models.values()) {
            model.setEditable(true);
            model.setReadOnly(true);
        }
    }

    /**
     * Each model is committed before the map is emptied.
     */
    public void clearModels() {
        if (models != null) {
            for (CommissioningModel model : models.values()) {
                model.commit();
            }
            models.clear();
        }
    }

    public void clearScf() {
        this.currentScf = null;
    }

    /**
     * Each model works on one fresh default target through removeScfItem. A failure rethrows, or
     * when recoverable is set, is logged, clears the flag and returns the partial target, so each
     * setRecoverable(true) covers one failure.
     */
    public CommissioningTarget applyToAllModels() throws Exception {
        CommissioningTarget scf = createDefaultScf();
        for (CommissioningModel model : models.values()) {
            try {
                model.removeScfItem(scf);
            } catch (Exception e) {
                if (isRecoverable()) {
                    logger.error(
                            strings[0] + model
                                    + strings[1], e);
                    setRecoverable(false);
                    return scf;
                } else {
                    throw e;
                }
            }
        }
        return scf;
    }

    public boolean isRecoverable() {
        return recoverable;
    }

    public void setRecoverable(boolean recoverable) {
        this.recoverable = recoverable;
    }

    /**
     * True when the runtime's SCF receiver currently holds an entry.
     */
    public boolean hasScfEntry() {
        SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(
                SCFReceiver.class);
        RamlBundle scfEntry = scfReceiver.getSCFEntry();

        return scfEntry != null;
    }

    /**
     * Each call takes a new snapshot from the core context.
     */
    public RamlBundle getCoreEntry() {
        return coreContext.copySnapshot();
    }

    public CommissioningTarget getScf() {
        return currentScf;
    }

    public boolean hasModels() {
        return !models.isEmpty();
    }

    /**
     * Messages, patterns and ids used by index throughout the class; filled once by the static
     * initializer.
     */
    final private static String[] strings;

    // Strings are stored XOR-encoded and decoded once when the class is loaded.
    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "" };
        // Decoded entries keep the index of their encoded source.
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }

    /**
     * Each character is XORed with one of five keys picked by its position modulo 5, so position 7
     * uses key 39 and the pattern repeats every five characters. The result is interned, so equal
     * decoded strings share one instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
            case 0:
                key = 116;
                break;
            case 1:
                key = 118;
                break;
            case 2:
                key = 39;
                break;
            case 3:
                key = 8;
                break;
            default:
                key = 60;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

}
