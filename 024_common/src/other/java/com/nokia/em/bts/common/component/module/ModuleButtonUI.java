/*
 * Paints module components as custom Swing buttons. paint runs setupPaint, which computes guard
 * flags and, only when every check passes, copies the component's model, insets, focus, font
 * metrics and colors into instance fields. It then paints background, text, icons and extras in
 * that order and clears graphics2D. The painting helpers read those per-paint fields instead of
 * taking arguments, so they are valid only between setupPaint and the end of paint. Subclasses
 * override hooks such as paintText, updateBounds and getIconLocation, and the color methods pick
 * fill and text colors from mode, busy, locked, hollow and selection state.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicButtonUI;

import com.nokia.em.bts.common.component.xml.XmlStyle;
import com.jalsalor.laf.Palette;
import com.jalsalor.laf.Theme;
import com.jalsalor.laf.util.ShapeUtils;
import com.jalsalor.widgets.util.FocusUtils;

/**
 * Modified ButtonUI customized to support painting on {@link ModuleComponent ModuleComponent}.
 *
 *
 */
public class ModuleButtonUI extends BasicButtonUI
{    
    /**
     * Antialiasing rendering hint key.
     */
    protected static final RenderingHints.Key antialiasKey = RenderingHints.KEY_ANTIALIASING;
    
    /**
     * Antialiasing rendering hint value: on.
     */
    protected static final Object antialiasOn = RenderingHints.VALUE_ANTIALIAS_ON;
    
    /**
     * Antialiasing rendering hint value: off.
     */
    protected static final Object antialiasOff = RenderingHints.VALUE_ANTIALIAS_OFF;
    
    /**
     * The graphics of the current paint operation, or <code>null</code> if no
     * paint operation is in progress. See {@link #setupPaint(Graphics,JComponent)}.
     */
    protected Graphics2D graphics2D = null;
    
    /**
     * The bounds of the content area, set by the paint operation.
     */
    protected Rectangle contentBounds = new Rectangle();
    
    /**
     * Bounds for a text label, if any. Default: empty rectangle.
     */
    protected Rectangle labelBounds = new Rectangle();
    
    /**
     * The insets from the component. This is stored locally for
     * readability.
     */
    protected Insets insets = null;
    
    /**
     * Flag indicating that the button is currently being pressed.
     */
    protected boolean pressed = false;
    
    /**
     * Flag indicating whether the button has focus.
     */
    protected boolean focused = false;
    
    /**
     * The offset for text.
     */
    protected int textOffset = 0;

    /**
     * Button model captured by setupPaint; isPressed reads it, so it must be set before the
     * pressed flag is computed.
     */
    protected ButtonModel buttonModel = null;

    /**
     * The button's font metrics, initialized once per paint operation.
     */
    protected FontMetrics fontMetrics = null;
    
    /**
     * Component being painted, set by setupPaint; getComponent and every paint helper read it, and
     * it keeps pointing at the last painted component after paint returns.
     */
    protected ModuleComponent moduleComponent = null;
        
    /**
     * The component's own state flags, copied on each paint; updateAltColors and getAltTextColor
     * test its bits with FLAG_NOT_ENABLED (0x02) and FLAG_NOT_COMPONENT (0x01).
     */
    protected int stateFlags = 0;
    
    /**
     * Copied from the component's highlight state; 0 selects the default colors and 1 the
     * alternate colors, in both updateColors and getTextColor.
     */
    protected int colorMode = 0;
    
    /**
     * Scratch point reused by getIconLocation and handed to callers, so a returned location is
     * overwritten by the next lookup.
     */
    protected Point location = new Point();
    
    /**
     * Fill colors chosen by updateColors: no startColor means no fill, a null endColor means a
     * solid fill, and both together mean a vertical gradient.
     */
    protected Color startColor = null;
    
    protected Color endColor = null;
    
    /**
     * Defaults to false; only when it is set does paintIcon draw a focus mark around icons of the
     * focused component.
     */
    protected boolean showFocus = false;

    public static final int STATE_ACTIVE = (1 << 1);
    
    public static final int STATE_HIGHLIGHT = (1 << 2);
    
    // ======================================================
    // Flags used in graphics paint operations
    // ======================================================
    protected static final int FLAG_OK           = 0x00;
    /**
     * Guard bits set by computeStateFlags; any nonzero combination makes setupPaint and paint stop
     * early. FLAG_MASK covers all five bits.
     */
    protected static final int FLAG_NOT_COMPONENT = 0x01;
    protected static final int FLAG_NOT_ENABLED = 0x02;
    protected static final int FLAG_NOT_VISIBLE  = 0x04;
    protected static final int FLAG_NOT_OWNED = 0x08;
    protected static final int FLAG_NO_GRAPHICS = 0x10;
    protected static final int FLAG_MASK         = 0x1f;
    
