package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.model.ConcurrentModeSettingsModel;
import com.nokia.em.bts.common.commissioning.model.ConcurrentModeOption;
import com.nokia.em.bts.common.commissioning.scf.raml.Parameter;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlVersion;
import com.nokia.em.bts.common.commissioning.scf.raml.Item;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlNode;
import com.nokia.em.bts.common.commissioning.scf.raml.Group;
import com.nokia.em.bts.common.commissioning.scf.raml.Configuration;
import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.poseidon.frameworks.raml.RamlError;
import com.nokia.em.bts.common.btsproperties.BtsPropertiesReader;
import com.nokia.em.bts.common.commissioning.core.CommissioningRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Validates the concurrent mode settings of a commissioning configuration.
 */
public class ConcurrentModeSettingsModelValidator extends BaseValidator {

    // === MEMBER VARIABLES ============================================================================================
    protected static final String FIRST_SHARED_TEXT;
    protected static final String SECOND_SHARED_TEXT;
    protected static final String THIRD_SHARED_TEXT;
    protected static final String FOURTH_SHARED_TEXT;
    protected static final String FIFTH_SHARED_TEXT;
    protected static final String SIXTH_SHARED_TEXT;
    protected static final String SEVENTH_SHARED_TEXT;
    protected static final String EIGHTH_SHARED_TEXT;
    protected ConcurrentModeSettingsModel model;

    private static final String[] STRINGS;

    static {
        // Encoded texts: the eight shared constants first, then the message table
        String[] encoded = {
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            // XOR with a repeating five-value key
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 35;
                        break;
                    case 1:
                        mask = 106;
                        break;
                    case 2:
                        mask = 107;
                        break;
                    case 3:
                        mask = 42;
                        break;
                    default:
                        mask = 37;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            decoded[index] = new String(chars).intern();
        }
        SECOND_SHARED_TEXT = decoded[0];
        EIGHTH_SHARED_TEXT = decoded[1];
        SEVENTH_SHARED_TEXT = decoded[2];
        THIRD_SHARED_TEXT = decoded[3];
        FOURTH_SHARED_TEXT = decoded[4];
        SIXTH_SHARED_TEXT = decoded[5];
        FIFTH_SHARED_TEXT = decoded[6];
        FIRST_SHARED_TEXT = decoded[7];
        STRINGS = new String[55];
        System.arraycopy(decoded, 8, STRINGS, 0, 55);
    }

    // === PUBLIC METHODS ==============================================================================================

    @Override
    public void validate(Object model, List<RamlError> errorStore) {
        this.setModel((ConcurrentModeSettingsModel) model);

        Configuration config = this.model.getConfig();
        // Retrieving all slots defined
        Parameter[] slots = this.collectSlots(config);

        if (this.model.isConcurrentMode()) {
            this.validateConfiguration(config, errorStore);

            if (!this.hasSlotCheck(config, slots, errorStore)) {
                return;
            }

            this.checkGroups(errorStore, config, slots);

            if (tracker) {
                this.checkRoots(errorStore, config, slots);
            }
        } else {
            this.checkRoots(errorStore, config, slots);
        }
        if (errorStore.size() != 0) {
            this.model.setReady(true);
        }
    }

    /**
     * Checks for the different mappings of slots/indexes.
     *
     * @param config
     *            Configuration
     * @param slots
     *            Parameter[]
     * @param errorStore
     *            List<RamlError>
     * @return boolean
     */
    protected boolean hasSlotCheck(Configuration config, Parameter[] slots, List<RamlError> errorStore) {
        if (!this.hasMultiGroup(config)) {
            if (this.listSlots(slots).isEmpty()) {
                this.addMissingGroupWarning(errorStore, config);

                if (!tracker) {
                    return false;
                }
            }

            this.addNoEntry(config, slots, errorStore);
            return false;
        }

        return true;
    }

