/*
 * Abstract base for a commissioning model that keeps an ordered map of sub models and moves
 * configuration data through them. RAML metadata reaches the sub models first through
 * updateModels, and SCF content follows through applyScf; visible, modified and locked flags on
 * each sub model decide which ones take part in each pass. commission runs the full validation:
 * version check, optional conversion and overrides, SCF build, result push, reload of models and
 * site model, resynchronisation, validation and error collection. The steps share currentConfig,
 * currentScf, cachedScf and the error flag, so their order matters.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.core.CommissioningManager;
import com.nokia.em.bts.common.commissioning.core.CommissioningStarter;
import com.nokia.em.bts.common.commissioning.core.ConfigurationPreparer;
import com.nokia.em.bts.common.commissioning.scf.ScfNode;
import com.nokia.em.bts.common.commissioning.scf.raml.ChildNode;
import com.nokia.em.bts.common.commissioning.scf.raml.EditableNode;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlBts;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissionable;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlNode;
import com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD.SCFDConvertService;
import com.nokia.em.bts.common.commissioning.model.validator.ConfigurationValidator;
import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.component.xml.XmlHelper;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.em.poseidon.gui.treeview.TreeBranch;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.services.state.BlockService;
import com.nokia.em.sitemgr.frameworks.raml.CommissioningConfig;
import com.nokia.em.sitemgr.frameworks.raml.ConfigUtils;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissioningResult;
import com.nokia.em.sitemgr.services.commission.CommissioningSession;
import com.nokia.em.sitemgr.services.commission.ReportGenerator;
import com.nokia.em.sitemgr.services.commission.ValidationResult;
import com.nokia.em.sitemgr.services.conninfo.ConnInfoChecker;
import com.nokia.em.sitemgr.services.state.ConfiguringState;
import com.nokia.em.sitemgr.services.state.OperationalState;

import java.text.MessageFormat;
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
 * Abstract BTS commissioning model.
 * <p/>
 * The class is to be extended by subclasses, that implement
 * concrete commissioning models for BTS types. Functionally,
 * it binds together sub models.
 */
public abstract class CommissioningModel2 {

    private static final String HEAD_TEXT;
    private static final String NEXT_TEXT;
    /**
     * Table of log and message strings read by fixed index throughout the class, so the position
     * of each of the 96 entries must stay unchanged.
     */
    private static final String[] TEXTS;

    static {
        HEAD_TEXT = decode("");
        NEXT_TEXT = decode("");
        // The size of 96 covers the highest index read, 95 in buildLabel; a smaller table would
        // throw ArrayIndexOutOfBoundsException on first use of a higher index.
        String[] texts = new String[96];
        for (int index = 0; index < texts.length; index++) {
            texts[index] = decode("");
        }
        TEXTS = texts;
    }

    /** Reverses the XOR encoding of a string constant. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key cycles with period five over the character position, so for example the
            // character at index 7 uses the key of case 7 % 5 = 2, which is 100.
            switch (index % 5) {
                case 0:
                    key = 121;
                    break;
                case 1:
                    key = 5;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 61;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // intern() returns the canonical instance, so equal constants share one String object.
        return new String(chars).intern();
    }

    /**
     * getClass() names the logger after the concrete subclass rather than this abstract class.
     */
    protected final Logger log = Logger.getLogger(getClass());
    protected final MessageBundle messages;
    /**
     * A LinkedHashMap keeps insertion order, so every loop over the sub models (updateModels,
     * applyScf, describe, bindAll, logAndApply) visits them in the order putModel added them.
     */
    protected Map<String, CommissioningModel3> models;
    /**
     * Configuration the current SCF was built from; set by setConfig and commission, and nulled by
     * reset.
     */
    protected CommissioningConfig currentConfig;
    protected final CommissioningManager commissionContext;
    private final CommissioningSession commissionService;
    /**
     * SCF in use; nulled by reset and clearScf and rebuilt from currentConfig on the next refresh.
     */
    protected ScfNode currentScf;
    /**
     * When true, bindAll and logAndApply stop at the first failing sub model instead of
     * rethrowing; bindAll turns it off again after such a failure.
     */
    private boolean ignoreErrors;

    /**
     * Set by commission when the version check reports VERSION_INCORRECT, and read through
     * isIgnoreErrorsFlag to decide the final status; it is separate from ignoreErrors.
     */
    private boolean errorFlag = false;
    /** SCF lazily created from the context parameters. */
    protected ScfNode cachedScf;
    /**
     * Named boolean switches returned as the live map by getFlags; starts empty.
     */
    protected Map<String, Boolean> flags;

    public CommissioningModel2(final CommissioningManager commissionContext,
                CommissioningSession commissionService)
    {
        // The bundle is looked up for the concrete class, so the bundle keys read from TEXTS
        // resolve against the subclass's messages.
        messages = MessageBundleFactory.getInstance().getBundle(getClass());
        models = new LinkedHashMap<String, CommissioningModel3>();
        this.commissionService = commissionService;
        this.commissionContext = commissionContext;
        this.ignoreErrors = false;
        this.flags = new HashMap<String, Boolean>();
    }

