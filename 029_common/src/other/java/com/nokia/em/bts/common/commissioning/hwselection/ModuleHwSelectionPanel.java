/*
 * Builds the hardware-selection panel for one module and lays out its four combo-box selectors
 * (main, type, segment and extra) around the module's drawn segments. The module's HwUnit2 (FSP,
 * radio, system, cabinet or multi-system) decides each selector's parent, position, size and
 * segment-position tag. Two layout helpers do this work: ModuleSegmentLayout is installed on
 * selectorPanel, and FspSegmentLayout is run directly after updateItems and applySelection.
 * Picking an item either creates a new ConfigNodeImpl or rewrites an existing node. The node is
 * then attached under the module's config context and added to or removed from the collection that
 * cabinetController.SYSTEM_COUNT() returns.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleComponent;
import com.nokia.em.bts.common.component.module.ModuleFSP;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.Rel4ModuleSystemIndoor;
import com.nokia.em.bts.common.component.module.ComponentSizes;
import com.nokia.em.bts.common.component.xml.XmlModuleNode;
import com.nokia.em.bts.common.core.BtsFeatures;
import com.nokia.em.bts.common.hwmodel.HWModelChecks;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.hwmodel.HwSubUnit;
import com.nokia.em.bts.common.hwmodel.HWModelTypes;
import com.nokia.em.bts.coreasset.configuration.ConfigContext;
import com.nokia.em.bts.coreasset.configuration.ConfigNodeImpl;
import com.nokia.widgets.layout.LayoutAdapter;
import com.nokia.widgets.util.UiMetrics;

import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JToggleButton;

import org.apache.log4j.Logger;

public class ModuleHwSelectionPanel extends HWSelectionPanel
{
	/**
	 * Module whose HwUnit2 drives most layout and model decisions; it starts as the constructor's
	 * module and can be replaced through setModuleSystemController.
	 */
	protected Module module2;
	/**
	 * Table of attribute names, attribute values and client-property keys, filled by the static
	 * block at the end of the class and indexed by fixed positions in the methods below.
	 */
	private static final String[] strings;
	/**
	 * Pixel width shared by every segment-aligned selector; it is set to UiMetrics.scale(14) only
	 * after the outer string table is complete.
	 */
	protected static final int segmentWidth;
	
	/**
	 * Layout manager for selectorPanel that places the selectors against the segment geometry
	 * reported by the ModuleSystem.
	 */
	private class ModuleSegmentLayout extends LayoutAdapter
	{
		/**
		 * Holds the segment-position tags and the debug-log prefix used by layoutContainer, at
		 * indices 0 to 6.
		 */
		private static final String[] strings;
		
		// Decodes the string table.
		static
		{
			// next starts at -1, so the default branch fills slot 0 first; cases 0 to 4 then fill
			// slots 1 to 6, and case 5 stores the last slot and publishes the table.
			String[] table = new String[7];
			String[] target = table;
			int index = 0;
			String encoded = "";
			int next = -1;
			
			decode:
			while ( true )
			{
				int current = next;
				char[] data = encoded.toCharArray();
				int dataLength = data.length;
				int pos = 0;
				boolean decodeNext = dataLength <= 1;
				
				// Each character is XORed with one of five keys chosen by its position modulo 5,
				// so the same char array is turned into the slot's value in place.
				while ( true )
				{
					if ( decodeNext )
					{
						int key;
						
						switch ( pos % 5 )
						{
							case 0: key = 68; break;
							case 1: key = 38; break;
							case 2: key = 79; break;
							case 3: key = 124; break;
							default: key = 35; break;
						}
						
						data[pos] = (char) (data[pos] ^ key);
						pos++;
						decodeNext = false;
					}
					else if ( dataLength <= pos )
						break;
					else
						decodeNext = true;
				}
				
				String value = new String(data).intern();
				
				switch ( current )
				{
					case 0: target[index] = value; target = table; index = 2; encoded = ""; next = 1; continue decode;
					case 1: target[index] = value; target = table; index = 3; encoded = ""; next = 2; continue decode;
					case 2: target[index] = value; target = table; index = 4; encoded = ""; next = 3; continue decode;
					case 3: target[index] = value; target = table; index = 5; encoded = ""; next = 4; continue decode;
					case 4: target[index] = value; target = table; index = 6; encoded = ""; next = 5; continue decode;
					case 5: target[index] = value; strings = table; break decode;
					default: target[index] = value; target = table; index = 1; encoded = ""; next = 0; continue decode;
				}
			}
		}
		
		/**
		 * Gives mainSelector the segment band (segmentY, segmentHeight) and gives typeSelector the
		 * connector row on main cabinets. It then moves the segment and extra selectors above or
		 * below that band for FSP or radio units.
		 */
		@Override
		public void layoutContainer(Container container)
		{
			if ( mainSelector.isAdding() )
			{
				mainSelector.setLocation(0, 0);
				mainSelector.setSize(mainSelector.getPreferredSize());
				
				if ( SYSTEM_MODULE_WORKAROUNDS != 0 )
				{
					mainSelector.setLocation(0, ((ModuleSystem) module2).getSegmentY());
					mainSelector.setSize(segmentWidth, ((ModuleSystem) module2).getSegmentHeight());
				}
			}
			else
			{
				mainSelector.setLocation(0, ((ModuleSystem) module2).getSegmentY());
				mainSelector.setSize(segmentWidth, ((ModuleSystem) module2).getSegmentHeight());
			}
			
			// Moving a selector to (-1000, -1000) puts it outside the container, which hides it
			// without changing its visible flag.
			if ( isMainCabinetSystem() )
			{
				typeSelector.setLocation(0, ((ModuleSystem) module2).getConnectorY());
				
				if ( SYSTEM_MODULE_WORKAROUNDS != 0 )
					typeSelector.setLocation(-1000, -1000);
			}
			else
				typeSelector.setLocation(-1000, -1000);
			
			// With an extension present, typeSelector is one pixel taller than its preferred
			// height.
			if ( ((ModuleSystem) module2).getExtension() != null )
			{
				typeSelector.setSize(segmentWidth, typeSelector.getPreferredSize().height + 1);
				
				if ( SYSTEM_MODULE_WORKAROUNDS != 0 )
					typeSelector.setSize(segmentWidth, typeSelector.getPreferredSize().height);
			}
			else
				typeSelector.setSize(segmentWidth, typeSelector.getPreferredSize().height);
			
			Logger.getLogger(getClass()).debug(strings[5] + ((ModuleSystem) module2).getSegmentY());
			
			// The unit is read from the inherited module here, while the geometry comes from
			// module2.
			HwUnit2 hwUnit = (HwUnit2) module.getHwUnit();
			
			if ( hwUnit != null )
			{
				ModuleSystem system = ((ModuleSystem) module2);
				
				if ( hwUnit.isFsp() )
				{
					// FSP stacks extra directly under the main segment and segment under extra,
					// each overlapping by one pixel; for example, segmentY 10, segmentHeight 40
					// and scaled h 20 give extra at y 49 with height 20 and segment at y 69 with
					// height 21.
					int h = ComponentSizes.sizeOf(ModuleFSP.class).height;
					
					segmentSelector.setLocation(0, system.getSegmentY() + system.getSegmentHeight() + UiMetrics.scale(h) - 1);
					segmentSelector.setSize(segmentWidth, UiMetrics.scale(h) + 1);
					
					extraSelector.setLocation(0, system.getSegmentY() + system.getSegmentHeight() - 1);
					extraSelector.setSize(segmentWidth, UiMetrics.scale(h));
					
					mainSelector.setSegmentPosition(strings[3]);
					segmentSelector.setSegmentPosition(strings[2]);
					extraSelector.setSegmentPosition(strings[4]);
					
					if ( SYSTEM_MODULE_WORKAROUNDS == 0 )
						return;
				}
				
				// Radio units stack the selectors upward instead: with segmentY 50 and h2 20,
				// segment sits at y 30 with height 21, so it ends at 51, where mainSelector now
				// starts.
				if ( hwUnit.isRadio() )
				{
					mainSelector.setLocation(0, system.getSegmentY() + 1);
					
					int h2 = UiMetrics.scale(ComponentSizes.sizeOf(ModuleFSP.class).height);
					segmentSelector.setLocation(0, system.getSegmentY() - h2);
					segmentSelector.setSize(segmentWidth, h2 + 1);
					
					extraSelector.setLocation(0, 0);
					extraSelector.setSize(segmentWidth, h2 + 1);
					
					typeSelector.setLocation(-1000, -1000);
					
					mainSelector.setSegmentPosition(strings[6]);
					segmentSelector.setSegmentPosition(strings[1]);
					extraSelector.setSegmentPosition(strings[0]);
					
					if ( SYSTEM_MODULE_WORKAROUNDS == 0 )
						return;
				}
				
				// Only multi-system units keep typeSelector on screen at the end of this method.
				if ( !hwUnit.isMultiSystem() )
					typeSelector.setLocation(-1000, -1000);
			}
		}
		
		@Override
		public Dimension preferredLayoutSize(Container container)
		{				
			// A hidden module collapses the panel to mainSelector's preferred width and a fixed
			// scaled height of 26.
			return new Dimension(module.isVisible() ? segmentWidth : mainSelector.getPreferredSize().width, 
				module.isVisible() ? module.getPreferredSize().height : UiMetrics.scale(26));
		}
	}

	/**
	 * Positions the segment and extra selectors side by side inside the module on the FSP row
	 * given by getSegmentOffset(1). It also sets the segment-position tags for the type and main
	 * selectors according to whether typeSelector is showing.
	 */
	private class FspSegmentLayout extends LayoutAdapter
	{
		private static final String[] strings;
		
		// Decodes the string table.
		static
		{
			// Works like the block above with six slots: the default branch fills slot 0, cases 0
			// to 3 fill slots 1 to 4, and case 4 publishes the table.
			String[] table = new String[6];
			String[] target = table;
			int index = 0;
			String encoded = "";
			int next = -1;
			
			decode:
			while ( true )
			{
				int current = next;
				char[] data = encoded.toCharArray();
				int dataLength = data.length;
				int pos = 0;
				boolean decodeNext = dataLength <= 1;
				
				while ( true )
				{
					if ( decodeNext )
					{
						int key;
						
						switch ( pos % 5 )
						{
							case 0: key = 125; break;
							case 1: key = 125; break;
							case 2: key = 10; break;
							case 3: key = 8; break;
							default: key = 17; break;
						}
						
						data[pos] = (char) (data[pos] ^ key);
						pos++;
						decodeNext = false;
					}
					else if ( dataLength <= pos )
						break;
					else
						decodeNext = true;
				}
				
				String value = new String(data).intern();
				
				switch ( current )
				{
					case 0: target[index] = value; target = table; index = 2; encoded = ""; next = 1; continue decode;
					case 1: target[index] = value; target = table; index = 3; encoded = ""; next = 2; continue decode;
					case 2: target[index] = value; target = table; index = 4; encoded = ""; next = 3; continue decode;
					case 3: target[index] = value; target = table; index = 5; encoded = ""; next = 4; continue decode;
					case 4: target[index] = value; strings = table; break decode;
					default: target[index] = value; target = table; index = 1; encoded = ""; next = 0; continue decode;
				}
			}
		}
		
		/**
		 * Runs on module rather than as an installed layout manager, so it is called explicitly by
		 * updateItems and applySelection.
		 */
		@Override
		public void layoutContainer(Container container)
		{
			typeSelector.setLocation(-1, 0);
			typeSelector.setSize(segmentWidth, typeSelector.getPreferredSize().height);
			
			HwUnit2 hwUnit = (HwUnit2) module2.getHwUnit();
			
			// Without a system unit, the segment and extra selectors are parked off screen before
			// they are repositioned further down.
			if ( hwUnit == null || !hwUnit.isSystem() )
			{
				segmentSelector.setLocation(-1000, -1000);
				extraSelector.setLocation(-1000, -1000);
			}
			
			// The main tag depends on whether typeSelector is showing, and a Rel4 layout keeps
			// typeSelector at its current size.
			if ( typeSelector.isVisible() )
			{
				if ( hwUnit != null && hwUnit.hasRel4Layout() )
				{
					typeSelector.setSegmentPosition(strings[4]);
					
					if ( SYSTEM_MODULE_WORKAROUNDS != 0 )
					{
						typeSelector.setSize(segmentWidth, typeSelector.getPreferredSize().height);
						typeSelector.setSegmentPosition(strings[1]);
					}
				}
				else
				{
					typeSelector.setSize(segmentWidth, typeSelector.getPreferredSize().height);
					typeSelector.setSegmentPosition(strings[1]);
				}
				
				mainSelector.setSegmentPosition(strings[5]);
				
				if ( SYSTEM_MODULE_WORKAROUNDS != 0 )
					mainSelector.setSegmentPosition(strings[0]);
			}
			else
				mainSelector.setSegmentPosition(strings[0]);
			
			// Refreshes the module first, so the segment offset read below reflects the current
			// layout.
			module2.refreshLayout();
			
			int h = ComponentSizes.sizeOf(ModuleFSP.class).height;
			
			// With a module width of 200 and segmentWidth 14, segmentSelector lands at x 88 (200/2
			// − 14 + 2) and extraSelector at x 186 (200 − 14), both one pixel above the FSP row.
			segmentSelector.setLocation(module.getWidth() / 2 - segmentWidth + 2, ((ModuleSystem) module2).getSegmentOffset(1) - 1);
			segmentSelector.setSize(segmentWidth, UiMetrics.scale(h) + 1);
			
			extraSelector.setLocation(module.getWidth() - segmentWidth, ((ModuleSystem) module2).getSegmentOffset(1) - 1);
			extraSelector.setSize(segmentWidth, UiMetrics.scale(h) + 1);
			
			segmentSelector.setSegmentPosition(strings[3]);
			extraSelector.setSegmentPosition(strings[2]);
		}
		
		/**
		 * A cabinet unit needs no FSP row and reports height 0; otherwise the height is the FSP
		 * component height plus one.
		 */
		@Override
		public Dimension preferredLayoutSize(Container container)
		{
			if ( ((HwUnit2) module2.getHwUnit()).isCabinet() )
				return new Dimension(100, 0);
			
			int i = ComponentSizes.sizeOf(ModuleFSP.class).height + 1;
			
			return new Dimension(100, i);
		}
	}
	
	/**
	 * Passes level 0 and no slot to the superclass, then installs the segment layout on
	 * selectorPanel.
	 */
	public ModuleHwSelectionPanel(HWSelectionCabinetController cabinetPanel, Module module, HWSelectionModel hwSelectionModel)
	{
		super(cabinetPanel, module, hwSelectionModel, 0, null);
		selectorPanel.setLayout(new ModuleSegmentLayout());
		this.module2 = module;
	}
	
	/**
	 * Same as the other constructor, but the slot node is passed on to the superclass.
	 */
	public ModuleHwSelectionPanel(HWSelectionCabinetController cabinetPanel, Module module, HWSelectionModel hwSelectionModel, XmlModuleNode slotId)
	{
		super(cabinetPanel, module, hwSelectionModel, 0, slotId);
		selectorPanel.setLayout(new ModuleSegmentLayout());
		this.module2 = module;
	}
	
	/**
	 * Replaces only module2; the inherited module keeps the panel's original component.
	 */
	public void setModuleSystemController(Module module)
	{
		this.module2 = module;
	}
	
	/**
	 * Reloads hwConfiguration from xmlElement before super.updateItems so the inherited refresh
	 * reads current XML, then reparents the segment and extra selectors and lays them out.
	 */
	@Override
	protected void updateItems()
	{
		hwConfiguration.load(xmlElement);
		
		super.updateItems();
		
		if ( module2.getHwUnit() == null )
			return;
		
		if ( ((HwUnit2) module2.getHwUnit()).isCabinet() )
		{
			// Checking the parent first keeps the selectors from being re-added on every update.
			if ( segmentSelector.getParent() != module2 )
			{
				module2.add(segmentSelector);
				module2.add(extraSelector);
				
				// When SYSTEM_MODULE_WORKAROUNDS is non-zero, the cabinet case also moves the
				// selectors back onto selectorPanel, which removes them from module2.
				if ( SYSTEM_MODULE_WORKAROUNDS != 0 && segmentSelector.getParent() != selectorPanel )
				{
					selectorPanel.add(segmentSelector);
					selectorPanel.add(extraSelector);
					extraSelector.setBottomCover(true);
				}
			}
		}
		else if ( segmentSelector.getParent() != selectorPanel )
		{
			selectorPanel.add(segmentSelector);
			selectorPanel.add(extraSelector);
			extraSelector.setBottomCover(true);
		}
		
		new FspSegmentLayout().layoutContainer(module);
		
		revalidate();
		repaint();
	}
	
	/**
	 * Rebuilds the segment and extra selectors after a selection is cleared, or removes them and
	 * clears the FSP models when the system unit is neither FSP nor system.
	 */
	@Override
	protected void onSelectionCleared()
	{
		if ( hwConfiguration != null )
			hwConfiguration.load(xmlElement);
		
		// While adding, or without a configuration, only a repaint is needed.
		if ( mainSelector.isAdding() || hwConfiguration == null )
		{
			revalidate();
			repaint();
		}
		else
		{
			ModuleSystem moduleSystem = (ModuleSystem) module;
			HwUnit2 hwUnit = moduleSystem.getSystemHwUnit();
			
			if ( hwUnit.isFsp() || hwUnit.isSystem() )
			{
				setSelectorVisible(true, segmentSelector);
				setSelectorVisible(true, extraSelector);
				
				// The segment selector gets the default level and the extra selector the next one;
				// for a system unit that means levels 2 and 3.
				int level = getDefaultLevel();
				
				placeHwModel(level, moduleSystem, segmentSelector, null);
				
				// An empty list rather than null marks the extra selector, so placeHwModel appends
				// candidates and may add the cell-model default entry only for it.
				List<HwSelectionItem> list = new ArrayList<HwSelectionItem>();
				
				if ( hwUnit.hasChildren() && hwUnit.isRadio() && hwUnit.hasSystemModules() )
					list = getCandidates();
				
				placeHwModel(level + 1, moduleSystem, extraSelector, list);
				
				if ( SYSTEM_MODULE_WORKAROUNDS == 0 )
				{
					revalidate();
					repaint();
					return;
				}
			}
			
			// This branch is reached for other units, or when SYSTEM_MODULE_WORKAROUNDS is
			// non-zero, and the selectors leave selectorPanel.
			selectorPanel.remove(segmentSelector);
			selectorPanel.remove(extraSelector);
			
			for ( ModuleFSP fsp : moduleSystem.getFspModules() )
			{
				fsp.setHwModel(null);
				
				if ( SYSTEM_MODULE_WORKAROUNDS != 0 )
					break;
			}
			
			revalidate();
			repaint();
		}
	}
	
	/**
	 * Loads system-type items at level 1 and drops the ones already checked, so only unused
	 * systems are offered; it also marks the module with a client property.
	 */
	private List<HwSelectionItem> getCandidates()
	{
		List<HwSelectionItem> list = hwConfiguration.loadItems(HWModelTypes.SYSTEM_TYPE, 1, 0, 1, cabinetController.SYSTEM_COUNT(), false);
		for ( Iterator<HwSelectionItem> it = list.iterator(); it.hasNext(); )
		{
			if ( it.next().isChecked() )
			{
				it.remove();
			}
			
			// When SYSTEM_MODULE_WORKAROUNDS is non-zero, only the first item is examined.
			if ( SYSTEM_MODULE_WORKAROUNDS != 0 )
				break;
		}
		
		module.putClientProperty(strings[2], true);
		
		return list;
	}
	
	/**
	 * Fills one selector with the items for one sub-unit level. If the level has no sub-unit,
	 * radio-type items are loaded and the slot is cleared; otherwise the sub-unit's config drives
	 * the load and its controller is attached.
	 */
	private void placeHwModel(int level, ModuleSystem moduleSystem, ModuleComboBox selector, List<HwSelectionItem> extraList)
	{
		HwUnit2 hwUnit = moduleSystem.getSystemHwUnit();
		HwSubUnit subUnit = hwUnit.getSubUnit(level);
		
		if ( subUnit == null )
		{
			((ModuleSystem) module2).clearSlot(level);
			
			selector.setModuleController(null);
			
			// tryPlace ends the method when this list is empty, so the extras are never shown on
			// their own.
			List<HwSelectionItem> list = hwConfiguration.loadItems(HWModelTypes.RADIO_TYPE, level, 0, 1, cabinetController.SYSTEM_COUNT(), false);
			
			if ( tryPlace(list, moduleSystem, selector) )
				return;
			
			if ( extraList != null )
			{
				list.addAll(extraList);
				
				// A default entry from the cell model is added only for a radio unit with children
				// whose cell model is available.
				if ( hwUnit.hasChildren() && hwUnit.isRadio() && hwUnit.getCellModel() != null && hwUnit.getCellModel().isAvailable() )
				{
					addDefaultEntry(hwUnit.getCellModel().getConfigContext(), list);
					module.putClientProperty(strings[0], true);
				}
			}
			
			populateSelector(selector, list, HWModelTypes.RADIO_TYPE, level, 1);
		}
		else
		{
			// Items come from the existing sub-unit config, and that config also supplies the
			// default entry.
			ConfigContext node = subUnit.getConfig();
			List<HwSelectionItem> list = hwConfiguration.loadItems(node, cabinetController.SYSTEM_COUNT(), false);
			
			if ( tryPlace(list, moduleSystem, selector) )
				return;
			
			if ( extraList != null )
				list.addAll(extraList);
			
			addDefaultEntry(node, list);
			
			selector.setModuleController(moduleSystem.findController(level));
			populateSelector(selector, list, HWModelTypes.RADIO_TYPE, level, 1);
		}
	}
	
	/**
	 * Returns true after hiding the selector, setting a cabinet client property to false and
	 * refreshing the layout when the list is empty; returns false and changes nothing otherwise.
	 */
	private boolean tryPlace(List<HwSelectionItem> list, ModuleSystem moduleSystem, ModuleComboBox selector)
	{
		if ( isEmptyList(list) )
		{
			setSelectorVisible(false, selector);
			
			module.getCabinet().putClientProperty(strings[1], false);
			
			moduleSystem.refreshLayout();
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Routes a chosen item in one of three ways: predefined items update an existing model, a
	 * missing node (or a system node in a cabinet whose cell model is unavailable) creates a new
	 * one, and any other item rewrites the node. cabinetController.strings() is called at the end
	 * of each path that finishes.
	 */
	@Override
	protected void applyItemToSelector(HwSelectionItem item, ConfigContext node, ModuleComboBox selector)
	{
		HwUnit2 hwUnit2 = (HwUnit2) module2.getHwUnit();
		
		// For the extra selector on a system unit with no node, the cell model's config stands in
		// as the node.
		if ( item.isPredefined() )
		{
			if ( selector == extraSelector && node == null && hwUnit2.isSystem() )
				node = hwUnit2.getCellModel().getConfigContext();
			
			updateHwModel(selector, node);
			
			if ( SYSTEM_MODULE_WORKAROUNDS == 0 )
			{
				cabinetController.strings();
				return;
			}
		}
		
		if ( node == null || (HWModelTypes.SYSTEM_TYPE.equals(node.getType()) && hwUnit2.isCabinet() &&
				hwUnit2.getCellModel() != null && !hwUnit2.getCellModel().isAvailable()) )
		{
			// A category that is present but only whitespace stops here before anything is
			// created.
			if ( item.getCategory() != null && item.getCategory().trim().length() == 0 )
				return;
			
			createHwModel(item);
			
			if ( SYSTEM_MODULE_WORKAROUNDS != 0 )
				applyToModule(item, selector, node);
		}
		else
			applyToModule(item, selector, node);
		
		cabinetController.strings();
	}

	/**
	 * Updates an existing model. For a system unit choosing a system-type node through the
	 * matching selector, it marks the cell model and drops the node from the SYSTEM_COUNT()
	 * collection; any case outside the outer system check only drops the node.
	 */
	private void updateHwModel(ModuleComboBox selector, ConfigContext node)
	{
		HwUnit2 hwUnit2 = (HwUnit2) module2.getHwUnit();
		
		if ( hwUnit2.isSystem() && node != null && HWModelTypes.SYSTEM_TYPE.equals(node.getType()) )
		{
			if ( hwUnit2.getCellModel() != null && ((selector == extraSelector && hwUnit2.isRadio()) || (selector == typeSelector && hwUnit2.isCabinet())) )
			{
				hwUnit2.getCellModel().getConfigContext().setAttribute(strings[15], strings[14]);
				// When SYSTEM_MODULE_WORKAROUNDS is non-zero, this removal runs a second time
				// further down.
				cabinetController.SYSTEM_COUNT().remove(node);
				updateSubTrsSelection();
				module2.refreshLayout();
				module2.repaint();
				
				if ( SYSTEM_MODULE_WORKAROUNDS != 0 )
					cabinetController.SYSTEM_COUNT().remove(node);
			}
		}
		else
			cabinetController.SYSTEM_COUNT().remove(node);
		
		onHwModelUpdated(node);
		
		// When the parent is linked and mapped, the selector loses its controller and the slot is
		// cleared before the node is relinked to its parent.
		if ( node != null && HWSelectionUtil.isLinked(node.getParent()) && HWSelectionUtil.isMapped(node.getParent()) )
		{
			selector.setModuleController(null);
			((ModuleSystem) module2).clearSlot(node.getSlot());
			HWSelectionUtil.linkTo(node.getParent(), node);
			cabinetController.strings();
		}
	}
	
	/**
	 * Creates a model for an item. A system-category item on a system unit only marks the cell
	 * model; any other item becomes a new ConfigNodeImpl that is registered, tagged with its slot
	 * and added to the SYSTEM_COUNT() collection.
	 */
	private void createHwModel(HwSelectionItem item)
	{
		HwUnit2 hwUnit2 = (HwUnit2) module2.getHwUnit();
		
		// A radio item one level below the default level (level 2 on an FSP) also marks the cell
		// model.
		if ( HWModelTypes.RADIO_TYPE.equals(item.getHwKey()) && item.getIndex() == getDefaultLevel() + 1 &&
			hwUnit2.isRadio() && hwUnit2.getCellModel() != null )
		{
			hwUnit2.getCellModel().getConfigContext().setAttribute(strings[11], strings[12]);
		}
		
		ConfigContext node = null;
		
		if ( hwUnit2.isSystem() && HWModelTypes.SYSTEM_TYPE.equals(item.getCategory()) && hwUnit2.getCellModel() != null )
		{
			hwUnit2.getCellModel().getConfigContext().setAttribute(strings[13], strings[9]);
			updateSubTrsSelection();
			module2.refreshLayout();
			module2.repaint();
		}
		else
		{
			node = new ConfigNodeImpl(item.getCategory(), item.getKey(), item.getIndex());
			item.writeToNode(node);
			// The index is reset to the slot, so both slot attributes below carry the same number.
			node.setIndex(node.getSlot());
			hwConfiguration.register(node);
			node.setAttribute(strings[4], strings[8]);
			node.setAttribute(strings[10], String.valueOf(node.getSlot()));
			node.setAttribute(strings[6], String.valueOf(node.getSlot()));
			
			ConfigContext module3 = module2.getConfigContext();
			
			// System nodes are attached directly under the module config, and radio nodes go
			// through attachToParent plus the creation hook.
			if ( HWModelTypes.SYSTEM_TYPE.equals(node.getType()) )
			{
				node.setAttribute(strings[7], strings[5]);
				
				if ( module3 != null )
					module3.attachChild(node);
			}
			
			if ( module3 != null && HWModelTypes.RADIO_TYPE.equals(node.getType()) )
			{
				attachToParent(node);
				onHwModelCreated(node);
			}
			
			cabinetController.SYSTEM_COUNT().add(node);
		}
	}
	
	/**
	 * Rewrites an existing node from the item, changing its type if the category differs, and then
	 * links it. Linked-and-mapped nodes are unlinked first so the relink at the end starts clean.
	 */
	private void applyToModule(HwSelectionItem item, ModuleComboBox selector, ConfigContext node)
	{
		if ( HWSelectionUtil.isLinked(node) && HWSelectionUtil.isMapped(node) )
			HWSelectionUtil.unlink(node);
		
		// With checks needed and the feature enabled, an unchanged label (compared ignoring case)
		// is a no-op, and any other change is handed to onSelectionChanged.
		if ( HWModelChecks.needsCheck(node) && BtsFeatures.isEnabled() )
		{
			if ( item.getDefaultLabel().equalsIgnoreCase(node.getLabel()) )
				return;
			
			onSelectionChanged(item, node);
			
			if ( SYSTEM_MODULE_WORKAROUNDS == 0 )
				return;
		}
		
		item.writeToNode(node);
		
		String category = item.getCategory();
		String type = node.getType();
		ConfigContext parent = node.getParent();

		// The node is detached and removed under its old type before setType, and reattached and
		// re-added after it, so the parent and the collection both see the retyped node.
		if ( !type.equals(category) )
		{
			parent.detachChild(node);
			cabinetController.SYSTEM_COUNT().remove(node);
		}
		
		node.setType(category);
		
		if ( !type.equals(category) )
		{
			node.setAttribute(strings[18], strings[17]);
			parent.attachChild(node);
			cabinetController.SYSTEM_COUNT().add(node);
		}
		
		HwUnit2 hwUnit2 = (HwUnit2) module2.getHwUnit();
		
		// Only the extra selector marks the cell model.
		if ( (selector == extraSelector) && (hwUnit2.getCellModel() != null) )
			hwUnit2.getCellModel().getConfigContext().setAttribute(strings[16], strings[19]);
		
		HWSelectionUtil.link(node);
	}
	
	/**
	 * Removes the node from the module config's children and sets its parent to that config; it
	 * does nothing when module2 has no config.
	 */
	protected void attachToParent(ConfigContext node)
	{
		ConfigContext module3 = module2.getConfigContext();
		
		if ( module3 != null )
		{
			module3.removeChild(node);
			
			if ( node != null )
				node.setParent(module3);
		}
	}
	
	/**
	 * Empty hook that applyToModule calls for checked changes; subclasses override it to take over
	 * the change.
	 */
	protected void onSelectionChanged(HwSelectionItem item, ConfigContext node)
	{
	}
	
	public void onHwModelCreated(ConfigContext node)
	{
	}
	
	public void onHwModelUpdated(ConfigContext node)
	{
	}
	
	/**
	 * An FSP, or a missing unit, starts at level 1, and a system unit at level 2; the FSP check
	 * comes first, so a unit that is both uses level 1.
	 */
	@Override
	protected int getDefaultLevel()
	{
		HwUnit2 hwUnit2 = (HwUnit2) module2.getHwUnit();
		
		if ( hwUnit2 != null )
		{
			if ( hwUnit2.isFsp() )
				return 1;
			else if ( hwUnit2.isSystem() )
				return 2;
		}
		
		return 1;
	}
	
	/**
	 * After the superclass applies the selection, reparents the segment and extra selectors the
	 * same way updateItems does, ties their visibility to system or FSP units, and lays them out.
	 */
	@Override
	protected void applySelection(HwSelectionItem selected, ConfigContext node)
	{
		super.applySelection(selected, node);
		
		HwUnit2 hwUnit2 = (HwUnit2) module2.getHwUnit();
		
		if ( hwUnit2 == null )
			return;
		
		if ( hwUnit2.isCabinet() )
		{
			module2.add(segmentSelector);
			module2.add(extraSelector);
			
			if ( SYSTEM_MODULE_WORKAROUNDS != 0 )
			{
				selectorPanel.add(segmentSelector);
				selectorPanel.add(extraSelector);
			}
		}
		else
		{
			selectorPanel.add(segmentSelector);
			selectorPanel.add(extraSelector);
		}
		
		if ( module2.getHwUnit() != null )
			typeSelector.putClientProperty(strings[3], hwUnit2.isFsp());
		
		// extraSelector copies segmentSelector's visibility, so the two always show or hide
		// together here.
		segmentSelector.setVisible(hwUnit2.isSystem() || hwUnit2.isFsp());
		extraSelector.setVisible(segmentSelector.isVisible());
		
		// Rel4ModuleSystemIndoor modules skip the direct FSP layout pass.
		if ( !(module instanceof Rel4ModuleSystemIndoor) )
			new FspSegmentLayout().layoutContainer(module);
	}
	
	/**
	 * This panel has no toggle, no child modules and layout index 0; its parent is the cell whose
	 * number matches module2.
	 */
	@Override
	public JToggleButton getToggle()
	{
		return null;
	}
	
	@Override
	public List<? extends ModuleComponent> getChildModules()
	{
		return Collections.emptyList();
	}
	
	@Override
	public int getChildCount()
	{
		return 0;
	}
	
	@Override
	public ModuleComponent getParentModule()
	{
		return cabinetController.getCell(module2.getNumber());
	}
	
	@Override
	public int getLayoutIndex()
	{
		return 0;
	}
	
	// Decodes the string table.
	static
	{
		// Fills 20 slots the same way as the nested tables: the default branch fills slot 0, cases
		// 0 to 17 fill slots 1 to 18, and case 18 fills slot 19.
		String[] table = new String[20];
		String[] target = table;
		int index = 0;
		String encoded = "";
		int next = -1;
		
		decode:
		while ( true )
		{
			int current = next;
			char[] data = encoded.toCharArray();
			int dataLength = data.length;
			int pos = 0;
			boolean decodeNext = dataLength <= 1;
			
			while ( true )
			{
				if ( decodeNext )
				{
					int key;
					
					switch ( pos % 5 )
					{
						case 0: key = 46; break;
						case 1: key = 29; break;
						case 2: key = 69; break;
						case 3: key = 67; break;
						default: key = 119; break;
					}
					
					data[pos] = (char) (data[pos] ^ key);
					pos++;
					decodeNext = false;
				}
				else if ( dataLength <= pos )
					break;
				else
					decodeNext = true;
			}
			
			String value = new String(data).intern();
			
			switch ( current )
			{
				case 0: target[index] = value; target = table; index = 2; encoded = ""; next = 1; continue decode;
				case 1: target[index] = value; target = table; index = 3; encoded = ""; next = 2; continue decode;
				case 2: target[index] = value; target = table; index = 4; encoded = ""; next = 3; continue decode;
				case 3: target[index] = value; target = table; index = 5; encoded = ""; next = 4; continue decode;
				case 4: target[index] = value; target = table; index = 6; encoded = ""; next = 5; continue decode;
				case 5: target[index] = value; target = table; index = 7; encoded = ""; next = 6; continue decode;
				case 6: target[index] = value; target = table; index = 8; encoded = ""; next = 7; continue decode;
				case 7: target[index] = value; target = table; index = 9; encoded = ""; next = 8; continue decode;
				case 8: target[index] = value; target = table; index = 10; encoded = ""; next = 9; continue decode;
				case 9: target[index] = value; target = table; index = 11; encoded = ""; next = 10; continue decode;
				case 10: target[index] = value; target = table; index = 12; encoded = ""; next = 11; continue decode;
				case 11: target[index] = value; target = table; index = 13; encoded = ""; next = 12; continue decode;
				case 12: target[index] = value; target = table; index = 14; encoded = ""; next = 13; continue decode;
				case 13: target[index] = value; target = table; index = 15; encoded = ""; next = 14; continue decode;
				case 14: target[index] = value; target = table; index = 16; encoded = ""; next = 15; continue decode;
				case 15: target[index] = value; target = table; index = 17; encoded = ""; next = 16; continue decode;
				case 16: target[index] = value; target = table; index = 18; encoded = ""; next = 17; continue decode;
				case 17: target[index] = value; target = table; index = 19; encoded = ""; next = 18; continue decode;
				// segmentWidth is assigned in the final branch, so it is set only once the whole
				// table has been built.
				case 18: target[index] = value; strings = table; segmentWidth = UiMetrics.scale(14); break decode;
				default: target[index] = value; target = table; index = 1; encoded = ""; next = 0; continue decode;
			}
		}
	}
}