    /**
     * Adds missing SCF entry warning message to error store.
     *
     * @param errorStore
     *            List<RamlError>
     * @param config
     *            Configuration
     */
    protected void addMissingGroupWarning(List<RamlError> errorStore, Configuration config) {
        errorStore.add(new RamlError(RamlError.RamlErrorKind.WARNING, messages.format(STRINGS[45]),
                config.getRoot().getFullPath(), STRINGS[44], "", defaultSource));
    }

    /**
     * Validates parameters in slot1 - slot2.
     *
     * @param errorStore
     *            List<RamlError>
     * @param config
     *            Configuration
     * @param slots
     *            Parameter[]
     */
    protected void checkRoots(List<RamlError> errorStore, Configuration config, Parameter[] slots) {
        // Slot 1 - Slot 2
        List<Group> groups = this.collectMultiGroups(config);
        // Verifying how many custom structures are defined
        if (groups.size() > 0) {
            errorStore.add(new RamlError(RamlError.RamlErrorKind.ERROR, messages.format(STRINGS[43]),
                    config.getRoot().getFullPath(), STRINGS[41], "", defaultSource));
        }
        // Slot 0
        Parameter toPrint = slots[0];
        if (toPrint != null) {
            if (!toPrint.isDefaulted()) {
                errorStore.add(new RamlError(RamlError.RamlErrorKind.ERROR, messages.format(STRINGS[40]),
                        toPrint.getFullPath(), STRINGS[42], "", defaultSource));
            }
        }
        this.checkSimple(errorStore, toPrint);
        // Mode
        toPrint = slots[2];
        if (toPrint != null) {
            this.checkModeSlot(toPrint, errorStore);
        }
        toPrint = slots[3];
        if (toPrint != null) {
            this.checkModeSlot(toPrint, errorStore);
        }
    }

    /**
     * Validates parameters between slot1 and slotMode.
     *
     * @param errorStore
     *            List<RamlError>
     * @param config
     *            Configuration
     * @param slots
     *            Parameter[]
     */
    protected void checkGroups(List<RamlError> errorStore, Configuration config, Parameter[] slots) {
        boolean flag = tracker;
        this.checkSingleMembers(errorStore, config);

        boolean flag2 = false;
        boolean flag3 = false;
        // Slot 1 - Slot 2
        for (Group group : config.getGroups()) {
            if (group.getEntries().size() > 1) {
                Parameter parameter[] = this.collectBindings(config, group);
                Parameter slot1 = parameter[0]; // Slot1
                Parameter slot2 = parameter[1]; // Slot2
                Parameter mode = parameter[2]; // Mode

                if (slot2 != null) {
                    if (mode == null || slot1 == null) {
                        errorStore.add(new RamlError(RamlError.RamlErrorKind.ERROR, messages.format(STRINGS[25]),
                                group.getFullPath(), STRINGS[27], "", defaultSource));
                        if (!flag) {
                            continue;
                        }
                    }
                }

                this.checkGroupSelection(errorStore, group, mode);

                if (!flag2) {
                    if (mode != null) {
                        if (!this.matchesNode(config, mode, group)) {
                            errorStore.add(new RamlError(RamlError.RamlErrorKind.ERROR, messages.format(STRINGS[23]),
                                    mode.getFullPath(), STRINGS[24], "", defaultSource));
                            flag2 = true;
                        }
                    }
                }

                if (flag3 == false && slot1 != null && !this.matchesNode(config, slot1, group)) {
                    errorStore.add(new RamlError(RamlError.RamlErrorKind.ERROR, messages.format(STRINGS[28]),
                            slot1.getFullPath(), STRINGS[26], "", defaultSource));
                    flag3 = true;
                }

                this.addCheckCount(errorStore, group, mode);
                this.checkMode(config, mode, group, errorStore);
            }

            if (flag) {
                break;
            }
        }

        // Slot 0
        this.checkRootEntry(errorStore, flag3, config, slots[0]);

        Parameter entry = this.findSlotForMode(slots);
        // Slot MODE without commissioning entries
        if (!flag2 && entry != null) {
            if (entry.getCommissioningEntries().size() == 0) {
                this.checkParameterSlot(slots[0], entry, errorStore);
            }
        }

        this.checkSlotsOrder(slots, errorStore);
    }