    /**
     * Apply commissioning config data.
     * @param config commissioning configuration.
     */
    protected abstract void applyConfig(CommissioningConfig config);

    public CommissionMode getMode()
    {
        // Delegates to the session passed in at construction.
        return commissionService.getMode();
    }

    /**
     * Returns session, in which this model is being validated.
     */

    public CommissioningSession getCommissionService()
    {
        return commissionService;
    }

    public boolean isCommissionable()
    {
        BlockService blockService =
            (BlockService) PoseidonRuntime.getInstance().getService(BlockService.class);

        // True only when the block service is in neither ConfiguringState nor OperationalState,
        // i.e. a clean commissioning; createSiteModel applies the same test.
        return !(blockService.getCurrentState() instanceof ConfiguringState) &&
                !(blockService.getCurrentState() instanceof OperationalState);
    }

    public void putModel(String key, CommissioningModel3 model)
    {
        models.put(key, model);
    }

    public CommissioningModel3 getModel(String key)
    {
        return models.get(key);
    }

    public Collection<RamlCallback> getActiveModels() {

        // The local list shadows the models field; only locked sub models are returned, and
        // applyScf locks each model it feeds, so this is the set that collectErrors validates.
        List<RamlCallback> models = new ArrayList<RamlCallback>();
        for (CommissioningModel3 model : this.models.values()) {
            if (model.isLocked()) {
                models.add(model);
            }
        }
        return models;
    }
    /** Called when Site Configuration File is being parsed, to load its subnodes into commissioning models.
     * @param document
     */
    public void load(Document document) {
        // parseDocument returns null in this class, so unless a subclass overrides it the sub
        // models receive a null SCF.
        currentScf = parseDocument(document);
        // The default SCF is used as RAML metadata, which requires createDefaultScf to return a
        // RamlCommissionable or the cast throws ClassCastException.
        applyScfAndRaml(currentScf,(RamlCommissionable) createDefaultScf());
    }

    /**
     * Sets the configuration, resetting the model when it differs
     * from the current one, and refreshes.
     * @param config
     */

    public void setConfig(CommissioningConfig config)
    {
        // The model is reset only when the config differs, so setting the same config again keeps
        // the built SCF and just refreshes; isCurrentConfig is false when either side is null, so
        // a null config always resets.
        if(!isCurrentConfig(config)) {
            reset();
            currentConfig = config;
        }
        refresh();
    }

    public void refresh() {
        if (currentScf == null) {
            // Lazy rebuild after reset or clearScf; createScf receives whatever currentConfig
            // holds, including null.
            currentScf = createScf(currentConfig);
        }

        // The SCF serves as its own metadata when it is RamlCommissionable; otherwise a fresh
        // default SCF supplies the metadata.
        RamlCommissionable meta = (RamlCommissionable) (currentScf instanceof RamlCommissionable ?
           currentScf : createDefaultScf());
        applyScfAndRaml(currentScf, meta);
    }

    public void applyScfAndRaml(ScfNode scf, RamlCommissionable meta) {
        // Metadata goes first so each sub model rebuilds its structure from RAML before it
        // receives SCF values.
        updateModels(meta);
        applyScf(scf);

    }

    public void updateModels(RamlCommissionable model) {

        for (CommissioningModel3 commModel : models.values()) {
            // Only visible sub models are handled, and each is hidden afterwards even when
            // handleRaml throws, so a second call does nothing until enableModels makes them
            // visible again; one model's failure is logged and does not stop the others.
            if (commModel.isVisible()) {
                try {
                    commModel.handleRaml(model);
                } catch(Exception ex) {
                    log.error(TEXTS[16],ex);
                }
                commModel.setVisible(false);
            }
        }

    }

    public void applyScf(ScfNode scf) {
        for (CommissioningModel3 commModel : models.values()) {

            // Only modified sub models receive SCF content; each is then marked unmodified and
            // locked, even after a failure, which places it in getActiveModels.
            if (commModel.isModified()) {
                try {
                    // RNW file edit models also get their tree nodes enabled or disabled against
                    // the editable items of the cached SCF.
                    if (commModel instanceof RNWFileEditModel) {
                        commModel.addScfItem(scf);
                        List<RamlElement> items = null;

                        try {
                            // items stays null unless this is a clean commissioning and the SCF
                            // receiver holds an entry; null makes checkItems enable every node and
                            // expand every editable.
                            if (isCommissionable() && hasScfEntry()) {
                                items = ((RamlCommissionable)getCachedScf()).getRoot().getField().getItems().getEditables();
                            }
                        } catch(Exception ex) {
                            throw ex;
                        }

                        checkItems(((RNWFileEditModel) commModel).getRoot(), items);

                    } else {
                        commModel.addScfItem(scf);
                    }
                }
                catch(Exception ex)
                {
                    // On failure the model is given a null SCF item, so it is left without content
                    // rather than half filled.
                    commModel.addScfItem(null);
                    log.error(TEXTS[60] + commModel.toString(),ex);
                }
                commModel.setModified(false);
                commModel.setLocked(true);
            }

        }
    }

