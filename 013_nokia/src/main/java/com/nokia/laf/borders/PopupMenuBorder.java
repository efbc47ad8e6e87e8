/*
 * Paints the border of popup menus and of menu-like components that are opened from an invoker.
 * paintBorder first finds the invoker, either from the popup itself or from a client property, and
 * decides whether the popup hangs from a top-level menu. That choice drives how the frame is split
 * around the invoker and which rounded outline shape is used. The frame is painted first, then the
 * outline, and the bottom shadow is painted last on top of both.
 */
package com.nokia.laf.borders;

import com.nokia.laf.NokiaLookAndFeel;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.util.GraphicsUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

/**
 * PopupMenuBorder implements paint method for popup menu border.<br>
 * Also this class has method getMenuInvoker that is used for finding out
 * invoker of popup menu.<br>
 */
public class PopupMenuBorder
    extends BaseBorder
{
    /**
     * Indexed lookup names: index 0 is the UIManager entry for the frame color array, and index 1
     * is the client property that holds a non-popup component's invoker.
     */
    private static final String[] uiKeys;

    static
    {
        String[] encoded = {"", ""};
        char[] chars;
        int pos;
        int mask;

        // The result array has one slot per encoded entry, and each slot is filled with the
        // interned decoded string.
        uiKeys = new String[encoded.length];
        for(int n = 0; n < encoded.length; ++n)
        {
            chars = encoded[n].toCharArray();
            pos = 0;
            // Keys are stored XOR-masked with a repeating five value mask.
            do
            {
                switch(pos % 5)
                {
                    case 0:
                        mask = 105;
                        break;
                    case 1:
                        mask = 56;
                        break;
                    case 2:
                        mask = 49;
                        break;
                    case 3:
                        mask = 118;
                        break;
                    default:
                        mask = 75;
                        break;
                }
                chars[pos] = (char)(chars[pos] ^ mask);
                pos++;
            }
            while(pos < chars.length);
            uiKeys[n] = new String(chars).intern();
        }
    }

    /**
     * Constructor of menu border
     */
    public PopupMenuBorder()
    {
        // The bottom inset of 10 is larger than the top inset of 5 to leave room for the shadow
        // painted near the bottom edge.
        super(new Insets(5, 4, 10, 4));
    }

    /** Paints the popup menu border. */
    @Override
    public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height)
    {
        Object orig;
        JComponent c;
        int rtDelta;
        Component menuInvoker;
        boolean isAttachedToTopLevel;
        Graphics2D g2;
        Insets sideInsets;

        // The state captured here is handed back to restoreRenderingState at the end, so the
        // helpers below can change the Graphics freely in between.
        orig = GraphicsUtil.saveRenderingState(graphics);

        c = (JComponent)component;
        rtDelta = LafDefaults.getArcSize(c);
        menuInvoker = getMenuInvoker(c);
        isAttachedToTopLevel = isAttachedToTopLevelMenu(c, menuInvoker);
        sideInsets = new Insets(1, 4, 5, 4);

        g2 = (Graphics2D)graphics;
        // The frame is painted before the outline and the shadow, so those two are drawn over it.
        paintMenuSeparator(g2, c, menuInvoker, x, y, width, height, rtDelta, sideInsets, isAttachedToTopLevel);
        // paint outline around menu
        paintOutline(g2, c, x, y, width, rtDelta, isAttachedToTopLevel);
        // paint shadow
        paintShadow(g2, c, x, y, width, height, rtDelta);

        GraphicsUtil.restoreRenderingState(graphics, orig);
    }

    /**
     * Returns true only when c is a JPopupMenu whose invoker is a JMenu reporting
     * isTopLevelMenu(); any other component, invoker or a null invoker gives false.
     */
    protected boolean isAttachedToTopLevelMenu(JComponent c, Component menuInvoker)
    {
        if(c instanceof JPopupMenu)
        {
            if(!(menuInvoker instanceof JMenu && ((JMenu)menuInvoker).isTopLevelMenu()))
            {
                return false;
            }
            return true;
        }
        return false;
    }

    protected Component getMenuInvoker(JComponent c)
    {
        // Popup menus know their invoker; other components keep it in a client property.
        if(c instanceof JPopupMenu)
        {
            return ((JPopupMenu)c).getInvoker();
        }
        // For a non-popup component with no such property this returns null, and
        // paintMenuSeparator then paints a plain full frame.
        return (Component)c.getClientProperty(uiKeys[1]);
    }

    private void paintOutline(Graphics2D g2, JComponent c, int x, int y, int width, int rtDelta, boolean isAttachedToTopLevel)
    {
        Shape shape;

        shape = createBorderShape(c, x, y, width, rtDelta, isAttachedToTopLevel);
        GraphicsUtil.fillShape(c, g2, shape);
    }

    private void paintShadow(Graphics2D g2, JComponent c, int x, int y, int width, int height, int rtDelta)
    {
        Shape bshape;
        // Bottom shadow.
        bshape = GraphicsUtil.createRoundedShape(c, x + 4, y + height - 16, width - 7, 12, rtDelta, 1);

        GraphicsUtil.fillShape(c, g2, bshape);

    }

    private Shape createBorderShape(JComponent c, int x, int y, int width, int rtDelta, boolean isAttachedToTopLevel)
    {
        // Menu or menuItem.
        x+=4;
        // The shape is shifted 4 px right and 1 px down and made 7 px narrower, matching the
        // shadow's horizontal inset. For example, x=0 and width=100 give a shape from x=4 that is
        // 93 px wide.
        y+=1;
        width-=7;
        // Popups under a top-level menu and non-popup components use the variant with the extra
        // argument 7; free-standing popups use the shorter form.
        if(isAttachedToTopLevel || !(c instanceof JPopupMenu))
        {
            return GraphicsUtil.createRoundedShape(c, x, y, width, 9, rtDelta - 1, 5, 7);
        }

        
        return GraphicsUtil.createRoundedShape(c, x, y, width, 9, rtDelta - 1, 5);
    }

    private void paintMenuSeparator(Graphics2D g2, JComponent c, Component invoker, int x, int y, int width, int height, int rtDelta, Insets insets, boolean isAttachedToTopLevel)
    {
        Shape oldClip;
        Color[] borderColors;

        borderColors = (Color[]) UIManager.get(PopupMenuBorder.uiKeys[0]);

        // && binds tighter than ||, so this branch runs for a non-popup with a known invoker or
        // for any popup under a top-level menu. In both cases invoker is non-null, which the
        // getWidth() calls below rely on.
        if(!(c instanceof JPopupMenu) && invoker != null || isAttachedToTopLevel)
        {
            oldClip = g2.getClip();

            // Paint the part under the invoker.
            g2.clipRect(0, 1, invoker.getWidth(), height);
            // Shifting the frame 1000 px up puts its top edge and upper corners outside the clip,
            // so the strip under the invoker is left open toward it.
            GraphicsUtil.paintFrame(g2, borderColors, insets, x, y - 1000, width, height + 1000, rtDelta);
            g2.setClip(oldClip);

            // Paint the part right of the invoker.
            g2.clipRect(invoker.getWidth(), 0, width, height);
            GraphicsUtil.paintFrame(g2, borderColors, insets, x, y, width, height, rtDelta - 1);
            g2.setClip(oldClip);

            // When abortFlag is 0 the split frame is final. Otherwise execution falls through and
            // the full frame below is painted over it.
            if(NokiaLookAndFeel.abortFlag == 0)
            {
                return;
            }
        }
        GraphicsUtil.paintFrame(g2, borderColors, insets, x, y, width, height, rtDelta);
    }
}
