/*
 * A Metal-based Swing slider delegate that draws the track from three UIManager image icons per
 * orientation, fills the track up to the thumb, and paints ticks and the thumb with themed colors
 * and icons. installUI loads six shared static colors on first use, then Metal's installUI calls
 * back into the installListeners and installKeyboardActions overrides, which treat sliders that
 * ComponentUtil.isCustomSlider reports differently. Painting branches on the static
 * CustomMetalLookAndFeel.initState: when it is zero, each horizontal branch breaks out of its
 * labeled block; when it is nonzero, control falls through so the vertical code also runs.
 * SliderMouseHandler records a pressed flag as a client property.
 */
package com.jalsalor.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalSliderUI;

import com.jalsalor.laf.painters.BackgroundPainter;
import com.jalsalor.laf.util.ButtonRegistry;
import com.jalsalor.laf.util.PaintUtil;
import com.jalsalor.widgets.util.ComponentUtil;

/**
 * Colors and tickOffset are static, so every slider shares the values loaded by the first
 * installUI call.
 */
public class ThemedSliderUI extends MetalSliderUI {

    protected static Color fillColor;

    protected static Color disabledTickColor;

    protected static Color tickColor;

    public static Color highlightColor;

    public static Color shadowColor;

    public static Color borderColor;

    /**
     * Distance from the tick area's edge at which every tick line starts; set to 2 when the colors
     * are loaded.
     */
    public static int tickOffset;

    /**
     * Added in installListeners and removed again in uninstallListeners, so each delegate adds at
     * most one of these to its slider per install.
     */
    protected MouseInputListener mouseListener = new SliderMouseHandler();

    MousePositionTracker helper = new MousePositionTracker();

    protected ThemedSliderUI() {

    }

    /**
     * Returns a fresh delegate per slider because the mouse handler and tracker fields belong to
     * one slider.
     */
    public static ComponentUI createUI(JComponent c) {
        return new ThemedSliderUI();
    }

    /**
     * Sliders that ComponentUtil.isCustomSlider reports get none of Metal's keyboard bindings;
     * installListeners also turns their focus traversal keys off.
     */
    protected void installKeyboardActions(JSlider slider) {
        if (ComponentUtil.isCustomSlider(slider)) {
            return;
        }
        super.installKeyboardActions(slider);
    }

    @Override
    public void installUI(JComponent c) {
        // Only fillColor is tested because all six colors are assigned together. Once set, later
        // UIManager changes are not picked up by any instance.
        if (fillColor == null) {
            fillColor = UIManager.getColor(strings[15]);
            disabledTickColor = UIManager.getColor(strings[17]);
            tickColor = UIManager.getColor(strings[19]);
            highlightColor = UIManager.getColor(strings[20]);
            shadowColor = UIManager.getColor(strings[18]);
            borderColor = UIManager.getColor(strings[16]);
            tickOffset = 2;
        }
        // Metal's installUI runs the installListeners and installKeyboardActions overrides, so the
        // colors are already loaded when they execute.
        super.installUI(c);
    }

    protected void installListeners(JSlider slider) {
        super.installListeners(slider);

        // Custom sliders lose Metal's track listener, so clicks and drags on the track no longer
        // move the thumb through Metal. They get the tracker and press handler only when initState
        // is nonzero; other sliders always get both.
        boolean customSlider = ComponentUtil.isCustomSlider(slider);

        if (customSlider) {
            slider.removeMouseListener(trackListener);
            slider.removeMouseMotionListener(trackListener);
            if (CustomMetalLookAndFeel.initState != 0) {
                helper.install(slider);
                slider.addMouseListener(mouseListener);
            }

        } else {
            helper.install(slider);
            slider.addMouseListener(mouseListener);

        }

        // Registration is paired with the unregister call in uninstallListeners.
        ButtonRegistry.getInstance().register(slider);
        slider.setFocusTraversalKeysEnabled(!customSlider);
    }