    /**
     * Walks the tree depth first, handling children before their parent. A RamlNode is enabled,
     * then disabled if its field key equals the key of any item; for example, with item keys K1
     * and K2, a node keyed K2 is disabled and one keyed K3 stays enabled. ChildNode editables are
     * expanded only when items is null. Any exception ends the walk silently, and nodes already
     * visited keep their new state.
     */
    private void checkItems(RamlNode node, List<RamlElement> items) {

        try {
            for (Object obj: node.getChildNodes()) {
                if (obj instanceof RamlNode) {
                    RamlNode newNode = ((RamlNode)obj);

                    try {
                        checkItems(newNode,items);

                        if (items == null) {
                            newNode.setEnabled(true);
                            continue;
                        }
                    } catch(Exception ex) {
                        throw ex;
                    }

                    newNode.setEnabled(true);

                    for (RamlElement raml: items) {

                        try {
                            if (newNode.getField().getKey().equals(raml.getKey())) {
                                newNode.setEnabled(false);
                                // The first matching key is enough to disable the node, so the
                                // search stops there.
                                break;
                            }
                        } catch(Exception ex) {
                            throw ex;
                        }
                    }
                }
                else if (obj instanceof ChildNode) {
                    ChildNode newNode = ((ChildNode)obj);
                    List<EditableNode> list = newNode.getEditables();

                    if (items == null) {
                        for (EditableNode item: list) {
                            item.setExpanded(true);
                        }
                    }
                }
            }
        } catch(Exception ex) {
            // failures while checking items are ignored
        }

    }
    public ScfNode getDefaultScf() {
        // Builds a new SCF from the context parameters on every call, unlike getCachedScf, which
        // builds it once.
        return getScfFromContext();
    }

    public void reset() {
        // Only the current SCF and config are cleared; cachedScf is kept.
        currentScf = null;
        currentConfig = null;
    }

    public ScfNode getScfFromContext() {
        CommissioningConfig sandboxParams = commissionContext.readParamsCopy();
        ScfNode scf = createScf(sandboxParams);
        return scf;
    }

    /**
     * Returns the cached SCF, creating it from the context parameters on first use.
     */

    public ScfNode getCachedScf() {
        // Built once and then reused; commission nulls it so that the next call rebuilds it, or
        // replaces it directly with the new SCF in reconfiguration without overrides.
        if(cachedScf == null) {
            cachedScf = getScfFromContext();
        }
        return cachedScf;
    }

