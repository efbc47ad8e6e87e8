package com.nokia.laf.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LinearGradientPaint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Window;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;
import java.net.URL;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.table.JTableHeader;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Painting helpers of the look and feel: colours given as text in its defaults, alpha variants of
 * a colour, icons from its resources, the shapes of its rounded components, gradients, and the
 * saving and restoring of a graphics' rendering state around a painting.
 */
public class GraphicsUtil {

    /** Client property that, set to {@link Boolean#TRUE}, hides the decoration icon of a field. */
    public static final String HIDE_DECORATION_KEY = "GraphicsUtil.hideDecoration";

    /** Client property holding the decoration icon that a field shows at its end. */
    public static final String DECORATION_ICON_KEY = "GraphicsUtil.decorationIcon";

    /** Client property under which {@link #applyLabelStyle} keeps the label's own font. */
    private static final String SAVED_FONT_KEY = "GraphicsUtil.savedFont";

    /** Client property holding the {start, end} range of a label's text that is highlighted. */
    public static final String HIGHLIGHT_RANGE_KEY = "GraphicsUtil.highlightRange";

    /** Client property holding the colour of a label's highlighted range. */
    public static final String HIGHLIGHT_COLOR_KEY = "GraphicsUtil.highlightColor";

    /**
     * Only static helpers; no instances.
     */
    private GraphicsUtil() {
    }

    // ------------------------------------------------------------------ colours and icons

    /**
     * Parses a colour written as a number that {@link Color#decode} reads ("#RRGGBB", "0xRRGGBB")
     * or as a comma separated list "r,g,b" or "r,g,b,a".
     */
    public static Color parseColor(String text) {
        // Without a comma the text goes to Color.decode, so "#FF8000" gives (255, 128, 0) with
        // alpha 255.
        if (text.indexOf(',') < 0) {
            return Color.decode(text.trim());
        }
        // Fewer than three parts throws ArrayIndexOutOfBoundsException, and a part that is not a
        // number throws NumberFormatException. Parts after the fourth are ignored.
        String[] parts = text.split(",");
        int r = Integer.parseInt(parts[0].trim());
        int g = Integer.parseInt(parts[1].trim());
        int b = Integer.parseInt(parts[2].trim());
        int a = parts.length > 3 ? Integer.parseInt(parts[3].trim()) : 255;
        // A component outside 0..255 makes Color throw IllegalArgumentException. For example,
        // "255, 128, 0, 64" gives orange at alpha 64.
        return new Color(r, g, b, a);
    }

    /** The colour with the same red, green and blue and the given alpha (0..255). */
    public static Color withAlpha(Color color, int alpha) {
        // An alpha outside 0..255 throws IllegalArgumentException.
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
    }

    /** Black with the given alpha, the shadow shades that the look and feel stacks. */
    public static Color shade(int alpha) {
        return new Color(0, 0, 0, alpha);
    }

    /** The colour that the UI defaults hold under the given name. */
    public static Color namedColor(String name) {
        // Null when the defaults hold no colour under the name.
        return UIManager.getColor(name);
    }

    /** The colour that the UI defaults hold under the given key. */
    public static Color getColor(String key) {
        return UIManager.getColor(key);
    }

    /** The icon at the given resource path, relative to this package; null if there is none. */
    public static ImageIcon loadIcon(String path) {
        // A path without a leading "/" resolves against this class's package; one with it resolves
        // from the class path root.
        URL url = GraphicsUtil.class.getResource(path);
        return url == null ? null : new ImageIcon(url);
    }

    /** The colour of a scroll pane's frame: the table grid colour around tables, else the border colour. */
    public static Color getBorderColor(JScrollPane pane) {
        // With no viewport the view is null and the border colour is used.
        Component view = pane.getViewport() == null ? null : pane.getViewport().getView();
        if (view instanceof JTable) {
            return getGridLineColor((JTable) view);
        }
        Color color = UIManager.getColor("controlShadow");
        return color != null ? color : Color.GRAY;
    }

    /** The colour of a table's grid lines. */
    public static Color getGridLineColor(JTable table) {
        return table.getGridColor();
    }

    // ------------------------------------------------------------------ component state

    /** True when the component lays out from left to right. */
    public static boolean isLeftToRight(Component c) {
        return c.getComponentOrientation().isLeftToRight();
    }

    /** True when the component is there and visible. */
    public static boolean isVisible(Component c) {
        return c != null && c.isVisible();
    }

    public static boolean isDisabled(Component c) {
        return !c.isEnabled();
    }

    /** True when the field's decoration icon is switched off by {@link #HIDE_DECORATION_KEY}. */
    public static boolean isDecorationHidden(JComponent c) {
        return Boolean.TRUE.equals(c.getClientProperty(HIDE_DECORATION_KEY));
    }

