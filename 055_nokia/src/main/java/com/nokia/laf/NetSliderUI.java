/*
 * Draws sliders with image-based tracks, icon thumbs, a coloured filled portion and custom ticks,
 * on top of the Metal slider delegate. installUI loads the shared static colours once from
 * UIManager before the Metal setup runs, and every paint method reads those statics or UIManager
 * entries. A read-only slider (per ComponentUtils) gets no keyboard actions, no track mouse
 * listener, no press tracking and the disabled track images. paintTrack works in coordinates
 * translated to trackRect and undoes that translation at the end, so thumb positions must be
 * shifted by the track origin before use.
 */
package com.nokia.laf;

import com.nokia.laf.painters.BackgroundPainter;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.LafUpdateListener;
import com.nokia.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalSliderUI;

/**
 * Slider look and feel class.
 */
public class NetSliderUI extends MetalSliderUI {
    /**
     * These colours are static and shared by every slider; they are read from UIManager only once,
     * on the first installUI.
     */
    protected static Color theFilledColor;

    protected static Color theDisabledColor;

    protected static Color theTickColor;

    public static Color theLightTrackHighlight;

    public static Color theDarkTrackHighlight;

    public static Color theShadowColor;

    public static int theTickBuffer;

    /**
     * Sets the componentPressed client property on press and release; added only for editable
     * sliders.
     */
    protected MouseInputListener myMouseHandler = new MouseHandler();

    protected NetSliderUI() {
        super();
    }

    /**
     * Installed only for editable sliders but uninstalled unconditionally in uninstallListeners.
     */
    MousePositionTracker myRolloverHandler = new MousePositionTracker();

    public static ComponentUI createUI(JComponent c) {
        return new NetSliderUI();
    }

    /**
     * Skipping the Metal keyboard actions stops arrow and page keys from changing a read-only
     * slider's value.
     */
    protected void installKeyboardActions(JSlider slider) {
        if (ComponentUtils.isReadOnly(slider)) {
            return;
        }
        super.installKeyboardActions(slider);
    }

    @Override
    public void installUI(JComponent c) {
        // theFilledColor doubles as the already-loaded flag; if UIManager has no
        // Slider.filledColor it stays null and all colours are read again on the next install.
        if (theFilledColor == null) {
            theFilledColor = UIManager.getColor("Slider.filledColor");
            theDisabledColor = UIManager.getColor("Slider.disabledColor");
            theTickColor = UIManager.getColor("Slider.tickColor");
            theLightTrackHighlight = UIManager
                    .getColor("Slider.lightTrackHighlight");
            theDarkTrackHighlight = UIManager
                    .getColor("Slider.darkTrackHighlight");
            theShadowColor = UIManager.getColor("Slider.shadowColor");
            theTickBuffer = 2;
        }
        super.installUI(c);
    }

    @Override
    protected void installListeners(JSlider slider) {
        super.installListeners(slider);
        boolean readOnly = ComponentUtils.isReadOnly(slider);
        // Removing the Metal track listener stops clicks and drags from moving a read-only slider,
        // since the value is changed through that listener.
        if (readOnly) {
            slider.removeMouseListener(trackListener);
            slider.removeMouseMotionListener(trackListener);
        } else {
            myRolloverHandler.install(slider);
            slider.addMouseListener(myMouseHandler);
        }
        LafUpdateListener.getInstance().install(slider);
        // Focus traversal keys are turned off for read-only sliders and left on for editable ones.
        slider.setFocusTraversalKeysEnabled(!readOnly);
    }

    /**
     * Enlarged tick length, adjusted differently for horizontal and vertical
     * sliders.
     */
    public int getTickLength() {
        // Horizontal sliders get tickLength plus 2 and vertical ones plus 7; with tickLength 6
        // that is 8 or 13.
        return slider.getOrientation() == JSlider.HORIZONTAL ? tickLength + 4
                - 2 : tickLength + 4 + 3;
    }

    @Override
    protected void uninstallListeners(JSlider slider) {
        super.uninstallListeners(slider);
        myRolloverHandler.uninstall(slider);
        slider.removeMouseListener(myMouseHandler);
        LafUpdateListener.getInstance().uninstall(slider);
    }

    @Override
    protected int getTrackWidth() {
        return super.getTrackWidth() - 1;
    }

    @Override
    protected Dimension getThumbSize() {
        // A fresh 16x16 size each call, so callers may change the returned object.
        Dimension size = new Dimension();

        size.width = 16;
        size.height = 16;

        return size;
    }

