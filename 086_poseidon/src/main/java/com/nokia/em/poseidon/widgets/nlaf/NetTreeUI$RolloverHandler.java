/*
 * Mouse listener that NetTreeUI puts on its tree. It keeps the row under the pointer in the x
 * coordinate of a Point held as a tree client property, and it repaints the rows whose rollover
 * state changed. Entering the tree behaves like a move, while exiting moves the point to (-1, -1)
 * and repaints the row left behind. The Point is only moved and never replaced, so the property
 * must already hold a Point when events arrive.
 */
package com.nokia.em.poseidon.widgets.nlaf;

import com.nokia.laf.borders.BaseBorder;


import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

// CSOFF:

/** Tracks the tree row under the mouse and repaints rows as the rollover changes. */
class NetTreeUI$RolloverHandler extends MouseInputAdapter //NOPMD
{

    final NetTreeUI treeUI;
    /**
     * Built by the same position-modulo-5 XOR scheme used in NetTreeUI.
     */
    private static final String ROLLOVER_PROPERTY;

    static
    {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 71;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 7;
                    break;
                default:
                    key = 14;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        ROLLOVER_PROPERTY = new String(chars).intern();
    }

    private NetTreeUI$RolloverHandler(NetTreeUI treeUI)
    {
        super();
        this.treeUI = treeUI;
    }

    /**
     * Package-visible entry point taking an unused marker argument, so NetTreeUI can create the
     * handler while the one-argument constructor stays private.
     */
    NetTreeUI$RolloverHandler(NetTreeUI treeUI, NetTreeUI$1 marker)
    {
        this(treeUI);
    }

    public void mouseEntered(MouseEvent e) 
    {
        mouseMoved(e);
    }

    public void mouseExited(MouseEvent e) 
    {
        Point rolloverPoint = (Point) NetTreeUI.getPropertyTree(treeUI).getClientProperty(ROLLOVER_PROPERTY);
        // Cloned before the move because the move changes the shared point, and the old row is
        // still needed to repaint.
        Point oldPoint = (Point) rolloverPoint.clone();
        rolloverPoint.move(-1, -1);
        int row = (int)oldPoint.getX();
        Rectangle repaintRow = NetTreeUI.getExitRowTree(treeUI).getRowBounds(row);
        // getRowBounds returns null for row -1 or a row that no longer exists, so the repaint is
        // skipped.
        if (repaintRow != null) 
        {
            NetTreeUI.getExitRepaintTree(treeUI).repaint(repaintRow);
        }
    }

    public void mouseMoved(MouseEvent e) 
    {
        Point rolloverPoint = (Point) NetTreeUI.getMovePropertyTree(treeUI).getClientProperty(ROLLOVER_PROPERTY);
        int oldRow = (int)rolloverPoint.getX();
        int newRow = NetTreeUI.getMoveRowTree(treeUI).getRowForLocation(e.getX(), e.getY());
        // getRowForLocation gives -1 when the pointer is off every row; y is left unchanged.
        rolloverPoint.move(newRow, (int)rolloverPoint.getY());
        
        Rectangle oldBounds = NetTreeUI.getMoveBoundsTree(treeUI).getRowBounds(oldRow);
        Rectangle newBounds = oldBounds;
        // The default flow repaints the old row and the new row. Under the flag newBounds stays
        // equal to the old bounds, so only the old row is repainted.
        if (!BaseBorder.countingEnabled) 
        {
            if (oldBounds != null)
            {
                NetTreeUI.getMoveRepaintTree(treeUI).repaint(oldBounds);
            }
            newBounds = NetTreeUI.getNewBoundsTree(treeUI).getRowBounds(newRow);
        }
        if (newBounds != null) 
        {
            NetTreeUI.getNewRepaintTree(treeUI).repaint(newBounds);
        }
    }
}
