/*
 * A module button on the hardware selection tab that stands for position 1. It draws the radio
 * models attached to that position as icon rows with separators and titles. It also draws label
 * rows for the primary and secondary system modules of the controller's first dual module. Nearly
 * all data comes from moduleController, which is cast to HWSelectionCabinetController on each use,
 * and getCells and getCellsOf collect and sort radio models from the controller's HWSelectionPanel
 * list. paintComponent recomputes hwUnits and compact before calling paintCellIcons and
 * paintLabels, which read those fields. setChainExpanded switches between the expanded view
 * (children shown, resources hidden) and the reverse, dropping resources that the registry no
 * longer holds.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleCell2;
import com.nokia.em.bts.common.component.module.ModuleComponent;
import com.nokia.em.bts.common.component.module.ModuleRadio;
import com.nokia.em.bts.common.component.module.ModuleUnitButton;
import com.nokia.em.bts.common.component.module.LabelPainter;
import com.nokia.em.bts.common.component.module.ResourceComponent;
import com.nokia.em.bts.common.component.module.Rel4ModuleSystemIndoor;
import com.nokia.em.bts.common.component.module.ThemeColors;
import com.nokia.em.bts.common.core.BtsFeatures;
import com.nokia.em.bts.common.hwmodel.Cell;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.widgets.UiBorders;
import com.nokia.widgets.util.UiMetrics;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Module system indoor panel on Hardware tab.
 */
public class HwSelectionPanel2 extends ModuleUnitButton {

	/**
	 * Lookup keys for icons, names and chain types, built once at class load by XOR-ing each
	 * character with a key picked by its position modulo five.
	 */
	private static final String[] lookupStrings;