    /**
     * Checks that the hardware selection of the group contains the heading of its mode parameter.
     *
     * @param errorStore
     *            List<RamlError>
     * @param group
     *            Group
     * @param modeInGroup
     *            Parameter
     */
    protected void checkGroupSelection(List<RamlError> errorStore, Group group, Parameter modeInGroup) {
        HardwareUnit hwModel = (HardwareUnit) group.getHwModel();
        if (hwModel != null && modeInGroup != null) {
            String selection = hwModel.getSelection();
            if (selection == null || !selection.contains(modeInGroup.getHeading())) {
                errorStore
                        .add(new RamlError(RamlError.RamlErrorKind.ERROR, messages.format(STRINGS[35]),
                                group.getFullPath(), STRINGS[34], "", defaultSource));
            }
        }
    }

    /**
     * Validates parameter with just one entry
     *
     * @param errorStore
     *            List<RamlError>
     * @param config
     *            Configuration
     */
    protected void checkSingleMembers(List<RamlError> errorStore, Configuration config) {
        boolean flag = tracker;

        for (Group group : config.getGroups()) {
            List<RamlVersion> entries = group.getEntries();
            if (entries.size() == 1) {
                Parameter parameter = config.getParameter(entries.get(0).getIndex());
                if (parameter != null) {
                    HwUnit2 hwUnit = (HwUnit2) parameter.getHwModel();
                    if (hwUnit != null && hwUnit.isModeSlot()) {
                        this.addBoundError(group, parameter, errorStore);
                    }
                }
            }

            if (flag) {
                break;
            }
        }
    }

    /**
     * Retrieves parameter corresponding to slot MODE.
     *
     * @param slots
     *            Parameter[]
     * @return Parameter
     */
    protected Parameter findSlotForMode(Parameter[] slots) {
        if (slots[2] != null) {
            if (slots[3] != null) {
                if (!STRINGS[31].equals(slots[2].getHeading())) {
                    Parameter param = slots[3];
                    slots[3] = slots[2];
                    slots[2] = param;
                }
            }
        }

        return slots[2];
    }

    /**
     * Reports a root parameter without commissioning entries when a paired group exists.
     *
     * @param errorStore
     *            List<RamlError>
     * @param flag
     *            boolean
     * @param config
     *            Configuration
     * @param root
     *            Parameter
     */
    protected void checkRootEntry(List<RamlError> errorStore, boolean flag, Configuration config, Parameter root) {
        if (!flag) {
            if (root != null) {
                if (this.hasPairedGroup(config)
                        && root.getCommissioningEntries().size() == 0) {
                    errorStore.add(new RamlError(RamlError.RamlErrorKind.ERROR, messages.format(STRINGS[50]),
                            root.getFullPath(), STRINGS[51], "", defaultSource));
                }
            }
        }
    }

    /**
     * Checks whether a group with two entries exists that is not flagged.
     *
     * @param config
     *            Configuration
     * @return boolean
     */
    protected boolean hasPairedGroup(Configuration config) {
        boolean flag = tracker;

        for (Group entry : config.getGroups()) {
            if (entry.getEntries().size() == 2) {
                if (!this.isFlagged(entry)) {
                    return true;
                }
            }

            if (flag) {
                break;
            }
        }

        return false;
    }

    /**
     * Reports the group when its mode heading is one of two given headings and a duplicate sequence exists.
     *
     * @param config
     *            Configuration
     * @param mode
     *            Parameter
     * @param group
     *            Group
     * @param errorStore
     *            List<RamlError>
     */
    protected void checkMode(Configuration config, Parameter mode, Group group, List<RamlError> errorStore) {
        if (mode != null) {
            if (STRINGS[38].equals(mode.getHeading())
                    || STRINGS[39].equals(mode.getHeading())) {
                if (this.hasDuplicate(config, group)) {
                    errorStore
                            .add(new RamlError(RamlError.RamlErrorKind.ERROR, messages.format(STRINGS[36]),
                                    group.getFullPath(), STRINGS[37], "", defaultSource));
                }
            }
        }
    }

