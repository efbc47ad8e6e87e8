/*
 * Hit-tests and paints a cabinet container module as a Swing UI delegate, driven by the unit's
 * top-aligned, bottom-aligned and subrack flags and by cabinet client properties looked up through
 * the keys array. contains limits hits inside the title bar to points over child components.
 * paintOverlay fills the title bar and hands off to paintFrame and paintTitleArea, while
 * paintBorder shades the slot stack. getStackHeight feeds getIconPosition, whose icon 0 position
 * anchors the text drawn by paintModuleName. All methods share the graphics2D, fontMetrics, bounds
 * and location fields from the superclass chain, and many branches return early only when
 * ModuleView.fastPath is 0, otherwise falling through to later steps.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.laf.LafUtils;
import com.nokia.laf.util.ShapeUtils;
import com.nokia.widgets.util.WidgetSizes;

/**
 * ModuleSystemUI is UI delegate for ModuleSystem component.
 */

public class ModuleSystemUI extends ModuleTextUI 
{

    /**
     * Factory method.
     */

    public static ComponentUI createUI(JComponent c) 
    { 
        // Each call builds a separate delegate, so the inherited painting fields are not shared
        // between components.
        return new ModuleSystemUI(); 
    }

    /**
     * Returns model as ModuleSystem component.
     *
     * @return model as ModuleSystem component
     */

    @Override
    protected ModuleSystem getModule() 
    {
        // The cast throws ClassCastException if the delegate is installed on anything other than a
        // ModuleSystem.
        return (ModuleSystem)super.getModule();
    }

    /**
     * Overridden to consider "bottom aligned" mode of the container.
     * @param c is a model to be checked.
     * @param x is x-coordinate in pixels.
     * @param y is y-coordinate in pixels.
     * @return true if the component is inside box or its height is large enough to place all components.
     */

    @Override
    public boolean contains(JComponent c, int x, int y) 
    {
        // fastPath is read once so both scan loops below behave the same way within one call.
        final int fast = ModuleView.fastPath;
        final Insets ins = DimensionUtil.getInsets(getModule());
        // First case: the point lies in the bottom title bar of a subrack or top-aligned unit that
        // is taller than the insets plus the ModuleSystem base height. With height 200 and bar
        // height 20, y from 181 to 199 qualifies.
        if ((getModule() != null) && (y > (getModule().getHeight() - getModule().getBarHeight())) 
                && (getModule().getUnit() != null) && 
                (getModule().getUnit().isSubrackMode() || getModule().getUnit().isTopAligned()) && 
                (getModule().computeSize().getHeight() > ins.top + DimensionUtil.getSize(ModuleSystem.class).height + ins.bottom))
        {
            Point location = new Point(x, y);
            // When fastPath is nonzero, the loop breaks after testing only the first child.
            for (Component comp : getModule().getComponents()) 
            {
                if (comp.getBounds().contains(location)) 
                {
                    return super.contains(c, x, y);
                }
                if (fast != 0) 
                {
                    break;
                }
            }
            // Inside the bar but over no child, the container does not claim the point.
            return false;
        }

        // Second case mirrors the first for bottom-aligned units, whose bar sits at the top, so y
        // below the bar height is tested.
        if ((getModule() != null) && (y < (getModule().getBarHeight())) 
                && (getModule().getUnit() != null) && 
                (getModule().getUnit().isBottomAligned())) 
        {
            Point location = new Point(x, y);
            for (Component comp : getModule().getComponents()) 
            {
                if (comp.getBounds().contains(location)) 
                {
                    return super.contains(c, x, y);
                }
                if (fast != 0) 
                {
                    break;
                }
            }
            return false;
        }

        // Points outside both bar regions use the inherited hit test.
        return super.contains(c, x, y);
    }

    /**
     * {@inheritDoc}
     */

