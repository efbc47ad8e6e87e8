/*
 * Drives hardware selection for one module-system cabinet, adding two FSP slot selectors
 * (firstSelector, secondSelector) to the main and TRS selectors of ModuleSelectionPanel.
 * ModuleLayout is installed on selectorPanel, while FspLayout is run by hand on getModule after
 * refreshItems and applySelection, because in compact cabinets the FSP selectors are children of
 * the module itself. onRefresh fills the FSP selectors through placeModule, which asks
 * hwSelectionContext for items by slot node or by FSP category and index. applyToSelector turns a
 * choice into config-tree edits (removeComponent, createComponent or applyEdit) and then commits
 * through cabinetController. Every path reads the cabinet as module.getHwModel() cast to
 * CabinetUnit.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleBounds;
import com.nokia.em.bts.common.component.module.ModuleController;
import com.nokia.em.bts.common.component.module.ModuleFSP;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.Rel4ModuleSystemIndoor;
import com.nokia.em.bts.common.component.xml.ModuleXmlSource;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.HardwareConstants;
import com.nokia.em.bts.common.hwmodel.HwModelUtil;
import com.nokia.em.bts.common.hwmodel.ModuleSlot;
import com.nokia.em.bts.coreasset.configuration.ConfigNode;
import com.nokia.em.bts.coreasset.configuration.ConfigNodeImpl;
import com.nokia.widgets.layout.LayoutAdapter;
import com.nokia.widgets.util.UiScale;

import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JToggleButton;

import org.apache.log4j.Logger;

/**
 * Hardware selection panel for a module system cabinet, based on ModuleSelectionPanel.
 * 
 * @see ModuleSelectionPanel
 */
@SuppressWarnings("serial")
public class ModuleHwSelectionPanel extends ModuleSelectionPanel {

	/**
	 * Set by the constructors and by setModuleSystemController. Layout and placement code also
	 * casts it to ModuleSystem, so those paths need a module system here.
	 */
	protected Module									module;

	/**
	 * Shared width of all four selectors: 14 base units, scaled by UiScale.
	 */
	protected static final int							panelWidth	= UiScale.scale(14);

	/**
	 * Not installed on any container; refreshItems and applySelection call layoutContainer
	 * directly with getModule as parent.
	 */
	private class FspLayout extends LayoutAdapter {


		@Override
		public void layoutContainer(Container parent) {
			// The TRS selector always gets the shared width and its own preferred height, one
			// pixel left of the origin.
			trsSelector.setLocation(-1, 0);
			trsSelector.setSize(panelWidth, trsSelector.getPreferredSize().height);
			CabinetUnit cabinet = (CabinetUnit) module.getHwModel();
			if (cabinet == null || !cabinet.isModular()) {
				firstSelector.setLocation(-1000, -1000);
				secondSelector.setLocation(-1000, -1000);
			}
			// Segment positions depend on TRS visibility: with TRS shown, the TRS position depends
			// on whether the cabinet is segmented and the main selector takes entry 3; with TRS
			// hidden, the main selector takes entry 1.
			if (trsSelector.isVisible()) {
				if (cabinet.isSegmented()) {
					trsSelector.setSegmentPosition(lookupStrings[2]);
					if (debugFlag) {
						trsSelector.setSize(panelWidth, trsSelector.getPreferredSize().height);
						trsSelector.setSegmentPosition(lookupStrings[4]);
					}
				}
				else {
					trsSelector.setSize(panelWidth, trsSelector.getPreferredSize().height);
					trsSelector.setSegmentPosition(lookupStrings[4]);
				}
				mainSelector.setSegmentPosition(lookupStrings[3]);
				if (debugFlag) {
					mainSelector.setSegmentPosition(lookupStrings[1]);
				}
			}
			else {
				mainSelector.setSegmentPosition(lookupStrings[1]);
			}

			// ysize is the unscaled FSP height; both selectors get it scaled plus one pixel, e.g.
			// 30 units at scale 1 gives 31 px.
			int ysize = ModuleBounds.boundsOf(ModuleFSP.class).height;
			// First selector ends two pixels past the module's midline and second is
			// right-aligned, both one pixel above slot 1: module width 200 and panelWidth 14 give
			// x 88 and x 186.
			firstSelector.setLocation(getModule.getWidth() / 2 - panelWidth + 2, ((ModuleSystem) module).getSlotY(1) - 1);
			firstSelector.setSize(panelWidth, UiScale.scale(ysize) + 1);

			secondSelector.setLocation(getModule.getWidth() - panelWidth, ((ModuleSystem) module).getSlotY(1) - 1);
			secondSelector.setSize(panelWidth, UiScale.scale(ysize) + 1);

			firstSelector.setSegmentPosition(lookupStrings[0]);
			secondSelector.setSegmentPosition(lookupStrings[5]);
		}

