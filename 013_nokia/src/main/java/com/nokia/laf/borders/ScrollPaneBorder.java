/*
 * Supplies scroll pane insets and painting that depend on where the scroll pane sits and what it
 * shows. Inside a JSplitPane, both insets and painting are delegated to a shared PanelBorder, and
 * JList or JTree views get their background filled first. Otherwise shouldPaintScrollFrame decides
 * whether a bottom edge is drawn and a 10 px bottom inset is reserved. A panel view with an empty
 * viewport border gets zero insets and no painting. getBorderInsets and paintBorder apply the same
 * conditions, so the reserved space matches what is drawn.
 */
package com.nokia.laf.borders;


import com.nokia.widgets.util.ClientProperties;
import com.nokia.laf.NokiaLookAndFeel;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.util.ComponentProperties;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

public class ScrollPaneBorder
    extends BaseBorder
{
    /**
     * Created once in the static block and shared by every instance for scroll panes whose parent
     * is a JSplitPane.
     */
    private static Border splitPaneBorder;
    /**
     * Reserved at the bottom when the scroll frame is shown. paintBorder also uses it to place the
     * edge at height - bottomInset.
     */
    private int bottomInset = 10;
    private static final String[] uiKeys;

    static
    {
        String[] encoded = {"", "", "", "", ""};
        char[] chars;
        int pos;
        int mask;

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
                        mask = 81;
                        break;
                    case 1:
                        mask = 103;
                        break;
                    case 2:
                        mask = 79;
                        break;
                    case 3:
                        mask = 51;
                        break;
                    default:
                        mask = 113;
                        break;
                }
                chars[pos] = (char)(chars[pos] ^ mask);
                pos++;
            }
            while(pos < chars.length);
            uiKeys[n] = new String(chars).intern();
        }
        splitPaneBorder = new PanelBorder();
    }

    /**
     *  Constructor of this class.
     */
    public ScrollPaneBorder()
    {
        super(new Insets(0, 0, 1, 0));
    }


    @Override
    public Insets getBorderInsets(Component c)
    {
        // A fresh Insets is passed on each call, so callers never share or mutate a common object.
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets)
    {
        JScrollPane sp;
        Insets ins;
        Insets retIns;

        ins = super.getBorderInsets(c, insets);
        // The split pane case returns early, so the frame and zeroing rules below do not apply
        // there.
        if(c.getParent() instanceof JSplitPane)
        {
            // Get insets from panel border in this case.
            retIns = splitPaneBorder.getBorderInsets(c);
            ins.top = retIns.top;
            ins.left = retIns.left;
            ins.right = retIns.right;
            ins.bottom = retIns.bottom;
            return ins;
        }

        if(shouldPaintScrollFrame(c))
        {
            // The value is written into both the returned object and the caller's argument.
            ins.bottom = bottomInset;
            insets.bottom = ins.bottom;
        }

        // This check runs last, so zeroing overrides the bottom inset set for the frame just
        // above.
        if(c instanceof JScrollPane)
        {
            sp = (JScrollPane)c;
            if((sp.getViewport().getView() instanceof JPanel &&
                    hasZeroViewportInsets(sp)) || ClientProperties.isSet(sp, uiKeys[4]))
            {
                ins.top = 0;
                ins.left = 0;
                ins.right = 0;
                ins.bottom = 0;
            }
        }
        return ins;
    }

    /**
     * A null viewport border or any EmptyBorder counts as empty without its insets being read; any
     * other border counts as empty only if all four insets are 0.
     */
    private boolean hasZeroViewportInsets(JScrollPane sp)
    {
        Border vb;
        Insets ins;

        vb = sp.getViewportBorder();
        if(vb == null || vb instanceof EmptyBorder)
        {
            // No viewport border is defined or it is empty.
            return true;
        }
        ins = vb.getBorderInsets(sp);
        if(ins.top == 0 && ins.left == 0 && ins.right == 0 && ins.bottom == 0)
        {
            // Viewport border is defined but it is empty.
            return true;
        }
        return false;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        JScrollPane sp;

        if(!(c instanceof JScrollPane))
        {
            return;
        }
        sp = (JScrollPane)c;

        // This check must stay ahead of the panel check below, so split pane children always get
        // the panel border.
        if(sp.getParent() instanceof JSplitPane)
        {
            paintInSplitPane(sp, g, x, y, width, height);
            return;
        }
        if(sp.getViewport() != null && (sp.getViewport().getView() instanceof JPanel &&
                hasZeroViewportInsets(sp)))
        {
            return;
        }

        Border b;

        // Draw bottom border.
        Color revertColor;

        revertColor = g.getColor();
        g.setColor(UIManager.getColor(uiKeys[0]));

        b = sp.getViewportBorder();

        int wp;

        // The edge is shortened by 1 px, and also by the vertical scroll bar's width when both
        // bars are visible. For example, width 200 with a 15 px bar gives an edge 184 px long.
        wp = 1;
        if(GraphicsUtil.isVisible(sp.getVerticalScrollBar()) && GraphicsUtil.isVisible(sp.getHorizontalScrollBar()))
        {
            wp+=sp.getVerticalScrollBar().getWidth();
        }

        if(shouldPaintScrollFrame(sp))
        {
            GraphicsUtil.paintEdge((Graphics2D)g, x, height - bottomInset, width - wp);
            // When abortFlag is 0 the edge replaces the bottom line. Otherwise the bottom line
            // below may also be drawn.
            if(NokiaLookAndFeel.abortFlag == 0)
            {
                g.setColor(revertColor);
                return;
            }
        }
        // The line runs from x=4 to width-6 on the last pixel row, and only when a non-empty
        // viewport border has a positive bottom inset.
        if(b != null && b.getBorderInsets(c).bottom > 0 && !(b instanceof EmptyBorder))
        {
            // 1px high line along the bottom.
            g.drawLine(4, height - 1, width - 6, height - 1);

        }
        g.setColor(revertColor);
    }

    private void paintInSplitPane(JScrollPane sp, Graphics g, int x, int y, int width, int height)
    {
        Component view;
        Object op;
        int pd;

        // Fill inner area of scroll pane when it is inside a split pane.
        view = sp.getViewport().getView();
        // The rounded fill is inset 2 px left, 1 px top and 3 px at the bottom, and it is painted
        // before the panel border so the border lies on top.
        if(view instanceof JList || view instanceof JTree)
        {
            // Fill inner area only for JList and JTree.
            g.setColor(view.getBackground());
            op = GraphicsUtil.saveRenderingState(g);
            pd = LafDefaults.getCornerRadius();
            ((Graphics2D)g).fill(GraphicsUtil.createRoundRect(sp, 2, 1, sp.getWidth() - 4, sp.getHeight() - 3, pd));
            GraphicsUtil.restoreRenderingState(g, op);
        }

        splitPaneBorder.paintBorder(sp, g, x, y, width, height);
    }

    /**
     * Only scroll panes qualify. Setting the client property at uiKeys[3] to any non-null value
     * lifts both exclusions below, for text views and for empty viewport borders.
     */
    private boolean shouldPaintScrollFrame(Component c)
    {
        JScrollPane sp;
        boolean defRes;
        Object scrollPaneAlwaysVisible;

        if(!(c instanceof JScrollPane))
        {
            return false;
        }

        sp = (JScrollPane)c;

        scrollPaneAlwaysVisible = sp.getClientProperty(uiKeys[3]);
        if(scrollPaneAlwaysVisible == null && sp.getViewport().getView() instanceof JTextComponent)
        {
            // Ignore scrollpane with JTextComponent inside unless the property is set.
            return false;
        }


        if(scrollPaneAlwaysVisible == null && isViewportBorderEmpty(sp))
        {
            // Border is not painted if empty viewport border is set.
            return false;
        }

        defRes = UIManager.getBoolean(uiKeys[1]);
        // The client property at uiKeys[2] wins when set; otherwise the UIManager default at
        // uiKeys[1] decides.
        return ClientProperties.getBoolean(sp, uiKeys[2], defRes);
    }

    /**
     * Uses the same test as hasZeroViewportInsets, but is public and static so it can be used
     * without an instance.
     */
    public static boolean isViewportBorderEmpty(JScrollPane sp)
    {
        Insets ins;

        if(sp.getViewportBorder() != null && !(sp.getViewportBorder() instanceof EmptyBorder))
        {
            ins = sp.getViewportBorder().getBorderInsets(sp);
            return ins.top == 0 && ins.bottom == 0 && ins.left == 0 && ins.right == 0;
        }
        return true;
    }

}
