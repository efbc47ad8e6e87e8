/*
 * Look-and-feel delegate that paints a cabinet's label area for a SingleBoxModuleSystem. It draws
 * the unit text and cabinet name, the frame around the radio area with its caption, and sets where
 * icons go. All drawing uses the graphics2D, fontMetrics, bounds, location and offset fields it
 * inherits. Cabinet and module client properties, keyed by the static string table, decide which
 * texts and frames appear. paintModuleName anchors its text under the connector icon placed by
 * getIconPosition(0, ...).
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

import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.util.AppCommHelper;
import com.nokia.laf.util.ShapeUtils;
import com.nokia.widgets.util.WidgetSizes;

/**
 * The UI class for the cabinet label.
 */
public class ModuleLabelUI extends ModuleTextUI {

    private static final String strings[] = initStrings();

    /**
     * Each component gets its own delegate instance.
     */
    public static ComponentUI createUI(final JComponent component) {
        return new ModuleLabelUI();
    }

    @Override
    protected SingleBoxModuleSystem getModule() {
        return (SingleBoxModuleSystem) super.getModule();
    }

    /**
     * Paints module specific name (cabinet specific)
     */
    @Override
    protected void paintModuleName() {

        final SingleBoxModuleSystem module = getModule();
        final CabinetUnit cabinet = module.getHwUnit();

        // Nothing is painted without a font or a cabinet hardware unit.
        if (module.getFont() == null || cabinet == null) {
            return;
        }
        // When the client property is not TRUE and the unit label is empty, only the unit text is
        // drawn and the cabinet name is skipped.
        final boolean noUnitLabel = !Boolean.TRUE.equals(module.getClientProperty(strings[2])) && cabinet.getUnitLabel().isEmpty();
        final Font font = graphics2D.getFont();

        // CMM cabinets draw their text 2 px higher.
        final int fontSpace = (cabinet.isCmm()) ? 2 : 0;
        final String slotLabel = cabinet.getSlotLabel();

        // An empty slot label stops all label painting.
        if ("".equals(slotLabel)) {
            return;
        }

        String unitLabel = cabinet.getUnitLabel();
        // This particular unit label value is treated as empty.
        if (unitLabel.equals(strings[0])) {
            unitLabel = "";
        }

        String text = cabinet.getDisplayName();
        // A display name equal to this key, ignoring case, is replaced by slot label plus unit
        // label. For example, slot "A" with unit "1" gives "A1".
        if (text.equalsIgnoreCase(strings[1])) {
            text = slotLabel + unitLabel;
        }

        final String unitText = module.getUnitText();
        Icon connectorIcon = module.getIcon(0);
        if (connectorIcon == null) {
            // A default icon is loaded when none is set, because its position and height fix the
            // text baseline.
            connectorIcon = module.loadIcon(strings[3]);
        }

        final Point connPosition = getIconPosition(0, connectorIcon);
        graphics2D.setColor(getForeground());

        final Insets inset = getModule().getInsets();
        final int x = ShapeBuilder.LEFT_INSET + inset.left;
        // The baseline is placed just below the connector icon.
        final int y = connPosition.y + connectorIcon.getIconHeight() + inset.top;
        // Cabinets that are neither CMM nor inline-labelled lift the unit text by a full line
        // height, and the others lift it by 1 px.
        final int fontSpaceUnitlabel = (!cabinet.isCmm() && !cabinet.isInlineLabel()) ? fontMetrics.getHeight() : 1;

        if (noUnitLabel) {
            drawText(unitText, x + offset, y + offset - fontSpace);

            if (ModuleView.controlFlag != 0) {
                drawText(unitText, x + offset + 5, y + offset - fontSpaceUnitlabel - fontSpace - 2);
            }

        } else {
            drawText(unitText, x + offset + 5, y + offset - fontSpaceUnitlabel - fontSpace - 2);
        }

        if (cabinet.isBold()) {
            final Font boldFont = font.deriveFont(Font.BOLD);
            graphics2D.setFont(boldFont);
        }

        // Inline or CMM labels put the name after the unit text, with a scaled 8 px gap. For
        // example, unit text 30 px wide at scale 1 starts the name 30 + 8 + 6 px right of x. Other
        // labels start the name at x, under the unit text.
        final int unitLabelHorizontalSpace = (!cabinet.isCmm() && !cabinet.isInlineLabel()) ? 0
                                             : fontMetrics.stringWidth(unitText) + WidgetSizes.scale(8);

        final int unitLableVerticalSpace = (!cabinet.isCmm() && !cabinet.isInlineLabel()) ? fontSpace : fontSpace + fontSpaceUnitlabel;
        if (!noUnitLabel) {
            drawText(text, x + offset + unitLabelHorizontalSpace + 6, y + offset - unitLableVerticalSpace - 2);
        }

        // The original font is restored, since the shared graphics may have been switched to bold
        // above.
        graphics2D.setFont(font);
    }