		/**
		 * Compact cabinets need no FSP row (height 0); others ask for the unscaled FSP height plus
		 * one, at a fixed width of 100.
		 */
		@Override
		public Dimension preferredLayoutSize(Container parent) {
			if (((CabinetUnit) module.getHwModel()).isCompact()) {
				return new Dimension(100, 0);
			}
			else {
				int ysize = ModuleBounds.boundsOf(ModuleFSP.class).height;
				return new Dimension(100, ysize + 1);
			}
		}

		/**
		 * Indexed text table read as segment positions for the selectors.
		 */
		private static final String[]	lookupStrings;
		static {
			String[] strings = new String[6];
			String _s = "";
			String[] _ss = strings;
			int _j = 0;
			int _k = -1;
			for (;;) {
				{
					char[] _cs = _s.toCharArray();
					int _i = 0, _n = _cs.length;
					for (; _i < _n; _cs[_i] ^= (_i % 5 == 0 ? 0x4e : _i % 5 == 1 ? 0xe : _i % 5 == 2 ? 0x2d : _i %
							5 == 3 ? 0x6a : 0x52), _i++)
						;
					String _obf = new String(_cs).intern();
					switch (_k++) {
						case 0:
							_ss[_j] = _obf;
							_ss = strings;
							_j = 2;
							_s = "";
							continue;
						case 1:
							_ss[_j] = _obf;
							_ss = strings;
							_j = 3;
							_s = "";
							continue;
						case 2:
							_ss[_j] = _obf;
							_ss = strings;
							_j = 4;
							_s = "";
							continue;
						case 3:
							_ss[_j] = _obf;
							_ss = strings;
							_j = 5;
							_s = "";
							continue;
						case 4:
							_ss[_j] = _obf;
							break;
						default:
							_ss[_j] = _obf;
							_ss = strings;
							_j = 1;
							_s = "";
							continue;
					}
					break;
				}
			}
			lookupStrings = strings;
		}
	}

	/**
	 * Layout manager of selectorPanel, set by both constructors; stacks the selectors in one
	 * panelWidth column aligned with the module system's top offset, body height and TRS offset.
	 */
	private class ModuleLayout extends LayoutAdapter {

		@Override
		public Dimension preferredLayoutSize(Container parent) {
			// With the module visible the column is panelWidth wide and as tall as the module;
			// otherwise it takes the main selector's width and 26 scaled units.
			return new Dimension(getModule.isVisible() ? panelWidth : mainSelector.getPreferredSize().width, getModule
					.isVisible() ? getModule.getPreferredSize().height : UiScale.scale(26));
		}