    @Override
    protected void paintModuleName() 
    {
        ModuleSystem module = getModule();            
        Font defaultFont = graphics2D.getFont();            
        CabinetUnit cabinetUnit = module.getUnit();
        Font usedFont = module.getFont();
        // Without a font or a unit, nothing is drawn and the graphics font is left untouched.
        if (usedFont == null || cabinetUnit == null)
        {
            return;
        }
        // A nested unit is one whose model property matches a fixed key value; such units show
        // only the type code, never the display name.
        boolean nestedUnit = keys[13].equals(cabinetUnit.getModelProperties().getProperty(keys[10]));
        int textHeightOffset = getLabelOffset(cabinetUnit);
        String label = cabinetUnit.getName();

        if ("".equals(label))
        {
            return;
        }

        // A suffix equal to a fixed key value is treated as no suffix at all.
        String indicator = cabinetUnit.getSuffix();
        if (indicator.equals(keys[12]))
        {
            indicator = "";
        }
        String displayName = cabinetUnit.getDisplayName();

        // A display name matching a fixed key value is replaced by the unit name plus suffix.
        if (displayName.equalsIgnoreCase(keys[11]))
        {
            displayName = label + indicator;
        }

        String mainTypeText = module.getCode();            
        // If icon 0 is missing, a loaded icon stands in, because its height and position set the
        // text baseline.
        Icon icon = module.getIcon(0);
        if (icon == null)
        {
            icon = module.loadIcon(keys[9]);
        }

        // Text baselines hang from the bottom edge of icon 0, which getIconPosition has already
        // raised by the stack height.
        Point center = getIconPosition(0, icon);            
        graphics2D.setColor(getForeground());

        Insets borderInsets = getModule().getBorder().getBorderInsets(getModule());
        int x2 = ShapeBuilder.textInset + borderInsets.left;
        int yl = icon.getIconHeight() + center.y;

        // For aligned units textHeight is 1; otherwise it is a full font line, so the type code
        // sits one line above the name.
        int textHeight = getTextHeight(cabinetUnit);

        if(nestedUnit)
        {
            drawText(mainTypeText,  x2 + offset, yl + offset - textHeightOffset);
            if(ModuleView.fastPath != 0)
            {
                // When fastPath is nonzero, a nested unit's code is drawn a second time, one
                // textHeight higher.
                drawText(mainTypeText,  x2 + offset, yl + offset - textHeight - textHeightOffset);
            }
        }
        else
        {
            drawText(mainTypeText,  x2 + offset, yl + offset - textHeight - textHeightOffset);
        }

        // The bold font comes from the graphics default font, not from the module font, and is
        // undone when the default font is restored at the end.
        if (cabinetUnit.isBold())
        {
            Font smallerFont = defaultFont.deriveFont(Font.BOLD);
            graphics2D.setFont(smallerFont);
        }
        // A nonzero x1 puts the name on the same row as the type code. For an aligned unit it is
        // the code width plus scale(8); otherwise it is 0, so the name goes under the code.
        int x1 = getTextWidth(cabinetUnit, mainTypeText);                

        // Adding textHeight makes the name use the same baseline as the code. For a top-aligned
        // unit: code at yl+offset-1-2 and name at yl+offset-(2+1). For a plain unit: code at
        // yl+offset-h and name at yl+offset.
        if(cabinetUnit.isTopAligned() || cabinetUnit.isBottomAligned())
        {
            textHeightOffset = textHeightOffset + textHeight;
        }

        if(!nestedUnit)
        {
            drawText(displayName,  x2 + offset + x1, yl + offset - textHeightOffset);
        }
        graphics2D.setFont(defaultFont);
    }

    /**
     * Returns the horizontal space taken by the module type text of a top or
     * bottom aligned slot, or 0 otherwise.
     * 
     * @param slot is the slot of the module
     * @param mainTypeText is the module type text
     * @return the width of text
     */

    protected int getTextWidth(CabinetUnit slot, String mainTypeText) 
    {
        // The scale(8) term is the gap kept between the type code and the following name.
        return slot.isTopAligned() || slot.isBottomAligned() 
        ? fontMetrics.stringWidth(mainTypeText) + WidgetSizes.scale(8) 
        : 0;
    }

    /**
     * Returns the vertical offset between the module type text and the module name.
     * 
     * @param slot is the slot of the module
     * @return the height of text
     */

    protected int getTextHeight(CabinetUnit slot) 
    {
        // Returning 1 gives identical baselines for code and name, because paintModuleName
        // subtracts it on both lines.
        return slot.isTopAligned() || slot.isBottomAligned() 
        ? 1 
        : fontMetrics.getHeight();
    }

