/*
 * Validates a concurrent-mode settings model by inspecting its RAML configuration and appending
 * error and warning ValidationMessage entries to a list supplied by the caller. validate first
 * stores the model in a field that the helpers read. It then sorts the configuration's parameters
 * into a four-slot block array. Concurrent models get candidate checks, a block gate and
 * per-candidate consistency checks, while other models get only block checks. Candidate nodes with
 * more than one version drive most of the concurrent checks, and message keys, ids and templates
 * come from a static string table read at fixed indices. In every loop shown, a true
 * AbstractValidator.FIRST_ONLY stops the loop after its first element and skips several early
 * returns and continues.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.btsproperties.BtsPropertyTree;
import com.nokia.em.bts.common.commissioning.core.BtsPropertiesProvider;
import com.nokia.em.bts.common.commissioning.model.ConcurrentModeSettingsModel;
import com.nokia.em.bts.common.commissioning.model.ParameterValue;
import com.nokia.em.bts.common.commissioning.scf.raml.CandidateNode;
import com.nokia.em.bts.common.commissioning.scf.raml.CandidateVersion;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlConfig;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlNode;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlParameter;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlSlot;
import com.nokia.em.bts.common.component.MessageFormatter;
import com.nokia.em.bts.common.factory.BtsFactory;
import com.nokia.em.bts.common.hwmodel.HwModule;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage.Severity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses can override the protected hooks describe, isCandidate and checkExtra, which in this
 * class return one fixed message, false, and nothing respectively.
 */
public class ConcurrentModeSettingsModelValidator extends AbstractValidator {
    /**
     * These eight texts are assigned once in the static initializer and are protected so that
     * subclasses can read them.
     */
    protected static final String FIRST_SHARED_TEXT;
    protected static final String SECOND_SHARED_TEXT;
    protected static final String THIRD_SHARED_TEXT;
    protected static final String FOURTH_SHARED_TEXT;
    protected static final String FIFTH_SHARED_TEXT;
    protected static final String SIXTH_SHARED_TEXT;
    protected static final String SEVENTH_SHARED_TEXT;
    protected static final String EIGHTH_SHARED_TEXT;

    /**
     * validate sets this field on each call and most helpers read it, so one instance validates
     * one model at a time; calling a helper before validate or setModel leaves it null.
     */
    protected ConcurrentModeSettingsModel model;

    @Override
    public void validate(Object obj, List<ValidationMessage> diagnostics) {
        // The cast throws ClassCastException when obj is not a ConcurrentModeSettingsModel.
        setModel((ConcurrentModeSettingsModel) obj);
        RamlConfig root = model.getRamlConfig();
        // The block array is computed before branching because both branches read it: slot 0 holds
        // the index-1 parameter, slot 1 another index, and slots 2 and 3 hold parameters that
        // match the model default.
        RamlParameter[] blocks = findCandidateBlocks(root);

        if (model.isConcurrent()) {
            validateCandidates(root, diagnostics);
            // Returning here also skips the auto-select step below, even when validateBlocks has
            // just added a message.
            if (!validateBlocks(root, blocks, diagnostics))
                return;
            checkConcurrentModes(diagnostics, root, blocks);
            // When FIRST_ONLY is set, concurrent models also go through the plain block checks.
            if (AbstractValidator.FIRST_ONLY)
                checkBlocks(diagnostics, root, blocks);
        } else {
            checkBlocks(diagnostics, root, blocks);
        }

        // Any diagnostic at all, including one added by the caller before this call, switches the
        // model to auto-select.
        if (0 != diagnostics.size())
            model.setAutoSelect(true);
    }

    /**
     * Returns true only when some candidate node has more than one version. Otherwise, if neither
     * default slot is filled, it adds a warning and stops, but under FIRST_ONLY it also adds the
     * root error. If a default slot is filled, it adds only the root error. In each of these cases
     * it returns false.
     */
    protected boolean validateBlocks(RamlConfig root, RamlParameter[] blocks, List<ValidationMessage> diagnostics) {
        if (!anyMultiCandidate(root)) {
            if (collectExtra(blocks).isEmpty()) {
                addWarning(diagnostics, root);
                if (!AbstractValidator.FIRST_ONLY)
                    return false;
            }
            addRootError(root, blocks, diagnostics);
            return false;
        }

        return true;
    }

