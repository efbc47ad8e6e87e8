/*
 * Drives an abstract commissioning page that links a combo-box selection, a cabinet's hardware
 * units and a slot configuration table to the site configuration tree. It observes a settings
 * section of the data manager. When the registry value stored under selectedKey no longer matches
 * the cabinet unit name, update resets the combo, the stored value and the modified flag, rebuilds
 * the configuration tree and hands sourceKey back to the processor. createTable builds one row per
 * cabinet slot, and table edits and list selections then set selectedConfiguration. buildTreeItems
 * renders the selection, the modified state and the table rows, while static helpers match
 * registry module properties against a target property's integer ids.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.commissioning.core.CommissioningRegistry;
import com.nokia.em.bts.common.commissioning.model.mdinitializer.ModelInitializer;
import com.nokia.em.bts.common.commissioning.scf.raml.Configuration;
import com.nokia.em.bts.common.commissioning.view.BtsConfigurations;
import com.nokia.em.bts.common.core.CoreHelper;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HWModelTypes;
import com.nokia.em.bts.common.hwmodel.HwAssembly;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.coreasset.configuration.ConfigContext;
import com.nokia.em.poseidon.gui.treeview.TreeItem;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.gui.treeview.TreeRow;
import com.nokia.em.poseidon.util.NumberUtil;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Optional;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * Implements ListSelectionListener so a table selection can drive selectedConfiguration, and
 * Observer so the settings section registered in the constructor can trigger update.
 */