    /**
     * Reports the mode slot parameter that has no commissioning entries.
     *
     * @param slot0
     *            Parameter
     * @param entry
     *            Parameter
     * @param errorStore
     *            List<RamlError>
     */
    protected void checkParameterSlot(Parameter slot0, Parameter entry, List<RamlError> errorStore) {
        errorStore.add(new RamlError(RamlError.RamlErrorKind.ERROR, messages.format(STRINGS[16]),
                entry.getFullPath(), STRINGS[15], "", defaultSource));
    }

    /**
     * Fetches message for single parameter inside group error.
     *
     * @param group
     *            Group
     * @param p
     *            Parameter
     * @param errorStore
     *            List<RamlError>
     */
    protected void addBoundError(Group group, Parameter p, List<RamlError> errorStore) {
        String text = ComponentUtil.formatWithText(STRINGS[33], this.describe(p));
        errorStore.add(new RamlError(RamlError.RamlErrorKind.ERROR, text, group.getFullPath(), STRINGS[32], "",
                defaultSource));
    }

    /**
     * Reports a configuration without groups of more than one entry.
     *
     * @param config
     *            Configuration
     * @param slots
     *            Parameter[]
     * @param errorStore
     *            List<RamlError>
     */
    protected void addNoEntry(Configuration config, Parameter[] slots, List<RamlError> errorStore) {
        errorStore.add(new RamlError(RamlError.RamlErrorKind.ERROR, messages.format(STRINGS[11]), config
                .getRoot().getFullPath(), STRINGS[12], "", defaultSource));
    }

    /**
     * Reports a parameter placed in a "MODE" slot.
     *
     * @param parameter
     *            Parameter
     * @param errorStore
     *            List<RamlError>
     */
    protected void checkModeSlot(Parameter parameter, List<RamlError> errorStore) {
        errorStore.add(new RamlError(RamlError.RamlErrorKind.ERROR, ComponentUtil.formatWithText(STRINGS[53],
                this.describe(parameter)), parameter.getFullPath(), "", "", defaultRef));
    }

    /**
     * Returns the text used to describe the given parameter in messages.
     *
     * @param parameter
     *            Parameter
     * @return String
     */
    protected String describe(Parameter parameter) {
        return messages.format(STRINGS[0]);
    }

    /**
     * Tells whether the group is left out of the paired group check; none is here.
     *
     * @param group
     *            Group
     * @return boolean
     */
    protected boolean isFlagged(Group group) {
        return false;
    }

    /**
     * Verifies multiplicity and counting levels.
     *
     * @param errorStore
     *            List<RamlError>
     * @param group
     *            Group
     * @param mode
     *            Parameter
     */
    protected void addCheckCount(List<RamlError> errorStore, Group group, Parameter mode) {
        int level = group.getEntries().get(0).getLevel();
        if (mode != null) {
            String countableValue = mode.getHeading();
            // Counting levels
            if (this.model.supportsOption(level, countableValue)) {
                errorStore.add(new RamlError(RamlError.RamlErrorKind.ERROR,
                        ComponentUtil.formatWithText(STRINGS[18], Integer.valueOf(level)),
                        group.getFullPath(), STRINGS[17], "", defaultSource));

                if (!tracker) {
                    return;
                }
            }

            this.checkSameLabel(group, mode, errorStore);
        }
    }

    /**
     * Checks whether the group, or another group of the same level, has a sequence greater than one.
     *
     * @param config
     *            Configuration
     * @param group
     *            Group
     * @return boolean
     */
    protected boolean hasDuplicate(Configuration config, Group group) {
        boolean flag = tracker;
        if (group.getEntries().get(0).getSequence() > 1) {
            return true;
        }

        for (Group entry : config.getGroups()) {
            if (entry.getEntries().get(0).getLevel() == group.getEntries().get(0).getLevel()) {
                if (entry.getEntries().get(0).getSequence() > 1) {
                    return true;
                }
            }

            if (flag) {
                break;
            }
        }
        return false;
    }