    /**
     * Horizontal ticks take tickLength + 2 and vertical ticks tickLength + 7; with a tickLength of
     * 6 that is 8 and 13 pixels.
     */
    public int getTickLength() {
        if (slider.getOrientation() == SwingConstants.HORIZONTAL) {
            return tickLength + 4 - 2;
        } else {
            return tickLength + 4 + 3;
        }
    }

    protected void uninstallListeners(JSlider slider) {
        super.uninstallListeners(slider);
        helper.uninstall(slider);
        slider.removeMouseListener(mouseListener);
        ButtonRegistry.getInstance().unregister(slider);
    }

    /**
     * One pixel narrower than Metal's track, which also feeds getThumbOverhang and the track
     * geometry in paintTrack.
     */
    protected int getTrackWidth() {
        return super.getTrackWidth() - 1;
    }

    protected Dimension getThumbSize() {
        Dimension size = new Dimension();
        size.width = 16;
        size.height = 16;
        return size;
    }

    /**
     * Orientation 0 is SwingConstants.HORIZONTAL. The overhang is half of the 16-pixel thumb minus
     * the track width, with the division done on ints: a 7-pixel track gives (16 - 7) / 2 = 4.
     */
    protected int getThumbOverhang() {
        if (slider.getOrientation() == 0) {
            return (int) (getThumbSize().getHeight() - getTrackWidth()) / 2;
        }
        return (int) (getThumbSize().getWidth() - getTrackWidth()) / 2;
    }

    /**
     * Opaque sliders get their background first, from a BackgroundPainter when the background
     * color is one, otherwise from PaintUtil; non-opaque sliders skip straight to paint.
     */
    public void update(Graphics g, JComponent c) {
        if (c.isOpaque()) {
            if (c.getBackground() instanceof BackgroundPainter) {
                BackgroundPainter painter = (BackgroundPainter) c.getBackground();
                painter.paintBackground(g, c);
                painter.paintBackground(g, c, c.getWidth(), c.getHeight());
                if (CustomMetalLookAndFeel.initState != 0) {
                    PaintUtil.paintBackground(c, g);
                }
            } else {
                PaintUtil.paintBackground(c, g);
            }
        }
        paint(g, c);
    }

    /**
     * A label whose foreground is still a UIResource takes the theme's control-info color; a color
     * set by the application is left alone, and null labels are skipped.
     */
    protected void paintHorizontalLabel(Graphics g, int slotLeft, Component aLabel) {
        if (aLabel != null) {
            if (aLabel.getForeground() instanceof UIResource) {
                aLabel.setForeground(CustomMetalLookAndFeel.getCurrentTheme().getControlInfo());
            }
            super.paintHorizontalLabel(g, slotLeft, aLabel);
        }
    }

    protected void paintVerticalLabel(Graphics g, int slotTop, Component aLabel) {
        if (aLabel != null) {
            if (aLabel.getForeground() instanceof UIResource) {
                aLabel.setForeground(CustomMetalLookAndFeel.getCurrentTheme().getControlInfo());
            }
            super.paintVerticalLabel(g, slotTop, aLabel);
        }
    }

