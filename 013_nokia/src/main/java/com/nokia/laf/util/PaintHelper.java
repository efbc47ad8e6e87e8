/*
 * Static helpers that fill rectangles and shapes with gradients and backgrounds through painter
 * singletons. Methods ending in ByKey look up a color array in UIManager, cast it to Color[] and
 * pass it to the matching array method. Those methods return without painting when the colors are
 * null, the Graphics is not a Graphics2D, or the area is empty. Rectangle helpers choose the
 * horizontal or vertical painter and a direction flag, while shape helpers switch to a plain
 * two-color GradientPaint for very large bounds.
 */
package com.nokia.laf.util;

import com.nokia.laf.painters.BackgroundPainter2;
import com.nokia.laf.painters.GradientTabPainter;
import com.nokia.laf.painters.HorizontalGradientPainter;
import com.nokia.laf.painters.ShapeGradientPainter;
import com.nokia.laf.painters.VerticalGradientPainter;
import com.nokia.laf.painters.ClippedGradientPainter;

import java.awt.Color;
import java.awt.Container;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class PaintHelper {
    /**
     * Public shared flag that AutoCompletePopup reads. Nothing in this class assigns it, so it
     * stays false unless other code sets it.
     */
    public static boolean checkFlag;

    /**
     * Holds the two UIManager keys: strings[0] for paintGradientByDefaultKey and strings[1] for
     * paintTwoToneShapeDefault.
     */
    private static final String[] strings;

    // Decodes the string table used for the UIManager lookups.
    static {
        String[] decoded = new String[2];
        String[] target = decoded;
        int index = 0;
        String source = "";
        int next = -1;
        // Runs two passes of the labelled loop. The first stores slot 0 and sets next to 0; the
        // second stores slot 1 and publishes the array.
        decode: while (true) {
            int current = next;
            char[] chars = source.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int mask;
                        // Five XOR keys, chosen by the character position modulo 5.
                        switch (pos % 5) {
                            case 0:
                                mask = 59;
                                break;
                            case 1:
                                mask = 126;
                                break;
                            case 2:
                                mask = 24;
                                break;
                            case 3:
                                mask = 125;
                                break;
                            default:
                                mask = 65;
                                break;
                        }
                        work[at] = (char) (ch ^ mask);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    String value = new String(buffer).intern();
                    int end = limit;
                    switch (current) {
                        case 0:
                            target[index] = value;
                            strings = decoded;
                            break decode;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            source = "";
                            next = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }

    /**
     * The caller passes x, y, w, h, while paintGradient expects w, h, x, y, so the arguments are
     * reordered in the call below.
     */
    public static void paintGradientByKey(JComponent c, Graphics g, String colorsKey, int x, int y, int w, int h) {
        // UIManager.get returns null for an unknown key; null passes the cast and makes
        // paintGradient do nothing. A value of any other type throws ClassCastException here.
        Color[] colors = (Color[]) UIManager.get(colorsKey);
        paintGradient(c, g, colors, w, h, x, y);
    }

    public static void paintComponentGradient(JComponent c, Graphics g, String colorsKey) {
        Color[] colors = (Color[]) UIManager.get(colorsKey);
        // Covers the component's whole area, starting at its own origin.
        paintGradient(c, g, colors, c.getWidth(), c.getHeight(), 0, 0);
    }

    /**
     * Draws a horizontal gradient with the direction flag true; paintReversedGradientByKey draws
     * the same painter with false.
     */
    public static void paintGradient(JComponent c, Graphics g, Color[] colors, int w, int h, int x, int y) {
        if (colors == null || !(g instanceof Graphics2D) || w <= 0 || h <= 0) {
            return;
        }
        HorizontalGradientPainter.instance.paint(c, (Graphics2D) g, colors, x, y, w, h, true);
    }

    public static void paintReversedGradientByKey(JComponent c, Graphics g, String colorsKey, int x, int y, int w, int h) {
        Color[] colors = (Color[]) UIManager.get(colorsKey);
        // Applies the same guards as paintGradient inline, then passes false as the direction
        // flag.
        if (colors != null && (g instanceof Graphics2D)) {
            if (w <= 0 || h <= 0) {
                return;
            }
            HorizontalGradientPainter.instance.paint(c, (Graphics2D) g, colors, x, y, w, h, false);
            return;
        }
    }

    public static void paintAltGradientByKey(JComponent c, Graphics g, String colorsKey, int x, int y, int w, int h) {
        Color[] colors = (Color[]) UIManager.get(colorsKey);
        paintReversedGradient(c, g, colors, x, y, w, h);
    }

    /**
     * Uses the vertical painter with the flag false, while paintAltGradient passes true.
     */
    public static void paintReversedGradient(JComponent c, Graphics g, Color[] colors, int x, int y, int w, int h) {
        if (colors == null || !(g instanceof Graphics2D) || w <= 0 || h <= 0) {
            return;
        }
        VerticalGradientPainter.instance.paint(c, (Graphics2D) g, colors, x, y, w, h, false);
    }

    public static void paintShapeGradientByKey(JComponent c, Graphics g, String colorsKey, Shape shape) {
        Color[] colors = (Color[]) UIManager.get(colorsKey);
        paintShapeGradientHorizontal(c, g, colors, shape);
    }

    /**
     * Shapes whose bounds exceed 10000 pixels in width or height bypass ClippedGradientPainter.
     * They get one GradientPaint running from colors[0] at the left edge to colors[1] at the
     * right, so bounds of 12000 by 40 take this path. That path needs at least two colors.
     */
    public static void paintShapeGradientHorizontal(JComponent c, Graphics g, Color[] colors, Shape shape) {
        if (colors != null && (g instanceof Graphics2D)) {
            Graphics2D g2D = (Graphics2D) g;
            Rectangle rect = shape.getBounds();
            if (rect.width > 10000 || rect.height > 10000) {
                // The rendering state and the current Paint are saved before the fill and restored
                // after it, so later drawing on g uses the caller's settings.
                Object state = GraphicsUtil.saveRenderingState(g);
                Paint paint = g2D.getPaint();
                g2D.setPaint(new GradientPaint(rect.x, rect.y, colors[0], rect.x + rect.width, rect.y, colors[1]));
                g2D.fill(shape);
                g2D.setPaint(paint);
                GraphicsUtil.restoreRenderingState(g, state);
                return;
            }
            // Passes false here; the vertical variant passes true to the same painter.
            ClippedGradientPainter.instance.paint(c, g2D, colors, shape, false);
            return;
        }
    }

    /**
     * Vertical counterpart of paintShapeGradientHorizontal. Its large-shape path runs the
     * GradientPaint from the top edge to the bottom edge, and its normal path passes true to
     * ClippedGradientPainter.
     */
    public static void paintShapeGradientVertical(JComponent c, Graphics g, Color[] colors, Shape shape) {
        if (colors == null || !(g instanceof Graphics2D)) {
            return;
        }
        Graphics2D g2D = (Graphics2D) g;
        Object state = null;
        Rectangle rect = shape.getBounds();
        if (rect.width > 10000 || rect.height > 10000) {
            state = GraphicsUtil.saveRenderingState(g);
            Paint paint = g2D.getPaint();
            g2D.setPaint(new GradientPaint(rect.x, rect.y, colors[0], rect.x, rect.y + rect.height, colors[1]));
            g2D.fill(shape);
            g2D.setPaint(paint);
            GraphicsUtil.restoreRenderingState(g, state);
            return;
        }
        ClippedGradientPainter.instance.paint(c, g2D, colors, shape, true);
    }

    public static void paintGradientAltByKey(JComponent c, Graphics g, String colorsKey, int x, int y, int w, int h) {
        Color[] colors = (Color[]) UIManager.get(colorsKey);
        paintAltGradient(c, g, colors, x, y, w, h);
    }

    public static void paintShapeGradientVerticalByKey(JComponent c, Graphics g, String colorsKey, Shape shape) {
        Color[] colors = (Color[]) UIManager.get(colorsKey);
        paintShapeGradientVertical(c, g, colors, shape);
    }

    public static void paintBackground(Container c, Graphics g) {
        if (c == null) {
            return;
        }
        // getLocalBounds gives a rectangle at 0,0 with the container's size, so the background
        // fills the whole container in its own coordinates.
        Rectangle bounds = SwingUtilities.getLocalBounds(c);
        paintBackgroundShape(c, g, bounds);
    }

    public static void paintBackgroundShape(Container c, Graphics g, Shape bounds) {
        // Uses mode 0 as the default mode for BackgroundPainter2.
        paintContainerShape(c, g, bounds, 0);
    }

    public static void paintBackgroundWithMode(Container c, Graphics g, int mode) {
        Rectangle bounds = SwingUtilities.getLocalBounds(c);
        paintContainerShape(c, g, bounds, mode);
    }

    /**
     * Skips Graphics contexts that are not Graphics2D without painting, as the gradient helpers
     * do.
     */
    public static void paintContainerShape(Container c, Graphics g, Shape bounds, int mode) {
        if (!(g instanceof Graphics2D)) {
            return;
        }
        BackgroundPainter2.paint(c, (Graphics2D) g, bounds, mode);
    }

    public static void paintAltGradient(JComponent c, Graphics g, Color[] colors, int x, int y, int w, int h) {
        if (colors == null || !(g instanceof Graphics2D) || w <= 0 || h <= 0) {
            return;
        }
        VerticalGradientPainter.instance.paint(c, (Graphics2D) g, colors, x, y, w, h, true);
    }

    public static void paintShapeOutlineByKey(JComponent c, Graphics g, String colorsKey, Shape shape) {
        Color[] colors = (Color[]) UIManager.get(colorsKey);
        paintShapeOutline(c, g, colors, shape);
    }

    /**
     * paintShapeOutline passes true and paintShapeFill passes false to the same
     * ShapeGradientPainter; that flag is the only difference between them.
     */
    public static void paintShapeOutline(JComponent c, Graphics g, Color[] colors, Shape shape) {
        if (colors == null || !(g instanceof Graphics2D)) {
            return;
        }
        Graphics2D g2D = (Graphics2D) g;
        ShapeGradientPainter.instance.paint(c, g2D, colors, shape, true);
    }

    public static void paintShapeFillByKey(JComponent c, Graphics g, String colorsKey, Shape shape) {
        Color[] colors = (Color[]) UIManager.get(colorsKey);
        paintShapeFill(c, g, colors, shape);
    }

    public static void paintShapeFill(JComponent c, Graphics g, Color[] colors, Shape shape) {
        if (colors == null || !(g instanceof Graphics2D)) {
            return;
        }
        Graphics2D g2D = (Graphics2D) g;
        ShapeGradientPainter.instance.paint(c, g2D, colors, shape, false);
    }

    public static void paintGradientByDefaultKey(JComponent c, Graphics g, int x, int y, int w, int h) {
        // Reads the fixed key strings[0] and draws through paintAltGradient, which is the vertical
        // painter with the flag true.
        Color[] colors = (Color[]) UIManager.get(strings[0]);
        paintAltGradient(c, g, colors, x, y, w, h);
    }

    /**
     * The colors and the three flags reach GradientTabPainter packed in one Object array, in the
     * order colors, horizontal, reverse, continuous, with the flags boxed as Boolean.
     */
    public static void paintCustomGradient(JComponent c, Graphics g, String colors, boolean isHorizontal, boolean isReverseGradient, boolean isContinousGradient, int x, int y, int w, int h) {
        Color[] colorArr = (Color[]) UIManager.get(colors);
        if (colorArr == null || !(g instanceof Graphics2D)) {
            return;
        }
        if (w <= 0 || h <= 0) {
            return;
        }
        Object[] args = {colorArr, Boolean.valueOf(isHorizontal), Boolean.valueOf(isReverseGradient), Boolean.valueOf(isContinousGradient)};
        GradientTabPainter.instance.paintTab(c, (Graphics2D) g, x, y, w, h, args);
    }

    /**
     * Fills the whole shape with colors[0] first, then repaints everything below the top third
     * with a vertical gradient from colors[0] to colors[1]. For a shape 90 pixels high, the top 30
     * rows stay solid. colors must be non-null and hold at least two entries, since it is indexed
     * before any check.
     */
    public static void paintTwoToneShape(Graphics g, JComponent c, Shape s, Color[] colors) {
        Color updateUpperNav = colors[0];
        paintShapeGradientVertical(c, g, new Color[]{updateUpperNav, updateUpperNav}, s);
        Area lowerSide = new Area(s);
        int height = (int) s.getBounds().getHeight();
        int upperNavHeight = height / 3;
        // The removed rectangle starts at y = 0 in component coordinates and spans the component's
        // width. The top third is therefore measured from the component's top edge, while its
        // height comes from the shape's bounds.
        Rectangle upperNavRegion = new Rectangle(0, 0, c.getWidth(), upperNavHeight);
        lowerSide.subtract(new Area(upperNavRegion));
        // This second pass paints over the solid fill, so the solid color stays visible only in
        // the removed top band.
        paintShapeGradientVertical(c, g, new Color[]{updateUpperNav, colors[1]}, lowerSide);
    }

    public static void paintTwoToneShapeByKey(Graphics g, JComponent c, Shape s, String colorsKey) {
        Color[] colors = (Color[]) UIManager.get(colorsKey);
        paintTwoToneShape(g, c, s, colors);
    }

    public static void paintTwoToneShapeDefault(Graphics g, JComponent c, Shape s) {
        // Reads the fixed key strings[1]. That key must map to a Color[] with at least two
        // entries, because paintTwoToneShape indexes the array without a null check.
        Color[] colors = (Color[]) UIManager.get(strings[1]);
        paintTwoToneShape(g, c, s, colors);
    }
}
