/*
 * Paints an indoor subrack component as a Swing UI delegate, and every component shares the one
 * static instance. Painting reads the system component, its BtsUnit, and boolean client properties
 * on its cabinet. A fill flag picks between two renderings: a flat one with cabinet lines and
 * repeated labels, or a rounded shape with slot outlines. Slot geometry comes from the scaled
 * sizes of ModuleFSP and Rel4ModuleSystemIndoor, and the label, icon and gradient positions all
 * use it. Client property names and compared values come from the KEYS table, which is built by
 * decode during class initialisation.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Point;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.commissioning.hwselection.HwSelectionPanel;
import com.nokia.em.bts.common.hwmodel.BtsUnit;
import com.nokia.laf.LookAndFeel;
import com.nokia.laf.util.RoundedShapes;
import com.nokia.laf.util.ShapePainter;
import com.nokia.widgets.util.SizeUtil;

/**
 * 
 * Indoor BTS Sub Rack UI
 * 
 * 
 */
public class IndoorSubrackUI extends AbstractIndoorSubrackUI {

    public static ComponentUI createUI(JComponent c) {
        // Every component gets the same INSTANCE, and the argument is ignored.
        return INSTANCE;
    }

    protected Rel4ModuleSystemIndoor getSystem() {
        return (Rel4ModuleSystemIndoor) super.getSystem();
    }

    /** {@inheritDoc} */
    public boolean contains(JComponent c, int x, int y) {
        // The superclass decides when there is no system or unit, or when the point lies right of
        // the width or below the FSP height. Inside that top area, a point only hits when it falls
        // inside a child's bounds, so empty parts of the top area are click-through.
        if (getSystem() == null || x >= getSystem().getWidth()
                || y >= getSystem().getFspHeight()
                || getSystem().getUnit() == null)
            return super.contains(c, x, y);

        Point p = new Point(x, y);
        Component[] components = c.getComponents();
        for (Component component : components) {
            if (component.getBounds().contains(p))
                return super.contains(c, x, y);
        }

        return false;
    }

    protected void paintLabel() {
        Rel4ModuleSystemIndoor system = getSystem();
        Font font = system.getFont();
        BtsUnit unit = system.getUnit();

        if (font == null || unit == null) {
            return;
        }

        String decorator = unit.getDecorator();

        // An empty decorator means no label at all.
        if (decorator.length() == 0) {
            return;
        }

        String ID = unit.getId();
        // An ID equal to KEYS[5] is shown as blank.
        if (ID.equals(KEYS[5])) {
            ID = "";
        }
        
        Dimension sucb = BorderUtil.getScaledSize(ModuleFSP.class);
        Dimension smodule = BorderUtil.getScaledSize(Rel4ModuleSystemIndoor.class);
        int slotHeight = (int) sucb.getHeight() - 1;
        int subrackHeight = (int) smodule.getHeight();
        // Units with default slots are laid out as three slots.
        int slotCount = unit.hasDefaultSlots() ? 3 : unit.getSlotCount();
        int x = SizeUtil.scale(6);
        // This centres the baseline in the band below the slots. Example: FSP height 21 gives
        // slotHeight 20, with 3 slots, subrackHeight 80 and ascent 10, so y = 60 + (80-60)/2 + 5 =
        // 75.
        int y = slotHeight * slotCount
                + (subrackHeight - slotHeight * slotCount) / 2 + fontMetrics.getAscent() / 2;

        graphics.setColor(getTextColor());
        if (unit.isHighlighted()) {
            graphics.setFont(font.deriveFont(Font.BOLD));
        }
        String interfaceType = unit.getInterfaceType();
        // When the interface type matches KEYS[4] ignoring case, the label is the decorator
        // followed by the ID; otherwise it is the interface type alone.
        String labelText =  interfaceType.equalsIgnoreCase(KEYS[4]) ? decorator + ID : interfaceType;
        drawLabel(labelText, x + textOffset,
                y + textOffset);
        // Restores the original font so the bold highlight does not carry into later drawing.
        graphics.setFont(font);
    }

