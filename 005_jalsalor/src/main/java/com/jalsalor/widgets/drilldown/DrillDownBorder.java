/*
 * Paints each DrillDownItem as a stacked button face and outlines it when its DrillDownList
 * reports it selected. paintBackground fills three horizontal bands whose colors chain, so the
 * seams match. paintBorder adds a 2-pixel ring around selected items, and paintFocusRing then
 * draws over that ring in the focus color when the list owns focus and the item is the lead. The
 * color keys come from a static array built at class load.
 */
package com.jalsalor.widgets.drilldown;

import com.jalsalor.laf.ColorPalette;
import com.jalsalor.laf.CustomMetalLookAndFeel;
import com.jalsalor.laf.borders.BaseBorder;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.laf.util.PaintUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.Stroke;

import javax.swing.JComponent;

class DrillDownBorder extends BaseBorder {

    public DrillDownBorder() {
        super("", false, false);
    }

    @Override
    public void paintBackground(Graphics g, JComponent c) {
        // footerHeight, from BaseBorder, is subtracted before the bands are sized. With paneHeight
        // 60 the top band is 15 tall from y 1. The middle band starts at 15 and is 60 - 15 - 20 =
        // 25 tall. The bottom band starts at 40 and is 22 tall.
        int paneHeight = c.getHeight() - footerHeight;
        Shape shape = GraphicsUtil.createRoundShape(
            c, 1, 1, c.getWidth() - 2, paneHeight / 4,
            ColorPalette.getArc(c), 
            5);
        PaintUtil.fillGradientShape(c, g,
            new Color[]{
                // top of center button
                GraphicsUtil.getColor(keys[2]), 
                // bottom of center button
                GraphicsUtil.getColor(keys[0])}, shape);
    
        // background of button
        PaintUtil.fillGradientRect(
            c, g,
            new Color[]{
                // top of button
                GraphicsUtil.getColor(keys[0]),
                // bottom of button
                GraphicsUtil.getColor(keys[1])},
                1,
                paneHeight / 4, 
                c.getWidth() - 2, 
                paneHeight - paneHeight / 4 - paneHeight / 3); 
        
        // draw lowest box of button
        shape = GraphicsUtil.createRoundShape(
                c, 1, paneHeight * 2 / 3, c.getWidth() - 2, paneHeight / 3 + 2,
                ColorPalette.getArc(c),
                1);
        // The solid bottom color matches the end color of the middle gradient, and the top
        // gradient ends where the middle one starts, so neither seam shows a step.
        g.setColor(GraphicsUtil.getColor(keys[1]));
        ((Graphics2D)g).fill(shape);
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
        super.paintBorder(c, g, x, y, w, h);
        // Only a DrillDownItem that is a child of a DrillDownList can carry this border, since
        // both casts fail otherwise.
        DrillDownItem item = (DrillDownItem) c;
        DrillDownList parent = (DrillDownList) item.getParent();
        Insets insets = item.getInsets();

        Graphics2D g2 = (Graphics2D) g;

        // save the rendering hints
        Object hints = GraphicsUtil.saveRenderingHints(g);

        if (parent.isSelected(item)) {
            g.setColor(ColorPalette.getFocusRingColor());

            Stroke stroke = g2.getStroke();
            g2.setStroke(new BasicStroke(2f));
            // With an item 200 wide and left and right insets of 4, the ring starts at x 4 and is
            // 191 wide. It is 12 pixels shorter than the item.
            g.drawRoundRect(
                insets.left, 1,
                item.getWidth() - (insets.left + insets.right) - 1,
                item.getHeight() - 12, 9, 9);

            // The original stroke is restored before paintFocusRing, so the focus outline uses it
            // and not the 2-pixel stroke.
            g2.setStroke(stroke);

            paintFocusRing(g, item, parent, insets);
        }

        // restore the rendering hints
        GraphicsUtil.restoreRenderingHints(g, hints);
    }

    /**
     * Called only from the selected branch of paintBorder, so a lead item that is not selected
     * gets no focus outline.
     */
    protected void paintFocusRing(Graphics g, DrillDownItem pane,
        DrillDownList parent, Insets insets) {

        // Choose the correct color for the rest of the border
        if (parent.isFocusOwner()) {
            if (parent.getLeadIndex() == parent.indexOf(pane)) {
                g.setColor(CustomMetalLookAndFeel.getFocusColor());
                g.drawRoundRect(
                    insets.left, 1,
                    pane.getWidth() - (insets.left + insets.right) - 1,
                    pane.getHeight() - 12, 9, 9);
            }
        }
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
     * Uses the same index-modulo-5 XOR scheme as BackButtonPanel, with its own masks.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 43;
                    break;
                case 1:
                    mask = 62;
                    break;
                case 2:
                    mask = 82;
                    break;
                case 3:
                    mask = 115;
                    break;
                default:
                    mask = 112;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
