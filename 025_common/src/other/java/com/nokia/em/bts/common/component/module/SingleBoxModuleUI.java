/*
 * Paints a single-box module system: the name and cabinet label texts, an optional frame with its
 * label and selection highlight, and icon positions inside the insets. paintLabels and paintFrame
 * both read the CabinetUnit from the module and return early when required data is missing. The
 * texts are placed relative to where getIconLocation puts icon 0. The frame is moved down by the
 * summed height of the radio modules. createUI makes a new instance for each component, and
 * isPaintable returns false.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.laf.util.LafShapes;
import com.nokia.widgets.util.UiScale;

/**
 * BasicComponentUI for SingleBoxModuleSystems.
 */
public class SingleBoxModuleUI extends BaseIndoorModuleUI {
	
	public static ComponentUI createUI(JComponent c) {
		// A new UI object per component, unlike the shared instances of other module UIs.
		return new SingleBoxModuleUI();
	}

	protected SingleBoxModuleSystem getModule() {
		return (SingleBoxModuleSystem)super.getModule();
	}

	/**
	 * Nothing is drawn without a font or cabinet, or when the building practice is empty. A label
	 * equal, ignoring case, to STRINGS[4] is replaced by practice plus system type.
	 */
	protected void paintLabels() {
		
		// get module system
		final ModuleSystem module = getModule();
		
		// get cabinet
		final CabinetUnit cabinet = module.getCabinetModel();
		if (module.getFont() == null || cabinet == null) {
			return;
		}
		
		// check whether the system type is empty
		boolean emptyName = false;
		// When this is true only the name is drawn and the cabinet label is left out.
		if (!Boolean.TRUE.equals(module.getClientProperty(STRINGS[7])) && cabinet.getSystemType().isEmpty()) {
			emptyName = true;
		}
		
		// get font
		final Font font = graphics.getFont();
		
		// get Y offset of texts
		int yOffset = cabinet.isCompactLayout() ? 2 : 0;
		
		// get building practice
		final String practice = cabinet.getBuildingPractice();
		if ("".equals(practice)) return;
		
		// get system type
		String type = cabinet.getSystemType();
		if (type.equals(STRINGS[5])) type = "";
		
		// get cabinet label string
		String label = cabinet.getLabel();
		if (label.equalsIgnoreCase(STRINGS[4])) {
			label = practice + type; // replace default label
		}
		
		// get display name
		final String name = module.getDisplayName();
		
		// get icon offset
		Icon i = module.getIcon(0);
		// A loaded icon stands in when none is set, so its location and height can still position
		// the texts.
		if (i == null) i = module.loadIcon(STRINGS[6]);
		final Point iconOffset = getIconLocation(0, i);
		
		// set color
		graphics.setColor(getTextColor());
		
		// define coordinates
		final Insets insets = getModule().getInsets();
		final int x = LayoutUtil.MARGIN + insets.left;
		final int y = iconOffset.y + i.getIconHeight() + insets.top;
		// ch is the line height only for the stacked layout. Example, stacked with font height 14:
		// the name is drawn at y+paintOffset-16 and the label at y+paintOffset-2, one line lower.
		// Compact: ch stays 1 and yOffset is 2, so the name is at y+paintOffset-5, yOffset becomes
		// 3 and the label lands on the same baseline, y+paintOffset-5, to the right of the name.
		int ch = 1;
		if (!cabinet.isCompactLayout() && !cabinet.isInlineLayout()) {
			ch = fontMetrics.getHeight();
		}
		
		// draw name
		if (emptyName) {
		    // With an empty system type the name takes the baseline the label would use.
		    drawText(
		        name, x + paintOffset, y + paintOffset - yOffset);
            if (BuildFlags.mode != 0) {
                drawText(
                    name, x + paintOffset + 5, y + paintOffset - ch - yOffset - 2);
            }
		} else {
            drawText(
                name, x + paintOffset + 5, y + paintOffset - ch - yOffset - 2);
		}
		// draw label
		if (cabinet.isBoldLabel()) {
			// make cabinet label bold
			Font bold = font.deriveFont(Font.BOLD);
			// Only the label is bold; the original font is restored at the end.
			graphics.setFont(bold);
		}
		int nameWidth = 0;
		if (cabinet.isCompactLayout() || cabinet.isInlineLayout()) {
			// On a shared line the label starts after the name plus a scaled 8 px gap.
			nameWidth = fontMetrics.stringWidth(name) + UiScale.scale(8);
		}
		if (cabinet.isCompactLayout() || cabinet.isInlineLayout()) yOffset += ch;
		if (!emptyName) {
			drawText(label, x + paintOffset + nameWidth + 6, y + paintOffset - yOffset - 2);
		}
		graphics.setFont(font);
	}

	
	/**
	 * Frame visibility is the default, but when the cabinet uses alarm info and that info exists,
	 * its visibility decides instead. A radio frame is also painted when the cabinet's STRINGS[2]
	 * property is true, the registry returns a non-empty radio list and the module has a radio
	 * frame.
	 */
	protected void paintFrame() {
		
		// get module system
		final SingleBoxModuleSystem module = getModule();
		
		// get cabinet
		final CabinetUnit cabinet = module.getCabinetModel();
		
		// check settings if we are paintable
		boolean paintable = module.isFrameVisible();
		if (cabinet != null && cabinet.usesAlarmInfo()
				&& getModule().getCabinetModel() != null
				&& getModule().getCabinetModel().getAlarmInfo() != null) {
			paintable = getModule().getCabinetModel().getAlarmInfo().isVisible();
		}
		
		// get insets
		final Insets insets = module.getInsets();
		
		// get radio modules
		boolean paintRadio = false;
		if (Boolean.TRUE.equals(getModule().getCabinet().getClientProperty(STRINGS[2]))) {
			final List<ModuleRadio> radios = (List<ModuleRadio>)com.nokia.em.bts.common.util.DataRegistry.lookup(
					51, null);
			if (radios != null && radios.size() > 0) {
				paintRadio = true;
			}
		}
		
		// check if object is selectable
		boolean selectable = Boolean.TRUE.equals(
				getModule().getCabinet().getClientProperty(STRINGS[1]));
		
		// check whether we shall paint
		if (paintable || (paintRadio && module.hasRadioFrame())) {
			
			final Rectangle r = module.getFrameBounds();
			// The frame shape is built from this height, one pixel less than the bounds.
			r.height--;
			
			// get Y offset of frame
			final int yOffset = module.getRadioModules().isEmpty() ? 0 : totalHeight(module.getRadioModules()) - 2;
			
			// create shape
			Shape s = LafShapes.createFrame(module,
						module.getWidth() - r.width - insets.left,
						yOffset + insets.top, 
						r.width, r.height, 10, 5, 7);
			
			// get frame color
			Color c = ModuleColors.FRAME;
			graphics.setColor(c);
			// draw frame
			graphics.draw(s);
			
			// set color
			graphics.setColor(getTextColor());
			
			// should we paint highlighting?
			boolean doHighlight = module.isFrameVisible();

			// get frame label
			final String fLabel = module.getCabinetModel().getProperties().getProperty(STRINGS[0]);
			// When the cabinet is selectable and either STRINGS[3] is set on the module or the
			// frame is visible, the antenna info is drawn as the label. An unselected module
			// returns right after it, and a selected one returns after its highlight when mode is
			// 0, so in either case the frame label below is skipped.
			if (selectable && 
					(Boolean.TRUE.equals(module.getClientProperty(STRINGS[3])) || doHighlight)) {
				LayoutUtil.drawLabel(
						getModule(), // module
						graphics, // graphics context
						s.getBounds(), // frame
						module.getAntennaInfo(),
						-10001,
						-10001,
						paintOffset,
						paintOffset,
						isComponentEnabled() && isComponentActive() ? false : true);
				// get current selection status
				final boolean selected = isModuleSelected(module);
				if (!selected) return;
				// if selected, draw highlight
				paintHighlight(s.getBounds());
				if (BuildFlags.mode == 0) return;
			} 
			// The frame label from the cabinet properties is drawn when the selection branch above
			// did not return.
			if (fLabel != null) {
				LayoutUtil.drawLabel(
						getModule(),
						graphics,
						s.getBounds(),
						fLabel,
						-10001,
						-10001,
						paintOffset,
						paintOffset,
						isComponentEnabled() && isComponentActive() ? false : true);
			}
		}
	}

