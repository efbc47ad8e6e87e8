package com.nokia.em.bts.common.component.module;

import com.nokia.em.poseidon.util.NokiaPalette;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Utility class for borders.
 */
public class BorderUtils {

	/**
	 * Paints normal up button border.
	 * @param g <code>Graphics</code> to paint.
	 * @param width   width of decorated border.
	 * @param height  height of decorated border.
	 */
    public static void doPaintNormalUp(final Graphics g, final int width, final int height) {
        
        //draw outside border.
        g.setColor(Tools.COMP_BORDER_COLOR);
        // Corners are left open: lines stop one pixel short so the border looks rounded.
        g.drawLine(1, 0, width - 2, 0); //Top
        g.drawLine(0, 1, 0, height - 2); //Left
        g.drawLine(width - 2, height - 1, 1, height - 1);//Bottom
        g.drawLine(width - 1, height - 2, width - 1, 1);//Right
        
        // A white highlight on the top and left, just inside the outline, makes the button look
        // raised.
        g.setColor(NokiaPalette.WHITE);
        g.drawLine(1, 1, width - 2, 1); //Top
        g.drawLine(1, 1, 1, height - 2); //Left
        
        //draw inside border.
        g.setColor(Tools.COLOR_SUBMODULE_SEPARATOR);
        g.drawLine(width - 2, height - 2, 2, height - 2);//Bottom
        g.drawLine(width - 2, height - 2, width - 2, 2);//Right
    }
    
	/**
	 * Paints normal down button border.
	 * @param g <code>Graphics</code> to paint.
	 * @param width   width of decorated border.
	 * @param height  height of decorated border.
	 */
    public static void doPaintNormalDown(final Graphics g, final int width, final int height) {

        //draw outside border.
        g.setColor(Tools.COMP_BORDER_COLOR);
        g.drawLine(1, 0, width - 2, 0); //Top
        g.drawLine(0, 1, 0, height - 2); //Left
        
        // Black on the top and left, instead of white, makes the button look pressed.
        g.setColor(Color.black);
        g.drawLine(1, 1, width - 2, 1); //Top
        g.drawLine(1, 1, 1, height - 2); //Left
        
        g.setColor(Tools.COMP_BORDER_COLOR);
        g.drawLine(width - 2, height - 1, 1, height - 1);//Bottom
        g.drawLine(width - 1, height - 2, width - 1, 1);//Right
                
        //draw inside border.
        g.setColor(NokiaPalette.WHITE);
        // White on the inner bottom and right completes the pressed look, the reverse of
        // doPaintNormalUp().
        g.drawLine(width - 2, height - 2, 2, height - 2);//Bottom
        g.drawLine(width - 2, height - 2, width - 2, 2);//Right
    }
    
	/**
	 * Paint component that not exist.
	 * @param g <code>Graphics</code> to paint.
	 * @param width   width of decorated border.
	 * @param height  height of decorated border.
	 */
    public static void doPaintNotExist(final Graphics g, final int width, final int height) {
        
        //draw outside border.
        g.setColor(NokiaPalette.GRAY10);
        g.drawLine(1, 0, width - 1, 0); //Top
        g.drawLine(0, 1, 0, height - 1); //Left
        
        // This second top line runs diagonally from y 0 to y 1.
        g.drawLine(1, 0, width - 2, 1); //Top
        g.drawLine(1, 1, 1, height - 2); //Left
        g.drawLine(width - 2, height - 2, 1, height - 2);//Bottom
        g.drawLine(width - 2, height - 2, width - 2, 1);//Right
        
        // The darker bottom and right edges are drawn last so they overwrite the outer corners.
        g.setColor(NokiaPalette.GRAY4);
        g.drawLine(width - 1, height - 1, 0, height - 1);//Bottom
        g.drawLine(width - 1, height - 1, width - 1, 0);//Right
        
    }
}
