/*
 * Shows one hardware module inside the hardware-selection cabinet view, with a tall main slot
 * selector and three stacked expansion selectors drawn along the module's right edge.
 * refreshSelectors rebuilds the expansion selectors from the module's cabinet hardware model: it
 * reads the radio unit in each slot, asks the panel options for choices and fills each selector
 * through fillSelector. When the user picks an entry, actionPerformed checks the choice against
 * spare-slot rules, passes it up to the enclosing selection panel and cabinet controller, and then
 * recomputes which config alarm items are enabled. The inner SlotLayout positions the selectors
 * from the module's slot height and insets whenever the main selector has a nonzero width.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.commissioning.controller.HardwareCommissioningController;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.ConcurrentModeSettingsModel;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleColors;
import com.nokia.em.bts.common.component.module.ModuleEntry;
import com.nokia.em.bts.common.component.module.ModuleFSP;
import com.nokia.em.bts.common.component.module.ModuleGeometry;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.ModuleTreeNode;
import com.nokia.em.bts.common.component.module.Rel4ModuleSystemIndoor;
import com.nokia.em.bts.common.component.xml.XmlModel;
import com.nokia.em.bts.common.hwmodel.CabinetHwModel;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwModelChecks;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.common.hwmodel.RadioUnitHwModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateSettings;
import com.nokia.em.bts.coreasset.configuration.ConfigurationNode;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.sitemgr.gui.MessageDialog;
import com.nokia.widgets.layout.LayoutAdapter;
import com.nokia.widgets.util.SizeUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Acts as a leaf in the module tree: the tree-node methods report no toggle, no children, no
 * parent and depth and level 0, and asComponent returns the panel itself.
 */
public class BaseModulePanel extends JPanel implements ModuleTreeNode, ActionListener
{
	/**
	 * Labels decoded once at class load and read by position elsewhere, as selector names, layout
	 * constraints, a client property key, message keys, a link name, a model key and a node type.
	 */
	private static final String[] texts;

	public static final List<SelectionItem> itemList;

	/**
	 * Pixel sizes are scaled once when the class loads, so later changes to the scale do not
	 * affect them.
	 */
	public static final int selectorWidth;

	public static final int selectorHeight;

	static
	{
		texts = new String[] {
			decodeText(""), decodeText(""), decodeText(""), decodeText(""),
			decodeText(""), decodeText(""), decodeText(""), decodeText(""),
			decodeText(""), decodeText(""), decodeText(""), decodeText("")
		};
		itemList = new ArrayList<SelectionItem>();
		selectorWidth = SizeUtil.scale(14);
		selectorHeight = SizeUtil.scale(22);
	}

