/*
 * A Swing panel that pairs one hardware module view with combo-box selectors, so the user can
 * choose what fills that module's place in a cabinet configuration. refreshItems asks the
 * HwSelectionProvider for candidate SelectionItems and fills mainSelector. For the main system
 * module it also fills the sub-TRS selector through updateTrsState, and it switches between an
 * adding view and the module view. A pick in any selector reaches actionPerformed, which validates
 * it and then creates, binds or removes ConfigNodes in the cabinet controller's ConfigRoot through
 * applySelection or applyToSelector before asking the controller to refresh. The static
 * pendingItems list is shared by every panel, and the static debugFlag, toggled in the
 * constructor, makes many loops stop after their first element and lets later branches run.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.commissioning.controller.CommissioningController;
import com.nokia.em.bts.common.commissioning.core.CommissioningRegistry;
import com.nokia.em.bts.common.commissioning.model.ConcurrentModeSettingsModel;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.model.ModuleView;
import com.nokia.em.bts.common.component.MessageUtil;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleColors;
import com.nokia.em.bts.common.component.module.ModuleNode;
import com.nokia.em.bts.common.component.module.ModuleRadio;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.ModuleSystemSubTRS;
import com.nokia.em.bts.common.component.module.Rel4ModuleSystemIndoor;
import com.nokia.em.bts.common.component.module.ControlItem;
import com.nokia.em.bts.common.component.module.ModuleBounds;
import com.nokia.em.bts.common.component.module.ModuleKey;
import com.nokia.em.bts.common.component.xml.ConfigurableXmlComponent;
import com.nokia.em.bts.common.component.xml.ModuleXmlCursor;
import com.nokia.em.bts.common.component.xml.ModuleXmlSource;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.hwmodel.HardwareConstants;
import com.nokia.em.bts.common.hwmodel.HwModelUtil;
import com.nokia.em.bts.common.hwmodel.HwNode;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.coreasset.configuration.ConfigNode;
import com.nokia.em.bts.coreasset.configuration.ConfigNodeImpl;
import com.nokia.em.bts.coreasset.configuration.ConfigRoot;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.util.UiScale;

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

public class ModuleSelectionPanel extends JPanel implements ModuleNode, ActionListener {

	/**
	 * Module view wrapped by this panel; nearly every method reads its XML key, unit number or
	 * bound HwNode, so it must be non-null from construction on.
	 */
	protected Module getModule;
	protected ModuleXmlSource xmlConfig;
	protected List<Module> moduleList;
	protected ModuleSelectionComboBox mainSelector;
	protected ModuleSelectionComboBox trsSelector;
	protected ModuleSelectionComboBox firstSelector;
	protected ModuleSelectionComboBox secondSelector;
	protected JPanel selectorPanel;
	protected HwSelectionProvider hwSelectionContext;
	/**
	 * Looked up by the runtime class, so a subclass obtains the translator for its own class
	 * rather than this one.
	 */
	protected Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());
	protected HWSelectionCabinetController cabinetController;

	/**
	 * Nesting level passed in by the creator; a value above 1 makes item queries ask for
	 * multi-level items, and it is written into RF node attributes.
	 */
	protected int level = 1;

	protected boolean modified = false;
	/**
	 * Reset and recomputed by each hasFreeSlot call; true when the configuration holds a system
	 * unit whose FeatureFlags usage is 0.
	 */
	protected boolean hasCompatibleItem = false;
	/**
	 * Set in actionPerformed when a differently classed item is accepted; applySelection consumes
	 * it to move TRS nodes onto the new system node.
	 */
	protected boolean rel4ViewRequested = false;

	/**
	 * Shared by all panels: addDefaultItem inserts chosen RF items at index 0 (newest first), and
	 * addCommonItems offers them at the top of RF selectors.
	 */
	public static final List<SelectionItem> pendingItems = new ArrayList<SelectionItem>();

	/**
	 * Marker index for items copied into pendingItems; applySelection replaces it with the
	 * module's own XML key index when it creates a node.
	 */
	protected static final int AUTO_INDEX = 999;

	/**
	 * Static and shared by every panel; each constructor run while ScfUpdateState.mode is nonzero
	 * flips it.
	 */
	public static boolean debugFlag = false;

	private static final String[] encodedStrings;

	// The string table is stored XOR-encoded and decoded once when the class is loaded.
	static {
		String[] array = new String[] {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "" };
		for (int index = 0; index < array.length; index++) {
			char[] chars = array[index].toCharArray();
			int position = 0;
			do {
				int key;
				switch (position % 5) {
				case 0:
					key = 124;
					break;
				case 1:
					key = 114;
					break;
				case 2:
					key = 43;
					break;
				case 3:
					key = 41;
					break;
				default:
					key = 126;
					break;
				}
				chars[position] = (char) (chars[position] ^ key);
				position++;
			} while (position < chars.length);
			array[index] = new String(chars).intern();
		}
		encodedStrings = array;
	}

	public ModuleSelectionPanel(HWSelectionCabinetController cabinetC, Module m, HwSelectionProvider hwSelProvider, int level, ModuleXmlSource xml) {
		super();
		// The flag value is captured before construction so it can be inverted at the end.
		boolean z = debugFlag;
		this.level = level;
		
		setLayout(new BorderLayout());
		
		setBorder(null);
		setFocusable(false);
		setRequestFocusEnabled(false);
		cabinetController = cabinetC;
		getModule = m;
		xmlConfig = xml;
		getModule.setFocusable(false);
		getModule.setRequestFocusEnabled(false);
		mainSelector = new ModuleSelectionComboBox(level);
		mainSelector.setModuleController(getModule);
		
		// Sub-TRS selector stays hidden until updateTrsState finds items for it on the main system
		// module.
		trsSelector = new ModuleSelectionComboBox();
		trsSelector.setModuleType(HardwareConstants.SUB_TRS_MODULE);
		trsSelector.setName(encodedStrings[4]);
		trsSelector.setVisible(false);
		
		// The first and second selectors are created but not added to selectorPanel here; they are
		// only cleared by releaseModule and routed in actionPerformed.
		firstSelector = new ModuleSelectionComboBox();
		firstSelector.setName(encodedStrings[2]);
		firstSelector.setVisible(true);
		secondSelector = new ModuleSelectionComboBox();
		secondSelector.setName(encodedStrings[6]);
		secondSelector.setVisible(true);
		
		// Stacks the TRS selector above the main selector vertically, which is why updateTrsState
		// sets a top cover on the main selector when the TRS one shows.
		selectorPanel = new JPanel();
		selectorPanel.setLayout(new BoxLayout(selectorPanel, BoxLayout.Y_AXIS));
		selectorPanel.add(trsSelector);
		selectorPanel.add(mainSelector);
		hwSelectionContext = hwSelProvider;
		// The provider must know the XML source before refreshItems issues any getItemsForType
		// query.
		this.hwSelectionContext.setXmlSource(xml);
		add(m, encodedStrings[3]);
		add(selectorPanel, encodedStrings[5]);
		revalidate();
		repaint();
		// Sets the shared flag to the inverse of its value at entry, so two constructions in this
		// mode restore it.
		if (ScfUpdateState.mode != 0) {
			ModuleSelectionPanel.debugFlag = !z;
		}
	}

	public Module getModule() {
		return this.getModule;
	}

	/**
	 * Width always comes from the layout; height is replaced by the module's default height passed
	 * through UiScale.scale only for an RF module whose main selector is hidden.
	 */
	@Override
	public Dimension getPreferredSize() {
		if (getModule == null || !matchesType(getModule.getTypeCode())
				|| this.mainSelector.isVisible()) {
			return super.getPreferredSize();
		}
		Dimension size = super.getPreferredSize();
		Dimension defaultSize = getModule.getDefaultSize();
		if (defaultSize != null) {
			size.height = UiScale.scale(defaultSize.height);
		}
		return size;
	}

	/**
	 * Rebuilds the main selector's item list from the provider and decides between the adding view
	 * (no bound node) and the module view; returns early, doing nothing, when there is no provider
	 * or no configuration.
	 */
	protected void refreshItems() {
		if (this.hwSelectionContext == null) {
			return;
		}
		ConfigNode node = null;
		// A bound module carries its ConfigNode as HwNode data; null means an empty place,
		// answered from the XML key instead.
		if (this.getModule.getHwNode() != null) {
			node = (ConfigNode) this.getModule.getHwNode().getData();
		}
		ConfigurableXmlComponent xmlComponent = getModule.getXmlComponent();
		ConfigRoot cfgRoot = cabinetController.getConfiguration();
		if (cfgRoot == null) {
			return;
		}
		this.getModule.setHollow(false);
		boolean isMandatory = false;
		ModuleKey key = xmlComponent.getKey();
		// Probes support with a dummy SYSTEM_MODULE node numbered 1; if unsupported, the module is
		// drawn hollow and only the TRS state is updated.
		if (!this.hwSelectionContext.isSupported(new ConfigNodeImpl(HardwareConstants.SYSTEM_MODULE, "", 1))) {
			this.getModule.setHollow(true);
			this.mainSelector.setVisible(false);
			updateTrsState();
			return;
		}
		List<SelectionItem> items;
		// Unbound case: items are looked up by XML key code, index and position plus the unit
		// number, and the mandatory flag by the current unit number.
		if (node == null) {
			ModuleXmlCursor xmlCursor = this.getModule.getXmlComponent();
			ModuleKey xmlkey = xmlCursor.getKey();
			items = this.hwSelectionContext.getItemsForType(xmlkey.getCode(), xmlkey.getIndex(), xmlkey.getPosition(), xmlCursor.getUnitNumber(), cfgRoot, this.level > 1);
			isMandatory = this.hwSelectionContext.isMandatory(xmlkey.getCode(), xmlkey.getIndex(), cfgRoot, getCurrentIndex());
		} else {
			boolean multiLevel = matchesType(getModule().getTypeCode())
					&& this.getLevel() > 1;
			items = this.hwSelectionContext.getItems(node, cfgRoot, multiLevel);
			// RF nodes are stamped with this panel's level and the node number so later refreshes
			// and bindItem agree on placement.
			if (this.matchesType(node.getType())) {
				node.setAttribute(encodedStrings[32], String.valueOf(this.level));
				node.setAttribute(encodedStrings[33], String.valueOf(node.getNumber()));
				this.mainSelector.setSegmentPosition(encodedStrings[34]);
			}
			// A bound node with nothing to offer hides the selector; a system module still runs
			// onRefresh and its TRS update.
			if (isEmptyList(items)) {
				this.mainSelector.setVisible(false);
				if (key.getCode().equals(HardwareConstants.SYSTEM_MODULE)) {
					onRefresh();
					updateTrsState();
				}
				return;
			}
			// Appends an empty entry at the end when the provider allows the place to be left
			// empty.
			addEmptyEntry(node, items);
			if (debugFlag) {
				ModuleXmlCursor xmlCursor = this.getModule.getXmlComponent();
				ModuleKey xmlkey = xmlCursor.getKey();
				items = this.hwSelectionContext.getItemsForType(
						xmlkey.getCode(),
						xmlkey.getIndex(), xmlkey.getPosition(),
						xmlCursor.getUnitNumber(),
						cfgRoot,
						this.level > 1);
				isMandatory = this.hwSelectionContext
						.isMandatory(xmlkey.getCode(),
								xmlkey.getIndex(), 
								cfgRoot,
								getCurrentIndex());
			}
		}
		
		setAddingView(node == null);
		// No items for an unbound place hides the whole panel, not just the selector.
		if (isEmptyList(items)) {
			mainSelector.setVisible(false);
			this.setVisible(false);
			return;
		}
		mainSelector.setVisible(true);
		String typeToMatch = key.getCode();
		int slotIndex = key.getIndex();

		// Only RF places receive the shared pendingItems entries.
		if(matchesType(typeToMatch)){
			addCommonItems(items);
		}
		
		fillSelector(mainSelector, items, typeToMatch,
				slotIndex,
				getModule().getXmlComponent().getUnitNumber());
		mainSelector.setMandatoryEntry(isMandatory);
		// A mandatory place uses the first entry as its empty item.
		if (isMandatory) {
			mainSelector.setEmptyItem(mainSelector.getItemAt(0));
		}
		if (typeToMatch.equals(HardwareConstants.SYSTEM_MODULE)) {
			updateTrsState();
			onRefresh();
		}
		cabinetController.revalidate();
		cabinetController.repaint();
	}
	
	/**
	 * Inserts registered pendingItems entries at the top of items: at level above 1 only those
	 * whose descriptor basic flag parses as true, otherwise all registered ones. If items starts
	 * with a placeholder the insert goes after it, e.g. [placeholder, A, B] plus [P1, P2] gives
	 * [placeholder, P1, P2, A, B]. Requires items to be non-empty, which refreshItems ensures
	 * before calling.
	 */
	private void addCommonItems(List<SelectionItem> items) {
        boolean z = debugFlag;
        List<SelectionItem> list = new ArrayList<SelectionItem>();
        if (this.level > 1) {
            for (SelectionItem selectionItem : pendingItems) {
                if (isRegistered(selectionItem)
                        && Boolean.parseBoolean(selectionItem.getDescriptor().getBasicFlag())) {
                    list.add(selectionItem);
                }
                if (z) {
                    break;
                }
            }
        }
        if (this.level <= 1 || z) {
            for (SelectionItem selectionItem : pendingItems) {
                if (isRegistered(selectionItem)) {
                    list.add(selectionItem);
                }
                if (z) {
                    break;
                }
            }
        }
        items.addAll(items.get(0).isPlaceholder() ? 1 : 0, list);
        if (!list.isEmpty()) {
            SelectionItem selectionItem2 = list.get(list.size() - 1);
            // underline the last common item
            HwCellRenderer hwCellRenderer = (HwCellRenderer) this.mainSelector.getRenderer();
            hwCellRenderer.setItemWithUnderLine(selectionItem2);
        }
    }
	
	/**
	 * An item counts as registered when the CommissioningRegistry has an entry for its product
	 * code.
	 */
	private boolean isRegistered(SelectionItem selectionItem) {
        return CommissioningRegistry.getInstance().lookup(selectionItem.getProductCode()) != null;
    }


	/**
	 * Shows or hides the sub-TRS selector; only the main system module in module view (not adding)
	 * with a provider gets one, every other case just clears the module's client property and
	 * relayouts.
	 */
	protected void updateTrsState() {
		ModuleSystemSubTRS subTRSModel;
		this.getModule.putClientProperty(encodedStrings[10],
				Boolean.valueOf(false));
		if (this.mainSelector.isAdding() || this.hwSelectionContext == null || !isMainSystem()) 
			{
			this.revalidate();
			this.repaint();
			return;
		}
		if (this.getModule instanceof ModuleSystem) {
			subTRSModel = ((ModuleSystem) this.getModule).getSubTrs();
		} else {
			subTRSModel = null;
		}
		this.trsSelector.setModuleController(subTRSModel);
		ConfigRoot cfgRoot = getModule.getCabinet().getConfiguration();
		ConfigNode node = null;
		if (subTRSModel != null) {
			HwNode model = subTRSModel.getHwModelNode();
			if (model != null) {
				node = model.getConfigNode();
			}
			subTRSModel.setHollow(false);
		}
		// A configurable hardware type is only filled from its node when the node's attribute
		// matches the expected value; otherwise the type-based query below is used.
		boolean isMandatory = node == null ? false : FeatureFlags.isConfigurable(node.getHardwareType());
		boolean useNode = node != null
				&& (!isMandatory || encodedStrings[13]
						.equalsIgnoreCase(node.getAttribute(encodedStrings[9])));
		if (useNode) {
			if (!this.hwSelectionContext.isSupported(node)
					|| !this.hwSelectionContext.isTypeSupported(node.getType())) {
				setSelectorVisible(false, this.trsSelector);
				subTRSModel.setHollow(true);
				return;
			}
			// Bound sub-TRS: items come from the node itself, and the item list gets the node
			// attached and an optional empty entry before filling.
			List<SelectionItem> result = this.hwSelectionContext.getItems(node,
					cfgRoot, false);
			if (isEmptyList(result)) {
				setSelectorVisible(false, this.trsSelector);
				return;
			}
			applyMatchingItem(node, result);
			addEmptyEntry(node, result);
			fillSelector(
					this.trsSelector,
					result,
					node.getType(),
					node.getNumber(),
					getModule().getXmlComponent().getUnitNumber());
		}
		// Unbound sub-TRS: queries the SUB_TRS type at index 1, position 0, unit 1; the cabinet
		// property records whether more than one choice exists.
		if (!useNode || debugFlag) {
			String matchesType = HardwareConstants.SUB_TRS_MODULE;
			int i = 1;
			List selectionItems = this.hwSelectionContext.getItemsForType(matchesType, i, 0, 1,
					cfgRoot, false);
			getModule.getCabinet().putClientProperty(
					encodedStrings[12], Boolean.valueOf(selectionItems.size() > 1));
			if (isEmptyList(selectionItems)
					|| !this.hwSelectionContext.isTypeSupported(matchesType)) {
				setSelectorVisible(false, this.trsSelector);
				if (subTRSModel != null) {
					subTRSModel.setHollow(true);
				}
				return;
			}
			int unitNumber = 1;
			if (getModule() != null && getModule().getXmlComponent() != null) {
				unitNumber = getModule().getXmlComponent().getUnitNumber();
			}
			fillSelector(this.trsSelector, selectionItems, matchesType, i, unitNumber);

			this.getModule.putClientProperty(
					encodedStrings[11], Boolean.valueOf(true));
		}
		setSelectorVisible(true, this.trsSelector);
		// The top cover is set only when the selector actually ended up visible.
		if (this.trsSelector.isVisible()) {
			this.mainSelector.setTopCover(true);
		}
		this.revalidate();
		this.repaint();
		
	}

	/**
	 * When findMatchingItem returns an item, the first item of result is given the node.
	 */
	private void applyMatchingItem(ConfigNode node,	List<SelectionItem> result) {
		String id = node.getCode();
		SelectionItem item = findMatchingItem(id, result);
		if (item != null) {
			item = result.iterator().next();
			item.setNode(node);
		}
	}
	
	/**
	 * Compares the id with each item's type code plus variant and with its name; returns null on
	 * the first match, otherwise the first item of the list, or null for an empty list.
	 */
	private SelectionItem findMatchingItem(String id,
			List<SelectionItem> result) {
		
		if (isEmptyList(result)) {
			return null;
		}
		String itemId;
		for (SelectionItem item : result) {
			itemId = item.getTypeCode() + item.getVariant();
			if(itemId.equals(id) || item.getName().equals(id)){
				return null;
			}
			if (debugFlag)
				break;
		}
		return result.iterator().next();
	}

	/**
	 * Unit number that releaseModule maps to the first selector; any other TRS number clears the
	 * second one.
	 */
	protected int getDefaultLevel() {
		return 1;
	}

	/**
	 * Hook called after a system module refresh; empty here.
	 */
	protected void onRefresh() {
	}

	/**
	 * True only for module number 1 of the main system type whose HwNode, which must be a
	 * CabinetUnit, is not secondary.
	 */
	public boolean isMainSystem() {
		if (!(this.getModule instanceof ModuleSystem)) {
			return false;
		}
		return this.getModule.getTypeCode().equals(HardwareConstants.MAIN_SYSTEM_MODULE)
				&& this.getModule.getNumber() == 1
				&& !((CabinetUnit) this.getModule.getHwNode())
						.isSecondary();
	}

	protected boolean isEmptyList(List list) {
		return list == null || list.size() == 0;
	}

	protected void setSelectorVisible(boolean visible, ModuleSelectionComboBox selector) {
		selector.setVisible(visible);
	}

	/**
	 * Refills a selector without firing actionPerformed, since the listener is detached while
	 * items are removed and added. For unit number 2, items whose descriptor category differs from
	 * the expected one are skipped. Missing type code, negative index and missing full code are
	 * filled in, e.g. type X with variant Y gives full code XY.
	 */
	protected void fillSelector(ModuleSelectionComboBox selector,
								List<SelectionItem> list,
								String typeToAdd,
								int slotIndex,
								int i) {
		boolean z = debugFlag;
		selector.removeActionListener(this);
		selector.removeAllItems();
		for (SelectionItem item : list) {
			if (!(i != 2 || item.getDescriptor() == null
					|| encodedStrings[23].equalsIgnoreCase(item
							.getDescriptor().getCategory())) && !z) {
				continue;
			}
			String itemName = item.getVariant();
			if (item.getTypeCode() == null) {
				item.setTypeCode(typeToAdd);
			}
			if (item.getIndex() < 0) {
				item.setIndex(slotIndex);
			}
			if (item.getFullCode() == null) {
				item.setFullCode(item.getTypeCode() + itemName);
			}
			selector.addItem(item);
			if (z) {
				break;
			}
		}
		// Outside the adding view nothing is preselected, so the first user choice always fires an
		// action event.
		if (!selector.isAdding()) {
			selector.setSelectedIndex(-1);
		}
		selector.addActionListener(this);
	}

	/**
	 * The empty entry goes at the end of the list; its label and description come from the
	 * translator.
	 */
	protected void addEmptyEntry(ConfigNode node, List<SelectionItem> list) {
		if (this.hwSelectionContext.allowsEmptyEntry(node)) {
			list.add(SelectionItem.createEmpty(this.messages
					.getString(encodedStrings[1]),
					this.messages
							.getDescription(encodedStrings[0])));
		}
	}


	/**
	 * In the adding view the module graphic is hidden and only the selector shows.
	 */
	public void setAddingView(boolean isAdding) {
		this.getModule.setVisible(!isAdding);
		this.mainSelector.setAdding(isAdding);
		revalidate();
		repaint();
	}

	/**
	 * Handles a pick from any of the four selectors; placeholder picks are ignored before anything
	 * is changed.
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		boolean z = debugFlag;
		ModuleSelectionComboBox comboBox = (ModuleSelectionComboBox) evt.getSource();
		SelectionItem selectionItem = (SelectionItem) comboBox.getSelectedItem();
		if (selectionItem.isPlaceholder()) {
			return;
		}
		this.cabinetController.setHWSelectionItem(selectionItem);
		
		ConfigNode node = null;
		// The node being replaced is taken from the selector's module controller, so the TRS
		// selectors act on their own sub-module's node.
		if (comboBox.getModuleController() != null) {
			HwNode hwNode = (HwNode) comboBox.getModuleController().getHwModel();
			if (hwNode != null) {
				node = hwNode.getConfigNode();
			}
		}
		String selItemClassName = null;
		if (selectionItem.getModuleInstance() != null) {
			selItemClassName = selectionItem.getModuleInstance().getClass().getName();
		}
		boolean isTrsnode = false;
		if (node != null) {
			isTrsnode = HardwareConstants.TRS_MODULE.equalsIgnoreCase(node.getType());
		}
		String moduleClassName = getModule.getClass().getName();
		// Picking an item of a different module class (not for radios or TRS nodes) needs
		// confirmation: without a free slot, or when the dialog answer is not the expected option,
		// the Rel4 view is requested and the pick is treated as a new node; otherwise handling
		// stops here.
		if (selItemClassName != null && !(this.getModule instanceof ModuleRadio) && !isTrsnode && !selItemClassName.equalsIgnoreCase(moduleClassName)) {
			if (!hasFreeSlot(selectionItem) || (!showSelectionDialog(selectionItem, node).equals(messages.getString(encodedStrings[8])))) {
				this.cabinetController.setRel4View(true);
				this.rel4ViewRequested = true;
				node = null;
			} else {
				return;
			}
		}
		if (!canSelect(node, selectionItem)) {
			return;
		}
		// Validation passed, so RF picks are remembered in pendingItems before the configuration
		// changes.
		addDefaultItem(selectionItem);
		if (comboBox == this.mainSelector) {
			enableConcurrentMode();
			applySelection(selectionItem, node);
			if (!z) {
				updateEnabledStates(selectionItem);
				return;
			}
		}
		if (comboBox == this.trsSelector) {
			applyToSelector(selectionItem, node, comboBox);
			comboBox.setPopupVisible(false);
			if (!z) {
				updateEnabledStates(selectionItem);
				return;
			}
		}
		if (comboBox == this.firstSelector || comboBox == this.secondSelector) {
			enableConcurrentMode();
			applyToSelector(selectionItem, node, comboBox);
			comboBox.setPopupVisible(false);
			
		}
		updateEnabledStates(selectionItem);
	}

	/**
	 * Disables each unassigned slot or card that has no candidates, or whose first slot type is 2
	 * while a remove item was chosen; all others are enabled.
	 */
	protected void updateEnabledStates(SelectionItem selectionItem) {
		boolean z = debugFlag;
		for (ControlItem item : this.cabinetController.getControlItems()) {
			if (item instanceof SlotItem) {
				SlotItem slot = (SlotItem) item;
				boolean z2 = slot.getAssignedNode() == null && (slot.getCandidates().size() == 0 || ((Integer) slot.getSlotTypes().get(0)).intValue() == 2 && selectionItem.isRemoveItem());
				slot.setEnabled(!z2);
				if (z && z2) {
					slot.setEnabled(true);
				}
			}
			// An item that is both a SlotItem and a CardItem is handled only by the slot branch
			// unless the flag is set.
			if (item instanceof CardItem && (z || !(item instanceof SlotItem))) {
				CardItem card = (CardItem) item;
				boolean z3 = card.getAssignedNodes().get(0) == null && (card.getCandidates().size() == 0 || ((Integer) card.getSlotTypes().get(0)).intValue() == 2 && selectionItem.isRemoveItem());
				card.setEnabled(!z3);
				if (z && z3) {
					card.setEnabled(true);
				}
			}
			if (z) {
				return;
			}
		}
	}

	/**
	 * Copies RF non-remove items that are not yet pending (by equality or product code) to the
	 * front of pendingItems with AUTO_INDEX.
	 */
	private void addDefaultItem(SelectionItem item) {
		if (!(matchesType(item.getModuleType()) && !containsItem(item)) || item.isRemoveItem()) {
			return;
		}
		SelectionItem newItem = SelectionItem.create(item.getTypeCode(), item.getVariant(), AUTO_INDEX, item.getProductCode(), item.getName(), item.getDescriptor());
		newItem.setOptions(item.getOptions());
		pendingItems.add(0, newItem);
		
	}

	/**
	 * Marks the concurrent-mode settings model, when present, as needing an update after a
	 * selection change.
	 */
	protected void enableConcurrentMode() {
		ModuleView settings = getHwModel4().getSettingsModels().getModel(encodedStrings[7]);
		if (settings != null && settings instanceof ConcurrentModeSettingsModel) {
			((ConcurrentModeSettingsModel) settings).setUpdatePending(true);
		}
	}

	/**
	 * Existing nodes are always accepted; a new RF non-remove item is checked against the radio
	 * unit with this unit number, first for free capacity, then for a free slot at the module's
	 * key index. On failure the selector is reset and an error dialog shown.
	 */
	protected boolean canSelect(ConfigNode node, SelectionItem selectionItem) {
		if (node != null) {
			return true;
		}
		boolean z2 = true;
		if (needsCheck(selectionItem)) {
			CommissioningController cController = getHwModel4().createValidationController();
			node = findCurrentModel();
			if (node == null || !cController.hasUnitAt(node)) {
				return z2;
			}
			int moduleIndex = getModule.getXmlComponent().getKey().getIndex();
			z2 = cController.hasFreeCapacity(node);
			if (z2) {
				z2 = cController.hasFreeSlot(node, moduleIndex);
			}
			if (!z2) {
				resetSelection();
				showErrorDialog(cController, node);
			}
		}
		return z2;
	}

	/**
	 * Returns the last non-virtual radio unit whose number equals this module's unit number, or
	 * null when none exists or there is no configuration.
	 */
	protected ConfigNode findCurrentModel() {
		boolean z = debugFlag;
		int currentIndex = this.getModule.getXmlComponent().getUnitNumber();
		ConfigNode foundNode = null;
		if (this.cabinetController.getConfiguration() == null) {
			return foundNode;
		}
		for (ConfigNode node : (List<ConfigNode>) (List) this.cabinetController.getConfiguration().getNodes()) {
			if (HwModelUtil.isRadioUnit(node) && currentIndex == node.getNumber() && !HwModelUtil.isVirtual(node)) {
				foundNode = node;
			}
			if (z) {
				break;
			}
		}
		return foundNode;
	}

	protected void showErrorDialog(CommissioningController cController, ConfigNode node) {
		DialogUtil.createMessageDialog("", this.messages
				.getString(encodedStrings[30]),
				cController.buildErrorMessage(getHwModel4(), this.messages, node)
						.toString(), null).setVisible(true);
	}

	protected boolean needsCheck(SelectionItem selectionItem) {
		return matchesType(selectionItem.getModuleType())
				&& !selectionItem.isRemoveItem();
	}

	/**
	 * Requires the selection provider to be an HWConfigurationModel.
	 */
	protected HWConfigurationModel getHwModel4() {
		return (HWConfigurationModel) hwSelectionContext;
	}

	/**
	 * Index 0 is the placeholder or empty item, so this undoes the rejected pick.
	 */
	protected void resetSelection() {
		mainSelector.setSelectedIndex(0);
		mainSelector.setPopupVisible(false);
	}

	protected CommissioningController createController() {
		return new CommissioningController(cabinetController.getConfiguration());
	}

	/**
	 * Product codes are compared too, so two items for the same product count as one.
	 */
	protected boolean containsItem(SelectionItem selectionItem) {
		boolean z = debugFlag;
		if (pendingItems.contains(selectionItem)) {
			return true;
		}
		for (SelectionItem item : pendingItems) {
			if (item.getProductCode().equals(selectionItem.getProductCode())) {
				return true;
			}
			if (z) {
				return false;
			}
		}
		return false;
	}

	/**
	 * Three outcomes: a remove item deletes the node; a missing node (or a first pick on a Rel4
	 * indoor module) creates and adds a new node; otherwise the item is bound to the existing node
	 * unless its product code is unchanged.
	 */
	protected void applySelection(SelectionItem item, ConfigNode node) {
		boolean z = debugFlag;

		boolean resetFlag = true;
		// For a Rel4 indoor module with an empty location, the first pick finds isSelectedModule
		// false and so creates a new node even when one exists.
		if ((getModule instanceof Rel4ModuleSystemIndoor)
				&& "".equalsIgnoreCase(item.getLocation())) {
			Rel4ModuleSystemIndoor rel4Model = (Rel4ModuleSystemIndoor) getModule;

			resetFlag = rel4Model.isSelectedModule();
			rel4Model.setSelectedModule(true);
		}
		// Removal requires a non-null node; units are released before the node leaves the
		// configuration.
		if (item.isRemoveItem()) {
			HWConfigurationModel hwModel = (HWConfigurationModel) this.cabinetController
					.getConfigurationModel();
			if (hwModel != null
					&& hwModel.isUnitCode(node.getType(), node.getNumber())) {
				this.cabinetController.releaseUnit(node);
			}
			clearConflicts(node);
			this.cabinetController.getConfiguration().removeNode(node);
			this.cabinetController.resetModule(getModule());
			mainSelector.setSegmentPosition(null);
			if (!z) {
				setSize(getPreferredSize());
				this.cabinetController.refresh();
				revalidate();
				repaint();
				return;
			}
		}
		if (node == null || !resetFlag) {
			int index = item.getIndex();
			// Copied pending items carry AUTO_INDEX and take this module's key index instead.
			if (index == AUTO_INDEX) {
				index = getModule.getXmlComponent().getKey().getIndex();
			}
			ConfigNode newNode = new ConfigNodeImpl(item.getTypeCode(), item.getVariant(), index);
			if (item.getLocation() != null) {
				newNode.setAttribute(encodedStrings[19], item.getLocation());
			}
			if (item.getCode() != null) {
				newNode.setAttribute(encodedStrings[18], item.getCode().toUpperCase());
			}
			item.setNode(newNode);
			this.hwSelectionContext.register(newNode);
			// Outside legacy mode a new system node replaces the cabinet's system node, after
			// preparing the Rel4 view if one was requested.
			if (HardwareConstants.SYSTEM_MODULE.equals(newNode.getType())
					&& !FeatureFlags.isLegacyMode()) {
				if (this.rel4ViewRequested) {
					this.cabinetController.prepareRel4View();
				}
				this.cabinetController.applySystemNode(newNode);
			}
			if (this.matchesType(newNode.getType())) {
				if (encodedStrings[20].equalsIgnoreCase(newNode.getAttribute(encodedStrings[17]))) {
					newNode.setAttribute(encodedStrings[16],
									String.valueOf(this.level));
				}
				this.setRFCustomAttribute(index, newNode);
				newNode.setAttribute(encodedStrings[21], String.valueOf(this
						.getModule().getXmlComponent().getUnitNumber()));
				newNode.setAttribute(encodedStrings[22],String.valueOf(index));
			}
			// Consumes the Rel4 request: TRS nodes move from the old system node to the new one,
			// and the old one is removed before the new node is added.
			if (this.rel4ViewRequested
					&& this instanceof ModuleHwSelectionPanel) {
				this.rel4ViewRequested = false;
				newNode.addTrsNodes(this.cabinetController
						.getConfiguration().getSystemNode().getTrsNodes());
				this.cabinetController.getConfiguration().removeSystemNode();
			}
			this.cabinetController.getConfiguration().addNode(newNode);
			this.mainSelector.setSegmentPosition(encodedStrings[15]);
			if (!z) {
				this.setSize(this.getPreferredSize());
				this.cabinetController.refresh();
				this.revalidate();
				this.repaint();
				return;
			}
		}
		// Same product as the current node: nothing to change.
		if (node.getProductCode().equals(item.getProductCode())) {
			return;
		}
		this.bindItem(item, node);
		this.getModule.scale();
		this.setSize(this.getPreferredSize());
		this.cabinetController.refresh();
		this.revalidate();
		this.repaint();
	}

	/**
	 * Hook for subclasses to add RF attributes for a slot index; empty here.
	 */
	public void setRFCustomAttribute(int slotIndex,
			ConfigNode node) {
	}

	/**
	 * Attaches an existing node to the item, clears conflicting TRS children, re-registers it and
	 * records level and unit number before the controller updates the node.
	 */
	public void bindItem(SelectionItem selectionItem,
			ConfigNode node) {
		selectionItem.setNode(node);
		clearConflicts(node);
		this.hwSelectionContext.register(node);
		node.setAttribute(encodedStrings[28],
				String.valueOf(this.getLevel()));
		node.setAttribute(encodedStrings[29],
				String.valueOf(this.getModule()
						.getXmlComponent().getUnitNumber()));
		this.cabinetController.updateNode(node);
	}

	/**
	 * Only system nodes are touched: sub-TRS children go only when no TRS settings exist, TRS
	 * children always go. Copies are iterated because removing from the node changes its lists.
	 */
	protected void clearConflicts(ConfigNode node) {
		boolean z = debugFlag;
		HWConfigurationModel hwModel = (HWConfigurationModel) this.cabinetController.getConfigurationModel();
		if (HardwareConstants.SYSTEM_MODULE.equals(node
				.getType())) {
			for (ConfigNode child : new ArrayList<ConfigNode>(node.getSubTrsNodes())) {
					if (HardwareConstants.SUB_TRS_MODULE.equals(child
							.getType())
							&& (hwModel.getTrsSettings() == null || hwModel
									.getTrsSettings().isEmpty())) {
						node.getConfiguration().removeNode(child);
						node.removeSubTrs(child);
					}
					if (z) {
						break;
					}
				}
			for (ConfigNode config : new ArrayList<ConfigNode>(node.getTrsNodes())) {
					if (HardwareConstants.TRS_MODULE.equals(config
							.getType())) {
						node.getConfiguration().removeNode(config);
						node.removeTrs(config);
					}
					if (z) {
						break;
					}
				}
		}
	}

	/**
	 * Applies a TRS-selector pick: remove deletes the node from the module's children and the
	 * configuration; a missing node is created from the item and added; an existing node is bound
	 * to the item.
	 */
	protected void applyToSelector(SelectionItem selectionItem, ConfigNode node, ModuleSelectionComboBox selector) {
		boolean z = debugFlag;
		if (selectionItem.isRemoveItem()) {
			this.getModule.getChildNodes().removeNode(node);
			this.cabinetController.getConfiguration().removeNode(node);
			if (!z) {
				this.cabinetController.refresh();
				return;
			}
		}
		if (node == null) {
			ConfigNode newNode = new ConfigNodeImpl(selectionItem.getTypeCode(), selectionItem.getVariant(), selectionItem.getIndex());
			selectionItem.setNode(newNode);
			newNode.setAttribute(encodedStrings[36], encodedStrings[35]);
			this.hwSelectionContext.register(newNode);
			if (this.getModule.getHwNode() != null) {
				this.getModule.getChildNodes().addNode(newNode);
			}
			this.cabinetController.getConfiguration().addNode(newNode);
			if (z) {
				selectionItem.setNode(node);
			}
		} else {
			selectionItem.setNode(node);
		}
		this.cabinetController.refresh();
	}

	/**
	 * Requires a registry entry for the item's product code; true only when a system unit with
	 * usage 0 exists and that entry's property is empty.
	 */
	public boolean hasFreeSlot(SelectionItem selectionItem) {
		boolean z = debugFlag;
		this.hasCompatibleItem = false;
		if (this.cabinetController.getCabinet().getConfiguration() == null) {
			return false;
		}
		for (ConfigNode node : (List<ConfigNode>) (List) this.cabinetController.getCabinet().getConfiguration().getNodes()) {
			if (HwModelUtil.isSystemUnit(node) && FeatureFlags.getUsage(node) == 0) {
				this.hasCompatibleItem = true;
			}
			if (z) {
				break;
			}
		}
		boolean isPosit = false;
		if (CommissioningRegistry.getInstance().lookup(selectionItem.getProductCode()).getProperty(encodedStrings[14]).length() > 0) {
			isPosit = true;
		}
		return this.hasCompatibleItem && !isPosit;
	}

	/**
	 * Returns the label of the chosen option; the message names the item and the current node's
	 * code, so node must be non-null.
	 */
	public String showSelectionDialog(SelectionItem selectionItem,
			ConfigNode node) {
		Object[] options = (Object[]) new String[]{this.messages.getString(encodedStrings[24]),
				this.messages.getString(encodedStrings[27])};
		return DialogUtil
				.showOptionDialog("",
						this.messages
								.getString(encodedStrings[26]),
						MessageUtil.formatMessage(this.messages.getString(encodedStrings[25]),
								selectionItem.getName(), node.getCode()),
						(String[]) options, 0,
						null);
	}

	/**
	 * Returns the panel to its empty state; on a delete event it is also removed from the
	 * controller's panel list and component tree.
	 */
	public void resetToAdding(boolean isDeleteEvent) {
		this.setAddingView(true);
		this.trsSelector.setVisible(false);
		this.getModule.putClientProperty(
				encodedStrings[31], Boolean.valueOf(false));
		this.getModule.setValues(getModule.getCabinet(), this.getModule.getXmlComponent(), null);
		if (isDeleteEvent) {
			this.cabinetController.getSelectionPanels().remove(this);
			this.cabinetController.remove(this);
		}
		this.cabinetController.refresh();
	}

	/**
	 * TRS nodes clear the first or second selector depending on whether their number equals
	 * getDefaultLevel; sub-TRS nodes clear the TRS selector. Both require the module to be a
	 * ModuleSystem.
	 */
	public void releaseModule(ConfigNode node) {
		boolean z = debugFlag;
		if (HardwareConstants.TRS_MODULE.equals(node.getType())) {
			((ModuleSystem) this.getModule).removeTrs(
					node.getNumber());
			if (node.getNumber() == this.getDefaultLevel()) {
				this.firstSelector.setModuleController(null);
				if (!z) {
					return;
				}
			}
			this.secondSelector.setModuleController(null);
			if (!z) {
				return;
			}
		}
		if (HardwareConstants.SUB_TRS_MODULE.equals(node.getType())) {
			((ModuleSystem) this.getModule).removeSubTrs();
			this.trsSelector.setModuleController(null);
		}
	}

	/**
	 * Non-RF panels align to the top. Bound RF panels align to the bottom only when their node is
	 * bottom-aligned; unbound ones align to the top at level 1 or below and to the bottom above.
	 */
	@Override
	public float getAlignmentY() {
		if (!this.matchesType(this.getModule.getXmlComponent().getModuleType())) {
			return 0.0f;
		}
		if (this.getModule.getHwNode() != null) {

			boolean isLeftAligned = this.getModule.getHwNode().isAlignedBottom();
			if (!isLeftAligned) {
				return 0.0f;
			}
			return 1.0f;
		} else if (this.level <= 1) {
			return 0.0f;
		} else {
			return 1.0f;
		}
	}


	public ModuleSelectionComboBox getSelector() {
		return this.mainSelector;
	}

	
	public HwNode getModelNode() {
		return this.getModule.getHwNode();
	}

	public int getLevel() {
		return this.level;
	}

	
	/**
	 * Defaults to unit 1 when the module has no XML component.
	 */
	public int getCurrentIndex() {
		if (getModule().getXmlComponent() == null) {
			return 1;
		}
		return getModule().getXmlComponent().getUnitNumber();
	}


	/**
	 * Leaf in the ModuleNode tree: no toggle button, children, parent or siblings.
	 */
	@Override
	public JToggleButton getToggleButton() {
		return null;
	}

	@Override
	public List<? extends ModuleNode> getChildren() {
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

	public ModuleNode findSibling(boolean forward) {
		return null;
	}

	@Override
	public int getMode() {
		return 0;
	}

	@Override
	public Component asComponent() {
		return this;
	}

	/**
	 * Draws a horizontal line at half height from x 0 to the module's left inset, e.g. at y 20 for
	 * a 40-pixel panel.
	 */
	@Override
	protected void paintBorder(Graphics g) {
		super.paintBorder(g);
		g.setColor(ModuleColors.LINE_COLOR);
		g.drawLine(0, getHeight() / 2, ModuleBounds
				.getInsets(getModule).left, getHeight()
				/ 2);
	}

	/**
	 * Overridable test for the RF type that gates common items, default items, node attributes,
	 * sizing and alignment.
	 */
	protected boolean matchesType(String type) {
		return HardwareConstants.RF_MODULE.equals(type);
	}
}
