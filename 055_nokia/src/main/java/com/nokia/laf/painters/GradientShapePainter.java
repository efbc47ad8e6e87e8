package com.nokia.laf.painters;

import com.nokia.em.poseidon.widgets.nlaf.util.CachedImagePainter;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;

public class GradientShapePainter extends CachedImagePainter {
    public static final GradientShapePainter INSTANCE = new GradientShapePainter(32);
    
    public GradientShapePainter(int cacheSize) {
        super(cacheSize);
    }


    /**
     * Paint the gradient filled shape into the given graphics object.
     * 
     * @param c
     *            The component whose background should be painted.
     * @param g
     *            The graphics the shape should be painted into.
     * @param gradient
     *            Colors of the gradient. The first two colors are used as
     *            the start and end colors.
     * @param shape
     *            The shape of the object.
     * @param isVertical
     *            If this is true, painted gradient is vertical.
     */
    public void paint(Component c, Graphics2D g, Color[] gradient, Shape shape,
            boolean isVertical) {
        Rectangle bounds = shape.getBounds();
        int imageWidth = bounds.width;
        int imageHeight = bounds.height;

        // Runs under the tree lock so the shared cache is not touched concurrently. The image is
        // exactly the bounds size, since a fill needs no room for a stroke.
        synchronized (c.getTreeLock()) {
            Object[] args = new Object[] {
                    gradient[0], 
                    gradient[1], 
                    isVertical, 
                    shape
            };

            paint(c, g, bounds.x, bounds.y, imageWidth, imageHeight, args);
        }
    }

    
    
    protected void paintToImage(Component c, Graphics g, int w, int h, 
            Object[] args) {
        g.setColor(TRANSPARENT_COLOR);
        Graphics2D g2 = (Graphics2D)g;
        Composite oldComposite = g2.getComposite();
        // Src overwrites, rather than blends, so a cached buffer that is reused becomes fully
        // transparent before the fill.
        g2.setComposite(AlphaComposite.Src);
        g2.fillRect(0, 0, w, h);
        g2.setComposite(oldComposite);

        
        Color[] gradient = new Color[] {
                (Color)args[0], 
                (Color)args[1]
        };
        
        boolean isVertical = ((Boolean)args[2]).booleanValue();
        
        Shape shape = (Shape)args[3];
        
        Rectangle bounds = shape.getBounds();
        Area area = new Area(shape);
        // Translates the shape into image space so that its bounds begin at (0,0).
        area.transform(AffineTransform.getTranslateInstance(-bounds.x, 
                -bounds.y));
        
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
                RenderingHints.VALUE_ANTIALIAS_ON);
        

        if (isVertical) {
            drawVerticalGradient(g2, gradient, area);
        } else {
            drawHorizontalGradient(g2, gradient, area);
        }
    }
    
    
    private void drawVerticalGradient(Graphics2D g2, Color[] colors, 
            Shape shape) {
        int h = shape.getBounds().height;

        // The gradient spans the full height, 0 to h, unlike the outline painter, which stops at
        // height - 1.
        g2.setPaint(new GradientPaint(0, 0, colors[0], 0, h, colors[1]));
        g2.fill(shape);
    }

    
    private void drawHorizontalGradient(Graphics2D g2, Color[] colors, 
            Shape shape) {
        int w = shape.getBounds().width;
        
        g2.setPaint(new GradientPaint(0, 0, colors[0], w, 0, colors[1]));
        g2.fill(shape);
    }
}