public abstract class SFNANTConfigurationModel extends BaseModel
	implements ListSelectionListener, Observer
{
	/**
	 * Must be set through setComboModel before getSelectedItem, setSelectedItem, resetState or
	 * tree building run, because those dereference it without a null check.
	 */
	private DefaultComboBoxModel comboModel;
	private List<BtsProperty> btsProperties = new ArrayList<>();
	/**
	 * Stays null until createTable runs while SFN is enabled; saveTable, hasTableChanges and
	 * isSfnPending dereference it directly, whereas getRows checks for null.
	 */
	private ConfigurationTableModel parameterTable;
	private ConfigContext selectedConfiguration;
	private boolean modified;
	/**
	 * Registry key whose property value isValueChanged compares against the cabinet unit name; it
	 * is null until setSelectedKey is called.
	 */
	private String selectedKey;
	private Configuration ramlConfig;
	/**
	 * Filled exactly once by the static initializer below; the fixed indices used across the class
	 * must stay within its 19 slots.
	 */
	private static final String[] strings;

	// Builds the string table used by this class.
	static
	{
		// Each pass of the labelled loop turns one encoded string into a value, and the switch on
		// current picks the next slot and the next case.
		String[] decoded = new String[19];
		String[] target = decoded;
		int slot = 0;
		String encoded = "";
		int nextCase = -1;
		// nextCase starts at -1, so the first pass takes the default branch, which fills slot 0
		// and moves on to slot 1 with case 0.
		decode: while (true)
		{
			int current = nextCase;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int end = length;
			char[] buffer = chars;
			int state;
			// state 0 transforms one character and state 1 checks whether all characters are done;
			// the two states alternate until pos reaches end.
			if (length <= 1)
			{
				state = 0;
			}
			else
			{
				state = 1;
			}
			while (true)
			{
				if (state == 0)
				{
					char[] work = buffer;
					int at = pos;
					while (true)
					{
						char ch = work[at];
						int key;
						// The key cycles with period five over the character position, so the
						// character at pos 7 uses the case-2 key because 7 % 5 = 2.
						switch (pos % 5)
						{
							case 0:
								key = 116;
								break;
							case 1:
								key = 108;
								break;
							case 2:
								key = 125;
								break;
							case 3:
								key = 14;
								break;
							default:
								key = 75;
								break;
						}
						// Writing back into the shared buffer means the String built at the end
						// sees the transformed characters.
						work[at] = (char) (ch ^ key);
						pos++;
						// For a non-empty buffer end is non-zero, so each visit to state 0
						// transforms exactly one character before control returns to the end
						// check.
						if (end != 0)
						{
							break;
						}
						work = buffer;
						at = end;
					}
					state = 1;
					continue;
				}
				// Once pos reaches end, every character has been transformed once; interning makes
				// equal table entries share one instance.
				if (end <= pos)
				{
					String value = new String(buffer).intern();
					// Each case stores the value at slot, advances slot by one and sets nextCase
					// to the following case, so case k fills slot k+1.
					switch (current)
					{
						case 0:
							target[slot] = value;
							target = decoded;
							slot = 2;
							encoded = "";
							nextCase = 1;
							continue decode;
						case 1:
							target[slot] = value;
							target = decoded;
							slot = 3;
							encoded = "";
							nextCase = 2;
							continue decode;
						case 2:
							target[slot] = value;
							target = decoded;
							slot = 4;
							encoded = "";
							nextCase = 3;
							continue decode;
						case 3:
							target[slot] = value;
							target = decoded;
							slot = 5;
							encoded = "";
							nextCase = 4;
							continue decode;
						case 4:
							target[slot] = value;
							target = decoded;
							slot = 6;
							encoded = "";
							nextCase = 5;
							continue decode;
						case 5:
							target[slot] = value;
							target = decoded;
							slot = 7;
							encoded = "";
							nextCase = 6;
							continue decode;
						case 6:
							target[slot] = value;
							target = decoded;
							slot = 8;
							encoded = "";
							nextCase = 7;
							continue decode;
						case 7:
							target[slot] = value;
							target = decoded;
							slot = 9;
							encoded = "";
							nextCase = 8;
							continue decode;
						case 8:
							target[slot] = value;
							target = decoded;
							slot = 10;
							encoded = "";
							nextCase = 9;
							continue decode;
						case 9:
							target[slot] = value;
							target = decoded;
							slot = 11;
							encoded = "";
							nextCase = 10;
							continue decode;
						case 10:
							target[slot] = value;
							target = decoded;
							slot = 12;
							encoded = "";
							nextCase = 11;
							continue decode;
						case 11:
							target[slot] = value;
							target = decoded;
							slot = 13;
							encoded = "";
							nextCase = 12;
							continue decode;
						case 12:
							target[slot] = value;
							target = decoded;
							slot = 14;
							encoded = "";
							nextCase = 13;
							continue decode;
						case 13:
							target[slot] = value;
							target = decoded;
							slot = 15;
							encoded = "";
							nextCase = 14;
							continue decode;
						case 14:
							target[slot] = value;
							target = decoded;
							slot = 16;
							encoded = "";
							nextCase = 15;
							continue decode;
						case 15:
							target[slot] = value;
							target = decoded;
							slot = 17;
							encoded = "";
							nextCase = 16;
							continue decode;
						case 16:
							target[slot] = value;
							target = decoded;
							slot = 18;
							encoded = "";
							nextCase = 17;
							continue decode;
						case 17:
							target[slot] = value;
							// strings is assigned only here, after slot 18 is filled, and this is
							// the only exit from the labelled loop.
							strings = decoded;
							break decode;
						default:
							target[slot] = value;
							target = decoded;
							slot = 1;
							encoded = "";
							nextCase = 0;
							continue decode;
					}
				}
				state = 0;
			}
		}
	}

	/**
	 * Registers this model as an observer of the section named by strings[18]; with a null data
	 * manager or no such section, no observer is added here.
	 */
	public SFNANTConfigurationModel(AbstractCommissioningModel2 btsDataManager, ScfProcessor processor, ModelInitializer initializer)
	{
		super(btsDataManager, processor, initializer);
		if (btsDataManager != null)
		{
			SettingsModel settingsModel = btsDataManager.getSection(strings[18]);
			if (settingsModel != null) settingsModel.addObserver(this);
		}

	}

	/**
	 * Adds the cabinet's core key as a listener on its model context; detachHardware removes the
	 * same key, so the two calls pair up. Both do nothing when there is no cabinet.
	 */
	public void attachHardware()
	{
        CabinetModel cabinet = getCabinet();
        if (cabinet == null) return;
		cabinet.getModelContext().addListener(CoreHelper.getCoreKey(cabinet));
	}

	public void detachHardware()
	{
        CabinetModel cabinet = getCabinet();
        if (cabinet == null) return;
		cabinet.getModelContext().removeListener(CoreHelper.getCoreKey(cabinet));
	}

	/**
	 * Ignores the notification unless the registry value has drifted from the cabinet unit name;
	 * it then resets state and asks the processor to process sourceKey with this model.
	 */
	@Override
	public void update(Observable o, Object arg) 
	{
		if (isValueChanged())
		{
			resetState();
			getProcessor().process(sourceKey, this);
		}
	}
	
	/**
	 * The selection is reset before refreshViews, so refreshViews' isSfnSelected test sees the
	 * fixed default entry; setChanged comes last, after the tree has been rebuilt.
	 */
	public void resetState()
	{
		setSelectedItem(strings[8]);
		setStoredValue(strings[7]);
		setModified(false);
		refreshViews();
		setChanged();
	}
	
	/**
	 * Needs a non-null cabinet. It removes sub-units, asset module configurations and child
	 * configuration trees, then sets cabinet properties by selection. The summary is re-added in
	 * the non-SFN branch, and in the SFN branch only when BaseModel.loopFlag is set. It ends by
	 * updating the site model.
	 */
	public void refreshViews()
	{
		clearAssetList();
		refreshAssets();
		refreshSubItems();
		
		if (isSfnSelected())
		{
			HwAssembly cabinet = getCabinet().getHwUnit();
			cabinet.setProperty(strings[2], strings[0]);
			if (BaseModel.loopFlag) {
			cabinet.setProperty(strings[3], strings[1]);
			refreshSummary();
			}
		}
		else 
		{
			HwAssembly cabinet = getCabinet().getHwUnit();
			cabinet.setProperty(strings[3], strings[1]);
			refreshSummary();
		}
		
		BtsConfigurations.updateSiteModel();
	}
	
	public void refreshSubItems()
	{
		// Iterates a copy of the child units rather than the collection returned by getChildUnits.
		new ArrayList<>(getCabinet().getHwUnit().getChildUnits()).
			forEach(u -> BtsConfigurations.removeConfigurationTree(getModelContext().getSiteData().getRootNode(), u.getConfiguration()));
	}
	
	private void refreshSummary()
	{
		BtsConfigurations.addChildConfigurations(getModelContext().getSiteData().getRootNode(), getCabinet().getHwUnit().getConfiguration());
	}

	private void refreshAssets()
	{
		getAssets().stream().forEach(a -> BtsConfigurations.removeConfiguration(a.getModuleConfiguration()));
	}
	
	/**
	 * True only when the registry holds a value for selectedKey and it differs from the unit name;
	 * a null unit name counts as a difference, because equals(null) is false.
	 */
	private boolean isValueChanged()
	{
		return lookupStoredValue() != null && !lookupStoredValue().equals(currentValue());
	}
	
	/**
	 * Returns null when selectedKey names no registry property, which makes isValueChanged false.
	 */
	private String lookupStoredValue()
	{
		BtsProperty comboProperty = CommissioningRegistry.getInstance().findProperty(selectedKey);
		return comboProperty == null ? null : comboProperty.getValue();
	}
	
	private String currentValue()
	{
		CabinetModel cabinetModel = getCabinet();
		if (cabinetModel == null) return null;
		HwAssembly hwUnit = cabinetModel.getHwUnit();
		if (hwUnit == null) return null;
		return hwUnit.getUnitName();
	}
	
	/**
	 * False when there is no cabinet or hardware unit; otherwise it reflects the unit's active
	 * flag.
	 */
	public boolean isSfnEnabled()
	{
		CabinetModel cabinetModel = getCabinet();
		if (cabinetModel == null) return false;
		HwAssembly hwUnit = cabinetModel.getHwUnit();
		if (hwUnit == null) return false;
		return hwUnit.isActive();
	}
	
	/**
	 * Does nothing unless SFN is enabled, leaving any earlier parameterTable in place. strings[9]
	 * is prepended to the matching ids as the first selectable name, and each table change selects
	 * the configuration of the event's first row.
	 */
	public void createTable()
	{
        if (isSfnEnabled())
        {
            HwAssembly cabinet = getCabinet().getHwUnit();
            List<ConfigurationRow> modules = buildRows(cabinet);
            List<String> dus = getMatchingIds(cabinet.getPropertyKey());
            parameterTable = new ConfigurationTableModel(getColumnNames(), modules);            
            dus.add(0, strings[9]);
            parameterTable.setSelectedNames(dus);
            parameterTable.addTableModelListener(e -> 
            {
                ConfigContext configuration = parameterTable.getConfiguration(e.getFirstRow());
                setSelectedConfiguration(configuration);
                setChanged();
            });
        }
	}

	/**
	 * Produces exactly getSlotCount rows numbered 1..count inclusive, each taking the
	 * configuration of the first asset whose index equals its slot. For example, with 3 slots and
	 * assets at indices 1 and 3, the rows are (1,cfg), (2,null), (3,cfg).
	 */
	private List<ConfigurationRow> buildRows(HwAssembly unit)
	{
		final int assetCount = unit.getSlotCount();
		List<ConfigurationRow> configurations = new ArrayList<>(assetCount);
		
		IntStream.rangeClosed(1, assetCount).forEach(slotId ->
		{
			HwUnit asset = getAssets().stream().filter(a -> a.getConfiguration().getIndex() == slotId).findFirst().orElse(null);
			ConfigContext configuration = asset == null ? null : asset.getConfiguration();
			configurations.add(new ConfigurationRow(slotId, configuration));
		});
		return configurations;
	}

	/**
	 * Requires createTable to have built parameterTable; it marks the model changed after
	 * clearing.
	 */
	public void saveTable()
	{
		parameterTable.clearConfigurations();
		setChanged();
	}

	/**
	 * Removes the configuration of the unit at index if one exists, and marks the model changed in
	 * every case.
	 */
	public void showAsset(int index)
	{
		findAsset(index).ifPresent(a -> BtsConfigurations.removeConfiguration(a.getConfiguration()));
		setChanged();
	}

	/**
	 * Requires a cabinet and removes each sub-unit by its id.
	 */
	public void clearAssetList()
	{
		getCabinet().getSubUnitIds().stream().forEach(unitId -> getCabinet().removeUnit(unitId));
	}

	public boolean hasTableChanges()
	{
		return parameterTable.hasConfigurations();
	}
	
	private List<HwUnit> getAssets()
	{
		// An empty list when there is no cabinet, so callers such as buildRows then find no
		// assets.
		return getCabinet() != null ? getCabinet().getUnits() : new ArrayList<>();
	}
	
	private Optional<HwUnit> findAsset(int index)
	{
		return getCabinet() != null ? getCabinet().findUnit(index) : Optional.empty();
	}

	/**
	 * The property at lookupKey must exist and have at least one SUPPORTED_TYPE child, because the
	 * first one is read by index. The method keeps the values of strings[10] properties that pass
	 * isSupported and whose first supported child shares an id with the target.
	 */
	public static List<String> getMatchingIds(String lookupKey)
	{
		List<BtsProperty> children = getChildren(CommissioningRegistry.getInstance().findProperty(lookupKey));
		List<Integer> targetIds = parseIds(children.get(0));
		return CommissioningRegistry.getInstance().listProperties(strings[10]).stream()
			.filter(SFNANTConfigurationModel::isSupported)
			.filter(moduleProperty -> overlaps(targetIds, moduleProperty))
			.map(BtsProperty::getValue).collect(Collectors.toList());
	}
	
	private static boolean isSupported(BtsProperty moduleProperty)
	{
		// Compares attribute strings[11] to strings[12] ignoring case; a missing attribute gives
		// false.
		return strings[12].equalsIgnoreCase(moduleProperty.getAttribute(strings[11]));
	}
	
	private static boolean overlaps(List<Integer> targetIds, BtsProperty moduleProperty)
	{
		// Like the target, the module property must have at least one supported-type child, since
		// only the first one is read.
		List<Integer> moduleIds = parseIds(getChildren(moduleProperty).get(0));
		return containsAny(targetIds, moduleIds);
	}
	
	/**
	 * Returns true at the first id of list2 found in list1, so list1 [1,2] and list2 [3,2] give
	 * true at 2. With loopFlag set, only list2's first id is checked.
	 */
	private static boolean containsAny(List<Integer> list1, List<Integer> list2)
	{
	    for (Integer id : list2)
	    {
	        if (list1.contains(id)) return true;
	        if (BaseModel.loopFlag) break;
	    }
	    return false;
	}
	
	
	/**
	 * Keeps direct children whose type equals HWModelTypes.SUPPORTED_TYPE, in order; loopFlag
	 * stops the scan after the first child.
	 */
	private static List<BtsProperty> getChildren(BtsProperty property)
	{
	    final List<BtsProperty> children = new ArrayList<>();
        for (BtsProperty p : property.getChildren())
        {
            if (HWModelTypes.SUPPORTED_TYPE.equals(p.getType()))
            {
                children.add(p);
            }
            if (BaseModel.loopFlag) break;
        }
		return children;
	}

	private static List<Integer> parseIds(BtsProperty targetProperty)
	{
		return parseIntegers(targetProperty.getAttribute(strings[13]));
	}
	
	/**
	 * split("") yields single characters, so each digit becomes its own value: "12" gives [1,2],
	 * not [12]. Characters rejected by NumberUtil.isInteger are skipped, and a null attribute
	 * gives an empty list.
	 */
	private static List<Integer> parseIntegers(String attribute)
	{
		List<Integer> values = new ArrayList<>();
		if (attribute == null) return values;
		for (String value : attribute.split(""))
		{
			if (NumberUtil.isInteger(value))
			{
				values.add(Integer.valueOf(value));
			}
			if (BaseModel.loopFlag) break;
		}
		return values;
	}

	private String[] getColumnNames()
	{
		// The third column has an empty header; getColumnHeaders drops empty names, so the tree's
		// table gets two headers.
		return new String[] { translate(strings[4]), translate(strings[5]),  ""};
	}

	public ConfigurationTableModel getParameterTable()
	{
		return parameterTable;
	}

	public List<BtsProperty> getBtsProperties()
	{
		return btsProperties;
	}

	public DefaultComboBoxModel getComboModel()
	{
		return comboModel;
	}
	
	public void setComboModel(DefaultComboBoxModel comboModel)
	{
		this.comboModel = comboModel;
	}
	
	public String getSelectedItem()
	{
		// Casts the combo selection to String and requires comboModel to be set.
		return (String)comboModel.getSelectedItem();
	}
	
	public void setSelectedItem(String value)
	{
		comboModel.setSelectedItem(value);
	}
	
	public void setStoredValue(String value)
	{
		getModelContext().setValue(value);
	}
	
	public boolean isSfnSelected()
	{
		// Constant-first equals, so a null selection gives false instead of throwing.
		return strings[6].equals(getSelectedItem());
	}
	
	public boolean isSfnPending()
	{
		// SFN is selected but the table holds no configurations yet; this requires parameterTable.
		return isSfnSelected() && !hasTableChanges();
	}

	public boolean isModified()
	{
		return modified;
	}

	public void setModified(boolean modified)
	{
		// setChanged is called even when the flag keeps its value.
		this.modified = modified;
		setChanged();
	}

	public Configuration getRamlConfig()
	{
		return ramlConfig;
	}

	public void setRamlConfig(Configuration ramlConfig)
	{
		this.ramlConfig = ramlConfig;
	}
	
	public void setSelectedKey(String selectedKey)
	{
		this.selectedKey = selectedKey;
	}
	
	@Override
	public List<TreeItem> buildTreeItems(CommissionContext context)
	{
		List<TreeItem> items = new ArrayList<>();
		// The list is empty when SFN is disabled; otherwise it holds one root with a settings row
		// and a table node.
		if (isSfnEnabled())
		{
			items.add(createRootNode());
		}
		return items;
	}

	private TreeNode2 createRootNode()
	{
		TreeNode2 root = new TreeNode2(translate(strings[15]), true, 1, null);
		root.addChild(createSettingsNode());
		root.addChild(createTableNode());
		return root;
	}

	private TreeRow createSettingsNode()
	{
		TreeRow parentRow = new TreeRow(true, false);
		// Both helpers write values into the same parentRow, the selection first and the modified
		// status second.
		addSelectedRow(parentRow);
		addStatusRow(parentRow);
		return parentRow;
	}

	private void addSelectedRow(TreeRow parentRow)
	{
		Vector<Object> selectedRow = new Vector<>();
		selectedRow.add(translate(strings[14]));
		selectedRow.add(getSelectedItem());
		parentRow.setValues(selectedRow);
	}

	private void addStatusRow(TreeRow parentRow)
	{
		Vector<Object> statusRow = new Vector<>();
		statusRow.add(translate(strings[17]) + "");
		statusRow.add(formatAnswer(isModified(), Answer.YES));
		parentRow.setValues(statusRow);
	}

	private TreeNode2 createTableNode()
	{
		// The table row is attached only while SFN is selected; otherwise the node has no
		// children.
		TreeNode2 tableNode = new TreeNode2(translate(strings[16]), isSfnSelected(), 1, null);
		if (isSfnSelected())
		{
			TreeRow tableRow = new TreeRow(false, true);
			tableRow.setModel(createTableModel());
			tableNode.addChild(tableRow);
		}
		return tableNode;
	}

	private DefaultTableModel createTableModel()
	{
		return new DefaultTableModel(getRows(), getColumnHeaders());
	}

	protected Vector<Vector<Object>> getRows()
	{
		// An empty vector stands in for the rows until createTable has built a table.
		return parameterTable != null ? parameterTable.getConfigurationRows() : new Vector<>();
	}
	
	private Vector<String> getColumnHeaders()
	{
		Vector<String> columnHeaders = new Vector<String>();
		for (String columnName : getColumnNames())
		{
			if (!columnName.isEmpty()) columnHeaders.add(columnName);
			if (BaseModel.loopFlag) break;
		}
		return columnHeaders;
	}
	
	public ConfigContext getSelectedConfiguration()
	{
		return selectedConfiguration;
	}

	public void setSelectedConfiguration(ConfigContext selectedConfiguration)
	{
		this.selectedConfiguration = selectedConfiguration;
		// Observers are notified at once, unlike setters that only call setChanged.
		notifyChanged();
	}
	
	@Override
	public void valueChanged(ListSelectionEvent e)
	{
		// Skips events while the selection is still adjusting; the source must be a
		// DefaultListSelectionModel.
		if (e.getValueIsAdjusting() == false)
		{
			DefaultListSelectionModel selectionModel = (DefaultListSelectionModel)e.getSource();
			int index = selectionModel.getMinSelectionIndex();
			// -1 means nothing is selected and clears the selection. When loopFlag is set, the
			// configuration found is replaced by null straight away.
			if (index != -1)
			{
				setSelectedConfiguration(parameterTable.getConfiguration(index));
				if (!BaseModel.loopFlag) return;
			}
			setSelectedConfiguration((ConfigContext)null);
		}
	}
}