    /**
     * Triggers commissioning validation.
     *
     * @param mode commissioning mode
     * @param config configuration parameters
     * @param result commissioning result
     */
     public void commission(CommissionMode mode, CommissioningConfig config, CommissioningResult result)
     {

        log.debug(TEXTS[74]);
        CommissioningStarter.start();
        BlockService blockService = (BlockService) PoseidonRuntime.getInstance().getService(BlockService.class);
        // The operational state is captured before any configuration is applied; it later decides
        // whether the version-mismatch message is added and whether the configuration is prepared.
        boolean isOperational = blockService.getCurrentState() instanceof OperationalState;
        // Cleared on each run so a VERSION_INCORRECT from an earlier run does not carry over.
        this.setErrorFlag(false);

        currentConfig = config;
        // In reconfiguration the context parameters replace the passed config, but the error
        // created for a version mismatch below still names the passed config.
        if (CommissionMode.RECONFIGURATION.equals(mode)) {
            currentConfig = getRequestedConfig();
        }


        // checkVersion sets the result status that the following branches test; the requested
        // version stays empty when there is no config or RAML.
        checkVersion(currentConfig, result);
        String requestedBtsVersion = "";
        if (currentConfig != null && currentConfig.getRaml() != null) {
            requestedBtsVersion = currentConfig.getRaml().getVersion();
        }

        // An INVALID or unsupported version ends commissioning here: the result records the BTS
        // version as original and the requested version, and no SCF is built.
        if (result.getStatus().equals(ValidationResult.INVALID) ||
            result.getStatus().equals(ValidationResult.VERSION_UNSUPPORTED)) {
            result.setOriginalVersion(FactoryMode.getBtsVersion());
            result.setVersion(requestedBtsVersion);
            return; // -> commissioning shall fail
        }

        // A version mismatch is not fatal: the config is converted through the SCFD conversion
        // service and the error flag is set, and in operational state an error naming the local id
        // is also added.
        if(result.getStatus().equals(ValidationResult.VERSION_INCORRECT)) {
            if (isOperational) {
                String message = MessageFormat.format(
                    messages.getString(TEXTS[75]), ConnInfoChecker.getLocalId());
                result.getContext().getMessages().add(createError(config, message));
            }
            convertScf(currentConfig);

            this.setErrorFlag(true);
        }

        // apply user overrides
        if (result.hasOverrides()) {
            // Overrides are applied after conversion and before the SCF is built, so they appear
            // in the new SCF.
            ConfigUtils.applyOverrides(result.getOverrides(), currentConfig);
        }


        // The cached SCF was built from earlier parameters, so it is dropped before building the
        // new one.
        cachedScf = null; //this template becomes obsolete

        //load scf
        this.currentScf = createScf(currentConfig);

        // Without overrides, the new SCF in reconfiguration was built from the context parameters,
        // so it can serve as the cache; with overrides it differs from them and the cache stays
        // empty.
        if (CommissionMode.RECONFIGURATION.equals(mode) && !result.hasOverrides()) {
            cachedScf = currentScf;
        }

        ((RamlCommissionable)currentScf).setValue2(requestedBtsVersion);

        // The configuring state is read after the version and conversion steps, while the
        // operational state was read at the start.
        boolean isConfiguring = blockService.getCurrentState() instanceof ConfiguringState;

        // Clean commissioning skips this step; configuration is only prepared and applied when a
        // config exists and the block is operational or configuring.
        if ((isOperational || isConfiguring) && currentConfig != null) {
           ConfigurationPreparer.prepare();
           FactoryMode.applyConfig(currentConfig);
        }

        // The result is pushed into the SCF before the models are reloaded, so the reload sees the
        // processed result.
        pushResult(result);

        if (!"".equals(requestedBtsVersion)) {
            result.setVersion(requestedBtsVersion);
        }

        // Statuses that still allow validation of content; anything else skips error collection
        // and content matching below.
        final boolean allowMismatches = result.getStatus().equals(ValidationResult.VALID)
                             || result.getStatus().equals(ValidationResult.VERSION_INCORRECT)
                             || result.getStatus().equals(ValidationResult.CONTENT_INCORRECT);

        log.debug(TEXTS[76]);
        // Subclass hook, empty in this class, run before the SCF is refreshed and the models
        // reloaded.
        onPreCommit();
        ((RamlCommissionable) currentScf).refreshAll();
        // reload empties the model map, so applyConfig must register the sub models again before
        // they are synchronised on the next line.
        reload();

        // The committed SCF acts as both content and metadata.
        applyScfAndRaml(currentScf,(RamlCommissionable)currentScf);

        if(!ConnInfoChecker.isConnected()) {
            validateScf(result);
        }
        // Either step can set the status to CONTENT_INCORRECT.
        if (isOperational || allowMismatches) {
            collectErrors(result);
            checkContentMatch(currentConfig, result);
        }

        // When the version mismatched and the status still allowed mismatches, the final status is
        // forced to VERSION_INCORRECT, so the version problem takes precedence over content
        // problems found above.
        if (isIgnoreErrorsFlag() && allowMismatches) {
            result.setStatus(ValidationResult.VERSION_INCORRECT);
        }

        // The SCF is dropped at the end; the next refresh rebuilds it from currentConfig.
        clearScf();
    }

    public Map<String, Boolean> getFlags() {
        return flags;
    }

    protected void onPreCommit() {
    }

    private void validateScf(final CommissioningResult result) {

        // The cast requires the SCF to be a RamlBts.
        RamlBts meta = (RamlBts)currentScf;

        // BTS parameters are validated only when factory commissioning is enabled, while the
        // general validation always runs; any resulting errors turn on the concurrent mode
        // settings.
        if (FactoryMode.isCommissioningEnabled()) {
            ConfigurationValidator.validate(meta.getBtsParameters(), result);
        }

        ConfigurationValidator.validate(result);

        if (result.getErrors().size() != 0)
        {
            applyConcurrentMode();
        }
    }

    private void applyConcurrentMode() {

            CommissioningModel3 concurrentSettings =
                    getModel(TEXTS[59]);

            // Looks up the sub model by key and enables it only when present and of the concurrent
            // mode settings type; instanceof alone already rules out null.
            if (concurrentSettings != null && concurrentSettings instanceof ConcurrentModeSettingsModel){
                ((ConcurrentModeSettingsModel)concurrentSettings).setEnabled(true);
            }
    }