    @Override
    protected int getThumbOverhang() {
        if (slider.getOrientation() == JSlider.HORIZONTAL) {
            // The cast applies to the difference before the integer division, so a 16-pixel thumb
            // on a 7-pixel track gives 9 / 2 = 4.
            return (int) (getThumbSize().getHeight() - getTrackWidth()) / 2;
        } else {
            return (int) (getThumbSize().getWidth() - getTrackWidth()) / 2;
        }
    }

    @Override
    public void update(Graphics g, JComponent c) {
        if (c.isOpaque()) {
            // A background that is itself a BackgroundPainter paints both fill and contour; any
            // other colour falls back to the gradient helper.
            if (c.getBackground() instanceof BackgroundPainter) {
                BackgroundPainter painter = (BackgroundPainter) c
                        .getBackground();
                painter.paintBackground(g, c);
                painter.paintBorderContour(g, c, c.getWidth(), c.getHeight());
            } else {
                GradientUtil.paintBackground(c, g);
            }
        }
        paint(g, c);
    }

    @Override
    protected void paintHorizontalLabel(Graphics g, int value,
            Component labelComponent) {
        if(labelComponent != null) { // label can be null; don't use it in this case
            // Only a foreground set by the look and feel is replaced with the theme colour; a
            // colour the application set on the label is kept.
            if (labelComponent.getForeground() instanceof UIResource) {
                labelComponent.setForeground(NetLookAndFeel.getCurrentTheme()
                        .getControlInfo());
            }
            super.paintHorizontalLabel(g, value, labelComponent);
        }
    }

    @Override
    protected void paintVerticalLabel(Graphics g, int value, Component labelComponent) {
        if (labelComponent != null) { // label can be null; don't use it in this case
            if (labelComponent.getForeground() instanceof UIResource) {
                labelComponent.setForeground(NetLookAndFeel.getCurrentTheme()
                        .getControlInfo());
            }
            super.paintVerticalLabel(g, value, labelComponent);
        }
    }