    /**
     * All coordinates below are relative to trackRect after this translation; the matching
     * translate at the end must stay, or later painting would be offset.
     */
    public void paintTrack(Graphics g) {
        int alternate = CustomMetalLookAndFeel.initState;

        boolean leftHorizontal = ComponentUtil.isLeftToRight(slider);
        g.translate(trackRect.x, trackRect.y);
        // cx/cw are the track's left/right edges, ch/cy its top/bottom edges
        int cx = 0;
        int ch = 0;
        int cw;
        int cy;
        // Horizontal example with a track 16 high, overhang 4 and track width 7: cy = 16 - 1 - 4 =
        // 11, ch = 11 - 6 = 5, cw = width - 1. Vertical with width 20: left-to-right gives cx = 20
        // - 4 - 7 = 9, cw = 15, and initState nonzero or right-to-left gives cx = 4, cw = 10.
        trackBounds: {
            if (slider.getOrientation() == SwingConstants.HORIZONTAL) {
                cy = trackRect.height - 1 - getThumbOverhang();
                ch = cy - (getTrackWidth() - 1);
                cw = trackRect.width - 1;
                if (alternate == 0) {
                    break trackBounds;
                }
            }
            if (leftHorizontal) {
                cx = trackRect.width - getThumbOverhang() - getTrackWidth();
                cw = trackRect.width - getThumbOverhang() - 1;
                if (alternate != 0) {
                    cx = getThumbOverhang();
                    cw = getThumbOverhang() + getTrackWidth() - 1;
                }
            } else {
                cx = getThumbOverhang();
                cw = getThumbOverhang() + getTrackWidth() - 1;
            }
            cy = trackRect.height - 1;
        }
        // Enabled non-custom sliders use one icon set and disabled or custom sliders another; a
        // nonzero initState also switches enabled sliders to the second set. Every looked-up entry
        // must be an ImageIcon present in UIManager, or the cast or getImage fails.
        trackImages: {
            if (slider.getOrientation() == SwingConstants.HORIZONTAL) {
                ImageIcon leftIcon, centerIcon, rightIcon;
                if (slider.isEnabled() && !ComponentUtil.isCustomSlider(slider)) {
                    leftIcon = (ImageIcon) UIManager.get(strings[4]);
                    centerIcon = (ImageIcon) UIManager.get(strings[6]);
                    rightIcon = (ImageIcon) UIManager.get(strings[12]);
                    if (alternate != 0) {
                        leftIcon = (ImageIcon) UIManager.get(strings[5]);
                        centerIcon = (ImageIcon) UIManager.get(strings[3]);
                        rightIcon = (ImageIcon) UIManager.get(strings[13]);
                    }
                } else {
                    leftIcon = (ImageIcon) UIManager.get(strings[5]);
                    centerIcon = (ImageIcon) UIManager.get(strings[3]);
                    rightIcon = (ImageIcon) UIManager.get(strings[13]);
                }
                // The left icon is stretched to span cx to cw - 1; the center and right icons are
                // drawn at natural size over its ends, two pixels above ch.
                g.drawImage(leftIcon.getImage(), cx, ch - 2, cw - cx - 1, leftIcon.getIconHeight(), null);
                g.drawImage(centerIcon.getImage(), cx, ch - 2, centerIcon.getIconWidth(), centerIcon.getIconHeight(), null);
                g.drawImage(rightIcon.getImage(), cw - 1, ch - 2, rightIcon.getIconWidth(), rightIcon.getIconHeight(), null);
                if (alternate == 0) {
                    break trackImages;
                }
            }
            ImageIcon topIcon, centerIcon, bottomIcon;
            if (slider.isEnabled() && !ComponentUtil.isCustomSlider(slider)) {
                topIcon = (ImageIcon) UIManager.get(strings[8]);
                centerIcon = (ImageIcon) UIManager.get(strings[10]);
                bottomIcon = (ImageIcon) UIManager.get(strings[14]);
                if (alternate != 0) {
                    topIcon = (ImageIcon) UIManager.get(strings[9]);
                    centerIcon = (ImageIcon) UIManager.get(strings[11]);
                    bottomIcon = (ImageIcon) UIManager.get(strings[2]);
                }
            } else {
                topIcon = (ImageIcon) UIManager.get(strings[9]);
                centerIcon = (ImageIcon) UIManager.get(strings[11]);
                bottomIcon = (ImageIcon) UIManager.get(strings[2]);
            }
            // The top icon is stretched to cover ch to cy - 1, with the center icon at the top end
            // and the bottom icon five pixels above cy.
            g.drawImage(topIcon.getImage(), cx, ch, topIcon.getIconWidth(), cy - ch - 1, null);
            g.drawImage(centerIcon.getImage(), cx, ch - 1, centerIcon.getIconWidth(), centerIcon.getIconHeight(), null);
            g.drawImage(bottomIcon.getImage(), cx, cy - 5, bottomIcon.getIconWidth(), bottomIcon.getIconHeight(), null);
        }
        // afx/afw and afy/afh hold start and end coordinates, not sizes; the fill draws afw - afx
        // by afh - afy + 1.
        if (filledSlider) {
            int afx, afy, afw, afh;
            fillBounds: {
                if (slider.getOrientation() == SwingConstants.HORIZONTAL) {
                    // Thumb midpoint relative to the track: thumbRect.x 50, width 16 and
                    // trackRect.x 10 give 50 + 8 - 10 = 48.
                    int thumbCenter = thumbRect.x + thumbRect.width / 2 - trackRect.x;
                    afy = slider.isEnabled() ? ch - 1 : ch;
                    afh = slider.isEnabled() ? cy - 1 : cy - 1;

                    // Normal horizontal order fills from the left edge to the thumb; inverted
                    // fills from the thumb to cw - 2. With a nonzero initState the first case
                    // falls through and the later assignments replace it.
                    if (!drawInverted()) {
                        afx = slider.isEnabled() ? cx + 1 : cx;
                        afw = thumbCenter;
                        if (alternate == 0) {
                            break fillBounds;
                        }
                    }
                    afx = thumbCenter;
                    afw = slider.isEnabled() ? cw - 2 : cw - 1;
                    if (alternate == 0) {
                        break fillBounds;
                    }
                }
                int thumbCenter = thumbRect.y + thumbRect.height / 2 - trackRect.y;

                afx = slider.isEnabled() ? cx : cx;
                afw = slider.isEnabled() ? cw + 1 : cw - 1;

                // Vertical sliders grow upward, so the normal fill runs from the thumb down to cy,
                // and inverted or nonzero-initState fill runs from just below ch down to the
                // thumb.
                if (!drawInverted()) {
                    afy = thumbCenter;
                    afh = slider.isEnabled() ? cy : cy - 1;
                    if (alternate != 0) {
                        afy = slider.isEnabled() ? ch + 1 : ch;
                        afh = thumbCenter;
                    }
                } else {
                    afy = slider.isEnabled() ? ch + 1 : ch;
                    afh = thumbCenter;
                }
            }

            // Only enabled sliders get a fill, drawn as a rectangle plus a round cap whose
            // diameter is the track thickness, cy - ch horizontally and cw - cx vertically.
            if (slider.isEnabled()) {
                g.setColor(fillColor);
                if (slider.getOrientation() == SwingConstants.HORIZONTAL) {
                    g.fillRect(afx, afy, afw - afx, afh - afy + 1);
                    g.fillOval(cx, ch, cy - ch, cy - ch);
                    g.setColor(UIManager.getColor(strings[7]));

                    if (alternate != 0) {
                        g.fillRect(afx + 1, afy + 1, afw - afx, afh - afy - 3);
                        g.fillOval(cx + 2, cy - 7, cw - cx, cw - cx);
                        g.setColor(UIManager.getColor(strings[7]));
                    }
                } else {
                    g.fillRect(afx + 1, afy + 1, afw - afx, afh - afy - 3);
                    g.fillOval(cx + 2, cy - 7, cw - cx, cw - cx);
                    g.setColor(UIManager.getColor(strings[7]));
                }
            }
        }
        g.translate(-trackRect.x, -trackRect.y);
    }

