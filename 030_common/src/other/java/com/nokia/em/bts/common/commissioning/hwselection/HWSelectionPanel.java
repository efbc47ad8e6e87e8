/*
 * Shows one hardware slot of a cabinet as a module drawing with drop-down selectors, and turns the
 * user's pick into changes of the shared configuration list. populate fills the main selector from
 * the selection service: either units that can replace an existing configuration, or units that
 * can be placed in an empty slot. updateTypeSelector fills the smaller top selector for
 * single-cabinet systems. actionPerformed takes picks from every selector, lets handleSelection
 * veto them, and then creates, attaches or removes configuration items through the cabinet
 * controller before refreshing the view. Indoor picks are kept in a static list shared by all
 * panels and are offered first in later selectors.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.commissioning.controller.CommissioningController;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.ConcurrentModeSettingsModel;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.component.module.BorderInsets;
import com.nokia.em.bts.common.component.module.ChainInfo;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleCell2;
import com.nokia.em.bts.common.component.module.ModuleColors;
import com.nokia.em.bts.common.component.module.ModuleNode;
import com.nokia.em.bts.common.component.module.ModuleRadio;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.ModuleSystemSubTRS;
import com.nokia.em.bts.common.component.module.Rel4ModuleSystemIndoor;
import com.nokia.em.bts.common.component.xml.ModuleXml;
import com.nokia.em.bts.common.component.xml.XmlComponent;
import com.nokia.em.bts.common.component.xml.XmlConfiguration;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.HardwareChecks;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.coreasset.configuration.ConfigItemImpl;
import com.nokia.em.bts.coreasset.configuration.ConfigurationList;
import com.nokia.em.bts.coreasset.configuration.ModuleConfiguration;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.sitemgr.gui.ConfirmationDialog;
import com.nokia.widgets.util.WidgetSizes;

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

public class HWSelectionPanel extends JPanel implements ModuleNode, ActionListener {

	/**
	 * Module drawing shown in the centre of this panel; its node model, XML settings and slot
	 * index drive every lookup in this class.
	 */
	protected Module module;

	protected XmlConfiguration xmlConfig;

	protected List<Module> modules;

	// module type selector
	protected ModuleComboBox mainCombo;

	// small top selector for TRS systems
	protected ModuleComboBox typeCombo;

	// selector for the transmission unit at the default level
	protected ModuleComboBox subCombo;

	// selector for the transmission units at other levels
	protected ModuleComboBox auxCombo;

	// panel holding the selectors
	protected JPanel comboPanel;

	/**
	 * Selection service that lists candidate units and decides what is fixed or selectable;
	 * getHwConfigModel also casts it to HWConfigurationModel.
	 */
	protected HwSelectionService selector;

	// level of this panel, 1 based
	protected int position = 1;

	protected boolean active = false;

	protected boolean ready = false;

	/**
	 * Set in actionPerformed when a pick's payload class differs from the module's class, and
	 * cleared again by applyItem once a ModuleSlotPanel has regrouped the configuration list.
	 */
	protected boolean rel4Mode = false;

	/**
	 * Localized texts and icons are looked up here by the keys held in STRINGS.
	 */
	protected MessageBundle localizer;

	/**
	 * Keys and property names, filled once when the class loads; each entry is read only by index.
	 */
	private static final String[] STRINGS = decode(new String[] {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"" });

	// indoor items selected earlier, offered again at the top of the selector
	public static final List<CandidateItem> extraItems = new ArrayList<CandidateItem>();

	/**
	 * Owner of the configuration list, the sibling cells and the view refresh; most changes made
	 * here go through it.
	 */
	protected HWSelectionCabinetController cabinetController;

	// position marker that is replaced by the slot's own position when applied
	protected static final int DEFAULT_POSITION = 999;

	/**
	 * Each character is XORed with one of five masks, chosen by its index modulo 5 (index 7 gives
	 * 7 % 5 = 2, so mask 127), and the result is interned.
	 */
	private static String[] decode(String[] encoded) {
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int mask;
				switch (pos % 5) {
				case 0:
					mask = 19;
					break;
				case 1:
					mask = 117;
					break;
				case 2:
					mask = 127;
					break;
				case 3:
					mask = 121;
					break;
				default:
					mask = 107;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			decoded[index] = new String(chars).intern();
		}
		return decoded;
	}

	/**
	 * Loads the configuration into the selector before any combo is filled; combos get this panel
	 * as listener only in fillSelector, so building them fires no selection events.
	 */
	public HWSelectionPanel(HWSelectionCabinetController cabinetController, Module module, HwSelectionService selector,
			int position, XmlConfiguration xmlConfig) {
		this.localizer = MessageBundleFactory.getInstance().getBundle(getClass());
		this.position = position;
		setLayout(new BorderLayout());
		setBorder(null);
		setFocusable(false);
		setRequestFocusEnabled(false);
		this.cabinetController = cabinetController;
		this.module = module;
		this.xmlConfig = xmlConfig;
		module.setFocusable(false);
		module.setRequestFocusEnabled(false);

		mainCombo = new ModuleComboBox(position);
		mainCombo.setModuleController(module);

		typeCombo = new ModuleComboBox();
		// The type combo stays hidden until updateTypeSelector decides to show it above the main
		// combo.
		typeCombo.setModuleType(HwModelConstants.TRS_TYPE);
		typeCombo.setName(STRINGS[29]);
		typeCombo.setVisible(false);

		subCombo = new ModuleComboBox();
		subCombo.setName(STRINGS[28]);
		subCombo.setVisible(true);

		auxCombo = new ModuleComboBox();
		auxCombo.setName(STRINGS[26]);
		auxCombo.setVisible(true);

		comboPanel = new JPanel();
		comboPanel.setLayout(new BoxLayout(comboPanel, BoxLayout.Y_AXIS));
		// Order in the vertical box puts the type combo above the main combo.
		comboPanel.add(typeCombo);
		comboPanel.add(mainCombo);

		this.selector = selector;
		selector.loadConfiguration(xmlConfig);

		add(module, STRINGS[27]);
		add(comboPanel, STRINGS[30]);
		revalidate();
		repaint();
	}

	public Module getModule() {
		return module;
	}

	/**
	 * Indoor modules whose main combo is hidden take their height from the module's own computed
	 * size, scaled for the display, so the panel does not reserve room for the hidden combo.
	 */
	@Override
	public Dimension getPreferredSize() {

		if (module == null || !isIndoorType(module.getSubtitle()) || mainCombo.isVisible()) {
			return super.getPreferredSize();
		}

		Dimension d = super.getPreferredSize();
		Dimension m = module.computeSize();
		if (m != null) {
			d.height = WidgetSizes.scale(m.height);
		}
		return d;
	}

	/**
	 * Returns early without a selector or a configuration list. When the system type is not fixed,
	 * it shows the module hollow and only the type selector. An existing item is offered
	 * replacement units plus a default entry, while an empty slot is offered placeable units, and
	 * canPlace makes the first entry mandatory. An empty list hides the whole panel.
	 */
	protected void populate() {
		if (selector == null) {
			return;
		}
		ModuleConfiguration item = null;
		if (module.getNodeModel() != null) {
			item = (ModuleConfiguration) module.getNodeModel().getModelData();
		}
		XmlComponent xml = module.getXml();
		ConfigurationList index = cabinetController.getConfigurationList();
		if (index == null) {
			return;
		}
		module.setHollow(false);
		boolean mandatory = false;
		List<CandidateItem> candidates;
		ChainInfo info = xml.getSettings();
		// A system type that is not fixed leaves nothing to choose in the main combo, so only the
		// top selector is refreshed.
		if (!selector.isFixed(new ConfigItemImpl(HwModelConstants.SYSTEM_TYPE, "", 1))) {
			module.setHollow(true);
			mainCombo.setVisible(false);
			updateTypeSelector();
			return;
		}

		if (item != null) {
			// Indoor modules above level one ask for extension units only.
			boolean isExt = isIndoorType(getModule().getSubtitle()) && position > 1;
			candidates = selector.listAvailableUnits(item, index, isExt);
			if (isIndoorType(item.getType())) {
				item.setAttribute(STRINGS[18], String.valueOf(position));
				item.setAttribute(STRINGS[17], String.valueOf(item.getPosition()));
				mainCombo.setSegmentPosition(STRINGS[16]);
			}
			if (isListEmpty(candidates)) {
				mainCombo.setVisible(false);
				if (info.getType().equals(HwModelConstants.SYSTEM_TYPE)) {
					onSelectionCleared();
					updateTypeSelector();
				}
				return;
			}
			// Adds the default entry only when the selector reports the item as selectable.
			addDefaultEntry(item, candidates);
		} else {
			ModuleXml source = module.getXml();
			ChainInfo prop = source.getSettings();
			candidates = selector.listUnitsAt(prop.getType(), prop.getPosition(), prop.getCount(),
					source.getSlotIndex(), index, position > 1);
			mandatory = selector.canPlace(prop.getType(), prop.getPosition(), index, getModulePosition());
		}

		// Without a configured item the panel shows the adding view: the module drawing is hidden
		// and the combo is flagged as adding.
		setAddingView(item == null);
		if (isListEmpty(candidates)) {
			mainCombo.setVisible(false);
			setVisible(false);
			return;
		}
		mainCombo.setVisible(true);
		String type = info.getType();
		int slot = info.getPosition();
		if (isIndoorType(type)) {
			// Runs only after the emptiness check above, because prependExtraItems reads the first
			// candidate.
			prependExtraItems(candidates);
		}

		fillSelector(mainCombo, candidates, type, slot, getModule().getXml().getSlotIndex());
		mainCombo.setMandatoryEntry(mandatory);
		if (mandatory) {
			// A mandatory selector treats its first entry as the empty choice.
			mainCombo.setEmptyItem(mainCombo.getItemAt(0));
		}

		if (type.equals(HwModelConstants.SYSTEM_TYPE)) {
			updateTypeSelector();
			onSelectionCleared();
		}
		cabinetController.revalidate();
		cabinetController.repaint();
	}

	/**
	 * Inserts remembered indoor items after a leading placeholder, or at index 0 when there is
	 * none. Above level one only items whose model flag parses as true are kept. The last inserted
	 * item is underlined in the renderer to separate it from the regular candidates. The list must
	 * not be empty.
	 */
	private void prependExtraItems(List<CandidateItem> candidates) {
		List<CandidateItem> toAdd = new ArrayList<CandidateItem>();
		if (position > 1) {
			// beyond the first level only flagged items are offered
			for (CandidateItem item : extraItems) {
				if (Boolean.parseBoolean(item.getModelInfo().getFlag())) {
					toAdd.add(item);
				}
			}
		} else {
			// The shared list itself is used here; addAll copies its elements into candidates and
			// leaves extraItems unchanged.
			toAdd = extraItems;
		}
		boolean isFirstItemPlaceHolder = candidates.get(0).isPlaceholder();
		candidates.addAll(isFirstItemPlaceHolder ? 1 : 0, toAdd);

		if (!toAdd.isEmpty()) {
			// Add underline under the bottom item of the added item(s).
			CandidateItem underlineAt = toAdd.get(toAdd.size() - 1);

			((HwSelectionCellRenderer) mainCombo.getRenderer()).setItemWithUnderLine(underlineAt);
		}
	}

	/**
	 * Acts only when the main combo is not in adding mode, a selector exists and the module is a
	 * single-cabinet system; every other case just relays out. A configured top unit gets its
	 * replacements and a default entry. Otherwise the TRS units for position 1 are offered, and
	 * the cabinet records whether more than one exists. An unknown type or an empty list hides the
	 * combo.
	 */
	protected void updateTypeSelector() {
		module.putClientProperty(STRINGS[21], false);
		if (!mainCombo.isAdding() && selector != null) {
			if (isSingleCabinetSystem()) {
				ModuleSystemSubTRS controller = null;
				List<CandidateItem> candidates;
				if (module instanceof ModuleSystem) {
					controller = ((ModuleSystem) module).getSubTrs();
				}
				typeCombo.setModuleController(controller);
				ConfigurationList index = module.getCabinet().getConfigurationList();
				String type;
				ModuleConfiguration topItem = null;
				if (controller != null) {
					HardwareUnit source = controller.getModuleItem();
					if (source != null) {
						topItem = source.getConfiguration();
					}
					controller.setHollow(false);
				}
				boolean isMultiVersionTopUnit = topItem == null ? false : HwSelectionUtils
						.hasExtensionOne(topItem.getExtension());
				// A top item counts as configured when it is not multi-version, or when its
				// version attribute matches STRINGS[25] ignoring case.
				boolean isConfiguredTopItem = topItem != null
						&& (!isMultiVersionTopUnit || STRINGS[25].equalsIgnoreCase(topItem
								.getAttribute(STRINGS[23])));

				if (isConfiguredTopItem) {
					if (!selector.isFixed(topItem) || !(selector.isKnownType(topItem.getType()))) {
						setSelectorVisible(false, typeCombo);
						// topItem is only set when controller is non-null, so controller exists on
						// this path.
						controller.setHollow(true);
						return;
					}
					candidates = selector.listAvailableUnits(topItem, index, false);
					if (isListEmpty(candidates)) {
						setSelectorVisible(false, typeCombo);
						return;
					}
					setFirstItem(topItem, candidates);
					addDefaultEntry(topItem, candidates);
					fillSelector(typeCombo, candidates, topItem.getType(), topItem.getPosition(), getModule().getXml()
							.getSlotIndex());
				} else {
					// top is not configured
					type = HwModelConstants.TRS_TYPE;

					int trsCount = 1;
					int pos = 1;
					candidates = selector.listUnitsAt(type, trsCount, 0, pos, index, false);
					module.getCabinet().putClientProperty(STRINGS[24], candidates.size() > 1);

					if (isListEmpty(candidates) || !selector.isKnownType(type)) {
						setSelectorVisible(false, typeCombo);
						if (controller != null) {
							controller.setHollow(true);
						}
						return;
					}
					int slotIndex = 1;
					if (getModule() != null) {
						if (getModule().getXml() != null) {
							slotIndex = getModule().getXml().getSlotIndex();
						}
					}
					// The slot index defaults to 1 when the module or its XML is missing.
					fillSelector(typeCombo, candidates, type, trsCount, slotIndex);
					module.putClientProperty(STRINGS[22], true);
				}
				setSelectorVisible(true, typeCombo);
				if (typeCombo.isVisible()) {
					// Marks the main combo as covered by the visible type combo above it.
					mainCombo.setTopCover(true);
				}
				revalidate();
				repaint();
			} else {
				revalidate();
				repaint();
			}
		} else {
			revalidate();
			repaint();
		}
	}

	// gives the first candidate the current configuration when none of the candidates matches it
	private void setFirstItem(ModuleConfiguration item, List<CandidateItem> list) {
		// findMatchingItem returns null when a candidate matches the key, so the configuration is
		// set on the first candidate only when nothing matches.
		if (findMatchingItem(item.getKey(), list) != null) {
			CandidateItem top = list.iterator().next();
			top.setConfiguration(item);
		}
	}

	/**
	 * Returns null when any candidate's type plus suffix, or its name, equals the key; otherwise
	 * returns the first candidate. An empty or null list also yields null.
	 */
	private CandidateItem findMatchingItem(String type, List<CandidateItem> list) {
		if (isListEmpty(list)) {
			return null;
		}
		for (CandidateItem candidate : list) {
			if ((candidate.getType() + candidate.getSuffix()).equals(type) || candidate.getName().equals(type)) {
				return null;
			}
		}
		return list.iterator().next();
	}

	/**
	 * Position of the transmission unit handled by subCombo; detachModel sends any other position
	 * to auxCombo.
	 */
	protected int getDefaultLevel() {
		return 1;
	}

	/**
	 * callback
	 */
	protected void onSelectionCleared() {
	}

	/**
	 * Requires a ModuleSystem with the system subtitle, number 1 and a cabinet node model that is
	 * not extended. The node model is cast to CabinetUnit.
	 */
	public boolean isSingleCabinetSystem() {
		if (!(module instanceof ModuleSystem)) {
			return false;
		}
		return module.getSubtitle().equals(HwModelConstants.SYSTEM_SUBTITLE) && module.getNumber() == 1
				&& !((CabinetUnit) module.getNodeModel()).isExtended();
	}

	protected boolean isListEmpty(List list) {
		return list == null || list.size() == 0;
	}

	protected void setSelectorVisible(boolean visible, ModuleComboBox typeCombo2) {
		typeCombo2.setVisible(visible);
	}

	/**
	 * The listener is removed while items are added and the selection is cleared, so refilling
	 * never triggers actionPerformed. When mode is 2, items with model info are kept only if their
	 * type name matches STRINGS[2]; items without model info always stay. Missing type, negative
	 * position and missing prefix are filled from the arguments, with type plus suffix used as the
	 * prefix.
	 */
	protected void fillSelector(ModuleComboBox combo, List<CandidateItem> candidates, String type, int position, int mode) {
		combo.removeActionListener(this);
		combo.removeAllItems();
		for (CandidateItem item : candidates) {
			if (mode == 2 && item.getModelInfo() != null
					&& !STRINGS[2].equalsIgnoreCase(item.getModelInfo().getTypeName())) {
				continue;
			}

			String suffix = item.getSuffix();
			if (item.getType() == null) {
				item.setType(type);
			}
			if (item.getPosition() < 0) {
				item.setPosition(position);
			}
			if (item.getPrefix() == null) {
				item.setPrefix(item.getType() + suffix);
			}
			combo.addItem(item);
		}
		// A combo not in adding mode starts with nothing selected, so the first real pick fires an
		// action.
		if (!combo.isAdding()) {
			combo.setSelectedIndex(-1);
		}
		combo.addActionListener(this);
	}

	protected void addDefaultEntry(ModuleConfiguration item, List<CandidateItem> candidates) {
		if (selector.isSelectable(item)) {
			candidates.add(CandidateItem.create(localizer.getText(STRINGS[14]), localizer.getIcon(STRINGS[13])));
		}
	}

	/**
	 * Adding mode hides the module drawing so only the selector for an empty slot shows.
	 */
	public void setAddingView(boolean adding) {
		module.setVisible(!adding);
		mainCombo.setAdding(adding);
		revalidate();
		repaint();
	}

	/**
	 * Placeholder picks are ignored. The target configuration comes from the combo's module
	 * controller. If the pick's payload class name differs from the module's class name, and the
	 * module is neither a radio nor holding a transmission unit, the cabinet switches to rel4 view
	 * and the configuration is dropped so a new one is created. After handleSelection agrees, the
	 * pick is remembered and dispatched by which combo sent it.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {

		ModuleComboBox combo = (ModuleComboBox) event.getSource();
		CandidateItem item = (CandidateItem) combo.getSelectedItem();
		if (item.isPlaceholder()) {
			return;
		}
		cabinetController.setHWSelectionItem(item);
		ModuleConfiguration config = null;
		if (combo.getModuleController() != null) {
			HardwareUnit unit = (HardwareUnit) combo.getModuleController().getHwModel();
			if (unit != null) {
				config = unit.getConfiguration();
			}
		}
		String type = null;
		if (item.getPayload() != null) {
			type = item.getPayload().getClass().getName();
		}
		boolean t = false;
		if (config != null) {
			t = HwModelConstants.TRANSMISSION_TYPE.equalsIgnoreCase(config.getType());
		}
		String name = module.getClass().getName();
		// Example: a payload of class A on a module of class B, with no transmission
		// configuration, enters rel4 mode.
		if (type != null && (!(module instanceof ModuleRadio)) && !t && !type.equalsIgnoreCase(name)) {
			cabinetController.setRel4View(true);
			rel4Mode = true;
			config = null;
		}

		if (!handleSelection(config, item)) {
			return;
		}
		addToExtraItems(item);
		if (combo == mainCombo) {
			enableConcurrentMode();
			applyItem(item, config);
			updateEnabledStates(item);
			return;
		}
		if (combo == typeCombo) {
			applyComboSelection(item, config, combo);
			combo.setPopupVisible(false);
			updateEnabledStates(item);
			return;
		}
		if (combo == subCombo || combo == auxCombo) {
			enableConcurrentMode();
			applyComboSelection(item, config, combo);
			combo.setPopupVisible(false);
		}

		updateEnabledStates(item);
	}

	/**
	 * Each module panel of type 2 or 3 is disabled when it has no selected unit and either has no
	 * modules, or its first unit id is 2 while the pick is a removal; otherwise it is enabled.
	 */
	protected void updateEnabledStates(CandidateItem item) {
		for (ModuleCell2 cell : cabinetController.getCells()) {
			if (cell instanceof HWSelectionModulePanel2) {
				HWSelectionModulePanel2 radType = (HWSelectionModulePanel2) cell;
				// Disabled when no unit is selected and none of its sub items
				// are located.
				if (radType.getSelectedUnit() == null
						&& (radType.getModules().size() == 0
								|| ((Integer) radType.getUnitIds().get(0)).intValue() == 2 && item.isRemoval())) {
					radType.setEnabled(false);
				} else {
					radType.setEnabled(true);
				}
			} else if (cell instanceof HWSelectionModulePanel3) {
				HWSelectionModulePanel3 hwModulePanel = (HWSelectionModulePanel3) cell;
				// Disabled when no unit is selected and none of the chain
				// units are located.
				if (hwModulePanel.getUnits().get(0) == null
						&& (hwModulePanel.getModules().size() == 0
								|| ((Integer) hwModulePanel.getUnitIds().get(0)).intValue() == 2 && item.isRemoval())) {
					hwModulePanel.setEnabled(false);
				} else {
					hwModulePanel.setEnabled(true);
				}
			}
		}

	}

	/**
	 * Copies indoor, non-removal picks whose object and id are new to the list, placing them first
	 * so the newest appears at the top. The copy carries DEFAULT_POSITION so applyItem places it
	 * in whatever slot it is later used in.
	 */
	private void addToExtraItems(CandidateItem item) {
		if (isIndoorType(item.getCategory()) && !isAlreadyAdded(item) && !item.isRemoval()) {
			CandidateItem candidateItem = CandidateItem.create(item.getType(), item.getSuffix(), DEFAULT_POSITION,
					item.getId(), item.getName(), item.getModelInfo());
			candidateItem.setFlags(item.getFlags());
			extraItems.add(0, candidateItem);
		}
	}

	/**
	 * Looks up the concurrent mode model in the registry by key and enables it when present.
	 */
	protected void enableConcurrentMode() {
		CommissioningModel3 concurrentModel = getHwConfigModel().getModelRegistry().getModel(STRINGS[19]);
		if (concurrentModel != null && concurrentModel instanceof ConcurrentModeSettingsModel) {
			((ConcurrentModeSettingsModel) concurrentModel).setEnabled(true);
		}
	}

	// returns whether the selection continues
	protected boolean handleSelection(ModuleConfiguration item, CandidateItem selection) {
		// An existing configuration is always accepted. New indoor, non-removal picks are checked
		// against the hardware in this panel's slot. If that unit has no spare capacity, or no
		// spare slot at the settings position, the main combo is reset, a result dialog is shown
		// and false stops the selection.
		if (item != null) {
			return true;
		}
		boolean oneSparePortAvailable = true;

		if (needsConfirmation(selection)) {
			CommissioningController controller1 = getHwConfigModel().createController();

			ModuleConfiguration whereToAttach = null;

			whereToAttach = findCurrentHwModel();

			if (whereToAttach != null && controller1.hasMatchingUnit(whereToAttach)) {
				int slotIndex = module.getXml().getSettings().getPosition();
				oneSparePortAvailable = controller1.hasSpareCapacity(whereToAttach);
				if (oneSparePortAvailable) {
					oneSparePortAvailable = controller1.hasSpareSlot(whereToAttach, slotIndex);
				}
				if (!oneSparePortAvailable) {
					resetSelection();
					showResultDialog(controller1, whereToAttach);
				}
			}
		}
		return oneSparePortAvailable;
	}

	/**
	 * Scans the whole configuration list and keeps the last hardware item whose slot equals this
	 * panel's slot index, so a later match overrides an earlier one.
	 */
	protected ModuleConfiguration findCurrentHwModel() {
		int slotIndex = module.getXml().getSlotIndex();
		ModuleConfiguration whereToAttach = null;
		if (cabinetController.getConfigurationList() == null) {
			return null;
		}
		for (ModuleConfiguration candidate : (List<ModuleConfiguration>) (List) cabinetController
				.getConfigurationList().getItems()) {
			if (HardwareChecks.isHardware(candidate)) {
				if (slotIndex == candidate.getSlot()) {
					whereToAttach = candidate;
				}
			}
		}
		return whereToAttach;
	}

	protected void showResultDialog(CommissioningController controller1, ModuleConfiguration whereToAttach) {
		String resultStr = controller1.buildDescription(getHwConfigModel(), localizer, whereToAttach).toString();
		ConfirmationDialog.create("", localizer.getText(STRINGS[15]), resultStr, null).setVisible(true);
	}

	/**
	 * Only indoor additions need a capacity check; removals never do.
	 */
	protected boolean needsConfirmation(CandidateItem selection) {
		return isIndoorType(selection.getCategory()) && !selection.isRemoval();
	}

	/**
	 * Assumes the selection service is an HWConfigurationModel; any other implementation fails
	 * this cast.
	 */
	protected HWConfigurationModel getHwConfigModel() {
		return (HWConfigurationModel) selector;
	}

	protected void resetSelection() {
		// Index 0 is the leading entry, which is the empty item when the combo is mandatory.
		mainCombo.setSelectedIndex(0);
		mainCombo.setPopupVisible(false);
	}

	protected CommissioningController createController() {
		return new CommissioningController(cabinetController.getConfigurationList());
	}

	/**
	 * Matches either by equality or by id, so a new copy of the same unit is not added twice.
	 */
	protected boolean isAlreadyAdded(CandidateItem item) {
		if (extraItems.contains(item)) {
			return true;
		}
		for (CandidateItem candidate : extraItems) {
			if (candidate.getId().equals(item.getId())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Three paths: a removal deletes the configuration and its dependents from the list, and a
	 * missing configuration, or an indoor module that disallows the empty view, builds a new item
	 * with attributes taken from the pick and the slot. Otherwise the pick is attached to the
	 * existing configuration, unless the ids already match, which returns before any refresh.
	 */
	protected void applyItem(CandidateItem item, ModuleConfiguration config) {
		boolean displayIndoorEmptyView = true;
		// For an indoor rel4 module an empty value marks the module as selected, and its
		// isSelectionAllowed result decides the path below.
		if (module instanceof Rel4ModuleSystemIndoor && "".equalsIgnoreCase(item.getValue())) {
			Rel4ModuleSystemIndoor indoorModule = (Rel4ModuleSystemIndoor) module;
			displayIndoorEmptyView = indoorModule.isSelectionAllowed();
			indoorModule.setSelectedModule(true);
		}

		if (item.isRemoval()) {
			// Removing items here, when main combo is selected.
			HWConfigurationModel hwConfigurationModel = ((HWConfigurationModel) cabinetController.getSelectionModel());
			if (hwConfigurationModel != null && hwConfigurationModel.isTypeAtIndex(config.getType(), config.getPosition())) {
				cabinetController.removeChildrenOfSlot(config);
			}
			clearDependents(config);
			cabinetController.getConfigurationList().remove(config);
			cabinetController.refreshModuleSlot(getModule());
			mainCombo.setSegmentPosition(null);
		} else if (config == null || !displayIndoorEmptyView) {
			int pos = item.getPosition();
			// Example: a remembered item carries 999 and takes this slot's settings position
			// instead.
			if (pos == DEFAULT_POSITION) {
				pos = module.getXml().getSettings().getPosition();
			}
			config = new ConfigItemImpl(item.getType(), item.getSuffix(), pos);
			if (item.getValue() != null) {
				config.setAttribute(STRINGS[6], item.getValue());
			}
			if (item.getCode() != null) {
				config.setAttribute(STRINGS[8], item.getCode().toUpperCase());
			}

			item.setConfiguration(config);
			selector.removeSelection(config);

			// Outside pre-release, a new system node leaves rel4 mode without radio views and is
			// announced to the cabinet.
			if (HwModelConstants.SYSTEM_TYPE.equals(config.getType())) {
				if (!HwSelectionUtils.isPreRelease()) {
					if (rel4Mode) {
						cabinetController.removeRadioViews();
					}
					cabinetController.onNodeAdded(config);
				}
			}

			if (isIndoorType(config.getType())) {
				if (STRINGS[12].equalsIgnoreCase(config.getAttribute(STRINGS[7]))) {
					config.setAttribute(STRINGS[9], String.valueOf(position));
				}
				setRFCustomAttribute(pos, config);
				config.setAttribute(STRINGS[5], String.valueOf(getModule().getXml().getSlotIndex()));
				config.setAttribute(STRINGS[10], String.valueOf(pos));
			}
			// In rel4 mode a slot panel gives the new item the root's sub items as its group,
			// resets the list and clears the flag before the item is added.
			if (rel4Mode && this instanceof ModuleSlotPanel) {
				rel4Mode = false;
				config.setGroup(cabinetController.getConfigurationList().getRoot().getSubItems());
				cabinetController.getConfigurationList().reset();
			}

			cabinetController.getConfigurationList().add(config);
			mainCombo.setSegmentPosition(STRINGS[11]);
		} else {
			if (config.getId().equals(item.getId())) {
				return;
			}
			attachItem(item, config);
			module.scale();
		}

		setSize(getPreferredSize());
		cabinetController.refreshView();
		revalidate();
		repaint();
	}

	public void setRFCustomAttribute(int pos, ModuleConfiguration config) {
	}

	/**
	 * Records this panel's level and slot index on the configuration and notifies the cabinet,
	 * after stale dependents and the selector's own selection for it are cleared.
	 */
	public void attachItem(CandidateItem item, ModuleConfiguration config) {
		item.setConfiguration(config);
		clearDependents(config);
		selector.removeSelection(config);

		config.setAttribute(STRINGS[4], String.valueOf(getLevel()));
		config.setAttribute(STRINGS[3], String.valueOf(getModule().getXml()
				.getSlotIndex()));
		cabinetController.onNodeUpdated(config);
	}

	/**
	 * Only system items have dependents. TRS children are dropped only while the model has no
	 * selected items, and transmission sub items are always unlinked. Both loops iterate over
	 * copies because the source collections change inside them.
	 */
	protected void clearDependents(ModuleConfiguration config) {
		HWConfigurationModel model = ((HWConfigurationModel) cabinetController.getSelectionModel());
		if (HwModelConstants.SYSTEM_TYPE.equals(config.getType())) {
			for (ModuleConfiguration w : new ArrayList<ModuleConfiguration>(config.getChildren())) {
				if (HwModelConstants.TRS_TYPE.equals(w.getType())) {
					if (model.getSelectedItems() == null || model.getSelectedItems().isEmpty()) {
						config.getOwnerList().remove(w);
						config.removeChild(w);
					}
				}
			}
			for (ModuleConfiguration tx : new ArrayList<ModuleConfiguration>(config.getSubItems())) {
				if (HwModelConstants.TRANSMISSION_TYPE.equals(tx.getType())) {
					config.getOwnerList().remove(tx);
					config.removeLink(tx);
				}
			}
		}
	}

	/**
	 * Removal detaches the configuration from the module's configuration and from the list. A
	 * missing configuration is created, added as a child when the module has a node model, and
	 * appended to the list.
	 */
	protected void applyComboSelection(CandidateItem item, ModuleConfiguration config, ModuleComboBox combo) {
		if (item.isRemoval()) {
			module.getModuleConfiguration().removeChild(config);
			cabinetController.getConfigurationList().remove(config);

			cabinetController.refreshView();
			return;
		}

		if (config == null) {
			config = new ConfigItemImpl(item.getType(), item.getSuffix(), item.getPosition());
			item.setConfiguration(config);
			config.setAttribute(STRINGS[0], STRINGS[1]);

			selector.removeSelection(config);
			if (module.getNodeModel() != null) {
				module.getModuleConfiguration().addChild(config);
			}
			cabinetController.getConfigurationList().add(config);
		} else {
			item.setConfiguration(config);
		}

		cabinetController.refreshView();
	}

	/**
	 * Returns the panel to adding mode with no values; when asked, it is also taken out of the
	 * controller's module list and its container.
	 */
	public void resetView(boolean removeFromCabinet) {
		setAddingView(true);
		typeCombo.setVisible(false);
		module.putClientProperty(STRINGS[20], false);
		module.setValues(module.getCabinet(), module.getXml(), null);

		if (removeFromCabinet) {
			cabinetController.getModules().remove(this);
			cabinetController.remove(this);
		}
		cabinetController.refreshView();
	}

	/**
	 * A transmission unit is removed by position, and the combo that showed it is cleared:
	 * subCombo at the default level, auxCombo at any other. A TRS unit clears the system's
	 * children and the type combo.
	 */
	public void detachModel(ModuleConfiguration config) {
		if (HwModelConstants.TRANSMISSION_TYPE.equals(config.getType())) {
			((ModuleSystem) module).removeUnit(config.getPosition());
			if (config.getPosition() == getDefaultLevel()) {
				subCombo.setModuleController(null);
			} else {
				auxCombo.setModuleController(null);
			}
			return;
		}
		if (HwModelConstants.TRS_TYPE.equals(config.getType())) {
			((ModuleSystem) module).clearChildren();
			typeCombo.setModuleController(null);
		}
	}

	/**
	 * Non-indoor modules align to the top. Indoor ones follow their node model when present, and
	 * otherwise only panels above level one align to the bottom.
	 */
	@Override
	public float getAlignmentY() {
		if (!isIndoorType(module.getXml().getModuleType())) {
			return Component.TOP_ALIGNMENT;
		}
		if (module.getNodeModel() != null) {
			return module.getNodeModel().isBottomAligned() ? BOTTOM_ALIGNMENT : TOP_ALIGNMENT;
		}
		// panels beyond the first level are aligned to the bottom
		return position > 1 ? BOTTOM_ALIGNMENT : TOP_ALIGNMENT;
	}

	public ModuleComboBox getMainCombo() {
		return mainCombo;
	}

	public HardwareUnit getHwModel2() {
		return module.getNodeModel();
	}

	public int getLevel() {
		return position;
	}

	/**
	 * Falls back to slot 1 when the module has no XML.
	 */
	public int getModulePosition() {
		if (getModule().getXml() == null) {
			return 1;
		}
		return getModule().getXml().getSlotIndex();
	}

	/**
	 * As a ModuleNode this panel is a leaf with no toggle, children or parent.
	 */
	@Override
	public JToggleButton getToggleButton() {
		return null;
	}

	@Override
	public java.util.List<? extends ModuleNode> getChildModules() {
		return null;
	}

	@Override
	public int getChildCount() {
		return 0;
	}

	@Override
	public ModuleNode getParentModule() {
		return null;
	}

	@Override
	public int getSortOrder() {
		return 0;
	}

	@Override
	public Component asComponent() {
		return this;
	}

	/**
	 * Draws a connector line at half height, from the left edge to the module's left inset.
	 */
	@Override
	protected void paintBorder(Graphics g) {
		super.paintBorder(g);
		g.setColor(ModuleColors.CONNECTOR_COLOR);
		g.drawLine(0, getHeight() / 2, BorderInsets.forModule(module).left, getHeight() / 2);
	}

	protected boolean isIndoorType(String type) {
		return HwModelConstants.INDOOR_TYPE.equals(type);
	}

}