    /**
     * Checks whether content of SCFD file matches with the Raml description.
     *
     * @param config
     * @param result
     */
    protected void checkContentMatch(CommissioningConfig config, CommissioningResult result) {

        log.debug(TEXTS[10]);

        // Compares the BTS type attribute of the first SCFD element with that of a second element
        // in the same RAML; nothing changes when the config is null, either element is missing, or
        // the second lacks the attribute.
        if (config != null && config.getRaml().findAll(this.messages.getString(TEXTS[3])).size() != 0) {

            RamlElement scfdBts = (RamlElement)config.getRaml().findAll(this.messages.getString(TEXTS[12])).get(0);

            String scfdBtsType = scfdBts.findAttribute(TEXTS[4]).getValue();

            if (config.getRaml().findAll(TEXTS[5]).size() != 0) {

                RamlElement ateBts = (RamlElement)config.getRaml().findAll(TEXTS[8]).get(0);

                if (ateBts.findAttribute(TEXTS[9]) == null) { return; }

                String ateBtsType = ateBts.findAttribute(TEXTS[11]).getValue();

                if (!scfdBtsType.equals(ateBtsType)) {

                    // A type mismatch sets CONTENT_INCORRECT and adds an error bound to the SCFD
                    // element's key.
                    result.setStatus(ValidationResult.CONTENT_INCORRECT);

                    ValidationMessage message = this.createError(config, TEXTS[0]
                            + messages.getString(TEXTS[7]) + TEXTS[2]);
                    message.setNodeKey(scfdBts.getKey());
                    message.setCode(TEXTS[6]);
                    message.setDescription(messages.getString(TEXTS[1]));
                    result.getContext().getMessages().add(message);
                }
            }
        }
    }

    /**
     * Checks if the BTS version in the SCF file matches
     * with the BTS version representation as a text string.
     * @param config commissioning config
     * @param result commissioning result
     */
    protected void checkBtsVersion(CommissioningConfig config, CommissioningResult result) {

        log.debug(TEXTS[82]);

        if (config == null) return;

        // Compares the version attribute of the first matching root node with the RAML version
        // text; a missing attribute leaves the requested version empty.
        List nodes = config.getRaml().findAll(
                messages.getString(TEXTS[85]));

        if (nodes == null || nodes.size() == 0) return;

        String actualVersion = config.getRaml().getVersionText();

        RamlElement rootNode = (RamlElement) nodes.get(0);
        RamlAttribute versionAttr;
        String requestedVersion = "";
        versionAttr = rootNode.findAttribute(TEXTS[88]);
        if (versionAttr != null) {
            requestedVersion = versionAttr.getValue();
        }

        if (!requestedVersion.equals(actualVersion)) {
            BTSSettingsModel btsSettings =
                (BTSSettingsModel) this.getModel(TEXTS[84]);

            // The mismatch error names the BTS from the sub model registered under that key, which
            // must be a BTSSettingsModel for the cast to succeed.
            result.setStatus(ValidationResult.CONTENT_INCORRECT);

            ValidationMessage message = new ValidationMessage(ValidationMessage.Severity.ERROR,
                    StringUtils.formatI18n(TEXTS[89],
                    btsSettings.getBtsName(), actualVersion), config.getFileName(), "",
                    config.getRaml().getVersion(), TEXTS[87]);
            message.setNodeKey(rootNode.getKey());
            message.setCode(TEXTS[83]);
            message.setDescription(messages.getString(TEXTS[86]));
            result.getContext().getMessages().add(message);
        }
    }

    public boolean isIgnoreErrorsFlag()
    {
        // Reads errorFlag, not ignoreErrors.
        return errorFlag;
    }

    public void setErrorFlag(boolean flag)
    {
        this.errorFlag = flag;
    }

    protected void pushResult(CommissioningResult result) {
        ((RamlCommissionable)currentScf).process(result);
        ((RamlCommissionable)currentScf).storeResult(result);
    }

    /**
     * Checks the version of the configuration against the BTS version
     * and sets the status of the result accordingly.
     *
     * @param config
     * @param result
     */
    protected void checkVersion(CommissioningConfig config, CommissioningResult result) {
        // The status is set only for unsupported, unparsable or mismatched versions; a full match
        // leaves it as it was.
        log.debug(TEXTS[19]);

        // Versions that are neither equal to nor compatible with the local id stop here as
        // unsupported, before any parsing.
        boolean validVersion = isVersionSupported(config);
        if (!validVersion) {
            result.setStatus(ValidationResult.VERSION_UNSUPPORTED);
            result.getContext().getMessages().add(
            createError(config, TEXTS[22]));
            return;
        }

        Double scfMainVersion;
        Double btsMainVersion;
        int scfMinorVersion;
        int btsMinorVersion;

        try {
            String configVersion = config.getRaml().getVersion();
            String btsVersion = FactoryMode.getBtsVersion();

            String[] versions = configVersion.split("");
            String[] btsVersions = btsVersion.split("");

            // The main version is parsed as a double from the first part and the minor version as
            // an int from the last part; with a single part the minor version stays 0.
            scfMainVersion = Double.parseDouble(versions[0].replaceAll(TEXTS[23],""));
            btsMainVersion = Double.parseDouble(btsVersions[0].replaceAll(TEXTS[20],""));

            scfMinorVersion = 0;
            btsMinorVersion = 0;

            if (versions.length > 1) {
                scfMinorVersion = Integer.parseInt(
                        versions[versions.length-1].replaceAll(TEXTS[31], "")
                );
            }

            if (btsVersions.length > 1) {
                btsMinorVersion = Integer.parseInt(
                        btsVersions[btsVersions.length-1].replaceAll(TEXTS[28], "")
                );
            }
        } catch (Exception ex) {
            log.error(TEXTS[25] + FactoryMode.getBtsVersion());
            log.error(TEXTS[17] + config.getRaml().getVersion());
            log.error(TEXTS[27], ex);
            result.setStatus(ValidationResult.INVALID);
            result.getContext().getMessages().add(
            createError(config, TEXTS[18] + ex.getMessage()));
            return;
        }

        // A newer SCF main version than the BTS is unsupported; an older one is unsupported below
        // the minimum read from the bundle and a mismatch otherwise. For example, SCF 2.0 against
        // BTS 3.0 with a minimum of 1.0 gives VERSION_INCORRECT.
        if (btsMainVersion < scfMainVersion) {
            log.debug(TEXTS[21] + scfMainVersion);
            result.setStatus(ValidationResult.VERSION_UNSUPPORTED);
            result.getContext().getMessages().add(
                createError(config, TEXTS[26]));
        } else if (scfMainVersion < btsMainVersion) {
            if (scfMainVersion < Double.parseDouble(
                messages.getString(TEXTS[29]))) {
                log.debug(TEXTS[24] + scfMainVersion);
                result.setStatus(ValidationResult.VERSION_UNSUPPORTED);
                result.getContext().getMessages().add(
                createError(config, TEXTS[30]));
            } else {
                result.setStatus(ValidationResult.VERSION_INCORRECT);
            }
        } else {
                // Equal main versions with differing minor versions, e.g. 3.0 minor 1 against 3.0
                // minor 2, also give VERSION_INCORRECT.
                if (scfMinorVersion != btsMinorVersion) {
                    result.setStatus(ValidationResult.VERSION_INCORRECT);
                }
        }
    }