		@Override
		public void layoutContainer(Container parent) {
			// set size to fit parent
			if (mainSelector.isMainSystem()) {
				// A main-system selector sits at the origin at its preferred size; otherwise it
				// spans the module body from the top offset.
				mainSelector.setLocation(0, 0);
				mainSelector.setSize(mainSelector.getPreferredSize());
				if (debugFlag) {
					mainSelector.setLocation(0, ((ModuleSystem) module).getTopOffset());
					mainSelector.setSize(panelWidth, ((ModuleSystem) module).getBodyHeight());
				}
			}
			else {
				mainSelector.setLocation(0, ((ModuleSystem) module).getTopOffset());
				mainSelector.setSize(panelWidth, ((ModuleSystem) module).getBodyHeight());
			}
			// getLevel() decides whether the TRS selector sits at the module's TRS offset or is
			// moved off-screen to -1000,-1000.
			if (getLevel()) {
				trsSelector.setLocation(0, ((ModuleSystem) module).getTrsOffset());
				if (debugFlag) {
					trsSelector.setLocation(-1000, -1000);
				}
			}
			else {
				trsSelector.setLocation(-1000, -1000);
			}
			// With a bottom unit the TRS selector is one pixel taller than its preferred height.
			if (((ModuleSystem) module).getBottomUnit() != null) {
				trsSelector.setSize(panelWidth, trsSelector.getPreferredSize().height + 1);
				if (debugFlag) {
					trsSelector.setSize(panelWidth, trsSelector.getPreferredSize().height);
				}
			}
			else {
				trsSelector.setSize(panelWidth, trsSelector.getPreferredSize().height);
			}

			// Logs the top offset at debug level, with entry 6 as prefix.
			Logger.getLogger(getClass()).debug(lookupStrings[6] + ((ModuleSystem) module).getTopOffset());
			CabinetUnit cabinet = (CabinetUnit) getModule.getHwModel();
			if (cabinet != null) {
				ModuleSystem msys = (ModuleSystem) module;
				// Single cabinet: FSP selectors are stacked under the body, second first. Top
				// offset 10, body 100 and scaled FSP height 30 give second at y 109 (h 30) and
				// first at y 139 (h 31). Returns here unless debugFlag is set.
				if (cabinet.isSingle()) {
					int ysize = ModuleBounds.boundsOf(ModuleFSP.class).height;
					firstSelector.setLocation(0, msys.getTopOffset() + msys.getBodyHeight() + UiScale.scale(ysize) - 1);
					firstSelector.setSize(panelWidth, UiScale.scale(ysize) + 1);
					secondSelector.setLocation(0, msys.getTopOffset() + msys.getBodyHeight() - 1);
					secondSelector.setSize(panelWidth, UiScale.scale(ysize));
					mainSelector.setSegmentPosition(lookupStrings[4]);
					firstSelector.setSegmentPosition(lookupStrings[3]);
					secondSelector.setSegmentPosition(lookupStrings[2]);
					if (!debugFlag) {
						return;
					}
				}
				// Pending FSP: selectors are stacked above the body instead, with TRS hidden and
				// main moved down one pixel. Top offset 60 and FSP height 30 give first at y 30
				// and second at y 0, each 31 high.
				if (cabinet.hasPendingFsp()) {
					mainSelector.setLocation(0, msys.getTopOffset() + 1);
					int ysize = UiScale.scale(ModuleBounds.boundsOf(ModuleFSP.class).height);
					firstSelector.setLocation(0, msys.getTopOffset() - ysize);
					firstSelector.setSize(panelWidth, ysize + 1);
					secondSelector.setLocation(0, 0);
					secondSelector.setSize(panelWidth, ysize + 1);
					trsSelector.setLocation(-1000, -1000);
					mainSelector.setSegmentPosition(lookupStrings[1]);
					firstSelector.setSegmentPosition(lookupStrings[0]);
					secondSelector.setSegmentPosition(lookupStrings[5]);
					if (!debugFlag) {
						return;
					}
				}
				// Without FSP enabled the TRS selector is moved off-screen.
				if (!cabinet.isFspEnabled()) {
					trsSelector.setLocation(-1000, -1000);
				}
			}
		}

		/**
		 * Indexed text table: segment positions and a log prefix.
		 */
		private static final String[]	lookupStrings;
		static {
			String[] strings = new String[7];
			String _s = "";
			String[] _ss = strings;
			int _j = 0;
			int _k = -1;
			for (;;) {
				{
					char[] _cs = _s.toCharArray();
					int _i = 0, _n = _cs.length;
					for (; _i < _n; _cs[_i] ^= (_i % 5 == 0 ? 0x6 : _i % 5 == 1 ? 0x8 : _i % 5 == 2 ? 0x24 : _i %
							5 == 3 ? 0x24 : 0x2f), _i++)
						;
					String _obf = new String(_cs).intern();
					switch (_k++) {
						case 0:
							_ss[_j] = _obf;
							_ss = strings;
							_j = 2;
							_s = "";
							continue;
						case 1:
							_ss[_j] = _obf;
							_ss = strings;
							_j = 3;
							_s = "";
							continue;
						case 2:
							_ss[_j] = _obf;
							_ss = strings;
							_j = 4;
							_s = "";
							continue;
						case 3:
							_ss[_j] = _obf;
							_ss = strings;
							_j = 5;
							_s = "";
							continue;
						case 4:
							_ss[_j] = _obf;
							_ss = strings;
							_j = 6;
							_s = "";
							continue;
						case 5:
							_ss[_j] = _obf;
							break;
						default:
							_ss[_j] = _obf;
							_ss = strings;
							_j = 1;
							_s = "";
							continue;
					}
					break;
				}
			}
			lookupStrings = strings;
		}
	}

