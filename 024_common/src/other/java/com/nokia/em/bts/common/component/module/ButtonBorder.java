/*
 * Paints a border around Swing buttons. paintBorder first calls prepare, which rejects unsuitable
 * components and stores the Graphics2D, button and bounds in fields. Every paint and shape helper
 * then reads those fields, so they are meaningful only during one paintBorder call. The rendering
 * state is saved, one branch is picked from the button's state, and the state is restored at the
 * end. Subclasses change the result by overriding the shape builders, insets, isButton and the
 * background hook.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.AbstractButton;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

import com.jalsalor.laf.Palette;
import com.jalsalor.laf.util.ShapeUtils;

/**
 * <p>Generischer Rahmen fuer AbstractButtons.
 * Die Zeichenmethoden werden nur aufgerufen, wenn der Rahmen lauffaehig ist,
 * also die Komponente ein AbstractButton ist.
 *
 */
public class ButtonBorder extends AbstractBorder
{
    /**
     * Button of the current paint pass, set by prepare; RadioBorder also sets it in its
     * constructor.
     */
    protected AbstractButton button;
    
    /**
     * Graphics of the current paint pass; valid from prepare until paintBorder returns.
     */
    protected Graphics2D graphics;
    
    /**
     * Rendering state captured by saveState and handed back to ShapeUtils in restoreState.
     */
    private Object savedState = null;
    /**
     * Bounds from the last prepare call; createRectangle sizes every base shape from boundWidth
     * and boundHeight, relative to the origin.
     */
    protected int boundX;
    protected int boundY;
    protected int boundWidth;
    protected int boundHeight;
        
    private static final long serialVersionUID = 1L;
    
    /**
     * Merkt sich Komponente, Graphics und Grenzen fuer den aktuellen
     * Zeichendurchlauf. Liefert false, wenn der Rahmen die Komponente
     * nicht zeichnen kann.
     */
    protected boolean prepare (Component c, Graphics g, int x, int y, int width, int height)
    {
        // isPaintable refuses a null Graphics and any component that isButton rejects.
        if (!isPaintable(c, g))
        { 
            return false;
        }
        
        // Fields are assigned only after the check, so a rejected call leaves the previous pass's
        // values in place.
        graphics = (Graphics2D) g;

        button = (AbstractButton) c;
        boundX = x;
        boundY = y;
        boundWidth = width;
        boundHeight = height;

        return true;
    };
    
    @Override
    public void paintBorder (Component c, Graphics g, int x, int y, int width, int height)
    {
    	// The shape helpers need the fields set by prepare, so a rejected component gets no border
    	// at all.
    	if(! prepare (c, g, x, y, width, height)){
    		return;
    	}
    
        // Saving before any branch and restoring at the end keeps colour and other state changes
        // from leaking into later painting.
        saveState();
        
        // The first four branches exclude each other and are tested in this order: design mode,
        // icon style, selected style, default button; only the final else layers several paints.
        if (isMenuActive())
        {
           paintInactive(graphics);
        } 
        else if(isIconStyle()) 
        {
            paintActive(graphics);
        }
        else if (isSelectedStyle())
        {
            paintDefault(graphics);
        }
        else if(isDefaultButton())
        {
            paintDefaultPressed(graphics);
        }
        else
        {
            // Example: a focused, rolled-over flat button with no highlight gets the focus frame,
            // then the coloured outline, then the rollover outline, then the inner outline, each
            // drawn over the one before.
            if (isModelHighlighted())
            {
                paintIconState(graphics);
                // In debug mode a highlighted button also gets the focus frame drawn over its icon
                // state.
                if (ModuleButton.debugMode)
                {
                    paintFocusFrame(graphics);
                }
            }
            else
            {
                paintFocusFrame(graphics);
            }
            
            if (hasFocus())
            {
                paintColoredOutline(graphics);
            }

            if (isRolledOver())
            {
                paintShapeOutline(graphics);
            }
          
            if (isFlat())
            {
                paintInnerOutline(graphics);
            }
        }
        
        
        
        restoreState();
    }
    
    protected void saveState()
    {
        savedState = ShapeUtils.saveRenderingState(graphics);
    }
    
    protected void restoreState()
    {
        ShapeUtils.restoreRenderingState(graphics, savedState);
    }
    
    /**
     * In this class paintInactive and paintActive fall back to paintFocusFrame, and the other
     * state hooks draw a plain BORDER outline, so subclasses can change each state on its own.
     */
    protected void paintInactive(Graphics2D g2d)
    {
        paintFocusFrame(g2d);
    }
    
    protected void paintActive(Graphics2D g2d)
    {
        paintFocusFrame(g2d);
    }
    
    protected void paintDefault(Graphics2D g2d)
    {
        paintOutline(g2d, Colors.BORDER);
    }

    
    protected void paintDefaultPressed(Graphics2D g2d)
    {
        paintOutline(g2d, Colors.BORDER);
    }
     

    protected void paintIconState(Graphics2D g2d)
    {
        paintOutline(g2d, Colors.BORDER);
        // In design mode only the outline is drawn, with no background fill.
        if (!ModuleButton.isDesignMode())
        {
            paintBackground(g2d, Colors.HIGHLIGHT_BACKGROUND);
        }
    }
    
    protected void paintFocusFrame(Graphics2D g2d)
    {
        paintOutline(g2d, Colors.BORDER);
        // The focus line appears only on a ModuleButton that does not hide it, is not the focus
        // owner, and is not in design mode; a focused button gets the coloured outline instead.
        if (button instanceof ModuleButton && !((ModuleButton) button).isFocusLineHidden()
                && !button.isFocusOwner() && !ModuleButton.isDesignMode())
        {
            g2d.setColor(Palette.getFocusLineColor());
            drawFocusLine(g2d);
        }
        if (!ModuleButton.isDesignMode())
        {
            paintBackground(g2d, Colors.BACKGROUND);
        }
    }
    
