/*
 * Supplies hardware candidates and selection callbacks for a commissioning selection view, and
 * keeps the site Configuration whose item set those callbacks read and change. A static catalog
 * loaded from BTSHwModelService is shared by every instance, as are static caches of marker
 * candidates and slot counts. The constructor loads the catalog first and builds an empty
 * configuration only when there is no parent or the parent is not commissionable. onInit then
 * snapshots each cabinet-set board, so syncWithSite can rebuild only boards whose snapshot changed
 * or which were recorded as added. listCandidates and listTypeCandidates also refresh validation
 * and store rebuilt detail panels through setValue.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.btsproperties.BtsProperties;
import com.nokia.em.bts.common.btsproperties.TreeProperties;
import com.nokia.em.bts.common.commissioning.controller.CommissioningController;
import com.nokia.em.bts.common.commissioning.core.AbstractCommissioning;
import com.nokia.em.bts.common.commissioning.hwselection.HwCandidate;
import com.nokia.em.bts.common.commissioning.hwselection.HwNodeListener;
import com.nokia.em.bts.common.commissioning.hwselection.HwSelectionSource;
import com.nokia.em.bts.common.commissioning.hwselection.HwSelectionUtils;
import com.nokia.em.bts.common.commissioning.model.validator.ModelValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidationMessage;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.bts.common.component.ComponentTextUtil;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.BtsHwItem;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.HardwareTypes;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.BuildFlags;
import com.nokia.em.bts.common.util.FeatureFlags;
import com.nokia.em.bts.common.util.ViewState;
import com.nokia.em.bts.coreasset.configuration.AssetConfiguration;
import com.nokia.em.bts.coreasset.configuration.AssetConfigurationImpl;
import com.nokia.em.bts.coreasset.configuration.Configuration;
import com.nokia.em.bts.coreasset.configuration.ConfigurationEntry;
import com.nokia.em.bts.coreasset.configuration.ConfigurationSet;
import com.nokia.em.bts.coreasset.configuration.DefaultConfiguration;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlMessage.Severity;
import com.nokia.em.poseidon.gui.treeview.TreeNode;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionOption;
import com.nokia.em.sitemgr.services.commission.CommissionTask;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;
import com.nokia.em.sitemgr.services.state.SiteMgrState;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class HWConfigurationModel extends CommissioningModelBase implements HwSelectionSource, HwNodeListener {

	/**
	 * describe returns this array as-is whenever no unit list is found. Every such caller gets
	 * this same array instance, so a write into it would show up in later results.
	 */
	private static final String[] emptyStrings = {"", "", "", "", "", ""};

	// Constant strings, kept encoded in the class file and decoded at class load.
	private static final String[] STRINGS;

	private final Logger logger = Logger.getLogger(HWConfigurationModel.class);
	/**
	 * Names read from the selection messages. setSelectedNames never stores null here: it
	 * substitutes a one-element default list, and it keeps the collection it is given without
	 * copying it.
	 */
	protected Collection<String> selectedNames = new ArrayList<String>();
	/**
	 * Current selection from the selection messages. Several methods cast its elements to
	 * CommissionOption or compare their toString against itemNames, and most of those paths act
	 * only on a single-element list.
	 */
	protected List<?> selection;
	protected boolean pending = false;
	protected boolean checkPending = false;
	/**
	 * Set when applyDefaultSelection adds a module and cleared by removeStaleItems. setForced also
	 * copies the value into readOnly, but the direct assignments elsewhere leave readOnly
	 * unchanged.
	 */
	protected boolean forced = false;
	/**
	 * When true, both candidate-listing methods return an empty list and syncSiteCabinets leaves
	 * the site boards untouched.
	 */
	protected boolean readOnly = false;
	protected List<String> stringList;
	public static final String KEY_PREFIX;
	/**
	 * Computed once in the constructor from the catalog, so a later catalog reload does not change
	 * it.
	 */
	private List<String> itemNames;
	private Configuration siteConfiguration;
	public static final String TYPE_A;
	public static final String TYPE_B;
	public static final String TYPE_C;
	protected boolean templateMode = false;

	/**
	 * Declared before the static block, and static initializers run in textual order. This bundle
	 * and the two maps below therefore exist when that block fills statusByType.
	 */
	protected static MessageBundle i18nService = MessageBundleFactory.getInstance().getDefaultBundle();

	/**
	 * Orders candidates by name with String.compareTo, which is case-sensitive. For example, an
	 * upper-case Z sorts before a lower-case a.
	 */
	protected static final Comparator<HwCandidate> itemComparator = new Comparator<HwCandidate>() {

		@Override
		public int compare(HwCandidate candidate1, HwCandidate candidate2) {
			return candidate1.getName().compareTo(candidate2.getName());
		}
	};
	/**
	 * Static marker candidates keyed by hardware type and shared by all instances. createCandidate
	 * returns the entry for a non-slot type directly, so a type with no entry yields null.
	 * fillStatusByType overwrites entries keyed by two-character name prefixes.
	 */
	protected static final Map<String, HwCandidate> statusByType = new HashMap<String, HwCandidate>();
	/**
	 * Static cache of slot markers keyed by Point(count, role * 100 + slot). The constructor
	 * clears it, which also drops markers built for any other instance.
	 */
	protected static final Map<Point, HwCandidate> statusByPoint = new HashMap<Point, HwCandidate>();
	/**
	 * Catalog shared by all instances. loadBtsProperties fills it lazily and resetBtsProperties
	 * clears it; after a reset, code that reads this field directly sees null until the next load.
	 */
	protected static BtsProperties btsProperties;
	/**
	 * Maps board key name to snapshot, captured in onInit through refreshPreviousValues. It is the
	 * baseline that isValueChanged compares against.
	 */
	private Map<String, String> previousValues = new HashMap<String, String>();
	/**
	 * Keys of boards that had a snapshot but whose device key was not found in the configuration
	 * set during a sync. Nothing in this class removes entries, so such a board is rebuilt on
	 * every later sync.
	 */
	private Set<String> addedKeys = new HashSet<String>();

	/**
	 * Snapshots are taken after the base initialization, so they describe the site as it stands
	 * when the model starts, not as later syncs leave it.
	 */
	@Override
	public void onInit() {
		super.onInit();
		refreshPreviousValues();
	}

	static {
		// These constants and STRINGS are decoded once, at class load. The STRINGS array length
		// must stay above the highest index the class reads, which is 118.
		TYPE_A = decode("");
		KEY_PREFIX = decode("");
		TYPE_B = decode("");
		TYPE_C = decode("");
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
				"", "", "", "", "", "", "", "", ""};
		// Sized to the encoded table so each decoded constant keeps its index.
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			STRINGS[i] = decode(encoded[i]);
		}
		// Seeds one marker per fixed hardware type, each labelled with a localized message.
		// fillStatusByType may later add entries beside these in the same static map.
		statusByType.put(HwModelConstants.SYSTEM_TYPE, HwCandidate.createMarked(i18nService.getMessage(decode("")), null));
		statusByType.put(HwModelConstants.CABINET_TYPE, HwCandidate.createMarked(i18nService.getMessage(decode("")), null));
		String typeKey = decode("");
		statusByType.put(typeKey, HwCandidate.createMarked(i18nService.getMessage(decode("")), null));
		statusByType.put(HwModelConstants.MODULE_TYPE, HwCandidate.createMarked(i18nService.getMessage(decode("")), null));
		statusByType.put(HwModelConstants.PLUGIN_TYPE, HwCandidate.createMarked(i18nService.getMessage(decode("")), null));
	}

	// Reverses the XOR encoding of the constant strings.
	private static String decode(String encoded) {
		// XOR is its own inverse, so this same routine would also produce the encoded form. The
		// mask depends only on the position modulo 5: position 7 gives 7 % 5 = 2 and mask 30, and
		// position 10 gives 0 and mask 8.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 8;
				break;
			case 1:
				mask = 71;
				break;
			case 2:
				mask = 30;
				break;
			case 3:
				mask = 116;
				break;
			default:
				mask = 21;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// Interning returns the canonical instance, so equal decoded constants share one object;
		// comparisons in the class still use equals.
		return new String(chars).intern();
	}

	/**
	 * isSelectable requires SLOT_ONE for the primary cabinet position. SLOT_TWO is the position
	 * that isSecondSlot and createFromNodes treat as the second cabinet.
	 */
	public static final int SLOT_ONE = 1;
	public static final int SLOT_TWO = 2;
	/**
	 * Role numbers passed to new configuration nodes; only ROLE_ONE is used in this class.
	 */
	public static final int ROLE_ONE = 1;
	public static final int ROLE_TWO = 2;
	public static final int ROLE_THREE = 3;
	/**
	 * Guards the one-time call to applyDefaultSelection in updateSelectionState. removeStaleItems
	 * resets it, so the default selection is applied again on the next update.
	 */
	private boolean initialized = false;

	public HWConfigurationModel(ScfHandler scfHandler, AbstractCommissioningModel parent, ScfHandler context) {
		super(parent, scfHandler, context);

		// Must run before getItemNameList, which reads the static catalog.
		loadBtsProperties();
		// With a commissionable parent no configuration is built here, so siteConfiguration stays
		// null until createConfiguration is called.
		if (parent == null || !parent.isInCommissionableState()) {
			createConfiguration();
		}
		itemNames = getItemNameList();
		setValidating(true);
		setDirty(true);
		selection = null;
		// Clears the static point cache that every instance shares.
		clearStatusByPoint();
	}

	/**
	 * Joins each catalog entry's value with a separator constant after it, using key plus title
	 * when the value is null. It then trims the tail of the built text before returning it.
	 */
	public String getDescription() {
		StringBuilder commissionDescription = new StringBuilder();
		for (final TreeProperties props : getCatalogEntries()) {
			String name = props.getValue();
			if (name == null) {
				name = props.getKey() + props.getTitle();
			}
			commissionDescription.append(name + STRINGS[44]);
		}
		commissionDescription.delete(commissionDescription.lastIndexOf(""), commissionDescription.length());
		return commissionDescription.toString();
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	/**
	 * Returns a new list on each call. It holds the cabinet catalog entries whose attribute
	 * matches a constant case-insensitively, in the order findList gives.
	 */
	public List<TreeProperties> getCatalogEntries() {
		final List<TreeProperties> catalogEntries = new ArrayList<TreeProperties>();
		for (final TreeProperties props : btsProperties.findList(HwModelConstants.CABINET_TYPE)) {
			if (STRINGS[24].equalsIgnoreCase(props.getAttribute(STRINGS[25]))) {
				catalogEntries.add(props);
			}
		}
		return catalogEntries;
	}

	/**
	 * Same filter as getCatalogEntries, applied to plugin entries with a different attribute and
	 * constant.
	 */
	public List<TreeProperties> getSelectedEntries() {
		List<TreeProperties> selectedEntries = new ArrayList<TreeProperties>();
		for (TreeProperties props : btsProperties.findList(HwModelConstants.PLUGIN_TYPE)) {
			if (STRINGS[114].equalsIgnoreCase(props.getAttribute(STRINGS[113]))) {
				selectedEntries.add(props);
			}
		}
		return selectedEntries;
	}

	/**
	 * The first name is always a fixed constant. Catalog cabinet values follow it only when both
	 * attribute tests match.
	 */
	public List<String> getItemNameList() {
		List<String> names = new ArrayList<String>();
		names.add(STRINGS[1]);
		for (TreeProperties props : btsProperties.findList(HwModelConstants.CABINET_TYPE)) {
			if (STRINGS[2].equalsIgnoreCase(props.getAttribute(STRINGS[3])) && "".equalsIgnoreCase(props.getAttribute(STRINGS[0]))) {
				names.add(props.getValue());
			}
		}
		return names;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public boolean isReadOnly() {
		return this.readOnly;
	}

	/**
	 * Replaces any earlier configuration with a new one holding a single fresh entry. Items of the
	 * old set are then no longer reachable through this model.
	 */
	public void createConfiguration() {
		siteConfiguration = new DefaultConfiguration();
		ConfigurationEntry configurationEntry = new ConfigurationEntry();
		siteConfiguration.addEntry(configurationEntry);
	}

	/**
	 * Sets forced and readOnly together. readOnly then makes both listing methods return nothing.
	 */
	public void setForced(boolean forced) {
		this.forced = forced;
		this.readOnly = forced;
	}

	public static BtsProperties getBtsProperties() {
		return btsProperties;
	}

	public static void resetBtsProperties() {
		btsProperties = null;
	}

	/**
	 * Each selected name must have at least two characters, or substring throws. Names that share
	 * their first two characters overwrite one another in the static map, so the last one wins.
	 */
	public void fillStatusByType() {
		Collection<String> selectedNames = getSelectedNames();
		if (selectedNames != null) {
			for (String selectedName : selectedNames) {
				statusByType.put(selectedName.substring(0, 2), HwCandidate.createMarked(i18nService.getMessage(STRINGS[43]), null));
			}
		}
	}

	/**
	 * True only when the current runtime state is not a SiteMgrState and
	 * hasUnvalidatedCommissioning also holds. With no commissioning context, that second test is
	 * true.
	 */
	public boolean isPoseidonStateNotSiteMgr() {
		return !(((StateService) PoseidonRuntime.getInstance().getService(StateService.class)).getCurrentState() instanceof SiteMgrState)
				&& hasUnvalidatedCommissioning();
	}

	/**
	 * True when the runtime state is a SiteMgrState or any task is complete. A completed task
	 * alone therefore makes every isSiteMgrState test in the class pass.
	 */
	public boolean isSiteMgrState() {
		if (((StateService) PoseidonRuntime.getInstance().getService(StateService.class)).getCurrentState() instanceof SiteMgrState
				|| hasCommissioningState()) {
			return true;
		}
		return false;
	}

	/**
	 * A missing model or context counts as unvalidated and returns true. A null or empty task list
	 * returns false. Otherwise the first task that is not an AbstractCommissioning makes the
	 * answer true.
	 */
	public boolean hasUnvalidatedCommissioning() {
		if ((getCommissioningModel() == null) || getCommissioningModel().getContext() == null) {
			logger.debug(STRINGS[109]);
			return true;
		}

		List<CommissionTask> tasks = getCommissioningModel().getContext().getTasks();
		if (tasks == null) {
			return false;
		}
		for (CommissionTask task : tasks) {
			if (!(task instanceof AbstractCommissioning)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Defaults the opposite way to hasUnvalidatedCommissioning: a missing model or context returns
	 * false. Each task's state must be non-null, since equals is called on it.
	 */
	public boolean hasCommissioningState() {
		if ((getCommissioningModel() == null) || getCommissioningModel().getContext() == null) {
			logger.debug(STRINGS[14]);
			return false;
		}

		List<CommissionTask> tasks = getCommissioningModel().getContext().getTasks();
		if (tasks == null) {
			return false;
		}
		for (CommissionTask task : tasks) {
			if (task.getState().equals(CommissionTask.STATE_COMPLETE)) {
				return true;
			}
		}
		return false;
	}

	public Collection<String> getSelectedNames() {
		return selectedNames;
	}

	/**
	 * A null argument is replaced by a list holding the module type followed by a constant suffix.
	 */
	public void setSelectedNames(Collection<String> selectedNames) {
		this.selectedNames = selectedNames;
		if (this.selectedNames == null) {
			this.selectedNames = new ArrayList<String>();
			this.selectedNames.add(HwModelConstants.MODULE_TYPE + STRINGS[63]);
		}
	}

	public List<String> getItemNames() {
		return itemNames;
	}

	public void setSelection(List<?> selection) {
		this.selection = selection;
	}

	public List<?> getSelection() {
		return selection;
	}

	@Override
	public List<TreeNode> createTreeNodes(final CommissionContext context) {
		return new ArrayList<TreeNode>();
	}

	/**
	 * Does nothing without a commissioning model. The validation and dirty flags are cleared
	 * before the parent refresh runs, so the parent sees this model as clean.
	 */
	public void refresh() {
		if (getCommissioningModel() != null) {
			getCommissioningModel().enableAllModels();
			setValidating(false);
			setDirty(false);
			getCommissioningModel().refresh();
		}
	}

	public Configuration getSiteConfiguration() {
		return siteConfiguration;
	}

	/**
	 * Marks the model changed on every selection. It reloads selection state only when a task is
	 * complete and the node is the visible slot-one cabinet.
	 */
	@Override
	public void onSelected(AssetConfiguration node) {
		setChanged();
		if (hasCommissioningState() && isSelectable(node)) {
			updateSelectionState();
		}
	}

	/**
	 * Message codes 52 and 51 request the selection list and the selected names. In template mode,
	 * an empty or null selection keeps the old one. Names are read only when the first active item
	 * has a non-empty name, so getFirstActiveItem must not return null on that path.
	 */
	public void updateSelectionState() {
		if ((getCommissioningModel() != null) && (getCommissioningModel().getMode() == CommissionMode.TEMPLATE)) {
			List<?> selectedItems = (List<?>) HwSelectionUtils.sendAppCommMessage(52, null);
			if (selectedItems != null && selectedItems.size() > 0) {
				setSelection(selectedItems);
			}
			if (!getFirstActiveItem().getName().isEmpty()) {
				setSelectedNames((Collection<String>) HwSelectionUtils.sendAppCommMessage(51, null));
			}
		} else {
			// Any answer that is not a collection, null included, falls back to the default names
			// set by setSelectedNames(null).
			Object result = HwSelectionUtils.sendAppCommMessage(51, null);
			if (result instanceof Collection) {
				setSelectedNames((Collection<String>) result);
			} else {
				setSelectedNames(null);
			}
		}
		// The flag is set only after applyDefaultSelection returns. An exception there leaves it
		// false, so the defaults are tried again next time.
		if (!initialized) {
			applyDefaultSelection();
			initialized = true;
		}
	}

	/**
	 * Port and cable refreshes never move the view selection. Other nodes are selected in the site
	 * view only while a cabinet is selected. The model is marked changed in every case.
	 */
	@Override
	public void onRefreshed(AssetConfiguration parent) {
		if (!HwModelConstants.PORT_TYPE.equals(parent.getType()) && !HwModelConstants.CABLE_TYPE.equals(parent.getType())) {
			if (getSelectedCabinet() != null) {
				getSiteModelView().selectItem(parent.getId());
			}
		}

		setChanged();
	}

	/**
	 * For example, a cabinet type with slot 2 returns true; slot 1, or any other type, returns
	 * false.
	 */
	public boolean isSecondSlot(String type, int slot) {
		return HwModelConstants.CABINET_TYPE.equals(type) && slot == SLOT_TWO;
	}

	/**
	 * Defines the active item used throughout the class: a visible cabinet in slot 1.
	 * getFirstActiveItem and applyDefaultSelection pick the first item that passes this test.
	 */
	public boolean isSelectable(AssetConfiguration node) {
		return node.getType().equals(HwModelConstants.CABINET_TYPE) && node.getSlot() == SLOT_ONE && !HardwareTypes.isHidden(node);
	}

	public void clearStatusByPoint() {
		statusByPoint.clear();
	}

	/**
	 * Rebuilds items from the catalog, then pushes the configuration into the editable site model.
	 * It loops over a clone of the item list so that changes to the set during the loop do not
	 * disturb iteration. The cast needs getItems to return an ArrayList.
	 */
	public void syncWithSite() {
		logger.debug(STRINGS[105]);
		ConfigurationSet source = siteConfiguration.getConfigurationSet();
		List<AssetConfiguration> items = (List<AssetConfiguration>) ((ArrayList) source.getItems()).clone();
		boolean testRelease = HwSelectionUtils.isTestRelease();
		List<AssetConfiguration> additionalNodes = new ArrayList<AssetConfiguration>();
		AssetConfiguration targetNode = null;
		for (ListIterator<AssetConfiguration> it = items.listIterator(); it.hasNext();) {
			AssetConfiguration node = it.next();
			if (isSlotBasedType(node.getType())) {
				node.setOwner(source);
				// Children are copied before detaching so that the detach calls do not modify the
				// list being iterated.
				List<AssetConfiguration> children = new ArrayList<AssetConfiguration>(node.getChildren());
				for (final AssetConfiguration child : children) {
					node.detachChild(child);
				}
				// Order matters here. Catalog parameters are applied first, children are then
				// rebuilt from them, and capacity is set last from the item set.
				applyBtsProperties(node);
				addChildren(node);
				applyCapacity(node, source);
				if (testRelease) {
					additionalNodes.add(node);
				}

			} else if (node.getType().equals(HwModelConstants.CABINET_TYPE)) {
				// When isSiteMgrState is false, cabinets are only tagged with an attribute;
				// pruning and catalog reapplication happen only when it is true.
				node.setOwner(source);
				if (isSiteMgrState()) {
					pruneChildren(node);
					applyBtsProperties(node);
					if (node.getType().equals(HwModelConstants.CABINET_TYPE)) {
						updateSelectionAttribute(node);
					}
				} else {
					node.setAttribute(STRINGS[106], STRINGS[107]);
				}
				// In a test release, every slot-based node is collected and attached below the
				// last cabinet seen in the loop. If no cabinet appears, nothing is attached.
				if (testRelease) {
					targetNode = node;
				}
			}
		}

		if (targetNode != null && additionalNodes.size() > 0) {
			for (AssetConfiguration additionalNode : additionalNodes) {
				targetNode.addChild(additionalNode);
			}
		}

		BTSHwModelService hwmService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		// The first sync creates the editable site model from this configuration. Later syncs
		// rebuild changed boards and then update the model, logging an update failure rather than
		// rethrowing it.
		if (hwmService.getEditableSiteModel(SiteModel.class, STRINGS[103]) == null) {
			hwmService.createEditableSiteModel(STRINGS[104], siteConfiguration);
		} else {
			syncSiteCabinets(hwmService);

			try {
				hwmService.updateEditableSiteModel(STRINGS[102]);
			} catch (Exception e) {
				logger.error(STRINGS[108], e);
			}
		}

		// Renumbering and the afterSync hook run on both paths, after the site model exists.
		renumberBoards(hwmService);
		afterSync(hwmService);
	}

	/**
	 * A capacity below 1 is replaced by the value of the item at the node's slot-count index, when
	 * such an item exists. Example: capacity 0, slot count 3 and an item at index 3 with value 4
	 * give 4. With no such item, the parsed value is written back unchanged.
	 */
	private void applyCapacity(AssetConfiguration node, ConfigurationSet source) {
		int capacity = BuildFlags.parseInt(node.getAttribute(STRINGS[61]));
		if (capacity < 1) {
			int slotCount = BuildFlags.parseInt(node.getAttribute(STRINGS[60]));
			if (HwSelectionUtils.findNodeByIndex(source, slotCount) != null) {
				capacity = HwSelectionUtils.findNodeByIndex(source, slotCount).getValue();
			}
		}
		node.setAttribute(STRINGS[62], "" + capacity);
	}

	/**
	 * Skipped entirely in read-only mode. A board is rebuilt when its key is marked as added or
	 * its snapshot differs from the onInit baseline. Rebuilding clears its selection and slot
	 * values, detaches its children, refreshes its slots and regenerates its children from the
	 * catalog.
	 */
	private void syncSiteCabinets(BTSHwModelService hwmService) {
		SiteModel site = hwmService.getEditableSiteModel(SiteModel.class, STRINGS[57]);
		if (!readOnly) {
			for (BoardModel model : site.getCabinetSet().getBoards()) {
				try {
					// A board that had a snapshot but whose device key is no longer an item of the
					// set is recorded as added. That forces a rebuild now and on every later sync.
					if (previousValues.containsKey(model.getKeyName())) {
						if (siteConfiguration.getConfigurationSet().getItem(model.getDeviceKey()) == null) {
							addedKeys.add(model.getKeyName());
						}
					}

					if (isAddedKey(model) || isValueChanged(model)) {
						model.clearSelection();
						model.getSlotValues().clear();
						List<AssetConfiguration> children = new ArrayList<AssetConfiguration>(model.getConfiguration().getChildren());
						for (final AssetConfiguration child : children) {
							model.getConfiguration().detachChild(child);
						}
						model.refreshSlots();
						addChildren(model.getConfiguration());
					}
					// Every board processed without an exception is marked valid and done, whether
					// rebuilt or not. An exception skips these marks for that board only, because
					// the catch sits inside the loop.
					model.markValid();
					model.markDone();
				} catch (Exception e) {
					logger.error(STRINGS[56], e);
				}
			}
		}
	}

	/**
	 * Indexes start at 1 and follow the board order of the cabinet set, so the third board gets 3.
	 * A non-empty suffix is rewritten to end with the new index.
	 */
	private void renumberBoards(BTSHwModelService hwmService) {
		final SiteModel site = hwmService.getEditableSiteModel(SiteModel.class, STRINGS[45]);
		int index = 1;
		for(final BoardModel board : site.getCabinetSet().getBoards()) {
			board.setIndex(index);
			if (!board.getSuffix().isEmpty()) {
				board.setSuffix(board.getSuffix().substring(0, board.getSuffix().lastIndexOf("") + 1) + index);
			}
			index++;
		}
	}

	/**
	 * Hook for subclasses, called last in syncWithSite with the same service; the base version
	 * does nothing.
	 */
	protected void afterSync(BTSHwModelService service) {
	}

	/**
	 * Catalog values are put over the node's existing parameters, so the catalog wins on a shared
	 * key. trimItemList merges in the opposite order.
	 */
	private void applyBtsProperties(AssetConfiguration currentNode) {
		TreeProperties entry = btsProperties.findOne(currentNode.getKey());
		if (entry != null) {
			Map<String, String> props = currentNode.getParameters();
			props.putAll(entry.getProperties());
			currentNode.setParameters(props);
		}
	}

	/**
	 * The feature group is the first TYPE_GROUPS key that contains the parent type, or empty when
	 * none does. The item type is the first two characters of the label, so a non-null label must
	 * have at least two characters.
	 */
	private void addChildren(AssetConfiguration parent) {
		String feature = "";
		for (final String key : HwModelConstants.TYPE_GROUPS) {
			if (key.contains(parent.getType())) {
				feature = key;
				break;
			}
		}
		String itemType = parent.getLabel() != null ? parent.getLabel().substring(0, 2) : parent.getType();
		final List<TreeProperties> configurations = btsProperties.findGroup(feature, parent.getName());
		// The first group entry whose value contains the item type becomes an intermediate child
		// named by its first name, and the parameter children are hung under it. Without such an
		// entry they go straight onto the parent.
		if ((configurations != null) && (configurations.size() > 0)) {
			boolean configurationApplied = false;
			for (final TreeProperties configuration : configurations) {
				if (configuration.getValue() != null && configuration.getValue().contains(itemType)) {
					final AssetConfiguration child = new AssetConfigurationImpl(feature, parent.getName(), ROLE_ONE);
					child.setName(configuration.getFirstName());
					final Map<String, String> props = new HashMap<String, String>();
					props.putAll(child.getParameters());
					props.putAll(configuration.getProperties());
					child.setParameters(props);
					parent.addChild(child);
					addParameterChildren(parent, child);
					configurationApplied = true;
					break;
				}
			}

			if (!configurationApplied) {
				addParameterChildren(parent, (AssetConfiguration) null);
			}

		} else {
			addParameterChildren(parent, (AssetConfiguration) null);
		}
	}

	/**
	 * With several group entries, the one for the parent key is used; a single entry is used
	 * directly. No entries, or no entry for the key, ends the method without adding children.
	 */
	private void addParameterChildren(AssetConfiguration parent, AssetConfiguration intermediateNode) {
		logger.debug(STRINGS[4] + parent.getName() + parent.getSlot());
		final List<TreeProperties> configurations = btsProperties.findGroup(parent.getType(), parent.getName());
		if ((configurations != null) && (configurations.size() > 0)) {
			TreeProperties configuration = null;
			if ((configurations.size()) > 1) {
				configuration = btsProperties.findOne(parent.getKey());
			} else {
				configuration = configurations.get(0);
			}
			if (configuration == null) {
				return;
			}
			// The prefix is the label text before the parent name when the label contains that
			// name, otherwise the parent type. It is used only to build fallback entry keys.
			String prefix = parent.getType();
			String label = parent.getLabel();
			if (label != null) {
				int wpos = label.indexOf(parent.getName());
				if (wpos >= 0) {
					prefix = label.substring(0, wpos);
				}
			}
			final List<TreeProperties> children = configuration.getChildren();
			// The counter numbers children that share a key and restarts when the key changes.
			// Keys A, A, B, A give slots 1, 2, 1, 1. It increases only when a child is actually
			// added.
			int counter = 1;
			String name = null;
			for (final TreeProperties treeNode : children) {
				if ((name != null) && !name.equals(treeNode.getKey())) {
					counter = 1;
				}
				name = treeNode.getKey();
				final AssetConfiguration child = new AssetConfigurationImpl(treeNode.getKey(), treeNode.getTitle(), counter);
				final Map<String, String> props = new HashMap<String, String>();
				props.putAll(child.getParameters());
				props.putAll(treeNode.getProperties());
				String entryKey = treeNode.getFirstName();
				// A blank first name, or one equal to a marker constant, is replaced by a key
				// built from the prefix, the child's type and its name.
				if (entryKey == null || "".equals(entryKey.trim()) || entryKey.equals(STRINGS[5])) {
					entryKey = prefix + "" + child.getType() + "" + child.getName();
				}
				final TreeProperties entry = btsProperties.findOne(entryKey);
				// Children without a catalog entry are dropped. Each kept child is added to the
				// parent's child set. It is linked under the intermediate node unless its type is
				// parent-attached or parent-linked, or there is no intermediate node; otherwise it
				// goes onto the parent.
				if (entry != null) {
					props.putAll(entry.getProperties());
					child.setParameters(props);
					parent.getChildSet().addItem(child);
					if (!HwModelConstants.PARENT_ATTACHED_TYPE.equals(child.getType())
							&& !HwModelConstants.PARENT_LINKED_TYPE.equals(child.getType()) && intermediateNode != null) {
						intermediateNode.addChild(child);
					} else {
						parent.addChild(child);
					}
					counter++;
				}
			}
		}
	}

	/**
	 * True when any direct child's type starts with the module type. pruneChildren uses this to
	 * leave one such child out of its count.
	 */
	protected boolean hasPrefixedChild(AssetConfiguration parent) {
		final List<AssetConfiguration> children = parent.getChildren();
		for (int i = 0; i < children.size(); i++) {
			final AssetConfiguration node = children.get(i);
			if (node.getType().startsWith(HwModelConstants.MODULE_TYPE)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Fetched from BTSHwModelService only while the cache is null. The value then serves every
	 * instance until resetBtsProperties is called.
	 */
	public static BtsProperties loadBtsProperties() {
		if (btsProperties == null) {
			BTSHwModelService service = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
			btsProperties = service.getBTSProperties();
		}
		return btsProperties;
	}

	/**
	 * Prunes only when the first catalog group's child count differs from the node's. Example:
	 * four children including a module child, against three catalog children, counts as equal and
	 * nothing is removed. On a mismatch, each non-module child is removed from both the child list
	 * and the child set. The exceptions are a child whose first attribute matches a constant and
	 * one whose other attribute pair marks it as kept.
	 */
	protected void pruneChildren(AssetConfiguration node) {
		List<TreeProperties> groupList = btsProperties.findGroup(HwModelConstants.CABINET_TYPE, node.getName());
		if ((groupList == null) || (groupList.size() <= 0)) {
			return;
		}
		TreeProperties configuration = groupList.get(0);
		int childCount = node.getChildren().size();
		if (hasPrefixedChild(node) && childCount > 1) {
			childCount -= 1;
		}
		if (configuration.getChildren().size() != childCount) {
			ListIterator<AssetConfiguration> li = node.getChildren().listIterator();
			while (li.hasNext()) {
				AssetConfiguration child = li.next();
				if (!child.getType().startsWith(HwModelConstants.MODULE_TYPE)) {
					if (!STRINGS[70].equals(child.getAttribute(STRINGS[66])) && (child.getAttribute(STRINGS[69]) == null || !STRINGS[67].equals(child.getAttribute(STRINGS[68])))) {
						li.remove();
						node.getChildSet().removeItem(child);
					}
				}
			}
		}
	}

	/**
	 * Takes the first active cabinet and, when isSiteMgrState is false, disables it with a note.
	 * It stops there unless isPoseidonStateNotSiteMgr holds. Otherwise stale module items are
	 * removed, a placeholder cabinet is created if needed, and a module is added from the single
	 * selection or the single selected name.
	 */
	public void applyDefaultSelection() {
		ConfigurationSet set = getSiteConfiguration().getConfigurationSet();
		List<AssetConfiguration> items = (List<AssetConfiguration>) (List) set.getItems();
		AssetConfiguration selectedNode = null;
		for (final AssetConfiguration item : items) {
			if (isSelectable(item)) {
				selectedNode = item;
				if (!isSiteMgrState()) {
					selectedNode.setEnabled(false);
					selectedNode.setNote("");
				}
				break;
			}
		}
		if (!isPoseidonStateNotSiteMgr()) {
			return;
		}

		removeStaleItems();

		// A placeholder is built when no active cabinet exists and either isSiteMgrState is false
		// or a selection is present. It is enabled only when isSiteMgrState is true, and it
		// records hasCommissioningState as TRUE or FALSE.
		if (selectedNode == null && (!isSiteMgrState() || getSelection() != null)) {
			selectedNode = new AssetConfigurationImpl(HwModelConstants.CABINET_TYPE, "", ROLE_ONE);
			if (HwSelectionUtils.isTestRelease()) {
				selectedNode.setAttribute(STRINGS[118], STRINGS[117]);
				if (getSelection() != null) {
					selectedNode.setAttribute(STRINGS[115], getSelection().get(0).toString());
				}
			}
			selectedNode.setName("");
			selectedNode.setEnabled(isSiteMgrState());
			selectedNode.setAttribute(STRINGS[116], String.valueOf(hasCommissioningState()).toUpperCase());
			set.addItem(selectedNode);
		}

		// Example: a one-option selection whose text is not an item name adds a module from that
		// option's value and sets forced. The element must be a CommissionOption or the cast
		// throws. The second branch uses the single selected name instead.
		if (getSelection() != null && getSelection().size() == 1 && (!getItemNames().contains(getSelection().get(0).toString()) || !hasCommissioningState())) {
			addModule(set, selectedNode, ((CommissionOption) getSelection().get(0)).getValue());
			forced = true;
		} else if (isSiteMgrState() && getSelectedNames() != null && getSelectedNames().size() == 1 && !HwSelectionUtils.validateNode(selectedNode)) {
			addModule(set, selectedNode, new ArrayList<String>(getSelectedNames()).get(0));
			forced = true;
		}
	}

	/**
	 * Collects only top-level items of the module type. The returned list is separate from the
	 * set, so removeStaleItems can remove items from the set while looping over it.
	 */
	private List<AssetConfiguration> collectSelectedItems() {
		List<AssetConfiguration> items = new ArrayList<AssetConfiguration>();
		ConfigurationSet set = siteConfiguration.getConfigurationSet();
		for (final AssetConfiguration item : (List<AssetConfiguration>) (List) set.getItems()) {
			if (HwModelConstants.MODULE_TYPE.equals(item.getType())) {
				items.add(item);
			}
		}
		return items;
	}

	/**
	 * A four-character value supplies its last two characters as the slot, so AB12 gives 12; other
	 * lengths use a fixed constant. The node is added both under the given cabinet and to the set,
	 * so that cabinet must not be null.
	 */
	protected void addModule(ConfigurationSet set, AssetConfiguration selectedNode, String value) {
		String slot = value.length() == 4 ? value.substring(2, 4) : STRINGS[77];
		final AssetConfiguration moduleNode = new AssetConfigurationImpl(HwModelConstants.MODULE_TYPE, slot, ROLE_ONE);
		final TreeProperties props = btsProperties.findEntry(value);
		String moduleName = props == null ? i18nService.getMessage(STRINGS[76]) : props.getFirstName();
		moduleNode.setAttribute(STRINGS[79], value);
		moduleNode.setTag(value);
		moduleNode.setName(moduleName);
		moduleNode.setAttribute(STRINGS[78], STRINGS[75]);
		selectedNode.addChild(moduleNode);
		set.addItem(moduleNode);
	}

	/**
	 * A module item's name is its label, or type plus name when the label is null, blank or a
	 * marker. An item whose name is not among the selected names is removed from the set, and
	 * initialized and forced are reset.
	 */
	private void removeStaleItems() {
		List<AssetConfiguration> itemList = collectSelectedItems();
		for(AssetConfiguration item : itemList) {
			if (item != null) {
				String name = item.getLabel();
				if (name == null || name.equals(STRINGS[52]) || "".equals(name.trim())) {
					name = item.getType() + item.getName();
				}
				if ((getSelectedNames() != null) && !getSelectedNames().contains(name)) {
					siteConfiguration.getConfigurationSet().removeItem(item);
					setInitialized(false);
					forced = false;
				}
			}
		}
	}

	/**
	 * With names given, each name scans every cabinet, so duplicate names give duplicate options;
	 * only available units count. A unit's match key is prefix plus number, unless its identifier
	 * differs from a constant, in which case the identifier is used. With no names, every
	 * available unit is taken.
	 */
	public List<CommissionOption> findCommissionOptions(Collection<String> names) {
		List<HwUnit> units = new ArrayList<HwUnit>();
		if (names != null && names.size() > 0) {
			for (String name : names) {
				for (CabinetUnit u: getSiteModelView().getCabinets()) {
					BtsHwItem hwItem = u.getHwItem();
					if (hwItem != null) {
						if (hwItem.isAvailable()) {
							String nameKey = hwItem.getPrefix() + hwItem.getNumber();
							if (!hwItem.getIdentifier().equalsIgnoreCase(STRINGS[65])) {
								nameKey = hwItem.getIdentifier();
							}
							if (nameKey.equals(name)) {
								units.add(hwItem);
							}
						}
					}
				}
			}
		} else {
			for (CabinetUnit u: getSiteModelView().getCabinets()) {
				BtsHwItem hwItem = u.getHwItem();
				if ((hwItem != null) && hwItem.isAvailable()) {
					units.add(hwItem);
				}
			}
		}
		// Each option carries the unit type, the identifier when it is non-null (otherwise prefix
		// plus number), and slot 1 as text.
		List<CommissionOption> options = new ArrayList<CommissionOption>();
		for (HwUnit u : units) {
			String name = u.getPrefix() + u.getNumber();
			if (u.getIdentifier() != null) {
				name = u.getIdentifier();
			}
			options.add(new CommissionOption(u.getUnitType(), name, String.valueOf(SLOT_ONE)));
		}
		return options;
	}

	public void setStringList(List<String> list) {
		this.stringList = list;
	}

	/**
	 * Validation state is refreshed first on every call. Read-only mode, or a slot-based type with
	 * no catalog group, returns an immutable empty list. Otherwise candidates are sorted by name
	 * and the rebuilt panels are stored through setValue.
	 */
	@Override
	public List<HwCandidate> listCandidates(AssetConfiguration node, ConfigurationSet configurationSet, boolean mockSelection) {

		updateValidationState();
		List<HwCandidate> candidates = new ArrayList<HwCandidate>();
		String type = node.getType();
		if (!readOnly && (!isSlotBasedType(type) || !btsProperties.findGroup(node.getType(), node.getName()).isEmpty())) {
			if (type.equals(HwModelConstants.MODULE_TYPE)) {
				// When both a selection and names exist, the names are reset to an immutable empty
				// list and nothing is offered. A later setSelectedNames call replaces that list.
				if ((getSelection() != null) && (getSelection().size() > 0) && (getSelectedNames() != null) && (getSelectedNames().size() > 0)) {
					setSelectedNames(Collections.<String>emptyList());
					this.setValue(buildPanels(configurationSet));
					return candidates;
				}
				updateSelectionState();
				// With no selection and exactly one name, that name's module is added to the
				// active cabinet. This happens only when both state tests pass and the cabinet
				// does not yet validate.
				if ((getSelection() == null || getSelection().size() < 1) && getSelectedNames().size() == 1 && isPoseidonStateNotSiteMgr() && hasCommissioningState() && !HwSelectionUtils.validateNode(getFirstActiveItem())) {
					ConfigurationSet set = getSiteConfiguration().getConfigurationSet();
					addModule(set, getFirstActiveItem(), (String) getSelectedNames().iterator().next());
				}
				final Collection<String> names = getSelectedNames();
				boolean multiple = names != null && names.size() > 1;
				// Module candidates are listed only when there is no selection, and then only for
				// several names or a validating active item.
				if ((getSelection() == null || getSelection().size() < 1) && (multiple || HwSelectionUtils.validateNode(getFirstActiveItem()))) {
					candidates.addAll(createCandidates(names, node.getSlot()));
				}
				Collections.sort(candidates, itemComparator);
				this.setValue(buildPanels(configurationSet));
				return candidates;
			}
			if (type.equals(HwModelConstants.CABINET_TYPE)) {
				updateSelectionAttribute(node);
				// A forced slot-one cabinet in template mode gets no candidates when the single
				// selection is a secondary option and a template is present.
				if (isSelectable(node) && this.forced && isSecondaryVisible() && getCommissioningModel().getMode() == CommissionMode.TEMPLATE
						&& getSiteModelView().getTemplate() != null) {
					return Collections.emptyList();
				}
			}
			addTemplateEntries(node);
			List<AssetConfiguration> configsetItems = findCandidateNodes(configurationSet, type);
			// Fewer than two existing nodes of the type lists catalog candidates for the type; two
			// or more derive candidates from those nodes. listTypeCandidates uses more than zero
			// as its threshold.
			if (configsetItems.size() < 2) {
				candidates.addAll(createTypeCandidates(type, node.getSlot(), mockSelection));
			} else {
				candidates.addAll(createFromList(configsetItems, node.getSlot(), mockSelection));
			}
		} else {
			return Collections.emptyList();
		}
		Collections.sort(candidates, itemComparator);
		this.setValue(buildPanels(configurationSet));
		return candidates;
	}

	/**
	 * Catalog values are merged over the node's parameters. Plugins take the first group entry
	 * whose value equals the node label. Other types use the entry for the node key, falling back
	 * to the first group entry. Hashtable rejects null keys and values, so a null parameter
	 * throws.
	 */
	protected void addTemplateEntries(AssetConfiguration node) {
		Map<String, String> props = new Hashtable<String, String>();
		props.putAll(node.getParameters());
		if (node.getType().equals(HwModelConstants.PLUGIN_TYPE)) {
			List<TreeProperties> groupList = btsProperties.findGroup(node.getType(), node.getName());
			for (TreeProperties entry : groupList) {
				if (entry.getValue().equals(node.getLabel())) {
					props.putAll(entry.getProperties());
					break;
				}
			}
		} else {
			TreeProperties entry = btsProperties.findOne(node.getKey());
			if ((entry == null) && (btsProperties.findGroup(node.getType(), node.getName()).size() > 0)) {
				entry = (TreeProperties) btsProperties.findGroup(node.getType(), node.getName()).get(0);
			}
			if (entry != null) {
				props.putAll(entry.getProperties());
			}
		}
		node.setParameters(props);
	}

	/**
	 * True only for a single selection whose value equals one of two constants; the element is
	 * cast to CommissionOption.
	 */
	protected boolean isSecondaryVisible() {
		if (getSelection() != null && getSelection().size() == 1) {
			String slot = ((CommissionOption) getSelection().get(0)).getValue();
			if (STRINGS[30].equals(slot) ||
					STRINGS[31].equals(slot)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Item parameters are put after the catalog values, so the item's own value wins on a shared
	 * key. Items without a catalog entry keep their parameters as they are.
	 */
	public void trimItemList() {
		final List<AssetConfiguration> items = (List<AssetConfiguration>) (List) siteConfiguration.getConfigurationSet().getItems();
		items.iterator();
		final List<AssetConfiguration> workingList = new ArrayList<AssetConfiguration>(items);
		int counter = 0;
		while (counter < workingList.size()) {
			final AssetConfiguration item = items.get(counter++);
			final TreeProperties treeItem = btsProperties.findOne(item.getKey());
			if (treeItem == null) {
				continue;
			}
			Map<String, String> props = new Hashtable<String, String>();
			props.putAll(treeItem.getProperties());
			props.putAll(item.getParameters());
			item.setParameters(props);
		}
	}

	/**
	 * Static, and reads the static catalog, so it must already be loaded. Items are first sorted
	 * with NodeOrderComparator, so panel order follows node order. Special items give the body
	 * panel, cabinets the header, flagged modules a detail, and plugins and extensions the footer.
	 * Type tests use contains on the constant, so a substring of it also matches.
	 */
	public static List<JPanel> buildPanels(ConfigurationSet configurationSet) {
		List<JPanel> panels = new ArrayList<JPanel>();
		List<Object> models = new ArrayList<Object>();
		List<AssetConfiguration> items = new ArrayList<AssetConfiguration>((List<AssetConfiguration>) (List) configurationSet.getItems());
		Collections.sort(items, NodeOrderComparator.getInstance());
		for (AssetConfiguration item : items) {
			String key = item.getKey();
			TreeProperties props = btsProperties.findOne(key);
			ModelDetails details = createController(props);
			// Items with no catalog entry or no details are skipped. An entry already used by an
			// earlier item does not give a second panel.
			if ((props == null) || models.contains(props) || details == null) {
				continue;
			}
			models.add(props);
			if (HardwareTypes.isSpecial(item)) {
				panels.add(details.getBody());
			} else if (HwModelConstants.CABINET_TYPE.contains(item.getType())) {
				panels.add(details.getHeader());
			} else if (HwModelConstants.MODULE_TYPE.contains(item.getType()) && STRINGS[22].equalsIgnoreCase(item.getAttribute(STRINGS[23]))) {
				panels.add(details.getDetail(item.getLabel()));
			} else if (HwModelConstants.PLUGIN_TYPE.contains(item.getType()) || HwModelConstants.EXTENSION_TYPE.contains(item.getType())) {
				panels.add(details.getFooter());
			}
		}
		return panels;

	}

	/**
	 * Labels come from splitLabels; without them, the node's first default label is returned.
	 * Without board types, only the first label and a line break are returned. One type gives a
	 * single block; otherwise the loop reads two labels per step.
	 */
	protected static String describeNode(AssetConfiguration cfg) {
		MessageBundle bundle = MessageBundleFactory.getInstance().getBundle(HWConfigurationModel.class);
		StringBuffer result = new StringBuffer();
		String lineBreak = bundle.getMessage(STRINGS[50]);
		String[] labels = splitLabels(cfg);
		if (labels == null) {
			return (String) BoardModel.getDefaultLabels(cfg).get(0);
		}
		String delimiter = "";
		String units = "";
		String boardTypes = cfg.getAttribute(bundle.getMessage(STRINGS[46]));
		if (boardTypes == null) {
			return labels[0] + lineBreak;
		}
		String[] types = boardTypes.split("");
		String digital = bundle.getMessage(STRINGS[47]);
		if (types.length == 1) {
			result.append(labels[0]).append(lineBreak)
					.append(STRINGS[51]).append(digital).append(" ").append(types[0]).append("");
			return result.toString();
		}

		// Both indices advance by two, so for three types i takes 0 and 2 while labels 0 to 3 are
		// read. labels needs at least as many entries as types, rounded up to an even number, or
		// the read throws. Blocks after the first are preceded by a separator.
		for (int i = 0, b = 0; i < types.length; b += 2, i += 2) {
			if (!result.toString().isEmpty()) {
				result.append(STRINGS[48]);
			}
			delimiter = labels[b];
			units = labels[b + 1];
			result.append(delimiter).append("").append(units).append(lineBreak).append(STRINGS[49]).append(digital).append(" ").append(types[i]).append("");
		}

		return result.toString();
	}

	/**
	 * Returns null when the attribute is absent, which makes describeNode fall back to default
	 * labels.
	 */
	protected static String[] splitLabels(AssetConfiguration cfg) {
		String[] labels = null;
		String labelerror = cfg.getAttribute(STRINGS[55]);
		if (labelerror != null) {
			labels = labelerror.split("");
		}
		return labels;
	}

	/**
	 * Stores one of two constants, depending on whether the node is the active slot-one cabinet.
	 */
	protected void updateSelectionAttribute(AssetConfiguration node) {
		node.setAttribute(STRINGS[41], isSelectable(node) ? STRINGS[42] : STRINGS[40]);
	}

	/**
	 * An immutable empty list is returned in three cases: read-only mode, a cabinet type when
	 * isSiteMgrState is false, and a module type when isPoseidonStateNotSiteMgr is false.
	 * Otherwise the list starts with the marker from createCandidate.
	 */
	@Override
	public List<HwCandidate> listTypeCandidates(String type, int slot, int role, int count, ConfigurationSet configurationSet, boolean mockSelection) {
		if (readOnly) {
			return Collections.emptyList();
		}
		if ((type.equals(HwModelConstants.CABINET_TYPE) && !isSiteMgrState()) || (type.equals(HwModelConstants.MODULE_TYPE) && !isPoseidonStateNotSiteMgr())) {
			return Collections.emptyList();
		}
		List<HwCandidate> candidates = new ArrayList<HwCandidate>();
		candidates.add(createCandidate(type, slot, role, count, mockSelection));
		if (type.equals(HwModelConstants.MODULE_TYPE)) {
			updateSelectionState();
			// A single selection that is already an item name means nothing is offered.
			if ((getSelection() != null) && (getSelection().size() == 1) && getItemNames().contains(getSelection().get(0).toString())) {
				candidates.clear();
				return candidates;
			} else if (getSelectedNames().size() == 1 && isPoseidonStateNotSiteMgr() && hasCommissioningState() && !HwSelectionUtils.validateNode(getFirstActiveItem())) {
				ConfigurationSet set = getSiteConfiguration().getConfigurationSet();
				addModule(set, getFirstActiveItem(), (String) getSelectedNames().iterator().next());
			}
			Collection<String> names = getSelectedNames();
			// && binds tighter than ||. Names are listed for several names, for a validating
			// active item with at least one name, or whenever no task is complete. Otherwise the
			// list is cleared, marker included.
			if ((names != null && names.size() > 1) || HwSelectionUtils.validateNode(getFirstActiveItem()) && names.size() > 0 || !hasCommissioningState()) {
				candidates.addAll(createCandidates(names, slot));
			} else {
				candidates.clear();
			}
			Collections.sort(candidates, itemComparator);
			this.setValue(buildPanels(configurationSet));
			return candidates;
		}
		// Unlike listCandidates, any existing node of the type switches to node-derived
		// candidates.
		List<AssetConfiguration> configsetItems = findCandidateNodes(configurationSet, type);
		if (configsetItems.size() > 0) {
			candidates.addAll(createFromList(configsetItems, slot, mockSelection));
		} else {
			candidates.addAll(createTypeCandidates(type, slot, mockSelection));
		}
		Collections.sort(candidates, itemComparator);
		this.setValue(buildPanels(configurationSet));
		return candidates;
	}

	/**
	 * A second-slot cabinet returns a fixed marker. Slot-based markers are cached per point: count
	 * 2, role 1 and slot 3 give Point(2, 103) and slot text 13, while role 0 gives text 3. Slots
	 * of 100 or more share keys with higher roles.
	 */
	protected HwCandidate createCandidate(String type, int slot, int role, int count, boolean mockSelection) {

		if (isSecondSlot(type, slot)) {
			return statusByType.get(STRINGS[20]);
		}
		if (isSlotBasedType(type)) {
			HwCandidate candidate = null;
			Point point = new Point(count, role * 100 + slot);
			candidate = statusByPoint.get(point);
			if (candidate == null) {
				if (FeatureFlags.commissioningEnabled) {
					String slotString = "";
					if (role == 0) {
						slotString = Integer.toString(slot);
					} else {
						slotString = role + "" + slot;
					}
					String candidateSlot = ComponentTextUtil.formatMessage(STRINGS[19], Integer.valueOf(count), slotString);
					candidate = HwCandidate.createMarked(candidateSlot, null);
				} else {
					candidate = HwCandidate.createMarked(ComponentTextUtil.formatMessage(STRINGS[17], Integer.toString(slot)), null);
				}
				statusByPoint.put(point, candidate);
			}
			// A mock selection gets a fresh localized marker, but the real marker has already been
			// cached.
			return mockSelection ? HwCandidate.createMarked(i18nService.getMessage(STRINGS[18]), null) : candidate;
		}
		return statusByType.get(type);
	}

	/**
	 * Each name gives one module candidate, and a four-character name supplies its last two
	 * characters as the label. Without a catalog entry, the candidate is built from parts and
	 * shows the raw name. Otherwise details come from createController, and the full name gains a
	 * suffix when the trimmed summary is longer than the item name.
	 */
	protected List<HwCandidate> createCandidates(Collection<String> names, int slot) {
		final List<HwCandidate> candidates = new ArrayList<HwCandidate>();
		for (final String name : names) {
			final TreeProperties props = btsProperties.findEntry(name);
			String label = name.length() == 4 ? name.substring(2, 4) : STRINGS[74];
			HwCandidate candidate;
			String fullName = "";
			if (props == null) {
				fullName = i18nService.getMessage(STRINGS[73]);
				candidate = HwCandidate.ofParts(HwModelConstants.MODULE_TYPE, label, slot);
				candidate.setDisplayName(name);
				candidate.setCategory(HwModelConstants.MODULE_TYPE);
			} else {
				final ModelDetails details = createController(props);
				String itemname = props.getFirstName();
				candidate = HwCandidate.createFromModel(HwModelConstants.MODULE_TYPE, label, slot, itemname, props.getValue(), details);
				fullName = (details.getSummary().trim().length() > itemname.length()) ? itemname + STRINGS[72] : itemname;
			}
			candidate.setName(name + STRINGS[71] + fullName + "");
			candidates.add(candidate);
		}
		return candidates;
	}

	/**
	 * The pending flag filters entries by an attribute. An entry is skipped if its debug flag does
	 * not match the test-release state, or it fails the pending filter. It is also skipped if a
	 * slot-based unit carries the exclusion attribute, or a cabinet fails isSecondSlotMatch.
	 */
	public List<HwCandidate> createTypeCandidates(String type, int slot, boolean pending) {
		loadBtsProperties();
		List<HwCandidate> result = new ArrayList<HwCandidate>();
		String[] types = type.split("");
		for (final String unit : types) {

			if (btsProperties == null) {
				continue;
			}

			final List<TreeProperties> configurations = btsProperties.findList(unit);
			for (final TreeProperties props : configurations) {
				boolean debug = STRINGS[81].equalsIgnoreCase(props.findValue(STRINGS[86]));
				if (HwSelectionUtils.isTestRelease() != debug) {
					continue;
				}

				if ((pending) && !STRINGS[84].equalsIgnoreCase(props.getAttribute(STRINGS[82]))) {
					continue;
				}
				if (isSlotBasedType(unit) && STRINGS[88].equals(props.getAttribute(STRINGS[89]))) {
					continue;
				}
				if (HwModelConstants.CABINET_TYPE.equals(unit) && !isSecondSlotMatch(props, unit)) {
					continue;
				}

				final String candidateSlot = props.getTitle();

				final ModelDetails details = createController(props);
				final HwCandidate candidate = HwCandidate.createFromModel(unit, candidateSlot, slot, props.getFirstName(), props.getValue(), details);
				// Plugin lists keep only entries whose attribute matches a constant. For
				// slot-based types, one attribute is copied onto the candidate.
				if (HwModelConstants.PLUGIN_TYPE.equals(type)) {
					if (!STRINGS[83].equals(props.getAttribute(STRINGS[85])))
						continue;
					result.add(candidate);
					continue;
				}
				if (isSlotBasedType(type)) {
					candidate.setAttribute(props.getAttribute(STRINGS[87]));
				}
				result.add(candidate);
			}
		}
		return result;
	}

	// Checks whether a catalog entry fits the single selected option.
	private boolean isSecondSlotMatch(TreeProperties props, String type) {
		// Applies only to a single selection; otherwise every entry passes. The count attribute
		// must be numeric when present, or parseInt throws. Tests run in order and the first
		// failing one rejects the entry. In a test release, the entry value must also equal the
		// selection text.
		if (getSelection() != null && getSelection().size() == 1) {
			boolean dualable = false;
			String ihscount = props.getAttribute(STRINGS[11]);
			if (ihscount != null && Integer.parseInt(ihscount) >= Integer.parseInt("")) {
				dualable = true;
			}
			boolean supportedDual = true;
			String caniswitch = props.getAttribute(STRINGS[13]);
			if (caniswitch != null && STRINGS[7].equalsIgnoreCase(caniswitch)) {
				supportedDual = false;
			}

			if (getSelection().get(0).toString().contains(STRINGS[8]) && (!dualable || !supportedDual)) {
				return false;
			} else if (getSelection().get(0).toString().equals(STRINGS[9]) && !STRINGS[12].equals(props.getValue())) {
				return false;
			} else if (getSelection().get(0).toString().equals(STRINGS[6]) && !STRINGS[10].equals(props.getValue())) {
				return false;
			} else if (HwSelectionUtils.isTestRelease() && !getSelection().get(0).toString().equals(props.getValue())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The first item decides the path, so the list must be non-empty; both callers check its size
	 * first.
	 */
	protected List<HwCandidate> createFromList(List<AssetConfiguration> items, int slot, boolean pending) {
		final AssetConfiguration item = items.get(0);
		if (item.getType() == null || !item.getType().equals(HwModelConstants.CABINET_TYPE))
			return createTypeCandidates(item.getType(), slot, pending);
		else
			return createFromNodes(items, slot);
	}

	/**
	 * supportedDual comes from the slot-1 cabinet's catalog entry and dualable from the slot-2
	 * one; each is false when that cabinet is absent. For slot 2, only second-slot entries are
	 * kept when supportedDual holds. For slot 1, second-slot entries are dropped unless dualable.
	 * Other slots are not filtered.
	 */
	protected List<HwCandidate> createFromNodes(List<AssetConfiguration> items, int selectedSlot) {
		TreeProperties slotAProps = findProperty(items, HwModelConstants.CABINET_TYPE, 1);
		boolean supportedDual = slotAProps == null ? false : STRINGS[38].equalsIgnoreCase(slotAProps.findValue(STRINGS[33]));
		TreeProperties slotBProps = findProperty(items, HwModelConstants.CABINET_TYPE, 2);
		boolean dualable = slotBProps == null ? false : STRINGS[39].equalsIgnoreCase(slotBProps.findValue(STRINGS[36]));
		List<HwCandidate> result = new ArrayList<HwCandidate>();
		for (final TreeProperties props : btsProperties.findList(HwModelConstants.CABINET_TYPE)) {
			boolean debug = STRINGS[35].equalsIgnoreCase(props.findValue(STRINGS[37]));
			if (HwSelectionUtils.isTestRelease() != debug) {
				continue;
			}
			boolean isSecondSlot = STRINGS[32].equalsIgnoreCase(props.findValue(STRINGS[34]));
			if (selectedSlot == SLOT_TWO) {
				if (supportedDual && !isSecondSlot) {
					continue;
				}
			} else if (selectedSlot == SLOT_ONE) {
				if (!dualable && isSecondSlot) {
					continue;
				}
			}
			final ModelDetails details = createController(props);
			final HwCandidate candidate = HwCandidate.createFromModel(HwModelConstants.CABINET_TYPE, props.getTitle(), selectedSlot, props.getFirstName(), props.getValue(), details);
			result.add(candidate);
		}
		return result;
	}

	/**
	 * Returns the first node whose type matches case-insensitively and whose slot is equal, or
	 * null.
	 */
	protected AssetConfiguration findNode(List<AssetConfiguration> items, String subkey, int subslot) {
		for (final AssetConfiguration node : items) {
			if (subkey.equalsIgnoreCase(node.getType()) && node.getSlot() == subslot) {
				return node;
			}
		}
		return null;
	}

	protected TreeProperties findProperty(List<AssetConfiguration> items, String subkey, int subslot) {
		final AssetConfiguration node = findNode(items, subkey, subslot);
		if (node != null) {
			return btsProperties.findOne(node.getKey());
		}
		return null;
	}

	/**
	 * Without an editable site model, the old snapshots are kept. Otherwise the map is cleared and
	 * refilled with one snapshot per cabinet-set board.
	 */
	private void refreshPreviousValues() {

		SiteModel siteModel = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getEditableSiteModel(SiteModel.class, STRINGS[112]);
		if (siteModel != null) {
			previousValues.clear();
			for (BoardModel model : siteModel.getCabinetSet().getBoards()) {
				previousValues.put(model.getKeyName(), model.getSnapshot());
			}
		}
	}

	/**
	 * Hidden items are left out, and the type must match exactly.
	 */
	protected List<AssetConfiguration> findCandidateNodes(ConfigurationSet configurationSet, String type) {
		final List<AssetConfiguration> result = new ArrayList<AssetConfiguration>();
		for (final AssetConfiguration configItem : (List<AssetConfiguration>) (List) configurationSet.getItems()) {
			if (HardwareTypes.isHidden(configItem)) {
				continue;
			}
			if (configItem.getType().equals(type)) {
				result.add(configItem);
			}
		}
		return result;
	}

	/**
	 * The active slot-one cabinet can never be selected. A module can be selected only while the
	 * active item validates and its unit is available. Every other node can be selected.
	 */
	@Override
	public boolean canSelect(AssetConfiguration node) {
		if (!isSelectable(node) && (!node.getType().equals(HwModelConstants.MODULE_TYPE) || HwSelectionUtils.validateNode(getFirstActiveItem()))) {
			if (node.getType().equals(HwModelConstants.MODULE_TYPE) && !new BtsHwItem(node).isAvailable()) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Modules need isPoseidonStateNotSiteMgr and plugins always qualify. The last test reads as
	 * (slot-based and isSiteMgrState) or cabinet.
	 */
	@Override
	public boolean hasOption(String type) {
		if (type.startsWith(HwModelConstants.MODULE_TYPE) && isPoseidonStateNotSiteMgr()) {
			return true;
		}
		if (type.startsWith(HwModelConstants.PLUGIN_TYPE)) {
			return true;
		}
		if (isSlotBasedType(type) && isSiteMgrState() || type.equals(HwModelConstants.CABINET_TYPE)) {
			return true;
		}

		return false;
	}

	/**
	 * Cabinets are valid only when isSiteMgrState holds, and modules only when
	 * isPoseidonStateNotSiteMgr holds; all other types are valid.
	 */
	@Override
	public boolean isValid(AssetConfiguration node) {
		if ((node.getType().startsWith(HwModelConstants.CABINET_TYPE) && !isSiteMgrState()) || (node.getType().startsWith(HwModelConstants.MODULE_TYPE) && !isPoseidonStateNotSiteMgr())) {
			return false;
		}
		return true;
	}

	/**
	 * Second-slot cabinets are never applicable. When isSiteMgrState holds, slot-based types need
	 * a slot count of at most 1 and no empty-value special item in the set. Every other case
	 * returns true.
	 */
	@Override
	public boolean isApplicable(String type, int slot, ConfigurationSet set, int slotCount) {
		if (isSecondSlot(type, slot)) {
			return false;
		}
		if (type.startsWith(HwModelConstants.MODULE_TYPE) && isPoseidonStateNotSiteMgr()) {
			return true;
		}
		if (isSlotBasedType(type) && isSiteMgrState()) {
			if (slotCount > 1) {
				return false;
			}
			for (AssetConfiguration node : (List<AssetConfiguration>) (List) set.getItems()) {
				if (isEmptyValue(node)) {
					return false;
				}
			}
			return true;
		}
		return true;
	}

	/**
	 * Port and cable nodes are ignored. For slot-based nodes, linked ports and cables are removed
	 * from the set and detached before the node itself is detached.
	 */
	@Override
	public void onDeselected(AssetConfiguration node) {
		if (node.getType().equals(HwModelConstants.PORT_TYPE) || node.getType().equals(HwModelConstants.CABLE_TYPE)) {
			return;
		}
		setChanged();
		for (final AssetConfiguration assetConfiguration : (List<AssetConfiguration>) (List) node.getLinkedNodes()) {
			if ((assetConfiguration.getType().equals(HwModelConstants.PORT_TYPE) || assetConfiguration.getType().equals(HwModelConstants.CABLE_TYPE)) && isSlotBasedType(node.getType())) {
				getSiteConfiguration().getConfigurationSet().removeItem(assetConfiguration);
				assetConfiguration.detach();
			}
		}
		node.detach();
	}

	/**
	 * Runs both checks, and each failure sets a warning. When both fail, the secondary-children
	 * warning replaces the slot-conflict one.
	 */
	public void initSelectionModel() {
		CommissioningController controller = new CommissioningController(getSiteConfiguration().getConfigurationSet());
		checkSlotConflicts(controller);
		checkSecondaryChildren(controller);
	}

	/**
	 * Conflicting entries from every slot are gathered. The message names only the slot of the
	 * last non-empty entry in map iteration order.
	 */
	protected boolean checkSlotConflicts(CommissioningController controller) {

		String slot = "";
		List<Object> conflicts = new ArrayList<Object>();
		for (Map.Entry entry : controller.getAllSlots().entrySet()) {
			if (((List) entry.getValue()).size() > 0) {
				conflicts.addAll((Collection) entry.getValue());
				slot = (String) entry.getKey();
			}
		}
		if (conflicts.isEmpty()) {
			return true;
		}
		String position = ComponentTextUtil.joinLabels(conflicts);
		String message = ComponentTextUtil.formatMessage(STRINGS[110], position, slot);
		this.setValidation(ValidationMessage.create(true, "", "", message, Severity.WARNING));
		return false;
	}

	/**
	 * Fails with a localized warning when the controller reports any secondary children.
	 */
	protected boolean checkSecondaryChildren(CommissioningController controller) {
		if (controller.getSecondaryChildren().size() == 0) {
			return true;
		}
		String message = i18nService.getMessage(STRINGS[111]);
		this.setValidation(ValidationMessage.create(true, "", "", message, Severity.WARNING));
		return false;
	}

	/**
	 * Passes when the controller has a primary; otherwise the warning names the controller's main
	 * name.
	 */
	protected boolean checkPrimaryMissing(CommissioningController controller) {
		if (controller.hasPrimary()) {
			return true;
		}
		String message = ComponentTextUtil.formatMessage(i18nService.getMessage(STRINGS[21]), controller.getMainName());
		this.setValidation(ValidationMessage.create(true, "", "", message, Severity.WARNING));
		return false;
	}

	/**
	 * The view is ready only when all three flags hold. Example: with isSiteMgrState true and one
	 * validating active cabinet whose flag attribute does not match, selectable stays false and
	 * the view is blocked. An empty-value special item anywhere in the set would make it ready.
	 */
	public void updateValidationState() {
		if ((getSiteConfiguration() == null) || (getSiteConfiguration().getConfigurationSet() == null)) {
			return;
		}
		List<AssetConfiguration> items = (List<AssetConfiguration>) (List) getSiteConfiguration().getConfigurationSet().getItems();
		boolean selectable = !isSiteMgrState();
		boolean dataValid = false;
		boolean nodeDefsValid = false;
		for (final AssetConfiguration node : items) {
			if (isEmptyValue(node)) {
				selectable = true;
				continue;
			}

			// Only active cabinets count toward data validity. A blank-named one is skipped once a
			// task is complete.
			if (!isSelectable(node) || (node.getName().trim().isEmpty() && hasCommissioningState())) {
				continue;
			}
			dataValid = true;
			if (STRINGS[53].equalsIgnoreCase(node.getAttribute(STRINGS[54]))) {
				selectable = true;
			}
			// Node definitions count as valid once any active cabinet validates or has a module
			// child. They also count as valid when isPoseidonStateNotSiteMgr is false, or the
			// connection is up and reachable.
			nodeDefsValid = nodeDefsValid || HwSelectionUtils.validateNode(node) || hasPrefixedChild(node) || (!isPoseidonStateNotSiteMgr())
					|| (ConnectionInfo.isConnected() && ConnectionInfo.isReachable());
		}

		setViewState(selectable && dataValid && nodeDefsValid ? ViewState.ready() : ViewState.blocked());
	}

	/**
	 * Only special items qualify. A missing attribute does not count as empty.
	 */
	protected boolean isEmptyValue(AssetConfiguration node) {
		return HardwareTypes.isSpecial(node) && "".equals(node.getAttribute(STRINGS[58]));
	}

	@Override
	public void updateState() {
		updateValidationState();
	}

	public void setTemplateMode(boolean template) {
		this.templateMode = template;
	}

	public boolean isTemplateMode() {
		return this.templateMode;
	}

	/**
	 * Resets the commissioning model before refreshing, so a commissioning model must exist or the
	 * reset call throws.
	 */
	public void refreshAndRecheck() {
		getCommissioningModel().reset();
		this.refresh();
	}

	/**
	 * The catalog entry is looked up by key, then by an attribute; without one, the node is left
	 * alone. Defaults go in first so that explicit properties override them, and the selection
	 * state is written last. Hashtable rejects null keys and values.
	 */
	@Override
	public void onDeselectedUnused(AssetConfiguration node) {
		if (node == null) {
			return;
		}

		TreeProperties props = btsProperties.findOne(node.getKey());
		if (props == null) {
			props = btsProperties.findEntry(node.getAttribute(STRINGS[64]));
		}
		if (props == null) {
			return;
		}

		Map<String, String> map = new Hashtable<String, String>();
		map.putAll(props.getDefaults());
		map.putAll(props.getProperties());
		map.put(HwModelConstants.SELECTION_STATE, isSelectable(node) ? HwModelConstants.SELECTED : HwModelConstants.NOT_SELECTED);
		node.setParameters(map);
	}

	/**
	 * Returns the catalog unit value split into parts. The shared default array is returned
	 * instead when the asset, its entry or its unit value is missing or empty.
	 */
	@Override
	public String[] describe(AssetConfiguration asset) {
		final String[] defaultValue = emptyStrings;
		if (asset == null) {
			return defaultValue;
		}
		TreeProperties props = btsProperties.findOne(asset.getKey());
		if (props == null) {
			props = btsProperties.findEntry(asset.getAttribute(STRINGS[16]));
		}
		if (props == null) {
			return defaultValue;
		}

		String unit = props.findValue(STRINGS[15]);
		return (unit != null) && !unit.isEmpty() ? unit.split("") : defaultValue;
	}

	/**
	 * Returns the first item that passes isSelectable, or null; siteConfiguration must already
	 * exist. Several callers pass the result straight to validateNode.
	 */
	public AssetConfiguration getFirstActiveItem() {

		if ((siteConfiguration.getConfigurationSet() != null)) {
			Iterator<?> itemIterator = siteConfiguration.getConfigurationSet().getItems().iterator();
			while (itemIterator.hasNext()) {
				AssetConfiguration item = (AssetConfiguration) itemIterator.next();
				if (isSelectable(item)) {
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * Uses the first active item. Its label is returned unless null, blank or a marker. Otherwise
	 * one attribute is returned when another is present. Failing that, type plus name, with a
	 * marker name dropped. Returns an empty string when no active item exists.
	 */
	public Object getDisplayName() {
		for (AssetConfiguration item : (List<AssetConfiguration>) (List) siteConfiguration.getConfigurationSet().getItems()) {
			if (isSelectable(item)) {
				String name = item.getLabel();
				if (name != null && (!name.equalsIgnoreCase(STRINGS[29]) && !"".equals(name.trim()))) {
					return name;
				} else {
					if (item.getAttribute(STRINGS[28]) != null) {
						return item.getAttribute(STRINGS[27]);
					} else {
						String moduleName = item.getName().equalsIgnoreCase(STRINGS[26]) ? "" : item.getName();
						return item.getType() + moduleName;
					}
				}
			}
		}
		return "";
	}

	/**
	 * Returns null for null input. Elements are appended with a line break after every third one.
	 * The header drops two trailing characters when the element count is a multiple of three, and
	 * one otherwise, so six elements lose two. The remaining values are read as attributes, one of
	 * them through a localized key.
	 */
	public static ModelDetails createController(TreeProperties details) {
		if (details == null) {
			return null;
		}
		final String title = details.getAttribute(STRINGS[95]);
		StringBuilder body = new StringBuilder();
		Object[] values = details.getElements().toArray();
		for (int i = 0; i < values.length; i++) {
			body.append(values[i]).append("");
			if ((i + 1) % 3 == 0) {
				body.append("\n");
			}
		}
		String header;
		if (values.length % 3 == 0) {
			header = body.substring(0, body.length() - 2);
		} else {
			header = body.substring(0, body.length() - 1);
		}
		String footer = details.getAttribute(STRINGS[101]);
		String connect1destination1 = details.getAttribute(STRINGS[90]);
		String connect1destination2 = details.getAttribute(STRINGS[91]);
		String connect2destination1 = details.getAttribute(STRINGS[98]);
		String connect2destination2 = details.getAttribute(STRINGS[97]);

		String connect1mediaInfo1 = details.getAttribute(i18nService.getMessage(STRINGS[92]));
		String connect1mediaInfo2 = details.getAttribute(STRINGS[96]);
		String connect2mediaInfo1 = details.getAttribute(STRINGS[99]);
		String connect2mediaInfo2 = details.getAttribute(STRINGS[94]);

		String connect3 = details.getAttribute(STRINGS[100]);
		String connect4 = details.getAttribute(STRINGS[93]);

		return new ModelDetails(title, header, footer, connect1destination1, connect1destination2, connect2destination1, connect2destination2, connect1mediaInfo1, connect1mediaInfo2, connect2mediaInfo1, connect2mediaInfo2, connect3, connect4);
	}

	/**
	 * Static cache of resolveIndex results per slot, shared by every instance and never cleared in
	 * this class. Later catalog changes therefore do not alter a stored count.
	 */
	public static final Map<Integer, Integer> slotCounts = new HashMap<Integer, Integer>();

	/**
	 * The count for a slot is the largest value at that position across the catalog count lists,
	 * and never below 1. Example: lists 2,4 and 3 give 4 for slot 1, since the second list has no
	 * position 1.
	 */
	@Override
	public int resolveIndex(int slot) {
		if (slotCounts.containsKey(slot)) {
			return slotCounts.get(slot).intValue();
		}
		int slotCount = 1;
		for (final TreeProperties props : getCatalogEntries()) {
			String param = props.getAttribute(STRINGS[59]);
			if ((param != null) && !param.isEmpty()) {
				String[] counts = param.split("");
				if (counts.length > slot) {
					slotCount = Math.max(slotCount, HwSelectionUtils.parseIntSafe(counts[slot]));
				}
			}
		}
		slotCounts.put(slot, slotCount);
		return slotCount;
	}

	/**
	 * A board with no baseline snapshot never counts as changed; otherwise snapshots are compared
	 * with equals.
	 */
	public boolean isValueChanged(BoardModel slot) {
		if (previousValues.containsKey(slot.getKeyName())) {
			return !(slot.getSnapshot()).equals(previousValues.get(slot.getKeyName()));
		}
		return false;
	}

	/**
	 * True once syncSiteCabinets has recorded the board's key.
	 */
	public boolean isAddedKey(BoardModel board) {
		return addedKeys.contains(board.getKeyName());
	}

	/**
	 * Public access to the inherited setChanged.
	 */
	public void markChanged() {
		super.setChanged();

	}

	/**
	 * The key is ignored, so every call asks the factory for this class's validator.
	 */
	@Override
	protected ModelValidator createValidator(String key) {
		return ValidatorFactory.getInstance().create(HWConfigurationModel.class);
	}

	/**
	 * Builds a new controller over the current set on each call, the same way initSelectionModel
	 * does.
	 */
	public CommissioningController createValidationController() {
		return new CommissioningController(getSiteConfiguration().getConfigurationSet());
	}

	/**
	 * Enables the looked-up model only when it exists and is a ConcurrentModeSettingsModel;
	 * otherwise nothing happens.
	 */
	public void openConcurrentModeSettings() {
		CommissioningModel m = getCommissioningModel().getModel(STRINGS[80]);
		if (m != null && m instanceof ConcurrentModeSettingsModel) {
			((ConcurrentModeSettingsModel) m).setEnabled(true);
		}
	}
}