	/**
	 * Builds the panel at level 0 with no XML source, then replaces selectorPanel's layout with
	 * ModuleLayout.
	 */
	public ModuleHwSelectionPanel(HWSelectionCabinetController cabinetController, Module module,
			HwSelectionProvider hwSelectionContext) {
		super(cabinetController, module, hwSelectionContext, 0, null);
		selectorPanel.setLayout(new ModuleLayout());
		// Assigned after super returns; every override here reads this field.
		this.module = module;
	}

	/**
	 * Same as above, but passes xmlConfig, which refreshItems and onRefresh reload into
	 * hwSelectionContext on each refresh.
	 */
	public ModuleHwSelectionPanel(HWSelectionCabinetController cabinetController, Module module,
			HwSelectionProvider hwSelectionContext, ModuleXmlSource xmlConfig) {
		super(cabinetController, module, hwSelectionContext, 0, xmlConfig);
		selectorPanel.setLayout(new ModuleLayout());
		this.module = module;
	}

	/**
	 * Swaps the module read by later layout and edit calls; nothing is laid out or refreshed here.
	 */
	public void setModuleSystemController(Module module) {
		this.module = module;
	}

	@Override
	protected void refreshItems() {
		// Loaded before super.refreshItems so the base refresh queries against the current XML
		// config.
		hwSelectionContext.loadConfig(xmlConfig);

		super.refreshItems();

		// Without a hardware model there is no cabinet to place selectors for.
		if (module.getHwModel() == null) {
			return;
		}

		/* place the FSP selectors on the module or on the selector panel */
		placement: {
			// Compact cabinets carry the FSP selectors on the module itself; the parent check
			// stops them from being added again on each refresh.
			if (((CabinetUnit) module.getHwModel()).isCompact()) {
				if (firstSelector.getParent() == module) {
					break placement;
				}
				// compact cabinet
				module.add(firstSelector);
				module.add(secondSelector);
				if (!debugFlag) {
					break placement;
				}
			}
			// Reached for non-compact cabinets, or compact ones when debugFlag is set; the second
			// selector gets a bottom cover on selectorPanel.
			if (firstSelector.getParent() != selectorPanel) {
				// other cabinet types
				selectorPanel.add(firstSelector);
				selectorPanel.add(secondSelector);
				secondSelector.setBottomCover(true);
			}
		}

		// FspLayout runs after the reparenting so the selectors are positioned in their new
		// parent.
		new FspLayout().layoutContainer(getModule);
		revalidate();
		repaint();
	}

	@Override
	protected void onRefresh() {
		/*
		 * existing cabinet refreshed
		 */
		boolean _d = debugFlag;
		if (hwSelectionContext != null) {
			hwSelectionContext.loadConfig(xmlConfig);
		}
		// A main-system selector or a missing context needs no FSP filling, only a repaint.
		if (mainSelector.isMainSystem() || hwSelectionContext == null) {
			revalidate();
			repaint();
			return;
		}
		// The module must be a ModuleSystem; its cabinet drives which slots are filled.
		ModuleSystem msys = (ModuleSystem) getModule;
		CabinetUnit cabinet = msys.getCabinet();
		// Single and modular cabinets fill first at the default level and second at the next
		// level: modular gives slots 2 and 3.
		if (cabinet.isSingle() || cabinet.isModular()) {
			setSelectorVisible(true, firstSelector);
			setSelectorVisible(true, secondSelector);

			/*
			 * now fill content
			 */
			int level = getDefaultLevel();
			placeModule(level, msys, firstSelector, null);
			// First gets null extras, so placeModule adds neither extras nor the main-unit empty
			// entry for it; second gets default transmission items only when the cabinet has
			// slots, a pending FSP and is locked.
			List<SelectionItem> extra = new ArrayList<SelectionItem>();
			if (cabinet.hasSlots() && cabinet.hasPendingFsp() && cabinet.isLocked()) {
				extra = loadDefaultItems();
			}
			placeModule(level + 1, msys, secondSelector, extra);
			if (!_d) {
				revalidate();
				repaint();
				return;
			}
		}
		// Other cabinet types drop the FSP selectors from selectorPanel and clear each FSP's
		// hardware model.
		selectorPanel.remove(firstSelector);
		selectorPanel.remove(secondSelector);

		/* clear the FSP content */
		List<ModuleFSP> fspList = msys.getFspList();
		// Stops after the first FSP when debugFlag is set.
		for (ModuleFSP fsp : fspList) {
			fsp.setHwModel(null);
			if (_d) {
				break;
			}
		}
		revalidate();
		repaint();
	}