    /**
     * Tests whether the first argument is non-null, i.e. it is a valid
     * instance instead of <code>null</code>.
     */
    protected boolean hasGraphics(Graphics g)
    {
        return g != null;
    }
    
    /**
     * Tests whether the given text is blank.
     *
     * @param text the text to test
     * @return whether the text is blank
     */
    protected static boolean isEmptyText(String text)
    {
        return PaintUtils.isBlank(text);
    }
    
    protected boolean isModuleComponent(JComponent c)
    {
        return c instanceof ModuleComponent;
    }
    
    /**
     * Tests whether the cabinet available property of the cabinet is true.
     */
    protected boolean isCabinetAvailable(JComponent c)
    {
        ModuleCabinet cabinet = ((ModuleComponent) c).getCabinet();                 
        return isModuleComponent(c) 
            ? cabinet.isAvailable() 
            : false;
    }
        
    /**
     * Tests whether the module component is interactive.
     */
    protected boolean isInteractive(JComponent c)
    {
        return isModuleComponent(c)
            ? ((ModuleComponent)c).isInteractive()
            : false;
    }
    
    /**
     * Tests whether the component is a ModuleComponent that is not disposed.
     */
    protected boolean isReadOnlyComponent(JComponent c)
    {
        return isModuleComponent(c) 
            ? !((ModuleComponent)c).isDisposed()
            : false;
    }

    /**
     * Computes the bitwise state flags.
     */
    protected int computeStateFlags(Graphics g, JComponent c)
    {
        // Each failed check adds its own bit. Example: a disposed but interactive module in an
        // available cabinet gives 0x08, because isReadOnlyComponent returns false for a disposed
        // component.
        int r = FLAG_OK; 
        if (!hasGraphics(g)) {
            r |= FLAG_NO_GRAPHICS; 
        } 
       if (!isModuleComponent(c)) {
            r |= FLAG_NOT_COMPONENT;
        }
        if (!isInteractive(c)) {
            r |= FLAG_NOT_ENABLED;
        }
        if (!isCabinetAvailable(c)) {
            r |= FLAG_NOT_VISIBLE;
        }
        if (!isReadOnlyComponent(c)) {
            r |= FLAG_NOT_OWNED;
        }        
        return r;
    }
    
    /**
     * Updates the internal data of this UI, prior to paint operation.
     */
    protected int setupPaint(Graphics g, JComponent c)
    {
        // When any check fails the guard bits are returned before any field is touched, so the
        // fields keep the values from the previous paint.
        int flags = computeStateFlags(g, c);
        if (flags != FLAG_OK) {
            return flags;
        }
        graphics2D = (Graphics2D) g;
        location.setLocation(0, 0);
        moduleComponent = (ModuleComponent) c;
        stateFlags = getComponent().getStateFlags();
        // insets must be set before updateBounds runs, because ModuleCellUI shrinks the content
        // area by them there.
        insets = getComponent().getInsets();
        colorMode = getComponent().getHighlightState();
        buttonModel = getComponent().getModel();
        pressed = isPressed();
        focused = getComponent().isFocusOwner();
        textOffset = getTextOffsetBase();
        fontMetrics = g.getFontMetrics();
        updateBounds(getComponent());
        resetLabelBounds(getComponent());
        graphics2D.setFont(getComponent().getFont());
        // updateColors runs last because it reads colorMode, stateFlags and the pressed state set
        // above.
        updateColors();
        return FLAG_OK;
    }
    
    @Override
    public void paint(Graphics graphics, JComponent jcomponent)
    {
        int flags = setupPaint(graphics, jcomponent);
        if (flags != FLAG_OK) {
            return;
        }
        // Saves the rendering state so that the antialias changes made by the fill and text steps
        // can be undone at the end.
        Object prevAntialiasFlag = 
            ShapeUtils.saveRenderingState(graphics2D);
        // paintBackground here always returns false; an override returning true ends painting
        // after the background, skipping text, icons and the state restore.
        if (paintBackground()) {
        	graphics2D = null;
           return;
        }
        paintText();
        paintIcons();
        paintExtras();
        ShapeUtils.restoreRenderingState(graphics2D, prevAntialiasFlag);
        // A null graphics2D marks that no paint is in progress.
        graphics2D = null;
    }
    
    protected ModuleComponent getComponent()
    {
        return moduleComponent;
    }
    
