/*
 * Paints the label of a GPS module button from its GpsHwModel. paintName builds the text and draws
 * it left-aligned and vertically centred inside the insets. getIconAnchor places an icon only at
 * position 1, near the right edge, and the count step draws nothing. createUI gives every
 * component the one shared INSTANCE, so the inherited per-paint fields graphics, fontMetrics,
 * size, offset and point are reused across components.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.hwmodel.GpsHwModel;
import com.nokia.em.bts.common.component.xml.XmlConfig;
import com.nokia.widgets.util.Scaling;

public final class GpsModuleLabelUI extends ModuleLabelButton {

    private final static GpsModuleLabelUI INSTANCE;
    private final static String[] posneg;

    static {
        posneg = new String[] {
            decode(""),
            decode("")
        };
        INSTANCE = new GpsModuleLabelUI();
    }

    /**
     * XOR-decodes an obfuscated string constant
     */
    private static String decode(final String s) {
        final char[] chars = s.toCharArray();
        // Each char is XORed with a key chosen by its index modulo 5, so index 7 uses the case-2
        // key 74; the result is interned.
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 88;
                    break;
                case 1:
                    key = 70;
                    break;
                case 2:
                    key = 74;
                    break;
                case 3:
                    key = 76;
                    break;
                default:
                    key = 99;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * the constructor
     */
    private GpsModuleLabelUI() {}

    public static ComponentUI createUI(final JComponent component) { return INSTANCE; }

    @Override
    protected ModuleGPS getModule() { return (ModuleGPS)super.getModule(); }

    /**
     * method to paint the label
     */
    @Override
    protected void paintName() {
        final ModuleGPS module = getModule();
        final XmlConfig xmlConfig = module.getDescriptor().getXmlConfig();
        final Font font = module.getFont();
        final GpsHwModel moduleModel = module.getGpsHwModel();
        if (font == null || xmlConfig == null || moduleModel == null) return;
        String nameLabeltInit = moduleModel.getLabel();
        if ("".equals(nameLabeltInit))  return;
        String nameModelL = moduleModel.getModelCode();
        // A model code equal to the first posneg entry is dropped, so nothing is appended after
        // the label.
        if (posneg[0].equals(nameModelL)) {
            nameModelL = "";
        }
        String nameModelInit = moduleModel.getDisplayName();
        // When the display name matches the second posneg entry, ignoring case, the text is the
        // label plus the model code; otherwise the display name alone is shown.
        String nameModel = posneg[1].equalsIgnoreCase(nameModelInit) ? nameLabeltInit + nameModelL : nameModelInit;
        graphics.setColor(getTextColor());
        final Insets insets = getModule().getInsets();
        int veroffset = 5 + insets.left;
        // veroffset is used as the x position and horoffset as the text baseline. With height 40,
        // insets 2 and 2, and ascent 12, it is 36 / 2 + 6 + 2 = 26, which centres the glyphs in
        // the inner area.
        int horoffset = (module.getSize().height - insets.top - insets.bottom) / 2 + fontMetrics.getAscent() / 2 + insets.top;
        drawLabel(
                nameModel,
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
        // Only position 1 gets an anchor: the icon sits the scaled 24 units in from the right edge
        // and is centred vertically. The returned Point is the shared point field, overwritten on
        // every call.
        if (position == 1) {
            int horOffset = size.width - icon.getIconWidth() - Scaling.scale(24);
            int vertOffset = (size.height - icon.getIconHeight()) / 2;
            point.setLocation(horOffset, vertOffset);
        } else return null;
        return point;
    }
}
