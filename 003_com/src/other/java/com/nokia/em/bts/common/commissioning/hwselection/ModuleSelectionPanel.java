/*
 * Builds one slot of a hardware-selection cabinet view: a module graphic plus stacked combo boxes
 * from which the user picks the hardware for that slot. updateView asks the HWSelectionModel for
 * selectable items, using either the module's current config item or its address, and fills the
 * primary combo; for the system module it also fills the subsystem combo through updateSubSystem.
 * actionPerformed sends each pick to applySelection or applyToCombo. These create, attach or
 * remove ConfigItems in the cabinet controller's config list and then refresh the cabinet.
 * Global-module picks are kept in the static cachedItems list, which all panels share and which is
 * offered at the head of later global combos. A static loopFlag, also shared, changes how several
 * loops and branches run.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.commissioning.model.ConcurrentModeSettingsModel;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.controller.CommissioningRules;
import com.nokia.em.bts.common.commissioning.core.CommissionCore;
import com.nokia.em.bts.common.component.module.ModuleComponent;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleRadio;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.ModuleSystemSubTRS;
import com.nokia.em.bts.common.component.module.Rel4ModuleSystemIndoor;
import com.nokia.em.bts.common.component.module.ChainTab;
import com.nokia.em.bts.common.component.module.ComponentSizes;
import com.nokia.em.bts.common.component.module.ModuleAddress;
import com.nokia.em.bts.common.component.module.UiColors;
import com.nokia.em.bts.common.component.xml.SiteXml;
import com.nokia.em.bts.common.component.xml.CellXml;
import com.nokia.em.bts.common.component.xml.ModuleXml;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.hwmodel.ParamHelper;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.HwConstants;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.coreasset.configuration.ConfigItem;
import com.nokia.em.bts.coreasset.configuration.ConfigItemList;
import com.nokia.em.bts.coreasset.configuration.ConfigEntry;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.widgets.util.Scaling;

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

/**
 * One slot's panel in the cabinet. It acts as the ModuleComponent for the slot and as the action
 * listener of its own combos, and it works through the cabinet controller for the config list,
 * layout and refresh.
 */
