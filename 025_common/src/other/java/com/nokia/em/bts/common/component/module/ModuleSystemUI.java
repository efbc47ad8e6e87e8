/*
 * Swing UI delegate for a system module drawn inside a cabinet. It limits hit-testing in the
 * header and footer bands to child components, paints the unit label and the cabinet unit's name,
 * and draws the frame, the header or bottom band fill and the title text. It also places icons
 * raised by the slot area and shades the slot band. The painting methods read and write the
 * inherited graphics, metrics, size, bounds, margin and iconPoint fields. Keys for client
 * properties, unit info properties and messages are taken by fixed index from the LABELS table
 * built in the static initializer.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.laf.LafSettings;
import com.nokia.laf.util.LafShapes;
import com.nokia.widgets.util.UiScale;

public class ModuleSystemUI extends BaseIndoorModuleUI {

	/**
	 * Fourteen keys addressed by position (0 to 13), filled once by the static initializer and
	 * never replaced.
	 */
	private static final String[] LABELS;
	
	/**
	 * Each call returns a new delegate; this UI is not shared between components.
	 */
	public static ComponentUI createUI(JComponent paramJComponent)
	{
		return new ModuleSystemUI();
	}

	/**
	 * Narrows the base module to ModuleSystem; installing this delegate on another module type
	 * makes the cast throw ClassCastException.
	 */
	@Override
	protected ModuleSystem getModule()
	{
		return (ModuleSystem)super.getModule();
	}

	@Override
	public boolean contains(JComponent paramJComponent, int paramInt1, int paramInt2)
	{
		int flag = BuildFlags.flowFlag;
		Insets localInsets = ModuleBounds.getInsets(getModule());
		// Footer band test: y lies below height minus header height, the unit is a footer or
		// stacked, and the module is taller than the default ModuleSystem height plus vertical
		// insets. For example, with height 200 and header 30, y = 180 is in the band and counts as
		// inside only when a child component's bounds contain the point.
		if ((getModule() != null) && (paramInt2 > getModule().getHeight() - getModule().getHeaderHeight()) && (getModule().getCabinetUnit() != null) && ((getModule().getCabinetUnit().isFooter()) || (getModule().getCabinetUnit().isStacked())) && (getModule().getFullSize().getHeight() > ModuleBounds.getDefaultSize(ModuleSystem.class).height + localInsets.top + localInsets.bottom))
		{
			Point localPoint = new Point(paramInt1, paramInt2);
			Component[] arrayOfComponent = getModule().getComponents();
			int i = arrayOfComponent.length;

			for (int j = 0; j < i; j++)
			{
				Component localComponent = arrayOfComponent[j];
				if (localComponent.getBounds().contains(localPoint))
				{
					return super.contains(paramJComponent, paramInt1, paramInt2);
				}
				if (flag != 0)
					break;
			}
			return false;
		}if ((getModule() != null) && (paramInt2 < getModule().getHeaderHeight()) && (getModule().getCabinetUnit() != null) && (getModule().getCabinetUnit().isHeader()))
		{
			// Header band test: a point above the header height on a header unit is inside only
			// when it lies on a child component.
			Point localPoint = new Point(paramInt1, paramInt2);
			Component[] arrayOfComponent = getModule().getComponents();

                        int i = arrayOfComponent.length;
			for (int j = 0; j < i; j++)
			{
				Component localComponent = arrayOfComponent[j];
				if (localComponent.getBounds().contains(localPoint))
				{
					return super.contains(paramJComponent, paramInt1, paramInt2);
				}
				if (flag != 0)
					break;
			}
			return false;
		}
		// Outside both bands, or when the module or cabinet unit is null, the base hit test
		// decides.
		return super.contains(paramJComponent, paramInt1, paramInt2);
	}

	/**
	 * Draws the module's unit label and then, unless the info flag below is set, the cabinet unit
	 * text. That text is the unit's own label, or name plus suffix when the label equals
	 * LABELS[13] ignoring case. Nothing is drawn when the module font or cabinet unit is null or
	 * the name is empty.
	 */
	@Override
	protected void paintLabel()
	{
		ModuleSystem localModuleSystem = getModule();
		// The starting font is saved so the bold font chosen below can be undone at the end.
		Font localFont1 = this.graphics.getFont();
		CabinetUnit localCabinetUnit = localModuleSystem.getCabinetUnit();
		if ((localModuleSystem.getFont() == null) || (localCabinetUnit == null))
		{
			return;
		}
		// True when unit info property LABELS[11] equals LABELS[10]. In that case only the unit
		// label is drawn, at the icon-based baseline minus the offset.
		boolean bool1 = LABELS[10].equals(localCabinetUnit.getInfo().getProperty(LABELS[11]));
		int i = labelOffset(localCabinetUnit);
		String str1 = localCabinetUnit.getName();
		if ("".equals(str1))
		{
			return;
		}
		String str2 = localCabinetUnit.getSuffix();
		if (str2.equals(LABELS[9]))
		{
			str2 = "";
		}
		String str3 = localCabinetUnit.getLabel();
		if (!str3.equalsIgnoreCase(LABELS[13]))
		{
			str1 = str3;
		}
		else
		{
			str1 = str1 + str2;
		}
		String str4 = localModuleSystem.getUnitLabel();
		// Icon 0 anchors the text; when it is null, the icon named LABELS[12] is used instead.
		Icon localIcon = localModuleSystem.getIcon(0);
		if (localIcon == null)
		{
			localIcon = localModuleSystem.getIcon(LABELS[12]);
		}
		Point localPoint = getIconLocation(0, localIcon);
		this.graphics.setColor(getTextColor());
		Insets localInsets = getModule().getBorder().getBorderInsets(getModule());
		// x starts at the text inset plus the left border inset. y is the bottom edge of icon 0,
		// and text lines are placed upward from there.
		int j = LayoutUtil.TEXT_INSET + localInsets.left;
		int k = localPoint.y + localIcon.getIconHeight();
		// m is a full font height for plain units but 1 for stacked or header units, which put the
		// name beside the unit label rather than above it.
		int m = labelHeight(localCabinetUnit);
		if (bool1)
		{
			drawText(str4, j + this.margin, k + this.margin - i);
			if (BuildFlags.flowFlag != 0)
			{
				drawText(str4, j + this.margin, k + this.margin - m - i);
			}
		} else {
			drawText(str4, j + this.margin, k + this.margin - m - i);
		}
		if (localCabinetUnit.isBold())
		{
			Font localFont2 = localFont1.deriveFont(1);
			this.graphics.setFont(localFont2);
		}
		// n is 0 for plain units. For stacked or header units it is the unit label width plus 8
		// scaled pixels, so the name starts to its right; a 40 px label at scale 1 gives n = 48.
		int n = labelWidth(localCabinetUnit, str4);
		// Stacked units end with i = 2 + 1 = 3, the same lift given to the unit label (m + 2), so
		// both texts share one baseline. Plain units keep i = 0, putting the name one font height
		// below the unit label.
		if ((localCabinetUnit.isStacked()) || (localCabinetUnit.isHeader()))
		{
			i += m;
		}
		if (!bool1)
		{
			drawText(str1, j + this.margin + n, k + this.margin - i);
		}
		// Restores the saved font so a bold name does not carry into later painting.
		this.graphics.setFont(localFont1);
	}
	protected int labelWidth(CabinetUnit paramCabinetUnit, String paramString)
	{
		return (!paramCabinetUnit.isStacked()) && (!paramCabinetUnit.isHeader()) ? 0 : this.metrics.stringWidth(paramString) + UiScale.scale(8);
	}
	
	protected int labelHeight(CabinetUnit paramCabinetUnit)
	{
		return (!paramCabinetUnit.isStacked()) && (!paramCabinetUnit.isHeader()) ? this.metrics.getHeight() : 1;
	}
	/**
	 * Stacked units lift their text by 2 unscaled pixels; all others by none.
	 */
	protected int labelOffset(CabinetUnit paramCabinetUnit)
	{
		return paramCabinetUnit.isStacked() ? 2 : 0;
	}
	
	/**
	 * Paints the frame for framed units that are not selected. For units with a frame it then
	 * fills the top band (header units) or the bottom band and hands over to paintTitle.
	 */
	@Override
	protected void paintCabinetBorder()
	{
		int flag = BuildFlags.flowFlag;
		ModuleSystem localModuleSystem = getModule();
		CabinetUnit localCabinetUnit = localModuleSystem.getCabinetUnit();
		boolean bool2 = localModuleSystem.isSelected();
		// For a unit with a custom ALD and a radio, the radio's aldArea result replaces selection
		// as the test that suppresses the frame.
		if ((localCabinetUnit != null) && (localCabinetUnit.hasCustomAld()) && (getModule().getCabinetUnit() != null) && (getModule().getCabinetUnit().getRadio() != null))
		{
			bool2 = getModule().getCabinetUnit().getRadio().aldArea();
		}
		boolean bool1 = Boolean.TRUE.equals(getModule().getCabinet().getClientProperty(LABELS[4]));
		if ((!bool2) && (localCabinetUnit != null) && (localCabinetUnit.isFramed()))
		{
			paintFrame(localModuleSystem, bool1);
		}
		if ((localModuleSystem.getCabinetUnit() != null) && (localModuleSystem.getCabinetUnit().hasFrame()))
		{
			this.graphics.setColor(LafColors.BACKGROUND);
			int i = getModule().getHeaderHeight();
			fill:
			{
				// Header units get a rectangle over the top band, one pixel narrower than the
				// inner width, and a border line along its lower edge.
				if (localModuleSystem.getCabinetUnit().isHeader())
				{
					this.graphics.fillRect(localModuleSystem.getInsets().left, localModuleSystem.getInsets().top, localModuleSystem.getWidth() - localModuleSystem.getInsets().left - localModuleSystem.getInsets().right - 1, i);

					this.graphics.setColor(LafColors.BORDER);
					this.graphics.drawLine(localModuleSystem.getInsets().left, i + localModuleSystem.getInsets().top, getModule().getWidth() - localModuleSystem.getInsets().right - 1, i + localModuleSystem.getInsets().top);

					if (flag == 0)
					{
						break fill;
					}
				}

				// With cabinet property LABELS[4] set, the bottom band is a plain rectangle of
				// header height; otherwise a rounded rectangle with arc 10 is filled there.
				if (bool1)
				{
					this.graphics.fillRect(localModuleSystem.getInsets().left, localModuleSystem.getHeight() - i - localModuleSystem.getInsets().bottom, localModuleSystem.getWidth() - localModuleSystem.getInsets().left - localModuleSystem.getInsets().right, i);

					if (flag == 0)
					{
						break fill;
					}
				}
				this.graphics.fill(LafShapes.createRoundedRect(null, localModuleSystem.getInsets().left, localModuleSystem.getHeight() - i - localModuleSystem.getInsets().bottom, localModuleSystem.getWidth() - localModuleSystem.getInsets().left - localModuleSystem.getInsets().right, i, 10, 1));
			}

			// The title appears only when both LABELS[4] and LABELS[3] are TRUE on the cabinet;
			// paintTitle returns at once otherwise.
			paintTitle(localModuleSystem, bool1, i, Boolean.TRUE.equals(getModule().getCabinet().getClientProperty(LABELS[3])));
		}
	}
	protected void paintTitle(ModuleSystem paramModuleSystem, boolean paramBoolean1, int paramInt, boolean paramBoolean2)
	{
		int flag = BuildFlags.flowFlag;
		if ((!paramBoolean1) || (!paramBoolean2))
		{
			return;
		}
		this.graphics.setColor(Color.BLACK);
		String str = paramModuleSystem.getALDArea();
		int i = UiScale.scale(6) + paramModuleSystem.getInsets().left;
		int j = getModule().getHeight() - paramModuleSystem.getInsets().bottom - UiScale.scale(6) - 1;
		if (paramModuleSystem.getCabinetUnit().isHeader())
		{
			// Header baseline is 41 scaled pixels minus 1, minus 1 more when density is positive;
			// at scale 1 and density 0, j = 40.
			j = UiScale.scale(41) - 1 - (LafSettings.getDensity() > 0 ? 1 : 0);
		}
		drawText(str, i, j);
		// With j = 40 at scale 1, the divider lies at 23 and the second text line at 17.
		int k = j - UiScale.scale(17);
		this.graphics.setColor(LafColors.BORDER);
		if (getModule().getChild(2) == null)
		{
			this.graphics.drawLine(paramModuleSystem.getInsets().left, k, getModule().getWidth() - paramModuleSystem.getInsets().left - paramModuleSystem.getInsets().right, k);
		}

		k -= UiScale.scale(6);
		this.graphics.setColor(Color.BLACK);
		if (paramModuleSystem.getCabinetUnit().isHeader())
		{
			if (paramModuleSystem.getCabinetUnit().isBold())
			{
				boolean bool3 = (paramModuleSystem.getCabinetUnit().getRadio() != null) && (paramModuleSystem.getCabinetUnit().getRadio().aldArea());

                                // Bold header units show message LABELS[7] instead of the ALD area
                                // when the module's LABELS[6] property is TRUE or the radio
                                // reports aldArea.
                                boolean bool1 = (Boolean.TRUE.equals(paramModuleSystem.getClientProperty(LABELS[6]))) || (bool3);

				drawText((bool1) ? Messages.getString(LABELS[7]) : paramModuleSystem.getALDArea(), i, k);
				if (flag == 0)
				{
					return;
				}
			}
			drawText(paramModuleSystem.getALDArea(), i, k);
			if (flag == 0)
			{
				return;
			}
		}
		if (paramModuleSystem.getCabinetUnit().isFooter())
		{
			// Footer text starts half the module width to the right and 23 scaled pixels below the
			// upper line.
			drawText(Messages.getString(LABELS[5]), i + paramModuleSystem.getWidth() / 2, k + UiScale.scale(23));

			this.graphics.setColor(LafColors.BORDER);
			Insets localInsets = ModuleBounds.getInsets(getModule());
			int m = paramModuleSystem.getWidth() - localInsets.left - localInsets.right;
			// Two vertical dividers run from height minus paramInt to the bottom. One sits at half
			// the inner width less 13 scaled pixels, the other 14 scaled pixels from the right
			// edge.
			this.graphics.drawLine(m / 2 - UiScale.scale(13) + localInsets.left, paramModuleSystem.getHeight() - paramInt, m / 2 - UiScale.scale(13) + localInsets.left, paramModuleSystem.getHeight());

			this.graphics.drawLine(paramModuleSystem.getWidth() - UiScale.scale(14) - 1, paramModuleSystem.getHeight() - paramInt, paramModuleSystem.getWidth() - UiScale.scale(14) - 1, paramModuleSystem.getHeight());

			if (flag == 0)
			{
				return;
			}
		}
		// Units that are neither header nor footer repeat the ALD area text on the upper line.
		drawText(str, i, k);
	}
	/**
	 * Draws the frame outline and fills its background unless fill is restricted, or the module is
	 * highlighted, pressed or dragged. When the flag passed in is set and the module is selected
	 * or has property LABELS[8], it also paints the area shape and optional indicator.
	 */
	protected void paintFrame(ModuleSystem paramModuleSystem, boolean paramBoolean)
	{
		int flag = BuildFlags.flowFlag;
		Rectangle localRectangle = createFrameBounds();
		localRectangle.height -= 1;
		// Right-aligns the frame: width 300, left inset 4 and frame width 120 give x = 176, with y
		// at the top inset.
		localRectangle.setLocation(paramModuleSystem.getWidth() - paramModuleSystem.getInsets().left - localRectangle.width, paramModuleSystem.getInsets().top);

		this.graphics.setColor(LafColors.BORDER);
		if (paramBoolean)
		{
			this.graphics.draw(new Rectangle(localRectangle.x, localRectangle.y, localRectangle.width - 1, localRectangle.height));

			if (flag != 0)
			{
				this.graphics.draw(LafShapes.createFrameShape(null, localRectangle.x, localRectangle.y, localRectangle.width, localRectangle.height, 10, 5, 7));
			}
		}
		else
		{
			this.graphics.draw(LafShapes.createFrameShape(null, localRectangle.x, localRectangle.y, localRectangle.width, localRectangle.height, 10, 5, 7));
		}

		background:
		{
			if (((!BuildFlags.isFillRestricted()) || (getModule().isFillAllowed())) && (!isHighlighted()) && (!isPressed()) && (!isDragging()))
			{
				this.graphics.setColor(LafColors.BACKGROUND);

				if (paramBoolean)
				{
					this.graphics.fillRect(localRectangle.x + 1, localRectangle.y, localRectangle.width - 1, localRectangle.height);
					if (flag == 0)
					{
						break background;
					}
				}

				// The shaped background fill is skipped while the module owns focus.
				if (!getModule().isFocusOwner())
				{
					this.graphics.fill(LafShapes.createFrameShape(null, localRectangle.x + 1, localRectangle.y, localRectangle.width, localRectangle.height, 10, 5, 7));
				}
			}
		}
		this.graphics.setColor(getTextColor());
		boolean bool2 = paramModuleSystem.isSelected();
		if ((paramBoolean) && ((Boolean.TRUE.equals(paramModuleSystem.getClientProperty(LABELS[8]))) || (bool2)))
		{
			this.graphics.setColor(Color.BLACK);
			// The final argument is true unless the module is both pressed and hovered.
			LayoutUtil.paintShape(getModule(), this.graphics, localRectangle, paramModuleSystem.getArea(), -10001, -10001, this.margin, this.margin, (!isPressed()) || (!isHovered()));

			this.graphics.setColor(getTextColor());

			if (isIndicatorVisible(paramModuleSystem))
			{
				paintIndicator(localRectangle);
			}
		}
	}

	/**
	 * Starts from a copy of the ModuleSystemSubTRS bounds, so callers may change the result.
	 * Stacked units take the ModuleFSP height instead, and width and height are then scaled with
	 * UiScale.
	 */
	protected Rectangle createFrameBounds()
	{
		Rectangle localRectangle = new Rectangle(ModuleBounds.getBounds(ModuleSystemSubTRS.class));
		ModuleSystem localModuleSystem = getModule();
		if ((localModuleSystem != null) && (localModuleSystem.getCabinetUnit() != null) && (localModuleSystem.getCabinetUnit().isStacked()))
		{
			localRectangle.height = ((int)ModuleBounds.getBounds(ModuleFSP.class).getHeight());
			localRectangle.height = UiScale.scale(localRectangle.height);
			localRectangle.width = UiScale.scale(localRectangle.width);

			if (BuildFlags.flowFlag == 0)
			{
				return localRectangle;
			}
		}
		localRectangle.height = UiScale.scale(localRectangle.height);
		localRectangle.width = UiScale.scale(localRectangle.width);
		return localRectangle;
	}
	protected void paintIndicator(Rectangle paramRectangle)
	{
		// The marker goes at x = 5 with a y offset of minus half the height left over beside the
		// frame; a module 100 high with a 60 high frame gives -20.
		LafShapes.paintMarker(this.graphics, getModule(), 5, -(getModule().getHeight() - paramRectangle.height) / 2);
	}
	/**
	 * Returns the vertical space taken by slots, used to raise icons. It is 0 without a unit,
	 * slots or frame; stacked units reserve one scaled ModuleFSP height per slot, footer units
	 * exactly one. For example, 3 slots of height 20 give 60 when stacked.
	 */
	protected int getSlotOffset()
	{
		int i = 0;
		CabinetUnit localCabinetUnit = getModule().getCabinetUnit();
		if (localCabinetUnit == null)
		{
			return i;
		}
		int j = localCabinetUnit.getSlotCount();
		if ((j > 0) && (localCabinetUnit.hasFrame()))
		{
			int k = (int)UiScale.scaleValue(ModuleBounds.getBounds(ModuleFSP.class).getHeight());

			if (localCabinetUnit.isStacked())
			{
				i += k * j;
				if (BuildFlags.flowFlag == 0)
				{
					return i;
				}
			}

			if (localCabinetUnit.isFooter())
			{
				return k;
			}
		}
		return i;
	}
	/**
	 * Type 2 is centred at one seventh of the inner width and one fifth of the inner height. Type
	 * 0 sits 4 and 5 pixels in from the lower right inner corner, and type 1 lies 24 scaled pixels
	 * in from the right. Other types use the base placement. The result is the shared iconPoint,
	 * so callers must copy it before the next call.
	 */
	@Override
	protected Point getIconLocation(int paramInt, Icon paramIcon)
	{
		int flag = BuildFlags.flowFlag;
		Insets localInsets = getModule().getBorder().getBorderInsets(getModule());
		int i = getSlotOffset();
		location:
		{
			if (paramInt == 2)
			{
				// Inner width 140, icon width 16 and left inset 2 give x = 20 - 8 + 2 = 14.
				int j = (this.size.width - localInsets.left - localInsets.right) / 7 - paramIcon.getIconWidth() / 2 + localInsets.left;

				int k = (this.size.height - localInsets.top - localInsets.bottom) / 5 - paramIcon.getIconHeight() / 2 + localInsets.top;

				this.iconPoint.setLocation(j, k);
				if (flag == 0)
				{
					break location;
				}
			}
			if (paramInt == 0)
			{
				int j = this.size.width - localInsets.right - paramIcon.getIconWidth() - 4;
				int k = this.size.height - localInsets.bottom - paramIcon.getIconHeight() - 5;
				this.iconPoint.setLocation(j, k);
				if (flag == 0)
				{
					break location;
				}
			}
			if (paramInt == 1)
			{
				int j = this.size.width - localInsets.right - paramIcon.getIconWidth() - UiScale.scale(24);
				int k = this.size.height - localInsets.bottom - paramIcon.getIconHeight() - UiScale.scale(5);
				this.iconPoint.setLocation(j, k);
				if (flag != 0)
					super.getIconLocation(paramInt, paramIcon);
			}
			else {
				super.getIconLocation(paramInt, paramIcon);
			}
		}
		// The offset is subtracted only when y exceeds it, so this step leaves y above 0.
		if (this.iconPoint.y > i)
		{
			this.iconPoint.y -= i;
		}
		return this.iconPoint;
	}
	/**
	 * After the base extras, shades the slot band unless cabinet property LABELS[2] is set. A
	 * marker is painted at half the frame height when info LABELS[0] equals LABELS[1], LABELS[2]
	 * is set, the suffix is blank and the module is visible. Returns false in every case, ignoring
	 * the base result.
	 */
	@Override
	protected boolean paintExtras()
	{
		super.paintExtras();
		if (getModule().isHidden())
		{
			return false;
		}
		int i = getModule().getCabinetUnit().getSlotCount();
		Insets localInsets = getModule().getInsets();
		boolean bool1 = Boolean.TRUE.equals(getModule().getCabinet().getClientProperty(LABELS[2]));
		if (i > 0)
		{
			double d = ModuleBounds.getBounds(ModuleFSP.class).getHeight();
			this.graphics.setColor(LafColors.SLOT_BACKGROUND);

			if (!bool1)
			{
				// The band starts at bounds height minus slots times FSP height, for example 200 -
				// 3 × 20 = 140.
				this.graphics.fillRect(localInsets.left, (int)(this.bounds.height - i * d), this.bounds.width, this.bounds.height);
			}
		}

		boolean bool2 = LABELS[1].equals(getModule().getCabinetUnit().getInfo().getProperty(LABELS[0]));

		boolean bool3 = getModule().getCabinetUnit().getSuffix().trim().isEmpty();

		if ((bool2) && (bool1) && (bool3) && (getModule().isVisible()))
		{
			LafShapes.paintMarker(this.graphics, getModule(), localInsets.left, createFrameBounds().height / 2);
		}
		return false;
	}
	
	/**
	 * Each key is built by XOR-ing its characters with the five-entry mask, cycling by character
	 * index, then interned.
	 */
	static
	{
		// Decodes the obfuscated label keys
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		int[] mask = { 105, 94, 88, 109, 96 };
		String[] arrayOfString = new String[encoded.length];
		for (int j = 0; j < encoded.length; j++)
		{
			char[] arrayOfChar = encoded[j].toCharArray();
			for (int i = 0; i < arrayOfChar.length; i++)
			{
				arrayOfChar[i] = (char)(arrayOfChar[i] ^ mask[i % mask.length]);
			}
			arrayOfString[j] = new String(arrayOfChar).intern();
		}
		LABELS = arrayOfString;
	}
}