    /**
     * Vertical sliders repaint the whole component so the fill, which runs from the thumb to the
     * track end, is redrawn; Metal's call repaints only the old and new thumb area.
     */
    public void setThumbLocation(int x, int y) {
        super.setThumbLocation(x, y);
        if (slider.getOrientation() == SwingConstants.VERTICAL) {
            slider.repaint();
        }
    }

    /**
     * Tick coordinates are relative to the tick area. With tickLength 6 and tickOffset 2, a minor
     * tick runs from 2 to 4 and a major tick from 2 to 7.
     */
    protected void paintMinorTickForHorizSlider(Graphics g, Rectangle tickBounds, int x) {
        g.setColor(slider.isEnabled() ? tickColor : disabledTickColor);
        g.drawLine(x, tickOffset, x, tickOffset + tickLength / 2 - 1);
    }

    protected void paintMajorTickForHorizSlider(Graphics g, Rectangle tickBounds, int x) {
        g.setColor(slider.isEnabled() ? tickColor : disabledTickColor);
        g.drawLine(x, tickOffset, x, tickOffset + tickLength - 1);
    }

    /**
     * Left-to-right sliders start the tick at tickOffset, right-to-left at 0; a nonzero initState
     * makes left-to-right sliders draw both lines.
     */
    protected void paintMinorTickForVertSlider(Graphics g, Rectangle tickBounds, int y) {
        g.setColor(slider.isEnabled() ? tickColor : disabledTickColor);
        int alternate = CustomMetalLookAndFeel.initState;
        if (ComponentUtil.isLeftToRight(slider)) {
            g.drawLine(tickOffset, y, tickOffset + tickLength / 2 - 1, y);
            if (alternate == 0) {
                return;
            }
        }
        g.drawLine(0, y, tickLength / 2, y);
    }

