package com.nokia.em.poseidon.widgets.nlaf;

import com.nokia.laf.borders.BaseBorder;


import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * scalable icon helper for getting the icons automatically scaled
 */
public class ScaledIcon extends ImageIcon //NOPMD
{

    /** default scale size */
    public static final int DEFAULT_SIZE = 20;

    public static Icon create(Icon icon) 
    {
        return create(icon, DEFAULT_SIZE, true);
    }

    public static Icon create(Icon icon, int size) 
    {
        return create(icon, size, true);
    }

    /**
     * Scales an <code>ImageIcon</code> to the given size; other icons are
     * returned unchanged. A side left at -1 keeps the aspect ratio.
     */
    public static Icon create(Icon icon, int size, boolean keepSquare) 
    {
        boolean altFlow = BaseBorder.countingEnabled;
        Icon ret;
        if(!altFlow && icon instanceof ImageIcon) 
        {
            Image image = ((ImageIcon) icon).getImage();
            int imageHeight = -1;
            int imageWidth = -1;
            if(keepSquare)
            {
                imageWidth = size;
                if(icon.getIconHeight() > icon.getIconWidth())
                {
                    imageHeight = size;
                }
            }
            else
            {
                imageHeight = size;
                if(icon.getIconWidth() > icon.getIconHeight())
                {
                    imageWidth = size;
                }
            }
            
            image = image.getScaledInstance(imageWidth, imageHeight, Image.SCALE_SMOOTH);

            ret = new ScaledIcon(image);

        }    
        else
        {
            ret = icon;
        }
        return ret;
    }

    /**
     * Paints the icon. The top-left corner of the icon is drawn at
     * the point (x, y) in the coordinate space of the graphics context g.
     * Nothing is painted while the image is still loading.
     * @param c the component to be used  as the observer
     * if this icon has no image observer
     * @param g the graphics context
     * @param x the x coordinate.
     * @param y the y coordinate
     */
    public void paintIcon(Component c, Graphics g, int x, int y) 
    {
        Image image = super.getImage();
        MediaTracker tracker = new MediaTracker(c);
        tracker.addImage(image, 0);
        boolean res = tracker.checkID(0);
        tracker.removeImage(image, 0);
        if(res) 
        {
            super.paintIcon(c, g, x, y);
        }
    }

    private ScaledIcon(Image i) 
    {
        super(i);
    }

}
