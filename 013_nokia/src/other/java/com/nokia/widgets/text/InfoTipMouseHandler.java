/*
 * Shows an info tip under a decorated text component while the pointer rests over the square area
 * at its right end. The tip hides again on a press, on exit or on movement elsewhere. The handler
 * owns one InfoTip, which setTipText replaces. mouseEntered feeds into mouseMoved, which uses
 * component properties, the enabled state and the pointer position to either show the tip with a
 * default cursor or hide it and restore the text cursor. Press, exit and motion events reach it
 * only if it is added both as a mouse listener and as a motion listener.
 */
package com.nokia.widgets.text;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.text.JTextComponent;

import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.infotip.InfoTip;
import com.nokia.widgets.util.ComponentProperties;
import com.nokia.widgets.util.ComponentUtil;

class InfoTipMouseHandler extends MouseAdapter implements MouseMotionListener
{
    private final JTextComponent textComponent;
    private InfoTip tip;
    private static final String strings[] = {
        decode(""), decode("")
    };

    public InfoTipMouseHandler(JTextComponent textComponent, String s)
    {
        this.textComponent = textComponent;
        setTipText(s);
    }

    /**
     * Hides the current tip before replacing it, so the old one does not stay on screen.
     */
    public void setTipText(String s)
    {
        if(tip != null)
            tip.setVisible(false);
        tip = new InfoTip(textComponent, s.toString());
        tip.setDisplayStrategy(3);
    }

    @Override
    public void mouseReleased(MouseEvent mouseevent)
    {
    }

    @Override
    public void mousePressed(MouseEvent mouseevent)
    {
        if(tip != null)
            tip.setVisible(false);
    }

    @Override
    public void mouseExited(MouseEvent mouseevent)
    {
        if(tip != null)
            tip.setVisible(false);
    }

    @Override
    public void mouseEntered(MouseEvent mouseevent)
    {
        mouseMoved(mouseevent);
    }

    @Override
    public void mouseDragged(MouseEvent mouseevent)
    {
    }

    @Override
    public void mouseMoved(MouseEvent mouseevent)
    {
        // When the tip is already visible and the pointer stays over the arrow, nothing happens,
        // so the tip is not re-placed on every small move. The property under strings[1] counts as
        // true when unset.
        if(ComponentProperties.getBoolean(textComponent, strings[1], true) && tip != null && textComponent.isEnabled()
                && (!tip.isVisible() || !isOverArrow(mouseevent.getPoint())))
        {
            if(tip != null && isOverArrow(mouseevent.getPoint()) && ComponentProperties.isSet(textComponent, strings[0])
                    && ComponentUtil.isDecorated(textComponent) && !LafUtils.isTipSuppressed((Component) textComponent))
            {
                // Cursor type 0 is Cursor.DEFAULT_CURSOR, shown while the pointer is over the
                // arrow.
                textComponent.setCursor(Cursor.getPredefinedCursor(0));
                Insets insets = tip.getInsets();
                // Right-aligns the tip with the field, one pixel below its bottom edge. For
                // example, a width of 200, a preferred tip width of 150 and side insets of 5 and 5
                // give x = -150 + 200 + 10 + 4 = 64.
                tip.setPreferredLocation(new Point(-tip.getPreferredSize().width + textComponent.getWidth() + insets.left + insets.right + 4, textComponent.getHeight() + 1));
                // The arrow sits 10 pixels in from the right edge, which is x 190 for a width of
                // 200.
                tip.setArrowXLocation(textComponent.getWidth() - 10);
                tip.show();
                return;
            }
            if(tip != null)
            {
                tip.setVisible(false);
                // Cursor type 2 is Cursor.TEXT_CURSOR, restored once the pointer leaves the arrow
                // area.
                textComponent.setCursor(Cursor.getPredefinedCursor(2));
            }
        }
    }

    // True when the point lies in the square area at the right end of the field.
    protected boolean isOverArrow(Point point)
    {
        // An undecorated field has no arrow area.
        if(!ComponentUtil.isDecorated(textComponent))
            return false;
        // With a width of 200 and a height of 20, only x values of 183 and above count.
        return point.x > (textComponent.getWidth() - textComponent.getHeight()) + 2;
    }

    // Strings are stored XOR-encoded with a five-value repeating key.
    private static String decode(String text)
    {
        char chars[] = text.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 88;
                break;

            case 1:
                key = 100;
                break;

            case 2:
                key = 45;
                break;

            case 3:
                key = 38;
                break;

            default:
                key = 104;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return (new String(chars)).intern();
    }
}