    protected Point getLocation()
    {
    	return location;
    }
    
    /**
     * The default content area is the whole component from (0, 0); insets are ignored here.
     */
    protected void updateBounds(ModuleComponent c)
    {
        contentBounds.setBounds(
                0, 0, c.getWidth(), c.getHeight());
    }
    
    protected void resetLabelBounds(ModuleComponent c)
    {
        labelBounds.setBounds(0, 0, 0, 0);
    }
    
    protected boolean isTouchMode()
    {
    	return ModuleComponent.isRunMode();
    }
    
    protected boolean isKeyboardMode()
    {
    	return ModuleComponent.isDesignMode();
    }
    
    protected boolean isSelected()
    {
        return moduleComponent.isSelected();
    }

    protected boolean isPressed()
    {
       return PaintUtils.isModelPressed(buttonModel); 
    }
    
    protected boolean isHovered()
    {
        return moduleComponent.isHovered();
    }
    
    protected boolean isLocked()
    {
        return moduleComponent.isLocked();
    }
    
    /**
     * Base offset for text and icon padding; it is 0 here, so getIconPadding adds nothing unless
     * overridden.
     */
    protected int getTextOffsetBase()
    {
        return 0; 
    }
    
    protected void paintExtras()
    {
        return;
    }
    
    /**
     * Paints the icon for each key the component reports, in array order; under
     * ModuleComponent.debugMode only the first key is painted.
     */
    protected final void paintIcons()
    {
    	boolean flag = ModuleComponent.debugMode;
    	int keys[] = getComponent().getKeyCodes();
    	for(int i = 0; i < keys.length; i++)
    	{
    		paintIcon(keys[i]);
    		if(flag) break;
    	}
    }
    
    private void paintIcon(int key)
    {
    	// Keys with no icon, or with no location from getIconLocation, are skipped; the padding is
    	// added to both coordinates.
    	Icon icon = getComponent().getIcon(key);
	    if (icon == null)
	        return;
	    Point location = getIconLocation(key, icon);
	    int textoffset = getIconPadding(key);
	    if(location != null)
	    {
	    	int textX = location.x + textoffset;
	    	int textY = location.y + textoffset;
	    	// A selected icon is drawn once with antialiasing and without a focus mark, and then
	    	// painting of this icon stops.
	    	if(isIconSelected(key))
	    	{
	    		enableAntialias(true);
	    		icon.paintIcon(getComponent(), graphics2D, textX, textY);
	    		enableAntialias(false);
	    		if(!ModuleComponent.debugMode)
	    			return;
	    	}
	    	if((getComponent().isFocusOwner() && showFocus))
	    	{
	    		FocusUtils.paintIconFocus(graphics2D, 
	               getComponent(), icon, textX, textY);
	    	}
	    	icon.paintIcon(getComponent(), graphics2D, textX, textY);
	    	
	    }
    }

    /**
     * Only key 0 gets a location: right-aligned with a 4-pixel gap and vertically centered.
     * Example: a 100x30 component with a 16x16 icon gives (80, 7). Other keys return null and are
     * not painted.
     */
    protected Point getIconLocation(int iconkey, Icon icon)
    {
       ModuleComponent c = (ModuleComponent) getComponent();            
       Point l = null;
       if (iconkey == 0) {
           location.x = (c.getWidth() - icon.getIconWidth() - 4);
           location.y = ((c.getHeight() - icon.getIconHeight()) / 2);
           l = location;
       }
       return l;
    }
    
    protected int getIconPadding(int iconkey)
    {
        return getTextOffsetBase();
    }
    
    protected boolean isIconSelected(int iconkey)
    {
        return false;
    }
    
    /**
     * The base UI draws no text; subclasses draw theirs here, after the background and before the
     * icons.
     */
    protected void paintText()
    {    
        // NOP
    }

    protected void drawText(String text, int x, int y)
    {
    	PaintUtils.drawString(getComponent(), graphics2D, text, x, y, true);
    }

    
    /**
     * Pressed buttons take the fallback fill and others the normal fill; then a ButtonBorder's
     * outer shape is painted over the fill. The method always returns false, so paint continues.
     */
    protected boolean paintBackground()
    {  
    	boolean returnValue = false;     	
    	if(isPressed())
    	{
    		paintFallbackBackground();
    		if(ModuleComponent.debugMode)
    			paintBackgroundFill();
    	}
    	else
    		paintBackgroundFill();
    	Border border = getComponent().getBorder();
        
        if (border instanceof ButtonBorder) {
            PaintUtils.paintShape(getComponent(), 
            	graphics2D, ((ButtonBorder)border).getOuterShape());
        }
        return returnValue;
    }