    protected void convertScf(CommissioningConfig config)
    {
        // The conversion is delegated to the SCFD conversion service obtained from the runtime.
        SCFDConvertService converter = (SCFDConvertService) PoseidonRuntime.
                getInstance().getService(SCFDConvertService.class);
        converter.startConvert(config);
    }

    /**
     * Builds human-readable label for commissioning results.
     *
     * @param config
     * @return
     */

    protected String buildLabel(CommissioningConfig config)
    {
        // The label is the bundle text followed by the config type and BTS version, each with
        // pattern text removed, joined by fixed strings.
        String type = config.getType().replaceAll(TEXTS[93], "");
        String version = FactoryMode.getBtsVersion().replaceAll(TEXTS[94], "");
        String label = messages.getString(TEXTS[91]);

        return label + TEXTS[95] + type + version
                + TEXTS[92];
    }

    private ValidationMessage createError(CommissioningConfig config, String message)
    {
        // Every error carries ERROR severity plus the config's file name and RAML version, so
        // config and its RAML must be non-null.
        ValidationMessage error = new ValidationMessage(ValidationMessage.Severity.ERROR,
                message, config.getFileName(), "",
                config.getRaml().getVersion(), TEXTS[34]);
        return error;
    }

    private boolean isVersionSupported(CommissioningConfig config)
    {
        String currentVersion = ConnInfoChecker.getLocalId();
        String configVersion = config.getRaml().getVersion();
        // A config without a RAML version is always unsupported; otherwise both versions have
        // pattern text removed, then must be equal or compatible.
        if(configVersion != null){
	        configVersion = configVersion.replaceAll(TEXTS[33], "");
	        currentVersion = currentVersion.replaceAll(TEXTS[32], "");

	        // allow commissioning if configuration matches with product version
	        // or one of its compatible versions
	        if (configVersion.equals(currentVersion) || isCompatible(configVersion, currentVersion)) {
	            return true;
	        }
        }

        return false;
    }

    /**
     * Both strings must be non-empty, since the last character is read first. A trailing 'A' is
     * dropped from each before comparing, so "abcA" and "abc" are compatible; failing that, only
     * the fixed pairs below match, compared without stripping.
     */
    private boolean isCompatible(String configVersion, String currentVersion)
    {
        //strip last letter in string
        int iend = configVersion.length() - 1;
        char lastSign = configVersion.charAt(iend);
        int pos = 0;
        if (lastSign == 'A') {
            pos = 1;
        }
        String strippedConfigVersion = configVersion.substring(0, configVersion.length() - pos);

        iend = currentVersion.length() - 1;
        lastSign = currentVersion.charAt(iend);
        pos = 0;
        if (lastSign == 'A') {
            pos = 1;
        }
        String strippedCurrentVersion = currentVersion.substring(0, currentVersion.length() - pos);

        if (strippedCurrentVersion.equals(strippedConfigVersion)) {
            return true;
        }

        if (TEXTS[37].equals(configVersion) && (TEXTS[38].equals(currentVersion)
                || TEXTS[45].equals(currentVersion) || TEXTS[39].equals(currentVersion))
                || TEXTS[36].equals(configVersion) && (TEXTS[47].equals(currentVersion)
                || TEXTS[52].equals(currentVersion))) {
            return true;
        } else if (TEXTS[48].equals(configVersion) && (TEXTS[49].equals(currentVersion)
                || TEXTS[50].equals(currentVersion))) {
            return true;
        } else if (TEXTS[51].equals(configVersion) && TEXTS[41].equals(currentVersion)) {
            return true;
        } else if (TEXTS[40].equals(configVersion) && (TEXTS[46].equals(currentVersion)
                || TEXTS[44].equals(currentVersion))) {
            return true;
        } else if (TEXTS[42].equals(configVersion) && (TEXTS[35].equals(currentVersion)
                || TEXTS[43].equals(currentVersion))) {
            return true;
        }
        return false;
    }

