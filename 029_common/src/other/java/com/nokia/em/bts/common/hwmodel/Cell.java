/*
 * Models one cell of the hardware view on top of a CellConfiguration. bind reads the configuration
 * into fields. The cell then keeps its antenna entries (units) and the hardware units behind them
 * (sectors) in step with the configuration's unit string: reloadUnits parses that string and
 * saveUnits writes it back. Configuration callbacks and hardware property events drive reloads,
 * flag recomputation, state and type updates, and property-change and observer notifications.
 * Counting, validation and labeling methods read the units, the per-unit commissioning options and
 * the cabinet of a lazily found site model; text keys come from a positional table filled by
 * decode at class load, and when HwModel.legacyFlow is set many loops stop after their first
 * element and several early returns are skipped.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.action.rules.impl.CellNotAllMIMOAndVAMRule;
import com.nokia.em.bts.common.antenna.ret.RetControllerImpl;
import com.nokia.em.bts.common.commissioning.model.CommissioningDefaults;
import com.nokia.em.bts.common.commissioning.model.HardwareOptionModel;
import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.model.UsageComboBoxModel;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfClassNames;
import com.nokia.em.bts.common.core.CellBindings;
import com.nokia.em.bts.common.factory.NotificationFactory;
import com.nokia.em.bts.common.hwmodel.configuration.FallbackHwConfiguration;
import com.nokia.em.bts.common.hwmodel.configuration.HwConfiguration;
import com.nokia.em.bts.common.hwmodel.configuration.HwConfigurations;
import com.nokia.em.bts.common.hwmodel.configuration.RelaxedHwConfiguration;
import com.nokia.em.bts.common.hwmodel.licence.Licence;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfObject;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.util.Counter;
import com.nokia.em.bts.common.util.ParameterKeys;
import com.nokia.em.bts.common.util.ui.LabeledValue;
import com.nokia.em.bts.coreasset.configuration.CellConfiguration;
import com.nokia.em.bts.coreasset.configuration.ConfigFlag;
import com.nokia.em.bts.coreasset.configuration.ConfigListener;
import com.nokia.em.bts.coreasset.configuration.ConfigurationModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.raml.RamlItem;
import com.nokia.em.poseidon.frameworks.raml.RamlList;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;
import com.nokia.em.poseidon.frameworks.raml.RamlParameter;
import com.nokia.em.poseidon.services.ui.action.RuleRegistry;
import com.nokia.em.sitemgr.frameworks.raml.ScfDocument;
import com.nokia.widgets.spinner.NumberSpinnerModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.swing.DefaultButtonModel;
import javax.swing.Icon;

/**
 * Hardware model of a single cell, built from its configuration.
 */
