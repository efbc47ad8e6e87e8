/*
 * Moves SCF configuration entries into the editable hardware configuration model and writes the
 * site's unit tree back out as SCF items. applyConfiguration is the inbound path: with no session
 * or a new one it only refreshes cabinet settings and, outside manual mode, checks entries;
 * otherwise it discards the editable site model, re-initialises the configuration and builds nodes
 * through processSiteEntries and addDependentEntries. collectEditableEntries is the outbound path:
 * scanUnits fills usedIndices before resolveIndex hands out slot indices per unit. The model,
 * validator, usedIndices and flags are instance fields overwritten by each public call.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.commissioning.hwselection.HWSelectionUtil;
import com.nokia.em.bts.common.commissioning.model.BaseModel;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.model.ScfProcessor;
import com.nokia.em.bts.common.commissioning.model.SettingsModel;
import com.nokia.em.bts.common.commissioning.model.validator.BaseValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ModelValidator;
import com.nokia.em.bts.common.commissioning.scf.CommissioningItem;
import com.nokia.em.bts.common.commissioning.scf.raml.Configuration;
import com.nokia.em.bts.common.commissioning.scf.raml.Group;
import com.nokia.em.bts.common.commissioning.scf.raml.Item;
import com.nokia.em.bts.common.commissioning.scf.raml.Parameter;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlVersion;
import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HWModelTypes;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwSubUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.coreasset.configuration.ConfigNode;
import com.nokia.em.bts.coreasset.configuration.ConfigNodeImpl;
import com.nokia.em.bts.coreasset.configuration.ConfigurationSet;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlError;
import com.nokia.em.poseidon.services.state.StateContext;
import com.nokia.em.sitemgr.services.commission.CommissioningMode;
import com.nokia.em.sitemgr.services.state.CommissioningState;
import com.nokia.em.sitemgr.services.state.ReconfigurationState;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Transfers SCF entries into the hardware configuration model and collects them back from the site model.
 */
public class ScfConfigProcessor implements ScfProcessor {

    /**
     * Splits unit indices into two rows: indices below 10 belong to the first row, while
     * second-row sub-unit numbers are written with 10 added, so sub-unit 3 of a second-row unit is
     * stored as 13 and read back as 3 on cabinet 2.
     */
    public static final int DEFAULT_OFFSET = 10;

    protected Logger log = Logger.getLogger(ScfConfigProcessor.class);