    protected void paintBackground() {
        Rel4ModuleSystemIndoor sys = getSystem();
        BtsUnit unit = sys.getUnit();

        int w = sys.getWidth();
        int h = sys.getHeight();

        // Fill mode comes from the cabinet's KEYS[3] client property. The w and h above were read
        // before the resize below.
        boolean fillMode = Boolean.TRUE.equals(sys.getCabinet()
                .getClientProperty(KEYS[3]));

        if (fillMode) {
            sys.setSize(SizeUtil.scaleSize(sys.getBaseSize()));
        }

        // With no unit, or a uninstalled unit without default slots, only the fill-mode resize has
        // happened.
        if (unit == null || (!unit.isInstalled() && !unit.hasDefaultSlots())) {
            return;
        }
        graphics.setColor(ModuleColors.LIGHT_GRAY);
        int moduleHeight = sys.getFspHeight();
        int expandHeight = 0;
        // When collapsed, the fill also covers the height below the FSP area.
        if (!sys.isExpanded()) {
            expandHeight = sys.getHeight() - moduleHeight;
        }

        Insets in = sys.getInsets();
        int cornerType = 10;
        int cornerSize = 5;

        if (fillMode) {
            graphics.fillRect(in.left, in.top, w - 1, moduleHeight
                    + expandHeight);
        } else {

            int shapeHeight = moduleHeight + 2;

            String op = sys.getUnit().getProperties().getProperty(
                    KEYS[1]);
            // When the unit property KEYS[1] equals KEYS[2] ignoring case, the rounded shape spans
            // the full height instead of FSP height plus 2.
            if (op != null && KEYS[2].equalsIgnoreCase(op)) {
                shapeHeight = h;
            }

            graphics
                    .fill(RoundedShapes.createShape(null, 0, 0, w, shapeHeight,
                            cornerType, cornerSize, 7));

            graphics.setColor(ModuleColors.TOOLBAR);

            for (int i = 0; i < ModuleIndoorSubrack.Slot.values().length; i++) {
                paintSlotHighlight(w, moduleHeight, unit.getSlotPosition());
            }
        }

        graphics.setColor(ModuleColors.TOOLBAR);

        int slotCount = unit.getSlotCount();

        if (fillMode) {
            paintCabinetLines();
        }

        boolean paintLabels = Boolean.TRUE.equals(sys.getCabinet().getClientProperty(
                KEYS[0]));

        // Labels are drawn only in fill mode with the cabinet's KEYS[0] property set.
        if (!fillMode || !paintLabels) {
            return;
        }
        graphics.setColor(Color.BLACK);
        String decorator = sys.getLabelText();

        int x = SizeUtil.scale(6) + sys.getInsets().left;
        int y = SizeUtil.scale(17);

        boolean leaf = sys.getSubModules().size() == 0;

        if (sys.isExpanded()) {
            drawLabel(decorator, x, y);
            BorderShapes.paintMarker(graphics, sys, x,
                    y, leaf);
        }
        graphics.setColor(ModuleColors.TOOLBAR);

        graphics.setColor(Color.BLACK);
        // Steps down by a third of the FSP height slotCount-1 times, so with 3 slots an expanded
        // system gets labels at y, y+m/3 and y+2m/3.
        for (int i = 0; i < slotCount - 1; i++) {
            y += moduleHeight / 3;

            if (sys.isExpanded()) {
                drawLabel(decorator, x, y);
                BorderShapes.paintMarker(graphics, sys, x,
                        y, leaf);
            }
        }

        // When collapsed, a single label is drawn one step below the last y plus 3 scaled pixels.
        if (!sys.isExpanded()) {
            graphics.setColor(ModuleColors.TOOLBAR);
            graphics.setColor(Color.BLACK);
            drawLabel(decorator, x, y + moduleHeight
                    / 3 + SizeUtil.scale(3));
            graphics.setColor(ModuleColors.TOOLBAR);
            graphics.setColor(Color.BLACK);
        }
        
    }

