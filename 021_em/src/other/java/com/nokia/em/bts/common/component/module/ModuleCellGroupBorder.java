package com.nokia.em.bts.common.component.module;

import com.nokia.em.sitemgr.gui.SiteMgrPalette;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.ButtonModel;
import javax.swing.border.AbstractBorder;

/**
 * Class ModuleCellGroupBorder represents the look of 
 * ModuleCellGroup component.
 */
public final class ModuleCellGroupBorder extends AbstractBorder {

    private static final long serialVersionUID = 1L;
    
    /**
     * This is the inner shadow used by the raised, connected look.
     */
    private Color lightGray = new Color(207, 207, 207);
    
    /**
     * Paints look for ModuleCellGroup.
     * 
     * @see javax.swing.border.AbstractBorder#paintBorder(Component, Graphics, int,
     *      int, int, int)
     */
    @Override
	public void paintBorder(Component c, Graphics grp, int x, int y, int width, int height) {
    	ModuleCellGroup cg = (ModuleCellGroup) c;
        ButtonModel buttonModel = cg.getModel();
        // The dead check comes first, so a dead component always gets the not-exist look, even
        // when it is locked or pressed.
        if (cg.isDead()) {
            doPaintNotExist(grp, x, y, width, height);
        } else if ((!cg.isLost() && !EqObject.isDisconnected())) {
        	// A locked unit shows the flat locked frame only when raised; a locked unit that is
        	// pressed falls through to the sunken look.
        	if (cg.isLocked() && Tools.isUp(buttonModel)) {
                doPaintFlat(grp, x, y, width, height, Tools.COLOR_BORDER_LOCKED);
            } else if (Tools.isDown(buttonModel)) {
            	// Sunken look: black runs along the inner top and left edges and white along the
            	// inner bottom and right edges, the reverse of the raised shading.
            	grp.setColor(Tools.COMP_BORDER_COLOR);
            	grp.drawLine(1, 0, width - 2, 0);
            	grp.drawLine(0, 1, 0, height - 2);
            	grp.setColor( Color.black );
                grp.drawLine(1, 1, width -2, 1); 
                grp.drawLine(1, 1 , 1, height -2);
                grp.setColor(Tools.COMP_BORDER_COLOR);
                grp.drawLine(width - 2, height - 1, 1, height - 1);
                grp.drawLine(width - 1, height - 2, width - 1, 1);
                grp.setColor(SiteMgrPalette.WHITE);
                grp.drawLine(width - 2, height - 2, 2, height - 2);
                grp.drawLine(width - 2, height - 2, width - 2, 2);
            } else {
            	// Raised look: white along the inner top and left edges and light gray along the
            	// inner bottom and right edges, with the outer corners left unpainted.
            	grp.setColor(Tools.COMP_BORDER_COLOR);
            	grp.drawLine(1, 0, width - 2, 0);
            	grp.drawLine(0, 1, 0, height - 2);
            	grp.setColor(SiteMgrPalette.WHITE);
                grp.drawLine(1, 1, width -2, 1); 
                grp.drawLine(1, 1 , 1, height -2);
                grp.setColor(Tools.COMP_BORDER_COLOR);
                grp.drawLine(width - 2, height - 1, 1, height - 1);
                grp.drawLine(width - 1, height - 2, width - 1, 1);
                grp.setColor(lightGray);
                grp.drawLine(width - 2, height - 2, 2, height - 2);
                grp.drawLine(width - 2, height - 2, width - 2, 2);
            }
        } else {
            // A lost unit, or one in a disconnected view, is drawn in the plain raised style
            // regardless of its button state.
            doPaintNormalUp(grp, x, y, width, height);
        }
    }
    
    /**
     * @see javax.swing.border.AbstractBorder#getBorderInsets(Component)
     */
    @Override
    public Insets getBorderInsets(Component c) {
        // The two-pixel insets match the two-pixel-deep frames drawn above.
        return new Insets(2, 2, 2, 2);
    }

    /**
	 * Graphics routine for unlocked and non-blank Module in non-pressed and
	 * non-selected state.
	 * 
	 * @param grp
	 *            to paint component with
	 * @param x
	 *            of leftupper corner
	 * @param y
	 *            leftupper corner
	 * @param width
	 *            of component
	 * @param height
	 *            of component
	 */
    protected void doPaintNormalUp(Graphics grp, int x, int y, int width, int height) {
    	grp.setColor(Tools.COMP_BORDER_COLOR);
    	grp.drawLine(1, 0, width - 2, 0);
    	grp.drawLine(0, 1, 0, height - 2);
    	grp.drawLine(width - 2, height - 1, 1, height - 1);
    	grp.drawLine(width - 1, height - 2, width - 1, 1);
    	grp.setColor(SiteMgrPalette.WHITE);
        grp.drawLine(1, 1, width -2, 1); 
        grp.drawLine(1, 1 , 1, height -2);
        grp.setColor(Tools.SUBMODULE_SEPARATOR_COLOR);
        grp.drawLine(width - 2, height - 2, 2, height - 2);
        grp.drawLine(width - 2, height - 2, width - 2, 2);
    }
    
    /**
     * Graphics routine for Locked flat non-blank Module.
     * 
     * @param grp
     *            to paint component with
     * @param x
     *            of leftupper corner
     * @param y
     *            leftupper corner
     * @param width
     *            of component
     * @param height
     *            of component
     * @param color
     *            to color with
     */
    protected void doPaintFlat(Graphics grp, int x, int y, int width, int height, Color color) {
    	grp.setColor(color);
    	grp.drawLine(1, 0, width - 2, 0);
    	grp.drawLine(1, height - 1, width - 2, height - 1);
    	grp.drawLine(0, 1, 0, height - 2);
    	grp.drawLine(width - 1, 1, width - 1, height - 2);
    }
    
    /**
     * Graphics routine for Module that does not exist.
     * 
     * @param grp
     *            to paint component with
     * @param x
     *            of leftupper corner
     * @param y
     *            leftupper corner
     * @param width
     *            of component
     * @param height
     *            of component
     */
    protected void doPaintNotExist(Graphics grp, int x, int y, int width, int height) {
        grp.setColor(SiteMgrPalette.GRAY10);
        grp.drawLine(1, 0, width - 1, 0);
        grp.drawLine(0, 1, 0, height - 1);

        grp.drawLine(1, 0, width - 2, 1);
        grp.drawLine(1, 1, 1, height - 2);
        grp.drawLine(width - 2, height - 2, 1, height - 2);
        grp.drawLine(width - 2, height - 2, width - 2, 1);

        grp.setColor(SiteMgrPalette.GRAY4);
        grp.drawLine(width - 1, height - 1, 0, height - 1);
        grp.drawLine(width - 1, height - 1, width - 1, 0);
    }
}
