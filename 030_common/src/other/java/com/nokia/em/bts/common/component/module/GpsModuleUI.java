/*
 * Paints a GPS module through a single shared delegate, reaching its component through getModule
 * on every call. paintModuleName writes the GPS model's label, or prefix plus suffix when the
 * label matches a table entry, centred vertically inside the insets. paintModuleNumber is empty,
 * so no number is drawn, and getIconPosition places only the icon at index 1. The static block
 * fills the strings table before INSTANCE is built.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.component.xml.Extras;
import com.nokia.em.bts.common.hwmodel.GpsModel;
import com.nokia.widgets.util.WidgetSizes;

public final class GpsModuleUI extends ModuleTextUI
{
    private static final GpsModuleUI INSTANCE;
    private static final String[] strings;
    
    /**
     * The class is final and its constructor private, so INSTANCE, handed out by createUI, is the
     * only GpsModuleUI.
     */
    private GpsModuleUI() {
    }
    
    public static ComponentUI createUI(final JComponent x) {
        return GpsModuleUI.INSTANCE;
    }
    
    @Override
    protected ModuleGPS getModule() {
        return (ModuleGPS)super.getModule();
    }
    
    @Override
    protected void paintModuleName() {
        final ModuleGPS module = this.getModule();
        final Extras e = module.getExtrasHolder().getExtras();
        final Font font = module.getFont();
        final GpsModel gps = module.getGpsModel();
        // Painting needs a font, extras and a GPS model; if any one is missing, or the prefix is
        // empty, no name is drawn.
        if (font == null || e == null || gps == null) {
            return;
        }
        final String prefix = gps.getPrefix();
        if ("".equals(prefix)) {
            return;
        }
        String suffix = gps.getSuffix();
        // A suffix equal to strings[0] is blanked before the label is composed.
        if (GpsModuleUI.strings[0].equals(suffix)) {
            suffix = "";
        }
        String label = gps.getLabel();
        // A label matching strings[1], ignoring case, is replaced by prefix plus suffix.
        if (GpsModuleUI.strings[1].equalsIgnoreCase(label)) {
            label = prefix + suffix;
        }
        this.graphics2D.setColor(this.getForeground());
        final Insets i = this.getModule().getInsets();
        // Text starts 5 unscaled pixels right of the left inset. The baseline centres the ascent
        // between the top and bottom insets: height 30, insets 2 and 2 and ascent 10 give (30 - 4)
        // / 2 + 5 + 2 = 20.
        final int dx = 5 + i.left;
        int dy = (module.getSize().height - i.top - i.bottom) / 2;
        dy += this.fontMetrics.getAscent() / 2 + i.top;
        this.drawText(label, dx + this.offset, dy + this.offset);
    }
    
    @Override
    protected void paintModuleNumber() {
    }
    
    @Override
    protected Point getIconPosition(final int index, final Icon icon) {
        // A missing icon, or any index other than 1, yields null rather than a position.
        if (icon == null) {
            return null;
        }
        if (index == 1) {
            // Index 1 sits 24 scaled pixels in from the right and is centred vertically; the
            // shared location Point is overwritten on each call.
            final int x = this.bounds.width - icon.getIconWidth() - WidgetSizes.scale(24);
            final int y = (this.bounds.height - icon.getIconHeight()) / 2;
            this.location.setLocation(x, y);
            return this.location;
        }
        return null;
    }
    
    // Decodes the string table
    static {
        final String[] encoded = { "", "" };
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            final char[] chars = encoded[index].toCharArray();
            int pos = 0;
            do {
                final int key;
                switch (pos % 5) {
                    case 0:
                        key = 105;
                        break;
                    case 1:
                        key = 126;
                        break;
                    case 2:
                        key = 35;
                        break;
                    case 3:
                        key = 23;
                        break;
                    default:
                        key = 82;
                        break;
                }
                chars[pos] = (char)(chars[pos] ^ key);
                ++pos;
            } while (pos < chars.length);
            decoded[index] = new String(chars).intern();
        }
        // The table is set before the single instance is created.
        strings = decoded;
        INSTANCE = new GpsModuleUI();
    }
}
