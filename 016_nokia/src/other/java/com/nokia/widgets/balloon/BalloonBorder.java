package com.nokia.widgets.balloon;

import com.nokia.laf.util.GraphicsUtil;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.GeneralPath;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * Border of a Balloon: paints the body and, optionally, an arrow on one of its corners.
 */
class BalloonBorder extends AbstractBorder 
{
    private float alpha = 0.0F;  /* Required when rendering arrow. */

    protected static final int ARROW_SIZE = 11;   // Half the width of the arrow's base
    // ARROW_HEIGHT is the distance between the base of the arrow and its tip.
    protected static final int ARROW_HEIGHT = 11;
    
    protected Insets padding = new Insets(4,7,ARROW_HEIGHT,7);
    private boolean arrowVisible = true;
    private int height;
    // Arrow position: 0 bottom left, 1 bottom right, 2 top left, 3 top right
    private int position = 0;
    // ARROW_OFFSET is the arrow's distance from the edge it is measured from.
    protected static final int ARROW_OFFSET = 27;
    private int offset = 0;

    private static final String[] strings = {
        decode(""), decode("")
    };

    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 23;
                    break;
                case 1:
                    key = 67;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 94;
                    break;
                default:
                    key = 122;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

/**
 * Constructor
 * @param arrowVisible Whether the arrow is painted
 * @param arrowOffset Not used
 * @param height The height of the owning Balloon
 * @param arrowPosition The corner the arrow is painted on
 */	
    protected BalloonBorder(boolean arrowVisible, int arrowOffset, int height, int arrowPosition)
    {
        this.arrowVisible = arrowVisible;
        if (!this.arrowVisible) {
        	padding = new Insets(4,7,7,7);
        }
        
        this.height = height;
        this.position = arrowPosition;
    }
/**
 * Constructor
 * @param b The owning Balloon
 * @param spacer The space between the external & internal edge of the border
 */
	protected BalloonBorder(Balloon b, Insets spacer, boolean arrowVisible, int arrowPosition, int arrowOffset) 
    {
        this(spacer);
        this.arrowVisible = arrowVisible;
        padding = spacer;
        height = b.getSize().height;
        position = arrowPosition;
        offset = arrowOffset -1; 
    }

/**
 * Constructor
 * @param spacer The space between the external & internal edge of the border
 */
	protected BalloonBorder(Insets spacer) 
    {
        padding = spacer;
    }

    public void setAlpha(float a){
        alpha = a;
    }

    @Override
  	public java.awt.Insets getBorderInsets(Component c) 
    {
    	return padding;
    }
    @Override
  	public java.awt.Insets getBorderInsets(Component c, Insets insets) 
    {
    	insets.top = padding.top;
    	insets.left = padding.left;
    	insets.bottom = padding.bottom;
    	insets.right = padding.right;	
    	return insets;
    }
    @Override
    public boolean isBorderOpaque()
    {
        return false;
    }
    
    @Override
	public void paintBorder(Component component, Graphics g, int x, int y,
    int width, int height) 
    {
        Graphics2D g2 = (Graphics2D) g;
        paintBody(component, g2, x, y,
        	width, height);
        if (arrowVisible)
        {
			paintArrow(g2, padding);
        }
    	g2.setComposite(Balloon.defaultComposite);
	}
    public void paintBody(Component component, Graphics2D g2, int x, int y, int w, int h) 
    {
		int renderY = y, renderH = h;
    	Color bg[] = (Color[])UIManager.get(strings[0]); 
        Insets gfxBorder = new Insets(4,7,7,7);
        
        if (arrowVisible)
        {   //Leave room for the arrow above or below the body
        	if (position == 2 || position == 3)
    		{
    			renderY += ARROW_HEIGHT - gfxBorder.top;
	    		renderH -= (ARROW_HEIGHT - gfxBorder.top);
	    		if (Balloon.compatFlag != 0) 
	    		{
	    			renderH -= (ARROW_HEIGHT - gfxBorder.bottom);
	    		} 
    		}
    		else
    		{
    			renderH -= ARROW_HEIGHT - gfxBorder.bottom;
    		}
    	}
		GraphicsUtil.paintPanel(g2,bg,gfxBorder, x,renderY,w,renderH, 14);	
 	}
    
	private void paintArrow(Graphics2D g2, Insets spacer) 
    {
    	Object rendering = null;
    	int compat = Balloon.compatFlag; 
    	
		applyFillPaint(g2);
		rendering = GraphicsUtil.saveRenderingHints(g2);
        	
    	if (position == 0)
		{
			paintBottomArrow( g2,spacer);
			if (compat == 0) {
				GraphicsUtil.restoreRenderingHints(g2, rendering);
    			return;
			}
    	}
    	if (position == 1)
		{
			paintRightArrow( g2,spacer);
			if (compat == 0) {
				GraphicsUtil.restoreRenderingHints(g2, rendering);
    			return;
			}
    	}
    	if (position == 2)
		{
			paintTopArrow( g2,spacer);
			if (compat == 0) {
				GraphicsUtil.restoreRenderingHints(g2, rendering);
    			return;
			}
    	}
    	if (position == 3)
		{
			paintLeftArrow( g2);
    	}
    	GraphicsUtil.restoreRenderingHints(g2, rendering);
	}
    private void paintBottomArrow(Graphics2D g2, Insets spacer) {
  	    GeneralPath arrow = new GeneralPath();
		arrow.moveTo(ARROW_OFFSET + offset + 1 + ARROW_SIZE, (height - spacer.bottom) + ARROW_HEIGHT);
		arrow.lineTo(ARROW_OFFSET + offset + 1, height - spacer.bottom);
		arrow.lineTo(ARROW_OFFSET + offset + (ARROW_SIZE*2) + 1, height - spacer.bottom);
		g2.fill(arrow);
    }
    private void paintTopArrow(Graphics2D g2, Insets spacer) {
  	    GeneralPath arrow = new GeneralPath();
		arrow.moveTo(ARROW_OFFSET + offset + 1 + ARROW_SIZE, (spacer.top - ARROW_HEIGHT));
		arrow.lineTo(ARROW_OFFSET + offset + 1, spacer.top);
		arrow.lineTo(ARROW_OFFSET + offset + (ARROW_SIZE*2) + 1, spacer.top);
		g2.fill(arrow);
    }
    private void paintLeftArrow(Graphics2D g2) {
  	    GeneralPath arrow = new GeneralPath();
		arrow.moveTo((offset - ARROW_OFFSET - ARROW_SIZE), (padding.top - ARROW_HEIGHT));
		arrow.lineTo((offset - ARROW_OFFSET - (ARROW_SIZE*2)), padding.top);
		arrow.lineTo((offset - ARROW_OFFSET), padding.top);
		g2.fill(arrow);
    }
    private void paintRightArrow(Graphics2D g2, Insets spacer) {
  	    GeneralPath arrow = new GeneralPath();
		arrow.moveTo(offset - ARROW_OFFSET + 1, height - spacer.bottom);
		arrow.lineTo(offset - ARROW_OFFSET + 1 - ARROW_SIZE, (height - spacer.bottom + ARROW_HEIGHT));
		arrow.lineTo(offset - ARROW_OFFSET - ARROW_SIZE*2 + 2, height - spacer.bottom);
		g2.fill(arrow);
    }
    // Arrows on top use the first colour, arrows below the second
    private void applyFillPaint(Graphics2D g2){
        Color c[] = (Color[])UIManager.get(strings[1]);
        g2.setColor(
            (position != 2 && position != 3) ? c[1] : c[0]);
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,alpha));
    }        		
}