    /**
     * Returns the extra vertical offset of the labels of a top aligned slot.
     * 
     * @param slot is the slot of the module
     * @return the label offset of text
     */

    protected int getLabelOffset(CabinetUnit slot) 
    {
        // The 2-pixel lift is not scaled, unlike the other offsets.
        return slot.isTopAligned() 
        ? 2 
        : 0;
    }

    /**
     * Paints overlay.
     */

    @Override
    protected void paintOverlay() 
    {
        final int fast = ModuleView.fastPath;
        final ModuleSystem module = getModule();

        CabinetUnit usedSlot = module.getUnit();
        // For a unit with nested slots, the linked unit's enabled state replaces the module's own
        // alignment. This decides whether the frame below is skipped.
        boolean top = module.isTopAligned();
        if (usedSlot != null && usedSlot.hasNested()) 
        {
            if (getModule().getUnit() != null && getModule().getUnit().getLinkedUnit() != null) 
            {
                top = getModule().getUnit().getLinkedUnit().isEnabled();
            }
        }

        // Boolean.TRUE.equals treats a missing or non-Boolean client property as false.
        boolean bottomAligned = Boolean.TRUE.equals(getModule().getCabinet().getClientProperty(keys[6]));

        // The frame is drawn only for framed units that are not treated as top-aligned.
        if (!top && usedSlot != null && usedSlot.isFramed()) 
        {
            paintFrame(module, bottomAligned);
        }

        // The title bar and title text appear only when the unit has a visible frame.
        if (module.getUnit() != null && module.getUnit().hasVisibleFrame()) 
        {
            graphics2D.setColor(ModuleColors.LIGHTEST);

            final int BAR_HEIGHT = getModule().getBarHeight();                  

            // Bottom-aligned units carry their bar at the top: a light fill one pixel narrower
            // than the inner width, then a dark separator on the bar's lower edge.
            if (module.getUnit().isBottomAligned()) 
            {
                graphics2D.fillRect(
                        module.getInsets().left, 
                        module.getInsets().top, 
                        module.getWidth() - module.getInsets().left - module.getInsets().right - 1,
                        BAR_HEIGHT
                );
                graphics2D.setColor(ModuleColors.DARKEST);
                graphics2D.drawLine(
                        module.getInsets().left,
                        BAR_HEIGHT + module.getInsets().top,
                        getModule().getWidth() - module.getInsets().right - 1,
                        BAR_HEIGHT + module.getInsets().top                       
                );
                // With fastPath at 0 this ends the overlay. Otherwise painting continues, so the
                // bottom bar below is also drawn.
                if (fast == 0)
                {
                    paintTitleArea(module, bottomAligned, BAR_HEIGHT, Boolean.TRUE.equals(getModule().getCabinet().getClientProperty(keys[7])));
                    return;
                }
            }

            // In a bottom-aligned cabinet the bar is a plain rectangle across the module's bottom.
            if (bottomAligned) 
            {
                graphics2D.fillRect(
                        module.getInsets().left, 
                        module.getHeight() - BAR_HEIGHT - module.getInsets().bottom, 
                        module.getWidth() - module.getInsets().left - module.getInsets().right, 
                        BAR_HEIGHT
                );
                if (fast == 0) 
                {
                    paintTitleArea(module, bottomAligned, BAR_HEIGHT, Boolean.TRUE.equals(getModule().getCabinet().getClientProperty(keys[7])));
                    return;
                }
            }

            // The default bar is a tab shape at the module's bottom, built with the fixed
            // arguments 10 and 1.
            graphics2D.fill(
                    ShapeUtils.createTabShape(
                            null,
                            module.getInsets().left,
                            module.getHeight() - BAR_HEIGHT - module.getInsets().bottom, 
                            module.getWidth() - module.getInsets().left - module.getInsets().right,
                            BAR_HEIGHT,
                            10,
                            1
                   )
           );

            // The cabinet's keys[7] property tells paintTitleArea whether a title string is
            // present.
            paintTitleArea(module, bottomAligned, BAR_HEIGHT, Boolean.TRUE.equals(getModule().getCabinet().getClientProperty(keys[7])));
        }
    }

