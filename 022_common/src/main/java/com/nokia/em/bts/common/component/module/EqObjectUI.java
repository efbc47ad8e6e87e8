package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.xml.XMLObject;
import com.nokia.laf.NetLookAndFeel;
import com.nokia.laf.NetTheme;
import com.nokia.laf.util.GradientUtils;
import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.util.ImageUtils;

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

/**
 * UI delegate for all equipments.
 *
 */
public class EqObjectUI extends BasicButtonUI
{
    /**
     * RenderingHints key.
     */
    protected static final RenderingHints.Key ANTI_KEY
        = RenderingHints.KEY_ANTIALIASING;

    /**
     * Turned on anti-aliasing key.
     */
    protected static final Object ANTI_ON
        = RenderingHints.VALUE_ANTIALIAS_ON;

    /**
     * Turned off anti-aliasing key.
     */
    protected static final Object ANTI_OFF
        = RenderingHints.VALUE_ANTIALIAS_OFF;

    /**
     * Graphics context for painting.
     *
     * Initialized by {@link #paint(Graphics, JComponent)}.
     */
    protected Graphics2D myGrp = null;

    /**
     * The rectangle which is covered by our object.
     *
     * Initialized by {@link #initRect(EqObject)}.
     */
    protected Rectangle myRect = new Rectangle();

    /**
     * The rectangle which is used mainly by drawing methods.
     *
     * Initialized by {@link #initWorkRect(EqObject)}.
     */
    protected Rectangle myWorkRect = new Rectangle();

    /**
     * The component insets.
     *
     * Cached during {@link #initPaint(Graphics, JComponent)}.
     */
    protected Insets myInsets = null;

    /**
     * Flag whether is button is pressed.
     *
     * Cached during {@link #initPaint(Graphics, JComponent)}.
     *
     * @see #isDown()
     */
    protected boolean myDown = false;

    /**
     * Flag whether object is "in focus".
     *
     * Cached during {@link #initPaint(Graphics, JComponent)}.
     */
    protected boolean myFocus = false;

    /**
     * Rollover offset in pixels.
     *
     * Cached during {@link #initPaint(Graphics, JComponent)}.
     *
     * @see #getOffset()
     */
    protected int myOffset = 0;

    /**
     * Button model.
     *
     * Cached during {@link #initPaint(Graphics, JComponent)}.
     */
    protected ButtonModel myModel = null;

    /**
     * Font metrics of current graphics context.
     *
     * Cached during {@link #initPaint(Graphics, JComponent)}.
     */
    protected FontMetrics myFm = null;

    /**
     * Current GUI object.
     *
     * Initialized by {@link #initPaint(Graphics, JComponent)}.
     */
    protected EqObject myObject = null;

    /**
     * Current show state.
     *
     * Cached during {@link #initPaint(Graphics, JComponent)}.
     */
    protected int myShow = 0;

    /**
     * Active paint mode.
     */
    protected int myPaintMode = 0;

    /**
     * Point to use as a temp storage.
     */
    protected Point myPoint = new Point();

    /**
     * Background top color.
     */
    protected Color myBackTop = null;

    /**
     * Background bottom color to use as a gradient.
     */
    protected Color myBackBottom = null;
    
    /**
     * Whether the gui should use the icon  
     * shadow painting method.
     */
    protected boolean myUseIconShadow = false;

    /**
     * Gap for icon painting.
     *
     * @see #getIconPosition(int, Icon)
     */
    public static final int GAP_ICON_LEFT = 2;

    /**
     * Gap for icon painting.
     *
     * @see #getIconPosition(int, Icon)
     */
    public static final int GAP_ICON_RIGHT = 4;

    /**
     * Paint status "OK".
     *
     * @see #getPaintStatus(Graphics, JComponent)
     */
    protected static final int PAINT_OK = 0;