    /**
     * Paints the frame around the radio area and its label.
     */
    @Override
    protected void paintBorder() {

        final SingleBoxModuleSystem module = getModule();
        final CabinetUnit hwTree = module.getHwUnit();

        // The frame is drawn for a CMM module, or for the second cabinet of a shared cabinet.
        boolean cmmFlag = module.isCmmModule();
        // When the hardware has a CMM unit, its active state takes the place of isCmmModule.
        if (hwTree != null && hwTree.hasCmmUnit() && getModule().getHwUnit() != null
                && getModule().getHwUnit().getCmmUnit() != null) {
            cmmFlag = getModule().getHwUnit().getCmmUnit().isCmmActive();
        }

        final Insets inset = module.getInsets();

        Boolean cabinetShared = false;
        if (Boolean.TRUE.equals(getModule().getCabinet().getClientProperty(strings[7]))) {
            // The cabinet counts as shared only when the property is TRUE and this message returns
            // a non-empty list.
            List controllerNames = (List) AppCommHelper.sendAppCommMessage(51, null);
            if(controllerNames!=null && controllerNames.size() > 0)
            {
                cabinetShared = true;
            }
        }
        final boolean editModeFlag = Boolean.TRUE.equals(getModule().getCabinet().getClientProperty(strings[5]));
        if (cmmFlag || (cabinetShared && module.isSecondCabinetFlag())) {
            final Rectangle r = module.getRadioBounds();
            // The frame is drawn one pixel shorter than the radio bounds.
            r.height--;
            final int width = r.width;
            final int height = r.height;
            final List<ModuleRadio> radios = module.getRadios();

            // The frame's top is the radios' summed height minus 2, or 0 when there are no radios.
            final int y1 = (radios.isEmpty()) ? 0 : sumHeights(radios) - 2;

            // The frame is right-aligned: its x is the module width minus the frame width minus
            // the left inset.
            final Shape s = ShapeUtils.createShape(module, module.getWidth() - width - inset.left, y1 + inset.top, width, height, 10, 5, 7);
            graphics2D.setColor(ModuleColors.BORDER);
            graphics2D.draw(s);
            String s1 = null;
            graphics2D.setColor(getForeground());

            final boolean b2 = module.isCmmModule();

            s1 = module.getHwUnit().getSite().getProperty(strings[6]);
            // In edit mode, with the client property TRUE or on a CMM module, the area text is
            // drawn in the frame. It returns early when the subrack is hidden, and otherwise
            // highlights the left edge.
            if (editModeFlag && (Boolean.TRUE.equals(module.getClientProperty(strings[4])) || b2)) {
                ShapeBuilder.drawString(
                    getModule(), graphics2D, s.getBounds(),
                    module.getArea(), -10001, -10001, offset, offset, !isArmedModel() || !isSelected());
                if (!isSubrackVisible(module)) {
                    return;
                }

                paintHighlight(s.getBounds());
                if (ModuleView.controlFlag == 0) {
                    return;
                }
            }

            // The site property is drawn as the frame caption only when the site has it.
            if (s1 != null) {
                ShapeBuilder.drawString(
                    getModule(), graphics2D, s.getBounds(),
                    s1, -10001, -10001, offset, offset, !isArmedModel() || !isSelected());
            }
        }
    }