   protected void paintFallbackBackground()
   {
	   paintBackgroundFill();
   }
    
   /**
    * With no startColor the background stays unpainted; a null endColor gives a solid fill of the
    * component shape, otherwise a gradient is drawn.
    */
   protected void paintBackgroundFill()
   {
	   if(startColor == null)
        {   
             return;
        }
        if(endColor == null)
        {
        	fillSolid(graphics2D);
        	if(!ModuleComponent.debugMode)
        		return;
        }        
    	 fillGradient(graphics2D);    		 
   }

   protected void fillSolid(Graphics2D g2d)
   {
       g2d.setColor(startColor);

       g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
       g2d.fill(getComponent().getShape());
       g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
   }
   
   /**
    * The gradient runs cyclically from startColor at the top of contentBounds to endColor at its
    * bottom, so with ModuleCellUI insets it starts below the top inset. The standard fill color is
    * drawn through the look-and-feel fill helper instead of a plain fill. The previous paint is
    * restored, but antialiasing is left off.
    */
   protected void fillGradient(Graphics2D g2d)
   {
       GradientPaint gradientpaint = 
           new GradientPaint(
        		   contentBounds.x, contentBounds.y, 
        		   startColor, 
        		   contentBounds.x, contentBounds.y + contentBounds.height, 
        		   endColor, 
        		   true);
       Paint prevPaint = g2d.getPaint();

       g2d.setPaint(gradientpaint);
       g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
       if(Colors.FILL_STANDARD.equals(startColor))
       {
       	com.jalsalor.laf.util.PaintUtils.fillShape(g2d, getComponent(), getComponent().getShape());
       	if(ModuleComponent.debugMode)
   			g2d.fill(getComponent().getShape());
   		} else
   		{
   			g2d.fill(getComponent().getShape());
   		}
   		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
   		g2d.setPaint(prevPaint);
   }
   
   /**
    * colorMode 0 uses the state-based foreground, 1 the alternate color, and any other value
    * TEXT_DEFAULT.
    */
   protected Color getTextColor()
   {
	   switch(colorMode)
	   {
	       default: 
	    	   return Colors.TEXT_DEFAULT;
	
	       case 0: // '\0'
	           return getForegroundColor();
	
	       case 1: // '\001'
	           return getAltTextColor();
	   }
   }
    
   /**
    * Checked in priority order. In touch mode an unlocked focused component is white and a
    * selected one uses the theme selection color. Then come disabled (keyboard mode with no model
    * loaded, or locked in any mode, since && binds before ||), busy, faulty, the XML style color,
    * and finally TEXT_DEFAULT.
    */
   protected Color getForegroundColor()
   {
		if(isTouchMode() && !(getComponent()).isLocked())
		{
		   if((getComponent()).isFocusOwner())
			   return Palette.getWhite();
		   if(isSelected())
			   return Theme.getSelectionForeground();
		}
		if(isKeyboardMode() && !(getComponent()).isModelLoaded() || (getComponent()).isLocked())
		   return Colors.TEXT_DISABLED;
		if((getComponent()).isBusy())
		   return Colors.TEXT_BUSY;
		if((getComponent()).isFaulty())
		   return Colors.TEXT_SPECIAL;
		XmlStyle xmlstyle = (getComponent()).getXML();
		if(xmlstyle != null)
		   return (xmlstyle.getStyle()).getColor();
		else
		   return Colors.TEXT_DEFAULT;
	}

   /**
    * Same priority as getForegroundColor without the touch-mode cases, plus TEXT_NOT_ENABLED when
    * the FLAG_NOT_ENABLED bit is set in stateFlags; it falls back to TEXT_ALT_DEFAULT.
    */
   protected Color getAltTextColor()
   {
	   if(ModuleComponent.isDesignMode() && !(getComponent()).isModelLoaded() || (getComponent()).isLocked())
		   return Colors.TEXT_DISABLED;
	   if((getComponent()).isBusy())
	   		return Colors.TEXT_BUSY;
	   if((getComponent()).isFaulty())
		  	return Colors.TEXT_SPECIAL;
	   if((stateFlags & FLAG_NOT_ENABLED) != 0)
	   		return Colors.TEXT_NOT_ENABLED;
	   XmlStyle xmlstyle = (getComponent()).getXML();
		if(xmlstyle != null)
			return (xmlstyle.getStyle()).getColor();
		else
			return Colors.TEXT_ALT_DEFAULT;
   }
    