public class ModuleSelectionPanel extends JPanel implements ModuleComponent, ActionListener {
	/**
	 * Slot numbers start at 1. A slot above 1 allows multi-slot items for global modules and makes
	 * an unconfigured global slot bottom-aligned.
	 */
	protected int slotIndex = 1;
	protected boolean initialized = false;
	/**
	 * Recomputed on each hasConflictingOption call. It is true when the cabinet holds a compatible
	 * item whose integer attribute is 0.
	 */
	protected boolean hasCompatibleModule = false;
	/**
	 * Set in actionPerformed when the picked prototype's class differs from this module's class.
	 * applySelection reads it and clears it again.
	 */
	protected boolean rel4Mode = false;
	protected HWSelectionModel controller;
	protected ModuleComboBox primaryCombo;
	protected ModuleComboBox subSystemCombo;
	protected ModuleComboBox secondaryCombo;
	protected ModuleComboBox tertiaryCombo;
	protected JPanel comboPanel;
	protected MessageBundle localizer;
	protected Module module;
	protected SiteXml moduleXml;
	protected List<Module> modules;
	protected HWSelectionCabinetController cabinetController;
	/**
	 * Static and shared by every panel. insertPlaceholder puts new global picks at index 0, so the
	 * newest comes first, and it skips product IDs that are already present. addRecentItems reads
	 * this list.
	 */
	public static final List<SelectionItem> cachedItems = new ArrayList<SelectionItem>();
	/**
	 * A cached placeholder carries position 999. applySelection replaces it with the module's
	 * address position.
	 */
	protected static final int UNSET_POSITION = 999;
	/**
	 * Static and shared by all instances. While it is true, several loops stop after their first
	 * element and several early returns are skipped.
	 */
	public static boolean loopFlag;
	/**
	 * Holds the component names, attribute keys and message keys that the class looks up by index.
	 * It is filled once by the static initializer.
	 */
	private final static String[] strings;
	static {
		// String table, XOR-decoded once at class load
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "" };
		String[] decodedStrings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int ci = 0; ci < chars.length; ci++) {
				int key;
				// The key depends on the character index modulo 5, so the key pattern repeats
				// every five characters. Each result string is interned.
				switch (ci % 5) {
					case 0: key = 0x5c; break;
					case 1: key = 0x36; break;
					case 2: key = 0x7f; break;
					case 3: key = 0x1b; break;
					default: key = 0x36; break;
				}
				chars[ci] = (char) (chars[ci] ^ key);
			}
			decodedStrings[index] = new String(chars).intern();
		}

		strings = decodedStrings;
	}

	public ModuleSelectionPanel(HWSelectionCabinetController cabinetController, Module module,
			HWSelectionModel controller, int slotIndex, SiteXml moduleXml) {
		// Captures loopFlag at entry, so the toggle at the end of the constructor is relative to
		// the value seen then.
		boolean flag = loopFlag;
		this.localizer = TranslatorFactory.getInstance().getBundle(this.getClass());
		this.slotIndex = slotIndex;

		setLayout(new BorderLayout());
		setBorder(null);

		setFocusable(false);
		setRequestFocusEnabled(false);
		this.cabinetController = cabinetController;

		this.module = module;
		this.moduleXml = moduleXml;

		this.module.setFocusable(false);
		this.module.setRequestFocusEnabled(false);
		
		// The primary combo knows the slot and drives the module graphic. The subsystem combo
		// stays hidden until updateSubSystem decides to show it.
		primaryCombo = new ModuleComboBox(slotIndex);
		primaryCombo.setModuleController(this.module);
		subSystemCombo = new ModuleComboBox();
		subSystemCombo.setModuleType(HwConstants.SUBSYSTEM);
		subSystemCombo.setName(strings[32]);
		subSystemCombo.setVisible(false);
		
		// The secondary and tertiary combos are created and named but not put in comboPanel here.
		// onModelRemoved clears their controlled modules.
		secondaryCombo = new ModuleComboBox();
		secondaryCombo.setName(strings[31]);
		secondaryCombo.setVisible(true);
		
		tertiaryCombo = new ModuleComboBox();
		tertiaryCombo.setName(strings[34]);
		tertiaryCombo.setVisible(true);
		
		comboPanel = new JPanel();
		// Stacks the subsystem combo above the primary combo vertically.
		comboPanel.setLayout(new BoxLayout(comboPanel, BoxLayout.Y_AXIS));
		comboPanel.add(subSystemCombo);
		comboPanel.add(primaryCombo);
		
		this.controller = controller;
		// The model gets the site XML before any selection-item query that updateView makes.
		this.controller.setSiteXml(moduleXml);
		add(module, strings[33]);
		add(comboPanel, strings[30]);

		revalidate();
		repaint();
		// A nonzero ScfUpdateState.state inverts the shared loopFlag, which affects every panel
		// from then on.
		if (ScfUpdateState.state != 0) {
			loopFlag = !flag;
		}
	}

	public Module getModule() {
		return module;
	}

	@Override
	public Dimension getPreferredSize() {
		// For a global module whose primary combo is hidden, the height is set to the scaled
		// minimum module height and the layout's width is kept.
		if (module != null && isGlobalModule(module.getModuleType()) && !primaryCombo.isVisible()) {
			Dimension d = super.getPreferredSize();
			Dimension moduleMinimum = module.getMinimumModuleSize();
			if (moduleMinimum != null) {
				d.height = Scaling.scale(moduleMinimum.height);
			}
			return d;
		} else {
			return super.getPreferredSize();
		}
	}

	/**
	 * Returns early if there is no controller or config list. An empty slot shows the adding view.
	 * A hidden panel means no item can be offered at all.
	 */
	protected void updateView() {
		if (controller == null)
			return;
		ConfigItem selected = null;
		// A null selected means the slot is empty, so the items come from the module's address
		// instead.
		if (null != module.getHwUnit()) {
			selected = (ConfigItem) module.getHwUnit().getConfiguration();
		}
		ModuleXml moduleXml = module.getModuleXml();
		ConfigItemList cil = cabinetController.getConfigList();
		if (cil == null)
			return;
		module.setHollow(false);
		List<SelectionItem> items = null;
		boolean myIsMandatory = false;

		ModuleAddress ma = moduleXml.getAddress();
		// If a SYSTEM entry (empty variant, position 1) cannot be added, the module is drawn
		// hollow and only the subsystem combo is updated.
		if (!controller.canAdd(new ConfigEntry(HwConstants.SYSTEM, "", 1))) {
			module.setHollow(true);
			primaryCombo.setVisible(false);
			updateSubSystem();
			return;
		}
		// With an existing item, the list holds its alternatives. Global modules in slots above 1
		// may also list multi-slot items, and global items are stamped with the slot index and
		// their position.
		if (selected != null) {
			boolean multiSelectionAllowed = isGlobalModule(getModule().getModuleType()) && getSlotIndex() > 1;
			items = controller.getSelectionItems(selected, cil, multiSelectionAllowed);
			if (isGlobalModule(selected.getType())) {
				selected.setAttribute(strings[11], String.valueOf(slotIndex));
				selected.setAttribute(strings[9], String.valueOf(selected.getPosition()));
				primaryCombo.setSegmentPosition(strings[10]);
			}
			// If there are no alternatives, the combo is hidden; a SYSTEM address also runs
			// onClear and updateSubSystem. Otherwise a none item is appended when removal is
			// allowed.
			if (isListEmpty(items)) {
				primaryCombo.setVisible(false);
				if (ma.getType().equals(HwConstants.SYSTEM)) {
					onClear();
					updateSubSystem();
				}
				return;
			} else {
				addNoneOption(selected, items);
			}
		}
		// For an empty slot, items and mandatory status come from the address type, position,
		// index and cabinet. With loopFlag set this also runs after the branch above and replaces
		// its items.
		if (selected == null || loopFlag) {
			CellXml cellXml = module.getModuleXml();
			ModuleAddress addr = cellXml.getAddress();

			items = controller.getSelectionItems(addr.getType(), addr.getPosition(), addr.getIndex(),
					cellXml.getCabinetNumber(), cil, this.slotIndex > 1);
			myIsMandatory = controller.isMandatory(addr.getType(), addr.getPosition(), cil, getCabinetPosition());
		}
		setAddingView(selected == null);
		// An empty list hides the whole panel, not just the combo.
		if (isListEmpty(items)) {
			primaryCombo.setVisible(false);
			setVisible(false);
		} else {
			primaryCombo.setVisible(true);
			String typeName = ma.getType();
			int position = ma.getPosition();

			if (isGlobalModule(typeName)) {
				// Recent picks are placed ahead of the regular items, but only for global slots.
				addRecentItems(items);
			}
			populateCombo(primaryCombo, items, typeName, position, getModule().getModuleXml().getCabinetNumber());
			primaryCombo.setMandatoryEntry(myIsMandatory);
			// In a mandatory slot the first item becomes the combo's empty item, so index 0 stands
			// for the required default.
			if (myIsMandatory) {
				primaryCombo.setEmptyItem(primaryCombo.getItemAt(0));
			}
			// A SYSTEM address refreshes the subsystem combo after the primary combo has been
			// filled.
			if (typeName.equals(HwConstants.SYSTEM)) {
				updateSubSystem();
				onClear();
			}
			cabinetController.revalidate();
			cabinetController.repaint();
		}
	}

	/**
	 * A slot above 1 takes only cached items whose metadata marks them as multi-slot; slot 1 takes
	 * all of them. Either way, only items whose product CommissionCore knows are used. They go in
	 * after a leading empty item, and the last one is underlined as the boundary. Example: items
	 * [empty, A, B] with recent [X, Y] become [empty, X, Y, A, B], and Y is underlined. items must
	 * not be empty.
	 */
	private void addRecentItems(List<SelectionItem> items) {
		boolean flag = loopFlag;
		List<SelectionItem> recentItems = new ArrayList<SelectionItem>();
		if (slotIndex > 1) {
			for (SelectionItem si : cachedItems) {
				if (isAvailable(si) && Boolean.parseBoolean(si.getMetadata().getMultiSlot())) {
					recentItems.add(si);
				}
				if(flag) {
					break;
				}
			}
		}
		// With loopFlag set, both loops run and each stops after the first cached item.
		if (slotIndex <= 1 || flag) {
			for (SelectionItem si : cachedItems) {
				if (isAvailable(si)) {
					recentItems.add(si);
				}

				if(flag) {
					break;
				}
			}
		}
		items.addAll(items.get(0).isEmptyItem()?1:0, recentItems);
		if (!recentItems.isEmpty()) {
			SelectionItem last = recentItems.get(recentItems.size() - 1);
			((HwCellRenderer) primaryCombo.getRenderer()).setItemWithUnderLine(last);
		}
	}

	/**
	 * An item counts as available when CommissionCore returns a model for its product ID.
	 */
	private boolean isAvailable(SelectionItem selectionItem) {
		return CommissionCore.getInstance().getModel(selectionItem.getProductId()) != null;
	}

	/**
	 * Does real work only when the primary combo has no selection, a controller exists and this is
	 * the primary cabinet's system module. Otherwise it only relays out.
	 */
	protected void updateSubSystem() {
		module.putClientProperty(strings[18], false);
		if (!primaryCombo.hasSelection() && controller != null && isPrimaryCabinet()) {
			ModuleSystemSubTRS subsys = null;
			if (module instanceof ModuleSystem) {
				subsys = ((ModuleSystem) module).getSubTrs();
			}
			subSystemCombo.setModuleController(subsys);
			ConfigItemList cil = module.getCabinet().getConfigList();
			List<SelectionItem> items = null;
			ConfigItem ci = null;
			boolean myIsMandatory = false;

			// ci is the configured sub-TRS item, if the system module has one with a hardware
			// unit.
			if (subsys != null) {
				HwModel hunit = subsys.getTrsHwUnit();
				if (hunit != null) {
					ci = hunit.getConfigItem();
				}
				subsys.setHollow(false);
			}
			if (ci != null) {
				// A CC-capable product makes the subsystem choice mandatory.
				myIsMandatory = HwSelectionUtils.isCcCapable(ci.getProductType());
			}

			// The existing item is used unless it is mandatory and its attribute does not match
			// the expected value. Otherwise a fresh SUBSYSTEM list is offered for position 1,
			// index 0, cabinet 1.
			boolean useSelected = ci != null
					&& (!myIsMandatory || strings[21].equalsIgnoreCase(ci.getAttribute(strings[20])));
			if (useSelected) {
				if (!controller.canAdd(ci) || !controller.isSupported(ci.getType())) {
					setComboVisible(false, subSystemCombo);
					subsys.setHollow(true);
					return;
				}
				items = controller.getSelectionItems(ci, cil, false);
				if (isListEmpty(items)) {
					setComboVisible(false, subSystemCombo);
					return;
				}
				assignIfFound(ci, items);

				addNoneOption(ci, items);
				populateCombo(subSystemCombo, items, ci.getType(), ci.getPosition(),
						getModule().getModuleXml().getCabinetNumber());
			}
			if (!useSelected || loopFlag) {
				String typeName = HwConstants.SUBSYSTEM;
				int position = 1;

				items = controller.getSelectionItems(typeName, position, 0, 1, cil, false);
				// Records on the cabinet whether more than one subsystem choice exists. This is
				// set before the empty check.
				module.getCabinet().putClientProperty(strings[17], items.size() > 1);
				if (isListEmpty(items)) {
					setComboVisible(false, subSystemCombo);

					if (subsys != null) {
						subsys.setHollow(true);
					}
					return;
				}
				if (controller.isSupported(typeName)) {
					int cabinetNumber = 1;
					if (null != getModule() && null != getModule().getModuleXml()) {
						cabinetNumber = getModule().getModuleXml().getCabinetNumber();
					}
					populateCombo(subSystemCombo, items, typeName, position, cabinetNumber);
					module.putClientProperty(strings[19], true);
				} else {
					setComboVisible(false, subSystemCombo);
					if (subsys != null) {
						subsys.setHollow(true);
					}
					return;
				}
			}
			// When the subsystem combo shows, the primary combo below it gets a top cover.
			setComboVisible(true, subSystemCombo);

			if (subSystemCombo.isVisible()) {
				primaryCombo.setTopCover(true);
			}
			revalidate();
			repaint();
		} else {
			revalidate();
			repaint();
		}

	}

	/**
	 * Gives ci to the first item only when findMatchingItem returns non-null.
	 */
	private void assignIfFound(ConfigItem ci, List<SelectionItem> items) {
		
		SelectionItem itemToSelect = findMatchingItem(ci.getDisplayName(), items);

		if (itemToSelect != null) {
			items.iterator().next().setConfigItem(ci);
		}

	}

	/**
	 * Returns null as soon as an item matches by type plus variant or by display name, and
	 * otherwise returns the first item. An empty or null list gives null.
	 */
	private SelectionItem findMatchingItem(String name, List<SelectionItem> nameList) {
		boolean flag = loopFlag;
		if(isListEmpty(nameList)){
			return null;
		}
		for (SelectionItem item : nameList) {
			if ((item.getType() + item.getVariant()).equals(name) || item.getDisplayName().equals(name)) {
				return null;
			}
			
			if(flag) {
				break;
			}
		}
			
		return nameList.iterator().next();
	}

	/**
	 * The TRS position that onModelRemoved maps to the secondary combo. Subclasses may return
	 * another value.
	 */
	protected int getStartIndex() {
		return 1;
	}

	/**
	 * Hook run after SYSTEM-address updates; it does nothing here.
	 */
	protected void onClear() {
	}

	/**
	 * True only for a ModuleSystem of system-module type, number 1, whose hardware unit is not an
	 * extension. The cast requires that unit to be a BoardModel.
	 */
	public boolean isPrimaryCabinet() {
		boolean isPrimary = false;
		if (module instanceof ModuleSystem) {
			isPrimary = module.getModuleType().equals(HwConstants.SYSTEM_MODULE) && module.getNumber() == 1
					&&  !((BoardModel)module.getHwUnit()).isExtension();
		}

		return isPrimary;
	}

	protected boolean isListEmpty(List items) {
		return items == null || 0 == items.size();
	}

	protected void setComboVisible(boolean isVisible, ModuleComboBox modulebox) {
		modulebox.setVisible(isVisible);
	}

	/**
	 * The listener is detached while the items are replaced, so refilling does not fire
	 * actionPerformed, and it is attached again at the end. Nothing selected leaves the combo
	 * blank at index -1.
	 */
	protected void populateCombo(ModuleComboBox combo, List<SelectionItem> items,
			String typeName, int position, int segmentPosition) {
		boolean flag = loopFlag;
		combo.removeActionListener(this);
		combo.removeAllItems();
		for (SelectionItem si : items) {
			// For segment position 2, items whose metadata segment does not match are skipped.
			// Items without metadata are kept.
			if (segmentPosition == 2
					&& si.getMetadata() != null
					&& !strings[22].equalsIgnoreCase(si
							.getMetadata().getSegment()) && !flag ) {
				continue;
			}
			
			String name = si.getVariant();
			// Fills in a missing type, a negative position and a null key from the arguments. The
			// key is type plus variant, so type T with variant 2 gives key T2.
			if (si.getType() == null) {
				si.setType(typeName);
			}
			if (si.getPosition() < 0) {
				si.setPosition(position);
			}
			if (si.getKey() == null) {
				si.setKey(si.getType() + name);
			}
			combo.addItem(si);

			if(flag) {
				break;
			}
		}
		if (!combo.hasSelection()) {
			combo.setSelectedIndex(-1);
		}
		combo.addActionListener(this);
	}

	/**
	 * The none item goes last and is added only when the model allows removing the current item.
	 * Its label and description are localized.
	 */
	protected void addNoneOption(ConfigItem selected, List<SelectionItem> items) {
		if (controller.canRemove(selected)) {
			SelectionItem none = SelectionItem.createNoneItem(localizer.getText(strings[15]),
					localizer.getDescription(strings[16]));
			items.add(none);
		}
	}

	/**
	 * Adding mode hides the module graphic and tells the primary combo so.
	 */
	public void setAddingView(boolean isAdding) {
		
		module.setVisible(!isAdding);
		primaryCombo.setAdding(isAdding);
		
		revalidate();
		repaint();
	}

	/**
	 * Empty items are ignored. The current config item comes from the hardware model of the module
	 * that the combo controls. Picks pass checkSelectable, are cached by insertPlaceholder and are
	 * then applied according to which combo fired.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		boolean flag = loopFlag;
		ModuleComboBox cb = (ModuleComboBox) e.getSource();
		SelectionItem selecteditem = (SelectionItem) cb.getSelectedItem();
		if (selecteditem.isEmptyItem()) {
			return;
		}
		cabinetController.setHWSelectionItem(selecteditem);
		ConfigItem selected = null;
		if (null != cb.getControlledModule()) {
			HwModel hunit = (HwModel) cb.getControlledModule().getHwModel();
			if (hunit != null) {
				selected = hunit.getConfigItem();
			}
		}
		
		String itemType = null;
		if (selecteditem.getModulePrototype() != null) {
			itemType = ((Object) selecteditem.getModulePrototype()).getClass().getName();
		}
		boolean isTRSStandby = false;
		if (selected != null) {
			isTRSStandby = HwConstants.TRS.equalsIgnoreCase(selected.getType());
		}
		String moduleType = ((Object) module).getClass().getName();
		// A prototype of another module class switches the cabinet to the rel4 view and clears
		// selected, so a new entry is built. This does not apply to radios or TRS standby.
		if (itemType != null && !(module instanceof ModuleRadio) && !isTRSStandby
				&& !itemType.equalsIgnoreCase(moduleType)) {
			// The choice dialog appears only when hasConflictingOption is true. Picking the option
			// whose text matches the cancel key aborts.
			if (hasConflictingOption(selecteditem)) {
				String st = showChoiceDialog(selecteditem,selected);
				if (st.equals(localizer.getText(strings[14]))) {
					return;
				}
			}
			cabinetController.setRel4View(true);
			rel4Mode = true;
			selected = null;
		}
		if (!checkSelectable(selected, selecteditem)) {
			
			return;
		}

		insertPlaceholder(selecteditem);
		// Unless loopFlag is set, each combo branch updates the tab states and returns. With
		// loopFlag set, control falls through to the later checks.
		if (cb == primaryCombo) {
			enableConcurrentMode();
			applySelection(selecteditem, selected);
			
			if (!flag ) {
				updateEnabledStates(selecteditem);
				return;
			}		
		}
		if (cb == subSystemCombo) {
			applyToCombo(selecteditem, selected, cb);
			cb.setPopupVisible(false);
			if (!flag ) {
				updateEnabledStates(selecteditem);
				return;
			}
		}
		if (cb == secondaryCombo || cb == tertiaryCombo) {
			enableConcurrentMode();
			applyToCombo(selecteditem, selected, cb);
			cb.setPopupVisible(false);
		}
		updateEnabledStates(selecteditem);
	}

	/**
	 * A radio or module tab is disabled when nothing is selected in it and either it has no
	 * modules, or its first segment is 2 and the pick is the none item. Otherwise it is enabled.
	 */
	protected void updateEnabledStates(SelectionItem selected) {
		boolean flag = loopFlag;
		for (ChainTab tab : cabinetController.getChainTabs()) {
			if (tab instanceof RadioModulePanel) {
				RadioModulePanel btsTab = (RadioModulePanel) tab;
				if (btsTab.getSelectedModule() == null
						&& (btsTab.getModules().size() == 0 || (((Integer) btsTab
								.getSegments().get(0)).intValue() == 2 && selected
								.isNoneItem()))) {
					btsTab.setEnabled(false);
					if(flag) {
						btsTab.setEnabled(true);
					}
				} else {
					btsTab.setEnabled(true);
				}
			}
			// Without loopFlag, radio tabs are kept out of the module-tab check.
			if ((flag || !(tab instanceof RadioModulePanel)) && tab instanceof HWSelectionModulePanel) {
				HWSelectionModulePanel modTab = (HWSelectionModulePanel) tab;
				if (modTab.getSelectedModules().get(0) == null
						&& (modTab.getModules().size() == 0 || (((Integer) modTab
								.getSegments().get(0)).intValue() == 2 && selected
								.isNoneItem()))) {
					modTab.setEnabled(false);
					if(flag) {
						modTab.setEnabled(true);
					}
				} else {
					modTab.setEnabled(true);
				}
			}
			if(flag) {
				break;
			}
		}
	}

	/**
	 * Caches a copy of each global, non-none pick that is not yet cached by equality or product
	 * ID. The copy carries position 999 and the same source and goes at the front.
	 */
	private void insertPlaceholder(SelectionItem selectionItem) {

		if (isGlobalModule(selectionItem.getModuleType())) {

			if (!containsItem(selectionItem) && !selectionItem.isNoneItem()) {

				SelectionItem toAdd = SelectionItem.create(
						selectionItem.getType(), 
						selectionItem.getVariant(), 
						999, selectionItem.getProductId(), 
						selectionItem.getDisplayName(), 
						selectionItem.getMetadata());
				toAdd.setSource(selectionItem.getSource());
				cachedItems.add(0, toAdd);
			}
		}
	}

	/**
	 * Looks up a commissioning model by name and calls f(true) on it only if it is a
	 * ConcurrentModeSettingsModel.
	 */
	protected void enableConcurrentMode() {
		CommissioningModel module = getConfig().getModels().getModel(strings[23]);
		if (null != module && module instanceof ConcurrentModeSettingsModel) {
			ConcurrentModeSettingsModel model = (ConcurrentModeSettingsModel) module;
			model.f(true);
		}
	}

	/**
	 * An existing item is always selectable. A new global, non-none pick is checked against the
	 * matching cabinet item. If that item has a matching slot, it must be under capacity and the
	 * module position must be below the index limit. A failure resets the primary combo to index 0
	 * and shows the conflict dialog.
	 */
	protected boolean checkSelectable(ConfigItem selected, SelectionItem item) {
		if (selected != null) {
			return true;
		}

		boolean isSelectable = true;

		if (needsConfirmation(item)) {
			CommissioningRules ccc = getConfig().getRules();
			
			ConfigItem otherCardLet = findMatchingModel();

			if (null != otherCardLet && ccc.hasMatchingSlot(otherCardLet)) {

				int selectedIndex = module.getModuleXml().getAddress().getPosition();
				isSelectable = ccc.isUnderCapacity(otherCardLet);

				if (isSelectable) {
					isSelectable = ccc.isIndexBelowLimit(otherCardLet, selectedIndex);
				}

				if (!isSelectable) {
					resetSelection();
					showConflictDialog(ccc, otherCardLet);
				}
			}
		}
		return isSelectable;
	}

	/**
	 * Scans the cabinet config list for a matching, non-excluded candidate whose position equals
	 * this module's cabinet number. With no break, the last match wins; null means none.
	 */
	@SuppressWarnings("unchecked")
	protected ConfigItem findMatchingModel() {
		
		boolean flag = loopFlag;
		int selectedCabinet = module.getModuleXml().getCabinetNumber();

		ConfigItemList source = cabinetController.getConfigList();
		ConfigItem matchingItem = null;
		if (source != null) {
			List<ConfigItem> children = (List<ConfigItem>) (List) source.getItems();
			for (ConfigItem child : children) {
				if (ParamHelper.isMatchingCandidate(child) && selectedCabinet == child.getPosition()
						&& !ParamHelper.isExcluded(child)) {
					matchingItem = child;
					}
				if(flag) {
					break;
				}
			}
		}
		return matchingItem;
	}

	/**
	 * Shows a message dialog with an empty first argument, a localized header and the rules'
	 * conflict text.
	 */
	protected void showConflictDialog(CommissioningRules ccc, ConfigItem selected) {
		Dialogs.createMessageDialog(
				"", localizer.getText(strings[28]),
				ccc.buildConflictMessage(getConfig(), localizer, selected)
						.toString(), null).setVisible(true);
	}

	protected boolean needsConfirmation(SelectionItem selecteditem) {
		return isGlobalModule(selecteditem.getModuleType()) && !selecteditem.isNoneItem();
	}

	/**
	 * The HWSelectionModel must also be an HWConfigurationModel, or the cast throws
	 * ClassCastException.
	 */
	protected HWConfigurationModel getConfig() {
		return (HWConfigurationModel) controller;
	}

	/**
	 * Index 0 is the first entry, which is the empty item in a mandatory slot.
	 */
	protected void resetSelection() {
		primaryCombo.setSelectedIndex(0);
		primaryCombo.setPopupVisible(false);
	}

	protected CommissioningRules newController() {
		return new CommissioningRules(cabinetController.getConfigList());
	}

	/**
	 * An item counts as cached when it is equal to a cached item or has the same product ID.
	 */
	protected boolean containsItem(SelectionItem selectionItem) {
		boolean flag = loopFlag;
		boolean contains = false;
		if (cachedItems.contains(selectionItem)) {
			contains = true;
		} else {
			for (SelectionItem si : cachedItems) {
				if (si.getProductId().equals(selectionItem.getProductId())) {
					contains = true;
					break;
				}
				if(flag) {
					break;
				}
			}
		}
		return contains;
	}

	/**
	 * For a Rel4ModuleSystemIndoor with an empty option, proceed shows whether the module was
	 * already selected, and the module is then marked selected. The labeled block handles three
	 * cases: a none item removes the current entry, a missing entry or a false proceed builds a
	 * new one, and otherwise the pick is attached. break apply goes straight to relayout.
	 */
	protected void applySelection(SelectionItem selecteditem, ConfigItem selected) {
		
		boolean flag = loopFlag;
		boolean proceed = true;
		
		if(module instanceof Rel4ModuleSystemIndoor) {
			if("".equalsIgnoreCase(selecteditem.getOption())) {
				Rel4ModuleSystemIndoor temp = (Rel4ModuleSystemIndoor)module;
				proceed = temp.isSelectedModule();
				temp.setSelectedModule(true);
			}
		}
		apply: {
			if (selecteditem.isNoneItem() ) {
				HWConfigurationModel configModel = (HWConfigurationModel) cabinetController
						.getConfigurationModel();
				if (configModel != null
						&& configModel.hasItem(
								selected.getType(),
								selected.getPosition())) {
					cabinetController.releaseItem(selected);
				}
				removeDependents(selected);
				cabinetController.getConfigList().removeItem(
						selected);
				cabinetController.removeModule(getModule());
				primaryCombo.setSegmentPosition(null);
				if(!flag) {
					break apply;
				}
			}
			// A cached placeholder takes the address position, so a placeholder picked in a slot
			// at position 3 is stored at 3. The code attribute is upper-cased.
			if (selected == null || !proceed) {
				int pos = selecteditem.getPosition();
				if (pos == UNSET_POSITION) {
					pos = module.getModuleXml().getAddress().getPosition();
				}
				ConfigItem ci = new ConfigEntry(selecteditem.getType(),
						selecteditem.getVariant(), pos);
				if (selecteditem.getOption() != null) {
					ci.setAttribute(
							strings[4],
							selecteditem.getOption());
				}
				if (selecteditem.getCode() != null) {
					ci.setAttribute(
							strings[7],
							selecteditem.getCode()
									.toUpperCase());
				}
				selecteditem.setConfigItem(ci);
				controller.registerItem(ci);
				// A SYSTEM item is added to the cabinet unless the release is special. In rel4
				// mode the view is reset first.
				if (HwConstants.SYSTEM.equals(ci.getType()) && !HwSelectionUtils.isSpecialRelease()) {
					if (rel4Mode) {
						cabinetController.resetView();
					}
					cabinetController.addSystemItem(ci);
				}
				// Global items always get their cabinet number and position. The slot index is
				// written only when the checked attribute matches.
				if (isGlobalModule(ci.getType())) {
					if( strings[8].equalsIgnoreCase(ci.getAttribute(strings[5]))){
						ci.setAttribute(strings[3], String.valueOf(slotIndex));
					}
					setRFCustomAttribute(pos, ci);
					ci.setAttribute(strings[6],
							String.valueOf(getModule().getModuleXml().getCabinetNumber()));
					ci.setAttribute(strings[1], String.valueOf(pos));
				}
				// The cabinet panel in rel4 mode gives the new item the root's linked items and
				// resets the list before adding it. It also clears rel4Mode.
				if (rel4Mode && this instanceof HwSelectionCabinetPanel) {
					rel4Mode = false;
					ci.setLinkedItems(cabinetController.getConfigList().getRootItem().getLinkedItems());
					cabinetController.getConfigList().reset();
				}
				cabinetController.getConfigList().addItem(ci);
				primaryCombo.setSegmentPosition(strings[2]);

				if(!flag) {
					break apply;
				}
			}
			// Picking the same product changes nothing and returns before the relayout.
			if (selected.getProductId().equals(selecteditem.getProductId())) {
				return;
			}
			attachItem(selecteditem, selected);
			module.scale();
		}
		setSize(getPreferredSize());
		cabinetController.refresh();
		revalidate();
		repaint();
	}

	/**
	 * Hook for subclasses to set RF attributes on new global items; it does nothing here.
	 */
	public void setRFCustomAttribute(int position, ConfigItem ci) {
	}

	/**
	 * Rebinds the existing config item to the new pick. Its dependents are removed, it is
	 * registered again, the slot and cabinet attributes are rewritten and the controller updates
	 * it.
	 */
	public void attachItem(SelectionItem selecteditem, ConfigItem selected) {

		selecteditem.setConfigItem(selected);

		removeDependents(selected);

		controller.registerItem(selected);
		selected.setAttribute(strings[36], String.valueOf(getSlotIndex()));
		selected.setAttribute(strings[35], String
				.valueOf(getModule().getModuleXml().getCabinetNumber()));
		cabinetController.updateItem(selected);

	}

	/**
	 * Acts only on SYSTEM items. Subsystem children go only while the model has no selections, and
	 * TRS linked items always go. The loops run over copies, so removing items does not change the
	 * lists being iterated.
	 */
	@SuppressWarnings("unchecked")
	protected void removeDependents(ConfigItem selected) {
		
		boolean flag = loopFlag;
		HWConfigurationModel model = (HWConfigurationModel) (HWConfigurationModel) cabinetController
				.getConfigurationModel();
		if (HwConstants.SYSTEM.equals(selected.getType())) {
			List<ConfigItem> matched = new ArrayList<ConfigItem>(selected.getChildren());
			for (ConfigItem ci : matched) {
				if (HwConstants.SUBSYSTEM.equals(ci.getType())
						&& (model.getSelections() == null || model
								.getSelections().isEmpty())) {
					selected.getConfigList().removeItem(ci);
					selected.removeChild(ci);
				}
				if(flag) {
					break;
				}
			}
			matched = new ArrayList<ConfigItem>(selected.getLinkedItems());
			for (ConfigItem ci : matched) {
				if (HwConstants.TRS.equals(ci.getType())) {
					selected.getConfigList().removeItem(
							ci);
					selected.removeLinkedItem(ci);
				}
				if(flag) {
					break;
				}
			}
		}
	}

	/**
	 * A none pick removes the entry from the module container and the config list. Otherwise a new
	 * entry is built at the pick's own position with a fixed attribute, and it joins the module
	 * container only when the module has a hardware unit. An existing entry is just bound to the
	 * pick.
	 */
	protected void applyToCombo(SelectionItem selecteditem, ConfigItem selected, ModuleComboBox cb) {
		
		boolean flag = loopFlag;
		if (selecteditem.isNoneItem() ) {
			module.getItemContainer().removeConfigItem(
					selected);

			cabinetController.getConfigList().removeItem(
					selected);
			if(!flag) {
				cabinetController.refresh(); 
				return;
			}
		}
		if (selected == null) {
			ConfigItem ci = new ConfigEntry(selecteditem.getType(),
					selecteditem.getVariant(), selecteditem.getPosition());

			selecteditem.setConfigItem(ci);

			ci.setAttribute(strings[12],
					strings[13]);

			controller.registerItem(ci);
			if (module.getHwUnit() != null) {
				module.getItemContainer().addConfigItem(ci);
			}
			cabinetController.getConfigList().addItem(ci);
			if (flag) {
				selecteditem.setConfigItem(selected);
			}
		} else {
			selecteditem.setConfigItem(selected);
		}
		cabinetController.refresh();
	}

	/**
	 * Returns false without a config list. The result is true only when a compatible module with
	 * integer attribute 0 exists and the picked product's model attribute is empty. It expects
	 * CommissionCore to know the product.
	 */
	@SuppressWarnings("unchecked")
	public boolean hasConflictingOption(SelectionItem selecteditem) {
		boolean flag = loopFlag;
		boolean conflict = false;
		hasCompatibleModule = false;
		if (cabinetController.getCabinet().getConfigList() == null) {
			return false;
		}
		for (ConfigItem ci : (List<ConfigItem>) (List) cabinetController.getCabinet().getConfigList()
				.getItems()) {
			if (ParamHelper.isCompatible(ci) && HwSelectionUtils.getAttributeInt(ci) == 0) {
				hasCompatibleModule = true;
			}
			if (flag) {
				break;
			}
		}

		if (CommissionCore.getInstance().getModel(selecteditem.getProductId())
				.getAttribute(strings[29]).length() > 0) {
			conflict = true;
		}

		return hasCompatibleModule && !conflict;
	}

	/**
	 * Two localized options with index 0 as the default. The message names the new pick and the
	 * current item, so selected must be non-null.
	 */
	public String showChoiceDialog(SelectionItem selecteditem,ConfigItem selected) {
		String result = Dialogs.showOptionDialog(
				"", localizer.getText(strings[24]), 
				ComponentText.formatMessage(localizer.getText(strings[25]),
				selecteditem.getDisplayName(), selected.getDisplayName()),
				new String[] { localizer.getText(strings[27]), localizer.getText(strings[26]) },
				0, null);
		return result;
	}

	/**
	 * Puts the slot back into adding mode and clears the module's values. doRemove also detaches
	 * the panel from the controller's list and container.
	 */
	public void cancelAdding(boolean doRemove) {
		setAddingView(true);
		subSystemCombo.setVisible(false);
		module
				.putClientProperty(strings[0], false);
		module.setValues(module.getCabinet(), module
				.getModuleXml(), null);
		if (doRemove) {
			cabinetController.getSelectionPanels().remove(this);
			cabinetController.remove(this);
		}
		cabinetController.refresh();
	}

	/**
	 * A TRS removal clears the secondary combo when its position equals getStartIndex, and the
	 * tertiary combo otherwise. A subsystem removal clears the subsystem combo. The casts require
	 * a ModuleSystem.
	 */
	public void onModelRemoved(ConfigItem ci) {
		boolean flag = loopFlag;
		if (HwConstants.TRS.equals(ci.getType())) {
			((ModuleSystem) module).removeTrs(ci.getPosition());
			if (ci.getPosition() == getStartIndex()) {
				secondaryCombo.setModuleController(null);
				if(!flag) {
					return;
				}
			}
			tertiaryCombo.setModuleController(null);
			if (!flag) {
				return;
			}
		}
		if (HwConstants.SUBSYSTEM.equals(ci.getType())) {
			((ModuleSystem) module).removeSubTrs();
			subSystemCombo.setModuleController(null);
		}
	}

	/**
	 * Non-global modules get LEFT_ALIGNMENT. A global module follows its hardware unit, and an
	 * unconfigured global slot is bottom-aligned when its index is above 1.
	 */
	@Override
	public float getAlignmentY() {
		if (!isGlobalModule(module.getModuleXml().getModuleType())) {
			return LEFT_ALIGNMENT;
		}
		if (module.getHwUnit() != null) {
			return
					module.getHwUnit().isBottomAligned() ? BOTTOM_ALIGNMENT : TOP_ALIGNMENT;
		}

		return slotIndex > 1 ? BOTTOM_ALIGNMENT : TOP_ALIGNMENT;

	}

	public ModuleComboBox getPrimaryCombo() {
		return primaryCombo;
	}

	public HwModel getModuleHwModel() {
		return module.getHwUnit();
	}

	public int getSlotIndex() {
		return slotIndex;
	}

	/**
	 * Falls back to cabinet 1 when the module has no XML.
	 */
	public int getCabinetPosition() {
		return getModule().getModuleXml() == null ? 1
				: getModule().getModuleXml().getCabinetNumber();
	}

	/**
	 * The panel has no toggle button, submodules or controller of its own, so these
	 * ModuleComponent methods return null or 0.
	 */
	@Override
	public JToggleButton getToggleButton() {
		return null;
	}

	@Override
	public List<? extends ModuleComponent> getSubModules() {
		return null;
	}

	@Override
	public int getFirstIndex() {
		return 0;
	}

	@Override
	public ModuleComponent getModuleController() {
		return null;
	}

	public ModuleComponent findComponent(boolean doCollapse) {
		return null;
	}

	@Override
	public int getLastIndex() {
		return 0;
	}

	@Override
	public Component asComponent() {
		return this;
	}

	@Override
	protected void paintBorder(Graphics g) {
		super.paintBorder(g);
		g.setColor(UiColors.selectionColor);
		// Draws a selection-coloured line at mid-height from the left edge to the module's left
		// inset, linking the panel to the cabinet's spine.
		g.drawLine(0, getHeight() / 2, ComponentSizes.getInsets(module).left, getHeight() / 2);
	}
	
	/**
	 * A type is global only when it equals HwConstants.GLOBAL; null gives false.
	 */
	protected boolean isGlobalModule(String s2) {
		return HwConstants.GLOBAL.equals(s2);
	}
}
