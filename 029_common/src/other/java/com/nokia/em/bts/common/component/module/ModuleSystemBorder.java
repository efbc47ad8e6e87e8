/*
 * Border for a ModuleSystem component that paints its divider and symbol and builds the clip and
 * outline shapes drawn around the system. updateLayout sizes the header from ComponentSizes and
 * may shift topOffset for tall-header or row cabinets. It then runs the superclass layout and
 * draws the symbol shape through the inherited graphics field. computeClipShape turns the border
 * insets, the header height, the hardware unit's flags and three client properties of the
 * enclosing cabinet into edge-connection flags for RamlElement.createBorderShape. getOutlineShape
 * intersects a header-aware outline with one of those clip shapes and reads headerSize, which
 * updateLayout sets.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.laf.util.LafShapes;
import com.nokia.widgets.util.UiMetrics;

/**
 * Accepts only ModuleSystem components and keeps the system given at construction in the
 * moduleSystem field.
 */
public class ModuleSystemBorder extends com.nokia.em.bts.common.component.module.AbstractModuleBorder
{

    public ModuleSystemBorder(ModuleSystem a_system)
    {
        // paintDivider reads this field directly for the system width instead of going through
        // getModuleSystem.
        moduleSystem = a_system;
    }

    /** {@inheritDoc} */
    @Override
    protected void layoutComponents()
    {
        // Adds nothing to the inherited layout.
        super.layoutComponents();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean accepts(Component component)
    {
        // Matches the unchecked cast in getModuleSystem.
        return (component instanceof ModuleSystem);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected ModuleSystem getModuleSystem()
    {
        // Narrows the inherited return type; the cast throws ClassCastException if the superclass
        // holds a component of another type.
        return (ModuleSystem) super.getModuleSystem();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Insets getBorderInsets(Component c)
    {
        // Insets come from the size table for the module system, so the component passed in is
        // ignored.
        return ComponentSizes.getInsets(getModuleSystem());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void paintDivider(Graphics2D g)
    {
        // Units with a divider get the inherited divider; if ModuleWidget.loopBreakFlag is false
        // the method stops there, otherwise the straight line is drawn as well. Units without a
        // divider get only the straight line.
        if (getModuleSystem().getHwUnit().hasDivider())
        {
            super.paintDivider(g);
            if (!ModuleWidget.loopBreakFlag)
            {
                return;
            }
        }
        int l_x1 = 7;
        int l_y1 = 2;
        // The line stops 4 pixels short of the header: for a 300-pixel-wide system and an 80-pixel
        // header, l_x2 = 300 - 80 - 4 = 216, so it runs from x=7 to x=216 at y=2.
        int l_x2 = (int) (moduleSystem.getWidth() - headerSize.getWidth() - 4.0);
        int l_y2 = l_y1;

        // Draw a straight divider line only.
        g.drawLine(l_x1, l_y1, l_x2, l_y2);
    }

    /** {@inheritDoc} */
    @Override
    protected void updateLayout()
    {
        // Refreshed on every layout from the ModuleSystemSubTRS size; its height may be replaced
        // just below.
        headerSize = ComponentSizes.getSize(ModuleSystemSubTRS.class);

        if (getModuleSystem() != null && getModuleSystem().getHwUnit() != null)
        {
            HwUnit2 l_cabinet = getModuleSystem().getHwUnit();

            if (l_cabinet.hasTallHeader())
            {
                // Header height is the base module height plus the divider line.
                Dimension l_defaultSize = ComponentSizes.getBaseSize(ModuleFSP.class);
                // Example: a base height of 20 gives UiMetrics.scale(21), so the extra pixel is
                // scaled along with the module height.
                headerSize.height = UiMetrics.scale(l_defaultSize.height + 1);
            }

            // Same three conditions that isSpecialCabinet tests.
            if (l_cabinet.hasTallHeader() || l_cabinet.isUpperRow() || l_cabinet.isLowerRow())
            {
                int l_availableTopSpace = (int) ComponentSizes.getSize(ModuleSystem.class)
                                                             .getHeight();

                // Example: topOffset 40 against an available 30 with a 12-pixel header leaves
                // topOffset at 28; an offset of 30 or less is left unchanged.
                if (topOffset > l_availableTopSpace)
                {
                    // Only shift the border up when the module system needs a bigger top offset.
                    topOffset -= getModuleSystem().getHeaderHeight();
                }
            }

        }

        // Runs after headerSize and topOffset are adjusted; the symbol drawing below uses the
        // graphics field after this call.
        super.updateLayout();

        graphics.setColor(ThemeColors.LAF_FOREGROUND);

        if (getModuleSystem() != null && getModuleSystem().getHwUnit() != null)
        {
            HwUnit2 l_cabinet = getModuleSystem().getHwUnit();

            if (l_cabinet.hasTallHeader() || l_cabinet.hasSymbol())
            {
                // The saved clip is put back after drawing so the temporary row clip does not
                // narrow later painting.
                Shape l_oldClip = graphics.getClip();

                if (l_cabinet.isUpperRow() || l_cabinet.isLowerRow())
                {
                    // Row cabinets limit drawing to a system-sized rectangle starting 2 pixels
                    // above topOffset.
                    graphics.clipRect(0, topOffset - 2,
                                      getModuleSystem().getWidth(), getModuleSystem().getHeight());

                }

                graphics.setColor(ThemeColors.LAF_FOREGROUND);
                Shape l_shape = getModuleSystem().getSymbolShape();

                // getSymbolShape may return null; then nothing is drawn, but the clip is still
                // restored.
                if (l_shape != null)
                {
                    graphics.draw(l_shape);
                }

                graphics.setClip(l_oldClip);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void paintBackground(Graphics2D g, Color laf_foreground)
    {
        // Fills the whole system bounds through LafShapes; the colour argument is not used.
        LafShapes.fill(g, getModuleSystem(), 0, 0, getModuleSystem().getWidth(),
                       getModuleSystem().getHeight());
    }

    /** {@inheritDoc} */
    @Override
    protected Shape computeClipShape(int x, int y, int width, int height)
    {
        // getOutlineShape passes negative width and height here (-1 or -2), so the values below
        // are traced with those inputs.
        Insets l_systemInsets = getBorderInsets(getModuleSystem());
        HwUnit2 l_cabinet = getModuleSystem().getHwUnit();

        boolean l_bottomEdgeConnected = false;
        boolean l_leftEdgeConnected = false;
        boolean l_topEdgeConnected = false;
        boolean l_rightEdgeConnected = false;

        // With top/left/bottom/right insets 3/4/4/4, x=0, y=0 and width -1: l_yOffset = 3 and
        // l_width = -1 - 4 - 4 = -9, later passed on as -8.
        int l_yOffset = y + l_systemInsets.top;
        int l_width = width - l_systemInsets.left - l_systemInsets.right;
        int l_height = height;

        // The do/while(false) runs once and lets a case leave early with break.
        do
        {
            // Symbol-bearing tall-header or row cabinets connect the right and top edges and lose
            // the top inset, header height and one pixel from the height, getting 2 back when
            // compact; if loopBreakFlag is false the divider cases are skipped.
            if (isSpecialCabinet(l_cabinet) && l_cabinet.hasSymbol())
            {
                l_rightEdgeConnected = true;
                l_topEdgeConnected = true;
                l_height = l_height - l_systemInsets.top - getModuleSystem().getHeaderHeight() - 1
                           + (getModuleSystem().isCompact() ? 2 : 0);

                if (!ModuleWidget.loopBreakFlag)
                {
                    break;
                }
            }

            if (l_cabinet.hasDivider())
            {
                l_bottomEdgeConnected = true;
                l_leftEdgeConnected = true;
                l_yOffset += getModuleSystem().getHeaderHeight();
                // The height becomes negative here: header 12, height -1, bottom inset 4, not
                // compact gives -(12 - 1 + 4 + 1) - 1 = -17.
                l_height = -(getModuleSystem().getHeaderHeight() + l_height + l_systemInsets.bottom + 1)
                           - (getModuleSystem().isCompact() ? 0 : 1);

                if (com.nokia.em.bts.common.component.module.ModuleWidget.loopBreakFlag)
                {
                    // Only when loopBreakFlag is true are the top and bottom insets also taken
                    // off, with one pixel added back.
                    l_height = l_height - l_systemInsets.top - l_systemInsets.bottom + 1;
                }
            }
            else
            {
                // Without a divider, height -1 with top and bottom insets 3 and 4 gives -1 - 3 - 4
                // + 1 = -7.
                l_height = l_height - l_systemInsets.top - l_systemInsets.bottom + 1;
            }
        } while (false);

        // Each cabinet property counts only when it equals Boolean.TRUE, so a missing property
        // counts as false.
        if (getModuleSystem().isInCabinet())
        {
            boolean l_isFUL = Boolean.TRUE.equals(getModuleSystem().getCabinet()
                .getClientProperty(clientPropertyKeys[2]));
            boolean l_isFUM = Boolean.TRUE.equals(getModuleSystem().getCabinet()
                .getClientProperty(clientPropertyKeys[1]));
            getModuleSystem().getHwUnit().isExtension();
            boolean l_isSingleConnectionMode = Boolean.TRUE.equals(getModuleSystem()
                .getCabinet().getClientProperty(clientPropertyKeys[0]));

            // With l_isFUL alone, the left edge follows the single-connection property; when
            // loopBreakFlag is false the shape is returned here and the chained handling below is
            // skipped.
            if (l_isFUL && !l_isFUM)
            {
                l_leftEdgeConnected = l_isSingleConnectionMode;

                if (!ModuleWidget.loopBreakFlag)
                {
                    return RamlElement.createBorderShape(getModuleSystem(), x + l_systemInsets.left, l_yOffset,
                                                         l_width + 1, l_height,
                                                         l_bottomEdgeConnected, l_leftEdgeConnected,
                                                         l_rightEdgeConnected, l_topEdgeConnected);
                }
            }

            // With l_isFUM alone, the top edge always connects and the left edge connects unless
            // the unit is chained.
            if (!l_isFUL && l_isFUM)
            {
                if (!getModuleSystem().getHwUnit().isChained())
                {
                    l_leftEdgeConnected = true;
                }

                l_topEdgeConnected = true;

                if (!ModuleWidget.loopBreakFlag)
                {
                    return RamlElement.createBorderShape(getModuleSystem(), x + l_systemInsets.left, l_yOffset,
                                                         l_width + 1, l_height,
                                                         l_bottomEdgeConnected, l_leftEdgeConnected,
                                                         l_rightEdgeConnected, l_topEdgeConnected);
                }
            }

            // Chained primary units follow the single-connection property, or always connect left
            // when loopBreakFlag is true; chained non-primary units keep the earlier left flag;
            // unchained units always connect left.
            if (getModuleSystem().getHwUnit().isChained())
            {
                if (getModuleSystem().getHwUnit().isPrimary())
                {
                    l_leftEdgeConnected = l_isSingleConnectionMode;

                    if (com.nokia.em.bts.common.component.module.ModuleWidget.loopBreakFlag)
                    {
                        l_leftEdgeConnected = true;
                    }
                }
            }
            else
            {
                l_leftEdgeConnected = true;
            }

            // On this path every unit inside a cabinet connects its top edge.
            l_topEdgeConnected = true;
        }

        // Outside a cabinet only the flags set by the height cases above apply.
        Shape l_shape = RamlElement.createBorderShape(getModuleSystem(), x + l_systemInsets.left, l_yOffset, l_width
                                                                                             + 1, l_height,
                                         l_bottomEdgeConnected, l_leftEdgeConnected, l_rightEdgeConnected,
                                         l_topEdgeConnected);
        return l_shape;
    }

    /**
     * True for tall-header, upper-row or lower-row units.
     */
    private boolean isSpecialCabinet(HwUnit2 l_cabinet)
    {
        return l_cabinet.hasTallHeader() || l_cabinet.isUpperRow() || l_cabinet.isLowerRow();
    }

    /** {@inheritDoc} */
    @Override
    protected Shape getOutlineShape()
    {
        Shape l_result = null;
        Insets l_systemInsets = getBorderInsets(getModuleSystem());
        int l_width = getModuleSystem().getWidth();
        int l_height = getModuleSystem().getHeight();

        // The custom outline is built only for systems with a header placed right of x=0;
        // otherwise the inherited outline is used.
        if (getModuleSystem().hasHeader() && getModuleSystem().getHeaderLocation().getX() > 0)
        {
            GeneralPath l_rect = new GeneralPath();

            do
            {
                // Containers with a divider get a plain rectangle starting at the header height;
                // when loopBreakFlag is true the notched path is appended as a second subpath of
                // the same GeneralPath.
                if (getModuleSystem().isContainer() && getModuleSystem()
                    .getHwUnit()
                    .hasDivider())
                {
                    // Outline starts below the header height.
                    int l_topHeight = getModuleSystem().getHeaderHeight();
                    l_rect.moveTo(l_systemInsets.left, l_topHeight);
                    l_rect.lineTo((l_width - l_systemInsets.right), l_topHeight);
                    l_rect.lineTo((l_width - l_systemInsets.right), (l_height - l_systemInsets.bottom));
                    l_rect.lineTo(l_systemInsets.left, (l_height - l_systemInsets.bottom));

                    if (!com.nokia.em.bts.common.component.module.ModuleWidget.loopBreakFlag)
                    {
                        break;
                    }
                }

                // Outline with the header area cut out of the top right corner.
                l_rect.moveTo(l_systemInsets.left, l_systemInsets.top);
                // Notch example: width 300, right inset 4, header 80 by 20: the top edge runs to x
                // = 300 - 4 - 80 - 1 = 215, drops to y=20, then continues to x=296.
                l_rect.lineTo((l_width - l_systemInsets.right - (int) headerSize.getWidth() - 1),
                          l_systemInsets.top);
                l_rect.lineTo((l_width - l_systemInsets.right - (int) headerSize.getWidth() - 1),
                          (int) headerSize.getHeight());
                l_rect.lineTo((l_width - l_systemInsets.right), (int) headerSize.getHeight());
                l_rect.lineTo((l_width - l_systemInsets.right), (l_height - l_systemInsets.bottom + 1));
                l_rect.lineTo(l_systemInsets.left, (l_height - l_systemInsets.bottom + 1));
            } while (false);

            // closePath closes only the last subpath started with moveTo.
            l_rect.closePath();
            l_result = l_rect;
        }
        else
        {
            l_result = super.getOutlineShape();
        }

        Shape l_rect = null;

        // Chooses the clip arguments with the same cabinet checks as updateLayout; the negative
        // sizes are the ones traced in computeClipShape.
        if (getModuleSystem().isContainer() && getModuleSystem()
            .getSubModules()
            .size() > 0 && (getModuleSystem().getHwUnit().hasTallHeader() || getModuleSystem().getHwUnit().isUpperRow() || getModuleSystem().getHwUnit()
                                                                                                           .isLowerRow()))
        {
            // Containers with sub-modules in special cabinets pass a height of -2.
            l_rect = computeClipShape(0, 0, -1, -2);
        }
        else if (getModuleSystem().getHwUnit().hasDivider())
        {
            // Divider units start the clip one pixel lower.
            l_rect = computeClipShape(0, 1, -1, -1);
        }
        else
        {
            l_rect = computeClipShape(0, 0, -1, -1);
        }

        // Keeps only the part of the outline that lies inside the clip shape.
        Area l_resultArea = new Area(l_result);
        l_resultArea.intersect(new Area(l_rect));
        l_result = l_resultArea;

        return l_result;
    }

    /**
     * Stays null until updateLayout runs, so paintDivider and the header branch of getOutlineShape
     * need a layout first.
     */
    private Dimension headerSize;
    private static final long serialVersionUID = 1L;

    // Client property keys.
    private static final String[] clientPropertyKeys;

    static {
        // Fills the three slots one string per pass of the outer loop, in the order 0, 2, 1, and
        // assigns clientPropertyKeys only after the last pass.
        String[] keys = new String[3];
        String[] target = keys;
        int slot = 0;
        String encoded = "";
        int nextCase = -1;
        outer: while (true) {
            int currentCase = nextCase;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int decoded;
            if (length <= 1) {
                decoded = 0;
            } else {
                decoded = 1;
            }
            while (true) {
                if (decoded == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int mask;
                        // Each character is XORed with a mask chosen by its position modulo 5.
                        switch (pos % 5) {
                            case 0:
                                mask = 101;
                                break;
                            case 1:
                                mask = 103;
                                break;
                            case 2:
                                mask = 72;
                                break;
                            case 3:
                                mask = 48;
                                break;
                            default:
                                mask = 111;
                                break;
                        }
                        work[at] = (char) (ch ^ mask);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    decoded = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    // Once pos reaches limit the buffer becomes an interned string, and
                    // currentCase picks its slot and sets up the next pass.
                    String value = new String(buffer).intern();
                    switch (currentCase) {
                        case 0:
                            target[slot] = value;
                            target = keys;
                            slot = 2;
                            encoded = "";
                            nextCase = 1;
                            continue outer;
                        case 1:
                            target[slot] = value;
                            clientPropertyKeys = keys;
                            break outer;
                        default:
                            target[slot] = value;
                            target = keys;
                            slot = 1;
                            encoded = "";
                            nextCase = 0;
                            continue outer;
                    }
                }
                decoded = 0;
            }
        }
    }
}