    protected void addWarning(List<ValidationMessage> diagnostics, RamlConfig root) {
        diagnostics.add(new ValidationMessage(Severity.WARNING, messages.get(strings[45]),
                root.getManagedObject().getPath(), strings[46], "", AbstractValidator.DEFAULT_TAG));
    }

    /**
     * Expects the four-slot array from findCandidateBlocks. It reports any multi-version
     * candidate, a primary block that is not required, a primary block that has properties, and
     * one block error for each filled default slot.
     */
    protected void checkBlocks(List<ValidationMessage> diagnostics, RamlConfig root, RamlParameter[] blocks) {
        if (0 < collectMultiCandidates(root).size())
            diagnostics
                    .add(new ValidationMessage(Severity.ERROR, messages.get(strings[39]),
                            root.getManagedObject().getPath(), strings[36], "", AbstractValidator.DEFAULT_TAG));

        RamlParameter B0 = blocks[0];
        if (B0 != null && !B0.isRequired())
            diagnostics.add(new ValidationMessage(Severity.ERROR, messages.get(strings[37]), B0.getPath(),
                    strings[38], "", AbstractValidator.DEFAULT_TAG));

        checkPrimaryProperties(diagnostics, B0);

        RamlParameter b = blocks[2];
        if (b != null)
            addBlockError(b, diagnostics);

        RamlParameter b1 = blocks[3];
        if (b1 != null)
            addBlockError(b1, diagnostics);
    }

    /**
     * The two reported flags keep the reference-value and primary-value errors to at most one each
     * per call, however many candidates fail.
     */
    protected void checkConcurrentModes(List<ValidationMessage> diagnostics, RamlConfig root, RamlParameter[] blocks) {
        boolean first = AbstractValidator.FIRST_ONLY;

        boolean unknownReported = false;
        boolean badValueReported = false;
        checkSingleCandidates(diagnostics, root);
        for (CandidateNode candidate : root.getChildNodes()) {
            if (1 < candidate.getVersions().size()) {
                RamlParameter[] blocks1 = findBlocks(root, candidate);
                RamlParameter primary = blocks1[0];
                RamlParameter secondary = blocks1[1];
                RamlParameter reference = blocks1[2];

                // A secondary block without both a reference and a primary block is an error, and
                // unless FIRST_ONLY is set the remaining checks for that candidate are skipped.
                if (secondary != null && (reference == null || primary == null)) {
                    diagnostics.add(new ValidationMessage(Severity.ERROR,
                            messages.get(strings[52]),
                            candidate.getPath(), strings[50], "", AbstractValidator.DEFAULT_TAG));
                    if (!first)
                        continue;
                }

                // The following checks run even when reference or primary is null; each one
                // handles null itself.
                checkAlias(diagnostics, candidate, reference);

                if (!badValueReported && reference != null && !matchesValue(root, reference, candidate)) {
                    diagnostics.add(new ValidationMessage(Severity.ERROR, messages.get(strings[48]),
                            reference.getPath(), strings[51], "", AbstractValidator.DEFAULT_TAG));
                    badValueReported = true;
                }
                if (!unknownReported && primary != null && !matchesValue(root, primary, candidate)) {
                    diagnostics.add(new ValidationMessage(Severity.ERROR, messages.get(strings[49]),
                            primary.getPath(), strings[47], "", AbstractValidator.DEFAULT_TAG));
                    unknownReported = true;
                }

                checkModeValue(diagnostics, candidate, reference);
                checkSpecial(root, reference, candidate, diagnostics);
            }
            if (first)
                break;
        }
        // unknownReported is passed on so that an unconfigured-primary error is not stacked on top
        // of a primary value mismatch.
        checkUnconfigured(diagnostics, unknownReported, root, blocks[0]);
        // orderBlocks swaps slots in place, so checkExtra below sees the reordered array.
        RamlParameter named = orderBlocks(blocks);
        if (!badValueReported && named != null && named.getProperties().size() == 0)
            addNoSuchError(blocks[0], named, diagnostics);
        checkExtra(blocks, diagnostics);
    }

