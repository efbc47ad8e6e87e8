package com.nokia.em.bts.common.component.module;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Contains methods for drawing module.
 */
public class ModuleCellUI extends EqObjectUI {
	private static final int MIN_ICON_X_DEC = 22;
	private static final int GAP_ICON_RIGHT = 8;
    /**
     * A single instance is shared, and myHitEllipse and the work rectangles are shared with it, so
     * painting must stay on one thread.
     */
    private static final ModuleCellUI THE_UI = new ModuleCellUI();
    protected Ellipse2D.Double myHitEllipse = new Ellipse2D.Double();
    
    /*
     * Making of constructor PRIVATE with intention.
     */
    private ModuleCellUI() {
    }
    
    /**
     * Method that needs existance to follow up Singleton pattern.
     */
    public static ComponentUI createUI(JComponent c) {
        return THE_UI;
    }    
        
    /**
     * Returns Module object whose graphics this objects implements,
     */
    @Override
    protected ModuleCell getObject() {
        return (ModuleCell) super.getObject();  
    }
    
    /**
     * Counts some of the variables needed in graphics.
     */
    @Override
    protected void initRect(EqObject obj) {
		Dimension sz = obj.getSize();
        myRect.setBounds(0, 0, sz.width, sz.height);
        myRect.x += myInsets.left;
        myRect.y += myInsets.top;
        // The width and height are reduced by both insets. Example: size 60x20 with insets of 2
        // gives 56x16.
        myRect.width -= (myInsets.right + myRect.x);
        myRect.height -= (myInsets.bottom + myRect.y);
    }
    
    /**
     * Draws no background for a nonexistent cell.
     */
    protected void drawBackNotExist() {
    }
    
    /**
     * Draws the cell number, leaving room for the icon on the right.
     * 
     */
    @Override
    protected void drawText() { 
    	ModuleCell obj = getObject();
        int number = obj.getHwModel().getCellId();
        myGrp.setColor(getFontColor());
        String s = String.valueOf(number);
        // The text area stops before the icon column, scaled MIN_ICON_X_DEC wide, so the number
        // does not overlap the icon.
        myWorkRect.setBounds(0, 0, 
        		myRect.width - Tools.getScaled(MIN_ICON_X_DEC), myRect.height);
        
        setAnti(true);
        Tools.drawText(myGrp, myWorkRect, s, -10001, -10001,
                myOffset, myOffset);        
        setAnti(false);
    }
    /**
     * Returns the position where icon should be drawed.
     * 
     * @param index
     *            of the icon.
     * @param icon
     *            where the coordinates are asked
     * @return coordinates where the icon should be drawed. Returns null if
     *         index is not supported
     */
    @Override
    protected Point getIconPosition(int index, Icon icon) {
        Point p = null;
        // Only icon index 1 is placed. The shared myPoint is returned, so callers must use it
        // before the next call.
        if (index == 1) {
            myPoint.setLocation(getIconX(index, icon), getIconY(index, icon));
            p = myPoint;
        }
        return p;
    }

    /**
     * Returns the x-coordinate of the icon that is positioned relatively from
     * the right border of the component.
     * 
     * @param index
     *            of the icon.
     * @param icon
     *            where the coordinates are asked
     * @return x-coordinate where the icon should be drawed.
     */
    protected int getIconX(int index, Icon icon) {
        int x = icon.getIconWidth() + Tools.getScaled(GAP_ICON_RIGHT);
        // The icon is never placed closer than the scaled MIN_ICON_X_DEC to the right edge.
        // Example: a 10-pixel icon plus a gap of 8 gives 18, which is raised to 22 at scale 1.
        if (x < Tools.getScaled(MIN_ICON_X_DEC)) {
        	x = Tools.getScaled(MIN_ICON_X_DEC);
        }
        return myRect.width - x;
    }

    /**
     * Returns the y-coordinate of the icon, centered vertically in the
     * component.
     * 
     * @param index
     *            of the icon.
     * @param icon
     *            where the coordinates are asked
     * @return y-coordinate where the icon should be drawed.
     */
    protected int getIconY(int index, Icon icon) {
        return (myRect.height - icon.getIconHeight()) / 2;
    }
    
    
    /**
     * Tests if event (x, y) is in the shape of component c.
     * 
     * @param c
     *            component
     * @param x
     *            of click event
     * @param y
     *            of click event
     * @return true if component c is in event (x,y).
     */
    @Override
	public boolean contains(JComponent c, int x, int y) { 
    	// Negative coordinates are rejected before the shape is consulted.
    	if (x < 0 || y < 0) {
            return false;
        }

    	ModuleCell eo = getObject();
    	if (eo == null) {
    	    return false;
    	}
    	Shape sh = eo.getShape();
    	return (sh.contains(x,y));        
    }
}