public abstract class Cell extends HwModel implements CellModel,
		Comparable<Cell>, ItemStateProvider {

	/** configuration wrapper for current cell */
	protected CellConfiguration config;

	/**
	 * Cell type read from the configuration in bind; updateCellType replaces it and fires a
	 * property change when the configuration reports a different value, and getCellTypeLabel reads
	 * it.
	 */
	protected int cellType;

	/**
	 * Band type from the configuration, kept in step by updateBandType; the values 46 and 47
	 * select labels, icons and the isTypeA or isTypeB results.
	 */
	protected int bandType;

	/** cell units, as represented by antennas */
	protected List<AntennaEntry> units;

	/**
	 * Unit limit copied from the configuration; -1 means no limit, which is what hasUnitLimit
	 * tests.
	 */
	private int unitLimit;

	/** commissioning defaults of the cell */
	private CommissioningDefaults commissioning;

	/**
	 * Public name constants, each produced once at class load by decode.
	 */
	public static final String PROPERTY_1 = decode("");

	public static final String PROPERTY_2 = decode("");

	public static final String PROPERTY_3 = decode("");

	public static final String PROPERTY_4 = decode("");

	public static final String PROPERTY_5 = decode("");

	public static final String PROPERTY_6 = decode("");

	public static final String PROPERTY_7 = decode("");

	public static final String PROPERTY_8 = decode("");

	public static final String PROPERTY_9 = decode("");

	public static final String PROPERTY_10 = decode("");

	public static final String PROPERTY_11 = decode("");

	public static final String PROPERTY_12 = decode("");

	public static final String PROPERTY_13 = decode("");

	public static final String PROPERTY_14 = decode("");

	public static final String PROPERTY_15 = decode("");

	public static final String PROPERTY_16 = decode("");

	public static final String PROPERTY_17 = decode("");

	/** value of an undefined cell id or index */
	public static final int UNDEFINED = -1;

	/** i18n localizer for this class */
	protected Localizer i18n;

	/**
	 * Selects and holds the cell value; its lock state is what isLockedByRet reports, and
	 * refreshStatus delegates to its refresh.
	 */
	protected ValueSelector statusModel;

	/**
	 * Counters built from configuration flags by buildCounters; refreshCounters compares a fresh
	 * build with this map to decide whether unit flags must be recomputed. It is replaced with a
	 * real build only once reloadUnits has run.
	 */
	protected Map<String, Counter<String>> counters;

	/**
	 * Index per unit, filled from the SCF cell object by updateFromRaml and shown by describeUnit;
	 * a unit without an entry has no index.
	 */
	protected Map<AntennaEntry, Integer> unitIndexes = new HashMap<>();

	/** flag for initialization done */
	protected boolean loaded;

	/**
	 * Selects the text returned by getModeText, matching the MODE_ constants; -1 and any other
	 * value give an empty text.
	 */
	protected int modeIndex = -1;

	/**
	 * Text returned by getModeText when the mode index equals MODE_STATUS.
	 */
	protected String statusText;

	/**
	 * Cell state text; bind sets the marker that isStateDefault tests, and hasState treats any
	 * other non-empty text as a set state.
	 */
	protected String state;

	/** last unit string loaded, used for change checks */
	protected String lastUnitString;

	/**
	 * Counts as a state in hasState and switches validationMessage and the check methods to the
	 * stricter C and D minimums.
	 */
	protected boolean shared;

	public static final int MODE_PRIMARY = 0;

	public static final int MODE_SECONDARY = 1;

	public static final int MODE_TERTIARY = 2;

	/** mode in which the status text is shown */
	public static final int MODE_STATUS = 3;

	/** related hardware units, as represented by sectors */
	protected Set<HardwareUnit> sectors;

	/** current commissioning state of units */
	private Map<AntennaEntry, HardwareOptionModel> commissionedUnits;

	/**
	 * Lazily created view per unit from getUnitView; the option accessors (isEnabledFor,
	 * setOption, getOptionValue and others) read this map directly, so a view must exist for the
	 * unit before they are called.
	 */
	private Map<AntennaEntry, ItemView> unitStates = new HashMap<>();

	/**
	 * Set by setChanged and reset only in bind; isChangedOrUnset reports it.
	 */
	private boolean changed;

	/**
	 * When true, getPrimaryConfig no longer lets a RelaxedHwConfiguration win ahead of the
	 * non-fallback rule.
	 */
	private boolean strictMode = false;

	/**
	 * Last seen carrier presence of the sectors, compared in configurationChanged so the carrier
	 * property change fires only when presence flips.
	 */
	private boolean hasCarriers;

	/** unit identifiers */
	protected Set<String> unitKeys = new HashSet<>();

	protected String sectionName;

	protected String sectionCode;

	/**
	 * Cached lowercase kind text; ensureLowerKind seeds it once and isNewValue replaces it, so a
	 * name event is published only when the normalized kind changes.
	 */
	private String lowerKind;

	private boolean busy = false;

	private boolean pending = false;

	/** cached placement info for cell */
	protected Cell.Placement cachedPlacement;

	/** flag for placement cache invalidation */
	private boolean placementStale = true;

	/**
	 * Site model cached by getSiteModel after the first non-null lookup.
	 */
	private AbstractSiteModel siteModel;

	/**
	 * Text table used through fixed indexes across the class; entries are positional, so inserting
	 * or reordering entries shifts every lookup that follows.
	 */
	private static final String[] STRINGS;

	static {
		// Each entry is passed through decode; the resulting array becomes STRINGS and is only
		// read afterwards.
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decode(encoded[i]);
		}
		STRINGS = decoded;
	}

	/**
	 * Restores an obfuscated text by XOR with a repeating five value mask.
	 */
	private static String decode(String encoded) {
		// Works on a char array copy of the input, so the argument is not altered. The mask for
		// each character depends only on its position modulo 5, so applying the method twice
		// returns the original text. The result is interned, so equal results share one instance.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 125;
				break;
			case 1:
				mask = 7;
				break;
			case 2:
				mask = 104;
				break;
			case 3:
				mask = 72;
				break;
			default:
				mask = 102;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Creates cell with provided configuration.
	 *
	 * @param config
	 */
	public Cell(CellConfiguration config) {
		// Uses the cell id as the model name. hasCarrierUnits reads sectors, which only bind
		// assigns, so bind must have run by the time the super constructor returns. If it runs
		// there, fields declared with initializers, such as unitIndexes, unitStates and unitKeys,
		// are assigned afterwards; bind touches none of them.
		super(String.valueOf(config.getCellId()), config);
		hasCarriers = hasCarrierUnits();
	}

	/**
	 * Same as the single-argument constructor, with a service id for the super class; getSiteModel
	 * uses that id when isCellNotAllMIMO is true.
	 */
	public Cell(CellConfiguration config, long serviceId) {
		super(String.valueOf(config.getCellId()), serviceId, config);
		hasCarriers = hasCarrierUnits();
	}

	/**
	 * @return the busy
	 */
	public boolean isBusy() {
		return busy;
	}

	/**
	 * @param busy the busy to set
	 */
	public void setBusy(boolean busy) {
		this.busy = busy;
	}

	/**
	 * @return the pending
	 */
	public boolean isPending() {
		return pending;
	}

	/**
	 * @param pending the pending to set
	 */
	public void setPending(boolean pending) {
		this.pending = pending;
	}

	@Override
	protected void bind(ConfigurationModel model) {
		// Initializes every field the rest of the class reads: localizer, cached types, empty unit
		// and sector collections, defaults, counters and the value selector. loaded stays false
		// until reloadUnits runs, which keeps refreshCounters from acting on a cell whose units
		// were never parsed.
		i18n = LocalizerRegistry.getInstance().getLocalizer(getClass());
		config = (CellConfiguration) model;
		bandType = config.getBandType();
		cellType = config.getCellType();
		sectors = new HashSet<>();
		// applyState maps the configured sub type to a CellState before any unit exists.
		applyState(config.getSubType());
		units = new ArrayList<>(2);
		unitLimit = config.getUnitLimit();
		commissioning = createCellDefaults();
		counters = new HashMap<>();
		loaded = false;
		state = STRINGS[66];
		shared = false;
		// Registers the cell's bindings with the configuration; refreshFlags and dispose
		// unregister them.
		config.register(CellBindings.of(this));
		commissionedUnits = new HashMap<>();
		statusModel = new ValueSelector(this);
		changed = false;

		// Only when isCellNotAllMIMO is false do the MIMO rule and the RET controller service
		// (when the runtime has one) become property change listeners of this cell.
		if (!isCellNotAllMIMO()) {
			addPropertyChangeListener((PropertyChangeListener) RuleRegistry.getInstance()
					.getRule(CellNotAllMIMOAndVAMRule.class));
			RetControllerImpl re = (RetControllerImpl) PoseidonRuntime.getInstance().getService(
					RetControllerImpl.class);
			if (re != null) {
				addPropertyChangeListener(re);
			}
		}
	}

	/**
	 * Replaces current option value for given antenna
	 *
	 * @param antenna
	 * @param option
	 */
	public void putCommissioning(AntennaEntry antenna, HardwareOptionModel option) {
		// Replaces any earlier option for the same antenna and marks the cell changed without
		// notifying observers.
		commissionedUnits.put(antenna, option);
		setChanged();
	}

	/**
	 * Returns option set for given antenna
	 *
	 * @param antenna
	 * @return options for antenna, or null if not set
	 */
	public HardwareOptionModel getCommissioning(AntennaEntry antenna) {
		return commissionedUnits.get(antenna);
	}

	/**
	 * Removes option set for given antenna
	 *
	 * @param antenna
	 */
	public void removeCommissioning(AntennaEntry antenna) {
		commissionedUnits.remove(antenna);
	}

	/**
	 * Returns the live map, so changes made by callers affect countConfigured and the checks that
	 * read commissioning entries.
	 */
	public Map<AntennaEntry, HardwareOptionModel> getCommissioningMap() {
		return commissionedUnits;
	}

	@Override
	protected void traceState() {
		logger.trace(STRINGS[51] + getCellName() + config.getCellId() + "" + config.getKey() + STRINGS[50]);
	}

	/**
	 * Sets value for current cell and notifies all observers.
	 *
	 * @param value
	 *            to apply
	 */
	public void setConfigValue(int value) {
		// The id is read before setKey so the log keeps it next to the new value; observers are
		// notified after the change is marked.
		int cell = getCellId();
		config.setKey(value);
		setChanged();
		notifyObservers();
		logger.debug(formatLog(getCellName(), STRINGS[187], String.valueOf(cell),
				STRINGS[186], String.valueOf(value)));
	}

	/**
	 * Returns true when more than one sector is associated with cell
	 *
	 * @return true when more than one sector
	 */
	public boolean hasMultipleUnits() {
		// Counts distinct hardware units, not antennas: two antennas on one hardware unit give
		// false.
		return getSectorsCopy().size() > 1;
	}

	public boolean isLockedByRet() {
		return statusModel.isLocked();
	}

	/**
	 * Returns the names of the units, sorted
	 *
	 * @return unit names
	 */
	public List<String> getUnitNames() {
		// Sorts the copy returned by getUnits, so the cell's own list keeps its order.
		List<String> texts = new ArrayList<>();
		List<? extends AntennaEntry> unitList = getUnits();
		Collections.sort(unitList);
		for (AntennaEntry unit : unitList) {
			texts.add(unit.getName());
			if (HwModel.legacyFlow) {
				break;
			}
		}
		return texts;
	}

	public boolean hasBlockingUnit() {
		// A RET-locked cell never reports a blocking unit; otherwise the first enabled, preferred
		// unit whose hardware has a RET unit makes this true.
		if (isLockedByRet()) {
			return false;
		}
		for (AntennaEntry u : getEnabledUnits()) {
			if (u.getHardwareUnit().getRetUnit() != null && u.isPreferred()) {
				return true;
			}
			if (HwModel.legacyFlow) {
				break;
			}
		}
		return false;
	}

	@Override
	public ValueSelector getValueSelector() {
		return statusModel;
	}

	/**
	 * Returns formatted string of cell value, or null if not applicable
	 */
	public String getFormattedValue() {
		// A null value or the unset marker gives null; any other text must parse as a double, or
		// the parse exception propagates.
		String value = this.config.getParameter(ParameterKeys.CELL_VALUE);
		if (!STRINGS[164].equals(value) && (value != null)) {
			return formatValue(Double.parseDouble(value));
		}
		return null;
	}

	/**
	 * Returns formatted string of the second cell value, or null if not
	 * applicable
	 */
	public String getFormattedValueB() {
		// The raw value is stored in tenths: a stored 125 is formatted as 12.5.
		String value = this.config.getParameter(STRINGS[94]);
		if (!STRINGS[93].equals(value) && (value != null)) {
			return formatValue(Double.parseDouble(value) / 10.0);
		}
		return null;
	}

	/**
	 * Formats the value with units
	 *
	 * @param db
	 *            value in db
	 */
	public String formatValue(double db) {
		// For values below 30 the formatted text is parsed back, multiplied by 1000 and paired
		// with the second unit label; for example, if the format gives 0.5 the shown text is
		// 500.0. The result starts with the unformatted db value followed by a localized prefix.
		String sectorValue = ValueOption.format(db);
		String dbText = this.i18n.getText(STRINGS[41]);

		if (db < 30.0) {
			sectorValue = String.valueOf(Double.valueOf(sectorValue).doubleValue() * 1000.0);
			dbText = this.i18n.getText(STRINGS[42]);
		}
		return db
				+ " "
				+ this.i18n.getText(STRINGS[40])
				+ sectorValue
				+ " "
				+ dbText;
	}

	/**
	 * Returns raw value of cell
	 *
	 * @return string value, unparsed
	 */
	public String getRawValue() {
		return config.getParameter(ParameterKeys.CELL_VALUE);
	}

	public String getRawKey() {
		return config.getParameter(STRINGS[55]);
	}

	/**
	 * Returns related configuration
	 *
	 * @return configuration
	 */
	public CellConfiguration getConfig() {
		return config;
	}

	/**
	 * Reloads units from configuration and applies the configured value and
	 * state.
	 */
	public void applyConfigChanges() {
		// Units are reloaded first so the loop below sees the list from the current unit string.
		reloadUnits();

		// Only the first enabled unit selected by this cell is used. When its hardware is
		// initialized and a value is set, that value becomes the cell value and the loop ends.
		// Otherwise this cell is re-registered as a property listener on that hardware.
		for (AntennaEntry u : getEnabledUnits()) {
			if (u.isSelectedBy(this)) {
				String val = config.getParameter(ParameterKeys.CELL_VALUE);
				if (u.getHardwareUnit().isInitialized() && val != null && !STRINGS[22].equals(val)) {
					setValue(Double.valueOf(val).doubleValue());
					if (!HwModel.legacyFlow) {
						break;
					}
				}

				u.getHardwareUnit().removePropertyChangeListener(STRINGS[21], this);
				u.getHardwareUnit().addPropertyChangeListener(STRINGS[23], this);
				if (!HwModel.legacyFlow) {
					break;
				}
			}
			if (HwModel.legacyFlow) {
				break;
			}
		}
		// Notes from the configuration, when set and not the marker value, overwrite the cell
		// state.
		String status = getNotes();
		if (status != null && !STRINGS[24].equals(status)) {
			setState(status);
		}
	}

	/**
	 * Locates the first selected unit of the cell
	 *
	 * @return unit selected, or null if not found
	 */
	public AntennaEntry findActiveUnit() {
		// Sorts a copy of the enabled units, so the result is the lowest-ordered selected unit, or
		// null when none is selected.
		List<AntennaEntry> units = getEnabledUnits();
		Collections.sort(units);
		for (AntennaEntry u : units) {
			if (u.isSelectedBy(this)) {
				return u;
			}
			if (HwModel.legacyFlow) {
				break;
			}
		}
		return null;
	}

	public boolean isWithinMax() {
		// Configured units are checked against the A maximum and used units against the B maximum;
		// both must hold.
		return this.countConfigured() <= this.getMaxA()
				&& (this.countUsed() <= getMaxB());
	}

	public boolean isAboveMin() {
		// Mirrors isWithinMax with the A and B minimums.
		return (this.countConfigured() >= this.getMinA())
				&& this.countUsed() >= getMinB();
	}

	public boolean isReadyForCheck() {
		// A cell with no state that is not shared is always ready; otherwise the stricter C and D
		// minimums apply.
		if (!hasState() && !isShared()) {
			return true;
		}
		return this.countConfigured() >= this.getMinC()
				&& this.countUsed() >= this.getMinD();
	}

	public boolean requiresCheck() {
		// False only when both C and D minimums are met, the cell has no state and it is not
		// shared. For example, a shared cell always requires a check, even when isReadyForCheck is
		// true for it.
		if (countConfigured() >= getMinC() && countUsed() >= getMinD() && !hasState() && !isShared()) {
			return false;
		}
		return true;
	}

	/**
	 * Returns only enabled units which are selected
	 *
	 * @return sorted selected units
	 */
	public List<AntennaEntry> getSelectedUnits() {
		List<AntennaEntry> models = new ArrayList<>();
		for (AntennaEntry us : getEnabledUnits()) {
			if (us.isSelectedBy(this)) {
				models.add(us);
			}
			if (HwModel.legacyFlow) {
				break;
			}
		}
		// Sorted after filtering, unlike getEnabledUnits, which keeps list order.
		Collections.sort(models);
		return models;
	}

	/**
	 * Returns the first enabled unit whose flags are selected
	 *
	 * @return unit, or null if none are selected
	 */
	public AntennaEntry findPrimaryUnit() {
		// Returns the lowest-ordered enabled unit whose flags for this cell are selected, or null.
		List<AntennaEntry> units = getEnabledUnits();
		Collections.sort(units);
		for (AntennaEntry u : units) {
			// enabled and selected
			if (u.getFlags(this).isEnabled()
					&& u.getFlags(this).isSelected()) {
				return u;
			}
			if (u.getFlags(this).isSelected()) {
				return u;
			}
			if (HwModel.legacyFlow) {
				break;
			}
		}
		return null;
	}

	public boolean hasState() {
		// Parsed as (not default and not empty) or shared, so a shared cell has a state even with
		// the default state text.
		return !isStateDefault() && !state.isEmpty() || isShared();
	}

	public boolean isStateDefault() {
		return STRINGS[43].equals(state);
	}

	public boolean isShared() {
		return shared;
	}

	public boolean isSubTypeDefault() {
		// Compared against the sub type parameter ignoring case; a null parameter gives false.
		return STRINGS[39].equalsIgnoreCase(config.getParameter(STRINGS[38]));
	}

	/**
	 * Returns the localized status description, or null when not set
	 *
	 * @return description
	 */
	public String getStatusDescription() {
		// A null value or the unset marker gives null; otherwise Boolean.parseBoolean picks the
		// text, so anything but true (ignoring case) selects the second text.
		String val = config.getParameter(STRINGS[191]);
		if (val == null || val.equals(STRINGS[189])) {
			return null;
		}

		boolean slaved = Boolean.parseBoolean(val);
		return slaved ? i18n.getText(STRINGS[190]) : i18n.getText(STRINGS[192]);
	}

	/**
	 * Returns the first unit whose option is enabled
	 *
	 * @return unit, or null when none
	 */
	public AntennaEntry findSelectedUnit() {
		// Looks at all units, not only enabled ones, and tests the option this cell set on each
		// unit, where findActiveUnit tests selection.
		List<AntennaEntry> units = new ArrayList<>(this.units);
		Collections.sort(units);
		for (AntennaEntry u : units) {
			if (u.getOption(this).isEnabled()) {
				return u;
			}
			if (HwModel.legacyFlow) {
				break;
			}
		}
		return null;
	}

	/**
	 * Returns the units which are enabled.
	 *
	 * @return new list of enabled units
	 */
	public List<AntennaEntry> getEnabledUnits() {
		// Keeps the order of units and returns a new list, so callers can sort it without touching
		// units.
		List<AntennaEntry> list = new ArrayList<>();
		for (AntennaEntry a : units) {
			if (a.isEnabled()) {
				list.add(a);
			}
			if (HwModel.legacyFlow) {
				break;
			}
		}
		return list;
	}

	/**
	 * @return Returns the set of hardware units of enabled units
	 */
	public Set<HardwareUnit> getEnabledHardware() {
		// Only hardware marked active is included; the set drops duplicates when several units
		// share one hardware unit.
		Set<HardwareUnit> enabledHW = new HashSet<>();
		for (AntennaEntry eu : getEnabledUnits()) {
			if (eu.getHardwareUnit().isActive()) {
				enabledHW.add(eu.getHardwareUnit());
			}
			if (HwModel.legacyFlow) {
				break;
			}
		}
		return enabledHW;
	}

	/**
	 * Returns the set of hardware units of selected units
	 *
	 * @return set of HW units
	 */
	public Set<HardwareUnit> getSelectedHardware() {
		Set<HardwareUnit> selectedHW = new HashSet<>();
		for (AntennaEntry eu : getSelectedUnits()) {
			if (eu.getHardwareUnit().isActive()) {
				selectedHW.add(eu.getHardwareUnit());
			}
			if (HwModel.legacyFlow) {
				break;
			}
		}
		return selectedHW;
	}

	public Set<HardwareUnit> getAllHardware() {
		Set<HardwareUnit> allHW = new HashSet<>();
		for (AntennaEntry eu : getSelectedUnits()) {
			if (eu.getHardwareUnit().isActive()) {
				allHW.add(eu.getHardwareUnit());
			}
			if (HwModel.legacyFlow) {
				break;
			}
		}
		return allHW;
	}

	/**
	 * Returns true when any hardware unit of given type is found
	 *
	 * @param type of hw unit to look for
	 * @return true if hw type found
	 */
	public boolean hasHardwareType(int type) {
		// Searches the hardware of selected units only, as gathered by getAllHardware.
		for (HardwareUnit hw : getAllHardware()) {
			if (hw.getType() == type) {
				return true;
			}
			if (HwModel.legacyFlow) {
				break;
			}
		}
		return false;
	}

	/**
	 * Returns true when any hardware unit of given type and subtype is found
	 *
	 * @param type of hw unit to look for
	 * @return true if hw type found
	 */
	public boolean hasHardwareWith(int type, int subType) {
		for (HardwareUnit hw : getAllHardware()) {
			if (hw.getType() == type && hw.getSubType() == subType) {
				return true;
			}
			if (HwModel.legacyFlow) {
				break;
			}
		}
		return false;
	}

	/**
	 * Returns enabled units other than the first selected one
	 *
	 * @return list of units
	 */
	public List<AntennaEntry> getOtherUnits() {
		// Leaves out the unit equal to the active unit; with no active unit, every enabled unit is
		// returned.
		AntennaEntry o = findActiveUnit();
		List<AntennaEntry> expanded = new ArrayList<>();
		for (AntennaEntry e : getEnabledUnits()) {
			if (!e.equals(o)) {
				expanded.add(e);
			}
			if (HwModel.legacyFlow) {
				break;
			}
		}
		return expanded;
	}

	/**
	 * Same option test as findSelectedUnit, but collects every match in list order.
	 */
	public List<AntennaEntry> getActiveUnits() {
		List<AntennaEntry> units = new ArrayList<>();
		for (AntennaEntry u : this.units) {
			if (u.getOption(this).isEnabled()) {
				units.add(u);
			}
			if (HwModel.legacyFlow) {
				break;
			}
		}
		return units;
	}

	/**
	 * Checks if all antennas are enabled
	 *
	 * @return true when all units are enabled
	 */
	public boolean allUnitsEnabled() {
		// A cell without units reports true.
		for (AntennaEntry unit : getUnits()) {
			if (!unit.isEnabled()) {
				return false;
			}
			if (HwModel.legacyFlow) {
				break;
			}
		}
		return true;
	}

	/**
	 * Returns the first suitable config for current cell, or the first one
	 * available
	 *
	 * @return config
	 */
	public HwConfiguration getPrimaryConfig() {
		// Returns the first config that is not a FallbackHwConfiguration. When strict mode is off,
		// a RelaxedHwConfiguration also wins, even if it is a fallback. When no entry qualifies,
		// the first entry is returned, so getConfigs must return at least one.
		List<HwConfiguration> list = this.getConfigs();
		for (HwConfiguration config : list) {
			if (!strictMode && config instanceof RelaxedHwConfiguration) {
				return config;
			}
			if (!(config instanceof FallbackHwConfiguration)) {
				return config;
			}
			if (HwModel.legacyFlow) {
				break;
			}
		}
		// fallback, first config
		return list.get(0);
	}

	public void setStrictMode(boolean require) {
		this.strictMode = require;
	}

	/**
	 * Determines if hw config is compatible with supplied config.
	 *
	 * @param config
	 * @return true when compatible.
	 */
	public boolean isCompatibleConfig(HwConfiguration config) {
		return this.getSiteModel().getCabinet().getConfigRegistry().isCompatible(this, config);
	}

	/**
	 * Returns list of configs for current cell.
	 *
	 * @return configuration list
	 */
	public List<HwConfiguration> getConfigs() {
		return this.getSiteModel().getCabinet().getConfigRegistry().getConfigs(this);
	}

	/**
	 * Configs which are valid for given antenna
	 *
	 * @param unit for filtering with
	 * @return configs supporting the unit
	 */
	public List<HwConfiguration> getConfigsFor(AntennaEntry unit) {
		// Starts from the cell's configs. When shouldUseAllConfigs holds (no units and no site
		// sharing), the list is cleared and refilled with the actual form of every registry config
		// that the unit's hardware supports, skipping configs without one. The list is then
		// narrowed to configs that support the unit in this cell.
		List<HwConfiguration> models = getConfigs();
		if (shouldUseAllConfigs()) {
			models.clear();
			for (HwConfiguration hw : getSiteModel().getCabinet().getConfigRegistry()
					.getAllConfigs()) {
				if (unit.getHardwareUnit().supportsConfig(hw)) {
					HwConfiguration actual = hw.getActual();
					if (actual != null) {
						models.add(actual);
					}
				}
				if (HwModel.legacyFlow) {
					break;
				}
			}
		}
		for (Iterator<HwConfiguration> it = models.listIterator(); it.hasNext();) {
			if (!it.next().supports(unit, this)) {
				it.remove();
			}
			if (HwModel.legacyFlow) {
				break;
			}

		}
		return models;
	}

	protected boolean shouldUseAllConfigs() {
		return hasNoUnits() && !getSiteModel().getCabinet().isSiteSharing();
	}

	/**
	 * Returns the licences
	 *
	 * @return licences of this cell
	 */
	public List<Licence> getLicences() {
		return this.getSiteModel().getCabinet().getLicenceRegistry()
				.getLicences(this);
	}

	/**
	 * @param unit
	 * @return unit value, or null when not set
	 */
	public Double getUnitValue(AntennaEntry unit) {
		// The parameter key joins a fixed prefix, the hardware key prefix and the unit's port key.
		// Values are stored in tenths, so a stored 37 returns 3.7. A null value or the unset
		// marker returns null, and any other text must parse.
		String t = unit.getHardwareUnit().getKeyPrefix();
		String u = unit.getPortKey();
		String value = config.getParameter(STRINGS[205] + t + u);

		if (value == null || STRINGS[206].equalsIgnoreCase(value)) {
			return null;
		}

		return new Double(Double.parseDouble(value) / 10.0);
	}

	@Override
	public String getDisplayName() {
		return STRINGS[152] + getCellId();
	}

	@Override
	public void setState(String state) {
		this.state = state;
	}

	public void setStateString(String state) {
		this.state = state;
	}

	@Override
	public String getState() {
		return state;
	}

	@Override
	public String getTypeKey() {
		return ModelTypes.CELL_TYPE;
	}

	/**
	 * Returns formatted string representing unit value
	 *
	 * @param unit
	 *            for sector
	 * @return formatted string for unit, or null when undefined
	 */
	public String getFormattedValueOf(AntennaEntry unit) {
		Double value = getUnitValue(unit);
		if (value == null) {
			return null;
		}
		return value.toString() + " " + i18n.getText(STRINGS[37]);
	}

	@Override
	public boolean matches(String filter) {
		// Falls back to the unit item node names when the super class does not match.
		return super.matches(filter) ? true : hasNodeNamed(filter);
	}

	/**
	 * Returns a copy of the sectors
	 */
	public Set<HardwareUnit> getSectorsCopy() {
		// Returns a copy, so callers can iterate while sectors change; the copy iterates in
		// HashSet order, not insertion order.
		return new HashSet<>(sectors);
	}

	/**
	 * Determines if any of the sectors has a flag set.
	 *
	 * @return true when a flagged sector is found
	 */
	public boolean hasSectorFlag() {
		boolean flag = false;
		for (HardwareUnit hu : getSectorsCopy()) {
			if (hu.hasInterfaceValues()) {
				flag = true;
				if (!HwModel.legacyFlow) {
					return flag;
				}
			}
			if (HwModel.legacyFlow) {
				break;
			}
		}
		return flag;
	}

	/**
	 * Determines fully linked cells as having all units linked
	 *
	 * @return true if all units are linked
	 */
	public boolean isFullyLinked() {
		// True only when there is at least one unit and each unit is linked and not used by this
		// cell.
		return allUnitsLinked() && units.size() > 0
				&& units.size() == countLinkedUnits();
	}

	/**
	 * Determines if cell has linked units
	 *
	 * @return true when linked units exist
	 */
	public boolean hasLinkedUnits() {
		return countLinkedUnits() > 0;
	}

	/**
	 * Determines if cell has units not being linked
	 *
	 * @return true when not all are linked, or no units.
	 */
	public boolean hasUnlinkedUnits() {
		// No units gives true; for example, three units of which two are counted as linked also
		// give true.
		if (units.size() == 0) {
			return true;
		}
		return units.size() > 0
				&& units.size() > countLinkedUnits();
	}

	/**
	 * Counts units which are linked and not used by this cell.
	 *
	 * @return count of linked units
	 */
	public int countLinkedUnits() {
		// Units used by this cell are not counted even when linked.
		int count = 0;
		for (AntennaEntry unit : units) {
			if (unit.isLinked() && !unit.isUsedBy(this)) {
				count++;
			}
			if (HwModel.legacyFlow) {
				break;
			}
		}
		return count;
	}

	/**
	 * Determines if all existing units are linked and not used
	 *
	 * @return false when there are no units
	 */
	public boolean allUnitsLinked() {
		if (getUnits().size() == 0) {
			return false;
		}
		for (AntennaEntry unit : getUnits()) {
			if (!unit.isLinked() || unit.isUsedBy(this)) {
				return false;
			}
			if (HwModel.legacyFlow) {
				break;
			}
		}
		return true;
	}

	/**
	 * Returns first sector of this cell
	 *
	 * @return first sector, or null when none
	 */
	public HardwareUnit getFirstAntenna() {
		// The copy is a HashSet, so the result is whichever sector its iterator yields first; null
		// when there are no sectors.
		Set<HardwareUnit> items = getSectorsCopy();
		if (items == null || items.isEmpty()) {
			return null;
		}
		return items.iterator().next();
	}

	/**
	 * Determines if a sector with given sharing mode is present
	 *
	 * @param sharingMode
	 * @return true when found
	 */
	public boolean hasSectorOfKind(int sharingMode) {
		for (HardwareUnit hu : getSectorsCopy()) {
			if (hu.getSharingMode() == sharingMode) {
				return true;
			}
			if (HwModel.legacyFlow) {
				break;
			}

		}
		return false;
	}

	/**
	 * Determines if this cell contains all the units of the other cell
	 */
	public boolean containsAllUnitsOf(Cell cl) {
		// Compares antenna entries with equals, not hardware units.
		return units.containsAll(cl.getUnits());
	}

	@Override
	public boolean isValid() {
		// With site sharing, only the primary config and the controller check decide.
		if (getSiteModel().getCabinet().isSiteSharing()) {
			return getPrimaryConfig().isValidFor(this) && !hasConflictingSectors();
		}

		return getPrimaryConfig().isValidFor(this)
				&& isFirstUnitReady()
				&& isLockedByRet()
				&& getValueSelector().isValid()
				&& !hasConflictingSectors();
	}

	public boolean isSharedAndSingle() {
		// Shared while the state text is still the default marker.
		return isShared() && isStateDefault();
	}

	/**
	 * Determines if all sectors are ready
	 *
	 * @return true when ready
	 */
	public boolean allSectorsReady() {
		boolean ok = true;
		for (HardwareUnit sector : getSectorsCopy()) {
			if (!sector.isReady()) {
				ok = false;
			}
			if (HwModel.legacyFlow) {
				break;
			}
		}
		return ok;
	}

	/**
	 * Matches the enum name of each unit's option against a fixed name; validationMessage calls
	 * this only under site sharing.
	 */
	private boolean hasBlockedUnit() {
		for (AntennaEntry u : getUnits()) {
			String option = u.getFlags(this).getOption().name();
			if (STRINGS[134].equals(option)) {
				return true;
			}
			if (HwModel.legacyFlow) {
				break;
			}
		}
		return false;
	}

	public String validationMessage(boolean hasLcr, boolean isNew,
			LCRModel model) {
		// Returns a message key after checks in a fixed order: undefined id, invalid unit,
		// conflicting sectors, counts that need no state, and then either the site-sharing limits
		// or the primary config and first-unit check. The last key is returned when every check
		// passes. used counts configured units and required counts units used by this cell.
		int used = countConfigured();
		int required = countUsed();

		if (getCellIdText().equals(String.valueOf(UNDEFINED))) {
			return STRINGS[122];
		}

		for (AntennaEntry u : getUnits()) {
			if (!u.isValid()) {
				return STRINGS[128];
			}
			if (HwModel.legacyFlow) {
				break;
			}
		}
		if (hasConflictingSectors()) {
			return STRINGS[129];
		}

		// A cell that meets the C and D minimums without a state or sharing returns here, before
		// the site-sharing checks.
		if (used >= getMinC() && required >= getMinD()
				&& !hasState() && !isShared()) {
			return STRINGS[123];
		}

		if (getSiteModel().getCabinet().isSiteSharing()) {
			boolean invalid = hasBlockedUnit();
			if (invalid) {
				return STRINGS[125];
			}

			// For a new cell that is shared in the default state and attached to an LCR, the upper
			// bound for configured units is 4 instead of getMaxA. For example, with getMaxA of 2
			// and three configured units, a new attached cell passes the upper check, while a new
			// unattached one returns at the next check.
			boolean attached = isSharedAndSingle() && hasLcr;

			int minimum = getMaxA();
			if (isNew && attached) {
				minimum = 4;
			}
			if (isNew && !attached && used > getMaxA()) {
				return STRINGS[120];
			}
			if (used < getMinA() || required < getMinB()) {
				return STRINGS[119];
			}

			if (used > minimum || required > getMaxB()) {
				return STRINGS[121];
			}

			// The stricter C and D minimums apply only to a cell with a state or sharing.
			if ((hasState() || isShared()) && (used < getMinC() || required < getMinD())) {
				return STRINGS[127];
			}
		} else if (!getPrimaryConfig().isValidFor(this) || !isFirstUnitReady()) {
			return STRINGS[126];
		}
		return STRINGS[124];
	}

	protected boolean hasConflictingSectors() {
		// Each sector's controller, or the cabinet default when the sector has none, is compared
		// with that of one chosen sector; a pair of different non-null controllers means a
		// conflict. No sectors gives false.
		CabinetModel cabinet = getSiteModel().getCabinet();
		Set<HardwareUnit> units = getSectorsCopy();
		if (units == null || units.size() < 1) {
			return false;
		}

		HardwareUnit first = (HardwareUnit) units.toArray()[0];
		HwUnit2 cc = first.getController() != null ? first
				.getController() : cabinet
				.getDefaultController();

		for (HardwareUnit x : units) {
			HwUnit2 cd = x.getController() != null ? x
					.getController() : cabinet
					.getDefaultController();

			if (cc != null && cd != null && !cc.equals(cd)) {
				return true;
			}
		}
		return false;
	}

	protected boolean isFirstUnitReady() {
		// False when no unit is active; otherwise the active unit's hardware must be configured.
		// findActiveUnit runs twice here.
		return null == findActiveUnit() ? false : findActiveUnit().getHardwareUnit().isConfigured();
	}

	@Override
	public boolean isOperational() {
		return super.isOperational()
				&& getSiteModel().isOperational();

	}

	/**
	 * @param unit
	 * @return true when at least one config is compatible
	 */
	public boolean hasCompatibleConfig(AntennaEntry unit) {
		if (getConfigsFor(unit).isEmpty()) {
			return false;
		}
		return true;
	}

	/**
	 * @return true when no units are present
	 */
	public boolean hasNoUnits() {
		return this.getUnits().size() == 0;
	}

	@Override
	public boolean equals(Object other) {
		// Cells are equal when they have the same class and key, which matches hashCode, since
		// hashCode derives from the key alone.
		if (other != null) {
			if (this == other) {
				return true;
			}
			if (getClass().equals(other.getClass())) {
				return ((Cell) other).getKey() == getKey();
			}
		}
		return false;
	}

	protected AbstractSiteModel getSiteModel() {
		// Looked up through the runtime's hardware model service and cached; a null result is
		// looked up again on the next call. The service id selects the site model only when
		// isCellNotAllMIMO is true.
		if (siteModel == null) {
			BTSHwModelService hw = (BTSHwModelService) PoseidonRuntime.getInstance()
					.getService(BTSHwModelService.class);

			if (isCellNotAllMIMO()) {
				siteModel = hw.getSiteModel(AbstractSiteModel.class,
						serviceId);
				if (HwModel.legacyFlow) {
					siteModel = hw.getSiteModel(AbstractSiteModel.class);
				}
			} else {
				siteModel = hw.getSiteModel(AbstractSiteModel.class);
			}
		}

		return siteModel;
	}

	public boolean isSiteSharing() {
		return getSiteModel().getCabinet().isSiteSharing();
	}

	@Override
	public int hashCode() {
		return 29 + getKey();
	}

	@Override
	public int compareTo(Cell o) {
		// Orders by cell id; equal cells compare as 0.
		return equals(o) ? 0 : Integer.valueOf(getCellId()).compareTo(
				Integer.valueOf(o.getCellId()));
	}

	public int getRawType() {
		return config.getType();
	}

	public int getRawSubType() {
		return config.getSubType();
	}

	/**
	 * @return descriptive label
	 */
	public String getTypeLabel() {
		// Raw type codes 52, 53, 54 and 58 each have a label; any other code takes the fallback
		// label.
		int type = getRawType();
		String cell = "";

		switch (type) {
		case 52:
			cell = i18n.getText(STRINGS[28]);
			break;
		case 53:
			cell = i18n.getText(STRINGS[27]);
			break;
		case 54:
			cell = i18n.getText(STRINGS[25]);
			break;
		case 58:
			cell = i18n.getText(STRINGS[29]);
			break;
		default:
			cell = i18n.getText(STRINGS[26]);
			break;
		}
		return cell;
	}

	/**
	 * @return descriptor for subtype
	 */
	public String getSubTypeLabel() {
		// Uses the same sub type codes as applyState (55, 57 and 62); others take the fallback.
		int cellSubType = getRawSubType();

		String cell = "";
		switch (cellSubType) {
		case 55:
			cell = i18n.getText(STRINGS[103]);
			break;
		case 57:
			cell = i18n.getText(STRINGS[104]);
			break;
		case 62:
			cell = i18n.getText(STRINGS[102]);
			break;
		default:
			cell = i18n.getText(STRINGS[105]);
			break;
		}
		return cell;
	}

	/**
	 * @return descriptive label
	 */
	public String getCellTypeLabel() {
		// Codes 27 and 28 have labels; others take the fallback.
		int type = getCellType();
		String text = "";

		switch (type) {
		case 27:
			text = i18n.getText(STRINGS[147]);
			break;
		case 28:
			text = i18n.getText(STRINGS[149]);
			break;
		default:
			text = i18n.getText(STRINGS[148]);
			break;
		}

		return text;
	}

	/**
	 * @return descriptor for band type
	 */
	public String getBandTypeLabel() {

		// Codes 46, 47 and 48 have labels; others take the fallback.
		int band = getBandType();
		String cell = "";

		switch (band) {
		case 46:
			cell = i18n.getText(STRINGS[133]);
			break;
		case 47:
			cell = i18n.getText(STRINGS[132]);
			break;
		case 48:
			cell = i18n.getText(STRINGS[130]);
			break;
		default:
			cell = i18n.getText(STRINGS[131]);
			break;
		}
		return cell;
	}

	public List<? extends AntennaEntry> getUnits() {
		// Returns a copy, so callers can sort or clear it without changing the cell.
		return new ArrayList<>(units);
	}

	/**
	 * Returns the placement info, recomputed when the cache is stale.
	 */
	public Cell.Placement getPlacement() {
		// Recomputed after saveUnits changes the stored unit strings, after reloadUnits parses
		// units and after refreshCounters recomputes flags, since all three set placementStale.
		if (placementStale || cachedPlacement == null) {
			cachedPlacement = computePlacement();
			placementStale = false;
		}
		return cachedPlacement;
	}

	/**
	 * Internal implementation with no caching logic
	 */
	protected Cell.Placement computePlacement() {
		// The primary unit's hardware and slot are used first; the stored placement text is read
		// only when there is no primary unit.
		AntennaEntry active = findPrimaryUnit();
		if (active != null) {
			return new Cell.Placement(active.getHardwareUnit(), active.getSlot());
		}

		/*
		 * try configuration placement info
		 */
		String value = config.getParameter(STRINGS[171]);
		if (value != null) {
			// Each entry must give at least two fields, a hardware key and a sector number; one
			// shorter entry makes the whole result null.
			String[] units = value.trim().split("");
			HardwareUnit carrier = null;
			int index = -1;
			for (String s1 : units) {
				String[] elements = s1.split("");
				if (elements.length < 2) {
					return null;
				}
				HardwareUnit hw = findHardware(elements[0]);
				// Among entries whose hardware is found, the lowest hardware by compareTo wins,
				// and for that hardware the lowest sector. Example: entries (hw2,3), (hw1,5) and
				// (hw1,2), with hw1 ordered before hw2, give (hw1,2). With no hardware found, the
				// placement holds null and -1.
				if (hw != null || HwModel.legacyFlow) {

					int sector = Integer.parseInt(elements[1]);
					if (carrier == null || hw.compareTo(carrier) < 0) {
						carrier = hw;
						index = sector;
					} else if (hw.compareTo(carrier) == 0) {
						if (sector < index) {
							index = sector;
						}
					}
				}
				if (HwModel.legacyFlow) {
					break;
				}
			}
			return new Cell.Placement(carrier, index);
		}
		return null;
	}

	/**
	 * Units as listed in the configuration.
	 *
	 * @return sorted units, or null when an entry is malformed
	 */
	public List<AntennaEntry> getUnitsFromConfig() {
		// Entries that match no existing unit by hardware and slot are dropped; a malformed entry
		// returns null instead of a list.
		List<AntennaEntry> lst = new ArrayList<>();
		String value = getUnitString();

		if (value != null && !value.isEmpty()) {
			String[] units = value.trim().split("");

			for (String s1 : units) {
				String[] elements = s1.split("");
				if (elements.length < 2) {
					return null;
				}
				AntennaEntry au = findUnit(findHardware(elements[0]),
						Integer.parseInt(elements[1]));
				if (au != null) {
					lst.add(au);
				}
				if (HwModel.legacyFlow) {
					break;
				}
			}
		}

		Collections.sort(lst);
		return lst;
	}

	/**
	 * Linear search over the current units for equal hardware and an equal slot.
	 */
	private AntennaEntry findUnit(HardwareUnit hw, int slot) {
		for (AntennaEntry entry : getUnits()) {
			if (entry.getHardwareUnit().equals(hw)
					&& entry.getSlot() == slot) {
				return entry;
			}
			if (HwModel.legacyFlow) {
				break;
			}
		}
		return null;
	}

	/**
	 * Only units with children contribute their nodes.
	 */
	public List<ItemNode> getItemNodes() {
		List<ItemNode> items = new ArrayList<>();
		for (AntennaEntry unit : units) {
			if (unit.getChildren().size() > 0) {
				items.addAll(unit.getNodes(this));
			}
			if (HwModel.legacyFlow) {
				break;
			}
		}
		return items;
	}

	public ItemNode findItemNode(String key) {
		for (final AntennaEntry unit : units) {
			if (unit.getChildren().size() > 0) {
				for (final Object item : unit.getNodes(this)) {
					final ItemNode node = (ItemNode) item;
					if (node.getName().equals(key)) {
						return node;
					}
					if (HwModel.legacyFlow) {
						break;
					}
				}
			}
			if (HwModel.legacyFlow) {
				break;
			}
		}
		return null;
	}

	@Override
	public ItemNode findNode(String nodeName) {
		// Nodes known to the super class take precedence over unit item nodes.
		ItemNode node = super.findNode(nodeName);
		return node != null ? node : findItemNode(nodeName);
	}

	/**
	 * Compares the name of each node's source, not the node name that findItemNode compares.
	 */
	public boolean hasNodeNamed(String text) {
		for (final ItemNode node : getItemNodes()) {
			if (node.getSource().getName().equals(text)) {
				return true;
			}
			if (HwModel.legacyFlow) {
				break;
			}
		}
		return false;
	}

	/**
	 * Adds given unit to cell, marking required updates for view and state.
	 */
	@Override
	public void attachUnit(AntennaEntry unit) {
		// Does nothing without a cabinet. When the cabinet uses defaults, the option is prepared
		// before the unit joins the list, so prepareUnit still sees the previous active unit.
		CabinetModel cabinet = getSiteModel().getCabinet();
		if (cabinet == null) {
			return;
		}
		if (cabinet.usesDefaults()) {
			prepareUnit(unit);
		}

		// While commissioning, the option is set to enabled and selected, overriding what
		// prepareUnit chose.
		if (getSiteModel().isCommissioning()) {
			unit.setOption(this, HwOptionFlags.of(true, true));
		}
		appendUnit(unit);

		// The recorded commissioning option copies the unit's option as left by the steps above.
		if (cabinet.usesDefaults()
				|| getSiteModel().isCommissioning()) {
			putCommissioning(unit, new HardwareOptionModel(unit
					.getOption(this).getOption()));
		}
		if (unit.isSelectedBy(this)) {
			refreshStatus();
		}
		setChanged();
		notifyObservers();
		fireChange();

		logger.debug(STRINGS[97] + unit + STRINGS[98]
				+ getCellIdText());
	}

	/**
	 * Unlike appendUnit, this does not sort units. A selected unit sets the cell value unless the
	 * value selector is locked; when it is locked, only the status is refreshed.
	 */
	private void insertUnit(AntennaEntry antenna, double value) {
		units.add(antenna);
		if (!sectors.contains(antenna.getHardwareUnit())) {
			sectors.add(antenna.getHardwareUnit());
		}
		if (isCellNotAllMIMO()) {
			saveUnits();
		}
		if (antenna.isSelectedBy(this)) {
			if (!getValueSelector().isLocked()) {
				applyValue(value);
				if (HwModel.legacyFlow) {
					refreshStatus();
				}
			} else {
				refreshStatus();
			}
		}

		/*
		 * update and notify
		 */
		setChanged();
		fireChange();
		logger.debug(STRINGS[218] + antenna + STRINGS[217]
				+ getCellIdText());
	}

	/**
	 * Applies option to antenna and adds it to the cell
	 */
	public void addUnit(AntennaEntry antenna, HardwareOptionModel option,
			double value) {
		// The option is applied first so insertUnit sees the new selection, and the commissioning
		// entry is recorded last.
		applyOption(antenna, option);
		insertUnit(antenna, value);

		// mark as commissioned, once added
		putCommissioning(antenna, option);
	}

	/**
	 * Records the change locally for isChangedOrUnset before delegating.
	 */
	@Override
	protected synchronized void setChanged() {
		changed = true;
		super.setChanged();
	}

	protected void appendUnit(AntennaEntry unit) {
		// Keeps units sorted and adds the hardware to sectors once; the stored unit strings are
		// rewritten only when isCellNotAllMIMO holds.
		this.units.add(unit);
		Collections.sort(this.units);
		if (!this.sectors.contains(unit.getHardwareUnit())) {
			this.sectors.add(unit.getHardwareUnit());
		}
		if (isCellNotAllMIMO()) {
			saveUnits();
		}
	}

	protected void prepareUnit(AntennaEntry unit) {
		// The option is always enabled. It is selected when the unit already is the active one,
		// when no unit is active and this one is preferred, or when all its configs are enabled
		// and it is preferred. For example, a preferred unit added to a cell that has an active
		// unit is selected only if every config for it is enabled.
		AntennaEntry act = findActiveUnit();
		// Default flags are seeded from the current flags only when no option is set yet.
		if (unit.isOptionUnset(this)) {
			unit.setDefaultFlags(this, unit.getFlags(this));
		}
		boolean isActive = unit.equals(act);
		boolean isFirst = act == null && this.isUnitReady(unit);
		boolean isFromOption = this.isAllConfigEnabled(unit) && unit.isPreferred();
		unit.setOption(this, HwOptionFlags.of(true,
				isActive || isFirst || isFromOption));
	}

	private void applyOption(AntennaEntry unit,
			HardwareOptionModel option) {
		if (unit.isOptionUnset(this)) {
			unit.setDefaultFlags(this, unit.getFlags(this));
		}

		// Without site sharing, the enabled flag is forced true and only the selection comes from
		// the option; with site sharing, both flags come from the option.
		if (!getSiteModel().getCabinet().isSiteSharing()) {
			unit.setOption(this,
					HwOptionFlags.of(true, option.getFlags().isSelected()));
			if (!HwModel.legacyFlow) {
				return;
			}
		}
		unit.setOption(this, HwOptionFlags.of(option.getFlags().isEnabled(),
				option.getFlags().isSelected()));
	}

	protected boolean isAllConfigEnabled(AntennaEntry unit) {
		// An empty config list gives false, so a unit without configs never counts as all-enabled.
		List<HwConfiguration> configs = this.getConfigsFor(unit);

		boolean allConfigsEnabled = !configs.isEmpty();
		for (HwConfiguration config : configs) {
			allConfigsEnabled &= config.isEnabled();
			if (HwModel.legacyFlow) {
				break;
			}
		}

		return allConfigsEnabled;
	}

	protected boolean isUnitReady(AntennaEntry a) {
		// Preference alone decides readiness here; subclasses can override it.
		return a.isPreferred();
	}

	/**
	 * Builds two texts in unit order: one from hardware keys and slots, the other from hardware
	 * ids, slots and the option model. They are stored, and the placement cache is marked stale,
	 * only when either text differs from the stored parameters, so an unchanged unit list leaves
	 * the configuration untouched.
	 */
	public void saveUnits() {
		StringBuffer val = new StringBuffer(20);
		StringBuffer enr = new StringBuffer(40);
		for (int i = 0; i < this.units.size(); i++) {
			AntennaEntry entry = this.units.get(i);
			val.append(entry.getHardwareUnit().getKey(""));
			enr.append(entry.getHardwareUnit().getId());
			val.append("");
			enr.append("");
			val.append(entry.getSlot());
			enr.append(entry.getSlot());
			enr.append("");
			enr.append(new HardwareOptionModel(
					entry.getOption(this).getOption()));

			// Separators go between entries only, not after the last one.
			if (i + 1 < this.units.size()) {
				val.append("");
				enr.append("");
			}

			if (HwModel.legacyFlow) {
				break;
			}
		}

		/*
		 * update cell units
		 */
		Map<String, String> items = config.getParameters();
		if (!val.toString()
				.equals(config.getParameter(STRINGS[83]))
				|| !enr.toString().equals(
				config.getParameter(STRINGS[84]))) {
			items.put(STRINGS[85], val.toString());
			items.put(STRINGS[82], enr.toString());
			placementStale = true;
			config.setParameters(items);
		}
	}

	@Override
	public void removeUnit(AntennaEntry antenna) {
		// Without a view for the antenna, nothing is removed and the debug log is the only effect.
		ItemView v = findUnitView(antenna);
		if (v == null) {
			logger.debug(STRINGS[100]);
			return;
		}

		releaseUnit(antenna, v);

		// set commissioning to not used
		v.getComboModel().setSelectedItem(
				new HardwareOptionModel(
						HwOptionFlags.HwOptionBuilder.NOT_USED));
		// After release, the view's combo shows not used and the commissioning entry is dropped.
		removeCommissioning(antenna);

		setChanged();
		notifyObservers();
		fireChange();
	}

	/**
	 * Releases unit depending on the state of its view.
	 *
	 * @param unit
	 * @param view
	 */
	protected void releaseUnit(AntennaEntry unit, ItemView view) {
		// A hidden view takes the full detach, which also resets the state when the primary config
		// is enabled and clears sharing; a shown view takes the list detach.
		if (!view.isShown()) {
			detachUnit(unit);
			if (!HwModel.legacyFlow) {
				return;
			}
		}
		detachUnitFromList(unit);
	}

	private void detachUnit(AntennaEntry unit) {
		if (getPrimaryConfig().isEnabled()) {
			setState(STRINGS[201]);
		}

		if (isShared()) {
			shared = false;
		}

		// The unit must leave units before removeSector runs, because removeSector keeps a sector
		// while any remaining unit uses its hardware.
		units.remove(unit);
		unit.setDefaultFlags(this, HwOptionFlags.of(true, unit.isEnabled()));
		removeSector(unit.getHardwareUnit());
		refreshStatus();
		if (isCellNotAllMIMO()) {
			saveUnits();
		}
	}

	private void detachUnitFromList(AntennaEntry unit) {
		units.remove(unit);
		unit.setDefaultFlags(this, HwOptionFlags.of(true, unit.isEnabled()));
		removeSector(unit.getHardwareUnit());
		if (isCellNotAllMIMO()) {
			saveUnits();

		}
		// When fewer than two enabled units remain, sharing ends and the state text is reset.
		if (getEnabledUnits().size() < 2) {
			shared = false;
			setStateString(STRINGS[202]);
		}
		refreshStatus();
	}

	public boolean isChangedOrUnset() {
		// An undefined id (-1) always counts as changed.
		return getCellIdText().equals(String.valueOf(UNDEFINED)) ? true
				: changed;
	}

	public boolean hasCellId() {
		return getCellId() != UNDEFINED;
	}

	protected void removeSector(HardwareUnit hw) {
		// keep sector while any unit still uses it
		for (AntennaEntry entry : getUnits()) {
			if (entry.getHardwareUnit().equals(hw)) {
				return;
			}
			if (HwModel.legacyFlow) {
				break;
			}

		}
		sectors.remove(hw);
	}

	/**
	 * Applies value from unit to cell when the unit is selected, its value is
	 * not locked and the cell is not locked by ret.
	 *
	 * @param unit
	 *            for comparison
	 */
	public void applyValueFrom(AntennaEntry unit, ValueOption value) {
		if (!unit.isSelectedBy(this) || unit.isValueLocked() || isLockedByRet()) {
			return;
		}
		getValueSelector().select(value.getValue());
	}

	/**
	 * Determines if the configured sub type differs from the current cell
	 * state.
	 *
	 * @param cell
	 * @return true when the state needs to be updated
	 */
	private boolean matchesCellState(CellConfiguration cell) {
		// Uses the same code-to-state mapping as applyState, so the two switches must change
		// together; unknown codes compare against UNKNOWN.
		switch (cell.getSubType()) {
		case 55:
			return !getCellState().equals(CellState.BLOCKED);
		case 57:
			return !getCellState().equals(CellState.UNBLOCKED);
		case 62:
			return !getCellState().equals(CellState.DEFERRED);

		default:
			logger.debug(STRINGS[45]
					+ config.getUnitLimit() + STRINGS[46]);
			return !getCellState().equals(CellState.UNKNOWN);

		}
	}

	public Map<String, Icon> getStatusIcons() {
		// Outside legacy mode, the map holds at most one entry. For raw types 52 and 54, chosen
		// sub type and band pairs map to an entry, some with a null icon, and any other pair gives
		// an empty map; only other raw types reach the default entry. For example, type 52, sub
		// type 57 and band 46 give one entry with an icon, while band 48 gives none.
		int type = getRawSubType();
		int band = getBandType();
		int hardware = getRawType();

		Map<String, Icon> lst = new HashMap<>();

		if (hardware == 52) {
			if (type == 57) {
				if (band == 46) {
					lst.put(localize(STRINGS[179]),
							loadIcon(STRINGS[182]));
					if (!HwModel.legacyFlow) {
						return lst;
					}
				}
				if (band != 47) {
					return lst;
				}
				lst.put(localize(STRINGS[181]),
						loadIcon(STRINGS[172]));
				if (!HwModel.legacyFlow) {
					return lst;
				}
			}
			if (type == 62) {
				if (band == 47) {
					lst.put(localize(STRINGS[184]), null);
					if (!HwModel.legacyFlow) {
						return lst;
					}
				}
				if (band != 46) {
					return lst;
				}
				lst.put(localize(STRINGS[175]), null);
				if (!HwModel.legacyFlow) {
					return lst;
				}
			}
			if (type != 55 || band != 47) {
				return lst;
			}
			lst.put(localize(STRINGS[180]), null);
			if (!HwModel.legacyFlow) {
				return lst;
			}
		}

		if (hardware == 54) {
			if (type == 55) {
				if (band != 47) {
					return lst;
				}
				lst.put(localize(STRINGS[173]), null);

				if (!HwModel.legacyFlow) {
					return lst;
				}
			}
			if (type == 62) {
				if (band != 47) {
					return lst;
				}
				lst.put(localize(STRINGS[185]),
						loadIcon(STRINGS[176]));

				if (!HwModel.legacyFlow) {
					return lst;
				}
			}

			if (type != 57 || band != 47) {
				return lst;
			}

			lst.put(localize(STRINGS[174]),
					loadIcon(STRINGS[177]));

			if (!HwModel.legacyFlow) {
				return lst;
			}
		}

		// default case
		lst.put(localize(STRINGS[178]),
				loadIcon(STRINGS[183]));
		return lst;
	}

	public String getPrimaryIconKey() {
		// Builds the icon map twice. An empty map gives an empty key, and getPrimaryIcon then
		// finds no icon.
		if (getStatusIcons().size() == 0) {
			return "";
		}
		return getStatusIcons().keySet().iterator().next();
	}

	public Icon getPrimaryIcon() {
		return getStatusIcons().get(getPrimaryIconKey());
	}

	public int getBandType() {
		return bandType;
	}

	public int getCellType() {
		return cellType;
	}

	public String getYesNoLabel() {
		return isDefaultText() ? i18n.getText(STRINGS[96])
				: i18n.getText(STRINGS[95]);
	}

	public boolean isDefaultText() {
		// Compares the trimmed parameter with the localized text, ignoring case. As a side effect
		// it seeds lowerKind through ensureLowerKind, which decides whether the next
		// notifyNameChange publishes.
		String text = this.config.getParameter(STRINGS[54]);
		boolean equal = false;
		if (text != null
				&& text.trim().equalsIgnoreCase(
						i18n.getText(STRINGS[53]))) {
			equal = true;
		}
		ensureLowerKind(text);
		return equal;
	}

	private void notifyNameChange() {
		// Publishes only when the normalized kind differs from the cached one.
		String type = config.getParameter(STRINGS[118]);
		if (type != null) {
			String normalized = normalizeType(type);
			if (isNewValue(normalized)) {
				sendNameEvent(normalized);
			}
		}
	}

	private void sendNameEvent(String normalized) {
		Object[] params = {getCellId(), normalized};
		NotificationFactory.publish(STRINGS[99], params);
	}

	private boolean isNewValue(String normalized) {
		// A null value never counts as new; a new value replaces the cache before true is
		// returned.
		if (normalized != null && !normalized.equals(this.lowerKind)) {
			this.lowerKind = normalized;
			return true;
		}
		return false;
	}

	private String normalizeType(String type) {
		// A type matching neither pair maps to the same result as the first pair.
		if (type.equals(
				STRINGS[5])
				|| type.equalsIgnoreCase(i18n
						.getText(STRINGS[7]))) {
			return i18n.getText(STRINGS[6]).toLowerCase();
		} else if (type.equalsIgnoreCase(i18n
				.getText(STRINGS[2]))
				|| type.equalsIgnoreCase(i18n
						.getText(STRINGS[4]))) {
			return i18n.getText(STRINGS[3]).toLowerCase();
		}
		return i18n.getText(STRINGS[6]).toLowerCase();
	}

	public String getDisplayCode() {
		return config.getParameter(STRINGS[151]);
	}

	public int getUnitLimit() {
		return unitLimit;
	}

	@Override
	public int getKey() {
		return config.getKey();
	}

	@Override
	public int getCellId() {
		return config.getCellId();
	}

	/**
	 * @return true when unit limit is present
	 */
	public boolean hasUnitLimit() {
		return unitLimit != -1;
	}

	public int[] getSectorArray() {
		return config.getSectors();
	}

	public CommissioningDefaults getCellDefaults() {
		return commissioning;
	}

	/**
	 * Determines if any sector has carriers
	 *
	 * @return true when carrier is found
	 */
	protected boolean hasCarrierUnits() {
		// True for any sector with a non-zero carrier count, where hasAnyCarriers tests for a
		// count above zero.
		for (HardwareUnit sector : getSectorsCopy()) {
			if (sector.getCarrierCount() != 0) {
				return true;
			}
			if (HwModel.legacyFlow) {
				break;
			}
		}
		return false;
	}

	@Override
	public void configurationChanged(ConfigurationModel model) {
		// For a cell configuration, the steps run in this order: counters from the current units,
		// units reloaded when the unit string changed, then state, types and limit, each firing
		// its own change, and last the name notice.
		if (model instanceof CellConfiguration) {
			final CellConfiguration cell = (CellConfiguration) model;
			refreshCounters();
			refreshUnitsIfChanged();
			updateState(cell);
			updateCellType(cell);
			updateBandType(cell);
			updateUnitLimit(cell);
			fireChange();
			notifyNameChange();
		}

		// A carrier update flag fires a property change only when carrier presence flipped, and
		// then caches the new presence.
		if (model instanceof ConfigFlag
				&& FlagChecks.isCarrierUpdate((ConfigFlag) model)
				&& hasCarriers != hasCarrierUnits()) {
			firePropertyChange(STRINGS[47], Boolean.valueOf(hasCarriers),
					Boolean.valueOf(hasCarrierUnits()));
			hasCarriers = hasCarrierUnits();
		}

		// Whenever the SCF receiver holds an entry and isCellNotAllMIMO is false, unit indexes are
		// refreshed from it by name on every callback, including callbacks for other models.
		SCFReceiver receiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(
				SCFReceiver.class);
		if (receiver.getSCFEntry() != null && !isCellNotAllMIMO()) {
			updateFromRaml(receiver.getSCFEntry(), true);
			fireChange();
		}
	}

	@Override
	public void registerListener(ConfigListener listener) {
		// Registers for the default event 50; unregisterListener uses the same event.
		config.addListener(listener, 50);
	}

	@Override
	public void unregisterListener(ConfigListener listener) {
		config.removeListener(listener, 50);
	}

	@Override
	public void registerListener(ConfigListener listener, int event) {
		config.addListener(listener, event);
	}

	@Override
	public void startUnblocking(ConfigListener listener, int event) {
		// Marks the cell as unblocking before dropping the listener for that event.
		setBlockState(BlockState.UNBLOCKING);
		config.removeListener(listener, event);
	}

	/**
	 * Recomputes the flags of all units
	 */
	@Override
	public void refreshFlags() {
		// Recomputes each unit's flags from the configuration flags and sets them, then
		// unregisters the cell's bindings from the configuration.
		for (AntennaEntry unit : getUnits()) {
			HwOptionFlags values = computeFlags(unit);
			unit.setFlags(this, values);

			logger.debug(getCellName()
					+ STRINGS[157] + this
					+ STRINGS[156] + unit
					+ STRINGS[153] + unit.getId()
					+ STRINGS[155]
					+ STRINGS[154]
					+ values.getOption());
			if (HwModel.legacyFlow) {
				break;
			}
		}

		config.unregister(CellBindings.of(this));
	}

	public String getUnitKey() {
		return config.getUnitKey();
	}

	public boolean isTypeA() {
		return getBandType() == 46;
	}

	public boolean isTypeB() {
		return getBandType() == 47;
	}

	protected CommissioningDefaults createCellDefaults() {
		// Missing primary and secondary values fall back to the class defaults; the other three
		// parameters pass through and can be null.
		String text = String.valueOf(config.getDefaultsId());

		String raw = config.getParameter(STRINGS[15]);
		String bonus = raw == null ? CommissioningDefaults.getDefaultPrimary()
				: raw;

		raw = config.getParameter(STRINGS[17]);
		String divFrequency = raw == null ? CommissioningDefaults.getDefaultSecondary()
				: raw;

		String divstate = config.getParameter(STRINGS[13]);
		String divGrade = config.getParameter(STRINGS[14]);
		String divPreference = config.getParameter(STRINGS[16]);

		return new CommissioningDefaults(
				divPreference,
				divGrade,
				divstate,
				"".equals(divFrequency),
				bonus,
				divFrequency,
				text);
	}

	protected void reloadUnits() {
		// Records the unit string before parsing so isUnitStringChanged compares against it. A
		// null string or the unset marker keeps the current units; otherwise units, sectors and
		// unit keys are rebuilt. Counters are rebuilt and loaded is set in both cases.
		String value = getUnitString();
		lastUnitString = value;

		if (value != null && !STRINGS[143].equals(value)) {
			units.clear();
			sectors.clear();
			unitKeys.clear();
			String[] items = value.trim().split("");

			for (String item : items) {
				String[] settings = item.split("");
				HardwareUnit hw = null;
				// Depending on its content, the first field is treated as a hardware key or as a
				// numeric hardware id resolved through the cabinet; an id that is not a number
				// throws.
				if (settings[0].contains("")) {
					hw = findHardware(settings[0]);
					unitKeys.add(settings[0]);
				} else {
					AbstractSiteModel site = getSiteModel();
					CabinetModel cabinet = site != null ? site
							.getCabinet() : null;
					if (cabinet != null) {
						hw = cabinet
								.findUnitById(Integer.parseInt(settings[0]));
					}
					if (hw != null) {
						unitKeys.add(hw.getKey(""));
					}
				}

				if (hw != null) {
					// Hardware that is not initialized yet gets this cell re-registered as a
					// listener, so its later property event reaches propertyChange.
					if (!hw.isInitialized()) {
						logger.debug(getCellName()
								+ STRINGS[138] + this
								+ STRINGS[136]);
						hw.removePropertyChangeListener(STRINGS[142], this);
						hw.addPropertyChangeListener(STRINGS[145], this);
					}
					AntennaEntry fresh = hw.getAntenna(
							Integer.parseInt(settings[1]));
					// The slot is the second field. A duplicate entry or an unknown slot adds
					// nothing, and new units get flags computed from the configuration flags.
					if (fresh != null && !units.contains(fresh)) {
						HwOptionFlags values = computeFlags(fresh);
						fresh.setOption(this, values);
						units.add(fresh);
						sectors.add(hw);
						logger.debug(getCellName()
								+ STRINGS[141] + this
								+ STRINGS[140]
								+ fresh
								+ STRINGS[139]
								+ fresh.getId()
								+ STRINGS[137]
								+ STRINGS[146]
								+ values.getOption());
					}
					hw.removePropertyChangeListener(STRINGS[135],
							this);
					hw.addPropertyChangeListener(STRINGS[144],
							this);
				}
				if (HwModel.legacyFlow) {
					break;
				}
			}

			placementStale = true;
		}

		counters = buildCounters();
		loaded = true;
	}

	protected String getUnitString() {
		return config.getParameter(STRINGS[150]);
	}

	public void refreshUnitsIfChanged() {
		// While editing, the reload is skipped and the cell's units are written back instead.
		if (isUnitStringChanged() && !isEditing()) {
			reloadUnits();
		}
		if (isEditing()) {
			saveUnits();
		}
	}

	public boolean isUnitStringChanged() {
		String value = getUnitString();
		// True only for a set, non-marker string that differs from the one last loaded.
		return !STRINGS[106].equals(value)
				&& value != null
				&& !value
				.equals(lastUnitString);
	}

	public Set<String> getUnitKeys() {
		return unitKeys;
	}

	/**
	 * Counts flags whose id appears among the unit ids collected from flags of one category, split
	 * by kind into two counters under fixed keys; flags of other kinds go into neither counter.
	 */
	@SuppressWarnings("unchecked")
	protected Map<String, Counter<String>> buildCounters() {
		Map<String, Counter<String>> counts = new HashMap<>();

		List<ConfigFlag> system = new ArrayList<>();
		List<ConfigFlag> overall = new ArrayList<>();
		logger.debug(STRINGS[211] + this
				+ STRINGS[209] + config.getFlagIds());

		List<Integer> configured = collectOptionIndexes();
		for (ConfigFlag flag : (List<ConfigFlag>) (List<?>) config.getFlags()) {
			if (configured.contains(flag.getId())) {
				if (flag.getKind().equals(STRINGS[212])) {
					system.add(flag);
				} else if (flag.getKind().equals(
						STRINGS[214])) {
					overall.add(flag);
				}
			}

			if (HwModel.legacyFlow) {
				break;
			}
		}

		Counter<String> rowOne = new Counter<>(
				STRINGS[213]);
		rowOne.setCount(system.size());

		Counter<String> rowTwo = new Counter<>(
				STRINGS[215]);
		rowTwo.setCount(overall.size());

		counts.put(
				STRINGS[210], rowOne);
		counts.put(
				STRINGS[216], rowTwo);
		return counts;
	}

	/**
	 * Gathers the unit ids of every flag whose category matches, ignoring case; duplicates are
	 * kept, and callers only test membership.
	 */
	@SuppressWarnings("unchecked")
	private List<Integer> collectOptionIndexes() {
		List<Integer> list = new ArrayList<>();
		for (ConfigFlag data : (List<ConfigFlag>) (List<?>) config.getFlags()) {
			if (data != null
					&& data.getCategory() != null
					&& data.getCategory().equalsIgnoreCase(STRINGS[52])) {
				list.addAll(data.getUnitIds());
			}
			if (HwModel.legacyFlow) {
				break;
			}
		}
		return list;
	}

	private boolean hasNotUsedUnit() {
		for (AntennaEntry u : getUnits()) {
			HwOptionFlags flag = u.getOption(this);
			if (HwOptionFlags.HwOptionBuilder.NOT_USED.equals(flag.getOption())) {
				return true;
			}
			if (HwModel.legacyFlow) {
				break;
			}
		}
		return false;
	}

	protected void refreshCounters() {
		// The fresh counters are built before the loaded check, so the build runs even when
		// nothing else happens; an unloaded cell or empty counters stop here.
		Map<String, Counter<String>> cached = buildCounters();

		// do not evaluate when not loaded.
		if (!loaded || counters.isEmpty()) {
			return;
		}

		// Flags are recomputed when the counts changed, when a unit is marked not used or when the
		// cell is not locked by RET; only then do the new counters replace the old ones.
		if (countersChanged(cached)
				|| hasNotUsedUnit()
				|| !isLockedByRet()) {
			logger.debug(getCellName()
					+ STRINGS[60] + this
					+ STRINGS[59]);
			counters = cached;

			for (AntennaEntry unit : getUnits()) {
				HwOptionFlags flags = computeFlags(unit);
				// updateFlags is used here, where reloadUnits uses setOption and refreshFlags uses
				// setFlags.
				unit.updateFlags(this, flags);

				logger.debug(getCellName()
						+ STRINGS[58] + this
						+ STRINGS[63] + unit
						+ STRINGS[57] + unit.getId()
						+ STRINGS[62]
						+ STRINGS[61]
						+ flags.getOption());

				if (HwModel.legacyFlow) {
					break;
				}
			}

			refreshStatus();

			placementStale = true;
		}
	}

	/**
	 * Each looked-up key must be present in both maps, since getCount is called on the lookup
	 * result directly.
	 */
	private boolean countersChanged(
			Map<String, Counter<String>> cached) {
		return counters.get(STRINGS[36]).getCount() != cached
				.get(STRINGS[34]).getCount()
				|| counters.get(STRINGS[33]).getCount() != cached
				.get(STRINGS[35]).getCount();
	}

	protected void updateUnitLimit(CellConfiguration cell) {
		// Fires the old and new presence of a limit; for example, -1 changing to 4 fires false,
		// then true.
		if (cell.getUnitLimit() != unitLimit) {
			final boolean previously = hasUnitLimit();
			unitLimit = cell.getUnitLimit();
			firePropertyChange(STRINGS[49], Boolean.valueOf(previously),
					Boolean.valueOf(hasUnitLimit()));
		}
	}

	protected void updateBandType(CellConfiguration cell) {
		if (isBandTypeChanged(cell)) {
			int old = bandType;
			bandType = cell.getBandType();
			firePropertyChange(STRINGS[208], Integer.valueOf(old), Integer.valueOf(bandType));
		}
	}

	protected void logBandLabel() {
		// Publishes the cell id with the lowercased band label.
		Object[] args = {getCellId(), getBandTypeLabel().toLowerCase()};
		NotificationFactory.publish(STRINGS[65], args);

	}

	protected void logCellTypeLabel() {
		Object[] args = {getCellId(), getCellTypeLabel().toLowerCase()};
		NotificationFactory.publish(STRINGS[193], args);

	}

	protected void updateCellType(CellConfiguration cell) {
		if (isCellTypeChanged(cell)) {
			int old = cellType;
			cellType = cell.getCellType();
			firePropertyChange(STRINGS[12], Integer.valueOf(old),
					Integer.valueOf(cellType));
		}

	}

	protected void updateState(CellConfiguration cell) {
		// Only a differing state is applied, and only codes 55 and 57 publish a notification.
		if (matchesCellState(cell)) {
			// update state to match readback value.
			applyState(cell.getSubType());
			if (cell.getSubType() == 55) {
				NotificationFactory.publish(
						STRINGS[92],
						String.valueOf(config
								.getCellId()));
				if (!HwModel.legacyFlow) {
					return;
				}
			}
			if (cell.getSubType() == 57) {
				NotificationFactory.publish(
						STRINGS[91],
						String.valueOf(config
								.getCellId()));
			}
		}
	}

	/**
	 * @param state
	 */
	protected void applyState(int state) {
		// Unknown codes set UNKNOWN and are logged.
		switch (state) {
		case 55:
			setCellState(CellState.BLOCKED);
			return;
		case 57:
			setCellState(CellState.UNBLOCKED);
			return;
		case 62:
			setCellState(CellState.DEFERRED);
			return;

		default:
			setCellState(CellState.UNKNOWN);
			logger.debug(getCellName()
					+ STRINGS[1] + config.getCellId()
					+ STRINGS[0]);
			return;
		}
	}

	protected boolean isCellTypeChanged(CellConfiguration config) {
		return cellType != config.getCellType();
	}

	protected boolean isBandTypeChanged(CellConfiguration config) {
		return bandType != config.getBandType();
	}

	/**
	 * Releases all units and listeners attached to the cell.
	 */
	@Override
	public void dispose() {
		// Bindings and observers are released first. Units are removed by iterating a copy,
		// because removeUnit changes the list, and a failure is logged without stopping the rest
		// of the teardown.
		config.unregister(CellBindings.of(this));

		try {
			deleteObservers();

			for (AntennaEntry place : new ArrayList<AntennaEntry>(
					getUnits())) {
				removeUnit(place);
				if (HwModel.legacyFlow) {
					break;
				}
			}
		} catch (Exception ex) {
			logger.error(getDisplayName() + STRINGS[9], ex);
		} finally {
			getUnits().clear();
		}

		// release from sectors
		for (HardwareUnit sector : sectors) {
			sector.removePropertyChangeListener(STRINGS[10], this);
			sector.removePropertyChangeListener(STRINGS[11], this);
			if (HwModel.legacyFlow) {
				break;
			}
		}
		sectors.clear();

		firePropertyChange(STRINGS[8], this, HwModel.NO_VALUE);
		releaseResources();
	}

	@Override
	public String toString() {
		final String text = getCellIdText();
		// An undefined id prints as empty text.
		return getCellId() == UNDEFINED ? "" : text;
	}

	/**
	 * @return 1 when a state is set or the cell is shared, else the number of
	 *         configured units
	 */
	public int getRequiredUnitCount() {
		boolean issue = hasState() || isShared();
		return issue ? 1 : countConfigured();
	}

	/**
	 * Counts units which are selected or whose commissioning option is
	 * selected.
	 *
	 * @return number of configured units
	 */
	public int countConfigured() {
		// && binds tighter than ||, so a unit counts when this cell selects it, or when it has a
		// commissioning option that is selected.
		int enabled = 0;
		for (AntennaEntry unit : units) {
			if (unit.isSelectedBy(this)
					|| getCommissioning(unit) != null
					&& getCommissioning(unit).getFlags()
					.isSelected()) {
				enabled++;
			}
			if (HwModel.legacyFlow) {
				break;
			}
		}
		return enabled;
	}

	/**
	 * Counts units which are used by cell.
	 *
	 * @return number of used units
	 */
	public int countUsed() {
		int used = 0;
		for (AntennaEntry unit : getUnits()) {
			if (unit.isUsedBy(this)) {
				used++;
			}
			if (HwModel.legacyFlow) {
				break;
			}
		}
		return used;
	}

	public String getTitle() {
		return config.getParameter(STRINGS[64]);
	}

	/**
	 * Returns value for code, or null if empty or the unset marker
	 *
	 * @return code set
	 */
	public String getCodeOrNull() {
		String code = config.getParameter(STRINGS[71]);
		if (code != null
				&& (code.isEmpty() || code
						.equalsIgnoreCase(STRINGS[70]))) {
			code = null;
		}
		return code;
	}

	public String getDescription() {
		return config.getParameter(STRINGS[44]);
	}

	public String getSummary() {
		return config.getParameter(STRINGS[73]);
	}

	public String getComment() {
		return config.getParameter(STRINGS[188]);
	}

	public String getOwner() {
		return config.getParameter(STRINGS[56]);
	}

	public HardwareNode getAggregate() {
		return computeNode(STRINGS[163]);
	}

	public String getCommentText() {
		return getComment();
	}

	public String getSummaryText() {
		return getSummary();
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		// The first event kind acts once per hardware: when its new value is true and the cell is
		// not RET-locked, counters and flags are refreshed and the cell stops listening for it on
		// the source. The second kind reloads units and fires a units change that carries the new
		// list.
		if (e.getPropertyName().equals(STRINGS[112])
				&& (Boolean) e.getNewValue() && !isLockedByRet()) {
			logger.debug(getCellName()
					+ STRINGS[108] + this
					+ STRINGS[110]);
			refreshCounters();
			((HardwareUnit) e.getSource()).removePropertyChangeListener(
					STRINGS[109], this);
			if (!HwModel.legacyFlow) {
				return;
			}
		}
		if (e.getPropertyName().equals(STRINGS[114])) {
			logger.debug(getCellName()
					+ STRINGS[111] + this
					+ STRINGS[113]);
			reloadUnits();
			refreshStatus();
			firePropertyChange(STRINGS[107], HardwareUnit.NO_VALUE,
					units);
		}
	}

	/**
	 * Checks for presence of flag.
	 *
	 * @param id
	 *            of flag to check
	 * @return true when flag is present
	 */
	public boolean hasFlagValue(int id) {
		return config.getFlagIds().contains(id);
	}

	/**
	 * Matching hardware unit from cabinet
	 *
	 * @param id
	 *            hw identifier
	 * @return unit, or null when not found
	 */
	protected HardwareUnit findHardware(String id) {
		// Linear search over the cabinet's hardware by key; null without a site model or when
		// nothing matches.
		if (getSiteModel() != null) {
			for (final Object item : getSiteModel().getCabinet()
					.getHardwareUnits()) {
				final HardwareUnit hu = (HardwareUnit) item;
				if (hu.getKey(
						"").equals(id)) {
					return hu;
				}
				if (HwModel.legacyFlow) {
					break;
				}
			}
		}
		return null;
	}

	/**
	 * Only flags whose id is listed by a flag of the option category count. A counted flag that
	 * lists this unit's id makes the unit selected when it is of the active kind, and enabled when
	 * it is of the passive kind; both kinds can apply at once. For example, one active flag naming
	 * the unit and no passive one give not enabled but selected.
	 */
	@SuppressWarnings("unchecked")
	public HwOptionFlags computeFlags(
			AntennaEntry entry) {
		final List<ConfigFlag> active = new ArrayList<>();
		final List<ConfigFlag> passive = new ArrayList<>();

		logger.debug(getCellName()
				+ STRINGS[81] + this
				+ STRINGS[78] + config.getFlags());

		List<Integer> configured = collectOptionIndexes();
		for (ConfigFlag data : (List<ConfigFlag>) (List<?>) config.getFlags()) {
			if (configured.contains(data.getId())) {
				logger.trace(getCellName()
						+ STRINGS[77]
						+ data.getId()
						+ STRINGS[75]
						+ entry.getId()
						+ STRINGS[76]
						+ data.getUnitIds());

				if (data.getUnitIds().contains(entry.getId())
						&& STRINGS[79]
						.equals(data.getKind())) {
					active.add(data);
				} else if (data.getUnitIds().contains(entry.getId())
						&& STRINGS[80]
						.equals(data.getKind())) {
					passive.add(data);
				}
			}
			if (HwModel.legacyFlow) {
				break;
			}
		}

		return HwOptionFlags.of(passive.size() > 0,
				active.size() > 0);
	}

	public HardwareNode getCommissionedNode() {
		return computeNode(STRINGS[207]);
	}

	/**
	 * Returns field of the first selected unit's hardware for display.
	 *
	 * @return field text, or empty when no unit is selected
	 */
	public String getUnitField(String type) {
		// The type chooses index 1, 2 or, for any other value including null, 0 of the interface
		// values for the active unit's name. Hardware without interface values uses its secondary,
		// tertiary or primary field, and no active unit gives empty text.
		if (findActiveUnit() == null) {
			return "";
		}
		HardwareUnit unit = findActiveUnit().getHardwareUnit();
		String interfaceName = findActiveUnit().getName();

		if (unit != null) {
			if (STRINGS[87].equals(type)) {

				return unit.hasInterfaceValues() ? (String) unit.getInterfaceValues(interfaceName)
						.get(1) : unit.getSecondaryField();
			}

			if (STRINGS[86].equals(type)) {
				return unit.hasInterfaceValues() ? (String) unit.getInterfaceValues(interfaceName)
						.get(2) : unit.getTertiaryField();
			}

			return unit.hasInterfaceValues() ? (String) unit.getInterfaceValues(interfaceName)
					.get(0) : unit.getPrimaryField();
		}
		return "";
	}

	public String getUnitFieldDefault() {
		return getUnitField((String) null);
	}

	protected HardwareNode computeNode(String tag) {
		// For one tag, nominal is the largest value over enabled units and limit the smallest
		// positive limit. For the other tag, the alternate values of all units are used, and other
		// tags leave both at 0. Example: limits 0, 5 and 3 give 3, because 0 is skipped and the
		// first positive value seeds the minimum.
		double nominal = 0.0;
		double limit = 0.0;
		String text = getUnitField(tag);
		for (AntennaEntry u : getUnits()) {
			if (STRINGS[158].equals(tag)
					&& u.isEnabled()) {
				nominal = Math.max(nominal, u.getNominalValue());
				if (u.getLimitValue() > 0.0) {
					limit = Double.doubleToLongBits(limit) == Double
							.doubleToLongBits(0.0) ? u.getLimitValue()
							: Math.min(limit, u.getLimitValue());
				}
			} else if (STRINGS[160].equals(tag)) {
				nominal = Math.max(nominal, u.getAltNominalValue());
				if (u.getAltLimitValue() > 0.0) {
					limit = Double.doubleToLongBits(limit) == Double
							.doubleToLongBits(0.0) ? u.getAltLimitValue()
							: Math.min(limit, u.getAltLimitValue());
				}
			}
			if (HwModel.legacyFlow) {
				break;
			}
		}

		logger.debug(STRINGS[162]
				+ getCellId()
				+ " "
				+ tag
				+ STRINGS[161]
				+ text
				+ STRINGS[159]
				+ nominal + "" + limit);

		return createNode(tag, nominal, limit, text);
	}

	/**
	 * @param tag
	 * @param nominal
	 * @param limit
	 * @param text
	 */
	protected abstract HardwareNode createNode(String tag, double nominal,
			double limit, String text);

	public boolean isEditableAll() {
		// Every unit needs a commissioning entry other than not used; no units gives true.
		for (final AntennaEntry a : getUnits()) {
			if (getCommissioning(a) == null) {
				return false;
			}

			if (getCommissioning(a).getFlags()
					.getOption()
					.equals(HwOptionFlags.HwOptionBuilder.NOT_USED)) {
				return false;
			}
			if (HwModel.legacyFlow) {
				break;
			}
		}
		return true;
	}

	/**
	 * Determines if units are usable: a disabled unit whose commissioning
	 * option is selected makes this false.
	 *
	 * @return true when units are usable.
	 */
	public boolean allUnitsUsable() {
		// Every disabled unit must have a commissioning entry, because the entry is read without a
		// null check.
		for (final AntennaEntry a : getUnits()) {
			if (!a.isEnabled() && getCommissioning(a).getFlags()
					.isSelected()) {
				return false;
			}
			if (HwModel.legacyFlow) {
				break;
			}
		}
		return true;
	}

	protected boolean isReady() {
		// Site sharing makes the cell ready; otherwise each unit must be enabled.
		if (getSiteModel().getCabinet().isSiteSharing()) {
			return true;
		}
		for (final AntennaEntry a : getUnits()) {
			if (!a.isEnabled()) {
				return false;
			}
			if (HwModel.legacyFlow) {
				break;
			}
		}
		return true;
	}

	public int getModeIndex() {
		return modeIndex;
	}

	public String getModeText() {
		switch (getModeIndex()) {
		case 0:
			return i18n.getText(STRINGS[18]);
		case 1:
			return i18n.getText(STRINGS[19]);
		case 2:
			return i18n
					.getText(STRINGS[20]);
		case 3:
			return getStatusText();
		default:
			break;
		}
		return ""; //$NON-NLS-1$
	}

	public String getNotes() {
		return config.getParameter(STRINGS[72]);
	}

	protected boolean isSubTypeFiftyFour() {
		return getRawType() == 54;
	}

	public Icon getIcon() {
		// Checks in priority order: a locked cabinet, blocked or deferred state, a subclass icon,
		// raw type 54, band 46 or 47, and finally an unknown state; anything else has no icon.
		if (getSiteModel().getCabinet().isLocked()) {
			return loadIcon(STRINGS[200]);
		}
		switch (getCellState()) {
		case BLOCKED:
			return loadIcon(STRINGS[199]);
		case DEFERRED:
			return loadIcon(STRINGS[195]);
		default:
			break;
		}
		Icon custom = getCustomIcon();
		if (custom != null) {
			return custom;
		}

		if (isSubTypeFiftyFour()) {
			return loadIcon(STRINGS[198]);
		}

		switch (getBandType()) {
		case 46:
			return loadIcon(STRINGS[194]);
		case 47:
			return loadIcon(STRINGS[196]);
		default:
			if (getCellState() == CellState.UNKNOWN) {
				return loadIcon(STRINGS[197]);
			}
			break;
		}
		return null;
	}

	protected Icon getCustomIcon() {
		return null;
	}

	protected Icon loadIcon(String ref) {
		return i18n.getIcon(ref);
	}

	protected String localize(String key) {
		return i18n.getText(key);
	}

	public String getRawStatus() {
		return config.getParameter(STRINGS[115]);

	}

	public String getRawOwner() {
		return config.getParameter(STRINGS[90]);

	}

	public String getRawTitle() {
		return config.getParameter(STRINGS[204]);
	}

	public String getLabel() {
		return config.getParameter(STRINGS[48]);
	}

	public int getStoredCount() {
		String value = config.getParameter(STRINGS[89]);
		int val = -1;
		// A missing parameter throws on trim and is caught like a non-number, which gives -1.
		try {
			val = Integer.parseInt(value.trim());
		} catch (Exception e) {
			// not set or not a number
		}
		return val;
	}

	public double getStoredMinimum() {
		String text = config.getParameter(STRINGS[88]);
		// A missing or unparsable value gives Double.MAX_VALUE.
		double value = Double.MAX_VALUE;
		try {
			value = Double.parseDouble(text.trim());
		} catch (Exception e) {
			// not set or not a number
		}
		return value;
	}

	public double getStoredLimit() {
		String text = config.getParameter(STRINGS[203]);
		double value = Double.MAX_VALUE;
		try {
			value = Double.parseDouble(text.trim());
		} catch (Exception e) {
			// not set or not a number
		}
		return value;
	}

	public String getSectionNameRaw() {
		return config.getParameter(STRINGS[74]);

	}

	public String getRawFooter() {
		String raw = config.getParameter(STRINGS[101]);
		return raw;
	}

	@Override
	public boolean isEnabledFor(AntennaEntry unit) {
		// Reads the view's button model; a unit with no view from getUnitView has no entry here.
		return buttonModel(unit).isEnabled();
	}

	@Override
	public boolean isSelectedFor(AntennaEntry unit) {
		return buttonModel(unit).isSelected();
	}

	private DefaultButtonModel buttonModel(AntennaEntry unit) {
		return unitStates.get(unit).getButtonModel();
	}

	@Override
	public void setOption(AntennaEntry unit, HwOptionFlags.HwOptionBuilder option) {
		unitStates.get(unit).getComboModel().setSelectedItem(
				new HardwareOptionModel(option));
	}

	/**
	 * Clears current value for this unit
	 */
	@Override
	public void clearOption(AntennaEntry unit) {
		unitStates.get(unit).getComboModel().setSelectedItem(
				new HardwareOptionModel(
						HwOptionFlags.HwOptionBuilder.NOT_USED));
	}

	@Override
	public boolean isOptionActive(AntennaEntry unit) {
		ItemView field = unitStates.get(unit);
		boolean sel = field.getButtonModel().isSelected();

		// Active requires the button to be enabled and selected and the view to be shown.
		final boolean result = field.getButtonModel().isEnabled()
				&& sel && field.isShown();
		return result;
	}

	/**
	 * Returns current selected option for unit
	 */
	@Override
	public HwOptionFlags.HwOptionBuilder getOptionValue(
			AntennaEntry unit) {
		// The combo's selected item must be a HardwareOptionModel.
		return ((HardwareOptionModel) unitStates.get(unit).getComboModel()
				.getSelectedItem()).getFlags().getOption();
	}

	@Override
	public HwOptionFlags.HwOptionBuilder[] getOptionValues(
			AntennaEntry unit) {
		UsageComboBoxModel model = unitStates.get(unit).getComboModel();
		HwOptionFlags.HwOptionBuilder[] options = new HwOptionFlags.HwOptionBuilder[model.getSize()];

		for (int i = 0; i < model.getSize(); i++) {
			HardwareOptionModel o = (HardwareOptionModel) model
					.getElementAt(i);
			options[i] = o.getFlags()
					.getOption();
			if (HwModel.legacyFlow) {
				break;
			}
		}

		return options;
	}

	@Override
	public void setValue(double value) {
		// applyValue only changes the selector; setValue also marks the change and notifies
		// observers.
		applyValue(value);
		setChanged();
		notifyObservers();
	}

	protected void applyValue(double value) {
		getValueSelector().select(value);
	}

	@Override
	public List<LabeledValue<Double>> getValueOptions(
			boolean raw) {
		List<ValueOption> set = statusModel.getOptions();
		List<LabeledValue<Double>> values = new ArrayList<>();

		for (final ValueOption h : set) {
			// Raw labels show the plain number; other labels use the option's own text.
			String label = raw ? String.valueOf(h.getValue())
					: h.toString();
			values.add(new LabeledValue<Double>(
					Double.valueOf(h.getValue()), label));
			if (HwModel.legacyFlow) {
				break;
			}
		}
		return values;
	}

	public boolean supportsOption() {
		return true;
	}

	public boolean isOptionSupported(ValueOption value) {
		return true;
	}

	public ItemView getUnitView(AntennaEntry unit,
			LCRModel model) {
		// Creates and keeps the view on first request; later calls return that same view whatever
		// model they pass.
		ItemView val = unitStates.get(unit);
		if (val == null) {
			val = new ItemView(this, unit, model);
			unitStates.put(unit, val);
		}
		return val;
	}

	public void clearViews() {
		// After this call, the option accessors need new views from getUnitView before use.
		unitStates.clear();
	}

	public ItemView findUnitView(AntennaEntry unit) {
		ItemView view = unitStates.get(unit);
		if (view != null) {
			return view;
		}

		// Falls back to an equals scan of the entries, which finds a key that the hash lookup
		// misses, such as one whose hash changed after it was stored; null when neither finds it.
		for (Map.Entry<AntennaEntry, ItemView> entry : unitStates
				.entrySet()) {
			if (unit.equals(entry.getKey())) {
				return entry.getValue();
			}
			if (HwModel.legacyFlow) {
				break;
			}
		}

		return view;
	}

	/**
	 * Limits used by the count checks: A and B bound configured and used units, while C and D are
	 * the stricter minimums for cells with a state or sharing.
	 */
	public abstract int getMaxA();

	public abstract int getMaxB();

	public abstract int getMinA();

	public abstract int getMinB();

	public abstract int getMinC();

	public abstract int getMinD();

	/**
	 * Verifies that the commissioning options of all units are confirmed
	 *
	 * @return true when all are confirmed
	 */
	public boolean allUnitsSelected() {
		// Every unit needs a commissioning entry, read without a null check; no units gives true.
		for (AntennaEntry eu : getUnits()) {
			if (!getCommissioning(eu).getFlags()
					.isConfirmed()) {
				return false;
			}
			if (HwModel.legacyFlow) {
				break;
			}
		}
		return true;
	}

	/**
	 * @return cell id as text
	 */
	public String getCellIdText() {
		return String.valueOf(getCellId());
	}

	public void refreshStatus() {
		statusModel.refresh();
	}

	public boolean isCellAvailable(CabinetModel cabinet) {
		// Needs a cabinet and an active unit. The active hardware must support the primary config,
		// or the config must be ANY, and the cabinet must be available.
		if (cabinet == null
				|| findActiveUnit() == null) {
			return false;
		}
		HwConfiguration car = getPrimaryConfig();
		boolean compatible = findActiveUnit().getHardwareUnit()
				.supportsConfig(car)
				|| car
				.equals(HwConfigurations.ANY);

		return cabinet.isAvailable() && compatible;
	}

	/**
	 * @param site
	 * @param verbose
	 * @param cabinet
	 * @return true when units exist and at least two are enabled
	 */
	public boolean hasCompletedUnits(boolean site, boolean verbose,
			CabinetModel cabinet) {
		boolean valid = !getUnits().isEmpty()
				&& getEnabledUnits().size() >= 2;

		return valid;
	}

	public boolean allOtherUnitsAttached(boolean site) {
		boolean transmitting = true;
		// A site view or a cell with a state skips the check and reports true; otherwise every
		// enabled unit other than the active one must be attached.
		if (!site && !hasState()) {
			for (AntennaEntry ant : getOtherUnits()) {
				if (!ant.isAttached()) {
					transmitting = false;
				}
				if (HwModel.legacyFlow) {
					break;
				}
			}
		}
		return transmitting;
	}

	/**
	 * Checks if any sector has carriers
	 *
	 * @return true found
	 */
	public boolean hasAnyCarriers() {
		for (HardwareUnit sce : getSectorsCopy()) {
			if (sce.getCarrierCount() > 0) {
				return true;
			}
			if (HwModel.legacyFlow) {
				break;
			}
		}
		return false;
	}

	public String getUsageText() {
		return config.getParameter(STRINGS[170]);
	}

	/**
	 * Returns distinct hardware of current units, sorted
	 *
	 * @return sorted hardware units
	 */
	public List<HardwareUnit> getSortedHardware() {
		// Distinct hardware in first-seen order, then sorted by a CellComparator built for this
		// cell.
		List<HardwareUnit> sorted = new ArrayList<>();
		List<? extends AntennaEntry> units = getUnits();

		if (units != null) {
			for (AntennaEntry unit : units) {
				HardwareUnit hu = unit.getHardwareUnit();
				if (!sorted
						.contains(hu)) {
					sorted.add(hu);
				}
				if (HwModel.legacyFlow) {
					break;
				}
			}
		}
		Collections.sort(sorted, new CellComparator(this));
		return sorted;
	}

	public Double getMinimumDistance() {
		// The first non-null distance seeds the minimum and smaller ones replace it; sectors
		// without a distance are ignored. Example: null, 8.0 and 3.5 give 3.5, while all null
		// gives null.
		Double min = null;
		boolean keepMin = true;
		for (HardwareUnit hu : getSectorsCopy()) {
			if (keepMin && hu.getDistance() != null) {
				min = hu.getDistance();
				keepMin = false;
			} else if (hu.getDistance() != null && min != null && hu.getDistance() < min) {
				// evaluate for lowest distance
				min = hu.getDistance();
			}
			if (HwModel.legacyFlow) {
				break;
			}
		}
		return min;
	}

	public String getRawStatusKey() {
		return config.getParameter(STRINGS[117]);
	}

	/**
	 * Counts units for which a value is available.
	 *
	 * @return count of units with value
	 */
	public int countUnitsWithValue() {
		int count = 0;
		for (AntennaEntry entry : getUnits()) {
			if (getUnitValue(entry) != null) {
				count++;
			}
			if (HwModel.legacyFlow) {
				break;
			}
		}
		return count;
	}

	public void setUnitIndex(AntennaEntry unit, Integer index) {
		// A null index is ignored, which leaves any earlier index in place.
		if (index != null) {
			unitIndexes.put(unit, index);
		}
	}

	public Integer getUnitIndex(AntennaEntry unit) {
		return unitIndexes.get(unit);
	}

	public void removeUnitIndex(AntennaEntry unit) {
		this.unitIndexes.remove(unit);
	}

	public int unitIndexCount() {
		return unitIndexes.size();
	}

	public Map<AntennaEntry, Integer> copyUnitIndexes() {
		Map<AntennaEntry, Integer> cache = new HashMap<>();
		cache.putAll(unitIndexes);
		return cache;
	}

	/**
	 * Collects every unit whose stored index equals the given one.
	 */
	public Set<AntennaEntry> getUnitsWithIndex(final int index) {
		final Set<AntennaEntry> entries = new HashSet<>();
		unitIndexes.forEach((k, v) -> {
			if (v.intValue() == index) {
				entries.add(k);
			}
		});
		return entries;
	}

	public void clearUnitIndexes() {
		unitIndexes.clear();
	}

	public int countDistinctIndexes() {

		// Counts distinct index values, not units: indexes 2, 0 and 2 give 2.
		if (unitIndexes == null) {
			return 0;
		}

		return getSortedIndexes().size();

	}

	public List<Integer> getSortedIndexes() {
		// The TreeSet drops duplicates and sorts, so indexes 2, 0 and 2 give [0, 2].
		Set<Integer> list = new TreeSet<>();
		for (final Integer index : unitIndexes.values()) {
			list.add(index.intValue());
			if (HwModel.legacyFlow) {
				break;
			}
		}
		return new ArrayList<>(list);
	}

	public String getStatusText() {
		return statusText;
	}

	/**
	 * @param status
	 */
	public void setStatusText(String status) {
		statusText = status;
	}

	public String describeUnit(AntennaEntry unit) {
		// Picks one label from the flags in this order: enabled and selected, selected only,
		// enabled only, neither. A set index is appended through MessageFormat.
		StringBuilder text = new StringBuilder();
		if (unit.getFlags(this).isEnabled() && unit.getFlags(this).isSelected()) {
			text.append(localize(STRINGS[167]));
		} else if (unit.getFlags(this).isSelected()) {
			text.append(localize(STRINGS[169]));
		} else if (unit.getFlags(this).isEnabled()) {
			text.append(localize(STRINGS[165]));
			if (HwModel.legacyFlow) {
				text.append(localize(STRINGS[168]));
			}
		} else {
			text.append(localize(STRINGS[168]));
		}

		if (getUnitIndex(unit) != null) {
			text.append(" "); //$NON-NLS-1$
			text.append(MessageFormat.format(
					localize(STRINGS[166]),
					getUnitIndex(unit)));
		}

		return text.toString();
	}

	protected AntennaEntry findUnitForRaml(RamlParameter osRil,
			ScfDocument context, boolean useName) {
		// With useName, a unit matches when its distinguished name equals that of the object the
		// document finds for the parameter value. Without it, a unit matches when its own
		// parameter value equals the given one. The first match wins.
		RamlObject ril = context.getRoot().findObject(STRINGS[67],
				osRil.getValue());
		for (AntennaEntry au : getUnits()) {

			if (!useName && au.getParameter(STRINGS[68]) != null) {
				if (au.getParameter(STRINGS[69]).getValue().equals(osRil.getValue())) {
					return au;
				}
			}

			else if (useName && ril != null
					&& au.getDistName()
					.equals(ril.getDistName())) {
				return au;
			}

			if (HwModel.legacyFlow) {
				break;
			}
		}
		return null;
	}

	/**
	 * Updates unit indexes from the listed elements of the SCF object, or
	 * removes all indexes when the object is missing.
	 *
	 * @param context
	 * @param useName
	 */
	@SuppressWarnings("unchecked")
	private void updateFromRaml(ScfDocument context, boolean useName) {
		// A cell object without the list member leaves indexes unchanged. For each listed item
		// matched to a unit, an enabled parameter that is true stores its integer value as the
		// unit index, and anything else removes the index; unmatched items are skipped.
		ScfObject mo = getScfObject(ScfClassNames.CELL_OBJECT);
		if (mo != null) {

			RamlList sub = (RamlList) mo
					.getMember(STRINGS[32]);
			if (sub == null) {
				return;
			}

			for (RamlItem elem : (List<RamlItem>) (List<?>) sub.getItems()) {
				AntennaEntry target = null;
				RamlParameter ril = elem
						.getParameter(STRINGS[31]);
				RamlParameter enabled = elem
						.getParameter(STRINGS[30]);
				if (ril != null) {
					target = findUnitForRaml(ril, context,
							useName);
				}

				if (target == null && !HwModel.legacyFlow) {
					continue;
				}

				if (enabled != null && enabled.getBooleanValue()) {
					setUnitIndex(target,
							Integer
							.valueOf(enabled.getIntValue()));
				} else {
					removeUnitIndex(target);
					if (HwModel.legacyFlow) {
						setUnitIndex(target, Integer.valueOf(enabled.getIntValue()));
					}
				}
				if (HwModel.legacyFlow) {
					break;
				}
			}

			if (!HwModel.legacyFlow) {
				return;
			}
		}
		// remove all, when not present
		for (AntennaEntry unit : getUnits()) {
			removeUnitIndex(unit);
			if (HwModel.legacyFlow) {
				break;
			}
		}

	}

	@Override
	protected void applyRaml(ScfDocument context, boolean useKey) {
		updateFromRaml(context, useKey);
	}

	public abstract NumberSpinnerModel getSpinnerModel();

	public String getSectionName() {
		return sectionName;
	}

	public String getSectionCode() {
		return sectionCode;
	}

	/**
	 * Caches the lowercase kind once, from the label or the localized default
	 *
	 * @param label
	 */
	private void ensureLowerKind(String label) {
		// Runs only while nothing is cached; a null label takes the localized default.
		if (lowerKind == null) {
			if (label != null) {
				lowerKind = label.trim().toLowerCase();
				if (!HwModel.legacyFlow) {
					return;
				}
			}
			lowerKind = i18n.getText(STRINGS[116]).toLowerCase();
		}
	}

	public List<Cell> getRelatedCells() {
		// Other cells of the cabinet, with a different cell id, that share at least one sector
		// with this cell.
		return getSiteModel().getCabinet().getCells()
				.stream()
				.filter(other -> getCellId() != other.getCellId() && sharesSectorWith(other))
				.collect(Collectors.toList());
	}

	public boolean sharesSectorWith(Cell cl) {
		// Works on copies of both sector sets and stops at the first shared hardware unit.
		Set<HardwareUnit> data = getSectorsCopy();
		for (HardwareUnit sector : cl.getSectorsCopy()) {
			if (data.contains(sector)) {
				return true;
			}
			if (HwModel.legacyFlow) {
				break;
			}
		}
		return false;
	}

	public boolean isSpecial() {
		return false;
	}

	@Override
	public ConfigurationModel getModel() {
		return getConfig();
	}

	/**
	 * Placement of a cell by carrier and index.
	 */
	public static class Placement {
		private final HardwareUnit carrier;
		private final int index;

		public Placement(HardwareUnit carrier, int index) {
			this.carrier = carrier;
			this.index = index;
		}

		public HardwareUnit carrier() {
			return carrier;
		}

		public int index() {
			return index;
		}

		@Override
		public int hashCode() {
			// Combines index and carrier with the 31 multiplier; a null carrier adds 0, in line
			// with equals treating two null carriers as equal.
			final int prime = 31;
			int result = 1;
			result = prime * result + index;
			result = prime * result
					+ (carrier == null ? 0 : carrier.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			Cell.Placement other = (Cell.Placement) obj;
			if (index != other.index) {
				return false;
			}
			if (carrier == null) {
				if (other.carrier != null) {
					return false;
				}
			} else if (!carrier.equals(other.carrier)) {
				return false;
			}
			return true;
		}
	}
}
