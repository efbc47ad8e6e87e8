/*
 * Paints module buttons backed by a ChildModel. paintName draws the label text, and getIconAnchor
 * places status icons along the bottom edge. paintIndoorFrame draws a light-grey frame of its own
 * when a cabinet client property is true and the module sits in a Rel4ModuleSystemIndoor;
 * otherwise it defers to the superclass. That frame path reads the parent and grandparent,
 * expecting a ModuleSelectorPanel two levels up, and may resize the module during painting.
 * createUI hands every component the single INSTANCE.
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

import com.nokia.em.bts.common.commissioning.hwselection.ModuleSelectorPanel;
import com.nokia.em.bts.common.hwmodel.ChildModel;
import com.nokia.widgets.util.Scaling;

public class IndoorModuleUI extends ModuleLabelButton {

    private final static IndoorModuleUI INSTANCE;
    private final static String[] posneg;

    static {
        posneg = new String[] {
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
        INSTANCE = new IndoorModuleUI();
    }

    /**
     * XOR-decodes an obfuscated string constant
     */
    private static String decode(final String s) {
        final char[] chars = s.toCharArray();
        // Each char is XORed with a key chosen by its index modulo 5, so index 7 uses the case-2
        // key 49; the result is interned.
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 49;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 65;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static ComponentUI createUI(final JComponent component) { return INSTANCE; }

    @Override
    protected ModuleFSP getModule() { return (ModuleFSP)super.getModule(); }

    @Override
    protected void paintName() {
        final ModuleFSP module = getModule();
        final Font font = module.getFont();
        final ChildModel moduleModel = module.getChildModel();
        if (font == null || moduleModel == null) return;
        String nameTestInit = moduleModel.getLabel();
        if ("".equals(nameTestInit))  return;
        String nameModelInit = moduleModel.getModelCode();
        // The model code is blanked when it equals the third posneg entry. The combined label is
        // replaced by the display name unless that name matches the fourth entry, ignoring case.
        String nameModel = nameModelInit.equals(posneg[2]) ? "" : nameModelInit;
        String nameTest = nameTestInit + nameModel;
        graphics.setColor(getTextColor());
        int veroffset = Scaling.scale(4);
        final Container parent = module.getParent();
        if (parent != null && parent instanceof Rel4ModuleSystemIndoor) {
            veroffset = Scaling.scale(6);
        }
        // The baseline is half the height plus half the ascent, with no insets, so a height of 30
        // and an ascent of 10 give 20.
        int horoffset = module.getSize().height / 2 + fontMetrics.getAscent() / 2;
        final String img = moduleModel.getDisplayName();
        if (!img.equalsIgnoreCase(posneg[3])) {
            nameTest = img;
        }
        drawLabel(
                nameTest,
                veroffset + offset,
                horoffset + offset
                );
    }

    @Override
    protected Point getIconAnchor(final int position, final Icon icon) {
        // Icons sit on the bottom edge above a scaled padding of 5. Position 0 is flush right with
        // a padding of 4, and position 1 sits the scaled 22 in from the right, raised by 4.
        // Position 2 is centred, then shifted right by 2 * PaintUtil.spacing, and any other
        // position lands at x 0. The icon must be non-null, since its height is read first.
        int app = AbstractModule.FLAG;
        int padding = 5;
        int vertOffset = size.height - icon.getIconHeight() - Scaling.scale(padding);
        int horOffset = 0;
        if (position == 0) {
            padding = 4;
            horOffset = size.width - icon.getIconWidth() - Scaling.scale(padding);
            // When FLAG is not 0 the early return is skipped, but the fall-through reaches the
            // final setLocation with the same offsets.
            if (app == 0) {
                point.setLocation(horOffset, vertOffset);
                return point;
            }
        }
        if (position == 1) {
            padding = 4;
            horOffset = size.width - icon.getIconWidth() - Scaling.scale(22);
            vertOffset = size.height - icon.getIconHeight() - Scaling.scale(padding);
            if (app == 0) {
                point.setLocation(horOffset, vertOffset);
                return point;
            }
        }
        if (position == 2) {
            horOffset = (size.width - icon.getIconWidth()) / 2 + 2 * PaintUtil.spacing;
        }
        point.setLocation(horOffset, vertOffset);
        return point;
    }

    @Override
    protected boolean paintIndoorFrame() {
        int app = AbstractModule.FLAG;
        final ModuleFSP module = getModule();
        int height = module.getHeight();
        int width = module.getWidth();
        // The flag is the cabinet client property keyed by the first posneg entry, and only
        // Boolean.TRUE enables the frame drawn here.
        final boolean b = Boolean.TRUE.equals(module.getCabinet().getClientProperty(posneg[0]));
        final Module p = (Module)module.getParent();
        if (b && p instanceof Rel4ModuleSystemIndoor) {
            if (module.isCollapsed()) return false;
            int panelWidth = 0;
            // panelWidth stays 0 when the grandparent is not a ModuleSelectorPanel or its content
            // panel has zero width. The module is then resized to its parent's width, but width
            // was read earlier, so this paint still uses the old width.
            final ModuleSelectorPanel mp = p.getParent() instanceof ModuleSelectorPanel ? (ModuleSelectorPanel)p.getParent() : null;
            if (mp != null) panelWidth = mp.getContentPanel().getWidth();
            if (panelWidth == 0) module.setSize(p.getWidth(), height);
            final int pm = module.getChildModel().getVariant();
            final String selectedModel = ((ModuleSelectorPanel)module.getParent().getParent()).getSelectedModel();
            final Insets insets = getModule().getInsets();
            graphics.setColor(new Color(245, 245, 245));
            // Variant 3, with the selected model equal to the second posneg entry, gets a
            // PaintUtil frame plus a fill inset by 2. When FLAG is 0 the method stops there;
            // otherwise it continues to the later fills.
            if (pm == 3 && selectedModel.equals(posneg[1])) {
                PaintUtil.paintFrame(module, 1, 1, width - 3, height - 3, true, 6, 3);
                graphics.fillRect(insets.left + 2, insets.top + 2, width - 3, height - 3);
                if (app == 0) return false;
            }
            if (panelWidth == 0 && pm == 3) {
                PaintUtil.paintFrame(module, 1, 1, width - 4, height - 3, true, 5, 7);
                graphics.fillRect(insets.left + 1, insets.top + 1, width - 3, height - 3);
                if (app == 0) return false;
            }
            graphics.fillRect(insets.left + 1, insets.top + 1, width - 3, height - 3);
        } else return super.paintIndoorFrame();
        // The custom branch returns false on every path, including a collapsed module, while the
        // other branch returns whatever the superclass reports.
        return false;
    }
}
