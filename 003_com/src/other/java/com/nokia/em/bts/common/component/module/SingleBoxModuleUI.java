/*
 * Paints a single-box module system: a name and sub-label block placed relative to the first icon,
 * a rounded highlight outline with an area label and an optional side bar, and icon anchors
 * measured inside the component's insets. Unlike a shared-instance UI, createUI returns a new
 * instance for each component. Client properties on the module and its cabinet, keyed by the
 * STRINGS table, switch parts of the drawing on and off. When one cabinet flag is set,
 * paintContent asks the application-communication layer for a connection list on every paint.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.util.AppCommUtils;
import com.nokia.laf.util.ShapeFactory;
import com.nokia.widgets.util.Scaling;

public class SingleBoxModuleUI extends ModuleLabelButton {

    /**
     * Table of client-property keys and comparison values, indexed 0 to 7.
     */
    private static final String[] STRINGS;

    // Decodes the obfuscated string table
    static {
        // The first pass, with step -1, writes index 0. Each case k then writes index k + 1, and
        // case 6 writes index 7 and leaves the loop.
        String[] strings = new String[8];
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
                        switch (pos % 5) {
                            case 0:
                                key = 93;
                                break;
                            case 1:
                                key = 57;
                                break;
                            case 2:
                                key = 58;
                                break;
                            case 3:
                                key = 103;
                                break;
                            default:
                                key = 57;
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
        STRINGS = strings;
    }

    /**
     * A fresh UI object per component.
     */
    public static ComponentUI createUI(JComponent c) {
        return new com.nokia.em.bts.common.component.module.SingleBoxModuleUI();
    }

    @Override
    protected SingleBoxModuleSystem getModule() {
        return (SingleBoxModuleSystem) super.getModule();
    }

    /**
     * Draws the sub-label first, then, unless the layout is single-line, the main label to its
     * right or above it. When no icon 0 is set, the icon loaded by STRINGS[6] gives the vertical
     * reference.
     */
    @Override
    protected void paintName() {
        ModuleSystem mp = getModule();
        BoardModel boardModel = mp.getBoardModel();
        if (mp.getFont() != null
            && boardModel != null) {
            // Single-line means module flag STRINGS[5] is not TRUE and the raw suffix is empty; in
            // that case only the sub-label is drawn.
            boolean singleLine = !Boolean.TRUE.equals(mp.getClientProperty(STRINGS[5])) && boardModel.getSuffix().isEmpty();
            Font font = graphics.getFont();
            boolean labelInNewLine = boardModel.hasSubLabel();
            int space = 0;
            if (labelInNewLine) {
                space = 2;
            }
            String name = boardModel.getName();
            if ("".equals(name)) {
                return;
            }
            String suffix = boardModel.getSuffix();
            if (suffix.equals(STRINGS[7])) {
                suffix = "";
            }
            String x1 = boardModel.getLabel();
            if (x1.equalsIgnoreCase(STRINGS[4])) {
                x1 = name + suffix;
            }
            String x2 = mp.getSubLabel();
            Icon castIcon = mp.getIcon(0);
            if (castIcon == null) {
                castIcon = mp.loadIcon(STRINGS[6]);
            }
            Point p = getIconAnchor(0, castIcon);
            graphics.setColor(getTextColor());
            Insets insets = getModule().getInsets();
            int newX = PaintUtil.labelGap + insets.left;
            // With anchor 0's formula, for example height 60, top 2, icon 16: anchor y = 60 - 16 -
            // 9 + 2 = 37, so newY = 37 + 16 + 2 = 55.
            int newY = p.y + castIcon.getIconHeight() + insets.top;

            // labelHeight is the full font height only when the board has neither a sub-label nor
            // a detail; otherwise it is 1.
            int labelHeight = 1;
            if (!boardModel.hasSubLabel()
                && !boardModel.hasDetail()) {
                labelHeight = metrics.getHeight();
            }
            if (singleLine) {
                drawText(x2, newX + offset, newY + offset - space);
            } else {
                // Multi-line: the sub-label shifts 5 px right and rises by labelHeight + space +
                // 2.
                drawText(x2, newX + offset + 5, newY + offset - labelHeight - space - 2);
            }
            if (boardModel.isBold()) {
                Font newFont = font.deriveFont(Font.BOLD);
                graphics.setFont(newFont);
            }
            // With a sub-label or detail, the main label starts 8 scaled px past the measured
            // sub-label width and rises by a further labelHeight.
            int labelOffset = 0;
            if (labelInNewLine || boardModel.hasDetail()) {
                labelOffset = Scaling.scale(8) + metrics.stringWidth(x2);
            }
            if (labelInNewLine || boardModel.hasDetail()) {
                space += labelHeight;
            }
            if (!singleLine) {
                drawText(x1, newX + offset + labelOffset + 6, newY + offset - space - 2);
            }
            // Restores the font that graphics had on entry, not the module font.
            graphics.setFont(font);
        }
    }

    /**
     * highlighted starts as the alarm state. For a linked board with a linked partner, it is
     * replaced by the partner's block-busy state, which can also clear it.
     */
    @Override
    protected void paintContent() {
        SingleBoxModuleSystem mp = getModule();
        BoardModel boardModel = mp.getBoardModel();
        boolean highlighted = mp.isAlarmActive();
        if (boardModel != null
            && boardModel.isLinked()) {
            if (getModule().getBoardModel() != null
                && getModule().getBoardModel().getLinkedBoard() != null) {
                highlighted = getModule().getBoardModel().getLinkedBoard().isBlockBusy();
            }
        }
        Insets insets = mp.getInsets();
        boolean aldSelected = false;
        if (Boolean.TRUE.equals(getModule().getCabinet().getClientProperty(STRINGS[0]))) {
            // Request 51 is sent with no argument; a non-null, non-empty List result marks ALD
            // connections as present.
            List connections = (List)AppCommUtils.sendToAppComm(51, null);
            aldSelected = connections != null
                && connections.size() > 0;
        }
        boolean cabinetLabel = Boolean.TRUE.equals(getModule().getCabinet().getClientProperty(STRINGS[1]));
        // && binds tighter than ||, so the outline appears when highlighted, or when ALD
        // connections exist and the cabinet is selected.
        if (highlighted
            || aldSelected
            && mp.isCabinetSelected()) {
            Rectangle rect = mp.getClipRect();
            rect.height--;
            // Pushes the outline below the radios: the sum of their heights minus 2, for example
            // two radios of 20 px give 38, or 0 with no radios.
            int extraHeight = mp.getRadios().isEmpty() ? 0 : sumRadioHeights(mp.getRadios()) - 2;

            // The outline is right-aligned: its x is the module width minus the clip width minus
            // the left inset.
            Shape shape = ShapeFactory.createRoundedShape(mp, mp.getWidth() - rect.width - insets.left, extraHeight + insets.top, rect.width, rect.height, 10, 5, 7);
            graphics.setColor(UiColors.selectionColor);
            graphics.draw(shape);

            graphics.setColor(getTextColor());
            boolean isAlarmActive = mp.isAlarmActive();
            String area = mp.getBoardModel().getConfigModel().getProperty(STRINGS[2]);

            // With cabinet flag STRINGS[1] and either module flag STRINGS[3] or an active alarm,
            // the module's area label is drawn, and a side bar when isHighlighted. Otherwise the
            // config property STRINGS[2] is drawn as the label, if present.
            if (cabinetLabel
                && (Boolean.TRUE.equals(mp.getClientProperty(STRINGS[3])) || isAlarmActive)) {
                PaintUtil.drawLabel(getModule(), graphics, shape.getBounds(), mp.getArea(), -10001, -10001, offset, offset, !isWide() || !isTall());
                if (!isHighlighted(mp)) {
                    return;
                }
                paintSideBar(shape.getBounds());
                return;
            }
            if (area != null) {
                PaintUtil.drawLabel(getModule(), graphics, shape.getBounds(), area, -10001, -10001, offset, offset, !isWide() || !isTall());
            }
        }
    }

    /**
     * Adds radio heights in plain int arithmetic; an empty list gives 0.
     */
    protected int sumRadioHeights(List<ModuleRadio> radios) {
        int h = 0;
        for (ModuleRadio radio : radios) {
            h += radio.getHeight();
        }
        return h;
    }

    /**
     * Positions are computed in the area inside the insets, then shifted by left and top. Index 2:
     * width 140, icon 16 gives x = 20 - 8 + left. Index 0 uses unscaled 19 and 9 px margins. Index
     * 1 works out at scale 1 to 38 px from the right and 9 px from the bottom. Other indexes go to
     * the base class, and the inherited location is returned.
     */
    @Override
    protected Point getIconAnchor(int index, Icon icon) {
        Insets insets = getModule().getInsets();
        int width = bounds.width - insets.left - insets.right;
        int height = bounds.height - insets.top - insets.bottom;
        if (index == 2) {
            int x1 = width / 7 - icon.getIconWidth() / 2 + insets.left;
            int y1 = height / 5 - icon.getIconHeight() / 2 + insets.top;
            location.setLocation(x1, y1);
            return location;
        }

        if (index == 0) {
            int x1 = width - icon.getIconWidth() - 19 + insets.left;
            int y1 = height - icon.getIconHeight() - 9 + insets.top;
            location.setLocation(x1, y1);
            return location;
        }
        if (index == 1) {
            int x1 = width - icon.getIconWidth() - Scaling.scale(5 + 17 + 10 + 11) + insets.left;
            int y1 = height - icon.getIconHeight() - Scaling.scale(9 + 3) + insets.top;
            x1 += Scaling.scale(5);
            y1 += Scaling.scale(3);
            location.setLocation(x1, y1);
        } else {
            super.getIconAnchor(index, icon);
        }
        return location;
    }

    /**
     * A 9 px bar placed 8 px left of the outline and one pixel taller than it.
     */
    private void paintSideBar(Rectangle rect) {
        ShapeFactory.fillBar(graphics, getModule(), rect.x - 8, rect.y, 9, rect.height + 1, true);
    }

    /**
     * Runs the base background painting but always reports false.
     */
    @Override
    protected boolean paintSpecialBackground() {
        super.paintSpecialBackground();
        return false;
    }

    @Override
    public boolean contains(JComponent c, int x, int y) {
        return super.contains(c, x, y);
    }
}
