package com.jalsalor.widgets.icons;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.UIDefaults;
import javax.swing.plaf.metal.MetalLookAndFeel;

import com.jalsalor.widgets.util.ImageUtils;

/**
 * The icons of the widgets: the standard message, tree and frame icons, taken from the plain
 * Metal look and feel so that a look and feel can install them under its own keys, and small
 * painted symbols (filter, page orientation, units, progress states).
 */
public final class IconFactory {
    private static UIDefaults metalDefaults;

    private IconFactory() {
    }

    /**
     * Metal's defaults are built once on first use and then kept; synchronized so two threads
     * cannot both build them. The icons come from Metal whatever look and feel is installed.
     */
    private static synchronized Icon metalIcon(String key) {
        if (metalDefaults == null) {
            metalDefaults = new MetalLookAndFeel().getDefaults();
        }
        return metalDefaults.getIcon(key);
    }

    public static Icon getInfoIcon() {
        return metalIcon("OptionPane.informationIcon");
    }

    public static Icon getWarningIcon() {
        return metalIcon("OptionPane.warningIcon");
    }

    public static Icon getErrorIcon() {
        return metalIcon("OptionPane.errorIcon");
    }

    public static Icon getQuestionIcon() {
        return metalIcon("OptionPane.questionIcon");
    }

    /** The icon of an expanded tree node. */
    public static Icon getDefaultIcon() {
        return metalIcon("Tree.expandedIcon");
    }

    public static Icon getCollapsedIcon() {
        return metalIcon("Tree.collapsedIcon");
    }

    public static Image getCloseImage() {
        return ImageUtils.iconToImage(null, metalIcon("InternalFrame.closeIcon"));
    }

    /** A funnel. */
    public static Icon getFilterIcon() {
        return new Glyph(Glyph.FUNNEL, Color.DARK_GRAY, null);
    }

    /** The small marker painted at the end of a field or beside a selected item. */
    public static Icon getIndicatorIcon() {
        return new Glyph(Glyph.DOT, Color.DARK_GRAY, null);
    }

    /** The cross at the trailing end of a field that clears it. */
    public static Icon getTrailingIcon() {
        return new Glyph(Glyph.CROSS, Color.GRAY, null);
    }

    public static Icon getPortraitIcon() {
        return new Glyph(Glyph.PORTRAIT, Color.DARK_GRAY, null);
    }

    public static Icon getLandscapeIcon() {
        return new Glyph(Glyph.LANDSCAPE, Color.DARK_GRAY, null);
    }

    public static Icon getPointsIcon() {
        return new Glyph(Glyph.TEXT, Color.DARK_GRAY, "pt");
    }

    public static Icon getCentimetersIcon() {
        return new Glyph(Glyph.TEXT, Color.DARK_GRAY, "cm");
    }

    // States of the steps of a progress: a coloured dot each.

    public static Icon getIdleIcon() {
        return new Glyph(Glyph.RING, Color.LIGHT_GRAY, null);
    }

    public static Icon getPendingIcon() {
        return new Glyph(Glyph.RING, Color.GRAY, null);
    }

    public static Icon getCurrentIcon() {
        return new Glyph(Glyph.DOT, new Color(255, 164, 39), null);
    }

    public static Icon getActiveIcon() {
        return new Glyph(Glyph.DOT, new Color(0, 101, 179), null);
    }

    /**
     * Each call makes a new Glyph. A Glyph has only final fields, so sharing one would draw the
     * same.
     */
    public static Icon getBusyIcon() {
        return new Glyph(Glyph.DOT, new Color(0, 161, 204), null);
    }

    public static Icon getCompletedIcon() {
        return new Glyph(Glyph.DOT, new Color(60, 160, 60), null);
    }

    public static Icon getFailedIcon() {
        return new Glyph(Glyph.DOT, new Color(210, 40, 40), null);
    }

    public static Icon getStoppedIcon() {
        return new Glyph(Glyph.DOT, Color.DARK_GRAY, null);
    }

    public static Icon getSkippedIcon() {
        return new Glyph(Glyph.RING, Color.DARK_GRAY, null);
    }

    /** The indicator of a running task. */
    public static Icon createBusyIcon() {
        // The same dot as getBusyIcon.
        return getBusyIcon();
    }

    /** The marker of a drop target. */
    public static Icon getDropIcon() {
        return new Glyph(Glyph.RING, new Color(0, 101, 179), null);
    }

    /** The marker of an editable table cell. */
    public static Icon getEditableIcon() {
        // Drawn the same as the pending icon.
        return new Glyph(Glyph.RING, Color.GRAY, null);
    }

    /** The marker of a changed (not yet saved) table cell. */
    public static Icon getDirtyIcon() {
        // The same colour as the current step's dot.
        return new Glyph(Glyph.DOT, new Color(255, 164, 39), null);
    }