    /**
     * Paint either ALD area or subrack string as title of a container depending on subrack mode and title string present at bottom of the container
     * @param module is an instance of the ModuleSystem
     * @param bottomAligned a boolean meaning whether module is located at the bottom of the cabinet or in subrack mode
     * @param barHeight is height of title bar in PIXELS
     * @param hasTitle meaning whether title string is present at the bottom of the container
     */

    protected void paintTitleArea(ModuleSystem module, boolean bottomAligned, int barHeight, boolean hasTitle)
    {
        final int fast = ModuleView.fastPath;
        // Text is drawn only in a bottom-aligned cabinet that reports a title; in any other case
        // nothing is painted.
        if (bottomAligned && hasTitle)
        {
            graphics2D.setColor(Color.BLACK);
            String aldArea = module.getAldArea();
            // The first baseline sits scale(6) in from the left inset and scale(6)+1 above the
            // bottom inset.
            int xPos = WidgetSizes.scale(6) + module.getInsets().left;
            int yPos = getModule().getHeight() - module.getInsets().bottom - WidgetSizes.scale(6) - 1;
            if (module.getUnit().isBottomAligned()) {
                // Bottom-aligned units use a fixed baseline near the top instead, one pixel higher
                // still when LafUtils.getVersion() is positive.
                yPos = WidgetSizes.scale(41) - 1 - (LafUtils.getVersion() > 0 ? 1 : 0);
            }

            drawText(aldArea, xPos, yPos);

            graphics2D.setColor(ModuleColors.DARKEST);
            // The separator lies scale(17) above the first baseline. It is omitted when
            // getSlotAt(2) returns a slot.
            int rowYPos = yPos - WidgetSizes.scale(17);
            if (getModule().getSlotAt(2) == null)
            {
                graphics2D.drawLine(module.getInsets().left, rowYPos, getModule().getWidth() - module.getInsets().left 
                        - module.getInsets().right, rowYPos);
            }

            // The second row is scale(6) above the separator, 23 scaled pixels above the first
            // baseline. At scale 1 with yPos 100, the separator is at 83 and the row at 77.
            rowYPos -= WidgetSizes.scale(6);                
            graphics2D.setColor(Color.BLACK);
            if (module.getUnit().isBottomAligned()) 
            {
                // A bold unit shows a translated key text instead of the ALD area while the module
                // is selected or its linked unit is enabled.
                if (module.getUnit().isBold()) 
                {                        
                    boolean nestedUnitEnabled = module.getUnit().getLinkedUnit() != null 
                    && module.getUnit().getLinkedUnit().isEnabled();
                    boolean selected = Boolean.TRUE.equals(module.getClientProperty(keys[5]));
                    drawText(selected || nestedUnitEnabled ? Translator.translateText(keys[4]) : module.getAldArea(), xPos, rowYPos);
                    // With fastPath nonzero this falls through, drawing the ALD area again on the
                    // same row.
                    if (fast == 0) 
                    {
                        return;
                    }
                }
                drawText(module.getAldArea(), xPos, rowYPos);
                if (fast == 0) 
                {
                    return;
                }
            }

            if (module.getUnit().isSubrackMode()) 
            {
                // Adding scale(23) brings the subrack label back to the first baseline, shifted
                // right by half the module width.
                drawText(Translator.translateText(keys[3]), xPos + (module.getWidth() / 2), rowYPos + WidgetSizes.scale(23));

                graphics2D.setColor(ModuleColors.DARKEST);
                Insets ins = DimensionUtil.getInsets(getModule());
                int width = module.getWidth() - ins.left - ins.right;
                // Two vertical dividers span the bar: one scale(13) left of the inner centre, one
                // scale(14) from the right edge.
                graphics2D.drawLine(
                        width /2 - WidgetSizes.scale(13) + ins.left,
                        module.getHeight() - barHeight,
                        width /2 - WidgetSizes.scale(13) + ins.left,
                        module.getHeight() 
                );

                graphics2D.drawLine(
                        module.getWidth() - WidgetSizes.scale(14) - 1,
                        module.getHeight() - barHeight,
                        module.getWidth() - WidgetSizes.scale(14) - 1,
                        module.getHeight() 
                );

                if (fast == 0) 
                {
                    return;
                }
            }
            // The default case puts the ALD area on the second row.
            drawText(
                    aldArea, 
                    xPos, 
                    rowYPos
            );
        }
    }