    /**
     * Uses String.contains on the supported-names text, so it matches substrings: with names
     * "AB,CD" a reference named "B" passes. A non-null hardware model must be an HwModule, or the
     * cast fails.
     */
    protected void checkAlias(List<ValidationMessage> diagnostics, CandidateNode candidate, RamlParameter reference) {
        if ((candidate.getHwModel() != null) && (reference != null)) {
            String names = ((HwModule) candidate.getHwModel()).getSupportedNames();
            if ((names == null) || (!names.contains(reference.getName())))
                diagnostics.add(new ValidationMessage(Severity.ERROR, messages.get(strings[26]), candidate.getPath(),
                        strings[27], "", AbstractValidator.DEFAULT_TAG));
        }
    }

    /**
     * Looks only at candidates with exactly one version and reports an error when that version's
     * major id resolves to a parameter whose hardware unit is a reference unit.
     */
    protected void checkSingleCandidates(List<ValidationMessage> diagnostics, RamlConfig root) {
        boolean first = AbstractValidator.FIRST_ONLY;
        for (CandidateNode candidate : root.getChildNodes()) {
            List<CandidateVersion> versions = candidate.getVersions();
            if (1 == versions.size()) {
                RamlParameter param = root.findParameter(versions.get(0).getMajor());
                if ((param != null) && (param.getHwModel() != null))
                    if (((HwUnit) param.getHwModel()).isReference()) {
                        addError(candidate, param, diagnostics);
                    }
            }
            if (first)
                break;
        }
    }

    /**
     * Reports a primary block that has no properties while a two-version candidate exists, unless
     * the caller has already reported a primary value error.
     */
    protected void checkUnconfigured(List<ValidationMessage> diagnostics, boolean reported, RamlConfig root,
            RamlParameter primary) {
        if (!reported) {
            if ((primary != null) && (hasMultiCandidate(root))
                    && (primary.getProperties().size() == 0)) {
                diagnostics.add(new ValidationMessage(Severity.ERROR, messages.get(strings[9]), primary.getPath(),
                        strings[8], "", AbstractValidator.DEFAULT_TAG));
            }
        }
    }

    /** Moves the block with the preferred name to index 2 and returns it. */
    protected RamlParameter orderBlocks(RamlParameter[] blocks) {
        // Swaps only when both default slots are filled and slot 2 lacks the preferred name. If
        // slot 2 is null, null is returned even when slot 3 is set.
        if ((blocks[2] != null) && (blocks[3] != null)
                && (!strings[44].equals(blocks[2].getName()))) {
            RamlParameter temp = blocks[2];
            blocks[2] = blocks[3];
            blocks[3] = temp;
        }

        return blocks[2];
    }

    /**
     * Unlike the checks elsewhere that use more than one version, this one requires exactly two.
     * In this class isCandidate returns false, so any two-version candidate counts.
     */
    protected boolean hasMultiCandidate(RamlConfig root) {
        boolean first = AbstractValidator.FIRST_ONLY;
        for (CandidateNode candidate : root.getChildNodes()) {
            if ((candidate.getVersions().size() == 2) && (!isCandidate(candidate)))
                return true;
            if (first)
                break;
        }
        return false;
    }

    /**
     * Applies only when the reference block carries one of two specific names, and then reports an
     * error when hasDuplicate finds a build number above 1.
     */
    protected void checkSpecial(RamlConfig root, RamlParameter reference, CandidateNode candidate,
            List<ValidationMessage> diagnostics) {
        if ((reference != null)
                && ((strings[40].equals(reference.getName())) || (strings[43].equals(reference
                        .getName())))) {
            if (hasDuplicate(root, candidate))
                diagnostics.add(new ValidationMessage(Severity.ERROR, messages.get(strings[42]),
                        candidate.getPath(), strings[41], "", AbstractValidator.DEFAULT_TAG));
        }
    }

    /**
     * The message is attached at the secondary block's path.
     */
    protected void addNoSuchError(RamlParameter primary, RamlParameter secondary,
            List<ValidationMessage> diagnostics) {
        diagnostics.add(new ValidationMessage(Severity.ERROR,
                messages.get(strings[53]), secondary.getPath(),
                strings[54], "", AbstractValidator.DEFAULT_TAG));
    }

