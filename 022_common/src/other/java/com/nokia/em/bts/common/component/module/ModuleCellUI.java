/*
 * Draws module cell buttons with one shared UI delegate: createUI ignores its argument and returns
 * the same instance every time. The cell id is drawn in the area left of a space reserved for the
 * icon. Icon id 1 sits at the right edge, vertically centred. Hit testing uses the component's own
 * shape.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Insets;
import java.awt.Point;
import java.awt.geom.Ellipse2D;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public final class ModuleCellUI extends EqObjectUI
{

    private static final ModuleCellUI THE_UI             = new ModuleCellUI();
    private static final int          CELL_GAP_ICON_RIGHT = 8;
    private static final int          MIN_ICON_X_DEC      = 22;

    /**
     * The inner rectangle is the bounds minus the insets. For example, width 100 with left 2 and
     * right 3 gives x 2 and width 100 - (3 + 2) = 95.
     */
    protected Ellipse2D.Double        myHitEllipse        = new Ellipse2D.Double();

    private ModuleCellUI()
    {
    }

    public static ComponentUI createUI(final JComponent b)
    {
        return THE_UI;
    }

    @Override
    protected ModuleCell getObject()
    {
        return (ModuleCell)super.getObject();
    }

    @Override
    protected void initRect(final EqObject obj)
    {
        myRect.setBounds(0, 0, obj.getWidth(), obj.getHeight());
        myRect.x += myInsets.left;
        myRect.y += myInsets.top;
        myRect.width -= myInsets.right + myRect.x;
        myRect.height -= myInsets.bottom + myRect.y;
    }

    @Override
    protected void drawText()
    {

        final ModuleCell cell = getObject();

        if (cell.isModeless())
        {
            return;
        }

        int id = cell.getHwModel().getCellId();

        myGrp.setColor(getFontColor());

        final String text = String.valueOf(id);

        final Insets insets = SizeUtils.getBorderInsets(getObject());

        // The text area keeps clear of the scaled minimum icon space plus the right inset, so the
        // id never runs under the icon.
        myWorkRect.setBounds(0, insets.top, myRect.width - Tools.getScaled(MIN_ICON_X_DEC)
                - insets.right, myRect.height - insets.top - insets.bottom);

        setAnti(true);
        Tools.drawText(getObject(), myGrp, myWorkRect, text, -10001,
                       -10001, myOffset, myOffset, (!isDown() || !isRollover()));
        setAnti(false);

    }

    @Override
    protected Point getIconPosition(final int iconID, final Icon icon)
    {
        if (iconID == 1)
        {
            myPoint.setLocation(getIconX(icon), getIconY(icon));
            return myPoint;
        }
        return null;
    }

    protected int getIconX(final Icon icon)
    {
        // The icon is placed back from the right edge by its width plus a gap, but never by less
        // than the minimum. At scale 1, a 10-pixel icon needs 10 + 8 = 18, which is raised to 22,
        // so x = width - 22.
        int xDec = icon.getIconWidth() + Tools.getScaled(CELL_GAP_ICON_RIGHT);

        // ensure constraint of icon max x
        if (xDec < Tools.getScaled(MIN_ICON_X_DEC))
        {
            xDec = Tools.getScaled(MIN_ICON_X_DEC);
        }

        return myRect.width - xDec;
    }

    protected int getIconY(final Icon icon)
    {
        final Insets insets = SizeUtils.getBorderInsets(getObject());
        // The icon is centred in the height, leaving out the bottom inset. For example, height 30,
        // a 16-pixel icon and a bottom inset of 2 give y = 6.
        return (myRect.height - icon.getIconHeight() - insets.bottom) / 2;
    }

    @Override
    public boolean contains(final JComponent c, final int x, final int y)
    {
        // Negative coordinates, or a delegate with no object, never count as a hit. Otherwise the
        // object's painted shape decides.
        if (x < 0 || y < 0)
        {
            return false;
        }
        final EqObject eq = getObject();
        if (eq == null)
        {
            return false;
        }
        return eq.getShape().contains(x, y);
    }

}