    /**
     * Paint the visible frame border and some text fields related to frame's title box.
     *
     * @param module is an instance of the ModuleSystem
     * @param bottomAligned a boolean meaning whether module is located at the bottom of the cabinet or in subrack mode
     */

    protected void paintFrame(ModuleSystem module, boolean bottomAligned) 
    {            
        final int fast = ModuleView.fastPath;
        final Rectangle bounds = getSlotBounds();
        // Shrinking by one pixel keeps the outline's bottom edge inside the slot area.
        bounds.height--;

        // The frame is pinned to the right side, offset by the left inset, at the top inset.
        bounds.setLocation(
                module.getWidth() - module.getInsets().left - bounds.width, 
                module.getInsets().top
        );
        graphics2D.setColor(ModuleColors.DARKEST);            

        // Bottom-aligned cabinets get a rectangle one pixel narrower. The angled outline with the
        // fixed arguments 10, 5 and 7 is added only when fastPath is nonzero.
        if (bottomAligned) 
        {
            final Rectangle rect = new Rectangle(bounds.x, bounds.y, bounds.width - 1, bounds.height);
            graphics2D.draw(rect);
            if (fast != 0) 
            {
                final Shape moduleAngleShape = ShapeUtils.createAngledShape(null, bounds.x, bounds.y, bounds.width, bounds.height, 10, 5, 7);
                graphics2D.draw(moduleAngleShape);
            }
        } 
        else 
        {
            final Shape moduleAngleShape = ShapeUtils.createAngledShape(
                    null,
                    bounds.x,
                    bounds.y,
                    bounds.width,
                    bounds.height,
                    10,
                    5,
                    7
            );
            graphics2D.draw(moduleAngleShape);
        }
        // The light fill is skipped while the module is highlighted, armed or active, and while
        // the view is locked before the model is ready.
        if ((!ModuleView.isLocked() || getModule().isModelReady()) && !isHighlighted() && !isArmedModel() && !isActive()) 
        {
            graphics2D.setColor(ModuleColors.LIGHTEST);
            if (bottomAligned) 
            {
                // Starting one pixel right preserves the left outline drawn above.
                graphics2D.fillRect(bounds.x + 1, bounds.y, bounds.width - 1, bounds.height);
                if (fast != 0) 
                {
                    if (!getModule().isFocusOwner()) 
                    {
                        final int xPos = bounds.x + 1;
                        final int yPos = bounds.y;
                        final Shape moduleAngleShape = ShapeUtils.createAngledShape(
                                null,
                                xPos,
                                yPos,
                                bounds.width,
                                bounds.height,
                                10,
                                5,
                                7
                        );
                        graphics2D.fill(moduleAngleShape);
                    }
                }
            } 
            else 
            {
                // The angled fill is left out while the module owns the focus.
                if (!getModule().isFocusOwner()) 
                {
                    final int xPos = bounds.x + 1;
                    final int yPos = bounds.y;
                    final Shape moduleAngleShape = ShapeUtils.createAngledShape(
                            null,
                            xPos,
                            yPos,
                            bounds.width,
                            bounds.height,
                            10,
                            5,
                            7
                    );
                    graphics2D.fill(moduleAngleShape);
                }
            }
        }                            
        graphics2D.setColor(getForeground());            
        final boolean top = module.isTopAligned();
        if (bottomAligned)
        {
            // The drawer stripe appears only in a bottom-aligned cabinet, when the module's
            // keys[8] property is true or the module is top-aligned.
            if (Boolean.TRUE.equals(module.getClientProperty(keys[8])) || top) 
            {
                // paint drawer stripe
                graphics2D.setColor(Color.BLACK);

                // The final flag is false only when the model is both armed and selected.
                ShapeBuilder.paintStripe(
                        getModule(),
                        graphics2D,
                        bounds,
                        module.getArea(),
                        -10001,
                        -10001,
                        offset,
                        offset,
                        !(isArmedModel() && isSelected())
                );

                graphics2D.setColor(getForeground());
                // The indicator is added only when isSubrackVisible accepts the module.
                if (isSubrackVisible(module)) 
                {
                    paintIndicator(bounds);    
                }
            } 
        }
    }