    /**
     * Reports parameters of the identifier slot that have commissioning entries.
     *
     * @param errorStore
     *            List<RamlError>
     * @param parameter
     *            Parameter
     */
    protected void checkSimple(List<RamlError> errorStore, Parameter parameter) {
        if (parameter != null && parameter.getCommissioningEntries().size() > 0) {
            errorStore.add(new RamlError(RamlError.RamlErrorKind.ERROR, messages.format(STRINGS[13]),
                    parameter.getFullPath(), STRINGS[14], "", defaultSource));
        }
    }

    /**
     * Hook for further slot checks; nothing is checked here.
     *
     * @param slots
     *            Parameter[]
     * @param errorStore
     *            List<RamlError>
     */
    protected void checkSlotsOrder(Parameter[] slots, List<RamlError> errorStore) {
    }

    // === PRIVATE METHODS ==============================================================================================
    /**
     * Fetches custom structure blocks.
     *
     * @param config
     *            Configuration
     * @return List<Group>
     */
    private List<Group> collectMultiGroups(Configuration config) {
        boolean flag = tracker;
        List<Group> result = new ArrayList<Group>();

        for (Group group : config.getGroups()) {
            if (group.getEntries().size() > 1) {
                result.add(group);
            }

            if (flag) {
                break;
            }
        }

        return result;
    }

    /**
     * Checks for custom structures.
     *
     * @param config
     *            Configuration
     * @return boolean
     */
    private boolean hasMultiGroup(Configuration config) {
        boolean flag = tracker;

        for (Group group : config.getGroups()) {
            if (group.getEntries().size() > 1) {
                return true;
            }

            if (flag) {
                break;
            }
        }

        return false;
    }

    // === PROTECTED METHODS ==============================================================================================

    /**
     * Checks identifier and structure number to define the associated slot.
     *
     * @param config
     *            Configuration
     * @param group
     *            Group
     * @return Parameter[]
     */
    protected Parameter[] collectBindings(Configuration config, Group group) {
        boolean flag = tracker;
        Parameter slotParams[] = new Parameter[3];
        for (RamlVersion include : group.getEntries()) {
            int id = include.getIndex();
            Parameter parameter = config.getParameter(id);
            if (parameter != null) {
                // Verifying the parameter bound
                HwUnit2 model = (HwUnit2) config.getParameter(id).getHwModel();
                if (model == null && !flag) {
                    continue;
                }

                // Slot1
                if (model.isFirstSlot()) {
                    slotParams[0] = parameter;
                    if (!flag) {
                        continue;
                    }
                }

                // Slot2
                if (model.isSecondSlot()) {
                    slotParams[1] = parameter;
                    if (!flag) {
                        continue;
                    }
                }

                // Mode
                if (model.isModeSlot()) {
                    slotParams[2] = parameter;
                }
            }

            if (flag) {
                break;
            }
        }
        return slotParams;
    }

    /**
     * Reports a two-entry group whose entries have different levels for the given mode heading.
     *
     * @param group
     *            Group
     * @param mode
     *            Parameter
     * @param errorStore
     *            List<RamlError>
     */
    protected void checkSameLabel(Group group, Parameter mode, List<RamlError> errorStore) {
        List<RamlVersion> entries = group.getEntries();
        String countableValue = mode.getHeading();
        if (STRINGS[21].equals(countableValue)) {
            if (entries.size() == 2) {
                if (entries.get(0).getLevel() != entries.get(1).getLevel()) {
                    errorStore.add(new RamlError(RamlError.RamlErrorKind.ERROR,
                            messages.format(STRINGS[22]), group.getFullPath(), STRINGS[20], "", defaultSource));
                }
            }
        }
    }