    /**
     * Fixed pixel positions: 2 px from the top, from x=7 to width-9; a 100 px wide button gets a
     * line from 7 to 91.
     */
    protected void drawFocusLine(Graphics2D g2)
    {
        g2.drawLine(7, 2, button.getWidth() - 9, 2);
    }
    
    /**
     * Does nothing here; CellBorder and RadioBorder override it to fill the area.
     */
    protected void paintBackground(Graphics2D g2d, Color background)
    {
    }

    protected void paintOutline(Graphics2D g2d, Color color)
    {
        g2d.setColor(color);
        g2d.draw(getOuterShape());
    }
    
    protected void paintShapeOutline(Graphics2D g2d)
    {
    	ShapeUtils.drawRolloverOutline(g2d, getBorderShape());
    }

    protected void paintColoredOutline(Graphics2D g2d)
    {
        Shape shape = getBorderShape();
        
        // The colour comes from the look-and-feel defaults under colorKey.
        g2d.setColor(UIManager.getColor(colorKey));
        
        g2d.draw(shape);
    }
    
    protected void paintInnerOutline(Graphics2D g2d)
    {
        g2d.setColor(Colors.INNER_BORDER);
        g2d.draw(getInnerShape());
    }
    
    protected Shape getOuterShape()
    {
    	return createInsetShape(0);
    }
    
    protected Shape getInnerShape()
    {
    	return getBorderShape();
    }
    
    protected Shape getBorderShape()
    {
    	return createInsetShape(0);
    }
    
    protected Shape getFocusShape()
    {
        return getOuterShape();
    }
    
    /**
     * Example: inset 0 gives Rectangle(0, 0, boundWidth-1, boundHeight-1), so a 1 px stroke stays
     * inside the bounds; inset 2 gives (2, 2, boundWidth-5, boundHeight-5).
     */
    protected Shape createInsetShape(int inset)
    {
        return createRectangle( inset, inset
                              , -(inset * 2 + 1)
                              , -(inset * 2 + 1));
    }
    
    /**
     * w and h are deltas added to the stored bounds, not absolute sizes.
     */
    protected Shape createRectangle(int x, int y, int w, int h)
    {
    	return new Rectangle(x, y, boundWidth + w, boundHeight + h);
    }

    protected final boolean isPressed2()
    {
        return button.getModel().isPressed();
    }
    
    protected final boolean isDefaultButton()
    {
        // These capability checks return false for any button that does not implement the matching
        // type, so a plain AbstractButton takes the default paths.
        return button instanceof DefaultCapable ? ((DefaultCapable) button).isDefault() : false;
    }
    
    protected final boolean isModelHighlighted()
    {
        return PaintUtils.isHighlighted(button.getModel());
    }
    
    protected final boolean isNotHighlighted()
    {
        return !isModelHighlighted();
    }
    
    protected final boolean isIconStyle()
    {
        return button instanceof ModuleButton ? ((ModuleButton) button).isIconStyle() : false;
    }
    
    protected final boolean isFlat()
    {
        return button instanceof FlatCapable ? ((FlatCapable) button).isFlat() : false;
    }
    
    protected final boolean isMenuActive()
    {
        // Reports ModuleButton design mode, which paintBorder tests first.
        return ModuleButton.isDesignMode();
    }
    
    /**
     * @return true bei inverted
     */
    protected final boolean isInverted()
    {
        return button instanceof ModuleButton ? ((ModuleButton) button).isInverted() : false;
    }
    
    protected final boolean isRolledOver()
    {
        return button.getModel().isRollover();
    }
    
    protected final boolean hasFocus()
    {
        return button.isFocusOwner();
    }
    
    protected final boolean isSelectedStyle()
    {
        // Each button type has its own meaning here: selected style, active, or available; a class
        // matching more than one type is handled by the first test.
        if (button instanceof ModuleButton)
        {
            return ((ModuleButton) button).isSelectedStyle();
        }
        else if (button instanceof SelectableButton)
        {
            return ((SelectableButton) button).isActive();
        }
        else if( button instanceof ModuleDialogButton )
        {
        	return ((ModuleDialogButton) button).isAvailable();
        }
        
        return false;
    }
    
    protected AbstractButton getButton()
    {
        return button;
    }
    
    protected final boolean isPaintable(Component c, Graphics g)
    {
        // It is final, so subclasses narrow the accepted components by overriding isButton.
        return g != null && isButton(c);
    }
    
    protected boolean isButton(Component c)
    {
        return c instanceof AbstractButton;
    }
    
    /**
     * UIManager key for paintColoredOutline, computed once when the class loads.
     */
    private static final String colorKey;
    
    static
    {
        final char[] compressed = "".toCharArray();

        char[] tmp = compressed;
        // Each character is XOR-ed with a value chosen by its index modulo 5; the switch sets i in
        // the loop body, and the update expression then applies it.
        for(int i = 0, k = 0, j = tmp.length; (k < j); tmp[k++] ^= (char) i++){
            switch(k % 0x5){
            case 0:
                i = 0x20;
                break;
            case 1:
                i = 0x66;
                break;
            case 2:
                i = 0x23;
                break;
            case 3:
                i = 0x0c;
                break;
            default:
                i = 0x4e;
                break;
            }
        }
        colorKey = new String(tmp).intern();
    }
}
