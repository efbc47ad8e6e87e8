/*
 * Shows, as one Swing button, the hardware units the model places at a single rack, shelf, slot
 * and position of a cabinet, with a title, a status icon, unit icons and labels, and cell icons
 * grouped by carrier. The unit list is fetched from the hardware model through getUnits and stored
 * in units at the start of paintComponent, which then draws the title, status icon, cell icons,
 * units, borders and labels, and removes child views whose model object has left the model. While
 * the cabinet model is not valid, units and cells appear as child buttons kept in childViews by
 * model key instead of being painted. Expanding the chain hides these children, shows the cabinet
 * radios of the same units and relays out the cabinet.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.core.BtsFeatures;
import com.nokia.em.bts.common.hwmodel.AntennaData;
import com.nokia.em.bts.common.hwmodel.Cell;
import com.nokia.em.bts.common.hwmodel.HardwareModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwSubUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.view.properties.Element2;
import com.nokia.laf.util.LafPainter;
import com.nokia.laf.util.LafShapes;
import com.nokia.widgets.UiBorders;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.UiMetrics;

public class ModuleCell2 extends AbstractModuleButton
{
	/**
	 * defaultWidth is the fallback in getPreferredSize when the content width is not positive, and
	 * defaultHeight is the content height used for exactly one unit.
	 */
	private final int defaultWidth = UiMetrics.scale(270);
	private final int defaultHeight = UiMetrics.scale(25);
	/**
	 * The four location fields drive equals, compareTo, the name and the unit lookup, while
	 * hashCode uses only slot and rack, which still agrees with equals because equal cells share
	 * both.
	 */
	protected int slot;
	protected int rack;
	protected int shelf;
	protected int position;
	private static final long serialVersionUID = 8675917338419152120L;
	/**
	 * Eleven strings filled once by the static initializer: index 3 is the name pattern, 4 and 5
	 * are title formats, 0 replaces the title, 1 and 2 select system nodes, and 6 to 10 are icon
	 * names.
	 */
	private static final String[] lookupStrings = new String[11];

	private static void initLookupStrings() {
		final String[] encodedStrings = { "", "", "", "", "", "", "", "", "", "", "" };

		// Each entry is XORed character by character into a new string, so lookupStrings[i] always
		// comes from encodedStrings[i].
		for (int lookupIndex = 0; lookupIndex < encodedStrings.length; lookupIndex++) {
			final char[] lookupKeyChar = encodedStrings[lookupIndex].toCharArray();
			final int lookupKeyCharLength = lookupKeyChar.length;

			// every character is XORed with a five-value rolling key; the first one is always processed
			int keyIndex = 0;
			do {
				int key;
				// The key depends only on the character index modulo 5, so index 7 gives 7 % 5 = 2
				// and key 45, and index 5 wraps back to key 51.
				switch (keyIndex % 5) {
					case 0:
						key = 51;
						break;
					case 1:
						key = 97;
						break;
					case 2:
						key = 45;
						break;
					case 3:
						key = 108;
						break;
					default:
						key = 117;
						break;
				}

				lookupKeyChar[keyIndex] = (char) (lookupKeyChar[keyIndex] ^ key);
				keyIndex++;
			} while (keyIndex < lookupKeyCharLength);

			// Interning makes equal results share one String instance.
			lookupStrings[lookupIndex] = (new String(lookupKeyChar)).intern();
		}
	}

	static {
		// Runs when the class loads, so the strings exist before any constructor formats the name
		// with index 3.
		initLookupStrings();
	}

	/**
	 * The UI and both listeners are installed before the name is set, and the name formats the
	 * pattern with the coordinates concatenated as digits, so rack 1, shelf 0, slot 3, position 2
	 * gives "1032"; unit buttons are created at once only when the cabinet model is not valid.
	 */
	public ModuleCell2(ModuleCabinet cabinet, int slot, int rack, int shelf, int position)
	{
		super(cabinet);
		this.rack = rack;
		setUI(new ModuleCellUI());
		this.slot = slot;
		this.shelf = shelf;
		this.position = position;

		addActionListener(this);
		getModel().addItemListener(this);
		setName(ComponentUtil.format(baseComponent.formatMessage(lookupStrings[3]), this.rack + "" + this.shelf + "" + this.slot + "" + this.position));

		if (!cabinet.isModelValid())
		{
			addUnitViews();
		}
	}

	public ModuleCell2(ModuleCabinet cabinet, HardwareUnit unit)
	{
		// The unit's slot is passed as both slot and position.
		this(cabinet, unit.getSlot(), unit.getRack(), unit.getShelf(), unit.getSlot());
	}

	/**
	 * For slot 3 and rack 1 the result is 31 * (31 * 1 + 3) + 1 = 1055.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + slot;
		result = prime * result + rack;
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Comparing exact classes means a subclass instance is never equal to a ModuleCell2 with
		// the same location.
		if (getClass() != obj.getClass()) {
			return false;
		}
		ModuleCell2 other = (ModuleCell2) obj;
		if (slot != other.slot) {
			return false;
		}
		if (rack != other.rack) {
			return false;
		}
		if (shelf != other.shelf) {
			return false;
		}
		if (position != other.position) {
			return false;
		}
		return true;
	}

	@Override
	public void setVisible(boolean b)
	{
		// Hiding collapses the chain first, so radios shown by the chain are hidden again and the
		// child views come back.
		if (!b)
		{
			setChainExpanded(false);
		}
		super.setVisible(b);
	}

	/**
	 * A button is made only for keys not yet in childViews, so repeated calls add no duplicates.
	 */
	private void addUnitViews()
	{
		for (HardwareUnit model : getUnits())
		{
			HwObjectButton child = null;
			if (!childViews.containsKey(model.getKey()))
			{
				Icon icon = getUnitIcon(model);
				child = new HwObjectButton(this, icon, model, model.getLabel(), cabinet);
				childViews.put(model.getKey(), child);
				add(child);
			}
			if (ModuleViewState.loopBreakFlag) { break; }
		}
	}

	@Override
	public void setChainExpanded(boolean chain)
	{
		// Does nothing when the model has no linked units or the cell is not yet inside a cabinet;
		// otherwise radios whose model is one of this cell's units take the chain state and the
		// child views take the opposite.
		if (!getHwModel().hasLinkedUnits())
		{
			return;
		}
		ModuleCabinet cabinet = (ModuleCabinet) getParent();
		if (cabinet == null)
		{
			return;
		}
		setBorder(chain ? UiBorders.getSelectedBorder() : defaultBorder);
		setSelected(chain);
		List<HardwareUnit> parentUnits = getUnits();

		for (ModuleRadio radio : cabinet.getRadios())
		{
			HardwareUnit unit = radio.getRadioModel();
			// Radios without a model are passed over unless loopBreakFlag is set.
			if (unit != null || ModuleViewState.loopBreakFlag)
			{
				if (parentUnits.contains(unit))
				{
					radio.setVisible(chain);
				}
				if (ModuleViewState.loopBreakFlag) { break; }
			}
		}

		for (ModuleWidget child : childViews.values())
		{
			child.setVisible(!chain);
			if (ModuleViewState.loopBreakFlag) { break; }
		}
		cabinet.relayout();
		cabinet.repaint();
		repaint();
	}

	@Override
	public void updateUI()
	{
		super.updateUI();
		setUI(new ModuleCellUI());
	}

	public int getSlot()
	{
		return slot;
	}

	/**
	 * Selects the cell, runs actionPerformed with a null event, then tells the parent cabinet
	 * which model was clicked.
	 */
	protected void selectUnit(HwModel model)
	{
		setSelected(true);
		actionPerformed(null);
		if (this.getParent() instanceof ModuleCabinet)
		{
			((ModuleCabinet) this.getParent()).setUnitClicked(model, false);
		}
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);

		// A selected cell draws only what the superclass paints, and getPreferredSize returns
		// selectedSize in that state.
		if (isSelected())
		{
			return;
		}
		// drawTitle, getStatusIcon and drawUnits read the units field, so it must be refreshed
		// here before they run.
		units = getUnits();
		// A cell that no longer has units removes itself from the cabinet and its cell list and
		// makes the cabinet relay out.
		if (units.size() == 0)
		{
			ModuleCabinet cabinet = (ModuleCabinet) getParent();
			cabinet.remove(this);
			cabinet.getCells().remove(this);
			cabinet.relayout();
			return;
		}

		drawTitle(g);
		if (!getHwModel().isReadOnly())
		{
			drawStatusIcon(g);
		}
		drawCellIcons(g);
		drawUnits(g);
		drawBorders(g);
		drawLabels(g);

		// Removing through the iterator lets stale entries leave childViews during the loop: unit
		// buttons go when their unit is gone from the model or from this location, cell buttons
		// when their cell id is gone.
		for (final Iterator<ModuleWidget> iter = childViews.values().iterator(); iter.hasNext(); )
		{
			ModuleWidget child = iter.next();
			final HwModel model = child.getModelObject();
			if (model instanceof HwUnit)
			{
				if (getHwModel().getUnitById(model.getKey()) == null ||
						!units.contains(getHwModel().getUnitById(model.getKey())))
				{
					iter.remove();
					remove(child);
					if (!ModuleViewState.loopBreakFlag) { continue; }
				}
			}
			if (model instanceof Cell)
			{
				if (getHwModel().getCellById(((Cell) model).getCellId()) == null)
				{
					iter.remove();
					remove(child);
				}
			}
			if (ModuleViewState.loopBreakFlag) { break; }
		}

		// Resizing to the preferred size after painting applies any change in unit count or cell
		// columns.
		setSize(getPreferredSize());
	}

	@Override
	protected int getLeftOffset()
	{
		// Derived from the cabinet OBTS area minus half the width of the first ALD area item plus
		// 13 scaled pixels, so that list must hold at least one ModuleUnit.
		return cabinet.getObtsArea() - ((ModuleUnit) cabinet.getALDArea().get(0)).getWidth() / 2 + UiMetrics.scale(13);
	}

	private void drawStatusIcon(Graphics g)
	{
		int xpos = UiMetrics.scale(16);
		Icon icon = getStatusIcon();
		if (icon != null)
		{
			Insets insets = ComponentSizes.getInsets();
			// Centres the icon in the area inside the insets: height 41, insets 8 and 8 and an
			// icon 16 high give (41 - 16) / 2 - 8 + 8 = 12.
			icon.paintIcon(this, g, xpos, (getHeight() - insets.top - insets.bottom) / 2 - icon.getIconHeight() / 2 + insets.top);
		}
	}

	private Icon getStatusIcon()
	{
		// Checks run in priority order, each over all units before the next: present but not
		// ready, then present but disabled, then present with type code 67, then a warning for any
		// unallocated, ready model or antenna owned by one of these units and matching this
		// hardware. So a not-ready unit anywhere wins over a disabled unit earlier in the list,
		// and no icon is shown during a site reset while the model is invalid.
		if (ModuleViewState.isSiteResetActive() && !cabinet.isModelValid())
		{
			return null;
		}

		for (HardwareUnit hwUnit : units)
		{
			if (hwUnit.isPresent() && !hwUnit.isReady())
			{
				return baseComponent.loadIcon(lookupStrings[10]);
			}
			if (ModuleViewState.loopBreakFlag) { break; }
		}
		for (HardwareUnit hwUnit : units)
		{
			if (hwUnit.isPresent() && !hwUnit.isEnabled())
			{
				return baseComponent.loadIcon(lookupStrings[8]);
			}
			if (ModuleViewState.loopBreakFlag) { break; }
		}
		for (HardwareUnit hwUnit : units)
		{
			if (hwUnit.isPresent() && hwUnit.getTypeCode() == 67)
			{
				return baseComponent.loadIcon(lookupStrings[9]);
			}
			if (ModuleViewState.loopBreakFlag) { break; }
		}
		for (HardwareUnit unit : units)
		{
			for (HardwareModel model : getHwModel().getModels())
			{
				if (!model.isAllocated() && model.isReady() && model.getOwner() != null &&
						model.getOwner().equals(unit) && matchesHardware(model))
				{
					return IconFactory.getWarningIcon();
				}
				if (ModuleViewState.loopBreakFlag) { break; }
			}
			for (AntennaData antenna : getHwModel().getAntennas())
			{
				if (!antenna.isAllocated() && antenna.isReady() && antenna.getOwner() != null &&
						antenna.getOwner().equals(unit) && matchesHardware(antenna))
				{
					return IconFactory.getWarningIcon();
				}
				if (ModuleViewState.loopBreakFlag) { break; }
			}
			if (ModuleViewState.loopBreakFlag) { return null; }
		}
		return null;
	}

	protected void drawCellIcons(Graphics g)
	{
		// Sorted cells are laid out in one column counter per carrier label, each starting at left
		// and moving ICON_GAP plus 4 scaled pixels per icon, so at scale 1 with left 188 three
		// cells on one carrier sit at 188, 206 and 224.
		final int ICON_GAP = 14;
		int left = UiMetrics.scale(188);

		if (CabinetColumns.ViewUnit.UNIT.isVisible(cabinet, ModuleRaeImpl.class))
		{
			left += ComponentSizes.findComponent(ModuleRaeImpl.class).getWidth();
		}
		if (hasExtraSpace())
		{
			left += UiMetrics.scale(41);
		}

		List<Cell> cells = getHwModel().getCells();
		Collections.sort(cells);
		Map<String, Integer> carrierXPositions = new HashMap<String, Integer>();

		for (Cell cell : cells)
		{
			// Cells with no units or not visible are not drawn, and any button they had is
			// removed.
			if (cell.getUnits().size() == 0 || !isCellVisible(cell))
			{
				if (!childViews.containsKey(cell.getKey()))
				{
					continue;
				}
				remove(childViews.get(cell.getKey()));
				childViews.remove(cell.getKey());
				if (!ModuleViewState.loopBreakFlag)
				{
					continue;
				}
			}

			Icon cellIcon = cell.getIcon();
			String carrierName = "";
			int ypos = 0;
			// Cells without an icon are passed over unless loopBreakFlag is set.
			if (cellIcon == null && !ModuleViewState.loopBreakFlag)
			{
				continue;
			}

			// Cells without a carrier share the empty-label column and stay at ypos 0.
			final Cell.Placement placement = cell.getPlacement();
			if (placement != null && placement.getCarrier() != null)
			{
				carrierName = placement.getCarrier().getLabel("");
				ypos = getUnitY(placement.getCarrier()) - cellIcon.getIconHeight() / 2;
			}

			Integer carrierPositionObject = carrierXPositions.get(carrierName);
			if (carrierPositionObject == null)
			{
				carrierPositionObject = left;
				carrierXPositions.put(carrierName, carrierPositionObject);
			}

			int carrierPosition = carrierPositionObject.intValue();
			// With an invalid model cells become SiteButton children of 20 by 15 pixels at the
			// column position; with a valid model the icon is painted directly.
			if (!cabinet.isModelValid())
			{
				if (!childViews.containsKey(cell.getKey()))
				{
					SiteButton child = new SiteButton(this, cellIcon, cell, String.valueOf(cell.getCellId()), cabinet);
					childViews.put(cell.getKey(), child);
					add(child);

					child.setBounds(carrierPosition - 2, ypos - 1, 20, 15);
					child.setHorizontalAlignment(SwingConstants.CENTER);
				} else {
					ModuleWidget child = childViews.get(cell.getKey());

					// In preview mode an existing cell button is hidden, though its icon and
					// bounds are still updated.
					if (ModuleViewState.isPreviewMode())
					{
						child.setVisible(false);
					}

					if (child.getIcon() != cellIcon)
					{
						child.setIcon(cellIcon);
					}

					child.setBounds(carrierPosition - 2, ypos - 1, 20, 15);
					child.setHorizontalAlignment(SwingConstants.CENTER);
				}
			}
			else
			{
				cellIcon.paintIcon(this, g, carrierPosition, ypos);
			}

			carrierXPositions.put(carrierName, carrierPosition + ICON_GAP + UiMetrics.scale(4));
			if (ModuleViewState.loopBreakFlag) { break; }
		}
	}

	protected void drawTitle(Graphics g)
	{
		// The title is empty for one unit and is replaced by lookupStrings[0] when any unit is a
		// multi unit or chain unit; antialiasing is switched on only for this text.
		int xpos = UiMetrics.scale(100);
		int ypos = UiMetrics.scale(17);

		String title = getTitleText();
		for (HardwareUnit unit : units)
		{
			if (unit.isMultiUnit() || unit.isChainUnit())
			{
				title = lookupStrings[0];
				break;
			}
			if (ModuleViewState.loopBreakFlag) { break; }
		}
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setColor(colorFor(units));

		// When the cabinet has a blocked unit the text is drawn with a null component.
		LabelPainter.drawText(cabinet != null && cabinet.hasBlockedUnit() ? null : this, g, title, xpos, ypos, true);
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
	}

	/**
	 * With the feature enabled the argument is shelf and position joined as text when shelf is
	 * above zero, so shelf 2 and position 5 give "25", else the slot; otherwise it is the position
	 * when above zero, else the slot.
	 */
	private String getTitleText()
	{
		if (units.size() <= 1)
		{
			return "";
		}
		if (BtsFeatures.isEnabled())
		{
			return ComponentUtil.format(lookupStrings[5], new Object[] { shelf > 0 ? shelf + "" + position : slot });
		}
		return ComponentUtil.format(lookupStrings[4], position > 0 ? position : slot);
	}

	protected void drawUnits(Graphics g)
	{
		// left is reset for each unit, so every icon starts at the same x and units differ only by
		// their row from getUnitY.
		final int UNIT_GAP = 17;

		int index = 0;
		int size = units.size();
		for (HardwareUnit unit : units)
		{
			int left = UiMetrics.scale(42) + ComponentSizes.getInsets(cabinet).left;
			int ypos = getUnitY(unit);
			Icon icon = getUnitIcon(unit);
			// Without a valid model each unit is a 16 by 16 HwObjectButton reused by key, with its
			// icon swapped only when it changed.
			if (cabinet == null || !cabinet.isModelValid())
			{
				HwObjectButton child;
				if (childViews.containsKey(unit.getKey()))
				{
					child = (HwObjectButton) childViews.get(unit.getKey());
					child.setCorrespondObject();

					if (child.getIcon() != icon)
					{
						child.setIcon(icon);
					}
				}
				else
				{
					child = new HwObjectButton(this, icon, unit, unit.getLabel(), cabinet);
					childViews.put(unit.getKey(), child);
					add(child);
				}
				left = offsetBy(left, 9);
				child.setBounds(left - 5, ypos - 8, 16, 16);
				child.setHorizontalAlignment(SwingConstants.CENTER);
			}
			else
			if (icon != null)
			{
				icon.paintIcon(this, g, left, ypos - icon.getIconHeight() / 2);
			}

			if (icon != null)
			{
				left += icon.getIconWidth() + UiMetrics.scale(2);
			}
			index++;
			// A separator follows each unit except the last, so three units get two.
			if (index < size)
			{
			    drawSeparator(g, left, ypos, UiMetrics.scale(UNIT_GAP), units);
			}

			int labelPosition = UiMetrics.scale(59) + ComponentSizes.getInsets(cabinet).left;

			((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			// Absent units get the disabled text colour for their label unless loopBreakFlag is
			// set.
			if (unit.isPresent())
			{
				g.setColor(getLabelColor());
			}
			else
			{
				g.setColor(ThemeColors.DISABLED_TEXT);
				if (ModuleViewState.loopBreakFlag) { g.setColor(getLabelColor()); }
			}
			LabelPainter.drawText(cabinet != null && cabinet.hasBlockedUnit() ? null : this, g, unit.getLabel(""),
					offsetBy(labelPosition, 9), ypos + g.getFont().getSize() / 2 - 1, true);

			((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
			if (ModuleViewState.loopBreakFlag) { break; }
		}
		g.setColor(ThemeColors.TITLE_TEXT);
	}

	@Override
	protected List<HardwareUnit> getUnits()
	{
		// Each call asks the model again, so the result reflects the current model.
		return getHwModel().findUnits(rack, slot, shelf, position);
	}

	protected Icon getUnitIcon(HardwareUnit model)
	{
		Icon icon = null;
		// Special units always get icon 7, present units outside a site reset get their own icon,
		// and null, absent or reset cases get icon 6.
		if (model != null && (model.isPresent() && !ModuleViewState.isSiteResetActive() || model.isSpecial()))
		{
			if (model.isSpecial())
			{
				icon = baseComponent.loadIcon(lookupStrings[7]);
			}
			else
			{
				icon = model.getIcon();
			}
		}
		else
		{
			icon = baseComponent.loadIcon(lookupStrings[6]);
		}
		return icon;
	}

	@Override
	public Dimension getPreferredSize()
	{
		// Extra width is added only when the cell is visible and units exist at its rack, slot and
		// shelf, position ignored. At scale 1, a cabinet width above zero adds 16 plus 40 with
		// counters, or 40 plus 16 without, then returns with insets; with cabinet width zero it
		// adds 92 with extra space or 51 without, plus 16 when counters exist.
		if (isSelected())
		{
			return selectedSize;
		}

		ModuleCabinet cabinet = (ModuleCabinet) this.getParent();

		Dimension dim = super.getPreferredSize();
		if (cabinet == null)
		{
			return dim;
		}

		dim.height = getContentHeight();
		dim.width = getContentWidth();

		if (dim.width <= 0)
		{
			dim.width = defaultWidth;
			if (hasExtraSpace())
			{
				dim.width += UiMetrics.scale(41);
			}
		}
		if (isVisibleIn(cabinet))
		{
			if (cabinet.isUnitsVisible() && cabinet.getHardwareModel().findUnits(rack, slot, shelf).size() > 0)
			{
				if (cabinet.getHardwareModel().buildCounters().size() > 0)
				{
					dim.width += UiMetrics.scale(16);
				}
				if  (cabinet.getCabinetWidth() > 0)
				{
					dim.width += UiMetrics.scale(40);
					if (cabinet.getHardwareModel().buildCounters().size() > 0)
					{
						Insets insets = ComponentSizes.getInsets();
						dim.width += insets.left + insets.right;
						return dim;
					}
					else
					{
						dim.width += UiMetrics.scale(16);
						if (!ModuleViewState.loopBreakFlag)
						{
							Insets insets = ComponentSizes.getInsets();
							dim.width += insets.left + insets.right;
							return dim;
						}
					}
				}
				if (hasExtraSpace())
				{
					dim.width += UiMetrics.scale(92);
					if (ModuleViewState.loopBreakFlag) { dim.width += UiMetrics.scale(51); }
				}
				else
				{
					dim.width += UiMetrics.scale(51);
				}
			}
		}

		Insets insets = ComponentSizes.getInsets();
		dim.width += insets.left + insets.right;
		return dim;
	}

	protected int getContentHeight()
	{
		final int UNIT_HEIGHT = UiMetrics.scale(16);
		final int UNIT_MARGIN = UiMetrics.scale(11);

		final int size = getUnits().size();
		// Three units give 11 + 3 * 16 = 59 at scale 1, and zero units give just 11.
		int pixels = size == 1 ? defaultHeight : UNIT_MARGIN + size * UNIT_HEIGHT;	// 25, 11 + length * 16

		if (ModuleViewState.loopBreakFlag)
		{
			pixels = UNIT_MARGIN + size * UNIT_HEIGHT;
		}

		Insets insets = ComponentSizes.getInsets();
		return pixels + (insets.top + insets.bottom);
	}

	private int getContentWidth()
	{
		// Repeats the carrier column layout of drawCellIcons without drawing, so the width reaches
		// the next free column; the result is at least the cabinet width minus 22 scaled pixels
		// inside a cabinet, and never below 272 scaled pixels.
		int left = UiMetrics.scale(188);
		final int ICON_GAP = 14;

		if (CabinetColumns.ViewUnit.UNIT.isVisible(cabinet, ModuleRaeImpl.class))
		{
			left += ComponentSizes.findComponent(ModuleRaeImpl.class).getWidth();
		}

		if (hasExtraSpace())
		{
			left += UiMetrics.scale(41);
		}

		List<Cell> cells = getHwModel().getCells();
		Collections.sort(cells);
		Map<String, Integer> carrierXPositions = new HashMap<String, Integer>();

		for (Cell cell : cells)
		{
			if ((cell.getUnits().size() == 0 && !ModuleViewState.loopBreakFlag) ||
					(cell.getIcon() == null && !ModuleViewState.loopBreakFlag))
			{
				continue;
			}
			String carrierName = "";

			final Cell.Placement placement = cell.getPlacement();
			if (placement != null && placement.getCarrier() != null)
			{
				carrierName = placement.getCarrier().getLabel("");
			}

			Integer carrierPositionObject = carrierXPositions.get(carrierName);
			if (carrierPositionObject == null)
			{
				carrierPositionObject = left;
				carrierXPositions.put(carrierName, carrierPositionObject);
			}

			int carrierPosition = carrierPositionObject.intValue();

			carrierXPositions.put(carrierName, carrierPosition + ICON_GAP + UiMetrics.scale(4));
			if (ModuleViewState.loopBreakFlag) { break; }
		}
		// Each column value is one gap past its last icon, so the maximum covers the widest
		// carrier row.
		int maxSet = left;
		for (Integer value : carrierXPositions.values())
		{
			maxSet = Math.max(maxSet, value.intValue());
			if (ModuleViewState.loopBreakFlag) { break; }
		}

		if (getParent() instanceof ModuleCabinet)
		{
			maxSet = Math.max(((ModuleCabinet) getParent()).getCabinetWidth() - UiMetrics.scale(22), maxSet);
		}
		return Math.max(UiMetrics.scale(272), maxSet);
	}

	public int getRack()
	{
		return rack;
	}

	public int getShelf()
	{
		return shelf;
	}

	public int getPosition()
	{
		return position;
	}

	@Override
	public int compareTo(AbstractModuleButton other)
	{
		// Any other button type makes this cell sort first; otherwise the order is rack, shelf
		// only with the feature enabled, slot, then position.
		if (!(other instanceof ModuleCell2))
		{
			return -1;
		}
		ModuleCell2 otherCell = (ModuleCell2) other;
		if (rack != otherCell.getRack())
		{
			return rack - otherCell.getRack();
		}

		if (shelf != otherCell.getShelf() && BtsFeatures.isEnabled())
		{
			return (shelf - otherCell.getShelf());
		}

		if (slot != otherCell.getSlot())
		{
			return slot - otherCell.getSlot();
		}
		 if (position != otherCell.getPosition())
		{
			return position - otherCell.getPosition();
		}
		return 0;
	}

	@Override
	public List<? extends ModuleComponent> getRadioChildren()
	{
		// With the feature enabled, unassigned radios in this rack and slot belong to a shelf-0
		// cell, and assigned radios whose shelf, rack and slot match this cell's shelf, rack and
		// position belong to a cell with shelf above zero; without it, a radio matches by index
		// equal to slot and the same rack.
		List<ModuleComponent> list = new ArrayList<ModuleComponent>();
		if (cabinet.hasRadios())
		{
			for (ModuleRadio radio : cabinet.getRadios())
			{
				if (BtsFeatures.isEnabled())
				{
					if (radio.getRadioModel() != null && radio.getRadioModel().getSlot() == slot
					&& radio.getRadioModel().getRack() == rack
					&& !radio.getRadioModel().isAssigned()
					&& shelf == 0)
					{
						list.add(radio);
					}
					else
					{
						if (radio.getRadioModel() != null && radio.getRadioModel().isAssigned())
						{
							if (radio.getRadioModel().getShelf() == shelf && radio.getRadioModel().getSlot() == position
									&& radio.getRadioModel().getRack() == rack && shelf > 0)
							{
								list.add(radio);
							}
						}
					}
				}
				else
				{
					if (radio.getRadioModel() != null && radio.getRadioModel().getIndex() == slot
					&& radio.getRadioModel().getRack() == rack)
					{
						list.add(radio);
					}
				}
				if (ModuleViewState.loopBreakFlag) { break; }
			}
		}
		return list;
	}

	@Override
	public int getGap()
	{
		// Unscaled, unlike the other distances here.
		return 20;
	}

	@Override
	public ModuleComponent getSystemNode()
	{
		// Returns null when the rack's system is invalid, otherwise the item in the same rack
		// found by the system id.
		ModuleSystem system = cabinet.findSystem(rack, lookupStrings[1]);
		if (system.isInvalid())
		{
			return null;
		}
		return cabinet.findItem(rack, lookupStrings[2], system.getSystemUnit().getSystemId());
	}

	@Override
	public int getOffsetY()
	{
		// A selected cell is shifted up by its own height, otherwise down by 6.
		return isSelected() ? -getHeight() : 6;
	}

	private class ModuleCellUI extends ModuleButtonUI
	{
		@Override
		public void update(Graphics g, JComponent c)
		{
			// Selected cells fill a rounded shape over the whole bounds, others the shape inside
			// the insets; a matching FSP or system element of the cabinet paints its unit state,
			// else the background is painted, as a gradient in preview mode with an invalid model.
			Shape paint = null;
			boolean matches = false;
			if (isSelected())
			{
				paint = LafShapes.roundedShape(c, 0, 0, c.getWidth(), c.getHeight());
			}
			else
			{
				Insets insets = ComponentSizes.getInsets();
				paint = LabelPainter.computeShape(c, insets.left, insets.top, -insets.left - insets.right,
						-insets.top - insets.bottom, true, -1, -1);

				Element2 element = ((ModuleCabinet) getParent()).getElement();
				if (element instanceof ModuleFSP)
				{
					if (hasMatchingUnit(((ModuleFSP) element).getFspUnit()))
					{
						paintUnitState(((ModuleFSP) element).getFspUnit(), c, g, paint);
						matches = true;
					}
				}
				if (element instanceof ModuleSystem)
				{
					if (rack == ((ModuleSystem) element).getSystemUnit().getIndex() && isSystemMatched((ModuleSystem)element))
					{
						paintUnitState(((ModuleSystem) element).getSystemUnit(), c, g, paint);
						matches = true;
					}
				}
			}
			if (!matches)
			{
				if (ModuleViewState.isPreviewMode() && cabinet != null && !cabinet.isModelValid())
				{
					LafPainter.paintGradient(c, g, new Color[] {
						ThemeColors.ROW_ALTERNATE,
						ThemeColors.ROW_BACKGROUND
					}, paint);
					if (ModuleViewState.loopBreakFlag) { LafPainter.paintBackground(g, c, paint); }
				}
				else
				{
					LafPainter.paintBackground(g, c, paint);
				}
			}
			ModuleCabinet cabinet = (ModuleCabinet) getParent();

			if (isVisibleIn(cabinet))
			{
				g.setColor(lineColor);
				Rectangle rack = cabinet.getLayoutHelper().locate(cabinet, CabinetColumns.ViewUnit.CELL);
				// The line sits on the right edge of the CELL column in this cell's coordinates: a
				// column at x 300 and width 50 with the cell at x 20 gives x 330.
				g.drawLine(rack.x + rack.width - getX(), 1, rack.x + rack.width - getX(), getHeight() - 2);
			}

			LabelPainter.paintClip(c, g, paint);
			paint(g, c);
		}

		private boolean isSystemMatched(ModuleSystem componentSystem)
		{
			// A non-spanning system is compared only with the first unit, while a spanning one
			// checks every unit and also accepts multi units it covers.
			List<HardwareUnit> mUnits = getUnits();
			if (componentSystem.isInvalid())
			{
				return false;
			}
			if (!componentSystem.getSystemUnit().isSpanning() && mUnits.size() > 0)
			{
				if (mUnits.get(0) != null && mUnits.get(0).matches(componentSystem.getSystemUnit()))
				{
					return true;
				}
			}
			else if (componentSystem.getSystemUnit().isSpanning())
			{
				for (int i = 0; i < mUnits.size(); i++)
				{
					HardwareUnit unit = mUnits.get(i);
					if (unit != null && (unit.matches(componentSystem.getSystemUnit()) ||
							(unit.isMultiUnit() && componentSystem.getSystemUnit().covers(unit))))
					{
						return true;
					}
					if (ModuleViewState.loopBreakFlag) { break; }
				}
			}
			return false;
		}

		/**
		 * True as soon as any unit matches the sub-unit.
		 */
		protected boolean hasMatchingUnit(HwSubUnit spu)
		{
			for (HardwareUnit unit : getUnits())
			{
				if (unit != null && unit.matches(spu))
				{
					return true;
				}
				if (ModuleViewState.loopBreakFlag) { break; }
			}
			return false;
		}
	}

	@Override
	protected List<Integer> matchingIndices(HwUnit model)
	{
		// Positions refer to the getUnits list, so units A, B and C with only B matching give [1];
		// HwUnit2 models also accept multi units they cover.
		List<Integer> mIndices = new ArrayList<Integer>();
		List<HardwareUnit> mUnits = getUnits();
		if (model instanceof HwSubUnit)
		{
			int i = 0;
			while (i < mUnits.size())
			{
				HardwareUnit unit = mUnits.get(i);
				if (unit != null && unit.matches((HwSubUnit) model))
				{
					mIndices.add(i);
				}
				i++;
				if (ModuleViewState.loopBreakFlag) { break; }
			}
			if (!ModuleViewState.loopBreakFlag) { return mIndices; }
		}
		if (model instanceof HwUnit2)
		{
			for (int i = 0; i < mUnits.size(); i++)
			{
				HardwareUnit unit = mUnits.get(i);
				if (unit != null && (unit.matches((HwUnit2) model) ||
						unit.isMultiUnit() && ((HwUnit2) model).covers(unit)))
				{
					mIndices.add(i);
				}
				if (ModuleViewState.loopBreakFlag) { break; }
			}
		}
		return mIndices;
	}

	@Override
	protected boolean isSelectable()
	{
		// Cells can always be selected.
		return true;
	}

}
