/*
 * Paints equipment buttons in a fixed sequence. paint calls initPaint, which first checks a bit
 * mask of failed preconditions, then copies the object's state into fields and picks the
 * background colors. paint then draws the background, text, icons and children in that order. The
 * fields hold state for one paint call only; each call overwrites them, and myGrp is cleared on
 * the way out. Background and font colors are chosen by ordered checks on connection, dead, lost,
 * hollow, pressed, rollover and highlight state, and that order differs between paint mode 0 and
 * paint mode 1.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.xml.XMLObject;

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

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

public class EqObjectUI extends BasicButtonUI
{
	// constants

	protected static final RenderingHints.Key ANTI_KEY = 
		RenderingHints.KEY_ANTIALIASING;

	protected static final Object ANTI_ON = 
		RenderingHints.VALUE_ANTIALIAS_ON;

	protected static final Object ANTI_OFF = 
		RenderingHints.VALUE_ANTIALIAS_OFF;

	// based upon states
	protected Graphics2D myGrp = null;
	/**
	 * Spans the whole component from the origin and sets the extent of the background gradient.
	 */
	protected Rectangle myRect = new Rectangle();
	protected Rectangle myWorkRect = new Rectangle();
	protected Insets myInsets = null;
	protected boolean myDown = false;
	protected boolean myFocus = false;
	protected int myOffset = 0;
	protected ButtonModel myModel = null;
	protected FontMetrics myFm = null;
	protected EqObject myObject = null;
	protected int myShow = 0;
	protected int myPaintMode = 0;
	protected Point myPoint = new Point();
	protected Color myBackTop = null;
	protected Color myBackBottom = null;
	// END : based upon states

	// gaps
	public static final int GAP_ICON_LEFT = 2;
	public static final int GAP_ICON_RIGHT = 4;
	// END : gaps

	// related to accessibility
	protected static final int PAINT_OK = 0;
	/**
	 * Each failed precondition sets its own bit, so several can be reported at once; PAINT_OK is
	 * zero.
	 */
	protected static final int PAINT_NOK_EQ_TYP = 1;
	protected static final int PAINT_NOK_HW_MOD = 1 << 1;
	protected static final int PAINT_NOK_UI_DIS = 1 << 2;
	protected static final int PAINT_NOK_EQ_DES = 1 << 3;
	protected static final int PAINT_NOK_NO_GRP = 1 << 4;

	protected static final int PAINT_NOK = PAINT_NOK_EQ_TYP | 
		PAINT_NOK_HW_MOD | PAINT_NOK_UI_DIS | PAINT_NOK_EQ_DES |
		PAINT_NOK_NO_GRP;
	// END : related to accessibility

	// methods

	protected boolean isValid(Graphics toCheck)
		{return toCheck != null;}
	
	protected static boolean isValid(String what)
		{return Tools.isValid(what);}
		
	protected boolean isEqObject(JComponent newComp)
		{return newComp instanceof EqObject;}
	
	protected boolean isUiEnabled(JComponent newComp)
	{
		return isEqObject(newComp) ? ((EqObject)newComp).getCabinet().isEnabledUI() : false;
	}
	
	protected boolean isModelized(JComponent newComp)
	{
		return isEqObject(newComp) ? ((EqObject) newComp).hasModel() : false;
	}
	
	protected boolean isAlive(JComponent newComp)
	{
		return isEqObject(newComp) ? !((EqObject) newComp).isDestructed() 
			: false;
	}
	
	/**
	 * For a component that is not an EqObject, the model, UI-enabled and alive checks also return
	 * false, so with valid graphics the result is 1 | 2 | 4 | 8 = 15.
	 */
	protected int getPaintStatus(Graphics g, JComponent c)
	{
		int result = EqObjectUI.PAINT_OK;
		if (!isValid(g))
			result |= EqObjectUI.PAINT_NOK_NO_GRP;
		if (!isEqObject(c))
			result |= EqObjectUI.PAINT_NOK_EQ_TYP;
		if (!isModelized(c))
			result |= EqObjectUI.PAINT_NOK_HW_MOD;
		if (!isUiEnabled(c))
			result |= EqObjectUI.PAINT_NOK_UI_DIS;
		if (!isAlive(c))
			result |= EqObjectUI.PAINT_NOK_EQ_DES;
		
		// return result
		return result;
	}
	
	protected int initPaint(Graphics g, JComponent c)
	{
		// On any failure the flags are returned before any field is touched, so the fields still
		// hold the previous paint's values.
		int permission = getPaintStatus(g, c);
		if (permission != EqObjectUI.PAINT_OK)
			return permission;
		
		// init variables
		myGrp = (Graphics2D)g;
		myPoint.setLocation(0, 0);
		
		myObject = (EqObject) c;
		myShow = getObject().getShowState();
		myInsets = getObject().getInsets();
		myPaintMode = getObject().getPaintMode();
		myModel = getObject().getModel();
		// isDown and getOffset read myModel, so they must follow its assignment;
		// setBackgroundColors likewise needs myShow, myPaintMode and myModel to be set first.
		myDown = isDown();
		myFocus = getObject().isFocusOwner();
		myOffset = getOffset();
		myFm = g.getFontMetrics();
		
		// init variables
		initRect(getObject());
		initWorkRect(getObject());
		// init graphics
		myGrp.setFont(getObject().getFont());
		
		// init colors
		setBackgroundColors();
		
		// return result
		return PAINT_OK;
	}
	
	public void paint(Graphics g, JComponent c)
	{
		// A true result from drawBack ends painting after the background; both exits clear myGrp,
		// so no Graphics is kept between paints.
		if (initPaint(g, c) != PAINT_OK)
			return;
		if (drawBack())
			{myGrp = null; return;}
		drawText();
		drawIcons();
		drawChildren();

		// set graph to null
		myGrp = null;
	}
									
	protected EqObject getObject()
		{return myObject;}
						
	protected Point getPoint()
		{return myPoint;}
													
	protected void initRect(EqObject object)
		{myRect.setBounds(0, 0, object.getWidth(), object.getHeight());}
														
	protected void initWorkRect(EqObject object)
		{myWorkRect.setBounds(0, 0, 0, 0);}	

	
	protected boolean isConnected()
		{return EqObject.isConnected();}
											
	protected boolean isDisconnected()
		{return EqObject.isDisconnected();}
		
	protected boolean isRollover()
		{return myObject.isRollover();}
						
	protected boolean isDown()
		{return Tools.isDown(myModel);}
								
	protected boolean isHighlighted()
		{return myObject.isHighlighted();}
		
	protected boolean isLost()
		{return myObject.isLost();}	
		
	/**
	 * Pressed objects shift icons one pixel right and down: an icon placed at (80, 4) is drawn at
	 * (81, 5).
	 */
	protected int getOffset()
		{return isDown() ? 1 : 0;}
		
	// paint parts
	
	// children 
	
	protected void drawChildren()
		{}
	
	// icons
	
	protected final void drawIcons()
	{
		int[] ids = getObject().getIconIDs();
		for (int a : ids)
			drawIcon(a);
	}
	
	private final void drawIcon(int id)
	{
		// Icons with no image or no position are skipped. Antialiased icons switch the hint on and
		// then off, leaving it off whatever it was before.
		Icon icon = getObject().getIcon(id);
		if (icon == null)
			return;
		Point p = getIconPosition(id, icon);
		int offset = getIconOffset(id);
		if (p != null)
		{
			if (isIconAntialised(id))
			{
				setAnti(true);
				icon.paintIcon(getObject(), myGrp, p.x + offset, p.y + offset);
				setAnti(false);
			}
			else
				icon.paintIcon(getObject(), myGrp, p.x + offset, p.y + offset);	
		}
	}
	
	protected Point getIconPosition(int id, Icon icon)
	{
		EqObject object = getObject();
		Point result = null;
		// only the right-aligned icon (id 0) has a position here
		if (id == 0)
		{
			// Example: width 100, height 24 and a 16 by 16 icon give x = 100 - 16 - 4 = 80 and y =
			// (24 - 16) / 2 = 4. The shared myPoint is returned and is rewritten by the next call.
			myPoint.x = object.getWidth() - icon.getIconWidth() - 
				GAP_ICON_RIGHT;
			myPoint.y = (object.getHeight() - icon.getIconHeight()) / 2;
			result = myPoint;
		}
		return result;
	}
	
	protected int getIconOffset(int id)
		{return getOffset();}
		
	protected boolean isIconAntialised(int id)
		{return false;}
		
	// text
	
	protected void drawText()
		{}
	
	// back
	
	protected boolean drawBack()
	{
		// This version always returns false, so painting continues to text and icons.
		if (isDown())
			drawBackDown();
		else
			drawBackUp();
		return false;
	}
	
	protected void drawBackDown()
		{drawBackUp();}
		
	protected void drawBackUp()
	{
		// Without a top color nothing is painted; a missing bottom color means a solid fill,
		// otherwise a gradient.
		if (myBackTop == null)
			return;
		if (myBackBottom == null)
			drawBackSolid(myGrp);
		else
			drawBackGradient(myGrp);
	}
	
	protected void drawBackSolid(Graphics2D graph)
	{
		graph.setColor(myBackTop);
		graph.fill(getObject().getShape());
	}
	
	protected void drawBackGradient(Graphics2D graph)
	{
		// Cyclic vertical gradient from the top of myRect to its bottom; the previous Paint is
		// restored so that later drawing is unaffected.
		GradientPaint paint = new GradientPaint(myRect.x, myRect.y, 
			myBackTop, myRect.x, myRect.y + myRect.height, myBackBottom,
			true);
		Paint old = graph.getPaint();
		graph.setPaint(paint);
		graph.fill(getObject().getShape());
		graph.setPaint(old);
	}
	
	protected Color getFontColor()
	{
		// Modes other than 0 and 1 fall back to the default font color.
		Color result = null;
		// paint mode 0 is normal, 1 is flat
		switch (myPaintMode)
		{
			case 0 :
				result = getFontColorNormal();
			break;
			case 1 :
				result = getFontColorFlat();
			break;
			default : result = EqColors.C_F_DEFAULT;
		}
		return result;
	}
	
	protected Color getFontColorNormal()
	{
		Color result;
		// Disconnection or a lost object outranks dead, and dead outranks locked. Only then does
		// the XML font color apply, with the default color when the object has no XML.
		if (!EqObject.isDisconnected() && !getObject().isLost())
		{
			if (getObject().isDead())
				result = EqColors.C_F_DEAD;
			else if (getObject().isLocked()) 
				result = EqColors.C_F_LOCKED;
			else
			{
				XMLObject xml = getObject().getXML();
				result = (xml == null) ? EqColors.C_F_DEFAULT : xml.getFont().getFontColor();
			}
		}
		else
			result = EqColors.C_F_LOST;
		return result;
	}
	
	protected Color getFontColorFlat()
	{
		Color result;
		// Same order as normal mode, except that show-state bit 2 gives white error text before
		// the XML color is used, and the fallback without XML is C_F_MUTABLE.
		if (!EqObject.isDisconnected() && !getObject().isLost()){
			if (getObject().isDead())
				result = EqColors.C_F_DEAD;
			else if (getObject().isLocked())
				result = EqColors.C_F_LOCKED;
			else if ((myShow & 2) != 0)
				result = EqColors.C_F_ERROR;
			else{
				XMLObject xml = getObject().getXML();
				result = (xml == null) ? EqColors.C_F_MUTABLE : xml.getFont().getFontColor();
			}
		}
		else
			result = EqColors.C_F_LOST;
		return result;
	}
							
	protected void setBackgroundColors()
	{
		// paint mode 0 is normal, 1 is flat
		switch (myPaintMode)
		{
			case 0 :
				setBGColorNormal();
			break;
			case 1 :
				setBGColorFlat();
			default: // nothing to do here
		}
	}
							
	protected void setBGColorFlat()
	{
		// Flat order: disconnected, dead, lost (the only gradient in this mode), error bit,
		// highlight bit, hollow, then editable. With myShow 3 both bits are set, and the error
		// color wins.
		if (EqObject.isDisconnected())
		{	
			myBackTop = EqColors.C_B_DISCONNECTED;
			myBackBottom = null;
			return ;
	    }	
		EqObject object = getObject();
		
		if (object.isDead())
			{myBackTop = EqColors.C_B_DEAD; myBackBottom = null; 
				return;}
		else if (object.isLost())
			{myBackTop = EqColors.C_B_TOP_U_LOST; 
				myBackBottom = EqColors.C_B_BOT_U_LOST; return;}	
			
		// show state bit 2 marks an error, bit 1 a highlight
		if ((myShow & 2) !=0)
			{myBackTop = Tools.COLOR_ERROR_SCENARIO; myBackBottom = null;
				return;}
		else if ((myShow & 1) !=0) 
			{myBackTop = EqColors.C_B_HIGH; myBackBottom = null; 
				return;}
				
		if (object.isHollow())
		{
			myBackTop = EqColors.C_B_HOLLOW;
			myBackBottom = null;
			return;
		}

		myBackTop = EqColors.C_B_EDITABLE;
		myBackBottom = null;
	}
		
	protected void setBGColorNormal()
	{
		// Normal order: disconnected, dead, hollow, pressed, rollover, highlighted, lost, then the
		// default gradient. Because lost is checked after rollover and highlight, a lost object
		// under the pointer shows rollover colors.
		if (EqObject.isDisconnected())
			{myBackTop = EqColors.C_B_TOP_U_LOST; 
				myBackBottom = EqColors.C_B_BOT_U_LOST; return;}
		
		EqObject object = getObject();
		
		if (object.isDead())
		{
			myBackTop = EqColors.C_B_DEAD;
			myBackBottom = null;
			return;
		}
		if (object.isHollow())
		{
			myBackTop = EqColors.C_B_HOLLOW;
			myBackBottom = null;
			return;
		}
			
		
		if (isDown())
		{
			if (isRollover())
				{myBackTop = EqColors.C_B_TOP_D_R; 
					myBackBottom = EqColors.C_B_BOT_D_R; return;}	
			else
				{myBackTop = EqColors.C_B_TOP_D; myBackBottom = EqColors.C_B_BOT_D;
					return;}
		}
		if (isRollover())
			{myBackTop = EqColors.C_B_TOP_U_R; myBackBottom = EqColors.C_B_BOT_U_R;
				return;}
		if (isHighlighted())
			{myBackTop = EqColors.C_B_HIGH; myBackBottom = null; return;}
		if (object.isLost())
			{myBackTop = EqColors.C_B_TOP_U_LOST; 
				myBackBottom = EqColors.C_B_BOT_U_LOST; return;}
		
		myBackTop = EqColors.C_B_TOP_U; myBackBottom = EqColors.C_B_BOT_U;
	}
	
	protected boolean setAnti(boolean isOn)
	{
		// Returns whether antialiasing was on before the change, compared by identity with the
		// hint constant. myGrp is only set during paint, so this must be called from within it.
		Object before = myGrp.getRenderingHint(ANTI_KEY);
		myGrp.setRenderingHint(ANTI_KEY, (isOn) ? ANTI_ON : ANTI_OFF);
		return before == ANTI_ON;
	}
}
