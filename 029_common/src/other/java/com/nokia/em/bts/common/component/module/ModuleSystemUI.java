/*
 * Paints a system module widget as a Swing component UI. It draws a label with the unit's external
 * id and hardware type, an optional tab-shaped or rectangular box near the top, and filled FSP
 * bands at the bottom and optionally the top. It also paints captions inside those bands and an
 * overlay over the plugin rows. Hit testing in contains narrows the module area inside the FSP
 * bands to points over child components. Layout numbers come from getReservedHeight,
 * getIconLocation, textHeight, textWidth and topOffset, which subclasses override to move text and
 * icons. Painting reads inherited state (graphics, fontMetrics, bounds, location, size) rather
 * than parameters, and property and resource keys come from STRINGS, decoded once at class load.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.laf.LafMetrics;
import com.nokia.laf.util.LafShapes;
import com.nokia.widgets.util.UiMetrics;

public class ModuleSystemUI extends AbstractModuleLabelUI
{
    /**
     * Follows the Swing createUI factory convention; the component argument is ignored and each
     * call returns a new instance.
     */
    public static ComponentUI createUI(final JComponent c)
    {
        return new ModuleSystemUI();
    }

    /**
     * Narrows the base module to ModuleSystem; the cast throws ClassCastException if this UI is
     * installed on any other module type.
     */
    @Override
    protected ModuleSystem getModule()
    {
        return (ModuleSystem)super.getModule();
    }

    @Override
    public boolean contains(JComponent c, int x, int y)
    {
        boolean containsResult = false;
        JComponent component = null;

        Insets insets = ComponentSizes.getInsets(getModule());

        // The first branch covers points in the bottom FSP band (y below height minus fspHeight).
        // It applies only to units with a single FSP or FSP rows, and only when the content area
        // is taller than the base ModuleSystem size plus vertical insets, so a module at its
        // minimal height falls through to the plain test.
        if (getModule() != null
                && y > getModule().getHeight() - getModule().getFspHeight()
                && getModule().getHwUnit() != null
                && (getModule().getHwUnit().hasSingleFsp() || getModule().getHwUnit().hasFspRows())
                && getModule().getContentArea().getHeight() > ComponentSizes.getSize(ModuleSystem.class).height + insets.top + insets.bottom)
        {
            Point point = new Point(x, y);
            Component[] components = getModule().getComponents();
            // The marker is set to c itself, not to the child, so super.contains still tests the
            // module; the loop only decides whether some child's bounds hold the point. With
            // alternateFlow set, only the first child is examined.
            for (Component moduleComponent : components)
            {
                if (moduleComponent.getBounds().contains(point))
                {
                    component = c;
                    break;
                }
                if (ModuleWidget.alternateFlow)
                {
                    break;
                }
            }

            // Outside of any child component the point does not belong to the module.
            containsResult = component != null && super.contains(component, x, y);
        }
        else if (getModule() != null && y < getModule().getFspHeight() && getModule().getHwUnit() != null && getModule().getHwUnit().hasTopArea())
        {
            // Same child test for points above fspHeight, that is inside the top area band, when
            // the unit reports one.
            Point point = new Point(x, y);
            Component[] components = getModule().getComponents();
            for (Component moduleComponent : components)
            {
                if (moduleComponent.getBounds().contains(point))
                {
                    component = c;
                    break;
                }
                if (ModuleWidget.alternateFlow)
                {
                    break;
                }
            }

            containsResult = component != null && super.contains(component, x, y);
        }
        else
        {
            // Points outside both bands, and a module without a unit, use the base hit test
            // unchanged.
            containsResult = super.contains(c, x, y);
        }

        return containsResult;
    }

    @Override
    protected void paintLabel()
    {
        ModuleSystem componentModule = getModule();
        Font font = graphics.getFont();
        HwUnit2 unit = componentModule.getHwUnit();
        // Nothing is painted without a module font or a hardware unit, and also when the product
        // code is empty.
        if (componentModule.getFont() == null || unit == null) {
            return;
        }

        // unitIdOnly holds when the unit property named by STRINGS[1] equals STRINGS[2]; then only
        // the external id is painted and the type label is skipped.
        boolean unitIdOnly = STRINGS[2].equals(unit.getProperties().getValue(STRINGS[1]));
        int compensation = topOffset(unit);
        String productCode = unit.getProductCode();
        if("".equals(productCode)) {
            return;
        }

        String suffix = unit.getSuffix();
        // A suffix equal to STRINGS[0] is blanked so it adds nothing to the label.
        if (suffix.equals(STRINGS[0])) {
            suffix = "";
        }

        String hwTypeKey = unit.getHwType();
        String label = hwTypeKey;
        // Only a hardware type matching STRINGS[3], ignoring case, is replaced by product code
        // plus suffix; any other type is shown as the raw type string.
        if (hwTypeKey.equalsIgnoreCase(STRINGS[3])) {
            label = productCode + suffix;
        }

        String externalId = componentModule.getExternalId();
        // Text is anchored to the position-0 icon; when none is set, the icon named by STRINGS[4]
        // is loaded so its height can place the text.
        Icon icon = componentModule.getIcon(0);
        if (icon == null) {
            icon = componentModule.loadIcon(STRINGS[4]);
        }

        Point location = getIconLocation(0, icon);

        graphics.setColor(getTextColor());

        Insets borderInsets = getModule().getBorder().getBorderInsets(getModule());
        int paintx = RamlElement.textIndent + borderInsets.left;
        // yPos is the bottom edge of the icon; every text baseline is measured from it, less the
        // topOffset compensation.
        int yPos = location.y + icon.getIconHeight();
        int height = textHeight(unit);
        int yOffset = padding;
        // Without FSP rows or a top area, height is the font height (say 14) and compensation is
        // 0, so the id is drawn at yPos + padding - 14 and the label one line below at yPos +
        // padding. With FSP rows, height is 1 and compensation is 2: the id lands at yPos +
        // padding - 3, compensation grows to 3 below, and the label shares that baseline, shifted
        // right by textWidth.
        if (unitIdOnly) {
            paintString(externalId, paintx + padding, yPos + yOffset - compensation);
            // With alternateFlow the id is painted a second time, one text height higher.
            if (ModuleWidget.alternateFlow) {
                paintString(externalId, paintx + padding, yPos + yOffset - height - compensation);
            }

        } else {
            paintString(externalId, paintx + padding, yPos + yOffset - height - compensation);
        }

        // Bold is set only after the id is drawn, so for a primary unit only the type label is
        // bold; the saved font is restored at the end so later painting keeps the original font.
        if (unit.isPrimary()) {
            Font boldFont = font.deriveFont(Font.BOLD);
            graphics.setFont(boldFont);
        }

        int textWidth = textWidth(unit, externalId);

        // For shared-line layouts the label baseline is raised by the same one text height the id
        // used, so both sit on one line.
        if(unit.hasFspRows() || unit.hasTopArea()) {
            compensation += height;
        }

        if (!unitIdOnly) {
            paintString(label, paintx + padding + textWidth, yPos + yOffset - compensation);
        }

        graphics.setFont(font);
    }

    /**
     * Horizontal offset of the type label from the id. It is the id width plus a scaled 8-pixel
     * gap when id and label share a line (FSP rows or top area), otherwise 0 because the label
     * sits on its own line.
     */
    protected int textWidth(HwUnit2 unit, String externalId)
    {
        int height = 0;
        if (unit.hasFspRows() || unit.hasTopArea()) {
            height = fontMetrics.stringWidth(externalId) + UiMetrics.scale(8);
        }

        return height;
    }

    /**
     * Vertical step between the id and label lines: the font height for two-line layouts, 1 when
     * they share a line.
     */
    protected int textHeight(HwUnit2 unit) {
        int height = fontMetrics.getHeight();
        if (unit.hasFspRows() || unit.hasTopArea()) {
            height = 1;
        }

        return height;
    }

    /**
     * Extra upward shift for the label text: 2 pixels for units with FSP rows, otherwise 0; the
     * value is not scaled.
     */
    protected int topOffset(HwUnit2 unit) {
        int compensation = 0;

        if (unit.hasFspRows()) {
            compensation = 2;
        }

        return compensation;
    }

    /**
     * Paints the optional box and the FSP band backgrounds, then hands the band captions to
     * paintText. _old snapshots alternateFlow and decides how many band shapes are painted.
     */
    @Override
    protected void paintBackground()
    {
        boolean _old = ModuleWidget.alternateFlow;
        {
            ModuleSystem componentModule = getModule();
            HwUnit2 unit = componentModule.getHwUnit();
            boolean selected = componentModule.isModuleSelected();
            // A subordinate unit with a parent takes its selection state from the parent unit.
            if (unit != null && unit.isSubordinate() && getModule().getHwUnit() != null && getModule().getHwUnit().getParentUnit() != null)
            {
                selected = getModule().getHwUnit().getParentUnit().isSelected();
            }

            // drawBorder comes from the cabinet client property named by STRINGS[13]; it selects
            // rectangles over rounded or tab shapes here and in paintBorder, and gates paintText.
            boolean drawBorder = Boolean.TRUE.equals(getModule().getCabinet().getClientProperty(STRINGS[13]));
            // The box is painted only for unselected units whose hasSubTrs is true.
            if (!selected && unit != null && unit.hasSubTrs()) {
                paintBorder(componentModule, drawBorder);
            }

            // Units without an FSP area stop here, after the box, so they get no band fill and no
            // captions.
            if (componentModule.getHwUnit() == null || !componentModule.getHwUnit().hasFspArea()) {
                return;
            }

            this.graphics.setColor(ThemeColors.BACKGROUND);
            int fspHeight = (int)getModule().getFspHeight();
            // With _old false, only the first matching case paints: a top band with its separator
            // line, otherwise a bottom rectangle when drawBorder is set, otherwise a rounded
            // bottom band. With _old true, every case reached paints in that order.
            fspArea:
            {
                if (componentModule.getHwUnit().hasTopArea())
                {
                    int x = componentModule.getInsets().left;
                    int y = componentModule.getInsets().top;
                    int width = componentModule.getWidth() - componentModule.getInsets().left - componentModule.getInsets().right - 1;
                    int height = fspHeight;

                    this.graphics.fillRect(x, y, width, height);
                    this.graphics.setColor(ThemeColors.BORDER);

                    // The separator runs along the lower edge of the top band, fspHeight below the
                    // top inset.
                    this.graphics.drawLine(componentModule.getInsets().left, height + componentModule.getInsets().top, getModule().getWidth() - componentModule.getInsets().right - 1, height + componentModule.getInsets().top);
                    if (!_old) {
                        break fspArea;
                    }
                }
                if (drawBorder)
                {
                    this.graphics.fillRect(componentModule.getInsets().left, componentModule.getHeight() - fspHeight - componentModule.getInsets().bottom, componentModule.getWidth() - componentModule.getInsets().left - componentModule.getInsets().right, (int)fspHeight);
                    if (!_old) {
                        break fspArea;
                    }
                }
                this.graphics.fill(LafShapes.createRoundedShape(null, componentModule.getInsets().left, componentModule.getHeight() - fspHeight - componentModule.getInsets().bottom, componentModule.getWidth() - componentModule.getInsets().left - componentModule.getInsets().right, (int)fspHeight, 10, 1));
            }
            // Captions are painted after the band fills so they stay on top; the control flag
            // comes from the cabinet property named by STRINGS[12].
            paintText(componentModule, drawBorder, fspHeight, Boolean.TRUE.equals(getModule().getCabinet().getClientProperty(STRINGS[12])));
        }
    }

    /**
     * Paints captions only when both drawBorder and control are set. The generic object id goes
     * near the module bottom, or for a top-area unit at scale(41) - 1 - gap, where gap is 1 only
     * when LafMetrics reports extra spacing; at scale 1 with no extra spacing that baseline is 40.
     */
    protected void paintText(ModuleSystem componentModule, boolean drawBorder, int fspHeight, boolean control)
    {
        if (drawBorder && control)
        {
            this.graphics.setColor(Color.BLACK);
            String genericObjectId = componentModule.getGenericObjectId();

            int xInsets = componentModule.getInsets().left;
            int width = UiMetrics.scale(6);
            int x = xInsets + width;
            int hspHeight = UiMetrics.scale(41);
            int height6 = UiMetrics.scale(6);
            int height = getModule().getHeight() - componentModule.getInsets().bottom - height6 - 1;
            int gap = 0;

            if (LafMetrics.getExtraSpacing() > 0) {
                gap = 1;
            }
            int line = hspHeight - 1 - gap;

            if (componentModule.getHwUnit().hasTopArea()) {
                height = line;
            }
            paintString(genericObjectId, x, height);

            this.graphics.setColor(ThemeColors.BORDER);
            int height24 = UiMetrics.scale(17);
            // The separator sits scale(17) above the first caption and is drawn only when
            // getAdjacentModule(2) returns null.
            int lineY = height - height24;
            if (getModule().getAdjacentModule(2) == null) {
                this.graphics.drawLine(componentModule.getInsets().left, lineY, getModule().getWidth() - componentModule.getInsets().left - componentModule.getInsets().right, lineY);
            }
            int height25 = UiMetrics.scale(6);
            // y places the following captions scale(6) above that separator.
            int y = lineY - height25;
            this.graphics.setColor(Color.BLACK);

            // For a primary top-area unit, the caption is the resource text for STRINGS[10] when
            // the module property named by STRINGS[11] is true or the parent unit is selected, and
            // the generic id otherwise. A non-primary unit gets the generic id. Without
            // alternateFlow the method returns after that single caption.
            if (componentModule.getHwUnit().hasTopArea())
            {
                if (componentModule.getHwUnit().isPrimary())
                {
                    boolean isInSync = componentModule.getHwUnit().getParentUnit() != null && componentModule.getHwUnit().getParentUnit().isSelected();

                    boolean isInIsync = (Boolean.TRUE.equals(componentModule.getClientProperty(STRINGS[11])) || isInSync);

                    String id = isInIsync ? StringResources.getString(STRINGS[10]) : componentModule.getGenericObjectId();

                    paintString(id, x, y);

                    if (!ModuleWidget.alternateFlow) {
                        return;
                    }
                }
                paintString(componentModule.getGenericObjectId(), x, y);

                if (!ModuleWidget.alternateFlow) {
                    return;
                }
            }
            // Single-FSP units get a centred resource caption and two divider lines running from
            // the top of the bottom band to the module bottom. At scale 1 with width 100 and
            // insets of 2, width3 is 96 and offset is 11, so the first line is at x 37 and the
            // second at 100 - 15 = 85.
            if (componentModule.getHwUnit().hasSingleFsp())
            {
                paintString(StringResources.getString(STRINGS[9]), x + componentModule.getWidth() / 2, y + UiMetrics.scale(23));

                this.graphics.setColor(ThemeColors.BORDER);
                Insets insets = ComponentSizes.getInsets(getModule());
                int width3 = componentModule.getWidth() - insets.left - insets.right;
                int width4 = UiMetrics.scale(13);
                int offset = width4 - insets.left;
                int x1 = width3 / 2 - offset;
                int offset1 = fspHeight;
                int y1 = componentModule.getHeight() - offset1;
                int x2 = width3 / 2 - offset;

                int y2 = componentModule.getHeight();
                this.graphics.drawLine(x1, y1, x2, y2);

                int width5 = componentModule.getWidth();
                int width7 = UiMetrics.scale(14) + 1;
                int x3 = width5 - width7;
                int y3 = componentModule.getHeight() - offset1;
                int x4 = componentModule.getWidth() - UiMetrics.scale(14) - 1;
                int y4 = componentModule.getHeight();
                this.graphics.drawLine(x3, y3, x4, y4);

                if (!ModuleWidget.alternateFlow) {
                    return;
                }
            }
            // Reached for units with neither a top area nor a single FSP, or when alternateFlow
            // lets execution fall through.
            paintString(genericObjectId, x, y);
        }
    }

    /**
     * Draws the tab or rectangle box in the top corner, fills it while the module is at rest, and
     * for selected or control modules paints the label text and highlight inside it.
     */
    protected void paintBorder(ModuleSystem componentModule, boolean drawBorder)
    {
        Rectangle bounds = createBounds();
        bounds.height -= 1;
        // Right-aligns the box against the left inset value: for width 120, left inset 2 and box
        // width 40, x is 78; y is the top inset.
        int x = componentModule.getWidth() - componentModule.getInsets().left - bounds.width;
        int y = componentModule.getInsets().top;

        bounds.setLocation(x, y);

        this.graphics.setColor(ThemeColors.BORDER);

        if (drawBorder)
        {
            int x1 = bounds.x;
            int y1 = bounds.y;
            int width = bounds.width - 1;
            int height = bounds.height;
            this.graphics.draw(new Rectangle(x1, y1, width, height));
            if (ModuleWidget.alternateFlow) {
                this.graphics.draw(LafShapes.createTabShape(null, bounds.x, bounds.y, bounds.width, bounds.height, 10, 5, 7));
            }

        }
        else
        {
            this.graphics.draw(LafShapes.createTabShape(null, bounds.x, bounds.y, bounds.width, bounds.height, 10, 5, 7));
        }

        // The box is filled only at rest: not pressed, hovered or dragged, and either no site
        // reset is active or this module allows reset. With drawBorder and alternateFlow off, a
        // plain rectangle fill ends the block; otherwise a tab shape is filled unless the module
        // owns focus.
        fillBackground:
        if ((!ModuleWidget.isSiteResetActive() || getModule().isResetAllowed()) && !isPressed() && !isHovered() && !isDragging())
        {
            this.graphics.setColor(ThemeColors.BACKGROUND);
            if (drawBorder)
            {
                int x1 = bounds.x + 1;
                int y1 = bounds.y;
                int width = bounds.width - 1;
                int height = bounds.height;
                this.graphics.fillRect(x1, y1, width, height);
                if (!ModuleWidget.alternateFlow) {
                    break fillBackground;
                }
            }
            if (!getModule().isFocusOwner())
            {
                int x1 = bounds.x + 1;
                int y1 = bounds.y;
                int width = bounds.width;
                int height = bounds.height;
                this.graphics.fill(LafShapes.createTabShape(null, x1, y1, width, height, 10, 5, 7));
            }
        }

        graphics.setColor(getTextColor());

        boolean selected = componentModule.isModuleSelected();
        // control here comes from the module's own property named by STRINGS[5], not from the
        // cabinet as in paintBackground.
        boolean control = Boolean.TRUE.equals(componentModule.getClientProperty(STRINGS[5]));
        if (drawBorder && (control || selected))
        {
            graphics.setColor(Color.BLACK);

            String labelText = componentModule.getLabelText();
            RamlElement.drawText(getModule(), this.graphics, bounds, labelText, -10001, -10001, padding, padding, !isHovered() || !isActiveState());

            graphics.setColor(getTextColor());

            // The highlight indicator is added only when the label is visible.
            if (isLabelVisible(componentModule)) {
                paintHighlight(bounds);
            }
        }
    }

    /**
     * Returns a new rectangle from the ModuleSystemSubTRS base size, with both sides scaled by
     * UiMetrics. For units with FSP rows the height is replaced by the ModuleFSP base height, so
     * the box matches one FSP row; a null module or unit keeps the base height.
     */
    protected Rectangle createBounds()
    {
        Rectangle rect = new Rectangle(ComponentSizes.getBaseSize(ModuleSystemSubTRS.class));

        ModuleSystem componentModule = getModule();
        if (componentModule != null && componentModule.getHwUnit() != null && componentModule.getHwUnit().hasFspRows())
        {
            rect.height = (int)ComponentSizes.getBaseSize(ModuleFSP.class).getHeight();

            rect.height = UiMetrics.scale(rect.height);
            rect.width = UiMetrics.scale(rect.width);

            if (!ModuleWidget.alternateFlow) {
                return rect;
            }
        }

        rect.height = UiMetrics.scale(rect.height);
        rect.width = UiMetrics.scale(rect.width);

        return rect;
    }

    /**
     * The indicator y offset is minus half the gap between module and box height, truncated toward
     * zero: a 100-pixel module with a 30-pixel box gives -35.
     */
    protected void paintHighlight(Rectangle bounds)
    {
        int moduleHeight = getModule().getHeight();
        int boundsHeight = bounds.height;
        int yy = -(moduleHeight - boundsHeight) / 2;
        LafShapes.paintIndicator(this.graphics, getModule(), 5, yy);
    }

    /**
     * Height taken by FSP bands, used to lift icons; it is 0 without a unit, plugin units or an
     * FSP area. With FSP rows it is one scaled FSP height per plugin unit, so 3 units at 20 pixels
     * reserve 60. For a single FSP it is one FSP height, which under alternateFlow replaces the
     * row total when both flags are set.
     */
    protected int getReservedHeight()
    {
        int reserved = 0;
        ModuleSystem componentModule = getModule();
        HwUnit2 hwUnit = componentModule.getHwUnit();
        if (hwUnit == null) {
            return reserved;
        }

        int pluginUnitCount = hwUnit.getPluginUnitCount();
        if (pluginUnitCount > 0 && hwUnit.hasFspArea())
        {
            int fspHeight = (int)UiMetrics.scaleValue(ComponentSizes.getBaseSize(ModuleFSP.class).getHeight());
            if (hwUnit.hasFspRows()) {
                reserved += fspHeight * pluginUnitCount;

                if (!ModuleWidget.alternateFlow) {
                    return reserved;
                }
            }
            if (hwUnit.hasSingleFsp()) {
                reserved = fspHeight;
            }
        }

        return reserved;
    }

    /**
     * Writes into the inherited location point and returns that same object. Position 2 centres
     * the icon at one seventh of the inner width and one fifth of the inner height. Position 0
     * puts it bottom right with 4- and 5-pixel margins, position 1 sits scale(24) from the right,
     * and other positions use the base placement.
     */
    @Override
    protected Point getIconLocation(int position, Icon icon)
    {
        Insets borderInsets = getModule().getBorder().getBorderInsets(getModule());
        int reservedHeight = getReservedHeight();
        placement:
        {
            if (position == 2)
            {
                int x = (bounds.width - borderInsets.left - borderInsets.right) / 7 - icon.getIconWidth() / 2 + borderInsets.left;
                int y = (bounds.height - borderInsets.top - borderInsets.bottom) / 5 - icon.getIconHeight() / 2 + borderInsets.top;
                location.setLocation(x, y);

                if (!ModuleWidget.alternateFlow) {
                    break placement;
                }
            }

            if (position == 0)
            {
                int x = bounds.width - borderInsets.right - icon.getIconWidth() - 4;
                int y = bounds.height - borderInsets.bottom - icon.getIconHeight() - 5;
                location.setLocation(x, y);

                if (!ModuleWidget.alternateFlow) {
                    break placement;
                }
            }

            if (position == 1)
            {
                int x = bounds.width - borderInsets.right - icon.getIconWidth() - UiMetrics.scale(24);
                int y = bounds.height - borderInsets.bottom - icon.getIconHeight() - UiMetrics.scale(5);
                location.setLocation(x, y);

                if (ModuleWidget.alternateFlow) {
                    super.getIconLocation(position, icon);
                }
            }
            else
            {
                super.getIconLocation(position, icon);
            }
        }

        // The icon is lifted by the reserved band height only when it lies below it. For bounds of
        // 120 by 200, insets of 2 and a 16-pixel icon at position 0, y is 177: 60 reserved moves
        // it to 117, while 180 reserved leaves it at 177.
        if (location.y > reservedHeight) {
            location.y -= reservedHeight;
        }

        return location;
    }

    /**
     * Runs the base overlay first and always returns false, ignoring the base result. Collapsed
     * modules stop there. Otherwise the plugin rows are covered with the overlay colour unless the
     * cabinet property named by STRINGS[8] is set; the band top is size.height minus the count
     * times the unscaled FSP base height, so 3 units of 20 on a 200-pixel module start at 140.
     */
    @Override
    protected boolean paintOverlay()
    {
        super.paintOverlay();

        if (getModule().isCollapsed()) {
            return false;
        }

        int tableHeight = getModule().getHwUnit().getPluginUnitCount();

        Insets insets = getModule().getInsets();
        boolean drawBorder = Boolean.TRUE.equals(getModule().getCabinet().getClientProperty(STRINGS[8]));
        if (tableHeight > 0)
        {
            double fspHeight = ComponentSizes.getBaseSize(ModuleFSP.class).getHeight();

            graphics.setColor(ThemeColors.OVERLAY);
            if (!drawBorder) {
                graphics.fillRect(insets.left, (int)(size.height - tableHeight * fspHeight), size.width, size.height);
            }
        }

        // The indicator is painted at half the box height only when the unit property STRINGS[7]
        // equals STRINGS[6], drawBorder holds, the suffix is blank and the module is visible.
        boolean modRidge = STRINGS[6].equals(getModule().getHwUnit().getProperties().getValue(STRINGS[7]));
        boolean siteName = getModule().getHwUnit().getSuffix().trim().isEmpty();
        if (modRidge && drawBorder && siteName && getModule().isVisible()) {
            Rectangle bounds = createBounds();
            int xTop = insets.left;
            int yTop = bounds.height / 2;
            LafShapes.paintIndicator(graphics, getModule(), xTop, yTop);
        }

        return false;
    }

    // Each entry is XOR-encoded with a repeating five-value key.
    private static String[] decode(String[] encoded)
    {
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            // toCharArray returns a copy, so the input array is left unchanged; results are
            // interned so equal keys share one String instance.
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++)
            {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 96;
                        break;
                    case 1:
                        key = 2;
                        break;
                    case 2:
                        key = 40;
                        break;
                    case 3:
                        key = 99;
                        break;
                    default:
                        key = 109;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Decoded once during class initialization. The painting code refers to entries by fixed
     * index, so their order must be kept.
     */
    private static final String[] STRINGS = decode(new String[] {"", "", "", "", "",
            "", "", "", "", "",
            "", "", "", ""
    });

}
