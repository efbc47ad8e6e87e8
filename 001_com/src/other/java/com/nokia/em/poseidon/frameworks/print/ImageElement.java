/*
 * Draws one image as a print element, shrunk to fit the space it is laid out into. fits works out
 * a single scale ratio from the available size, or from the original page bounds when the
 * container is a PrintPage. It stores an image of that scaled size and sets the element bounds
 * from it. paint and the width and height getters read that stored image, so fits must run before
 * them. When setWrapping turns it on, a text set through setFontStyle is drawn next to the image.
 */
package com.nokia.em.poseidon.frameworks.print;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * An ImageElement is an element that draws an image.
 */
public class ImageElement extends PrintElement {
    private Image image;
    /**
     * Set by fits; null until fits has run.
     */
    private BufferedImage scaledImage;
    private boolean showText = false;
    private String text = " ";
    private CompositeElement context;
    private Font font;

    public ImageElement(Image image, int x, int y, CompositeElement context) {
        super();
        this.context = context;
        setOrigin(0.0, 0.0);
        this.image = image;
    }

    public ImageElement(Image image, CompositeElement context) {
        this(image, 0, 0, context);
    }

    @Override
    public double getWidth2() {
        // Returns the right edge in absolute coordinates rather than a plain width, so it already
        // includes the element's position.
        return getAbsoluteX() + scaledImage.getWidth();
    }

    @Override
    public double getHeight2() {
        return getAbsoluteY() + scaledImage.getHeight();
    }

    @Override
    protected void reset() {
        super.reset();
    }

    @Override
    protected boolean fits(CompositeElement context) {
        // A ratio stays 1 for any side that already fits, so the image is never enlarged.
        double widthRatio = 1;
        double heightRatio = 1;
        double ratio = 1;

        // The image must be a BufferedImage; any other Image subclass makes this cast throw
        // ClassCastException.
        int imageWidth = ((BufferedImage) image).getWidth();
        int imageHeight = ((BufferedImage) image).getHeight();

        Dimension maxArea = getSize2();

        // on a page the original page bounds limit the image
        if (context instanceof PrintPage) {
            maxArea = ((PrintPage) context).getOriginalBounds().getSize();
        }

        if (maxArea.getWidth() < imageWidth) {
            widthRatio = maxArea.getWidth() / imageWidth;
        }

        if (maxArea.getHeight() < imageHeight) {
            heightRatio = maxArea.getHeight() / imageHeight;
        }

        // Taking the smaller ratio keeps the aspect ratio; for example, a 2000x1000 image in a
        // 1000x800 area gives widthRatio 0.5 and heightRatio 1, so both sides use 0.5 and the
        // result is 1000x500.
        ratio = Math.min(widthRatio, heightRatio);
        // getSubimage takes the top-left region of the scaled size from the original image; paint
        // uses only its width and height.
        scaledImage = ((BufferedImage) image).getSubimage(0, 0,
                (int) (imageWidth * ratio), (int) (imageHeight * ratio));
        setBounds(new Rectangle((int) (imageWidth * ratio), (int) (imageHeight * ratio)));

        // Always reports a fit, because the image is shrunk to the area instead of being split
        // across pages.
        return true;
    }


    @Override
    protected void paint(Graphics graphics) {
        Graphics2D g2 = (Graphics2D) graphics;
        // The whole image is drawn scaled into the stored size, raised by the current font size.
        g2.drawImage(image, (int) getAbsoluteX(), (int) getAbsoluteY() - (g2.getFont()).getSize(),
                scaledImage.getWidth(), scaledImage.getHeight(), null);

        if (showText) {
            // Right-aligns the text against the bounds width; if the image is wider than that
            // start point, the text moves down to the image's height so it sits below the image.
            double origin = getBounds().width - (g2.getFontMetrics()).stringWidth(text);
            double origin2 = 0;
            if (scaledImage.getWidth() > origin) origin2 = scaledImage.getHeight();
            g2.drawString(text, (float) origin, (float) (origin2 + getAbsoluteY()));
        }
    }


    @Override
    protected PrintElement getPrevious() {
        return null;
    }


    @Override
    protected void setWrapping(boolean value) {
        showText = value;
    }


    @Override
    protected void setFontStyle(int style) {
        // The numeric style becomes the text that is shown when wrapping is on.
        text = String.valueOf(style);
    }


    @Override
    protected CompositeElement createContent() {
        return context;
    }


    @Override
    protected Font getFont() {
        if (font == null)
            font = createContent().getFont();
        return font;
    }


    @Override
    protected PrintElement getNext() {
        // Each continuation is a new element with the same image in the current context; its own
        // fits recomputes the scaled size.
        return new ImageElement(image, createContent());
    }


    @Override
    protected void layoutInto(CompositeElement context) {
        this.context = context;
    }
}