    protected void paintMajorTickForVertSlider(Graphics g, Rectangle tickBounds, int y) {
        g.setColor(slider.isEnabled() ? tickColor : disabledTickColor);
        int alternate = CustomMetalLookAndFeel.initState;
        if (ComponentUtil.isLeftToRight(slider)) {
            g.drawLine(tickOffset, y, tickOffset + tickLength - 1, y);
            if (alternate == 0) {
                return;
            }
        }
        g.drawLine(0, y, tickLength, y);
    }

    /**
     * Horizontal and vertical thumbs use different icons drawn at thumbRect's corner; with a
     * nonzero initState a horizontal slider also gets the vertical icon painted over it. Both
     * entries must exist in UIManager.
     */
    public void paintThumb(Graphics g) {
        if (slider.getOrientation() == SwingConstants.HORIZONTAL) {
            UIManager.getIcon(strings[1]).paintIcon(slider, g, thumbRect.x, thumbRect.y);
            if (CustomMetalLookAndFeel.initState == 0) {
                return;
            }
        }
        UIManager.getIcon(strings[0]).paintIcon(slider, g, thumbRect.x, thumbRect.y);
    }

    /**
     * An inner class so each handler reaches its own delegate's slider. Pressing sets the client
     * property to true and repaints at once; release sets it to false.
     */
    public class SliderMouseHandler extends MouseInputAdapter {
        /**
         * Decoded once when the class loads, so every handler uses the same key.
         */
        private static final String pressedKey;

        static {
            pressedKey = decode("");
        }

        // Reverses the XOR encoding of the stored client property key
        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 120;
                        break;
                    case 1:
                        key = 100;
                        break;
                    case 2:
                        key = 94;
                        break;
                    case 3:
                        key = 27;
                        break;
                    default:
                        key = 31;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
            }
            return new String(chars).intern();
        }

        /**
         * Entry is routed through mouseMoved, so any mouseMoved behavior also runs when the
         * pointer enters.
         */
        public void mouseEntered(MouseEvent event) {
            mouseMoved(event);
        }

        public void mousePressed(MouseEvent event) {
            ThemedSliderUI.this.slider.putClientProperty(pressedKey, true);
            ThemedSliderUI.this.slider.repaint();
        }

        public void mouseReleased(MouseEvent event) {
            super.mouseReleased(event);
            ThemedSliderUI.this.slider.putClientProperty(pressedKey, false);
        }
    }

    /**
     * Holds 21 UIManager keys, addressed by index 0 to 20 throughout the painting and install
     * code.
     */
    private static final String[] strings;

    // UIManager keys are stored XOR-encoded and decoded once at class load
    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""
        };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }

    /**
     * Uses a different five-key cycle from the handler's decoder; index 3 of a string, for
     * example, is XORed with 88.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 33;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 88;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

}