    /**
     * Paint status "Equipment type check failed".
     *
     * @see #getPaintStatus(Graphics, JComponent)
     */
    protected static final int PAINT_NOK_EQ_TYP = 1;

    /**
     * Paint status "Model not present".
     *
     * @see #getPaintStatus(Graphics, JComponent)
     */
    protected static final int PAINT_NOK_HW_MOD = 2;

    /**
     * Paint status "UI disabled".
     *
     * @see #getPaintStatus(Graphics, JComponent)
     */
    protected static final int PAINT_NOK_UI_DIS = 4;

    /**
     * Paint status "EQ is dead".
     *
     * @see #getPaintStatus(Graphics, JComponent)
     */
    protected static final int PAINT_NOK_EQ_DES = 8;

    /**
     * Paint status "No graphics context".
     *
     * @see #getPaintStatus(Graphics, JComponent)
     */
    protected static final int PAINT_NOK_NO_GRP = 16;

    /**
     * Paint status "It's not OK".
     *
     * @see #getPaintStatus(Graphics, JComponent)
     */
    protected static final int PAINT_NOK = PAINT_NOK_EQ_TYP |
                                           PAINT_NOK_HW_MOD |
                                           PAINT_NOK_UI_DIS |
                                           PAINT_NOK_EQ_DES |
                                           PAINT_NOK_NO_GRP;

    /**
     * @param g graphics context
     * @return true, if G is not null
     */
    protected boolean isValid(Graphics g)
    {
        return g != null;
    }

    /**
     * Determines if given instance is valid.
     *
     * @param s instance to test
     * @return true if instance is valid, false otherwise
     */
    protected static boolean isValid(String s)
    {
        return Tools.isValid(s);
    }

    /**
     * Determines whether given component is instance of EqObject.
     *
     * @param c component to test
     * @return true if is, false otherwise
     */
    protected boolean isEqObject(JComponent c)
    {
        return c instanceof EqObject;
    }

    /**
     * @param c component to test
     * @return true, if GUI's UI is enabled
     */
    protected boolean isUiEnabled(JComponent c)
    {
        if(!isEqObject(c))
        {
            return false;
        }
        ModuleCabinet cabinet = ((EqObject)c).getCabinet();
        return cabinet.isEnabledUI();
    }

    /**
     * @param c component to test
     * @return true, if EqObject is modelized
     */
    protected boolean isModelized(JComponent c)
    {
        return isEqObject(c) ? ((EqObject)c).hasModel() : false;
    }

    /**
     * @param c component to test
     * @return true, if EqObject is alive
     */
    protected boolean isAlive(JComponent c)
    {
        return isEqObject(c) ? !((EqObject)c).isDestructed() : false;
    }

    /**
     * Test whether object can be painted.
     */
    protected int getPaintStatus(Graphics g,
                                 JComponent c)
    {
        // Status bits are combined with OR, so several failures can be reported together. For
        // example, a non-EqObject gives 1|2|4|8 = 15.
        int retVal = PAINT_OK;

        if(!isValid(g))
        {
            retVal |= PAINT_NOK_NO_GRP;
        }
        if(!isEqObject(c))
        {
            retVal |= PAINT_NOK_EQ_TYP;
        }
        if(!isModelized(c))
        {
            retVal |= PAINT_NOK_HW_MOD;
        }
        // isUiEnabled reads the cabinet without a null check, so an EqObject with no cabinet
        // throws here.
        if(!isUiEnabled(c))
        {
            retVal |= PAINT_NOK_UI_DIS;
        }
        if(!isAlive(c))
        {
            retVal |= PAINT_NOK_EQ_DES;
        }

        return retVal;
    }

