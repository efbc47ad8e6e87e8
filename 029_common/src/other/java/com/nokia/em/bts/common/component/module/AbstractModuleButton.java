package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.core.BtsFeatures;
import com.nokia.em.bts.common.hwmodel.AntennaData;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.Cell;
import com.nokia.em.bts.common.hwmodel.HardwareModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.util.BeanPropertyUtil;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.services.state.StateContext;
import com.nokia.laf.LafMetrics;
import com.nokia.laf.LafToggleButtonUI;
import com.nokia.laf.LookAndFeelPalette;
import com.nokia.laf.util.LafShapes;
import com.nokia.widgets.buttons.ToggleButton;
import com.nokia.widgets.util.IconUtil;
import com.nokia.widgets.util.MathUtils;
import com.nokia.widgets.util.UiMetrics;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.accessibility.AccessibleContext;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

/**
 * Base class for the toggle buttons representing hardware units in a module cabinet.
 */
public abstract class AbstractModuleButton extends ToggleButton implements ActionListener, ItemListener, ModuleComponent,
		Comparable<AbstractModuleButton> {

	private static final long serialVersionUID = -7640222301253896635L;

	protected Logger logger = Logger.getLogger(this.getClass());

	protected static final Dimension ICON_SIZE = UiMetrics.scaleSize(new Dimension(16, 16));

	protected static final Color LIGHT_GRAY = new Color(211, 211, 211);

	protected static final int ICON_GAP = 9;

	// cabinet widget (only this cabinet units belongs to)
	protected ModuleCabinet cabinet;

	protected Translator translator;

	// original border of the button
	protected Border border;

	protected Map<Integer, ItemView> itemViews = new HashMap<Integer, ItemView>();

	protected List<HardwareUnit> items = new ArrayList<HardwareUnit>();

	/**
	 * Constructor.
	 * 
	 * @param cabinet
	 *            Module cabinet panel to be inserted into
	 */
	public AbstractModuleButton(ModuleCabinet cabinet) {
		super();

		this.cabinet = cabinet;

		translator = TranslatorFactory.getInstance() // get factory instance
				.getTranslator(this.getClass()); // get translator for this class
		setIcon(UIManager.getIcon(""));

		border = getBorder();
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		syncState();
		ModuleCabinet cm = (ModuleCabinet) this.getParent();
		cm.updateLayout();
		cm.repaint();
	}

	/**
	 * Should be called in every button selection change in order to switch toggle/untoggle button states. 
	 */
	protected void syncState() {
		updateIcon();

		setChainExpanded(isSelected());
		if (cabinet != null) {
			if (((ModuleCabinet) this.getParent()).getSelectedCabinet() != cabinet) {
				((ModuleCabinet) this.getParent()).setCabinetHatSelectedWithoutScroll();
			}
		}
	}

	/**
	 * Update size and icon according to the selection state of the button.
	 */
	private void updateIcon() {
		this.setSize(getPreferredSize());
		setIcon(this.isSelected() ? UIManager.getIcon("") : UIManager
				.getIcon(""));
	}

	@Override
	protected void paintBorder(Graphics g) {
		if (ModuleWidget.isSiteResetActive()) {
			model.setRollover(false);
		}

		super.paintBorder(g);
		if (this.isSelected()) {
			LafShapes.prepareRendering(g);
			boolean rollover = model.isRollover();
			if (rollover) {
				g.setColor(LookAndFeelPalette.getRolloverColor());
				((Graphics2D) g).draw(LafShapes.getBorderShape(this));
			}
			if ((!rollover || ModuleWidget.loopBreakFlag) && this.isFocusOwner()) {
				g.setColor(UIManager.getColor(""));
				((Graphics2D) g).draw(LafShapes.getBorderShape(this));
			}
			LafShapes.restoreRendering(g);
		}
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public void itemStateChanged(ItemEvent ie) {
		updateIcon();
	}

	/**
	 * Set chain expanded - make it visible.
	 * 
	 * @param setChainExpanded
	 *            sets chain visibility
	 */
	public abstract void setChainExpanded(boolean setChainExpanded);

	/**
	 * Returns this button as a toggle button component.
	 * 
	 * @return this button
	 */
	@Override
	public JToggleButton asToggleButton() {
		return this;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.nokia.em.bts.common.component.module.ModuleComponent#getChildren()
	 */
	@Override
	public abstract List<? extends ModuleComponent> getChildren();

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.nokia.em.bts.common.component.module.ModuleComponent#asComponent()
	 */
	@Override
	public Component asComponent() {
		return this;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.nokia.em.bts.common.component.module.ModuleComponent#getDepth()
	 */
	@Override
	public abstract int getDepth();

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.nokia.em.bts.common.component.module.ModuleComponent#getOwner()
	 */
	@Override
	public abstract ModuleComponent getOwner();

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.nokia.em.bts.common.component.module.ModuleComponent#getConnectorY()
	 */
	@Override
	public abstract int getConnectorY();

	/**
	 * Get state model this module tab relates to.
	 * 
	 * @return CabinetModel of related cabinet
	 */
	public CabinetModel getCabinetModel() {
		return cabinet.getCabinetModel();
	}

	/**
	 * Check whether button should be shown. 
	 * 
	 * @param model hardware model
	 * @return true if button should be shown
	 */
	protected boolean shouldShowModel(HardwareModel model) {
		if (model.isFailed()) {
			return false;
		}
        boolean hasItems = ModuleUtil.filterActive(model.getFaults()).size() > 0;
		return hasItems || model.isLocked() || !model.isEnabled() ||
				model.getStateCode() == 54|| model.getStateCode() == 53 || !cabinet.isAvailable() && model.getStatusCode() != 39;
	}

	/**
	 * Check whether an antenna has units.
	 * 
	 * @param antenna antenna data to be checked
	 * @return true if antenna data has linked items
	 */
	protected boolean hasLinkedItems(AntennaData antenna) {
		return antenna != null && ModuleUtil.filterActive(antenna.getFaults()).size() > 0;
	}

	/**
	 * Get items crated for this particular button.
	 * 
	 * @return
	 */
	protected abstract List<HardwareUnit> getItems();

	/**
	 * Check whether is a parent item into module cabinet, it means this is a tabbed item.
	 * 
	 * @return
	 */
	protected boolean hasParentUnits() {
		if (getParent() == null) {
            return false;
        }
		return ((ModuleCabinet) this.getParent()).getTabs().size() > 0;
	}

	/**
	 * Check error and alarm state of particular unit and find proper icon for it.
	 * 
	 * @param unit
	 * @return
	 */
	protected Icon findIconFor(HardwareUnit unit) {
		if (!ModuleWidget.isSiteResetActive() || cabinet == null || cabinet.isAvailable()) {
			boolean errorState = false;
			for (HardwareModel hModel : getCabinetModel().getUnitModels()) {
				if (hModel.getUnit() != null && hModel.getUnit().equals(unit)) {
					if (!hModel.isShared()) {
						PoseidonRuntime.getInstance().getService(StateContext.class);
						if (hModel.isFailed()) {
							return translator.getIcon("");
						}
						if (shouldShowModel(hModel)) {
							return translator.getIcon("");
						}
						errorState = true;
					}
				}
				if(ModuleWidget.loopBreakFlag )break;
			}

			if (errorState) {
				return translator.getIcon("");
			}
		}

		return null;
	}

	/**
	 * Check alarm states for particular unit and find proper alarm icon.
	 * 
	 * @param unit
	 * @return
	 */
	protected Icon findSecondaryIcon(HardwareUnit unit) {
		if (!ModuleWidget.isSiteResetActive() || cabinet == null || cabinet.isAvailable()) {
			for (HardwareModel hModel : getCabinetModel().getModelsOf(unit)) {
				if (hModel.isShared() && shouldShowModel(hModel)) {
					return translator.getIcon("");
				}
				if(ModuleWidget.loopBreakFlag )break;
			}

			for (HardwareModel hModel : getCabinetModel().getLinkedModels()) {
				if (hModel.getUnit() == null) {
					continue;
				}

				if (hModel.getUnit().equals(unit) && hModel.isShared() && hModel.isReported()) {
					if (shouldShowModel(hModel)) {
						return translator.getIcon("");
					}
				}
				if(ModuleWidget.loopBreakFlag )break;
			}

			for (AntennaData hModel : getCabinetModel().getAntennas()) {
				if (hModel.getUnit() == null) {
					continue;
				}
				if (hModel.getUnit().equals(unit) && hModel.isShared() && hModel.isReported()) {
					if (hasLinkedItems(hModel)) {
						return translator.getIcon("");
					}
				}
				if(ModuleWidget.loopBreakFlag )break;
			}
		}
		return null;
	}

	/**
	 * Default paint method of java.
	 * 
	 * @param g
	 *            painter graphics
	 */
	protected void paintBase(Graphics g) {
		super.paintComponent(g);
	}

	/**
	 * Calculate correct position of the icon on the Y axe.
	 * 
	 * @param unit - base unit to compute position
	 * @return
	 */
	protected int computeIconY(HardwareUnit unit) {
		int numberOfUnits = 0;
		for (HardwareUnit tmpUnit : items) {
			numberOfUnits++;
			if (BtsFeatures.isChainingEnabled()) {
				if (unit == null || unit.getChainIndex() != tmpUnit.getChainIndex() || tmpUnit.getChainIndex() != 0
						|| tmpUnit.getIndex() != unit.getIndex() || tmpUnit.getRackNumber() != unit.getRackNumber()
						|| tmpUnit.getSlotNumber() != unit.getSlotNumber()) {
					if (unit == null || unit.getChainIndex() != tmpUnit.getChainIndex() || tmpUnit.getChainIndex() <= 0
							|| tmpUnit.getChainPosition() != unit.getChainPosition()
							|| tmpUnit.getRackNumber() != unit.getRackNumber()
							|| tmpUnit.getSlotNumber() != unit.getSlotNumber()) {
						if(ModuleWidget.loopBreakFlag )break;
						continue;
					}
				}
				break;
			}
			if (unit != null && tmpUnit.getIndex() == unit.getIndex() && tmpUnit.getRackNumber() == unit.getRackNumber()) {
				break;
			}
			if(ModuleWidget.loopBreakFlag )break;
		}

		return UiMetrics.scale(12 + (numberOfUnits - 1) * 17);
	}

	/**
	 * Checks whether particular unit is inside this cabinet or not.
	 * 
	 * @param cabinet
	 * @return true if unit belongs here
	 */
	protected boolean matchesCabinet(ModuleCabinet cabinet) {
		if (cabinet == null) {
            return false;
        }
		return cabinet.containsUnits(getItems());
	}

	/**
	 * Paint vertical connector lines for multi-unit buttons.
	 * 
	 * @param g
	 *            graphics
	 * @param xPos
	 *            postion on X axe
	 * @param yPos
	 *            postion on Y axe
	 * @param diff
	 *            size difference
	 * @param itemList 
	 */
	protected void paintConnector(Graphics g, int xPos, int yPos, int diff, List<HardwareUnit> itemList) {
		Color oldColor = g.getColor();

		g.setColor(getConnectorColor(itemList));

		g.drawLine(xPos, yPos, xPos + 2, yPos);
		g.drawLine(xPos + 3, yPos, xPos + 3, yPos + diff);
		g.drawLine(xPos, yPos + diff, xPos + 2, yPos + diff);

		g.setColor(oldColor);
	}
	/**
	 * Get color of text in module button.
	 * 
	 * @return color used in text
	 */
	protected Color getTextColor() {
		if (ModuleWidget.isSiteResetActive() && cabinet != null && !cabinet.isAvailable()) {
			return ThemeColors.DISABLED_TEXT;
		}
		if (this.isFocusOwner()) {
			return LafMetrics.getWhite();
		}
		return ThemeColors.TITLE_TEXT;
	}

	/**
	 * Get color of connector line in module button.
	 * 
	 * @return color used in connector line
	 */
	protected Color getConnectorColor(List<HardwareUnit> itemList) {
		if (	ModuleWidget.isSiteResetActive() && cabinet != null && !cabinet.isAvailable()||
				itemList != null && !itemList.get(0).isEnabled()	
			) {
			return ThemeColors.DISABLED_TEXT;
		}
		if (this.isFocusOwner()) {
			return LafMetrics.getWhite();
		}
		return ThemeColors.TITLE_TEXT;
	}

	/**
	 * Paint all icons for correct unit - alarm state, owner etc.
	 * 
	 * @param g
	 *            graphical context of the button
	 */
	protected void paintIcons(Graphics g) {
		if (!cabinet.getTabs().isEmpty()) {
			for (HardwareUnit unit : getItems()) {
				final int leftBaseX = getIconBaseX();
				final int y = computeIconY(unit);

				Icon icon = findIconFor(unit);

				if (icon != null) {
					icon.paintIcon(this, g, offsetRight(leftBaseX, ICON_GAP), y - icon.getIconHeight() / 2);
				}
				if(ModuleWidget.loopBreakFlag )break;
			}
		}
	}

	/**
	 * Get base value of icon position.
	 * 
	 * @return
	 */
	protected int getIconBaseX() {
		return 0;
	}

	/**
	 * Paint right alarm icons if necessary.
	 * 
	 * @param g
	 *            graphics to draw icons into
	 */
	protected void paintRightIcons(Graphics g) {	
		if (getCabinetModel().isFailed()) {
            return;
        }

		for (HardwareUnit unit : getItems()) {
			int x = this.getPreferredSize().width - UiMetrics.scale(26);
			int y = computeIconY(unit);
			
			Icon icon = findSecondaryIcon(unit);
			if (icon != null) {
				icon.paintIcon(this, g, x, y - icon.getIconHeight() / 2);
			}
			if(ModuleWidget.loopBreakFlag )break;
		}
	}

	/**
	 * Check whether a cell belongs to a unit this button represents.
	 * 
	 * @param cell
	 * @return
	 */
	protected boolean containsItem(Cell cell) {
		if (cell.getUnitReference() != null) {
			return items.contains(cell.getUnitReference().getUnit());
		}
		return false;
	}

	/**
	 * Get the list of units that will be marked.
	 * 
	 * @param item
	 *            item to search marked units for
	 * @return list of units to be marked
	 */
	protected abstract List<Integer> getSelectedIndexes(HwUnit item);

	/**
	 * Paint selection on related unit items.
	 * 
	 * @param item item
	 * @param ownerWidget widget this button drawn on
	 * @param g graphics
	 * @param area size of area witch should be painted
	 */
	protected void paintSelection(HwUnit item, JComponent ownerWidget, Graphics g, Shape area) {
		List<Integer> markedList = this.getSelectedIndexes(item);
		List<HardwareUnit> list = this.getItems();
		
		if (markedList.size() == list.size()) {
			// all items are marked
			fillShape(g, area);
			return;
		}

		for (Integer i : markedList) {
			ItemView view = this.itemViews.get(list.get(i).getId());
			if (view == null) {
				return;
			}
			Shape shape;
			final Insets insets = BorderInsets.getInsets();
			if (i == 0) {
				shape = LafShapes.createRoundedShape(ownerWidget, insets.left, insets.top, ownerWidget.getWidth() - insets.left - insets.right, view.getY() + view.getHeight() + 2, 10, 5);
			} else if ( hasTrailingBorder() && i == list.size() -1 ) {
				shape = LafShapes.createRoundedShape(ownerWidget, insets.left, view.getY(), ownerWidget.getWidth() -insets.left - insets.right, this.getHeight() - view.getY() - 2, 10, 1);
			} else {
				shape = new Rectangle(insets.left, insets.top + view.getY() - 2, ownerWidget.getWidth() - insets.left - insets.right, view.getHeight() + 3);
			}
			fillShape(g, shape);
			if(ModuleWidget.loopBreakFlag )break;
		}
		ownerWidget.repaint();
	}

	/**
	 * Paints the area within the given shape in selection color.
	 * 
	 * @param g painter
	 * @param area area to fill
	 */
	protected void fillShape(Graphics g, Shape area) {
		Color cOld = g.getColor();
		g.setColor(ThemeColors.SCROLL_TRACK);
		((Graphics2D) g).fill(area);
		g.setColor(cOld);
	}

	/**
	 * @return true if bottom row is wrapped by border in selection
	 */
	protected boolean hasTrailingBorder() {
		return false;
	}

	public int offsetLeft(int x, int offset) {
		return MathUtils.isRightToLeft() || ModuleWidget.loopBreakFlag ? x : x - offset;
	}
	public int offsetRight(int x, int offset) {
		return MathUtils.isRightToLeft() || ModuleWidget.loopBreakFlag ? x : x + offset;
	}

	/**
	 * Overrides default <code>getAccessibleContext()</code> of <code>AccessibleContext</code> and assigns an
	 * appropriate name and description for screen-readers.
	 * 
	 * @see javax.accessibility.AccessibleContext
	 */
	@Override
	public AccessibleContext getAccessibleContext() {
		if (accessibleContext == null) {
			accessibleContext = super.getAccessibleContext();
			accessibleContext.setAccessibleName(this.getName());
		}

		Set<?> properties = BeanPropertyUtil.getProperties(this);
		accessibleContext.setAccessibleDescription(properties.toString());

		return accessibleContext;
	}

	/**
	 * Specific look an feel for module toggle button. 
	 */
	protected class ModuleButtonUI extends LafToggleButtonUI {

		protected void paintButtonPressed(Graphics g, AbstractButton b) {
		}

		@Override
		protected void paintIcon(Graphics g, AbstractButton b, Rectangle r) {
			if (!b.isSelected()) {
				r.x = 3;
				r.y = 3;

			}
			Icon icon = b.getIcon();
			
			if (icon != null && b.isFocusOwner()&&b.isFocusPainted()) {
				Icon icon2 = IconUtil.getFocusedIcon(b,icon);
				icon2.paintIcon(b, g, r.x, r.y);
			} else {
				super.paintIcon(g, b, r);
			}
		}
	}
}
