/*
 * Paints an indoor system module as a Swing component UI: a light-gray backplane with stacked slot
 * outlines, the board label centred below the slots, an optional selection frame with one
 * separator line per slot row, and status icons anchored near the right and bottom edges. A single
 * shared instance serves every component, so the only per-component data it touches is the module
 * and the inherited graphics, metrics, offset, bounds and location fields. Boolean client
 * properties on the module's cabinet are read again on every paint and switch between the plain
 * backplane look and the selected frame-and-label look. Vertical positions come from the layout
 * sizes that LayoutUtil gives for ModuleFSP and Rel4ModuleSystemIndoor.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.commissioning.hwselection.ModuleSelectorPanel;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.laf.LafPalette;
import com.nokia.laf.util.ShapeFactory;
import com.nokia.laf.util.ThemePainter;
import com.nokia.widgets.util.Scaling;

public class ModuleIndoorUI extends ModuleLabelButton {

    /**
     * Scaled extra gap added before the single ALD label that is drawn below the rows when the
     * module is not rotated.
     */
    public static final int SPACING = 3;
    private static final int PADDING = 3;
    /**
     * Shared UI handed out by createUI; it is built at the end of the static block, after STRINGS
     * is filled.
     */
    private static final ModuleIndoorUI INSTANCE;
    /**
     * Table of client-property keys and comparison values, indexed 0 to 9 by the painting methods
     * below.
     */
    private static final String[] STRINGS;

    // Decodes the obfuscated string table
    static {
        // Each pass of the outer loop writes one entry. The first pass, with step -1, takes the
        // default branch and writes index 0. Each case k then writes index k + 1, and case 8
        // writes index 9 and leaves the loop.
        String[] strings = new String[10];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int next = -1;
        decoding: while (true) {
            int step = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int ready;
            if (length <= 1) {
                ready = 0;
            } else {
                ready = 1;
            }
            while (true) {
                if (ready == 0) {
                    char[] current = buffer;
                    int charIndex = pos;
                    while (true) {
                        char c = current[charIndex];
                        int key;
                        // The XOR key for each character is chosen by its position modulo 5.
                        switch (pos % 5) {
                            case 0:
                                key = 93;
                                break;
                            case 1:
                                key = 4;
                                break;
                            case 2:
                                key = 68;
                                break;
                            case 3:
                                key = 94;
                                break;
                            default:
                                key = 30;
                                break;
                        }
                        current[charIndex] = (char) (c ^ key);
                        pos++;
                        if (end != 0) {
                            break;
                        }
                        current = buffer;
                        charIndex = end;
                    }
                    ready = 1;
                    continue;
                }
                if (end <= pos) {
                    // The finished text is interned before it is stored in the table slot chosen
                    // by index.
                    String decoded = new String(buffer).intern();
                    switch (step) {
                        case 0:
                            target[index] = decoded;
                            target = strings;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue decoding;
                        case 1:
                            target[index] = decoded;
                            target = strings;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue decoding;
                        case 2:
                            target[index] = decoded;
                            target = strings;
                            index = 4;
                            encoded = "";
                            next = 3;
                            continue decoding;
                        case 3:
                            target[index] = decoded;
                            target = strings;
                            index = 5;
                            encoded = "";
                            next = 4;
                            continue decoding;
                        case 4:
                            target[index] = decoded;
                            target = strings;
                            index = 6;
                            encoded = "";
                            next = 5;
                            continue decoding;
                        case 5:
                            target[index] = decoded;
                            target = strings;
                            index = 7;
                            encoded = "";
                            next = 6;
                            continue decoding;
                        case 6:
                            target[index] = decoded;
                            target = strings;
                            index = 8;
                            encoded = "";
                            next = 7;
                            continue decoding;
                        case 7:
                            target[index] = decoded;
                            target = strings;
                            index = 9;
                            encoded = "";
                            next = 8;
                            continue decoding;
                        case 8:
                            target[index] = decoded;
                            break decoding;
                        default:
                            target[index] = decoded;
                            target = strings;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue decoding;
                    }
                }
                ready = 0;
            }
        }
        // STRINGS is assigned before INSTANCE is created, so every entry is in place by the time
        // the UI can paint.
        STRINGS = strings;
        INSTANCE = new ModuleIndoorUI();
    }

    /**
     * Ignores the component and returns the same instance for every call.
     */
    public static ComponentUI createUI(JComponent c) {
        return INSTANCE;
    }

    /**
     * Narrows the module type; a component that is not a Rel4ModuleSystemIndoor causes a
     * ClassCastException here.
     */
    @Override
    protected Rel4ModuleSystemIndoor getModule() {
        return (Rel4ModuleSystemIndoor) super.getModule();
    }

    /**
     * Hit testing. Points outside the header area (x at or past the module width, or y at or past
     * the header height), or a module with no board, use the default test. Inside the header of a
     * module that has a board, a point counts only if it lies inside a child component's bounds,
     * and then the default test decides. Anywhere else in the header the result is false.
     */
    @Override
    public boolean contains(JComponent c, int x, int y) {
        if (getModule() == null
            || x >= getModule().getWidth() || y >= getModule().getHeaderHeight()
            || getModule().getBoardModel() == null) {
            return super.contains(c, x, y);
        }
        Point pt = new Point(x, y);
        for (Component component : c.getComponents()) {
            if (component.getBounds().contains(pt)) {
                return super.contains(c, x, y);
            }
        }
        return false;
    }

    /**
     * Draws the board label under the slot area. It returns without drawing when there is no font,
     * no board model, or an empty board name.
     */
    @Override
    protected void paintName() {
        Rel4ModuleSystemIndoor mp = getModule();
        Font font = mp.getFont();
        BoardModel boardModel = mp.getBoardModel();
        if (font == null
            || boardModel == null) {
            return;
        }
        String name = boardModel.getName();
        if (name.length() == 0) {
            return;
        }
        String suffix = boardModel.getSuffix();
        // A suffix equal to STRINGS[8] is dropped, so it never appears in a composed name + suffix
        // label.
        if (suffix.equals(STRINGS[8])) {
            suffix = "";
        }
        Dimension uiSize = LayoutUtil.sizeOf(ModuleFSP.class);
        Dimension baseSize = LayoutUtil.sizeOf(Rel4ModuleSystemIndoor.class);
        int imageHeight = (int)uiSize.getHeight() - 1;
        int baseHeight = (int)baseSize.getHeight();
        // Compact boards are laid out as three slots whatever getSlotCount reports.
        int slotCount = boardModel.isCompact() ? 3 : boardModel.getSlotCount();
        int x = Scaling.scale(6);
        // The baseline sits in the middle of the gap below the slots. Example: FSP height 40 gives
        // imageHeight 39, base height 150, 3 slots, ascent 12: 117 + (150 - 117) / 2 + 6 = 117 +
        // 16 + 6 = 139, using integer division.
        int y = (slotCount * imageHeight) + (baseHeight - slotCount * imageHeight) / 2 + metrics.getAscent() / 2;

        graphics.setColor(getTextColor());
        // The bold font is set only for this one label; the module font is restored after drawing.
        if (boardModel.isBold()) {
            Font newFont = font.deriveFont(Font.BOLD);
            graphics.setFont(newFont);
        }
        String label = boardModel.getLabel();
        // A label equal to STRINGS[9], ignoring case, is replaced by the board name plus the
        // filtered suffix.
        if (label.equalsIgnoreCase(STRINGS[9])) {
            label = name + suffix;
        }
        drawText(label, x + offset, y + offset);
        graphics.setFont(font);
    }

    /**
     * Two modes, picked by the cabinet property STRINGS[3]. When it is set, the whole inner
     * rectangle is filled, the frame is drawn, and ALD labels may follow. Otherwise a rounded
     * backplane with slot outlines is drawn.
     */
    @Override
    protected void paintContent() {
        Rel4ModuleSystemIndoor mp = getModule();
        BoardModel bm = mp.getBoardModel();
        int backplaneWidth = mp.getWidth();
        int h = mp.getHeight();
        boolean cabinetSelected = Boolean.TRUE.equals(mp.getCabinet().getClientProperty(STRINGS[3]));
        if (cabinetSelected) {
            // The width and height used below were read before this resize, so a size change takes
            // effect from the next paint.
            mp.setSize(Scaling.scaleSize(mp.getBaseSize()));
        }
        // Nothing more is painted without a board, or for a board that is neither displayed nor
        // compact; the resize above has already happened in that case.
        if (bm == null
            || !(bm.isDisplayed() || bm.isCompact())) {
            return;
        }
        graphics.setColor(UiColors.LIGHT_GRAY);
        int imageHeight = mp.getHeaderHeight();
        int extraHeight = 0;
        // When not rotated, the selected-mode fill covers the whole module height; when rotated,
        // it covers only the header.
        if (!mp.isRotated()) {
            extraHeight = mp.getHeight() - imageHeight;
        }
        Insets insets = mp.getInsets();
        if (cabinetSelected) {
            graphics.fillRect(insets.left, insets.top, backplaneWidth - 1, imageHeight + extraHeight);
        } else {
            // The backplane normally ends 2 px below the header. When the component model's
            // STRINGS[2] property equals STRINGS[1], ignoring case, it runs the full height h.
            int fillY = imageHeight + 2;
            String board = mp.getBoardModel().getComponentModel().getProperty(STRINGS[2]);
            if (board != null
                && STRINGS[1].equalsIgnoreCase(board)) {
                fillY = h;
            }
            Shape shape = ShapeFactory.createRoundedShape(null, 0, 0, backplaneWidth, fillY, 10, 5, 7);
            graphics.fill(shape);
            graphics.setColor(UiColors.selectionColor);
            // The same slot outlines are drawn once per slot value
            for (ModuleIndoorSubrack.Slot slot : ModuleIndoorSubrack.Slot.values()) {
                paintSlots(backplaneWidth, imageHeight, bm.getSlotType());
            }
        }

        graphics.setColor(UiColors.selectionColor);
        int slotCount = bm.getSlotCount();
        if (cabinetSelected) {
            paintFrame();
        }
        // ALD labels are drawn only when both cabinet flags, STRINGS[3] and STRINGS[0], are TRUE.
        boolean label = Boolean.TRUE.equals(mp.getCabinet().getClientProperty(STRINGS[0]));
        if (!cabinetSelected
            || !label) {
            return;
        }
        graphics.setColor(Color.BLACK);
        String aldLabel = mp.getAldLabel();
        int x = Scaling.scale(6) + mp.getInsets().left;
        int y = Scaling.scale(17);
        // An empty radio list marks the indicator as unconnected.
        boolean isUnconnected = mp.getRadioList().size() == 0;
        // Rotated modules get one label and indicator per slot row, stepping down by imageHeight /
        // 3. Example: header 90, 3 slots: y = s(17), s(17) + 30, s(17) + 60.
        if (mp.isRotated()) {
            drawText(aldLabel, x, y);
            PaintUtil.drawIndicator(graphics, mp, x, y, isUnconnected);
        }
        graphics.setColor(UiColors.selectionColor);
        graphics.setColor(Color.BLACK);
        // y advances through this loop even when the module is not rotated; the single label below
        // relies on that final y.
        for (int i = 0; i < slotCount - 1; i++) {
            y += imageHeight / 3;
            if (mp.isRotated()) {
                drawText(aldLabel, x, y);
                PaintUtil.drawIndicator(graphics, mp, x, y, isUnconnected);
            }
        }
        // Not rotated: one label is drawn one row step plus the scaled SPACING below the last y.
        // With 3 slots and header 90, that is s(17) + 60 + 30 + s(3).
        if (!mp.isRotated()) {
            graphics.setColor(UiColors.selectionColor);
            graphics.setColor(Color.BLACK);
            drawText(aldLabel, x, (y + imageHeight / 3 + Scaling.scale(SPACING)));
            graphics.setColor(UiColors.selectionColor);
            graphics.setColor(Color.BLACK);
        }
    }

    /**
     * Draws the selection outline, an optional right-hand divider, and one separator line per
     * slot. The outline depends on the frame style: STRINGS[5] draws it with line type 3,
     * STRINGS[4] draws it with type 7 plus a line-coloured stroke along the left inset, and any
     * other style draws no outline.
     */
    private void paintFrame() {
        Rel4ModuleSystemIndoor mp = getModule();
        int backplaneWidth = mp.getWidth();
        int h = mp.getHeight();
        int imageHeight = mp.getHeaderHeight();
        int slotCount = mp.getBoardModel().getSlotCount();
        Insets insets = mp.getInsets();
        int x1 = insets.left;
        int y1 = insets.top;
        int x2 = backplaneWidth;
        int y2 = insets.top;

        boolean expectedStyle = false;
        Container container = mp.getParent();
        if (container instanceof ModuleSelectorPanel) {
            ModuleSelectorPanel msp = (ModuleSelectorPanel)container;
            // The divider is drawn only when the parent is a ModuleSelectorPanel whose main
            // selector has a non-zero width.
            expectedStyle = msp.getMainSelector().getWidth() != 0;
        }
        if (STRINGS[5].equals(mp.getFrameStyle())) {
            Shape shape = ShapeFactory.createFrameShape(mp, x1, y1, backplaneWidth, h, 10, 3, false);
            graphics.draw(shape);
        }
        if (STRINGS[4].equals(mp.getFrameStyle())) {
            Shape shape = ShapeFactory.createFrameShape(mp, x1, y1, backplaneWidth, h, 10, 7, false);
            graphics.draw(shape);
            graphics.setColor(LafPalette.getLineColor());
            graphics.drawLine(x1, 1, x1, h - 2);
        }
        graphics.setColor(UiColors.selectionColor);
        // The divider starts at the header bottom, or at the top when rotated, and sits 14 scaled
        // px plus 1 from the right edge.
        int start = 0;
        if (!mp.isRotated()) {
            start = imageHeight;
        }
        int rx = backplaneWidth - Scaling.scale(14) - 1;
        if (expectedStyle) {
            graphics.drawLine(rx, start, rx, h);
        }
        // Separators are spaced one row height apart from insets.top. Example: row height 30, top
        // 0, 3 slots gives lines at 30, 60 and 90, drawn from the left inset to the full backplane
        // width.
        for (int i = 0; i < slotCount; i++) {
            y1 += mp.getRowHeight();
            y2 += mp.getRowHeight();
            graphics.drawLine(x1, y1, x2, y2);
        }
    }

    /**
     * Draws three stacked rows, each about imageHeight / 3 tall: the first as a rounded shape, the
     * rest as plain rectangles. Line type 3 is used when slotType equals SLOT0's value, and 7
     * otherwise.
     */
    private void paintSlots(int backplaneWidth, int imageHeight, String slotType) {
        int lineType = ModuleIndoorSubrack.Slot.SLOT0.getValue().equals(slotType) ? 3 : 7;
        int corner = 5;
        int x = 0;
        int y = 1;
        int w = backplaneWidth;
        int h = imageHeight / 3;
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                // h stays incremented for the later rows, and each row starts at y + h - 1 so
                // neighbours share a border. Example, imageHeight 90: rows at y 1, 31 and 61, each
                // 31 tall.
                h++;
                Shape shape = ShapeFactory.createRoundedShape(null, x, y, w, h, 10, lineType, corner);
                graphics.draw(shape);
            } else {
                graphics.drawRect(x, y, w - 1, h - 1);
            }
            y = y + h - 1;
        }
    }

    /**
     * Returns the inherited location point, which is overwritten on every call, so a caller that
     * keeps it must copy it. Index 0 sits at the right edge, index 1 sits 22 scaled px in from the
     * right and 2 scaled px lower, index 2 is centred plus two icon gaps, and any other index gets
     * x 0.
     */
    @Override
    protected Point getIconAnchor(int index, Icon icon) {
        boolean cabinetSelected = Boolean.TRUE.equals(getModule().getCabinet().getClientProperty(STRINGS[6]));
        int x = 0;
        int y = getIconY(icon) - Scaling.scale(6);
        if (index == 0) {
            boolean expectedStyle = false;
            if (getModule().getParent() instanceof ModuleSelectorPanel) {
                ModuleSelectorPanel msp = (ModuleSelectorPanel)getModule().getParent();
                expectedStyle = msp.getMainSelector().getWidth() != 0;
            }
            if (cabinetSelected
                && expectedStyle) {
                // Under the same panel test that paintFrame uses for its divider, the icon moves
                // 18 scaled px in from the right instead of 4 when cabinet flag STRINGS[6] is set.
                x = bounds.width - icon.getIconWidth() - Scaling.scale(18);
            } else {
                x = bounds.width - icon.getIconWidth() - Scaling.scale(4);
            }
            location.setLocation(x, y);
            return location;
        }
        if (index == 1) {
            x = bounds.width - icon.getIconWidth() - Scaling.scale(22);
            y = getIconY(icon) - Scaling.scale(4);
            location.setLocation(x, y);
            return location;
        }
        if (index == 2) {
            x = (bounds.width - icon.getIconWidth()) / 2 + 2 * PaintUtil.iconGap;
        }
        location.setLocation(x, y);
        return location;
    }

    /**
     * The slot terms cancel, so the result is the base layout height minus the icon height,
     * whatever the slot count (base 150, icon 16 gives 134). A board model must be present.
     */
    private int getIconY(Icon icon) {
        BoardModel bm = getModule().getBoardModel();
        Dimension uiSize = LayoutUtil.sizeOf(ModuleFSP.class);
        Dimension baseSize = LayoutUtil.sizeOf(Rel4ModuleSystemIndoor.class);
        int imageHeight = (int)uiSize.getHeight() - 1;
        int baseHeight = (int)baseSize.getHeight();
        int slotCount = bm.getSlotCount();
        int y = (slotCount * imageHeight) + (baseHeight - slotCount * imageHeight);
        return y - icon.getIconHeight();
    }

    /**
     * When cabinet flag STRINGS[7] is not TRUE, the base class decides. Otherwise it reports
     * false, painting nothing for a detached module and a near-white fill over the module size for
     * any other.
     */
    @Override
    protected boolean paintSpecialBackground() {
        Rel4ModuleSystemIndoor module = getModule();
        boolean laf = Boolean.TRUE.equals(module.getCabinet().getClientProperty(STRINGS[7]));
        if (!laf) {
            return super.paintSpecialBackground();
        }
        if (module.isDetached()) {
            return false;
        }
        Insets insets = getModule().getInsets();
        graphics.setColor(new Color(245, 245, 245));
        graphics.fillRect(insets.left, insets.top, module.getWidth(), module.getHeight());
        return false;
    }

    /**
     * A cyclic vertical gradient from the bottom of the slot area down to the bottom of the
     * bounds. The primary theme colour is painted through ThemePainter. The old paint is restored,
     * but antialiasing is left off afterwards rather than returned to its earlier value.
     */
    @Override
    protected void paintBackgroundGradient(Graphics2D graphics) {
        int y = getSlotHeight();
        GradientPaint paint = new GradientPaint(bounds.x, y, startColor, bounds.x, bounds.y + bounds.height, endColor, true);
        Paint oldPaint = graphics.getPaint();
        graphics.setPaint(paint);
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (UiColors.themeColorPrimary.equals(startColor)) {
            ThemePainter.fillShape(graphics, getModule(), getModule().getBackgroundShape());
        } else {
            graphics.fill(getModule().getBackgroundShape());
        }
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        graphics.setPaint(oldPaint);
    }

    /**
     * Total height of the slot images, for example 3 slots of 39 px give 117; a board model must
     * be present.
     */
    private int getSlotHeight() {
        BoardModel bm = getModule().getBoardModel();
        Dimension uiSize = LayoutUtil.sizeOf(ModuleFSP.class);
        int imageHeight = (int)uiSize.getHeight() - 1;
        int slotCount = bm.getSlotCount();
        return slotCount * imageHeight;
    }
}