    /**
     * Draws the fill-mode outline, an optional right-side vertical separator, and one horizontal
     * line per slot.
     */
    private void paintCabinetLines() {

        Rel4ModuleSystemIndoor system = getSystem();

        int w = system.getWidth();
        int h = system.getHeight();
        int m = system.getFspHeight();
        int s = system.getUnit().getSlotCount();

        Insets in = system.getInsets();
        int x1 = in.left;
        int y1 = in.top;
        int x2 = w;
        int y2 = in.top;

        int rpadd = 0;
        // The selector width matters only as zero or non-zero, deciding whether the separator is
        // drawn.
        if (system.getParent() instanceof HwSelectionPanel) {
            rpadd = ((HwSelectionPanel) system.getParent()).getMainSelector()
                    .getWidth();
        }

        if (KEYS[6].equals(system.getShapeType())) {
            graphics.draw(RoundedShapes.createOutline(system, x1, y1, w, h,
                    10, 3, false));
        }

        if (KEYS[7].equals(system.getShapeType())) {
            graphics
                    .draw(RoundedShapes.createOutline(system, x1, y1, w, h, 10,
                            7,
                            false));

            graphics.setColor(LookAndFeel.getBorderColor());

            graphics.drawLine(x1, 1, x1, h - 2);
        }

        graphics.setColor(ModuleColors.TOOLBAR);
        int py1 = 0;
        if (!system.isExpanded()) {
            py1 = m;
        }
        int py2 = h;
        // The separator sits 14 scaled pixels plus one from the right edge. It starts at the top
        // when expanded and below the FSP area when collapsed.
        int x = w - SizeUtil.scale(14) - 1;
        if (rpadd != 0) {
            graphics.drawLine(x, py1, x, py2);
        }
        // The first line is one slot height below the top inset, and each later line is one slot
        // height lower.
        for (int i = 0; i < s; i++) {
            y1 += system.getSlotHeight();
            y2 += system.getSlotHeight();
            graphics.drawLine(x1, y1, x2, y2);
        }
    }

    /**
     * Slot highlight
     * 
     * @param w
     */
    private void paintSlotHighlight(final int w, final int moduleHeight,
            final String value) {
        // Shape code 3 is used when value equals SLOT0's value, otherwise 7; it selects the
        // rounding passed to RoundedShapes.
        int borderShape = (ModuleIndoorSubrack.Slot.SLOT0.getValue().equals(
                value) ? 3
                : 7);
        int roundRectRadius = 5;
        int borderY = 1;
        int borderHeight = moduleHeight / 3;

        // Stacks SLOT_COUNT bands of a third of moduleHeight each. The first band is rounded and
        // one pixel taller, and each band starts one pixel above the previous band's end so edges
        // share a line. With moduleHeight 60 the bands start at y 1, 21 and 40.
        for (int i = 0; i < SLOT_COUNT; i++) {
            if (i == 0) {
                borderHeight++;
                graphics.draw(RoundedShapes.createShape(null, 0, borderY, w - 0,
                        borderHeight, 10, borderShape, roundRectRadius));
            } else {
                graphics.drawRect(0, borderY, w - 1, borderHeight - 1);
            }
            borderY += borderHeight - 1;
        }
    }

    /** {@inheritDoc} */
    protected Point getIconLocation(final int n, final Icon icon) {

        // n selects the icon position: 0 right-aligned, 1 shifted 22 scaled pixels left and 2
        // lower, 2 near the centre. Any other n gets x 0 at the base y.
        boolean wideMargin = Boolean.TRUE
                .equals(getSystem().getCabinet().getClientProperty(
                        KEYS[8]));

        int arcRadius;

        int x = 0;
        int y = getIconY(icon) - SizeUtil.scale(6);

        if (n == 0) {
            int rpadd = 0;
            if (getSystem().getParent() instanceof HwSelectionPanel) {
                rpadd = ((HwSelectionPanel) getSystem().getParent()).getMainSelector().getWidth();
            }

            arcRadius = SizeUtil.scale(4);
            // The wider 18-pixel margin applies only when KEYS[8] is set and the parent is an
            // HwSelectionPanel whose selector has non-zero width.
            if (wideMargin && rpadd != 0) {
                arcRadius = SizeUtil.scale(18);
            }

            // Example: width 120, icon width 16 and margin 4 give x = 100.
            x = bounds.width - icon.getIconWidth() - arcRadius;
        }

        if (n == 1) {
            x = bounds.width - icon.getIconWidth() - SizeUtil.scale(22);
            y = getIconY(icon) - SizeUtil.scale(4);
        }

        if (n == 2) {
            arcRadius = (bounds.width - icon.getIconWidth()) / 2;
            x = arcRadius + BorderShapes.ICON_GAP * 2;
        }

        // Writes into iconLocation and returns it instead of creating a new Point.
        iconLocation.setLocation(x, y);
        return iconLocation;
    }

