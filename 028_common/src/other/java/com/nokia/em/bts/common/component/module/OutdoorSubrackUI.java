/*
 * Paints an outdoor subrack. When an installed unit is present, it fills a top band and a bottom
 * band, each FSP-height tall. These are plain rectangles in fill mode and rounded shapes
 * otherwise, and the rest is then passed to paintDetails. It also supplies the label width, line
 * metrics and FSP height used by ModuleSystemUI. Unlike the indoor delegate, createUI makes a new
 * instance for each component.
 */
package com.nokia.em.bts.common.component.module;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.hwmodel.BtsUnit;
import com.nokia.laf.util.RoundedShapes;
import com.nokia.widgets.util.SizeUtil;

/**
 * 
 * Outdoor Sub Rack UI
 * 
 * 
 */
public class OutdoorSubrackUI extends ModuleSystemUI {

    /**
     * KEYS[0] names the cabinet's fill-mode flag, and KEYS[1] names the flag passed to
     * paintDetails.
     */
    private static final String[] KEYS = { decode(""), decode("") };

    /** Decodes the XOR-masked client property keys. */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Uses the same index-mod-5 XOR scheme as the indoor class, with its own five values.
            switch (i % 5) {
            case 0:
                key = 32;
                break;
            case 1:
                key = 121;
                break;
            case 2:
                key = 50;
                break;
            case 3:
                key = 57;
                break;
            default:
                key = 24;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static ComponentUI createUI(JComponent c) {
        return new OutdoorSubrackUI();
    }

    /** {@inheritDoc} */
    protected Rel4ModuleSystemOutdoor getSystem() {
        return (Rel4ModuleSystemOutdoor) super.getSystem();
    }

    /** {@inheritDoc} */
    protected void paintBackground() {
        ModuleSystem system = getSystem();

        boolean fillMode = Boolean.TRUE.equals(getSystem().getCabinet()
                .getClientProperty(KEYS[0]));

        // Without an installed unit nothing is painted.
        if (system.getUnit() != null && system.getUnit().isInstalled() == true) {

            graphics.setColor(ModuleColors.LIGHT_GRAY);
            int fspHeight = getSystem().getFspHeight();
            int cornerType = 10;
            int cornerSize = 5;

            if (fillMode) {
                graphics.fillRect(system.getWidth() - system.getInsets().left
                        - system.getInsets().right, system.getInsets().top,
                        system.getWidth() - system.getInsets().left
                                - system.getInsets().right, fspHeight);
            } else if (!getSystem().isFocusOwner()) {
                graphics.fill(RoundedShapes.createShape(null, (system.getWidth()
                        - system.getInsets().left - system.getInsets().right)
                        / 2, system.getInsets().top, system.getWidth()
                        - system.getInsets().left - system.getInsets().right,
                        fspHeight, cornerType, cornerSize, 7));
            }

            // The bottom band ends at the bottom inset. Example: height 200, FSP height 30 and
            // bottom inset 2 put it at y 168.
            if (fillMode) {
                graphics.fillRect(system.getInsets().left, system.getHeight()
                        - fspHeight - system.getInsets().bottom, system
                        .getWidth()
                        - system.getInsets().left - system.getInsets().right,
                        fspHeight);
            } else {
                graphics.fill(RoundedShapes.createBottomShape(
                        null,
                        system.getInsets().left,
                        system.getHeight() - fspHeight - system.getInsets().bottom,
                        system.getWidth() - system.getInsets().left
                                - system.getInsets().right, fspHeight, cornerType,
                        1));
            }

            paintDetails(system, fillMode, fspHeight, Boolean.TRUE
                    .equals(getSystem().getCabinet().getClientProperty(
                            KEYS[1])));
        }
    }

    protected int getLabelWidth(BtsUnit unit, String s) {
        // Text width plus 8 scaled pixels of padding; the unit is not used.
        return fontMetrics.stringWidth(s) + SizeUtil.scale(8);
    }

    protected int getLineHeight(BtsUnit u) {
        return 1;
    }

    protected int getLineOffset(BtsUnit u) {
        return 2;
    }

    protected int getFspHeight() {
        // Returns 0 without a unit; otherwise the unscaled ModuleFSP height is scaled and
        // truncated to an int.
        if (getSystem().getUnit() == null)
            return 0;
        return (int) SizeUtil
                .scaleValue(BorderUtil.getSize(ModuleFSP.class).getHeight());
    }
}
