/*
 * Lets the user pick the hardware for one cabinet slot: a module view sits beside combo-box
 * selectors, and each choice is written into the cabinet's configuration set as a config node.
 * updateItems fills the main selector, either from the module's existing node or from its XML slot
 * info. updateSubTrsSelection fills the type selector, but only for the main cabinet system
 * module. actionPerformed handles a pick: it checks commissioning limits, then creates, rebinds or
 * removes nodes through the cabinet controller. The static prependedItems list is shared by every
 * instance, and fields such as rel4Pending, pendingNode and pendingChildren carry a module-class
 * change from actionPerformed into applySelection.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.commissioning.controller.CommissioningController;
import com.nokia.em.bts.common.commissioning.core.CommissioningRegistry;
import com.nokia.em.bts.common.commissioning.model.ConcurrentModeSettingsModel;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.model.SettingsModel;
import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleComponent;
import com.nokia.em.bts.common.component.module.ModuleRadio;
import com.nokia.em.bts.common.component.module.ModuleSlotInfo;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.ModuleSystemSubTRS;
import com.nokia.em.bts.common.component.module.ModuleUnitButton;
import com.nokia.em.bts.common.component.module.ModuleWidget;
import com.nokia.em.bts.common.component.module.Rel4ModuleSystemIndoor;
import com.nokia.em.bts.common.component.module.ThemeColors;
import com.nokia.em.bts.common.component.xml.XmlModuleElement;
import com.nokia.em.bts.common.component.xml.XmlModuleInfo;
import com.nokia.em.bts.common.component.xml.XmlModuleNode;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.hwmodel.HWModelChecks;
import com.nokia.em.bts.common.hwmodel.HWModelTypes;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.coreasset.configuration.ConfigContext;
import com.nokia.em.bts.coreasset.configuration.ConfigNodeImpl;
import com.nokia.em.bts.coreasset.configuration.ConfigurationSet;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.util.UiMetrics;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class HWSelectionPanel extends JPanel implements ModuleComponent, ActionListener {

	/**
	 * The module view added to this panel; every update reads its hardware unit, XML slot info and
	 * cabinet from it.
	 */
	protected Module module;
	protected XmlModuleNode xmlElement;
	protected List<Module> modules;

	/**
	 * Bound to the module and built with the panel's module index; holds the items for the slot
	 * itself.
	 */
	protected ModuleComboBox mainSelector;
	/**
	 * Holds sub-TRS choices; it stays hidden until updateSubTrsSelection finds items for a main
	 * cabinet system module.
	 */
	protected ModuleComboBox typeSelector;
	protected ModuleComboBox segmentSelector;
	protected ModuleComboBox extraSelector;
	protected JPanel selectorPanel;

	protected HWSelectionModel hwConfiguration;
	protected Translator translator;
	protected HWSelectionCabinetController cabinetController;
	/**
	 * Module position within the slot. A value above 1 limits the offered children, keeps only
	 * multi-rack prepended items and affects vertical alignment.
	 */
	protected int moduleIndex = 1;
	protected boolean pendingFlag = false;
	/**
	 * Set by isSelectionBlocked when any system unit in the cabinet configuration has mode index
	 * 0.
	 */
	protected boolean hasRelatedNode = false;
	/**
	 * Set in actionPerformed when the pick switches the module class. applySelection clears it
	 * after moving the saved children, but only when this panel is a ModuleHwSelectionPanel.
	 */
	protected boolean rel4Pending = false;
	/**
	 * Shared by all panels. addPrependedItem puts the newest selection at the front, and
	 * insertPrependedItems copies registered entries into fixed-type selectors.
	 */
	public static final List<HwSelectionItem> prependedItems;
	/**
	 * Index marker meaning "use the slot position". An item created with index 999 gets, for
	 * example, slot position 3 as its node index in applySelection.
	 */
	protected static final int AUTO_NUMBER = 999;
	/**
	 * The node being replaced during a class switch, plus its sub-unit children, which are moved
	 * to the new node once it exists.
	 */
	protected ConfigContext pendingNode = null;
	protected List<ConfigContext> pendingChildren = new ArrayList<ConfigContext>();

	/**
	 * Label, attribute and property keys, decoded once when the class loads and referenced by
	 * fixed index throughout the class.
	 */
	private static final String[] STRINGS;

	static {
		String[] encoded = new String[] {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "" };
		// Each decoded value is stored at the same index as its source, so the index used by the
		// code stays stable.
		STRINGS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			STRINGS[index] = decode(encoded[index]);
		}
		prependedItems = new ArrayList<HwSelectionItem>();
	}

	// XOR-decodes an obfuscated string constant
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int keyChar;
			// The key repeats with period five, so characters 2, 7 and 12 are XORed with the same
			// key value.
			switch (index % 5) {
				case 0:
					keyChar = 108;
					break;
				case 1:
					keyChar = 126;
					break;
				case 2:
					keyChar = 79;
					break;
				case 3:
					keyChar = 102;
					break;
				default:
					keyChar = 93;
					break;
			}
			// XOR with the same key is self-inverse, so running this step twice returns the input.
			chars[index] = (char) (chars[index] ^ keyChar);
		}
		// Interning makes equal results share one instance.
		return new String(chars).intern();
	}

	/**
	 * No items are loaded here; updateItems and updateSubTrsSelection fill the selectors later.
	 * The model is given the XML node first so that later item queries refer to this slot.
	 */
	public HWSelectionPanel(HWSelectionCabinetController cabinetController, Module module, HWSelectionModel hwConfiguration,
			int moduleIndex, XmlModuleNode xmlElement) {

		this.translator = TranslatorFactory.getInstance().getTranslator(getClass());

		this.moduleIndex = moduleIndex;
		setLayout(new BorderLayout());
		setBorder(null);
		setFocusable(false);
		setRequestFocusEnabled(false);
		this.cabinetController = cabinetController;
		this.module = module;
		this.xmlElement = xmlElement;
		module.setFocusable(false);
		module.setRequestFocusEnabled(false);
		// The main selector is tied to the module view, so actionPerformed can reach the module's
		// hardware node through getModuleController.
		mainSelector = new ModuleComboBox(moduleIndex);
		mainSelector.setModuleController(module);
		typeSelector = new ModuleComboBox();
		typeSelector.setModuleType(HWModelTypes.SUB_TRS);
		typeSelector.setName(STRINGS[25]);
		typeSelector.setVisible(false);
		segmentSelector = new ModuleComboBox();
		segmentSelector.setName(STRINGS[24]);
		segmentSelector.setVisible(true);
		extraSelector = new ModuleComboBox();
		extraSelector.setName(STRINGS[27]);
		extraSelector.setVisible(true);
		selectorPanel = new JPanel();
		// Axis 1 is BoxLayout.Y_AXIS, so the type selector stacks above the main selector.
		selectorPanel.setLayout(new BoxLayout(selectorPanel, 1));
		selectorPanel.add(typeSelector);
		selectorPanel.add(mainSelector);
		this.hwConfiguration = hwConfiguration;
		hwConfiguration.setModuleNode(xmlElement);
		add(module, STRINGS[28]);
		add(selectorPanel, STRINGS[26]);
		revalidate();
		repaint();
	}

	public Module getModule() {
		return module;
	}

	/**
	 * For a fixed-type module whose main selector is hidden, the height comes from the module's
	 * nominal height scaled by UiMetrics, and the layout width is kept. For example, a nominal
	 * height of 40 at a scale of 1.5 gives 60.
	 */
	@Override
	public Dimension getPreferredSize() {
		if (module == null || !isFixedType(module.getModuleType()) || mainSelector.isVisible()) {
			return super.getPreferredSize();
		} else {
			Dimension preferredSize = super.getPreferredSize();
			Dimension size = module.getNominalSize();
			if (size != null) {
				preferredSize.height = UiMetrics.scale(size.height);
			}
			return preferredSize;
		}
	}

	/**
	 * Rebuilds the main selector. With an existing node, items come from that node; otherwise they
	 * come from the slot's type, position, offset and number. It returns early when there is no
	 * model or no configuration set.
	 */
	protected void updateItems() {
		if (hwConfiguration == null) {
			return;
		}
		ConfigContext firstNode = null;
		if (module.getHwUnit() != null) {
			firstNode = (ConfigContext) module.getHwUnit().getContext();
		}
		XmlModuleElement moduleInfo = module.getXmlInfo();
		ConfigurationSet configDoc = cabinetController.getConfiguration();
		if (configDoc == null) {
			return;
		}
		module.setHollow(false);
		boolean forcedSelection = false;
		ModuleSlotInfo slotInfo = moduleInfo.getSlotInfo();
		List<HwSelectionItem> list;
		// Probes the model with a fresh node at index 1. If that is refused, the module is drawn
		// hollow and only the sub-TRS selector is refreshed.
		if (!hwConfiguration.isAllowed(new ConfigNodeImpl(STRINGS[14], "", 1))) {
			module.setHollow(true);
			mainSelector.setVisible(false);
			updateSubTrsSelection();
			return;
		}
		if (firstNode != null) {
			// A fixed-type module past position 1 asks only for its limited children.
			boolean limitedChildren = isFixedType(getModule().getModuleType()) && getModuleIndex() > 1;
			list = hwConfiguration.getItemsForNode(firstNode, configDoc, limitedChildren);
			if (isFixedType(firstNode.getType())) {
				firstNode.setAttribute(STRINGS[11], String.valueOf(moduleIndex));
				firstNode.setAttribute(STRINGS[13], String.valueOf(firstNode.getIndex()));
				mainSelector.setSegmentPosition(STRINGS[15]);
			}
			// If an existing node offers no items, only the selector is hidden; the panel stays
			// visible, unlike the case with no node.
			if (isEmptyList(list)) {
				mainSelector.setVisible(false);
				if (slotInfo.getType().equals(STRINGS[10])) {
					onSelectionCleared();
					updateSubTrsSelection();
				}
				return;
			}
			addDefaultEntry(firstNode, list);
		} else {
			XmlModuleInfo xmlInfo = module.getXmlInfo();
			ModuleSlotInfo slot = xmlInfo.getSlotInfo();
			list = hwConfiguration.getItemsForSlot(slot.getType(), slot.getPosition(), slot.getOffset(),
					xmlInfo.getSlotNumber(), configDoc, moduleIndex > 1);
			forcedSelection = hwConfiguration.isSelectionMandatory(slot.getType(), slot.getPosition(), configDoc,
					getSlotNumber());
		}
		// With no node, the module view is hidden and the selector shows the adding view.
		setAddingView(firstNode == null);
		if (isEmptyList(list)) {
			mainSelector.setVisible(false);
			setVisible(false);
			return;
		}
		mainSelector.setVisible(true);
		String type = slotInfo.getType();
		int level = slotInfo.getPosition();
		if (isFixedType(type)) {
			// Prepended items are inserted before population, so the mandatory check below sees
			// them at the top.
			insertPrependedItems(list);
		}
		populateSelector(mainSelector, list, type, level, getModule().getXmlInfo().getSlotNumber());
		mainSelector.setMandatoryEntry(forcedSelection);
		if (forcedSelection) {
			// When a choice is mandatory, the item that ends up at index 0 doubles as the empty
			// item.
			mainSelector.setEmptyItem(mainSelector.getItemAt(0));
		}
		if (type.equals(STRINGS[12])) {
			updateSubTrsSelection();
			onSelectionCleared();
		}
		cabinetController.revalidate();
		cabinetController.repaint();
	}

	/**
	 * Filters the shared prepended items. At module index 1 it keeps every registered item; past 1
	 * it also requires the multi-rack flag. The list must be non-empty, which updateItems ensures
	 * before calling.
	 */
	private void insertPrependedItems(List<HwSelectionItem> list) {
		List<HwSelectionItem> temp = new ArrayList<HwSelectionItem>();
		if (moduleIndex > 1) {
			for (HwSelectionItem item : prependedItems) {
				if (isRegistered(item) && Boolean.parseBoolean(item.getModelRef().getMultiRackValue())) {
					temp.add(item);
				}
			}
		} else {
			for (HwSelectionItem item : prependedItems) {
				if (isRegistered(item)) {
					temp.add(item);
				}
			}
		}
		// Inserts after a checked first item, otherwise at the start. For example, [checked A, B]
		// plus [P, Q] becomes [A, P, Q, B].
		list.addAll(list.get(0).isChecked() ? 1 : 0, temp);
		if (!temp.isEmpty()) {
			// The last inserted item is underlined to mark where the prepended group ends.
			HwSelectionItem underlineItem = temp.get(temp.size() - 1);
			((HwSelectionRenderer) mainSelector.getRenderer()).setItemWithUnderLine(underlineItem);
		}
	}

	/**
	 * Registration means the commissioning registry returns something for the item's default
	 * label.
	 */
	private boolean isRegistered(HwSelectionItem item) {
		return CommissioningRegistry.getInstance().lookup(item.getDefaultLabel()) != null;
	}

	/**
	 * Runs only for the main cabinet system module when it is not in adding mode; in every other
	 * case it just repaints.
	 */
	protected void updateSubTrsSelection() {
		module.putClientProperty(STRINGS[37], Boolean.valueOf(false));
		if (mainSelector.isAdding() || hwConfiguration == null || !isMainCabinetSystem()) {
			revalidate();
			repaint();
			return;
		}
		ModuleSystemSubTRS subTrs = null;
		if (module instanceof ModuleSystem) {
			subTrs = ((ModuleSystem) module).getSubTrs();
		}
		typeSelector.setModuleController(subTrs);
		ConfigurationSet configDoc = module.getCabinet().getConfiguration();
		ConfigContext firstNode = null;
		if (subTrs != null) {
			HwUnit hwModel = subTrs.getHwModelItem();
			if (hwModel != null) {
				firstNode = hwModel.getNode();
			}
			subTrs.setHollow(false);
		}
		boolean limited = false;
		// A node is checked for the limited property only when one exists; no node counts as not
		// limited.
		if (firstNode == null)
			limited = false;
		else
			limited = HWSelectionUtil.isLimited(firstNode.getProperties());
		List<HwSelectionItem> list;
		// With no sub-TRS node, or a limited node lacking the expected attribute value, items come
		// from the sub-TRS slot query at level 1, offset 0 and number 1.
		if (firstNode == null || limited && !STRINGS[39].equalsIgnoreCase(firstNode.getAttribute(STRINGS[41]))) {
			list = hwConfiguration.getItemsForSlot(HWModelTypes.SUB_TRS, 1, 0, 1, configDoc, false);
			// The cabinet records whether there is more than one sub-TRS choice.
			module.getCabinet().putClientProperty(STRINGS[38], Boolean.valueOf(list.size() > 1));
			if (isEmptyList(list) || !hwConfiguration.isTypeAllowed(HWModelTypes.SUB_TRS)) {
				setSelectorVisible(false, typeSelector);
				if (subTrs != null) {
					subTrs.setHollow(true);
				}
				return;
			} else {
				String type = HWModelTypes.SUB_TRS;
				int level = 1;
				int mode = 1;
				if (getModule() != null && getModule().getXmlInfo() != null) {
					// The slot number acts as the mode, defaulting to 1 when the module has no XML
					// info.
					mode = getModule().getXmlInfo().getSlotNumber();
				}
				populateSelector(typeSelector, list, type, level, mode);
				module.putClientProperty(STRINGS[40], Boolean.valueOf(true));
			}
		} else {
			// A node exists here only when subTrs is non-null, so the hollow call below cannot hit
			// null.
			if (!hwConfiguration.isAllowed(firstNode) || !hwConfiguration.isTypeAllowed(firstNode.getType())) {
				setSelectorVisible(false, typeSelector);
				subTrs.setHollow(true);
				return;
			}
			list = hwConfiguration.getItemsForNode(firstNode, configDoc, false);
			if (isEmptyList(list)) {
				setSelectorVisible(false, typeSelector);
				return;
			}
			// A node whose name matches none of the offered items is first overwritten with the
			// first item.
			applyDefaultItem(firstNode, list);
			addDefaultEntry(firstNode, list);
			populateSelector(typeSelector, list, firstNode.getType(), firstNode.getIndex(),
					getModule().getXmlInfo().getSlotNumber());
		}
		setSelectorVisible(true, typeSelector);
		if (typeSelector.isVisible()) {
			// While the type selector shows, the main selector is told to draw its top cover.
			mainSelector.setTopCover(true);
		}
		revalidate();
		repaint();
	}

	/**
	 * Uses findMatchingItem only as a "no match" signal. When it reports no match, the first list
	 * item is written into the node.
	 */
	private void applyDefaultItem(ConfigContext firstNode, List<HwSelectionItem> list) {
		HwSelectionItem currentItem = findMatchingItem(firstNode.getName(), list);
		if (currentItem != null) {
			list.iterator().next().writeToNode(firstNode);
		}
	}

	// returns the first item when no item in the list matches the given key, otherwise null
	private HwSelectionItem findMatchingItem(String currentKey, List<HwSelectionItem> list) {
		if (isEmptyList(list)) {
			return null;
		}
		for (HwSelectionItem item : list) {
			if ((item.getCategory() + item.getKey()).equals(currentKey)) {
				return null;
			} else if (item.getAlias().equals(currentKey)) {
				return null;
			}
		}
		return list.iterator().next();
	}

	/**
	 * The sub-unit index that removeSelectionFor maps to the segment selector; any other index
	 * maps to the extra selector.
	 */
	protected int getDefaultLevel() {
		return 1;
	}

	/**
	 * Empty hook, called by updateItems when the selection for the slot type is cleared.
	 */
	protected void onSelectionCleared() {

	}

	/**
	 * True only for a ModuleSystem of the system-module type, numbered 1, whose HwUnit2 is not
	 * detached.
	 */
	public boolean isMainCabinetSystem() {
		if (module instanceof ModuleSystem) {
			return module.getModuleType().equals(HWModelTypes.SYSTEM_MODULE) && module.getNumber() == 1
					&& !((HwUnit2) module.getHwUnit()).isDetached();
		}
		return false;
	}

	protected boolean isEmptyList(List list) {
		return list == null || list.size() == 0;
	}

	protected void setSelectorVisible(boolean visible, ModuleComboBox selector) {
		selector.setVisible(visible);
	}

	/**
	 * The listener is removed while filling, so adding items and clearing the selection do not
	 * trigger actionPerformed. In mode 2, items whose model mode name differs are skipped. Missing
	 * fields are filled in: for example, a null category with type T and key K gives the name TK.
	 */
	protected void populateSelector(ModuleComboBox selector, List<HwSelectionItem> items, String type, int level, int mode) {
		selector.removeActionListener(this);
		selector.removeAllItems();
		for (HwSelectionItem item : items) {
			if (mode == 2 && item.getModelRef() != null && !STRINGS[0].equalsIgnoreCase(item.getModelRef().getModeName())) {
				continue;
			}
			String key = item.getKey();
			if (item.getCategory() == null) {
				item.setCategory(type);
			}
			if (item.getIndex() < 0) {
				item.setIndex(level);
			}
			if (item.getName() == null) {
				item.setName(item.getCategory() + key);
			}
			selector.addItem(item);
		}
		// Outside adding mode nothing is preselected, so any later pick fires an action.
		if (!selector.isAdding()) {
			selector.setSelectedIndex(-1);
		}
		selector.addActionListener(this);
	}

	protected void addDefaultEntry(ConfigContext firstNode, List<HwSelectionItem> list) {
		// The empty entry is predefined and goes at the end. Picking it makes applySelection
		// remove the node.
		if (hwConfiguration.allowsEmptyEntry(firstNode)) {
			HwSelectionItem item = HwSelectionItem.createPredefined(translator.getLabel(STRINGS[34]),
					translator.getText(STRINGS[33]));
			list.add(item);
		}
	}

	/**
	 * Hides the module view while a new unit is being added; the selector switches mode to match.
	 */
	public void setAddingView(boolean adding) {
		module.setVisible(!adding);
		mainSelector.setAdding(adding);
		revalidate();
		repaint();
	}

	/**
	 * Checked items are ignored. For the other items, the hardware node comes from the selector's
	 * controller, and a pick whose module class differs from the current one starts a class
	 * switch. canSelect can still veto the pick. The selector that fired decides whether
	 * applySelection or applyItemToSelector runs, and the enabled states are refreshed at the end.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		ModuleComboBox selector = (ModuleComboBox) e.getSource();
		HwSelectionItem selectedItem = (HwSelectionItem) selector.getSelectedItem();
		if (selectedItem.isChecked()) {
			return;
		}
		cabinetController.setHWSelectionItem(selectedItem);
		ConfigContext firstNode = null;
		if (selector.getModuleController() != null) {
			HwUnit hwModel = (HwUnit) selector.getModuleController().getHwModel();
			if (hwModel != null) {
				firstNode = hwModel.getNode();
			}
		}
		String selectedClass = null;
		if (selectedItem.getModule() != null) {
			selectedClass = selectedItem.getModule().getClass().getName();
		}
		boolean isUType = false;
		if (firstNode != null) {
			isUType = HWModelTypes.SUB_UNIT.equalsIgnoreCase(firstNode.getType());
		}
		String currentModuleClass = module.getClass().getName();
		// A class switch is skipped for radio modules and for sub-unit nodes.
		if (selectedClass != null
				&& !(module instanceof ModuleRadio) && !isUType
				&& !selectedClass.equalsIgnoreCase(currentModuleClass)) {
			if (isSelectionBlocked(selectedItem)) {
				// If the user answers with the label at index 35, the pick is abandoned before any
				// state changes.
				if (buildDialogMessage(selectedItem, firstNode).equals(translator.getLabel(STRINGS[35]))) {
					return;
				}
			}
			cabinetController.setRel4View(true);
			rel4Pending = true;
			pendingNode = firstNode;
			collectRelChildren(firstNode);
			// Clearing the node makes the rest of the handling create a new node instead of
			// rebinding the old one.
			firstNode = null;
		}
		if (!canSelect(firstNode, selectedItem)) {
			return;
		}
		addPrependedItem(selectedItem);
		if (selector == mainSelector) {
			enableConcurrentMode();
			applySelection(selectedItem, firstNode);
		}
		if (selector == typeSelector) {
			applyItemToSelector(selectedItem, firstNode, selector);
			selector.setPopupVisible(false);
		}
		if (selector == segmentSelector || selector == extraSelector) {
			enableConcurrentMode();
			applyItemToSelector(selectedItem, firstNode, selector);
			selector.setPopupVisible(false);
		}
		updateEnabledStates(selectedItem);
	}

	/**
	 * A panel is disabled when it has no system unit and either has no cells or its first mode is
	 * 2 while a predefined item was picked.
	 */
	protected void updateEnabledStates(HwSelectionItem selectedItem) {
		List<? extends ModuleUnitButton> panels = cabinetController.getChains();
		for (ModuleUnitButton panel : panels) {
			if (panel instanceof HwSelectionPanel) {
				HwSelectionPanel p = (HwSelectionPanel) panel;
				if (p.getSystemUnit() == null && (p.getCells().size() == 0
						|| ((Integer) p.getModes().get(0)).intValue() == 2 && selectedItem.isPredefined())) {
					p.setEnabled(false);
				} else {
					p.setEnabled(true);
				}
			} else if (panel instanceof HwSelectionPanel2) {
				HwSelectionPanel2 p = (HwSelectionPanel2) panel;
				if (p.getUnits().get(0) == null && (p.getCells().size() == 0
						|| ((Integer) p.getModes().get(0)).intValue() == 2 && selectedItem.isPredefined())) {
					p.setEnabled(false);
				} else {
					p.setEnabled(true);
				}
			}
		}
	}

	/**
	 * Adds a copy of a real fixed-type pick, with index AUTO_NUMBER, at the front of the shared
	 * list. A duplicate, judged by equality or by default label, is not added again.
	 */
	private void addPrependedItem(HwSelectionItem selectedItem) {
		if (isFixedType(selectedItem.getHwKey()) && !containsItem(selectedItem) && !selectedItem.isPredefined()) {
			HwSelectionItem entry = HwSelectionItem.createWithModel(selectedItem.getCategory(), selectedItem.getKey(),
				AUTO_NUMBER, selectedItem.getDefaultLabel(), selectedItem.getAlias(), selectedItem.getModelRef());
			entry.setExtraKey(selectedItem.getExtraKey());
			prependedItems.add(0, entry);
		}
	}

	/**
	 * Marks the concurrent-mode settings model as ready, if the model has one.
	 */
	protected void enableConcurrentMode() {
		SettingsModel model = getHWConfiguration().getSettingsModels().find(STRINGS[30]);
		if (model != null && model instanceof ConcurrentModeSettingsModel) {
			((ConcurrentModeSettingsModel) model).setReady(true);
		}
	}

	/**
	 * A pick on an existing node always passes. A new non-predefined fixed-type item is checked
	 * against its rack unit: first free capacity, then the limit at this slot's position. A
	 * failure resets the selector and shows the limit dialog.
	 */
	protected boolean canSelect(ConfigContext firstNode, HwSelectionItem selectedItem) {
		boolean isGranted = true;
		if (firstNode != null) {
			return isGranted;
		}
		if (needsCommission(selectedItem)) {
			CommissioningController controller = getHWConfiguration().getCommissioningController();
			ConfigContext parentNode = findSelectedNode();

			if (parentNode != null && controller.hasUnitAt(parentNode)) {
				int slotIndex = module.getXmlInfo().getSlotInfo().getPosition();
				isGranted = controller.hasFreeCapacity(parentNode);
				if (isGranted) {
					isGranted = controller.isBelowLimitAt(parentNode, slotIndex);
				}
				if (!isGranted) {
					resetSelector();
					showCommissioningDialog(controller, parentNode);
				}
			}
			return isGranted;
		} else {
			return isGranted;
		}
	}

	/**
	 * Returns the last rack unit in the configuration that matches the slot number and is not
	 * virtual. It returns null when there is no configuration or no match.
	 */
	protected ConfigContext findSelectedNode() {
		int index = module.getXmlInfo().getSlotNumber();
		ConfigContext parentNode = null;
		if (cabinetController.getConfiguration() == null) {
			return parentNode;
		}
		for (ConfigContext context : (List<ConfigContext>) (List) cabinetController.getConfiguration().getNodes()) {
			if (HWModelChecks.isRackUnit(context) && index == context.getIndex() && !HWModelChecks.isVirtual(context)) {
				parentNode = context;
			}
		}
		return parentNode;
	}

	protected void showCommissioningDialog(CommissioningController controller, ConfigContext firstNode) {
		DialogUtil.createMessageDialog("", translator.getLabel(STRINGS[36]),
				controller.buildLimitMessage(getHWConfiguration(), translator, firstNode).toString(), null)
				.setVisible(true);
	}

	protected boolean needsCommission(HwSelectionItem selectedItem) {
		return isFixedType(selectedItem.getHwKey()) && !selectedItem.isPredefined();
	}

	protected HWConfigurationModel getHWConfiguration() {
		return (HWConfigurationModel) hwConfiguration;
	}

	protected void resetSelector() {
		mainSelector.setSelectedIndex(0);
		mainSelector.setPopupVisible(false);
	}

	/**
	 * Builds a commissioning controller over the cabinet's current configuration set.
	 */
	protected CommissioningController createController() {
		return new CommissioningController(cabinetController.getConfiguration());
	}

	protected boolean containsItem(HwSelectionItem item) {
		if (prependedItems.contains(item)) {
			return true;
		}
		for (HwSelectionItem temp : prependedItems) {
			if (temp.getDefaultLabel().equals(item.getDefaultLabel())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Predefined items remove the node. A missing node, or a Rel4 indoor module picked for the
	 * first time, creates a node. Any other pick rebinds the existing node. Size and layout are
	 * refreshed afterwards.
	 */
	protected void applySelection(HwSelectionItem item, ConfigContext firstNode) {
		boolean updated = true;
		// updated holds the indoor module's earlier selected flag, so its first empty-title pick
		// takes the create path.
		if (module instanceof Rel4ModuleSystemIndoor && "".equalsIgnoreCase(item.getTitle())) {
			Rel4ModuleSystemIndoor indoor = (Rel4ModuleSystemIndoor) module;
			updated = indoor.isSelectedModule();
			indoor.setSelectedModule(true);
		}
		int slotNumber;
		if (item.isPredefined()) {
			HWConfigurationModel model = (HWConfigurationModel) cabinetController.getSelectionModel();
			// Two-level nodes are cleared through the controller before the node and its view are
			// removed.
			if (model != null && model.isTwoLevelType(firstNode.getType(), firstNode.getIndex())) {
				cabinetController.clearTwoLevelNode(firstNode);
			}
			syncTreeChildren(firstNode);
			cabinetController.getConfiguration().removeNode(firstNode);
			cabinetController.removeModuleView(getModule());
			mainSelector.setSegmentPosition(null);
		} else if (firstNode == null || !updated) {
			slotNumber = item.getIndex();
			// For example, a prepended item with index 999 in a slot at position 2 gets a node
			// with index 2.
			if (slotNumber == AUTO_NUMBER) {
				slotNumber = module.getXmlInfo().getSlotInfo().getPosition();
			}
			firstNode = new ConfigNodeImpl(item.getCategory(), item.getKey(), slotNumber);
			if (item.getTitle() != null) {
				firstNode.setAttribute(STRINGS[6], item.getTitle());
			}
			if (item.getDescription() != null) {
				firstNode.setAttribute(STRINGS[3], item.getDescription().toUpperCase());
			}
			item.writeToNode(firstNode);
			hwConfiguration.updateNode(firstNode);
			handleSpecialNode(firstNode);
			if (isFixedType(firstNode.getType())) {
				String positionAttribute = STRINGS[4];
				if (STRINGS[2].equalsIgnoreCase(firstNode.getAttribute(positionAttribute))) {
					firstNode.setAttribute(STRINGS[8], String.valueOf(moduleIndex));
				}
				setRFCustomAttribute(slotNumber, firstNode);
				firstNode.setAttribute(STRINGS[9], String.valueOf(getModule().getXmlInfo().getSlotNumber()));
				firstNode.setAttribute(STRINGS[5], String.valueOf(slotNumber));
			}
			// Completes a class switch. The new node hangs from the root, the saved sub-units are
			// detached from the old node, its sub-TRS children are pruned and the old node is
			// removed. addPendingChildren then reattaches the sub-units to the new node.
			if (rel4Pending && this instanceof ModuleHwSelectionPanel) {
				rel4Pending = false;
				firstNode.setParent(cabinetController.getConfiguration().getRoot().getContext());
				for (ConfigContext context : pendingChildren) {
					cabinetController.getConfiguration().removeNode(context);
					pendingNode.removeChild(context);
				}
				syncChildren(pendingNode);
				cabinetController.getConfiguration().removeNode(pendingNode);
			}
			cabinetController.getConfiguration().addNode(firstNode);
			addPendingChildren(firstNode);
			mainSelector.setSegmentPosition(STRINGS[7]);
		} else {
			// Picking the label the node already has changes nothing.
			if (firstNode.getLabel().equals(item.getDefaultLabel())) {
				return;
			}
			bindItem(item, firstNode);
			module.scale();
		}
		setSize(getPreferredSize());
		cabinetController.refreshLayout();
		revalidate();
		repaint();
	}

	/**
	 * Copies the child list before iterating, because sub-TRS children are removed from it when
	 * the selection model has nothing selected.
	 */
	protected void syncChildren(ConfigContext node) {
		HWConfigurationModel model = (HWConfigurationModel) cabinetController.getSelectionModel();
		if (node != null && STRINGS[42].equals(node.getType())) {
			for (ConfigContext child : new ArrayList<ConfigContext>(node.getChildren())) {
				if (HWModelTypes.SUB_TRS.equals(child.getType())) {
					if (model.getSelectedObjects() == null || model.getSelectedObjects().isEmpty()) {
						node.getOwner().removeNode(child);
						node.removeChild(child);
					}
				}
			}
		}
	}

	/**
	 * For this node type, outside standalone mode, the node is registered as a system node. Radio
	 * modules are removed first during a class switch in Rel4 view.
	 */
	private void handleSpecialNode(ConfigContext firstNode) {
		if (STRINGS[16].equals(firstNode.getType()) && !HWSelectionUtil.isStandalone()) {
			if (rel4Pending && cabinetController.isRel4View()) {
				cabinetController.removeRadioModules();
			}
			cabinetController.addSystemNode(firstNode);
		}
	}

	/**
	 * A null node leaves the previous list untouched; otherwise the list is replaced with the
	 * node's sub-unit children.
	 */
	protected void collectRelChildren(ConfigContext firstNode) {
		if (firstNode == null) {
			return;
		}
		pendingChildren.clear();
		for (ConfigContext childNode : (List<ConfigContext>) (List) firstNode.getChildren()) {
			if (HWModelTypes.SUB_UNIT.equals(childNode.getType())) {
				pendingChildren.add(childNode);
			}
		}
	}

	/**
	 * Attaches each saved child and adds it to the configuration. Clearing the list afterwards
	 * makes each move happen once.
	 */
	public void addPendingChildren(ConfigContext node) {
		for (ConfigContext child : pendingChildren) {
			node.addChild(child);
			cabinetController.getConfiguration().addNode(child);
		}
		pendingChildren.clear();
	}

	/**
	 * Empty hook, called for fixed-type nodes with the resolved slot number.
	 */
	public void setRFCustomAttribute(int slotNumber, ConfigContext node) {

	}

	/**
	 * Rebinds an existing node. The item's data comes first, then pruning and the model update,
	 * then the module index and slot number stamps, and finally the controller is notified.
	 */
	public void bindItem(HwSelectionItem item, ConfigContext firstNode) {
		item.writeToNode(firstNode);
		syncTreeChildren(firstNode);
		hwConfiguration.updateNode(firstNode);
		firstNode.setAttribute(STRINGS[22], String.valueOf(getModuleIndex()));
		firstNode.setAttribute(STRINGS[23], String.valueOf(getModule().getXmlInfo().getSlotNumber()));
		cabinetController.onHwModelChanged(firstNode);
	}

	/**
	 * Like syncChildren, but for a different node type, and linked sub-unit nodes are removed
	 * whatever the model holds.
	 */
	protected void syncTreeChildren(ConfigContext node) {
		HWConfigurationModel model = (HWConfigurationModel) cabinetController.getSelectionModel();
		if (STRINGS[1].equals(node.getType())) {
			for (ConfigContext child : new ArrayList<ConfigContext>(node.getChildren())) {
				if (HWModelTypes.SUB_TRS.equals(child.getType())) {
					if (model.getSelectedObjects() == null || model.getSelectedObjects().isEmpty()) {
						node.getOwner().removeNode(child);
						node.removeChild(child);
					}
				}
			}
			for (ConfigContext child : new ArrayList<ConfigContext>(node.getLinkedNodes())) {
				if (HWModelTypes.SUB_UNIT.equals(child.getType())) {
					node.getOwner().removeNode(child);
					node.removeLinked(child);
				}
			}
		}
	}

	/**
	 * A predefined item detaches the node and removes it. With no node, a new one is built from
	 * the item, stamped and added to the configuration; it goes on the backplane only if the
	 * module has a hardware unit. Otherwise the item overwrites the node.
	 */
	protected void applyItemToSelector(HwSelectionItem item, ConfigContext firstNode, ModuleComboBox selector) {
		if (item.isPredefined()) {
			module.getBackplane().detach(firstNode);
			cabinetController.getConfiguration().removeNode(firstNode);
			cabinetController.refreshLayout();
			return;
		}
		if (firstNode == null) {
			String category = item.getCategory();
			String key = item.getKey();
			ConfigContext node = new ConfigNodeImpl(category, key, item.getIndex());
			item.writeToNode(node);
			node.setAttribute(STRINGS[31], STRINGS[32]);
			hwConfiguration.updateNode(node);
			if (module.getHwUnit() != null) {
				module.getBackplane().attach(node);
			}
			cabinetController.getConfiguration().addNode(node);
		} else {
			item.writeToNode(firstNode);
		}
		cabinetController.refreshLayout();
	}

	/**
	 * Blocked means some system unit runs with mode index 0 while the item's registry entry has an
	 * empty concurrent-mode property.
	 */
	public boolean isSelectionBlocked(HwSelectionItem selectedItem) {
		hasRelatedNode = false;
		if (cabinetController.getCabinet().getConfiguration() == null) {
			return false;
		}
		for (ConfigContext childNode : (List<ConfigContext>) (List) cabinetController.getCabinet().getConfiguration()
				.getNodes()) {
			if (HWModelChecks.isSystemUnit(childNode)) {
				int index = HWSelectionUtil.getModeIndex(childNode);
				if (index == 0) {
					hasRelatedNode = true;
				}
			}
		}
		boolean supportsConcurrentMode = false;
		String itemName = selectedItem.getDefaultLabel();
		String registryValue = CommissioningRegistry.getInstance().lookup(itemName).getProperty(STRINGS[17]);
		if (registryValue.length() > 0) {
			supportsConcurrentMode = true;
		}
		boolean blocked = hasRelatedNode && !supportsConcurrentMode;
		return blocked;
	}

	/**
	 * Shows a two-button dialog naming the item alias and the current node, and returns the chosen
	 * button label for the caller to compare.
	 */
	public String buildDialogMessage(HwSelectionItem selectedItem, ConfigContext firstNode) {
		String title = translator.getLabel(STRINGS[18]);
		String message = translator.getLabel(STRINGS[21]);
		String alias = selectedItem.getAlias();
		String message2 = ComponentUtil.formatMessage(message, alias, firstNode.getName());
		String[] buttons = new String[] { translator.getLabel(STRINGS[19]), translator.getLabel(STRINGS[20]) };
		String answer = DialogUtil.showOptionDialog("", title, (Object) message2, buttons, 0, (ActionListener) null);
		return answer;
	}

	/**
	 * Puts the panel back into adding view and clears the module's values. With setEmpty, the
	 * panel is also removed from the controller's cells and from its container.
	 */
	public void reset(boolean setEmpty) {
		setAddingView(true);
		typeSelector.setVisible(false);
		module.putClientProperty(STRINGS[29], Boolean.valueOf(false));
		module.setValues(module.getCabinet(), module.getXmlInfo(), null);
		if (setEmpty) {
			cabinetController.getCells().remove(this);
			cabinetController.remove(this);
		}
		cabinetController.refreshLayout();
	}

	/**
	 * Sub-unit removal clears the segment selector's controller at the default level and the extra
	 * selector's otherwise; sub-TRS removal clears the type selector's.
	 */
	public void removeSelectionFor(ConfigContext node) {
		if (HWModelTypes.SUB_UNIT.equals(node.getType())) {
			((ModuleSystem) module).removeSubUnit(node.getIndex());
			if (node.getIndex() == getDefaultLevel()) {
				segmentSelector.setModuleController(null);
				return;
			}
			extraSelector.setModuleController(null);
			return;
		}
		if (HWModelTypes.SUB_TRS.equals(node.getType())) {
			((ModuleSystem) module).removeSubTrs();
			typeSelector.setModuleController(null);
		}
	}

	/**
	 * Non-fixed modules align to the top. A fixed module aligns to the bottom when its unit is
	 * stacked or, with no unit, when its module index is above 1.
	 */
	@Override
	public float getAlignmentY() {
		if (!isFixedType(module.getXmlInfo().getModuleType())) {
			return 0;
		}
		if (module.getHwUnit() != null) {
			return module.getHwUnit().isStacked() ? 1 : 0;
		} else {
			return moduleIndex > 1 ? 1 : 0;
		}
	}

	public ModuleComboBox getMainSelector() {
		return mainSelector;
	}

	public HwUnit getHwUnit() {
		return module.getHwUnit();
	}

	public int getModuleIndex() {
		return moduleIndex;
	}

	/**
	 * Falls back to slot 1 when the module has no XML info.
	 */
	public int getSlotNumber() {
		if (getModule().getXmlInfo() == null) {
			return 1;
		}
		return getModule().getXmlInfo().getSlotNumber();
	}

	/**
	 * This panel has no toggle, children or parent in the module tree, so these members return
	 * null or zero.
	 */
	@Override
	public JToggleButton getToggle() {
		return null;
	}

	@Override
	public List<? extends ModuleComponent> getChildModules() {
		return null;
	}

	@Override
	public int getChildCount() {
		return 0;
	}

	@Override
	public ModuleComponent getParentModule() {
		return null;
	}

	public ModuleComponent findModule(boolean flag) {
		return null;
	}

	@Override
	public int getLayoutIndex() {
		return 0;
	}

	@Override
	public Component asComponent() {
		return this;
	}

	/**
	 * Draws a horizontal tick at half height, from x 0 to the module's left inset. For example, a
	 * height of 80 puts it at y 40.
	 */
	@Override
	protected void paintBorder(Graphics g) {
		super.paintBorder(g);
		g.setColor(ThemeColors.LAF_FOREGROUND);
		g.drawLine(0, getHeight() / 2, ModuleWidget.getInsets(module).left, getHeight() / 2);
	}

	protected boolean isFixedType(String moduleType) {
		return HWModelTypes.FIXED_MODULE.equals(moduleType);
	}
}
