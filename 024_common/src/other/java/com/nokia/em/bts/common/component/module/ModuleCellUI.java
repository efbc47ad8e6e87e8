/*
 * Paints a module cell as a module button. The content area is shrunk by the insets, the cell's
 * value is drawn as text in a label area that leaves room on the right, and only the icon with key
 * 1 is placed near the right edge. A single instance is shared by every cell, so setupPaint
 * refills its fields on each paint, and hit testing uses the painted component's shape.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Insets;
import java.awt.Point;
import java.awt.geom.Ellipse2D;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * UI for {@link ModuleCell ModuleCell}.
 */
public final class ModuleCellUI extends ModuleButtonUI
{
    private static final ModuleCellUI INSTANCE = new ModuleCellUI();

    private ModuleCellUI()
    {
    }

    public static ComponentUI createUI(JComponent c)
    {
        return INSTANCE;
    }
    
    protected Ellipse2D.Double ellipse = new Ellipse2D.Double();

    @Override
    protected ModuleCell getComponent()
    {
        return (ModuleCell) super.getComponent();
    }
       
    /**
     * Sets the content bounds to the component's size less its insets.
     */
    @Override
    protected void updateBounds(ModuleComponent c)
    {
        // Reads the insets field, which setupPaint sets before calling this method. Example: a
        // 60x20 cell with insets top 2, left 3, bottom 2 and right 3 gives (3, 2, 54, 16).
        contentBounds.setLocation(0, 0);
        contentBounds.setSize(c.getSize());
        contentBounds.x += insets.left;
        contentBounds.y += insets.top;
        contentBounds.width -= insets.right + contentBounds.x;
        contentBounds.height -= insets.bottom + contentBounds.y;
    }
    
    /**
     * Paints the cell text.
     */
    @Override
    protected void paintText()
    {
    	ModuleCell component = getComponent();
        if (component.isEmpty()) {
            return;
        }
       
        ModuleCellModel model = component.getCellModel();
        int cellNo = model.getValue();
        graphics2D.setColor(getTextColor());
        
        String text = String.valueOf(cellNo);
              
        Insets insets = ClassNames.getClassInsets(getComponent());
        // The label area starts at the class top inset and stops scale(22) plus the class right
        // inset short of the content width, leaving room for the icon.
        labelBounds.setBounds(0, insets.top,
           contentBounds.width - PaintUtils.scale(22) - insets.right, contentBounds.height - insets.top - insets.bottom);
        enableAntialias(true);
             
        PaintUtils.drawTextInBounds(
                getComponent(), 
                graphics2D, 
                labelBounds,
                text, 
                -10001,
                -10001,
                textOffset, textOffset, 
                !isPressed() || !isSelected());
        enableAntialias(false);        

    }
    
    /**
     * Returns the location of the icon with key 1, near the right edge.
     */
    @Override
    protected Point getIconLocation(int iconkey, Icon icon)
    {  
    	Point l  = null;   
    	if (iconkey == 1) {                  
	        location.setLocation(getTextX(iconkey, icon), getTextY(iconkey, icon));
	        l = location;
    	}
    	return l;
    }
    
    /**
     * Right-aligns the icon in a slot at least scale(22) pixels wide; icons wider than that slot
     * minus scale(8) get a wider slot. Unscaled example with a content width of 54: a 10-pixel
     * icon gives 54-22=32, and a 20-pixel icon gives 54-28=26.
     */
    protected int getTextX(int iconkey, Icon icon) {
           
        int icon_width = icon.getIconWidth();
    	
        int allowed_width = PaintUtils.scale(22);

        int additional_insets = PaintUtils.scale(8);
        int final_width = icon_width + additional_insets;
        int x = contentBounds.width - (final_width < allowed_width ? allowed_width : final_width);
        return x;
    }
    
    /**
     * Centers the icon vertically within the content height less the class bottom inset.
     */
    protected int getTextY(int iconkey, Icon icon) {
    	Insets insets = ClassNames.getClassInsets(getComponent());
    	return (contentBounds.height - icon.getIconHeight() - insets.bottom)/2;
    }
    
    /**
     * Tests the point against the component's shape; points with a negative
     * coordinate are never contained.
     */
    @Override
	public boolean contains(JComponent c, int x, int y)
	{
		 if(x < 0 || y < 0)
		 {
		       return false;
		 }		 
	        // The shape tested belongs to the component last prepared by setupPaint, not to c;
	        // before the first paint it is null and no point is contained.
	        ModuleComponent r = (ModuleComponent) getComponent();
	        if (r == null)
	        {
	            return false;
	        }
	        return r.getShape().contains(x,  y);
	  }


}