    /**
     * Returns bounds of a visible frame of slot defined in models.
     * @return bounds of the frame.
     */
    protected Rectangle getSlotBounds() 
    {
        // Sizes start from the unscaled ModuleSystemSubTRS base size.
        Rectangle bounds = new Rectangle(DimensionUtil.getBaseSize(ModuleSystemSubTRS.class));
        final ModuleSystem module = getModule();
        // Top-aligned units take their height from the ModuleFSP base size, one flat drawer. With
        // fastPath at 0 the scaled result returns immediately.
        if (module != null && module.getUnit() != null && module.getUnit().isTopAligned()) 
        {
            bounds.height = (int) DimensionUtil.getBaseSize(ModuleFSP.class).getHeight();
            bounds.height = WidgetSizes.scale(bounds.height);
            bounds.width = WidgetSizes.scale(bounds.width);
            if (ModuleView.fastPath == 0) 
            {
                return bounds;
            }
        }
        // Other units keep the ModuleSystemSubTRS size, scaled here.
        bounds.height = WidgetSizes.scale(bounds.height);
        bounds.width = WidgetSizes.scale(bounds.width);
        return bounds;
    }

    /**
     * Paint the indicator for the current module.
     * 
     * @param bounds is the frame whose height centers the indicator
     */
    protected void paintIndicator(Rectangle bounds) 
    {            
        // The vertical argument is minus half the height difference: module height 100 and frame
        // height 40 give -30.
        ShapeUtils.paintIndicator(graphics2D, getModule(), 5, - (getModule().getHeight() - bounds.height) / 2);
    }            

    /**
     * Returns height of stack of slots in pixels.
     * @return height of stack of slots.
     */

    protected int getStackHeight()
    {
        int height = 0;

        CabinetUnit slot = getModule().getUnit();
        // Without a unit the stack has no height.
        if (slot == null)
        {
            return height;
        }

        int slots = slot.getSlotCount();
        // Only units with slots and a visible frame have a stack; all others report 0.
        if(slots > 0 && slot.hasVisibleFrame())
        {
            // One flat drawer is the ModuleFSP base height, scaled and truncated to int.
            int flatDrawerHeight = (int) WidgetSizes.scaleDouble(DimensionUtil.getBaseSize(ModuleFSP.class).getHeight()); 
            if (slot.isTopAligned())
            {
                // Top-aligned stacks grow with slot count: 3 slots of 20 pixels give 60.
                height += flatDrawerHeight * slots;
                if (ModuleView.fastPath == 0)
                {
                    return height;
                }
            }
            if (slot.isSubrackMode())
            {
                // Subrack mode counts a single drawer regardless of slot count.
                return flatDrawerHeight;
            }                
        }
        return height;
    }

    /**
     * Places icons 0, 1 and 2 relative to the border and moves them up by the
     * height of the stack of slots.
     * @param iconNumber is number of icon.
     * @param icon is an image.
     * @return position as a Point object.
     */
    @Override
    protected Point getIconPosition(int iconNumber, Icon icon) 
    {
        int fast = ModuleView.fastPath;
        final Insets borderInsets = getModule().getBorder().getBorderInsets(getModule());
        // Every placement below is raised by this stack height when that keeps y positive.
        int stackHeight = getStackHeight();            
        if (iconNumber == 2) 
        {
            // Icon 2 is centred on one seventh of the inner width and one fifth of the inner
            // height. With an inner width of 140 and a 20-pixel icon, x is 20 - 10 = 10 plus the
            // left border inset.
            final int x = (bounds.width - borderInsets.left - borderInsets.right) / 7 - icon.getIconWidth() / 2 + borderInsets.left;
            final int y = (bounds.height - borderInsets.top - borderInsets.bottom) / 5 - (icon.getIconHeight() / 2) + borderInsets.top;
            location.setLocation(x, y);
            if (fast == 0) 
            {
                // The shift applies only when y exceeds the stack height, so an icon never moves
                // above the origin.
                if (location.y > stackHeight)
                {
                    location.y -= stackHeight;
                }
                return location;
            }
        }

        if (iconNumber == 0) 
        {
            // Icon 0 sits in the bottom-right corner, 4 pixels from the right border and 5 from
            // the bottom, unscaled.
            final int x = bounds.width - borderInsets.right - icon.getIconWidth() - 4;
            final int y = bounds.height - borderInsets.bottom - icon.getIconHeight() - 5;
            location.setLocation(x, y);
            if (fast == 0) 
            {
                if (location.y > stackHeight)
                {
                    location.y -= stackHeight;
                }
                return location;
            }
        }
        if (iconNumber == 1) 
        {
            // Icon 1 sits scale(24) from the right border, beside icon 0.
            final int x = bounds.width - borderInsets.right - icon.getIconWidth() - WidgetSizes.scale(24);
            final int y = bounds.height - borderInsets.bottom - icon.getIconHeight() - WidgetSizes.scale(5);
            location.setLocation(x, y);
            if (fast == 0) 
            {
                if (location.y > stackHeight)
                {
                    location.y -= stackHeight;
                }
                return location;
            }
            // The inherited call's return value is not used; the method returns the shared
            // location field.
            super.getIconPosition(iconNumber, icon);
        }
        else 
        {
            super.getIconPosition(iconNumber, icon);
        }
        // location is a field reused across calls, so the returned Point changes on the next call
        // for icons 0 to 2.
        if (location.y > stackHeight)
        {
            location.y -= stackHeight;
        }
        return location;
    }