    /**
     * Initialize object paint.
     *
     * @param g graphics context
     * @param c graphics component
     *
     * @return paint status
     */
    protected int initPaint(Graphics g,
                            JComponent c)
    {
        int retVal = getPaintStatus(g, c);
        // On failure none of the cached fields are refreshed, and they still hold values from the
        // last successful paint.
        if(retVal != PAINT_OK)
        {
            return retVal;
        }

        myGrp = (Graphics2D)g;

        myPoint.setLocation(0, 0);

        myObject = (EqObject)c;

        myShow = getObject().getShowState();
        myInsets = getObject().getInsets();
        myPaintMode = getObject().getPaintMode();
        // myModel must be set before isDown() is called on the next line, because isDown reads it.
        myModel = getObject().getModel();
        myDown = isDown();
        myFocus = getObject().isFocusOwner();
        // myOffset comes from getOffset, which subclasses may override; the base version returns
        // 0.
        myOffset = getOffset();
        myFm = g.getFontMetrics();

        initRect(getObject());
        initWorkRect(getObject());

        // Set font.
        myGrp.setFont(getObject().getFont());

        // The background colours depend on myShow, myPaintMode and myModel, so they must be chosen
        // after those fields are set.
        setBackgroundColors();

        return PAINT_OK;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paint(Graphics g, JComponent c)
    {
        if(initPaint(g, c) != PAINT_OK)
        {
            return;
        }

        // The previous antialiasing hint is saved so it can be restored once painting is finished.
        Object oldValue = NetUtils.antiAliasingOn(myGrp);

        // When painting is cancelled the saved antialiasing hint is not restored.
        if(drawBack())
        {
            // Painting canceled
            myGrp = null;
            return;
        }
        drawText();
        drawIcons();
        drawChildren();

        NetUtils.setAntialiasing(myGrp, oldValue);
        // The graphics reference is cleared so this delegate does not hold on to the context after
        // the paint call.
        myGrp = null;
    }

    /**
     * Get current object instance.
     *
     * @return current object
     */
    protected EqObject getObject()
    {
        return myObject;
    }

    /**
     * Get a point instance for temp instance.
     *
     * @return point instance
     */
    protected Point getPoint()
    {
        return myPoint;
    }

    /**
     * Initialize object rectangle.
     *
     * @param eq object used for initialization
     *
     * @see #myRect
     */
    protected void initRect(EqObject eq)
    {
        myRect.setBounds(0, 0, eq.getWidth(), eq.getHeight());
    }

    /**
     * Initialize temp work rectangle.
     *
     * @see #myWorkRect
     */
    protected void initWorkRect(EqObject eq)
    {
        myWorkRect.setBounds(0, 0, 0, 0);
    }

    /**
     * @return true, if conncted
     */
    protected boolean isConnected()
    {
        return EqObject.isConnected();
    }

    /**
     * @return true, if disconnected
     */
    protected boolean isDisconnected()
    {
        return EqObject.isDisconnected();
    }

    /**
     * @return true, if rollover
     */
    protected boolean isRollover()
    {
        return myObject.isRollover();
    }

    /**
     * @return true, if down
     */
    protected boolean isDown()
    {
        return Tools.isDown(myModel);
    }

    /**
     * @return true, if highlighted
     */
    protected boolean isHighlighted()
    {
        return myObject.isHighlighted();
    }

    /**
     * Determine whether object is lost.
     *
     * @return true, if lost
     */
    protected boolean isLost()
    {
        return myObject.isLost();
    }

    /**
     * @return icon offset
     */
    protected int getOffset()
    {
        return 0;
    }

    /**
     * Draw everything belonging to children.
     */
    protected void drawChildren()
    {
        // just ignore
    }

    /**
     * Paint all object icons.
     */
    protected final void drawIcons()
    {
        for(int iconID : getObject().getIconIDs())
            drawIcon(iconID);
    }

    /**
     * Draw given icon with specified position.
     *
     * @param iconID icon id
     */
    private void drawIcon(int iconID)
    {
        Icon icon = getObject().getIcon(iconID);
        if(icon == null) return;

        Point p = getIconPosition(iconID, icon);
        // The same offset is added to both x and y, so the icon moves diagonally.
        int off = getIconOffset();

        // A null position means the icon is not drawn. In the base class only icon ID 0 gets a
        // position.
        if(p != null)
        {
            int xPosition = p.x+off;
            int yPosition = p.y+off;

            if( isIconAntialised(iconID) )
            {
                // Antialiasing is always switched off afterwards, whatever the hint was before
                // this icon was drawn.
                setAnti(true);
                icon.paintIcon(getObject() , myGrp , xPosition , yPosition);
                setAnti(false);
            }   
            else
            {
            	// The shadow is drawn only for the focus owner when icon shadows are enabled, and
            	// it is painted before the icon so the icon sits on top.
            	if (getObject().isFocusOwner() && myUseIconShadow) {
                    // In case that icon shadow
                    // painting is enabled paint the icon shadow
                    ImageUtils.paintIconShadow( myGrp, getObject(), icon, xPosition, yPosition );  
            	}
                // Paint the default icon.
                icon.paintIcon(getObject(), myGrp, xPosition, yPosition );
            }
        }
    }

    /**
     * Determine the position of given icon.
     *
     * @param iconID icon id
     * @param icon icon
     * @return icon position
     */
    protected Point getIconPosition(
        int iconID,
        Icon icon)
    {
        EqObject guio = getObject();
        if(iconID==0)
        {
            // The icon is right-aligned with a 4-pixel gap and centred vertically. For example,
            // width 100, height 30 and a 16x16 icon give (80, 7).
            myPoint.x = guio.getWidth() - icon.getIconWidth() - GAP_ICON_RIGHT;
            myPoint.y = (guio.getHeight() - icon.getIconHeight()) / 2;
            return myPoint;
        }

        return null;
    }

    /**
     * Get an offset to apply to every icon.
     *
     * @return icon offset
     */
    protected int getIconOffset()
    {
        return getOffset();
    }

    /**
     * Specify whether given icon is antialised.
     *
     * @param iconID icon to process
     * @return true if antialised
     */
    protected boolean isIconAntialised(int iconID)
    {
        return false;
    }

    /**
     * Paint object text.
     */
    protected void drawText()
    {
        // just ignore
    }

    /**
     * Paint given text with specified location.
     *
     * @param text text to paint
     * @param x text x-position
     * @param y text y-position
     */
    protected void paintText(
        String text,
        int x,
        int y)
    {
        Tools.paintText(getObject(), myGrp, text, x, y, true);
    }

    /**
     * Paint object background.
     *
     * @return true if painting should be canceled. False otherwise
     */
    protected boolean drawBack()
    {
        if(isDown())
        {
            drawBackDown();
        }
        else
        {
            drawBackUp();
        }

        Border border = getObject().getBorder();
        if(border instanceof EqBorder)
        {
            // A focus outline is drawn only when the border is an EqBorder, which supplies the
            // outer shape.
            Tools.paintFocus(getObject(), myGrp, ((EqBorder)border).getOuterShape());
        }

        // Proceed with other painting.
        return false;
    }

    /**
     * Paint the DOWN state background.
     */
    protected void drawBackDown()
    {
        drawBackUp();
    }

    /**
     * Paint the UP state background.
     */
    protected void drawBackUp()
    {
        // A null top colour means no background is painted; a null bottom colour means a solid
        // fill instead of a gradient.
        if(myBackTop == null)
        {
            return;
        }

        if(myBackBottom == null)
        {
            drawBackSolid(myGrp);
        }
        else
        {
            drawBackGradient(myGrp);
        }
    }

    /**
     * Paint solid background.
     *
     * @param g graphics context to use
     */
    protected void drawBackSolid(Graphics2D g)
    {
        g.setColor(myBackTop);
        g.setRenderingHint(
            RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);
        g.fill(getObject().getShape());
        // The hint is always set to off afterwards rather than restored to its earlier value.
        g.setRenderingHint(
            RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    /**
     * Paint gradient background.
     *
     * @param g graphics context to use
     */
    protected void drawBackGradient(Graphics2D g)
    {
        // The gradient runs vertically over the object's height and repeats beyond it because the
        // cyclic flag is true.
        GradientPaint paint = new GradientPaint(
            myRect.x,
            myRect.y,
            myBackTop,
            myRect.x,
            myRect.y + myRect.height,
            myBackBottom,
            true);

        Paint paintOld = g.getPaint();
        g.setPaint(paint);
        g.setRenderingHint(
            RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);
        // Only the default top colour uses the look-and-feel toggle button background; any other
        // colour fills the object's shape with the gradient.
        if(EqColors.C_B_TOP_U.equals(myBackTop))
        {
            // Default EQ.
            GradientUtils.drawLargeToggleButtonBackground(
                g,
                getObject(),
                getObject().getShape());
        }
        else
        {
            // Any other color set.
            g.fill(getObject().getShape());
        }
        g.setRenderingHint(
            RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_OFF);
        g.setPaint(paintOld);
    }

    /**
     * Get font color for current mode.
     *
     * @return font color
     */
    protected Color getFontColor()
    {
        // Mode 0 is normal, mode 1 is flat, and any other mode uses the default font colour.
        switch(myPaintMode)
        {
            case 0 : return getFontColorNormal();
            case 1 : return getFontColorFlat();
            default: return EqColors.C_F_DEFAULT;
        }
    }

    /**
     * Get a font color.
     *
     * @return font color
     */
    protected Color getFontColorNormal()
    {
        // Focus and rollover colours apply only while connected and not lost. They are checked
        // first and override the lost, dead and locked colours.
        if(isConnected() && !getCurrentObject().isLost())
        {
            if(getCurrentObject().isFocusOwner())
            {
                return NetLookAndFeel.getWhite();
            }
            else if(isRollover())
            {
                return NetTheme.getTextHoverColor();
            }
        }

        // Lost takes priority over dead, and dead over locked.
        if((isDisconnected() && !getCurrentObject().isEditable()) ||
                (getCurrentObject().isLost()))
        {
            return EqColors.C_F_LOST;
        }

        if(getCurrentObject().isDead())
        {
            return EqColors.C_F_DEAD;
        }

        if(getCurrentObject().isLocked())
        {
            return EqColors.C_F_LOCKED;
        }

        XMLObject xml = getCurrentObject().getXML();
        if(xml != null)
        {
            return xml.getFont().getFontColor();
        }

        return EqColors.C_F_DEFAULT;
    }

    /**
     * Get font color flat.
     *
     * @return font color
     */
    protected Color getFontColorFlat()
    {
        if((EqObject.isDisconnected() && !getCurrentObject().isEditable()) ||
                (getCurrentObject().isLost()))
        {
            return EqColors.C_F_LOST;
        }

        if(getCurrentObject().isDead())
        {
            return EqColors.C_F_DEAD;
        }

        if(getCurrentObject().isLocked())
        {
            return EqColors.C_F_LOCKED;
        }

        // error line state
        if((myShow & 2)!=0)
        {
            return EqColors.C_F_ERROR;
        }

        XMLObject xml = getCurrentObject().getXML();
        if(xml != null)
        {
            return xml.getFont().getFontColor();
        }

        // Without a configuration the flat mode falls back to the mutable colour, not the default
        // colour.
        return EqColors.C_F_MUTABLE;
    }

    /**
     * @return current object instance
     */
    protected EqObject getCurrentObject()
    {
        return myObject;
    }

    /**
     * Set background color, depending on current mode.
     */
    protected void setBackgroundColors()
    {
        switch(myPaintMode)
        {
            case 0 : setBGColorNormal(); break;
            case 1 : setBGColorFlat(); break;
            // For other modes the background colours keep their values from the previous paint.
            default: ; // ignore
        }
    }

    /**
     * Set flat background.
     */
    protected void setBGColorFlat()
    {
        // The order decides which state wins: disconnected and read-only, then dead, lost, error
        // line (bit 2), highlight (bit 1), hollow, and finally the editable default.
        if(EqObject.isDisconnected() && !getObject().isEditable())
        {
            myBackTop = EqColors.C_B_DISCONNECTED;
            myBackBottom = null;
            return;
        }

        EqObject eq = getObject();
        if(eq.isDead())
        {
            myBackTop = EqColors.C_B_DEAD;
            myBackBottom = null;
            return;
        }

        if(eq.isLost())
        {
            myBackTop = EqColors.C_B_TOP_U_LOST;
            myBackBottom = EqColors.C_B_BOT_U_LOST;
            return;
        }

        // error line state
        if((myShow & 2)!=0)
        {
            myBackTop = Tools.COLOR_ERROR_SCENARIO;
            myBackBottom = null;
            return;
        }

        // highlight state
        if((myShow & 1)!=0)
        {
            myBackTop = EqColors.C_B_TOP_HIGH;
            myBackBottom = null;
            return;
        }

        if(eq.isHollow())
        {
            myBackTop = EqColors.C_B_HOLLOW;
            myBackBottom = null;
            return;
        }

        // Default back.
        myBackTop = EqColors.C_B_EDITABLE;
        myBackBottom = null;
    }

    /**
     * Set normal background color.
     */
    protected void setBGColorNormal()
    {
        // In normal mode a disconnected state wins over every other state, whether or not the
        // object is editable.
        if(EqObject.isDisconnected())
        {
            myBackTop = EqColors.C_B_TOP_U_LOST;
            myBackBottom = EqColors.C_B_BOT_U_LOST;
            return;
        }

        EqObject eq = getObject();
        if(eq.isDead())
        {
            myBackTop = EqColors.C_B_DEAD;
            myBackBottom = null;
            return;
        }

        if(eq.isHollow())
        {
            myBackTop = EqColors.C_B_HOLLOW;
            myBackBottom = null;
            return;
        }

        // A pressed state is checked before highlight and lost, so a pressed object never shows
        // the lost colours.
        if(isDown())
        {
            if(isRollover())
            {
                myBackTop = EqColors.C_B_TOP_D_R;
                myBackBottom = EqColors.C_B_BOT_D_R;
                return;
            }
            else
            {
                myBackTop = EqColors.C_B_TOP_D;
                myBackBottom = EqColors.C_B_BOT_D;
                return;
            }
        }

        if(isHighlighted())
        {
            myBackTop = EqColors.C_B_TOP_HIGH;
            myBackBottom = null;
            return;
        }

        if(eq.isLost())
        {
            myBackTop = EqColors.C_B_TOP_U_LOST;
            myBackBottom = EqColors.C_B_BOT_U_LOST;
            return;
        }

        // Default back.
        myBackTop = EqColors.C_B_TOP_U;
        myBackBottom = EqColors.C_B_BOT_U;
    }

    /**
     * Turn on/off anti-aliasing.
     *
     * @param set if true, turn on. Otherwise, turn off
     * @return true, if anti-aliasing was turned on before; false otherwise
     */
    protected boolean setAnti(boolean set)
    {
        Object old = myGrp.getRenderingHint(ANTI_KEY);
        myGrp.setRenderingHint(ANTI_KEY, set ? ANTI_ON
                                             : ANTI_OFF);
        // Compares by reference against the ON constant, so any other hint, including none, counts
        // as off.
        return (old == ANTI_ON) ? true : false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void installDefaults(AbstractButton b)
    {
        super.installDefaults(b);

        // Enable hand-cursor (if any).
        // Cabinet instance does not need any
        // specific cursor for specific UI states.
        if (!(b instanceof ModuleCabinet))
        {
            NetUtils.setCursor(b);
        }
    }
}