    /** True when the window of the root pane is a frame that is maximized. */
    public static boolean isFrameMaximized(JRootPane rootPane) {
        Window window = SwingUtilities.getWindowAncestor(rootPane);
        // Both bits must be set; a frame maximized in one direction only gives false.
        return window instanceof Frame && (((Frame) window).getExtendedState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH;
    }

    /** True when the root pane's frame is painted dark: its background is darker than middle grey. */
    public static boolean isDarkFrame(JRootPane rootPane) {
        Color bg = rootPane.getBackground();
        // The luma weights 299, 587 and 114 add up to 1000. For example, (100, 100, 100) gives
        // 100, which is dark, and (128, 128, 128) gives 128, which is not.
        return bg != null && (bg.getRed() * 299 + bg.getGreen() * 587 + bg.getBlue() * 114) / 1000 < 128;
    }

    public static void setHandCursor(Component c) {
        c.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    public static void setDefaultCursor(Component c) {
        c.setCursor(Cursor.getDefaultCursor());
    }

    /** Makes a small tool button of the look and feel: no content area, no focus painting, no margin. */
    public static void configureButton(AbstractButton button) {
        button.setContentAreaFilled(false);
        button.setFocusPainted(false);
        button.setBorderPainted(false);
        // No margin, so the icon alone sets the button's size.
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setOpaque(false);
    }

    // ------------------------------------------------------------------ rendering state

    /** The rendering hints of the graphics, to hand to {@link #restoreRenderingState} after painting. */
    public static Object saveRenderingState(Graphics g) {
        // The hints are cloned, so later hint changes do not touch the saved state. A plain
        // Graphics gives null, which restoring ignores.
        return g instanceof Graphics2D ? ((Graphics2D) g).getRenderingHints().clone() : null;
    }

    /** Puts back the rendering hints saved by {@link #saveRenderingState} or {@link #enableAntialiasing}. */
    public static void restoreRenderingState(Graphics g, Object state) {
        // A null state, or one of any other type, leaves the hints unchanged.
        if (g instanceof Graphics2D && state instanceof RenderingHints) {
            ((Graphics2D) g).setRenderingHints((RenderingHints) state);
        }
    }

    /** Switches antialiasing on and returns the state before, for {@link #restoreAntialiasing}. */
    public static Object enableAntialiasing(Graphics g) {
        // The state is taken before the hint changes, so restoring undoes the change.
        Object state = saveRenderingState(g);
        if (g instanceof Graphics2D) {
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }
        return state;
    }

    public static void restoreAntialiasing(Graphics g, Object state) {
        restoreRenderingState(g, state);
    }

    // ------------------------------------------------------------------ shapes

    public static RectangularShape createRect(JComponent c, int x, int y, int w, int h) {
        return new Rectangle2D.Float(x, y, w, h);
    }

    public static RectangularShape createRoundRect(JComponent c, int x, int y, int w, int h, int arc) {
        // The one arc is used for both the arc width and the arc height.
        return new RoundRectangle2D.Float(x, y, w, h, arc, arc);
    }

    public static RectangularShape createRoundRect(JComponent c, int x, int y, int w, int h, int arcWidth, int arcHeight) {
        return new RoundRectangle2D.Float(x, y, w, h, arcWidth, arcHeight);
    }

    /** A rounded rectangle; with {@code rounded} false a plain one. */
    public static RectangularShape createRoundedShape(JComponent c, int x, int y, int w, int h, int arcWidth, int arcHeight,
            boolean rounded) {
        return rounded ? new RoundRectangle2D.Float(x, y, w, h, arcWidth, arcHeight) : new Rectangle2D.Float(x, y, w, h);
    }

    /**
     * The frame of a scroll pane or panel: a rectangle of the given size less the stroke width,
     * rounded by the arc when {@code rounded}.
     */
    public static Shape createFrameShape(JComponent c, int x, int y, int w, int h, int arc, int stroke, boolean rounded) {
        // The stroke is taken off so the outline stays inside the area. For example, w 100 and
        // stroke 1 give a 99 wide shape, whose one pixel outline covers x to x + 99.
        return createRoundedShape(c, x, y, w - stroke, h - stroke, arc, arc, rounded);
    }

    /**
     * A rectangle rounded at some corners only: bit 1 of {@code corners} rounds the top corners,
     * bit 2 the bottom ones.
     */
    public static Shape createPartialRoundRect(JComponent c, int x, int y, int w, int h, int arcWidth, int arcHeight, int corners) {
        Area area = new Area(new RoundRectangle2D.Float(x, y, w, h, arcWidth, arcHeight));
        // With the top bit clear, a square top half covers the rounded top corners. corners 3
        // rounds all four corners, and 0 gives a plain rectangle.
        if ((corners & 1) == 0) {
            area.add(new Area(new Rectangle2D.Float(x, y, w, h / 2f)));
        }
        if ((corners & 2) == 0) {
            // The lower half is h - h / 2f high, so the two halves add up to exactly h.
            area.add(new Area(new Rectangle2D.Float(x, y + h / 2f, w, h - h / 2f)));
        }
        return area;
    }

    /**
     * The rounded outline of a component's border: its bounds starting at {@code xOffset}, with
     * the height shortened by {@code heightAdjust}.
     */
    public static RectangularShape createBorderShape(JComponent c, int xOffset, int heightAdjust) {
        // The arc is fixed at 8. The width and height are one less than the component's, so the
        // right and bottom edges fall on its last pixels.
        int arc = 8;
        return new RoundRectangle2D.Float(xOffset, 0, c.getWidth() - 1 - xOffset, c.getHeight() - 1 - heightAdjust, arc, arc);
    }

    // ------------------------------------------------------------------ painting

    /** Fills the rectangle with the colours from top to bottom, spread evenly. */
    public static void paintGradient(Graphics2D g, Color[] colors, int x, int y, int w, int h) {
        // Nothing is painted for no colours or an empty area, and the graphics' paint is left as
        // it was.
        if (colors == null || colors.length == 0 || w <= 0 || h <= 0) {
            return;
        }
        if (colors.length == 1) {
            g.setColor(colors[0]);
        } else {
            float[] fractions = new float[colors.length];
            for (int i = 0; i < colors.length; i++) {
                // The fractions are evenly spaced from 0 to 1; three colours give 0, 0.5 and 1.
                // They are strictly increasing, as LinearGradientPaint requires.
                fractions[i] = (float) i / (colors.length - 1);
            }
            // The gradient runs from y to y + h, and this paint stays set on g after the method.
            g.setPaint(new LinearGradientPaint(x, y, x, y + h, fractions, colors));
        }
        g.fillRect(x, y, w, h);
    }

    /**
     * Fills the rectangle with the first colours, and the rightmost {@code splitWidth} pixels of
     * it (the arrow area of a combo box or spinner) with the second ones.
     */
    public static void paintGradient(Graphics2D g, Color[] colors, Color[] splitColors, int x, int y, int w, int h, int splitWidth) {
        // The split is kept within 0..w. For example, w 120 and splitWidth 20 give a 100 wide main
        // part, with the split colours from x + 100. A zero wide part paints nothing.
        int split = Math.max(0, Math.min(w, splitWidth));
        paintGradient(g, colors, x, y, w - split, h);
        paintGradient(g, splitColors, x + w - split, y, split, h);
    }

    /** Fills a rounded rectangle, inset by the insets, with the colours from top to bottom. */
    public static void paintRoundedGradient(Graphics2D g, Color[] colors, Insets insets, int x, int y, int w, int h, int arc) {
        // The clip is saved here and set back at the end, because g.clip narrows it.
        Shape clip = g.getClip();
        Shape shape = new RoundRectangle2D.Float(x + insets.left, y + insets.top, w - insets.left - insets.right,
                h - insets.top - insets.bottom, arc, arc);
        g.clip(shape);
        // The gradient spans the outer rectangle, so the colour stops ignore the insets.
        paintGradient(g, colors, x, y, w, h);
        g.setClip(clip);
    }

    /**
     * Paints a soft shadow around a rounded rectangle inset by the insets: one outline per shade,
     * the first shade innermost.
     */
    public static void paintShadow(Graphics2D g, Color[] shades, Insets insets, int x, int y, int w, int h, int arc) {
        if (shades == null) {
            return;
        }
        int left = x + insets.left;
        int top = y + insets.top;
        int width = w - insets.left - insets.right;
        int height = h - insets.top - insets.bottom;
        for (int i = 0; i < shades.length; i++) {
            g.setColor(shades[i]);
            // Ring i lies i + 1 pixels outside the inset rectangle on every side, and its arc
            // grows by 2 per ring. The last shade stays set on g.
            g.drawRoundRect(left - i - 1, top - i - 1, width + 2 * i + 1, height + 2 * i + 1, arc + 2 * i, arc + 2 * i);
        }
    }

    /**
     * Paints the decoration icon of a field ({@link #DECORATION_ICON_KEY}) at its right end,
     * moved by the offsets and centred vertically.
     */
    public static void paintDecorationIcon(Graphics2D g, JComponent c, int xOffset, int yOffset) {
        Object icon = c.getClientProperty(DECORATION_ICON_KEY);
        if (icon instanceof Icon) {
            Icon i = (Icon) icon;
            Insets insets = c.getInsets();
            // The icon starts where the right inset begins, so the border must leave that room. An
            // odd height difference rounds the icon up by half a pixel.
            int x = c.getWidth() - insets.right + xOffset;
            int y = (c.getHeight() - i.getIconHeight()) / 2 + yOffset;
            i.paintIcon(c, g, x, y);
        }
    }

    /** Paints the shaded edge at the bottom of a panel: a line of the shadow colour under a lighter one. */
    public static void paintEdge(Graphics2D g, int x, int y, int w) {
        // Alpha 40, then alpha 15 on the row below, gives a fading edge.
        g.setColor(withAlpha(Color.BLACK, 40));
        g.drawLine(x, y, x + w - 1, y);
        g.setColor(withAlpha(Color.BLACK, 15));
        g.drawLine(x, y + 1, x + w - 1, y + 1);
    }

    /** Fills the part of the shape that the table does not cover with the table's background. */
    public static void paintTableArea(Graphics2D g, JTable table, Shape shape) {
        Color old = g.getColor();
        g.setColor(table.getBackground());
        g.fill(shape);
        // The caller's colour is put back.
        g.setColor(old);
    }

    /** Draws a raised edge: the light colour at the top and left, the dark one at the bottom and right. */
    public static void drawBevel(Graphics g, Color light, Color dark, int x, int y, int w, int h) {
        g.setColor(light);
        // The edges run to x + w and y + h, so the bevel covers w + 1 by h + 1 pixels. The dark
        // lines start one pixel in, so the light colour keeps those corners.
        g.drawLine(x, y, x + w, y);
        g.drawLine(x, y, x, y + h);
        g.setColor(dark);
        g.drawLine(x + 1, y + h, x + w, y + h);
        g.drawLine(x + w, y + 1, x + w, y + h);
    }

    public static void drawRectangle(Graphics g, Color color, int x, int y, int w, int h) {
        g.setColor(color);
        // drawRect covers w + 1 by h + 1 pixels, unlike drawFrame.
        g.drawRect(x, y, w, h);
    }

    /** Draws a one pixel frame of the given colour around the area. */
    public static void drawFrame(Graphics g, Color color, int x, int y, int w, int h) {
        g.setColor(color);
        // The width and height are one less, so the frame fits exactly in w by h pixels.
        g.drawRect(x, y, w - 1, h - 1);
    }

    /** Draws a rounded outline in the current colour. */
    public static void drawOutline(Graphics g, int x, int y, int w, int h) {
        g.drawRoundRect(x, y, w - 1, h - 1, 4, 4);
    }

    /** Draws a rounded outline in the given colour. */
    public static void drawOutline(Graphics g, Color color, int x, int y, int w, int h) {
        g.setColor(color);
        drawOutline(g, x, y, w, h);
    }

    /** Fills the button's area with the colours, brighter while the mouse is over it. */
    public static void paintButtonBackground(Graphics g, AbstractButton button, int x, int y, int w, int h, Color[] colors) {
        if (colors == null) {
            return;
        }
        Color[] paint = colors;
        ButtonModel model = button.getModel();
        // The colours are brightened only under the mouse while not pressed. brighter() fills a
        // new array, so the caller's colours stay as they are.
        if (model.isRollover() && !model.isPressed()) {
            paint = new Color[colors.length];
            for (int i = 0; i < colors.length; i++) {
                paint[i] = colors[i].brighter();
            }
        }
        // g must be a Graphics2D.
        paintGradient((Graphics2D) g, paint, x, y, w, h);
    }

    /** Draws the rounded outline of a button: the focus colour while it has the focus, else the shadow colour. */
    public static void paintButtonOutline(Graphics2D g, AbstractButton button, int x, int y, int w, int h) {
        Object state = enableAntialiasing(g);
        // Either key missing falls back to gray.
        Color color = button.isFocusOwner() ? UIManager.getColor("Button.focus") : UIManager.getColor("controlShadow");
        g.setColor(color != null ? color : Color.GRAY);
        g.drawRoundRect(x, y, w - 1, h - 1, 8, 8);
        restoreAntialiasing(g, state);
    }

    // ------------------------------------------------------------------ more colours

    /** The colour with the delta added to each of red, green and blue, kept within 0..255; alpha stays. */
    public static Color shiftColor(Color color, int delta) {
        // Each channel is clamped on its own. For example, (250, 10, 128) with delta 10 gives
        // (255, 20, 138).
        return new Color(clamp(color.getRed() + delta), clamp(color.getGreen() + delta), clamp(color.getBlue() + delta),
                color.getAlpha());
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }

    /** The background of the view (a table, a list) in the scroll pane, else of the viewport. */
    public static Color getTableBackground(JScrollPane pane) {
        Component view = pane.getViewport() == null ? null : pane.getViewport().getView();
        return view != null ? view.getBackground() : pane.getViewport().getBackground();
    }

    // ------------------------------------------------------------------ text

    /**
     * Switches antialiasing of shapes and text on and returns the state before, for
     * {@link #restoreRenderingState}.
     */
    public static Object applyRenderingHints(Graphics g) {
        // The state is taken before both hints change, so restoring undoes both.
        Object state = saveRenderingState(g);
        if (g instanceof Graphics2D) {
            Graphics2D g2 = (Graphics2D) g;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        }
        return state;
    }

    public static Object applyRenderingHints(Graphics g, JComponent c) {
        return applyRenderingHints(g);
    }

    /** The lines of the text, split at line breaks. */
    public static String[] splitLines(String text) {
        // Splits at "\n" and "\r\n"; a lone "\r" stays in the line. Trailing empty lines are
        // dropped, so "a\n\n" gives {"a"}, and "" gives {""}.
        return text.split("\\r?\\n");
    }

    /** The text, cut and ended with "..." when it is wider than the available width. */
    public static String clipString(String text, FontMetrics fm, int available) {
        // Null is returned as is, and text that fits is returned unchanged.
        if (text == null || fm.stringWidth(text) <= available) {
            return text;
        }
        String dots = "...";
        int width = fm.stringWidth(dots);
        int end = 0;
        // Characters are added while they and the dots fit. For example, with 30 pixels, dots 9
        // wide and characters 6 wide, three characters fit (27). If nothing fits beside the dots,
        // only "..." is returned.
        while (end < text.length() && width + fm.charWidth(text.charAt(end)) <= available) {
            width += fm.charWidth(text.charAt(end));
            end++;
        }
        return text.substring(0, end) + dots;
    }

    /** As {@link #clipString(String, FontMetrics, int)}, keeping room for extra pixels after the text. */
    public static String clipString(String text, FontMetrics fm, int available, int extra) {
        // The extra pixels come off the available width.
        return clipString(text, fm, available - extra);
    }

    /** Lays out text and icon as Swing's labels do; the last two arguments are not used. */
    public static String layoutCompoundLabel(JComponent c, FontMetrics fm, String text, Icon icon, int verticalAlignment,
            int horizontalAlignment, int verticalTextPosition, int horizontalTextPosition, Rectangle viewR, Rectangle iconR,
            Rectangle textR, int gap, int mnemonicIndex, boolean clip) {
        return SwingUtilities.layoutCompoundLabel(c, fm, text, icon, verticalAlignment, horizontalAlignment, verticalTextPosition,
                horizontalTextPosition, viewR, iconR, textR, gap);
    }

    /**
     * Lays out the label's text and icon inside its insets: the view rectangle gets the area
     * inside the insets, the icon and text rectangles their places; returns the text as shown.
     */
    public static String layoutLabel(JLabel label, FontMetrics fm, Rectangle iconR, Rectangle textR, Rectangle viewR,
            boolean clip) {
        Insets insets = label.getInsets();
        // The view rectangle gets the area inside the insets.
        viewR.setBounds(insets.left, insets.top, label.getWidth() - insets.left - insets.right,
                label.getHeight() - insets.top - insets.bottom);
        // The icon and text rectangles are cleared so that no earlier layout shows through.
        iconR.setBounds(0, 0, 0, 0);
        textR.setBounds(0, 0, 0, 0);
        // A disabled label uses its disabled icon, which may be null.
        Icon icon = label.isEnabled() ? label.getIcon() : label.getDisabledIcon();
        return SwingUtilities.layoutCompoundLabel(label, fm, label.getText(), icon, label.getVerticalAlignment(),
                label.getHorizontalAlignment(), label.getVerticalTextPosition(), label.getHorizontalTextPosition(), viewR,
                iconR, textR, label.getIconTextGap());
    }

    /**
     * Draws the text with the mnemonic character underlined; with a shadow colour, the text is
     * first drawn in it moved by the offset, then in the foreground colour.
     */
    public static void drawShadowedString(Graphics g, String text, int mnemonicIndex, int x, int y, Color foreground,
            Color shadow, int offset) {
        // The shadow is drawn first so the text covers it.
        if (shadow != null) {
            g.setColor(shadow);
            BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIndex, x + offset, y + offset);
        }
        g.setColor(foreground);
        BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIndex, x, y);
    }