    protected void collectErrors(CommissioningResult result) {

        log.debug(TEXTS[56]);

        List<ValidationMessage> list = new ArrayList<ValidationMessage>();

        // Each active sub model validates into a shared list; messages are added to the result
        // only when the model reports invalid, and a model that throws counts as invalid.
        for (RamlCallback model : getActiveModels()) {
            boolean valid = false;
            try {
                valid = model.validateRaml(currentScf.getSourcePath(), list);
            }
            catch (Exception ex)
            {
                // catching errors here prevents commissioning failing
                // on the first raml model, that throws an exception.
                log.error(TEXTS[55]
                    + model.getClass().getSimpleName() + TEXTS[57], ex);
                ex.printStackTrace();
            }
            if (!valid) {
                for (ValidationMessage message : list) {
                    message.setSourcePath(currentScf.getSourcePath());
                }
                result.getContext().getMessages().addAll(list);
                // The list is emptied after each transfer so the next model starts with fresh
                // messages.
                list.clear();
            }
        }

        // Any message in the result, including ones added before this method, turns the status
        // into CONTENT_INCORRECT unless it is VERSION_INCORRECT; for example VALID with one
        // message becomes CONTENT_INCORRECT.
        if (!result.getStatus().equals(ValidationResult.VERSION_INCORRECT)) {
            if (result.getContext().getMessages().size() > 0) {
                result.setStatus(ValidationResult.CONTENT_INCORRECT);
            }
        }

        log.debug(TEXTS[58]+ result.getStatus()
                    +"\n"+ result.getContext());

    }

    public void reload() {
        // Order matters: the models are reset and removed first, then the site model is rebuilt,
        // then applyConfig repopulates the models from currentConfig.
        clearModels();
        createSiteModel();
        applyConfig(currentConfig);
    }


    protected void destroySiteModel() {

        BTSHwModelService modelService = (BTSHwModelService)PoseidonRuntime.getInstance().
            getService(BTSHwModelService.class);

        SiteModel tempModel = modelService.getEditableSiteModel(SiteModel.class,TEXTS[53]);

            // The editable site model is destroyed only when one exists.
            if (tempModel != null) {
                modelService.destroyEditableSiteModel(TEXTS[54]);
            }

    }

    protected void createSiteModel() {

        // The old site model is always destroyed, but a new clean one is created only for a clean
        // commissioning, by the same state test as isCommissionable.
        destroySiteModel();

        BTSHwModelService modelService = (BTSHwModelService)PoseidonRuntime.getInstance().
                getService(BTSHwModelService.class);

        BlockService blockService = (BlockService) PoseidonRuntime.getInstance().getService(BlockService.class);

        if (!(blockService.getCurrentState() instanceof ConfiguringState)
                && !(blockService.getCurrentState() instanceof OperationalState)) { // for clean commissioning
            modelService.createCleanEditableSiteModel(TEXTS[90]);
        }

    }

    public boolean isSupportedDocument(final Document document) {

        String docElementName = document.getDocumentElement().getNodeName();

        // The root element name must match the bundle entry, and then the text of the first
        // element with the given tag must be among the supported names.
        if (docElementName.equals(messages.getString(TEXTS[79]))) {

            String name = XmlHelper.getTextValue(document.getElementsByTagName(TEXTS[77]).item(0),
                    TEXTS[80], true);

            boolean ok = getSupportedNames().contains(name);

            if (!ok) {
                log.debug(TEXTS[81]+name);
            }
            return ok;
        }

        log.debug(TEXTS[78]+document.getDocumentElement().getNodeName());

        return false;
    }

    protected List<String> getSupportedNames() {
        // Returns an empty list, so this class accepts no document unless a subclass overrides it.
        return new ArrayList<String>();
    }

    public boolean isCurrentConfig(CommissioningConfig config) {
        // Null on either side counts as different, which makes setConfig reset.
        if (this.currentConfig == null || config == null) {
            return false;
        }

        return currentConfig.equals(config);
    }