	/**
	 * Queries transmission-module items (arguments 1, 0, 1) against the current tree, drops hidden
	 * ones, and flags getModule with a client property.
	 */
	private List<SelectionItem> loadDefaultItems() {
		boolean _d = debugFlag;
		List<SelectionItem> extra = hwSelectionContext.queryItems(HardwareConstants.TRANSMISSION_MODULE, 1, 0, 1,
				cabinetController.getTree(), false);
		// Removal goes through the iterator to avoid ConcurrentModificationException while walking
		// the list.
		Iterator<SelectionItem> iter = extra.iterator();
		while (iter.hasNext()) {
			SelectionItem item = iter.next();
			if (item.isHidden()) {
				iter.remove();
			}
			if (_d) {
				break;
			}
		}
		getModule.putClientProperty(lookupStrings[12], true);
		return extra;
	}

	/**
	 * Fills one FSP selector for a slot index. With no slot, the slot is removed, the controller
	 * detached and items queried by FSP category and index. With a slot, the slot node's children
	 * are queried, an empty entry is always added and the slot controller bound. Both paths end in
	 * fillSelector.
	 */
	private void placeModule(int index, ModuleSystem msys, ModuleSelectionComboBox selector, List<SelectionItem> extra) {
		CabinetUnit cabinet = msys.getCabinet();
		ConfigNode node = null;
		ModuleSlot slot = cabinet.getSlot(index);
		List<SelectionItem> items = null;
		if (slot == null) {
			// unplace selectors
			((ModuleSystem) module).removeSlot(index);
			selector.setModuleController(null);
			items = hwSelectionContext.queryItems(HardwareConstants.FSP_MODULE, index, 0, 1, cabinetController.getTree(),
					false);
			// An empty query hides the selector and ends placement here.
			if (handleUnplaceable(items, msys, selector)) {
				return;
			}
			if (extra != null) {
				items.addAll(extra);
				// An empty entry for a blank main unit is offered only with slots and a pending
				// FSP, and the module is flagged with a client property.
				if (cabinet.hasSlots() && cabinet.hasPendingFsp() && cabinet.getMainUnit() != null
						&& cabinet.getMainUnit().isBlank()) {
					addEmptyEntry(cabinet.getMainUnit().getConfigNode(), items);
					getModule.putClientProperty(lookupStrings[19], true);
				}
			}
		}
		else {
			node = slot.getConfigNode();
			items = hwSelectionContext.queryChildren(node, cabinetController.getTree(), false);
			if (handleUnplaceable(items, msys, selector)) {
				return;
			}
			if (extra != null) {
				items.addAll(extra);
			}
			addEmptyEntry(node, items);
			selector.setModuleController(msys.getSlotController(index));
		}
		fillSelector(selector, items, HardwareConstants.FSP_MODULE, index, 1);
	}

	/**
	 * Returns true when items is empty, after hiding the selector, setting a cabinet client
	 * property to false and relaying out the module system; callers then stop placement.
	 */
	private boolean handleUnplaceable(List<SelectionItem> items, ModuleSystem msys, ModuleSelectionComboBox selector) {
		if (isEmptyList(items)) {
			setSelectorVisible(false, selector);
			((JComponent) getModule.getCabinet()).putClientProperty(lookupStrings[14], false);
			msys.relayout();
			return true;
		}
		return false;
	}