	// Decodes an obfuscated string constant
	private static String decodeText(String encoded)
	{
		char[] chars = encoded.toCharArray();
		// Each character is XORed with a mask that cycles through five values by position; for
		// example index 7 gives 7 % 5 = 2, so mask 113 applies.
		for(int index = 0; index < chars.length; index++)
		{
			int mask;
			switch(index % 5)
			{
				case 0:
					mask = 25;
					break;
				case 1:
					mask = 36;
					break;
				case 2:
					mask = 113;
					break;
				case 3:
					mask = 110;
					break;
				default:
					mask = 127;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		// Interning lets equal decoded labels share one String instance.
		return new String(chars).intern();
	}

	protected Module module;

	protected XmlModel xmlModel;

	protected SlotPanel mainSelector;

	protected SlotPanel lowerSelector;
	protected SlotPanel middleSelector;
	protected SlotPanel upperSelector;

	protected JPanel selectorPanel;

	protected PanelOptions configModel;

	protected Translator messages;

	protected HWSelectionCabinetController cabinetController;

	/**
	 * Number of slots the module occupies; getAlignmentY uses it to top-align a panel that has no
	 * hardware model when the value is above 1.
	 */
	protected int slotCount = 1;

	protected boolean modelChanged = false;

	protected boolean updating = false;

	private String side;
	
	public BaseModulePanel(HWSelectionCabinetController cabinetController, Module module,
		PanelOptions model, int slotCount, XmlModel wmodel, String side)
	{
		super();
		boolean test = HWSelectionModulePanel.testMode;
		
		messages = TranslatorFactory.getInstance().forClass(this.getClass());
		this.slotCount = slotCount;
		setLayout(new BorderLayout());

		setBorder(null);
		setFocusable(false);
		setRequestFocusEnabled(false);

		this.side = side;

		this.cabinetController = cabinetController;

		this.module = module;
		xmlModel = wmodel;

		this.module.setFocusable(false);
		this.module.setRequestFocusEnabled(false);

		// The main selector starts with the space left below three expansion selectors; at scale 1
		// that is 92 - 3 * 22 = 26 pixels.
		mainSelector = new SlotPanel(slotCount);
		mainSelector.setModuleController(this.module);
		mainSelector.setVisible(true);
		mainSelector.setSize(selectorWidth, SizeUtil.scale(92) - 3 * selectorHeight);

		lowerSelector = new SlotPanel();
		lowerSelector.setName(texts[5]);
		lowerSelector.setVisible(true);
		lowerSelector.setSize(selectorWidth, selectorHeight);

		middleSelector = new SlotPanel();
		middleSelector.setName(texts[4]);
		middleSelector.setVisible(true);
		middleSelector.setSize(selectorWidth, selectorHeight);

		upperSelector = new SlotPanel();
		upperSelector.setName(texts[3]);
		upperSelector.setVisible(true);
		// The upper selector is one pixel taller so it can overlap the middle one; SlotLayout
		// later resizes it from the module's slot height.
		upperSelector.setSize(selectorWidth, selectorHeight + 1);

		selectorPanel = new JPanel();
		// SlotLayout only sizes selectorPanel; it places the selectors inside the module once
		// setSelectorInModule has added them there.
		selectorPanel.setLayout(new BaseModulePanel.SlotLayout());
		
		configModel = model;
		// The options object receives the XML descriptor before any items are requested from it in
		// refreshSelectors and placeSelector.
		configModel.setXmlDescriptor(xmlModel);

		add(module, texts[6]);
		add(selectorPanel, texts[7]);

		revalidate();
		repaint();

		if(test)
		{
			ScfUpdateSettings.enabled = !ScfUpdateSettings.enabled;
		}
	}

	public Module getModule()
	{
		return module;
	}

	public void setModule(Module m)
	{
		module = m;
	}
	
	public String getSide()
	{
		return side;
	}

	/**
	 * Adds the selectors as children of the module component so SlotLayout's coordinates are
	 * relative to the module's own insets; nothing happens when no module is set.
	 */
	public void setSelectorInModule()
	{
		if(module != null)
		{
			module.add(upperSelector);
			module.add(middleSelector);
			module.add(lowerSelector);
			module.add(mainSelector);
		}
	}
	
	public HWSelectionCabinetController getCabinetController()
	{
		return cabinetController;
	}

	@Override
	public Dimension getPreferredSize()
	{
		// For a REL4 module whose main selector is hidden, the height comes from the module's own
		// size, scaled; the width still comes from the layout.
		if(module != null && isGroupMatch(module.getGroup()) && mainSelector.isVisible() == false)
		{
			Dimension d = super.getPreferredSize();
			Dimension md = module.getModuleSize();
			if(md != null)
			{
				d.height = SizeUtil.scale(md.height);
			}
			
			return d;
		}
		else
		{
			return super.getPreferredSize();
		}
	}
	
	protected void refreshSelectors()
	{
		boolean test = HWSelectionModulePanel.testMode;
		// Nothing is rebuilt while the main selector is in adding mode. The module is cast to
		// Rel4ModuleSystemIndoor, so any other module type fails here.
		if(mainSelector.isAdding() == false && configModel != null)
		{
			Rel4ModuleSystemIndoor rel = (Rel4ModuleSystemIndoor) module;
			
			CabinetHwModel cab = rel.getCabinetHwModel();
			// Expansion selectors are made visible first and then hidden again for small cells;
			// the three selectors map to consecutive slots, so with base slot 1 the lower, middle
			// and upper selectors cover slots 1, 2 and 3, as getSelectorAt does.
			if(cab.isExpansionAllowed() || cab.isPico())
			{
				setSelectorVisible(true, lowerSelector);
				setSelectorVisible(true, middleSelector);
				setSelectorVisible(true, upperSelector);
				boolean notSmallCell = rel.isNotSmallCell();
				setSelectorShown(notSmallCell, lowerSelector);
				setSelectorShown(notSmallCell, middleSelector);
				setSelectorShown(notSmallCell, upperSelector);

				int baseSlot = getBaseSlot();
				placeSelector(baseSlot, rel, lowerSelector, notSmallCell);
				placeSelector(baseSlot + 1, rel, middleSelector, notSmallCell);
				placeSelector(baseSlot + 2, rel, upperSelector, notSmallCell);
				if(!test)
				{
					revalidate();
					repaint();
					return;
				}
			}

			// Hide the expansion selectors
			selectorPanel.remove(lowerSelector);
			selectorPanel.remove(middleSelector);
			selectorPanel.remove(upperSelector);
			
			// Remove hwmodels
			for(ModuleFSP f : rel.getFspModules())
			{
				f.setHwModel(null);
				if(test)
				{
					break;
				}
			}
		}

		revalidate();
		repaint();
	}
	
	/**
	 * Fills one expansion selector for one slot. An empty slot offers free-slot items and has no
	 * module controller; an occupied slot offers the unit's items plus an optional empty choice
	 * and is bound to the slot module.
	 */
	private void placeSelector(int baseSlot, Rel4ModuleSystemIndoor mod, SlotPanel sel, 
			boolean notSmallCell)
	{
		// Get the module from RU, if not found, use free item
		List<SelectionItem> items;

		// Clear the cabinet selections for small cells
		CabinetHwModel cab = mod.getCabinetHwModel();
		// For small cells each call clears the cabinet's selections, so one refresh clears them
		// three times.
		if(notSmallCell == false)
		{
			cab.getSelections().clear();
		}
		
		RadioUnitHwModel ru = cab.getRadioUnit(baseSlot);
		if(ru == null)
		{	// No module
			// The slot is removed from the module before free items are listed, so the selector no
			// longer refers to an old unit.
			mod.removeSlot(baseSlot);
			sel.setModuleController(null);

			items = configModel.getFreeSlotItems(HwModelConstants.UNIT_TYPE,
				baseSlot, 0, 1, cabinetController.cabinetSlotCount(), false);

			// An empty or null list hides the selector and resets the module's contents, and the
			// method ends without refilling.
			if(clearIfEmpty(items, mod, sel))
			{
				return;
			}
		}
		else
		{
			ConfigurationNode nru = ru.getNode();

			items = configModel.getUnitItems(nru, cabinetController.cabinetSlotCount(), false);
			
			if(clearIfEmpty(items, mod, sel))
			{
				return;
			}
			// The empty choice is appended only after the emptiness check, so a unit with no real
			// choices still gets its selector hidden even when empty selection is allowed.
			addDefaultItem(nru, items);
			sel.setModuleController(mod.getSlotModule(baseSlot));
		}

		// Option type 1 means fillSelector applies no link-name filtering to these items.
		fillSelector(sel, items, HwModelConstants.UNIT_TYPE, baseSlot, 1);
	}

	/**
	 * Yields slot 1, the slot the lower selector maps to; the pico check assigns the same value.
	 */
	protected int getBaseSlot()
	{
		int baseSlot = 1;
		
		CabinetHwModel cab = (CabinetHwModel) module.getHardwareModel();
		
		if(cab != null && cab.isPico())
		{
			baseSlot = 1;
		}
		
		return baseSlot;
	}

	/**
	 * Returns true when there is nothing to offer. In that case it hides the selector, sets a
	 * Boolean false client property on the module's cabinet and resets the system's modules; the
	 * caller must then stop.
	 */
	private boolean clearIfEmpty(List<SelectionItem> items, Rel4ModuleSystemIndoor mod, 
		SlotPanel sel)
	{
		// Free item?
		if(isListEmpty(items))
		{
			setSelectorVisible(false, sel);
			// Clear parent property when model removed
			module.getCabinet().putClientProperty(texts[8], Boolean.valueOf(false));
			mod.resetModules();
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * True only for a ModuleSystem in the system group with number 1 whose cabinet model is not an
	 * extension; the hardware model must be a CabinetHwModel or the cast fails.
	 */
	public boolean isSingleCabinetModule()
	{
		if(module instanceof ModuleSystem)
		{
			CabinetHwModel mh = (CabinetHwModel) module.getHardwareModel();
			return module.getGroup().equals(HwModelConstants.SYSTEM_GROUP)
				&& module.getNumber() == 1
				&& mh.isExtension() == false;
		}
		return false;
	}

	protected void setSelectorVisible(boolean visible, SlotPanel sel)
	{
		sel.setVisible(visible);
	}

	protected boolean isListEmpty(List items)
	{
		return items == null || items.size() == 0;
	}

	/**
	 * Has the same effect as setSelectorVisible; refreshSelectors calls both, and a subclass can
	 * override each one separately.
	 */
	protected void setSelectorShown(boolean visible, SlotPanel sel)
	{
		sel.setVisible(visible);
	}
	
	/**
	 * The listener is detached while items change so that removeAllItems, addItem and the cleared
	 * selection fire no actionPerformed. Missing fields get defaults: a null category becomes
	 * defaultType, a negative index becomes the slot index (so -1 becomes 2 for the middle slot),
	 * and a null id becomes category plus type.
	 */
	protected void fillSelector(SlotPanel selector, List<SelectionItem> items, String defaultType, int index, int optionType)
	{
		boolean test = HWSelectionModulePanel.testMode;
		// Remove listener to avoid popup
		selector.removeActionListener(this);
		selector.removeAllItems();
		String type;
		for(SelectionItem item : items)
		{
			// Option type 2 keeps only items with no link or whose link name matches the stored
			// label, ignoring case.
			if(optionType == 2)
			{
				// Skip items whose link does not match
				if(item.getLink() != null &&
					!texts[10].equalsIgnoreCase(item.getLink().getName()) && test == false)
				{
					continue;
				}
			}
			
			type = item.getType();
			if(item.getCategory() == null)
			{
				item.setCategory(defaultType);
			}
			if(item.getIndex() < 0)
			{
				item.setIndex(index);
			}
			if(item.getId() == null)
			{
				item.setId(item.getCategory() + type);
			}

			// add item to selector
			selector.addItem(item);
			if(test)
			{
				break;
			}
		}
		
		// Clear selection
		if(selector.isAdding() == false)
		{
			// In normal mode no entry is shown as selected; in adding mode the selection is left
			// as it is.
			selector.setSelectedIndex(-1);
		}
		
		// Enable popup
		selector.addActionListener(this);
	}
	
	/**
	 * Hides the module while adding and switches the main selector's mode, which also makes
	 * refreshSelectors skip its rebuild.
	 */
	public void setAddingView(boolean adding)
	{
		module.setVisible(!adding);
		mainSelector.setAdding(adding);

		revalidate();
		repaint();
	}

	/**
	 * Appends a translated empty choice when the options allow this unit to have no selection.
	 */
	protected void addDefaultItem(ConfigurationNode model, List<SelectionItem> items)
	{
		if (configModel.allowsEmptySelection(model))
		{
			items.add(SelectionItem.create(
				messages.getString(texts[1]),
				messages.getMessage(texts[0])));
		}
	}

	public SlotPanel getMainSelector()
	{
		return mainSelector;
	}

	/**
	 * Zero widths make SlotLayout skip positioning, because layoutContainer only works when the
	 * main selector has a positive width.
	 */
	public void setSelectorSize()
	{
		mainSelector.setSize(0, mainSelector.getHeight());
		lowerSelector.setSize(0, lowerSelector.getHeight());
		middleSelector.setSize(0, middleSelector.getHeight());
		upperSelector.setSize(0, upperSelector.getHeight());
		selectorPanel.setSize(0, selectorPanel.getHeight());
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		boolean test = HWSelectionModulePanel.testMode;
		
		SlotPanel s = (SlotPanel) e.getSource();
		SelectionItem item = (SelectionItem) s.getSelectedItem();

		// Text and unit number are written onto the chosen item before the lock check, so a locked
		// item is changed too; a module without a hardware model fails here.
		item.setText("");

		item.setUnitNumber(module.getHardwareModel().getNode().getNumber());
		
		// Lock selection
		if(item.isLocked())
		{
			return;
		}
		
		ConfigurationNode model = null;
		HwModel mod = null;
		// The current node comes from the selector's bound slot module; it stays null for a free
		// slot, which is the only case checkSelection validates.
		if(s.getModuleController() != null)
		{
			mod = (HwModel) s.getModuleController()
				.getHwModel();
			if(mod != null)
			{
				model = mod.getNode();
			}
		}
		
		if(!checkSelection(model, item))
		{
			return;
		}

		// Only expansion selectors pass the choice on. The code assumes the grandparent is a
		// ModuleSelectionPanel and that its parent is the cabinet controller; other containers
		// cause a ClassCastException.
		if(s == lowerSelector
			|| s == middleSelector
			|| s == upperSelector)
		{
			// Mark the concurrent mode settings
			setConcurrentMode();
			
			ModuleSelectionPanel parent = (ModuleSelectionPanel) getParent().getParent();
			((HWSelectionCabinetController) parent.getParent())
				.setHWSelectionItem(item);

			parent.selectItem(item, model, s);

			s.setPopupVisible(false);
		}
		
		// Update alarm panel states
		for(ModuleEntry e1 : cabinetController.getAlarmItems())
		{
			if(e1 instanceof ConfigAlarmItem)
			{
				ConfigAlarmItem alarm = (ConfigAlarmItem) e1;
	
				// require subModule?
				if(alarm.getSubModule() != null)
				{
					alarm.setEnabled(true);
				}
				// No subModule, no constraints or
				// HW config changed
				else if(alarm.getConstraints().size() == 0
					|| (((Integer) alarm.getTechnologies().get(0)).intValue() == 2
						&& item.isChanged()))
				{
					alarm.setEnabled(false);
					if(test)
					{
						alarm.setEnabled(true);
					}
				}
				else
				{
					alarm.setEnabled(true);
				}
			}
			if(test)
			{
				break;
			}
		}
	}

	/**
	 * Flags the concurrent mode settings model as modified whenever it is registered under the
	 * stored key; the instanceof check also filters out null.
	 */
	private void setConcurrentMode()
	{
		CommissioningModel m = getConfigurationModel().getModelRegistry().getModel(texts[11]);
		if(m != null && m instanceof ConcurrentModeSettingsModel)
		{
			((ConcurrentModeSettingsModel) m)
				.setModified(true);
		}
	}
	
	/**
	 * Looks for a unit-level node whose unit index equals this module's number; there is no early
	 * exit, so if several nodes match, the last one wins, and null is returned when none do or no
	 * slot source exists.
	 */
	protected ConfigurationNode findMatchingModel()
	{
		boolean test = HWSelectionModulePanel.testMode;
		// Find the model for the unit
		ConfigurationNode targetModel = null;
		int expectedIndex = module.getModuleInfo().getModuleNumber();
		if(cabinetController.cabinetSlotCount() == null)
		{
			return targetModel;
		}
		List<ConfigurationNode> models = (List<ConfigurationNode>) (List) cabinetController.cabinetSlotCount().getNodes();
		for(ConfigurationNode child : models)
		{
			// Fetch model from RU level only
			if(HwModelChecks.isUnitLevel(child) && expectedIndex == child.getUnitIndex())
			{
				targetModel = child;
			}
			if(test)
			{
				break;
			}
		}
		
		return targetModel;
	}

	/**
	 * Rejects a selection only for a free slot with a selectable item whose matching unit is
	 * linked and lacks spare slots or a spare at this module's position. On rejection the main
	 * selector is reset and an error dialog is shown.
	 */
	protected boolean checkSelection(ConfigurationNode model, SelectionItem item)
	{
		boolean result = true;
		// Get RU and check its constraints
		if(model == null)
		{			
			if(isSelectable(item))
			{
				HardwareCommissioningController hwConfig =
					getConfigurationModel().getCommissioningController();
				
				// Find the model for the unit
				ConfigurationNode targetModel = findMatchingModel();
				
				// Without a matching or linked unit there is no constraint to check, so the
				// selection passes.
				if(targetModel == null || !hwConfig.hasLinkedUnit(targetModel))
				{
					return result;
				}
				
				int index = module.getModuleInfo().getPosition().getIndex();
				result = hwConfig.hasSpareSlots(targetModel);
				if(result)
				{	
					// check the unit position
					result = hwConfig.hasSpareAt(targetModel, index);
				}
				
				// if not, show an error dialog
				if(!result)
				{
					resetSelector();
					showError(hwConfig, targetModel);
				}
			}
		}

		return result;
	}

	/**
	 * Selectable means the item's group is REL4 and the item has not already been changed.
	 */
	protected boolean isSelectable(SelectionItem item)
	{
		return isGroupMatch(item.getGroup())
			&& !item.isChanged();
	}

	protected void showError(HardwareCommissioningController hwConfig, ConfigurationNode targetModel)
	{
		MessageDialog.create(
			"",
			messages.getString(texts[9]),
			hwConfig.describe(getConfigurationModel(), messages,
				targetModel).toString(), null).setVisible(true);
	}

	/**
	 * The options object must also be an HWConfigurationModel, or this cast fails.
	 */
	protected HWConfigurationModel getConfigurationModel()
	{
		return (HWConfigurationModel) configModel;
	}

	/**
	 * Selects the first entry and closes the popup; this is called after a rejected choice.
	 */
	protected void resetSelector()
	{
		mainSelector.setSelectedIndex(0);
		mainSelector.setPopupVisible(false);
	}

	/**
	 * A new controller is built on each call, so callers do not share its state.
	 */
	protected HardwareCommissioningController createCommissioningController()
	{
		return new HardwareCommissioningController(
			cabinetController.cabinetSlotCount());
	}

	public void setRFCustomAttribute(int unit, ConfigurationNode ru)
	{
		
	}
	
	/**
	 * Stacks the selectors from the module's top edge in the order upper, middle, lower, main. For
	 * example, with width 200, left inset 5 and selectorWidth 14, x is 191, which is flush with
	 * the right edge.
	 */
	private class SlotLayout extends LayoutAdapter
	{
		private static final String[] texts;

		static
		{
			texts = new String[] {
				decodeLayoutText(""), decodeLayoutText(""), decodeLayoutText(""), decodeLayoutText(""),
				decodeLayoutText(""), decodeLayoutText(""), decodeLayoutText("")
			};
		}

		// Decodes an obfuscated string constant
		private static String decodeLayoutText(String encoded)
		{
			char[] chars = encoded.toCharArray();
			for(int index = 0; index < chars.length; index++)
			{
				int mask;
				switch(index % 5)
				{
					case 0:
						mask = 20;
						break;
					case 1:
						mask = 57;
						break;
					case 2:
						mask = 94;
						break;
					case 3:
						mask = 112;
						break;
					default:
						mask = 74;
						break;
				}
				chars[index] = (char) (chars[index] ^ mask);
			}
			return new String(chars).intern();
		}

		@Override
		public Dimension preferredLayoutSize(Container c)
		{
			// Width 0 takes no horizontal space; the height follows the module, or a scaled 26
			// pixels while the module is hidden.
			return new Dimension(0,
				module.isVisible() ? module.getPreferredSize().height
				: SizeUtil.scale(26));

		}

		@Override
		public void layoutContainer(Container c)
		{
			boolean test = HWSelectionModulePanel.testMode;
			if(mainSelector.getWidth() > 0)
			{
				Rel4ModuleSystemIndoor rel4 = 
					(Rel4ModuleSystemIndoor) module;
				
				int h = rel4.getSlotHeight();
				int width = rel4.getWidth();
				Insets insets = rel4.getInsets();
				int x = insets.left + width - selectorWidth;
				
				upperSelector.setLocation(x, insets.top);
				boolean rightSide = texts[6].equalsIgnoreCase(side);
				// On the right side, with slot height 22 and top inset 3, the upper selector spans
				// y 3 to 25, the middle starts at 25, the lower at 47 and the main at 69, with
				// height rel4.getHeight() - 66.
				if(rightSide)
				{
					mainSelector.setSegmentPosition(texts[2]);
					upperSelector.setSegmentPosition(texts[0]);
					upperSelector.setSize(selectorWidth, h);
					middleSelector.setLocation(x, upperSelector.getY()
						+ upperSelector.getHeight());
				}
				// On the other side the upper selector is one pixel taller and the middle one
				// moves up one pixel, so the two overlap and the positions below match the right
				// side.
				if(!rightSide || test)
				{
					mainSelector.setSegmentPosition(texts[3]);
					upperSelector.setSegmentPosition(texts[5]);
					upperSelector.setSize(selectorWidth, h + 1);
					middleSelector.setLocation(x, upperSelector.getY()
						+ upperSelector.getHeight() - 1);
				}
				middleSelector.setSize(selectorWidth, h);
				lowerSelector.setLocation(x, middleSelector.getY()
					+ middleSelector.getHeight());
				lowerSelector.setSize(selectorWidth, h);
				mainSelector.setLocation(x, lowerSelector.getY()
					+ lowerSelector.getHeight());
				mainSelector.setSize(selectorWidth, rel4.getHeight() - h*3);
				lowerSelector.setSegmentPosition(texts[1]);
				middleSelector.setSegmentPosition(texts[4]);
				if(!test)
				{
					return;
				}
			}
			// When positioning is skipped, the selector panel keeps zero width.
			selectorPanel.setSize(0, selectorPanel.getHeight());
		}
	}

	public SlotPanel getMainSelectorComponent()
	{
		return mainSelector;
	}

	@Override
	public JToggleButton getToggle()
	{
		return null;
	}

	@Override
	public int getLevel()
	{
		return 0;
	}

	@Override
	public List<? extends ModuleTreeNode> getChildren()
	{
		return null;
	}
	
	@Override
	public int getDepth()
	{
		return 0;
	}
	
	@Override
	public ModuleTreeNode getParentItem()
	{
		return null;
	}
		
	public SlotPanel getLowerSelector()
	{
		return lowerSelector;
	}

	public SlotPanel getMiddleSelector()
	{
		return middleSelector;
	}

	public SlotPanel getUpperSelector()
	{
		return upperSelector;
	}

	/**
	 * Maps unit numbers 1, 2 and 3 to the lower, middle and upper selectors; any other value gives
	 * null.
	 */
	public SlotPanel getSelectorAt(int unit)
	{
		SlotPanel panel = null;
		
		if(unit == 1)
		{
			panel = lowerSelector;
		}
		else if(unit == 2)
		{
			panel = middleSelector;
		}
		else if(unit == 3)
		{
			panel = upperSelector;
		}
		return panel;
	}
	
	public HwModel getHardware()
	{
		return module.getHardwareModel();
	}
	
	/**
	 * Falls back to module number 1 when the module has no info.
	 */
	public int getModuleNumber()
	{
		return (getModule().getModuleInfo() != null)
		? getModule().getModuleInfo().getModuleNumber()
			: 1;
	}

	public int getSlotCount()
	{
		return slotCount;
	}
	
	@Override
	public Component asComponent()
	{
		return this;
	}

	/**
	 * Only unit-type nodes are handled, by removing the module slot with the node's number; the
	 * module must be a ModuleSystem.
	 */
	public void removeModule(ConfigurationNode mod)
	{
		if(HwModelConstants.UNIT_TYPE.equals(mod.getType()))
		{
			((ModuleSystem) module)
				.removeSlot(mod.getNumber());
		}
	}
		
	/**
	 * Moves every unit-type child of a matching node up to that node's owner. The children are
	 * copied first because removeNode changes the list being iterated.
	 */
	protected void adoptModuleChildren(ConfigurationNode slotMod)
	{
		boolean test = HWSelectionModulePanel.testMode;
		if(texts[2].equals(slotMod.getType()))
		{
			List<ConfigurationNode> children = new ArrayList<ConfigurationNode>(slotMod.getChildNodes());
			for(ConfigurationNode child : children)
			{
				if(HwModelConstants.UNIT_TYPE.equals(child.getType()))
				{
					slotMod.getOwner().addNode(child);
					slotMod.removeNode(child);
				}
				if(test)
				{
					break;
				}

			}
		}
	}
	
	/**
	 * Non-REL4 modules align at 0. REL4 modules align at 1 when their hardware is top-aligned or,
	 * without hardware, when they span more than one slot.
	 */
	@Override
	public float getAlignmentY()
	{
		float align = 0.0f;
		if(!isGroupMatch(module.getModuleInfo().getGroup()))
		{
			return align;
		}

		if(module.getHardwareModel() != null)
		{
			align = module.getHardwareModel()
				.isTopAligned() ? 1f : 0;
		}
		else
		{
			align = slotCount > 1 ? 1f : 0;
		}
		return align;
	}

	protected boolean isGroupMatch(String group)
	{
		return HwModelConstants.REL4_GROUP.equals(group);
	}

	/**
	 * Draws a toolbar-colored line across the vertical middle, from x 0 to the module's left
	 * inset.
	 */
	@Override
	protected void paintBorder(Graphics g)
	{
		super.paintBorder(g);
		
		g.setColor(ModuleColors.TOOLBAR);
		g.drawLine(0, getHeight()/2, ModuleGeometry.getInsets(module).left, getHeight()/2);
	}
}
