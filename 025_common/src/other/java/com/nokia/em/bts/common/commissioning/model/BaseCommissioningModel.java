/*
 * Keeps a name-ordered map of module views, the current RAML configuration and the current SCF,
 * and drives them through commissioning. commission() checks the configuration version against the
 * connected BTS, builds a new SCF and writes the result into it, rebuilds the models through
 * refresh() and the subclass's applyRaml, and pushes the SCF into them with applyScf. It then
 * collects integrity, model and content errors into the CommissionResult and drops the SCF. Each
 * model carries a scf-dirty and a commission-pending flag, which applyScfToModels and
 * applyScfAndValidate consume and clear, and enableAll sets again. Subclasses supply createScf,
 * createEmptyScf and applyRaml, and may override parseDocument, getSupportedIds and onPrepare.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.core.CommissioningCache;
import com.nokia.em.bts.common.commissioning.core.CommissioningManager;
import com.nokia.em.bts.common.commissioning.core.CommissioningRegistry;
import com.nokia.em.bts.common.commissioning.model.validator.IntegrityValidator;
import com.nokia.em.bts.common.commissioning.scf.Commissionable;
import com.nokia.em.bts.common.commissioning.scf.raml.AbstractEditableNode;
import com.nokia.em.bts.common.commissioning.scf.raml.InstanceContainer;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlScfItem;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfDocument;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfNode;
import com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD.SCFDConvertService;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.component.xml.XmlUtils2;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlMessage;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.gui.treeview.TreeBranch;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.sitemgr.frameworks.raml.RamlConfiguration;
import com.nokia.em.sitemgr.frameworks.raml.RamlValidator;
import com.nokia.em.sitemgr.gui.commission.pages.CommissionPage;
import com.nokia.em.sitemgr.gui.commission.pages.CommissionPageTarget;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.nokia.em.sitemgr.services.commission.CommissionResult;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.commission.ReportGenerator;
import com.nokia.em.sitemgr.services.commission.SubController;
import com.nokia.em.sitemgr.services.commission.ValidationStatus;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;
import com.nokia.em.sitemgr.services.state.CommissioningState;
import com.nokia.em.sitemgr.services.state.ConfigUploadedState;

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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class BaseCommissioningModel
{
    /**
     * Table of log and message texts, read by fixed index throughout the class, so an index used
     * anywhere must keep pointing at the same entry of the encoded array.
     */
    private static final String[] STRINGS;

    static
    {
        // encoded texts, decoded once when the class is loaded
        final String[] encoded = new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        // The decoded table has the same length as the encoded one, so every index used later maps
        // to the same position in both.
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            // Each entry is decoded once here, so later reads are plain array lookups.
            STRINGS[i] = decode(encoded[i]);
        }
    }

    /**
     * getClass() gives the runtime subclass, so log output is attributed to the concrete
     * commissioning model rather than to this base class.
     */
    protected final Logger log = Logger.getLogger(getClass());

    /**
     * Translations are looked up for the concrete subclass, so every messages.getString key used
     * here resolves against that subclass.
     */
    protected final Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());

    /**
     * A LinkedHashMap keeps insertion order, so every loop over models (applying the SCF, writing,
     * building the tree, disposing) visits modules in the order putModel added them; re-putting an
     * existing key replaces the view but keeps its original position.
     */
    protected Map<String, ModuleView> models = new LinkedHashMap<String, ModuleView>();

    /**
     * Set by updateConfig and commission, cleared by reset, and passed to applyRaml by refresh, so
     * it may be null when models are rebuilt.
     */
    protected RamlConfiguration currentConfig;

    /**
     * Source of the RAML configuration used by createDefaultScf and getCurrentConfig, which is
     * separate from currentConfig.
     */
    protected final CommissioningManager coreContext;

    private final CommissionSession commissionService;
    /**
     * Built by commission, rebuildScf or loadDocument, and set to null by reset and clearScf;
     * rebuildScf recreates it from currentConfig when null.
     */
    protected Commissionable currentScf;

    /**
     * Flag for determining if update should continue if there
     * is an error configuration module
     */
    private boolean continueOnError = false;
    /**
     * Cleared at the start of commission and set when the version check reports VERSION_INCORRECT,
     * so the final status can be forced back to that value.
     */
    private boolean validationFailed = false;
    /**
     * Created lazily by getReconfigScf; commission sets it to null and, on reconfiguration without
     * a base configuration, to the newly built SCF.
     */
    protected Commissionable reconfigScf;

    /**
     * Only created here and handed out through getModuleFlags; nothing in this class reads or
     * writes its entries.
     */
    protected Map<String, Boolean> moduleFlags;

    public BaseCommissioningModel(final CommissioningManager coreContext,
                                  final CommissionSession commissionService)
    {
        this.commissionService = commissionService;
        this.coreContext = coreContext;
        continueOnError = false;
        this.moduleFlags = new HashMap<String, Boolean>();
    }

    /**
     * Each character is XORed with one of five key values picked by its position modulo 5; for
     * example position 7 gives 7 % 5 = 2, so keyAt(2) is used.
     */
    private static String decode(final String value)
    {
        final char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            chars[i] = (char)(chars[i] ^ keyAt(i % 5));
        }
        // intern() returns the canonical instance, so equal decoded texts share one object.
        return new String(chars).intern();
    }

    /**
     * Indexes 0 to 3 have their own values and every other index, in practice 4, falls to the
     * default.
     */
    private static int keyAt(final int index)
    {
        switch (index)
        {
            case 0:
                return 91;
            case 1:
                return 74;
            case 2:
                return 12;
            case 3:
                return 77;
            default:
                return 87;
        }
    }

    /**
     * Builds the module views for the given configuration; refresh calls it after clearing the
     * models and recreating the site model, passing currentConfig, which may be null.
     */
    protected abstract void applyRaml(RamlConfiguration config);

    /**
     * @return the current commission type
     */
    public CommissionType getCommissionState()
    {
        return this.commissionService.getCommissionType();
    }

    /**
     * @return the commission service
     */
    public CommissionSession getCommissionService()
    {
        return this.commissionService;
    }

    /**
     * @return true if commissioning is possible
     */
    public boolean isCommissionable()
    {
        // Commissioning is blocked while the state service reports a config-uploaded or
        // commissioning state; createSiteModel uses the same test.
        StateService stateService = (StateService)PoseidonRuntime.getInstance().getService(StateService.class);
        return !(stateService.getCurrentState() instanceof ConfigUploadedState ||
            stateService.getCurrentState() instanceof CommissioningState);
    }

    /**
     * Puts a module to the model map
     *
     * @param key model name
     * @param model model to be added
     */
    public void putModel(final String key, final ModuleView model)
    {
        // An existing entry under the same key is replaced.
        models.put(key, model);
    }

    /**
     * Gets a module from the model map
     *
     * @param key model name
     * @return ModuleView
     */
    public ModuleView getModel(final String key)
    {
        return models.get(key);
    }

    /**
     * Gets all active models
     *
     * @return active models
     */
    public Collection<ModuleListener> getActiveModels()
    {
        // Returns a new list on each call, so callers may change it without touching the model
        // map; a ModuleView is added as a ModuleListener, so every view is also a listener.
        List<ModuleListener> activeModels = new ArrayList<ModuleListener>();
        for (ModuleView model : models.values())
        {
            if (model.isActive())
            {
                activeModels.add(model);
            }
        }
        return activeModels;
    }

    /**
     * The base parseDocument returns null, so without an override currentScf ends up null here; an
     * empty SCF serves as the old SCF for the dirty models.
     */
    public void loadDocument(final Document document)
    {
        currentScf = parseDocument(document);
        applyScf(currentScf, (RamlScfItem)(createEmptyScf()));
    }

    public void updateConfig(final RamlConfiguration config)
    {
        // isSameConfig is false when either side is null, so the first call always resets; a
        // differing configuration drops both the SCF and the old configuration before being
        // stored.
        if (!isSameConfig(config))
        {
            reset();
            currentConfig = config;
        }

        // Runs in both branches: with the same configuration the existing SCF is reused, otherwise
        // reset has nulled it and rebuildScf creates a new one.
        rebuildScf();
    }

    public void rebuildScf()
    {
        if (currentScf == null)
        {
            currentScf = createScf(currentConfig);
        }

        // When the current SCF is not a RamlScfItem, an empty SCF stands in as the old SCF; the
        // cast requires createEmptyScf to return a RamlScfItem.
        RamlScfItem oldScf = (RamlScfItem)(currentScf instanceof RamlScfItem ?
            currentScf :
            createEmptyScf());
        applyScf(currentScf, oldScf);
    }

    public void applyScf(final Commissionable scf, final RamlScfItem oldScf)
    {
        // apply scf to models
        applyScfToModels(oldScf);

        // commission data from models

        applyScfAndValidate(scf);
    }

    /**
     * Only models marked scf-dirty receive the old SCF; a model that throws is logged and still
     * marked clean, so it is not retried until something marks it dirty again.
     */
    public void applyScfToModels(final RamlScfItem oldScf)
    {
        // apply scf to models
        for (ModuleView model : models.values())
        {
            if (model.isScfDirty())
            {
                try
                {
                    model.applyScf(oldScf);
                }
                catch (Exception e)
                {
                    log.error(STRINGS[41], e);
                }

                model.setScfDirty(false);
            }
        }
    }

    /**
     * Only commission-pending models receive the SCF; whether applying succeeds or throws, each
     * such model ends as not pending and commissioned.
     */
    public void applyScfAndValidate(final Commissionable scf)
    {
        for (ModuleView model : models.values())
        {
            if (model.isCommissionPending())
            {
                try
                {
                    // for rnw, create scf paths always against MO tree
                    if (model instanceof RNWFileEditModel)
                    {
                        // RNW models get the SCF first and then have their tables marked active or
                        // inactive against the PSU list.
                        model.applyScf(scf);

                        List<RamlNode> scfPSUList = null;

                        // The PSU node list is read only when commissioning is allowed and an SCF
                        // entry exists; otherwise the null list makes markMatchingNodes re-enable
                        // every table and instance.
                        if (isCommissionable() && hasScfEntry())
                        {
                            RamlScfItem ramlPsuScf = (RamlScfItem)getReconfigScf();
                            scfPSUList = ramlPsuScf.getPsuItem()
                                .getNode()
                                .getTree()
                                .getNodes();
                        }

                        markMatchingNodes(((RNWFileEditModel)model).getRnwNode(), scfPSUList);
                    }
                    else
                    {
                        model.applyScf(scf);
                    }
                }
                catch (Exception e)
                {
                    // A failing model is given a null SCF before logging, so it does not keep a
                    // partly applied SCF.
                    model.applyScf((Commissionable)null);
                    log.error(STRINGS[97] + model.toString(), e);
                }

                model.setCommissionPending(false);
                model.setCommissioned(true);
            }
        }
    }

    /**
     * Walks the RNW node tree depth-first; each table is set active unless its node path equals
     * the path of a node in the PSU list. For example, with a list holding one node whose path
     * matches table T, T becomes inactive and every other table active. Instance container items
     * are set active only when the list is null; with a list they keep their current state.
     */
    private void markMatchingNodes(final ScfNode rnwNode, final List<RamlNode> scfPSUList)
    {
        try
        {
            // nodes found in the scf psu list are set inactive
            for (Object row : rnwNode.getAllItems())
            {
                if (row instanceof ScfNode)
                {
                    ScfNode table = (ScfNode)row;

                    // Children are handled before the table's own flag is set, and the table is
                    // then set active before the path comparison may turn it off.
                    markMatchingNodes(table, scfPSUList);

                    table.setActive(true);
                    if (scfPSUList != null)
                    {
                        for (RamlNode node : scfPSUList)
                        {
                            if (table.getNode().getPath().equals(node.getPath()))
                            {
                                table.setActive(false);
                                break;
                            }
                        }
                    }

                }
                else if (row instanceof InstanceContainer)
                {
                    List<AbstractEditableNode> items = ((InstanceContainer)row).getItems();

                    if (scfPSUList == null)
                    {
                        for (AbstractEditableNode item : items)
                        {
                            item.setActive(true);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // errors are ignored
        }
    }

    /**
     * Builds a fresh default SCF on every call; nothing is cached.
     */
    public Commissionable getInitialScf()
    {
        return createDefaultScf();
    }

    public void reset()
    {
        currentScf = null;
        currentConfig = null;
    }

    /**
     * @return Default SCF based on current RAML configuration
     */
    public Commissionable createDefaultScf()
    {
        // Uses the core context's configuration, not currentConfig, so the result can differ from
        // the SCF commission builds.
        return createScf(coreContext.getRamlConfiguration());
    }

    /**
     * @return the reconfiguration SCF, created from the current configuration when not set
     */
    public Commissionable getReconfigScf()
    {
        // Once created, the same reconfiguration SCF is returned until commission sets the field
        // to null again.
        if (reconfigScf == null)
        {
            reconfigScf = createDefaultScf();
        }

        return reconfigScf;
    }

    /**
     * Performs the commissioning with provided RAML configuration. The result object receives
     * the validation status and messages.
     * @param commissionType whether renewal/reconfiguration
     * @param config configuration to commission
     * @param result object
     */
    public void commission(final CommissionType commissionType,
                           final RamlConfiguration config,
                           final CommissionResult result)
    {
        log.debug(STRINGS[44]);
        // The commissioning cache is emptied first so nothing from an earlier run leaks into this
        // one.
        CommissioningCache.clear();

        final StateService stateService = (StateService)PoseidonRuntime.getInstance().getService(StateService.class);
        // The state is sampled once here, and the config-uploaded state is read separately later,
        // so both checks see the service as it was at those moments.
        final boolean commissioningState = stateService.getCurrentState() instanceof CommissioningState;

        // The flag starts cleared on every run; only the VERSION_INCORRECT branch below sets it.
        setValidationFailed(false);

        currentConfig = config;
        // On reconfiguration the supplied configuration is replaced by the one held by the core
        // context.
        if (CommissionType.RECONFIGURATION.equals(commissionType))
        {
            currentConfig = getCurrentConfig();
        }

        // checkVersion sets the result status that decides which of the branches below run.
        checkVersion(currentConfig, result);

        // Stays empty when there is no configuration or model, and then the config version of the
        // result is left untouched further down.
        String configVer = "";
        if (currentConfig != null)
        {
            if (currentConfig.getModel() != null)
            {
                configVer = currentConfig.getModel().getVersion();
            }
        }

        // INVALID and VERSION_UNSUPPORTED end the run here with only the two versions recorded, so
        // the SCF and the models are left as they were.
        if (result.getStatus().equals(ValidationStatus.INVALID) ||
            result.getStatus().equals(ValidationStatus.VERSION_UNSUPPORTED))
        {
            result.setHwVersion(FeatureFlags.getHwBtsVersion());
            result.setConfigVersion(configVer);
            return;
        }
        else if (result.getStatus().equals(ValidationStatus.VERSION_INCORRECT))
        {
            // An error message is added only in the commissioning state; it is built from the
            // supplied config, which on reconfiguration is not currentConfig.
            if (commissioningState)
            {
                result.getReport().getMessages().add(
                    createError(config, MessageFormat.format(
                        messages.getString(STRINGS[45]),
                        ConnectionInfo.getBtsVersion())));
            }

            // The configuration is handed to the SCFD converter and the run is marked failed, so
            // the final status is forced back to VERSION_INCORRECT even if later checks change it.
            convertScfd(currentConfig);
            setValidationFailed(true);
        }

        if (result.hasBaseConfiguration())
        {
            // With a base configuration, the configuration is also checked against that base
            // before the SCF is built.
            RamlValidator.validateAgainst(result.getBaseConfiguration(), currentConfig);
        }

        // validate raml on first check occurs in commissioning state
        if (commissioningState)
        {
            RamlValidator.validate(currentConfig);
        }

        // The reconfiguration SCF is dropped before the new SCF is built, so a later
        // getReconfigScf creates a fresh one unless the next step sets it.
        reconfigScf = null;

        // The new SCF is built from currentConfig; the casts below require createScf to return a
        // RamlScfItem.
        currentScf = createScf(currentConfig);

        // on reconfiguration without a base configuration the new SCF is also the reconfiguration SCF
        if (CommissionType.RECONFIGURATION.equals(commissionType) && !result.hasBaseConfiguration())
        {
            reconfigScf = currentScf;
        }

        ((RamlScfItem)(currentScf)).setOwnerName(configVer);

        // Read again here rather than reusing the earlier sample.
        final boolean cfgUploaded = stateService.getCurrentState() instanceof ConfigUploadedState;

        // The registry and feature flags are refreshed only in these two states and only when a
        // configuration exists.
        if ((commissioningState || cfgUploaded) && currentConfig != null)
        {
            CommissioningRegistry.reset();
            FeatureFlags.update(currentConfig);
        }

        // writes the result to the SCF
        writeResultToScf(result);

        // An empty version never overwrites a config version already set on the result.
        if (!"".equals(configVer))
        {
            result.setConfigVersion(configVer);
        }

        // check if commission was successful to load models
        boolean validate = result.getStatus().equals(ValidationStatus.VALID) ||
            result.getStatus().equals(ValidationStatus.VERSION_INCORRECT) ||
            result.getStatus().equals(ValidationStatus.CONTENT_INCORRECT);

        // At this point the result is written into the SCF and the validate flag was taken from
        // the status before any model or content check.
        log.debug(STRINGS[46]);

        // Hook for subclasses, run after the result is written and before the SCF is reset and the
        // models rebuilt.
        onPrepare();

        ((RamlScfItem)(currentScf)).reset();

        // build models etc before applying commissionable
        refresh();

        // apply scf to models
        applyScf(currentScf, ((RamlScfItem)(currentScf)));
        // Integrity validation runs only when the connection info does not disable it.
        if (!ConnectionInfo.isIntegrityCheckDisabled())
        {
            // May flag the concurrent mode model when integrity messages result.
            validateCommission(result);
        }

        // validate the scf if commission was successful
        if ((commissioningState) || validate)
        {
            // Model and content checks run in the commissioning state or when the status was
            // VALID, VERSION_INCORRECT or CONTENT_INCORRECT.
            collectModelErrors(result);
            checkContentConsistency(currentConfig, result);
        }

        // Example: checkVersion gives VERSION_INCORRECT, so validationFailed becomes true and
        // validate is true; a content mismatch then sets CONTENT_INCORRECT, and this step restores
        // VERSION_INCORRECT.
        if (isValidationFailed() && validate)
        {
            result.setStatus(ValidationStatus.VERSION_INCORRECT);
        }

        // The SCF is dropped when commissioning ends, so getScf returns null until something
        // rebuilds it.
        clearScf();
    }

    public Map<String, Boolean> getModuleFlags()
    {
        return moduleFlags;
    }

    /**
     * Called before SCF is updated in commission()
     */
    protected void onPrepare()
    {
    }

    /**
     * Calls deeper level validation for scf or psu content
     */
    private void validateCommission(final CommissionResult result)
    {
        // check validation for current product and PSU
        final ScfDocument sd = (ScfDocument)currentScf;

        // Product validation runs only when its feature flag is on; the general integrity
        // validation below always runs.
        if (FeatureFlags.isProductValidationEnabled())
        {
            IntegrityValidator.validateProduct(sd.getProductInfo(), result);
        }

        IntegrityValidator.validate(result);

        // if any messages in list as result of integrity validation
        // notify concurrent mode settings about possible changes
        if (result.getIntegrityMessages().size() != 0)
        {
            // Any integrity message marks the concurrent mode settings for an update.
            enableConcurrentMode();
        }
    }

    private void enableConcurrentMode()
    {
        // Does nothing when no model is registered under that key or the model has a different
        // type.
        ModuleView m = getModel(STRINGS[65]);
        if (m != null && m instanceof ConcurrentModeSettingsModel)
        {
            ((ConcurrentModeSettingsModel)(m)).setUpdatePending(true);
        }
    }

    /**
     * Checks that the unit names of two configuration nodes match
     */
    protected void checkContentConsistency(RamlConfiguration config, CommissionResult result)
    {
        // Returns without a check when the configuration is null or either node lookup is empty;
        // otherwise compares a unit reference on the first site node with a unit name on the first
        // port node.
        log.debug(STRINGS[16]);

        if ((config == null) || (config.getModel().findNodes(messages.getString(STRINGS[18]))
            .size() == 0))
        {
            return;
        }
        List<RamlNode> nodeList = config.getModel().findNodes(
            messages.getString(STRINGS[17]));

        // Only the first matching node is used.
        final RamlNode btsSite = nodeList.get(0);
        final String unitRef = btsSite.getAttribute(STRINGS[25]).getValue();

        if (config.getModel().findNodes(STRINGS[15]).size() == 0)
        {
            return;
        }
        final RamlNode spePort = (RamlNode)config.getModel()
            .findNodes(STRINGS[14]).get(0);
        // Without the attribute on the port the check ends with no message.
        if (spePort.getAttribute(STRINGS[19]) == null)
        {
            return;
        }
        final String unitName = spePort.getAttribute(STRINGS[22]).getValue();

        // A mismatch marks the content incorrect and adds an error located at the site node's
        // path.
        if (!(unitRef.equals(unitName)))
        {
            result.setStatus(ValidationStatus.CONTENT_INCORRECT);
            RamlMessage message = createError(config, STRINGS[21] +
                messages.getString(STRINGS[20]) + STRINGS[24]);

            message.setPath(btsSite.getPath());
            message.setParameter(STRINGS[23]);
            message.setDescription(messages.getString(STRINGS[26]));
            // add a new message to result's ramlmessages list
            result.getReport().getMessages().add(message);
        }
    }

    /**
     * Checks the PSU of the settings node against the PSU of the configuration
     */
    protected void checkSettingsContent(RamlConfiguration config, CommissionResult result)
    {
        // Compares a unit reference on the first settings node with the configuration's PSU; a
        // missing attribute leaves the reference empty, so it matches only an empty PSU.
        log.debug(STRINGS[85]);

        if (config == null)
        {
            return;
        }

        List<RamlNode> nodeList = config.getModel().findNodes(
            messages.getString(STRINGS[83]));
        // A null or empty lookup ends the check with no message.
        if (nodeList == null || nodeList.size() == 0)
        {
            return;
        }
        String configPsu = config.getModel().getPsu();

        final RamlNode btsSite = nodeList.get(0);
        String unitRef = "";
        RamlAttribute a = btsSite.getAttribute(STRINGS[87]);
        if (a != null)
        {
            unitRef = a.getValue();
        }

        if (!(unitRef.equals(configPsu)))
        {
            // The module is looked up by key and cast, and its module name goes into the error
            // text.
            final BTSSettingsModel m = (BTSSettingsModel)getModel(STRINGS[89]);

            // A mismatch marks the content incorrect and adds an error located at the settings
            // node's path.
            result.setStatus(ValidationStatus.CONTENT_INCORRECT);
            RamlMessage message = new RamlMessage(RamlMessage.Severity.ERROR,
                ComponentText.formatMessage(STRINGS[90],
                    m.getModuleName(),
                    configPsu),
                config.getFileName(),
                "",
                config.getModel().getVersion(),
                STRINGS[88]);

            message.setPath(btsSite.getPath());
            message.setParameter(STRINGS[84]);
            message.setDescription(messages.getString(STRINGS[86]));
            // add a new message to result's ramlmessages list
            result.getReport().getMessages().add(message);
        }
    }

    /**
     * @return whether the validation has been marked as failed
     */
    public boolean isValidationFailed()
    {
        return validationFailed;
    }

    public void setValidationFailed(boolean b)
    {
        validationFailed = b;
    }

    /**
     * Writes the commission result to the current SCF
     *
     * @param result
     */
    protected void writeResultToScf(final CommissionResult result)
    {
        ((RamlScfItem)(currentScf)).commissionRoot(result);
        ((RamlScfItem)(currentScf)).writeResult(result);
    }

    /**
     * Checks the configuration version against the BTS version
     */
    protected void checkVersion(final RamlConfiguration config, CommissionResult result)
    {
        // Status is VERSION_UNSUPPORTED when the version is not supported or is newer than the
        // hardware, INVALID when parsing fails, VERSION_INCORRECT when older but above the minimum
        // or when only sub-versions differ, and left untouched when all match.
        log.debug(STRINGS[71]);
        if (isVersionSupported(config) == false)
        {
            result.setStatus(ValidationStatus.VERSION_UNSUPPORTED);
            result.getReport().getMessages().add(
                createError(config, STRINGS[78]));
            return;
        }

        // Defaults used when a version has no sub-version part; both sub-versions then compare
        // equal as 0.
        boolean configIsRstate = false;
        boolean hwIsRstate = false;
        int configSubV = 0;
        int hwSubV = 0;
        Double configV1 = 0.0;
        Double configV2 = 0.0;

        try
        {
            // Parsing is in a try block so any malformed version becomes an INVALID result rather
            // than an exception.
            final String[] configV = config.getModel().getVersion().split("");
            final String[] hwBtsV = FeatureFlags.getHwBtsVersion().split(
                "");

            // The leading part gives the main version as a Double after the pattern strips its
            // other characters.
            configIsRstate = matchesSuffix(configV[0]);
            configV1 = Double.parseDouble(configV[0].replaceAll(STRINGS[82], ""));

            hwIsRstate = matchesSuffix(hwBtsV[0]);
            configV2 = Double.parseDouble(hwBtsV[0].replaceAll(STRINGS[79], ""));

            // A sub-version is read only when the version splits into more than one part, and is
            // taken from the last part.
            if (configV.length > 1)
            {
                configSubV = Integer.parseInt(configV[configV.length - 1].replaceAll(STRINGS[75], ""));
            }
            if (hwBtsV.length > 1)
            {
                hwSubV = Integer.parseInt(hwBtsV[hwBtsV.length - 1].replaceAll(STRINGS[70], ""));
            }
        }
        catch (Exception e)
        {
            // Both versions are logged so the parse failure can be traced, then the status is set
            // to INVALID with the exception message.
            log.error(STRINGS[68] + FeatureFlags.getHwBtsVersion());
            log.error(STRINGS[76] + config.getModel().getVersion());
            log.error(STRINGS[74], e);
            result.setStatus(ValidationStatus.INVALID);
            result.getReport().getMessages().add(
                createError(config, STRINGS[80] + e.getMessage()));
            return;
        }

        // a configuration newer than the hardware version is not supported
        if (configV2 < configV1 || (configV2.equals(configV1) && !hwIsRstate && configIsRstate))
        {
            // Example: configuration 7.0 on hardware 6.0 is newer and unsupported; equal main
            // versions are also unsupported when only the configuration is flagged by the suffix
            // test.
            log.debug(STRINGS[81] + configV1);
            result.setStatus(ValidationStatus.VERSION_UNSUPPORTED);
            result.getReport().getMessages()
                .add(createError(config, STRINGS[72]));
            return;
        }
        else if (configV1 < configV2)
        {
            // The minimum accepted configuration version comes from the translations; for example
            // with a minimum of 4.0 on hardware 6.0, configuration 5.0 gives VERSION_INCORRECT
            // while 3.0 is unsupported.
            Double dVal = Double.parseDouble(messages.getString(STRINGS[69]));
            if (configV1 < dVal)
            {
                log.debug(STRINGS[73] + configV1);
                result.setStatus(ValidationStatus.VERSION_UNSUPPORTED);
                result.getReport().getMessages().add(
                    createError(config, STRINGS[77]));
                return;
            }
            result.setStatus(ValidationStatus.VERSION_INCORRECT);
        }
        else if (hwSubV != configSubV)
        {
            // Main versions are equal here, so differing sub-versions, such as 2 against 3, only
            // mark the version incorrect.
            result.setStatus(ValidationStatus.VERSION_INCORRECT);
        }
    }

    /**
     * A null string gives false.
     */
    private boolean matchesSuffix(final String vString)
    {
        String flvSuffix = "";
        boolean result = false;
        if (vString != null)
        {
            result = vString.endsWith(flvSuffix);
        }
        return result;
    }

    protected void convertScfd(RamlConfiguration config)
    {
        // Looks up the conversion service from the runtime and starts converting the
        // configuration.
        final SCFDConvertService converter = (SCFDConvertService)PoseidonRuntime.getInstance()
            .getService(SCFDConvertService.class);
        converter.startConvert(config);
    }

    /**
     * Creates an identifier string from the system version name and the hardware BTS version
     *
     * @param config RAML configuration for the system version name
     * @return the identifier
     */
    protected String buildIdentifier(RamlConfiguration config)
    {
        // Both inputs are normalised by removing pattern matches before being joined with a
        // translated prefix and fixed texts.
        String systemVerName = config.getSystemVersionName().replaceAll(STRINGS[6], "");
        String btsVersion = FeatureFlags.getHwBtsVersion().replaceAll(STRINGS[5], "");

        return messages.getString(STRINGS[8]) + STRINGS[4] +
            systemVerName + btsVersion + STRINGS[7];
    }

    /**
     * Creates a new RAML message
     *
     * @param config for retrieving filename
     * @param message
     * @return the created message
     */
    private RamlMessage createError(final RamlConfiguration config, final String message)
    {
        // File name and model version come from the configuration, so both it and its model must
        // be non-null.
        final RamlMessage ramlMessage = new RamlMessage(RamlMessage.Severity.ERROR, message, config
            .getFileName(), "", config.getModel().getVersion(), STRINGS[0]);
        return ramlMessage;
    }

    private boolean isVersionSupported(RamlConfiguration config)
    {
        // A missing uploaded version is unsupported; otherwise both versions are normalised,
        // compared exactly, and then checked against the compatibility rules.
        String btsVersion = ConnectionInfo.getBtsVersion();
        String uploadedVersion = config.getModel().getVersion();
        boolean result = false;
        if (uploadedVersion == null)
        {
            return result;
        }

        String convertedUploadedVersion = uploadedVersion.replaceAll(STRINGS[43], "");
        String convertetSupportedVersion = btsVersion.replaceAll(STRINGS[42], "");

        result = convertedUploadedVersion.equals(convertetSupportedVersion);
        if (result == false)
        {
            result = isCompatibleVersion(convertedUploadedVersion, convertetSupportedVersion);
        }

        return result;
    }

    private boolean isCompatibleVersion(final String uv, final String sv)
    {
        // Versions equal once one trailing 'A' is removed from each are compatible; for example
        // "12A" and "12" both reduce to "12". Otherwise only the fixed uploaded and supported
        // pairs below are accepted.
        if (stripSuffixA(uv).equals(stripSuffixA(sv)))
        {
            return true;
        }
        else if ((STRINGS[63].equals(uv) && (STRINGS[59].equals(sv) || STRINGS[47].equals(sv) || STRINGS[52].equals(sv))) ||
            (STRINGS[51].equals(uv) && (STRINGS[62].equals(sv) || STRINGS[60].equals(sv))))
        {
            return true;
        }
        else if (STRINGS[57].equals(uv) && (STRINGS[55].equals(sv) || STRINGS[53].equals(sv)))
        {
            return true;
        }
        else if (STRINGS[56].equals(uv) && STRINGS[58].equals(sv))
        {
            return true;
        }
        else if (STRINGS[64].equals(uv) && (STRINGS[49].equals(sv) || STRINGS[61].equals(sv)))
        {
            return true;
        }
        else if (STRINGS[48].equals(uv) && (STRINGS[54].equals(sv) || STRINGS[50].equals(sv)))
        {
            return true;
        }

        return false;
    }

    private static String stripSuffixA(final String vString)
    {
        // Removes at most one trailing 'A'; the string must be non-empty, since charAt(length - 1)
        // fails on an empty one.
        if (vString.charAt(vString.length() - 1) == 'A')
        {
            return vString.substring(0, vString.length() - 1);
        }
        else
        {
            return vString;
        }
    }

    /**
     * Validates the configuration
     *
     * @param result
     */
    protected void collectModelErrors(final CommissionResult result)
    {
        // Each active listener checks the SCF root and appends errors to a shared list; a listener
        // that throws adds a generic error and counts as invalid.
        log.debug(STRINGS[94]);

        final List<RamlMessage> modelErrors = new ArrayList<RamlMessage>();

        for (ModuleListener listener : getActiveModels())
        {
            boolean valid = false;
            try
            {
                valid = listener.checkModules(currentScf.getRoot(), modelErrors);
            }
            catch (Exception e)
            {
                log.error(STRINGS[95] +
                    listener.getClass().getSimpleName() + STRINGS[91], e);
                RamlMessage m = RamlMessage.create();
                m.setDescription(messages.getString(STRINGS[92]));
                m.setPath("");
                m.setParameter("");
                m.setDetail(messages.getString(STRINGS[93]));
                modelErrors.add(m);
            }
            // For an invalid listener, the collected messages get the SCF root set, are moved into
            // the report, and the list is emptied for the next listener.
            if (!valid)
            {
                for (RamlMessage m : modelErrors)
                {
                    m.setRoot(currentScf.getRoot());
                }
                result.getReport().getMessages().addAll(modelErrors);
                modelErrors.clear();
            }
        }

        // Any message already in the report, including ones from earlier checks, turns the status
        // into CONTENT_INCORRECT, unless it is VERSION_INCORRECT.
        if (!result.getStatus().equals(ValidationStatus.VERSION_INCORRECT))
        {
            if (result.getReport().getMessages().size() > 0)
            {
                result.setStatus(ValidationStatus.CONTENT_INCORRECT);
            }
        }

        log.debug(STRINGS[96] + result.getStatus() + "\n" + result.getReport());
    }

    /**
     * The order matters: old models are disposed first, the site model is recreated, and only then
     * does applyRaml build new models.
     */
    public void refresh()
    {
        clearModels();

        createSiteModel();

        // Build models
        applyRaml(currentConfig);
    }

    protected void destroySiteModel()
    {
        // The editable site model is destroyed only when one exists.
        BTSHwModelService eshs = ((BTSHwModelService)PoseidonRuntime.getInstance().getService(
            BTSHwModelService.class));
        SiteModel sm = eshs.getEditableSiteModel(SiteModel.class,
            STRINGS[3]);
        if (sm != null)
        {
            eshs.destroyEditableSiteModel(STRINGS[2]);
        }
    }

    protected void createSiteModel()
    {
        // Always destroys the old editable site model, but creates a clean one only outside the
        // config-uploaded and commissioning states.
        destroySiteModel();

        BTSHwModelService eshs = ((BTSHwModelService)PoseidonRuntime.getInstance().getService(
            BTSHwModelService.class));
        final StateService stateService = (StateService)PoseidonRuntime.getInstance().getService(StateService.class);
        if (!(stateService.getCurrentState() instanceof ConfigUploadedState ||
            stateService.getCurrentState() instanceof CommissioningState))
        {
            eshs.createCleanEditableSiteModel(STRINGS[1]);
        }
    }

    /**
     * Checks whether the root element of the document and the version in its header are supported
     */
    public boolean isDocumentSupported(final Document doc)
    {
        // The root element name must equal a translated text; then the text of a child of the
        // first header element must appear in getSupportedIds.
        boolean result = false;
        String rootType = doc.getDocumentElement().getNodeName();
        if (rootType.equals(messages.getString(STRINGS[11])))
        {
            NodeList list = doc.getElementsByTagName(STRINGS[9]);
            Node header = list.item(0);
            String scfdVersion = XmlUtils2.getChildTextValue(header, STRINGS[10], true);
            // The base implementation returns an empty list, so without an override no document is
            // supported.
            List<String> supportedVersions = getSupportedIds();
            result = supportedVersions.contains(scfdVersion);
            if (!result)
            {
                log.debug(STRINGS[13] + scfdVersion);
            }
        }
        else
        {
            log.debug(STRINGS[12] + rootType);
        }

        return result;
    }

    protected List<String> getSupportedIds()
    {
        // Returns a new empty list; subclasses override it with their supported identifiers.
        return new ArrayList<String>();
    }

    /**
     * Checks if current configuration is the same as the one used in update
     *
     * @param config
     * @return true if both are set and equal
     */
    public boolean isSameConfig(RamlConfiguration config)
    {
        if (currentConfig == null || config == null)
        {
            return false;
        }

        return currentConfig.equals(config);
    }

    /**
     * Gets all models as checkbox-jtree-tree
     *
     * @return root of the tree
     */
    public TreeNode2 buildTree(final CommissionContext context)
    {
        // The root branch has a translated label; each model's non-null tree nodes are prepared
        // for the report and added in model order.
        TreeBranch sitemgrRoot = new TreeBranch(
            messages.getString(STRINGS[40]),
            false,
            0,
            new ImageIcon());

        for (ModuleView model : models.values())
        {
            for (TreeNode2 node : model.getTreeNodes(context))
            {
                if (node != null)
                {
                    ReportGenerator.prepareNode(node);
                    sitemgrRoot.addChild(node);
                }
            }
        }

        return sitemgrRoot;
    }

    /**
     * Creates Commissionable SCF model based on provided RAML configuration
     *
     * @param config - configuration on which SCF is created
     * @return created SCF
     */
    abstract public Commissionable createScf(RamlConfiguration config);

    abstract public Commissionable createEmptyScf();

    /**
     * Parses XML Document into SCF. Commissioning classes should override this to perform parsing
     * with their specific BTS models.
     *
     * @param doc
     * @return the parsed SCF; this implementation returns null
     */
    public Commissionable parseDocument(final Document doc)
    {
        // Subclasses override this to parse the document into their own SCF model.
        return null;
    }

    /**
     * Enables all models
     */
    public void enableAll()
    {
        // Marks every model both pending and dirty, so the next applyScf run processes all of
        // them.
        for (ModuleView model : models.values())
        {
            model.setCommissionPending(true);
            model.setScfDirty(true);
        }
    }

    /**
     * Clear all models
     */
    public void clearModels()
    {
        // Each model is disposed before the map is emptied.
        if (models != null)
        {
            for (ModuleView model : models.values())
            {
                model.dispose();
            }

            models.clear();
        }
    }

    public void clearScf()
    {
        // Only the SCF is dropped; currentConfig and reconfigScf are kept.
        currentScf = null;
    }

    /**
     * Writes every model into a fresh empty SCF in map order and returns it.
     */
    public Commissionable applyModels()
    throws Exception
    {
        Commissionable result = createEmptyScf();

        for (ModuleView mobject : models.values())
        {
            try
            {
                mobject.writeTo(result);
            }
            catch (Exception e)
            {
                // With continueOnError the failure is logged, the flag is reset so it applies only
                // once, and the loop stops, so later models are not written and a partial SCF is
                // returned; otherwise the exception propagates.
                if (getContinueOnError())
                {
                    log.error(STRINGS[66] + mobject +
                        STRINGS[67], e);
                    // reset the flag
                    setContinueOnError(false);
                    break;
                }
                else
                {
                    throw e;
                }
            }
        }

        return result;
    }

    /**
     * @return if operation should continue regardless of errors in module configuration
     */
    public boolean getContinueOnError()
    {
        return continueOnError;
    }

    /**
     * Call to set if operation should continue regardless of errors in module configuration
     */
    public void setContinueOnError(final boolean continueOnError)
    {
        this.continueOnError = continueOnError;
    }

    public boolean hasScfEntry()
    {
        // True when the SCF receiver service holds an entry.
        return ((SCFReceiver)PoseidonRuntime.getInstance().getService(SCFReceiver.class)).getSCFEntry() != null;
    }

    /**
     * @return the current RAML configuration
     */
    public RamlConfiguration getCurrentConfig()
    {
        // Reads the core context's configuration, not the currentConfig field.
        return this.coreContext.getRamlConfiguration();
    }

    /**
     * @return the most recent or the initial SCF
     */
    public Commissionable getScf()
    {
        // After commission ends this is null, because clearScf runs last.
        return this.currentScf;
    }

    /**
     * @return true if there are models
     */
    public boolean hasModels()
    {
        return !models.isEmpty();
    }

    /**
     * Writes every model into the configured node, logging tree hash codes, node descriptions and
     * node paths before and after the writes.
     */
    protected void applyAndLog(final RamlScfItem configuredNode, final RamlScfItem initialNode)
    throws Exception
    {
        log.debug(STRINGS[39] + initialNode.getNode().getTree().hashCode() +
            STRINGS[27] + configuredNode.getBaseItem().getNode().getTree().hashCode());

        log.debug(STRINGS[35] + describeNode(initialNode));
        log.debug(STRINGS[37] + describeNode(configuredNode.getBaseItem()));
        log.debug(STRINGS[30] + joinNames(configuredNode.getNode().getTree().getNodes()));

        for (ModuleView mobject : models.values())
        {
            try
            {
                log.debug(STRINGS[32] + mobject.getClass());
                mobject.writeTo(configuredNode);
            }
            catch (Exception e)
            {
                // Unlike applyModels, this stops at the first failure without resetting
                // continueOnError, so the flag stays set for later calls.
                if (getContinueOnError())
                {
                    log.debug(STRINGS[31] + mobject + STRINGS[36],
                        e);
                    break;
                }
                else
                {
                    log.error(STRINGS[33] + mobject + STRINGS[28], e);
                    throw e;
                }
            }
        }
        log.debug(STRINGS[38] + describeNode(initialNode));
        log.debug(STRINGS[29] + describeNode(configuredNode.getBaseItem()));
        log.debug(STRINGS[34] + joinNames(initialNode.getNode().getTree().getNodes()));
    }

    /**
     * Builds a description recursively: the node's identifier, then the descriptions of its child
     * nodes depth-first.
     */
    protected String describeNode(final ScfNode configuredNode)
    {
        StringBuilder result = new StringBuilder();
        result.append(configuredNode.getIdentifier());
        result.append("");
        for (ScfNode n : configuredNode.getChildNodes())
        {
            result.append(describeNode(n));
        }
        result.append("");

        return result.toString();
    }

    /**
     * Joins node paths with a separator between entries but not after the last; every element is
     * cast to RamlNode, so the list must hold only RamlNode objects.
     */
    protected String joinNames(final List nodes)
    {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < nodes.size(); i++)
        {
            RamlNode node = (RamlNode)nodes.get(i);
            sb.append(node.getPath());
            // Skips the separator after the last path.
            if ((i + 1) != nodes.size())
            {
                sb.append("");
            }
        }
        return sb.toString();
    }

    public void forwardToPage(final CommissionPageTarget page)
    {
        final CommissionPage cp = findCommissionPage();
        // When no commission page is found the call does nothing.
        if (cp != null)
        {
            cp.forwardTo(page);
        }
    }

    private CommissionPage findCommissionPage()
    {
        // Returns the first CommissionPage of the first SubController worker that has one, or null
        // when none exists.
        for (Object worker : getCommissionService().getWorkers())
        {
            if (worker instanceof SubController)
            {
                for (Object wPage : ((SubController)worker).getPages())
                {
                    if (wPage instanceof CommissionPage)
                    {
                        return (CommissionPage)wPage;
                    }
                }
            }
        }
        return null;
    }

}