   /**
    * Mode 0 sets the default colors and mode 1 the alternate colors; under debugMode, mode 0 also
    * runs the alternate pass, which overwrites it. Any other mode keeps the colors left by the
    * previous paint, which on a shared UI instance may belong to another component.
    */
   protected void updateColors()
   {
	switch(colorMode)
	{
	    case 0: // '\0'
	    	updateDefaultColors();
	    	if(!ModuleComponent.debugMode)
	    		return;
	
	    case 1: // '\001'
	    	updateAltColors();
	    	break;
	}
   }

	
   /**
    * The first match wins: design mode without a loaded model, busy, locked (hollow fill fading to
    * the hollow border), the FLAG_NOT_ENABLED bit, the FLAG_NOT_COMPONENT bit, hollow, and then
    * the plain fill.
    */
   protected void updateAltColors()
   {
	   if(ModuleComponent.isDesignMode() && !(getComponent()).isModelLoaded())
	   {
		   startColor = Colors.FILL_DESIGN;
		   endColor = null;
	   }
	   else{
		   ModuleComponent c = (getComponent());
	       if(c.isBusy())
	       {
	           startColor = Colors.FILL_BUSY;
	           endColor = null;
	       } else
	       if(c.isLocked())
	       {
	           startColor = Colors.FILL_HOLLOW;
	           endColor =Colors.BORDER_HOLLOW;
	            
	       } else
	       if((stateFlags & FLAG_NOT_ENABLED) != 0)
	       {
	           startColor = PaintUtils.DISABLED_COLOR;
	           endColor = null;
	       } else
	       if((stateFlags & FLAG_NOT_COMPONENT) != 0)
	       {
	           startColor = Colors.FILL_HOVER;
	           endColor = null;
	       } else
	       if((c).isHollow())
	       {
	           startColor = Colors.FILL_PRIMARY_BLOCK;
	           endColor = null;
	       } else
	       {
	           startColor = Colors.FILL_PLAIN;
	           endColor = null;
	       }
       }
   }

   /**
    * Design mode always uses the hollow pair. Otherwise the first match wins: busy, hollow,
    * pressed (selected or not), hovered, locked, and then the standard gradient, so busy and
    * hollow hide press and hover feedback.
    */
   protected void updateDefaultColors()
   {
	if(ModuleComponent.isDesignMode())
	{
	   startColor = Colors.FILL_HOLLOW;
	   endColor = Colors.BORDER_HOLLOW;
	}
	else{ 
	    ModuleComponent moduleComponent = getComponent();
	    if(moduleComponent.isBusy())
	    {
	    	startColor = Colors.FILL_BUSY;
	    	endColor = null;
	    }
	    else if(moduleComponent.isHollow())
	    {
	    	startColor = Colors.FILL_PRIMARY_BLOCK;
	    	endColor = null;
	    }
	    else if(isPressed())
	    {
	    	if(isSelected())
	    	{
	    		startColor = Colors.FILL_PRESSED_SELECTED;
	    		endColor = Colors.BORDER_PRESSED_SELECTED;
	    	} else
	    	{
	    	    startColor = Colors.FILL_PRESSED;
	    	    endColor = Colors.BORDER_PRESSED;
	    	}
	    } else if(isHovered())
	    {
	    	startColor = Colors.FILL_HOVER;
	    	endColor = null;
	    } else if(moduleComponent.isLocked())
	    {
	    	startColor = Colors.FILL_HOLLOW;
	    	endColor = Colors.BORDER_HOLLOW;
	    }
	    else
	    {
	    	startColor = Colors.FILL_STANDARD;
	    	endColor = Colors.BORDER_STANDARD;
	    }
	  }	
   }

    /**
     * Enables/disables antialias rendering flag in
     * {@link #graphics2D} and returns
     * the previous state.
     *
     * @param flag new state for rendering flag
     * @return whether antialiasing was on before
     */
    protected boolean enableAntialias(boolean flag)
    {
        // Returns whether antialiasing was on before; callers in these UIs ignore the result and
        // switch antialiasing off afterwards rather than restoring it.
        Object o = graphics2D.getRenderingHint(antialiasKey);
        graphics2D.setRenderingHint(antialiasKey, flag ? antialiasOn : antialiasOff);
        boolean flag2 = o == antialiasOn;
        return flag2;
    }
    
    /**
     * Installs defaults for the given button. If the button is not instance of
     * {@link ModuleCabinet}, {@link ShapeUtils} installs its defaults as well.
     */
    @Override
    protected void installDefaults(AbstractButton button)
    {
        super.installDefaults(button);
        if (!(button instanceof ModuleCabinet)) {
            ShapeUtils.installDefaults(button);
        }
    }

}