	protected int totalHeight(List<ModuleRadio> modules) {
		// Sums the heights of the radio modules; an empty list gives 0, and with a nonzero mode
		// only the first height is counted.
		int f = 0;
		for (ModuleRadio module : modules) {
			f = f + module.getHeight();
			if (BuildFlags.mode != 0) {
		        return f;
		    }
		}
		return f;
	}

	protected boolean isPaintable() {	
		// The superclass is still called, but its result is dropped, so this always returns false.
		super.isPaintable();
		return false;
	}

	
	protected Point getIconLocation(int iconIndex, Icon icon) {
		
		// get insets
		final Insets insets = getModule().getInsets();
		// outer area
		final int outerW = size.width - insets.left - insets.right;
		// outerW and outerH are the space inside the insets; each position below adds the left or
		// top inset back.
		final int outerH = size.height - insets.top - insets.bottom;
		
		if (iconIndex == 2) {
			
			// Icon 2 is centred at one seventh of the width and one fifth of the height; with
			// outerW 140, outerH 100, a 20x20 icon and no insets it lands at (10, 10).
			final int x = (outerW / 7) - (icon.getIconWidth() / 2) + insets.left;
			final int y = (outerH / 5) - (icon.getIconHeight() / 2) + insets.top;
			location.setLocation(x, y);
			if (BuildFlags.mode == 0) return location;
		}
		
		if (iconIndex == 0) {
			
			// Icon 0 sits at the bottom right with 19 and 9 px margins; in the same example it
			// lands at (101, 71).
			final int x = outerW - icon.getIconWidth() - 19 + insets.left;
			final int y = outerH - icon.getIconHeight() - 9 + insets.top;
			location.setLocation(x, y);
			if (BuildFlags.mode == 0) return location;
		}
		
		if (iconIndex == 1) {
			
			final int x = outerW - icon.getIconWidth() - UiScale.scale(43) + insets.left;
			final int y = outerH - icon.getIconHeight() - UiScale.scale(12) + insets.top;
			// Icon 1 gets scaled margins of 43 and 12 px, then is nudged back by a scaled 5 px
			// right and 3 px down.
			location.setLocation(x + UiScale.scale(5), y + UiScale.scale(3));
			if (BuildFlags.mode != 0) super.getIconLocation(iconIndex, icon);
		} else {
			// Any other index goes through the superclass, and the shared location field is what
			// gets returned.
			super.getIconLocation(iconIndex, icon);
		}
		
		return location;
	}
	