    protected final Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());

    protected HWConfigurationModel model;

    /**
     * Slot indices already held by included target-type units; rebuilt by scanUnits and extended
     * by allocateIndex each time a free index is handed out.
     */
    protected Set<Integer> usedIndices;

    /**
     * Set by scanUnits when an included unit of the listed types reports dual, and reset to false
     * at the start of every scan.
     */
    protected boolean hasDedicatedUnit;

    /**
     * True while applyConfiguration handles a missing or new session, false once the full
     * processing path is taken.
     */
    protected boolean initialPass;

    /**
     * Together with MAX_INDEX this is the inclusive range of slot indices kept as already
     * assigned; anything outside it makes allocateIndex search for a free index.
     */
    protected static final int MIN_INDEX = 1;

    protected static final int MAX_INDEX = 24;

    protected ModelValidator validator;

    /*
     * Type names, attribute names and message keys, stored XOR-encoded.
     */
    private static final String[] strings;

    static {
        // Decoded once when the class loads; every lookup below indexes the decoded array, so the
        // positions of existing entries must not change.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""
        };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }

    /**
     * XORs each character with a mask that repeats every five positions and interns the result, so
     * equal decoded values share one instance and keep their length.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int mask;
            switch (position % 5) {
                case 0:
                    mask = 23;
                    break;
                case 1:
                    mask = 77;
                    break;
                case 2:
                    mask = 107;
                    break;
                case 3:
                    mask = 109;
                    break;
                default:
                    mask = 94;
                    break;
            }
            chars[position] = (char) (chars[position] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void applyConfiguration(CommissioningItem scfModel, BaseModel model) {

        // The caller must pass a Configuration and an HWConfigurationModel, otherwise the casts
        // throw ClassCastException; the model is kept in the field because every helper reads it
        // from there.
        Configuration config = (Configuration) scfModel;
        this.model = (HWConfigurationModel) model;

        validator = createValidator(config, this.model);

        // A missing or new session means the initial pass: only settings are refreshed and entries
        // checked, and the site model and configuration are left as they are.
        if (model.getSession() == null || model.getSession().isNew()) {

            initialPass = true;

            refreshSettings(config, (SettingsModel) model);
            // Checks run only when a session exists and its mode is not manual, so with no session
            // nothing is validated.
            if (model.getSession() != null
                    && !CommissioningMode.MANUAL.equals(model.getSession().getSettings().getMode())) {

                checkEntries(config);
            }

            return;
        }

        // The previous editable site model is destroyed before the configuration is
        // re-initialised, so nodes from an earlier run are not mixed with the new ones.
        initialPass = false;

        ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class))
                .destroyEditableSiteModel(strings[35]);

        this.model.initConfiguration();

        // Runs after initConfiguration, so a subclass hook sees the freshly initialised
        // configuration.
        onStart(scfModel);

        // Entries are processed, and validation run through finishEditing, only for a non-null
        // configuration whose isLoaded flag is false.
        if (config != null && !config.isLoaded()) {

            processSiteEntries(config, (SettingsModel) model);
            finishEditing();
        }
    }

    /**
     * Custom hook.
     * 
     * @param scfModel
     *            scf model
     */
    protected void onStart(CommissioningItem scfModel) {
        // NOP
    }

    /**
     * Subclasses can override this to supply another validator; it is called on every
     * applyConfiguration before either branch runs.
     */
    protected ModelValidator createValidator(Configuration config, HWConfigurationModel model) {
        return new ModelValidator(config, this.model);
    }

    protected void finishEditing() {
        model.runValidation();
    }

    /**
     * Copies owner and reference from the cabinet into the settings model and tells the validator
     * which cabinet applies; without a cabinet only the session reset happens.
     */
    protected void refreshSettings(Configuration config, SettingsModel model) {

        CabinetModel siteModel = this.model.getCabinet();
        if (siteModel != null) {
            model.setOwner(config, siteModel.getOwner());
            model.setCabinetRef(config, siteModel.getReference());
            this.validator.applyCabinet(siteModel.getReference());
        }

        this.model.resetSession();
    }

    /**
     * Unknown-key warnings are issued before the validator's own validation run.
     */
    protected void checkEntries(Configuration config) {

        warnUnknownEntries(config);
        validator.validate();
    }

    /**
     * Makes one pass over the SCF items: rejected entries are collected for one summary warning,
     * target-type entries become unit nodes while the model is edit locked, entries of the second
     * recognised type become nodes at their index, and anything else is only logged. Keys of
     * created nodes are gathered, dependent unit entries are added, and the keys go to
     * setPendingKeys before the session state is updated.
     */
    @SuppressWarnings("unchecked")
    protected void processSiteEntries(Configuration config, SettingsModel model) { // NOPMD

        log.debug(strings[21]);

        ConfigurationSet root = this.model.getConfiguration().getRoot();

        List<Item> siteEntries = config.getItems();
        List<String> keysToSet = new ArrayList<>();
        List<Item> unknownEntries = new ArrayList<>();
        String scfName = config.getHeader().getName();
        Set<String> skippedUnits = new LinkedHashSet<>();

        // Becomes true when a level-1 node of the second kind is added; if it stays false a
        // refresh is requested, if true the session is reset after reloading.
        boolean selectionChanged = false;

        for (Item entry : siteEntries) {

            BtsProperty property = this.model.getBtsProperties().findProperty(entry.getKey());

            // A true result means the key has no property or its selection setting does not fit
            // the current mode; on false the property cannot be null, which the dereferences below
            // depend on.
            if (checkEntrySelection(property, entry, scfName, skippedUnits)) {

                unknownEntries.add(entry);
                continue;
            }

            // A target-type entry whose model is not edit locked does not stop here; it is tested
            // against the following branches.
            if (isTargetType(property.getType()) && this.model.isEditLocked()) { // NOPMD

                int elementCount = entry.getCount();

                // A count of -1 is reported as an error and then treated as a single element, so
                // the entry still gets a node.
                if (!validateIndex(entry, scfName)) {
                    elementCount = 1;
                }

                // Entries with more than one element get a node only when factory flags are
                // enabled; otherwise they are neither added nor recorded in keysToSet.
                if (FactoryFlags.isEnabled() || elementCount <= 1) {

                    ConfigNode unit = new ConfigNodeImpl(property.getType(), property.getCategory(), entry.getOrder());

                    unit.setKey(entry.getKey());
                    unit.setValue(entry.getValue());
                    unit.setAttribute(strings[28], String.valueOf(entry.getIndex()));
                    unit.setAttribute(strings[17], String.valueOf(entry.getOrder()));
                    unit.setAttribute(strings[26], String.valueOf(elementCount));
                    unit.setAttribute(strings[27], property.getProperty(strings[20]));
                    unit.setAttribute(strings[19], property.getProperty(strings[24]));

                    root.addNode(unit);

                    // Keys are type and index concatenated, e.g. type T with index 3 gives T3;
                    // addDependentEntries builds keys the same way to skip entries already
                    // present.
                    keysToSet.add(entry.getType() + entry.getIndex());
                }

            } else if (property.getType().equals(strings[23])) { // NOPMD

                // Unlike unit nodes, which use the entry order, these nodes are positioned by the
                // entry index.
                ConfigNode node = new ConfigNodeImpl(property.getType(), property.getCategory(), entry.getIndex());

                node.setKey(entry.getKey());
                node.setValue(entry.getValue());
                node.setAttribute(strings[18], property.getProperty(strings[22]));

                // Outside edit lock the node is still added but marked non-editable.
                if (!this.model.isEditLocked()) {
                    node.setEditable(false);
                }

                root.addNode(node);
                keysToSet.add(entry.getType() + entry.getIndex());

                if (node.getLevel() == 1) {

                    selectionChanged = true;
                }

                // The parameter is looked up by the entry's index; the mismatch check is skipped
                // when factory configuration is skipped or no parameter exists.
                Parameter parameter = config.getParameter(entry.getIndex());

                if (!FactoryConfig.isSkipped() && parameter != null) {

                    warnTypeMismatch(entry, parameter.getValue(), parameter.getAlias());
                }

            } else {

                log.debug(strings[25] + entry.getType());
            }
        }

        // Runs after the main pass so the cabinet nodes it attaches to are already in root and
        // keysToSet holds the keys it must not add twice.
        addDependentEntries(config, root, siteEntries, keysToSet);

        if (!selectionChanged) {
            this.model.setRefreshRequested(true);
        }

        this.model.setPendingKeys(keysToSet);

        warnSkipped(unknownEntries, config, skippedUnits);

        updateCurrentState(config, model, selectionChanged);
    }

    /**
     * Acts only in commissioning or reconfiguration state: reloads the session, copies owner and
     * cabinet reference again, and resets the session when the selection changed; in other states
     * nothing happens.
     */
    private void updateCurrentState(Configuration config, SettingsModel model, boolean selectionChanged) {
        StateContext state = (StateContext) PoseidonRuntime.getInstance().getService(StateContext.class);
        if (state.getCurrentState() instanceof CommissioningState
                || state.getCurrentState() instanceof ReconfigurationState) {

            this.model.reloadSession();

            CabinetModel siteModel = this.model.getCabinet();
            if (siteModel != null) {
                model.setOwner(config, siteModel.getOwner());
                model.setCabinetRef(config, siteModel.getReference());
            }

            if (selectionChanged) {
                this.model.resetSession();
            }
        }
    }

    /**
     * Joins the skipped keys in the order they were first seen, drops the last two characters of
     * the joined text, and raises a single warning naming the SCF when any entry was skipped.
     */
    protected void warnSkipped(List<Item> unknownEntries, Configuration config, Set<String> skippedEntries) {

        if (!unknownEntries.isEmpty()) {

            StringBuilder list = new StringBuilder();
            for (String unit : skippedEntries.toArray(new String[0])) {
                list.append(unit).append(strings[5]);
            }

            String units = list.substring(0, list.length() - 2);

            String details = ComponentUtil.formatWithText(strings[6], units);

            model.validateEntries(BaseValidator.create(true, config.getHeader().getName(), strings[7], details,
                    RamlError.RamlErrorKind.WARNING));
        }
    }

    /**
     * Attaches unit-type entries beneath cabinet 1 or 2. Index 13 is not below 10, so it goes to
     * cabinet 2 as node index 3, while its key keeps 13. A node is attached only when its key is
     * new, the cabinet exists and the cabinet has at least one child.
     */
    protected void addDependentEntries(Configuration config, ConfigurationSet root, List<Item> siteEntries,
            List<String> keysToSet) {

        for (Item entry : siteEntries) {

            if (entry.getType().equals(HWModelTypes.UNIT_TYPE)) {

                int index = entry.getIndex();
                String key = entry.getType() + index;

                boolean firstRow = index < DEFAULT_OFFSET;
                int newIndex = firstRow ? index : index - DEFAULT_OFFSET;

                ConfigNode unit = new ConfigNodeImpl(entry.getType(), entry.getSlot(), newIndex);

                unit.setAttribute(strings[16], strings[15]);
                unit.setKey(entry.getKey());

                String newValue = entry.getValue();
                // Template properties are applied before the entry value is set, so a non-null SCF
                // value overrides what the template put there.
                model.applyTemplateProperties(unit);

                if (null != newValue) {

                    unit.setAttribute(strings[14], entry.getValue());
                    unit.setValue(entry.getValue());
                }

                ConfigNode cabinet = HWSelectionUtil.findUnit(root, firstRow ? 1 : 2);

                // The key is recorded before attaching, and the node is linked both ways, as child
                // of the cabinet and with the cabinet as its parent.
                if (!keysToSet.contains(key) && cabinet != null
                        && new HwUnit2(cabinet, -2L).countChildren() > 0) {

                    keysToSet.add(key);

                    root.addNode(unit);
                    cabinet.addChild(unit);
                    unit.setParent(cabinet);

                    // Warns only for entries that were actually attached and whose key has no
                    // known property.
                    warnMissingProperty(entry, config.getHeader().getName());
                }
            }
        }
    }

    @Override
    public void collectEditableEntries(CommissioningItem scfModel, BaseModel model) {

        Configuration config = (Configuration) scfModel;
        this.model = (HWConfigurationModel) model;

        // The session is reloaded only when it exists, is not new and the model is not locked.
        if (model.getSession() == null || model.getSession().isNew() || this.model.isLocked()) { // NOPMD

            // skip
        } else {

            this.model.reloadSession();
        }

        // The editable site model's unit tree is flattened into a list; the items built from it
        // replace the configuration's item list entirely.
        List<HwUnit> hwUnits = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class))
                .getEditableSiteModel(AbstractSiteModel.class, strings[34])
                .getUnitTree().toList();

        List<Item> entryList = new ArrayList<>();

        // Must run before the loop because resolveIndex allocates hardware slot indices against
        // the usedIndices set filled here.
        scanUnits(hwUnits);

        for (HwUnit unit : hwUnits) {

            // HWUnit
            addUnitEntry(model, config, entryList, unit);

            // Parameter
            addCellEntries(model, config, entryList, unit);
        }

        config.setItems(entryList);
    }

    /**
     * For target-type units, builds the key from major and level, resolves a slot index and writes
     * it back to both the unit and the matching Group, which also gets a one-element version list.
     * On a new session the display name is the main unit's name for a primary unit that has one,
     * otherwise the unit's own name.
     */
    private void addUnitEntry(BaseModel model, Configuration config, List<Item> entryList, HwUnit unit) {

        if (isTargetType(unit.getType())) {

            HardwareUnit physicalUnit = (HardwareUnit) unit;

            String key = buildUnitKey(physicalUnit);
            String name = resolveName(unit);
            int order = physicalUnit.getSequence();
            String type = strings[33];
            int index = resolveIndex(unit);

            // The Group is used without a null check, so one must exist for every resolved index.
            Group group = (Group) config.findNode(strings[32], String.valueOf(index));

            unit.setSlotIndex(index);
            group.setIndex(index);
            group.setUnit(unit);

            List<RamlVersion> versions = new ArrayList<>();
            RamlVersion version = new RamlVersion();
            version.setMajor(physicalUnit.getMajor());
            version.setLevel(physicalUnit.getLevel());
            version.setSequence(physicalUnit.getSequence());

            versions.add(version);
            group.setVersions(versions);

            if (model.getSession().isNew()) {

                if (physicalUnit.isPrimary() && physicalUnit.getMainUnit() != null) {

                    group.setDisplayName(physicalUnit.getMainUnit().getName());
                } else {

                    group.setDisplayName(unit.getName());
                }
            }
            group.setTitle(name);

            entryList.add(new Item(key, name, type, order, unit.getPosition()));
        }
    }

    /**
     * For units of the listed types that are not hidden, adds an entry for the unit and one
     * unit-type entry per active sub-unit whose label differs from the excluded label, only when
     * the unit has children. The unit is cast to HwUnit2, so listed types must be HwUnit2
     * instances.
     */
    private void addCellEntries(BaseModel model, Configuration config, List<Item> entryList, HwUnit unit) {

        if (strings[0].contains(unit.getType())) { // NOPMD

            if (unit instanceof HwUnit2 && ((HwUnit2) unit).isHidden()) {
                return;
            }

            String target = getDefaultName();
            String name = resolveName(unit);
            int order = unit.getNumber();
            String type = strings[2];

            entryList.add(new Item(target, name, type, order, unit.getPosition()));

            HwUnit2 logicalUnit = (HwUnit2) unit;

            for (HwSubUnit subUnit : logicalUnit.getSubUnits()) {

                if (logicalUnit.countChildren() > 0 && subUnit.isActive()
                        && !strings[1].equalsIgnoreCase(subUnit.getLabel())) {

                    // Second-row sub-units get 10 added, e.g. sub-unit 2 becomes 12, which
                    // addDependentEntries maps back to cabinet 2 and index 2.
                    int index = logicalUnit.isFirstRow() ? subUnit.getNumber() : subUnit.getNumber() + DEFAULT_OFFSET;

                    entryList.add(new Item(target, subUnit.getLabel(), HWModelTypes.UNIT_TYPE, index, subUnit
                            .getPosition()));
                }
            }

            int index = resolveIndex(unit);

            // The Parameter is used without a null check, so one must exist for the unit's number.
            Parameter parameter = (Parameter) config.findNode(strings[3], String.valueOf(index));

            unit.setSlotIndex(index);
            parameter.setIndex(index);

            // Subtype, display name and label are set only for the one matching type; every listed
            // type still gets its index and unit.
            if (strings[4].equals(unit.getType())) {

                applySubtype(parameter);

                if (model.getSession().isNew()) {
                    parameter.setDisplayName(logicalUnit.getMainUnit() != null ? logicalUnit.getMainUnit().getName()
                            : unit.getName());
                }
                parameter.setLabel(name);
            }

            parameter.setUnit(unit);
        }
    }

    /**
     * Warns with type and slot concatenated when the entry key has no known property.
     */
    protected void warnMissingProperty(Item entry, String sourceName) {

        if (HWConfigurationModel.getBtsProperties().findProperty(entry.getKey()) == null) {

            String message = ComponentUtil.formatWithText(strings[42], entry.getType() + entry.getSlot());

            model.validateEntries(BaseValidator.create(false, sourceName, "", message,
                    RamlError.RamlErrorKind.WARNING));
        }
    }

    /**
     * Accepts an entry when its property exists and the setting matches the given value exactly
     * when auto mode is on: auto mode with a matching setting is accepted, manual mode with a
     * matching setting is rejected. Rejected keys are warned about once each, because the set's
     * add returns false for repeats.
     */
    protected boolean checkEntrySelection(BtsProperty property, Item entry, String scfName, Set<String> skippedUnits) {

        boolean autoMode = HWSelectionUtil.isAutoMode();

        if (property != null && autoMode == strings[13].equalsIgnoreCase(property.getSetting(strings[12]))) {

            return false;
        }

        if (skippedUnits.add(entry.getKey())) {
            model.validateEntries(BaseValidator.create(true, scfName, strings[11],
                    ComponentUtil.formatWithText(strings[10], entry.getKey()),
                    RamlError.RamlErrorKind.WARNING));
        }

        return true;
    }

    /**
     * A count of -1 yields an error entry with no explicit kind and returns false; any other count
     * passes.
     */
    protected boolean validateIndex(Item entry, String scfName) {

        if (entry.getCount() == -1) {

            String details = MessageFormat.format(messages.getMessage(strings[29]), entry.getValue());
            model.validateEntries(BaseValidator.create(true, scfName, strings[30], details));

            return false;
        }

        return true;
    }

    /**
     * Uses the unit label unless it is null, empty or equal to the placeholder value, then falls
     * back to the first property found by type and position; with none found the original label is
     * returned, possibly null.
     */
    protected String resolveName(HwUnit unit) {

        String name = unit.getLabel();
        if (name == null || "".equals(name) || strings[43].equals(name)) { // NOPMD

            List<BtsProperty> properties = HWConfigurationModel.getBtsProperties().findByType(unit.getType(),
                    unit.getPosition());

            if (!properties.isEmpty()) {
                name = properties.get(0).getName();
            }
        }
        return name;
    }

    protected void applySubtype(Parameter parameter) {
        parameter.setSubtype(strings[36]);
    }

    /**
     * Concatenates a prefix, the major number, a second prefix and the level.
     */
    protected String buildUnitKey(HardwareUnit physicalUnit) {
        int major = physicalUnit.getMajor();
        String key = strings[8] + String.valueOf(major);

        String level = strings[9] + physicalUnit.getLevel();
        return key + level;
    }

    protected String getDefaultName() {
        return strings[31];
    }

    /**
     * Clears the set in place when it exists, then records the valid slot indices of included
     * target-type units and whether any included listed-type unit is dual.
     */
    protected void scanUnits(List<HwUnit> units) {

        if (null != usedIndices) {
            usedIndices.clear();
        } else {
            usedIndices = new HashSet<Integer>();
        }

        hasDedicatedUnit = false;

        for (HwUnit unit : units) {

            if (unit.isIncluded()) {

                if (isTargetType(unit.getType())) {

                    int index = ((HwUnit) unit).getSlotIndex();
                    if (index >= MIN_INDEX && index <= MAX_INDEX) {
                        usedIndices.add(index);
                    }
                } else if (strings[39].contains(unit.getType())
                        && ((HwUnit2) unit).isDual()) {

                    hasDedicatedUnit = true;
                }
            }
        }
    }

    /**
     * Hardware units get an allocated slot index, HwUnit2 units their own number, and any other
     * unit 0.
     */
    protected int resolveIndex(HwUnit unit) {

        int index = 0;

        if (unit instanceof HardwareUnit) { // NOPMD
            return allocateIndex((HardwareUnit) unit, usedIndices);
        }

        if (unit instanceof HwUnit2) { // NOPMD
            index = ((HwUnit2) unit).getNumber();
        }

        return index;
    }

    /**
     * A slot already within 1 to 24 is returned unchanged; otherwise the lowest unused index from
     * 1 is taken and recorded. With used {1, 2, 4} and slot 0 the result is 3. If 1 to 24 are all
     * taken the search continues upward and returns 25.
     */
    protected int allocateIndex(HardwareUnit unit, Set<Integer> indices) {

        int index = unit.getSlotIndex();

        if (index >= MIN_INDEX && index <= MAX_INDEX) {
            return index;
        }

        index = MIN_INDEX;

        while (indices.contains(index)) {
            index++;
        }

        indices.add(index);

        return index;
    }

    /**
     * Dual units take two slots, all others one.
     */
    protected int getSlotCount(HwUnit2 unit) {

        int count = 1;

        if (unit.isDual()) {
            count = 2;
        }

        return count;
    }

    /**
     * Raises one warning per distinct key that has no known property, in order of first
     * occurrence.
     */
    protected void warnUnknownEntries(Configuration config) {

        List<Item> entryList = config.getItems();
        Set<String> skippedUnits = new LinkedHashSet<>();

        for (Item entry : entryList) {

            if (model.getBtsProperties().findProperty(entry.getKey()) == null
                    && skippedUnits.add(entry.getKey())) {

                model.validateEntries(BaseValidator.create(true, config.getHeader().getName(), strings[40],
                        ComponentUtil.formatWithText(strings[41], entry.getKey()),
                        RamlError.RamlErrorKind.WARNING));
            }
        }
    }

    /**
     * Compares the entry key with the parameter alias; on a mismatch an error is raised with the
     * parameter value passed as the source name.
     */
    private void warnTypeMismatch(Item entry, String expected, String actual) {

        if (!entry.getKey().equals(actual)) {

            String details = MessageFormat.format(messages.getMessage(strings[37]), actual);

            model.validateEntries(BaseValidator.create(true, expected, strings[38], details));
        }
    }

    /**
     * Comparing from the constant side means a null type returns false instead of throwing.
     */
    protected boolean isTargetType(String type) {
        return HWModelTypes.TARGET_TYPE.equals(type);
    }

}
