/*
 * Compares a commissioning file's unit slots with the active hardware configuration model and
 * records warnings or errors on that model when names, positions or schema versions disagree.
 * validate is the entry point: it splits the file's slots with the static filters into low-index
 * units, high-index units, flagged units and the primary and secondary cabinets, then runs the
 * name, mismatch, consistency and cabinet checks in that order. Each check that finds a problem
 * adds a message built from entries of the strings table and then calls enableConcurrentMode on
 * the hardware model. The static helpers need no instance: they reach the cabinet model through
 * the runtime's hardware model service and put dialog pages into a CommissionRequest's page map.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.commissioning.controller.HardwareCommissioningController;
import com.nokia.em.bts.common.commissioning.core.CommissioningCore;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.scf.raml.ConfigSlot;
import com.nokia.em.bts.common.commissioning.scf.raml.ModelItem;
import com.nokia.em.bts.common.commissioning.scf.raml.ModuleModel;
import com.nokia.em.bts.common.commissioning.scf.raml.SchemaVersion;
import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.BtsUnit;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.common.hwmodel.HwSlot;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.util.FontMetricsUtil;
import com.nokia.em.bts.coreasset.configuration.ModuleConfiguration;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage.RamlMessageLevel;
import com.nokia.em.sitemgr.gui.commission.pages.CommissionPage2;
import com.nokia.em.sitemgr.services.commission.CommissionRequest;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommissioningValidator {
	/**
	 * Source of the commissioned slots and model items that all instance checks read.
	 */
	protected ModuleModel scfModel;

	/**
	 * Receives every validation message, and its active configuration supplies the hardware units
	 * compared against.
	 */
	protected HWConfigurationModel hwConfigModel;

	/**
	 * Per-class translator; the static helpers use the default translator instead, since they have
	 * no instance.
	 */
	protected final Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());
	/**
	 * Message keys and text fragments looked up by fixed position; the table has 44 entries and
	 * indices 0 to 43 are each used somewhere in the class.
	 */
	@SuppressWarnings("nls")
	private static final String[] strings;

	static {
		// Encoded message keys, decoded once when the class is loaded
		String[] encoded = new String[] {
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "" };
		// Output keeps the same positions as the encoded input, so index n in strings always comes
		// from entry n of encoded.
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
	}

	/**
	 * Rebuilds a string one character at a time by XOR with the value keyAt gives for that
	 * position, then interns the result; an empty input gives an empty string.
	 */
	private static String decode(final String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ keyAt(i));
		}
		return new String(chars).intern();
	}

	// XOR value applied at the given position of an encoded key
	private static int keyAt(final int position) {
		// The value depends only on the position modulo 5, so the sequence repeats every five
		// characters.
		switch (position % 5) {
		case 0:
			return 106;
		case 1:
			return 56;
		case 2:
			return 1;
		case 3:
			return 35;
		default:
			return 125;
		}
	}

     @SuppressWarnings("nls")
    public CommissioningValidator(final ModuleModel scfModel, final HWConfigurationModel hwConfigModel) {
        this.scfModel = scfModel;
        this.hwConfigModel = hwConfigModel;
    }

    /**
     * Keys both sides by joining group, slot and index (sequence for model units) as decimal text
     * with no separator, e.g. group 2, slot 3, index 1 gives "231". A later unit with the same key
     * replaces an earlier one in the map.
     */
    private void populateMaps(final List<ConfigSlot> scfUnits, final List<HwUnit> modelUnits,
            final Map<String, ConfigSlot> mapScfUnits, final Map<String, HwUnit> mapModelUnits) {
        for (ConfigSlot scfU : scfUnits) {
            mapScfUnits.put(String.valueOf(scfU.getGroup()) + String.valueOf(scfU.getSlot())
                    + String.valueOf(scfU.getIndex()), scfU);
        }
        for (HwUnit support : modelUnits) {
            mapModelUnits.put(String.valueOf(support.getGroup()) + String.valueOf(support.getSlot())
                    + String.valueOf(support.getSequence()), support);
        }
    }

	public void reportMismatches(final List<ConfigSlot> scfUnits) {
		// Fetches the model units again on each call, so the comparison reflects the current
		// active configuration.
		List<HwUnit> modelUnits = hwConfigModel.getActive().getUnits();
		List<ConfigSlot> mismatchingScf = new ArrayList<ConfigSlot>();
		List<HwUnit> mismatchingModels = new ArrayList<HwUnit>();
		Map<String, ConfigSlot> mapScfUnits = new HashMap<String, ConfigSlot>();
		Map<String, HwUnit> mapModelUnits = new HashMap<String, HwUnit>();

		populateMaps(scfUnits, modelUnits, mapScfUnits, mapModelUnits);

		// Only keys present on both sides are compared; units found on just one side are left to
		// checkConsistency.
		for (String key : mapScfUnits.keySet()) {
			if (mapScfUnits.get(key) != null && mapModelUnits.get(key) != null) {
				if (!mapScfUnits.get(key).getName().equals(mapModelUnits.get(key).getName())) {
					mismatchingScf.add(mapScfUnits.get(key));
					mismatchingModels.add(mapModelUnits.get(key));
				}
			}
		}

		// Both lists are sorted before being described so the warning text has a stable order; the
		// two lists are sorted on their own, so positions in the message need not pair up.
		if (mismatchingScf.size() != 0) {
			Collections.sort(mismatchingScf);
			Collections.sort(mismatchingModels);

			String index = describeScfUnits(mismatchingScf);
			String label = describeModels(mismatchingModels);
			this.hwConfigModel.addMessage(ValidationReports.createMessage(true, scfModel.getSourceModel()
					.getSourceName(), strings[22], ComponentUtils.formatText(strings[23], index, label),
					RamlMessageLevel.WARNING));
			this.hwConfigModel.enableConcurrentMode();
		}
	}

    protected boolean isSameProperty(final String model, final String scf) {
        // Both labels are resolved through the shared property registry; two different label
        // strings count as the same only when they resolve to one instance.
        BtsProperty modelProperty = CommissioningCore.getInstance().findProperty(model);
        BtsProperty scfProperty = CommissioningCore.getInstance().findProperty(scf);

        if (modelProperty != null && scfProperty != null) {
            // Identity comparison is used, so two equal but distinct property objects still count
            // as different.
            if (modelProperty == scfProperty) {
                return true;
            }
        }
        return false;

    }

	/**
	 * Removes each model unit together with the first commissioned unit whose label equals its own
	 * or resolves to the same property. Each model unit removes at most one commissioned unit, and
	 * both lists must support removal through their iterators.
	 */
	protected void removeMatched(final List<ConfigSlot> commissionedUnits, final List<HwUnit> modelUnits) {
		Iterator<HwUnit> modelUnitIterator = modelUnits.iterator();
		while (modelUnitIterator.hasNext()) {
			HwUnit modelU = modelUnitIterator.next();
			Iterator<ConfigSlot> commissionedUnitIterator = commissionedUnits.iterator();
			while (commissionedUnitIterator.hasNext()) {
				ConfigSlot scfU = commissionedUnitIterator.next();
				if (modelU.getLabel().equals(scfU.getLabel())
						|| isSameProperty(modelU.getLabel(), scfU.getLabel())) {
					modelUnitIterator.remove();
					commissionedUnitIterator.remove();
					// Stops the inner scan so one model unit cannot consume several commissioned
					// units.
					break;
				}
			}
		}
	}

    @SuppressWarnings("nls")
    protected String describeScfUnits(final List<ConfigSlot> units) {
        StringBuilder stringBuilder = new StringBuilder();

        for (ConfigSlot scfU : units) {
            // The separator goes only before the second and later entries, so a single unit
            // produces no separator.
            if (stringBuilder.length() != 0) {
                stringBuilder.append(strings[7]);
            }
            // The slot's group, slot and index are shown in the same form formatKey gives schema
            // versions.
            String index = formatKey(scfU.getGroup(), scfU.getSlot(), scfU.getIndex());
            stringBuilder.append(index + "" + scfU.getLabel() + "");
        }

        return stringBuilder.toString();
    }

    @SuppressWarnings("nls")
    protected String describeModels(final List<HwUnit> matching) {

        StringBuilder stringBuilder = new StringBuilder();
        for (HwUnit modelU : matching) {
            if (stringBuilder.length() != 0) {
                stringBuilder.append(strings[19]);
            }
            // The prefix comes from the overridable getPrefix, so a subclass can change how model
            // codes are shown.
            String label = getPrefix() + modelU.getModelCode();
            stringBuilder.append(label + "" + modelU.getLabel() + "");
        }
        return stringBuilder.toString();

    }

    protected  String getPrefix() {
        return strings[28];
    }

	/**
	 * Reports a warning when the keyed unit sets differ in size or when any key from the file has
	 * no model unit or a model unit with another name.
	 */
	public void checkConsistency(final List<ConfigSlot> scfUnits) {
		boolean isConsistent = true;
		List<HwUnit> modelUnits = hwConfigModel.getActive().getUnits();
		Map<String, ConfigSlot> mapScfUnits = new HashMap<String, ConfigSlot>();
		Map<String, HwUnit> mapModelUnits = new HashMap<String, HwUnit>();

		populateMaps(scfUnits, modelUnits, mapScfUnits, mapModelUnits);

		// Equal counts with every file key found and matching means both sides hold exactly the
		// same keys, so the loop needs only one direction.
		if (mapScfUnits.keySet().size() == mapModelUnits.keySet().size()) {
			for (String key : mapScfUnits.keySet()) {
				HwUnit unit = mapModelUnits.get(key);
				if (unit == null || mapScfUnits.get(key) == null
						|| !mapScfUnits.get(key).getName().equals(unit.getName())) {
					isConsistent = false;
					// One failed key is enough; the message lists all units, not just the
					// offending one.
					break;
				}
			}
		} else {
			isConsistent = false;
		}

		if (!isConsistent) {
			// Sorts the caller's list and the list returned by getUnits in place before describing
			// them.
			Collections.sort(scfUnits);
			Collections.sort(modelUnits);

			String index = describeScfUnits(scfUnits);
			String label = describeModels(modelUnits);

			this.hwConfigModel.addMessage(ValidationReports.createMessage(true, scfModel.getSourceModel()
					.getSourceName(), strings[37], ComponentUtils.formatText(strings[36], index, label),
					RamlMessageLevel.WARNING));
			this.hwConfigModel.enableConcurrentMode();
		}
	}

	/**
	 * Checks every model item against the given hardware units and raises an error, not a warning,
	 * for each item whose chosen version is contradicted by units of the same name.
	 */
	public void reportConflicts(final List<HwUnit> modelUnits) {
		for (ModelItem item : scfModel.getModelItems()) {
			if (item == null) {
				continue;
			}

			SchemaVersion candidate = pickCandidate(item.getVersions());
			if (candidate == null) {
				// Items whose candidate is missing or defaulted are skipped, so they never produce
				// a conflict.
				continue; // no candidate, or the candidate is defaulted
			}

			List<HwUnit> matching = findMatching(modelUnits, item, candidate);
			// An empty result also covers the case where one same-named unit matched the version
			// exactly, because findMatching clears the list then.
			if (matching.size() > 0) { // conflict
				this.hwConfigModel.addMessage(ValidationReports.createMessage(true, item.getOwner(),
						strings[20], ComponentUtils.formatText(strings[21], describeVersion(candidate),
								describeTuples(matching)), RamlMessageLevel.ERROR));
				this.hwConfigModel.enableConcurrentMode();
			}
		}
	}

	/**
	 * Picks candidate for validation among available schema versions: the only
	 * version, or else the first one with value of one in major field. Returns
	 * null when no candidate is found or the candidate is defaulted.
	 */
	public static SchemaVersion pickCandidate(final List<SchemaVersion> versions) {
		// Example: versions with majors 2, 1, 1 give the first major-1 entry; a single version
		// with major 3 is still picked; an empty list gives null.
		SchemaVersion candidate = null;
		if (versions.size() == 1) {
			candidate = versions.get(0);
		} else {
			for (SchemaVersion version : versions) {
				if (version.getMajor() == 1) {
					candidate = version;
					break;
				}
			}
		}
		if (candidate == null) {
			return null;
		}
		// A candidate found but marked defaulted is treated the same as none.
		return candidate.isDefaulted() ? null : candidate;
	}

    @SuppressWarnings("nls")
    protected String describeCodes(final List<ConfigSlot> hwModel) {
        StringBuilder stringBuilder = new StringBuilder();
        for (ConfigSlot scfU : hwModel) {
            // The separator goes between entries only, never before the first.
            if (stringBuilder.length() != 0)
                stringBuilder.append(strings[0]);
            stringBuilder.append(HwModelConstants.UNIT_TYPE + scfU.getIndex());
        }
        return stringBuilder.toString();
    }

    @SuppressWarnings("nls")
    public void checkNameMismatch(final List<ConfigSlot> RRHs, final List<ConfigSlot> RRUs) {
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder sbCommissioned = new StringBuilder();

        List<ConfigSlot> commissioned = new ArrayList<ConfigSlot>();
        commissioned.addAll(RRHs);
        commissioned.addAll(RRUs);

        for (ConfigSlot scfU : commissioned) {
            for (BtsUnit b : hwConfigModel.getActive().getBtsUnits()) {
                for (HwSlot slot : b.getSlots()) {
                    int slotCode = slot.getItem().getCode();

                    if (b.isExtended()) {
                        // Extended cabinets shift their slot codes by 10 so they line up with the
                        // file's high-index units; e.g. code 3 in an extended cabinet compares
                        // against file index 13.
                        slotCode += 10;
                    }

                    // Unselected slots are ignored even when their codes match.
                    if (slot.isSelected() && slotCode == scfU.getIndex()) {
                            String labelModel = slot.getItem().getLabel();
                            if (labelModel.indexOf("") != -1) {
                                labelModel = labelModel.substring(0, labelModel.indexOf(""));
                            }
                        // The text for the model side uses the unshifted slot code, so an extended
                        // cabinet's entry shows the code before the shift of 10.
                        if (!labelModel.equals(scfU.getName())) {
                            if (stringBuilder.length() != 0) {
                                stringBuilder.append(strings[4]);
                                sbCommissioned.append(strings[6]);

                            }
                            stringBuilder.append(strings[2] + scfU.getIndex() + "" + scfU.getLabel() + "");
                            sbCommissioned.append(strings[1] + slot.getItem().getCode() + ""
                                    + slot.getItem().getLabel() + "");
                        }
                    }
                }
            }
        }

        // One combined warning is added for all mismatches found, not one per slot.
        if (stringBuilder.length() != 0) {
            this.hwConfigModel.addMessage(ValidationReports.createMessage(true, scfModel.getSourceModel()
                    .getSourceName(), strings[3], ComponentUtils.formatText(strings[5],
                    stringBuilder, sbCommissioned), RamlMessageLevel.WARNING));
            this.hwConfigModel.enableConcurrentMode();
        }
    }

    @SuppressWarnings("nls")
    public void checkCabinetNames(final ConfigSlot mainSlot, final ConfigSlot extendedSlot) {
        // Looks up the model cabinet by each file slot's index; a missing slot or a cabinet the
        // model does not have is skipped without any message.
        BtsUnit modelUnit;
        if (mainSlot != null) {
            modelUnit = hwConfigModel.getActive().getBtsUnit(mainSlot.getIndex());
            if (modelUnit != null && !modelUnit.getName().equals(mainSlot.getName())) {
                this.hwConfigModel.addMessage(ValidationReports.createMessage(true, scfModel.getSourceModel()
                        .getSourceName(), strings[26], ComponentUtils.formatText(strings[24], mainSlot.getLabel(),
                                modelUnit.getDisplayName()), RamlMessageLevel.WARNING));
                this.hwConfigModel.enableConcurrentMode();
            }
        }
        // The extended cabinet is checked separately with its own message keys, so one call can
        // add two warnings.
        if (extendedSlot != null) {
            modelUnit = hwConfigModel.getActive().getBtsUnit(extendedSlot.getIndex());
            if (modelUnit != null && !modelUnit.getName().equals(extendedSlot.getName())) {
                this.hwConfigModel.addMessage(ValidationReports.createMessage(true, scfModel.getSourceModel()
                        .getSourceName(), strings[25], ComponentUtils.formatText(strings[27], extendedSlot
                                .getLabel(), modelUnit.getDisplayName()), RamlMessageLevel.WARNING));
                this.hwConfigModel.enableConcurrentMode();
            }
        }
    }

	@SuppressWarnings("nls")
	protected String describeTuples(final List<HwUnit> tuples) {
		StringBuffer buffer = new StringBuffer();
		// Entries are joined by the separator between items, with none after the last.
		for (int i = 0; i < tuples.size(); i++) {
			HwUnit tuple = tuples.get(i);
			buffer.append(formatKey(tuple.getGroup(), tuple.getSlot(), tuple.getIndex()));
			if (i != tuples.size() - 1) {
				buffer.append("");
			}
		}
		return buffer.toString();
	}

    protected String describeVersion(final SchemaVersion version) {
        // Shows a version through the same layout as unit positions, so the two can be compared by
        // eye in the conflict message.
        return formatKey(version.getMajor(), version.getRevision(), version.getBuild());
    }

    @SuppressWarnings("nls")
    protected String formatKey(final int major, final int revision, final int build) {
        StringBuffer buffer = new StringBuffer();
        // A fixed leading fragment is written first, then the three numbers with a separator
        // between each.
        buffer.append(strings[43]);
        buffer.append(major);
        buffer.append("");
        buffer.append(revision);
        buffer.append("");
        buffer.append(build);
        return buffer.toString();
    }

    protected List<HwUnit> findMatching(final List<HwUnit> units, final ModelItem item,
            final SchemaVersion version) {
        List<HwUnit> matching = new ArrayList<HwUnit>();
        for (HwUnit unit : units) {
            // The descriptor is re-read for each unit but comes from the same item, so it is the
            // same value every pass.
            String model = getDescriptor(item);
            String v = unit.getName();
            // Names that either side gives as numeric are never compared, so such units can
            // neither conflict nor confirm a version.
            if (!ComponentUtils.isNumeric(model) && !ComponentUtils.isNumeric(v)) {
                if (model.equals(v)) {
                    if (matches(version, unit)) {
                        // One same-named unit at exactly the version's position settles the item:
                        // earlier collected units are dropped and the scan stops, giving an empty
                        // list.
                        matching.clear();
                        break;
                    } else {
                        matching.add(unit);
                    }
                }
            }
        }
        return matching;
    }

    protected String getDescriptor(final ModelItem item) {
        return item.getIdentifier();
    }

    protected boolean matches(final SchemaVersion version, final HwUnit unit) {
        // A unit matches only when group, slot and index equal the version's major, revision and
        // build, in that pairing.
        return version.getMajor() == unit.getGroup() && version.getRevision() == unit.getSlot()
                && version.getBuild() == unit.getIndex();
    }

    protected boolean hasMarkedUnit() {
        // Check for any secondary unit
        for (ConfigSlot slot : scfModel.getConfigSlots()) {
            // Returns at the first secondary slot, so the scan stops early when one exists.
            if (slot.isSecondary()) {
                return true;
            }
        }
        return false;
    }

	public void validate() {
		// Each filter builds a new list, so the sorting done later by checkConsistency does not
		// reorder the file model's own slot list.
		List<ConfigSlot> scfUnits = scfModel.getConfigSlots();
		ConfigSlot primaryScf = findPrimaryUnit(scfUnits);
		ConfigSlot secondaryScf = findSecondaryUnit(scfUnits);
		List<ConfigSlot> scfUnitsLow = filterLowUnits(scfUnits);
		List<ConfigSlot> scfUnitsHigh = filterHighUnits(scfUnits);
		List<ConfigSlot> scfUnitsRest = filterFlagged(scfUnits);

		// report commissioned units whose names differ from the hardware model
		checkNameMismatch(scfUnitsLow, scfUnitsHigh);
		reportMismatches(scfUnitsRest);
		checkConsistency(scfUnitsRest);
		// The cabinet check runs last and reports separately from the unit checks; reportConflicts
		// is not part of this sequence.
		checkCabinetNames(primaryScf, secondaryScf);
	}

    public static ConfigSlot findPrimaryUnit(final List<ConfigSlot> scfSlots) {
        ConfigSlot found = null;
        // The loop never breaks, so when several primary slots qualify the last one wins.
        for (ConfigSlot slot : scfSlots) {
            if (slot.isPrimary() && slot.getLabel() != null && !slot.getLabel().isEmpty()) {
                found = slot;
            }
        }
        return found;
    }

	public static ConfigSlot findSecondaryUnit(final List<ConfigSlot> scfSlots) {
		ConfigSlot found = null;
		for (ConfigSlot slot : scfSlots) {
			// Same rule as the primary search: last qualifying secondary slot with a non-empty
			// label wins, and none gives null.
			if (slot.isSecondary() && slot.getLabel() != null && !slot.getLabel().isEmpty()) {
				found = slot;
			}
		}
		return found;
	}

    /**
     * Adds a notice page to the request when the file names a secondary cabinet that the hardware
     * model lacks or reports as unavailable. Nothing is added when there is no secondary slot, no
     * service, or no cabinet model.
     */
    public static void addMissingCabinetNotice(final List<ConfigSlot> slots, final CommissionRequest request) {

        ConfigSlot extensionSlot = findSecondaryUnit(slots);
        BTSHwModelService modelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(
                BTSHwModelService.class);
        if (extensionSlot != null && modelService != null) {
            if (modelService.getCabinetModel(CabinetType.class) != null) {
                BtsUnit extension = modelService.getCabinetModel(CabinetType.class).getBtsUnit(
                        extensionSlot.getIndex());
                if (extension == null || (extension != null && !extension.isAvailable())) {
                    @SuppressWarnings("nls")
                    Translator messages = TranslatorFactory.getInstance().getDefaultTranslator();
                    // The secondary slot's display name and index are each passed twice to fill
                    // the four placeholders of the text.
                    String description = ComponentUtils.formatText(strings[30],
                            extensionSlot.getDisplayName(), extensionSlot.getIndex(), extensionSlot
                                    .getDisplayName(), extensionSlot.getIndex());
                    CommissionPage2 page = new CommissionPage2(3, messages
                        .translate(strings[31]),
                        messages.translate(strings[35]), description,
                            new String[] { strings[32], strings[34] }, 0);
                    // Stored under a fixed key, so a second call replaces the page from the first
                    // rather than adding another.
                    request.getPages().put(strings[33], page);
                }
            }
        }
    }

    @SuppressWarnings("nls")
    public static CommissionPage2 buildCabinetPanel() {
        CabinetType sourceModel = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(
                BTSHwModelService.class)).getCabinetModel(CabinetType.class);
        if (sourceModel == null) {
            return null;
        }

        HardwareCommissioningController comm = new HardwareCommissioningController(sourceModel.getUnits());
        if (FactoryFlags.isEnabled() && !FactoryFlags.isRestricted()) {
            return buildIntegrityPanel(comm);
        }

        return null;
    }

    /**
     * Builds a page only when both main and extension units exist and both have valid indices and
     * the main unit has missing slots; in every other case the result is null.
     */
    private static CommissionPage2 buildIntegrityPanel(final HardwareCommissioningController comm) {
        CommissionPage2 page = null;

        ModuleConfiguration main = comm.getMainUnit();
        ModuleConfiguration extension = comm.getExtensionUnit();

        if (main != null && extension != null && comm.hasValidIndex(main) && comm.hasValidIndex(extension)) {
            List<Integer> missing = comm.getMissingSlots(main);
            if (missing.size() > 0) {
                // The list is copied into an int array because FontMetricsUtil.formatArray takes
                // one; the same array fills two placeholders.
                int[] array = new int[missing.size()];
                for (int i = 0; i < missing.size(); i++) {
                    array[i] = missing.get(i);
                }

                @SuppressWarnings("nls")
                Translator messages = TranslatorFactory.getInstance().getDefaultTranslator();
                page = new CommissionPage2(3, messages.translate(strings[38]),
                        messages.translate(strings[41]), ComponentUtils.formatText(
                                messages.translate(strings[40]), comm.getSecondaryName(), comm
                                        .getPrimaryName(), FontMetricsUtil.formatArray(array),
                                FontMetricsUtil.formatArray(array)), new String[] {
                                strings[39], strings[42] }, 0);
            }
        }
        return page;
    }

    @SuppressWarnings("nls")
    public static void addDiagnostics(final CommissionRequest request) {
        CabinetType sourceModel = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(
                BTSHwModelService.class)).getCabinetModel(CabinetType.class);
        if (sourceModel == null) {
            return;
        }

        HardwareCommissioningController controller = new HardwareCommissioningController(sourceModel
                .getUnits());
        Map<String, Set<String>> diagonostics = controller.getRequirementMap();
        Map<String, Set<String>> compatibility = controller.getCompatibilityMap();
        // Compatibility entries overwrite requirement entries that share a key, so each key
        // appears once in the message.
        diagonostics.putAll(compatibility);

        Translator messages = TranslatorFactory.getInstance().getDefaultTranslator();

        // Returns without adding a page when both maps were empty.
        if (diagonostics.isEmpty()) {
            return;
        }

        addMessage(diagonostics, messages.translate(strings[29]), false, messages, request);
    }

    @SuppressWarnings("nls")
    public static void addMessage(final Map<String, Set<String>> cabinetValidationResultMap,
            final String dlgMainTitle, final boolean isNavigationBlocked,
            final Translator messages, final CommissionRequest request) {
        String dlgTitle = messages.translate(strings[10]);
        CommissionPage2 cabinetModeWarningPage;
        StringBuilder messageBody = new StringBuilder();
        int i;
        for (Map.Entry<String, Set<String>> entry : cabinetValidationResultMap.entrySet()) {
            String field = entry.getKey();
            messageBody.append(MessageFormat.format(messages.translate(strings[13]), field));
            messageBody.append(" ");
            // Counts down the values left so the joining text can depend on position: for A, B, C
            // the first gap gets strings[11] and the last gap gets the translated strings[16] with
            // spaces around it; one value gets no joiner.
            i = entry.getValue().size();
            for (String value : entry.getValue()) {
                i--;
                messageBody.append(value);
                if (i > 1) {
                    messageBody.append(strings[11]);
                    continue;
                }
                if (i == 1) {
                    messageBody.append(" ");
                    messageBody.append(messages.translate(strings[16]));
                    messageBody.append(" ");
                }
            }
            messageBody.append("");
            messageBody.append("\n");
        }

        String [] options;
        // Blocking pages get a single option and a closing note; non-blocking pages get two
        // options and a different closing text.
        if (isNavigationBlocked) {
            messageBody.append("\n");
            messageBody.append(messages.translate(strings[18]));

            options = new String[] { strings[12] };

            cabinetModeWarningPage = new CommissionPage2(2, dlgMainTitle, dlgTitle,
                    messageBody.toString(), options, CommissionPage2.DEFAULT_SELECTION);
            request.getPages().put(strings[8], cabinetModeWarningPage);
        } else {
            messageBody.append(messages.translate(strings[9]));

            options = new String[] { strings[15],strings[14] };

            cabinetModeWarningPage = new CommissionPage2(2, dlgMainTitle, dlgTitle,
                    messageBody.toString(), options, CommissionPage2.DEFAULT_SELECTION);
            request.getPages().put(strings[17], cabinetModeWarningPage);
        }

        // Each call flips the shared flag while updates are enabled, so an even number of calls
        // leaves it as it started.
        if (ScfUpdateFlags.enabled) {
            ValidationReports.flag = !ValidationReports.flag;
        }

    }


    /*
     * Collects Primary and Secondary unit if found Return a list
     */
    public static List<ConfigSlot> collectPrimarySecondary(final List<ConfigSlot> data) {
        // Result has zero, one or two entries, with the primary first when both are found.
        List<ConfigSlot> slots = new ArrayList<ConfigSlot>();

        ConfigSlot primary = findPrimaryUnit(data);
        if (primary != null) {
            slots.add(primary);
        }

        ConfigSlot secondary = findSecondaryUnit(data);
        if (secondary != null) {
            slots.add(secondary);
        }

        return slots;
    }

    @SuppressWarnings("nls")
    public static List<ConfigSlot> filterLowUnits(final List<ConfigSlot> data) {
        List<ConfigSlot> slots = new ArrayList<ConfigSlot>();
        for (ConfigSlot slot : data) {
            // Only slots of the unit type with index below 10 and a non-empty label qualify; the
            // type is compared by calling equals on the slot's value.
            if (slot.getType().equals(HwModelConstants.UNIT_TYPE) && slot.getIndex() < 10) {
                if (slot.getLabel() != null && !slot.getLabel().isEmpty()) {
                    slots.add(slot);
                }
            }
        }
        return slots;
    }

    @SuppressWarnings("nls")
    public static List<ConfigSlot> filterHighUnits(final List<ConfigSlot> data) {
        List<ConfigSlot> slots = new ArrayList<ConfigSlot>();
        for (ConfigSlot slot : data) {
            // Strictly above 10, so index 10 falls in neither this list nor the low one.
            if (slot.getType().equals(HwModelConstants.UNIT_TYPE) && slot.getIndex() > 10) {
                if (slot.getLabel() != null && !slot.getLabel().isEmpty()) {
                    slots.add(slot);
                }
            }
        }
        return slots;
    }

    public static List<ConfigSlot> filterFlagged(final List<ConfigSlot> data) {
        List<ConfigSlot> slots = new ArrayList<ConfigSlot>();
        for (ConfigSlot slot : data) {
            // Flagged slots also need a non-empty label, matching the rule used by the other
            // filters.
            if (slot.isFlagged() && slot.getLabel() != null && !slot.getLabel().isEmpty()) {
                slots.add(slot);
            }
        }
        return slots;
    }

}