    public TreeBranch describe(CommissionContext context)
    {

        // The root branch gets a bundle label; each sub model adds its nodes in map order, and
        // null nodes are skipped before decoration.
        TreeBranch tree = new TreeBranch(messages.getString(TEXTS[15]), false, 0, new ImageIcon());

        for (CommissioningModel3 commModel : models.values()) {
            Collection<TreeNode2> nodes = commModel.buildTreeNodes(context);

            for (TreeNode2 node : nodes) {
                if (node != null) {
                    ReportGenerator.decorate(node);
                    tree.add(node);
                }
            }
        }


        return tree;
    }

    public abstract ScfNode createScf(CommissioningConfig config);

    public ScfNode parseDocument(final Document document) {
        return null;
    }

    public  abstract ScfNode createDefaultScf();

    public void enableModels() {
        // Marks every sub model modified and visible so the next applyScfAndRaml passes both
        // metadata and SCF to all of them.
        for (CommissioningModel3 model : models.values()) {
            model.setModified(true);
            model.setVisible(true);
        }
    }

    public void clearModels()
    {
        // Each sub model is reset to defaults and the map is emptied, so sub models must be
        // registered again with putModel.
        if (models != null) {
            for (CommissioningModel3 commModule : models.values()) {
                commModule.resetToDefaults();
            }
            models.clear();
        }
    }

    public void clearScf() {
        // Only the current SCF is dropped; the config and cached SCF stay.
        currentScf = null;
    }

    public ScfNode bindAll() throws Exception {

        // Each sub model writes into a new default SCF in map order.
        ScfNode nodes = createDefaultScf();

        for (CommissioningModel3 commModel : models.values()) {
            try {
                commModel.removeScfItem(nodes);
            } catch (Exception ex) {

                // With ignoreErrors set, the first failure is logged, the flag is turned off so it
                // applies once, and the partly filled SCF is returned; otherwise the exception
                // propagates.
                if (isIgnoreErrors()) {
                    log.error(TEXTS[13]+commModel+TEXTS[14],ex);
                    setIgnoreErrors(false);
                    return nodes;
                } else {
                    throw  ex;
                }
            }
        }

        return nodes;
    }

    public boolean isIgnoreErrors() {
        return ignoreErrors;
    }

    public void setIgnoreErrors(boolean ignoreErrors) {
        this.ignoreErrors = ignoreErrors;
    }

    public boolean hasScfEntry() {
        // True when the SCF receiver service holds an entry; applyScf uses this to decide whether
        // cached SCF items are checked.
        return ((SCFReceiver)PoseidonRuntime.getInstance().getService(SCFReceiver.class)).getSCFEntry() != null;
    }

    public CommissioningConfig getRequestedConfig() {
        // The context parameters used as the config in reconfiguration.
        return commissionContext.readParamsCopy();
    }

    public ScfNode getCurrentScf() { return currentScf; }

    public boolean hasModels() {
        return !models.isEmpty();
    }

    protected void logAndApply(RamlCommissionable oldMeta, RamlCommissionable newMeta) throws Exception {

        // Logs item hashes and tree descriptions before and after, so the effect of removeScfItem
        // on the old metadata can be compared in the log.
        log.debug(TEXTS[67] + newMeta.
                getField().getItems().hashCode() + TEXTS[62] +
                oldMeta.getFirstMeta().getField().getItems().hashCode());

        log.debug(TEXTS[66] + describe((RamlNode)newMeta));

        log.debug(TEXTS[65] + describe(oldMeta.getFirstMeta()));

        log.debug(TEXTS[69] +
                describeList(oldMeta.getField().getItems().getEditables()));

        for (CommissioningModel3 model : models.values()) {
            try
            {
            log.debug(TEXTS[61] + model.getClass());
                model.removeScfItem(oldMeta);
            }
            catch (Exception ex)
            {
                // With ignoreErrors set, the loop stops at the first failure without rethrowing
                // and, unlike bindAll, leaves the flag set; otherwise the error is logged and
                // rethrown.
                if (isIgnoreErrors()) {
                    log.debug(TEXTS[64]+model+TEXTS[73],ex);
                    break;
                } else {
                    log.error(TEXTS[70]+model+TEXTS[68],ex);
                    throw ex;
                }
            }
        }

        log.debug(TEXTS[72] + describe((RamlNode)newMeta));

        log.debug(TEXTS[63] + describe(oldMeta.getFirstMeta()));

        log.debug(TEXTS[71] +
                describeList(newMeta.getField().getItems().getEditables()));
    }

   /**
    * Appends the node's label, then the descriptions of its children recursively, depth first.
    */
   protected String describe(RamlNode node) {

       StringBuilder builder = new StringBuilder();
       builder.append(node.getLabel()).append("");

       for (RamlNode child: node.getChildren()) {
           builder.append(describe(child));
       }

       builder.append("");
       return builder.toString();
   }

   protected String describeList(List list) {
       StringBuilder builder = new StringBuilder();

       for (int i=0;i<list.size();i++) {
           builder.append(((RamlElement)list.get(i)).getKey());

           // A separator goes between keys but not after the last one.
           if  (i+1 != list.size()) {
               builder.append("");
           }
       }

       return builder.toString();
   }


}