    /**
     * Draws the text in the current colour with the mnemonic character underlined, and a second
     * character underlined too when {@code underlineIndex} is not -1; returns true.
     */
    public static boolean drawString(Graphics g, String text, int mnemonicIndex, int x, int y, int underlineIndex) {
        BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIndex, x, y);
        // The mnemonic character is not underlined a second time. -1 means no extra underline.
        if (underlineIndex >= 0 && underlineIndex != mnemonicIndex) {
            BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, underlineIndex, x, y);
        }
        return true;
    }

    /**
     * Draws the text in the current colour with the mnemonic underlined and the characters from
     * start (inclusive) to end (exclusive) underlined as a highlighted range; returns true.
     */
    public static boolean paintTextRange(Graphics g, String text, int x, int y, int mnemonicIndex, int start, int end) {
        BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIndex, x, y);
        // The range is clamped to the text. For example, "abcdef" with 2 to 10 gives 2 to 6; an
        // empty or reversed range draws no line.
        int from = Math.max(0, start);
        int to = Math.min(text.length(), end);
        if (from < to) {
            FontMetrics fm = g.getFontMetrics();
            int x1 = x + fm.stringWidth(text.substring(0, from));
            int x2 = x + fm.stringWidth(text.substring(0, to));
            // A one pixel line in the current colour, one pixel above the descent below the
            // baseline.
            g.fillRect(x1, y + fm.getDescent() - 1, x2 - x1, 1);
        }
        return true;
    }

    /** Draws the label's text in its foreground colour, see {@link #drawString}. */
    public static boolean paintText(JLabel label, Graphics g, String text, int x, int y, int mnemonicIndex, int underlineIndex) {
        g.setColor(label.getForeground());
        return drawString(g, text, mnemonicIndex, x, y, underlineIndex);
    }

    /** Marks the characters from start to end of the label's text as highlighted in the colour. */
    public static void highlightRange(JLabel label, int start, int end, Color color) {
        // A new array on every call, and a repaint so the change shows.
        label.putClientProperty(HIGHLIGHT_RANGE_KEY, new int[] {start, end});
        label.putClientProperty(HIGHLIGHT_COLOR_KEY, color);
        label.repaint();
    }

    /** Gives the label the font that the defaults hold under the key, keeping its own for {@link #restoreLabelStyle}. */
    public static void applyLabelStyle(JLabel label, String fontKey) {
        Font font = UIManager.getFont(fontKey);
        if (font == null) {
            return;
        }
        // The font is saved only on the first call, so repeated calls still restore the label's
        // own font.
        if (label.getClientProperty(SAVED_FONT_KEY) == null) {
            label.putClientProperty(SAVED_FONT_KEY, label.getFont());
        }
        label.setFont(font);
    }

    /** Puts back the font that {@link #applyLabelStyle} replaced. */
    public static void restoreLabelStyle(JLabel label) {
        Object font = label.getClientProperty(SAVED_FONT_KEY);
        if (font instanceof Font) {
            label.setFont((Font) font);
            // Cleared so that the next applyLabelStyle saves the font anew.
            label.putClientProperty(SAVED_FONT_KEY, null);
        }
    }

    // ------------------------------------------------------------------ events and state

    /** True when the event carries the menu shortcut key (Ctrl, or Command on a Mac), which toggles a selection. */
    public static boolean isShortcutSwapEvent(MouseEvent e) {
        return (e.getModifiersEx() & Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()) != 0;
    }

    public static boolean isSelectedButton(AbstractButton button) {
        return button.getModel().isSelected();
    }

    /** True when the combo box or its editor holds the keyboard focus. */
    public static boolean isComboFocused(JComboBox comboBox) {
        Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        // isDescendingFrom also covers an editor component inside the combo box.
        return owner != null && (owner == comboBox || SwingUtilities.isDescendingFrom(owner, comboBox));
    }

    /** True while the combo box shows its popup: it is then painted pressed, in inverted colours. */
    public static boolean isInverted(JComboBox comboBox) {
        return comboBox.isPopupVisible();
    }

    /** True when the component asks for the small size variant ("JComponent.sizeVariant" "small" or "mini"). */
    public static boolean isCompact(JComponent c) {
        Object variant = c.getClientProperty("JComponent.sizeVariant");
        return "small".equals(variant) || "mini".equals(variant);
    }

    /** True when the component stands in a table, as a cell editor or renderer. */
    public static boolean isTableCell(Component c) {
        return SwingUtilities.getAncestorOfClass(JTable.class, c) != null;
    }

    /** True when the component has no border or an empty one. */
    public static boolean isBorderless(Component c) {
        if (!(c instanceof JComponent)) {
            // A component that is not a JComponent counts as borderless.
            return true;
        }
        Border border = ((JComponent) c).getBorder();
        // instanceof also matches subclasses of EmptyBorder, MatteBorder among them.
        return border == null || border instanceof EmptyBorder;
    }

    /** True when the component is disabled and opaque, so its background is painted in the disabled colour. */
    public static boolean paintsDisabledBackground(JComponent c) {
        return !c.isEnabled() && c.isOpaque();
    }

    public static boolean isReplaceableBorder(Border border) {
        // A null or UIResource border is the look and feel's to replace; one the program set is
        // kept.
        return border == null || border instanceof UIResource;
    }

    public static boolean isHeaderDragged(JTableHeader header) {
        return header.getDraggedColumn() != null;
    }

    /** True when the table or a component in it holds the keyboard focus. */
    public static boolean isTableFocused(JTable table) {
        Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        return owner != null && (owner == table || SwingUtilities.isDescendingFrom(owner, table));
    }

    // ------------------------------------------------------------------ root panes

    /** True when the root pane is decorated as a dialog. */
    public static boolean isDialog(JRootPane rootPane) {
        // PLAIN_DIALOG is 2, and every dialog style from INFORMATION_DIALOG to WARNING_DIALOG is
        // larger. NONE and FRAME are smaller.
        return rootPane.getWindowDecorationStyle() >= JRootPane.PLAIN_DIALOG;
    }

    /** True when the root pane is decorated as an option pane's dialog (information, error, question, warning). */
    public static boolean hasOptionPane(JRootPane rootPane) {
        int style = rootPane.getWindowDecorationStyle();
        // The colour chooser and file chooser styles are not counted.
        return style == JRootPane.INFORMATION_DIALOG || style == JRootPane.ERROR_DIALOG
                || style == JRootPane.QUESTION_DIALOG || style == JRootPane.WARNING_DIALOG;
    }

    /** True when the look and feel decorates the window of the root pane. */
    public static boolean isCustomDecorated(JRootPane rootPane) {
        return rootPane.getWindowDecorationStyle() != JRootPane.NONE;
    }

    /** True when the root pane is decorated as a plain dialog. */
    public static boolean isSimple(JRootPane rootPane) {
        return rootPane.getWindowDecorationStyle() == JRootPane.PLAIN_DIALOG;
    }

    /** True when the window of the root pane is a utility (palette) window. */
    public static boolean isPalette(JRootPane rootPane) {
        Window window = SwingUtilities.getWindowAncestor(rootPane);
        return window != null && window.getType() == Window.Type.UTILITY;
    }

    public static boolean isWindowActive(JRootPane rootPane) {
        Window window = SwingUtilities.getWindowAncestor(rootPane);
        return window != null && window.isActive();
    }

    // ------------------------------------------------------------------ buttons and components

    public static Dimension getPreferredButtonSize(AbstractButton button, int textIconGap) {
        return BasicGraphicsUtils.getPreferredButtonSize(button, textIconGap);
    }

    /** The insets of the component's border, none when it has no border. */
    public static Insets getBorderInsets(JComponent c) {
        Border border = c.getBorder();
        // A new Insets on every call, so the caller may change it.
        return border == null ? new Insets(0, 0, 0, 0) : border.getBorderInsets(c);
    }

    /** Installs the colours and font that the defaults hold under the prefix ("Button." and the like). */
    public static void installButtonDefaults(AbstractButton button, String prefix) {
        // For example, prefix "Button." reads "Button.background". installColorsAndFont replaces
        // only values that are null or UI resources.
        javax.swing.LookAndFeel.installColorsAndFont(button, prefix + "background", prefix + "foreground", prefix + "font");
    }

    /** Lets the button show the mouse over it and paint no focus rectangle of its own. */
    public static void installButtonDefaults(AbstractButton button) {
        button.setRolloverEnabled(true);
        button.setFocusPainted(false);
    }

    /** Lets the menu item show the mouse over it. */
    public static void updateMenuItem(JMenuItem item) {
        item.setRolloverEnabled(true);
    }

    /**
     * Binds the menu shortcut key with C, X, V and A to copy, cut, paste and select all in the
     * text component, so these work with Command as with Control.
     */
    public static void installKeyBindings(JTextComponent c) {
        // Bindings already in the focused map for these keystrokes are replaced.
        int mask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
        InputMap map = c.getInputMap(JComponent.WHEN_FOCUSED);
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, mask), DefaultEditorKit.copyAction);
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_X, mask), DefaultEditorKit.cutAction);
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_V, mask), DefaultEditorKit.pasteAction);
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_A, mask), DefaultEditorKit.selectAllAction);
    }

    // ------------------------------------------------------------------ more shapes

    public static RectangularShape createRoundedShape(JComponent c, int x, int y, int w, int h, int arcWidth, int arcHeight) {
        return new RoundRectangle2D.Float(x, y, w, h, arcWidth, arcHeight);
    }

    /** A rectangle rounded at the corners that {@code corners} names, see {@link #createPartialRoundRect}. */
    public static Shape createRoundedShape(JComponent c, int x, int y, int w, int h, int arcWidth, int arcHeight, int corners) {
        return createPartialRoundRect(c, x, y, w, h, arcWidth, arcHeight, corners);
    }

    public static RectangularShape createRoundedShape(JComponent c, int xOffset, int heightAdjust) {
        return createBorderShape(c, xOffset, heightAdjust);
    }

    /** The component's outline: its border shape at the origin. */
    public static RectangularShape getDefaultShape(JComponent c) {
        // Offset 0 and no height adjustment.
        return createBorderShape(c, 0, 0);
    }

    /** The area of the given size at the given place in the component. */
    public static Rectangle createRegion(Component c, int x, int y, int w, int h) {
        return new Rectangle(x, y, w, h);
    }

    // ------------------------------------------------------------------ more painting

    /** Fills a rounded rectangle, inset by the insets, with the colours that the defaults hold under the key. */
    public static void paintRoundedGradient(Graphics2D g, String colorsKey, Insets insets, int x, int y, int w, int h, int arc) {
        // The default must be a Color[] or absent. Absent paints nothing, and anything else throws
        // ClassCastException.
        paintRoundedGradient(g, (Color[]) UIManager.get(colorsKey), insets, x, y, w, h, arc);
    }

    public static void paintRoundedGradient(Graphics2D g, Color[] colors, Color[] splitColors, int x, int y, int w, int h,
            int splitWidth) {
        paintGradient(g, colors, splitColors, x, y, w, h, splitWidth);
    }

    /** Draws a dotted focus rectangle in the current colour. */
    public static void drawFocusRect(Graphics g, int x, int y, int w, int h) {
        BasicGraphicsUtils.drawDashedRect(g, x, y, w, h);
    }

    public static void drawRoundRect(Graphics g, Color color, int x, int y, int w, int h, int arc) {
        g.setColor(color);
        g.drawRoundRect(x, y, w, h, arc, arc);
    }

    public static void drawRoundedRect(Graphics g, Color color, int x, int y, int w, int h) {
        // The arc is fixed at 8.
        drawRoundRect(g, color, x, y, w, h, 8);
    }

    public static void drawRoundedRect(Graphics g, int x, int y, int w, int h) {
        // drawOutline takes one off the size again, so this outline covers w + 1 by h + 1 pixels,
        // in the current colour.
        drawOutline(g, x, y, w + 1, h + 1);
    }

    public static void fillRoundedRect(Graphics g, Color color, int x, int y, int w, int h, int arc) {
        g.setColor(color);
        g.fillRoundRect(x, y, w, h, arc, arc);
    }

    /** Lays a translucent white gloss over the upper half of the area, as on a button under the mouse. */
    public static void paintHighlight(Graphics g, JComponent c, int x, int y, int w, int h) {
        Color old = g.getColor();
        // White at alpha 60. An odd height leaves the middle row out of the gloss.
        g.setColor(new Color(255, 255, 255, 60));
        g.fillRect(x, y, w, h / 2);
        g.setColor(old);
    }

    /** Draws the rounded frame of a component inside the insets, in the shadow colour. */
    public static void paintRoundedBorder(Component c, Graphics g, int x, int y, int w, int h, Insets insets, int arc) {
        Object state = enableAntialiasing(g);
        Color color = UIManager.getColor("controlShadow");
        g.setColor(color != null ? color : Color.GRAY);
        // One is taken off the size so the outline stays inside the inset area.
        g.drawRoundRect(x + insets.left, y + insets.top, w - insets.left - insets.right - 1, h - insets.top - insets.bottom - 1,
                arc, arc);
        restoreAntialiasing(g, state);
    }

    /** Paints a light line along the top of a window's frame. */
    public static void paintTopEdge(Graphics2D g, JRootPane rootPane, int x, int y, int w, int h) {
        g.setColor(withAlpha(Color.WHITE, 120));
        g.drawLine(x, y, x + w - 1, y);
    }

    /** Fills the component's area with its background when it is opaque. */
    public static void paintBackground(Graphics g, JComponent c) {
        if (c.isOpaque()) {
            g.setColor(c.getBackground());
            g.fillRect(0, 0, c.getWidth(), c.getHeight());
        }
    }

    public static void paintBackground(JComponent c, Graphics g) {
        paintBackground(g, c);
    }

    /** Fills a text field's area with its background, or with the control colour while it is disabled. */
    public static void paintFieldBackground(Graphics g, JComponent c) {
        if (!c.isOpaque()) {
            return;
        }
        // A disabled field uses "control", and the field's own background when that is missing.
        Color color = c.isEnabled() ? c.getBackground() : UIManager.getColor("control");
        g.setColor(color != null ? color : c.getBackground());
        g.fillRect(0, 0, c.getWidth(), c.getHeight());
    }

    /** Paints what lies over a field's content: its decoration icon, see {@link #paintDecorationIcon}. */
    public static void paintOverlay(Graphics g, JComponent c) {
        if (!isDecorationHidden(c)) {
            // g must be a Graphics2D.
            paintDecorationIcon((Graphics2D) g, c, 0, 0);
        }
    }

    /** Fills the shape with the component's background. */
    public static void fillShape(JComponent c, Graphics2D g, Shape shape) {
        g.setColor(c.getBackground());
        g.fill(shape);
    }

    /** Paints a small triangle marking an edited cell or field at the given place, of the given size. */
    public static void paintMarker(Graphics g, JComponent c, int x, int y, int size) {
        g.setColor(MetalLookAndFeel.getFocusColor());
        // A right triangle in the top-left corner of the size by size square.
        g.fillPolygon(new int[] {x, x + size, x}, new int[] {y, y, y + size}, 3);
    }

    /** Fills the row area under the mouse in a tree or list with the selection colour, lighter. */
    public static void paintHotTrack(Graphics g, Component c, int x, int y, int w, int h, Rectangle bounds) {
        Color selection = UIManager.getColor("Tree.selectionBackground");
        // The selection colour at alpha 80, with light gray when the default is missing.
        g.setColor(withAlpha(selection != null ? selection : Color.LIGHT_GRAY, 80));
        g.fillRect(x, y, w, h);
    }

    /** Fills the area of an armed menu item with the menu's selection colour. */
    public static void paintSelection(Graphics g, JMenuItem item, int x, int y, int w, int h, Rectangle bounds) {
        Color selection = UIManager.getColor("MenuItem.selectionBackground");
        g.setColor(selection != null ? selection : item.getBackground());
        g.fillRect(x, y, w, h);
    }

    /** Fills the part of a table's viewport that has no rows with the table's background. */
    public static void paintEmptyArea(Graphics g, JTable table, Rectangle area) {
        g.setColor(table.getBackground());
        g.fillRect(area.x, area.y, area.width, area.height);
    }

    /** Draws the text, in the disabled colour, centred at the top of an empty tree. */
    public static void paintEmptyText(Graphics g, JTree tree, String text) {
        if (text == null) {
            return;
        }
        FontMetrics fm = g.getFontMetrics(tree.getFont());
        Color color = UIManager.getColor("Label.disabledForeground");
        g.setColor(color != null ? color : Color.GRAY);
        g.setFont(tree.getFont());
        // Centred across the tree, but never left of 0. The baseline is 4 pixels below the ascent.
        g.drawString(text, Math.max(0, (tree.getWidth() - fm.stringWidth(text)) / 2), fm.getAscent() + 4);
    }

    /** Paints the icon and the text of a label-like component into their rectangles. */
    public static void paintIconAndText(Graphics g, JComponent c, String text, Icon icon, int mnemonicIndex, Rectangle iconR,
            Rectangle textR, int yOffset) {
        if (icon != null) {
            icon.paintIcon(c, g, iconR.x, iconR.y);
        }
        if (text != null) {
            FontMetrics fm = g.getFontMetrics();
            g.setColor(c.getForeground());
            // textR.y is the top of the text, so the baseline is one ascent lower.
            BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIndex, textR.x, textR.y + fm.getAscent() + yOffset);
        }
    }

    /** Draws a small arrow (7 by 4 pixels) centred across the component at y, pointing as the SwingConstants direction. */
    public static void paintArrow(Graphics2D g, JComponent c, int y, int direction) {
        // Centring for the 7 pixel width. NORTH points up, and every other direction points down.
        int x = (c.getWidth() - 7) / 2;
        g.setColor(c.isEnabled() ? c.getForeground() : UIManager.getColor("Label.disabledForeground"));
        if (direction == SwingConstants.NORTH) {
            g.fillPolygon(new int[] {x, x + 7, x + 3}, new int[] {y + 4, y + 4, y}, 3);
        } else {
            g.fillPolygon(new int[] {x, x + 7, x + 3}, new int[] {y, y, y + 4}, 3);
        }
    }

    // ------------------------------------------------------------------ forms with other arguments

    public static RectangularShape createRoundRect(JComponent c, int x, int y, int w, int h, int arcWidth, int arcHeight,
            boolean rounded) {
        return createRoundedShape(c, x, y, w, h, arcWidth, arcHeight, rounded);
    }

    public static RectangularShape createRoundedShape(JComponent c, int x, int y, int w, int h, int arc) {
        return createRoundRect(c, x, y, w, h, arc);
    }

    public static RectangularShape createBorderShape(JComponent c, int x, int y, int w, int h, int arc, int stroke,
            boolean rounded) {
        // Unlike createFrameShape, this takes one pixel less than the stroke off the width and
        // nothing off the height. For example, w 100 and stroke 2 give 99.
        return createRoundedShape(c, x, y, w - stroke + 1, h, arc, arc, rounded);
    }

    public static RectangularShape createFrameShape(JComponent c, int x, int y, int w, int h, int arcWidth, int arcHeight) {
        return new RoundRectangle2D.Float(x, y, w, h, arcWidth, arcHeight);
    }

    public static void drawRectangle(Graphics g, int x, int y, int w, int h) {
        g.drawRect(x, y, w, h);
    }

    public static void drawString(Graphics g, String text, int mnemonicIndex, int x, int y, Color foreground, Color shadow,
            int offset) {
        drawShadowedString(g, text, mnemonicIndex, x, y, foreground, shadow, offset);
    }

    public static void paintOverlay(Graphics g, JComponent c, String text, Icon icon, int mnemonicIndex, Rectangle iconR,
            Rectangle textR, int yOffset) {
        paintIconAndText(g, c, text, icon, mnemonicIndex, iconR, textR, yOffset);
    }

    /** Draws the button's outline in the first of the colours. */
    public static void paintButtonOutline(Graphics g, AbstractButton button, int x, int y, int w, int h, Color[] colors) {
        Object state = enableAntialiasing(g);
        // colors must hold at least one colour.
        g.setColor(colors[0]);
        g.drawRoundRect(x, y, w - 1, h - 1, 8, 8);
        restoreAntialiasing(g, state);
    }

    public static void paintMarker(Graphics g, JComponent c, int x, int y) {
        // The default marker size is 5.
        paintMarker(g, c, x, y, 5);
    }

    /** Draws a bevelled line across the component at y: dark over light, each of the given thickness. */
    public static void paintEdge(Graphics2D g, JComponent c, int y, int thickness) {
        g.setColor(withAlpha(Color.BLACK, 40));
        // A dark band at y and a light band under it, 2 * thickness rows in all.
        g.fillRect(0, y, c.getWidth(), thickness);
        g.setColor(withAlpha(Color.WHITE, 120));
        g.fillRect(0, y + thickness, c.getWidth(), thickness);
    }

    /** Clears the area to full transparency, so a translucent window shows what lies under it. */
    public static void fillBackground(Graphics g, Rectangle bounds) {
        // A copy, so that the Clear composite never stays on g. It is filled from g's origin at
        // the bounds' size.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setComposite(java.awt.AlphaComposite.Clear);
        g2.fillRect(0, 0, bounds.width, bounds.height);
        g2.dispose();
    }

    /**
     * A rectangle rounded on one side only: the right side when {@code side} is
     * {@link SwingConstants#EAST}, else the left side.
     */
    public static Shape createSingleRoundedShape(JComponent c, int x, int y, int w, int h, int arc, int side) {
        Area area = new Area(new RoundRectangle2D.Float(x, y, w, h, arc, arc));
        if (side == SwingConstants.EAST) {
            // EAST squares the left half, so only the right corners stay round.
            area.add(new Area(new Rectangle2D.Float(x, y, w / 2f, h)));
        } else {
            area.add(new Area(new Rectangle2D.Float(x + w / 2f, y, w - w / 2f, h)));
        }
        return area;
    }

    /** Fills the four corners outside a rounded area of the given size with the colour (the parent's background). */
    public static void fillCorners(Graphics g, Color color, int x, int y, int w, int h) {
        Area corners = new Area(new Rectangle(x, y, w, h));
        // The arc is 8, the same as createBorderShape.
        corners.subtract(new Area(new RoundRectangle2D.Float(x, y, w, h, 8, 8)));
        g.setColor(color);
        ((Graphics2D) g).fill(corners);
    }

    /** Draws a rounded focus ring from (x1, y1) to (x2, y2) in the look and feel's focus colour. */
    public static void paintFocusRing(Graphics g, JComponent c, int x1, int y1, int x2, int y2) {
        Object state = enableAntialiasing(g);
        g.setColor(MetalLookAndFeel.getFocusColor());
        // Width and height are the distances between the two points.
        g.drawRoundRect(x1, y1, x2 - x1, y2 - y1, 6, 6);
        restoreAntialiasing(g, state);
    }

    /** True when the button draws its edge: a button with its border painted, any other component. */
    public static boolean hasEdge(JComponent c) {
        // A component that is not a button always counts as having an edge.
        return !(c instanceof AbstractButton) || ((AbstractButton) c).isBorderPainted();
    }

    /** True when the component's background is the look and feel's (a UI resource), not one the program set. */
    public static boolean isPaintedByLaf(JComponent c) {
        return c.getBackground() instanceof UIResource;
    }

    /** Fills the button's area with its background, see {@link #paintButtonBackground}. */
    public static void paintButtonBase(Graphics g, AbstractButton button, int x, int y, int w, int h) {
        // A single colour gives a solid fill, still brightened under the mouse.
        paintButtonBackground(g, button, x, y, w, h, new Color[] {button.getBackground()});
    }

    public static void fillButton(Graphics g, AbstractButton button, Color color) {
        paintButtonBackground(g, button, 0, 0, button.getWidth(), button.getHeight(), new Color[] {color});
    }

    public static void paintFrame(Graphics g, Color color, int x, int y, int w, int h) {
        drawFrame(g, color, x, y, w, h);
    }

    public static void paintFrame(Graphics2D g, Color[] colors, Insets insets, int x, int y, int w, int h, int arc) {
        paintRoundedGradient(g, colors, insets, x, y, w, h, arc);
    }

    public static void paintFrame(Component c, Graphics g, int x, int y, int w, int h, Insets insets, int arc) {
        paintRoundedBorder(c, g, x, y, w, h, insets, arc);
    }

    /** The rounded frame of a spinner, in its border colour. */
    public static void paintFrame(Graphics2D g, JComponent spinner, int x, int y, int w, int h, int arc) {
        paintRoundedBorder(spinner, g, x, y, w, h, new Insets(0, 0, 0, 0), arc);
    }

    /** The rounded outline of the shape in the colour that the defaults hold under the key. */
    public static void paintBorder(JComponent c, Graphics g, String colorKey, Shape shape) {
        Color color = UIManager.getColor(colorKey);
        if (color != null) {
            Object state = enableAntialiasing(g);
            g.setColor(color);
            ((Graphics2D) g).draw(shape);
            restoreAntialiasing(g, state);
        }
    }

    /** A rounded rectangle outline in the colour. */
    public static void paint(Graphics g, Color color, int x, int y, int w, int h, int arc) {
        drawRoundRect(g, color, x, y, w, h, arc);
    }

    /**
     * Gives a text component whose caret and selection colours come from the look and feel the
     * caret in its foreground colour and the selection in the "textHighlight" colour.
     */
    public static void applyTextDefaults(JTextComponent c) {
        if (c.getCaretColor() == null || c.getCaretColor() instanceof UIResource) {
            // The colour is wrapped in ColorUIResource so it still counts as the look and feel's,
            // and a later call may replace it. It copies the foreground of this moment only.
            c.setCaretColor(new javax.swing.plaf.ColorUIResource(c.getForeground()));
        }
        Color highlight = UIManager.getColor("textHighlight");
        // A selection colour the program set is kept.
        if (highlight != null && (c.getSelectionColor() == null || c.getSelectionColor() instanceof UIResource)) {
            c.setSelectionColor(new javax.swing.plaf.ColorUIResource(highlight));
        }
    }

    /** Gives the text component the cut, copy and paste menu of the look and feel. */
    public static void installPopupMenu(JTextComponent c) {
        // An existing popup menu is kept, so calling this twice installs only one menu.
        if (c.getComponentPopupMenu() == null) {
            c.setComponentPopupMenu(new com.nokia.laf.text.TextComponentPopupMenu(c));
        }
    }
}