    /**
     * The message text is built from a template filled with describe(parameter), and it is
     * reported at the candidate's path.
     */
    protected void addError(CandidateNode candidate, RamlParameter parameter,
            List<ValidationMessage> diagnostics) {
        diagnostics.add(new ValidationMessage(Severity.ERROR,
                MessageFormatter.format(strings[29], describe(parameter)),
                candidate.getPath(), strings[28], "", AbstractValidator.DEFAULT_TAG));
    }

    protected void addRootError(RamlConfig root, RamlParameter[] blocks, List<ValidationMessage> diagnostics) {
        diagnostics.add(new ValidationMessage(Severity.ERROR, messages.get(strings[4]), root.getManagedObject()
                .getPath(), strings[3], "", AbstractValidator.DEFAULT_TAG));
    }

    protected void addBlockError(RamlParameter block, List<ValidationMessage> diagnostics) {
        // Unlike the other messages, this one uses BLOCK_TAG and an empty id.
        diagnostics.add(new ValidationMessage(Severity.ERROR, MessageFormatter.format(strings[2], describe(block)),
                block.getPath(), "", "", AbstractValidator.BLOCK_TAG));
    }

    /**
     * In this class the argument does not affect the result; every block gets the same text.
     */
    protected String describe(RamlParameter block) {
        return messages.get(strings[5]);
    }

    protected boolean isCandidate(CandidateNode candidate) {
        return false;
    }

    /**
     * The first version's revision is the id that is checked against the model's exclusions.
     * Callers pass only candidates with more than one version, so get(0) exists. An excluded pair
     * is reported and, unless FIRST_ONLY is set, checkPair is skipped.
     */
    protected void checkModeValue(List<ValidationMessage> diagnostics, CandidateNode candidate,
            RamlParameter reference) {
        int id = candidate.getVersions().get(0).getRevision();

        if (reference != null) {
            if (model.isExcluded(id, reference.getName())) {
                diagnostics.add(new ValidationMessage(Severity.ERROR,
                        MessageFormatter.format(strings[6], Integer.valueOf(id)),
                        candidate.getPath(), strings[7], "", AbstractValidator.DEFAULT_TAG));
                if (!AbstractValidator.FIRST_ONLY) {
                    return;
                }
            }
            checkPair(candidate, reference, diagnostics);
        }
    }

    /**
     * Returns true when the candidate's first version has a build above 1, or when any node whose
     * first version has the same revision does. Every child node needs at least one version for
     * get(0) to succeed.
     */
    protected boolean hasDuplicate(RamlConfig root, CandidateNode candidate) {
        boolean first = AbstractValidator.FIRST_ONLY;
        if (candidate.getVersions().get(0).getBuild() > 1)
            return true;

        for (CandidateNode other : root.getChildNodes()) {
            if (other.getVersions().get(0).getRevision() == candidate.getVersions().get(0).getRevision()) {
                if (other.getVersions().get(0).getBuild() > 1) {
                    return true;
                }
            }
            if (first)
                break;
        }

        return false;
    }

    /**
     * An empty or null primary block passes; any property on it is an error.
     */
    protected void checkPrimaryProperties(List<ValidationMessage> diagnostics, RamlParameter primary) {
        if ((primary == null) || (primary.getProperties().size() <= 0))
            return;
        diagnostics.add(new ValidationMessage(Severity.ERROR, messages.get(strings[35]), primary
                .getPath(), strings[34], "", AbstractValidator.DEFAULT_TAG));
    }

    /**
     * Uses the same more-than-one-version rule as anyMultiCandidate, but it collects the matching
     * nodes instead of stopping at the first one.
     */
    private List<CandidateNode> collectMultiCandidates(RamlConfig root) {
        boolean first = AbstractValidator.FIRST_ONLY;
        List<CandidateNode> result = new ArrayList();
        for (CandidateNode candidate : root.getChildNodes()) {
            if (1 < candidate.getVersions().size())
                result.add(candidate);
            if (first)
                break;
        }
        return result;
    }