    /**
     * Adds up the getHeight values of the radios it visits, starting from the first; an empty list
     * gives 0.
     */
    protected int sumHeights(final List<ModuleRadio> list) {
        int retVal = 0;
        for (final ModuleRadio radio : list) {
            retVal += radio.getHeight();
            if (ModuleView.controlFlag != 0) {
                break;
            }
        }

        return retVal;
    }

    @Override
    protected Point getIconPosition(final int pos, final Icon icon) {
        final Insets inset = getModule().getInsets();
        final int width = bounds.width - inset.left - inset.right;
        final int height = bounds.height - inset.top - inset.bottom;

        if (pos == 2) {
            location.setLocation(
                (width / 7) - (icon.getIconWidth() / 2) + inset.left,
                (height / 5) - (icon.getIconHeight() / 2) + inset.top
            );
            if (ModuleView.controlFlag == 0) {
                return location;
            }
        }

        if (pos == 0) {
            final int h = -9;
            final int w = -19;

            // Position 0 goes to the bottom-right corner, moved 19 px left and 9 px up.
            location.setLocation(
                width - icon.getIconWidth() + w + inset.left,
                height - icon.getIconHeight() + h + inset.top
            );
            if (ModuleView.controlFlag == 0) {
                return location;
            }
        }

        if (pos == 1) {
            final int h = 12;
            final int w = 43;
            // Position 1 goes to the bottom-right corner with DPI-scaled offsets: 43 - 5 px left
            // and 12 - 3 px up at scale 1.
            location.setLocation(
                width - icon.getIconWidth() - WidgetSizes.scale(w) + inset.left + WidgetSizes.scale(5),
                height - icon.getIconHeight() - WidgetSizes.scale(h) + inset.top + WidgetSizes.scale(3)
            );
            if (ModuleView.controlFlag != 0) {
                super.getIconPosition(pos, icon);
            }
        } else {
            super.getIconPosition(pos, icon);
        }

        return location;
    }

    private void paintHighlight(final Rectangle rectangle) {
        // The highlight edge runs 8 px left of the frame, is 9 px wide and is one pixel taller
        // than the frame.
        ShapeUtils.paintEdge(graphics2D, getModule(), rectangle.x - 8, rectangle.y, 9, rectangle.height + 1, true);
    }

    @Override
    protected boolean isTransparent() {
        super.isTransparent();
        // Always reports the label as not transparent, whatever the superclass returns.
        return false;
    }

    @Override
    public boolean contains(JComponent c, int x, int y) {
        return super.contains(c, x, y);
    }

    private static String[] initStrings() {
        // The order of entries fixes the indices used above as property keys.
        final String strings[] = new String[8];
        int mask = 0;
        strings[mask++] = decrypt("^~x.b]");
        strings[mask++] = decrypt("Q<~\\I[-lVfIp");
        strings[mask++] = decrypt("^~x.a}O[D");
        strings[mask++] = decrypt("^~x.eAWzL\\");
        strings[mask++] = decrypt("^~x.dOAuz@`");
        strings[mask++] = decrypt("^~x.z]`~A[");
        strings[mask++] = decrypt("^~x.v_[~LW");
        strings[mask++] = decrypt("^~x.hqysu_");
        return strings;
    }

    // Removes the XOR mask from an entry of the string table.
    private static String decrypt(final String s) {
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
            case 0:
                key = 113;
                break;
            case 1:
                key = 61;
                break;
            case 2:
                key = 49;
                break;
            case 3:
                key = 97;
                break;
            default:
                key = 99;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