	@Override
	protected void applyToSelector(SelectionItem item, ConfigNode node, ModuleSelectionComboBox selector) {
		boolean _d = debugFlag;
		CabinetUnit cabinet = (CabinetUnit) module.getHwModel();
		// An installed item means removal. On a modular cabinet the second selector with no node
		// targets the main unit's node. Commits and returns unless debugFlag is set.
		if (item.isInstalled()) {
			if (selector == secondSelector && node == null && cabinet.isModular()) {
				node = cabinet.getMainUnit().getConfigNode();
			}
			// remove current component
			removeComponent(selector, node);
			if (!_d) {
				cabinetController.commit();
				return;
			}
		}
		// Creation happens when no node exists, or when the node is a transmission module in a
		// compact cabinet with a non-blank main unit; anything else is an edit.
		if (node == null || (HardwareConstants.TRANSMISSION_MODULE.equals(node.getType()) && cabinet.isCompact()
				&& cabinet.getMainUnit() != null && !cabinet.getMainUnit().isBlank())) {
			// an item with a blank type creates nothing
			if (item.getType() != null && item.getType().trim().length() == 0) {
				// Returns before commit, so the tree is left as it was; a null type still goes on
				// to createComponent.
				return;
			}
			// selecting an item
			createComponent(item);
			if (_d) {
				// selecting an item for edit
				applyEdit(item, selector, node);
			}
		}
		else {
			// selecting an item for edit
			applyEdit(item, selector, node);
		}
		cabinetController.commit();
	}

	/**
	 * Non-modular cabinets, null nodes and non-transmission nodes leave the tree directly. A
	 * modular transmission node is removed only for second with a pending FSP or TRS in a compact
	 * cabinet, with a main unit present; that also updates the main unit's attribute and TRS
	 * state.
	 */
	private void removeComponent(ModuleSelectionComboBox selector, ConfigNode node) {
		CabinetUnit cabinet = (CabinetUnit) module.getHwModel();
		if (!cabinet.isModular() || node == null || !HardwareConstants.TRANSMISSION_MODULE.equals(node.getType())) {
			cabinetController.getTree().removeNode(node);
		}
		else if (cabinet.getMainUnit() != null
				&& ((selector == secondSelector && cabinet.hasPendingFsp()) || (selector == trsSelector && cabinet
						.isCompact()))) {
			cabinet.getMainUnit().getConfigNode().setAttribute(lookupStrings[1], lookupStrings[0]);
			cabinetController.getTree().removeNode(node);
			updateTrsState();
			module.relayout();
			module.repaint();
			if (debugFlag) {
				cabinetController.getTree().removeNode(node);
			}
		}
		// Hook runs on every removal, even when node is null or was not removed.
		onNodeDetached(node);

		// A node under a linked FSP node also frees its slot and is reattached to that parent
		// through HwSelectionUtils, with an extra commit.
		if (node != null && HwSelectionUtils.isFspNode(node.getParent())
				&& HwSelectionUtils.isFspLinked(node.getParent())) {
			selector.setModuleController(null);
			((ModuleSystem) module).removeSlot(node.getIndex());
			HwSelectionUtils.attachNode(node.getParent(), node);
			cabinetController.commit();
		}
	}

	/**
	 * Creates tree content for a chosen item. A modular cabinet with a main unit and a
	 * transmission item makes no node; it marks the main unit and refreshes TRS state. Otherwise a
	 * new ConfigNodeImpl is bound, registered and added to the tree.
	 */
	private void createComponent(SelectionItem item) {
		CabinetUnit cabinet = (CabinetUnit) module.getHwModel();
		// An FSP item one level past the default (slot 3 on modular) with a pending FSP also marks
		// the main unit.
		if (HardwareConstants.FSP_MODULE.equals(item.getCategory()) && item.getIndex() == getDefaultLevel() + 1
				&& cabinet.hasPendingFsp() && cabinet.getMainUnit() != null) {
			cabinet.getMainUnit().getConfigNode().setAttribute(lookupStrings[4], lookupStrings[11]);
		}

		ConfigNode node = null;
		if (cabinet.isModular() && HardwareConstants.TRANSMISSION_MODULE.equals(item.getType())
				&& cabinet.getMainUnit() != null) {
			cabinet.getMainUnit().getConfigNode().setAttribute(lookupStrings[8], lookupStrings[3]);
			updateTrsState();
			module.relayout();
			module.repaint();
		}
		else {
			node = new ConfigNodeImpl(item.getType(), item.getName(), item.getIndex());
			item.bindNode(node);
			node.setIndex(node.getIndex());
			hwSelectionContext.registerNode(node);
			node.setAttribute(lookupStrings[7], lookupStrings[10]);
			// The index is stored as text under two attributes, e.g. index 3 becomes "3".
			node.setAttribute(lookupStrings[2], String.valueOf(node.getIndex()));
			node.setAttribute(lookupStrings[9], String.valueOf(node.getIndex()));
			ConfigNode parent = this.module.getConfigNode();
			// Transmission nodes become plain children of the module's config node; FSP nodes go
			// through linkToParent and the onNodeAttached hook; other types only enter the tree.
			if (HardwareConstants.TRANSMISSION_MODULE.equals(node.getType())) {
				node.setAttribute(lookupStrings[5], lookupStrings[6]);
				if (parent != null) {
					parent.addChild(node);
				}
			}
			if (parent != null && HardwareConstants.FSP_MODULE.equals(node.getType())) {
				// insert to parent
				linkToParent(node);
				onNodeAttached(node);
			}
			cabinetController.getTree().addNode(node);
		}
	}