    @Override
    public void paintTrack(Graphics g) {
        boolean leftToRight = ComponentUtils.isLeftToRight(slider);
        // Everything below is relative to the track origin until the matching translate back at
        // the end.
        g.translate(trackRect.x, trackRect.y);
        int trackLeft = 0;
        int trackTop = 0;
        int trackRight = 0;
        int trackBottom = 0;

        // Draw the track
        if (slider.getOrientation() == JSlider.HORIZONTAL) {
            // The track sits at the bottom of trackRect minus the thumb overhang; e.g. height 20,
            // overhang 4, track width 6 gives trackBottom 15 and trackTop 10.
            trackBottom = (trackRect.height - 1) - getThumbOverhang();
            trackTop = trackBottom - (getTrackWidth() - 1);
            trackRight = trackRect.width - 1;
        } else {
            if (leftToRight) {
                // Left-to-right vertical tracks hug the right edge of trackRect, right-to-left
                // ones the left edge, each inset by the overhang.
                trackLeft = trackRect.width - getThumbOverhang()
                        - getTrackWidth();
                trackRight = trackRect.width - getThumbOverhang() - 1;
            } else {
                trackLeft = getThumbOverhang();
                trackRight = getThumbOverhang() + getTrackWidth() - 1;
            }
            trackBottom = (trackRect.height - 1);
        }
        if (slider.getOrientation() == JSlider.HORIZONTAL) {
            ImageIcon midTrackImg;
            ImageIcon leftEdgeImg;
            ImageIcon rightEdgeImg;
            // Disabled and read-only sliders both use the disabled images, so a read-only slider
            // looks inactive.
            if (slider.isEnabled() && !ComponentUtils.isReadOnly(slider)) {
                midTrackImg = (ImageIcon) UIManager.get("Slider.midTrack");
                leftEdgeImg = (ImageIcon) UIManager.get("Slider.leftEdge");
                rightEdgeImg = (ImageIcon) UIManager.get("Slider.rightEdge");
            } else {
                midTrackImg = (ImageIcon) UIManager
                        .get("Slider.disabledMidTrack");
                leftEdgeImg = (ImageIcon) UIManager
                        .get("Slider.disabledLeftEdge");
                rightEdgeImg = (ImageIcon) UIManager
                        .get("Slider.disabledRightEdge");
            }
            // The middle image is stretched across the track, then the edge images are drawn over
            // its two ends; all three start two pixels above trackTop.
            g.drawImage(midTrackImg.getImage(), trackLeft, trackTop - 2,
                    trackRight - trackLeft - 1, midTrackImg.getIconHeight(),
                    null);
            g.drawImage(leftEdgeImg.getImage(), trackLeft, trackTop - 2,
                    leftEdgeImg.getIconWidth(), leftEdgeImg.getIconHeight(),
                    null);
            g.drawImage(rightEdgeImg.getImage(), trackRight - 1, trackTop - 2,
                    rightEdgeImg.getIconWidth(), rightEdgeImg.getIconHeight(),
                    null);
        } else {
            ImageIcon midTrackImg;
            ImageIcon topEdgeImg;
            ImageIcon bottomEdgeImg;
            if (slider.isEnabled() && !ComponentUtils.isReadOnly(slider)) {
                midTrackImg = (ImageIcon) UIManager
                        .get("Slider.verticalMidTrack");
                topEdgeImg = (ImageIcon) UIManager.get("Slider.topEdge");
                bottomEdgeImg = (ImageIcon) UIManager.get("Slider.bottomEdge");
            } else {
                midTrackImg = (ImageIcon) UIManager
                        .get("Slider.disabledVerticalMidTrack");
                topEdgeImg = (ImageIcon) UIManager
                        .get("Slider.disabledTopEdge");
                bottomEdgeImg = (ImageIcon) UIManager
                        .get("Slider.disabledBottomEdge");
            }
            // The vertical middle image is stretched along the track height, with the bottom edge
            // image drawn five pixels above trackBottom.
            g.drawImage(midTrackImg.getImage(), trackLeft, trackTop,
                    midTrackImg.getIconWidth(), trackBottom - trackTop - 1,
                    null);
            g.drawImage(topEdgeImg.getImage(), trackLeft, trackTop - 1,
                    topEdgeImg.getIconWidth(), topEdgeImg.getIconHeight(), null);
            g.drawImage(bottomEdgeImg.getImage(), trackLeft, trackBottom - 5,
                    bottomEdgeImg.getIconWidth(), bottomEdgeImg.getIconHeight(),
                    null);
        }

        // Draw the filled portion of the slider
        if (filledSlider) {
            int middleOfThumb = 0;
            int fillTop = 0;
            int fillLeft = 0;
            int fillBottom = 0;
            int fillRight = 0;

            if (slider.getOrientation() == JSlider.HORIZONTAL) {
                // The thumb centre is in slider coordinates, so subtracting trackRect.x puts it in
                // the translated track space.
                middleOfThumb = thumbRect.x + (thumbRect.width / 2);
                middleOfThumb -= trackRect.x; // To compensate for the
                // g.translate()
                fillTop = !slider.isEnabled() ? trackTop : trackTop - 1;
                fillBottom = !slider.isEnabled() ? trackBottom - 1
                        : trackBottom - 1;
                // Normally the fill runs from the track start to the thumb; inverted sliders fill
                // from the thumb to the track end.
                if (!drawInverted()) {
                    fillLeft = !slider.isEnabled() ? trackLeft : trackLeft + 1;
                    fillRight = middleOfThumb;
                } else {
                    fillLeft = middleOfThumb;
                    fillRight = !slider.isEnabled() ? trackRight - 1
                            : trackRight - 2;
                }
            } else {
                middleOfThumb = thumbRect.y + (thumbRect.height / 2);
                middleOfThumb -= trackRect.y; // To compensate for the
                // g.translate()
                fillLeft = !slider.isEnabled() ? trackLeft : trackLeft;
                fillRight = !slider.isEnabled() ? trackRight - 1
                        : trackRight + 1;
                // Non-inverted vertical sliders fill from the thumb down to the bottom, inverted
                // ones from the top down to the thumb.
                if (!drawInverted()) {
                    fillTop = middleOfThumb;
                    fillBottom = !slider.isEnabled() ? trackBottom - 1
                            : trackBottom;
                } else {
                    fillTop = !slider.isEnabled() ? trackTop : trackTop + 1;
                    fillBottom = middleOfThumb;
                }
            }

            // A disabled slider gets no fill; the bounds above are computed but unused in that
            // case.
            if (slider.isEnabled()) {
                g.setColor(theFilledColor);
                // horizontal slider
                if (slider.getOrientation() == JSlider.HORIZONTAL) {
                    // The rectangle covers the filled run and the circle rounds the start of the
                    // track, with diameter equal to the track thickness.
                    g.fillRect(fillLeft, fillTop, fillRight - fillLeft, fillBottom
                            - fillTop + 1); // fill main track part
                    g.fillOval(trackLeft, trackTop, trackBottom - trackTop,
                            trackBottom - trackTop); // paint track ends
                    g.setColor(UIManager.getColor("Slider.theFilledColor"));
                }
                // vertical slider
                else {
                    // The vertical circle is drawn near trackBottom, rounding the lower end of the
                    // track.
                    g.fillRect(fillLeft + 1, fillTop + 1, fillRight - fillLeft,
                            fillBottom - fillTop - 3); // fill main track part
                    g.fillOval(trackLeft + 2, trackBottom - 7, trackRight
                            - trackLeft, trackRight - trackLeft); // paint track ends
                    g.setColor(UIManager.getColor("Slider.theFilledColor"));
                }
            }
        }
        // Undoes the earlier translate so later painting, such as ticks and thumb, uses slider
        // coordinates again.
        g.translate(-trackRect.x, -trackRect.y);
    }

