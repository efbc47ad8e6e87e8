/*
 * Keeps the BTS identifier settings of a commissioning page and renders them as a tree for
 * display. An ID given to setBtsIdValue is checked against static string bounds and a pattern. The
 * inner listener can also refill the ID from an SCF file, but calls loadFromScf only while the BTS
 * is unlocked. A static options array, shared by all instances, is searched by setFilterText to
 * move the selected index. createTreeNodes builds a root node of label/value rows, then adds a
 * sector child with cabinet and board rows and an optional passive-units child.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.core.AbstractCommissioning;
import com.nokia.em.bts.common.commissioning.model.mdinitializer.InitOptions;
import com.nokia.em.bts.common.commissioning.model.validator.ModelValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.scf.SCFConstants;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfDeliveryListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlParser;
import com.nokia.em.poseidon.gui.treeview.TreeNode;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.gui.treeview.TreeOptions;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.nokia.em.sitemgr.services.commission.CommissionUnit;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public class BTSSettingsModel extends SettingsModelBase implements Observer {

	/**
	 * Range bounds and options are static, so every instance shares them; minBtsId and maxBtsId
	 * must hold integer text before isValidBtsId runs, since it parses both with Integer.parseInt.
	 */
	private static String minBtsId;
	private static String maxBtsId;
	private static String selectedBtsName;
	private static int minValue;
	private static int maxValue;
	private static int defaultValue;

	protected String btsId;
	protected String cellId;
	protected String sectorId;
	protected String btsIdValue = "";

	protected TreeNode2 rootNode;

	private String filterText;
	private static Object[] options;
	private int selectedIndex;
	private String btsName;
	private String siteName;
	private String cellName;
	private String unitName;
	private Map<String, String> properties = new HashMap<String, String>();
	private int pageCount;
	protected MessageBundle i18nResources;
	private boolean enabled;
	private String modelId;
	private boolean matched;

	/**
	 * Decoded lookup strings, each picked by index: model keys for getModel, the ID pattern used
	 * by isValidBtsId and resource keys for the tree labels.
	 */
	private static final String[] STRINGS;

	static {
		// The strings are stored XOR-encoded and decoded once on class load.
		String[] encoded = { "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decode(encoded[i]);
		}
		STRINGS = decoded;
	}

	/**
	 * Each character is XORed with one of five keys chosen by its position modulo 5, so position 7
	 * takes the key of case 2; applying the method twice gives back the input. The result is
	 * interned so equal decoded strings share one instance.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 78;
					break;
				case 1:
					key = 37;
					break;
				case 2:
					key = 49;
					break;
				case 3:
					key = 70;
					break;
				default:
					key = 100;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	protected BtsIdScfListener scfListener;
	private final AbstractCommissioningModel passiveModel;

	/**
	 * Registers this model as an observer of a sibling model fetched from box, only when box is
	 * non-null. The SCF listener is created here but not added to the SCFReceiver in this class;
	 * dispose removes it.
	 */
	public BTSSettingsModel(AbstractCommissioningModel box, ScfHandler handler1, ScfHandler handler2, InitOptions options) {
		super(box, handler1, handler2, options);
		i18nResources = MessageBundleFactory.getInstance().getBundle(this.getClass());
		passiveModel = box;
		if (passiveModel != null) {
			passiveModel.getModel(STRINGS[7]).addObserver(this);
		}
		scfListener = new BtsIdScfListener();
	}

	public void setBtsId(String q) {
		this.btsId = q;
	}

	public String getBtsId() {
		return btsId;
	}

	public void setCellId(String r) {
		this.cellId = r;
	}

	public String getCellId() {
		return cellId;
	}

	public String getBtsIdValue() {
		return btsIdValue;
	}

	/**
	 * A valid ID is normalised by parsing it back to an int, so with bounds 1 and 100 the text
	 * "007" is stored as "7", and only then is the model marked changed. Invalid text is stored
	 * unchanged and setChanged is not called.
	 */
	public void setBtsIdValue(String btsId) {

		if (isValidBtsId(btsId)) {

			this.btsIdValue = String.valueOf(Integer.parseInt(btsId));
			setChanged();
		}
		else {
			this.btsIdValue = btsId;
		}

	}

	/**
	 * The text must match the pattern before Integer.valueOf runs, and both bounds are inclusive:
	 * with bounds "1" and "100", "100" passes and "101" fails. A null argument throws
	 * NullPointerException at matches.
	 */
	public boolean isValidBtsId(String btsId) {
		if (btsId.matches(STRINGS[2])) {
			int min = Integer.parseInt(getMinBtsId());
			int max = Integer.parseInt(getMaxBtsId());
			int btsInt = Integer.valueOf(btsId);
			if (btsInt >= min && btsInt <= max) {

				return true;
			}

		}

		return false;
	}

	public String getSectorId() {
		return sectorId;
	}

	public void setSectorId(String o) {
		this.sectorId = o;
	}

	/**
	 * Returns the filter text set by setFilterText, not the value stored by setBtsName.
	 */
	public final String getBtsName() {
		return filterText;
	}

	/**
	 * The selected index is recomputed only once options have been supplied; the model is marked
	 * changed either way.
	 */
	public final void setFilterText(String o) {
		filterText = o;
		if (options != null) {
			updateSelectedIndex();
		}
		setChanged();
	}

	public final Object[] getOptions() {
		return options;
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	public final void setSelectedIndex(int idx) {
		selectedIndex = idx;
	}

	/**
	 * Returns the value stored by setBtsName.
	 */
	public String getSiteName() {
		return btsName;
	}

	public final void setBtsName(String name) {
		btsName = name;
	}

	/**
	 * Returns the value stored by setSiteName.
	 */
	public final String getCellName() {
		return siteName;
	}

	/**
	 * Returns the value stored by setCellName; the value from setUnitName is read through
	 * getUnitNameValue.
	 */
	public final String getUnitName() {
		return cellName;
	}

	public void setEnabled(boolean x) {
		enabled = x;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getModelId() {
		return modelId;
	}

	public void setModelId(String y) {
		modelId = y;
	}

	public final void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public final void setCellName(String cellName) {
		this.cellName = cellName;
	}

	public final void setUnitName(String value) {
		this.unitName = value;
	}

	public final String getUnitNameValue() {
		return unitName;
	}

	public final AbstractCommissioningModel getPassiveModel() {
		return passiveModel;
	}

	public final int getPageCount() {
		return pageCount;
	}

	/**
	 * Static, so replacing the array changes the filtering of every instance.
	 */
	public static void setOptions(Object[] options) {
		BTSSettingsModel.options = options;
	}

	/**
	 * Updates the selected index to the first option containing the filter
	 * text.
	 * 
	 */
	private void updateSelectedIndex() {
		// Linear scan for the first option whose text contains the filter as a substring: with
		// options "A10", "B12" and filter "1", index 0 wins. When nothing matches, matched becomes
		// false and selectedIndex keeps its previous value. A null filter or a null option element
		// throws NullPointerException.
		int i = 0;
		matched = false;
		while (i < options.length) {
			if (options[i].toString().indexOf(filterText) != -1) {
				selectedIndex = i;
				matched = true;
				break;
			}
			++i;
		}
	}

	/**
	 * checks if model contains matched filtered text for search.
	 * 
	 * @return true if there is a match.
	 */
	public boolean isMatched() {
		return matched;
	}

	@Override
	protected ModelValidator getValidator(String keyName) {
		// The key is ignored; every key gets the validator registered for this class.
		return ValidatorFactory.getInstance().getValidator(BTSSettingsModel.class);
	}

	/**
	 * Rebuilds rootNode on every call, so the helpers that add children must run after it is
	 * assigned. The rows appear in a fixed order: the value from setSiteName, the stored BTS ID,
	 * an optional row for the setBtsName value, the filter text, then any subclass rows. The
	 * sector child and the passive-units child follow. The returned list holds only the root, and
	 * the context argument is not read.
	 */
	@Override
	public List<TreeNode> createTreeNodes(CommissionContext cc) {

		// First create the root node.
		rootNode = new TreeNode2(i18nResources.getString(STRINGS[6]), false, 1, null);
		// A container for the root node's table options.
		TreeOptions ropt = new TreeOptions(false, false);
		rootNode.setOptions(ropt);

		// Each row is a two-element Vector: a localised label followed by its value.
		Vector rootNodeRow = new Vector();
		rootNodeRow.add(i18nResources.getString(STRINGS[5]));
		rootNodeRow.add(getSiteNameValue());
		ropt.addRow(rootNodeRow);

		rootNodeRow = new Vector();
		rootNodeRow.add(i18nResources.getString(STRINGS[4]));
		rootNodeRow.add(getCellIdValue());
		ropt.addRow(rootNodeRow);

		addSiteNameRow(ropt);

		rootNodeRow = new Vector();
		rootNodeRow.add(i18nResources.getString(STRINGS[3]));
		rootNodeRow.add(getSectorIdValue());
		ropt.addRow(rootNodeRow);

		addExtraRows(ropt);

		addSectorRows();

		addPassiveUnits();

		List<TreeNode> cn = new ArrayList<TreeNode>();
		cn.add(rootNode);
		return cn;
	}

	/**
	 * Cabinet rows are added before board rows; both helpers call getBts() and iterate its
	 * collections directly.
	 */
	protected void addSectorRows() {
		TreeNode2 sectorNode = new TreeNode2(i18nResources.getString(STRINGS[1]), true, 1, null);
		// Container for the sector node's row.
		TreeOptions sopt = new TreeOptions(false, false);
		sectorNode.setOptions(sopt);

		addCabinetRows(sopt);
		addBoardRows(sopt);

		// Addition to root node.
		rootNode.addChild(sectorNode);
	}

	/**
	 * The passive-units child is skipped when the parent model has none under that key.
	 */
	protected void addPassiveUnits() {
		PassiveUnitsModel pm = getPassiveUnitsModel();
		if (pm != null) {
			rootNode.addChild(pm.createTreeNode());
		}
	}

	/**
	 * This getter and the next two map display columns to stored fields: this one yields the value
	 * from setSiteName.
	 */
	protected String getSiteNameValue() {
		return getCellName();
	}

	/**
	 * Yields the ID kept by setBtsIdValue, normalised or raw.
	 */
	protected String getCellIdValue() {
		return getBtsIdValue();
	}

	/**
	 * Yields the filter text.
	 */
	protected String getSectorIdValue() {
		return getBtsName();
	}

	/**
	 * Throws ClassCastException if the model under that key is not a PassiveUnitsModel.
	 */
	protected PassiveUnitsModel getPassiveUnitsModel() {
		return (PassiveUnitsModel) getParentModel().getModel(STRINGS[8]);
	}

	/**
	 * The row is added only when setBtsName has stored a non-null value, and that same value is
	 * shown.
	 */
	protected void addSiteNameRow(TreeOptions ropt) {
		if (getSiteName() != null) {
			Vector rootNodeRow = new Vector();
			rootNodeRow.add(i18nResources.getString(STRINGS[0]));
			rootNodeRow.add(getCellNameValue());
			ropt.addRow(rootNodeRow);
		}
	}

	protected String getCellNameValue() {
		return getSiteName();
	}

	/**
	 * Hook for subclasses, run after the sector-ID row and before the sector child is added.
	 */
	protected void addExtraRows(TreeOptions ropt) { // any extra options can be
		// set.
	}

	@Override
	public void update(Observable o, Object arg) {
	}

	/**
	 * These string bounds are what isValidBtsId uses; the int minValue, maxValue and defaultValue
	 * below are separate and are not read by validation.
	 */
	public static String getMinBtsId() {
		return minBtsId;
	}

	public static void setMinBtsId(String minValue) {
		BTSSettingsModel.minBtsId = minValue;
	}

	public static String getMaxBtsId() {
		return maxBtsId;
	}

	public static void setMaxBtsId(String maxValue) {
		BTSSettingsModel.maxBtsId = maxValue;
	}

	public static int getMinValue() {
		return minValue;
	}

	public static void setMinValue(int minValue) {
		BTSSettingsModel.minValue = minValue;
	}

	public static int getMaxValue() {
		return maxValue;
	}

	public static void setMaxValue(int maxValue) {
		BTSSettingsModel.maxValue = maxValue;
	}

	public static int getDefaultValue() {
		return defaultValue;
	}

	public static void setDefaultValue(int defaultValue) {
		BTSSettingsModel.defaultValue = defaultValue;
	}

	/**
	 * Unregisters the SCF listener from the runtime's SCFReceiver service after the base cleanup.
	 */
	@Override
	public void dispose() {
		super.dispose();
		((SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class)).removeSCFDeliveryListener(scfListener);
	}

	public BtsIdScfListener getScfListener() {
		return scfListener;
	}

	/**
	 * Reads the ID through the receiver rather than from the parsed file. A null result leaves the
	 * stored ID as it is; an invalid one is replaced by an empty string, so an out-of-range value
	 * is overwritten instead of kept.
	 */
	protected void loadFromScf() {
		SCFReceiver receiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
		String value = receiver.getBTSIDFromSCF();
		if (value != null) {
			if (!isValidBtsId(value)) {
				value = "";
			}
			setBtsIdValue(value);
		}
	}

	/**
	 * Returns the live map, so a caller's changes affect this model; setProperties replaces the
	 * map reference.
	 */
	public Map<String, String> getProperties() {
		return properties;
	}

	public void setProperties(Map<String, String> properties) {
		this.properties = properties;
	}

	public String getProperty(String key) {
		return properties.get(key);
	}

	public void putProperty(String key, String value) {
		properties.put(key, value);
	}

	/**
	 * The setter is static while the getter is an instance method; both use the one field shared
	 * by all instances.
	 */
	public static void setSelectedBtsName(final String selectedBtsName) {
		BTSSettingsModel.selectedBtsName = selectedBtsName;
	}

	public String getSelectedBtsName() {
		return selectedBtsName;
	}

	/**
	 * Returns true when no commissioning model is available or when it
	 * contains a unit that is not an <code>AbstractCommissioning</code>.
	 * Returns false when the unit list is missing or holds only
	 * <code>AbstractCommissioning</code> units.
	 * 
	 * @return boolean
	 */
	public boolean hasNoNonLegacyUnits() {
		// The loop returns at the first unit that is not an AbstractCommissioning; an empty list
		// falls through to false.
		if (getParentModel() == null || getParentModel().getCommissioning() == null) {
			return true;
		}
		List<CommissionUnit> units = getParentModel().getCommissioning().getUnits();
		if (units == null) {
			return false;
		}
		for (CommissionUnit unit : units) {
			if (!(unit instanceof AbstractCommissioning)) {
				return true;
			}

		}
		return false;
	}

	/**
	 * Check if BTS is locked.
	 *
	 * @return false when no BTS is available
	 */

	public boolean isLocked() {
		if (getBts() == null) {
			return false;
		}
		else {
			return getBts().getConfiguration().isLocked();
		}
	}

	protected void addBoardRows(TreeOptions sopt) {
		// FactoryMode is checked in the loop condition before each element, so while it is active
		// no board rows are added at all. The ID becomes text by concatenation with an empty
		// string.
		for (Iterator i = getBts().getBoards().iterator(); (!FactoryMode.isActive() && i.hasNext()); ) {
			BoardModel b = (BoardModel) i.next();
			Vector row = new Vector();
			row.add(b.getId() + "");
			row.add(b.getName());
			sopt.addRow(row);
		}
	}

	protected void addCabinetRows(TreeOptions sopt) {
		for (Iterator i = getBts().getCabinets().iterator(); i.hasNext();) {
			CabinetUnit cu = (CabinetUnit) i.next();
			Vector crow = new Vector();
			crow.add(cu.getId() + "");
			crow.add(cu.getName());
			sopt.addRow(crow);
		}
	}

	/**
	 * Inner class, so each listener is bound to the model that created it and reloads that model's
	 * ID.
	 */
	public class BtsIdScfListener implements ScfDeliveryListener {

		protected BtsIdScfListener() {
			// nothing.
		}

		@Override
		public boolean acceptsSCF(String filename) {
			// Accepts a file only by its name prefix; a null name throws NullPointerException.
			return filename.startsWith(SCFConstants.SCF_PREFIX);
		}

		@Override
		public void scfDelivered(RamlParser config, String filename) {

			// The parsed config is not read; while the BTS is locked an incoming SCF leaves the ID
			// untouched.
			if (isLocked() == false) {
				loadFromScf();
			}
		}

		@Override
		public void nonRAMLFileDelivered(File file, String fname) {
			// nothing.
		}

		@Override
		public void scfDeliveryFailed(String filename) {
			// nothing.
		}

		@Override
		public void scfDeliveryStarted() {
			// nothing.
		}

	}
}
