/*
 * Models one radio cell on top of its CellConfiguration: it keeps the hardware items assigned to
 * the cell, the set of HwUnit bands they belong to and per-item selections, panels and positions,
 * and from these it derives status checks, labels, icons and summary figures. bindConfig sets up
 * the shared state and listeners. rebuildFromSpec reads the item list from a configuration
 * parameter, and storeUnitSpec writes the in-memory list back when the model is offline.
 * configurationChanged re-syncs thresholds, blocking state, type, mode, carrier and positions
 * whenever the configuration reports a change. Subclasses supply the numeric range limits, the
 * summary object and the spinner model.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.action.rules.impl.CellNotAllMIMOAndVAMRule;
import com.nokia.em.bts.common.antenna.ret.RetControllerImpl;
import com.nokia.em.bts.common.commissioning.model.CommissionInfo;
import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.model.SelectionComboModel;
import com.nokia.em.bts.common.commissioning.model.UnitSelection;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlClasses;
import com.nokia.em.bts.common.core.ConfigListeners;
import com.nokia.em.bts.common.factory.MessageService;
import com.nokia.em.bts.common.hwmodel.configuration.AlternativeConfiguration;
import com.nokia.em.bts.common.hwmodel.configuration.Configuration;
import com.nokia.em.bts.common.hwmodel.configuration.DefaultConfiguration;
import com.nokia.em.bts.common.hwmodel.configuration.HwRules;
import com.nokia.em.bts.common.hwmodel.licence.Licence;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfSnapshot;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.util.CellParameters;
import com.nokia.em.bts.common.util.CountIndicator;
import com.nokia.em.bts.common.util.ui.ComboItem;
import com.nokia.em.bts.coreasset.configuration.CellConfiguration;
import com.nokia.em.bts.coreasset.configuration.ManagedObject;
import com.nokia.em.bts.coreasset.configuration.ModelObject;
import com.nokia.em.bts.coreasset.configuration.OperationListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18nBundle;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.raml.RamlItem;
import com.nokia.em.poseidon.frameworks.raml.RamlList;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;
import com.nokia.em.poseidon.frameworks.raml.RamlParameter;
import com.nokia.em.poseidon.services.ui.action.ActionRegistry;
import com.nokia.em.sitemgr.frameworks.raml.RamlSnapshot;
import com.nokia.widgets.spinner.SpinnerModel;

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

public abstract class CellModelBase
		extends HwModel
		implements CellModel, Comparable<CellModelBase>, UnitSelectionModel {

	/**
	 * Backing configuration, assigned in bindConfig; most getters read their values from its
	 * parameters.
	 */
	protected CellConfiguration config;

	/**
	 * Cached copy of the configuration's cell type; updateCellType refreshes it and fires a
	 * property change only when it differs.
	 */
	protected int cellType;
	/**
	 * Cached copy of the configuration's cell mode; the mode codes 46, 47 and 48 select labels,
	 * icons and isPrimaryMode/isSecondaryMode.
	 */
	protected int cellMode;
	/**
	 * Items assigned to this cell; appendUnit keeps it sorted, while addUnit and rebuildFromSpec
	 * append in arrival order.
	 */
	protected List<HwItem> units;
	/**
	 * Cached carrier index; -1 means no carrier (see hasCarrier), and updateCarrier fires a change
	 * when the presence flips.
	 */
	private int carrierIndex;
	private CommissionInfo commissionInfo;

	public static final String CELL_PROPERTY_1 = decode("");
	public static final String CELL_PROPERTY_2 = decode("");
	public static final String CELL_PROPERTY_3 = decode("");
	public static final String CELL_PROPERTY_4 = decode("");
	public static final String CELL_PROPERTY_5 = decode("");
	public static final String CELL_PROPERTY_6 = decode("");
	public static final String CELL_PROPERTY_7 = decode("");
	public static final String CELL_PROPERTY_8 = decode("");
	public static final String CELL_PROPERTY_9 = decode("");
	public static final String CELL_PROPERTY_10 = decode("");
	public static final String CELL_PROPERTY_11 = decode("");
	public static final String CELL_PROPERTY_12 = decode("");
	public static final String CELL_PROPERTY_13 = decode("");
	public static final String CELL_PROPERTY_14 = decode("");
	public static final String CELL_PROPERTY_15 = decode("");
	public static final String CELL_PROPERTY_16 = decode("");
	public static final String CELL_PROPERTY_17 = decode("");

	public static final int UNSET_ID = -1;

	protected I18nBundle i18nBundle;

	protected CellStatusModel statusModel;

	/**
	 * Two count indicators built by buildThresholds; reapplyThresholds compares a fresh build
	 * against this map to decide whether item texts must be recomputed.
	 */
	protected Map<String, CountIndicator<String>> thresholds;

	/**
	 * Optional position per item, filled from configuration snapshots in applyScfPositions; items
	 * without a position have no entry.
	 */
	protected Map<HwItem, Integer> unitPositions = new HashMap<>();

	protected boolean initialized;
	/**
	 * Starts unset (-1); getDescription maps codes 0 to 3 to a text and returns an empty string
	 * for any other value.
	 */
	protected int stateCode = UNSET_ID;
	protected String statusText;
	protected String modeName;
	/**
	 * Spec string seen by the last rebuildFromSpec, so that hasSpecChanged can detect a new value.
	 */
	protected String lastSpec;

	protected boolean blocked;

	public static final int STATE_CODE_0 = 0;
	public static final int STATE_CODE_1 = 1;
	public static final int STATE_CODE_2 = 2;
	public static final int STATE_CODE_3 = 3;

	/**
	 * Distinct HwUnit of every item in units; each add path inserts the item's unit and
	 * removeBandIfUnused drops it once no item refers to it.
	 */
	protected Set<HwUnit> bands;

	/**
	 * Selection chosen per item, set by putSelection; several checks treat a missing entry as not
	 * selected.
	 */
	private Map<HwItem, UnitSelection> selections;

	/**
	 * One UI panel per item, created lazily by createSpinner; the selection and button queries
	 * near the end look items up here and expect a panel to exist.
	 */
	private Map<HwItem, FileContentWriter> unitPanels = new HashMap<HwItem, FileContentWriter>();
	/**
	 * Set by the overridden setChanged and read by isIdTextEmpty; nothing shown resets it after
	 * bindConfig.
	 */
	private boolean changed;
	/**
	 * When true, getPrimaryCapability no longer prefers a DefaultConfiguration.
	 */
	private boolean restricted = false;
	/**
	 * Last seen result of hasPositiveBand, so configurationChanged fires its property change only
	 * on a real flip.
	 */
	private boolean wasSupported;
	/**
	 * Keys of the bands named in the spec, refilled by every rebuildFromSpec.
	 */
	protected Set<String> unitIds = new HashSet<>();
	protected String idText;
	protected String nameText;
	private String displayText;
	private boolean available = false;
	private boolean pending = false;
	/**
	 * Result of the last computeRange, reused by getRange until rangeStale is set.
	 */
	protected Slot cachedRange;
	/**
	 * Marks cachedRange out of date; storeUnitSpec, rebuildFromSpec and reapplyThresholds set it
	 * after changes that can move the range.
	 */
	private boolean rangeStale = true;
	/**
	 * Resolved lazily by getSiteModel and reused afterwards.
	 */
	private AbstractSiteModel siteModel;

	/**
	 * Table of string constants, indexed directly by number throughout the class.
	 */
	private static final String[] STRINGS;

	// Encoded string literals are decoded once when the class is loaded.
	static {
		// Holds 219 entries; the highest index used in the class is 218.
		String[] strings = new String[219];
		for (int index = 0; index < strings.length; index++) {
			strings[index] = decode("");
		}
		STRINGS = strings;
	}

	/**
	 * Each character is XORed with one of five fixed keys chosen by its index modulo 5, so running
	 * the result through again restores the input; the result is interned, so equal outputs share
	 * one instance.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 72;
				break;
			case 1:
				key = 90;
				break;
			case 2:
				key = 26;
				break;
			case 3:
				key = 72;
				break;
			default:
				key = 119;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Uses the cell id as the model name; wasSupported reads bands through getBandsCopy, so bands
	 * must already be assigned by bindConfig at this point.
	 */
	public CellModelBase(CellConfiguration configuration) {
		super(String.valueOf(configuration.getCellId()), configuration);

		wasSupported = hasPositiveBand();

	}

	/**
	 * Same as the other constructor but also passes the parent key to HwModel.
	 */
	public CellModelBase(CellConfiguration configuration, long parentKey) {
		super(String.valueOf(configuration.getCellId()), parentKey, configuration);

		wasSupported = hasPositiveBand();

	}

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public boolean isPending() {
		return pending;
	}

	public void setPending(boolean pending) {
		this.pending = pending;
	}

	/**
	 * Resets all per-configuration state and registers this model as a listener on the
	 * configuration; outside offline mode it also adds the MIMO/VAM rule action and, when the
	 * service is present, the RET controller as property listeners.
	 */
	@Override
	protected void bindConfig(ModelObject cfg) {
		i18nBundle = I18nManager.getInstance().getBundle(getClass());
		config = (CellConfiguration) cfg;

		cellMode = config.getCellMode();
		cellType = config.getCellType();

		bands = new HashSet<>();
		// applyBlockingState maps the configuration's numeric blocking code to a BlockingState
		// before any other state is derived.
		applyBlockingState(config.getBlockingState());
		// Starts with room for two items; rebuildFromSpec fills it later.
		units = new ArrayList<HwItem>(2);
		carrierIndex = config.getCarrierIndex();
		// Reads priority and several parameters now, so later parameter changes do not update this
		// CommissionInfo.
		commissionInfo = buildCommissionInfo();
		thresholds = new HashMap<>();
		initialized = false;
		modeName = STRINGS[72];
		blocked = false;
		config.addListener(ConfigListeners.create(this));
		selections = new HashMap<>();
		statusModel = new CellStatusModel(this);
		changed = false;

		if (!isOffline()) {
			addListener(
					(PropertyChangeListener) ActionRegistry.getInstance()
							.getAction(CellNotAllMIMOAndVAMRule.class));
			RetControllerImpl controller = (RetControllerImpl) PoseidonRuntime.getInstance()
					.getService(RetControllerImpl.class);
			if (controller != null) {
				addListener(controller);
			}
		}
	}

	/**
	 * Stores the selection and marks the model changed, but does not notify observers; callers
	 * such as attachUnit notify afterwards.
	 */
	public void putSelection(HwItem unit, UnitSelection selection) {
		selections.put(unit, selection);
		setChanged();
	}

	public UnitSelection getSelection(HwItem unit) {
		return selections.get(unit);
	}

	/**
	 * Unlike putSelection, removing a selection does not mark the model changed.
	 */
	public void removeSelection(HwItem unit) {
		selections.remove(unit);
	}

	public Map<HwItem, UnitSelection> getSelections() {
		return selections;
	}

	@Override
	protected void traceState() {
		logger.trace(
				STRINGS[58] + logPrefix() + config.getCellId() + ""
						+ config.getObjectId() + STRINGS[59]);
	}

	/**
	 * Replaces the configuration's object id, which is also the hash key used by equals and
	 * hashCode, so a model stored in a hash collection before this call may no longer be found
	 * there afterwards.
	 */
	public void setIdentity(int identity) {
		int previous = getCellId();
		config.setObjectId(identity);
		setChanged();
		notifyObservers();

		logger.debug(
				join(logPrefix(), STRINGS[71], String.valueOf(previous),
						STRINGS[70],
						String.valueOf(identity)));
	}

	public boolean hasMultipleBands() {
		return getBandsCopy().size() > 1;
	}

	public boolean isLocked() {
		return statusModel.isLocked();
	}

	/**
	 * getUnits returns a fresh copy, so sorting it here leaves the units field untouched.
	 */
	public List<String> getUnitNames() {
		List<String> result = new ArrayList<String>();
		List<? extends HwItem> sorted = getUnits();

		Collections.sort(sorted);

		for (HwItem unit : sorted) {
			result.add(unit.getName());
		}
		return result;
	}

	/**
	 * A locked cell never reports a flagged unit; otherwise true as soon as one installed item's
	 * unit has an extension and the item is eligible.
	 */
	public boolean hasFlaggedUnit() {
		if (isLocked()) {
			return false;
		}

		for (HwItem unit : getInstalledUnits()) {
			if ((unit.getHwUnit().getExtension() != null) && unit.isEligible()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public CellStatusModel getStatusModel() {
		return statusModel;
	}

	/**
	 * Returns null when the parameter is missing or equals the configured marker, otherwise
	 * formats it as a double; a non-numeric value makes parseDouble throw.
	 */
	public String getMeasurementText() {
		String measurement = config
				.getParameter(CellParameters.MEASUREMENT);
		if ((STRINGS[116].equals(measurement)) || (measurement == null)) {
			return null;
		}
		return formatValue(Double.parseDouble(measurement));
	}

	/**
	 * The stored value is in tenths: a parameter of 215 becomes 21.5 before formatting.
	 */
	public String getSecondaryMeasurementText() {
		String measurement = config
				.getParameter(STRINGS[182]);
		if ((STRINGS[181].equals(measurement))
				|| (measurement == null)) {
			return null;
		}
		return formatValue(Double.parseDouble(measurement) / 10.0D);
	}

	/**
	 * Values under 30 are shown in the smaller unit: for 12.5 the text from ValueOption.format is
	 * parsed, multiplied by 1000 and paired with the second unit label, while 30 and above keep
	 * the first label. The raw value is prefixed in front of the converted figure.
	 */
	public String formatValue(double val) {
		String weight = ValueOption.format(val);
		String unit = i18nBundle.getString(STRINGS[50]);
		if (val < 30.0D) {
			double weightDouble = Double.valueOf(weight).doubleValue() * 1000.0D;
			weight = String.valueOf(weightDouble);
			unit = i18nBundle.getString(STRINGS[51]);
		}
		return val + " " + i18nBundle.getString(STRINGS[49]) + weight
				+ " " + unit;
	}

	public String getRawMeasurement() {
		return config
				.getParameter(CellParameters.MEASUREMENT);
	}

	public String getRawCode() {
		return config.getParameter(STRINGS[173]);
	}

	public CellConfiguration getConfig() {
		return config;
	}

	/**
	 * Rebuilds the item list from the spec, then looks only at the first installed item active in
	 * this cell: if its unit is initialized and a measurement is present, the value is applied at
	 * once; otherwise this model swaps its listener on that unit to wait for it. The spec option,
	 * when set and not the marker value, then becomes the mode.
	 */
	public void applyPending() {
		rebuildFromSpec();

		for (HwItem unit : getInstalledUnits()) {
			if (unit.isActiveIn(this)) {
				String measurement = config.getParameter(CellParameters.MEASUREMENT);

				if (unit.getHwUnit().isInitialized()
						&& (measurement != null)
						&& (!STRINGS[37].equals(measurement))) {
					double measuredValue = Double.valueOf(measurement).doubleValue();
					setValue(measuredValue);

					break;
				}
				unit.getHwUnit().removeListener(STRINGS[39], this);
				unit.getHwUnit().addListener(STRINGS[36], this);

				break;
			}
		}
		String spec = getSpecOption();

		if ((spec != null) && (!STRINGS[38]
				.equals(spec))) {
			setMode(spec);
		}
	}

	/**
	 * Sorting gives a stable choice: the lowest-ordered installed item that is active in this cell
	 * is treated as the primary item by other methods.
	 */
	public HwItem findFirstUnit() {
		List<HwItem> list = getInstalledUnits();

		Collections.sort(list);

		for (HwItem unit : list) {
			if (unit.isActiveIn(this)) {
				return unit;
			}
		}
		return null;
	}

	/**
	 * A is the count from countActive and B the count from countSelected; both must stay at or
	 * below the subclass maximums.
	 */
	public boolean fitsBelowMax() {
		return (countActive() <= getMaxRangeA())
				&& (countSelected() <= getMaxRangeB());
	}

	public boolean fitsAboveMin() {
		return (countActive() >= getMinRangeA())
				&& (countSelected() >= getMinRangeB());
	}

	/**
	 * A cell that neither needs attention nor is blocked always passes; otherwise both counts must
	 * reach the subclass minimum limits.
	 */
	public boolean meetsRequirement() {
		return ((!needsAttention()) && (!isBlocked()))
				|| ((countActive() >= getMinLimitA())
						&& (countSelected() >= getMinLimitB()));
	}

	/**
	 * Not the plain negation of meetsRequirement: a cell that needs attention or is blocked is
	 * reported here even when both counts reach their limits.
	 */
	public boolean exceedsRequirement() {
		return (countActive() < getMinLimitA())
				|| (countSelected() < getMinLimitB())
				|| (needsAttention())
				|| (isBlocked());
	}

	public List<HwItem> getActiveUnits() {
		List<HwItem> result = new ArrayList<HwItem>();

		for (HwItem unit : getInstalledUnits()) {
			if (unit.isActiveIn(this)) {
				result.add(unit);
			}
		}
		Collections.sort(result);

		return result;
	}

	/**
	 * Both checks require selected; the first only adds enabled, so in effect the lowest-ordered
	 * installed item whose initial text is selected is returned.
	 */
	public HwItem findPreferredUnit() {
		List<HwItem> list = getInstalledUnits();

		Collections.sort(list);

		for (HwItem unit : list) {
			if (unit.getInitialText(this).isEnabled() && (unit.getInitialText(this).isSelected())) {
				return unit;
			}
			if (unit.getInitialText(this).isSelected()) {
				return unit;
			}
		}
		return null;
	}

	/**
	 * True when a mode other than the "none" value is set, or when the cell is blocked; an empty
	 * mode counts as no mode.
	 */
	public boolean needsAttention() {
		return ((!isModeNone()) && (!modeName.isEmpty()))
				|| (isBlocked());
	}

	public boolean isModeNone() {
		return STRINGS[180].equals(modeName);
	}

	public boolean isBlocked() {
		return blocked;
	}

	public boolean isFeatureEnabled() {
		return STRINGS[29].equalsIgnoreCase(
				config
						.getParameter(STRINGS[30]));
	}

	/**
	 * Returns null for a missing or marker value; otherwise any text that Boolean.parseBoolean
	 * does not read as true selects the second label.
	 */
	public String getStateLabel() {
		String state = config.getParameter(STRINGS[16]);
		if ((state == null) || (state
				.equals(STRINGS[17]))) {
			return null;
		}
		return Boolean.parseBoolean(state) ? i18nBundle.getString(STRINGS[14])
				: i18nBundle.getString(STRINGS[15]);
	}

	/**
	 * Looks at all assigned items, installed or not, and returns the lowest-ordered one whose
	 * current text is enabled.
	 */
	public HwItem findFirstListedUnit() {
		List<HwItem> sorted = new ArrayList<>(units);
		Collections.sort(sorted);
		for (HwItem item : sorted) {
			if (item.getCurrentText(this).isEnabled()) {
				return item;
			}
		}
		return null;
	}

	public List<HwItem> getInstalledUnits() {
		List<HwItem> result = new ArrayList<HwItem>();
		for (HwItem unit : units) {
			if (unit.isInstalled()) {
				result.add(unit);
			}
		}
		return result;
	}

	/**
	 * Despite the name this collects the units of installed items, keeping only units that report
	 * themselves active.
	 */
	public Set<HwUnit> getInstalledBands() {
		Set<HwUnit> result = new HashSet<>();
		for (HwItem unit : getInstalledUnits()) {
			if (unit.getHwUnit().isActive()) {
				result.add(unit.getHwUnit());
			}
		}
		return result;
	}

	public Set<HwUnit> getBandsForVisibleUnits() {
		Set<HwUnit> result = new HashSet<>();
		for (HwItem unit : getActiveUnits()) {
			if (unit.getHwUnit().isActive()) {
				result.add(unit.getHwUnit());
			}
		}
		return result;
	}

	/**
	 * Same filter as getBandsForVisibleUnits; hasBand and hasBandWithCode search this set.
	 */
	public Set<HwUnit> getBandsOfActiveUnits() {
		Set<HwUnit> result = new HashSet<>();
		for (HwItem unit : getActiveUnits()) {
			if (unit.getHwUnit().isActive()) {
				result.add(unit.getHwUnit());
			}
		}
		return result;
	}

	public boolean hasBand(int bandId) {
		for (HwUnit band : getBandsOfActiveUnits()) {
			if (band.getBandNumber() == bandId) {
				return true;
			}
		}
		return false;
	}

	public boolean hasBandWithCode(int bandId, int bandCode) {
		for (HwUnit band : getBandsOfActiveUnits()) {
			if ((band.getBandNumber() == bandId) && (band.getBandCode() == bandCode)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Every installed item except the one findFirstUnit picks; when no primary exists, all
	 * installed items are returned.
	 */
	public List<HwItem> getOtherUnits() {
		HwItem firstUnit = findFirstUnit();

		List<HwItem> result = new ArrayList<HwItem>();
		for (HwItem unit : getInstalledUnits()) {
			if (!unit.equals(firstUnit)) {
				result.add(unit);
			}
		}
		return result;
	}

	/**
	 * Uses the current text rather than the initial text, and includes items that are not
	 * installed.
	 */
	public List<HwItem> getUnitsAtSelection() {
		List<HwItem> items = new ArrayList<HwItem>();
		for (HwItem unit : units) {
			if (unit.getCurrentText(this).isEnabled()) {
				items.add(unit);
			}
		}
		return items;
	}

	public boolean allUnitsInstalled() {
		for (HwItem item : getUnits()) {
			if (!item.isInstalled()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Walks the configurations in order: unless restricted, the first DefaultConfiguration wins;
	 * any configuration that is not an AlternativeConfiguration also wins; if all are alternatives
	 * (or only defaults while restricted), the first element is returned.
	 */
	public Configuration getPrimaryCapability() {
		List<Configuration> capabilities = getCapabilities();
		for (Configuration capability : capabilities) {
			if ((!restricted)
					&& ((capability instanceof DefaultConfiguration))) {
				return capability;
			}
			if (!(capability instanceof AlternativeConfiguration)) {
				return capability;
			}
		}
		return capabilities.get(0);
	}

	public void setRestricted(boolean restricted) {
		this.restricted = restricted;
	}

	public boolean canUse(Configuration capability) {
		return getSiteModel().getCabinet().getCapabilityRules().isAllowed(this, capability);
	}

	public List<Configuration> getCapabilities() {
		return getSiteModel().getCabinet().getCapabilityRules().getConfigurations(this);
	}

	/**
	 * When the cell is auto-selectable, the candidate list is replaced by the single variant of
	 * every configuration the item's unit supports, skipping those without one. Every remaining
	 * candidate is then dropped unless it is applicable to this item in this cell.
	 */
	public List<Configuration> getCapabilitiesFor(
			HwItem item) {
		List<Configuration> list = getCapabilities();
		if (isAutoSelectable()) {
			list.clear();
			for (Configuration capability : getSiteModel().getCabinet()
					.getCapabilityRules().getAllConfigurations()) {
				if (item.getHwUnit().supports(capability)) {
					Configuration single = capability.getSingleVariant();
					if (single != null) {
						list.add(single);
					}
				}
			}
		}
		// Removal goes through the iterator so the list can shrink while it is being walked.
		Iterator<Configuration> it = list.listIterator();
		while (it.hasNext()) {
			if (!it.next().isApplicable(item, this)) {
				it.remove();
			}
		}
		return list;
	}

	/**
	 * Auto-selection applies only to a cell with no items at all on a cabinet not in special mode.
	 */
	protected boolean isAutoSelectable() {
		return (hasNoUnits())
				&& (!getSiteModel().getCabinet().isSpecialMode());
	}

	public List<Licence> getLicences() {
		return getSiteModel().getCabinet().getLicenceRules().getLicences(this);
	}

	/**
	 * The parameter key combines a fixed prefix with the unit's short name and the item's port id;
	 * stored values are tenths, so 125 becomes 12.5, and a missing or marker value gives null.
	 */
	public Double getUnitValue(HwItem unit) {
		String value = config.getParameter(
				STRINGS[84]
						+ unit.getHwUnit().getShortName() + unit.getPortId());
		if ((value == null) || (STRINGS[85].equalsIgnoreCase(value))) {
			return null;
		}
		return new Double(Double.parseDouble(value) / 10.0D);
	}

	@Override
	public String getDisplayName() {
		return STRINGS[52] + getCellId();
	}

	/**
	 * setMode and setModeText both replace the same field; needsAttention and isModeNone read it.
	 */
	@Override
	public void setMode(String mode) {
		modeName = mode;
	}

	public void setModeText(String mode) {
		modeName = mode;
	}

	@Override
	public String getMode() {
		return modeName;
	}

	@Override
	public String getDefaultKind() {
		return ModelTypes.CELL;
	}

	/**
	 * Appends the localized unit label to the value from getUnitValue, or returns null when there
	 * is none.
	 */
	public String getFormattedUnitValue(HwItem unit) {
		Double val = getUnitValue(unit);
		if (val == null) {
			return null;
		}
		return val.toString() + " " + i18nBundle.getString(STRINGS[92]);
	}

	/**
	 * Checks the inherited options first, then the licence items of this cell's items.
	 */
	@Override
	public boolean hasOption(String optionID) {
		boolean result = super.hasOption(optionID)
				|| hasOptions(optionID);
		return result;
	}

	/**
	 * Callers receive a copy, so iterating it is unaffected by items being added or removed
	 * meanwhile.
	 */
	public Set<HwUnit> getBandsCopy() {
		return new HashSet<HwUnit>(bands);
	}

	/**
	 * True as soon as one band reports multi-band.
	 */
	public boolean anyEnabled() {
		boolean result = false;
		for (HwUnit band : getBandsCopy()) {
			if (band.isMultiBand()) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * True only when there is at least one item and every item is commissioned and not disabled in
	 * this cell.
	 */
	public boolean isFullyCovered() {
		boolean result = (allMatch()) && (units.size() > 0)
				&& (units.size() == countMatching());
		return result;
	}

	public boolean hasCoverage() {
		int count = countMatching();
		boolean result = count > 0;
		return result;
	}

	/**
	 * True for an empty cell, or when at least one item is uncommissioned or disabled, because
	 * then countMatching falls below the item count.
	 */
	public boolean isEmptyOrOver() {
		if (units.size() == 0) {
			return true;
		}
		if ((units.size() > 0) && (units.size() > countMatching())) {
			return true;
		}
		return false;
	}

	/**
	 * Counts items that are commissioned and not disabled in this cell; isFullyCovered,
	 * hasCoverage and isEmptyOrOver compare against this count.
	 */
	public int countMatching() {
		int count = 0;
		for (HwItem unit : units) {
			if ((unit.isCommissioned()) && (!unit.isDisabledIn(this))) {
				count++;
			}
		}
		return count;
	}

	public boolean allMatch() {
		if (getUnits().size() == 0) {
			return false;
		}
		for (HwItem unit : getUnits()) {
			if ((!unit.isCommissioned()) || (unit.isDisabledIn(this))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The copy is a HashSet, so with several bands the one returned is not defined by any order.
	 */
	public HwUnit getFirstBand() {
		Set<HwUnit> tmp = getBandsCopy();
		if ((tmp == null) || (tmp.isEmpty())) {
			return null;
		}
		return tmp.iterator().next();
	}

	public boolean hasBandId(int id) {
		for (HwUnit band : getBandsCopy()) {
			if (band.getIndex() == id) {
				return true;
			}
		}
		return false;
	}

	public boolean containsAllUnits(CellModelBase other) {
		return units.containsAll(other.getUnits());
	}

	/**
	 * In special mode only the primary capability and a single shared LCP group matter; otherwise
	 * the primary item must also be commissionable, the cell locked and the status model ready.
	 */
	@Override
	public boolean isAvailableToUse() {
		if (getSiteModel().getCabinet().isSpecialMode()) {
			return getPrimaryCapability().isSupportedBy(this) && !isLockedState();
		} else {
			return (getPrimaryCapability().isSupportedBy(this)) && (isPrimaryReady())
					&& (isLocked()) && getStatusModel().isReady() && !isLockedState();
		}
	}

	public boolean isPresentAndBlocked() {
		return (isBlocked()) && (isModeNone());
	}

	/**
	 * Checks every band without stopping early and returns false if any one is not ready.
	 */
	public boolean allBandsReady() {
		boolean result = true;
		for (HwUnit band : getBandsCopy()) {
			if (!band.isReady()) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * True when any item's initial usage name equals the given constant.
	 */
	private boolean hasSpecialState() {
		for (HwItem unit : getUnits()) {
			String state = unit.getInitialText(this).getUsage().name();
			if (STRINGS[132]
					.equals(state)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks run in a fixed order and the first match decides the message: unassigned id, any
	 * invalid item, bands spread over several LCP groups, requirement already met, then the
	 * special-mode range checks or the normal-mode primary checks, and finally the fallback
	 * message.
	 */
	public String getStatusMessage(boolean canRemovePrimary,
			boolean canDisableSecondaries, LCRModel model) {
		int actualA = countActive();
		int actualB = countSelected();
		if (getCellIdText().equals(String.valueOf(-1))) {
			return STRINGS[125];
		}
		for (HwItem unit : getUnits()) {
			if (!unit.isValid()) {
				return STRINGS[119];
			}
		}

		if (isLockedState()) {
			return STRINGS[127];
		}

		if ((actualA >= getMinLimitA()) && (actualB >= getMinLimitB())
				&& (!needsAttention()) && (!isBlocked())) {
			return STRINGS[121];
		}

		if (getSiteModel().getCabinet().isSpecialMode()) {
			if (hasSpecialState()) {
				return STRINGS[123];
			}
			boolean compatibleCell = (isPresentAndBlocked())
					&& (canRemovePrimary);

			// When secondaries may be disabled and the cell is present-but-blocked with a
			// removable primary, the upper bound for A is raised to 4; for example, 3 active items
			// against a subclass maximum of 2 then passes this check.
			int maxA = getMaxRangeA();
			if ((canDisableSecondaries) && (compatibleCell == true)) {
				maxA = 4;
			}
			if ((canDisableSecondaries) && (compatibleCell == false)
					&& (actualA > getMaxRangeA())) {
				return STRINGS[118];
			}
			if ((actualA < getMinRangeA()) || (actualB < getMinRangeB())) {
				return STRINGS[128];
			}
			if ((actualA > maxA) || (actualB > getMaxRangeB())) {
				return STRINGS[126];
			}
			if (((needsAttention()) || (isBlocked()))
					&& ((actualA < getMinLimitA())
							|| (actualB < getMinLimitB()))) {
				return STRINGS[120];
			}

		} else {
			if ((!getPrimaryCapability().isSupportedBy(this))
					|| (!isPrimaryReady())) {
				return STRINGS[122];
			}
		}

		return STRINGS[124];
	}

	/**
	 * True when the bands fall into more than one LCP group, with bands lacking a group taking the
	 * cabinet's default; groups that stay null are skipped in the comparison, and zero bands give
	 * false.
	 */
	protected boolean isLockedState() {
		CabinetType model = getSiteModel().getCabinet();

		Set<HwUnit> bands = getBandsCopy();
		if ((bands == null) || (bands.size() < 1)) {
			return false;
		}
		HwUnit firstBand = (HwUnit) bands.toArray()[0];
		LcpGroup firstLCP = firstBand.getLcpGroup() != null ? firstBand.getLcpGroup()
				: model.getDefaultLcpGroup();
		for (HwUnit band : bands) {
			LcpGroup lcp = band.getLcpGroup() != null ? band.getLcpGroup()
					: model.getDefaultLcpGroup();
			if ((firstLCP != null) && (lcp != null))
				if (!(firstLCP.equals(lcp)))
					return true;
		}
		return false;
	}

	/**
	 * False when there is no primary item, otherwise whether its unit is commissionable.
	 */
	protected boolean isPrimaryReady() {
		return null == findFirstUnit() ? false
				: findFirstUnit().getHwUnit().isCommissionable();
	}

	/**
	 * Also requires the site model to be valid, so a valid cell on an invalid site reports
	 * invalid.
	 */
	@Override
	public boolean isValid() {
		return (super.isValid()) && (getSiteModel().isValid());
	}

	public boolean hasCapabilitiesFor(HwItem item) {
		if (getCapabilitiesFor(item).isEmpty()) {
			return false;
		}
		return true;
	}

	public boolean hasNoUnits() {
		return getUnits().size() == 0;
	}

	/**
	 * Two models are equal only when they are of the same concrete class and have the same object
	 * id, so different cells sharing an object id compare equal.
	 */
	@Override
	public boolean equals(Object other) {
		boolean result = false;
		if (other != null) {
			if (this == other) {
				result = true;
			} else if (getClass().equals(other.getClass())) {
				CellModelBase that = (CellModelBase) other;
				result = that.getHashKey() == getHashKey();
			}
		}
		return result;
	}

	/**
	 * Offline models are looked up by their site key, online models take the single site model;
	 * the result is cached, so a later change of site is not seen.
	 */
	protected AbstractSiteModel getSiteModel() {
		if (siteModel == null) {
			BTSHwModelService service = (BTSHwModelService) PoseidonRuntime
					.getInstance().getService(BTSHwModelService.class);
			if (isOffline()) {
				siteModel = service.getSiteModel(AbstractSiteModel.class,
						siteKey);
			} else {
				siteModel = service.getSiteModel(AbstractSiteModel.class);
			}
		}
		return siteModel;
	}

	public boolean isSpecialSite() {
		return getSiteModel().getCabinet().isSpecialMode();
	}

	/**
	 * Built only from the object id, matching equals: id 7 gives 29 * 1 + 7 = 36.
	 */
	@Override
	public int hashCode() {
		int hash = 1;
		hash = 29 * hash + getHashKey();
		return hash;
	}

	/**
	 * Objects that are not equal are ordered by cell id, so two cells with the same cell id but
	 * different object ids also return 0.
	 */
	@Override
	public int compareTo(CellModelBase other) {
		if (this.equals(other)) {
			return 0;
		}
		Integer prevA = Integer.valueOf(getCellId());
		Integer prevB = Integer.valueOf(other.getCellId());
		return prevA.compareTo(prevB);
	}

	public int getCellClass() {
		return config.getCellClass();
	}

	/**
	 * Returns the blocking state code, which the subtype label and state icons switch on.
	 */
	public int getCellSubtype() {
		return config.getBlockingState();
	}

	/**
	 * Classes 52, 53, 54 and 58 each have their own label; any other class gets the fallback
	 * label.
	 */
	public String getClassLabel() {
		switch (getCellClass()) {
		case 52:
			return i18nBundle.getString(STRINGS[77]);
		case 53:
			return i18nBundle.getString(STRINGS[74]);
		case 54:
			return i18nBundle.getString(STRINGS[76]);
		case 58:
			return i18nBundle.getString(STRINGS[73]);
		}

		return i18nBundle.getString(STRINGS[75]);
	}

	/**
	 * Codes 55, 57 and 62 match the blocking codes used by applyBlockingState; anything else falls
	 * back to the last label.
	 */
	public String getSubtypeLabel() {
		switch (getCellSubtype()) {
		case 55:
			return i18nBundle.getString(STRINGS[205]);
		case 57:
			return i18nBundle.getString(STRINGS[206]);
		case 62:
			return i18nBundle.getString(STRINGS[208]);
		default:
			break;
		}

		return i18nBundle.getString(STRINGS[207]);
	}

	/**
	 * Switches on cell type even though the method is named for mode; getTypeLabel below does the
	 * reverse.
	 */
	public String getModeLabel() {
		switch (getCellType()) {
		case 27:
			return i18nBundle.getString(STRINGS[10]);
		case 28:
			return i18nBundle.getString(STRINGS[8]);
		}
		return i18nBundle.getString(STRINGS[9]);
	}

	public String getTypeLabel() {
		switch (getCellMode()) {
		case 46:
			return i18nBundle.getString(STRINGS[0]);
		case 47:
			return i18nBundle.getString(STRINGS[2]);
		case 48:
			return i18nBundle.getString(STRINGS[3]);
		}
		return i18nBundle.getString(STRINGS[1]);
	}

	/**
	 * Always a new list, so callers may sort or clear it without affecting the model.
	 */
	public List<? extends HwItem> getUnits() {
		return new ArrayList<>(units);
	}

	/**
	 * Computes once and reuses the result until rangeStale is set; a null result is recomputed on
	 * every call.
	 */
	public Slot getRange() {
		if ((rangeStale) || (cachedRange == null)) {
			cachedRange = computeRange();
			rangeStale = false;
		}
		return cachedRange;
	}

	/**
	 * A preferred item gives its unit and position directly. Otherwise the range parameter is
	 * split into entries of band key and position, and the smallest band by compareTo wins, ties
	 * going to the lower position. An entry with fewer than two parts ends the method with null,
	 * entries for unknown bands are skipped, and if none matched the Slot holds a null unit and
	 * position -1.
	 */
	protected Slot computeRange() {
		HwItem item = findPreferredUnit();
		if (item != null) {
			return new Slot(item.getHwUnit(), item.getPosition());
		}
		String rangeItem = config.getParameter(STRINGS[47]);

		if (rangeItem != null) {
			String[] splitUnit = rangeItem.trim().split("");
			HwUnit selected = null;

			int selectedPos = -1;
			for (String unit : splitUnit) {
				String[] keyParts = unit.split("");
				if (keyParts.length < 2) {
					return null;
				}
				HwUnit band = findBand(keyParts[0]);
				if (band == null) {
					continue;
				}
				int pos = Integer.parseInt(keyParts[1]);
				if ((selected == null) || (band.compareTo(selected) < 0)) {
					selected = band;
					selectedPos = pos;
				} else if ((band.compareTo(selected) == 0)
						&& (pos < selectedPos)) {
					selectedPos = pos;
				}
			}

			return new Slot(selected, selectedPos);
		}

		return null;
	}

	/**
	 * Returns an empty list for a missing or empty spec but null when any entry has fewer than two
	 * parts; entries naming an unknown band or position are skipped, and the rest are sorted.
	 */
	public List<HwItem> getUnitsFromSpec() {
		List<HwItem> result = new ArrayList<HwItem>();

		String unitSpec = getSpecText();
		if ((unitSpec == null) || (unitSpec.isEmpty())) {
			return result;
		}
		String[] splitUnit = unitSpec.trim()
				.split("");

		for (String unit : splitUnit) {
			String[] keyParts = unit.split("");

			if (keyParts.length < 2) {
				return null;
			}
			HwItem selected = findUnit(findBand(keyParts[0]),
					Integer.parseInt(keyParts[1]));

			if (selected != null) {
				result.add(selected);
			}
		}
		Collections.sort(result);

		return result;
	}

	/**
	 * Matches on both the unit and the position; a null band finds nothing unless an item's unit
	 * compares equal to null.
	 */
	private HwItem findUnit(HwUnit band, int position) {
		for (HwItem unit : getUnits()) {
			if ((unit.getHwUnit().equals(band)) && (unit.getPosition() == position)) {
				return unit;
			}
		}
		return null;
	}

	/**
	 * Items with no options are skipped, so only items carrying options contribute licence items.
	 */
	public List<LicenceItem> getLicenceItems() {
		List<LicenceItem> result = new ArrayList<LicenceItem>();
		for (HwItem unit : units) {
			if (unit.getOptions().size() > 0) {
				List<LicenceItem> unitList = unit.getLicenceItems(this);
				result.addAll(unitList);
			}
		}
		return result;
	}

	/**
	 * Returns the first licence item whose name matches, scanning items in list order.
	 */
	public LicenceItem findItemByName(String name) {
		for (HwItem hwItem : units) {
			if (hwItem.getOptions().size() > 0) {
				List<LicenceItem> items = hwItem.getLicenceItems(this);
				for (LicenceItem item : items) {
					if (item.getName().equals(name)) {
						return item;
					}
				}
			}
		}
		return null;
	}

	/**
	 * The inherited lookup takes precedence; the items of this cell are searched only when it
	 * finds nothing.
	 */
	@Override
	public LicenceItem findItem(String name) {
		LicenceItem result = super.findItem(name);
		if (result != null) {
			return result;
		}
		return findItemByName(name);
	}

	public boolean hasOptions(String optionID) {
		for (LicenceItem item : getLicenceItems()) {
			if (item.getFeature().getId().equals(optionID)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Without a cabinet nothing happens. In commissioning mode the item's text is prepared first,
	 * and in planning mode it is forced to enabled and selected; then the item is appended and its
	 * selection recorded from the resulting usage. Observers and model listeners are notified in
	 * every case past the cabinet check.
	 */
	@Override
	public void attachUnit(HwItem unit) {
		CabinetType site = getSiteModel().getCabinet();
		if (site == null) {
			return;
		}
		if (site.isCommissioningMode()) {
			prepareUnit(unit);
		}
		if (getSiteModel().isPlanningMode()) {
			unit.setCurrentText(this,
					ResourceText.of(true, true));
		}
		appendUnit(unit);
		if ((site.isCommissioningMode()) || (getSiteModel().isPlanningMode())) {
			putSelection(unit, new UnitSelection(unit.getCurrentText(this).getUsage()));
		}
		if (unit.isActiveIn(this)) {
			refreshView();
		}
		setChanged();
		notifyObservers();
		fireModelChanged();
		logger.debug(STRINGS[177] + unit + STRINGS[176]
				+ getCellIdText());
	}

	/**
	 * Unlike appendUnit this does not sort the list; for an active item the value is applied when
	 * the status model is unlocked, otherwise the view is only refreshed.
	 */
	private void addUnit(HwItem unit, double currentValue) {
		units.add(unit);
		if (!bands.contains(unit.getHwUnit())) {
			bands.add(unit.getHwUnit());
		}
		if (isOffline()) {
			storeUnitSpec();
		}
		if (unit.isActiveIn(this)) {
			if (!getStatusModel().isLocked()) {
				applyValue(currentValue);
			} else {
				refreshView();
			}
		}
		setChanged();
		fireModelChanged();
		logger.debug(STRINGS[140] + unit + STRINGS[141] + getCellIdText());
	}

	/**
	 * The selection is applied before adding so that isActiveIn already sees the new text when
	 * addUnit decides whether to apply the value.
	 */
	public void addUnitWithValue(HwItem unit, UnitSelection selection, double currentValue) {
		applySelection(unit, selection);
		addUnit(unit, currentValue);
		putSelection(unit, selection);
	}

	/**
	 * Records the change locally for isIdTextEmpty before the inherited flag is set.
	 */
	@Override
	protected synchronized void setChanged() {
		changed = true;
		super.setChanged();
	}

	/**
	 * Keeps units sorted and bands in step; offline models also persist the new list immediately.
	 */
	protected void appendUnit(HwItem unit) {
		units.add(unit);
		Collections.sort(units);
		if (!bands.contains(unit.getHwUnit())) {
			bands.add(unit.getHwUnit());
		}
		if (isOffline()) {
			storeUnitSpec();
		}
	}

	/**
	 * Saves the initial text as the previous text, then marks the item enabled, and selected when
	 * it is the current primary, when there is no primary and it is eligible, or when all its
	 * capabilities are exclusive and it is eligible.
	 */
	protected void prepareUnit(HwItem unit) {
		HwItem primary = findFirstUnit();
		if (unit.hasInitialText(this)) {
			unit.setPreviousText(this, unit.getInitialText(this));
		}
		boolean disabledPrimary = unit.equals(primary);
		boolean disabledNoLicence = (primary == null) && (hasNoLicence(unit));

		boolean disabledNoOption = (isNotUsedWithOptions(unit))
				&& (unit.isEligible());
		unit.setCurrentText(this,
				ResourceText.of(true, (disabledPrimary)
						|| (disabledNoLicence) || (disabledNoOption)));
	}

	/**
	 * Outside special mode the item is always enabled and only the selected flag is taken from the
	 * selection; in special mode both flags are taken from it.
	 */
	private void applySelection(HwItem item, UnitSelection selection) {
		if (item.hasInitialText(this)) {
			item.setPreviousText(this, item.getInitialText(this));
		}
		if (!getSiteModel().getCabinet().isSpecialMode()) {
			item.setCurrentText(this, ResourceText.of(true, selection.getText()
					.isSelected()));
			return;
		}

		item.setCurrentText(this, ResourceText.of(selection.getText().isEnabled(), selection.getText().isSelected()));
	}

	/**
	 * True only when there is at least one capability and every one is exclusive; an empty list
	 * gives false.
	 */
	protected boolean isNotUsedWithOptions(HwItem unit) {
		List<Configuration> list = getCapabilitiesFor(unit);

		boolean result = !list.isEmpty();
		for (Configuration capability : list) {
			result &= capability.isExclusive();
		}
		return result;
	}

	protected boolean hasNoLicence(HwItem unit) {
		return unit.isEligible();
	}

	/**
	 * Builds two parallel strings, one of band key and position per item, the other adding the
	 * unit's hash key and the item's selection, joined in list order. The parameters are written
	 * back, and the range invalidated, only when either string differs from what is already
	 * stored, which avoids needless configuration updates.
	 */
	public void storeUnitSpec() {
		StringBuffer bands = new StringBuffer(20);
		StringBuffer previous = new StringBuffer(40);
		int i = 0;
		while (i < units.size()) {
			HwItem unit = (HwItem) units.get(i);

			bands.append(unit.getHwUnit().getKey(""));
			previous.append(unit.getHwUnit().getHashKey());
			bands.append("");
			previous.append("");
			bands.append(unit.getPosition());
			previous.append(unit.getPosition());
			previous.append("");
			previous.append(new UnitSelection(unit.getCurrentText(this).getUsage()));
			if (i + 1 < units.size()) {
				bands.append("");
				previous.append("");
			}

			i++;
		}
		Map<String, String> parameters = config.getParameters();
		if ((!bands.toString().equals(config.getParameter(STRINGS[184])))
				|| (!previous.toString().equals(config.getParameter(STRINGS[185])))) {
			parameters.put(STRINGS[183], bands.toString());
			parameters.put(STRINGS[186], previous.toString());
			rangeStale = true;

			config.setParameters(parameters);
		}
	}

	/**
	 * Does nothing but log when the item has no panel. Otherwise the item is detached, its panel
	 * combo is reset to NOT_USED and its selection dropped before observers are told.
	 */
	@Override
	public void removeUnit(HwItem unit) {
		FileContentWriter panel = findPanel(unit);
		if (panel == null) {
			logger.debug(STRINGS[34]);
			return;
		}
		detachUnit(unit, panel);
		panel.getComboModel().setSelectedItem(
				new UnitSelection(ResourceText.Usage.NOT_USED));

		removeSelection(unit);
		setChanged();
		notifyObservers();
		fireModelChanged();
	}

	/**
	 * An unconfirmed panel takes the full path, which may also reset mode and blocking; a
	 * confirmed one takes the quick path.
	 */
	protected void detachUnit(HwItem unit, FileContentWriter panel) {
		if (!panel.isConfirmed()) {
			removeUnitFull(unit);
		} else {
			removeUnitQuick(unit);
		}
	}

	/**
	 * When the primary capability is exclusive the mode is reset, and a blocked cell is unblocked,
	 * before the item and possibly its band are removed.
	 */
	private void removeUnitFull(HwItem unit) {
		if (getPrimaryCapability().isExclusive()) {
			setMode(STRINGS[134]);
		}
		if (isBlocked()) {
			blocked = false;
		}
		units.remove(unit);

		unit.setPreviousText(this,
				ResourceText.of(true, unit.isInstalled()));
		removeBandIfUnused(unit.getHwUnit());
		refreshView();

		if (isOffline()) {
			storeUnitSpec();
		}
	}

	/**
	 * After removal, a cell left with fewer than two installed items is unblocked and its mode
	 * text reset.
	 */
	private void removeUnitQuick(HwItem unit) {
		units.remove(unit);

		unit.setPreviousText(this, ResourceText.of(true, unit.isInstalled()));
		removeBandIfUnused(unit.getHwUnit());

		if (isOffline()) {
			storeUnitSpec();
		}
		if (getInstalledUnits().size() < 2) {
			blocked = false;
			setModeText(STRINGS[175]);
		}
		refreshView();
	}

	/**
	 * True for an unassigned cell id, or as soon as setChanged has ever been called on this model.
	 */
	public boolean isIdTextEmpty() {
		return (getCellIdText().equals(String.valueOf(-1))) || (changed);
	}

	public boolean isIdAssigned() {
		return getCellId() != -1;
	}

	/**
	 * Keeps bands in step with units: the band is removed only when no remaining item belongs to
	 * it.
	 */
	protected void removeBandIfUnused(HwUnit band) {
		for (HwItem unit : getUnits()) {
			if (unit.getHwUnit().equals(band)) {
				return;
			}
		}
		bands.remove(band);
	}

	/**
	 * Only an active, non-manual item in an unlocked cell passes its alarm value on to the status
	 * model.
	 */
	public void onAlarmChanged(HwItem unit, ValueOption option) {
		if ((unit.isActiveIn(this)) && (!unit.isManual()) && (!isLocked())) {
			getStatusModel().setValue(option.getValue());
		}
	}

	/**
	 * Maps the given configuration's blocking code to the expected state and reports a change when
	 * the current state differs; unrecognised codes are compared against UNKNOWN.
	 */
	private boolean isStateChanged(CellConfiguration previous) {
		switch (previous.getBlockingState()) {
		case 55:
			return !getState().equals(HwModel.BlockingState.BLOCKED);
		case 57:
			return !getState().equals(HwModel.BlockingState.UNBLOCKED);
		case 62:
			return !getState().equals(HwModel.BlockingState.DEFERRED);
		}
		logger.debug(
				STRINGS[130] + config.getCarrierIndex() + STRINGS[129]);
		return !getState().equals(HwModel.BlockingState.UNKNOWN);
	}

	/**
	 * Chooses at most one entry from cell class, blocking subtype and mode; classes other than 52
	 * and 54 always get the default entry, and some combinations get a label with no icon or no
	 * entry at all.
	 */
	public Map<String, Icon> getStateIcons() {
		int subtype = getCellSubtype();
		int mode = getCellMode();
		int cellClass = getCellClass();
		Map<String, Icon> result = new HashMap<String, Icon>();
		if (cellClass == 52) {
			if (subtype == 57) {
				if (mode == 46) {
					result.put(getLocalizedText(
							STRINGS[153]), loadIcon(
									STRINGS[142]));
				} else if (mode == 47) {
					result.put(getLocalizedText(
							STRINGS[155]), loadIcon(
									STRINGS[151]));
				}
				return result;
			}
			if (subtype == 62) {
				if (mode == 47) {
					result.put(getLocalizedText(
							STRINGS[147]), null);
				} else if (mode == 46) {
					result.put(getLocalizedText(
							STRINGS[152]), null);
				}
				return result;
			}
			if ((subtype == 55) && (mode == 47)) {
				result.put(getLocalizedText(
						STRINGS[146]), null);
			}
			return result;
		}
		if (cellClass == 54) {
			if (subtype == 55) {
				if (mode == 47) {
					result.put(getLocalizedText(
							STRINGS[150]), null);
				}
				return result;
			}
			if (subtype == 62) {
				if (mode == 47) {
					result.put(getLocalizedText(
							STRINGS[143]), loadIcon(
									STRINGS[154]));
				}
				return result;
			}
			if ((subtype == 57) && (mode == 47)) {
				result.put(getLocalizedText(
						STRINGS[144]), loadIcon(
								STRINGS[145]));
			}
			return result;
		}

		result.put(getLocalizedText(STRINGS[148]),
				loadIcon(STRINGS[149]));

		return result;
	}

	/**
	 * getStateIcons holds at most one entry, so the first key is the only key; an empty map gives
	 * an empty string.
	 */
	public String getPrimaryIconKey() {
		if (getStateIcons().size() == 0) {
			return "";
		}
		return getStateIcons().keySet().iterator().next();
	}

	/**
	 * Returns null when there is no entry or the chosen entry has no icon.
	 */
	public Icon getPrimaryIcon() {
		return getStateIcons().get(getPrimaryIconKey());
	}

	public int getCellMode() {
		return cellMode;
	}

	public int getCellType() {
		return cellType;
	}

	public String getStateText() {
		return isLabelled() ? i18nBundle.getString(STRINGS[79])
				: i18nBundle.getString(STRINGS[78]);
	}

	/**
	 * Also seeds displayText from this label on the first call, so the first label read fixes the
	 * value checkDisplayTextChange later compares against.
	 */
	public boolean isLabelled() {
		String label = config.getParameter(STRINGS[88]);
		boolean result = (label != null) && (label.trim()
				.equalsIgnoreCase(i18nBundle.getString(STRINGS[87])));
		initDisplayText(label);
		return result;
	}

	/**
	 * Maps the custom name to one of two lowercase localized words and shows a message only when
	 * that word differs from the last one recorded.
	 */
	private void checkDisplayTextChange() {
		String customName = config.getParameter(STRINGS[171]);
		if (customName != null) {
			String friendlyName = toDisplayText(customName);
			if (updateDisplayText(friendlyName)) {
				notifyDisplayText(friendlyName);
			}
		}
	}

	private void notifyDisplayText(String customName) {
		Object[] objects = { Integer.valueOf(getCellId()), customName };
		MessageService.show(STRINGS[139], objects);
	}

	private boolean updateDisplayText(String text) {
		if ((text == null) || (text.equals(displayText))) {
			return false;
		}
		displayText = text;
		return true;
	}

	/**
	 * The first word is chosen only when the name is not the excluded constant, does not match the
	 * first excluded label, and matches one of the two accepted labels; everything else gets the
	 * second word.
	 */
	private String toDisplayText(String customName) {
		if ((!customName.equals(STRINGS[204]))
				&& (!customName.equalsIgnoreCase(i18nBundle.getString(STRINGS[199])))
				&& ((customName.equalsIgnoreCase(i18nBundle.getString(STRINGS[201])))
						|| (customName.equalsIgnoreCase(i18nBundle.getString(STRINGS[202]))))) {
			return i18nBundle.getString(STRINGS[200]).toLowerCase();
		}
		return i18nBundle.getString(STRINGS[203]).toLowerCase();
	}

	public String getCustomName() {
		return config.getParameter(STRINGS[191]);
	}

	public int getCarrier() {
		return carrierIndex;
	}

	@Override
	public int getHashKey() {
		return config.getObjectId();
	}

	@Override
	public int getCellId() {
		return config.getCellId();
	}

	/**
	 * -1 means no carrier.
	 */
	public boolean hasCarrier() {
		return carrierIndex != -1;
	}

	public int[] getRanges() {
		return config.getRanges();
	}

	public CommissionInfo getCommissionInfo() {
		return commissionInfo;
	}

	/**
	 * True when any band has a non-zero extra count, negative counts included, unlike
	 * hasBandUpgrades which needs a positive count.
	 */
	protected boolean hasPositiveBand() {
		for (HwUnit band : getBandsCopy()) {
			if (band.getExtraCount() != 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * For a cell configuration, thresholds and the spec are re-synced before blocking state, type,
	 * mode and carrier are compared, so listeners of those changes see the rebuilt item list. A
	 * band-related change fires a property change only when band support actually flipped.
	 * Finally, online models re-read item positions from the current configuration snapshot when
	 * one exists.
	 */
	@Override
	public void configurationChanged(ModelObject modelObject) {
		if ((modelObject instanceof CellConfiguration)) {
			CellConfiguration modifiedCell = (CellConfiguration) modelObject;
			reapplyThresholds();
			refreshIfChanged();
			updateBlockingState(modifiedCell);
			updateCellType(modifiedCell);
			updateCellMode(modifiedCell);
			updateCarrier(modifiedCell);
			fireModelChanged();
			checkDisplayTextChange();
		}
		if (((modelObject instanceof ManagedObject))
				&& (HwModelChecks.affectsBands((ManagedObject) modelObject))
				&& (wasSupported != hasPositiveBand())) {
			firePropertyChange(STRINGS[178],
					Boolean.valueOf(wasSupported),
					Boolean.valueOf(hasPositiveBand()));
			wasSupported = hasPositiveBand();
		}
		SCFReceiver scfService = (SCFReceiver) PoseidonRuntime
				.getInstance().getService(SCFReceiver.class);
		if ((scfService.getSCFEntry() != null) && (!isOffline())) {
			applyScfPositions(scfService.getSCFEntry(), true);
			fireModelChanged();
		}
	}

	/**
	 * The single-argument forms use 50 as the maximum age; only the two-argument unblock also
	 * records UNBLOCKING as the pending action.
	 */
	@Override
	public void block(OperationListener listener) {
		this.config.block(listener, 50);
	}

	@Override
	public void unblock(OperationListener listener) {
		this.config.unblock(listener, 50);
	}

	@Override
	public void block(OperationListener listener, int maximumAgeInSecs) {
		this.config.block(listener, maximumAgeInSecs);
	}

	@Override
	public void unblock(OperationListener listener, int maximumAgeInSecs) {
		setPendingAction(HwModel.PendingAction.UNBLOCKING);

		this.config.unblock(listener, maximumAgeInSecs);
	}

	/**
	 * Fixes each item's initial text from the current managed objects and then stops listening to
	 * configuration changes.
	 */
	@Override
	public void applyInitialStates() {
		for (HwItem unit : getUnits()) {
			ResourceText text = computeResourceText(unit);
			unit.setInitialText(this, text);

			logger.debug(
					logPrefix() + STRINGS[195] + this + STRINGS[198]
							+ unit + STRINGS[196] + unit.getId() + STRINGS[197]
							+ STRINGS[194] + text.getUsage());
		}
		config.removeListener(ConfigListeners.create(this));
	}

	public String getNameText() {
		return config.getName();
	}

	public boolean isPrimaryMode() {
		return getCellMode() == 46;
	}

	public boolean isSecondaryMode() {
		return getCellMode() == 47;
	}

	/**
	 * Missing other-information and MOC parameters fall back to the CommissionInfo defaults, and
	 * the flag passed fourth is true only when the MOC is empty.
	 */
	protected CommissionInfo buildCommissionInfo() {
		String priority = String.valueOf(config.getPriority());
		String otherInformation = config
				.getParameter(STRINGS[69]);
		if (otherInformation == null) {
			otherInformation = CommissionInfo.defaultOtherInformation();
		}
		String moc = config.getParameter(STRINGS[65]);
		if (moc == null) {
			moc = CommissionInfo.defaultMoc();
		}
		String subnetwork = config.getParameter(STRINGS[68]);
		String managedElement = config
				.getParameter(STRINGS[67]);
		String description = config
				.getParameter(STRINGS[66]);
		CommissionInfo result = new CommissionInfo(description, managedElement,
				subnetwork, "".equals(moc), otherInformation, moc,
				priority);

		return result;
	}

	/**
	 * A spec that is missing or equals the marker leaves the item list as it is. Otherwise units,
	 * bands and ids are cleared and rebuilt: each entry's first part is either a band key (when it
	 * contains the separator) or a band number resolved through the cabinet, and its second part
	 * is the item index. Thresholds are rebuilt and initialized is set in every case.
	 */
	protected void rebuildFromSpec() {
		String spec = getSpecText();
		lastSpec = spec;
		if ((spec != null) && (!STRINGS[105]
				.equals(spec))) {
			units.clear();
			bands.clear();
			unitIds.clear();

			String[] splitUnit = spec.trim().split("");
			for (String unit : splitUnit) {
				String[] keyParts = unit.split("");
				HwUnit band = null;

				if (keyParts[0].contains("")) {
					band = findBand(keyParts[0]);
					unitIds.add(keyParts[0]);
				} else {
					AbstractSiteModel model = getSiteModel();
					CabinetType site = model != null ? model.getCabinet() : null;
					if (site != null) {
						band = site.findBand(Integer.parseInt(keyParts[0]));
					}
					if (band != null) {
						unitIds.add(band.getKey(""));
					}
				}
				if (band != null) {
					// An uninitialized band gets this model as a listener so the rebuild can be
					// repeated once it is ready; removing before adding keeps the listener from
					// being registered twice.
					if (!band.isInitialized()) {
						logger.debug(
								logPrefix() + STRINGS[112] + this + STRINGS[104]);
						band.removeListener(STRINGS[111], this);
						band.addListener(STRINGS[107], this);
					}
					HwItem item = band.getItem(Integer.parseInt(keyParts[1]));

					// An item named twice in the spec is added only once, and its current text is
					// recomputed from the managed objects as it is added.
					if ((item != null) && (!units.contains(item))) {
						ResourceText text = computeResourceText(item);
						item.setCurrentText(this, text);
						units.add(item);
						bands.add(band);
						logger.debug(
								logPrefix() + STRINGS[109] + this + STRINGS[113]
										+ item + STRINGS[102] + item.getId() + STRINGS[108]
										+ STRINGS[106] + text.getUsage());
					}
					band.removeListener(STRINGS[110], this);
					band.addListener(STRINGS[103], this);
				}
			}
			rangeStale = true;
		}

		thresholds = buildThresholds();

		initialized = true;
	}

	protected String getSpecText() {
		return config.getParameter(STRINGS[32]);
	}

	/**
	 * An unmodified model takes a new spec from the configuration; a modified model instead writes
	 * its own list back, so local edits win over the stored spec.
	 */
	public void refreshIfChanged() {
		if ((hasSpecChanged()) && (!isModified())) {
			rebuildFromSpec();
		}
		if (isModified()) {
			storeUnitSpec();
		}
	}

	/**
	 * True only for a non-null value that is not the marker and differs from lastSpec.
	 */
	public boolean hasSpecChanged() {
		String spec = getSpecText();
		return (!STRINGS[57].equals(spec))
				&& (spec != null) && (!spec.equals(lastSpec));
	}

	public Set<String> getUnitIds() {
		return unitIds;
	}

	/**
	 * Counts the managed objects of two kinds among those referenced by the selected unit types;
	 * reapplyThresholds compares these counts to spot a change.
	 */
	protected Map<String, CountIndicator<String>> buildThresholds() {
		Map<String, CountIndicator<String>> map = new HashMap<String, CountIndicator<String>>();
		List<ManagedObject> firstKind = new ArrayList<ManagedObject>();
		List<ManagedObject> secondKind = new ArrayList<ManagedObject>();

		logger
				.debug(
						STRINGS[213] + this + STRINGS[216] + config.getUnitNumbers());

		List<Integer> selectedTypes = getSelectedUnitTypes();
		for (ManagedObject unitSpec : (List<ManagedObject>) (List) config.getManagedObjects()) {
			if (!selectedTypes.contains(unitSpec.getId())) {
				continue;
			}
			if (unitSpec.getKind().equals(STRINGS[218])) {
				firstKind.add(unitSpec);
			} else if (unitSpec.getKind().equals(STRINGS[215])) {
				secondKind.add(unitSpec);
			}
		}
		CountIndicator<String> firstIndicator = new CountIndicator<String>(
				STRINGS[217]);
		firstIndicator.setCount(firstKind.size());

		CountIndicator<String> secondIndicator = new CountIndicator<String>(
				STRINGS[214]);
		secondIndicator.setCount(secondKind.size());

		map.put(STRINGS[212], firstIndicator);
		map.put(STRINGS[211], secondIndicator);

		return map;
	}

	/**
	 * Collects the referenced ids of every managed object whose type name matches the given
	 * constant, case-insensitively; duplicates are kept.
	 */
	private List<Integer> getSelectedUnitTypes() {
		List<Integer> results = new ArrayList<Integer>();
		for (ManagedObject unitSpec : (List<ManagedObject>) (List) config.getManagedObjects()) {
			if ((unitSpec != null) && (unitSpec.getTypeName() != null)
					&& (unitSpec.getTypeName()
							.equalsIgnoreCase(
									STRINGS[133]))) {
				results.addAll(unitSpec.getReferencedIds());
			}
		}
		return results;
	}

	/**
	 * True when any item's current usage is NOT_USED.
	 */
	private boolean hasNotUsed() {
		for (HwItem item : getUnits()) {
			ResourceText text = item.getCurrentText(this);
			if (ResourceText.Usage.NOT_USED.equals(text.getUsage())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Nothing happens before the first rebuild or while no thresholds exist, and a locked cell
	 * with unchanged counts and no NOT_USED item is also left alone. Otherwise every item's text
	 * is recomputed, the view refreshed and the range invalidated.
	 */
	protected void reapplyThresholds() {
		Map<String, CountIndicator<String>> newTresholds = buildThresholds();

		if ((!initialized) || (thresholds.isEmpty())
				|| ((!thresholdsChanged(newTresholds)) && (!hasNotUsed())
						&& (isLocked()))) {
			return;
		}
		logger.debug(
				logPrefix() + STRINGS[159] + this + STRINGS[161]);

		thresholds = newTresholds;
		for (HwItem unit : getUnits()) {
			ResourceText text = computeResourceText(unit);

			unit.updateText(this, text);

			logger.debug(
					logPrefix() + STRINGS[157] + this + STRINGS[156]
							+ unit + STRINGS[160] + unit.getId() + STRINGS[162]
							+ STRINGS[158] + text.getUsage());
		}
		refreshView();
		rangeStale = true;
	}

	/**
	 * Compares the counts of the two indicators in the stored map with those in the new map.
	 */
	private boolean thresholdsChanged(
			Map<String, CountIndicator<String>> newTresholds) {
		if (thresholds.get(STRINGS[7])
				.getCount() != newTresholds.get(STRINGS[5])
						.getCount()
				|| (thresholds.get(STRINGS[6]).getCount() != newTresholds
						.get(STRINGS[4]).getCount())) {
			return true;
		}

		return false;
	}

	/**
	 * The property change carries whether a carrier existed before and after, so a move from
	 * carrier 2 to carrier 3 fires with true and true.
	 */
	protected void updateCarrier(CellConfiguration cfg) {
		if (cfg.getCarrierIndex() != carrierIndex) {
			boolean before = hasCarrier();

			carrierIndex = cfg.getCarrierIndex();
			firePropertyChange(STRINGS[193], Boolean
					.valueOf(before), Boolean.valueOf(hasCarrier()));
		}
	}

	protected void updateCellMode(CellConfiguration newConfig) {
		if (isCellModeChanged(newConfig)) {
			int oldMode = cellMode;
			cellMode = newConfig.getCellMode();
			firePropertyChange(STRINGS[48],
					Integer.valueOf(oldMode), Integer.valueOf(cellMode));
		}
	}

	protected void showTypeMessage() {
		Object[] arguments = { Integer.valueOf(getCellId()),
				getTypeLabel().toLowerCase() };
		MessageService.show(STRINGS[12], arguments);
	}

	protected void showModeMessage() {
		Object[] arguments = { Integer.valueOf(getCellId()),
				getModeLabel().toLowerCase() };
		MessageService.show(STRINGS[192], arguments);
	}

	protected void updateCellType(CellConfiguration newConfig) {
		if (isCellTypeChanged(newConfig)) {
			int oldType = cellType;
			cellType = newConfig.getCellType();
			firePropertyChange(STRINGS[117],
					Integer.valueOf(oldType), Integer.valueOf(cellType));
		}
	}

	/**
	 * Shows a message for the blocked code 55 and for the unblocked code 57; the deferred and
	 * unknown codes change the state without a message.
	 */
	protected void updateBlockingState(CellConfiguration newConfig) {
		if (isStateChanged(newConfig)) {
			applyBlockingState(newConfig.getBlockingState());

			if (newConfig.getBlockingState() == 55) {
				MessageService.show(
						STRINGS[91],
						String.valueOf(config.getCellId()));
				return;
			}
			if (newConfig.getBlockingState() == 57) {
				MessageService.show(STRINGS[90],
						String.valueOf(config.getCellId()));
			}
		}
	}

	/**
	 * Codes 55, 57 and 62 map to BLOCKED, UNBLOCKED and DEFERRED; any other code becomes UNKNOWN
	 * and is logged.
	 */
	protected void applyBlockingState(int state) {
		switch (state) {
		case 55:
			setState(HwModel.BlockingState.BLOCKED);
			break;
		case 57:
			setState(HwModel.BlockingState.UNBLOCKED);
			break;
		case 62:
			setState(HwModel.BlockingState.DEFERRED);
			break;
		default:
			setState(HwModel.BlockingState.UNKNOWN);
			logger
					.debug(
							logPrefix() + STRINGS[136] + config.getCellId() + STRINGS[135]);
			break;
		}
	}

	protected boolean isCellTypeChanged(CellConfiguration newConfig) {
		return cellType != newConfig.getCellType();
	}

	protected boolean isCellModeChanged(CellConfiguration newConfig) {
		return cellMode != newConfig.getCellMode();
	}

	/**
	 * Stops listening, drops observers and removes every item through removeUnit using a copy of
	 * the list, because removal changes units. Errors there are logged, not thrown, so band
	 * listeners are still removed and the disposal property change is still fired.
	 */
	@Override
	public void dispose() {
		config
				.removeListener(ConfigListeners.create(this));
		try {
			deleteObservers();
			for (HwItem unit : new ArrayList<HwItem>(getUnits())) {
				removeUnit(unit);
			}
		} catch (Exception e) {
			logger.error(getDisplayName() + STRINGS[80], e);
		} finally {
			getUnits().clear();
		}
		for (HwUnit band : bands) {
			band.removeListener(STRINGS[81], this);
			band.removeListener(STRINGS[83], this);
		}
		bands.clear();
		firePropertyChange(STRINGS[82], this,
				HwModel.UNSET_VALUE);
		releaseResources();
	}

	/**
	 * An unassigned cell prints as an empty string; otherwise the cell id.
	 */
	@Override
	public String toString() {
		String identifier = getCellIdText();
		if (getCellId() == -1) {
			return "";
		}
		return identifier;
	}

	/**
	 * A cell that needs attention or is blocked counts as one; otherwise the count from
	 * countActive.
	 */
	public int getMaxUnitCount() {
		boolean anyFlag = (needsAttention() || isBlocked()) ? true : false;

		return anyFlag ? 1 : countActive();
	}

	/**
	 * An item counts when it is active in this cell or when its recorded selection is selected.
	 */
	public int countActive() {
		int count = 0;
		for (HwItem unit : units) {
			if ((unit.isActiveIn(this))
					|| ((getSelection(unit) != null) && (getSelection(unit).getText().isSelected()))) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Counts items that are disabled in this cell.
	 */
	public int countSelected() {
		int count = 0;
		for (HwItem unit : getUnits()) {
			if (unit.isDisabledIn(this)) {
				count++;
			}
		}
		return count;
	}

	public String getPrefixText() {
		return config.getParameter(STRINGS[131]);
	}

	/**
	 * An empty value or the marker value is reported as null, so callers only see real settings.
	 */
	public String getOptionalText() {
		String mode = config.getParameter(STRINGS[210]);
		if ((mode != null) && ((mode.isEmpty()) || (mode
				.equalsIgnoreCase(STRINGS[209])))) {
			mode = null;
		}
		return mode;
	}

	public String getLabelText() {
		return config.getParameter(STRINGS[56]);
	}

	public String getTitleText() {
		return config.getParameter(STRINGS[100]);
	}

	public String getIdentity() {
		return config.getParameter(STRINGS[179]);
	}

	public String getSubtitle() {
		return config.getParameter(STRINGS[89]);
	}

	public SummaryData getSummaryData() {
		SummaryData result = computeSummary(STRINGS[93]);

		return result;
	}

	public String getIdentityAlias() {
		return getIdentity();
	}

	public String getTitleAlias() {
		return getTitleText();
	}

	/**
	 * A true readiness event on an unlocked cell recomputes thresholds and removes this listener
	 * from the source unit, since it only waits for the first such event. The other event rebuilds
	 * the item list from the spec and announces the new list to listeners.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if ((evt.getPropertyName().equals(STRINGS[164]))
				&& (((Boolean) evt.getNewValue()).booleanValue())
				&& (!isLocked())) {
			logger.debug(logPrefix() + STRINGS[168] + this + STRINGS[169]);

			reapplyThresholds();
			((HwUnit) evt.getSource()).removeListener(STRINGS[166], this);
			return;
		}

		if (evt.getPropertyName().equals(STRINGS[165])) {
			logger.debug(logPrefix() + STRINGS[163] + this + STRINGS[170]);

			rebuildFromSpec();
			refreshView();

			firePropertyChange(STRINGS[167], HwUnit.UNSET_VALUE,
					units);
		}
	}

	public boolean containsCode(int code) {
		return config.getUnitNumbers().contains(Integer.valueOf(code));
	}

	/**
	 * Matches the band key against every band of the cabinet; returns null when nothing matches.
	 */
	protected HwUnit findBand(String id) {
		if (getSiteModel() != null) {
			for (HwUnit unit : getSiteModel().getCabinet().getBands()) {
				if (unit.getKey("").equals(id)) {
					return unit;
				}
			}
		}
		return null;
	}

	/**
	 * Only managed objects referenced by the selected unit types are considered; a match of the
	 * second kind referencing this item makes the text enabled, and one of the first kind makes it
	 * selected. With no matches the item is neither.
	 */
	public ResourceText computeResourceText(HwItem item) {
		List<ManagedObject> firstMatches = new ArrayList<>();
		List<ManagedObject> secondMatches = new ArrayList<>();

		logger
				.debug(
						logPrefix() + STRINGS[23] + this + STRINGS[22]
								+ config.getManagedObjects());

		List<Integer> selectedTypes = getSelectedUnitTypes();
		for (ManagedObject unitSpec : (List<ManagedObject>) (List) config.getManagedObjects()) {
			if (!selectedTypes.contains(unitSpec.getId())) {
				continue;
			}
			logger
					.trace(
							logPrefix() + STRINGS[28] + unitSpec.getId() + STRINGS[25]
									+ item.getId() + STRINGS[24]
									+ unitSpec.getReferencedIds());

			if ((unitSpec.getReferencedIds().contains(item.getId()))
					&& (STRINGS[27].equals(unitSpec.getKind()))) {
				firstMatches.add(unitSpec);
			} else if ((unitSpec.getReferencedIds().contains(item.getId()))
					&& (STRINGS[26].equals(unitSpec.getKind()))) {
				secondMatches.add(unitSpec);
			}
		}

		return ResourceText.of(secondMatches.size() > 0, firstMatches.size() > 0);
	}

	public SummaryData getExtendedSummaryData() {
		SummaryData result = computeSummary(STRINGS[172]);

		return result;
	}

	/**
	 * Values come from the band of the primary item; multi-band units answer from their per-item
	 * list at index 1 or 2 for the two named keys and 0 otherwise, single-band units from the
	 * matching getter. No primary item gives an empty string.
	 */
	public String getBandValue(String key) {
		if (findFirstUnit() == null) {
			return "";
		}
		HwUnit firstBand = findFirstUnit().getHwUnit();
		String unitName = findFirstUnit().getName();
		if (firstBand != null) {
			if (STRINGS[137].equals(key)) {
				if (firstBand.isMultiBand()) {
					return (String) firstBand.getBandValues(unitName).get(1);
				}

				return firstBand.getSecondaryValue();
			}
			if (STRINGS[138].equals(key)) {
				if (firstBand.isMultiBand()) {
					return (String) firstBand.getBandValues(unitName).get(2);
				}

				return firstBand.getTertiaryValue();
			}
			if (firstBand.isMultiBand()) {
				return (String) firstBand.getBandValues(unitName).get(0);
			}

			return firstBand.getPrimaryValue();
		}
		return "";
	}

	/**
	 * A null key matches neither named key, so this yields the primary value.
	 */
	public String getDefaultBandValue() {
		return getBandValue((String) null);
	}

	/**
	 * For the first key only installed items count and their transmit powers are used; for the
	 * second key all items count and their gains are used. The first figure is the maximum, the
	 * second the minimum positive value, where zero marks no value yet: minimums 0, 5 and 3 give 5
	 * then 3.
	 */
	protected SummaryData computeSummary(String key) {
		double txPower = 0.0D;
		double maxGain = 0.0D;

		String units = getBandValue(key);
		for (HwItem unit : getUnits()) {
			if ((STRINGS[60].equals(key)) && (unit.isInstalled())) {
				txPower = Math.max(txPower, unit.getMaxTxPower());
				if (unit.getMinTxPower() > 0.0D) {
					maxGain = Double.doubleToLongBits(maxGain) == Double
							.doubleToLongBits(0.0D) ? unit
									.getMinTxPower() : Math
									.min(maxGain, unit.getMinTxPower());
				}
				continue;
			}
			if (STRINGS[62].equals(key)) {
				txPower = Math.max(txPower, unit.getMaxGain());
				if (unit.getMinGain() > 0.0D) {
					maxGain = Double.doubleToLongBits(maxGain) == Double
							.doubleToLongBits(0.0D) ? unit
									.getMinGain() : Math
									.min(maxGain, unit.getMinGain());
				}
			}
		}
		logger
				.debug(
						STRINGS[64] + getCellId()
								+ " " + key + STRINGS[63] + units
								+ STRINGS[61] + txPower + "" + maxGain);

		return createSummary(key, txPower, maxGain, units);
	}

	protected abstract SummaryData createSummary(String key, double maxValue, double minValue,
			String bandValue);

	/**
	 * False when any item lacks a selection or its selection is NOT_USED.
	 */
	public boolean allSelected() {
		for (HwItem unit : getUnits()) {
			if (getSelection(unit) == null) {
				return false;
			}

			if (getSelection(unit).getText()
					.getUsage()
					.equals(ResourceText.Usage.NOT_USED)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * False when some item is not installed yet its selection is selected; every other item
	 * passes.
	 */
	public boolean allPresent() {
		for (HwItem item : getUnits()) {
			if ((item.isInstalled()) || (!getSelection(item).getText().isSelected())) {
				continue;
			}
			return false;
		}
		return true;
	}

	/**
	 * Special mode always passes; otherwise every item must be installed.
	 */
	protected boolean isCapableOrSpecial() {
		if (getSiteModel().getCabinet().isSpecialMode()) {
			return true;
		}
		for (HwItem item : getUnits()) {
			if (!item.isInstalled()) {
				return false;
			}
		}
		return true;
	}

	public int getStateCode() {
		return stateCode;
	}

	public String getDescription() {
		switch (getStateCode()) {
		case 2:
			return i18nBundle.getString(STRINGS[20]);
		case 1:
			return i18nBundle.getString(STRINGS[21]);
		case 0:
			return i18nBundle.getString(STRINGS[19]);
		case 3:
			return getDescriptionText();
		}
		return "";
	}

	public String getSpecOption() {
		return config.getParameter(STRINGS[86]);
	}

	protected boolean isSpecialCell() {
		return getCellClass() == 54;
	}

	public Icon getIcon() {
		if (getSiteModel().getCabinet().isReadOnly()) {
			return loadIcon(STRINGS[45]);
		}
		switch (getState()) {
		case BLOCKED:
			return loadIcon(STRINGS[41]);
		case DEFERRED:
			return loadIcon(STRINGS[43]);
		default:
			break;
		}

		Icon specific = getExtraIcon();
		if (specific != null) {
			return specific;
		}
		if (isSpecialCell()) {
			return loadIcon(STRINGS[46]);
		}
		switch (getCellMode()) {
		case 46:
			return loadIcon(STRINGS[44]);
		case 47:
			return loadIcon(STRINGS[42]);
		}

		if (getState() == HwModel.BlockingState.UNKNOWN) {
			return loadIcon(STRINGS[40]);
		}
		return null;
	}

	protected Icon getExtraIcon() {
		return null;
	}

	protected Icon loadIcon(String key) {
		return i18nBundle.getIcon(key);
	}

	protected String getLocalizedText(String key) {
		return i18nBundle.getString(key);
	}

	public String getRawNameText() {
		return config.getParameter(STRINGS[174]);
	}

	public String getRawValueText() {
		return config.getParameter(STRINGS[18]);
	}

	public String getRawLabel() {
		return config.getParameter(STRINGS[11]);
	}

	public String getRawUnit() {
		return config.getParameter(STRINGS[115]);
	}

	/**
	 * A missing or unparsable value gives -1, because the null case also ends in the caught
	 * exception.
	 */
	public int parseIntValue() {
		String value = config.getParameter(STRINGS[33]);
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception ignored) {
		}
		return -1;
	}

	/**
	 * A missing or unparsable value gives Double.MAX_VALUE.
	 */
	public double parseDoubleValue() {
		String value = config.getParameter(STRINGS[13]);
		try {
			return Double.parseDouble(value.trim());
		} catch (Exception ignored) {
		}
		return 1.7976931348623157E308D;
	}

	/**
	 * A missing or unparsable value gives Double.MAX_VALUE.
	 */
	public double parseMaxValue() {
		String value = config.getParameter(STRINGS[31]);
		try {
			return Double.parseDouble(value.trim());
		} catch (Exception ignored) {
		}
		return 1.7976931348623157E308D;
	}

	public String getRawCaption() {
		return config.getParameter(STRINGS[101]);
	}

	public String getRawTip() {
		return config.getParameter(STRINGS[94]);
	}

	@Override
	public boolean isEnabled2(HwItem item) {
		return getButtonModel(item).isEnabled();
	}

	@Override
	public boolean isSelected2(HwItem item) {
		return getButtonModel(item).isSelected();
	}

	/**
	 * Reads the button model of the item's panel; the item must already have one from
	 * createSpinner.
	 */
	private DefaultButtonModel getButtonModel(HwItem item) {
		return unitPanels.get(item).getButtonModel();
	}

	@Override
	public void setSelectionState(HwItem unit, ResourceText.Usage selectState) {
		unitPanels.get(unit).getComboModel()
				.setSelectedItem(new UnitSelection(selectState));
	}

	@Override
	public void clearSelection(HwItem unit) {
		unitPanels.get(unit).getComboModel()
				.setSelectedItem(
						new UnitSelection(ResourceText.Usage.NOT_USED));
	}

	/**
	 * Operable only when the panel's button is enabled and selected and the panel is confirmed.
	 */
	@Override
	public boolean isOperable(HwItem item) {
		FileContentWriter spinner = unitPanels.get(item);
		boolean enabled = spinner.getButtonModel().isSelected();
		return (spinner.getButtonModel().isEnabled()) && (enabled) && (spinner.isConfirmed());
	}

	@Override
	public ResourceText.Usage getSelectionState(HwItem unit) {
		return ((UnitSelection) unitPanels.get(unit).getComboModel().getSelectedItem()).getText().getUsage();
	}

	/**
	 * Lists the usage of every entry in the item's panel combo, in combo order.
	 */
	@Override
	public ResourceText.Usage[] getSelectionStates(HwItem unit) {
		SelectionComboModel box = unitPanels.get(unit).getComboModel();

		ResourceText.Usage[] results = new ResourceText.Usage[box
				.getSize()];

		for (int i = 0; i < box.getSize(); i++) {
			UnitSelection selectItem = (UnitSelection) box
					.getElementAt(i);
			results[i] = selectItem.getText().getUsage();
		}

		return results;
	}

	/**
	 * Applies the value and then notifies observers, unlike applyValue on its own.
	 */
	@Override
	public void setValue(double currentValue) {
		applyValue(currentValue);
		setChanged();
		notifyObservers();
	}

	protected void applyValue(double currentValue) {
		getStatusModel().setValue(currentValue);
	}

	/**
	 * With selected set the label is the bare number; otherwise the option's own text.
	 */
	@Override
	public List<ComboItem<Double>> getValueOptions(boolean selected) {
		List<ValueOption> list = statusModel.getValueOptions();

		List<ComboItem<Double>> items = new ArrayList<ComboItem<Double>>();
		for (ValueOption option : list) {
			String label = selected ? String.valueOf(option.getValue())
					: option.toString();

			items.add(new ComboItem(Double.valueOf(
					option.getValue()), label));
		}
		return items;
	}

	public boolean supportsValues() {
		return true;
	}

	public boolean isValueAllowed(ValueOption option) {
		return true;
	}

	/**
	 * Reuses an existing panel so every item has at most one.
	 */
	public FileContentWriter createSpinner(HwItem unit, LCRModel model) {
		FileContentWriter spinner = unitPanels.get(unit);
		if (spinner == null) {
			spinner = new FileContentWriter(this, unit, model);
			unitPanels.put(unit, spinner);
		}
		return spinner;
	}

	public void clearPanels() {
		unitPanels.clear();
	}

	/**
	 * Falls back to a linear scan with equals, which finds items whose hash-based lookup fails;
	 * returns null when no panel matches.
	 */
	public FileContentWriter findPanel(HwItem unit) {
		FileContentWriter spinner = unitPanels.get(unit);
		if (spinner != null) {
			return spinner;
		}

		for (Map.Entry<HwItem, FileContentWriter> entry : unitPanels.entrySet()) {
			if (unit.equals(entry.getKey())) {
				return entry.getValue();
			}
		}
		return spinner;
	}

	public abstract int getMaxRangeA();

	public abstract int getMaxRangeB();

	public abstract int getMinRangeA();

	public abstract int getMinRangeB();

	public abstract int getMinLimitA();

	public abstract int getMinLimitB();

	/**
	 * Every item must have a selection whose text is valid.
	 */
	public boolean allReady() {
		for (HwItem unit : getUnits()) {
			if (!getSelection(unit).getText().isValid()) {
				return false;
			}
		}
		return true;
	}

	public String getCellIdText() {
		return String.valueOf(getCellId());
	}

	public void refreshView() {
		statusModel.refresh();
	}

	/**
	 * Needs a cabinet, a primary item and cabinet permission; the primary item's unit must support
	 * the primary capability unless that capability is HwRules.ANY.
	 */
	public boolean canActivate(CabinetType site) {
		if ((site == null) || (findFirstUnit() == null)) {
			return false;
		}
		Configuration primaryCapability = getPrimaryCapability();

		boolean primaryOK = (findFirstUnit().getHwUnit().supports(primaryCapability))
				|| (primaryCapability.equals(HwRules.ANY));

		return site.isActivationAllowed() && primaryOK;
	}

	/**
	 * Only the item counts are checked: at least two installed items are required and the flags
	 * and cabinet are not used.
	 */
	public boolean canActivate(boolean activated, boolean noOption,
			CabinetType site) {
		if ((getUnits().isEmpty()) || (getInstalledUnits().size() < 2)) {
			return false;
		}
		return true;
	}

	/**
	 * Availability of the non-primary items is checked only when the cell is not about to be
	 * activated and needs no attention; otherwise the result is true.
	 */
	public boolean allChildrenAvailable(boolean cellToBeActivated) {
		boolean allUnitsAvailable = true;
		if ((!cellToBeActivated) && (!needsAttention())) {
			for (HwItem item : getOtherUnits()) {
				if (!item.isAvailable()) {
					allUnitsAvailable = false;
				}
			}
		}
		return allUnitsAvailable;
	}

	/**
	 * True only for a band with a positive extra count.
	 */
	public boolean hasBandUpgrades() {
		for (HwUnit band : getBandsCopy()) {
			if (band.getExtraCount() > 0) {
				return true;
			}
		}
		return false;
	}

	public String getKeyText() {
		return config.getParameter(STRINGS[187]);
	}

	/**
	 * Collects each distinct unit of the items once and orders them with BandComparator for this
	 * cell.
	 */
	public List<HwUnit> getSortedBands() {
		List<HwUnit> sortedBands = new ArrayList<HwUnit>();
		List<? extends HwItem> unitList = getUnits();
		if (unitList != null) {
			for (HwItem unit : unitList) {
				HwUnit unitBand = unit.getHwUnit();
				if (!sortedBands.contains(unitBand)) {
					sortedBands.add(unitBand);
				}
			}
		}
		Collections.sort(sortedBands, new BandComparator(this));

		return sortedBands;
	}

	/**
	 * Bands without a minimum are skipped; the smallest remaining value is returned, or null when
	 * none has one.
	 */
	public Double getMinBandValue() {
		boolean first = true;
		Double min = null;
		for (HwUnit band : getBandsCopy()) {
			if (first) {
				if (band.getMinValue() != null) {
					first = false;
					min = band.getMinValue();
				}
			} else if ((band.getMinValue() != null) && (min != null)
					&& (band.getMinValue() < min)) {
				min = band.getMinValue();
			}
		}
		return min;
	}

	public String getStatusText() {
		return config.getParameter(STRINGS[114]);
	}

	/**
	 * Counts items for which getUnitValue finds a stored value.
	 */
	public int countMapped() {
		int count = 0;
		for (HwItem item : getUnits()) {
			Double value = getUnitValue(item);
			if (value != null) {
				count++;
			}
		}
		return count;
	}

	/**
	 * A null position is ignored, leaving any earlier position in place; use clearPosition to
	 * remove one.
	 */
	public void setPosition(HwItem unit, Integer position) {
		if (position != null) {
			unitPositions.put(unit, position);
		}
	}

	public Integer getPosition(HwItem unit) {
		return unitPositions.get(unit);
	}

	public void clearPosition(HwItem unit) {
		unitPositions.remove(unit);
	}

	public int positionCount() {
		return unitPositions.size();
	}

	public Map<HwItem, Integer> copyPositions() {
		Map<HwItem, Integer> result = new HashMap<>();
		result.putAll(unitPositions);
		return result;
	}

	/**
	 * The int parameter unboxes each stored Integer for the comparison, so values are compared
	 * numerically.
	 */
	public Set<HwItem> getUnitsAtPosition(int position) {
		final HashSet<HwItem> selected = new HashSet<>();
		unitPositions.forEach((unit, value) -> {
			if (value == position) {
				selected.add(unit);
			}
		});

		return selected;
	}

	public void clearPositions() {
		unitPositions.clear();
	}

	/**
	 * Counts distinct values: items at positions 2, 2 and 5 give 2.
	 */
	public int distinctPositionCount() {
		if (unitPositions == null) {
			return 0;
		}

		return sortedPositions().size();
	}

	public List<Integer> sortedPositions() {
		Set<Integer> absolutePositions = new TreeSet<>();

		for (Integer position : unitPositions.values()) {
			absolutePositions.add(position);
		}
		return new ArrayList<Integer>(absolutePositions);
	}

	public String getDescriptionText() {
		return statusText;
	}

	public void setDescription(String statusText) {
		this.statusText = statusText;
	}

	/**
	 * The prefix depends on the initial text being enabled and selected, only selected, only
	 * enabled, or neither; a known position is appended through a localized pattern.
	 */
	public String buildStatusText(HwItem item) {
		StringBuilder sb = new StringBuilder();

		if ((item.getInitialText(this).isEnabled())
				&& (item.getInitialText(this).isSelected())) {
			sb.append(getLocalizedText(STRINGS[96]));
		} else if (item.getInitialText(this).isSelected()) {
			sb.append(getLocalizedText(STRINGS[97]));
		} else if (item.getInitialText(this).isEnabled()) {
			sb.append(getLocalizedText(STRINGS[99]));
		} else {
			sb.append(getLocalizedText(STRINGS[95]));
		}
		if (getPosition(item) != null) {
			sb.append(" ");
			sb.append(MessageFormat.format(getLocalizedText(STRINGS[98]),
					new Object[] { getPosition(item) }));
		}
		return sb.toString();
	}

	/**
	 * Without restore, an item matches when its parameter value equals the given value; with
	 * restore, it matches when its distinguished name equals that of the plan object the value
	 * refers to.
	 */
	protected HwItem findUnitForParameter(RamlParameter paramp,
			RamlSnapshot snapShot, boolean restore) {
		RamlObject mrel = snapShot.getPlan().findObject(STRINGS[55],
				paramp.getValue());
		for (HwItem item : getUnits()) {
			if ((!restore) && (item.getParameter(STRINGS[53]) != null)) {
				if (item.getParameter(STRINGS[54]).getValue()
						.equals(paramp.getValue())) {
					return item;
				}
			} else if ((restore) && (mrel != null)
					&& (item.getDistName().equals(mrel.getDistName()))) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Updates item positions from the cell-level snapshot: items without a matching parameter are
	 * skipped, unset positions are cleared and set ones stored. Without a snapshot every item's
	 * position is cleared.
	 */
	private void applyScfPositions(RamlSnapshot snapShot, boolean restore) {
		ScfSnapshot sc = getScfUpdate(RamlClasses.CELL_OBJECT);
		if (sc != null) {
			RamlList unitGroup = (RamlList) sc
					.getElement(STRINGS[188]);
			if (unitGroup == null) {
				return;
			}
			for (RamlItem unitMo : (List<RamlItem>) (List) unitGroup.getItems()) {
				HwItem unit = null;
				RamlParameter resRange = unitMo
						.getParameter(STRINGS[190]);
				RamlParameter position = unitMo
						.getParameter(STRINGS[189]);

				if (resRange != null) {
					unit = findUnitForParameter(resRange, snapShot, restore);
				}
				if (unit == null) {
					continue;
				}
				if ((position == null) || (!position.isSet())) {
					clearPosition(unit);
				} else {
					setPosition(unit, Integer.valueOf(position.getIntValue()));
				}
			}
		} else {
			for (HwItem unit : getUnits()) {
				clearPosition(unit);
			}
		}
	}

	@Override
	protected void applyScfSnapshot(RamlSnapshot snapShot, boolean restore) {
		applyScfPositions(snapShot, restore);
	}

	public abstract SpinnerModel
			createSpinnerModel();

	public String getIdPart() {
		return idText;
	}

	public String getNameOfType() {
		return nameText;
	}

	/**
	 * Records the first label seen, trimmed and lowercased, or a localized default when it is
	 * missing; later calls leave it unchanged.
	 */
	private void initDisplayText(String displayText) {
		if (this.displayText == null) {
			if (displayText != null) {
				this.displayText = displayText.trim().toLowerCase();
			} else {
				this.displayText = i18nBundle.getString(STRINGS[35])
						.toLowerCase();
			}
		}
	}

	/**
	 * Other cells of the cabinet, by cell id, that share at least one band with this one.
	 */
	public List<CellModelBase> findSameBandCells() {
		return getSiteModel().getCabinet().getCells().stream()
				.filter(cell -> getCellId() != cell.getCellId()
						&& sharesBandWith(cell))
				.collect(Collectors.toList());
	}

	public boolean sharesBandWith(CellModelBase other) {
		Set<HwUnit> ownBands = getBandsCopy();
		for (HwUnit band : other.getBandsCopy()) {
			if (ownBands.contains(band)) {
				return true;
			}
		}
		return false;
	}

	public boolean supportsExtra() {
		return false;
	}

	@Override
	public ModelObject getModelObject() {
		return getConfig();
	}

	/**
	 * Immutable pair of a unit and a position index, as computed by computeRange; equality uses
	 * both fields and allows a null unit.
	 */
	public static class Slot {
		private final HwUnit unit;
		private final int index;

		public Slot(HwUnit unit, int index) {
			this.unit = unit;
			this.index = index;
		}

		public HwUnit getUnit() {
			return unit;
		}

		public int getIndex() {
			return index;
		}

		@Override
		public int hashCode() {
			int prime = 31;
			int result = 1;
			result = prime
					* result + index;
			result = prime
					* result + (unit == null ? 0 : unit.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			Slot other = (Slot) obj;
			if (index != other.index)
				return false;
			if (unit == null) {
				if (other.unit != null)
					return false;
			} else if (!unit.equals(other.unit))
				return false;
			return true;
		}

	}

}