	private void applyEdit(SelectionItem item, ModuleSelectionComboBox selector, ConfigNode node) {
		// A linked FSP node is unlinked before it is edited.
		if (HwSelectionUtils.isFspNode(node) && HwSelectionUtils.isFspLinked(node)) {
			HwSelectionUtils.unlinkNode(node);
		}
		// selecting an item for edit
		if (HwModelUtil.isModuleNode(node) && com.nokia.em.bts.common.core.CoreSettings.isModuleReplaceEnabled()) {
			if (item.getCode().equalsIgnoreCase(node.getCode())) {
				return;
			}
			else {
				onItemChanged(item, node);
				if (!debugFlag) {
					return;
				}
			}
		}
		item.bindNode(node);
		String newType = item.getType();
		String oldType = node.getType();
		ConfigNode parent = node.getParent();
		// On a type change the node leaves its parent and the tree under the old type and rejoins
		// both under the new one, with an extra attribute set.
		if (!oldType.equals(newType)) {
			parent.removeChild(node);
			cabinetController.getTree().removeNode(node);
		}
		node.setType(newType);
		if (!oldType.equals(newType)) {
			node.setAttribute(lookupStrings[16], lookupStrings[15]);
			parent.addChild(node);
			cabinetController.getTree().addNode(node);
		}
		CabinetUnit cabinet = (CabinetUnit) this.module.getHwModel();
		// An edit from the second selector also marks the main unit.
		if (selector == this.secondSelector && cabinet.getMainUnit() != null) {
			cabinet.getMainUnit().getConfigNode().setAttribute(lookupStrings[17], lookupStrings[18]);
		}
		// Sync runs last, after type and parent changes are in place.
		HwSelectionUtils.syncNode(node);
	}

	/**
	 * Inserts the node under the module's config node and sets its parent back-pointer; with no
	 * module config node nothing changes.
	 */
	protected void linkToParent(ConfigNode node) {
		ConfigNode parent = module.getConfigNode();
		if (parent != null) {
			parent.insertChild(node);
			if (node != null) {
				node.setParent(parent);
			}
		}
	}

	/**
	 * Empty hook for subclasses; applyEdit calls it on a code change with replacement enabled and
	 * does no binding itself afterwards.
	 */
	protected void onItemChanged(SelectionItem item, ConfigNode node) {

	}

	/**
	 * Empty hook; createComponent calls it after an FSP node is linked to the module.
	 */
	public void onNodeAttached(ConfigNode cnode) {

	}

	/**
	 * Empty hook; removeComponent calls it on each removal, possibly with null.
	 */
	public void onNodeDetached(ConfigNode cnode) {

	}

	@Override
	protected int getDefaultLevel() {
		int level = 1; // order of main selector
		CabinetUnit cabinet = ((CabinetUnit) module.getHwModel());
		if (cabinet != null) {
			if (cabinet.isSingle()) {
				level = 1;
			}
			else if (cabinet.isModular()) {
				level = 2;
			}
		}
		return level;
	}

	@Override
	protected void applySelection(SelectionItem item, ConfigNode node) {
		// After the base selection the FSP selectors are reparented as in refreshItems, but
		// without the parent check.
		super.applySelection(item, node);
		CabinetUnit cabinet = ((CabinetUnit) module.getHwModel());
		if (cabinet == null) {
			return;
		}
		else if (cabinet.isCompact()) {
			module.add(firstSelector);
			module.add(secondSelector);
			if (debugFlag) {
				selectorPanel.add(firstSelector);
				selectorPanel.add(secondSelector);
			}
		}
		else {
			selectorPanel.add(firstSelector);
			selectorPanel.add(secondSelector);
		}
		if (module.getHwModel() != null) {
			// Tells the TRS selector through a client property whether the cabinet is single.
			trsSelector.putClientProperty(lookupStrings[13], cabinet.isSingle());
		}
		// FSP selectors show only for modular or single cabinets, and second follows first.
		firstSelector.setVisible(cabinet.isModular() || cabinet.isSingle());
		secondSelector.setVisible(firstSelector.isVisible());
		// Rel4ModuleSystemIndoor modules skip FspLayout.
		if (!(getModule instanceof Rel4ModuleSystemIndoor)) {
			new FspLayout().layoutContainer(getModule);
		}
	}

