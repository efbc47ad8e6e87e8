/*
 * Shows one icon button whose Action is the panel itself, so a press collapses the SlidingPanel
 * holding the panel. The background is a three-stop vertical gradient. The icon tint, the gradient
 * colors and the button's layout constraint all come from a static key array built once at class
 * load.
 */
package com.jalsalor.widgets.drilldown;

import com.jalsalor.widgets.WidgetFlags;
import com.jalsalor.widgets.buttons.ActionIconButton;
import com.jalsalor.widgets.slidingpanel.SlidingPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.UIManager;

/**
 * Back button panel.
 * 
 */
public class BackButtonPanel extends WidgetFlags implements Action {

    /**
     * Default constructor for the <code>BackButtonPanel</code>.
     */
    public BackButtonPanel() {
        setLayout(new BorderLayout());
        ActionIconButton button = new ActionIconButton(16, this);
        button.getIcon().setColor(UIManager.getColor(keys[1]));
        add(button, keys[2]);
        setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    }

    /**
     * Returns null for every key, and putValue stores nothing; the remaining Action methods come
     * from the superclass.
     */
    @Override
    public Object getValue(String key) {
        return null;
    }

    @Override
    public void putValue(String key, Object value) {
    }
    
    /**
     * The direct parent must be a SlidingPanel, as it is when DrillDownPane adds this panel; any
     * other parent makes the cast throw.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        ((SlidingPanel) getParent()).collapse();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D)g;
        // The UIManager entry must be a Color array of exactly three colors, one per stop in dist,
        // or LinearGradientPaint throws.
        Color colors[] = (Color[]) UIManager.get(keys[0]);
        Point2D.Float start = new Point2D.Float(0f, 0f);
        Point2D.Float end = new Point2D.Float(0f, getHeight() - 1);
        // At a height of 50 the gradient spans y 0 to 49, so the middle stop lands near y 6.9.
        float dist[] = {0.0f, 0.14f, 1.0f};
        LinearGradientPaint p =
            new LinearGradientPaint(start, end, dist, colors);
        g2.setPaint(p);
        g2.fill(new Rectangle(0, 0, getWidth(), getHeight()));
    }

    private static final String[] keys;

    // decodes the obfuscated key strings
    static {
        String[] encoded = {"", "", ""};
        keys = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            keys[i] = decode(encoded[i]);
        }
    }

    /**
     * XORs each character with one of five masks chosen by its index modulo 5 (index 7 uses the
     * case 2 mask), then interns the result.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 105;
                    break;
                case 1:
                    mask = 83;
                    break;
                case 2:
                    mask = 69;
                    break;
                case 3:
                    mask = 53;
                    break;
                default:
                    mask = 124;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