    /**
     * Retrieves slots.
     *
     * @param config
     *            configuration
     * @return parameter[]
     */
    protected Parameter[] collectSlots(Configuration config) {
        boolean flag = tracker;
        Parameter[] slots = new Parameter[4];

        // Cycle through all slots
        for (Parameter parameter : config.getParameters()) {
            int index = Integer.parseInt(parameter.getCode());
            // Parameters relevant to the model go to the mode slots
            if (this.model.isRelevant(parameter)) {
                if (slots[2] == null) {
                    slots[2] = parameter;
                    if (!flag) {
                        continue;
                    }
                }

                slots[3] = parameter;
                if (!flag) {
                    continue;
                }
            }

            // If slot is identifier
            if (index == 1) {
                slots[0] = parameter;

                if (flag) {
                    slots[1] = parameter;
                }
            } else {
                slots[1] = parameter;
            }

            if (flag) {
                break;
            }
        }

        return slots;
    }

    /**
     * List slots defined in Slot2-MODE
     *
     * @param slots
     *            Parameter[]
     * @return List<Parameter>
     */
    protected List<Parameter> listSlots(Parameter[] slots) {
        boolean flag = tracker;
        List<Parameter> parameters = new ArrayList<Parameter>();

        if (slots != null) {
            if (slots.length == 4) {
                for (int i = 2; i < slots.length; i++) {
                    if (slots[i] != null) {
                        parameters.add(slots[i]);
                    }

                    if (flag) {
                        break;
                    }
                }
            }
        }

        return parameters;
    }

    /**
     * Looks for the first parameter mapped in Slot MODE with the matching heading.
     *
     * @param slots
     *            Parameter[]
     * @return Parameter
     */
    protected Parameter findFirstEnabled(Parameter[] slots) {
        boolean flag = tracker;
        for (int i = 2; i < slots.length; i++) {
            if (slots[i] != null) {
                String label = slots[i].getHeading();
                if (STRINGS[19].equals(label)) {
                    return slots[i];
                }
            }

            if (flag) {
                break;
            }
        }

        return null;
    }

    /**
     * Retrieves the first parameter in Slot MODE whose heading differs from the reference heading.
     *
     * @param slots
     *            Parameter[]
     * @return Parameter
     */
    protected Parameter findFirstNonDefault(Parameter[] slots) {
        boolean flag = tracker;

        for (int i = 2; i < slots.length; i++) {
            if (slots[i] != null) {
                String countableValue = slots[i].getHeading();
                if (!STRINGS[54].equals(countableValue)) {
                    return slots[i];
                }
            }

            if (flag) {
                break;
            }
        }

        return null;
    }

    /**
     * Retrieves value bound with given countable entry
     *
     * @param parameter
     *            Parameter
     * @return ConcurrentModeOption
     */
    protected ConcurrentModeOption findEntryFor(Parameter parameter) {
        String heading = parameter.getHeading();
        if (STRINGS[30].equals(heading)) {
            return this.findEntry(parameter, true);
        } else {
            if (STRINGS[29].equals(heading)) {
                return this.findEntry(parameter, false);
            }
        }

        return this.findByMode(parameter);
    }

    /**
     * Fetches the first entry whose flag equals the given one.
     *
     * @param parameter
     *            Parameter
     * @return ConcurrentModeOption
     */
    private ConcurrentModeOption findEntry(Parameter parameter, boolean useHardware) {
        boolean flag = tracker;

        for (ConcurrentModeOption entry : parameter.getCommissioningEntries()) {
            if (entry.isValue() == useHardware) {
                return entry;
            }

            if (flag) {
                break;
            }
        }

        return null;
    }

    /**
     * Fetches value bound with entries in given mode.
     *
     * @param parameter
     *            Parameter
     * @return ConcurrentModeOption
     */
    private ConcurrentModeOption findByMode(Parameter parameter) {
        HwUnit2 hwModel = (HwUnit2) parameter.getHwModel();
        if (hwModel == null || this.model.getMode() == null) {
            return null;
        }

        if (hwModel.isModeSlot()) {
            return this.findEntry(parameter, true);
        } else {
            if (hwModel.isFirstSlot()) {
                if (STRINGS[46].equals(this.model.getMode())) {
                    return this.findEntry(parameter, false);
                } else {
                    return this.findByFlag(parameter);
                }
            }
        }

        return null;
    }

