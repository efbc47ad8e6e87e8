/*
 * Paints a cell group as a module button whose text is the group's number, placed by the group's
 * text insets and alignment. One shared instance serves every group component, relying on
 * setupPaint to refresh its fields on each paint.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public final class ModuleCellGroupUI extends ModuleButtonUI
{    
    private static final ModuleCellGroupUI INSTANCE = new ModuleCellGroupUI();

    private ModuleCellGroupUI()
    {
    }


    public static ComponentUI createUI(JComponent c)
    {
        return INSTANCE;
    }


    @Override
    public ModuleCellGroup getComponent()
    {
        return (ModuleCellGroup) super.getComponent();
    }


    /**
     * Paints the group number as the cell text.
     */
    @Override
    protected void paintText()
    {
        graphics2D.setColor(getTextColor());

        ModuleCellGroupModel model = 
            getComponent().getGroupModel();

        int number = model.getNumber();
        boolean complete = true;
        enableAntialias(complete);
        Insets insets = getComponent().getTextInsets();
        // x starts at textOffset, which is 0 unless overridden; left alignment adds the left
        // inset, right alignment subtracts the right inset minus 1, and y sits one pixel above the
        // top inset. Example: top 3 and left 4, left-aligned, gives (4, 2).
        int x = textOffset;
        int y = textOffset + insets.top - 1;
        if (getComponent().isLeftAligned()) {
            x += insets.left;
        }
        if (getComponent().isRightAligned()) {
            x -= insets.right - 1;
        }  
   
        PaintUtils.drawTextInBounds(
                getComponent(),
                graphics2D, 
                contentBounds,
                String.valueOf(number),
                -10001,
                -10001,
                x, y,
                complete && (!isSelected() || !isPressed()));
        enableAntialias(!complete);
    }
}