    /** The sort arrow of a table header. */
    public static Icon getSortIcon() {
        // A 16 pixel icon with an arrow size of 4. Only the direction differs from the other
        // arrows.
        return new ArrowIcon(16, 4, Color.DARK_GRAY, javax.swing.SwingConstants.NORTH);
    }

    /** The drop-down arrow of a table cell. */
    public static Icon getDropdownIcon() {
        return defaultArrow();
    }

    /** A small arrow pointing right. */
    public static Icon getArrowIcon() {
        return new ArrowIcon(16, 4, Color.DARK_GRAY, javax.swing.SwingConstants.EAST);
    }

    /** The icon at the end of a text field whose entry is in progress (the busy dot). */
    public static Icon getOverlayIcon() {
        return getBusyIcon();
    }

    /** The marker at the end of a marked editor. */
    public static Icon getMarkerIcon() {
        return getIndicatorIcon();
    }

    /** The down arrow of a combo box. */
    public static Icon defaultArrow() {
        return new ArrowIcon(16, 4, Color.DARK_GRAY, javax.swing.SwingConstants.SOUTH);
    }

    /** The icon as the component shows it: grayed while the component is disabled. */
    public static Icon adaptIcon(Component c, Icon icon) {
        // A null or enabled component gets the icon back unchanged.
        return c != null && !c.isEnabled() ? ImageUtils.grayIcon(c, icon) : icon;
    }

    /** The icon painted into an image icon for the component. */
    public static javax.swing.ImageIcon createIcon(Component c, Icon icon) {
        return new javax.swing.ImageIcon(ImageUtils.iconToImage(c, icon));
    }

    /** A transparent image of the given size. */
    public static BufferedImage createImage(int width, int height) {
        // BufferedImage rejects zero or negative sizes, so each side is at least 1.
        return ImageUtils.createBlankImage(Math.max(1, width), Math.max(1, height));
    }

    /** A transparent image of the given size in the screen's format. */
    public static BufferedImage createCompatibleImage(int width, int height) {
        // A headless environment has no screen device, so a plain transparent image is used
        // instead.
        if (GraphicsEnvironment.isHeadless()) {
            return createImage(width, height);
        }
        GraphicsConfiguration gc = GraphicsEnvironment.getLocalGraphicsEnvironment()
                .getDefaultScreenDevice().getDefaultConfiguration();
        return gc.createCompatibleImage(Math.max(1, width), Math.max(1, height), Transparency.TRANSLUCENT);
    }

    /** A 16 x 16 symbol painted in one colour. */
    private static final class Glyph implements Icon {
        /**
         * A kind not listed here falls to the default branch and is drawn as text.
         */
        static final int FUNNEL = 0;
        static final int DOT = 1;
        static final int RING = 2;
        static final int CROSS = 3;
        static final int PORTRAIT = 4;
        static final int LANDSCAPE = 5;
        static final int TEXT = 6;

        private final int kind;
        private final Color color;
        private final String text;

        Glyph(int kind, Color color, String text) {
            this.kind = kind;
            this.color = color;
            this.text = text;
        }

        public int getIconWidth() {
            return 16;
        }

        public int getIconHeight() {
            return 16;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // Shape coordinates are relative to the icon's corner and stay within the 0 to 15 box.
            g2.translate(x, y);
            g2.setColor(color);
            switch (kind) {
                case FUNNEL:
                    // The top edge runs from 2 to 14 at y 3, narrowing to a stem from x 7 to 9
                    // that reaches down to y 13.
                    g2.fillPolygon(new Polygon(new int[] {2, 14, 9, 9, 7, 7}, new int[] {3, 3, 8, 13, 13, 8}, 6));
                    break;
                case DOT:
                    // An 8 pixel circle from 4 to 12, leaving 4 pixels on each side.
                    g2.fillOval(4, 4, 8, 8);
                    break;
                case RING:
                    g2.drawOval(4, 4, 8, 8);
                    break;
                case CROSS:
                    g2.drawLine(4, 4, 11, 11);
                    g2.drawLine(4, 11, 11, 4);
                    break;
                case PORTRAIT:
                    // Portrait is 8 wide by 13 tall; landscape swaps the sides.
                    g2.drawRect(4, 1, 8, 13);
                    break;
                case LANDSCAPE:
                    g2.drawRect(1, 4, 13, 8);
                    break;
                // The text must not be null, since drawString throws NullPointerException on null.
                default:
                    g2.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 10));
                    // The baseline at y 12 keeps 10 point text inside the 16 pixel box.
                    g2.drawString(text, 1, 12);
                    break;
            }
            // Disposes the copy so the caller's Graphics keeps its colour, hint and translation.
            g2.dispose();
        }
    }
}