    private int getIconY(final Icon icon) {
        BtsUnit unit = getSystem().getUnit();

        Dimension sucb = BorderUtil.getScaledSize(ModuleFSP.class);
        Dimension subrackIndoorModule = BorderUtil.getScaledSize(Rel4ModuleSystemIndoor.class);
        int slotHeight = (int) sucb.getHeight() - 1;
        int subrackHeight = (int) subrackIndoorModule.getHeight();
        int slotCount = unit.getSlotCount();

        // ys is the height left below the slots. The result simplifies to subrackHeight minus the
        // icon height, so the icon's bottom meets the subrack's bottom.
        int ys = (subrackHeight - slotHeight * slotCount);

        return slotCount * slotHeight + ys - icon.getIconHeight();
    }

    protected boolean paintDisabledBackground() {

        Rel4ModuleSystemIndoor system = getSystem();
        // Only in flat mode, set by KEYS[9], does this override the superclass. It returns false
        // whether or not it fills, and an active system gets no fill.
        boolean flatBackground = Boolean.TRUE.equals(system.getCabinet()
                .getClientProperty(KEYS[9]));

        if (!flatBackground) {
            return super.paintDisabledBackground();
        }

        if (system.isActive()) {
            return false;
        }

        Insets in = getSystem().getInsets();

        graphics.setColor(new Color(245, 245, 245));

        graphics.fillRect(in.left, in.top, system.getWidth(), system.getHeight());

        return false;
    }

    protected void paintBackgroundGradient(Graphics2D g) {
        int slotAreaHeight = getSlotAreaHeight();
        // The cyclic gradient runs from the bottom of the slot area to the bottom of the bounds.
        final GradientPaint paint = new GradientPaint(bounds.x,
                slotAreaHeight, 
                topColor,
                bounds.x, 
                bounds.y + bounds.height, 
                bottomColor, 
                true);

        Paint defaultPainter = g.getPaint();
        g.setPaint(paint);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        // The default background colour is painted through ShapePainter; any other colour fills
        // the outline directly.
        if (ModuleColors.DEFAULT_BACKGROUND.equals(topColor)) {
            ShapePainter.fillShape(g, getSystem(), getSystem().getOutline());
        } else {
            g.fill(getSystem().getOutline());
        }
        // Antialiasing is switched off again and the previous paint is put back, so later drawing
        // is not affected.
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_OFF);
        g.setPaint(defaultPainter);
    }
    
    private int getSlotAreaHeight() {
        BtsUnit b = getSystem().getUnit();
        Dimension sucb = BorderUtil.getScaledSize(ModuleFSP.class);
        int slotHeight = (int) sucb.getHeight() - 1;
        int slotCount = b.getSlotCount();
        // Slot area height is slot count times the FSP height minus one.
        return slotCount * slotHeight;
    }

    /** Decodes the XOR-masked client property keys. */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Each character is XORed with one of five values chosen by its index mod 5, so index
            // 7 uses the third value. Running the same pass twice gives back the input.
            switch (i % 5) {
            case 0:
                key = 34;
                break;
            case 1:
                key = 109;
                break;
            case 2:
                key = 24;
                break;
            case 3:
                key = 7;
                break;
            default:
                key = 85;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Number of bands paintSlotHighlight draws.
     */
    public static final int SLOT_COUNT = 3;
    private static final int INNER_GAP = 3;

    /**
     * Indexes 0, 3, 8 and 9 name cabinet flags, 1 is a unit property name, 2 its compared value, 4
     * an interface type, 5 an ID shown blank, and 6 and 7 shape types.
     */
    private static final String[] KEYS = { decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode("") };
    
    /**
     * Declared after KEYS, so the table is filled before the shared instance is created.
     */
    private static final IndoorSubrackUI INSTANCE = new IndoorSubrackUI();

}