	/**
	 * @param bounds  the frame of the system
	 */
	private void paintHighlight(final Rectangle bounds) {
		// The highlight is 9 px wide, starts 8 px left of the frame and is one pixel taller than
		// it.
		final int insetLeftRight = 9;
		// draw shape
		LafShapes.drawHighlight(graphics, 
				getModule(), 
				bounds.x - 8,
				bounds.y,
				insetLeftRight, 
				bounds.height + 1, 
				true);
	}

	public boolean contains(JComponent c, int x, int y) {
		// Hit testing is left to the superclass unchanged.
		return super.contains(c, x, y);
	}
	
	/**
	 * Eight texts, assigned once by the static block below and read by index as client property
	 * keys, an icon name and label comparisons.
	 */
	private static final String[] STRINGS;

	static {
		// Fills slots 0 to 7 in order: state -1 writes slot 0, states 0 to 5 write slots 1 to 6,
		// and state 6 writes slot 7 and publishes the array.
		String[] strings = new String[8];
		int index = 0;
		String encoded = "";
		int state = -1;
		decoding: while (true) {
			int current = state;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			boolean scanning = length > 1;
			while (true) {
				if (!scanning) {
					// decode one character with the rotating key
					char ch = chars[pos];
					int key;
					switch (pos % 5) {
					case 0:
						key = 48;
						break;
					case 1:
						key = 74;
						break;
					case 2:
						key = 57;
						break;
					case 3:
						key = 52;
						break;
					default:
						key = 47;
						break;
					}
					chars[pos] = (char) (ch ^ key);
					pos++;
					scanning = true;
					continue;
				}
				if (length <= pos) {
					String value = new String(chars).intern();
					switch (current) {
					case 0:
						strings[index] = value;
						index = 2;
						encoded = "";
						state = 1;
						continue decoding;
					case 1:
						strings[index] = value;
						index = 3;
						encoded = "";
						state = 2;
						continue decoding;
					case 2:
						strings[index] = value;
						index = 4;
						encoded = "";
						state = 3;
						continue decoding;
					case 3:
						strings[index] = value;
						index = 5;
						encoded = "";
						state = 4;
						continue decoding;
					case 4:
						strings[index] = value;
						index = 6;
						encoded = "";
						state = 5;
						continue decoding;
					case 5:
						strings[index] = value;
						index = 7;
						encoded = "";
						state = 6;
						continue decoding;
					case 6:
						strings[index] = value;
						STRINGS = strings;
						break decoding;
					default:
						strings[index] = value;
						index = 1;
						encoded = "";
						state = 0;
						continue decoding;
					}
				}
				scanning = false;
			}
		}
	}
}