    /**
     * Draws the inherited border, shades the slot stack and adds an indicator for a master unit.
     * It returns false on every path.
     */
    @Override
    protected boolean paintBorder()
    {
        super.paintBorder();            
        // Modules without a hardware model get only the inherited border.
        if(getModule().hasNoHwModel())
        {
            return false;
        }

        final int slots = getModule().getUnit().getSlotCount();
        final Insets insets = getModule().getInsets();
        final boolean bottomAligned = Boolean.TRUE.equals(getModule().getCabinet().getClientProperty(keys[1]));
        boolean isMaster = keys[2].equals(getModule().getUnit().getModelProperties().getProperty(keys[0]));
        // A suffix of only whitespace counts as no suffix.
        boolean hasNoSuffix = getModule().getUnit().getSuffix().trim().isEmpty();

        if (slots > 0) 
        {

            final double flatDrawerHeight = DimensionUtil.getBaseSize(ModuleFSP.class).getHeight();
            graphics2D.setColor(ModuleColors.MIDDLE);
            if(!bottomAligned)
            {
                // The shaded band starts slots times the unscaled drawer height above the text
                // bounds' bottom: a height of 200 with 2 drawers of 30 gives y 140.
                graphics2D.fillRect(insets.left, (int) (textBounds.height - slots * flatDrawerHeight), textBounds.width, textBounds.height);
            }

        } 

        if (isMaster && bottomAligned && hasNoSuffix && getModule().isVisible()) 
        {
            // The indicator is vertically placed at half the slot frame height.
            ShapeUtils.paintIndicator(graphics2D, getModule(), insets.left, this.getSlotBounds().height / 2);
        }

        return false;             
    }

    // XOR-decodes an obfuscated string literal
    private static String decrypt(String text)
    {
        char[] chars = text.toCharArray();
        int i = 0;
        do
        {
            int key;
            // Characters are XORed with a five-value key cycle chosen by index modulo 5.
            switch (i % 5)
            {
                case 0:
                    key = 64;
                    break;
                case 1:
                    key = 92;
                    break;
                case 2:
                    key = 123;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 56;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        while (i < chars.length);
        // Interning lets equal decoded strings share one instance.
        return new String(chars).intern();
    }

    /**
     * Holds fourteen strings, decoded once, that serve as client property names, model property
     * names and comparison values in the paint methods.
     */
    private static final String[] keys = new String[14];

    static 
    {
        // The entries are filled during class initialization, before createUI can hand out a
        // delegate.
        keys[0] = decrypt("");
        keys[1] = decrypt("");
        keys[2] = decrypt("");
        keys[3] = decrypt("");
        keys[4] = decrypt("");
        keys[5] = decrypt("");
        keys[6] = decrypt("");
        keys[7] = decrypt("");
        keys[8] = decrypt("");
        keys[9] = decrypt("");
        keys[10] = decrypt("");
        keys[11] = decrypt("");
        keys[12] = decrypt("");
        keys[13] = decrypt("");
    }
}