    @Override
    public void setThumbLocation(int x, int y) {
        super.setThumbLocation(x, y);
        // Repaint so that the thumb image moves to its new location
        // immediately
        if (slider.getOrientation() == JSlider.VERTICAL) {
            slider.repaint();
        }
    }

    @Override
    protected void paintMinorTickForHorizSlider(Graphics g,
            Rectangle tickBounds, int x) {
        g.setColor(slider.isEnabled() ? theTickColor : theDisabledColor);
        // Minor ticks are half the major length and start theTickBuffer pixels in; with tickLength
        // 6 and buffer 2 they span 2 to 4.
        g.drawLine(x, theTickBuffer, x, theTickBuffer + (tickLength / 2 - 1));
    }

    @Override
    protected void paintMajorTickForHorizSlider(Graphics g,
            Rectangle tickBounds, int x) {
        g.setColor(slider.isEnabled() ? theTickColor : theDisabledColor);
        g.drawLine(x, theTickBuffer, x,
                theTickBuffer + (tickLength - 1));

    }

    @Override
    protected void paintMinorTickForVertSlider(Graphics g,
            Rectangle tickBounds, int y) {
        g.setColor(slider.isEnabled() ? theTickColor : theDisabledColor);
        if (ComponentUtils.isLeftToRight(slider)) {
            // Left-to-right vertical ticks start at theTickBuffer; right-to-left ones start at 0
            // with no buffer.
            g.drawLine(theTickBuffer, y, theTickBuffer + (tickLength / 2 - 1), y);
        } else {
            g.drawLine(0, y, tickLength / 2, y);
        }
    }

    @Override
    protected void paintMajorTickForVertSlider(Graphics g,
            Rectangle tickBounds, int y) {
        g.setColor(slider.isEnabled() ? theTickColor : theDisabledColor);
        if (ComponentUtils.isLeftToRight(slider)) {
            g.drawLine(theTickBuffer, y, theTickBuffer + tickLength - 1, y);
        } else {
            g.drawLine(0, y, tickLength, y);
        }
    }

    @Override
    public void paintThumb(Graphics g) {
        // The thumb is a UIManager icon drawn at the thumb rectangle's corner, so its size should
        // match the fixed 16x16 thumb size.
        if (slider.getOrientation() == JSlider.HORIZONTAL) {
            UIManager.getIcon("Slider.horizontalThumbIcon").paintIcon(slider,
                    g, thumbRect.x, thumbRect.y);
        } else {
            UIManager.getIcon("Slider.verticalThumbIcon").paintIcon(slider, g,
                    thumbRect.x, thumbRect.y);
        }
    }

    public class MouseHandler extends MouseInputAdapter {

        public MouseHandler() {
            super();
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            mouseMoved(e);
        }

        /**
         * Marks the slider as pressed and repaints so painters reading componentPressed show the
         * pressed state.
         */
        public void mousePressed(MouseEvent e) {
            slider.putClientProperty("componentPressed", true);
            slider.repaint();
        }

        /**
         * The flag is cleared without a repaint here; the change shows on the next repaint.
         */
        public void mouseReleased(MouseEvent e) {
            super.mouseReleased(e);
            slider.putClientProperty("componentPressed", false);
        }
    }
}
