package com.nokia.em.bts.common.component.module;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * Border for module gui equipments.
 *
 */
public class EqModuleAntennaDeviceBorder extends EqBorder
{
    private static final long serialVersionUID = 1L;

    /**
     * Constructs new empty border.
     */
    public EqModuleAntennaDeviceBorder()
    {
    }

    /**
     * Construct a border with specified dimension.
     *
     * @param dim required dimension
     *
     */
    public EqModuleAntennaDeviceBorder(Dimension dim)
    {
        myWidth = dim.width;
        myHeight = dim.height;
    }

    /**
     * Paint a top highlight of the border.
     *
     * @param g graphics context
     */
    protected void paintTopHighlight(Graphics2D g)
    {
        g.drawLine(1, 1, myButton.getWidth() - 2, 1);
    }

    /**
     * {@inheritDoc}
     */
    protected Shape getRolloverShape()
    {
        int x = 0;
        int y = 0;
        // The shape starts one pixel narrower and shorter than the component, and each adjacent
        // twin found below shrinks it further.
        int wInc = -1;
        int hInc = -1;
        if (Tools.haveTwins(getComponent(), 
                ModuleAntennaDevice.class, 1))
        {
            // A twin found by direction 1 moves the top edge down one pixel and reduces the height
            // to match.
            y++;
            hInc--;
        }
        
        if (Tools.haveTwins(getComponent(), ModuleAntennaDevice.class,
                7))
        {
            // A twin found by direction 7 moves the left edge right one pixel, so the width
            // shrinks by one more.
            x++;
            wInc--;
        }
        
        if (Tools.haveTwins(getComponent(),
                ModuleAntennaDevice.class, 5))
        {
            // A twin found by direction 5 only shortens the height, so the top stays where it is.
            hInc--;
        }
        return getShape(x, y, wInc, hInc);
    }
}
