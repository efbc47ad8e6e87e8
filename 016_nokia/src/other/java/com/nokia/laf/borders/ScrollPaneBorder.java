/*
 * Border for scroll panes that works in several modes. Inside a JSplitPane it takes its insets and
 * painting from one shared panel border, and first fills a rounded background for list and tree
 * views. A flat scroll pane, decided by client properties with a UIManager default, gets a
 * 10-pixel bottom inset and a painted bottom edge. A JPanel view with a borderless viewport gets
 * zero insets and no painting, and a boolean client property also zeroes the insets.
 */
package com.nokia.laf.borders;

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

/**
* A scroll pane border.
*/
public class ScrollPaneBorder extends BaseBorder
{

    /**
     * Shared by every instance and created in the static initializer after the keys are decoded.
     */
    private static Border splitBorder;
    private int bottomInset;
    /**
     * Keys looked up by index: 0 is the UIManager default for flatness, 1 is the flat property, 2
     * is a property whose presence skips the flatness exclusions, 3 is the zero-insets property,
     * and 4 is the UIManager line color.
     */
    private static final String strings[];

    public ScrollPaneBorder()
    {
        super(new Insets(0, 0, 1, 0));
        // The bottom inset used for flat scroll panes, and the height above the bottom at which
        // their edge is painted.
        bottomInset = 10;
    }


    @Override
    public Insets getBorderInsets(Component component)
    {
        // Each call gets a fresh Insets, so callers never share an instance.
        return getBorderInsets(component, new Insets(0, 0, 0, 0));
    }


    @Override
    public Insets getBorderInsets(Component c, Insets newInsets)
    {
        Insets insets = super.getBorderInsets(c, newInsets);
        // Split pane children copy all four insets from the panel border and return early,
        // skipping the flat and zero-inset rules.
        if(c.getParent() instanceof JSplitPane)
        {
            Insets splitInsets = splitBorder.getBorderInsets(c);
            insets.top = splitInsets.top;
            insets.left = splitInsets.left;
            insets.right = splitInsets.right;
            insets.bottom = splitInsets.bottom;
            return insets;
        }
        if(isFlatScrollPane(c))
        {
            insets.bottom = bottomInset;
            // This also writes the bottom of the caller's Insets object.
            newInsets.bottom = insets.bottom;
        }
        if(c instanceof JScrollPane)
        {
            JScrollPane sp = (JScrollPane)c;
            // && binds tighter than ||, so insets become zero when the view is a JPanel with a
            // borderless viewport, or when the boolean property at key 3 is set. This runs after
            // the flat rule and overrides its bottom inset.
            if(sp.getViewport().getView() instanceof JPanel && hasBorderlessViewport(sp) || ComponentProperties.getBooleanProperty(sp, strings[3]))
            {
                insets.top = 0;
                insets.left = 0;
                insets.right = 0;
                insets.bottom = 0;
            }
        }
        return insets;
    }

    private boolean hasBorderlessViewport(JScrollPane scrollPane)
    {
        Border vb = scrollPane.getViewportBorder();
        // A viewport border counts as absent when it is null, an EmptyBorder, or reports all-zero
        // insets.
        if(vb == null || (vb instanceof EmptyBorder))
        {
            return true;
        } else
        {
            Insets vbInsets = vb.getBorderInsets(scrollPane);
            return vbInsets.top == 0 && vbInsets.left == 0 && vbInsets.right == 0 && vbInsets.bottom == 0;
        }
    }


    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
    {
        if(!(c instanceof JScrollPane))
        {
            return;
        }
        JScrollPane sp = (JScrollPane)c;
        // Split pane children only get the background and the panel border, matching their insets.
        if(sp.getParent() instanceof JSplitPane)
        {
            paintScrollableBackground(sp, g, x, y, w, h);
            return;
        }
        // Matches the zero insets given to a JPanel view with a borderless viewport, so nothing is
        // painted.
        if(sp.getViewport() != null && (sp.getViewport().getView() instanceof JPanel) && hasBorderlessViewport(sp))
        {
            return;
        }
        Color old = g.getColor();
        g.setColor(UIManager.getColor(strings[4]));
        Border viewportBorder = sp.getViewportBorder();
        int reducedWidth = 1;
        // With both scroll bars visible, the bottom edge stops before the corner. A 15-pixel
        // vertical bar gives 16, so a width of 200 yields an edge 184 wide.
        if(GraphicsUtil.isScrollBarVisible(sp.getVerticalScrollBar()) && GraphicsUtil.isScrollBarVisible(sp.getHorizontalScrollBar()))
        {
            reducedWidth += sp.getVerticalScrollBar().getWidth();
        }
        if(isFlatScrollPane(sp))
        {
            // The edge sits at h - bottomInset, the top of the reserved inset.
            GraphicsUtil.paintBottomEdge((Graphics2D)g, x, h - bottomInset, w - reducedWidth);
            // Without counting, flat panes stop after the edge; otherwise the viewport border line
            // below may also be drawn.
            if(!BaseBorder.countEnabled)
            {
                g.setColor(old);
                return;
            }
        }
        // The line runs along the last row from x 4 to w - 6 in the key 4 color. It is drawn only
        // for a viewport border that is not an EmptyBorder and has some bottom inset.
        if(viewportBorder != null && viewportBorder.getBorderInsets(sp).bottom > 0 && !(viewportBorder instanceof EmptyBorder))
        {
            g.drawLine(4, h - 1, w - 6, h - 1);
        }
        g.setColor(old);
    }

