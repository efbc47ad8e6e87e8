/*
 * Paints a radio module drawn as a single box: the external unit id centred vertically at the
 * left, an optional smaller caption, icons placed beside or inside the box, and no value text. It
 * reuses the parent delegate's item painting, layout and hit testing, and changes only the label,
 * the value and icon placement. One shared instance is returned for every component.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Font;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.widgets.util.UiMetrics;

public final class SingleBoxModuleRadioUI extends ModuleRadioUI {

    private static final SingleBoxModuleRadioUI instance = new SingleBoxModuleRadioUI();

    /**
     * Set by the static initializer and used as a resource key; the caption is drawn only when it
     * equals the string stored under this key.
     */
    private static final String captionKey;

    private SingleBoxModuleRadioUI() {
    }

    public static ComponentUI createUI(final JComponent c) {
        return instance;
    }

    @Override
    protected void paintLabel() {
        final SingleBoxModuleRadio smr = getModule();
        if (smr == null) {
            return;
        }
        final HardwareUnit rm = smr.getRadioModel();
        if (rm == null) {
            return;
        }
        final String externalUnitId = rm.getExternalUnitId();
        if ("".equals(externalUnitId)) {
            return;
        }
        graphics.setColor(getTextColor());

        // Unlike the parent, this leaves out the border's left inset.
        final int left = LabelPainter.labelLeft + getTextIndent();

        // The unit id's baseline is 5 pixels below the vertical middle.
        drawText(externalUnitId, left, size.height / 2 + 5);

        final String caption = rm.getCaption();
        if (caption != null && caption.equals(StringResources.getString(captionKey))) {

            final Font defFont = graphics.getFont();
            // The caption uses a fixed size of 11 whatever the default size, and the default font
            // is restored afterwards.
            final Font modified = new Font(defFont.getName(),
                    defFont.getStyle(),
                    11);
            graphics.setFont(modified);
            drawText(caption, left, left
                    + UiMetrics.scale(20));
            graphics.setFont(defFont);
        }
    }

    @Override
    protected void paintValue() {
        // not painted for single box radio
        return;
    }

    @Override
    protected Point getIconLocation(final int iconIndex, final Icon icon) {
        if (icon == null) {
            return null;
        }

        if (iconIndex == 0) {
            // Left side of the box
            final Point p = new Point();
            // Puts the icon just left of the item column with a 2-pixel gap, centred vertically.
            p.x = size.width - getItemWidth()
                    - icon.getIconWidth() - 2;
            p.y = (size.height / 2) - icon.getIconHeight() / 2;
            return p;
        } else if (iconIndex == 1) {
            // Center
            final int x = (size.width - getItemWidth()
                    - icon.getIconWidth()) / 2 + UiMetrics.scale(1);
            final int y = (size.height) / 2 - icon.getIconHeight() / 2;
            location.setLocation(x, y);
            return location;
        }
        return null;
    }

    @Override
    protected SingleBoxModuleRadio getModule() {
        return (SingleBoxModuleRadio) super.getModule();
    }

    static {
        // Decodes the obfuscated caption key
        final char[] chars = "".toCharArray();
        // Uses the same five-position XOR cycle as the parent, with its own five keys.
        for (int pos = 0; pos < chars.length; pos++) {
            final int key;
            switch (pos % 5) {
            case 0:
                key = 50;
                break;
            case 1:
                key = 25;
                break;
            case 2:
                key = 29;
                break;
            case 3:
                key = 102;
                break;
            default:
                key = 27;
                break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        captionKey = new String(chars).intern();
    }
}
