package com.nokia.widgets.colorslider;

import com.nokia.laf.NokiaSliderUI;
import com.nokia.laf.Palette;
import com.nokia.laf.util.LafPaintUtil;
import com.nokia.widgets.util.ComponentUtils;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.plaf.ComponentUI;

/**
 * Color slider user interface.
 *
 */
public class ColorSliderUI extends NokiaSliderUI {
    
    /**
     * Create ColorSliderUI.
     * 
     * @param c
     *            is the widget instance.
     * @return ColorSliderUi.
     */
    public static ComponentUI createUI(JComponent c) {
        return new ColorSliderUI();
    }

    /**
     * Paint the slider track range.
     * 
     * @param g
     *            Graphics
     */
    @Override
    public void paintTrack(Graphics g) {
        int flow = ColorSlider.stateChangeCount;
        int width = 0; // Left x coordinate of the track
        int height; // Bottom y coordinate of the track
        int x; // Right x coordinate of the track
        int y = 0; // Top y coordinate of the track
        int arcSize = 8;
		
        boolean leftToRight = ComponentUtils.isLeftToRight((Component)slider);
        // Move the co-ordinate frame
        g.translate(trackRect.x, trackRect.y);
        Object hints = LafPaintUtil.applyHints(g);

        track: {
            if (slider.getOrientation() == JSlider.HORIZONTAL) {
                height = trackRect.height - getThumbOverhang();
                y = height - (getTrackWidth() + 3);
                x = trackRect.width - 1;
                if (flow == 0) {
                    break track;
                }
                LafPaintUtil.flowCounter++;
            }
            if (!leftToRight) {
                width = trackRect.width - getThumbOverhang() - getTrackWidth() - 3;
                x = trackRect.width - getThumbOverhang() - 1 + 1;
                if (flow != 0) {
                    width = getThumbOverhang() - 1;
                    x = getThumbOverhang() + getTrackWidth() + 1;
                }
            } else {
                // Left-to-right track position.
                width = getThumbOverhang() - 1;
                x = getThumbOverhang() + getTrackWidth() + 1;
            }
            height = trackRect.height - 1 ;
        }

        // Render the color according to the slider.
        g.setColor(((ColorSlider) slider).getSelectedColor());
        g.fillRoundRect(width + 1, y, x - width - 1, height - y + 1, arcSize, arcSize);

        if (slider.isEnabled()) {
            // Slider is NOT disabled
            g.setColor(Palette.getBorderColor());
            g.drawRoundRect(width, y, x - width, height - y , arcSize, arcSize);
 			if(flow != 0) {
				g.setColor(Palette.getDisabledBorderColor());
				g.drawRoundRect(width, y, x - width, height - y , arcSize, arcSize);
 			}
        } else {
            // Slider is disabled use a disabled look
            g.setColor(Palette.getDisabledBorderColor());
            g.drawRoundRect(width, y, x - width, height - y , arcSize, arcSize);
        }

        // Move the co-ordinate frame back
        g.translate(-trackRect.x, -trackRect.y);
        LafPaintUtil.restoreHints(g, hints);
    }

    
    
}