    /**
     * Fetches the entry whose flag matches whether its value is paired.
     *
     * @param parameter
     *            Parameter
     * @return ConcurrentModeOption
     */
    private ConcurrentModeOption findByFlag(Parameter parameter) {
        boolean flag = tracker;

        for (ConcurrentModeOption entry : parameter.getCommissioningEntries()) {
            boolean ver = this.isPairedValue(entry.getValue());
            boolean radio = entry.isValue();
            if ((ver && radio) || (!ver && !radio)) {
                return entry;
            }

            if (flag) {
                break;
            }
        }
        return null;
    }

    /**
     * Checks if two units are bound to the same value.
     *
     * @param option
     *            ConcurrentModeOption
     * @param other
     *            ConcurrentModeOption
     * @return boolean
     */
    protected boolean sameAs(ConcurrentModeOption option, ConcurrentModeOption other) {
        return option.isValueAllowed(other.getValue());
    }

    /**
     * Checks whether the value is the level of an entry in a group of two entries.
     *
     * @param value
     *            String
     * @return boolean
     */
    protected boolean isPairedValue(String value) {
        boolean flag = tracker;

        for (Group group : this.model.getConfig().getGroups()) {
            List<RamlVersion> entries = group.getEntries();
            for (RamlVersion version : entries) {
                if (entries.size() == 2) {
                    String countableValue = String.valueOf(version.getLevel());
                    if (countableValue.equals(value)) {
                        return true;
                    }
                }

                if (flag) {
                    break;
                }
            }

            if (flag) {
                break;
            }
        }
        return false;
    }

