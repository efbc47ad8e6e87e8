/*
 * Paints an FSP module through one delegate that every component shares, reaching its module
 * through getModule on each paint call. paintModuleName draws the address label, or prefix plus
 * suffix when the label matches a table entry. getIconPosition places icons near the bottom edge.
 * paintBorder keeps the inherited border unless the cabinet carries a TRUE client property and the
 * parent is a Rel4ModuleSystemIndoor; in that case it draws a flat light-grey interior. The static
 * block fills the strings table, then creates INSTANCE.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.commissioning.hwselection.HWSelectionModulePanel;
import com.nokia.em.bts.common.hwmodel.AddressModel;
import com.nokia.widgets.util.WidgetSizes;

public class FspModuleUI extends ModuleTextUI
{
    /**
     * The single delegate handed to every FSP module; it is assigned after strings in the static
     * block.
     */
    private static final FspModuleUI INSTANCE;
    private static final String[] strings;
    
    /**
     * Ignores the component and returns the shared INSTANCE, so all FSP modules share one delegate
     * and its fields, such as location.
     */
    public static ComponentUI createUI(final JComponent x) {
        return FspModuleUI.INSTANCE;
    }
    
    @Override
    protected ModuleFSP getModule() {
        // Narrows the base module to ModuleFSP; installing this delegate on another module type
        // makes the cast throw ClassCastException.
        return (ModuleFSP)super.getModule();
    }
    
    @Override
    protected void paintModuleName() {
        final ModuleFSP module = this.getModule();
        final Font font = module.getFont();
        final AddressModel addr = module.getAddressModel();
        // Nothing is drawn without both a font and an address model; an empty prefix below also
        // suppresses the name.
        if (font == null || addr == null) {
            return;
        }
        final String prefix = addr.getPrefix();
        if ("".equals(prefix)) {
            return;
        }
        String suffix = addr.getSuffix();
        // A suffix equal to strings[2] is blanked so that it adds nothing to the prefix+suffix
        // label composed below.
        if (suffix.equals(FspModuleUI.strings[2])) {
            suffix = "";
        }
        this.graphics2D.setColor(this.getForeground());
        // The baseline sits 4 scaled pixels from the left and at half the module height plus half
        // the font ascent, which centres the glyphs vertically; height 40 and ascent 12 give dy =
        // 20 + 6 = 26.
        final int dx = WidgetSizes.scale(4);
        int dy = module.getSize().height / 2;
        dy += this.fontMetrics.getAscent() / 2;
        String label = addr.getLabel();
        // When the label matches strings[3], ignoring case, the composed prefix+suffix replaces
        // it.
        if (label.equalsIgnoreCase(FspModuleUI.strings[3])) {
            label = prefix + suffix;
        }
        this.drawText(label, dx + this.offset, dy + this.offset);
    }
    
    @Override
    protected Point getIconPosition(final int index, final Icon icon) {
        // Every path returns the same location Point, so the next call overwrites a position
        // returned earlier.
        final int flag = AppState.controlFlag;
        int y = this.bounds.height - icon.getIconHeight() - WidgetSizes.scale(5);
        int x = 0;
        // Index 0 sits 4 scaled pixels from the right and 5 from the bottom. With a nonzero
        // AppState.controlFlag the code falls through, and the same x and y are still set at the
        // end.
        if (index == 0) {
            x = this.bounds.width - icon.getIconWidth() - WidgetSizes.scale(4);
            if (flag == 0) {
                this.location.setLocation(x, y);
                return this.location;
            }
        }
        if (index == 1) {
            // Index 1 sits left of index 0, 22 scaled pixels from the right edge and 4 from the
            // bottom.
            x = this.bounds.width - icon.getIconWidth() - WidgetSizes.scale(22);
            y = this.bounds.height - icon.getIconHeight() - WidgetSizes.scale(4);
            if (flag == 0) {
                this.location.setLocation(x, y);
                return this.location;
            }
        }
        if (index == 2) {
            // Index 2 is centred horizontally and shifted right by two OFFSET_UNITs, keeping the
            // default y. Any other index gets x = 0.
            x = (this.bounds.width - icon.getIconWidth()) / 2 + 2 * ShapeBuilder.OFFSET_UNIT;
        }
        this.location.setLocation(x, y);
        return this.location;
    }
    
    @Override
    protected boolean paintBorder() {
        final int flag = AppState.controlFlag;
        final ModuleFSP module = this.getModule();
        final int height = module.getHeight();
        final int width = module.getWidth();
        // True only when the cabinet's client property under strings[0] is Boolean.TRUE; null or
        // any other value counts as false.
        final boolean cabinetHidden = Boolean.TRUE.equals(module.getCabinet().getClientProperty(FspModuleUI.strings[0]));
        final Module parent = (Module)module.getParent();
        // Only a hidden cabinet inside a Rel4ModuleSystemIndoor takes the custom path, and that
        // path always returns false. Everything else returns what the inherited border painting
        // returns.
        if (!cabinetHidden || !(parent instanceof Rel4ModuleSystemIndoor)) {
            return super.paintBorder();
        }
        if (module.hasNoHwModel()) {
            return false;
        }
        final Container container = parent.getParent();
        int sideWidth = 0;
        if (container instanceof HWSelectionModulePanel) {
            sideWidth = ((HWSelectionModulePanel)container).getSidePanel().getWidth();
        }
        // When the grandparent is not a HWSelectionModulePanel, or its side panel has zero width,
        // the module is stretched to the parent's width. The local width was read earlier, so this
        // call still draws with the previous width.
        if (sideWidth == 0) {
            module.setSize(parent.getWidth(), height);
        }
        final int placement = module.getAddressModel().getType();
        final String name = ((HWSelectionModulePanel)module.getParent().getParent()).getSelectionType();
        final Insets i = this.getModule().getInsets();
        // Every branch below fills with this near-white grey.
        this.graphics2D.setColor(new Color(245, 245, 245));
        // Placement type 3 under selection type strings[1] gets a rounded frame and a fill
        // starting at the insets plus 2. When controlFlag is 0, painting ends here.
        if (placement == 3 && name.equals(FspModuleUI.strings[1])) {
            ShapeBuilder.drawRoundedFrame(module, 1, 1, width - 3, height - 3, true, 6, 3);
            this.graphics2D.fillRect(i.left + 2, i.top + 2, width - 3, height - 3);
            if (flag == 0) {
                return false;
            }
        }
        // Otherwise, a full-width module with placement 3 gets a frame one pixel narrower and a
        // fill at the insets plus 1.
        if (sideWidth == 0 && placement == 3) {
            ShapeBuilder.drawRoundedFrame(module, 1, 1, width - 4, height - 3, true, 5, 7);
            this.graphics2D.fillRect(i.left + 1, i.top + 1, width - 3, height - 3);
            if (flag == 0) {
                return false;
            }
        }
        // The remaining cases get only the interior fill, with no frame.
        this.graphics2D.fillRect(i.left + 1, i.top + 1, width - 3, height - 3);
        return false;
    }
    
    // Decodes the string table
    static {
        final String[] encoded = { "", "", "", "" };
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            final char[] chars = encoded[index].toCharArray();
            int pos = 0;
            do {
                final int key;
                // Each character is XOR-ed with one of five keys, chosen by its position modulo 5,
                // and each result is interned.
                switch (pos % 5) {
                    case 0:
                        key = 93;
                        break;
                    case 1:
                        key = 50;
                        break;
                    case 2:
                        key = 92;
                        break;
                    case 3:
                        key = 127;
                        break;
                    default:
                        key = 21;
                        break;
                }
                chars[pos] = (char)(chars[pos] ^ key);
                ++pos;
            } while (pos < chars.length);
            decoded[index] = new String(chars).intern();
        }
        // The table is published before the shared instance is constructed.
        strings = decoded;
        INSTANCE = new FspModuleUI();
    }
}