    private boolean anyMultiCandidate(RamlConfig root) {
        boolean first = AbstractValidator.FIRST_ONLY;
        for (CandidateNode candidate : root.getChildNodes()) {
            if (1 < candidate.getVersions().size())
                return true;
            if (first)
                break;
        }
        return false;
    }

    /**
     * Returns {primary, secondary, reference}, filled according to each version's hardware unit
     * type. A later version overwrites an earlier one in the same slot, and a slot stays null when
     * no version resolves to that type.
     */
    protected RamlParameter[] findBlocks(RamlConfig root, CandidateNode candidate) {
        boolean first = AbstractValidator.FIRST_ONLY;
        RamlParameter[] blocks = new RamlParameter[3];

        for (CandidateVersion version : candidate.getVersions()) {
            int id = version.getMajor();
            RamlParameter param = root.findParameter(id);
            if (param != null) {
                // The parameter is looked up again by the same id, so unit belongs to param.
                HwUnit unit = (HwUnit) root.findParameter(id).getHwModel();
                if (unit == null && !first)
                    continue;
                // Outside FIRST_ONLY, the continue statements place each parameter into only the
                // first slot whose type matches.
                if (unit.isPrimary()) {
                    blocks[0] = param;
                    if (!first)
                        continue;
                }
                if (unit.isSecondary()) {
                    blocks[1] = param;
                    if (!first)
                        continue;
                }
                if (unit.isReference())
                    blocks[2] = param;
            }
            if (first)
                break;
        }

        return blocks;
    }

    /**
     * Example: with two versions at revisions 3 and 5, and the reference carrying the checked
     * name, an error is added; with revisions 4 and 4 nothing is added.
     */
    protected void checkPair(CandidateNode candidate, RamlParameter reference,
            List<ValidationMessage> diagnostics) {
        List<CandidateVersion> versions = candidate.getVersions();
        if ((strings[11].equals(reference.getName()))
                && (2 == versions.size())
                && (versions.get(0).getRevision() != versions.get(1).getRevision()))
            diagnostics.add(new ValidationMessage(Severity.ERROR, messages.get(strings[12]),
                    candidate.getPath(), strings[10], "", AbstractValidator.DEFAULT_TAG));
    }

    /**
     * Slot 0 receives the parameter with index 1, slot 1 a parameter with any other index (the
     * last one wins), and slots 2 and 3 receive the first and later default-matching parameters; a
     * third default-matching parameter overwrites slot 3.
     */
    protected RamlParameter[] findCandidateBlocks(RamlConfig root) {
        boolean first = AbstractValidator.FIRST_ONLY;
        RamlParameter[] blocks = new RamlParameter[4];

        for (RamlParameter param : root.getParameters()) {
            // The index is parsed before the default test, so every parameter's index text must be
            // a decimal integer or parseInt throws NumberFormatException.
            int instance = Integer.parseInt(param.getIndexText());
            if (model.matchesDefault(param)) {
                if (null == blocks[2]) {
                    blocks[2] = param;
                    if (!first)
                        continue;
                }
                blocks[3] = param;
                if (!first)
                    continue;
            }
            if (instance == 1) {
                blocks[0] = param;
                // Under FIRST_ONLY the single examined index-1 parameter fills both slot 0 and
                // slot 1.
                if (first)
                    blocks[1] = param;
            } else {
                blocks[1] = param;
            }
            if (first)
                break;
        }

        return blocks;
    }

    /**
     * Returns the non-null entries of slots 2 and 3 in order. A null array or one whose length is
     * not 4 yields an empty list, never null.
     */
    protected List<RamlParameter> collectExtra(RamlParameter[] blocks) {
        boolean first = AbstractValidator.FIRST_ONLY;
        List<RamlParameter> result = new ArrayList();

        if ((blocks == null) || (blocks.length != 4)) {
            return result;
        }
        for (int i = 2; i < blocks.length; i++) {
            if (blocks[i] != null)
                result.add(blocks[i]);
            if (first)
                break;
        }

        return result;
    }

