/*
 * Paints the label of a module button backed by a HardwareUnit2. paintName draws the label
 * followed by the model code, left-aligned and vertically centred inside the insets. getIconAnchor
 * gives a position only for icon slot 1, and the count step draws nothing. createUI returns one
 * shared INSTANCE, so the inherited point handed out for icons is overwritten on each call.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.component.xml.XmlConfig;
import com.nokia.em.bts.common.hwmodel.HardwareUnit2;
import com.nokia.widgets.util.Scaling;

public final class ModuleLabelUI extends ModuleLabelButton {

    private final static ModuleLabelUI INSTANCE;
    private final static String posneg;

    static {
        posneg = decode("");
        INSTANCE = new ModuleLabelUI();
    }

    /**
     * XOR-decodes an obfuscated string constant
     */
    private static String decode(final String s) {
        final char[] chars = s.toCharArray();
        // Each char is XORed with a key chosen by its index modulo 5, so index 7 uses the case-2
        // key 59; the result is interned.
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 85;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 18;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * the constructor
     */
    private ModuleLabelUI() {}

    public static ComponentUI createUI(final JComponent component) { return INSTANCE; }

    /**
     * method to get the module
     * @return - the module
     */
    @Override
    protected ModuleFHA getModule() { return (ModuleFHA)super.getModule(); }

    /**
     * method to paint the label
     */
    @Override
    protected void paintName() {
        final ModuleFHA module = getModule();
        final XmlConfig xmlConfig = module.getDescriptor().getXmlConfig();
        final Font font = module.getFont();
        final HardwareUnit2 moduleModel = module.getHardwareUnit();
        if (font == null || xmlConfig == null || moduleModel == null) return;
        String nameLabeltInit = moduleModel.getLabel();
        if ("".equals(nameLabeltInit))  return;
        String nameModelL = moduleModel.getModelCode();
        // A model code equal to posneg is dropped, so only the label is drawn.
        if (nameModelL.equals(posneg)) {
            nameModelL = "";
        }
        graphics.setColor(getTextColor());
        final Insets insets = getModule().getInsets();
        int veroffset = 5 + insets.left;
        // The baseline centres the text in the inner height: with height 24, insets 1 and 1, and
        // ascent 10, it is 22 / 2 + 5 + 1 = 17.
        int horoffset = (module.getSize().height - insets.top - insets.bottom) / 2 + fontMetrics.getAscent() / 2 + insets.top;
        drawLabel(
                nameLabeltInit + nameModelL,
                veroffset + offset,
                horoffset + offset
                );
    }

    @Override
    protected void paintCount() {}

    /**
     * @param position - the position
     * @param icon - the icon
     * @return - the point to put the icon
     */
    @Override
    protected Point getIconAnchor(final int position, final Icon icon) {
        if (icon == null) return null;
        // Position 1 places the icon the scaled 24 units left of the right edge and centres it
        // vertically. It reads the width and height from the module rather than from the size
        // field, and every other position yields null.
        if (position == 1) {
            final AbstractModule am = getModule();
            point.x = am.getWidth() - icon.getIconWidth() - Scaling.scale(24);
            point.y = (am.getHeight() - icon.getIconHeight()) / 2;
        } else return null;
        return point;
    }
}
