/*
 * Look-and-feel delegate for ColorSlider that paints the track as a rounded bar. The bar is filled
 * with the slider's current colour and outlined in the theme's enabled or disabled border colour.
 * It reads the shared ColorSlider.toggled flag, which moves a horizontal slider onto the vertical
 * layout and adds a second outline; in that case it also flips WidgetFlags.flag.
 */
package com.jalsalor.widgets.colorslider;

import com.jalsalor.laf.ThemedSliderUI;
import com.jalsalor.laf.ThemeColors;
import com.jalsalor.widgets.WidgetFlags;
import com.jalsalor.widgets.util.ComponentUtil;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.plaf.ComponentUI;

public class ColorSliderUI extends ThemedSliderUI {

	/**
	 * UIManager calls this static factory for the registered class name, giving each component its
	 * own instance.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new ColorSliderUI();
	}

	public void paintTrack(Graphics g) {

		// The coordinates below are relative to the track origin; the shift is undone at the end
		// so later painting is not offset.
		g.translate(trackRect.x, trackRect.y);
		int trackWidth = getTrackWidth();
		int arc = 2; // Corner Radius
		boolean toggle = ColorSlider.toggled;
		int y = 0;
		boolean isLeftToRight = ComponentUtil.isLeftToRight(slider);
		int left = 0;
		int right = 0;
		int bottom = 0;
		int top = 0;
		boolean vertical = slider.getOrientation() != JSlider.HORIZONTAL;
		if (!vertical) {
			// The band is trackWidth+3 tall and ends getThumbOverhang() above the track bottom;
			// height 20, overhang 4 and trackWidth 7 give top 6 and bottom 16.
			top = y + trackRect.height - getThumbOverhang() - (trackWidth + 3);
			bottom = y + trackRect.height - getThumbOverhang();
			left = 0;
			right = trackRect.width - 1;
			if (toggle) {
				// continues with the vertical layout, keeping the top computed above
				WidgetFlags.flag = !WidgetFlags.flag;
				vertical = true;
			}
		}
		if (vertical) {
			if (isLeftToRight) {
				// The vertical band sits against the leading edge and runs down to the last track
				// row.
				left = getThumbOverhang() - 2;
				right = getThumbOverhang() + getTrackWidth() - 1;
			} else {
				left = trackRect.width - getThumbOverhang() - trackWidth - 3;
				right = trackRect.width - getThumbOverhang() - 1 + 1;
				if (toggle) {
					left = getThumbOverhang() - 2;
					right = getThumbOverhang() + getTrackWidth() - 1;
				}
			}
			bottom = trackRect.height - 1;
		}
		g.setColor(((ColorSlider) slider).getCurrentColor());
		// The fill is one pixel wider than the outline's width argument because drawRoundRect
		// covers width+1 pixels, so fill and border line up.
		g.fillRoundRect(left, top, right - left + 1, bottom - top, arc, arc);
		if (slider.isEnabled()) {
			g.setColor(ThemeColors.getEnabledBorderColor());
			g.drawRoundRect(left, top, right - left, bottom - top, arc, arc);
			if (toggle) {
				g.setColor(ThemeColors.getDisabledBorderColor());
				g.drawRoundRect(left, top, right - left, bottom - top, arc, arc);
			}
		} else {
			g.setColor(ThemeColors.getDisabledBorderColor());
			g.drawRoundRect(left, top, right - left, bottom - top, arc, arc);
		}
		g.translate(-trackRect.x, -trackRect.y);
	}
}
