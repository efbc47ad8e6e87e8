/*
 * Paints a ColorSlider's track as a rounded rectangle filled with the slider's current color and
 * outlined in a palette border color. Painting happens in track-relative coordinates: the graphics
 * origin moves to the track corner and smoothing is enabled. The bounds are then chosen from the
 * orientation and text direction, and both graphics changes are undone at the end. It reads the
 * shared ColorSlider.toggle, and on a horizontal slider with the toggle set it flips
 * GlobalFlags.flag, which ColorChangeListener reads in turn.
 */
package com.jalsalor.widgets.colorslider;

import com.jalsalor.laf.Palette;
import com.jalsalor.laf.ThemedSliderUI;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.GlobalFlags;
import com.jalsalor.widgets.util.ComponentUtil;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.plaf.ComponentUI;

public class ColorSliderUI extends ThemedSliderUI {
    public ColorSliderUI() {
    }
    /**
     * UIManager calls this factory; each component gets a new instance and the argument is not
     * used.
     */
    public static ComponentUI createUI(final JComponent b) {
        return new ColorSliderUI();
    }
    /**
     * Paints the track as a rounded rectangle filled with the slider's
     * current color.
     * 
     * @param g Component to use for drawing operations.
     */
    @Override
    public void paintTrack(Graphics g) {
        boolean t = ColorSlider.toggle;
        // A vertical track sits at the left for left-to-right components and at the right
        // otherwise.
        boolean drawInverted = !ComponentUtil.isLeftToRight((Component) slider);
        g.translate(trackRect.x, trackRect.y);
        Object aaHint = GraphicsUtil.enableSmoothing(g);

        int topBoundary = 0;
        int bottomBoundary = 0;
        int leftBoundary = 0;
        int rightBoundary = 0;
        int arcSize = 8;

        boolean horizontal = slider.getOrientation() == JSlider.HORIZONTAL;
        if (horizontal) {
            // A horizontal track spans the full width, and its bottom leaves room for the thumb
            // overhang; the top is getTrackWidth()+3 above that.
            bottomBoundary = 0 + (trackRect.height - getThumbOverhang());
            topBoundary = bottomBoundary - (getTrackWidth() + 3);
            rightBoundary = trackRect.width - 1 ;
            if (t) {
                GlobalFlags.flag = !GlobalFlags.flag;
            }
        }

        // The vertical bounds are also used for a horizontal slider while the toggle is set
        if (!horizontal || t) {
            if (!drawInverted) {
                leftBoundary = getThumbOverhang() - 1;
                rightBoundary = (getThumbOverhang() + getTrackWidth())+1;
            } else {
                // Example: width 20, overhang 4, track width 6 gives left 20-4-6-3 = 7 and right
                // (20-4-1)+1 = 16.
                leftBoundary = (trackRect.width - getThumbOverhang() - getTrackWidth()) - 3;
                rightBoundary = (trackRect.width - getThumbOverhang() - 1)+1;
                if (t) {
                    leftBoundary = getThumbOverhang() - 1;
                    rightBoundary = getThumbOverhang() + getTrackWidth()+1;
                }
            }
            // The vertical layout runs to the last pixel row of the track rectangle.
            bottomBoundary = trackRect.height - 1;
        }

        g.setColor(((ColorSlider) slider).getCurrentColor());
        // The fill spans left+1 to right-1, one pixel inside the outline drawn next, so the border
        // covers its edge.
        g.fillRoundRect(leftBoundary+1, topBoundary, rightBoundary-leftBoundary-1,
            bottomBoundary-topBoundary+1, arcSize, arcSize);

        if (slider.isEnabled()) {
            g.setColor(Palette.getEnabledBorderColor());
            g.drawRoundRect(leftBoundary, topBoundary, rightBoundary-leftBoundary,
                bottomBoundary-topBoundary, arcSize, arcSize);
            if (t) {
                g.setColor(Palette.getDisabledBorderColor());
                g.drawRoundRect(leftBoundary, topBoundary, rightBoundary-leftBoundary,
                bottomBoundary-topBoundary, arcSize, arcSize);
            }
        } else {
            g.setColor(Palette.getDisabledBorderColor());
            g.drawRoundRect(leftBoundary, topBoundary, rightBoundary-leftBoundary,
                bottomBoundary-topBoundary, arcSize, arcSize);
        }

        // The translation is undone before smoothing is restored, so later painting uses component
        // coordinates again.
        g.translate(-trackRect.x, -trackRect.y);
        GraphicsUtil.restoreSmoothing(g, aaHint);
    }
}
