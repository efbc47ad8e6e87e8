/*
 * A SlidingPanel that shows one content component at a time beneath a back button. Its
 * BorderLayout holds the BackButtonPanel and a thin GradientStrip in the regions named by keys[1]
 * and keys[3]. showPane puts the current content in the centre and removes the previous one. If
 * the panel is not already animating, showPane also starts an expand.
 */
package com.jalsalor.widgets.drilldown;

import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.WidgetFlags;
import com.jalsalor.widgets.slidingpanel.SlidingPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;

class DrillDownPane extends SlidingPanel {

    private Component currentPane;

    public DrillDownPane() {
        setLayout(new BorderLayout());
        setOptimizedPainting(true);
        // The static block below fills the keys before any instance exists. keys[0] is a UIManager
        // color, keys[1] and keys[3] are layout constraints, and keys[2] and keys[4] are
        // GraphicsUtil colors.
        setBackground(UIManager.getColor(keys[0]));

        setTimerDelay(1);
        
        add(new BackButtonPanel(), keys[1]);
        add(new GradientStrip(), keys[3]);
        MatteBorder inside = BorderFactory.createMatteBorder(0, 1, 0, 1,
            GraphicsUtil.getColor(keys[4]));
        MatteBorder outside = BorderFactory.createMatteBorder(0, 1, 0, 1,
            GraphicsUtil.getColor(keys[2]));
        // CompoundBorder takes the outer border first, so the keys[4] line is outermost with the
        // keys[2] line inside it. This gives two pixels on each side and none at the top or
        // bottom.
        setBorder(new CompoundBorder(inside, outside));
    }

    public void showPane(Component component) {
        if (currentPane != null) {
            remove(currentPane);
        }
        // With no constraint, BorderLayout places the component in the centre.
        add(component);
        currentPane = component;

        // During an animation the new content is only laid out and repainted, so the running slide
        // is not restarted.
        if (isAnimating()) {
            revalidate();
            repaint();
            return;
        }

        expand();
    }

    public boolean isCurrentPane(Component component) {
        // Compares by identity, not by equals.
        return currentPane == component;
    }

    private static class GradientStrip extends WidgetFlags {

        private static final String colorKey;

        // decodes the obfuscated key string
        static {
            // Uses the same index-modulo-5 XOR scheme as the outer decode, with its own masks,
            // inlined for the single key.
            char[] chars = "".toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 105;
                        break;
                    case 1:
                        mask = 67;
                        break;
                    case 2:
                        mask = 93;
                        break;
                    case 3:
                        mask = 80;
                        break;
                    default:
                        mask = 114;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            colorKey = new String(chars).intern();
        }

        public GradientStrip() {
            setPreferredSize(new Dimension(1, 6));
        }

        @Override
        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            Color colors[] = (Color[]) UIManager.get(colorKey);
            Point2D.Float start = new Point2D.Float(0f, 0f);
            Point2D.Float end = new Point2D.Float(0f, getHeight() - 1);
            // The colorKey entry must hold three colors. The middle stop sits at 55%, so on a
            // 6-pixel strip spanning y 0 to 5 it falls at y 2.75.
            float dist[] = {0.0f, 0.55f, 1.0f};
            LinearGradientPaint p =
                new LinearGradientPaint(start, end, dist, colors);
            Graphics2D g2 = (Graphics2D)g;
            g2.setPaint(p);
            g2.fill(new Rectangle(0, 0, getWidth(), getHeight()));
        }
    }

    private static final String[] keys;

    // decodes the obfuscated key strings
    static {
        String[] encoded = {"", "", "", "", ""};
        keys = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            keys[i] = decode(encoded[i]);
        }
    }

    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 25;
                    break;
                case 1:
                    mask = 95;
                    break;
                case 2:
                    mask = 79;
                    break;
                case 3:
                    mask = 30;
                    break;
                default:
                    mask = 8;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
