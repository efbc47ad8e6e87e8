/*
 * Strokes the outline of a shape with a two-colour linear gradient, vertical or horizontal,
 * through the image cache inherited from CachedImagePainter. paint packs the first two colours,
 * the direction and the shape into an attribute array. paintToImage reads them back by position,
 * clears the image to transparent, moves the shape to the image origin and draws its outline.
 */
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

public class GradientOutlinePainter extends CachedImagePainter {
    /**
     * Shared instance created with a cache count of 32.
     */
    public static final GradientOutlinePainter INSTANCE = new GradientOutlinePainter(32);
    
    public GradientOutlinePainter(int cacheCount) {
        super(cacheCount);
    }

    
    public void paint(Component c, Graphics2D g, Color[] gradient, Shape shape, 
            boolean isVertical) {
        Rectangle bounds = shape.getBounds();
        // The image is one pixel larger than the bounds each way, for example 21x11 for a 20x10
        // shape, so the outline drawn along the right and bottom edges stays inside it.
        int imageWidth = (int)bounds.getWidth() + 1;
        int imageHeight = (int)bounds.getHeight() + 1;
        
        synchronized (c.getTreeLock()) {
            // The order here must match the indexes that paintToImage reads; only the first two
            // colours of gradient are used.
            Object[] args = new Object[] {
                    gradient[0], 
                    gradient[1], 
                    isVertical,
                    shape
            };
            
            paint(c, g, bounds.x, bounds.y, imageWidth, imageHeight, args);
        }
    }
    
        
    protected void paintToImage(Component c, Graphics g, int width, int height, 
            Object[] attributes) {
        Graphics2D g2 = (Graphics2D)g;

        Color[] gradient = new Color[] { 
                (Color)attributes[0], 
                (Color)attributes[1] 
        };

        Shape shape = (Shape)attributes[3];
        boolean isVertical = ((Boolean)attributes[2]).booleanValue();
        
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
                RenderingHints.VALUE_ANTIALIAS_ON);
        
        Composite oldComposite = g2.getComposite();
        // The Src composite replaces pixels instead of blending, so the fill really clears the
        // image to TRANSPARENT_COLOR; the previous composite is restored before drawing.
        g2.setComposite(AlphaComposite.Src);
        Rectangle bounds = shape.getBounds();

        g2.setColor(TRANSPARENT_COLOR);
        g2.fillRect(0, 0, width, height);
        g2.setComposite(oldComposite);
        
        Area area = new Area(shape);
        // Translating by the negated bounds origin places the shape's top-left corner at the image
        // origin.
        area.transform(AffineTransform.getTranslateInstance(-bounds.x, -bounds.y));
        if (isVertical) {
            drawVerticalGradientOutline(g2, gradient, bounds.height, area);
        } else {
            drawHorizontalGradientOutline(g2, gradient, bounds.width, area);
        }
    }
    
    
    private void drawHorizontalGradientOutline(Graphics2D g2, Color[] colors, int width, Shape area) {
        
        // The gradient runs from x 0 to width - 1, so the last column of the bounds gets the end
        // colour.
        g2.setPaint(new GradientPaint(0, 0, colors[0], width - 1, 0, colors[1]));
        g2.draw(area);
    }

    
    private void drawVerticalGradientOutline(Graphics2D g2, Color[] colors, int height, Shape area) {
        g2.setPaint(new GradientPaint(0, 0, colors[0], 0, height - 1, colors[1]));
        g2.draw(area);
    }
}