    /**
     * Scans the default slots from index 2 and returns the first block that has the expected name,
     * or null.
     */
    protected RamlParameter findFirstNamed(RamlParameter[] blocks) {
        boolean first = AbstractValidator.FIRST_ONLY;
        for (int i = 2; i < blocks.length; i++) {
            if ((blocks[i] != null)
                    && (strings[15].equals(blocks[i].getName())))
                return blocks[i];
            if (first)
                break;
        }
        return null;
    }

    /**
     * Scans the default slots from index 2 and returns the first block whose name differs from the
     * excluded name, or null.
     */
    protected RamlParameter findFirstNotNamed(RamlParameter[] blocks) {
        boolean first = AbstractValidator.FIRST_ONLY;
        for (int i = 2; i < blocks.length; i++) {
            if ((blocks[i] != null)
                    && (!strings[33].equals(blocks[i].getName())))
                return blocks[i];
            if (first)
                break;
        }
        return null;
    }

    /**
     * Two specific parameter names map directly to the flagged or the unflagged property; any
     * other name is resolved through the parameter's hardware unit and the model mode.
     */
    protected ParameterValue findProperty(RamlParameter parameter) {
        String name = parameter.getName();
        if (strings[1].equals(name)) {
            return findPropertyByFlag(parameter, true);
        }
        if (strings[0].equals(name)) {
            return findPropertyByFlag(parameter, false);
        }
        return findPropertyForMode(parameter);
    }

    /**
     * Returns the first property whose flag equals the requested value, or null when none matches
     * or the list is empty.
     */
    private ParameterValue findPropertyByFlag(RamlParameter parameter, boolean result) {
        boolean first = AbstractValidator.FIRST_ONLY;
        for (ParameterValue property : parameter.getProperties()) {
            if (property.isFlag() == result)
                return property;
            if (first)
                break;
        }

        return null;
    }

    /**
     * Returns null when there is no hardware unit or no model mode. Reference units take the
     * flagged property; primary units take the unflagged one in one specific mode and otherwise
     * use findMatchingProperty. Other unit types get null.
     */
    private ParameterValue findPropertyForMode(RamlParameter parameter) {
        HwUnit unit = (HwUnit) parameter.getHwModel();
        if ((unit != null) && (model.getMode() != null)) {
            if (unit.isReference()) {
                return findPropertyByFlag(parameter, true);
            }
            if (unit.isPrimary()) {
                if (strings[14].equals(model.getMode())) {
                    return findPropertyByFlag(parameter, false);
                }
                return findMatchingProperty(parameter);
            }

            return null;
        }

        return null;
    }

    /**
     * Picks the first property whose flag agrees with whether its value is a two-version candidate
     * revision. Example: if a candidate has revisions 7 and 9, a property with value "7" and flag
     * true is returned, while one with value "7" and flag false is skipped.
     */
    private ParameterValue findMatchingProperty(RamlParameter parameter) {
        boolean first = AbstractValidator.FIRST_ONLY;
        for (ParameterValue property : parameter.getProperties()) {
            boolean multicandidate = hasCandidateValue(property.getValue());
            boolean match = property.isFlag();
            if ((multicandidate && match) || ((!multicandidate) && (!match)))
                return property;
            if (first)
                break;
        }

        return null;
    }

    protected boolean sameValue(ParameterValue prop1, ParameterValue prop2) {
        // The comparison runs one way: prop1 checks prop2's value text.
        return prop1.matchesText(prop2.getValue());
    }

    /**
     * Compares the decimal text of each revision with value, and only for nodes that have exactly
     * two versions, so "07" does not match revision 7.
     */
    protected boolean hasCandidateValue(String value) {
        boolean first = AbstractValidator.FIRST_ONLY;
        for (CandidateNode candidate : model.getRamlConfig().getChildNodes()) {
            List<CandidateVersion> versions = candidate.getVersions();

            for (CandidateVersion version : versions) {
                if (2 == versions.size()
                        && String.valueOf(version.getRevision()).equals(value))
                    return true;
                if (first)
                    break;
            }
            if (first)
                break;
        }
        return false;
    }