	static {
		String[] encoded = { "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 5) {
				case 0:
					key = 36;
					break;
				case 1:
					key = 1;
					break;
				case 2:
					key = 1;
					break;
				case 3:
					key = 2;
					break;
				default:
					key = 30;
					break;
				}
				chars[index] = (char) (chars[index] ^ key);
				index++;
			} while (index < chars.length);
			decoded[n] = new String(chars).intern();
		}
		lookupStrings = decoded;
	}

	/**
	 * Each constructor differs from the base only in the UIManager icon key it uses and in setting
	 * the default border.
	 */
	public HwSelectionPanel2(ModuleCabinet cabinixPanel, int number) {
		super(cabinixPanel, number);

		setIcon(UIManager.getIcon(lookupStrings[3]));
		setBorder(UiBorders.getDefaultBorder());

	}
	
	
	public HwSelectionPanel2(ModuleCabinet cabinetPanel, List<HwUnit2> units) {
		super(cabinetPanel,units);	
	
		setIcon(UIManager.getIcon(lookupStrings[4]));
		setBorder(UiBorders.getDefaultBorder());
	}
	
	@Override
	public String getModelName() {
		// Falls back to a constant name when the panel holds no unit. selectFor also uses this
		// value as the chain type.
		return getFirstUnit() == null ? lookupStrings[0] :
			getFirstUnit().getTypeName();		
	}
	
	@Override
	protected void paintComponent(Graphics graphics) {
		// The background is always painted, but cell icons and labels are drawn only while the
		// panel is not selected. hwUnits and compact are refreshed first because paintCellIcons
		// and paintLabels read them.
		super.paintBackground(graphics);
		
		setVisible(true);
		
		if (!isSelected()) {
			hwUnits = getCells();

			compact  = isCompactView();
			
			paintCellIcons(graphics);
			
			paintLabels(graphics);
		}
	}
	
	@Override
	protected void paintLabels(Graphics graphics) {
		int i = HWSelectionPanel.counter;

		// Enable anti-aliasing
		((Graphics2D) graphics).setRenderingHint(
				RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);		
		
		int startX, rowY;

		List<HwUnit2> units = getUnits();
		
		// k starts at the unit count and drops by one after each row drawn. getRowY turns it into
		// that row's y, so with two units the first row uses k = 2 and the second uses k = 1.
		int k = units.size();
		
		for (HwUnit2 unit : units) {
			// A null unit ends the loop, so no unit after it is drawn.
			if (unit == null)
				break;

			if (isModuleVisible(unit) || i != 0) {

				// Inactive units get the disabled text colour while HWSelectionPanel.counter is
				// zero, and all other units get the panel's text colour.
				if (!unit.isActive()) {
					graphics.setColor(ThemeColors.DISABLED_TEXT);
					
					if (i != 0)
						graphics.setColor(this.getTextColor());
				} else
					graphics.setColor(this.getTextColor());

				startX = UiMetrics.scale(6);

				rowY = getRowY(graphics,k);

				if (null != findSystem(unit)) {

					String sectionName = findSystem(unit).getSectionName();
					
					// While the controller reports a blocked unit, labels are drawn with no parent
					// module.
					HwSelectionPanel2 parentModule = moduleController !=null && moduleController.hasBlockedUnit() ? null :this;
					// Adding half the font size minus one to rowY puts the baseline near the row
					// centre. Example: rowY 40 with a 12-point font gives a baseline of 45.
					LabelPainter.drawLabel(parentModule, graphics, sectionName,  startX,
							rowY + graphics.getFont().getSize() / 2 - 1, true);
					
					Font font = graphics.getFont();
					
					if (unit.isBold())
						graphics.setFont(font.deriveFont(Font.BOLD));

					// The unit label starts 3 pixels after the section name's width. Only the unit
					// label may be bold, and the saved font is restored afterwards.
					startX = startX + 3 + SwingUtilities.computeStringWidth(graphics.getFontMetrics(), sectionName);

					LabelPainter.drawLabel(parentModule, graphics, unit.getLabel(), startX,
							rowY + graphics.getFont().getSize() / 2 - 1, true);

					graphics.setFont(font);
					
					// The value column sits at a fixed scaled x, which is 139, or 167 in compact
					// view.
					startX  = UiMetrics.scale(139);

					if (compact)
						startX = UiMetrics.scale(167);

					LabelPainter.drawLabel(parentModule, graphics, String.valueOf(unit.getValue()),  startX,
							rowY + graphics.getFont().getSize() / 2 - 1, true);

				}
				// Paint small icon representing system module or other shelf
				// unit.
				Icon icon = getUnitIcon(unit);
				
				// The icon goes 12 scaled pixels right of startX. That is the value column when a
				// system was found, and otherwise the scaled left margin of 6. The icon is centred
				// vertically on rowY.
				icon.paintIcon(this, graphics, startX+UiMetrics.scale(12), rowY - icon.getIconHeight() / 2);

				// Disable anti-aliasing
				((Graphics2D) graphics).setRenderingHint(
						RenderingHints.KEY_TEXT_ANTIALIASING,
						RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
				
				graphics.setColor(ThemeColors.TITLE_TEXT);
				
				// Get next row y position
				k--;
				if (i != 0)
					break;
			}

		}
	}
	
	/**
	 * Paints the radios with cells.
	 */
	@Override
	protected void paintCellIcons(Graphics graphics) {

		int i = HWSelectionPanel.counter;

		int iconX, iconY, x;

		// These fields remember the group of the previous unit so that a title is painted only
		// when a new group begins. They start at 0, so a first unit with number, rack and port all
		// 0 gets no title under these checks.
		int lastHwUnitId = 0, lastRackId = 0, lastPort = 0, port;

		List<HardwareUnit> cells;

		List<HardwareUnit> units =  hwUnits;
		
		int cellCount;

		int loopIndexInt = 0;
		
		int hwId;

		for (HardwareUnit unit : units) {

			cells = getCellsOf(unit);
			hwId = unit.getNumber();
			port = unit.getPort();

			cellCount = cells.size();

			// Without the feature, a new group starts when the unit number changes. With it, a
			// change of rack index or port starts one, and so does a change of unit number. Each
			// title resets loopIndexInt so that separators count from the group's first cell, and
			// while HWSelectionPanel.counter is zero only the first matching branch runs.
			titleCheck: {
				if (!BtsFeatures.isEnabled() && lastHwUnitId != hwId) {
					paintCellTitle(graphics, unit,cellCount);

					loopIndexInt = 0;
					lastHwUnitId = hwId;

					if (i == 0)
						break titleCheck;
				}

				if (BtsFeatures.isEnabled() && (lastRackId != unit.getRackIndex() || lastPort != port)) {
					paintCellTitle(graphics, unit,cellCount);

					loopIndexInt = 0;
					lastHwUnitId = hwId;

					lastRackId = unit.getRackIndex();
					lastPort = unit.getPort();

					if (i == 0)
						break titleCheck;
				}

				if (BtsFeatures.isEnabled() && lastHwUnitId != hwId) {
					paintCellTitle(graphics, unit,cellCount);
					loopIndexInt = 0;
					lastHwUnitId = hwId;
				}
			}
						
			// Icons start at a fixed scaled x (43, or 63 in compact view), so every row's icon is
			// in the same column.
			iconX = UiMetrics.scale(43);

			if (compact)
				iconX = UiMetrics.scale(63);
			
			iconY = getCenterY(unit);

			Icon icon = getIconFor((HwUnit) unit);

			/* icon width + gap between icon and separator */
			x = (icon.getIconWidth() + UiMetrics.scale(2));

			icon.paintIcon(this, graphics, iconX, iconY - icon.getIconHeight() / 2);

			iconX = iconX + x;

			// loopIndexInt counts cells drawn in the current group, and a separator follows every
			// icon except the group's last. Example: with cellCount 3, separators follow cells 1
			// and 2 but not cell 3, and a single-cell group gets none.
			loopIndexInt++;
			if (loopIndexInt < cellCount && cellCount > 1) {
				
				paintSeparator(graphics, iconX, iconY, UiMetrics.scale(17),
						null);
			}

			// The cell title x is fixed for each view and does not depend on the icon width.
			x = UiMetrics.scale(56);

			if (compact)
				x = UiMetrics.scale(83);

			// Enable anti-aliasing
			((Graphics2D) graphics).setRenderingHint(
					RenderingHints.KEY_TEXT_ANTIALIASING,
					RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

			// cell title
			graphics.setColor(this.getTextColor());
			LabelPainter.drawLabel(null, graphics, unit.getText(""),  x,
					iconY + graphics.getFont().getSize() / 2 - 1, true);

			// Disable anti-aliasing
			((Graphics2D) graphics).setRenderingHint(
					RenderingHints.KEY_TEXT_ANTIALIASING,
					RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);

			
			if (i != 0)
				break;

		}

		// Restores the title colour for whatever is painted next.
		graphics.setColor(ThemeColors.TITLE_TEXT);
	}
	
	/**
	 * Returns the hardware units of the primary and secondary module views.
	 */
	@Override
	public List<HwUnit2> getUnits() {
		// Always returns two entries, the primary view's unit and then the secondary's, so
		// paintLabels draws at most two rows.
		List<HwUnit2> units = new ArrayList<HwUnit2>();

		HWSelectionCabinetController controller = (HWSelectionCabinetController) moduleController;
		
		DualModuleSelectionPanel dualModuleSel =controller.getFirstRel4Cell();
		
		Rel4ModuleSystemIndoor moduleSys = (Rel4ModuleSystemIndoor) dualModuleSel.getPrimaryView().getModule();
				
		units.add(moduleSys.getHwUnit());
		units.add(((Rel4ModuleSystemIndoor) dualModuleSel.getSecondaryView().getModule()).getHwUnit());

		return units;
	}
	
	@Override
	protected boolean isCompactView() {
		HWSelectionCabinetController controller = (HWSelectionCabinetController) moduleController;
		return controller.isRfChainEnabled();
	}
	
	/**
	 * Returns true if the module holding the given unit is visible, else
	 * false.
	 * 
	 * @param unit
	 */
	public boolean isModuleVisible(HwUnit2 unit){
		
		// Units are compared by identity, and a unit that belongs to neither view counts as
		// hidden.
		HWSelectionCabinetController controller = (HWSelectionCabinetController) moduleController;
		DualModuleSelectionPanel dualModuleSel =controller.getFirstRel4Cell();
		Rel4ModuleSystemIndoor moduleSys = (Rel4ModuleSystemIndoor) dualModuleSel.getPrimaryView().getModule();
		if(moduleSys.getHwUnit() == unit){
			return ((Rel4ModuleSystemIndoor) dualModuleSel.getPrimaryView().getModule()).isUnitVisible();
		}else if(((Rel4ModuleSystemIndoor) dualModuleSel.getSecondaryView().getModule()).getHwUnit() == unit)
			return ((Rel4ModuleSystemIndoor) dualModuleSel.getSecondaryView().getModule()).isUnitVisible();
		
		return false;
	}
	
	/**
	 * Returns the sorted cells of the given hardware unit.
	 */
	@Override
	protected List<HardwareUnit> getCellsOf(HardwareUnit hwUnit) {
		// A radio model is included only when its module number equals hwUnit's number, its chain
		// index is in getPositions, and, with BtsFeatures enabled, its port matches hwUnit's port.
		int i = HWSelectionPanel.counter;
		HWSelectionCabinetController controller = (HWSelectionCabinetController) moduleController;
		List<HardwareUnit> items = new ArrayList<HardwareUnit>();

		List<HWSelectionPanel> cells = controller.getCells();

		for (HWSelectionPanel hWSelectionPanel : cells) {
			if(hWSelectionPanel.module instanceof ModuleRadio){
				ModuleRadio radioModule = ((ModuleRadio)hWSelectionPanel.module);
				if(radioModule.getRadioModel() != null){
					// add Cells under the RadioCabinet AND also only for the specified position
					if(radioModule.getNumber()== hwUnit.getNumber() && getPositions().contains(radioModule.getRadioConfig().getChainIndex())){
						if(matchesRadio(hwUnit, radioModule))
							items.add(radioModule.getRadioModel());
					}
				}
			}
			
			
			if (i != 0)
				break;
		}
		
		// Sorted with HardwareUnit's natural ordering before returning.
		Collections.sort(items);

		return items;
	}

	private boolean matchesRadio(HardwareUnit hwUnit, ModuleRadio radioModule) {
		// Without the feature every radio matches; with it, the radio config's port value must
		// equal the unit's port.
		return BtsFeatures.isEnabled() ? radioModule.getRadioConfig().getPort().getValue() == hwUnit.getPort() : true;
	}
	
	/**
	 * Copies the system unit of the controller's first dual module into the inherited systemUnit
	 * field. getPreferredSize calls this first so the base size is computed from the current unit.
	 */
	protected void refreshState() {

		HWSelectionCabinetController controller = (HWSelectionCabinetController) moduleController;

		DualModuleSelectionPanel dualModule = controller.getFirstRel4Cell();
		
		super.systemUnit = dualModule.getSystemUnit();
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {		
		refresh();
	}
	
	@Override
	public Dimension getPreferredSize() {
		refreshState();

		Dimension size = super.getPreferredSize();
		// When not selected, the panel stretches to the parent's width minus a scaled 12-pixel
		// margin; when selected, the base width is kept. A parent must be present.
		if (!isSelected())
			size.width = getParent().getWidth() - UiMetrics.scale(12);
		return size;
	}

	/**
	 * Override chain expanded button event.
	 */
	@Override
	public void setChainExpanded(boolean b) {
		int counter = HWSelectionPanel.counter;
		
		// The parent is cast to the controller, and without a parent nothing changes.
		HWSelectionCabinetController cabinetController = (HWSelectionCabinetController) getParent();
		if (cabinetController == null)
			return;

		/* Adjust border */
		setBorder(b ? UiBorders.getDefaultBorder() : unselectedBorder);

		/* Set panel selected */
		setSelected(b);

		/* set visibility of all children of this HwUnit */
		List<? extends ModuleComponent> children = getChildren();
		
		ModuleComponent child;

		// Selection-panel children and other modules simply follow b. Cells change only in
		// RF-chain mode and only for racks listed in getPositions: each is shown or hidden, its RF
		// chain at the first position is hidden, and it is deselected.
		for (int i = 0; i < children.size(); i++) {
			child = children.get(i);
			if (child instanceof ModuleHwSelectionPanel) {
				child.getView().setVisible(b);
				if(counter==0){
					continue;
				}
			}
				
			if (child instanceof ModuleCell2) {
				/* handle Cell visibility */
				ModuleCell2 cell = (ModuleCell2) child;
				int rackId = cell.getRack();
				if (cabinetController.isRfChainEnabled() && getPositions().contains(rackId)) {
					cell.setVisible(b);
					
					// Hide or clear the other selected sectors.
					cabinetController.setRFChainVisible(cell.getSlot(), getPositions().get(0), cell.getShelf(), false);
					
					cell.setSelected(false);					
				}
				if(counter!=0){
					child.getView().setVisible(b);
				}
				
			} else
				/* all other modules */
				child.getView().setVisible(b);

			if(counter!=0){
				break;
			}
		}

		/* and their resources */
		Iterator<ResourceComponent> componentIterator = componentMap.values().iterator();
		
		// Resources whose hardware unit, cell or HwUnit2 id the registry no longer finds are
		// removed from componentMap and from the panel. The removal goes through the iterator so
		// iteration can continue. Remaining resources get the opposite visibility to b.
		while (componentIterator.hasNext()) {

			ResourceComponent resource = componentIterator.next();

			HwModel hwUnit = resource.getItem();

			int id = hwUnit.getKey();

			/* remove resources whose model is no longer registered */
			registryCheck: {
				if (hwUnit instanceof HardwareUnit) {
					if (getRegistry().findHardwareUnit(id) != null)
						break registryCheck;
					componentIterator.remove();
					remove(resource);
					if(counter==0){
						continue;
					}
				}

				if (hwUnit instanceof Cell) {
					if (getRegistry().findCell(id) != null)
						break registryCheck;
					componentIterator.remove();
					remove(resource);
					if(counter==0){
						continue;
					}
				}

				if (hwUnit instanceof HwUnit2 && getRegistry().findHwUnit2(id) == null) {
					componentIterator.remove();
					remove(resource);
					if(counter==0){
						continue;
					}
				}
			}
			
			resource.setVisible(!b);
			
			if(counter!=0){
				break;
			}
		}

		/* and, revalidate cabinet holder parent */
		repaint();
		// The controller is revalidated so the changed child visibility is laid out again.
		cabinetController.revalidate();
		cabinetController.repaint();
		getRootPane().repaint();
	}
	
	@Override
	public List<? extends ModuleComponent> getChildren() {
		// In RF-chain mode, the chain buttons of the first position come first. They are followed
		// by each radio panel at a listed position whose found module is not a ModuleCell2, and
		// then by the module panel found by name, if there is one.
		int counter = HWSelectionPanel.counter;

		List<ModuleComponent> children = new ArrayList<ModuleComponent>();
		HWSelectionCabinetController controller = (HWSelectionCabinetController) moduleController;

		List<Integer> positions = getPositions();
		
		boolean rfChainEnabled = controller.isRfChainEnabled();

		/* Add chain buttons of the first position */
		if (rfChainEnabled) {
			children.addAll(moduleController.getChainButtons(positions.get(0),lookupStrings[2]));
		}

		List<HWSelectionPanel> selectionPanels = controller.getCells();
		
		for (HWSelectionPanel hWSelectionPanel : selectionPanels) {
			if(hWSelectionPanel.module instanceof  ModuleRadio){
				ModuleRadio radioModule = ((ModuleRadio)hWSelectionPanel.module);
				
				// add Cells under the RadioCabinet AND also only for the specified position
				if(radioModule.getRadioConfig() != null && positions.contains(radioModule.getRadioConfig().getChainIndex()) ){
					if(!(hWSelectionPanel.findModule(rfChainEnabled) instanceof ModuleCell2))
						children.add(hWSelectionPanel);
				}
			}
			
			if(counter!=0){
				break;
			}
		}
		
		
		ModuleHwSelectionPanel modulePanel = controller.findModuleByName(lookupStrings[1]);
		if(modulePanel != null)
			children.add(modulePanel);

		return children;
	}
	
	/**
	 * Returns all cells of panel.
	 * 
	 * @return <tt>List<HardwareUnit></tt> of cells.
	 */
	@Override
	protected List<HardwareUnit> getCells() {
		// Same selection as getCellsOf, but across every unit number and with no port check.
		int i = HWSelectionPanel.counter;

		HWSelectionCabinetController controller = (HWSelectionCabinetController) moduleController;

		List<HardwareUnit> items = new ArrayList<HardwareUnit>();

		List<HWSelectionPanel> cells = controller.getCells();

		for (HWSelectionPanel hWSelectionPanel : cells) {
			if(hWSelectionPanel.module instanceof  ModuleRadio){
				ModuleRadio radioModule = ((ModuleRadio)hWSelectionPanel.module);
				
				// add Cells under the RadioCabinet AND also only for the specified position
				if(radioModule.getRadioModel() != null  && getPositions().contains(radioModule.getRadioConfig().getChainIndex()))
					items.add(radioModule.getRadioModel());
			}
			
			
			if (i != 0) 
				break;
		}
		
		Collections.sort(items);

		return items;
	}
	
	/**
	 * Returns the positions this panel represents.
	 */
	@Override
	public List<Integer> getPositions() {
		// Builds a new one-element list on each call, so callers may change it, and get(0)
		// elsewhere is 1.
		List<Integer> positions = new ArrayList<Integer>();
		positions.add(1);
		return positions;
	}
	
	
	/**
	 * Makes model specific selection.
	 */
	@Override
	public void selectFor(HwModel object) {
		// Selects and refreshes the panel first, and returns early unless the parent is a
		// ModuleCabinet, which is then cast to the controller. Each chain button whose slot is
		// among the cell numbers of object is selected and has its RF chain shown. Finally, the
		// controller records object as clicked.
		int i = HWSelectionPanel.counter;
		setSelected(true);

		actionPerformed(null);

		if (getParent() instanceof ModuleCabinet == false)
			return;

		HWSelectionCabinetController controller = (HWSelectionCabinetController) getParent();

		int position = getPositions().get(0);
		String chainType = getModelName();

		// get cell panels on first level.
		List<ModuleCell2> children = controller.getChainButtons(position, chainType);
		
		int[] numbers = getCellNumbers(object);
		
		int slotId;

		for (ModuleCell2 child : children) {
			slotId = child.getSlot();
			
			for (int j = 0; j < numbers.length; j++) {
				// Example: with cell numbers {2, 4} and chain buttons in slots 1 to 4, the buttons
				// in slots 2 and 4 are selected when HWSelectionPanel.counter is zero.
				if (numbers[j] == slotId) {
					child.setSelected(true);
					controller.setRFChainVisible(slotId, position, child.getShelf(), true);
				}
				
				if (i != 0) 
					break;
			}
			
			if (i != 0) 
				break;
		}

		controller.setUnitClicked(object, true);
	}
}