	@Override
	public JToggleButton getToggleButton() {
		// This panel has no toggle button; callers get null.
		return null;
	}

	@Override
	public List<? extends ModuleController> getChildControllers() {
		// No child controllers; the shared immutable empty list is returned raw.
		return Collections.EMPTY_LIST;
	}

	@Override
	public int getChildCount() {
		return 0;
	}

	@Override
	public ModuleController getModuleController() {
		// Looked up in the cabinet controller by the module's number.
		return cabinetController.getModuleController(module.getNumber());
	}

	@Override
	public int getSelectedChildIndex() {
		return 0;
	}

	/**
	 * Indexed text table read as attribute names and values and as client property keys.
	 */
	private static final String[]	lookupStrings;
	static {
		String[] strings = new String[20];
		String _s = "";
		String[] _ss = strings;
		int _j = 0;
		int _k = -1;
		for (;;) {
			{
				char[] _cs = _s.toCharArray();
				int _i = 0, _n = _cs.length;
				for (; _i < _n; _cs[_i] ^= (_i % 5 == 0 ? 0x7 : _i % 5 == 1 ? 0x47 : _i % 5 == 2 ? 0x5f : _i %
						5 == 3 ? 0x7c : 0x45), _i++)
					;
				String _obf = new String(_cs).intern();
				switch (_k++) {
					case 0:
						_ss[_j] = _obf;
						_ss = strings;
						_j = 2;
						_s = "";
						continue;
					case 1:
						_ss[_j] = _obf;
						_ss = strings;
						_j = 3;
						_s = "";
						continue;
					case 2:
						_ss[_j] = _obf;
						_ss = strings;
						_j = 4;
						_s = "";
						continue;
					case 3:
						_ss[_j] = _obf;
						_ss = strings;
						_j = 5;
						_s = "";
						continue;
					case 4:
						_ss[_j] = _obf;
						_ss = strings;
						_j = 6;
						_s = "";
						continue;
					case 5:
						_ss[_j] = _obf;
						_ss = strings;
						_j = 7;
						_s = "";
						continue;
					case 6:
						_ss[_j] = _obf;
						_ss = strings;
						_j = 8;
						_s = "";
						continue;
					case 7:
						_ss[_j] = _obf;
						_ss = strings;
						_j = 9;
						_s = "";
						continue;
					case 8:
						_ss[_j] = _obf;
						_ss = strings;
						_j = 10;
						_s = "";
						continue;
					case 9:
						_ss[_j] = _obf;
						_ss = strings;
						_j = 11;
						_s = "";
						continue;
					case 10:
						_ss[_j] = _obf;
						_ss = strings;
						_j = 12;
						_s = "";
						continue;
					case 11:
						_ss[_j] = _obf;
						_ss = strings;
						_j = 13;
						_s = "";
						continue;
					case 12:
						_ss[_j] = _obf;
						_ss = strings;
						_j = 14;
						_s = "";
						continue;
					case 13:
						_ss[_j] = _obf;
						_ss = strings;
						_j = 15;
						_s = "";
						continue;
					case 14:
						_ss[_j] = _obf;
						_ss = strings;
						_j = 16;
						_s = "";
						continue;
					case 15:
						_ss[_j] = _obf;
						_ss = strings;
						_j = 17;
						_s = "";
						continue;
					case 16:
						_ss[_j] = _obf;
						_ss = strings;
						_j = 18;
						_s = "";
						continue;
					case 17:
						_ss[_j] = _obf;
						_ss = strings;
						_j = 19;
						_s = "";
						continue;
					case 18:
						_ss[_j] = _obf;
						break;
					default:
						_ss[_j] = _obf;
						_ss = strings;
						_j = 1;
						_s = "";
						continue;
				}
				break;
			}
		}
		lookupStrings = strings;
	}
}