    /**
     * A null node or a parameter without properties counts as matching, and any other node type
     * does not. For each version whose major id resolves to this parameter, a candidate without a
     * hardware model matches, and otherwise some property must match the revision text.
     */
    protected boolean matchesValue(RamlConfig root, RamlNode node, CandidateNode candidate) {
        boolean first = AbstractValidator.FIRST_ONLY;
        if (node == null)
            return true;

        if ((node instanceof RamlParameter)) {
            RamlParameter parameter = (RamlParameter) node;
            if (parameter.getProperties().size() == 0)
                return true;

            for (CandidateVersion version : candidate.getVersions()) {
                if ((parameter.equals(root.findParameter(version.getMajor())))
                        || (first)) {
                    for (ParameterValue property : parameter.getProperties()) {
                        if (candidate.getHwModel() == null)
                            return true;
                        if (property.matchesText(String.valueOf(version
                                .getRevision())))
                            return true;
                        if (first)
                            break;
                    }
                    if (first) {
                        break;
                    }
                }
            }
        }

        return false;
    }

    /**
     * An empty hook that checkConcurrentModes calls last, with the block array after orderBlocks
     * has reordered it.
     */
    protected void checkExtra(RamlParameter[] blocks, List<ValidationMessage> diagnostics) {
    }

    /**
     * Public, so it checks isConcurrent again and does nothing for non-concurrent models.
     */
    public void validateCandidates(RamlConfig root, List<ValidationMessage> diagnostics) {
        boolean first = AbstractValidator.FIRST_ONLY;

        if (!model.isConcurrent())
            return;

        String fileName = root.getManagedObject().getRamlObject().getValue();
        // The managed object must provide this property with content, or the chained calls throw a
        // NullPointerException.
        String controlType = root.getManagedObject().getProperty(strings[18]).getContent().getContent();

        // Edit and add modes run two checks and then return unless FIRST_ONLY is set, so the
        // remove-mode check below runs only for models that are in neither of those modes.
        if ((model.isEditMode()) || (model.isAddMode())) {
            String mode = describeMode();
            // When no slot key occurs exactly once, an error is reported and, outside FIRST_ONLY,
            // the usage check is skipped.
            if ((root.getManagedObject().isPresent()) && (hasNoUnique(root))) {
                diagnostics
                        .add(AbstractValidator.report(true, fileName, strings[23],
                                MessageFormatter.format(strings[22], controlType, strings[17], strings[20], mode),
                                Severity.ERROR));
                if (!first) {
                    return;
                }
            }

            if ((root.getManagedObject().isPresent()) && (!isUsedIn(root, model.getMode())))
                diagnostics.add(AbstractValidator.report(true, fileName, strings[19],
                        MessageFormatter.format(strings[25], controlType, mode), Severity.ERROR));

            if (!first)
                return;
        }

        if ((model.isRemoveMode()) && (root.getManagedObject().isPresent())
                && (hasMultiSetting(root))) {
            diagnostics
                    .add(AbstractValidator.report(true, fileName, strings[16], MessageFormatter.format(strings[24],
                            controlType, "", "",
                            messages.get(strings[21])), Severity.ERROR));
        }
    }

    /**
     * Edit mode picks one of two messages depending on BtsFactory.isEnabled(), add mode picks a
     * third, and any other mode gets an empty string. When FIRST_ONLY is set and both flags are
     * true, the add-mode text replaces the edit-mode text.
     */
    private String describeMode() {
        String result = "";
        if (model.isEditMode()) {
            result = BtsFactory.isEnabled() ? messages
                    .get(strings[31]) : messages.get(strings[30]);

            if (!AbstractValidator.FIRST_ONLY)
                return result;
        }
        if (model.isAddMode())
            result = messages.get(strings[32]);

        return result;
    }

    /**
     * Returns true when any keyed slot has a count above 1.
     */
    protected boolean hasMultiSetting(RamlConfig root) {
        boolean first = AbstractValidator.FIRST_ONLY;
        for (RamlSlot entry : root.getSlots()) {
            if ((entry.isKeyed()) && (entry.getCount() > 1))
                return true;
            if (first)
                break;
        }
        return false;
    }

    protected boolean hasNoUnique(RamlConfig root) {
        return findUniqueEntries(root).isEmpty();
    }