    /**
     * Checks if the commissioning entries defined for the node match the entries of the group.
     *
     * @param config
     *            Configuration
     * @param node
     *            RamlNode
     * @param group
     *            Group
     * @return boolean
     */
    protected boolean matchesNode(Configuration config, RamlNode node, Group group) {
        boolean flag = tracker;

        if (node == null) {
            return true;
        }

        // Parameter
        if (node instanceof Parameter) {
            Parameter parameter = (Parameter) node;
            if (parameter.getCommissioningEntries().size() == 0) {
                return true;
            }

            for (RamlVersion version : group.getEntries()) {
                if (parameter.equals(config.getParameter(version.getIndex()))
                        || flag) {

                    for (ConcurrentModeOption entry : parameter.getCommissioningEntries()) {
                        // Accept any target if there is no hardware model
                        if (group.getHwModel() == null) {
                            return true;
                        }

                        if (entry.isValueAllowed(String.valueOf(version.getLevel()))) {
                            return true;
                        }

                        if (flag) {
                            break;
                        }
                    }

                    if (flag) {
                        break;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Verifies if the value specified in the Slot0 entry is valid according to the mode selected.
     *
     * @param config
     *            Configuration
     * @param errorStore
     *            List<RamlError>
     */
    public void validateConfiguration(Configuration config, List<RamlError> errorStore) {
        boolean flag = tracker;

        if (this.model.isConcurrentMode()) {
            String file = config.getRoot().getOwner().getName();
            String concurrentValue = config.getRoot().getChild(STRINGS[7]).getValue().getValue();

            // Verifying compatibility with mode
            if (this.model.isModeTwo() || this.model.isModeOne()) {
                String mode = this.modeLabel();

                if (config.getRoot().isCountable() && this.noSharedKeys(config)) {
                    errorStore.add(error(true, file, STRINGS[10],
                            ComponentUtil.formatWithText(STRINGS[2], concurrentValue, STRINGS[6], STRINGS[1], mode),
                            RamlError.RamlErrorKind.ERROR));

                    if (!flag) {
                        return;
                    }
                }

                if (config.getRoot().isCountable() && !this.hasMatching(config, this.model.getMode())) {
                    errorStore.add(error(true, file, STRINGS[9],
                            ComponentUtil.formatWithText(STRINGS[5], concurrentValue, mode),
                            RamlError.RamlErrorKind.ERROR));
                }

                if (!flag) {
                    return;
                }
            }

            if (this.model.isModeThree() && config.getRoot().isCountable()) {
                if (this.hasIndexedItem(config)) {
                    errorStore.add(error(true, file, STRINGS[8], ComponentUtil.formatWithText(STRINGS[4], concurrentValue,
                            "", "", messages.format(STRINGS[3])), RamlError.RamlErrorKind.ERROR));
                }
            }
        }
    }

    /**
     * Retrieves value for MODE custom structure.
     *
     * @return String
     */
    private String modeLabel() {
        String ver = "";
        if (this.model.isModeTwo()) {
            ver = FactoryConfig.isEnabled() ? messages.format(STRINGS[49]) : messages.format(STRINGS[48]);

            if (!tracker) {
                return ver;
            }
        }

        if (this.model.isModeOne()) {
            ver = messages.format(STRINGS[47]);
        }

        return ver;
    }

    /**
     * Verifies whether it's indexed item.
     *
     * @param config
     *            Configuration
     * @return boolean
     */
    protected boolean hasIndexedItem(Configuration config) {
        boolean flag = tracker;

        for (Item element : config.getItems()) {
            if (element.isMulti() && element.getCount() > 1) {
                return true;
            }

            if (flag) {
                break;
            }
        }

        return false;
    }

    /**
     * Verifies SCF entries.
     *
     * @param config
     *            Configuration
     * @return boolean
     */
    protected boolean noSharedKeys(Configuration config) {
        return this.uniqueKeys(config).isEmpty();
    }

    /**
     * Checks if one out of multiple unique entries is valid.
     *
     * @param config
     *            Configuration
     * @return boolean
     */
    protected boolean hasMatching(Configuration config, String mode) {
        boolean flag = tracker;

        BtsPropertiesReader btsReader = CommissioningRegistry.getReader();

        for (Item entry : this.uniqueKeys(config)) {
            // Items whose value is already allowed for the mode are skipped
            if (this.model.isValueAllowed(entry.getValueOf(), mode)
                    && !flag) {
                continue;
            }

            if (btsReader.findEntry(entry.getName()).getValue(STRINGS[52]).contains(mode)) {
                return true;
            }

            if (flag) {
                break;
            }
        }

        return false;
    }

    /**
     * Lists unique entries in SCF.
     *
     * @param config
     *            Configuration
     * @return List<Item>
     */
    private List<Item> uniqueKeys(Configuration config) {
        boolean flag = tracker;

        Map<String, Integer> found = new HashMap<String, Integer>();

        // Lookup repeated SCF entries
        List<Item> items = config.getItems();
        for (Item item : items) {
            if (item.isMulti()) {
                if (found.containsKey(item.getKey())) {
                    int cache = found.get(item.getKey());
                    found.put(item.getKey(), cache + 1);

                    if (flag) {
                        found.put(item.getKey(), 1);
                    }
                } else {
                    found.put(item.getKey(), 1);
                }
            }

            if (flag) {
                break;
            }
        }

        // Keys occurring only once
        List<String> handled = new ArrayList<String>();
        for (Map.Entry<String, Integer> entry : found.entrySet()) {
            String key = entry.getKey();
            if (entry.getValue() == 1) {
                handled.add(key);
            }

            if (flag) {
                break;
            }
        }

        // Items bearing one of those keys
        List<Item> bound = new ArrayList<Item>();
        for (Item item : items) {
            if (handled.contains(item.getKey())) {
                bound.add(item);
            }

            if (flag) {
                break;
            }
        }

        return bound;
    }

    // === GETTER & SETTER =============================================================================================

    /**
     * Returns model.
     *
     * @return model
     */
    public ConcurrentModeSettingsModel getModel() {
        return this.model;
    }

    /**
     * Sets model.
     *
     * @param model
     *            the model to set
     */
    public void setModel(ConcurrentModeSettingsModel model) {
        this.model = model;
    }
}