    private void paintScrollableBackground(JScrollPane sp, Graphics g, int x, int y, int w, int h)
    {
        Component c = sp.getViewport().getView();
        // Only list and tree views get the background fill, a rounded shape inset 2 pixels from
        // the left and 1 from the top, with 4 taken off the width and 3 off the height. Rendering
        // hints are restored after the fill.
        if((c instanceof JList) || (c instanceof JTree))
        {
            g.setColor(c.getBackground());
            Object oldHints = GraphicsUtil.saveHints(g);
            ((Graphics2D)g).fill(GraphicsUtil.createBackgroundShape(sp, 2, 1, sp.getWidth() - 4, sp.getHeight() - 3, LafDefaults.getDefaultCornerRadius()));
            GraphicsUtil.restoreHints(g, oldHints);
        }
        // The panel border is painted afterwards, over the fill.
        splitBorder.paintBorder(sp, g, x, y, w, h);
    }

    private boolean isFlatScrollPane(Component c)
    {
        if(!(c instanceof JScrollPane))
        {
            return false;
        }
        JScrollPane sp = (JScrollPane)c;
        // A non-null value at key 2 skips both exclusions below, so only the flat property
        // decides.
        Object property = sp.getClientProperty(strings[2]);
        if(property == null && (sp.getViewport().getView() instanceof JTextComponent))
        {
            return false;
        }
        if(property == null && isViewportBorderless(sp))
        {
            return false;
        } else
        {
            // Otherwise the boolean property at key 1 decides, falling back to the UIManager
            // boolean at key 0 when the property is unset.
            return ComponentProperties.getBooleanPropertyOrDefault(sp, strings[1], UIManager.getBoolean(strings[0]));
        }
    }

    public static boolean isViewportBorderless(JScrollPane sp)
    {
        // Uses the same test as hasBorderlessViewport, but is public and static.
        if(sp.getViewportBorder() == null || (sp.getViewportBorder() instanceof EmptyBorder))
        {
            return true;
        } else
        {
            Insets vbInsets = sp.getViewportBorder().getBorderInsets(sp);
            return vbInsets.top == 0 && vbInsets.bottom == 0 && vbInsets.left == 0 && vbInsets.right == 0;
        }
    }

    // Reverses the XOR obfuscation of the string constants.
    private static String decode(String value)
    {
        // XORs each character with a key that cycles through five fixed characters by position
        // modulo 5, then returns the interned result.
        char[] chars = value.toCharArray();
        int position = 0;
        do
        {
            char key;
            switch(position % 5)
            {
            case 0:
                key = 'v';
                break;

            case 1:
                key = '8';
                break;

            case 2:
                key = 'a';
                break;

            case 3:
                key = '+';
                break;

            default:
                key = '\032';
                break;
            }
            chars[position] = (char)(chars[position] ^ key);
            position++;
        } while(position < chars.length);
        return (new String(chars)).intern();
    }

    static 
    {
        String[] encoded = { "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
        splitBorder = new PanelBorder();
    }
}