    /**
     * Returns true when some slot whose key is unique, and whose unit is not excluded for the
     * mode, names a configuration section whose sections of a fixed kind include the mode. The
     * named section must exist in the property tree.
     */
    protected boolean isUsedIn(RamlConfig root, String mode) {
        boolean first = AbstractValidator.FIRST_ONLY;

        BtsPropertyTree btspropTree = BtsPropertiesProvider.getInstance();

        for (RamlSlot entry : findUniqueEntries(root)) {
            if (model.isExcluded(entry.getUnitId(), mode)) {
                if (!first)
                    continue;
            }

            if (btspropTree.findSectionByName(entry.getConfigId()).getSectionsByKind(strings[13])
                    .contains(mode))
                return true;
            if (first)
                break;
        }

        return false;
    }

    /**
     * Counts keyed slots per key, keeps the keys that were seen exactly once, and returns the
     * slots carrying those keys in their original order. Example: keys A, B, A give A=2 and B=1,
     * so only the B slot is returned.
     */
    private List<RamlSlot> findUniqueEntries(RamlConfig root) {
        boolean first = AbstractValidator.FIRST_ONLY;
        Map<String, Integer> keyMap = new HashMap();
        List<RamlSlot> entries = root.getSlots();

        for (RamlSlot entry : entries) {
            if (entry.isKeyed()) {
                if (keyMap.containsKey(entry.getKey())) {
                    int counter = ((Integer) keyMap.get(entry.getKey())).intValue() + 1;
                    keyMap.put(entry.getKey(), Integer.valueOf(counter));
                    if (first)
                        keyMap.put(entry.getKey(), Integer.valueOf(1));
                } else {
                    keyMap.put(entry.getKey(), Integer.valueOf(1));
                }
            }
            if (first)
                break;
        }

        List<String> uniqueKeys = new ArrayList();
        for (Map.Entry<String, Integer> mapping : keyMap.entrySet()) {
            String key = (String) mapping.getKey();
            if (((Integer) mapping.getValue()).intValue() == 1)
                uniqueKeys.add(key);
            if (first)
                break;
        }

        List<RamlSlot> result = new ArrayList();
        for (RamlSlot entry : entries) {
            // This pass does not test isKeyed, so an unkeyed slot whose key equals a unique key is
            // returned as well.
            if (uniqueKeys.contains(entry.getKey()))
                result.add(entry);
            if (first)
                break;
        }

        return result;
    }

    public ConcurrentModeSettingsModel getModel() {
        return model;
    }

    public void setModel(ConcurrentModeSettingsModel model) {
        this.model = model;
    }

    /**
     * Fifty-five entries, read at fixed indices 0 to 54 as message keys, ids and format templates.
     */
    private static final String[] strings;

    static {
        EIGHTH_SHARED_TEXT = decode("");
        FOURTH_SHARED_TEXT = decode("");
        SECOND_SHARED_TEXT = decode("");
        FIFTH_SHARED_TEXT = decode("");
        SIXTH_SHARED_TEXT = decode("");
        THIRD_SHARED_TEXT = decode("");
        SEVENTH_SHARED_TEXT = decode("");
        FIRST_SHARED_TEXT = decode("");

        String[] localArray = new String[55];
        for (int localIndex = 0; localIndex < localArray.length; localIndex++) {
            localArray[localIndex] = decode("");
        }
        strings = localArray;
    }

    /** Reverses the XOR scrambling of a stored text; at least one character is always processed. */
    private static String decode(String string) {
        // XOR is its own inverse, so applying the same position-based masks a second time restores
        // the input.
        char[] chars = string.toCharArray();
        int position = 0;
        do {
            int mask;
            // The masks repeat every five characters: position 7 uses the same mask as position 2.
            switch (position % 5) {
            case 0:
                mask = 61;
                break;
            case 1:
                mask = 5;
                break;
            case 2:
                mask = 28;
                break;
            case 3:
                mask = 82;
                break;
            default:
                mask = 101;
                break;
            }
            chars[position] = (char) (chars[position] ^ mask);
            position++;
        } while (position < chars.length);
        // Interning returns one shared instance for equal decoded texts.
        return new String(chars).intern();
    }

}
